package biz.garvoza.openapi;

import android.content.Context;
import android.util.Log;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RouteParam;
import biz.garvoza.navi.RoutePoi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.RouteResult;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.common.PathPointInfo;

public class Route {
    private int m_nPosition = 2;
    private double[] m_dX = new double[2];
    private double[] m_dY = new double[2];
    private String[] m_strName = new String[2];
    private RouteResult m_RouteResult = new RouteResult();
    private ANaviApplication m_gApp;
    private Context m_Context = null;

    public RouteParam m_RouteParam = new RouteParam();
    private ANaviApplication.RouteListenerCallback m_findPathDataListener;
    private boolean m_bRouteLocalMode = false;

    /**
     * Runs the whole request on a new background thread and returns at once; results and errors
     * arrive only through the listener, which is called from that thread.
     */
    public void findPathDataVol2(final PathPointInfo pathPointInfo, final ANaviApplication.RouteListenerCallback findPathDataListener)
    {
        new Thread() {
            public void run() {
                // An active route is cancelled and its simulation stopped before the new request,
                // and the selected route index is reset to 0.
                if (NativeNavi.nativeIsRoute()) {
                    m_gApp.setM_nSelRouteIdx(0);
                    NativeNavi.nativeCancelRoute();
                    NativeNavi.nativeStopSimulation();
                }

                // The listener is stored before any early return, so every onErrorCode call below
                // goes to the caller's listener.
                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                m_RouteParam.reqType = pathPointInfo.reqType;
                m_RouteParam.directionOption = pathPointInfo.directionOption;
                m_RouteParam.angle = pathPointInfo.angle;
                m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
                // ServiceType is read from the static field on PathPointInfo, not from the
                // instance, and is later overwritten by the AutoLab option, local mode and RP type
                // rules.
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;

                m_RouteParam.speed = pathPointInfo.speed;
                m_RouteParam.searchOption = 0;

                String strFeeOption = "";
                // For service type 9, except in FATOSauto builds, the saved route-option flags are
                // overwritten with a fixed set (0, 1 and 4 on), so the user's choice is replaced
                // in the settings.
                switch(m_gApp.getRoutePathInfo().m_nServiceType){
                    case 9:
                        if (!FatosBuildConfig.buildFATOSauto) {
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[0] = true;
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1] = true;
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[2] = false;
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[3] = false;
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4] = true;
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5] = false;
                        }
                        break;
                }
                // 6 = number of route options in the app settings
                for(int i=0, nSelIdx=0; i<6; i++) {
                    if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
                        // searchOption is the sum of the enabled route options, while the fee
                        // options are joined as digit strings; for example enabled fee entries "1"
                        // and "2" give "12", parsed as 12.
                        m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
                        strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];
                        m_gApp.m_arSelectRouteOption[nSelIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                        // nSelIdx counts only enabled options, so the selected-option arrays are
                        // packed from index 0.
                        m_gApp.m_arSelectRouteFeeOption[nSelIdx++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                    }
                }
                // If no option is enabled strFeeOption stays "" and parseInt throws
                // NumberFormatException, which ends the thread without calling the listener.
                m_RouteParam.feeOption = Integer.parseInt(strFeeOption);

                m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
                m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;

