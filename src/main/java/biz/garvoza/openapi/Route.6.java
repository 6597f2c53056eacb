package biz.garvoza.openapi;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteParam;
import biz.garvoza.navi.RoutePoi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.PathPointInfo;

public class Route 	{
	private ANaviApplication m_gApp = null;

	private double []m_dX = new double[2];		// 출발지,목적지 x,y 좌표 및 명칭을 셋팅한다.
	private double []m_dY = new double[2];		// 출발지,목적지 x,y 좌표 및 명칭을 셋팅한다.
	private String []m_strName = new String [2];	// 출발지,목적지 x,y 좌표 및 명칭을 셋팅한다.

	public RouteParam	m_RouteParam		= new RouteParam();
	private boolean m_bRouteLocalMode = false;

	public void updateRouteParam(final PathPointInfo pathPointInfo){

		Thread thread = new Thread() {

			public void run() {

				//
				// 만들어진 Route정보를 확인하여 변경하지 않는다면 그대로 길구성을 하고 아니면 길구성 취소 목록을 따라서 길안내 중지를 한다.(나의 길구성이 아닌 길일때도 넣는다.)
				//
				if(NativeNavi.nativeIsRoute()&&pathPointInfo.reqType != 2) {
					m_gApp.setM_nSelRouteIdx(0);
					NativeNavi.nativeCancelRoute();
					NativeNavi.nativeStopSimulation();
				}

				// Request type 4 goes to the native side as 0, but the checks below still read the
				// original value from pathPointInfo.
				m_RouteParam.reqType 		= pathPointInfo.reqType != 4?pathPointInfo.reqType:0;
				m_RouteParam.directionOption= pathPointInfo.directionOption;
				m_RouteParam.angle			= pathPointInfo.angle; // 출발 각도,
				m_RouteParam.DefaultLanguage= pathPointInfo.m_nDefaultLanguage;
				m_RouteParam.ServiceType	= pathPointInfo.m_nServiceType;
				m_RouteParam.speed			= pathPointInfo.speed;
				m_RouteParam.searchOption = pathPointInfo.searchOption;

				switch (m_gApp.getRoutePathInfo().m_nServiceType) {

				case 9:
						if(!(FatosBuildConfig.buildFATOSauto)) {

							m_gApp.getAppSettingInfo().m_arRouteOptionEnable[0] = true;			// FATOS 고속도록우선 기본 사용
							m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1] = true;			// FATOS 고속도록편도 기본 사용

							m_gApp.getAppSettingInfo().m_arRouteOptionEnable[2] = false;		// FATOS 고속도록회피 기본 미사용
							m_gApp.getAppSettingInfo().m_arRouteOptionEnable[3] = false;		// FATOS 무료도록 기본 미사용

							m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4] = true;			// FATOS 대로 기본사용
							m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5] = false;		// FATOS 최단거리 기본사용 안함
						}
						break;

				default:
					break;
				}

				String strFeeOption 		= "";

				int nSel = 0;

