/*
 * Shows a computed route before guidance begins: the route line is fitted on a map, a list gives
 * each turn-by-turn service link with its distance and time, and header fields give the total
 * distance, time and arrival date. After onCreate wires the views, onMapReady sets the route
 * colours, shows a progress dialog and polls until it is up; showRouteSummaryMapView then loads
 * the route through NativeNavi, draws it and fills the list. Once GPS is valid, a blinking start
 * button and a ten-second countdown begin guidance by themselves unless a touch cancels them. The
 * start, home and back actions each commit or undo shared route state in ANaviApplication and
 * AMapPositionManager before the screen closes, and a RESULT_FINISH broadcast makes the screen
 * finish on its next resume. Map drawing goes through an OnFatosMapListener, which must be set
 * before the summary is shown.
 */
package biz.garvoza.newanavi.summary;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.fatoslayout.AMapSCFrameLayout;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.navi.rgdata.SERVICE_LINK_INFO;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.list.rgServiceItemDetailList;
import biz.garvoza.newanavi.list.rgServiceItemListAdapter;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.manager.AMapDataTransferCode;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.tripreport.tripUserData;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import junit.framework.Assert;

@SuppressWarnings("deprecation")
public class AMapRouteSummaryActivity extends AMapBaseActivity {

	public static final String TAG = "AMAP";

	private ANaviApplication m_gApp;
	/**
	 * Set to this instance in onCreate; resource lookups made through it, including those from
	 * the countdown timer, use this instance.
	 */
	private Context m_Context = null;

	private Button m_btnBack;
	private Button m_btnHome;
	private LinearLayout m_layoutZoomInOut;
	private Button m_btnViewMap;
	private Button m_btnViewSummary;
	private Button m_btnStartSimul;
	private Button m_btnStartRG;
	private Button m_btnRouteOption;
	private TextView m_txtTotalDist;
	private TextView m_txtTotalDistkm;
	private TextView m_txtTotalTime;
	private TextView m_txtTitle;
	private TextView m_txtRouteOption;
	private TextView m_txtTotalDate;

	private EditText startEditText = null;
	private EditText editText;

	private boolean m_bPortrait = false;

    private AMapSCFrameLayout m_layoutMapView;
    private AMapSCFrameLayout m_layoutTbtList;
	public ListView routeSummaryList;
	private static Typeface m_fontNanumGothic;
	private static Typeface m_fontNaumGothicBold;
	private static Typeface m_fontNaumGothicLight;
	private static Typeface m_fontMap;

	private SpotsDialog m_PorgressDlg;

	private MapAnimation m_MapAnimation = new MapAnimation();

	/**
	 * Static, as is the timer below, so a blink or countdown left running by an earlier instance
	 * can still be reached; onCreate cancels both before building the screen.
	 */
	private static ObjectAnimator colorAnim = null;
	private static AutoRGStartTimer m_autoRGStartTimer = null;
	
	/**
	 * Runs mZoomInOutView on the main thread to hide the zoom buttons after five seconds without
	 * map interaction; onUpdateMapStatus pushes the deadline back.
	 */
	private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
	private ImageButton m_ZoomIn;
	private ImageButton m_ZoomOut;
	private ImageView m_imgMapCenter;
	
	private View m_vViewMapUnderline_Enable;
	private View m_vSummaryUnderline_Enable;

	/**
	 * Must be called before showRouteSummaryMapView or showMapGuidePoint, because both call the
	 * listener without a null check.
	 */
	public void setOnFatosMapListener(AMapRouteSummaryActivity.OnFatosMapListener listener) {
		onFatosMapListener = listener;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_routesummary);
		m_Context = this;

		// Stops the blink and auto-start countdown of a previous instance, so the old timer cannot
		// call startRGService on a screen that is gone.
		if(colorAnim != null)
			colorAnim.cancel();
		
		if (m_autoRGStartTimer != null) {
			m_autoRGStartTimer.cancel();
		}

		// The receiver only sets bFinish, so an incoming RESULT_FINISH closes this screen on its
		// next onResume rather than at once; onDestroy unregisters it.
		IntentFilter filter = new IntentFilter("RESULT_FINISH");
		registerReceiver(quickMenuFinishReceiver, filter);	
		
		m_layoutZoomInOut = (LinearLayout) findViewById(R.id.layout_zoom);	
		// First run of the toggle: the zoom layout starts visible, so after five seconds it slides
		// out unless map movement resets the delay.
		m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
		
