package biz.garvoza.openapi;

import android.content.Context;
import android.util.Log;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RouteParam;
import biz.garvoza.navi.RoutePoi;
import biz.garvoza.navi.RouteResult;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.openapi.common.TruckInfo;

/**
 * 길찾기 요청 관련 기능 클래스
 */
public class Route {
    private ANaviApplication m_gApp;
    private int m_nPosition = 2;
    private double[] m_dX = new double[2];
    private double[] m_dY = new double[2];
    private String[] m_strName = new String[2];
    private Context m_Context = null;
    private RouteResult m_RouteResult = new RouteResult();
    public RouteParam m_RouteParam = new RouteParam();
    private ANaviApplication.RouteListenerCallback m_findPathDataListener;
    private boolean m_bRouteLocalMode = false;

    /**
     * Runs the whole truck route request on a new thread, so results and errors reach the caller
     * only through findPathDataListener. The thread writes shared fields of this object, so two
     * overlapping calls can mix their parameters.
     */
    public void findPathDataVol2forTruck(PathPointInfo pathPointInfo, TruckInfo truckInfo,
                                     ANaviApplication.RouteListenerCallback findPathDataListener) {
        new Thread() {
            @Override
            public void run() {
                if (NativeNavi.nativeIsRoute()) {

                    // request type 2 keeps the current route running
                    if(pathPointInfo.reqType != 2)
                    {
                        m_gApp.setM_nSelRouteIdx(0);
                        NativeNavi.nativeCancelRoute();
                        NativeNavi.nativeStopSimulation();
                    }
                }

                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                if (pathPointInfo.reqType == 4) {
                    m_RouteParam.reqType = 0;
                } else {
                    m_RouteParam.reqType = pathPointInfo.reqType;
                }

                m_RouteParam.directionOption = pathPointInfo.directionOption;
                m_RouteParam.angle = pathPointInfo.angle;

                m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
                m_RouteParam.speed = pathPointInfo.speed;
                m_RouteParam.searchOption = pathPointInfo.searchOption;


                String strFeeOpt = "";
                int nRoute = 0;

                switch (m_gApp.getRoutePathInfo().m_nServiceType) {
                    case 9: {

                        if (FatosBuildConfig.buildFATOSauto == false) {
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[0] = true;
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1] = true;
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[2] = false;
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[3] = false;
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4] = true;
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5] = false;
                        }
                    }
                    break;
                }

