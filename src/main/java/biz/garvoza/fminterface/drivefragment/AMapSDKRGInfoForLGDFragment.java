/*
 * Runs the on-map guidance screen during route guidance. It inflates the drive layout and wires
 * the zoom, recenter, map-mode, search and menu controls. It registers itself as the host
 * activity's listener and implements that listener's callbacks, which supply turn images and
 * distances, remaining distance and time, speed, compass angle, road names and safety-camera
 * alerts; the callbacks format these values into labels using the chosen distance and speed units.
 * Two main-looper handlers run the timers: one alternates the direction name and the turn name
 * every five seconds, and the other returns the map to the current position after the user stops
 * touching it. A LocationNameUpdateThread worker samples the GPS position, looks up an address
 * once the car has moved more than a kilometre, and hands that address back to the UI thread.
 * Listener registration happens in onAttach and onCreate, and onDestroy tears down the receiver,
 * the timers and the worker through CloseNavi.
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
import com.daimajia.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.map.FMPMapConst;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.navi.rgdata.VERTEX32;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The host must be an FMBaseActivity. Nearly every lifecycle hook and click handler casts
 * getActivity() to it, so any other host fails with a ClassCastException at the first cast.
 */
public class AMapSDKRGInfoForLGDFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {

    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.AMapRouteDriveInfoFragment";

    /**
     * Ando
     */
    private FrameLayout m_andoSpeedWarning;
    private LinearLayout m_andolayout;
    private LinearLayout m_andoDist;
    private LinearLayout m_andocameraspeed1;
    private LinearLayout m_andocameraspeed2;
    private ImageButton m_imgCamera;
    private ImageButton m_imgGuganCamera;
    private LinearLayout m_gugan_end;
    private TextView m_txtAvgSpeedTitle;
    private TextView m_txtAvgSpeed;
    private TextView m_txtRemainTime;
    private TextView m_CameraSpeed1;
    private TextView m_CameraSpeed2;
    private TextView m_CameraDist;

    /*주행기능*/
    private ImageButton m_SearchBtn;
    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    /*현재위치 이동*/
    private ImageButton m_CurPos;
    private ImageButton m_MapModeBtn;
    private ImageButton m_BottomMainMenu;
    private boolean m_bBoomInit = false;
    /*지도*/
    private TextView m_DirectionTxt = null;
    private TextView m_AddressTxt;
    /*하단 거리.시간 정보*/
    private TextView m_ReminDist;
    private TextView m_OpenStreetLinkTxt;
    private TextView m_OpenStreetPart1;
    private TextView m_OpenStreetPart3;

    private LinearLayout m_layoutAndo;
    /*ZoomIn Out레이아웃*/
    private LinearLayout m_bottomlayout;
    private LinearLayout m_layoutZoomInOut;
    private LinearLayout m_layoutNextTbt;
    /*메뉴팝업*/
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


    private RelativeLayout m_layoutFirstTbt;

    private boolean m_InitMenu = false;

    /*방향전환 정보*/
    private ImageView m_FirstTbtImg; /*방향전환 이미지*/
    private ImageView m_SecondTbtImg; /*다음 방향전환 이미지*/

    private TextView m_FirstTbtDist; /*방향전환 거리*/
    private TextView m_SecondTbtDist; /*다음 방향전환 거리*/
    private TextView m_CurSpeed;

    /**
     * Application object that holds the map handle, the settings and the route state. It is
     * assigned in onCreate, so every callback that dereferences it assumes onCreate has already
     * run.
     */
    private ANaviApplication m_gApp = null;
    /**
     * Worker that turns positions into address text. It is null until onCreateView creates it, and
     * stopLocationNameUpdateThread sets it back to null after joining it, so a later onCreateView
     * can build a fresh one.
     */
    private LocationNameUpdateThread mLocationNameUpdateThread= null;
    /**
     * Address lookup helper. It is created lazily in startLocationNameUpdateThread before the
     * worker starts, and afterwards it is used only from the worker's run loop.
     */
    private AMapGoogleSearchUtil m_SearchUtil = null;

    private static final long UPDATE_ADDRESS_PERIOD = 10000; // 10 sec
    private static final long UPDATE_TIME_DIST_PERIOD = 5000; // 5 sec

    // 하단 정보 토글 시 주소 표시 여부
    private boolean m_bViewAddress = true;

