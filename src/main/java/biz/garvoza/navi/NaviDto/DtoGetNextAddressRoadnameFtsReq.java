/*
 * Request that carries two address names and a server flag, tagged with the
 * GetNextAddressRoadnameFts function code (115).
 */
package biz.garvoza.navi.NaviDto;

public class DtoGetNextAddressRoadnameFtsReq extends DtoBasicReq
{
    public String strAddrName1;
    public String strAddrName2;
    /**
     * bServer is a boxed Boolean, but the constructor takes a primitive boolean, so after
     * construction it is never null.
     */
    public Boolean bServer;

    public DtoGetNextAddressRoadnameFtsReq(String strAddrName1, String strAddrName2, boolean bServer)
    {
        super(FuncType.eFuncType_GetNextAddressRoadnameFts.getValue(), "GetNextAddressRoadnameFts");
        this.strAddrName1 = strAddrName1;
        this.strAddrName2 = strAddrName2;
        this.bServer = bServer;
    }

}
