/*
 * Request for GetNextAddressName; the constructor stores the strAddrName array reference as given
 * and does not copy it.
 */
package biz.garvoza.navi.NaviDto;

public class DtoGetNextAddressNameReq extends DtoBasicReq
{
    public String[] strAddrName;

    public DtoGetNextAddressNameReq(String[] strAddrName)
    {
        super(FuncType.eFuncType_GetNextAddressName.getValue(), "GetNextAddressName");
        this.strAddrName = strAddrName;
    }
}
