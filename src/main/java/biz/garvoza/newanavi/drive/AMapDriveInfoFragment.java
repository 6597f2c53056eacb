/*
 * Shows the driving overlay on top of the map: it wires the search button, the press-and-hold zoom
 * buttons and the map-mode button, and it draws what the main activity sends through its listener
 * callbacks, such as turn icons and distances, the crossing name, speed and compass. The bottom
 * text view has two uses. A background worker turns the current position into an address and posts
 * it to the UI thread. When a repeating handler task switches the view away from the address,
 * updateTimeNDist writes the remaining distance and time there instead. onCreateView starts the
 * worker and the handler task, and onDestroy stops both.
 */
package biz.garvoza.newanavi.drive;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapResouceManager;
import biz.garvoza.newanavi.manager.AMapDataTransferCode;
import biz.garvoza.newanavi.quicksearch_new.AMapPoiSearchActivity;
import biz.garvoza.tts.ThreadSafeList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class AMapDriveInfoFragment extends AMapRGFragment implements AMapMainActivity.OnMainActivityListener {
    // ------------------------------------------------------------------------------
    // Private Fields
    // ------------------------------------------------------------------------------
    public static final String TAG = "AMAP";
    /**
     * Constant tag string that identifies this fragment.
     */
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.AMapDriveInfoFragment";
    private Context m_Context = null;
    /**
     * Set the first time the window focus changes and never cleared after that.
     */
    private boolean m_InitMenu = false;

    private ImageView m_FirstTbtImg;
    private ImageView m_SecondTbtImg;
    private TextView m_FirstTbtDist;
    private TextView m_SecondTbtDist;
    /**
     * Container for the current and next turn icons and distances. Its visibility decides whether
     * enableTBT animates it in or out.
     */
    private LinearLayout m_layoutAndo;

    private TextView m_DirectionTxt;
    private LinearLayout m_layoutDirectionInfo;

    private TextView m_CurSpeed;

    private ImageButton m_SearchBtn;
    private ImageButton m_SubMenuBtn;
    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private ImageButton m_MapModeBtn;
    private TextView m_AddressTxt;

    private LinearLayout m_bottomlayout;
    private LinearLayout m_toplayout;

    private ANaviApplication m_gApp;

    /**
     * Worker that geocodes positions. It is created at most once per fragment instance and set
     * back to null only after it has been joined in stopLocationNameUpdateThread.
     */
    private LocationNameUpdateThread mLocationNameUpdateThread = null;
    private AMapGoogleSearchUtil m_SearchUtil = null;

    /**
     * Chooses how updateTotalRemainTime formats time: true gives the clock time of arrival, false
     * gives the remaining duration. Touching the address text flips it.
     */
    private boolean m_bArriveTime = true;
    private static final long UPDATE_ADDRESS_PERIOD = 10000;
    private static final long UPDATE_TIME_DIST_PERIOD = 5000;
    /**
     * Runs updateBottomToggleInfo on the main thread. All posts and removals of that task go
     * through this one handler, so removeCallbacks can cancel any pending run.
     */
    private final Handler m_BottomToggleHandler = new Handler();

    /**
     * When true, the bottom text view shows the address and updateTimeNDist leaves it alone. When
     * false, the view shows remaining distance and time.
     */
    private boolean m_bViewAddress = true;

    @Override
    public void updateActivityListener() {
        // getActivity() is null while the fragment is detached, so registration is skipped in that
        // case.
        if(getActivity() != null) {
            ((AMapMainActivity) getActivity()).setOnMainActivityListener(this);
        }
    }

    // ------------------------------------------------------------------------------
    // Override Methods
    // ------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.amap_driveinfo, container, false);

        ((AMapMainActivity) getActivity()).setOnMainActivityListener(this);    //메인 액티비티 리스너 설정

        m_gApp = (ANaviApplication) getContext().getApplicationContext();


        m_toplayout = (LinearLayout) v.findViewById(R.id.driveinfo_top_layout);

        m_bottomlayout = (LinearLayout) v.findViewById(R.id.drive_bottom_layout);

        m_layoutAndo = (LinearLayout) v.findViewById(R.id.drive_ando_layout);

        // The turn panel and direction panel start hidden. enableTBT later reveals both of them
        // together.
        m_layoutAndo.setVisibility(View.INVISIBLE);

        m_layoutDirectionInfo = (LinearLayout) v.findViewById(R.id.drive_directioninfo_layout);
        m_layoutDirectionInfo.setVisibility(View.INVISIBLE);

        m_SearchBtn = (ImageButton) v.findViewById(R.id.btn_allsearch);

        m_SearchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentSearchkeyword = new Intent(getActivity(), AMapPoiSearchActivity.class);

                ((AMapMainActivity) getActivity()).startActivityForResult(intentSearchkeyword, AMapDataTransferCode.ALL_SEARCH_RESULT);
            }
        });

        m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Swaps in the pressed images on DOWN and the normal ones on UP. Returning false
                // lets the button's own handling go on, so the click listener still fires.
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

        TextView oldDir = (TextView) v.findViewById(R.id.txt_direction);
        oldDir.setVisibility(View.INVISIBLE);

        m_DirectionTxt = (TextView) v.findViewById(R.id.txt_dirinfo);
        // A TextView only scrolls as a marquee while it is selected. onResume sets this again for
        // the same reason.
        m_DirectionTxt.setSelected(true);

        m_SubMenuBtn = (ImageButton) v.findViewById(R.id.btn_submenu);
        m_SubMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        m_SubMenuBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_SubMenuBtn.setImageResource(R.drawable.btn_1_6_3_down);
                    m_SubMenuBtn.setBackgroundResource(R.drawable.btn_1_6_1_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_SubMenuBtn.setImageResource(R.drawable.btn_1_6_3);
                    m_SubMenuBtn.setBackgroundResource(R.drawable.btn_1_6_1);

                }
                return false;
            }
        });

        m_ZoomIn = (ImageButton) v.findViewById(R.id.btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }

        });

        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            // Non-null only while a press-and-hold repeat is running. Each zoom button's touch
            // listener owns its own handler.
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);

                    // Guards against a second DOWN starting another repeat chain while one is
                    // already scheduled.
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    // Starts a chain that runs mAction 10 ms later. The action keeps rescheduling
                    // itself until UP or CANCEL removes it.
                    mHandler.postDelayed(mAction, 10);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);

                    // An UP with no active chain is consumed and does nothing further.
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler = null;
                }
                return false;
            }

            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    // Each tick lowers the view level by one native interval, but only while the
                    // level is above MIN plus one interval. For example, with MIN 1 and interval
                    // 0.1, a level of 1.15 drops to 1.05 and then stays there. The task reposts
                    // itself on every tick, whether or not the level changed.
                    float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    if (fLevel > NativeNavi.MAP_LEVEL_MIN+NativeNavi.nativeMapLevelInterval()) {
                        m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fLevel-NativeNavi.nativeMapLevelInterval());
                    }
                    mHandler.postDelayed(this, 10);
                }
            };
        });

        m_ZoomOut = (ImageButton) v.findViewById(R.id.btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        });

        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 10);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler = null;
                }
                return false;
            }

            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    // Each tick raises the view level by one native interval while the level is
                    // below the native maximum plus one interval, then reposts itself 10 ms later.
                    float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    if (fLevel < NativeNavi.nativeMapLevelMax()+NativeNavi.nativeMapLevelInterval()) {
                        m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fLevel+NativeNavi.nativeMapLevelInterval());
                    }
                    mHandler.postDelayed(this, 10);
                }
            };
        });

        m_MapModeBtn = (ImageButton) v.findViewById(R.id.btn_mapmode);
        m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the time of the mode change in the activity's shared tick before
                // switching modes.
                AMapMainActivity.m_uTickAutoScale = System.currentTimeMillis();
                // Cycles the application-wide map mode 0 → 2 → 1 → 0. Any other value is left as
                // it is.
                if (m_gApp.m_nCurMapMode == 0) {
                    m_gApp.m_nCurMapMode = 2;
                } else {
                    if (m_gApp.m_nCurMapMode == 2) {
                        m_gApp.m_nCurMapMode = 1;
                    } else if (m_gApp.m_nCurMapMode == 1) {
                        m_gApp.m_nCurMapMode = 0;
                    }
                }
            }
        });

        m_AddressTxt = (TextView) v.findViewById(R.id.txt_address);
        m_AddressTxt.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // Compares the touched view's class with the address view's class before
                    // flipping the time format. The touch is always consumed by returning true.
                    if(m_AddressTxt.getClass() == v.getClass())
                    {
                        // The next updateTimeNDist call shows the new format, either arrival clock
                        // time or remaining duration.
                        m_bArriveTime = !m_bArriveTime;
                    }
                }
                return true;
            }
        });

        m_FirstTbtImg = (ImageView) v.findViewById(R.id.img_tbt_ando);
        m_FirstTbtDist = (TextView) v.findViewById(R.id.txt_turn_dist);

        m_SecondTbtImg = (ImageView) v.findViewById(R.id.img_tbt_andonext);
        m_SecondTbtDist = (TextView) v.findViewById(R.id.txt_turn_distnext);

        m_CurSpeed = (TextView) v.findViewById(R.id.txt_speed);

        // The base font goes on the whole view tree first, and then the bold font on four key text
        // views, so the bold font is not overwritten.
        setGlobalFont(v);
        setNanumBoldFont(m_DirectionTxt);
        setNanumBoldFont(m_FirstTbtDist);
        setNanumBoldFont(m_CurSpeed);
        setNanumBoldFont(m_AddressTxt);


        ViewTreeObserver viewTreeObserver = v.getViewTreeObserver();
        viewTreeObserver.addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

                if (m_InitMenu) {
                    return;
                }

                m_InitMenu = true;
            }
        });

        // The worker is created and started here only if none exists. startLocationNameUpdateThread
        // only sets up the geocoding helper.
        if(mLocationNameUpdateThread == null)
        {
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            // The search helper is set up before start(), so it already exists when the worker
            // thread begins running.
            startLocationNameUpdateThread();
            mLocationNameUpdateThread.start();
        }
        // Removing before posting keeps a single pending toggle if the view is created again. The
        // first toggle fires after 5 s.
        m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);
        m_BottomToggleHandler.postDelayed(updateBottomToggleInfo, UPDATE_TIME_DIST_PERIOD);

        return v;
    }

    /**
     * Swaps the bottom text between the address and the trip time and distance while a route is
     * active, and reschedules itself each time.
     */
    private final Runnable updateBottomToggleInfo = new Runnable()
    {
        @Override
        public void run()
        {
            long timemlli = UPDATE_TIME_DIST_PERIOD;
            // With a route, the view alternates between address and trip info. After switching to
            // the address it stays for UPDATE_TIME_DIST_PERIOD (5 s), and after switching to trip
            // info it stays for UPDATE_ADDRESS_PERIOD (10 s). Without a route it is held on the
            // address and checked again every 5 s.
            if(NativeNavi.nativeIsRoute())
            {
                m_bViewAddress = !m_bViewAddress;
                if(m_bViewAddress)
                    timemlli = UPDATE_TIME_DIST_PERIOD;
                else
                    timemlli = UPDATE_ADDRESS_PERIOD;
            }
            else
            {
                m_bViewAddress = true;
                timemlli = UPDATE_TIME_DIST_PERIOD;
            }

            // Removing before reposting keeps exactly one pending run of this task.
            m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);
            m_BottomToggleHandler.postDelayed(updateBottomToggleInfo, timemlli);
        }
    };

    private void updateLayoutRouteStatus() {
        // Runs only when the native engine reports an active route.
        if (NativeNavi.nativeIsRoute()) {
            Animation_BoomBtn(true);                        //루트가 설정 되었을 때 버튼 애니메이션
        }
    }

    private void Animation_BoomBtn(boolean bFadeIn) {
        Animation ani;

        if (bFadeIn) {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
            ani.setAnimationListener(new Animation.AnimationListener() {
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
        } else {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
            ani.setAnimationListener(new Animation.AnimationListener() {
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
        }

        // Resets the chosen fade animation.
        ani.reset();
    }

    private void Animation_DirectName(boolean bLeftIn) {
        Animation ani;

        if (bLeftIn) {
            // top_in shows the text as soon as the animation starts, so it is visible while it
            // slides in.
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
                    // top_out hides the text only when the animation ends, so it stays visible
                    // while it slides out.
                    m_DirectionTxt.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        ani.reset();
        // Clears any animation still running before starting the new one, so a show and a hide do
        // not overlap.
        m_DirectionTxt.clearAnimation();
        m_DirectionTxt.startAnimation(ani);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Selects the direction text again on resume so that its marquee keeps scrolling.
        m_DirectionTxt.setSelected(true);

        updateLayoutRouteStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the toggle task and joins the worker thread. This blocks until the worker's loop
        // has finished.
        CloseNavi();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    private void animateEnable(View view)
    {
        // The view is made visible first and then given the bottom_in animation, with its duration
        // forced to 1000 ms whatever the resource says.
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.bottom_in);
        animation.setDuration(1000);
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    private void animateDisable(View view)
    {
        // Visibility changes to INVISIBLE before the bottom_out animation is set, and the duration
        // is forced to 1000 ms.
        view.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.bottom_out);
        animation.setDuration(1000);
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void doBack() {

    }


    @Override
    public void enableTBT(boolean bEnable, boolean bViewNextTbt) {
        // isShown() is false if this view or any of its ancestors is not visible. Repeated calls
        // with the same bEnable therefore do not replay the animation. The direction panel follows
        // the turn panel's state.
        if (bEnable && !m_layoutAndo.isShown()) {
            animateEnable(m_layoutAndo);
            animateEnable(m_layoutDirectionInfo);
        } else if (!bEnable && m_layoutAndo.isShown()) {

            animateDisable(m_layoutAndo);
            animateDisable(m_layoutDirectionInfo);
        }
    }

    @Override
    public void enableMapMoveMode(boolean bIsMapMoveMode) {
    }

    @Override
    public void closeEvPopup() {

    }

    public boolean isShowBoomMenu() {
        return false;
    }

    @Override
    public void updateCompass(int nAngle) {
        // The compass picture is the map-mode button's background, picked from the heading angle
        // by the resource manager.
        m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nAngle));
    }

    @Override
    public void updateServiceLinkIdx(int nIdx, boolean bReset) {
    }

    @Override
    public void updateNextTbt(int nType, int nDist, int nCurTurnDist) {
        // Formats distance the same way as updateTotalRemainDist. For example, 1234 gives "1.2
        // km", 15678 gives "15 km", 987 gives "980 m", 7 gives "7 m" and a negative value gives "0
        // m".
        m_SecondTbtImg.setImageResource(AMapResouceManager.getNextTbtImageRes(nType));

        if (nDist >= 1000) {
            float km = nDist / 1000.f;
            if (km >= 100) {
                m_SecondTbtDist.setText(String.format("%d km", (int)km));
            } else if (km >= 10) {
                m_SecondTbtDist.setText(String.format("%d km", (int)km));
            } else {
                m_SecondTbtDist.setText(String.format("%.1f km", nDist / 1000.f));
            }

        } else {
            // Negative distances are clamped to 0. Values from 10 up are rounded down to whole
            // tens, so 987 becomes 980.
            if (nDist <= 0) nDist = 0;
            if (nDist >= 10) {
                nDist -= (nDist % 10);
                m_SecondTbtDist.setText(String.format("%d m", nDist));
            } else {
                m_SecondTbtDist.setText(String.format("%d m", nDist));
            }

        }
    }

    @Override
    public void updateCurTbt(int nType, int nDist) {
        m_FirstTbtImg.setImageResource(AMapResouceManager.getCurTbtImageRes(nType));

        // type 50: no next turn to show
        if (nType == 50) {
            m_SecondTbtImg.setVisibility(View.INVISIBLE);
            m_SecondTbtDist.setVisibility(View.INVISIBLE);
        } else {
            m_SecondTbtImg.setVisibility(View.VISIBLE);
            m_SecondTbtDist.setVisibility(View.VISIBLE);
        }

        // At 1000 m or more the distance is shown in kilometres. Below 10 km one decimal is kept,
        // so 2450 gives "2.5 km". From 10 km up the value is cut to a whole number, so 99999 gives
        // "99 km".
        if (nDist >= 1000) {
            float km = nDist / 1000.f;
            if (km >= 100) {
                m_FirstTbtDist.setText(String.format("%d km", (int)km));
            } else if (km >= 10) {
                m_FirstTbtDist.setText(String.format("%d km", (int)km));
            } else {
                m_FirstTbtDist.setText(String.format("%.1f km", nDist / 1000.f));
            }

        } else {
            if (nDist <= 0) nDist = 0;
            if (nDist >= 10) {
                nDist -= (nDist % 10);
                m_FirstTbtDist.setText(String.format("%d m", nDist));
            } else {
                m_FirstTbtDist.setText(String.format("%d m", nDist));
            }
        }
    }

    @Override
    public void updateCurTbtCrossName(String strCrossName) {
        m_DirectionTxt.setText(strCrossName);
        // Names longer than 15 characters become a single-line marquee. Selecting the view is what
        // makes a marquee scroll. Shorter names are deselected and may wrap.
        if(strCrossName.length() > 15)
        {
            m_DirectionTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            m_DirectionTxt.setSelected(true);
            m_DirectionTxt.setSingleLine(true);
        }
        else
        {
            m_DirectionTxt.setSelected(false);
            m_DirectionTxt.setSingleLine(false);
        }

    }

    /**
     * Holds the last FPS text received. Nothing in this class displays it.
     */
    private String m_strFPS = "60";

    @Override
    public void updateStringLink(SERVICE_LINK svcLink, int nServiceLinkRemainderDist) {

    }

    @Override
    public void updateFPSText(String strFPS) {
        m_strFPS = strFPS;
    }

    @Override
    public void updateCurSpeed(String strSpeed) {
        // Both checks are needed: the callback can arrive with a null string, or before
        // onCreateView has found the view.
        if (strSpeed != null && m_CurSpeed != null) {
            m_CurSpeed.setText(strSpeed);
        }
    }

    @Override
    public void updateCurDongName(String strDongName) {
        // HTML tags are removed before the text is shown, so markup in the geocoded address does
        // not reach the view.
        String strUpdate = m_gApp.RemoveHTMLTag(strDongName);
        m_AddressTxt.setText(strUpdate);
    }

    public String getCurDongName()
    {
        // Returns whatever the bottom view currently shows. During the trip-info phase that is the
        // distance and time text, not an address.
        return m_AddressTxt.getText().toString();
    }


    @Override
    public void updateTimeNDist(int distance, int secTime)
    {
        // Does nothing while the address phase is active. Otherwise it writes, for example, "1.2
        // km     03:45 PM" or "1.2 km     25min", with five spaces between the two parts.
        if(m_bViewAddress)
            return;

        m_AddressTxt.setText(updateTotalRemainDist(distance)+"     "+updateTotalRemainTime(secTime));
    }

    @Override
    public String updateTotalRemainDist(int distance)
    {
        // The result is never left empty: every branch assigns a formatted value.
        String strResult = "";
        if (distance >= 1000) {
            float km = distance / 1000.f;
            if (km >= 100) {
                strResult = String.format("%d km", (int)km);
            } else if (km >= 10) {
                strResult = String.format("%d km", (int)km);
            } else {
                strResult = String.format("%.1f km", distance / 1000.f);
            }
        } else {
            if (distance <= 0) distance = 0;
            if (distance >= 10) {
                distance -= (distance % 10);
                strResult = String.format("%d m", distance);
            } else {
                strResult = String.format("%d m", distance);
            }
        }
        return strResult;
    }

    @Override
    public String updateTotalRemainTime(int secTime)
    {
        String strResult = "";

        Calendar now = Calendar.getInstance();
        // Times under a minute are raised to 60 s, so the arrival time never equals now and the
        // duration never shows "00min".
        if(secTime < 60)
        {
            secTime = 60;
        }
        if(m_bArriveTime)
        {
            // Arrival time is the current time plus secTime, shown in a 12-hour clock with hours
            // 00–11. For example, 1800 s added to 14:10 gives "02:40 PM".
            Calendar arrivetime = (Calendar)now.clone();
            arrivetime.add(Calendar.SECOND, secTime);

            DateFormat outputFormat = new SimpleDateFormat("KK:mm a");
            strResult = outputFormat.format(arrivetime.getTime());
        }
        else
        {
            int min = 0;
            // Duration is whole minutes, rounded down. For example, 600 s gives "10min", 7200 s
            // gives 120 min and so "02hour", and 3700 s gives 61 min and so "01h 01m".
            min = secTime/60;
            if(60 > min)
            {

                strResult = String.format("%02dmin", min);
            }
            else
            {
                int h = min / 60;
                int m = min % 60;
                if(m == 0)
                {
                    strResult = String.format("%02dhour", h);
                }
                else
                {
                    strResult = String.format("%02dh %02dm", h, m);
                }
            }
        }
        return strResult;
    }

    public synchronized void startLocationNameUpdateThread()
    {
        // Only sets up the geocoding helper, at most once. It does not start any thread.
        if(m_SearchUtil == null)
            m_SearchUtil = new AMapGoogleSearchUtil(getContext());
    }

    public synchronized void endLocationNameUpdateThread()
    {
        // Closes the worker's queue. The worker's loop checks isExit() on that queue after each
        // item or each 1 s timeout.
        mLocationNameUpdateThread.closeThread();
    }

    private void stopLocationNameUpdateThread()
    {
        endLocationNameUpdateThread();
        // join() is retried after any exception, so this method only returns once the worker has
        // ended. It runs on the thread that calls onDestroy.
        while (true) {
            try {
                mLocationNameUpdateThread.join();
                break;
            } catch (Exception e) {
            }
        }

        // Clears the worker reference under a lock on the worker class, after the join has
        // finished.
        synchronized (LocationNameUpdateThread.class) {
            if (mLocationNameUpdateThread != null) {
                mLocationNameUpdateThread = null;
            }
        }
    }

    private void CloseNavi()
    {
        m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);

        stopLocationNameUpdateThread();
    }

    /**
     * Worker that geocodes positions. It pulls strings from a shared queue: "xy,lat,lon" asks it
     * to look up an address, and "dong,<address>" asks it to post that address to the UI. When the
     * queue stays empty for 1 s, it checks whether the vehicle has moved far enough to need a new
     * lookup.
     */
    class LocationNameUpdateThread extends Thread
    {
        /**
         * True from the start of run() until the loop exits.
         */
        private boolean mIsRun = false;
        /**
         * Queue that UI-thread runnables and the worker itself push into. Only the worker pops
         * from it.
         */
        private  ThreadSafeList<String> mUpdateList = new ThreadSafeList<String>(-1);

        /**
         * Position last handed to the geocoder. It is written only when an "xy" item is consumed,
         * and it stays 0 until the first one is.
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
         * Great-circle distance in metres by the spherical law of cosines. The angle in degrees is
         * multiplied by 60 and by 1.1515 to get statute miles, then converted to km and to m. One
         * degree of arc gives about 111,189 m.
         */
        public double calDistance(double lat1, double lon1, double lat2, double lon2)
        {
            double theta, dist;
            theta = lon1 - lon2;
            dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
            dist = Math.acos(dist);
            dist = rad2deg(dist);
            dist = dist * 60 * 1.1515;
            dist = dist * 1.609344;   // 단위 mile 에서 km 변환.
            dist = dist * 1000.0;      // 단위  km 에서 m 로 변환
            return dist;
        }

        // градусы в радианы
        private double deg2rad(double deg)
        {
            return (deg * Math.PI / 180.0);
        }

        // радианы в градусы
        private double rad2deg(double rad)
        {
            return (rad * 180 / Math.PI);
        }

        /**
         * Runs on the worker after each idle second. It posts the distance check to the UI thread,
         * which reads the current position and may queue a new lookup.
         */
        private void calcDistUpdate()
        {
            class ParamRunable implements Runnable {
                public double latitude = 0;
                public double longitude = 0;

                @Override
                public void run() {

                    // A zero latitude or longitude is taken to mean no lookup has happened yet, so
                    // the current position is queued at once. Otherwise a new lookup is queued
                    // only after the vehicle has moved more than 1000 m from the last looked-up
                    // point.
                    if (latitude != 0 && longitude != 0) {
                        double distance = calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
                        if (distance > 1000) {
                            // These assignments change only this runnable's copy. fLatY and
                            // longitude are updated later, when the worker consumes the queued
                            // "xy" item.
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
            }

            ParamRunable paramRun = new ParamRunable();
            // The runnable receives a copy of the last looked-up position, taken on the worker
            // thread, before it is posted.
            paramRun.latitude = fLatY;
            paramRun.longitude = longitude;

            getActivity().runOnUiThread(paramRun);
        }

        /**
         * Hands the address to the UI thread, because views may only be touched there.
         */
        private void updateDongName(String strNewDongName)
        {
            class ParamRunable implements Runnable {
                public String mStrDongName = null;

                @Override
                public void run() {
                    String strNew = mStrDongName;
                    String strCurrentDong = m_AddressTxt.getText().toString();
                    // Ignores null or empty names and names equal to the current text. A name is
                    // therefore not written again while the same text is already shown.
                    if(strNew != null && strCurrentDong != null && !strNew.isEmpty() && !strNew.equals("") && !strCurrentDong.equals(strNew))
                    {
                        updateCurDongName(strNew);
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
            String strUpdateText = null;
            do
            {
                try {
                    // Waits up to 1 s for an item. A null result means the wait timed out, and
                    // that drives the periodic movement check.
                    strUpdateText = mUpdateList.pop_front_timeout(1000, TimeUnit.MILLISECONDS);
                    if(strUpdateText == null)
                    {
                        calcDistUpdate();
                    }
                    else
                    {
                        // The payload is split on commas. A "dong" entry passes on the whole
                        // text after its prefix, so commas inside the name are kept.
                        String[] tokens = strUpdateText.split(",");
                        if(tokens[0].equals("xy"))
                        {
                            //token[1] = latitude, token[2] = longitude
                            fLatY = Double.parseDouble(tokens[1]);
                            longitude = Double.parseDouble(tokens[2]);

                            // The address lookup runs here on the worker thread, not the UI
                            // thread. Its result goes back into the same queue as a "dong" item,
                            // and the next loop pass posts it to the view.
                            String strDong = AMapGoogleSearchUtil.getAddress(fLatY, longitude);
                            if(strDong != null && (!strDong.isEmpty() || strDong.length()!=0))
                            {
                                String strUpdate = "dong,"+strDong;
                                mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                            }
                        }
                        else if(tokens[0].equals("dong"))
                        {
                            //the rest = StrDongName
                            updateDongName(strUpdateText.substring(tokens[0].length() + 1));
                        }
                    }
                }
                catch (InterruptedException e)
                {

                }
            } while (!mUpdateList.isExit());
            mIsRun = false;
        }
    }
}
