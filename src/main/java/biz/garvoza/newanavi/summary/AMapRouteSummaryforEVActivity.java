/*
 * Shows a computed route before guidance starts, as a map view and a turn list built from the
 * route's service links, with controls to start guidance, start a simulation, cancel, or go back
 * to EV search. The map host calls onMapReady, which sets the route-line colours and schedules
 * showRouteSummaryMapView 30 ms later. That method loads the route into the native navigator when
 * this is a new summary, fits the map to the route, sends animation and pin requests through
 * onFatosMapListener, and fills the list from GetRpResults. When GPS is valid, the start button
 * blinks and a seven-second countdown starts guidance unless any touch cancels it. The animator
 * and countdown are static, so they outlive an instance and are cancelled by the next one. A
 * "RESULT_FINISH" broadcast sets a flag that onResume acts on by finishing.
 */
package biz.garvoza.newanavi.summary;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import biz.garvoza.newanavi.evsearch.AMapEVSearchActivity;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.list.rgServiceItemDetailList;
import biz.garvoza.newanavi.list.rgServiceItemListAdapter;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.manager.AMapDataTransferCode;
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

/**
 * Relies on AMapBaseActivity for setDismissKeyguard and on the application object
 * (ANaviApplication) for route data, map handles and the flags shared with other screens.
 */
public class AMapRouteSummaryforEVActivity extends AMapBaseActivity {
    public static final String TAG = "AMAP";
    private LinearLayout m_layoutZoomInOut;
    private View m_vViewMapUnderline_Enable;
    private View m_vSummaryUnderline_Enable;
    private Button m_btnBack;
    private Button m_btnHome;
    private Button m_btnRouteOption;
    private Button m_btnViewMap;
    private Button m_btnViewSummary;
    private TextView m_txtTotalDist;
    private TextView m_txtTotalDistkm;
    private TextView m_txtTotalTime;
    private TextView m_txtTitle;
    private TextView m_txtRouteOption;
    private TextView m_txtTotalDate;
    private Button m_btnStartSimul;
    private Button m_btnStartRG;

    private static Typeface m_fontNanumGothic;
    private static Typeface m_fontNaumGothicBold;
    private static Typeface m_fontNaumGothicLight;
    private static Typeface m_fontMap;

    private AMapSCFrameLayout m_layoutMapView;
    private AMapSCFrameLayout m_layoutTbtList;
    private SlidrConfig m_Config;
    /**
     * Set to this instance in onCreate; the countdown timer and the back-navigation intents read
     * it.
     */
    private Context m_Context = null;
    private ANaviApplication m_gApp;

    /**
     * Shown and dismissed around the delayed showRouteSummaryMapView call, and also used as a
     * guard against running that call again while it is still showing.
     */
    private SpotsDialog m_PorgressDlg;

    private EditText startEditText = null;
    private EditText editText;

    /**
     * Set from the orientation in onCreate and onConfigurationChanged. Tab buttons and underline
     * views are looked up only when this was true in onCreate, so code that touches them checks it
     * first.
     */
    private boolean m_bPortrait = false;

    /**
     * One instance reused for every map move; each use calls Reset before setting level and
     * position.
     */
    private MapAnimation m_MapAnimation = new MapAnimation();

    /**
     * Runs mZoomInOutView to slide the zoom controls in or out. onCreate posts it 5 s after start,
     * and each map status update posts it again.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());

    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private ImageView m_imgMapCenter;
    /**
     * Becomes true when onUpdateMapStatus receives status 2. Only onCreate sets it back to false.
     */
    private boolean m_bMapMove = false;

    /**
     * One-element arrays act as output parameters: nativeMapGetPosWGS84 writes the current map
     * longitude and latitude into them.
     */
    private double[] m_arMapMoveX = new double[1];
    private double[] m_arMapMoveY = new double[1];


    private rgServiceItemListAdapter m_NextListAdapter = null;
    private ArrayList<rgServiceItemDetailList> m_NextTbtList = null;
    /**
     * Reused by GetRpResults(int): it is cleared on every call, so a list returned earlier has its
     * contents replaced.
     */
    private ArrayList<rgServiceItemDetailList> m_NextTbtListTemp = new ArrayList<rgServiceItemDetailList>();
    public ListView routeSummaryList;

    /**
     * Scroll offset estimate from the previous onScroll call, compared against the new one to tell
     * the scroll direction.
     */
    private int previousDistanceFromFirstCellToTop;

    /**
     * Row most recently shown on the map by showMapGuidePoint; -1 means none yet.
     */
    private int m_nLastSelPosition = -1;

    /**
     * Output buffers for nativeMapRouteLineFitLevelPos: the zoom level goes into m_fLevel[0], and
     * the centre longitude and latitude into m_dCenterXY[0] and [1].
     */
    private float[] m_fLevel = new float[1];
    private double[] m_dCenterXY = new double[2];

    /**
     * Static so that a new instance can cancel a blink animation or countdown left running by an
     * earlier one. The same cancel calls appear in onCreate, showRouteSummaryMapView,
     * dispatchTouchEvent and the timer's onFinish.
     */
    private static ObjectAnimator colorAnim = null;
    private static AutoRGStartTimer m_autoRGStartTimer = null;

    /**
     * Implemented by whoever owns the map. showRouteSummaryMapView and showMapGuidePoint call it
     * without a null check, so it must be set before either runs.
     */
    public interface OnFatosMapListener {
        void onMapAnimation(MapAnimation mapAnimation);

        void onMapDrawPinImg(double dPosX, double dPosY, int pinType);
    }

    public AMapRouteSummaryforEVActivity.OnFatosMapListener onFatosMapListener = null;

    /**
     * Must be called before onMapReady triggers the delayed summary update.
     */
    public void setOnFatosMapListener(OnFatosMapListener onFatosMapListener) {
        this.onFatosMapListener = onFatosMapListener;
    }

