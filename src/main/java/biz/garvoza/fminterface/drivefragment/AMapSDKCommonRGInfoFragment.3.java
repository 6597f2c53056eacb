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

public class AMapSDKCommonRGInfoFragment extends AMapRGFragment
        implements
        FMBaseActivity.OnMainActivityListener,
        OnProgressBarListener {
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    private int m_nUIViewLevel = 0;
    private TextView m_txtUILevel;
    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;

    @Override
    public void onUpdateMapScaleInfo(int nStatus) {
        float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
        // The engine level is a float; ceil and the displayed "minus one" turn, for example, 12.3
        // into 13 stored and 12 shown.
        m_nUIViewLevel = (int)Math.ceil(fLevel);
        // Called from the map engine thread; widget changes must be posted to the UI thread, so
        // they go into this Runnable.
        Runnable rr = new Runnable() {
            public void run() {
                m_txtUILevel.setText(Integer.toString(m_nUIViewLevel-1));
                // m_nUIViewLevel is an int, so comparing it with 18.5f can never be true and this
                // branch never runs.
                if(m_nUIViewLevel - 1 == 18.5f) {
                    m_ZoomIn.setEnabled(false);
                    if (m_ZoomInOutHandler != null)
                    {
                        if(mZoomInOutView != null)
                        {
                            // Besides the zoom Runnable, this also drops every other message
                            // queued on the shared zoom handler.
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        }
                    }
                } else {
                    m_ZoomIn.setEnabled(true);
                }
                // An int minus one never equals 0.75f, so this branch never runs.
                if(m_nUIViewLevel - 1 == 0.75f) {
                    m_ZoomOut.setEnabled(false);
                    if (m_ZoomInOutHandler != null)
                    {
                        if(mZoomInOutView != null)
                        {
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        }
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
     * Same rounding as onUpdateMapScaleInfo: stores ceil(fLevel) and shows one less. This must run
     * on the UI thread because it touches the TextView directly.
     */
    public void setCurZoomLev(float fLevel){
        m_nUIViewLevel = (int)Math.ceil(fLevel);
        m_txtUILevel.setText(Integer.toString((int)(m_nUIViewLevel - 1)));
    }

    /**
     * Draws a black layer over the whole parent through its overlay. dimAmount is expected in
     * 0..1: 0.5 gives alpha 127. The bounds are taken from the parent's size at call time, so the
     * layer does not follow later resizes.
     */
    public static void applyDim(@NonNull final ViewGroup parent,
                                float dimAmount){
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));

        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.add(dim);
    }

    /**
     * This clears every drawable in the overlay, not only the dim layer added by applyDim.
     */
    public static void clearDim(@NonNull final ViewGroup parent){
        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.clear();
    }

    private LinearLayout m_popDismiss;
    private LinearLayout m_popupSimulStartPause;
    private LinearLayout m_popupSimulStop;
    private LinearLayout m_popupSimulRepeat;
    private LinearLayout m_popupSimulSpeed70;
    private LinearLayout m_popupSimulSpeed120;
    private LinearLayout m_popupSimulSpeed200;
    private TextView m_txtStartNPause;
    private ANaviApplication m_gApp = null;

    @Override
    public void onProgressChange(int current, int max) {
    }

    private PopupWindow m_PopupWindow;
    private FMPLaneView laneView = null;
    /**
     * Builds and shows a full-screen, focusable popup with the simulation controls. Each button
     * handles its own press look and its action on ACTION_UP.
     */
    private void popupInitSimulMode(View popupView) {
        m_PopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

        m_popupSimulStartPause = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_start_pause);
        m_txtStartNPause = (TextView) popupView.findViewById(R.id.txt_simul_start_pause);
        m_popupSimulStartPause.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Without an active route, the first touch only closes the popup and returns
                // false. If the popup is already gone, the lane view is hidden and handling goes
                // on.
                if(!NativeNavi.nativeIsRoute()) {
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                    else
                    {
                        if(laneView != null) {
                            laneView.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // The pressed background is set on DOWN and restored on UP. Returning true keeps
                // the event stream, so the UP event arrives here.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupSimulStartPause.setBackgroundResource(R.drawable.popup_round);
                    if (NativeNavi.nativeIsPause()) {
                        NativeNavi.nativeResumeimulation();
                    } else {
                        NativeNavi.nativePauseSimulation();
                    }
                    if(m_PopupWindow != null && m_PopupWindow.isShowing()) m_PopupWindow.dismiss();
                }
                return true;
            }
        });
        // The label shows the action a tap will take: resume when paused, pause when running.
        if(NativeNavi.nativeIsPause()) {
            m_txtStartNPause.setText("재시작");
        } else {
            m_txtStartNPause.setText("일시정지");
        }

        m_popupSimulStop = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_end);
        m_popupSimulStop.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupSimulStop.setBackgroundResource(R.drawable.popup_round);
                    // Stopping only acts in simulate mode. The flag is cleared first, then the
                    // simulation stops and real route guidance starts in its place.
                    if(m_gApp.IsSimulateMode()) {
                        m_gApp.setSimulateMode(false);
                        NativeNavi.nativeStopSimulation();
                        // 주행안내 시작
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
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                // Repeat toggles on UP alone. Its background shows the current repeat state
                // instead of a pressed look, so DOWN is left alone.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (NativeNavi.nativeIsRepeat()) {
                        NativeNavi.nativeRepeatSimulation(false);
                    } else {
                        NativeNavi.nativeRepeatSimulation(true);
                    }
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });
        // A pressed background here marks repeat as on.
        if(NativeNavi.nativeIsRepeat()) {
            m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round_down);
        } else {
            m_popupSimulRepeat.setBackgroundResource(R.drawable.popup_round);
        }

        m_popupSimulSpeed70 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_70);
        m_popupSimulSpeed70.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The button is refreshed from the speed the engine reports back, not from the
                    // value requested.
                    NativeNavi.nativeSetSimulationSpeed(70);
                    updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });

        m_popupSimulSpeed120 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_120);
        m_popupSimulSpeed120.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    NativeNavi.nativeSetSimulationSpeed(120);
                    updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });

        m_popupSimulSpeed200 = (LinearLayout) popupView.findViewById(R.id.poplayout_simul_speed_200);
        m_popupSimulSpeed200.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    NativeNavi.nativeSetSimulationSpeed(200);
                    updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });

        // Marks the current speed when the popup opens, before any button is touched.
        updateSimulSpeedButton(NativeNavi.nativeGetSimulSpeed());

        m_popDismiss = (LinearLayout) popupView.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(!NativeNavi.nativeIsRoute()) {
                    if(m_PopupWindow != null && m_PopupWindow.isShowing())
                    {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round);
                    if(m_PopupWindow != null && m_PopupWindow.isShowing()) m_PopupWindow.dismiss();
                }
                return true;
            }
        });

        m_PopupWindow.setTouchable(true);
        m_PopupWindow.setFocusable(true);
        // A background drawable is set so that outside touches and the back key can close the
        // popup on older platform levels.
        m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(this.getResources(),""));  // 빈 드로어블 객체
        m_PopupWindow.setOutsideTouchable(true);

        m_PopupWindow.setAnimationStyle(R.anim.popup_in);

        // popup is shown at Horizontal CENTER, Vertical CENTER
        m_PopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        // This runs after the window is already dismissed, so isShowing is false and the inner
        // dismiss does not repeat.
        m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
            public void onDismiss(){
                if(m_PopupWindow != null && m_PopupWindow.isShowing()) m_PopupWindow.dismiss();
            }
        });
    }

}
