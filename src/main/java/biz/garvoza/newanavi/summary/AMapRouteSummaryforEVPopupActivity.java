/*
 * Shows a route summary popup for EV navigation and lets the user start guidance, start a
 * simulation, or back out of the new route. After onCreate wires the views, the host calls
 * onMapReady, which sets the route line colours and schedules timerDelayUpdateRouteSummary. That
 * call runs showRouteSummaryMapView, which loads the route into the native engine through
 * procRouteResponse, frames it on the map, and fills the step list from GetRpResults. Map moves
 * and pins are not drawn here; they are handed to the host through OnFatosMapListener. State is
 * shared with ANaviApplication flags and with the static blink animator and countdown, which must
 * be cancelled before a new summary starts. When a GPS fix is valid, a seven-second countdown
 * calls startRGService unless any touch cancels it first.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
 * Activity for the EV route summary popup. It expects the host to set OnFatosMapListener and to
 * call onMapReady and onUpdateMapStatus once the summary map exists.
 */
public class AMapRouteSummaryforEVPopupActivity extends AMapBaseActivity {

    public final static String TAG = "AMAP";


    /************************************
     * Activity 관련 변수
     ***********************************/
    private Button m_btnViewMap;
    /**
     * The tab buttons and their underline views are looked up only when onCreate runs in portrait,
     * so in landscape they stay unassigned.
     */
    private Button m_btnViewSummary;
    private View m_vViewMapUnderline_Enable;
    private View m_vSummaryUnderline_Enable;

    private Button m_btnBack;
    private Button m_btnHome;
    private Button m_btnStartSimul;
    private Button m_btnStartRG;
    /**
     * Static typeface that setGlobalFont applies to every TextView it walks.
     */
    private static Typeface m_fontNanumGothic;
    /**
     * Set to this popup in onCreate. AutoRGStartTimer, updateMenuLanguage and
     * showRouteSummaryMapView read resources through it.
     */
    private Context m_Context = null;
    private ANaviApplication m_gApp;
    /**
     * Spinner dialog that timerDelayUpdateRouteSummary shows while showRouteSummaryMapView builds
     * the summary. A showing dialog also works as a busy flag.
     */
    private SpotsDialog m_PorgressDlg;

    /************************************
     * Map View 관련 변수
     ***********************************/
    private AMapSCFrameLayout m_layoutMapView = null;
    /**
     * Zoom button panel. It slides out five seconds after creation or after the last map status
     * update, and slides back in when the map is moved.
     */
    private LinearLayout m_layoutZoomInOut;
    private AMapSCFrameLayout m_layoutTbtList = null;
    private SlidrConfig m_Config;
    /**
     * Taken from the configuration in onCreate and updated in onConfigurationChanged. It decides
     * whether the map and list share the screen or are switched by tabs.
     */
    private boolean m_bPortrait = false;
    /**
     * Runs mZoomInOutView. Its whole queue is cleared before each new post, so at most one hide or
     * show is pending.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    /**
     * One animation object reused for every map move. Reset is called before each new level and
     * position is set.
     */
    private MapAnimation m_MapAnimation = new MapAnimation();
    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private ImageView m_imgMapCenter;


    /************************************
     * 경로 요약 정보 View 관련 변수
     ***********************************/
    private TextView m_txtTotalDate;

    private TextView m_txtTotalTime;
    private TextView m_txtTotalDist;

    private TextView m_txtTotalDistkm;


    /**
     * Set to true when onUpdateMapStatus receives status 2, and reset only in onCreate.
     */
    private boolean m_bMapMove = false;
    /**
     * One-element arrays used as out-parameters so nativeMapGetPosWGS84 can return the map centre
     * longitude and latitude.
     */
    private double[] m_arMapMoveX = new double[1];
    private double[] m_arMapMoveY = new double[1];
    /**
     * Adapter and backing list for the step list. m_NextTbtList is rebuilt by GetRpResults each
     * time showRouteSummaryMapView succeeds.
     */
    private rgServiceItemListAdapter m_NextListAdapter = null;
    private ArrayList<rgServiceItemDetailList> m_NextTbtList=null;
    /**
     * Reusable list filled by GetRpResults(int). It is cleared on every call, so a list returned
     * earlier changes with it.
     */
    private ArrayList<rgServiceItemDetailList> m_NextTbtListTemp = new ArrayList<>();

    public ListView routeSummaryList;

    /**
     * Approximate scroll offset from the previous onScroll call. Comparing it with the current
     * offset tells whether the list moved up or down.
     */
    private int previousDistanceFromFirstCellToTop;

    /**
     * Index of the step last shown by showMapGuidePoint, or -1 if none has been shown yet.
     */
    private int m_nLastSelPosition = -1;

    /**
     * Out-parameters filled by nativeMapRouteLineFitLevelPos: the map level that fits the whole
     * route, and the centre as x then y.
     */
    private float[] m_fLevel = new float[1];
    private double m_dCenterXY[] = new double[2];
    /**
     * Static, so a blink animator or countdown started by an earlier popup instance is still
     * reachable. onCreate and showRouteSummaryMapView cancel them before starting new ones.
     */
    private static ObjectAnimator colorAnim = null;
    private static AutoRGStartTimer m_autoRGStartTimer = null;


    // Mobile Call OnFatosMapListener
    public OnFatosMapListener onFatosMapListener = null;
    /**
     * Must be called before showRouteSummaryMapView or showMapGuidePoint run, because both call
     * the listener without a null check.
     */
    public void setOnFatosMapListener(OnFatosMapListener listener) {
        this.onFatosMapListener = listener;
    }

