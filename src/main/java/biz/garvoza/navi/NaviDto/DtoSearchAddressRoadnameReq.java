/*
 * Request tagged SearchAddressRoadname that carries three address name strings, two numbers, and a
 * row limit with an offset. The constructor stores each one unchecked.
 */
package biz.garvoza.navi.NaviDto;

/**
 * strAddrName3 holds the road name, as in DtoSearchAddressRoadnameFtsReq.
 */
public class DtoSearchAddressRoadnameReq extends DtoBasicReq
{
    public String strAddrName1;
    public String strAddrName2;
    public String strAddrName3;
    public int nNumber1;
    public int nNumber2;
    public int nMaxRow;
    public int nOffset;

    /**
     * All four ints follow field order (nNumber1, nNumber2, nMaxRow, nOffset), so mixing up any of
     * them at a call site still compiles.
     */
    public DtoSearchAddressRoadnameReq(String strAddrName1, String strAddrName2, String strAddrName3, int nNumber1, int nNumber2, int nMaxRow, int nOffset)
    {
        super(FuncType.eFuncType_SearchAddressRoadname.getValue(), "SearchAddressRoadname");
        this.strAddrName1 = strAddrName1;
        this.strAddrName2 = strAddrName2;
        this.strAddrName3 = strAddrName3;
        this.nNumber1 = nNumber1;
        this.nNumber2 = nNumber2;
        this.nMaxRow = nMaxRow;
        this.nOffset = nOffset;
    }
}
