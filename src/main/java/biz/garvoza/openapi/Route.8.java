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

/**
 * Copies the requested path point settings into the route parameters and
 * starts the route search on a thread.
 */
public class Route {
    private ANaviApplication m_gApp;
    private int   m_nPosition    = 2;
    private double[]  m_dX       = new double[2];
    private double[]  m_dY       = new double[2];
    private String[]  m_strName  = new String[2];
    private Context m_Context = null;

    private RouteResult m_RouteResult  = new RouteResult();
    public RouteParam m_RouteParam = new RouteParam();

    private ANaviApplication.RouteListenerCallback m_findPathDataListener;
    private boolean m_bRouteLocalMode = false;

    public void findPathDataVol2_Only(PathPointInfo pathPointInfo, ANaviApplication.RouteListenerCallback findPathDataListener) {

        // The whole request runs on a new thread, and results and errors reach the caller only
        // through the listener. The fields written below are instance state, so overlapping calls
        // on one Route share them.
        new Thread() {
            @Override
            public void run() {

                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                // A reqType of 4 is sent to the route engine as 0. The branch test below and the
                // native setup call still use the original reqType.
                m_RouteParam.reqType = (pathPointInfo.reqType != 4) ? pathPointInfo.reqType : 0;
                m_RouteParam.directionOption = pathPointInfo.directionOption;
                m_RouteParam.angle = pathPointInfo.angle;
                m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
                m_RouteParam.speed = pathPointInfo.speed;
                m_RouteParam.searchOption = pathPointInfo.searchOption;

                int nSelIdx = 0;
                String strFeeoption = "";

                switch(ANaviApplication.getRoutePathInfo().m_nServiceType) {
                    case 9:
                        if(!FatosBuildConfig.buildFATOSauto) {
                            // Service type 9 forces this enable pattern into the shared app
                            // settings, so it stays in place after this request.
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[0] = true;
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1] = true;
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[2] = false;
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[3] = false;
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4] = true;
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5] = false;
                        }
                    	break;
                }