    /**
     * Wires the views and listeners and reads the orientation. The route itself is not loaded
     * here; that waits for onMapReady.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routesummaryforevpopup);

        m_Context = this;

        // Stops a blink or auto-start countdown left over from a previous instance, so an old
        // timer cannot start guidance from this screen.
        if(colorAnim != null){
            colorAnim.cancel();
        }
        if(m_autoRGStartTimer != null){
            m_autoRGStartTimer.cancel();
        }

        // Listens for the shared finish broadcast, which only sets bFinish; onResume then closes
        // the popup. The receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("RESULT_FINISH");
        registerReceiver(quickMenuFinishReceiver, filter);

        m_layoutZoomInOut = (LinearLayout)findViewById(R.id.layout_zoom);
        // Schedules the first slide-out of the zoom panel five seconds after creation.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);


        m_Context = this;
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingSummary);

        setDismissKeyguard(m_Context);

        // region Pr View Sliding Check Code - Start
        int ot = getResources().getConfiguration().orientation;
        // Any orientation other than portrait or landscape leaves m_bPortrait false, so the
        // landscape layout is used.
        switch (ot)
        {

            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                break;

            default:
                break;
        }
        // endregion

        m_bMapMove = false;

        m_layoutMapView = (AMapSCFrameLayout)findViewById(R.id.layout_routesummary_mapview);
        m_layoutMapView.setVisibility(View.VISIBLE);
        m_layoutTbtList = (AMapSCFrameLayout)findViewById(R.id.layout_routesummary_tbtlist);
        // In portrait the list starts hidden and the map tab is selected. In landscape the map and
        // the list are shown side by side.
        if(m_bPortrait)
            m_layoutTbtList.setVisibility(View.GONE);
        else
            m_layoutTbtList.setVisibility(View.VISIBLE);



        // Map View / Summary full list view.
        if (m_bPortrait) {
            m_btnViewMap = (Button) findViewById(R.id.btn_view_map);
            m_btnViewMap.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
            m_btnViewMap.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchViewMap(true);
                }
            });

            m_btnViewSummary = (Button) findViewById(R.id.btn_view_routesummary);
            m_btnViewSummary.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchViewMap(false);
                }
            });

            m_vViewMapUnderline_Enable = findViewById(R.id.enable_underline_view_map);
            m_vViewMapUnderline_Enable.setVisibility(View.VISIBLE);
            m_vSummaryUnderline_Enable = findViewById(R.id.enable_underline_routesummary);
            m_vSummaryUnderline_Enable.setVisibility(View.GONE);
        }

        m_btnBack = (Button)findViewById(R.id.setting_search_back_btn);
        m_btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // region Top Home Button - 홈버튼 - Start
        m_btnHome = (Button)findViewById(R.id.setting_search_btn_cancel);
        // If this summary is for a newly requested route, the route is cancelled and guidance
        // resumes unless simulation is on. The map options, simulate mode and speed are then
        // reset. The finish broadcast closes every screen registered for it, this one included.
        m_btnHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (true == m_gApp.m_bNewRouteSummary) { // 신규경로인 경우 복구함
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
        // endregion

        // region Simulation - Start.
        m_btnStartSimul = (Button) findViewById(R.id.btn_routesimul);
        // Marks EV simulation in the application flags and asks the main screen, by broadcast, to
        // start the simulation. The new route is not cancelled here.
        m_btnStartSimul.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                m_gApp.m_bIsEVSimulMode=true;
                m_gApp.m_bIsEVPopupSimulMode = true;


                Intent intent = new Intent();
                intent.setAction("MAIN_MENU_RESULT_SIMUL_START");
                sendBroadcast(intent);
                finish();
            }
        });
        // endregion

        // region Start RouteGuidance Button - Start.
        m_btnStartRG = (Button) findViewById(R.id.btn_routestart);
        m_btnStartRG.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startRGService();
            }
        });


        m_txtTotalDist = (TextView)findViewById(R.id.txt_total_dist);
        m_txtTotalDistkm = (TextView)findViewById(R.id.txt_total_distkm);
        m_txtTotalTime = (TextView)findViewById(R.id.txt_total_time);
        m_txtTitle = (TextView)findViewById(R.id.poi_search_text_view);
        m_txtRouteOption = (TextView)findViewById(R.id.title_route_option);
        m_txtTotalDate=(TextView)findViewById(R.id.txt_total_date);

        // The route option button only shows a toast; no option screen is opened.
        m_btnRouteOption = (Button)findViewById(R.id.btn_routeoption);
        m_btnRouteOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_preparingtheservice));
            }
        });

        // The destination field is display-only: it is disabled, shows the goal name, and its
        // touch, click and text listeners do nothing.
        editText = (EditText) findViewById(R.id.poiname_edit_text);
        editText.setEnabled(false);
        editText.setText(AMapPositionManager.getGoalName());
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            // 텍스트 입력전.. EditText 을 건드려 텍스트가 변경되기 전에 발생한다.
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {  // EditText 에 글씨를 넣은 다음에 발생함
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returns true for search, send and done, so the keyboard takes no further action
                // for them. Every other action falls back to default handling.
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

        // Disabled, non-clickable field that shows the start name.
        startEditText = (EditText) findViewById(R.id.poiname_start_edit_text);
        startEditText.setEnabled(false);
        startEditText.setClickable(false);

        // 출발지 이름이 없으면 현재 위치의 주소로 설정
        if(AMapPositionManager.getStartName().equals("")){
            AMapPositionManager.setStartName(AMapGoogleSearchUtil.getAddress(AMapPositionManager.getCurrentLatY(),AMapPositionManager.getCurrentLonX()));
        }

        startEditText.setText(AMapPositionManager.getStartName());
        startEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        startEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        startEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Consumes every editor action on the start field.
        startEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                return true;
            }
        });
        // endregion

        // 화면 전환 효과를 위한 Color 값을 가져오는 방법
        int primary = getResources().getColor(R.color.primaryDark);
        int secondary = getResources().getColor(R.color.red_500);

         // Swipe-to-dismiss starts only from the screen edge, within a 32 dp touch strip. It
         // completes when the swipe passes the velocity or distance threshold given here.
         m_Config = new SlidrConfig.Builder()
                 .primaryColor(primary)
                 .secondaryColor(secondary)
                 .velocityThreshold(2400)
                 .distanceThreshold(.25f)
                 .edge(true)
                 .touchSize(AMapUtil.dpToPx(this, 32))
                 .build();

        // Attach a single or multiple Slidr panels
        Slidr.attach(this, m_Config);
    }

    /**
     * Reused for every trip. Each call to updateTripInfo overwrites its fields before serialising
     * it.
     */
    private tripUserData m_tripUserData = new tripUserData();
    /**
     * Records the planned trip before guidance starts. Planned distance and time come from the
     * first route context; real distance, real time and goal time are left at 0. The data is
     * serialised with Gson and stored as user data in a new native trip session. Order matters: an
     * open session is ended and closed first, then a new one is created, given its user data, and
     * started.
     */
    private void updateTripInfo()
    {
        m_tripUserData.setM_nTotalDist(m_gApp.rgData().m_pContext[0].nLength);
        m_tripUserData.setM_nTotalTime(m_gApp.rgData().m_pContext[0].nTime);
        m_tripUserData.setM_nRealTotalDist(0);
        m_tripUserData.setM_nRealTotalTime(0);
        m_tripUserData.setM_strStartPosName(AMapPositionManager.getStartName());
        m_tripUserData.setM_strGoalPosName(AMapPositionManager.getGoalName());
        m_tripUserData.setM_lGoalTime(0); // 먼저 도착시간을 업데이트 하지 않는다.
        // 출발 시각.
        Calendar cal = Calendar.getInstance();
        // The US English locale forces AM/PM markers whatever the device language, and they are
        // then lower-cased. For example, 14:05 becomes "02:05 pm".
        DateFormat df = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
        String strTemp = df.format(cal.getTime());
        m_tripUserData.setM_strStartTime( strTemp.replace("AM","am").replace("PM","pm") );

        // 여행 시작 시간.
        m_tripUserData.setM_lStartTime(System.currentTimeMillis());
        Gson gson = new Gson();
        String jsonUsers = gson.toJson(m_tripUserData);
        m_gApp.createTrip(false);

        // 이전 여행 세션이 남아 있으면 종료한다.
        if (ANaviApplication.m_TripHandle != -1) {
            NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
            NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
        }

        // Create trip session.
        m_gApp.m_TripHandle = NativeNavi.nativeCreateTripSession(0, m_gApp.getTripTempFilePath()+m_gApp.getTripTempFileName());
        // UserData.
        NativeNavi.nativeSaveTripSessionUserData(m_gApp.m_TripHandle, jsonUsers);

        //Start Trip.
        NativeNavi.nativeTripSessionStart(m_gApp.m_TripHandle);
    }


