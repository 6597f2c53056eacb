/*
 * Response that holds data version entries for map, search and network, each list with its own
 * date, plus an extra listEtc list, an AppVersion record and one int field per named map layer.
 * Its layout matches DtoGetVersionRes field for field, but the nested types are distinct classes
 * and cannot be assigned across.
 */
package biz.garvoza.navi.NaviDto;

public class DtoGetRouteGuidanceRes extends DtoBasicRes
{
    public static class DBVersion
    {
        /**
         * The two path and name strings start empty rather than null, so a new entry can be read
         * without null checks; the outer arrays still start null.
         */
        public String strName = new String();
        public String strLocalFullPath = new String();
        public int nCurDate;
        public int nUpdateDate;
        public double fVersion;
        public boolean bUpdate;
        public int nUpdateStatus;
    }

    public static class AppVersion
    {
        public String strVersionName = new String();
        public int nBuildNumber;
        public boolean bUpdate;
        public int nUpdateStatus;
        public String strAppFullPath = new String();
    }

    public int nMapDate;
    public DBVersion listMap[];

    public int nSearchDate;
    public DBVersion listSearch[];

    public int nNetworkDate;
    public DBVersion listNetwork[];

    /**
     * listEtc has no date field of its own, unlike the three lists above.
     */
    public DBVersion listEtc[];


    public AppVersion appVersion;

    /**
     * The layer fields default to 0 until filled.
     */
    public int nAdmin;
    public int nBase0;
    public int nContour;
    public int nBase1;
    public int nRoad;
    public int nBase2;
    public int nBuilding;
    public int nBuildingInfo;
    public int nPOI;
    public int nSDI;
    public int nEvWhere;
}
