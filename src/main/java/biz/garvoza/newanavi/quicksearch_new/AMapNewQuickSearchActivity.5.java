/*
 * Drives a quick-search screen that keeps recent search terms and, once a destination item is
 * chosen, turns it into a route request and opens the route summary. route() builds
 * m_RoutePathInfo from the item, the application object and AMapPositionManager's static state. It
 * writes the start, goal and POI details back into that manager, then asks m_routeApi for a path.
 * A successful result is stored through m_gApp, and updateGRouteData() starts the summary with
 * request code 5. When the summary returns 999 or 403, that code is handed to this screen's caller
 * and the screen closes. Worker threads reach the UI through the main-looper handler, using
 * integer message codes.
 */
package biz.garvoza.newanavi.quicksearch_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class AMapNewQuickSearchActivity extends AMapBaseActivity{

    /**
     * Static, so it can outlive this activity; route() casts it to Activity to reach the UI
     * thread, so it must hold an Activity by then.
     */
    private static Context m_Context = null;
    private ANaviApplication m_gApp;
    private Route m_routeApi = null;
    private PathPointInfo m_RoutePathInfo;

	private RouteCenter m_httpRpUtil;
	private SpotsDialog m_PorgressDlg;
	/**
	 * Index of the last selected list entry, where -1 means none; it is reset when a route summary
	 * opens or returns with 999 or 403.
	 */
	private int m_nLastSelPosition = -1;


	/**
	 * Copies the current destination out of AMapPositionManager and persists it as the last route.
	 * Coordinates become strings via ""+double, so 127.5 is stored as "127.5". Unlike
	 * AddRecentData, only one coordinate pair is saved and no POI id or route flag.
	 */
	private void SaveLastRouteData() {

		poiDataItemDetailList item_details = new poiDataItemDetailList();
		double	glatY = AMapPositionManager.getDestLatY();
		double	glonX = AMapPositionManager.getDestLongX();
		String strGoalX = ""+glonX;
		String strGoalY = ""+glatY;
		item_details.setPlusCount();
		item_details.setCoordX(strGoalX);
		item_details.setCoordY(strGoalY);
		item_details.setGoalPosName(AMapPositionManager.getGoalName());
		item_details.setAddrName(AMapPositionManager.getGoalAddrName());
		item_details.setLowerBizName(AMapPositionManager.getLowerBizName());
		item_details.setUpperBizName(AMapPositionManager.getUpperBizName());
		item_details.setTelNo(AMapPositionManager.getTelNo());
		m_gApp.saveLastRouteInfo(m_Context, item_details);
	}

	/**
	 * Center coordinates go to CoordX/Y and the plain destination coordinates to FrontCoordX/Y.
	 * route() prefers the front pair as the route end, so a recent entry replays with the same
	 * endpoint.
	 */
	private void AddRecentData() {
		poiDataItemDetailList item_details = new poiDataItemDetailList();
		double	glatY = AMapPositionManager.getDestLatY();
		double	glonX = AMapPositionManager.getDestLongX();
		String strGoalX = ""+glonX;
		String strGoalY = ""+glatY;

		double	gCenterlatY = AMapPositionManager.getCenterDestLatY();
		double	gCenterlonX = AMapPositionManager.getCenterDestLongX();
		String strCenterGoalX = ""+gCenterlonX;
		String strCenterGoalY = ""+gCenterlatY;

		item_details.setPlusCount();
		item_details.setPoiID(AMapPositionManager.getPoiID());
		item_details.setRpFlag(AMapPositionManager.getRpFlag());
		item_details.setCoordX(strCenterGoalX);
		item_details.setCoordY(strCenterGoalY);
		item_details.setFrontCoordX(strGoalX);
		item_details.setFrontCoordY(strGoalY);
		item_details.setGoalPosName(AMapPositionManager.getGoalName());
		item_details.setAddrName(AMapPositionManager.getGoalAddrName());
		item_details.setLowerBizName(AMapPositionManager.getLowerBizName());
		item_details.setUpperBizName(AMapPositionManager.getUpperBizName());
		item_details.setTelNo(AMapPositionManager.getTelNo());

		m_gApp.addRecents(m_Context, item_details);
	}

	/**
	 * Holds the activity weakly, so a pending HTTP reply does not keep a finished activity alive;
	 * once it is collected, replies are dropped. The no-argument Handler constructor binds to the
	 * creating thread's Looper.
	 */
	static class HttpResultHandler extends Handler {

		private final WeakReference<AMapNewQuickSearchActivity> mActivity;

		HttpResultHandler(AMapNewQuickSearchActivity activity) {
			super();

			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			AMapNewQuickSearchActivity activity = mActivity.get();
			if (activity != null) {
				activity.handleMessage(msg);
			}
		}

	}

	/**
	 * Creates a new result handler per request, so that thread needs a Looper. The sensor flag is
	 * always false, and nothing is sent when m_httpRpUtil is null.
	 */
	private synchronized void requestRoute(double sLat, double sLon, double dLat, double dLon) {
		boolean bsensor = false;


		if (m_httpRpUtil != null) {
			m_httpRpUtil.requestRpRoute(new HttpResultHandler(this), sLat, sLon, dLat, dLon, bsensor );
		}
	}

	/**
	 * Fills the shared m_RoutePathInfo and mirrors the same values into AMapPositionManager before
	 * requesting the path. findPathData reads that object afterward, so route() needs
	 * m_RoutePathInfo and m_routeApi to be non-null.
	 */
	private void route(poiDataItemDetailList mPoiItem)
	{

		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		m_RoutePathInfo.reqType = 0;

		int searchOption = 0;
		POIItem startpoint = new POIItem();

		startpoint.noorLat = "37.497310";
		startpoint.noorLon = "127.043202";
		startpoint.name = "";

		// With a chosen start POI, the route starts there; otherwise it starts at the current
		// position, named from the local startpoint item. Either way the start name is copied into
		// the manager.
		if(m_gApp.m_bStartPoiPosition)// start position setting
		{
			m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
			m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
			m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		}
		else
		{
			m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
			m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
			m_RoutePathInfo.startName = startpoint.getPOIName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		}

		m_RoutePathInfo.id = mPoiItem.getPoiID();
		m_RoutePathInfo.rpFlag = mPoiItem.getRpFlag();

		// The front coordinates are used only when both are non-null; otherwise CoordX/Y are
		// parsed. A non-numeric string throws NumberFormatException and a null throws
		// NullPointerException, and neither is caught here.
		if(mPoiItem.getFrontCoordX() != null && mPoiItem.getFrontCoordY() != null) {
			m_RoutePathInfo.endX = Double.valueOf(mPoiItem.getFrontCoordX());
			m_RoutePathInfo.endY = Double.valueOf(mPoiItem.getFrontCoordY());
		} else {
			m_RoutePathInfo.endX = Double.valueOf(mPoiItem.getCoordX());
			m_RoutePathInfo.endY = Double.valueOf(mPoiItem.getCoordY());
		}
		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
		AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
		AMapPositionManager.setPoiID(m_RoutePathInfo.id);

		AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
		// The goal keeps the item's own coordinates even when the route ends at the front
		// coordinates, so the manager holds both pairs.
		AMapPositionManager.setGoalYX( mPoiItem.getCoordX(),  mPoiItem.getCoordY());

		m_RoutePathInfo.endName = mPoiItem.getGoalPosName();
		AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
		AMapPositionManager.setGoalAddrName(mPoiItem.getAddrName());

		m_RoutePathInfo.searchOption = searchOption;

		m_RoutePathInfo.directionOption = 0x01;

		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(),
				AMapPositionManager.getReRouteViaPointY());
		AMapPositionManager.setLowerBizName(mPoiItem.getLowerBizName());
		AMapPositionManager.setUpperBizName(mPoiItem.getUpperBizName());
		AMapPositionManager.setTelNo(mPoiItem.getTelNo());

		// Arguments go latitude before longitude: start Y/X, end Y/X, then the item's own Y/X.
		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX,
				Double.valueOf(mPoiItem.getCoordY()), Double.valueOf(mPoiItem.getCoordX()));


		// The thread only posts back to the UI thread, so findPathData itself is called on the UI
		// thread. An exception during posting is swallowed.
		Thread routeThread = new Thread() {
			public void run() {
				try {
					((Activity) m_Context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
								@Override
								public void onRouteStart() {

								}

								@Override
								public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
									// ByteArrayOutputStream.toString decodes the bytes with the
									// platform default charset, for logging only.
									Log.d("params", buffer.toString());

									m_gApp.setRouteData(buffer, bLocalResult);
									updateGRouteData();
								}

								@Override
								public void onErrorCode(int nErrorCode) {
									// Only error code 1 shows a message and dismisses the progress
									// dialog; every other code is ignored here.
									if (nErrorCode == 1) {
										FatosToast.ShowFatosYellow( m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
										// 길찾기 오류 처리
										if(m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
											m_PorgressDlg.dismiss();
										}
									}
								}
							});
						}
					});
				} catch (Exception e) {

				}
			}
		};// end of Thread
		routeThread.start();

	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used when updateGRouteData opens the summary.
        if(requestCode == 5) {      //route summary
            switch (resultCode) {
                // Forwards 999 to the caller, clears the list highlight and sub-info, and finishes
                // 100 ms later on the main thread.
                case 999:
                    Intent intent = new Intent();
                    setResult(999, intent);
                    setInitListColor();
                    setInitListSubMapInfo();
                    m_nLastSelPosition = -1;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 100);  					//0.1 초후....

                    break;
                // Same as the 999 case, but forwards 403.
                case 403:
                    Intent intent1 = new Intent();
                    setResult(403, intent1);
                    setInitListColor();
                    setInitListSubMapInfo();
                    m_nLastSelPosition = -1;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 100);  					//0.1 초후....

                    break;
                default:
                    break;
            }
        }
    }

	/**
	 * bRouttingSuccess is never changed, so a call always dismisses the dialog, stops simulation,
	 * resets the route state and opens the summary.
	 */
	private	void	updateGRouteData() {
		boolean	bRouttingSuccess = true;

		// 경로 데이터 정상 여부 판단해서 에러처리 해야함.

		if (bRouttingSuccess) {

			if(m_PorgressDlg != null && m_PorgressDlg.isShowing())
				m_PorgressDlg.dismiss();

			//Route Summary show
			if (bRouttingSuccess) {
				// Simulation is stopped and the simulate flag cleared before the summary opens,
				// with the total distance zeroed and the summary flagged as new.
				NativeNavi.nativeStopSimulation();
				m_gApp.setSimulateMode(false);

				m_gApp.m_nTotalRouteDist = 0;
				m_nLastSelPosition = -1;
				m_gApp.m_bNewRouteSummary = true;
				m_gApp.m_bSelectStartRG = false;

				Intent intentSearchkeyword = new Intent(m_Context, AMapRouteSummaryActivity.class);
				startActivityForResult(intentSearchkeyword, 5);
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		}
	}

	/**
	 * Maps the manager's route source before handing the text to the native layer. 0, 2 and 3 pass
	 * through, 4 becomes 6, and any other value becomes 1; for example 5 maps to 1. The guidance
	 * context is stored only when nativeSetGRoute returns true. Exceptions are swallowed, leaving
	 * false.
	 */
	private	boolean	procRouteResponse(String strRouteData) {
		boolean	bResult = false;
		StringBuilder sbTmp = new StringBuilder();
		String strLine = "";


		int rpSource = 0;

		switch (AMapPositionManager.getRpSource()) {
			case 0: rpSource = 0; 		break;
			case 2: rpSource = 2;		break;
			case 3: rpSource = 3;		break;
			case 4: rpSource = 6;		break;
			default: rpSource = 1;		break;
		}


		try {
			RgDataContext c = new RgDataContext();
			Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");

			if (NativeNavi.nativeSetGRoute(rpSource, true, strRouteData, c)) {
				Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
				m_gApp.setRgData(c);
				bResult = true;
			}
		} catch (Exception e) {

		}


		return	bResult;
	}

	/**
	 * The cast truncates the result: 3 dp at density 1.5 gives 4.5, then 4 px, while 10 dp at
	 * density 2.0 gives 20 px.
	 */
	private int dp2px(int dp)
	{
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
		return px;
	}

	ArrayList<String> arDessert = new ArrayList<String>();
	/**
	 * Recent search names are shown newest first; searchPOIName inserts new names at index 0.
	 */
	ArrayList<String> arRecentSearchName = new ArrayList<String>();	//최근검색명
	ArrayAdapter<String> Adapter;
	ArrayAdapter<String> AdapterRecentSearchName;

	ListView m_ListPoiSearchSuggest;
	private FrameLayout m_MainLayout;


	/**
	 * Uses a new thread just to post; the message is still handled on the main looper by handler.
	 */
	private void setHandlerMessage(final int what) {
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage(what);
				handler.sendMessage(msg);
			}
		}.start();
	}

	private EditText editText;
	/**
	 * An empty name shows a red toast and stops before anything is saved or searched. Otherwise
	 * the name is persisted and, if the in-memory list is null, reloaded, attached and reversed.
	 * It is then added to the front only if absent, and the POI search runs whether or not it was
	 * a duplicate.
	 */
	private void searchPOIName(String strSearchName){

		if(strSearchName.isEmpty()) {
			FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
			return;
		}

		m_gApp.addRecentSearchName(m_Context, strSearchName);
		if(arRecentSearchName == null) {
			arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
			AdapterRecentSearchName = new ArrayAdapter(m_Context, R.layout.list_search_suggest, arRecentSearchName);
			m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);

			if(arRecentSearchName != null) {
				Collections.reverse( arRecentSearchName );
			}
		}

		boolean bOverlap = false;
		// The loop does not stop at the first match; the result is the same, since it only sets a
		// flag.
		for(int i=0; i < arRecentSearchName.size(); i++) {

			if(arRecentSearchName.get(i).equals(strSearchName) == true ) {
				bOverlap = true;
			}
		}
		if( bOverlap == false ) {
			// A duplicate keeps its old position; only new names move to the top.
			arRecentSearchName.add(0,strSearchName);
		}

		findAllPoi(strSearchName);

		if(AdapterRecentSearchName != null) {
			AdapterRecentSearchName.notifyDataSetChanged();
		}
	}


	/**
	 * Clears the suggestion data and the input field, then makes the main layout visible.
	 */
	public void autoComplete()
	{
		arDessert.clear();

		editText.setText("");

		if(m_MainLayout.getVisibility() != View.VISIBLE) {
			m_MainLayout.setVisibility(View.VISIBLE);
		}

		m_MainLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Hides the soft keyboard for the field editText, which must already be set.
	 */
	public void hideKeyBoard( )
	{
		Context m_Context = AMapNewQuickSearchActivity.m_Context;
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);


	}

	/**
	 * Same as the other overload, but for the given field.
	 */
	public void hideKeyBoard( EditText editText)
	{
		Context m_Context = AMapNewQuickSearchActivity.m_Context;
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Delays adapter refreshes so a burst of list updates causes one redraw.
	 */
	private Handler m_UpdateList = new Handler();
	private final Runnable mUpdatePoiList = new Runnable() {
		public void run() {
			Adapter.notifyDataSetChanged();

		}
	};

	/**
	 * Runs on the main looper, so worker threads can send codes here. 3 shows the POI list and 4
	 * the detail. 5 hides the open layout and clears the input. 6 shows a key-failure toast, 7
	 * clears the POI data before showing the list, and 8 debounces the adapter refresh.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			switch(msg.what) {
				case 3:

					showPOIListAlert();
					break;
				case 4:
					showPOIDetailAlert();

					break;
				case 5:
					// Hiding, clearing and closing the keyboard happen only when the layout is
					// visible, so a repeated 5 has no effect.
					if(m_MainLayout.getVisibility() == View.VISIBLE)
					{
						m_MainLayout.setVisibility(View.GONE);
						arDessert.clear();
						editText.setText("");
						hideKeyBoard();

					}
					break;
				case 6:
					Toast.makeText(m_Context, "앱키 인증에 실패 했습니다.", Toast.LENGTH_SHORT).show();
					break;

				case 7:
					m_gApp.getPoiSearchDataTmap().clear();
					showPOIListAlert();
					break;

				case 8:
					// Drops any pending refresh and posts a new one 500 ms later. Repeated code 8
					// messages within that window end in a single notifyDataSetChanged.
					m_UpdateList.removeCallbacks(mUpdatePoiList);
					m_UpdateList.removeCallbacksAndMessages(null);
					m_UpdateList.postDelayed(mUpdatePoiList, 500);
					break;
				default:
					break;
			}
		}

	};

}
