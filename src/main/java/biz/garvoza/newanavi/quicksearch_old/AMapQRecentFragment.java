/*
 * Lists recently used places newest first in a ListView and, on a tap, starts route guidance to
 * the tapped place. onCreateView loads the recents from the application object, reverses them for
 * display and installs the click handler, whose progress dialog also blocks repeat taps. routeTmap
 * fills the path info and AMapPositionManager with start, goal and via point, then asks the route
 * API for path data from the UI thread. updateGRouteData passes the returned bytes to the native
 * layer through procRouteResponse and, on success, opens the main activity and finishes this one.
 */
package biz.garvoza.newanavi.quicksearch_old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.Nullable;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.base.AMapBaseFragment;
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

public class AMapQRecentFragment extends AMapBaseFragment {
    public final static String TAG = "AMAP";

    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.AMapQRecentFragment";

    /**
     * Held by this instance; it is cast to Activity when the route request posts to
     * the UI thread.
     */
    private Context m_Context = null;
    /**
     * Application object supplying the recents list, the route API, the chosen start POI and
     * storage for the parsed route data.
     */
    private ANaviApplication m_gApp;

    private ListView m_SwipeListView;

    private Button m_btnBack;
    private Button m_btnHome;

    /**
     * Recents in display order, reversed from what getRecents returns; click positions index into
     * it directly.
     */
    private ArrayList<poiDataItemDetailList> m_Recent_details = null;
    private poiDataItemListAdapter m_recentDataAdapter;
    private Route m_routeApi = null;
    /**
     * Request object from ANaviApplication.getRoutePathInfo(); each routeTmap call rewrites its
     * start, goal and option fields.
     */
    private PathPointInfo m_RoutePathInfo;
    /**
     * Its showing state serves as the busy flag checked by the click handler.
     */
    private SpotsDialog m_PorgressDlg;
    /**
     * Last buffer passed to onRouteData, consumed by updateGRouteData.
     */
    private ByteArrayOutputStream m_bufRouteData;