		m_Context = this;
		m_gApp = (ANaviApplication) m_Context.getApplicationContext();
		m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingSummary);
		setDismissKeyguard(m_Context);
		
		// Read once here: portrait uses map and list tabs, and landscape shows the list next to
		// the map. Later rotations only update m_bPortrait and never re-find any view.
		int ot = getResources().getConfiguration().orientation;
		switch (ot) {
			case Configuration.ORIENTATION_PORTRAIT:
				m_bPortrait = true;
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				m_bPortrait = false;
				break;
			default:
				break;
		}

        m_bMapMove = false;

        m_layoutMapView = (AMapSCFrameLayout) findViewById(R.id.layout_routesummary_mapview);
        m_layoutMapView.setVisibility(View.VISIBLE);
        
        m_layoutTbtList = (AMapSCFrameLayout) findViewById(R.id.layout_routesummary_tbtlist);

		// In landscape the tab buttons and underline views are never looked up, so those fields
		// stay null for the life of this instance.
		if( m_bPortrait ) {
			m_layoutTbtList.setVisibility(View.GONE);
			m_btnViewMap = (Button) findViewById(R.id.btn_view_map);
			m_btnViewMap.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
			m_btnViewMap.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					switchViewMap(true);
				}
			});

			m_btnViewSummary = (Button) findViewById(R.id.btn_view_routesummary);
			m_btnViewSummary.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					switchViewMap(false);
				}
			});
			
			m_vViewMapUnderline_Enable = findViewById(R.id.enable_underline_view_map);
			m_vViewMapUnderline_Enable.setVisibility(View.VISIBLE);
			m_vSummaryUnderline_Enable = findViewById(R.id.enable_underline_routesummary);
			m_vSummaryUnderline_Enable.setVisibility(View.GONE);
		}
		else {
			m_layoutTbtList.setVisibility(View.VISIBLE);
		}
		
		m_btnBack = (Button) findViewById(R.id.setting_search_back_btn);
		m_btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(colorAnim != null)
					colorAnim.cancel();			

				onBackPressed();
			}
		});
		
		m_btnHome = (Button) findViewById(R.id.setting_search_btn_cancel);
		m_btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(colorAnim != null)
					colorAnim.cancel();
				
				// Only a summary opened for a new route request is undone here: the route is
				// cancelled, guidance restarts unless in simulation, map options and simulation
				// mode are cleared, and the stored speed goes back to zero.
				if (m_gApp.m_bNewRouteSummary == true) {
					m_gApp.m_bNewRouteSummary = false; 
					m_gApp.m_bSelectStartRG = false;
					NativeNavi.nativeCancelRoute();
					if (!m_gApp.IsSimulateMode()) {
						NativeNavi.nativeStartRouteGuidance();
					}
					m_gApp.setMainMapOption(false, false, false, false);
					m_gApp.setSimulateMode(false);
					m_gApp.m_nCurrentSpeed = 0;
				}
				hideKeyBoard();			

				// The broadcast also reaches this activity's own receiver, but finish() ends this
				// instance in the same click, so other screens are the real targets.
				Intent intent = new Intent();
				intent.setAction("RESULT_FINISH");
				sendBroadcast(intent);			
				finish();					
			}

        });
		
		m_btnStartSimul = (Button)findViewById(R.id.btn_routesimul);
		m_btnStartSimul.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Clears the EV simulation flag and leaves starting the simulation to whoever
				// receives MAIN_MENU_RESULT_SIMUL_START; this screen only closes.
				m_gApp.m_bIsEVSimulMode = false;
				Intent intent = new Intent();
				intent.setAction("MAIN_MENU_RESULT_SIMUL_START");
				sendBroadcast(intent);	
				finish();
			}
		});
		
		m_btnStartRG = (Button)findViewById(R.id.btn_routestart);
		m_btnStartRG.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startRGService();		
			}
		});			
 

		m_txtTotalDist = (TextView) findViewById(R.id.txt_total_dist);
		m_txtTotalDistkm = (TextView) findViewById(R.id.txt_total_distkm);
		m_txtTotalTime = (TextView) findViewById(R.id.txt_total_time);
		m_txtTitle = (TextView) findViewById(R.id.poi_search_text_view);	
		m_txtRouteOption = (TextView) findViewById(R.id.title_route_option);
		m_txtTotalDate = (TextView)findViewById(R.id.txt_total_date);

		m_btnRouteOption = (Button)findViewById(R.id.btn_routeoption);
		m_btnRouteOption.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The option button shows only a yellow toast and changes no route setting.
				FatosToast.ShowFatosYellow(getResources().getString(R.string.string_preparingtheservice));
			}
		});	


		editText = (EditText) findViewById(R.id.poiname_edit_text);
		// The destination field is disabled and only shows the goal name; its touch, click and
		// text listeners do nothing, and its editor consumes search, send and done actions.
		editText.setEnabled(false);
		editText.setText(AMapPositionManager.getGoalName());
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
		});

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
				case EditorInfo.IME_ACTION_SEND:
				case EditorInfo.IME_ACTION_DONE:
					return true;
				default:
					return false;
				}

			}
		});
		
		startEditText = (EditText) findViewById(R.id.poiname_start_edit_text);
		startEditText.setEnabled(false);
		startEditText.setClickable(false);
		// A start name of exactly "Start" is replaced by a reverse-geocoded address of the current
		// position, and an empty name gets a fixed Korean label; both results are written back to
		// AMapPositionManager, not only shown.
		if(AMapPositionManager.getStartName().equals("Start"))
		{
			AMapPositionManager.setStartName(AMapGoogleSearchUtil.getAddress(AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX()));			
		}
		else if(AMapPositionManager.getStartName().equals(""))
		{
			AMapPositionManager.setStartName("현위치");
		}
		startEditText.setText(AMapPositionManager.getStartName());
		startEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		startEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		startEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
		});
		startEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Consumes every editor action, so the read-only start field never passes an IME
				// action on.
				return true;
			}
		});
		
		
		int primary = getResources().getColor(R.color.primaryDark);
		int secondary = getResources().getColor(R.color.red_500);
		// Swiping closes the screen only from the left edge within 32 dp, after a quarter of the
		// width or a fling faster than 2400.
		m_Config = new SlidrConfig.Builder().primaryColor(primary).secondaryColor(secondary).velocityThreshold(2400).distanceThreshold(0.25f).edge(true).touchSize(AMapUtil.dpToPx(this, 32)).build();
		Slidr.attach(this, m_Config);
		
	}

	private SlidrConfig m_Config;	
	private tripUserData m_tripUserData = new tripUserData();
	/**
	 * Builds the trip record for the route about to be driven from route 0 (planned length and
	 * time, start and goal names, start clock time and epoch millis) and opens a new native trip
	 * session that stores it as JSON.
	 */
	private void updateTripInfo()
	{
		//Trip저장 정보		
		m_tripUserData.setM_nTotalDist(m_gApp.rgData().m_pContext[0].nLength);
		m_tripUserData.setM_nTotalTime(m_gApp.rgData().m_pContext[0].nTime);
		m_tripUserData.setM_nRealTotalDist(0);
		m_tripUserData.setM_nRealTotalTime(0);
		m_tripUserData.setM_strStartPosName(AMapPositionManager.getStartName());
		m_tripUserData.setM_strGoalPosName(AMapPositionManager.getGoalName());

		m_tripUserData.setM_lGoalTime(0);

		Calendar now = Calendar.getInstance();
		// Uses a fixed en-US locale so the marker is always AM or PM before lowercasing; for
		// example 14:05 becomes "02:05 PM" and then "02:05 pm".
		SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
		String strTemp = outputFormat.format(now.getTime());
    strTemp = strTemp.replace("AM","am");
    strTemp = strTemp.replace("PM","pm");
		m_tripUserData.setM_strStartTime(strTemp);

    m_tripUserData.setM_lStartTime(System.currentTimeMillis());
		Gson gson = new Gson();
		String jsonUsers= gson.toJson(m_tripUserData);
			
		m_gApp.createTrip(false);

		// A handle of -1 means no session is open; any other handle is ended and closed first so
		// only one trip session is live.
		if (m_gApp.m_TripHandle != -1) {
			NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
			NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);			
		}
		// The order is create, save the user data, then start, so the session holds its metadata
		// before recording begins.
		m_gApp.m_TripHandle = NativeNavi.nativeCreateTripSession(0, m_gApp.getTripTempFilePath() + m_gApp.getTripTempFileName());
		NativeNavi.nativeSaveTripSessionUserData(m_gApp.m_TripHandle, jsonUsers);	
		NativeNavi.nativeTripSessionStart(m_gApp.m_TripHandle);		
	}
	
	/**
	 * Commits to guidance: trip data first, then the flags that tell the main map guidance was
	 * chosen, the main map options, and a stop of any running simulation before the route line is
	 * applied.
	 */
	private void startRGService()
	{
		updateTripInfo();
		m_gApp.m_bNewRouteSummary = false;
		m_gApp.m_bSelectStartRG = true;
		m_gApp.m_bStartPoiPosition = false;
		m_gApp.m_bStartSetMode = false;

		m_gApp.setMainMapOption(true, true, true, false);
		
		hideKeyBoard();
		
		if (m_gApp.IsSimulateMode() == true) {
			m_gApp.setSimulateMode(false);	
			NativeNavi.nativeStopSimulation();				
		}

    // Stores the destination as the last route, for later use, before the screen closes.
    SaveLastRouteData();

    NativeNavi.nativeMapApplySelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0);

    Intent intent = new Intent();
    intent.setAction("RESULT_FINISH");
    sendBroadcast(intent);
    finish();

	}	
	
	private Handler m_UpdateRouteSummaryHandler = new Handler();
	/**
	 * Polls every 100 ms until the progress dialog from displayWaitProgress is showing, then draws
	 * the summary and dismisses it; drawing never starts before the dialog is up. Any exception
	 * silently ends the polling.
	 */
	private final Runnable mUpdateRouteSummary = new Runnable() {
		@Override
		public void run() {
				try {
					if ((m_PorgressDlg != null) && m_PorgressDlg.isShowing() == true) {
						showRouteSummaryMapView();
						m_PorgressDlg.dismiss();					
					}
					else {
						m_UpdateRouteSummaryHandler.postDelayed(mUpdateRouteSummary, 100);
					}
				}
				catch (Exception e) {
					//do nothing
				}	
		}
	};


	/**
	 * Switches the portrait tabs: the chosen tab gets the selected colour, bold text and, in
	 * portrait, its underline, and only its matching layout stays visible.
	 */
	public void switchViewMap(boolean bViewMap) {
		if(bViewMap) {
			if( m_bPortrait ) {
				m_vViewMapUnderline_Enable.setVisibility(View.VISIBLE);
				m_vSummaryUnderline_Enable.setVisibility(View.GONE);
			}
			
			m_btnViewMap.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));

			Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
			Typeface normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
			m_btnViewMap.setTypeface(boldTypeface);

			m_btnViewSummary.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
			m_btnViewSummary.setTypeface(normalTypeface);

			m_layoutMapView.setVisibility(View.VISIBLE);
			m_layoutTbtList.setVisibility(View.GONE);
		}
		else {
			if(m_bPortrait) {
				m_vViewMapUnderline_Enable.setVisibility(View.GONE);
				m_vSummaryUnderline_Enable.setVisibility(View.VISIBLE);
			}

			m_btnViewMap.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
			Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
			Typeface normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
			m_btnViewMap.setTypeface(normalTypeface);
			m_btnViewSummary.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
			m_btnViewSummary.setTypeface(boldTypeface);
			m_layoutMapView.setVisibility(View.GONE);
			m_layoutTbtList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the soft keyboard using the destination field's window token, so editText must already
	 * be found; it is found in onCreate.
	 */
	public void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}		

	
	/**
	 * Only the flag changes; layouts, listeners and the views found in onCreate stay as they were
	 * when the screen was built.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		switch (newConfig.orientation)
		{
			case Configuration.ORIENTATION_PORTRAIT:
			{
				Log.d(TAG, "세로");
				m_bPortrait = true;
				break;
			}
			case Configuration.ORIENTATION_LANDSCAPE:
			{
				Log.d(TAG, "가로");
				m_bPortrait = false;
				break;
			}
			default:
				break;
		}
	}	
	
	/**
	 * Scroll listener that reports a finished scroll only when the list is idle and has at least
	 * one visible row; onScrolling is called on every state change, including right after
	 * onScrollFinished.
	 */
	public abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
	    int mCurrentScrollState;
	    int mCurrentVisibleItemCount;

	    @Override
	    public void onScrollStateChanged(AbsListView view, int scrollState) {
	    	mCurrentScrollState = scrollState;        
	        if (isScrollCompleted()) {
	            onScrollFinished();
	        }
	        onScrolling();
	    }

	    @Override
	    public void onScroll(
	        AbsListView view, int firstVisibleItem, int visibleItemCount,
	                         int totalItemCount)
	    {
	        mCurrentVisibleItemCount = visibleItemCount;
	    }

	    /**
	     * The visible count comes from the last onScroll call, so before any onScroll this is
	     * false even when idle.
	     */
	    private boolean isScrollCompleted() {
	        return mCurrentVisibleItemCount > 0 && mCurrentScrollState == SCROLL_STATE_IDLE;
	    }

	    protected abstract void onScrolling();
	    protected abstract void onScrollFinished();
	}	

	
	/**
	 * Cancels the pending zoom-hide, summary polling and GPS re-check runnables, this screen's
	 * blink and the auto-start countdown, so none of them acts after the activity is destroyed.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	
		if (m_autoRGStartTimer != null) {
			m_autoRGStartTimer.cancel();
		}
		if (colorAnim != null && colorAnim.getTarget() == m_btnStartRG) {
			colorAnim.cancel();
			colorAnim = null;
		}
		m_UpdateRouteSummaryHandler.removeCallbacks(mUpdateRouteSummary);
		unregisterReceiver(quickMenuFinishReceiver);
		m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
		m_ZoomInOutHandler.removeCallbacksAndMessages(null);
		
	
		m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
		m_CheckGpsHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (m_autoRGStartTimer != null) {
			m_autoRGStartTimer.cancel();
		}

		Intent intent = new Intent();
		setResult(RESULT_OK, intent);

		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
		
		if(m_gApp.m_bSelectStartRG == false){
			m_gApp.m_bNewRouteSummary = false;
			m_gApp.m_bSelectStartRG = false;
			NativeNavi.nativeCancelRoute();
			if (!m_gApp.IsSimulateMode()) {
				NativeNavi.nativeStartRouteGuidance();
			}
			m_gApp.setMainMapOption(false, false, false, false);
			m_gApp.setSimulateMode(false);
			m_gApp.m_nCurrentSpeed = 0;

			Intent intentSearchkeyword = new Intent(m_Context, AMapNewQuickSearchActivity.class);				
			startActivityForResult(intentSearchkeyword, AMapDataTransferCode.ALL_SEARCH_RESULT);
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
			
	}

	private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());
	public void timerDelayUpdateUI(long delayTime, int nArgIdx, int nArgType) {
	}	

	/**
	 * Estimated scroll offset from the previous onScroll call, used only to tell the direction.
	 */
	private int previousDistanceFromFirstCellToTop;

	public void showRouteSummaryMapView() {
		boolean bRouttingSuccess = false;
		
		if (m_gApp.m_bNewRouteSummary == true) {
			bRouttingSuccess = procRouteResponse(m_gApp.getRouteData(), m_gApp.getRouteDataIsLocal());
			// m_fLevel and m_dCenterXY are output arrays: the native call writes the fitted zoom
			// level and the WGS84 centre into them for the animation below.
			NativeNavi.nativeMapRouteLineFitLevelPosOld(ANaviApplication.m_MapRouteSummaryHandle, m_fLevel, m_dCenterXY);
			NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0);

			if(colorAnim != null)
				colorAnim.cancel();
			
			if (m_autoRGStartTimer != null) {
				m_autoRGStartTimer.cancel();
			}
			m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
			m_CheckGpsHandler.removeCallbacksAndMessages(null);

			// Auto-start needs a valid GPS fix; without one the button shows the plain label and
			// mCheckGpsStatus retries each second until a fix arrives.
			if( AMapPositionManager.isVaildGPS() ) {
				colorAnim = ObjectAnimator.ofInt(m_btnStartRG, "textColor", Color.WHITE, Color.RED);

		        colorAnim.setDuration(1000);
		        colorAnim.setEvaluator(new ArgbEvaluator());
		        colorAnim.setRepeatCount(Animation.INFINITE);
		        colorAnim.setRepeatMode(Animation.REVERSE);
		        colorAnim.start();
		        
		        // Counts down ten seconds and updates the label about once a second; onFinish
		        // starts guidance unless a touch cancels it first.
		        m_autoRGStartTimer = new AutoRGStartTimer(10000, 1000);
		        m_autoRGStartTimer.start();
			}
			else {
				m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));	
				m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);		//위치정보가 들어오지 않을 경우 1초후 재시도
			}
		}
		else {
			// A route that is not new is treated as already loaded, so the native summary line is
			// only refreshed and nothing is parsed.
			bRouttingSuccess = true;
			NativeNavi.nativeMapRefreshServiceRouteLine(ANaviApplication.m_MapRouteSummaryHandle);
			NativeNavi.nativeMapRouteLineFitLevelPosOld(ANaviApplication.m_MapRouteSummaryHandle, m_fLevel, m_dCenterXY);
			NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0);
		}

		if(bRouttingSuccess == true ) 
		{		
			//RouteSummary 화면에서 기본 scale 확대
			AMapLog.e(TAG, "### m_fLevel : "+m_fLevel[0]+ ", dCenterX : "+m_dCenterXY[0] + ", dCenterY : "+ m_dCenterXY[1]);
			if(bRouttingSuccess == true) {
				float viatmp = 0;
				m_MapAnimation.Reset();
				// Starts one step closer than the fitted level: 1.5 times the level, but never
				// more than one above it and never above 18.5. For level 10, 15 is cut to 11; for
				// 1.5 it stays 2.25; for 18, 19 is cut to 18.5.
				viatmp = 1.5f * m_fLevel[0];
				if(viatmp - m_fLevel[0] > 1) {
					viatmp = m_fLevel[0] + 1;
				}
				if(viatmp > 18.50f) {
					viatmp = 18.50f;
				}
				
				m_MapAnimation.setLevel(viatmp, m_fLevel[0], 2);
				m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);
				onFatosMapListener.onMapAnimation(m_MapAnimation);	
			}

			// GetRpResults also sets the total distance, time and date labels as it runs, so they
			// update even if it then returns null for a route without service links.
			m_NextTbtList = GetRpResults();

			if (m_NextTbtList != null) {

				// Pin type 5 marks the first service link and type 6 the last; with one link both
				// sit on the same point.
				onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_NextTbtList.get(0).getCoordX().toString()), Double.parseDouble(m_NextTbtList.get(0).getCoordY().toString()), 5);
				onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_NextTbtList.get(m_NextTbtList.size() - 1).getCoordX().toString()), Double.parseDouble(m_NextTbtList.get(m_NextTbtList.size() - 1).getCoordY().toString()), 6);


				routeSummaryList = (ListView) findViewById(R.id.routesummary_list);
				m_NextListAdapter = new rgServiceItemListAdapter(this, m_NextTbtList);

				if (m_NextTbtList != null) {
					routeSummaryList.setAdapter(m_NextListAdapter);
				}

				// Tapping a row animates the map to that step and, in portrait, switches to the
				// map tab so the move is seen.
				routeSummaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						if (m_NextTbtList == null) {
                            return;
                        }	
						showMapGuidePoint(position, true);
						if(m_bPortrait)
							switchViewMap(true);
					}
				});

				
				routeSummaryList.setOnScrollListener(new AbsListView.OnScrollListener() {
					public void onScrollStateChanged(AbsListView view, int scrollState) {}

					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						View firstCell = routeSummaryList.getChildAt(0);
						if (firstCell == null) {
                            return;
                        }

						// Assumes every row has the first row's height: the third visible position
						// with 80 px rows and a top of -20 gives 3*80+20 = 260.
						int distanceFromFirstCellToTop = routeSummaryList.getFirstVisiblePosition() * firstCell.getHeight() - firstCell.getTop();

						if (distanceFromFirstCellToTop < previousDistanceFromFirstCellToTop) {
							Log.i(TAG, "Scroll Up");
						} else if (distanceFromFirstCellToTop > previousDistanceFromFirstCellToTop) {
							Log.i(TAG, "Scroll Down");
							
							// Scrolling down drops any pending message on m_ListUpdateHandler.
							m_ListUpdateHandler.removeCallbacksAndMessages(null);
						}
						previousDistanceFromFirstCellToTop = distanceFromFirstCellToTop;
					}
				});
			}
		}
		else {
			FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_getdirectionsfailed));
			finish();
		}
		m_gApp.setMapSummaryOption(true);
	}

	/**
	 * Saves one destination only, built from AMapPositionManager's goal coordinates, names,
	 * business categories and phone number; coordinates are stored as decimal strings.
	 */
	private void SaveLastRouteData() {        //한구간 만 저장함...

        poiDataItemDetailList item_details = new poiDataItemDetailList();

        double glatY = AMapPositionManager.getDestLatY();
        double glonX = AMapPositionManager.getDestLongX();

        String strGoalX = "" + glonX;
        String strGoalY = "" + glatY;

        item_details.setPlusCount();
        item_details.setCoordX(strGoalX);
        item_details.setCoordY(strGoalY);
        item_details.setGoalPosName(AMapPositionManager.getGoalName());
        item_details.setAddrName(AMapPositionManager.getGoalAddrName());

        item_details.setLowerBizName(AMapPositionManager.getLowerBizName());
        item_details.setUpperBizName(AMapPositionManager.getUpperBizName());
        item_details.setTelNo(AMapPositionManager.getTelNo());

        m_gApp.saveLastRouteInfo(NativeNavi.getContext(), item_details);
    }

	/**
	 * Centres the map on one list entry and marks it with pin type 7. A position of -1 or an empty
	 * list is ignored; the index is not range-checked otherwise. Animation type 2 is used when
	 * bAnimation is true and 3 otherwise.
	 */
	public void showMapGuidePoint(int position, boolean bAnimation) {
		if (position == -1 || m_NextTbtList == null){
			return;
        }

		int anyType = 3;
		if (bAnimation) {
			anyType = 2;
		}

		m_nLastSelPosition = position;

		int nMoveLevel = 4;
		m_MapAnimation.Reset();
		m_MapAnimation.setLevel(nMoveLevel, 0.60f, 2);
		m_MapAnimation.setMapWGS84(Double.parseDouble(m_NextTbtList.get(position).getCoordX().toString()), Double.parseDouble(m_NextTbtList.get(position).getCoordY().toString()), anyType);
		onFatosMapListener.onMapAnimation(m_MapAnimation);
		onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_NextTbtList.get(position).getCoordX().toString()), Double.parseDouble(m_NextTbtList.get(position).getCoordY().toString()), 7);

		m_gApp.setMapSummaryOption(true);
		m_gApp.setMapTripOption(false);
	}

	private int m_nLastSelPosition = -1;
	/**
	 * One- and two-element arrays so the native fit call can return the level and the X/Y centre
	 * by writing into them.
	 */
	private float m_fLevel[] = new float[1];
	private double m_dCenterXY[] = new double[2];
	
	private ArrayList<rgServiceItemDetailList> m_NextTbtList = null;
	/**
	 * Reused by GetRpResults(int), which clears and refills it, so a list it returned changes on
	 * the next call.
	 */
	private ArrayList<rgServiceItemDetailList> m_NextTbtListTemp = new ArrayList<rgServiceItemDetailList>();
	private rgServiceItemListAdapter m_NextListAdapter = null;

	/**
	 * Toggles the zoom buttons by their current visibility and removes all pending callbacks, so
	 * exactly one toggle happens per schedule.
	 */
	private final Runnable mZoomInOutView = new Runnable() {
		@Override
		public void run() {

			if(m_layoutZoomInOut == null){
				return;
            }

			if(m_layoutZoomInOut.getVisibility() == View.VISIBLE)
				Animation_ZoomInOut(false);
			else
				Animation_ZoomInOut(true);

			m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
			m_ZoomInOutHandler.removeCallbacksAndMessages(null);
		}
	};
	
	/**
	 * true slides the zoom layout in and shows it when the animation starts; false slides it out
	 * and sets it INVISIBLE only when the animation ends, so it stays touchable while leaving.
	 */
	private void Animation_ZoomInOut(boolean Visibility)
	{
		Animation ani;

		//slide – in-out
		if(Visibility)
		{
			ani = AnimationUtils.loadAnimation(NativeNavi.getContext(), R.anim.right_in);
			ani.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					m_layoutZoomInOut.setVisibility(View.VISIBLE);				
				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			}); 
		}
		else
		{
			ani = AnimationUtils.loadAnimation(NativeNavi.getContext(), R.anim.right_out);
			ani.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					m_layoutZoomInOut.setVisibility(View.INVISIBLE);

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
				
			}); 
		}

		// Clearing the running animation first makes a quick second toggle replace the first one
		// instead of overlapping it.
		ani.reset();
		m_layoutZoomInOut.clearAnimation();
		m_layoutZoomInOut.startAnimation(ani);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void setGlobalFont(View view) {
	}

	protected void setGlobalMapFont(View view) {
	}

	protected void setNanumBoldFont(View view) {
	}

	protected void setNanumLightFont(View view) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Set by the RESULT_FINISH receiver while this screen was in the background; it finishes
		// here on return instead of showing again.
		if(bFinish){
			bFinish = false;
			finish();
		}
		
		updateMenuLanguage();
	}
	
	/**
	 * Reloads every visible label from resources after updateLanguage, so a language change made
	 * elsewhere shows up when the screen resumes. The start and goal fields get only hints; their
	 * text is not reloaded.
	 */
	public void updateMenuLanguage()
	{
		
		m_gApp.updateLanguage();
		
		m_txtTitle.setText(m_Context.getResources().getString(R.string.string_routesummary));
		m_txtRouteOption.setText(m_Context.getResources().getString(R.string.string_optimal));
		m_btnRouteOption.setText(m_Context.getResources().getString(R.string.string_option));
		m_btnStartSimul.setText(m_Context.getResources().getString(R.string.string_simulation));
		m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));
		//뒤로갈때 가야하는 곳 갱신 없어서 무조건 현위치로 두겠습니다.

		startEditText.setHint(m_Context.getResources().getString(R.string.string_currentlocation));
		editText.setHint(m_Context.getResources().getString(R.string.string_entersearchname));
		if( m_bPortrait ) {
			m_btnViewMap.setText(m_Context.getResources().getString(R.string.string_map));
			m_btnViewSummary.setText(m_Context.getResources().getString(R.string.string_list));
		}
		
	}
	
	private boolean bFinish = false;
	/**
	 * Only marks bFinish; the finish itself waits for onResume so that a broadcast sent while
	 * another screen is on top does not close this one out of turn.
	 */
	BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver(){
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if(action.equals("RESULT_FINISH"))
			{
				AMapLog.e(TAG, "################# BroadcastReceiver RESULT_FINISH");
				bFinish = true;
			}
		}
		
	};

    /**
     * Set once a type-2 map status arrives and never cleared; the move arrays receive the map
     * centre from the native call in onUpdateMapStatus.
     */
    private boolean m_bMapMove = false;
    private double m_arMapMoveX[] = new double[1];
    private double m_arMapMoveY[] = new double[1];
  
    /**
     * The last argument of onMapDrawPinImg is the pin type: 5 and 6 for the route ends and 7 for a
     * selected step.
     */
    public interface OnFatosMapListener {
        void onMapAnimation(MapAnimation param);
        void onMapDrawPinImg(double param1, double param2, int param3);
    }

    public OnFatosMapListener onFatosMapListener = null;
    
	public interface OnSubMapActivityListener {
        void onMapMoveMode(boolean bActive);
    }
	
	/**
	 * Called on map changes: type 2 marks the map as moved, the current map centre is read into
	 * the move arrays, and the zoom buttons slide in if hidden and get a fresh five-second hide
	 * timer.
	 */
	public void onUpdateMapStatus(int type){
		
		if(type == 2){
			m_bMapMove = true;
		}
		
		if(m_bMapMove){
		}
		
		NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapRouteSummaryHandle, m_arMapMoveX, m_arMapMoveY);
		
		AMapLog.e(TAG, "^^^^^^ xlon : " + m_arMapMoveX[0] + "  ylat : " + m_arMapMoveY[0]);
		
		//zoom 이동 
			
		if(m_layoutZoomInOut.getVisibility() == View.INVISIBLE){
			Animation_ZoomInOut(true);
		}
		
		m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
		m_ZoomInOutHandler.removeCallbacksAndMessages(null);		
		m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);		

	}
	
	 private Handler m_ProgressHandler = new Handler(Looper.getMainLooper());
	    /**
	     * 로딩 상태 표시
	     */
	    public void displayWaitProgress(long delayTime){
	    	m_ProgressHandler.postDelayed(new Runnable() {
	    		@Override
	    		public void run() {
	    			try {
	    				if((m_PorgressDlg != null) && m_PorgressDlg.isShowing() == true) {
	    					return;
                        }

	    				m_PorgressDlg.show();
	    				m_PorgressDlg.showProgress(false);
	    			}
	    			catch (Exception e) {
	    			}
	    		}
	    	}, delayTime);
	    }
	    
		/**
		 * Entry point once the summary map exists: both selected and other route lines use the
		 * user's route colour with black as the second colour, then the dialog appears after 10 ms
		 * and the polling starts 300 ms later, so the summary is drawn only while the dialog is
		 * visible.
		 */
		public void onMapReady() {

			int[] selectRouteLineColor = new int[2];
			int[] nonSelectRouteLineColor = new int[2];

			selectRouteLineColor[0] = m_gApp.getAppSettingInfo().m_nRouteColor;
			selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
			nonSelectRouteLineColor[0] = m_gApp.getAppSettingInfo().m_nRouteColor;
			nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

			NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, 0, selectRouteLineColor, nonSelectRouteLineColor);

			displayWaitProgress(10);
			m_UpdateRouteSummaryHandler.postDelayed(mUpdateRouteSummary, 300);
		}
		
		@SuppressWarnings("resource")
		private ArrayList<rgServiceItemDetailList> GetRpResults() {
		
			if (m_gApp == null) {
				return null;
			}

			if (m_gApp.rgData() == null) {
				return null;
			}

			if(m_gApp.rgData().m_pContext == null)
			{
				return null;
			}

			if(m_gApp.rgData().m_pContext[0] == null)
			{
				return null;
			}

			int nSumTime = 0;
			
			RouteData rgData = null;
			rgData = m_gApp.rgData().m_pContext[0];
            m_txtTotalDist.setText(getTotalRemainDistTitle(rgData.nLength));
			m_txtTotalTime.setText(getTotalTimeStr(rgData.nTime));
			
			
			// Arrival date is today plus the route time: 3 hours of route time at 23:00 gives the
			// next day's date. The pattern uses the default locale.
			DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			Date now = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(now);
			cal.add(Calendar.SECOND, rgData.nTime);
			now = cal.getTime();
			m_txtTotalDate.setText(df.format(now));


		
			SERVICE_LINK_INFO item_servicelink;
			ArrayList<rgServiceItemDetailList> results = new ArrayList<rgServiceItemDetailList>();
			rgServiceItemDetailList item_details = new rgServiceItemDetailList();
			
			if(rgData.nServiceLinkCount < 1){
				Assert.assertTrue(true);
				return null;
			}
			
			int nArrIdx;
			for (nArrIdx = 0; nArrIdx < rgData.nServiceLinkCount; nArrIdx++) {
								
				item_details = new rgServiceItemDetailList();		
				item_servicelink= rgData.pServiceLink[nArrIdx].slinkInfo;
			
				// When the cleaned text contains the marker for the current language (the Korean
				// marker for language 0, "onto" for any other), everything after its first
				// occurrence is dropped and the marker is appended after a space. For example
				// "Turn right onto Main St" becomes "Turn right  onto". Null text is kept as null.
				String strReplace = m_gApp.RemoveHTMLTag(item_servicelink.szStringText);
				
            	if (strReplace != null) {
					String strDivision = "방면";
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
            		if(bBang) {
            			String[] arr;
    					String regex = strDivision;
    					arr = strReplace.split(regex);

    					strReplace = arr[0] + " " +strDivision;
            		}
				}
				
				item_details.setTxtInfoName(strReplace);			
				item_details.setTbtCode(item_servicelink.nType);
		
				String strInfo = String.format("Dist: %s | Time: %s", getTotalRemainDistSummaryListStr(item_servicelink.nLength), getTotalTimeStr(item_servicelink.nTime));
               item_details.setSubInfo(strInfo);
	
                // The third value is cumulative: links of 120 s and 300 s give 120 and 420, so
                // each row carries the time from the start to the end of that step.
                nSumTime = nSumTime+item_servicelink.nTime;

               item_details.setTimeDistInfo(getTotalTimeStr(item_servicelink.nTime), getTotalRemainDistSummaryListStr(item_servicelink.nLength),nSumTime);
						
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
		
		@SuppressWarnings("resource")
		private ArrayList<rgServiceItemDetailList> GetRpResults(int nFromIdx) {
		
			if(m_gApp.rgData().m_pContext[0] == null)
			{
				return null;
			}
			
			RouteData rgData = null;
			rgData = m_gApp.rgData().m_pContext[0];
		
			SERVICE_LINK_INFO item_servicelink;
			
			m_NextTbtListTemp.clear();
			
			rgServiceItemDetailList item_details = new rgServiceItemDetailList();
			
			if(rgData.nServiceLinkCount < 1){
				Assert.assertTrue(true);
				return null;
			}
			
			int nArrIdx;
			for (nArrIdx = nFromIdx; nArrIdx < rgData.nServiceLinkCount; nArrIdx++) {
								
				item_details = new rgServiceItemDetailList();		
				item_servicelink= rgData.pServiceLink[nArrIdx].slinkInfo;
			
				String strReplace = m_gApp.RemoveHTMLTag(item_servicelink.szStringText);
				
				if (strReplace != null) {

					String strDivision = "방면";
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
            		if(bBang) {
            			String[] arr;
    					String regex = strDivision;
    					arr = strReplace.split(regex);

    					strReplace = arr[0] + " " +strDivision;
            		}
				}
				
				item_details.setTxtInfoName(strReplace);			
				item_details.setTbtCode(item_servicelink.nType);
		
				String strInfo = String.format("Dist: %s | Time: %s", getTotalRemainDistSummaryListStr(item_servicelink.nLength), getTotalTimeStr(item_servicelink.nTime));
                item_details.setSubInfo(strInfo);

                item_details.setTimeDistInfo(getTotalTimeStr(item_servicelink.nTime), getTotalRemainDistSummaryListStr(item_servicelink.nLength),item_servicelink.nTime);
						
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
	     * Parses a decimal integer string and adds grouping separators, for example "1234" becomes
	     * "1,234"; a non-numeric string throws NumberFormatException.
	     */
	    public static String Comma_won(String junsu) 
	    {
	        int inValues = Integer.parseInt(junsu);
	        DecimalFormat Commas = new DecimalFormat("#,###");
	        String result_int = Commas.format(inValues);
	        return result_int;
	    }

	    /**
	     * Returns the total distance number and sets the unit label beside it. For metric, 1000 m
	     * and up is km: under 10 with one decimal (2345 gives 2.3), under 100 as a whole number,
	     * and 100 or more grouped (123456 gives 123). Below 1000 it is metres rounded down to tens
	     * (457 gives 450), and negative input shows 0.
	     */
	    private String getTotalRemainDistTitle(int distance){
	        String strResultDist = "0";

	        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {

	            if (distance >= 1000) {
	                float km = distance / 1000.0f;

	                if(km >= 100) {
	                    strResultDist = String.format("%d",(int)km);

	                    strResultDist = Comma_won(strResultDist);
	                }
	                else if(km >= 10){
	                    strResultDist = String.format("%d",(int)km);
	                } else {
	                    strResultDist = String.format("%.1f",distance/1000.0f);
	                }

	                m_txtTotalDistkm.setText("km");
	            }
	            else{
                    if(distance <= 0){
                        distance = 0;
                    }
                    if (distance >= 10) {
                        distance -= distance % 10;
                        strResultDist = String.format("%d", distance);
                    } else {
                        strResultDist = String.format("%d", distance);
                    }

	                m_txtTotalDistkm.setText("m");
	            }
	        }
	        else{
	            // Imperial switches to miles at 300 m, not 1 km: 5000 m gives 3.11 mi and 20000 m
	            // gives 12.4 mi. Below that it is feet after rounding metres down to tens, so 257
	            // m becomes 250 m, which shows as 820 ft.
	            if (distance >= 300) {
	                float km = distance / 1000.0f;

	                if(km >= 100) {
	                    strResultDist = String.format("%d",(int)((km*0.6214f)));

	                    strResultDist = Comma_won(strResultDist);
	                }
	                else if(km >= 10){
	                    strResultDist = String.format("%.1f",((km*0.6214f)));
	                } else {
	                    strResultDist = String.format("%.2f", ((km * 0.6214f)));
	                }

					m_txtTotalDistkm.setText("mi");
	            }
	            else{
                    if(distance <= 0){
                        distance = 0;
                    }
                    if (distance >= 10) {
                        distance -= distance % 10;
                        strResultDist = String.format("%d", (int)((distance*3.28084f)));

                    } else {
                        strResultDist = String.format("%d", (int)((distance*3.28084f)));
                    }

					m_txtTotalDistkm.setText("ft");
	            }
	        }
	        return strResultDist;
	    }
	    
	    /**
	     * Same rounding rules as the title version but with the unit inside the string, no
	     * grouping, and no label changed, so it can be used for each list row.
	     */
	    private String getTotalRemainDistSummaryListStr(int distance){	// list item Dis/Time	    
	    	String strResultDist= "0";
	    	
	    	if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {

	    		if (distance >= 1000) {
					float km = distance / 1000.0f;


		    		
                    if(km >= 100) {
                        strResultDist = String.format("%d km",(int)km);

                    }
                    else if(km >= 10){
                        strResultDist = String.format("%d km",(int)km);
                    } else {
                        strResultDist = String.format("%.1f km",distance/1000.0f);
                    }
	    		}
	    		else{
                    if(distance <= 0){
                        distance = 0;
                    }
                    if (distance >= 10) {
                        distance -= distance % 10;
                        strResultDist = String.format("%d m", distance);
                    } else {
                        strResultDist = String.format("%d m", distance);
                    }

	    		}		    		
	    	}
	    	else{
	    		if (distance >= 300) {
		    		float km = distance / 1000.0f;
		    		
		    		
                    if(km >= 100) {
                        strResultDist = String.format("%d mi",(int)((km*0.6214f)));

                    }
                    else if(km >= 10){
                        strResultDist = String.format("%.1f mi",((km*0.6214f)));
                    } else {
                        strResultDist = String.format("%.2f mi", ((km * 0.6214f)));
                    }
	    		}
	    		else{
                    if(distance <= 0){
                        distance = 0;
                    }
                    if (distance >= 10) {
                        distance -= distance % 10;
                        strResultDist = String.format("%d ft", (int)((distance*3.28084f)));

                    } else {
                        strResultDist = String.format("%d ft", (int)((distance*3.28084f)));
                    }	    			
	    		}
	    	}
	    	
	    	return strResultDist;
	    }

		/**
		 * Builds a label from seconds using localized units: minutes are the whole seconds divided
		 * by 60 and hours by 60 again. For example 3725 s gives 62 min, shown as 1 hour 2 min, and
		 * 3600 s shows only 1 hour. Under 60 s the seconds label is kept.
		 */
		private String getTotalTimeStr(int secTime){
			int minTime = 0;

			String strResultTime = String.format("%d" + getResources().getString(R.string.string_sec), secTime);
			if ( secTime > 59) {
				minTime = secTime / 60;
				strResultTime = String.format("%d" + getResources().getString(R.string.string_min), minTime);
			}

			if(60 > minTime) {
				if (secTime > 59)
					strResultTime = String.format("%d" + getResources().getString(R.string.string_min), minTime);
			} else {
				int hour = minTime / 60;
				int min = minTime % 60;

				if(min == 0){
					strResultTime = String.format("%d" + getResources().getString(R.string.string_hour), hour);
				} else {
					strResultTime = String.format("%d" + getResources().getString(R.string.string_hour) + "%d" + getResources().getString(R.string.string_min), hour, min);
				}
			}

			return strResultTime;
		}
		
		/**
		 * Loads the raw route bytes into a new RgDataContext through nativeSetRoute and stores it
		 * as the app's route data only on success. The route source maps 0, 2 and 3 to themselves,
		 * 4 to 6 and anything else to 1. Any exception gives false.
		 */
		private boolean procRouteResponse(ByteArrayOutputStream bufRouteData, boolean bLocalResult)
		{
			boolean bResult = false;

			int rpSource;
			switch (AMapPositionManager.getRpSource()) {
				case AMapPositionManager.eRpSrc_Fatos:
					rpSource = 0;
					break;
				case AMapPositionManager.eRpSrc_Naver:
					rpSource = 2;
					break;			
				case AMapPositionManager.eRpSrc_Tmap:
					rpSource = 3;
					break;
				case AMapPositionManager.eRpSrc_Tmap_MultiLanguage:
					rpSource = 6;
					break;
				default:
					rpSource = 1;
					break;
			}

			try	{
				RgDataContext c = new RgDataContext();
				Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
				
				// Lab test modes 1 and 2 return right after this call; the call itself is the same
				// as on the normal path.
				if (m_gApp.getAppSettingInfo().m_nLabTest == 1 || m_gApp.getAppSettingInfo().m_nLabTest == 2) {
					if (NativeNavi.nativeSetRoute(rpSource, true, bufRouteData.toByteArray(), bufRouteData.size(), c) == true) {
						Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");			
						m_gApp.setRgData(c);
						bResult = true;
					}
					return bResult;
				}
				if ( NativeNavi.nativeSetRoute(rpSource, true, bufRouteData.toByteArray(), bufRouteData.size(), c) == true) 
				{	
					Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");			
					m_gApp.setRgData(c);
					bResult = true;
				}

				
			}
			catch(Exception e) {
				;
			}
			
			return bResult;
		}
		
		
		/**
		 * Auto-start countdown: each tick shows the remaining whole seconds in parentheses, and
		 * onFinish restores the label, stops the blink and calls startRGService, which closes the
		 * screen.
		 */
		public class AutoRGStartTimer extends CountDownTimer{

		    public AutoRGStartTimer(long startTime, long interval) { 
		        super(startTime, interval); 
		    } 
		 
		    @Override 
		    public void onFinish() { 
		    	m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));
		    	
		    	if(colorAnim != null)
					colorAnim.cancel();		    	
		    	
				startRGService();	
		    } 
		 
		    @Override 
		    public void onTick(long millisUntilFinished) {		    	 
		    	m_btnStartRG.setText(m_Context.getResources().getString(R.string.string_startjourney) + "(" + millisUntilFinished/1000 + ")");
		         
		    } 
		 
		} 

		/**
		 * Runs for every touch before any view sees it, so any contact with the screen stops the
		 * blink and the countdown for good; the event still goes on to the views as usual.
		 */
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			
			// Any touch cancels the automatic route guidance start
			m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));
				
	    	if(colorAnim != null)
				colorAnim.cancel();

			if(m_autoRGStartTimer != null){
				m_autoRGStartTimer.cancel();
			}

			return super.dispatchTouchEvent(ev);
		}
		
		private Handler m_CheckGpsHandler = new Handler(Looper.getMainLooper());
		
		/**
		 * GPS retry: it clears its own pending posts first so only one copy is queued, then either
		 * arms the same blink and ten-second countdown as showRouteSummaryMapView or posts itself
		 * again after one second.
		 */
		private final Runnable mCheckGpsStatus = new Runnable() {		
			@Override
			public void run() {				
				m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
				m_CheckGpsHandler.removeCallbacksAndMessages(null);
				
				if( AMapPositionManager.isVaildGPS() ) {
					colorAnim = ObjectAnimator.ofInt(m_btnStartRG, "textColor", Color.WHITE, Color.RED);					
			        colorAnim.setDuration(1000);
			        colorAnim.setEvaluator(new ArgbEvaluator());
			        colorAnim.setRepeatCount(Animation.INFINITE);
			        colorAnim.setRepeatMode(Animation.REVERSE);
			        colorAnim.start();					
			        
			        m_autoRGStartTimer = new AutoRGStartTimer(10000, 1000);
			        m_autoRGStartTimer.start();			        
				}
				else {
					m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);		//위치정보가 들어오지 않을 경우 1초후 재시도
				}
			}
		};
}
