package biz.garvoza.fminterface.drivefragment;

import android.graphics.drawable.BitmapDrawable;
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

/**
 * Landscape route-guidance overlay: current speed, compass, aerial view, TBT panels, and a popup
 * menu for reroute, route info, cancel and simulation.
 */
public class AMapSDKCommonRGInfoLandFragment extends AMapRGFragment implements
		FMBaseActivity.OnMainActivityListener,
		OnProgressBarListener {
	private ANaviApplication m_gApp = null;

	private TextView m_CurSpeed; // 현재속도
	private LinearLayout m_CommpassLayout; 	// 나침판
	private LinearLayout m_AerialLayout; 	// 항공
	
	
	private LinearLayout m_layoutNextTbt; 	// TBT정보

	private LinearLayout m_layoutCurPos;

	private LinearLayout m_layoutAndo;

	private PopupWindow m_PopupWindow; 		/*팝업창*/
	private LinearLayout m_popupReroute; 	/*경로 재탐색*/
	private LinearLayout m_popupRouteInfo; 	/*경로 정보*/
	private LinearLayout m_popupRouteCancel; /*경로 취소*/
	private LinearLayout m_popRouteSimul; 	/*경로 시뮬레이션*/
	private LinearLayout m_popDismiss; 		/*팝업창 닫기*/

	private LinearLayout linearLayout_Onemap; /*Onemap TBT가 표시되는 레이아웃*/


	private LinearLayout linearLayout_OnemapNextTbt; /*Onemap Next Direction Tbt 정보*/
	private LinearLayout linearLayout_GoalTbt;
	private TextView textView_Goal; 				/*목적지*/

	private ImageView img_gpsstatus; // GPS상태

	/**
	 * Builds the route popup from v, wires each row's touch handling and shows it centred; each
	 * call replaces m_PopupWindow with a new window.
	 */
	private void popupInitRouteMode(View v)
	{

		// The final true makes the window focusable, so it takes key and touch focus while open.
		m_PopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		// 경로 재탐색
		m_popupReroute = (LinearLayout) v.findViewById(R.id.poplayout_reroute);
		m_popupReroute.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				// With no active route, any touch on this row closes the popup instead of acting;
				// returning false leaves the event unconsumed, so no press highlight or later
				// ACTION_UP is handled here.
				if (!NativeNavi.nativeIsRoute())
				{
					if (m_PopupWindow != null && m_PopupWindow.isShowing())
					{
						m_PopupWindow.dismiss();
						return false;
					}
				}

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					m_popupReroute.setBackgroundResource(R.drawable.popup_round_down);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					m_popupReroute.setBackgroundResource(R.drawable.popup_round);

					// The toast only appears if the popup is already gone; while it is showing,
					// ACTION_UP just closes it and returns false.
					if (m_PopupWindow != null && m_PopupWindow.isShowing())
					{
						m_PopupWindow.dismiss();
						return false;
					}

					FatosToast.ShowFatosYellow(getResources().getString(R.string.string_reroute_status));
				}

				return true;
			}
		});

		// 경로 정보
		m_popupRouteInfo = (LinearLayout) v.findViewById(R.id.poplayout_routeinfo);
		m_popupRouteInfo.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (!NativeNavi.nativeIsRoute())
				{
					if (m_PopupWindow != null && m_PopupWindow.isShowing())
					{
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_popupRouteInfo.setBackgroundResource(R.drawable.popup_round);

					if (m_PopupWindow != null && m_PopupWindow.isShowing())
					{
						m_PopupWindow.dismiss();
					}
				}

				return true;
			}
		});

		// 팝업창 닫기
		m_popDismiss = (LinearLayout) v.findViewById(R.id.poplayout_dismiss);
		m_popDismiss.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (!NativeNavi.nativeIsRoute())
				{
					if (m_PopupWindow != null && m_PopupWindow.isShowing())
					{
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_popDismiss.setBackgroundResource(R.drawable.popup_round_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_popDismiss.setBackgroundResource(R.drawable.popup_round);

					if (m_PopupWindow != null && m_PopupWindow.isShowing())
					{
						m_PopupWindow.dismiss();
					}
				}

				return true;
			}
		});

		// 경로 취소
		m_popupRouteCancel = (LinearLayout) v.findViewById(R.id.poplayout_routecancel);
		m_popupRouteCancel.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (!NativeNavi.nativeIsRoute())
				{
					if (m_PopupWindow != null && m_PopupWindow.isShowing())
					{
						m_PopupWindow.dismiss();
						return false;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round_down);

					// The confirm dialog opens on ACTION_DOWN, not ACTION_UP, so it appears as
					// soon as the row is pressed and the popup stays open beneath it.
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
									// Cancelling the route happens only through the dialog's
									// confirm button; the cancel button just closes the dialog.
									updateRouteCancel(true);
									sDialog.dismiss();
								}
							})
							.show();
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					m_popupRouteCancel.setBackgroundResource(R.drawable.popup_round);
				}

				return true;
			}
		});

		// 경로 시뮬레이션
		m_popRouteSimul = (LinearLayout) v.findViewById(R.id.poplayout_routesimul);
		m_popRouteSimul.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (!NativeNavi.nativeIsRoute())
				{
					if (m_PopupWindow != null && m_PopupWindow.isShowing())
					{
						m_PopupWindow.dismiss();
						return false;
					}
				}

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_popRouteSimul.setBackgroundResource(R.drawable.popup_round_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_popRouteSimul.setBackgroundResource(R.drawable.popup_round);

					// Checked again on ACTION_UP because the route state can change between the
					// press and the release.
					if (NativeNavi.nativeIsRoute()) {
						// Toggles simulation: leaving it stops simulation, restarts real guidance
						// and recentres the map; entering it sets speed 120 before starting, so
						// the speed applies from the first simulated step.
						if (m_gApp.IsSimulateMode() == true) {
							m_gApp.setSimulateMode(false);
							NativeNavi.nativeStopSimulation();

							NativeNavi.nativeStartRouteGuidance();

							((FMBaseActivity) getActivity())
									.mapMoveCurrnetPostion();

						} else {
							m_gApp.setSimulateMode(true);
							NativeNavi.nativeSetSimulationSpeed(120);
							NativeNavi.nativeStartSimulation();

							((FMBaseActivity) getActivity())
									.mapMoveCurrnetPostion();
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
		// A background drawable is set together with outside-touchable so that touches outside the
		// popup close it.
		m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				""));
		m_PopupWindow.setOutsideTouchable(true);
		m_PopupWindow.setAnimationStyle(R.anim.popup_in);
		// The popup is shown before the dismiss listener is registered, so that listener is not
		// yet attached at the moment of showing.
		m_PopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

		m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			public void onDismiss()
			{
				// onDismiss runs after the popup has closed, so isShowing() is normally false here
				// and this dismiss does not repeat.
				if(m_PopupWindow != null && m_PopupWindow.isShowing())
					m_PopupWindow.dismiss();
			}
		});
	}

	/**
	 * Records the last requested TBT visibility; showTbtLayout only acts on hiding.
	 */
	private boolean m_bShowTbtLayout = true;

	/**
	 * Hiding picks the Onemap panels for service types 34, 26 and 1, and the standard panels for
	 * every other type; showing only updates the flag.
	 */
	@Override
	public void showTbtLayout(boolean bShow) {
		m_bShowTbtLayout = bShow;

		if (bShow == false) {
			if(m_gApp.getRoutePathInfo().m_nServiceType == 34 || m_gApp.getRoutePathInfo().m_nServiceType == 26 || m_gApp.getRoutePathInfo().m_nServiceType == 1)
			{
				linearLayout_Onemap.setVisibility(View.INVISIBLE);
				linearLayout_OnemapNextTbt.setVisibility(View.INVISIBLE);
				linearLayout_GoalTbt.setVisibility(View.INVISIBLE);

				// The panels were made INVISIBLE just above, so isShown() is false here and the
				// slide-out animation is not started.
				if (linearLayout_OnemapNextTbt.isShown()) {
					animateSubupdownOut(linearLayout_OnemapNextTbt, false);
				}
				if (linearLayout_GoalTbt.isShown()) {
					animateSubupdownOut(linearLayout_GoalTbt, false);
				}
			}
			else
			{
				m_layoutAndo.setVisibility(View.INVISIBLE);

				m_layoutNextTbt.setVisibility(View.INVISIBLE);

				// Null check comes after setVisibility on the same field, so a null
				// m_layoutNextTbt would already have thrown.
				if (m_layoutNextTbt != null) {
					if (m_layoutNextTbt.isShown()) {
						animateSubupdownOut(m_layoutNextTbt, false);
					}
				}
			}
		}
	}

	private int m_nUIMode = 0;

	/**
	 * Mode 1 hides speed, GPS status, aerial and compass with GONE; modes 0, 2, 3 and 4 show
	 * aerial and compass; the current-position layout is INVISIBLE in every listed mode, and
	 * unknown modes change nothing.
	 */
	@Override
	public void setUIMode(int nUIMode) {
		
		this.m_nUIMode = nUIMode;

		// The goal label needs a start and a goal, so at least two positions; the last entry is
		// the destination.
		if(m_gApp.getM_PosList() != null && m_gApp.getM_PosList().size() >= 2)
		{
			textView_Goal.setText(((RoutePosition) m_gApp.getM_PosList().get(m_gApp.getM_PosList().size() - 1)).name);
		}

		switch (this.m_nUIMode) {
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
				m_CommpassLayout.setVisibility(View.VISIBLE);
				
				m_layoutCurPos.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
		}
	}

	private int m_nGpsAppMode = 0;

	/**
	 * Only stores the mode; nothing here reacts to it.
	 */
	@Override
	public void setGpsAppMode(int nGpsAppMode) {
		this.m_nGpsAppMode = nGpsAppMode;
	}
}