    public AMapQRecentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.amap_qsearch_recent, container, false);

        m_Context = getActivity();
        // The cast throws ClassCastException unless the Application class is ANaviApplication.
        m_gApp = (ANaviApplication)m_Context.getApplicationContext();

        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);
        AMapBaseActivity.setDismissKeyguard(m_Context);

        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

        m_SwipeListView = (ListView) v.findViewById(R.id.list_recent_result);

        m_Recent_details = m_gApp.getRecents(m_Context);

        // A null recents list leaves the ListView without an adapter, so it shows no rows and no
        // click can index the null list.
        if (m_Recent_details !=null) {
            // The in-place reversal puts the newest recent first; for example, stored [A, B, C] is
            // shown as [C, B, A].
            Collections.reverse(m_Recent_details);
            m_recentDataAdapter = new poiDataItemListAdapter(getActivity(), m_Recent_details);
            m_SwipeListView.setAdapter(m_recentDataAdapter);
        }

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem favoreteAddItem = new SwipeMenuItem(m_Context.getApplicationContext());
                favoreteAddItem.setBackground(new ColorDrawable(Color.rgb(20, 169, 102)));
                favoreteAddItem.setWidth(dp2px(110));
                favoreteAddItem.setTitle("즐겨찾기 추가");
                favoreteAddItem.setTitleSize(18);
                favoreteAddItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(favoreteAddItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(m_Context.getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };

        m_SwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A tap while a route request is pending returns without starting another one.
                if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
                    return;
                }

                m_PorgressDlg.show();
                // Position is in display order, so position 0 is the last stored recent.
                routeTmap(m_Recent_details.get(position));
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Fills m_RoutePathInfo from the start (the chosen POI or the current position) to the tapped
     * item, copies names and coordinates into AMapPositionManager, and posts findPathData to the
     * UI thread from a new thread. Double.valueOf runs before that, so a non-numeric coordinate
     * string throws NumberFormatException and no request is sent.
     */
    private void routeTmap(poiDataItemDetailList mPoiItem) {
        int     searchOption;

        searchOption = 0;
        POIItem startpoint = new POIItem();
        m_RoutePathInfo.reqType = 0;
        startpoint.noorLat = "37.497310";
        startpoint.noorLon = "127.043202";
        startpoint.name = "";

        // m_bStartPoiPosition selects the application's stored start POI over the current
        // position.
        if (m_gApp.m_bStartPoiPosition == true) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }
        else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
            // Without a chosen start POI, the start name comes from startpoint.
            m_RoutePathInfo.startName = startpoint.getPOIName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }

        m_RoutePathInfo.endX = Double.valueOf(mPoiItem.getCoordX());
        m_RoutePathInfo.endY = Double.valueOf(mPoiItem.getCoordY());
        // The manager keeps the raw coordinate strings, while the path info keeps the parsed
        // doubles.
        AMapPositionManager.setGoalYX(mPoiItem.getCoordX(), mPoiItem.getCoordY());

        m_RoutePathInfo.endName = mPoiItem.getGoalPosName();
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);

        AMapPositionManager.setGoalAddrName(mPoiItem.getAddrName());

        m_RoutePathInfo.searchOption = searchOption;
        m_RoutePathInfo.directionOption = 1;

        // Carries any reroute via point from AMapPositionManager into the request.
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        // Each point is passed Y before X, and the goal pair is repeated in the last four
        // arguments.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        Thread routeThread = new Thread() {
            public void run()
            {
                try {
                    ((Activity)m_Context).runOnUiThread(new Runnable() {
                        public void run() {
                            m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                @Override
                                public void onRouteStart() {

                                }

                                @Override
                                public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
                                    Log.d("params", "" + buffer);
                                    // The buffer is kept in m_bufRouteData and processed
                                    // immediately.
                                    m_bufRouteData = buffer;
                                    updateGRouteData();
                                }

                                @Override
                                public void onErrorCode(int nErrorCode) {

                                    // Only error code 1 shows the toast; every code closes the dialog.
                                    if (nErrorCode == 1) {
                                        FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server));
                                    }
                                    if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
                                        m_PorgressDlg.dismiss();
                                    }
                                }
                            });
                        }
                    });
                }
                catch (Exception e) {

                }
            }
        };
        routeThread.start();
    }

    /**
     * Closes the dialog after procRouteResponse whatever its result; on failure the list stays
     * with no message. On success it stops the native simulation and clears simulate mode before
     * checking for an activity, so a detached fragment still ends simulation but opens nothing.
     * Otherwise AMapMainActivity is started with FLAG_ACTIVITY_CLEAR_TOP, clearing activities
     * above an existing instance, and this activity finishes.
     */
    private void updateGRouteData() {
        boolean bRouttingSuccess = false;
        bRouttingSuccess = procRouteResponse(m_bufRouteData);

        if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
            m_PorgressDlg.dismiss();
        }

        if (bRouttingSuccess) {
            NativeNavi.nativeStopSimulation();

            m_gApp.setSimulateMode(false);

            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            Intent intent = new Intent(activity, AMapMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Source values 0, 2 and 3 are sent unchanged, while 1 and anything else are sent as 1; for
     * example, -1 becomes 1. The RgDataContext filled by nativeSetRoute is saved in the
     * application only when that call returns true. Any exception, such as one from a null buffer,
     * makes the result false.
     */
    private boolean procRouteResponse(ByteArrayOutputStream bufRouteData) {
        boolean bResult = false;

        int rpSource;
        switch(AMapPositionManager.getRpSource()) {
            case 0:
                rpSource = 0;
                break;
            case 2:
                rpSource = 2;
                break;
            case 3:
                rpSource = 3;
                break;
            case 1:
            default:
                rpSource = 1;
                break;
        }
        try {
            RgDataContext c = new RgDataContext();
            Log.d("cLog","java : NativeNavi.nativeSetGRoute #1");
            if (NativeNavi.nativeSetRoute(rpSource,true, bufRouteData.toByteArray(), bufRouteData.size(), c)) {
                Log.d("cLog","java : NativeNavi.nativeSetGRoute #2");
                m_gApp.setRgData(c);
                bResult = true;
            }
        }
        catch(Exception e) {
        }
        return bResult;
    }

    /**
     * Scales dp by display density and truncates to int; for example, 90 dp at density 2.625 gives
     * 236.25, returned as 236.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
