/*
 * Lists the saved favorite places newest first in a swipe list, lets the user delete one from its
 * swipe menu, and on a tap starts route guidance to the tapped place. onCreateView loads the
 * favorites from the application object, reverses them for display and wires the click and menu
 * handlers. A tap shows the progress dialog, which also blocks repeat taps. routeTmap then writes
 * start, goal and options into the path info and AMapPositionManager and asks the route API for
 * path data. Returned bytes go through updateGRouteData and procRouteResponse to the native
 * navigation layer, and on success the main activity is brought forward and this one finishes.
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

import androidx.annotation.Nullable;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuListView;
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

public class AMapQFavoriteFragment extends AMapBaseFragment {
    public final static String TAG = "AMAP";

    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.AMapQFavoriteFragment";

    /**
     * Holds the activity that created this instance; it is used both as a UI
     * context and cast to Activity in routeTmap.
     */
    private Context m_Context = null;
    /**
     * Application object that supplies favorite storage, the route API, the chosen start POI and
     * the place where parsed route data is kept.
     */
    private ANaviApplication m_gApp;

    private SwipeMenuListView m_SwipeListView;

    /**
     * Favorites in display order, the reverse of what getFavorite returns; click and swipe menu
     * positions index into it directly.
     */
    private ArrayList<poiDataItemDetailList> m_Favorite_details = null;
    private poiDataItemListAdapter m_FavoriteDataAdapter;
    private Route m_routeApi = null;
    /**
     * Request object from ANaviApplication.getRoutePathInfo(); routeTmap rewrites its start, goal,
     * name and option fields before each request.
     */
    private PathPointInfo m_RoutePathInfo;
    /**
     * While this dialog is showing, item taps are ignored; route data and every error callback
     * dismiss it.
     */
    private SpotsDialog m_PorgressDlg;
    /**
     * Buffer from the latest onRouteData callback, read by updateGRouteData right after it is
     * stored.
     */
    private ByteArrayOutputStream m_bufRouteData;

    public AMapQFavoriteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.amap_qsearch_favorite, container, false);

        m_Context = getActivity();
        // The cast throws ClassCastException unless the app's Application class is
        // ANaviApplication.
        m_gApp = (ANaviApplication)m_Context.getApplicationContext();

        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);
        AMapBaseActivity.setDismissKeyguard(m_Context);

        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

        m_SwipeListView = (SwipeMenuListView) v.findViewById(R.id.list_favorite_result);
        m_SwipeListView.setSwipeDirection(1);

        m_Favorite_details = m_gApp.getFavorite(m_Context);
        // When getFavorite returns null, no adapter is set, so the list shows no rows and no click
        // can reach the handlers that read m_Favorite_details.
        if (m_Favorite_details !=null) {
            // The reversal is in place, so the list no longer matches stored order; the delete
            // handler depends on this when it reverses again before saving.
            Collections.reverse(m_Favorite_details);
            m_FavoriteDataAdapter = new poiDataItemListAdapter(getActivity(), m_Favorite_details);
            m_SwipeListView.setAdapter(m_FavoriteDataAdapter);
        }

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(m_Context.getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // Width comes from dp2px; for example, 90 dp at density 2.0 gives 180 px.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };

        m_SwipeListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

        m_SwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A second tap while a request is still pending is dropped, because the dialog
                // stays up until data or an error arrives.
                if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
                    return;
                }

                m_PorgressDlg.show();
                routeTmap(m_Favorite_details.get(position));
            }
        });

        m_SwipeListView.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
            }

            @Override
            public void onMenuClose(int position) {
            }
        });

        m_SwipeListView.setMenuCreator(creator);

        m_SwipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The creator adds a single menu item, the delete icon, so index 0 is the only
                // case handled.
                switch (index) {

                    case 0:

                        // Removal uses the display position, then the list is flipped to stored
                        // order for saving and flipped back. Example: shown [C, B, A], deleting
                        // position 0 gives [B, A], which is saved as [A, B] and shown again as [B,
                        // A].
                        m_Favorite_details.remove(position);
                        Collections.reverse(m_Favorite_details);
                        m_gApp.saveFavorite(m_Context, m_Favorite_details);

                        // saved oldest first, shown newest first
                        Collections.reverse(m_Favorite_details);
                        m_FavoriteDataAdapter.notifyDataSetChanged();
                        break;
                }

                return false;
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Fills m_RoutePathInfo for a route from the start to the tapped item, mirrors start and goal
     * into AMapPositionManager, then starts a thread that posts the findPathData call to the UI
     * thread. Goal coordinates are parsed with Double.valueOf before the thread starts, so a
     * coordinate string that is not a number throws NumberFormatException here and no request is
     * made.
     */
    private void routeTmap(poiDataItemDetailList mPoiItem) {
        int     searchOption;

        searchOption = 0;
        POIItem startpoint = new POIItem();
        m_RoutePathInfo.reqType = 0;
        startpoint.noorLat = "37.497310";
        startpoint.noorLon = "127.043202";
        startpoint.name = "";

        // A start POI chosen elsewhere in the app takes priority; otherwise the current position
        // from AMapPositionManager is the start.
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

        // The path info gets parsed doubles, while the position manager gets the raw coordinate
        // strings.
        m_RoutePathInfo.endX = Double.valueOf(mPoiItem.getCoordX());
        m_RoutePathInfo.endY = Double.valueOf(mPoiItem.getCoordY());
        AMapPositionManager.setGoalYX(mPoiItem.getCoordX(), mPoiItem.getCoordY());

        m_RoutePathInfo.endName = mPoiItem.getGoalPosName();
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);

        AMapPositionManager.setGoalAddrName(mPoiItem.getAddrName());

        m_RoutePathInfo.searchOption = searchOption;
        m_RoutePathInfo.directionOption = 1;

        // Any reroute via point held in AMapPositionManager is carried into this request.
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        // Each point is passed Y before X, and the goal pair fills the last four arguments twice.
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
                                    m_bufRouteData = buffer;
                                    updateGRouteData();
                                }

                                @Override
                                public void onErrorCode(int nErrorCode) {

                                    // Only error code 1 shows a toast; every code closes the
                                    // progress dialog so the tap guard accepts further taps.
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
     * Hands the stored bytes to procRouteResponse and closes the dialog whatever the result; on
     * failure the user stays on the list with no message. On success it stops the native
     * simulation, clears simulate mode and starts AMapMainActivity with FLAG_ACTIVITY_CLEAR_TOP,
     * which clears activities above an existing instance, then finishes this activity.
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

            Intent intent = new Intent(m_Context, AMapMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Activity activity = getActivity();
            // If the fragment is detached, simulation has already been stopped but no activity is
            // started.
            if (activity != null) {
                startActivity(intent);
                activity.finish();
            }
        }
    }

    /**
     * Maps the position manager's rp source to the value passed to the native layer: 0, 2 and 3
     * pass through unchanged, and 1 or any other value becomes 1, so a source of 5 is sent as 1.
     * Returns true only when nativeSetRoute accepts the bytes, after the filled RgDataContext is
     * stored in the application. Any exception, including one from a null buffer, yields false.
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
     * Converts dp to pixels by display density and truncates the result; for example, 110 dp at
     * density 1.5 gives 165 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
