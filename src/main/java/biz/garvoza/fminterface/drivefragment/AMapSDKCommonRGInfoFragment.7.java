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

public class AMapSDKCommonRGInfoFragment extends AMapRGFragment
        implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {
    private ImageButton m_CurPos;
    private ImageButton m_MapModeBtn;
    private LinearLayout m_layoutCurPos;
    private TextView m_DirectionTxt = null;
    private TextView m_AddressTxt;
    private LinearLayout m_layoutAndo;
    private LinearLayout m_layoutNextTbt;
    private ANaviApplication m_gApp = null;
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    private volatile String m_strDirName = "";
    private volatile String m_strTurnName = "";
    private boolean m_bMapMoveMode = false;
    private int m_nMapStatus = -1;
    private FatosMapAnimation mMapAni = null;
    private MapAnimation viewModeAni = new MapAnimation();
    private boolean m_bPortrait = true;
    private LinearLayout m_CommpassLayout;

    private LinearLayout linearLayout_Onemap;
    private LinearLayout linearLayout_OnemapNextTbt;
    private TextView textView_Location;
    View view_shadow;
    private LinearLayout linearLayout_GoalTbt;

    private boolean m_bShowTbtLayout = true;
    private int m_nUIMode = 0;
    private int m_nGpsAppMode = 0;
    private boolean m_bToggleDirNTurn = false;

    /**
     * Makes the view visible and slides it in over 300 ms. Each call also swaps the shown name
     * between m_strDirName and m_strTurnName when the animation starts.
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
                // Service types 34, 26 and 1 use the one-map layout, so the text goes to
                // textView_Location; every other type writes to m_DirectionTxt. The same three-way
                // test gates enableTBT and updateRoadTurnString.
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
     * Hides the view at once, then plays the 1000 ms up_down_out animation on it.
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
        updateUIStatus();
        // While a POI position is being viewed, the screen anchor and scale position are left as
        // they are.
        if (this.m_gApp.m_bViewPoiPosition) return;

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // The horizontal anchor is only changed while a route exists: 0.5 centres the car
                // in portrait, and 0.725 shifts it right in landscape.
                if(NativeNavi.nativeIsRoute()){
                    m_gApp.m_fScreenX = 0.5f;
                }
                this.m_bPortrait = true;
                ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
                NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.1f);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if(NativeNavi.nativeIsRoute()){
                    m_gApp.m_fScreenX = 0.725f;
                }
                this.m_bPortrait = false;
                NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.55f, 0.175f);
                break;

        }
    }

    @Override
    public void doBack() {
        // Back during simulation stops the simulation and reopens the route summary with request
        // code 5. Outside simulation it only cancels an active route.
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

    @Override
    public void enableTBT(boolean bEnable, boolean bViewNextTbt) {
        // Once the TBT layout is switched off, enable and disable requests are ignored.
        if (!m_bShowTbtLayout) return;

        if (m_gApp.getRoutePathInfo().m_nServiceType == 34
                || m_gApp.getRoutePathInfo().m_nServiceType == 26
                || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
            // The isShown checks make the call idempotent, so an already visible layout is not
            // animated in again and a hidden one is not animated out.
            if (bEnable && !linearLayout_Onemap.isShown()) {
                animateMainTbtLayoutEnable(linearLayout_Onemap, bViewNextTbt);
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

    @Override
    public void enableMapMoveMode(boolean bIsMapMoveMode, int nMapStatus) {
        // The mode and status are stored even when the views do not exist yet, so later UI updates
        // see the current state.
        m_bMapMoveMode = bIsMapMoveMode;
        m_nMapStatus = nMapStatus;
        if(m_CurPos == null)return;
        // The worker thread only hands the work back to the UI thread. getActivity() is called off
        // the UI thread and may be null if the fragment has been detached.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // UI 작업
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bIsMapMoveMode) {
                            m_AddressTxt.setText("");
                            // The pending zoom-view callback is restarted, so the 5000 ms timer
                            // counts from the latest map move. removeCallbacksAndMessages(null)
                            // also drops anything else queued on this handler.
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
                            // UI modes 1 and 4 never show the current-position button.
                            if(m_nUIMode == 1 || m_nUIMode == 4){
                                m_layoutCurPos.setVisibility(View.INVISIBLE);
                            }else {
                                m_layoutCurPos.setVisibility(View.VISIBLE);
                                // Outside two-touch mode the map centre animates back to the
                                // horizontal middle (0.5, 0.5).
                                if(!m_gApp.m_bTwoTouchMode){
                                    if((FMBaseActivity)getActivity() == null)return;
                                    m_gApp.m_fScreenX = 0.5f;
                                    viewModeAni.setCenter(m_gApp.m_fScreenX,0.5f, 2);
                                    mMapAni.setAnimationInfo(m_gApp.m_MapHandle,viewModeAni);
                                }
                            }
                        } else {
                            if(m_CurPos == null)return;
                            // In UI modes 1 and 4, leaving move mode keeps the map where it is
                            // instead of re-centring on the current position.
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

    @Override
    public void closeEvPopup() {
        // Closing the EV popup restarts the same 5000 ms zoom-view timer as a map move does.
        m_gApp.showEvPopup(false);
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        m_ZoomInOutHandler.postDelayed(mZoomInOutView,5000);
    }

    public boolean isShowBoomMenu() {
        return false;
    }

    @Override
    public void updateRoadTurnString(String strRoadTurn) {
        if (m_gApp.getRoutePathInfo().m_nServiceType == 34 ||
                m_gApp.getRoutePathInfo().m_nServiceType == 26 ||
                m_gApp.getRoutePathInfo().m_nServiceType == 1) {
            // An empty string keeps the previous location text on the one-map layout. Other
            // service types always forward the string, including an empty one.
            if (!TextUtils.isEmpty(strRoadTurn)) {
                textView_Location.setText(strRoadTurn);
                if (m_nUIMode == 1 || m_nGpsAppMode == 2 || m_nGpsAppMode == 1) return;
            }
        } else {
            updateCurTbtCrossName(strRoadTurn);
        }
    }

    @Override
    public void updateCompass(int nAngle) {
        if(m_gApp == null)return;
        // Map mode 1 shows a fixed north compass icon. Mode 0 uses the bird-view compass images,
        // and any other mode uses the regular rotating compass images.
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
            // Angles outside 0..364 leave the compass icon unchanged, though the background has
            // already been updated.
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

    @Override
    public void updateStringLink(SERVICE_LINK curSL, int nServiceLinkRemainderDist) {
        // A cross name is only shown when the link has both a voice node and a waypoint. The HTML
        // tags are stripped from its string text before display.
        if(curSL != null && curSL.voiceNode != null) {
            if (curSL.wpGP != null && curSL.voiceNode != null){
                updateCurTbtCrossName(m_gApp.RemoveHTMLTag(curSL.slinkInfo.szStringText));
            }
        }
    }

}
