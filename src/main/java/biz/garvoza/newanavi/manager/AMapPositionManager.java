/*
 * Holds the app-wide navigation position state in static fields: current and simulated GPS
 * position and heading, the selected search point, start and goal coordinates and names, the
 * reroute via point, the routing source, and remaining route figures. CreateInstance must run
 * before the rest, because it stores the application and Context that preference access and
 * service-type checks depend on. It then loads the last saved position through
 * loadCurrentLocation. Positions are kept in degrees in memory and persisted as integer world
 * units (see mglDegreeToWorld). setCurrentLocation and setLocationWps write them back through
 * saveCurrentLocation. A value of -180 marks a coordinate as not yet set throughout the class.
 */
package biz.garvoza.newanavi.manager;

import android.content.Context;
import android.location.Location;

import biz.garvoza.auth.Users;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.config.PreferencesUtil;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.Route;

import com.google.android.gms.maps.model.LatLng;

public class AMapPositionManager {
    public static final String TAG = "AMAP";
    /**
     * Volatile so that the double-checked locking in CreateInstance publishes the fully built
     * instance to other threads.
     */
    private static volatile AMapPositionManager m_PositionManager = null;
    private static Context mContext = null;

    // Routing Source
    public static final int eRpSrc_Fatos = 0;
    public static final int eRpSrc_Google = 1;
    public static final int eRpSrc_Naver = 2;
    public static final int eRpSrc_Tmap = 3;
    public static final int eRpSrc_Tmap_MultiLanguage = 4;

    // 한국 위치 범위
    private static final double m_fKoreaMinX = 125.202506;
    private static final double m_fKoreaMaxX = 131.343863;
    private static final double m_fKoreaMinY = 32.897258;
    private static final double m_fKoreaMaxY = 39.001388;
    private static boolean m_bKoreaArea = false;

    private static int m_rpSrc = eRpSrc_Google; // set default routing  source
    private static int m_rpPrevSrc = m_rpSrc; // set default routing  source
    public static LatLng DEFAULT_GP_PARIS = new LatLng(48.858603, 2.294492);
    public static LatLng DEFAULT_GP_KOREA = new LatLng(37.5650745, 126.9850103);
    public static LatLng DEFAULT_GP = DEFAULT_GP_PARIS;

    /**
     * Last position and angle in integer world units, the form written to and read from
     * preferences; mglWorldToDegree turns them back into degrees.
     */
    public static int m_nWSaveLonX = 0;
    public static int m_nWSaveLatY = 0;
    public static int m_nSavetAngle = 0;

    private static Route.Type m_rpType;

    private static boolean m_bVaildGPS = false;
    private static double m_fViaLonX = -1, m_fViaLatY = -1;      // 재탐색 경유지위치 (단위 degree)
    /**
     * -180 is the "no value" sentinel that isVaildPoint, getCurrentLonX and getCurrentLatY check
     * for.
     */
    private static double m_fCurLonX = -180, m_fCurLatY = -180;      // 현재 위치 (단위 degree)
    private static double m_fSimulCurLonX = -180, m_fSimulCurLatY = -180;      // 시뮬레이션 현재 위치 (단위 degree)
    private static int m_nSimulCurAngle = 0;                             // 시뮬레이션 현재 방향각 (단위 degree)
    private static double m_fSelelctLonX = -180, m_fSelectLatY = -180;    // 검색 결과 위치 (단위 degree)
    private static double m_fSelectStartLatY;   // 검색 시작지 결과 위치 (단위 degree)
    private static double m_fSelectStartLonX;
    private static double m_fStartFlagLatY = -180, m_fStartFlagLonX = -180;    // 시작플래그 위치 (단위 degree)
    private static String m_strPoiID = "";
    private static String m_strRpFlag = "";

    private static double m_fCenterDestLatY = -180, m_fCenterDestLonX = -180; 		// 지도에 선택한 결과 위치 (단위 degree)
    private static double m_fDestLatY = -180, m_fDestLonX = -180; 					// 목적지 위치 (단위 degree)
    private static int m_nCurAngle = 0; 												// 현재 방향각 (단위 degree)
    private static int m_nSpeed = 0; 													// RG Simulation Speed
    private static boolean m_bRgStart = false; 				//안내 중이면 True
    //Input and output String
    private static String m_strStartName = ""; 											// 출발지 명
    private static String m_strGoalName = ""; 											// 목적지 명
    private static String m_strGoalNameEdit = ""; 											// 목적지 명 EditBox 용
    private static String m_strGoalAddrName = ""; 											// 목적지 주소 명
    private static boolean m_bSearchStartPos = true; 							//출발지 검색인지 판단
    private static int mRgInfo_listAngle[] = null;
    private static double mRgInfo_listLon[] = null;
    private static double mRgInfo_listLat[] = null;
    private static int m_eGpsStatus;
    private static int m_eMMStatus; //map match result status
    private static String m_strLowerBizName; //대분류 업체명
    private static String m_strUpperBizName;     //중분류 업체명
    private static String m_strTelNo;     //전화번호

