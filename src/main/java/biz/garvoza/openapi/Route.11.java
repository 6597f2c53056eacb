package biz.garvoza.openapi;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteParam;
import biz.garvoza.navi.RoutePoi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.RouteResult;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.openapi.common.httpHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class Route {
	
	private int  		m_nPosition     	= 2;
	private double[] 	m_dX 				= new double[2];
	private double[] 	m_dY 				= new double[2];
	private String[] 	m_strName 			= new String[2];
	private RouteResult m_RouteResult		= new RouteResult();

	public RouteParam   m_RouteParam		= new RouteParam();
	private ANaviApplication m_gApp;

	private static String mApiKey = null;
	private static OnResponseCodeInfoCallback responseCodeListener;

	private ANaviApplication.RouteListenerCallback m_findPathDataListener;
	private boolean m_bRouteLocalMode			= false;

	public void findPathDataVol2_center(final PathPointInfo pathPointInfo, final ANaviApplication.RouteListenerCallback findPathDataListener)
	{
		// All of the work runs on a new thread, so the listener's onErrorCode calls made here come
		// from that thread, not from the caller's.
		new Thread() {
			public void run() {

				// Any route already being calculated is cancelled before the parameters are
				// overwritten for the new request.
				if (NativeNavi.nativeIsRoute()) NativeNavi.nativeCancelRoute();

				m_findPathDataListener = findPathDataListener;
				m_gApp.setRouteListenerCallback(m_findPathDataListener);
				
				m_RouteParam.reqType 		= pathPointInfo.reqType;
				m_RouteParam.directionOption= pathPointInfo.directionOption;
				m_RouteParam.angle          = pathPointInfo.angle;
				m_RouteParam.DefaultLanguage= pathPointInfo.m_nDefaultLanguage;
				m_RouteParam.ServiceType	= pathPointInfo.m_nServiceType;
				m_RouteParam.speed 			= pathPointInfo.speed;

				// 경로 옵션
				m_RouteParam.searchOption	= 0;
				// Each enabled slot appends its fee-option digit string, so enabled values "1",
				// "0", "2" become "102" and are parsed as 102. A leading "0" is lost in the parse.
				String strFeeOption = "";
				int nSelIdx = 0;		// 경로별 차등제는 최대 6건까지 가능
				// Six option slots are scanned. nSelIdx packs the enabled ones into the front of
				// the app's selected-option arrays, so their order follows the slot order.
				for (int i = 0; i < 6; i++) {
					if( m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i] == true ){
						// searchOption is the sum of the enabled slots' option values, starting
						// from 0.
						m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];

						strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];

						m_gApp.m_arSelectRouteOption[nSelIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];		// 경로별 차등제
						m_gApp.m_arSelectRouteFeeOption[nSelIdx] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);		// 경로별 차등제
						++nSelIdx;
					}
				}

				// 경로별 차등체
				m_RouteParam.feeOption		= Integer.parseInt(strFeeOption);

				m_RouteParam.carType		= m_gApp.getAppSettingInfo().m_nCarInfo;
				m_RouteParam.oilInfo		= m_gApp.getAppSettingInfo().m_nOilInfo;
				m_RouteParam.hipass			= 0;
				if(m_gApp.getAppSettingInfo().m_bHighwayMode)	m_RouteParam.hipass		= 1;

				m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);		///> 경로 요청시 타입 저장

				m_RouteParam.posList.clear();
				double[] st = new double[2];
				double[] ed = new double[2];
				RoutePosition rpPosStart= new RoutePosition();
				RoutePosition rpPosEnd	= new RoutePosition();
				st[0] = rpPosStart.x 	= pathPointInfo.startX;
				st[1] = rpPosStart.y	= pathPointInfo.startY;
				rpPosStart.name			= pathPointInfo.startName;

				ed[0] = rpPosEnd.x		= pathPointInfo.endX;
				ed[1] = rpPosEnd.y		= pathPointInfo.endY;
				rpPosEnd.name			= pathPointInfo.endName;

				// start and end too close together
				if (NativeNavi.nativeMapGetDist(st, ed) < 30) {
					// If start and end are closer than 30 by nativeMapGetDist, error -5 is
					// reported and no route is requested. posList stays empty in that case.
					m_findPathDataListener.onErrorCode(-5);
					return;
				}
				m_RouteParam.posList.add(rpPosStart);
				m_RouteParam.posList.add(rpPosEnd);

				m_RouteParam.poiidList.clear();
				RoutePoi poiInfoSt = new RoutePoi();
				poiInfoSt.rpOption = 0;
				// The start point always carries POI id "0". Only the destination uses the id from
				// pathPointInfo.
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
				// The native side gets the same two points through the parallel arrays.
				// m_nPosition is 2, matching the array lengths.
				NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, pathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

				// 온라인 경로 검색
				m_bRouteLocalMode = false;
				// The result mode is recorded as online before the request, because
				// m_bRouteLocalMode was just set to false.
				m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);
				
				int nReturnCode = -1;
				nReturnCode = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);

				// Only 1 counts as a successful request. Any other code goes straight to the
				// listener. A successful route arrives later through RouteCallback and the
				// handler.
				if ( nReturnCode != 1 ) {
					m_findPathDataListener.onErrorCode(nReturnCode);
				}
			}
		}.start();
	}

	/**
	 * The result buffer is copied into a new stream sized to the buffer before it is handed to the
	 * listener. Both this lock and m_RouteSync keep updates one at a time.
	 */
	private synchronized void routeResultUpdate(RouteResult resultRoute) {
		if (resultRoute != null && resultRoute.errorCode == 0) {
			if (resultRoute.buffer != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream(resultRoute.buffer.length);
				baos.write(resultRoute.buffer, 0, resultRoute.buffer.length);
				m_findPathDataListener.onRouteData(baos, resultRoute.bisLocalRp);
			} else {
				m_findPathDataListener.onErrorCode(resultRoute.errorCode);
			}

		}
		else {
			m_findPathDataListener.onErrorCode(resultRoute.errorCode);
		}

	}

	private Object m_RouteSync	= new Object();

	class RouteMessageHandler extends Handler {

			public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 비동기식 결과 처리
			switch(msg.what) {
			case RouteCallback.NAVI_ROUTE_RESUlT_UPDATE:
				// Results are handled on the handler's thread, one at a time, under m_RouteSync.
				synchronized(m_RouteSync) {
					routeResultUpdate((RouteResult) msg.obj);
				}
				break;
			}

		}
	}

	public class RouteCallback {

		public static final String TAG 						= "AMAP";

		public static final int NAVI_ROUTE_RESUlT_ERROR 	= 0;
		public static final int NAVI_ROUTE_RESUlT_UPDATE	= 1;

		private Handler routeHandler;

		private boolean m_bUpdate 						= false;
		private Object  m_Sync 							= new Object();

		public RouteCallback(Handler handler) {
			routeHandler = handler;
		}


		/**
		 * A single runnable is reused for every post. If two results are posted before it runs,
		 * both messages carry the later result.
		 */
		private RouteCallbackRunnable m_RouteCallBack = new RouteCallbackRunnable();

		public class RouteCallbackRunnable implements Runnable {
			private RouteResult	m_res;

			public RouteCallbackRunnable() {}

			public RouteCallbackRunnable(RouteResult res) {
				m_res =  res;
			}

			public void setRouteResult(RouteResult res) {
				m_res =  res;
			}

			public void run() {

				Message msg 	= routeHandler.obtainMessage();
				msg.what 		= NAVI_ROUTE_RESUlT_UPDATE;
				msg.obj			= m_res;
				msg.arg1		= 1;
				routeHandler.sendMessage(msg);

			}
		}

		private void updateRouteResult(RouteResult result) {
			synchronized(m_Sync) {

				// The result is swapped in under m_Sync, so two callers cannot interleave between
				// setting and posting.
				m_RouteCallBack.setRouteResult(result);
				routeHandler.post(m_RouteCallBack);

			}
		}

		/**
		 * A null buffer yields size 0. routeResultUpdate then reports errorCode instead of route
		 * data.
		 */
		private void updateRouteResultData(int errorCode, boolean bisLocalRp, byte[] buffer) {
			RouteResult res = new RouteResult();

			res.errorCode = errorCode;
			res.bisLocalRp= bisLocalRp;
			if (buffer != null) {
				res.size = (int)buffer.length;
				res.buffer = buffer;
			}
			else {
				res.size 	= 0;
				res.buffer 	= null;
			}

			updateRouteResult(res);
		}


	}

	/**
	 * The response code goes to responseCodeListener before the body is read. On IOException the
	 * result is null and nothing is reported.
	 */
	private Document getHttpUrl(String url, String apiName) {

		Document doc = null;
		HttpURLConnection http = httpHelper.GetHttp(url,mApiKey);

		try {

			if(responseCodeListener != null){
				responseCodeListener.onResponseCodeInfo(apiName, http.getResponseCode(),url);

			}

			String strData = httpHelper.getJsonString(http);
			Log.v("params", strData);
			doc = httpHelper.getDocument(strData);
			http.disconnect();
		}
		catch(IOException e){}

		return doc;
	}

	/**
	 * Same flow as getHttpUrl, but the raw JSON string is returned. It is null if an IOException
	 * occurs.
	 */
	private String getHttpUrlJSON(String url, String apiName) {

		String strData = null;
		HttpURLConnection http = httpHelper.GetHttp(url,mApiKey);

		try {

			if(responseCodeListener != null){
				responseCodeListener.onResponseCodeInfo(apiName, http.getResponseCode(),url);

			}

			strData = httpHelper.getJsonString(http);
			Log.v("params", strData);
			http.disconnect();
		}
		catch(IOException e){}

		return strData;
	}

	private String getHttpUrlJSON(String url, JSONObject postDataParams, String apiName) {

		String strData = null;
		HttpURLConnection http = httpHelper.GetHttp(url, postDataParams,mApiKey);

		try {

			if(responseCodeListener != null){
				responseCodeListener.onResponseCodeInfo(apiName, http.getResponseCode(),url);

			}

			strData = httpHelper.getJsonString(http);
			Log.v("params", strData);
			http.disconnect();
		}
		catch(IOException e){}

		return strData;
	}

	/**
	 * Unlike the GET variants, the response body is not logged here.
	 */
	private String postHttpUrlJSON(String url, JSONObject postDataParams, String apiName) {

		String strData = null;
		HttpURLConnection http = httpHelper.PostHttp(url, postDataParams,mApiKey);

		try {

			if(responseCodeListener != null){
				responseCodeListener.onResponseCodeInfo(apiName, http.getResponseCode(),url);

			}

			strData = httpHelper.getJsonString(http);
			http.disconnect();
		}
		catch(IOException e){}

		return strData;
	}

	/**
	 * The connection is left open because the returned buffer is built from it. null is returned
	 * on IOException.
	 */
	private ByteArrayOutputStream getHttpUrlBuffer(String url, JSONObject postDataParams, String apiName) {

		HttpURLConnection http = httpHelper.GetHttp(url, postDataParams,mApiKey);

		try {

			if(responseCodeListener != null){
				responseCodeListener.onResponseCodeInfo(apiName, http.getResponseCode(),url);

			}

			ByteArrayOutputStream buffer = httpHelper.getPBFData(http);
			return buffer;
		}
		catch(IOException e){}

		return null;
	}

	public void setAutoReRouteforOnemap(int nServerType) {

		// This does nothing unless a route is active. Otherwise only the service type is changed
		// and pushed to the native route parameters.
		if (NativeNavi.nativeIsRoute() == false) 					return;

		m_RouteParam.ServiceType			= nServerType;
		NativeNavi.nativeUpdateRouteParam(m_RouteParam);

	}
	
    public interface AutoCompleteListenerCallback {    	
    	void	onAutoComplete(ArrayList<String> items);
    }

    public interface OnResponseCodeInfoCallback{
		void	onResponseCodeInfo(String apiName, int code, String url);
	}

	public interface FindAllPOIListenerCallback {
		void	onFindAllPOI(ArrayList<POIItem> items);
	}

	public interface RouteLGListenerCallback {

		void	onRouteData	(RgDataContext Data);
		void	onErrorCode	(int errCode);
	}
    
    
}
