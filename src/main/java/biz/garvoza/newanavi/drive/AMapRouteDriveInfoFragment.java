/*
 * Drives the on-map screen shown during route guidance: the current and next turn with their
 * distances, the remaining distance and time, route progress, speed-camera alerts, the compass, a
 * zoom panel that hides itself, and the current address. AMapMainActivity pushes guidance data in
 * through the OnMainActivityListener callbacks, which the fragment registers for on attach and on
 * create, and each callback formats values with the distance and speed units from the application
 * settings. Two main-looper handlers run timers: one hides or shows the zoom panel after idle
 * periods, and the other alternates the direction text between two names every five seconds. A
 * worker thread reverse-geocodes the position once it has moved more than a kilometre and posts
 * the address back to the UI thread. Buttons, popups and menu results start, pause or stop the
 * native simulation, reroute, or cancel guidance, and onDestroy tears down the receiver, the
 * timers and the thread.
 */
package biz.garvoza.newanavi.drive;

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
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.navi.rgdata.VERTEX32;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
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
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Lifecycle methods and listeners cast getActivity() to AMapMainActivity throughout, so the
 * fragment can only be hosted by that activity; any other host fails with a ClassCastException as
 * early as onAttach.
 */
public class AMapRouteDriveInfoFragment extends AMapRGFragment implements AMapMainActivity.OnMainActivityListener, OnProgressBarListener {
    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.AMapRouteDriveInfoFragment";
    /**
     * Ten seconds in milliseconds; used only by updateBottomToggleInfo, as the delay it picks when
     * the address is not being shown.
     */
    private static final long UPDATE_ADDRESS_PERIOD = 10 * 1000;
    /**
     * Five seconds in milliseconds; it is the interval at which mUpdateDirNTurnName swaps the
     * direction text, and the first delay after onCreateView or after a new cross name arrives.
     */
    private static final long UPDATE_TIME_DIST_PERIOD = 5 * 1000;

    /**
     * Re-registers this fragment as the activity's listener so that guidance callbacks reach it
     * again; nothing happens while the fragment is detached and getActivity() returns null.
     */
    @Override
    public void updateActivityListener() {
        if (getActivity() != null) {
            ((AMapMainActivity) getActivity()).setOnMainActivityListener(this);
        }
    }

    private LinearLayout m_andolayout;
    private LinearLayout m_andoDist;
    private FrameLayout m_andoSpeedWarning;
    private LinearLayout m_andocameraspeed1;
    private LinearLayout m_andocameraspeed2;
    private LinearLayout m_gugan_end;
    private ImageButton m_imgCamera;
    private ImageButton m_imgGuganCamera;
    private TextView m_CameraSpeed1;
    private TextView m_CameraSpeed2;
    private TextView m_CameraDist;

    private TextView m_txtAvgSpeedTitle;
    private TextView m_txtAvgSpeed;
    private TextView m_txtRemainTime;