				// Only request types 2 and 4 pick a single option. searchOption must be one of the
				// six single-bit values, otherwise nSel stays 0 and index 0 is used.
				if(pathPointInfo.reqType == 2 || pathPointInfo.reqType == 4){// 한번에 길구성 하는 경우만
					// 길구성 할 때 Select만  searchOption 값을 넘김
					switch( pathPointInfo.searchOption ){
					case 0x00000001:	nSel = 0; break;/// 최단 거리
					case 0x00000002:	nSel = 1; break;/// 무료 도로
					case 0x00000004:	nSel = 2; break;/// 주도로
					case 0x00000008:	nSel = 3; break;/// 최단 경로
					case 0x00000010:	nSel = 4; break;/// 자동차 전용도로
					case 0x00000020:	nSel = 5; break;/// 스마트 경로
					}
					m_RouteParam.searchOption 	= m_gApp.getAppSettingInfo().m_arRouteOption[nSel];
					strFeeOption 				= m_gApp.getAppSettingInfo().m_arFeeOption[nSel];
					m_gApp.m_arSelectRouteOption[0] 		= m_gApp.getAppSettingInfo().m_arRouteOption[nSel];
					m_gApp.m_arSelectRouteFeeOption[0] 	= Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nSel]);
				}else{
					// 사용 설정된 경로 옵션(6개)을 모두 합산한다.
					for( int i=0; i<6;i++){
						if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]){
							// searchOption starts from pathPointInfo.searchOption, so the enabled
							// option values are added onto that value, not onto zero.
							m_RouteParam.searchOption   += m_gApp.getAppSettingInfo().m_arRouteOption[i];
							strFeeOption 				+= m_gApp.getAppSettingInfo().m_arFeeOption[i];
							// nSel counts only the enabled options, so the selected-option arrays
							// are packed from index 0. Slots after the last enabled option keep
							// whatever they held before.
							m_gApp.m_arSelectRouteOption[nSel] 	= m_gApp.getAppSettingInfo().m_arRouteOption[i];
							m_gApp.m_arSelectRouteFeeOption[nSel++] 	= Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
						}
					}
				}

				// strFeeOption is built by joining strings, not adding numbers. For example,
				// enabled fee options "1" and "0" give "10", which parses to 10. If no option is
				// enabled in the loop branch, the string stays empty and parseInt throws.
				m_RouteParam.feeOption	= Integer.parseInt(strFeeOption);
				m_RouteParam.carType	= m_gApp.getAppSettingInfo().m_nCarInfo; //차종
				m_RouteParam.oilInfo	= m_gApp.getAppSettingInfo().m_nOilInfo; //연료타입
				m_RouteParam.hipass		= 0; //하이패스
				// These are stored as tenths, for example 3.5 tonnes becomes 35 and 4.2 m becomes
				// 42. The (int) cast truncates any further decimals.
				m_RouteParam.m_nCarWeight	= (int)(m_gApp.getAppSettingInfo().m_nTruck_Weight_total*10.0); //중량 톤수
				m_RouteParam.m_nCarHeight 	= (int)(m_gApp.getAppSettingInfo().m_nTruck_Height*10.0); //높이 m
				m_RouteParam.m_nCarLength   = 0; //길이
				m_RouteParam.m_nCarUturn    = m_gApp.getAppSettingInfo().m_nTruck_LineInfo; //유턴
				m_RouteParam.m_nTruckCarType    	= m_gApp.getAppSettingInfo().m_nTruckCarType;	//트럭 차종

				// Highway mode overrides the hipass value of 0 set above.
				if( m_gApp.getAppSettingInfo().m_bHighwayMode )		m_RouteParam.hipass = 1;

				m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);


				m_RouteParam.posList.clear();
				// The list is copied from the app's current position list, so later changes to the
				// app list do not affect this request.
				m_RouteParam.posList.addAll(m_gApp.getM_PosList());

				m_RouteParam.poiidList.clear();

				// PoiidList 출발지
				RoutePoi poiInfoSt = new RoutePoi();

				poiInfoSt.rpOption 	= 0; 		// 노드의 타입(목적지 : 0 | 경유 : 1 | 출발 : 2 | 현위치 : 3)
				poiInfoSt.strPoiID	= "0";		// 노드의 id 값

				// PoiidList 목적지
				RoutePoi poiInfoEd = new RoutePoi();

				poiInfoEd.rpOption 	= 0; 	 		// 노드의 타입(목적지 : 0 | 경유 : 1 | 출발 : 2 | 현위치 : 3)
				poiInfoEd.strPoiID  = pathPointInfo.id;	// 노드의 id 값

				// The start entry must come before the destination entry. Its id "0" is fixed,
				// while the destination uses the id from the request.
				m_RouteParam.poiidList.add(poiInfoSt);
				m_RouteParam.poiidList.add(poiInfoEd);

				m_dX[0] 		= pathPointInfo.startX;
				m_dY[0] 		= pathPointInfo.startY;

				m_dX[1] 		= pathPointInfo.endX;
				m_dY[1] 		= pathPointInfo.endY;

				m_strName[0] 	= pathPointInfo.startName;
				m_strName[1] 	= pathPointInfo.endName;

					// 설정된 경로 옵션에 따라 서비스 타입을 정한다.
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

				PathPointInfo routePaInfo = m_gApp.getRoutePathInfo();

				// With a service type 9 path, route options 0 and 2 both map to service type 11.
				if( routePaInfo.m_nServiceType == 9 && (( m_RouteParam.ServiceType == 12)||( m_RouteParam.ServiceType == 2)))
				{
					m_RouteParam.ServiceType = 11;
				}

				// Local mode is checked last so it overrides every earlier service type choice.
				if(m_bRouteLocalMode) {

					m_RouteParam.ServiceType = 1; ///로컬 전자지도

					}

				// 마지막 길구성 모드를 저장하고 경로 파라미터를 네이티브에 전달한다.
				m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);
				// The native call runs on this worker thread after all fields have been set.
				// m_RouteParam is shared, so calls that overlap in time write into the same
				// object.
				NativeNavi.nativeUpdateRouteParam(m_RouteParam);

			}

		};
		thread.start();
	}

}
