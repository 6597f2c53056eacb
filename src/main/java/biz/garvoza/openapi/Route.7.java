package biz.garvoza.openapi;

import android.content.Context;
import android.text.TextUtils;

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
 * Builds a two-point route request (start and end) from a PathPointInfo and hands it to the native
 * engine. Fields are reused across calls, so overlapping requests on one instance share the same
 * arrays and RouteParam.
 */
public class Route {
    private ANaviApplication m_gApp;
    private int m_nPosition = 2;
    private double[] m_dX = new double[2];
    private double[] m_dY = new double[2];
    private String[] m_strName = new String[2];
    private RouteResult m_RouteResult = new RouteResult();
    private Context m_Context = null;
    public RouteParam m_RouteParam = new RouteParam(); //경로 요청을 위한 설정 변수
    private ANaviApplication.RouteListenerCallback m_findPathDataListener;
    private boolean m_bRouteLocalMode = false;

    /**
     * All work runs on a new background thread and this method returns at once. Results and
     * failures come back only through findPathDataListener, which is also registered on the
     * application before the request is sent.
     */
    public void findPathDataVol2forVia(final PathPointInfo pathPointInfo, ANaviApplication.RouteListenerCallback findPathDataListener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // An active route is cancelled and its simulation stopped before a new search,
                // except for reqType 2, which keeps the current route running.
                if (NativeNavi.nativeIsRoute() && pathPointInfo.reqType != 2) {
                    m_gApp.setM_nSelRouteIdx(0);

                    NativeNavi.nativeCancelRoute();
                    NativeNavi.nativeStopSimulation();
                }
                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);
                // reqType 4 is sent to RouteParam as 0, while the raw reqType (including 4) is
                // still used below to pick the single-option path and passed to
                // nativeSetRouteParam.
                m_RouteParam.reqType = (pathPointInfo.reqType != 4) ? pathPointInfo.reqType : 0;
                m_RouteParam.directionOption = pathPointInfo.directionOption;
                m_RouteParam.angle = pathPointInfo.angle;
                m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
                m_RouteParam.speed = pathPointInfo.speed;
                m_RouteParam.searchOption = pathPointInfo.searchOption;

                String strFeeOption = "";

                int nSelIdx = 0;

