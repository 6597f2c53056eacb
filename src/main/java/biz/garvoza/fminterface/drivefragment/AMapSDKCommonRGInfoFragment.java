/*
 * Shows turn-by-turn guidance as an overlay on the navigation map. It inflates the drive-info
 * layout, wires the zoom, compass, aerial, search and menu controls, and turns guidance callbacks
 * from FMBaseActivity into view updates: turns, safety cameras, lanes, GPS state, remaining
 * distance and time. Service types 34, 26 and 1 send their output to the linearLayout_Onemap panel
 * group, and other types use m_layoutAndo and m_layoutNextTbt, so most methods check the type
 * before touching a view. Two main-looper handlers run timers: m_ZoomInOutHandler recenters the
 * map after a pause, and m_UpdateCrossNameHandler switches between the direction name and the turn
 * name every 5 s. A LocationNameUpdateThread watches the position, looks up area names away from
 * the UI thread and passes them back to m_AddressTxt. onCreate registers a broadcast receiver, and
 * onDestroy, through CloseNavi, unregisters it, clears both timers and joins the thread.
 */
package biz.garvoza.fminterface.drivefragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.daimajia.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fatosmaphi.FMPLaneView;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.map.FMPMapConst;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.rgdata.VERTEX32;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import android.graphics.Paint;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import biz.garvoza.anavi.R;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVActivity;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVPopupActivity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroupOverlay;
import androidx.annotation.NonNull;
import cn.pedant.SweetAlert.SweetAlertDialog;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.newanavi.tripreport.tripUserData;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import biz.garvoza.openapi.common.PathPointInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.newanavi.manager.AMapResouceManager;
import android.os.Message;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.tts.ThreadSafeList;
import biz.garvoza.navi.rgdata.HIPASSINFO;
import biz.garvoza.navi.rgdata.LANEINFO;
import biz.garvoza.newanavi.manager.AMapLog;

/**
 * Receives guidance events by registering itself as the host FMBaseActivity's
 * OnMainActivityListener. Many fields are set only in onCreate and onCreateView, so a callback
 * that arrives before the view exists would find them null. Most callbacks change views directly
 * and expect to run on the UI thread. The exceptions are onUpdateMapScaleInfo and
 * enableMapMoveMode, which move their view work onto the UI thread themselves.
 */
public class AMapSDKCommonRGInfoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {
    // Receives the quick menu actions; the action is read but not acted on.
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        // 빠른 메뉴의 종료를 처리하기 위한 리시버
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    };

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // fatos view fields
    public static final String TAG = "AMAP";

    /**
     * Tag string under which this fragment can be found; it is used as it stands.
     */
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.AMapRouteDriveInfoFragment";
    // 속도제한
    private FrameLayout m_andoSpeedWarning;//<!-- 가이던스 화면 구간단속/고정식 카메라 정보 표시위치-->

    private LinearLayout m_andolayout;
    private LinearLayout m_andoDist;
    private LinearLayout m_andocameraspeed1;//<!-- 구간단속 표시 -->
    private LinearLayout m_andocameraspeed2;//<!-- 고정식 카메라 표시 -->


    private ImageButton m_imgCamera;
    private ImageButton m_imgGuganCamera;
    private LinearLayout m_gugan_end;//<!-- 구간단속 끝 항목 -->
    private TextView m_txtAvgSpeedTitle;//<!--평균속도 관련-->
    private TextView m_txtAvgSpeed;//<!--평균속도 관련-->
    private TextView m_txtRemainTime;//<!--평균속도 관련-->

    private TextView m_CameraSpeed1;
    private TextView m_CameraSpeed2;

    private TextView m_CameraDist;


    //////////

    private ImageButton m_SearchBtn;


    ///////////////

    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private ImageButton m_CurPos;
    private ImageButton m_MapModeBtn;
    private ImageButton m_BottomMainMenu;

    private ImageButton m_AerialModeBtn;

    private TextView m_txtUILevel;
    /**
     * Zoom level stored as the ceiling of the map view level; the label shows this value minus
     * one.
     */
    private int m_nUIViewLevel = 0;

    private LinearLayout m_layoutCurPos;


    /**
     * Stores the result of initInfoBoomSubMenu, which runs once on the first global layout pass.
     */
    private boolean m_bBoomInit = false;

    //<!--openstreet 방향정보 표시-->
    private TextView m_DirectionTxt = null;
    private TextView m_AddressTxt;  //현재 위치 동이름
    private TextView m_ReminDist;
    private TextView m_OpenStreetLinkTxt;

    private TextView m_OpenStreetPart1, m_OpenStreetPart3;
    private LinearLayout m_layoutAndo, m_bottomlayout;

    private LinearLayout m_layoutZoomInOut;
    private LinearLayout m_layoutNextTbt;
    private LinearLayout m_popupReroute, m_popupRouteInfo, m_popupRouteCancel, m_popRouteSimul, m_popDismiss;
    private LinearLayout m_popupSimulStartPause, m_popupSimulStop, m_popupSimulRepeat, m_popupSimulSpeed70, m_popupSimulSpeed120, m_popupSimulSpeed200;
    private TextView m_txtStartNPause;
    private LinearLayout ll_roadName;
    private TextView tv_roadName;

    private LinearLayout linearLayout_TempOnemap;

    private LinearLayout drive_openstreet_layout;
    private TextView skmap_part2onemap, openstreetmap_part2Onemap;


    private RelativeLayout m_layoutFirstTbt;
    private LinearLayout drive_bottom_layout;

    /**
     * Guards the global layout listener so its set-up work runs only on the first layout pass,
     * even though the listener stays attached.
     */
    private boolean m_InitMenu = false;
    private ImageView m_FirstTbtImg;
    private ImageView m_SecondTbtImg;
    private TextView m_FirstTbtDist;
    private TextView m_SecondTbtDist;
    /**
     * 현재속도 표시용
     */
    private TextView m_CurSpeed;

    /**
     * Application object that holds settings, route info and the map handle. It is set in
     * onCreate, so onCreateView and every callback depend on onCreate having run.
     */
    private ANaviApplication m_gApp = null;
    /////////////////////////////////////////////////////////////////////////////////////////////////

    private LocationNameUpdateThread mLocationNameUpdateThread = null;
    /**
     * Geocoding helper used by the worker thread to turn coordinates into area names;
     * startLocationNameUpdateThread creates it lazily.
     */
    private AMapGoogleSearchUtil m_SearchUtil = null;
    static private final long UPDATE_ADDRESS_PERIOD = 10 * 1000;   // 10 sec
    static private final long UPDATE_TIME_DIST_PERIOD = 5 * 1000;  // 5 sec
    private boolean m_bViewAddress = true;

    /**
     * Main-looper handler for the recenter timer mZoomInOutView. Callers restart the timer with
     * removeCallbacks, removeCallbacksAndMessages(null) and then postDelayed, so at most one run
     * is pending at any time.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    /**
     * Main-looper handler for the 5 s direction/turn name cycle mUpdateDirNTurnName; the same
     * remove-then-post pattern keeps a single pending run.
     */
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());

    /**
     * The popup most recently built by popupInitSimulMode or popupInitRouteMode; each build
     * replaces the reference, and the touch handlers and updateRouteCancel dismiss through it.
     */
    private PopupWindow m_PopupWindow;

    /**
     * True only between the end of animateMainTbtLayoutEnable and the next start or hide.
     * updateCurTbt waits for it before sliding in the next-turn panel, so a sub panel never starts
     * before its main panel has landed.
     */
    private boolean m_bMainTbtLayoutFinishedAnimation = false;


    /**
     * Direction and turn parts of the current cross name, written by updateCurTbtCrossName and
     * read by the toggle runnables and animateUpDownIn. Being volatile, a write is seen by the
     * next read on any thread.
     */
    private volatile String m_strDirName = "";
    private volatile String m_strTurnName = "";
    private volatile String m_arrTmapDirDirName[] = new String[4];

    /**
     * Raw next-turn distance and current-turn distance from the last updateNextTbt call, before
     * they are added or rounded.
     */
    private int m_nDistTemp = 0;
    private int m_nCurTurnDistTemp = 0;

    private VERTEX32 mPrevGP = new VERTEX32();
    /**
     * Set by enableMapMoveMode. The recenter timer, the lane view and the area name updates all
     * check it.
     */
    private boolean                        m_bMapMoveMode = false;//<!--지도 화면 이동 check-->
    /**
     * Status passed with the last enableMapMoveMode call; stays -1 until the first call.
     */
    private int m_nMapStatus = -1;

    /**
     * Map animation helper bound to the global map handle in onCreate; enableMapMoveMode uses it
     * to glide the map center back to the middle.
     */
    private FatosMapAnimation mMapAni = null;
    private MapAnimation viewModeAni = new MapAnimation();

    private boolean m_bPortrait = true; // landscape or portrait for Tbt Panel

    private LinearLayout m_CommpassLayout;
    private LinearLayout m_AerialLayout;
    private LinearLayout m_SKMapLayout;
    /**
     * Last service link index seen by updateServiceLinkIdx. The value -1 means none, so the first
     * index other than -1 always counts as a change.
     */
    private int m_nCurIdx = -1;

    /**
     * Fatos SDK 차로 Class
     */
    private FMPLaneView laneView = null;//<! -- 차선 화면 표시-->
    private LinearLayout linearLayout_Onemap;
    private LinearLayout linearLayout_OnemapNextTbt;
    private ImageView imageView_Tbt;
    private ImageView imageView_tbt_andonext;
    //드라이브 관련 layout
    private TextView textView_Location;
    private TextView textView_Dist;
    private TextView textView_turn_distnext;

    View view_shadow;
    private LinearLayout linearLayout_GoalTbt;  //목적지설정하기 관련///
    private TextView textView_Goal;              //목적지설정하기 TextView
    /**
     * GPS 상태 바 Class
     */
    private ImageView img_gpsstatus;            // 음영지역  수신불량및  고가도로  (소프트 카메라)

    private LinearLayout linearLayout_Mobilizer;    //MOBILIZER 로고이미지
    private TextView textView_Mobilizer1;
    private TextView textView_Mobilizer2;
    private TextView textView_Mobilizer3;
    /**
     * Schedules m_rMobilizerVisible to hide the mobilizer panel 3 s after the most recent
     * updateMobilizerInfo.
     */
    private Handler m_hMobilizerVisible = new Handler();

    /**
     * Registers this fragment again as the activity's listener. When no activity is attached it
     * does nothing, because the call on a null activity would throw.
     */
    @Override
    public void updateActivityListener() {
        if (getActivity() != null) {
            ((FMBaseActivity) this.getActivity()).setOnMainActivityListener(this);
        }
    }

    /**
     * Registers as the listener as soon as the fragment is attached, before onCreate; onCreate
     * repeats the call. The host must be an FMBaseActivity or the cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((FMBaseActivity) this.getActivity()).setOnMainActivityListener(this);
    }

    /**
     * Sets up state that has no views yet: listener registration, the application reference, the
     * map animation helper and the quick menu receiver.
     */
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        ((FMBaseActivity) this.getActivity()).setOnMainActivityListener(this);

        // Every later method reads m_gApp, so this assignment must come before onCreateView and
        // before any guidance callback.
        m_gApp = (ANaviApplication) getContext().getApplicationContext();
        // Binds the animation helper to the static map handle, which must already exist when the
        // fragment is created.
        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle, m_gApp);
        // Listens for the four quick menu actions. The receiver stays registered until CloseNavi
        // unregisters it in onDestroy, so each onCreate must be paired with exactly one onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("MENU_REROUTE");
        filter.addAction("MENU_ROUTEOPTION");
        filter.addAction("MENU_ROUTECANCEL");
        filter.addAction("MENU_ROUTESIMUL");
        getActivity().registerReceiver(quickMenuFinishReceiver, filter);
    }



    /**
     * Current UI mode from setUIMode. Mode 1 hides the speed, GPS, aerial and compass views, and
     * several handlers skip recentering, the road turn label and the safety camera overlay while
     * it is active.
     */
    private int m_nUIMode = 0;

    /**
     * Last remaining seconds and distance from updateTimeNDist. Tapping the first TBT panel reuses
     * them so the label refreshes without waiting for the next callback.
     */
    private int m_nSecTimeTemp = 0, m_nTotalDistTemp = 0;

    /**
     * Inflates the drive-info layout and looks up every view the callbacks write to. It sets the
     * starting visibility, wires touch and click listeners, starts the recenter and name timers
     * and the location name thread, places the map scale for the current orientation, and hands
     * this fragment to the activity. Needs m_gApp from onCreate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.amap_route_driveinfo_common, parent, false);
        linearLayout_Mobilizer = v.findViewById(R.id.linearLayout_Mobilizer);
        textView_Mobilizer1 = v.findViewById(R.id.textView_Mobilizer1);
        textView_Mobilizer2 = v.findViewById(R.id.textView_Mobilizer2);
        textView_Mobilizer3 = v.findViewById(R.id.textView_Mobilizer3);


        ll_roadName = v.findViewById(R.id.ll_roadName);
        tv_roadName = v.findViewById(R.id.tv_roadName);
        // The road name row starts hidden and empty. INVISIBLE keeps its space in the layout, so
        // later showing it does not shift other views.
        if(ll_roadName.getVisibility() == View.VISIBLE){
            ll_roadName.setVisibility(View.INVISIBLE);
            tv_roadName.setText("");
        }
        drive_openstreet_layout = v.findViewById(R.id.drive_openstreet_layout);
        linearLayout_TempOnemap = v.findViewById(R.id.linearLayout_TempOnemap);
        skmap_part2onemap = v.findViewById(R.id.skmap_part2onemap);
        openstreetmap_part2Onemap=v.findViewById(R.id.openstreetmap_part2Onemap);
        // Service types 34, 26 and 1 show the linearLayout_TempOnemap credit row; every other type
        // shows drive_openstreet_layout instead.
        if(m_gApp.getRoutePathInfo().m_nServiceType == 34 ||
                m_gApp.getRoutePathInfo().m_nServiceType == 26 ||
                m_gApp.getRoutePathInfo().m_nServiceType == 1){
            linearLayout_TempOnemap.setVisibility(View.VISIBLE);
            drive_openstreet_layout.setVisibility(View.GONE);
        }else{
            linearLayout_TempOnemap.setVisibility(View.GONE);
            drive_openstreet_layout.setVisibility(View.VISIBLE);
        }

        // Types 34 and 26 get their own credit labels; type 1 keeps the text from the layout.
        if(m_gApp.getRoutePathInfo().m_nServiceType == 34){
            skmap_part2onemap.setText("SLA");
            openstreetmap_part2Onemap.setText("Acmenav");
        }else if(m_gApp.getRoutePathInfo().m_nServiceType == 26){
            skmap_part2onemap.setText("Northwind");
            openstreetmap_part2Onemap.setText("Acmenav");
        }

        // Opens a browser on touch down instead of on release, and returning true consumes the
        // whole gesture. Which page opens depends on the service type, with a third choice for
        // every type other than 34 and 26.
        skmap_part2onemap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // m_OpenStreetLinkTxt is assigned later in this method, but this code only
                    // runs on a later touch, by which time it is set. The test passes when the
                    // touched view has the same class as that link view.
                    if(m_OpenStreetLinkTxt.getClass() == v.getClass()){
                        Intent browserIntent = null;
                        if(m_gApp.getRoutePathInfo().m_nServiceType == 34){
                            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sla.gov.sg"));
                            startActivity(browserIntent);
                        }else if(m_gApp.getRoutePathInfo().m_nServiceType == 26){
                            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.northwind.example/about"));
                            startActivity(browserIntent);
                        }else{
                            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.acmenav.example"));
                            startActivity(browserIntent);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            return true;
        }
        });

        // Same touch pattern as the label above, with its own set of pages chosen by service type.
        openstreetmap_part2Onemap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(m_OpenStreetLinkTxt.getClass() == v.getClass()){
                        Intent browserIntent = null;
                        if(m_gApp.getRoutePathInfo().m_nServiceType == 34){
                            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.acmenav.example"));
                            startActivity(browserIntent);
                        }else if(m_gApp.getRoutePathInfo().m_nServiceType == 26){
                            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.acmenav.example"));
                            startActivity(browserIntent);
                        }else{
                            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
                            startActivity(browserIntent);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            return true;
        }
        });

        linearLayout_Onemap = v.findViewById(R.id.linearLayout_Onemap);
        view_shadow = v.findViewById(R.id.view_shadow);
        imageView_Tbt = v.findViewById(R.id.imageView_Tbt);
        textView_Location = v.findViewById(R.id.textView_Location);
        textView_Dist = v.findViewById(R.id.textView_Dist);
        linearLayout_OnemapNextTbt = v.findViewById(R.id.linearLayout_OnemapNextTbt);
        imageView_tbt_andonext = v.findViewById(R.id.imageView_tbt_andonext);
        textView_turn_distnext = v.findViewById(R.id.textView_turn_distnext);

        // The one-map main panel and its shadow start GONE and appear only through enableTBT. The
        // next-turn panel is INVISIBLE, so its space stays reserved.
        linearLayout_Onemap.setVisibility(View.GONE);
        view_shadow.setVisibility(View.GONE);
        linearLayout_OnemapNextTbt.setVisibility(View.INVISIBLE);
        linearLayout_GoalTbt = v.findViewById(R.id.linearLayout_GoalTbt); // 안드로이드 안내 및 구간 미설정했을경우 목적지설정하기 텍스트
        textView_Goal = v.findViewById(R.id.textView_Goal);
        linearLayout_GoalTbt.setVisibility(View.INVISIBLE);
        // Adds fake bold to the goal text while keeping the paint flags it already has.
        textView_Goal.setPaintFlags(textView_Goal.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        img_gpsstatus = v.findViewById(R.id.img_gpsstatus);
        // The GPS warning icon starts hidden; updateGpsStatus makes it blink while GPS is bad.
        img_gpsstatus.setVisibility(View.GONE);
        //<!--guide---------------------------------------------------------->
        m_andoSpeedWarning = v.findViewById(R.id.ando_speed_warning);
        // The safety camera views start hidden until updateSDIService draws something.
        m_andoSpeedWarning.setVisibility(View.INVISIBLE);

        m_andolayout = v.findViewById(R.id.linLayout_andoimg);
        m_andolayout.setVisibility(View.INVISIBLE);
        m_andoDist = v.findViewById(R.id.linLayout_andodist);
        m_andoDist.setVisibility(View.INVISIBLE);
        m_imgCamera = v.findViewById(R.id.img_camera);
        m_imgGuganCamera = v.findViewById(R.id.img_guganend);
        m_andocameraspeed1 = v.findViewById(R.id.linLayout_camera_speed1);
        m_andocameraspeed2 = v.findViewById(R.id.linLayout_camera_speed2);
        m_CameraSpeed1 = v.findViewById(R.id.txt_camera_speed1);
        m_CameraSpeed2 = v.findViewById(R.id.txt_camera_speed2);
        m_gugan_end = v.findViewById(R.id.linLayout_gugan_end);


        m_txtAvgSpeedTitle = v.findViewById(R.id.txt_avgspeed_title);
        m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));
        m_txtAvgSpeed = v.findViewById(R.id.txt_gugan_camera_avgspeed);
        m_txtRemainTime = v.findViewById(R.id.txt_gugan_camera_remaintime);
        m_CameraDist = v.findViewById(R.id.txt_camera_dist);//<!-- Left 상단 카메라 거리 표시-->

        laneView = v.findViewById(R.id.laneView);
        // The lane view stays hidden until updateLaneUI receives usable lane data.
        laneView.setVisibility(View.INVISIBLE);

        m_layoutZoomInOut = v.findViewById(R.id.layout_zoom);
        m_bottomlayout = v.findViewById(R.id.drive_bottom_layout);
        // The bottom bar is removed from layout entirely; nothing shown here brings it back.
        m_bottomlayout.setVisibility(View.GONE);
        // The first hide/recenter timer fires after 7 s; every later restart in this class uses 5
        // s.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7000);
        // Clears anything already queued on this handler so that only one 5 s name cycle runs.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName,5000);//<!-- 5초 딜레이후 UI변경-->

        m_layoutAndo = v.findViewById(R.id.drive_ando_layout);
        // The main TBT panel for the other service types stays hidden until enableTBT slides it
        // in.
        m_layoutAndo.setVisibility(View.INVISIBLE);

        m_layoutFirstTbt = v.findViewById(R.id.layout_first_tbt);

        // Tapping the first TBT panel switches the time display between arrival time and remaining
        // time, saves the setting, and redraws at once from cached values.
        m_layoutFirstTbt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Flipping m_bArriveTime changes what updateTotalRemainTime returns: a
                        // clock time such as '03:02 pm' instead of a duration such as '01h 02m'.
                        m_gApp.getAppSettingInfo().m_bArriveTime = !m_gApp.getAppSettingInfo().m_bArriveTime;
                        m_gApp.saveSettingInfo(getActivity(), m_gApp.getAppSettingInfo());
                        // Uses the values cached by updateTimeNDist. Before the first callback
                        // both are 0, so the label reads '0 m' in metric or '0 ft' in imperial.
                        updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        m_layoutNextTbt = v.findViewById(R.id.drive_nexttbt_layout);
        m_layoutNextTbt.setVisibility(View.INVISIBLE);
        m_SearchBtn = v.findViewById(R.id.btn_allsearch);//<!-- 검색 버튼-->
        m_SearchBtn.setVisibility(View.GONE);
        // Has two roles. During simulation it ends the simulation and switches to live guidance;
        // otherwise it opens quick search for a new destination.
        m_SearchBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Blocks repeated taps before any state changes.
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);
                if(m_gApp.IsSimulateMode()) {

                    m_gApp.m_bNewRouteSummary = false;
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    NativeNavi.nativeStartRouteGuidance();
                    // Recenters only if the user had moved the map away; otherwise the map already
                    // follows the vehicle.
                    if(m_bMapMoveMode)
                        ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();

                    // Restores the normal icons that updateUIStatus swaps in while simulating.
                    m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
                    // Stores the current destination as the last route once live guidance has
                    // started.
                    SaveLastRouteData();
                } else {
                    // Resets goal editing and start-point selection so quick search opens for a
                    // fresh destination.
                    AMapPositionManager.setEmptyGoalEdit();
                    m_gApp.m_bStartPoiPosition = false;
                    m_gApp.m_bStartSetMode = false;
                    m_gApp.m_nSelectTab = -1;
                    // Starts through the activity with request code 1, one of the two request
                    // codes that onActivityResult checks.
                    Intent intentSearchkeyword = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
                    ((FMBaseActivity) getActivity()).startActivityForResult(intentSearchkeyword, 1);
                    ((FMBaseActivity) getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }
        });
        // Swaps the pressed and released images only outside simulation. Returning false leaves
        // the event unconsumed, so the click listener above still runs.
        m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) { // simulate mode있을 경우에는 검색 X
            	if (m_gApp.IsSimulateMode() == false)
                {
                	switch(event.getAction())
                    {
	                	case MotionEvent.ACTION_DOWN: 
	                		m_SearchBtn.setImageResource(R.drawable.btn_1_6_2_down);
	                		m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1_down);
	                		break;
	                	case MotionEvent.ACTION_UP:
	                		m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
	                		m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1);
	                        break ;
					default:
						break;
                    }
                }
                return false;
            }
        });

        m_DirectionTxt = v.findViewById(R.id.txt_dirinfo);//<!-- 방향정보-->
        // Service type 8 keeps the direction label hidden while still holding its space.
        if(m_gApp.getRoutePathInfo().m_nServiceType == 8)
            m_DirectionTxt.setVisibility(View.INVISIBLE);

        // Label that shows m_nUIViewLevel minus one.
        m_txtUILevel = v.findViewById(R.id.txt_zoomlevel);//<!-- zoom level 표시 좌측-->

        m_ZoomIn = v.findViewById(R.id.btn_zoomin);//<!-- +줌 버튼-->
        // A short tap moves one step to the level returned by getZoomInLevel for the current
        // level; holding the button is handled by the touch listener below.
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                float fLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                ((FMBaseActivity)getActivity()).onMapLevelInOut(fLevel);
            }
        });

        // Holding the button zooms repeatedly: after 300 ms mAction starts and steps every 10 ms.
        // mHandler is non-null only while a press started here is active, which stops a second
        // repeat from starting and tells the release code whether there is anything to cancel.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((FMBaseActivity)getActivity()).onCustomZoomInOutEnd(true);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);
                    // A second DOWN during an active press is consumed without starting another
                    // repeat.
                    if( mHandler != null ) return true ;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction , 300);
                    // Restarts the 5 s recenter timer so that zooming counts as user activity.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Read before it is cleared. It is true only if mAction ran at least once,
                    // that is, if the press lasted longer than 300 ms.
                    boolean bZoomed = m_gApp.isZooming();
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);
                    // No press began here, so nothing needs cancelling and the event is consumed.
                    if( mHandler == null ) return true;
                    mHandler.removeCallbacks( mAction );
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                    mHandler = null;
                    if(bZoomed) {
                        v.setPressed(false);
                        return true;
                    }
                }
                // Returning false keeps the click listener working for short taps; the release of
                // a held zoom is consumed above, so no click step follows it.
                return false;
            }
            // Each run adds nativeMapLevelInterval to the current level, clamps the result between
            // MAPVIEW_MIN_LEVEL and MAPVIEW_MAX_LEVEL, applies it and reposts itself 10 ms later.
            // For an interval of 0.05, one second of holding can queue up to 100 steps, about 5
            // levels.
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    ((FMBaseActivity)getActivity()).onCustomZoomInOutEnd(false);
                    float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    fLevel += NativeNavi.nativeMapLevelInterval();
                    if (fLevel < FMPMapConst.MAPVIEW_MIN_LEVEL) fLevel = FMPMapConst.MAPVIEW_MIN_LEVEL;
                    else if (fLevel > FMPMapConst.MAPVIEW_MAX_LEVEL) fLevel = FMPMapConst.MAPVIEW_MAX_LEVEL;
                    m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fLevel);
                    ((FMBaseActivity)getActivity()).onCustomZoomInOut();
                    // nativeSetZooming(true) is sent only on the first step of a hold, while
                    // isZooming is still false.
                    if( !m_gApp.isZooming() ) {
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                    // The recenter timer stays cancelled while zooming; the release restarts it.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });

        m_ZoomOut = v.findViewById(R.id.btn_zoomout);//<!--줌 아웃 버튼 -->
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                float fLevel = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                ((FMBaseActivity)getActivity()).onMapLevelInOut(fLevel);
            }
        });

        // Mirror of the zoom-in hold logic, stepping the level down instead of up.
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((FMBaseActivity)getActivity()).onCustomZoomInOutEnd(true);
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);
                    if( mHandler != null ) return true ;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction , 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    boolean bZoomed = m_gApp.isZooming();
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);
                    if( mHandler == null ) return true;
                    mHandler.removeCallbacks( mAction );
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                    mHandler = null;
                    if(bZoomed) {
                        v.setPressed(false);
                        return true;
                    }
                }
                return false;
            }
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    ((FMBaseActivity)getActivity()).onCustomZoomInOutEnd(false);
                    float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    // The target is clamped to the same range as zoom-in before the check below
                    // decides whether to apply it.
                    float fGoLevel = fLevel - NativeNavi.nativeMapLevelInterval();
                    if (fGoLevel < FMPMapConst.MAPVIEW_MIN_LEVEL) fGoLevel = FMPMapConst.MAPVIEW_MIN_LEVEL;
                    else if (fGoLevel > FMPMapConst.MAPVIEW_MAX_LEVEL) fGoLevel = FMPMapConst.MAPVIEW_MAX_LEVEL;
                    // the current level decides whether the new level is applied
                    if (fLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval())
                        m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fGoLevel);
                    ((FMBaseActivity)getActivity()).onCustomZoomInOut();
                    if(!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                }
            };
        });

        //<!--현재위치로 변경버튼 Left 아래 3번째  -->
        m_layoutCurPos = v.findViewById(R.id.layout_curpos);
        m_CurPos = v.findViewById(R.id.btn_curpos);
        // Recenters on the vehicle except in UI mode 1.
        m_CurPos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(m_nUIMode != 1)
                    ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
            }
        });

        // Any touch on the overlay brings back a hidden zoom panel and restarts the 5 s timer;
        // moves keep restarting it. Returning false leaves the event unconsumed.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) { // 드라이브 정보 tab시 zoom tab보이게함
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Slides in only from INVISIBLE; a panel that is GONE or already visible
                        // is left alone.
                        if( m_layoutZoomInOut.getVisibility() == View.INVISIBLE )
                            Animation_ZoomInOut(true);
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                        break;
                    case MotionEvent.ACTION_UP:
                        break ;
                    case MotionEvent.ACTION_MOVE:
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        //<!--  비행기 모드변경 -->
        m_AerialLayout = v.findViewById(R.id.aerial_layout);
        m_CommpassLayout = v.findViewById(R.id.compass_layout);
        m_AerialModeBtn = v.findViewById(R.id.btn_aerial_mode);
        // Cycles m_nAirLocalBuild through 0, 1, 2, 3 and back to 0. Any other value stays as it is
        // but is still applied and saved.
        m_AerialModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The new mode is applied to the map first, then the button image and the saved
            	// settings follow it.
            	switch(m_gApp.getAppSettingInfo().m_nAirLocalBuild) {
                    case 0:
                        m_gApp.getAppSettingInfo().m_nAirLocalBuild = 1;
                        break;
                    case 1:
                        m_gApp.getAppSettingInfo().m_nAirLocalBuild = 2;
                        break;
                    case 2:
                        m_gApp.getAppSettingInfo().m_nAirLocalBuild = 3;
                        break;
                    case 3:
                        m_gApp.getAppSettingInfo().m_nAirLocalBuild = 0;
                        break;
                        default:
                        	break;
                }
                ((FMBaseActivity)getActivity()).changeMapAerialMode(m_gApp.getAppSettingInfo().m_nAirLocalBuild);
                updateAerialModeButton(m_gApp.getAppSettingInfo().m_nAirLocalBuild);
                m_gApp.saveSettingInfo(getContext(), m_gApp.getAppSettingInfo());
            }
        });
        
        ((FMBaseActivity)getActivity()).changeMapAerialMode(m_gApp.getAppSettingInfo().m_nAirLocalBuild);
        // Applies the saved aerial mode and matching image once when the view is built.
        updateAerialModeButton(m_gApp.getAppSettingInfo().m_nAirLocalBuild);

        //<!--지도 노스업 헤딩업 버튼 -->
        m_MapModeBtn = v.findViewById(R.id.btn_mapmode);
        // Cycles the map mode 0 to 2 to 1 and back to 0, writing the same value into
        // m_nCurMapMode, m_nBeforeMapMode and the saved m_nMapViewMode. A value outside 0 to 2 is
        // left unchanged, but setMainMapMode still runs.
        m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Below view level 7 the tap is ignored entirely, with no mode change, toast or
                // timer restart.
                if (m_gApp.getViewLevel(m_gApp.m_MapHandle) < 7) return;
                
                if(m_gApp.m_nCurMapMode == 0) { //BirdView -> Heading Up
                    m_gApp.m_nCurMapMode = 2;
                    m_gApp.m_nBeforeMapMode = 2;
                    m_gApp.getAppSettingInfo().m_nMapViewMode = 2;
                    FatosToast.ShowFatosTrans("Heading Up Mode");
                } else if(m_gApp.m_nCurMapMode == 2) { //Heading Up -> North Up
                    m_gApp.m_nCurMapMode = 1;
                    m_gApp.m_nBeforeMapMode = 1;
                    m_gApp.getAppSettingInfo().m_nMapViewMode = 1;
                    FatosToast.ShowFatosTrans("North Up Mode");
                } else if(m_gApp.m_nCurMapMode == 1) { //North Up -> BirdView
                    m_gApp.m_nCurMapMode = 0;
                    m_gApp.m_nBeforeMapMode = 0;
                    m_gApp.getAppSettingInfo().m_nMapViewMode = 0;
                    FatosToast.ShowFatosTrans("BirdView Mode");
                }
                
                ((FMBaseActivity)getActivity()).setMainMapMode();
                // NC Scale Bar자동소멸
                ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                // Restarts the recenter timer, as every control interaction in this class does.
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                m_gApp.saveSettingInfo(getContext(), m_gApp.getAppSettingInfo());
            }
        });

        m_OpenStreetPart1 = v.findViewById(R.id.openstreetmap_part1);//<!--openstreet 저작권 표시 1 -->
        m_OpenStreetPart3 = v.findViewById(R.id.openstreetmap_part3);//<!--openstreet 저작권 표시 3 -->
        m_OpenStreetLinkTxt = v.findViewById(R.id.openstreetmap_part2);//<!--openstreet 저작권 링크-->
        // setPaintFlags replaces all existing flags with underline alone.
        m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Same touch-down pattern as the credit labels above: the gesture is
                        // consumed and the page opens before the finger lifts.
                        if(m_OpenStreetLinkTxt.getClass() == v.getClass()){
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
                            startActivity(browserIntent);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        m_SKMapLayout = v.findViewById(R.id.drive_skmap_layout);//<!--skmap 저작권 클릭 layout-->

        // Service types 9 and 12 hide the three m_OpenStreet credit views and show m_SKMapLayout;
        // every other type hides m_SKMapLayout.
        if(m_gApp.getRoutePathInfo().m_nServiceType == 9 || m_gApp.getRoutePathInfo().m_nServiceType == 12) {
            m_OpenStreetLinkTxt.setVisibility(View.GONE);
            m_OpenStreetPart1.setVisibility(View.GONE);
            m_OpenStreetPart3.setVisibility(View.GONE);
            m_SKMapLayout.setVisibility(View.VISIBLE);
        } else
            m_SKMapLayout.setVisibility(View.GONE);

        m_AddressTxt = v.findViewById(R.id.txt_address);// <!--현재 주소 표시 좌 상단-->
        m_ReminDist = v.findViewById(R.id.txt_driveinfo_remaindist);
        m_ReminDist.setVisibility(View.GONE);

        m_BottomMainMenu = v.findViewById(R.id.btn_bottom_mainmenu);//<!-- 메인 메뉴 표시 버튼-->
        m_BottomMainMenu.setVisibility(View.GONE);
        // Acts only during simulation: it stops the simulation and opens a route summary with
        // request code 5. Outside simulation a tap does nothing.
        m_BottomMainMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);
                if(m_gApp.IsSimulateMode()) {
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    m_gApp.m_bNewRouteSummary = false;
                    // The two EV flags pick the summary screen: the EV popup screen, the EV
                    // screen, or the plain one when the EV simulation flag is false.
                    if( m_gApp.m_bIsEVSimulMode )
                    {
                        if(m_gApp.m_bIsEVPopupSimulMode)
                        {
                            Intent intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryforEVPopupActivity.class);
                            startActivityForResult(intentSearchkeyword, 5);
                            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        }
                        else {
                            Intent intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryforEVActivity.class);
                            startActivityForResult(intentSearchkeyword, 5);
                            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);

                        }
                    }

                    else {
                        Intent intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryActivity.class);
                        startActivityForResult(intentSearchkeyword, 5);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }
                }
            }
        });
        // Same pressed-image pattern as the search button, and it also returns false so the click
        // still fires.
        m_BottomMainMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) { // simulate mode있을 경우에는 검색 X
            	if (m_gApp.IsSimulateMode() == false)
                {
                	switch(event.getAction())
                    {
	                	case MotionEvent.ACTION_DOWN: 
	                		m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3_down);
	                		m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1_down);
	                		break;
	                	case MotionEvent.ACTION_UP:
	                		m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
	                		m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1);
	                        break ;
					default:
						break;
                    }
                }
                return false;
            }
        });

        m_FirstTbtImg = v.findViewById(R.id.img_tbt_ando);
        m_FirstTbtDist = v.findViewById(R.id.txt_turn_dist);

        m_SecondTbtImg = v.findViewById(R.id.img_tbt_andonext);
        m_SecondTbtDist = v.findViewById(R.id.txt_turn_distnext);
        m_CurSpeed = v.findViewById(R.id.txt_speed);

        // Applies the global font to the whole tree first, then overrides it with the bold font on
        // the distance, speed, address and camera labels.
        setGlobalFont(v);
        setNanumBoldFont(m_DirectionTxt);
        setNanumBoldFont(m_FirstTbtDist);
        setNanumBoldFont(m_CurSpeed);
        setNanumBoldFont(m_CameraDist);
        setNanumBoldFont(m_CameraSpeed1);
        setNanumBoldFont(m_CameraSpeed2);
        setNanumBoldFont(m_AddressTxt);
        setNanumBoldFont(m_ReminDist);

        // Creates and starts the name thread only when none exists. startLocationNameUpdateThread
        // also refuses to start a thread that is not in state NEW.
        if(mLocationNameUpdateThread == null){
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            startLocationNameUpdateThread();
        }

        ViewTreeObserver observer =  v.getViewTreeObserver();
        // The listener stays attached and fires on every layout pass, but m_InitMenu lets its work
        // run only on the first.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(m_InitMenu) return;
                m_InitMenu = true;
                m_bBoomInit = initInfoBoomSubMenu();
                Animation_BoomBtn(true);
            }
        });

        //~~~~~~~~~~~~~~~~~화면 전환에 따른 처리~~~~~~~~~~~~~~~~~~~~~~~~~~~~
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        // Orientation is taken from the default display: wider than tall counts as landscape.
        Display display = wm.getDefaultDisplay();
        boolean bPortrait = true;
        if(display.getWidth() > display.getHeight())
        {
            bPortrait = false;
        }

        // In portrait the map center moves to 0.5 of the screen width and the map recenters only
        // if the center was somewhere else; the scale bar goes to 0.025, 0.1.
        if(bPortrait) {
            m_bPortrait = true;
            if(m_gApp.m_fScreenX != 0.5f){
            	m_gApp.m_fScreenX = 0.5f;
                ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
            }
            
            NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.1f);
        }
        else {
            // In landscape m_fScreenX is left unchanged here and only the scale bar moves.
            m_bPortrait = false;
            NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.175f);
        }
        
        ((FMBaseActivity)getActivity()).updateRGFragment(this);

        // Service type 9 forces map mode 2, the value the map mode button calls Heading Up.
        if(m_gApp.getRoutePathInfo().m_nServiceType == 9) {
            m_gApp.m_nCurMapMode = 2;
        }
        // The mobilizer panel starts GONE until updateMobilizerInfo fills it.
        linearLayout_Mobilizer.setVisibility(View.GONE);

        return v;
    }

    /**
     * Reads the current map level, caches its ceiling, then on the UI thread updates the level
     * label and enables or disables the zoom buttons at the limits. runOnUiThread runs the work at
     * once on the UI thread and posts it from any other thread.
     */
    @Override
    public void onUpdateMapScaleInfo(int nStatus) {
        final float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
        // Example: level 14.2 gives 15, shown as '14'; level 14.0 gives 14, shown as '13'.
        m_nUIViewLevel = (int)Math.ceil(fLevel);
        Runnable rr = new Runnable() {
            public void run() {
                m_txtUILevel.setText(Integer.toString(m_nUIViewLevel-1));
                // At the top level of 18.5 the zoom-in button is disabled, but not while it is
                // held: a disabled button gets no release, so its repeat would never stop.
                if(fLevel >= FMPMapConst.MAPVIEW_MAX_LEVEL && !m_ZoomIn.isPressed()) {
                    m_ZoomIn.setEnabled(false);
                    // Reaching a limit also cancels the pending recenter timer.
                    if (m_ZoomInOutHandler != null)
                    {
                        if(mZoomInOutView != null)
                        {
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        }
                    }
                } else {
                    m_ZoomIn.setEnabled(true);
                }
                // At the bottom level of 0.75 the zoom-out button is disabled, unless it is held.
                if(fLevel <= FMPMapConst.MAPVIEW_MIN_LEVEL && !m_ZoomOut.isPressed()) {
                    m_ZoomOut.setEnabled(false);
                    if (m_ZoomInOutHandler != null)
                    {
                        if(mZoomInOutView != null)
                        {
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        }
                    }
                } else {
                    m_ZoomOut.setEnabled(true);
                }
            }
        };
        // The runnable reads fLevel as captured at the call, not the level when it actually runs.
        getActivity().runOnUiThread(rr);
        rr = null;
    }

    /**
     * Same label rule as onUpdateMapScaleInfo, applied directly on the calling thread and without
     * touching the zoom buttons.
     */
    public void setCurZoomLev(float fLevel){
        m_nUIViewLevel = (int)Math.ceil(fLevel);
        m_txtUILevel.setText(Integer.toString(m_nUIViewLevel - 1));
    }

    /**
     * Covers the parent with a black drawable through its overlay. Alpha is 255 times dimAmount,
     * truncated, so 0.5 gives 127. The bounds use the parent's size at the time of the call and do
     * not follow later resizes.
     */
    public static void applyDim(@NonNull final ViewGroup parent,
                                float dimAmount){
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));

        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.add(dim);
    }

    /**
     * Clears every drawable on the parent's overlay, including any that applyDim did not add.
     */
    public static void clearDim(@NonNull final ViewGroup parent){
        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.clear();
    }

    @Override
    public void onProgressChange(int current, int max) {
    }
    /**
     * Builds and shows a full-screen, focusable popup of simulation controls: pause/resume, stop,
     * repeat, and speeds 70, 120 and 200. Every handler first closes the popup when no route is
     * active. The labels and highlights come from the native simulation state at build time.
     */
    private void popupInitSimulMode(View popupView) {
        m_PopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

        m_popupSimulStartPause = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_start_pause);
        m_txtStartNPause = (TextView) popupView.findViewById(R.id.txt_simul_start_pause);
        m_popupSimulStartPause.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // With no active route any touch closes a showing popup. If the popup is not
                // showing, the lane view is hidden and the event continues to the handling below.
                if(!NativeNavi.nativeIsRoute()) {
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                    else
                    {
                        if(laneView != null) {
                            laneView.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round);
                    // Chooses pause or resume from the native state at release time, not from the
                    // label text.
                    if (NativeNavi.nativeIsPause()) {
                        NativeNavi.nativeResumeimulation();
                    } else {
                        NativeNavi.nativePauseSimulation();
                    }
                    if(m_PopupWindow != null && m_PopupWindow.isShowing()) m_PopupWindow.dismiss();
                }
                return true;
            }
        });
        // The label shows the state at build time and is not updated while the popup is open.
        if(NativeNavi.nativeIsPause()) {
            m_txtStartNPause.setText("재시작");
        } else {
            m_txtStartNPause.setText("일시정지");
        }

        m_popupSimulStop = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_end);
        m_popupSimulStop.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round);
                    // Stopping works only in simulation, and live guidance starts right after. The
                    // popup closes with false returned only in that case; otherwise it stays open
                    // and true is returned.
                    if(m_gApp.IsSimulateMode()) {
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        // 주행안내 시작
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

        m_popupSimulRepeat = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_repeat);
        m_popupSimulRepeat.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Flips the native repeat flag; the highlight set below is not refreshed
                    // because the popup closes.
                    if (NativeNavi.nativeIsRepeat()) {
                        NativeNavi.nativeRepeatSimulation(false);
                    } else {
                        NativeNavi.nativeRepeatSimulation(true);
                    }
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });
        // Marks the repeat button pressed when repeat is already on.
        if(NativeNavi.nativeIsRepeat()) {
            m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round_down);
        } else {
            m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round);
        }

        m_popupSimulSpeed70 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_70);
        m_popupSimulSpeed70.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Sets the speed, then highlights whatever speed the native side reports.
                    // updateSimulSpeedButton knows only 70, 120 and 200; any other reported value
                    // leaves the backgrounds unchanged.
                    NativeNavi.nativeSetSimulationSpeed(70);
                    updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });

        m_popupSimulSpeed120 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_120);
        m_popupSimulSpeed120.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    NativeNavi.nativeSetSimulationSpeed(120);
                    updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });

        m_popupSimulSpeed200 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_200);
        m_popupSimulSpeed200.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    NativeNavi.nativeSetSimulationSpeed(200);
                    updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });

        // Highlights the current speed once the three speed buttons have been looked up; called
        // before that, the button fields would be null.
        updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());

        m_popDismiss = (LinearLayout) popupView.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round);
                    if(m_PopupWindow != null && m_PopupWindow.isShowing()) m_PopupWindow.dismiss();
                }
                return true;
            }
        });

        // Touchable, focusable and outside-touchable with a background drawable set, so a touch
        // outside the popup closes it.
        m_PopupWindow.setTouchable(true);
        m_PopupWindow.setFocusable(true);
        m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(this.getResources(),""));  // 빈 드로어블 객체
        m_PopupWindow.setOutsideTouchable(true);

        m_PopupWindow.setAnimationStyle(R.anim.popup_in);

        // popup is shown at Horizontal CENTER, Vertical CENTER
        m_PopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
            public void onDismiss(){
                if(m_PopupWindow != null && m_PopupWindow.isShowing()) m_PopupWindow.dismiss();
            }
        });
    }

    /**
     * Builds the route menu popup: reroute, route info, dismiss, route cancel with confirmation,
     * and a simulation toggle. As in the simulation popup, any touch closes it when no route is
     * active.
     */
    private void popupInitRouteMode(View popupView) {
        m_PopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        m_popupReroute = (LinearLayout) popupView.findViewById(R.id.poplayout_reroute);
        m_popupReroute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dismisses only if the popup is showing; with no route and no popup, the touch
                // continues as normal.
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupReroute.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // ACTION_UP shows the reroute toast, then dismisses the popup if it is still
                    // showing and returns false.
                    m_popupReroute.setBackgroundResource(R.drawable.popup_round);
                    ((FMBaseActivity) getActivity()).manualReRouteMenu();
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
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
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round);
                    // Route info only closes the popup here.
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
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
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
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

        m_popupRouteCancel = (LinearLayout) popupView.findViewById(R.id.poplayout_routecancel);
        m_popupRouteCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                // The confirmation dialog opens on touch down, before the finger lifts. Confirming
                // calls updateRouteCancel(true); cancelling only closes the dialog, and the popup
                // stays open either way.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round_down);

                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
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
                            });
                    sweetAlertDialog.show();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round);
                }

                return true;
            }
        });

        m_popRouteSimul = (LinearLayout) popupView.findViewById(R.id.poplayout_routesimul);
        m_popRouteSimul.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round);
                    // Toggles simulation only when a route is active. Starting a simulation always
                    // uses speed 120, and both directions recenter the map.
                    if (NativeNavi.nativeIsRoute()) {
                        if (m_gApp.IsSimulateMode()) {
                            m_gApp.setSimulateMode(false);
                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();

                            ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                        } else {
                            m_gApp.setSimulateMode(true);
                            NativeNavi.nativeSetSimulationSpeed(120);
                            NativeNavi.nativeStartSimulation();

                            ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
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
        m_PopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * When false, enableTBT ignores all requests; showTbtLayout sets it.
     */
    private boolean m_bShowTbtLayout = true;

    /**
     * Records whether TBT panels may be shown. When hiding, it hides the panels that belong to the
     * current service type's layout.
     */
    @Override
    public void showTbtLayout(boolean bShow)
    {
        m_bShowTbtLayout = bShow;

        if(!bShow)
        {
            switch(m_gApp.getRoutePathInfo().m_nServiceType)
            {
                case 34:
                case 26:
                case 1:
                    linearLayout_Onemap.setVisibility(View.INVISIBLE);
                    view_shadow.setVisibility(View.INVISIBLE);
                    linearLayout_OnemapNextTbt.setVisibility(View.INVISIBLE);
                    linearLayout_GoalTbt.setVisibility(View.INVISIBLE);

                    if(linearLayout_OnemapNextTbt.isShown())
                        animateSubupdownOut(linearLayout_OnemapNextTbt, false);

                    if(linearLayout_GoalTbt.isShown())
                        animateSubupdownOut(linearLayout_GoalTbt, false);

                    break;
                default:
                    m_layoutAndo.setVisibility(View.INVISIBLE);
                    m_layoutNextTbt.setVisibility(View.INVISIBLE);

                    if(m_layoutNextTbt != null && m_layoutNextTbt.isShown())
                        animateSubupdownOut(m_layoutNextTbt, false);

                    break;
            }
        }
    }

    /**
     * Stores the UI mode and sets which side controls are visible. A mode outside 0 to 4 is stored
     * without changing any view. Every listed mode hides the current position button;
     * enableMapMoveMode shows it later.
     */
    @Override
    public void setUIMode(int nUIMode)
    {
        m_nUIMode = nUIMode;

        if(m_gApp.getM_PosList() != null)
        {
            // Posted so it runs after the current message. With two or more positions in the list,
            // the last one is taken as the goal name.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if(m_gApp.getM_PosList().size() >= 2) {
                        textView_Goal.setText(m_gApp.getM_PosList().get(m_gApp.getM_PosList().size() - 1).name);
                    }
                }
            });
        }

        switch(m_nUIMode)
        {
            case 0:
                m_AerialLayout.setVisibility(View.VISIBLE);
                m_CommpassLayout.setVisibility(View.VISIBLE);

                m_layoutCurPos.setVisibility(View.INVISIBLE);
                break;
            case 1:
                // Mode 1 uses GONE for the speed and GPS views, so they give up their layout
                // space.
                m_CurSpeed.setVisibility(View.GONE);
                img_gpsstatus.setVisibility(View.GONE);
                m_AerialLayout.setVisibility(View.GONE);
                m_CommpassLayout.setVisibility(View.GONE);

                m_layoutCurPos.setVisibility(View.INVISIBLE);
                break;
            case 2:
                m_AerialLayout.setVisibility(View.VISIBLE);
                m_CommpassLayout.setVisibility(View.VISIBLE);

                m_layoutCurPos.setVisibility(View.INVISIBLE);
                break;
            case 3:
                m_AerialLayout.setVisibility(View.VISIBLE);
                m_CommpassLayout.setVisibility(View.VISIBLE);

                m_layoutCurPos.setVisibility(View.INVISIBLE);
                break;
            case 4:
                m_AerialLayout.setVisibility(View.VISIBLE);
                // Mode 4 keeps the aerial button and hides the compass.
                m_CommpassLayout.setVisibility(View.INVISIBLE);

                m_layoutCurPos.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Set by setGpsAppMode. Values 1 and 2 suppress recentering, the road turn label and the
     * safety camera overlay.
     */
    private int m_nGpsAppMode = 0;

    @Override
    public void setGpsAppMode(int nGpsAppMode)
    {
        m_nGpsAppMode = nGpsAppMode;
    }

    /**
     * Ends the current route, either at the user's request (bUserCancel true) or on arrival
     * (false). It cancels the native route, leaves simulation, slides out the visible panels,
     * clears the position lists, shows a toast, stops the name cycle, recenters, and for a user
     * cancel with a trip in progress writes the final trip data.
     */
    @Override
    public void updateRouteCancel(boolean bUserCancel) {

        if(ll_roadName.getVisibility()==View.VISIBLE){
            ll_roadName.setVisibility(View.INVISIBLE);
            tv_roadName.setText("");
        }

        m_gApp.m_bSelectStartRG = false;
        // The native route is cancelled before the panels animate, so nativeIsRoute reads false
        // from here on.
        NativeNavi.nativeCancelRoute();
        m_gApp.setSimulateMode(false);

        updateLayoutRouteStatus();

        // For one-map types the hide chain depends on what is visible. With only the main panel
        // shown, it is hidden directly. With a sub panel shown, that panel slides out with
        // bRouteCancel true, and the end of its animation hides the main panel.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                ||ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 1 ){	// 원맵 화면 사용
            textView_Location.setText(""); // 경로취소시 명칭 ""으로 초기화
            if (linearLayout_Onemap != null) {
                if (linearLayout_Onemap.isShown() && !linearLayout_OnemapNextTbt.isShown() && !linearLayout_GoalTbt.isShown()) {
                    animateMainTbtLayoutDisable(linearLayout_Onemap);
                    view_shadow.setVisibility(View.INVISIBLE);
                } else if (linearLayout_Onemap.isShown() && linearLayout_OnemapNextTbt.isShown()) {
                    animateSubupdownOut(linearLayout_OnemapNextTbt,true);
                }else if(linearLayout_Onemap.isShown() && linearLayout_GoalTbt.isShown()){
                    animateSubupdownOut(linearLayout_GoalTbt,true);
                }
                else {
                    // Nothing is shown, so only the animation flag is reset.
                    m_bMainTbtLayoutFinishedAnimation = false;
                }
            }
        }
        else {

            m_DirectionTxt.setText(""); // 경로취소시 명칭 ""으로 초기화
            if (m_layoutAndo != null) {
                if (m_layoutAndo.isShown() && !m_layoutNextTbt.isShown()) {
                    animateMainTbtLayoutDisable(m_layoutAndo);
                } else if (m_layoutAndo.isShown() && m_layoutNextTbt.isShown()) {
                    animateSubupdownOut(m_layoutNextTbt,true);
                } else {
                    m_bMainTbtLayoutFinishedAnimation = false;
                }
            }
        }

        // A second pass slides out any sub panels still shown, this time without chaining to the
        // main panel.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                ||ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 1 ) {   // 원맵 화면 사용
            if (linearLayout_OnemapNextTbt.isShown()) {
                animateSubupdownOut(linearLayout_OnemapNextTbt,false);
            }
            if (linearLayout_GoalTbt.isShown()) {
                animateSubupdownOut(linearLayout_GoalTbt,false);
            }
        }
        else {
            if (m_layoutNextTbt != null&&m_layoutNextTbt.isShown()) {
                animateSubupdownOut(m_layoutNextTbt,false);
            }
        }

        if (laneView != null) {
            laneView.setVisibility(View.INVISIBLE);
        }
        // Clears both position lists; setUIMode later finds fewer than two entries and leaves the
        // goal text as it is.
        m_gApp.getM_PosList().clear();
        m_gApp.getM_PosListTemp().clear();

        // A user cancel shows a toast only for one-map types; arrival shows one for every type
        // except 25.
        if(bUserCancel){
            if(ANaviApplication.getRoutePathInfo().m_nServiceType==34
                    ||ANaviApplication.getRoutePathInfo().m_nServiceType==26
                    || ANaviApplication.getRoutePathInfo().m_nServiceType==1 ) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_routecancel_status));
            }
        }else{
            if(ANaviApplication.getRoutePathInfo().m_nServiceType!=25)
            {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_arrived_destination));
            }
        }

        // Stops the name cycle; updateCurTbtCrossName restarts it when a new name arrives.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        m_bMainTbtLayoutFinishedAnimation=false;

        m_gApp.ArriveGoal(getActivity());

        // Puts the map center back at mid-width before recentering on the vehicle.
        m_gApp.m_fScreenX =0.5f;
        ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();

        if(bUserCancel) {
            // Final trip data is written only for a user cancel, when updateDistProgress has
            // turned on trip saving, a trip handle is open, and the service type is not in the
            // listed set.
            if (m_gApp.m_bSaveTripInfoProgress
                    && m_gApp.m_TripHandle != -1L) {
                if (ANaviApplication.getRoutePathInfo().m_nServiceType != 8
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 12
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 9
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 22
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 34
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 26) {
                    // The session is ended and closed and the handle reset to -1 before the data
                    // is read back, so a later cancel does not try to close it again.
                    NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
                    NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
                    m_gApp.m_TripHandle = -1L;

                    m_gApp.saveTrip();
                    tripUserData m_tripUserData = new tripUserData();
                    StringBuffer strbuff = new StringBuffer("");
                    int gpsdist[] = new int[1];
                    // Reads the trip's stored user data into strbuff as JSON and the GPS-measured
                    // distance into gpsdist[0].
                    NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath()+m_gApp.getCurTripFileName(),strbuff,gpsdist);

                    Gson gson = new Gson();
                    String strTripJson = strbuff.toString().trim();

                    // Lenient parsing accepts JSON that the strict reader would reject. A null
                    // result skips the whole update below.
                    JsonReader reader = new JsonReader(new StringReader(strTripJson));
                    reader.setLenient(true);
                    m_tripUserData = gson.fromJson(reader, tripUserData.class);

                    int nTimeSecond = 0;
                    if(m_tripUserData!=null) {
                        // Elapsed seconds from the stored start time to now; for example, a start
                        // 600000 ms ago gives 600.
                        nTimeSecond = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - m_tripUserData.getM_lStartTime());
                        m_tripUserData.setM_nRealTotalDist(gpsdist[0]);
                        m_tripUserData.setM_nRealTotalTime(nTimeSecond);
                        m_tripUserData.setM_lGoalTime(System.currentTimeMillis());
                        m_tripUserData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
                        m_tripUserData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
                        m_tripUserData.setM_fDestLonX(AMapPositionManager.getDestLongX());
                        m_tripUserData.setM_fDestLatY(AMapPositionManager.getDestLatY());

                        // The date uses the device's default locale. The goal time uses an en-US
                        // 'hh:mm a' pattern with AM/PM in lower case, for example '02:05 pm'.
                        DateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date nowDate = new Date();
                        String tempDate = sdFormat.format(nowDate);
                        m_tripUserData.setM_strDate(tempDate);

                        Calendar now = Calendar.getInstance();
                        DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
                        String strTemp = outputFormat.format(now.getTime());

                        m_tripUserData.setM_strGoalTime(strTemp.replace("AM", "am").replace("PM", "pm"));

                        // The selected and non-selected trip lines get the same two colors.
                        int[] selectRouteLineColor = new int[2];
                        int[] nonSelectRouteLineColor = new int[2];
                        selectRouteLineColor[0] = Color.argb(255,186,240,0);
                        selectRouteLineColor[1] = Color.argb(255,0,0,0);
                        nonSelectRouteLineColor[0] = Color.argb(255,186,240,0);
                        nonSelectRouteLineColor[1] = Color.argb(255,0,0,0);
                        NativeNavi.nativeMapSetTriplineColor(selectRouteLineColor,nonSelectRouteLineColor);

                        String jsonUsers = gson.toJson(m_tripUserData);

                        // Writes the updated JSON through a new session on the same file, then
                        // closes that session.
                        long lSaveHandle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath()+m_gApp.getCurTripFileName());
                        NativeNavi.nativeSaveTripSessionUserData(lSaveHandle,jsonUsers);
                        NativeNavi.nativeCloseTripSession(lSaveHandle);
                    }
                }
            }
        }

        // Resets the shown speed, closes any open popup and resets the main map options after the
        // route has ended.
        m_gApp.m_nCurrentSpeed = 0 ;

        if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
            m_PopupWindow.dismiss();
        }

        m_gApp.setMainMapOption(false, false, false, false);

    }

    /**
     * Highlights exactly one speed button for 70, 120 or 200; any other value changes nothing.
     * Must run only after popupInitSimulMode has looked up the three buttons.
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

    /**
     * Shared switch between the two names: true shows the direction name, false the turn name.
     * Both mUpdateDirNTurnName and animateUpDownIn flip it.
     */
    private boolean m_bToggleDirNTurn = false;
    private int m_nToggleDirNTurn = 0;
    private int m_nTotalToggleCnt = 0;

    /**
     * Runs every 5 s on m_UpdateCrossNameHandler. For types other than 34, 26 and 1, it alternates
     * m_DirectionTxt between m_strDirName and m_strTurnName. It clears all callbacks and messages
     * on its handler before reposting, so duplicate posts from updateCurTbtCrossName merge into
     * one cycle.
     */
    private final Runnable mUpdateDirNTurnName = new Runnable() {
        @Override
        public void run() {
            m_bToggleDirNTurn =! m_bToggleDirNTurn;
            if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                    ||ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                    || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                if(textView_Location != null && m_bToggleDirNTurn){
                }
            } else {
                if(m_DirectionTxt != null){
                    if(m_bToggleDirNTurn)
                        m_DirectionTxt.setText(m_strDirName);
                    else
                        m_DirectionTxt.setText(m_strTurnName);
                }
            }
            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
            m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);
        }
    };

    /**
     * Recenter timer. With a valid GPS fix and an active route, it recenters once and stops, but
     * only if the map was moved and neither UI mode 1 nor GPS app mode 1 or 2 is active. Without a
     * fix or a route it keeps retrying every 5 s.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {
            if (AMapPositionManager.isVaildGPS() && FMInterface.GetInstance().nativeIsRoute()) {
                if (m_bMapMoveMode && m_nUIMode != 1 &&
                        m_nGpsAppMode != 1 && m_nGpsAppMode != 2) {
                    m_gApp.m_fScreenX =0.5f;
                    ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                }
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            } else {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
            }

        }
    };

    /**
     * With an active route each run flips m_bViewAddress; without one it resets it to true.
     */
    private final Runnable updateBottomToggleInfo = new Runnable() {
        @Override
        public void run() {
            if(NativeNavi.nativeIsRoute()) {
                m_bViewAddress = !m_bViewAddress;
                long timemlli = (m_bViewAddress ? 5000 : 10000);
            }
            else {
                m_bViewAddress = true;
                long timemlli = 5000;
            }
        }
    };

    private void updateLayoutRouteStatus() {

    }

    /**
     * Slides the zoom panel in or out. Slide-in makes it visible when the animation starts;
     * slide-out hides it only when the animation ends, so the panel stays visible while moving
     * away.
     */
    private void Animation_ZoomInOut(boolean bRightIn) {
        Animation ani;
        if(bRightIn) {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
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
        }else {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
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
        // clearAnimation cancels any slide still running on the panel before the new one starts.
        ani.reset();
        m_layoutZoomInOut.clearAnimation();
        m_layoutZoomInOut.startAnimation(ani);
    }

    private void Animation_BoomBtn(boolean bFadeIn) {

    }

    /**
     * Slides the name label from the top. The target is m_DirectionTxt for most types and
     * textView_Location for 34, 26 and 1. Slide-in shows the label at the start; slide-out hides
     * it at the end.
     */
    private void Animation_DirectName(boolean bLeftIn) {
        Animation ani;
        if(bLeftIn) {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (m_gApp.getRoutePathInfo().m_nServiceType != 34 && m_gApp.getRoutePathInfo().m_nServiceType != 26 && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
                        m_DirectionTxt.setVisibility(View.VISIBLE);
                    } else {
                        textView_Location.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }else {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
            ani.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (m_gApp.getRoutePathInfo().m_nServiceType != 34 && m_gApp.getRoutePathInfo().m_nServiceType != 26 && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
                        m_DirectionTxt.setVisibility(View.INVISIBLE);
                    } else {
                        textView_Location.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        ani.reset();

        if (m_gApp.getRoutePathInfo().m_nServiceType != 34 && m_gApp.getRoutePathInfo().m_nServiceType != 26 && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
            m_DirectionTxt.clearAnimation();
            m_DirectionTxt.startAnimation(ani);

        } else {
            textView_Location.clearAnimation();
            textView_Location.startAnimation(ani);
        }

    }

    private String[] m_STRINGS = { "Category", "경로 정보", "모의 시작", "경로 취소"};

    /**
     * Reports success without any set-up; its result is stored in m_bBoomInit.
     */
    private boolean initInfoBoomSubMenu() {
        return true;
    }

    /**
     * Restarts the scale bar's auto-hide delay and refreshes the button icons, which may have
     * changed state while the fragment was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
        updateUIStatus();
    }

    /**
     * Simulation shows a close icon on the menu button and a simulation icon on the search button;
     * live mode restores the normal icons.
     */
    @Override
    public void updateUIStatus() {
        if(m_gApp.IsSimulateMode()) {
            m_BottomMainMenu.setImageResource(R.drawable.btn_icon_close_n);
        }else {
            m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
        }
        if(m_gApp.IsSimulateMode()){
            m_SearchBtn.setImageResource(R.drawable.btn_icon_simulation_mode);
        }else{
            m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
        }
    }

    @Override
    public void onPause() { super.onPause(); }

    /**
     * CloseNavi runs after super.onDestroy and still calls getActivity(), which remains set at
     * this point because the fragment detaches later.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CloseNavi();
    }

    private boolean bFinish = false;

    /**
     * Handles results for request codes 1 and 4 only. Code 400 reroutes when a route is active,
     * 402 asks to confirm cancelling guidance, 403 toggles simulation at speed 120, and 404 leaves
     * simulation for live guidance. Other result codes do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ( (requestCode == 4) || (requestCode == 1) )  {
            switch (resultCode) {
                case 400: {
                    if (NativeNavi.nativeIsRoute()) {
                        ((FMBaseActivity) getActivity()).manualReRouteMenu();
                        // With the popup open, it is closed instead of showing the reroute toast.
                        if(m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                        }
                        else {
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                        }
                    }
                }
                break;

                // Same confirmation dialog as the route popup's cancel button; confirming is
                // treated as a user cancel.
                case 402: {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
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
                            })
                            .show();
                }
                break;

                case 403: {
                    if(NativeNavi.nativeIsRoute()) {
                        if (m_gApp.IsSimulateMode()) {
                            m_gApp.setSimulateMode(false);
                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();
                            // Recenters only if the user had moved the map away.
                            if (m_bMapMoveMode)
                                ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
                        } else {
                            m_gApp.setSimulateMode(true);
                            NativeNavi.nativeSetSimulationSpeed(120);
                            NativeNavi.nativeStartSimulation();
                            if (m_bMapMoveMode)
                                ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
                        }
                    }
                }
                break;

                // Leaves simulation only if it is running; otherwise code 404 does nothing.
                case 404: {
                    if(m_gApp.IsSimulateMode()){
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();

                        if(m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Slides a main TBT panel in over 1 s. While it runs, m_bMainTbtLayoutFinishedAnimation is
     * false and the sub panels are hidden. At the end it slides in the next-turn panel when
     * bViewNextTbtLayout is true, or for one-map types the goal panel otherwise, and then sets the
     * flag.
     */
    private void animateMainTbtLayoutEnable(final View view, final boolean bViewNextTbtLayout) {
        view.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_in);
        animation.setDuration(1000);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                m_bMainTbtLayoutFinishedAnimation = false;
                if(m_gApp.getRoutePathInfo().m_nServiceType != 34
                        && m_gApp.getRoutePathInfo().m_nServiceType != 26
                        && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
                    m_layoutNextTbt.setVisibility(View.INVISIBLE);
                }else {
                    linearLayout_OnemapNextTbt.setVisibility(View.INVISIBLE);
                    linearLayout_GoalTbt.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(m_gApp.getRoutePathInfo().m_nServiceType != 34
                        && m_gApp.getRoutePathInfo().m_nServiceType != 26
                        && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
                    if (bViewNextTbtLayout) {
                        animateSubupdownIn(m_layoutNextTbt);
                    }
                }else {
                    if (bViewNextTbtLayout) {
                        animateSubupdownIn(linearLayout_OnemapNextTbt);
                        animateSubupdownOut(linearLayout_GoalTbt, false);
                    }else {
                        animateSubupdownIn(linearLayout_GoalTbt);
                        animateSubupdownOut(linearLayout_OnemapNextTbt, false);
                    }
                }

                m_bMainTbtLayoutFinishedAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        // setAnimation together with start runs the animation on the next draw. view.animate()
        // only returns a property animator and starts nothing by itself.
        view.setAnimation(animation);
        view.animate();

        animation.start();
    }

    /**
     * Hides the panel at once and plays the slide-out; the finished flag is cleared only when the
     * animation ends.
     */
    private void animateMainTbtLayoutDisable(final View view) {
        view.setVisibility(View.INVISIBLE);

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_out);
        animation.setDuration(1000);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                m_bMainTbtLayoutFinishedAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        view.setAnimation(animation);
        view.animate();

        animation.start();
    }

    /**
     * Slides a sub panel in only while its main panel is shown; otherwise it returns and the sub
     * panel keeps its current visibility.
     */
    private void animateSubupdownIn(final View view) {
        if(m_gApp.getRoutePathInfo().m_nServiceType != 34
                && m_gApp.getRoutePathInfo().m_nServiceType != 26
                && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
            if(m_layoutAndo != null) {
                if (!m_layoutAndo.isShown()) return;
            }else {
                return;
            }
        }else {
            if (linearLayout_Onemap == null) return;
            if (!linearLayout_Onemap.isShown()) return;
        }

        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.sub_updown_in);
        animation.setDuration(1000);

        view.setAnimation(animation);
        view.animate();

        animation.start();
    }

    /**
     * Hides the view at once and plays the slide-out. With bRouteCancel true, the end of the
     * animation also hides the main panel for the current type, together with the shadow for
     * one-map types.
     */
    private void animateSubupdownOut(final View view, final boolean bRouteCancel) {
        view.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.sub_updown_out);
        animation.setDuration(1000);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                if(bRouteCancel) {
                    if(m_gApp.getRoutePathInfo().m_nServiceType != 34
                            && m_gApp.getRoutePathInfo().m_nServiceType != 26
                            && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
                        animateMainTbtLayoutDisable(m_layoutAndo);
                    }else {
                        animateMainTbtLayoutDisable(linearLayout_Onemap);
                        view_shadow.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        view.setAnimation(animation);
        view.animate();

        animation.start();
    }

    /**
     * Makes the view visible at once and fades it in over 1 s.
     */
    private void animateFadeIn(final View view) {
        view.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
        animation.setDuration(1000);

        view.setAnimation(animation);
        view.animate();

        animation.start();
    }

    /**
     * Hides the view at once, then plays a 1 s fade-out on it.
     */
    private void animateFadeOut(final View view) {
        view.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out);
        animation.setDuration(1000);

        view.setAnimation(animation);
        view.animate();

        animation.start();
    }

    /**
     * Slides a view in over 300 ms. At the start it flips m_bToggleDirNTurn and writes the
     * matching name into the label for the current type.
     */
    private void animateUpDownIn(View view) {
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_down_in);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // alternate between the direction name and the turn name
                m_bToggleDirNTurn = !m_bToggleDirNTurn;
                if (m_gApp.getRoutePathInfo().m_nServiceType == 34
                        || m_gApp.getRoutePathInfo().m_nServiceType == 26
                        || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                    if (m_bToggleDirNTurn) {
                        textView_Location.setText(m_strDirName);
                    } else {
                        textView_Location.setText(m_strTurnName);
                    }
                } else {
                    if (m_bToggleDirNTurn) {
                        m_DirectionTxt.setText(m_strDirName);
                    } else {
                        m_DirectionTxt.setText(m_strTurnName);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    /**
     * Hides the view at once, then plays a 1 s slide-out on it.
     */
    private void animateUpDownOut(View view) {
        view.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_down_out);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    /**
     * Restarts the scale bar delay and refreshes the button icons on every change, then
     * repositions the map unless a POI position is being viewed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
        updateUIStatus();
        // While a POI position is viewed the map is not repositioned, so that view is kept.
        if (this.m_gApp.m_bViewPoiPosition) return;

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if(NativeNavi.nativeIsRoute()){
                    m_gApp.m_fScreenX = 0.5f;
                }
                this.m_bPortrait = true;
                ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
                NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.1f);
                break;
            // Landscape moves the map center to 0.725 of the width only with an active route and
            // does not recenter here; portrait uses 0.5 and does recenter.
            case Configuration.ORIENTATION_LANDSCAPE:
                if(NativeNavi.nativeIsRoute()){
                    m_gApp.m_fScreenX = 0.725f;
                }
                this.m_bPortrait = false;
                NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.55f, 0.175f);
                break;

        }
    }

    /**
     * In simulation, Back stops it and opens the plain route summary with request code 5.
     * Otherwise it cancels an active route as a user cancel. With neither, nothing happens.
     */
    @Override
    public void doBack() {
        if (m_gApp.IsSimulateMode()) {
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStopSimulation();
            m_gApp.m_bNewRouteSummary = false;
            Intent intent = new Intent(getContext(), AMapRouteSummaryActivity.class);
            startActivityForResult(intent, 5);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);    // 좌-우 팝업창
        } else {
            if (NativeNavi.nativeIsRoute()) {
                updateRouteCancel(true);
            }
        }
    }

    /**
     * Shows or hides the main TBT panel for the current type, acting only on a real change: it
     * shows when the panel is hidden and hides when it is shown. Hiding goes through the sub panel
     * slide-out with bRouteCancel true, so the main panel follows when that ends. Ignored while
     * showTbtLayout(false) is in effect.
     */
    @Override
    public void enableTBT(boolean bEnable, boolean bViewNextTbt) {
        if (!m_bShowTbtLayout) return;

        if (m_gApp.getRoutePathInfo().m_nServiceType == 34
                || m_gApp.getRoutePathInfo().m_nServiceType == 26
                || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
            if (bEnable && !linearLayout_Onemap.isShown()) {
                animateMainTbtLayoutEnable(linearLayout_Onemap, bViewNextTbt);
                // The shadow appears at once rather than with the panel's animation.
                view_shadow.setVisibility(View.VISIBLE);
            } else if (!bEnable && linearLayout_Onemap.isShown()) {
                animateSubupdownOut(linearLayout_OnemapNextTbt, true);
                animateSubupdownOut(linearLayout_GoalTbt, true);
            }
        } else {
            if (bEnable && !m_layoutAndo.isShown()) {
                animateMainTbtLayoutEnable(m_layoutAndo, bViewNextTbt);
            } else if (!bEnable && m_layoutAndo.isShown()) {
                animateSubupdownOut(m_layoutNextTbt, true);
            }
        }
    }

    /**
     * Stores the move flag and status, then applies the UI change on the UI thread through a
     * short-lived thread. Entering move mode clears the address, restarts the 5 s timer and,
     * unless in UI mode 1 or 4, shows the current position button and, outside two-touch mode,
     * glides the map center to the middle. Leaving move mode hides the button and recenters,
     * except in modes 1 and 4.
     */
    @Override
    public void enableMapMoveMode(boolean bIsMapMoveMode, int nMapStatus) {
        m_bMapMoveMode = bIsMapMoveMode;
        m_nMapStatus = nMapStatus;
        // Before onCreateView has run the views are null, so only the flags are stored.
        if(m_CurPos == null)return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // UI 작업
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bIsMapMoveMode) {
                            m_AddressTxt.setText("");
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                            if(m_nUIMode == 1 || m_nUIMode == 4){
                                m_layoutCurPos.setVisibility(View.INVISIBLE);
                            }else {
                                m_layoutCurPos.setVisibility(View.VISIBLE);
                                // In two-touch mode the map center is left where the gesture put
                                // it.
                                if(!m_gApp.m_bTwoTouchMode){
                                    if((FMBaseActivity)getActivity() == null)return;
                                    m_gApp.m_fScreenX = 0.5f;
                                    viewModeAni.setCenter(m_gApp.m_fScreenX,0.5f, MapAnimation.MAP_ANI_TYPE_DCCEL);
                                    mMapAni.setAnimationInfo(m_gApp.m_MapHandle,viewModeAni);
                                }
                            }
                        } else {
                            if(m_CurPos == null)return;
                            if(m_nUIMode == 1 || m_nUIMode == 4){
                                return;
                            }else {
                                m_layoutCurPos.setVisibility(View.INVISIBLE);
                                m_gApp.m_fScreenX = 0.5f;
                                ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
                            }
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Hides the EV popup and restarts the recenter timer, as any user interaction does.
     */
    @Override
    public void closeEvPopup() {
        m_gApp.showEvPopup(false);
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
    }

    public boolean isShowBoomMenu() {
        return false;
    }

    /**
     * One-map types show a non-empty string directly in textView_Location and ignore empty ones.
     * Other types pass it to updateCurTbtCrossName, which splits it on '|'.
     */
    @Override
    public void updateRoadTurnString(String strRoadTurn) {
        if (m_gApp.getRoutePathInfo().m_nServiceType == 34 ||
                m_gApp.getRoutePathInfo().m_nServiceType == 26 ||
                m_gApp.getRoutePathInfo().m_nServiceType == 1) {
            if (!TextUtils.isEmpty(strRoadTurn)) {
                textView_Location.setText(strRoadTurn);
                if (m_nUIMode == 1 || m_nGpsAppMode == 2 || m_nGpsAppMode == 1) return;
            }
        } else {
            updateCurTbtCrossName(strRoadTurn);
        }
    }

    /**
     * Picks the compass images from the map mode. Mode 1 uses a fixed north image, mode 0 the
     * bird-view image for the angle, and any other mode the heading image for the angle.
     */
    @Override
    public void updateCompass(int nAngle) {
        if(m_gApp == null)return;
        if (m_gApp.m_nCurMapMode == 1) {
            if (m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            }
            if (m_MapModeBtn != null) {
                m_MapModeBtn.setBackgroundResource(R.drawable.compass_north);
            }
        } else if (m_gApp.m_nCurMapMode == 0) {
            if (m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_b_navy);
            }
            // An angle outside 0 to 364 keeps the previous needle image, but the background has
            // already been set.
            if(nAngle >= 365 || nAngle < 0) return;
            if (m_MapModeBtn != null) {
                m_MapModeBtn.setBackgroundResource(AMapResouceManager.getBirdViewCompassImageRes(nAngle));
            }
        } else {
            if (m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            }
            if(nAngle >= 365 || nAngle < 0) return;
            if (m_MapModeBtn != null) {
                m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nAngle));
            }
        }
    }

    /**
     * Uses the link's string text, with HTML tags removed, as the cross name when the link has a
     * voice node and waypoint data.
     */
    @Override
    public void updateStringLink(SERVICE_LINK curSL, int nServiceLinkRemainderDist) {
        if(curSL != null && curSL.voiceNode != null) {
            if (curSL.wpGP != null && curSL.voiceNode != null){
                updateCurTbtCrossName(m_gApp.RemoveHTMLTag(curSL.slinkInfo.szStringText));
            }
        }
    }

    /**
     * Formats the next-turn distance in metres or kilometres only, without checking the unit
     * setting. Unless m_bFixRemainDist is set, the current turn distance is added first. Examples:
     * 800 plus 500 gives 1300, shown as '1.3 km'; 123456 gives '123 km'; 987 gives '980 m'; a
     * negative value gives '0 m'.
     */
    private void updateDistManual(int nDist, int nCurTurnDist) {
        if (m_gApp.getAppSettingInfo().m_bFixRemainDist == false)
        {
            nDist = nDist + nCurTurnDist;
        }
        if (nDist >= 1000) {
            float tempfDist = (float) nDist / 1000.0f;
            if (tempfDist >= 100) {
                if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                    textView_turn_distnext.setText(String.format("%d %s", (int) tempfDist, this.getResources().getString(R.string.km)));
                } else {
                    m_SecondTbtDist.setText(String.format("%d %s", (int) tempfDist, this.getResources().getString(R.string.km)));
                }
            } else if (tempfDist >= 10) {
                if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                    textView_turn_distnext.setText(String.format("%.1f %s", (float) nDist / 1000.0f, this.getResources().getString(R.string.km)));
                } else {
                    m_SecondTbtDist.setText(String.format("%.1f %s", (float) nDist / 1000.0f, this.getResources().getString(R.string.km)));
                }
            } else {
                if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                    textView_turn_distnext.setText(String.format("%.1f %s", (float) nDist / 1000.0f, this.getResources().getString(R.string.km)));
                } else {
                    m_SecondTbtDist.setText(String.format("%.1f %s", (float) nDist / 1000.0f, this.getResources().getString(R.string.km)));
                }
            }
        } else {
            if (nDist <= 0) {
                nDist = 0;
            }
            if (nDist >= 10) {
                nDist = nDist - (nDist % 10);
                if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                    textView_turn_distnext.setText(String.format("%d %s", nDist, this.getResources().getString(R.string.m)));
                } else {
                    m_SecondTbtDist.setText(String.format("%d %s", nDist, this.getResources().getString(R.string.m)));
                }
            } else {
                if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                    textView_turn_distnext.setText(String.format("%d %s", nDist, this.getResources().getString(R.string.m)));
                } else {
                    m_SecondTbtDist.setText(String.format("%d %s", nDist, this.getResources().getString(R.string.m)));
                }
            }
        }
    }

    /**
     * Acts only when the link index changes; with bReset true, the index counts as changed even if
     * it repeats. The change is signalled by sending a message to the main-looper handler from a
     * new thread.
     */
    @Override
    public void updateServiceLinkIdx(int nIdx, boolean bReset) {
        if(bReset == true){
            m_nCurIdx = -1;
        }
        if (m_nCurIdx != nIdx) {
            // Changed Link ID

            m_nCurIdx = nIdx;

            // Not changed Link ID
        } else {
            return;
        }

        new Thread() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Main-looper handler that receives the link-change messages from updateServiceLinkIdx.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Caches the raw distances and sets the next-turn icon. It then formats the distance into
     * textView_turn_distnext for types 34, 26 and 1, or m_SecondTbtDist otherwise. Metric shows km
     * from 1000 m and metres rounded down to 10 below that; imperial switches to miles at 300 m
     * and shows rounded metres as feet below. Every string ends with a space.
     */
    @Override
    public void updateNextTbt(int nType, int nDist, int nCurTurnDist) {
        m_nDistTemp = nDist;
        m_nCurTurnDistTemp = nCurTurnDist;

        /* TBT Image */
        if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
            if (m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                imageView_tbt_andonext.setImageResource(AMapResouceManager.getNextTbtImageRes_Onemap(nType));
            } else {
                imageView_tbt_andonext.setImageResource(AMapResouceManager.getNextTbtImageRes_Onemap(nType));
            }

        } else {
            m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageRes(nType));
        }

        /* TBT Dist Manual */
        if (m_gApp.getAppSettingInfo().m_bFixRemainDist == false)
        {
            nDist = nDist + nCurTurnDist;
        }
        // Metric example: 15300 gives '15.3 km ' and 347 gives '340 m '; unless the fixed setting
        // is on, the current turn distance has already been added.
        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000) {
                float tempfDist = (float) nDist / 1000.0f;
                if (tempfDist >= 100) {
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(String.format("%d %s ", (int) tempfDist, this.getResources().getString(R.string.km)));
                    } else {
                        m_SecondTbtDist.setText(String.format("%d %s ", (int) tempfDist, this.getResources().getString(R.string.km)));
                    }
                } else if (tempfDist >= 10) {
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(String.format("%.1f %s ", (float) nDist / 1000.0f, this.getResources().getString(R.string.km)));
                    } else {
                        m_SecondTbtDist.setText(String.format("%.1f %s ", (float) nDist / 1000.0f, this.getResources().getString(R.string.km)));
                    }
                } else {
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(String.format("%.1f %s ", (float) nDist / 1000.0f, this.getResources().getString(R.string.km)));
                    } else {
                        m_SecondTbtDist.setText(String.format("%.1f %s ", (float) nDist / 1000.0f, this.getResources().getString(R.string.km)));
                    }
                }
            } else {
                if (nDist <= 0) {
                    nDist = 0;
                }
                if (nDist >= 10) {
                    nDist = nDist - (nDist % 10);
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(String.format("%d %s ", nDist, this.getResources().getString(R.string.m)));
                    } else {
                        m_SecondTbtDist.setText(String.format("%d %s ", nDist, this.getResources().getString(R.string.m)));
                    }
                } else {
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(String.format("%d %s ", nDist, this.getResources().getString(R.string.m)));
                    } else {
                        m_SecondTbtDist.setText(String.format("%d %s ", nDist, this.getResources().getString(R.string.m)));
                    }
                }
            }
        } else {
            // Imperial example: 500 m is 0.5 km times 0.6214, shown as '0.31 mi '; 250 m gives
            // '820 ft '; 5 m gives '16 ft '.
            if (nDist >= 300) {
                float tempfDist = (float) nDist / 1000.0f;
                if (tempfDist >= 100) {
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(String.format("%d mi ", (int) (tempfDist * 0.6214F)));
                    } else {
                        m_SecondTbtDist.setText(String.format("%d mi ", (int) (tempfDist * 0.6214F)));
                    }
                } else if (tempfDist >= 10) {
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(String.format("%.1f mi ", tempfDist * 0.6214F));
                    } else {
                        m_SecondTbtDist.setText(String.format("%.1f mi ", tempfDist * 0.6214F));
                    }
                } else {
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(String.format("%.2f mi ", tempfDist * 0.6214F));
                    } else {
                        m_SecondTbtDist.setText(String.format("%.2f mi ", tempfDist * 0.6214F));
                    }
                }
            } else {
                if (nDist <= 0) {
                    nDist = 0;
                }
                if (nDist >= 10) {
                    nDist = nDist - (nDist % 10);
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(String.format("%d ft ", (int) (nDist * 3.28084F)));
                    } else {
                        m_SecondTbtDist.setText(String.format("%d ft ", (int) (nDist * 3.28084F)));
                    }
                } else {
                    if (m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                        textView_turn_distnext.setText(String.format("%d ft ", (int) (nDist * 3.28084F)));
                    } else {
                        m_SecondTbtDist.setText(String.format("%d ft ", (int) (nDist * 3.28084F)));
                    }
                }
            }
        }
    }

    // Turn-by-turn guidance (RG info) overlay.
    // It shows the first/next turn arrows and the distance to the next maneuver.

    @Override
    public void updateCurTbt(int nType, int nDist) {
        // Sets the current-turn icon, controls the next-turn panel and formats the distance to the
        // current turn. Type 50 hides the next-turn area. Otherwise, within 2100 m the next-turn
        // panel slides in, replacing the goal panel for one-map types; beyond 2100 m it slides out
        // and one-map types show the goal panel. At exactly 2100 m nothing changes.
        if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26 && ANaviApplication.getRoutePathInfo().m_nServiceType != 1) {
                m_FirstTbtImg.setImageResource(AMapResouceManager.getCurTbtImageRes(nType));
            } else {
                imageView_Tbt.setImageResource(AMapResouceManager.getCurTbtImageRes_Onemap(nType));
            }

        // Type 50 removes the next-turn panel and its icon and distance.
        if (nType == 50) {
            if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26 && ANaviApplication.getRoutePathInfo().m_nServiceType != 1) {
                if (m_layoutNextTbt.getVisibility() == View.VISIBLE) {
                    animateSubupdownOut(m_layoutNextTbt, false);
                    m_layoutNextTbt.setVisibility(View.INVISIBLE);
                }
            }

            else {
                if (linearLayout_OnemapNextTbt.getVisibility() == View.VISIBLE) {
                    animateSubupdownOut(linearLayout_OnemapNextTbt, false);
                }

                if (linearLayout_GoalTbt.getVisibility() == View.VISIBLE) {
                    animateSubupdownOut(linearLayout_GoalTbt, false);
                }
            }

            if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26 && ANaviApplication.getRoutePathInfo().m_nServiceType != 1) {
                    m_SecondTbtImg.setVisibility(View.INVISIBLE);
                    m_SecondTbtDist.setVisibility(View.INVISIBLE);
                } else {
                    imageView_tbt_andonext.setVisibility(View.INVISIBLE);
                    textView_turn_distnext.setVisibility(View.INVISIBLE);
                }
            } else {
                if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26 && ANaviApplication.getRoutePathInfo().m_nServiceType != 1) {
                    // Needs the main panel shown and its slide-in finished. A call that comes too
                    // early does nothing, and a later call within range shows the panel.
                    if (m_layoutNextTbt.getVisibility() == View.INVISIBLE && nDist < 2100 && m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation) {
                        animateSubupdownIn(m_layoutNextTbt);
                        m_layoutNextTbt.setVisibility(View.VISIBLE);
                    }
                    if (m_layoutNextTbt.getVisibility() == View.VISIBLE && nDist > 2100) {
                        animateSubupdownOut(m_layoutNextTbt, false);
                        m_layoutNextTbt.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Same 2100 m rule for one-map types. The goal panel and the next-turn panel
                    // swap places, so only one of them is shown.
                    if (nDist < 2100 && linearLayout_Onemap.isShown() && m_bMainTbtLayoutFinishedAnimation) {
                        if (linearLayout_OnemapNextTbt.getVisibility() == View.INVISIBLE || linearLayout_OnemapNextTbt.getVisibility() == View.GONE) {
                            animateSubupdownIn(linearLayout_OnemapNextTbt);
                        }
                        if (linearLayout_GoalTbt.getVisibility() == View.VISIBLE) {
                            animateSubupdownOut(linearLayout_GoalTbt, false);
                        }
                    } else if (nDist > 2100) {
                        if (linearLayout_OnemapNextTbt.getVisibility() == View.VISIBLE) {
                            animateSubupdownOut(linearLayout_OnemapNextTbt, false);
                        }
                        if (linearLayout_GoalTbt.getVisibility() != View.VISIBLE) {
                            animateSubupdownIn(linearLayout_GoalTbt);
                        }
                    }
                }

                if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26 && ANaviApplication.getRoutePathInfo().m_nServiceType != 1) {
                    m_SecondTbtImg.setVisibility(View.VISIBLE);
                    m_SecondTbtDist.setVisibility(View.VISIBLE);
                } else {
                    imageView_tbt_andonext.setVisibility(View.VISIBLE);
                    textView_turn_distnext.setVisibility(View.VISIBLE);
                }
            }
        // Metric example: 15300 gives '15.3 km', 123456 gives '123 km', and 347 gives '340 m'.
        if(m_gApp.getAppSettingInfo().m_nDistUnit== 0){
            if (nDist >= 1000){
                float fDistKm = (float)nDist / 1000.0f;
                if(fDistKm >= 100.0f){
                    if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26) {
                        m_FirstTbtDist.setText(String.format("%d %s",(int)fDistKm,getResources().getString(R.string.km)));
                    } else {
                        textView_Dist.setText(String.format("%d %s",(int)fDistKm,getResources().getString(R.string.km)));
                    }
                } else if(fDistKm >= 10.0f){
                    if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26) {
                        m_FirstTbtDist.setText(String.format("%.1f %s",(float)nDist / 1000.0f,getResources().getString(R.string.km)));
                    } else {
                        textView_Dist.setText(String.format("%.1f %s",(float)nDist / 1000.0f,getResources().getString(R.string.km)));
                    }
                } else {
                    if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26) {
                        m_FirstTbtDist.setText(String.format("%.1f %s", (float)nDist / 1000.0f, getResources().getString(R.string.km)));
                    } else {
                        textView_Dist.setText(String.format("%.1f %s",(float)nDist / 1000.0f,getResources().getString(R.string.km)));
                    }
                }
            }else {
                nDist = (nDist <= 0) ? 0 : nDist;
                // nMeterSpeed holds the distance rounded down to 10 m: 7 stays 7 and 58 becomes
                // 50.
                int nMeterSpeed = (nDist < 10) ? nDist : (nDist - nDist % 10);
                if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26) {
                    m_FirstTbtDist.setText(String.format("%d %s", nMeterSpeed, getResources().getString(R.string.m)));
                } else {
                    textView_Dist.setText(String.format("%d %s", nMeterSpeed, getResources().getString(R.string.m)));
                }
            }
        }else {

            // Imperial example: 20000 m gives 12.428 mi, shown as '12.4 mi'; 120 m gives '393 ft'.
            if (nDist >= 300){
                float fDistMile = nDist / 1000.0f;
                if(fDistMile>=100.0f){
                    if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26) {
                        m_FirstTbtDist.setText(String.format("%d mi", (int) (fDistMile * 0.6214f)));
                    } else {
                        textView_Dist.setText(String.format("%d mi", (int) (fDistMile * 0.6214f)));
                    }
                }else if(fDistMile>=10.0f){
                    if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26) {
                        m_FirstTbtDist.setText(String.format("%.1f mi", (fDistMile * 0.6214f)));
                    } else {
                        textView_Dist.setText(String.format("%.1f mi", (fDistMile * 0.6214f)));
                    }
                }else {
                    if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26) {
                        m_FirstTbtDist.setText(String.format("%.2f mi", (fDistMile * 0.6214f)));
                    } else {
                        textView_Dist.setText(String.format("%.2f mi", (fDistMile * 0.6214f)));
                    }
                }
            }else {
                nDist = (nDist <= 0) ? 0 : nDist;
                int nMeterSpeed = (nDist < 10) ? nDist : (nDist - nDist % 10);
                if (ANaviApplication.getRoutePathInfo().m_nServiceType != 34 && ANaviApplication.getRoutePathInfo().m_nServiceType != 26) {
                    m_FirstTbtDist.setText(String.format("%d ft", (int) (nMeterSpeed * 3.28084f)));
                } else {
                    textView_Dist.setText(String.format("%d ft", (int) (nMeterSpeed * 3.28084f)));
                }
            }
        }

    }

    /*
     * 주행 중 교차로 이름, 현재 위치, 잔여 거리와 시간 등의 안내 정보를 처리하는
     * 클래스
     */

    @Override
    public void updateCurTbtCrossName(String strCrossName) {
        /**
         * 현재 턴바이턴의 교차로 이름을 업데이트하는 메소드
         */
        if(strCrossName != null){

            // A regex character class, so split treats '|' literally. 'A|B' gives direction 'A'
            // and turn 'B'; 'A' alone gives 'A' for both.
            final String strDivision = "[|]";
            boolean bKor = true;
            switch (m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
                case 0:
                    break;
                case 1:
                    bKor = false;
                    break;
                default:
                    bKor = false;
                    break;
            }

            // split drops trailing empty strings, so '|' or '||' produce an empty array and take
            // the no-name branch; an empty input gives one empty element.
            String[] arr = strCrossName.split(strDivision);

            if (arr.length > 0) {
                //교차로 이름이 있는 경우
                m_strDirName = "";
                m_strTurnName = "";
                for (int i = 0; i < arr.length; i++) {

                    switch (i) {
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

                if (m_gApp.getRoutePathInfo().m_nServiceType != 34
                        && m_gApp.getRoutePathInfo().m_nServiceType != 26
                        && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
                    // The full string is shown only while the label is empty; after that the 5 s
                    // cycle alternates between the two parts.
                    if (m_DirectionTxt.getText().length() < 1) {
                        m_DirectionTxt.setText(strCrossName);
                    }
                }
                // Starts the alternation 5 s later; an earlier pending run is merged when the
                // runnable clears its handler.
                m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 1000 * 5);
            } else {
                //교차로 이름이 없는 경우
                m_strDirName = "";
                m_strTurnName = "";
                if (m_gApp.getRoutePathInfo().m_nServiceType != 34
                        && m_gApp.getRoutePathInfo().m_nServiceType != 26
                        && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
                    m_DirectionTxt.setText(strCrossName);
                }
                // No parts, so the alternation stops until a new name arrives.
                m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
                m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Last FPS text from updateFPSText; starts as '60'.
     */
    private String m_strFPS = "60";
    @Override
    public void updateFPSText(String strFPS) {
        m_strFPS = strFPS;
    }

    /**
     * A null speed or a missing view leaves the label unchanged. updateSDIService later parses
     * this label as an integer to compare it with the camera limit.
     */
    @Override
    public void updateCurSpeed(String strSpeed) {
        if(strSpeed == null || m_CurSpeed == null)
            return;

        m_CurSpeed.setText(strSpeed);
    }

    @Override
    public void updateCurDongName(String strDongName) {
        /**
         * 현재 위치한 행정동 이름을 업데이트하는 메소드
         */
        if(m_bMapMoveMode == true){
            //줌인,아웃 또는 지도이동 등의 동작이 일어나서 해당 이벤트가 무시되어야 하는 경우
            if(m_AddressTxt!=null){
                m_AddressTxt.setText("");
            }
            return;
        }

        // Names of one character or less are ignored, as are updates while the fragment is not
        // visible.
        if(strDongName == null || strDongName.isEmpty() || strDongName.length() <= 1 || isVisible() == false || m_gApp == null)
            return;

        String noHtml = m_gApp.RemoveHTMLTag(strDongName);

        if(m_AddressTxt!=null){
            m_AddressTxt.setText(noHtml);
        }

        // Outside the listed service types, the notification also shows the area name followed by
        // a driving suffix.
        if(m_gApp.getRoutePathInfo().m_nServiceType != 8
                && m_gApp.getRoutePathInfo().m_nServiceType != 9
                && m_gApp.getRoutePathInfo().m_nServiceType != 2
                && m_gApp.getRoutePathInfo().m_nServiceType != 1
                && m_gApp.getRoutePathInfo().m_nServiceType != 30
                && m_gApp.getRoutePathInfo().m_nServiceType != 12
                && m_gApp.getRoutePathInfo().m_nServiceType != 31){

            if(m_gApp.getNotiHandler() != null){
                m_gApp.getNotiHandler().FatosNotiTextUpdate(noHtml + " 주행 중");
            }

        }
    }

    //현재 표시 중인 동 이름을 반환한다.
    public String getCurDongName(){

        // Returns the label text, which is empty while the map is moved and before the first name
        // arrives.
        return m_AddressTxt.getText().toString();
    }

    /**
     * Refreshes only the remaining distance label, from the cached distance.
     */
    private void updateTimeNDistManual(int distance, int secTime) {
        m_ReminDist.setText(updateTotalRemainDist(distance));
    }

    /**
     * Caches both values for the tap handler on the first TBT panel, then shows the formatted
     * remaining distance.
     */
    @Override
    public void updateTimeNDist(int distance, int sectime) {
        m_nSecTimeTemp = sectime;
        m_nTotalDistTemp = distance;
        m_ReminDist.setText(updateTotalRemainDist(distance));
    }

    /**
     * -180 starts as a marker that no real latitude matches, so the first updateDistProgress call
     * always treats the destination as new.
     */
    private double m_fCurDestLatY = -180.0, m_fCurDestLonX = -180.0;
    /**
     * Tracks the total route distance for each destination and turns on trip saving once more than
     * 1000 m of a live route lies behind. For the same destination the total can only grow; a new
     * destination resets it to the incoming total.
     */
    @Override
    public void updateDistProgress(int distance, int totaldistance) {
        int nProgress = 0;

        // The destination counts as the same only when both coordinates match exactly.
        if(m_fCurDestLatY == AMapPositionManager.getDestLatY() && m_fCurDestLonX == AMapPositionManager.getDestLongX()){
            //같은 경로이면, 초기화 하지 않는다.
            if(m_gApp.m_nTotalRouteDist < totaldistance) {
                m_gApp.m_nTotalRouteDist = totaldistance;
            }
        }else{
            //다른 경로가 진행됨으로 초기화하고 정보를 받아드린다.
            m_gApp.m_nTotalRouteDist = totaldistance;
            m_fCurDestLatY = AMapPositionManager.getDestLatY();
            m_fCurDestLonX = AMapPositionManager.getDestLongX();
        }

        // Example: distance 2500 of 10000 gives 100 minus 25, that is 75. From 10,000,000 both
        // values are divided by 1000 first, because distance times 100 would go past the int range
        // above about 21,474,836.
        if(m_gApp.m_nTotalRouteDist != 0 && distance != 0){
            if(distance >= 10000000){
                //kilo 단위로 계산해야 제대로 계산 된다.
                int nTotalDist = m_gApp.m_nTotalRouteDist/1000;
                distance = distance / 1000;
                nProgress = 100 - ((distance * 100) / nTotalDist);
            }else{
                //미터 단위 계산
                nProgress = 100 - ((distance * 100) / m_gApp.m_nTotalRouteDist);
            }
        }

        // Needs live guidance and over 1000 m already driven. The flag is only set here, and
        // updateRouteCancel checks it before writing the trip.
        if(m_gApp.m_bSaveTripInfoProgress == false && m_gApp.IsSimulateMode() == false && (m_gApp.m_nTotalRouteDist - distance) > 1000){
            m_gApp.m_bSaveTripInfoProgress = true;
        }
    }

    /**
     * 잔여 거리 연산을 위한 함수
     */
    @Override
    public String updateTotalRemainDist(int distance) {
        String strResult = "";
        // Metric: 1234 gives '1.2 km', 123456 gives '123 km', 987 gives '980 m', and -5 gives '0
        // m'. Imperial switches to miles at 300 m: 500 gives '0.31 mi' and 20000 gives '12.4 mi';
        // below 300, the metres are rounded down to 10 and shown as feet, so 250 gives '820 ft'.
        if(m_gApp.getAppSettingInfo().m_nDistUnit == 0)
        {
            //Kilo
            if(distance>=1000){
                float km = distance/1000.0f;
                if(km>=100.0f){
                    strResult = String.format("%d km", (int)km);
                }else if(km>=10.0f){
                    strResult = String.format("%.1f km",distance/1000.0f);
                }else{
                    strResult = String.format("%.1f km",distance/1000.0f);
                }
            }else{
                int temp;
                if(distance<=0){
                    temp = 0;
                }else{
                    temp = distance;
                }
                if(temp>=10){
                    temp -= (temp%10);
                    strResult = String.format("%d m",temp);
                }else{
                    strResult = String.format("%d m",temp);
                }
            }
        }
        else
        {
            //1미터 = 3.28084피트, 1km = 0.6214마일
            if(distance>=300){
                float km = distance/1000.0f;
                if(km>=100.0f){
                    strResult = String.format("%d mi", (int)(km * 0.6214f));
                }else if(km>=10.0f){
                    strResult = String.format("%.1f mi",km * 0.6214f);
                }else{
                    strResult = String.format("%.2f mi",km * 0.6214f);
                }
            }else{
                int temp;
                if(distance<=0){
                    temp = 0;
                }else{
                    temp = distance;
                }
                if(temp>=10){
                    temp -= (temp%10);
                    strResult = String.format("%d ft",(int)(temp * 3.28084f));
                }else{
                    strResult = String.format("%d ft",(int)(temp * 3.28084f));
                }
            }
        }

        return  strResult;
    }

    @Override
    public String updateTotalRemainTime(int secTime) {

        String strResult = "";
        Calendar cal = Calendar.getInstance();
        // Anything under a minute is raised to 60 s, so 45 s shows as '01min', or as one minute
        // after now in arrival mode.
        if(secTime < 60) secTime = 60;
        // Arrival mode adds the seconds to the current time and formats it in en-US with AM/PM in
        // lower case; for example, 14:00 plus 3725 s gives '03:02 pm'.
        if(m_gApp.getAppSettingInfo().m_bArriveTime)
        {
            //도착 시간 업데이트
            Calendar calPlus = (Calendar) cal.clone();
            calPlus.add(Calendar.SECOND, secTime);
            Calendar arriveCal = calPlus;
            DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en","us"));
            String strTemp = outputFormat.format(arriveCal.getTime() );
            strResult =  strTemp.replace("AM","am").replace("PM","pm");
        }
        else
        {
            //잔여시간 업데이트
            int second = secTime;
            // Duration mode: 1500 s gives '25min', 3725 s gives 62 minutes and so '01h 02m', and
            // 7200 s gives '02hour'.
            int minutes= 0;
            minutes = second/60;
            int hour=0;
            if(60>minutes)
                strResult = String.format("%02dmin",minutes);
            else
            {
                hour = minutes/60;
                int tmp=hour;
                minutes=minutes%60;
                if(minutes==0)
                    strResult = String.format("%02dhour",tmp);
                else
                    strResult = String.format("%02dh %02dm",tmp,minutes);
            }
        }

        return strResult;
    }

    /**
     * 도로명 업데이트 전용 스레드
     */
    class LocationNameUpdateThread extends Thread{
        /**
         * True from the start of run until the loop exits after the queue is closed.
         */
        private boolean mIsRun = false;
        /**
         * Work queue shared between the UI thread and this thread. 'xy,lat,lon' asks for a lookup
         * and 'dong,name' carries the result. Closing the queue ends the run loop.
         */
        private ThreadSafeList<String> mUpdateList = new ThreadSafeList<String>(-1);
        /**
         * Coordinates of the last 'xy' message processed; calcDistUpdate measures movement from
         * them.
         */
        private double fLatY=0.0, longitude=0.0;

        /**
         * @return 스레드 상태 반환
         */
        public boolean isRunning(){
            return mIsRun;
        }

        /**
         * 스레드 종료.
         */
        public void closeThread(){
            // Closes the queue. The loop ends after its current wait of at most about 1 s, or
            // after a lookup that is already running.
            mUpdateList.close();
        }

        /*
           두 좌표 사이의 거리 반환 함수 (m 단위로 반환함)
         */
        public double calDistance(double lat1, double lon1, double lat2, double lon2) {
            // Uses the spherical law of cosines: the arc in degrees times 60 gives nautical miles,
            // times 1.1515 statute miles, then km and metres. Example: 0.01 degrees of latitude
            // gives 0.6 times 1.1515 times 1.609344 km, about 1112 m.
            double theta = lon1 - lon2;
            double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) +
                    Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) *
                            Math.cos(deg2rad(theta));
            // For two equal points, rounding can push the sum just above 1, where acos returns
            // NaN. NaN compared with 1000.0 is false, so no lookup is queued.
            dist = Math.acos(dist);
            dist = rad2deg(dist);
            dist = dist * 60 * 1.1515;
            dist = dist * 1.609344;    // 단위 mile 에서 km 변환.
            dist = dist * 1000.0;      // 단위  km 에서 m 로 변환
            return dist;
        }

        private double deg2rad(double deg) {
            return (deg * Math.PI / 180.0);
        }
        private  double rad2deg(double rad) {
            return (rad * 180 / Math.PI);
        }

        private void calcDistUpdate(){
            // Runs on the UI thread. It compares the last looked-up point with the current
            // position and queues a new 'xy' when they are more than 1000 m apart or when there is
            // no point yet, meaning either coordinate is 0.0. The runnable's own copies are thrown
            // away after the run; only parsing an 'xy' message updates the thread's fields.
            class ParamRunable implements Runnable {
                public double latitude = 0.0, longitude = 0.0;
                @Override
                public void run() {
                    if(latitude != 0.0 && longitude != 0.0) {
                        double dist = calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(),AMapPositionManager.getCurrentLonX());
                        if(dist > 1000.0) {
                            latitude = AMapPositionManager.getCurrentLatY();
                            longitude = AMapPositionManager.getCurrentLonX();
                            String strUpdate = "xy," + latitude + "," + longitude;
                            mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                        }
                    } else {
                        latitude = AMapPositionManager.getCurrentLatY();
                        longitude = AMapPositionManager.getCurrentLonX();
                        String strUpdate = "xy," + latitude + "," + longitude;
                        mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                    }

                }
            };

            ParamRunable paramRun =  new ParamRunable();
            paramRun.latitude = fLatY;
            paramRun.longitude = longitude;
            // Posted from the worker thread, so getActivity() must still be non-null; CloseNavi
            // stops this thread during onDestroy, before the fragment detaches.
            getActivity().runOnUiThread(paramRun);
        }




        private void updateDongName(String strNewDongName){
            // On the UI thread, passes the name to updateCurDongName only if it is non-empty and
            // differs from the current label.
            class ParamRunable implements Runnable {
                public String mStrDongName = null;
                @Override
                public void run() {
                    String strCurrentDong = m_AddressTxt.getText().toString();
                    if(mStrDongName != null && strCurrentDong != null && !mStrDongName.isEmpty() && !mStrDongName.equals("") && !strCurrentDong.equals(mStrDongName)){
                        updateCurDongName(mStrDongName);
                    }
                }
            };

            ParamRunable paramRun =  new ParamRunable();
            paramRun.mStrDongName = strNewDongName;
            getActivity().runOnUiThread(paramRun);
        }

        /**
         * The loop waits up to 1 s for a message and checks the movement on each timeout. An 'xy'
         * message is geocoded on this thread and its result queued as 'dong,...', which the next
         * pass hands to the UI thread. The loop ends once the queue reports exit.
         */
        public void run(){
            mIsRun = true;
            do{
                try{
                    // null means the wait timed out with no message.
                    String strUpdateText = mUpdateList.pop_front_timeout(1000L, TimeUnit.MILLISECONDS);
                    if(strUpdateText == null) {
                        calcDistUpdate();
                        continue;
                    }

                    // The message is split on commas. A name is taken whole from after its "dong,"
                    // prefix, so its own commas are kept.
                    String[] tokens = strUpdateText.split(",");
                    // 'xy' and 'dong' are the only message kinds; anything else is skipped.
                    if(tokens[0].equals("xy")) {
                        fLatY = Double.parseDouble(tokens[1]);
                        longitude = Double.parseDouble(tokens[2]);
                        // The blocking lookup runs here on the worker thread, so it does not stall
                        // the UI.
                        String strDong = m_SearchUtil.getAddress(fLatY, longitude);

                        // Addresses that resolve empty or not at all (null) are dropped without
                        // showing anything.
                        if((strDong == null || strDong.isEmpty() || strDong.length() == 0)) {
                            continue;
                        }

                        String strUpdate = String.format("dong,%s",strDong);
                        mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                    } else if(tokens[0].equals("dong")) {
                        updateDongName(strUpdateText.substring("dong,".length()));
                    }

                } catch (InterruptedException e) {
                }
            }while(!mUpdateList.isExit());

            // Cleared only after the loop ends, so isRunning stays true during the final wait.
            mIsRun = false;

        }

    }

    /**
     * 도로명 업데이트에 사용할 검색 유틸을 준비하는 메소드
     */
    public synchronized void startLocationNameUpdateThread(){
        // synchronized so two callers cannot both create the helper or both start the thread; only
        // a thread still in state NEW is started.
        if(m_SearchUtil == null)
            m_SearchUtil = new AMapGoogleSearchUtil(getContext());
        if(mLocationNameUpdateThread != null && mLocationNameUpdateThread.getState() == Thread.State.NEW)
            mLocationNameUpdateThread.start();
    }

    /**
     * 도로명 업데이트 쓰레드를 종료하기 위해 내부 맴버 변수 설정 메소드
     */
    public synchronized void endLocationNameUpdateThread(){
        // Expects the thread object to still exist; stopLocationNameUpdateThread clears it only
        // after this has run.
        mLocationNameUpdateThread.closeThread();
    }

    /**
     * 도로명 업데이트 쓰레드를 종료 및 리소스 해제
     */
    private void stopLocationNameUpdateThread(){
        // Closes the queue, waits for the thread to finish and retries join if interrupted, then
        // drops the reference under a class-wide lock.
        endLocationNameUpdateThread();
        boolean retry = true;
        while(retry){
            try{
                mLocationNameUpdateThread.join();
                retry = false;
            }catch(Exception e){}
        }

        synchronized (LocationNameUpdateThread.class) {
            if(mLocationNameUpdateThread != null){
                mLocationNameUpdateThread = null;
            }
        }
    }

    /**
     * Undoes what onCreate and onCreateView started: unregisters the quick menu receiver, empties
     * both timer handlers and stops the name thread. Called once from onDestroy.
     */
    private void CloseNavi() {
        getActivity().unregisterReceiver(quickMenuFinishReceiver);

        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);

        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        stopLocationNameUpdateThread();
    }

    /**
     * 현재 경로의 목적지 정보를 마지막 경로 정보로 저장한다.
     */
    private void SaveLastRouteData(){
        // Copies the current destination and its details into a last-route item. The coordinates
        // become strings by concatenation, so 126.97 becomes '126.97'.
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

        m_gApp.saveLastRouteInfo(getContext(), item_details);
    }

    /**
     * Buffers that updateMapTouch reuses: first for world x and y, then for longitude and
     * latitude.
     */
    private int[]           m_iMapTouchScreen           = new int[2];
    private double[]        m_dMapTouchScreenWGS84      = new double[2];

    /**
     * 안도갯 UI 처리
     */
    @Override
    public void updateSDIService(boolean draw, int nSDIType, int nMaxSpeed, int nRemainDist,
                                 int nGuganTotalDist, int nGuganAvgSpeed, int nGuganReminTime, String strHeight, String strWeight) {
        // In UI mode 1 or GPS app mode 1 or 2, every safety camera view is hidden and the call
        // returns before any unit conversion.
        if(m_nUIMode == 1 || m_nGpsAppMode == 2 || m_nGpsAppMode == 1) {
            m_andolayout.setVisibility(View.INVISIBLE);
            m_andoDist.setVisibility(View.INVISIBLE);
            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
            m_gugan_end.setVisibility(View.INVISIBLE);
            m_imgCamera.setVisibility(View.INVISIBLE);
            m_imgGuganCamera.setVisibility(View.INVISIBLE);
            m_andocameraspeed1.setVisibility(View.INVISIBLE);
            m_andocameraspeed2.setVisibility(View.INVISIBLE);
            return;
        }

        // When the speed unit is 1, the limit and the section average speed are converted from
        // km/h to mph and truncated, for example 100 becomes 62. The distance is converted
        // separately inside getAndoDist.
        if(m_gApp.getAppSettingInfo().m_nSpeedUnit==1) {
            nMaxSpeed = (int)(0.6214f*nMaxSpeed);
            nGuganAvgSpeed = (int)(0.6214f*nGuganAvgSpeed);
        }

        // With draw false, only the main camera views are hidden; the icons and speed panels keep
        // their last state.
        if(!draw) {
            m_andolayout.setVisibility(View.INVISIBLE);
            m_andoDist.setVisibility(View.INVISIBLE);
            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
        } else {
            m_andolayout.setVisibility(View.VISIBLE);
            m_andoDist.setVisibility(View.VISIBLE);

            // Type 13 and type 9 get their own distance backgrounds; every other type uses the
            // round one.
            if(nSDIType==13) {
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_traffic);
            } else if(nSDIType==9) {
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_movecamera);
            } else {
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_round);
            }

            // SDI_ATTR_LIST maps the SDI type to a display group from 1 to 5; any other group
            // leaves the panels as they were.
            switch(ANaviApplication.SDI_ATTR_LIST[nSDIType]) {
                case 1:
                    m_andocameraspeed1.setVisibility(View.VISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_CameraSpeed1.setText(String.valueOf(nMaxSpeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);

                    // Over the limit, live and within 600 m, each call flips the warning, so
                    // repeated calls make it blink. Otherwise it is hidden.
                    if((Integer.parseInt(m_CurSpeed.getText().toString())>nMaxSpeed) && !m_gApp.IsSimulateMode() && nRemainDist<600) {
                        if(m_andoSpeedWarning.getVisibility()==View.VISIBLE) {
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        } else {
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

                    if((Integer.parseInt(m_CurSpeed.getText().toString())>nMaxSpeed) && !m_gApp.IsSimulateMode() && nRemainDist<600) {
                        if(m_andoSpeedWarning.getVisibility()==View.VISIBLE) {
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        } else {
                            m_andoSpeedWarning.setVisibility(View.VISIBLE);
                        }
                    } else {
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    }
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
                    // Shows minutes within the hour and seconds: 3725 s gives 125 after the
                    // modulo, so '2:05'; -125 gives '-2:05'.
                    int nRemainHour = 0;
                    int nRemainMin = 0;
                    String strRemainTime;
                    if (nGuganReminTime < 0) {
                        nRemainHour = nGuganReminTime % 3600;
                        nRemainMin = nGuganReminTime % 60 * -1;
                    } else {
                        nRemainHour = nGuganReminTime % 3600;
                        nRemainMin = nGuganReminTime % 60;
                    }
                    strRemainTime = String.format("%d:%02d", nRemainHour / 60, nRemainMin);
                    m_txtRemainTime.setText(strRemainTime);

                    if((Integer.parseInt(m_CurSpeed.getText().toString())>nMaxSpeed) && !m_gApp.IsSimulateMode() && nRemainDist<600) {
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
                    // Group 5 shows only the icon, so the distance box is hidden.
                    m_andoDist.setVisibility(View.INVISIBLE);
                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * @brief       : 남은 거리를 레이블에 매기기 위한 단위 변환
     * @param nDist 남은 거리
     * @return      : 레이블에 표시되는 문자열 형태의 남은 거리
     */
    public String getAndoDist(int nDist) {
        // Metric: 1500 gives '1.5 km', 123456 gives '123 km', 456 gives '450m' with no space.
        // Imperial switches to miles at 300 m: 5000 gives '3.11 mi'; below that, 200 gives '656
        // ft'.
        String strDist = "";
        if(m_gApp.getAppSettingInfo().m_nDistUnit==0) {
            if(nDist >= 1000) {
                float fDist = nDist / 1000.0f;							// 1km 이상이면 소수점까지 표시
                if(fDist>=100)
                    strDist = String.format("%d km", (int)(fDist));
                else if ( fDist >= 10.0 ) 						                // 10km 이상이면 소숫점 한자리까지 표시
                    strDist = new String(String.format("%.1f km", nDist / 1000.0f));
                else 															// 나머지도 소숫점 한자리까지 표시
                    strDist = new String(String.format("%.1f km", nDist / 1000.0f));
            } else {
                if(nDist<=0)
                    nDist = 0;

                if(nDist>=10)
                {
                    int nRound = 10;

                    nDist = nDist - (nDist % nRound);		 	    // 10m 이하 버림.
                    strDist = new String(String.format("%dm", nDist));
                }
                else
                {
                    strDist = new String(String.format("%dm", nDist));
                }
            }
        } else {
            if(nDist>=300) {
                float fDist = nDist / 1000.0f;							// 300m 이상이면 마일로 표시
                if(fDist>=100)
                    strDist = String.format("%d mi", (int)(fDist*0.6214f));
                else if ( fDist >= 10.0 ) 						                // 10km 이상이면 소숫점 한자리까지 표시
                    strDist = new String(String.format("%.1f mi", (nDist / 1000.0f)*0.6214f));
                else 															// 나머지는 소숫점 둘째자리까지 표시
                    strDist = new String(String.format("%.2f mi", (nDist / 1000.0f)*0.6214f));
            } else {
                if(nDist<=0)
                    nDist = 0;

                if(nDist>=10) {
                    int nRound = 10;

                    nDist = nDist - (nDist % nRound);		 	    // 10m 이하 버림 후 피트로 변환.
                    strDist = new String(String.format("%d ft", (int)(nDist*3.28084f)));
                } else {
                    strDist = new String(String.format("%d ft", (int)(nDist*3.28084f)));
                }
            }
        }
        return strDist;
    }

    @Override
    public void updatePickerInfo(final String strID, final int nLong, final int nLat) {
        // Only logs the picked ID and coordinates.
        AMapLog.e("AMAP", "#### strID : " + strID + ", nLon : " + nLong + ", nLat : " + nLat);
    }

    @Override
    public void updateMapUpdateStatus(boolean bEnableMapUpdate) {

    }

    @Override
    public void inSafeGuard() {

    }

    /**
     * 지도 터치 화면 좌표를 WGS84 좌표로 변환해 저장한다.
     */
    @Override
    public void updateMapTouch(float fX, float fY) {
        // Normalizes the touch to 0 to 1 with y flipped to a bottom origin. On a 1080 by 1920
        // screen, a touch at (540, 480) becomes (0.5, 0.75).
        NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, (fX / m_gApp.m_nScreenWidth), ((m_gApp.m_nScreenHeight - fY) / m_gApp.m_nScreenHeight), m_iMapTouchScreen);
        // Converts the world point into longitude in element 0 and latitude in element 1, which
        // are stored as the touch position.
        NativeNavi.nativeConvWorldtoWGS84(m_iMapTouchScreen[0], m_iMapTouchScreen[1], m_dMapTouchScreenWGS84);

        AMapPositionManager.setM_fMapTouchLonX(m_dMapTouchScreenWGS84[0]);
        AMapPositionManager.setM_fMapTouchLatY(m_dMapTouchScreenWGS84[1]);
    }

    /**
     * @brief       : 하이패스 통행 요금 처리
     * @param nTollFee 통행료
     * @param nDist 본선과의 거리
     * @return      : 없음
     */
    @Override
    public void updateTollFee(final int nTollFee, final int nDist) {
    }

    /**
     * @brief       : 하이패스 주행중 UI 조작을 구현한다
     * @param hipassInfo 하이패스 정보
     * @return      : 없음
     */
    @Override
    public void updateHipassUI(HIPASSINFO hipassInfo)
    {
    }

    // 지도 모드에 맞는 항공지도 버튼 이미지 설정
    private void updateAerialModeButton(int type) {
        // Shows the image for modes 0 to 3; any other value keeps the current image.
        switch (type) {
            case 0:
                m_AerialModeBtn.setImageResource(R.drawable.map_air_on);
                break;
            case 1:
                m_AerialModeBtn.setImageResource(R.drawable.map_air_off);
                break;
            case 2:
                m_AerialModeBtn.setImageResource(R.drawable.map_nor);
                break;
            case 3:
                m_AerialModeBtn.setImageResource(R.drawable.d_map_air_road_on);
                break;
        }
    }

    /**
     * To display lane info view [NAVI]
     *
     * @param laneInfo LaneInfo
     */
    @Override
    public void updateLaneUI(final LANEINFO laneInfo) {
        // Shows lanes only when there is at least one lane, a non-zero distance, the map is not
        // being moved and no simulation runs. In every other case the view is hidden.
        if(laneView != null && laneInfo != null && laneInfo.nLane >= 1 && laneInfo.nDist != 0 && !m_bMapMoveMode && !NativeNavi.nativeIsSimulationMode()) {
            laneView.setFatosLaneInfo(laneInfo);
            laneView.setFar(laneInfo.nDist);

            // Perform to display lane image for lane view
            if(laneView.getVisibility() == View.INVISIBLE) {
                laneView.setVisibility(View.VISIBLE);
            }
        } else {
            laneView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * To perform GPS status bar of navigation
     *
     * @param bIsGpsBad true: GPS bad
     */

    @Override
    public void updateGpsStatus(final boolean bIsGpsBad) {

        // In simulation the speed is shown and the GPS icon hidden, whatever the signal.
        if(NativeNavi.nativeIsSimulationMode()) {
            img_gpsstatus.setVisibility(View.GONE);
            m_CurSpeed.setVisibility(View.VISIBLE);
        } else if(m_nUIMode != 1) {
            // Outside UI mode 1, bad GPS hides the speed and flips the icon on each call, so
            // repeated calls make it blink; good GPS restores the speed. In live UI mode 1 nothing
            // changes.
            if (bIsGpsBad) {
                // Perform to blink GPS status image
                if (img_gpsstatus.getVisibility() == View.VISIBLE) {
                    img_gpsstatus.setVisibility(View.GONE);
                } else {
                    img_gpsstatus.setVisibility(View.VISIBLE);
                }
                m_CurSpeed.setVisibility(View.GONE);

            } else {
                img_gpsstatus.setVisibility(View.GONE);
                m_CurSpeed.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     *  Onemap 저작권 표기 변경
     */
    @Override
    public void setCopyrightLocation(int i_nType) {
        // Type 0 places linearLayout_TempOnemap above linearLayout_Temp and type 1 pins it to the
        // parent's bottom. Removing the opposite rule first keeps both rules from being active
        // together. Other values reapply the current rules unchanged.
        RelativeLayout.LayoutParams layoutParamsTemp = (RelativeLayout.LayoutParams) linearLayout_TempOnemap.getLayoutParams();
        if(i_nType == 0) {
            layoutParamsTemp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParamsTemp.addRule(RelativeLayout.ABOVE, R.id.linearLayout_Temp);
        } else if(i_nType == 1) {
            layoutParamsTemp.removeRule(RelativeLayout.ABOVE);
            layoutParamsTemp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        linearLayout_TempOnemap.setLayoutParams(layoutParamsTemp);
    }

    @Override
    public void updateMobilizerInfo(String[] i_straInfo) {
        // Each call cancels the pending hide, so the panel stays up while updates keep arriving.
        m_hMobilizerVisible.removeCallbacks(m_rMobilizerVisible);
        if(linearLayout_Mobilizer.getVisibility() != View.VISIBLE) {
            linearLayout_Mobilizer.setVisibility(View.VISIBLE);
        }
        textView_Mobilizer1.setText("");
        textView_Mobilizer2.setText("");
        textView_Mobilizer3.setText("");

        // Labels are cleared first, so fewer than three entries leave the rest empty; entries
        // after the third are ignored.
        for(int i = 0; i < i_straInfo.length; i++) {
            if(i == 0) {
                textView_Mobilizer1.setText(i_straInfo[i]);
            }else if(i == 1) {
                textView_Mobilizer2.setText(i_straInfo[i]);
            }else if(i == 2) {
                textView_Mobilizer3.setText(i_straInfo[i]);
            }
        }
        // Hides the panel 3 s after the latest update.
        m_hMobilizerVisible.postDelayed(m_rMobilizerVisible, 3000);
    }
    /**
     * Hides the mobilizer panel once the 3 s delay set by updateMobilizerInfo passes.
     */
    private Runnable m_rMobilizerVisible = new Runnable() {
        @Override
        public void run() {
            linearLayout_Mobilizer.setVisibility(View.GONE);
        }
    };
}
