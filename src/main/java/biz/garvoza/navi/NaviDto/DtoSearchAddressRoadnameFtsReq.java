/*
 * Request for a road-name address search with up to three name parts, two numbers, a row limit and
 * offset, and a server flag, tagged with SearchAddressRoadnameFts (117).
 */
package biz.garvoza.navi.NaviDto;

public class DtoSearchAddressRoadnameFtsReq extends DtoBasicReq
{
    //요청에서 즉시 응답
    public String strAddrName1;
    public String strAddrName2;
    public String strAddrName3;
    public int nNumber1;
    public int nNumber2;
    /**
     * nMaxRow and nOffset are stored as given with no range check, so zero or negative values pass
     * on unchanged.
     */
    public int nMaxRow;
    public int nOffset;
    public boolean bServer;

    public DtoSearchAddressRoadnameFtsReq(String strAddrName1, String strAddrName2, String strAddrName3, int nNumber1, int nNumber2, int nMaxRow, int nOffset, boolean bServer)
    {
        super(FuncType.eFuncType_SearchAddressRoadnameFts.getValue(), "SearchAddressRoadnameFts");
        this.strAddrName1 = strAddrName1;
        this.strAddrName2 = strAddrName2;
        this.strAddrName3 = strAddrName3;
        this.nNumber1 = nNumber1;
        this.nNumber2 = nNumber2;
        this.nMaxRow = nMaxRow;
        this.nOffset = nOffset;
        this.bServer = bServer;
    }

}
