/*
 * Shows a popup for the first entry of the application's EV charging-station search data, with
 * options to save it as a favorite or to route to it. Every close path that goes through
 * closePopup (buttons, background tap, back key, orientation change) broadcasts "EVPOPUP_FINISH"
 * before finishing, so a receiver elsewhere can react. Routing writes the application's shared
 * PathPointInfo and the AMapPositionManager statics, then calls Route.findPathData on the UI
 * thread. When route data arrives it is stored in the application, simulation is stopped, the EV
 * route summary screen opens, and the station is added to recents.
 */
package biz.garvoza.newanavi.evsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.evSearchDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapDataTransferCode;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVPopupActivity;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Everything shown, saved or routed comes from index 0 of the list returned by
 * getEVWareSearchData. That list must hold at least one item before updateEvInfo runs from
 * onCreate and onResume.
 */
public class AMapEVPickerInfoActivity extends AMapBaseActivity {
    public static final String TAG = "AMAP";

    /**
     * Holds this activity; route() casts it back to Activity to reach runOnUiThread.
     */
    private Context m_Context = null;

    private Button m_btnHome;
    private ANaviApplication m_gApp;
    private TextView m_txtTitle;
    private TextView m_txtEvInfo1;
    private TextView m_txtEvInfo2;
    private TextView m_txtEvInfo3;
    private TextView m_txtEvInfo4;
    private FrameLayout m_CloseLayout;
    private LinearLayout m_evBackLayout;
    private LinearLayout m_evPopupLayout;
    private ImageButton m_btnFavoriteAdd;
    private Button m_btnRoute;
    /**
     * Both the route API and the path info come from the application, so the values route() writes
     * into m_RoutePathInfo are seen by any other code holding the same object.
     */
    private Route m_routeApi = null;
    private PathPointInfo m_RoutePathInfo;
    /**
     * Shown by routeFromEvPopup before a request. It is dismissed in updateGRouteData when data
     * arrives, or in onErrorCode for error code 1.
     */
    private SpotsDialog m_PorgressDlg;
    private SpotsDialog m_SearchPorgressDlg;
    /**
     * Read again from the application in updateEvInfo, addFavorite and routeFromEvPopup, so each
     * action uses whatever the application holds at that moment.
     */
    private ArrayList<evSearchDataItemDetailList> evSearchItemDetailsrrayList;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the window ends the activity through the framework's own finish, which
        // does not pass through closePopup and sends no broadcast.
        setFinishOnTouchOutside(true);

        setContentView(R.layout.activity_evpickerinfo);

        m_Context  = this;
        m_gApp =  (ANaviApplication)m_Context.getApplicationContext();

        m_txtTitle = (TextView) findViewById(R.id.poi_search_text_view);
        m_txtEvInfo1= (TextView) findViewById(R.id.txt_vehicletype);
        m_txtEvInfo2 = (TextView)findViewById(R.id.txt_vehicletype2);
        // Selecting the TextView lets marquee scrolling run when the view is set up for it. This
        // view shows the opening-time text.
        m_txtEvInfo2.setSelected(true);
        m_txtEvInfo3 = (TextView)findViewById(R.id.txt_vehicletype3);
        m_txtEvInfo4 = (TextView)findViewById(R.id.txt_vehicletype4);

