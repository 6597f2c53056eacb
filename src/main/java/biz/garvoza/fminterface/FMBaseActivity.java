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
import biz.garvoza.newanavi.manager.AMapFatosSearchUtil;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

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
		abstract void onMapLevelInOut(float x, float y);			// 지도 확대 /축소
		abstract void onMapLevelInOut(float fScale);			// 지도 확대 /축소
		abstract void setMapMode();				// 지도 모드 설정
		abstract void mapMoveDirectCurPos();	// 현재 위치를 중심으로 지도의 방향 업데이트 처리
		abstract void mapMoveAniReset();		// 지도의 이동 애니메이션 정지시킴
		abstract void onCustomZoomInOut();		// 지도 확대 /축소 Custom 에니메이션 처리 비동기 처리
		abstract void onCustomZoomInOutEnd(boolean bFadeOutAniFinish);		// 지도 확대 /축소 Custom 에니메이션 처리 비동기 처리 끝 처리
		abstract void onSetMapStatus(int nMapType);				// 지도 상태 설정
		abstract void onMapAnimation(MapAnimation aniNotify);	// 지도 애니메이션
		abstract void onMapDrawPinImg(double fLongitude, double fLatitude, int nPinIndex);		// 해당 위치에 대한 이미지를 핀으로 추가
		
	}

	public interface OnMainActivityListener
	{
		abstract  void updatePickerInfo(String szPath, int nOrgId, int nVoiceVer);				// Picker 정보 업데이트
		abstract  void enableMapMoveMode(boolean bEnable, int nScaleControl);					// 맵 이동 모드 처리 설정

		abstract  void inSafeGuard();	// 구간 단속 상황에 대한 처리

		abstract  void enableTBT( boolean bEnbaleTBT, boolean bSafeRace );			// tbt 진입시 설정

		abstract  void updateMapTouch( float fTX, float fTY );					// 맵 Touch를 위한 것

		abstract  void updateMapUpdateStatus( boolean bUpdate );				//Fatos Map Update 현재 상태

		abstract  void closeEvPopup();	// EV 팝업 닫기

		abstract  void onUpdateMapScaleInfo( int nMapIndex );	// KubunScale 정보 갱신

		abstract  void doBack();	// Back버튼
	}

	/**
	 * These static listeners are shared by every instance and stay null until assigned from
	 * outside, so callers must check for null before invoking them.
	 */
	public static OnMainActivityListener onMainActivityListener = null;
	public static OnFatosMapListener onFatosMapListener = null;
	public OnRecentNFavoriteListener onRecentNFavoriteListener = null;
	public static OnTNaviListener onTNaviListener = null;
	
	/**
	 * Replaced with a new object on every onCreate, so any earlier contents are lost for all code
	 * that reads this static field.
	 */
	public static FMKSLinkData fmksLinkData = null;
	
	public interface OnRecentNFavoriteListener
	{
		void doBackkey();
	}	
	
	/**
	 * Log tag built from the simple class name, which gives "AMAP::FMBaseActivity".
	 */
	public static final String TAG = "AMAP::" + FMBaseActivity.class.getSimpleName();
	public static final String FATOS_PACKAGENAME = "biz.fatos.anavi";
	public static final String FATOS_CLASSNAME = "biz.fatos.newanavi.splash.FatosSplashActivity";

	private AMapFatosSearchUtil m_SearchAddr = null;
	private AMapGoogleSearchUtil m_SearchGoogleAddr = null;

	private ANaviApplication m_gApp = null;
	private android.content.Context m_Context;							// Activity Context

	private MapAnimation m_MapAnimation = new MapAnimation();

	/// 현재 위치를 표시하기 위한 변수
	private int[] m_iMapCurPos = new int[2];
	private int[] m_iMapScreenCenter = new int[2];			// 지도 스크린 중심좌표
	private double[] m_dMapWGS84Center = new double[2];
	private final float SCREEN_REVISION_FACTOR = (float)0.025;			// 커서 보정 비율 수치
	private final float SCREEN_BIRDVIEW_REVISION_FACTOR = (float)0.05;			// 커서 보정 비율 수치

	private static AMapRGFragment m_RGFragment = null;

	/**
	 * Lock object for GPS update work; only the code that synchronizes on it is bound by it.
	 */
	private Object mSync = new Object();	// gps update 동기처리

	private long mTickMM = 0;				// 네비 첫 진입시의 경과시간 처리

	/**
	 * Static, so the previous tick is shared by all instances.
	 */
	static private long mPrevTick = 0;			// 스케일 업/다운 GPS시간 갱신하기 위한 타임
	/**
	 * Delay in milliseconds before the address runnable first runs; 15000 ms is 15 seconds.
	 */
	static private long UPDATE_ADDRUPADTE_PERIOD = 15000;  //15초

	/**
	 * A no-argument Handler binds to the looper of the thread that creates the activity, so the
	 * posted runnables run on that thread.
	 */
	private final Handler m_AddrToggleHandler = new Handler();
	private volatile boolean m_bUpdateAddress = true;
	private String strPreAddr = "";

	/**
	 * Delay in milliseconds before the network status runnable first runs; 5000 ms is 5 seconds.
	 */
	static private long UPDATE_NETWORKSTATUS_PERIOD = 5000;  //5초
	private final Handler m_NetworkStatusHandler = new Handler();
	private volatile boolean m_bUpdateNetworkStatus = true;


	/**
	 * Static ticks, shared process-wide rather than per activity.
	 */
	public static long m_uTickReRoute = 0;
	public static long m_uTickAutoScale = 0;						// 자동스케일업된 이후 복직되기 까지의 케이스 처리를 위한 틱
	public static long m_uTickReRoute_ThreeSec = 0;						// reroute 처리를 위한 틱


	///////////////////////////////////////////////////////////////////////////////////////////////
	// GPS 경로계산시 Manual Reroute 처리를 위한 변수
	private Object mManualRerouteSync = new Object();				// Manual Reroute Mutex 같은 데이터영역을 사용하는 동기처리를 위한 객체