                int nSrvCode = m_gApp.getRoutePathInfo().m_nServiceType;
                switch(nSrvCode) {
                    case 9:
                    {
                        // For service type 9, outside the auto build, only options 0, 1 and 4 stay
                        // enabled, which limits how many routes the multi-option loop below can
                        // request.
                        if (!FatosBuildConfig.buildFATOSauto){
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

                if (pathPointInfo.reqType == 2 || pathPointInfo.reqType == 4)
                {
                    // searchOption is a single bit flag mapped to its index, for example 0x08
                    // gives index 3. Any other value, including a combined mask, leaves nSelIdx at
                    // 0.
                    switch (pathPointInfo.searchOption) {
                        case 0x01:
                            nSelIdx = 0;
                            break;
                        case 0x02:
                            nSelIdx = 1;
                            break;
                        case 0x04:
                            nSelIdx = 2;
                            break;
                        case 0x08:
                            nSelIdx = 3;
                            break;
                        case 0x10:
                            nSelIdx = 4;
                            break;
                        case 0x20:
                            nSelIdx = 5;
                            break;
                    }

                    m_RouteParam.searchOption = m_gApp.getAppSettingInfo().m_arRouteOption[nSelIdx];
                    strFeeOption = m_gApp.getAppSettingInfo().m_arFeeOption[nSelIdx];
                    m_gApp.m_arSelectRouteOption[0] = m_gApp.getAppSettingInfo().m_arRouteOption[nSelIdx];
                    // The fee option string at this index must parse as an integer, or parseInt
                    // throws and the thread ends without any callback.
                    m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nSelIdx]);
                }else {
                    // With searchOption 0, every enabled option is added into searchOption and its
                    // fee digits are appended in order. For example, enabled options with fee
                    // strings "1", "0" and "2" give "102", parsed below as 102. Otherwise only the
                    // enabled entry equal to searchOption is recorded.
                    int nTemp = m_RouteParam.searchOption;
                    for (int i = 0; i < 6; i++) {
                        if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i] == true) {

                            if (nTemp == 0) {
                                m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
                                strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];

                                // nSelIdx counts recorded routes, so m_arSelectRouteOption and
                                // m_arSelectRouteFeeOption must hold as many entries as there are
                                // enabled options, at most 6.
                                m_gApp.m_arSelectRouteOption[nSelIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                                m_gApp.m_arSelectRouteFeeOption[nSelIdx] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                                nSelIdx++;

                            } else {
                                if (m_RouteParam.searchOption == m_gApp.getAppSettingInfo().m_arRouteOption[i]) {
                                    strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];
                                    m_gApp.m_arSelectRouteOption[nSelIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                                    m_gApp.m_arSelectRouteFeeOption[nSelIdx] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                                    nSelIdx++;
                                }
                            }
                        }
                    }
                }


                // When no option matched, feeOption keeps whatever value it held from the previous
                // request on this instance.
                if(!TextUtils.isEmpty(strFeeOption))
                    m_RouteParam.feeOption = Integer.parseInt(strFeeOption);
                m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
                m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;

                m_RouteParam.hipass = 0;

                // Truck weight and height are sent as integers in tenths. For example, 12.5
                // becomes 125, and any further fraction is truncated.
                m_RouteParam.m_nCarWeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Weight_total*10.0);
                m_RouteParam.m_nCarHeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Height*10.0);
                m_RouteParam.m_nCarLength = 0;
                m_RouteParam.m_nCarUturn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;

                m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;

                // 하이패스차로 여부에 따라 경로 OPT 수정
                if(m_gApp.getAppSettingInfo().m_bHighwayMode) {
                    m_RouteParam.hipass = 1;
                }
                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

                m_RouteParam.posList.clear();
                // The position list is copied from the application, replacing the previous
                // contents instead of adding to them.
                m_RouteParam.posList.addAll(m_gApp.getM_PosList());
                m_RouteParam.poiidList.clear();
                RoutePoi poiInfoSt = new RoutePoi();
                poiInfoSt.rpOption = 0;
                // The start point is sent with POI id "0", and only the end point carries the
                // caller's id.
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


                // 좌표값 설정
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

                // In hybrid mode the search is always local and needs the local part DB. Without
                // it the caller gets 1001 and no request is made.
                if(FatosBuildConfig.buildLohimHybridMode){
                    if(!NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath())) {
                        m_findPathDataListener.onErrorCode(1001); //로컬 경로탐색 불가능
                        return;
                    }
                    m_bRouteLocalMode = true;

                } else {
                    switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
                        case 1: {
                            m_bRouteLocalMode = false;
                        }
                        break;
                        case 0: {
                            // With mode 0, the search runs locally only when there is no network.
                            // In that case a missing DB reports 1002, and otherwise the server is
                            // used.
                            if (AMapUtil.checkNetworkStatus(m_Context, false) == 0) {
                                if (!NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath())) {
                                    m_findPathDataListener.onErrorCode(1002); //로컬 경로탐색 불가능
                                    return;
                                }
                                m_bRouteLocalMode = true;
                            } else {
                                m_bRouteLocalMode = false;
                            }
                        }
                        break;
                        case 2: {
                            if (!NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath())) {
                                m_findPathDataListener.onErrorCode(1001); //로컬 경로탐색 불가능
                                return;
                            }
                            m_bRouteLocalMode = true;
                        }
                        break;
                    }
                }
                // ServiceType is decided in stages, and later rules override earlier ones: first
                // the option table, then the type-9 remap, then local mode forcing 1, and finally
                // service types 34 and 26, which win even over local mode. Option 5 and unlisted
                // values keep the caller's ServiceType.
                switch (m_gApp.getAppSettingInfo().m_nAutoLabRouteOption) {
                    case 0:
                        m_RouteParam.ServiceType = 12;
                        break;
                    case 1:
                        m_RouteParam.ServiceType = 11;
                        break;
                    case 2:
                        m_RouteParam.ServiceType = 2;
                        break;
                    case 3:
                        m_RouteParam.ServiceType = 3;
                        break;
                    case 4:
                        m_RouteParam.ServiceType = 25;

                        break;
                    case 6:
                        m_RouteParam.ServiceType = 14;

                        break;

                }// switch

                if(m_gApp.getRoutePathInfo().m_nServiceType == 9
                        && (m_RouteParam.ServiceType == 12
                        || m_RouteParam.ServiceType == 2)) {
                    m_RouteParam.ServiceType = 11;
                }

                if(m_bRouteLocalMode){
                    m_RouteParam.ServiceType = 1;
                }

                if(m_gApp.getRoutePathInfo().m_nServiceType == 34){
                    if(m_gApp.getAppSettingInfo().m_nRPType == 0){
                        m_RouteParam.ServiceType = 2;
                    } else if(m_gApp.getAppSettingInfo().m_nRPType == 1){
                        m_RouteParam.ServiceType = 26;
                    } else if(m_gApp.getAppSettingInfo().m_nRPType == 2){
                        m_RouteParam.ServiceType = 26;
                    }
                } else if (m_gApp.getRoutePathInfo().m_nServiceType == 26) {
                    if(m_gApp.getAppSettingInfo().m_nRPType == 0){
                        m_RouteParam.ServiceType = 2;
                    } else if(m_gApp.getAppSettingInfo().m_nRPType == 1){
                        m_RouteParam.ServiceType = 25;
                    } else if(m_gApp.getAppSettingInfo().m_nRPType == 2){
                        m_RouteParam.ServiceType = 25;
                    }
                }

                // The final ServiceType and local flag are stored before the request so the
                // application knows how the last search was made.
                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);
                // 경로탐색 요청
                int nReturnCode = -1;
                nReturnCode = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);

                // Only return code 1 counts as success. Any other code is passed unchanged to
                // onErrorCode.
                if (nReturnCode == 1) {
                } else {
                    m_findPathDataListener.onErrorCode(nReturnCode);
                }
            }
        };
        thread.start();
    }
}
