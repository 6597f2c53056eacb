/*
 * Overlays turn-by-turn guidance on the navigation map. It shows the current and next manoeuvre
 * panels, remaining distance and time, route progress, speed-camera and section-enforcement
 * alerts, the compass, the zoom buttons and the popup route and simulation menus. The host
 * FMBaseActivity pushes guidance data through the update* callbacks of the listener this fragment
 * registers with it, and most of those callbacks turn the values into text and view visibility.
 * Two main-looper handlers share the fragment's state: one hides the zoom controls after a few
 * seconds without touch, the other alternates the direction and turn names every five seconds. A
 * background thread turns position changes into area names through a queue of tagged strings.
 * onCreate registers a broadcast receiver and onCreateView starts the timers and the thread, and
 * onDestroy must undo both through CloseNavi.
 */
package biz.garvoza.fminterface.drivefragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import biz.garvoza.anavi.R;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.daimajia.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.map.FMPMapConst;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.HIPASSINFO;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.navi.rgdata.VERTEX32;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapResouceManager;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Route-guidance screen fragment. As OnMainActivityListener it receives guidance callbacks from
 * the host activity, and as OnProgressBarListener it is attached to the route progress bar.
 */
public class AMapSDKRouteDriveInfoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {

    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.AMapRouteDriveInfoFragment";

    //SPEED WARNING
    private FrameLayout m_andoSpeedWarning;

    /**
     * Speed-camera alert widgets: the camera icon, its distance and up to two speed-limit slots,
     * all switched by updateSDIService according to the camera category.
     */
    private LinearLayout m_andolayout;
    private LinearLayout m_andoDist;
    private LinearLayout m_andocameraspeed1;
    private LinearLayout m_andocameraspeed2;
    private ImageButton m_imgCamera;

    //GUGAN
    private ImageButton m_imgGuganCamera;
    /**
     * Section-enforcement end panel, showing the average speed and remaining time that
     * updateSDIService computes in its case 3.
     */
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

    /**
     * Set once from initInfoBoomSubMenu during the first global layout pass.
     */
    private boolean m_bBoomInit = false;

    private TextView m_DirectionTxt = null;
    private TextView m_AddressTxt;
    private TextView m_ReminDist;
    private TextView m_ReminTime;

    private TextView m_OpenStreetLinkTxt;
    private TextView m_OpenStreetPart1;
    private TextView m_OpenStreetPart3;

    private LinearLayout m_layoutAndo;
    private LinearLayout m_bottomlayout;
    private LinearLayout m_layoutZoomInOut;
    private LinearLayout m_layoutNextTbt;

    //route menu
    private LinearLayout m_popupReroute;
    private LinearLayout m_popupRouteInfo;
    private LinearLayout m_popupRouteCancel;
    private LinearLayout m_popRouteSimul;
    private LinearLayout m_popDismiss;

    //simulation menu
    private LinearLayout m_popupSimulStartPause;
    private LinearLayout m_popupSimulStop;
    private LinearLayout m_popupSimulRepeat;
    private LinearLayout m_popupSimulSpeed70;
    private LinearLayout m_popupSimulSpeed120;
    private LinearLayout m_popupSimulSpeed200;
    private TextView m_txtStartNPause;

    private RelativeLayout m_layoutFirstTbt;

    /**
     * Guards the global-layout listener so its setup runs only on the first layout pass, although
     * the listener keeps firing on every later pass.
     */
    private boolean m_InitMenu = false;

    private ImageView m_FirstTbtImg;
    private ImageView m_SecondTbtImg;

    private TextView m_FirstTbtDist;
    private TextView m_SecondTbtDist;

    private TextView m_CurSpeed;

    private ANaviApplication m_gApp = null;

    /**
     * Background worker that turns position changes into area names; created in onCreateView when
     * null, then joined and cleared in stopLocationNameUpdateThread.
     */
    private AMapSDKRouteDriveInfoFragment.LocationNameUpdateThread mLocationNameUpdateThread = null;
    private AMapGoogleSearchUtil m_SearchUtil = null;

    /**
     * Half of this period, 5000 ms, is the interval at which mUpdateDirNTurnName alternates the
     * direction and turn names.
     */
    private static final long UPDATE_ADDRESS_PERIOD = 10000;
    private static final long UPDATE_TIME_DIST_PERIOD = 5000;

    private boolean m_bViewAddress = true;

