/*
 * Point-of-interest record with center and guide coordinates, text fields, a distance, and a
 * selection count with a save timestamp. An lSaveTime of -1 means it was never stamped.
 * setUpdateSaveTime always restamps, while setPlusCount stamps only while the time is still unset.
 */
package biz.garvoza.navi.NaviDto;

public class DtoPoiInfo {
    public double dCenterX;    // 실제 건물 중심점
    public double dCenterY;    // 실제 건물 중심점
    public double dGuideX;    // 경로 탐색에서 사용 (접근 노드 정보 보정정보 적용)
    public double dGuideY;
    public String strAddress;
    public String strName;
    public String strTelNo;
    public String strUpperBizName = "";
    public String strLowerBizName = "";
    public String strPoiID = "0";
    public String strRpFlag = "0";
    public int nDist;
    public int nSelectCount = 0;
    public long lSaveTime = -1;

    /**
     * Overwrites lSaveTime on every call with the current epoch milliseconds, unlike setPlusCount.
     */
    public void setUpdateSaveTime() {
        lSaveTime = System.currentTimeMillis();
    }

    public long getSaveTime() {
        return lSaveTime;
    }
    public int getSelectCount() {
        return nSelectCount;
    }
    /**
     * Sets the count without touching lSaveTime, so a record can have a count above 0 and still
     * carry -1.
     */
    public void setSelectCount(int count) {
        this.nSelectCount = count;
    }

    /**
     * Example: on a new object the count goes from 0 to 1 and lSaveTime takes the current millis;
     * a second call gives 2 and keeps that first time.
     */
    public void setPlusCount() {
        this.nSelectCount = this.nSelectCount + 1;
        if (lSaveTime < 0)
            lSaveTime = System.currentTimeMillis();
    }
}
