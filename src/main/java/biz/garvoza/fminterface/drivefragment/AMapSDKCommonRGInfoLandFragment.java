/*
 * Drives the landscape route-guidance screen. It inflates the layout, wires the zoom, compass,
 * aerial, search and menu controls, and receives guidance callbacks from the host FMBaseActivity,
 * which it registers itself with in onAttach, onCreate and updateActivityListener. Route service
 * types 34, 26 and 1 draw turn information into one set of views and every other type into
 * another, so most update methods branch on that static type. Two main-looper handlers run the
 * idle recentering timer and the direction/turn name toggle, and a worker thread turns position
 * changes into address text. onDestroy stops all three through CloseNavi.
 */
package biz.garvoza.fminterface.drivefragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.view.View;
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
import biz.garvoza.openapi.common.PathPointInfo;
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

public class AMapSDKCommonRGInfoLandFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {
    public static final String            TAG                 = "AMAP";
    public static final String            FRAGMENT_TAG        = "biz.garvoza.anavi.AMapRouteDriveInfoFragment";

    // SDI
    private FrameLayout                   m_andoSpeedWarning;
    /**
     * The ando views below form the safety-camera (SDI) overlay. All of them start hidden in
     * onCreateView, and only updateSDIService shows, hides or fills them.
     */
    private LinearLayout                  m_andolayout;
    private LinearLayout                  m_andoDist;
    //
    private LinearLayout                  m_andocameraspeed1;
    private LinearLayout                  m_andocameraspeed2;
    //
    private ImageButton                   m_imgGuganCamera;
    private LinearLayout                  m_gugan_end;
    private TextView                      m_txtAvgSpeedTitle;
    private TextView                      m_txtAvgSpeed;
    private TextView                      m_txtRemainTime;
    //
    private TextView                      m_CameraSpeed1;
    private TextView                      m_CameraSpeed2;
    private TextView                      m_CameraDist;

    private ImageButton                   m_ZoomIn;            //+ Zoom
    private ImageButton                   m_ZoomOut;           //- Zoom
    private ImageButton                   m_CurPos;            //Current Location Focus

    private TextView                      m_txtUILevel;
    /**
     * The map view level rounded up with Math.ceil. The level label shows one less, so a view
     * level of 14.2 gives 15 here and the text "14".
     */
    private int                           m_nUIViewLevel      = 0;
    private LinearLayout                  m_layoutCurPos;

    /**
     * Set once from initInfoBoomSubMenu in the first global layout pass, and that call returns
     * true.
     */
    private boolean                       m_bBoomInit         = false;
    private TextView                      m_AddressTxt;        //Current Location Name
    private TextView                      m_ReminDist;         //Remaining Distance

    private TextView                      m_OpenStreetLinkTxt;
    private TextView                      m_OpenStreetPart1;
    private TextView                      m_OpenStreetPart3;
    /**
     * The standard (non one-map) main turn panel. Whether it is shown decides if the next-turn
     * panel may slide in; see animateSubupdownIn.
     */
    private LinearLayout m_layoutAndo;						// Main TBT
    private LinearLayout                  m_layoutZoomInOut;
	
	
	// SubTBT
	private LinearLayout m_layoutNextTbt; 	// TBT정보
	private LinearLayout m_popupReroute; 	/*경로 재탐색*/
	private LinearLayout m_popupRouteInfo; 	/*경로 정보*/
	private LinearLayout m_popupRouteCancel; /*경로 취소*/
	private LinearLayout m_popRouteSimul; 	/*경로 시뮬레이션*/
	private LinearLayout m_popDismiss; 		/*팝업창 닫기*/
    /**
     * Items of the simulation popup built by popupInitSimulMode. updateSimulSpeedButton highlights
     * the three speed items, so they must be assigned before it runs.
     */
    private LinearLayout                  m_popupSimulStartPause;
    private LinearLayout                  m_popupSimulStop;
    private LinearLayout                  m_popupSimulRepeat;
    private LinearLayout                  m_popupSimulSpeed70;
    private LinearLayout                  m_popupSimulSpeed120;
    private LinearLayout                  m_popupSimulSpeed200;
    private TextView                      m_txtStartNPause;

    private LinearLayout                  ll_roadName;         //Current Driving Road Name Display Layout
    private TextView                      tv_roadName;         //Current Driving Road Name Display

    /**
     * Tapping this panel toggles the setting between arrival time and remaining time; see the
     * touch listener in onCreateView.
     */
    private RelativeLayout                m_layoutFirstTbt;    //Turn-by-Turn Display Layout
    /**
     * Guards the global layout listener in onCreateView, which fires on every layout pass, so its
     * one-time setup runs only on the first pass.
     */
    private boolean                       m_InitMenu          = false;

    private ImageView                     m_FirstTbtImg;       //First Turn Image

    private ImageView m_SecondTbtImg; //二次转向图标
    private TextView                      m_FirstTbtDist;      //First Turn Remaining Distance
    private TextView m_SecondTbtDist; //二次转向距离

	private TextView m_CurSpeed; // 현재속도

    /**
     * The application object, fetched in onCreate. Almost every method reads route and setting
     * state through it, so none of them may run before onCreate.
     */
    private ANaviApplication m_gApp = null; //实例
    /**
     * The address lookup worker. onCreateView creates and starts it only while this field is null,
     * and stopLocationNameUpdateThread sets the field back to null after the thread has ended.
     */
    private LocationNameUpdateThread      mLocationNameUpdateThread = null;  //Thread for Receiving Current Location Information
    /**
     * An address search helper that startLocationNameUpdateThread creates lazily before the worker
     * starts, because the worker calls getAddress on it.
     */
    private AMapGoogleSearchUtil          m_SearchUtil        = null;

    private static final long             UPDATE_ADDRESS_PERIOD = 10000;            //Current Position Address Update Period (ms)
    private static final long             UPDATE_TIME_DIST_PERIOD = 5000;

