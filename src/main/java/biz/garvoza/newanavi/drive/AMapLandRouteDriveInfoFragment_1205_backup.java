/*
 * Runs the landscape turn-by-turn guidance screen. It inflates the layout, wires the search, zoom,
 * recenter, map-mode and guidance-menu controls, and takes callbacks from the main activity to
 * update the current turn icon and distance, the cross name, remaining time and distance, the
 * route progress bar and a list of upcoming turns built from the route's service links.
 * Main-thread Handlers run the timed jobs: hiding the zoom panel after 5 s without touches,
 * switching between direction and turn names every 5 s, and delayed list scrolling. A background
 * thread checks the position every second and looks up an address after a move of more than 1000
 * m. It posts the result back to the UI thread. onDestroy cancels those handlers and joins the
 * thread.
 */
package biz.garvoza.newanavi.drive;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.navi.rgdata.SERVICE_LINK_INFO;
import biz.garvoza.navi.rgdata.VERTEX32;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.list.rgServiceItemDetailList;
import biz.garvoza.newanavi.list.rgServiceItemListAdapter;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapResouceManager;
import biz.garvoza.newanavi.manager.AMapDataTransferCode;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.tts.ThreadSafeList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import junit.framework.Assert;

/**
 * The host must be an AMapMainActivity: the fragment casts getActivity() to it without checks and
 * registers itself as that activity's listener, so the activity can push guidance updates through
 * the overridden callbacks below.
 */
public class AMapLandRouteDriveInfoFragment_1205_backup extends AMapRGFragment implements AMapMainActivity.OnMainActivityListener, OnProgressBarListener {
	

	/**
	 * Log tag used by the list scroll listener.
	 */
	public final static String TAG = "AMAP";
	public final static String FRAGMENT_TAG = "biz.garvoza.anavi.AMapLandRouteDriveInfoFragment";

	// UI
	private ImageButton m_SearchBtn;
	private ImageButton m_ZoomIn;
	private ImageButton m_ZoomOut;
	private ImageButton m_CurPos;
	private ImageButton m_MapModeBtn;
	// Drive Info
	private ImageButton m_BottomMainMenu;
	private TextView m_DirectionTxt;
	private TextView m_AddressTxt;
	private TextView m_ReminDist, m_ReminTime;
	private TextView m_OpenStreetLinkTxt, m_OpenStreetPart1, m_OpenStreetPart3;
	private LinearLayout m_layoutAndo;
	private LinearLayout m_bottomlayout;
	private LinearLayout m_layoutZoomInOut;
	private LinearLayout m_layoutNextTbt;
	// Reroute PopupWindow
	private LinearLayout m_popupReroute;
	private LinearLayout m_popupRouteInfo;
	private LinearLayout m_popupRouteCancel;
	private LinearLayout m_popRouteSimul;
	// Dismiss PopupWindow
	private LinearLayout m_popDismiss;
	// Full Simul PopupWindow
	private LinearLayout m_popupSimulStartPause;
	private LinearLayout m_popupSimulStop;
	private LinearLayout m_popupSimulRepeat;
	private LinearLayout m_popupSimulSpeed70;
	private LinearLayout m_popupSimulSpeed120;
	private LinearLayout m_popupSimulSpeed200;
	private TextView m_txtStartNPause;
	private RelativeLayout m_layoutFirstTbt;
	/**
	 * Set by the first global-layout pass; the listener is never removed and fires on every
	 * layout, so this flag keeps its body to a single run.
	 */
	private boolean m_InitMenu = false;
	private ImageView m_FirstTbtImg;
	private TextView m_FirstTbtDist;
	private TextView m_CurSpeed;
	/**
	 * Assigned in onCreate. Most methods dereference it without a null check, so they may only run
	 * after onCreate; the no-argument GetRpResults checks for null.
	 */
	private ANaviApplication m_gApp = null;
	/**
	 * Created and started once in onCreateView. stopLocationNameUpdateThread joins it and sets it
	 * back to null.
	 */
	private LocationNameUpdateThread mLocationNameUpdateThread = null;
	/**
	 * Created lazily in startLocationNameUpdateThread before the thread starts, so run() can use
	 * it for address lookups.
	 */
	private AMapGoogleSearchUtil m_SearchUtil = null;

	/**
	 * Only ever used halved: 5000 ms is the interval at which the direction and turn names take
	 * turns on screen.
	 */
	private static final long UPDATE_ADDRESS_PERIOD = 10000;
	/**
	 * Delay in ms after the last touch before mZoomInOutView slides the zoom panel out.
	 */
	private static final long UPDATE_TIME_DIST_PERIOD = 5000;
	private boolean m_bViewAddress = true;
	// Handler
	private Handler m_ZoomInOutHandler = new Handler();
	/**
	 * Carries only mUpdateDirNTurnName; route cancel and CloseNavi clear it to stop the name
	 * alternation.
	 */
	private Handler m_UpdateCrossNameHandler = new Handler();
	// Progress Bar
	private NumberProgressBar m_RouteProgressBar;
	// Popup window
	private PopupWindow m_PopupWindow;
	// Main TBT layout animation finished flag
	private boolean m_bMainTbtLayoutFinishedAnimation = false;
	// Update Cross Dir and Turn
	private volatile String m_strDirName;
	private volatile String m_strTurnName;
	// Update Dist
	private int m_nDistTemp = 0;
	private int m_nCurTurnDistTemp = 0;
	private VERTEX32 mPrevGP = new VERTEX32();
	// ListView
	private rgServiceItemListAdapter m_NextListAdapter = null;
	private ArrayList<rgServiceItemDetailList> m_NextTbtList = null;
	/**
	 * Reused buffer that GetRpResults(int) clears, fills and returns. Callers copy it into
	 * m_NextTbtList at once, because the next call empties it again.
	 */
	private ArrayList<rgServiceItemDetailList> m_NextTbtListTemp = new ArrayList<rgServiceItemDetailList>();
	public ListView routeSummaryList;
	
	// Listview controller
	private int previousDistanceFromFirstCellToTop;
	/**
	 * Index of the service link the vehicle is on, or -1 before the first update or after a reset.
	 * The first-turn touch handler skips the list refresh while it is negative.
	 */
	private int m_nCurIdx = -1;

	
	// Map Mode
	private boolean m_bMapMoveMode = false;
	
	/**
	 * Registers this fragment as the activity's listener again. The null check lets it run safely
	 * while the fragment is detached.
	 */
	@Override
	public void updateActivityListener() {
		if( getActivity() != null) ((AMapMainActivity)getActivity()).setOnMainActivityListener(this);
	}

	@Override
	public void onAttach(Context context) {
		// Registration happens here and again in onCreate, so the activity points at this fragment
		// as early as possible; registering a second time only sets the same listener again.
		super.onAttach(context);
		((AMapMainActivity) getActivity()).setOnMainActivityListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((AMapMainActivity) getActivity()).setOnMainActivityListener(this);
		// Every later use of m_gApp depends on this assignment.
		m_gApp = (ANaviApplication) getContext().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.amap_landcape_route_driveinfo_1205_backup, container, false);

		// ZoomIn Out Button
		m_layoutZoomInOut = (LinearLayout) v.findViewById(R.id.layout_zoom);
		m_bottomlayout = (LinearLayout) v.findViewById(R.id.drive_bottom_layout);
		// Starts the first auto-hide countdown for the zoom panel; touches on the root view
		// restart it.
		m_ZoomInOutHandler.postDelayed(mZoomInOutView, UPDATE_TIME_DIST_PERIOD);

