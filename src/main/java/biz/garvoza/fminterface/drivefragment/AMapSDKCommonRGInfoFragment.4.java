package biz.garvoza.fminterface.drivefragment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.SweetAlert.SweetAlertDialog;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.splash.FatosToast;

public class AMapSDKCommonRGInfoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener{
    private LinearLayout m_layoutCurPos;

    private LinearLayout m_layoutAndo;
    private LinearLayout m_layoutNextTbt;

    private LinearLayout m_popupReroute;
    private LinearLayout m_popupRouteInfo;
    private LinearLayout m_popupRouteCancel;
    private LinearLayout m_popRouteSimul;
    private LinearLayout m_popDismiss;

    private TextView m_CurSpeed;
    private ANaviApplication m_gApp = null;
    private PopupWindow m_PopupWindow;

    private LinearLayout m_CommpassLayout;
    private LinearLayout m_AerialLayout;

    private LinearLayout linearLayout_Onemap;
    private LinearLayout linearLayout_OnemapNextTbt;
    View view_shadow;

    private LinearLayout linearLayout_GoalTbt;
    private TextView textView_Goal;
    private ImageView img_gpsstatus;

    /**
     * Builds a full-screen, focusable popup of route actions, wires each item's touch feedback and
     * action, then shows it centred on popupView.
     */
    private void popupInitRouteMode(View popupView) {
        m_PopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        m_popupReroute = (LinearLayout) popupView.findViewById(R.id.poplayout_reroute);
        m_popupReroute.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every item handler starts with this check: once no route is active, any touch
                // only dismisses the popup and returns false, so no pressed background or route
                // action runs.
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupReroute.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // ACTION_UP while the popup is still showing only dismisses it and returns
                    // false; the reroute toast is reached only when the popup is null or already
                    // hidden.
                    m_popupReroute.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }

                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
                }

                return true;
            }
        });

        m_popupRouteInfo = (LinearLayout) popupView.findViewById(R.id.poplayout_routeinfo);
        m_popupRouteInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }

                return true;
            }
        });

        m_popDismiss = (LinearLayout) popupView.findViewById(R.id.poplayout_dismiss);
        m_popDismiss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popDismiss.setBackgroundResource(R.drawable.popup_round);
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }

                return true;
            }
        });

        m_popupRouteCancel = (LinearLayout) popupView.findViewById(R.id.poplayout_routecancel);
        m_popupRouteCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round_down);

                    // The confirm dialog opens on ACTION_DOWN, not on release, and this handler
                    // never dismisses the popup itself.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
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
                                    // Route cancel runs only from the confirm button; "no" just
                                    // closes the dialog and guidance goes on.
                                    updateRouteCancel(true);
                                    sDialog.dismiss();
                                }
                            });
                    sweetAlertDialog.show();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round);
                }

                return true;
            }
        });

        m_popRouteSimul = (LinearLayout) popupView.findViewById(R.id.poplayout_routesimul);
        m_popRouteSimul.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NativeNavi.nativeIsRoute() && m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                    return false;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_popRouteSimul.setBackgroundResource(R.drawable.popup_round);
                    // Route is checked again here because guidance may have ended between
                    // ACTION_DOWN and ACTION_UP.
                    if (NativeNavi.nativeIsRoute()) {
                        // Toggles simulation. Leaving it stops the simulation and restarts route
                        // guidance; entering it sets speed 120 before starting. Both paths then
                        // recentre the map on the current position.
                        if (m_gApp.IsSimulateMode()) {
                            m_gApp.setSimulateMode(false);
                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();

                            ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                        } else {
                            m_gApp.setSimulateMode(true);
                            NativeNavi.nativeSetSimulationSpeed(120);
                            NativeNavi.nativeStartSimulation();

                            ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                        }
                    }
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                    }
                }

                return true;
            }
        });

        m_PopupWindow.setTouchable(true);
        m_PopupWindow.setFocusable(true);
        // A non-null background drawable is set together with outside-touchable so that touches
        // outside the popup can dismiss it.
        m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
        m_PopupWindow.setOutsideTouchable(true);
        m_PopupWindow.setAnimationStyle(R.anim.popup_in);
        // The popup is shown before its dismiss listener is attached, so the listener is set after
        // the window is already on screen.
        m_PopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Inside onDismiss the window is normally no longer showing, so this guard keeps
                // the listener from dismissing it a second time.
                if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
        });
    }

    private boolean m_bShowTbtLayout = true;

    @Override
    public void showTbtLayout(boolean bShow)
    {
        m_bShowTbtLayout = bShow;

        if(!bShow)
        {
            // Service types 34, 26 and 1 use the Onemap and goal TBT layouts; every other type
            // uses the Ando and next-TBT layouts.
            switch(m_gApp.getRoutePathInfo().m_nServiceType)
            {
                case 34:
                case 26:
                case 1:
                    linearLayout_Onemap.setVisibility(View.INVISIBLE);
                    view_shadow.setVisibility(View.INVISIBLE);
                    linearLayout_OnemapNextTbt.setVisibility(View.INVISIBLE);
                    linearLayout_GoalTbt.setVisibility(View.INVISIBLE);

                    // The views above were just set INVISIBLE, so isShown() is false here and
                    // these out-animations do not run in this path.
                    if(linearLayout_OnemapNextTbt.isShown())
                        animateSubupdownOut(linearLayout_OnemapNextTbt, false);

                    if(linearLayout_GoalTbt.isShown())
                        animateSubupdownOut(linearLayout_GoalTbt, false);

                    break;
                default:
                    m_layoutAndo.setVisibility(View.INVISIBLE);
                    m_layoutNextTbt.setVisibility(View.INVISIBLE);

                    // The null check comes after m_layoutNextTbt has already been used above, so a
                    // null view would throw before reaching it.
                    if(m_layoutNextTbt != null && m_layoutNextTbt.isShown())
                        animateSubupdownOut(m_layoutNextTbt, false);

                    break;
            }
        }
    }

    private int m_nUIMode = 0;

    @Override
    public void setUIMode(int nUIMode)
    {
        m_nUIMode = nUIMode;

        if(m_gApp.getM_PosList() != null)
        {
            // Posted to run later on the handler's looper, so the list is read again and its size
            // checked at run time rather than now.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Needs at least two positions; the last entry is taken as the goal and shown
                    // as its name.
                    if(m_gApp.getM_PosList().size() >= 2) {
                        textView_Goal.setText(((RoutePosition) m_gApp.getM_PosList().get(m_gApp.getM_PosList().size() - 1)).name);
                    }
                }
            });
        }

        switch(m_nUIMode)
        {
            // Modes 0, 2 and 3 give the same layout. Mode 4 hides only the compass. Mode 1 removes
            // speed, GPS status, aerial and compass with GONE, so they take no layout space.
            case 0:
                m_AerialLayout.setVisibility(View.VISIBLE);
                m_CommpassLayout.setVisibility(View.VISIBLE);

                m_layoutCurPos.setVisibility(View.INVISIBLE);
                break;
            case 1:
                m_CurSpeed.setVisibility(View.GONE);
                img_gpsstatus.setVisibility(View.GONE);
                m_AerialLayout.setVisibility(View.GONE);
                m_CommpassLayout.setVisibility(View.GONE);

                m_layoutCurPos.setVisibility(View.INVISIBLE);
                break;
            case 2:
                m_AerialLayout.setVisibility(View.VISIBLE);
                m_CommpassLayout.setVisibility(View.VISIBLE);

                m_layoutCurPos.setVisibility(View.INVISIBLE);
                break;
            case 3:
                m_AerialLayout.setVisibility(View.VISIBLE);
                m_CommpassLayout.setVisibility(View.VISIBLE);

                m_layoutCurPos.setVisibility(View.INVISIBLE);
                break;
            case 4:
                m_AerialLayout.setVisibility(View.VISIBLE);
                m_CommpassLayout.setVisibility(View.INVISIBLE);

                m_layoutCurPos.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private int m_nGpsAppMode = 0;

    @Override
    public void setGpsAppMode(int nGpsAppMode)
    {
        m_nGpsAppMode = nGpsAppMode;
    }
}