/////////////////////////////////////////////////////////////////////////////////////////////
// SDI 카메라를 위한 MediaPlayer 변수
	private MediaPlayer mpAndoWarning = null;
	private MediaPlayer mpAndoIn = null;
	private MediaPlayer mpAndoOut = null;
///////////////////////////////////////////////////////////////////////////////////////////////
// SDI 카메라 오류 처리를 위한 변수들
	// 1번
	private int m_sdiKeyX = 0;									// 다음위치
	private int m_sdiKeyY = 0;									// 다음위치
	/**
	 * Starts at 5 while the node key array holds 8 ints.
	 */
	private int m_sdiLastNode = 5;								// 라스트 노드인덱스
	private int[] m_sdiNodeKey = new int[8];					// 다음노드의 아이디(X, Y, SpeedL, SpeedR)를 저장
	private int m_sdiTotalSpeed = 0;							// TotalSpeed
	private int m_sdiAVGSpeed = 0;								// AVGSpeed
	private int m_sdiCount = 0;									// Count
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
	private int[] m_sdiNodeKey_second = new int[8];					// 다음노드의 아이디(X, Y, SpeedL, SpeedR)를 저장
	private int m_sdiTotalSpeed_second = 0;							// TotalSpeed
	private int m_sdiAVGSpeed_second = 0;								// AVGSpeed
	private int m_sdiCount_second = 0;									// Count
	private int m_sdiTimeResult_second = 0;							// 분석 시작을 위한 시간



	private android.app.ProgressDialog m_AndroidProgressDlg; // 로딩화면처리임

	private CustomProgressDialog m_CustomProgressDialog;

	/**
	 * Static flags, visible to every instance and to other classes.
	 */
	public static boolean m_bNightMode = false; // Night Mode
	public static boolean m_b500mReroute = false; // 500미터에서 리루트



	private boolean m_bPassVia = false;


	public static int m_nReRouteCount = 0;		// 500m 재탐색 카운트
	public static int m_nReRouteCycleCount = 0;


	SweetNoAniAlertDialog m_SweetNoAniAlertDialog;


////////////////////////////////////////////////////////////////////////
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
	private static Route m_routeApi = null;
	/**
	 * Static route objects shared by all instances.
	 */
	private static PathPointInfo m_RoutePathInfo;

	private Locale m_Locale;


	private NaviMassgeHandler m_NaviHandler = null;			// Message for the safe Guard

	private NaviCallback m_NaviCallback = null;
	
	//GPS 사용 변수
    private Intent gpsServiceIntent = null; // 위치 확인 서비스 설정
    
    //서버 경로계산 모듈
    private RouteCenter httpRpUtil = null;


	/**
	 * Buffer for received route data.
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

	private boolean m_bPortrait = true;
	private SweetNoAniAlertDialog m_PopupDlg;

	// Receiver 중복 등록 방지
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

}
