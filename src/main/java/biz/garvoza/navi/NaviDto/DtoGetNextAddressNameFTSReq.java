/*
 * Request for GetNextAddressNameFts with an array of address names and a boxed bServer flag, which
 * may be null.
 */
package biz.garvoza.navi.NaviDto;

public class DtoGetNextAddressNameFTSReq extends DtoBasicReq
{
    public String[] strAddrName;
    public Boolean bServer;

    public DtoGetNextAddressNameFTSReq(String[] strAddrName, Boolean bServer)
    {
        super(FuncType.eFuncType_GetNextAddressNameFts.getValue(), "GetNextAddressNameFts");
        this.strAddrName = strAddrName;
        this.bServer = bServer;
    }
}
