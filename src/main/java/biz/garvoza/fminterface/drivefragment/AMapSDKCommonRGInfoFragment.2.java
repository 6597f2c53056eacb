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

public class AMapSDKCommonRGInfoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {

    private LinearLayout m_CommpassLayout, m_AerialLayout,m_SKMapLayout;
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
    private TextView m_CameraSpeed1, m_CameraSpeed2;
    private TextView m_CameraDist,m_AddressTxt, m_ReminDist;
    private ImageButton m_SearchBtn,m_ZoomIn,m_ZoomOut,m_CurPos,m_MapModeBtn, m_BottomMainMenu, m_AerialModeBtn;
    private TextView m_txtUILevel;
    private LinearLayout m_layoutCurPos;
    private boolean m_bBoomInit = false;
    private TextView m_DirectionTxt = null, m_OpenStreetLinkTxt, m_OpenStreetPart1, m_OpenStreetPart3;//<!--openstreet 방향정보 표시-->
    private LinearLayout m_layoutAndo, m_bottomlayout, m_layoutZoomInOut, m_layoutNextTbt, ll_roadName;
    private TextView tv_roadName;
    private LinearLayout linearLayout_TempOnemap;
    private LinearLayout drive_openstreet_layout;
    private TextView skmap_part2onemap,openstreetmap_part2Onemap;
    private RelativeLayout m_layoutFirstTbt;
    private LinearLayout drive_bottom_layout;
    private boolean m_InitMenu = false;
    private ImageView     m_FirstTbtImg, m_SecondTbtImg;
    private TextView      m_FirstTbtDist, m_SecondTbtDist, m_CurSpeed;
    private ANaviApplication m_gApp = null;
    private LocationNameUpdateThread mLocationNameUpdateThread = null;
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());
    private boolean                        m_bMapMoveMode = false;//<!--지도 화면 이동 check-->
    private boolean m_bPortrait = true;

    private FMPLaneView laneView = null;//<! -- 차선 화면 표시-->

    private LinearLayout linearLayout_Onemap;
    private LinearLayout linearLayout_OnemapNextTbt;
    private ImageView imageView_Tbt, imageView_tbt_andonext;
    private TextView textView_Location, textView_Dist, textView_turn_distnext;//드라이브 관련 layout
    View view_shadow;
    private LinearLayout linearLayout_GoalTbt;  //목적지설정하기 관련///
    private TextView textView_Goal;              //목적지설정하기 TextView
    private ImageView img_gpsstatus;            // 음영지역  수신불량및  고가도로  (소프트 카메라)

    private LinearLayout linearLayout_Mobilizer;    //MOBILIZER 로고이미지

    private TextView textView_Mobilizer1, textView_Mobilizer2, textView_Mobilizer3;

    private int m_nUIMode = 0;

    private int m_nSecTimeTemp = 0, m_nTotalDistTemp = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.amap_route_driveinfo_common, parent, false);
        linearLayout_Mobilizer = v.findViewById(R.id.linearLayout_Mobilizer);
        textView_Mobilizer1 = v.findViewById(R.id.textView_Mobilizer1);
        textView_Mobilizer2 = v.findViewById(R.id.textView_Mobilizer2);
        textView_Mobilizer3 = v.findViewById(R.id.textView_Mobilizer3);


        ll_roadName = v.findViewById(R.id.ll_roadName);
        tv_roadName = v.findViewById(R.id.tv_roadName);
        if(ll_roadName.getVisibility() == View.VISIBLE){
            ll_roadName.setVisibility(View.INVISIBLE);
            tv_roadName.setText("");
        }
        drive_openstreet_layout = v.findViewById(R.id.drive_openstreet_layout);
        linearLayout_TempOnemap = v.findViewById(R.id.linearLayout_TempOnemap);
        skmap_part2onemap = v.findViewById(R.id.skmap_part2onemap);
        openstreetmap_part2Onemap=v.findViewById(R.id.openstreetmap_part2Onemap);
        if(m_gApp.getRoutePathInfo().m_nServiceType == 34 ||
                m_gApp.getRoutePathInfo().m_nServiceType == 26 ||
                m_gApp.getRoutePathInfo().m_nServiceType == 1){
            linearLayout_TempOnemap.setVisibility(View.VISIBLE);
            drive_openstreet_layout.setVisibility(View.GONE);
        }else{
            linearLayout_TempOnemap.setVisibility(View.GONE);
            drive_openstreet_layout.setVisibility(View.VISIBLE);
        }

        if(m_gApp.getRoutePathInfo().m_nServiceType == 34){
            skmap_part2onemap.setText("SLA");
            openstreetmap_part2Onemap.setText("Acmenav");
        }else if(m_gApp.getRoutePathInfo().m_nServiceType == 26){
            skmap_part2onemap.setText("Northwind");
            openstreetmap_part2Onemap.setText("Acmenav");
        }

        skmap_part2onemap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The browser opens only when the touched view has the same runtime class as
                    // m_OpenStreetLinkTxt. That field is assigned further down in onCreateView,
                    // and touches can only arrive after onCreateView returns, so it is set by
                    // then.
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
            // Returning true consumes the gesture, so this listener also receives ACTION_UP.
            // Because of this, the browser opens on finger down, not on release.
            return true;
        }
        });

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

        linearLayout_Onemap.setVisibility(View.GONE);
        view_shadow.setVisibility(View.GONE);
        linearLayout_OnemapNextTbt.setVisibility(View.INVISIBLE);
        linearLayout_GoalTbt = v.findViewById(R.id.linearLayout_GoalTbt); // 안드로이드 안내 및 구간 미설정했을경우 목적지설정하기 텍스트
        textView_Goal = v.findViewById(R.id.textView_Goal);
        linearLayout_GoalTbt.setVisibility(View.INVISIBLE);
        textView_Goal.setPaintFlags(textView_Goal.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        img_gpsstatus = v.findViewById(R.id.img_gpsstatus);
        img_gpsstatus.setVisibility(View.GONE);
        //<!--guide---------------------------------------------------------->
        m_andoSpeedWarning = v.findViewById(R.id.ando_speed_warning);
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
        laneView.setVisibility(View.INVISIBLE);

        m_layoutZoomInOut = v.findViewById(R.id.layout_zoom);
        m_bottomlayout = v.findViewById(R.id.drive_bottom_layout);
        m_bottomlayout.setVisibility(View.GONE);
        // The first auto-hide of the zoom controls waits 7 seconds. Every later interaction
        // restarts it with a 5 second delay instead.
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7000);
        // Pending updates are cleared before posting, so only one delayed direction and turn name
        // update is ever queued.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName,5000);//<!-- 5초 딜레이후 UI변경-->

        m_layoutAndo = v.findViewById(R.id.drive_ando_layout);
        m_layoutAndo.setVisibility(View.INVISIBLE);

        m_layoutFirstTbt = v.findViewById(R.id.layout_first_tbt);

        m_layoutFirstTbt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Each press flips the display between arrival time and remaining time,
                        // saves the setting, and redraws at once. The redraw uses the last cached
                        // distance and seconds, which are both 0 until an update has stored them.
                        m_gApp.getAppSettingInfo().m_bArriveTime = !m_gApp.getAppSettingInfo().m_bArriveTime;
                        m_gApp.saveSettingInfo(getActivity(), m_gApp.getAppSettingInfo());
                        updateTimeNDistManual(m_nTotalDistTemp, m_nSecTimeTemp);
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                // The touch is consumed, so the toggle happens once per finger down.
                return true;
            }
        });

        m_layoutNextTbt = v.findViewById(R.id.drive_nexttbt_layout);
        m_layoutNextTbt.setVisibility(View.INVISIBLE);
        m_SearchBtn = v.findViewById(R.id.btn_allsearch);//<!-- 검색 버튼-->
        m_SearchBtn.setVisibility(View.GONE);
        m_SearchBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                ANaviApplication.MultiClickPreventer.preventMultiClick(v);
                // While simulating, this button stops the simulation and starts real guidance
                // instead of opening search.
                if(m_gApp.IsSimulateMode()) {

                    m_gApp.m_bNewRouteSummary = false;
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    NativeNavi.nativeStartRouteGuidance();
                    // Only recentres on the current position if the user had panned the map away.
                    if(m_bMapMoveMode)
                        ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();

                    m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
                    SaveLastRouteData();
                } else {
                    // Goal and start-point state is reset before search opens, so the search
                    // screen starts empty.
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
        m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) { // simulate mode있을 경우에는 검색 X
            	// The pressed-state images change only outside simulation. Returning false lets
            	// the click listener still receive the tap.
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
        if(m_gApp.getRoutePathInfo().m_nServiceType == 8)
            m_DirectionTxt.setVisibility(View.INVISIBLE);

        m_txtUILevel = v.findViewById(R.id.txt_zoomlevel);//<!-- zoom level 표시 좌측-->

        m_ZoomIn = v.findViewById(R.id.btn_zoomin);//<!-- +줌 버튼-->
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A single tap jumps to the next zoom-in level. Holding the button is handled by
                // the touch listener below.
                float fLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                ((FMBaseActivity)getActivity()).onMapLevelInOut(fLevel);
            }
        });

        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((FMBaseActivity)getActivity()).onCustomZoomInOutEnd(true);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);
                    // A second ACTION_DOWN while a repeat is already pending must not start
                    // another repeating runnable.
                    if( mHandler != null ) return true ;
                    // This handler uses the looper of the thread that delivers touch events, which
                    // is the main thread.
                    mHandler = new Handler();
                    // The 300 ms delay means a short tap is handled only by onClick. The repeated
                    // zoom starts only if the finger stays down past that delay.
                    mHandler.postDelayed(mAction , 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
                    // Zooming is turned off on every release, even when the repeat never started.
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);
                    // A release without a matching DOWN has nothing to cancel.
                    if( mHandler == null ) return true;
                    mHandler.removeCallbacks( mAction );
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                    // The handler is cleared so the next ACTION_DOWN can start a new repeat.
                    mHandler = null;
                }
                // Returning false keeps the click listener working for short taps.
                return false;
            }
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    ((FMBaseActivity)getActivity()).onCustomZoomInOutEnd(false);
                    float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    // Each step adds one native level interval, limited to the range 0.75 to 18.5.
                    // For example, with an interval of 0.5, level 18.3 would become 18.8 and is
                    // held at 18.5.
                    fLevel += NativeNavi.nativeMapLevelInterval();
                    if (fLevel < 0.75f) fLevel = 0.75f;
                    else if (fLevel > 18.5f) fLevel = 18.5f;
                    m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fLevel);
                    ((FMBaseActivity)getActivity()).onCustomZoomInOut();
                    // The native zooming flag is sent only on the first repeat step. After that,
                    // the app-side flag is already true.
                    if( !m_gApp.isZooming() ) {
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    // The step re-posts itself every 10 ms until ACTION_UP removes it, so the zoom
                    // keeps going while the button is held.
                    mHandler.postDelayed(this, 10);
                    // The auto-hide timer stays cancelled while the button is held. Release posts
                    // it again.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });

        m_ZoomOut = v.findViewById(R.id.btn_zoomout);//<!--줌 아웃 버튼 -->
        m_ZoomOut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A single tap jumps to the next zoom-out level. Holding uses the repeating
                // runnable below.
                float fLevel = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
                ((FMBaseActivity)getActivity()).onMapLevelInOut(fLevel);
            }
        });

        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((FMBaseActivity)getActivity()).onCustomZoomInOutEnd(true);
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);
                    // This guards against stacking a second repeating zoom-out runnable.
                    if( mHandler != null ) return true ;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction , 300);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                    ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
                }else if(event.getAction() == MotionEvent.ACTION_UP) {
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
                }
                return false;
            }
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    ((FMBaseActivity)getActivity()).onCustomZoomInOutEnd(false);
                    float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
                    // The target level is one interval lower, limited to the range 0.75 to 18.5.
                    // For example, 1.0 minus 0.5 stays at 0.75.
                    float fGoLevel = fLevel - NativeNavi.nativeMapLevelInterval();
                    if (fGoLevel < 0.75f) fGoLevel = 0.75f;
                    else if (fGoLevel > 18.5f) fGoLevel = 18.5f;
                    // the current level decides whether the new level is applied
                    if (fLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval())
                        m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fGoLevel);
                    ((FMBaseActivity)getActivity()).onCustomZoomInOut();
                    // Native zooming is signalled only once per hold.
                    if(!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    // This repeats every 10 ms until the finger lifts.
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
        m_CurPos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The current-position button does nothing in UI mode 1.
                if(m_nUIMode != 1)
                    ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
            }
        });

        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) { // 드라이브 정보 tab시 zoom tab보이게함
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Touching the info area brings back hidden zoom controls. Touching or
                        // moving again restarts the 5 second hide timer.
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
                // The touch is not consumed, so the views and map underneath still get the
                // gesture.
                return false;
            }
        });

        //<!--  비행기 모드변경 -->
        m_AerialLayout = v.findViewById(R.id.aerial_layout);
        m_CommpassLayout = v.findViewById(R.id.compass_layout);
        m_AerialModeBtn = v.findViewById(R.id.btn_aerial_mode);
        m_AerialModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Modes cycle 0, 1, 2, 3 and back to 0. Any other stored value stays unchanged,
            	// but it is still applied and saved.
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
                // The button icon follows the new mode before the setting is saved.
                updateAerialModeButton(m_gApp.getAppSettingInfo().m_nAirLocalBuild);
                m_gApp.saveSettingInfo(getContext(), m_gApp.getAppSettingInfo());
            }
        });
        
        ((FMBaseActivity)getActivity()).changeMapAerialMode(m_gApp.getAppSettingInfo().m_nAirLocalBuild);
        // The saved mode is applied once at creation, so the map and the button match before any
        // press.
        updateAerialModeButton(m_gApp.getAppSettingInfo().m_nAirLocalBuild);

        //<!--지도 노스업 헤딩업 버튼 -->
        m_MapModeBtn = v.findViewById(R.id.btn_mapmode);
        m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The view mode cannot change below view level 7.
                if (m_gApp.getViewLevel(m_gApp.m_MapHandle) < 7) return;
                
                // The cycle is 0 to 2 to 1 and back to 0. The current mode, the previous mode and
                // the saved setting are kept equal. Other values change nothing but are still
                // saved.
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
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                m_gApp.saveSettingInfo(getContext(), m_gApp.getAppSettingInfo());
            }
        });

        m_OpenStreetPart1 = v.findViewById(R.id.openstreetmap_part1);//<!--openstreet 저작권 표시 1 -->
        m_OpenStreetPart3 = v.findViewById(R.id.openstreetmap_part3);//<!--openstreet 저작권 표시 3 -->
        m_OpenStreetLinkTxt = v.findViewById(R.id.openstreetmap_part2);//<!--openstreet 저작권 링크-->
        // This replaces all paint flags with underline only, unlike the OR used for the goal text.
        m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The street-map link opens on finger down, and the event is consumed.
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
        m_BottomMainMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);
                // The menu button acts only during simulation. It stops the simulation and reopens
                // the matching route summary with request code 5. Outside simulation, a click does
                // nothing.
                if(m_gApp.IsSimulateMode()) {
                    m_gApp.setSimulateMode(false);
                    NativeNavi.nativeStopSimulation();
                    m_gApp.m_bNewRouteSummary = false;
                    if( m_gApp.m_bIsEVSimulMode )
                    {
                        // For EV simulation, the popup flag chooses between the two EV summary
                        // screens.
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
        m_BottomMainMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) { // simulate mode있을 경우에는 검색 X
            	// The pressed images change only outside simulation. Returning false keeps onClick
            	// reachable.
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

        setGlobalFont(v);
        setNanumBoldFont(m_DirectionTxt);
        setNanumBoldFont(m_FirstTbtDist);
        setNanumBoldFont(m_CurSpeed);
        setNanumBoldFont(m_CameraDist);
        setNanumBoldFont(m_CameraSpeed1);
        setNanumBoldFont(m_CameraSpeed2);
        setNanumBoldFont(m_AddressTxt);
        setNanumBoldFont(m_ReminDist);

        // The location name thread is created and started only once per fragment instance, even if
        // the view is created again.
        if(mLocationNameUpdateThread == null){
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            startLocationNameUpdateThread();
        }

        ViewTreeObserver observer =  v.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass. The flag makes the menu setup run
                // once, after the first pass, when view sizes are known.
                if(m_InitMenu) return;
                m_InitMenu = true;
                m_bBoomInit = initInfoBoomSubMenu();
                Animation_BoomBtn(true);
            }
        });

        //~~~~~~~~~~~~~~~~~화면 전환에 따른 처리~~~~~~~~~~~~~~~~~~~~~~~~~~~~
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        boolean bPortrait = true;
        // Orientation comes from the display size. A square display counts as portrait.
        if(display.getWidth() > display.getHeight())
        {
            bPortrait = false;
        }

        if(bPortrait) {
            m_bPortrait = true;
            // Portrait forces the horizontal screen anchor to 0.5, and recentres only when that
            // value actually changed.
            if(m_gApp.m_fScreenX != 0.5f){
            	m_gApp.m_fScreenX = 0.5f;
                ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
            }
            
            // The scale bar sits lower in landscape, at 0.175 instead of 0.1.
            NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.1f);
        }
        else {
            m_bPortrait = false;
            NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.175f);
        }
        
        ((FMBaseActivity)getActivity()).updateRGFragment(this);

        // Service type 9 forces map mode 2 after the fragment has been registered with the
        // activity.
        if(m_gApp.getRoutePathInfo().m_nServiceType == 9) {
            m_gApp.m_nCurMapMode = 2;
        }
        linearLayout_Mobilizer.setVisibility(View.GONE);

        return v;
    }
}
