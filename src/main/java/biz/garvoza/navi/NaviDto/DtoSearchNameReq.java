/*
 * Request tagged SearchName that carries one name string with a row limit and an offset, all
 * stored exactly as passed, without checks.
 */
package biz.garvoza.navi.NaviDto;

public class DtoSearchNameReq extends DtoBasicReq
{
    public String strName;
    public int nMaxRow;
    public int nOffset;

    public DtoSearchNameReq(String strName, int nMaxRow, int nOffset)
    {
        super(FuncType.eFuncType_SearchName.getValue(), "SearchName");
        this.strName = strName;
        this.nMaxRow = nMaxRow;
        this.nOffset = nOffset;
    }
}
