/*
 * Mutable holder for one snapshot of driving state: current and touched map position, heading, GPS
 * speed, route flag, covered and remaining distance and time, per-waypoint remainders, floor,
 * no-entry flags, gate distance, and GPS and map-matching status codes. Every field has a plain
 * getter and setter with no validation or range checks. The int constants give the values used for
 * the two status fields.
 */
package biz.garvoza.fminterface;

public class FMDriveInfo {
    /**
     * Current longitude and latitude, both -180 until set.
     */
    private double m_fCurLonX;
    private double m_fCurLatY;
    /**
     * Touched-map coordinates, kept separately from the current position; they also start at -180.
     */
    private double m_fMapTouchLonX;
    private double m_fMapTouchLatY;
    private String m_strCurPosName;
    private int m_nCurAngle;
    /**
     * m_iGpsSpeed, m_bIsRoute and m_strCurPosName keep the Java defaults (0, false and null)
     * because the constructor does not set them.
     */
    private int m_iGpsSpeed;
    private boolean m_bIsRoute;


    private int m_nTripTime ;
    private int m_nTripDist;


    /**
     * Public as well as behind accessors. Nothing ties this count to the lengths of the two arrays
     * below, which stay null until set.
     */
    public int nViaTotalCount;
    public int[] listViaRemainderDist;
    public int[] listViaRemainderTime;


    public FMDriveInfo() {
        // All four coordinates start at -180; for latitude this lies outside the valid -90 to 90
        // range, so it cannot come from a real fix.
        m_fCurLonX = -180.0f;
        m_fCurLatY = -180.0f;
        m_fMapTouchLonX = -180.0f;
        m_fMapTouchLatY = -180.0f;
        m_nCurAngle = 0;
        nViaTotalCount = 0;
        m_nTripTime = 0; // 경로 동행거리/시간 현재 주행 경로에 대한 지나간 거리 및,시간 정보
        m_nTripDist = 0;
    }

    public int getM_nTripTime() {
        return m_nTripTime;
    }

    public void setM_nTripTime(int m_nTripTime) {
        this.m_nTripTime = m_nTripTime;
    }

    public int getM_nTripDist() {
        return m_nTripDist;
    }

    public void setM_nTripDist(int m_nTripDist) {
        this.m_nTripDist = m_nTripDist;
    }

    public int getnViaTotalCount() {
        return nViaTotalCount;
    }

    public void setnViaTotalCount(int nViaTotalCount) {
        this.nViaTotalCount = nViaTotalCount;
    }


    public int[] getListViaRemainderDist() {
        return listViaRemainderDist;
    }

    /**
     * Stores the caller's array itself, so later changes by the caller show through the getter;
     * the same holds for the time list.
     */
    public void setListViaRemainderDist(int[] listViaRemainderDist) {
        this.listViaRemainderDist = listViaRemainderDist;
    }

    public int[] getListViaRemainderTime() {
        return listViaRemainderTime;
    }

    public void setListViaRemainderTime(int[] listViaRemainderTime) {
        this.listViaRemainderTime = listViaRemainderTime;
    }

    public double getM_fMapTouchLonX() {
        return m_fMapTouchLonX;
    }

    public void setM_fMapTouchLonX(double m_fMapTouchLonX) {
        this.m_fMapTouchLonX = m_fMapTouchLonX;
    }

    public double getM_fMapTouchLatY() {
        return m_fMapTouchLatY;
    }

    public void setM_fMapTouchLatY(double m_fMapTouchLatY) {
        this.m_fMapTouchLatY = m_fMapTouchLatY;
    }

    private int m_nTotalRemainderDist; //경로 전체 남은 거리(m) 정보
    private int   m_nServiceLinkRemainderTime; //경로 전체 남은 시간(s) 정보 단일 경로상일때만 제공

    public int getM_nTotalRemainderDist() {
        return m_nTotalRemainderDist;
    }
    public void setM_nTotalRemainderDist(int m_nTotalRemainderDist) {
        this.m_nTotalRemainderDist = m_nTotalRemainderDist;
    }
    public int getM_nServiceLinkRemainderTime() {
        return m_nServiceLinkRemainderTime;
    }
    public void setM_nServiceLinkRemainderTime(int m_nServiceLinkRemainderTime) {
        this.m_nServiceLinkRemainderTime = m_nServiceLinkRemainderTime;
    }