    public interface OnSubMapActivityListener {
        void onMapMoveMode(boolean bMapMove);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routesummaryforev);

        m_Context = this;

        // Cancels the static animator and countdown from a previous instance. Without this, an
        // earlier screen's countdown could still call startRGService.
        if (colorAnim != null) {
            colorAnim.cancel();
        }

        if (m_autoRGStartTimer != null) {
            m_autoRGStartTimer.cancel();
        }

        // Paired with unregisterReceiver in onDestroy. A matching broadcast only sets bFinish; the
        // finish happens in onResume.
        IntentFilter filter = new IntentFilter("RESULT_FINISH");
        registerReceiver(quickMenuFinishReceiver, filter);

        m_layoutZoomInOut = (LinearLayout) findViewById(R.id.layout_zoom);

        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

        m_Context = this;
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();

        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingSummary);

        setDismissKeyguard(m_Context);

        // Orientation is read once here. It decides which widgets get wired below, and
        // onConfigurationChanged later updates only the flag.
        int ot = getResources().getConfiguration().orientation;
        switch (ot) {
            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                break;
        }

        m_bMapMove = false;

        m_layoutMapView = (AMapSCFrameLayout) findViewById(R.id.layout_routesummary_mapview);
        m_layoutMapView.setVisibility(View.VISIBLE);

        m_layoutTbtList = (AMapSCFrameLayout) findViewById(R.id.layout_routesummary_tbtlist);

        // In portrait the map and list share the screen as tabs, so the list starts hidden with
        // the map tab selected. In landscape both panels stay visible, and the tab buttons and
        // underline views are never looked up.
        if (m_bPortrait) {
            m_layoutTbtList.setVisibility(View.GONE);

            m_btnViewMap = (Button) findViewById(R.id.btn_view_map);
            m_btnViewMap.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
            m_btnViewMap.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchViewMap(true);
                }
            });

            m_btnViewSummary = (Button) findViewById(R.id.btn_view_routesummary);
            m_btnViewSummary.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchViewMap(false);
                }
            });

            m_vViewMapUnderline_Enable = findViewById(R.id.enable_underline_view_map);
            m_vViewMapUnderline_Enable.setVisibility(View.VISIBLE);

            m_vSummaryUnderline_Enable = findViewById(R.id.enable_underline_routesummary);
            m_vSummaryUnderline_Enable.setVisibility(View.GONE);
        } else {
            m_layoutTbtList.setVisibility(View.VISIBLE);
        }

        m_btnBack = (Button) findViewById(R.id.setting_search_back_btn);
        m_btnBack.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

        m_btnHome = (Button) findViewById(R.id.setting_search_btn_cancel);
        m_btnHome.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only for a route that is still at the summary stage: it drops the route,
                // resumes normal guidance unless a simulation is running, and clears the map
                // options and the stored speed. The broadcast then lets every screen registered
                // for "RESULT_FINISH" close, including this one through its own receiver.
                if (m_gApp.m_bNewRouteSummary) {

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

                Intent intent = new Intent();
                intent.setAction("RESULT_FINISH");
                sendBroadcast(intent);
                finish();
            }

        });

        m_btnStartSimul = (Button) findViewById(R.id.btn_routesimul);
        m_btnStartSimul.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the simulation flags on the application object for whatever handles the
                // "MAIN_MENU_RESULT_SIMUL_START" broadcast, then closes this screen.
                m_gApp.        m_bIsEVSimulMode = true;
                m_gApp.        m_bIsEVPopupSimulMode = false;
                Intent intent = new Intent();
                intent.setAction("MAIN_MENU_RESULT_SIMUL_START");
                sendBroadcast(intent);
                finish();
            }
        });

        m_btnStartRG = (Button) findViewById(R.id.btn_routestart);
        m_btnStartRG.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same path runs automatically when the AutoRGStartTimer countdown finishes.
                startRGService();
            }
        });

        m_txtTotalDist = (TextView) findViewById(R.id.txt_total_dist);
        m_txtTotalDistkm = (TextView) findViewById(R.id.txt_total_distkm);

        m_txtTotalTime = (TextView) findViewById(R.id.txt_total_time);
        m_txtTitle = (TextView) findViewById(R.id.poi_search_text_view);
        m_txtRouteOption = (TextView) findViewById(R.id.title_route_option);

        m_txtTotalDate = (TextView) findViewById(R.id.txt_total_date);

        m_btnRouteOption = (Button) findViewById(R.id.btn_routeoption);
        m_btnRouteOption.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Route options are not offered here; the button only shows a notice toast.
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_preparingtheservice));
            }

        });

        editText = (EditText) findViewById(R.id.poiname_edit_text);
        // The destination field is display-only: it is disabled, its touch, click and text
        // listeners do nothing, and search, send and done editor actions are consumed.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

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
                        break;
                }
                return false;
            }
        });

        startEditText = (EditText) findViewById(R.id.poiname_start_edit_text);
        startEditText.setEnabled(false);

        startEditText.setClickable(false);
        // The literal name "Start" is replaced, before it is shown, by a reverse-geocoded address
        // for the current latitude and longitude. Any other stored start name is shown unchanged.
        if (AMapPositionManager.getStartName().equals("Start")) {
            AMapPositionManager.setStartName(AMapGoogleSearchUtil.getAddress(AMapPositionManager.getCurrentLatY(),
                    AMapPositionManager.getCurrentLonX()));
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        startEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes every editor action on the start field, so the keyboard action key has
                // no effect.
                return true;
            }
        });

        // slide

        int primary = getResources().getColor(R.color.primaryDark);
        int secondary = getResources().getColor(R.color.red_500);
        // Slide gesture setup: 2400 velocity threshold, 25% distance threshold, edge-only start,
        // and a 32 dp touch area converted to pixels for this display.
        m_Config = new SlidrConfig.Builder().primaryColor(primary).secondaryColor(secondary)
                .velocityThreshold(2400f).distanceThreshold(.25f).edge(true)
                .touchSize(AMapUtil.dpToPx(this, 32)).build();

        Slidr.attach(this, m_Config);
    }

    /**
     * Reused by every updateTripInfo call; each call overwrites all of its fields before
     * serialising it.
     */
    private tripUserData m_tripUserData = new tripUserData();

    /**
     * Builds the trip user data from the first route context and opens a fresh native trip session
     * for it. Distance and time come from the route; the real distance, real time and goal time
     * are stored as 0.
     */
    private void updateTripInfo() {
        m_tripUserData.setM_nTotalDist(m_gApp.rgData().m_pContext[0].nLength);
        m_tripUserData.setM_nTotalTime(m_gApp.rgData().m_pContext[0].nTime);
        m_tripUserData.setM_nRealTotalDist(0);                          // 실 주행거리를 구해서 여기 업데이트 해줘야 함
        m_tripUserData.setM_nRealTotalTime(0);                          // 실 총 주행시간을 구해서 업데이트 해줘야 함
        m_tripUserData.setM_strStartPosName(AMapPositionManager.getStartName());
        m_tripUserData.setM_strGoalPosName(AMapPositionManager.getGoalName());
        m_tripUserData.setM_lGoalTime(0);

        // locale :: start time
        Calendar now = Calendar.getInstance();
        // The US English locale keeps the "AM"/"PM" markers in a fixed form so the replace calls
        // can lowercase them, for example 15:07 becomes "03:07 pm" whatever the device language.
        DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
        String strTemp = outputFormat.format(now.getTime());
        m_tripUserData.setM_strStartTime(strTemp.replace("AM", "am").replace("PM", "pm"));
        m_tripUserData.setM_lStartTime(System.currentTimeMillis());

        Gson gson = new Gson();
        String jsonUsers = gson.toJson(m_tripUserData);

        //TripData set and save
        m_gApp.createTrip(false);
        // Ends and closes any open session before its handle is overwritten below, so at most one
        // session is open through m_TripHandle.
        if (m_gApp.m_TripHandle != -1) {
            NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
            NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
        }

        // The session is created on the temporary trip file, and the user data JSON is saved into
        // it before the session is started.
        m_gApp.m_TripHandle = NativeNavi.nativeCreateTripSession(0, m_gApp.getTripTempFilePath() + m_gApp.getTripTempFileName());
        NativeNavi.nativeSaveTripSessionUserData(m_gApp.m_TripHandle, jsonUsers);
        NativeNavi.nativeTripSessionStart(m_gApp.m_TripHandle);
    }

    private void startRGService() {
        updateTripInfo();
        m_gApp.m_bNewRouteSummary = false;
        m_gApp.m_bSelectStartRG = true;
        m_gApp.m_bStartPoiPosition = false;
        m_gApp.m_bStartSetMode = false;
        m_gApp.setMainMapOption(true, true, true, false);

        hideKeyBoard();

        if (m_gApp.IsSimulateMode()) {
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStopSimulation();
        }

        SaveLastRouteData();

        NativeNavi.nativeMapApplySelectRouteLine(m_gApp.m_MapRouteSummaryHandle, 0);
        Intent intent = new Intent();
        intent.setAction("RESULT_FINISH");
        sendBroadcast(intent);
        finish();
    }

    /**
     * Created during field initialisation, so it uses the looper of the thread that builds the
     * activity, which is the main thread.
     */
    private Handler m_UpdateRouteSummaryHandler = new Handler();

    /**
     * Posts one summary refresh after the given delay, showing the progress dialog while it runs.
     * If the dialog is already showing, the run is skipped. Any exception inside is caught and
     * ignored.
     */
    public void timerDelayUpdateRouteSummary(long time) {
        m_UpdateRouteSummaryHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
                        return;
                    }

                    m_PorgressDlg.show();

                    showRouteSummaryMapView();

                    if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
                        m_PorgressDlg.dismiss();
                    }
                } catch (Exception e) {

                }
            }
        }, time);
    }

    /**
     * true selects the map tab and false selects the list tab, by swapping text colour, bold
     * weight and panel visibility. The underlines are changed only in portrait, but both tab
     * buttons are always touched, so this needs the portrait wiring from onCreate.
     */
    public void switchViewMap(boolean bViewMap) {
        if (bViewMap) {

            if (m_bPortrait) {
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
        } else {

            if (m_bPortrait) {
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
     * Uses the destination field's window token; the soft keyboard is hidden whichever field it
     * was opened for.
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Only updates m_bPortrait. Views and listeners set up in onCreate for the original
     * orientation are left as they were.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                Log.d(TAG, "세로");
                m_bPortrait = true;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.d(TAG, "가로");
                m_bPortrait = false;
                break;
        }
    }

    private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());

    /**
     * Reports a finished scroll when the list becomes idle with at least one visible row, and
     * calls onScrolling on every state change, whether finished or not.
     */
    public abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
        int mCurrentVisibleItemCount;
        int mCurrentScrollState;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.mCurrentScrollState = scrollState;

            if (this.isScrollCompleted()) {
                onScrollFinished();
            }

            onScrolling();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.mCurrentVisibleItemCount = visibleItemCount;
        }

        private boolean isScrollCompleted() {
            // onScroll stores the visible count, so a list that has not yet reported any rows is
            // never treated as finished.
            return this.mCurrentVisibleItemCount > 0 && this.mCurrentScrollState == SCROLL_STATE_IDLE;
        }

        protected abstract void onScrollFinished();

        protected abstract void onScrolling();
    }

    /**
     * Removes every pending runnable on the zoom and GPS-polling handlers so they cannot touch
     * views after destruction, and cancels the auto-start countdown. The static animator is cancelled
     * here when it still animates this screen's start button.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (m_autoRGStartTimer != null) {
            m_autoRGStartTimer.cancel();
        }
        if (colorAnim != null && colorAnim.getTarget() == m_btnStartRG) {
            colorAnim.cancel();
            colorAnim = null;
        }

        unregisterReceiver(quickMenuFinishReceiver);

        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);

        m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
        m_CheckGpsHandler.removeCallbacksAndMessages(null);
    }

    /**
     * super.onBackPressed already finishes; the result and transition are then set. If guidance
     * was already chosen, EV search is simply reopened. Otherwise the pending route is dropped the
     * same way the home button does it, and EV search is opened with request code 1.
     */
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

        if (m_gApp.m_bSelectStartRG) {
            Intent intentSearchkeyword = new Intent(m_Context, AMapEVSearchActivity.class);
            startActivity(intentSearchkeyword);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } else {
            m_gApp.m_bNewRouteSummary = false;
            m_gApp.m_bSelectStartRG = false;

            NativeNavi.nativeCancelRoute();

            if (!m_gApp.IsSimulateMode()) {
                NativeNavi.nativeStartRouteGuidance();
            }

            m_gApp.setMainMapOption(false, false, false, false);
            m_gApp.setSimulateMode(false);
            m_gApp.m_nCurrentSpeed = 0;

            Intent intentSearchkeyword = new Intent(m_Context, AMapEVSearchActivity.class);
            startActivityForResult(intentSearchkeyword, AMapDataTransferCode.ALL_SEARCH_RESULT);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }

    }

    public void timerDelayUpdateUI(long time, int position, int selectTab) {

    }

    /**
     * With a new summary, the stored route bytes are loaded into the native navigator, the map is
     * fitted and route 0 selected, and any earlier blink, countdown or GPS poll is cleared. The
     * auto-start countdown then begins now if GPS is valid, or once polling finds it valid.
     * Without a new summary, the existing route line is refreshed and fitted. If the route fails
     * to load, a toast is shown and the screen closes.
     */
    public void showRouteSummaryMapView() {
        boolean bRouttingSuccess = false;
        if (m_gApp.m_bNewRouteSummary) {

            bRouttingSuccess = procRouteResponse(m_gApp.getRouteData(), m_gApp.getRouteDataIsLocal());

            // Fills m_fLevel and m_dCenterXY; the zoom animation below depends on these values.
            NativeNavi.nativeMapRouteLineFitLevelPos(m_gApp.m_MapRouteSummaryHandle, m_fLevel, m_dCenterXY);

            NativeNavi.nativeMapSelectRouteLine(m_gApp.m_MapRouteSummaryHandle, 0);

            if (colorAnim != null) {
                colorAnim.cancel();
            }

            if (m_autoRGStartTimer != null) {
                m_autoRGStartTimer.cancel();
            }

            m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
            m_CheckGpsHandler.removeCallbacksAndMessages(null);

            if (AMapPositionManager.isVaildGPS()) {
                // ArgbEvaluator interpolates each colour channel separately; interpolating the raw
                // ints would pass through unrelated colours. The text pulses white to red over 1 s
                // and reverses forever, until it is cancelled.
                colorAnim = ObjectAnimator.ofInt(m_btnStartRG, "textColor", Color.WHITE, Color.RED);
                colorAnim.setDuration(1000);
                colorAnim.setEvaluator(new ArgbEvaluator());
                colorAnim.setRepeatCount(ValueAnimator.INFINITE);
                colorAnim.setRepeatMode(ValueAnimator.REVERSE);
                colorAnim.start();

                // Counts down 7000 ms in 1000 ms ticks; onFinish starts guidance unless a touch
                // cancels it first.
                m_autoRGStartTimer = new AutoRGStartTimer(7 * 1000, 1 * 1000);
                m_autoRGStartTimer.start();
            } else {
                // Resets the label in case an earlier countdown left its "(n)" suffix, then polls
                // GPS once a second through mCheckGpsStatus.
                m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));
                m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);
            }
        } else {
            bRouttingSuccess = true;
            NativeNavi.nativeMapRefreshServiceRouteLine(m_gApp.m_MapRouteSummaryHandle);

            NativeNavi.nativeMapRouteLineFitLevelPos(m_gApp.m_MapRouteSummaryHandle, m_fLevel, m_dCenterXY);

            NativeNavi.nativeMapSelectRouteLine(m_gApp.m_MapRouteSummaryHandle, 0);
        }

        if (bRouttingSuccess) {
            m_gApp.setMainMapOption(true, true, true, false);

            AMapLog.e(TAG, "### m_fLevel : " + m_fLevel[0] + ", dCenterX : " +
                    m_dCenterXY[0] + ", dCenterY : " + m_dCenterXY[1]);

            if (bRouttingSuccess) {

                float viatmp = 0;

                m_MapAnimation.Reset();

                // The starting zoom is 1.5 times the fitted level, at most one level above it and
                // never above 18.5. For example, fitted 1.5 gives 2.25; fitted 10 gives 15, capped
                // to 11; fitted 18 gives 27, capped to 19 and then to 18.5.
                viatmp = (m_fLevel[0]) * 1.5f;

                if (viatmp - m_fLevel[0] > 1.0f)
                    viatmp = m_fLevel[0] + 1.0f;

                if (viatmp > 18.5f) {
                    viatmp = 18.5f;
                }

                m_MapAnimation.setLevel(viatmp, m_fLevel[0], 2);
                m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);
                onFatosMapListener.onMapAnimation(m_MapAnimation);

            }

            // Also writes the total distance, time and arrival date into the header. It returns
            // null when there is no route context or no service links, and in that case no pins or
            // list are set up.
            m_NextTbtList = GetRpResults();
            if (m_NextTbtList != null) {

                // Pins the first list point with type 5 and the last with type 6. Coordinates go
                // through strings because the list items store them that way.
                onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_NextTbtList.get(0).getCoordX().toString()),
                        Double.parseDouble(m_NextTbtList.get(0).getCoordY().toString()),
                        5);

                onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_NextTbtList.get(m_NextTbtList.size() - 1).getCoordX().toString()),
                        Double.parseDouble(m_NextTbtList.get(m_NextTbtList.size() - 1).getCoordY().toString()),
                        6);

                routeSummaryList = (ListView) findViewById(R.id.routesummary_list);
                m_NextListAdapter = new rgServiceItemListAdapter(this, m_NextTbtList);
                if (m_NextTbtList != null) {
                    routeSummaryList.setAdapter(m_NextListAdapter);
                }

                //리스트뷰 아이템 클릭 이벤트 설정
                routeSummaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        if (m_NextTbtList == null) {
                            return;
                        }
                        // Moves the map to the tapped point. In portrait the list hides the map,
                        // so the view switches to the map tab.
                        showMapGuidePoint(position, true);

                        if (m_bPortrait) {
                            switchViewMap(true);
                        }
                    }
                });

                //리스트뷰 스크롤 이벤트 설정
                routeSummaryList.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        //현재 스크롤 방향 구하기
                        View firstCell = routeSummaryList.getChildAt(0);
                        if (firstCell == null) {
                            return;
                        }
                        // The offset assumes equal row heights. For example, first visible
                        // position 3, height 100 and top -40 give 3*100+40 = 340. A larger value
                        // than before means scrolling down, which drops any pending messages on
                        // m_ListUpdateHandler.
                        int distanceFromFirstCellToTop = routeSummaryList.getFirstVisiblePosition() * firstCell.getHeight() - firstCell.getTop();
                        if (distanceFromFirstCellToTop < previousDistanceFromFirstCellToTop) {
                            // Scrolled up
                            Log.i("AMAP", "Scroll Up");
                        } else if (distanceFromFirstCellToTop > previousDistanceFromFirstCellToTop) {
                            // Scrolled down
                            Log.i("AMAP", "Scroll Down");
                            m_ListUpdateHandler.removeCallbacksAndMessages(null);
                        }
                        previousDistanceFromFirstCellToTop = distanceFromFirstCellToTop;

                    }
                });

            }
        } else {
            FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_getdirectionsfailed));
            finish();
        }

    }


    /**
     * Saves the current destination as the last route. Longitude goes in as X and latitude as Y,
     * both turned into strings by concatenation, and setPlusCount is applied to the item.
     */
    private void SaveLastRouteData() {
        poiDataItemDetailList item_details = new poiDataItemDetailList();


        double glatY = AMapPositionManager.getDestLatY();
        double glonX = AMapPositionManager.getDestLongX();

        String strGoalX = glonX + "";
        String strGoalY = glatY + "";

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
     * Centres the map on one list point with a pin of type 7. Position -1 or a missing list is
     * ignored. The move type is 2 when animated and 3 otherwise, and the level is set with 4 and
     * 0.6f. It then turns the summary map option on and the trip option off.
     */
    public void showMapGuidePoint(int position, boolean bAnimation) {
        if (position == -1) {
            return;
        }

        if (m_NextTbtList == null) {
            return;
        }

        int anyType = 3;

        if (bAnimation) {
            anyType = 2;
        }

        m_nLastSelPosition = position;

        int nMoveLevel = 4;

        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(nMoveLevel, 0.6f, 2);
        m_MapAnimation.setMapWGS84(Double.parseDouble(m_NextTbtList.get(position).getCoordX().toString()),
                Double.parseDouble(m_NextTbtList.get(position).getCoordY().toString()),
                anyType);
        onFatosMapListener.onMapAnimation(m_MapAnimation);

        onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_NextTbtList.get(position).getCoordX().toString()) ,
                Double.parseDouble(m_NextTbtList.get(position).getCoordY().toString()), 7);

        m_gApp.setMapSummaryOption(true);
        m_gApp.setMapTripOption(false);
    }

    /**
     * Slides the zoom controls out if they are visible and in otherwise. It then clears everything
     * queued on its handler, so each post produces exactly one toggle.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        public void run() {
            if (m_layoutZoomInOut == null) {
                return;
            }

            if (m_layoutZoomInOut.getVisibility() == View.VISIBLE) {
                Animation_ZoomInOut(false);
            } else {
                Animation_ZoomInOut(true);
            }

            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        }
    };

    /**
     * Sliding in makes the controls visible when the animation starts; sliding out hides them only
     * when it ends, so the slide stays visible. clearAnimation stops any running slide before the
     * new one begins.
     */
    private void Animation_ZoomInOut(boolean bRightIn) {
        Animation ani;

        if (bRightIn) {
            ani = AnimationUtils.loadAnimation(NativeNavi.getContext(),
                    R.anim.right_in);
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
        } else {
            ani = AnimationUtils.loadAnimation(NativeNavi.getContext(),
                    R.anim.right_out);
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
        ani.reset();
        m_layoutZoomInOut.clearAnimation();
        m_layoutZoomInOut.startAnimation(ani);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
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

    /**
     * A "RESULT_FINISH" received at any time is acted on here, so a broadcast that arrives while
     * this screen is in the background closes it as soon as it returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (bFinish) {
            bFinish = false;
            finish();
        }
        updateMenuLanguage();
    }

    /**
     * Reloads the application language and then every visible label, so a language change made on
     * another screen shows up on resume. Tab labels are set only in portrait, where the tab
     * buttons exist.
     */
    public void updateMenuLanguage() {
        m_gApp.updateLanguage();
        m_txtTitle.setText(m_Context.getResources().getString(R.string.string_routesummary));
        m_txtRouteOption.setText(m_Context.getResources().getString(R.string.string_optimal));
        m_btnRouteOption.setText(m_Context.getResources().getString(R.string.string_option));

        m_btnStartSimul.setText(m_Context.getResources().getString(R.string.string_simulation));
        // The leading spaces match the label set in showRouteSummaryMapView and by the countdown,
        // so the button text is the same wherever it gets reset.
        m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));


        startEditText.setHint(m_Context.getResources().getString(R.string.string_currentlocation));
        editText.setHint(m_Context.getResources().getString(R.string.string_entersearchname));

        if (m_bPortrait) {
            m_btnViewMap.setText(m_Context.getResources().getString(R.string.string_map));
            m_btnViewSummary.setText(m_Context.getResources().getString(R.string.string_list));
        }
    }

    private boolean bFinish = false;

    /**
     * Only records the request. Finishing here could close the activity from inside a broadcast
     * callback; onResume performs the finish instead.
     */
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) { // 들어온 intent

            String action = intent.getAction();
            if (action.equals("RESULT_FINISH")) {

                AMapLog.e(TAG, "################# BroadcastReceiver RESULT_FINISH");
                bFinish = true;
            }
        }
    };

    /**
     * Called with map status updates. Status 2 marks the map as moved by the user, and this stays
     * set. The current map centre is read into m_arMapMoveX/Y, the zoom controls slide back in if
     * hidden, and their 5 s auto-toggle restarts.
     */
    public void onUpdateMapStatus(int nStatus) {
        if (nStatus == 2) {
            m_bMapMove = true;
        }

        if (m_bMapMove) {
        }

        NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapRouteSummaryHandle, m_arMapMoveX, m_arMapMoveY);
        AMapLog.e(TAG, "^^^^^^ xlon : " + m_arMapMoveX[0] + "  ylat : " + m_arMapMoveY[0]);

        if (m_layoutZoomInOut.getVisibility() == View.INVISIBLE) {
            Animation_ZoomInOut(true);
        }

        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
    }

    /**
     * Selected and unselected route lines get the same colour pair: the user's route colour first
     * and opaque black second. The summary is then built 30 ms later.
     */
    public void onMapReady() {
        int[] selectRouteLineColor = new int[2];
        int[] nonSelectRouteLineColor = new int[2];

        selectRouteLineColor[0] = m_gApp.getAppSettingInfo().m_nRouteColor;
        selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

        nonSelectRouteLineColor[0] = m_gApp.getAppSettingInfo().m_nRouteColor;
        nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

        NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapRouteSummaryHandle, 0, selectRouteLineColor, nonSelectRouteLineColor);

        timerDelayUpdateRouteSummary(30);
    }

    /**
     * Every step from the application object to the first route context is null-checked, and null
     * is returned at the first gap. The header texts are written before the link-count check, so
     * they update even when null is returned for zero links.
     */
    private ArrayList<rgServiceItemDetailList> GetRpResults() {
        if (m_gApp == null) {
            return null;
        }

        if (m_gApp.rgData() == null) {
            return null;
        }

        if (m_gApp.rgData().m_pContext == null) {
            return null;
        }

        if (m_gApp.rgData().m_pContext[0] == null) {
            return null;
        }

        RouteData rgData = m_gApp.rgData().m_pContext[0];
        m_txtTotalDist.setText(getTotalRemainDistTitle(rgData.nLength));
        m_txtTotalTime.setText(getTotalTimeStr(rgData.nTime));

        // Arrival date is now plus the route time in seconds, formatted as month/day/year. For
        // example, 23:00 plus 7200 s shows the next day's date.
        DateFormat df = new SimpleDateFormat("MM/dd/yyyy");

        Date now = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        cal.add(Calendar.SECOND, rgData.nTime);

        now = cal.getTime();

        m_txtTotalDate.setText(df.format(now));

        ArrayList<rgServiceItemDetailList> results = new ArrayList<rgServiceItemDetailList>();
        rgServiceItemDetailList item_details = new rgServiceItemDetailList();
        if (rgData.nServiceLinkCount < 1) {
            Assert.assertTrue(true);
            return null;
        }

        int nSumTime = 0;
        for (int nArrIdx = 0; nArrIdx < rgData.nServiceLinkCount; nArrIdx++) {
            item_details = new rgServiceItemDetailList();

            SERVICE_LINK_INFO item_servicelink = rgData.pServiceLink[nArrIdx].slinkInfo;

            // HTML tags are stripped, and the instruction is then cut at the first divider word:
            // the Korean word for language 0, "onto" for any other setting. For example, "Turn
            // left onto Main St" splits into "Turn left " and " Main St", giving "Turn left  onto"
            // with two spaces. The split argument is a regex, and both dividers are plain letters.
            String strReplace = m_gApp.RemoveHTMLTag(item_servicelink.szStringText);

            if (strReplace != null) {
                String strDivision = "방면";

                switch (m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
                    case 0: // Korean Language
                        strDivision = "방면";
                        break;
                    case 1: // English Language
                        strDivision = "onto";
                        break;
                    default:
                        strDivision = "onto";
                        break;
                }

                boolean bBang = strReplace.contains(strDivision);
                if (bBang) {
                    String[] arr = strReplace.split(strDivision);
                    strReplace = arr[0] + " " + strDivision;
                }
            }

            item_details.setTxtInfoName(strReplace);
            item_details.setTbtCode(item_servicelink.nType);
            item_details.setSubInfo(String.format("Dist: %s | Time: %s", getTotalRemainDistSummaryListStr(item_servicelink.nLength), getTotalTimeStr(item_servicelink.nTime)));
            // nSumTime is the running total of link times, so the list gets cumulative times:
            // links of 60, 120 and 30 s give 60, 180 and 210.
            nSumTime = nSumTime + item_servicelink.nTime;
            item_details.setTimeDistInfo(getTotalTimeStr(item_servicelink.nTime), getTotalRemainDistSummaryListStr(item_servicelink.nLength), nSumTime);

            // wpGP.y is stored as latitude and wpGP.x as longitude, so coordX holds longitude and
            // coordY latitude, as showMapGuidePoint expects.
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
     * Builds list items from link nFromIdx onward into the shared temporary list. Unlike the
     * no-argument version, it passes each link's own time rather than a running total, leaves the
     * header texts alone, and assumes rgData() and m_pContext are non-null.
     */
    private ArrayList<rgServiceItemDetailList> GetRpResults(int nFromIdx) {
        if (m_gApp.rgData().m_pContext[0] == null) {
            return null;
        }

        RouteData rgData = m_gApp.rgData().m_pContext[0];

        m_NextTbtListTemp.clear();

        rgServiceItemDetailList item_details = new rgServiceItemDetailList();
        if (rgData.nServiceLinkCount < 1) {
            Assert.assertTrue(true);
            return null;
        }

        for (int nArrIdx = nFromIdx; nArrIdx < rgData.nServiceLinkCount; nArrIdx++) {

            item_details = new rgServiceItemDetailList();

            SERVICE_LINK_INFO item_servicelink = rgData.pServiceLink[nArrIdx].slinkInfo;

            String strReplace = m_gApp.RemoveHTMLTag(item_servicelink.szStringText);

            if (strReplace != null) {
                String strDivision = "방면";

                switch (m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
                    case 0: // Korean Language
                        strDivision = "방면";
                        break;
                    case 1: // English Language
                        strDivision = "onto";
                        break;
                    default:
                        strDivision = "onto";
                        break;
                }

                boolean bBang = strReplace.contains(strDivision);
                if (bBang) {
                    String[] arr = strReplace.split(strDivision);
                    strReplace = arr[0] + " " + strDivision;
                }
            }

            item_details.setTxtInfoName(strReplace);
            item_details.setTbtCode(item_servicelink.nType);
            item_details.setSubInfo(String.format("Dist: %s | Time: %s", getTotalRemainDistSummaryListStr(item_servicelink.nLength), getTotalTimeStr(item_servicelink.nTime)));
            item_details.setTimeDistInfo(getTotalTimeStr(item_servicelink.nTime), getTotalRemainDistSummaryListStr(item_servicelink.nLength), item_servicelink.nTime);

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
     * Parses an integer string and groups thousands with the default locale's separator, for
     * example "12345" becomes "12,345". A non-integer string throws NumberFormatException.
     */
    public static String Comma_won(String junsu) {
        int inValues = Integer.parseInt(junsu);
        DecimalFormat Commas = new DecimalFormat("#,###");
        String result_int = Commas.format(inValues);

        return result_int;

    }

    /**
     * Formats the header distance and, as a side effect, sets the unit label. Metric (unit 0):
     * 123456 m gives "123" km, 54321 m gives "54" (truncated), 4321 m gives "4.3", 987 m gives
     * "980" m. Otherwise, from 300 m upward it shows miles: 15000 m gives "9.3" and 1609 m gives
     * "1.00". Below 300 m it shows feet: 250 m gives "820" ft. Negative input counts as 0.
     */
    private String getTotalRemainDistTitle(int distance) {
        String strResultDist = "0";

        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {

            if (distance >= 1000) {
                float km = (float) distance / 1000;
                if (km >= 100) {
                    String strTemp = String.format("%d", (int) km);
                    strResultDist = Comma_won(strTemp);
                } else if (km >= 10) {
                    strResultDist = String.format("%d", (int) km);
                } else {
                    strResultDist = String.format("%.1f", (float) distance / 1000.0f);
                }

                m_txtTotalDistkm.setText("km");
            } else {
                if (distance <= 0) {
                    distance = 0;
                }
                if (distance >= 10) {
                    // Rounds down to whole tens, for example 987 becomes 980. Values under 10 are
                    // shown as they are.
                    distance = distance - distance % 10;
                    strResultDist = String.format("%d", distance);
                } else {
                    strResultDist = String.format("%d", distance);
                }
                m_txtTotalDistkm.setText("m");
            }
        } else {

            if (distance >= 300) { // 0.2 miles...
                float km = (float) distance / 1000;

                if (km >= 100) {
                    // 1 km = 0.6214 mile (현재 dist는 meter단위, 즉 소숫점셋째짜리)
                    String strTemp = String.format("%d", (int) (km * 0.6214f));
                    strResultDist = Comma_won(strTemp);
                } else if (km >= 10) {
                    strResultDist = String.format("%.1f", km * 0.6214f);
                } else {
                    strResultDist = String.format("%.2f", km * 0.6214f);
                }

                m_txtTotalDistkm.setText("mi");
            } else {
                if (distance <= 0) {
                    distance = 0;
                }
                if (distance >= 10) {
                    distance = distance - distance % 10;
                    strResultDist = String.format("%d", (int) (distance * 3.28084f));
                } else {
                    strResultDist = String.format("%d", (int) (distance * 3.28084f));
                }
                m_txtTotalDistkm.setText("ft");
            }

        }
        return strResultDist;
    }

    /**
     * Same thresholds and conversions as getTotalRemainDistTitle, but with the unit written into
     * the string, no label side effect and no thousands grouping. For example, 123456 m gives "123
     * km" and 250 m gives "820 ft".
     */
    private String getTotalRemainDistSummaryListStr(int distance) {
        String strResultDist = "0";

        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {

            if (distance >= 1000) {
                float km = (float) distance / 1000;
                if (km >= 100) {
                    strResultDist = String.format("%d km", (int) km);
                } else if (km >= 10) {
                    strResultDist = String.format("%d km", (int) km);
                } else {
                    strResultDist = String.format("%.1f km", (float) distance / 1000.0f);
                }

            } else {
                if (distance <= 0) {
                    distance = 0;
                }
                if (distance >= 10) {
                    distance = distance - distance % 10;
                    strResultDist = String.format("%d m", distance);
                } else {
                    strResultDist = String.format("%d m", distance);
                }
            }
        } else {

            if (distance >= 300) { // 0.2 miles...
                float km = (float) distance / 1000;

                if (km >= 100) {
                    strResultDist = String.format("%d mi", (int) (km * 0.6214f)); // 1 km = 0.6214 mile (현재
                    // dist는 meter단위, 즉 소숫점셋째짜리)
                } else if (km >= 10) {
                    strResultDist = String.format("%.1f mi", km * 0.6214f);
                } else {
                    strResultDist = String.format("%.2f mi", km * 0.6214f);
                }

            } else {
                if (distance <= 0) {
                    distance = 0;
                }
                if (distance >= 10) {
                    distance = distance - distance % 10;
                    strResultDist = String.format("%d ft", (int) (distance * 3.28084f));
                } else {
                    strResultDist = String.format("%d ft", (int) (distance * 3.28084f));
                }
            }

        }
        return strResultDist;
    }

    /**
     * Seconds are turned into whole minutes (remainder dropped), and from 60 minutes into hours
     * plus minutes, with unit words from resources. For example, 900 s gives "15" plus min, 7200 s
     * gives "2" plus hour, and 3725 s gives 62 minutes, shown as "1" hour "2" min. Under 60 s the
     * seconds label is kept.
     */
    private String getTotalTimeStr(int secTime) {
        int minTime = 0;
        int hourTime = 0;
        String strResultTime;

        strResultTime = String.format("%d" + getResources().getString(R.string.string_sec), secTime);

        if (secTime > 59) {
            minTime = secTime / 60;
            strResultTime = String.format("%d" + getResources().getString(R.string.string_min), minTime);
        }

        if (60 > minTime) {
            if (secTime > 59)
                strResultTime = String.format("%d" + getResources().getString(R.string.string_min), minTime);
        } else {
            hourTime = minTime / 60;
            int hourTimeMin = minTime % 60;

            if (hourTimeMin == 0) {
                strResultTime = String.format("%d" + getResources().getString(R.string.string_hour), hourTime);
            } else {
                strResultTime = String.format("%d" + getResources().getString(R.string.string_hour) + "%d" + getResources().getString(R.string.string_min), hourTime, hourTimeMin);
            }

        }

        return strResultTime;
    }

    /**
     * Turns the stored route bytes into a new RgDataContext through nativeSetRoute, and on success
     * stores it in the application as the current route data. Any exception, including a null
     * buffer, ends up as false.
     */
    private boolean procRouteResponse(ByteArrayOutputStream bufRouteData, boolean bLocalResult) {
        boolean bResult = false;

        int rpSource;

        // Maps the position manager's source value to the native one: 0, 2 and 3 pass through
        // unchanged, 4 becomes 6, and any other value becomes 1.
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

        try {

            RgDataContext c = new RgDataContext();
            Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
            if (NativeNavi.nativeSetRoute(rpSource, true, bufRouteData.toByteArray(), bufRouteData.size(), c)) {
                Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
                m_gApp.setRgData(c);
                bResult = true;

            }
        } catch (Exception ex) {
        }

        return bResult;
    }

    /**
     * Drives the auto-start: each tick shows the remaining whole seconds after the label, for
     * example "(6)". When it finishes, the label is reset, the blinking stops and guidance starts
     * exactly as if the start button were pressed.
     */
    public class AutoRGStartTimer extends CountDownTimer {
        public AutoRGStartTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            m_btnStartRG.setText(m_Context.getResources().getString(R.string.string_startjourney) + "(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));
            if (colorAnim != null) {
                colorAnim.cancel();
            }

            startRGService();
        }
    }

    /**
     * Any touch anywhere on the screen resets the start label and cancels the blink and countdown
     * before normal dispatch, so the user can stop the auto-start. Pending GPS polling is left
     * running, so if GPS becomes valid later the blink and countdown start again.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));
        if (colorAnim != null) {
            colorAnim.cancel();
        }

        if (m_autoRGStartTimer != null) {
            m_autoRGStartTimer.cancel();
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Initialised with the other fields before onCreate runs, so it exists before
     * showRouteSummaryMapView or onDestroy uses it.
     */
    private Handler m_CheckGpsHandler = new Handler(Looper.getMainLooper());

    /**
     * Clears its own pending posts, then starts the blink and seven-second countdown once GPS is
     * valid, or checks again in 1 s. Polling ends when GPS becomes valid, or when onDestroy or a
     * new summary removes it.
     */
    private final Runnable mCheckGpsStatus = new Runnable() {
        public void run() {

            m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
            m_CheckGpsHandler.removeCallbacksAndMessages(null);

            if (AMapPositionManager.isVaildGPS()) {
                colorAnim = ObjectAnimator.ofInt(m_btnStartRG, "textColor", Color.WHITE, Color.RED);
                colorAnim.setDuration(1000);
                colorAnim.setEvaluator(new ArgbEvaluator());
                colorAnim.setRepeatCount(ValueAnimator.INFINITE);
                colorAnim.setRepeatMode(ValueAnimator.REVERSE);
                colorAnim.start();

                m_autoRGStartTimer = new AutoRGStartTimer(7 * 1000, 1 * 1000);
                m_autoRGStartTimer.start();
            } else {
                m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);
            }
        }
    };
}