    // region 경로 시작.
    private void startRGService()
    {
        updateTripInfo();

        m_gApp.m_bNewRouteSummary = false;
        m_gApp.m_bSelectStartRG = true;
        m_gApp.m_bStartPoiPosition = false;
        m_gApp.m_bStartSetMode = false;
        m_gApp.setMainMapOption(true, true, true,false);
        hideKeyBoard();

        // If a simulation is running it is stopped, so guidance does not start in simulate mode.
        if (m_gApp.IsSimulateMode()) {
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStopSimulation();
        }

        SaveLastRouteData();

        // 경로요약에서 선택된 경로를 저장함.
        NativeNavi.nativeMapApplySelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0);

        Intent intent = new Intent();
        intent.setAction("RESULT_FINISH");
        sendBroadcast(intent);
        finish();
    }
    // endregion


    private Handler m_UpdateRouteSummaryHandler = new Handler();
    /**
     * Runs showRouteSummaryMapView after the given delay, with the spinner shown while it works.
     * If the spinner is already showing, the run returns at once, so overlapping requests do not
     * rebuild the summary twice. Any exception is caught and ignored.
     */
    public void timerDelayUpdateRouteSummary(long time){
        m_UpdateRouteSummaryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try{
                    if(m_PorgressDlg != null && m_PorgressDlg.isShowing()){
                        return;
                    }else{
                        m_PorgressDlg.show();
                    }

                    showRouteSummaryMapView();

                    if(m_PorgressDlg != null && m_PorgressDlg.isShowing()){
                        m_PorgressDlg.dismiss();
                    }
                }catch (Exception e){

                }


            }
        }, time);
    }


    /**
     * Switches between map and list (true shows the map). The chosen tab gets the selected colour
     * and bold text and the other tab the deselected colour and normal text. The underline views
     * are touched only in portrait.
     */
    public void switchViewMap(boolean bViewMap){
        if (bViewMap) {// Map View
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

            m_layoutMapView.setVisibility(android.view.View.VISIBLE);
            m_layoutTbtList.setVisibility(android.view.View.GONE);
        } else {// Summary View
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

            m_layoutMapView.setVisibility(android.view.View.GONE);
            m_layoutTbtList.setVisibility(android.view.View.VISIBLE);
        }
    }


    /**
     * 디바이스 사용자가 키패드를 숨기는 함수
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    // hide Soft Keypad Input Box.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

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
            default:
                break;
        }
    }


    /**
     * Scroll listener helper. onScrolling runs on every scroll state change, but onScrollFinished
     * runs first and only when the list is idle with at least one visible item.
     */
    public abstract class OnScrollFinishListener implements OnScrollListener {
        int mCurrentScrollState, mCurrentVisibleItemCount;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mCurrentScrollState = scrollState;
            if (this.isScrollCompleted()) {
                onScrollFinished();
            }
            onScrolling();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mCurrentVisibleItemCount = visibleItemCount;
        }

        private boolean isScrollCompleted() {
            // Requires a visible item count above zero, so an empty list never counts as a
            // finished scroll.
            return mCurrentVisibleItemCount > 0 && mCurrentScrollState == SCROLL_STATE_IDLE;
        }

        protected abstract void onScrolling();
        protected abstract void onScrollFinished();
    }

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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (m_autoRGStartTimer != null) {
            m_autoRGStartTimer.cancel();
        }

        m_gApp.m_bNewRouteSummary = false;
        // 뒤로가기 시 취소동작
        m_gApp.m_bSelectStartRG = false;
        NativeNavi.nativeCancelRoute();
        if (!m_gApp.IsSimulateMode()) {
            NativeNavi.nativeStartRouteGuidance();
        }
        m_gApp.setMainMapOption(false, false, false, false);
        m_gApp.setSimulateMode(false);
        m_gApp.m_nCurrentSpeed = 0;

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();

        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Its pending messages are cleared whenever the step list scrolls down.
     */
    private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());
    public void timerDelayUpdateUI(long time , final int position, final int selectTab){
    }

    public void showRouteSummaryMapView(){
        // 경로 결과 받기위해..
        boolean bRouttingSuccess = false;
        if(m_gApp.m_bNewRouteSummary == true) // flag 값이 true : 처음 요청한 경로에서만.
        {
            // Stores the parsed route in the application, and that route is what GetRpResults and
            // updateTripInfo read later.
            bRouttingSuccess = procRouteResponse(m_gApp.getRouteData(), m_gApp.getRouteDataIsLocal());
            NativeNavi.nativeMapRouteLineFitLevelPos(ANaviApplication.m_MapRouteSummaryHandle, m_fLevel, m_dCenterXY);

            // 사용자가 선택한 대안 경로로 변경
            NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0);

            if(colorAnim != null){
                colorAnim.cancel();
            }
            if(m_autoRGStartTimer != null){
                m_autoRGStartTimer.cancel();
            }
            //경로를 설정 완료 했으므로 이전에 돌고 있던 Runnable 들을 제거한다.
            m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
            m_CheckGpsHandler.removeCallbacksAndMessages(null);

            //Start Button Auto Animaiton...
            if(AMapPositionManager.isVaildGPS()){

                // Blinks the start button text between white and red, one second each way and
                // reversing forever. It runs until a touch, the countdown's end, or a new summary
                // cancels it. ArgbEvaluator interpolates each colour channel instead of the raw
                // integer.
                colorAnim = ObjectAnimator.ofInt(m_btnStartRG, "textColor", Color.WHITE, 0xFFFF0000);
                colorAnim.setDuration(1000);
                colorAnim.setEvaluator(new ArgbEvaluator());
                colorAnim.setRepeatCount(ValueAnimator.INFINITE);
                colorAnim.setRepeatMode(ValueAnimator.REVERSE);
                colorAnim.start();

                // Seven-second countdown with one-second ticks; when it ends, startRGService is
                // called.
                m_autoRGStartTimer = new AutoRGStartTimer(7000,1000);
                m_autoRGStartTimer.start();
            }else{
                // Without a valid GPS fix the label is reset and GPS is polled every second until
                // a fix arrives, and only then is auto-start armed.
                m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));
                m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);
            }

        } else {
            // Here a route already exists, for example when an alternative is chosen, so no
            // parsing is needed and the call counts as a success.
            bRouttingSuccess = true; // 대안경로처럼 이미 경로가 있는 경우엔 기존 계산된 경로를 유지함.

            // 사용자가 선택한 대안 경로를 변경
            NativeNavi.nativeMapRefreshServiceRouteLine(ANaviApplication.m_MapRouteSummaryHandle);
            NativeNavi.nativeMapRouteLineFitLevelPos(ANaviApplication.m_MapRouteSummaryHandle, m_fLevel, m_dCenterXY);
            NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapRouteSummaryHandle, 0);
        }

        if(bRouttingSuccess)
        {
            m_gApp.setMainMapOption(true, true, true,false);

            AMapLog.e(TAG,"### m_fLevel : " + m_fLevel[0] + ", dCenterX : " + m_dCenterXY[0] + ", dCenterY : " + m_dCenterXY[1]);
        }

        if (bRouttingSuccess)
        {
            // The animation starts from a zoomed-out level: 1.5 times the fitted level, at most
            // one level above it, and never above 18.5. Fit 10 gives 15, capped to 11. Fit 1.5
            // gives 2.25, which is kept. Fit 18 gives 27, then 19, then 18.5.
            float viatmp = 0;

            m_MapAnimation.Reset();
            viatmp = m_fLevel[0] * 1.5f;

            if ((viatmp - m_fLevel[0]) > 1) {
                viatmp = m_fLevel[0] + 1.0f;
            }

            if(viatmp >18.5)
                viatmp=18.5f;
            m_MapAnimation.setLevel(viatmp, m_fLevel[0], 2);
            m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);
            // The animation is handed to the host to play on its map; this activity draws nothing
            // itself.
            onFatosMapListener.onMapAnimation(m_MapAnimation);

            // Also fills the total distance, time and arrival date header views as a side effect.
            // Returns null when there is no route context or no service links, and then the list
            // and pins are skipped.
            m_NextTbtList=GetRpResults();

            if(m_NextTbtList != null){
                // 시작점 마커이미지 표시
                onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_NextTbtList.get(0).getCoordX().toString()),
                        Double.parseDouble(m_NextTbtList.get(0).getCoordY().toString()), 5);

                // 종료점 마커이미지 표시
                onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_NextTbtList.get(m_NextTbtList.size()-1).getCoordX().toString()),
                        Double.parseDouble(m_NextTbtList.get(m_NextTbtList.size()-1).getCoordY().toString()), 6);

                routeSummaryList = (ListView)findViewById(R.id.routesummary_list);
                m_NextListAdapter = new rgServiceItemListAdapter(this, m_NextTbtList);


                if (m_NextTbtList != null) {
                    routeSummaryList.setAdapter(m_NextListAdapter);
                }

                // region 경로요약 Item Click - Start.
                routeSummaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        if(m_NextTbtList == null)
                            return;

                        showMapGuidePoint(position, true);

                        if(m_bPortrait == true){
                            switchViewMap(true);
                        }
                    }
                });
                // endregion

                // region 경로요약 List Scrolling - Start.
                routeSummaryList.setOnScrollListener(new OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        View firstCell = routeSummaryList.getChildAt(0);
                        if(firstCell == null){
                            return;
                        }
                        // The offset assumes every row is as tall as the first visible one. For
                        // example, position 3 with rows 100 px tall and the first cell's top at
                        // -40 gives 3*100+40 = 340.
                        int distanceFromFirstCellToTop = (routeSummaryList.getFirstVisiblePosition() * firstCell.getHeight()) - firstCell.getTop();
                        if (distanceFromFirstCellToTop < previousDistanceFromFirstCellToTop) {
                            Log.i(TAG, "Scroll Up");

                        } else if (distanceFromFirstCellToTop > previousDistanceFromFirstCellToTop) {
                            // scroll down code here
                            Log.i(TAG, "Scroll Down");

                            // Scrolling down drops anything still queued on m_ListUpdateHandler.
                            m_ListUpdateHandler.removeCallbacksAndMessages(null);
                        }
                        previousDistanceFromFirstCellToTop = distanceFromFirstCellToTop;
                    }
                });
                // endregion
            }

        } else {
            FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_getdirectionsfailed));
            finish();
        }

    }


    // 마지막 경로 요약 사용자 데이터 저장
    private void SaveLastRouteData()
    {
        // Saves the destination as the last route, with coordinates turned to strings by
        // concatenation and the use count increased once, through the application's storage.
        poiDataItemDetailList item_details = new poiDataItemDetailList();
        double glatY = AMapPositionManager.getDestLatY();
        double glonX = AMapPositionManager.getDestLongX();

        String strGoalX = glonX+"";
        String strGoalY = glatY+"";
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
     * Centres the map on one step and pins it. Index -1 or a missing list is ignored; otherwise
     * the position must be within the list. bAnimation true selects mode 2 and false selects mode
     * 3 for the move. Afterwards the summary map option is switched on and the trip option off.
     */
    public void showMapGuidePoint(int position, boolean bAnimation) {
        if (position == -1 || m_NextTbtList == null)
            return;

        int modeType = 3;

        if(bAnimation == true)
            modeType = 2;

        m_nLastSelPosition = position;
        int nMoveLevel  = 4;

        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(nMoveLevel, 0.6f, 2);
        m_MapAnimation.setMapWGS84(Double.parseDouble(m_NextTbtList.get(position).getCoordX().toString()),
                                   Double.parseDouble(m_NextTbtList.get(position).getCoordY().toString()), modeType);

        onFatosMapListener.onMapAnimation(m_MapAnimation);

        onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_NextTbtList.get(position).getCoordX().toString()),
                Double.parseDouble(m_NextTbtList.get(position).getCoordY().toString()), 7);

        m_gApp.setMapSummaryOption(true);

        m_gApp.setMapTripOption(false);
    }


    /**
     * Toggles the zoom panel: a visible panel slides out and ends INVISIBLE, any other state
     * slides in. The queue is then cleared, so the toggle runs once per post.
     */
    private final Runnable mZoomInOutView = new Runnable() {
         @Override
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
     * Plays the slide-in or slide-out animation on the zoom panel. The panel becomes visible when
     * slide-in starts and invisible only when slide-out ends, so it stays on screen while sliding
     * away. clearAnimation stops any animation still running before the new one starts.
     */
    private void Animation_ZoomInOut(boolean bRightIn){
        Animation ani;
        if (bRightIn == true) {
            ani = AnimationUtils.loadAnimation(NativeNavi.getContext(), R.anim.right_in);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    m_layoutZoomInOut.setVisibility(View.VISIBLE); // 애니메이션 시작시 디폴트로 표시됨
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            ani = AnimationUtils.loadAnimation(NativeNavi.getContext(), R.anim.right_out);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    m_layoutZoomInOut.setVisibility(View.INVISIBLE); // 애니매이션 종료시 INVISIBLE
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

    /**
     * Walks the view tree recursively and sets m_fontNanumGothic on every TextView below the given
     * view. The root itself is not changed, and views that are not ViewGroups end the recursion.
     */
    protected void setGlobalFont(View view) {
        if (view != null && view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int vgCnt = vg.getChildCount();
            for (int i = 0; i < vgCnt; i++) {
                View v = vg.getChildAt(i);
                if (v instanceof TextView) {
                    ((TextView) v).setTypeface(m_fontNanumGothic);
                }
                setGlobalFont(v);
            }
        }
    }

    private static Typeface m_fontNaumGothicBold;
    private static Typeface m_fontNaumGothicLight;
    private static Typeface m_fontMap;
    /**
     * Same recursive walk as setGlobalFont, but applies m_fontMap.
     */
    protected void setGlobalMapFont(View view) {
        if (view != null && view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int vgCnt = vg.getChildCount();
            for (int i = 0; i < vgCnt; i++) {
                View v = vg.getChildAt(i);
                if (v instanceof TextView) {
                    ((TextView) v).setTypeface(m_fontMap);
                }
                setGlobalMapFont(v);
            }
        }
    }

    /**
     * Casts without a check, so passing a view that is not a TextView throws ClassCastException.
     */
    protected void setNanumBoldFont(View view) {
        ((TextView) view).setTypeface(m_fontNaumGothicBold);
    }

    protected void setNanumLightFont(View view) {
        ((TextView) view).setTypeface(m_fontNaumGothicLight);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(bFinish) {
            bFinish = false;
            finish();
        }
        updateMenuLanguage();
    }

    /**
     * Reloads the application language, then resets every label. The start button text keeps its
     * two leading spaces, matching the text restored after the countdown. The tab labels are set
     * only in portrait, where those buttons exist.
     */
    public void updateMenuLanguage()
    {
    	m_gApp.updateLanguage();
        m_txtTitle.setText(m_Context.getResources().getString(R.string.string_routesummary));
        m_txtRouteOption.setText(m_Context.getResources().getString(R.string.string_optimal));
        m_btnRouteOption.setText(m_Context.getResources().getString(R.string.string_option));

        m_btnStartSimul.setText(m_Context.getResources().getString(R.string.string_simulation));
        m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));

        startEditText.setHint(m_Context.getResources().getString(R.string.string_currentlocation));
        editText.setHint(m_Context.getResources().getString(R.string.string_entersearchname));
        if(m_bPortrait == true)
        {
            m_btnViewMap.setText(m_Context.getResources().getString(R.string.string_map));
            m_btnViewSummary.setText(m_Context.getResources().getString(R.string.string_list));
        }
    }

    private EditText startEditText = null;
    private EditText editText;

    private TextView m_txtTitle;
    private TextView m_txtRouteOption;
    private Button m_btnRouteOption;

    /**
     * Set by quickMenuFinishReceiver and read once in onResume, which clears it before finishing.
     */
    private boolean bFinish = false;
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("RESULT_FINISH")) {
                AMapLog.e("AMAP", "################# BroadcastReceiver RESULT_FINISH");
                bFinish = true;
            }
        }
    };

    /**
     * Called by the host when the map state changes. It reads the current map centre into the move
     * arrays and slides the zoom panel back in if it is hidden. The five-second hide timer then
     * restarts, so the panel stays while the user keeps moving the map.
     */
    public void onUpdateMapStatus(int nStatus) {

        if (nStatus == 2) {
            m_bMapMove = true;

        }
        if (m_bMapMove == true) {
        }

        NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapRouteSummaryHandle, m_arMapMoveX, m_arMapMoveY);
        AMapLog.e("AMAP","^^^^^^ xlon : " + m_arMapMoveX[0] + "  ylat : " + m_arMapMoveY[0]);

        if (m_layoutZoomInOut.getVisibility() == View.INVISIBLE) {
            Animation_ZoomInOut(true);
        }

        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);


    }


    /**
     * Called by the host once the summary map exists. Selected and unselected lines get the same
     * two colours: the route colour from settings and opaque black. The summary is then built 30
     * ms later, after the call returns.
     */
    public void onMapReady() {
        int nSelColorCount = 2;
        int[] nSelColor = new int[nSelColorCount];
        int nNoSelColor[] = new int[nSelColorCount];

        nSelColor[0] = m_gApp.getAppSettingInfo().m_nRouteColor;
        nSelColor[1] = Color.argb(255, 0, 0, 0);
        nNoSelColor[0] = m_gApp.getAppSettingInfo().m_nRouteColor;
        nNoSelColor[1] = Color.argb(255, 0, 0, 0);

        //길찾기 경로요약 설정
        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, 0, nSelColor, nNoSelColor);

        timerDelayUpdateRouteSummary(30);
    }


    /**
     * Builds the step list from the first route context and fills the header views. Every null
     * along the path to that context returns null before any view changes. For each service link,
     * the HTML is stripped, the text is cut at the direction marker, and distance, time, running
     * total time and the waypoint coordinates are added.
     */
    private ArrayList<rgServiceItemDetailList> GetRpResults() {

        if (m_gApp == null)
            return null;
        if (m_gApp.rgData() == null)
            return null;
        if (m_gApp.rgData().m_pContext == null)
            return null;
        if (m_gApp.rgData().m_pContext[0] == null)
            return null;

        RouteData rgData = m_gApp.rgData().m_pContext[0];

        m_txtTotalDist.setText( getTotalRemainDistTitle(rgData.nLength));
        m_txtTotalTime.setText( getTotalTimeStr(rgData.nTime));

        // Arrival date is now plus the route time in seconds, formatted in the default locale. For
        // example, 5400 s started at 23:00 shows the next day's date.
        DateFormat df = new SimpleDateFormat("MM/dd/yyyy");

        Date now = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        cal.add(Calendar.SECOND, rgData.nTime);
        now =cal.getTime();

        m_txtTotalDate.setText(df.format(now));


        ArrayList<rgServiceItemDetailList> results = new ArrayList<rgServiceItemDetailList>();
        rgServiceItemDetailList item_details = new rgServiceItemDetailList();

        // With no service links, null is returned after the header views have already been
        // updated.
        if( rgData.nServiceLinkCount<1){
            Assert.assertTrue(true);
            return null;
        }
        int nSumTime=0;

        for (int nArrIdx = 0; nArrIdx < rgData.nServiceLinkCount; nArrIdx++) {
            item_details = new rgServiceItemDetailList();
            SERVICE_LINK_INFO item_servicelink = rgData.pServiceLink[nArrIdx].slinkInfo;

            String strReplace;
            strReplace = m_gApp.RemoveHTMLTag(item_servicelink.szStringText);

            // 안내 문구를 방면 표시 문자열까지만 남긴다
            if (strReplace != null) {
                String strDivision = "방면";

                // Language 0 cuts the text at the Korean marker; every other language cuts it at
                // "onto".
                switch (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage) {
                    case 0: {
                        strDivision = "방면";
                    }
                    break;
                    case 1: {
                        strDivision = "onto";
                    }
                    break;
                    default:
                        strDivision = "onto";
                        break;
                }

                // Keeps only the text before the first marker and adds the marker back. For
                // example, "Turn right onto Main St" becomes "Turn right  onto". split takes a
                // regular expression, which works here because neither marker contains special
                // characters.
                boolean bBang = strReplace.contains(strDivision);
                if (bBang == true) {
                    String[] arr = strReplace.split(strDivision);
                    strReplace = arr[0] + " " + strDivision;
                }
            }
            item_details.setTxtInfoName(strReplace);

            item_details.setTbtCode(item_servicelink.nType);
            item_details.setSubInfo(String.format("Dist: %s | Time: %s",getTotalRemainDistSummaryListStr(item_servicelink.nLength),getTotalTimeStr(item_servicelink.nTime)));

            // Running total of link times, so each item also carries the time taken to reach it.
            // Link times 60 and 120 give 60 and then 180.
            nSumTime += item_servicelink.nTime;
            item_details.setTimeDistInfo(getTotalTimeStr(item_servicelink.nTime), getTotalRemainDistSummaryListStr(item_servicelink.nLength),nSumTime);
            // wpGP.x is longitude and wpGP.y is latitude; they are stored as X and Y strings.
            double fLatY = rgData.pServiceLink[nArrIdx].wpGP.y;
            double fLonX = rgData.pServiceLink[nArrIdx].wpGP.x;

            String strX = Double.toString(fLonX);
            String strY = Double.toString(fLatY);

            item_details.setCoordX(strX);
            item_details.setCoordY(strY);
            results.add(item_details);
        }

        return  results;
    }

    /**
     * Same item building as GetRpResults, but it starts at nFromIdx, writes into the shared
     * m_NextTbtListTemp, and passes each link's own time instead of a running total. It does not
     * touch the header views. nFromIdx must be below nServiceLinkCount for any items to be
     * produced.
     */
    private ArrayList<rgServiceItemDetailList> GetRpResults(int nFromIdx) {
        if (m_gApp.rgData().m_pContext[0] == null)
            return null;

        RouteData rgData = m_gApp.rgData().m_pContext[0];

        m_NextTbtListTemp.clear();
        rgServiceItemDetailList item_details = new rgServiceItemDetailList();

        if( rgData.nServiceLinkCount<1){
            Assert.assertTrue(true);
            return null;
        }

        for (int nArrIdx = nFromIdx; nArrIdx < rgData.nServiceLinkCount; nArrIdx++) {
            item_details = new rgServiceItemDetailList();
            SERVICE_LINK_INFO item_servicelink = rgData.pServiceLink[nArrIdx].slinkInfo;

            String strReplace;
            strReplace = m_gApp.RemoveHTMLTag(item_servicelink.szStringText);

            // 안내 문구를 방면 표시 문자열까지만 남긴다
            if (strReplace != null) {
                String strDivision = "방면";

                switch (ANaviApplication.getAppSettingInfo().m_nDefaultLanguage) {
                    case 0: {
                        strDivision = "방면";
                    }
                    break;
                    case 1: {
                        strDivision = "onto";
                    }
                    break;
                    default:
                        strDivision = "onto";
                        break;
                }

                boolean bBang = strReplace.contains(strDivision);
                if (bBang == true) {
                    String[] arr = strReplace.split(strDivision);
                    strReplace = arr[0] + " " + strDivision;
                }
            }
            item_details.setTxtInfoName(strReplace);

            item_details.setTbtCode(item_servicelink.nType);
            item_details.setSubInfo(String.format("Dist: %s | Time: %s",getTotalRemainDistSummaryListStr(item_servicelink.nLength),getTotalTimeStr(item_servicelink.nTime)));
            item_details.setTimeDistInfo(getTotalTimeStr(item_servicelink.nTime), getTotalRemainDistSummaryListStr(item_servicelink.nLength),item_servicelink.nTime);

            double fLatY = rgData.pServiceLink[nArrIdx].wpGP.y;
            double fLonX = rgData.pServiceLink[nArrIdx].wpGP.x;

            String strX = Double.toString(fLonX);
            String strY = Double.toString(fLatY);

            item_details.setCoordX(strX);
            item_details.setCoordY(strY);
            m_NextTbtListTemp.add(item_details);

        }

        return  m_NextTbtListTemp;
    }

    // Mobile Call OnFatosMapListener
    public interface OnFatosMapListener {
        void onMapAnimation(MapAnimation pMapAnimation);
        void onMapDrawPinImg(double lonX, double latY, int nDrawPinType);
    }

    public interface OnSubMapActivityListener {
        void onMapMoveMode(boolean bMapMove);
    }

    /**
     * Parses the string as an int and groups thousands, so "1234" becomes "1,234". Text that is
     * not an integer throws NumberFormatException.
     */
    public static String Comma_won(String junsu){
        int inValues = Integer.parseInt(junsu);
        DecimalFormat Commas = new DecimalFormat("#,###");
        String result_int = Commas.format(inValues);
        return result_int;
    }


    /**
     * Returns the number for the total-distance header and sets the unit view as a side effect. In
     * metric, 1000 m and up shows km: 100 km and up as a grouped integer (1234567 gives "1,234"),
     * 10 km and up truncated, and less with one decimal (5432 gives "5.4"). Below 1000 m,
     * negatives become 0 and values from 10 up round down to tens (987 gives 980). Otherwise 300 m
     * and up converts to miles and less to feet.
     */
    private String getTotalRemainDistTitle(int distance) {
        String strResultDist = "0";

        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (distance >= 1000) {
                float km = (float)distance / 1000.0f;

                if (km >= 100.0f) {
                    String strTemp = String.format("%d", (int)km);
                    strResultDist = Comma_won(strTemp);
                } else if (km >= 10.0f) {
                    strResultDist = String.format("%d", (int)km);
                } else {
                    strResultDist = String.format("%.1f", (float)distance / 1000.0f);
                }
                m_txtTotalDistkm.setText("km");
            } else {
                if (distance <= 0) {
                    distance = 0;
                }

                if (distance >= 10) {
                    distance = distance - (distance % 10);
                    strResultDist = String.format("%d", distance);
                } else {
                    strResultDist = String.format("%d", distance);
                }

                m_txtTotalDistkm.setText("m");
            }
        } else {
            if (distance >= 300) {
                float km = (float)distance / 1000.0f;
                if (km >= 100.0f) {
                    // The thresholds still test kilometres before converting. For example, 150 km
                    // becomes 93 miles, printed as a grouped integer.
                    String strTemp = String.format("%d", (int)(km * 0.6214f));
                    strResultDist = Comma_won(strTemp);
                } else if (km >= 10.0f) {
                    strResultDist = String.format("%.1f", km * 0.6214f);
                } else {
                    // For example, 5000 m is 5 km, times 0.6214 gives 3.107, printed as "3.11".
                    // Without an explicit locale, the decimal separator follows the device locale.
                    strResultDist = String.format("%.2f", km * 0.6214f);
                }
                
                m_txtTotalDistkm.setText("mi");
            } else {
                if (distance <= 0) {
                    distance = 0;
                }

                // Meters are rounded down to tens before converting to feet: 123 m becomes 120 m,
                // times 3.28084 is 393.7, truncated to 393 ft.
                if (distance >= 10) {
                    distance = distance - (distance % 10);
                    strResultDist = String.format("%d", (int)(distance * 3.28084f));
                } else {
                    strResultDist = String.format("%d", (int)(distance * 3.28084f));
                }

                m_txtTotalDistkm.setText("ft");
            }
        }

        return strResultDist;

    }

    /**
     * Same thresholds and rounding as getTotalRemainDistTitle, but the unit is written into the
     * string, there is no thousands grouping, and no view is touched. For example, 2500 m gives
     * "2.5 km" and 987 m gives "980 m".
     */
    private String getTotalRemainDistSummaryListStr(int distance) {
        String strResultDist = "0";

        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (distance >= 1000) {
                float km = (float)distance / 1000.0f;

                if (km >= 100.0f) {
                    strResultDist = String.format("%d km", (int)km);
                } else if (km >= 10.0f) {
                    strResultDist = String.format("%d km", (int)km);
                } else {
                    strResultDist = String.format("%.1f km", (float)distance / 1000.0f);
                }
            } else {
                if (distance <= 0) {
                    distance = 0;
                }

                if (distance >= 10) {
                    distance = distance - (distance % 10);
                    strResultDist = String.format("%d m", distance);
                } else {
                    strResultDist = String.format("%d m", distance);
                }
            }
        } else {
           if (distance >= 300) {
               float km = (float)distance / 1000.0f;
                if (km >= 100.0f) {
                    strResultDist = String.format("%d mi", (int)(km * 0.6214f));
                } else if (km >= 10.0f) {
                    strResultDist = String.format("%.1f mi", km * 0.6214f);
                } else {
                    strResultDist = String.format("%.2f mi", km * 0.6214f);
                }
            } else {
                if (distance <= 0) {
                    distance = 0;
                }

                if (distance >= 10) {
                    distance = distance - (distance % 10);
                    strResultDist = String.format("%d ft", (int)(distance * 3.28084f));
                } else {
                    strResultDist = String.format("%d ft", (int)(distance * 3.28084f));
                }
            }
        }

        return strResultDist;
    }

    /**
     * Formats seconds with the localised second, minute and hour suffixes. Below one minute the
     * seconds label is kept, so 45 s gives "45" plus the second suffix. 3000 s gives 50
     * minutes, 7200 s gives 2 hours, and 5430 s is 90 minutes, shown as 1 hour 30 minutes.
     */
    private String getTotalTimeStr(int secTime) {
        int minutes = 0;

        String strResultTime = String.format("%d"+ getResources().getString(R.string.string_sec), secTime);

        if (secTime > 59) {
            minutes = secTime / 60;
            strResultTime = String.format("%d"+getResources().getString(R.string.string_min), minutes);
        }

        if (60 > minutes) {
            if (secTime > 59)
                strResultTime = String.format("%d"+getResources().getString(R.string.string_min), minutes);
        } else {
            int hour = minutes / 60;
            int extraMin = minutes % 60;

            if (extraMin == 0) {
                strResultTime = String.format("%d" + getResources().getString(R.string.string_hour), hour);
            } else {
                strResultTime = String.format("%d" + getResources().getString(R.string.string_hour) + "%d"+ getResources().getString(R.string.string_min), hour, extraMin);
            }
        }

        return strResultTime;
    }

    /**
     * Hands the buffered route response to the native engine. On success it stores the filled
     * context in the application and returns true. A false result or any exception leaves the
     * application's route data unchanged and returns false.
     */
    private boolean procRouteResponse(ByteArrayOutputStream bufRouteData, boolean bLocalResult)
    {
        boolean bResult = false;
        int rpSource = 1;
        // Maps the position manager's route source to the code passed to the native call: 0, 2 and
        // 3 pass through unchanged, 4 becomes 6, and anything else becomes 1.
        switch(AMapPositionManager.getRpSource())
        {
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
            if (NativeNavi.nativeSetRoute(rpSource , true, bufRouteData.toByteArray(), bufRouteData.size(), c))
            {
                Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
                m_gApp.setRgData(c);
                bResult = true;
            }
        } catch (Exception ex) {

        }

        return bResult;
    }

    // region 7초 후에 경로안내 자동 시작
    public class AutoRGStartTimer extends CountDownTimer {

        public AutoRGStartTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 6500 ms remaining shows 6.
            m_btnStartRG.setText( m_Context.getResources().getString(R.string.string_startjourney)+"(" + millisUntilFinished / 1000+")");
        }

        @Override
        public void onFinish() {
            m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));
            if(colorAnim != null){
                colorAnim.cancel();
            }
            startRGService();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        m_btnStartRG.setText("  " + m_Context.getResources().getString(R.string.string_startjourney));
        if(colorAnim != null){
            colorAnim.cancel();
        }

        if(m_autoRGStartTimer != null){
            m_autoRGStartTimer.cancel();
        }
        return super.dispatchTouchEvent(ev);
    }
    // endregion


    /**
     * GPS 상태를 체크한다.
     * GPS 상태가 OK 인경우 타이머를 돌린다.
     * 아닐경우 GPS 상태가 OK 가 될때까지 Delay 한다.
     * 재시도 할때는 이전의 job 들이 남아 있을 수 있으므로 지우고 재시작한다.
     */
    private Handler m_CheckGpsHandler = new Handler(Looper.getMainLooper());
    /**
     * Each run first empties the handler queue, so only one poll is ever pending. A valid fix arms
     * the same blink and seven-second countdown as showRouteSummaryMapView; otherwise it checks
     * again one second later.
     */
    private final Runnable mCheckGpsStatus = new Runnable() {
        @Override
        public void run() {
            m_CheckGpsHandler.removeCallbacks(mCheckGpsStatus);
            m_CheckGpsHandler.removeCallbacksAndMessages(null);
            if(AMapPositionManager.isVaildGPS()){
                colorAnim = ObjectAnimator.ofInt(m_btnStartRG, "textColor", Color.WHITE, 0xFFFF0000);
                colorAnim.setDuration(1000);
                colorAnim.setEvaluator(new ArgbEvaluator());
                colorAnim.setRepeatCount(ValueAnimator.INFINITE);
                colorAnim.setRepeatMode(ValueAnimator.REVERSE);
                colorAnim.start();

                m_autoRGStartTimer = new AutoRGStartTimer(7000,1000);
                m_autoRGStartTimer.start();
            } else {
                m_CheckGpsHandler.postDelayed(mCheckGpsStatus, 1000);
            }
        }
    };
}
