/*
 * Request for GetNextAddressRoadname with two separate address-name strings, where the other
 * next-address requests take an array.
 */
package biz.garvoza.navi.NaviDto;

public class DtoGetNextAddressRoadnameReq extends DtoBasicReq
{
    public String strAddrName1;
    public String strAddrName2;

    public DtoGetNextAddressRoadnameReq(String strAddrName1, String strAddrName2)
    {
        super(FuncType.eFuncType_GetNextAddressRoadname.getValue(), "GetNextAddressRoadname");
        this.strAddrName1 = strAddrName1;
        this.strAddrName2 = strAddrName2;
    }
}
