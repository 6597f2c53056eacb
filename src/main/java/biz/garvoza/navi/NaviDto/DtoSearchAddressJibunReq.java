/*
 * Request tagged SearchAddressJibun that carries three address name strings, the two ints nNumber1
 * and nNumber2, and bSanFlag. Because the two numbers share a type, swapping them at a call site
 * compiles and goes unnoticed.
 */
package biz.garvoza.navi.NaviDto;

public class DtoSearchAddressJibunReq extends DtoBasicReq
{
    public String strAddrName1;
    public String strAddrName2;
    public String strAddrName3;
    public int nNumber1;
    public int nNumber2;
    public boolean bSanFlag;

    public DtoSearchAddressJibunReq(String strAddrName1, String strAddrName2, String strAddrName3, int nNumber1, int nNumber2, boolean bSanFlag)
    {
        super(FuncType.eFuncType_SearchAddressJibun.getValue(), "SearchAddressJibun");
        this.strAddrName1 = strAddrName1;
        this.strAddrName2 = strAddrName2;
        this.strAddrName3 = strAddrName3;
        this.nNumber1 = nNumber1;
        this.nNumber2 = nNumber2;
        this.bSanFlag = bSanFlag;
    }
}
