package biz.garvoza.newanavi.drive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.daimajia.numberprogressbar.OnProgressBarListener;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.navi.rgdata.SERVICE_LINK_INFO;
import biz.garvoza.navi.rgdata.VERTEX32;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.list.rgServiceItemDetailList;
import biz.garvoza.newanavi.list.rgServiceItemListAdapter;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapResouceManager;
import biz.garvoza.newanavi.manager.AMapDataTransferCode;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVActivity;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVPopupActivity;
import biz.garvoza.newanavi.tripreport.tripUserData;
import biz.garvoza.tts.ThreadSafeList;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import junit.framework.Assert;

/**
 * Registers itself as the activity's listener in onAttach, onCreate and updateActivityListener, so
 * it receives the guidance callbacks. As an OnProgressBarListener it is also told about changes to
 * its own progress bar. Every cast of getActivity() to AMapMainActivity means the fragment only
 * works inside that activity.
 */
public class AMapLandRouteDriveInfoFragment extends AMapRGFragment implements AMapMainActivity.OnMainActivityListener
		, OnProgressBarListener {
	public static final String TAG = "AMAP";
	public static final String FRAGMENT_TAG = "biz.garvoza.anavi.AMapLandRouteDriveInfoFragment";
	
	/**
	 * Speed warning overlay; starts invisible and is shown or hidden only by updateSDIService.
	 */
	private FrameLayout m_andoSpeedWarning;
	
	/**
	 * Camera image row. Together with m_andoDist it is shown when updateSDIService draws and
	 * hidden when it doesn't, and drawAndoNDistNScale moves both rows between two placements.
	 */
	private LinearLayout m_andolayout;
	private LinearLayout m_andoDist;
	
	private LinearLayout m_andocameraspeed1;
	private LinearLayout m_andocameraspeed2;
	
	private LinearLayout m_carspeedlayout;
	private ImageButton m_imgCamera;
	private ImageButton m_imgGuganCamera;
	private LinearLayout m_gugan_end;
	private TextView m_txtAvgSpeedTitle;
	private TextView m_txtAvgSpeed;
	private TextView m_txtRemainTime;
	private TextView m_CameraSpeed1;
	private TextView m_CameraSpeed2;
	private TextView m_CameraDist;


	private ImageButton m_SearchBtn;
	private ImageButton m_ZoomIn;
	private ImageButton m_ZoomOut;
	private ImageButton m_CurPos;
	private ImageButton m_MapModeBtn;
	private ImageButton m_BottomMainMenu;
	private ImageView m_TimeGubunImg;
	private boolean m_bBoomInit = false;
	
	private TextView m_DirectionTxt;
	private TextView m_AddressTxt;
	private TextView m_ReminDist;
	/**
	 * Remaining time and distance labels. updateTimeNDist writes them on each engine update, and
	 * updateTimeNDistManual writes them when the time mode is toggled; the text depends on the
	 * m_bArriveTime and m_nDistUnit settings.
	 */
	private TextView m_ReminTime;

	private TextView m_OpenStreetLinkTxt;
	private TextView m_OpenStreetPart1;
	private TextView m_OpenStreetPart3;
	
	private TextView m_DebugTxt;
	
	private LinearLayout m_bottomlayout;
	
	private LinearLayout m_layoutZoomInOut;
	// 경로시작후 TBT정보 저장 레이아웃 
	private LinearLayout m_layoutNextTbt;
	private LinearLayout m_layoutSubInfo;
	private RelativeLayout m_layoutAndo;
	
	private LinearLayout m_popupReroute;
	private LinearLayout m_popupRouteInfo;
	private LinearLayout m_popupRouteCancel;
	private LinearLayout m_popRouteSimul;
	private LinearLayout m_popDismiss;
	private LinearLayout m_popupSimulStartPause;
	private LinearLayout m_popupSimulStop;
	private LinearLayout m_popupSimulRepeat;
	private LinearLayout m_popupSimulSpeed70;
	private LinearLayout m_popupSimulSpeed120;
	private LinearLayout m_popupSimulSpeed200;
	private TextView m_txtStartNPause;
	
	// 시작 화살표 이미지 , 거리 표출 레이ㅡ아웃
	private RelativeLayout m_layoutFirstTbt;
	/**
	 * Set by the first global layout pass so that the listener's one-time setup never repeats; the
	 * listener stays registered and returns at once on later passes.
	 */
	private boolean m_InitMenu = false;
	// 시작화살표 이미지
	private ImageView m_FirstTbtImg;
	// 시작화살표 거리
	private TextView m_FirstTbtDist;
	// 차량 속도
	private TextView m_CurSpeed;
	
	/**
	 * Application object holding the settings, the map handle, the simulation flag and the screen
	 * X anchor m_fScreenX. It is fetched in onCreate, and again in onCreateView only if still
	 * null.
	 */
	private ANaviApplication m_gApp = null;
	
	/**
	 * Address worker, created and started once in onCreateView. Only stopLocationNameUpdateThread
	 * clears the field, after joining the thread, so a later onCreateView on the same instance
	 * never starts a second thread.
	 */
	private LocationNameUpdateThread mLocationNameUpdateThread = null;
	
	/**
	 * Address helper whose getAddress(lat, lon) runs on the worker thread.
	 * startLocationNameUpdateThread creates it before starting the thread, so run never sees it
	 * null.
	 */
	private AMapGoogleSearchUtil m_SearchUtil = null;
	
	private final static long UPDATE_ADDRESS_PERIOD = 10000;	// 현재 위치 도로명 주소 Update 권장 Refresh Period - 10초
	private final static long UPDATE_TIME_DIST_PERIOD = 5000;	// 남은 시간 & 거리 Update 권장 Refresh Period - 5초
	private boolean m_bViewAddress = true;
	
	/**
	 * Schedules mZoomInOutView. Touch handlers and buttons cancel everything pending on this
	 * handler and repost the runnable 5 s ahead, so the zoom buttons react only after 5 s without
	 * input. Because removeCallbacksAndMessages(null) wipes the whole queue, only that runnable
	 * should ever be posted here.
	 */
	private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
	/**
	 * Schedules mUpdateDirNTurnName, which reposts itself every 5 s; updateRouteCancel and
	 * CloseNavi clear this handler so the alternation stops.
	 */
	private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());
	
	// ProgressBar Init & Refresh
	private NumberProgressBar m_RouteProgressBar;
	/**
	 * Holds whichever popup popupInitSimulMode or popupInitRouteMode built last, and each new
	 * popup replaces the reference. The many handlers that dismiss it check for null and isShowing
	 * first.
	 */
	private PopupWindow m_PopupWindow;
	
	/**
	 * True only from the end of the main turn layout's slide-in until that layout is hidden or the
	 * route is cancelled. updateCurTbt and enableMapMoveMode require it before sliding the
	 * next-turn panel, so no panel animation starts while the main layout is still animating.
	 */
	private boolean m_bMainTbtLayoutFinishedAnimation = false;
	
	// 방면명 + 회전명
	private volatile String m_strDirName;
	/**
	 * Direction and turn names parsed by updateCurTbtCrossName and read by mUpdateDirNTurnName on
	 * the main thread; volatile makes each newly assigned string visible to the reader without
	 * locking.
	 */
	private volatile String m_strTurnName;
	
	private volatile String[] m_arrTmapDirDirName = new String[4];
	
	private int m_nDistTemp = 0;
	private int m_nCurTurnDistTemp = 0;
	
	private VERTEX32 mPrevGP = new VERTEX32();
	
	/**
	 * Adapter built in onCreateView on m_NextTbtList. Each refresh clears and refills that same
	 * list object and then calls notifyDataSetChanged, so the reference handed to the adapter must
	 * never be replaced.
	 */
	private rgServiceItemListAdapter m_NextListAdapter = null;
	private ArrayList<rgServiceItemDetailList> m_NextTbtList = null;
	/**
	 * Buffer that GetRpResults(int) clears, fills and returns. Callers copy it with addAll
	 * straight away, because the next call empties it again.
	 */
	private ArrayList<rgServiceItemDetailList> m_NextTbtListTemp = new ArrayList<rgServiceItemDetailList>();
	public ListView routeSummaryList;
	/**
	 * Scroll offset from the previous onScroll, compared with the new one to tell the scroll
	 * direction.
	 */
	private int previousDistanceFromFirstCellToTop;
	/**
	 * Index of the first remaining service link; -1 until updateServiceLinkIdx sets it. The touch
	 * handler skips the list rebuild while it is negative.
	 */
	private int m_nCurIdx = -1;
	/**
	 * Set by enableMapMoveMode. While true, the address label stays empty, updateCurTbt leaves the
	 * next-turn panel alone, and several actions recenter the map when they end simulation.
	 */
	private boolean m_bMapMoveMode = false;
	
	private FatosMapAnimation mMapAni = null;
	/**
	 * Reused animation description; enableMapMoveMode overwrites its centre on each use before
	 * passing it to mMapAni and to the activity.
	 */
	private MapAnimation viewModeAni = new MapAnimation();
	
	/**
	 * updateCompass swaps this background and the mode button's image according to the map mode
	 * and the heading angle.
	 */
	private LinearLayout m_CommpassLayout;
	private LinearLayout m_SKMapLayout;
	/**
	 * Registers with the host again; the null check lets callers use this while the fragment is
	 * detached, when getActivity() returns null.
	 */
	@Override
	public void updateActivityListener() {
		if ( getActivity() != null ) {
			((AMapMainActivity)getActivity()).setOnMainActivityListener(this);
		}
	}
	/**
	 * Registers as listener at the earliest lifecycle point. It casts getActivity() rather than
	 * the context argument, so the host must be an AMapMainActivity.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		((AMapMainActivity)getActivity()).setOnMainActivityListener(this);

	}
	/**
	 * Caches the application, builds the map animation helper on the shared map handle, and
	 * registers quickMenuFinishReceiver for four menu actions. CloseNavi, run from onDestroy,
	 * unregisters the same receiver, so the two calls must stay paired across the lifecycle.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((AMapMainActivity)getActivity()).setOnMainActivityListener(this);
		if( m_gApp == null ) {
			m_gApp = (ANaviApplication) getContext().getApplicationContext();
		}
		
		mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle,m_gApp);
	    IntentFilter finishIntentFilter = new IntentFilter();
	    finishIntentFilter.addAction("MENU_REROUTE");
	    finishIntentFilter.addAction("MENU_ROUTEOPTION");
	    finishIntentFilter.addAction("MENU_ROUTECANCEL");
	    finishIntentFilter.addAction("MENU_ROUTESIMUL");
	    getActivity().registerReceiver(quickMenuFinishReceiver, finishIntentFilter);
	}

	/**
	 * Binds every view and wires the controls, then schedules the first zoom-button and
	 * name-alternation timers and starts the address worker. It fills the turn list from the
	 * current route and places the map scale and screen anchor for the current display shape.
	 * Camera, turn and position widgets start hidden, and callbacks from the activity reveal them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.amap_landcape_route_driveinfo, container, false);

		// Speed Warning
		m_andoSpeedWarning = (FrameLayout) v.findViewById(R.id.ando_speed_warning);
		m_andoSpeedWarning.setVisibility(View.INVISIBLE);

		//Ando Interface
		m_andolayout = (LinearLayout) v.findViewById(R.id.linLayout_andoimg);
		m_andolayout.setVisibility(View.INVISIBLE);

		m_andoDist = (LinearLayout) v.findViewById(R.id.linLayout_andodist);
		m_andoDist.setVisibility(View.INVISIBLE);

		m_carspeedlayout = (LinearLayout) v.findViewById(R.id.linLayout_speed);
		m_imgCamera = (ImageButton) v.findViewById(R.id.img_camera);
        m_imgGuganCamera = (ImageButton) v.findViewById(R.id.img_guganend);

        // 단속구간을 제외한 일반 단속카메라 - 구간속도
        m_andocameraspeed1 = (LinearLayout) v.findViewById(R.id.linLayout_camera_speed1);
        // 구간단속카메라 구간 시작 - 구간속도
        m_andocameraspeed2 = (LinearLayout) v.findViewById(R.id.linLayout_camera_speed2);
        m_CameraSpeed1 = (TextView) v.findViewById(R.id.txt_camera_speed1);

        m_CameraSpeed2 = (TextView) v.findViewById(R.id.txt_camera_speed2);
        // 구간단속카메라 구간 종료
        m_gugan_end = (LinearLayout) v.findViewById(R.id.linLayout_gugan_end);
        m_txtAvgSpeedTitle = (TextView)v.findViewById(R.id.txt_avgspeed_title);
		m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));
		m_txtAvgSpeed = (TextView)v.findViewById(R.id.txt_gugan_camera_avgspeed);
		// 구간단속카메라 남은 시간
		m_txtRemainTime = (TextView)v.findViewById(R.id.txt_gugan_camera_remaintime);
		// 단속구간
		m_CameraDist = (TextView) v.findViewById(R.id.txt_camera_dist);
		
		if( m_gApp == null ) {
			m_gApp = (ANaviApplication) getContext().getApplicationContext();
		}
		
		// SubMainMenu
		m_layoutZoomInOut = (LinearLayout) v.findViewById(R.id.layout_zoom);
		m_bottomlayout = (LinearLayout) v.findViewById(R.id.drive_bottom_layout);

		// ZoomIn/Out 버튼 보이게 하기 위해 
		m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7000);
		// Clears any earlier posts so that a recreated view leaves exactly one pending
		// alternation, due 5 s from now.
		m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
		m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
		m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);
		
		m_layoutAndo = (RelativeLayout) v.findViewById(R.id.drive_ando_layout);
		m_layoutAndo.setVisibility(View.INVISIBLE);
		
		// 시작 화살표 이미지 , 거리 표출 레이ㅡ아웃
		m_layoutFirstTbt = (RelativeLayout) v.findViewById(R.id.layout_first_tbt);
		
		m_layoutSubInfo = (LinearLayout) v.findViewById(R.id.drive_andoinfo_layout);
		// Each press switches between arrival-time and remaining-time display, saves the setting
		// and swaps the indicator image. The labels are redrawn at once from the cached
		// m_nTotalDistTemp and m_nSecTimeTemp instead of waiting for the next updateTimeNDist, and
		// the remaining-link list is rebuilt. Returning true consumes the touch.
		m_layoutSubInfo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ) {
					m_gApp.getAppSettingInfo().m_bArriveTime = !m_gApp.getAppSettingInfo().m_bArriveTime;
					m_gApp.saveSettingInfo(getActivity(), m_gApp.getAppSettingInfo());
					if ( m_gApp.getAppSettingInfo().m_bArriveTime ) 
						m_TimeGubunImg.setImageResource(R.drawable.page01);
					else 
						m_TimeGubunImg.setImageResource(R.drawable.page02);
					
					updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);
					// The list rebuild needs the list, the adapter and an index from
					// updateServiceLinkIdx; until all of these exist, only the labels change.
					if( m_NextTbtList != null && m_NextListAdapter != null && m_nCurIdx >= 0 ) {
						ArrayList<rgServiceItemDetailList> nextList = GetRpResults(m_nCurIdx);
						if( nextList != null ) {
							m_NextTbtList.clear();
							m_NextTbtList.addAll(nextList);
							m_NextListAdapter.notifyDataSetChanged();
						}
					}
				}
				return true;
			}
		});
		
		// 시작 안내 정보
		m_layoutNextTbt = (LinearLayout) v.findViewById(R.id.drive_nexttbt_layout);
		m_layoutNextTbt.setVisibility(View.INVISIBLE);
		// Returning true consumes every touch on the next-turn panel, so presses there never reach
		// the root view's listener that shows the zoom buttons.
		m_layoutNextTbt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		m_SearchBtn = (ImageButton) v.findViewById(R.id.btn_allsearch);
		// In simulation this button stops it: it clears the flags, stops native simulation,
		// restarts real guidance, recenters the map if it was moved, restores both icons and saves
		// the destination as the last route. Outside simulation it resets goal and start-mode
		// state and opens quick search for ALL_SEARCH_RESULT, which onActivityResult handles.
		m_SearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				ANaviApplication.MultiClickPreventer.preventMultiClick(v);
				
				if( m_gApp.IsSimulateMode() ){
					ANaviApplication.m_bNewRouteSummary = false;
					m_gApp.setSimulateMode(false);
					NativeNavi.nativeStopSimulation();
					NativeNavi.nativeStartRouteGuidance();
					if ( m_bMapMoveMode ) {
						((AMapMainActivity)getActivity()).mapMoveCurrnetPostion();
					}
					
					m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
					m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
					SaveLastRouteData();
				} else {
					AMapPositionManager.setEmptyGoalEdit();
					m_gApp.m_bStartPoiPosition = false;
					// 주차 , 출발위치(Start Mode) 설정정보 초기화
					m_gApp.m_bStartSetMode = false;
					ANaviApplication.m_nSelectTab = -1;
					Intent intentSearchkeyword = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
					startActivityForResult(intentSearchkeyword, AMapDataTransferCode.ALL_SEARCH_RESULT);
					((AMapMainActivity)getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);
				}
			}
		});
		// Pressed images are swapped by hand only outside simulation, where the icons differ;
		// returning false lets the click listener still fire.
		m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			if( !m_gApp.IsSimulateMode() ){
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					m_SearchBtn.setImageResource(R.drawable.btn_1_6_2_down);
					m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1_down);

				} else if(event.getAction() == MotionEvent.ACTION_UP){
					m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
					m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1);
				}
			}
				return false;
			}
		});
		
		m_DirectionTxt = (TextView) v.findViewById(R.id.txt_dirinfo);
		
		m_ZoomIn = (ImageButton) v.findViewById(R.id.btn_zoomin);
		// A single tap asks the application for the next zoom-in level from the current one and
		// lets the activity apply it. Holding the button is handled by the touch listener below.
		m_ZoomIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float fLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
				((AMapMainActivity)getActivity()).onMapLevelInOut(fLevel);
			}
		});
		// Press-and-hold zoom. DOWN schedules mAction after 300 ms, and mAction then repeats every
		// 10 ms until UP or CANCEL removes it. mHandler doubles as the hold flag: it is non-null
		// while a hold runs, so a repeated DOWN is ignored, and an UP with no hold only resets the
		// images and zoom flags. Returning false keeps the click listener's single step working.
		m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
			private Handler mHandler;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ) {
					((AMapMainActivity)getActivity()).onCustomZoomInOutEnd(true);
					m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);
					// A hold is already running, so the extra DOWN is consumed without scheduling
					// a second repeat chain.
					if (mHandler != null) return true;
						mHandler = new Handler();

						mHandler.postDelayed(mAction, 300);
						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
						m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
						((AMapMainActivity)getActivity()).onAutoScaleDelay(true);
					} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						// Zoom flags are cleared on every UP or CANCEL, even after a quick tap, so
						// the native map leaves zooming mode before the hold state is checked.
						m_gApp.setZooming(false);
						NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);
						m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);
						if (mHandler == null) return true;
						mHandler.removeCallbacks(mAction);
						mHandler.removeCallbacksAndMessages(null);
						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
						m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
						((AMapMainActivity)getActivity()).onAutoScaleDelay(true);
						// Dropping the handler ends the hold, so the next DOWN can start a new
						// one.
						mHandler = null;
				}
				return false;
			}

			// One hold step: lowers the view level by one nativeMapLevelInterval and asks the
			// activity to redraw. It switches native zooming on only while the app flag is still
			// false, which means only on the first step, and reschedules itself in 10 ms. It also
			// cancels the autohide timer so the buttons stay visible while held; the UP branch
			// reposts it.
			Runnable mAction = new Runnable() {
				@Override
				public void run() {
					((AMapMainActivity)getActivity()).onCustomZoomInOutEnd(false);
					float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
					m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fLevel - NativeNavi.nativeMapLevelInterval());
					((AMapMainActivity)getActivity()).onCustomZoomInOut();
					if( !m_gApp.isZooming() ) {
						NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
					}
					m_gApp.setZooming(true);
					// Clearing first keeps exactly one pending step, so steps cannot pile up and
					// speed up the zoom.
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages(null);
					mHandler.postDelayed(this, 10);
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				}
			};
		});
		
		m_ZoomOut = (ImageButton) v.findViewById(R.id.btn_zoomout);
		m_ZoomOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float fLevel = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
				((AMapMainActivity)getActivity()).onMapLevelInOut(fLevel);
			}
		});
		// Same press-and-hold scheme as the zoom-in button, except that each step raises the view
		// level.
		m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
			private Handler mHandler;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ) {
					((AMapMainActivity)getActivity()).onCustomZoomInOutEnd(true);
					m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);
					if (mHandler != null) return true;
						mHandler = new Handler();
						
						mHandler.postDelayed(mAction, 300);
						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
						m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
						((AMapMainActivity)getActivity()).onAutoScaleDelay(true);
						
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						m_gApp.setZooming(false);
						NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false);
						m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);
						if (mHandler == null) return true;
						mHandler.removeCallbacks(mAction);
						mHandler.removeCallbacksAndMessages(null);
						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
						m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
						((AMapMainActivity)getActivity()).onAutoScaleDelay(true);
						mHandler = null;
				}
				return false;
			}

			Runnable mAction = new Runnable() {
				@Override
				public void run() {
					((AMapMainActivity)getActivity()).onCustomZoomInOutEnd(false);
					float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
					// Steps only while the level is below the maximum plus one interval. With a
					// maximum of 18 and an interval of 0.5, for example, a level of 18.4 still
					// steps to 18.9; after that the check fails and the level stays put for the
					// rest of the hold.
					if( fLevel < (NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) ) {
						m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fLevel + NativeNavi.nativeMapLevelInterval());
					}
					((AMapMainActivity)getActivity()).onCustomZoomInOut();
					if( !m_gApp.isZooming() ) {
						NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true);
					}
					m_gApp.setZooming(true);
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages(null);
					mHandler.postDelayed(this, 10);
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					((AMapMainActivity)getActivity()).onAutoScaleDelay(true);
				}
			};
		});
		
		// Current-position button, hidden until enableMapMoveMode(true) shows it. A click sets the
		// screen X anchor to 0.725, recenters on the vehicle and disables the button until
		// enableMapMoveMode enables it again.
		m_CurPos = (ImageButton) v.findViewById(R.id.btn_curpos);
		m_CurPos.setVisibility(View.INVISIBLE);
		m_CurPos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.m_fScreenX = 0.725f;
				((AMapMainActivity)getActivity()).mapMoveCurrnetPostion();
				m_CurPos.setEnabled(false);
			}
		});
		m_CurPos.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		// Touch 이벤트 발생 시 ZoomIn/Out 버튼 화면에 표출 
		// 일정 시간 뒤 히든 처리를 위해 
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// DOWN slides the zoom buttons in when they are hidden, and both DOWN and MOVE
				// push the autohide back to 5 s from now; returning false leaves the touch for the
				// map below.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (m_layoutZoomInOut.getVisibility() == View.INVISIBLE)
						Animation_ZoomInOut(true);
					// 이전 등록된 ZoomInOut Handler Runnable thread 종료
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					// 5초 후 ZoomInOut 표출 상태 변경 Runnable 등록
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
					break;
					
				case MotionEvent.ACTION_MOVE:
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
					break;
					
				default:
					break;
				}
				
				return false;
			}
		});
		
		m_CommpassLayout = (LinearLayout) v.findViewById(R.id.compass_layout);
		m_MapModeBtn = (ImageButton) v.findViewById(R.id.btn_mapmode);
		// Cycles m_nCurMapMode 0 → 2 → 1 → 0, with a toast for each: from bird view (0) to
		// heading-up (2), then north-up (1), then back. The activity applies the mode,
		// auto-scaling is delayed and the autohide timer restarts. A mode outside these three
		// values is left unchanged.
		m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Above view level 11 the tap is ignored completely; even the autohide timer is
				// not restarted.
				if ( m_gApp.getViewLevel(ANaviApplication.m_MapHandle) > 11.0f ) {
					return;
				}
				
				if( m_gApp.m_nCurMapMode == 0 ) {
					// Heading-Up
					m_gApp.m_nCurMapMode = 2;
					FatosToast.ShowFatosTrans("Heading Up Mode");
				} else if( m_gApp.m_nCurMapMode == 2 ) {
					// North-Up
					m_gApp.m_nCurMapMode = 1;
					FatosToast.ShowFatosTrans("North Up Mode");
				} else if( m_gApp.m_nCurMapMode == 1 ) {
					// Bird View
					m_gApp.m_nCurMapMode = 0;
					FatosToast.ShowFatosTrans("BirdView Mode");
				}
				((AMapMainActivity)getActivity()).setMainMapMode();
				((AMapMainActivity)getActivity()).onAutoScaleDelay(true);
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
			}
		});
		
		m_OpenStreetPart1 = (TextView) v.findViewById(R.id.openstreetmap_part1);
		m_OpenStreetPart3 = (TextView) v.findViewById(R.id.openstreetmap_part3);
		m_OpenStreetLinkTxt = (TextView) v.findViewById(R.id.openstreetmap_part2);
		
	
		m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		// Opens the link in a browser on DOWN. It returns true for every action, so no separate
		// click is dispatched for the label.
		m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v,MotionEvent event) {	
				if(event.getAction()==MotionEvent.ACTION_DOWN&& m_OpenStreetLinkTxt.getClass() == v.getClass()) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
					startActivity(intent);
				}
				return true;
			}
		});
		
		m_DebugTxt = (TextView) v.findViewById(R.id.txt_debug_fps);
		m_SKMapLayout = (LinearLayout) v.findViewById(R.id.drive_skmap_layout);
		m_DebugTxt.setVisibility(View.INVISIBLE);
		
		m_AddressTxt = (TextView) v.findViewById(R.id.txt_address);
		
		m_ReminTime = (TextView) v.findViewById(R.id.txt_driveinfo_remaintime);
		m_ReminDist = (TextView) v.findViewById(R.id.txt_driveinfo_remaindist);

		m_BottomMainMenu = (ImageButton) v.findViewById(R.id.btn_bottom_mainmenu);
		// Acts only in simulation: it stops simulation and opens a summary screen for
		// MAIN_SUMMARY_RESULT. The EV popup summary is chosen when both m_bIsEVSimulMode and
		// m_bIsEVPopupSimulMode are set, the EV summary when only the first is set, and the plain
		// summary otherwise. Outside simulation a click changes nothing.
		m_BottomMainMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				ANaviApplication.MultiClickPreventer.preventMultiClick(v);
				
				if( m_gApp.IsSimulateMode() ){
					m_gApp.setSimulateMode(false);
					NativeNavi.nativeStopSimulation();
					ANaviApplication.m_bNewRouteSummary = false;
					// 시뮬레이션 종료 시 EV 팝업 선택되어 있을 경우 팝업 오픈
					if ( ANaviApplication.m_bIsEVSimulMode && ANaviApplication.m_bIsEVPopupSimulMode ) {
						Intent intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryforEVPopupActivity.class);
						startActivityForResult(intentSearchkeyword, AMapDataTransferCode.MAIN_SUMMARY_RESULT);
						getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
					} else if ( ANaviApplication.m_bIsEVSimulMode ) {
						Intent intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryforEVActivity.class);
						startActivityForResult(intentSearchkeyword, AMapDataTransferCode.MAIN_SUMMARY_RESULT);
						getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
					} else {
						Intent intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryActivity.class);
						startActivityForResult(intentSearchkeyword, AMapDataTransferCode.MAIN_SUMMARY_RESULT);
						getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
					}
				}
			}
		});
		// Same hand-made pressed state as the search button, again only outside simulation.
		m_BottomMainMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			if( !m_gApp.IsSimulateMode() ){
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3_down);
					m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1_down);

				} else if(event.getAction() == MotionEvent.ACTION_UP){
					m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
					m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1);
				}
			}
				return false;
			}
		});
		
		m_FirstTbtImg = (ImageView) v.findViewById(R.id.img_tbt_ando);
		m_FirstTbtDist = (TextView) v.findViewById(R.id.txt_turn_dist);
		m_CurSpeed = (TextView) v.findViewById(R.id.txt_speed);
		m_TimeGubunImg = (ImageView) v.findViewById(R.id.img_remaintime_gubun);
		
		setGlobalFont(v);
		setNanumBoldFont(m_DirectionTxt);
		setNanumBoldFont(m_FirstTbtDist);
		setNanumBoldFont(m_CurSpeed);
		setNanumBoldFont(m_CameraDist);
		setNanumBoldFont(m_CameraSpeed1);
		setNanumBoldFont(m_CameraSpeed2);
		setNanumBoldFont(m_AddressTxt);
		
		// 현재 위치 이름 업데이트
		if( mLocationNameUpdateThread == null ) {
			// The thread is created and started only when the field is empty, so Thread.start is
			// never called twice on one thread object.
			mLocationNameUpdateThread = new LocationNameUpdateThread();
			startLocationNameUpdateThread();
		}
		
		// Configured with a maximum of 100 and no progress text, so updateDistProgress can pass a
		// plain percentage.
		m_RouteProgressBar = (NumberProgressBar) v.findViewById(R.id.number_progress_bar);
		m_RouteProgressBar.setOnProgressBarListener(this);
		m_RouteProgressBar.setSoundEffectsEnabled(true);
		m_RouteProgressBar.setReachedBarHeight(10);
		m_RouteProgressBar.setReachedBarColor(Color.GRAY);
		m_RouteProgressBar.setUnreachedBarHeight(10);
		m_RouteProgressBar.setUnreachedBarColor(Color.RED);
		m_RouteProgressBar.setMax(100);
		m_RouteProgressBar.setProgressTextSize(0F);
		m_RouteProgressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
		
		ViewTreeObserver observer = v.getViewTreeObserver();
		// Fires on every layout pass of the view tree; m_InitMenu limits the body to the first
		// one.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (m_InitMenu) {
					return;
				}
				m_InitMenu = true;
				m_bBoomInit = initInfoBoomSubMenu();
				Animation_BoomBtn(true);
			}
		});
		
		// Builds rows for every service link of the current route. With no route data the method
		// returns null, and then no adapter or list listeners are attached, so later refreshes are
		// skipped by their null checks.
		m_NextTbtList = GetRpResults();
		if (m_NextTbtList != null) {
			routeSummaryList = (ListView) v.findViewById(R.id.routesummary_list);
			m_NextListAdapter = new rgServiceItemListAdapter(getActivity(), m_NextTbtList);
			
			if (m_NextTbtList != null) {
				routeSummaryList.setAdapter(m_NextListAdapter);
			}
			
			routeSummaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					
					if( m_NextTbtList == null ) {
						return;
					}
					
				}
			});
			
			routeSummaryList.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				// Estimates the scroll offset as first visible position × first cell height −
				// first cell top, which assumes equal row heights; for example, position 3, height
				// 80 and top −20 give 260. A larger value than last time means scrolling down,
				// which schedules a scroll back to row 0 after 3 s.
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					View firstCell = routeSummaryList.getChildAt(0);
					if(firstCell == null) {
						return;
					}
					
					int distanceFromFirstCellToTop = routeSummaryList.getFirstVisiblePosition() * firstCell.getHeight() - firstCell.getTop();
					
					if (distanceFromFirstCellToTop < previousDistanceFromFirstCellToTop) {
						// scrolling up
						Log.i(TAG, "Scroll Up");
					}
					else if ( distanceFromFirstCellToTop > previousDistanceFromFirstCellToTop ) {
						// scrolling down
						Log.i(TAG, "Scroll Down");
						// Scroll Down 시 Post Delay Runnable -> Remove 시킨다
						m_ListUpdateHandler.removeCallbacksAndMessages(null);
						timerDelayRunForScroll(3000, 0);
					}
					
					previousDistanceFromFirstCellToTop = distanceFromFirstCellToTop;
				}
			});
		}
	
		// Orientation is taken from the default display's width and height: wider than tall counts
		// as landscape, and a square display counts as portrait.
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int nWidth = display.getWidth();
		int nHeight = display.getHeight();

		boolean bPortrait = true;
		if( nWidth > nHeight ) {
			bPortrait = false;
		}
		
		// Portrait puts the native map scale at (0.025, 0.1). Landscape puts it at (0.45, 0.175)
		// and, when the screen X anchor is not already 0.725, sets the anchor and recenters so the
		// vehicle moves at once.
		if( bPortrait ) {
			m_bPortrait = true;
			NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.1f);
		} else {
			if (m_gApp.m_fScreenX != 0.725f) {
				m_gApp.m_fScreenX = 0.725f;
				((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
			}
			m_bPortrait = false;
			NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.45f, 0.175f);
		}

		return v;
	}

	@Override
	public void onProgressChange(int current, int max) {
	}

	/**
	 * Main-looper handler for delayed list scrolls. onScroll clears everything on it before
	 * posting, so only the latest scroll request survives.
	 */
	private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());
	/**
	 * Timer Handler Delay Run For LinearScroll(Navi Turn By Turn)
	 * */
	public void timerDelayRunForScroll(long time, final int position){	  
		// Any exception from the scroll is caught and ignored, so a scroll that cannot run is
		// simply dropped.
		m_ListUpdateHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				try{
					routeSummaryList.smoothScrollToPosition(position);
				} catch (Exception e){
				}   
			}
		}, time);
	}

	/**
	 * Turns each service link of the first route context into a row with: the tag-stripped name
	 * cut after the divider word, the turn type, a "Dist: … | Time: …" subtitle, formatted time
	 * and distance with a running total of seconds, and the link's waypoint coordinates as
	 * strings. Returns null, not an empty list, when the application, route data, context array or
	 * first context is missing, or when there are no links.
	 */
	private ArrayList<rgServiceItemDetailList> GetRpResults() {

		if( m_gApp == null ) {
			return null;
		}
		if( m_gApp.rgData() == null ) {
			return null;
		}
		if( m_gApp.rgData().m_pContext == null ) {
			return null;
		}
		if( m_gApp.rgData().m_pContext[0] == null ) {
			return null;
		}

		RouteData rgData = m_gApp.rgData().m_pContext[0];
		ArrayList<rgServiceItemDetailList> results = new ArrayList<rgServiceItemDetailList>();		
		rgServiceItemDetailList item_details = new rgServiceItemDetailList();
		
		if( rgData.nServiceLinkCount < 1 ) {
			Assert.assertTrue( true );
			return null;
		}
		SERVICE_LINK_INFO item_servicelink = null;
		// Running total of link seconds; links of 30 s, 90 s and 120 s store 30, 120 and 240 as
		// their totals.
		int nSumTime = 0;
		
		for( int nArrIdx = 0; nArrIdx < rgData.nServiceLinkCount; nArrIdx++ )
		{
			item_details = new rgServiceItemDetailList();
			item_servicelink = rgData.pServiceLink[nArrIdx].slinkInfo;
			
			// Cross Name 특수문자 제거
			String strReplace = m_gApp.RemoveHTMLTag(item_servicelink.szStringText);
			
			// Cuts the text after the first divider, which is "방면" for language 0 and "onto" for
			// every other setting. split keeps the part before the divider, and the divider is
			// appended after a space. So "Turn right onto Main St" becomes "Turn right  onto",
			// with two spaces because the first part keeps its trailing blank.
			if( strReplace != null ) {
				String strDivision = "방면";
				switch(m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
				case 0:
					break;
				case 1:
					strDivision = "onto";
					break;
				default:
					strDivision = "onto";
					break;
				}
				boolean bBang = strReplace.contains(strDivision);
				if( bBang ) {
					String[] arr = strReplace.split(strDivision);
					strReplace = arr[0] + " " + strDivision;
				}
			}
			item_details.setTxtInfoName( strReplace );
			item_details.setTbtCode(item_servicelink.nType);
			
			//subInfo Setting
			item_details.setSubInfo(String.format("Dist: %s | Time: %s",getTotalRemainDistStr(item_servicelink.nLength),
			getTotalTimeStr(item_servicelink.nTime)));
			
			nSumTime += item_servicelink.nTime;
			item_details.setTimeDistInfo(getTotalTimeStr(item_servicelink.nTime), getTotalRemainDistStr(item_servicelink.nLength),
			nSumTime);
			
			// The waypoint's y goes to CoordY and its x to CoordX, each converted with
			// Double.toString.
			double fLatY = rgData.pServiceLink[nArrIdx].wpGP.y;
			double fLonX = rgData.pServiceLink[nArrIdx].wpGP.x;
			String strX  = Double.toString(fLonX);
			String strY  = Double.toString(fLatY);
			
			item_details.setCoordX(strX);
			item_details.setCoordY(strY);

			results.add(item_details);
			
		}
		
		return results;
	}
	
	/**
	 * Same row building as GetRpResults(), but it starts at nFromIdx, and each row's time total is
	 * that link's own seconds instead of a running sum. Rows go into the shared m_NextTbtListTemp,
	 * which is cleared first and then returned. An index at or beyond the link count returns it
	 * empty.
	 */
	private ArrayList<rgServiceItemDetailList> GetRpResults(int nFromIdx) {
		
		if( m_gApp.rgData().m_pContext[0] == null ) {
			return null;
		}
		
			RouteData rgData = m_gApp.rgData().m_pContext[0];
			
			m_NextTbtListTemp.clear();
			rgServiceItemDetailList item_details = new rgServiceItemDetailList();
			
			if( rgData.nServiceLinkCount < 1 ) {
				Assert.assertTrue( true );
				return null;
			}
			
			for( int nArrIdx = nFromIdx; nArrIdx < rgData.nServiceLinkCount; nArrIdx++ )
			{
				item_details = new rgServiceItemDetailList();
				SERVICE_LINK_INFO item_servicelink = rgData.pServiceLink[nArrIdx].slinkInfo;
				
				// Cross Name 특수문자 제거
				String strReplace = m_gApp.RemoveHTMLTag(item_servicelink.szStringText);
				if( strReplace != null ) {
					String strDivision = "방면";
					switch(m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
					case 0:
						break;
					case 1:
						strDivision = "onto";
						break;
					default:
						strDivision = "onto";
						break;
					}
					boolean bBang = strReplace.contains(strDivision);
					if( bBang ) {
						String[] arr = strReplace.split(strDivision);
						strReplace = arr[0] + " " + strDivision;
					}
				}
				item_details.setTxtInfoName( strReplace );
				
				item_details.setTbtCode(item_servicelink.nType);
				item_details.setSubInfo(String.format("Dist: %s | Time: %s",
						getTotalRemainDistStr(item_servicelink.nLength),
						getTotalTimeStr(item_servicelink.nTime)));
				
				item_details.setTimeDistInfo(getTotalTimeStr(item_servicelink.nTime), getTotalRemainDistStr(item_servicelink.nLength),
						item_servicelink.nTime);
				
				double fLatY = rgData.pServiceLink[nArrIdx].wpGP.y;
				double fLonX = rgData.pServiceLink[nArrIdx].wpGP.x;
				String strX  = Double.toString(fLonX);
				String strY  = Double.toString(fLatY);
				
				item_details.setCoordX(strX);
				item_details.setCoordY(strY);
				
				m_NextTbtListTemp.add(item_details);
			}
		
		return m_NextTbtListTemp;
	}
	
	// TotalDistance
	private String getTotalRemainDistStr(int distance) {
		// Formats metres for list rows. Metric: from 1000 m, whole kilometres from 10 km up
		// (12,345 → "12 km") and one decimal below that (2,345 → "2.3 km"). Below 1000 m,
		// negatives become 0 and values from 10 are floored to tens (987 → "980 m"). Imperial:
		// from 300 m, kilometres × 0.6214 give miles, with two decimals under 10 km (5,000 → "3.11
		// mi"), one decimal under 100 km, and whole miles above. Below 300 m, the floored tens of
		// metres × 3.28084 give feet (257 → 250 → "820 ft"). Decimal separators follow the default
		// locale.
		String strResultDist = "0";
		// Distance Setting
		if ( m_gApp.getAppSettingInfo().m_nDistUnit == 0 ) {
			// KM
			if ( distance >= 1000 ) {
				float km = distance / 1000.0f;
				
				if ( km >= 100 ) {
					strResultDist = String.format("%d km", (int)km);
				}
				else if ( km >= 10 ) {
					strResultDist = String.format("%d km", (int) km );
				}
				else {
					strResultDist = String.format("%.1f km", distance / 1000.0f );
				}
			}
			else {
				if ( distance <= 0 ) {
					distance = 0;
				}
				if( distance >= 10 ) {
					distance = distance - (distance%10);	//(distance/10) * 10
				    strResultDist = String.format("%d m", distance);
				}
				else {
					strResultDist = String.format("%d m", distance);
				}
			}
		}
		else {
			// Mile
			if ( distance >= 300 ) {
				float km = distance / 1000.0f;
				
				if ( km >= 100 ) {
					strResultDist = String.format("%d mi", (int)(km * 0.6214f));
				}
				else if ( km >= 10 ) {
					strResultDist = String.format("%.1f mi", km * 0.6214f);
				}
				else {
					strResultDist = String.format("%.2f mi", km * 0.6214f );
				}
			}
			else {
				if ( distance <= 0 ) {
					distance = 0;
				}
				if( distance >= 10 ) {
					distance = distance - (distance%10);	//(distance/10) * 10
					strResultDist = String.format("%d ft", (int)(distance * 3.28084f));
				}
				else {
					strResultDist = String.format("%d ft", (int)(distance * 3.28084f));
				}
			}
		}
		
		return strResultDist;
	}
	// Time
	private String getTotalTimeStr(int secTime) {
		// Below 60 s it shows seconds with the string_sec suffix. From 60 s it shows whole
		// minutes, truncated, with string_min, so 119 s reads as 1 minute and 7,200 s as 120
		// minutes.
		String strResultTime = String.format("%d" + getResources().getString(R.string.string_sec), secTime);
		int minutes = 0;
		
		if(secTime > 59){
			minutes = secTime/60;
			strResultTime = String.format("%d" + getResources().getString(R.string.string_min), minutes);
		}
		
		return strResultTime;
	}
	
	/**
	 * Builds and shows a full-screen focusable popup with simulation controls: pause or resume,
	 * stop, repeat toggle, three speeds and close. Each control first closes a showing popup and
	 * stops there when no route exists; otherwise it shows a pressed background on DOWN and acts
	 * on UP. The pause label and the repeat and speed highlights are read from the native engine
	 * once, when the popup is built.
	 */
	private void popupInitSimulMode(View popupView) {
		m_PopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		m_popupSimulStartPause = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_start_pause);
		m_txtStartNPause = (TextView) popupView.findViewById(R.id.txt_simul_start_pause);
		m_popupSimulStartPause.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// With no route the touch only closes the popup; if the popup is not showing, the
				// touch continues into the normal handling below.
				if( !NativeNavi.nativeIsRoute() ) {
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if( event.getAction() == MotionEvent.ACTION_DOWN ) {
					m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round_down);
				} else if( event.getAction() == MotionEvent.ACTION_UP ) {
					m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round);
					// Toggles the native pause state and then closes the popup, so the label never
					// has to change while the popup is open.
					if( NativeNavi.nativeIsPause() ) {
						NativeNavi.nativeResumeimulation();
					} else {
						NativeNavi.nativePauseSimulation();
					}
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
					}
				}
				return true;
			}
		});
		
		// The label is chosen once, from the native pause state at the moment the popup is built.
		if( NativeNavi.nativeIsPause() ) {
			m_txtStartNPause.setText("재시작");
		} else {
			m_txtStartNPause.setText("일시정지");
		}
		m_popupSimulStop = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_end);
		m_popupSimulStop.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( !NativeNavi.nativeIsRoute() ) {
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if( event.getAction() == MotionEvent.ACTION_DOWN ) {
					m_popupSimulStop.setBackgroundResource(R.drawable.popup_round_down);
				} else if( event.getAction() == MotionEvent.ACTION_UP ) {
					m_popupSimulStop.setBackgroundResource(R.drawable.popup_round);
					// Stop acts only in simulation: it clears the flag, stops simulation and
					// resumes real guidance before closing the popup.
					if( m_gApp.IsSimulateMode() ) {
						m_gApp.setSimulateMode(false);
						NativeNavi.nativeStopSimulation();
						NativeNavi.nativeStartRouteGuidance();
						if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
							m_PopupWindow.dismiss();
							return false;
						}
					}
				}
				return true;
			}
		});
		
		m_popupSimulRepeat = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_repeat);
		m_popupSimulRepeat.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( !NativeNavi.nativeIsRoute() ) {
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				// Repeat acts on UP only and has no pressed background, because its background
				// shows whether repeat is on.
				if( event.getAction() == MotionEvent.ACTION_UP ) {
					if( NativeNavi.nativeIsRepeat() ) {
						NativeNavi.nativeRepeatSimulation(false);
					} else {
						NativeNavi.nativeRepeatSimulation(true);
					}
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				return true;
			}
		});
		
		if( NativeNavi.nativeIsRepeat() ) {
			m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round_down);
		} else {
			m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round);
		}
		
		m_popupSimulSpeed70 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_70);
		m_popupSimulSpeed70.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( !NativeNavi.nativeIsRoute() ) {
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if( event.getAction() == MotionEvent.ACTION_DOWN ) {
					m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
				} else if( event.getAction() == MotionEvent.ACTION_UP ) {
					// The highlight is refreshed from the speed read back from the engine, not
					// from the value just passed in.
					NativeNavi.nativeSetSimulationSpeed(70);
					
					updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				return true;
			}
		});
		
		m_popupSimulSpeed120 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_120);
		m_popupSimulSpeed120.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( !NativeNavi.nativeIsRoute() ) {
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if( event.getAction() == MotionEvent.ACTION_DOWN ) {
					m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
				} else if( event.getAction() == MotionEvent.ACTION_UP ) {
					NativeNavi.nativeSetSimulationSpeed(120);
					
					updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				return true;
			}
		});
		
		m_popupSimulSpeed200 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_200);
		m_popupSimulSpeed200.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( !NativeNavi.nativeIsRoute() ) {
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if( event.getAction() == MotionEvent.ACTION_DOWN ) {
					m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
				} else if( event.getAction() == MotionEvent.ACTION_UP ) {
					// As with the 70 and 120 buttons, the speed is set before the highlight is
					// refreshed.
					NativeNavi.nativeSetSimulationSpeed(200);
					updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				return true;
			}
		});
		
		// The initial highlight matches the engine's current simulation speed.
		updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
		
		m_popDismiss = (LinearLayout) popupView.findViewById(R.id.poplayout_dismiss);
		m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( !NativeNavi.nativeIsRoute() ) {
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if( event.getAction() == MotionEvent.ACTION_DOWN ) {
					m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
				} else if( event.getAction() == MotionEvent.ACTION_UP ) {
					m_popDismiss.setBackgroundResource(R.drawable.popup_round);
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
					}
				}
				return true;
			}
		});
		
		
		m_PopupWindow.setTouchable(true);
		m_PopupWindow.setFocusable(true);
		m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
		// Touches outside the popup close it.
		m_PopupWindow.setOutsideTouchable(true);
		m_PopupWindow.setAnimationStyle(R.anim.popup_in);
		m_PopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
		m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
					m_PopupWindow.dismiss();
				}
			}
		});
	}
	
	/**
	 * Builds and shows the route menu popup: reroute, route information, close, route cancel with
	 * confirmation, and a simulation toggle. It follows the simulation popup's pattern: it closes
	 * itself when there is no route, and each control shows a pressed background on DOWN and acts
	 * on UP. The exception is cancel, which acts on DOWN.
	 */
	private void popupInitRouteMode(View popupView) {
		m_PopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		m_popupReroute = (LinearLayout) popupView.findViewById(R.id.poplayout_reroute);
		m_popupReroute.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( !NativeNavi.nativeIsRoute() ) {
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if( event.getAction() == MotionEvent.ACTION_DOWN ) {
					m_popupReroute.setBackgroundResource(R.drawable.popup_round_down);
				} else if( event.getAction() == MotionEvent.ACTION_UP ) {
					m_popupReroute.setBackgroundResource(R.drawable.popup_round);
					((AMapMainActivity)getActivity()).ManualReRoute();
					// The reroute toast is shown first; a popup still showing is then dismissed.
					FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
						return false;
					}
					
				}
				return true;
			}
		});
		m_popupRouteInfo = (LinearLayout) popupView.findViewById(R.id.poplayout_routeinfo);
		m_popupRouteInfo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( !NativeNavi.nativeIsRoute() ) {
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if( event.getAction() == MotionEvent.ACTION_DOWN ) {
					m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round_down);
				} else if( event.getAction() == MotionEvent.ACTION_UP ) {
					m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round);
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
					}
				}
				return true;
			}
		});
		m_popDismiss = (LinearLayout) popupView.findViewById(R.id.poplayout_dismiss);
		m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( !NativeNavi.nativeIsRoute() ) {
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if( event.getAction() == MotionEvent.ACTION_DOWN ) {
					m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
				} else if( event.getAction() == MotionEvent.ACTION_UP ) {
					m_popDismiss.setBackgroundResource(R.drawable.popup_round);
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
					}
				}
				return true;
			}
		});
		m_popupRouteCancel = (LinearLayout) popupView.findViewById(R.id.poplayout_routecancel);
		m_popupRouteCancel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( !NativeNavi.nativeIsRoute() ) {
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				// The confirmation dialog opens on DOWN, not UP. Confirming calls
				// updateRouteCancel(true), so the cancel counts as a user cancel with trip saving;
				// declining only closes the dialog and leaves the popup open.
				if( event.getAction() == MotionEvent.ACTION_DOWN ) {
					m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round_down);
					
					new SweetAlertDialog(getActivity(), 3)
						.setTitleText(getResources().getString(R.string.string_routeguidance))
						.setContentText(getResources().getString(R.string.string_routeguidance_exit))
						.setCancelText(getResources().getString(R.string.string_no))
						.setConfirmText(getResources().getString(R.string.string_yes))
						.showCancelButton(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
						}
					})
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							updateRouteCancel(true);
							sDialog.dismiss();
						}
					}).show();
				} else if( event.getAction() == MotionEvent.ACTION_UP ) {
					m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round);
					
				}
				return true;
			}
		});
		m_popRouteSimul = (LinearLayout) popupView.findViewById(R.id.poplayout_routesimul);
		m_popRouteSimul.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( !NativeNavi.nativeIsRoute() ) {
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if( event.getAction() == MotionEvent.ACTION_DOWN ) {
					m_popRouteSimul.setBackgroundResource(R.drawable.popup_round_down);
				} else if( event.getAction() == MotionEvent.ACTION_UP ) {
					m_popRouteSimul.setBackgroundResource(R.drawable.popup_round);
					// With a route, toggles between simulation started at speed 120 and real
					// guidance, recentering the map either way. Without a route the mode is left
					// alone, though the popup still closes.
					if( NativeNavi.nativeIsRoute() ) {
						if( m_gApp.IsSimulateMode() ){
							m_gApp.setSimulateMode(false);
							NativeNavi.nativeStopSimulation();
							NativeNavi.nativeStartRouteGuidance();
							((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
						} else {
							m_gApp.setSimulateMode(true);
							NativeNavi.nativeSetSimulationSpeed(120);
							NativeNavi.nativeStartSimulation();
							((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
						}
					}
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
					}
				}
				return true;
			}
		});
		
		
		m_PopupWindow.setTouchable(true);
		m_PopupWindow.setFocusable(true);
		m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
		m_PopupWindow.setOutsideTouchable(true);
		m_PopupWindow.setAnimationStyle(R.anim.popup_in);
		m_PopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
		m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
					m_PopupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * Ends guidance, either as a user cancel or, with bUserCancel false, as arrival. In both cases
	 * it clears the start flag, cancels the native route, leaves simulation, clears the direction
	 * text, hides the turn layouts, shows the matching toast, stops the name alternation, zeroes
	 * the stored speed and closes any popup. Only a user cancel also runs ArriveGoal, resets the
	 * screen anchor to 0.5 and recenters. When trip saving is armed and a trip handle is open, a
	 * user cancel also finishes the trip session and rewrites its stored user data.
	 */
	@Override
	public void updateRouteCancel(boolean bUserCancel) {
		ANaviApplication.m_bSelectStartRG = false;
		NativeNavi.nativeCancelRoute();
		m_gApp.setSimulateMode(false);
		updateLayoutRouteStatus();
		m_DirectionTxt.setText("");
		
		// The hide path follows what is on screen. If only the main layout is showing, it slides
		// out. If the next-turn panel is also showing, the panel slides out first and its end
		// callback then hides the main layout. If the main layout is not showing, the activity
		// updates at once.
		if ( m_layoutAndo != null ) {
			if ( m_layoutAndo.isShown() && !m_layoutNextTbt.isShown() ) {
				animateMainTbtLayoutDisable(m_layoutAndo);
			}
			else if ( m_layoutAndo.isShown() && m_layoutNextTbt.isShown() ) {
				animateSubupdownOut(m_layoutNextTbt, true);
			}
			else {
				((AMapMainActivity)getActivity()).UpdateAMapFragment();
				m_bMainTbtLayoutFinishedAnimation = false;
			}
		}
		
		if( bUserCancel ) {
			FatosToast.ShowFatosYellow(getResources().getString(R.string.string_routecancel_status));
		} else {
			FatosToast.ShowFatosYellow(getResources().getString(R.string.string_arrived_destination));
		}
		
		m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
		m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
		
		m_bMainTbtLayoutFinishedAnimation = false;

		if (bUserCancel) {
			m_gApp.ArriveGoal(getActivity());
			m_gApp.m_fScreenX = 0.5f;
			((AMapMainActivity)getActivity()).mapMoveCurrnetPostion();
		}
		
		// Trip 데이타 업데이트 및 저장
		if ( bUserCancel && ANaviApplication.m_bSaveTripInfoProgress && ANaviApplication.m_TripHandle != -1 ) {
			// Trip Session 보낸다
			NativeNavi.nativeTripSessionEnd(ANaviApplication.m_TripHandle);
			// The handle is reset to -1 right after closing, so a second cancel cannot close the
			// same session again; saveTrip then runs and the trip file is read back below.
			NativeNavi.nativeCloseTripSession(ANaviApplication.m_TripHandle);
			ANaviApplication.m_TripHandle = -1;
			m_gApp.saveTrip();
			// Trip Session 완료 후 End Time , Real Dist , Real Second Update -> Reopen
            tripUserData m_tripUserData = new tripUserData();
			// 1. 설정 후 Json File 가져와야하느 Jar File
            StringBuffer strbuff = new StringBuffer("");
            int[] gpsdist = new int[1];
            // Reads the saved trip's user data as text into strbuff; gpsdist is a one-element
            // array used as an out parameter for the measured distance.
            NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath()+m_gApp.getCurTripFileName(), strbuff, gpsdist);
            // 2. Json File -> Object Class
            Gson gson = new Gson();
            String strTripJson = strbuff.toString().trim();
            JsonReader reader = new JsonReader(new StringReader(strTripJson));
            // Lenient parsing accepts the native buffer even when it is not strictly valid JSON.
            // An empty buffer makes fromJson return null, and the update below is then skipped.
            reader.setLenient(true);
            m_tripUserData = gson.fromJson(reader, tripUserData.class);
            if( m_tripUserData != null ) {
                // 3. Object Class - > Data Update
                int nTimeSecond = 0;
                // Elapsed whole seconds from the stored start time (in milliseconds) to now; a
                // start 5,400,000 ms ago gives 5,400.
                nTimeSecond = (int)(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - m_tripUserData.getM_lStartTime()));
                m_tripUserData.setM_nRealTotalDist(gpsdist[0]);
                m_tripUserData.setM_nRealTotalTime(nTimeSecond);
                m_tripUserData.setM_lGoalTime(System.currentTimeMillis());
                // Route 선택한 Start- > Goal 설정
                m_tripUserData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
                m_tripUserData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
                m_tripUserData.setM_fDestLonX(AMapPositionManager.getDestLongX());
                m_tripUserData.setM_fDestLatY(AMapPositionManager.getDestLatY());
                // Trip 목록에 표출될 Date Format Update
                DateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date nowDate = new Date();
                String tempDate = sdFormat.format(nowDate);
                m_tripUserData.setM_strDate(tempDate);
                // Trip 도착 시간 설정
                Calendar now = Calendar.getInstance();
                String strTemp;
                // A US English locale keeps the AM and PM markers in the form the replace calls
                // expect, so 14:05 is stored as "02:05 pm".
                DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
                strTemp = outputFormat.format(now.getTime());
                m_tripUserData.setM_strGoalTime(strTemp.replace("AM", "am").replace("PM", "pm"));
            }
            
            // 색상 설정 정보 Update
            int[] selectRouteLineColor = new int[2];
    		int[] nonSelectRouteLineColor = new int[2];
    		selectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
    		selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
    		nonSelectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
    		nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
    		NativeNavi.nativeMapSetTriplineColor(selectRouteLineColor, nonSelectRouteLineColor);
            // The updated object is serialised back and written through a separate session handle
            // that is opened and closed right here, independent of the trip handle already
            // cleared.
            if( m_tripUserData != null ) {
                // 4. Json Class - > Json File Rewrite Session -> Data Update Start Time -> Data Reopen
                String jsonUsers = gson.toJson(m_tripUserData);
                long lSaveHandle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath()+m_gApp.getCurTripFileName());
                NativeNavi.nativeSaveTripSessionUserData(lSaveHandle, jsonUsers);
                NativeNavi.nativeCloseTripSession(lSaveHandle);
            }
		}
		
		// Speed 0으로 변경
		m_gApp.m_nCurrentSpeed = 0;
		if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
			m_PopupWindow.dismiss();
		}
	}
	
	/**
	 * Highlights exactly one of the three speed buttons for 70, 120 or 200; any other value
	 * returns without changing a background. It needs the views bound by popupInitSimulMode, and
	 * only that method's code calls it.
	 */
	private void updateSimulSpeedButton(int nSpeed) {
		switch(nSpeed) {
		case 70:
			m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
			m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round);
			m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round);
			break;
		case 120:
			m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round);
			m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
			m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round);
			break;
		case 200:
			m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round);
			m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round);
			m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Which name the direction label shows next: true means the direction name, false the turn
	 * name. Each run of mUpdateDirNTurnName flips it.
	 */
	private boolean m_bToggleDirNTurn = false;
	private int m_nToggleDirNTurn = 0;
	private int m_nTotalToggleCnt = 0;
	/**
	 * Alternates the direction label between the two parsed names and reposts itself 5 s ahead.
	 * Clearing the handler first collapses the extra posts that updateCurTbtCrossName adds,
	 * leaving a single pending run.
	 */
	private final Runnable mUpdateDirNTurnName = new Runnable() {
		
		@Override
		public void run() {
			
			m_bToggleDirNTurn = !m_bToggleDirNTurn;
			if ( m_DirectionTxt != null ) {
				if ( m_bToggleDirNTurn ) {
					m_DirectionTxt.setText(m_strDirName);
				}
				else {
					m_DirectionTxt.setText(m_strTurnName);
				}
			}
				
			m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
			m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
			m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);
		}
	};
	
	/**
	 * Autohide timer body. In portrait it only resets the screen anchor to 0.5 if the map was
	 * moved, and stops. In landscape with a valid GPS fix, it hides the zoom buttons when they are
	 * visible and no EV popup is open, recentering at anchor 0.725 in map-move mode; when they are
	 * hidden it shows them. Either way it then stops. Without a fix it reposts itself every 5 s
	 * until one arrives.
	 */
	private final Runnable mZoomInOutView = new Runnable() {
		@Override
		public void run() {
			if( m_bPortrait ) {
				if( m_bMapMoveMode ) {
					m_gApp.m_fScreenX = 0.5f;
				}
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
			} else {
				if( AMapPositionManager.isVaildGPS() ) {
					if( m_layoutZoomInOut.getVisibility() == View.VISIBLE ) {
						if( !m_gApp.isShowEvPopup() ) {
							Animation_ZoomInOut(false);
							if (m_bMapMoveMode) {
								m_gApp.m_fScreenX = 0.725f;
								((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
							}
						}
					} else {
						Animation_ZoomInOut(true);
					}
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				} else {
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
				}
			}
		}
	};

	private final Runnable updateBottomToggleInfo = new Runnable() {
		@Override
		public void run() {
			if( NativeNavi.nativeIsRoute() ) {
				// ON / OFF
				m_bViewAddress = !m_bViewAddress;
				if( m_bViewAddress ) {
					long timemlli = UPDATE_TIME_DIST_PERIOD;
				} else {
					long timemlli = UPDATE_ADDRESS_PERIOD;
				}
			} else {
				m_bViewAddress = true;
				long timemlli = UPDATE_TIME_DIST_PERIOD;
			}
		}
	};
	
	private void updateLayoutRouteStatus() {
		if( NativeNavi.nativeIsRoute() ) {
			((AMapMainActivity)getActivity()).mapMoveCurrnetPostion();
		}
	}

	/**
	 * Slides the zoom column in or out. Visibility changes inside the listener: VISIBLE when the
	 * slide-in starts and INVISIBLE when the slide-out ends, so the column stays drawn while it
	 * leaves. clearAnimation first cancels any slide still running in the other direction.
	 */
	private void Animation_ZoomInOut(boolean bRightIn) {
		Animation ani = null;
		if( bRightIn ) {
			ani = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
			ani.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					m_layoutZoomInOut.setVisibility(View.VISIBLE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
		} else {
			ani = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
			ani.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					m_layoutZoomInOut.setVisibility(View.INVISIBLE);
				}
			});
		}
		ani.reset();
		m_layoutZoomInOut.clearAnimation();
		m_layoutZoomInOut.startAnimation(ani);
	}
	
	private void Animation_BoomBtn(boolean bFadeIn) {
	}
	
	private void Animation_DirectName(boolean bLeftIn) {
		Animation ani = null;
		if( bLeftIn ) {
			ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
			ani.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					m_DirectionTxt.setVisibility(View.VISIBLE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
		} else {
			ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
			ani.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					m_DirectionTxt.setVisibility(View.INVISIBLE);
				}
			});
		}
		ani.reset();
		m_DirectionTxt.clearAnimation();
		m_DirectionTxt.startAnimation(ani);
	}
	private String[] m_STRINGS = {"Category", "경로 정보","모의 시작","경로 취소"};
	private boolean initInfoBoomSubMenu() {
		
		return true;
	}
	
	/**
	 * Delays auto-scaling and reapplies the whole UI state on every resume, for example after
	 * returning from the search or summary screens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
		updateUIStatus();
	}
	
	/**
	 * Reapplies state that other screens may have changed: the icons for simulation mode, a manual
	 * reroute the application has requested, the lab layout (visible only when m_nLabTest is 2),
	 * zoom-button autohide, the start and goal flags, and the 0.725 screen anchor in landscape
	 * during a route.
	 */
	@Override
	public void updateUIStatus() {
		
		// Simulation Icon 설정
		if( m_gApp.IsSimulateMode() ) {
			m_BottomMainMenu.setImageResource(R.drawable.btn_icon_close_n);
		} else {
			m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
		}
		
		if( m_gApp.IsSimulateMode() ) {
			m_SearchBtn.setImageResource(R.drawable.btn_icon_simulation_mode);
		} else {
			m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
		}
		
		// Reroute 설정
		if( m_gApp.IsManualReroute() && NativeNavi.nativeIsRoute() ) {
			((AMapMainActivity)getActivity()).ManualReRoute();
			// 출발지, 목적지 주소 표출
			((AMapMainActivity) getActivity()).ManualAddrUpdate();
			// When a popup is open it is only dismissed and the method returns here. The toast,
			// the reset of the manual-reroute flag and the rest of the refresh wait for a later
			// call.
			if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
				m_PopupWindow.dismiss();
				return;
			}
			FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
			m_gApp.setManualReroute(false);
		}
		
		if(m_gApp.getAppSettingInfo().m_nLabTest == 2 ) {
			m_SKMapLayout.setVisibility(View.VISIBLE);
		} else {
			m_SKMapLayout.setVisibility(View.INVISIBLE);
		}
		// With a valid fix and the map following the vehicle, the zoom buttons slide out and the
		// pending autohide is dropped, since nothing is left for it to hide.
		if( AMapPositionManager.isVaildGPS() && !m_bMapMoveMode ) {
			if( m_layoutZoomInOut.getVisibility() == View.VISIBLE ) {
				Animation_ZoomInOut(false);
			}
			// 이전 등록된 ZoomInOut Handler Runnable thread 종료
			m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
			m_ZoomInOutHandler.removeCallbacksAndMessages(null);
		}
		
		((AMapMainActivity)getActivity()).DrawStartNGoalFlag();
		
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int nWidth = display.getWidth();
		int nHeight = display.getHeight();

		boolean bPortrait = true;
		if( nWidth > nHeight ) {
			bPortrait = false;
		}
		// Orientation again comes from the display size. Only landscape during a route moves the
		// anchor, and only when it differs, so the map centre is not updated needlessly.
		if( !bPortrait && NativeNavi.nativeIsRoute() ) {
			if (m_gApp.m_fScreenX != 0.725f) {
				m_gApp.m_fScreenX = 0.725f;
				((AMapMainActivity) getActivity()).mapCenterUpdate();
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * CloseNavi unregisters the receiver from onCreate, clears the timers and joins the address
	 * worker, blocking the main thread until the worker leaves its loop.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		CloseNavi();
	}
	
	private boolean bFinish = false;
	/**
	 * Handles menu actions broadcast by name: reroute only when a route exists, route cancel
	 * behind a confirmation dialog, and a simulation toggle (start at speed 120, or return to real
	 * guidance) only when a route exists. MENU_ROUTEOPTION is received and ignored.
	 */
	BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ( action.equals("MENU_REROUTE") ) {
				if ( NativeNavi.nativeIsRoute() ) {
					((AMapMainActivity)getActivity()).ManualReRoute();
					// A showing popup is dismissed and the toast is skipped; the reroute itself
					// has already been requested by then.
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
						return;
					}
					FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
				}
			}
			else if ( action.equals("MENU_ROUTEOPTION") ) {
			}
			else if ( action.equals("MENU_ROUTECANCEL") ) {
				new SweetAlertDialog(getActivity(), 3)
				.setTitleText(getResources().getString(R.string.string_routeguidance))
				.setContentText(getResources().getString(R.string.string_routeguidance_exit))
				.setCancelText(getResources().getString(R.string.string_no))
				.setConfirmText(getResources().getString(R.string.string_yes))
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					sDialog.dismiss();
				}
			})
			.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					updateRouteCancel(true);
					sDialog.dismiss();
				}
			}).show();
				
			}
			else if ( action.equals("MENU_ROUTESIMUL") ) {
				if ( NativeNavi.nativeIsRoute() ) {
					if ( m_gApp.IsSimulateMode() ) {
						m_gApp.setSimulateMode(false);
						NativeNavi.nativeStopSimulation();
						NativeNavi.nativeStartRouteGuidance();
						if ( m_bMapMoveMode ) {
							((AMapMainActivity)getActivity()).mapMoveCurrnetPostion();
						}
					}
					else {
						m_gApp.setSimulateMode(true);
						NativeNavi.nativeSetSimulationSpeed(120);
						NativeNavi.nativeStartSimulation();
						if ( m_bMapMoveMode ) {
							((AMapMainActivity)getActivity()).mapMoveCurrnetPostion();
						}
					}
				}
			
			}
			else if ( action.equals("MENU_ROUTESIMUL_CANCEL") ) {
				if( m_gApp.IsSimulateMode() ){
					m_gApp.setSimulateMode(false);
					NativeNavi.nativeStopSimulation();
					NativeNavi.nativeStartRouteGuidance();
					if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
						m_PopupWindow.dismiss();
						return;
					}
				}
			}
		}
	};
	
	/**
	 * Only results from MAIN_MENU_RESULT or ALL_SEARCH_RESULT requests are handled. The result
	 * code then selects reroute, confirmed route cancel, simulation toggle or simulation stop, the
	 * same actions the broadcast receiver performs.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if( requestCode != AMapDataTransferCode.MAIN_MENU_RESULT && requestCode != AMapDataTransferCode.ALL_SEARCH_RESULT ) {
			return;
		}
		switch(resultCode) {
		case AMapDataTransferCode.MAIN_MENU_RESULT_REROUTE:
			if( NativeNavi.nativeIsRoute() ) {
				((AMapMainActivity)getActivity()).ManualReRoute();
				if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
					m_PopupWindow.dismiss();
					return;
				}
				FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
				
			}
			break;
		case AMapDataTransferCode.MAIN_MENU_RESULT_ROUTE_CANCEL:
			new SweetAlertDialog(getActivity(), 3)
			.setTitleText(getResources().getString(R.string.string_routeguidance))
			.setContentText(getResources().getString(R.string.string_routeguidance_exit))
			.setCancelText(getResources().getString(R.string.string_no))
			.setConfirmText(getResources().getString(R.string.string_yes))
			.showCancelButton(true)
			.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismiss();
			}
		    })
		    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				updateRouteCancel(true);
				sDialog.dismiss();
			}
		}).show();
			break;
		case AMapDataTransferCode.MAIN_MENU_RESULT_SIMUL_START:
			if( NativeNavi.nativeIsRoute() ) {
				if( m_gApp.IsSimulateMode() ){
					m_gApp.setSimulateMode(false);
					NativeNavi.nativeStopSimulation();
					NativeNavi.nativeStartRouteGuidance();
					if (m_bMapMoveMode) {
						((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
					}
				} else {
					m_gApp.setSimulateMode(true);
					NativeNavi.nativeSetSimulationSpeed(120);
					NativeNavi.nativeStartSimulation();
					if (m_bMapMoveMode) {
						((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
					}
				}
			}
			break;
		case AMapDataTransferCode.MAIN_MENU_RESULT_SIMUL_STOP:
			if( m_gApp.IsSimulateMode() ){
				m_gApp.setSimulateMode(false);
				NativeNavi.nativeStopSimulation();
				NativeNavi.nativeStartRouteGuidance();
				if( m_PopupWindow != null && m_PopupWindow.isShowing() ) {
					m_PopupWindow.dismiss();
					return;
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Slides the main turn layout in over 1 s. Setting VISIBLE first makes isShown() true during
	 * the animation when the parents are visible, so enableTBT does not start it twice. The
	 * next-turn panel is hidden when the slide starts and, if requested, slid in when it ends,
	 * with the anchor set to 0.725 during a route. Only then does
	 * m_bMainTbtLayoutFinishedAnimation become true.
	 */
	private void animateMainTbtLayoutEnable(View view, boolean bViewNextTbtLayout) {
		view.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_in);
		animation.setDuration(1000);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				m_bMainTbtLayoutFinishedAnimation = false;
				m_layoutNextTbt.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				if ( bViewNextTbtLayout ) {
					animateSubupdownIn(m_layoutNextTbt);
					m_layoutNextTbt.setVisibility(View.VISIBLE);
					if ( NativeNavi.nativeIsRoute() ) {
						m_gApp.m_fScreenX = 0.725f;
					}
				}
				m_bMainTbtLayoutFinishedAnimation = true;
			}
		});
		view.setAnimation(animation);
		view.animate();
		animation.start();
	}
	
	/**
	 * Hides the view at once and plays the top-out slide over 1 s. When the slide ends, the
	 * activity updates its fragment and the finished flag is cleared.
	 */
	private void animateMainTbtLayoutDisable(View view) {
		view.setVisibility(View.INVISIBLE);
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_out);
		animation.setDuration(1000);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				((AMapMainActivity)getActivity()).UpdateAMapFragment();
				m_bMainTbtLayoutFinishedAnimation = false;
			}
		});
		view.setAnimation(animation);
		view.animate();
		animation.start();
	}
	
	/**
	 * Shows the next-turn panel with a 1 s slide. As the slide starts, drawAndoNDistNScale(false)
	 * moves the camera rows beside the info layout and the map scale to (0.45, 0.175).
	 */
	private void animateSubupdownIn(View view) {
		view.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.sub_updown_in);
		animation.setDuration(1000);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				drawAndoNDistNScale(false);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		view.setAnimation(animation);
		view.animate();
		animation.start();
	}
	
	/**
	 * Hides the next-turn panel with a 1 s slide. When the slide ends, bRouteCancel chains the
	 * main layout's exit so the two leave in sequence, and drawAndoNDistNScale(true) moves the
	 * camera rows back under the turn layout.
	 */
	private void animateSubupdownOut(View view, boolean bRouteCancel) {
		view.setVisibility(View.INVISIBLE);
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.sub_updown_out);
		animation.setDuration(1000);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				if ( bRouteCancel ) {
					animateMainTbtLayoutDisable(m_layoutAndo);
				}
				drawAndoNDistNScale(true);
			}
		});
		view.setAnimation(animation);
		view.animate();
		animation.start();
	}
	
	private void animateFadeIn(View view) {
		view.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
		animation.setDuration(1000);
		view.setAnimation(animation);
		view.animate();
		animation.start();
	}
	
	private void animateFadeOut(View view) {
		view.setVisibility(View.INVISIBLE);
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out);
		animation.setDuration(1000);
		view.setAnimation(animation);
		view.animate();
		animation.start();
	}

	private void animateUpDownIn(View view) {
		view.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_down_in);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				m_bToggleDirNTurn = !m_bToggleDirNTurn;
				if ( m_bToggleDirNTurn ) {
					m_DirectionTxt.setText(m_strDirName);
				}
				else {
					m_DirectionTxt.setText(m_strTurnName);
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		view.setAnimation(animation);
		view.animate();
		animation.start();
	}
	private void animateUpDownOut(View view) {
		view.setVisibility(View.INVISIBLE);
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_down_out);
		animation.setDuration(1000);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		view.setAnimation(animation);
		view.animate();
		animation.start();
	}
	
	/**
	 * Orientation as last decided by onCreateView or onConfigurationChanged; mZoomInOutView reads
	 * it to choose its portrait or landscape behaviour.
	 */
	private boolean m_bPortrait = false;
	/**
	 * Refreshes the UI and then, unless a POI position is being viewed, applies the new
	 * orientation. Landscape sets anchor 0.725 during a route, marks landscape, recenters and puts
	 * the scale at (0.45, 0.175). Portrait sets anchor 0.5 during a route, marks portrait and puts
	 * the scale at (0.025, 0.1) without recentering.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		((AMapMainActivity)getActivity()).onAutoScaleDelay(true);
		updateUIStatus();
		if( m_gApp.m_bViewPoiPosition ) {
			return;
		}
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			if( NativeNavi.nativeIsRoute() ) {
				m_gApp.m_fScreenX = 0.725f;
			}
			m_bPortrait = false;
			((AMapMainActivity)getActivity()).mapMoveCurrnetPostion();
			NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.45f, 0.175f);
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			if( NativeNavi.nativeIsRoute() ) {
				m_gApp.m_fScreenX = 0.5f;
			}
			m_bPortrait = true;
			NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.1f);
			break;
		default:
			break;
		}
	}
	
	/**
	 * In simulation, back stops it and always opens the plain summary screen, without the EV
	 * variants the bottom button may choose. During real guidance it asks before cancelling the
	 * route; with neither, back does nothing here.
	 */
	@Override
	public void doBack() {
		if( m_gApp.IsSimulateMode() ){
				m_gApp.setSimulateMode(false);
				NativeNavi.nativeStopSimulation();
				ANaviApplication.m_bNewRouteSummary = false;
				Intent intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryActivity.class);
				startActivityForResult(intentSearchkeyword, AMapDataTransferCode.MAIN_SUMMARY_RESULT);
				getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
		} else if( NativeNavi.nativeIsRoute() ){
			new SweetAlertDialog(getActivity(), 3)
				.setTitleText(getResources().getString(R.string.string_routeguidance))
				.setContentText(getResources().getString(R.string.string_routeguidance_exit))
				.setCancelText(getResources().getString(R.string.string_no))
				.setConfirmText(getResources().getString(R.string.string_yes))
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					sDialog.dismiss();
				}
			})
			.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					updateRouteCancel(true);
					sDialog.dismiss();
				}
			}).show();
		}
	}

	/**
	 * Shows the main turn layout only when it is not already shown, and hides it only when it is
	 * shown, by running the panel's exit chained to the main layout's; calls that match the
	 * current state do nothing.
	 */
	@Override
	public void enableTBT(boolean bEnable, boolean bViewNextTbt) {
		if ( bEnable && !m_layoutAndo.isShown() ) {
			animateMainTbtLayoutEnable(m_layoutAndo, bViewNextTbt);
		}
		else if ( !bEnable && m_layoutAndo.isShown() ) {
			animateSubupdownOut(m_layoutNextTbt, true);
		}
	}
	
	/**
	 * Stores the mode at once, then applies the view changes on the UI thread through a
	 * short-lived thread. Entering move mode clears the address and shows the current-position
	 * button. Once the main layout has finished animating, it also slides out the next-turn panel
	 * and, outside two-touch mode during a route, animates the centre to x 0.5. The autohide timer
	 * then restarts. Leaving move mode hides the button and slides the panel back, restoring
	 * anchor 0.725 during a route.
	 */
	@Override
	public void enableMapMoveMode(final boolean bIsMapMoveMode) {
		m_bMapMoveMode = bIsMapMoveMode;
		// The flag is stored even before the views exist; only the view updates are skipped.
		if( m_CurPos == null ) {
			return;
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if ( bIsMapMoveMode ) {
							m_AddressTxt.setText("");
							m_CurPos.setEnabled(true);
							m_CurPos.setVisibility(View.VISIBLE);
							if ( m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation && m_layoutNextTbt.getVisibility() == View.VISIBLE ) {
								animateSubupdownOut(m_layoutNextTbt, false);
								m_layoutNextTbt.setVisibility(View.INVISIBLE);
								if ( !m_gApp.m_bTwoTouchMode ) {
									if( NativeNavi.nativeIsRoute() ) {
										m_gApp.m_fScreenX = 0.5f;
										viewModeAni.setCenter(m_gApp.m_fScreenX,0.5f,2);
										mMapAni.setAnimationInfo(m_gApp.m_MapHandle, viewModeAni);
										((AMapMainActivity) getActivity()).movePostion(viewModeAni);
									}
								}
							}
							m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
							m_ZoomInOutHandler.removeCallbacksAndMessages(null);
							m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
						} else {
							if ( m_CurPos == null )
								return;
							if ( m_CurPos.getVisibility() == View.VISIBLE ) {
								m_CurPos.setVisibility(View.INVISIBLE);
							}
							m_CurPos.setEnabled(true);
							if ( m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation && m_layoutNextTbt.getVisibility() == View.INVISIBLE ) {
								animateSubupdownIn(m_layoutNextTbt);
								m_layoutNextTbt.setVisibility(View.VISIBLE);
								if ( NativeNavi.nativeIsRoute() ) {
									m_gApp.m_fScreenX = 0.725f;
								}
							}
						}
					}
				});
			}
		}).start();
	}

	public boolean isShowBoomMenu() {
		return false;
	}

	/**
	 * Needs a link with a voice node and a waypoint; its tag-stripped text goes to
	 * updateCurTbtCrossName for parsing.
	 */
	@Override
	public void updateStringLink(SERVICE_LINK svcLink, int nServiceLinkRemainderDist) {
	
		if( svcLink == null || svcLink.voiceNode == null ) {
			return;
		}
		if( svcLink.wpGP == null || svcLink.voiceNode == null ) {
			return;
		}
		updateCurTbtCrossName(m_gApp.RemoveHTMLTag(svcLink.slinkInfo.szStringText));
	}

	/**
	 * North-up (mode 1) always shows the fixed north image. Bird view (0) and any other mode pick
	 * an image for the angle from the resource manager, each with its own background. An angle
	 * below 0 or from 365 up returns after the background change, keeping the previous image.
	 */
	@Override
	public void updateCompass(int nAngle) {
		
		if( m_gApp == null ) {
			return;
		}
		if (m_gApp.m_nCurMapMode == 1) {
			if (m_CommpassLayout != null) 
				m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
				
			if (m_MapModeBtn != null)
				m_MapModeBtn.setBackgroundResource(R.drawable.compass_north);
		} else if (m_gApp.m_nCurMapMode == 0) {
			if (m_CommpassLayout != null) 
				m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_b_navy);
				
			if ( nAngle >= 365 || nAngle < 0 ) 
				return;
				
			if (m_MapModeBtn != null)
				m_MapModeBtn.setBackgroundResource(AMapResouceManager.getBirdViewCompassImageRes(nAngle));
		} else {
			if (m_CommpassLayout != null) 
				m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
			
			if ( nAngle >= 365 || nAngle < 0 ) 
				return;
				
			if (m_MapModeBtn != null)
				m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nAngle));
		}
	}

	private void updateDistManual(int nDist, int nCurTurnDist) {
		
	}
	
	/**
	 * A reset sets the index to -1 first, so the same index still counts as changed. On a change,
	 * a new thread only sends an empty message to handler, which rebuilds the list on the main
	 * thread from m_nCurIdx.
	 */
	@Override
	public void updateServiceLinkIdx(int nIdx, boolean bReset) {
		
		if( bReset )
			m_nCurIdx = -1;
		if ( m_nCurIdx != nIdx) {
			m_nCurIdx = nIdx;
			new Thread(){
				@Override
				public void run()
				{
					Message msg = handler.obtainMessage();
					handler.sendMessage(msg);
				}
			}.start();
		}
	}
	
	/**
	 * Main-thread list refresh: refills m_NextTbtList from m_nCurIdx onward, notifies the adapter
	 * and scrolls to the first row after 10 ms.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if( m_NextTbtList != null ) {
				m_NextTbtList.clear();			
				m_NextTbtList.addAll(GetRpResults(m_nCurIdx));
				m_NextListAdapter.notifyDataSetChanged();
				timerDelayRunForScroll(10, 0);
			}
		}	
    };
	
	@Override
	public void updateNextTbt(int nType, int nDist, int nCurTurnDist) {
	}
	
	/**
	 * Sets the turn icon, shows or hides the next-turn panel unless the map is being moved, and
	 * writes the turn distance. Showing the panel needs the main layout visible with its slide
	 * finished. The distance follows updateTotalRemainDist's rules, so 12,345 m reads "12.3 km"
	 * here but "12 km" in list rows.
	 */
	@Override
	public void updateCurTbt(int nType, int nDist) {
		
		// 시작시 첫번째 턴바이턴 표출 정보
		m_FirstTbtImg.setImageResource(AMapResouceManager.getCurTbtImageRes(nType));
		
		// 턴 코드가 50일 경우 다음 TBT 레이아웃을 숨긴다
		if ( !m_bMapMoveMode ) {
			if ( nType == 50 ) {
				if ( m_layoutNextTbt.getVisibility() == View.VISIBLE ) {
					animateSubupdownOut(m_layoutNextTbt, false);
					m_layoutNextTbt.setVisibility(View.INVISIBLE);
				}
			}
			else {
				if ( m_layoutNextTbt.getVisibility() == View.INVISIBLE && m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation ) {
					animateSubupdownIn(m_layoutNextTbt);
					m_layoutNextTbt.setVisibility(View.VISIBLE);
				}
			}
		}
		
		// Distance Setting
		if ( m_gApp.getAppSettingInfo().m_nDistUnit == 0 ) {
			// KM
			if ( nDist >= 1000 ) {
				float km = nDist / 1000.0f;
				
				if ( km >= 100 ) {
					m_FirstTbtDist.setText(String.format("%d km", (int)km ));
				}
				else if ( km >= 10 ) {
					m_FirstTbtDist.setText(String.format("%.1f km", nDist / 1000.0f ));
				}
				else {
					m_FirstTbtDist.setText(String.format("%.1f km", nDist / 1000.0f ));
				}
			}
			else {
				if ( nDist <= 0 ) {
					nDist = 0;
				}
				if( nDist >= 10 ) {
					nDist = nDist - (nDist%10);	//(distance/10) * 10
					m_FirstTbtDist.setText(String.format("%d m", nDist));
				}
				else {
					m_FirstTbtDist.setText(String.format("%d m", nDist));
				}
			}
		}
		else {
			// Mile
			if ( nDist >= 300 ) {
				float km = nDist / 1000.0f;
				
				if ( km >= 100 ) {
					m_FirstTbtDist.setText(String.format("%d mi", (int)(km * 0.6214f)));
				}
				else if ( km >= 10 ) {
					m_FirstTbtDist.setText(String.format("%.1f mi", km * 0.6214f));
				}
				else {
					m_FirstTbtDist.setText(String.format("%.2f mi", km * 0.6214f ));
				}
			}
			else {
				if ( nDist <= 0 ) {
					nDist = 0;
				}
				if( nDist >= 10 ) {
					nDist = nDist - (nDist%10);	//(distance/10) * 10
					m_FirstTbtDist.setText(String.format("%d ft", (int)(nDist * 3.28084f)));
				}
				else {
					m_FirstTbtDist.setText(String.format("%d ft", (int)(nDist * 3.28084f)));
				}
			}
		}
	}

	/**
	 * Splits on the literal '|' (the regex [|]). The first part becomes the direction name and
	 * also the turn name, unless a second part replaces the turn name; parts beyond two are
	 * ignored. "North|Left" gives direction "North" and turn "Left", while "North" gives "North"
	 * for both. The raw text is shown only while the label is empty, and then the 5 s alternation
	 * is posted.
	 */
	@Override
	public void updateCurTbtCrossName(String strCrossName) {
		if( strCrossName != null ) {
			AMapLog.e("AMAP", "@@@ crossName : " + strCrossName );
			String[] arr;
			String strDivision = "[|]";
			boolean bKor = true;
			switch(m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
			case 0:
				break;
			case 1:
				bKor = false;
				break;
			default:
				bKor = false;
				break;
			}
			arr = strCrossName.split(strDivision);
			if( arr.length > 0 ) {
				m_strDirName = "";
				m_strTurnName = "";
				for(int i=0;i<arr.length;i++) {
					switch(i) {
					case 0:
						m_strDirName = arr[0];
						m_strTurnName = arr[0];
						break;
					case 1:
						m_strTurnName = arr[1];
						break;
					default:
						break;
					}
				}
				
				if( m_DirectionTxt.getText().length() < 1 ) {
					m_DirectionTxt.setText( strCrossName );
				}
				m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);
				
				AMapLog.e("AMAP", "@@@ m_strDirName : " + m_strDirName);
				AMapLog.e("AMAP", "@@@ m_strTurnName : " + m_strTurnName);
			}
			else {
				// Text made only of '|' characters splits into no parts, because split drops
				// trailing empty strings. In that case the raw text is shown and the alternation
				// stops.
				m_strDirName = "";
				m_strTurnName = "";
				m_DirectionTxt.setText( strCrossName );
				m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
				m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
			}
		}
	}

	@Override
	public void updateFPSText(String strFPS) {
	}

	/**
	 * updateSDIService reads this text back with Integer.parseInt when comparing the speed against
	 * the limit.
	 */
	@Override
	public void updateCurSpeed(String strSpeed) {
		if( strSpeed != null && m_CurSpeed != null )
        {
			m_CurSpeed.setText(strSpeed);
        }
	}
	
	/**
	 * In map-move mode the address is blanked and the name ignored. Otherwise a name of at least
	 * two characters is shown only while the fragment is visible, and the tag-stripped text also
	 * updates the notification with " 주행 중" appended.
	 */
	@Override
	public void updateCurDongName(String strDongName) {
		if ( m_bMapMoveMode ) {
			m_AddressTxt.setText("");
			return;
		}
		if( strDongName != null && strDongName.isEmpty() == false && strDongName.length() > 1 && isVisible() && m_gApp != null ) {
			String noHtml = m_gApp.RemoveHTMLTag(strDongName);
			m_AddressTxt.setText(noHtml);
			m_gApp.getNotiHandler().FatosNotiTextUpdate(noHtml + " 주행 중");
		}
	}
	
	
	public String getCurDongName() {
		return m_AddressTxt.getText().toString();
	}

	/**
	 * Last values from updateTimeNDist, kept so the time-mode toggle can redraw without waiting
	 * for the engine.
	 */
	private int m_nSecTimeTemp = 0;
	private int m_nTotalDistTemp = 0;
	
	/**
	 * Redraws from the last values cached by updateTimeNDist, used when the arrival/remaining
	 * setting is toggled between engine updates.
	 */
	private void updateTimeNDistManual(int distance, int secTime) {

		String strTotalRemainTime = updateTotalRemainTime(secTime);
		String strTotalRemainDist = updateTotalRemainDist(distance); 
		m_ReminTime.setText(strTotalRemainTime);
		m_ReminDist.setText(strTotalRemainDist);
	}
	
	/**
	 * Caches the raw values for updateTimeNDistManual, then formats and shows them.
	 */
	@Override
	public void updateTimeNDist(int distance, int secTime) {

		m_nSecTimeTemp = secTime;
		m_nTotalDistTemp = distance;
		
		String strTotalRemainTime = updateTotalRemainTime(secTime);
		String strTotalRemainDist = updateTotalRemainDist(distance);
		m_ReminTime.setText(strTotalRemainTime);
		m_ReminDist.setText(strTotalRemainDist);
	}
	
	/**
	 * Destination for which the total route distance was last reset. Both start at -180, so the
	 * first call for any destination not at that value takes the reset branch.
	 */
	private double m_fCurDestLatY = -180;
	private double m_fCurDestLonX = -180;
	/**
	 * Keeps one total per destination. A new destination resets m_nTotalRouteDist to nTotalDist;
	 * for the same destination the total only grows, so a shorter later total cannot lower it.
	 * Progress is 100 minus the remaining share in percent, and 0 while either value is 0; 3,000 m
	 * left of 12,000 m gives 100 − 25 = 75.
	 */
	@Override
	public void updateDistProgress(int nRemainDist, int nTotalDist ) {
		
		if( m_fCurDestLatY == AMapPositionManager.getDestLatY() && m_fCurDestLonX == AMapPositionManager.getDestLongX() ) {
			// 전체 이동해야할 거리가 처음값 보다 큰 경우에만 Update
			if( ANaviApplication.m_nTotalRouteDist < nTotalDist ) {
				ANaviApplication.m_nTotalRouteDist = nTotalDist;
			}
		} else {
			ANaviApplication.m_nTotalRouteDist = nTotalDist;
			m_fCurDestLatY = AMapPositionManager.getDestLatY();
			m_fCurDestLonX = AMapPositionManager.getDestLongX();
		}
		int nProgress = 0;
		if( (ANaviApplication.m_nTotalRouteDist != 0) && (nRemainDist != 0) ) {
			// From 10,000,000 m up, both values are divided by 1000 first, which keeps the × 100
			// product well below int overflow (overflow starts above 21,474,836 m). For example,
			// 15,000,000 left of 20,000,000 gives 100 − 15,000 × 100 / 20,000 = 25.
			if( nRemainDist >= 10000000 ) {
				int nTotalDist1 = ANaviApplication.m_nTotalRouteDist/1000;
				int nRemainDist1 = nRemainDist/1000;
				nProgress = 100 - (nRemainDist1*100/nTotalDist1);
			} else {
				nProgress = 100 - (nRemainDist*100/ANaviApplication.m_nTotalRouteDist);
			}
		}
		
		// Trip saving is armed once more than 1000 m of the total has been covered outside
		// simulation; updateRouteCancel checks this flag before saving the trip.
		if( ANaviApplication.m_bSaveTripInfoProgress == false && m_gApp.IsSimulateMode() == false && (ANaviApplication.m_nTotalRouteDist-nRemainDist) > 1000 ) {
			ANaviApplication.m_bSaveTripInfoProgress = true;
		}
		m_RouteProgressBar.setProgress(nProgress);
		m_RouteProgressBar.setProgressTextSize(0F);
	}

	/**
	 * Formats the remaining distance label. It uses the same rules as the list formatter, except
	 * that 10 to 100 km keeps one decimal, so 45,678 m reads "45.7 km". Under 1 km values are
	 * floored to tens of metres, and the imperial branch switches to miles from 300 m.
	 */
	@Override
	public String updateTotalRemainDist(int distance) {
		String strResult = "";
		
		// Distance Setting
		if ( m_gApp.getAppSettingInfo().m_nDistUnit == 0 ) {
			// KM
			if ( distance >= 1000 ) {
				float km = distance / 1000.0f;
				
				if ( km >= 100 ) {
					strResult = String.format("%d km", (int)km);
				}
				else if ( km >= 10 ) {
					strResult = String.format("%.1f km", distance / 1000.0f );
				}
				else {
					strResult = String.format("%.1f km", distance / 1000.0f );
				}
			}
			else {
				if ( distance <= 0 ) {
					distance = 0;
				}
				if( distance >= 10 ) {
					distance = distance - (distance%10);	//(distance/10) * 10
					strResult = String.format("%d m", distance);
				}
				else {
					strResult = String.format("%d m", distance);
				}
			}
		}
		else {
			// Mile
			if ( distance >= 300 ) {
				float km = distance / 1000.0f;
				
				if ( km >= 100 ) {
					strResult = String.format("%d mi", (int)(km * 0.6214f));
				}
				else if ( km >= 10 ) {
					strResult = String.format("%.1f mi", km * 0.6214f);
				}
				else {
					strResult = String.format("%.2f mi", km * 0.6214f );
				}
			}
			else {
				if ( distance <= 0 ) {
					distance = 0;
				}
				if( distance >= 10 ) {
					distance = distance - (distance%10);	//(distance/10) * 10
					strResult = String.format("%d ft", (int)(distance * 3.28084f));
				}
				else {
					strResult = String.format("%d ft", (int)(distance * 3.28084f));
				}
			}
		}
		
		return strResult;
	}

	/**
	 * Times under 60 s are raised to 60, so the label never shows zero. Arrival mode adds the
	 * seconds to now and prints lower-case US 12-hour time. Remaining mode prints minutes under an
	 * hour, then hours with minutes: 45 s → "01min", 3,725 s → 62 min → "01h 02m", and 7,200 s →
	 * "02hour".
	 */
	@Override
	public String updateTotalRemainTime(int secTime) {
		String strResult = "";
		// min => sec
		
		// Arrival Time Setting
		Calendar now = Calendar.getInstance();
		
		if ( secTime < 60 ) {
			secTime = 60;
		}
		if ( m_gApp.getAppSettingInfo().m_bArriveTime ) {
            Calendar arriveCal = (Calendar) now.clone();
		
            arriveCal.add(Calendar.SECOND, secTime);
			
			String strTemp;
			DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en","us"));
	        strTemp = outputFormat.format(arriveCal.getTime());
	        strResult = strTemp.replace("AM", "am").replace("PM", "pm");	
		} else {
			
			int minutes = 0;
			minutes = secTime/60; 
			
			if(60 > minutes) {
				strResult = String.format("%02dmin", minutes);
			} else {
				int hour = minutes/60;
				int extraMin = minutes%60;
				if(extraMin == 0)
					strResult = String.format("%02dhour", hour);
				else
					strResult = String.format("%02dh %02dm", hour, extraMin);
			}
		}

		return strResult;
	}

	@Override
	public void updatePickerInfo(String strID, int nLong, int nLat) {
	}
	
	/**
	 * Creates the address lookup helper, then starts the worker thread that onCreateView has set
	 * in the field.
	 */
	public synchronized void startLocationNameUpdateThread() {
		if( m_SearchUtil == null ) {
			m_SearchUtil = new AMapGoogleSearchUtil(getContext());
		}
		mLocationNameUpdateThread.start();
	}
	
	/**
	 * Closes the worker's queue; the run loop keeps going only while mUpdateList.isExit() is
	 * false.
	 */
	public synchronized void endLocationNameUpdateThread() {
		mLocationNameUpdateThread.closeThread();
	}
	
	/**
	 * Closes the queue, then joins the worker, retrying after any exception such as an interrupt
	 * until the join returns. Only then is the field cleared under the thread class's lock.
	 */
	private void stopLocationNameUpdateThread() {
		endLocationNameUpdateThread();
		
		boolean retry = true;
		while( retry ) {
			try {
				mLocationNameUpdateThread.join();
				retry = false;
			} catch (Exception e) 
			{
				// we will try it again and again...
			}
		}
		
		synchronized( LocationNameUpdateThread.class ) {
			if( mLocationNameUpdateThread != null ) {
				mLocationNameUpdateThread = null;
			}
		}
	}
	
	/**
	 * Teardown for onDestroy: unregisters the receiver from onCreate, cancels the notification,
	 * clears both timer handlers, then stops and joins the address worker.
	 */
	private void CloseNavi() {
		
	    getActivity().unregisterReceiver(quickMenuFinishReceiver);
	    m_gApp.getNotiHandler().FatosNotiCancel();
		m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
		m_ZoomInOutHandler.removeCallbacksAndMessages(null);
		m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
		m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
		
		stopLocationNameUpdateThread();
	}
	
	// 현재 위치 이름 가져오는 Thread
	class LocationNameUpdateThread extends Thread {
		/**
		 * Address worker that pops text commands from its queue: "xy,lat,lon" asks for an address,
		 * and "dong,name" carries a result. Each 1 s wait that ends without a command runs a
		 * distance check on the UI thread. That check queues an "xy" request the first time, and
		 * afterwards only when the vehicle is more than 1000 m from the last requested point.
		 * mIsRun is true while run is inside its loop.
		 */
		private boolean mIsRun =  false;
		/**
		 * Queue shared by this thread and the UI-thread runnables; both sides push, and only run
		 * pops.
		 */
		private ThreadSafeList<String> mUpdateList = new ThreadSafeList<String>(-1);
		/**
		 * Coordinates of the last processed "xy" request, which calcDistUpdate uses as its
		 * reference point; both stay 0.0 until the first request is handled.
		 */
		private double fLatY = 0.0;
		private double longitude = 0.0;
		
		public boolean isRunning() {
			return mIsRun;
		}
		
		public void closeThread() {
			mUpdateList.close();
		}
		
		/**
		 * Great-circle distance in metres by the spherical law of cosines: the central angle in
		 * degrees × 60 nautical miles per degree × 1.1515 miles per nautical mile × 1.609344 km
		 * per mile × 1000. One degree of latitude along a meridian gives 60 × 1.1515 × 1.609344 ×
		 * 1000 ≈ 111,189 m.
		 */
		public double calDistance(double lat1, double lon1, double lat2, double lon2){ 

			double theta = lon1 - lon2;
			double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) 
			              + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));

			// For identical points, rounding can push the cosine just above 1, which makes acos
			// return NaN. NaN > 1000.0 is false, so no request is queued.
			dist = Math.acos(dist);
			dist = rad2deg(dist);
			dist = dist * 60 * 1.1515;

			dist = dist * 1.609344 * 1000.0;
			
			return dist;
		}

        // This function converts decimal degrees to radians 
        private double deg2rad(double deg) { 
          return (deg * Math.PI / 180.0); 
        }

        // This function converts radians to decimal degrees 
        private double rad2deg(double rad) { 
          return (rad * 180 / Math.PI); 
        }
        
        /**
         * Copies the reference point into a Runnable that runs on the UI thread. That Runnable
         * reads the current position there and queues an "xy" request when no request has been
         * handled yet or the distance exceeds 1000 m.
         */
        private void calcDistUpdate() {
        	
        	class ParamRunable implements Runnable 
        	{
                public double latitude = 0.0;
                public double longitude = 0.0;
                @Override
                public void run()
                {
                	// A zero latitude or longitude counts as no reference yet, so the current
                	// position is requested unconditionally.
                	if ( latitude != 0.0 && longitude != 0.0 ) {	
	                	double dist = calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
	                	if( dist > 1000.0 ) {
	                		// 1Km이상 떨어졌을 경우 주소 조회 요청
	                		latitude = AMapPositionManager.getCurrentLatY();
	                		longitude = AMapPositionManager.getCurrentLonX();
	                		
	                		// String concatenation uses Double.toString, which always writes '.'
	                		// as the decimal point, so split(",") in run yields exactly three
	                		// tokens that parseDouble reads back.
	                		String strUpdate = "xy," + latitude + "," + longitude;
	                		mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
	                	}
                    }
                	else {
                		latitude = AMapPositionManager.getCurrentLatY();
                		longitude = AMapPositionManager.getCurrentLonX();
                		
                		String strUpdate = "xy," + latitude + "," + longitude;
                		mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                	}
                }
        	}
        	
        	ParamRunable paramRun = new ParamRunable();
        	paramRun.latitude   = fLatY;
        	paramRun.longitude  = longitude;
        	getActivity().runOnUiThread( paramRun );
        }
        
        /**
         * Passes the name to the UI thread, where updateCurDongName runs only for a non-empty name
         * that differs from the current address text.
         */
        private void updateDongName(String strNewDongName) {
        	class ParamRunable implements Runnable 
        	{
                public String mStrDongName = null;
                
                @Override
                public void run()
                {
                	String strCurrentDong = m_AddressTxt.getText().toString();
                	if( mStrDongName != null && strCurrentDong != null && mStrDongName.isEmpty() == false && mStrDongName.equals("") == false ) {
                		if( strCurrentDong.equals(mStrDongName) == false ) {
                			updateCurDongName(mStrDongName);
                		}
                    }
                }
        	}
        	
        	ParamRunable paramRun = new ParamRunable();
        	paramRun.mStrDongName = strNewDongName;
        	getActivity().runOnUiThread( paramRun );
        }
		
		/**
		 * Loop: wait up to 1 s for a command. On a timeout, run the distance check. On "xy", look
		 * up the address on this thread and queue a non-empty result as "dong". On "dong", forward
		 * the name. An interrupt during the wait is ignored, and the loop repeats until the queue
		 * reports exit.
		 */
		@Override
		public void run() {
			
			mIsRun = true;
			do {
				try {
					String strUpdateText = mUpdateList.pop_front_timeout(1000, TimeUnit.MILLISECONDS);
					if( strUpdateText == null ) {
						// TimeOut Call Dist Update
						calcDistUpdate();
						continue;
					}
					// A dong name is taken whole from the text after its prefix, so commas
					// inside it are kept.
					String tokens[] = strUpdateText.split(",");
					if( tokens[0].equals("xy") ) {
						fLatY  = Double.parseDouble(tokens[1]);
						longitude = Double.parseDouble(tokens[2]);
						
						// The lookup runs here, off the UI thread; its result goes back through
						// the same queue instead of being posted directly.
						String strDong = m_SearchUtil.getAddress(fLatY, longitude);
						if( strDong != null && (strDong.isEmpty() == false || strDong.length() != 0) ) {
							String strUpdate = "dong," + strDong;
							mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
						}
					} else if( tokens[0].equals("dong") ) {
						updateDongName(strUpdateText.substring(tokens[0].length() + 1));
					}
					
				} catch (InterruptedException e) {
				}
			} while( mUpdateList.isExit() == false );
			
			mIsRun = false;
		}
	}

	/**
	 * Stores the current destination as the last route through the application: its coordinates as
	 * strings, names, address, business names and phone. The search button calls this when it
	 * stops a simulation.
	 */
	private void SaveLastRouteData() {
		poiDataItemDetailList item_details = new poiDataItemDetailList();
		
		double glatY = AMapPositionManager.getDestLatY();
		double glonX = AMapPositionManager.getDestLongX();

		String strGoalX = ""+glonX;
		String strGoalY = ""+glatY;
		item_details.setPlusCount();
		item_details.setCoordX(strGoalX);
		item_details.setCoordY(strGoalY);
		item_details.setGoalPosName(AMapPositionManager.getGoalName());
	
		item_details.setAddrName(AMapPositionManager.getGoalAddrName());
		item_details.setLowerBizName(AMapPositionManager.getLowerBizName());
		item_details.setUpperBizName(AMapPositionManager.getUpperBizName());
		item_details.setTelNo(AMapPositionManager.getTelNo());
		m_gApp.saveLastRouteInfo(getContext(), item_details);
	}
	
	/**
	 * Shows or hides the camera widgets. Speeds are converted to mph when m_nSpeedUnit is 1 (100 →
	 * 62). The layout kind comes from SDI_ATTR_LIST[nSDIType]: kinds 1 and 2 show a limit and
	 * distance, 3 adds m_gugan_end, the average speed and the remaining time, 4 shows the image
	 * and distance, and 5 the image only. Any other kind leaves the widgets as they were.
	 */
	public void updateSDIService(boolean bDraw, int nSDIType, int nMaxSpeed, int nRemainDist
            // 구간 단속카메라: 구간 전체 거리, 평균속도, 남은 시간
            , int nGuganTotalDist, int nGuganAvgSpeed, int nGuganReminTimeSecond, String strHeight, String strWeight) {
		
		if ( m_gApp.getAppSettingInfo().m_nSpeedUnit == 1 ) {
			// Mile/h
			nMaxSpeed = (int)(nMaxSpeed * 0.6214f);
			nGuganAvgSpeed = (int)(nGuganAvgSpeed * 0.6214f);
		}
		
		if ( !bDraw ) {
			m_andolayout.setVisibility(View.INVISIBLE);
			m_andoDist.setVisibility(View.INVISIBLE);
			m_andoSpeedWarning.setVisibility(View.INVISIBLE);
		} else {
			m_andolayout.setVisibility(View.VISIBLE);
			m_andoDist.setVisibility(View.VISIBLE);
	
			switch( ANaviApplication.SDI_ATTR_LIST[nSDIType] ) {
			case 1:
				m_andocameraspeed1.setVisibility(View.VISIBLE);
				m_andocameraspeed2.setVisibility(View.INVISIBLE);
				m_gugan_end.setVisibility(View.INVISIBLE);

				m_CameraSpeed1.setText(String.valueOf(nMaxSpeed));
				
				m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));
				
				m_imgCamera.setVisibility(View.VISIBLE);
				m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
				m_imgGuganCamera.setVisibility(View.INVISIBLE);
				
				// ~ 600M, 제한속도 초과시 속도위반 경고 표출 
				if(Integer.parseInt(m_CurSpeed.getText().toString())>nMaxSpeed&&m_gApp.IsSimulateMode() == false && nRemainDist < 600) {
					// Flips on every call while the shown speed exceeds the limit within 600 m
					// outside simulation, so successive updates make the warning blink; in any
					// other case it is hidden.
					if(m_andoSpeedWarning.getVisibility()==View.VISIBLE) {
						m_andoSpeedWarning.setVisibility(View.INVISIBLE);
					}else {
						m_andoSpeedWarning.setVisibility(View.VISIBLE);
					}
				} else {
					m_andoSpeedWarning.setVisibility(View.INVISIBLE);
				}
				break;
			case 2:
				m_andocameraspeed1.setVisibility(View.INVISIBLE);
				m_andocameraspeed2.setVisibility(View.VISIBLE);
				m_gugan_end.setVisibility(View.INVISIBLE);
				
				m_CameraSpeed2.setText(String.valueOf(nMaxSpeed));
				
				m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));
									
				m_imgCamera.setVisibility(View.VISIBLE);
				m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
				m_imgGuganCamera.setVisibility(View.INVISIBLE);
				
				// ~ 600M, 제한속도 초과시 속도위반 경고 표출 
				if(Integer.parseInt(m_CurSpeed.getText().toString())>nMaxSpeed&&m_gApp.IsSimulateMode() == false && nRemainDist < 600) {
					if(m_andoSpeedWarning.getVisibility()==View.VISIBLE)
						m_andoSpeedWarning.setVisibility(View.INVISIBLE);
					else
						m_andoSpeedWarning.setVisibility(View.VISIBLE);
				} else
					m_andoSpeedWarning.setVisibility(View.INVISIBLE);
				break;
            case 3:
            	m_andocameraspeed1.setVisibility(View.INVISIBLE);
				m_andocameraspeed2.setVisibility(View.VISIBLE);
				m_gugan_end.setVisibility(View.VISIBLE);

				m_imgCamera.setVisibility(View.INVISIBLE);
				m_imgGuganCamera.setVisibility(View.VISIBLE);
				m_imgGuganCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
				
				m_CameraSpeed2.setText(String.valueOf(nMaxSpeed));
				m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));

				m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));
				m_txtAvgSpeed.setText(String.valueOf(nGuganAvgSpeed));
				int minutes = 0;
				int seconds = 0;
				// Minutes wrap at each hour, so 3,725 s shows "2:05". For negative input the
				// seconds are made positive while the minutes keep their sign, so −75 s shows
				// "-1:15".
				if( nGuganReminTimeSecond < 0 ) {
					minutes = (nGuganReminTimeSecond%3600)/60;
					seconds = (nGuganReminTimeSecond%60) * -1;
				} else {
					minutes = (nGuganReminTimeSecond%3600)/60;
					seconds = (nGuganReminTimeSecond%60);
				}
				String strRemainTime = String.format("%d:%02d", minutes, seconds);
				
				m_txtRemainTime.setText(strRemainTime);
				
				// ~ 600M, 제한속도 초과시 속도위반 경고 표출 
				if(Integer.parseInt(m_CurSpeed.getText().toString())>nMaxSpeed && m_gApp.IsSimulateMode() == false && nRemainDist < 600) {
					if(m_andoSpeedWarning.getVisibility()==View.VISIBLE) {
						m_andoSpeedWarning.setVisibility(View.INVISIBLE);
					} else {
						m_andoSpeedWarning.setVisibility(View.VISIBLE);
					}
				} else {
					m_andoSpeedWarning.setVisibility(View.INVISIBLE);
				}
				break;
			case 4:
				m_andocameraspeed1.setVisibility(View.INVISIBLE);
				m_andocameraspeed2.setVisibility(View.INVISIBLE);
				m_gugan_end.setVisibility(View.INVISIBLE);
											
				m_imgCamera.setVisibility(View.VISIBLE);
				m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
				m_imgGuganCamera.setVisibility(View.INVISIBLE);
				m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));
				
				m_andoSpeedWarning.setVisibility(View.INVISIBLE);
				break;
			case 5:
				m_andocameraspeed1.setVisibility(View.INVISIBLE);
				m_andocameraspeed2.setVisibility(View.INVISIBLE);
				m_gugan_end.setVisibility(View.INVISIBLE);
								
				m_imgCamera.setVisibility(View.VISIBLE);
				m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
				m_imgGuganCamera.setVisibility(View.INVISIBLE);
				// Kind 5 hides the distance row that was made visible above.
				m_andoDist.setVisibility(View.INVISIBLE);
				
				m_andoSpeedWarning.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Same rules as updateTotalRemainDist, except that metres have no space before "m": 456 →
	 * "450m".
	 */
	public String getAndoDist(int nDist){
		String strDist;
		// Distance Setting
		if ( m_gApp.getAppSettingInfo().m_nDistUnit == 0 ) {
			// KM
			if ( nDist >= 1000 ) {
				float km = nDist / 1000.0f;
				
				if ( km >= 100 ) {
					strDist = String.format("%d km", (int)km);
				}
				else if ( km >= 10 ) {
					strDist = String.format("%.1f km", nDist / 1000.0f );
				}
				else {
					strDist = String.format("%.1f km", nDist / 1000.0f );
				}
			}
			else {
				if ( nDist <= 0 ) {
					nDist = 0;
				}
				if( nDist >= 10 ) {
					nDist = nDist - (nDist%10);	//(distance/10) * 10
					strDist = String.format("%dm", nDist);
				}
				else {
					strDist = String.format("%dm", nDist);
				}
			}
		}
		else {
			// Mile
			if ( nDist >= 300 ) {
				float km = nDist / 1000.0f;
				
				if ( km >= 100 ) {
					strDist = String.format("%d mi", (int)(km * 0.6214f));
				}
				else if ( km >= 10 ) {
					strDist = String.format("%.1f mi", km * 0.6214f);
				}
				else {
					strDist = String.format("%.2f mi", km * 0.6214f );
				}
			}
			else {
				if ( nDist <= 0 ) {
					nDist = 0;
				}
				if( nDist >= 10 ) {
					nDist = nDist - (nDist%10);	//(distance/10) * 10
					strDist = String.format("%d ft", (int)(nDist * 3.28084f));
				}
				else {
					strDist = String.format("%d ft", (int)(nDist * 3.28084f));
				}
			}
		}
		
		return strDist;
	}
	
	/**
	 * Moves the camera image and distance rows and the map scale between two placements. bLeft
	 * true stacks the image under the first-turn layout and the distance under the image, both
	 * aligned left with the next-turn panel, and puts the scale at (0.025, 0.175). bLeft false
	 * removes ALIGN_LEFT and BELOW, places both rows right of the info layout with the image below
	 * the speed row, and puts the scale at (0.45, 0.175). The params are set back on the views at
	 * the end so the rules take effect.
	 */
	private void drawAndoNDistNScale(boolean bLeft) {
		RelativeLayout.LayoutParams paramsAndoImg = (RelativeLayout.LayoutParams) m_andolayout.getLayoutParams();
		RelativeLayout.LayoutParams paramsAndoDist = (RelativeLayout.LayoutParams) m_andoDist.getLayoutParams();
		
		if ( bLeft ) {
			paramsAndoImg.addRule(RelativeLayout.ALIGN_LEFT, R.id.drive_nexttbt_layout);
			paramsAndoImg.addRule(RelativeLayout.BELOW, R.id.layout_first_tbt);
			
			paramsAndoDist.addRule(RelativeLayout.ALIGN_LEFT, R.id.drive_nexttbt_layout);
			paramsAndoDist.addRule(RelativeLayout.BELOW, R.id.linLayout_andoimg);
			
			NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.175f);
		} else {
			paramsAndoImg.removeRule(RelativeLayout.ALIGN_LEFT);
			paramsAndoImg.removeRule(RelativeLayout.BELOW);
			paramsAndoImg.addRule(RelativeLayout.RIGHT_OF, R.id.drive_andoinfo_layout);
			paramsAndoImg.addRule(RelativeLayout.BELOW, R.id.linLayout_speed);
			
			paramsAndoDist.removeRule(RelativeLayout.ALIGN_LEFT);
			paramsAndoDist.removeRule(RelativeLayout.BELOW);
			paramsAndoDist.addRule(RelativeLayout.RIGHT_OF, R.id.drive_andoinfo_layout);
			paramsAndoDist.addRule(RelativeLayout.BELOW, R.id.linLayout_andoimg);
			
			NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.45f, 0.175f);
		}
		
		m_andolayout.setLayoutParams(paramsAndoImg);
		m_andoDist.setLayoutParams(paramsAndoDist);
	}
	
	/**
	 * Clears the EV popup flag, which mZoomInOutView checks before hiding the zoom buttons, and
	 * restarts the 5 s autohide so the buttons can hide once the popup is gone.
	 */
	@Override
	public void closeEvPopup() {
		m_gApp.showEvPopup(false);
		m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
		m_ZoomInOutHandler.removeCallbacksAndMessages(null);
		m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
		
	}
}
