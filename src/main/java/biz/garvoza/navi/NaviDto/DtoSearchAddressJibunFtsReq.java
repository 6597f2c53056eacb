/*
 * Request tagged SearchAddressJibunFts with the same fields as SearchAddressJibunAll plus bServer.
 * The constructor stores every argument in field order and checks none, so null names or negative
 * counts pass through unchanged.
 */
package biz.garvoza.navi.NaviDto;

public class DtoSearchAddressJibunFtsReq extends DtoBasicReq
{
    public String strAddrName1;
    public String strAddrName2;
    public String strAddrName3;
    public int nMaxRow;
    public int nOffset;
    public boolean bServer;

    public DtoSearchAddressJibunFtsReq(String strAddrName1, String strAddrName2, String strAddrName3, int nMaxRow, int nOffset, boolean bServer)
    {
        super(FuncType.eFuncType_SearchAddressJibunFts.getValue(), "SearchAddressJibunFts");
        this.strAddrName1 = strAddrName1;
        this.strAddrName2 = strAddrName2;
        this.strAddrName3 = strAddrName3;
        this.nMaxRow = nMaxRow;
        this.nOffset = nOffset;
        this.bServer = bServer;
    }
}