                // Truck weight and height are sent in tenths; for example a height of 3.5 becomes
                // 35, with any further fraction truncated.
                m_RouteParam.m_nCarWeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Weight_total * 10.0);
                m_RouteParam.m_nCarHeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Height * 10.0);
                m_RouteParam.m_nCarLength = 0;

                m_RouteParam.m_nCarUturn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
                m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;
                m_RouteParam.hipass = 0;
                if(m_gApp.getAppSettingInfo().m_bHighwayMode)
                    m_RouteParam.hipass = 1;
                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

                {
                    m_RouteParam.posList.clear();
                    m_gApp.getM_PosList().clear();
                    {
                        double spos[] = new double[2];
                        double epos[] = new double[2];

                        RoutePosition POSst = new RoutePosition();
                        RoutePosition POSed = new RoutePosition();

                        spos[0] = POSst.x = pathPointInfo.startX;
                        spos[1] = POSst.y = pathPointInfo.startY;
                        POSst.name = pathPointInfo.startName;
                        POSst.bDir = true;
                        POSst.nFloor = pathPointInfo.sfloor;
                        POSst.nPoiID = 0;
                        POSst.nPosKind = 0;

                        epos[0] = POSed.x = pathPointInfo.endX;
                        epos[1] = POSed.y = pathPointInfo.endY;
                        POSed.name = pathPointInfo.endName;
                        POSed.bDir = true;
                        POSed.nFloor = pathPointInfo.gfloor;
                        POSed.nPoiID = 0;
                        POSed.nPosKind = 1;
                        POSed.addr = AMapPositionManager.getGoalAddrName();
                        // The straight distance between start and goal is checked before anything
                        // is added to the point lists, so a rejected request leaves both lists
                        // empty.
                        int nDist = NativeNavi.nativeMapGetDist(spos, epos);

                        // start and goal are too close to each other
                        if (nDist < 30) {
                            // Goals closer than 30 are rejected with error code -5 and no route is
                            // requested.
                            m_findPathDataListener.onErrorCode(-5);
                            return;
                        }

                        m_RouteParam.posList.add(POSst);
                        m_RouteParam.posList.add(POSed);
                        m_gApp.getM_PosList().addAll(m_RouteParam.posList);

                        m_RouteParam.poiidList.clear();

                        RoutePoi poiInfoSt = new RoutePoi();
                        poiInfoSt.rpOption = 0;
                        // The start point always carries POI id "0"; only the goal takes the id
                        // from pathPointInfo.
                        poiInfoSt.strPoiID = "0";

                        RoutePoi poiInfoEd = new RoutePoi();
                        poiInfoEd.rpOption = 0;
                        poiInfoEd.strPoiID = pathPointInfo.id;

                        m_RouteParam.poiidList.add(poiInfoSt);
                        m_RouteParam.poiidList.add(poiInfoEd);
                    }
                }

                m_dX[0] = pathPointInfo.startX;
                m_dY[0] = pathPointInfo.startY;
                m_dX[1] = pathPointInfo.endX;
                m_dY[1] = pathPointInfo.endY;
                m_strName[0] = pathPointInfo.startName;
                m_strName[1] = pathPointInfo.endName;

                Log.e("AMAP", "####### x : "+pathPointInfo.endX + ", y: "+pathPointInfo.endY);

                // The native layer receives m_nPosition (2) points, start at index 0 and goal at
                // index 1, and pathPointInfo.searchOption rather than the sum computed above.
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType,
                        pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage,
                        PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

                int nReturnCode = -1;

                // In this build a route always uses the local DB; without it the request fails
                // with 1001.
                if(FatosBuildConfig.buildLohimHybridMode){
                    // 로훔일때는 무조건 로컬 사용
                    if (!NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath())) {
                        m_findPathDataListener.onErrorCode(1001);
                        return;
                    }else{
                        m_bRouteLocalMode = true;
                    }
                }
                else{
                    // Any other m_nRouteComm value leaves m_bRouteLocalMode as it was on the
                    // previous call, since the field is not reset.
                    switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
                        case 0:     //-- 자동
                        {
                            // In automatic mode, status 0 from checkNetworkStatus leads to the
                            // local DB; without it the error is 1002, unlike the 1001 used for
                            // forced offline.
                            if (AMapUtil.checkNetworkStatus(m_Context, false) == 0) {
                                if (!NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath())) {
                                    m_findPathDataListener.onErrorCode(1002);
                                    return;
                                }
                                m_bRouteLocalMode = true;
                            } else {
                                m_bRouteLocalMode = false;
                            }
                        }
                        break;
                        case 1:     //-- 온라인.
                            m_bRouteLocalMode = false;
                            break;
                        case 2:     //-- 오프라인.
                            if (!NaviInterface.CheckPartDB(0,  m_gApp.getFatosAutoStroagePath())) {
                                m_findPathDataListener.onErrorCode(1001);
                                return;
                            }else{
                                m_bRouteLocalMode = true;
                            }
                            break;
                    }
                }

                // Options 5 and values out of range keep the ServiceType set earlier.
                switch (m_gApp.getAppSettingInfo().m_nAutoLabRouteOption) {
                    case 0:		m_RouteParam.ServiceType = 12;		break;
                    case 1:		m_RouteParam.ServiceType = 11;		break;
                    case 2:		m_RouteParam.ServiceType = 2;		break;
                    case 3:		m_RouteParam.ServiceType = 3;		break;
                    case 4:		m_RouteParam.ServiceType = 25;		break;
                    case 6:		m_RouteParam.ServiceType = 14;		break;
                }

                // Service type 9 maps 12 and 2 to 11.
                if(m_gApp.getRoutePathInfo().m_nServiceType == 9 && (m_RouteParam.ServiceType == 12 || m_RouteParam.ServiceType == 2))
                    m_RouteParam.ServiceType = 11;

                // Local mode forces ServiceType 1, but service types 34 and 26 below override it
                // again based on m_nRPType.
                if(m_bRouteLocalMode)
                    m_RouteParam.ServiceType = 1;

                if(m_gApp.getRoutePathInfo().m_nServiceType == 34){
                    if (m_gApp.getAppSettingInfo().m_nRPType == 0)
                        m_RouteParam.ServiceType = 2;
                    else if (m_gApp.getAppSettingInfo().m_nRPType == 1)
                        m_RouteParam.ServiceType = 26;
                    else if (m_gApp.getAppSettingInfo().m_nRPType == 2)
                        m_RouteParam.ServiceType = 26;
                }
                else if(m_gApp.getRoutePathInfo().m_nServiceType == 26){
                    if (m_gApp.getAppSettingInfo().m_nRPType == 0)
                        m_RouteParam.ServiceType = 2;
                    else if (m_gApp.getAppSettingInfo().m_nRPType == 1)
                        m_RouteParam.ServiceType = 25;
                    else if (m_gApp.getAppSettingInfo().m_nRPType == 2)
                        m_RouteParam.ServiceType = 25;
                }

                // The final ServiceType and mode are recorded before the native request, so they
                // are kept even when the request fails.
                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);

                nReturnCode = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);
                // Only 1 counts as success; any other return code is passed to the listener
                // unchanged.
                if (nReturnCode != 1) {
                    m_findPathDataListener.onErrorCode(nReturnCode);
                }

            }
        }.start();

    }

}
