/*
 * Response that describes installed data and app versions. Map, search and network each have a
 * date plus a DBVersion array, listEtc holds further entries, appVersion the app record, and the
 * trailing ints one value per named layer. DBVersion pairs current and update dates with a version
 * number, an update flag and a status.
 */
package biz.garvoza.navi.NaviDto;

public class DtoGetVersionRes extends DtoBasicRes
{
    public static class DBVersion
    {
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
        /**
         * strVersionName and strAppFullPath start empty rather than null; nBuildNumber, bUpdate
         * and nUpdateStatus default to 0 and false.
         */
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

    public DBVersion listEtc[];


    /**
     * appVersion is null until assigned, unlike the string fields inside AppVersion.
     */
    public AppVersion appVersion;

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