                if(pathPointInfo.reqType != 2
                        && pathPointInfo.reqType != 4) {

                    // six route options in the app settings
                    for(int i = 0; i < 6; i++) {
                        if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
                            // This adds to the searchOption copied from pathPointInfo above, so
                            // the result is that value plus the values of every enabled option.
                            m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
                            // Fee options are joined as strings and parsed once later; for example
                            // "1" then "0" gives "10". If no option is enabled, the string stays
                            // empty and Integer.parseInt throws.
                            strFeeoption += m_gApp.getAppSettingInfo().m_arFeeOption[i];
                            m_gApp.m_arSelectRouteOption[nSelIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                            // nSelIdx counts only enabled options, so the selected arrays are
                            // packed from index 0 with no gaps.
                            m_gApp.m_arSelectRouteFeeOption[nSelIdx++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                        }
                    }
                }
                else {
                    // This maps a single-bit searchOption (1, 2, 4, 8, 16, 32) to its settings
                    // index 0 to 5. Any other value, including a combination of bits, leaves index
                    // 0.
                    switch(pathPointInfo.searchOption) {
                        case 1:
                            nSelIdx = 0;
                            break;
                        case 2:
                            nSelIdx = 1;
                            break;
                        case 4:
                            nSelIdx = 2;
                            break;
                        case 8:
                            nSelIdx = 3;
                            break;
                        case 16:
                            nSelIdx = 4;
                            break;
                        case 32:
                            nSelIdx = 5;
                            break;
                    }
                    m_RouteParam.searchOption = m_gApp.getAppSettingInfo().m_arRouteOption[nSelIdx];
                    strFeeoption = m_gApp.getAppSettingInfo().m_arFeeOption[nSelIdx];
                    m_gApp.m_arSelectRouteOption[0] = m_gApp.getAppSettingInfo().m_arRouteOption[nSelIdx];
                    m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nSelIdx]);

                }

                m_RouteParam.feeOption = Integer.parseInt(strFeeoption);
                m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
                m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;
                m_RouteParam.hipass = 0;
                // Settings hold weight and height as decimals and the engine takes tenths as int.
                // For example, 2.55 gives (int) 25.5, which is 25, because the cast truncates.
                m_RouteParam.m_nCarWeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Weight_total * 10.0);
                m_RouteParam.m_nCarHeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Height * 10.0);
                m_RouteParam.m_nCarLength = 0;
                m_RouteParam.m_nCarUturn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
                m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;

                if(m_gApp.getAppSettingInfo().m_bHighwayMode) {
                    // Highway mode overrides the hipass value of 0 set above.
                    m_RouteParam.hipass = 1;
                }

                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

                m_RouteParam.posList.clear();
                // The waypoint list is rebuilt from the app's current list on each request.
                m_RouteParam.posList.addAll(m_gApp.getM_PosList());

                m_RouteParam.poiidList.clear();
                RoutePoi poiInfoSt = new RoutePoi();
                poiInfoSt.rpOption = 0;
                // The start POI id is always "0"; only the end takes the caller's id.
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

                Log.e("AMAP", "####### x : "+ pathPointInfo.endX + ", y: " + pathPointInfo.endY);
                // This native setup call receives pathPointInfo's own reqType, searchOption and
                // service type, not the adjusted values in m_RouteParam. m_nPosition matches the
                // two-entry coordinate and name arrays.
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

                int nReturnCode = -1;

                // In hybrid mode the route is always computed locally, and the request stops with
                // 1001 when the local DB check fails.
                if(FatosBuildConfig.buildLohimHybridMode) {
                    if(!NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath())) {
                        m_findPathDataListener.onErrorCode(1001);
                        return;
                    }
                    m_bRouteLocalMode = true;
                }
                else {
                    switch(m_gApp.getAppSettingInfo().m_nRouteComm) {
                        case 0: // Auto
                            // Auto mode goes offline only when the status check returns 0. That
                            // path reports 1002, which is distinct from the 1001 reported for
                            // forced offline mode.
                            if(AMapUtil.checkNetworkStatus(m_Context, false) == 0) {
                                if(!NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath())) {
                                    m_findPathDataListener.onErrorCode(1002);
                                    return;
                                }
                                m_bRouteLocalMode = true;
                            }
                            else {
                                m_bRouteLocalMode = false;
                            }
                            break;
                        case 1: // Online
                            m_bRouteLocalMode = false;
                            break;
                        case 2: // Offline
                            if(!NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath())) {
                                m_findPathDataListener.onErrorCode(1001);
                                return;
                            }
                            m_bRouteLocalMode = true;
                            break;
                    }
                }

                // The ServiceType steps that follow run in order, and each may override the one
                // before. Settings mapping comes first, then the type 9 adjustment, then local
                // mode forcing 1, and last the 34 and 26 path types, which apply even in local
                // mode. An option value not listed here keeps the ServiceType copied from
                // PathPointInfo.
                switch(m_gApp.getAppSettingInfo().m_nAutoLabRouteOption) {
                    case 0:
                        m_RouteParam.ServiceType = 12;
                        break;
                    case 2:
                        m_RouteParam.ServiceType = 2;
                        break;
                    case 3:
                        m_RouteParam.ServiceType = 3;
                        break;
                    case 6:
                        m_RouteParam.ServiceType = 14;
                        break;
                    case 1:
                        m_RouteParam.ServiceType = 11;
                        break;
                    case 4:
                        m_RouteParam.ServiceType = 25;
                        break;
                }

                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 9 && (m_RouteParam.ServiceType == 12 || m_RouteParam.ServiceType == 2)) {
                    m_RouteParam.ServiceType = 11;
                }

                if(m_bRouteLocalMode) {
                    m_RouteParam.ServiceType = 1;
                }

                if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34) {
                    if(m_gApp.getAppSettingInfo().m_nRPType == 0) {
                        m_RouteParam.ServiceType = 2;
                    }
                    else if(m_gApp.getAppSettingInfo().m_nRPType == 1) {
                        m_RouteParam.ServiceType = 26;
                    }
                    else if(m_gApp.getAppSettingInfo().m_nRPType == 2) {
                        m_RouteParam.ServiceType = 26;
                    }
                }
                else if(ANaviApplication.getRoutePathInfo().m_nServiceType == 26) {
                    if(m_gApp.getAppSettingInfo().m_nRPType == 0) {
                        m_RouteParam.ServiceType = 2;
                    }
                    else if(m_gApp.getAppSettingInfo().m_nRPType == 1) {
                        m_RouteParam.ServiceType = 25;
                    }
                    else if(m_gApp.getAppSettingInfo().m_nRPType == 2) {
                        m_RouteParam.ServiceType = 25;
                    }
                }

                // The final ServiceType and mode are recorded before the request, so they are
                // stored even if the request fails.
                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);
                nReturnCode = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);

                // Only 1 counts as success. Any other return value is passed to the listener
                // unchanged.
                if(nReturnCode != 1) {	// Not success.
                    m_findPathDataListener.onErrorCode(nReturnCode);
                }
            }
        }.start();
    }

}
