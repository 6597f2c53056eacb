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

public class AMapSDKCommonRGInfoLandFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {

    private ImageButton m_SearchBtn;
    private ImageButton m_BottomMainMenu;
    private TextView m_DirectionTxt = null;
    private LinearLayout m_layoutAndo, m_layoutZoomInOut, m_layoutNextTbt;
    private ANaviApplication m_gApp = null;
    private boolean m_bViewAddress = true;

    private PopupWindow m_PopupWindow;

    private String[] m_STRINGS = {"Category", "\uacbd\ub85c \uc815\ubcf4", "\ubaa8\uc758 \uc2dc\uc791",
            "\uacbd\ub85c \ucde8\uc18c"};

    private boolean m_bMainTbtLayoutFinishedAnimation = false;


    private boolean m_bMapMoveMode = false;

    private LinearLayout linearLayout_Onemap;
    private LinearLayout linearLayout_OnemapNextTbt;
    private TextView textView_Location;

    private LinearLayout linearLayout_GoalTbt;

    private boolean bFinish = false;

    private final Runnable updateBottomToggleInfo = new Runnable()
    {
        @Override
        public void run()
        {
            if (NativeNavi.nativeIsRoute() == true)
            {
                // While a route exists the bottom info toggles between address and the other view
                // on every run, with the address shown 5 s and the other 10 s; with no route it
                // resets to address.
                m_bViewAddress = !m_bViewAddress;

                long timemlli;

                if ( m_bViewAddress == true){
                    timemlli = 5000;
                } else {
                    timemlli = 10000;
                }
            }
            else
            {
                m_bViewAddress = true;
                long timemlli = 5000;
            }
        }
    };

    private void updateLayoutRouteStatus(){

    }

