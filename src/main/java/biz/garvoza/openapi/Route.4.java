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

	public void findPathDataReRouteVol2(final PathPointInfo pathPointInfo,
			final ANaviApplication.RouteListenerCallback findPathDataListener) {
		// Work runs on a new thread and writes shared fields (m_RouteParam, coordinate arrays,
		// listener), so overlapping calls on one instance can mix their parameters.
		new Thread() {
			@Override
			public void run() {
				m_findPathDataListener = findPathDataListener;
				m_gApp.setRouteListenerCallback(m_findPathDataListener);

				m_RouteParam.reqType = pathPointInfo.reqType;
				m_RouteParam.directionOption = pathPointInfo.directionOption;
				m_RouteParam.angle = pathPointInfo.angle;
				m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
				m_RouteParam.ServiceType = pathPointInfo.m_nServiceType;
				m_RouteParam.speed = pathPointInfo.speed;
				m_RouteParam.searchOption = m_gApp.getM_nSelRouteOption();
				// External SDK builds never send search option 0; it is mapped to 1.
				if (FatosBuildConfig.buildExternalSDKVersion
						&& (m_RouteParam.searchOption == 0)) {
					m_RouteParam.searchOption = 1;
				}
				m_RouteParam.feeOption = m_gApp.getM_nSelRouteFeeOption();
				m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
				m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;

				m_RouteParam.hipass = 0;
				if (m_gApp.getAppSettingInfo().m_bHighwayMode)
					m_RouteParam.hipass = 1;
				// 行经地
				m_RouteParam.posList.clear();
				// Truck weight and height are sent as integers in tenths: a total weight of 12.5
				// becomes 125 and a height of 3.8 becomes 38; any further fraction is truncated,
				// not rounded.
				m_RouteParam.m_nCarWeight = (int) (m_gApp.getAppSettingInfo().m_nTruck_Weight_total * 10.0);
				m_RouteParam.m_nCarHeight = (int) (m_gApp.getAppSettingInfo().m_nTruck_Height * 10.0);
				m_RouteParam.m_nCarLength = 0;
				m_RouteParam.m_nCarUturn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
				m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;

				m_RouteParam.hipass = 0;
				if (m_gApp.getAppSettingInfo().m_bHighwayMode)
					m_RouteParam.hipass = 1;
				m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

				((RoutePosition) m_gApp.getM_PosList().get(0)).x = pathPointInfo.startX;
				((RoutePosition) m_gApp.getM_PosList().get(0)).y = pathPointInfo.startY;
				((RoutePosition) m_gApp.getM_PosList().get(0)).name = pathPointInfo.startName;

				m_RouteParam.posList.addAll(m_gApp.getM_PosList());
				m_RouteParam.poiidList.clear();

				// The start POI id is always "0" and the end takes the caller's id; the list is
				// cleared first so repeated calls never accumulate entries.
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

				// The native side receives the service type and search option straight from
				// pathPointInfo, not the adjusted values in m_RouteParam.
				NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY,
						m_strName, pathPointInfo.reqType,
						pathPointInfo.directionOption, pathPointInfo.angle,
						pathPointInfo.m_nDefaultLanguage,
						pathPointInfo.m_nServiceType,
						pathPointInfo.searchOption, m_RouteResult);
				
				// 先檢查 local 導航在決定重路線模式
				if (FatosBuildConfig.buildLohimHybridMode){
					// In hybrid builds the local database is checked first and the request is
					// always computed locally; a missing database ends the thread with error 1001
					// before any native route request is made.
					if (!NaviInterface.CheckPartDB(0,
							m_gApp.getFatosAutoStroagePath())) {
						m_findPathDataListener
								.onErrorCode(1001);
						return;	
					}
					m_bRouteLocalMode = true;
				}else{
					switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
					case 0:// 智能模式
						// 判斷是否為離線路線運算
						if (AMapUtil.checkNetworkStatus(m_Context, false) == 0) {
							// Smart mode with no network falls back to local routing only when the
							// local database is present; otherwise error 1002 is reported,
							// distinct from the 1001 of offline mode.
							if (!NaviInterface
									.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()))
							{
								m_findPathDataListener
										.onErrorCode(1002);
								return;
							} else {
								m_bRouteLocalMode = true;
							}
						} else {
							m_bRouteLocalMode = false;
						}
						break;
					case 1:// 網路模式
						m_bRouteLocalMode = false;
						break;
					case 2:// 離線模式
						if (!NaviInterface.CheckPartDB(0,
								m_gApp.getFatosAutoStroagePath())){
							m_findPathDataListener
									.onErrorCode(1001);
							return;
						}
						m_bRouteLocalMode = true;
						break;
					// An unknown m_nRouteComm leaves m_bRouteLocalMode at whatever a previous
					// request set, since the field is shared across calls.
					default:
						break;
					}
				}

				// Each service-type override below replaces the value taken from pathPointInfo, so
				// the order matters: the option mapping runs first, then the type 9 remap, then
				// local mode forces 1, and the type 34 and 26 rules run last and can override
				// local mode.
				switch (m_gApp.getAppSettingInfo().m_nAutoLabRouteOption) {
				case 0:
					// Option 5 and any value above 6 fall to default and keep the service type
					// from pathPointInfo.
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
				default:
					break;
				}

				if (m_gApp.getRoutePathInfo().m_nServiceType == 9) {
					if ((m_RouteParam.ServiceType == 12)
							|| (m_RouteParam.ServiceType == 2)) {
						m_RouteParam.ServiceType = 11;
					}
				}

				// Local mode sets type 1, but a current route of type 34 or 26 with m_nRPType 0, 1
				// or 2 replaces it again below.
				if (m_bRouteLocalMode)
					m_RouteParam.ServiceType = 1;

				if (m_gApp.getRoutePathInfo().m_nServiceType == 34) {
					if (m_gApp.getAppSettingInfo().m_nRPType == 0) {
						m_RouteParam.ServiceType = 2;
					} else if (m_gApp.getAppSettingInfo().m_nRPType == 1) {
						m_RouteParam.ServiceType = 26;
					} else if (m_gApp.getAppSettingInfo().m_nRPType == 2) {
						m_RouteParam.ServiceType = 2;
					}
				} else if (m_gApp.getRoutePathInfo().m_nServiceType == 26) {
					if (m_gApp.getAppSettingInfo().m_nRPType == 0) {
						m_RouteParam.ServiceType = 2;
					} else if (m_gApp.getAppSettingInfo().m_nRPType == 1) {
						m_RouteParam.ServiceType = 25;
					} else if (m_gApp.getAppSettingInfo().m_nRPType == 2) {
						m_RouteParam.ServiceType = 2;
					}
				}

				// The final service type and mode are recorded before the native call, so they are
				// stored even when the request then fails.
				m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType,
						m_bRouteLocalMode);

				// do re-route
				boolean bReturnCode = false;
				// Only failure is reported here as error code 0; success is expected to arrive
				// through the listener registered on the application.
				bReturnCode = NativeNavi.nativeRequestReRoute();
				Log.e("Route.java", "bReturnCode : " + bReturnCode);
				if (!bReturnCode) {
					m_findPathDataListener.onErrorCode(0);
					return;
				}

			}
		}.start();
	}

	/**
	 * Unlike re-route, the stored start position is not replaced, so the route is computed from
	 * the positions already held by the application.
	 */
	public void findPathDataContinueRouteVol2(final PathPointInfo pathPointInfo,
			final ANaviApplication.RouteListenerCallback findPathDataListener) {
		new Thread() {
			@Override
			public void run() {
				m_findPathDataListener = findPathDataListener;
				m_gApp.setRouteListenerCallback(m_findPathDataListener);
				
				m_RouteParam.reqType = pathPointInfo.reqType;
				m_RouteParam.directionOption = pathPointInfo.directionOption;
				m_RouteParam.angle = pathPointInfo.angle;
				m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
				m_RouteParam.ServiceType = pathPointInfo.m_nServiceType;
				m_RouteParam.speed = pathPointInfo.speed;
				m_RouteParam.searchOption = m_gApp.getM_nSelRouteOption();
				if (FatosBuildConfig.buildExternalSDKVersion
						&& (m_RouteParam.searchOption == 0)) {
					m_RouteParam.searchOption = 1;
				}
				m_RouteParam.feeOption = m_gApp.getM_nSelRouteFeeOption();
				m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
				m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;

				m_RouteParam.hipass = 0;
				if (m_gApp.getAppSettingInfo().m_bHighwayMode)
					m_RouteParam.hipass = 1;
				// 行经地
				m_RouteParam.posList.clear();
				// This path reads m_nTruck_Weight, while the re-route path reads
				// m_nTruck_Weight_total, so the two requests can carry different weights for the
				// same settings.
				m_RouteParam.m_nCarWeight = (int) (m_gApp.getAppSettingInfo().m_nTruck_Weight * 10.0);
				m_RouteParam.m_nCarHeight = (int) (m_gApp.getAppSettingInfo().m_nTruck_Height * 10.0);
				m_RouteParam.m_nCarLength = 0;
				m_RouteParam.m_nCarUturn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
				m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;

				m_RouteParam.hipass = 0;
				if (m_gApp.getAppSettingInfo().m_bHighwayMode)
					m_RouteParam.hipass = 1;
				m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

				m_RouteParam.posList.addAll(m_gApp.getM_PosList());
				m_RouteParam.poiidList.clear();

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

				NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY,
						m_strName, pathPointInfo.reqType,
						pathPointInfo.directionOption, pathPointInfo.angle,
						pathPointInfo.m_nDefaultLanguage,
						pathPointInfo.m_nServiceType,
						pathPointInfo.searchOption, m_RouteResult);
				
				// 先檢查 local 導航在決定運算模式
				if (FatosBuildConfig.buildLohimHybridMode){
					if (!NaviInterface.CheckPartDB(0,
							m_gApp.getFatosAutoStroagePath())) {
						m_findPathDataListener
								.onErrorCode(1001);
						return;	
					}
					m_bRouteLocalMode = true;
				}else{
					switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
					case 0:// 智能模式
						// 判斷是否為離線路線運算
						if (AMapUtil.checkNetworkStatus(m_Context, false) == 0) {
							if (!NaviInterface
									.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()))
							{
								m_findPathDataListener
										.onErrorCode(1002);
								return;
							} else {
								m_bRouteLocalMode = true;
							}
						} else {
							m_bRouteLocalMode = false;
						}
						break;
					case 1:// 網路模式
						m_bRouteLocalMode = false;
						break;
					case 2:// 離線模式
						if (!NaviInterface.CheckPartDB(0,
								m_gApp.getFatosAutoStroagePath())){
							m_findPathDataListener
									.onErrorCode(1001);
							return;
						}
						m_bRouteLocalMode = true;
						break;
					default:
						break;
					}
				}
				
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
				default:
					break;
				}

				if (m_gApp.getRoutePathInfo().m_nServiceType == 9) {
					if ((m_RouteParam.ServiceType == 12)
							|| (m_RouteParam.ServiceType == 2)) {
						m_RouteParam.ServiceType = 11;
					}
				}

				if (m_bRouteLocalMode)
					m_RouteParam.ServiceType = 1;

				if (m_gApp.getRoutePathInfo().m_nServiceType == 34) {
					if (m_gApp.getAppSettingInfo().m_nRPType == 0) {
						m_RouteParam.ServiceType = 2;
					} else if (m_gApp.getAppSettingInfo().m_nRPType == 1) {
						m_RouteParam.ServiceType = 26;
					} else if (m_gApp.getAppSettingInfo().m_nRPType == 2) {
						m_RouteParam.ServiceType = 2;
					}
				} else if (m_gApp.getRoutePathInfo().m_nServiceType == 26) {
					if (m_gApp.getAppSettingInfo().m_nRPType == 0) {
						m_RouteParam.ServiceType = 2;
					} else if (m_gApp.getAppSettingInfo().m_nRPType == 1) {
						m_RouteParam.ServiceType = 25;
					} else if (m_gApp.getAppSettingInfo().m_nRPType == 2) {
						m_RouteParam.ServiceType = 2;
					}
				}
				m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType,
						m_bRouteLocalMode);

				// do Route
				int nReturnCode = NativeNavi.nativeRequestRoute(
						m_bRouteLocalMode, m_RouteParam);
				// Any native result other than 1 is passed to the listener unchanged as the error
				// code.
				if (nReturnCode != 1) {
					m_findPathDataListener.onErrorCode(nReturnCode);
				}
			}
		}.start();
	}
}
