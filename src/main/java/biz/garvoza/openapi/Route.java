package biz.garvoza.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RouteParam;
import biz.garvoza.navi.RouteResult;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.openapi.common.AutoCompleteItem;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.httpHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Route {

	public interface AutoCompleteListenerCallback{
		abstract	void onAutoComplete(ArrayList<String> strArry);
	}

	public interface FindAllPOIListenerCallback{
		abstract void onFindAllPOI(ArrayList<POIItem> allPoi);
	}

	public interface OnResponseCodeInfoCallback{
		abstract void onResponseCodeInfo(String resinfo, int resCode, String strHeader);
	}

	public enum Type {
		FATOS_CAR_PATH, TMAP_CAR_PATH1, TMAP_CAR_PATH2, TMAP_PEDESTRIAN_PATH, TMAP_BICYCLE_PATH, TMAP_CAR_PATH1_MUTILANGUAGE, NAVER_CAR_PATH, GOOGLE_CAR_PATH
	}

	/**
	 * Message what == 1 carries a RouteResult in obj. It is applied under m_RouteSync so updates
	 * do not interleave with other code holding that lock.
	 */
	class RouteMessageHandler extends Handler {


		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 1:

					synchronized (m_RouteSync) {
						routeResultUpdate((RouteResult) msg.obj);
					}


					break;
			}
		}


	}

	private ANaviApplication m_gApp;
	private RouteMessageHandler m_RouteHandler;
	private RouteCallback m_RouteCallback;

	private boolean m_bRouteLocalMode = false;

	private final boolean m_bJSON = true;

	private static String m_strFormat = null;
	private static String fatos_Url = null;
	private static String fatos_carPathUrl = null;
	private static String naver_Url = null;
	private static String tmap_Url = null;
	private static String google_Url = null;
	private static String tmap_autoCompleteUrl = null;
	private static String tmap_findAllPoiUrl = null;
	private static String tmap_carPathUrl = null;
	private static String tmap_carPath2Url = null;
	private static String tmap_PedestrianPathUrl = null;
	private static String tmap_BicyclePathUrl = null;
	private static String tmap_carPathMultiLanguageUrl = null;
	private static String mApiKey = null;

	private static OnResponseCodeInfoCallback responseCodeListener;


	/**
	 * Static cache shared by every Route instance, keyed by the exact keyword text. It is read and
	 * written from the worker threads started in autoComplete without locking.
	 */
	private static Map<String, AutoCompleteItem> autoName = new LinkedHashMap<String, AutoCompleteItem>();

	private int m_nPosition = 2;

	private double[] m_dX = new double[2];
	private double[] m_dY = new double[2];
	private String[] m_strName = new String[2];
	private RouteResult m_RouteResult = new RouteResult();
	private ANaviApplication.RouteListenerCallback m_findPathDataListener;
	private Context m_Context = null;

	/**
	 * mApiKey is static, so constructing another Route replaces the key for all instances.
	 */
	public Route(String strApiKey, Context context) {
		mApiKey = strApiKey;
		this.m_Context = context;

		m_gApp = (ANaviApplication) context.getApplicationContext();

		initRoute();
	}

	public void initRoute() {

		fatos_Url = FatosBuildConfig.getFatos_Uri();
		tmap_Url = "https://api2.sktelecom.com";

		setBaseUrl();

		// m_bJSON is a final true, so the format is always "json" and the XML parsers are reached
		// only if that constant changes.
		m_strFormat = "xml";
		if (m_bJSON) {
			m_strFormat = "json";
		}

		// The handler is created with the no-argument Handler constructor, so it binds to the
		// Looper of the thread calling initRoute. That thread must have a Looper, normally the
		// main thread.
		m_RouteHandler = new Route.RouteMessageHandler();
		m_RouteCallback = new Route.RouteCallback(m_RouteHandler);
	}

	/**
	 * Every endpoint is rebuilt from the current fatos_Url and tmap_Url. tmap_Url must be assigned
	 * before this runs, otherwise the T map URLs would begin with "null".
	 */
	private static void setBaseUrl() {
		fatos_Url = FatosBuildConfig.getFatos_Uri();
		tmap_autoCompleteUrl = tmap_Url + "/tmap/poi/autoComplete?";
		tmap_findAllPoiUrl = tmap_Url + "/tmap/pois?";
		tmap_carPathUrl = fatos_Url + "/fatosRpT.php?";
		tmap_carPathMultiLanguageUrl = fatos_Url + "/fatosRpTL.php?";
		tmap_carPath2Url = tmap_Url + "/tmap/routes/navi?";
		tmap_PedestrianPathUrl = tmap_Url + "/tmap/routes/pedestrian?";
		tmap_BicyclePathUrl = tmap_Url + "/tmap/routes/bicycle?";
		fatos_carPathUrl = fatos_Url + "/fatosRp.php?";
		naver_Url = "http://maps.naver.com/spirra/findCarRoute.nhn?";
		google_Url = fatos_Url + "/fatosRpG.php?";

	}

	private class CFindAllPoi {
		private CSearchPoiInfo searchPoiInfo;

		public CFindAllPoi(CSearchPoiInfo searchPoiInfo) {
			this.searchPoiInfo = searchPoiInfo;
		}
	}

	private class CSearchPoiInfo {
		private String totalCount;
		private String count;
		private String page;
		private CSearchPoiInfoPois pois;

		public CSearchPoiInfo() {}
	}

	private class CSearchPoiInfoPois {
		private List<POIItem> poi;

		public CSearchPoiInfoPois() {}
	}


	// 전체 검색 요청 파라미터
	private JSONObject getFindAllPoiParams(String keywordName) throws JSONException {
		JSONObject httpDataParams = new JSONObject();
		httpDataParams.put("version", "1");
		httpDataParams.put("searchType", "all");
		httpDataParams.put("resCoordType", "WGS84GEO");
		httpDataParams.put("format", m_strFormat);
		httpDataParams.put("searchKeyword", keywordName);
		return httpDataParams;
	}

	private void setFindAllPoiJSON(String keywordName, ArrayList allpoi) {

		URL url = null;
		String strJson = null;

		try {
			url = new URL(tmap_findAllPoiUrl + httpHelper.getParamString(getFindAllPoiParams(keywordName)));

			strJson = getHttpUrlJSON(url.toString(), "findAllPOI");
			Log.v("params", strJson);

		} catch (Exception e) {

		}

		if (strJson != null) {
			Gson gson = new GsonBuilder().create();

			Route.CFindAllPoi findAllPoi = gson.fromJson(strJson, Route.CFindAllPoi.class);

			if (findAllPoi != null) {
				Log.v("params", "findAllPoiData JSON :: " + findAllPoi.searchPoiInfo.count);

				// The loop bound comes from the "count" string in the response, not from the list
				// size. A non-numeric count throws NumberFormatException, and a count larger than
				// the list throws IndexOutOfBounds on this worker thread.
				for (int i = 0; i < Integer.parseInt(findAllPoi.searchPoiInfo.count); i++) {
					allpoi.add(findAllPoi.searchPoiInfo.pois.poi.get(i));
				}

			}
		}
	}

	private void setFindAllPoiXML(String keywordName, ArrayList allpoi) {
		URL url = null;
		Document doc = null;

		try {
			url = new URL(tmap_findAllPoiUrl + httpHelper.getParamString(getFindAllPoiParams(keywordName)));
			doc = getHttpUrl(url.toString(), "findAllPOI");
			AMapLog.e("params", url.toString());

		} catch (Exception e) {
		}

		if (doc != null) {

			NodeList list = doc.getElementsByTagName("poi");

			for (int i = 0; i < list.getLength(); i++) {
				POIItem poiitem = new POIItem();
				Element item = (Element) list.item(i);


				poiitem.id = httpHelper.getContentFromNode(item, "id");
				poiitem.name = httpHelper.getContentFromNode(item, "name");
				poiitem.telNo = httpHelper.getContentFromNode(item, "telNo");
				poiitem.frontLat = httpHelper.getContentFromNode(item, "frontLat");
				poiitem.frontLon = httpHelper.getContentFromNode(item, "frontLon");
				poiitem.noorLat = httpHelper.getContentFromNode(item, "noorLat");
				poiitem.noorLon = httpHelper.getContentFromNode(item, "noorLon");
				poiitem.upperAddrName = httpHelper.getContentFromNode(item, "upperAddrName");
				poiitem.middleAddrName = httpHelper.getContentFromNode(item, "middleAddrName");
				poiitem.lowerAddrName = httpHelper.getContentFromNode(item, "lowerAddrName");
				poiitem.detailAddrName = httpHelper.getContentFromNode(item, "detailAddrName");
				poiitem.firstNo = httpHelper.getContentFromNode(item, "firstNo");
				poiitem.secondNo = httpHelper.getContentFromNode(item, "secondNo");
				poiitem.roadName = httpHelper.getContentFromNode(item, "roadName");
				poiitem.firstBuildNo = httpHelper.getContentFromNode(item, "firstBuildNo");
				poiitem.secondBuildNo = httpHelper.getContentFromNode(item, "secondBuildNo");
				poiitem.radius = httpHelper.getContentFromNode(item, "radius");
				poiitem.bizName = httpHelper.getContentFromNode(item, "bizName");
				poiitem.upperBizName = httpHelper.getContentFromNode(item, "upperBizName");
				poiitem.middleBizName = httpHelper.getContentFromNode(item, "middleBizName");
				poiitem.lowerBizName = httpHelper.getContentFromNode(item, "lowerBizName");
				poiitem.detailBizName = httpHelper.getContentFromNode(item, "detailBizName");
				poiitem.rpFlag = httpHelper.getContentFromNode(item, "rpFlag");
				poiitem.parkFlag = httpHelper.getContentFromNode(item, "parkFlag");
				poiitem.detailInfoFlag = httpHelper.getContentFromNode(item, "detailInfoFlag");
				poiitem.desc = httpHelper.getContentFromNode(item, "desc");


				allpoi.add(poiitem);
			}

		}
	}

	public void findAllPOI(final String keywordName, final Route.FindAllPOIListenerCallback findAllPoiListener){

		new Thread() {
			public void run() {

				try {
					URL url = null;
					Document doc = null;
					ArrayList allpoi = new ArrayList();


					if (m_bJSON) {
						setFindAllPoiJSON(keywordName, allpoi);
					} else {
						setFindAllPoiXML(keywordName, allpoi);
					}

					findAllPoiListener.onFindAllPOI(allpoi);

				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {

				}
			}
		}.start();

	}




	private class CAutoComplete {
		private CAutoCompleteResponse response;

		public CAutoComplete(CAutoCompleteResponse response) {
			this.response = response;
		}

		@Override
		public String toString() {
			return "returnCode = " + response.returnCode + " totalCount = " + response.totalCount + " { " + response.suggestions + " } ";
		}
	}

	private class CAutoCompleteResponse {
		private int returnCode;
		private int totalCount;
		private List<CAutoCompleteSuggestions> suggestions;

		public CAutoCompleteResponse(int returnCode, int totalCount, List<CAutoCompleteSuggestions> suggestions) {
			this.returnCode = returnCode;
			this.totalCount = totalCount;
			this.suggestions = suggestions;
		}

		@Override
		public String toString() {
			return "returnCode = " + returnCode + " totalCount = " + totalCount + " { " + suggestions + " } ";
		}
	}

	private class CAutoCompleteSuggestions {
		private String keyword;
		private String coordinates;
		private String rpFlag;

		public CAutoCompleteSuggestions(String keyword, String coordinates, String rpFlag) {
			this.keyword = keyword;
			this.coordinates = coordinates;
			this.rpFlag = rpFlag;
		}

		@Override
		public String toString() {
			return "keyword = " + keyword + " coordinates = " + coordinates + " rpFlag = " + rpFlag;
		}
	}

	// 자동 완성 검색 요청 파라미터
	private JSONObject getAutoCompleteParams(String keywordName) throws JSONException {
		JSONObject httpDataParams = new JSONObject();
		httpDataParams.put("version", "1");
		httpDataParams.put("searchKeyword", keywordName);
		// An empty page value is still sent as a parameter rather than being left out.
		httpDataParams.put("page", "");
		httpDataParams.put("format", m_strFormat);
		return httpDataParams;
	}

	private void setAutoCompleteJSON(String keywordName, AutoCompleteItem poiitem) {
		URL url = null;

		String strJson = null;
		String name = null;
		try {
			url = new URL(tmap_autoCompleteUrl + httpHelper.getParamString(getAutoCompleteParams(keywordName)));

			strJson = getHttpUrlJSON(url.toString(), "autoComplete");

			AMapLog.e("params", strJson);
		} catch (Exception e) {

		}

		if (strJson != null) {
			Gson gson = new GsonBuilder().create();

			Route.CAutoComplete autoCompleteData = gson.fromJson(strJson, Route.CAutoComplete.class);

			if (autoCompleteData != null) {
				Log.v("params", "autoCompleteData JSON :: " + autoCompleteData.toString());

				// Iterates up to totalCount, not the size of suggestions. If the server reports
				// more matches than it returns, get(i) throws on the worker thread.
				for (int i = 0; i < autoCompleteData.response.totalCount; i++) {
					name = autoCompleteData.response.suggestions.get(i).keyword;
					poiitem.addName(name);

				}
			}
		}
	}

	private void setAutoCompleteXML(String keywordName, AutoCompleteItem poiitem) {
		URL url = null;
		String name = null;
		Document doc = null;
		try {
			url = new URL(tmap_autoCompleteUrl + httpHelper.getParamString(getAutoCompleteParams(keywordName)));

			doc = getHttpUrl(url.toString(), "autoComplete");
			AMapLog.e("params", url.toString());
		} catch (Exception e) {

		}
		if (doc != null) {
			AMapLog.e("params", doc.toString());
			NodeList suggestionNodes = doc.getElementsByTagName("suggestions");

			for (int i = 0; i < suggestionNodes.getLength(); i++) {

				Element item = (Element) suggestionNodes.item(i);

				name = httpHelper.getContentFromNode(item, "keyword");
				poiitem.addName(name);
			}
		}
	}

	public void autoComplete(final String keywordName, final Route.AutoCompleteListenerCallback autoCompleteListener) {
		// An empty keyword returns without calling the listener at all, so callers must not wait
		// for a callback in that case.
		if (keywordName.length() == 0) return;

		new Thread() {
			public void run() {

				AutoCompleteItem autoComplete = null;
				// A cached hit answers immediately with no network call. A failed or empty lookup
				// is still cached below, so the same keyword keeps returning an empty list until
				// it is evicted.
				autoComplete = getAutoName(keywordName);
				ArrayList nameArry = null;
				if (autoComplete != null) {
					nameArry = autoComplete.getNameArry();
					autoCompleteListener.onAutoComplete(nameArry);
				} else {
					AutoCompleteItem poiitem = new AutoCompleteItem();
					if (m_bJSON) {
						setAutoCompleteJSON(keywordName, poiitem);
					} else {
						setAutoCompleteXML(keywordName, poiitem);
					}
					addAutoName(keywordName, poiitem);
					autoCompleteListener.onAutoComplete(poiitem.getNameArry());
				}
			}
		}.start();

	}

	private void addAutoName(String id, AutoCompleteItem name) {
		// Keeps at most 10 cached keyword results: once the map holds 10 entries, the oldest
		// insertion (LinkedHashMap keeps insertion order) is dropped before the new one is put.
		// Re-putting an existing key does not move it to the end.
		if (autoName.size() > 9) {
			Iterator keys = autoName.keySet().iterator();
			// Map의 key값이 여러개이므로 키값들을 iterator로 설정
			try {
				//첫번째 객체의 값을 삭제
				if (keys != null)
					autoName.remove(keys.next());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		autoName.put(id, name);
	}

	private AutoCompleteItem getAutoName(String id) {
		return autoName.get(id);
	}


	public void RequestRoute(RouteParam param) {

		//====================================================================
		//
		//	경로 요청 : 자동모드 :: 네트워크 상태에 따른 로컬 , 서버 모드 구분 , 온라인 모드 :: 서버 요청 , 오프라인 모드 :: 로컬 요청
		//
		//=====================================================================

		if(FatosBuildConfig.buildLohimHybridMode) {
			if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false) {
				// m_findPathDataListener is never assigned in this class, so this call depends on
				// it being set elsewhere before an error path is hit.
				m_findPathDataListener.onErrorCode(1001);
				return;
			}
			m_bRouteLocalMode = true;
		} else {
			// An m_nRouteComm value outside 0 to 2 leaves m_bRouteLocalMode as it was from the
			// previous request.
			switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
				case 0:
					// 자동 모드
					if(AMapUtil.checkNetworkStatus(m_Context, false  ) == 0)
					{
						if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false) {
							m_findPathDataListener.onErrorCode(1002);
							return;
						}

						m_bRouteLocalMode = true;

					}else
						m_bRouteLocalMode = false;
					break;
				case 1:
					//ONLINE
					m_bRouteLocalMode = false;
					break;
				case 2:
					//Offline
					if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false) {
						m_findPathDataListener.onErrorCode(1001);
						return;
					}
					m_bRouteLocalMode = true;

					break;


			}
		}

		// The result arrives asynchronously. This call only starts the request, and
		// m_bRouteLocalMode stays set for later requests.
		NativeNavi.nativeRequestRoute(m_bRouteLocalMode, param);

	}

}
