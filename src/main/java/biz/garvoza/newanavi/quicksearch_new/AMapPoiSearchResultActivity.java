/*
 * Shows the POI search results kept by the application in a swipeable list and turns a tapped
 * result into a route request. A tap fills the shared route path info and AMapPositionManager with
 * the start and the chosen goal, shows the progress dialog and asks the route API for path data.
 * The returned bytes go to the native navigator. On success the goal is stored as a recent
 * destination, a RESULT_FINISH broadcast is sent and the screen closes. Swiping a row left reveals
 * one menu item that saves that POI as a favorite, and the progress dialog doubles as the busy
 * flag for route requests.
 */
package biz.garvoza.newanavi.quicksearch_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.annotation.Nullable;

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
import biz.garvoza.newanavi.list.searchPoiItemListAdapter;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class AMapPoiSearchResultActivity extends AMapBaseActivity {

    public static final String TAG = "AMAP";
    /**
     * Adapter built over poiSearchList; positions reported by row clicks and swipe menus are used
     * directly as indexes into that same list.
     */
    private searchPoiItemListAdapter listAdapter = null;
    private Route m_routeApi = null;
    /**
     * Path request object fetched from the application once in onCreate; route() overwrites its
     * fields on every request before handing it to findPathData.
     */
    private PathPointInfo m_RoutePathInfo;
    /**
     * Progress dialog shown while a route is requested; its isShowing state is the only guard
     * against starting a second request.
     */
    private SpotsDialog m_PorgressDlg;
    /**
     * Route bytes from the latest onRouteData callback, kept so updateGRouteData can pass them on
     * to procRouteResponse.
     */
    private ByteArrayOutputStream m_bufRouteData;
    private ArrayList<POIItem> poiSearchList;

    private SwipeMenuListView  m_PoiresultList;


    private Button m_btnBack, m_btnHome;

    private ANaviApplication m_gApp;
    /**
     * Set to this activity in onCreate; the listeners, the favorites and recents calls and the
     * route thread use it, the thread casting it back to Activity to reach runOnUiThread.
     */
    private Context m_Context = null;
    private SlidrConfig m_Config;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poisearch_result2);
        m_Context = this;

        this.m_gApp = (ANaviApplication)m_Context.getApplicationContext();
        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);
        setDismissKeyguard(this.m_Context);

        this.m_routeApi = m_gApp.getRouteApiInstance();
        this.m_RoutePathInfo = ANaviApplication.getRoutePathInfo();
        poiSearchList = m_gApp.getPoiSearchDataTmap();

        m_PoiresultList = (SwipeMenuListView)findViewById((R.id.list_poi_search_result));
        // swipe to the left
        m_PoiresultList.setSwipeDirection(1);

        listAdapter = new searchPoiItemListAdapter(AMapPoiSearchResultActivity.this, poiSearchList);
        m_PoiresultList.setAdapter(listAdapter);

        m_PoiresultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id)
            {
                // A visible dialog means a route request is still pending, so the tap is dropped
                // instead of sending a second request.
                if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
                    return ;
                }        
                m_PorgressDlg.show();
                // The position indexes poiSearchList directly, the same list the adapter shows.
                route(poiSearchList.get(position));
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "add to favorites" item
                SwipeMenuItem favoreteAddItem = new SwipeMenuItem(
                        getApplicationContext());
                favoreteAddItem.setBackground(new ColorDrawable(Color.rgb(20, 169, 102)));
                // 110 dp converted to pixels for the current screen, e.g. 220 px at a density of
                // 2.0.
                favoreteAddItem.setWidth(dp2px(110));
                favoreteAddItem.setTitle("즐겨찾기 추가");
                favoreteAddItem.setTitleSize(18);
                favoreteAddItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(favoreteAddItem);
            }
        };

        m_PoiresultList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        m_PoiresultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id ) {
                if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
                    return ;
                }
                m_PorgressDlg.show();
                route(poiSearchList.get(position));
            }
        });


        m_PoiresultList.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
                // 메뉴가 열린 상태
            }

            @Override
            public void onMenuClose(int position) {
                // 메뉴가 닫힌 상태
            }
        });


        m_PoiresultList.setMenuCreator(creator);
        m_PoiresultList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds, the favorites entry; any other index
                // does nothing.
                switch (index) {
                    case 0:
                        poiDataItemDetailList item_details = new poiDataItemDetailList();
                        // Longitude goes into X and latitude into Y, both as decimal strings from
                        // Double.toString.
                        item_details.setCoordX(Double.toString(poiSearchList.get(position).getLongitudeX()));
                        item_details.setCoordY(Double.toString(poiSearchList.get(position).getLatitudeY()));
                        item_details.setGoalPosName(poiSearchList.get(position).getPOIName());
                        item_details.setAddrName(poiSearchList.get(position).getPOIAddress());
                        item_details.setPlusCount();
                        // A return of 1 shows the already-registered message; any other return
                        // shows the registered message.
                        if(1 == m_gApp.addFavorite(m_Context, item_details)){
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
                        }else {
                            // 등록된 즐겨찾기가 없는경우
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                        }
                        break;
                    default:
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        m_btnBack = (Button) findViewById(R.id.poi_search_back_btn);
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        m_btnHome = (Button) findViewById(R.id.poi_search_btn_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same RESULT_FINISH broadcast a successful route sends, then closes,
                // whereas the back button only closes.
                Intent intent = new Intent();
                intent.setAction("RESULT_FINISH");
                sendBroadcast(intent);
                finish();
            }
        });

        //some basic settings
        int primary = getResources().getColor(R.color.primaryDark);
        int secondary = getResources().getColor(R.color.red_500);
        //you can create a SlidrConfig object to config the Slidr mechanism
        //e.g.: here you can set different colors for the status bar
        //and for the rest of the activity
        //you can also configure other Slidr parameters like sensitivity, velocityThreshold, etc.
        m_Config = new SlidrConfig.Builder()
                .primaryColor(primary)      //panel color
                .secondaryColor(secondary)  //status bar color
                .velocityThreshold(2400)
                .distanceThreshold(.25f)
                .edge(true)
                .touchSize(AMapUtil.dpToPx(this, 32))
                .build();

        //then attach Slidr to current activity with the desired config
        Slidr.attach(this, m_Config);

    }

	/**
	 * Builds a recent-destination entry from the goal AMapPositionManager holds, which route() set
	 * for the chosen POI, and stores it both as a recent and as the last route info. Coordinates
	 * become strings by concatenation, e.g. a longitude of 127.5 becomes "127.5". It must run
	 * after route() so the values describe the current goal.
	 */
	private void AddRecentData() {
        poiDataItemDetailList item_details = new poiDataItemDetailList();

        double glatY = AMapPositionManager.getDestLatY();
        double glonX = AMapPositionManager.getDestLongX();
        String strGoalX =glonX + "";
        String strGoalY = glatY + "";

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
     * Fills the shared path info and AMapPositionManager with the start, the goal from mPoiItem,
     * the heading, options and via point, then requests the path. The start comes from the
     * application's chosen start position when m_bStartPoiPosition is set, otherwise from the
     * current location. Results arrive through the callback: onRouteData leads to
     * updateGRouteData, and onErrorCode handles failures.
     */
    private void route(POIItem mPoiItem) {


        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;

        int searchOption = 0;
        POIItem startpoint = new POIItem();
        startpoint.noorLat = "37.497310";
        startpoint.noorLon = "127.043202";
        startpoint.name = "";

        if(m_gApp.m_bStartPoiPosition){
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }else{
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
            // Without a chosen start the start name is taken from the local startpoint item, and
            // the position manager gets that same name.
            m_RoutePathInfo.startName = startpoint.getPOIName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }

        m_RoutePathInfo.endX = mPoiItem.getLongitudeX();
        m_RoutePathInfo.endY = mPoiItem.getLatitudeY();
        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();

        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
        m_RoutePathInfo.endName = mPoiItem.getPOIName();
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(mPoiItem.getPOIAddress());
        m_RoutePathInfo.searchOption = searchOption;
        m_RoutePathInfo.directionOption = 1;
        // The via point comes from the position manager's reroute values.
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());
        AMapPositionManager.setLowerBizName(mPoiItem.lowerBizName);
        AMapPositionManager.setUpperBizName(mPoiItem.upperBizName);
        AMapPositionManager.setTelNo(mPoiItem.telNo);

        // Start and goal are passed latitude first; the goal pair is given twice.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        // The thread does nothing but post to the UI thread, so findPathData itself is called on
        // the UI thread.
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
                                    Log.d("params", "" + buffer);
                                    // The buffer is stored in the field first because
                                    // updateGRouteData reads it from there.
                                    m_bufRouteData = buffer;
                                    updateGRouteData();
                                }
                                @Override
                                public void onErrorCode(int nErrorCode) {
                                    // Only error code 1 shows the server failure message; every
                                    // code dismisses the progress dialog.
                                    switch (nErrorCode) {
                                        case 1:
                                            String strMsg = m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos);
                                            FatosToast.ShowFatosYellow(strMsg);
                                            break;
                                    }
                                    if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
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
     * Hands the stored buffer to the native navigator and dismisses the progress dialog whatever
     * the outcome. On success it leaves simulation, records the goal as a recent, resets the total
     * route distance, broadcasts RESULT_FINISH and closes. On failure the list stays open so
     * another result can be tapped.
     */
    private void updateGRouteData() {
        boolean bRouttingSuccess = false;

        bRouttingSuccess = procRouteResponse(m_bufRouteData);

        if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
            m_PorgressDlg.dismiss();
        }
        if (bRouttingSuccess) {
            // Native simulation is stopped and the application's simulate flag cleared before the
            // new route is recorded.
            NativeNavi.nativeStopSimulation();
            m_gApp.setSimulateMode(false);
			AddRecentData();
            ANaviApplication.m_nTotalRouteDist = 0;
            Intent i = new Intent();
            i.setAction("RESULT_FINISH");
            sendBroadcast(i);

            finish();

        }
    }


    /**
     * Maps the position manager's route source to the code nativeSetRoute takes and loads the
     * bytes into a fresh RgDataContext. It returns true only when nativeSetRoute accepts them, and
     * only then does that context become the application's guidance data. An exception gives
     * false.
     */
    private boolean procRouteResponse(ByteArrayOutputStream bufRouteData) {
        boolean bResult = false;
        int rpSource;

        // Sources 0, 2 and 3 pass unchanged, 4 becomes 6, and every other value becomes 1; e.g. a
        // source of 5 is sent as 1.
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
            default:
                rpSource = 1;
        }

        try {

            RgDataContext c = new RgDataContext();

            Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");

            // The byte array and its length both come from the same buffer, so they always agree.
            if (NativeNavi.nativeSetRoute(rpSource, true, bufRouteData.toByteArray(), bufRouteData.size(), c)) {
                Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
                m_gApp.setRgData(c);
                bResult = true;
            }
        } catch (Exception e) {
            bResult = false;
        }
        return bResult;
    }

    /**
     * Converts dp to whole pixels using the display density; the cast truncates, e.g. 110 dp at
     * density 1.5 gives 165.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


    @Override
    public void onBackPressed() {
        // When the adapter's doButtonVisiableAndDismiss returns true, the back press is consumed
        // and the activity stays open; otherwise the default handling closes it.
        if(listAdapter != null && listAdapter.doButtonVisiableAndDismiss()){
            Log.i(TAG, "listAdapter != null && listAdapter.doButtonVisiableAndDismiss()");
            return;
        }else{
            super.onBackPressed();
        }
    }
}
