package biz.garvoza.navi.NaviDto;

public class DtoPoiDistInfo
{
    public double dCenterX;    // 실제 건물 중심점
    public double dCenterY;    // 실제 건물 중심점
    /**
     * The guide point is used for route search and may differ from the building center.
     */
    public double dGuideX;    // 경로 탐색에서 사용 (접근 노드 정보 보정정보 적용)
    public double dGuideY;
    public String strAddress;
    public String strName;
    public String strTelNo;
    public String strUpperBizName = "";
    public String strLowerBizName = "";
    /**
     * Defaults to "0" instead of null. The same holds for strRpFlag.
     */
    public String strPoiID = "0";
    public String strRpFlag = "0";
    public int nDist;
    public int nSelectCount = 0;
    /**
     * -1 means never saved, and setUpdateSaveTime overwrites it with the current epoch
     * milliseconds.
     */
    public long lSaveTime = -1;

    public void setUpdateSaveTime()
    {
        lSaveTime = System.currentTimeMillis();
    }

    public long getSaveTime()
    {
        return lSaveTime;
    }
}