    private ImageButton m_SearchBtn;
    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private ImageButton m_CurPos;
    private ImageButton m_MapModeBtn;
    private ImageButton m_BottomMainMenu;
    private ImageView m_TimeGubunImg;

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
    private ImageView m_FirstTbtImg;
    private ImageView m_SecondTbtImg;
    private TextView m_FirstTbtDist;
    private TextView m_SecondTbtDist;
    private TextView m_CurSpeed;
    private ANaviApplication m_gApp = null;
    /**
     * Worker that turns positions into an address; created once in onCreateView and set back to
     * null by stopLocationNameUpdateThread, which runs from onDestroy.
     */
    private LocationNameUpdateThread mLocationNameUpdateThread = null;
    private AMapGoogleSearchUtil m_SearchUtil = null;
    private boolean m_bViewAddress = true;
    /**
     * Carries only mZoomInOutView, so the paired removeCallbacks and
     * removeCallbacksAndMessages(null) calls throughout reset the zoom panel timer before each new
     * postDelayed.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    /**
     * Carries only mUpdateDirNTurnName, the five-second loop that alternates the direction label.
     */
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());
    private NumberProgressBar m_RouteProgressBar;
    private PopupWindow m_PopupWindow;
    /**
     * Becomes true when the main turn panel's entry animation ends, and false when that animation
     * starts, when the panel is animated out, or when guidance is cancelled. updateCurTbt will not
     * slide in the next-turn panel while it is false.
     */
    private boolean m_bMainTbtLayoutFinishedAnimation = false;
    /**
     * Written by updateCurTbtCrossName and read by mUpdateDirNTurnName and animateUpDownIn;
     * volatile so that a reader sees the latest value whichever thread wrote it.
     */
    private volatile String m_strDirName;
    private volatile String m_strTurnName;
    private volatile String m_arrTmapDirDirName[] = new String[4];
    /**
     * Raw distances from the last updateNextTbt call, kept before the current-turn distance is
     * added to them.
     */
    private int m_nDistTemp = 0;
    private int m_nCurTurnDistTemp = 0;
    private VERTEX32 mPrevGP = new VERTEX32();

    /**
     * Set by enableMapMoveMode. While it is true the address line stays empty, and the hide step
     * of the zoom panel returns the map to the current position.
     */
    private boolean m_bMapMoveMode = false;
    private FatosMapAnimation mMapAni = null;
    private MapAnimation viewModeAni = new MapAnimation();
    /**
     * Taken from the display size in onCreateView and updated on orientation change; in landscape
     * mZoomInOutView stops its timer without animating the panel.
     */
    private boolean m_bPortrait = true;
    private LinearLayout m_CommpassLayout;
    private LinearLayout m_SKMapLayout;

    /**
     * Registers as listener as early as possible, so callbacks that arrive before onCreate already
     * reach this fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((AMapMainActivity) getActivity()).setOnMainActivityListener(this);
    }

    /**
     * Registers the listener again, caches the application object, prepares the map animation
     * helper and registers the quick-menu receiver. The receiver must stay registered until
     * CloseNavi unregisters it from onDestroy, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AMapMainActivity) getActivity()).setOnMainActivityListener(this);
        m_gApp = (ANaviApplication) getContext().getApplicationContext();

        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle, m_gApp);
        IntentFilter filter = new IntentFilter();
        filter.addAction("MENU_REROUTE");
        filter.addAction("MENU_ROUTEOPTION");
        filter.addAction("MENU_ROUTECANCEL");
        filter.addAction("MENU_ROUTESIMUL");
        getActivity().registerReceiver(quickMenuFinishReceiver, filter);
    }

    /**
     * Inflates the layout, binds every view, wires the buttons, starts both handler timers, starts
     * the address thread once, and places the map scale for the current orientation. Each
     * findViewById result is cast and used without a null check, so every ID must exist in
     * amap_route_driveinfo.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.amap_route_driveinfo, container, false);

        m_andoSpeedWarning = (FrameLayout) v.findViewById(R.id.ando_speed_warning);
        // The speed-camera group and the turn panels start hidden; updateSDIService and enableTBT
        // reveal them once guidance data arrives.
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
        m_layoutZoomInOut = (LinearLayout) v.findViewById(R.id.layout_zoom);

        m_bottomlayout = (LinearLayout) v.findViewById(R.id.drive_bottom_layout);

        // The first auto-hide runs after seven seconds; every later touch or zoom restarts the
        // timer with five seconds.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7000L);

        // Clearing the handler first keeps a recreated view from running two toggle loops on the
        // same handler.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, UPDATE_TIME_DIST_PERIOD);


        m_layoutAndo = (LinearLayout) v.findViewById(R.id.drive_ando_layout);
        m_layoutAndo.setVisibility(View.INVISIBLE);

        m_layoutFirstTbt = (RelativeLayout) v.findViewById(R.id.layout_first_tbt);
        // Tapping the current-turn panel switches between showing the arrival clock time and the
        // remaining duration and saves the setting. It then redraws at once from the figures
        // cached by the last updateTimeNDist, instead of waiting for the next callback. Returning
        // true consumes the touch so it does not reach the map behind the panel.
        m_layoutFirstTbt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_gApp.getAppSettingInfo().m_bArriveTime = !m_gApp.getAppSettingInfo().m_bArriveTime;
                    m_gApp.saveSettingInfo(getActivity(), m_gApp.getAppSettingInfo());

                    if (m_gApp.getAppSettingInfo().m_bArriveTime) {
                        m_TimeGubunImg.setImageResource(R.drawable.page01);
                    } else {
                        m_TimeGubunImg.setImageResource(R.drawable.page02);
                    }

                    updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);
                }

                return true;
            }


        });

        m_layoutNextTbt = (LinearLayout) v.findViewById(R.id.drive_nexttbt_layout);
        m_layoutNextTbt.setVisibility(View.INVISIBLE);

        m_SearchBtn = (ImageButton) v.findViewById(R.id.btn_allsearch);
        // The button has two roles. During simulation it stops the simulation, resumes real
        // guidance, recentres a moved map, restores both icons and stores the destination as the
        // last route. Otherwise it clears the start-point and tab state and opens quick search
        // through the activity, so the ALL_SEARCH_RESULT result is delivered to the activity.
        m_SearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ANaviApplication.MultiClickPreventer.preventMultiClick(v);
                if (m_gApp.IsSimulateMode()) {
                    ANaviApplication.m_bNewRouteSummary = false;
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    NativeNavi.nativeStartRouteGuidance();

                    if (m_bMapMoveMode) {
                        ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                    }

                    m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);

                    SaveLastRouteData();
                } else {
                    // Clears the goal edit and the start-point selection, so search does not open
                    // in start-point mode.
                    AMapPositionManager.setEmptyGoalEdit();
                    m_gApp.m_bStartPoiPosition = false;
                    m_gApp.m_bStartSetMode = false;
                    m_gApp.m_nSelectTab = -1;

                    Intent intentSearchkeyword = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
                    ((AMapMainActivity) getActivity()).startActivityForResult(intentSearchkeyword, AMapDataTransferCode.ALL_SEARCH_RESULT);
                    ((AMapMainActivity) getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);

                }
            }
        });


        // The pressed and released artwork is swapped only outside simulation, where the button
        // shows its normal icon. Returning false leaves the click handling to run.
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
                // A single click moves one step through getZoomInLevel; holding the button is
                // handled by the touch listener below.
                float fLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(m_gApp.m_MapHandle));
                ((AMapMainActivity) getActivity()).onMapLevelInOut(fLevel);
            }
        });
        // Press-and-hold zoom. ACTION_DOWN schedules mAction after 300 ms, and mAction then
        // repeats every 10 ms until release, so a press shorter than 300 ms is cancelled before
        // mAction runs. mHandler is created for each press on the calling thread's looper. A
        // non-null mHandler means a hold is already running, so a second ACTION_DOWN is ignored.
        // Because the listener returns false on these paths, the button's own click handling still
        // runs on release.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((AMapMainActivity) getActivity()).onCustomZoomInOutEnd(true);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);

                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000L);
                    ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Zooming state is cleared in both the application and the native engine
                    // before the null check, so any release ends zooming even when no hold was
                    // scheduled.
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);

                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000L);

                    ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                    // Clearing the handler lets the next ACTION_DOWN schedule a new hold.
                    mHandler = null;
                }
                return false;
            }


            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    ((AMapMainActivity) getActivity()).onCustomZoomInOutEnd(false);
                    // The zoom-in hold lowers the view level by one nativeMapLevelInterval per
                    // tick, while the zoom-out hold raises it.
                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    m_gApp.setViewLevel(m_gApp.m_MapHandle, fLevel - NativeNavi.nativeMapLevelInterval());
                    ((AMapMainActivity) getActivity()).onCustomZoomInOut();

                    // The native zooming flag is sent only on the first tick of a hold; later
                    // ticks find isZooming already true.
                    if (!m_gApp.isZooming()) NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    m_gApp.setZooming(true);

                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    // The runnable reposts itself every 10 ms until ACTION_UP or ACTION_CANCEL
                    // removes it. It also cancels the zoom panel auto-hide so the panel stays up
                    // while the button is held.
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
                // Click counterpart of the zoom-in button, using getZoomOutLevel for one step.
                float fLevel = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(m_gApp.m_MapHandle));
                ((AMapMainActivity) getActivity()).onMapLevelInOut(fLevel);
            }
        });
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((AMapMainActivity) getActivity()).onCustomZoomInOutEnd(true);
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);

                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000L);
                    ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);

                    if (mHandler == null) return true;

                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000L);

                    ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                    mHandler = null;
                }
                return false;
            }


            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    ((AMapMainActivity) getActivity()).onCustomZoomInOutEnd(false);
                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);

                    // The level is raised only while it is below the maximum plus one interval, so
                    // repeated ticks stop growing it once that bound is reached.
                    if (fLevel < (NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval())) {
                        m_gApp.setViewLevel(m_gApp.m_MapHandle, fLevel + NativeNavi.nativeMapLevelInterval());
                    }

                    ((AMapMainActivity) getActivity()).onCustomZoomInOut();

                    if (!m_gApp.isZooming()) NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    m_gApp.setZooming(true);

                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                }
            };
        });


        m_CurPos = (ImageButton) v.findViewById(R.id.btn_curpos);
        m_CurPos.setVisibility(View.INVISIBLE);
        // Recentres on the current position and disables the button; enableMapMoveMode enables it
        // again when map-move mode is entered or left.
        m_CurPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                m_CurPos.setEnabled(false);
            }
        });

        // Any touch on the screen brings back a hidden zoom panel and restarts the five-second
        // hide timer, and each move restarts it again. Returning false lets the touch continue to
        // the views and the map underneath.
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
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000L);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000L);
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        m_CommpassLayout = (LinearLayout) v.findViewById(R.id.compass_layout);
        m_MapModeBtn = (ImageButton) v.findViewById(R.id.btn_mapmode);
        // Cycles the map mode from 0 to 2 to 1 and back to 0, showing the BirdView, Heading Up and
        // North Up toasts in turn, then asks the activity to apply the mode. Clicks are ignored
        // while the view level is above 11.0; at level 12.0, for example, the mode stays
        // unchanged.
        m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_gApp.getViewLevel(m_gApp.m_MapHandle) > 11.0f) return;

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

                ((AMapMainActivity) getActivity()).setMainMapMode();
                ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000L);
            }
        });

        m_OpenStreetPart1 = (TextView) v.findViewById(R.id.openstreetmap_part1);
        m_OpenStreetPart3 = (TextView) v.findViewById(R.id.openstreetmap_part3);
        m_OpenStreetLinkTxt = (TextView) v.findViewById(R.id.openstreetmap_part2);
        // The attribution link is underlined and opens the map project's site in a browser on
        // touch-down; returning true consumes the touch.
        m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && m_OpenStreetLinkTxt.getClass() == v.getClass()) {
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
        m_BottomMainMenu = (ImageButton) v.findViewById(R.id.btn_bottom_mainmenu);
        // Acts only during simulation. It stops the simulation and opens a route summary chosen by
        // the EV flags: the EV popup variant when both m_bIsEVSimulMode and m_bIsEVPopupSimulMode
        // are set, the EV variant when only the first is set, and the standard summary otherwise.
        // Outside simulation a click does nothing. The summary is started from the fragment, so
        // MAIN_SUMMARY_RESULT comes back to this fragment's onActivityResult, which does not act
        // on that code.
        m_BottomMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);
                if (m_gApp.IsSimulateMode()) {
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    ANaviApplication.m_bNewRouteSummary = false;

                    if (ANaviApplication.m_bIsEVSimulMode && m_gApp.m_bIsEVPopupSimulMode) {
                        Intent intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryforEVPopupActivity.class);
                        startActivityForResult(intentSearchkeyword, AMapDataTransferCode.MAIN_SUMMARY_RESULT);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    } else if (ANaviApplication.m_bIsEVSimulMode) {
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
        // Same pressed-state swap as the search button, limited to non-simulation mode; returning
        // false lets the click still fire.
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

        // Applies the global font first, then the bold face to the texts that show live values.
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

        // The thread is created once per fragment instance, and startLocationNameUpdateThread
        // starts it only while it is still in the NEW state, so a recreated view does not start it
        // twice.
        if (mLocationNameUpdateThread == null) {
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            startLocationNameUpdateThread();
        }
        // The bar runs from 0 to 100 so that updateDistProgress can pass a percentage; the number
        // label is hidden both by a zero text size and by invisible visibility.
        m_RouteProgressBar = (NumberProgressBar) v.findViewById(R.id.number_progress_bar);
        m_RouteProgressBar.setOnProgressBarListener(this);
        m_RouteProgressBar.setSoundEffectsEnabled(true);
        m_RouteProgressBar.setReachedBarHeight(10.0f);
        m_RouteProgressBar.setReachedBarColor(Color.GRAY);
        m_RouteProgressBar.setUnreachedBarHeight(10.f);
        m_RouteProgressBar.setUnreachedBarColor(Color.RED);
        m_RouteProgressBar.setMax(100);
        m_RouteProgressBar.setProgressTextSize(0);

        m_RouteProgressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);

        ViewTreeObserver observer = v.getViewTreeObserver();
        // Global layout fires on every layout pass. m_InitMenu lets the body run just once, after
        // the first layout has sized the views.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (m_InitMenu) return;
                m_InitMenu = true;
                m_bBoomInit = initInfoBoomSubMenu();

                Animation_BoomBtn(true);
            }
        });


        // Portrait is decided from the display's width and height; a square display counts as
        // portrait.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int nWidth = display.getWidth();
        int nHeight = display.getHeight();
        boolean bPortrait = (nWidth > nHeight ? false : true);

        if (bPortrait) {
            m_bPortrait = true;
            // In portrait the map centre is forced to the horizontal middle. The map is recentred
            // only when the value actually changed, for example from the 0.725 used during
            // landscape guidance.
            if (m_gApp.m_fScreenX != 0.5f) {
                m_gApp.m_fScreenX = 0.5f;
                ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
            }
            NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.1f);
        } else {
            m_bPortrait = false;
            // This sets the vertical position to 0.175 in landscape and 0.1 in portrait, with a
            // horizontal position of 0.025 in both; onConfigurationChanged uses 0.55 horizontally
            // for landscape instead.
            NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.175f);
        }

        return v;
    }

    /**
     * Darkens a view group by adding a black drawable to its overlay, with alpha 255 × dimAmount
     * truncated; 0.5 gives alpha 127. The bounds come from the parent's current size, so it must
     * be called after layout, when width and height are non-zero, and the dim does not follow
     * later resizes.
     */
    public static void applyDim(@NonNull ViewGroup parent, float dimAmount) {
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));

        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.add(dim);
    }

    /**
     * Clears the whole overlay, so it also removes any other drawables added to that overlay, not
     * just the dim.
     */
    public static void clearDim(@NonNull ViewGroup parent) {
        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.clear();
    }

    @Override
    public void onProgressChange(int current, int max) {

    }

    /**
     * Builds and shows a full-screen popup of simulation controls: pause or resume, stop, repeat,
     * three speeds, and close. Every item handler first checks that a route is still active; if
     * not, it dismisses the popup and ignores the touch. Items show a pressed background on
     * touch-down, act on touch-up, then dismiss the popup.
     */
    private void popupInitSimulMode(View popupView) {
        m_PopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        m_popupSimulStartPause = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_start_pause);
        m_txtStartNPause = (TextView) popupView.findViewById(R.id.txt_simul_start_pause);
        m_popupSimulStartPause.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NativeNavi.nativeIsRoute() == false && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round);

                    // Switches between pause and resume according to the engine's current pause
                    // state.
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

        // The label reflects the pause state at the moment the popup is built; it is not refreshed
        // while the popup stays open.
        if (NativeNavi.nativeIsPause()) {
            m_txtStartNPause.setText("재시작");
        } else {
            m_txtStartNPause.setText("일시정지");
        }

        m_popupSimulStop = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_end);
        m_popupSimulStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (NativeNavi.nativeIsRoute() == false && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round);

                    // Stopping the simulation also restarts real route guidance; when no
                    // simulation is running the tap only restores the background.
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

        m_popupSimulRepeat = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_repeat);
        m_popupSimulRepeat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NativeNavi.nativeIsRoute() == false && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Flips the engine's repeat setting; the item's background, set below, shows
                    // the state found when the popup was built.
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

        m_popupSimulSpeed70 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_70);
        m_popupSimulSpeed70.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NativeNavi.nativeIsRoute() == false && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The highlight is set from the speed the engine reports back rather than from
                    // 70, so it matches what the engine accepted.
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

        m_popupSimulSpeed120 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_120);
        m_popupSimulSpeed120.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NativeNavi.nativeIsRoute() == false && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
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

        m_popupSimulSpeed200 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_200);
        m_popupSimulSpeed200.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NativeNavi.nativeIsRoute() == false && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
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

        // Highlights the current speed; for a speed other than 70, 120 or 200 the three items keep
        // their layout backgrounds.
        updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());

        m_popDismiss = (LinearLayout) popupView.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NativeNavi.nativeIsRoute() == false && m_PopupWindow != null && m_PopupWindow.isShowing()) {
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
     * Builds and shows the full-screen route popup with reroute, route info, close, cancel-route
     * and simulation-toggle items. It uses the same guard as the simulation popup: with no active
     * route, any touch dismisses it.
     */
    private void popupInitRouteMode(View popupView) {
        m_PopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

        m_popupReroute = (LinearLayout) popupView.findViewById(R.id.poplayout_reroute);
        m_popupReroute.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NativeNavi.nativeIsRoute() == false && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupReroute.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupReroute.setBackgroundResource(R.drawable.popup_round);
                    ((AMapMainActivity) getActivity()).ManualReRoute();

                    // The "rerouting" toast is shown, then the popup is dismissed.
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
                if (NativeNavi.nativeIsRoute() == false && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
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

        m_popDismiss = (LinearLayout) popupView.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NativeNavi.nativeIsRoute() == false && m_PopupWindow != null && m_PopupWindow.isShowing()) {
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

        // Unlike the other items, this one opens its confirmation dialog on touch-down, and only
        // the confirm button cancels guidance through updateRouteCancel(true). Touch-up only
        // restores the background, and the popup stays open behind the dialog until
        // updateRouteCancel dismisses it at its end.
        m_popupRouteCancel = (LinearLayout) popupView.findViewById(R.id.poplayout_routecancel);
        m_popupRouteCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NativeNavi.nativeIsRoute() == false && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round_down);
                    SweetAlertDialog Dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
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
                    Dialog.show();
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
                if (NativeNavi.nativeIsRoute() == false && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round);

                    // Starting the simulation from here uses speed 120; both directions recentre
                    // the map on the current position.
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
     * Ends guidance either by user choice (bUserCancel true, with the cancel toast) or otherwise
     * (the arrival toast). It cancels the native route, clears the simulation flag and the
     * direction text, animates the turn panels out, stops the cross-name loop, tells the
     * application the goal is reached and recentres the map. Only a user cancel, with trip saving
     * enabled and an open trip session, also finishes the trip file. An open popup is dismissed
     * last.
     */
    @Override
    public void updateRouteCancel(boolean bUserCancel) {
        ANaviApplication.m_bSelectStartRG = false;
        
        NativeNavi.nativeCancelRoute();
        m_gApp.setSimulateMode(false);

        updateLayoutRouteStatus();
        m_DirectionTxt.setText("");

        if (m_layoutAndo != null) {

            // There are three cases. If only the main panel is shown, it is animated out. If both
            // panels are shown, the next-turn panel is animated out first and its end chains into
            // the main panel's exit. If neither is shown, the map fragment is refreshed at once.
            // Each path ends with UpdateAMapFragment, either immediately or when the last
            // animation ends.
            if (m_layoutAndo.isShown() && m_layoutNextTbt.isShown() == false) {
                animateMainTbtLayoutDisable(m_layoutAndo);
            } else if (m_layoutAndo.isShown() && m_layoutNextTbt.isShown() == true) {
                animateSubupdownOut(m_layoutNextTbt, true);
            } else {
                ((AMapMainActivity) getActivity()).UpdateAMapFragment();
                m_bMainTbtLayoutFinishedAnimation = false;
            }
        }

        if (bUserCancel) {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_routecancel_status));
        } else {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_arrived_destination));
        }


        // Stops the five-second name toggle so the emptied direction text is not refilled from the
        // old names.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        m_bMainTbtLayoutFinishedAnimation = false;

        // m_fScreenX is reset to the horizontal middle before recentring, so the 0.725 offset used
        // in landscape guidance does not carry over to the idle map.
        m_gApp.ArriveGoal(getActivity());
        m_gApp.m_fScreenX = 0.5f;
        ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
        
        if(bUserCancel) {
            if(ANaviApplication.m_bSaveTripInfoProgress) {
                // A handle of -1 marks that no trip session is open; it is reset right after
                // closing so that a second cancel does not close the session again.
                if(m_gApp.m_TripHandle != -1) {
                    NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
                    NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
                    m_gApp.m_TripHandle = -1;

                    // Save the finished trip and update its user data
                    m_gApp.saveTrip();

                    // The stored trip user data comes back as JSON in the StringBuffer, and the
                    // GPS-measured distance in the one-element array. The lenient JsonReader
                    // accepts slightly malformed JSON. When Gson yields null, both blocks that use
                    // the result below are skipped.
                    tripUserData m_tripUserData = new tripUserData();
                    StringBuffer strbuff = new StringBuffer("");
                    int[] gpsdist = new int[1];
                    NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath()  + m_gApp.getCurTripFileName(), strbuff, gpsdist);
                    Gson gson = new Gson();
                    String strTripJson = strbuff.toString().trim();
                    JsonReader reader = new JsonReader(new StringReader(strTripJson));
                    reader.setLenient(true);
                    m_tripUserData = gson.fromJson(reader, tripUserData.class);


                    if (m_tripUserData != null) {
                        int nTimeSecond = 0;
                        // Driving time is the current time minus the stored start time, in whole
                        // seconds; a start 45 minutes earlier gives 2700.
                        nTimeSecond = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - m_tripUserData.getM_lStartTime());
                        m_tripUserData.setM_nRealTotalDist(gpsdist[0]);
                        m_tripUserData.setM_nRealTotalTime(nTimeSecond);
                        m_tripUserData.setM_lGoalTime(System.currentTimeMillis());
                        m_tripUserData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
                        m_tripUserData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
                        m_tripUserData.setM_fDestLonX(AMapPositionManager.getDestLongX());
                        m_tripUserData.setM_fDestLatY(AMapPositionManager.getDestLatY());

                        // The date uses the default locale's pattern of a four-digit year, month
                        // and day joined by hyphens.
                        DateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date nowDate = new Date();
                        String tempDate = sdFormat.format(nowDate);
                        m_tripUserData.setM_strDate(tempDate);

                        Calendar now = Calendar.getInstance();
                        // The goal time uses a fixed US English 12-hour format so the AM/PM marker
                        // is predictable, and the marker is then lowercased; 2:05 in the afternoon
                        // becomes "02:05 pm".
                        DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
                        String strTemp =  outputFormat.format(now.getTime());
                        m_tripUserData.setM_strGoalTime(strTemp.replace("AM", "am").replace("PM", "pm"));
                    }


                    int[] selectRouteLineColor = new int[2];
                    int[] nonSelectRouteLineColor = new int[2];

                    selectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
                    selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

                    nonSelectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
                    nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
                    NativeNavi.nativeMapSetTriplineColor(selectRouteLineColor, nonSelectRouteLineColor);

                    // The updated record is written back through a separate session, opened on the
                    // same trip file and closed right after.
                    if (m_tripUserData != null) {
                        String jsonUsers = gson.toJson(m_tripUserData);
                        long lSaveHandle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
                        NativeNavi.nativeSaveTripSessionUserData(lSaveHandle, jsonUsers);
                        NativeNavi.nativeCloseTripSession(lSaveHandle);
                    }
                }
            }
        }

        m_gApp.m_nCurrentSpeed = 0;
        if (m_PopupWindow != null && m_PopupWindow.isShowing()) {

            m_PopupWindow.dismiss();
        }
    }

    /**
     * Highlights the item that matches nSpeed and clears the other two; any other value leaves all
     * three as they were. It needs the simulation popup's views, which popupInitSimulMode binds
     * before calling it.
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

    private boolean m_bToggleDirNTurn = false;
    private int m_nToggleDirNTurn = 0;
    private int m_nTotalToggleCnt = 0;
    /**
     * Alternates the direction label between m_strDirName and m_strTurnName and reposts itself
     * every five seconds. For the cross name "A|B" the label cycles A, B, A; for "A" alone both
     * fields hold A, so the text stays the same.
     */
    private final Runnable mUpdateDirNTurnName = new Runnable() {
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
            m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, UPDATE_TIME_DIST_PERIOD);
        }
    };

    /**
     * Idle-timer step for the zoom panel. In portrait with a valid GPS fix it toggles the panel,
     * hiding it unless an EV popup is open, or showing it, and then stops the timer.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        public void run() {
            // A fragment replaced meanwhile (its listener call came late) has no context to animate.
            if (getContext() == null) return;
            // In landscape the panel is left as it is. In map-move mode the centre is set to 0.725
            // of the width, matching landscape guidance, and the timer stops until the next touch
            // restarts it.
            if (m_bPortrait == false) {
                if (m_bMapMoveMode) m_gApp.m_fScreenX = 0.725f;
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                return;
            }

            if (AMapPositionManager.isVaildGPS()) {
                if (m_layoutZoomInOut.getVisibility() == View.VISIBLE) {
                    if (m_gApp.isShowEvPopup() == false) {
                        Animation_ZoomInOut(false);

                        // Hiding the panel while the map was moved also returns the map to the
                        // current position at the horizontal middle.
                        if (m_bMapMoveMode) {
                            m_gApp.m_fScreenX = 0.5f;
                            ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                        }
                    }
                } else {
                    Animation_ZoomInOut(true);
                }

                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            } else {
                // Without a valid fix the panel stays as it is, and the check repeats every five
                // seconds until a fix arrives.
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000L);
            }
        }
    };

    private final Runnable updateBottomToggleInfo = new Runnable() {
        public void run() {
            long timemlli;
            if (NativeNavi.nativeIsRoute()) {
                m_bViewAddress = !m_bViewAddress;
                if (m_bViewAddress) {
                    timemlli = UPDATE_TIME_DIST_PERIOD;
                } else {
                    timemlli = UPDATE_ADDRESS_PERIOD;
                }
            } else {
                m_bViewAddress = true;
                timemlli = UPDATE_TIME_DIST_PERIOD;
            }
        }
    };

    private void updateLayoutRouteStatus() {

    }

    /**
     * Slides the zoom panel in or out. The view becomes visible when the slide-in starts, but
     * becomes invisible only when the slide-out ends, so it stays drawn during the exit.
     * clearAnimation drops any animation still attached, so a quick reversal starts from the new
     * animation's first frame.
     */
    private void Animation_ZoomInOut(boolean bRightIn) {
        Animation ani = null;
        if (bRightIn) {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
            ani.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    m_layoutZoomInOut.setVisibility(View.VISIBLE);
                }
            });
        } else {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
            ani.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    m_layoutZoomInOut.setVisibility(View.INVISIBLE);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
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
     * Same in-and-out visibility pattern as Animation_ZoomInOut, applied to the direction label
     * with the top_in and top_out animations.
     */
    private void Animation_DirectName(boolean bLeftIn) {
        Animation ani = null;
        if (bLeftIn) {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
            ani.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    m_DirectionTxt.setVisibility(View.VISIBLE);
                }
            });
        } else {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
            ani.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    m_DirectionTxt.setVisibility(View.INVISIBLE);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {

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


    /**
     * On return the auto-scale delay is requested, and the buttons, zoom panel and flags are
     * brought in line with the current mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
        updateUIStatus();
    }

    /**
     * Sets the icons of both bottom buttons to match simulation mode, which also decides what
     * their clicks do. With a valid GPS fix and no map-move mode, the zoom panel is hidden and its
     * timer cancelled. The extra map layout is shown only when the lab-test setting is 2, and the
     * activity redraws the start and goal flags.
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

        if (AMapPositionManager.isVaildGPS() && !m_bMapMoveMode) {
            if (m_layoutZoomInOut.getVisibility() == View.VISIBLE) {
                Animation_ZoomInOut(false);
            }

            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        }

        if (m_gApp.getAppSettingInfo().m_nLabTest == 2) {
            m_SKMapLayout.setVisibility(View.VISIBLE);
        } else {
            m_SKMapLayout.setVisibility(View.INVISIBLE);
        }

        ((AMapMainActivity) getActivity()).DrawStartNGoalFlag();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * CloseNavi releases the receiver, timers, thread and notification; it relies on getActivity()
     * still returning the host at this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CloseNavi();
    }

    private boolean bFinish = false;
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    };


    /**
     * Handles results from the main menu and from search. Reroute acts only while a route exists,
     * and it dismisses an open popup or otherwise shows the rerouting toast. Route cancel asks for
     * confirmation first. Simulation stop and simulation start are handled as described below.
     * Other request codes and result codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AMapDataTransferCode.MAIN_MENU_RESULT || requestCode == AMapDataTransferCode.ALL_SEARCH_RESULT) {
            switch (resultCode) {
                case AMapDataTransferCode.MAIN_MENU_RESULT_REROUTE:
                    if (NativeNavi.nativeIsRoute()) {
                        ((AMapMainActivity) getActivity()).ManualReRoute();

                        if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                        } else {
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                        }
                    }
                    break;
                case AMapDataTransferCode.MAIN_MENU_RESULT_ROUTE_CANCEL:
                    SweetAlertDialog Dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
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
                    Dialog.show();
                    break;
                // Stops the simulation and resumes real guidance only when a simulation is
                // running; an open popup is dismissed.
                case AMapDataTransferCode.MAIN_MENU_RESULT_SIMUL_STOP:
                    if (m_gApp.IsSimulateMode()) {

                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();
                        if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                        }


                    }
                    break;
                // This result toggles the simulation: a running simulation is stopped and real
                // guidance resumed; otherwise the simulation starts at speed 120. The map is
                // recentred only when it had been moved.
                case AMapDataTransferCode.MAIN_MENU_RESULT_SIMUL_START:
                    if (NativeNavi.nativeIsRoute()) {
                        if (m_gApp.IsSimulateMode()) {
                            // 모의주행 설정 해제
                            m_gApp.setSimulateMode(false);

                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();

                            if (m_bMapMoveMode)
                                ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                        } else {
                            m_gApp.setSimulateMode(true);
                            NativeNavi.nativeSetSimulationSpeed(120);
                            NativeNavi.nativeStartSimulation();
                            if (m_bMapMoveMode)
                                ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the main turn panel with a one-second top_in animation. At the start the next-turn
     * panel is hidden and the finished flag cleared. At the end the next-turn panel slides in when
     * bViewNextTbtLayout is true, and the flag is set so that updateCurTbt may show the next-turn
     * panel later.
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
     * The panel is made invisible before the one-second top_out animation starts; Android still
     * draws a child whose animation is running. When the animation ends, the activity refreshes
     * the map fragment and the finished flag is cleared.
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
                ((AMapMainActivity) getActivity()).UpdateAMapFragment();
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
     * Hides the next-turn panel with a one-second animation. With bRouteCancel true, the end of
     * this animation starts the main panel's exit, so both panels leave in order.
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
     * A 300 ms slide-in that also flips the direction label when it starts. It shares
     * m_bToggleDirNTurn with mUpdateDirNTurnName, so both advance the same alternation.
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
     * Refreshes the UI state; then, unless a POI position is being viewed, it moves the map centre
     * and scale for the new orientation. During guidance, landscape puts the centre at 0.725 of
     * the width and portrait puts it back at 0.5. Only the portrait branch recentres the map
     * immediately.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
        updateUIStatus();

        if (m_gApp.m_bViewPoiPosition == true) return;

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (NativeNavi.nativeIsRoute())
                    m_gApp.m_fScreenX = 0.725f;
                m_bPortrait = false;
                NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.55f, 0.175f);
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                if (NativeNavi.nativeIsRoute())
                    m_gApp.m_fScreenX = 0.5f;
                m_bPortrait = true;
                ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.1f);
                break;

            default:
                break;
        }
    }

    /**
     * On a back press during simulation, it stops the simulation and opens the standard route
     * summary, without the EV variants that the bottom menu button chooses between. During
     * guidance it asks before cancelling. With neither, it does nothing.
     */
    @Override
    public void doBack() {
        if (m_gApp.IsSimulateMode()) {
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStopSimulation();
            ANaviApplication.m_bNewRouteSummary = false;
            Intent intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryActivity.class);
            startActivityForResult(intentSearchkeyword, AMapDataTransferCode.MAIN_SUMMARY_RESULT);
            getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } else if (NativeNavi.nativeIsRoute()) {
            SweetAlertDialog Dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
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
            Dialog.show();

        }
    }

    /**
     * Shows the main turn panel only when it is not already shown, and hides it only when it is.
     * Hiding goes through the next-turn panel's exit, so both panels leave in order and the map
     * fragment is refreshed at the end.
     */
    @Override
    public void enableTBT(boolean bEnable, boolean bViewNextTbt) {
        if (bEnable && !m_layoutAndo.isShown()) {
            animateMainTbtLayoutEnable(m_layoutAndo, bViewNextTbt);
        } else if (!bEnable && m_layoutAndo.isShown()) {
            animateSubupdownOut(m_layoutNextTbt, true);
        }
    }

    /**
     * Stores the flag at once and applies the UI change on the UI thread through a short-lived
     * thread. Entering map-move mode clears the address, shows and enables the current-position
     * button and restarts the hide timer; outside two-touch mode it also animates the map centre
     * to the middle. Leaving the mode hides the button, enables it again and sets the centre value
     * to the middle without moving the map.
     */
    @Override
    public void enableMapMoveMode(final boolean bIsMapMoveMode) {
        m_bMapMoveMode = bIsMapMoveMode;
        if (this.m_CurPos == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bIsMapMoveMode) {
                            m_AddressTxt.setText("");
                            m_CurPos.setEnabled(true);
                            m_CurPos.setVisibility(View.VISIBLE);
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000L);
                            if (m_gApp.m_bTwoTouchMode == false && (AMapMainActivity) getActivity() != null) {
                                m_gApp.m_fScreenX = 0.5f;
                                viewModeAni.setCenter(m_gApp.m_fScreenX, 0.5f, 2);
                                mMapAni.setAnimationInfo(m_gApp.m_MapHandle, viewModeAni);
                                ((AMapMainActivity) getActivity()).movePostion(viewModeAni);
                            }

                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000L);
                        } else {

                            if (m_CurPos == null) return;
                            if (m_CurPos.getVisibility() == View.VISIBLE) {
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
     * Marks the EV popup as closed and restarts the five-second timer, since mZoomInOutView keeps
     * the panel up while that popup is shown.
     */
    @Override
    public void closeEvPopup() {

        m_gApp.showEvPopup(false);

        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000L);
    }

    public boolean isShowBoomMenu() {
        return false;
    }

    /**
     * Ignores a link that has no voice node or waypoint; otherwise the link's text, stripped of
     * HTML tags, becomes the new cross name.
     */
    @Override
    public void updateStringLink(SERVICE_LINK svcLink, int nServiceLinkRemainderDist) {
        if (svcLink == null || svcLink.voiceNode == null) return;
        if (svcLink.wpGP != null && svcLink.voiceNode != null) {
            {

                updateCurTbtCrossName(m_gApp.RemoveHTMLTag(svcLink.slinkInfo.szStringText));
            }
        }
    }

    /**
     * Mode 1 shows a fixed north image. Mode 0 picks a bird-view compass image by angle, and any
     * other mode picks a plain compass image by angle. In the angle-based modes an angle below 0,
     * or of 365 and above, leaves the button image unchanged, though the layout background is
     * still updated.
     */
    @Override
    public void updateCompass(int nAngle) {
        if (this.m_gApp == null) return;
        if (this.m_gApp.m_nCurMapMode == 1) {
            if (m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            }
            if (m_MapModeBtn != null) {
                m_MapModeBtn.setBackgroundResource(R.drawable.compass_north);
            }
        } else if (this.m_gApp.m_nCurMapMode == 0) {
            if (m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_b_navy);
            }
            if (nAngle >= 365 || nAngle < 0) return;

            if (m_MapModeBtn != null) {
                m_MapModeBtn.setBackgroundResource(AMapResouceManager.getBirdViewCompassImageRes(nAngle));
            }
        } else {
            if (m_CommpassLayout != null) {
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
            }
            if (nAngle >= 365 || nAngle < 0) return;

            if (m_MapModeBtn != null) {
                m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nAngle));
            }
        }
    }

    private void updateDistManual(int nDist, int nCurTurnDist) {
        float km;

        if (!m_gApp.getAppSettingInfo().m_bFixRemainDist) nDist += nCurTurnDist;
        if (nDist >= 1000) {
            km = ((float) nDist) / 1000.0f;
            if (km >= 100) {
                m_SecondTbtDist.setText(String.format("%d km", (int) km));
            } else if (km >= 10) {
                m_SecondTbtDist.setText(String.format("%.1f km", (float) nDist / 1000.0f));
            } else {
                m_SecondTbtDist.setText(String.format("%.1f km", (float) nDist / 1000.0f));
            }
        } else {
            if (nDist <= 0) nDist = 0;
            if (nDist >= 10) {
                //just make nice value
                nDist -= (nDist % 10);
                m_SecondTbtDist.setText(String.format("%d m", nDist));
            } else {
                m_SecondTbtDist.setText(String.format("%d m", nDist));
            }
        }
    }

    @Override
    public void updateServiceLinkIdx(int nIdx, boolean bReset) {

    }

    /**
     * Shows the next turn's icon and distance; unless the fixed-distance setting is on, the
     * current turn's distance is added first. In metric, 1500 + 800 = 2300 m shows "2.3 km ", and
     * 287 m rounds down to "280 m ". In imperial units miles start at 300 m: 500 m gives 0.5 ×
     * 0.6214 and shows "0.31 mi ". Below 300 m, 287 rounds to 280 and shows (int)(280 × 3.28084)
     * as "918 ft ". Each text ends with a space.
     */
    @Override
    public void updateNextTbt(int nType, int nDist, int nCurTurnDist) {
        float km;

        m_nDistTemp = nDist;
        m_nCurTurnDistTemp = nCurTurnDist;

        m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageRes(nType));

        if (!m_gApp.getAppSettingInfo().m_bFixRemainDist) nDist += nCurTurnDist;

        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000) {
                km = ((float) nDist) / 1000.0f;
                if (km >= 100) {
                    m_SecondTbtDist.setText(String.format("%d km ", (int) km));
                } else if (km >= 10) {
                    m_SecondTbtDist.setText(String.format("%.1f km ", (float) nDist / 1000.0f));
                } else {
                    m_SecondTbtDist.setText(String.format("%.1f km ", (float) nDist / 1000.0f));
                }
            } else {
                if (nDist <= 0) nDist = 0;
                if (nDist >= 10) {
                    //just make nice value
                    nDist -= (nDist % 10);
                    m_SecondTbtDist.setText(String.format("%d m ", nDist));
                } else {
                    m_SecondTbtDist.setText(String.format("%d m ", nDist));
                }
            }
        } else {
            if (nDist >= 300) {
                km = ((float) nDist) / 1000.0f;
                if (km >= 100) {
                    m_SecondTbtDist.setText(String.format("%d mi ", (int) (km * 0.6214f)));
                } else if (km >= 10) {
                    m_SecondTbtDist.setText(String.format("%.1f mi ", km * 0.6214f));
                } else {
                    m_SecondTbtDist.setText(String.format("%.2f mi ", km * 0.6214f));
                }
            } else {
                if (nDist <= 0) nDist = 0;
                if (nDist >= 10) {
                    //just make nice value
                    nDist -= (nDist % 10);
                    m_SecondTbtDist.setText(String.format("%d ft ", (int) (nDist * 3.28084f)));
                } else {
                    m_SecondTbtDist.setText(String.format("%d ft ", (int) (nDist * 3.28084f)));
                }
            }
        }

    }

    /**
     * Shows the current turn's icon and distance and manages the next-turn panel. Type 50 hides
     * that panel. Otherwise it slides in when the turn is less than 2100 m away, the main panel is
     * shown and its entry animation has finished, and it slides out when the turn is more than
     * 2100 m away; at exactly 2100 m neither happens. The text follows updateNextTbt's unit rules,
     * without the added distance and without a trailing space; 12345 m shows "12.3 km".
     */
    @Override
    public void updateCurTbt(int nType, int nDist) {
        float km;

        m_FirstTbtImg.setImageResource(AMapResouceManager.getCurTbtImageRes(nType));

        if (nType == 50) {
            if (m_layoutNextTbt.getVisibility() == View.VISIBLE) {
                animateSubupdownOut(m_layoutNextTbt, false);
                m_layoutNextTbt.setVisibility(View.INVISIBLE);
            }
        } else {
            if (m_layoutNextTbt.getVisibility() == View.INVISIBLE && nDist < 2100 &&
                    m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation) {
                animateSubupdownIn(m_layoutNextTbt);
                m_layoutNextTbt.setVisibility(View.VISIBLE);
            }

            if (m_layoutNextTbt.getVisibility() == View.VISIBLE && nDist > 2100) {
                animateSubupdownOut(m_layoutNextTbt, false);
                m_layoutNextTbt.setVisibility(View.INVISIBLE);
            }
        }

        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000) {
                km = ((float) nDist) / 1000.0f;
                if (km >= 100) {
                    m_FirstTbtDist.setText(String.format("%d km", (int) km));
                } else if (km >= 10) {
                    m_FirstTbtDist.setText(String.format("%.1f km", (float) nDist / 1000.0f));
                } else {
                    m_FirstTbtDist.setText(String.format("%.1f km", (float) nDist / 1000.0f));
                }
            } else {
                if (nDist <= 0) nDist = 0;
                if (nDist >= 10) {
                    //just make nice value
                    nDist -= (nDist % 10);
                    m_FirstTbtDist.setText(String.format("%d m", nDist));
                } else {
                    m_FirstTbtDist.setText(String.format("%d m", nDist));
                }
            }
        } else {
            if (nDist >= 300) {
                km = ((float) nDist) / 1000.0f;
                if (km >= 100) {
                    m_FirstTbtDist.setText(String.format("%d mi", (int) (km * 0.6214f)));
                } else if (km >= 10) {
                    m_FirstTbtDist.setText(String.format("%.1f mi", km * 0.6214f));
                } else {
                    m_FirstTbtDist.setText(String.format("%.2f mi", km * 0.6214f));
                }
            } else {
                if (nDist <= 0) nDist = 0;
                if (nDist >= 10) {
                    //just make nice value
                    nDist -= (nDist % 10);
                    m_FirstTbtDist.setText(String.format("%d ft", (int) (nDist * 3.28084f)));
                } else {
                    m_FirstTbtDist.setText(String.format("%d ft", (int) (nDist * 3.28084f)));
                }
            }
        }

    }

    /**
     * Splits a cross name at the pipe character into a direction name and a turn name. "A|B" gives
     * A and B, "A" gives A for both, and any further parts are ignored. An empty label is filled
     * at once with the whole raw text, and another toggle is posted for five seconds later. A
     * string made only of pipes splits into no parts, so both names are cleared, the raw text is
     * shown and the toggle loop stops.
     */
    @Override
    public void updateCurTbtCrossName(String strCrossName) {
        if (strCrossName != null) {

            AMapLog.e(TAG, "@@@ crossName : " + strCrossName);
            String strDivision = "[|]";

            boolean bKor = true;
            switch (m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
                case 0:    // 한국어
                    bKor = true;
                    break;

                case 1:    // 영어
                    bKor = false;
                    break;

                default:
                    bKor = false;
                    break;
            }

            // "[|]" is a regex character class holding a literal pipe; a bare "|" would be an
            // empty alternation and would split between every character.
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
                    }
                }

                // The raw text, pipes included, is shown only when the label is empty; otherwise
                // the label keeps its text until the toggle loop replaces it with a split name on
                // its next tick.
                if (m_DirectionTxt.getText().length() < 1) {
                    m_DirectionTxt.setText(strCrossName);
                }
                m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, UPDATE_TIME_DIST_PERIOD);
                AMapLog.e(TAG, "@@@ m_strDirName : " + m_strDirName);
                AMapLog.e(TAG, "@@@ m_strTurnName : " + m_strTurnName);
            } else {
                m_strDirName = "";
                m_strTurnName = "";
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

    /**
     * The text must stay a plain integer, because updateSDIService parses it with Integer.parseInt
     * for the over-speed check.
     */
    @Override
    public void updateCurSpeed(String strSpeed) {
        if (strSpeed != null && m_CurSpeed != null) {
            m_CurSpeed.setText(strSpeed);
        }
    }

    /**
     * In map-move mode the address is cleared and the new name is dropped. Otherwise a name is
     * shown only when it has at least two characters and the fragment is visible; its HTML tags
     * are removed, and the same text, with a suffix, updates the ongoing notification.
     */
    @Override
    public void updateCurDongName(String strDongName) {

        if (m_bMapMoveMode) {
            if (m_AddressTxt != null) {
                m_AddressTxt.setText("");
            }
            return;
        }

        if (strDongName == null) return;

        if (strDongName != null && !strDongName.isEmpty() && strDongName.length() > 1
                && this.isVisible()) {
            if (this.m_gApp == null) return;
            String noHtml = this.m_gApp.RemoveHTMLTag(strDongName);

            if (m_AddressTxt != null) {
                m_AddressTxt.setText(noHtml);
            }

            this.m_gApp.getNotiHandler().FatosNotiTextUpdate(noHtml + " 주행 중");
        }
    }

    public String getCurDongName() {

        return m_AddressTxt.getText().toString();
    }

    /**
     * Last remaining time and distance from updateTimeNDist, reused when a tap on the first-turn
     * panel switches the time display.
     */
    private int m_nSecTimeTemp = 0;
    private int m_nTotalDistTemp = 0;

    private void updateTimeNDistManual(int distance, int secTime) {
        m_ReminTime.setText(updateTotalRemainTime(secTime));
        m_ReminDist.setText(updateTotalRemainDist(distance));
    }

    @Override
    public void updateTimeNDist(int distance, int secTime) {
        m_nSecTimeTemp = secTime;
        m_nTotalDistTemp = distance;
        m_ReminTime.setText(updateTotalRemainTime(secTime));
        m_ReminDist.setText(updateTotalRemainDist(distance));
    }

    /**
     * Start values that differ from any real destination latitude, so the first updateDistProgress
     * call treats the destination as new.
     */
    private double m_fCurDestLatY = -180.0, m_fCurDestLonX = -180.0;

    /**
     * Sets the progress bar to the share of the route already driven. Progress is 100 − remaining
     * × 100 / total in integer arithmetic: a total of 50000 m with 12500 m left gives 75. A zero
     * remaining distance or a zero total leaves the progress at 0.
     */
    @Override
    public void updateDistProgress(int distance, int totaldistance) {
        // The destination is compared by its coordinates. Any change counts as a new route, and
        // the reported total is taken as given even if it is smaller than before.
        if (m_fCurDestLatY != AMapPositionManager.getDestLatY() || m_fCurDestLonX != AMapPositionManager.getDestLongX()) {
            ANaviApplication.m_nTotalRouteDist = totaldistance;

            m_fCurDestLatY = AMapPositionManager.getDestLatY();
            m_fCurDestLonX = AMapPositionManager.getDestLongX();
        } else {
            // For the same destination the total only grows, so a smaller reported total does not
            // shrink it.
            if (ANaviApplication.m_nTotalRouteDist < totaldistance)
                ANaviApplication.m_nTotalRouteDist = totaldistance;
        }

        int nProgress = 0;

        if (ANaviApplication.m_nTotalRouteDist != 0 && distance != 0) {
            // From 10,000,000 m, both values are divided by 1000 first so that remaining × 100
            // stays within int range; 20,000,000 m becomes 20,000, which gives 2,000,000 after the
            // multiplication.
            if (distance >= 10000000) {
                int nTotalDist = ANaviApplication.m_nTotalRouteDist / 1000;
                distance = distance / 1000;

                nProgress = 100 - ((distance * 100) / nTotalDist);
            } else {
                nProgress = 100 - ((distance * 100) / ANaviApplication.m_nTotalRouteDist);
            }
        }
        
        // Trip saving is enabled once more than 1 km of the route has been driven outside simulation.
        if(ANaviApplication.m_bSaveTripInfoProgress == false && m_gApp.IsSimulateMode() == false) {
            if ((ANaviApplication.m_nTotalRouteDist - distance) > 1000) {
                ANaviApplication.m_bSaveTripInfoProgress = true;
            }
        }

        m_RouteProgressBar.setProgress(nProgress);
        m_RouteProgressBar.setProgressTextSize(0);

        AMapLog.e(TAG, "## distance = " + distance + " totaldistance : " + totaldistance + " Progress : " + nProgress);
    }

    /**
     * Formats a remaining distance in the unit chosen in settings. In metric, kilometres start at
     * 1000 m: 1234 shows "1.2 km" and 123456 shows "123 km". Below that, metres are rounded down
     * to 10, so 987 shows "980 m", and negative values show "0 m". In imperial units miles start
     * at 300 m, and 1609 shows "1.00 mi". Below 300 m, feet are computed from the rounded metres:
     * 123 becomes 120 and shows "393 ft". String.format uses the default locale, so the decimal
     * separator can differ.
     */
    @Override
    public String updateTotalRemainDist(int distance) {
        String strResult = "";

        float km;

        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (distance >= 1000) {
                km = ((float) distance) / 1000.0f;
                if (km >= 100) {
                    strResult = String.format("%d km", (int) km);
                } else if (km >= 10) {
                    strResult = String.format("%.1f km", (float) distance / 1000.0f);
                } else {
                    strResult = String.format("%.1f km", (float) distance / 1000.0f);
                }
            } else {
                if (distance <= 0) distance = 0;
                if (distance >= 10) {
                    //just make nice value
                    distance -= (distance % 10);
                    strResult = String.format("%d m", distance);
                } else {
                    strResult = String.format("%d m", distance);
                }
            }
        } else {
            if (distance >= 300) {
                km = ((float) distance) / 1000.0f;
                if (km >= 100) {
                    strResult = String.format("%d mi", (int) (km * 0.6214f));
                } else if (km >= 10) {
                    strResult = String.format("%.1f mi", km * 0.6214f);
                } else {
                    strResult = String.format("%.2f mi", km * 0.6214f);
                }
            } else {
                if (distance <= 0) distance = 0;
                if (distance >= 10) {
                    //just make nice value
                    distance -= (distance % 10);
                    strResult = String.format("%d ft", (int) (distance * 3.28084f));
                } else {
                    strResult = String.format("%d ft", (int) (distance * 3.28084f));
                }
            }
        }
        return strResult;
    }

    /**
     * Formats the remaining time. In arrival mode it returns the current clock time plus secTime,
     * in US 12-hour form with a lowercase am or pm. Otherwise it uses whole minutes: 1500 s gives
     * "25min", 3600 s gives "01hour", and 3725 s, which is 62 minutes, gives "01h 02m".
     */
    @Override
    public String updateTotalRemainTime(int secTime) {
        String strResult = "";
        Calendar now = Calendar.getInstance();
        DateFormat df = null;
        int minutes = 0;

        // Anything under a minute is treated as 60 s, so 59 s shows "01min" instead of "00min".
        if (secTime < 60) secTime = 60;

        if (m_gApp.getAppSettingInfo().m_bArriveTime) {
            Calendar tmp = (Calendar) now.clone();
            tmp.add(Calendar.SECOND, secTime);
            Calendar arriveCal = tmp;

            df = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
            String strTemp = df.format(arriveCal.getTime());
            strResult = strTemp.replace("AM", "am").replace("PM", "pm");
        } else {
            minutes = secTime / 60;
            if (60 > minutes) {
                strResult = String.format("%02dmin", minutes);
            } else {
                int hour = minutes / 60;
                int extraMin = minutes % 60;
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

    /**
     * Synchronized with endLocationNameUpdateThread. The search helper is created lazily with the
     * fragment's context. The thread is started only while it is in the NEW state, so a second
     * call does not throw IllegalThreadStateException.
     */
    public synchronized void startLocationNameUpdateThread() {
        if (m_SearchUtil == null) {
            m_SearchUtil = new AMapGoogleSearchUtil(getContext());
        }
        if (mLocationNameUpdateThread != null && mLocationNameUpdateThread.getState() == Thread.State.NEW) {
            mLocationNameUpdateThread.start();
        }
    }

    public synchronized void endLocationNameUpdateThread() {
        mLocationNameUpdateThread.closeThread();
    }

    /**
     * Asks the thread to stop by closing its queue, then waits for it to finish, retrying the join
     * after any exception. The worker waits at most one second per pop, so the join can take up to
     * about that long plus any address lookup in progress. The field is cleared afterwards so a
     * recreated view builds a new thread.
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
     * Teardown for onDestroy. It unregisters the receiver registered in onCreate, drops both
     * handler loops so that no runnable touches the destroyed views, stops the address thread and
     * cancels the notification.
     */
    private void CloseNavi() {
        getActivity().unregisterReceiver(quickMenuFinishReceiver);

        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        stopLocationNameUpdateThread();

        m_gApp.getNotiHandler().FatosNotiCancel();
    }

    // for reverse geocoder
    class LocationNameUpdateThread extends Thread {
        /**
         * True from the start to the end of run; readable through isRunning.
         */
        private boolean mIsRun = false;
        /**
         * Work queue for the loop. Entries are "xy,<lat>,<lon>" requests to geocode and
         * "dong,<name>" results to display, and closing the queue is the stop signal.
         */
        private ThreadSafeList<String> mUpdateList = new ThreadSafeList<String>(-1);
        /**
         * Position of the last geocoded request, updated when an "xy" entry is processed; 0.0
         * until the first one.
         */
        private double fLatY = 0.0;
        private double longitude = 0.0;

        /**
         * 스레드의 실행 여부를 반환한다.
         */
        public boolean isRunning() {
            return mIsRun;
        }

        /**
         * 스레드를 종료한다.
         */
        public void closeThread() {
            mUpdateList.close();
        }

        /**
         * Great-circle distance in metres by the spherical law of cosines. The central angle in
         * degrees times 60 gives nautical miles, times 1.1515 gives statute miles, times 1.609344
         * gives kilometres and times 1000 gives metres. Two points 0.01° of latitude apart on one
         * meridian are about 1112 m apart. If rounding pushes the cosine term above 1, acos
         * returns NaN, and NaN compared with 1000.0 is false.
         */
        public double calDistance(double lat1, double lon1, double lat2, double lon2) { // 두 좌표거리
            double theta = lon1 - lon2;
            double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
            dist = Math.acos(dist);
            dist = rad2deg(dist);
            dist = dist * 60 * 1.1515;
            dist = dist * 1.609344;
            dist = dist * 1000.0;
            return dist;
            // 미터
        }

        private double deg2rad(double deg) {
            return deg * Math.PI / 180d;
        }

        // This function converts radians to decimal degrees
        private double rad2deg(double rad) {
            return rad * 180d / Math.PI;
        }

        /**
         * Called on each one-second timeout. It posts to the UI thread a runnable that reads the
         * current position. With no earlier position it queues that position at once; otherwise it
         * queues it only after a move of more than 1000 m.
         */
        private void calcDistUpdate() {
            class ParamRunable implements Runnable {
                public double latitude = 0.0;
                public double longitude = 0.0;

                @Override
                public void run() {
                    // A coordinate of exactly 0.0 in either field counts as no earlier position.
                    if (latitude == 0.0 || longitude == 0.0) {
                        latitude = AMapPositionManager.getCurrentLatY();
                        longitude = AMapPositionManager.getCurrentLonX();
                        String strUpdate = "xy," + latitude + "," + longitude;
                        mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                    } else {
                        double dist = calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
                        if (dist > 1000.0) {
                            latitude = AMapPositionManager.getCurrentLatY();
                            longitude = AMapPositionManager.getCurrentLonX();
                            String strUpdate = "xy," + latitude + "," + longitude;
                            mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                        }
                    }
                }
            }
            ;

            ParamRunable paramRun = new ParamRunable();
            paramRun.latitude = fLatY;
            paramRun.longitude = longitude;
            // The runnable gets copies of the reference point and never writes fLatY or longitude;
            // the reference moves only when the worker processes the queued "xy" entry.
            getActivity().runOnUiThread(paramRun);
        }

        /**
         * Posts the new name to the UI thread, where it is passed to updateCurDongName only when
         * it is non-empty and differs from the text already shown, so the notification is not
         * refreshed with the same name.
         */
        private void updateDongName(String strNewDongName) {
            class ParamRunable implements Runnable {
                public String mStrDongName = null;

                public void run() {
                    String strCurrentDong = m_AddressTxt.getText().toString();

                    if (mStrDongName != null && strCurrentDong != null && !mStrDongName.isEmpty() && !mStrDongName.equals("")) {
                        if (!strCurrentDong.equals(mStrDongName)) {
                            updateCurDongName(mStrDongName);
                        }
                    }
                }

                ;
            }
            ;

            ParamRunable paramRun = new ParamRunable();
            paramRun.mStrDongName = strNewDongName;
            getActivity().runOnUiThread(paramRun);
        }

        /**
         * Each pass waits up to one second for an entry. A timeout triggers the distance check, an
         * "xy" entry is geocoded and its result queued, and a "dong" entry is displayed.
         * Interrupts are swallowed, and the loop runs until the queue reports that it was closed.
         */
        @Override
        public void run() {
            mIsRun = true;

            do {
                try {
                    String strUpdateText = mUpdateList.pop_front_timeout(1000, TimeUnit.MILLISECONDS);

                    if (strUpdateText == null) {
                        // 현재 위치를 가져와 기존 위치와 1km 이상 차이가 나면 업데이트 해준다.
                        calcDistUpdate();
                    } else {
                        // Messages are split on commas. For "dong," the whole text after the
                        // prefix is used, so a name containing commas is kept whole.
                        String[] tokens = strUpdateText.split(",");
                        // The "xy" coordinates become the new reference point before the lookup,
                        // so later distance checks measure from here.
                        if (tokens[0].equals("xy")) {
                            fLatY = Double.parseDouble(tokens[1]);
                            longitude = Double.parseDouble(tokens[2]);
                            // The address lookup runs on this worker thread, off the UI thread; a
                            // null or empty result queues nothing.
                            String strDong = m_SearchUtil.getAddress(fLatY, longitude);
                            if (strDong != null && (strDong.isEmpty() == false || strDong.length() != 0)) {
                                String strUpdate = "dong," + strDong;
                                mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                            }
                        } else if (tokens[0].equals("dong")) {
                            updateDongName(strUpdateText.substring(tokens[0].length() + 1));
                        }
                    }
                } catch (InterruptedException e) {
                }

            } while (mUpdateList.isExit() == false);

            mIsRun = false;
        }
    }

    /**
     * 현재 목적지를 마지막 경로 정보로 저장한다.
     */
    private void SaveLastRouteData() {
        // The coordinates are stored as decimal strings, X from the destination's longitude and Y
        // from its latitude, together with the goal's name, address, business categories and phone
        // number.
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
     * Draws the speed-camera alert. With bDraw false the box is hidden. Otherwise types 13 and 9
     * get their own backgrounds, and the attribute from SDI_ATTR_LIST, indexed by nSDIType, picks
     * the layout. Attributes 1 and 2 show the limit in one of two styles, 3 adds the section's
     * average speed and remaining time, 4 shows the icon and distance, and 5 shows only the icon.
     * nSDIType must be a valid index into both lists, and other attribute values keep the previous
     * layout.
     */
    public void updateSDIService(boolean bDraw, int nSDIType, int nMaxSpeed, int nRemainDist, int nGuganTotalDist, int nGuganAvgSpeed, int nGuganReminTimeSecond, String strHeight, String strWeight) {
        // With speed unit 1, the limit and the section average speed are converted from km/h and
        // truncated. For example, 100 becomes (int)62.14 = 62.
        if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
            nMaxSpeed = (int) (nMaxSpeed * 0.6214f);
            nGuganAvgSpeed = (int) (nGuganAvgSpeed * 0.6214f);
        }


        if (bDraw == false) {
            m_andolayout.setVisibility(View.INVISIBLE);
            m_andoDist.setVisibility(View.INVISIBLE);
            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
        } else {
            m_andolayout.setVisibility(View.VISIBLE);
            m_andoDist.setVisibility(View.VISIBLE);

            if (nSDIType == 13) {
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_traffic);
            } else if (nSDIType == 9) {
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_movecamera);
            } else {
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_round);
            }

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

                    // When the current speed is above the limit, the camera is less than 600 m
                    // away and no simulation is running, each call flips the warning's visibility,
                    // so repeated callbacks make it blink; an example is 87 against a limit of 80
                    // at 450 m. Otherwise the warning is hidden.
                    if (Integer.parseInt(m_CurSpeed.getText().toString()) > nMaxSpeed && m_gApp.IsSimulateMode() == false && nRemainDist < 600) {
                        if (m_andoSpeedWarning.getVisibility() == View.VISIBLE) {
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

                    if (Integer.parseInt(m_CurSpeed.getText().toString()) > nMaxSpeed && m_gApp.IsSimulateMode() == false && nRemainDist < 600) {
                        if (m_andoSpeedWarning.getVisibility() == View.VISIBLE) {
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

                    int minutes = 0;
                    int seconds = 0;
                    String strRemainTime = "";
                    // Hours are dropped: 3725 s leaves 125 s past the hour and shows "2:05". For
                    // negative values the minute keeps its sign and the seconds are made positive,
                    // so −75 gives −1 and 15 and shows "-1:15".
                    if (nGuganReminTimeSecond < 0) {
                        minutes = (nGuganReminTimeSecond % 3600 / 60);
                        seconds = ((nGuganReminTimeSecond % 60) * -1);
                    } else {
                        minutes = (nGuganReminTimeSecond % 3600 / 60);
                        seconds = nGuganReminTimeSecond % 60;
                    }

                    strRemainTime = String.format("%d:%02d", minutes, seconds);

                    m_txtRemainTime.setText(strRemainTime);

                    if (Integer.parseInt(m_CurSpeed.getText().toString()) > nMaxSpeed && m_gApp.IsSimulateMode() == false && nRemainDist < 600) {
                        if (m_andoSpeedWarning.getVisibility() == View.VISIBLE) {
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
                    // Attribute 5 also hides the distance box that was made visible at the start
                    // of this branch.
                    m_andoDist.setVisibility(View.INVISIBLE);
                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Same unit rules as updateTotalRemainDist, used for the camera distance label, except that
     * metres have no space before the unit: 987 shows "980m".
     */
    public String getAndoDist(int nDist) {
        String strDist = "";
        float km = 0.0f;

        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (nDist >= 1000) {
                km = ((float) nDist) / 1000.0f;
                if (km >= 100) {
                    strDist = String.format("%d km", (int) km);
                } else if (km >= 10) {
                    strDist = String.format("%.1f km", (float) nDist / 1000.0f);
                } else {
                    strDist = String.format("%.1f km", (float) nDist / 1000.0f);
                }
            } else {
                if (nDist <= 0) nDist = 0;
                if (nDist >= 10) {
                    //just make nice value
                    nDist -= (nDist % 10);
                    strDist = String.format("%dm", nDist);
                } else {
                    strDist = String.format("%dm", nDist);
                }
            }
        } else {
            if (nDist >= 300) {
                km = ((float) nDist) / 1000.0f;
                if (km >= 100) {
                    strDist = String.format("%d mi", (int) (km * 0.6214f));
                } else if (km >= 10) {
                    strDist = String.format("%.1f mi", km * 0.6214f);
                } else {
                    strDist = String.format("%.2f mi", km * 0.6214f);
                }
            } else {
                if (nDist <= 0) nDist = 0;
                if (nDist >= 10) {
                    //just make nice value
                    nDist -= (nDist % 10);
                    strDist = String.format("%d ft", (int) (nDist * 3.28084f));
                } else {
                    strDist = String.format("%d ft", (int) (nDist * 3.28084f));
                }
            }
        }
        return strDist;
    }
}