    /**
     * Dedicated to mZoomInOutView: every reschedule calls removeCallbacksAndMessages(null), so
     * anything else posted to this handler would be cancelled with it.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    /**
     * Dedicated to mUpdateDirNTurnName for the same reason: its blanket
     * removeCallbacksAndMessages(null) calls would drop any other posted work.
     */
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());

    private NumberProgressBar m_RouteProgressBar;

    private PopupWindow m_PopupWindow;

    /**
     * True only from the end of the main manoeuvre panel's enter animation until it is hidden
     * again. updateCurTbt shows the next-manoeuvre panel only while this is true, so the two
     * panels do not slide in together.
     */
    private boolean m_bMainTbtLayoutFinishedAnimation = false;

    /**
     * Alternation state shared by mUpdateDirNTurnName and animateUpDownIn: each run flips
     * m_bToggleDirNTurn and shows the direction name when it is true and the turn name when it is
     * false.
     */
    private boolean m_bToggleDirNTurn = false;
    private int m_nToggleDirNTurn = 0;
    private int m_nTotalToggleCnt = 0;
    /**
     * Written by updateCurTbtCrossName and read later by the toggle runnable and by the animation
     * listener when they run.
     */
    private volatile String m_strDirName;
    private volatile String m_strTurnName;
    private volatile String []m_arrTmapDirDirName = new String[4];

    /**
     * Last raw next-manoeuvre distances passed to updateNextTbt, kept so they can be reformatted
     * without waiting for a new callback.
     */
    private int m_nDistTemp = 0;
    private int m_nCurTurnDistTemp = 0;

    private VERTEX32 mPrevGP = new VERTEX32();
    /**
     * Set by enableMapMoveMode. While true the map has been panned away from the vehicle, so area
     * names are blanked and the auto-hide step also recentres the map.
     */
    private boolean m_bMapMoveMode = false;

    private FatosMapAnimation mMapAni = null;
    private MapAnimation viewModeAni = new MapAnimation();
    /**
     * Portrait flag. In landscape mZoomInOutView only cancels its timer, so the zoom controls are
     * not auto-hidden there.
     */
    private boolean m_bPortrait = true;

    private LinearLayout m_CommpassLayout;
    private LinearLayout m_SKMapLayout;

    /**
     * Re-registers this fragment as the activity's guidance listener, for when the host needs its
     * callbacks pointed back at this instance.
     */
    @Override
    public void updateActivityListener() {
        if (getActivity() != null) {
            ((FMBaseActivity) getActivity()).setOnMainActivityListener(this);
        }
    }

    /**
     * Registers as listener as soon as the fragment is attached, before onCreate, so guidance
     * callbacks can reach it early. The cast requires the host to be an FMBaseActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((FMBaseActivity) getActivity()).setOnMainActivityListener(this);
    }

    /**
     * Registration is repeated here and in onAttach, so this fragment stays the listener whichever
     * call the host processes last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((FMBaseActivity) getActivity()).setOnMainActivityListener(this);
        // The application object carries the shared navigation state used throughout: map handle,
        // settings, simulation flag and map centre.
        m_gApp = (ANaviApplication) getContext().getApplicationContext();
        // Animation helper bound to the shared map handle; enableMapMoveMode uses it to slide the
        // map centre.
        mMapAni = new FatosMapAnimation(m_gApp.m_MapHandle, m_gApp);

        // Receiver for the four quick-menu actions. It must be unregistered exactly once, which
        // CloseNavi does from onDestroy, because unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        IntentFilter mIntentFilters = new IntentFilter();
        mIntentFilters.addAction("MENU_REROUTE");
        mIntentFilters.addAction("MENU_ROUTEOPTION");
        mIntentFilters.addAction("MENU_ROUTECANCEL");
        mIntentFilters.addAction("MENU_ROUTESIMUL");
        getActivity().registerReceiver(quickMenuFinishReceiver, mIntentFilters);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.amap_route_driveinfo, container, false);

        m_andoSpeedWarning = (FrameLayout) v.findViewById(R.id.ando_speed_warning);
        // The alert and next-manoeuvre views start hidden; updateSDIService and the TBT callbacks
        // reveal them when guidance data arrives.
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

        //구간단속
        m_gugan_end = (LinearLayout) v.findViewById(R.id.linLayout_gugan_end);
        m_txtAvgSpeedTitle = (TextView) v.findViewById(R.id.txt_avgspeed_title);
        m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));

        m_txtAvgSpeed = (TextView) v.findViewById(R.id.txt_gugan_camera_avgspeed);
        m_txtRemainTime = (TextView) v.findViewById(R.id.txt_gugan_camera_remaintime);

        m_CameraDist = (TextView) v.findViewById(R.id.txt_camera_dist);

        m_layoutZoomInOut = (LinearLayout) v.findViewById(R.id.layout_zoom);
        m_bottomlayout = (LinearLayout) v.findViewById(R.id.drive_bottom_layout);

        // The first auto-hide check for the zoom controls runs 7 seconds after the view is built;
        // later touches restart it with a 5 second delay.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7000);

        // Clearing before posting leaves a recreated view with a single pending toggle, due 5
        // seconds from now.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);

        m_layoutAndo = (LinearLayout) v.findViewById(R.id.drive_ando_layout);
        m_layoutFirstTbt = (RelativeLayout) v.findViewById(R.id.layout_first_tbt);
        // Tapping the current-manoeuvre panel flips the arrival-time setting between the clock
        // time of arrival and the remaining duration. It saves the setting, swaps the indicator
        // image and redraws the remaining text from the values cached by updateTimeNDist. Before
        // the first update those cached values are 0, which updateTotalRemainTime raises to 60
        // seconds.
        m_layoutFirstTbt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_gApp.getAppSettingInfo().m_bArriveTime = !m_gApp.getAppSettingInfo().m_bArriveTime;
                    m_gApp.saveSettingInfo(getActivity(), m_gApp.getAppSettingInfo());
                    if(m_gApp.getAppSettingInfo().m_bArriveTime) m_TimeGubunImg.setImageResource(R.drawable.page01);
                    else m_TimeGubunImg.setImageResource(R.drawable.page02);

                    updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);
                }
                // Consuming every event keeps the touch from reaching the map view beneath the
                // panel.
                return true;
            }
        });

        m_layoutNextTbt = (LinearLayout) v.findViewById(R.id.drive_nexttbt_layout);
        m_layoutNextTbt.setVisibility(View.INVISIBLE);

        m_SearchBtn = (ImageButton) v.findViewById(R.id.btn_allsearch);
        // Starts hidden, but updateUIStatus still keeps its images in step with simulation mode,
        // so it shows the right state once made visible.
        m_SearchBtn.setVisibility(View.GONE);

        m_SearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prevent Double Click
                ANaviApplication.MultiClickPreventer.preventMultiClick(view);

                // In simulation the button acts as stop. Simulation ends, real guidance resumes,
                // the map recentres if it was panned, both icons return to normal and the
                // destination is saved as the last route. Otherwise the button clears the goal,
                // resets the start flags and opens quick search with request code 1, a code
                // onActivityResult accepts.
                if (m_gApp.IsSimulateMode()) {
                    m_gApp.m_bNewRouteSummary = false;
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    NativeNavi.nativeStartRouteGuidance();
                    if(m_bMapMoveMode) ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                    m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
                    SaveLastRouteData();
                } else {
                    AMapPositionManager.setEmptyGoalEdit();

                    m_gApp.m_bStartPoiPosition = false;
                    m_gApp.m_bStartSetMode = false;

                    m_gApp.m_nSelectTab = -1;
                    Intent intentSearchkeyword = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
                    ((FMBaseActivity) getActivity()).startActivityForResult(intentSearchkeyword, 1);
                    ((FMBaseActivity) getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }

            }
        });
        // Swaps the pressed and normal images only outside simulation, where the simulation icons
        // are not in use. Returning false lets the click listener still fire.
        m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (m_gApp.IsSimulateMode() == false) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        m_SearchBtn.setImageResource(R.drawable.btn_1_6_2_down);
                        m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1_down);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
                        m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1);
                    }
                }
                return false;
            }
        });

        m_DirectionTxt = (TextView) v.findViewById(R.id.txt_dirinfo);

        m_ZoomIn = (ImageButton) v.findViewById(R.id.btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps one zoom level in by snapping to a fixed ladder. When the level times ten
                // is above 15, it drops to the next lower half step: 3.7 gives nLevel 37, then 3,
                // then 3 - 1 + 0.5 = 2.5. Otherwise level is the view level in thousandths minus
                // 100: 1.2 gives 1100 and maps to 0.7, 0.5 gives 400 and maps to 0.3, and 0.05
                // gives -50, so one native interval is subtracted.
                float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                int nLevel = (int) Math.abs(fLevel * 10);
                int level = (int)(fLevel*1000+0.5)-100;
                if(nLevel > 15){
                    nLevel = nLevel/10;
                    fLevel = nLevel-1+0.5f;
                    nLevel = nLevel*10;
                }else{
                    if(level < 100){fLevel = fLevel - NativeNavi.nativeMapLevelInterval();}
                    else if(level < 300) fLevel = 0.1f;
                    else if(level < 700) fLevel = 0.3f;
                    else if(level < 1500) fLevel = 0.7f;
                }
                ((FMBaseActivity) getActivity()).onMapLevelInOut(fLevel);
            }
        });
        // Press-and-hold zoom. ACTION_DOWN schedules a repeat after 300 ms and cancels auto-hide;
        // a non-null mHandler marks a hold in progress, so a second DOWN is only consumed.
        // ACTION_UP or CANCEL stops the repeat and restarts the 5 second auto-hide. If the repeat
        // actually zoomed, the event is consumed and the button unpressed so onClick does not add
        // one more step. A short tap returns false and onClick performs the single step.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {

            private Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((FMBaseActivity) getActivity()).onCustomZoomInOutEnd(true);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);

                    if (mHandler != null)
                        return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);

                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Read before the flag is cleared, because it tells whether the hold repeat
                    // ran at all.
                    boolean bZoomed = m_gApp.isZooming();
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                    if (bZoomed) {
                        v.setPressed(false);
                        return true;
                    }
                }
                return false;
            }

            // Zooms in by one native interval per run and reposts itself every 10 ms until
            // ACTION_UP removes it. The native zooming flag is set only on the first run of a
            // hold, while the app flag is still false.
            Runnable mAction = new Runnable() {
                @Override
                public void run() {

                    ((FMBaseActivity) getActivity()).onCustomZoomInOutEnd(false);

                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    m_gApp.setViewLevel(m_gApp.m_MapHandle, fLevel - NativeNavi.nativeMapLevelInterval());
                    ((FMBaseActivity) getActivity()).onCustomZoomInOut();

                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);

                    // Clearing before reposting keeps exactly one pending repeat on this handler.
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);

                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                }
            };
        });

        m_ZoomOut = (ImageButton) v.findViewById(R.id.btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                // Zoom out mirrors zoom in. When the level times ten plus a half, truncated, is
                // under 15, the ladder rises through 0.1, 0.3, 0.7 and 1.5, so 0.2 maps to 0.7.
                // Above that it jumps to the next higher half step: 2.5 gives nLevel 25, then 2,
                // then 2 + 1 + 0.5 = 3.5. The result is capped at MAPVIEW_MAX_LEVEL.
                int nLevel = (int) Math.abs(fLevel * 10 + 0.5f);
                if(nLevel < 15) {
                    if (fLevel < 0.001f) fLevel = 0.1f;
                    else if (fLevel < 0.1f) fLevel = 0.3f;
                    else if (fLevel < 0.3f) fLevel = 0.7f;
                    else if (fLevel < 0.7f) fLevel = 1.5f;
                    else fLevel = 1.5f;
                }else{
                    nLevel = nLevel/10;
                    fLevel = nLevel+1+0.5f;
                    nLevel = nLevel*10;
                }
                if(fLevel > FMPMapConst.MAPVIEW_MAX_LEVEL) fLevel = FMPMapConst.MAPVIEW_MAX_LEVEL;

                ((FMBaseActivity) getActivity()).onMapLevelInOut(fLevel);
            }
        });
        // Same hold logic as the zoom-in button, with its own handler and its own repeat runnable.
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {

            private Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((FMBaseActivity) getActivity()).onCustomZoomInOutEnd(true);
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);

                    if (mHandler != null)
                        return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);

                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    boolean bZoomed = m_gApp.isZooming();
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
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

                    ((FMBaseActivity) getActivity()).onCustomZoomInOutEnd(false);

                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    // The level stops growing once it reaches the native maximum plus one
                    // interval, although the repeat keeps running until release.
                    if( fLevel < NativeNavi.nativeMapLevelMax()+NativeNavi.nativeMapLevelInterval() ){
                        m_gApp.setViewLevel( m_gApp.m_MapHandle, fLevel+NativeNavi.nativeMapLevelInterval() );
                    }
                    ((FMBaseActivity) getActivity()).onCustomZoomInOut();

                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);

                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);

                    ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
                }
            };
        });

        // Hidden until enableMapMoveMode reports that the map was panned. Tapping it recentres the
        // map and disables the button until that method enables it again.
        m_CurPos = (ImageButton) v.findViewById(R.id.btn_curpos);
        m_CurPos.setVisibility(View.INVISIBLE);
        m_CurPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                m_CurPos.setEnabled(false);
            }
        });

        // Any touch on the fragment's root reveals the zoom controls if they are hidden and
        // restarts the 5 second auto-hide. Returning false lets the gesture reach the map.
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
                }
                return false;
            }
        });

        // map mode cycles bird view -> heading up -> north up
        m_CommpassLayout = (LinearLayout) v.findViewById(R.id.compass_layout);
        m_MapModeBtn = (ImageButton) v.findViewById(R.id.btn_mapmode);
        m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mode changes are ignored while the view level is above 11.
                if (m_gApp.getViewLevel(m_gApp.m_MapHandle) > 11)
                    return;

                // The mode codes are 0, 2 and 1 in cycle order; updateCompass reads the same codes
                // to choose the compass images.
                if (m_gApp.m_nCurMapMode == 0) {
                    m_gApp.m_nCurMapMode = 2;
                    FatosToast.ShowFatosTrans("Heading Up Mode");
                }
                else if (m_gApp.m_nCurMapMode == 2) {
                    m_gApp.m_nCurMapMode = 1;
                    FatosToast.ShowFatosTrans("North Up Mode");
                }
                else if (m_gApp.m_nCurMapMode == 1) {
                    m_gApp.m_nCurMapMode = 0;
                    FatosToast.ShowFatosTrans("BirdView Mode");
                }
                ((FMBaseActivity) getActivity()).setMainMapMode();
                ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);

                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

            }
        });

        m_OpenStreetPart1 = (TextView) v.findViewById(R.id.openstreetmap_part1);
        m_OpenStreetPart3 = (TextView) v.findViewById(R.id.openstreetmap_part3);
        m_OpenStreetLinkTxt = (TextView) v.findViewById(R.id.openstreetmap_part2);
        //add link, underline
        m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Opens a web address in a browser activity on ACTION_DOWN and consumes every event. The
        // class comparison is between the underlined text view and the touched view.
        m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN && m_OpenStreetLinkTxt.getClass() == v.getClass()) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
                    startActivity(browserIntent);
                }
                return true;
            }
        });

        m_SKMapLayout = (LinearLayout) v.findViewById(R.id.drive_skmap_layout);

        m_AddressTxt = (TextView) v.findViewById(R.id.txt_address);
        m_ReminTime = (TextView) v.findViewById(R.id.txt_driveinfo_remaintime);
        m_ReminDist = (TextView) v.findViewById(R.id.txt_driveinfo_remaindist);

        // Starts hidden; its click acts only in simulation.
        m_BottomMainMenu = (ImageButton) v.findViewById(R.id.btn_bottom_mainmenu);
        m_BottomMainMenu.setVisibility(View.GONE);
        m_BottomMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Prevent Double Click
                ANaviApplication.MultiClickPreventer.preventMultiClick(view);

                // Ends simulation and shows a route summary activity with request code 5. The EV
                // popup variant is chosen when both EV flags are set, the EV variant when only the
                // simulation EV flag is set, and the standard one otherwise. onActivityResult
                // returns early for code 5, since it handles only codes 1 and 4.
                if (m_gApp.IsSimulateMode()) {
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();

                    m_gApp.m_bNewRouteSummary = false;

                    if (m_gApp.m_bIsEVSimulMode && m_gApp.m_bIsEVPopupSimulMode) {
                        Intent intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryforEVPopupActivity.class);
                        startActivityForResult(intentSearchkeyword, 5);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }
                    else if (m_gApp.m_bIsEVSimulMode) {
                        Intent intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryforEVActivity.class);
                        startActivityForResult(intentSearchkeyword, 5);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }
                    else {
                        Intent intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryActivity.class);
                        startActivityForResult(intentSearchkeyword, 5);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }
                }
            }
        });
        m_BottomMainMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (m_gApp.IsSimulateMode() == false) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3_down);
                        m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1_down);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
                        m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1);
                    }
                }
                return false;
            }
        });


        m_FirstTbtImg = (ImageView) v.findViewById(R.id.img_tbt_ando);
        m_FirstTbtDist = (TextView) v.findViewById(R.id.txt_turn_dist);

        m_SecondTbtImg = (ImageView) v.findViewById(R.id.img_tbt_andonext);
        m_SecondTbtDist = (TextView) v.findViewById(R.id.txt_turn_distnext);

        m_CurSpeed = (TextView) v.findViewById(R.id.txt_speed);

        m_TimeGubunImg = (ImageView) v.findViewById(R.id.img_remaintime_gubun);

        //Global font setting
        setGlobalFont(v);
        setNanumBoldFont(m_DirectionTxt);
        setNanumBoldFont(m_FirstTbtDist);
        setNanumBoldFont(m_CurSpeed);
        setNanumBoldFont(m_CameraDist);
        setNanumBoldFont(m_CameraSpeed1);
        setNanumBoldFont(m_CameraSpeed2);

        setNanumBoldFont(m_AddressTxt);
        setNanumBoldFont(m_ReminDist);
        setNanumBoldFont(m_ReminTime);

        // The thread is started only when it is newly created; a recreated view keeps the existing
        // thread running.
        if (mLocationNameUpdateThread == null) {
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            startLocationNameUpdateThread();
        }

        // Progress is the percentage of the route covered, set by updateDistProgress against a
        // maximum of 100; the numeric text is hidden and sized to zero.
        m_RouteProgressBar = (NumberProgressBar) v.findViewById(R.id.number_progress_bar);
        m_RouteProgressBar.setOnProgressBarListener(this);
        m_RouteProgressBar.setSoundEffectsEnabled(true);
        m_RouteProgressBar.setReachedBarHeight(10.0f);
        m_RouteProgressBar.setReachedBarColor(Color.GRAY);
        m_RouteProgressBar.setUnreachedBarHeight(10.0f);
        m_RouteProgressBar.setUnreachedBarColor(Color.RED);
        m_RouteProgressBar.setMax(100);
        m_RouteProgressBar.setProgressTextSize(0.0f);
        m_RouteProgressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);

        ViewTreeObserver observer = v.getViewTreeObserver();
        // Deferred to the first layout pass so the views have sizes. m_InitMenu makes later passes
        // return at once, since the listener is never removed.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (m_InitMenu)
                    return;
                m_InitMenu = true;
                m_bBoomInit = initInfoBoomSubMenu();
                Animation_BoomBtn(true);
            }
        });

        // The initial orientation comes from the display size, and a square screen counts as
        // portrait. Portrait forces the horizontal map centre to 0.5, recentring only if the value
        // changed, and puts the scale bar at (0.025, 0.1); landscape uses (0.025, 0.175).
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int nWidth = display.getWidth();
        int nHeight = display.getHeight();
        boolean bPortrait = (nWidth <= nHeight);
        if (bPortrait) {
            m_bPortrait = true;
            if (m_gApp.m_fScreenX != 0.5f) {
                m_gApp.m_fScreenX = 0.5f;
                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
            }
            NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.1f);
        } else {
            m_bPortrait = false;
            NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.175f);
        }
        ((FMBaseActivity) getActivity()).updateRGFragment(this);

        return v;
    }

    /**
     * Dims a view group by adding a black drawable to its overlay with alpha 255 × dimAmount, so
     * 0.5 gives 127. The bounds come from the current size, so a group not yet laid out gets a
     * zero-size drawable.
     */
    public static void applyDim(@NonNull ViewGroup parent, float dimAmount) {
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));

        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.add(dim);
    }

    /**
     * Clears every drawable in the group's overlay, including any added by other code, not only
     * the dim layer.
     */
    public static void clearDim(@NonNull ViewGroup parent) {
        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.clear();
    }

    @Override
    public void onProgressChange(int current, int max) {
    }

    /**
     * Builds and shows the full-screen simulation menu from the given view. Each row's listener
     * first checks for a route: with none left it dismisses the popup and passes the touch on.
     * Otherwise DOWN shows the pressed background and UP performs the action and dismisses. Labels
     * and backgrounds reflect the native pause, repeat and speed state at build time.
     */
    private void popupInitSimulMode(View popupView) {
        m_PopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        m_popupSimulStartPause = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_start_pause);
        m_txtStartNPause = (TextView) popupView.findViewById(R.id.txt_simul_start_pause);
        m_popupSimulStartPause.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NativeNavi.nativeIsRoute() == false
                        && m_PopupWindow != null
                        && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round);
                    // Pause or resume is chosen by querying the native pause state at release
                    // time.
                    if (NativeNavi.nativeIsPause()) {
                        NativeNavi.nativeResumeimulation();
                    } else {
                        NativeNavi.nativePauseSimulation();
                    }

                    if (m_PopupWindow != null
                            && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        // The label is chosen once here and does not change while the popup is showing.
        if (NativeNavi.nativeIsPause()) {
            m_txtStartNPause.setText("재시작");
        } else
            m_txtStartNPause.setText("일시정지");

        m_popupSimulStop = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_end);
        m_popupSimulStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NativeNavi.nativeIsRoute() == false
                        && m_PopupWindow != null
                        && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round);
                    // Stops simulation and resumes real guidance only when simulation is active;
                    // otherwise the release does nothing.
                    if (m_gApp.IsSimulateMode()) {
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();
                        if (m_PopupWindow != null
                                && m_PopupWindow.isShowing()) {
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
                if (NativeNavi.nativeIsRoute() == false
                        && m_PopupWindow != null
                        && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                // There is no pressed state on DOWN; instead the background shows whether repeat
                // is enabled, set just below.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (NativeNavi.nativeIsRepeat()) {
                        NativeNavi.nativeRepeatSimulation(false);
                    } else {
                        NativeNavi.nativeRepeatSimulation(true);
                    }

                    if (m_PopupWindow != null
                            && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });
        if (NativeNavi.nativeIsRepeat()) {
            m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round_down);
        } else
            m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round);

        m_popupSimulSpeed70 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_70);
        m_popupSimulSpeed70.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NativeNavi.nativeIsRoute() == false
                        && m_PopupWindow != null
                        && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The speed is read back from the native engine, so the highlighted row
                    // reflects the speed actually applied rather than the one requested.
                    NativeNavi.nativeSetSimulationSpeed(70);
                    updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());

                    if (m_PopupWindow != null
                            && m_PopupWindow.isShowing()) {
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
                if (NativeNavi.nativeIsRoute() == false
                        && m_PopupWindow != null
                        && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    NativeNavi.nativeSetSimulationSpeed(120);
                    updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());

                    if (m_PopupWindow != null
                            && m_PopupWindow.isShowing()) {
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
                if (NativeNavi.nativeIsRoute() == false
                        && m_PopupWindow != null
                        && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    NativeNavi.nativeSetSimulationSpeed(200);
                    updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
                    if (m_PopupWindow != null
                            && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });

        updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());

        m_popDismiss = (LinearLayout) popupView.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NativeNavi.nativeIsRoute() == false
                        && m_PopupWindow != null
                        && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null
                            && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        m_PopupWindow.setTouchable(true);
        m_PopupWindow.setFocusable(true);
        // Setting a background drawable together with setOutsideTouchable lets a touch outside the
        // popup dismiss it.
        m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
        m_PopupWindow.setOutsideTouchable(true);
        m_PopupWindow.setAnimationStyle(R.anim.popup_in);
        m_PopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (m_PopupWindow != null
                        && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Builds and shows the full-screen route menu with reroute, route info, cancel, simulation and
     * dismiss rows. Each row uses the same guard: with no active route, a touch only closes the
     * popup.
     */
    private void popupInitRouteMode(View popupView) {
        m_PopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        m_popupReroute = (LinearLayout) popupView.findViewById(R.id.poplayout_reroute);
        m_popupReroute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NativeNavi.nativeIsRoute() == false
                        && m_PopupWindow != null
                        && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupReroute.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On release the reroute is requested from the host activity, followed by a
                    // status toast.
                    m_popupReroute.setBackgroundResource(R.drawable.popup_round);
                    ((FMBaseActivity) getActivity()).manualReRouteMenu();
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));

                    if (m_PopupWindow != null
                            && m_PopupWindow.isShowing()) {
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
                if (NativeNavi.nativeIsRoute() == false
                        && m_PopupWindow != null
                        && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round);

                    if (m_PopupWindow != null
                            && m_PopupWindow.isShowing()) {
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
                if (NativeNavi.nativeIsRoute() == false
                        && m_PopupWindow != null
                        && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null
                            && m_PopupWindow.isShowing()) {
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
                if (NativeNavi.nativeIsRoute() == false
                        && m_PopupWindow != null
                        && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                // The confirmation dialog opens on press rather than release. Confirming calls
                // updateRouteCancel(true), which also dismisses this popup.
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
                if (NativeNavi.nativeIsRoute() == false
                        && m_PopupWindow != null
                        && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round);
                    // Toggles simulation. Stopping resumes real guidance, starting runs at speed
                    // 120, and either way the map recentres on the vehicle.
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
                    if (m_PopupWindow != null
                            && m_PopupWindow.isShowing()) {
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
                if (m_PopupWindow != null
                        && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Ends guidance, either for a user cancel (true) or for arrival (false, which shows the
     * arrived toast). The native route and simulation stop first, the position lists are emptied,
     * the manoeuvre panels slide out, the name toggle stops and the map recentres. For a user
     * cancel with trip recording active, the trip session is closed and its stored user data is
     * completed with real distance, time and end points, then written back. Finally the speed
     * resets and any open popup closes.
     */
    @Override
    public void updateRouteCancel(boolean bUserCancel) {
        m_gApp.m_bSelectStartRG = false;
        NativeNavi.nativeCancelRoute();
        m_gApp.setSimulateMode(false);
        updateLayoutRouteStatus();
        m_DirectionTxt.setText("");

        m_gApp.getM_PosList().clear();
        m_gApp.getM_PosListTemp().clear();

        // Three cases. If only the main panel is showing, it slides out. If both are showing, the
        // next panel slides out first and hides the main one when it ends. If neither is showing
        // there is nothing to animate, so the flag is just reset.
        if( m_layoutAndo != null ) {
            if (m_layoutAndo.isShown() && !m_layoutNextTbt.isShown()) {
                animateMainTbtLayoutDisable(m_layoutAndo);
            } else if (m_layoutAndo.isShown() && m_layoutNextTbt.isShown()) {
                animateSubupdownOut(m_layoutNextTbt, true);
            } else {
                m_bMainTbtLayoutFinishedAnimation = false;
            }
        }

        if (bUserCancel)
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_routecancel_status));
        else
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_arrived_destination));



        //dir name, cross name update stop
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        m_bMainTbtLayoutFinishedAnimation = false;

        m_gApp.ArriveGoal(getActivity());

        // The centre returns to mid-screen horizontally before recentring, whatever the
        // orientation handling set earlier.
        m_gApp.m_fScreenX = 0.5f;
        ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();

        // The trip is finalized only when the user cancelled, recording was flagged by
        // updateDistProgress after 1000 m of real driving, and a trip handle is open.
        if(bUserCancel && m_gApp.m_bSaveTripInfoProgress &&
                m_gApp.m_TripHandle != -1) {

            NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
            NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);

            // Resetting the handle to -1 keeps this block from running again for the same session.
            m_gApp.m_TripHandle = -1;

            m_gApp.saveTrip();

            tripUserData m_tripUserData = new tripUserData();
            StringBuffer strbuff = new StringBuffer("");
            int[] gpsdist = new int[1];
            // The native call fills strbuff with the stored user-data JSON and gpsdist[0] with the
            // GPS-measured distance, which becomes the real total distance.
            NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName(), strbuff, gpsdist);

            Gson gson = new Gson();
            String strTripJson = strbuff.toString().trim();

            // Lenient parsing accepts loosely formed JSON; the null checks below skip both the
            // update and the rewrite when no object results.
            JsonReader reader = new JsonReader(new StringReader(strTripJson));
            reader.setLenient(true);
            m_tripUserData = gson.fromJson(reader, tripUserData.class);

            if(m_tripUserData != null) {
                int nTimeSecond = 0;
                // Elapsed trip time in whole seconds from the recorded start in milliseconds: a
                // start 90,500 ms ago gives 90.
                nTimeSecond = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - (m_tripUserData.getM_lStartTime()));

                m_tripUserData.setM_nRealTotalDist(gpsdist[0]);
                m_tripUserData.setM_nRealTotalTime(nTimeSecond);
                m_tripUserData.setM_lGoalTime(System.currentTimeMillis());
                m_tripUserData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
                m_tripUserData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
                m_tripUserData.setM_fDestLonX(AMapPositionManager.getDestLongX());
                m_tripUserData.setM_fDestLatY(AMapPositionManager.getDestLatY());

                // The date is stored as year-month-day; the goal time uses a 12-hour clock in US
                // English with am/pm lowercased, for example "03:07 pm".
                SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date nowDate = new Date();
                String tempDate = sdFormat.format(nowDate);
                m_tripUserData.setM_strDate(tempDate);

                Calendar now = Calendar.getInstance();
                SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
                String strTemp = outputFormat.format(now.getTime());
                strTemp = strTemp.replace("AM", "am").replace("PM", "pm");
                m_tripUserData.setM_strGoalTime(strTemp);
            }

            // Both arrays hold the same two colours, so selected and non-selected trip lines are
            // drawn alike.
            int[] selectRouteLineColor = new int[2];
            int[] nonSelectRouteLineColor = new int[2];
            selectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
            selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
            nonSelectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
            nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
            NativeNavi.nativeMapSetTriplineColor(selectRouteLineColor, nonSelectRouteLineColor);

            if(m_tripUserData != null) {
                String jsonUsers = gson.toJson(m_tripUserData);

                // The trip file is reopened in a new session only to write the completed JSON,
                // then closed again.
                long lSaveHandle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
                NativeNavi.nativeSaveTripSessionUserData(lSaveHandle, jsonUsers);
                NativeNavi.nativeCloseTripSession(lSaveHandle);
            }
        }

        m_gApp.m_nCurrentSpeed = 0;

        if (m_PopupWindow != null
                && m_PopupWindow.isShowing()) {
            m_PopupWindow.dismiss();
        }
    }

    /**
     * Highlights exactly one of the three speed rows, for 70, 120 or 200; any other speed leaves
     * all three backgrounds as they are. It requires popupInitSimulMode to have created the row
     * views.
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
            default:
                break;
        }

    }

    /**
     * Alternates the direction text between the direction and turn names and reposts itself every
     * 5000 ms, so it runs until a removeCallbacks call stops it. Clearing all messages before
     * reposting collapses any extra copies that updateCurTbtCrossName queued into one pending run.
     */
    private final Runnable mUpdateDirNTurnName = new Runnable() {
        @Override
        public void run() {
            m_bToggleDirNTurn = !m_bToggleDirNTurn;

            if (m_DirectionTxt != null) {
                if (m_bToggleDirNTurn) {
                    m_DirectionTxt.setText(m_strDirName);
                } else {
                    m_DirectionTxt.setText(m_strTurnName);
                }
            }

            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
            m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, UPDATE_ADDRESS_PERIOD / 2);
        }
    };

    /**
     * Auto-hide for the zoom controls. In landscape it sets the centre to 0.725 when the map is
     * panned, then cancels itself. In portrait with a valid GPS fix it hides visible controls,
     * unless the EV popup is showing, and recentres a panned map; hidden controls are shown
     * instead. Without a fix it retries every 5 seconds, so the controls stay up until a fix
     * arrives.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {

            if (m_bPortrait == false) {
                if(m_bMapMoveMode){
                    m_gApp.m_fScreenX = 0.725f;
                }
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                return;
            }

            if (AMapPositionManager.isVaildGPS()) {
                if (m_layoutZoomInOut.getVisibility() == View.VISIBLE) {
                    if (m_gApp.isShowEvPopup() == false) {
                        Animation_ZoomInOut(false);

                        if(m_bMapMoveMode) {
                            m_gApp.m_fScreenX = 0.5f;
                            ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                        }
                    }
                } else
                    Animation_ZoomInOut(true);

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
     * Flips m_bViewAddress while a route is active and forces it back to true otherwise.
     */
    private final Runnable updateBottomToggleInfo = new Runnable() {
        @Override
        public void run() {
            if (NativeNavi.nativeIsRoute() == true) {
                m_bViewAddress = !m_bViewAddress;
                long timemlli = m_bViewAddress ? 5000 : 10000;
            } else {
                m_bViewAddress = true;
                long timemlli = m_bViewAddress ? 5000 : 10000;
            }

        }
    };

    private void updateLayoutRouteStatus() {
    }

    /**
     * Slides the zoom controls in (true) or out (false). Visibility is set at the start of a
     * slide-in but only at the end of a slide-out, so during a slide-out the view still reports
     * VISIBLE. Clearing the old animation first cancels a slide already in progress.
     */
    private void Animation_ZoomInOut(boolean bRightIn) {
        Animation ani;
        if (bRightIn) {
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
        } else {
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

    private void Animation_BoomBtn(boolean bFadeIn) {
    }

    /**
     * Same pattern for the direction text, using the top-in and top-out animations.
     */
    private void Animation_DirectName(boolean bLeftIn) {
        Animation ani;
        if (bLeftIn) {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    m_DirectionTxt.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    m_DirectionTxt.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        ani.reset();
        m_DirectionTxt.clearAnimation();
        m_DirectionTxt.startAnimation(ani);
    }

    private String[] m_STRINGS = {"Category", "경로 정보", "모의 시작", "경로 취소"};

    private boolean initInfoBoomSubMenu() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
        updateUIStatus();
    }

    /**
     * Matches the button images to simulation mode. When the GPS fix is valid and the map is not
     * panned, it hides the zoom controls and cancels their timer. The drive_skmap_layout view is
     * visible only when the lab test setting equals 2.
     */
    @Override
    public void updateUIStatus() {
        if (m_gApp.IsSimulateMode()) {
            m_BottomMainMenu.setImageResource(R.drawable.btn_icon_close_n);
        } else {
            m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
        }
        if (m_gApp.IsSimulateMode()) {
            m_SearchBtn.setImageResource(R.drawable.btn_icon_simulation_mode);
        } else {
            m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
        }

        if (AMapPositionManager.isVaildGPS() && m_bMapMoveMode == false) {
            if (m_layoutZoomInOut.getVisibility() == View.VISIBLE) {
                Animation_ZoomInOut(false);
            }
            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        }

        if (m_gApp.getAppSettingInfo().m_nLabTest == 2) {
            m_SKMapLayout.setVisibility(View.VISIBLE);
        }
        else {
            m_SKMapLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CloseNavi();
    }

    private boolean bFinish = false;

    /**
     * Registered in onCreate for the four quick-menu actions and unregistered in CloseNavi.
     */
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    };

    /**
     * Handles results from request codes 1 and 4 only. Result 400 reroutes when a route exists,
     * closing an open popup or else showing the reroute toast. 402 asks to confirm cancelling
     * guidance, 403 toggles simulation at speed 120, and 404 stops simulation, resumes guidance
     * and closes the popup.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != 4 && requestCode != 1)
            return;

        switch (resultCode) {
            case 400: {
                if (NativeNavi.nativeIsRoute()) {
                    ((FMBaseActivity) getActivity()).manualReRouteMenu();
                    if (m_PopupWindow != null && m_PopupWindow.isShowing() == true) {
                        m_PopupWindow.dismiss();
                    } else {
                        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                    }
                }
            }
            break;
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
                if (NativeNavi.nativeIsRoute()) {
                    if (m_gApp.IsSimulateMode()) {
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();
                        if(m_bMapMoveMode) ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                    } else {
                        m_gApp.setSimulateMode(true);
                        NativeNavi.nativeSetSimulationSpeed(120);
                        NativeNavi.nativeStartSimulation();
                        if(m_bMapMoveMode) ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                    }
                }
            }
            break;
            case 404: {
                if (m_gApp.IsSimulateMode()) {
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    NativeNavi.nativeStartRouteGuidance();
                    if (m_PopupWindow != null
                            && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
            }
            break;
        }
    }

    /**
     * Shows the main manoeuvre panel with a 1 second top-in slide. At the start the next panel is
     * hidden and the finished flag cleared. At the end the next panel slides in if requested and
     * the flag is set, which lets updateCurTbt show the next panel afterwards.
     */
    private void animateMainTbtLayoutEnable(View view, final boolean bViewNextTbtLayout) {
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
            public void onAnimationEnd(Animation animation) {
                if (bViewNextTbtLayout) {
                    animateSubupdownIn(m_layoutNextTbt);
                    m_layoutNextTbt.setVisibility(View.VISIBLE);
                }

                m_bMainTbtLayoutFinishedAnimation = true;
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
     * Hides the main panel. It is marked INVISIBLE before the 1 second slide-out starts, so
     * isShown checks already report it hidden; the finished flag clears when the slide ends.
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

    private void animateSubupdownIn(View view) {
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.sub_updown_in);
        animation.setDuration(1000);
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    /**
     * Slides the next-manoeuvre panel out over 1 second. With bRouteCancel the main panel is
     * hidden once this slide ends, giving the staged hide that updateRouteCancel and enableTBT
     * use.
     */
    private void animateSubupdownOut(View view, final boolean bRouteCancel) {
        view.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.sub_updown_out);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (bRouteCancel) {
                    animateMainTbtLayoutDisable(m_layoutAndo);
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

    /**
     * A 300 ms slide-in that also flips the direction/turn toggle at its start. It shares the flag
     * with mUpdateDirNTurnName, so either one can advance the alternation.
     */
    private void animateUpDownIn(View view) {
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_down_in);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                m_bToggleDirNTurn = !m_bToggleDirNTurn;
                if (m_bToggleDirNTurn) {
                    m_DirectionTxt.setText(m_strDirName);
                } else {
                    m_DirectionTxt.setText(m_strTurnName);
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
     * Re-applies the layout for the new orientation, unless a POI position is being viewed.
     * Portrait centres the vehicle horizontally at 0.5 during a route, recentres and puts the
     * scale bar at (0.025, 0.1). Landscape shifts the centre to 0.725 during a route and puts the
     * scale bar at (0.550, 0.175) without recentring; mZoomInOutView then keeps the controls
     * shown.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ((FMBaseActivity) getActivity()).onAutoScaleDelay(true);
        updateUIStatus();

        if (m_gApp.m_bViewPoiPosition)
            return;

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if(NativeNavi.nativeIsRoute()) m_gApp.m_fScreenX = 0.5f;
                m_bPortrait = true;
                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.1f);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if(NativeNavi.nativeIsRoute()) m_gApp.m_fScreenX = 0.725f;
                m_bPortrait = false;
                NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.550f, 0.175f);
                break;
        }
    }

    /**
     * Handles back. In simulation it stops the simulation and opens the standard route summary;
     * during guidance it asks to confirm cancelling; with neither it does nothing.
     */
    @Override
    public void doBack() {
        if (m_gApp.IsSimulateMode()) {
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStopSimulation();

            m_gApp.m_bNewRouteSummary = false;
            Intent intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryActivity.class);
            startActivityForResult(intentSearchkeyword, 5);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } else {
            if (NativeNavi.nativeIsRoute()) {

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
        }

    }

    /**
     * Enabling slides the main panel in only if it is not already shown. Disabling runs the staged
     * hide, which slides the next panel out and then the main panel.
     */
    @Override
    public void enableTBT(boolean bEnable, boolean bViewNextTbt) {


        if (bEnable) {
            if(!m_layoutAndo.isShown())
                animateMainTbtLayoutEnable(m_layoutAndo, bViewNextTbt);
        } else {
            if( m_layoutAndo.isShown() ) {
                animateSubupdownOut(m_layoutNextTbt, true);
            }
        }
    }

    /**
     * The flag is stored before the null check, so it is current even before the view is built.
     * The UI work goes through runOnUiThread from a new thread. Entering move mode clears the area
     * name, shows and enables the recentre button and restarts the 5 second auto-hide; unless
     * two-finger mode is active, it also animates the map centre to 0.5. Leaving move mode hides
     * the button and sets the centre to 0.5 without animation.
     */
    @Override
    public void enableMapMoveMode(final boolean bIsMapMoveMode, final int nMapStatus) {
        m_bMapMoveMode = bIsMapMoveMode;

        if( m_CurPos == null )
            return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ((bIsMapMoveMode)) {
                            m_AddressTxt.setText("");
                            m_CurPos.setEnabled(true);
                            m_CurPos.setVisibility(View.VISIBLE);

                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                            if (m_gApp.m_bTwoTouchMode == false && (FMBaseActivity) getActivity() != null) {
                                m_gApp.m_fScreenX = 0.5f;
                                viewModeAni.setCenter(m_gApp.m_fScreenX, 0.5f, MapAnimation.MAP_ANI_TYPE_DCCEL);
                                mMapAni.setAnimationInfo(m_gApp.m_MapHandle, viewModeAni);
                            }

                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                        } else {
                            if( m_CurPos == null )
                                return;
                            if (m_CurPos.getVisibility() == View.VISIBLE){
                                m_CurPos.setVisibility(View.INVISIBLE);
                            }
                            m_CurPos.setEnabled(true);
                            m_gApp.m_fScreenX = 0.5f;
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Clears the EV popup flag and restarts the 5 second timer, since mZoomInOutView does not hide
     * the controls while that popup is shown.
     */
    @Override
    public void closeEvPopup() {
        m_gApp.showEvPopup(false);
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
    }

    public boolean isShowBoomMenu() {
        return false;
    }

    /**
     * Takes the service link's text, strips HTML and passes it on as the cross name; links without
     * a voice node or waypoint are ignored.
     */
    @Override
    public void updateStringLink(SERVICE_LINK svcLink, int nServiceLinkRemainderDist) {
        if( svcLink == null || svcLink.voiceNode == null )
            return;

        if( svcLink.wpGP != null && svcLink.voiceNode != null) {
            updateCurTbtCrossName(m_gApp.RemoveHTMLTag(svcLink.slinkInfo.szStringText));
        }
    }

    /**
     * Mode 1 shows a fixed north icon. Modes 0 and 2 pick a rotated compass image for the angle.
     * An angle below 0, or 365 and above, keeps the previous icon after the background has been
     * set.
     */
    @Override
    public void updateCompass(int nAngle) {
        if(m_gApp == null)
            return;

        if (m_gApp.m_nCurMapMode == 1) {
            if(m_CommpassLayout != null) m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            if(m_MapModeBtn != null) m_MapModeBtn.setBackgroundResource(R.drawable.compass_north);
        } else if (m_gApp.m_nCurMapMode == 0) {
            if(m_CommpassLayout != null) m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_b_navy);

            if (nAngle >= 365 || nAngle < 0)
                return;
            if(m_MapModeBtn != null)  m_MapModeBtn.setBackgroundResource(AMapResouceManager.getBirdViewCompassImageRes(nAngle));
        } else {
            if(m_CommpassLayout != null) m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);

            if (nAngle >= 365 || nAngle < 0)
                return;

            if(m_MapModeBtn != null) { m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nAngle));}
        }
    }

    /**
     * Formats the next-manoeuvre distance in metres or kilometres only. The current-turn distance
     * is added unless the fixed-distance setting is on, so 840 plus 400 gives 1240 and prints "1.2
     * km". Below 1000 m the value is cut down to tens, so 987 prints "980 m", and negatives print
     * "0 m".
     */
    private void updateDistManual(int nDist, int nCurTurnDist){
        int nTotalDist = nDist;

        if (m_gApp.getAppSettingInfo().m_bFixRemainDist == false) {
            nTotalDist += nCurTurnDist;
        }

        if (nTotalDist >= 1000) {
            float km = (float)nTotalDist / 1000;
            if (km >= 100) {
                m_SecondTbtDist.setText(String.format("%d km", (int)km));
            } else if (km >= 10){
                m_SecondTbtDist.setText(String.format("%.1f km", (float)nTotalDist / 1000));
            } else{
                m_SecondTbtDist.setText(String.format("%.1f km", (float)nTotalDist / 1000));
            }
        }else {
            if (nTotalDist <= 0){
                nTotalDist = 0;
            }
            if (nTotalDist >= 10){
                nTotalDist = nTotalDist - (nTotalDist%10);
                m_SecondTbtDist.setText(String.format("%d m", nTotalDist));
            }else{
                m_SecondTbtDist.setText(String.format("%d m", nTotalDist));
            }
        }
    }

    @Override
    public void updateServiceLinkIdx(int nIdx, boolean bReset) {

    }

    /**
     * Combines the distances as updateDistManual does, but follows the distance unit setting, and
     * the strings end with a space. Imperial output switches to miles from 300 m: 500 m is 0.5 km
     * × 0.6214, printed "0.31 mi ". Below that, metres are first cut to tens and then converted,
     * so 157 m becomes 150 m and prints "492 ft ".
     */
    @Override
    public void updateNextTbt(int nType, int nDist, int nCurTurnDist) {

        m_nDistTemp = nDist;
        m_nCurTurnDistTemp = nCurTurnDist;

        m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageRes(nType));

        int nTotalDist = nDist;

        if (m_gApp.getAppSettingInfo().m_bFixRemainDist == false) {
            nTotalDist += nCurTurnDist;
        }

        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (nTotalDist >= 1000) {
                float km = (float)nTotalDist / 1000;
                if (km >= 100) {
                    m_SecondTbtDist.setText(String.format("%d km ", (int)km));
                } else if (km >= 10){
                    m_SecondTbtDist.setText(String.format("%.1f km ", (float)nTotalDist / 1000));
                } else{
                    m_SecondTbtDist.setText(String.format("%.1f km ", (float)nTotalDist / 1000));
                }
            }else {
                if (nTotalDist <= 0){
                    nTotalDist = 0;
                }
                if (nTotalDist >= 10){
                    nTotalDist = nTotalDist - (nTotalDist%10);
                    m_SecondTbtDist.setText(String.format("%d m ", nTotalDist));
                }else{
                    m_SecondTbtDist.setText(String.format("%d m ", nTotalDist));
                }
            }
        } else {
            if (nTotalDist >= 300) {
                float km = (float) nTotalDist / 1000;
                if (km >= 100) {
                    m_SecondTbtDist.setText(String.format("%d mi ", (int) (km * 0.6214f)));
                } else if (km >= 10) {
                    m_SecondTbtDist.setText(String.format("%.1f mi ", km * 0.6214f));
                } else {
                    m_SecondTbtDist.setText(String.format("%.2f mi ", km * 0.6214f));
                }
            } else {
                if (nTotalDist <= 0) {
                    nTotalDist = 0;
                }
                if (nTotalDist >= 10) {
                    nTotalDist = nTotalDist - (nTotalDist % 10);
                    m_SecondTbtDist.setText(String.format("%d ft ", (int) (nTotalDist * 3.28084f)));
                } else {
                    m_SecondTbtDist.setText(String.format("%d ft ", (int) (nTotalDist * 3.28084f)));
                }
            }
        }
    }

    /**
     * Sets the current manoeuvre icon and distance and decides whether the next-manoeuvre panel
     * shows. Type 50 hides it. Otherwise it appears when the turn is closer than 2100 m and the
     * main panel is shown with its enter animation finished, and it hides beyond 2100 m; at
     * exactly 2100 m it keeps its current state. Formatting matches updateTotalRemainDist: 1999 m
     * prints "2.0 km" and 45 m prints "40 m".
     */
    @Override
    public void updateCurTbt(int nType, int nDist) {

        m_FirstTbtImg.setImageResource(AMapResouceManager.getCurTbtImageRes(nType));

        if (nType == 50) {
            if (m_layoutNextTbt.getVisibility() == View.VISIBLE) {
                animateSubupdownOut(m_layoutNextTbt, false);
                m_layoutNextTbt.setVisibility(View.INVISIBLE);
            }
        } else {
                if ((m_layoutNextTbt.getVisibility() == View.INVISIBLE) && (nDist < 2100) &&
                        (m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation )) {
                    animateSubupdownIn(m_layoutNextTbt);
                    m_layoutNextTbt.setVisibility(View.VISIBLE);
                }

                if ((m_layoutNextTbt.getVisibility() == View.VISIBLE) && (nDist > 2100)) {
                    animateSubupdownOut(m_layoutNextTbt, false);
                    m_layoutNextTbt.setVisibility(View.INVISIBLE);
                }

        }

        int nTotalDist = nDist;

        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (nTotalDist >= 1000) {
                float km = (float)nTotalDist / 1000;
                if (km >= 100) {
                    m_FirstTbtDist.setText(String.format("%d km", (int)km));
                } else if (km >= 10){
                    m_FirstTbtDist.setText(String.format("%.1f km", (float)nTotalDist / 1000));
                } else{
                    m_FirstTbtDist.setText(String.format("%.1f km", (float)nTotalDist / 1000));
                }
            }else {
                if (nTotalDist <= 0){
                    nTotalDist = 0;
                }
                if (nTotalDist >= 10){
                    nTotalDist = nTotalDist - (nTotalDist%10);
                    m_FirstTbtDist.setText(String.format("%d m", nTotalDist));
                }else{
                    m_FirstTbtDist.setText(String.format("%d m", nTotalDist));
                }
            }
        }else {
            if (nTotalDist >= 300){
                float km = (float)nTotalDist / 1000;
                if (km >= 100) {
                    m_FirstTbtDist.setText(String.format("%d mi", (int)(km*0.6214f)));
                } else if (km >= 10){
                    m_FirstTbtDist.setText(String.format("%.1f mi", km*0.6214f));
                } else{
                    m_FirstTbtDist.setText(String.format("%.2f mi", km*0.6214f));
                }
            } else {
                if (nTotalDist <= 0){
                    nTotalDist = 0;
                }
                if (nTotalDist >= 10){
                    nTotalDist = nTotalDist - (nTotalDist%10);
                    m_FirstTbtDist.setText(String.format("%d ft", (int)(nTotalDist*3.28084f)));
                }else{
                    m_FirstTbtDist.setText(String.format("%d ft", (int)(nTotalDist*3.28084f)));
                }
            }
        }
    }

    @Override
    public void updateCurTbtCrossName(String strCrossName) {
        if( strCrossName == null )
            return;

        AMapLog.e(TAG, "@@@ crossName : " + strCrossName);
        // A regex character class holding a literal pipe. split takes a regular expression, and a
        // bare "|" would match the empty string and split between every character.
        String strDivision = "[|]";

        boolean bKor = true;

        switch(m_gApp.getAppSettingInfo().m_nDefaultLanguage)
        {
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

        // "A|B" gives direction A and turn B, while "A" gives A for both. Only input made entirely
        // of pipes, such as "|", yields an empty array and reaches the else branch.
        String[] arr = strCrossName.split(strDivision);

        if (arr.length > 0) {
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

            // The raw string, pipe included, appears only while the text is empty; later values
            // appear through the toggle.
            if (m_DirectionTxt.getText().length() < 1) {
                m_DirectionTxt.setText(strCrossName);
            }
            // Each call posts another toggle; when the runnable first runs, it clears the
            // duplicates.
            m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, UPDATE_ADDRESS_PERIOD / 2);
            AMapLog.e(TAG, "@@@ m_strDirName : " + m_strDirName);
            AMapLog.e(TAG, "@@@ m_strTurnName : " + m_strTurnName);
        } else {
            m_strDirName = "";
            m_strTurnName = "";
            m_DirectionTxt.setText(strCrossName);
            //update dir name, cross name update stop
            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        }
    }


    private String m_strFPS = "60";
    @Override
    public void updateFPSText(String strFPS) {
        m_strFPS = strFPS;
    }

    /**
     * updateSDIService later reads this text with Integer.parseInt, so it must hold a plain
     * integer.
     */
    @Override
    public void updateCurSpeed(String strSpeed) {
        if( strSpeed == null || m_CurSpeed == null )
            return;

        m_CurSpeed.setText(strSpeed);
    }

    /**
     * While the map is panned, the area name is blanked instead. Null, empty or one-character
     * names are ignored, as are calls while the fragment is not visible. Otherwise the
     * HTML-stripped name goes to the address text and to the notification text.
     */
    @Override
    public void updateCurDongName(String strDongName) {

        if (m_bMapMoveMode) {
            if(m_AddressTxt != null) m_AddressTxt.setText("");
            return;
        }

        if (strDongName == null || strDongName.isEmpty() || strDongName.length() < 2 || isVisible() == false || m_gApp == null )
            return;

        String noHtml = m_gApp.RemoveHTMLTag(strDongName);

        if( m_AddressTxt != null )
            m_AddressTxt.setText(noHtml);

        m_gApp.getNotiHandler().FatosNotiTextUpdate( noHtml + " 주행 중" );
    }

    public String getCurDongName() {
        String strReturn = m_AddressTxt.getText().toString();
        return strReturn;
    }

    /**
     * Last values from updateTimeNDist, reused when a tap toggles the time display mode.
     */
    private int m_nSecTimeTemp = 0;
    private int m_nTotalDistTemp = 0;

    /**
     * Redraws from the given values without touching the cache; used by the tap on the manoeuvre
     * panel.
     */
    private void updateTimeNDistManual(int distance, int secTime){
        m_ReminTime.setText(updateTotalRemainTime(secTime));
        m_ReminDist.setText(updateTotalRemainDist(distance));
    }

    /**
     * Caches the values before formatting, so a later display-mode tap can redraw them.
     */
    @Override
    public void updateTimeNDist(int distance, int secTime) {
        m_nSecTimeTemp = secTime;
        m_nTotalDistTemp = distance;

        m_ReminTime.setText(updateTotalRemainTime(secTime));
        m_ReminDist.setText(updateTotalRemainDist(distance));
    }


    /**
     * Destination of the route whose total is being tracked. No real latitude equals -180, so the
     * first call with a valid destination treats it as new.
     */
    private double m_fCurDestLatY = -180.0f;
    private double m_fCurDestLonX = -180.0f;
    @Override
    public void updateDistProgress(int distance, int totaldistance) {
        // For the same destination the total only grows, keeping the largest value reported; a new
        // destination resets it.
        if (m_fCurDestLatY == AMapPositionManager.getDestLatY() && m_fCurDestLonX == AMapPositionManager.getDestLongX()) {
            if(m_gApp.m_nTotalRouteDist < totaldistance) {
                m_gApp.m_nTotalRouteDist = totaldistance;
            }
        } else {
            m_gApp.m_nTotalRouteDist = totaldistance;
            m_fCurDestLatY = AMapPositionManager.getDestLatY();
            m_fCurDestLonX = AMapPositionManager.getDestLongX();
        }

        // Percentage of the route covered: a total of 20000 m with 5000 m remaining gives 100 - 25
        // = 75. From 10,000,000 m both values are first cut to kilometres, because distance × 100
        // would exceed int range: 25,000,000 × 100 is 2.5 billion. A zero total or zero remaining
        // yields 0.
        int nProgress = 0;
        if(!(m_gApp.m_nTotalRouteDist == 0 || distance == 0))
        {
            if (distance >= 10000000) {
                int total = m_gApp.m_nTotalRouteDist / 1000;
                int moveDist = distance / 1000;

                nProgress = 100 - (moveDist * 100 / total);
            }
            else {
                nProgress = 100 - (distance * 100 / m_gApp.m_nTotalRouteDist);
            }
        }

        // Trip recording is flagged once more than 1000 m of the route has been covered outside
        // simulation; updateRouteCancel saves the trip only when this flag is set.
        if (m_gApp.m_bSaveTripInfoProgress == false && m_gApp.IsSimulateMode() == false) {
            if (m_gApp.m_nTotalRouteDist - distance > 1000) {
                m_gApp.m_bSaveTripInfoProgress = true;
            }
        }
        m_RouteProgressBar.setProgress(nProgress);
        m_RouteProgressBar.setProgressTextSize(0.0f);


        AMapLog.e("AMAP", "##" + " distance = " + distance + " totaldistance : " + totaldistance + " Progress : " + nProgress);

    }

    /**
     * Metric: 150000 m prints "150 km", 12345 m prints "12.3 km" and 987 m prints "980 m".
     * Imperial uses miles from 300 m, so 12345 m prints "7.7 mi". Below 300 m it gives feet after
     * cutting to tens, so 250 m prints "820 ft".
     */
    @Override
    public String updateTotalRemainDist(int distance) {
        String strResult = "";

        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (distance >= 1000) {
                float km = (float)distance / 1000;
                if (km >= 100) {
                    strResult = String.format("%d km", (int)km);
                } else if (km >= 10){
                    strResult = String.format("%.1f km", (float)distance / 1000);
                } else{
                    strResult = String.format("%.1f km", (float)distance / 1000);
                }
            }else {
                if (distance <= 0){
                    distance = 0;
                }
                if (distance >= 10){
                    distance = distance - (distance%10);
                    strResult = String.format("%d m", distance);
                }else{
                    strResult = String.format("%d m", distance);
                }
            }
        }else {
            if (distance >= 300){
                float km = (float)distance / 1000;
                if (km >= 100) {
                    strResult = String.format("%d mi", (int)(km*0.6214f));
                } else if (km >= 10){
                    strResult = String.format("%.1f mi", km*0.6214f);
                } else{
                    strResult = String.format("%.2f mi", km*0.6214f);
                }
            } else {
                if (distance <= 0){
                    distance = 0;
                }
                if (distance >= 10){
                    distance = distance - (distance%10);
                    strResult = String.format("%d ft", (int)(distance*3.28084f));
                }else{
                    strResult = String.format("%d ft", (int)(distance*3.28084f));
                }
            }
        }

        return strResult;
    }

    /**
     * Durations under 60 seconds are shown as one minute. Arrival mode adds the seconds to the
     * current time and prints a 12-hour clock such as "02:45 pm". Duration mode truncates to whole
     * minutes: 3000 s prints "50min", 5430 s "01h 30m" and 7200 s "02hour".
     */
    @Override
    public String updateTotalRemainTime(int secTime) {
        String strResult = "";

        Calendar now = Calendar.getInstance();
        if (secTime < 60) {
            secTime = 60; // minimum 1min
        }
        if (m_gApp.getAppSettingInfo().m_bArriveTime) {
            Calendar tmp = (Calendar) now.clone();
            tmp.add(Calendar.SECOND, secTime);
            Calendar arriveCal = tmp;

            SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
            String strTemp = outputFormat.format(arriveCal.getTime());
            strTemp = strTemp.replace("AM", "am").replace("PM", "pm");

            strResult = strTemp;
        } else {
            int minutes = 0;
            int hour = 0;
            int extraMin = 0;

            minutes = secTime / 60;
            if (60 > minutes) {
                strResult = String.format("%02dmin", minutes);
            }
            else {
                hour = minutes / 60;
                extraMin = minutes % 60;
                if (extraMin == 0) {
                    strResult = String.format("%02dhour", hour);
                } else {
                    strResult = String.format("%02dh %02dm", hour, extraMin);
                }
            }
        }

        return strResult;
    }

    @Override
    public void updatePickerInfo(String strID, int nLong, int nLat) {

    }

    @Override
    public void updateMapUpdateStatus(boolean bEnableMapUpdate) {
    }

    @Override
    public void inSafeGuard() {

    }

    private int[] m_iMapTouchScreen = new int[2];
    private double[] m_dMapTouchScreenWGS84 = new double[2];
    /**
     * Converts a touch to map coordinates. The pixel position is normalized to 0..1 with y
     * flipped, so a tap at (540, 480) on a 1080 × 1920 screen becomes (0.5, 0.75). The native
     * calls map that to world and then WGS84 coordinates, stored as longitude and latitude.
     */
    @Override
    public void updateMapTouch(float fX, float fY) {
        NativeNavi.nativeMapGetPosWorldFromScreen(m_gApp.m_MapHandle, fX / m_gApp.m_nScreenWidth, (m_gApp.m_nScreenHeight - fY) / m_gApp.m_nScreenHeight, m_iMapTouchScreen);
        NativeNavi.nativeConvWorldtoWGS84(m_iMapTouchScreen[0], m_iMapTouchScreen[1], m_dMapTouchScreenWGS84);

        AMapPositionManager.setM_fMapTouchLonX(m_dMapTouchScreenWGS84[0]);
        AMapPositionManager.setM_fMapTouchLatY(m_dMapTouchScreenWGS84[1]);
    }

    @Override
    public void onUpdateMapScaleInfo(int nStatus) {

    }

    // Thread

    public synchronized void startLocationNameUpdateThread() {
       // Creates the address lookup helper lazily and starts the worker only while its state is
       // NEW, because starting a thread twice throws IllegalThreadStateException.
       if( m_SearchUtil == null ) {
           m_SearchUtil = new AMapGoogleSearchUtil(getContext());
       }
       if (mLocationNameUpdateThread != null && mLocationNameUpdateThread.getState() == Thread.State.NEW) {
           mLocationNameUpdateThread.start();
       }
    }

    /**
     * Closing the queue ends the worker loop once the loop sees isExit.
     */
    public synchronized void endLocationNameUpdateThread() {
        mLocationNameUpdateThread.closeThread();
    }

    /**
     * Closes the queue, then joins the worker, retrying after an interruption until it finishes.
     * It then clears the field, so a later onCreateView creates a fresh thread.
     */
    private void stopLocationNameUpdateThread() {
        endLocationNameUpdateThread();

        boolean retry = true;
        while (retry) {
            try {
                mLocationNameUpdateThread.join();
                retry = false;
            } catch (Exception e) {

            }
        }
        synchronized (LocationNameUpdateThread.class) {
            if (mLocationNameUpdateThread != null) {
                mLocationNameUpdateThread = null;
            }
        }
    }

    /**
     * Teardown from onDestroy: unregister the receiver, cancel both timers, then stop the worker
     * thread and wait for it to end.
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
     * Worker loop fed by a queue of tagged strings. When a one-second wait yields nothing, it
     * posts a distance check to the UI thread, which queues "xy,lat,lon" the first time and after
     * each move of more than 1000 m. An "xy" entry is resolved to an area name on this thread and
     * queued as "dong,name". A "dong" entry is posted to the UI thread, which updates the address
     * text if the name changed.
     */
    class LocationNameUpdateThread extends Thread {
        private boolean mIsRun = false;
        private ThreadSafeList<String> mUpdateList;

        public LocationNameUpdateThread() {
            mUpdateList = new ThreadSafeList<>(-1);
        }

        public boolean isRunning() {
            return mIsRun;
        }

        public void closeThread() {
            mUpdateList.close();
        }


        // Calculate distance from Location
        public double calDistance(double lat1, double lon1, double lat2, double lon2) {
            // The spherical law of cosines gives the central angle in degrees. Multiplying by 60 ×
            // 1.1515 converts it to statute miles, by 1.609344 to km and by 1000 to metres. Two
            // points 0.01° of latitude apart on one meridian give 0.691 mi, about 1112 m.
            double theta = lon1 - lon2;
            double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) +
                    Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
            dist = Math.acos(dist);
            dist = rad2deg(dist);
            dist = dist * 60 * 1.1515;

            dist = dist * 1.609344;    // km
            dist = dist * 1000;        // m
            return dist;
        }

        // This function converts decimal degrees to radians
        private double deg2rad(double deg) {
            return (deg * Math.PI / 180.0);
        }

        // This function converts radians to decimal degrees
        private double rad2deg(double rad) {
            return (rad * 180.0 / Math.PI);
        }

        /**
         * Last coordinates resolved by the worker, written when an "xy" entry is handled and
         * copied into each distance check.
         */
        private double fLatY = 0.0f;
        private double longitude = 0.0f;

        private class ParamRunable implements Runnable {
            public double latitude = 0.0f;
            public double longitude = 0.0f;

            @Override
            public void run() {
                // A zero latitude or longitude means no position has been resolved yet, so the
                // current position is queued at once.
                if (latitude != 0.0f && longitude != 0.0f) {
                    double dist = calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
                    if (dist > 1000.0f) {
                        latitude = AMapPositionManager.getCurrentLatY();
                        longitude = AMapPositionManager.getCurrentLonX();

                        // Latitude first, then longitude, matching the token order the worker
                        // parses.
                        String strUpdate = "xy,";
                        strUpdate += latitude  + "," + longitude;
                        mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                    }
                } else {
                    latitude = AMapPositionManager.getCurrentLatY();
                    longitude = AMapPositionManager.getCurrentLonX();
                    String strUpdate = "xy,";
                    strUpdate += latitude  + "," + longitude;
                    mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                }
            }
        }

        private void calcDistUpdate() {
            ParamRunable paramRun = new ParamRunable();
            paramRun.latitude = fLatY;
            paramRun.longitude = longitude;
            // The check runs on the UI thread and changes only its own copy of the coordinates;
            // the worker's fields change when it later handles the queued "xy" entry.
            getActivity().runOnUiThread(paramRun);
        }

        private class ParamRunableUpdateDong implements Runnable {
            public String mStrDongName = null;
            @Override
            public void run() {

                // Runs on the UI thread, where the address text may be read; a name equal to the
                // current one is skipped.
                String strCurrentDong = m_AddressTxt.getText().toString();

                if( mStrDongName != null && strCurrentDong != null ) {
                    if( mStrDongName.isEmpty() == true || mStrDongName.equals(""))
                        return;

                    if (strCurrentDong.equals(mStrDongName) == false) {
                        updateCurDongName(mStrDongName);
                    }
                }
            }
        }

        private void updateDongName(String strNewDongName) {
            ParamRunableUpdateDong paramRun = new ParamRunableUpdateDong();
            paramRun.mStrDongName = strNewDongName;
            getActivity().runOnUiThread(paramRun);
        }

        @Override
        public void run() {
            mIsRun = true;

            do {
                try {
                    // The one-second timeout paces the loop: each empty wait triggers one distance
                    // check.
                    String strUpdateText = mUpdateList.pop_front_timeout(1000, TimeUnit.MILLISECONDS);
                    if (strUpdateText != null) {
                        String[] tokens = strUpdateText.split(",");
                        if( tokens[0].equals("xy") ) {
                            fLatY = Double.parseDouble(tokens[1]);
                            longitude = Double.parseDouble(tokens[2]);

                            // The address lookup runs here, off the UI thread; a null or empty
                            // result queues nothing.
                            String strDong = m_SearchUtil.getAddress(fLatY, longitude);
                            if (strDong != null && (strDong.isEmpty() == false || strDong.length() != 0)) {
                                String strUpdate = "dong,";
                                strUpdate += strDong;
                                mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                            }
                        } else if( tokens[0].equals("dong") ){
                            // The name is taken with substring rather than from the split tokens,
                            // so commas inside it survive.
                            updateDongName(strUpdateText.substring("dong,".length()));
                        }
                    } else {
                        calcDistUpdate();
                    }

                } catch (InterruptedException e) {
                }
            } while (!mUpdateList.isExit());
            mIsRun = false;
        }
    }

    /**
     * Saves the current destination as the last route. The coordinates become strings by
     * concatenation, so 127.0276 stays "127.0276", and the goal name, address and other details
     * come from AMapPositionManager.
     */
    private void SaveLastRouteData() {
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
     * Drives the speed-camera alert. With speed unit 1, the limits are scaled by 0.6214 and
     * truncated by the compound assignment, so 100 becomes 62. bDraw false hides everything.
     * Otherwise the category from SDI_ATTR_LIST picks the layout: 1 and 2 show the limit in the
     * first or second slot, 3 adds the section average speed and remaining time, 4 shows icon and
     * distance only, and 5 shows the icon only.
     */
    public void updateSDIService(boolean bDraw, int nSDIType, int nMaxSpeed, int nRemainDist, int nGuganTotalDist, int nGuganAvgSpeed, int nGuganReminTimeSecond, String strHeight, String strWeight) {
        if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
            nMaxSpeed *= 0.6214f;
            nGuganAvgSpeed *= 0.6214f;
        }

      if (bDraw == false) {
          m_andolayout.setVisibility(View.INVISIBLE);
          m_andoDist.setVisibility(View.INVISIBLE);
          m_andoSpeedWarning.setVisibility(View.INVISIBLE);
      } else {
          m_andolayout.setVisibility(View.VISIBLE);
          m_andoDist.setVisibility(View.VISIBLE);

          switch (ANaviApplication.SDI_ATTR_LIST[nSDIType]) {
              case 1:
                  m_andocameraspeed1.setVisibility(View.VISIBLE);
                  m_andocameraspeed2.setVisibility(View.INVISIBLE);
                  m_gugan_end.setVisibility(View.INVISIBLE);

                  m_CameraSpeed1.setText(String.valueOf(nMaxSpeed));
                  m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));

                  m_imgCamera.setVisibility(View.VISIBLE);
                  m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
                  m_imgGuganCamera.setVisibility(View.INVISIBLE);

                  //SPEED WARNING
                  if (Integer.parseInt(m_CurSpeed.getText().toString()) > nMaxSpeed &&
                          m_gApp.IsSimulateMode() == false &&
                          nRemainDist < 600) {
                      // When the current speed is over the limit within 600 m and not simulating,
                      // the warning flips visibility on each call, so it blinks at the rate
                      // updates arrive; otherwise it is hidden.
                      if (m_andoSpeedWarning.getVisibility() == View.VISIBLE)
                          m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                      else
                          m_andoSpeedWarning.setVisibility(View.VISIBLE);
                  } else
                      m_andoSpeedWarning.setVisibility(View.INVISIBLE);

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

                  if (Integer.parseInt(m_CurSpeed.getText().toString()) > nMaxSpeed &&
                          m_gApp.IsSimulateMode() == false &&
                          nRemainDist < 600) {
                      if (m_andoSpeedWarning.getVisibility() == View.VISIBLE)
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
                  // Hours are dropped and the sign stays on the minutes: 3725 s prints "2:05" and
                  // -75 s prints "-1:15".
                  if (nGuganReminTimeSecond < 0) {
                      minutes = ((nGuganReminTimeSecond % 3600) / 60);
                      seconds = ((nGuganReminTimeSecond % 60) * -1);
                  } else {
                      minutes = ((nGuganReminTimeSecond % 3600) / 60);
                      seconds = (nGuganReminTimeSecond % 60);
                  }
                  String strRemainTime = String.format("%d:%02d", minutes, seconds);
                  m_txtRemainTime.setText(strRemainTime);

                  //SPEED WARNING
                  if (Integer.parseInt(m_CurSpeed.getText().toString()) > nMaxSpeed &&
                          m_gApp.IsSimulateMode() == false &&
                          nRemainDist < 600) {
                      if (m_andoSpeedWarning.getVisibility() == View.VISIBLE)
                          m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                      else
                          m_andoSpeedWarning.setVisibility(View.VISIBLE);
                  } else
                      m_andoSpeedWarning.setVisibility(View.INVISIBLE);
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
                  m_andoDist.setVisibility(View.INVISIBLE);
                  m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                  break;
          }
      }
    }
    /**
     * Formats the camera distance like updateTotalRemainDist, but with no space before "m": 456 m
     * gives "450m".
     */
    public String getAndoDist(int nDist) {
        String strDist = "";

        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000) {
                float km = (float)nDist / 1000;
                if (km >= 100) {
                    strDist = String.format("%d km", (int)km);
                } else if (km >= 10){
                    strDist = String.format("%.1f km", (float)nDist / 1000);
                } else{
                    strDist = String.format("%.1f km", (float)nDist / 1000);
                }
            }else {
                if (nDist <= 0){
                    nDist = 0;
                }
                if (nDist >= 10){
                    nDist = nDist - (nDist%10);
                    strDist = String.format("%dm", nDist);
                }else{
                    strDist = String.format("%dm", nDist);
                }
            }
        }else {
            if (nDist >= 300){
                float km = (float)nDist / 1000;
                if (km >= 100) {
                    strDist = String.format("%d mi", (int)(km*0.6214f));
                } else if (km >= 10){
                    strDist = String.format("%.1f mi", km*0.6214f);
                } else{
                    strDist = String.format("%.2f mi", km*0.6214f);
                }
            } else {
                if (nDist <= 0){
                    nDist = 0;
                }
                if (nDist >= 10){
                    nDist = nDist - (nDist%10);
                    strDist = String.format("%d ft", (int)(nDist*3.28084f));
                }else{
                    strDist = String.format("%d ft", (int)(nDist*3.28084f));
                }
            }
        }
        return strDist;
    }



    @Override
    public void updateTollFee(int nTollFee, int nDist) {

    }

    @Override
    public void updateHipassUI(HIPASSINFO hipassInfo) {

    }
}