    private void Animation_ZoomInOut(boolean bRightIn)
    {
        Animation ani;
        if (bRightIn == true)
        {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Visibility is set at the start of slide-in but only at the end of slide-out,
                    // so the zoom controls stay visible for the whole of either animation.
                    m_layoutZoomInOut.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        else
        {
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
        // Clearing any running animation before starting avoids a stale listener from an
        // interrupted slide later flipping visibility the wrong way.
        ani.reset();
        m_layoutZoomInOut.clearAnimation();
        m_layoutZoomInOut.startAnimation(ani);
    }

    private void Animation_BoomBtn(boolean bFadeIn)
    {

    }

    private void Animation_DirectName(boolean bLeftIn)
    {
        Animation ani;
        if (bLeftIn == true)
        {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Called before each read of PathPointInfo.m_nServiceType so the service type
                    // checked below is refreshed first.
                    ANaviApplication.getRoutePathInfo();
                    // Service types 34, 26 and 1 use the one-map layouts (textView_Location,
                    // linearLayout_Onemap and its next/goal TBT rows); every other type uses
                    // m_DirectionTxt and the ando layouts. This same test recurs throughout and
                    // all copies must agree.
                    if(PathPointInfo.m_nServiceType == 34 || PathPointInfo.m_nServiceType == 26 || PathPointInfo.m_nServiceType == 1){
                        textView_Location.setVisibility(View.VISIBLE);
                    } else {
                        m_DirectionTxt.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        else
        {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ANaviApplication.getRoutePathInfo();
                    if(PathPointInfo.m_nServiceType == 34 || PathPointInfo.m_nServiceType == 26 || PathPointInfo.m_nServiceType == 1){
                        textView_Location.setVisibility(View.INVISIBLE);
                    } else {
                        m_DirectionTxt.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        // The view to animate is picked with the same service-type test the listeners use, so the
        // one that is animated is the one whose visibility they change.
        ani.reset();
        ANaviApplication.getRoutePathInfo();
        if(PathPointInfo.m_nServiceType == 34 || PathPointInfo.m_nServiceType == 26 || PathPointInfo.m_nServiceType == 1){
            textView_Location.clearAnimation();
            textView_Location.startAnimation(ani);
        } else {
            m_DirectionTxt.clearAnimation();
            m_DirectionTxt.startAnimation(ani);
        }
    }

    private boolean initInfoBoomSubMenu()
    {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((FMBaseActivity)(getActivity())).onAutoScaleDelay(true);
        updateUIStatus();
    }

    @Override
    public void updateUIStatus() {

        // Both buttons swap icons together on the simulate flag, so the close and simulation icons
        // show only during simulation.
        if (m_gApp.IsSimulateMode() == true) {
            m_BottomMainMenu.setImageResource(R.drawable.btn_icon_close_n);
        }
        else {
            m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
        }

        if (m_gApp.IsSimulateMode() == true) {
            m_SearchBtn.setImageResource(R.drawable.btn_icon_simulation_mode);
        }
        else {
            m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Navigation is closed after the base class's onDestroy, so it still runs when the
        // fragment is destroyed.
        CloseNavi();
    }

    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String strSetAction = intent.getAction();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request codes 4 and 1 are handled; result codes 400 to 404 are ignored
        // for any other request.
        if ((requestCode == 4) || (requestCode == 1))
        {
            switch (resultCode)
            {
                case 400:
                {
                    // If a route exists, an open popup is dismissed; only when no popup is showing
                    // is the reroute-status toast shown.
                    if (NativeNavi.nativeIsRoute() == true)
                    {
                        if ((m_PopupWindow != null) && (m_PopupWindow.isShowing()))
                        {
                            m_PopupWindow.dismiss();
                        }
                        else
                        {
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                        }
                    }
                }
                break;

                case 402:
                {
                    // Route cancel happens only on confirm; cancel just closes the dialog.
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

                case 403:
                {
                    // Toggles simulation only while a route exists: leaving simulation resumes
                    // real guidance, entering it starts simulation at speed 120. In map-move mode
                    // the map is recentred on the current position either way.
                    if (NativeNavi.nativeIsRoute() == true)
                    {
                        if (m_gApp.IsSimulateMode() == true)
                        {
                            m_gApp.setSimulateMode(false);
                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();

                            if (m_bMapMoveMode == true)
                            {
                                ((FMBaseActivity)(getActivity())).mapMoveCurrnetPostion();
                            }
                        }
                        else
                        {
                            m_gApp.setSimulateMode(true);
                            NativeNavi.nativeSetSimulationSpeed(120);
                            NativeNavi.nativeStartSimulation();

                            if (m_bMapMoveMode == true)
                            {
                                ((FMBaseActivity)(getActivity())).mapMoveCurrnetPostion();
                            }
                        }
                    }
                }
                break;

                case 404:
                {
                    // Unlike 403 this only ever leaves simulation and runs even with no route,
                    // then closes any open popup.
                    if (m_gApp.IsSimulateMode() == true)
                    {
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();

                        if ((m_PopupWindow != null) && (m_PopupWindow.isShowing()))
                        {
                            m_PopupWindow.dismiss();
                        }
                    }
                }
                break;

                default:
                break;
            }
        }
    }

    private void animateMainTbtLayoutEnable(final View view, final boolean bViewNextTbtLayout) {
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),R.anim.top_in);

        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The flag is false for the whole second the main TBT layout is sliding in and
                // turns true only after the sub rows have been started in onAnimationEnd.
                m_bMainTbtLayoutFinishedAnimation = false;
                ANaviApplication.getRoutePathInfo();
                if(PathPointInfo.m_nServiceType == 34 || PathPointInfo.m_nServiceType == 26 || PathPointInfo.m_nServiceType == 1){
                    linearLayout_OnemapNextTbt.setVisibility(View.INVISIBLE);
                    linearLayout_GoalTbt.setVisibility(View.INVISIBLE);
                } else {
                    m_layoutNextTbt.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ANaviApplication.getRoutePathInfo();
                // The layout branch is re-chosen from the service type when the animation ends,
                // not when it started, so a type change mid-animation picks the other layout set.
                if(PathPointInfo.m_nServiceType == 34 || PathPointInfo.m_nServiceType == 26 || PathPointInfo.m_nServiceType == 1){
                    if (bViewNextTbtLayout == true) {
                        animateSubupdownIn(linearLayout_OnemapNextTbt);
                        // Next-TBT and goal rows are mutually exclusive in the one-map layout: one
                        // slides in while the other slides out, passing false so the parent layout
                        // stays up.
                        animateSubupdownOut(linearLayout_GoalTbt, false);
                    } else {
                        animateSubupdownIn(linearLayout_GoalTbt);
                        animateSubupdownOut(linearLayout_OnemapNextTbt, false);
                    }
                } else {
                    if (bViewNextTbtLayout == true) {
                        animateSubupdownIn(m_layoutNextTbt);
                    }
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

    private void animateMainTbtLayoutDisable(final View view) {
        // The view is hidden at once and the out-animation runs over an invisible view; the
        // animation is purely visual, the state is already final.
        view.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),R.anim.top_out);

        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Disabling always leaves the flag false, so the flag is true only between a
                // finished enable and the next disable.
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

        ANaviApplication.getRoutePathInfo();
        if(PathPointInfo.m_nServiceType == 34 || PathPointInfo.m_nServiceType == 26 || PathPointInfo.m_nServiceType == 1){
            // Sub rows only animate in while their parent TBT layout is actually on screen;
            // isShown() is false if the parent or any ancestor is hidden or detached, so a sub row
            // is never made visible under a hidden parent.
            if (linearLayout_Onemap == null || linearLayout_Onemap.isShown() == false) {
                return;
            }
        } else {
            if (m_layoutAndo == null || m_layoutAndo.isShown() == false) {
                return;
            }
        }

        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),R.anim.sub_updown_in);

        animation.setDuration(1000);
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    private void animateSubupdownOut(final View view, final boolean bRouteCancel) {
        view.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),R.anim.sub_updown_out);

        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only a route cancel chains on to hide the whole main TBT layout, and only after
                // the sub row has finished sliding out.
                if (bRouteCancel == true) {
                    ANaviApplication.getRoutePathInfo();
                    if(PathPointInfo.m_nServiceType == 34 || PathPointInfo.m_nServiceType == 26 || PathPointInfo.m_nServiceType == 1){
                        animateMainTbtLayoutDisable(linearLayout_Onemap);
                    } else {
                        animateMainTbtLayoutDisable(m_layoutAndo);
                    }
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
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),R.anim.fade_in);
        animation.setDuration(1000);
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    private void animateFadeOut(final View view){
        view.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),R.anim.fade_out);
        animation.setDuration(1000);
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }
}
