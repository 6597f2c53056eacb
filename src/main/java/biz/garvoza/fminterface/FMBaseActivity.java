/*
 * Base activity for the navigation map screens, which sets up shared navigation state when the
 * activity is created. onCreate fixes the order: it resets the static link data and route guidance
 * via point, gets the application object, then builds the map animation, the address search
 * helpers and the route server module from it. It registers one broadcast receiver per process
 * through a static flag and loads the warning sounds. It keeps the screen on and schedules the
 * address and network status runnables on their own handlers. Static listener fields and tick
 * counters let other classes reach this state without holding an instance.
 */
package biz.garvoza.fminterface;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import biz.garvoza.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.exlib.SweetAlert.SweetNoAniAlertDialog;
import biz.garvoza.map.FMPMapConst;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NaviCallback;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.navi.RouteGuidanceInfo;
import biz.garvoza.navi.rgdata.VERTEX32;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.base.ActivityHelper;
import biz.garvoza.newanavi.evsearch.AMapEVPickerInfoActivity;
import biz.garvoza.newanavi.manager.AMapEVPickerSearchUtil;
import biz.garvoza.newanavi.manager.AMapFatosSearchUtil;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.ByteArrayOutputStream;
import java.util.Locale;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import biz.garvoza.config.FatosEnvironment;
import biz.garvoza.config.FatosSiteManager;
import biz.garvoza.keyboard.fatosInputMethod;
import biz.garvoza.nativeMap.FatosMapUtil;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviAudioHelper;
import biz.garvoza.navi.NaviDto.DtoGetVersionRes;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.service.GPSService;
import biz.garvoza.tts.TTSEngine;
import biz.garvoza.tts.TTSNaviCallBack;
import java.io.IOException;
import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.SystemClock;
import biz.garvoza.newanavi.list.lastRouteDataItem;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import android.os.Message;
import android.text.TextUtils;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import java.lang.ref.WeakReference;
import junit.framework.Assert;
import android.os.Environment;
import biz.garvoza.navi.rgdata.SDI_SERVICE;
import biz.garvoza.navi.rgdata.VOICE_NODE;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import biz.garvoza.newanavi.tripreport.AMapTripInfoActivity;
import biz.garvoza.newanavi.tripreport.tripUserData;
import biz.garvoza.openapi.common.POIItem;
import android.graphics.Color;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import java.io.StringReader;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import android.content.BroadcastReceiver;

/**
 * Also implements SensorEventListener, so instances can be registered for sensor events directly.
 */
public class FMBaseActivity extends AMapBaseActivity implements SensorEventListener
{
	/**
	 *  네비 시작했을 때 처리를 위한 인터페이스
	 */
	public interface OnTNaviListener
	{
		void routeResult();
	}
	
	/**
	 * Callbacks a map screen supplies through setOnFatosMapBaseActivityListener; unlike the static
	 * listeners below, it is held per instance.
	 */
	public interface OnFatosMapBaseActivityListener
	{
		void mapReady();									// 맴초기화 후 실행되어야 할 함수

		void updateMapTouch( float fTX, float fTY );		// 맵 Touch를 위한 것

		void updatePickerInfo(String szPath, int nOrgId, int nVoiceVer);	//MapViewActivity 에 있어여함, 네비시작전에 음성코드 변경을 위해
	}

	public interface OnFatosMapListener
	{
		abstract void moveMapCurrentPos();		// 현재 위치로 지도 이동
		abstract void mapCenterUpdate();		// 지도 중심 업데이트
		default void onMapLevelInOut(float x, float y) {}			// 지도 확대 /축소
		abstract void onMapLevelInOut(float fScale);			// 지도 확대 /축소
		abstract void setMapMode();				// 지도 모드 설정
		default void mapMoveDirectCurPos() {}	// 현재 위치를 중심으로 지도의 방향 업데이트 처리
		default void mapMoveAniReset() {}		// 지도의 이동 애니메이션 정지시킴
		abstract void onCustomZoomInOut();		// 지도 확대 /축소 Custom 에니메이션 처리 비동기 처리
		abstract void onCustomZoomInOutEnd(boolean bFadeOutAniFinish);		// 지도 확대 /축소 Custom 에니메이션 처리 비동기 처리 끝 처리
		default void onSetMapStatus(int nMapType) {}				// 지도 상태 설정
		abstract void onMapAnimation(MapAnimation aniNotify);	// 지도 애니메이션
		abstract void onMapDrawPinImg(double fLongitude, double fLatitude, int nPinIndex);		// 해당 위치에 대한 이미지를 핀으로 추가
		
	}

	public interface OnMainActivityListener
	{
		abstract  void updatePickerInfo(String szPath, int nOrgId, int nVoiceVer);				// Picker 정보 업데이트
		default void enableMapMoveMode(boolean bEnable, int nScaleControl) { enableMapMoveMode(bEnable); }	// 맵 이동 모드 처리 설정
		default void enableMapMoveMode(boolean bEnable) {}	// the newanavi drive fragments take only the flag

		default void inSafeGuard() {}	// 구간 단속 상황에 대한 처리

		abstract  void enableTBT( boolean bEnbaleTBT, boolean bSafeRace );			// tbt 진입시 설정

		default void updateMapTouch( float fTX, float fTY ) {}					// 맵 Touch를 위한 것

		default void updateMapUpdateStatus( boolean bUpdate ) {}				//Fatos Map Update 현재 상태

		abstract  void closeEvPopup();	// EV 팝업 닫기

		default void onUpdateMapScaleInfo( int nMapIndex ) {}	// KubunScale 정보 갱신

		abstract  void doBack();	// Back버튼
	}

	/**
	 * These static listeners are shared by every instance and stay null until assigned from
	 * outside, so callers must check for null before invoking them.
	 */
	/**
	 * The listener fields are static, so they are shared by every instance; a setter called on one
	 * activity replaces the listener for all of them.
	 *
	 * Static and shared. It is called without a null check while a visible fragment shows
	 * turn-by-turn, so it must be set before route guidance starts.
	 *
	 * Public static, so it is shared by every instance; releaseFatosAuto sets it to null.
	 *
	 * Static, so whichever listener was set last serves every instance; each call site checks it
	 * for null first.
	 */
	public static OnMainActivityListener onMainActivityListener = null;
	/**
	 * Used to draw the destination pin and to start the RG service once a resumed route loads. It
	 * is dereferenced without a null check, so it must be set before a continue method gets a
	 * successful result.
	 *
	 * Static, so one listener gets the animations of every instance; it is null-checked before
	 * each call.
	 */
	public static OnFatosMapListener onFatosMapListener = null;
	public OnRecentNFavoriteListener onRecentNFavoriteListener = null;
	/**
	 * Called without a null check in the Vol2 error callback, so it must be set before a search
	 * can fail there.
	 */
	public static OnTNaviListener onTNaviListener = null;
	
	/**
	 * Replaced with a new object on every onCreate, so any earlier contents are lost for all code
	 * that reads this static field.
	 */
	/**
	 * Static and shared by all instances. It is written only for service type 20, and it is
	 * dereferenced without a null check, so it must be assigned before rgDataUpdate runs with that
	 * service type.
	 */
	public static FMKSLinkData fmksLinkData = null;
	
	public interface OnRecentNFavoriteListener
	{
		void doBackkey();
	}	
	
	/**
	 * Log tag built from the simple class name, which gives "AMAP::FMBaseActivity".
	 */
	/**
	 * Log tag used for the point-reset and countdown messages in playSDIService.
	 *
	 * For Debug
	 *
	 * Log tag, e.g. "AMAP::FMBaseActivity"; also used for AMapLog in routeVia.
	 */
	public static final String TAG = "AMAP::" + FMBaseActivity.class.getSimpleName();
	public static final String FATOS_PACKAGENAME = "biz.fatos.anavi";
	public static final String FATOS_CLASSNAME = "biz.fatos.newanavi.splash.FatosSplashActivity";

	private AMapFatosSearchUtil m_SearchAddr = null;
	/**
	 * Each address request is given a fresh HttpResultHandler, so its reply is delivered to this
	 * activity's handleMessage on the handler's thread.
	 */
	private AMapGoogleSearchUtil m_SearchGoogleAddr = null;

	private ANaviApplication m_gApp = null;
	private android.content.Context m_Context;							// Activity Context

	/**
	 * Reused for every call; each AutoScale calls Reset before filling it, so values from an
	 * earlier call do not carry over.
	 */
	private MapAnimation m_MapAnimation = new MapAnimation();

	/// 현재 위치를 표시하기 위한 변수
	/**
	 * World coordinates [x, y] of the map point under the gesture centre, saved at the start of a
	 * two-finger gesture and restored when it ends.
	 */
	private int[] m_iMapCurPos = new int[2];
	/**
	 * Reused output buffers for native calls, filled on every drag-mode address request. Index 0
	 * of the WGS84 buffer is passed as longitude and index 1 as latitude.
	 */
	private int[] m_iMapScreenCenter = new int[2];			// 지도 스크린 중심좌표
	private double[] m_dMapWGS84Center = new double[2];
	private final float SCREEN_REVISION_FACTOR = (float)0.025;			// 커서 보정 비율 수치
	private final float SCREEN_BIRDVIEW_REVISION_FACTOR = (float)0.05;			// 커서 보정 비율 수치

	// 경로안내 VIEWER Fragment.
	/**
	 * Set through updateRGFragment; compass updates are skipped while it is null or not visible.
	 *
	 * Static, so every instance shares one fragment reference. Every UI update below is guarded by
	 * a null check and isVisible, so a hidden fragment silently drops those updates.
	 *
	 * Static, so one fragment reference is shared by every instance of this class; while it is
	 * null, no display updates are pushed.
	 *
	 * Static, so every instance of this activity shares one fragment reference; several calls
	 * check it for null and visibility before touching it.
	 *
	 * Every use checks this for null, so guidance still proceeds when no fragment is attached.
	 *
	 * Every caller checks both non-null and isVisible, so updates sent while guidance is hidden
	 * are dropped, not queued.
	 */
	private static AMapRGFragment m_RGFragment = null;

	/**
	 * Lock object for GPS update work; only the code that synchronizes on it is bound by it.
	 */
	/**
	 * Lock for mTickMM, which holds the wall-clock time of the latest guidance update.
	 */
	private Object mSync = new Object();	// gps update 동기처리

	private long mTickMM = 0;				// 네비 첫 진입시의 경과시간 처리

	/**
	 * Static, so the previous tick is shared by all instances.
	 */
	/**
	 * Static, and set to mTickMM on every call that passes the reroute check.
	 */
	static private long mPrevTick = 0;			// 스케일 업/다운 GPS시간 갱신하기 위한 타임
	/**
	 * Delay in milliseconds before the address runnable first runs; 15000 ms is 15 seconds.
	 */
	//자동갱신
	/**
	 * Static, starts at 15000. After each address request it is set to 5000 inside the Korea area
	 * and 7000 elsewhere; it is not read in rgDataUpdate.
	 */
	static private long UPDATE_ADDRUPADTE_PERIOD = 15000;  //15초

	/**
	 * A no-argument Handler binds to the looper of the thread that creates the activity, so the
	 * posted runnables run on that thread.
	 */
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity;
	 * releaseFatosAuto removes updateAddr and updateNetworkStatus from these two handlers.
	 */
	private final Handler m_AddrToggleHandler = new Handler();
	/**
	 * Gate for address lookups: a request is sent only while this is true, and rgDataUpdate clears
	 * it when it starts one. Volatile so a write from another thread is seen here.
	 */
	private volatile boolean m_bUpdateAddress = true;
	/**
	 * Text shown as the current area name between lookups, while m_bUpdateAddress is false.
	 */
	private String strPreAddr = "";

	/**
	 * Delay in milliseconds before the network status runnable first runs; 5000 ms is 5 seconds.
	 */
	static private long UPDATE_NETWORKSTATUS_PERIOD = 5000;  //5초
	private final Handler m_NetworkStatusHandler = new Handler();
	/**
	 * One-shot flag: updateHybridStatus runs on the first visible update for eligible service
	 * types, and the flag is then cleared.
	 */
	private volatile boolean m_bUpdateNetworkStatus = true;


	/**
	 * Static ticks, shared process-wide rather than per activity.
	 */
	/**
	 * Wall-clock milliseconds of the last cycle reroute announcement. Because it starts at 0, the
	 * first interval check passes as soon as the other conditions hold.
	 */
	public static long m_uTickReRoute = 0;
	/**
	 * Wall-clock time in milliseconds of the last onAutoScaleDelay call.
	 *
	 * Start of the auto-scale pause. While the delay flag is set, AutoScale returns early until
	 * 7000 ms (5000 ms in the link-based overload) have passed since this time.
	 */
	public static long m_uTickAutoScale = 0;						// 자동스케일업된 이후 복직되기 까지의 케이스 처리를 위한 틱
	/**
	 * Time in milliseconds from System.currentTimeMillis when the last re-route answer or error
	 * came back; written in the route callbacks and public so other code can read it.
	 *
	 * Time in milliseconds of the last reroute completion or failure. It is public and static, so
	 * it is shared across instances and readable from other classes.
	 *
	 * Stamped when a search ends, either with an error or with a result in the findPathData path.
	 *
	 * Wall-clock milliseconds of the latest finished or failed route attempt; route callbacks set
	 * it from System.currentTimeMillis() and it is public and static for other code to compare
	 * against.
	 */
	public static long m_uTickReRoute_ThreeSec = 0;						// reroute 처리를 위한 틱


	///////////////////////////////////////////////////////////////////////////////////////////////
	// GPS 경로계산시 Manual Reroute 처리를 위한 변수
	/**
	 * Lock held while m_uTickReRoute is written.
	 */
	private Object mManualRerouteSync = new Object();				// Manual Reroute Mutex 같은 데이터영역을 사용하는 동기처리를 위한 객체



/////////////////////////////////////////////////////////////////////////////////////////////
// SDI 카메라를 위한 MediaPlayer 변수
	/**
	 * Optional players; each is stopped, released and nulled in releaseFatosAuto, and a null field
	 * is skipped there.
	 */
	private MediaPlayer mpAndoWarning = null;
	private MediaPlayer mpAndoIn = null;
	private MediaPlayer mpAndoOut = null;
///////////////////////////////////////////////////////////////////////////////////////////////
// SDI 카메라 오류 처리를 위한 변수들
	// 1번
	/**
	 * Coordinates of the point now being tracked; a new pair clears the per-node flags below.
	 */
	private int m_sdiKeyX = 0;									// 다음위치
	private int m_sdiKeyY = 0;									// 다음위치
	/**
	 * Starts at 5 while the node key array holds 8 ints.
	 */
	/**
	 * Reset to 5 whenever it holds 1 and SDIService sees no items or a type-0 entry.
	 *
	 * Reset to 5 on a new point and later overwritten with the matched node's cfg.nType.
	 */
	private int m_sdiLastNode = 5;								// 라스트 노드인덱스
	/**
	 * One flag per voice-node index of the current point; 1 means that node's distance band was
	 * already handled. Only eight slots exist, so voice nodes with index 8 or above would throw
	 * ArrayIndexOutOfBoundsException when matched.
	 */
	private int[] m_sdiNodeKey = new int[8];					// 다음노드의 아이디(X, Y, SpeedL, SpeedR)를 저장
	/**
	 * Sum and count of speeds seen while consecutive calls carry nType 5; the average is their
	 * integer quotient.
	 */
	private int m_sdiTotalSpeed = 0;							// TotalSpeed
	private int m_sdiAVGSpeed = 0;								// AVGSpeed
	private int m_sdiCount = 0;									// Count
	/**
	 * Countdown value for a type-5 point. It is set from section length and speed limit on the
	 * first such call, then lowered by one each call.
	 */
	private int m_sdiTimeResult = 0;							// 분석 시작을 위한 시간
////////////////////////////////////////////////////////////////////////////////////////////////
// SDI 카메라 오류 처리를 위한 변수들
	// 2번
	private int m_sdiKeyX_second = 0;									// 다음위치
	private int m_sdiKeyY_second = 0;									// 다음위치
	/**
	 * Same starting values as the first set; the second set is kept apart so both can be tracked
	 * at once.
	 */
	private int m_sdiLastNode_second = 5;								// 라스트 노드인덱스
	/**
	 * One played flag per voice-node index of the current second-slot item. A node is set to 1
	 * when its distance band is first entered, and cleared when the item's position changes.
	 */
	private int[] m_sdiNodeKey_second = new int[8];					// 다음노드의 아이디(X, Y, SpeedL, SpeedR)를 저장
	/**
	 * The running sum, count, average and countdown below are fed only while the second-slot item
	 * has type 5, and are zeroed for any other type.
	 */
	private int m_sdiTotalSpeed_second = 0;							// TotalSpeed
	private int m_sdiAVGSpeed_second = 0;								// AVGSpeed
	private int m_sdiCount_second = 0;									// Count
	private int m_sdiTimeResult_second = 0;							// 분석 시작을 위한 시간



	private android.app.ProgressDialog m_AndroidProgressDlg; // 로딩화면처리임

	/**
	 * Created on every routeVia request, replacing any earlier instance; the callbacks dismiss it
	 * only if it is showing.
	 */
	private CustomProgressDialog m_CustomProgressDialog;

	/**
	 * Static flags, visible to every instance and to other classes.
	 */
	/**
	 * Static copy of the last night flag sent to the fragment, so updateNightMode is called only
	 * when the flag changes.
	 */
	public static boolean m_bNightMode = false; // Night Mode
	public static boolean m_b500mReroute = false; // 500미터에서 리루트



	/**
	 * Latch set when a via point is removed, so later status updates on the same link do not
	 * remove another entry; cleared once the vehicle is past the via links.
	 */
	private boolean m_bPassVia = false;


	public static int m_nReRouteCount = 0;		// 500m 재탐색 카운트
	public static int m_nReRouteCycleCount = 0;


	/**
	 * Package-private and created lazily in the route-error path, then reused, so repeated route
	 * errors refill one dialog instead of creating new ones.
	 */
	SweetNoAniAlertDialog m_SweetNoAniAlertDialog;


////////////////////////////////////////////////////////////////////////
	/**
	 * Indexed by the settings value m_nDefaultLanguage when the final locale is built near the end
	 * of start-up. For example, 0 gives "ko", 1 gives "en", 5 gives "zh" and 7 gives "vi", so that
	 * value must stay within 0..9.
	 *
	 * Indexed by the app setting m_nDefaultLanguage, so index 1 gives "en". A setting outside 0..9
	 * makes updateLocale throw ArrayIndexOutOfBoundsException.
	 */
	public static final String[] LOCALE_NAME_LIST = {
			"ko",    /* korea */
			"en",	/* 미국 영어 */
			"de",	 /* 독일어 */
			"fr",	/* 프랑스어 */
			"nl",	/* 네덜란드어 */
			"zh",	/* 중국어 */
			"ja",	/* 일본어 */
			"vi",	/* 베트남어 */
			"th",	/* 태국어 */
			"in",	/* 인도네시아어 */
	};

	/**
	 * String keys for values kept in the saved-instance Bundle; onCreate passes that Bundle to
	 * updateValuesFromBundle.
	 */
	protected static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";
	protected static final String KEY_LOCATION = "location";
	protected static final String KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string";


// 홈화면, RP 화면에 보여주기 위한 변수
	public static RouteGuidanceInfo m_rgInfo = new RouteGuidanceInfo();
	/**
	 * Created in onCreate from the application's map handle, so it stays null until then.
	 */
	private FatosMapAnimation mMapAni = null;

////////////////////////////////////////////////
	/**
	 * Static, so it is shared by every instance; it is filled from m_gApp after engine
	 * initialisation and has initRoute called on it once the online/offline and server modes are
	 * stored.
	 *
	 * Both are static and shared, and each re-route request overwrites the fields of
	 * m_RoutePathInfo in place rather than building a new object.
	 *
	 * Both are dereferenced without null checks in requestAPIReRoute, so they must be assigned
	 * first. m_RoutePathInfo is written in place there, and the continue methods later read
	 * endX/endY from it for the destination pin.
	 *
	 * Both statics are used in routeVol2 without checks, so they must be assigned before it runs.
	 *
	 * Static, so every instance sends requests through the same Route object.
	 */
	private static Route m_routeApi = null;
	/**
	 * Static route objects shared by all instances.
	 */
	/**
	 * Static copy of m_gApp.getRoutePathInfo(), taken once the route object has been created.
	 *
	 * One static request object shared by route and routeVia; each call overwrites its fields in
	 * place, so values that a call leaves unset (such as rpFlag in routeVia) carry over from the
	 * previous request.
	 */
	private static PathPointInfo m_RoutePathInfo;

	private Locale m_Locale;


	/**
	 * Handed to the NaviCallback constructor, so engine messages reach this activity through it.
	 */
	private NaviMassgeHandler m_NaviHandler = null;			// Message for the safe Guard

	private NaviCallback m_NaviCallback = null;
	
	//GPS 사용 변수
    /**
     * Set to null after each stop, which is how releaseFatosAuto and onDestroy avoid stopping the
     * service twice.
     */
    private Intent gpsServiceIntent = null; // 위치 확인 서비스 설정
    
    //서버 경로계산 모듈
    private RouteCenter httpRpUtil = null;


	/**
	 * Buffer for received route data.
	 */
	/**
	 * Raw response from the most recent route callback, handed to the procRouteResponse methods by
	 * the update methods.
	 *
	 * Byte Stream Data
	 */
	private ByteArrayOutputStream m_bufRouteData;				// 수신된 Route data
	
    private OnFatosMapBaseActivityListener onFatosMapBaseActivityListener = null;
	
	/**
	 * Stores the listener without checking it; passing null clears it.
	 */
	protected void setOnFatosMapBaseActivityListener(OnFatosMapBaseActivityListener onActivityListener)
	{
		this.onFatosMapBaseActivityListener = onActivityListener;
	}	

	/**
	 * Starts true and is cleared further down for auto builds or when the display is wider than it
	 * is tall; the screen size is read before that update.
	 *
	 * Starts true and is only cleared, in the RESULT_FINISH branch.
	 */
	private boolean m_bPortrait = true;
	/**
	 * Created only for init result -4. While it is non-null, a later -4 skips the dialog, breaks
	 * out of the switch and lets start-up continue instead of returning -6.
	 */
	private SweetNoAniAlertDialog m_PopupDlg;

	// Receiver 중복 등록 방지
	/**
	 * Static flag recording that quickMenuFinishReceiver is registered; releaseFatosAuto
	 * unregisters only when it is true and then clears it, so a second release does not unregister
	 * again.
	 */
	private static boolean isRegistered;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The superclass must run first so the window and the application context are ready before
		// the steps below use them.
		super.onCreate(savedInstanceState);
		// The static link data is reset on each creation, so an earlier instance's data is
		// dropped.
		fmksLinkData = new FMKSLinkData();
		this.updateValuesFromBundle(savedInstanceState);

		// The cast needs the application class to be ANaviApplication; any other class would throw
		// ClassCastException here.
		m_gApp = (ANaviApplication)getApplicationContext();
		// Gives the shared static guidance info a fresh via point vertex, so any via point set
		// before this creation is discarded.
		FMBaseActivity.m_rgInfo.wpVia = new VERTEX32();			// 경유지 처리를 위해 Activity Base에서 처리


		FatosToast.CreateInstance(this.getApplicationContext(), this);		// 싱글톤 생성
		// The build kind decides which stream the hardware volume keys adjust while this activity
		// is in front: the ring stream for that one kind, the music stream for all others.
		if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
			setVolumeControlStream(AudioManager.STREAM_RING);			// 트럭 모드 벨소리 음량 조절
		} else {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);			// 볼륨조절
		}

		// Must come after m_gApp is set, since it reads the application's map handle.
		this.mMapAni = new FatosMapAnimation(m_gApp.m_MapHandle, this.m_gApp);			// 애니메이션을 처리하기 위한 클래스

		// Set before ActivityHelper uses it to dismiss the keyguard.
		m_Context = this;

		ActivityHelper.setDismissKeyguard(m_Context);			// 잠금 화면 해제

		m_SearchAddr = new AMapFatosSearchUtil();	// 주소계산을 해야하는 케이스
		m_SearchGoogleAddr = new AMapGoogleSearchUtil();

		// Five broadcast actions are routed to quickMenuFinishReceiver.
		IntentFilter filter = new IntentFilter();

		filter.addAction("MAIN_MENU_RESULT_SIMUL_START");
		filter.addAction("RESULT_FINISH");
		filter.addAction("EVPOPUP_FINISH");
		filter.addAction("TRIPINFO_FINISH");
		filter.addAction("RESTART_GPSSERVICE");
		// isRegistered is static, so only the first instance in the process registers; any
		// exception is swallowed, and the flag is set to true afterward either way, so later
		// instances skip registration too.
		if (!isRegistered) {
			try {
				registerReceiver(quickMenuFinishReceiver, filter);
			} catch (Exception exception) {
				// 기존에 등록된 객체 캐치로 넘어간다.
			}
		}
		isRegistered = true;


		// Loads the raw warning sound resources; the completion listeners are empty, so nothing
		// happens when a sound ends.
		mpAndoWarning = MediaPlayer.create(getBaseContext(), R.raw.sdi_warning);
		mpAndoWarning.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {

			public void onCompletion(MediaPlayer splashSound) {

			}
		});

		mpAndoOut = MediaPlayer.create(getBaseContext(), R.raw.sdi_out);
		mpAndoOut.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer splashSound) {

            }
        });

		// 경로계산 서버 모듈 생성
		httpRpUtil = new RouteCenter(this);


