package biz.garvoza.openapi;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteParam;
import biz.garvoza.navi.RoutePoi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.RouteResult;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

public class Route {
	private int m_nPosition = 2;
	private double[] m_dX = new double[2];
	private double[] m_dY = new double[2];
	private String[] m_strName = new String[2];
	private RouteResult m_RouteResult = new RouteResult();
	
	private ANaviApplication m_gApp;
	
	public RouteParam	m_RouteParam	= new RouteParam();
	
	private ANaviApplication.RouteListenerCallback m_findPathDataListener = null;
	private boolean m_bRouteLocalMode = false;

	public void updateRouteParamOneMap(PathPointInfo pathPointInfo) {
		// cancel the running route and simulation unless reqType is 2
		if (NativeNavi.nativeIsRoute() && pathPointInfo.reqType != 2) {
			m_gApp.setM_nSelRouteIdx(0);
			NativeNavi.nativeCancelRoute();
			NativeNavi.nativeStopSimulation();
		}
		
		// reqType 4 is passed on as 0 but still takes the single-option branch below like reqType
		// 2.
		m_RouteParam.reqType = pathPointInfo.reqType == 4 ? 0 : pathPointInfo.reqType;
		m_RouteParam.directionOption = pathPointInfo.directionOption;
		m_RouteParam.angle = pathPointInfo.angle;		
		m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
		m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
		m_RouteParam.speed = pathPointInfo.speed;
		m_RouteParam.searchOption = pathPointInfo.searchOption;
			
		String strFeeOption = "";
		// For service type 9 the enable flags are overwritten before the loop below reads them, so
		// only options 0, 1 and 4 can be chosen there unless buildFATOSauto is set.
		switch (m_gApp.getRoutePathInfo().m_nServiceType) {
			case	9:
				if (!FatosBuildConfig.buildFATOSauto) {
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[0] = true;
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1] = true;
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[2] = false;
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[3] = false;
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4] = true;
					m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5] = false;
					
				}
				break;
			default:
				break;
		}
		
		int nSelIdx = 0;
		if (pathPointInfo.reqType == 2 || pathPointInfo.reqType == 4) {
			// map the single search option bit to its option index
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
				default:
					break;
			}
			
			// An unmatched searchOption, including one with several bits set, falls back to index
			// 0.
			m_RouteParam.searchOption = m_gApp.getAppSettingInfo().m_arRouteOption[nSelIdx];
			strFeeOption = m_gApp.getAppSettingInfo().m_arFeeOption[nSelIdx];
			
			m_gApp.m_arSelectRouteOption[0] = m_gApp.getAppSettingInfo().m_arRouteOption[nSelIdx];
			m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nSelIdx]);
			
		} else {
			// six route options
			for (int i=0; i<6; i++) {
				if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
					// searchOption accumulates on top of the value copied from pathPointInfo
					// above, so enabled option values add to it rather than replace it.
					m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
					strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];
					
					// nSelIdx counts enabled options only, so the selected arrays are packed from
					// slot 0 with no gaps.
					m_gApp.m_arSelectRouteOption[nSelIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
					m_gApp.m_arSelectRouteFeeOption[nSelIdx++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
				}
			}
		}
		
		// feeOption is the concatenated digit string of every selected fee option parsed as one
		// number, e.g. fees "1","0","2" give 102; with no option enabled the string stays empty
		// and parseInt throws.
		m_RouteParam.feeOption = Integer.parseInt(strFeeOption);
		
		m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
		m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;
		m_RouteParam.hipass = 0;
		// Truck weight and height are sent in tenths, e.g. 3.5 becomes 35; the cast truncates any
		// further fraction.
		m_RouteParam.m_nCarWeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Weight_total * 10.0);
		m_RouteParam.m_nCarHeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Height * 10.0);
		m_RouteParam.m_nCarLength = 0;
		m_RouteParam.m_nCarUturn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
		m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;
		
		if (m_gApp.getAppSettingInfo().m_bHighwayMode) {
			m_RouteParam.hipass = 1;
		}
		
		m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);
		
		m_RouteParam.posList.clear();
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
		
		// Values 5 and above 6 leave ServiceType as copied from PathPointInfo.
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
		}
		
		// These overrides run in order, so local mode wins over the service type 9 remap and
		// service type 34 wins over both.
		if (m_gApp.getRoutePathInfo().m_nServiceType == 9 && 
				(m_RouteParam.ServiceType == 12 || m_RouteParam.ServiceType == 2)) {
			m_RouteParam.ServiceType = 11;
		}
		
		if(m_bRouteLocalMode){
			m_RouteParam.ServiceType = 1;
		}
	
	if (m_gApp.getRoutePathInfo().m_nServiceType == 34) {
			m_RouteParam.ServiceType = 26;
	}

		// 마지막 경로탐색 ServiceType 저장
		m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);
	
		// Only updates the parameters; no route request is made here.
		NativeNavi.nativeUpdateRouteParam(m_RouteParam);
	}

	/**
	 * Runs on a new thread for every call, so overlapping calls share m_RouteParam and the
	 * coordinate arrays without synchronization, and results and errors reach the listener off the
	 * calling thread.
	 */
	public void findPathDataVol2_local(final PathPointInfo pathPointInfo, final ANaviApplication.RouteListenerCallback findPathDataListener) {
		Thread findPathDataThread = new Thread() {
			@Override
			public void run() {
				if(NativeNavi.nativeIsRoute()){
					NativeNavi.nativeCancelRoute();
				}
				
				m_findPathDataListener = findPathDataListener;
				m_gApp.setRouteListenerCallback(m_findPathDataListener);
				
				m_RouteParam.reqType = pathPointInfo.reqType;
				m_RouteParam.directionOption = pathPointInfo.directionOption;
				m_RouteParam.angle = pathPointInfo.angle;
				m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
				m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
				m_RouteParam.speed = pathPointInfo.speed;		
				
				// Reset to 0 here, unlike updateRouteParamOneMap, so searchOption is purely the
				// sum of enabled options.
				m_RouteParam.searchOption = 0;
				String strFeeOption = "";
				
				int nSelIdx = 0;
				// six route options
				for (int i=0; i<6; i++) {
					if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
						m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
						strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];
						
						m_gApp.m_arSelectRouteOption[nSelIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
						m_gApp.m_arSelectRouteFeeOption[nSelIdx++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
					}
				}
				
				m_RouteParam.feeOption = Integer.parseInt(strFeeOption);
				
				m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
				m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;
				m_RouteParam.hipass = 0;
				

				if (m_gApp.getAppSettingInfo().m_bHighwayMode) {
					m_RouteParam.hipass = 1;
				}
				
				m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);
				
				m_RouteParam.posList.clear();
				double[] startPos = new double[2];
				double[] endPos = new double[2];
				RoutePosition st = new RoutePosition();
				RoutePosition ed = new RoutePosition();

				startPos[0] = st.x = pathPointInfo.startX;
				startPos[1] = st.y = pathPointInfo.startY;
				st.name = pathPointInfo.startName;
				
				endPos[0] = ed.x = pathPointInfo.endX;
				endPos[1] = ed.y = pathPointInfo.endY;
				ed.name = pathPointInfo.endName;

				// start and end are too close together
				if(NativeNavi.nativeMapGetDist(startPos, endPos) < 30){
					m_findPathDataListener.onErrorCode(-5);
					return;
				}
				
				m_RouteParam.posList.add(st);
				m_RouteParam.posList.add(ed);
								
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
				
				// The raw pathPointInfo searchOption and service type go to this call, not the
				// values built into m_RouteParam.
				NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption,
					pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);
				
				// Stays true after this call, so later updateRouteParamOneMap calls also force
				// ServiceType 1.
				m_bRouteLocalMode = true;
				
				// 마지막 경로탐색 ServiceType 저장
				m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);
				
				int nReturnCode = -1;
				nReturnCode = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);
				// Only 1 counts as success; any other return value is forwarded to the listener as
				// the error code.
				if (nReturnCode != 1)
					m_findPathDataListener.onErrorCode(nReturnCode);
			}
		};
		
		findPathDataThread.start();
		
	}
}
