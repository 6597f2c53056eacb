package biz.garvoza.fminterface.drivefragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapResouceManager;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;

public class AMapSDKCommonRGInfoLandFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {
    private ImageButton m_CurPos;

    private TextView m_DirectionTxt=null;
    private TextView m_AddressTxt;
    private LinearLayout m_layoutCurPos;
    private LinearLayout m_layoutAndo;
    private LinearLayout m_layoutNextTbt;
    private ANaviApplication m_gApp=null;

    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());

    private volatile String m_strDirName = "";
    private volatile String m_strTurnName = "";

    // Map Status
    private boolean m_bMapMoveMode=false;
    private int m_nMapStatus=-1;

    private FatosMapAnimation mMapAni=null;
    private MapAnimation viewModeAni=new MapAnimation();
    private boolean m_bPortrait=true;


    private LinearLayout m_CommpassLayout;
    
    private ImageButton m_MapModeBtn;
    private LinearLayout linearLayout_Onemap; //onemap tbt
    private LinearLayout linearLayout_OnemapNextTbt; //onemap tbt
    private TextView textView_Location;
    private LinearLayout linearLayout_GoalTbt;

    private boolean m_bShowTbtLayout=true;

    private int m_nUIMode = 0;
    private int m_nGpsAppMode = 0;

    private boolean m_bToggleDirNTurn = false;

    /***
     * 위아래 애니메이션으로 뷰를 표시하고 방향명/회전명을 번갈아 표시한다.
     * @param view 애니메이션 할 뷰
     */
    private void animateUpDownIn(View view) {
        view.setVisibility(View.VISIBLE);
        // Animation을 불러온다.
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.up_down_in);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The flag flips at every animation start, so successive calls alternate between
                // the direction name and the turn name.
                m_bToggleDirNTurn = !m_bToggleDirNTurn;

                // Service types 34, 26 and 1 use the onemap layout and show the text in
                // textView_Location; all other types use m_DirectionTxt. The same three-way check
                // appears in enableTBT and updateRoadTurnString and must stay in step.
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
        updateUIStatus();

        // While a POI position is being viewed, the orientation-specific screen offset and scale
        // position are not applied, but the auto-scale delay and UI status update above still run.
        if( m_gApp.m_bViewPoiPosition ) return;

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if(NativeNavi.nativeIsRoute()) {
                    // The horizontal map center is shifted only while a route is active: 0.5
                    // centers it in portrait, and 0.725 in landscape moves it right, presumably to
                    // clear the guidance panel.
                    m_gApp.m_fScreenX = 0.5F;
                }
                m_bPortrait=true;
                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();

                // The scale bar is placed at relative screen coordinates, for example x 0.025 and
                // y 0.1 in portrait, and x 0.55 and y 0.175 in landscape.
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
        // Back during a simulation stops it and returns to the route summary with request code 5.
        // With a real route, Back asks to cancel it; with no route, Back does nothing here.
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


    @Override
    public void enableTBT( boolean bEnable, boolean bViewNextTbt) {
        // When the TBT layout is switched off, enable and disable requests are ignored entirely.
        if(!m_bShowTbtLayout) return;

        if(m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
            // Show and hide are applied only when the shown state actually changes, so repeated
            // calls do not restart the animations.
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

        // The worker thread does nothing but hand a Runnable to the UI thread, so every view and
        // map change below still runs on the main thread. The m_CurPos null check above only
        // guards the moment of the call; the Runnable checks it again because it runs later.
        Thread t= new Thread(new Runnable() {
            @Override
            public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bIsMapMoveMode) {
                        m_AddressTxt.setText("");

                        // Any pending zoom-view callback and every other message on this handler
                        // are cleared before one new post, so only a single mZoomInOutView run is
                        // ever pending, 5 seconds (5*1000 ms) after the most recent map move.
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5*1000);

                        // In UI modes 1 and 4 the current-position layout stays hidden and the map
                        // center is left alone, both while moving and when the move ends.
                        if (m_nUIMode == 1 ||  m_nUIMode == 4) {
                            m_layoutCurPos.setVisibility(View.INVISIBLE);
                        } else {
                            m_layoutCurPos.setVisibility(View.VISIBLE);
                            if (!m_gApp.m_bTwoTouchMode) {
                                if (getActivity() == null) return;
                                // Outside two-touch mode the map is re-centered horizontally (0.5)
                                // with a 2-step animation while the user drags, overriding the
                                // landscape offset of 0.725 set on rotation.
                                m_gApp.m_fScreenX = 0.5F;
                                viewModeAni.setCenter(m_gApp.m_fScreenX, 0.5F, 2);
                                mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, viewModeAni);
                            }
                        }
                    } else {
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

    @Override
    public void closeEvPopup()
    {
        m_gApp.showEvPopup(false);
        // Closing the EV popup restarts the same single 5 second zoom-view timer as a map move.
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5*1000);
    }

    public boolean isShowBoomMenu() {
        return false;
    }

    @Override
    public void updateStringLink(SERVICE_LINK svcLink, int nServiceLinkRemainderDist)
    {
        // Text is forwarded only when both voiceNode and wpGP are present; slinkInfo is read
        // without a null check.
        if(svcLink!=null && svcLink.voiceNode!=null) {
            if(svcLink.wpGP!=null && svcLink.voiceNode!=null) {
                updateCurTbtCrossName( m_gApp.RemoveHTMLTag(svcLink.slinkInfo.szStringText) );
            }
        }
    }

    @Override
    public void updateRoadTurnString(String strRoadTurn) {
        if(m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1){
            // For onemap service types the road-turn text is written only when it is non-empty,
            // and it never reaches updateCurTbtCrossName.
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

    @Override
    public void updateCompass(int nAngle) {
        if(m_gApp==null) return;

        // Map mode 1 shows a fixed north compass; mode 0 uses the bird-view compass images, and
        // any other mode uses the regular rotated compass images.
        if( m_gApp.m_nCurMapMode==1) {
            if (m_CommpassLayout != null)
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);

            if (m_MapModeBtn != null)
                m_MapModeBtn.setBackgroundResource(R.drawable.compass_north);

        }
        else if(m_gApp.m_nCurMapMode==0) {
            if (m_CommpassLayout != null)
                m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_b_navy);

            // Angles outside 0 to 364 leave the compass image unchanged; the background has
            // already been updated.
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

}