		// Direction and Cross Name
		m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
		// Clearing first ensures that a repeated onCreateView does not start a second alternation
		// loop; the runnable reposts itself every 5 s.
		m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
		m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, UPDATE_ADDRESS_PERIOD / 2);

		// ANDO
		m_layoutAndo = (LinearLayout) v.findViewById(R.id.drive_ando_layout);
		// Stays hidden until enableTBT slides it in, once guidance has a turn to show.
		m_layoutAndo.setVisibility(View.INVISIBLE);
		
		// First Next TBT ( Bottom + First + Next ) 
		m_layoutFirstTbt = (RelativeLayout) v.findViewById(R.id.layout_first_tbt);
		// A tap on the first-turn panel toggles between arrival clock time and remaining duration,
		// saves the choice, and redraws with values cached by the last updateTimeNDist. It returns
		// true for every event, so the touch goes no further.
		m_layoutFirstTbt.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				if (m.getAction() == MotionEvent.ACTION_DOWN) {
					m_gApp.getAppSettingInfo().m_bArriveTime = !m_gApp.getAppSettingInfo().m_bArriveTime;
					m_gApp.saveSettingInfo(getActivity(), m_gApp.getAppSettingInfo());

					if (m_gApp.getAppSettingInfo().m_bArriveTime) {
						// The page icon tells the user which of the two time formats is shown.
						m_TimeGubunImg.setImageResource(R.drawable.page01);
					} else {
						m_TimeGubunImg.setImageResource(R.drawable.page02);
					}

					// Before any updateTimeNDist call both cached values are 0, which renders "0
					// m" and one minute, because updateTotalRemainTime raises anything under 60 s
					// to 60 s.
					updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);
					
					// Update Turn List when click 
					ArrayList<rgServiceItemDetailList> nextList = (m_NextTbtList != null && m_nCurIdx >= 0) ? GetRpResults( m_nCurIdx ) : null;
					if (nextList != null) {
						m_NextTbtList.clear();
						m_NextTbtList.addAll(nextList);
						m_NextListAdapter.notifyDataSetChanged();
					}
				}
				return true;
			}
		});
		

		// Sub Layout
		m_layoutNextTbt = (LinearLayout) v.findViewById(R.id.drive_nexttbt_layout);
		m_layoutNextTbt.setVisibility(View.INVISIBLE);
		// Consumes every touch on the next-turn panel, so its taps do not reach the root view's
		// listener that shows the zoom panel.
		m_layoutNextTbt.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				return true;
			}
		});

		// Search Button
		m_SearchBtn = (ImageButton) v.findViewById(R.id.btn_allsearch);
		m_SearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected search tab index is set to -1 before the search screen opens.
				m_gApp.m_nSelectTab = -1;
				Intent intentSearchkeyword = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
				((AMapMainActivity) getActivity()).startActivityForResult(intentSearchkeyword, AMapDataTransferCode.ALL_SEARCH_RESULT);
			}
		});
		// Swaps pressed and normal images by hand; it returns false so the click listener above
		// still fires.
		m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_SearchBtn.setImageResource(R.drawable.btn_1_6_2_down);
					m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
					m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1);
				}
				return false;
			}
		});
		// Set Direction Cross Name
		m_DirectionTxt = (TextView) v.findViewById(R.id.txt_dirinfo);
		
		// Zoom In Out
		m_ZoomIn = (ImageButton) v.findViewById(R.id.btn_zoomin);
		// The click handler does nothing; zooming happens in the touch listener below so it can
		// repeat while the button is held.
		m_ZoomIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		// While the button is held, a per-button handler repeats the zoom step every 10 ms. A
		// second ACTION_DOWN while one is running is ignored, so only one repeat loop exists. The
		// auto-hide timer is held off until ACTION_UP or ACTION_CANCEL re-arms it.
		m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
			private Handler mHandler;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);

					if (mHandler != null)
						return true;
					mHandler = new Handler();
					mHandler.postDelayed(mAction, 10);
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);

				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					m_ZoomIn.setImageResource(R.drawable.btn_1_6_4 );
					if (mHandler == null)
						return true;
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages(null);
					mHandler = null;
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, UPDATE_TIME_DIST_PERIOD);
				}
				return false;
			}

			Runnable mAction = new Runnable() {
				@Override
				public void run() {
					float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
					if (fLevel > (NativeNavi.MAP_LEVEL_MIN + NativeNavi.nativeMapLevelInterval())) {
						m_gApp.setViewLevel(m_gApp.m_MapHandle, fLevel - NativeNavi.nativeMapLevelInterval());
					}
					// Reschedules itself until ACTION_UP or ACTION_CANCEL removes it, and clears
					// the hide timer on each step so the panel stays visible while held.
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
			}
		});
		
		// Same hold-to-repeat pattern as zoom-in, with its own Handler field, but each step raises
		// the view level while the check against nativeMapLevelMax() passes.
		m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
			private Handler mHandler;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);
					if (mHandler != null)
						return true;
					mHandler = new Handler();
					mHandler.postDelayed(mAction, 10);

					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);

				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);
					if (mHandler == null)
						return true;
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages(null);
					mHandler = null;
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, UPDATE_TIME_DIST_PERIOD);
				}
				return false;
			}

			Runnable mAction = new Runnable() {
				@Override
				public void run() {
					float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
					if (fLevel < (NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval())) {
						m_gApp.setViewLevel(m_gApp.m_MapHandle, fLevel + NativeNavi.nativeMapLevelInterval());
					}

					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					// Posted after the hide timer is cleared, so removeCallbacksAndMessages(null)
					// on the other handler cannot cancel this repeat.
					mHandler.postDelayed(this, 10);
				}
			};
		});

		m_CurPos = (ImageButton) v.findViewById(R.id.btn_curpos);
		// Shown only while enableMapMoveMode(true) is in effect.
		m_CurPos.setVisibility(View.INVISIBLE);
		m_CurPos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
				
				if( m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation ) {
					if( m_layoutNextTbt.getVisibility() == View.INVISIBLE) {
						animateSubupdownIn(m_layoutNextTbt);
						m_layoutNextTbt.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// Returns false so the click listener still receives the tap.
		m_CurPos.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				return false;
			}
		});
		
		// Any touch that reaches the root view keeps the zoom panel available: ACTION_DOWN slides
		// it in if hidden and restarts the 5 s hide timer, and ACTION_MOVE restarts the timer. It
		// returns false so the event is not consumed here.
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch( event.getAction() ) {
				case MotionEvent.ACTION_DOWN:
					if( m_layoutZoomInOut.getVisibility() == View.INVISIBLE ) {
						Animation_ZoomInOut(true);
					}

					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, UPDATE_TIME_DIST_PERIOD);
					break;
				case MotionEvent.ACTION_MOVE:					
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, UPDATE_TIME_DIST_PERIOD);
					break;
				}
				return false;
			}
		});

		// Map Mode button
		m_MapModeBtn = (ImageButton) v.findViewById(R.id.btn_mapmode);
		m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current time is written to the activity's static auto-scale tick when the
				// map mode changes.
				AMapMainActivity.m_uTickAutoScale = System.currentTimeMillis();
				
				// Cycle map mode: 0 -> 1 -> 2 -> 0
				if (m_gApp.m_nCurMapMode == 0) {
					m_gApp.m_nCurMapMode = 1;
					m_MapModeBtn.setImageResource(-1);
				}
				else if (m_gApp.m_nCurMapMode == 2) {
					m_gApp.m_nCurMapMode = 0;
				}
				else if (m_gApp.m_nCurMapMode == 1) {
					m_gApp.m_nCurMapMode = 2;
					m_MapModeBtn.setImageResource(-1);
				}
				((AMapMainActivity) getActivity()).setMainMapMode();
			}
		});
		
		// Open street Map Part
		m_OpenStreetPart1 = (TextView) v.findViewById(R.id.openstreetmap_part1);
		m_OpenStreetPart3 = (TextView) v.findViewById(R.id.openstreetmap_part3);
		m_OpenStreetLinkTxt = (TextView) v.findViewById(R.id.openstreetmap_part2);
		// Underlined so the map credit text looks like a link.
		m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// v is the view this listener is attached to, so the class check passes. The
					// browser opens on ACTION_DOWN, and true is returned for every action.
					if (m_OpenStreetLinkTxt.getClass() == v.getClass()) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
						startActivity(browserIntent);
					}
					return true;
				}
				return true;
			}
		});

		// Dong Address
		m_AddressTxt = (TextView) v.findViewById(R.id.txt_address);

		// Time
		m_ReminTime = (TextView) v.findViewById(R.id.txt_driveinfo_remaintime);

		// Distance
		m_ReminDist = (TextView) v.findViewById(R.id.txt_driveinfo_remaindist);

		m_BottomMainMenu = (ImageButton) v.findViewById(R.id.btn_bottom_mainmenu);
		// Does nothing without an active route; otherwise it opens the simulation control popup or
		// the guidance popup, depending on whether the app is simulating.
		m_BottomMainMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reroute Popup
				// Full Simul Popup
				if (!NativeNavi.nativeIsRoute()) return;
				
				LayoutInflater layoutInflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (m_gApp.IsSimulateMode()) {
					View popupView = layoutInflater.inflate(R.layout.amap_simul_fullscreen_popup, null);
					popupInitSimulMode(popupView);
				} else {
					View popupView = layoutInflater.inflate(R.layout.amap_route_fullscreen_popup, null);
					popupInitRouteMode(popupView);
				}
			}
		});
		// Only changes the background for press feedback; it returns false so onClick still runs.
		m_BottomMainMenu.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1);
				}
				return false;
			}
		});
		
		m_FirstTbtImg = (ImageView) v.findViewById(R.id.img_tbt_ando);
		m_FirstTbtDist = (TextView) v.findViewById(R.id.txt_turn_dist);

		m_CurSpeed = (TextView) v.findViewById(R.id.txt_speed);

		m_TimeGubunImg = (ImageView) v.findViewById(R.id.img_remaintime_gubun);

		// The bold calls come after setGlobalFont so these six views end with the bold face.
		setGlobalFont(v);
		
		setNanumBoldFont(m_DirectionTxt);
		setNanumBoldFont(m_FirstTbtDist);
		setNanumBoldFont(m_CurSpeed);
		
		setNanumBoldFont(m_AddressTxt);
		setNanumBoldFont(m_ReminDist);
		setNanumBoldFont(m_ReminTime);

		// The guard and the NEW-state check in startLocationNameUpdateThread keep a Thread from
		// being started twice, which Java does not allow.
		if (mLocationNameUpdateThread == null) {
			mLocationNameUpdateThread = new LocationNameUpdateThread();
			startLocationNameUpdateThread();
		}

		// Route Progress Bar
		m_RouteProgressBar = (NumberProgressBar) v.findViewById(R.id.number_progress_bar);
		m_RouteProgressBar.setOnProgressBarListener(this);
		m_RouteProgressBar.setSoundEffectsEnabled(true);
		m_RouteProgressBar.setReachedBarHeight(10);
		m_RouteProgressBar.setReachedBarColor(Color.GRAY);
		m_RouteProgressBar.setUnreachedBarHeight(10);
		m_RouteProgressBar.setUnreachedBarColor(Color.RED);
		m_RouteProgressBar.setMax(100);
		m_RouteProgressBar.setProgressTextSize(0);
		m_RouteProgressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);

		ViewTreeObserver vto = v.getViewTreeObserver();
		// Runs its body once after the first layout, because m_InitMenu stays true from then on.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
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
		
		// When no route data exists this is null, and routeSummaryList and the adapter stay null;
		// later users check m_NextTbtList or catch the exception in timerDelayRunForScroll.
		m_NextTbtList = GetRpResults();
		if( m_NextTbtList != null ) {
			routeSummaryList = (ListView)v.findViewById(R.id.routesummary_list);
			m_NextListAdapter = new rgServiceItemListAdapter(getActivity(), m_NextTbtList);
			if(m_NextTbtList != null) {
				routeSummaryList.setAdapter(m_NextListAdapter);
			}
			routeSummaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> a, View v, int position, long id) {
					if (m_NextTbtList == null) return;
				}
			});
			
			routeSummaryList.setOnScrollListener( new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Estimates the scroll offset as first visible position times row height minus
					// the first row's top, assuming equal row heights: position 3, height 100, top
					// -40 gives 340.
					View firstCell = routeSummaryList.getChildAt(0);
					
					if( firstCell == null ) return;
					
					final int distanceFromFirstCellToTop = ( routeSummaryList.getFirstVisiblePosition() * firstCell.getHeight() ) - firstCell.getTop();
					
					// Scrolling down cancels any pending scroll-back and schedules a smooth scroll
					// to row 0 in 3 s, so the list returns to the current link 3 s after the last
					// downward movement. The scroll-back itself moves upward, which only logs and
					// does not schedule again.
					if (distanceFromFirstCellToTop < previousDistanceFromFirstCellToTop) {
		                Log.i(TAG, "Scroll Up");
		            } else if (distanceFromFirstCellToTop > previousDistanceFromFirstCellToTop) {
		            	 Log.i(TAG, "Scroll Down");
		            	 m_ListUpdateHandler.removeCallbacksAndMessages(null);
		            	 timerDelayRunForScroll(3000L, 0);
		            }
					
					previousDistanceFromFirstCellToTop = distanceFromFirstCellToTop;
				}
			});
		}
		
		return v;
	}

	@Override
	public void onProgressChange(int current, int max) {
	}
	
	/**
	 * Used only for delayed scrolls of the upcoming-turn list. updateServiceLinkIdx posts to it
	 * after a refresh, and scrolling down posts to it as well.
	 */
	private Handler m_ListUpdateHandler = new Handler();
	/**
	 * Scrolls the list to position after time ms. Any exception is caught, which includes a null
	 * routeSummaryList when no route list was built, so the call then does nothing.
	 */
	public void timerDelayRunForScroll(long time, final int position){
	    m_ListUpdateHandler.postDelayed(new Runnable(){
	        @Override
	        public void run(){
	        	try {
	        		routeSummaryList.smoothScrollToPosition(position);
				} catch (Exception e) {

				}
	        }
	    }, time);
	}
	
	/**
	 * Builds one item per service link of route context 0, starting at link 0. Each item carries
	 * the HTML-free name cut at the language divider, the turn type, a "Dist | Time" line, a
	 * running total of time and the waypoint coordinates as strings. It returns null when the app,
	 * route data or context is missing or there are no links.
	 */
	private ArrayList<rgServiceItemDetailList> GetRpResults() {
		if (m_gApp == null)
			return null;

		if (m_gApp.rgData() == null)
			return null;

		if (m_gApp.rgData().m_pContext[0] == null)
			return null;

		RouteData rgData = m_gApp.rgData().m_pContext[0];

		ArrayList<rgServiceItemDetailList> results = new ArrayList<rgServiceItemDetailList>();

		rgServiceItemDetailList item_details = new rgServiceItemDetailList();
		// With zero service links there is nothing to list, so null is returned and onCreateView
		// builds no list view.
		if (rgData.nServiceLinkCount < 1) {
			Assert.assertTrue(true);
			return null;
		}

		int nSumTime = 0;
		for (int nArrIdx = 0; nArrIdx < rgData.nServiceLinkCount; nArrIdx++)
		{
			item_details = new rgServiceItemDetailList();

			SERVICE_LINK_INFO item_servicelink = rgData.pServiceLink[nArrIdx].slinkInfo;
			String strReplace = m_gApp.RemoveHTMLTag(item_servicelink.szStringText);

			// String Fixed
			if (strReplace != null) {
				final String strDivision;
				// Language 0 uses the Korean divider; every other language value uses "onto".
				switch (m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
				case 0:
					strDivision = "방면";
					break;
				case 1:
					strDivision = "onto";
					break;
				default:
					strDivision = "onto";
					break;
				}

				boolean bBang = strReplace.contains(strDivision);
				if (bBang) {
					String[] arr = strReplace.split(strDivision, -1);
					strReplace = arr[1];
				}
			}

			item_details.setTxtInfoName(strReplace);
			item_details.setTbtCode(item_servicelink.nType);
			item_details.setSubInfo(String.format("Dist: %s | Time: %s", getTotalRemainDistStr(item_servicelink.nLength), getTotalTimeStr(item_servicelink.nTime)));
			// Summed before being passed on, so each item receives the time from the route start
			// to the end of its link: link times 30, 90 and 120 s give 30, 120 and 240.
			nSumTime += item_servicelink.nTime;
			item_details.setTimeDistInfo(getTotalTimeStr(item_servicelink.nTime), getTotalRemainDistStr(item_servicelink.nLength), nSumTime);
			
			// The waypoint stores latitude in y and longitude in x.
			double fLatY = rgData.pServiceLink[nArrIdx].wpGP.y;
			double fLonX = rgData.pServiceLink[nArrIdx].wpGP.x;
			
			String strX = Double.toString(fLonX);
			String strY = Double.toString(fLatY);

			item_details.setCoordX(strX);
			item_details.setCoordY(strY);
			results.add(item_details);
		}


		return results;
	}
	
	/**
	 * Builds items from link nFromIdx to the end, like GetRpResults(), but passes each link's own
	 * time rather than a running total. It fills the shared m_NextTbtListTemp and returns that
	 * same list each time; an index at or past the link count yields an empty list.
	 */
	private ArrayList<rgServiceItemDetailList> GetRpResults( int nFromIdx ) {
		
		if (m_gApp.rgData().m_pContext[0] == null)
			return null;

		RouteData rgData = m_gApp.rgData().m_pContext[0];
		
				m_NextTbtListTemp.clear();
				rgServiceItemDetailList item_details = new rgServiceItemDetailList();
				// The temp buffer is already cleared at this point, so on a route without links
				// callers get null and the buffer stays empty.
				if (rgData.nServiceLinkCount < 1) {
					Assert.assertTrue(true);
					return null;
				}
				for (int nArrIdx = nFromIdx; nArrIdx < rgData.nServiceLinkCount; nArrIdx++) {
					item_details = new rgServiceItemDetailList();
					SERVICE_LINK_INFO item_servicelink = rgData.pServiceLink[nArrIdx].slinkInfo;
					String strReplace = m_gApp.RemoveHTMLTag(item_servicelink.szStringText);
					
					// String Fixed
					if (strReplace != null) {
						final String strDivision;
						switch (m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
						case 0:
							strDivision = "방면";
							break;
						case 1:
							strDivision = "onto";
							break;
						default:
							strDivision = "onto";
							break;
						}

						boolean bBang = strReplace.contains(strDivision);
						if (bBang) {
							String[] arr = strReplace.split(strDivision, -1);
							strReplace = arr[1];
						}
					}

					item_details.setTxtInfoName(strReplace);
					item_details.setTbtCode(item_servicelink.nType);
					item_details.setSubInfo(String.format("Dist: %s | Time: %s", getTotalRemainDistStr(item_servicelink.nLength), getTotalTimeStr(item_servicelink.nTime)));
					item_details.setTimeDistInfo(getTotalTimeStr(item_servicelink.nTime), getTotalRemainDistStr(item_servicelink.nLength), item_servicelink.nTime);
					
					double fLatY = rgData.pServiceLink[nArrIdx].wpGP.y;
					double fLonX = rgData.pServiceLink[nArrIdx].wpGP.x;

					String strX = Double.toString(fLonX);
					String strY = Double.toString(fLatY);

					item_details.setCoordX(strX);
					item_details.setCoordY(strY);
					m_NextTbtListTemp.add(item_details);
				}

		
		return m_NextTbtListTemp;
	}
	
	/**
	 * Turns meters into display text. Distances of 10 km or more show whole kilometres truncated,
	 * 1 to 10 km show one decimal, and shorter ones round down to 10 m with negatives shown as 0.
	 * So 123456 gives "123 km", 5432 gives "5.4 km", 987 gives "980 m", 7 gives "7 m" and -5 gives
	 * "0 m".
	 */
	private String getTotalRemainDistStr(int distance) {
		String strResultDist = "0";
		if (distance >= 1000) {
			float km = ((float) distance / 1000.f);

			if (km >= 100) {
				strResultDist = String.format("%d km", (int) km);
			} else if (km >= 10) {
				strResultDist = String.format("%d km", (int) km);
			} else {
				// String.format uses the default locale, so the decimal separator can be a comma
				// on some devices.
				strResultDist = String.format("%.1f km", distance / 1000.f);
			}
		} else {
			if (distance <= 0)
				distance = 0;

			if (distance >= 10) {
				distance = distance - (distance % 10);
				strResultDist = String.format("%d m", distance);
			} else {
				strResultDist = String.format("%d m", distance);
			}
		}
		return strResultDist;
	}
	
	/**
	 * Under 60 s the value is shown in seconds; otherwise it is whole minutes truncated. 59 gives
	 * 59 with the seconds suffix, and 150 gives 2 with the minutes suffix. Each suffix is appended
	 * to the format pattern itself.
	 */
	private String getTotalTimeStr(int secTime) {
		String strResultTime = String.format("%d" + getResources().getString(R.string.string_sec), secTime);
		if (secTime > 59) {
			strResultTime = String.format("%d" + getResources().getString(R.string.string_min), secTime / 60);
		}

		return strResultTime;
	}
	
	/**
	 * Opens a full-screen focusable popup for controlling the simulation: start or pause, stop,
	 * repeat, three speeds and dismiss. m_PopupWindow and the item fields are replaced each time
	 * the menu opens, so handlers always refer to the latest popup.
	 */
	private void popupInitSimulMode(View popupView) {
		m_PopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

		// Start Pause
		m_popupSimulStartPause = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_start_pause);
		m_txtStartNPause = (TextView) popupView.findViewById(R.id.txt_simul_start_pause);

		m_popupSimulStartPause.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				// If the route has gone and the popup is showing, the popup closes and the touch
				// is not consumed. If the popup is not showing, the event falls through to normal
				// handling.
				if (!NativeNavi.nativeIsRoute()) {
					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round);

					// Pause toggles on release, based on the engine's current state rather than
					// the label, which was only set when the popup opened.
					if (NativeNavi.nativeIsPause()) {
						NativeNavi.nativeResumeimulation();
					} else {
						NativeNavi.nativePauseSimulation();
					}

					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
					}
				}
				return true;
			}
		});

		// The label reflects the pause state at the moment the popup opens; every action closes
		// the popup, so it is never out of date on screen.
		if (NativeNavi.nativeIsPause())
			m_txtStartNPause.setText("시작");
		else
			m_txtStartNPause.setText("일시정지");

		// Stop
		m_popupSimulStop = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_end);
		m_popupSimulStop.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if (!NativeNavi.nativeIsRoute()) {
					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_popupSimulStop.setBackgroundResource(R.drawable.popup_round_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_popupSimulStop.setBackgroundResource(R.drawable.popup_round);
					// Stop only acts while the app is in simulate mode. It clears the app flag
					// first, then stops simulation and restarts real guidance on the same route.
					if (m_gApp.IsSimulateMode()) {
						m_gApp.setSimulateMode(false);

						NativeNavi.nativeStopSimulation();
						NativeNavi.nativeStartRouteGuidance();

						if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
							m_PopupWindow.dismiss();
							return false;
						}
					}

				}
				return true;
			}
		});
		
		// Repeat
		m_popupSimulRepeat = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_repeat);
		m_popupSimulRepeat.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if (!NativeNavi.nativeIsRoute()) {
					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				// Repeat toggles on release only, with no pressed-state feedback; its background
				// shows the repeat state read when the popup opened.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (NativeNavi.nativeIsRepeat()) {
						NativeNavi.nativeRepeatSimulation(false);
					} else {
						NativeNavi.nativeRepeatSimulation(true);
					}

					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				return true;
			}
		});
		if (NativeNavi.nativeIsRepeat()) {
			m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round_down);
		} else {
			m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round);
		}

		// Speed 70
		m_popupSimulSpeed70 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_70);
		m_popupSimulSpeed70.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if (!NativeNavi.nativeIsRoute()) {
					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// The highlight follows the speed the engine reports after the change, not the
					// requested value.
					NativeNavi.nativeSetSimulationSpeed(70);
					updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());

					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}

				return true;
			}
		});

		// Speed 120
		m_popupSimulSpeed120 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_120);
		m_popupSimulSpeed120.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if (!NativeNavi.nativeIsRoute()) {
					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					NativeNavi.nativeSetSimulationSpeed(120);
					updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());

					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}

				return true;
			}
		});

		// Speed 200
		m_popupSimulSpeed200 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_200);
		m_popupSimulSpeed200.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if (!NativeNavi.nativeIsRoute()) {
					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());

					NativeNavi.nativeSetSimulationSpeed(200);
					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}

				return true;
			}
		});

		// Update Button Status
		updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());

		// Dismiss
		m_popDismiss = (LinearLayout) popupView.findViewById(R.id.poplayout_dismiss);
		m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if (!NativeNavi.nativeIsRoute()) {
					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_popDismiss.setBackgroundResource(R.drawable.popup_round);

					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
					}
				}

				return true;
			}
		});

		// Outside touches are allowed and the popup is focusable, so it can close without using
		// its own dismiss item.
		m_PopupWindow.setTouchable(true);
		m_PopupWindow.setFocusable(true);
		m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
		m_PopupWindow.setOutsideTouchable(true);
		m_PopupWindow.setAnimationStyle(R.anim.popup_in);
		m_PopupWindow.showAtLocation(popupView, Gravity.CENTER, (0), 0);
		m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
					m_PopupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * Opens the full-screen guidance popup with reroute, route info, dismiss, route cancel and
	 * simulation items. Every item handler first closes the popup if the route has disappeared.
	 */
	private void popupInitRouteMode(View popupView) {
		m_PopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

		// Reroute
		m_popupReroute = (LinearLayout) popupView.findViewById(R.id.poplayout_reroute);
		m_popupReroute.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if (!NativeNavi.nativeIsRoute()) {
					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_popupReroute.setBackgroundResource(R.drawable.popup_round_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_popupReroute.setBackgroundResource(R.drawable.popup_round);
					
					((AMapMainActivity) getActivity()).ManualReRoute();

					FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));

					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}

				return true;
			}
		});

		// Route Info
		m_popupRouteInfo = (LinearLayout) popupView.findViewById(R.id.poplayout_routeinfo);
		m_popupRouteInfo.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if (!NativeNavi.nativeIsRoute()) {
					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round);
					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
					}
				}

				return true;
			}
		});

		// Dismiss
		m_popDismiss = (LinearLayout) popupView.findViewById(R.id.poplayout_dismiss);
		m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if (!NativeNavi.nativeIsRoute()) {
					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_popDismiss.setBackgroundResource(R.drawable.popup_round);
					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
					}
				}

				return true;
			}
		});

		// Route Cancel
		m_popupRouteCancel = (LinearLayout) popupView.findViewById(R.id.poplayout_routecancel);
		m_popupRouteCancel.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if (!NativeNavi.nativeIsRoute()) {
					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				// The confirm dialog opens on ACTION_DOWN, not on release, so it appears as soon
				// as the item is pressed; ACTION_UP only restores the background.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round_down);

					// Route Cancel Dialog
					SweetAlertDialog dlgRouteCalc = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
					dlgRouteCalc.setTitleText(getResources().getString(R.string.string_routeguidance)).setContentText(getResources().getString(R.string.string_routeguidance_exit))
							.setCancelText(getResources().getString(R.string.string_no)).setConfirmText(getResources().getString(R.string.string_yes)).showCancelButton(true)
							.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
								}
							}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									// Confirm cancels the route, leaves simulation, hides the turn
									// panels, stops the name alternation, marks arrival, resets
									// the horizontal screen anchor to the centre, recenters and
									// zeroes the shown speed.
									NativeNavi.nativeCancelRoute();
									m_gApp.setSimulateMode(false);
									updateLayoutRouteStatus();
									m_DirectionTxt.setText("");

									// Only the main panel shown: it slides out. Main and next-turn
									// panels shown: the next-turn panel slides out first and
									// chains the main slide-out. Neither shown: the activity is
									// updated directly. Every path ends in UpdateAMapFragment with
									// the animation flag cleared.
									if (m_layoutAndo != null) {
										if (m_layoutAndo.isShown() && !m_layoutNextTbt.isShown()) {
											animateMainTbtLayoutDisable(m_layoutAndo);
										} else if (m_layoutAndo.isShown() && m_layoutNextTbt.isShown()) {
											animateSubupdownOut(m_layoutNextTbt, true);
										} else {
											((AMapMainActivity) getActivity()).UpdateAMapFragment();
											m_bMainTbtLayoutFinishedAnimation = false;
										}
									}

									FatosToast.ShowFatosYellow(getResources().getString(R.string.string_routecancel_status));

									m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
									m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

									m_bMainTbtLayoutFinishedAnimation = false;
									m_gApp.ArriveGoal(getActivity());

									// 0.5 is the same horizontal anchor that
									// onConfigurationChanged uses in portrait.
									m_gApp.m_fScreenX = 0.5f;
									((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
									m_gApp.m_nCurrentSpeed = 0;

									sDialog.dismiss();

									if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
										m_PopupWindow.dismiss();
									}
								}
							});
					dlgRouteCalc.show();

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round);
				}

				return true;
			}
		});

		// Route Simul
		m_popRouteSimul = (LinearLayout) popupView.findViewById(R.id.poplayout_routesimul);
		m_popRouteSimul.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if (!NativeNavi.nativeIsRoute()) {
					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_popRouteSimul.setBackgroundResource(R.drawable.popup_round_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_popRouteSimul.setBackgroundResource(R.drawable.popup_round);
					// Switches between simulation and real guidance. Leaving simulation stops it
					// and restarts guidance; entering it sets 120 as the speed before starting.
					// Both paths recenter on the vehicle.
					if (NativeNavi.nativeIsRoute()) {
						if (m_gApp.IsSimulateMode()) {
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
					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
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
		m_PopupWindow.showAtLocation(popupView, Gravity.CENTER, (0), 0);
		m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
					m_PopupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * Highlights exactly one of the three speed items for 70, 120 or 200 and leaves all three
	 * alone for any other value. The popup items must exist, so it is only called after
	 * popupInitSimulMode has looked them up.
	 */
	private void updateSimulSpeedButton(int nSpeed) {
		switch (nSpeed) {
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
		}
	}
	
	// Handler for toggling direction and turn name
	private boolean m_bToggleDirNTurn = false;

	private final Runnable mUpdateDirNTurnName = new Runnable() {
		// Each run flips between the direction and turn name and picks the long-text size when the
		// name has 15 or more characters. A name of 14 characters keeps the normal size. A null
		// name leaves the text as it was for that turn.
		public void run() {
			m_bToggleDirNTurn = !m_bToggleDirNTurn;

			if (m_bToggleDirNTurn) {
				if (m_strDirName != null) {
					if (m_strDirName.length() < 15) {
						m_DirectionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.drive_newandolayout_tbtlist_dir_textsize));
					}
					else {
						m_DirectionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.drive_newandolayout_tbtlist_dir_longtextsize));
					}
					m_DirectionTxt.setText(m_strDirName);
				}
			} else {
				if (m_strTurnName != null) {
					if (m_strTurnName.length() < 15) {
						m_DirectionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.drive_newandolayout_tbtlist_dir_textsize));
					}
					else {
						m_DirectionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.drive_newandolayout_tbtlist_dir_longtextsize));
					}
					m_DirectionTxt.setText(m_strTurnName);
				}
			}

			// Removing every pending post before rescheduling merges duplicates, such as one added
			// by updateCurTbtCrossName, into a single pending run 5 s later.
			m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
			m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

			m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, UPDATE_ADDRESS_PERIOD / 2);
		}
	};
	
	// Handler for Zoom In Out View
	private final Runnable mZoomInOutView = new Runnable() {
		// Slides the zoom panel out if visible, else in. It does not repost itself, so each arming
		// by a touch handler gives one toggle.
		public void run() {
			if (m_layoutZoomInOut.getVisibility() == View.VISIBLE) {
				Animation_ZoomInOut(false);
			} else
				Animation_ZoomInOut(true);

			m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
			m_ZoomInOutHandler.removeCallbacksAndMessages(null);
		}
	};

	// Check Address_TempMode
	private final Runnable updateBottomToggleInfo = new Runnable() {
		public void run() {
			if (NativeNavi.nativeIsRoute()) {
				m_bViewAddress = !m_bViewAddress;
			} else
				m_bViewAddress = true;
		}
	};
	
	/**
	 * Recenters the map only while a route exists; it runs on resume and after a route cancel.
	 */
	private void updateLayoutRouteStatus() {
		if( NativeNavi.nativeIsRoute() ) {
			((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
		}
	}
	
	// ZoomIn Out Animation
	private void Animation_ZoomInOut(boolean bRightIn) {
		Animation ani;
		if (bRightIn) {
			ani = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
			ani.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					m_layoutZoomInOut.setVisibility(View.VISIBLE);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
				}
			});

		} else {
			ani = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
			ani.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					m_layoutZoomInOut.setVisibility(View.INVISIBLE);
				}
			});
		}
		ani.reset();
		m_layoutZoomInOut.clearAnimation();
		m_layoutZoomInOut.startAnimation(ani);
	}

	// BoomBtn Animation and Init
	private boolean m_bBoomInit = false;
	private void Animation_BoomBtn(boolean bFadeIn) {
	}
	
	// Direction Name Animation
	private void Animation_DirectName(boolean bLeftIn) {
		Animation ani;
		if (bLeftIn) {
			ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
			ani.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					m_DirectionTxt.setVisibility(View.VISIBLE);
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
				}
			});

		} else {
			ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
			ani.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					m_DirectionTxt.setVisibility(View.INVISIBLE);
				}
			});
		}
		ani.reset();
		m_DirectionTxt.clearAnimation();
		m_DirectionTxt.startAnimation(ani);
	}

	private String[] m_STRINGS = { "Category", "경로 정보", "모의 시작", "경로 취소" };
	private boolean initInfoBoomSubMenu() {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recenters on return to the foreground whenever a route is active.
		updateLayoutRouteStatus();
	}
	
	@Override
	public void updateUIStatus() {
		// Called by the activity; before onCreateView has run the button is null and there is
		// nothing to update.
		if (m_MapModeBtn == null)
			return;

		if (m_gApp.m_nCurMapMode != 0)
			m_MapModeBtn.setImageResource(-1);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cleanup happens when the fragment is destroyed, not when its view is destroyed, so the
		// handlers and the address thread outlive a view that is torn down and rebuilt.
		CloseNavi();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Animation
	private void animateMainTbtLayoutEnable(View view, final boolean bViewNextTbtLayout) {
		view.setVisibility(View.VISIBLE);
		// load the animation
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_in);
		animation.setDuration(1000);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				if ( bViewNextTbtLayout ) {
					animateSubupdownIn(m_layoutNextTbt);
					m_layoutNextTbt.setVisibility(View.VISIBLE);
				}
				m_bMainTbtLayoutFinishedAnimation = true;
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});

		// The animation is attached to the view and begins on its next draw.
		view.setAnimation(animation);
		view.animate();
		animation.start();
	}
	
	/**
	 * Hides the panel and plays a 1 s top-out slide; when it ends, the activity refreshes its map
	 * fragment and the finished flag is cleared.
	 */
	private void animateMainTbtLayoutDisable(View view) {
		view.setVisibility(View.INVISIBLE);
		// load the animation
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_out);
		animation.setDuration(1000);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				((AMapMainActivity) getActivity()).UpdateAMapFragment();
				m_bMainTbtLayoutFinishedAnimation = false;
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});

		view.setAnimation(animation);
		view.animate();
		animation.start();
	}

	/**
	 * Makes the next-turn panel visible with a 1 s slide.
	 */
	private void animateSubupdownIn(View view) {

		view.setVisibility(View.VISIBLE);
		// load the animation
		Animation animation = AnimationUtils.loadAnimation(view.getContext(),
				R.anim.sub_updown_in);
		animation.setDuration(1000);
		view.setAnimation(animation);
		view.animate();
		animation.start();
	}

	/**
	 * Hides the next-turn panel with a 1 s slide; with bRouteCancel set, the end of that slide
	 * starts the main panel's slide-out, which is how enableTBT(false) and route cancel hide both
	 * panels one after the other.
	 */
	private void animateSubupdownOut(View view, final boolean bRouteCancel) {

		view.setVisibility(View.INVISIBLE);
		// load the animation
		Animation animation = AnimationUtils.loadAnimation(view.getContext(),
				R.anim.sub_updown_out);
		animation.setDuration(1000);

		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				if (bRouteCancel) {
					animateMainTbtLayoutDisable(m_layoutAndo);
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});

		view.setAnimation(animation);
		view.animate();
		animation.start();
	}

	private void animateFadeIn(View view) {

		view.setVisibility(View.VISIBLE);
		// load the animation
		Animation animation = AnimationUtils.loadAnimation(view.getContext(),
				R.anim.fade_in);

		animation.setDuration(1000);

		view.setAnimation(animation);
		view.animate();
		animation.start();
	}

	private void animateFadeOut(View view) {

		view.setVisibility(View.INVISIBLE);
		// load the animation
		Animation animation = AnimationUtils.loadAnimation(view.getContext(),
				R.anim.fade_out);

		animation.setDuration(1000);

		view.setAnimation(animation);
		view.animate();
		animation.start();
	}
	
	private void animateUpDownIn(View view) {

		view.setVisibility(View.VISIBLE);
		
		// load the animation
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_down_in);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				m_bToggleDirNTurn = !m_bToggleDirNTurn;

				if (m_bToggleDirNTurn) {
						m_DirectionTxt.setText(m_strDirName);
				} else {
						m_DirectionTxt.setText(m_strTurnName);
				}
			}

			public void onAnimationEnd(Animation animation) {
				
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});
		
		view.setAnimation(animation);
		view.animate();
		animation.start();
	}
	
	private void animateUpDownOut(View view) {

		view.setVisibility(View.INVISIBLE);
		// load the animation
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_down_out);
		animation.setDuration(1000);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				
			}

			public void onAnimationEnd(Animation animation) {
				
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});
		
		view.setAnimation(animation);
		view.animate();
		animation.start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// While routing, the horizontal map anchor is 0.5 in portrait and 0.75 in landscape;
		// without a route it keeps its previous value.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT: {
			if (NativeNavi.nativeIsRoute()) {
				m_gApp.m_fScreenX = 0.5f;
			}
			break;
		}
		case Configuration.ORIENTATION_LANDSCAPE: {
			if (NativeNavi.nativeIsRoute()) {
				m_gApp.m_fScreenX = 0.75f;
			}
			break;
		}
		}
		
		// Map mode 1 puts the vertical anchor at 0.5; the other modes use 0.75.
		if (m_gApp.m_nCurMapMode == 1)
			NativeNavi.nativeSetMapCenter(m_gApp.m_MapHandle, m_gApp.m_fScreenX, 0.5f);
		else
			NativeNavi.nativeSetMapCenter(m_gApp.m_MapHandle, m_gApp.m_fScreenX, 0.75f);
		// A rotation ends map move mode, and the activity then reapplies the current map mode.
		m_bMapMoveMode = false;
		((AMapMainActivity) getActivity()).setMainMapMode();
	}

	@Override
	public void doBack() {
	}
	
	@Override
	public void enableTBT( boolean bEnable, boolean bViewNextTbt) {
		// Slides the main panel in only when it is not already shown; isShown also requires
		// visible, attached ancestors. Disabling starts with the next-turn panel, whose slide-out
		// then chains the main panel out.
		if (bEnable && !m_layoutAndo.isShown()) {
			animateMainTbtLayoutEnable(m_layoutAndo, bViewNextTbt);
		} else if (!bEnable && m_layoutAndo.isShown()) {
			animateSubupdownOut(m_layoutNextTbt, true);
		}
	}
	
	@Override
	public void enableMapMoveMode( boolean bIsMapMoveMode )
	{
		// Entering move mode shows the recenter button and hides the next-turn panel when the main
		// panel is fully in. Leaving only hides the button; the panel returns through the recenter
		// click or a later updateCurTbt. Nothing changes unless m_CurPos exists and is enabled.
		m_bMapMoveMode = bIsMapMoveMode;
		
		if( m_CurPos != null && m_CurPos.isEnabled() ) {
			if( bIsMapMoveMode )
			{
				m_CurPos.setVisibility(View.VISIBLE);
				
				if( m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation ) {
					if( m_layoutNextTbt.getVisibility() == View.VISIBLE) {
						animateSubupdownOut(m_layoutNextTbt, false);
						m_layoutNextTbt.setVisibility(View.INVISIBLE);
					}
				}
			}
			else
				m_CurPos.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void closeEvPopup() {
	}
	
	public boolean isShowBoomMenu() {
		return false;
	}

	// Fatos Navi Listeners

	@Override
	public void updateStringLink(SERVICE_LINK svcLink, int nServiceLinkRemainderDist) {
		// Links without a voice node or waypoint are ignored; otherwise the HTML-free text goes to
		// updateCurTbtCrossName.
		if (svcLink == null) return;
		if (svcLink.voiceNode == null)
			return;
		if (svcLink.wpGP == null || svcLink.voiceNode == null)
			return;

		updateCurTbtCrossName(m_gApp.RemoveHTMLTag(svcLink.slinkInfo.szStringText));
	}

	@Override
	public void updateCompass(int nAngle) {
		if (m_gApp != null) {
			// Map mode 1 always shows the compass image for angle 0; other modes follow the
			// reported angle.
			if( m_gApp.m_nCurMapMode == 1 )
				m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes( 0 ));
			else
				m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes( nAngle ));
		}
	}

	private void updateDistManual(int nDist, int nCurTurnDist) {
	}
	
	
	@Override
	public void updateServiceLinkIdx(final int nIdx, boolean bReset) {
		// bReset sets the stored index to -1, so even an unchanged index triggers a rebuild. Index
		// 4 reported twice without reset rebuilds once; with reset it rebuilds both times.
		if (bReset)
			m_nCurIdx = -1;

		if( m_nCurIdx != nIdx ) {
			m_nCurIdx = nIdx;
			// The short-lived thread only posts a message. The handler was created with the
			// constructing thread's Looper, so the list work runs on that thread.
			new Thread() {
				public void run() {
					Message msg = handler.obtainMessage();
					handler.sendMessage(msg);
				}
			}.start();
		}
	}
	final Handler handler = new Handler() {
		// Reads m_nCurIdx when the message is handled, not when it was sent, so several quick
		// updates all rebuild from the latest index. It copies the shared buffer into the adapter
		// list and scrolls to the top after 10 ms.
		public void handleMessage(Message msg) {
			if(m_NextTbtList == null) return;
			m_NextTbtList.clear();
			m_NextTbtList.addAll(GetRpResults( m_nCurIdx ));
			m_NextListAdapter.notifyDataSetChanged();
			timerDelayRunForScroll(10L, 0);
		}
	};
	
	@Override
	public void updateNextTbt(int nType, int nDist, int nCurTurnDist) {
	}

	@Override
	public void updateCurTbt(int nType, int nDist) {
		m_FirstTbtImg.setImageResource(AMapResouceManager.getCurTbtImageRes(nType));

		// Panel visibility is left alone while the user pans the map.
		if( !m_bMapMoveMode ) {
			// Turn type 50 hides the next-turn panel regardless of distance.
			if (nType == 50) // Hide Next TBT
			{
				if (m_layoutNextTbt.getVisibility() == View.VISIBLE) {
					animateSubupdownOut(m_layoutNextTbt, false);
					m_layoutNextTbt.setVisibility(View.INVISIBLE);
				}
			} else {
				// Enable only in Main TBT
				if (m_layoutNextTbt.getVisibility() == View.INVISIBLE && nDist < 2100 && m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation) {
					animateSubupdownIn(m_layoutNextTbt);
					m_layoutNextTbt.setVisibility(View.VISIBLE);
				}

				// Disable Next TBT List View when the turn is far away
				if (m_layoutNextTbt.getVisibility() == View.VISIBLE && nDist > 2100) {
					animateSubupdownOut(m_layoutNextTbt, false);
					m_layoutNextTbt.setVisibility(View.INVISIBLE);
				}
			}
		}

		// Same rules as getTotalRemainDistStr: 2340 shows "2.3 km" and 345 shows "340 m".
		if (nDist >= 1000) {
			float km = ((float) nDist / 1000.f);

			if (km >= 100) {
				m_FirstTbtDist.setText(String.format("%d km", (int) (((float) nDist / 1000.f))));
			} else if (km >= 10) {
				m_FirstTbtDist.setText(String.format("%d km", (int) (((float) nDist / 1000.f))));
			} else {
				m_FirstTbtDist.setText(String.format("%.1f km", (float) nDist / 1000.f));
			}
		} else {
			if (nDist <= 0)
				nDist = 0;

			if (nDist >= 10) {

				nDist = nDist - (nDist % 10);

				m_FirstTbtDist.setText(String.format("%d m", nDist));
			} else {
				m_FirstTbtDist.setText(String.format("%d m", nDist));
			}
		}
	}

	@Override
	public void updateCurTbtCrossName(String strCrossName) {
		// Split cross name by language specific divider
		if (strCrossName != null) {
			final String strDivision;
			boolean bKor = true;
			switch (m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
			case 0:
				strDivision = "방면";
				break;
			case 1:
				strDivision = "onto";
				bKor = false;
				break;
			default:
				strDivision = "onto";
				bKor = false;
				break;
			}

			boolean bBang = strCrossName.contains(strDivision);
			if (bBang) {
				String[] arr = strCrossName.split(strDivision, -1);
								
				if (bKor) {
					m_strDirName = arr[0] + " " + strDivision;
					m_strTurnName = arr[1];
				} else {
					m_strDirName = arr[0];
					m_strTurnName = strDivision + " " + arr[1];
				}
				
				// The full name is shown at once only if the view is empty; otherwise the
				// alternation replaces the text at its next run.
				if (m_DirectionTxt.getText().length() < 1)
					m_DirectionTxt.setText(strCrossName);

				// Posts without removing first; the runnable removes all pending copies when it
				// runs, so at most one remains after that.
				m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, UPDATE_ADDRESS_PERIOD / 2);

			} else {
				
				// Without a divider there is nothing to alternate, so the whole name is shown and
				// the alternation stops.
				m_DirectionTxt.setText(strCrossName);
				
				m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
				m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
			}
		}
	}

	private String m_strFPS = "60";
	@Override
	public void updateFPSText(String strFPS) {
		m_strFPS = strFPS;
	}

	@Override
	public void updateCurSpeed(String strSpeed) {
		if (strSpeed != null && m_CurSpeed != null)
			m_CurSpeed.setText(strSpeed);
	}
	
	@Override
	public void updateCurDongName(String strDongName) {
		if (strDongName == null)
			return;
		if (strDongName.isEmpty())
			return;

		// 구동명이 1글자 이하인 경우는 거른다
		if (strDongName.length() <= 1)
			return;

		// Updates are dropped while the fragment is not visible, so the address shown and the
		// notification can lag until the next change.
		if (!this.isVisible()) return;

		if (m_gApp == null) return;

		String noHtml = m_gApp.RemoveHTMLTag(strDongName);
		
		// The same HTML-free text goes to the address view and, with a suffix, to the ongoing
		// notification.
		m_AddressTxt.setText(noHtml);
				
		// Update NotiBar
		m_gApp.getNotiHandler().FatosNotiTextUpdate(noHtml + " 주행 중");
	}
	
	/**
	 * Returns the address as currently displayed, not a fresh lookup.
	 */
	public String getCurDongName() {
		return m_AddressTxt.getText().toString();
	}
	

	/**
	 * Last values from updateTimeNDist, kept so the first-turn tap can redraw in the other time
	 * format without waiting for an update.
	 */
	private int m_nSecTimeTemp = 0;
	private int m_nTotalDistTemp = 0;
	private void updateTimeNDistManual(int distance, int secTime) {
		m_ReminTime.setText(updateTotalRemainTime(secTime));
		m_ReminDist.setText(updateTotalRemainDist(distance));
	}
	
	@Override
	public void updateTimeNDist(int distance, int secTime) {
		// Cached before formatting so a format toggle reuses exactly these values.
		m_nSecTimeTemp = secTime;
		m_nTotalDistTemp = distance;
		
		m_ReminTime.setText(updateTotalRemainTime(secTime));
		m_ReminDist.setText(updateTotalRemainDist(distance));
	}
	
	/**
	 * -180 starts both values off any real destination, so the first updateDistProgress call
	 * treats its destination as new.
	 */
	private double m_fCurDestLatY = -180.0f;
	private double m_fCurDestLonX = -180.0f;
	
	@Override
	public void updateDistProgress(int distance, int totaldistance) {
		// A new destination resets the route total to the given total; for the same destination
		// the total only grows, so a shorter reroute does not shrink the denominator.
		if( m_fCurDestLatY != AMapPositionManager.getDestLatY() || m_fCurDestLonX != AMapPositionManager.getDestLongX() ) {
			m_gApp.m_nTotalRouteDist = totaldistance;
			m_fCurDestLatY = AMapPositionManager.getDestLatY();
			m_fCurDestLonX = AMapPositionManager.getDestLongX();
		}
		else {
			if( m_gApp.m_nTotalRouteDist < totaldistance ) 
				m_gApp.m_nTotalRouteDist = totaldistance;
		}
		
		// Integer percentage of distance covered: 2500 m remaining of 10000 gives 100 - 25 = 75.
		// distance*100 is computed in int, so this holds for distances up to about 21,474 km.
		int nProgress = (100 - (distance * 100) / m_gApp.m_nTotalRouteDist);
		
		m_RouteProgressBar.setProgress( nProgress);
		m_RouteProgressBar.setProgressTextSize(0);
	}

	@Override
	public String updateTotalRemainDist(int distance) {
		// Every branch below assigns the result, so the empty starting value is never returned.
		// The rules match getTotalRemainDistStr: 15400 gives "15 km".
		String strResult = "";

		if (distance >= 1000) {
			float km = ((float) distance / 1000.f);

			if (km >= 100) {
				strResult = String.format("%d km", (int) (((float) distance / 1000.f)));
			} else if (km >= 10) {
				strResult = String.format("%d km", (int) (((float) distance / 1000.f)));
			} else {
				strResult = String.format("%.1f km", (float) distance / 1000.f);
			}
		} else {
			if (distance <= 0)
				distance = 0;

			if (distance >= 10) {

				distance = distance - (distance % 10);

				strResult = String.format("%d m", distance);
			} else {
				strResult = String.format("%d m", distance);
			}

		}

		return strResult;
	}

	@Override
	public String updateTotalRemainTime(int secTime) {
		// Remaining time text: either the clock time of arrival or the remaining duration, as the
		// saved setting chooses.
		String strResult = "";
		Calendar now = Calendar.getInstance();

		// Anything under a minute counts as one minute, so neither format shows zero time left.
		if (secTime < 60)
			secTime = 60;

		if (m_gApp.getAppSettingInfo().m_bArriveTime) {
			Calendar arriveCal = (Calendar) now.clone();
			arriveCal.add(Calendar.SECOND, secTime);
			
			// Fixed US locale with 12-hour clock; AM/PM are lowercased afterwards, giving text
			// such as "03:07 pm".
			final DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
			String strTemp = outputFormat.format(arriveCal.getTime());
			strResult = strTemp.replace("AM", "am").replace("PM", "pm");
			
		} else {
			int minutes = 0;
			int hour = 0;
			int extraMin = 0;
			
			// Durations under an hour read like "05min" for 300 s. 7200 s gives "02hour", and 5700
			// s (95 min) gives "01h 35m".
			strResult = String.format("%02dmin", (minutes = secTime / 60));
			if (60 > minutes) {
			} else {
				hour = minutes / 60;
				extraMin = minutes % 60;

				if (extraMin == 0)
					strResult = String.format("%02dhour", hour);
				else
					strResult = String.format("%02dh %02dm", hour, extraMin);
			}
		}

		return strResult;
	}
	
	private ImageView m_TimeGubunImg;
	
	// Update Current Dong Name
	class LocationNameUpdateThread extends Thread {

		private boolean mIsRun = false;
		private ThreadSafeList<String> mUpdateList = new ThreadSafeList<String>(-1);
		/**
		 * Coordinates of the last lookup; 0 means none has happened yet.
		 */
		private double fLatY = 0.f;
		private double longitude = 0.f;;

		public LocationNameUpdateThread() {
			super();
		}

		public boolean isRunning() {
			return mIsRun;
		}

		/**
		 * Closes the queue; run() checks the list's exit state after each pass and leaves its loop
		 * when it is set.
		 */
		public void closeThread() {
			mUpdateList.close();
		}

		// great circle distance in meters (spherical law of cosines)
		public double calDistance(double lat1, double lon1, double lat2, double lon2) {
			double theta = lon1 - lon2;
			double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
			// The angle in degrees becomes nautical miles (×60), statute miles (×1.1515),
			// kilometres (×1.609344) and then meters. Two points 0.01° of latitude apart give
			// about 1112 m.
			dist = Math.acos(dist);
			dist = rad2deg(dist);
			dist = dist * 60 * 1.1515;
			dist = dist * 1.609344;
			dist = dist * 1000.f;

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
		 * Compares the current position with the last looked-up one on the UI thread. The runnable
		 * works on copies of fLatY and longitude, so the thread's own values change only when it
		 * processes an "xy" message.
		 */
		private void calcDistUpdate() {
			class ParamRunable implements Runnable {
				public double latitude = 0.0;
				public double longitude = 0.0;

				@Override
				public void run() {
					// A coordinate of exactly 0 on either axis counts as no lookup yet, so the
					// current position is queued at once.
					if (latitude == 0.0 || longitude == 0.0) {
						latitude = AMapPositionManager.getCurrentLatY();
						longitude = AMapPositionManager.getCurrentLonX();

						String strUpdate = "xy," + latitude + "," + longitude; 
						mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
					} else {
						double dist = calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());

						// A lookup is queued only after moving more than 1000 m from the last
						// looked-up point.
						if (dist > 1000.f) {
							latitude = AMapPositionManager.getCurrentLatY();
							longitude = AMapPositionManager.getCurrentLonX();

							String strUpdate = "xy," + latitude + "," + longitude;
							mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
						}
					}
				}
			}

			ParamRunable paramRun = new ParamRunable();
			paramRun.latitude = fLatY;
			paramRun.longitude = longitude;

			getActivity().runOnUiThread(paramRun);
		}
		
		/**
		 * Hands the address to the UI thread, which calls updateCurDongName only when it is
		 * non-empty and differs from the text already shown, so the notification is not rewritten
		 * for the same address.
		 */
		private void updateDongName(String strNewDongName) {
			class ParamRunable implements Runnable {
				public String mStrDongName = null;
				@Override
				public void run() {
					String strCurrentDong = m_AddressTxt.getText().toString();
					if (mStrDongName != null) {
						if (strCurrentDong != null)
						{
							if( !mStrDongName.isEmpty() && !mStrDongName.equals("") )
							{
								if( !strCurrentDong.equals(mStrDongName) )
									updateCurDongName(mStrDongName);
							}
						}
					}
				}
			}

			ParamRunable paramRun = new ParamRunable();
			paramRun.mStrDongName = strNewDongName;

			getActivity().runOnUiThread(paramRun);
		}

		@Override
		public void run() {
			mIsRun = true;

			do {
				try {
					String strUpdateText = null;
					final int timeOut = 1000;// ms

					// Waits up to 1 s for a message; a timeout triggers the position check, so a
					// check happens about once a second while the queue is idle.
					strUpdateText = mUpdateList.pop_front_timeout(timeOut, TimeUnit.MILLISECONDS);
					if (strUpdateText == null) { // time out
						calcDistUpdate();
					} else {
						// An address that itself contains a comma is taken whole from the text
						// after the "dong" prefix.
						String tokens[] = strUpdateText.split(",");

						if (tokens[0].equals("xy")) {
							// Update GEO values
							fLatY = Double.parseDouble(tokens[1]);
							longitude = Double.parseDouble(tokens[2]);

							// The address lookup blocks this thread rather than the UI; a
							// non-empty result is queued back as a "dong" message and handled on a
							// later pass.
							String strDong = m_SearchUtil.getAddress(fLatY, longitude);
							if (strDong != null && (!strDong.isEmpty() || strDong.length() != 0)) {
								String strUpdate = "dong," + strDong;
								mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
							}
						} else if (tokens[0].equals("dong")) {
							// Drops the "dong" prefix and its comma and keeps the rest unchanged.
							updateDongName(strUpdateText.substring(tokens[0].length() + 1));
						}

					}

				} catch (InterruptedException e) {
				}

			} while (!mUpdateList.isExit());

			mIsRun = false;
		}
	}

	// Location Name Update Thread
	public synchronized void startLocationNameUpdateThread() {
		if (m_SearchUtil == null)
			m_SearchUtil = new AMapGoogleSearchUtil(getContext());
		if (mLocationNameUpdateThread != null && mLocationNameUpdateThread.getState() == Thread.State.NEW)
			mLocationNameUpdateThread.start();
	}

	/**
	 * Only closes the queue; the thread finishes its current wait or lookup before leaving its
	 * loop.
	 */
	public synchronized void endLocationNameUpdateThread() {
		mLocationNameUpdateThread.closeThread();
	}

	private void stopLocationNameUpdateThread() {
		endLocationNameUpdateThread();

		boolean retry = true;
		// join is retried after any exception until the thread has ended, so the caller, the UI
		// thread when called from onDestroy, blocks for up to the 1 s queue wait plus any address
		// lookup in progress.
		while (retry) {
			try {
				mLocationNameUpdateThread.join();
				retry = false;
			} catch (Exception ex) {

			}
		}

		synchronized (LocationNameUpdateThread.class) {
			if (mLocationNameUpdateThread != null) {
				mLocationNameUpdateThread = null;
			}
		}
	}

	/**
	 * Teardown run from onDestroy: it removes the notification, cancels the zoom-panel and name
	 * alternation handlers and stops the address thread.
	 */
	private void CloseNavi() {
		m_gApp.getNotiHandler().FatosNotiCancel();

		m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
		m_ZoomInOutHandler.removeCallbacksAndMessages(null);

		m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
		m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

		stopLocationNameUpdateThread();
	}

}