    public static String getCurPosName() {
        return m_strCurPosName;
    }

    public static void setCurPosName(String m_strCurPosName) {
        AMapPositionManager.m_strCurPosName = m_strCurPosName;
    }

    private static String m_strCurPosName = "";

    private static ANaviApplication m_gApp;

    private static int m_nFloor = 0;
    private static int m_gFloor = 1;

    // Route Failed msg
    private static boolean m_bCannotEnterRoad = false;
    private static int m_nCannotEnterRoadCode = 0;

    private static int m_gCarType = 1;

    //Route Info
    private static int m_nTotalRemainderDist = 0;
    private static int m_nServiceLinkRemainderTime = 0;

    /**
     * The setters below store the caller's array reference as is, so later changes the caller
     * makes to that array show through the getters.
     */
    public static int nViaTotalCount =0;
    public static int listViaRemainderDist[];
    public static int listViaRemainderTime[];

    public static void setListViaRemainderTime(int[] listViaRemainderTime) {
        AMapPositionManager.listViaRemainderTime = listViaRemainderTime;
    }

    public static int[] getListViaRemainderTime() {
        return listViaRemainderTime;
    }

    public static void setListViaRemainderDist(int[] listViaRemainderDist) {
        AMapPositionManager.listViaRemainderDist = listViaRemainderDist;
    }

    public static int[] getListViaRemainderDist() {
        return listViaRemainderDist;
    }

    public static void setnViaTotalCount(int nViaTotalCount) {
        AMapPositionManager.nViaTotalCount = nViaTotalCount;
    }

    public static int getnViaTotalCount() {
        return nViaTotalCount;
    }

    public static int getM_nTotalRemainderDist() {
        return m_nTotalRemainderDist;
    }

    public static void setM_nTotalRemainderDist(int m_nTotalRemainderDist) {
        AMapPositionManager.m_nTotalRemainderDist = m_nTotalRemainderDist;
    }

    public static int getM_nServiceLinkRemainderTime() {
        return m_nServiceLinkRemainderTime;
    }

    public static void setM_nServiceLinkRemainderTime(int m_nServiceLinkRemainderTime) {
        AMapPositionManager.m_nServiceLinkRemainderTime = m_nServiceLinkRemainderTime;
    }


    /**
     * Stays at -180 until a touch position is set through the setters below.
     */
    private static double m_fMapTouchLatY = -180;       // 터치한 지점 위치 (단위 degree)
    private static double m_fMapTouchLonX = -180;
    public static double getM_fMapTouchLatY() {
        return m_fMapTouchLatY;
    }

    public static void setM_fMapTouchLatY(double m_fMapTouchLatY) {
        AMapPositionManager.m_fMapTouchLatY = m_fMapTouchLatY;
    }

    public static double getM_fMapTouchLonX() {
        return m_fMapTouchLonX;
    }

    public static void setM_fMapTouchLonX(double m_fMapTouchLonX) {
        AMapPositionManager.m_fMapTouchLonX = m_fMapTouchLonX;
    }



    public AMapPositionManager(Context context) {

    }