        m_btnHome = (Button) findViewById(R.id.setting_search_btn_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closePopup();
            }
        });

        m_CloseLayout = (FrameLayout) findViewById(R.id.layout_close);
        m_CloseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closePopup();
            }
        });

        // The dimmed background around the popup closes it when tapped.
        m_evBackLayout = (LinearLayout) findViewById(R.id.ev_back_layout);
        m_evBackLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closePopup();
            }
        });

        m_evPopupLayout = (LinearLayout) findViewById(R.id.autoComplete_layout);
        // The popup body keeps its own click listener, so taps inside the content are not treated
        // as background taps that would close the popup.
        m_evPopupLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Consumes clicks on the popup body so they do not reach the background
            }
        });

        m_btnFavoriteAdd = (ImageButton)findViewById(R.id.btn_favorite_add);
        m_btnRoute = (Button)findViewById(R.id.btn_route_btn);
        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = m_gApp.getRoutePathInfo();
        m_PorgressDlg = new SpotsDialog(m_Context,R.style.FatosRouttingProgress);
        m_SearchPorgressDlg = new SpotsDialog(m_Context,R.style.FatosSearching);

        m_btnFavoriteAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addFavorite();
            }
        });

        m_btnRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeFromEvPopup();
            }
        });

        // onResume also calls this, so on first launch the texts are filled twice: once here and
        // once when the activity resumes.
        updateMenuLanguage();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        updateMenuLanguage();
    }

    @Override
    public void setFinishOnTouchOutside(boolean finish) {
        super.setFinishOnTouchOutside(finish);
    }

    /**
     * Refreshes the application language first and then rebuilds the labels from resources, so the
     * texts follow the current locale.
     */
    public void updateMenuLanguage() {
        m_gApp.updateLanguage();
        updateEvInfo();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait and landscape both close the popup instead of laying it out again. Any other
        // orientation value leaves it open.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                closePopup();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                closePopup();
                break;
        }
    }

    /**
     * The broadcast goes out before finish, so listeners hear of the close while this activity is
     * still finishing.
     */
    private void closePopup() {
        Intent intent = new Intent();
        intent.setAction("EVPOPUP_FINISH");
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        closePopup();
    }

    private void updateEvInfo() {
        // get(0) below throws if the list is null or empty. This method has no guard for that.
        evSearchItemDetailsrrayList = m_gApp.getEVWareSearchData();
        int Index = 0;

        m_txtTitle.setText(evSearchItemDetailsrrayList.get(Index).getName());

        // The no-information string is set before the switch so codes without a case keep it. For
        // example, a charge format of 9 displays no-information.
        String strChFormat = m_Context.getResources().getString(R.string.string_ev_noinformation);
        switch(evSearchItemDetailsrrayList.get(Index).getChformat())
        {
            case 0:
                strChFormat = m_Context.getResources().getString(R.string.string_ev_noinformation);
                break;
            case 1:
                strChFormat = m_Context.getResources().getString(R.string.string_ev_chademo);
                break;
            case 2:
                strChFormat = m_Context.getResources().getString(R.string.string_ev_slowcharge);
                break;
            case 3:
                strChFormat = m_Context.getResources().getString(R.string.string_ev_chaac);
                break;
            case 4:
                strChFormat = m_Context.getResources().getString(R.string.string_ev_dccombo);
                break;
            case 5:
                strChFormat = m_Context.getResources().getString(R.string.string_ev_chadc);
                break;
            case 6:
                strChFormat = m_Context.getResources().getString(R.string.string_ev_acdc);
                break;
            case 7:
                strChFormat = m_Context.getResources().getString(R.string.string_ev_ac);
                break;
            default:
                break;
        }

        String strCurState = m_Context.getResources().getString(R.string.string_ev_noinformation);
        // Only the listed state codes have labels. Code 3, and 7 through 14, fall to default and
        // show no-information.
        switch(evSearchItemDetailsrrayList.get(Index).getCurrentstate())
        {
            case 0:
                strCurState = m_Context.getResources().getString(R.string.string_ev_noinformation);
                break;
            case 1:
                strCurState = m_Context.getResources().getString(R.string.string_ev_stopoper);
                break;
            case 2:
                strCurState = m_Context.getResources().getString(R.string.string_ev_wait);
                break;
            case 4:
                strCurState = m_Context.getResources().getString(R.string.string_ev_stopmng);
                break;
            case 5:
                strCurState = m_Context.getResources().getString(R.string.string_ev_checking);
                break;
            case 6:
                strCurState = m_Context.getResources().getString(R.string.string_ev_notconn);
                break;
            case 15:
                strCurState = m_Context.getResources().getString(R.string.string_ev_expect);
                break;
            default:
                break;
        }

        // Chtype 0 and unmapped codes show the literal text "unknown", not a localized resource
        // string.
        String strChType = "unknown";
        switch(evSearchItemDetailsrrayList.get(Index).getChtype())
        {
            case 0:
                strChType = "unknown";
                break;
            case 1:
                strChType = m_Context.getResources().getString(R.string.string_ev_rapid);
                break;
            case 2:
                strChType = m_Context.getResources().getString(R.string.string_ev_slow);
                break;
            case 3:
                strChType = m_Context.getResources().getString(R.string.string_ev_both);
                break;
            case 4:
                strChType = m_Context.getResources().getString(R.string.string_ev_twotwobolt);
                break;
            default:
                break;
        }

        String strOpenTime = m_Context.getResources().getString(R.string.string_ev_noinformation);
        // An empty opening-time string keeps the no-information label. Any non-empty value is
        // shown exactly as stored.
        if(evSearchItemDetailsrrayList.get(Index).getOpentime().length() > 0)
            strOpenTime = evSearchItemDetailsrrayList.get(Index).getOpentime();

        m_txtEvInfo1.setText(strChFormat);
        m_txtEvInfo2.setText(strOpenTime);
        m_txtEvInfo3.setText(strCurState);
        m_txtEvInfo4.setText(strChType);

    }

    /**
     * Copies the first search entry into a new item, so incrementing the favorite count below
     * changes the copy, not the search list entry.
     */
    public void addFavorite() {
        evSearchItemDetailsrrayList = m_gApp.getEVWareSearchData();
        int Index = 0;

        evSearchDataItemDetailList item_details = new evSearchDataItemDetailList();

        // Item set
        item_details.setID(evSearchItemDetailsrrayList.get(Index).getID());
        item_details.setName(evSearchItemDetailsrrayList.get(Index).getName());
        item_details.setSvcID(evSearchItemDetailsrrayList.get(Index).getSvcID());
        item_details.setSvcName(evSearchItemDetailsrrayList.get(Index).getSvcName());
        item_details.setAddrDoro(evSearchItemDetailsrrayList.get(Index).getAddrDoro());
        item_details.setAddrJibun(evSearchItemDetailsrrayList.get(Index).getAddrJibun());
        item_details.setChformat(evSearchItemDetailsrrayList.get(Index).getChformat());
        item_details.setChtype(evSearchItemDetailsrrayList.get(Index).getChtype());
        item_details.setCurrentstate(evSearchItemDetailsrrayList.get(Index).getCurrentstate());
        item_details.setOpentime(evSearchItemDetailsrrayList.get(Index).getOpentime());
        item_details.setElapsetime(evSearchItemDetailsrrayList.get(Index).getElapsetime());
        item_details.setCostType(evSearchItemDetailsrrayList.get(Index).getCostType());
        item_details.setDetailInfo(evSearchItemDetailsrrayList.get(Index).getDetailInfo());
        item_details.setFastCnt(evSearchItemDetailsrrayList.get(Index).getFastCnt());
        item_details.setSlowCnt(evSearchItemDetailsrrayList.get(Index).getSlowCnt());
        item_details.setMixCnt(evSearchItemDetailsrrayList.get(Index).getMixCnt());
        item_details.setConcentCnt(evSearchItemDetailsrrayList.get(Index).getConcentCnt());
        item_details.setFChargingCnt(evSearchItemDetailsrrayList.get(Index).getFChargingCnt());
        item_details.setSChargingCnt(evSearchItemDetailsrrayList.get(Index).getSChargingCnt());
        item_details.setDistance(evSearchItemDetailsrrayList.get(Index).getDistance());
        // Goal name and address name set here are replaced a few lines later by the source item's
        // own GoalPosName and AddrName, and those later values are what get saved.
        item_details.setGoalPosName(evSearchItemDetailsrrayList.get(Index).getName()
                + "(" + evSearchItemDetailsrrayList.get(Index).getSvcName() + ")");
        item_details.setAddrName(evSearchItemDetailsrrayList.get(Index).getAddrJibun());
        item_details.setCoordX(evSearchItemDetailsrrayList.get(Index).getCoordX());
        item_details.setCoordY(evSearchItemDetailsrrayList.get(Index).getCoordY());
        item_details.setGoalPosName(evSearchItemDetailsrrayList.get(Index).getGoalPosName());
        item_details.setAddrName(evSearchItemDetailsrrayList.get(Index).getAddrName());

        // set Favorite count
        item_details.setPlusCount();

        // A result of 1 means the station is already registered. Every other return value is
        // reported as a new registration.
        int result = m_gApp.addEVFavorite(m_Context, item_details);
        if (result == 1)
        {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
            return;
        }
        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
    }

    public void routeFromEvPopup() {

        evSearchItemDetailsrrayList = m_gApp.getEVWareSearchData();
        int selIndex = 0;

        // Null and empty lists return before the progress dialog is shown, so the dialog appears
        // only when a route request follows.
        if (evSearchItemDetailsrrayList == null)
            return;

        if (evSearchItemDetailsrrayList.size() < 1)
            return;

        if (evSearchItemDetailsrrayList == null)
            return;

        if( m_PorgressDlg != null && !m_PorgressDlg.isShowing() )
            m_PorgressDlg.show();

        // After the size check above, selIndex 0 always satisfies this condition.
        if(selIndex <= evSearchItemDetailsrrayList.size() -1)
            route(evSearchItemDetailsrrayList.get(selIndex));

    }

    private void route(final evSearchDataItemDetailList mPoiItem) {
        // Fills the shared path info and the position manager with start, goal, angle and via
        // point, then sends the path request.
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;
        int searchOption = 0;
        POIItem startpoint = new POIItem();
        startpoint.noorLat = "37.497310";
        startpoint.noorLon = "127.043202";
        startpoint.name = "Start";

        // When the application has a chosen start POI, its coordinates and name become the start.
        // Otherwise the current position from AMapPositionManager is used with an empty start
        // name, which the route summary replaces with the current address.
        if (m_gApp.m_bStartPoiPosition)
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
            m_RoutePathInfo.startName = "";
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }

        // Id and rpFlag are set to empty strings and then pushed into AMapPositionManager,
        // replacing any earlier value there.
        m_RoutePathInfo.id = "";
        m_RoutePathInfo.rpFlag = "";
        // The station coordinates are strings. Double.valueOf throws NumberFormatException for
        // null or non-numeric text, which aborts before any request is sent.
        m_RoutePathInfo.endX = Double.valueOf(mPoiItem.getCoordX());
        m_RoutePathInfo.endY = Double.valueOf(mPoiItem.getCoordY());
        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();

        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        // The manager stores the start as strings converted from the doubles, but stores the goal
        // in the item's original string form.
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(mPoiItem.getCoordX(), mPoiItem.getCoordY());

        m_RoutePathInfo.endName = mPoiItem.getGoalPosName();
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(mPoiItem.getAddrName());

        m_RoutePathInfo.searchOption = searchOption;
        m_RoutePathInfo.directionOption = 1;
        // Carries over the manager's current reroute via point into this request.
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        // Arguments go Y before X for each point, and the station coordinates are passed again
        // after the end point as the final pair.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX,
                m_RoutePathInfo.endY, m_RoutePathInfo.endX,
                Double.valueOf(mPoiItem.getCoordY()), Double.valueOf(mPoiItem.getCoordX()));

        // The worker thread only posts a runnable to the UI thread, so findPathData itself runs on
        // the main thread. The try block covers only that posting.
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

                                    m_gApp.setRouteData(buffer, bLocalResult);
                                    updateGRouteData();
                                    AddRecentData(mPoiItem);

                                }

                                @Override
                                public void onErrorCode(int nErrorCode) {
                                    // Only error code 1 shows a failure toast; every code
                                    // dismisses the progress dialog.
                                    if (nErrorCode == 1) {
                                        FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
                                    }
                                    if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
                                        m_PorgressDlg.dismiss();
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) { }
            }
        };
        routeThread.start();
    }

    // 루트 데이터 받은 후, 처리하기
    private void updateGRouteData() {
        // This value is always true here, so the branch below always runs once route data arrives.
        boolean bRouttingSuccess = true;

        if( m_PorgressDlg != null && m_PorgressDlg.isShowing() )
            m_PorgressDlg.dismiss();

        if (bRouttingSuccess) {
            // Stops any running simulation and resets the total distance. It also marks the
            // summary as new before the summary screen opens.
            NativeNavi.nativeStopSimulation();
            m_gApp.setSimulateMode(false);
            m_gApp.m_nTotalRouteDist = 0;
            m_gApp.m_bNewRouteSummary = true;
            m_gApp.m_bSelectStartRG = false;

            final Intent intentSearchkeyword = new Intent(m_Context, AMapRouteSummaryforEVPopupActivity.class);
            // Starts the summary with request code 5 and then finishes this popup through
            // closePopup, which also sends the finish broadcast.
            startActivityForResult(intentSearchkeyword, AMapDataTransferCode.MAIN_SUMMARY_RESULT);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

            closePopup();
        }
    }

    // 최근 검색 데이터 저장하기
    private void AddRecentData(evSearchDataItemDetailList evItem) {
        // set Recent Count
        evItem.setPlusCount();

        m_gApp.addEVSearchRecents(m_Context, evItem);
    }

    /* Touch 이벤트가 발생하면 이 함수가 자동으로 호출된다. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs each touch event that reaches the activity, then passes it on to the default
        // handling.
        AMapLog.e(TAG, "#### onTouchEvent ");
        return super.onTouchEvent(event);
    }

}
