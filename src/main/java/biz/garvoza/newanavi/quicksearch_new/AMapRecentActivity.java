/*
 * Shows the saved recent destinations in a swipe-menu list and lets each row be copied into
 * favorites or deleted from the saved recents. onCreate loads the list from the application
 * object, reverses it for display and wires the list's swipe menu, row and button listeners. A
 * separate chain, route, then updateGRouteData, procRouteResponse and SaveLastRouteData, requests
 * a path to a chosen item, hands the returned bytes to the native navigation engine and, on
 * success, records the destination and closes with RESULT_OK. m_gApp, m_RoutePathInfo and the
 * static AMapPositionManager hold the state these steps share.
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
import biz.garvoza.newanavi.list.poiDataItemListAdapter;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class AMapRecentActivity extends AMapBaseActivity {

    //region member variable

    public static final String TAG = "AMAP";
    /**
     * onCreate points it at this instance, and the route callbacks cast it back to Activity to
     * reach the UI thread.
     */
    private Context m_Context = null;
    private ANaviApplication m_gApp;
    private Button m_btnBack;
    private Button m_btnHome;
    private SwipeMenuListView m_SwipeListView;
    /**
     * The list the adapter shows. The adapter receives this same list object, so removing or
     * reordering entries here changes what the list view draws.
     */
    private ArrayList<poiDataItemDetailList> m_Recent_details = null;
    private poiDataItemListAdapter m_recentDataAdapter;

    // route
    private Route m_routeApi = null;
    private PathPointInfo m_RoutePathInfo;
    private SpotsDialog m_ProgressDlg;
    /**
     * Filled by the route callback and read by updateGRouteData, so it must be assigned before
     * that method runs.
     */
    private ByteArrayOutputStream m_bufRouteData;

    private final String[] array = {"Hello", "World", "Android", "is", "Awesome", "World", "Android", "is", "Awesome",
            "World", "Android", "is", "Awesome", "World", "Android", "is", "Awesome"};

    //endregion member variable

    //region onCreate, onDestroy

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent);

        // Must be set before anything below uses m_Context, including the application lookup on
        // the next line and the progress dialog.
        m_Context = this;
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();

        // SpotDialog
        m_ProgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);

        // route class
        setDismissKeyguard(m_Context); //dismiss lock for list select
        m_routeApi = m_gApp.getRouteApiInstance();
        // The path-request object owned by the application; route() overwrites its fields on every
        // request rather than building a new one.
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

        // SwipeListView add
        m_SwipeListView = (SwipeMenuListView) findViewById(R.id.list_recent_result);
        m_SwipeListView.setSwipeDirection(1);

        // 최근 검색 리스트의 로드
        m_Recent_details = m_gApp.getRecents(m_Context);
        if (m_Recent_details != null) {
            // Reverses the loaded list in place, so the list view shows entries in the opposite of
            // the order getRecents returned them. When getRecents returns null, no adapter is set
            // and the list stays empty.
            Collections.reverse(m_Recent_details);
            // ListView Adapter 설정
            m_recentDataAdapter = new poiDataItemListAdapter(this, m_Recent_details);
            // SwipeMenuListView 설정
            m_SwipeListView.setAdapter(m_recentDataAdapter);
        }

        // Builds the two swipe buttons for each row. Their order of addMenuItem calls sets the
        // index later passed to onMenuItemClick: 0 for the favorite button, 1 for the delete
        // button. dp2px converts the widths to pixels for the current screen.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "favorite add" item
                SwipeMenuItem favoreteAddItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                favoreteAddItem.setBackground(new ColorDrawable(Color.rgb(0x14, 0xa9,
                        0x66)));
                // set item width
                favoreteAddItem.setWidth(dp2px(110));
                // set item title
                favoreteAddItem.setTitle("즐겨찾기 추가");
                // set item title fontsize
                favoreteAddItem.setTitleSize(18);
                // set item title font color
                favoreteAddItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(favoreteAddItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem
                        .setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }

        };

        //지정된 아이템의 오른쪽/왼쪽 슬라이딩이 시작될때
        m_SwipeListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        m_SwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            }

        });

        // Menu 열기/닫기 이벤트 설정
        m_SwipeListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
            }

            @Override
            public void onMenuClose(int position) {
            }
        });

        // step 1. create a MenuCreator
        m_SwipeListView.setMenuCreator(creator);

        // step 2. listener item click event
        m_SwipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index matches the order in which the creator added the buttons, so 0 is the
                // favorite button and 1 the delete button; any other index does nothing.
                switch (index) {
                    case 0:
                        //////// index == 0 : 즐겨찾기 추가
                        final poiDataItemDetailList item_details = new poiDataItemDetailList();
                        // Copies only the coordinates, goal name and address from the row into a
                        // fresh item, then setPlusCount is called on the copy before it is stored,
                        // leaving the displayed entry unchanged.
                        item_details.setCoordX(m_Recent_details.get(position).getCoordX());
                        item_details.setCoordY(m_Recent_details.get(position).getCoordY());
                        item_details.setGoalPosName(m_Recent_details.get(position).getGoalPosName());
                        item_details.setAddrName(m_Recent_details.get(position).getAddrName());
                        item_details.setPlusCount();

                        // addFavorite returns 1 when the place is already in favorites; any other
                        // return value is reported as newly registered.
                        if (m_gApp.addFavorite(m_Context, item_details) == 1) { // Favorite에 이미 등록되어 있을 경우..
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
                        } else {
                            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
                        }
                        break;
                    case 1:
                        ////////index == 1 : 최근 검색지 삭제
                        String strName = m_Recent_details.get(position).getGoalPosName();
                        m_Recent_details.remove(position);
                        m_recentDataAdapter.notifyDataSetChanged();
                        // Saves a reversed copy, undoing the display reversal made
                        // in onCreate so the list is written in the order getRecents produced.
                        ArrayList<poiDataItemDetailList> savedRecents = new ArrayList<poiDataItemDetailList>(m_Recent_details);
                        Collections.reverse(savedRecents);
                        m_gApp.saveRecents(m_Context, savedRecents);

                        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        // The back button closes without setting a result, while the home button and the system
        // back key both return RESULT_OK with an empty intent.
        m_btnBack = (Button) findViewById(R.id.recent_search_back_btn);
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        m_btnHome = (Button) findViewById(R.id.recent_home_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        });


    }//onCreate

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    //endregion onCreate, onDestroy

    //region member override function
    @Override
    public void onBackPressed() {
        // Overrides the default back handling so the caller always receives RESULT_OK, the same
        // result the home button sends.
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);

        finish();
    }
    //endregion member override function

    //region member function

    // route & notify
    private void route(poiDataItemDetailList mPoiItem) {

        // Fills the shared path request: route type from the position manager, then start, goal,
        // heading and via point, before the request is sent on the UI thread.
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;
        int searchOption = 0;

        POIItem startpoint = new POIItem();
        startpoint.noorLat = "37.497310";
        startpoint.noorLon = "127.043202";
        startpoint.name = "";
        // When the application holds a user-chosen start point, its coordinates and name are used;
        // otherwise the start is the current position, with X taken from longitude and Y from
        // latitude.
        if (m_gApp.m_bStartPoiPosition == true) {
            //RecentSearchActivity : 내 위치, 지도 선택 거리 및 입력
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();

            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        } else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
            m_RoutePathInfo.startName = startpoint.getPOIName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }

        // Goal coordinates are kept as strings in the item and parsed here; a string that is not a
        // number throws NumberFormatException here, before the thread starts.
        m_RoutePathInfo.endX = Double.valueOf(mPoiItem.getCoordX());
        m_RoutePathInfo.endY = Double.valueOf(mPoiItem.getCoordY());

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle(); // angle

        // 고속도로 주행시 텍스트 표출용
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(mPoiItem.getCoordX(), mPoiItem.getCoordY());
        m_RoutePathInfo.endName = mPoiItem.getGoalPosName();
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(mPoiItem.getAddrName());

        m_RoutePathInfo.searchOption = searchOption;
        m_RoutePathInfo.directionOption = 1;
        // reroute 구분 설정
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        // RGAnalysis를 위한 좌표 셋
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        // The new thread only posts work back to the UI thread, so findPathData and its callbacks
        // run on the main thread; the catch covers only the posting step.
        Thread routeThread = new Thread() {
            @Override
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
                                    m_bufRouteData = buffer;
                                    updateGRouteData();
                                }

                                @Override
                                public void onErrorCode(int nErrorCode) {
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
     * The progress dialog is dismissed whether or not the route was accepted. Only on success does
     * it stop simulation, clear the total route distance, save the destination as the last route
     * and close with RESULT_OK; on failure the activity stays open.
     */
    private void updateGRouteData() {
        boolean bRouttingSuccess = false;
        bRouttingSuccess = procRouteResponse(m_bufRouteData);
        if (m_ProgressDlg != null && m_ProgressDlg.isShowing()) {
            m_ProgressDlg.dismiss();
        }

        if (bRouttingSuccess) {
            NativeNavi.nativeStopSimulation();

            // routing 수신시 simul mode 해제
            m_gApp.setSimulateMode(false);
            ANaviApplication.m_nTotalRouteDist = 0;

            SaveLastRouteData();

            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);

            finish();
        }
    }

    /**
     * Returns true only when the native engine accepts the route bytes; any exception thrown while
     * converting or passing them is caught and yields false.
     */
    private boolean procRouteResponse(ByteArrayOutputStream bufRouteData) {

        boolean bResult = false;

        // map the position manager's rp source to the native rp source type
        int rpSource;
        // Converts the position manager's route source to the value the native call expects: 2 and
        // 3 pass through unchanged, 4 becomes 6, and every other value, such as 0 or 5, becomes 1.
        switch (AMapPositionManager.getRpSource()) {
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
                break;
        }

        try {
            RgDataContext rgData = new RgDataContext();
            Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
            // Passes the whole buffer as a byte array together with its length; rgData is handed
            // in empty and, when the call returns true, is stored in the application for later
            // route guidance.
            if (NativeNavi.nativeSetRoute(rpSource, true, bufRouteData.toByteArray(), bufRouteData.size(), rgData)) {
                Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
                m_gApp.setRgData(rgData);

                bResult = true;
            }
        } catch (Exception e) {

        }

        return bResult;
    }

    /**
     * Converts density-independent pixels to pixels with the display's metrics, truncating the
     * float result; at a density of 2.0, dp2px(110) gives 220 and dp2px(90) gives 180.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Rebuilds the destination from the position manager rather than from the list item, so it
     * records whatever goal, name and address the manager holds when the route succeeds.
     */
    private void SaveLastRouteData() {

        poiDataItemDetailList item_details = new poiDataItemDetailList();

        double glatY = AMapPositionManager.getDestLatY();
        double glonX = AMapPositionManager.getDestLongX();

        // String concatenation turns each double into its decimal text, for example 2.5 becomes
        // "2.5", matching the string form the item stores coordinates in.
        String strGoalX = "" + glonX;
        String strGoalY = "" + glatY;

        item_details.setPlusCount();
        item_details.setCoordX(strGoalX);
        item_details.setCoordY(strGoalY);

        item_details.setGoalPosName(AMapPositionManager.getGoalName());
        item_details.setAddrName(AMapPositionManager.getGoalAddrName());

        m_gApp.saveLastRouteInfo(m_Context, item_details);
    }


    // sample data, also added to the recent list
    private ArrayList<poiDataItemDetailList> GetSearchResults() {
        // Builds seven sample items, each with coordinates passed as strings and a goal name,
        // adding each one both to the returned list and to the saved recents through addRecents.
        ArrayList<poiDataItemDetailList> results = new ArrayList<poiDataItemDetailList>();
        poiDataItemDetailList item_details = new poiDataItemDetailList();

        item_details.setCoordX("49.009677");
        item_details.setCoordY("2.547914");

        item_details.setGoalPosName("charles de gaulle airport");
        results.add(item_details);
        m_gApp.addRecents(m_Context, item_details);

        item_details = new poiDataItemDetailList();

        item_details.setCoordX("48.726215");
        item_details.setCoordY("2.365258");

        item_details.setGoalPosName("orly airport");
        results.add(item_details);
        m_gApp.addRecents(m_Context, item_details);

        item_details = new poiDataItemDetailList();

        item_details.setCoordX("48.880698");
        item_details.setCoordY("2.377682");

        item_details.setGoalPosName("espace sprtif pailleron");
        results.add(item_details);
        m_gApp.addRecents(m_Context, item_details);
        // The same item object is passed to addRecents a second time, so it is offered to the
        // saved recents twice; how a duplicate is handled depends on addRecents.
        m_gApp.addRecents(m_Context, item_details);

        item_details = new poiDataItemDetailList();

        item_details.setCoordX("48.866602");
        item_details.setCoordY("2.360494");

        item_details.setGoalPosName("paris france hotel");
        results.add(item_details);
        m_gApp.addRecents(m_Context, item_details);

        item_details = new poiDataItemDetailList();

        item_details.setCoordX("48.844501");
        item_details.setCoordY("2.374377");

        item_details.setGoalPosName("paris garede lyon");
        results.add(item_details);
        m_gApp.addRecents(m_Context, item_details);

        item_details = new poiDataItemDetailList();

        item_details.setCoordX("48.858603");
        item_details.setCoordY("2.294492");

        item_details.setGoalPosName("eiffel tower");
        results.add(item_details);
        m_gApp.addRecents(m_Context, item_details);

        item_details = new poiDataItemDetailList();

        item_details.setCoordX("48.881139");
        item_details.setCoordY("2.355314");

        item_details.setGoalPosName("gare du nord");
        results.add(item_details);
        m_gApp.addRecents(m_Context, item_details);

        return results;
    }

    //endregion member function
}