                // For request types 2 and 4 exactly one option is used: the single flag in
                // searchOption selects one slot of the option tables. Any other value leaves
                // nRoute at 0, so the first slot is used. For example, searchOption 8 picks slot
                // 3.
                if (pathPointInfo.reqType == 2 || pathPointInfo.reqType == 4) {
                    // map the search option flag to its index in the route option table
                    switch (pathPointInfo.searchOption) {
                        case 1:
                            nRoute = 0;
                            break;
                        case 2:
                            nRoute = 1;
                            break;
                        case 4:
                            nRoute = 2;
                            break;
                        case 8:
                            nRoute = 3;
                            break;
                        case 16:
                            nRoute = 4;
                            break;
                        case 32:
                            nRoute = 5;
                            break;
                    }
                    // This replaces the searchOption copied from pathPointInfo earlier, so the
                    // table value is the one sent to the route request.
                    m_RouteParam.searchOption = m_gApp.getAppSettingInfo().m_arRouteOption[nRoute];
                    strFeeOpt = m_gApp.getAppSettingInfo().m_arFeeOption[nRoute];

                    m_gApp.m_arSelectRouteOption[0] = m_gApp.getAppSettingInfo().m_arRouteOption[nRoute];
                    m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nRoute]);
                } else {
                    // Otherwise every enabled option is combined: route flags are added as
                    // numbers, while fee options are joined as text. For example, enabled slots
                    // whose fee strings are "1" and "0" give "10", which parses to 10.
                    int nIdx = 0;
                    for (int i = 0; i < 6; i++) {
                        if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i] == true) {
                            // searchOption is added to and never reset first, so it starts from
                            // pathPointInfo.searchOption set above.
                            m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
                            strFeeOpt += m_gApp.getAppSettingInfo().m_arFeeOption[i];

                            m_gApp.m_arSelectRouteOption[nIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                            // nIdx fills the selection arrays from the front, counting only
                            // enabled slots, so their entries stay contiguous.
                            m_gApp.m_arSelectRouteFeeOption[nIdx++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                        }
                    }
                }
                // Throws NumberFormatException when strFeeOpt is still empty, which happens when
                // no option slot is enabled. The exception ends this worker thread, so the
                // listener is not called.
                m_RouteParam.feeOption = Integer.parseInt(strFeeOpt);
                m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
                m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;
                m_RouteParam.hipass = 0;

                m_RouteParam.m_nCarWeight   = truckInfo.weight;
                m_RouteParam.m_nCarHeight   = truckInfo.height;
                m_RouteParam.m_nCarLength   = truckInfo.lenght;
                m_RouteParam.m_nCarUturn    = truckInfo.uturn;
                m_RouteParam.m_nTruckCarType = truckInfo.cartype;

                if (m_gApp.getAppSettingInfo().m_bHighwayMode == true)
                    m_RouteParam.hipass = 1;

                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

                // The position list is copied fresh from the application on each request, so
                // points from an earlier request do not carry over.
                m_RouteParam.posList.clear();
                m_RouteParam.posList.addAll(m_gApp.getM_PosList());

                m_RouteParam.poiidList.clear();
                // The start point always uses POI id "0". Only the destination carries the
                // caller's id.
                RoutePoi poiInfoSt = new RoutePoi();
                poiInfoSt.rpOption = 0;
                poiInfoSt.strPoiID = "0";
                RoutePoi poiInfoEd = new RoutePoi();
                poiInfoEd.rpOption = 0;
                poiInfoEd.strPoiID = pathPointInfo.id;

                m_RouteParam.poiidList.add(poiInfoSt);
                m_RouteParam.poiidList.add(poiInfoEd);

                m_dX[0] = pathPointInfo.startX;
                m_dY[0] = pathPointInfo.startY;
                m_dX[1] = pathPointInfo.endX;
                m_dY[1] = pathPointInfo.endY;

                m_strName[0] = pathPointInfo.startName;
                m_strName[1] = pathPointInfo.endName;

                Log.e("AMAP","####### x : " + pathPointInfo.endX + ", y: " + pathPointInfo.endY);

                // Position count 2 means only the start and end points in m_dX and m_dY are sent
                // here.
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle,
                        pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

                // The hybrid build always routes from local data and fails with 1001 when the part
                // DB check fails.
                if (FatosBuildConfig.buildLohimHybridMode) {
                    if (NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false)
                    {
                        m_findPathDataListener.onErrorCode(1001);
                        return;
                    }
                    m_bRouteLocalMode = true;
                } else {

                    // m_nRouteComm selects how routing is done. 0 prefers the server but falls
                    // back to local data when there is no network, reporting 1002 if that data
                    // fails the check. 1 is server only. 2 is local only, reporting 1001 if the
                    // data fails the check. Any other value leaves m_bRouteLocalMode as the
                    // previous call left it.
                    switch(m_gApp.getAppSettingInfo().m_nRouteComm)
                    {
                        case 0:
                            // no network: fall back to local data when present
                            if(AMapUtil.checkNetworkStatus(m_Context, false) == 0)
                            {
                                if (NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false)
                                {
                                    m_findPathDataListener.onErrorCode(1002);
                                    return;
                                }
                                m_bRouteLocalMode = true;
                            }else{
                                m_bRouteLocalMode = false;
                            }
                            break;
                        case 1:
                            m_bRouteLocalMode = false;
                            break;
                        case 2:

                        {
                            if (NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false)
                            {
                                m_findPathDataListener.onErrorCode(1001);
                                return;
                            }
                            m_bRouteLocalMode = true;
                        }
                        break;
                    }
                }

                int nRet = -1;

                // The ServiceType steps go in this order, so local mode (1) wins over service type
                // 9 (11), which wins over the default 14. The value set earlier from PathPointInfo
                // is replaced here.
                m_RouteParam.ServiceType = 14;

                if(m_gApp.getRoutePathInfo().m_nServiceType == 9)
                    m_RouteParam.ServiceType = 11;

                if (m_bRouteLocalMode == true)
                    m_RouteParam.ServiceType = 1;

                // Records the final service type and mode before the request, so the application
                // knows how the last route was made.
                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);

                nRet = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);

                // Only a return value of 1 counts as success. Any other value is passed straight
                // to the listener as the error code.
                if (nRet != 1) {
                    m_findPathDataListener.onErrorCode(nRet);
                }
            }
        }.start();
    }

    /**
     * Sends the route request on a new thread, using the given JSON for the request. Any route in
     * progress is cancelled and simulation is stopped first, with no request type that keeps it
     * running.
     */
    public void findPathDataVol2forOnemap(String strOnemapJson, PathPointInfo i_pathPointInfo,
                             ANaviApplication.RouteListenerCallback findPathDataListener) {
        new Thread() {
            @Override
            public void run() {
                // Resets the selected route index to 0 before cancelling, so a stale choice of
                // alternative route is not kept.
                if (NativeNavi.nativeIsRoute()) {
                    m_gApp.setM_nSelRouteIdx(0);
                    NativeNavi.nativeCancelRoute();
                    NativeNavi.nativeStopSimulation();
                }

                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                updateRouteParamOneMap(i_pathPointInfo);

                int nRet = -1;

                nRet = NativeNavi.nativeRequestRouteOnemap(strOnemapJson, m_RouteParam);

                if (nRet != 1) {
                    m_findPathDataListener.onErrorCode(nRet);
                }
            }
        }.start();
    }

    /**
     * Same steps as findPathDataVol2forOnemap: cancel any active route, register the listener,
     * then send the JSON request.
     */
    public void findPathDataVol2reRouteforOnemap(String strOnemapJson, PathPointInfo i_RoutePathInfo,
                                          ANaviApplication.RouteListenerCallback findPathDataListener) {
        new Thread() {
            @Override
            public void run() {
                if (NativeNavi.nativeIsRoute()) {
                    m_gApp.setM_nSelRouteIdx(0);
                    NativeNavi.nativeCancelRoute();
                    NativeNavi.nativeStopSimulation();
                }

                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                updateRouteParamOneMap(i_RoutePathInfo);

                int nRet = -1;

                nRet = NativeNavi.nativeRequestRouteOnemap(strOnemapJson, m_RouteParam);

                if (nRet != 1) {
                    m_findPathDataListener.onErrorCode(nRet);
                }
            }
        }.start();
    }

    /**
     * Same steps as the other Onemap requests. Only the given JSON and point info differ.
     */
    public void findPathDataVol2reContinueRouteforOnemap(String strOnemapJson, PathPointInfo i_RoutePathInfo,
                                                  ANaviApplication.RouteListenerCallback findPathDataListener) {
        new Thread() {
            @Override
            public void run() {
                if (NativeNavi.nativeIsRoute()) {
                    m_gApp.setM_nSelRouteIdx(0);
                    NativeNavi.nativeCancelRoute();
                    NativeNavi.nativeStopSimulation();
                }

                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                updateRouteParamOneMap(i_RoutePathInfo);

                int nRet = -1;

                nRet = NativeNavi.nativeRequestRouteOnemap(strOnemapJson, m_RouteParam);

                if (nRet != 1) {
                    m_findPathDataListener.onErrorCode(nRet);
                }
            }
        }.start();
    }

}