//////////////////////////////////////////////////////////////////////////////////////////
// Screen을 On 유지
		ANaviApplication.getRoutePathInfo();
		// The static service type is read after ANaviApplication.getRoutePathInfo(). For type 8,
		// flags is overwritten with only FLAG_KEEP_SCREEN_ON, which clears any other window flags,
		// and brightness is set to 0, the darkest value. Every other type just adds the keep-on
		// flag.
		switch (PathPointInfo.m_nServiceType) {
		case 8:    // 지속적 켜짐 처리, 화면 밝기 최소
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
				params.screenBrightness = 0;				// 내부적으로 디폴트(0 < x < 1), 명 < 암
				getWindow().setAttributes(params);
				break;
			default:
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				break;
		}
		// Removing the callback before posting keeps at most one pending copy of updateAddr on
		// this handler.
		m_AddrToggleHandler.removeCallbacks(updateAddr);
		m_AddrToggleHandler.postDelayed(updateAddr, UPDATE_ADDRUPADTE_PERIOD); // 주소갱신

		// network status update 처리 ... 지속적인 연결 상태 체크함
		m_NetworkStatusHandler.removeCallbacks(updateNetworkStatus);
		// Same remove-then-post pattern, with the first network status check 5 seconds after
		// creation.
		m_NetworkStatusHandler.postDelayed(updateNetworkStatus, UPDATE_NETWORKSTATUS_PERIOD);

		// 인트로 사운드 정지
		m_gApp.stopIntroSnd();

		// 리소스 플래그 값 변경
		m_gApp.m_nDimenValue = m_Context.getResources().getInteger(R.integer.check_resolution);
		// check_resolution is an integer resource whose value comes from the matching resource
		// qualifiers; it is logged at error level so it shows in filtered logs.
		Log.e(TAG,"############ check_resolution : " + m_gApp.m_nDimenValue);
	}
	/**
	 * Package-private and false by default.
	 */
	boolean m_bIsRouting = false;


	/*
	 * Starts the native navigation engine for this activity and returns a status code. It reads the
	 * package version, restores the saved position, creates TTS, registers a route listener, applies
	 * first-launch and post-update settings, and derives the screen size and a device id. It then
	 * calls NaviInterface.Initialize and either shows a blocking error dialog or goes on to set
	 * language, locale, units, modes, location source, the GPS service and map drawing. Most state is
	 * shared through m_gApp, its settings object and static fields on FatosBuildConfig and
	 * PathPointInfo, so the order of the steps matters. m_gApp and m_Context are read here but never
	 * assigned, so they must be set before this runs.
	 */
	/*
	 * Activity base that owns engine start-up. It declares SensorEventListener, so it can be
	 * registered for sensor events.
	 */

    /*
     * 네비 엔진 초기화.
     * */
    protected int initFatosNaviEngine() throws IOException {
        // versionName and versionCode go into the global build config and later into strAppVer as
        // name_code; for example "3.1" with code 42 gives "3.1_42". A NameNotFoundException is
        // swallowed and leaves pInfo null.
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException nnfe) {
        }

        String verSion = pInfo.versionName + "#" + pInfo.versionCode;
        FatosBuildConfig.FatosAppVersion = pInfo.versionName;
        FatosBuildConfig.FatosAppBuildNo = pInfo.versionCode;

        // 저장된 내 위치 로딩.
        AMapPositionManager.CreateInstance(m_Context);
        // Loads the last saved position; its m_nWSaveLonX and m_nWSaveLatY become the engine's
        // start coordinates in Initialize, so this must run first.
        AMapPositionManager.loadCurrentLocation();

        // The system locale taken here drives the TTS start-up locale, the first-launch language
        // choice and the TruckScania language branch.
        m_Locale = getResources().getConfiguration().locale;
        m_gApp.setLocale(m_Locale);

        // TTS starts with the system locale and is switched to the final app locale near the end
        // of this method.
        TTSEngine.CreateInstance( m_Context, m_Locale );

        m_NaviHandler = new NaviMassgeHandler();
        // The listener below is attached to this callback object, which is later passed to
        // NaviInterface.SetCallback ahead of Initialize.
        m_NaviCallback = new NaviCallback(m_NaviHandler);

        m_NaviCallback.setOnRouteListener(new NaviCallback.OnRouteListener() {
            @Override
            public void OnRouteStart(int routeType, int ierror, String value, boolean bLocalResult) {
                // Cleared while a route request is running; OnRouteResult sets it back to true on
                // both the success and the error path.
                ANaviApplication.m_bNaviCallbackFlag = false;
                if (m_gApp.getRouteListenerCallback() != null) {
                    m_gApp.getRouteListenerCallback().onRouteStart();
                }

            }

            @Override
            public void OnRouteResult(int routeType, int ierror, RgDataContext value, boolean bLocalResult) {
                // ierror 0 means no error. Route type 0 only notifies the listener with null data.
                // Type 1 refreshes the global route data and then notifies with the local flag
                // forced to false. Type 2 refreshes the data without notifying. Other types do
                // nothing.
                if (ierror == 0) {  // 에러없음
                    switch (routeType) {
                        case 0:
                            if (m_gApp.getRouteListenerCallback() != null) {
                                m_gApp.getRouteListenerCallback().onRouteData(null, bLocalResult);
                            }
                            break;
                        case 1:
                            updateGRouteData(bLocalResult);
                            if (m_gApp.getRouteListenerCallback() != null) {
                                m_gApp.getRouteListenerCallback().onRouteData(null, false);
                            }
                            break;
                        case 2:
                            updateGRouteData(bLocalResult);
                            break;
                    }
                    // The listener is single-use: it is cleared after every result, so a later
                    // route result never reaches an earlier caller.
                    m_gApp.setRouteListenerCallback(null);
                } else {
                    // On error, only route type 0 passes the code to the listener; the listener is
                    // still cleared for every type.
                    switch (routeType) {
                        case 0:
                            if (m_gApp.getRouteListenerCallback() != null) {
                                m_gApp.getRouteListenerCallback().onErrorCode(ierror);
                            }
                            break;
                        default:
                            break;
                    }
                    m_gApp.setRouteListenerCallback(null);

                    // Only on w3w-enabled sites, and only for error code 1, is a dialog shown.
                    // Posting to the main looper keeps the dialog work on the UI thread whatever
                    // thread delivers the result.
                    if(ANaviApplication.m_bIsW3wUseSite) {
                        if(ierror == 1){
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Reuses the single lazily created dialog and only refreshes
                                    // its texts and listener.
                                    if(m_SweetNoAniAlertDialog == null)
                                        m_SweetNoAniAlertDialog = new SweetNoAniAlertDialog(m_Context, 3);

                                    m_SweetNoAniAlertDialog.setTitleText(m_Context.getResources().getString(R.string.route_error_message_title));
                                    m_SweetNoAniAlertDialog.setContentText(m_Context.getResources().getString(R.string.route_error_message_content));
                                    m_SweetNoAniAlertDialog.setConfirmText(getResources().getString(R.string.string_comfirm));
                                    m_SweetNoAniAlertDialog.showCancelButton(false);
                                    m_SweetNoAniAlertDialog.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetNoAniAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    });
                                    // Prevents calling show again on a dialog that is already
                                    // visible when errors arrive back to back.
                                    if (m_SweetNoAniAlertDialog.isShowing() == false) {
                                        m_SweetNoAniAlertDialog.show();
                                    }
                                }
                            });
                        }
                    }
                }
                ANaviApplication.m_bNaviCallbackFlag = true;
            }

            @Override
            public void OnRouteCancel() {
            }

            @Override
            public void OnRouteComplete() {
                // A finished route hands over to updateRouteFinish; cancel, via-complete and
                // init-status events are ignored.
                updateRouteFinish();
            }

            @Override
            public void OnRouteViaComplete(String strJson) {
            }

            @Override
            public void OnInitializeStatus(int status,String value) {
            }
        });
        // Refreshes the settings object that the first-launch and update checks below read and
        // modify.
        m_gApp.updateSettingInfo();


        // On first launch, a Korean system language stores language 0 and any other language
        // stores 1, and the choice is saved. The TruckScania build also stores keyboard automata
        // type 1 and ends with the automata in Korean mode, because it only toggles when the
        // automata is not already Korean.
        if (AMapUtil.isFirstLaunch(m_Context)) {
            if (m_gApp.getLocale().getLanguage().equals("ko")) {

                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 0;
            } else {
                m_gApp.getAppSettingInfo().m_nDefaultLanguage = 1;
                String countryLanguage = m_gApp.getLocale().getCountry();
                if(countryLanguage.equals("US")) {
                }
            }
            m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
            if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
                fatosInputMethod.saveHangulAutomataType(m_Context, fatosInputMethod.AUTOMATA_CHUNJIIN);
                NaviInterface.FinishAutomataWithoutInput();
                if (!NaviInterface.IsAutomataKoreanMode()) {
                    NaviInterface.ToggleAutomataMode();
                }
            }
        }

        // The default service type is applied only when build_custom is false; the site itself is
        // always set.
        FatosSiteManager siteManager = new FatosSiteManager(m_gApp, m_Context);
        if (!FatosBuildConfig.build_custom) {	// use default site
            siteManager.setM_nServiceType();
        }
        siteManager.setFATOS_site();

        // These two storage paths go both to the map resource loader and to the engine Initialize
        // call.
        String strPath = m_gApp.getFatosAutoStroagePath();
        String strNand = m_gApp.getFatosAutoNandPath();
        // Route option index 1 is forced off on every start, whatever was saved.
        m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1] = false;

		/* 단말 화면 해상도 구하기 */
        DisplayMetrics dm = new DisplayMetrics();	// 해상도
        WindowManager wm = (WindowManager) m_Context.getSystemService(Context.WINDOW_SERVICE);		// wm 선언
        wm.getDefaultDisplay().getMetrics(dm);

        wm = (WindowManager)m_Context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Width and height from the default Display are used only to decide orientation below.
        int nWidth = display.getWidth();
        int nHeight = display.getHeight();

        if(m_bPortrait){
            // The engine and native map receive these resource pixel sizes; both branches read the
            // same values.
            m_gApp.m_nScreenWidth = m_Context.getResources().getDisplayMetrics().widthPixels;
            m_gApp.m_nScreenHeight = m_Context.getResources().getDisplayMetrics().heightPixels;
        } else {
            m_gApp.m_nScreenWidth = m_Context.getResources().getDisplayMetrics().widthPixels;
            m_gApp.m_nScreenHeight = m_Context.getResources().getDisplayMetrics().heightPixels;
        }

        // Auto builds are always treated as landscape. Other builds switch to landscape only when
        // width exceeds height, so 1920x1080 gives false and 1080x1920 keeps true.
        if( FatosBuildConfig.buildFATOSauto ) {
            m_bPortrait = false;
        } else {
            if( nWidth > nHeight )
                m_bPortrait = false;
        }

        if( !FatosBuildConfig.buildFATOSauto ) {
            // Lab test value 2 selects search result mode 1 and values 0, 1 and 3 select mode 0;
            // any other value leaves the mode unchanged. Auto builds skip this.
            switch(m_gApp.getAppSettingInfo().m_nLabTest) {
                case 0:
                    FatosBuildConfig.setBuildSearchResultMode(0);
                    break;
                case 1:
                    FatosBuildConfig.setBuildSearchResultMode(0);
                    break;
                case 2:
                    FatosBuildConfig.setBuildSearchResultMode(1);
                    break;
                case 3:
                    FatosBuildConfig.setBuildSearchResultMode(0);
                    break;
            }
        }

        // The NaviInterface instance is created with this activity before the engine calls that
        // follow.
        NaviInterface.CreateInstance(this);

        final boolean isOnlyLocalMap;
        // The map is restricted to local data when any one of these build flags is set.
        if( FatosBuildConfig.buildEX || FatosBuildConfig.buildLOHIM || FatosBuildConfig.build_exstorage_version || FatosBuildConfig.m_bOnlyLocal )
            isOnlyLocalMap = true;
        else
            isOnlyLocalMap = false;

        // strAppVer joins version name and build number with an underscore and is passed to
        // Initialize.
        final String strAppVer = String.format( "%s_%d", FatosBuildConfig.FatosAppVersion, FatosBuildConfig.FatosAppBuildNo );

        FatosMapUtil.MapResourceInit(this,strPath,strNand);

        // The return value is discarded; the call comes before reads of the static
        // PathPointInfo.m_nServiceType, a pattern repeated throughout this method.
        m_gApp.getRoutePathInfo();
        // Tells the native side which service type and which server kind (dev or not) to use.
        FMInterface.FM_SetServerInfo(PathPointInfo.m_nServiceType, FatosBuildConfig.isDevBuild());

        // 업데이트 후 최초 실행시.
        if(!m_gApp.getAppSettingInfo().m_strAppVersion.equals(FatosBuildConfig.FatosAppVersion)) {
            // Runs when the saved app version differs from the installed one. Settings are reset
            // to defaults and stamped with the new version, so this happens once per version. With
            // service type 34 the reset and save are skipped, so the version is never stored and
            // the check repeats on every start.
            m_gApp.getRoutePathInfo();
            if(PathPointInfo.m_nServiceType != 34) {
                m_gApp.getAppSettingInfo().initSettingInfo();
                m_gApp.settingInfoDefault();
                m_gApp.getAppSettingInfo().m_strAppVersion = FatosBuildConfig.FatosAppVersion;
                m_gApp.saveSettingInfoForAuto(m_Context, m_gApp.getAppSettingInfo());
            }
        }

        // Forced to 2 on every start, overriding any saved value.
        m_gApp.getAppSettingInfo().m_nAutoLabRouteSummaryOption = 2;

        String strMacAddr, strIMEI;

        // The MAC address becomes the device id sent to the engine, and it is also read as the
        // Secure ANDROID_ID.
        strMacAddr = AMapUtil.getMacAddr();
        String android_id = Settings.Secure.getString(m_Context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // An empty MAC triggers the Wi-Fi path to obtain one.
        if (strMacAddr.isEmpty()) {
            WifiManager wifiManager = (WifiManager)m_Context.getSystemService(Context.WIFI_SERVICE);

            // With Wi-Fi off, it is switched on briefly. The address is then re-read up to three
            // more times, 2 seconds apart, so the caller's thread can block for about 6 seconds.
            // Wi-Fi is switched off again on both exit paths.
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
                wifiManager.getConnectionInfo();

                strMacAddr = AMapUtil.getMacAddr();

                // Mac 정보 재시도 횟수
                for (int i = 0; i < 3; i++) {
                    // Android returns this fixed all-zero-style placeholder when the real address
                    // is hidden, so it is treated the same as an empty result and retried.
                    if( strMacAddr.equals("02:00:00:00:00:00") || strMacAddr.isEmpty() ) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        strMacAddr = AMapUtil.getMacAddr();
                    } else {
                        wifiManager.setWifiEnabled(false);
                        break;
                    }
                }
                wifiManager.setWifiEnabled(false);
            } else {	//  켜져있는 경우
                // With Wi-Fi already on, there is a single read with no retry, and Wi-Fi is left
                // on.
                wifiManager.getConnectionInfo();
                strMacAddr = AMapUtil.getMacAddr();
            }
        }

        // Upper-casing means the same hardware always produces the same id string, whichever read
        // returned it.
        strMacAddr = strMacAddr.toUpperCase();
        // No IMEI is read; the engine's IMEI argument is the MAC string.
        strIMEI = strMacAddr;

        // Pre-sets the device id with -1 before Initialize, which later receives the same strIMEI.
        NaviInterface.PreSetting( -1, strIMEI );

        FatosEnvironment.sharedObject().initWithEnvironment(this.m_Context);
        FatosEnvironment.sharedObject().setCarType(m_gApp.getAppSettingInfo().m_nCarInfo);
        // The route callback is registered before Initialize, so engine events from that point on
        // use the listener above.
        NaviInterface.SetCallback(m_NaviCallback);

        boolean devMode = false;
        // A stored server value of 0 selects dev mode for Initialize.
        if( m_gApp.getAppSettingInfo().m_nServer == 0 ) {
            devMode = true;
        }
        m_gApp.getRoutePathInfo();
        // Hands the engine the screen size, saved start position, storage paths, version string,
        // local-only flag, dev mode, service type, device model, device id and phone number. A
        // negative ret is handled only after the route object is created and the auto-build
        // version check below.
        final int ret = NaviInterface.Initialize( m_gApp.m_nScreenWidth, m_gApp.m_nScreenHeight, AMapPositionManager.m_nWSaveLonX, AMapPositionManager.m_nWSaveLatY, 0, strPath, strNand, strAppVer, isOnlyLocalMap, devMode, PathPointInfo.m_nServiceType, Build.MODEL, strIMEI, AMapUtil.getDevicePhoneNumber(m_Context));

        NativeNavi.nativeSetScreenSize( m_gApp.m_nScreenWidth, m_gApp.m_nScreenHeight );

        m_gApp.createRoute();
        // The route API is taken from m_gApp right after creation and kept in the static field.
        m_routeApi = m_gApp.getRouteApiInstance();

        m_RoutePathInfo = m_gApp.getRoutePathInfo();

        // In auto builds a pending app update returns -11 before ret is examined. Otherwise the
        // data-update directory is removed.
        if(FatosBuildConfig.buildFATOSauto) {
            DtoGetVersionRes data = NaviInterface.GetVersion();
            if(data != null) {
                if(data.appVersion.bUpdate) {
                    return -11;
                } else {
                    FatosMapUtil.removeDataUpdateDir(null);
                }
            }
        }

        if(ret < 0) {
            // Codes -1, -2, -3, -5 and -6 show a generic failure dialog with the code appended,
            // such as "...(-3)". The method returns -6 immediately while the dialog waits for the
            // user.
            switch(ret) {
                case -1:
                case -2:
                case -3:
                case -5:
                case -6:
                {
                    String strMsg = String.format("%s(%d)", m_Context.getResources().getString(R.string.engine_init_failed_etc), ret);

                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(m_Context.getResources().getString(R.string.engine_init_failed_title))
                            .setContentText(strMsg)
                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                    // Confirm sends the task to the back. 300 ms later, on a
                                    // Handler bound to the clicking thread's looper, it finishes
                                    // the activity and kills the process.
                                    moveTaskToBack(true);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                        }
                                    }, 300);
                                }
                            }).show();
                }
                    // All of these codes, and every other dialog case below, report -6 to the
                    // caller, so the original code is visible only in the dialog text.
                    return -6;
                case -4:
                    // -4 asks the user to update. Both buttons end in the same back-then-kill
                    // sequence, and Yes first opens the store page. The dialog is skipped for
                    // external launches or when m_PopupDlg already exists, in which case start-up
                    // continues.
                    if(m_PopupDlg == null && m_gApp.isM_bExternalCallFatos() == false) {
                        m_PopupDlg = new SweetNoAniAlertDialog(m_Context, 3);
                        m_PopupDlg.setTitleText(m_Context.getResources().getString(R.string.engine_init_failed_title));
                        m_PopupDlg.setContentText(m_Context.getResources().getString(R.string.force_update));
                        m_PopupDlg.setCancelText(getResources().getString(R.string.string_no));
                        m_PopupDlg.setConfirmText(getResources().getString(R.string.string_yes));
                        m_PopupDlg.setCancelable(true);
                        m_PopupDlg.showCancelButton(true);
                        m_PopupDlg.setCancelClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                moveTaskToBack(true);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                }, 300);
                            }
                        });
                        m_PopupDlg.setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetNoAniAlertDialog sDialog) {
                                // The market scheme is tried first; if no activity handles it,
                                // ActivityNotFoundException falls back to the web store page.
                                try {
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=biz.fatos.anavi")));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=biz.fatos.anavi")));
                                }
                                moveTaskToBack(true);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                }, 300);
                            }
                        });
                        if (m_PopupDlg.isShowing() == false) {
                            m_PopupDlg.show();
                        }
                        return -6;
                    }
                    break;

                // local data for navigation 이 초기화 되지 않음.
                case -7:
                    // The local-data failure dialog appears only when the app was not launched
                    // externally. For an external call the switch breaks and start-up continues
                    // despite the error.
                    if(m_gApp.isM_bExternalCallFatos() == false) {
                        String strMsg = String.format("%s(%d)", m_Context.getResources().getString(R.string.engine_init_failed_localdb), ret);

                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(m_Context.getResources().getString(R.string.engine_init_failed_title))
                                .setContentText(strMsg)
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                        moveTaskToBack(true);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                            }
                                        }, 300);
                                    }
                                }).show();
                        return -6;
                    }
                    break;

                case -8:
                    // -8 shows the same local-database message as -7, with its own code in the
                    // text.
                    if(m_gApp.isM_bExternalCallFatos() == false) {
                        String strMsg = String.format("%s(%d)", m_Context.getResources().getString(R.string.engine_init_failed_localdb), ret);

                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(m_Context.getResources().getString(R.string.engine_init_failed_title))
                                .setContentText(strMsg)
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                        moveTaskToBack(true);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                            }
                                        }, 300);
                                    }
                                }).show();
                        return -6;
                    }
                    break;

                case -9:
                    // -9 shows the same local-database message as -7 and -8, with its own code in
                    // the text.
                    if(m_gApp.isM_bExternalCallFatos() == false) {
                        String strMsg = String.format("%s(%d)", m_Context.getResources().getString(R.string.engine_init_failed_localdb), ret);

                        new SweetNoAniAlertDialog(m_Context, 3)
                                .setTitleText(m_Context.getResources().getString(R.string.engine_init_failed_title))
                                .setContentText(strMsg)
                                .setConfirmText(getResources().getString(R.string.string_comfirm))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetNoAniAlertDialog sDialog) {
                                        moveTaskToBack(true);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                            }
                                        }, 300);
                                    }
                                }).show();
                        return -6;
                    }
                    break;

                case -10:
                {
                    String strMsg;
                    // -10 picks the expiration text by commercial build mode. Unlike the other
                    // dialogs, confirm only finishes the activity and does not kill the process.
                    if(FatosBuildConfig.CommercialBuild == FatosBuildConfig.eCommercialMode.Commercial) {
                        strMsg = String.format("%s(%d)", m_Context.getResources().getString(R.string.engine_init_failed_expiration_commercial), ret);
                    } else {
                        strMsg = String.format("%s(%d)", m_Context.getResources().getString(R.string.engine_init_failed_expiration_inside), ret);
                    }

                    new SweetNoAniAlertDialog(m_Context, 3)
                            .setTitleText(m_Context.getResources().getString(R.string.engine_init_failed_title))
                            .setContentText(strMsg)
                            .setConfirmText(getResources().getString(R.string.string_comfirm))
                            .showCancelButton(false)
                            .setConfirmClickListener(new SweetNoAniAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetNoAniAlertDialog sDialog) {
                                    moveTaskToBack(true);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 300);
                                }
                            }).show();
                }
                    return -6;
                // Any other negative code, such as one below -11, falls through and start-up
                // continues as if it had succeeded.
                default:
                    break;
            }
        }

        // Audio and TTS guidance helpers are created with the application context only after the
        // engine has initialised.
        NaviAudioHelper.CreateInstance(getApplicationContext());
        TTSNaviCallBack.CreateInstance(getApplicationContext());
        // Locale변수는 임시보관해두고, 라이브러리 초기화 후에 설정하도록.
        Locale tempLocale = m_gApp.getFatosLocale();

        // For service types 23, 20 and 29 in the TruckScania build, a system language of "en"
        // stores 1 and "ko" stores 0, then saves the setting, pushes it to route info and the
        // engine, and applies the stored fatos locale to resources. Other languages change
        // nothing. Every other service type forces language 0 and saves it.
        if( m_gApp.getRoutePathInfo().m_nServiceType == 23 || m_gApp.getRoutePathInfo().m_nServiceType == 20
                || m_gApp.getRoutePathInfo().m_nServiceType == 29) {
            if( FatosBuildConfig.m_strBuildKind.equals( "TruckScania" ) ) {
                String strLanguage = m_Locale.getLanguage();
                if( strLanguage.equals( "en" ) ) {
                    m_gApp.getAppSettingInfo().m_nDefaultLanguage = 1;
                    m_gApp.saveSettingInfoForAuto( m_Context, m_gApp.getAppSettingInfo() );
                    m_gApp.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
                    NaviInterface.SetLanguage( m_gApp.getAppSettingInfo().m_nDefaultLanguage );
                    Configuration config = new Configuration();
                    config.locale = tempLocale;
                    m_Context.getApplicationContext().getResources().updateConfiguration( config, null );
                    getBaseContext().getResources().updateConfiguration( config, getBaseContext().getResources().getDisplayMetrics() );
                } else if( strLanguage.equals( "ko" ) ) {
                    m_gApp.getAppSettingInfo().m_nDefaultLanguage = 0;
                    m_gApp.saveSettingInfoForAuto( m_Context, m_gApp.getAppSettingInfo() );
                    m_gApp.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
                    NaviInterface.SetLanguage( m_gApp.getAppSettingInfo().m_nDefaultLanguage );
                    Configuration config = new Configuration();
                    config.locale = tempLocale;
                    m_Context.getApplicationContext().getResources().updateConfiguration( config, null );
                    getBaseContext().getResources().updateConfiguration( config, getBaseContext().getResources().getDisplayMetrics() );
                }
            }
        } else {
            m_gApp.getAppSettingInfo().m_nDefaultLanguage = 0;
            m_gApp.saveSettingInfoForAuto( this, m_gApp.getAppSettingInfo() );
        }

        // The value from getFatosLocale is replaced by one built from the language index; for
        // example, index 1 gives new Locale("en").
        tempLocale = new Locale(LOCALE_NAME_LIST[m_gApp.getAppSettingInfo().m_nDefaultLanguage]);
        // update the variable.
        m_gApp.setFatosLocale(tempLocale);

        m_gApp.startAutoRouteGudiance();

        m_gApp.getRoutePathInfo();
        // Service type 8 skips route line selection here and main map mode below.
        if(PathPointInfo.m_nServiceType != 8)
            NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, 0);

        m_gApp.updateEVSearchOptionInfo();

        // Pushes the final language index to route info and the engine, so the earlier branch
        // values are overwritten if they differ.
        m_gApp.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
        NaviInterface.SetLanguage( m_gApp.getAppSettingInfo().m_nDefaultLanguage );

        // Speed and distance units are forced to 0 on every start and sent to the engine.
        m_gApp.getAppSettingInfo().m_nSpeedUnit = 0;
        m_gApp.getAppSettingInfo().m_nDistUnit = 0;
        NaviInterface.SetDistanceUnit( m_gApp.getAppSettingInfo().m_nDistUnit );
        NaviInterface.SetSpeedUnit( m_gApp.getAppSettingInfo().m_nSpeedUnit );

        // These assignments come after SetLanguage and after tempLocale is built, so in this run
        // they change only the settings object.
        if( FatosBuildConfig.buildChina ) {
            m_gApp.getAppSettingInfo().m_nDefaultLanguage = 5;
        } else if( FatosBuildConfig.buildVietnam ) {
            m_gApp.getAppSettingInfo().m_nDefaultLanguage = 7;
        }

        // onoff line mode 설정 저장.
        if(m_gApp.getAppSettingInfo().m_bLocalRouteMode) {
            // The stored local-route flag becomes the global offline mode; otherwise online mode
            // is used.
            FatosBuildConfig.OnOffLineMode = FatosBuildConfig.eOnOffLineMode.OFF_LINE_MODE;
        } else {
            FatosBuildConfig.OnOffLineMode = FatosBuildConfig.eOnOffLineMode.ON_LINE_MODE;
        }

        // Dev/Commercial server 설정 저장.
        if(m_gApp.getAppSettingInfo().m_bDevServerMode) {
            // The stored dev-server flag selects the route server type used from here on.
            FatosBuildConfig.buildRouteServerType = FatosBuildConfig.eCommercialMode.Develop;
        } else {
            FatosBuildConfig.buildRouteServerType = FatosBuildConfig.eCommercialMode.Commercial;
        }

        // initRoute runs only after the online/offline and server modes above are stored.
        m_routeApi.initRoute();

        // The default locale and both resource configurations are updated, so later string lookups
        // use the chosen language.
        Locale.setDefault( tempLocale );

        // Configuration objects store locale and font size information.
        Configuration config = new Configuration();
        config.locale = tempLocale;

        this.m_Context.getApplicationContext().getResources().updateConfiguration( config, null );
        getBaseContext().getResources().updateConfiguration( config, getBaseContext().getResources().getDisplayMetrics() );

        // Moves TTS from the system locale it started with to the final app locale.
        TTSEngine.getInstance().setLocale(tempLocale);

        // The guide database is only switched on here, never off.
        if (m_gApp.getAppSettingInfo().m_bFatosGuide) {
            NaviInterface.UseGuideDB(true);
        }

        // Simulated GPS selects location mode 1 and the native pair (false, true). Real GPS
        // selects mode 0, with (false, false) for service type 29 and (true, false) otherwise. GPS
        // log saving follows the build config only in real mode.
        if (m_gApp.getAppSettingInfo().m_bSimulGps) {
            m_gApp.setLocationMode(1);
            NativeNavi.nativeSetLocationSimulGpsNSaveLog(false, true);
        } else {
            m_gApp.setLocationMode(0);

            m_gApp.getRoutePathInfo();
            if( PathPointInfo.m_nServiceType == 29) {
                NativeNavi.nativeSetLocationSimulGpsNSaveLog(false, false);
            } else {
                NativeNavi.nativeSetLocationSimulGpsNSaveLog(true, false);
            }
            m_gApp.setEnableSaveGPSLog( FatosBuildConfig.getSaveGPSLog());
        }

        // 서비스 시작.
        gpsServiceIntent = new Intent(this, GPSService.class);
        // The GPS service starts only after the location mode and native GPS flags are set.
        startService(gpsServiceIntent);

        m_gApp.getRoutePathInfo();
        if(PathPointInfo.m_nServiceType != 8) {
            setMainMapMode();
        }
        // Applies the stored day/night value to the native map.
        NativeNavi.nativeMapSetNightMode( m_gApp.getAppSettingInfo().m_nDayNightMode );

        // GPS log drawing follows the stored m_bDrawGps flag.
        if( m_gApp.getAppSettingInfo().m_bDrawGps ) {
            NativeNavi.nativeNaviStartDrawGpsLog(true, true);
        }
        else {
            NativeNavi.nativeNaviStopDrawGpsLog();
        }

        m_gApp.getRoutePathInfo();
        // Service types 34 and 26 start GPS log drawing even when the setting just stopped it.
        if( PathPointInfo.m_nServiceType == 34 ) {
            NativeNavi.nativeNaviStartDrawGpsLog(true, true);
        } else if( m_gApp.getRoutePathInfo().m_nServiceType == 26 ) {
            NativeNavi.nativeNaviStartDrawGpsLog(true, true);
        }

        // The same m_bDrawGps flag is passed for both drawing arguments.
        NativeNavi.nativeMapSetUseGpsLogDraw( ANaviApplication.m_MapHandle, m_gApp.getAppSettingInfo().m_bDrawGps, m_gApp.getAppSettingInfo().m_bDrawGps);
        NativeNavi.nativeMapSetDrawPassRouteLine(m_gApp.getAppSettingInfo().m_bDrawPassRouteLine);

        // 1 is returned whenever no early return fired, including for negative codes that fell
        // through the switch.
        return 1;
    }

	/*
	 * Base activity for the navigation screens. It forwards map commands to listeners held in static
	 * fields, applies the app's chosen language, and starts reroute and continue-route requests
	 * through the shared route API. Those requests fill the static m_RoutePathInfo, and the
	 * m_bRerouting flag stops a second reroute while one is running; the route callbacks store the
	 * result in the application object. The two-finger gesture methods share m_iMapCurPos and the
	 * application's screen size and centre fields, so onUpdateFirstMapTouch or onUpdateTwoTouchCenter
	 * must run before onUpdateTwoTouchUp. m_gApp, m_Context, m_routeApi and m_RoutePathInfo are
	 * dereferenced without checks and must be non-null before these methods run.
	 */

	/**
	 * Volatile because it is read through isRerouting and cleared inside route callbacks, which
	 * may run on another thread than the one that set it.
	 */
	/**
	 * While true, dynamic-zoom AutoScale is skipped.
	 *
	 * Volatile because the route callbacks write it and isRerouting reads it, and those can run on
	 * different threads from the synchronized request methods.
	 *
	 * Volatile because it is set inside the synchronized request method but cleared from route
	 * callbacks and handler messages.
	 *
	 * Volatile so that writes made in route callbacks are seen across threads. It is set before a
	 * search starts and cleared in each callback.
	 *
	 * Querying Flag(Prevent Duplication)
	 *
	 * Volatile because it is read and written across threads; handleMessage clears it before each
	 * reroute.
	 */
	private volatile boolean m_bRerouting = false;
	/**
	 * AutoScale clears it once the window has passed, so the tick is only compared while it is
	 * true.
	 */
	private static boolean m_bAutoScaleDelay = false;
	
	@Override
	public void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);
	}
	
	private void updateValuesFromBundle(Bundle savedInstanceState) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	/**
	 * Lets the map listener switch its mode first, then passes the native view angle to
	 * onUpdateMapAngle so the angle display matches the new mode.
	 */
	public void setMainMapMode() {
		if(onFatosMapListener != null) {
			onFatosMapListener.setMapMode();
		}
		
		onUpdateMapAngle(NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapHandle));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		updateLocale();
	}

	/**
	 * Does nothing until the navigation engine exists and is initialised. It then pushes the saved
	 * language to the route path info and the engine. It also updates the resources of both the
	 * application context and this activity's base context, and the TTS locale, so text and speech
	 * all use the same language.
	 */
	public void updateLocale() {
		if (!NaviInterface.IsInstance()) {
			return;
		}
		if (!NaviInterface.IsInitialize()) {
			return;
		}

		PathPointInfo pathPointInfo = m_gApp.getRoutePathInfo();
		pathPointInfo.m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
		NaviInterface.SetLanguage(m_gApp.getAppSettingInfo().m_nDefaultLanguage);

		// 앱의 기본 언어로 로케일을 설정한다.
		Locale locale = m_gApp.getFatosLocale();
		locale = new Locale(LOCALE_NAME_LIST[m_gApp.getAppSettingInfo().m_nDefaultLanguage]);
		m_gApp.setFatosLocale(locale);

		Configuration conf = new Configuration();
		conf.locale = locale;
		m_Context.getApplicationContext().getResources().updateConfiguration(conf, null);
		getBaseContext().getResources().updateConfiguration(conf,
				getBaseContext().getResources().getDisplayMetrics());
		TTSEngine.getInstance().setLocale(locale);
	}

	private long mLastClickTime = 0;
	/**
	 * Only acts while a route is active. Inside the lock, a tap within 3000 ms of the last
	 * accepted one is ignored: accepted at 10000 ms, a tap at 12500 ms gives 2500 < 3000 and
	 * returns. The timestamp is only updated when a reroute is actually requested.
	 */
	public void manualReRouteMenu(){

		if(NativeNavi.nativeIsRoute()){
			synchronized(mManualRerouteSync){
				if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
					AMapLog.e(TAG, "### mLastClickTime");
					return;
				}
				if(!isRerouting()){
					mLastClickTime = SystemClock.elapsedRealtime();

					m_gApp.getRoutePathInfo();
					// Service type 8 uses the ForLGD request; every other type uses the general
					// reroute request, with the same current position, heading and destination.
					if (PathPointInfo.m_nServiceType == 8) {
						this.requestAPIReRouteForLGD(AMapPositionManager.getCurrentLatY(),
								AMapPositionManager.getCurrentLonX(),
										AMapPositionManager.getCurAngle(),
										AMapPositionManager.getDestLatY(),
										AMapPositionManager.getDestLongX(),
										2);
					} else {
						this.requestAPIReRoute(AMapPositionManager.getCurrentLatY(),
								AMapPositionManager.getCurrentLonX(),
								AMapPositionManager.getCurAngle(),
										AMapPositionManager.getDestLatY(),
										AMapPositionManager.getDestLongX(),
										2);
					}
				}else{
					AMapLog.e(TAG, "### isRerouting");
				}
			}
		}else{
			return;
		}
			

	}

	/**
	 * Returns at once if a reroute is already running. Otherwise it sets the flag and fills
	 * m_RoutePathInfo with the current position, heading, destination, saved via point and chosen
	 * route option. It then hands the request to the route API; the flag is cleared again in the
	 * data or error callback.
	 */
	public void oneMapReRoute(final String i_strMsg)
	{
		if(isRerouting()){
			return;
		}

		// Records the time of this reroute in m_uTickAutoScale and turns on the auto-scale delay
		// flag.
		onAutoScaleDelay(true);

		m_bRerouting = true;

		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		
		m_RoutePathInfo.reqType = 2;
		m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();  //현재 위경도를 기준으로 경로 재탐색
		m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();	//현재 위경도를 기준으로 경로 재탐색
		m_RoutePathInfo.endX = AMapPositionManager.getDestLongX(); 	//목적지 설정
		m_RoutePathInfo.endY = AMapPositionManager.getDestLatY();		//목적지 설정
		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
		m_RoutePathInfo.directionOption = 1;
		m_RoutePathInfo.searchOption = m_gApp.getM_nSelRouteOption();
		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());	// 경유지 추가

		// The destination is passed twice, so the second goal pair equals the first for a reroute.
		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, 
											 m_RoutePathInfo.endX, 
											 m_RoutePathInfo.endY, 
											 m_RoutePathInfo.endX);

		// The worker thread only posts to the UI thread, so the route API call itself runs on the
		// main thread. An exception thrown while posting is caught and ignored.
		Thread routeThread = new Thread(){
			public void run(){
				try {
					((Activity) m_Context).runOnUiThread(new Runnable() {
						public void run() {
								m_routeApi.findPathDataVol2reRouteforOnemap(i_strMsg, m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {

									@Override
									public void onRouteStart() {

									}

									@Override
									public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalRoute) {
										// The buffer is stored and marked local or not before
										// updateGRouteData reads it. After that, both routing
										// flags are cleared so a new reroute can start.
										m_gApp.setRouteData(buffer, bLocalRoute);
										m_gApp.setM_nLastRpResult(-1, bLocalRoute);
										updateGRouteData(bLocalRoute);

										m_bRerouting = false;
										m_bIsRouting = false;
									}

									@Override
									public void onErrorCode(int nErrorCode) {
										// The message is shown through the main-looper handler.
										// m_bRerouting is cleared so the user can try again, while
										// m_bIsRouting is left as it was.
										final String strMsg = getRouteErrorMsg(nErrorCode);
										m_Handler.postDelayed(new Runnable() {
											public void run() {
												FatosToast.ShowFatosYellow(strMsg);
											}
										}, 0);
										m_bRerouting = false;
									}
								});
						}
					});
				} catch (Exception e) {
				}
			}
		};
		routeThread.start();
	}

	/**
	 * Starts a fresh route (reqType 0) to a saved last-route item. Unlike oneMapReRoute, it does
	 * not check isRerouting first, and it copies the item's search and fee options into the
	 * application before the request. The coordinate strings from the item are parsed with
	 * Double.valueOf, which throws NumberFormatException on text that is not a number.
	 */
	public void oneMapContinueRoute(final String i_strMsg, lastRouteDataItem mPoiItem)
	{
		m_bRerouting = true;

		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		
		m_gApp.setM_nSelRouteOption(mPoiItem.getSearchOption());
		m_gApp.setM_nSelRouteFeeOption(mPoiItem.getFeeOption());
		
		m_RoutePathInfo.reqType = 0;
		// If the user chose a start POI, the route starts there and its name is kept. Otherwise it
		// starts at the current GPS position and no start name is set.
		if(m_gApp.m_bStartPoiPosition){
			m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();		//출발지 위경도를 기준으로 경로 탐색
			m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();		//출발지 위경도를 기준으로 경로 탐색
			m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		}else{
			m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();	//현재 위경도를 기준으로 경로 탐색
			m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();	//현재 위경도를 기준으로 경로 탐색
		}

		m_RoutePathInfo.id = mPoiItem.getPoiID();
		m_RoutePathInfo.rpFlag = mPoiItem.getRpFlag();

		m_RoutePathInfo.endX = Double.valueOf(mPoiItem.getFrontCoordX()); 	//목적지 설정
		m_RoutePathInfo.endY = Double.valueOf(mPoiItem.getFrontCoordY());	//목적지 설정

		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();

		AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
		AMapPositionManager.setGoalYX(mPoiItem.getFrontCoordX(), mPoiItem.getFrontCoordY());

		m_RoutePathInfo.endName = mPoiItem.getGoalPosName();
		AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
		AMapPositionManager.setGoalAddrName(mPoiItem.getAddrName());

		m_RoutePathInfo.searchOption = mPoiItem.getSearchOption();
		m_RoutePathInfo.directionOption = 1;
		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());	// 경유지 추가

		// The first goal pair is the item's front coordinate used for routing, and the last pair
		// is the item's own coordinate. This lets the position manager keep both points.
		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY,
											m_RoutePathInfo.endX,
											Double.valueOf(mPoiItem.getCoordY()),
											Double.valueOf(mPoiItem.getCoordX()));

		Thread routeThread = new Thread(){
			public void run(){
				try {
					((Activity) m_Context).runOnUiThread(new Runnable() {
						public void run() {
							m_routeApi.findPathDataVol2reContinueRouteforOnemap(i_strMsg, m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {

								@Override
								public void onRouteStart() {

								}

								@Override
								public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalRoute) {
									// The buffer is also kept in m_bufRouteData.
									// updateContinueRouteData reads the local flag back from the
									// application after setRouteData has stored it.
									m_bufRouteData = buffer;
									
									m_gApp.setRouteData(buffer, bLocalRoute);
									updateContinueRouteData(m_gApp.getRouteDataIsLocal());
									m_bRerouting = false;
								}

								@Override
								public void onErrorCode(int nErrorCode) {
									final String strMsg = getRouteErrorMsg(nErrorCode);
									m_Handler.postDelayed(new Runnable() {
										public void run() {
											FatosToast.ShowFatosYellow(strMsg);
										}
									}, 0);
									m_bRerouting = false;
								}
							});
						}
					});
				} catch (Exception e) {
				}
			}
		};
		routeThread.start();
	}

	boolean isRerouting(){
		return m_bRerouting;
	}

	/**
	 * Shared by every instance through the static fields. Each call resets the tick, even when the
	 * flag value does not change.
	 */
	public void onAutoScaleDelay(boolean bDelay)
	{
		m_bAutoScaleDelay = bDelay;
		m_uTickAutoScale = System.currentTimeMillis();
	}


	public void setOnRecentNFavoriteListener(OnRecentNFavoriteListener onRecentNFavoriteListener) {
        this.onRecentNFavoriteListener = onRecentNFavoriteListener;
	}
	
	public void setOnFatosMapListener(OnFatosMapListener onFatosMapListener) {
		FMBaseActivity.onFatosMapListener = onFatosMapListener;
	}

	public void setOnMainActivityListener(OnMainActivityListener onMainActivityListener) {
		FMBaseActivity.onMainActivityListener = onMainActivityListener;
	}
	
	public void setOnTNaviListener(OnTNaviListener onTNaviListener) {
		FMBaseActivity.onTNaviListener = onTNaviListener;
	}
	
	public void onCustomZoomInOutEnd(boolean bAuto)
	{
		if(onFatosMapListener != null) {
			onFatosMapListener.onCustomZoomInOutEnd(bAuto);
		}
	}

	public void onCustomZoomInOut()
	{
		if(onFatosMapListener != null) {
			onFatosMapListener.onCustomZoomInOut();
		}
	}

	public void onMapLevelInOut(float fLevel)
	{
		if(onFatosMapListener != null) {
			onFatosMapListener.onMapLevelInOut(fLevel);
		}
	}

	public void mapMoveDirectCurPos()
	{
		if(onFatosMapListener != null) {
			onFatosMapListener.mapMoveDirectCurPos();
		}
	}

	public void mapMoveCurrnetPostion(){
		if(onFatosMapListener != null) {
			onFatosMapListener.moveMapCurrentPos();
		}
	}
	
	public void mapMoveAniReset(){
		if(onFatosMapListener != null) {
			onFatosMapListener.mapMoveAniReset();
		}
	}

	public void mapCenterUpdate()
	{
		if(onFatosMapListener != null) {
			onFatosMapListener.mapCenterUpdate();
		}
	}

	public void setMapStatus(int nStatus){
       
		if(onFatosMapListener != null) {
			onFatosMapListener.onSetMapStatus(nStatus);
		}
	}

	/**
	 * Animates the map to the stored POI and drops a type-7 pin on it. Animation type 2 is used
	 * for the current-POI button and 3 otherwise. Unlike the forwarding methods above, it calls
	 * onFatosMapListener without a null check, so a listener must be registered first.
	 */
	public void movePoiPos(boolean bMoveCurPoiBtn){
		PoiPositionInfo poiInfo = m_gApp.getPoiPositionInfo();
		int nAniType = MapAnimation.MAP_ANI_TYPE_DIRECT;
		if(bMoveCurPoiBtn)
			nAniType = MapAnimation.MAP_ANI_TYPE_DCCEL;
		
		float viatmp = (float) 0, goaltmp = (float) 0;
		
		m_MapAnimation.Reset();

		viatmp = (float) 5.58;
		goaltmp = (float) 0.28;
		// 줌레벨 차이는 최대 1로 제한
		if(viatmp-goaltmp > 1) {
			viatmp = goaltmp + 1;
		}
		if(viatmp > FMPMapConst.MAPVIEW_MAX_LEVEL) {
			viatmp = FMPMapConst.MAPVIEW_MAX_LEVEL;
		}
		ANaviApplication.m_fScreenX = 0.5f;
		m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, 0.5f, nAniType);
		m_MapAnimation.setLevel(viatmp, goaltmp, nAniType);
		m_MapAnimation.setMapWGS84(Double.valueOf(poiInfo.getCoordX()), Double.valueOf(poiInfo.getCoordY()), nAniType);
		onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiInfo.getCoordX()), Double.valueOf(poiInfo.getCoordY()), 7);
		onFatosMapListener.onMapAnimation(m_MapAnimation);
		// Stores map options in the application after the animation has been handed to the
		// listener.
		m_gApp.setMainMapOption(false, false, true, false);
	}

	/**
	 * Draws pin type 5 at the given coordinates and sets the same map options that drawGoalFlag
	 * sets.
	 */
	public void drawStartFlag(double x, double y) {
		onFatosMapListener.onMapDrawPinImg(x, y, 5);
		m_gApp.setMainMapOption(true, true, true, false);
	}

	/**
	 * Same as drawStartFlag but with pin type 6.
	 */
	public void drawGoalFlag(double x, double y) {
		onFatosMapListener.onMapDrawPinImg(x, y, 6);
		m_gApp.setMainMapOption(true, true, true, false);
	}

	/**
	 * Bound to the main looper, so error toasts posted through it always show on the UI thread.
	 */
	/**
	 * Bound to the main looper, so runnables posted here, such as the error toasts, run on the UI
	 * thread.
	 *
	 * Main-looper handler used to show error toasts from the Vol2 route callback.
	 *
	 * Bound to the main looper explicitly, so route error toasts run on the main thread from any
	 * calling thread.
	 */
	private Handler m_Handler = new Handler(Looper.getMainLooper());

    /**
     * When true (map dragged), the address shown is looked up for the map center instead of the
     * car position, and AutoScale is skipped.
     */
    /**
     * Static and shared by all instances; true whenever the last reported status was not 2.
     *
     * When true, the simulation toggle and menu-finish broadcasts recenter the map on the current
     * position.
     */
    private static boolean m_bMapMove = false; //detect drag map
	/**
	 * Holds the last status from onUpdateMapScaleInfo or onUpdateMapMode; it stays -1 until either
	 * runs.
	 *
	 * AutoScale is skipped while this is 0 or 5; it starts at -1.
	 */
	private int m_nMapStatus = -1;

	//Gesture - TWO_TOUCH_EVENT
	public void onUpdateFirstMapTouch() //  two touch 시작
	{
		m_gApp.m_bTwoTouchMode = true;

		float fCenterX = 0;
		float fCenterY = 0;

		fCenterX = 0.5f;
		fCenterY = 0.5f;

		NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, fCenterX, fCenterY, m_iMapCurPos);
		NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, fCenterX, fCenterY);
		NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapHandle, m_iMapCurPos[0], m_iMapCurPos[1]);

	}

	/**
	 * Converts the touch point to a fraction of the map area. The area is the full screen width
	 * for fragments 0, 1 and 6 and half the width otherwise. For example, width 1080 in another
	 * fragment gives 540, so fX 270 becomes 0.5; height 2000 and fY 1000 give 0.5, and the centre
	 * is set to 0.475.
	 */
	public void onUpdateTwoTouchCenter(float fX, float fY)
	{
		m_gApp.m_bTwoTouchMode = true;
		float fCenterX = 0;
		float fCenterY = 0;

		if(ANaviApplication.getCurrent_fragment() == 0 || ANaviApplication.getCurrent_fragment() == 1 || ANaviApplication.getCurrent_fragment() == 6) {
			this.m_gApp.m_nScreenWidth = getResources().getDisplayMetrics().widthPixels;
		}else {
			this.m_gApp.m_nScreenWidth = getResources().getDisplayMetrics().widthPixels / 2;
		}
		this.m_gApp.m_nScreenHeight = getResources().getDisplayMetrics().heightPixels;

		// These half-size values are the centre that onUpdateTwoTouchUp later restores.
		this.m_gApp.m_fCenterX = this.m_gApp.m_nScreenWidth/2;
		this.m_gApp.m_fCenterY = this.m_gApp.m_nScreenHeight/2;

		fCenterX = fX/this.m_gApp.m_nScreenWidth;
		fCenterY = fY/this.m_gApp.m_nScreenHeight;

		//fY 위치에 올려준다.
		NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, fCenterX, fCenterY-0.025f);
		// The y value passed is the screen height minus fY, which is the distance from the bottom
		// edge; the result is then read back into m_iMapCurPos.
		NativeNavi.nativeMapSetPosScreen(ANaviApplication.m_MapHandle, (int)fX, (int)Math.abs(this.m_gApp.m_nScreenHeight-fY));
		NativeNavi.nativeMapGetPosWorld(ANaviApplication.m_MapHandle, m_iMapCurPos);
	}	

	/**
	 * Uses the centre saved by onUpdateTwoTouchCenter, so it depends on that call having run. With
	 * tilt, it shifts the anchor 0.025 down and puts back the world point saved earlier. Without
	 * tilt, it keeps the raised anchor and sets the screen position from the saved centre instead.
	 */
	public void onUpdateTwoTouchUp(boolean bTilt)	// two touch 끝  
	{

		float fCenterX = 0;
		float fCenterY = 0;

		if (bTilt) {
			//fY 위치에서 다시 내려온다.
			float fX = this.m_gApp.m_fCenterX;
			float fY = this.m_gApp.m_fCenterY;
			fCenterX = fX / this.m_gApp.m_nScreenWidth;
			fCenterY = fY / this.m_gApp.m_nScreenHeight;
			
			NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, fCenterX, fCenterY+0.025f);
			NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapHandle, m_iMapCurPos[0], m_iMapCurPos[1]);

		} else {
			//fX, fY는 중심점 유지
			float fX = this.m_gApp.m_fCenterX;
			float fY = this.m_gApp.m_fCenterY;
			fCenterX = fX / this.m_gApp.m_nScreenWidth;
			fCenterY = fY / this.m_gApp.m_nScreenHeight;

			NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, fCenterX, fCenterY-0.025f);
			NativeNavi.nativeMapSetPosScreen(ANaviApplication.m_MapHandle, (int)fX, (int)Math.abs(this.m_gApp.m_nScreenHeight-fY-0.025f));
		}

	}

    /*
     * Bridges map-engine callbacks to listeners and the guidance fragment. Map scale and mode updates
     * set a moving flag, true for any status other than 2, and pass it to the application's map status
     * listener and the main activity listener. Map angle updates become compass values for the
     * registered AMapRGFragment. A Handler subclass pulls route guidance from NativeNavi into a shared
     * RouteGuidanceInfo and hands it to rgDataUpdate. Two self-rescheduling runnables raise address
     * and network refresh flags every 15 and 5 seconds. The fragment, listener, guidance data and
     * moving flag are static, so all instances share them.
     */

    public void onMapReady() {
        if (onFatosMapBaseActivityListener != null) {
            onFatosMapBaseActivityListener.mapReady();
        }
    }

    /**
     * Status 2 is the only value reported as not moving, so 0 or 3 both give onMapMove(true).
     */
    public void onUpdateMapScaleInfo(int nStatus) {
        m_bMapMove = false;
        m_nMapStatus = nStatus;

        if (nStatus != 2) {
            m_bMapMove = true;
        }
        if (m_gApp.getM_MapStatusListener() != null) {
            m_gApp.getM_MapStatusListener().onMapMove(m_bMapMove);
        }


        if (onMainActivityListener != null)
            onMainActivityListener.onUpdateMapScaleInfo(nStatus);
    }

    public int getMapStatus() {
        return m_nMapStatus;
    }

    public void onUpdateMapMode(int nStatus) {
        m_bMapMove = false;
        m_nMapStatus = nStatus;

        if (nStatus != 2) {
            m_bMapMove = true;
        }
        if (m_gApp.getM_MapStatusListener() != null) {
            m_gApp.getM_MapStatusListener().onMapMove(m_bMapMove);
        }

        if (onMainActivityListener != null)
            onMainActivityListener.enableMapMoveMode(m_bMapMove, m_nMapStatus);
    }

    public void onUpdateMapAngle(float fAngle) {
        if (m_RGFragment != null && m_RGFragment.isVisible()) {

            if (fAngle == 0)
                fAngle = 1;
            if (fAngle == 360)
                fAngle = 359;
            if (fAngle > 365 || fAngle < -365) // 365가 넘는 경우
                fAngle = fAngle % 365;

            if (fAngle < 0) { // -일때는 더해준다
                fAngle = 365 + fAngle;
            }

            // Worked examples: 90 gives 275; -30 becomes 335 and then 30; 0 is first bumped to 1
            // and gives 364.
            int nAngle = (int) Math.abs(fAngle);
            nAngle = 365 - nAngle;

            // 낮은 줌 레벨에서는 나침반 각도를 고정한다
            float fLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
            // Below zoom level 4 the compass gets a fixed 1, whatever the angle.
            if (fLevel < 4) {
                nAngle = 1;
            }

            m_RGFragment.updateCompass(nAngle);
        }

    }

    public void onUpdatePickerInfo(String strID, int nLong, int nLat) {
        if (onMainActivityListener != null)
            onMainActivityListener.updatePickerInfo(strID, nLong, nLat);
        // With an electric car (m_nOilInfo 4) the map shows the charging stations: a picked one is
        // asked of the EV server by its id, and its popup opens on the reply.
        if (m_gApp.getAppSettingInfo().m_nOilInfo == 4) {
            new AMapEVPickerSearchUtil(this).requestMapSearch(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if ("success_evware_result".equals(msg.getData().getString(AMapEVPickerSearchUtil.RESULT))
                            && !m_gApp.getEVWareSearchData().isEmpty()) {
                        startActivity(new Intent(FMBaseActivity.this, AMapEVPickerInfoActivity.class));
                    }
                }
            }, strID, nLong, nLat);
        }
    }

    public void updateRGFragment(AMapRGFragment rgFragment) {
        m_RGFragment = rgFragment;
    }

    class NaviMassgeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // The update runs only when the native call returns true, and it holds
                    // mManualRerouteSync so it cannot interleave with other code locking that
                    // object.
                    if (NativeNavi.nativeGetRouteGuidanceEx(m_rgInfo, false, m_fTilt, m_fMapGoal)) {
                        synchronized (mManualRerouteSync) {
                            rgDataUpdate(false, m_rgInfo, m_fTilt[0], m_fMapGoal[0]);
                        }
                    }
                    break;
                case 1:
                    // Same fetch with the flag set to true; the result goes to rgDataUpdate
                    // without taking the lock.
                    if (NativeNavi.nativeGetRouteGuidanceEx(m_rgInfo, true, m_fTilt, m_fMapGoal)) {
                        rgDataUpdate(true, m_rgInfo, m_fTilt[0], m_fMapGoal[0]);

                        if (m_rgInfo.nComplexShowDist > 0 && m_rgInfo.nComplexShowDist <= 600) {
                        }
                    }
                    break;
            }
        }
    }

    private final Runnable updateAddr = new Runnable() {
        @Override
        public void run() {
            // 주소를 새로 계산하도록 표시하고 타이머를 다시 건다
            m_bUpdateAddress = true;
            // Removing before posting keeps a single pending callback, so repeated runs never
            // stack timers.
            m_AddrToggleHandler.removeCallbacks(updateAddr);
            m_AddrToggleHandler.postDelayed(updateAddr, UPDATE_ADDRUPADTE_PERIOD);
        }
    };

    private final Runnable updateNetworkStatus = new Runnable() {
        @Override
        public void run() {
            // Same pattern with a 5 second period, for the network status flag.
            m_bUpdateNetworkStatus = true;
            m_NetworkStatusHandler.removeCallbacks(updateNetworkStatus);
            m_NetworkStatusHandler.postDelayed(updateNetworkStatus, UPDATE_NETWORKSTATUS_PERIOD);
        }
    };

    /**
     * One-element arrays that nativeGetRouteGuidanceEx fills; only index 0 is read.
     */
    private float m_fTilt[] = new float[1];
    private float m_fMapGoal[] = new float[1];

    // 주행 또는 모의 주행 중일 때만 경로 안내 갱신을 진행한다
    private boolean IsProgressRgUpdate() {
        // Guidance refresh counts as in progress only in driven or simulation mode; in any other
        // mode this returns false.
        if (false == NativeNavi.nativeIsDrivenMode() && false == NativeNavi.nativeIsSimulationMode())
            return false;

        return true;
    }

    // 保护区域代码警告用
    int m_BeforeProtectionAreaCode = -2; // 바로 이전 안전지대 코드
    /**
     * The previous code starts at -2, meaning no code has been received yet; a code of -1 from
     * guidance never triggers an alert. The counter counts same-area updates since the last alert.
     */
    int m_nProtectionAreaCodeAlertTime = 0; // 이전 안전지대 코드를 검출한 시간

    /*
     * Takes one route-guidance snapshot per call in rgDataUpdate and spreads it across the app. Speed,
     * GPS, night-mode, junction-image, turn-by-turn, toll, lane and progress values go to the shared
     * AMapRGFragment, but only while it exists and is visible. Position data is copied into
     * AMapPositionManager statics, and address lookups go out through m_SearchGoogleAddr with replies
     * routed back via HttpResultHandler. Branches are chosen by the route service type and by whether
     * a route exists. State carried between calls includes the address gate, the protection-area code
     * and counter, the last night flag and the cycle-reroute tick.
     */
    /*
     * Also registered as a SensorEventListener. The guidance path below calls helpers such as
     * SDIService, PlayVoice, AutoScale, IsProgressRgUpdate, updateRouteStatus and isRerouting, and its
     * address replies arrive in handleMessage.
     */

    /**
     * Holds only a weak reference, so a pending lookup reply does not keep a finished activity
     * alive.
     */
    /**
     * Holds the activity weakly, so pending replies do not keep a finished activity reachable;
     * replies that arrive after it is collected are discarded.
     */
    static class HttpResultHandler extends Handler {
        private final WeakReference<FMBaseActivity> mActivity;

        HttpResultHandler(FMBaseActivity activity) {
            mActivity = new WeakReference<FMBaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // May be null once the activity has been collected; the message is then dropped.
            FMBaseActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Synchronized, so snapshots from different threads are processed one at a time. The
     * simulation flag switches between simulated and live position handling, and fTilt and
     * fMapGoal are passed only to AutoScale.
     */
    private synchronized void rgDataUpdate(boolean isSimulation, RouteGuidanceInfo rgInfo, float fTilt, float fMapGoal) {
        // The whole snapshot is ignored while a reroute is in progress, so no UI, position or
        // voice state changes until it ends.
        if (isRerouting()) {
            AMapLog.e(TAG, "### isRerouting");
            return;
        }

        // The junction image is shown only while 0 < remaining service-link distance <=
        // nComplexShowDist. For example, with a show distance of 300, a distance of 250 shows it,
        // while 0 or 301 clears it with null.
        if(rgInfo.nServiceLinkRemainderDist <= rgInfo.nComplexShowDist && rgInfo.nServiceLinkRemainderDist > 0)
        {
            boolean b_isNight = false;
            // Day/night setting 0 always requests the day image; any other value follows the
            // snapshot's night flag.
            if(this.m_gApp.getAppSettingInfo().m_nDayNightMode == 0)
                b_isNight = false;
            else
                b_isNight = rgInfo.bIsNight;

            // A null image leaves the fragment's current image untouched rather than clearing it.
            byte[] byte_image = NaviInterface.GetComplexImage(rgInfo.nComplexImageID , b_isNight);
            if(byte_image != null && m_RGFragment != null && m_RGFragment.isVisible()) {
                m_RGFragment.updateComplexImgData(byte_image);
            }
        } else{
            if(m_RGFragment != null && m_RGFragment.isVisible()) {
                m_RGFragment.updateComplexImgData(null);
            }
        }

        int nCarSpeed = 0;

        nCarSpeed = rgInfo.nCarSpeed;

        // In live driving, a negative speed or GPS status 0 is shown as 0. Simulation keeps the
        // raw speed.
        if(!isSimulation && (nCarSpeed < 0 || rgInfo.eGpsStatus == RouteGuidanceInfo.eGPS_SIGNAL_IN_BAD))
            nCarSpeed =0;

        // For service types 22 and 26, the current position is pushed into the web view through a
        // JavaScript call, with latitude first, then longitude, each formatted with %f in Locale.US.
        if (this.m_gApp.getRoutePathInfo().m_nServiceType == 22
                || this.m_gApp.getRoutePathInfo().m_nServiceType == 26 ) {
            if (this.m_gApp.getWebView() != null) {
                String strCurInfo = String.format(Locale.US, "javascript:setClientLocation('%f','%f','ok')", AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
                this.m_gApp.getWebView().loadUrl(strCurInfo);
            }
        }

        if(m_RGFragment != null && m_RGFragment.isVisible()) {
            // Refreshes the fragment's listener hookup on every visible update before the values
            // below are pushed.
            m_RGFragment.updateActivityListener();

            //mobilizer OEM
            if(this.m_gApp.getAppSettingInfo().m_bMobilizer == true) {
                //mobilizer 메세지 출력
                String[] strMessage = new String[6];
                // Each native driving-event flag that is set fills the next slot in a fixed order.
                // With fewer than six flags the rest stay null, and the array is sent only when at
                // least one flag is set.
                int idx = 0;

                if (NativeNavi.nativeIsRapidAcceleration()) {
                    strMessage[idx++] = "\uae09\uac00\uc18d";
                }

                if (NativeNavi.nativeIsQuickStart()) {
                    strMessage[idx++] = "\uae09\ucd9c\ubc1c";
                }

                if (NativeNavi.nativeIsDeceleration()) {
                    strMessage[idx++] = "\uae09\uac10\uc18d";
                }

                if (NativeNavi.nativeIsEmergencyStop()) {
                    strMessage[idx++] = "\uae09\uc815\uc9c0";
                }

                if (NativeNavi.nativeIsDoubling()) {
                    strMessage[idx++] = "\uae09\ud68c\uc804";
                }

                if (NativeNavi.nativeIsRapidUturn()) {
                    strMessage[idx++] = "\uae09\uc720\ud134";
                }


                if (idx != 0) {
                    m_RGFragment.updateMobilizerInfo(strMessage);
                }
            }
        }

        if(m_RGFragment != null && m_RGFragment.isVisible()) {
            // The GPS indicator is true for every status except 2.
            m_RGFragment.updateGpsStatus(rgInfo.eGpsStatus != RouteGuidanceInfo.eGPS_SIGNAL_IN_GOOD);

            // The application-wide speed is always stored in the unit before conversion, whatever
            // the display unit.
            this.m_gApp.m_nCurrentSpeed = nCarSpeed;
            if (this.m_gApp.getAppSettingInfo().m_nSpeedUnit == 0) {
                m_RGFragment.updateCurSpeed(Integer.toString(nCarSpeed));
            }
            else {
                // A non-zero unit setting converts with the km/h-to-mph factor and truncates. For
                // example, 100 becomes 62.14 and is shown as 62.
                int nSpeed = (int) (nCarSpeed * 0.6214f);
                m_RGFragment.updateCurSpeed(Integer.toString(nSpeed));
            }
            this.onUpdateMapAngle(NativeNavi.nativeMapGetViewAngle(this.m_gApp.m_MapHandle));

            // Hybrid status is refreshed once, for every service type except 8, 12 and 9.
            if ((this.m_gApp.getRoutePathInfo().m_nServiceType != 8) &&
                (this.m_gApp.getRoutePathInfo().m_nServiceType != 12) &&
                (this.m_gApp.getRoutePathInfo().m_nServiceType != 9))
            {
                if(m_bUpdateNetworkStatus == true) {
                    m_RGFragment.updateHybridStatus();
                    m_bUpdateNetworkStatus = false;
                }
            }
        }

        // protection area events
        if(this.m_gApp.getRoutePathInfo().m_nServiceType == 20 || this.m_gApp.getRoutePathInfo().m_nServiceType == 29)
        {
            // On the first code received, it is stored, and an alert is raised immediately unless
            // the code is -1.
            if(m_BeforeProtectionAreaCode == -2)
            {
                // first protection area code received
                m_BeforeProtectionAreaCode = rgInfo.eProtectionAreaCode;

                if( rgInfo.eProtectionAreaCode != -1 && m_RGFragment != null && m_RGFragment.isVisible() )
                {
                    m_RGFragment.updateTMSDGProtectionAreaEvent(rgInfo.eProtectionAreaCode, true);
                    m_nProtectionAreaCodeAlertTime = 0;
                }

                switch(rgInfo.eProtectionAreaCode)
                {
                    case 0:
                        m_BeforeProtectionAreaCode = 0;
                        break;
                }
            }
            else if (rgInfo.eProtectionAreaCode != m_BeforeProtectionAreaCode) {
                // protection area changed: reset the alert time
                if (rgInfo.eProtectionAreaCode != -1 && m_RGFragment != null && m_RGFragment.isVisible()) {
                    // When the area changes, a new alert is raised and the counter reset. The new
                    // code is stored even when the fragment is hidden, so that change is not
                    // alerted again later.
                    m_RGFragment.updateTMSDGProtectionAreaEvent(rgInfo.eProtectionAreaCode, true);
                    m_nProtectionAreaCodeAlertTime = 0;
                }
                m_BeforeProtectionAreaCode = rgInfo.eProtectionAreaCode;
            } else {
                // still in the same protection area: repeat the alert periodically
                if (rgInfo.eProtectionAreaCode != -1) {
                    // Same-area repeat: after an alert the counter is 0 and grows by one per
                    // update. The check sees 41 on the 42nd same-area update, so the alert repeats
                    // every 42 updates. A hidden fragment keeps the counter growing until it is
                    // visible again.
                    if (m_nProtectionAreaCodeAlertTime > 40) {
                        if (m_RGFragment != null && m_RGFragment.isVisible()) {
                            m_RGFragment.updateTMSDGProtectionAreaEvent(rgInfo.eProtectionAreaCode, true);
                            m_nProtectionAreaCodeAlertTime = 0;
                        }
                    }
                    m_nProtectionAreaCodeAlertTime += 1;
                }
            }
        }

        RgDataContext rgData = m_gApp.rgData();
        synchronized (mSync) {
            // Timestamp taken under mSync so readers of mTickMM on other threads see a consistent
            // value.
            this.mTickMM = System.currentTimeMillis();
        }
        boolean isRoute = true;
        // There is no route when the native side reports none or the context holds no routes. In
        // that case, with GPS status 0, the heading is forced to -1 before it is stored below.
        if (!NativeNavi.nativeIsRoute() || rgData.m_nContextCount <= 0) {
            isRoute = false;
            if(rgInfo.eGpsStatus == RouteGuidanceInfo.eGPS_SIGNAL_IN_BAD)
                rgInfo.nAngle = -1;
        }


        if (mPrevTick == 0) {
            mPrevTick = this.mTickMM;
        } else {
            mPrevTick = this.mTickMM;
        }

        // GPS validity and map-matching status are published on every call, in live mode and
        // simulation alike.
        AMapPositionManager.setValidGPS(rgInfo.eGpsStatus);
        AMapPositionManager.setMMStatus(rgInfo.nStatus);

        if (!isSimulation) {
            // A value of -180 in either coordinate is treated as no fix. Position, via point,
            // speed, floor and no-entry data are then left as they were.
            if(rgInfo.fLonX != -180.0 && rgInfo.fLatY != -180.0) {
                AMapPositionManager.setCurrentLocation(rgInfo.fLonX, rgInfo.fLatY, rgInfo.nAngle);
                AMapPositionManager.setViaLocation(rgInfo.wpVia.x, rgInfo.wpVia.y);
                AMapPositionManager.setCurSpeed(rgInfo.nCarSpeed);

                AMapPositionManager.setM_nFloor(rgInfo.nFloor);

                AMapPositionManager.setM_bCannotEnterRoad(rgInfo.binNoEntry);
                AMapPositionManager.setM_nCannotEnterRoadCode(rgInfo.binNoEntryCode);
            }
        }
        else {
            // Simulation writes to the separate simulation location, with no sentinel check.
            AMapPositionManager.setSimulLocation(rgInfo.fLonX, rgInfo.fLatY, rgInfo.nAngle);
        }


        // truck speed warning
        if ((this.m_gApp.getRoutePathInfo().m_nServiceType == 23) && m_RGFragment != null && m_RGFragment.isVisible() ||
            (this.m_gApp.getRoutePathInfo().m_nServiceType == 29) && m_RGFragment != null && m_RGFragment.isVisible() && this.m_gApp.getAppSettingInfo().m_nTruckInfo != 3 ||
            (this.m_gApp.getRoutePathInfo().m_nServiceType == 20) && m_RGFragment != null && m_RGFragment.isVisible() )
        {
            // The warning is true only with road category 0, raw speed >= 80 and total weight >=
            // 2.5. For example, speed 90 with weight 3.0 warns, while 79 or weight 2.0 clears it.
            if( rgInfo.nRoadCate == 0 && rgInfo.nCarSpeed >= 80)
            {
                if( this.m_gApp.getAppSettingInfo().m_nTruck_Weight_total >= 2.5 ) {
                    m_RGFragment.updateTruckWarnning( true );
                } else {
                    m_RGFragment.updateTruckWarnning( false );
                }
            } else {
                m_RGFragment.updateTruckWarnning( false );
            }

        }

        if (m_RGFragment != null && m_RGFragment.isVisible() )  {
            // The night flag is sent only on a change, compared against the static copy.
            if(m_bNightMode != rgInfo.bIsNight) {
                m_RGFragment.updateNightMode(rgInfo.bIsNight);
                m_bNightMode = rgInfo.bIsNight;
            }
        }

        // detect map drag status.
        if( m_bMapMove || isSimulation )
        {
            if ((this.m_gApp.getRoutePathInfo().m_nServiceType == 21) ||
                (this.m_gApp.getRoutePathInfo().m_nServiceType == 27) ||
                (this.m_gApp.getRoutePathInfo().m_nServiceType == 28))
            {
                if( m_RGFragment != null && m_RGFragment.isVisible() ) {
                    m_RGFragment.updateCurDongName(rgInfo.szRoadName);
                }
            }
            else
            {
                if (m_bUpdateAddress) {
                    // The gate is cleared before the visibility check, so a hidden fragment uses
                    // up this lookup without sending a request.
                    m_bUpdateAddress = false;

                    if( m_RGFragment != null && m_RGFragment.isVisible() ) {
                        // get the map center.
                        NativeNavi.nativeMapGetPosWorldFromScreen(this.m_gApp.m_MapHandle, (float) 0.5, (float) 0.5, m_iMapScreenCenter);

                        NativeNavi.nativeConvWorldtoWGS84(m_iMapScreenCenter[0], m_iMapScreenCenter[1], m_dMapWGS84Center);

                        // The buffer's index 1 (latitude) and index 0 (longitude) are passed in
                        // the same latitude-then-longitude order as the other lookup calls.
                        m_SearchGoogleAddr.requestAddrSearch(new HttpResultHandler(FMBaseActivity.this), m_dMapWGS84Center[1], m_dMapWGS84Center[0], true);
                        if (AMapPositionManager.isKoreaArea(rgInfo.fLatY, rgInfo.fLonX))
                        {
                            FMBaseActivity.UPDATE_ADDRUPADTE_PERIOD = 5000;
                        } else {
                            FMBaseActivity.UPDATE_ADDRUPADTE_PERIOD = 7000;
                        }
                    }
                }
            }
        }
        else {
            // When not dragged, types 21, 28 and 27 again use the road name. Other types look up
            // the car's own position.
            if ((this.m_gApp.getRoutePathInfo().m_nServiceType == 21) ||
                (this.m_gApp.getRoutePathInfo().m_nServiceType == 28) ||
                (this.m_gApp.getRoutePathInfo().m_nServiceType == 27))
            {
                if( m_RGFragment != null && m_RGFragment.isVisible() ) {
                    m_RGFragment.updateCurDongName(rgInfo.szRoadName);
                }
            }
            else
            {
                // A -180 latitude means this snapshot has no fix, so the lookup below falls back
                // to the last position stored in AMapPositionManager.
                if( rgInfo.fLatY != -180.0 )
                {
                    if( m_bUpdateAddress ) {
                        m_SearchGoogleAddr.requestAddrSearch(new HttpResultHandler(FMBaseActivity.this),rgInfo.fLatY, rgInfo.fLonX, true);
                        m_bUpdateAddress = false;
                        if (AMapPositionManager.isKoreaArea(rgInfo.fLatY, rgInfo.fLonX))
                        {
                            UPDATE_ADDRUPADTE_PERIOD = 5000;
                        } else {
                            UPDATE_ADDRUPADTE_PERIOD = 7000;
                        }
                    } else {
                        // Between lookups, the previously resolved address is shown again so the
                        // label does not go blank.
                        if( m_RGFragment!= null && m_RGFragment.isVisible() ) {
                            m_RGFragment.updateCurDongName(strPreAddr);
                        }
                    }
                }
                else {
                    if( m_bUpdateAddress ) {
                        m_SearchGoogleAddr.requestAddrSearch(new HttpResultHandler(FMBaseActivity.this),AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX(), true);
                        m_bUpdateAddress = false;
                        if (AMapPositionManager.isKoreaArea(AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX()))
                        {
                            UPDATE_ADDRUPADTE_PERIOD = 5000;
                        } else {
                            UPDATE_ADDRUPADTE_PERIOD = 7000;
                        }
                    } else {
                        if( m_RGFragment != null && m_RGFragment.isVisible() ) {
                            m_RGFragment.updateCurDongName(strPreAddr);
                        }
                    }

                }
            }
        }

        boolean bEnableVia= false;
        // Around-via is enabled only in live guidance, with a native route and more than two
        // entries in the position list. For example, 3 entries enable it and 2 disable it.
        if(isSimulation == true || !NativeNavi.nativeIsRoute() ||  this.m_gApp.getM_PosList().size() <= 2 ) {
            bEnableVia = false;
            if(m_RGFragment != null && m_RGFragment.isVisible() )
                m_RGFragment.updateAroundVia(bEnableVia);
        }
        else {
            bEnableVia = true;
            if( m_RGFragment != null && m_RGFragment.isVisible() )
            {
                m_RGFragment.updateAroundVia(bEnableVia);
            }
        }

        // The speed-camera service handling receives the raw snapshot speed, not the zeroed
        // display speed.
        SDIService(rgInfo.nSDIService, rgInfo.listSDIService, rgInfo.nCarSpeed);

        //KS-Link ID Update
        if(this.m_gApp.getRoutePathInfo().m_nServiceType == 20)
        {
            fmksLinkData.fLonX = rgInfo.fLonX;
            fmksLinkData.fLatY = rgInfo.fLatY;
        }

        if (!isRoute) {
            if(m_RGFragment != null && m_RGFragment.isVisible() ) {
                // No-route path: the zoom level is refreshed, and AutoScale additionally requires
                // current_fragment to be non-zero.
                this.m_gApp.getZoomInLevel(this.m_gApp.getViewLevel(this.m_gApp.m_MapHandle));

                if( m_bMapMove == false &&
                        this.m_nMapStatus != 5 &&
                        this.m_nMapStatus != 0 &&
                        this.m_gApp.getAppSettingInfo().m_bDynamicZoom == true      &&
                        this.m_bRerouting == false                                  &&
                        this.m_gApp.current_fragment != 0                           &&
                        this.m_gApp.getAppSettingInfo().m_bSmartDriveMode == true)
                {
                    AutoScale(fTilt, fMapGoal);
                }
            }
            FMInterface.FM_SendGPSInfo( false );
            // If PlayVoice reports the prompt as handled, the native voice ID is set to the
            // snapshot's value; otherwise it is set one lower. For example, 12 becomes 11.
            int nVoiceID = rgInfo.nVoiceID;
            if (PlayVoice(rgInfo.stVoiceNode, rgInfo.nServiceLinkRemainderDist)) {
                NativeNavi.nativeSetVoiceID(nVoiceID);
            }
            else {
                nVoiceID--;
                NativeNavi.nativeSetVoiceID(nVoiceID);
            }

        }
        else {
            RouteData routeData = null;

            // Simulation reads the user-selected route; live guidance always reads route 0.
            if(isSimulation)
                routeData = rgData.getAt(m_gApp.getM_nSelRouteIdx());
            else
                routeData = rgData.getAt(0);

            // The index bounds check guards every pServiceLink access below. A null route or an
            // out-of-range index skips all turn-by-turn, voice, toll and reroute handling for this
            // snapshot.
            if (routeData != null && rgInfo.nServiceLinkIndex < routeData.nServiceLinkCount &&
                    rgInfo.nServiceLinkIndex >= 0) {

                SERVICE_LINK curServiceLink = routeData.pServiceLink[rgInfo.nServiceLinkIndex];
                SERVICE_LINK nextServiceLink = null;

                if ((this.m_gApp.getRoutePathInfo().m_nServiceType == 20))
                {
                    // The service-link index is also used as the index into pKSLink, bounded by
                    // nKSLinkCount.
                    if(rgInfo.nServiceLinkIndex < routeData.nKSLinkCount) {
                        fmksLinkData.id = routeData.pKSLink[rgInfo.nServiceLinkIndex].id;
                        fmksLinkData.fLonX = rgInfo.fLonX;
                        fmksLinkData.fLatY = rgInfo.fLatY;
                        if( m_RGFragment != null && m_RGFragment.isVisible() ) {
                            m_RGFragment.updateKSLinkID(routeData.pKSLink[rgInfo.nServiceLinkIndex].id, rgInfo.fLonX , rgInfo.fLatY);
                        }
                    }
                }

                // Remaining distance and time are published for every type except 8, and only when
                // IsProgressRgUpdate allows it.
                if (this.m_gApp.getRoutePathInfo().m_nServiceType != 8) {
                    if( m_RGFragment != null && m_RGFragment.isVisible() ) {
                        if(IsProgressRgUpdate())  {
                            AMapPositionManager.setM_nTotalRemainderDist(rgInfo.nTotalRemainderDist);
                            AMapPositionManager.setM_nServiceLinkRemainderTime(rgInfo.nTotalRemainderTime);
                            m_RGFragment.updateTimeNDist(rgInfo.nTotalRemainderDist, rgInfo.nTotalRemainderTime);
                            m_RGFragment.updateDistProgress(rgInfo.nTotalRemainderDist, routeData.nLength);
                        }
                    }
                }

                // A next link exists unless the current one is the last; it stays null on the last
                // link.
                if (rgInfo.nServiceLinkIndex < routeData.nServiceLinkCount - 1) {
                    int rgNextIdx = rgInfo.nServiceLinkIndex + 1;
                    nextServiceLink = routeData.pServiceLink[rgNextIdx];
                }

                if( m_RGFragment != null && m_RGFragment.isVisible() ) {
                    // Via counts and per-via remaining distance and time lists are published only
                    // while the fragment is visible.
                    AMapPositionManager.setnViaTotalCount(rgInfo.nViaTotalCount);
                    AMapPositionManager.setListViaRemainderDist(rgInfo.listViaRemainderDist);
                    AMapPositionManager.setListViaRemainderTime(rgInfo.listViaRemainderTime);
                }

                // On the last link the highlighted index is the current one. Otherwise it is index
                // + 1, along with the next link's type, length and the remaining distance to it.
                if (rgInfo.nServiceLinkIndex == routeData.nServiceLinkCount - 1) {  // last node
                    if(m_RGFragment!= null && m_RGFragment.isVisible())
                    {
                        if(IsProgressRgUpdate() == true)
                            m_RGFragment.updateServiceLinkIdx(rgInfo.nServiceLinkIndex, false);
                    }
                }
                else if (rgInfo.nServiceLinkIndex < routeData.nServiceLinkCount - 1 && rgInfo.nServiceLinkIndex >= 0) {
                    if(m_RGFragment!= null && m_RGFragment.isVisible())
                    {
                        if(IsProgressRgUpdate() == true) {
                            m_RGFragment.updateServiceLinkIdx(rgInfo.nServiceLinkIndex + 1, false);

                            if (nextServiceLink != null) {
                                m_RGFragment.updateNextTbt(nextServiceLink.slinkInfo.nType, nextServiceLink.slinkInfo.nLength, rgInfo.nServiceLinkRemainderDist);
                            }

                        }
                    }
                }
                else {
                    Assert.assertTrue(true);
                }

                if (rgInfo.nServiceLinkIndex <= routeData.nServiceLinkCount - 1
                        && m_RGFragment != null && m_RGFragment.isVisible()) {
                    // Type 50 marks the final link. Its shown distance adds the goal's remaining
                    // link length, for example 120 + 40 = 160.
                    if(curServiceLink.slinkInfo.nType == 50) { // final link
                        m_RGFragment.updateCurTbt(curServiceLink.slinkInfo.nType, rgInfo.nServiceLinkRemainderDist + this.m_gApp.m_nGoalRemainLinkLength);
                    }else {
                        m_RGFragment.updateCurTbt(curServiceLink.slinkInfo.nType, rgInfo.nServiceLinkRemainderDist);
                    }

                    m_RGFragment.updateRouteInfoTxt();

                    // On the final link, types 34, 26 and 1 show the goal name as the turn string;
                    // other types show it as the cross name.
                    if(curServiceLink.slinkInfo.nType == 50) {
                        if(this.m_gApp.getRoutePathInfo().m_nServiceType == 34
                                || this.m_gApp.getRoutePathInfo().m_nServiceType == 26
                                || this.m_gApp.getRoutePathInfo().m_nServiceType == 1)
                        {
                            m_RGFragment.updateRoadTurnString( AMapPositionManager.getGoalName());
                        } else {
                            m_RGFragment.updateCurTbtCrossName(AMapPositionManager.getGoalName());
                        }
                    }
                    else {
                        // On other links, types outside 34, 26 and 1, or a w3w site, use the
                        // link's own string.
                        if(this.m_gApp.getRoutePathInfo().m_nServiceType != 34
                                && this.m_gApp.getRoutePathInfo().m_nServiceType != 26
                                && this.m_gApp.getRoutePathInfo().m_nServiceType != 1)
                        {
                            m_RGFragment.updateStringLink(curServiceLink, rgInfo.nServiceLinkRemainderDist);
                        }
                        else if (m_gApp.m_bIsW3wUseSite == true) {
                            m_RGFragment.updateStringLink(curServiceLink, rgInfo.nServiceLinkRemainderDist);
                        }
                        else
                        {
                            // For types 34, 26 and 1, the road name of the next link's first road
                            // link is preferred, falling back to the current link's text. The goal
                            // name is used when there is no next link. If the road-link index is
                            // out of range, nothing is updated.
                            if(nextServiceLink != null) {
                                if (nextServiceLink.slinkInfo.sLinkIndex < routeData.nLinkCount) {
                                    if (routeData.pLink[nextServiceLink.slinkInfo.sLinkIndex].szRoadName != null && !routeData.pLink[nextServiceLink.slinkInfo.sLinkIndex].szRoadName.isEmpty()) {
                                        m_RGFragment.updateRoadTurnString(routeData.pLink[nextServiceLink.slinkInfo.sLinkIndex].szRoadName);
                                    } else if (!TextUtils.isEmpty(curServiceLink.slinkInfo.szStringText)) {
                                        m_RGFragment.updateRoadTurnString(curServiceLink.slinkInfo.szStringText);
                                    }

                                }
                            } else {
                                m_RGFragment.updateRoadTurnString( AMapPositionManager.getGoalName());
                            }
                        }
                    }


                    // The second TBT flag is true below 2100. For example, 2099 gives true and
                    // 2100 gives false.
                    if (rgInfo.nServiceLinkRemainderDist < 2100) {
                        onMainActivityListener.enableTBT( true, true );
                    }
                    else {
                        onMainActivityListener.enableTBT( true, false );
                    }

                    this.m_gApp.getZoomInLevel(this.m_gApp.getViewLevel(this.m_gApp.m_MapHandle));

                    // Same AutoScale conditions as the no-route path, except current_fragment is
                    // not checked.
                    if( m_bMapMove == false              &&
                            this.m_nMapStatus != 5 &&
                            this.m_nMapStatus != 0 &&
                            this.m_gApp.getAppSettingInfo().m_bDynamicZoom == true      &&
                            this.m_bRerouting == false                                  &&
                            this.m_gApp.getAppSettingInfo().m_bSmartDriveMode == true )
                    {
                        AutoScale(fTilt, fMapGoal);
                    }

                    // Route status is updated only in live mode with a non-zero remaining
                    // distance; otherwise GPS info is sent with false.
                    if( isSimulation == false && rgInfo.nServiceLinkRemainderDist != 0 )
                    {
                        updateRouteStatus(curServiceLink, nextServiceLink, rgInfo.nServiceLinkRemainderDist);
                    } else {
                        FMInterface.FM_SendGPSInfo( false );
                    }
                }

                if(m_RGFragment != null && m_RGFragment.isVisible()) {
                    // Voice IDs are set only when the fragment is visible, so a hidden fragment
                    // leaves the native voice ID unchanged during guidance.
                    if(IsProgressRgUpdate() == true && NativeNavi.nativeIsRoute()) {
                        int nVoiceID = rgInfo.nVoiceID;
                        if (PlayVoice(rgInfo.stVoiceNode, rgInfo.nServiceLinkRemainderDist)) {
                            NativeNavi.nativeSetVoiceID(nVoiceID);
                        } else {
                            nVoiceID--;
                            NativeNavi.nativeSetVoiceID(nVoiceID);
                        }
                    }
                }

                if (rgInfo.tgInfo != null) {
                    if(m_RGFragment != null && m_RGFragment.isVisible())  {
                        // A toll fee is shown only when toll info is present and the current link
                        // is type 43; (0, 0) clears it.
                        if (IsProgressRgUpdate() == true && curServiceLink.slinkInfo.nType == 43) { // toll gate
                            m_RGFragment.updateTollFee(rgInfo.tgInfo.nTollate, rgInfo.tgInfo.nRemainDist);
                        } else {
                            m_RGFragment.updateTollFee(0, 0);
                        }
                    }
                }
                else {
                    if(m_RGFragment != null && m_RGFragment.isVisible())
                        m_RGFragment.updateTollFee(0, 0);
                }

                if (rgInfo.hipassInfo != null) {
                    if(m_RGFragment != null && m_RGFragment.isVisible())  {
                        // The hipass panel follows the same type 43 rule but does not depend on
                        // IsProgressRgUpdate.
                        if (curServiceLink.slinkInfo.nType == 43) { // toll gate
                            m_RGFragment.updateHipassUI(rgInfo.hipassInfo);
                        } else {
                            m_RGFragment.updateHipassUI(null);
                        }
                    }
                }
                else {
                    if(m_RGFragment != null && m_RGFragment.isVisible()){
                        m_RGFragment.updateHipassUI(null);
                    }
                }

                if( m_RGFragment != null && m_RGFragment.isVisible() )
                {
                    if(IsProgressRgUpdate() == true) {
                        // Road category is always pushed here; the lane view also requires the
                        // build flag and a native route.
                        m_RGFragment.updateRoadCate(rgInfo.nRoadCate);
                        if (FatosBuildConfig.buildLaneView && NativeNavi.nativeIsRoute() && (rgInfo != null)) {
                            m_RGFragment.updateLaneUI(rgInfo.laneInfo);
                        }
                    }
                }

                // validation speed for cycle reroute
                if(rgInfo.nStatus == RouteGuidanceInfo.MATCH_OK_GOOD && NativeNavi.nativeIsRoute() && NativeNavi.nativeIsDrivenMode()
                        && nCarSpeed > 5
                        && !isSimulation
                        && rgInfo.eGpsStatus != RouteGuidanceInfo.eGPS_SIGNAL_IN_BAD
                        && rgInfo.nSDIService <= 0)
                {
                   // The cycle reroute check runs only with status 4, a native route in driven
                   // mode, live speed above 5, GPS status not 0 and no active SDI service
                   // (nSDIService <= 0).
                   final int MIN_REROUTE_DISTANCE = 300;    // 300미터

                   // Link category 5 is excluded. At least 300 must remain on the current link,
                   // and at least 300 must already be driven on it. For example, a 1000 link with
                   // 400 remaining qualifies (600 driven), but one with 800 remaining does not.
                   if(rgInfo.nLinkCate != 5
                            && rgInfo.nServiceLinkRemainderDist >= MIN_REROUTE_DISTANCE
                            && rgInfo.nServiceLinkIndex < routeData.pServiceLink.length
                           && (routeData.pServiceLink[rgInfo.nServiceLinkIndex].slinkInfo.nLength - rgInfo.nServiceLinkRemainderDist) >= MIN_REROUTE_DISTANCE )
                   {
                        final int m_nKSCycleReRouteOption = 3; // cycle 15 min
                        final int m_nCycleReRouteOption = 1; // 1 => cycle 10 min, the other => cycle 5 min
                        // The base interval is 300000 ms. Type 20 multiplies it by 3. Types 21, 28
                        // and 27 use x2 with option 0 and x3 otherwise. All other types use x2
                        // only when the option equals 1, else they keep the base.
                        int nIntervalCycleReroute = 1000 * 60 * 5;  // 주기적경도로탐색(5분)

                        // the reroute interval depends on the service type and the cycle reroute option
                        if(this.m_gApp.getRoutePathInfo().m_nServiceType == 20) {
                                nIntervalCycleReroute *= m_nKSCycleReRouteOption;
                        } else if(this.m_gApp.getRoutePathInfo().m_nServiceType == 21
                                || this.m_gApp.getRoutePathInfo().m_nServiceType == 28
                                || this.m_gApp.getRoutePathInfo().m_nServiceType == 27) {
                            if(this.m_gApp.getAppSettingInfo().m_nCycleReRouteOption == 0) {
                                nIntervalCycleReroute *= 2;
                            } else {
                                nIntervalCycleReroute *= 3;
                            }
                        } else {
                            if(this.m_gApp.getAppSettingInfo().m_nCycleReRouteOption == m_nCycleReRouteOption) {
                                nIntervalCycleReroute *= 2;
                            }
                        }

                        long uTickCur = System.currentTimeMillis();
                        // Elapsed wall-clock time since the last announcement must exceed the
                        // interval. A backward clock change makes the difference negative and
                        // delays the next one.
                        if ((uTickCur - m_uTickReRoute) > nIntervalCycleReroute) {

                            double glatY = AMapPositionManager.getDestLatY();
                            double glonX = AMapPositionManager.getDestLongX();

                            // Only a valid destination triggers the announcement, which is skipped
                            // while TTS is already speaking or the message text is empty.
                            if (AMapPositionManager.isVaildPoint(glatY, glonX) ) {
                                if (TTSEngine.getInstance() != null && TTSEngine.getInstance().isSpeaking() == false && !getString(R.string.TrafficReroute).equals("")) {
                                    String voicetext = getString(R.string.TrafficReroute);
                                    TTSEngine.getInstance().speak(voicetext);
                                }

                                // Refreshing the tick under the lock restarts the interval, even
                                // when speech was skipped, so the next announcement waits a full
                                // interval.
                                synchronized (mManualRerouteSync)
                                {
                                    if( m_uTickReRoute == 0 )
                                    {
                                        m_uTickReRoute = System.currentTimeMillis();
                                    } else {
                                        m_uTickReRoute = System.currentTimeMillis();
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

	/*
	 * Turns route-guidance callbacks into speech and into the guidance fragment's SDI display.
	 * PlayVoice speaks a voice node's text through the shared TTS engine, but only while the engine is
	 * idle. SDIService walks the current SDI list and sends entries 0 and 1 to the fragment's first
	 * and second slots. Empty or zero-distance entries clear their slot, and live ones go to per-slot
	 * handlers. playSDIServiceVol2 keeps second-slot state across calls: the current item's position
	 * key, per-voice-node played flags, and a running speed average and countdown for type-5 items.
	 * Helpers format distances and remaining time, and append log text to a file.
	 */

	/**
	 * [Voice] 경로안내 음성을 출력한다.
	 *
	 * @param vnode
	 *            VOICE_NODE
	 * @param nServiceLinkRemainderDist
	 * @return 음성을 출력했으면 true
	 */
	public boolean PlayVoice(VOICE_NODE vnode, int nServiceLinkRemainderDist) {

		// 음성안내
		if(TTSEngine.getInstance() != null)
		{
			// A busy engine is never interrupted; the call returns false and nothing is queued.
			if (!TTSEngine.getInstance().isSpeaking())
			{
				String voicetext = m_gApp.RemoveHTMLTag(vnode.getVoiceText());
				
				// If stripping tags leaves nothing, false is returned without calling the engine.
				if(voicetext.isEmpty()) return false;
				
				TTSEngine.getInstance().speak( voicetext );
				return true;
			}
		}

		return false;

	}

	// 테스트용으로 쓰이는 변수
	private int mindex = 0;
	private File mSaveFile = null;
	private FileWriter mSaveWriter = null;
	private String mStrLogPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/fatos";
	private String mStrFileName = new String();

	// 경로안내 로그 문자열을 rglog.log 파일 끝에 덧붙인다.
	private void rgsave(String strRG) throws IOException {
		// The file and writer are created once and reused. Append mode keeps earlier content, and
		// flushing after each write makes every line reach the file.
		mStrFileName = mStrLogPath + "/rglog.log";

		if (mSaveFile == null) {
			mSaveFile = new File(mStrFileName);

			if (!mSaveFile.exists()) {
				mSaveFile.createNewFile();
			}
		}

		if (mSaveWriter == null) {
			mSaveWriter = new FileWriter(mSaveFile, true);
		}

		mSaveWriter.append(strRG);
		mSaveWriter.flush();
	}

	/**
	 * Distances of 1000 m or more become kilometres: 150000 gives "150km" (truncated), and 12345
	 * gives "12.3km". Shorter distances clamp negatives to 0 and round down to tens from 10
	 * upward: 987 gives "980m", and 7 gives "7m".
	 */
	private String DistUnit(int nDist) {
		String strReturn = null;

		if (nDist >= 1000) {
			float km = (float) nDist / 1000.0f;

			if (km >= 100) {
				strReturn = String.format("%d", (int) km);
			} else if (km >= 10) {
				strReturn = String.format("%.1f", (float) nDist / 1000.0f);
			} else {
				strReturn = String.format("%.1f", (float) nDist / 1000.0f);
			}
			strReturn += "km";
		} else {
			if (nDist <= 0) {
				nDist = 0;
			}
			if (nDist >= 10) {
				nDist -= (nDist % 10);
				strReturn = String.format("%d", nDist);
			} else {
				strReturn = String.format("%d", nDist);
			}

			strReturn += "m";
		}

		return strReturn;
	}

	/**
	 * A fixed US locale keeps the hour and AM/PM text independent of the device locale.
	 */
	private DateFormat outputFormatTemp = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));    
	/**
	 * The local format in releaseFatosAuto shadows this field, so the trip goal time there uses
	 * "hh:mm a", not this pattern.
	 */
	private DateFormat outputFormat 	= new SimpleDateFormat("hh:mm", new Locale("en", "us"));
	
	/**
	 *  총 남은 시간 텍스트를 만들어낸다.
	 * @param secTime
	 * @return "시:분 소요" 형식의 텍스트
	 */
	public String updateTotalRemainTime(int secTime) {

		String strResult = "";
		Calendar.getInstance();

		// Anything under a minute is raised to 60 s, so the text never reads 00:00. For example,
		// 30 s gives "00:01 소요", 3725 s gives 62 min, which is "01:02 소요", and 7200 s gives "02:00
		// 소요".
		if (secTime < 60) {
			secTime = 60;
		}

		int minutes = 0;

		minutes = secTime / 60;
		

		if (60 > minutes) {
			strResult = String.format("00:%02d", minutes);
		} else {
			int hour = minutes / 60;
			int extraMin = minutes % 60;

			if (extraMin == 0)
				strResult = String.format("%02d:00", hour);
			else
				strResult = String.format("%02d:%02d", hour, extraMin);

		}
		strResult += " 소요";
		
		return strResult;
	}
	
	
	/**
	 * Holds the previous item count. When the count falls from more than one to exactly one while
	 * the fragment is visible, the second slot is cleared because its item is gone.
	 */
	int lastnSDIServcice = 0;
	public void SDIService(int nSDIService, SDI_SERVICE[] listSDIService, int nCarSpeed) {
		boolean bFragement_Visible = false;
		if (m_RGFragment != null) {
			if (m_RGFragment.isVisible())
				bFragement_Visible = true;
		}

		if (nSDIService > 0 && nSDIService != lastnSDIServcice) {
			if (lastnSDIServcice > 1 && nSDIService == 1
					&& bFragement_Visible) {
				if (m_RGFragment != null && m_RGFragment.isVisible()) {
					m_RGFragment.updateSDIServiceVol2(false, 0, 0,
							0, 0, 0, 0, "", "");
				}
			}
			lastnSDIServcice = nSDIService;
		}

		// With no items, both slots are cleared before returning.
		if (nSDIService == 0) {
			if (bFragement_Visible) {
				if (m_RGFragment != null && m_RGFragment.isVisible()) {
					m_RGFragment.updateSDIService(false, 0, 0, 0,
							0, 0, 0, "", "");
					m_RGFragment.updateSDIServiceVol2(false, 0, 0,
							0, 0, 0, 0, "", "");
				}
			}
			if (m_sdiLastNode == 1)
				m_sdiLastNode = 5;
			return;
		}

		// Only indices 0 and 1 map to slots. Later entries show nothing, though a type-0 entry
		// still resets m_sdiLastNode.
		for (int i = 0; i < nSDIService; i++) {
			if (listSDIService[i].nType == 0x00) {

				if (bFragement_Visible) {
					if (m_RGFragment != null && m_RGFragment.isVisible()) {
						if (i == 0) {
							m_RGFragment
									.updateSDIService(false, 0, 0, 0, 0, 0, 0, "", "");
						} else if (i == 1) {
							m_RGFragment
									.updateSDIServiceVol2(false, 0, 0, 0, 0, 0, 0, "", "");
						}
					}
				}

				if (m_sdiLastNode == 1)
					m_sdiLastNode = 5;

			} else {
				// A live entry at zero distance clears its slot instead of being handled.
				if (listSDIService[i].nDist == 0) {
					if (bFragement_Visible) {
						if (m_RGFragment != null && m_RGFragment.isVisible()) {
							if (i == 0) {
								m_RGFragment
										.updateSDIService(false, 0, 0, 0, 0, 0, 0, "", "");
							} else if (i == 1) {
								m_RGFragment
										.updateSDIServiceVol2(false, 0, 0, 0, 0, 0, 0, "", "");
							}
						}
					}
				} else {
					if (i == 0) {
						playSDIService(nSDIService, listSDIService[i], nCarSpeed);
					} else if (i == 1) {
						playSDIServiceVol2(listSDIService[i], nCarSpeed);
					}
				}
			}
		}
	}
	public void playSDIServiceVol2(SDI_SERVICE svcSDI, int nCarSpeed) {

		boolean bFragement_Visible = false;
		if (m_RGFragment != null) {
			if (m_RGFragment.isVisible())
				bFragement_Visible = true;
		}

		// When both the x and y keys differ from the stored ones, the item counts as new. Its
		// played flags are cleared so every voice node can fire again.
		if (m_sdiKeyX_second != svcSDI.x && m_sdiKeyY_second != svcSDI.y) {

			for (int i = 0; i < 8; i++) {
				m_sdiNodeKey_second[i] = 0;
			}

			m_sdiKeyX_second = svcSDI.x;
			m_sdiKeyY_second = svcSDI.y;
			m_sdiLastNode_second = 5;

			Log.i(TAG, "SDI ( INIT......INIT )");
		}

		// On the first type-5 sample, the countdown is set to nSectionDist divided by the limit in
		// m/s, plus one; each call then decrements it, with a floor of 0. For example, a 100 km/h
		// limit is 27.78 m/s, and 2000 m / 27.78 is 72, plus 1 gives 73. That becomes 72 after
		// this call's decrement. The average is an integer division of summed speeds.
		if (svcSDI.nType == 0x05) {
			m_sdiTotalSpeed_second += nCarSpeed;
			m_sdiCount_second++;

			m_sdiAVGSpeed_second = m_sdiTotalSpeed_second / m_sdiCount_second;

			if (m_sdiCount_second == 1) {
				float fDistSection = (float) (svcSDI.nMaxSpeed * 1000) / 3600;
				m_sdiTimeResult_second = (int) (svcSDI.nSectionDist / fDistSection)
						+ 1;
			}

			m_sdiTimeResult_second--;

			if (m_sdiTimeResult_second < 0) {
				m_sdiTimeResult_second = 0;
			}

			Log.i(TAG, "SDI ( Time = , " + m_sdiTimeResult_second
					+ " AvgSpeed = " + m_sdiAVGSpeed_second + " )");
		} else {
			m_sdiTotalSpeed_second = 0;
			m_sdiCount_second = 0;

			m_sdiTimeResult_second = 0;

		}

		float fHeight = 0;
		float fWeight = 0;

		String strHeight = "";
		String strWeight = "";

		// Height and weight arrive in tenths, and zero means absent, which leaves an empty string.
		// A value of 35 gives "3.5", and 40 gives "4" because "##.#" drops a trailing zero.
		if (svcSDI.nHeight != 0) {
			DecimalFormat decimalFormat = new DecimalFormat("##.#");
			fHeight = (float) svcSDI.nHeight / 10;

			strHeight = decimalFormat.format(fHeight);
		}
		if (svcSDI.nWeight != 0) {
			DecimalFormat decimalFormat = new DecimalFormat("##.#");
			fWeight = (float) svcSDI.nWeight / 10;

			strWeight = decimalFormat.format(fWeight);
		}

		if (bFragement_Visible) {
			if (m_RGFragment != null && m_RGFragment.isVisible()) {
				m_RGFragment
						.updateSDIServiceVol2(
								true,
								svcSDI.nType, // Type
								svcSDI.nMaxSpeed, // nLimitSpeed
								svcSDI.nDist, // nDistFromVehicle
								svcSDI.nSectionDist, // nSectionDist
								m_sdiAVGSpeed_second, // AVGSpeed
								m_sdiTimeResult_second, // TimeResult
								strHeight,
								strWeight);
			}
		}

		VOICE_NODE vnode = null;

		// Finds the first voice node whose [min, max] band contains the current distance. If that
		// node is already flagged, the method returns; otherwise it is flagged, so later calls in
		// the same band stop here.
		for (int i = 0; i < svcSDI.voiceNodeInfo.nCount; i++) {
			vnode = svcSDI.voiceNodeInfo.getVoiceNode(i);

			if (vnode == null)
				continue;

			if (svcSDI.nDist <= vnode.getMaxDist()
					&& svcSDI.nDist >= vnode.getMinDist()) {
				if (m_sdiNodeKey_second[i] > 0) {
					return;
				} else {
					m_sdiNodeKey_second[i] = 1;
				}
				break;
			}
		}

	}

	/*
	 * Handles one road-safety (SDI) point per call during guidance. It keeps per-point state across
	 * calls: a running average of car speed and a countdown for type-5 points, plus one flag per voice
	 * node so each distance band is handled once. It pushes display values to the route-guidance
	 * fragment while that fragment is visible. When the current distance falls inside a voice node's
	 * range not used before, it builds a localized prompt: a type-specific phrase, optionally prefixed
	 * by a distance in metric or imperial units. All counters and flags live in instance fields, so
	 * results depend on the order of earlier calls.
	 */
	/*
	 * Every field below persists between calls to playSDIService, so its output depends on the
	 * sequence of points it has seen, not only on its arguments.
	 */

    /**
     * Called repeatedly with the same or a new svcSDI. It updates the tracking state, pushes
     * display data, and then builds voicetext only the first time nDist enters a given voice
     * node's range. Note that svcSDI.nMaxSpeed and svcSDI.nDist may be overwritten in place by the
     * unit conversions below.
     */
    public void playSDIService(int node, SDI_SERVICE svcSDI, int nowCarSpeed) {
        boolean bFragement_Visible = false;

        // Visibility is sampled once here and checked again before the fragment update, so both
        // must hold for the update to happen.
        if (m_RGFragment != null && m_RGFragment.isVisible() == true) {
            bFragement_Visible = true;
        }

        // The stored key is replaced only when both x and y differ from it. A point that shares
        // either coordinate with the previous one keeps the old node flags.
        if(m_sdiKeyX != svcSDI.x && m_sdiKeyY != svcSDI.y) {
            for (int i = 0; i < 8; i++) {
                m_sdiNodeKey[i] = 0;
            }

            m_sdiKeyX = svcSDI.x;
            m_sdiKeyY = svcSDI.y;
            // Clearing the flags lets every voice node of the new point be handled again.
            m_sdiLastNode = 5;

            Log.i(TAG, "SDI ( INIT......INIT )");
        }

        // Only type 5 accumulates speed. Any other type resets the accumulators, so the average
        // and countdown restart whenever a type-5 run is interrupted.
        if(svcSDI.nType == 5){
            m_sdiTotalSpeed += nowCarSpeed;
            m_sdiCount++;

            // Integer division. For example, speeds 60 then 71 give total 131, count 2, average
            // 65.
            m_sdiAVGSpeed = m_sdiTotalSpeed/m_sdiCount;

            // On the first call of a run, the limit in km/h becomes metres per second and gives
            // the seconds needed to cover the section. Example: nMaxSpeed 80, nSectionDist 1000
            // gives 80000/3600 = 22.22 m/s, 1000/22.22 = 45, plus 1 = 46.
            if(m_sdiCount == 1) {
                float fDistSection = svcSDI.nMaxSpeed * 1000 / 3600.0f;
                m_sdiTimeResult = (int)((float)svcSDI.nSectionDist / fDistSection) + 1;
            }
            // The first call of a run also decrements, so the example above shows 45. Each later
            // call subtracts one more, and the value is clamped so it never goes below 0.
            m_sdiTimeResult--;
            if(m_sdiTimeResult<0) m_sdiTimeResult = 0;

            Log.i(TAG, "SDI ( Time = , " + m_sdiTimeResult + " AvgSpeed = " + m_sdiAVGSpeed + " )");
        } else{
            // Leaving a type-5 run zeroes the countdown too, so the fragment receives 0 for other
            // types.
            m_sdiTotalSpeed = 0;
            m_sdiCount = 0;
            m_sdiTimeResult = 0;
        }

        float height = 0.0f;
        float weight = 0.0f;
        String strHeight = "";
        String strWeight = "";

        // Height and weight arrive in tenths; zero leaves the string empty. Example: 35 becomes
        // 3.5 and is shown as "3.5", while 40 becomes 4.0 and, with the "##.#" pattern, is shown
        // as "4".
        if (svcSDI.nHeight != 0) {
            DecimalFormat df = new DecimalFormat("##.#");
            height = (float) svcSDI.nHeight / 10.0f;
            strHeight = df.format(height);
        }

        if (svcSDI.nWeight != 0) {
            DecimalFormat df = new DecimalFormat("##.#");
            weight = (float) svcSDI.nWeight / 10.0f;
            strWeight = df.format(weight);
        }

        // The fragment receives the raw nMaxSpeed here, before any mile conversion further down.
        if (bFragement_Visible == true && m_RGFragment != null && m_RGFragment.isVisible() == true) {
            m_RGFragment.updateSDIService(true, svcSDI.nType, svcSDI.nMaxSpeed, svcSDI.nDist, svcSDI.nSectionDist, m_sdiAVGSpeed, m_sdiTimeResult, strHeight, strWeight);
        }

        boolean pointFind = false;
        VOICE_NODE vnode = null;

        // Scans voice nodes in index order and stops at the first one whose inclusive [min, max]
        // range contains nDist. Null nodes are skipped. After the break, vnode holds the matched
        // node.
        for (int i = 0; i < svcSDI.voiceNodeInfo.nCount; i++) {
            vnode = svcSDI.voiceNodeInfo.getVoiceNode(i);
            if (vnode == null) continue;

            if (svcSDI.nDist <= vnode.getMaxDist() && svcSDI.nDist >= vnode.getMinDist()) {
                // Returns at once if the matching node was already handled for this point. No
                // later node is tried, even if another range also contains nDist.
                if(m_sdiNodeKey[i] > 0) return;

                // Set before the phrase is built, so the node counts as consumed even if the type
                // switch below returns without text.
                m_sdiNodeKey[i] = 1;

                pointFind = true;

                break;
            }
        }

        // No node range contains the distance, so there is nothing to announce for this call.
        if(pointFind == false){
            return;
        }

        // Defaults for the "ahead" word and distance units. The language cases below replace some
        // of them; case 0 keeps all of them.
        String ahead = getResources().getString(R.string.ahead);
        String dist_voice_km = getString(R.string.dist_voice_km);
        String dist_voice_m = getString(R.string.dist_voice_m);
        String dist_voice_mile = getString(R.string.dist_voice_mile);
        String dist_voice_feet = getString(R.string.dist_voice_feet);

        String voicetext = "";

        ANaviApplication.getRoutePathInfo();
        // The language refresh is skipped only when the static service type equals 12.
        if (PathPointInfo.m_nServiceType != 12) {
            m_gApp.updateLanguage();
        }

        // These unit strings matter only for the default language branch. Every listed language
        // case reloads them itself.
        String Sdi_Unit = getResources().getString(R.string.sdi_km);
        String Sdi_PerHour = getResources().getString(R.string.sdi_kmperhour);

        if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
            // Overwrites the caller's nMaxSpeed with a truncated mile-per-hour value. For example,
            // 100 becomes 62 (62.14 truncated), and every phrase below uses the converted number.
            svcSDI.nMaxSpeed = (int) (svcSDI.nMaxSpeed * 0.6214f);
            Sdi_Unit = getResources().getString(R.string.sdi_mi);
            Sdi_PerHour = getResources().getString(R.string.sdi_mileperhour);
        }

        // Picks phrase order and resource set by the language setting. In every branch, a point
        // type without a case returns without building any text.
        switch (m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
            case 0:
                Sdi_Unit = getResources().getString(R.string.sdi_km);
                Sdi_PerHour = getResources().getString(R.string.sdi_kmperhour);

                if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
                    Sdi_Unit = getResources().getString(R.string.sdi_mi);
                    Sdi_PerHour = getResources().getString(R.string.sdi_mileperhour);
                }

                // In this branch, speed types put the speed word and number before the unit and
                // the type phrase. This is the only branch that has types 30 to 36.
                switch (svcSDI.nType) {
                    case 1:
                        voicetext += getResources().getString(R.string.sdi_speed) + " " + svcSDI.nMaxSpeed + " " + Sdi_Unit + getResources().getString(R.string.sdi_type1);
                        break;
                    case 2:
                        voicetext += getResources().getString(R.string.sdi_speed) + " " + svcSDI.nMaxSpeed + " " + Sdi_Unit + getResources().getString(R.string.sdi_type2);
                        break;
                    case 3:
                        voicetext += getResources().getString(R.string.sdi_speed) + " " + svcSDI.nMaxSpeed + " " + Sdi_Unit + getResources().getString(R.string.sdi_type3);
                        break;
                    case 4:
                        voicetext += getResources().getString(R.string.sdi_speed) + " " + svcSDI.nMaxSpeed + " " + Sdi_Unit + getResources().getString(R.string.sdi_type4);
                        break;
                    case 5:
                        // Types 5, 9 and 14 place the space after the unit instead of before it,
                        // unlike types 1 to 4.
                        voicetext += getResources().getString(R.string.sdi_speed) + " " + svcSDI.nMaxSpeed + Sdi_Unit + " " + getResources().getString(R.string.sdi_type5);
                        break;
                    case 6:
                        voicetext += getResources().getString(R.string.sdi_type6);
                        break;
                    case 7:
                        voicetext += getResources().getString(R.string.sdi_type7);
                        break;
                    case 8:
                        voicetext += getResources().getString(R.string.sdi_type8);
                        break;
                    case 9:
                        voicetext += getResources().getString(R.string.sdi_speed) + " " + svcSDI.nMaxSpeed + Sdi_Unit + " " + getResources().getString(R.string.sdi_type9);
                        break;
                    case 10:
                        voicetext += getResources().getString(R.string.sdi_type10);
                        break;
                    case 11:
                        voicetext += getResources().getString(R.string.sdi_type11);
                        break;
                    case 12:
                        voicetext += getResources().getString(R.string.sdi_type12);
                        break;
                    case 13:
                        voicetext += getResources().getString(R.string.sdi_type13);
                        break;
                    case 14:
                        voicetext += getResources().getString(R.string.sdi_speed) + " " + svcSDI.nMaxSpeed + Sdi_Unit + " " + getResources().getString(R.string.sdi_type14);
                        break;
                    case 15:
                        voicetext += getResources().getString(R.string.sdi_type15);
                        break;
                    case 16:
                        voicetext += getResources().getString(R.string.sdi_type16);
                        break;
                    case 17:
                        voicetext += getResources().getString(R.string.sdi_type17);
                        break;
                    case 18:
                        voicetext += getResources().getString(R.string.sdi_type18);
                        break;
                    case 19:
                        voicetext += getResources().getString(R.string.sdi_type19);
                        break;
                    case 30:
                        voicetext += getResources().getString(R.string.sdi_type30);
                        break;
                    case 31:
                        voicetext += getResources().getString(R.string.sdi_type31);
                        break;
                    case 32:
                        voicetext += getResources().getString(R.string.sdi_type32);
                        break;
                    case 33:
                        voicetext += getResources().getString(R.string.sdi_type33);
                        break;
                    case 34:
                        voicetext += getResources().getString(R.string.sdi_type34);
                        break;
                    case 35:
                        voicetext += getResources().getString(R.string.sdi_type35);
                        break;
                    case 36:
                        voicetext += getResources().getString(R.string.sdi_type36);
                        break;
                    // Types 20 to 29 and any other unlisted value end the method here, after the
                    // node flag is already set.
                    default:
                        return;
                }
                break;
            // Uses the _en "ahead" word but keeps the default distance unit strings.
            case 1:
                ahead = getResources().getString(R.string.ahead_en);

                Sdi_Unit = getResources().getString(R.string.sdi_km);
                Sdi_PerHour = getResources().getString(R.string.sdi_kmperhour);

                if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
                    Sdi_Unit = getResources().getString(R.string.sdi_mi);
                    Sdi_PerHour = getResources().getString(R.string.sdi_mileperhour);
                }

                // The phrase order here is unit, type phrase, then a fixed English speed-limit
                // sentence with the per-hour unit. Only types 1 to 15 are handled.
                switch (svcSDI.nType) {
                    case 1:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type1) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 2:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type2) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 3:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type3) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 4:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type4) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 5:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type5) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 6:
                        voicetext += getResources().getString(R.string.sdi_type6);
                        break;
                    case 7:
                        voicetext += getResources().getString(R.string.sdi_type7);
                        break;
                    case 8:
                        voicetext += getResources().getString(R.string.sdi_type8);
                        break;
                    case 9:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type9) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 10:
                        voicetext += getResources().getString(R.string.sdi_type10);
                        break;
                    case 11:
                        voicetext += getResources().getString(R.string.sdi_type11);
                        break;
                    case 12:
                        voicetext += getResources().getString(R.string.sdi_type12);
                        break;
                    case 13:
                        voicetext += getResources().getString(R.string.sdi_type13);
                        break;
                    case 14:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type14) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 15:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type15) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    default:
                        return;
                }
                break;
            case 5://中文
                // Unlike cases 0 and 1, this branch also swaps all four distance words to the _zh
                // resources, so the distance prefix is localized too.
                ahead = getString(R.string.ahead_zh);
                dist_voice_km = getString(R.string.dist_voice_km_zh);
                dist_voice_m = getString(R.string.dist_voice_m_zh);
                dist_voice_mile = getString(R.string.dist_voice_mile_zh);
                dist_voice_feet = getString(R.string.dist_voice_feet_zh);

                Sdi_Unit = getResources().getString(R.string.sdi_km_zh);
                Sdi_PerHour = getResources().getString(R.string.sdi_kmperhour_zh);

                if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
                    Sdi_Unit = getResources().getString(R.string.sdi_mi_zh);
                    Sdi_PerHour = getResources().getString(R.string.sdi_mileperhour_zh);
                }

                // The speed phrase is built from the _zh speed-is resource followed by the number
                // and the per-hour unit. For type 9 the space after the unit is left out.
                switch (svcSDI.nType) {
                    case 1:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type1_zh) + getResources().getString(R.string.sdi_speedis_zh) + " " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 2:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type2_zh) + getResources().getString(R.string.sdi_speedis_zh) + " " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 3:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type3_zh) + getResources().getString(R.string.sdi_speedis_zh) + " " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 4:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type4_zh) + getResources().getString(R.string.sdi_speedis_zh) + " " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 5:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type5_zh) + getResources().getString(R.string.sdi_speedis_zh) + " " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 6:
                        voicetext += getResources().getString(R.string.sdi_type6_zh);
                        break;
                    case 7:
                        voicetext += getResources().getString(R.string.sdi_type7_zh);
                        break;
                    case 8:
                        voicetext += getResources().getString(R.string.sdi_type8_zh);
                        break;
                    case 9:
                        voicetext += Sdi_Unit + getResources().getString(R.string.sdi_type9_zh) + getResources().getString(R.string.sdi_speedis_zh) + " " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 10:
                        voicetext += getResources().getString(R.string.sdi_type10_zh);
                        break;
                    case 11:
                        voicetext += getResources().getString(R.string.sdi_type11_zh);
                        break;
                    case 12:
                        voicetext += getResources().getString(R.string.sdi_type12_zh);
                        break;
                    case 13:
                        voicetext += getResources().getString(R.string.sdi_type13_zh);
                        break;
                    case 14:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type14_zh) + getResources().getString(R.string.sdi_speedis_zh) + " " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 15:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type15_zh) + getResources().getString(R.string.sdi_speedis_zh) + " " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    default:
                        return;
                }
                break;
            case 6:
                // Switches the "ahead" word, the distance words and the speed units to _ja
                // resources. The unit resources use a _jp suffix.
                ahead = getString(R.string.ahead_ja);
                dist_voice_km = getString(R.string.dist_voice_km_ja);
                dist_voice_m = getString(R.string.dist_voice_m_ja);
                dist_voice_mile = getString(R.string.dist_voice_mile_ja);
                dist_voice_feet = getString(R.string.dist_voice_feet_ja);

                Sdi_Unit = getResources().getString(R.string.sdi_km_jp);
                Sdi_PerHour = getResources().getString(R.string.sdi_kmperhour_jp);

                if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
                    Sdi_Unit = getResources().getString(R.string.sdi_mi_jp);
                    Sdi_PerHour = getResources().getString(R.string.sdi_mileperhour_jp);
                }

                switch (svcSDI.nType) {
                    case 1:
                        // The speed word comes first and the number, unit and type phrase are
                        // joined with no spaces.
                        voicetext += getResources().getString(R.string.sdi_speed_jp) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type1_jp);
                        break;
                    case 2:
                        voicetext += getResources().getString(R.string.sdi_speed_jp) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type2_jp);
                        break;
                    case 3:
                        voicetext += getResources().getString(R.string.sdi_speed_jp) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type3_jp);
                        break;
                    case 4:
                        voicetext += getResources().getString(R.string.sdi_speed_jp) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type4_jp);
                        break;
                    case 5:
                        voicetext += getResources().getString(R.string.sdi_speed_jp) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type5_jp);
                        break;
                    case 6:
                        voicetext += getResources().getString(R.string.sdi_type6_jp);
                        break;
                    case 7:
                        voicetext += getResources().getString(R.string.sdi_type7_jp);
                        break;
                    case 8:
                        voicetext += getResources().getString(R.string.sdi_type8_jp);
                        break;
                    case 9:
                        voicetext += getResources().getString(R.string.sdi_speed_jp) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type9_jp);
                        break;
                    case 10:
                        voicetext += getResources().getString(R.string.sdi_type10_jp);
                        break;
                    case 11:
                        voicetext += getResources().getString(R.string.sdi_type11_jp);
                        break;
                    case 12:
                        voicetext += getResources().getString(R.string.sdi_type12_jp);
                        break;
                    case 13:
                        voicetext += getResources().getString(R.string.sdi_type13_jp);
                        break;
                    case 14:
                        voicetext += getResources().getString(R.string.sdi_speed_jp) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type14_jp);
                        break;
                    case 15:
                        voicetext += getResources().getString(R.string.sdi_speed_jp) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type15_jp);
                        break;

                    default:
                        return;
                }
                break;
            case 7:
                // Same layout as the _ja branch, but with the _ve resources.
                ahead = getString(R.string.ahead_ve);
                dist_voice_km = getString(R.string.dist_voice_km_ve);
                dist_voice_m = getString(R.string.dist_voice_m_ve);
                dist_voice_mile = getString(R.string.dist_voice_mile_ve);
                dist_voice_feet = getString(R.string.dist_voice_feet_ve);

                Sdi_Unit = getResources().getString(R.string.sdi_km_ve);
                Sdi_PerHour = getResources().getString(R.string.sdi_kmperhour_ve);

                if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
                    Sdi_Unit = getResources().getString(R.string.sdi_mi_ve);
                    Sdi_PerHour = getResources().getString(R.string.sdi_mileperhour_ve);
                }

                switch (svcSDI.nType) {
                    case 1:
                        voicetext += getResources().getString(R.string.sdi_speed_ve) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type1_ve);
                        break;
                    case 2:
                        voicetext += getResources().getString(R.string.sdi_speed_ve) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type2_ve);
                        break;
                    case 3:
                        voicetext += getResources().getString(R.string.sdi_speed_ve) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type3_ve);
                        break;
                    case 4:
                        voicetext += getResources().getString(R.string.sdi_speed_ve) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type4_ve);
                        break;
                    case 5:
                        voicetext += getResources().getString(R.string.sdi_speed_ve) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type5_ve);
                        break;
                    case 6:
                        voicetext += getResources().getString(R.string.sdi_type6_ve);
                        break;
                    case 7:
                        voicetext += getResources().getString(R.string.sdi_type7_ve);
                        break;
                    case 8:
                        voicetext += getResources().getString(R.string.sdi_type8_ve);
                        break;
                    case 9:
                        voicetext += getResources().getString(R.string.sdi_speed_ve) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type9_ve);
                        break;
                    case 10:
                        voicetext += getResources().getString(R.string.sdi_type10_ve);
                        break;
                    case 11:
                        voicetext += getResources().getString(R.string.sdi_type11_ve);
                        break;
                    case 12:
                        voicetext += getResources().getString(R.string.sdi_type12_ve);
                        break;
                    case 13:
                        voicetext += getResources().getString(R.string.sdi_type13_ve);
                        break;
                    case 14:
                        voicetext += getResources().getString(R.string.sdi_speed_ve) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type14_ve);
                        break;
                    case 15:
                        voicetext += getResources().getString(R.string.sdi_speed_ve) + svcSDI.nMaxSpeed + Sdi_Unit + getResources().getString(R.string.sdi_type15_ve);
                        break;

                    default:
                        return;
                }
                break;
            default:
                // Other language codes use the _en "ahead" word and the unit strings chosen before
                // the switch. Those reflect the speed-unit setting but not the language.
                ahead = getResources().getString(R.string.ahead_en);
                switch (svcSDI.nType) {
                    case 1:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type1) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 2:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type2) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 3:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type3) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 4:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type4) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 5:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type5) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 6:
                        voicetext += getResources().getString(R.string.sdi_type6);
                        break;
                    case 7:
                        voicetext += getResources().getString(R.string.sdi_type7);
                        break;
                    case 8:
                        voicetext += getResources().getString(R.string.sdi_type8);
                        break;
                    case 9:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type9) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 10:
                        voicetext += getResources().getString(R.string.sdi_type10);
                        break;
                    case 11:
                        voicetext += getResources().getString(R.string.sdi_type11);
                        break;
                    case 12:
                        voicetext += getResources().getString(R.string.sdi_type12);
                        break;
                    case 13:
                        voicetext += getResources().getString(R.string.sdi_type13);
                        break;
                    case 14:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type14) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    case 15:
                        voicetext += Sdi_Unit + " " + getResources().getString(R.string.sdi_type15) + " The speed limit is " + svcSDI.nMaxSpeed + Sdi_PerHour;
                        break;
                    default:
                        return;
                }
                break;

        }

        // Only nodes whose cfg.nType is 2 get a distance prefix; for other node types, voicetext
        // stays as just the type phrase.
        if (vnode != null) {
            if (vnode.cfg.nType == 2) {
                //거리 표시
                if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
                    // Metric branch. The distance is rounded down to 0.1 km, to 100 m, or to 10 m
                    // depending on its size.
                    int intdist = 0;
                    float floatdist = 0;
                    // Example: 1250 m gives 1.25, truncated to 1.2, so intdist is 12. Since 12 %
                    // 10 is not 0, it says "1.2". With 2040 m, 2.04 truncates to 2.0, intdist is
                    // 20, and it says "2".
                    if (svcSDI.nDist >= 1000) {   // 1km 이상
                        floatdist = svcSDI.nDist / 1000.0f;
                        // Multiplying by ten, casting to int and dividing again drops everything
                        // after the first decimal without rounding.
                        floatdist = ((int) (floatdist * 10.0f)) / 10.0f;
                        intdist = (int) (floatdist * 10.0f);
                        if (intdist % 10 == 0) {
                            intdist = intdist / 10;
                            voicetext = intdist + " " + dist_voice_km + " " + ahead + " " + voicetext;
                        } else {
                            voicetext = floatdist + " " + dist_voice_km + " " + ahead + " " + voicetext;
                        }
                    } else if (svcSDI.nDist >= 100) {
                        // Integer division floors to whole hundreds, so 456 m is spoken as 400.
                        intdist = svcSDI.nDist / 100 * 100;
                        voicetext = intdist + " " + dist_voice_m + " " + ahead + " " + voicetext;
                    } else {
                        // Floors to tens. Below 70 m the number is dropped and the ahead2 phrase
                        // is used instead: 65 becomes 60 and uses ahead2, while 85 becomes 80 and
                        // is spoken as "80" with the metre word.
                        intdist = (svcSDI.nDist / 10) * 10;
                        if (intdist < 70) {
                            voicetext = getString(R.string.ahead2) + " " + voicetext;
                        } else {
                            voicetext = intdist + " " + dist_voice_m + " " + ahead + " " + voicetext;
                        }
                    }

                    // The sdi_ahead lead-in is added only for types below 30, so types 30 to 36
                    // start directly with the distance.
                    if (svcSDI.nType < 30)
                        voicetext = getString(R.string.sdi_ahead) + " " + voicetext;
                } else {
                    // Imperial branch. At 350 m and above, the distance is spoken in miles (km
                    // times 0.6214); below that it is spoken in feet (metres times 3.28084).
                    String strValue = "0";

                    if (svcSDI.nDist >= 350) {
                        float f_dist = svcSDI.nDist / 1000.0f;

                        // Precision drops as distance grows. 150 km gives "93"; 20 km gives 12.43,
                        // printed with one decimal as 12.4; 5 km gives 3.107, printed with two
                        // decimals as 3.11. String.format uses the default locale, so the decimal
                        // separator follows the device locale.
                        if (f_dist >= 100.0f) {
                            strValue = String.format("%d ", (int) (f_dist * 0.6214f)) + " " + dist_voice_mile;
                        } else if (f_dist >= 10.0f) {
                            strValue = String.format("%.1f ", f_dist * 0.6214f) + " " + dist_voice_mile;
                        } else {
                            strValue = String.format("%.2f ", f_dist * 0.6214f) + " " + dist_voice_mile;
                        }

                        voicetext = strValue + " " + ahead + " " + voicetext;
                    } else {
                        // Negative distances are clamped to 0 in the caller's object before the
                        // feet conversion.
                        if (svcSDI.nDist <= 0) {
                            svcSDI.nDist = 0;
                        }
                        // 10단위로 끊기
                        if (svcSDI.nDist >= 10) {
                            // Floors nDist to tens in place. For example, 257 becomes 250, which
                            // is 820 feet. Values below 10 go straight to the same feet formula
                            // unrounded.
                            svcSDI.nDist = svcSDI.nDist - svcSDI.nDist % 10;
                            strValue = String.format("%d ", (int) (svcSDI.nDist * 3.28084f)) + " " + dist_voice_feet;
                        } else {
                            strValue = String.format("%d ", (int) (svcSDI.nDist * 3.28084f)) + " " + dist_voice_feet;
                        }

                        voicetext = strValue + " " + ahead + " " + voicetext;
                    }

                    // Same types-below-30 rule for the lead-in as in the metric branch.
                    if (svcSDI.nType < 30)
                        voicetext = getString(R.string.sdi_ahead) + " " + voicetext;
                }
            }

            // Records the cfg.nType of the node just handled; a new point resets it to 5.
            m_sdiLastNode = vnode.cfg.nType;
        }

        // TTSEngine.speak does nothing; spoken text goes through NativeSpeak, as the engine's prompts do.
        if (TTSEngine.getInstance() != null && !voicetext.isEmpty()) {
            TTSEngine.getInstance().NativeSpeak(voicetext);
        }
	}

    /*
     * Handles the end of a guided trip and re-route requests for the map activity. updateRouteFinish
     * clears the route UI and announces arrival, then either notifies the map status listener and
     * closes the trip session or opens the trip info screen, depending on the service type.
     * updateRouteStatus compares the current and next service links with the remaining distance and
     * drops the next via point from the app's position list once it is reached; m_bPassVia keeps each
     * via point from being removed twice. The re-route methods fill the static m_RoutePathInfo under
     * the m_bRerouting guard, then start a thread that posts the route API call to the UI thread,
     * whose callbacks store the result and reset the guard and timestamp.
     */
    // Route-finding and re-routing flow: finishing a route, tracking via points along the route,
    // showing trip information, and issuing re-route requests through the route API.

    /**
     * Both calls only ask the runtime to run finalizers and collect garbage; neither is guaranteed
     * to free memory before returning.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }


    private void updateRouteFinish() {

        if(m_RGFragment != null && m_RGFragment.isVisible()) {
            m_RGFragment.updateRouteCancel(false);
        }

        // The arrival phrase is spoken only if the engine is idle at this moment; if it is busy,
        // this method does not speak it.
        if (!TTSEngine.getInstance().isSpeaking())
            TTSEngine.getInstance().speak(this.getResources().getString(R.string.string_arrived_destination));

        // For these service types the trip ends without the trip info screen; the listener is told
        // the route finished and any open trip session is closed.
        if(m_gApp.getRoutePathInfo().m_nServiceType==8
                ||m_gApp.getRoutePathInfo().m_nServiceType==1
                ||m_gApp.getRoutePathInfo().m_nServiceType==2
                ||m_gApp.getRoutePathInfo().m_nServiceType==20
                ||m_gApp.getRoutePathInfo().m_nServiceType==12
                ||m_gApp.getRoutePathInfo().m_nServiceType==9
                ||m_gApp.getRoutePathInfo().m_nServiceType==22
                ||m_gApp.getRoutePathInfo().m_nServiceType==34
                ||m_gApp.getRoutePathInfo().m_nServiceType==30
                ||m_gApp.getRoutePathInfo().m_nServiceType==26
                ||m_gApp.getRoutePathInfo().m_nServiceType==31) {

            if(m_gApp.getM_MapStatusListener()!=null)
                m_gApp.getM_MapStatusListener().onRouteFinish();

            // A handle of -1 means no open session; resetting it to -1 afterwards keeps a second
            // call from ending the same session again.
            if(m_gApp.m_TripHandle!=-1) {
                NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
                NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
                m_gApp.m_TripHandle            = -1;
            }
        } else if(!FatosBuildConfig.buildFATOSauto
                &&m_gApp.getRoutePathInfo().m_nServiceType!=8
                &&m_gApp.getRoutePathInfo().m_nServiceType!=12
                &&m_gApp.getRoutePathInfo().m_nServiceType!=20
                &&m_gApp.getRoutePathInfo().m_nServiceType!=9
                &&!FatosBuildConfig.buildExternalSDKVersion
                &&!m_gApp.isTripReportActivityVisible()) {
            // Reached for other service types only when this is not an auto or external SDK build
            // and the trip report screen is not already visible, which avoids opening it twice.
            showTripInfo();
        }

        // Runs on every route finish, whichever branch was taken above.
        FMInterface.FM_SendGPSInfo(true);
    }

    /**
     * Both links must be non-null; if either is missing the method returns without changing the
     * position list or the latch.
     */
    private void updateRouteStatus(SERVICE_LINK svcLink, SERVICE_LINK svcNextLink, int nServiceLinkRemainderDist) {
        int nType, nNextType, nNextLinkLength;

        if(svcLink==null)
            return;

        if(svcNextLink==null)
            return;

        // More than two entries means start, at least one via point and goal, with index 1 the
        // next via point; for example [start, via1, goal] becomes [start, goal] after remove(1),
        // and the size check then stops further removals.
        if(m_gApp.getM_PosList() != null && m_gApp.getM_PosList().size() > 2) {
            // Link types 101 through 200 count as via links, in both the current link check and
            // the next link check below.
            nType = svcLink.slinkInfo.nType;
            // link types 101..200 mark a via point
            if(nType >= 101 && nType <= 200) {
                // On a via link, the via point counts as passed when 75 or fewer units of the link
                // remain and it has not already been counted.
                if(nServiceLinkRemainderDist<=75 && !m_bPassVia) {

                    if(m_gApp.getRoutePathInfo().m_nServiceType==20)
                        m_RGFragment.updateTMSDGWayPointState();

                    // Index 1 is removed before the list is saved, so the saved list no longer
                    // holds the passed via point.
                    m_gApp.getM_PosList().remove(1);
                    m_bPassVia = true;

                    m_gApp.saveRoutePositionList(m_Context);

                    if(m_RGFragment != null && m_RGFragment.isVisible()) {
                        m_RGFragment.updateRouteParam();
                    }
                }
            } else {
                // When the current link is not a via link, a short next via link (20 or less long)
                // is treated as passed once 30 or fewer units remain on the current link, since
                // the vehicle may cross it before a status update lands on it.
                nNextType = svcNextLink.slinkInfo.nType;
                nNextLinkLength = svcNextLink.slinkInfo.nLength;
                if( nNextType >= 101 && nNextType <= 200 && nNextLinkLength <= 20) {
                    if(nServiceLinkRemainderDist <= 30 && !m_bPassVia) {
                        m_gApp.getM_PosList().remove(1);
                        m_bPassVia = true;

                        m_gApp.saveRoutePositionList(m_Context);
                    }
                } else
                    m_bPassVia = false;
            }
        }
    }

    /**
     * Ends and closes the trip session without checking the handle, saves the trip, then starts
     * AMapTripInfoActivity with request code 2, so its result comes back under that code.
     */
    public void showTripInfo() {
        NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
        NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
        m_gApp.m_TripHandle            = -1;
        m_gApp.saveTrip();

        Intent intentSearchkeyword = new Intent(m_Context, AMapTripInfoActivity.class);
        startActivityForResult(intentSearchkeyword, 2);
    }
    /**
     * Codes passed to setHandlerMessage; the route callbacks send MESSAGE_GOOGLE_ROUTE_INKOREA
     * when the error code is 1.
     */
    public static final int MESSAGE_ROUTE_FAILED         = 1;
    public static final int MESSAGE_GOOGLE_ROUTE_INKOREA = 2;
    /**
     * Returns at once while a re-route is running; otherwise it marks one as running, fills the
     * shared path info with the new start, heading and goal, and starts the request.
     */
    private synchronized void requestAPIReRoute(double fStartLatY, double fStartLonX, int nAngle, double fDestLatY, double fDestLonX, final int nReRouteGubun) {

        if(isRerouting()){
            return;
        }

        onAutoScaleDelay(true);

        // The flag is set before the shared path info is changed, so a second call returns at the
        // isRerouting check instead of overwriting fields in use.
        m_bRerouting = true;

        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());

        m_RoutePathInfo.reqType = nReRouteGubun;
        // Longitude goes into the X fields and latitude into the Y fields, while the parameters
        // arrive latitude first.
        m_RoutePathInfo.startX = fStartLonX;
        m_RoutePathInfo.startY = fStartLatY;
        m_RoutePathInfo.endX = fDestLonX;
        m_RoutePathInfo.endY = fDestLatY;
        m_RoutePathInfo.angle = nAngle;

        Log.e(TAG, "### reRoute : "+nAngle + ", Gubun : "+nReRouteGubun);

        // In lab test mode, when the start or goal is in the Korea area and the Google API setting
        // is on, a toast is shown and that setting is turned off.
        if(m_gApp.getAppSettingInfo().m_nLabTest == 1) {
            // 국내 1
            if (AMapPositionManager.isKoreaArea(fStartLatY, fStartLonX) || AMapPositionManager.isKoreaArea(fDestLatY, fDestLonX)) {
                if(m_gApp.isM_bSettingGoogleAPI()) {
                    FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
                    m_gApp.setM_bSettingGoogleAPI(false);
                }
            }
        }

        m_RoutePathInfo.directionOption = 1;
        // Direction option is fixed at 1, and the search option comes from the user's selected
        // route option.
        m_RoutePathInfo.searchOption = m_gApp.getM_nSelRouteOption();
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        // The goal coordinates are passed twice, filling both the goal and the last pair of
        // arguments.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        // The thread only posts to the UI thread, so the route API call and the callbacks
        // registered here start on the UI thread; any exception thrown while posting is caught and
        // ignored.
        Thread routeThread = new Thread() {
            @Override
            public void run() {
                try {
                    ((Activity)m_Context).runOnUiThread(new Runnable() {
                        public void run() {

                            boolean bGoFindPathVol2 = true;
                            {
                                switch(m_gApp.getRoutePathInfo().m_nServiceType) {
                                    case 1:
                                    case 2:
                                    case 9:
                                    case 12:
                                    case 20:
                                    case 30:
                                    case 31:
                                        bGoFindPathVol2 = true;
                                        break;
                                    default:
                                        break;

                                }
                            }

                            if(!FatosBuildConfig.buildFATOSauto&&!bGoFindPathVol2) {
                                m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                    @Override
                                    public void onRouteStart() {
                                    }

                                    @Override
                                    public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
                                        m_bufRouteData = buffer;
                                        m_gApp.setM_nLastRpResult(-1, bLocalResult);
                                        updateGRouteData();

                                        m_bRerouting = false;
                                        m_uTickReRoute_ThreeSec = System.currentTimeMillis();

                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                            m_CustomProgressDialog.dismiss();

                                        m_bRerouting = false;
                                    }

                                    @Override
                                    public void onErrorCode(int nErrorCode) {
                                        if (nErrorCode == 1)
                                            setHandlerMessage(MESSAGE_GOOGLE_ROUTE_INKOREA);

                                        m_bRerouting = false;
                                        m_uTickReRoute_ThreeSec = System.currentTimeMillis();

                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                            m_CustomProgressDialog.dismiss();

                                        m_bRerouting = false;
                                    }
                                });
                            }else{
                                m_routeApi.findPathDataReRouteVol2(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                    @Override
                                    public void onRouteStart() {
                                    }

                                    @Override
                                    public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
                                        // The buffer is kept in the field first, and the last
                                        // route result is set to -1 with the local flag before
                                        // updateGRouteData uses the new route.
                                        m_bufRouteData = buffer;
                                        m_gApp.setM_nLastRpResult(-1, bLocalResult);
                                        updateGRouteData(bLocalResult);

                                        m_bRerouting = false;
                                        m_uTickReRoute_ThreeSec = System.currentTimeMillis();
                                    }

                                    @Override
                                    public void onErrorCode(int nErrorCode) {
                                        // The message is built from the error code, and the toast
                                        // is posted to the main looper handler with no delay, so
                                        // it is shown from the UI thread.
                                        final String strMsg = getRouteErrorMsg(nErrorCode);
                                        m_Handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                FatosToast.ShowFatosYellow(strMsg);
                                            }
                                        }, 0);
                                        m_uTickReRoute_ThreeSec = System.currentTimeMillis();

                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                            m_CustomProgressDialog.dismiss();

                                        // Clearing the flag last, after the timestamp and dialog
                                        // steps, lets the next re-route request pass the
                                        // isRerouting check.
                                        m_bRerouting = false;
                                    }
                                });

                            }
                        }
                    });

                } catch (Exception e) {
                }
            }
        };
        routeThread.start();
    }


    /**
     * Same guard and path info setup as requestAPIReRoute, but the search option is always 0,
     * start and goal flags are stored as strings, floor and car type are added, and the request
     * goes to findPathDataVol3_LGD.
     */
    private synchronized void requestAPIReRouteForLGD(double fStartLatY, double fStartLonX, int nAngle, double fDestLatY, double fDestLonX, final int nReRouteGubun) {

        if(isRerouting()){
            AMapLog.e(TAG, "### isRerouting");
            return;
        }

        onAutoScaleDelay(true);
        m_bRerouting = true;

        int searchOption            = 0;


        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());

        m_RoutePathInfo.reqType = nReRouteGubun;
        m_RoutePathInfo.startX = fStartLonX;
        m_RoutePathInfo.startY = fStartLatY;
        m_RoutePathInfo.endX = fDestLonX;
        m_RoutePathInfo.endY = fDestLatY;
        m_RoutePathInfo.angle = nAngle;

        Log.e(TAG, "### reRoute : "+nAngle + ", Gubun : "+nReRouteGubun);

        if(m_gApp.getAppSettingInfo().m_nLabTest == 1) {
            // 국내 1
            if (AMapPositionManager.isKoreaArea(fStartLatY, fStartLonX) || AMapPositionManager.isKoreaArea(fDestLatY, fDestLonX)) {
                if(m_gApp.isM_bSettingGoogleAPI()) {
                    FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
                    m_gApp.setM_bSettingGoogleAPI(false);
                }
            }
        }



        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.searchOption = searchOption;


        // The X (longitude) string is passed before the Y (latitude) string for both the start
        // flag and the goal.
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));

        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        {
            // LGD route parameters
            m_RoutePathInfo.sfloor = AMapPositionManager.getM_nFloor();
            // Start floor, goal floor and car type are read from AMapPositionManager right before
            // the request, so values set earlier are sent with this route.
            m_RoutePathInfo.gfloor = AMapPositionManager.getGfloor();
            m_RoutePathInfo.carType = AMapPositionManager.getM_gCarType();
        }

        Thread routeThread = new Thread() {
            @Override
            public void run() {
                try {
                    ((Activity)m_Context).runOnUiThread(new Runnable() {
                        public void run() {

                            {
                                m_routeApi.findPathDataVol3_LGD(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                    @Override
                                    public void onRouteStart() {
                                    }

                                    @Override
                                    public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
                                        m_bufRouteData = buffer;
                                        m_gApp.setM_nLastRpResult(-1, bLocalResult);
                                        // The buffer is handed to the application as route data
                                        // before updateGRouteDataForLG runs.
                                        m_gApp.setRouteData(buffer, false);
                                        updateGRouteDataForLG();
                                        m_bRerouting = false;
                                    }

                                    @Override
                                    public void onErrorCode(int nErrorCode) {
                                        // Error code 1 is turned into
                                        // MESSAGE_GOOGLE_ROUTE_INKOREA; every code clears the
                                        // reroute flag.
                                        if (nErrorCode == 1)
                                            setHandlerMessage(MESSAGE_GOOGLE_ROUTE_INKOREA);
                                        m_bRerouting = false;
                                    }
                                });
                            }

                        }
                    });

                } catch (Exception e) {
                }
            }
        };
        routeThread.start();
    }

    /*
     * Drives rerouting and the start of route guidance for a map activity. requestAPIReRoute fills the
     * shared PathPointInfo with the current position, destination and options, then asks the Route API
     * for a new path on the UI thread. The route callback stores the returned buffer in m_bufRouteData
     * and passes control to updateGRouteData, which loads the native route context, restarts native
     * guidance and stamps the reroute time. The m_bRerouting flag allows only one request at a time,
     * and every completion or error path clears it. The updateContinueRouteData variants do the same
     * load for a resumed route, then restart guidance, trip logging and the via-point flags.
     */
    /*
     * State is split between instance fields and statics (m_RGFragment, m_routeApi, m_RoutePathInfo,
     * m_uTickReRoute_ThreeSec), and the statics are shared by every instance of this activity.
     */

    /**
     * The check and set of m_bRerouting both happen inside a synchronized method, so two callers
     * cannot both get past the guard. onAutoScaleDelay(true) runs before the check, so it runs
     * even when the request is dropped.
     */
    private synchronized void requestAPIReRoute(double fLat, double fLon, int nAngle, int nSpeed, double fDestLat, double fDestLon, int nReRouteGubun) {
        onAutoScaleDelay(true);

        if (isRerouting())
            return;

        m_bRerouting = true;

        // Points are stored as X = longitude and Y = latitude, so the lat/lon arguments are
        // swapped into place here.
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = nReRouteGubun;
        m_RoutePathInfo.startX = fLon;
        m_RoutePathInfo.startY = fLat;
        m_RoutePathInfo.endX = fDestLon;
        m_RoutePathInfo.endY = fDestLat;
        m_RoutePathInfo.angle = nAngle;
        m_RoutePathInfo.speed = nSpeed;

        Log.i(TAG , "### reRoute : " + nAngle);

        // When lab test mode is 1 and either end lies in Korea, an enabled Google API setting is
        // switched off and a warning toast is shown. The request still continues below.
        if (m_gApp.getAppSettingInfo().m_nLabTest == 1 && (AMapPositionManager.isKoreaArea(fLat, fLon) || AMapPositionManager.isKoreaArea(fDestLat, fDestLon)) ) {
            if(m_gApp.isM_bSettingGoogleAPI()) {
                FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
                m_gApp.setM_bSettingGoogleAPI(false);
            }
        }

        // directionOption is fixed at 1, and searchOption follows the route option selected in the
        // application.
        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.searchOption = m_gApp.getM_nSelRouteOption();

        // The via point comes from the position manager's stored reroute via point.
        // setRoutePosition then records the start and the destination, passing the destination in
        // both of the last two coordinate pairs.
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        // The thread only posts work to the UI thread, so the route API itself is called on the
        // main thread. m_Context must be an Activity for the cast to succeed, and any exception
        // while posting is caught and ignored.
        Thread routeThread = new Thread()
        {
            public void run() {
                try
                {
                    ((Activity)m_Context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boolean bGoFindPathVol2 = false;
                            // The flag is forced to true, so the findPathDataReRouteVol2 branch is
                            // taken whatever buildFATOSauto holds.
                            bGoFindPathVol2 = true;

                            if (FatosBuildConfig.buildFATOSauto || bGoFindPathVol2) {
                                m_routeApi.findPathDataReRouteVol2(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                    @Override
                                    public void onRouteStart() {
                                    }

                                    @Override
                                    public void onRouteData(ByteArrayOutputStream buf, boolean bLocalResult) {
                                        // The buffer must be stored before updateGRouteData runs,
                                        // because that method reads m_bufRouteData.
                                        // setM_nLastRpResult records -1 together with the
                                        // local-result flag.
                                        m_bufRouteData = buf;
                                        m_gApp.setM_nLastRpResult(-1, bLocalResult);
                                        updateGRouteData(bLocalResult);
                                        // updateGRouteData has already cleared the flag and
                                        // stamped the tick. These lines repeat both after the
                                        // progress dialog is dismissed.
                                        m_uTickReRoute_ThreeSec = System.currentTimeMillis();
                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                            m_CustomProgressDialog.dismiss();
                                        }

                                        m_bRerouting = false;
                                    }

                                    @Override
                                    public void onErrorCode(int nErrorCode) {
                                        // The text is built on the callback thread as "[code]
                                        // message". For example, code 5 gives "[5] " followed by
                                        // the native string. The toast is posted to the main
                                        // handler with zero delay.
                                        final String strMsg = getRouteErrorMsg(nErrorCode);

                                        m_Handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                FatosToast.ShowFatosYellow(strMsg);
                                            }
                                        }, 0);

                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                            m_CustomProgressDialog.dismiss();
                                        }
                                        m_uTickReRoute_ThreeSec = System.currentTimeMillis();
                                        m_bRerouting = false;
                                    }
                                });
                            } else {
                                // On success this path calls the no-argument updateGRouteData,
                                // which starts guidance through startAutoRouteGudiance.
                                m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                    @Override
                                    public void onRouteStart() {
                                    }

                                    @Override
                                    public void onRouteData(ByteArrayOutputStream buf, boolean bLocalResult) {
                                        m_bufRouteData = buf;
                                        m_gApp.setM_nLastRpResult(-1, bLocalResult);
                                        updateGRouteData();
                                        m_bRerouting = false;
                                    }

                                    @Override
                                    public void onErrorCode(int nErrorCode) {
                                        // Only error code 1 shows a toast, through handler message
                                        // 2; other codes just clear the flag.
                                        if (nErrorCode == 1)
                                            setHandlerMessage(2);
                                        m_bRerouting = false;
                                    }
                                });
                            }
                        }
                    });
                }catch(Exception e)
                {

                }
            }
        };
        routeThread.start();
    }

    /**
     * The message text is looked up natively in the configured m_nDefaultLanguage and prefixed
     * with the bracketed code.
     */
    private String getRouteErrorMsg(int nErrorCode) {
        return String.format("[%d] %s", nErrorCode, NativeNavi.nativeRouteErrorCodeString(nErrorCode, m_gApp.getAppSettingInfo().m_nDefaultLanguage));
    }

    /**
     * Main-thread handler for route failures. what 1 shows the server failure toast and what 2
     * shows the Korea-area toast. Both clear m_bRerouting and restamp the reroute tick, and other
     * values are ignored.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_getdirectionsfailed_server));
                    m_bRerouting = false;
                    m_uTickReRoute_ThreeSec = System.currentTimeMillis();
                    break;
                case 2:
                    FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
                    m_bRerouting = false;
                    m_uTickReRoute_ThreeSec = System.currentTimeMillis();
                    break;
            }
        }
    };

    /**
     * Sends from a short-lived thread, but the handler is bound to the main looper, so
     * handleMessage always runs on the UI thread.
     */
    private void setHandlerMessage(int what)
    {
        new Thread(){
            public void run() {
                Message msg = handler.obtainMessage(what);
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Shadowed by the local of the same name in releaseFatosAuto, which builds its own instance
     * from the parsed trip JSON.
     */
    private tripUserData m_tripUserData = new tripUserData();

    /**
     * Creates a trip, then opens a native trip session at the temp path plus the file name and
     * starts it. The handle from the open is stored in m_TripHandle and is needed by
     * nativeTripSessionStart, so the open must come first.
     */
    private void updateContinueTripInfo() {

        m_gApp.createTrip(true);

        // 주행 일지 시작을 여기에서 한번 강제로 하도록 하자.
        m_gApp.m_TripHandle = NativeNavi.nativeOpenTripSession(m_gApp.getTripTempFilePath()+m_gApp.getTripTempFileName());

        NativeNavi.nativeTripSessionStart(m_gApp.m_TripHandle);
    }

    /**
     * Loads the route for a resumed trip. Service type 8 goes through procRouteResponseForLGD and
     * other types through procRouteResponse. The progress dialog is dismissed either way. Only on
     * success are simulation stopped, guidance started, the destination pin drawn and the RG
     * service restarted.
     */
    protected void updateContinueRouteData(boolean bLocalResult) {
        boolean bRouttingSuccess = false;

        if( m_gApp.getRoutePathInfo().m_nServiceType == 8) {
            bRouttingSuccess = procRouteResponseForLGD(m_bufRouteData);
        } else {
            bRouttingSuccess = procRouteResponse(m_bufRouteData, bLocalResult);
        }

        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
            m_CustomProgressDialog.dismiss();
        }

        if(bRouttingSuccess) {
            NativeNavi.nativeStopSimulation();
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStartRouteGuidance();

            onFatosMapListener.onMapDrawPinImg(m_RoutePathInfo.endX, m_RoutePathInfo.endY, 6);
            m_gApp.setMainMapOption(true, true, true, false);

            ((Activity)m_Context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (m_RGFragment != null && m_RGFragment.isVisible()) {
                        m_RGFragment.updateServiceLinkIdx(0, true);
                        m_RGFragment.updateUIStatus();
                        m_RGFragment.updateFixMapCenter();

                        FMInterface.GetInstance().FM_StartRGService(onFatosMapListener);

                        showTbtLayout(true);
                    }
                }
            });

            // Trip logging restarts only in builds where buildFATOSauto is false.
            if (!FatosBuildConfig.buildFATOSauto) {
                updateContinueTripInfo();
            }
            m_gApp.m_bSelectStartRG = true;

            // Flag the intermediate via points that have not been passed yet, or clear the flags.
            if (m_gApp.getM_PosList().size() > 2) {
                // Entries 1 through size-2 are the via points, with the first and last entries
                // being the start and the destination. For example, a list of 4 sets type-8 flags
                // at indices 1 and 2 on both the sub map and the main map, skipping points already
                // passed.
                int[] nXY = new int[2];
                for (int i = 1; i < (m_gApp.getM_PosList().size() - 1); i++) {
                    if (!m_gApp.getM_PosList().get(i).bPassingPoint) {
                        NativeNavi.nativeConvWGS84toWorld(m_gApp.getM_PosList().get(i).x, m_gApp.getM_PosList().get(i).y, nXY);
                        NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapautoSubMap, 8, nXY[0], nXY[1], i);
                        NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, nXY[0], nXY[1], i);
                    }
                }
            } else {
                // With no via points, flag slots 2 through 29 are reset to 0,0 on both maps, and
                // slot 1 is left as it is.
                for (int i = 2; i < 30; i++) {
                    NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapautoSubMap, 8, 0, 0, i);
                    NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, 0, 0, i);
                }
            }
        }
    }

    /**
     * Same as updateContinueRouteData, except it does not start the RG service or show the TBT
     * layout, and it takes the via flags from getM_PosListTemp.
     */
    protected void updateContinueRouteDataTMSDG(boolean bLocalResult) {
        boolean bRouttingSuccess = false;

        if( m_gApp.getRoutePathInfo().m_nServiceType == 8) {
            bRouttingSuccess = procRouteResponseForLGD(m_bufRouteData);
        } else {
            bRouttingSuccess = procRouteResponse(m_bufRouteData, bLocalResult);
        }

        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
            m_CustomProgressDialog.dismiss();
        }

        if(bRouttingSuccess) {
            NativeNavi.nativeStopSimulation();
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStartRouteGuidance();

            onFatosMapListener.onMapDrawPinImg(m_RoutePathInfo.endX, m_RoutePathInfo.endY, 6);
            m_gApp.setMainMapOption(true, true, true, false);

            ((Activity)m_Context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (m_RGFragment != null && m_RGFragment.isVisible()) {
                        m_RGFragment.updateServiceLinkIdx(0, true);
                        m_RGFragment.updateUIStatus();
                        m_RGFragment.updateFixMapCenter();
                    }
                }
            });

            if (!FatosBuildConfig.buildFATOSauto) {
                updateContinueTripInfo();
            }
            m_gApp.m_bSelectStartRG = true;

            if (m_gApp.getM_PosListTemp().size() > 2) {
                int[] nXY = new int[2];
                for (int i = 1; i < (m_gApp.getM_PosListTemp().size() - 1); i++) {
                    if (!m_gApp.getM_PosListTemp().get(i).bPassingPoint) {
                        NativeNavi.nativeConvWGS84toWorld(m_gApp.getM_PosListTemp().get(i).x, m_gApp.getM_PosListTemp().get(i).y, nXY);
                        NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapautoSubMap, 8, nXY[0], nXY[1], i);
                        NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, nXY[0], nXY[1], i);
                    }
                }
            } else {
                for (int i = 2; i < 30; i++) {
                    NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapautoSubMap, 8, 0, 0, i);
                    NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, 0, 0, i);
                }
            }
        }
    }

    /**
     * Calls the one-argument procRouteResponse and updates the fragment directly on the calling
     * thread, with no visibility check, destination pin or via flags.
     */
    private void updateContinueRouteData() {
        boolean bRouttingSuccess = false;
        if( m_gApp.getRoutePathInfo().m_nServiceType == 8) {
            bRouttingSuccess = procRouteResponseForLGD(m_bufRouteData);
        } else {
            bRouttingSuccess = procRouteResponse(m_bufRouteData);
        }

        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
            m_CustomProgressDialog.dismiss();
        }

        if(bRouttingSuccess) {
            NativeNavi.nativeStopSimulation();
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStartRouteGuidance();

            if (m_RGFragment != null) {
                m_RGFragment.updateServiceLinkIdx(0, true);
                m_RGFragment.updateUIStatus();
                m_RGFragment.updateFixMapCenter();
            }

            if (!FatosBuildConfig.buildFATOSauto) {
                updateContinueTripInfo();
            }
            m_gApp.m_bSelectStartRG = true;
        }
    }

    private void updateGRouteData(boolean bLocalResult) {
        boolean bRouttingSuccess = false;

        if( m_gApp.getRoutePathInfo().m_nServiceType == 8) {
            bRouttingSuccess = procRouteResponseForLGD(m_bufRouteData);
        } else {
            bRouttingSuccess = procRouteResponse(m_bufRouteData, bLocalResult);
        }

        if(bRouttingSuccess) {
            NativeNavi.nativeStopSimulation();
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStartRouteGuidance();
            NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, 0);

            if (m_RGFragment != null && m_RGFragment.isVisible())
                m_RGFragment.updateServiceLinkIdx(0, true);

            m_gApp.m_bSelectStartRG = true;
        }

        m_bRerouting = false;

        m_uTickReRoute_ThreeSec = System.currentTimeMillis();
    }

    /**
     * Used by the findPathData callback. It uses the one-argument procRouteResponse and starts
     * guidance through startAutoRouteGudiance.
     */
    private void updateGRouteData() {
        boolean bRouttingSuccess = false;

        if( m_gApp.getRoutePathInfo().m_nServiceType == 8) {
            bRouttingSuccess = procRouteResponseForLGD(m_bufRouteData);
        } else {
            bRouttingSuccess = procRouteResponse(m_bufRouteData);
        }

        if(bRouttingSuccess) {
            NativeNavi.nativeStopSimulation();
            m_gApp.setSimulateMode(false);
            m_gApp.startAutoRouteGudiance();

            NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, 0);

            if (m_RGFragment != null && m_RGFragment.isVisible())
                m_RGFragment.updateServiceLinkIdx(0, true);

            m_gApp.m_bSelectStartRG = true;
        }

        m_bRerouting = false;

        m_uTickReRoute_ThreeSec = System.currentTimeMillis();
    }

    private RgDataContext m_RgDataContext = null;

    /**
     * Succeeds only when nativeReqeustRouteContext returns a non-null context, which is then
     * stored in the application. Any exception leaves the result false.
     */
    private boolean procRouteResponseForLGD(ByteArrayOutputStream bufRouteData)
    {
        boolean bResult = false;

        int rpSource = 0;
        switch (AMapPositionManager.getRpSource()){
            case 0:
                rpSource = 0;
                break;
            case 2:
                rpSource = 2;
                break;
            case 3:
                rpSource = 3;
                break;
            case 4:
                rpSource = 6;
                break;
            default:
                rpSource = 1;
                break;
        }


        try {
            RgDataContext c = NativeNavi.nativeReqeustRouteContext();
            if (c != null) {
                m_gApp.setRgData(c);
                bResult = true;
            }
        } catch (Exception e) {

        }

        return bResult;
    }

    /**
     * Loads the route held by the application. On success the main map options show the route;
     * otherwise all four options are turned off. Guidance starts for service type 8 regardless of
     * the load result.
     */
    private void updateGRouteDataForLG() {
        boolean bRouttingSuccess = true;

        bRouttingSuccess = procRouteResponseForLGD(m_gApp.getRouteData());
        if(bRouttingSuccess) {
            m_gApp.setMainMapOption(true, true, false, false);
        } else {
            m_gApp.setMainMapOption(false, false, false, false);
        }

        if( m_gApp.getRoutePathInfo().m_nServiceType == 8 )
        {
            NativeNavi.nativeStartRouteGuidance();
        }
    }

    /**
     * Returns true only when a route context was obtained and stored in the application, and
     * reports any exception as false.
     */
    private boolean procRouteResponse(ByteArrayOutputStream bufRouteData, boolean bLocalResult)
    {
        boolean bResult = false;

        int rpSource;

        // Translates getRpSource into the value passed to nativeSetRoute: 0, 2 and 3 pass through,
        // 4 becomes 6, and any other value becomes 1.
        switch (AMapPositionManager.getRpSource()){
            case 0:
                rpSource = 0;
                break;
            case 2:
                rpSource = 2;
                break;
            case 3:
                rpSource = 3;
                break;
            case 4:
                rpSource = 6;
                break;
            default:
                rpSource = 1;
                break;
        }

        try
        {
            Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
            boolean bGoFindPathVol2 = false;
            bGoFindPathVol2 = true;

            // With the flag fixed to true, the context comes from nativeReqeustRouteContext and
            // replaces m_RgDataContext, even when the result is null. The else branch parses the
            // bytes of bufRouteData through nativeSetRoute into a fresh RgDataContext.
            if(bGoFindPathVol2)
            {
                m_RgDataContext = NativeNavi.nativeReqeustRouteContext();
                if (m_RgDataContext != null) {
                    m_gApp.setRgData(m_RgDataContext);
                    bResult = true;
                }
            }
            else
            {
                m_RgDataContext = new RgDataContext();
                if(m_gApp.getAppSettingInfo().m_nLabTest == 1 || m_gApp.getAppSettingInfo().m_nLabTest == 2 ) {
                    if (NativeNavi.nativeSetRoute(rpSource, true, bufRouteData.toByteArray(), bufRouteData.size(), m_RgDataContext)) {
                        m_gApp.setRgData(m_RgDataContext);
                        bResult = true;
                    }
                } else {
                    if (NativeNavi.nativeSetRoute(rpSource, true, bufRouteData.toByteArray(), bufRouteData.size(), m_RgDataContext)) {
                        m_gApp.setRgData(m_RgDataContext);
                        bResult = true;
                    }
                }
            }
        }
        catch(Exception e)
        {

        }

        return bResult;
    }

	/*
	 * Turns route guidance data into map camera moves and starts route searches. The three AutoScale
	 * overloads work out a zoom level and tilt from speed, road category and the distance left on the
	 * current service link. Each loads the result into one shared MapAnimation and hands it to the
	 * static onFatosMapListener. The static delay flag and tick pause auto-scaling for a while.
	 * routeVol2 fills the static path info from a saved route item, then shows a progress dialog on
	 * the UI thread and asks the static Route API for a path. Its callbacks store the returned data or
	 * report the error, and clear the rerouting flag. procRouteResponse passes a route buffer to the
	 * native engine and stores the resulting guidance context in the application.
	 */
	
	/**
	 * Returns true only when the native engine accepts the buffer. An exception yields false and
	 * leaves the application's guidance data unchanged. A fresh context is built on each call.
	 */
	private boolean procRouteResponse(ByteArrayOutputStream bufRouteData)
	{
		boolean bResult = false;

		String strMsg = "";

		// 경로 탐색 소스를 네이티브 경로 소스 코드로 변환
		int rpSource;
		// 0, 2 and 3 pass through unchanged and 4 becomes 6. Any other value, such as 1 or 5,
		// becomes 1.
		switch( AMapPositionManager.getRpSource() )
		{
			case 0:
				rpSource = 0;
				break;
			case 2:
				rpSource = 2;
				break;
			case 3:
				rpSource = 3;
				break;
			case 4:
				rpSource = 6;
				break;
			default:
				rpSource = 1;
				break;
		}

		try {
			RgDataContext c = new RgDataContext();
			if( NativeNavi.nativeSetRoute(rpSource, true, bufRouteData.toByteArray(), bufRouteData.size(), c) )
			{
				m_gApp.setRgData(c);
				bResult = true;
			}
		} catch(Exception e) {
		}
		return bResult;
	}
	
	/**
	 * The road categories of the last two guidance updates. With the current one, they let highway
	 * and IC mode require three matching samples in a row.
	 */
	private int m_nPrevRoadcate1 = -1;
	private int m_nPrevRoadcate2 = -1;
	/**
	 * Only follows the car speed when the change passes a threshold, so small speed jitter does
	 * not make the zoom flicker.
	 */
	private int m_nLastSpeed = 0;

	/**
	 * Applies a tilt and level chosen by the caller, still honoring the delay window. Tilt is
	 * forced to 0 unless the map mode is 0 and the service type is not 9.
	 */
	private void AutoScale( float fTilt, float fMapGoal )
	{
		if( m_bAutoScaleDelay )
		{
			long uTick = System.currentTimeMillis();
			if( uTick - m_uTickAutoScale < 7000 ) return;
			m_bAutoScaleDelay = false;
		}

		m_MapAnimation.Reset();

		if( m_gApp.m_nCurMapMode == 0 ) {		
			if(m_gApp.getRoutePathInfo().m_nServiceType != 9){
				m_MapAnimation.setTilt( fTilt );
				m_MapAnimation.setLevel( fMapGoal, fMapGoal );
			}
			else {
				m_MapAnimation.setTilt( 0 );
				m_MapAnimation.setLevel( fMapGoal, fMapGoal );
			}
		}
		else {
			m_MapAnimation.setTilt( 0 );
			m_MapAnimation.setLevel( fMapGoal, fMapGoal );
		}

		if( onFatosMapListener != null )
			onFatosMapListener.onMapAnimation(m_MapAnimation);
	}


	private void AutoScale(RouteGuidanceInfo rgInfo)
	{
		if( m_bAutoScaleDelay )
		{
			long uTick = System.currentTimeMillis();
			if( uTick - m_uTickAutoScale < 7000 ) return;
			m_bAutoScaleDelay = false;
		}
		
		// Example: last speed 50, new speed 54 gives a difference of 4, not above 5, so 50 is
		// kept; a new speed of 56 updates it. A zero speed never updates it.
		int deltaSpeed = 5;
		if( rgInfo.nCarSpeed < 40 )
			deltaSpeed = 8;
		
		if( rgInfo.nCarSpeed > 0 && Math.abs(m_nLastSpeed-rgInfo.nCarSpeed) > deltaSpeed )
			m_nLastSpeed = rgInfo.nCarSpeed;

		boolean bHighwaymode = false;
		// Highway mode needs category 0 now and in the two previous calls. Link category 5 cancels
		// it.
		if( rgInfo.nRoadCate == 0 && m_nPrevRoadcate2 == 0 && m_nPrevRoadcate1 == 0 )
			bHighwaymode = true;
		if( rgInfo.nLinkCate == 5 )
			bHighwaymode = false;

		int nSpeed = 200;
		float fTilt = 60;
		float fTiltMax = 60;
		float fMapGoal = 16.5f;
		float fSpeedFactor = 0.02f;
		float fGoalMin = 15.5f;
		float fGoalMax = 18f;

		// Landscape and highway each lower both bounds by 0.5, so together the range becomes 14.5
		// to 17.
		if( !m_bPortrait )
		{
			fGoalMin -= 0.5f;
			fGoalMax -= 0.5f;
		}
		if( bHighwaymode )
		{
			fGoalMin -= 0.5f;
			fGoalMax -= 0.5f;
		}
		
		if( m_nLastSpeed > 0 )
		{
			fMapGoal = fGoalMax;
			if( m_nLastSpeed < nSpeed )
			{
				// Example at speed 40: 14 + (200 - 52) * 0.02 = 16.96, inside 15.5–18. At speed
				// 100: 15.4, clamped up to 15.5. With no speed recorded yet, the defaults of 16.5
				// and tilt 60 stay.
				fMapGoal = 14 + (nSpeed - (m_nLastSpeed*1.3f)) * fSpeedFactor;
			}

			if( fMapGoal > fGoalMax ) fMapGoal = fGoalMax;
			if( fMapGoal < fGoalMin ) fMapGoal = fGoalMin;

			// Tilt follows speed, clamped to 15–60, so speed 40 gives tilt 40. Below 25, the
			// closest level and tilt 15 win.
			fTilt = m_nLastSpeed;
			if( fTilt < 15 ) fTilt = 15;
			if( fTilt > fTiltMax ) fTilt = fTiltMax;				

			if( m_nLastSpeed < 25 )
			{
				fMapGoal = fGoalMax;
				fTilt = 15;
			}
		}

		m_MapAnimation.Reset();

		if(m_gApp.m_nCurMapMode == 0) {		
			if(m_gApp.getRoutePathInfo().m_nServiceType != 9){
				m_MapAnimation.setTilt( fTilt );
				m_MapAnimation.setLevel( fMapGoal, fMapGoal );
			}
			else {
				m_MapAnimation.setTilt( 0 );
				m_MapAnimation.setLevel( fMapGoal, fMapGoal );
			}
		}
		else {
			m_MapAnimation.setTilt( 0 );
			m_MapAnimation.setLevel( fMapGoal, fMapGoal );
		}

		if( onFatosMapListener != null )
			onFatosMapListener.onMapAnimation(m_MapAnimation);
		
		// The history shifts only after an animation is sent, so calls cut short by the delay
		// window record nothing.
		m_nPrevRoadcate2 = m_nPrevRoadcate1;
		m_nPrevRoadcate1 = rgInfo.nRoadCate;

		Log.v(TAG, "@@Dana ############## AutoScale (" + rgInfo.nRoadCate + " - " + bHighwaymode + ") carSpeed = " + rgInfo.nCarSpeed + " / " + m_nLastSpeed+ " mLevel " + fMapGoal + ", " + fTilt + " deltaSpeed = " + deltaSpeed + "(" + Math.abs(m_nLastSpeed-rgInfo.nCarSpeed) + ")]");
	}

	/**
	 * Records the last positive speed even when the delay window makes this overload return early.
	 */
	private int m_lastSpeed = 0;
	/**
	 * Reference screen height and distance used to scale the zoom window. MIN_REMAINDER is its
	 * floor.
	 */
	private final float AUTOSCAL_H_STANDARD_RESOLUTION = 1440f;
	private final float AUTOSCAL_STANDARD_REMAINDER = 2100f;
	private final int MIN_REMAINDER = 1800;
	/**
	 * Zooms in as the end of the current service link nears. Level moves from fGoalMax (far)
	 * toward the larger fGoalMin (close).
	 */
	private void AutoScale(RouteGuidanceInfo rgInfo, SERVICE_LINK curServiceLink, SERVICE_LINK nextServiceLink)
	{
		if(rgInfo.nCarSpeed > 0 )
			m_lastSpeed = rgInfo.nCarSpeed;

		if( m_bAutoScaleDelay )
		{
			long uTick = System.currentTimeMillis();
			if( uTick - m_uTickAutoScale < 5000 ) return;
			m_bAutoScaleDelay = false;
		}

		boolean	bHighwaymode = false;
		boolean	bIc = false;
		// IC mode needs category 1 three times in a row, or category 0 on link category 3. Link
		// categories 3 and 5 cancel highway mode.
		if( (rgInfo.nRoadCate == 0) && m_nPrevRoadcate2 == rgInfo.nRoadCate && m_nPrevRoadcate1 == rgInfo.nRoadCate )
			bHighwaymode = true;
		if( (rgInfo.nRoadCate == 1) && m_nPrevRoadcate2 == rgInfo.nRoadCate && m_nPrevRoadcate1 == rgInfo.nRoadCate )
			bIc = true;
		if( (rgInfo.nRoadCate == 0) && (rgInfo.nLinkCate == 3) )
			bIc = true;
		if( (rgInfo.nLinkCate == 3) || (rgInfo.nLinkCate == 5) )
			bHighwaymode = false;

		// Example: height 2960 gives 2100 * 2960 / 1440 = 4316. Height 1080 gives 1575, which is
		// raised to 1800.
		int nRemainder = (int) ( AUTOSCAL_STANDARD_REMAINDER * m_gApp.m_nScreenHeight / AUTOSCAL_H_STANDARD_RESOLUTION );
		if(nRemainder < MIN_REMAINDER) nRemainder = MIN_REMAINDER;
		float fTilt = 60;
		float fTiltMax = 60;
		float fMapGoal = 16.5f;
		float fTiltMeter = 500;
		float fGoalMin =  17.4f;
		// Service types 21, 27 and 28 raise the close level from 17.4 to 18.4.
		if( (m_gApp.getRoutePathInfo().m_nServiceType == 21) ||
			(m_gApp.getRoutePathInfo().m_nServiceType == 28) ||
			(m_gApp.getRoutePathInfo().m_nServiceType == 27) )
			fGoalMin = 18.4f;

		float fGoalMax = 15.26f;

		if( !m_bPortrait || bHighwaymode )
		{
			fGoalMax -= 0.25f;
		}

		// Example: 15.26 + (17.4 - 15.26) / 2 = 16.33, so IC sections never zoom out as far.
		if (bIc){
            fGoalMax += (fGoalMin - fGoalMax) / 2;
        }

		// A zero-length link skips all of this and keeps 16.5 and tilt 60, apart from the floor
		// below.
		if( curServiceLink.slinkInfo.nLength>0 )
		{
			float fRemainDist = rgInfo.nServiceLinkRemainderDist<nRemainder ? rgInfo.nServiceLinkRemainderDist : nRemainder;
			float fRemainWindow = curServiceLink.slinkInfo.nLength < nRemainder ? nRemainder : nRemainder;
			// Example with remainder 1800, 900 left, portrait, no highway: 17.4 - 2.14 / 1800 *
			// 900 = 16.33.
			fMapGoal = fGoalMin - (fGoalMin-fGoalMax)/fRemainWindow * fRemainDist;

			if( fMapGoal < fGoalMax ) fMapGoal = fGoalMax;
			if( fMapGoal > fGoalMin ) fMapGoal = fGoalMin;
			// Under 200 left: closest level and a flat view. Between 200 and 399, tilt scales with
			// distance; 300 gives 60 * 300 / 500 = 36.
			if(rgInfo.nServiceLinkRemainderDist<200)
			{
				fMapGoal = fGoalMin;
				fTilt = 0;
			}
			else if ( rgInfo.nServiceLinkRemainderDist<400 )
			{
				fTilt = fTiltMax * rgInfo.nServiceLinkRemainderDist / fTiltMeter;
				if( fTilt < 15 ) fTilt =15;
			}

			// Within the first 75 of a link past index 1, the closest level and tilt 15 override
			// the distance result.
			if( rgInfo.nServiceLinkIndex>1 &&
				curServiceLink.slinkInfo.nLength - rgInfo.nServiceLinkRemainderDist < 75 )
			{
				fMapGoal = fGoalMin;
				fTilt = 15;
			}

			// A status below 3 forces tilt 15, overriding every earlier tilt, including the flat
			// one.
			if( rgInfo.nStatus < 3 )
				fTilt = 15;
		}

        // The floor holds on every path, including zero-length links.
        if( fMapGoal < 15.25f )
            fMapGoal = 15.25f;

		m_MapAnimation.Reset();

		// Unlike the other overloads, service type 9 keeps its tilt here.
		if( m_gApp.m_nCurMapMode == 0 ) {
			m_MapAnimation.setTilt( fTilt );
			m_MapAnimation.setLevel( fMapGoal, fMapGoal );
		}
		else {
			m_MapAnimation.setTilt( 0 );
			m_MapAnimation.setLevel( fMapGoal, fMapGoal );
		}

		if( onFatosMapListener != null )
			onFatosMapListener.onMapAnimation(m_MapAnimation);

		// As in the speed overload, the history only advances when an animation was sent.
		m_nPrevRoadcate2 = m_nPrevRoadcate1;
		m_nPrevRoadcate1 = rgInfo.nRoadCate;

	}

	private void updateIsRouteUIUpdate()
	{
		m_gApp.startAutoRouteGudiance();
		NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, 0);
	}
	
	/**
	 * Returns at once if a reroute is already running. Otherwise it raises m_bRerouting before any
	 * work, so a second call is turned away until a callback clears it.
	 */
	protected void routeVol2(lastRouteDataItem mPoiItem){


		if(isRerouting()) {
			AMapLog.e(TAG, "### isRerouting");
			return;
		}

		m_bRerouting = true;

		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		m_gApp.setM_nSelRouteOption(mPoiItem.getSearchOption());
		m_gApp.setM_nSelRouteFeeOption(mPoiItem.getFeeOption());
		m_RoutePathInfo.reqType = 0;

		POIItem startpoint = new POIItem();
		startpoint.noorLat = "37.497310";
		startpoint.noorLon = "127.043202";
		startpoint.name = "";

		// X holds longitude and Y latitude. The start is the chosen POI start position when that
		// flag is set, otherwise the current position.
		if( m_gApp.m_bStartPoiPosition )
		{
			m_RoutePathInfo.startX  = m_gApp.getPoiStartPos().getDoubleCoordX();
			m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
			m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();

			AMapPositionManager.setStartName( m_RoutePathInfo.startName );
		} else  {
			m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
			m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
		}


		m_RoutePathInfo.id = mPoiItem.getPoiID();

		m_RoutePathInfo.rpFlag = mPoiItem.getRpFlag();


		// The route target uses the item's front coordinates. Double.valueOf throws
		// NumberFormatException on a non-numeric string, and it reaches the caller because this is
		// outside the try.
		m_RoutePathInfo.endX = Double.valueOf( mPoiItem.getFrontCoordX() );
		m_RoutePathInfo.endY = Double.valueOf( mPoiItem.getFrontCoordY() ) ;
		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();

		AMapPositionManager.setStartFlagYX( Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY) );
		// The goal flag gets the item's own coordinates, not the front ones used as endX/endY.
		AMapPositionManager.setGoalYX( mPoiItem.getCoordX(), mPoiItem.getCoordY() );

		// Name precedence: the item's goal name, then the w3w text when both the site and the
		// setting enable it, else the address looked up for endX/endY.
		if(!TextUtils.isEmpty(mPoiItem.getGoalPosName())) {
			m_RoutePathInfo.endName = mPoiItem.getGoalPosName();
		}else {
			if( ANaviApplication.m_bIsW3wUseSite && m_gApp.getAppSettingInfo().m_bIsW3wUse )
				m_RoutePathInfo.endName = "/// " + ANaviApplication.m_strW3wText;
			else
				m_RoutePathInfo.endName = FMInterface.GetInstance().FM_GetAddressVol2(m_RoutePathInfo.endX, m_RoutePathInfo.endY);
		}

		AMapPositionManager.setGoalName( m_RoutePathInfo.endName );
		AMapPositionManager.setGoalAddrName( mPoiItem.getAddrName() );
		m_RoutePathInfo.searchOption = mPoiItem.getSearchOption();
		m_RoutePathInfo.directionOption = 0x01;
		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());
		// Arguments go latitude first, then longitude, for start, route end and goal.
		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX,
				m_RoutePathInfo.endY, m_RoutePathInfo.endX,
				Double.valueOf(mPoiItem.getCoordY()), Double.valueOf(mPoiItem.getCoordX()));

		// The thread only posts to the UI thread, so the dialog and the search call both run on
		// the main thread.
		Thread routeThread = new Thread()
		{
			public void run()
			{
				try {
					((Activity)m_Context).runOnUiThread(new Runnable()
					{
						public void run() 
						{

							// Kept in a field so the callbacks can dismiss it. The message is the
							// end name followed by the route message string.
							m_CustomProgressDialog = new CustomProgressDialog(
									m_Context,
									R.style.Theme_TransparentBackground,
									m_Context.getResources().getString(R.string.app_name), 
									m_RoutePathInfo.endName + getResources().getString(R.string.fmp_txt_route_msg), false );
							m_CustomProgressDialog.show();

							boolean bGoFindPathVol2 = false;
							bGoFindPathVol2 = true;

							if( FatosBuildConfig.buildFATOSauto || (bGoFindPathVol2 == true) ){
								m_routeApi.findPathDataVol2forVia( m_RoutePathInfo,
										new ANaviApplication.RouteListenerCallback() {


											@Override
											public void onRouteStart() {
											}

											@Override
											public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
												// Stores the buffer, passes it to the application
												// with its local flag, then continues with the
												// application's is-local value before releasing the
												// rerouting lock.
												m_bufRouteData = buffer;
												m_gApp.setRouteData(buffer, bLocalResult);
												updateContinueRouteData(m_gApp.getRouteDataIsLocal());

												m_bRerouting = false;



											}
											@Override
											public void onErrorCode(int errCode) {
												// The listener is notified first. The toast is
												// posted through the main handler with no delay, so
												// it runs after this callback returns.
												onTNaviListener.routeResult();

												final String strMsg = getRouteErrorMsg(errCode);
												m_Handler.postDelayed(new Runnable(){
													@Override
													public void run() {
														FatosToast.ShowFatosYellow(strMsg );
													}
												},0);
												/**
												 * Custom Progress 사라지는 시점==-
												 */
												if( m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing() ) m_CustomProgressDialog.dismiss();

												/**
												 * Custom Progress 사라지는 시점==-
												 */
												m_uTickReRoute_ThreeSec = System.currentTimeMillis();

												m_bRerouting = false;

											}

										});
							}
							else {
								// This path always stores the data as non-local and refreshes
								// through updateGRouteDataForLG.
								m_routeApi.findPathData( m_RoutePathInfo,
										new ANaviApplication.RouteListenerCallback() {
											@Override
											public void onRouteStart() {
											}

											@Override
											public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
												m_bufRouteData = buffer;
												m_gApp.setRouteData(buffer, false);
												updateGRouteDataForLG();

												/**
												 * Custom Progress 사라지는 시점==-
												 */
												m_uTickReRoute_ThreeSec = System.currentTimeMillis();
												if( m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing() ) m_CustomProgressDialog.dismiss();

												m_bRerouting = false;

											}
											@Override
											public void onErrorCode(int errCode) {
												// Only error code 1 sends handler message 2. Every
												// error still dismisses the dialog and clears the
												// flag.
												if(errCode == 1) {
													setHandlerMessage(2);
												}

												/**
												 * Custom Progress 사라지는 시점==-
												 */
												m_uTickReRoute_ThreeSec = System.currentTimeMillis();
												if( m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing() ) m_CustomProgressDialog.dismiss();

												m_bRerouting = false;

											}

										});
							}

						}
					});
				} catch ( Exception e) {

				}
			};
		};
		routeThread.start();
	}

	/*
	 * Base navigation activity that requests routes, then tears down navigation state when the app
	 * shuts down. routeVia and route fill one shared static PathPointInfo from the given positions and
	 * from AMapPositionManager, then start the request on the UI thread through the static Route API.
	 * Their listener callbacks store the returned buffer, hand it to the application object and clear
	 * the m_bRerouting flag that blocks overlapping requests. releaseFatosAuto writes the finished
	 * trip summary and destroys every native map handle, media player and pending callback. onDestroy
	 * stops the GPS service only for a fixed set of route service types.
	 */

	/**
	 * Teardown in a fixed order: receiver, trip summary, native map handles, TTS, media players,
	 * handler callbacks, listener, GPS service; each step checks its own null, zero or flag guard,
	 * so calling it again only redoes the parts not already released.
	 */
	protected void releaseFatosAuto(){

		// Any exception from unregisterReceiver, such as a receiver already unregistered
		// elsewhere, is swallowed; the reference and flag are cleared either way.
		if (quickMenuFinishReceiver != null && isRegistered) {
			try {
				unregisterReceiver(quickMenuFinishReceiver);
			} catch (Exception e) {
			}
			quickMenuFinishReceiver = null;
			isRegistered = false;
		}

		// The trip summary is written only while the native library is loaded, a route is active
		// and a trip is being saved.
		if (NativeNavi.isLoaded()
				&& NativeNavi.nativeIsRoute()
				&& ANaviApplication.m_bSaveTripInfoProgress) {
			// Resetting m_TripHandle to -1 right after closing keeps a later call from ending or
			// closing the same session twice.
			if (m_gApp.m_TripHandle != -1 && !FatosBuildConfig.buildFATOSauto) {
				NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
				NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
				m_gApp.m_TripHandle = -1;

				m_gApp.saveTrip();
				tripUserData m_tripUserData = new tripUserData();
				StringBuffer strbuff = new StringBuffer("");
				int[] gpsdist = new int[1];
				// StringBuffer and the one-element int array act as output parameters: the native
				// call fills the buffer with trip JSON and gpsdist[0] with a distance that becomes
				// the real total distance below.
				NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName(), strbuff, gpsdist);

				Gson gson = new Gson();

				String strTripJson = strbuff.toString().trim();

				java.io.Reader reader = new StringReader(strTripJson);
				JsonReader jr = new JsonReader(reader);
				// Lenient parsing lets Gson accept JSON that strict mode would reject; a null
				// result skips the whole summary block.
				jr.setLenient(true);

				m_tripUserData = gson.fromJson(jr, tripUserData.class);

				int nTimeSecond = 0;
				// Save summary
				if( m_tripUserData != null )
				{
					// Elapsed seconds from the stored start time in milliseconds, truncated: start
					// 1,000,000 ms and now 1,090,500 ms give 90,500 ms, which is 90 s.
					nTimeSecond = (int) TimeUnit.MILLISECONDS.toSeconds( System.currentTimeMillis() - m_tripUserData.getM_lStartTime() );
					m_tripUserData.setM_nRealTotalDist(gpsdist[0]);
					m_tripUserData.setM_nRealTotalTime(nTimeSecond);
					m_tripUserData.setM_lGoalTime(System.currentTimeMillis());

					m_tripUserData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
					m_tripUserData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());

					m_tripUserData.setM_fDestLonX(AMapPositionManager.getDestLongX());
					m_tripUserData.setM_fDestLatY(AMapPositionManager.getDestLatY());

					// The date uses the device default locale, so it comes out like "2024-05-01"
					// only where that locale writes Western digits.
					SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
					Date nowDate = new Date();
					String tempDate = sdFormat.format(nowDate);

					m_tripUserData.setM_strDate(tempDate);


					Calendar now = Calendar.getInstance();
					// Twelve-hour clock with an English AM/PM marker, lowercased afterwards: 21:05
					// becomes "09:05 PM" and is stored as "09:05 pm".
					DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en","us"));
					String strTemp = outputFormat.format(now.getTime());
					m_tripUserData.setM_strGoalTime(strTemp.replace("AM", "am").replace("PM", "pm"));

					String jsonUsers = gson.toJson(m_tripUserData);
					// The session was closed above, so the file is opened again by path to write
					// the updated JSON, then closed again.
					long lSaveHandle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
					NativeNavi.nativeSaveTripSessionUserData(lSaveHandle, jsonUsers);
					NativeNavi.nativeCloseTripSession(lSaveHandle);
				}

				// Both arrays hold the same two opaque colors: index 0 is ARGB (255,186,240,0) and
				// index 1 is black.
				int[] selectRouteLineColor = new int[2];
				int[] nonSelectRouteLineColor = new int[2];
				selectRouteLineColor[0]=Color.argb(255,186,240,0);
				selectRouteLineColor[1]=Color.argb(255,0,0,0);
				nonSelectRouteLineColor[0]= Color.argb(255,186,240,0);
				nonSelectRouteLineColor[1]=Color.argb(255,0,0,0);
				NativeNavi.nativeMapSetTriplineColor(selectRouteLineColor, nonSelectRouteLineColor);
			}
		}

		// Each handle gets its GL state destroyed before the handle itself, and only while
		// NaviInterface is initialized; setting it to 0 makes later passes skip it.
		if (m_gApp.m_MapHandle != 0L && NaviInterface.IsInitialize()) {
			NativeNavi.nativeMapDestroyGL(m_gApp.m_MapHandle);
			NativeNavi.nativeDestroyMapHandle(m_gApp.m_MapHandle);
			m_gApp.m_MapHandle = 0L;
		}
		if (m_gApp.m_MapMoveHandle != 0L && NaviInterface.IsInitialize()) {
			NativeNavi.nativeMapDestroyGL(m_gApp.m_MapMoveHandle);
			NativeNavi.nativeDestroyMapHandle(m_gApp.m_MapMoveHandle);
			m_gApp.m_MapMoveHandle = 0L;
		}
		if (m_gApp.m_MapRouteSummaryHandle != 0L && NaviInterface.IsInitialize()) {
			NativeNavi.nativeMapDestroyGL(m_gApp.m_MapRouteSummaryHandle);
			NativeNavi.nativeDestroyMapHandle(m_gApp.m_MapRouteSummaryHandle);
			m_gApp.m_MapRouteSummaryHandle = 0L;
		}
		if (m_gApp.m_MapResearchHandle != 0L && NaviInterface.IsInitialize()) {
			NativeNavi.nativeMapDestroyGL(m_gApp.m_MapResearchHandle);
			NativeNavi.nativeDestroyMapHandle(m_gApp.m_MapResearchHandle);
			m_gApp.m_MapResearchHandle = 0L;
		}
		if (m_gApp.m_MapautoSubMap != 0L && NaviInterface.IsInitialize()) {
			NativeNavi.nativeMapDestroyGL(m_gApp.m_MapautoSubMap);
			NativeNavi.nativeDestroyMapHandle(m_gApp.m_MapautoSubMap);
			m_gApp.m_MapautoSubMap = 0L;
		}

		// TTSEngine.RemoveInstance is called every time, with no guard.
		TTSEngine.RemoveInstance();

		if (mpAndoWarning != null) {
			try {
				// IllegalStateException from stop or release is swallowed; the field is set to
				// null either way.
				mpAndoWarning.stop();
				mpAndoWarning.release();
			} catch (IllegalStateException e) {
			}
			mpAndoWarning = null;
		}
		if (mpAndoIn != null) {
			try {
				mpAndoIn.stop();
				mpAndoIn.release();
			} catch (IllegalStateException e) {
			}
			mpAndoIn = null;
		}
		if (mpAndoOut != null) {
			try {
				mpAndoOut.stop();
				mpAndoOut.release();
			} catch (IllegalStateException e) {
			}
			mpAndoOut = null;
		}

		// Removes pending updateAddr and updateNetworkStatus posts so they do not run after
		// teardown.
		m_AddrToggleHandler.removeCallbacks(updateAddr);
		m_NetworkStatusHandler.removeCallbacks(updateNetworkStatus);

		// Clears the static listener so no later event reaches it.
		onMainActivityListener = null;

		// gpsServiceIntent is nulled after stopping, so onDestroy will not stop the service a
		// second time.
		if (gpsServiceIntent != null) {
			stopService(gpsServiceIntent);
			gpsServiceIntent = null;
		}

	}
	@Override
	protected void onDestroy() {
		// For service types 8, 22, 34, 26 and 1 the empty branches fall through to the GPS
		// shutdown below; the else branch handles every other type.
		Log.d(TAG, "onDestory");

		// Only these service types stop the GPS service here
		if (m_gApp.getRoutePathInfo().m_nServiceType == 8) {
		} else if (m_gApp.getRoutePathInfo().m_nServiceType == 22) {
		} else if (m_gApp.getRoutePathInfo().m_nServiceType == 34) {
		} else if (m_gApp.getRoutePathInfo().m_nServiceType == 26) {
		} else if (m_gApp.getRoutePathInfo().m_nServiceType == 1) {
		} else {
			// Any other service type only runs the framework teardown and leaves the GPS service
			// and AMapPositionManager in place.
			super.onDestroy();
			return;
		}

		// AMapPositionManager.RemoveInstance runs only when this activity still holds the service
		// intent, so it is skipped after releaseFatosAuto has already stopped the service.
		if (gpsServiceIntent != null) {
			stopService(gpsServiceIntent);
			gpsServiceIntent = null;
			AMapPositionManager.RemoveInstance();
		}

		super.onDestroy();
	}

	@Override
	public void onStop() {
		// Only logs and delegates to the base lifecycle, as onPause does.
		Log.d(TAG, "onStop");

		super.onStop();
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");

		super.onPause();
	}

    /**
     * Requests a route from the first to the last of the given positions.
     *
     * @param i_RoutePosition
     */
    protected void routeVia(List<RoutePosition> i_RoutePosition) {
        // m_bRerouting acts as a busy flag: a call while it is set only logs and returns, and
        // otherwise it is set before the request and cleared in every callback; it is volatile
        // because those callbacks can run on another thread.
        if (this.isRerouting()) {
            AMapLog.e(TAG, "### isRerouting");
            return;
        }

        // Current Route Requesting
        m_bRerouting = true;

        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance()
                .getRpType());
        m_RoutePathInfo.reqType = 0;
        int searchOption = 0;

        // The list must hold at least one element: index 0 supplies the start and the last index
        // supplies the destination, so a one-element list routes from a point to itself.
        m_RoutePathInfo.startX = i_RoutePosition.get(0).x;
        m_RoutePathInfo.startY = i_RoutePosition.get(0).y;

        // The destination id is the last position's nPoiID as a decimal string, e.g. 1024 becomes
        // "1024"; intermediate entries are never read.
        m_RoutePathInfo.id = Integer.toString(i_RoutePosition.get(i_RoutePosition.size()-1).nPoiID);

        m_RoutePathInfo.endX = i_RoutePosition.get(i_RoutePosition.size()-1).x;
        m_RoutePathInfo.endY = i_RoutePosition.get(i_RoutePosition.size()-1).y;

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        // rpFlag is not assigned in this method, so the value pushed to AMapPositionManager is
        // whatever the shared request object already held.
        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(
                Double.toString(m_RoutePathInfo.startX),
                Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(
                Double.toString(m_RoutePathInfo.endX),
                Double.toString(m_RoutePathInfo.endY));
        m_RoutePathInfo.endName = i_RoutePosition.get(i_RoutePosition.size()-1).name;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(i_RoutePosition.get(i_RoutePosition.size()-1).name);
        m_RoutePathInfo.searchOption = searchOption;
        m_RoutePathInfo.directionOption = 1;
        // The via point comes from AMapPositionManager's reroute via point, not from the middle
        // entries of i_RoutePosition.
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        // Arguments go in Y, X order; the end coordinates are passed twice, as both the route end
        // and the goal position.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY,
                m_RoutePathInfo.startX, m_RoutePathInfo.endY,
                m_RoutePathInfo.endX, m_RoutePathInfo.endY,
                m_RoutePathInfo.endX);

        // The worker thread only posts to the UI thread, so the dialog and the request call both
        // start on the UI thread; m_Context must be an Activity, and any exception in that step is
        // swallowed.
        Thread routeThread = new Thread() {

            @Override
            public void run() {
                try {
                    ((Activity) m_Context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dialog message is the destination name followed by the route message
                            // string.
                            m_CustomProgressDialog = new CustomProgressDialog(
                                    m_Context,
                                    R.style.Theme_TransparentBackground, m_Context
                                    .getResources().getString(
                                            R.string.app_name),
                                    m_RoutePathInfo.endName
                                            + getResources().getString(
                                            R.string.fmp_txt_route_msg),
                                    false);
                            m_CustomProgressDialog.show();
                            boolean bGoFindPathVol2 = false;

                            bGoFindPathVol2 = true;
                            if(FatosBuildConfig.buildFATOSauto || bGoFindPathVol2) {
                                // bGoFindPathVol2 is set to true just above, so this request is
                                // the one made.
                                m_routeApi
                                        .findPathDataVol2forVia(
                                                m_RoutePathInfo,
                                                new ANaviApplication.RouteListenerCallback() {
                                                    @Override
                                                    public void onRouteStart() {
                                                    }

                                                    @Override
                                                    public void onRouteData(
                                                            ByteArrayOutputStream buffer,
                                                            boolean bLocalResult) {
                                                        // The returned buffer is kept in m_bufRouteData and
                                                        // passed to the application along with whether the
                                                        // result was computed locally.
                                                        m_bufRouteData = buffer;

                                                        m_gApp.setRouteData(
                                                                m_bufRouteData,
                                                                bLocalResult);
                                                        // The local flag is read back from m_gApp, so it
                                                        // reflects the value just stored.
                                                        updateContinueRouteData(m_gApp
                                                                .getRouteDataIsLocal());

                                                        m_bRerouting = false;
                                                    }

                                                    @Override
                                                    public void onErrorCode(
                                                            int nErrorCode) {
                                                        // The message is built on the calling thread; the 0
                                                        // ms post to the main-looper handler shows the toast
                                                        // on the main thread whatever thread reports the
                                                        // error.
                                                        final String strMsg = getRouteErrorMsg(nErrorCode);

                                                        m_Handler
                                                                .postDelayed(
                                                                        new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                FatosToast
                                                                                        .ShowFatosYellow(
                                                                                                strMsg);
                                                                            }
                                                                        }, 0);

                                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                                            m_CustomProgressDialog.dismiss();
                                                        }

                                                        // A failure stamps the retry time and clears the
                                                        // busy flag, so a new request can start at once.
                                                        m_uTickReRoute_ThreeSec = System.currentTimeMillis();

                                                        m_bRerouting = false;
                                                    }
                                                });
                            }
                            else{
                                // Stores the buffer as non-local (false) regardless of
                                // bLocalResult and passes it to updateGRouteDataForLG; both
                                // callbacks here dismiss the dialog, stamp the time and clear the
                                // busy flag.
                                m_routeApi
                                        .findPathData(
                                                m_RoutePathInfo,
                                                new ANaviApplication.RouteListenerCallback() {
                                                    @Override
                                                    public void onRouteStart() {
                                                    }

                                                    @Override
                                                    public void onRouteData(
                                                            ByteArrayOutputStream buffer,
                                                            boolean bLocalResult) {
                                                        m_bufRouteData = buffer;

                                                        m_gApp.setRouteData(
                                                                m_bufRouteData,
                                                                false);
                                                        updateGRouteDataForLG();

                                                        m_uTickReRoute_ThreeSec = System.currentTimeMillis();

                                                        if (null != m_CustomProgressDialog && m_CustomProgressDialog.isShowing() ) {
                                                            m_CustomProgressDialog.dismiss();
                                                        }

                                                        m_bRerouting = false;
                                                    }

                                                    @Override
                                                    public void onErrorCode(
                                                            int nErrorCode) {
                                                        // Only error code 1 posts handler message 2; any
                                                        // other code just ends the attempt.
                                                        if (nErrorCode == 1) {
                                                            setHandlerMessage(2);
                                                        }

                                                        m_uTickReRoute_ThreeSec = System.currentTimeMillis();

                                                        if (null != m_CustomProgressDialog && m_CustomProgressDialog.isShowing() ) {
                                                            m_CustomProgressDialog.dismiss();
                                                        }

                                                        m_bRerouting = false;
                                                    }
                                                });
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        };
        routeThread.start();
    }


    /**
     * Requests a route to the given POI.
     *
     * @param mPoiItem
     */
    protected void route(poiDataItemDetailList mPoiItem) {
        // Neither checks nor sets m_bRerouting, so it can run while a routeVia request is in
        // progress; its callbacks still clear the flag.
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance()
                .getRpType());
        m_RoutePathInfo.reqType = 0;
        int searchOption = 0;
        POIItem startpoint = new POIItem();
        startpoint.noorLat="37.497310";
        startpoint.noorLon= "127.043202";
        startpoint.name="";

        // With m_bStartPoiPosition the start is the stored POI start position and its name;
        // otherwise it is the current GPS position and startName keeps its previous value.
        if(m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }
        else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }


        m_RoutePathInfo.id = mPoiItem.getPoiID();
        m_RoutePathInfo.rpFlag = mPoiItem.getRpFlag();

        // Routing ends at the POI's front coordinates, while the goal shown below uses the POI's
        // own coordinates; Double.valueOf throws NumberFormatException if either string is not a
        // number.
        m_RoutePathInfo.endX = Double.valueOf(mPoiItem.getFrontCoordX());
        m_RoutePathInfo.endY = Double.valueOf(mPoiItem.getFrontCoordY());

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        AMapPositionManager.setStartFlagYX(
                Double.toString(m_RoutePathInfo.startX),
                Double.toString(m_RoutePathInfo.startY));
        // Here the goal is passed as the POI's coordinate strings unchanged rather than converted
        // through Double.toString.
        AMapPositionManager.setGoalYX(mPoiItem.getCoordX(),
                mPoiItem.getCoordY());
        m_RoutePathInfo.endName = mPoiItem.getGoalPosName();
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(mPoiItem.getAddrName());
        m_RoutePathInfo.searchOption = searchOption;
        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        // Y, X order again: front coordinates as the route end, then the POI coordinates as the
        // goal.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY,
                m_RoutePathInfo.startX, m_RoutePathInfo.endY,
                m_RoutePathInfo.endX, Double.valueOf(mPoiItem.getCoordY()),
                Double.valueOf(mPoiItem.getCoordX()));

        // Same handoff as routeVia: the worker thread posts the findPathData call to the UI thread
        // and swallows any exception.
        Thread routeThread = new Thread() {

            @Override
            public void run() {
                try {
                    ((Activity) m_Context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // No progress dialog is shown for this request.
                            m_routeApi
                                    .findPathData(
                                            m_RoutePathInfo,
                                            new ANaviApplication.RouteListenerCallback() {
                                                @Override
                                                public void onRouteStart() {
                                                }

                                                @Override
                                                public void onRouteData(
                                                        ByteArrayOutputStream buffer,
                                                        boolean bLocalResult) {
                                                    // Calls the no-argument updateContinueRouteData and
                                                    // does not pass the buffer to m_gApp here.
                                                    m_bufRouteData = buffer;
                                                    updateContinueRouteData();
                                                    m_bRerouting = false;
                                                }

                                                @Override
                                                public void onErrorCode(
                                                        int nErrorCode) {
                                                    // The error toast is queued on the main looper after
                                                    // a 0 ms delay.
                                                    final String strMsg = getRouteErrorMsg(nErrorCode);

                                                    m_Handler
                                                            .postDelayed(
                                                                    new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            FatosToast
                                                                                    .ShowFatosYellow(
                                                                                            strMsg);
                                                                        }
                                                                    }, 0);

                                                    m_bRerouting = false;
                                                }
                                            });
                        }
                    });
                } catch (Exception e) {
                }
            }
        };
        routeThread.start();
    }

	private final long FINSH_INTERVAL_TIME = 2000;
	/**
	 * Zero at start, so the first press always gives a large interval and shows the toast instead
	 * of exiting.
	 */
	private long backPressedTime = 0;
	private boolean m_bBackExternalApp = false;

	/*
	 * Hosts the map and route-guidance screen and routes user and system events to the native
	 * navigation engine and the guidance fragment. The back key either goes to a listener, exits the
	 * app after two quick presses, or falls through to default handling, depending on route state and
	 * service type. A broadcast receiver switches on action strings to toggle simulation, re-anchor
	 * the map, close popups, finish trips or restart the GPS service. Address lookups started in
	 * onNewIntent come back through HttpResultHandler into handleMessage, which updates the fragment's
	 * place name. The static fragment, map-move flag and listeners are shared by all instances and
	 * null-checked before use.
	 */

	@Override
	public void onBackPressed() {
		// Example: a first press at t=10000 ms gives an interval of 10000, so it stores 10000 and
		// shows the toast; a second press at t=11500 gives 1500, which is within the window and
		// exits.
		long tempTime = System.currentTimeMillis();
		long intervalTime = tempTime - backPressedTime;
		// Service types 8, 9 and 12, and external SDK builds, skip the custom handling and get the
		// default behaviour.
		if (m_gApp.getRoutePathInfo().m_nServiceType != 8 && m_gApp.getRoutePathInfo().m_nServiceType != 9
				&& m_gApp.getRoutePathInfo().m_nServiceType != 12 && !FatosBuildConfig.buildExternalSDKVersion) {
			// While a route is active, back never exits: it reaches doBack only when guidance is
			// visible and a listener exists, and is otherwise consumed.
			if (NativeNavi.nativeIsRoute()) {
				if (m_RGFragment != null && m_RGFragment.isVisible()) {
					if (onMainActivityListener != null) {
						onMainActivityListener.doBack();
					}
					return;
				}
				if (m_RGFragment != null && m_RGFragment.isVisible() && onMainActivityListener != null) {
					onMainActivityListener.doBack();
				}
				return;
			}
			// a second back press within 2 seconds exits the app
			if (0L <= intervalTime && 2000L >= intervalTime) {
				if (Build.VERSION.SDK_INT >= 21) {
					finishAndRemoveTask();
				} else {
					finish();
				}
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			} else {
				backPressedTime = tempTime;
				FatosToast.ShowFatosYellowShort(getResources().getString(R.string.string_backbtnexit));
			}
			m_gApp.startAutoRouteGudiance();
			NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, 0);
			return;
		}
		super.onBackPressed();
	}

	private boolean bFinish = false;
	/**
	 * Branches on the intent's action string; an unknown action does nothing.
	 */
	BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("MAIN_MENU_RESULT_SIMUL_START")) {
				// Set for every simulation broadcast, even when no route exists and nothing else
				// happens.
				bFinish = true;
				if (NativeNavi.nativeIsRoute()) {
					if (m_gApp.IsSimulateMode()) {
						m_gApp.setSimulateMode(false);
						NativeNavi.nativeStopSimulation();
						m_gApp.startAutoRouteGudiance();
						NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, 0);
						if (m_bMapMove) {
							mapMoveCurrnetPostion();
						}
					} else {
						m_gApp.setSimulateMode(true);
						NativeNavi.nativeSetSimulationSpeed(120);
						// FATOSauto builds simulate the route the user selected, not the default
						// one.
						if (FatosBuildConfig.buildFATOSauto) {
							NativeNavi.nativeStartSimulationIndex(m_gApp.getM_nSelRouteIdx());
						} else {
							NativeNavi.nativeStartSimulation();
						}
						if (m_bMapMove) {
							mapMoveCurrnetPostion();
						}
					}
				}
			} else if (action.equals("RESULT_FINISH")) {
				// Recomputes the horizontal anchor: portrait, or landscape without a route, gives
				// 0.5; landscape with a route gives 0.725. For example, a 1920x1080 display with a
				// route active gives 0.725.
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				if (!FatosBuildConfig.buildFATOSauto) {
					int nWidth = display.getWidth();
					int nHeight = display.getHeight();
					if (nWidth > nHeight) {
						m_bPortrait = false;
					}
					if (m_bPortrait) {
						ANaviApplication.m_fScreenX = 0.5F;
					} else if (NativeNavi.nativeIsRoute()) {
						ANaviApplication.m_fScreenX = 0.725F;
					} else {
						ANaviApplication.m_fScreenX = 0.5F;
					}
				} else {
					// Auto builds always count as landscape and leave m_fScreenX unchanged.
					m_bPortrait = false;
				}
				if (m_bMapMove) {
					mapMoveCurrnetPostion();
				}
				m_gApp.startAutoRouteGudiance();
				NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, 0);
			} else if (action.equals("EVPOPUP_FINISH")) {
				if (onMainActivityListener != null) {
					onMainActivityListener.closeEvPopup();
				}
			} else if (action.equals("TRIPINFO_FINISH")) {
				m_gApp.ArriveGoal(m_Context);
				ANaviApplication.m_fScreenX = 0.5F;
				mapMoveCurrnetPostion();
			} else if (action.equals("RESTART_GPSSERVICE") && gpsServiceIntent != null) {
				stopService(gpsServiceIntent);
				gpsServiceIntent = new Intent(m_Context, GPSService.class);
				startService(gpsServiceIntent);
			}
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Requests the address of the current position, passing latitude (Y) before longitude (X);
		// the reply arrives in handleMessage through HttpResultHandler.
		m_SearchGoogleAddr.requestAddrSearch(new HttpResultHandler(this), AMapPositionManager.getCurrentLatY(),
				AMapPositionManager.getCurrentLonX(), true);
	}

	public void ManualAddrUpdate() {
		m_bUpdateAddress = true;
	}

	public void movePostion(MapAnimation viewModeAni) {
		if (onFatosMapListener != null) {
			onFatosMapListener.onMapAnimation(viewModeAni);
		}
	}

	/**
	 * Checks the "addr_search_success" flag first, then compares the "result" string to tell
	 * geocoding success, reroute data and failure apart.
	 */
	private void handleMessage(Message msg) {
		int nResult = msg.getData().getInt("addr_search_success");
		String result = msg.getData().getString("result");
		if (nResult == 1) {
			String strAddr = msg.getData().getString("addr_search_success_result");

			strPreAddr = strAddr;
			// Service types 21, 27 and 28 suppress the place-name display but still record the
			// address in strPreAddr.
			if (m_gApp.getRoutePathInfo().m_nServiceType != 21 && m_gApp.getRoutePathInfo().m_nServiceType != 28
					&& m_gApp.getRoutePathInfo().m_nServiceType != 27) {
				// External SDK builds also publish the name through AMapPositionManager, even
				// while the guidance fragment is hidden.
				if (FatosBuildConfig.buildExternalSDKVersion){
					if (m_RGFragment != null && m_RGFragment.isVisible()){
						m_RGFragment.updateCurDongName(strAddr);
					}
					AMapPositionManager.setCurPosName(strAddr);
				} else {
					if (m_RGFragment != null && m_RGFragment.isVisible()){
						m_RGFragment.updateCurDongName(strAddr);
					}
				}
			}
		} else if (result.equals("success_fatosgeocording_result")) {
			String strAddr = msg.getData().getString("Addr");
			strPreAddr = strAddr;

			if (m_gApp.getRoutePathInfo().m_nServiceType != 21 && m_gApp.getRoutePathInfo().m_nServiceType != 28
					&& m_gApp.getRoutePathInfo().m_nServiceType != 27) {
				if (FatosBuildConfig.buildExternalSDKVersion) {
					if (m_RGFragment != null && m_RGFragment.isVisible()){
						m_RGFragment.updateCurDongName(strAddr);
					}
					AMapPositionManager.setCurPosName(strAddr);
				} else {
					if (m_RGFragment != null && m_RGFragment.isVisible()){
						m_RGFragment.updateCurDongName(strAddr);
					}
				}
			}
		} else if (result.equals("success_google_result")) {
			String strMsg = msg.getData().getString("onemapData");

			// The flag is cleared before rerouting, so a reroute started from oneMapReRoute is not
			// blocked by the previous request.
			m_bRerouting = false;
			oneMapReRoute(strMsg);
		} else {
			// Any unrecognised or failed result blanks the displayed place name.
			String strAddr = "";
			if (m_gApp.getRoutePathInfo().m_nServiceType != 21 && m_gApp.getRoutePathInfo().m_nServiceType != 28
					&& m_gApp.getRoutePathInfo().m_nServiceType != 27) {
				if (m_RGFragment != null && m_RGFragment.isVisible()){
					m_RGFragment.updateCurDongName(strAddr);
				}
			}
		}
	}

	public void updateCancelRouteLayout() {
		if (m_RGFragment != null && m_RGFragment.isVisible()){
			m_RGFragment.updateRouteCancel(true);
		}
	}

	public void showTbtLayout(boolean bShow) {
		if (m_RGFragment != null && m_RGFragment.isVisible()){
			m_RGFragment.showTbtLayout(bShow);
		}
	}

	public void setUIMode(int nUIMode) {
		if (m_RGFragment != null && m_RGFragment.isVisible()){
			// The app-wide mode is saved only when the fragment is visible, so a call while it is
			// hidden changes neither.
			m_RGFragment.setUIMode(nUIMode);
			m_gApp.setnUIMode((nUIMode));
		}
	}

	public void setGpsAppMode(int nGpsAppMode) {
		if (m_RGFragment != null && m_RGFragment.isVisible()){
			m_RGFragment.setGpsAppMode(nGpsAppMode);
		}
	}

	// base layer ids, in the order matched by arBaseLayerVisibleOption
	int[] arBaseLayerOption = {5, 1, 8, 9, 6, 4};

	boolean[] arBaseLayerVisibleOption = {true, true, true, true, true, true}; // 각 base layer의 표시 여부 (정해진 순서대로...)

	public static final int MAPMODE_AIR_ON_BUILDING_ON   = 0; //Air ON / Building ON
	public static final int MAPMODE_AIR_ON_BUILDING_OFF  = 1; //Air ON / Building OFF
	public static final int MAPMODE_AIR_OFF_BUILDING_ON  = 2; //Air OFF / Building ON
	/**
	 * Compared with mode 1, this mode keeps index 4 (layer id 6) visible and hides only index 2
	 * (layer id 8).
	 */
	public static final int MAPMODE_AIR_ROAD_ON_BUILDING_OFF   = 3; //Air ON / Building OFF

	/**
	 * Flags are matched to arBaseLayerOption by index; for example, mode 2 clears indexes 0 and 5,
	 * which hides layer ids 5 and 4. Index 1 follows the saved DEM setting, and index 3 is always
	 * off in Vietnam builds. An unknown mode keeps the previous flags but still pushes them and
	 * refreshes.
	 */
	public void changeMapAerialMode(int nMapType) { //지도 모드에 따라 base layer 표시 옵션을 아래의 조합으로 변경.
		switch (nMapType) {
			case MAPMODE_AIR_ON_BUILDING_ON   : //Air ON / Building ON
				arBaseLayerVisibleOption[5] = true;
				arBaseLayerVisibleOption[0] = true;

				arBaseLayerVisibleOption[1] = m_gApp.getAppSettingInfo().m_bDEMMode; //저장된 값으로 유지.
				arBaseLayerVisibleOption[2] = true;
				if (FatosBuildConfig.buildVietnam){
					arBaseLayerVisibleOption[3] = false;
				} else {
					arBaseLayerVisibleOption[3] = true;
				}
				arBaseLayerVisibleOption[4] = true;
				break;
			case MAPMODE_AIR_ON_BUILDING_OFF   : //Air ON / Building OFF
				arBaseLayerVisibleOption[5] = true;
				arBaseLayerVisibleOption[0] = true;

				arBaseLayerVisibleOption[1] = m_gApp.getAppSettingInfo().m_bDEMMode; //저장된 값으로 유지.
				arBaseLayerVisibleOption[2] = false;
				if (FatosBuildConfig.buildVietnam){
					arBaseLayerVisibleOption[3] = false;
				} else {
					arBaseLayerVisibleOption[3] = true;
				}
				arBaseLayerVisibleOption[4] = false;
				break;
			case MAPMODE_AIR_OFF_BUILDING_ON   : //Air OFF / Building ON
				arBaseLayerVisibleOption[5] = false;
				arBaseLayerVisibleOption[0] = false;

				arBaseLayerVisibleOption[1] = m_gApp.getAppSettingInfo().m_bDEMMode; //저장된 값으로 유지.
				arBaseLayerVisibleOption[2] = true;
				if (FatosBuildConfig.buildVietnam){
					arBaseLayerVisibleOption[3] = false;
				} else {
					arBaseLayerVisibleOption[3] = true;
				}
				arBaseLayerVisibleOption[4] = true;
				break;
			case MAPMODE_AIR_ROAD_ON_BUILDING_OFF   : //Air ON / Building OFF
				arBaseLayerVisibleOption[5] = true;
				arBaseLayerVisibleOption[0] = true;

				arBaseLayerVisibleOption[1] = m_gApp.getAppSettingInfo().m_bDEMMode; //저장된 값으로 유지.
				arBaseLayerVisibleOption[2] = false;
				if (FatosBuildConfig.buildVietnam){
					arBaseLayerVisibleOption[3] = false;
				} else {
					arBaseLayerVisibleOption[3] = true;
				}
				arBaseLayerVisibleOption[4] = true;
				break;
			default :
				break;
		}

		// Sends both arrays in full on every call, then refreshes so the change is redrawn at
		// once.
		NativeNavi.nativeMapSetVisibleBaseLayer(ANaviApplication.m_MapHandle, arBaseLayerOption, arBaseLayerVisibleOption);
		NativeNavi.nativeMapRefresh();
	}

	/**
	 * Static, so it changes map-follow behaviour for every instance's broadcast handling.
	 */
	public static void setMapMoveMode(boolean bMapMove) {
		m_bMapMove = bMapMove;
	}

	/**
	 * Static helper; it does nothing when guidance is not visible.
	 */
	public static void setCopyrightLocation(int i_nType) {
		if (m_RGFragment != null && m_RGFragment.isVisible()){
			m_RGFragment.setCopyrightLocation(i_nType);
		}
	}
}
