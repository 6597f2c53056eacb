/*
 * Acts as the process-wide Android Application object that activities reach through
 * getANaviApplication to share navigation state: map handles and zoom levels, layer-visibility
 * tables, the selected route and its label, search result lists, listeners and the route-position
 * list. onCreate starts the native navigation interface, picks the service type through the site
 * manager, installs a crash flag handler, sizes the screen config and fixes the trip file folders.
 * Most persistence is Gson JSON in SharedPreferences files whose file name and key both end with
 * PathPointInfo.m_nServiceType, so each service type keeps its own settings, favorites, recents
 * and trip IDs. Layer visibility lives in paired type and boolean arrays that are passed whole to
 * NativeNavi.nativeMapSetVisible, so index i of a boolean array always controls index i of its
 * type array. The static m_SettingInfo stays null until updateSettingInfo runs, so that call must
 * come before any method that reads getAppSettingInfo().
 */
package biz.garvoza.newanavi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import biz.garvoza.anavi.R;
import biz.garvoza.auth.FatosCertificationDateInfo;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.config.FatosSiteManager;
import biz.garvoza.exlib.fatoslayout.config.AMapSCConfig;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.map.FMPMapConst;
import biz.garvoza.nativeMap.FatosMapEGLConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviDto.DtoCateInfo;
import biz.garvoza.navi.NaviDto.DtoPoiInfo;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.RoutePositionData;
import biz.garvoza.navi.list.searchDataItemDetailList;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.navi.update.UpdateManager;
import biz.garvoza.newanavi.base.ActivityHelper;
import biz.garvoza.newanavi.evsearch.saveEVSearchOptionList;
import biz.garvoza.newanavi.list.autoCertification;
import biz.garvoza.newanavi.list.evSearchDataItemDetailList;
import biz.garvoza.newanavi.list.lastRouteDataItem;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.quicksearch_new.AMapPoiStartPosition;
import biz.garvoza.newanavi.setting.saveSettingInfoList;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.newanavi.tripreport.AMapTripInfoActivity;
import biz.garvoza.notification.FTNotiHandler;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.service.GPSService;
import biz.garvoza.tts.TTSEngine;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself in onCreate as its own activity lifecycle observer; the resumed and stopped
 * callbacks are the only ones with a body, and they track whether AMapTripInfoActivity is in
 * front.
 */
