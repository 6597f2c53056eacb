package biz.garvoza.fminterface.drivefragment;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fatosmaphi.FMPLaneView;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;

    public class AMapSDKCommonRGInfoLandFragment extends AMapRGFragment implements
            FMBaseActivity.OnMainActivityListener,
            OnProgressBarListener{
            private ImageButton m_ZoomIn, m_ZoomOut;
        private TextView m_txtUILevel;
        private int m_nUIViewLevel = 0;
        private ANaviApplication m_gApp = null;
        private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onUpdateMapScaleInfo(int nStatus) {
        // The zoom label shows the map view level rounded up, minus one. For example, a view level
        // of 5.2 rounds up to 6, and the label shows "5".
        m_nUIViewLevel = (int) Math.ceil(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));

        // Views may only be touched on the main thread, so the label and button updates are posted
        // through runOnUiThread. Called from the main thread, the runnable runs at once.
        // getActivity() must not be null here, so the fragment has to be attached when this
        // callback arrives.
        Runnable rr = new Runnable() {

            @Override
            public void run() {
                // UI 레이아웃 갱신을 여기서한다..

                m_txtUILevel.setText(Integer.toString(m_nUIViewLevel - 1));

                if ((m_nUIViewLevel - 1) == 18.5f) {
                    m_ZoomIn.setEnabled(false);
                    // Both handler and runnable are null-checked before cancelling pending
                    // repeated zoom steps. removeCallbacksAndMessages(null) drops every pending
                    // post on this handler, not only the zoom runnable.
                    if (m_ZoomInOutHandler != null && mZoomInOutView != null) {
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    }

                } else {
                    m_ZoomIn.setEnabled(true);
                }
                if ((m_nUIViewLevel - 1) == 0.75f) {
                    m_ZoomOut.setEnabled(false);
                    if (m_ZoomInOutHandler != null && mZoomInOutView != null) {
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    }
                } else {
                    m_ZoomOut.setEnabled(true);
                }
            }
        };

        getActivity().runOnUiThread(rr);
        rr = null;

    }

    /**
     * This uses the same ceil-minus-one rule as the scale callback. For example, 3.0 becomes "2"
     * and 3.1 becomes "3". It writes to the TextView directly, so it must be called on the main
     * thread.
     */
    public void setCurZoomLev(float fLevel) {
        m_nUIViewLevel = (int) Math.ceil(fLevel);
        m_txtUILevel.setText(Integer.toString(m_nUIViewLevel - 1));
    }

        /**
         * The dim covers the parent's size at call time. It does not follow a later resize, so
         * call this after layout, or the width and height are 0. dimAmount is meant to be 0 to 1
         * and is truncated to an alpha value. For example, 0.5 gives 127.
         */
        public static void applyDim(@NonNull ViewGroup parent, float dimAmount){
            Drawable dim = new ColorDrawable(Color.BLACK);
            dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
            dim.setAlpha((int) (255 * dimAmount));

            ViewGroupOverlay overlay = parent.getOverlay();
            overlay.add(dim);
        }

        /**
         * This removes every drawable on the parent's overlay, not only one added by applyDim.
         */
        public static void clearDim(@NonNull ViewGroup parent) {
            ViewGroupOverlay overlay = parent.getOverlay();
            overlay.clear();
        }

        private PopupWindow m_PopupWindow;
        private LinearLayout m_popDismiss, m_popupSimulStartPause, m_popupSimulStop;
        private LinearLayout m_popupSimulRepeat, m_popupSimulSpeed70, m_popupSimulSpeed120;
        private LinearLayout m_popupSimulSpeed200;

        private TextView m_txtStartNPause;
        @Override
        public void onProgressChange(int current, int max) {

        }

        private FMPLaneView laneView = null;
        private void popupInitSimulMode(View inflate) {
        // The popup fills the screen and takes focus, so key and touch input go to it while it is
        // shown.
        m_PopupWindow = new PopupWindow(inflate, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

        m_popupSimulStartPause = (LinearLayout)inflate.findViewById(R.id.poplayout_simul_start_pause);
        m_txtStartNPause = (TextView)inflate.findViewById(R.id.txt_simul_start_pause);
        m_popupSimulStartPause.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every button first checks for a route. Without one, a touch on a showing popup
                // only closes it and returns false, so the simulation action is skipped. If the
                // popup is not showing, the lane view is hidden here and the touch goes on to
                // normal handling.
                if(!NativeNavi.nativeIsRoute()){
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                    if(laneView != null) laneView.setVisibility(View.INVISIBLE);
                }


                // DOWN only swaps in the pressed background. The action runs on UP, so each tap
                // acts once, and MOVE or CANCEL events do nothing.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP){
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round);
                    // This toggles between pause and resume according to the current native state,
                    // not the label text.
                    if( NativeNavi.nativeIsPause() ) {
                        NativeNavi.nativeResumeimulation();
                    }else{
                        NativeNavi.nativePauseSimulation();
                    }
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        // The label is set once, when the popup is built. It reflects the pause state at that
        // moment and is not refreshed while the popup stays open.
        if(NativeNavi.nativeIsPause()) m_txtStartNPause.setText("재시작");
        else m_txtStartNPause.setText("일시정지");

        m_popupSimulStop = (LinearLayout) inflate.findViewById(R.id.poplayout_simul_end);
        m_popupSimulStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()){
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP){
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round);
                    // Stop acts only in simulate mode. The app flag is cleared before the native
                    // simulation is stopped, then route guidance is restarted. Outside simulate
                    // mode, UP only restores the background.
                    if ( m_gApp.IsSimulateMode() ) {
                        m_gApp.setSimulateMode( false );    // 시뮬레이션 종료 값
                        NativeNavi.nativeStopSimulation();
                        NativeNavi.nativeStartRouteGuidance();  // 시뮬을 끝나고 나서 다시 경로안내를 시작하도록 하고
                        if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                            m_PopupWindow.dismiss();
                            return false;
                        }
                    }
                }
                return true;
            }
        });

        m_popupSimulRepeat = (LinearLayout)inflate.findViewById(R.id.poplayout_simul_repeat);
        m_popupSimulRepeat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()){
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                // Repeat has no pressed look on DOWN. Its background instead shows whether repeat
                // is on, and that is set once below when the popup opens.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if( NativeNavi.nativeIsRepeat() ) {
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
        // The down background marks repeat as on and the round one marks it as off. It shows the
        // state at the time the popup opened.
        if ( NativeNavi.nativeIsRepeat() ) {
            m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round_down);
        } else {
            m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round);
        }

        m_popupSimulSpeed70 = (LinearLayout)inflate.findViewById(R.id.poplayout_simul_speed_70);
        m_popupSimulSpeed70.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()){
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP){

                    // The speed is read back from the native side after setting it. That way the
                    // highlighted button matches the speed actually in effect, not just the value
                    // requested.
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
        m_popupSimulSpeed120 = (LinearLayout)inflate.findViewById(R.id.poplayout_simul_speed_120);
        m_popupSimulSpeed120.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()){
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                //자신이 선택한 버튼인지 식별시켜주기 위함
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP){

                    // This works the same as the 70 button, with 120 as the requested speed.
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
        m_popupSimulSpeed200 = (LinearLayout)inflate.findViewById(R.id.poplayout_simul_speed_200);
        m_popupSimulSpeed200.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()){
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                //자신이 선택한 버튼인지 식별시켜주기 위함
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP){

                    // This works the same as the 70 button, with 200 as the requested speed.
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

        // This highlights the current speed's button when the popup opens, before any touch.
        updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());

        m_popDismiss = (LinearLayout)inflate.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()){
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP){
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        // Touchable and focusable are set together with the outside-touch setting below, so a tap
        // outside the popup closes it.
        m_PopupWindow.setTouchable(true);
        m_PopupWindow.setFocusable(true);
        // 빈 배경을 지정해야 바깥 터치로 팝업이 닫힌다
        m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
        m_PopupWindow.setOutsideTouchable(true);
        m_PopupWindow.setAnimationStyle(R.anim.popup_in);

        // The popup is shown before the dismiss listener is attached, so the listener only sees
        // dismissals after this call.
        m_PopupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
        m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs after the popup has closed. It only calls dismiss again while the
                // window still reports itself as showing.
                if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
        });


    }
    }
