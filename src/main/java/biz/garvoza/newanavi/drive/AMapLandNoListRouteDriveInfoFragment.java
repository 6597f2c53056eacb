/*
 * Draws the landscape driving overlay that sits over the map during route guidance. It shows
 * panels for the current and next turn, remaining time and distance, a route progress bar, current
 * speed, the street address, zoom buttons, a compass and map-mode button, and a route popup menu.
 * The fragment registers itself with AMapMainActivity as its OnMainActivityListener, and the
 * listener methods turn the raw metres, seconds and names they receive into display text. Two
 * main-looper handlers drive timed changes: one slides the zoom bar away five seconds after the
 * last touch, and the other alternates the direction name and the turn name every five seconds. A
 * worker thread polls the car position once a second, looks up an address after the car has moved
 * more than 1 km, and posts the name back to the UI thread. onCreateView starts that worker, and
 * onDestroy stops it and joins it through CloseNavi.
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
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * OnProgressBarListener is implemented so the fragment can register with the route progress bar,
 * but its callback is empty, so the registration has no effect.
 */
public class AMapLandNoListRouteDriveInfoFragment extends AMapRGFragment implements AMapMainActivity.OnMainActivityListener, OnProgressBarListener
{
    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.AMapLandRouteDriveInfoFragment";

    private ImageButton m_SearchBtn;
    //Address Position Zoom,Compass
    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private ImageButton m_CurPos;
    private ImageButton m_MapModeBtn;

    private ImageButton m_BottomMainMenu;

    private TextView m_DirectionTxt;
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

    private RelativeLayout m_layoutFirstTbt;

    /**
     * Set on the first global layout pass, so the one-time menu setup in that listener runs only
     * once, even though the listener stays registered and is called after every later layout pass.
     */
    private boolean m_InitMenu = false;
    private ImageView m_FirstTbtImg;
    private ImageView m_SecondTbtImg;

    private TextView m_FirstTbtDist;
    private TextView m_SecondTbtDist;

    private TextView m_CurSpeed;

    private ImageView m_TimeGubunImg;
    private ImageView m_DistGubunImg;

    private ANaviApplication m_gApp = null;
    /**
     * Created once in onCreateView while null and set back to null only by
     * stopLocationNameUpdateThread, so a view recreated for the same fragment instance reuses the
     * running worker.
     */
    private LocationNameUpdateThread mLocationNameUpdateThread = null;
    /**
     * Created lazily by startLocationNameUpdateThread and never replaced after that.
     */
    private AMapGoogleSearchUtil m_SearchUtil = null;

    private static final long UPDATE_ADDRESS_PERIOD = 10 * 1000;
    private static final long UPDATE_TIME_DIST_PERIOD = 5 * 1000;