public class ANaviApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Callback for route search events, held in m_findPathDataListener; onRouteData carries the
     * same buffer and local-result flag pair that setRouteData stores.
     */
    public interface RouteListenerCallback {
        void onRouteStart();
        void onRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalResult);
        void onErrorCode(int nErrorCode);
    }

    /**
     * Map event listener with two independent slots, main and sub, filled by setRouteDriveListener
     * and setSubRouteDriveListener; this class only stores and returns them and never calls them
     * itself.
     */
    public interface MapStatusListener {
        void onRouteFinish();
        void onMapMove(boolean bLongTouch);
        void onReRouting();
        void onCycleReRouting();
        void onInControlLineArea();
        void mapReady();
        void updateObjPickerInfo(int type, String s0, String s1, double dx, double dy);
        void updateMapTouch(float x, float y);
        void updateMapLongTouch(float x, float y);
        void updateMapAngle(float angle);
    }

    public static final String TAG = "AMAP";

    /**
     * Set to this at the very start of onCreate; the storage helpers that take no Context argument
     * (updateSettingInfo, updateEVSearchOptionInfo, updateAuthFatosautoInfo and the first-run
     * branch of getTripID) rely on it, so they must not run before onCreate.
     */
    private Context m_Context;

    public static GPSService.GPSServiceListener m_GPSServiceListener = null;

    private MapStatusListener m_MapStatusListener = null;
    private MapStatusListener m_SubMapStatusListener = null;

    public static String m_strUUID;

    public MapStatusListener getM_MapStatusListener() {
        return m_MapStatusListener;
    }

    public void setRouteDriveListener(MapStatusListener l) {
        m_MapStatusListener = l;
    }

    public MapStatusListener getM_SubMapStatusListener() {
        return m_SubMapStatusListener;
    }

    public void setSubRouteDriveListener(MapStatusListener l) {
        m_SubMapStatusListener = l;
    }

    public static int m_nFatosAutoApp_Interface = -1;

    public static final int FAAI_MAP_MODE_MOVE = 0;

    public static int current_fragment = 0;
    public static double m_CarWeight = 0.0;
    public static double m_CarLength = 0.0;
    public static double m_CarHeight = 0.0;
    public static int m_CarUTurn = 0;

    public static String m_strTelNo = "";
    public static String m_strVin = "";
    public static String m_strCarRegNo = "";
    public static String m_strBizRegNo = "";
    public static String m_strCenterNo = "";
    public static String m_strIMEI = "";
    public static String m_strModel = "";
    public static String m_strKSLinkID = "";
    public static String m_strTrnspID = "";
    public static String m_strOpratCd = "";
    public static int m_nTrnspStartKind= -1;	// 적재정보 - 입차/출차 Flag
    public static int m_nTrnspCancelKind= -1;	// 적재 정보 - 운송지시 취소 전송 Flag
    public static int m_nTrnspFinishKind= -1;	// 적재 정보 - 운송완료 Flag

    public static final int REROUTE_LEAVE = 1;
    public static final int REROUTE_MANUAL = 2;
    public static final int REROUTE_CYCLE = 3;

    public static final int ERROR_PART_RP = 0;
    public static final int ERROR_PART_SEARCH = 1;
    public static final int ERROR_PART_ADDRESS = 2;
    public static final int ERROR_PART_MAPCONFIG = 3;

    //screen check
    public static int nUIMode = 0;
    public static final int UI_DRIVE_MODE = 0;
    public static final int UI_SUMMARY_MODE = 1;
    public static final int UI_SIMUL_MODE = 2;
    public static final int UI_NORMAL_DRIVE_MODE = 3;
    public static final int UI_SHOW_MAP_MODE = 4;

    public static final int GPS_APP_MODE_DEFAULT = 0;
    public static final int GPS_APP_MODE_SHOW_MAP = 1;
    public static final int GPS_APP_MODE_LONG_TOUCH = 2;

    /**
     * One opaque ARGB colour per route slot, four entries, the same count as MAX_ROUTE_OPTION, so
     * a route index from 0 to 3 can index it directly.
     */
    public static int SETTING_AUTO_NAVI_MENU_NAME_ROUTECOLOR[] = { Color.argb(255, 215, 43, 49),		/* red */
            Color.argb(255, 39, 63, 181),/* blue */
            Color.argb(255, 27, 158, 20),/* green */
            Color.argb(255, 174, 0, 254) /* purple */
    };

    public static final int MAX_ROUTE_OPTION = 4;
    public static final String DATABASE_NAME = "fatosmap.sqlite";		// DB 명
    public static final float MITOKILOMETER = 0.6214f;
    public static final float MITOMETER = 0.000621371f;
    public static final float MITOFIT = 3.28084f;
    public static final float FATOS_SUBMAP_SCALE = 0.57f;				// 썸네일맵 축소 배율

    //// 초기화 코드 정의 ////
    public static final int INIT_SUCCESS 		             = 0;

    public static final int INIT_ERROR_JNI		             = -1;		// 길찾기 라이브러리 로딩 실패
    public static final int INIT_ERROR_SDL		             = -2;		// SDL 라이브러리 초기화 오류
    public static final int INIT_ERROR_RP		             = -3;		// 길찾기 모듈 초기화 오류
    public static final int INIT_ERROR_FORCEUPDATE           = -4;		// 강제 업데이트
    public static final int INIT_ERROR_DAL		             = -5;		// 단말정보 얻기
    public static final int INIT_ERROR_CONFIG	             = -6;		// 설정파일 없거나 내용이 이상한 경우
    public static final int INIT_ERROR_LOCAL_SEARCH_DB       = -7;		// 검색 DB 초기화 오류
    public static final int INIT_ERROR_LOCAL_RP_DB           = -8;		// 길찾기 관련 DB 초기화 오류
    public static final int INIT_ERROR_LOCAL_TILEMAP_DB      = -9;		// 로컬지도 DB 초기화 오류
    public static final int INIT_ERROR_EXPIRATION		 	 = -10; 	// 만료일자 체크 오류
    public static final int INIT_ERROR_NEEDAPKUPDATE		 = -11; 	// app upgrade 경고창 에러
    public static final int INIT_ERROR_SDK_AUTH_FAILED       = -12;		// Invalid API

    public static final int FATOS_MODE = 0;
    public static final int GOOGLE_MODE = 1;
    public static final int TMAP_MODE = 2;
    public static final int NAVER_MODE = 3;
    public static final int DEV_MODE = 4;
    public static final int LOCAL_ROUTE_MODE = 5;

    public static final int FATOS_SERVICE_TYPE = 1;
    public static final int GOOGLE_SERVICE_TYPE = 7;
    public static final int NAVER_SERVICE_TYPE = 5;
    public static final int TMAP_SERVICE_TYPE = 11;


    public static final int FATOS_SEARCH_MODE = 0;
    public static final int TMAP_SEARCH_MODE = 1;
    public static final int ALL_SEARCH_MODE = 2;



    /**
     * Key handed to the Route constructor in createRoute; it is read once, when the Route API
     * object is first built.
     */
    public static final String mApiKey = "YOUR_API_KEY";

    // intent putExtra
    public static final String GOCURPOS_EXTRA = "GOCURPOS_EXTRA";
    public static final String GETCURPOSNAME_EXTRA = "GETCURPOSNAME_EXTRA";

    //save info
    public static final String TRIP_ID_KEY = "trip_id_key";
    public static final String TRIP_ID_DATA = "trip_id_data";
    public static final String AGREE_POS_KEY = "agreepos_key";
    public static final String AGREE_POS_DATA = "agreepos_data";
    public static final String LAST_ROUTE_KEY = "lastroute_key";
    public static final String LAST_ROUTE_DATA = "lastroute_data";
    public static final String LAST_ROUTE_KEY2 = "lastroute_key2";
    public static final String LAST_ROUTE_DATA2 = "lastroute_data2";
    public static final String LAST_ROUTE_POSITION_LIST2 = "lastroute_positionlist2";
    public static final String LAST_ROUTE_AUTO_KEY = "lastroute_auto_key";
    public static final String LAST_ROUTE_AUTO_DATA = "lastroute_auto_data";
    public static final String LAST_ROUTE_AUTO_LIST = "lastroute_auto_list";
    public static final String LAST_ROUTE_TMSDG_KEY = "lastroute_tmsdg_key";
    public static final String LAST_ROUTE_TMSDG_DATA = "lastroute_tmsdg_data";
    public static final String LAST_TMSDG_KEY = "last_tmsdg_key";
    public static final String LAST_TMSDG_DATA = "last_tmsdg_data";
    public static final String LAST_TMSDGMTTR_KEY = "last_tmsdgMttr_key";
    public static final String LAST_TMSDGMTTR_DATA = "last_tmsdgMttr_data";
    public static final String LAST_FATOSAUTO_CERTIFICATION_KEY = "certification_auto_key";
    public static final String LAST_FATOSAUTO_CERTIFICATION_DATA = "certification_auto_data";



    public static final String SETTING_KEY = "setting_key";
    public static final String SETTING_DATA = "setting_data";
    public static final String SETTING_AUTO_KEY = "setting_auto_key";
    public static final String SETTING_AUTO_DATA = "setting_auto_data";
    public static final String SETTING_KFIRE_KEY = "setting_kkffire_key";
    public static final String SETTING_KFIRE_DATA = "setting_kkffire_data";
    public static final String SETTING_HYNIX_KEY = "setting_hynix_key";
    public static final String SETTING_HYNIX_DATA = "setting_hynix_data";
    public static final String EV_SEARH_OPTION_KEY = "evsearchoption_key";
    public static final String EV_SEARH_OPTION_DATA = "evsearchoption_data";



    public static final String FAVORITE_ROUTE_KEY = "favorite_route_key";
    public static final String FAVORITE_ROUTE_DATA = "favorite_route_data";
    public static final String FAVORITE_ROUTE_KEY_FOR_AUTO = "favorite_route_for_auto_key";
    public static final String FAVORITE_ROUTE_DATA_FOR_AUTO = "favorite_route_for_auto_data";
    public static final String FAVORITE_EVSEARCH_KEY = "favorite_evsearch_key";
    public static final String FAVORITE_EVSEARCH_DATA = "favorite_evsearch_data";

    public static final String RECENT_ROUTE_KEY = "recent_route_key";
    public static final String RECENT_ROUTE_DATA = "recent_route_data";
    public static final String RECENT_ROUTE_KEY_FOR_AUTO = "recent_route_for_auto_key";
    public static final String RECENT_ROUTE_DATA_FOR_AUTO = "recent_route_for_auto_data";
    public static final String RECENT_ROUTE_KEY_FOR_MAPIT = "recent_route_for_mapit_key";
    public static final String RECENT_ROUTE_DATA_FOR_MAPIT = "recent_route_for_mapit_data";
    public static final String RECENT_EVSEARCH_KEY = "recent_evsearch_key";
    public static final String RECENT_EVSEARCH_DATA = "recent_evsearch_data";
    public static final String RECENT_SEARCHNAME_KEY = "recent_searchname_key";
    public static final String RECENT_SEARCHNAME_DATA = "recent_searchname_data";

    public static final String AUTH_FATOSauto_DATE_KEY = "authfatosauto_date_key";
    public static final String AUTH_FATOSauto_DATE_DATA = "authfatosauto_date_data";

    //button event const
    public static final int SHOW_UI_CARVATA = 0;
    public static final int HIDE_UI_CARVATA = 1;
    public static final int SHOW_UI_CENTER_CARVATA = 2;
    public static final int HIDE_UI_CENTER_CARVATA = 3;
    public static final int GOTO_LAST_POS = 4;



    // 어플리킨트 전체에 적용될 Locale.
    private Locale mLocale;
    private Locale mFatosSetLocale = null;

    public static boolean m_bNaviCallbackFlag = false;

    public static Object m_Sync = new Object();



    public static final int LOCATION_GPS = 0;
    public static final int LOCATION_MOCK = 1;


    /**
     * Holds LOCATION_GPS or LOCATION_MOCK; setLocationMode stores any int without checking it
     * against these two values.
     */
    private int mLocationMode = LOCATION_GPS;
    private boolean mbSaveGPSLog = false;
    /**
     * Starts as a fresh context so rgData() returns a usable object from the start;
     * startAutoRouteGudiance calls applySelectRoute on whatever object is held here, so
     * setRgData(null) would make that call fail.
     */
    private RgDataContext mRgData = new RgDataContext();
    private boolean m_bSimulateMode = false;
    private boolean m_bManualReroute = false;
    /**
     * These result lists live for the whole process; their getters hand out the live lists, so
     * search screens fill and clear them in place rather than receiving copies.
     */
    private ArrayList<searchDataItemDetailList> mSearchPOIresults = new ArrayList<searchDataItemDetailList>();
    private ArrayList<POIItem> mGoogleArrPoiItem = new ArrayList<POIItem>();
    private ArrayList<POIItem> mNaverArrPoiItem = new ArrayList<POIItem>();
    private ArrayList<POIItem> mInfoseedArrPoiItem = new ArrayList<POIItem>();
    private ArrayList<POIItem> mTmapArrPoiItem = new ArrayList<POIItem>();
    private ArrayList<POIItem> mResultArrPoiItem = new ArrayList<POIItem>();
    private ArrayList<POIItem> mResultAllViewPoiItem = new ArrayList<POIItem>();
    private ArrayList<POIItem> m_NostraArrPoiItem = new ArrayList<POIItem>();
    private ArrayList<POIItem> m_CileBusArrPoiItem = new ArrayList<POIItem>();
    private ArrayList<DtoCateInfo> m_NostraArrCategoryItem = new ArrayList<DtoCateInfo>();
    private ArrayList<evSearchDataItemDetailList> mResultevWareItem = new ArrayList<evSearchDataItemDetailList>();
    private AMapPoiStartPosition m_poiDataItemforStartPos = new  AMapPoiStartPosition();
    private Location mLocation;
    private float mMinZoomLevel;
    private float mMaxZoomLevel;

    // 좌측 종(Bell) 모양 확대 축소.  목적지 근접시 커지고, 멀어질수록 작아짐.
    private float mfMapLeftZoomLevel = 17.0f;
    /**
     * Stays 0 until setMinMaxZoomLevel sets it to max - 15; before that the right-hand level and
     * its target are both 0.
     */
    private float mfMapRightZoomLevel;
    private float mfMapLeftTargetZoomLevel = 17.0f;
    private float mfMapRightTargetZoomLevel;
    /**
     * Per-call increment used by smoothAdjustLeftLevel, computed as one thirtieth of the remaining
     * gap, so a new target is reached in about 30 calls; it is negative when the level must go
     * down.
     */
    private float mfMapLeftLevelStep = 0.0f;
    private float mfMapRightLevelStep = 0.0f;


    private Typeface m_fontNanumGothic;
    private Typeface m_fontNaumGothicBold;
    private Typeface m_fontNaumGothicLight;

    // Route API Modules.
    private Route m_routeApi = null;

    /**
     * Single static route path object; getRoutePathInfo returns it, and many methods call that
     * getter only to ignore the result and then read the static PathPointInfo.m_nServiceType.
     */
    private static PathPointInfo m_RoutePathInfo = new PathPointInfo();

    private PoiPositionInfo m_PoiPositionInfo = new PoiPositionInfo();




    /**
     * volatile so a level written on one thread (map rendering, touch handling) is seen at once by
     * readers on another; setViewLevel is the clamped writer and getViewLevel the reader.
     */
    public volatile float m_nCurMapLevel = 17.5f;
    public volatile float m_nCurMapMoveLevel = 17.5f;

    private float m_fLevelConst = 1733.0f;

    //////////////////////////////////////////////
    // Touchmode
    //
    //////////////////////////////////////////////
    public static float[] m_arrMapLevelTable = new float[15];														// 지도레벨 기준값 (2^levelx)

    public volatile int m_nCurMapMode = 0;																			// 2D, 3D 전환 모드 (자동회전)
    public volatile int m_nBeforeMapMode = 0;                                                                         // 2D, 3D 전환 모드 (자동회전)는 유지되고 2D or 3D 수동 변경.
    public volatile boolean m_bFastZoomInOut = false;                                                                // 배속 줌인
    public volatile int m_nCurrentSpeed = 0;

    public volatile static float m_fScreenX = 0.5f;

    /**
     * A handle of 0 means that map has not been created; getMapLocation checks for 0 before asking
     * the native side, and setViewLevel compares incoming handles against these values.
     */
    public static long m_MapHandle = 0;																				//Main Map Handle
    public static long m_MapMoveHandle = 0;																			//Move Map Handle

    public static long m_SubMapHandle = 0;                                                                                    //Sub Map Handle
    public static long m_MapRouteSummaryHandle = 0;                                                                                    //RouteSummary Map Handle
    public static long m_MapResearchHandle = 0;                                                                                    //Map Research Handle
    public static long m_MapautoSubMap = 0;                                                                                    //Sub Map Handle for Fatosauto

    public static final long INIT_TRIP_HANDLE = -1;
    /**
     * -1 marks that no trip is open, so 0 can remain a valid handle.
     */
    public static long m_TripHandle = INIT_TRIP_HANDLE;
    /**
     * Cached settings object shared by every caller of getAppSettingInfo; only updateSettingInfo
     * assigns it, and several methods read fields from it without a null check.
     */
    private static saveSettingInfoList m_SettingInfo;

    public static int  m_nTotalRouteDist = 0;

    public static boolean m_bSaveTripInfoProgress = false;

    private FTNotiHandler m_FatosNotiHandler = null;

    public static int m_nSelectTab = -1;

    public static boolean m_bNewRouteSummary = false;
    public static boolean m_bSelectStartRG = false;
    public static boolean m_bIsEVSimulMode = false;
    public static boolean m_bIsEVPopupSimulMode = false;

    public static int m_nMuteVolume = 0;


    private saveEVSearchOptionList m_EVSearchOption = new saveEVSearchOptionList();

    private FatosCertificationDateInfo m_DateInfo = new FatosCertificationDateInfo();

    public static boolean m_bIsW3wUseSite = false;
    public static String  m_strW3wText = "";
    public static int m_nDimenValue = 0;


    public int m_nScreenWidth = 0;
    public int m_nScreenHeight = 0;
    public int m_nMapWidth = 0;
    public int m_nMapHeight = 0;

    public boolean m_bTwoTouchMode = false;
    public float m_fCenterX = 0.0f;
    public float m_fCenterY = 0.0f;
    private MediaPlayer mpIntro = null;
    private boolean m_bIsZooming = false;

    private ByteArrayOutputStream m_bufRouteData;
    private boolean m_bLocalRpResult;

    // 길찾기 결과에 이벤트 처리를 위한 콜백.
    private RouteListenerCallback m_findPathDataListener = null;

    public RouteListenerCallback getRouteListenerCallback() {
        return m_findPathDataListener;
    }

    public void setRouteListenerCallback(RouteListenerCallback _callback) {
        m_findPathDataListener = _callback;
    }

    /**
     * Layer type codes for the main map, 15 entries, kept index-aligned with m_bMainMapObjVisible;
     * for example index 8 holds type 0, which setMainMapDrawCarvatar toggles, and index 12 holds
     * type 20, which updateDrawPoiObj toggles.
     */
    public int[] m_MainMapObjType = {3, 5, 6, 7, 10, 4, 12, 13, 0, 15, 8, 17, 20, 16, 9};

    /**
     * Visibility for the 15 main map layers; the setMainMapOption variants overwrite most entries
     * and then send the whole array, so any entry a call skips keeps the value left by an earlier
     * call.
     */
    private boolean[] m_bMainMapObjVisible = {false, true, true, true, false, true, false, true, true, false, false, false, false, true, true};

    /**
     * Twelve summary-map layer types paired with m_bMapSummaryObjVisible; the same pair is also
     * sent to the main map by setMapSummaryOptionForMainMap.
     */
    private int[] m_MapSummaryObjType = {7, 0, 1, 5, 6, 3, 2, 4, 11, 12, 8, 16};

    private boolean[] m_bMapSummaryObjVisible = {false, false, true, true, true, false, true, false, false, false, true, true};

    private int[] m_MapObjType = {7, 0, 1, 5, 6, 3, 2, 4, 11, 12, 16};

    private boolean[] m_bMapObjVisible = {false, false, true, true, true, false, false, false, false, false, true};

    /**
     * Twelve sub-map layer types paired with m_bMapSubObjVisible; index 0 (type 7) and index 11
     * (type 9) are toggled against each other by the sub-map option methods.
     */
    private int[] m_MapSubObjType = {7, 0, 1, 5, 6, 3, 4, 11, 12, 8, 16, 9};

    private boolean[] m_bMapSubObjVisible = {false, false, true, true, true, false, false, false, false, true, true, false};

    //////////////////////////////////////////////
    // Route display Local Map
    //
    //////////////////////////////////////////////
    // 좌측 종(Bell) 모양 SDI 리스트.
    public static int[] SDI_IMG_LIST = {
            R.drawable.c_0,  // mobile
            R.drawable.c_0,  //  "100KM/H"
            R.drawable.c_0,  //  "80KM/H"
            R.drawable.c_11,  //  "200BLSD",
            R.drawable.c_4,  //  "400BLSD",
            R.drawable.c_2,  //  "500BLSD",
            R.drawable.c_8,  //  "50KM/H",
            R.drawable.c_0,  //  "600BLSD",
            R.drawable.c_7,  //  "60KM/H"
            R.drawable.c_m_0,  //  "700MTSD",
            R.drawable.c_9,  //  "800BLSD",
            R.drawable.c_9,  //  "900BLSD",
            R.drawable.c_12,  //  "RLL"
            R.drawable.c_3,  //  "600MTSD",
            R.drawable.c_1, R.drawable.c_1, R.drawable.c_1, R.drawable.c_1, R.drawable.c_1, R.drawable.c_1,
            R.drawable.c_1, R.drawable.c_1, R.drawable.c_1, R.drawable.c_1, R.drawable.c_1, R.drawable.c_1,
            R.drawable.c_1, R.drawable.c_1, R.drawable.c_1, R.drawable.c_1, R.drawable.c_1, R.drawable.c_1,
            R.drawable.c_1, R.drawable.c_1, R.drawable.c_1, R.drawable.c_1
    };


    /**
     * 41 drawables indexed by the same code as SDI_ATTR_LIST_FOR_AUTO, which also has 41 entries;
     * a code at or above 41 would be out of range for both tables.
     */
    public static int[] SDI_IMG_LIST_FOR_AUTO = {
            R.drawable.c_1_pnd,  //mobile
            R.drawable.c_1_pnd,  // "100KM/H"
            R.drawable.c_2_pnd,  // "80KM/H"
            R.drawable.c_3_pnd,  // "200BLSD",
            R.drawable.c_4_pnd,  // "400BLSD",
            R.drawable.c_5_pnd,  // "500BLSD",
            R.drawable.c_6_pnd,  // "50KM/H",
            R.drawable.c_7_pnd,  // "600BLSD",
            R.drawable.c_8_pnd,  // "60KM/H"
            R.drawable.c_m_0,  // "700MTSD",
            R.drawable.c_10_pnd,  // "800BLSD",
            R.drawable.c_11_pnd,  // "900BLSD",
            R.drawable.c_12_pnd,  // "RLL"
            R.drawable.c_13_pnd,  // "600MTSD",
            R.drawable.c_14_pnd,
            R.drawable.c_15_pnd,
            R.drawable.c_16_pnd,
            R.drawable.c_17_pnd,
            R.drawable.c_18_pnd,
            R.drawable.c_19_pnd,
            R.drawable.c_1_pnd, R.drawable.c_1_pnd, R.drawable.c_1_pnd, R.drawable.c_1_pnd, R.drawable.c_1_pnd,
            R.drawable.c_1_pnd, R.drawable.c_1_pnd, R.drawable.c_1_pnd, R.drawable.c_1_pnd, R.drawable.c_1_pnd,
            R.drawable.c_30_pnd,
            R.drawable.c_31_pnd,
            R.drawable.c_32_pnd,
            R.drawable.c_33_pnd,
            R.drawable.c_34_pnd,
            R.drawable.c_35_pnd,
            R.drawable.c_36_pnd,
            R.drawable.c_37_pnd,
            R.drawable.c_38_pnd,
            R.drawable.c_39_pnd,
            R.drawable.c_40_pnd
    };



    /**
     * Same 41-slot layout as SDI_IMG_LIST_FOR_AUTO; only indexes 7, 13, 16 to 19, 32 and 34 switch
     * to the _eng drawables, so both tables can be indexed by the same code.
     */
    public static int[] SDI_IMG_LIST_FOR_AUTO_ENG = {
            R.drawable.c_1_pnd ,  // mobile
            R.drawable.c_1_pnd,  // "100KM/H"
            R.drawable.c_2_pnd,  // "80KM/H"
            R.drawable.c_3_pnd,  // "200BLSD",
            R.drawable.c_4_pnd,  // "400BLSD",
            R.drawable.c_5_pnd,  // "500BLSD",
            R.drawable.c_6_pnd,  // "50KM/H",
            R.drawable.c_7_pnd_eng,  // "600BLSD",
            R.drawable.c_8_pnd,  // "60KM/H"
            R.drawable.c_m_0,  // "700MTSD",
            R.drawable.c_10_pnd,  // "800BLSD",
            R.drawable.c_11_pnd,  // "900BLSD",
            R.drawable.c_12_pnd,  // "RLL"
            R.drawable.c_13_pnd_eng,  // "600MTSD",
            R.drawable.c_14_pnd,
            R.drawable.c_15_pnd,
            R.drawable.c_16_pnd_eng,
            R.drawable.c_17_pnd_eng,
            R.drawable.c_18_pnd_eng,
            R.drawable.c_19_pnd_eng,
            R.drawable.c_1_pnd, R.drawable.c_1_pnd, R.drawable.c_1_pnd, R.drawable.c_1_pnd, R.drawable.c_1_pnd,
            R.drawable.c_1_pnd, R.drawable.c_1_pnd, R.drawable.c_1_pnd, R.drawable.c_1_pnd, R.drawable.c_1_pnd,
            R.drawable.c_30_pnd,
            R.drawable.c_31_pnd,
            R.drawable.c_32_pnd_eng,
            R.drawable.c_33_pnd,
            R.drawable.c_34_pnd_eng,
            R.drawable.c_35_pnd,
            R.drawable.c_36_pnd,
            R.drawable.c_37_pnd,
            R.drawable.c_38_pnd,
            R.drawable.c_39_pnd,
            R.drawable.c_40_pnd
    };



    /**
     * SDI kind values stored in the attribute tables below; the tables hold these small ints, not
     * drawable IDs.
     */
    public static final int SDI_TYPE_1 = 1; // 속도단속 카메라
    public static final int SDI_TYPE_2 = 2; // 구간단속 카메라
    public static final int SDI_TYPE_3 = 3; // 신호 위반 단속
    public static final int SDI_TYPE_4 = 4; // 음성만
    public static final int SDI_TYPE_5 = 5; // 회전 금지 단속

    /**
     * 36 entries, matching the 36 drawables of SDI_IMG_LIST entry for entry, so one code indexes
     * both the image and its kind.
     */
    public static int[] SDI_ATTR_LIST = {
            SDI_TYPE_1,   // mobile
            SDI_TYPE_1,   //  "100KM/H"
            SDI_TYPE_1,   //  "80KM/H"
            SDI_TYPE_2,   //  "200BLSD",
            SDI_TYPE_2,   //  "400BLSD",
            SDI_TYPE_3,   //  "500BLSD",
            SDI_TYPE_4,   //  "50KM/H",
            SDI_TYPE_4,   //  "600BLSD",
            SDI_TYPE_4,   //  "60KM/H"
            SDI_TYPE_1,   //  "700MTSD",
            SDI_TYPE_4,   //  "800BLSD",
            SDI_TYPE_4,   //  "900BLSD",
            SDI_TYPE_4,   //  "RLL"
            SDI_TYPE_4,   //  "600MTSD",
            SDI_TYPE_2,
            SDI_TYPE_4,
            SDI_TYPE_5,
            SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4,
            SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4,
            SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4
    };

    /**
     * Auto-build attribute table with 41 entries, matching SDI_IMG_LIST_FOR_AUTO; it differs from
     * SDI_ATTR_LIST at index 2 and adds indexes 30 to 40.
     */
    public static int[] SDI_ATTR_LIST_FOR_AUTO = {
            SDI_TYPE_1,   //mobile
            SDI_TYPE_1,   //  "100KM/H"
            SDI_TYPE_4,   //  "80KM/H"
            SDI_TYPE_2,   //  "200BLSD",
            SDI_TYPE_2,   //  "400BLSD",
            SDI_TYPE_3,   //  "500BLSD",
            SDI_TYPE_4,   //  "50KM/H",
            SDI_TYPE_4,   //  "600BLSD",
            SDI_TYPE_4,   //  "60KM/H"
            SDI_TYPE_1,   //  "700MTSD",
            SDI_TYPE_4,   //  "800BLSD",
            SDI_TYPE_4,   //  "900BLSD",
            SDI_TYPE_4,   //  "RLL"
            SDI_TYPE_4,   //  "600MTSD",
            SDI_TYPE_2,
            SDI_TYPE_4,
            SDI_TYPE_5,
            SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4,
            SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4, SDI_TYPE_4,
            SDI_TYPE_5, SDI_TYPE_5, SDI_TYPE_5, SDI_TYPE_5, SDI_TYPE_5, SDI_TYPE_5, SDI_TYPE_5, SDI_TYPE_5,
            SDI_TYPE_1, SDI_TYPE_1, SDI_TYPE_1
    };

    /**
     * Turns multisampling and alpha off for service types 7, 10, 13, 14, 15 and 17, then returns
     * the same shared config object; the change is written into that object, so once one of those
     * types has made this call the two values stay 0 on later calls even if the service type
     * changes.
     */
    public FatosMapEGLConfig GetEGLConfig() {
        getRoutePathInfo();
        switch (PathPointInfo.m_nServiceType) {
            case 7:
            case 10:
            case 13:
            case 14:
            case 15:
            case 17:
                m_EglConfig.multisample = 0;
                m_EglConfig.alpha = 0;
                break;
        }
        return m_EglConfig;
    }

    /**
     * Declared below its first use in GetEGLConfig, which works because field initializers run
     * when the object is built, before any method can be called.
     */
    private FatosMapEGLConfig m_EglConfig = new FatosMapEGLConfig();

    private int m_nSelRouteIdx = 0;
    private int m_nSelRouteOption = 0;
    private int m_nSelRouteFeeOption = 0;
    /**
     * Initial label for the route-select button; setM_nSelRouteOption replaces it with a resource
     * string as soon as an option is applied.
     */
    private String m_nSelRouteInfoName = "추천1";
    private int m_nSelRouteColorInfo = R.color.fmp_route_option_1;

    /* 복수경로 관련 */
    public int[] m_arSelectRouteOption = new int[MAX_ROUTE_OPTION];
    /**
     * Both arrays hold one slot per alternative route, sized by MAX_ROUTE_OPTION (4), so valid
     * indexes are 0 to 3.
     */
    public int[] m_arSelectRouteFeeOption = new int[MAX_ROUTE_OPTION];

    // FatosAuto variables.
    private String m_strFatosAutoStroagePath;
    private String m_strFatosAutoNandPath;

    private String m_strSerialKey = "YOUR_SERIAL_KEY";
    /**
     * Indexed by m_nDefaultLanguage in updateLanguage; the ten entries cover indexes 0 to 9, and
     * any other index throws ArrayIndexOutOfBoundsException there.
     */
    public static final String[] LOCALE_NAME_LIST = {"ko", "en", "de", "fr", "nl", "zh", "ja", "vi", "th", "in"};

    public static final int MAX_VIA_COUNT = 30;
    /**
     * Working list of route positions: onCreate clears it, loadRoutePositionList and
     * loadRoutePositionListVol2 refill it in place, and setM_PosList swaps in another list object
     * entirely.
     */
    private List<RoutePosition> m_PosList = new LinkedList<RoutePosition>();
    private List<RoutePosition> m_PosListTemp = new LinkedList<RoutePosition>();

    /**
     * Retrieve temporary/sub route position list.
     */
    public List<RoutePosition> getM_PosListTemp() {
        return m_PosListTemp;
    }

    /**
     * Retrieve route positions include start/goal points.
     */
    public List<RoutePosition> getM_PosList() {
        return m_PosList;
    }

    /**
     * Set route position for route guidance.
     */
    public void setM_PosList(List<RoutePosition> pos) {
        // Replaces the list reference, so a list obtained from getM_PosList before this call no
        // longer reflects the route, and the save methods then serialize the new list.
        this.m_PosList = pos;
    }

    private String m_strLastRpResult;

    public String getM_strLastRpResult() {
        return m_strLastRpResult;
    }

    /**
     * Maps the route service code to a one-letter tag (1 to L, 2 to F, 11 to D, 12 to T, 14 to K,
     * 25 to R, anything else to N), then re-applies the current route option so the non-commercial
     * button label picks up the tag; with -1 the tag becomes L only for a local result, and a
     * non-local -1 leaves both tag and label as they were. Example: nRouteService 12 sets T, and
     * option 2 then labels the button with summary string 2 followed by (T).
     */
    public void setM_nLastRpResult(int nRouteService, boolean bLocal) {
        if (-1 == nRouteService) {
            if (bLocal) {
                m_strLastRpResult = "L";
                setM_nSelRouteOption(m_nSelRouteOption);
            }
        } else {
            switch (nRouteService) {
                case 1:
                    m_strLastRpResult = "L";
                    break;
                case 2:
                    m_strLastRpResult = "F";
                    break;
                case 11:
                    m_strLastRpResult = "D";
                    break;
                case 12:
                    m_strLastRpResult = "T";
                    break;
                case 14:
                    m_strLastRpResult = "K";
                    break;
                case 25:
                    m_strLastRpResult = "R";
                    break;
                default:
                    m_strLastRpResult = "N";
                    break;
            }
            setM_nSelRouteOption(m_nSelRouteOption);
        }
    }

    /**
     * Last location event received, kept separately from mLocation, which is set through
     * setLocation.
     */
    private Location m_LastLocationEvent = null;

    /**
     * Retrieve last location event received.
     */
    public Location getLastLocationEvent() {
        return m_LastLocationEvent;
    }

    /**
     * Set last location event received.
     */
    public void setLastLocationEvent(Location location) {
        m_LastLocationEvent = location;
    }

    private UpdateManager m_UpdateManager;

    public UpdateManager getM_UpdateManager() {
        return m_UpdateManager;
    }

    /**
     * 경로선택 버튼에 표시될 색을 반환한다.
     */
    public int getM_nSelRouteColorInfo() {
        return m_nSelRouteColorInfo;
    }

    public void setM_nSelRouteColorInfo(int m_nSelRouteColorInfo) {
        this.m_nSelRouteColorInfo = m_nSelRouteColorInfo;
    }

    /**
     * 경로선택 버튼에 표시될 경로명을 반환한다.
     */
    public String getM_nSelRouteInfoName() {
        return m_nSelRouteInfoName;
    }

    public void setM_nSelRouteInfoName(String nSelRouteInfoName) {
        m_nSelRouteInfoName = nSelRouteInfoName;
    }

    /**
     * @return the m_strSerialKey
     */
    public String getM_strSerialKey() {
        return m_strSerialKey;
    }

    /**
     * @param mStrSerialKey the m_strSerialKey to set
     */
    public void setM_strSerialKey(String mStrSerialKey) {
        m_strSerialKey = mStrSerialKey;
    }

    public void setFatosAutoStroagePath(String strPath) {
        m_strFatosAutoStroagePath = strPath;
    }

    public String getFatosAutoStroagePath() {
        return m_strFatosAutoStroagePath;
    }

    public void setFatosAutoNandPath(String strPath) {
        m_strFatosAutoNandPath = strPath;
    }

    public String getFatosAutoNandPath() {
        return m_strFatosAutoNandPath;
    }

    /**
     * With no route, starts the native guidance call that needs none. With a route, non-auto
     * builds on service type 31 apply the selection to the route guidance data first and start
     * native guidance only outside simulation mode, then return; every other case starts guidance
     * at the selected index before applying the selection to the route guidance data.
     */
    public void startAutoRouteGudiance() {
        // 길찾기에 성공한 경로가 있으면 경로 안내 시작
        if (NativeNavi.nativeIsRoute()){
            if(!FatosBuildConfig.buildFATOSauto) {
                getRoutePathInfo();
                if (PathPointInfo.m_nServiceType == 31) {
                    rgData().applySelectRoute(getM_nSelRouteIdx());
                    if (NativeNavi.nativeIsSimulationMode() == false) {
                        NativeNavi.nativeStartRouteGuidanceIndex(getM_nSelRouteIdx());
                        NativeNavi.nativeStartRouteGuidance();
                    }
                    return;
                }
            }
            // 길안내 시작 전에 SDI 리스트 초기화
            NativeNavi.nativeStartRouteGuidanceIndex(getM_nSelRouteIdx());
            // 길안내 transition 음성 선택하게끔
            rgData().applySelectRoute(getM_nSelRouteIdx());
        }else {
            NativeNavi.nativeStartAndoGuidance();
        }
    }

    /**
     * 선택된 경로의 인덱스를 반환한다.
     */
    public int getM_nSelRouteIdx() {
        return m_nSelRouteIdx;
    }

    public void setM_nSelRouteIdx(int m_nSelRouteIdx) {
        this.m_nSelRouteIdx = m_nSelRouteIdx;
    }

    public int getM_nSelRouteOption() {
        return m_nSelRouteOption;
    }

    /**
     * Options are single bit values: 1, 2, 4, 8, 16 and 32 map to summary strings 1 to 6 and route
     * colours 1 to 6, and any other value, including 0 or a combination such as 3, falls back to
     * string 1 and colour 1 while the raw value is still stored. Non-commercial builds append the
     * last result tag in parentheses; before setM_nLastRpResult has run the tag is null, which
     * Java string concatenation turns into the text null.
     */
    public void setM_nSelRouteOption(int m_nSelRouteOption) {
        this.m_nSelRouteOption = m_nSelRouteOption;

        switch (m_nSelRouteOption) {
            case 1:
                if(FatosBuildConfig.isCommercialBuild()){
                    setM_nSelRouteInfoName(getResources().getString(R.string.fmp_txt_setting_route_option_summary_1));
                }else{
                    setM_nSelRouteInfoName(getResources().getString(R.string.fmp_txt_setting_route_option_summary_1) + "(" + getM_strLastRpResult() + ")");
                }
                setM_nSelRouteColorInfo(R.color.fmp_route_option_1);
                break;
            case 2:
                if(FatosBuildConfig.isCommercialBuild()){
                    setM_nSelRouteInfoName(getResources().getString(R.string.fmp_txt_setting_route_option_summary_2));
                }else{
                    setM_nSelRouteInfoName(getResources().getString(R.string.fmp_txt_setting_route_option_summary_2) + "(" + getM_strLastRpResult() + ")");
                }
                setM_nSelRouteColorInfo(R.color.fmp_route_option_2);
                break;
            case 4:
                if(FatosBuildConfig.isCommercialBuild()){
                    setM_nSelRouteInfoName(getResources().getString(R.string.fmp_txt_setting_route_option_summary_3));
                }else{
                    setM_nSelRouteInfoName(getResources().getString(R.string.fmp_txt_setting_route_option_summary_3) + "(" + getM_strLastRpResult() + ")");
                }
                setM_nSelRouteColorInfo(R.color.fmp_route_option_3);
                break;
            case 8:
                if(FatosBuildConfig.isCommercialBuild()){
                    setM_nSelRouteInfoName(getResources().getString(R.string.fmp_txt_setting_route_option_summary_4));
                }else{
                    setM_nSelRouteInfoName(getResources().getString(R.string.fmp_txt_setting_route_option_summary_4) + "(" + getM_strLastRpResult() + ")");
                }
                setM_nSelRouteColorInfo(R.color.fmp_route_option_4);
                break;
            case 16:
                if(FatosBuildConfig.isCommercialBuild()){
                    setM_nSelRouteInfoName(getResources().getString(R.string.fmp_txt_setting_route_option_summary_5));
                }else{
                    setM_nSelRouteInfoName(getResources().getString(R.string.fmp_txt_setting_route_option_summary_5) + "(" + getM_strLastRpResult() + ")");
                }
                setM_nSelRouteColorInfo(R.color.fmp_route_option_5);
                break;
            case 32:
                if(FatosBuildConfig.isCommercialBuild()){
                    setM_nSelRouteInfoName(getResources().getString(R.string.fmp_txt_setting_route_option_summary_6));
                }else{
                    setM_nSelRouteInfoName(getResources().getString(R.string.fmp_txt_setting_route_option_summary_6) + "(" + getM_strLastRpResult() + ")");
                }
                setM_nSelRouteColorInfo(R.color.fmp_route_option_6);
                break;
            default:
                if(FatosBuildConfig.isCommercialBuild()){
                    setM_nSelRouteInfoName(getResources().getString(R.string.fmp_txt_setting_route_option_summary_1));
                }else{
                    setM_nSelRouteInfoName(getResources().getString(R.string.fmp_txt_setting_route_option_summary_1) + "(" + getM_strLastRpResult() + ")");
                }
                setM_nSelRouteColorInfo(R.color.fmp_route_option_1);
                break;
        }
    }

    public int getM_nSelRouteFeeOption() {
        return m_nSelRouteFeeOption;
    }

    public void setM_nSelRouteFeeOption(int m_nSelRouteFeeOption) {
        this.m_nSelRouteFeeOption = m_nSelRouteFeeOption;
    }

    /**
     * Static so every holder of the application sees the same flag; only the resumed and stopped
     * callbacks change it.
     */
    private static boolean isTripReportActivityVisible = false;
    private static final String FATOS_APP_TAG = "MyApp";
    private static final String KEY_APP_CRASHED = "KEY_APP_CRASHED";

    public boolean isTripReportActivityVisible() {
        return isTripReportActivityVisible;
    }

    /**
     * MultiDex.install must run here, before onCreate, so classes kept in secondary dex files can
     * load on platforms without native multidex support.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Stays true between pause and stop, so a trip screen that is paused but still visible
        // counts as visible.
        if (activity instanceof AMapTripInfoActivity)
            isTripReportActivityVisible = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Cleared on stop, not on pause, matching the point where the screen is no longer visible.
        if (activity instanceof AMapTripInfoActivity) {
            isTripReportActivityVisible = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * View 동작이 빠르게 실행되는것 방지해주는 클래스.
     */
    public static class MultiClickPreventer {
        /**
         * Length of the window, in milliseconds, during which a view stays non-clickable after a
         * tap.
         */
        private static final long DELAY_IN_MS = 500;

        /**
         * Disables the view and posts a task that re-enables it after 500 ms; a view that is
         * already non-clickable returns early, so a second tap inside the window schedules no
         * second task.
         */
        public static void preventMultiClick(final View view) {
            if (!view.isClickable()) {
                return;
            }
            view.setClickable(false);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setClickable(true);
                }
            }, DELAY_IN_MS);
        }
    }


    /**
     *  현재 프로세스 실행 여부를 얻어오는 함수
     */
    public static boolean isRunningProcess(Context context, String strPkgName)
    {
        // Walks the running process list and returns true on the first process whose name equals
        // strPkgName exactly; a process named with a colon suffix after the package name does not
        // match.
        boolean bRet = false;
        ActivityManager actMng = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = actMng.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo rap : list)
        {
            if(rap.processName.equals(strPkgName))
            {
                bRet = true;
                break;
            }
        }

        return bRet;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so everything below, including the storage helpers that
        // use m_Context, already has it.
        m_Context = this;
        super.onCreate();

        // Creates the native navigation interface first because the native calls below depend on
        // it; onTerminate releases it.
        NaviInterface.CreateInstance(this);

        FatosSiteManager siteManager = new FatosSiteManager((ANaviApplication) getApplicationContext(), this);
        NativeNavi.nativeSetAppID(getPackageName());


        // Regular builds let the site manager pick the service type itself; custom builds set it
        // only when PathPointInfo already holds a non-empty API key, and otherwise keep the
        // current service type.
        if(!FatosBuildConfig.build_custom) {
            siteManager.setM_nServiceType();
        }else {
            getRoutePathInfo();
            if(!TextUtils.isEmpty(PathPointInfo.m_strAPIKEY))
                siteManager.setM_nServiceTypeWithAPIKEY();
        }
        siteManager.CheckExternalSDKVersion();

        // Starts each process with an empty route, so a stale position list never survives into a
        // new run; saved lists come back only through the load methods.
        if (m_PosList != null) {
            m_PosList.clear();
        }

        registerActivityLifecycleCallbacks(this);

        // Remember a crash before handing it to the default handler.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The crash flag is written with commit and then the previous handler is called, so the
        // platform's normal crash handling still runs. With no previous handler, the thread just
        // ends.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable exception) {
                getSharedPreferences(FATOS_APP_TAG, MODE_PRIVATE)
                        .edit()
                        .putBoolean(KEY_APP_CRASHED, true)
                        .commit();
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, exception);
                }
            }
        });

        // Lets the app's screens show over the keyguard from start-up.
        ActivityHelper.setDismissKeyguard(m_Context);
        // SC config.
        if(!FatosBuildConfig.buildExternalSDKVersion)
            AMapSCConfig.create(this,800,1280,1.0,0);
        else
            AMapSCConfig.create(this,720,1280,2.0,0);
        // The create call just above is the one that makes getInstance usable; regular builds pass
        // 800x1280 with scale 1.0, external SDK builds 720x1280 with scale 2.0.
        AMapSCConfig.getInstance().setDebug(false);


        m_UpdateManager = new UpdateManager(m_Context);

        // Both paths end in a slash because createTrip and saveTrip hand them to AMapUtil together
        // with bare file names; the temp folder holds the recording file and the other folder
        // holds finished copies.
        m_strTripTempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/Trip/Temp/";
        m_strTripPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/Trip/";

        AMapLog.e(TAG, "#### ANaviApplication onCreate()");
    }

    public void createRoute() {
        // Builds the Route API object once and keeps it; getRouteApiInstance returns null until
        // this has been called.
        if (m_routeApi == null) {
            m_routeApi = new Route(mApiKey, getApplicationContext());
        }
    }

    /** The notification of the drive screens; tapping it opens the main screen. */
    public void createFatosNoti() {
        // Stores the handler so getNotiHandler returns it; getNotiHandler returns null until this
        // method has run.
        m_FatosNotiHandler = FTNotiHandler.getInstance(this);
        m_FatosNotiHandler.createFatosNotification(this, new Intent(this, AMapMainActivity.class));
    }

    /** 메인지도에 표출될 Layer들의 visible 속성을 일괄로 결정한다. */
    public void setMainMapOption(boolean bDrawStartImg, boolean bDrawGoalImg, boolean bDrawPinImg, boolean bDrawEVWare) {
        // Index 0 is always forced off and index 4 is reset to off here; index 4 is turned back on
        // below only when the setting check is reached and m_nOilInfo is 4.
        m_bMainMapObjVisible[0] = false;
        m_bMainMapObjVisible[1] = bDrawStartImg;
        m_bMainMapObjVisible[2] = bDrawGoalImg;
        m_bMainMapObjVisible[3] = bDrawPinImg;
        m_bMainMapObjVisible[4] = false;

        // Only the first matching branch applies: type 8 turns index 5 off, type 18 turns index 11
        // on, types 20, 23 and 29 turn index 12 on, and only when none of these match does
        // m_nOilInfo 4 turn index 4 on; entries 5, 11 and 12 are never reset here, so they keep
        // any value from earlier calls.
        getRoutePathInfo();
        if (PathPointInfo.m_nServiceType == 8) {
            m_bMainMapObjVisible[5] = false;
        } else if (PathPointInfo.m_nServiceType == 18) {
            m_bMainMapObjVisible[11] = true;
        } else if (PathPointInfo.m_nServiceType == 20
                || PathPointInfo.m_nServiceType == 23) {
            m_bMainMapObjVisible[12] = true;
        } else if (PathPointInfo.m_nServiceType == 29) {
            m_bMainMapObjVisible[12] = true;
        } else if (getAppSettingInfo().m_nOilInfo == 4) {
            m_bMainMapObjVisible[4] = true;
        }

        // Indexes 7 and 10 always follow the goal flag, so hiding the goal also hides those two
        // layers.
        m_bMainMapObjVisible[7] = m_bMainMapObjVisible[2];
        m_bMainMapObjVisible[10] = m_bMainMapObjVisible[2];
        m_bMainMapObjVisible[13] = true;

        // Index 14 is forced off here; only setMainMapOptionW3W can turn it on.
        m_bMainMapObjVisible[14] = false;

        NativeNavi.nativeMapSetVisible(m_MapHandle, m_MainMapObjType, m_bMainMapObjVisible);
    }

    /** 메인지도의 경로선 관련 Layer들의 visible 속성을 일괄로 결정한다. */
    public void setMainMapDrawLine(boolean bDrawLine) {

        // Shows or hides the three route-line layer types together, leaving the main visibility
        // array untouched.
        int nObjType[] = {1, 3, 4};
        boolean bObjVisible[] = {bDrawLine, bDrawLine, bDrawLine};

        NativeNavi.nativeMapSetVisible(m_MapHandle, nObjType, bObjVisible);
    }

    public void setTbtShowAndHide(boolean bDrawTbt) {

        // Uses layer types 4 and 3, which are also two of the three types set by
        // setMainMapDrawLine, so hiding the turn display also hides those line layers until one of
        // the two methods turns them back on.
        int nObjType[] = {4, 3};
        boolean bObjVisible[] = {bDrawTbt, bDrawTbt};

        NativeNavi.nativeMapSetVisible(m_MapHandle, nObjType, bObjVisible);
    }



    /**
     * Same as the four-argument version plus the carvatar at index 8, except that service type 18
     * gets no branch of its own and falls through to the m_nOilInfo check.
     */
    public void setMainMapOption(boolean bDrawStartImg, boolean bDrawGoalImg, boolean bDrawPinImg, boolean bDrawEVWare, boolean bDrawCarvatar) {
        m_bMainMapObjVisible[0] = false;
        m_bMainMapObjVisible[1] = bDrawStartImg;
        m_bMainMapObjVisible[2] = bDrawGoalImg;
        m_bMainMapObjVisible[3] = bDrawPinImg;
        m_bMainMapObjVisible[4] = false;

        getRoutePathInfo();
        if (PathPointInfo.m_nServiceType == 8) {
            m_bMainMapObjVisible[5] = false;
        } else if (PathPointInfo.m_nServiceType == 20
                || PathPointInfo.m_nServiceType == 23) {
            m_bMainMapObjVisible[12] = true;
        } else if (PathPointInfo.m_nServiceType == 29) {
            m_bMainMapObjVisible[12] = true;
        } else if (getAppSettingInfo().m_nOilInfo == 4) {
            m_bMainMapObjVisible[4] = true;
        }

        m_bMainMapObjVisible[7] = m_bMainMapObjVisible[2];
        m_bMainMapObjVisible[8] = bDrawCarvatar;
        m_bMainMapObjVisible[10] = m_bMainMapObjVisible[2];
        m_bMainMapObjVisible[13] = true;

        m_bMainMapObjVisible[14] = false;

        NativeNavi.nativeMapSetVisible(m_MapHandle, m_MainMapObjType, m_bMainMapObjVisible);
    }

    /**
     * Same as the five-argument version except that index 14 is set to the opposite of the pin
     * flag, so hiding the pin shows the type 19 layer instead.
     */
    public void setMainMapOptionW3W(boolean bDrawStartImg, boolean bDrawGoalImg, boolean bDrawPinImg, boolean bDrawEVWare, boolean bDrawCarvatar) {
        m_bMainMapObjVisible[0] = false;
        m_bMainMapObjVisible[1] = bDrawStartImg;
        m_bMainMapObjVisible[2] = bDrawGoalImg;
        m_bMainMapObjVisible[3] = bDrawPinImg;
        m_bMainMapObjVisible[4] = false;

        getRoutePathInfo();
        if (PathPointInfo.m_nServiceType == 8) {
            m_bMainMapObjVisible[5] = false;
        } else if (PathPointInfo.m_nServiceType == 20
                || PathPointInfo.m_nServiceType == 23) {
            m_bMainMapObjVisible[12] = true;
        } else if (PathPointInfo.m_nServiceType == 29) {
            m_bMainMapObjVisible[12] = true;
        } else if (getAppSettingInfo().m_nOilInfo == 4) {
            m_bMainMapObjVisible[4] = true;
        }

        m_bMainMapObjVisible[7] = m_bMainMapObjVisible[2];
        m_bMainMapObjVisible[8] = bDrawCarvatar;
        m_bMainMapObjVisible[10] = m_bMainMapObjVisible[2];
        m_bMainMapObjVisible[13] = true;

        m_bMainMapObjVisible[14] = !bDrawPinImg;


        NativeNavi.nativeMapSetVisible(m_MapHandle, m_MainMapObjType, m_bMainMapObjVisible);
    }
    /**
     * Like the five-argument version, but index 13 follows bDrawMajorRoad instead of being forced
     * on.
     */
    public void setMainMapOption(boolean bDrawStartImg, boolean bDrawGoalImg, boolean bDrawPinImg, boolean bDrawEVWare, boolean bDrawCarvatar, boolean bDrawMajorRoad) {
        m_bMainMapObjVisible[0] = false;
        m_bMainMapObjVisible[1] = bDrawStartImg;
        m_bMainMapObjVisible[2] = bDrawGoalImg;
        m_bMainMapObjVisible[3] = bDrawPinImg;
        m_bMainMapObjVisible[4] = false;

        getRoutePathInfo();
        if (PathPointInfo.m_nServiceType == 8) {
            m_bMainMapObjVisible[5] = false;
        } else if (PathPointInfo.m_nServiceType == 20
                || PathPointInfo.m_nServiceType == 23) {
            m_bMainMapObjVisible[12] = true;
        } else if (PathPointInfo.m_nServiceType == 29) {
            m_bMainMapObjVisible[12] = true;
        } else if (getAppSettingInfo().m_nOilInfo == 4) {
            m_bMainMapObjVisible[4] = true;
        }

        m_bMainMapObjVisible[7] = m_bMainMapObjVisible[2];
        m_bMainMapObjVisible[8] = bDrawCarvatar;
        m_bMainMapObjVisible[10] = m_bMainMapObjVisible[2];
        m_bMainMapObjVisible[13] = bDrawMajorRoad;

        m_bMainMapObjVisible[14] = false;

        NativeNavi.nativeMapSetVisible(m_MapHandle, m_MainMapObjType, m_bMainMapObjVisible);
    }

    public void updateMainMapEvOption() {
        // Recomputes only index 4 from m_nOilInfo and resends the whole array, so every other
        // main-map entry keeps its last value.
        if (getAppSettingInfo().m_nOilInfo == 4) {
            m_bMainMapObjVisible[4] = true;
        } else {
            m_bMainMapObjVisible[4] = false;
        }
        NativeNavi.nativeMapSetVisible(m_MapHandle, m_MainMapObjType, m_bMainMapObjVisible);
    }

    /** 경로요약 화면 지도에 표출될 Layer들의 visible 속성을 일괄로 결정한다. */
    public void setMapSummaryOption() {
        // Sends the summary array as it stands; the summary option, trip option and main-map
        // summary methods change entries in it first.
        NativeNavi.nativeMapSetVisible(m_MapRouteSummaryHandle, m_MapSummaryObjType, m_bMapSummaryObjVisible);
    }

    /** 메인지도에 표출될 Layer들의 visible 속성을 일괄로 결정한다. */
    public void setMapSummaryOptionForMainMap(boolean bDrawRouteLineSelect) {
        // Writes into the shared summary array but sends it to the main map handle, so indexes 1
        // and 6 changed here also apply the next time the summary map itself is refreshed.
        m_bMapSummaryObjVisible[6] = bDrawRouteLineSelect;
        m_bMapSummaryObjVisible[1] = bDrawRouteLineSelect;
        NativeNavi.nativeMapSetVisible(m_MapHandle, m_MapSummaryObjType, m_bMapSummaryObjVisible);
    }

    public void setMapSummaryOption(boolean bDrawPinImg) {
        // Index 0 of the summary array carries the pin layer (type 7).
        m_bMapSummaryObjVisible[0] = bDrawPinImg;
        NativeNavi.nativeMapSetVisible(m_MapRouteSummaryHandle, m_MapSummaryObjType, m_bMapSummaryObjVisible);
    }

    /** Sub Map Option 지정 */
    public void setSubMapOption(boolean bDrawPinImg) {
        // Index 0 (type 7) and index 11 (type 9) are always set opposite to each other, so exactly
        // one of those two layers shows on the auto sub map.
        m_bMapSubObjVisible[0] = bDrawPinImg;
        m_bMapSubObjVisible[11] = !bDrawPinImg;
        NativeNavi.nativeMapSetVisible(m_MapautoSubMap, m_MapSubObjType, m_bMapSubObjVisible);
    }

    /**
     * Same toggle on the shared sub-map array, but sent to the main map handle, so the auto sub
     * map shows the change on its next refresh.
     */
    public void setSubMapOptionForMain(boolean bDrawPinImg) {
        m_bMapSubObjVisible[0] = bDrawPinImg;
        m_bMapSubObjVisible[11] = !bDrawPinImg;
        NativeNavi.nativeMapSetVisible(m_MapHandle, m_MapSubObjType, m_bMapSubObjVisible);
    }

    /**
     * Turns off both entries that the other sub-map calls keep opposite, hiding both layers at
     * once.
     */
    public void setSubMapDeletePin() {
        m_bMapSubObjVisible[0] = false;
        m_bMapSubObjVisible[11] = false;
        NativeNavi.nativeMapSetVisible(m_MapautoSubMap, m_MapSubObjType, m_bMapSubObjVisible);
    }

    /** Trip Option 지정 */
    public void setMapTripOption(boolean bDrawTripInfo) {
        // Index 8 of the summary array is layer type 11.
        m_bMapSummaryObjVisible[8] = bDrawTripInfo;
        NativeNavi.nativeMapSetVisible(m_MapRouteSummaryHandle, m_MapSummaryObjType, m_bMapSummaryObjVisible);
    }

    /** 목적지 리스트에서 선택된 경로탐색 결과의 버퍼 저장 */
    public void setRouteData(ByteArrayOutputStream bufRouteData, boolean bLocalResult) {
        // Keeps the caller's stream object itself, not a copy, so later writes to that stream
        // change what getRouteData returns.
        m_bufRouteData = bufRouteData;
        m_bLocalRpResult = bLocalResult;
    }

    /**
     * Recomputes the stored flag on each call instead of trusting the value from setRouteData:
     * hybrid builds always report local; otherwise m_nRouteComm 0 means local only when network
     * status is 0, 1 means server, 2 means local, and any other value keeps the flag from
     * setRouteData.
     */
    public boolean getRouteDataIsLocal() {
        if (FatosBuildConfig.buildLohimHybridMode) {
            m_bLocalRpResult = true;
        } else {
            // 오프라인 모드에 대한 처리
            switch (getAppSettingInfo().m_nRouteComm) {
                case 0:
                    if (AMapUtil.checkNetworkStatus(m_Context, false) == 0)
                        m_bLocalRpResult = true;
                    else
                        m_bLocalRpResult = false;
                    break;

                case 1:
                    m_bLocalRpResult = false;
                    break;

                case 2:
                    m_bLocalRpResult = true;
                    break;
            }
        }
        return m_bLocalRpResult;
    }

    public ByteArrayOutputStream getRouteData() {
        return m_bufRouteData;
    }

    /** 지도 Zoom 관련 플래그 */
    public void setZooming(boolean bZooming) {
        m_bIsZooming = bZooming;
    }

    public boolean isZooming() {
        return m_bIsZooming;
    }

    public void playIntroSnd() {
    }

    public void stopIntroSnd() {
    }

    public FTNotiHandler getNotiHandler() {
        return m_FatosNotiHandler;
    }

    public float getCurMapLevel() {
        return m_nCurMapLevel;
    }

    public Route getRouteApiInstance() {
        return m_routeApi;
    }

    /**
     * Returns the single static route path object; callers mostly use this call only before
     * reading static fields of PathPointInfo.
     */
    public static PathPointInfo getRoutePathInfo() {
        return m_RoutePathInfo;
    }

    public PoiPositionInfo getPoiPositionInfo() {
        return m_PoiPositionInfo;
    }

    public boolean m_bViewPoiPosition = false;                                // 주소및 검색, 현재위치, 최근경로, 즐겨찾기에서 지정한 위치를 지도에 표시하는 모드
    public boolean m_bStartPoiPosition = false;
    public boolean m_bStartSetMode = false;
    public boolean m_bUserActionListView = false;
    /**
     * Static so the tick survives across the screens that share the list view.
     */
    public static long m_uTickUserActionListView = 0;
    public boolean m_bAutoExtendList = false;

    // 외부호출
    private int m_nExternalCallMode = -1;
    /**
     * Set when an external caller hands over a destination, along with the external call mode and
     * route data stored in the fields below.
     */
    private boolean m_bExternalCallFatos = false;
    private poiDataItemDetailList m_ExternalRouteData = new poiDataItemDetailList();
    private DtoPoiInfo m_ExternalFATOSautoRouteData = new DtoPoiInfo();
    /**
     * Public counter with no accessor; callers read and write it directly.
     */
    public int m_nGoalRemainLinkLength = 0;

    private String m_strExternalRouteDatas;

    public String getM_strExternalRouteDatas() {
        return m_strExternalRouteDatas;
    }

    public void setM_strExternalRouteDatas(String strExternalRouteDatas) {
        this.m_strExternalRouteDatas = strExternalRouteDatas;
    }

    public int getM_nExternalCallMode() {
        return m_nExternalCallMode;
    }

    public void setM_nExternalCallMode(int m_nExternalCallMode) {
        this.m_nExternalCallMode = m_nExternalCallMode;
    }

    public boolean isM_bExternalCallFatos() {
        return m_bExternalCallFatos;
    }

    public void setM_bExternalCallFatos(boolean m_bExternalCallFatos) {
        this.m_bExternalCallFatos = m_bExternalCallFatos;
    }

    public poiDataItemDetailList getM_ExternalRouteData() {
        return m_ExternalRouteData;
    }

    public DtoPoiInfo getM_ExternalFATOSautoRouteData() {
        return m_ExternalFATOSautoRouteData;
    }

    public void setM_ExternalFATOSautoRouteData(DtoPoiInfo m_ExternalFATOSautoRouteData) {
        this.m_ExternalFATOSautoRouteData = m_ExternalFATOSautoRouteData;
    }

    public void setM_ExternalRouteData(poiDataItemDetailList m_ExternalRouteData) {
        this.m_ExternalRouteData = m_ExternalRouteData;
    }

    /**
     * ANaviApplication 클래스가 여러 Activite 간의 변수들과 함수들을 공존하기 위한 목적으로,
     * 모든 Activity 에서 이 클래스의 Instance 를 얻어오기 위한 함수.
     *
     * @param context
     */
    public static ANaviApplication getANaviApplication(Context context) {
        // Casts the application context, so it works from any activity or service of this app and
        // throws ClassCastException if given a context from another application class.
        return (ANaviApplication) context.getApplicationContext();
    }

    /**
     * 애플리케이션 전체에 적용할 Locale 을 반환.
     */
    public Locale getLocale() {
        return mLocale;
    }

    /**
     * 애플리케이션 전체에 적용할 Locale 을 설정.
     *
     * @param locale
     */
    public void setLocale(Locale locale) {
        mLocale = locale;
    }

    public Locale getFatosLocale() {
        return mFatosSetLocale;
    }

    public void setFatosLocale(Locale locale) {
        mFatosSetLocale = locale;
    }

    public float getMaxZoomLevel() {
        return mMaxZoomLevel;
    }

    public float getMinZoomLevel() {
        return mMinZoomLevel;
    }

    /**
     * 목적지 표시 줌 인하게 되면 계속 키우다가 줌 아웃하면 다시 작아진다.
     */
    public float getRightMapLevel() {
        return mfMapRightZoomLevel;
    }

    /**
     * 목적지 아이콘 커지는 최대 level 지정
     */
    public void setRightMapLevel(float fLevel) {
        mfMapRightZoomLevel = fLevel;
    }

    /**
     * 좌측 표시되는 아이콘의 현재 level 값.
     */
    public float getLeftMapLevel() {
        return mfMapLeftZoomLevel;
    }

    /**
     * Jumps straight to the level, making it also the target with a zero step, so the next
     * smoothAdjustLeftLevel call leaves the level in place.
     */
    public void setLeftMapLevel(float fLevel) {
        mfMapLeftZoomLevel = fLevel;
        mfMapLeftTargetZoomLevel = fLevel;
        mfMapLeftLevelStep = 0.0f;
    }

    public float getLeftTargetLevel() {
        return mfMapLeftTargetZoomLevel;
    }

    public float getRightTargetLevel() {
        return mfMapRightTargetZoomLevel;
    }

    /**
     * An upward move clamps at the max and a downward or equal one clamps at the min, then the
     * step is one thirtieth of the gap. Example after setMinMaxZoomLevel(0, 22): level 17, call
     * with 19 gives target 19 and step (19 - 17) / 30, about 0.067; call with 14 gives step (14 -
     * 17) / 30 = -0.1. Before setMinMaxZoomLevel both bounds are 0, so any upward target clamps to
     * 0.
     */
    public void setLeftTargetLevel(float fLevel) {
        if (mfMapLeftTargetZoomLevel < fLevel) {
            mfMapLeftTargetZoomLevel = fLevel;

            if (mMaxZoomLevel <= mfMapLeftTargetZoomLevel)
                mfMapLeftTargetZoomLevel = mMaxZoomLevel;

            if (mfMapLeftTargetZoomLevel - mfMapLeftZoomLevel > 0) {
                mfMapLeftLevelStep = (mfMapLeftTargetZoomLevel - mfMapLeftZoomLevel) / 30.0f;
            } else {
                mfMapLeftLevelStep = 0;
            }
        } else {
            mfMapLeftTargetZoomLevel = fLevel;
            if (mMinZoomLevel >= mfMapLeftTargetZoomLevel)
                mfMapLeftTargetZoomLevel = mMinZoomLevel;

            if (mfMapLeftZoomLevel - mfMapLeftTargetZoomLevel > 0) {
                mfMapLeftLevelStep = (mfMapLeftTargetZoomLevel - mfMapLeftZoomLevel) / 30.0f;
            } else {
                mfMapLeftLevelStep = 0;
            }
        }
    }

    public void setRightTargetLevel(float fLevel) {
        mfMapRightTargetZoomLevel = fLevel;
    }

    public float getLeftLevelStep() {
        return mfMapLeftLevelStep;
    }

    public float getRightLevelStep() {
        return mfMapRightLevelStep;
    }

    /**
     * 좌측표시 목적지 변경   장거리 들어서면 들어설수록 점점 작아진다.
     */
    public float smoothAdjustLeftLevel() {
        // Called once per frame: a positive step climbs until the level reaches or passes the
        // target and then snaps to it; a zero or negative step descends the same way. Example:
        // step 0.067 from 17 toward 19 takes about 30 calls, and the call after any overshoot sets
        // exactly 19.
        if (mfMapLeftLevelStep > 0) {
            if (mfMapLeftZoomLevel >= mfMapLeftTargetZoomLevel) {
                mfMapLeftZoomLevel = mfMapLeftTargetZoomLevel;
            } else {
                mfMapLeftZoomLevel += mfMapLeftLevelStep;
            }
        } else {
            if (mfMapLeftZoomLevel <= mfMapLeftTargetZoomLevel) {
                mfMapLeftZoomLevel = mfMapLeftTargetZoomLevel;
            } else {
                mfMapLeftZoomLevel += mfMapLeftLevelStep;
            }
        }
        return mfMapLeftZoomLevel;
    }

    /**
     * With mfMapRightLevelStep at its initial 0, each call takes the second branch: a level at or
     * below the target jumps straight to the target, and a level above it is left unchanged.
     */
    public float smoothAdjustRightLevel() {
        if (mfMapRightLevelStep > 0) {
            if (mfMapRightZoomLevel >= mfMapRightTargetZoomLevel) {
                mfMapRightZoomLevel = mfMapRightTargetZoomLevel;
            } else {
                mfMapRightZoomLevel += mfMapRightLevelStep;
            }
        } else {
            if (mfMapRightZoomLevel <= mfMapRightTargetZoomLevel) {
                mfMapRightZoomLevel = mfMapRightTargetZoomLevel;
            } else {
                mfMapRightZoomLevel += mfMapRightLevelStep;
            }
        }
        return mfMapRightZoomLevel;
    }

    public void setLeftMapZoomOut() {
        // Raises the target by one level, capped at the max, and sets a positive step only when
        // the target ends above the current level. Example: level 17, target 17, max 20 gives
        // target 18 and step 1/30, about 0.033.
        mfMapLeftTargetZoomLevel += 1.0f;
        if (mMaxZoomLevel <= mfMapLeftTargetZoomLevel)
            mfMapLeftTargetZoomLevel = mMaxZoomLevel;

        if (mfMapLeftTargetZoomLevel - mfMapLeftZoomLevel > 0) {
            mfMapLeftLevelStep = (mfMapLeftTargetZoomLevel - mfMapLeftZoomLevel) / 30.0f;
        } else {
            mfMapLeftLevelStep = 0;
        }
    }

    public void setLeftMapZoomIn() {
        // Lowers the target by one level, floored at the min; the step is negative, and 0 when the
        // target is not below the current level.
        mfMapLeftTargetZoomLevel -= 1.0f;
        if (mMinZoomLevel >= mfMapLeftTargetZoomLevel)
            mfMapLeftTargetZoomLevel = mMinZoomLevel;

        if (mfMapLeftZoomLevel - mfMapLeftTargetZoomLevel > 0) {
            mfMapLeftLevelStep = (mfMapLeftTargetZoomLevel - mfMapLeftZoomLevel) / 30.0f;
        } else {
            mfMapLeftLevelStep = 0;
        }
    }

    public void setRightMapZoomOut() {
        // Only moves the target; the right level catches up through smoothAdjustRightLevel.
        mfMapRightTargetZoomLevel += 1.0f;
        if (mMaxZoomLevel <= mfMapRightTargetZoomLevel)
            mfMapRightTargetZoomLevel = mMaxZoomLevel;
    }

    public void setRightMapZoomIn() {
        mfMapRightTargetZoomLevel -= 1.0f;
        if (mMinZoomLevel >= mfMapRightTargetZoomLevel)
            mfMapRightTargetZoomLevel = mMinZoomLevel;
    }

    /**
     * Keeps a margin of two levels inside the map's range and resets the right level and its
     * target together. Example: min 0 and max 22 give bounds 2 and 20 and a right level of 7.
     */
    public void setMinMaxZoomLevel(float min, float max) {
        mMinZoomLevel = min + 2.0f;
        mMaxZoomLevel = max - 2.0f;
        mfMapRightZoomLevel = max - 15.0f;
        mfMapRightTargetZoomLevel = mfMapRightZoomLevel;
    }

    public void setSimulateMode(boolean bSimul) {
        m_bSimulateMode = bSimul;
    }

    public boolean IsSimulateMode() {
        return m_bSimulateMode;
    }

    public void setManualReroute(boolean bManualReroute) {
        m_bManualReroute = bManualReroute;
    }

    public boolean IsManualReroute() {
        return m_bManualReroute;
    }

    public void setLocation(Location loc) {
        mLocation = loc;
    }

    public Location getLocation() {
        return mLocation;
    }

    public String getMapLocation() {
        // One-element arrays act as out-parameters for the native call; with no main map they stay
        // 0 and the result is two zeros.
        double MapMoveX[] = new double[1];
        double MapMoveY[] = new double[1];

        if (m_MapHandle != 0)
        {
            NativeNavi.nativeMapGetPosWGS84(m_MapHandle, MapMoveX, MapMoveY);
        }

        // Y comes first, then X, each formatted with six decimal places.
        return String.format("%f,%f", MapMoveY[0], MapMoveX[0]);
    }

    public ArrayList<evSearchDataItemDetailList> getEVWareSearchData() {
        return mResultevWareItem;
    }

    public ArrayList<POIItem> getPoiSearchDataGoogle() {
        return mGoogleArrPoiItem;
    }

    public ArrayList<POIItem> getPoiSearchDataNostra() {
        return m_NostraArrPoiItem;
    }

    public ArrayList<POIItem> getPoiSearchDataCileBus() {
        return m_CileBusArrPoiItem;
    }

    public ArrayList<DtoCateInfo> getNostraCategoryItem() {
        return m_NostraArrCategoryItem;
    }

    public ArrayList<POIItem> getPoiSearchDataNaver() {
        return mNaverArrPoiItem;
    }

    public ArrayList<POIItem> getPoiSearchDataInfoseed() {
        return mInfoseedArrPoiItem;
    }

    public ArrayList<POIItem> getPoiSearchDataTmap() {
        return mTmapArrPoiItem;
    }

    public AMapPoiStartPosition getPoiStartPos() {
        return m_poiDataItemforStartPos;
    }

    ArrayList<String> arDessert = new ArrayList<String>();

    public ArrayList<String> getRecommentWordData() {
        return arDessert;
    }

    private boolean m_bShowResultAllView = false;

    /**
     * Fetching this list clears the all-view flag, so IsShowResultAllView reports which of the two
     * result lists was fetched last.
     */
    public ArrayList<POIItem> getPoiSearchResultData() {
        m_bShowResultAllView = false;
        return mResultArrPoiItem;
    }

    public ArrayList<POIItem> getPoiSearchResultAllView() {
        m_bShowResultAllView = true;
        return mResultAllViewPoiItem;
    }

    public boolean IsShowResultAllView() {
        return m_bShowResultAllView;
    }

    public void setRgData(RgDataContext ctx) {
        mRgData = ctx;
    }

    public RgDataContext rgData() {
        return mRgData;
    }

    public boolean getEnableSaveGPSLog() {
        return mbSaveGPSLog;
    }

    public void setEnableSaveGPSLog(boolean bSave) {
        mbSaveGPSLog = bSave;
    }

    public int getLocationMode() {
        return mLocationMode;
    }

    public void setLocationMode(int nLocationMode) {
        mLocationMode = nLocationMode;
    }

    /**
     * Remove tagged texts from tagged string(xml).
     *
     * @param changeStr
     */
    public String RemoveHTMLTag(String changeStr) {
        // Null or empty input returns an empty string; otherwise tags whose names are letters
        // only, with optional closing slash, attributes and self-closing slash, are removed and
        // &amp; becomes &. Example: <b>A&amp;B</b> becomes A&B, while a tag such as <h1> stays
        // because its name contains a digit.
        String strReturn = "";

        if (changeStr == null || changeStr.equals(""))
            return strReturn;
        else {
            String strTemp = changeStr.replaceAll("<(/)?([a-zA-Z]*)(\\s[a-zA-Z]*=[^>]*)?(\\s)*(/)?>", "");
            strReturn = strTemp.replace("&amp;", "&");
        }

        return strReturn;
    }

    public void saveCertificationInfoforAuto(Context context, autoCertification itemInfo)
    {
        // Like most stores here, both the file name and the key end with the service type, so with
        // type 7 the file is certification_auto_key7 and the key certification_auto_data7, and
        // other service types never see this entry.
        SharedPreferences settings = context.getSharedPreferences(LAST_FATOSAUTO_CERTIFICATION_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonUsers = gson.toJson(itemInfo);
        editor.putString(LAST_FATOSAUTO_CERTIFICATION_DATA+getRoutePathInfo().m_nServiceType, jsonUsers);
        editor.commit();
    }


    /**
     * Returns null when nothing has been saved for the current service type; otherwise Gson
     * rebuilds a new object from the stored JSON.
     */
    public autoCertification getCertificationInfoforAuto(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(LAST_FATOSAUTO_CERTIFICATION_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        if(settings.contains(LAST_FATOSAUTO_CERTIFICATION_DATA+getRoutePathInfo().m_nServiceType))
        {
            String jsonUsers = settings.getString(LAST_FATOSAUTO_CERTIFICATION_DATA+getRoutePathInfo().m_nServiceType, null);
            Gson gson = new Gson();
            autoCertification users = gson.fromJson(jsonUsers, autoCertification.class);
            return users;
        }else
            return null;

    }


    /**
     * 마지막 선택한 POI가 현재 위치인 경우 사용자 확인 유무
     *
     * @param context
     * @param bAgreePos
     */
    public void saveAgreePosInfo(Context context, boolean bAgreePos) {
        SharedPreferences settings = context.getSharedPreferences(AGREE_POS_KEY+ getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(AGREE_POS_DATA+ getRoutePathInfo().m_nServiceType, bAgreePos);
        editor.commit();
    }

    public boolean getAgreePosInfo(Context context) {
        // Defaults to false, so no saved answer reads the same as an answer of no.
        boolean bAgree = false;

        SharedPreferences settings = context.getSharedPreferences(AGREE_POS_KEY+ getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        if (settings.contains(AGREE_POS_DATA+ getRoutePathInfo().m_nServiceType))
            bAgree = settings.getBoolean(AGREE_POS_DATA+ getRoutePathInfo().m_nServiceType, false);
        return bAgree;
    }

    /**
     * Overwrites the single last-route entry for the current service type; only one last route is
     * kept.
     */
    public void saveLastRouteInfo(Context context, poiDataItemDetailList itemInfo)
    {
        SharedPreferences settings = context.getSharedPreferences(LAST_ROUTE_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonUsers = gson.toJson(itemInfo);
        editor.putString(LAST_ROUTE_DATA+getRoutePathInfo().m_nServiceType, jsonUsers);
        editor.commit();
    }

    /**
     * Writes the same file and key as the POI overload, so whichever item was saved last is what
     * getLastRouteInfo reads back as a POI item.
     */
    public void saveLastRouteInfo(Context context, evSearchDataItemDetailList itemInfo)
    {
        SharedPreferences settings = context.getSharedPreferences(LAST_ROUTE_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonUsers = gson.toJson(itemInfo);
        editor.putString(LAST_ROUTE_DATA+getRoutePathInfo().m_nServiceType, jsonUsers);
        editor.commit();
    }

    // 길찾기 목록 개선작업
    public void saveLastRouteInfoVol2(Context context, lastRouteDataItem i_lastRouteDataItem)
    {
        // This Vol2 store has no service type suffix, so every service type shares one last route,
        // and the position list sits in the same file under its own key.
        SharedPreferences settings = context.getSharedPreferences(LAST_ROUTE_KEY2, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonUsers = gson.toJson(i_lastRouteDataItem);
        editor.putString(LAST_ROUTE_DATA2, jsonUsers);
        editor.commit();
    }

    public lastRouteDataItem getLastRouteInfoVol2(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(LAST_ROUTE_KEY2, Context.MODE_PRIVATE);
        if(settings.contains(LAST_ROUTE_DATA2))
        {
            String jsonUsers = settings.getString(LAST_ROUTE_DATA2, null);
            Gson gson = new Gson();
            lastRouteDataItem users = gson.fromJson(jsonUsers, lastRouteDataItem.class);
            return users;
        }else
            return null;
    }

    public void ArriveGoalVol2(Context context)
    {
        // Read-modify-write: marks the stored route as arrived and saves it again; with nothing
        // stored it does nothing.
        lastRouteDataItem  poiData = getLastRouteInfoVol2(context);
        if(poiData != null){
            poiData.setArriveGoal(true);
            saveLastRouteInfoVol2(context, poiData);
        }
    }

    public void saveRoutePositionListVol2(Context context)
    {
        // Each RoutePosition is wrapped in a RoutePositionData before Gson writes the list; it
        // sits in the same file as the Vol2 last route but under its own key, so neither
        // overwrites the other.
        SharedPreferences settings = context.getSharedPreferences(LAST_ROUTE_KEY2, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        List<RoutePositionData> dataList = new LinkedList<RoutePositionData>();
        for (int i=0; i<m_PosList.size(); i++)
            dataList.add(new RoutePositionData(m_PosList.get(i)));
        Gson gson = new Gson();
        String jsonUsers = gson.toJson(dataList);
        editor.putString(LAST_ROUTE_POSITION_LIST2, jsonUsers);
        editor.commit();
    }

    public void loadRoutePositionListVol2(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(LAST_ROUTE_KEY2, Context.MODE_PRIVATE);
        // With no saved list, m_PosList is left untouched; otherwise it is cleared and refilled in
        // order. The TypeToken gives Gson the element type that erasure removes from List.
        if(settings.contains(LAST_ROUTE_POSITION_LIST2)){
            String jsonString = settings.getString(LAST_ROUTE_POSITION_LIST2, null);
            Gson gson = new Gson();
            List<RoutePositionData> dataList = gson.fromJson(jsonString, new TypeToken<List<RoutePositionData>>(){}.getType());
            m_PosList.clear();
            for (int i=0; i<dataList.size(); i++)
                m_PosList.add(dataList.get(i).getRoutePosition());
        }
    }

    public poiDataItemDetailList getLastRouteInfo(Context context)
    {
        // Returns null when no last route is stored for this service type.
        SharedPreferences settings = context.getSharedPreferences(LAST_ROUTE_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        if(settings.contains(LAST_ROUTE_DATA+getRoutePathInfo().m_nServiceType))
        {
            String jsonUsers = settings.getString(LAST_ROUTE_DATA+getRoutePathInfo().m_nServiceType, null);
            Gson gson = new Gson();
            poiDataItemDetailList users = gson.fromJson(jsonUsers, poiDataItemDetailList.class);
            return users;
        }else
            return null;
    }

    public void ArriveGoal(Context context)
    {
        // Same arrival marking as the Vol2 version, but on the store that the service type
        // selects.
        poiDataItemDetailList  poiData = getLastRouteInfo(context);
        if(poiData != null){
            poiData.setArriveGoal(true);
            saveLastRouteInfo(context, poiData);
        }
    }

    public void loadRoutePositionList (Context context)
    {
        // Replaces m_PosList only when a list is stored for this service type; the auto file keeps
        // last route data and positions under separate keys.
        SharedPreferences settings = context.getSharedPreferences(LAST_ROUTE_AUTO_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        if(settings.contains(LAST_ROUTE_AUTO_LIST+getRoutePathInfo().m_nServiceType))
        {
            String jsonString = settings.getString(LAST_ROUTE_AUTO_LIST+getRoutePathInfo().m_nServiceType, null);
            Gson gson = new Gson();
            List<RoutePositionData> dataList = gson.fromJson(jsonString, new TypeToken<List<RoutePositionData>>(){}.getType());
            m_PosList.clear();
            for (int i=0; i<dataList.size(); i++)
                m_PosList.add(dataList.get(i).getRoutePosition());
        }
    }

    public void saveRoutePositionList(Context context)
    {
        // Same conversion as the Vol2 save, but into the auto file, which carries the service type
        // suffix.
        SharedPreferences settings = context.getSharedPreferences(LAST_ROUTE_AUTO_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        List<RoutePositionData> dataList = new LinkedList<RoutePositionData>();
        for (int i=0; i<m_PosList.size(); i++)
            dataList.add(new RoutePositionData(m_PosList.get(i)));
        Gson gson = new Gson();
        String jsonUsers = gson.toJson(dataList);
        editor.putString(LAST_ROUTE_AUTO_LIST+getRoutePathInfo().m_nServiceType, jsonUsers);
        editor.commit();
    }

    public void saveLastRouteInfoforAuto(Context context, lastRouteDataItem itemInfo)
    {
        // Shares its file with the position list saved by saveRoutePositionList, under a different
        // key.
        SharedPreferences settings = context.getSharedPreferences(LAST_ROUTE_AUTO_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonUsers = gson.toJson(itemInfo);
        editor.putString(LAST_ROUTE_AUTO_DATA+getRoutePathInfo().m_nServiceType, jsonUsers);
        editor.commit();
    }

    public lastRouteDataItem getLastRouteInfoforAuto(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(LAST_ROUTE_AUTO_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        if(settings.contains(LAST_ROUTE_AUTO_DATA+getRoutePathInfo().m_nServiceType))
        {
            String jsonUsers = settings.getString(LAST_ROUTE_AUTO_DATA+getRoutePathInfo().m_nServiceType, null);
            Gson gson = new Gson();
            lastRouteDataItem users = gson.fromJson(jsonUsers, lastRouteDataItem.class);
            return users;
        }else
            return null;
    }

    public void ArriveGoalforAuto(Context context)
    {
        // Marks the stored auto route as arrived and saves it back; nothing happens when none is
        // stored.
        lastRouteDataItem  poiData = getLastRouteInfoforAuto(context);
        if(poiData != null){
            poiData.setArriveGoal(true);
            saveLastRouteInfoforAuto(context, poiData);
        }

    }

    public void savePreferAuthFatosautoInfo(Context context, FatosCertificationDateInfo _info)
    {
        SharedPreferences settings = context.getSharedPreferences(AUTH_FATOSauto_DATE_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonUsers = gson.toJson(_info);
        editor.putString(AUTH_FATOSauto_DATE_DATA+getRoutePathInfo().m_nServiceType, jsonUsers);
        editor.commit();
    }

    public FatosCertificationDateInfo getPreferAuthFatosautoInfo(Context context)
    {

        SharedPreferences settings = context.getSharedPreferences(AUTH_FATOSauto_DATE_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        if(settings.contains(AUTH_FATOSauto_DATE_DATA+getRoutePathInfo().m_nServiceType))
        {
            String jsonUsers = settings.getString(AUTH_FATOSauto_DATE_DATA+getRoutePathInfo().m_nServiceType, null);
            Gson gson = new Gson();
            FatosCertificationDateInfo users = gson.fromJson(jsonUsers, FatosCertificationDateInfo.class);
            return users;
        }else
            return null;
    }

    public void updateAuthFatosautoInfo() {
        // Loads the stored date info; on first run it saves a default object and reads it back, so
        // m_DateInfo ends up as what storage returns rather than the in-memory default.
        m_DateInfo = getPreferAuthFatosautoInfo(m_Context);
        if (m_DateInfo == null) {
            FatosCertificationDateInfo settingdefault = new FatosCertificationDateInfo();
            savePreferAuthFatosautoInfo(m_Context, settingdefault);
            m_DateInfo = getPreferAuthFatosautoInfo(m_Context);
        }
    }

    public void savePreferEVSearchOptionInfo(Context context, saveEVSearchOptionList evSearchInfo)
    {
        SharedPreferences settings = context.getSharedPreferences(EV_SEARH_OPTION_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonUsers = gson.toJson(evSearchInfo);
        editor.putString(EV_SEARH_OPTION_DATA+getRoutePathInfo().m_nServiceType, jsonUsers);
        editor.commit();
    }


    /**
     * Returns null when this service type has no stored EV search options;
     * updateEVSearchOptionInfo handles that case.
     */
    private saveEVSearchOptionList getPreferEVSearchOptionInfo(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(EV_SEARH_OPTION_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        if(settings.contains(EV_SEARH_OPTION_DATA+getRoutePathInfo().m_nServiceType))
        {
            String jsonUsers = settings.getString(EV_SEARH_OPTION_DATA+getRoutePathInfo().m_nServiceType, null);
            Gson gson = new Gson();
            saveEVSearchOptionList users = gson.fromJson(jsonUsers, saveEVSearchOptionList.class);
            return users;
        }else
            return null;
    }

    public void saveSettingInfo(Context context, saveSettingInfoList settingInfo)
    {
        SharedPreferences settings = context.getSharedPreferences(SETTING_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonUsers = gson.toJson(settingInfo);
        editor.putString(SETTING_DATA+getRoutePathInfo().m_nServiceType, jsonUsers);
        editor.commit();
    }

    /**
     * Besides parsing, forces m_nAutoLabRouteOption to 1 for service type 41, always clears
     * m_bDrawPassRouteLine, and copies m_nMapViewMode into both m_nCurMapMode and
     * m_nBeforeMapMode, so reading settings also resets the map view mode.
     */
    public saveSettingInfoList getSettingInfo(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(SETTING_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        if(settings.contains(SETTING_DATA+getRoutePathInfo().m_nServiceType))
        {
            String jsonUsers = settings.getString(SETTING_DATA+getRoutePathInfo().m_nServiceType, null);
            Gson gson = new Gson();
            saveSettingInfoList users = gson.fromJson(jsonUsers, saveSettingInfoList.class);
            // auto lab 경로 옵션 강제 설정
            if (41 == getRoutePathInfo().m_nServiceType)
                users.m_nAutoLabRouteOption = 1;
            users.m_bDrawPassRouteLine = false;
            m_nCurMapMode = users.m_nMapViewMode;
            if (m_nCurMapMode != m_nBeforeMapMode) {
                m_nBeforeMapMode = m_nCurMapMode;
            }
            return users;
        }else
            return null;
    }

    /**
     * In the auto app, service types 9 and 12 keep their settings in their own stores. All other
     * types share the auto setting store.
     */
    public void saveSettingInfoForAuto(Context context, saveSettingInfoList settingInfo)
    {
        // Builds other than the auto app read their settings back from the regular store
        // (updateSettingInfo), so they save there.
        if (!FatosBuildConfig.buildFATOSauto) {
            saveSettingInfo(context, settingInfo);
            return;
        }
        // The switch reads the static service type directly; the editor, gson and jsonUsers
        // variables declared in case 9 are reused in later cases because all cases share one
        // scope.
        switch (PathPointInfo.m_nServiceType) {
            case 9:
                SharedPreferences settings = context.getSharedPreferences(SETTING_KFIRE_KEY + getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                Gson gson = new Gson();
                String jsonUsers = gson.toJson(settingInfo);
                editor.putString(SETTING_KFIRE_DATA + getRoutePathInfo().m_nServiceType, jsonUsers);
                editor.commit();
                break;
            case 12:
                SharedPreferences settings_hy2 = context.getSharedPreferences(SETTING_HYNIX_KEY + getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
                editor = settings_hy2.edit();
                gson = new Gson();
                jsonUsers = gson.toJson(settingInfo);
                editor.putString(SETTING_HYNIX_DATA + getRoutePathInfo().m_nServiceType, jsonUsers);
                editor.commit();
                break;
            default:
                SharedPreferences settings2 = context.getSharedPreferences(SETTING_AUTO_KEY + getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
                editor = settings2.edit();
                gson = new Gson();
                jsonUsers = gson.toJson(settingInfo);
                editor.putString(SETTING_AUTO_DATA + getRoutePathInfo().m_nServiceType, jsonUsers);
                editor.commit();
                break;
        }
    }

    /**
     * Reads the store that saveSettingInfoForAuto writes for the current service type and returns
     * null when it has no entry; the adjustments below apply only to a loaded object.
     */
    private saveSettingInfoList getSettingInfoForAuto(Context context)
    {
        saveSettingInfoList users;
        switch (PathPointInfo.m_nServiceType) {
            case 9:
                SharedPreferences settings = context.getSharedPreferences(SETTING_KFIRE_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
                if(settings.contains(SETTING_KFIRE_DATA+getRoutePathInfo().m_nServiceType))
                {
                    String jsonUsers = settings.getString(SETTING_KFIRE_DATA+getRoutePathInfo().m_nServiceType, null);
                    Gson gson = new Gson();
                    users = gson.fromJson(jsonUsers, saveSettingInfoList.class);

                }else
                    return null;
                break;
            case 12:
                SharedPreferences settings_hy1 = context.getSharedPreferences(SETTING_HYNIX_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
                if(settings_hy1.contains(SETTING_HYNIX_DATA+getRoutePathInfo().m_nServiceType))
                {
                    String jsonUsers = settings_hy1.getString(SETTING_HYNIX_DATA+getRoutePathInfo().m_nServiceType, null);
                    Gson gson = new Gson();
                    users = gson.fromJson(jsonUsers, saveSettingInfoList.class);

                }else
                    return null;
                break;
            default:
                SharedPreferences settings2 = context.getSharedPreferences(SETTING_AUTO_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
                if(settings2.contains(SETTING_AUTO_DATA+getRoutePathInfo().m_nServiceType))
                {
                    String jsonUsers = settings2.getString(SETTING_AUTO_DATA+getRoutePathInfo().m_nServiceType, null);
                    Gson gson = new Gson();
                    users = gson.fromJson(jsonUsers, saveSettingInfoList.class);

                }else
                    return null;
                break;
        }

        // auto lab 경로 옵션 강제 설정
        if (41 == getRoutePathInfo().m_nServiceType)
            users.m_nAutoLabRouteOption = 1;
        users.m_bDrawPassRouteLine = false;

        // The W3W flag comes from the service type; when set, cycle reroute is forced to 1,
        // guidance is turned off and only route options 0 and 5 stay enabled.
        getW3WUseSite();
        if(m_bIsW3wUseSite) {
            users.m_nCycleReRouteOption = 1;
            users.m_bFatosGuide = false;
            users.m_arRouteOptionEnable = new boolean[]{true, false, false, false, false, true};
        }

        // Local 전용 빌드에서는 무조건 Local Routing 하도록 한다.
        if (FatosBuildConfig.m_bOnlyLocal)
            users.m_nRouteComm = 2;
        // Runs after the W3W block, so for this build kind the guide flag ends up true even where
        // the W3W block had cleared it.
        if(FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
            users.m_bFatosGuide = true;
        }
        return users;
    }
    // EV충전소검색 즐겨찾기
    public void saveEvSearchFavorite(Context context, ArrayList<evSearchDataItemDetailList> favoriteList)
    {
        SharedPreferences settings = context.getSharedPreferences(FAVORITE_EVSEARCH_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonUsers = gson.toJson(favoriteList);
        editor.putString(FAVORITE_EVSEARCH_DATA+getRoutePathInfo().m_nServiceType, jsonUsers);
        editor.commit();
    }
    // EV충전소검색 즐겨찾기
    public ArrayList<evSearchDataItemDetailList> getEvSearchFavorite(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(FAVORITE_EVSEARCH_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        if(settings.contains(FAVORITE_EVSEARCH_DATA+getRoutePathInfo().m_nServiceType))
        {
            String jsonUsers = settings.getString(FAVORITE_EVSEARCH_DATA+getRoutePathInfo().m_nServiceType, null);
            Gson gson = new Gson();
            evSearchDataItemDetailList[] userItems = gson.fromJson(jsonUsers, evSearchDataItemDetailList[].class);
            List<evSearchDataItemDetailList> users = Arrays.asList(userItems);
            // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList to let
            // callers add and remove entries.
            users = new ArrayList<evSearchDataItemDetailList>(users);
            return (ArrayList<evSearchDataItemDetailList>) users;
        }else
            return null;
    }
    // EV충전소검색 즐겨찾기
    public int addEVFavorite(Context context, evSearchDataItemDetailList itemRecent)
    {
        // Returns 1 without saving when an entry with equal X and Y coordinates is already stored,
        // and 0 after appending the item and saving the whole list.
        int nResult = 0;
        ArrayList<evSearchDataItemDetailList> newFavorite = getEvSearchFavorite(context);
        if (newFavorite == null)
            newFavorite = new ArrayList<evSearchDataItemDetailList>();
        else
        {
            for (int i = 0; i < newFavorite.size(); i++)
            {
                evSearchDataItemDetailList recentList = newFavorite.get(i);
                if(recentList.getCoordX().equals(itemRecent.getCoordX()) && recentList.getCoordY().equals(itemRecent.getCoordY()))
                {
                    nResult = 1;
                    return nResult;
                }
            }
        }
        newFavorite.add(itemRecent);
        saveEvSearchFavorite(context, newFavorite);
        return nResult;
    }
    public void saveFavorite(Context context, ArrayList<poiDataItemDetailList> favoriteList)
    {
        SharedPreferences settings = context.getSharedPreferences(FAVORITE_ROUTE_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonUsers = gson.toJson(favoriteList);
        editor.putString(FAVORITE_ROUTE_DATA+getRoutePathInfo().m_nServiceType, jsonUsers);
        editor.commit();
    }

    public ArrayList<poiDataItemDetailList> getFavorite(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(FAVORITE_ROUTE_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        if(settings.contains(FAVORITE_ROUTE_DATA+getRoutePathInfo().m_nServiceType))
        {
            String jsonUsers = settings.getString(FAVORITE_ROUTE_DATA+getRoutePathInfo().m_nServiceType, null);
            Gson gson = new Gson();
            // Parsed as an array type because the list was written from an ArrayList, which Gson
            // stores as a JSON array.
            poiDataItemDetailList[] userItems = gson.fromJson(jsonUsers, poiDataItemDetailList[].class);
            List<poiDataItemDetailList> users = Arrays.asList(userItems);
            users = new ArrayList<poiDataItemDetailList>(users);
            return (ArrayList<poiDataItemDetailList>) users;
        }else
            return null;
    }

    public int addFavorite(Context context, poiDataItemDetailList itemRecent)
    {
        int nResult = 0;
        // Same duplicate rule as addEVFavorite: coordinates compared with equals, 1 for a
        // duplicate with no write, 0 for an append followed by a save.
        ArrayList<poiDataItemDetailList> newFavorite = getFavorite(context);
        if (newFavorite == null)
            newFavorite = new ArrayList<poiDataItemDetailList>();
        else
        {
            for (int i = 0; i < newFavorite.size(); i++)
            {
                poiDataItemDetailList recentList = newFavorite.get(i);
                if(recentList.getCoordX().equals(itemRecent.getCoordX()) && recentList.getCoordY().equals(itemRecent.getCoordY()))
                {
                    nResult = 1;
                    return  nResult;
                }
            }
        }
        newFavorite.add(itemRecent);
        saveFavorite(context, newFavorite);
        return nResult;
    }

    public void DeleteFavoriteForAuto(Context context)
    {
        // Clears every key in the auto favorites file for this service type, not only the
        // favorites list.
        SharedPreferences settings = context.getSharedPreferences(FAVORITE_ROUTE_KEY_FOR_AUTO+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear().apply();
        editor.commit();
    }

    public void saveFavoriteForAuto(Context context, ArrayList<DtoPoiInfo> favoriteList)
    {
        SharedPreferences settings = context.getSharedPreferences(FAVORITE_ROUTE_KEY_FOR_AUTO+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonUsers = gson.toJson(favoriteList);
        editor.putString(FAVORITE_ROUTE_DATA_FOR_AUTO+getRoutePathInfo().m_nServiceType, jsonUsers);
        editor.commit();
    }

    public ArrayList<DtoPoiInfo> getFavoriteForAuto(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(FAVORITE_ROUTE_KEY_FOR_AUTO+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        if(settings.contains(FAVORITE_ROUTE_DATA_FOR_AUTO+getRoutePathInfo().m_nServiceType))
        {
            String jsonUsers = settings.getString(FAVORITE_ROUTE_DATA_FOR_AUTO+getRoutePathInfo().m_nServiceType, null);
            Gson gson = new Gson();
            DtoPoiInfo[] userItems = gson.fromJson(jsonUsers, DtoPoiInfo[].class);
            List<DtoPoiInfo> users = Arrays.asList(userItems);
            users = new ArrayList<DtoPoiInfo>(users);
            return (ArrayList<DtoPoiInfo>) users;
        }else
            return null;
    }

    /**
     * On first use seeds two fixed placeholder entries with zero coordinates at indexes 0 and 1,
     * saves them, and then appends the new item. Later calls act as a toggle from index 2 on: an
     * entry with exactly equal guide coordinates is removed and 1 is returned; otherwise the item
     * is appended and 0 is returned. Example: with [home, company, A] stored, adding A again
     * removes it, and adding it once more re-appends it.
     */
    public int addFavoriteForAuto(Context context, DtoPoiInfo itemRecent)
    {
        int nResult = 0;
        ArrayList<DtoPoiInfo> newFavorite = getFavoriteForAuto(context);
        if (newFavorite == null) {
            newFavorite = new ArrayList<DtoPoiInfo>();
            DtoPoiInfo poiHome = new DtoPoiInfo();
            poiHome.strName = "집";
            poiHome.dCenterX = 0.0;
            poiHome.dCenterY = 0.0;
            poiHome.dGuideX = 0.0;
            poiHome.dGuideY = 0.0;
            newFavorite.add(0, poiHome);

            DtoPoiInfo poiCompany = new DtoPoiInfo();
            poiCompany.strName = "회사";
            poiCompany.dCenterX = 0.0;
            poiCompany.dCenterY = 0.0;
            poiCompany.dGuideX = 0.0;
            poiCompany.dGuideY = 0.0;
            newFavorite.add(1, poiCompany);

            saveFavoriteForAuto(m_Context, newFavorite);
        }
        else
        {
            for (int i = 2; i < newFavorite.size(); i++)
            {
                DtoPoiInfo recentList = newFavorite.get(i);
                if(recentList.dGuideX  == itemRecent.dGuideX && recentList.dGuideY == itemRecent.dGuideY)
                {
                    nResult = 1;
                    newFavorite.remove(i);
                    saveFavoriteForAuto(context, newFavorite);
                    return nResult;

                }
            }
        }

        // An item with no name is stored under its address so the list always has text to show.
        if (itemRecent.strName == null || itemRecent.strName.isEmpty() == true) {
            itemRecent.strName = itemRecent.strAddress;
        }


        newFavorite.add(itemRecent);
        saveFavoriteForAuto(context, newFavorite);
        return nResult;
    }

    /**
     * Skips the two placeholder slots at indexes 0 and 1, so they never count as added; guide
     * coordinates must match exactly as doubles.
     */
    public boolean isAddedFavorite(Context context, DtoPoiInfo itemRecent) {
        ArrayList<DtoPoiInfo> chkFavorite = getFavoriteForAuto(context);
        if (chkFavorite == null || chkFavorite.size() < 1) {
            return false;
        } else {
            for (int i = 2; i < chkFavorite.size(); i++)
            {
                DtoPoiInfo recentList = chkFavorite.get(i);
                if(recentList.dGuideX  == itemRecent.dGuideX && recentList.dGuideY == itemRecent.dGuideY)
                {
                    return true;
                }
            }
        }

        return false;
    }

    public void saveEVSearchRecents(Context context, ArrayList<evSearchDataItemDetailList> recentList)
    {
        // Recent EV searches keep insertion order with the newest last, and nothing here limits
        // their number.
        SharedPreferences settings = context.getSharedPreferences(RECENT_EVSEARCH_KEY+getRoutePathInfo().m_nServiceType , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonUsers = gson.toJson(recentList);
        editor.putString(RECENT_EVSEARCH_DATA+getRoutePathInfo().m_nServiceType, jsonUsers);
        editor.commit();
    }
    public ArrayList<evSearchDataItemDetailList> getEVSearchRecents(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(RECENT_EVSEARCH_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        if(settings.contains(RECENT_EVSEARCH_DATA+getRoutePathInfo().m_nServiceType))
        {
            String jsonUsers = settings.getString(RECENT_EVSEARCH_DATA+getRoutePathInfo().m_nServiceType, null);
            Gson gson = new Gson();
            evSearchDataItemDetailList[] userItems = gson.fromJson(jsonUsers, evSearchDataItemDetailList[].class);
            List<evSearchDataItemDetailList> users = Arrays.asList(userItems);
            users = new ArrayList<evSearchDataItemDetailList>(users);
            return (ArrayList<evSearchDataItemDetailList>) users;
        }else
            return null;
    }

    public void addEVSearchRecents(Context context, evSearchDataItemDetailList itemRecent)
    {
        // A duplicate by coordinates returns without saving, so an existing entry keeps its place
        // and is not moved to the end.
        ArrayList<evSearchDataItemDetailList> newRecent = getEVSearchRecents(context);
        if (newRecent == null)
            newRecent = new ArrayList<evSearchDataItemDetailList>();
        else
        {
            for (int i = 0; i < newRecent.size(); i++)
            {
                evSearchDataItemDetailList recentList = newRecent.get(i);
                if(recentList.getCoordX().equals(itemRecent.getCoordX()) && recentList.getCoordY().equals(itemRecent.getCoordY()))
                {
                    return;
                }
            }
        }
        newRecent.add(itemRecent);
        saveEVSearchRecents(context, newRecent);
    }

    public void saveRecents(Context context, ArrayList<poiDataItemDetailList> recentList)
    {
        SharedPreferences settings = context.getSharedPreferences(RECENT_ROUTE_KEY+getRoutePathInfo().m_nServiceType , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonUsers = gson.toJson(recentList);
        editor.putString(RECENT_ROUTE_DATA+getRoutePathInfo().m_nServiceType, jsonUsers);
        editor.commit();
    }
    public ArrayList<poiDataItemDetailList> getRecents(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(RECENT_ROUTE_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        if(settings.contains(RECENT_ROUTE_DATA+getRoutePathInfo().m_nServiceType))
        {
            String jsonUsers = settings.getString(RECENT_ROUTE_DATA+getRoutePathInfo().m_nServiceType, null);
            Gson gson = new Gson();
            poiDataItemDetailList[] userItems = gson.fromJson(jsonUsers, poiDataItemDetailList[].class);
            List<poiDataItemDetailList> users = Arrays.asList(userItems);
            users = new ArrayList<poiDataItemDetailList>(users);
            return (ArrayList<poiDataItemDetailList>) users;
        }else
            return null;
    }

    public void addRecents(Context context, poiDataItemDetailList itemRecent)
    {
        // Same rule for POI recents: an equal coordinate pair leaves storage unchanged, and a new
        // item goes at the end.
        ArrayList<poiDataItemDetailList> newRecent = getRecents(context);
        if (newRecent == null)
            newRecent = new ArrayList<poiDataItemDetailList>();
        else
        {
            for (int i = 0; i < newRecent.size(); i++)
            {
                poiDataItemDetailList recentList = newRecent.get(i);
                if(recentList.getCoordX().equals(itemRecent.getCoordX()) && recentList.getCoordY().equals(itemRecent.getCoordY()))
                {
                    return;
                }
            }
        }
        newRecent.add(itemRecent);
        saveRecents(context, newRecent);
    }
    // 추가사항 (지도선정을 위한 최근목록)
    public void saveRecentsforMapIt(Context context, ArrayList<DtoPoiInfo> recentList)
    {
        SharedPreferences settings = context.getSharedPreferences(RECENT_ROUTE_KEY_FOR_MAPIT+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonUsers = gson.toJson(recentList);
        editor.putString(RECENT_ROUTE_DATA_FOR_MAPIT+getRoutePathInfo().m_nServiceType, jsonUsers);
        editor.commit();
    }

    public ArrayList<DtoPoiInfo> getRecentsforMapIt(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(RECENT_ROUTE_KEY_FOR_MAPIT+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        if(settings.contains(RECENT_ROUTE_DATA_FOR_MAPIT+getRoutePathInfo().m_nServiceType))
        {
            String jsonUsers = settings.getString(RECENT_ROUTE_DATA_FOR_MAPIT+getRoutePathInfo().m_nServiceType, null);
            Gson gson = new Gson();
            DtoPoiInfo[] userItems = gson.fromJson(jsonUsers, DtoPoiInfo[].class);
            List<DtoPoiInfo> users = Arrays.asList(userItems);
            users = new ArrayList<DtoPoiInfo>(users);
            return (ArrayList<DtoPoiInfo>) users;
        }else
            return null;
    }

    public void addRecentsforMapIt(Context context, DtoPoiInfo itemRecent)
    {
        // On a duplicate only the stored entry's save time is refreshed and the list is saved
        // again; the passed item itself is not stored.
        ArrayList<DtoPoiInfo> newRecent = getRecentsforMapIt(context);
        if (newRecent == null)
            newRecent = new ArrayList<DtoPoiInfo>();
        else
        {
            for (int i = 0; i < newRecent.size(); i++)
            {
                DtoPoiInfo recentList = newRecent.get(i);
                if(recentList.dGuideX  == itemRecent.dGuideX && recentList.dGuideY == itemRecent.dGuideY)
                {
                    recentList.setUpdateSaveTime();
                    saveRecentsforMapIt(context, newRecent);
                    return;
                }
            }
        }
        newRecent.add(itemRecent);
        saveRecentsforMapIt(context, newRecent);
    }

    public void saveRecentsforAuto(Context context, ArrayList<DtoPoiInfo> recentList)
    {
        SharedPreferences settings = context.getSharedPreferences(RECENT_ROUTE_KEY_FOR_AUTO+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonUsers = gson.toJson(recentList);
        editor.putString(RECENT_ROUTE_DATA_FOR_AUTO+getRoutePathInfo().m_nServiceType, jsonUsers);
        editor.commit();
    }

    /**
     * Entries whose name and address are both empty (null counts as empty for TextUtils.isEmpty)
     * are dropped from the returned list but not from storage; the next save through
     * addRecentsforAuto writes the filtered list back and removes them.
     */
    public ArrayList<DtoPoiInfo> getRecentsforAuto(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(RECENT_ROUTE_KEY_FOR_AUTO+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        if(settings.contains(RECENT_ROUTE_DATA_FOR_AUTO+getRoutePathInfo().m_nServiceType))
        {
            String jsonUsers = settings.getString(RECENT_ROUTE_DATA_FOR_AUTO+getRoutePathInfo().m_nServiceType, null);
            Gson gson = new Gson();
            DtoPoiInfo[] userItems = gson.fromJson(jsonUsers, DtoPoiInfo[].class);
            List<DtoPoiInfo> users = Arrays.asList(userItems);
            users = new ArrayList<DtoPoiInfo>(users);
            Iterator<DtoPoiInfo> it = users.iterator();

            // name, address 가 모두 비어있는 항목은 Iterator를 통해 리스트에서 삭제시킨다.
            while (it.hasNext()) {
                DtoPoiInfo value = it.next();
                if (TextUtils.isEmpty(value.strName) && TextUtils.isEmpty(value.strAddress)) {
                    it.remove();
                }
            }

            return (ArrayList<DtoPoiInfo>) users;
        }else
            return null;
    }

    public void addRecentsforAuto(Context context, DtoPoiInfo itemRecent)
    {
        // Works on the filtered list, so any save here also removes the blank entries from
        // storage; a duplicate refreshes the stored entry's save time instead of adding the item.
        ArrayList<DtoPoiInfo> newRecent = getRecentsforAuto(context);
        if (newRecent == null)
            newRecent = new ArrayList<DtoPoiInfo>();
        else
        {
            for (int i = 0; i < newRecent.size(); i++)
            {
                DtoPoiInfo recentList = newRecent.get(i);
                if(recentList.dGuideX  == itemRecent.dGuideX && recentList.dGuideY == itemRecent.dGuideY)
                {
                    recentList.setUpdateSaveTime();
                    saveRecentsforAuto(context, newRecent);
                    return;
                }
            }
        }
        newRecent.add(itemRecent);
        saveRecentsforAuto(context, newRecent);
    }


    public void  DelteAllRecentSearchName(Context context)
    {
        // Clears the whole recent-search-name file for this service type.
        SharedPreferences settings = context.getSharedPreferences(RECENT_SEARCHNAME_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear().apply();
        editor.commit();
    }

    public void saveRecentSearchName(Context context, ArrayList<String> recentSearchNameList)
    {
        SharedPreferences settings = context.getSharedPreferences(RECENT_SEARCHNAME_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonUsers = gson.toJson(recentSearchNameList);
        editor.putString(RECENT_SEARCHNAME_DATA+getRoutePathInfo().m_nServiceType, jsonUsers);
        editor.commit();
    }

    public ArrayList<String> getRecentSearchName(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences(RECENT_SEARCHNAME_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        if(settings.contains(RECENT_SEARCHNAME_DATA+getRoutePathInfo().m_nServiceType))
        {
            String jsonUsers = settings.getString(RECENT_SEARCHNAME_DATA+getRoutePathInfo().m_nServiceType, null);
            Gson gson = new Gson();
            String[] userItems = gson.fromJson(jsonUsers, String[].class);
            List<String> searchList = Arrays.asList(userItems);
            searchList = new ArrayList<String>(searchList);
            return (ArrayList<String>) searchList;
        }else
            return null;
    }

    public void addRecentSearchName(Context context, String strSearchName)
    {
        // Duplicates are found with case-sensitive equals and ignored; new names go at the end
        // with no size limit.
        ArrayList<String> newSearchName = getRecentSearchName(context);
        if (newSearchName == null)
            newSearchName = new ArrayList<String>();
        else
        {
            for (int i = 0; i < newSearchName.size(); i++)
            {
                String strData = newSearchName.get(i);
                if(strData.equals(strSearchName))
                {
                    return;
                }
            }
        }
        newSearchName.add(strSearchName);
        saveRecentSearchName(context, newSearchName);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public saveEVSearchOptionList getAppEvSearchOption() {
        return m_EVSearchOption;
    }

    public void updateEVSearchOptionInfo() {
        // Loads stored EV search options; on first run it saves a default object and reads it
        // back, so the cached object always comes from storage.
        m_EVSearchOption = getPreferEVSearchOptionInfo(m_Context);
        if (m_EVSearchOption == null) {
            settingEVSearchOptionDefault();
            m_EVSearchOption = getPreferEVSearchOptionInfo(m_Context);
        }
    }

    private void settingEVSearchOptionDefault() {
        saveEVSearchOptionList settingdefault = new saveEVSearchOptionList();
        savePreferEVSearchOptionInfo(m_Context, settingdefault);
    }

    @Override
    public void onTerminate() {
        // Pairs with NaviInterface.CreateInstance in onCreate.
        NaviInterface.Release();
        super.onTerminate();
    }

    public static saveSettingInfoList getAppSettingInfo() {
        return m_SettingInfo;
    }

    /**
     * The auto build reads from the auto stores and every other build from the regular store; when
     * nothing is stored, a default is saved and read back, so m_SettingInfo always passes through
     * the loader's adjustments. When the stored SDI enable array has a different length than a
     * fresh default's, changeSettingInfo is called on the fresh default with the loaded settings.
     */
    public void updateSettingInfo() {
        if (FatosBuildConfig.buildFATOSauto) {
            m_SettingInfo = getSettingInfoForAuto(m_Context);
            if (m_SettingInfo == null) {
                settingInfoDefault();
                m_SettingInfo = getSettingInfoForAuto(m_Context);
            }
            else{
                saveSettingInfoList settingdefault = new saveSettingInfoList();
                if( m_SettingInfo.m_arSDIEnable.length != settingdefault.m_arSDIEnable.length){
                    settingdefault.changeSettingInfo( m_SettingInfo);
                }

            }
        } else {
            m_SettingInfo = getSettingInfo(m_Context);
            if (m_SettingInfo == null) {
                settingInfoDefault();
                m_SettingInfo = getSettingInfo(m_Context);
            }
            else
            {
                saveSettingInfoList settingdefault = new saveSettingInfoList();
                if( m_SettingInfo.m_arSDIEnable.length != settingdefault.m_arSDIEnable.length){
                    settingdefault.changeSettingInfo( m_SettingInfo);
                }
            }
        }
    }

    /**
     * Both branches write a fresh initialized settings object into the store that
     * updateSettingInfo reads next for the same build.
     */
    public void settingInfoDefault() {
        if (FatosBuildConfig.buildFATOSauto) {
            saveSettingInfoList settingdefault = new saveSettingInfoList();
            settingdefault.initSettingInfo();
            saveSettingInfoForAuto(m_Context, settingdefault);
        } else {
            saveSettingInfoList settingdefault = new saveSettingInfoList();
            settingdefault.initSettingInfo();
            saveSettingInfo(m_Context, settingdefault);
        }
    }

    /**
     * The main and research maps share m_nCurMapLevel, and the move and auto sub maps share
     * m_nCurMapMoveLevel; any other handle is ignored. Handles are compared in that order, so
     * while unset handles are all 0, a handle of 0 updates the main level.
     */
    public void setViewLevel(long hHandle, float fLevel) {
        if (hHandle == m_MapHandle || hHandle == m_MapResearchHandle) {
            if (fLevel > FMPMapConst.MAPVIEW_MAX_LEVEL)
                fLevel = FMPMapConst.MAPVIEW_MAX_LEVEL;
            if (fLevel < FMPMapConst.MAPVIEW_MIN_LEVEL)
                fLevel = FMPMapConst.MAPVIEW_MIN_LEVEL;

            m_nCurMapLevel = fLevel;
        } else if (hHandle == m_MapMoveHandle || hHandle == m_MapautoSubMap) {
            if (fLevel > FMPMapConst.MAPVIEW_MAX_LEVEL)
                fLevel = FMPMapConst.MAPVIEW_MAX_LEVEL;
            if (fLevel < FMPMapConst.MAPVIEW_MIN_LEVEL)
                fLevel = FMPMapConst.MAPVIEW_MIN_LEVEL;

            m_nCurMapMoveLevel = fLevel;
        }
    }

    /**
     * Returns 0 for a handle that matches none of the four known maps.
     */
    public float getViewLevel(long hHandle) {
        float fMapLevel = 0.0f;
        if (hHandle == m_MapHandle || hHandle == m_MapResearchHandle) {
            fMapLevel = m_nCurMapLevel;
        } else if (hHandle == m_MapMoveHandle || hHandle == m_MapautoSubMap) {
            fMapLevel = m_nCurMapMoveLevel;
        }

        return fMapLevel;
    }

    /**
     * Rounds to the nearest tenth, drops the fraction and goes to the middle of the next whole
     * level. Example: 12.3 gives 123.5, so 123, so 12, so 13.5; anything under 0.05 gives 0.5;
     * 17.0 would give 18.5, which is above 17.5, so MAPVIEW_MAX_LEVEL is returned.
     */
    public float getZoomInLevel(float prevLevel) {
        float fLevel = prevLevel;
        int nLevel = (int) Math.abs(fLevel * 10 + 0.5f);
        if (nLevel == 0) {
            fLevel = 0.5f;
        } else {
            nLevel = nLevel / 10;
            fLevel = nLevel + 1 + 0.5f;
        }
        if (fLevel > 17.5f)
            fLevel = FMPMapConst.MAPVIEW_MAX_LEVEL;

        return fLevel;
    }

    /**
     * Truncates to a whole level and goes to the middle of the level below. Example: 12.3 gives
     * 123, so 12, so 11.5; 0.7 gives 0, so -0.5, which is below zero, so MAPVIEW_MIN_LEVEL is
     * returned.
     */
    public float getZoomOutLevel(float prevLevel) {
        float fLevel = prevLevel;
        int nLevel = (int) Math.abs(fLevel * 10);
        nLevel = nLevel / 10;
        fLevel = nLevel - 1 + 0.5f;
        if (fLevel < 0.0f) {
            fLevel = FMPMapConst.MAPVIEW_MIN_LEVEL;
        }
        return fLevel;
    }

    /**
     * Uses the language index from the cached settings, so updateSettingInfo must have run first;
     * the chosen locale is applied to the native side, both resource sets, the TTS engine when one
     * exists, and the JVM default locale.
     */
    public void updateLanguage() {
        int nDefaultLangIndex = getAppSettingInfo().m_nDefaultLanguage;
        Locale locale;
        NaviInterface.SetLanguage(nDefaultLangIndex);
        locale = getFatosLocale();
        locale = new Locale(LOCALE_NAME_LIST[nDefaultLangIndex]);
        setFatosLocale(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, null);
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        if(TTSEngine.getInstance() != null)
            TTSEngine.getInstance().setLocale(locale);
        Locale.setDefault(locale);
    }

    private boolean m_bShowEvPopup = false;

    public void showEvPopup(boolean bShow) {
        m_bShowEvPopup = bShow;
    }

    public boolean isShowEvPopup() {
        return m_bShowEvPopup;
    }

    private String m_strTripTempName = "tripdrive.tri";
    private String m_strTripTempPath;
    private String m_strTripFileName;
    private String m_strTripPath;

    /**
     * A continued route returns early so the day's recording already in the temp folder is kept;
     * otherwise a new temp trip file is created.
     */
    @SuppressLint("SimpleDateFormat")
    public void createTrip(boolean bContinueRoute)
    {
        // 이어하기로 실행한 경우에는 temp 폴더에 일별데이터가 recording중이므로 create하면 안된다.
        if(bContinueRoute)
            return;

        AMapUtil.createTripInfoFile(m_strTripTempPath, m_strTripTempName);
    }
    /**
     * Names the finished copy with a 14-digit yyyyMMddHHmmss stamp, an underscore, the next trip
     * ID and .tri, then copies the temp file under that name; getTripID advances the stored ID as
     * a side effect, so every save uses up one ID.
     */
    @SuppressLint("SimpleDateFormat")
    public void saveTrip()
    {
        // 1.Get trip filename.
        DateFormat sdFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date nowDate = new Date();
        String tempDate = sdFormat.format(nowDate);

        m_strTripFileName = tempDate +"_"+ getTripID(m_Context) + ".tri";

        // 2.Copy trip file.
        AMapUtil.copyTripFile(m_strTripTempPath, m_strTripPath, m_strTripTempName, m_strTripFileName);

        m_bSaveTripInfoProgress = false;
    }

    public String getCurTripFileName()
    {
        return m_strTripFileName;
    }
    public String getCurTripFilePath()
    {
        return m_strTripPath;
    }
    public String getTripTempFileName()
    {
        return m_strTripTempName;
    }
    public String getTripTempFilePath()
    {
        return m_strTripTempPath;
    }

    public void saveTripID(Context context, int nID)
    {
        SharedPreferences settings = context.getSharedPreferences(TRIP_ID_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(TRIP_ID_DATA+getRoutePathInfo().m_nServiceType, nID);
        editor.commit();
    }

    /**
     * Increments and saves on each call. Traced: with nothing stored it saves 1 and returns 0; the
     * next call reads 1, saves 2 and returns 2; then 3, 4 and so on.
     */
    public int getTripID(Context context)
    {
        int nID =0;
        SharedPreferences settings = context.getSharedPreferences(TRIP_ID_KEY+getRoutePathInfo().m_nServiceType, Context.MODE_PRIVATE);
        if(settings.contains(TRIP_ID_DATA+getRoutePathInfo().m_nServiceType))
        {
            nID =  settings.getInt(TRIP_ID_DATA+getRoutePathInfo().m_nServiceType, 0);
            nID++;
            saveTripID(context, nID);
        }else
        {
            saveTripID(m_Context, 1);
        }
        return nID;
    }

    private boolean m_bSettingGoogleAPI = false;

    public boolean isM_bSettingGoogleAPI() {
        return m_bSettingGoogleAPI;
    }

    public void setM_bSettingGoogleAPI(boolean m_bSettingGoogleAPI) {
        this.m_bSettingGoogleAPI = m_bSettingGoogleAPI;
    }

    public static final String INFOSEED_PACKAGENAME = "com.geohash";

    /**
     * 타 앱 설치 여부
     * @param strAppPackage
     */
    public boolean isAppInstalled(String strAppPackage)
    {
        PackageManager pm = getPackageManager();

        try {
            pm.getPackageInfo(strAppPackage, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public int getM_nCurrentSpeed() {
        return m_nCurrentSpeed;
    }

    /**
     * Move-map layer table with 15 entries; only index 12 (type 18) starts visible, and
     * updateDrawPoiObj is the method here that changes an entry.
     */
    private int[] m_MoveMapObjType = {3, 5, 6, 7, 10, 4, 12, 13, 0, 15, 8, 17, 18, 14, 19};

    private boolean[] m_bMoveMapObjVisible = {false, false, false, false, false, false, false, false,
            false, false, false, false, true, false, false};

    /** 지도이동 화면 지도에 표출될 Layer들의 visible 속성을 일괄로 결정한다. */
    public void setMoveMapOption() {
        NativeNavi.nativeMapSetVisible(m_MapMoveHandle, m_MoveMapObjType, m_bMoveMapObjVisible);
    }

    /** 메인지도 / 이동지도 POI 노출에 관한 visible 속성 결정 */
    public void updateDrawPoiObj(int nMapGubun, boolean bDraw) {
        if (nMapGubun == 0) {
            //  메인지도
            m_bMainMapObjVisible[12] = bDraw;
            NativeNavi.nativeMapSetVisible(m_MapHandle, m_MainMapObjType, m_bMainMapObjVisible);
        } else {
            // 이동지도
            m_bMoveMapObjVisible[12] = bDraw;
            NativeNavi.nativeMapSetVisible(m_MapMoveHandle, m_MoveMapObjType, m_bMoveMapObjVisible);
        }
    }

    /**
     * Show or hide the carvatar on the main map.
     * @param bDrawCarvatar
     */
    public void setMainMapDrawCarvatar(boolean bDrawCarvatar){
        // Index 8 is type 0 in the main table; the whole array is resent, so other entries keep
        // their last values.
        m_bMainMapObjVisible[8] = bDrawCarvatar;
        NativeNavi.nativeMapSetVisible(m_MapHandle, m_MainMapObjType, m_bMainMapObjVisible);
    }

    // WebView 객체
    private static WebView webView = null;
    public static WebView getWebView()
    {
        return webView;
    }
    public static void setWebView(WebView wv)
    {
        webView = wv;
    }


    /**
     * Set route line color to map.
     * @param index
     */
    public void setMapRouteLineColor(int index, int selectLineColor) {

        int[] selectRouteLineColor = new int[2];
        int[] nonSelectRouteLineColor = new int[2];

        selectRouteLineColor[0] = selectLineColor;
        selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

        getRoutePathInfo();
        if(PathPointInfo.m_nServiceType == 34)
        {
            nonSelectRouteLineColor[0] = getResources().getColor(R.color.onemap_non_sel_route);
        }
        else if(PathPointInfo.m_nServiceType == 26)
        {
            nonSelectRouteLineColor[0] = getResources().getColor(R.color.onemap_non_sel_route);
        }
        else
        {
            nonSelectRouteLineColor[0] = selectLineColor;
        }

        nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

        NativeNavi.nativeMapSetRoutelineColor(m_MapHandle, index, selectRouteLineColor, nonSelectRouteLineColor);
    }
    /**
     * 지도화면 방향 바꾸기 설정에 맞게 메인맵 화면 방향 초기화
     * @param i_nMapViewMode 지도방향옵션. north_up = 0, heading_up = 1
     */
    public void ChangeMapViewMode(int i_nMapViewMode, boolean i_bFlag) {
        if(i_bFlag)
            m_nCurMapMode = m_nBeforeMapMode;
        else {
            switch (i_nMapViewMode) {
                case 0:
                    m_nCurMapMode = 0;
                    break;
                case 1:
                    m_nCurMapMode = 1;
                    break;
                case 2:
                    m_nCurMapMode = 2;
                    break;
            }
        }
    }

    public static int getCurrent_fragment() {
        return current_fragment;
    }

    public static void setCurrent_fragment(int current_fragment) {
        ANaviApplication.current_fragment = current_fragment;
    }

    public static boolean IsRoute() {
        return NativeNavi.nativeIsRoute();
    }

    /**
     * Server text for the SDK key in use.
     */
    public static String getServerText(){
        String strText = "";
        if(NativeNavi.isLoaded() == false) {
            return strText;
        }
        getRoutePathInfo();
        if(34 == NativeNavi.nativeCheckSdkKey(PathPointInfo.m_strAPIKEY)) {
            if (getAppSettingInfo().m_nRPType == 0)
                strText = "FATOS";
            else if (getAppSettingInfo().m_nRPType == 1)
                strText = "ONEMAP";
            else if (getAppSettingInfo().m_nRPType == 2)
                strText = "ONEMAP+FATOS";
        }
        else if(26 == NativeNavi.nativeCheckSdkKey(PathPointInfo.m_strAPIKEY)) {
            if (getAppSettingInfo().m_nRPType == 0)
                strText = "FATOS";
            else if (getAppSettingInfo().m_nRPType == 1)
                strText = "NOSTRA";
        }
        else if(2 == NativeNavi.nativeCheckSdkKey(PathPointInfo.m_strAPIKEY)) {
            strText = "TOP";
        }

        return strText;
    }

    /**
     * Switch RP type for the SDK key in use.
     */
    public static void setRPType() {
        if(NativeNavi.isLoaded() == false) {
            return;
        }
        getRoutePathInfo();
        // Onemap
        if(34 == NativeNavi.nativeCheckSdkKey(PathPointInfo.m_strAPIKEY)){
            switch(getAppSettingInfo().m_nRPType) {
                case 0:
                    getAppSettingInfo().m_nRPType = 1;
                    FMInterface.setAutoReRouteforOnemap(26);
                    break;
                case 1:
                    getAppSettingInfo().m_nRPType = 2;
                    FMInterface.setAutoReRouteforOnemap(2);
                    break;
                case 2:
                    getAppSettingInfo().m_nRPType = 0;
                    FMInterface.setAutoReRouteforOnemap(2);
                    break;
            }
        }
        else if(26 == NativeNavi.nativeCheckSdkKey(PathPointInfo.m_strAPIKEY)){
            switch(getAppSettingInfo().m_nRPType) {
                case 0:
                    getAppSettingInfo().m_nRPType = 1;
                    FMInterface.setAutoReRouteforOnemap(25);
                    break;
                case 1:
                    getAppSettingInfo().m_nRPType = 0;
                    FMInterface.setAutoReRouteforOnemap(2);
                    break;
            }
        }
    }

    // getW3W.
    public void getW3WUseSite(){
        if(PathPointInfo.m_nServiceType == 1){
            m_bIsW3wUseSite = true;
        }else{
            m_bIsW3wUseSite = false;
        }
    }
    // setNuimode
    public void setnUIMode(int uiMode){
        Log.e(TAG, "setnUIMode : " +  uiMode);
        nUIMode = uiMode;
    }
    // getnUIMode
    public int getnUIMode() {
        return nUIMode;
    }
}
