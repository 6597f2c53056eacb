package biz.garvoza.fminterface.drivefragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fatosmaphi.FMPLaneView;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVActivity;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVPopupActivity;

/*
 * Driving guidance screen in landscape. Builds the layout views, wires their
 * click and touch handlers, and sets up the map and aerial mode state.
 */
public class AMapSDKCommonRGInfoLandFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {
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
    private ImageButton m_SearchBtn;
    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private ImageButton m_CurPos;
    private ImageButton m_MapModeBtn;
    private ImageButton m_BottomMainMenu;
    private ImageButton m_AerialModeBtn;
    private TextView m_txtUILevel;
    private LinearLayout m_layoutCurPos;
    private boolean m_bBoomInit = false;
    private TextView m_DirectionTxt = null;
    private TextView m_AddressTxt;
    private TextView m_ReminDist;
    private TextView m_OpenStreetLinkTxt;
    private TextView m_OpenStreetPart1;
    private TextView m_OpenStreetPart3;
    private LinearLayout m_layoutAndo;
    private LinearLayout m_bottomlayout;
    private LinearLayout m_layoutZoomInOut;
    private LinearLayout m_layoutNextTbt;
    private LinearLayout ll_roadName;
    private TextView tv_roadName;
    private LinearLayout linearLayout_TempOnemap;
    private LinearLayout drive_openstreet_layout;
    private TextView skmap_part2onemap;
    private TextView openstreetmap_part2Onemap;
    private RelativeLayout m_layoutFirstTbt;
    private boolean m_InitMenu = false;
    private ImageView m_FirstTbtImg;
    private ImageView m_SecondTbtImg;
    private TextView m_FirstTbtDist;
    private TextView m_SecondTbtDist;
    private TextView m_CurSpeed;
    private ANaviApplication m_gApp = null;
    private LocationNameUpdateThread mLocationNameUpdateThread = null;
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());
    private boolean m_bMapMoveMode = false;
    private boolean m_bPortrait = true;
    private LinearLayout m_CommpassLayout;
    private LinearLayout m_AerialLayout;
    private LinearLayout m_SKMapLayout;
    private FMPLaneView laneView = null;

    private LinearLayout linearLayout_Onemap;
    private LinearLayout linearLayout_OnemapNextTbt;
    private ImageView imageView_Tbt;
    private ImageView imageView_tbt_andonext;
    private TextView textView_Location;
    private TextView textView_Dist;
    private TextView textView_turn_distnext;

    private LinearLayout linearLayout_GoalTbt;
    private TextView textView_Goal;

    //for gps status
    private  ImageView img_gpsstatus;

    private int m_nUIMode = 0;

    private int m_nSecTimeTemp = 0;
    private int m_nTotalDistTemp = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.amap_route_driveinfo_common_land, viewGroup, false);

        ll_roadName = (LinearLayout) v.findViewById(R.id.ll_roadName);
        tv_roadName = (TextView) v.findViewById(R.id.tv_roadName);
        // The road name starts hidden and blank, so no stale name shows before the first update.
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

        // Only types 34 and 26 replace the attribution texts. Type 1 keeps the texts from the
        // layout.
        if (m_gApp.getRoutePathInfo().m_nServiceType == 34) {
            skmap_part2onemap.setText(" SLA");
            openstreetmap_part2Onemap.setText(" Northwind");
        } else if (m_gApp.getRoutePathInfo().m_nServiceType == 26) {
            skmap_part2onemap.setText(" Southgate");
            openstreetmap_part2Onemap.setText(" Northwind");
        }

        skmap_part2onemap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The class comparison passes whenever the touched view has the same class as
                    // the link text view. Returning true consumes the gesture, so the link opens
                    // once per ACTION_DOWN.
                    if (m_OpenStreetLinkTxt.getClass() == v.getClass()) {
                        Intent browserIntent;
                        // The page opened depends on the service type: 34, 26, or any other type.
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

        openstreetmap_part2Onemap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (m_OpenStreetLinkTxt.getClass() == v.getClass()) {
                        Intent browserIntent;
                        // Types 34 and 26 open the same page here. Any other type opens the
                        // default map site.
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

        // The bold flag is added to the existing paint flags so that flags already set are kept.
        textView_Goal.setPaintFlags(
                textView_Goal.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG
        );

        img_gpsstatus = (ImageView) v.findViewById(R.id.img_gpsstatus);
        img_gpsstatus.setVisibility(View.GONE);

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

        laneView = (FMPLaneView)v.findViewById(R.id.laneView);
        laneView.setVisibility(View.INVISIBLE);

        m_layoutZoomInOut = (LinearLayout) v.findViewById(R.id.layout_zoom);
        m_bottomlayout = (LinearLayout) v.findViewById(R.id.drive_bottom_layout);
        m_bottomlayout.setVisibility(View.GONE);

        // The zoom controls start visible and hide after 7 seconds; every later interaction below
        // restarts this hide timer at 5 seconds instead.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7000);


        // All pending callbacks are cleared before posting, so only one 5 second name update is
        // ever queued on this handler.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);

        m_layoutAndo = (LinearLayout) v.findViewById(R.id.drive_ando_layout);
        m_layoutAndo.setVisibility(View.INVISIBLE);

        //eta click event
        m_layoutFirstTbt = (RelativeLayout) v.findViewById(R.id.layout_first_tbt);
        // Tapping the first turn panel toggles between arrival time and remaining time. The
        // setting is saved at once. The display is then redrawn from the last cached distance and
        // seconds, which are both 0 until an update has stored them.
        m_layoutFirstTbt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The ACTION_DOWN check keeps each press to exactly one toggle. Returning true
                    // consumes the whole gesture.
                    ANaviApplication.getAppSettingInfo().m_bArriveTime = !ANaviApplication.getAppSettingInfo().m_bArriveTime;
                    m_gApp.saveSettingInfo(getActivity(), ANaviApplication.getAppSettingInfo());

                    updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);
                }
                return true;
            }
        });

        m_layoutNextTbt = (LinearLayout) v.findViewById(R.id.drive_nexttbt_layout);
        m_layoutNextTbt.setVisibility(View.INVISIBLE);

        m_SearchBtn = (ImageButton) v.findViewById(R.id.btn_allsearch);
        m_SearchBtn.setVisibility(View.GONE);
        // In simulation, this button ends the simulation, starts real guidance and saves the
        // route. Otherwise it clears the goal and search state and opens search with request code
        // 1.
        m_SearchBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);
                if (m_gApp.IsSimulateMode()) {
                    m_gApp.m_bNewRouteSummary = false;
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    NativeNavi.nativeStartRouteGuidance();
                    // The map returns to the current position only if the user had moved it away.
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

        m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // In simulation the pressed-state images are skipped, because the click swaps this
                // button's image itself.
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
        // Service type 8 hides the direction text.
        if (m_gApp.getRoutePathInfo().m_nServiceType == 8) {
            m_DirectionTxt.setVisibility(View.INVISIBLE);
        }
        m_ZoomIn = (ImageButton) v.findViewById(R.id.btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                float fLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(m_gApp.m_MapHandle));
                ((FMBaseActivity)getActivity()).onMapLevelInOut(fLevel);
            }
        });
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((FMBaseActivity)getActivity()).onCustomZoomInOutEnd(true);

                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);
                    // A non-null mHandler means a repeat loop is already pending, so a second
                    // ACTION_DOWN does not start a second loop.
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);

                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);
                    // An ACTION_UP with no prior ACTION_DOWN in this listener returns here. In
                    // that case the zooming flags are still cleared, but the hide timer is not
                    // restarted.
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);


                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                    mHandler = null;
                }


                // Returning false lets the click listener also run. A short tap therefore moves
                // one step through getZoomInLevel, while a press longer than 300 ms also runs the
                // repeat loop.
                return false;
            }
            // Repeat step for a held zoom-in button. It first runs 300 ms after ACTION_DOWN and
            // then reposts itself every 10 ms until ACTION_UP removes it. Each step raises the
            // level by the native interval. For example, at level 10.0 with an interval of 0.5,
            // each step gives 10.5, then 11.0, and so on.
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    ((FMBaseActivity)getActivity()).onCustomZoomInOutEnd(false);

                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);

                    float fGoLevel = fLevel + NativeNavi.nativeMapLevelInterval();
                    // The target level is clamped to the range 0.75 to 18.5, so a held button
                    // stops changing the level once it reaches either bound.
                    if (fGoLevel < 0.75f)
                        fGoLevel = 0.75f;
                    else if (fGoLevel > 18.5f)
                        fGoLevel = 18.5f;

                    m_gApp.setViewLevel(m_gApp.m_MapHandle, fGoLevel);
                    ((FMBaseActivity)getActivity()).onCustomZoomInOut();

                    // The native zooming flag is set only on the first repeat of a hold. ACTION_UP
                    // clears both the app flag and the native flag.
                    if (!m_gApp.isZooming())
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    m_gApp.setZooming(true);

                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);

                    // While the button is held, the pending hide of the zoom controls is
                    // cancelled, so they stay visible for the whole hold. ACTION_UP starts the 5
                    // second hide timer again.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });
        m_ZoomOut = (ImageButton) v.findViewById(R.id.btn_zoomout);
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                float fLevel = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(m_gApp.m_MapHandle));
                ((FMBaseActivity)getActivity()).onMapLevelInOut(fLevel);
            }
        });
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((FMBaseActivity)getActivity()).onCustomZoomInOutEnd(true);

                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);
                    // Only one repeat loop runs per press, as with zoom-in.
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);

                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);
                    // An ACTION_UP that arrives without a loop started returns after the flags are
                    // cleared.
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                    mHandler = null;
                }

                return false;
            }
            // Repeat step for a held zoom-out button, with the same 300 ms first delay and 10 ms
            // repeat as zoom-in. Each step lowers the level by the native interval, clamped to
            // 0.75 to 18.5.
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    ((FMBaseActivity)getActivity()).onCustomZoomInOutEnd(false);

                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    float fGoLevel = fLevel - NativeNavi.nativeMapLevelInterval();
                    if (fGoLevel < 0.75f)
                        fGoLevel = 0.75f;
                    else if (fGoLevel > 18.5f)
                        fGoLevel = 18.5f;


                    // The new level is applied only while the current level is below the native
                    // maximum plus one interval. Above that, each step still notifies the activity
                    // but leaves the level unchanged.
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
        m_CurPos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Moving back to the current position is skipped while the UI mode is 1.
                if (m_nUIMode != 1)
                    ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
            }
        });

        // A touch anywhere on the root view shows the zoom controls if they are hidden.
        // ACTION_DOWN and ACTION_MOVE both push the 5 second hide back. Returning false lets the
        // touch reach the views underneath.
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
        updateAerialModeButton(m_gApp.getAppSettingInfo().m_nAirLocalBuild);

        m_MapModeBtn = (ImageButton) v.findViewById(R.id.btn_mapmode);
        m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The map mode button does nothing below view level 7.
                if (m_gApp.getViewLevel(m_gApp.m_MapHandle) < 7.0f)
                    return;

                // The map mode cycles 0, 2, 1, then back to 0. The current mode, the previous mode
                // and the saved view mode are all set to the same value.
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
        // This call replaces all paint flags with underline only, instead of adding underline to
        // them.
        m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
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
        // Service types 9 and 12 hide the default attribution text and show the alternate layout
        // instead.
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

        // This button acts only in simulation. It stops the simulation and opens the matching
        // route summary with request code 5. The summary is the EV popup summary, the EV summary,
        // or the plain summary, chosen by the two EV flags.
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
        m_BottomMainMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The pressed-state images are skipped in simulation, as for the search button.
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

        setGlobalFont(v);

        setNanumBoldFont(m_DirectionTxt);
        setNanumBoldFont(m_FirstTbtDist);
        setNanumBoldFont(m_CurSpeed);
        setNanumBoldFont(m_CameraDist);
        setNanumBoldFont(m_CameraSpeed1);
        setNanumBoldFont(m_CameraSpeed2);
        setNanumBoldFont(m_AddressTxt);
        setNanumBoldFont(m_ReminDist);

        // The location name thread is created and started only when none exists yet.
        if (mLocationNameUpdateThread == null) {
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            startLocationNameUpdateThread();
        }

        ViewTreeObserver observer = v.getViewTreeObserver();
        // The global layout listener fires on every layout pass. The m_InitMenu flag makes the
        // menu set-up and its animation run only on the first pass.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (m_InitMenu) return;
                m_InitMenu = true;
                m_bBoomInit = initInfoBoomSubMenu();
                Animation_BoomBtn(true);
            }
        });

        WindowManager wm = (WindowManager)this.getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int nWidth = display.getWidth();
        int nHeight = display.getHeight();

        boolean bPortrait = true;
        // The screen counts as portrait unless its width is strictly greater than its height, so a
        // square display is treated as portrait.
        if (nWidth > nHeight) bPortrait = false;

        if (bPortrait) {
            m_bPortrait = true;

            // In portrait the horizontal screen anchor is forced to 0.5. The map is re-centred on
            // the current position only when that value actually changed.
            if (m_gApp.m_fScreenX != 0.5f) {
                m_gApp.m_fScreenX = 0.5f;
                ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
            }

            // The map scale is drawn lower in landscape, at 0.175, than in portrait, at 0.1.
            NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.1f);
        } else {
            m_bPortrait = false;

            NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.175f);
        }

        ((FMBaseActivity)getActivity()).updateRGFragment(this);

        // Service type 9 always leaves this screen in map mode 2, whatever the saved setting.
        if (m_gApp.getRoutePathInfo().m_nServiceType == 9) {
            m_gApp.m_nCurMapMode = 2;
        }
        return v;
    }

}
