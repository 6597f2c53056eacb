/*
 * Lists saved favorite places in a swipeable list and starts route guidance to the one the user
 * taps. Favorites come from the application object, are shown in reverse of their stored order,
 * and are reversed back around every save so the stored order never changes. Swiping a row offers
 * rename and delete, and both write the list back at once. A tap fills the shared route-path
 * object and position manager with start and goal, asks the route API for a path, hands the
 * returned bytes to the native navigator, and on success records a recent entry and finishes with
 * RESULT_OK.
 */
package biz.garvoza.newanavi.quicksearch_new;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuListView;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.list.poiDataItemListAdapter;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class AMapFavoritesActivity extends Activity {
	public static final String TAG = "AMAP";

	/**
	 * Set to this activity in onCreate before any listener reads it.
	 */
	private Context m_Context = null;
	private ANaviApplication m_gApp;

	private Button m_btnBack, m_btnHome;
	
	private SwipeMenuListView m_SwipeListView;
	/**
	 * Display order is the reverse of the order the application stores, so each save reverses it,
	 * saves and reverses it again.
	 */
	private ArrayList<poiDataItemDetailList> m_Favorite_details= null;
	private poiDataItemListAdapter m_FavoriteDataAdapter;

	private Route m_routeApi = null;
	private PathPointInfo m_RoutePathInfo;
	/**
	 * Its showing state also acts as a busy flag: item taps are ignored while it is visible.
	 */
	private SpotsDialog	m_PorgressDlg ;
	/**
	 * Filled by the route callback and read once by updateGRouteData right after.
	 */
	private ByteArrayOutputStream m_bufRouteData;

	private static InputMethodManager mImm = null;

	// ---------------------------------------------------------------------------
	// FUNC: onCreate
	// ---------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);

		m_Context = this;
		m_gApp = (ANaviApplication)m_Context.getApplicationContext();

		// progress dlg
		m_PorgressDlg = new SpotsDialog(m_Context,R.style.FatosRouttingProgress);

		AMapBaseActivity.setDismissKeyguard(m_Context);

		// get routePathInfo
		m_routeApi = m_gApp.getRouteApiInstance();
		m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

		// --------------------------------------------------------------
		// list view
		// --------------------------------------------------------------
		m_SwipeListView = (SwipeMenuListView) findViewById(R.id.list_favorite_result);
		m_SwipeListView.setSwipeDirection(1);

		// If no favorites come back, no adapter is attached and the list stays empty.
		m_Favorite_details = m_gApp.getFavorite(m_Context);
		if(m_Favorite_details != null) {
			// Stored [A,B,C] is shown as [C,B,A], so the most recently added favorite appears
			// first.
			Collections.reverse(m_Favorite_details);
			m_FavoriteDataAdapter = new poiDataItemListAdapter(this, m_Favorite_details);
			m_SwipeListView.setAdapter(m_FavoriteDataAdapter);
		}

		mImm = (InputMethodManager)m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Each row gets two actions, and their order fixes the menu index seen in onMenuItemClick:
		// 0 is rename, 1 is delete.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				// create "reName" item
				SwipeMenuItem reNameItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				reNameItem.setBackground(new ColorDrawable(Color.rgb(20, 169,
						102)));

				// set item width
				reNameItem.setWidth(dp2px(110));

				// set item text
				reNameItem.setTitle("명칭 변경");

				// set item text size
				reNameItem.setTitleSize(18);

				// set item text color
				reNameItem.setTitleColor(Color.WHITE);

				// add to menu
				menu.addMenuItem(reNameItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu

				menu.addMenuItem(deleteItem);

			}
		};

		// set OnSwipeListener
		m_SwipeListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {//스와이프 리스너
			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});

		// set onClick
		m_SwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Stops a second tap from sending another route request while one is still
				// pending.
				if ((m_PorgressDlg != null) && m_PorgressDlg.isShowing()) {
					return;
				}

				m_PorgressDlg.show();
				// The route request runs asynchronously, so the use count below is updated and
				// saved before any route result arrives.
				route(m_Favorite_details.get(position));

				// With stored [A,B,C] shown as [C,B,A], tapping position 0 counts C, reverses to
				// [A,B,C] to save, then reverses back for display.
				m_Favorite_details.get(position).setPlusCount();
				Collections.reverse(m_Favorite_details);
				m_gApp.saveFavorite(m_Context, m_Favorite_details);
				Collections.reverse(m_Favorite_details);
			}
		});

		// set OnMenuStateChangeListener
		m_SwipeListView
				.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
					@Override
					public void onMenuOpen(int position) {

					}

					@Override
					public void onMenuClose(int position) {

					}
				});

		// set creator
		m_SwipeListView.setMenuCreator(creator);

		// step 2. listener item click event
		m_SwipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Copied into a final local so the dialog's OK listener, which runs later, can
				// still read the tapped position.
				final int nFavoriteActivitySelPos = position;
				switch (index) {
					case 0: {
						LayoutInflater li = LayoutInflater.from(m_Context);
						View promptsView = li.inflate(R.layout.alert_favorite_rename, null);

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(m_Context);
						alertDialogBuilder.setView(promptsView);

						final EditText userInput = (EditText) promptsView
								.findViewById(R.id.editTextDialogUserInput);

						// Starts the field with the current name; selectAll below selects it, so
						// typing replaces it.
						userInput.setText(m_Favorite_details.get(nFavoriteActivitySelPos).getGoalPosName());

						// set dialog message
						alertDialogBuilder
								.setCancelable(false)
								.setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// Only the goal name is changed; coordinates and counts
										// stay as they were, and the reverse-save-reverse keeps
										// the stored order.
										m_Favorite_details.get(nFavoriteActivitySelPos).setGoalPosName(userInput.getEditableText().toString());
										Collections.reverse(m_Favorite_details);
										m_gApp.saveFavorite(m_Context,m_Favorite_details);
										Collections.reverse(m_Favorite_details);
										m_FavoriteDataAdapter.notifyDataSetChanged();
										hideKeyBoard(userInput);
										dialog.dismiss();
									}
								})
								.setNegativeButton(
										"Cancel",
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										hideKeyBoard(userInput);
										dialog.cancel();
									}
								});

						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();

						// show it
						alertDialog.show();
						// The buttons exist only once the dialog has been shown, so their colors
						// are set after show().
						Button bn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
						bn.setTextColor(getResources().getColor(R.color.white));
						bn.setBackgroundResource(R.color.titlebar_color);
						Button bp = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
						bp.setTextColor(getResources().getColor(R.color.white));
						bp.setBackgroundResource(R.color.titlebar_color);
						userInput.requestFocus();
						showEventKeyboard();
						userInput.selectAll();
						break;
					}

					case 1: {
						// The removal uses the display position, so it must happen before the list
						// is reversed for saving.
						m_Favorite_details.remove(position);
						Collections.reverse(m_Favorite_details);
						m_gApp.saveFavorite(m_Context, m_Favorite_details);
						Collections.reverse(m_Favorite_details);
						m_FavoriteDataAdapter.notifyDataSetChanged();
						break;
					}
				}
				return false;
			}
		});

		m_btnBack = (Button)findViewById(R.id.favorite_search_back_btn);
		m_btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		m_btnHome = (Button)findViewById(R.id.favorite_home_cancel);
		// Home and the system back key both return RESULT_OK, while the top back button finishes
		// with no result set.
		m_btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Fills the shared route-path object for the chosen favorite and requests a path. The start
	 * comes from the application's chosen start POI when that flag is set, otherwise from the
	 * current position; the goal is the favorite's coordinates. Goal, name, address, business
	 * names and phone number are also kept in the position manager so AddRecentData can read them
	 * back after routing.
	 */
	private void route(poiDataItemDetailList mPoiItem) {
		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		m_RoutePathInfo.reqType = 0;
		int searchOption = 0;

		POIItem startpoint = new POIItem();
		startpoint.noorLat = "37.497310";
		startpoint.noorLon = "127.043202";
		startpoint.name = "";

		if(m_gApp.m_bStartPoiPosition)	{
			m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
			m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
			m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		}
		else {
			m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
			m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
			m_RoutePathInfo.startName = startpoint.getPOIName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		}

		AMapPositionManager.setLowerBizName(mPoiItem.getLowerBizName());
		AMapPositionManager.setUpperBizName(mPoiItem.getUpperBizName());
		AMapPositionManager.setTelNo(mPoiItem.getTelNo());

		// The favorite stores its coordinates as strings; a value that is not numeric makes
		// Double.valueOf throw NumberFormatException here.
		m_RoutePathInfo.endX = Double.valueOf(mPoiItem.getCoordX());
		m_RoutePathInfo.endY = Double.valueOf(mPoiItem.getCoordY());
		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
		AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX),Double.toString(m_RoutePathInfo.startY));
		AMapPositionManager.setGoalYX(mPoiItem.getCoordX(),mPoiItem.getCoordY());
		m_RoutePathInfo.endName = mPoiItem.getGoalPosName();
		AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
		AMapPositionManager.setGoalAddrName(mPoiItem.getAddrName());
		m_RoutePathInfo.searchOption = searchOption;
		m_RoutePathInfo.directionOption = 1;
		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());
		// Start, end and a second copy of the end are passed as latitude/longitude pairs.
		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);
		Thread routeThread = new Thread() {
			@Override
			public void run() {
				try{
					((Activity)m_Context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
								@Override
								public void onRouteStart() {

								}
								@Override
								public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
									Log.d("params", "" + buffer);
									// Kept in a field because updateGRouteData reads the buffer
									// from there, not from a parameter.
									m_bufRouteData = buffer;
									updateGRouteData();
								}
								@Override
								public void onErrorCode(int nErrorCode) {
									// Only error code 1 shows a toast; every code closes the
									// progress dialog so taps work again.
									if (nErrorCode == 1) {
										FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
									}
									if((m_PorgressDlg !=null) && m_PorgressDlg.isShowing()){
										m_PorgressDlg.dismiss();
									}
								}
							});
						}
					});
				} catch (Exception e) {

				}
			}
		};
		routeThread.start();
	}

	/**
	 * Runs after route data arrives. It always closes the progress dialog; only when the native
	 * side accepts the route does it stop simulation, store a recent entry and finish with
	 * RESULT_OK, otherwise the list stays open.
	 */
	private void updateGRouteData(){
		boolean bRouttingSuccess = false;
		bRouttingSuccess = procRouteResponse(m_bufRouteData);
		// progress dlg stop

		if((m_PorgressDlg !=null) && m_PorgressDlg.isShowing()){
			m_PorgressDlg.dismiss();
		}

		if(bRouttingSuccess) {
			NativeNavi.nativeStopSimulation();
			m_gApp.setSimulateMode(false);
			AddRecentData();
			ANaviApplication.m_nTotalRouteDist = 0;

			// End
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}

	}
	/**
	 * Builds a recent-destination entry from the goal values that route() saved in the position
	 * manager, then adds it to recents and keeps it as the last route.
	 */
	private void AddRecentData() {
		poiDataItemDetailList item_details = new poiDataItemDetailList();

		double glatY = AMapPositionManager.getDestLatY();
		double glonX = AMapPositionManager.getDestLongX();
		// String concatenation gives the default double text, for example 127.0 becomes "127.0".
		String strGoalX = "" + glonX;
		String strGoalY = "" + glatY;

		// Raises the new item's count once, so it starts one above whatever value a new item
		// begins with.
		item_details.setPlusCount();
		item_details.setCoordX(strGoalX);
		item_details.setCoordY(strGoalY);
		item_details.setGoalPosName(AMapPositionManager.getGoalName());
		item_details.setAddrName(AMapPositionManager.getGoalAddrName());
		item_details.setLowerBizName(AMapPositionManager.getLowerBizName());
		item_details.setUpperBizName(AMapPositionManager.getUpperBizName());
		item_details.setTelNo(AMapPositionManager.getTelNo());

		m_gApp.addRecents(m_Context, item_details);
		m_gApp.saveLastRouteInfo(m_Context, item_details);

	}

	/**
	 * Passes the raw route bytes and their length to the native navigator, which fills the
	 * RgDataContext. The context is stored in the application only when the native call returns
	 * true; any exception leaves the result false.
	 */
	private boolean procRouteResponse(ByteArrayOutputStream bufRouteData) {

		boolean bResult = false;

		int rpSource = 0;
		// map the selected route source to the id the native side expects
		switch (AMapPositionManager.getRpSource()) {
			case 0:
				rpSource = 0;
				break;
			case 2:
				rpSource = 2;
				break;
			case 3:
				rpSource = 3;
				break;
			case 4:
				rpSource = 6;
				break;
			default: rpSource = 1;
				break;
		}
		try {

			RgDataContext c = new RgDataContext();
			Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
			boolean bok = NativeNavi.nativeSetRoute(rpSource, true, bufRouteData.toByteArray(), bufRouteData.size(), c);
			if(bok) {
				Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
				m_gApp.setRgData(c);
				bResult = true;
			}
		} catch (Exception e) {
		}
		return bResult;

	}

	/**
	 * Converts density-independent pixels to device pixels using the current display metrics,
	 * truncating the result to an int.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());

	}

	/**
	 * Hides the soft keyboard attached to the given field's window, so it closes when the rename
	 * dialog is dismissed.
	 */
	public void hideKeyBoard(EditText editText) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	public void showEventKeyboard(){
		// Forces the keyboard open, so the rename field can be typed in as soon as the dialog
		// shows.
		mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