    /**
     * m_gApp is refreshed on every call, including each call made through GetInstance, before the
     * null check.
     */
    public static void CreateInstance(Context context) {
        m_gApp = (ANaviApplication) context.getApplicationContext();

        if (m_PositionManager == null) {
            synchronized (AMapPositionManager.class) {
                // Second check inside the lock, so two threads racing past the first check still
                // build only one instance.
                if (m_PositionManager == null) {
                    // mContext must be set before loadCurrentLocation, which reads preferences
                    // through it.
                    mContext = context;
                    m_bRgStart = false;
                    loadCurrentLocation();

                    m_PositionManager = new AMapPositionManager(mContext);
                    // 라우팅 소스는 빌드 시 고정된 값으로 선택
                    switch (1) {
                        case 0:
                            m_PositionManager.setRpSource(AMapPositionManager.eRpSrc_Naver);
                            break;
                        case 1:
                            m_PositionManager.setRpSource(AMapPositionManager.eRpSrc_Tmap);
                            break;
                        case 2:
                            m_PositionManager.setRpSource(AMapPositionManager.eRpSrc_Fatos);
                            break;
                        case 3:
                            m_PositionManager.setRpSource(AMapPositionManager.eRpSrc_Google);
                            break;
                        case 4:
                            m_PositionManager.setRpSource(AMapPositionManager.eRpSrc_Tmap_MultiLanguage);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Runs on every call, not only on first creation. Because it comes after
        // loadCurrentLocation, the first load falls back to whatever DEFAULT_GP_KOREA held before
        // this call. For service types 21, 26, 27 and 28, DEFAULT_GP_PARIS is replaced as well, so
        // the unauthenticated fallback moves too.
        if (m_gApp.getRoutePathInfo().m_nServiceType == 8)
            DEFAULT_GP_KOREA = new LatLng(37.8103217, 126.7659156);
        else if (m_gApp.getRoutePathInfo().m_nServiceType == 18)
            DEFAULT_GP_KOREA = new LatLng(37.52733144, 127.1936733);
        else if (FatosBuildConfig.buildVietnam)
            DEFAULT_GP_KOREA = new LatLng(16.0552431, 108.1964468);
        else if (FatosBuildConfig.buildHMNS_HEREMAP)
            DEFAULT_GP_KOREA = new LatLng(38.9090248, -77.0370942);
        else if (m_gApp.getRoutePathInfo().m_nServiceType == 20)
            DEFAULT_GP_KOREA = new LatLng(36.1246324, 128.1816031);
        else if (m_gApp.getRoutePathInfo().m_nServiceType == 21) // Malaysia
            DEFAULT_GP_KOREA = DEFAULT_GP_PARIS = new LatLng(3.1579278, 101.7075007);
        else if (m_gApp.getRoutePathInfo().m_nServiceType == 27) // Singapores
            DEFAULT_GP_KOREA = DEFAULT_GP_PARIS = new LatLng(1.37593,103.833832);
        else if (m_gApp.getRoutePathInfo().m_nServiceType == 28) // Singapores
            DEFAULT_GP_KOREA = DEFAULT_GP_PARIS = new LatLng(1.37593,103.833832);
        else if (m_gApp.getRoutePathInfo().m_nServiceType == 26) // Siam
            DEFAULT_GP_KOREA = DEFAULT_GP_PARIS = new LatLng(13.753815,100.501833);
    }

    /**
     * Returns null until CreateInstance has run once; after that each call re-runs CreateInstance,
     * which re-applies the service-type default points.
     */
    public static AMapPositionManager GetInstance() {
        if (mContext != null) {
            CreateInstance(mContext);
        }

        return m_PositionManager;
    }

    /**
     * Only drops the instance reference. The static position fields, names and context stay as
     * they are, and the next GetInstance rebuilds the instance and reloads the saved location.
     */
    public static void RemoveInstance() {
        synchronized (AMapPositionManager.class) {
            if (m_PositionManager != null) {
                m_PositionManager = null;
            }
        }
    }

    public static boolean isM_bCannotEnterRoad() {
        return m_bCannotEnterRoad;
    }

    public static void setM_bCannotEnterRoad(boolean m_bCannotEnterRoad) {
        AMapPositionManager.m_bCannotEnterRoad = m_bCannotEnterRoad;
    }

    public static int getM_nCannotEnterRoadCode() {
        return m_nCannotEnterRoadCode;
    }

    public static void setM_nCannotEnterRoadCode(int m_nCannotEnterRoadCode) {
        AMapPositionManager.m_nCannotEnterRoadCode = m_nCannotEnterRoadCode;
    }

    public static int getM_gCarType() {
        return m_gCarType;
    }

    public static void setM_gCarType(int m_gCarType) {
        AMapPositionManager.m_gCarType = m_gCarType;
    }

    public static int getM_nFloor() {
        return m_nFloor;
    }

    public static void setM_nFloor(int m_nFloor) {
        AMapPositionManager.m_nFloor = m_nFloor;
    }

    public static String getLowerBizName() {
        return m_strLowerBizName;
    }

    public static void setLowerBizName(String m_strLowerBizName) {
        AMapPositionManager.m_strLowerBizName = m_strLowerBizName;
    }

    public static String getUpperBizName() {
        return m_strUpperBizName;
    }

    public static void setUpperBizName(String m_strUpperBizName) {
        AMapPositionManager.m_strUpperBizName = m_strUpperBizName;
    }
    public static String getTelNo() {
        return m_strTelNo;
    }

    public static void setTelNo(String m_strTelNo) {
        AMapPositionManager.m_strTelNo = m_strTelNo;
    }


    public static int getGfloor() {
        return m_gFloor;
    }

    public static void setGfloor(int m_gFloor) {
        AMapPositionManager.m_gFloor = m_gFloor;
    }

    private static int m_sFloor = 1;

    public static int getSfloor() {
        return m_sFloor;
    }

    public static void setSfloor(int m_cFloor) {
        AMapPositionManager.m_sFloor = m_cFloor;
    }
    /**
     * Reads m_gApp and mContext, so it must follow CreateInstance's assignments. Service type 9 on
     * an external SDK build uses the fixed "Kfire" keys. Other types append the service type to
     * the key, so type 8 reads "StartLatY8", "StartLonX8", "StartAngle8" and "SaveFlag8".
     */
    public static void loadCurrentLocation() {
        int nSaveFlag = 0;
        if ((m_gApp.getRoutePathInfo().m_nServiceType == 9) && FatosBuildConfig.buildExternalSDKVersion) {
            m_nWSaveLatY = PreferencesUtil.getPreferencesInteger(mContext, "KfireStartLatY");
            m_nWSaveLonX = PreferencesUtil.getPreferencesInteger(mContext, "KfireStartLonX");
            m_nSavetAngle = PreferencesUtil.getPreferencesInteger(mContext, "KfireStartAngle");
            nSaveFlag = PreferencesUtil.getPreferencesInteger(mContext, "KfireSaveFlag");
        } else {
            m_nWSaveLatY = PreferencesUtil.getPreferencesInteger(mContext, "StartLatY" + m_gApp.getRoutePathInfo().m_nServiceType);
            m_nWSaveLonX = PreferencesUtil.getPreferencesInteger(mContext, "StartLonX" + m_gApp.getRoutePathInfo().m_nServiceType);
            m_nSavetAngle = PreferencesUtil.getPreferencesInteger(mContext, "StartAngle" + m_gApp.getRoutePathInfo().m_nServiceType);
            nSaveFlag = PreferencesUtil.getPreferencesInteger(mContext, "SaveFlag" + m_gApp.getRoutePathInfo().m_nServiceType);
        }


        // A stored 0 decodes to -180, which isVaildPoint rejects, sending control to the default
        // branch below.
        m_fCurLatY = mglWorldToDegree(m_nWSaveLatY);
        m_fCurLonX = mglWorldToDegree(m_nWSaveLonX);
        m_nCurAngle = m_nSavetAngle;
        if (false == isVaildPoint(m_fCurLatY, m_fCurLonX)) {
            // The fallback point depends on Users.getAuth(): DEFAULT_GP_KOREA when it is true,
            // DEFAULT_GP_PARIS otherwise.
            if (Users.getAuth())
                DEFAULT_GP = DEFAULT_GP_KOREA;
            else
                DEFAULT_GP = DEFAULT_GP_PARIS;

            m_fCurLatY = DEFAULT_GP.latitude;
            m_fCurLonX = DEFAULT_GP.longitude;
            // The world values are recomputed from the default so that the saved-units fields and
            // the degree fields agree.
            m_nWSaveLatY = mglDegreeToWorld(DEFAULT_GP.latitude);
            m_nWSaveLonX = mglDegreeToWorld(DEFAULT_GP.longitude);

        } else {
            // A flag of 1 is written by saveCurrentLocation; once a position has been saved, it
            // also becomes DEFAULT_GP, the point the getters fall back to.
            if (nSaveFlag == 1) {
                DEFAULT_GP = new LatLng(m_fCurLatY, m_fCurLonX);
            }
            // For these service types the fixed point replaces DEFAULT_GP even after a saved
            // position was adopted just above.
            if (m_gApp.getRoutePathInfo().m_nServiceType == 21) // Malaysia
                DEFAULT_GP = new LatLng(3.1579278, 101.7075007);
            else if (m_gApp.getRoutePathInfo().m_nServiceType == 27) // Singapores
                DEFAULT_GP = new LatLng (1.37593, 103.833832);
            else if (m_gApp.getRoutePathInfo().m_nServiceType == 28) // Singapores
                DEFAULT_GP = new LatLng (1.37593, 103.833832);
        }


        AMapLog.e(TAG, "#### loadCurrentLocation : m_fCurLatYX : (" + m_fCurLatY + ", " + m_fCurLonX + ") "
                + "(" + m_nWSaveLatY + ", " + m_nWSaveLonX + ")  m_nCurAngle : " + m_nCurAngle);
    }

    /**
     * Unlike setCurrentLocation, this persists the position even when m_bVaildGPS is false, and it
     * leaves the heading unchanged.
     */
    public static void setLocationWps(Location location) {
        m_fCurLatY = location.getLatitude();
        m_fCurLonX = location.getLongitude();

        m_nWSaveLatY = mglDegreeToWorld(location.getLatitude());
        m_nWSaveLonX = mglDegreeToWorld(location.getLongitude());

        saveCurrentLocation();
    }


    private static double m_dCoord1[] = new double[2];
    private static double m_dCoord2[] = new double[2];

    /**
     * An invalid current position is saved as DEFAULT_GP instead. Writing the flag as 1 makes the
     * next loadCurrentLocation adopt the saved point as DEFAULT_GP.
     */
    public static void saveCurrentLocation() {
        if (false == isVaildPoint(m_fCurLatY, m_fCurLonX)) {
            m_nWSaveLatY = mglDegreeToWorld(DEFAULT_GP.latitude);
            m_nWSaveLonX = mglDegreeToWorld(DEFAULT_GP.longitude);
        } else {
            m_nWSaveLatY = mglDegreeToWorld(m_fCurLatY);
            m_nWSaveLonX = mglDegreeToWorld(m_fCurLonX);
        }
        m_nSavetAngle = m_nCurAngle;

        // Uses the same key choice as loadCurrentLocation, so a save and a later load meet on the
        // same preference entries.
        if ((m_gApp.getRoutePathInfo().m_nServiceType == 9) && FatosBuildConfig.buildExternalSDKVersion) {
            PreferencesUtil.setPreferencesInteger(mContext, "KfireStartLatY", m_nWSaveLatY);
            PreferencesUtil.setPreferencesInteger(mContext, "KfireStartLonX", m_nWSaveLonX);
            PreferencesUtil.setPreferencesInteger(mContext, "KfireStartAngle", m_nSavetAngle);

            PreferencesUtil.setPreferencesInteger(mContext, "KfireSaveFlag", 1);
        } else {
            PreferencesUtil.setPreferencesInteger(mContext, "StartLatY" + m_gApp.getRoutePathInfo().m_nServiceType, m_nWSaveLatY);
            PreferencesUtil.setPreferencesInteger(mContext, "StartLonX" + m_gApp.getRoutePathInfo().m_nServiceType, m_nWSaveLonX);
            PreferencesUtil.setPreferencesInteger(mContext, "StartAngle" + m_gApp.getRoutePathInfo().m_nServiceType, m_nSavetAngle);

            PreferencesUtil.setPreferencesInteger(mContext, "SaveFlag" + m_gApp.getRoutePathInfo().m_nServiceType, 1);
        }
    }

    /**
     * Points exactly on a boundary count as outside because every comparison is strict.
     */
    public static boolean isKoreaArea(double fLatY, double fLonX) {
        if ((fLonX > m_fKoreaMinX) &&
                (fLonX < m_fKoreaMaxX) &&
                (fLatY > m_fKoreaMinY) &&
                (fLatY < m_fKoreaMaxY)) {
            return true;
        }
        return false;
    }

    public static boolean isKoreaArea() {
        // Also caches the result in m_bKoreaArea for the current position.
        m_bKoreaArea = isKoreaArea(m_fCurLatY, m_fCurLonX);
        return m_bKoreaArea;
    }

    public static boolean isVaildGPS() {
        return m_bVaildGPS;
    }

    public static void setRgStatus(boolean bMode) {
        m_bRgStart = bMode;
    }

    public static int getGPSStatus() {
        return m_eGpsStatus;
    }

    public static void setMMStatus(int nMMStatus) {
        m_eMMStatus = nMMStatus;
    }

    public static int getMMStatus() {
        return m_eMMStatus;
    }

    /**
     * Any status other than 0 counts as a valid fix; only 0 clears m_bVaildGPS, which in turn
     * gates persistence in setCurrentLocation.
     */
    public static void setValidGPS(int eSetGpsStatus) {
        m_eGpsStatus = eSetGpsStatus;
        m_bVaildGPS = true;
        if (m_eGpsStatus == 0) {
            m_bVaildGPS = false;
        }
    }


    /**
     * Shifts the degree value by 180 so it is non-negative, scales by 2^20, then adds 0.5 before
     * truncating to round to nearest. Example: -90 becomes 90 * 1048576 = 94371840, and 0 becomes
     * 188743680. The largest valid input, 180, gives 377487360, which fits in an int.
     */
    public static int mglDegreeToWorld(double f) {
        return (int) (((180 + f) * (1024.0 * 1024.0)) + 0.5);
    }

    /**
     * Inverse of mglDegreeToWorld: 188743680 / 1048576 - 180 = 0.0. Because of the rounding there,
     * a round trip can differ by up to half of 1/1048576 degree.
     */
    public static double mglWorldToDegree(int i) {
        return (i / (1024.0 * 1024.0)) - 180;
    }


    /**
     * Reports ready once the angle list is non-null; the lon and lat lists are not checked.
     * Synchronized on the class.
     */
    public synchronized static boolean isEnableRgInfo_posList() {
        if (mRgInfo_listAngle == null)
            return false;
        return true;
    }

    /**
     * Latitude must lie strictly between -90 and 90, so latitude -180 already fails the first
     * test. The -180 sentinel test therefore only changes the result for longitude, which the
     * range test alone would have accepted at exactly -180.
     */
    public static boolean isVaildPoint(double fLatY, double fLonX) {
        // ERROR 값 또는 범위 밖의 값
        if ((fLatY <= -90) || (fLatY >= 90))
            return false;
        if ((fLonX < -180) || (fLonX > 180))
            return false;
        //아무값없음.
        if ((fLatY == -180) || (fLonX == -180))
            return false;

        return true;
    }

    public static void setGoalPosition(double fLatY, double fLonX) {
        m_fDestLatY = fLatY;
        m_fDestLonX = fLonX;
    }

    public static void setRpFlag(String rpFlag) {
        m_strRpFlag = rpFlag;
    }

    public static String getRpFlag() {
        return m_strRpFlag;
    }

    public static void setPoiID(String POI_ID) {
        m_strPoiID = POI_ID;
    }

    public static String getPoiID() {
        return m_strPoiID;
    }

    /**
     * Also seeds the reroute via point with the start position, so getReRouteViaPoint and
     * getReRouteStartPoint have a value before any setViaLocation call.
     */
    public static void setRoutePosition(
            double fCurLatY, double fCurLonX,
            double fDestLatY, double fDestLonX,
            double fCenterDestLatY, double fCenterDestLonX) {
        m_fCurLatY = fCurLatY;
        m_fCurLonX = fCurLonX;

        m_fDestLatY = fDestLatY;
        m_fDestLonX = fDestLonX;

        m_fCenterDestLatY = fCenterDestLatY;
        m_fCenterDestLonX = fCenterDestLonX;

        // reroute를 위한 초기화
        m_fViaLatY = fCurLatY;
        m_fViaLonX = fCurLonX;
    }

    public static void seReRoutePosition(
            double fCurLatY, double fCurLonX) {
        m_fCurLonX = fCurLonX;
        m_fCurLatY = fCurLatY;
    }

    /**
     * Writes the static source and route type even though it is an instance method, so every
     * caller sees the change. Unknown codes fall back to TMAP_CAR_PATH1.
     */
    public void setRpSource(int eRpSource) {
        m_rpSrc = eRpSource;

        switch (eRpSource) {
            case eRpSrc_Fatos:
                m_rpType = Route.Type.FATOS_CAR_PATH;
                break;
            case eRpSrc_Google:
                m_rpType = Route.Type.GOOGLE_CAR_PATH;
                break;
            case eRpSrc_Naver:
                m_rpType = Route.Type.NAVER_CAR_PATH;
                break;
            case eRpSrc_Tmap:
                m_rpType = Route.Type.TMAP_CAR_PATH1;
                break;
            case eRpSrc_Tmap_MultiLanguage:
                m_rpType = Route.Type.TMAP_CAR_PATH1_MUTILANGUAGE;
                break;
            default:
                m_rpType = Route.Type.TMAP_CAR_PATH1;
                break;
        }
    }

    public static int getRpSource() {
        return m_rpSrc;
    }

    public Route.Type getRpType() {
        return m_rpType;
    }

    /**
     * Both coordinates are set to -180 by initSelectXY, which marks the selection as cleared.
     */
    public static boolean isSelectYX() {
        if ((m_fSelelctLonX == -180) || (m_fSelectLatY == -180))
            return false;

        return true;
    }

    public static double getSelectLonX() {
        return m_fSelelctLonX;
    }

    public static double getSelectLatY() {
        return m_fSelectLatY;
    }

    public static void initSelectXY() {
        m_fSelelctLonX = -180;
        m_fSelectLatY = -180;
    }

    public static void setSelectLocation(double fLatY, double fLonX) {
        m_fSelelctLonX = fLonX;
        m_fSelectLatY = fLatY;
    }

    /**
     * A current value of -180 or 0 counts as missing. The fallback converts m_nWSaveLonX from
     * world units back to degrees. When that is missing too, both axes are reset
     * to DEFAULT_GP.
     */
    public static double getCurrentLonX() {
        // An exact longitude of 0 is treated the same as the -180 sentinel. The saved value is in
        // world units, so it is converted before use. When the DEFAULT_GP fallback is taken,
        // latitude is replaced as well, keeping both axes from the same point.
        if (m_fCurLonX == -180 || (m_fCurLonX == 0)) {
            if ((m_nWSaveLonX != -180) && (m_nWSaveLonX != 0))
                m_fCurLonX = mglWorldToDegree(m_nWSaveLonX);
            else {
                m_fCurLonX = DEFAULT_GP.longitude;
                m_fCurLatY = DEFAULT_GP.latitude;
            }

        }
        return m_fCurLonX;
    }

    /**
     * Mirrors getCurrentLonX for latitude. The world-unit value is converted back to degrees, and
     * the DEFAULT_GP fallback resets both axes.
     */
    public static double getCurrentLatY() {
        // Same scheme as getCurrentLonX; an exact latitude of 0 is treated as unset.
        if ((m_fCurLatY == -180) || (m_fCurLatY == 0)) {
            if ((m_nWSaveLatY != -180) && (m_nWSaveLatY != 0))
                m_fCurLatY = mglWorldToDegree(m_nWSaveLatY);
            else {
                m_fCurLonX = DEFAULT_GP.longitude;
                m_fCurLatY = DEFAULT_GP.latitude;
            }
        }
        return m_fCurLatY;
    }

    public static double getSimulLonX() {
        // An unset simulated longitude, -180 or 0, replaces both simulated coordinates with
        // DEFAULT_GP.
        if ((m_fSimulCurLonX == -180) || (m_fSimulCurLonX == 0)) {
            m_fSimulCurLonX = DEFAULT_GP.longitude;
            m_fSimulCurLatY = DEFAULT_GP.latitude;
        }
        return m_fSimulCurLonX;
    }

    public static double getSimulLatY() {
        if ((m_fSimulCurLonX == -180) || (m_fSimulCurLonX == 0)) {
            m_fSimulCurLonX = DEFAULT_GP.longitude;
            m_fSimulCurLatY = DEFAULT_GP.latitude;
        }
        return m_fSimulCurLatY;
    }

    public static double getDestLongX() {
        return m_fDestLonX;
    }

    public static double getDestLatY() {
        return m_fDestLatY;
    }

    public static double getCenterDestLongX() {
        return m_fCenterDestLonX;
    }

    public static double getCenterDestLatY() {
        return m_fCenterDestLatY;
    }

    public static int getCurSpeed() {
        return m_nSpeed;
    }

    public static void setCurSpeed(int nSpeed) {
        m_nSpeed = nSpeed;
    }

    public static int getCurAngle() {
        return m_nCurAngle;
    }

    public static void setCurAngle(int nCurAngle) {
        m_nCurAngle = nCurAngle;
    }

    public static double getSimuCurAngle() {
        return m_nSimulCurAngle;
    }

    /**
     * Argument order is longitude first. Storing to preferences happens only while setValidGPS has
     * reported a non-zero status.
     */
    public static void setCurrentLocation(double fLonX, double fLatY, int nAngle) {
        m_fCurLatY = fLatY;
        m_fCurLonX = fLonX;
        m_nCurAngle = nAngle;

        if (true == m_bVaildGPS) {
            saveCurrentLocation();
        }
    }

    public static void setSimulLocation(double fLonX, double fLatY, int nAngle) {
        m_fSimulCurLatY = fLatY;
        m_fSimulCurLonX = fLonX;
        m_nSimulCurAngle = nAngle;
    }

    public static void setViaLocation(double fLonX, double fLatY) {
        m_fViaLonX = fLonX;
        m_fViaLatY = fLatY;
    }

    /**
     * Naver and Tmap get the current position as "lon,lat"; other sources get the via point as
     * "lat,lon". Example: a current position at latitude 37.5, longitude 127.0 with the Tmap
     * source gives "127.0,37.5".
     */
    public static String getReRouteViaPoint() {
        String strValue = "";

        if ((m_rpSrc == eRpSrc_Naver) || (m_rpSrc == eRpSrc_Tmap))        /** google 은 그대로 **/
            strValue = (m_fCurLonX) + "," + (m_fCurLatY);
        else
            strValue = (m_fViaLatY) + "," + (m_fViaLonX);

        return strValue;
    }

    public static double getReRouteViaPointX() {
        return m_fViaLonX;
    }

    public static double getReRouteViaPointY() {
        return m_fViaLatY;
    }

    /**
     * Swaps the roles used in getReRouteViaPoint: Naver and Tmap get the via point as "lon,lat",
     * other sources get the current position as "lat,lon".
     */
    public static String getReRouteStartPoint() {
        String strValue = "";

        if ((m_rpSrc == eRpSrc_Naver) || (m_rpSrc == eRpSrc_Tmap))        /** google 은 그대로 **/
            strValue = (m_fViaLonX) + "," + (m_fViaLatY);
        else
            strValue = (m_fCurLatY) + "," + (m_fCurLonX);

        return strValue;
    }

    /**
     * Clears only the names; the start and goal coordinates keep their values.
     */
    public static void emptyPos() {
        m_strStartName = "";
        m_strGoalName = "";
        m_strGoalAddrName = "";
        m_strGoalNameEdit = "";
    }

    public static void setStartFlagYX(String strY, String strX) {

        m_fStartFlagLatY = parseDouble(strX);
        m_fStartFlagLonX = parseDouble(strY);
    }

    public static double getSelectStartFlagLonX() {
        return m_fStartFlagLonX;
    }

    public static double getSelectStartFlagLatY() {
        return m_fStartFlagLatY;
    }

    /**
     * Each string goes through parseDouble, so an empty string stores 0.0 rather than a sentinel.
     */
    public static void setStartYX(String strY, String strX) {
        m_fSelectStartLatY = parseDouble(strY);
        m_fSelectStartLonX = parseDouble(strX);
    }

    public static double getSelectStartLonX() {
        return m_fSelectStartLonX;
    }

    public static double getSelectStartLatY() {
        return m_fSelectStartLatY;
    }

    public static void setGoalYX(String strY, String strX) {
        m_fDestLatY = parseDouble(strY);
        m_fDestLonX = parseDouble(strX);
    }

    /**
     * Both conditions test the same thing. A null argument throws NullPointerException from
     * isEmpty, and non-numeric text throws NumberFormatException from Double.parseDouble.
     */
    public static double parseDouble(String strTokens) {

        if (strTokens.isEmpty() == true || strTokens.length() == 0)
            return 0;

        return Double.parseDouble(strTokens);
    }

    public static void setStartName(String strStartName) {
        m_strStartName = strStartName;
    }

    public static String getStartName() {
        return m_strStartName;
    }

    /**
     * Also overwrites the edit-box copy; setEmptyGoalEdit later clears only that copy and leaves
     * the goal name intact.
     */
    public static void setGoalName(String strGoalName) {
        m_strGoalName = strGoalName;
        m_strGoalNameEdit = strGoalName;
    }

    public static void setEmptyGoalEdit() {
        m_strGoalNameEdit = "";
    }

    public static String getGoalName() {
        return m_strGoalName;
    }

    public static String getGoalNameEdit() {
        return m_strGoalNameEdit;
    }

    public static void setGoalAddrName(String strGoalAddrName) {
        m_strGoalAddrName = strGoalAddrName;
    }

    public static String getGoalAddrName() {
        return m_strGoalAddrName;
    }

    /**
     * @return 0 : 출발지 도착지 일치, 1: 출발지 도착지 빈칸, 2: 출발지 빈칸, 3: 도착지 빈칸, 100 : true
     */
    public static int checkVaildPos() {
        // The both-empty check must come first, or the single-field checks would return 2 before 1
        // could be seen. The equality check comes last, so two empty names give 1, not 0.
        if (m_strStartName.equals("") && m_strGoalName.equals(""))
            return 1;
        if (m_strStartName.equals(""))
            return 2;
        if (m_strGoalName.equals(""))
            return 3;
        if (m_strStartName.equals(m_strGoalName))
            return 0;
        return 100;
    }

    public static void setSearchStartPos(boolean searchStartPos) {
        m_bSearchStartPos = searchStartPos;
    }

    public static boolean isSearchStartPos() {
        return m_bSearchStartPos;
    }
}