    /**
     * Floor number, 0 until set.
     */
    private int m_nFloor;

    public int getM_nFloor() {
        return m_nFloor;
    }

    public void setM_nFloor(int m_nFloor) {
        this.m_nFloor = m_nFloor;
    }

    private boolean m_bCannotEnterRoad; //진입불가여부

    public boolean isM_bCannotEnterRoad() {
        return m_bCannotEnterRoad;
    }

    public void setM_bCannotEnterRoad(boolean m_bCannotEnterRoad) {
        this.m_bCannotEnterRoad = m_bCannotEnterRoad;
    }

    private int m_nCannotEnterRoadCode; // 진입불가 경로 구간 Code
    public int getM_bCannotEnterRoadCode() {
        return m_nCannotEnterRoadCode;
    }

    public void setM_bCannotEnterRoadCode(int m_bCannotEnterRoadCode) {
        this.m_nCannotEnterRoadCode = m_bCannotEnterRoadCode;
    }

    private int   m_nGateNearbyDist; // 게이트 근접 거리(m) 정보 게이트 진입 전, 설치구간 구분용
    public int getM_nGateNearbyDist() {
        return m_nGateNearbyDist;
    }

    public void setM_nGateNearbyDist(int m_nGateNearbyDist) {
        this.m_nGateNearbyDist = m_nGateNearbyDist;
    }

    /**
     * Values for m_nMMStatus, matching the list in its comment. MATCH_STATUS_COUNT is the number
     * of states, so valid values run from 0 to 4.
     */
    public static final int MATCH_NOT_GPS = 0;
    public static final int MATCH_NOT_BAD = 1;
    public static final int MATCH_NOT_REROUTE = 2;
    public static final int MATCH_OK_TRANSIENT = 3;
    public static final int MATCH_OK_GOOD = 4;
    public static final int MATCH_STATUS_COUNT = 5;

    /**
     * GPS signal states, numbered 0 to 3.
     */
    public static final int eGPS_SIGNAL_IN_BAD 			= 0;	/* 신호수신 FAIL */
    public static final int eGPS_SIGNAL_IN_SIMULATION 	= 1;	/* 시물레이션 */
    public static final int eGPS_SIGNAL_IN_GOOD 		= 2;	/* 신호수신 OK */
    public static final int eGPS_SIGNAL_TEST			= 3;	/* 신호수신 TEST */


    /**
     * Starts at 0, the same value as eGPS_SIGNAL_IN_BAD.
     */
    private int m_nGpsStatus = 0;

    public int getM_nGpsStatus() {
        return m_nGpsStatus;
    }

    public void setM_nGpsStatus(int m_nGpsStatus) {
        this.m_nGpsStatus = m_nGpsStatus;
    }

    /**
     * Starts at 0, which is MATCH_NOT_GPS.
     */
    private  int m_nMMStatus = 0; //( 0- NOT GPS, 1- NOT MM, 2- NOT REROUTE, 3-MM OK TRANSIENT, 4-MM OK GOOD)

    public int getM_nMMStatus() {
        return m_nMMStatus;
    }
    public void setM_nMMStatus(int m_nMMStatus) {
        this.m_nMMStatus = m_nMMStatus;
    }


    public double getM_fCurLonX() {
        return m_fCurLonX;
    }

    public void setM_fCurLonX(double m_fCurLonX) {
        this.m_fCurLonX = m_fCurLonX;
    }

    public double getM_fCurLatY() {
        return m_fCurLatY;
    }

    public void setM_fCurLatY(double m_fCurLatY) {
        this.m_fCurLatY = m_fCurLatY;
    }

    public int getM_nCurAngle() {
        return m_nCurAngle;
    }

    public void setM_nCurAngle(int m_nCurAngle) {
        this.m_nCurAngle = m_nCurAngle;
    }

    public int getM_iGpsSpeed() {
        return m_iGpsSpeed;
    }

    public void setM_iGpsSpeed(int gpsSpeed) {
        this.m_iGpsSpeed = gpsSpeed;
    }

    public boolean isM_bIsRoute() {
        return m_bIsRoute;
    }

    public void setM_bIsRoute(boolean m_bIsRoute) {
        this.m_bIsRoute = m_bIsRoute;
    }

    public String getM_strCurPosName() {
        return m_strCurPosName;
    }

    public void setM_strCurPosName(String m_strCurPosName) {
        this.m_strCurPosName = m_strCurPosName;
    }
}