    /**
     * Alternated by updateBottomToggleInfo while a route exists, and reset to true when there is
     * none.
     */
    private boolean                       m_bViewAddress      = true;
    /**
     * Carries only mZoomInOutView. Every reschedule calls removeCallbacksAndMessages(null), which
     * drops all pending work on this handler, so any other runnable posted here would be lost at
     * the next reschedule.
     */
    private Handler                       m_ZoomInOutHandler  = new Handler(Looper.getMainLooper());
    /**
     * Carries the mUpdateDirNTurnName toggle. The same removeCallbacksAndMessages(null) pattern
     * means this handler must hold nothing else.
     */
    private Handler						  m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());

	/**
	 * Holds whichever popup popupInitSimulMode or popupInitRouteMode built last. The item touch
	 * handlers, updateRouteCancel and onActivityResult all dismiss it through this one field.
	 */
	private PopupWindow m_PopupWindow; 		/*팝업창*/

    /**
     * False while the main turn panel is entering or after it has left; only the end of
     * animateMainTbtLayoutEnable's animation sets it true. updateCurTbt waits for true before
     * sliding the next-turn panel in, so that panel does not start while the main one is still
     * entering.
     */
    private boolean m_bMainTbtLayoutFinishedAnimation = false;		// Main TBT

    /**
     * Direction and turn names that updateCurTbtCrossName splits from the cross name;
     * mUpdateDirNTurnName and animateUpDownIn read them. They are volatile so that a write made on
     * one thread is seen by the main-looper reader.
     */
    private volatile String               m_strDirName        = "";
    private volatile String               m_strTurnName       = "";
    private volatile String[]             m_arrTmapDirDirName = new String[4];
    /**
     * updateNextTbt stores this before adding the current turn distance, so it holds the next-turn
     * distance exactly as passed in.
     */
    private int m_nDistTemp = 0; //自车到下一条诱导点的距离
    private int                           m_nCurTurnDistTemp  = 0;           //Store Existing View Distance for TBT Display Switch Check
    /**
     * The camera icon for SDI groups 1, 2, 4 and 5.
     */
    private ImageButton                   m_imgCamera;

    private VERTEX32                      mPrevGP             = new VERTEX32();
    // Map Status
    private boolean                       m_bMapMoveMode      = false;
    private int                           m_nMapStatus        = -1;

    /**
     * One animation descriptor that enableMapMoveMode reuses each time it recenters horizontally
     * through mMapAni.
     */
    private MapAnimation                  viewModeAni         = new MapAnimation();
    //Lane
    // Lane view
    private FMPLaneView laneView = null;
    /**
     * The compass button. Its click cycles the map view mode, and updateCompass sets its image.
     */
    private ImageButton                   m_MapModeBtn;

    private TextView                      m_DirectionTxt = null;

    private LinearLayout                  m_bottomlayout;      //Bottom Panel

    private ImageButton m_SearchBtn;
    //
    // Aerial mode
    private ImageButton m_AerialModeBtn;
    private ImageButton m_BottomMainMenu;
    /**
     * The attribution row used for service types 34, 26 and 1; setCopyrightLocation moves it.
     */
    private LinearLayout linearLayout_TempOnemap;
    private TextView skmap_part2onemap;
    private TextView openstreetmap_part2Onemap;
    private LinearLayout drive_openstreet_layout;
	private LinearLayout m_CommpassLayout; 	// 나침판
	private LinearLayout m_AerialLayout; 	// 항공
    /**
     * An alternate attribution layout, shown only for service types 9 and 12.
     */
    private LinearLayout m_SKMapLayout;
    /**
     * 更新当前位置
     */
    private int m_nCurIdx = -1;

	//위치검색용
	//onemap tbt
	private LinearLayout linearLayout_Onemap; /*Onemap TBT가 표시되는 레이아웃*/


	//onemap tbt
	private LinearLayout linearLayout_OnemapNextTbt; /*Onemap Next Direction Tbt 정보*/
    /**
     * The current-turn icon in the one-map layout; m_FirstTbtImg plays that role in the standard
     * layout.
     */
    private ImageView imageView_Tbt;
    // used instead of m_SecondTbtImg / m_SecondTbtDist for service types 34, 26 and 1
    private ImageView imageView_tbt_andonext;
    //위치검색
    private TextView textView_Location;
    /**
     * The current-turn distance in the one-map layout; m_FirstTbtDist is the standard-layout
     * counterpart.
     */
    private TextView textView_Dist;
    /**
     * The next-turn distance in the one-map layout; m_SecondTbtDist is the standard-layout
     * counterpart.
     */
    private TextView textView_turn_distnext;
    /**
     * The one-map goal row. It is shown instead of the next-turn row when the next turn is more
     * than 2100 m away.
     */
    private LinearLayout linearLayout_GoalTbt;
	private TextView textView_Goal; 				/*목적지*/

	//for gps status
	// GPS status
	private ImageView img_gpsstatus; // GPS상태


    /**
     * Built in onCreate from the shared map handle; enableMapMoveMode passes viewModeAni to it.
     */
    private FatosMapAnimation             mMapAni             = null;    //Map Control Handle

    /**
     * The orientation, taken from the display size in onCreateView and updated in
     * onConfigurationChanged.
     */
    private boolean                       m_bPortrait         = true;    //Portrait!!


    /**
     * Registers this fragment again as the host activity's listener, but only while the fragment
     * is attached to an activity.
     */
    @Override
    public void updateActivityListener() {
        if(getActivity() != null) {
            ((FMBaseActivity)getActivity()).setOnMainActivityListener(this);
        }
    }

    /**
     * Registers as the host's listener as soon as the fragment attaches. The cast requires the
     * host to be an FMBaseActivity and throws ClassCastException otherwise.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((FMBaseActivity)getActivity()).setOnMainActivityListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FMBaseActivity)getActivity()).setOnMainActivityListener(this);
        // The application context must be an ANaviApplication; all route, map and setting state
        // used below comes from it.
        m_gApp = (ANaviApplication) getContext().getApplicationContext();
        // A map animation helper bound to the shared map handle; enableMapMoveMode uses it for the
        // decelerating recenter.
        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle, m_gApp);

        // The receiver listens for the four quick-menu actions. It is registered here and
        // unregistered in CloseNavi from onDestroy, so the two calls stay paired over the
        // fragment's life.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("MENU_REROUTE");
        intentfilter.addAction("MENU_ROUTEOPTION");
        intentfilter.addAction("MENU_ROUTECANCEL");
        intentfilter.addAction("MENU_ROUTESIMUL");
        getActivity().registerReceiver(quickMenuFinishReceiver, intentfilter);
    }

    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            intent.getAction();
        }
    };

    /*
     * Driving guidance screen in landscape. Builds the layout views, wires their
     * click and touch handlers, and sets up the map and aerial mode state.
     */

    private int m_nUIMode = 0;

    private int m_nSecTimeTemp = 0;
    private int m_nTotalDistTemp = 0;

    /**
     * Finds every view before the timers start. It then starts the idle timer, the name toggle and
     * the address worker, applies the saved aerial mode, and sets the map scale position for the
     * current display shape. It ends by handing itself to the host through updateRGFragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.amap_route_driveinfo_common_land, viewGroup, false);

        ll_roadName = (LinearLayout) v.findViewById(R.id.ll_roadName);
        tv_roadName = (TextView) v.findViewById(R.id.tv_roadName);
        // The road name row starts hidden and empty; updateRouteCancel resets it the same way.
        if (ll_roadName.getVisibility() == View.VISIBLE) {
            ll_roadName.setVisibility(View.INVISIBLE);
            tv_roadName.setText("");
        }

        drive_openstreet_layout = (LinearLayout) v.findViewById(R.id.drive_openstreet_layout);
        linearLayout_TempOnemap = (LinearLayout) v.findViewById(R.id.linearLayout_TempOnemap);
        skmap_part2onemap = (TextView) v.findViewById(R.id.skmap_part2onemap);
        openstreetmap_part2Onemap = (TextView) v.findViewById(R.id.openstreetmap_part2Onemap);

        // service types 34, 26 and 1 show their own map data attribution
        if (m_gApp.getRoutePathInfo().m_nServiceType == 34
                || m_gApp.getRoutePathInfo().m_nServiceType == 26
                || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
            linearLayout_TempOnemap.setVisibility(View.VISIBLE);
            drive_openstreet_layout.setVisibility(View.GONE);
        } else {
            linearLayout_TempOnemap.setVisibility(View.GONE);
            drive_openstreet_layout.setVisibility(View.VISIBLE);
        }

        // Sets the two attribution labels for types 34 and 26; type 1 keeps the labels from the
        // layout.
        if (m_gApp.getRoutePathInfo().m_nServiceType == 34) {
            skmap_part2onemap.setText(" SLA");
            openstreetmap_part2Onemap.setText(" Northwind");
        } else if (m_gApp.getRoutePathInfo().m_nServiceType == 26) {
            skmap_part2onemap.setText(" Southgate");
            openstreetmap_part2Onemap.setText(" Northwind");
        }

        // On ACTION_DOWN, opens the attribution web page for the current service type in a
        // browser. It returns true for every event, so no other touch handling reaches this label.
        // The class check passes whenever the touched view has the same class as
        // m_OpenStreetLinkTxt.
        skmap_part2onemap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_OpenStreetLinkTxt.getClass() == v.getClass()) {
                        Intent browserIntent;
                        if (m_gApp.getRoutePathInfo().m_nServiceType == 34) {
                            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sla.gov.sg"));
                        } else if (m_gApp.getRoutePathInfo().m_nServiceType == 26) {
                            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.southgate.example/about"));
                        } else {
                            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.northwind.example"));
                        }
                        startActivity(browserIntent);
                    }
                }
                return true;
            }
        });

        // Uses the same pattern for the second attribution label, with its own page for each
        // service type; other types open the map-data page.
        openstreetmap_part2Onemap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_OpenStreetLinkTxt.getClass() == v.getClass()) {
                        Intent browserIntent;
                        if (m_gApp.getRoutePathInfo().m_nServiceType == 34) {
                            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.northwind.example"));
                        } else if (m_gApp.getRoutePathInfo().m_nServiceType == 26) {
                            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.northwind.example"));
                        } else {
                            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
                        }
                        startActivity(browserIntent);
                    }
                }
                return true;
            }
        });

        // The one-map turn panels start hidden; enableTBT and updateCurTbt bring them in.
        linearLayout_Onemap = (LinearLayout) v.findViewById(R.id.linearLayout_Onemap);
        imageView_Tbt = (ImageView) v.findViewById(R.id.imageView_Tbt);
        textView_Location = (TextView) v.findViewById(R.id.textView_Location);
        textView_Dist = (TextView) v.findViewById(R.id.textView_Dist);
        linearLayout_OnemapNextTbt = (LinearLayout) v.findViewById(R.id.linearLayout_OnemapNextTbt);
        imageView_tbt_andonext = (ImageView) v.findViewById(R.id.imageView_tbt_andonext);
        textView_turn_distnext = (TextView) v.findViewById(R.id.textView_turn_distnext);
        linearLayout_Onemap.setVisibility(View.GONE);
        linearLayout_OnemapNextTbt.setVisibility(View.INVISIBLE);

        linearLayout_GoalTbt = (LinearLayout) v.findViewById(R.id.linearLayout_GoalTbt);
        textView_Goal = (TextView) v.findViewById(R.id.textView_Goal);
        linearLayout_GoalTbt.setVisibility(View.INVISIBLE);

        // Adds fake bold to the goal name and keeps any paint flags already set.
        textView_Goal.setPaintFlags(
                textView_Goal.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG
        );

        img_gpsstatus = (ImageView) v.findViewById(R.id.img_gpsstatus);
        img_gpsstatus.setVisibility(View.GONE);

        // Every safety-camera overlay view starts hidden until updateSDIService draws a camera.
        m_andoSpeedWarning = (FrameLayout) v.findViewById(R.id.ando_speed_warning);
        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
        m_andolayout = (LinearLayout) v.findViewById(R.id.linLayout_andoimg);
        m_andolayout.setVisibility(View.INVISIBLE);
        m_andoDist = (LinearLayout) v.findViewById(R.id.linLayout_andodist);
        m_andoDist.setVisibility(View.INVISIBLE);
        m_imgCamera = (ImageButton) v.findViewById(R.id.img_camera);
        m_imgGuganCamera = (ImageButton) v.findViewById(R.id.img_guganend);
        m_andocameraspeed1 = (LinearLayout) v.findViewById(R.id.linLayout_camera_speed1);
        m_andocameraspeed2 = (LinearLayout) v.findViewById(R.id.linLayout_camera_speed2);
        m_CameraSpeed1 = (TextView) v.findViewById(R.id.txt_camera_speed1);
        m_CameraSpeed2 = (TextView) v.findViewById(R.id.txt_camera_speed2);
        m_gugan_end = (LinearLayout) v.findViewById(R.id.linLayout_gugan_end);
        m_txtAvgSpeedTitle = (TextView) v.findViewById(R.id.txt_avgspeed_title);
        m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));
        m_txtAvgSpeed = (TextView) v.findViewById(R.id.txt_gugan_camera_avgspeed);
        m_txtRemainTime = (TextView) v.findViewById(R.id.txt_gugan_camera_remaintime);
        m_CameraDist = (TextView) v.findViewById(R.id.txt_camera_dist);
        m_txtUILevel = (TextView) v.findViewById(R.id.txt_zoomlevel);

        // Lane guidance stays hidden until updateLaneUI receives lane data.
        laneView = (FMPLaneView)v.findViewById(R.id.laneView);
        laneView.setVisibility(View.INVISIBLE);

        m_layoutZoomInOut = (LinearLayout) v.findViewById(R.id.layout_zoom);
        m_bottomlayout = (LinearLayout) v.findViewById(R.id.drive_bottom_layout);
        m_bottomlayout.setVisibility(View.GONE);

        // The first idle check runs 7 s after the view is built; later touches restart it with a 5
        // s delay.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7000);


        // Clears any pending toggle before scheduling the first direction/turn name swap in 5 s,
        // so a repeated call does not leave two toggles pending.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);

        m_layoutAndo = (LinearLayout) v.findViewById(R.id.drive_ando_layout);
        m_layoutAndo.setVisibility(View.INVISIBLE);

        //eta click event
        m_layoutFirstTbt = (RelativeLayout) v.findViewById(R.id.layout_first_tbt);
        // A tap on the first turn panel flips the arrival-time setting and saves it;
        // updateTotalRemainTime reads that flag. The redraw uses the distance cached by
        // updateTimeNDist, so it shows the last known value until the next update.
        m_layoutFirstTbt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ANaviApplication.getAppSettingInfo().m_bArriveTime = !ANaviApplication.getAppSettingInfo().m_bArriveTime;
                    m_gApp.saveSettingInfo(getActivity(), ANaviApplication.getAppSettingInfo());

                    updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);
                }
                return true;
            }
        });

        m_layoutNextTbt = (LinearLayout) v.findViewById(R.id.drive_nexttbt_layout);
        m_layoutNextTbt.setVisibility(View.INVISIBLE);

        // The button starts hidden. In simulation mode a click ends the simulation, restarts real
        // guidance, restores the normal button images and saves the destination as the last route.
        // Otherwise it resets the goal and start-selection state and opens quick search with
        // request code 1 through the activity, so the result arrives at the activity's
        // onActivityResult.
        m_SearchBtn = (ImageButton) v.findViewById(R.id.btn_allsearch);
        m_SearchBtn.setVisibility(View.GONE);
        m_SearchBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);
                if (m_gApp.IsSimulateMode()) {
                    m_gApp.m_bNewRouteSummary = false;
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    NativeNavi.nativeStartRouteGuidance();
                    if (m_bMapMoveMode) {
                        ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                    }

                    m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);

                    SaveLastRouteData();
                } else {
                    AMapPositionManager.setEmptyGoalEdit();
                    m_gApp.m_bStartPoiPosition = false;
                    m_gApp.m_bStartSetMode = false;
                    m_gApp.m_nSelectTab = -1;
                    Intent intentSearchkeyword = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
                    ((FMBaseActivity)getActivity()).startActivityForResult(intentSearchkeyword, 1);
                    ((FMBaseActivity)getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }
        });

        // Swaps between the pressed and normal images. It returns false, so the click listener
        // still runs. In simulation mode it leaves the images alone, keeping the simulation icon
        // set by updateUIStatus.
        m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (m_gApp.IsSimulateMode()) return false;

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

        m_DirectionTxt = (TextView) v.findViewById(R.id.txt_dirinfo);
        // Service type 8 hides the direction/cross name text.
        if (m_gApp.getRoutePathInfo().m_nServiceType == 8) {
            m_DirectionTxt.setVisibility(View.INVISIBLE);
        }
        m_ZoomIn = (ImageButton) v.findViewById(R.id.btn_zoomin);
        // A click moves one zoom step, to the level that getZoomInLevel returns for the current
        // level.
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                float fLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(m_gApp.m_MapHandle));
                ((FMBaseActivity)getActivity()).onMapLevelInOut(fLevel);
            }
        });
        // Press-and-hold zoom. ACTION_DOWN schedules mAction after 300 ms, and from then on
        // mAction reruns itself every 10 ms until ACTION_UP or ACTION_CANCEL removes it. mHandler
        // doubles as the pressed flag: it is non-null from DOWN until release.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((FMBaseActivity)getActivity()).onCustomZoomInOutEnd(true);

                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);
                    // A second DOWN while a press is pending is consumed and schedules nothing
                    // more.
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);

                    // Restarts the 5 s idle timer on every press.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Records whether the repeat loop ran before the zooming flag is cleared, so
                    // the release can be consumed below.
                    boolean bZoomed = m_gApp.isZooming();
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);

                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);
                    // No pending press means this release was already handled, so it is consumed.
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);


                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                    mHandler = null;
                    // The release is consumed here, so the view's own touch handling does not see
                    // it. setPressed(false) clears the pressed look that the view would otherwise
                    // keep.
                    if (bZoomed) {
                        v.setPressed(false);
                        return true;
                    }
                }


                // Returning false lets the click listener also run. A short tap therefore moves
                // one step through getZoomInLevel, while a press longer than 300 ms runs the
                // repeat loop instead: its release is consumed above, so no click step follows.
                return false;
            }
            // One repeat step adds the native level interval to the current level and clamps the
            // result to the allowed range. With an interval of 0.5, level 16.0 goes to 16.5, and
            // any result above MAPVIEW_MAX_LEVEL becomes that maximum.
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    ((FMBaseActivity)getActivity()).onCustomZoomInOutEnd(false);

                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);

                    float fGoLevel = fLevel + NativeNavi.nativeMapLevelInterval();
                    if (fGoLevel < FMPMapConst.MAPVIEW_MIN_LEVEL)
                        fGoLevel = FMPMapConst.MAPVIEW_MIN_LEVEL;
                    else if (fGoLevel > FMPMapConst.MAPVIEW_MAX_LEVEL)
                        fGoLevel = FMPMapConst.MAPVIEW_MAX_LEVEL;

                    m_gApp.setViewLevel(m_gApp.m_MapHandle, fGoLevel);
                    ((FMBaseActivity)getActivity()).onCustomZoomInOut();

                    // Tells the native map that zooming has started only on the first step of a
                    // hold.
                    if (!m_gApp.isZooming())
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    m_gApp.setZooming(true);

                    // Removes any pending step before posting the next one, so at most one step is
                    // queued; the 10 ms delay sets the repeat rate.
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);

                    // Stops the idle timer during the hold; the release handler starts it again.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });
        m_ZoomOut = (ImageButton) v.findViewById(R.id.btn_zoomout);
        // A click moves one step out, to the level that getZoomOutLevel returns.
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                float fLevel = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(m_gApp.m_MapHandle));
                ((FMBaseActivity)getActivity()).onMapLevelInOut(fLevel);
            }
        });
        // The same hold-to-repeat logic as zoom in, using the zoom-out images and subtracting the
        // interval instead of adding it.
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((FMBaseActivity)getActivity()).onCustomZoomInOutEnd(true);

                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    boolean bZoomed = m_gApp.isZooming();
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);

                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                    mHandler = null;
                    if (bZoomed) {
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

                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    // Subtracts one interval and clamps the result. With an interval of 0.5, level
                    // 3.0 goes to 2.5 unless that is below MAPVIEW_MIN_LEVEL.
                    float fGoLevel = fLevel - NativeNavi.nativeMapLevelInterval();
                    if (fGoLevel < FMPMapConst.MAPVIEW_MIN_LEVEL)
                        fGoLevel = FMPMapConst.MAPVIEW_MIN_LEVEL;
                    else if (fGoLevel > FMPMapConst.MAPVIEW_MAX_LEVEL)
                        fGoLevel = FMPMapConst.MAPVIEW_MAX_LEVEL;


                    // Applies the new level only while the current level is below the native
                    // maximum plus one interval.
                    if (fLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval())
                        m_gApp.setViewLevel(m_gApp.m_MapHandle, fGoLevel);

                    ((FMBaseActivity)getActivity()).onCustomZoomInOut();

                    if (!m_gApp.isZooming())
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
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

        m_layoutCurPos = (LinearLayout) v.findViewById(R.id.layout_curpos);

        m_CurPos = (ImageButton) v.findViewById(R.id.btn_curpos);
        // Recenters on the vehicle, except in UI mode 1, where setUIMode also hides the
        // current-position row.
        m_CurPos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (m_nUIMode != 1)
                    ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
            }
        });

        // Any touch on the root view slides the zoom controls in if they are hidden and restarts
        // the 5 s idle timer; moves keep restarting it. Returning false leaves the event
        // unconsumed.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (m_layoutZoomInOut.getVisibility() == View.INVISIBLE) {
                            Animation_ZoomInOut(true);
                        }

                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return false;
            }
        });

        m_AerialLayout = (LinearLayout) v.findViewById(R.id.aerial_layout);
        m_CommpassLayout = (LinearLayout) v.findViewById(R.id.compass_layout);

        m_AerialModeBtn = (ImageButton) v.findViewById(R.id.btn_aerial_mode);
        // Each click advances the aerial/local build setting 0 → 1 → 2 → 3 → 0; any other stored
        // value is left unchanged. The new mode is applied to the map, shown on the button and
        // saved.
        m_AerialModeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // cycles through the four aerial / local build modes
                switch (m_gApp.getAppSettingInfo().m_nAirLocalBuild) {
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
                }

                ((FMBaseActivity)getActivity()).changeMapAerialMode(m_gApp.getAppSettingInfo().m_nAirLocalBuild);
                updateAerialModeButton(m_gApp.getAppSettingInfo().m_nAirLocalBuild);
                m_gApp.saveSettingInfo(getContext(), m_gApp.getAppSettingInfo());
            }
        });
        ((FMBaseActivity)getActivity()).changeMapAerialMode(m_gApp.getAppSettingInfo().m_nAirLocalBuild);
        // Applies the saved aerial mode when the view is built, so the map and the button match
        // the setting.
        updateAerialModeButton(m_gApp.getAppSettingInfo().m_nAirLocalBuild);

        m_MapModeBtn = (ImageButton) v.findViewById(R.id.btn_mapmode);
        // Cycles the map view mode 0 → 2 → 1 → 0 and shows the matching toast. It then applies the
        // mode, delays auto-scale, restarts the idle timer and saves. Below view level 7 the click
        // is ignored.
        m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (m_gApp.getViewLevel(m_gApp.m_MapHandle) < 7.0f)
                    return;

                if (m_gApp.m_nCurMapMode == 0) {
                    m_gApp.m_nCurMapMode = 2;
                    m_gApp.m_nBeforeMapMode = 2;
                    m_gApp.getAppSettingInfo().m_nMapViewMode = 2;
                    FatosToast.ShowFatosTrans("Heading Up Mode");
                } else if (m_gApp.m_nCurMapMode == 2) {
                    m_gApp.m_nCurMapMode = 1;
                    m_gApp.m_nBeforeMapMode = 1;
                    m_gApp.getAppSettingInfo().m_nMapViewMode = 1;
                    FatosToast.ShowFatosTrans("North Up Mode");
                } else if (m_gApp.m_nCurMapMode == 1) {
                    m_gApp.m_nCurMapMode = 0;
                    m_gApp.m_nBeforeMapMode = 0;
                    m_gApp.getAppSettingInfo().m_nMapViewMode = 0;
                    FatosToast.ShowFatosTrans("BirdView Mode");
                }
                ((FMBaseActivity)getActivity()).setMainMapMode();
                ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);

                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                m_gApp.saveSettingInfo(getContext(), m_gApp.getAppSettingInfo());
            }
        });

        m_OpenStreetPart1 = (TextView) v.findViewById(R.id.openstreetmap_part1);
        m_OpenStreetPart3 = (TextView) v.findViewById(R.id.openstreetmap_part3);
        m_OpenStreetLinkTxt = (TextView) v.findViewById(R.id.openstreetmap_part2);
        // setPaintFlags replaces all paint flags with the underline flag alone.
        m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Opens the map-data attribution page on ACTION_DOWN and consumes every event.
        m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_OpenStreetLinkTxt.getClass() == v.getClass()) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
                        startActivity(browserIntent);
                    }
                }
                return true;
            }
        });

        m_SKMapLayout = (LinearLayout) v.findViewById(R.id.drive_skmap_layout);
        // Types 9 and 12 replace the three attribution text parts with the alternate attribution
        // layout.
        if (m_gApp.getRoutePathInfo().m_nServiceType == 9 || m_gApp.getRoutePathInfo().m_nServiceType == 12) {
            m_OpenStreetLinkTxt.setVisibility(View.GONE);
            m_OpenStreetPart1.setVisibility(View.GONE);
            m_OpenStreetPart3.setVisibility(View.GONE);
            m_SKMapLayout.setVisibility(View.VISIBLE);
        } else {
            m_SKMapLayout.setVisibility(View.GONE);
        }

        //street name
        m_AddressTxt = (TextView) v.findViewById(R.id.txt_address);

        m_ReminDist = (TextView) v.findViewById(R.id.txt_driveinfo_remaindist);
        m_ReminDist.setVisibility(View.GONE);
        m_BottomMainMenu = (ImageButton) v.findViewById(R.id.btn_bottom_mainmenu);
        m_BottomMainMenu.setVisibility(View.GONE);

        // Acts only in simulation mode. It stops the simulation and opens a route summary with
        // request code 5, picking the EV popup summary, the EV summary or the plain summary from
        // the two EV flags. The request goes through the fragment, and onActivityResult here acts
        // only on codes 1 and 4, so code 5 results lead to no action in this fragment.
        m_BottomMainMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);
                if (m_gApp.IsSimulateMode()) {
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    m_gApp.m_bNewRouteSummary = false;
                    Intent intentSearchkeyword;
                    if (m_gApp.m_bIsEVSimulMode){

                        if (m_gApp.m_bIsEVPopupSimulMode){
                            intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryforEVPopupActivity.class);
                            startActivityForResult(intentSearchkeyword, 5);
                            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);

                        }else {
                            intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryforEVActivity.class);
                            startActivityForResult(intentSearchkeyword, 5);
                            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        }
                    }else {
                        intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryActivity.class);
                        startActivityForResult(intentSearchkeyword, 5);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }

                }
            }
        });
        // Swaps between pressed and normal images like the search button. It is skipped in
        // simulation mode and does not consume the event.
        m_BottomMainMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (m_gApp.IsSimulateMode()) return false;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3_down);
                    m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1_down);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
                    m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1);
                }
                return false;
            }
        });

        m_FirstTbtImg = (ImageView) v.findViewById(R.id.img_tbt_ando);
        m_FirstTbtDist = (TextView) v.findViewById(R.id.txt_turn_dist);
        m_SecondTbtImg = (ImageView) v.findViewById(R.id.img_tbt_andonext);
        m_SecondTbtDist = (TextView) v.findViewById(R.id.txt_turn_distnext);
        m_CurSpeed = (TextView) v.findViewById(R.id.txt_speed);

        // Applies the global font to the whole view tree first, then the bold font to the text
        // views listed below, so those views end up bold.
        setGlobalFont(v);

        setNanumBoldFont(m_DirectionTxt);
        setNanumBoldFont(m_FirstTbtDist);
        setNanumBoldFont(m_CurSpeed);
        setNanumBoldFont(m_CameraDist);
        setNanumBoldFont(m_CameraSpeed1);
        setNanumBoldFont(m_CameraSpeed2);
        setNanumBoldFont(m_AddressTxt);
        setNanumBoldFont(m_ReminDist);

        // Creates and starts the address worker only when none exists;
        // stopLocationNameUpdateThread clears the field again on destroy.
        if (mLocationNameUpdateThread == null) {
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            startLocationNameUpdateThread();
        }

        ViewTreeObserver observer = v.getViewTreeObserver();
        // Global layout callbacks fire on every layout pass; m_InitMenu limits this setup to the
        // first one.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (m_InitMenu) return;
                m_InitMenu = true;
                m_bBoomInit = initInfoBoomSubMenu();
                Animation_BoomBtn(true);
            }
        });

        // Decides the orientation from the display size: a display wider than it is tall counts as
        // landscape. In portrait the horizontal anchor is forced to 0.5, and the map recenters
        // only if that value changed.
        WindowManager wm = (WindowManager)this.getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int nWidth = display.getWidth();
        int nHeight = display.getHeight();

        boolean bPortrait = true;
        if (nWidth > nHeight) bPortrait = false;

        if (bPortrait) {
            m_bPortrait = true;

            if (m_gApp.m_fScreenX != 0.5f) {
                m_gApp.m_fScreenX = 0.5f;
                ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
            }

            // Sets the map scale bar position as fractions of the screen; in portrait it sits
            // higher than in landscape.
            NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.1f);
        } else {
            m_bPortrait = false;

            NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.175f);
        }

        ((FMBaseActivity)getActivity()).updateRGFragment(this);

        // Service type 9 always starts in map mode 2.
        if (m_gApp.getRoutePathInfo().m_nServiceType == 9) {
            m_gApp.m_nCurMapMode = 2;
        }
        return v;
    }

    /**
     * Computes the level on the calling thread and posts all view changes to the UI thread. Each
     * zoom button is disabled at its limit, unless it is being held.
     */
    @Override
    public void onUpdateMapScaleInfo(int nStatus) {
        m_nUIViewLevel = (int) Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));

        Runnable rr = new Runnable() {

            @Override
            public void run() {
                // UI 레이아웃 갱신을 여기서한다..

                m_txtUILevel.setText(Integer.toString(m_nUIViewLevel - 1));

                // A held button is not disabled: a disabled button gets no release, so its
                // repeat would never stop.
                if (m_gApp.getViewLevel(ANaviApplication.m_MapHandle) >= FMPMapConst.MAPVIEW_MAX_LEVEL && !m_ZoomIn.isPressed()) {
                    m_ZoomIn.setEnabled(false);
                    // At either limit the idle timer is stopped as well.
                    if (m_ZoomInOutHandler != null && mZoomInOutView != null) {
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    }

                } else {
                    m_ZoomIn.setEnabled(true);
                }
                if (m_gApp.getViewLevel(ANaviApplication.m_MapHandle) <= FMPMapConst.MAPVIEW_MIN_LEVEL && !m_ZoomOut.isPressed()) {
                    m_ZoomOut.setEnabled(false);
                    if (m_ZoomInOutHandler != null && mZoomInOutView != null) {
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    }
                } else {
                    m_ZoomOut.setEnabled(true);
                }
            }
        };

        getActivity().runOnUiThread(rr);
        rr = null;

    }

    /**
     * Sets the level label directly, so it must be called on the UI thread. It follows the same
     * ceil-minus-one rule as onUpdateMapScaleInfo.
     */
    public void setCurZoomLev(float fLevel) {
        m_nUIViewLevel = (int) Math.ceil(fLevel);
        m_txtUILevel.setText(Integer.toString(m_nUIViewLevel - 1));
    }

        /**
         * Draws a black layer over the parent through its overlay. The alpha is 255 times
         * dimAmount, truncated, so 0.5 gives 127. The bounds use the parent's current size, so a
         * parent not yet laid out gets a zero-size layer.
         */
        public static void applyDim(@NonNull ViewGroup parent, float dimAmount){
            Drawable dim = new ColorDrawable(Color.BLACK);
            dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
            dim.setAlpha((int) (255 * dimAmount));

            ViewGroupOverlay overlay = parent.getOverlay();
            overlay.add(dim);
        }

        /**
         * Removes every drawable from the parent's overlay, not only the one added by applyDim.
         */
        public static void clearDim(@NonNull ViewGroup parent) {
            ViewGroupOverlay overlay = parent.getOverlay();
            overlay.clear();
        }
        @Override
        public void onProgressChange(int current, int max) {

        }
        /**
         * Builds and shows the full-screen simulation control popup from the inflated view. Each
         * item follows one pattern: without an active route, any touch dismisses the popup;
         * otherwise ACTION_DOWN shows the pressed background and ACTION_UP runs the action and
         * closes the popup.
         */
        private void popupInitSimulMode(View inflate) {
        m_PopupWindow = new PopupWindow(inflate, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

        m_popupSimulStartPause = (LinearLayout)inflate.findViewById(R.id.poplayout_simul_start_pause);
        m_txtStartNPause = (TextView)inflate.findViewById(R.id.txt_simul_start_pause);
        m_popupSimulStartPause.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(!NativeNavi.nativeIsRoute()){
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                    if(laneView != null) laneView.setVisibility(View.INVISIBLE);
                }


                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP){
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round);
                    // Switches between pause and resume according to the current native pause
                    // state.
                    if( NativeNavi.nativeIsPause() ) {
                        NativeNavi.nativeResumeimulation();
                    }else{
                        NativeNavi.nativePauseSimulation();
                    }
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        // The label is set once, when the popup opens, from the pause state at that moment: resume
        // text when paused, pause text otherwise.
        if(NativeNavi.nativeIsPause()) m_txtStartNPause.setText("재시작");
        else m_txtStartNPause.setText("일시정지");

        m_popupSimulStop = (LinearLayout) inflate.findViewById(R.id.poplayout_simul_end);
        m_popupSimulStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()){
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP){
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round);
                    // Ends a running simulation and returns to real guidance; outside simulation
                    // mode it does nothing.
                    if ( m_gApp.IsSimulateMode() ) {
                        m_gApp.setSimulateMode( false );    // 시뮬레이션 종료 값
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();  // 시뮬을 끝나고 나서 다시 경로안내를 시작하도록 하고
                        if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                            return false;
                        }
                    }
                }
                return true;
            }
        });

        m_popupSimulRepeat = (LinearLayout)inflate.findViewById(R.id.poplayout_simul_repeat);
        m_popupSimulRepeat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()){
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                // Toggles repeat on release only; this item has no pressed background.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if( NativeNavi.nativeIsRepeat() ) {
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
        // The background shows the repeat state at the time the popup opens.
        if ( NativeNavi.nativeIsRepeat() ) {
            m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round_down);
        } else {
            m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round);
        }

        m_popupSimulSpeed70 = (LinearLayout)inflate.findViewById(R.id.poplayout_simul_speed_70);
        m_popupSimulSpeed70.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()){
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP){

                    // Sets the speed, then reads it back so the highlight shows the value the
                    // native side holds.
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
        m_popupSimulSpeed120 = (LinearLayout)inflate.findViewById(R.id.poplayout_simul_speed_120);
        m_popupSimulSpeed120.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()){
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                //자신이 선택한 버튼인지 식별시켜주기 위함
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP){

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
        m_popupSimulSpeed200 = (LinearLayout)inflate.findViewById(R.id.poplayout_simul_speed_200);
        m_popupSimulSpeed200.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()){
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                //자신이 선택한 버튼인지 식별시켜주기 위함
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP){

                    NativeNavi.nativeSetSimulationSpeed(200);
                    updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });

        // Highlights the current speed when the popup opens; updateSimulSpeedButton needs all
        // three speed items found above.
        updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());

        m_popDismiss = (LinearLayout)inflate.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()){
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP){
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        // The popup is touchable and focusable, with outside touches enabled.
        m_PopupWindow.setTouchable(true);
        m_PopupWindow.setFocusable(true);
        // 빈 배경을 지정해야 바깥 터치로 팝업이 닫힌다
        m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
        m_PopupWindow.setOutsideTouchable(true);
        m_PopupWindow.setAnimationStyle(R.anim.popup_in);

        // Shows the popup centred over the inflated view's window.
        m_PopupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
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
	 * Builds and shows the route menu popup with reroute, route info, close, cancel and simulation
	 * items. It uses the same no-route dismiss pattern as the simulation popup.
	 */
	private void popupInitRouteMode(View v)
	{

		m_PopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		// 경로 재탐색
		m_popupReroute = (LinearLayout) v.findViewById(R.id.poplayout_reroute);
		m_popupReroute.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				if (!NativeNavi.nativeIsRoute())
				{
					if (m_PopupWindow != null && m_PopupWindow.isShowing())
					{
						m_PopupWindow.dismiss();
						return false;
					}
				}

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					m_popupReroute.setBackgroundResource(R.drawable.popup_round_down);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					// Release triggers a manual reroute in the host and shows a status toast.
					m_popupReroute.setBackgroundResource(R.drawable.popup_round);
					((FMBaseActivity) getActivity()).manualReRouteMenu();
					FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));

					// While the popup is showing, ACTION_UP then closes it and returns false.
					if (m_PopupWindow != null && m_PopupWindow.isShowing())
					{
						m_PopupWindow.dismiss();
						return false;
					}
				}

				return true;
			}
		});

		// 경로 정보
		m_popupRouteInfo = (LinearLayout) v.findViewById(R.id.poplayout_routeinfo);
		// Route info only restores the background and closes the popup.
		m_popupRouteInfo.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (!NativeNavi.nativeIsRoute())
				{
					if (m_PopupWindow != null && m_PopupWindow.isShowing())
					{
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round);

					if (m_PopupWindow != null && m_PopupWindow.isShowing())
					{
						m_PopupWindow.dismiss();
					}
				}

				return true;
			}
		});

		// 팝업창 닫기
		m_popDismiss = (LinearLayout) v.findViewById(R.id.poplayout_dismiss);
		m_popDismiss.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (!NativeNavi.nativeIsRoute())
				{
					if (m_PopupWindow != null && m_PopupWindow.isShowing())
					{
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_popDismiss.setBackgroundResource(R.drawable.popup_round);

					if (m_PopupWindow != null && m_PopupWindow.isShowing())
					{
						m_PopupWindow.dismiss();
					}
				}

				return true;
			}
		});

		// 경로 취소
		m_popupRouteCancel = (LinearLayout) v.findViewById(R.id.poplayout_routecancel);
		// Unlike the other items, this one opens the confirmation dialog on ACTION_DOWN.
		// Confirming runs updateRouteCancel(true), which also dismisses this popup; cancelling
		// only closes the dialog.
		m_popupRouteCancel.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (!NativeNavi.nativeIsRoute())
				{
					if (m_PopupWindow != null && m_PopupWindow.isShowing())
					{
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round_down);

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
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round);
				}

				return true;
			}
		});

		// 경로 시뮬레이션
		m_popRouteSimul = (LinearLayout) v.findViewById(R.id.poplayout_routesimul);
		// Toggles simulation. A running simulation is stopped and real guidance restarts;
		// otherwise simulation starts at speed 120. Both paths recenter on the vehicle.
		m_popRouteSimul.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (!NativeNavi.nativeIsRoute())
				{
					if (m_PopupWindow != null && m_PopupWindow.isShowing())
					{
						m_PopupWindow.dismiss();
						return false;
					}
				}

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_popRouteSimul.setBackgroundResource(R.drawable.popup_round_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_popRouteSimul.setBackgroundResource(R.drawable.popup_round);

					if (NativeNavi.nativeIsRoute()) {
						if (m_gApp.IsSimulateMode() == true) {
							m_gApp.setSimulateMode(false);
							NativeNavi.nativeStopSimulation();

							NativeNavi.nativeStartRouteGuidance();

							((FMBaseActivity) getActivity())
									.mapMoveCurrnetPostion();

						} else {
							m_gApp.setSimulateMode(true);
							NativeNavi.nativeSetSimulationSpeed(120);
							NativeNavi.nativeStartSimulation();

							((FMBaseActivity) getActivity())
									.mapMoveCurrnetPostion();
						}
					}

					if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
						m_PopupWindow.dismiss();
					}
				}

				return true;
			}
		});
		
		// Uses the same window setup as the simulation popup.
		m_PopupWindow.setTouchable(true);
		m_PopupWindow.setFocusable(true);
		m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				""));
		m_PopupWindow.setOutsideTouchable(true);
		m_PopupWindow.setAnimationStyle(R.anim.popup_in);
		m_PopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

		m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			public void onDismiss()
			{
				if(m_PopupWindow != null && m_PopupWindow.isShowing())
					m_PopupWindow.dismiss();
			}
		});
	}

	/**
	 * Cleared by showTbtLayout(false). While it is false, enableTBT ignores every request to show
	 * or hide the turn panels.
	 */
	private boolean m_bShowTbtLayout = true;

	/**
	 * Hides the turn panels of the layout for the current service type. showTbtLayout(true) only
	 * clears the block; the panels come back through the next enableTBT call.
	 */
	@Override
	public void showTbtLayout(boolean bShow) {
		m_bShowTbtLayout = bShow;

		if (bShow == false) {
			if(m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1)
			{
				linearLayout_Onemap.setVisibility(View.INVISIBLE);
				linearLayout_OnemapNextTbt.setVisibility(View.INVISIBLE);
				linearLayout_GoalTbt.setVisibility(View.INVISIBLE);

				if (linearLayout_OnemapNextTbt.isShown()) {
					animateSubupdownOut(linearLayout_OnemapNextTbt, false);
				}
				if (linearLayout_GoalTbt.isShown()) {
					animateSubupdownOut(linearLayout_GoalTbt, false);
				}
			}
			else
			{
				m_layoutAndo.setVisibility(View.INVISIBLE);

				m_layoutNextTbt.setVisibility(View.INVISIBLE);

				if (m_layoutNextTbt != null) {
					if (m_layoutNextTbt.isShown()) {
						animateSubupdownOut(m_layoutNextTbt, false);
					}
				}
			}
		}
	}

	/**
	 * Stores the UI mode, which other methods also read: in mode 1 the SDI overlay, the
	 * current-position row and GPS status changes are all suppressed. When the point list has two
	 * or more entries, the last entry's name becomes the goal text.
	 */
	@Override
	public void setUIMode(int nUIMode) {
		
		this.m_nUIMode = nUIMode;

		if(m_gApp.getM_PosList() != null && m_gApp.getM_PosList().size() >= 2)
		{
			textView_Goal.setText(m_gApp.getM_PosList().get(m_gApp.getM_PosList().size() - 1).name);
		}

		// Modes 0, 2, 3 and 4 show the aerial and compass controls, while mode 1 hides them along
		// with the speed and GPS views. Every listed mode hides the current-position row; other
		// values change nothing.
		switch (this.m_nUIMode) {
			case 0:

				m_AerialLayout.setVisibility(View.VISIBLE);
				m_CommpassLayout.setVisibility(View.VISIBLE);
				
				m_layoutCurPos.setVisibility(View.INVISIBLE);
				break;
			case 1:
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
				m_CommpassLayout.setVisibility(View.VISIBLE);
				
				m_layoutCurPos.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * GPS app modes 1 and 2 hide the SDI overlay and stop the idle timer from recentering the map.
	 */
	private int m_nGpsAppMode = 0;

	@Override
	public void setGpsAppMode(int nGpsAppMode) {
		this.m_nGpsAppMode = nGpsAppMode;
	}

    /**
     * A parity flag shared by mUpdateDirNTurnName and animateUpDownIn: true shows the direction
     * name and false the turn name, and each of them flips it.
     */
    private boolean m_bToggleDirNTurn 				= false;
    private int m_nToggleDirNTurn 					= 0;
    private int m_nTotalToggleCnt 					= 0;

    /**
     * Ends guidance: cancels the native route, leaves simulation, slides the turn panels out,
     * clears both point lists, shows the cancel or arrival toast, stops the name toggle and
     * recenters. When the user cancelled after more than 1000 m of real driving with a trip
     * session open, it also closes the session and writes the trip summary back into the trip
     * file.
     */
    @Override
    public void updateRouteCancel(boolean bUserCancel){

        //위치검색결과 목적지 표시줄 리셋
        if(ll_roadName.getVisibility()==View.VISIBLE) {
            ll_roadName.setVisibility(View.INVISIBLE);
            tv_roadName.setText("");
        }

        ANaviApplication.m_bSelectStartRG = false;

        // The native route is cancelled before any view work, so later nativeIsRoute checks
        // already see no route.
        NativeNavi.nativeCancelRoute();
        m_gApp.setSimulateMode(false);

        updateLayoutRouteStatus();

        // Standard layout: if only the main panel is shown, it slides out directly. If the
        // next-turn panel is also shown, that panel slides out first and its end callback slides
        // the main panel out. Otherwise nothing is shown and the ready flag is reset.
        if(m_gApp.getRoutePathInfo().m_nServiceType != 34 && m_gApp.getRoutePathInfo().m_nServiceType != 26 && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
            m_DirectionTxt.setText("");

            if(m_layoutAndo != null) {
                if(m_layoutAndo.isShown() && m_layoutNextTbt.isShown() == false) {
                    animateMainTbtLayoutDisable(m_layoutAndo);
                }
                else if(m_layoutAndo.isShown() && m_layoutNextTbt.isShown()) {
                    animateSubupdownOut(m_layoutNextTbt, true);
                }
                else {
                    m_bMainTbtLayoutFinishedAnimation = false;
                }
            }
        }else {
            // One-map layout: the same chaining applies, with either the next-turn row or the goal
            // row going first.
            textView_Location.setText("");

            if(linearLayout_Onemap != null) {
                if(linearLayout_Onemap.isShown() && linearLayout_OnemapNextTbt.isShown() == false && linearLayout_GoalTbt.isShown() == false) {
                    animateMainTbtLayoutDisable(linearLayout_Onemap);
                }
                else if(linearLayout_Onemap.isShown() && linearLayout_OnemapNextTbt.isShown()) {
                    animateSubupdownOut(linearLayout_OnemapNextTbt, true);
                }
                else if(linearLayout_Onemap.isShown() && linearLayout_GoalTbt.isShown()) {
                    animateSubupdownOut(linearLayout_GoalTbt, true);
                }
                else {
                    m_bMainTbtLayoutFinishedAnimation = false;
                }
            }

        }

        if(m_gApp.getRoutePathInfo().m_nServiceType != 34 && m_gApp.getRoutePathInfo().m_nServiceType != 26 && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
            if(m_layoutNextTbt != null && m_layoutNextTbt.isShown())
                animateSubupdownOut(m_layoutNextTbt, false);
        }else {
            //위치검색
            if(linearLayout_OnemapNextTbt.isShown()) {
                animateSubupdownOut(linearLayout_OnemapNextTbt, false);
            }
            if(linearLayout_GoalTbt.isShown()) {
                animateSubupdownOut(linearLayout_GoalTbt, false);
            }
        }

        //lane off
        if(laneView != null)
            laneView.setVisibility(View.INVISIBLE);

        //Init pos list
        m_gApp.getM_PosList().clear();
        m_gApp.getM_PosListTemp().clear();

        // Toast choice: a user cancel shows the cancel toast only for types 34, 26 and 1, and a
        // non-user call shows the arrival toast. Type 25 gets no toast in either case.
        if(bUserCancel && m_gApp.getRoutePathInfo().m_nServiceType != 25) {
            if(m_gApp.getRoutePathInfo().m_nServiceType == 34
                    || m_gApp.getRoutePathInfo().m_nServiceType == 26
                    || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_routecancel_status));
            }
        }
        else {
            if(m_gApp.getRoutePathInfo().m_nServiceType != 25)
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_arrived_destination));
        }

        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        m_bMainTbtLayoutFinishedAnimation = false;
        m_gApp.ArriveGoal(getActivity());

        // Recenters horizontally on the vehicle now that guidance is over.
        ANaviApplication.m_fScreenX = 0.50f;
        ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();

        // The trip summary is saved only when all of these hold: the user cancelled, the progress
        // flag from updateDistProgress is set, a trip handle is open, and the service type is not
        // 8, 12, 9, 22, 34 or 26.
        if(bUserCancel && m_gApp.m_bSaveTripInfoProgress && m_gApp.m_TripHandle != -1) {
            if (m_gApp.getRoutePathInfo().m_nServiceType != 8 &&
                    m_gApp.getRoutePathInfo().m_nServiceType != 12 &&
                    m_gApp.getRoutePathInfo().m_nServiceType != 9 &&
                    m_gApp.getRoutePathInfo().m_nServiceType != 22 &&
                    m_gApp.getRoutePathInfo().m_nServiceType != 34 &&
                    m_gApp.getRoutePathInfo().m_nServiceType != 26) {

                // Ends and closes the trip session, marks the handle closed with -1, and saves the
                // trip before reading its data back.
                NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
                NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);

                //Save
                m_gApp.m_TripHandle = -1;
                m_gApp.saveTrip();

                tripUserData m_tripUserData = new tripUserData();

                // The native call fills strbuff with the trip's JSON user data and gpsdist[0] with
                // the GPS-measured distance.
                StringBuffer strbuff = new StringBuffer("");
                int[] gpsdist = new int[1];
                NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName(), strbuff, gpsdist);

                //open
                Gson gson = new Gson();
                String strTripJson = strbuff.toString().trim();
                // Lenient parsing accepts loosely formed JSON; the null check below covers input
                // that yields no object.
                JsonReader reader = new JsonReader(new StringReader(strTripJson));
                reader.setLenient(true);
                m_tripUserData = (tripUserData) gson.fromJson(reader, tripUserData.class);

                int nTimeSecond = 0;

                if(m_tripUserData != null){
                    // The real trip time is now minus the stored start time, in whole seconds,
                    // truncated: a difference of 1,805,400 ms gives 1805 s.
                    long diffTime = System.currentTimeMillis() - m_tripUserData.getM_lStartTime();
                    nTimeSecond = (int) TimeUnit.MILLISECONDS.toSeconds(diffTime);

                    //second
                    m_tripUserData.setM_nRealTotalDist(gpsdist[0]);
                    m_tripUserData.setM_nRealTotalTime(nTimeSecond);
                    m_tripUserData.setM_lGoalTime(System.currentTimeMillis());

                    m_tripUserData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
                    m_tripUserData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
                    m_tripUserData.setM_fDestLonX(AMapPositionManager.getDestLongX());
                    m_tripUserData.setM_fDestLatY(AMapPositionManager.getDestLatY());

                    //date
                    DateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");

                    Date nowDate = new Date();
                    String tempDate = sdFormat.format(nowDate);

                    m_tripUserData.setM_strDate(tempDate);

                    Calendar now = Calendar.getInstance();
                    // The goal time uses a 12-hour clock with an English locale, and the marker is
                    // then lowercased, so 02:05 PM becomes 02:05 pm.
                    DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));   //change PM => pm

                    String strTemp = outputFormat.format(now.getTime());
                    m_tripUserData.setM_strGoalTime(strTemp.replace("AM", "am").replace("PM", "pm"));

                    //init
                    int[] selectRouteLineColor = new int[2];
                    int[] nonSelectRouteLineColor = new int[2];

                    selectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
                    selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

                    nonSelectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
                    nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

                    NativeNavi.nativeMapSetTriplineColor(selectRouteLineColor, nonSelectRouteLineColor);

                    // Serializes the updated record and writes it through a fresh session opened
                    // on the same trip file, which is closed right after.
                    String jsonUsers = gson.toJson(m_tripUserData);

                    long lSaveHandle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
                    NativeNavi.nativeSaveTripSessionUserData(lSaveHandle, jsonUsers);
                    NativeNavi.nativeCloseTripSession(lSaveHandle);
                }
            }
        }
        m_gApp.m_nCurrentSpeed = 0;

        // Closes any open menu popup, including one that started this cancel.
        if(m_PopupWindow!= null) {
            if(m_PopupWindow.isShowing())
                m_PopupWindow.dismiss();
        }

        m_gApp.setMainMapOption(false, false, false, false);
    }

    /**
     * Highlights the item matching nSpeed and clears the other two; any other speed leaves all
     * three backgrounds unchanged.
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
     * Every 5 s flips the toggle flag and, in the standard layout, shows the direction name on one
     * run and the turn name on the next. It reposts itself at the end, so it keeps running until a
     * handler clear stops it.
     */
    private final Runnable mUpdateDirNTurnName = new Runnable() {
        @Override
        public void run() {
            m_bToggleDirNTurn = !m_bToggleDirNTurn;

            if(m_gApp.getRoutePathInfo().m_nServiceType != 34 && m_gApp.getRoutePathInfo().m_nServiceType != 26 && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
                //기존 TBT Normal
                if(m_DirectionTxt != null) {
                    if(m_bToggleDirNTurn) {
                        m_DirectionTxt.setText(m_strDirName);
                    }
                    else {
                        m_DirectionTxt.setText(m_strTurnName);
                    }
                }
            }
            else {
                if(textView_Location != null) {
                    if(m_bToggleDirNTurn){
                    }else{
                    }
                }
            }

            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
            m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);
        }
    };

    /**
     * The idle timer body. Without a valid GPS fix or an active route it only reschedules itself.
     * Otherwise, if the map was moved away and neither UI mode 1 nor GPS app mode 1 or 2 applies,
     * it recenters on the vehicle; it then stays idle until the next touch restarts it.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {
            if(AMapPositionManager.isVaildGPS() == false || FMInterface.GetInstance().nativeIsRoute() == false) {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                return;
            }

            if(m_bMapMoveMode && m_nUIMode != 1 && m_nGpsAppMode != 1 && m_nGpsAppMode != 2) {
                ANaviApplication.m_fScreenX = 0.50f;
                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
            }

            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        }
    };

    private String[] m_STRINGS = {"Category", "\uacbd\ub85c \uc815\ubcf4", "\ubaa8\uc758 \uc2dc\uc791",
            "\uacbd\ub85c \ucde8\uc18c"};

    private boolean bFinish = false;

    private final Runnable updateBottomToggleInfo = new Runnable()
    {
        @Override
        public void run()
        {
            if (NativeNavi.nativeIsRoute() == true)
            {
                m_bViewAddress = !m_bViewAddress;

                long timemlli;

                if ( m_bViewAddress == true){
                    timemlli = 5000;
                } else {
                    timemlli = 10000;
                }
            }
            else
            {
                m_bViewAddress = true;
                long timemlli = 5000;
            }
        }
    };

    private void updateLayoutRouteStatus(){

    }

    /**
     * Slides the zoom controls in, making them visible at the start of the animation, or out,
     * making them invisible at its end. reset and clearAnimation let a new slide replace one that
     * is already running.
     */
    private void Animation_ZoomInOut(boolean bRightIn)
    {
        Animation ani;
        if (bRightIn == true)
        {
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
        }
        else
        {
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
        ani.reset();
        m_layoutZoomInOut.clearAnimation();
        m_layoutZoomInOut.startAnimation(ani);
    }

    private void Animation_BoomBtn(boolean bFadeIn)
    {

    }

    /**
     * Plays the same slide on whichever text shows the direction: the one-map location text for
     * types 34, 26 and 1, and the direction text otherwise. The service type read here is the
     * static field on PathPointInfo, the same one read through getRoutePathInfo elsewhere.
     */
    private void Animation_DirectName(boolean bLeftIn)
    {
        Animation ani;
        if (bLeftIn == true)
        {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    ANaviApplication.getRoutePathInfo();
                    if(PathPointInfo.m_nServiceType == 34 || PathPointInfo.m_nServiceType == 26 || PathPointInfo.m_nServiceType == 1){
                        textView_Location.setVisibility(View.VISIBLE);
                    } else {
                        m_DirectionTxt.setVisibility(View.VISIBLE);
                    }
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
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ANaviApplication.getRoutePathInfo();
                    if(PathPointInfo.m_nServiceType == 34 || PathPointInfo.m_nServiceType == 26 || PathPointInfo.m_nServiceType == 1){
                        textView_Location.setVisibility(View.INVISIBLE);
                    } else {
                        m_DirectionTxt.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        ani.reset();
        ANaviApplication.getRoutePathInfo();
        if(PathPointInfo.m_nServiceType == 34 || PathPointInfo.m_nServiceType == 26 || PathPointInfo.m_nServiceType == 1){
            textView_Location.clearAnimation();
            textView_Location.startAnimation(ani);
        } else {
            m_DirectionTxt.clearAnimation();
            m_DirectionTxt.startAnimation(ani);
        }
    }

    private boolean initInfoBoomSubMenu()
    {
        return true;
    }

    /**
     * On every resume, delays auto-scale and refreshes the button images for the current
     * simulation state.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((FMBaseActivity)(getActivity())).onAutoScaleDelay(true);
        updateUIStatus();
    }

    /**
     * Both bottom buttons show simulation icons while simulating and their normal images
     * otherwise.
     */
    @Override
    public void updateUIStatus() {

        if (m_gApp.IsSimulateMode() == true) {
            m_BottomMainMenu.setImageResource(R.drawable.btn_icon_close_n);
        }
        else {
            m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
        }

        if (m_gApp.IsSimulateMode() == true) {
            m_SearchBtn.setImageResource(R.drawable.btn_icon_simulation_mode);
        }
        else {
            m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Tears down the receiver, the timers and the address worker. CloseNavi calls getActivity, so
     * it relies on the activity still being attached at this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        CloseNavi();
    }

    /**
     * Acts only on request codes 4 and 1. Result 400 reroutes when a route exists, 402 asks the
     * user to confirm cancelling guidance, 403 toggles simulation, and 404 ends a running
     * simulation; other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 4) || (requestCode == 1))
        {
            switch (resultCode)
            {
                case 400:
                {
                    if (NativeNavi.nativeIsRoute() == true)
                    {
                        ((FMBaseActivity) getActivity()).manualReRouteMenu();
                        // When the menu popup is open it is closed without a toast; the reroute
                        // toast appears only when no popup was open.
                        if ((m_PopupWindow != null) && (m_PopupWindow.isShowing()))
                        {
                            m_PopupWindow.dismiss();
                        }
                        else
                        {
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                        }
                    }
                }
                break;

                case 402:
                {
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

                case 403:
                {
                    if (NativeNavi.nativeIsRoute() == true)
                    {
                        if (m_gApp.IsSimulateMode() == true)
                        {
                            m_gApp.setSimulateMode(false);
                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();

                            // Recenters only if the user had moved the map away.
                            if (m_bMapMoveMode == true)
                            {
                                ((FMBaseActivity)(getActivity())).mapMoveCurrnetPostion();
                            }
                        }
                        else
                        {
                            m_gApp.setSimulateMode(true);
                            // Simulation starts at speed 120 here, as it does in the route menu
                            // popup.
                            NativeNavi.nativeSetSimulationSpeed(120);
                            NativeNavi.nativeStartSimulation();

                            if (m_bMapMoveMode == true)
                            {
                                ((FMBaseActivity)(getActivity())).mapMoveCurrnetPostion();
                            }
                        }
                    }
                }
                break;

                case 404:
                {
                    if (m_gApp.IsSimulateMode() == true)
                    {
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();

                        if ((m_PopupWindow != null) && (m_PopupWindow.isShowing()))
                        {
                            m_PopupWindow.dismiss();
                        }
                    }
                }
                break;

                default:
                break;
            }
        }
    }

    /**
     * Makes the main turn panel visible and slides it in over 1 s. At the start the secondary rows
     * are hidden and the ready flag is cleared. At the end, the next-turn row (or, in the one-map
     * layout, the goal row) slides in as bViewNextTbtLayout chooses, and the flag is set.
     */
    private void animateMainTbtLayoutEnable(final View view, final boolean bViewNextTbtLayout) {
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),R.anim.top_in);

        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                m_bMainTbtLayoutFinishedAnimation = false;
                ANaviApplication.getRoutePathInfo();
                if(PathPointInfo.m_nServiceType == 34 || PathPointInfo.m_nServiceType == 26 || PathPointInfo.m_nServiceType == 1){
                    linearLayout_OnemapNextTbt.setVisibility(View.INVISIBLE);
                    linearLayout_GoalTbt.setVisibility(View.INVISIBLE);
                } else {
                    m_layoutNextTbt.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ANaviApplication.getRoutePathInfo();
                if(PathPointInfo.m_nServiceType == 34 || PathPointInfo.m_nServiceType == 26 || PathPointInfo.m_nServiceType == 1){
                    if (bViewNextTbtLayout == true) {
                        animateSubupdownIn(linearLayout_OnemapNextTbt);
                        animateSubupdownOut(linearLayout_GoalTbt, false);
                    } else {
                        animateSubupdownIn(linearLayout_GoalTbt);
                        animateSubupdownOut(linearLayout_OnemapNextTbt, false);
                    }
                } else {
                    if (bViewNextTbtLayout == true) {
                        animateSubupdownIn(m_layoutNextTbt);
                    }
                }
                m_bMainTbtLayoutFinishedAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // setAnimation attaches the animation to the view for its next draw, and start marks it to
        // begin then.
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    /**
     * Hides the view at once and plays the slide-out over it; the ready flag is cleared when the
     * animation ends.
     */
    private void animateMainTbtLayoutDisable(final View view) {
        view.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),R.anim.top_out);

        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                m_bMainTbtLayoutFinishedAnimation = false;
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
     * Slides a secondary row in only while the main panel of the current layout is shown;
     * otherwise it returns and leaves the row unchanged.
     */
    private void animateSubupdownIn(final View view) {

        ANaviApplication.getRoutePathInfo();
        if(PathPointInfo.m_nServiceType == 34 || PathPointInfo.m_nServiceType == 26 || PathPointInfo.m_nServiceType == 1){
            if (linearLayout_Onemap == null || linearLayout_Onemap.isShown() == false) {
                return;
            }
        } else {
            if (m_layoutAndo == null || m_layoutAndo.isShown() == false) {
                return;
            }
        }

        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),R.anim.sub_updown_in);

        animation.setDuration(1000);
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    /**
     * Hides the view at once and plays the slide-out. When bRouteCancel is true, the end callback
     * then slides the main panel out, so the main panel leaves after its secondary row.
     */
    private void animateSubupdownOut(final View view, final boolean bRouteCancel) {
        view.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),R.anim.sub_updown_out);

        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (bRouteCancel == true) {
                    ANaviApplication.getRoutePathInfo();
                    if(PathPointInfo.m_nServiceType == 34 || PathPointInfo.m_nServiceType == 26 || PathPointInfo.m_nServiceType == 1){
                        animateMainTbtLayoutDisable(linearLayout_Onemap);
                    } else {
                        animateMainTbtLayoutDisable(m_layoutAndo);
                    }
                }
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
     * In both fade helpers the visibility changes immediately and the 1 s fade plays over it.
     */
    private void animateFadeIn(final View view) {
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),R.anim.fade_in);
        animation.setDuration(1000);
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    private void animateFadeOut(final View view){
        view.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),R.anim.fade_out);
        animation.setDuration(1000);
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    /***
     * 위아래 애니메이션으로 뷰를 표시하고 방향명/회전명을 번갈아 표시한다.
     * @param view 애니메이션 할 뷰
     */
    private void animateUpDownIn(View view) {
        // Plays over 300 ms. The toggle flips when the animation starts, so each call alternates
        // between direction and turn name and also shifts the phase of the 5 s toggle.
        view.setVisibility(View.VISIBLE);
        // Animation을 불러온다.
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_down_in);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                m_bToggleDirNTurn = !m_bToggleDirNTurn;

                if(m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1){
                    if(m_bToggleDirNTurn) {
                        textView_Location.setText(m_strDirName);
                    }else{
                        textView_Location.setText(m_strTurnName);
                    }
                    return;
                }
                if(m_bToggleDirNTurn) {
                    m_DirectionTxt.setText(m_strDirName);
                }else{
                    m_DirectionTxt.setText(m_strTurnName);
                }
            }
            @Override
            public void onAnimationEnd(Animation animation) {  }
            @Override
            public void onAnimationRepeat(Animation animation) {  }
        });
        view.setAnimation(animation);
        view.animate();
        // Animation 실행
        animation.start();
    }

    /***
     * 위아래 애니메이션으로 뷰를 숨긴다.
     * @param view 애니메이션 할 뷰
     */
    private void animateUpDownOut(View view) {
        // Hides the view at once; the 1 s slide then plays over the hidden view.
        view.setVisibility(View.INVISIBLE);
        // Animation을 불러온다.
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_down_out);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {  }
            @Override
            public void onAnimationRepeat(Animation animation) {  }
        });
        view.setAnimation(animation);
        view.animate();
        // Animation 실행
        animation.start();
    }

    /**
     * Re-applies the button state and, unless a POI is being viewed, moves the vehicle anchor and
     * the scale bar for the new orientation. While a route is active the anchor is 0.5 in portrait
     * and 0.725 in landscape. The landscape scale position here differs from the one set in
     * onCreateView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
        updateUIStatus();

        if( m_gApp.m_bViewPoiPosition ) return;

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if(NativeNavi.nativeIsRoute()) {
                    m_gApp.m_fScreenX = 0.5F;
                }
                m_bPortrait=true;
                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();

                NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 0.025F, 0.1F);
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                if(NativeNavi.nativeIsRoute()) {
                    m_gApp.m_fScreenX = 0.725F;
                }
                m_bPortrait=false;

                NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 0.55f, 0.175F);
                break;
            default:
                break;
        }
    }

    /**
     * [UI] 백키 이벤트
     *
     */
    @Override
    public void doBack() {
        // In simulation mode, back stops the simulation and opens the plain route summary. With a
        // real route it cancels guidance as a user cancel; otherwise back does nothing here.
        if(m_gApp.IsSimulateMode()) {
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStopSimulation();
            ANaviApplication.m_bNewRouteSummary=false;

            Intent intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryActivity.class);
            startActivityForResult(intentSearchkeyword,5);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }else if(NativeNavi.nativeIsRoute()) {
            updateRouteCancel(true);
        }
    }


    /**
     * Shows the main panel when asked to and when it is not already shown. Hiding slides the
     * secondary rows out with bRouteCancel true, so the main panel follows them out.
     */
    @Override
    public void enableTBT( boolean bEnable, boolean bViewNextTbt) {
        if(!m_bShowTbtLayout) return;

        if(m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
            if(bEnable && !linearLayout_Onemap.isShown()) {
                animateMainTbtLayoutEnable(linearLayout_Onemap, bViewNextTbt);
            }
            else if(!bEnable && linearLayout_Onemap.isShown()) {
                animateSubupdownOut(linearLayout_OnemapNextTbt, true);
                animateSubupdownOut(linearLayout_GoalTbt, true);
            }
        }
        else {
            if (bEnable && !m_layoutAndo.isShown()) {
                animateMainTbtLayoutEnable(m_layoutAndo, bViewNextTbt);
            } else if (!bEnable && m_layoutAndo.isShown()) {
                animateSubupdownOut(m_layoutNextTbt, true);
            }
        }
    }

    /***
     * 지도가 움직이고 있다면 지도이동모드를 활성화 한다.
     * @param bIsMapMoveMode 모드활성화 여부
     */
    @Override
    public void enableMapMoveMode(final boolean bIsMapMoveMode, int nMapStatus) {
        m_bMapMoveMode = bIsMapMoveMode;
        m_nMapStatus = nMapStatus;

        // 화면을 스크롤할 때는 현재 좌표로 이동 버튼과 화면 줌 버튼을 활성화 한다.
        if(m_CurPos==null) return;

        // The new thread only posts to the UI thread, so every view change below runs there.
        Thread t= new Thread(new Runnable() {
            @Override
            public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When the map has moved, clears the address and restarts the idle timer.
                    // Outside UI modes 1 and 4 it also shows the current-position row and, unless
                    // two-touch mode is on, animates the horizontal anchor back to 0.5 with a
                    // decelerating move.
                    if (bIsMapMoveMode) {
                        m_AddressTxt.setText("");

                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5*1000);

                        if (m_nUIMode == 1 ||  m_nUIMode == 4) {
                            m_layoutCurPos.setVisibility(View.INVISIBLE);
                        } else {
                            m_layoutCurPos.setVisibility(View.VISIBLE);
                            if (!m_gApp.m_bTwoTouchMode) {
                                if (getActivity() == null) return;
                                m_gApp.m_fScreenX = 0.5F;
                                viewModeAni.setCenter(m_gApp.m_fScreenX, 0.5F, MapAnimation.MAP_ANI_TYPE_DCCEL);
                                mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, viewModeAni);
                            }
                        }
                    } else {
                        // When the map has returned, hides the row and recenters on the vehicle
                        // outside UI modes 1 and 4.
                        if(m_CurPos==null) return;
                        if (m_nUIMode == 1  || m_nUIMode == 4) {
                            return;
                        }
                        else
                        {
                            m_layoutCurPos.setVisibility(View.INVISIBLE); //이동지도안보이게
                            m_gApp.m_fScreenX = 0.5F;
                            ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                        }
                    }
                }
            });
            }
        });
        t.start();
    }

    /**
     * Closing the EV popup restarts the 5 s idle timer.
     */
    @Override
    public void closeEvPopup()
    {
        m_gApp.showEvPopup(false);
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5*1000);
    }

    public boolean isShowBoomMenu() {
        return false;
    }

    /**
     * Needs both the voice node and the waypoint. The link text has its HTML tags removed and goes
     * through the cross-name split.
     */
    @Override
    public void updateStringLink(SERVICE_LINK svcLink, int nServiceLinkRemainderDist)
    {
        if(svcLink!=null && svcLink.voiceNode!=null) {
            if(svcLink.wpGP!=null && svcLink.voiceNode!=null) {
                updateCurTbtCrossName( m_gApp.RemoveHTMLTag(svcLink.slinkInfo.szStringText) );
            }
        }
    }

    /**
     * One-map layout: a non-empty string goes straight to the location text without being split,
     * and an empty one leaves that text unchanged. Other layouts split the string through
     * updateCurTbtCrossName.
     */
    @Override
    public void updateRoadTurnString(String strRoadTurn) {
        if(m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1){
            if(!TextUtils.isEmpty(strRoadTurn)){
                textView_Location.setText(strRoadTurn);
                if(m_nUIMode == 1 ||  m_nGpsAppMode == 2 || m_nGpsAppMode == 1) {
                    return;
                }
            }
            return;
        }
        updateCurTbtCrossName(strRoadTurn);
    }

    /**
     * Map mode 1 shows the fixed north image on a plain background. Mode 0 uses the bird-view
     * background with an angle image, and any other mode uses the plain background with the
     * rotating compass image. Angles below 0 or at 365 and above keep the previous image.
     */
    @Override
    public void updateCompass(int nAngle) {
        if(m_gApp==null) return;

        if( m_gApp.m_nCurMapMode==1) {
            if (m_CommpassLayout != null)
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);

            if (m_MapModeBtn != null)
                m_MapModeBtn.setBackgroundResource(R.drawable.compass_north);

        }
        else if(m_gApp.m_nCurMapMode==0) {
            if (m_CommpassLayout != null)
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_b_navy);

            if(nAngle>=365 || nAngle<0 ) return;

            if(m_MapModeBtn!=null)
                m_MapModeBtn.setBackgroundResource(AMapResouceManager.getBirdViewCompassImageRes(nAngle));

        }
        else {
            if (m_CommpassLayout != null)
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);

            if(nAngle>=365 || nAngle<0 ) return;

            if(m_MapModeBtn!=null)
                m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nAngle));
        }
    }

    /*
     * Landscape guidance view: next-turn icon and the distance text, in kilometres/metres
     * or miles/feet depending on the distance unit setting.
     */

    private void updateDistManual(int nDist, int nCurTurnDist) {

        // Formats the next-turn distance in metric units only. Unless the remaining distance is
        // fixed, the current turn distance is added first. 1234 m shows 1.2 km and 123,456 m shows
        // 123 km; below 1000 m the value is cut to tens, so 987 m shows 980 m, and negative values
        // show 0 m.
        if(!ANaviApplication.getAppSettingInfo().m_bFixRemainDist)
            nDist += nCurTurnDist;

        if(nDist >= 1000) {
            float fDist = nDist / 1000.0f;
            if(fDist >= 100) {
                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                        || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                        || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                    textView_turn_distnext.setText(String.format("%d %s", (int) (nDist / 1000.0f), getResources().getString(R.string.km)));
                else
                    m_SecondTbtDist.setText(String.format("%d %s", (int) (nDist / 1000.0f), getResources().getString(R.string.km)));
            }else if(fDist >= 10) {
                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                        || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                        || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                    textView_turn_distnext.setText(String.format("%.1f %s", nDist / 1000.0f, getResources().getString(R.string.km)));
                else
                    m_SecondTbtDist.setText(String.format("%.1f %s", nDist / 1000.0f, getResources().getString(R.string.km)));
            }else {
                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                        || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                        || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                    textView_turn_distnext.setText(String.format("%.1f %s", nDist / 1000.0f, getResources().getString(R.string.km)));
                else
                    m_SecondTbtDist.setText(String.format("%.1f %s", nDist / 1000.0f, getResources().getString(R.string.km)));
            }
        }else {
            if (nDist <= 0)
                nDist = 0;

            if(nDist >= 10) {
                nDist = nDist - nDist % 10;
                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                        || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                        || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                    textView_turn_distnext.setText(String.format("%d %s", nDist, getResources().getString(R.string.m)));
                else
                    m_SecondTbtDist.setText(String.format("%d %s", nDist, getResources().getString(R.string.m)));
            }else {
                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                        || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                        || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                    textView_turn_distnext.setText(String.format("%d %s", nDist, getResources().getString(R.string.m)));
                else
                    m_SecondTbtDist.setText(String.format("%d %s", nDist, getResources().getString(R.string.m)));
            }
        }
    }
    /**
     * Records the current service link index. bDefaultSet resets it to -1 first, so any following
     * index other than -1 counts as new. On a change, a short-lived thread sends an empty message
     * to the main-looper handler.
     */
    @Override
    public void updateServiceLinkIdx(int curIdx, boolean bDefaultSet) {
        if(bDefaultSet) {
            m_nCurIdx = -1;
        }
        if(m_nCurIdx != curIdx) {
            m_nCurIdx = curIdx;
            new Thread() {
                @Override
                public void run() {
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                }
            }.start();
        }
    }
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * 更新下一转向图标和距离
     */
    @Override
    public void updateNextTbt(int nTbtType, int nDist, int nCurTurnDist) {

        // Stores the distances as passed in, then picks the next-turn icon for the current layout.
        // Unless the remaining distance is fixed, the turn distance is added before formatting, so
        // 800 m plus 500 m shows 1.3 km.
        m_nDistTemp = nDist;
        m_nCurTurnDistTemp = nCurTurnDist;

        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
            imageView_tbt_andonext.setImageResource(AMapResouceManager.getNextTbtImageRes_Onemap(nTbtType));
        else
            m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageRes(nTbtType));

        if(!(ANaviApplication.getAppSettingInfo().m_bFixRemainDist))
            nDist += nCurTurnDist;

        if(ANaviApplication.getAppSettingInfo().m_nDistUnit == 0) { //km
            if(nDist >= 1000) {
                float fDist = nDist / 1000.0f;
                if(fDist >= 100) {
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                        textView_turn_distnext.setText(String.format("%d %s ", (int) (nDist / 1000.0f), getResources().getString(R.string.km)));
                    else
                        m_SecondTbtDist.setText(String.format("%d %s ", (int) (nDist / 1000.0f), getResources().getString(R.string.km)));
                }
                else if(fDist >= 10) {
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                        textView_turn_distnext.setText(String.format("%.1f %s ", nDist / 1000.0f, getResources().getString(R.string.km)));
                    else
                        m_SecondTbtDist.setText(String.format("%.1f %s ", nDist / 1000.0f, getResources().getString(R.string.km)));
                }
                else {
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                        textView_turn_distnext.setText(String.format("%.1f %s ", nDist / 1000.0f, getResources().getString(R.string.km)));
                    else
                        m_SecondTbtDist.setText(String.format("%.1f %s ", nDist / 1000.0f, getResources().getString(R.string.km)));
                }
            }
            else {
                if(nDist <= 0)
                    nDist = 0;

                if(nDist >= 10) {
                    nDist = nDist - nDist % 10;
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                        textView_turn_distnext.setText(String.format("%d %s ", nDist, getResources().getString(R.string.m)));
                    else
                        m_SecondTbtDist.setText(String.format("%d %s ", nDist, getResources().getString(R.string.m)));
                }
                else {
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                        textView_turn_distnext.setText(String.format("%d %s ", nDist, getResources().getString(R.string.m)));
                    else
                        m_SecondTbtDist.setText(String.format("%d %s ", nDist, getResources().getString(R.string.m)));
                }
            }
        }
        else { //mi
            // Imperial units from 300 m up show miles, computed as km × 0.6214: two decimals below
            // 10 km, so 1500 m shows 0.93 mi, one decimal from 10 km, and whole miles from 100 km.
            if(nDist >= 300) { // 300m => 0.3km, 300m 3.28084feet=>0.18mi
                float fDist = nDist / 1000.0f;
                if(fDist >= 100) {
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                        textView_turn_distnext.setText(String.format("%d mi ", (int)(fDist * 0.6214f)));
                    else
                        m_SecondTbtDist.setText(String.format("%d mi ", (int)(fDist * 0.6214f)));
                }
                else if(fDist >= 10) {
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                        textView_turn_distnext.setText(String.format("%.1f mi ", fDist * 0.6214f));
                    else
                        m_SecondTbtDist.setText(String.format("%.1f mi ", fDist * 0.6214f));
                }
                else {
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                        textView_turn_distnext.setText(String.format("%.2f mi ", fDist * 0.6214f));
                    else
                        m_SecondTbtDist.setText(String.format("%.2f mi ", fDist * 0.6214f));
                }
            }
            else { //无条件转换feet(300m 0.18mi)
                if(nDist <= 0)
                    nDist = 0;

                // Under 300 m the value is cut to tens of metres and shown in feet, so 257 m
                // becomes 250 m and then 820 ft.
                if(nDist >= 10) {
                    nDist = nDist - nDist % 10;
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                        textView_turn_distnext.setText(String.format("%d ft ", (int)(nDist * 3.28084f)));
                    else
                        m_SecondTbtDist.setText(String.format("%d ft ", (int)(nDist * 3.28084f)));
                }
                else {
                    if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                            || ANaviApplication.getRoutePathInfo().m_nServiceType == 1)
                        textView_turn_distnext.setText(String.format("%d ft ", (int)(nDist * 3.28084f)));
                    else
                        m_SecondTbtDist.setText(String.format("%d ft ", (int)(nDist * 3.28084f)));
                }
            }
        }
    }


	

	/**
	 * Sets the current-turn icon and distance for the active layout, and decides from the distance
	 * whether the next-turn row should show. Unlike updateNextTbt, it adds no turn distance.
	 */
	@Override
	public void updateCurTbt(int nType, int nDist) {
		// service types 34, 26 and 1 use the one-map layout, all others the standard TBT layout
		if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
			imageView_Tbt.setImageResource(AMapResouceManager.getCurTbtImageRes_Onemap(nType));
		else
			m_FirstTbtImg.setImageResource(AMapResouceManager.getCurTbtImageRes(nType));
		// Type 50 hides the next-turn rows together with their icon and distance.
		if(nType == 50){
			if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1){
				if(linearLayout_OnemapNextTbt.getVisibility()==View.VISIBLE){
					animateSubupdownOut(linearLayout_OnemapNextTbt, false);
				}
				if(linearLayout_GoalTbt.getVisibility()==View.VISIBLE){
					animateSubupdownOut(linearLayout_GoalTbt, false);
				}
			}
			else{
				if(m_layoutNextTbt.getVisibility()==View.VISIBLE){
					animateSubupdownOut(m_layoutNextTbt, false);
					m_layoutNextTbt.setVisibility(View.INVISIBLE);
						
				}
			}
			if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1){
				imageView_tbt_andonext.setVisibility(View.INVISIBLE);
				textView_turn_distnext.setVisibility(View.INVISIBLE);
			}
			else{
				m_SecondTbtImg.setVisibility(View.INVISIBLE);
				m_SecondTbtDist.setVisibility(View.INVISIBLE);
			}
			
		} else {
			if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
			{
				// One-map layout: under 2100 m, once the main panel has finished entering, the
				// next-turn row slides in and the goal row slides out; over 2100 m the reverse
				// happens. At exactly 2100 m neither changes.
				if(nDist<2100 && linearLayout_Onemap.isShown() && m_bMainTbtLayoutFinishedAnimation) {
					if(linearLayout_OnemapNextTbt.getVisibility()==View.INVISIBLE || linearLayout_OnemapNextTbt.getVisibility()==View.GONE){
						animateSubupdownIn(linearLayout_OnemapNextTbt);
					}
					if(linearLayout_GoalTbt.getVisibility()==View.VISIBLE){
						animateSubupdownOut(linearLayout_GoalTbt, false);
					}
				}
                else if(nDist > 2100) {
                	if(linearLayout_OnemapNextTbt.getVisibility()==View.VISIBLE){
						animateSubupdownOut(linearLayout_OnemapNextTbt, false);
					}if(linearLayout_GoalTbt.getVisibility()!=View.VISIBLE){
						animateSubupdownIn(linearLayout_GoalTbt);
					}
				}
			}
			else
			{
				// Standard layout: the next-turn row enters under 2100 m once the main panel is
				// ready, and leaves over 2100 m.
				if( m_layoutNextTbt.getVisibility() == View.INVISIBLE && nDist < 2100 && m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation ){
					animateSubupdownIn(m_layoutNextTbt);
					m_layoutNextTbt.setVisibility(View.VISIBLE);
				}
				if( m_layoutNextTbt.getVisibility() == View.VISIBLE && nDist > 2100 ){
					animateSubupdownOut(m_layoutNextTbt, false);
					m_layoutNextTbt.setVisibility(View.INVISIBLE);
				}
			}
			if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1){
			imageView_tbt_andonext.setVisibility(View.VISIBLE);
			textView_turn_distnext.setVisibility(View.VISIBLE);
			}
			else{
				m_SecondTbtImg.setVisibility(View.VISIBLE);
				m_SecondTbtDist.setVisibility(View.VISIBLE);
			}
		}
		// In metric, 123,456 m shows 123 km, 12,345 m shows 12.3 km and 987 m shows 980 m. In
		// imperial from 300 m up, 5000 m shows 3.11 mi; below 300 m the value is cut to tens and
		// shown in feet.
		if(m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
			if(nDist >= 1000) {
				float station_distance_with_km = nDist/1000.0f;
				if(station_distance_with_km>=100){
					if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
					 textView_Dist.setText(String.format("%d %s", (int)(station_distance_with_km), getResources().getString(R.string.km)) );
					else
					 m_FirstTbtDist.setText(String.format("%d %s", (int)(station_distance_with_km), getResources().getString(R.string.km)) );
				}
				else if(station_distance_with_km >= 10) {
					if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
					 textView_Dist.setText(String.format("%.1f %s", nDist/1000.0f, getResources().getString(R.string.km)));
					else
					 m_FirstTbtDist.setText(String.format("%.1f %s", nDist/1000.0f, getResources().getString(R.string.km)));
				} else {
					if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
					 textView_Dist.setText(String.format("%.1f %s", nDist/1000.0f, getResources().getString(R.string.km)));
					else
					 m_FirstTbtDist.setText(String.format("%.1f %s", nDist/1000.0f, getResources().getString(R.string.km)));
				}
			} else {
				if(nDist <= 0)
					nDist = 0;
				
				if(nDist >= 10) {
					nDist = nDist - nDist % 10;
					if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
					 textView_Dist.setText(String.format("%d %s", nDist, getResources().getString(R.string.m)));
					else
					 m_FirstTbtDist.setText(String.format("%d %s", nDist, getResources().getString(R.string.m)));
				} else {
					if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
					 textView_Dist.setText(String.format("%d %s", nDist, getResources().getString(R.string.m)));
					else
					 m_FirstTbtDist.setText(String.format("%d %s", nDist, getResources().getString(R.string.m)));
				}
			}
		} else {
			if(nDist >= 300) {
				float station_distance_with_km = nDist/1000.0f;
				float fMile = station_distance_with_km * 0.6214f;
				
				if(station_distance_with_km>=100){
					if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
					 textView_Dist.setText(String.format("%d mi", (int)(fMile)));
					else
					 m_FirstTbtDist.setText(String.format("%d mi", (int)(fMile)));
				}
				else if(station_distance_with_km>=10){
					if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
					 textView_Dist.setText(String.format("%.1f mi", fMile));
					else
					 m_FirstTbtDist.setText(String.format("%.1f mi", fMile));
				}
				else{
					if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
					 textView_Dist.setText(String.format("%.2f mi", (fMile)));
					else
					 m_FirstTbtDist.setText(String.format("%.2f mi", (fMile)));
				}
			} else {
				if(nDist <= 0)
					nDist = 0;
				
				if(nDist >= 10) {
					nDist = nDist - nDist % 10;
					if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
					 textView_Dist.setText(String.format("%d ft", (int)(nDist*3.28084f)));
					else
					 m_FirstTbtDist.setText(String.format("%d ft", (int)(nDist*3.28084f)));
				} else {
					if(m_gApp.getRoutePathInfo().m_nServiceType == 34||m_gApp.getRoutePathInfo().m_nServiceType == 26||m_gApp.getRoutePathInfo().m_nServiceType == 1)
					 textView_Dist.setText(String.format("%d ft", (int)(nDist*3.28084f)));
					else
					 m_FirstTbtDist.setText(String.format("%d ft", (int)(nDist*3.28084f)));
				}
			}
		}
	}
	private String m_strFPS = "60";


	/**
	 * Splits on the regex [|], which matches a literal pipe. "A|B" gives direction A and turn B,
	 * "A" gives A for both, and parts after the second are ignored. A string made only of pipes
	 * splits into no parts, so both names are cleared, the raw text is shown and the toggle is
	 * stopped.
	 */
	@Override
	public void updateCurTbtCrossName(String strCrossName) {
		if (strCrossName != null) {
			String strDivision = "[|]";

			boolean bKor = true;
			switch (m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
				case 0:
					bKor = true;
					break;
				case 1:
					bKor = false;
					break;
				default:
					bKor = false;
					break;
			}

			String[] strs = strCrossName.split(strDivision);
			if(strs.length > 0) {
				m_strDirName = "";
				m_strTurnName = "";
				for (int i = 0; i < strs.length; i++) {
					switch (i) {
						case 0:
							m_strDirName = strs[0];
							m_strTurnName = strs[0];
							break;
						case 1:
							m_strTurnName = strs[1];
							break;
					}
				}
				if ((m_gApp.getRoutePathInfo().m_nServiceType != 34) &&
						(m_gApp.getRoutePathInfo().m_nServiceType != 26) &&
						(m_gApp.getRoutePathInfo().m_nServiceType != 1)) {
					if(m_DirectionTxt.getText().length() < 1)// 다음 턴의 명칭이 빈 상태인 경우에 길안내 상태바에 길명칭을 표시
						m_DirectionTxt.setText(strCrossName);
				}
				m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);
			}
			else{
				m_strDirName = "";
				m_strTurnName = "";
				if ((m_gApp.getRoutePathInfo().m_nServiceType != 34 )&&
						(m_gApp.getRoutePathInfo().m_nServiceType != 26) &&
						(m_gApp.getRoutePathInfo().m_nServiceType != 1)) {
					m_DirectionTxt.setText(strCrossName);
				}
				m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
				m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
			}
		}
	}

	@Override
	public void updateFPSText(String strFPS) {
		m_strFPS = strFPS;
	}

	/**
	 * updateSDIService parses this text back as an integer, so it must hold digits only.
	 */
	@Override
	public void updateCurSpeed(String strSpeed) {
		if( strSpeed != null && m_CurSpeed != null ) m_CurSpeed.setText( strSpeed );
	}

	/**
	 * While the map is moved away, the address is blanked instead. Names of one character or less
	 * are ignored, as are updates while the fragment is not visible. For service types other than
	 * 8, 9, 2, 1, 30, 12 and 31, the name also goes to the notification text with a driving
	 * suffix.
	 */
	@Override
	public void updateCurDongName(String strDongName) {
		if( m_bMapMoveMode ) {
			if( m_AddressTxt != null ) m_AddressTxt.setText("");
			return;
		}

		if (strDongName != null && !strDongName.isEmpty() && strDongName.length() > 1) {
			String strNoHTMLTag;
			if (isVisible() == true && m_gApp != null) {
				strNoHTMLTag = m_gApp.RemoveHTMLTag(strDongName);
				if (m_AddressTxt != null) m_AddressTxt.setText(strNoHTMLTag);

				if ((m_gApp.getRoutePathInfo().m_nServiceType != 8) &&
						(m_gApp.getRoutePathInfo().m_nServiceType != 9) &&
						(m_gApp.getRoutePathInfo().m_nServiceType != 2) &&
						(m_gApp.getRoutePathInfo().m_nServiceType != 1) &&
						(m_gApp.getRoutePathInfo().m_nServiceType != 30) &&
						(m_gApp.getRoutePathInfo().m_nServiceType != 12) &&
						(m_gApp.getRoutePathInfo().m_nServiceType != 31))
				{
					if(m_gApp.getNotiHandler() != null) m_gApp.getNotiHandler().FatosNotiTextUpdate(strNoHTMLTag+" 주행 중");
				}
			}
		}
	}

	public String getCurDongName()
	{
		return m_AddressTxt.getText().toString();
	}

	/**
	 * Redraws only the distance; the time argument is not shown here.
	 */
	private void updateTimeNDistManual(int totaldistance, int secondtime) {
		m_ReminDist.setText(updateTotalRemainDist(totaldistance));
	}

	/**
	 * Caches both values so that the ETA tap can redraw without waiting for a new update.
	 */
	@Override
	public void updateTimeNDist(int totaldistance, int secondtime) {
		m_nSecTimeTemp  =secondtime;
		m_nTotalDistTemp = totaldistance;

		m_ReminDist.setText(updateTotalRemainDist(totaldistance));
	}

	/**
	 * A latitude of -180 is outside the valid range, so the first updateDistProgress call cannot
	 * match a real destination and always sets the total.
	 */
	private double m_fCurDestLatY = -180; //-180은 기본값
	private double m_fCurDestLonX = -180; //-180은 기본값

	@Override
	public void updateDistProgress(int remaindistance, int totaldistance) {
		// 목적지가 바뀌면 전체거리를 새로 설정하고, 같은 목적지면 더 긴 거리로만 갱신한다.
		if (m_fCurDestLatY != AMapPositionManager.getDestLatY() ||
				m_fCurDestLonX != AMapPositionManager.getDestLongX())
		{
			m_gApp.m_nTotalRouteDist = totaldistance;

			m_fCurDestLatY = AMapPositionManager.getDestLatY();
			m_fCurDestLonX = AMapPositionManager.getDestLongX();
		} else if (m_gApp.m_nTotalRouteDist < totaldistance) m_gApp.m_nTotalRouteDist = totaldistance;

	    int progressVal = 0;
	    // The percentage of the route driven: a total of 50,000 m with 12,500 m remaining gives
	    // 100 − 1,250,000 / 50,000 = 75. A zero total or zero remaining distance leaves 0.
	    if(m_gApp.m_nTotalRouteDist != 0 && remaindistance != 0 ) {
            // remaindistance × 100 exceeds the int range above about 21,474,836 m. In km, 20,000
            // km remaining out of 40,000 km gives 100 − 2,000,000 / 40,000 = 50.
            if(remaindistance  >= 10000000) {
                // 큰 거리는 km 단위로 계산하여 오버플로를 피한다
                int nTotalDist = m_gApp.m_nTotalRouteDist / 1000;
                remaindistance /= 1000;

                progressVal = 100 - remaindistance * 100 / nTotalDist;
            }
            else {
                progressVal = 100 - (remaindistance * 100 / m_gApp.m_nTotalRouteDist);
            }
        }

		// Marks the trip as worth saving once more than 1000 m of the total has been covered
		// outside simulation; updateRouteCancel checks this flag.
		if (m_gApp.m_bSaveTripInfoProgress == false) {
			if (!m_gApp.IsSimulateMode() && ((m_gApp.m_nTotalRouteDist - remaindistance) > 1000))
				m_gApp.m_bSaveTripInfoProgress = true;
		}
	}

	/**
	 * Formats a distance for display. In metric, 123,456 m shows 123 km, 15,678 m shows 15.7 km,
	 * 987 m shows 980 m and −5 m shows 0 m. In imperial from 300 m up, 5000 m shows 3.11 mi; below
	 * that the value is cut to tens and converted to feet, so 257 m shows 820 ft. String.format
	 * uses the default locale for the decimal separator.
	 */
	@Override
	public String updateTotalRemainDist(int distance) {
		String ret = "";

		if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {	//	metric system (m, Km)
			if (distance >= 1000) {
				float fDist = distance / 1000f;
				if (fDist >= 100) {
					ret = String.format("%d km", (int)fDist);
				} else if (fDist >= 10) {
					ret = String.format("%.1f km", (distance / 1000f));
				} else {
					ret = String.format("%.1f km", (distance / 1000f));
				}
			} else {
				if (distance <= 0)
					distance = 0;

				if (distance >= 10) {
					distance = distance - (distance % 10); //	10단위 절삭
					ret = String.format("%d m", distance);
				} else {
					ret = String.format("%d m", distance);
				}
			}
		} else {	//	english system(mile, ft)
			if (distance >= 300) {
				float fDist = distance / 1000f;
				if (fDist >= 100) {
					ret = String.format("%d mi", (int) (fDist * 0.6214f));
				} else if (fDist >= 10) {
					ret = String.format("%.1f mi", fDist * 0.6214f);
				} else {
					ret = String.format("%.2f mi", fDist * 0.6214f);
				}
			} else {
				if (distance <= 0)
					distance = 0;

				if (distance >= 10) {
					distance = distance - (distance % 10); //	10단위 절삭

					ret = String.format("%d ft", (int) (distance * 3.28084f));
				} else
					ret = String.format("%d ft", (int) (distance * 3.28084f));
			}
		}
		return ret;
	}

	/**
	 * Arrival mode adds the seconds to the current time and formats a 12-hour time in lowercase,
	 * such as 03:40 pm. Otherwise it shows whole minutes: 2700 s gives 45min, 7500 s gives 02h 05m
	 * and 7200 s gives 02hour. Anything under 60 s counts as 60.
	 */
	@Override
	public String updateTotalRemainTime(int nSecTime) {
		String strRetTime = "";

		Calendar c = Calendar.getInstance();

		if( nSecTime < 60 ) nSecTime = 60; // 1분 미만은 1분으로 표시

		if( m_gApp.getAppSettingInfo().m_bArriveTime == true )
		{
			Calendar cal = (Calendar) c.clone();
			cal.add(Calendar.SECOND, nSecTime);

			Locale mLocale = new Locale("en", "us");
			SimpleDateFormat sdp = new SimpleDateFormat("hh:mm a", mLocale);
			String strTemp  = sdp.format(cal.getTime());
			strTemp  = strTemp.replace("AM", "am");
			strRetTime = strTemp.replace("PM", "pm");
		}
		else // 남은 시간
		{
			int nSendMinTime = 0;

			nSendMinTime = (nSecTime / 60);

			if( 60 > nSendMinTime ) strRetTime = String.format("%02dmin",nSendMinTime); // 60분 미만인 경우
			else // 60분 이상인 경우
			{
				int nHour = nSendMinTime / 60;
				int nMin = nSendMinTime % 60;
				if (nMin == 0 )	strRetTime = String.format("%02dhour",nHour);
				else	strRetTime = String.format("%02dh %02dm",nHour,nMin );
			}
		}

		return strRetTime;
	}

	/**
	 * A worker that keeps the address text current. It waits up to 1 s for a queued message; on
	 * timeout it asks the UI thread to check whether the vehicle has moved, which may queue an
	 * "xy,lat,lon" message. The worker geocodes an xy message on its own thread and queues the
	 * result back as "dong,name", which it then posts to the UI thread. The loop ends once the
	 * queue is closed.
	 */
	class LocationNameUpdateThread extends Thread {
		private boolean mIsRun = false;
		private ThreadSafeList<String> mUpdateList = new ThreadSafeList<>(-1);
		/**
		 * The position of the last lookup. It stays 0 until the first xy message, which makes the
		 * first check queue the current position outright.
		 */
		private double fLatY = 0, longitude = 0;

		public boolean isRunning( ) { return mIsRun; }
		/**
		 * Closing the queue makes isExit true, so run leaves its loop after its current wait.
		 */
		public void closeThread( ) {
			mUpdateList.close();
		}

		// 위경도 GPS 좌표로 거리(m) 구하기
		// 좌표 정밀도에 따라서 오차가 조금 있을 수 있습니다.
		public double calDistance(double lat1, double lon1, double lat2, double lon2) {
			// Uses the spherical law of cosines. The angle in degrees times 60 × 1.1515 gives
			// statute miles, times 1.609344 gives km, and times 1000 gives metres. Two points 1°
			// of latitude apart on one meridian give about 111,189 m. If rounding pushes the
			// cosine sum above 1, Math.acos returns NaN.
			double theta = lon1 - lon2;
			double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
					+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
					* Math.cos(deg2rad(theta));
			dist = Math.acos(dist);
			dist = rad2deg(dist);
			dist = dist * 60 * 1.1515;
			dist = dist * 1.609344;
			dist = dist * 1000.0;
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
		 * Runs on the UI thread with the last lookup position copied in. The first time, it queues
		 * the current position outright; after that, only when the vehicle is more than 1000 m
		 * from that position. A NaN distance fails the test and queues nothing.
		 */
		private void calcDistUpdate() {
			class ParamRunable implements Runnable {
				public double latitude = 0.0, longitude = 0.0;
				@Override
				public void run() {
					if (latitude == 0 || longitude == 0) {
						latitude = AMapPositionManager.getCurrentLatY();
						longitude = AMapPositionManager.getCurrentLonX();
						String strUpdate = "xy," + latitude + ',' + longitude;
						mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
						return ;
					}
					
					double dist = calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
					if (dist  > 1000.0 ) {
						latitude = AMapPositionManager.getCurrentLatY();
						longitude = AMapPositionManager.getCurrentLonX();

						String strUpdate = "xy," + latitude + ',' + longitude;
						mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
					}
				}
			}
			ParamRunable paramRun = new ParamRunable();
			paramRun.latitude = fLatY;
			paramRun.longitude = longitude;

			getActivity().runOnUiThread(paramRun);
		}

		/**
		 * Posts the name to the UI thread, which applies it only when it is non-empty and differs
		 * from the text already shown.
		 */
		private void updateDongName(String strNewDongName) {
			class ParamRunable implements Runnable {
				public String mStrDongName = null;
				@Override
				public void run() {
					String strCurrentDong = m_AddressTxt.getText().toString();

					if( mStrDongName != null && strCurrentDong != null && !mStrDongName.isEmpty() && !mStrDongName.equals("") && !strCurrentDong.equals( mStrDongName ) ) {
						AMapSDKCommonRGInfoLandFragment.this.updateCurDongName(mStrDongName);
					}
				}
			}
			ParamRunable paramRun = new ParamRunable();
			paramRun.mStrDongName = strNewDongName;
			getActivity().runOnUiThread(paramRun);
		}

		/**
		 * An InterruptedException is swallowed, and the loop goes on until the queue is closed.
		 */
		@Override
		public void run() {
			mIsRun = true;
			do {
				try {
					String strUpdateText = mUpdateList.pop_front_timeout(1000, TimeUnit.MILLISECONDS);

					if( strUpdateText == null ) {
						calcDistUpdate();
					}
					else {
						// The message is split on commas. An address is taken whole from after
						// its "dong," prefix, so its own commas are kept.
						String[] tokens = strUpdateText.split(",");
						// The geocoding call runs on this worker thread; a null or empty result
						// queues nothing.
						if( tokens[0].equals("xy")) {
							fLatY = Double.parseDouble(tokens[1]);
							longitude = Double.parseDouble(tokens[2]);

							String strDong = m_SearchUtil.getAddress( fLatY, longitude );
							if( strDong != null && strDong.isEmpty() == false && strDong.length() != 0 ) {
								String strUpdate = "dong," + strDong;
								mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
							}
						}
						else if(tokens[0].equals("dong") ) {
							// Everything after the prefix is the name.
							updateDongName(strUpdateText.substring("dong,".length()));
						}
					}
				}catch( InterruptedException e ) {

				}
			}while( !mUpdateList.isExit() );
			mIsRun = false;
		}
	};

	/**
	 * This creates the search helper if needed and starts the thread if it has not started yet.
	 */
	public synchronized void startLocationNameUpdateThread() {
		if( m_SearchUtil == null ) {
			m_SearchUtil = new AMapGoogleSearchUtil(getContext());
		}
		// Starts the worker only while it is still in the NEW state, because a Thread can be
		// started only once.
		if( mLocationNameUpdateThread != null && mLocationNameUpdateThread.getState() == Thread.State.NEW ) {
			mLocationNameUpdateThread.start();
		}
	}
	
	public synchronized void endLocationNameUpdateThread() {
        mLocationNameUpdateThread.closeThread();
	}
	
	/**
	 * Closes the queue and joins the worker, retrying the join until it returns, then clears the
	 * field. The clearing locks on the class object, not on the instance that the synchronized
	 * start and end methods lock.
	 */
	private void stopLocationNameUpdateThread() {
        endLocationNameUpdateThread();
		boolean retry = true;
		while(retry) {
		    try {
                mLocationNameUpdateThread.join();
				retry = false;
		    } catch (Exception e) {
                //ignore
		    }
	    }
	    synchronized (LocationNameUpdateThread.class) {
            if( mLocationNameUpdateThread != null ) {
                mLocationNameUpdateThread = null;
		    }
        }
    }

	/**
	 * Tears down in this order: unregisters the receiver, stops both timers, then joins the
	 * address worker. The join blocks until the worker leaves its loop.
	 */
	private void CloseNavi() {
		getActivity().unregisterReceiver(quickMenuFinishReceiver);
		m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
		m_ZoomInOutHandler.removeCallbacksAndMessages(null);

		m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
		m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

		stopLocationNameUpdateThread();
	}

	// 현재 목적지 정보를 마지막 경로 정보로 저장
	private void SaveLastRouteData()
	{
		// Copies the current destination's coordinates, names, business categories and phone
		// number into one item and saves it as the last route. The coordinates are stored as the
		// default Java text form of each double.
		poiDataItemDetailList item_details = new poiDataItemDetailList();

		double glatY, glonX;

		glatY = AMapPositionManager.getDestLatY();
		glonX = AMapPositionManager.getDestLongX();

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

	/*
	 * Landscape road-guidance info display: speed-camera and safety-zone overlays,
	 * distance formatting, touch-to-map coordinates, lane view, GPS status
	 * and the aerial map mode button.
	 */
	
	
	@Override
    public void updateSDIService(boolean bDraw, int nSDIType, int nMaxSpeed, int nRemainDist, int nGuganTotalDist, int nGuganAvgSpeed, int nGuganReminTimeSecond, String strHeight, String strWeight)
    {
		// UI mode 1 and GPS app modes 1 and 2 hide all SDI views
		if ( m_nUIMode == 1 || m_nGpsAppMode == 2
				|| m_nGpsAppMode == 1) {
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
		
		// The limit and the section average speed are converted: 100 kph becomes (int) 62.14 =
		// 62.
		if(ANaviApplication.getAppSettingInfo().m_nSpeedUnit == 1)
    	{
			//kph -> mph
			nMaxSpeed = (int) (nMaxSpeed * 0.6214f);
			nGuganAvgSpeed = (int) (nGuganAvgSpeed * 0.6214f);
    	}
		
    	// When bDraw is false, the camera panel and the warning are hidden, and the views specific
    	// to each group are left as they were.
    	if(bDraw == false)
        {
            m_andolayout.setVisibility(View.INVISIBLE);
            m_andoDist.setVisibility(View.INVISIBLE);
            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
        }
        else
        {
            m_andolayout.setVisibility(View.VISIBLE);
            m_andoDist.setVisibility(View.VISIBLE);

            // SDI types 13 and 9 get their own distance backgrounds; every other type gets the
            // round one.
            if(nSDIType == 13)
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_traffic);
            else if(nSDIType == 9)
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_movecamera);
            else
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_round);

            // SDI_ATTR_LIST maps each SDI type to a display group from 1 to 5; nSDIType must be a
            // valid index into it and into SDI_IMG_LIST.
            switch(ANaviApplication.SDI_ATTR_LIST[nSDIType])
			{
                // Group 1 shows the speed limit in the first speed box, along with the distance
                // and the camera icon.
                case 1:
                {
                	m_andocameraspeed1.setVisibility(View.VISIBLE);
                   	m_andocameraspeed2.setVisibility(View.INVISIBLE);

                    m_gugan_end.setVisibility(View.INVISIBLE);

                    m_CameraSpeed1.setText(String.valueOf(nMaxSpeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));

                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
					
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);

					// Parses the displayed current speed, so that text must be a plain integer.
					// When the speed is over the limit within 600 m and no simulation is running,
					// the warning flips visibility on each call, so it blinks at the callback
					// rate.
					if(Integer.parseInt(m_CurSpeed.getText().toString()) > nMaxSpeed && !m_gApp.IsSimulateMode() && nRemainDist < 600)
                    {
                    	if(m_andoSpeedWarning.getVisibility() == View.VISIBLE)
                    		m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    	else
                    		m_andoSpeedWarning.setVisibility(View.VISIBLE);
                    }
                    else
                      	m_andoSpeedWarning.setVisibility(View.INVISIBLE);

                    break;
                }
                // Group 2 works like group 1 but uses the second speed box.
                case 2:
                {
                	m_andocameraspeed1.setVisibility(View.INVISIBLE);
                   	m_andocameraspeed2.setVisibility(View.VISIBLE);

                    m_gugan_end.setVisibility(View.INVISIBLE);

                    m_CameraSpeed2.setText(String.valueOf(nMaxSpeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));

                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
                    
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    
					if(Integer.parseInt(m_CurSpeed.getText().toString()) > nMaxSpeed && !m_gApp.IsSimulateMode() && nRemainDist < 600)
                    {
                    	if(m_andoSpeedWarning.getVisibility() == View.VISIBLE)
                    		m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    	else
                    		m_andoSpeedWarning.setVisibility(View.VISIBLE);
                    }
                    else
                      	m_andoSpeedWarning.setVisibility(View.INVISIBLE);

                    break;
                }
                // Group 3 is a section camera showing the limit, distance, average speed and
                // remaining time.
                case 3:
                {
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

                    String strRemainTime;

                    // Shows the remaining time as minutes and seconds, with hours dropped, so 3725
                    // s gives 2:05. A negative −75 s gives minutes −1 and seconds 15, shown as
                    // -1:15.
                    if(nGuganReminTimeSecond < 0)
                    {
                        minutes = (nGuganReminTimeSecond % 3600) / 60;
                        seconds = (nGuganReminTimeSecond % 60) * -1;
                    }
                    else
                    {
                        minutes = (nGuganReminTimeSecond % 3600) / 60;
                        seconds = (nGuganReminTimeSecond % 60);
                    }

                    strRemainTime = String.format("%d:%02d", minutes, seconds);

                    m_txtRemainTime.setText(strRemainTime);

					if(Integer.parseInt(m_CurSpeed.getText().toString()) > nMaxSpeed && !m_gApp.IsSimulateMode() && nRemainDist < 600)
                    {
                    	if(m_andoSpeedWarning.getVisibility() == View.VISIBLE)
                    		m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    	else
                    		m_andoSpeedWarning.setVisibility(View.VISIBLE);
                    }
                    else
                      	m_andoSpeedWarning.setVisibility(View.INVISIBLE);

                    break;
                }
                // Group 4 shows only the camera icon and distance, with no speed boxes or warning.
                case 4:
                {
                	m_andocameraspeed1.setVisibility(View.INVISIBLE);
                   	m_andocameraspeed2.setVisibility(View.INVISIBLE);

                    m_gugan_end.setVisibility(View.INVISIBLE);

                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
					
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);

                    m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));
                                        
                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;
                }
                // Group 5 shows only the icon; the distance panel is hidden as well.
                case 5:
                {
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);

                	m_gugan_end.setVisibility(View.INVISIBLE);

                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
					
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    
                    m_andoDist.setVisibility(View.INVISIBLE);
                    
                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;
                }
                default:
                    break;
            }
        }
    }
    
    /**
     * Follows the same rules as updateTotalRemainDist, except that metres have no space: 456 m
     * shows 450m and 2345 m shows 2.3 km.
     */
    public String getAndoDist(int nDist)
    {
    	String strDist;
    	
    	if(m_gApp.getAppSettingInfo().m_nDistUnit == 0)
		{
			if(nDist >= 1000)
			{
				float km = nDist/1000.000f;
				if(km >= 100.0f)
				{
					strDist = String.format("%d km", (int) km);
				}
				else if(km >= 10.0f)
				{
					strDist = String.format("%.1f km", (float)nDist/1000.000f);
				}
				else
				{
					strDist = String.format("%.1f km", (float)nDist/1000.000f);
				}
			} 
			else 
			{    	
				if(nDist <= 0)
				{
					nDist = 0;
				}
				 
				if(nDist >= 10)
				{
					nDist = nDist-(nDist%10);
					strDist = String.format("%dm", nDist);
				}
				else
				{
					strDist = String.format("%dm", nDist);
				}
			}
		}
    	else
		{
			if(nDist >= 300)
			{
				float km = nDist/1000.000f; 
				if(km >= 100.0f)
				{
					strDist = String.format("%d mi", (int)(km*0.6214f));
				}
				else if(km >= 10.0f)
				{
					strDist = String.format("%.1f mi", km*0.6214f);
				}
				else
				{
					strDist = String.format("%.2f mi", km*0.6214f);
				}				

			} 
			else 
			{    	
				if(nDist <= 0)
				{
					nDist = 0;
				}
				
				if(nDist >= 10)
				{
					nDist = nDist-(nDist%10);
					strDist = String.format("%d ft", (int)(nDist*3.28084f));
				}
				else
				{
					strDist = String.format("%d ft", (int)(nDist*3.28084f));
				}				
			}
		}
        
        return strDist;
    }
 
	/**
	 * Only logs the picked ID and coordinates.
	 */
	@Override
	public void updatePickerInfo(String strID, int nLong, int nLat)
	{
		AMapLog.e("AMAP", "#### strID : "+strID+", nLon : "+nLong+", nLat : "+nLat);
	}
	
    @Override
	public void updateMapUpdateStatus(boolean bEnableMapUpdate)
	{
	}

	@Override
	public void inSafeGuard() {}
	
	/**
	 * Reused output buffers for updateMapTouch, first for world coordinates and then for longitude
	 * and latitude.
	 */
	private	int[] 	m_iMapTouchScreen = new int[2];
	private double[] 	m_dMapTouchScreenWGS84 = new double[2];
	
	/**
	 * Converts a touch point to WGS84 and stores it as the map touch position. x is divided by the
	 * screen width, and y is flipped because screen y grows downward: on a 1080 × 1920 screen, a
	 * touch at (540, 480) becomes (0.5, 0.75).
	 */
	@Override
	public void updateMapTouch(float fX, float fY)
	{
		NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle,
				fX / m_gApp.m_nScreenWidth, (m_gApp.m_nScreenHeight - fY) / m_gApp.m_nScreenHeight, m_iMapTouchScreen);
		NativeNavi.nativeConvWorldtoWGS84(m_iMapTouchScreen[0], m_iMapTouchScreen[1], m_dMapTouchScreenWGS84);	
		AMapPositionManager.setM_fMapTouchLonX(m_dMapTouchScreenWGS84[0]);
		AMapPositionManager.setM_fMapTouchLatY(m_dMapTouchScreenWGS84[1]);
	}
	
	@Override
	public void updateTollFee(int nTollFee, int nDist) {}


    @Override
    public void updateHipassUI(HIPASSINFO hipassInfo)
    {
    }
    
    // Updates the map type button image
    private void updateAerialModeButton(int type)
    {
    	// Sets the button image for each aerial mode from 0 to 3; other values keep the current
    	// image.
    	switch(type)
    	{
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
    
    // Lane view
    @Override
    public void updateLaneUI(LANEINFO laneInfo)
    {
    	// Hides the lane view when there is no lane data, no lanes or zero distance, when the map
    	// is moved away, or while a simulation runs.
    	if( laneView == null || laneInfo == null || laneInfo.nLane < 1 || laneInfo.nDist == 0 || m_bMapMoveMode == true || NativeNavi.nativeIsSimulationMode())
    	{
    		laneView.setVisibility(View.INVISIBLE);
    		return;
    	}
    	
    	// Passes the lane data and its distance to the view, then shows the view if it is hidden.
    	laneView.setFatosLaneInfo(laneInfo);
    	laneView.setFar(laneInfo.nDist);

		if(laneView.getVisibility() == View.INVISIBLE)
			laneView.setVisibility(View.VISIBLE);
    }
    
    // GPS status
    @Override
    public void updateGpsStatus(boolean bIsGpsBad)
    {
    	// During simulation the GPS icon is hidden and the speed shown, whatever the signal.
    	if(NativeNavi.nativeIsSimulationMode() )
    	{
    		img_gpsstatus.setVisibility(View.GONE);
    		m_CurSpeed.setVisibility(View.VISIBLE);
    		return;
    	}
    	
		// UI mode 1 leaves both views as they are.
		if ( m_nUIMode == 1)
			return;
		
     
    	// With bad GPS the icon flips visibility on each call, so it blinks, and the speed is
    	// hidden. With good GPS the icon is hidden and the speed shown.
    	if(bIsGpsBad)
    	{
    		if(img_gpsstatus.getVisibility() == View.VISIBLE )
            {
                img_gpsstatus.setVisibility(View.GONE);
            }
    		else {
                img_gpsstatus.setVisibility(View.VISIBLE);
            }
		
			m_CurSpeed.setVisibility(View.GONE);
    	}
    	else {
        	img_gpsstatus.setVisibility(View.GONE);
        	m_CurSpeed.setVisibility(View.VISIBLE);
    	}
    }
   

	/**
	 * Type 0 places the attribution row above linearLayout_Temp and type 1 at the bottom of the
	 * parent, each removing the other rule first. Other values reapply the params unchanged.
	 */
	@Override
	public void setCopyrightLocation(int i_nType) 
	{
		RelativeLayout.LayoutParams	layoutParamsTemp = (RelativeLayout.LayoutParams)linearLayout_TempOnemap.getLayoutParams();
		if(0 == i_nType)
		{
			layoutParamsTemp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParamsTemp.addRule(RelativeLayout.ABOVE, R.id.linearLayout_Temp);
		}
		else if(1 == i_nType)
		{
			layoutParamsTemp.removeRule(RelativeLayout.ABOVE);
			layoutParamsTemp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		linearLayout_TempOnemap.setLayoutParams(layoutParamsTemp);
	}
}
