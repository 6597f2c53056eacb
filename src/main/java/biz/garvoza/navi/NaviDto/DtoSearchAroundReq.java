/*
 * Request tagged SearchAround that carries a category id, a point, a radius, and a row limit with
 * an offset, all stored exactly as passed.
 */
package biz.garvoza.navi.NaviDto;

public class DtoSearchAroundReq extends DtoBasicReq
{
    public int nCateID;
    public double dLongitude;
    public double dLatitude;
    public int nRadius;
    public int nMaxRow;
    public int nOffset;

    /**
     * Longitude comes before latitude here, and both are doubles, so swapped arguments compile
     * without error.
     */
    public DtoSearchAroundReq(int nCateID, double dLongitude, double dLatitude, int nRadius, int nMaxRow, int nOffset)
    {
        super(FuncType.eFuncType_SearchAround.getValue(), "SearchAround");
        this.nCateID = nCateID;
        this.dLongitude = dLongitude;
        this.dLatitude = dLatitude;
        this.nRadius = nRadius;
        this.nMaxRow = nMaxRow;
        this.nOffset = nOffset;
    }
}
