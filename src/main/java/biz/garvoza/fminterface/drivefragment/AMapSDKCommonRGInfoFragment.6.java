package biz.garvoza.fminterface.drivefragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetAlertDialog;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.PathPointInfo;

public class AMapSDKCommonRGInfoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {

    private ImageButton m_SearchBtn;
    private ImageButton m_BottomMainMenu;
    private TextView m_DirectionTxt = null;
    private LinearLayout m_layoutAndo;
    private LinearLayout m_layoutZoomInOut;
    private LinearLayout m_layoutNextTbt;
    private ANaviApplication m_gApp = null;
    private boolean m_bViewAddress = true;
    private PopupWindow m_PopupWindow;
    private boolean m_bMainTbtLayoutFinishedAnimation = false;
    private boolean m_bMapMoveMode = false;

    private LinearLayout linearLayout_Onemap;
    private LinearLayout linearLayout_OnemapNextTbt;
    private TextView textView_Location;

    View view_shadow;
    private LinearLayout linearLayout_GoalTbt;

    private final Runnable updateBottomToggleInfo = new Runnable() {
        @Override
        public void run() {
            // During a route the bottom info alternates: the address shows for 5000 ms and the
            // other view for 10000 ms. Without a route the address view is forced and the interval
            // is 5000 ms.
            if(NativeNavi.nativeIsRoute()) {
                m_bViewAddress = !m_bViewAddress;
                long timemlli = (m_bViewAddress ? 5000 : 10000);
            }
            else {
                m_bViewAddress = true;
                long timemlli = 5000;
            }
        }
    };

    private void updateLayoutRouteStatus() {

    }

    private void Animation_ZoomInOut(boolean bRightIn) {
        Animation ani;
        // Sliding in makes the zoom panel visible at the start and sliding out hides it at the
        // end, so the panel can be seen for the whole animation either way.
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
        }else {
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
        // The animation is reset and any running one is cleared, so a repeated call restarts from
        // the beginning instead of mixing two animations.
        ani.reset();
        m_layoutZoomInOut.clearAnimation();
        m_layoutZoomInOut.startAnimation(ani);
    }

    private void Animation_BoomBtn(boolean bFadeIn) {

    }