    private boolean m_bViewAddress = true;
    /**
     * Bound to the main looper, so mZoomInOutView always runs on the UI thread and may touch views
     * even when posted from elsewhere. The zoom-bar runnable is the only thing ever posted here,
     * so clearing the whole queue with removeCallbacksAndMessages(null) affects nothing else.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    /**
     * Only mUpdateDirNTurnName is posted to this handler, so clearing the whole queue is the same
     * as cancelling that one alternation loop.
     */
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());

    private NumberProgressBar m_RouteProgressBar;

    private PopupWindow m_PopupWindow;
    private TextView m_Poptxt_simul;

    /**
     * Becomes true when the enter animation of the main turn panel ends and false when that panel
     * leaves or the route is cancelled. updateCurTbt slides in the next-turn panel only while this
     * is true, so the next-turn panel never appears in the middle of the main panel's animation.
     */
    private boolean m_bMainTbtLayoutFinishedAnimation = false;

    /**
     * Both names are written by updateCurTbtCrossName and read by the alternation runnable.
     * volatile makes the latest write visible to any thread that reads them.
     */
    private volatile String m_strDirName;
    private volatile String m_strTurnName;

    /**
     * These are the raw values from the last updateNextTbt, kept so that tapping the next-turn
     * panel can redraw at once with the other distance mode. A value of 0 means no update has
     * arrived yet, and the tap then skips the redraw.
     */
    private int m_nDistTemp = 0;
    private int m_nCurTurnDistTemp = 0;

    private VERTEX32 mPrevGP= new VERTEX32();

    private ArrayList<rgServiceItemDetailList> m_NextTbtList = null;

    /**
     * Re-registers this fragment as the activity listener. It does nothing while the fragment is
     * detached, because getActivity() returns null then.
     */
    public void updateActivityListener()
    {
        if(getActivity() != null)
            ((AMapMainActivity)getActivity()).setOnMainActivityListener(this);
    }

    /**
     * The listener is registered at attach time so guidance callbacks can reach the fragment
     * before its view exists. The cast throws ClassCastException if the host is not
     * AMapMainActivity.
     */
    @Override
    public void onAttach(Context activity)
    {
        super.onAttach(activity);

        ((AMapMainActivity)getActivity()).setOnMainActivityListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ((AMapMainActivity)getActivity()).setOnMainActivityListener(this);
        // Every later read of m_gApp depends on this assignment, so no listener callback may touch
        // the application object before onCreate has run. The cast assumes the application class
        // is ANaviApplication.
        m_gApp = (ANaviApplication)getContext().getApplicationContext();
    }

    /**
     * Holds the result of initInfoBoomSubMenu, which always returns true.
     */
    private boolean m_bBoomInit = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.amap_landcape_nolist_route_driveinfo, container, false);
        m_layoutZoomInOut = (LinearLayout)v.findViewById(R.id.layout_zoom);
        m_bottomlayout = (LinearLayout)v.findViewById(R.id.drive_bottom_layout);


        // Five seconds after creation, mZoomInOutView toggles the zoom bar, so a bar that starts
        // visible slides out unless a touch re-arms this timer first.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
        // Clearing before posting leaves exactly one pending alternation run, even when the view
        // is recreated while an earlier loop is still queued.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);

        m_layoutAndo = (LinearLayout)v.findViewById(R.id.drive_ando_layout);

        // Stays hidden until enableTBT slides it in with the enter animation.
        m_layoutAndo.setVisibility(View.INVISIBLE);

        m_layoutFirstTbt = (RelativeLayout)v.findViewById(R.id.layout_first_tbt);
        // A press on the main turn panel flips the remaining-time mode between arrival clock time
        // and travel duration. It saves the setting, swaps the indicator image, and redraws from
        // the totals cached by updateTimeNDist. Returning true consumes the gesture, so the press
        // does not reach the map below.
        m_layoutFirstTbt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                int action = event.getAction();

                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        m_gApp.getAppSettingInfo().m_bArriveTime = !m_gApp.getAppSettingInfo().m_bArriveTime;
                        m_gApp.saveSettingInfo(getActivity(), m_gApp.getAppSettingInfo());

                        if(m_gApp.getAppSettingInfo().m_bArriveTime) m_TimeGubunImg.setImageResource(R.drawable.page01);
                        else m_TimeGubunImg.setImageResource(R.drawable.page02);

                        // Before the first updateTimeNDist, both cached values are 0, so the panel
                        // shows "0 m" and, because updateTotalRemainTime raises anything under 60
                        // s to 60, either "01min" or the clock time one minute from now.
                        updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);
                    }
                    break;
                }
                return true;
            }
        });

        m_layoutNextTbt = (LinearLayout)v.findViewById(R.id.drive_nexttbt_layout);
        // The next-turn panel starts hidden. updateCurTbt or the end of the main panel's enter
        // animation slides it in.
        m_layoutNextTbt.setVisibility(View.INVISIBLE);
        // A press on the next-turn panel flips m_bFixRemainDist and saves it. When the flag is
        // off, the figure shown is the next-turn distance plus the current-turn distance; when it
        // is on, it is the next-turn distance alone.
        m_layoutNextTbt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                int action = event.getAction();

                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        m_gApp.getAppSettingInfo().m_bFixRemainDist = !m_gApp.getAppSettingInfo().m_bFixRemainDist;
                        m_gApp.saveSettingInfo(getActivity(), m_gApp.getAppSettingInfo());

                        if(m_gApp.getAppSettingInfo().m_bFixRemainDist) m_DistGubunImg.setImageResource(R.drawable.page01);
                        else m_DistGubunImg.setImageResource(R.drawable.page02);

                        // A stored distance of 0 means updateNextTbt has not run yet, so no redraw
                        // is done.
                        if(m_nDistTemp != 0)
                            updateDistManual(m_nDistTemp, m_nCurTurnDistTemp);
                    }
                    break;
                }
                return true;
            }
        });

        m_SearchBtn = (ImageButton)v.findViewById(R.id.btn_allsearch);
        // The quick-search screen is started through the activity rather than the fragment, so
        // Android delivers ALL_SEARCH_RESULT to the activity's onActivityResult, not to this
        // fragment's. m_nSelectTab is reset to -1 before the launch.
        m_SearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ANaviApplication.m_nSelectTab = -1;
                Intent intentSearchkeyword = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
                ((AMapMainActivity)getActivity()).startActivityForResult(intentSearchkeyword, AMapDataTransferCode.ALL_SEARCH_RESULT);
            }
        });

        // Only swaps the pressed and released images. Returning false lets the click listener
        // above still receive the tap.
        m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if(action == event.ACTION_DOWN) {
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2_down);
                    m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1_down);
                } else if(action == event.ACTION_UP) {
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
                    m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1);
                }

                return false;
            }
        });

        m_DirectionTxt = (TextView)v.findViewById(R.id.txt_dirinfo);

        m_ZoomIn =(ImageButton)v.findViewById(R.id.btn_zoomin);
        // This click handler does nothing; zooming is done entirely by the touch listener below.
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

        // Press-and-hold repeat. ACTION_DOWN creates a handler and runs mAction every 10 ms;
        // ACTION_UP or ACTION_CANCEL stops it and re-arms the five-second hide of the zoom bar.
        // While the button is held, the hide timer is cancelled, so the bar never slides away
        // under the finger.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if(action == event.ACTION_DOWN) {
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);

                    // A non-null handler means a repeat loop is already running, so a second DOWN
                    // does not start a second loop.
                    if(mHandler != null)
                        return true;

                    // new Handler() binds to the looper of the current thread, which is the UI
                    // thread because touch events are dispatched there.
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 10);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);

                } else if(action == event.ACTION_UP || action == event.ACTION_CANCEL) {
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);

                    // With no loop running, there is nothing to stop and the auto-hide timer is
                    // left alone.
                    if(mHandler == null)
                        return true;

                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                }

                return false;
            }
            // Exists only while the button is held. Each button's listener has its own handler, so
            // the zoom-in and zoom-out loops never cancel each other.
            private Handler mHandler;

            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    // Lowers the view level by one interval per tick, but only while the level is
                    // above MAP_LEVEL_MIN plus one interval. A level within one interval of the
                    // minimum is left unchanged, so a level at or above MAP_LEVEL_MIN never ends
                    // up below it.
                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    if (fLevel > NativeNavi.MAP_LEVEL_MIN + NativeNavi.nativeMapLevelInterval()) {
                        m_gApp.setViewLevel(m_gApp.m_MapHandle, fLevel - NativeNavi.nativeMapLevelInterval());
                    }

                    // The runnable reposts itself every 10 ms. Only the release branch of the
                    // touch listener, by removing callbacks and nulling mHandler, ends the loop.
                    mHandler.postDelayed(this, 10);

                    // The auto-hide timer is cancelled again on every tick, so nothing posted
                    // while the button is held can slide the bar away.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });


        m_ZoomOut =(ImageButton)v.findViewById(R.id.btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if(action == event.ACTION_DOWN) {
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);

                    // Same guard as the zoom-in button: a repeat loop is already running, so this
                    // DOWN is ignored.
                    if(mHandler != null)
                        return true;

                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 10);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);

                } else if(action == event.ACTION_UP || action == event.ACTION_CANCEL) {
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);

                    if(mHandler == null)
                        return true;

                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                }

                return false;
            }
            // Used only by this button's repeat loop, and non-null only while the button is
            // pressed.
            private Handler mHandler;

            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    // Raises the view level by one interval per tick while the level is below
                    // nativeMapLevelMax() plus one interval, then reposts itself every 10 ms until
                    // release.
                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    if(fLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) {
                        m_gApp.setViewLevel(m_gApp.m_MapHandle, fLevel + NativeNavi.nativeMapLevelInterval());
                    }
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
                }
            };
        });

        m_CurPos = (ImageButton)v.findViewById(R.id.btn_curpos);
        // Hidden at start. enableMapMoveMode shows it when the map is panned away from the car,
        // and a tap recentres the map and sets it to GONE.
        m_CurPos.setVisibility(View.INVISIBLE);
        m_CurPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AMapMainActivity)getActivity()).mapMoveCurrnetPostion();
                m_CurPos.setVisibility(View.GONE);
            }
        });

        // Any touch on the overlay's root brings back a hidden zoom bar, and any press or move
        // resets its five-second hide timer. Returning false means the root view does not consume
        // the gesture.
        v.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        if(m_layoutZoomInOut.getVisibility() == View.INVISIBLE)
                            Animation_ZoomInOut(true);
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    }
                    break;
                    case MotionEvent.ACTION_MOVE:
                    {
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                    }
                    break;
                }
                return false;
            }
        });

        m_MapModeBtn = (ImageButton)v.findViewById(R.id.btn_mapmode);
        m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Records when the user last changed the mode, in
                // AMapMainActivity.m_uTickAutoScale, before the activity applies the new mode.
                AMapMainActivity.m_uTickAutoScale = System.currentTimeMillis();
                // Cycles the mode 0 → 1 → 2 → 0. For example, a tap while in mode 2 sets mode 0,
                // and then setMainMapMode lets the activity apply it.
                if(m_gApp.m_nCurMapMode == 0) {
                    m_gApp.m_nCurMapMode = 1;
                    m_MapModeBtn.setImageResource(-1);
                } else if(m_gApp.m_nCurMapMode == 2) {
                    m_gApp.m_nCurMapMode = 0;
                } else if(m_gApp.m_nCurMapMode == 1) {
                    m_gApp.m_nCurMapMode = 2;
					m_MapModeBtn.setImageResource(-1);
                }
				((AMapMainActivity)getActivity()).setMainMapMode();
            }
        });

        m_OpenStreetPart1 = (TextView)v.findViewById(R.id.openstreetmap_part1);
        m_OpenStreetPart3 = (TextView)v.findViewById(R.id.openstreetmap_part3);
        m_OpenStreetLinkTxt = (TextView)v.findViewById(R.id.openstreetmap_part2);
        // Underlines the middle text so it reads as a link.
        m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // The browser opens on the press itself, not on release. Returning true consumes
                // every event on this text.
                if(event.getAction() == MotionEvent.ACTION_DOWN && m_OpenStreetLinkTxt.getClass() == v.getClass()) {
                    Intent browserIntent  = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
                    startActivity(browserIntent);
                }
                return true;
            }
        });

        m_AddressTxt = (TextView)v.findViewById(R.id.txt_address);
        m_ReminTime = (TextView)v.findViewById(R.id.txt_driveinfo_remaintime);
        m_ReminDist = (TextView)v.findViewById(R.id.txt_driveinfo_remaindist);

        m_BottomMainMenu = (ImageButton)v.findViewById(R.id.btn_bottom_mainmenu);
        m_BottomMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p) {
                // The route popup opens only while a route exists, so every action in it starts
                // with an active route.
                if(!NativeNavi.nativeIsRoute())
                    return;

                LayoutInflater layoutInflater
                        = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Inflated without a parent, which is why the popup is sized with WRAP_CONTENT
                // rather than with layout params from a container.
                View popupView = layoutInflater.inflate(R.layout.amap_route_popup, null);

                // Each tap builds a new popup and its row listeners and overwrites the field, so
                // m_PopupWindow always refers to the most recently opened popup.
                m_PopupWindow = new PopupWindow(
                        popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                //재탐색
                m_popupReroute = (LinearLayout) popupView.findViewById(R.id.poplayout_reroute);
                m_popupReroute.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        // If the route ended while the popup was open, any touch on this row just
                        // closes the popup.
                        if(!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing())
                        {
                            m_PopupWindow.dismiss();
                            return false;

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

                //경로보기
                m_popupRouteInfo = (LinearLayout) popupView.findViewById(R.id.poplayout_routeinfo);
                // Release only dismisses the popup; this row starts no other action.
                m_popupRouteInfo.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        if(!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing())
                        {
                            m_PopupWindow.dismiss();
                            return false;

                        }

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round_down);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round);

                            if(m_PopupWindow != null && m_PopupWindow.isShowing())
                                m_PopupWindow.dismiss();
                        }
                        return true;
                    }
                });

                //경로취소
                m_popupRouteCancel = (LinearLayout) popupView.findViewById(R.id.poplayout_routecancel);
                // Unlike the other rows, this row acts on the press: ACTION_DOWN opens the
                // confirmation dialog, and ACTION_UP only restores the background.
                m_popupRouteCancel.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        if(!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing())
                        {
                            m_PopupWindow.dismiss();
                            return false;

                        }

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round_down);

                            SweetAlertDialog sAlert = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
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
                                            // The native route is cancelled first, and simulation
                                            // is turned off before any screen state is reset.
                                            NativeNavi.nativeCancelRoute();
                                            m_gApp.setSimulateMode(false);
                                            updateLayoutRouteStatus();

                                            // The direction text is cleared so that the next
                                            // updateCurTbtCrossName sees it empty and shows the
                                            // full name at once.
                                            m_DirectionTxt.setText("");

                                            // If the turn panel is on screen, the next-turn panel
                                            // slides out with bRouteCancel set. The end of that
                                            // animation slides the main panel out, which then
                                            // calls UpdateAMapFragment. Otherwise
                                            // UpdateAMapFragment is called here directly.
                                            if (m_layoutAndo != null) {
                                                if (m_layoutAndo.isShown()) {
                                                    animateSubupdownOut(m_layoutNextTbt, true);
                                                } else {
                                                    ((AMapMainActivity) getActivity()).UpdateAMapFragment();
                                                    m_bMainTbtLayoutFinishedAnimation = false;
                                                }
                                            }

                                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_routecancel_status));

                                            // Stops the five-second alternation of direction and
                                            // turn names, because there is no longer a route to
                                            // name.
                                            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
                                            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

                                            m_bMainTbtLayoutFinishedAnimation = false;
                                            m_gApp.m_fScreenX = 0.5f;
                                            ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();

                                            // Resets the shared speed value, and then closes both
                                            // the dialog and the popup.
                                            m_gApp.m_nCurrentSpeed = 0;
                                            sDialog.dismiss();
                                            if (m_PopupWindow != null && m_PopupWindow.isShowing())
                                                m_PopupWindow.dismiss();
                                        }
                                    });
                            sAlert.show();
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round);
                        }
                        return true;
                    }
                });

                m_Poptxt_simul = (TextView) popupView.findViewById(R.id.poptxt_simul);

                // The label is chosen when the popup is built: it offers to stop the simulation
                // while one is running and to start one otherwise.
                if(NativeNavi.nativeIsRoute())
                {
                    if(m_gApp.IsSimulateMode())
                    {
                        m_Poptxt_simul.setText("모의주행 중지");
                    }
                    else
                    {
                        m_Poptxt_simul.setText("모의주행 시작");
                    }
                }


                //경로 모의주행.
                m_popRouteSimul = (LinearLayout) popupView.findViewById(R.id.poplayout_routesimul);
                m_popRouteSimul.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing())
                        {
                            m_PopupWindow.dismiss();
                            return false;

                        }

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            m_popRouteSimul.setBackgroundResource(R.drawable.popup_round_down);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            m_popRouteSimul.setBackgroundResource(R.drawable.popup_round);
                            if(!NativeNavi.nativeIsRoute()) {

                            } else {
                                if(m_gApp.IsSimulateMode()) {
                                    m_gApp.setSimulateMode(false);
                                    NativeNavi.nativeStopSimulation();
                                    NativeNavi.nativeStartRouteGuidance();
                                    ((AMapMainActivity)getActivity()).mapMoveCurrnetPostion();
                                } else {
                                    m_gApp.setSimulateMode(true);
                                    NativeNavi.nativeSetSimulationSpeed(120);
                                    NativeNavi.nativeStartSimulation();
                                    ((AMapMainActivity)getActivity()).mapMoveCurrnetPostion();
                                }
                            }

                            if(m_PopupWindow != null && m_PopupWindow.isShowing())
                                m_PopupWindow.dismiss();
                        }
                        return true;
                    }
                });

                // Making the popup focusable lets it take key events. Setting a background
                // together with outside-touchable lets a tap outside the popup dismiss it.
                m_PopupWindow.setTouchable(true);
                m_PopupWindow.setFocusable(true);

                m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
                m_PopupWindow.setOutsideTouchable(true);
                m_PopupWindow.setAnimationStyle(R.anim.popup_in);


                // Shows the popup centred on the screen with no offset.
                m_PopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if(m_PopupWindow != null && m_PopupWindow.isShowing())
                            m_PopupWindow.dismiss();
                    }
                });

            }
        });

        // Only swaps the pressed background. Returning false leaves the click listener free to
        // open the popup.
        m_BottomMainMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if(action == event.ACTION_DOWN) {
                    m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1_down);
                } else if(action == event.ACTION_UP) {
                    m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1);
                }

                return false;
            }
        });


        m_FirstTbtImg = (ImageView)v.findViewById(R.id.img_tbt_ando);
        m_FirstTbtDist = (TextView)v.findViewById(R.id.txt_turn_dist);

        m_SecondTbtImg = (ImageView)v.findViewById(R.id.img_tbt_andonext);
        m_SecondTbtDist = (TextView)v.findViewById(R.id.txt_turn_distnext);

        m_CurSpeed = (TextView)v.findViewById(R.id.txt_speed);

        m_TimeGubunImg = (ImageView)v.findViewById(R.id.img_remaintime_gubun);
        m_DistGubunImg = (ImageView)v.findViewById(R.id.img_remaindist_gubun);

        // The tree-wide font is applied first, and the bold face is then set on the main readouts.
        setGlobalFont(v);
        setNanumBoldFont(m_DirectionTxt);
        setNanumBoldFont(m_FirstTbtDist);
        setNanumBoldFont(m_CurSpeed);

        setNanumBoldFont(m_AddressTxt);
        setNanumBoldFont(m_ReminDist);
        setNanumBoldFont(m_ReminTime);

        // Only the first onCreateView of a fragment instance creates and starts the worker. The
        // search utility is created before the thread starts.
        if(mLocationNameUpdateThread == null)
        {
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            startLocationNameUpdateThread();
            mLocationNameUpdateThread.start();
        }

        m_RouteProgressBar = (NumberProgressBar)v.findViewById(R.id.number_progress_bar);
        m_RouteProgressBar.setOnProgressBarListener(this);
        m_RouteProgressBar.setSoundEffectsEnabled(true);

        // Gray marks the part of the route already driven and red the part still ahead. The
        // maximum of 100 matches the percentage computed in updateDistProgress, and the numeric
        // label is hidden.
        m_RouteProgressBar.setReachedBarHeight(10);
        m_RouteProgressBar.setReachedBarColor(Color.GRAY);
        m_RouteProgressBar.setUnreachedBarHeight(10);
        m_RouteProgressBar.setUnreachedBarColor(Color.RED);
        m_RouteProgressBar.setMax(100);

        m_RouteProgressBar.setProgressTextSize(0);
        m_RouteProgressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);

        // Waits for the first layout pass so the menu setup runs only after the views have been
        // measured. m_InitMenu makes the body run once, even though the listener is never removed.
        final ViewTreeObserver observer= v.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
                if(m_InitMenu)
                    return;

                m_InitMenu = true;

                m_bBoomInit = initInfoBoomSubMenu();

                Animation_BoomBtn(true);
            }
        });

        return v;
    }

    @Override
    public void onProgressChange(int current, int max) {

    }

    /**
     * Builds one list item per service link of the first route context, in route order. It returns
     * null when there is no context or no links. Each item gets the voice text with HTML tags
     * removed, the link type as its turn code, a subtitle, and its waypoint as decimal strings,
     * with x the longitude and y the latitude. For example, a link of 1530 m and 125 s gets the
     * subtitle "Dist: 1.5 km | Time: 2min".
     */
    private ArrayList<rgServiceItemDetailList> GetRpResults()
    {
        if(m_gApp.rgData().m_pContext[0] == null)
            return null;

        RouteData rgData = m_gApp.rgData().m_pContext[0];

        ArrayList<rgServiceItemDetailList> results = new ArrayList<rgServiceItemDetailList>();
        rgServiceItemDetailList item_details = new rgServiceItemDetailList();

        if (rgData.nServiceLinkCount < 1)
        {
            Assert.assertTrue(true);
            return null;
        }

        for(int nArrIdx = 0; nArrIdx < rgData.nServiceLinkCount; nArrIdx ++)
        {
            item_details = new rgServiceItemDetailList();

            SERVICE_LINK_INFO item_servicelink = rgData.pServiceLink[nArrIdx].slinkInfo;
            String strReplace = m_gApp.RemoveHTMLTag(item_servicelink.szVoiceText);
            item_details.setTxtInfoName(strReplace);
            item_details.setTbtCode(item_servicelink.nType);
            item_details.setSubInfo(String.format("Dist: %s | Time: %s", getTotalRemainDistStr(item_servicelink.nLength), getTotalTimeStr(item_servicelink.nTime)));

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
     * Formats metres for display. Values of 10 km and over are truncated to whole kilometres, from
     * 1 km up to 10 km one decimal is shown, and under 1 km negatives become 0 and values of 10 m
     * and over are rounded down to 10 m steps. Examples: 12345 gives "12 km", 2345 gives "2.3 km",
     * 987 gives "980 m", 7 gives "7 m", and 9999 gives "10.0 km" because 9.999 is still under 10
     * before rounding. The decimal form uses the default locale, so the separator may be a comma.
     */
    private String getTotalRemainDistStr(int distance)
    {
        String strResultDist = "0";
        if(distance >= 1000) {
            float km = (float)distance / 1000;
            if(km >= 100)
                strResultDist = String.format("%d km", (int)km);
            else if(km >= 10)
                strResultDist = String.format("%d km", (int)km);
            else
                strResultDist = String.format("%.1f km", distance / 1000.0F);
        } else {
            if(distance <= 0) distance = 0;
            if(distance >= 10) {
                distance = distance - (distance % 10);
                strResultDist = String.format("%d m", distance);
            }
            else
                strResultDist = String.format("%d m", distance);
        }
        return strResultDist;
    }

    /**
     * Under a minute the seconds are shown, so 59 s gives "59sec"; longer times are truncated to
     * whole minutes. Whole hours show as, for example, "1hour", and other times as "1h 2m" without
     * padding.
     */
    private String getTotalTimeStr(int secTime)
    {
        String strResultTime = "0h 0m";
        int min = 0;
        min = secTime / 60;
        if(secTime < 60) {
            strResultTime = String.format("%dsec", secTime);
        } else if(60 > min) {
            strResultTime = String.format("%dmin", min);
        } else {
            int hour = min / 60;
            int minute = min % 60;
            if (minute == 0)
                strResultTime = String.format("%dhour", hour);
            else
                strResultTime = String.format("%dh %dm", hour, minute);
        }
        return strResultTime;
    }

    //자동차 방면과 턴명칭을 번갈아가면서 표시하기 위함.
    private boolean m_bToggleDirNTurn = false;
    /**
     * Each run flips the toggle and shows the direction name when it is true and the turn name
     * when it is false. A name of 15 characters or more gets the smaller long-text size. A null
     * name leaves the text unchanged, but the loop still reschedules itself.
     */
    private final Runnable mUpdateDirNTurnName = new Runnable()
    {
        @Override
        public void run()
        {
            m_bToggleDirNTurn = !m_bToggleDirNTurn;

            if(m_bToggleDirNTurn)
            {
                if(m_strDirName != null)
                {
                    if (m_strDirName.length() < 15)
                        m_DirectionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.drive_newandolayout_tbtlist_dir_textsize));
                    else
                        m_DirectionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.drive_newandolayout_tbtlist_dir_longtextsize));

                    m_DirectionTxt.setText(m_strDirName);
                }
            }
            else
            {
                if(m_strTurnName != null)
                {
                    if(m_strTurnName.length() < 15)
                        m_DirectionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.drive_newandolayout_tbtlist_dir_textsize));
                    else
                        m_DirectionTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.drive_newandolayout_tbtlist_dir_longtextsize));

                    m_DirectionTxt.setText(m_strTurnName);
                }
            }
            // Clearing the queue before the repost leaves exactly one pending run, however many
            // posts piled up, so the five-second rhythm holds.
            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
            m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);
        }
    };


    /**
     * A one-shot toggle that slides the zoom bar out if it is visible and in otherwise. It does
     * not repost itself, so the bar changes again only when a touch or a zoom release re-arms the
     * timer.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {
            if(m_layoutZoomInOut.getVisibility() == View.VISIBLE)
                Animation_ZoomInOut(false);
            else
                Animation_ZoomInOut(true);

            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        }
    };

    private final Runnable updateBottomToggleInfo = new Runnable() {
        @Override
        public void run() {
             if(NativeNavi.nativeIsRoute()) {
                 m_bViewAddress = !m_bViewAddress;
                 long timemlli = 0;
                 if (m_bViewAddress) timemlli = UPDATE_TIME_DIST_PERIOD;
                 else timemlli = UPDATE_ADDRESS_PERIOD;
             } else {
                 m_bViewAddress = true;
                 long timemlli = UPDATE_TIME_DIST_PERIOD;
             }
        }
    };

    /**
     * Recentres the map on the car only while a route is active. It is called on resume and after
     * a route cancel.
     */
    private void updateLayoutRouteStatus()
    {
        if(NativeNavi.nativeIsRoute())
        {
            ((AMapMainActivity)getActivity()).mapMoveCurrnetPostion();
        }
    }

    /**
     * Slide-in makes the bar visible when the animation starts, so it is seen while it moves.
     * Slide-out hides the bar only when the animation ends. Clearing the running animation first
     * means a new toggle replaces one that is still in progress instead of overlapping it.
     */
    private void Animation_ZoomInOut(boolean bRightIn)
    {
        Animation ani;
        if(bRightIn)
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

    private void Animation_BoomBtn(boolean bFadeIn)
    {
    }

    /**
     * Same pattern as Animation_ZoomInOut, but it applies the top-in and top-out animations to the
     * direction text.
     */
    private void Animation_DirectName(boolean bLeftIn)
    {
        Animation ani;
        if(bLeftIn)
        {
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

    private boolean initInfoBoomSubMenu()
    {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recentres on resume when a route is active, so the guidance view follows the car again
        // after the screen returns.
        updateLayoutRouteStatus();
    }

    @Override
    public void updateUIStatus()
    {
        // Called before the view exists, the update does nothing, because the button is still
        // null.
        if(m_MapModeBtn == null)
            return;

        if(m_gApp.m_nCurMapMode == 0)
        {

        }
        else
        {
            m_MapModeBtn.setImageResource(-1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // CloseNavi cancels both timers and then joins the worker, so onDestroy blocks until the
        // worker has left its loop.
        CloseNavi();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The panel becomes visible, then enters from the top over one second. When the animation
     * ends, it can also slide in the next-turn panel, and it sets the finished flag that
     * updateCurTbt checks before showing that panel later.
     */
    private void animateMainTbtLayoutEnable(final View view, final boolean bViewNextTbtLayout)
    {
        view.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_in);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(bViewNextTbtLayout){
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
     * The panel is hidden at once and the top-out animation plays over one second. When it ends,
     * the activity's UpdateAMapFragment is called and the finished flag is cleared, so the
     * next-turn panel stays hidden until the main panel has entered again.
     */
    private void animateMainTbtLayoutDisable(final View view)
    {
        view.setVisibility(View.INVISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_out);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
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

    /**
     * Sets the view visible and plays the one-second sub-panel enter animation. No listener is
     * attached.
     */
    private void animateSubupdownIn(final View view)
    {
        view.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.sub_updown_in);
        animation.setDuration(1000);

        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    /**
     * With bRouteCancel true, the end of this animation starts the exit of the main panel. This
     * gives the two-step close (next-turn panel first, then the main panel) used by
     * enableTBT(false) and by route cancel. With false, only the next-turn panel leaves.
     */
    private void animateSubupdownOut(final View view, final boolean bRouteCancel)
    {
        view.setVisibility(View.INVISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.sub_updown_out);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(bRouteCancel)
                    animateMainTbtLayoutDisable(m_layoutAndo);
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
     * Sets the view visible and fades it in over one second.
     */
    private void animateFadeIn(final View view)
    {
        view.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
        animation.setDuration(1000);

        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    /**
     * Sets the view invisible and fades it out over one second.
     */
    private void animateFadeOut(final View view)
    {
        view.setVisibility(View.INVISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out);
        animation.setDuration(1000);

        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    /**
     * The 300 ms enter animation flips the same m_bToggleDirNTurn as the alternation runnable, so
     * each start moves that shared alternation forward by one step.
     */
    private void animateUpDownIn(final View view)
    {
        view.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_down_in);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                m_bToggleDirNTurn = !m_bToggleDirNTurn;
                if(m_bToggleDirNTurn)
                    m_DirectionTxt.setText(m_strDirName);
                else
                    m_DirectionTxt.setText(m_strTurnName);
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
     * Sets the view invisible and plays the one-second exit animation. Its listener does nothing.
     */
    private void animateUpDownOut(final View view)
    {
        view.setVisibility(View.INVISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_down_out);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void doBack()
    {

    }

    /**
     * Acts only when the panel's state must change. isShown also requires every ancestor to be
     * visible, so a call with the same state as the screen does nothing. Enabling passes
     * bViewNextTbt on, and disabling runs the two-step close.
     */
    @Override
    public void enableTBT(boolean bEnable, boolean bViewNextTbt) {
        if(bEnable && !m_layoutAndo.isShown())
            animateMainTbtLayoutEnable(m_layoutAndo, bViewNextTbt);
        else if(!bEnable && m_layoutAndo.isShown()){
            animateSubupdownOut(m_layoutNextTbt, true);
        }
    }

    @Override
    public void enableMapMoveMode(boolean bIsMapMoveMode) {

        // The button is shown in map-move mode and hidden otherwise. Nothing changes if the view
        // is not built yet or the button is disabled.
        if(m_CurPos != null && m_CurPos.isEnabled())
        {
            if (bIsMapMoveMode)
                m_CurPos.setVisibility(View.VISIBLE);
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

    @Override
    public void updateStringLink(SERVICE_LINK svcLink, int nServiceLinkRemainderDist) {

        // A link without a voice node is ignored. When it also has a waypoint, its string text,
        // with HTML tags removed, goes to updateCurTbtCrossName.
        if( svcLink == null || svcLink.voiceNode == null )
            return;

        if( svcLink.wpGP != null && svcLink.voiceNode != null )
        {
            updateCurTbtCrossName(m_gApp.RemoveHTMLTag(svcLink.slinkInfo.szStringText));
        }
    }

    @Override
    public void updateCompass(int nAngle)
    {
        // In mode 1 the compass image for angle 0 is shown whatever the heading is. In the other
        // modes, the image follows nAngle.
        if(m_gApp.m_nCurMapMode == 1) {
            m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(0));
        } else {
            m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nAngle));
        }
    }

    @Override
    public void updateServiceLinkIdx(int nIdx, boolean bReset)  {

    }

    /**
     * Same formatting as updateNextTbt, but from the cached values and without changing the image.
     * With the fix flag off, 800 m to the next turn plus 430 m to the current one gives 1230 m,
     * shown as "1.2 km". With the flag on, it shows "800 m".
     */
    private void updateDistManual(int nDist, int nCurTurnDist)
    {
        if(!m_gApp.getAppSettingInfo().m_bFixRemainDist)
            nDist = nDist + nCurTurnDist;

        if(nDist >= 1000) {

            float km = (float)nDist / 1000;
            if(km >= 100)
                m_SecondTbtDist.setText(String.format("%d km", (int)km));
            else if(km >= 10)
                m_SecondTbtDist.setText(String.format("%d km", (int)km));
            else
                m_SecondTbtDist.setText(String.format("%.1f km", nDist / 1000.0F));
        } else {
            if (nDist <= 0) nDist = 0;

            if (nDist >= 10) {
                nDist = nDist - (nDist % 10);
                m_SecondTbtDist.setText(String.format("%d m", nDist));
            } else
                m_SecondTbtDist.setText(String.format("%d m", nDist));
        }
    }

    @Override
    public void updateNextTbt(int nType, int nDist, int nCurTurnDist)
    {
        // The raw values are cached before the sum below, so a later tap can recompute from them
        // in either mode.
        m_nDistTemp = nDist;
        m_nCurTurnDistTemp = nCurTurnDist;

        m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageRes(nType));

        if(!m_gApp.getAppSettingInfo().m_bFixRemainDist)
            nDist = nDist + nCurTurnDist;

        if(nDist >= 1000) {

            float km = (float)nDist / 1000;
            if(km >= 100)
                m_SecondTbtDist.setText(String.format("%d km", (int)km));
            else if(km >= 10)
                m_SecondTbtDist.setText(String.format("%d km", (int)km));
            else
                m_SecondTbtDist.setText(String.format("%.1f km", nDist / 1000.0F));
        } else {
            if (nDist <= 0) nDist = 0;

            if (nDist >= 10) {
                nDist = nDist - (nDist % 10);
                m_SecondTbtDist.setText(String.format("%d m", nDist));
            } else
                m_SecondTbtDist.setText(String.format("%d m", nDist));
        }
    }


    /**
     * Shows the current turn image and distance, and manages the next-turn panel. Type 50 always
     * hides that panel. For other types, it slides in while hidden, when the turn is under 2100 m
     * away, the main panel is shown and its animation has finished, and it slides out when the
     * turn is over 2100 m away. At exactly 2100 m nothing changes. For example, 1500 m shows the
     * panel and "1.5 km", while 2500 m hides it.
     */
    @Override
    public void updateCurTbt(int nType, int nDist)  {
        m_FirstTbtImg.setImageResource(AMapResouceManager.getCurTbtImageRes(nType));

        if(nType == 50)
        {
            if(m_layoutNextTbt.getVisibility() == View.VISIBLE)
            {
                animateSubupdownOut(m_layoutNextTbt, false);
                m_layoutNextTbt.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            if(m_layoutNextTbt.getVisibility() == View.INVISIBLE && nDist < 2100 && m_layoutAndo.isShown() && m_bMainTbtLayoutFinishedAnimation)
            {
                animateSubupdownIn(m_layoutNextTbt);
                m_layoutNextTbt.setVisibility(View.VISIBLE);
            }

            if(m_layoutNextTbt.getVisibility() == View.VISIBLE && nDist > 2100)
            {
                animateSubupdownOut(m_layoutNextTbt, false);
                m_layoutNextTbt.setVisibility(View.INVISIBLE);
            }
        }

        // Uses the same distance format as getTotalRemainDistStr, so 10 km and over are whole
        // kilometres and distances under 1 km are rounded down to 10 m steps.
        if(nDist >= 1000) {

            float km = (float)nDist / 1000;
            if(km >= 100)
                m_FirstTbtDist.setText(String.format("%d km", (int)km));
            else if(km >= 10)
                m_FirstTbtDist.setText(String.format("%d km", (int)km));
            else
                m_FirstTbtDist.setText(String.format("%.1f km", nDist / 1000.0F));
        } else {
            if(nDist<=0) nDist = 0;

            if(nDist >= 10) {
                nDist = nDist - (nDist % 10);
                m_FirstTbtDist.setText(String.format("%d m", nDist));
            }
            else
                m_FirstTbtDist.setText(String.format("%d m", nDist));
        }
    }

    /**
     * Splits a crossing name into a direction part and a turn part for the alternation. The
     * division word depends on the language setting: setting 1 uses the English word, and any
     * other value uses the Korean word. A name without the division word is shown whole, and the
     * alternation stops.
     */
    @Override
    public void updateCurTbtCrossName(String strCrossName)  {
        if(strCrossName != null)
        {
            String strDivision = "방면";
            boolean bKor = true;

            switch(m_gApp.getAppSettingInfo().m_nDefaultLanguage)
            {
                case 1: //eng
                    strDivision = "onto";
                    bKor = false;
                    break;
                default:
                    break;
            }

            // The test is case-sensitive, so an English name containing "Onto" is shown whole and
            // not alternated.
            boolean bBang = strCrossName.contains(strDivision);

            if(bBang)
            {
                // keep trailing empty part so a name ending with the division word still yields two parts
                String [] arr = strCrossName.split(strDivision, -1);
                // In Korean, the division word stays at the end of the direction part; in English,
                // it starts the turn part. For example, "Main St onto Route 9" gives the direction
                // "Main St " and the turn "onto  Route 9". If the word appears more than once,
                // only the first two pieces are used.
                if(bKor)
                {
                    m_strDirName = arr[0] + " " + strDivision;
                    m_strTurnName = arr[1];
                }
                else
                {
                    m_strDirName = arr[0];
                    m_strTurnName = strDivision + " " + arr[1];
                }

                // The full name is shown only when the text is empty, for example right after a
                // route cancel. Otherwise the current text stays until the next alternation run.
                if(m_DirectionTxt.getText().length() < 1)
                    m_DirectionTxt.setText(strCrossName);

                // Each call adds another post, but the first run of mUpdateDirNTurnName removes
                // the rest from the queue, so the loop settles back to one pending run.
                m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);
            }
            else
            {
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
        if (strSpeed != null && m_CurSpeed != null) {
            m_CurSpeed.setText(strSpeed);
        }
    }

    /**
     * Shows a stripped address only when it has more than one character, the fragment is visible
     * and the application object is set. The same text, with a driving suffix, also goes to the
     * app's notification.
     */
    @Override
    public void updateCurDongName(String strDongName) {
        if(!strDongName.isEmpty() && (strDongName != null) && (strDongName.length() > 1) && isVisible() && m_gApp != null)
        {
            String noHtml = m_gApp.RemoveHTMLTag(strDongName);
            m_AddressTxt.setText(noHtml);
            m_gApp.getNotiHandler().FatosNotiTextUpdate(noHtml + " 주행 중");
        }
    }

    public String getCurDongName() {
        return m_AddressTxt.getText().toString();
    }

    /**
     * Caches from updateTimeNDist, so a tap that switches the time mode can redraw without waiting
     * for the next update.
     */
    private int m_nSecTimeTemp = 0;
    private int m_nTotalDistTemp = 0;
    /**
     * Redraws from the caller's values but leaves the caches unchanged.
     */
    private void updateTimeNDistManual(int distance, int secTime)
    {
        m_ReminTime.setText(updateTotalRemainTime(secTime));
        m_ReminDist.setText(updateTotalRemainDist(distance));
    }

    @Override
    public void updateTimeNDist(int distance, int secTime)
    {
        m_nSecTimeTemp = secTime;
        m_nTotalDistTemp = distance;

        m_ReminTime.setText(updateTotalRemainTime(secTime));
        m_ReminDist.setText(updateTotalRemainDist(distance));
    }


    /**
     * Caches the destination the route total belongs to. -180 lies outside the latitude range, so
     * for any real destination the first call resets the total.
     */
    private double m_fCurDestLatY = -180;
    private double m_fCurDestLonX = -180;
    @Override
    public void updateDistProgress(int distance, int totaldistance)
    {
        // For the same destination, the stored total only grows: it keeps the largest total seen,
        // for example after a reroute makes the route longer. A new destination resets the total
        // and caches the new coordinates.
        if(m_fCurDestLatY == AMapPositionManager.getDestLatY() && m_fCurDestLonX == AMapPositionManager.getDestLongX())
        {
            if(ANaviApplication.m_nTotalRouteDist < totaldistance)
                ANaviApplication.m_nTotalRouteDist = totaldistance;
        }
        else
        {
            ANaviApplication.m_nTotalRouteDist = totaldistance;
            m_fCurDestLatY = AMapPositionManager.getDestLatY();
            m_fCurDestLonX = AMapPositionManager.getDestLongX();
        }

        // Integer percentage of the route already driven. For a 20000 m total with 5000 m left,
        // 5000*100/20000 is 25, so the bar shows 75.
        int nProgress = 100 - (distance * 100 / ANaviApplication.m_nTotalRouteDist);
        m_RouteProgressBar.setProgress(nProgress);
        m_RouteProgressBar.setProgressTextSize(0);
    }

    /**
     * Same rules as getTotalRemainDistStr. Every branch assigns the result, so an empty string is
     * never returned.
     */
    @Override
    public String updateTotalRemainDist(int distance)
    {
        String strResult="";

        if(distance >= 1000) {

            float km = (float)distance / 1000;
            if(km >= 100)
                strResult = String.format("%d km", (int)km);
            else if(km >= 10)
                strResult = String.format("%d km", (int)km);
            else
                strResult = String.format("%.1f km", distance / 1000.0F);
        } else {
            if(distance<=0)
                distance = 0;

            if(distance >= 10) {
                distance = distance - (distance % 10);
                strResult = String.format("%d m", distance);
            }
            else
                strResult = String.format("%d m", distance);
        }

        return strResult;
    }

    /**
     * Times under 60 s are raised to 60, so the display never reads zero minutes. In arrival mode,
     * the clock time now plus secTime is formatted as "hh:mm a" in US English with am or pm in
     * lower case. For example, 1500 s from 14:50 gives "03:15 pm". In duration mode, values are
     * zero-padded: 1500 s gives "25min", 3600 s gives "01hour", and 5430 s, which is 90 min, gives
     * "01h 30m".
     */
    @Override
    public String updateTotalRemainTime(int secTime)
    {
        String strResult="";

        Calendar now = Calendar.getInstance();
        Calendar arriveCal;

        if(secTime < 60)
            secTime = 60;

        if(m_gApp.getAppSettingInfo().m_bArriveTime)
        {
            Calendar tmp  = (Calendar)now.clone();
            tmp.add(Calendar.SECOND, secTime);
            arriveCal = tmp;

            DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));

            String strTemp = outputFormat.format(arriveCal.getTime());

            strResult= strTemp.replace("AM", "am").replace("PM","pm");
        }
        else
        {
            int min = 0;
            min = secTime / 60;
            if(60 > min) {
                strResult = String.format("%02dmin", min);
            } else {
                int hour = min / 60;
                int minute = min % 60;
                if (minute == 0)
                    strResult = String.format("%02dhour", hour);
                else
                    strResult = String.format("%02dh %02dm", hour, minute);
            }
        }

        return strResult;
    }

    /**
     * Does not start a thread; it only creates the search utility if it is still missing. It is
     * synchronized on the fragment.
     */
    public synchronized void startLocationNameUpdateThread()
    {
        if(m_SearchUtil == null)
        {
            m_SearchUtil = new AMapGoogleSearchUtil(getContext());
        }
    }

    /**
     * Closes the worker's queue. The worker leaves its loop at the next check of isExit, which
     * happens after each pop returns.
     */
    public synchronized void endLocationNameUpdateThread()
    {
        mLocationNameUpdateThread.closeThread();
    }

    /**
     * Closes the queue, then waits for the worker to end, retrying join after any exception so the
     * method returns only once the thread has finished. The field is cleared last, so a later
     * onCreateView would create a new worker.
     */
    private void stopLocationNameUpdateThread()
    {
        boolean retry = true;
        endLocationNameUpdateThread();

        while (retry)
        {
            try
            {
                mLocationNameUpdateThread.join();
                retry = false;
            }
            catch (Exception e)
            {
            }
        }

        synchronized (LocationNameUpdateThread.class)
        {
            if (mLocationNameUpdateThread != null)
            {
                mLocationNameUpdateThread = null;
            }
        }
    }

    /**
     * Cancels both timed loops before stopping the worker, so no runnable is left posted against a
     * destroyed view.
     */
    private void CloseNavi()
    {
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        stopLocationNameUpdateThread();
    }

    /**
     * Worker that serialises address lookups through a string queue. "xy,lat,lon" asks for a
     * lookup, and "dong,address" carries a result. A null pop after the timeout triggers a
     * position poll. As an inner class, it reaches the fragment's views and its activity directly.
     */
    class LocationNameUpdateThread extends Thread
    {
        private boolean mIsRun = false;

        private ThreadSafeList<String> mUpdateList = new ThreadSafeList<String>(-1);

        /**
         * Position of the last lookup, written only by the worker when it parses an "xy" message,
         * and copied into each poll runnable. Both stay 0 until the first lookup.
         */
        private double fLatY = 0;
        private double longitude = 0;

        public boolean isRunning()
        {
            return mIsRun;
        }

        public void closeThread()
        {
            mUpdateList.close();
        }

        /**
         * 두 지점간의 거리 계산
         *
         * @param lat1 지점 1 위도
         * @param lon1 지점 1 경도
         * @param lat2 지점 2 위도
         * @param lon2 지점 2 경도
         * @return 거리(미터)
         */
        public double calDistance(double lat1, double lon1, double lat2, double lon2)
        {
            // Spherical law of cosines. acos gives the central angle, which is turned into
            // degrees, then nautical miles (×60), statute miles (×1.1515), kilometres (×1.609344)
            // and metres (×1000). Two points one degree of latitude apart on the same meridian
            // come out at about 111189 m.
            double theta = lon1 - lon2;
            double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                    + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));

            dist = Math.acos(dist);
            dist = rad2deg(dist);
            dist = dist * 60 * 1.1515;
            dist = dist * 1.609344;
            dist = dist * 1000.0;

            return dist;
        }

        /**
         * This function converts decimal degrees to radians
         */
        private double deg2rad(double deg) {
            return (deg * Math.PI / 180.0);
        }

        /**
         * This function converts radians to decimal degrees
         */
        private double rad2deg(double rad) {
            return (rad * 180 / Math.PI);
        }

        /**
         * Compares the car's current position with the last looked-up one on the UI thread, and
         * queues an "xy" lookup when there was no previous lookup or the car has moved more than
         * 1000 m. A zero in either stored coordinate counts as no previous lookup.
         */
        private void calcDistUpdate()
        {
            class ParamRunable implements Runnable
            {
                public double latitude = 0;
                public double longitude = 0;

                @Override
                public void run() {
                    if(latitude != 0 && longitude != 0)
                    {
                        double dist = calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());

                        if(dist > 1000)
                        {
                            latitude = AMapPositionManager.getCurrentLatY();
                            longitude = AMapPositionManager.getCurrentLonX();
                            String strUpdate = "xy,"+latitude+","+longitude;
                            mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                        }
                    }
                    else
                    {
                        latitude = AMapPositionManager.getCurrentLatY();
                        longitude = AMapPositionManager.getCurrentLonX();
                        String strUpdate = "xy,"+latitude+","+longitude;
                        mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                    }
                }
            }

            ParamRunable paramRun = new ParamRunable();
            paramRun.latitude = fLatY;
            paramRun.longitude = longitude;

            // The position is read and the message queued from the UI thread. The worker picks it
            // up at its next pop.
            getActivity().runOnUiThread(paramRun);
        }

        /**
         * Hands a looked-up address to the UI thread. The address line is updated only when the
         * new name is non-empty and differs from the text already shown, so repeated lookups of
         * the same place do not refresh the line or the notification.
         */
        private void updateDongName(String strNewDongName)
        {
            class ParamRunable implements Runnable
            {
                public String mStrDongName = null;

                @Override
                public void run() {

                    String strCurrentDong = m_AddressTxt.getText().toString();

                    if(mStrDongName != null && strCurrentDong != null)
                        if(!mStrDongName.isEmpty() && !mStrDongName.equals("") && !strCurrentDong.equals(mStrDongName))
                            updateCurDongName(mStrDongName);
                }
            }

            ParamRunable paramRun = new ParamRunable();
            paramRun.mStrDongName = strNewDongName;

            getActivity().runOnUiThread(paramRun);
        }

        /**
         * Each pass waits up to one second for a message. A timeout triggers a position poll, "xy"
         * runs the address lookup on this worker thread and queues the result as "dong", and
         * "dong" posts the name to the UI thread. An InterruptedException is ignored and the loop
         * carries on until the queue reports exit.
         */
        public void run()
        {
            // mIsRun is true only while run() is inside its loop.
            mIsRun = true;
            do
            {
                try
                {
                    String strUpdateText = mUpdateList.pop_front_timeout(1000, TimeUnit.MILLISECONDS);

                    if(strUpdateText == null)
                    {
                        calcDistUpdate();
                    }
                    else
                    {
                        // The message is split on every comma. The "dong" branch passes on the
                        // whole text after the tag, so commas of a returned address are kept.
                        String tokens[] = strUpdateText.split(",");

                        if(tokens[0].equals("xy"))
                        {
                            // The coordinates were written with Double.toString, which never
                            // contains commas, so tokens 1 and 2 are exactly the latitude and
                            // longitude.
                            this.fLatY = Double.parseDouble(tokens[1]);
                            this.longitude = Double.parseDouble(tokens[2]);

                            String strDong = AMapGoogleSearchUtil.getAddress(fLatY, longitude);

                            // Only a non-empty address is queued, so a failed or empty lookup
                            // leaves the address line as it was.
                            if(strDong != null && (!strDong.isEmpty() || strDong.length() != 0))
                            {
                                String strUpdate = "dong,"+strDong;
                                mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                            }
                        }
                        else if(tokens[0].equals("dong"))
                        {
                            // Cuts off the tag and its comma.
                            updateDongName(strUpdateText.substring(tokens[0].length() + 1));
                        }
                    }
                }
                catch (InterruptedException e)
                {

                }
            }while(!mUpdateList.isExit());

            mIsRun = false;
        }
    }
}