    /*핸들러*/
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());

    /**
     * Both timer handlers post to the main looper, so their runnables may touch views directly.
     * Every reschedule calls removeCallbacksAndMessages(null) first, which drops every pending
     * post on that handler and keeps at most one copy of its runnable queued.
     */
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the most recent popup built by popupInitSimulMode or popupInitRouteMode. The
     * route-cancel and activity-result paths dismiss it only when it is non-null and showing,
     * because it may never have been created.
     */
    private PopupWindow m_PopupWindow;
    /**
     * True only from the end of the slide-in in animateMainTbtLayoutEnable until a slide-out or a
     * route cancel resets it.
     */
    private boolean m_bMainTbtLayoutFinishedAnimation = false;

    /**
     * Written by updateCurTbtCrossName and read by the five-second toggle and animateUpDownIn. The
     * field is volatile so that a write made on one thread is visible to a read on another.
     */
    private volatile String m_strDirName;
    private volatile String m_strTurnName;
    private volatile String[] m_arrTmapDirDirName = new String[4];

    /**
     * Cached by updateNextTbt from its last call, together with m_nCurTurnDistTemp.
     */
    private int m_nDistTemp = 0;
    private int m_nCurTurnDistTemp = 0;

    private VERTEX32 mPrevGP = new VERTEX32();

    /**
     * Set at once by enableMapMoveMode, before its deferred UI work runs. The recenter timer,
     * updateCurDongName and the simulation toggles read it to decide whether to clear the address
     * or snap the map back.
     */
    private boolean m_bMapMoveMode = false;

    /**
     * Animator bound to the application's map handle. enableMapMoveMode passes viewModeAni to it
     * to glide the map centre.
     */
    private FatosMapAnimation mMapAni = null;
    private MapAnimation viewModeAni = new MapAnimation();
    /**
     * Set from the display size in onCreateView and from the new orientation in
     * onConfigurationChanged.
     */
    private boolean m_bPortrait = true;

    /*나침판*/
    private LinearLayout m_CommpassLayout;
    private LinearLayout m_SKMapLayout;

    /**
     * Registers this fragment again as the activity's listener. The null check lets callers invoke
     * it while the fragment is detached, in which case nothing happens.
     */
    @Override
    public void updateActivityListener() {
        if (getActivity() != null) {
            ((FMBaseActivity)getActivity()).setOnMainActivityListener(this);
        }
    }

    /**
     * Registers as early as onAttach so that callbacks from the activity reach this fragment
     * before its view exists. onCreate repeats the same registration.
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

        // The application context is cast, so the app class must be ANaviApplication. m_gApp has
        // to be set before the next line, because the animator reads its map handle.
        m_gApp = (ANaviApplication) getContext().getApplicationContext();
        mMapAni = new FatosMapAnimation(m_gApp.m_MapHandle, m_gApp);

        // This receiver is registered with the activity for the four MENU_* actions. CloseNavi,
        // called from onDestroy, unregisters it, so each create is paired with exactly one
        // unregister.
        IntentFilter filter = new IntentFilter();
        filter.addAction("MENU_REROUTE");
        filter.addAction("MENU_ROUTEOPTION");
        filter.addAction("MENU_ROUTECANCEL");
        filter.addAction("MENU_ROUTESIMUL");
        getActivity().registerReceiver(quickMenuFinishReceiver, filter);
    }


    // 주행 기능을 담당하는 화면이다.
    // 지도의 Zoomin Zoomout Buttion
    // 현재 주소 dirtxt, addresstxt, TBT dist, Speed txt
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.amap_route_driveinfo_lgd, container, false /* attachToRoot */);

        /*Ando*/
        m_andoSpeedWarning = (FrameLayout) v.findViewById(R.id.ando_speed_warning);
        // All camera-alert widgets start hidden. updateSDIService shows them only while an alert
        // is being drawn.
        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
        m_andolayout = (LinearLayout)v.findViewById(R.id.linLayout_andoimg);
        m_andolayout.setVisibility(View.INVISIBLE);
        m_andoDist = (LinearLayout)v.findViewById(R.id.linLayout_andodist);
        m_andoDist.setVisibility(View.INVISIBLE);
        m_imgCamera = (ImageButton)v.findViewById(R.id.img_camera);
        m_imgGuganCamera = (ImageButton)v.findViewById(R.id.img_guganend);
        m_andocameraspeed1 = (LinearLayout)v.findViewById(R.id.linLayout_camera_speed1);
        m_andocameraspeed2 = (LinearLayout)v.findViewById(R.id.linLayout_camera_speed2);
        m_CameraSpeed1 = (TextView)v.findViewById(R.id.txt_camera_speed1);
        m_CameraSpeed2 = (TextView)v.findViewById(R.id.txt_camera_speed2);
        m_gugan_end = (LinearLayout)v.findViewById(R.id.linLayout_gugan_end);
        m_txtAvgSpeedTitle = (TextView)v.findViewById(R.id.txt_avgspeed_title);
        m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));
        m_txtAvgSpeed = (TextView)v.findViewById(R.id.txt_gugan_camera_avgspeed);
        m_txtRemainTime = (TextView)v.findViewById(R.id.txt_gugan_camera_remaintime);
        m_CameraDist = (TextView)v.findViewById(R.id.txt_camera_dist);

        /*ZoomIn Out 레이이아웃*/
        m_layoutZoomInOut = (LinearLayout) v.findViewById(R.id.layout_zoom);

        /*하단*/
        m_bottomlayout = (LinearLayout) v.findViewById(R.id.drive_bottom_layout);
        m_bottomlayout.setVisibility(View.GONE);

        /*ZoomIn Out Timer 세팅하기*/
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7000);

        // Next방향전환을 위해 화면 상단에 있는 방향이름바꾸기를 하기위하여 5초 Timer주기
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        // Both kinds of pending post are cleared before the first toggle is queued, so a recreated
        // view does not leave two five-second cycles running side by side.
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000); // 5 sec

        m_layoutAndo = (LinearLayout) v.findViewById(R.id.drive_ando_layout);
        m_layoutAndo.setVisibility(View.INVISIBLE);

        m_layoutFirstTbt = (RelativeLayout) v.findViewById(R.id.layout_first_tbt);
        m_layoutFirstTbt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press on the first turn panel flips the arrive-time setting and saves it at
                // once. The label is then redrawn from the distance and time cached by the last
                // updateTimeNDist. Returning true consumes the whole gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_gApp.getAppSettingInfo().m_bArriveTime = !m_gApp.getAppSettingInfo().m_bArriveTime;
                    m_gApp.saveSettingInfo(getActivity(), m_gApp.getAppSettingInfo());
                    updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);
                }
                return true;
            }
        });

        m_layoutNextTbt = (LinearLayout) v.findViewById(R.id.drive_nexttbt_layout);
        m_layoutNextTbt.setVisibility(View.INVISIBLE);

        m_SearchBtn = (ImageButton) v.findViewById(R.id.btn_allsearch);
        // The button starts GONE, but its listeners are still attached so that it works if it is
        // made visible elsewhere.
        m_SearchBtn.setVisibility(View.GONE);
        m_SearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops a quick double tap from starting the search screen twice.
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);

                // While simulating, the button acts as "leave simulation". It stops the simulated
                // drive, resumes real guidance, snaps back only if the map had been dragged,
                // restores the normal icons and stores the destination as a recent route.
                if(m_gApp.IsSimulateMode()) {
                    /*시뮬모드 종료하고 경로안내 재개*/
                    m_gApp.m_bNewRouteSummary = false;
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    NativeNavi.nativeStartRouteGuidance();
                    if(m_bMapMoveMode) {
                        ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                    }

                    m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
                    SaveLastRouteData();
                } else {
                    /*출발점 설정 초기화*/
                    AMapPositionManager.setEmptyGoalEdit();
                    // Clears any half-finished start-point selection, so the search screen opens
                    // in destination mode with no tab selected.
                    m_gApp.m_bStartPoiPosition = false;
                    m_gApp.m_bStartSetMode = false;
                    m_gApp.m_nSelectTab = -1;

                    // Started through the activity with request code 1, so the activity's own
                    // onActivityResult receives the result. This fragment's onActivityResult also
                    // handles code 1.
                    Intent intentSearchkeyword = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
                /*새로운 엑티비티 추가*/
                    ((FMBaseActivity)getActivity()).startActivityForResult(intentSearchkeyword, 1);

                    ((FMBaseActivity)getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
            }
        });
        // Swaps in the pressed artwork while the finger is down. It does this only outside
        // simulation, where the button shows its normal icon. Returning false lets the click
        // listener still fire.
        m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!m_gApp.IsSimulateMode()) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        m_SearchBtn.setImageResource(R.drawable.btn_1_6_2_down);
                        m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1_down);
                    } else if(event.getAction() == MotionEvent.ACTION_UP) {
                        m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
                        m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1);
                    }
                }
                return false;
            }
        });

        m_DirectionTxt = (TextView) v.findViewById(R.id.txt_dirinfo);
        // The direction label is hidden for service type 8. Updates still write text into it.
        if (m_gApp.getRoutePathInfo().m_nServiceType == 8)
            m_DirectionTxt.setVisibility(View.INVISIBLE);

        m_ZoomIn = (ImageButton) v.findViewById(R.id.btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // fLevel is the current view level; in this map a smaller level is more zoomed in.
            // nLevel is the level in tenths, and level is the level times 1000 minus 100. Both are
            // compared below to choose a snap target.
            float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
            int nLevel = (int) Math.abs(fLevel * 10);
            int level = (int) ((fLevel * 1000) + 0.5) - 100;

                // At coarse levels the zoom steps down to the half-step one unit lower. For
                // example, fLevel 3.2 gives nLevel 32, then 3, then fLevel 2.5. A level of 1.6
                // gives 16, then 1, then fLevel 0.5.
                if (nLevel > 15) {

                    nLevel = nLevel / 10;
                    fLevel = nLevel - 1 + 0.5f;
                    nLevel = nLevel * 10;

                } else {

                    // At fine levels the zoom snaps to the ladder 0.7, 0.3, 0.1. For example,
                    // fLevel 1.2 gives level 1100, which picks 0.7. Level 0.3 gives 200, which
                    // picks 0.1. Below 0.2 (level under 100) the zoom steps down by one native
                    // interval.
                    if (level < 100) {
                        fLevel = fLevel - NativeNavi.nativeMapLevelInterval();
                    } else if (level < 300) {
                        fLevel = 0.1f;
                    } else if (level < 700) {
                        fLevel = 0.3f;
                    } else if (level < 1500) {
                        fLevel = 0.7f;
                    }

                }

                ((FMBaseActivity)getActivity()).onMapLevelInOut(fLevel);
            }
        });
        // This touch listener adds press-and-hold zooming on top of the click. A hold longer than
        // 300 ms repeats the zoom step every 10 ms. A short tap falls through to onClick.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The second check below ignores a repeated DOWN while a hold is already active.
                // The recenter timer is paused for the whole press.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);
                    if(mHandler != null) {
                        return true;
                    }
                    // The Handler is created on the UI thread that delivers touch events, so
                    // mAction runs there as well.
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);

                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // bZoomed is read before the flag is cleared. It records whether at least one
                    // repeat tick ran, which tells a hold apart from a tap.
                    boolean bZoomed = m_gApp.isZooming();
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);
                    if(mHandler == null) {
                        return true;
                    }
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    // After release, the map returns to the current position 5 seconds later
                    // unless another touch restarts the timer.
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                    // After a hold, returning true consumes the UP event so that onClick does not
                    // add one more snap step after the continuous zoom.
                    if(bZoomed) {
                        v.setPressed(false);
                        return true;
                    }
                }
                return false;
            }
            // Non-null exactly while the finger is down on this button. It is local to this
            // listener, so the zoom-out button keeps its own.
            private Handler mHandler;
            // 길게 누르는 동안 반복해서 확대한다.
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    // Each tick lowers the level by one native interval and reposts itself 10 ms
                    // later, which gives about 100 steps per second until release removes the
                    // post.
                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);

                    m_gApp.setViewLevel(m_gApp.m_MapHandle, fLevel - NativeNavi.nativeMapLevelInterval());
                    ((FMBaseActivity)getActivity()).onCustomZoomInOut();

                    // The native zooming flag is raised only on the first tick. Later ticks find
                    // isZooming already true.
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

        m_ZoomOut = (ImageButton) v.findViewById(R.id.btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zoom-out snap works in the same way as the zoom-in. nLevel is the level in
                // tenths, rounded; for example 0.25 becomes (int)(2.5 + 0.5), which is 3.
                float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                int nLevel = (int)Math.abs(fLevel * 10 + 0.5f);

                //영역에 따라 표시 레벨 지정
                if(nLevel < 15) {
                    // Fine levels climb the ladder 0.1, 0.3, 0.7, 1.5. For example, fLevel 0.25
                    // becomes 0.7, and anything from 0.7 up to 1.45 becomes 1.5.
                    if(fLevel < 0.001f) {
                        fLevel = 0.1f;
                    } else if(fLevel < 0.1f) {
                        fLevel = 0.3f;
                    } else if(fLevel < 0.3f) {
                        fLevel = 0.7f;
                    } else if(fLevel < 0.7f) {
                        fLevel = 1.5f;
                    } else {
                        fLevel = 1.5f;
                    }
                } else {
                    // Coarse levels move to the half-step one unit higher. For example, 2.4 gives
                    // nLevel 24, then 2, then fLevel 3.5.
                    nLevel = nLevel / 10;
                    fLevel = nLevel + 1 + 0.5f;
                    nLevel = nLevel * 10;
                }

                // Clamps the result so that the snap can never pass the map's maximum level.
                if(fLevel > FMPMapConst.MAPVIEW_MAX_LEVEL) {
                    fLevel = FMPMapConst.MAPVIEW_MAX_LEVEL;
                }
                ((FMBaseActivity)getActivity()).onMapLevelInOut(fLevel);
            }
        });


        // This listener handles hold-to-zoom-out with the same 300 ms and 10 ms timing as the
        // zoom-in listener. It keeps its own mHandler, so the two buttons never share a repeat
        // loop.
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);

                    if(mHandler != null) {
                        return true;
                    }
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);

                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);

                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    boolean bZoomed = m_gApp.isZooming();
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);
                    if(mHandler == null) {
                        return true;
                    }
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                    if(bZoomed) {
                        v.setPressed(false);
                        return true;
                    }
                }

                return false;
            }
            private Handler mHandler;
            // 길게 누르는 동안 반복해서 축소한다.
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);

                     // The level grows only while it is below the native maximum plus one
                     // interval, so a long hold stops adding steps near the top. The redraw and
                     // flags still run on every tick.
                     if(fLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval())
                    m_gApp.setViewLevel(m_gApp.m_MapHandle, fLevel + NativeNavi.nativeMapLevelInterval());

                    ((FMBaseActivity)getActivity()).onCustomZoomInOut();

                    if(!m_gApp.isZooming()){
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);

                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);

                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                }
            };
        });



        /*현재위치*/
        m_CurPos = (ImageButton) v.findViewById(R.id.btn_curpos);
        m_CurPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
            }
        });

        // A touch anywhere on the overlay slides the zoom controls in if they are hidden, and
        // every DOWN or MOVE pushes the snap-back 5 seconds further out. Returning false lets the
        // map underneath still receive the gesture.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(m_layoutZoomInOut.getVisibility() == View.INVISIBLE) {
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
                    default:
                        break;
                }
                return false;
            }
        });

        // 나침판
        m_CommpassLayout = (LinearLayout) v.findViewById(R.id.compass_layout);
        /*지도방위각*/
        m_MapModeBtn = (ImageButton) v.findViewById(R.id.btn_mapmode);
        m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mode switching is ignored when zoomed out beyond level 11.
                float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);

                if(fLevel > 11.0f) {
                    return;
                }

                // 0: 버드뷰, 2: 헤딩업, 1: 노스업 순서로 전환
                if (m_gApp.m_nCurMapMode == 0) {
                    m_gApp.m_nCurMapMode = 2;
                    FatosToast.ShowFatosTrans("Heading Up Mode");
                } else if (m_gApp.m_nCurMapMode == 2) {
                    m_gApp.m_nCurMapMode = 1;
                    FatosToast.ShowFatosTrans("North Up Mode");
                } else if (m_gApp.m_nCurMapMode == 1) {
                    m_gApp.m_nCurMapMode = 0;
                    FatosToast.ShowFatosTrans("BirdView Mode");
                }
                ((FMBaseActivity)getActivity()).setMainMapMode();

                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);

                /*zoomInOut타이머 초기화*/
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
            }
        });

        /*오픈스트릿 링크*/
        m_OpenStreetPart1 = (TextView) v.findViewById(R.id.openstreetmap_part1);
        m_OpenStreetPart3 = (TextView) v.findViewById(R.id.openstreetmap_part3);
        m_OpenStreetLinkTxt = (TextView) v.findViewById(R.id.openstreetmap_part2);
        m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Opens the map-data site in a browser on the first press. Returning true swallows the
        // rest of the gesture, so no click event follows.
        m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN
                        && m_OpenStreetLinkTxt.getClass() == v.getClass()) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
                    startActivity(browserIntent);
                }
                return true;
            }
        });

        m_SKMapLayout = (LinearLayout) v.findViewById(R.id.drive_skmap_layout);
        // This panel is always hidden on this screen.
        m_SKMapLayout.setVisibility(View.GONE);
        m_AddressTxt = (TextView) v.findViewById(R.id.txt_address);
        /*하단 남은거리 시간*/
        m_ReminDist = (TextView) v.findViewById(R.id.txt_driveinfo_remaindist);
        // The bottom button starts GONE. When it is used, it acts only in simulation: it ends the
        // simulation and opens a route summary.
        m_BottomMainMenu = (ImageButton) v.findViewById(R.id.btn_bottom_mainmenu);
        m_BottomMainMenu.setVisibility(View.GONE);
        m_BottomMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);
                if(m_gApp.IsSimulateMode()) {
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();

                    /*새경로 요약 표시하기*/
                    m_gApp.m_bNewRouteSummary = false;

                    // The two EV flags choose between the EV popup summary, the EV summary and the
                    // plain summary.
                    if(m_gApp.m_bIsEVSimulMode) {
                        if(m_gApp.m_bIsEVPopupSimulMode) {
                            Intent intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryforEVPopupActivity.class);
                            // Request code 5 goes through the fragment, so the result returns to
                            // this fragment's onActivityResult, which acts only on codes 1 and 4.
                            startActivityForResult(intentSearchkeyword, 5);

                            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        } else {
                            Intent intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryforEVActivity.class);
                            startActivityForResult(intentSearchkeyword, 5);

                            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        }
                    } else {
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
                // Pressed artwork is shown only outside simulation, where updateUIStatus has set
                // the normal icon. Returning false keeps the click.
                if(!m_gApp.IsSimulateMode()) {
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

        // Applies the base font to the whole tree first, then overrides the prominent labels with
        // the bold face.
        setGlobalFont(v);
        // Name
        setNanumBoldFont(m_DirectionTxt);
        // 다음 회전 거리
        setNanumBoldFont(m_FirstTbtDist);
        // 현재 속도
        setNanumBoldFont(m_CurSpeed);
        setNanumBoldFont(m_CameraDist);
        setNanumBoldFont(m_CameraSpeed1);
        setNanumBoldFont(m_CameraSpeed2);
        setNanumBoldFont(m_AddressTxt);
        setNanumBoldFont(m_ReminDist);
        // Update Thread
        if(mLocationNameUpdateThread == null) {
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            startLocationNameUpdateThread();
        }

        ViewTreeObserver observer = v.getViewTreeObserver();
        // Global layout fires on every layout pass. The m_InitMenu flag makes the body run only on
        // the first pass, once the views have real sizes.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(m_InitMenu) return;
                m_InitMenu = true;

                m_bBoomInit = initInfoBoomSubMenu();
                Animation_BoomBtn(true);
            }
        });

        // Find out if it's portrait or landscape. Set map scale position
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        boolean bPortrait = true;

        // The physical display size decides the orientation here: wider than tall means landscape.
        int nWidth = display.getWidth();
        int nHeight = display.getHeight();

        if (nWidth > nHeight) {
            bPortrait = false;
        }

        if (bPortrait) {
            m_bPortrait = true;
            // The map centre is recentred only when the horizontal anchor actually changes, which
            // avoids a needless map move on every view creation.
            if(m_gApp.m_fScreenX != 0.5f) {
                m_gApp.m_fScreenX = 0.5f;
                ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
            }
            // The scale bar is placed by screen fraction. Landscape pushes it lower, to 0.175
            // instead of 0.100.
            NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.100f);
        } else {
            m_bPortrait = false;
            NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.175f);
        }
        ((FMBaseActivity)getActivity()).updateRGFragment(this);
        return v;
    }

    /**
     * Draws a black layer over the parent through its overlay. The alpha is 255 times dimAmount,
     * so 0.5 gives 127. The bounds are taken from the parent's size at the time of the call, so
     * the parent must already be laid out; a zero-sized parent gets an empty dim.
     */
    public static void applyDim(@NonNull ViewGroup parent, float dimAmount){
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));

        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.add(dim);
    }

    /**
     * Clears every drawable in the parent's overlay, not only the one that applyDim added.
     */
    public static void clearDim(@NonNull ViewGroup parent) {
        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.clear();
    }

    @Override
    public void onProgressChange(int current, int max) {
    }

    private void popupInitSimulMode(View popupView) {
        // Builds a full-screen focusable popup, so touches outside the items still land on the
        // popup.
        m_PopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        m_popupSimulStartPause = (LinearLayout)popupView.findViewById(R.id.poplayout_simul_start_pause);
        m_txtStartNPause = (TextView) popupView.findViewById(R.id.txt_simul_start_pause);

        m_popupSimulStartPause.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each item first checks that a route still exists. If none does, it closes the
                // popup and returns false without acting.
                if(!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                // DOWN only shows the pressed background. The action runs on UP, so sliding off
                // and cancelling does nothing.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round_down);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round);
                    // A single item toggles the native pause state, choosing resume or pause from
                    // the current state.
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

        // The label is set once when the popup is built, from the pause state at that moment.
        if (NativeNavi.nativeIsPause()) {
            m_txtStartNPause.setText("재시작");
        } else {
            m_txtStartNPause.setText("일시정지");
        }


        m_popupSimulStop = (LinearLayout)popupView.findViewById(R.id.poplayout_simul_end);
        m_popupSimulStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round_down);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round);
                    // Stopping the simulation also restarts real guidance on the same route.
                    if(m_gApp.IsSimulateMode()) {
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

        m_popupSimulRepeat = (LinearLayout)popupView.findViewById(R.id.poplayout_simul_repeat);
        m_popupSimulRepeat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // Flips repeat mode. The background set below reflects the state only when the
                    // popup is built.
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

        m_popupSimulSpeed70 = (LinearLayout)popupView.findViewById(R.id.poplayout_simul_speed_70);
        m_popupSimulSpeed70.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    // The speed is set first, and the button highlight is then read back from the
                    // native speed. The highlight therefore shows what the engine accepted.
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
        m_popupSimulSpeed120 = (LinearLayout)popupView.findViewById(R.id.poplayout_simul_speed_120);
        m_popupSimulSpeed120.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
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
        m_popupSimulSpeed200 = (LinearLayout)popupView.findViewById(R.id.poplayout_simul_speed_200);
        m_popupSimulSpeed200.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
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
        // Highlights the current speed when the popup opens. Speeds other than 70, 120 and 200
        // leave all three buttons unhighlighted.
        updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());

        m_popDismiss = (LinearLayout)popupView.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round);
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
        // Shown centred on the popup's own view, with touchable, focusable and outside-touchable
        // set before it appears.
        m_PopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
        });
    }
    private void popupInitRouteMode(View popupView) {
        // The route menu popup is built the same way as the simulation popup and stored in the
        // same m_PopupWindow field.
        m_PopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        m_popupReroute = (LinearLayout)popupView.findViewById(R.id.poplayout_reroute);
        m_popupReroute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupReroute.setBackgroundResource(R.drawable.popup_round_down);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    // Asks the activity to recalculate the route, then shows a status toast.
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

        m_popupRouteInfo = (LinearLayout)popupView.findViewById(R.id.poplayout_routeinfo);
        m_popupRouteInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round_down);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        m_popDismiss = (LinearLayout)popupView.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        m_popupRouteCancel = (LinearLayout)popupView.findViewById(R.id.poplayout_routecancel);
        m_popupRouteCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                // The exit confirmation opens on DOWN. Only the dialog's confirm button cancels
                // the route, by calling updateRouteCancel(true).
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round_down);
                    SweetAlertDialog sDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                    sDialog.setTitleText(getResources().getString(R.string.string_routeguidance))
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
                    sDialog.show();
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round);
                }
                return true;
            }
        });

        m_popRouteSimul = (LinearLayout)popupView.findViewById(R.id.poplayout_routesimul);
        m_popRouteSimul.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round_down);
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round);

                    // The route item toggles simulation. Starting a simulation always sets the
                    // speed to 120 before nativeStartSimulation. Both directions snap the map back
                    // to the vehicle.
                    if(NativeNavi.nativeIsRoute()) {
                        if(m_gApp.IsSimulateMode()) {
                            m_gApp.setSimulateMode(false);
                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();
                            ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
                        } else {
                            m_gApp.setSimulateMode(true);
                            NativeNavi.nativeSetSimulationSpeed(120);
                            NativeNavi.nativeStartSimulation();

                            ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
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
                if(m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Handles both a user cancel and an arrival, selected by bUserCancel. It ends the native
     * route, resets the screen, and on a user cancel may also close and enrich the trip record.
     */
    @Override
    public void updateRouteCancel(boolean bUserCancel) {

        // Clears the start flag and cancels the native route before any UI work, so later
        // nativeIsRoute checks already report no route.
        m_gApp.m_bSelectStartRG = false;
        NativeNavi.nativeCancelRoute();

        m_gApp.setSimulateMode(false);

        updateLayoutRouteStatus();

        m_DirectionTxt.setText("");
        if(m_layoutAndo != null) {
            // If only the main turn panel is up, it slides out. If the panel is already hidden,
            // the finished-animation flag is reset instead.
            if (m_layoutAndo.isShown() && !m_layoutNextTbt.isShown()) { // Only main is currently showing
                animateMainTbtLayoutDisable(m_layoutAndo);
            } else if(!m_layoutAndo.isShown()) {
                m_bMainTbtLayoutFinishedAnimation = false;
            }
        }

        if(bUserCancel) {
            /*
            * boolean bCanceled: true(경로 취소-사용자 직접), false(목적지 도착 종료)
            */
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_routecancel_status));
        }
        else {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_arrived_destination));
        }

        // Stops the direction/turn toggle so that the cleared label stays empty.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        m_bMainTbtLayoutFinishedAnimation = false;

        m_gApp.ArriveGoal(getActivity());

        // Resets the horizontal anchor to the centre before snapping back to the current position.
        m_gApp.m_fScreenX = 0.5f;
        ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();

        // 사용자가 취소한 경우 여행기록을 저장한다.
        if (bUserCancel && m_gApp.m_bSaveTripInfoProgress
                && m_gApp.m_TripHandle != -1
                && m_gApp.getRoutePathInfo().m_nServiceType != 8
                && m_gApp.getRoutePathInfo().m_nServiceType != 12
                && m_gApp.getRoutePathInfo().m_nServiceType != 9) {

            // The live trip session is ended and closed, and the handle is reset to -1 so that
            // later code sees no open session.
            NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
            NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
            m_gApp.m_TripHandle = -1;

            m_gApp.saveTrip();

            /*여행기록저장*/
            tripUserData m_tripUserData = new tripUserData();
            // Both arrays are output parameters of the native call. strbuff receives the stored
            // trip JSON, and gpsdist[0] receives the GPS-measured distance.
            StringBuffer strbuff = new StringBuffer("");
            int[] gpsdist = new int[1];
            NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName(), strbuff, gpsdist);

            Gson gson = new Gson();
            String strTripJson = strbuff.toString().trim();
            JsonReader reader=new JsonReader(new StringReader(strTripJson));
            // Lenient mode lets Gson accept JSON that is not strictly formed. A parse that yields
            // no object leaves m_tripUserData null, and the two null checks below skip enrichment
            // and saving.
            reader.setLenient(true);
            m_tripUserData = gson.fromJson(reader, tripUserData.class);

            if(m_tripUserData != null) {
                int nTimeSecond = 0;
                // Elapsed time is now minus the recorded start, in whole seconds. For example, a
                // difference of 95,400 ms becomes 95.
                nTimeSecond = (int)TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - m_tripUserData.getM_lStartTime());
                m_tripUserData.setM_nRealTotalDist(gpsdist[0]);
                m_tripUserData.setM_nRealTotalTime(nTimeSecond);
                m_tripUserData.setM_lGoalTime(System.currentTimeMillis());
                m_tripUserData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
                m_tripUserData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
                m_tripUserData.setM_fDestLonX(AMapPositionManager.getDestLongX());
                m_tripUserData.setM_fDestLatY(AMapPositionManager.getDestLatY());

                // The date uses the default locale. The goal time below is forced to US English so
                // that the AM/PM marker can be lowercased reliably, for example "07:42 pm".
                DateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date nowDate = new Date();
                String tempDate = sdFormat.format(nowDate);
                m_tripUserData.setM_strDate(tempDate);

                Calendar now = Calendar.getInstance();
                DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
                String strTemp = outputFormat.format(now.getTime());
                m_tripUserData.setM_strGoalTime(strTemp.replace("AM", "am").replace("PM", "pm"));
            }

            int [] selectRouteLineColor = new int[2];
            int [] nonSelectRouteLineColor = new int[2];
            // Selected and unselected trip lines get the same colour pair, so all trip lines draw
            // alike.
            selectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
            selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
            nonSelectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
            nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

            NativeNavi.nativeMapSetTriplineColor(selectRouteLineColor, nonSelectRouteLineColor);

            if(m_tripUserData != null) {
                String jsonUsers = gson.toJson(m_tripUserData);

                // The enriched JSON is written through a second, short-lived session on the same
                // trip file, opened and closed around the save.
                long lSaveHandle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
                NativeNavi.nativeSaveTripSessionUserData(lSaveHandle, jsonUsers);
                NativeNavi.nativeCloseTripSession(lSaveHandle);
            }
        }
        m_gApp.m_nCurrentSpeed = 0;

        /*팝업창이 열려있으면 닫기*/
        if(m_PopupWindow != null) {
            if(m_PopupWindow.isShowing()) {
                m_PopupWindow.dismiss();
            }
        }
    }

    /**
     * Highlights exactly one of the three speed buttons for 70, 120 or 200. Any other value leaves
     * all three backgrounds unchanged.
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

    //BottomToggle 타이머
    private final Runnable updateBottomToggleInfo = new Runnable() {
        @Override
        public void run() {
            if(NativeNavi.nativeIsRoute() == true) {
                m_bViewAddress = !m_bViewAddress;
                long timemlli = 0;
                if(m_bViewAddress == true) {
                    timemlli = UPDATE_TIME_DIST_PERIOD;
                } else {
                    timemlli = UPDATE_ADDRESS_PERIOD;
                }
            } else {
                m_bViewAddress = true;
                long timemlli = 5 * 1000;
            }
        }
    };

    /**
     * Flipped on every toggle tick. true shows the direction name and false shows the turn name.
     */
    private boolean m_bToggleDirNTurn = false;
    private int m_nToggleDirNTurn = 0;
    private int m_nTotalToggleCnt = 0;

    //주행중 상단에 표시되는 방향명/회전명 타이머 갱신 (5초)
    private final Runnable mUpdateDirNTurnName = new Runnable() {

        @Override
        public void run() {
            // 5초 주기로 방향명과 회전명을 번갈아 표시
            m_bToggleDirNTurn = !m_bToggleDirNTurn;

            // The null check covers ticks that arrive before onCreateView has found the label.
            if(m_DirectionTxt != null) {
                if (m_bToggleDirNTurn) {
                    m_DirectionTxt.setText(m_strDirName);
                } else {
                    m_DirectionTxt.setText(m_strTurnName);
                }
            }

            // The runnable reschedules itself, so the cycle continues until updateRouteCancel, a
            // null cross-name split or CloseNavi removes it.
            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
            m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000); // 5 sec
        }
    };

    // 지도 이동 모드일 때 현재 위치로 복귀시키는 타이머 (GPS가 유효하지 않으면 5초 후 재시도)
    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {
        // If GPS is not valid, the map is not snapped back; the snap-back is retried 5 seconds
        // later.
        if (AMapPositionManager.isVaildGPS()) {
            if (m_bMapMoveMode == true) {
                m_gApp.m_fScreenX = 0.5f;
                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
            }

            // After a successful check, nothing is rescheduled, so the timer stays idle until a
            // touch or a mode change posts it again.
            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        } else {
            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5 * 1000);
        }
        }
    };

    private void updateLayoutRouteStatus() {
    }

    /**
     * Slides the zoom controls in or out. Visibility changes at the start of the slide-in and at
     * the end of the slide-out, so the controls are visible throughout either animation.
     */
    private void Animation_ZoomInOut(boolean bRightIn) {
        Animation ani = null;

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

        // Any running slide is cleared before the new one starts, so quick repeated calls restart
        // the motion instead of stacking.
        ani.reset();
        m_layoutZoomInOut.clearAnimation();
        m_layoutZoomInOut.startAnimation(ani);
    }

    private void Animation_BoomBtn(boolean bFadeIn) {
    }

    // 방향명 애니메이션
    private void Animation_DirectName(boolean bLeftIn) {
        Animation ani = null;

        if(bLeftIn) {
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

    private String[] m_STRINGS = { "Category", "경로 정보", "모의 시작", "경로 취소" };


    private boolean initInfoBoomSubMenu() {
        return true;
    }

    @Override
    public void onResume() {
        // Reapplies the simulation or normal icons, because the simulation state may have changed
        // while another screen was in front.
        super.onResume();
        ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);

        updateUIStatus();
    }

    /**
     * Uses a close icon and a simulation icon while simulating, and otherwise the normal menu and
     * search icons.
     */
    @Override
    public void updateUIStatus() {
        if(m_gApp.IsSimulateMode()) {
            m_BottomMainMenu.setImageResource(R.drawable.btn_icon_close_n);
        } else {
            m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
        }

        if(m_gApp.IsSimulateMode()) {
            m_SearchBtn.setImageResource(R.drawable.btn_icon_simulation_mode);
        } else {
            m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // CloseNavi unregisters the receiver, stops the timers and joins the worker before the
        // fragment goes away.
        super.onDestroy();
        CloseNavi();
    }

    private boolean bFinish = false;
    /**
     * Registered in onCreate for the MENU_REROUTE, MENU_ROUTEOPTION, MENU_ROUTECANCEL and
     * MENU_ROUTESIMUL actions, and unregistered in CloseNavi.
     */
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request codes 1 and 4 are acted on. The result code chooses the action.
        if (requestCode == 4 || requestCode == 1) {
            switch (resultCode) {
                case 400:
                    // 재탐색
                    if(NativeNavi.nativeIsRoute() == true) {
                        ((FMBaseActivity) getActivity()).manualReRouteMenu();
                        // If the popup is showing, it is dismissed and the method returns before
                        // the reroute toast is shown.
                        if(m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                            return;
                        }
                        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                    }
                    break;
                case 402:
                    // 경로취소
                    SweetAlertDialog sDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                    // The route is cancelled only after the user confirms in the dialog.
                    // Cancelling the dialog leaves guidance running.
                    sDialog.setTitleText(getResources().getString(R.string.string_routeguidance))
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
                    sDialog.show();
                    break;
                case 403:
                    // 모의주행 시작/종료
                    if(NativeNavi.nativeIsRoute() == true) {
                        // Toggles simulation when a route exists. A new simulation always runs at
                        // 120.
                        if (m_gApp.IsSimulateMode()) {
                            m_gApp.setSimulateMode(false);
                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();
                            if(m_bMapMoveMode) {
                                ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
                            }
                        } else {
                            m_gApp.setSimulateMode(true);
                            NativeNavi.nativeSetSimulationSpeed(120);
                            NativeNavi.nativeStartSimulation();
                            if(m_bMapMoveMode) {
                                ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
                            }
                        }
                    }
                    break;
                case 404:
                    // 모의주행 종료
                    if(m_gApp.IsSimulateMode()) {
                        // Ends simulation only if it is active, and resumes real guidance on the
                        // same route.
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();
                        if(m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                            return;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Makes the main turn panel visible at once, then plays a one-second slide-in. At the start it
     * hides the next-turn panel and clears the finished flag; at the end it sets the flag.
     */
    private void animateMainTbtLayoutEnable(final View view, final boolean bViewNextTbtLayout) {
        view.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_in);

        // The explicit one-second duration replaces whatever the animation resource specifies.
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                m_bMainTbtLayoutFinishedAnimation = false;

                m_layoutNextTbt.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if(bViewNextTbtLayout) {
                }

                m_bMainTbtLayoutFinishedAnimation = true;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The animation is attached and started here; it begins playing on the view's next draw.
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    private void animateMainTbtLayoutDisable(final View view) {
        // Visibility is set to INVISIBLE before the slide-out plays, so the panel ends hidden even
        // if the animation is cleared early. The end listener resets the finished flag.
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

    private void animateSubupdownIn(final View view) {
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.sub_updown_in);
        animation.setDuration(1000);

        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    private void animateSubupdownOut(final View view, final boolean bRouteCancel) {
        view.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.sub_updown_out);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(bRouteCancel) {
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

    private void animateFadeIn(final View view) {
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
        animation.setDuration(1000);

        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    private void animateFadeOut(final View view) {
        view.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out);
        animation.setDuration(1000);

        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    private void animateUpDownIn(final View view) {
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

    private void animateUpDownOut(final View view) {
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


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the icons first, so they stay correct even when the early return below is
        // taken while a POI position is being viewed.
        super.onConfigurationChanged(newConfig);
        ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);

        updateUIStatus();

        if(m_gApp.m_bViewPoiPosition) return;

        // Values 1 and 2 are the platform's ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE.
        switch (newConfig.orientation) {
            case 1:
                /*경로 안내*/
                if(NativeNavi.nativeIsRoute()) {
                    // In portrait with a route, the vehicle anchor returns to the horizontal
                    // centre and the map snaps back to the vehicle.
                    m_gApp.m_fScreenX = 0.5f;
                }

                m_bPortrait = true;
                ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
                NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.100f);

                break;
            case 2:
                /*경로 안내*/
                if(NativeNavi.nativeIsRoute()) {
                    // In landscape with a route, the vehicle is anchored at 0.725 of the width,
                    // and the scale bar moves to 0.55, 0.175.
                    m_gApp.m_fScreenX = 0.725f;
                }

                m_bPortrait = false;
                NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.55f, 0.175f);

                break;
            default:
                break;
        }
    }

    /**
     * Back during simulation ends the simulation and opens the plain route summary. Back during
     * real guidance asks for confirmation before cancelling. With no route, Back does nothing
     * here.
     */
    @Override
    public void doBack() {
        if (m_gApp.IsSimulateMode()) {
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStopSimulation();

            /*새경로 요약 표시하기*/
            m_gApp.m_bNewRouteSummary = false;

            Intent intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryActivity.class);
            startActivityForResult(intentSearchkeyword, 5);

            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);

        } else {
            if (NativeNavi.nativeIsRoute()) {
                SweetAlertDialog sDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                sDialog.setTitleText(getResources().getString(R.string.string_routeguidance))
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
                sDialog.show();
            }
        }
    }

    @Override
    public void enableTBT(boolean bEnable, final boolean bViewNextTbt) {
        // Starts the slide-in only when the panel is not already on screen, so repeated enable
        // calls do not restart it.
        if(bEnable && !m_layoutAndo.isShown()) {
            animateMainTbtLayoutEnable(m_layoutAndo, bViewNextTbt);
        } else if(!bEnable && m_layoutAndo.isShown()) {
        }
    }

    @Override
    public void enableMapMoveMode(final boolean bIsMapMoveMode, int nMapStatus) {

        // The flag is stored before the early return and before the deferred UI work, so timers
        // and address updates see the new mode at once.
        m_bMapMoveMode = bIsMapMoveMode;
        if(m_CurPos == null) return;

        // The worker thread only hands a runnable to the UI thread, so the view changes below
        // always run on the UI thread, after this call returns.
        new Thread(new Runnable() {
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Entering move mode clears the address, shows the current-position button
                        // and arms the 5-second snap-back. Unless two-finger mode is active, it
                        // also glides the map centre to the middle of the screen with a
                        // decelerating animation.
                        if(bIsMapMoveMode) {
                            m_AddressTxt.setText("");
                            m_CurPos.setEnabled(true);
                            m_CurPos.setVisibility(View.VISIBLE);
                            /*zoomInOut타이머 초기화*/
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView, (5 * 1000));

                            if(m_gApp.m_bTwoTouchMode) return;

                            if(getActivity() == null) return;

                            // 지도 중심을 화면 가운데로 이동
                            m_gApp.m_fScreenX = 0.5f;

                            viewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, MapAnimation.MAP_ANI_TYPE_DCCEL);
                            mMapAni.setAnimationInfo(m_gApp.m_MapHandle, viewModeAni);
                        } else {
                            // Leaving move mode hides the button and puts the anchor back at the
                            // horizontal centre.
                            if(m_CurPos == null) return;
                            if(m_CurPos.getVisibility() == View.VISIBLE) {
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

    @Override
    public void closeEvPopup() {
        // Hides the EV popup and restarts the 5-second snap-back, so the map returns to the
        // vehicle after the popup goes.
        m_gApp.showEvPopup(false);
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, (5 * 1000));
    }

    public boolean isShowBoomMenu() {
        return false;
    }

    @Override
    public void updateStringLink(SERVICE_LINK svcLink, int nServiceLinkRemainderDist) {

        // Returns when there is no link or no voice node. Otherwise the link's text, with HTML
        // tags removed, goes through the same name splitting as any cross name.
        if( svcLink == null || svcLink.voiceNode ==  null) return;

        // 음성 장소명 업데이트
        if(svcLink.wpGP != null && svcLink.voiceNode != null) {
            String strTrunName = svcLink.slinkInfo.szStringText;
            updateCurTbtCrossName(m_gApp.RemoveHTMLTag(strTrunName));
        }
    }

    @Override
    public void updateCompass(int nAngle) {

        // The compass picks its artwork by map mode. North-up uses a fixed north face. Bird view
        // and heading-up use a face rotated to the angle.
        if(m_gApp == null) return;

        // 노스업
        if(m_gApp.m_nCurMapMode == 1) {
            if(m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            }
            if(m_MapModeBtn != null) {
                m_MapModeBtn.setBackgroundResource(R.drawable.compass_north);
            }
        } else {
            // 버드뷰
            if (m_gApp.m_nCurMapMode == 0) {
                if (m_CommpassLayout != null) {
                    m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_b_navy);
                }
                // Only angles from 0 to 364 pick a new face. Any other value leaves the previous
                // image in place.
                if (nAngle < 365 && nAngle >= 0) {
                    if(m_MapModeBtn != null) {
                        m_MapModeBtn.setBackgroundResource(AMapResouceManager.getBirdViewCompassImageRes(nAngle));
                    }
                }
            } else {
                // 헤딩업
                if (m_CommpassLayout != null) {
                    m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
                }
                if (nAngle < 365 && nAngle >= 0) {

                    if(m_MapModeBtn != null) {
                        m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nAngle));
                    }
                }
            }
        }
    }


    private void updateDistManual(int nDist, int nCurTurnDist) {
        int nDis = nDist;
        if(!m_gApp.getAppSettingInfo().m_bFixRemainDist) {
            nDis += nCurTurnDist;
        }

        if (nDis >= 1000) {
            float km = (float)nDis / 1000.f;
            if (km >= 100.f) {
                m_SecondTbtDist.setText(String.format("%d km",(int)km));
            }
            else if (km >= 10.0f) {
                m_SecondTbtDist.setText(String.format("%.1f km",(float)nDis / 1000.f));
            }
            else {
                m_SecondTbtDist.setText(String.format("%.1f km",(float)nDis / 1000.f));
            }
        }
        else {
            if (nDis <= 0) {
                nDis = 0;
            }

            if (nDis >= 10)
                m_SecondTbtDist.setText(String.format("%d m",nDis - nDis % 10));
            else
                m_SecondTbtDist.setText(String.format("%d m",nDis));
        }
    }

    @Override
    public void updateServiceLinkIdx(int nIdx, boolean bReset) {
    }

    @Override
    public void updateNextTbt(int nType, int nDist, int nCurTurnDist) {
        // These caches are stored before any formatting.
        m_nDistTemp = nDist;
        m_nCurTurnDistTemp = nCurTurnDist;

        m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageRes(nType));

        // Unless the fix-remaining-distance setting is on, the next-turn label shows the distance
        // from the vehicle: the gap after the current turn plus the distance to the current turn.
        // For example, a 450 m gap and a turn 300 m away show "750 m ". With the setting on, it
        // shows "450 m ".
        int nDis = nDist;
        if(!m_gApp.getAppSettingInfo().m_bFixRemainDist) {
            nDis += nCurTurnDist;
        }
        // Unit 0 is metric. Whole kilometres appear from 100 km, for example 123456 becomes "123
        // km ". One decimal appears from 1 km, for example 12345 becomes "12.3 km ". Below 1 km,
        // metres are rounded down to tens, for example 957 becomes "950 m ". Negative values show
        // "0 m ".
        if(m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDis >= 1000) {
                float km = (float) nDis / 1000.f;
                if (km >= 100.f) {
                    m_SecondTbtDist.setText(String.format("%d km ", (int) km));
                } else if (km >= 10.0f) {
                    m_SecondTbtDist.setText(String.format("%.1f km ", (float) nDis / 1000.f));
                } else {
                    m_SecondTbtDist.setText(String.format("%.1f km ", (float) nDis / 1000.f));
                }
            } else {
                if (nDis <= 0) {
                    nDis = 0;
                }

                if (nDis >= 10)
                    m_SecondTbtDist.setText(String.format("%d m ", nDis - nDis % 10));
                else
                    m_SecondTbtDist.setText(String.format("%d m ", nDis));
            }
        }
        else
        {
            // Mile로 변환
            if (nDis >= 300) {
                // In miles mode, from 300 m upward the metres are converted with 0.6214 miles per
                // kilometre. For example, 5000 m gives 3.107, shown as "3.11 mi ". At 100 km or
                // more, whole miles are shown.
                float km = (float) (nDis) / 1000.f;
                if (km >= 100.f) {
                    m_SecondTbtDist.setText(String.format("%d mi ", (int) (km * 0.6214f)));
                } else if (km >= 10.0f) {
                    m_SecondTbtDist.setText(String.format("%.1f mi ", km * 0.6214f));
                } else {
                    m_SecondTbtDist.setText(String.format("%.2f mi ", km * 0.6214f));
                }
            } else {
                if (nDis <= 0) {
                    nDis = 0;
                }

                // Below 300 m the distance is shown in feet at 3.28084 feet per metre, after
                // rounding down to tens. For example, 257 m becomes 250, which is 820.21 and is
                // shown as "820 ft ".
                if (nDis >= 10) {
                    nDis = nDis - (nDis % 10);
                    m_SecondTbtDist.setText(String.format("%d ft ", (int) (nDis * 3.28084f)));
                } else {
                    m_SecondTbtDist.setText(String.format("%d ft ", (int) (nDis * 3.28084f)));
                }
            }
        }
    }

    @Override
    public void updateCurTbt(int nType, int nDist) {
        // The turn image is set from the type before any other work, including for type 50.
        m_FirstTbtImg.setImageResource(AMapResouceManager.getCurTbtImageRes(nType));
        // For type 50, the next-turn panel is hidden if it is currently visible.
        if(nType == 50) {
            /*최종도착*/
            if(m_layoutNextTbt.getVisibility() == View.VISIBLE) {
                m_layoutNextTbt.setVisibility(View.INVISIBLE);
            }
        } else {
            if((m_layoutNextTbt.getVisibility() == View.INVISIBLE) &&
                    (nDist < 2100) &&
                    (m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation)) {
            }

            if((m_layoutNextTbt.getVisibility() == View.VISIBLE) && (nDist > 2100)) {
            }
        }

        // Uses the same metric and imperial rules as the next-turn label, without the trailing
        // space. For example, 1234 m shows "1.2 km", and in miles mode 180 m shows "590 ft".
        if(m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000) {
                float km = (float) nDist / 1000.f;
                if (km >= 100.f) {
                    m_FirstTbtDist.setText(String.format("%d km",(int)km));
                }
                else if (km >= 10.0f) {
                    m_FirstTbtDist.setText(String.format("%.1f km",(float)nDist / 1000.f));
                }
                else {
                    m_FirstTbtDist.setText(String.format("%.1f km",(float)nDist / 1000.f));
                }
            }
            else {
                if (nDist <= 0) {
                    nDist = 0;
                }

                if (nDist >= 10)
                    m_FirstTbtDist.setText(String.format("%d m",nDist - (nDist % 10)));
                else
                    m_FirstTbtDist.setText(String.format("%d m",nDist));
            }
        }
        else
        {
            // Mile로 변환
            if (nDist >= 300) {
                float km = (float) (nDist) / 1000.f;
                if (km >= 100.f) {
                    m_FirstTbtDist.setText(String.format("%d mi", (int) (km * 0.6214f)));
                } else if (km >= 10.0f) {
                    m_FirstTbtDist.setText(String.format("%.1f mi", km * 0.6214f));
                } else {
                    m_FirstTbtDist.setText(String.format("%.2f mi", km * 0.6214f));
                }
            } else {
                if (nDist <= 0) {
                    nDist = 0;
                }

                if (nDist >= 10) {
                    nDist = nDist - (nDist % 10);
                    m_FirstTbtDist.setText(String.format("%d ft", (int) (nDist * 3.28084f)));
                } else {
                    m_FirstTbtDist.setText(String.format("%d ft", (int) (nDist * 3.28084f)));
                }
            }
        }
    }

    @Override
    public void updateCurTbtCrossName(String strCrossName) {
        if(strCrossName == null) return;

        // A regex character class, so split breaks only on a literal pipe. A bare "|" would
        // otherwise mean alternation of empty patterns.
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
        // "방향명|회전명" 형태로 나누어 저장
        String[] arr = strCrossName.split(strDivision);
        // split drops trailing empty strings, so an input of only pipes, such as "|", yields an
        // empty array and takes the else branch. An empty string yields one empty element and
        // takes this branch.
        if(arr.length > 0) {
            m_strDirName = "";
            m_strTurnName = "";
            // "A|B" stores direction A and turn B. A single "A" stores A for both, so the toggle
            // keeps showing A. Elements after the second are ignored.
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

            // Text is written straight away only when the label is empty. Otherwise the toggle
            // timer shows the new names on its next tick.
            if(m_DirectionTxt.getText().length() < 1) {
                m_DirectionTxt.setText(strCrossName);
            }

                // Queues a toggle tick 5 seconds out without removing ones already pending on this
                // handler.
                m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5 * 1000);
        } else {
            // With no parts, the raw string is shown as-is and the toggle timer is stopped, so the
            // label does not flip to empty names.
            m_strDirName = "";
            m_strTurnName = "";
            m_DirectionTxt.setText(strCrossName);
            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        }
    }

    private String m_strFPS = "60";

    @Override
    public void updateFPSText(String strFPS) {
        m_strFPS = strFPS;
    }

    @Override
    public void updateCurSpeed(String strSpeed) {
        // Null is ignored. updateSDIService later parses this label with Integer.parseInt, so
        // callers must pass a plain whole number.
        if(strSpeed == null) return;

        if(m_CurSpeed != null) {
            m_CurSpeed.setText(strSpeed);
        }
    }

    @Override
    public void updateCurDongName(final String strDongName) {

        // While the map is being dragged, the label shows no address, because the address refers
        // to the vehicle and not to the map centre.
        if(m_bMapMoveMode) {
            if(m_AddressTxt != null) {
                m_AddressTxt.setText("");
            }
            return;
        }

        if (strDongName != null) {
            // Null, empty and one-character names are dropped, so a short partial value never
            // replaces a real address.
            if (strDongName.isEmpty() || strDongName.length() <= 1) {
                return;
            }

            // Skipped while the fragment is not visible, so the label and the notification keep
            // their last value.
            if(!isVisible()) return;
            if(m_gApp == null) return;

            // HTML tags are stripped once, and the result is used for both the label and the
            // notification.
            String noHtml = m_gApp.RemoveHTMLTag(strDongName);
            if(m_AddressTxt != null) {
                m_AddressTxt.setText(noHtml);
            }

            // The ongoing notification text is updated only for service types outside the seven
            // listed here.
            if(m_gApp.getRoutePathInfo().m_nServiceType != 8 &&
                    m_gApp.getRoutePathInfo().m_nServiceType != 12 &&
                    m_gApp.getRoutePathInfo().m_nServiceType != 9 &&
                    m_gApp.getRoutePathInfo().m_nServiceType != 1 &&
                    m_gApp.getRoutePathInfo().m_nServiceType != 30 &&
                    m_gApp.getRoutePathInfo().m_nServiceType != 2 &&
                    m_gApp.getRoutePathInfo().m_nServiceType != 31) {
                m_gApp.getNotiHandler().FatosNotiTextUpdate(noHtml + " 주행 중");
            }
        }
    }

    public String getCurDongName() {
        // Returns the address currently on screen, which is empty while the map is in move mode.
        return m_AddressTxt.getText().toString();
    }

    private int m_nSecTimeTemp = 0;
    private int m_nTotalDistTemp = 0;
    /**
     * Redraws the remaining-distance label from cached values after the arrive-time toggle. The
     * secTime argument is not shown.
     */
    private void updateTimeNDistManual(int distance, int secTime) {
        String strResultDist = updateTotalRemainDist(distance);
        m_ReminDist.setText(strResultDist);
    }

    @Override
    public void updateTimeNDist(int distance, int secTime) {
        // Both values are cached for the manual redraw. Only the distance is formatted into the
        // label.
        m_nSecTimeTemp = secTime;
        m_nTotalDistTemp = distance;

        String strResultDist = updateTotalRemainDist(distance);

        m_ReminDist.setText(strResultDist);
    }

    /**
     * Starts at -180, which is outside the valid latitude range, so the first call always takes
     * the destination-changed branch and records the route length.
     */
    private double m_fCurDestLatY = -180.0f;
    private double m_fCurDestLonX = -180.0f;
    @Override
    public void updateDistProgress(int distance, int totaldistance) {
        // A new destination resets the stored total to this route's length. On the same route, the
        // total only grows, so a longer reroute raises it while a shorter one keeps the old
        // maximum.
        if(m_fCurDestLatY != AMapPositionManager.getDestLatY()
                || m_fCurDestLonX != AMapPositionManager.getDestLongX()) {
            // 목적지가 변경되었으므로 전체 경로 정보 갱신
            m_gApp.m_nTotalRouteDist = totaldistance;
            m_fCurDestLatY = AMapPositionManager.getDestLatY();
            m_fCurDestLonX = AMapPositionManager.getDestLongX();

        } else {
            // 정상 경로
            if(m_gApp.m_nTotalRouteDist < totaldistance) {
                // 전체 거리가 증가하였으므로 갱신
                m_gApp.m_nTotalRouteDist = totaldistance;
            }
        }

        int nProgress = 0;
        if((m_gApp.m_nTotalRouteDist) != 0 && distance != 0) {
            if(distance >= 10000000) {
                int nTotalDist = m_gApp.m_nTotalRouteDist / 1000;
                distance = distance / 1000;
                nProgress = 100 - (distance * 100) / nTotalDist;
            } else {
                nProgress = 100 - (distance * 100) / m_gApp.m_nTotalRouteDist;
            }
        }

        // Trip saving is enabled once, outside simulation, when more than 1000 m of the route has
        // been covered. For example, total 5000 and remaining 3900 give 1100, which sets the flag.
        // Nothing here ever clears it.
        if(!m_gApp.m_bSaveTripInfoProgress) {
            if (!m_gApp.IsSimulateMode() && (m_gApp.m_nTotalRouteDist - distance) > 1000) {
                m_gApp.m_bSaveTripInfoProgress = true;
            }
        }
    }

    /**
     * Formats a remaining distance. Metric: 123456 gives "123 km", 12345 gives "12.3 km", 957
     * gives "950 m", and a negative value gives "0 m". Imperial: 5000 gives "3.11 mi", and 257
     * gives "820 ft". String.format uses the default locale, so the decimal separator can be a
     * comma.
     */
    @Override
    public String updateTotalRemainDist(int distance) {
        String strResult = "";

        if(m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (distance >= 1000) {
                float km = (float) distance / 1000.f;
                if (km >= 100.f) {
                    strResult = String.format("%d km", (int) km);
                } else if (km >= 10.0f) {
                    strResult = String.format("%.1f km", (float) distance / 1000.f);
                } else {
                    strResult = String.format("%.1f km", (float) distance / 1000.f);
                }
            } else {
                if (distance <= 0) {
                    distance = 0;
                }

                if (distance >= 10)
                    strResult = String.format("%d m", distance - (distance % 10));
                else
                    strResult = String.format("%d m", distance);
            }
        }
        else
        {
            // Mile로 변환
            if (distance >= 300) {
                float km = (float) (distance) / 1000.f;
                if (km >= 100.f) {
                    strResult = String.format("%d mi", (int) (km * 0.6214f));
                } else if (km >= 10.0f) {
                    strResult = String.format("%.1f mi", (km * 0.6214f));
                } else {
                    strResult = String.format("%.2f mi", (km * 0.6214f));
                }
            } else {
                if (distance <= 0) {
                    distance = 0;
                }

                if (distance >= 10) {
                    distance = distance - (distance % 10);
                    strResult = String.format("%d ft", (int) (distance * 3.28084f));
                } else {
                    strResult = String.format("%d ft", (int) (distance * 3.28084f));
                }
            }
        }

        return strResult;
    }

    @Override
    public String updateTotalRemainTime(int secTime) {
        String strResult = "";

        Calendar now = Calendar.getInstance();
        int minutes = 0;
        // Anything under a minute is raised to 60 seconds, so 30 seconds shows "01min", or an
        // arrival one minute ahead.
        if(secTime < 60) secTime = 60;

        // In arrival-time mode the result is the clock time now plus secTime, in US English
        // 12-hour form with lowercase am/pm. For example, 14:05 plus 3600 s gives "03:05 pm".
        if(m_gApp.getAppSettingInfo().m_bArriveTime) {
            Calendar tmp = (Calendar) now.clone();
            tmp.add(Calendar.SECOND, secTime);
            Calendar arriveCal = tmp;

            DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
            String strTemp = outputFormat.format(arriveCal.getTime());

            strResult = strTemp.replace("AM", "am").replace("PM", "pm");
        } else {
            // 잔여시간
            minutes = secTime / 60;

            if (60 > minutes) {
                strResult = String.format("%02dmin", minutes);
            } else {
                int hour = minutes / 60;
                int extraMin = (minutes % 60);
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
    public void inSafeGuard(){
    }

    /**
     * Reused output buffers for the two native conversions, filled on every map touch.
     */
    private int[] m_iMapTouchScreen = new int[2];
    private double[] m_dMapTouchScreenWGS84 = new double[2];

    @Override
    public void updateMapTouch(float fX, float fY) {
        // Pixel coordinates become screen fractions, with Y flipped so that 0 is the bottom. For
        // example, fY 0 on a 1920-pixel screen gives 1.0. The native layer then maps the point to
        // world and then WGS84 coordinates, stored as longitude then latitude.
        NativeNavi.nativeMapGetPosWorldFromScreen(m_gApp.m_MapHandle, fX / m_gApp.m_nScreenWidth, (m_gApp.m_nScreenHeight - fY) / m_gApp.m_nScreenHeight, m_iMapTouchScreen);
        NativeNavi.nativeConvWorldtoWGS84(m_iMapTouchScreen[0], m_iMapTouchScreen[1], m_dMapTouchScreenWGS84);

        AMapPositionManager.setM_fMapTouchLonX(m_dMapTouchScreenWGS84[0]);
        AMapPositionManager.setM_fMapTouchLatY(m_dMapTouchScreenWGS84[1]);
    }

    @Override
    public void onUpdateMapScaleInfo(int nStatus) {
    }

    /**
     * Synchronized on the fragment. The worker starts only while it is still NEW, because a Thread
     * can be started only once; a second call is a no-op.
     */
    public synchronized void startLocationNameUpdateThread() {
        if(m_SearchUtil == null) {
            m_SearchUtil = new AMapGoogleSearchUtil(getContext());
        }
        if(mLocationNameUpdateThread != null && mLocationNameUpdateThread.getState() == Thread.State.NEW) {
            mLocationNameUpdateThread.start();
        }
    }

    public synchronized void endLocationNameUpdateThread() {

        // Closes the queue, which makes the worker's loop condition end its loop. It does not wait
        // for the worker.
        mLocationNameUpdateThread.closeThread();
    }

    /**
     * Closes the queue, then joins until the worker really finishes, retrying the join after an
     * interruption. After that, the field is cleared so that onCreateView can create a new worker.
     */
    private void stopLocationNameUpdateThread() {
        endLocationNameUpdateThread();
        // 쓰레드 종료되기까지 기다려야 한다.
        // 종료된 후 나가야 한다.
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

    private void CloseNavi() {

        // The receiver registered in onCreate is unregistered first. The timers are removed next,
        // so no post reaches views that are going away, and the worker is joined last.
        getActivity().unregisterReceiver(quickMenuFinishReceiver);

        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);

        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        stopLocationNameUpdateThread();
    }

    /**
     * Queue-driven worker with two kinds of entry. "xy,lat,lon" asks for an address lookup, and
     * "dong,text" hands a found address to the UI. When the queue is idle for a second, it checks
     * how far the vehicle has moved.
     */
    class LocationNameUpdateThread extends Thread {

        /**
         * Set true on entering run and false on leaving it.
         */
        private boolean mIsRun = false;
        private ThreadSafeList<String> mUpdateList = new ThreadSafeList<>(-1);

        /**
         * Position of the last address lookup, zero until the first "xy" entry is processed. The
         * worker thread reads and writes these fields.
         */
        private double fLatY = 0.0f;
        private double longitude = 0.0f;

        public boolean isRunning() { return mIsRun; }
        public void closeThread() { mUpdateList.close(); }

        /**
         * Great-circle distance in metres by the spherical law of cosines. The angle in degrees is
         * multiplied by 60 × 1.1515 miles per degree, then by 1.609344 km per mile, then by 1000.
         * For example, 0.01° of latitude gives about 1112 m.
         */
        public double calDistance(double lat1, double lon1, double lat2, double lon2) {
            double theta = lon1 - lon2;
            double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) +  Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));

            dist = Math.acos(dist);
            dist = rad2deg(dist);
            dist = dist * 60 * 1.1515;
            // Kilometer
            dist = dist * 1.609344;
            // meter
            dist = dist * 1000.0;
            return (dist);
        }

        private double deg2rad(double deg){
            return (deg * Math.PI / 180.0);
        }

        private double rad2deg(double rad){
            return (rad * 180.0 / Math.PI);
        }

        /**
         * Called on the worker after a quiet second. It copies the last lookup position into a
         * runnable and lets the UI thread compare it with the current GPS position.
         */
        private void calcDistUpdate() {
            // 현재위치에서 target 위치 distance 구한 후 주소변환

            class ParamRunable implements Runnable {

                public double latitude = 0.0f;
                public double longitude = 0.0f;

                @Override
                public void run() {

                    // A zero coordinate means no lookup has happened yet, so the else branch
                    // queues the current position straight away.
                    if(latitude != 0.0f && longitude != 0.0f) {
                        double dist = calDistance(latitude, longitude,
                                AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());

                        // 1km 이상 이동했을 때 업데이트
                        if(dist > 1000.0f) {
                            // These assignments change only this runnable's copy. The worker's own
                            // fields are updated when the queued "xy" entry is parsed.
                            latitude = AMapPositionManager.getCurrentLatY();
                            longitude = AMapPositionManager.getCurrentLonX();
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
            paramRun.latitude = fLatY;
            paramRun.longitude = longitude;
            getActivity().runOnUiThread(paramRun);

        }

        /**
         * Hands a found address to the UI thread. The label is updated only when the new text is
         * non-empty and differs from what is shown, which avoids redundant redraws and
         * notifications.
         */
        private void updateDongName(final String strNewDongName) {
            // run this to set text

            class ParamRunable implements Runnable {

                public String mStrDongName = null;

                @Override
                public void run() {

                    String strCurrentDong = m_AddressTxt.getText().toString();
                    if (mStrDongName == null || strCurrentDong == null) {
                        return;
                    } else {
                        if(mStrDongName.isEmpty() || mStrDongName.equals("") || strCurrentDong.equals(mStrDongName)) {
                            return;
                        }
                        updateCurDongName(mStrDongName);
                    }
                }
            }

            ParamRunable paramRun = new ParamRunable();
            paramRun.mStrDongName = strNewDongName;
            AMapSDKRGInfoForLGDFragment.this.getActivity().runOnUiThread(paramRun);
        }

        public void run() {

            // mIsRun is set only inside run.
            mIsRun = true;
            do {
                try {
                    // Waits up to one second for an entry. A timeout returns null and triggers a
                    // movement check, so the position is sampled about once a second while the
                    // queue is idle.
                    String strUpdateText = mUpdateList.pop_front_timeout(1000, TimeUnit.MILLISECONDS);
                    if (strUpdateText == null) {
                        calcDistUpdate();
                        continue;
                    }

                    // The entry is split on commas. A name is taken whole from after its "dong,"
                    // prefix, so its own commas are kept.
                    String[] tokens = strUpdateText.split(",");
                    if(tokens[0].equals("xy")) {

                        // Coordinates were written with Java's default double-to-text conversion,
                        // so parseDouble restores the same values. They become the new reference
                        // point for the 1 km check.
                        fLatY = Double.parseDouble(tokens[1]);
                        longitude = Double.parseDouble(tokens[2]);

                        // 좌표를 주소로 변환
                        String strDong = m_SearchUtil.getAddress(fLatY, longitude);
                        // Only non-empty addresses are queued back as "dong" entries; getAddress
                        // answers null when it finds none.
                        if (strDong != null && (!strDong.isEmpty() || strDong.length() != 0)) {
                            String strUpdate = "dong," + strDong;
                            mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                        }

                    } else if(tokens[0].equals("dong")) {
                        // The text after the "dong," prefix is passed on without further
                        // splitting.
                        updateDongName(strUpdateText.substring("dong,".length()));
                    }
                } catch (InterruptedException e) {}

            } while(!mUpdateList.isExit());
            // Reached after closeThread has closed the queue and the current iteration has
            // finished.
            mIsRun = false;
        }
    }

    // 현재 목적지 정보를 최근 경로로 저장한다.
    private void SaveLastRouteData() {
        // Copies the current destination and its details into a list item and saves it through the
        // application as the last route. The coordinates are stored as text made by string
        // concatenation.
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

    /*SDI Ando화면 표시*/
    public void updateSDIService(boolean bDraw, int nSDIType, int nMaxSpeed, int nRemainDist, int nGuganTotalDist, int nGuganAvgSpeed, int nGuganReminTimeSecond, String strHeight, String strWeight){

        // 속도 단위가 마일일 때 변환
        if(m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
            // Speed-limit and section average values arrive in km/h and are converted with 0.6214
            // when the speed unit is miles, e.g. 100 becomes 62.
            nMaxSpeed = (int)(nMaxSpeed * 0.6214f);
            // Both speeds are converted before any branch, so every case below shows values in the
            // user's unit.
            nGuganAvgSpeed = (int)(nGuganAvgSpeed * 0.6214f);
        }
        // Hiding also clears the speed warning, so a blink that was left visible does not persist
        // after the alert ends.
        if(bDraw == false) {
            m_andolayout.setVisibility(View.INVISIBLE);
            m_andoDist.setVisibility(View.INVISIBLE);
            m_andoSpeedWarning.setVisibility(View.INVISIBLE);

        } else {

                m_andolayout.setVisibility(View.VISIBLE);
                m_andoDist.setVisibility(View.VISIBLE);
                // Type 13 and type 9 get their own distance-box backgrounds, and every other type
                // gets the round one.
                if( nSDIType == 13)
                    m_andoDist.setBackgroundResource(R.drawable.layout_ando_traffic);
                else if( nSDIType == 9 )
                    m_andoDist.setBackgroundResource(R.drawable.layout_ando_movecamera);
                else
                    m_andoDist.setBackgroundResource(R.drawable.layout_ando_round);
                // The attribute table maps the alert type to one of five layouts, and the image
                // table gives its icon. nSDIType must be a valid index into both tables. An
                // attribute outside 1 to 5 changes only the visibility and background set above.
                switch (ANaviApplication.SDI_ATTR_LIST[nSDIType]) {
                    case 1: // 제한속도 1개
                        m_andocameraspeed1.setVisibility(View.VISIBLE);
                        m_andocameraspeed2.setVisibility(View.INVISIBLE);
                        m_gugan_end.setVisibility(View.INVISIBLE);
                        m_CameraSpeed1.setText(String.valueOf(nMaxSpeed));
                        m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));
                        m_imgCamera.setVisibility(View.VISIBLE);
                        m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
                        m_imgGuganCamera.setVisibility(View.INVISIBLE);

                        // The warning blinks by flipping visibility on each call while the parsed
                        // current speed is above the limit, the camera is under 600 m ahead and no
                        // simulation is running. In every other case it is hidden.
                        if (Integer.parseInt(m_CurSpeed.getText().toString()) > nMaxSpeed && !m_gApp.IsSimulateMode()) {
                            if(nRemainDist < 600) {
                                if (m_andoSpeedWarning.getVisibility() == View.VISIBLE) {
                                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                                } else {
                                    m_andoSpeedWarning.setVisibility(View.VISIBLE);
                                }
                            } else {
                                m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 2: // 제한속도 2개
                        m_andocameraspeed1.setVisibility(View.INVISIBLE);
                        m_andocameraspeed2.setVisibility(View.VISIBLE);
                        m_gugan_end.setVisibility(View.INVISIBLE);
                        m_CameraSpeed2.setText(String.valueOf(nMaxSpeed));
                        m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));
                        m_imgCamera.setVisibility(View.VISIBLE);
                        m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
                        m_imgGuganCamera.setVisibility(View.INVISIBLE);

                        if (Integer.parseInt(m_CurSpeed.getText().toString()) > nMaxSpeed && !m_gApp.IsSimulateMode()) {
                            if(nRemainDist < 600) {
                                if (m_andoSpeedWarning.getVisibility() == View.VISIBLE) {
                                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                                } else {
                                    m_andoSpeedWarning.setVisibility(View.VISIBLE);
                                }
                            } else {
                                m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 3: // 제한 속도 2개 + 구간 속도단속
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
                        int minutes;
                        int seconds;
                        // The section time is shown as m:ss within the hour. For example, 754 s
                        // shows "12:34". -75 s shows "-1:15". 3754 s shows "2:34", because % 3600
                        // drops whole hours.
                        if (nGuganReminTimeSecond < 0) {
                            minutes = nGuganReminTimeSecond % (60 * 60) / 60;
                            seconds = nGuganReminTimeSecond % 60 * -1;
                        } else {
                            minutes = nGuganReminTimeSecond % (60 * 60) / 60;
                            seconds = nGuganReminTimeSecond % 60;
                        }

                        String strRemainTime = String.format("%d:%02d", minutes, seconds);
                        m_txtRemainTime.setText(strRemainTime);

                        if (Integer.parseInt(m_CurSpeed.getText().toString()) > nMaxSpeed && !m_gApp.IsSimulateMode()) {
                            if(nRemainDist < 600) {
                                if (m_andoSpeedWarning.getVisibility() == View.VISIBLE) {
                                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                                } else {
                                    m_andoSpeedWarning.setVisibility(View.VISIBLE);
                                }
                            } else {
                                m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 4: // 제한 속도 0개 + 고정식 단속
                        m_andocameraspeed1.setVisibility(View.INVISIBLE);
                        m_andocameraspeed2.setVisibility(View.INVISIBLE);
                        m_gugan_end.setVisibility(View.INVISIBLE);
                        m_imgCamera.setVisibility(View.VISIBLE);
                        m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
                        m_imgGuganCamera.setVisibility(View.INVISIBLE);
                        m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        break;
                    // Icon-only alerts also hide the distance box that was made visible above.
                    case 5: // 속도/거리 표시 없이 아이콘만 표시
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
     * Formats the distance to a camera. Metric uses the same thresholds as the other labels but
     * writes metres without a space, for example 957 becomes "950m". Miles mode matches
     * updateTotalRemainDist, for example 180 m becomes "590 ft".
     */
    public String getAndoDist(int nDist) {
        String strDist = "";
        if(m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000) {
                float km = (float) nDist / 1000.f;
                if (km >= 100.f) {
                    strDist = String.format("%d km", (int) km);
                } else if (km >= 10.0f) {
                    strDist = String.format("%.1f km", (float) nDist / 1000.f);
                } else {
                    strDist = String.format("%.1f km", (float) nDist / 1000.f);
                }
            } else {
                if (nDist <= 0) {
                    nDist = 0;
                }

                if (nDist >= 10) {
                    nDist = (nDist - nDist % 10);
                    strDist = String.format("%dm", nDist);
                } else {
                    strDist = String.format("%dm", nDist);
                }
            }
        }
        else
        {
            // Mile로 변환
            if (nDist >= 300) {
                float km = (float) (nDist) / 1000.f;
                if (km >= 100.f) {
                    strDist =  String.format("%d mi", (int) (km * 0.6214f));
                } else if (km >= 10.0f) {
                    strDist =  String.format("%.1f mi", (km * 0.6214f));
                } else {
                    strDist =  String.format("%.2f mi", (km * 0.6214f));
                }
            } else {
                if (nDist <= 0) {
                    nDist = 0;
                }

                if (nDist >= 10) {
                    nDist = nDist - (nDist % 10);
                    strDist = String.format("%d ft", (int) (nDist * 3.28084f));
                } else {
                    strDist = String.format("%d ft", (int) (nDist * 3.28084f));
                }
            }
        }
        return strDist;
    }

}