    private void Animation_DirectName(boolean bLeftIn) {
        Animation ani;
        if(bLeftIn) {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Service types 34, 26 and 1 use the Onemap layout set, so the direction text
                    // is left alone for them and the location text is shown instead. The same
                    // three-way test picks the layout set everywhere in this class.
                    if (m_gApp.getRoutePathInfo().m_nServiceType != 34 && m_gApp.getRoutePathInfo().m_nServiceType != 26 && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
                        m_DirectionTxt.setVisibility(View.VISIBLE);
                    } else {
                        textView_Location.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }else {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
            ani.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The text is hidden only when the slide-out ends, so it stays visible while
                    // it slides out.
                    if (m_gApp.getRoutePathInfo().m_nServiceType != 34 && m_gApp.getRoutePathInfo().m_nServiceType != 26 && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
                        m_DirectionTxt.setVisibility(View.INVISIBLE);
                    } else {
                        textView_Location.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        ani.reset();

        // The target view must match the one the listener toggles above, so this uses the same
        // service-type test.
        if (m_gApp.getRoutePathInfo().m_nServiceType != 34 && m_gApp.getRoutePathInfo().m_nServiceType != 26 && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
            m_DirectionTxt.clearAnimation();
            m_DirectionTxt.startAnimation(ani);

        } else {
            textView_Location.clearAnimation();
            textView_Location.startAnimation(ani);
        }

    }

    private String[] m_STRINGS = { "Category", "경로 정보", "모의 시작", "경로 취소"};

    private boolean initInfoBoomSubMenu() {
        return true;
    }

    @Override
    public void onResume() {
        // Views are refreshed on every resume because the simulation mode may have changed while
        // paused.
        super.onResume();
        ((FMBaseActivity)getActivity()).onAutoScaleDelay(true);
        updateUIStatus();
    }

    @Override
    public void updateUIStatus() {
        // The bottom menu and search buttons both swap icons by simulation mode. Call this again
        // after changing the mode.
        if(m_gApp.IsSimulateMode()) {
            m_BottomMainMenu.setImageResource(R.drawable.btn_icon_close_n);
        }else {
            m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
        }
        if(m_gApp.IsSimulateMode()){
            m_SearchBtn.setImageResource(R.drawable.btn_icon_simulation_mode);
        }else{
            m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
        }
    }

    @Override
    public void onPause() { super.onPause(); }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The navigation is closed after the fragment is torn down, so leaving this screen ends
        // guidance.
        CloseNavi();
    }

    private boolean bFinish = false;
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from request codes 4 and 1 are handled; other request codes are ignored.
        if ( (requestCode == 4) || (requestCode == 1) )  {
            switch (resultCode) {
                // With a route present, an open popup is dismissed; if no popup is open, the
                // reroute-status toast is shown instead.
                case 400: {
                    if (NativeNavi.nativeIsRoute()) {
                        if(m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                        }
                        else {
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                        }
                    }
                }
                break;

                // Cancelling the route happens only after the user confirms in the dialog.
                // Choosing "no" just closes it.
                case 402: {
                    new SweetAlertDialog(getActivity(), 3)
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

                // If a route exists, this toggles between simulation and real guidance. The mode
                // flag is changed before the native call, so updateUIStatus-driven icons follow
                // the new mode. Stopping the simulation is followed by restarting route guidance,
                // so guidance resumes rather than stopping.
                case 403: {
                    if(NativeNavi.nativeIsRoute()) {
                        if (m_gApp.IsSimulateMode()) {
                            m_gApp.setSimulateMode(false);
                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();
                            // While the map is in free-move mode, switching modes re-centres the
                            // map on the current position.
                            if (m_bMapMoveMode)
                                ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
                        } else {
                            m_gApp.setSimulateMode(true);
                            // The speed is set before the simulation starts, so it runs at 120
                            // from its first step.
                            NativeNavi.nativeSetSimulationSpeed(120);
                            NativeNavi.nativeStartSimulation();
                            if (m_bMapMoveMode)
                                ((FMBaseActivity)getActivity()).mapMoveCurrnetPostion();
                        }
                    }
                }
                break;

                // This only leaves simulation and never enters it. When not simulating, nothing
                // happens.
                case 404: {
                    if(m_gApp.IsSimulateMode()){
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();

                        if(m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                        }
                    }
                }
                break;
            }
        }
    }

    private void animateMainTbtLayoutEnable(final View view, final boolean bViewNextTbtLayout) {
        // The view is made visible before the slide-in starts, so the animation is drawn on
        // screen.
        view.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_in);
        // Every animation in this class is set to 1000 ms, overriding whatever duration the
        // resource declares.
        animation.setDuration(1000);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The flag stays false for the whole slide-in. It only becomes true after the
                // sub-panels have been started in onAnimationEnd.
                m_bMainTbtLayoutFinishedAnimation = false;
                if(m_gApp.getRoutePathInfo().m_nServiceType != 34
                        && m_gApp.getRoutePathInfo().m_nServiceType != 26
                        && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
                    // Next-turn rows start hidden. onAnimationEnd brings them in, and only if
                    // bViewNextTbtLayout is set.
                    m_layoutNextTbt.setVisibility(View.INVISIBLE);
                }else {
                    linearLayout_OnemapNextTbt.setVisibility(View.INVISIBLE);
                    linearLayout_GoalTbt.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(m_gApp.getRoutePathInfo().m_nServiceType != 34
                        && m_gApp.getRoutePathInfo().m_nServiceType != 26
                        && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
                    if (bViewNextTbtLayout) {
                        animateSubupdownIn(m_layoutNextTbt);
                    }
                }else {
                    // In the Onemap set, the next-turn row and the goal row are shown one at a
                    // time. Showing one always animates the other out without cancelling the
                    // route.
                    if (bViewNextTbtLayout) {
                        animateSubupdownIn(linearLayout_OnemapNextTbt);
                        animateSubupdownOut(linearLayout_GoalTbt, false);
                    }else {
                        animateSubupdownIn(linearLayout_GoalTbt);
                        animateSubupdownOut(linearLayout_OnemapNextTbt, false);
                    }
                }

                m_bMainTbtLayoutFinishedAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        view.setAnimation(animation);
        view.animate();

        animation.start();
    }

    private void animateMainTbtLayoutDisable(final View view) {
        // The view is set invisible before the slide-out plays.
        view.setVisibility(View.INVISIBLE);

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_out);
        animation.setDuration(1000);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // The disable animation clears the flag, so a finished slide-in is not reported
                // after the panel has gone.
                m_bMainTbtLayoutFinishedAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        view.setAnimation(animation);
        view.animate();

        animation.start();
    }

    private void animateSubupdownIn(final View view) {
        // The sub-panel animates in only while its parent panel is shown; otherwise the method
        // returns with the view's visibility unchanged. This keeps a late callback from revealing
        // a next-turn row under a hidden parent.
        if(m_gApp.getRoutePathInfo().m_nServiceType != 34
                && m_gApp.getRoutePathInfo().m_nServiceType != 26
                && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
            if(m_layoutAndo != null) {
                if (!m_layoutAndo.isShown()) return;
            }else {
                return;
            }
        }else {
            if (linearLayout_Onemap == null) return;
            if (!linearLayout_Onemap.isShown()) return;
        }

        // The view becomes visible first, so the sub_updown_in animation can be drawn.
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.sub_updown_in);
        animation.setDuration(1000);

        view.setAnimation(animation);
        view.animate();

        animation.start();
    }

    private void animateSubupdownOut(final View view, final boolean bRouteCancel) {
        // The view is hidden up front, and the listener below then decides any further hiding.
        view.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.sub_updown_out);
        animation.setDuration(1000);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // A route cancel chains into hiding the whole main panel once the sub-panel
                // finishes. The Onemap set also hides its shadow view.
                if(bRouteCancel) {
                    if(m_gApp.getRoutePathInfo().m_nServiceType != 34
                            && m_gApp.getRoutePathInfo().m_nServiceType != 26
                            && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
                        animateMainTbtLayoutDisable(m_layoutAndo);
                    }else {
                        animateMainTbtLayoutDisable(linearLayout_Onemap);
                        view_shadow.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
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
}
