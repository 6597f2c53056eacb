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
import android.graphics.Color;
import biz.garvoza.navi.RoutePoi;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.tripreport.tripUserData;
import biz.garvoza.openapi.common.PathPointInfo;
import com.google.gson.stream.JsonReader;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import junit.framework.Assert;
import biz.garvoza.navi.rgdata.RgDataContext;
import android.text.TextUtils;
import biz.garvoza.openapi.common.TruckInfo;
import java.io.IOException;
import java.net.HttpURLConnection;

public class Route {

	/**
	 * Called once per autoComplete request with the keyword list, on that request's own thread.
	 * The list is empty when the lookup failed or found nothing, and the callback is skipped
	 * entirely for an empty keyword.
	 */
	public interface AutoCompleteListenerCallback{
		abstract	void onAutoComplete(ArrayList<String> strArry);
	}

	/**
	 * Receives the POIs gathered by findAllPOI, on the background thread. A failure while building
	 * the URL or fetching still delivers a list, just an empty one. A runtime error while parsing
	 * ends the thread, and then no callback is made.
	 */
	public interface FindAllPOIListenerCallback{
		abstract void onFindAllPOI(ArrayList<POIItem> allPoi);
	}

	/**
	 * Receives the API name passed to the HTTP helpers, the HTTP status code and, in the third
	 * argument, the request URL. It fires before the response body is read.
	 */
	public interface OnResponseCodeInfoCallback{
		abstract void onResponseCodeInfo(String resinfo, int resCode, String strHeader);
	}

	/**
	 * Chooses the endpoint in findPathData and findPathData_LGD. FATOS_CAR_PATH and TMAP_CAR_PATH2
	 * get raw bytes through getHttpUrlBuffer. NAVER_CAR_PATH and GOOGLE_CAR_PATH read a text body
	 * and copy its bytes. The remaining four types share one buffer call, each with its own URL.
	 */
	public enum Type {
		FATOS_CAR_PATH, TMAP_CAR_PATH1, TMAP_CAR_PATH2, TMAP_PEDESTRIAN_PATH, TMAP_BICYCLE_PATH, TMAP_CAR_PATH1_MUTILANGUAGE, NAVER_CAR_PATH, GOOGLE_CAR_PATH
	}

	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that runs initRoute. That thread must have a Looper or construction throws, and
	 * routeResultUpdate later runs on it. Only NAVI_ROUTE_RESUlT_UPDATE messages are acted on; any
	 * other what value is ignored.
	 */
	class RouteMessageHandler extends Handler {

			public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 비동기식 결과 처리
			switch(msg.what) {
			// Takes m_RouteSync and then, because routeResultUpdate is synchronized, the Route
			// instance itself. Results are therefore handed to the listener one at a time, in the
			// order the messages were queued.
			case RouteCallback.NAVI_ROUTE_RESUlT_UPDATE:
				synchronized(m_RouteSync) {
					routeResultUpdate((RouteResult) msg.obj);
				}
				break;
			}

		}
	}

	/**
	 * Application object cast from the constructor's context; the constructor throws
	 * ClassCastException when the application is not an ANaviApplication. The route builders read
	 * settings through it and write the shared position list, option arrays and last-result fields
	 * on it.
	 */
	private ANaviApplication m_gApp;
	/**
	 * Handler that RouteCallback posts to; each initRoute call replaces it.
	 */
	private RouteMessageHandler m_RouteHandler;
	/**
	 * Bridge that wraps a RouteResult into a handler message; initRoute builds it around
	 * m_RouteHandler.
	 */
	private RouteCallback m_RouteCallback;

	/**
	 * Engine chosen for the last request: true selects local routing. The value persists between
	 * calls. updateRouteParam and updateRouteParamOneMap never set it, so they reuse whatever the
	 * previous request method or RequestRoute left here.
	 */
	private boolean m_bRouteLocalMode = false;

	/**
	 * Final and true, so initRoute sets m_strFormat to "json" and findAllPOI and autoComplete call
	 * their JSON helpers.
	 */
	private final boolean m_bJSON = true;

	/**
	 * Response format sent with search requests. It is static, so every instance shares the value
	 * set by the most recent initRoute.
	 */
	private static String m_strFormat = null;
	/**
	 * Endpoint strings are static, so a second Route instance that rebuilds them in initRoute
	 * changes them for every instance.
	 */
	private static String fatos_Url = null;
	// 길찾기 API URL
	private static String fatos_carPathUrl = null;
	private static String naver_Url = null;
	private static String tmap_Url = null;
	private static String google_Url = null;
	private static String tmap_autoCompleteUrl = null;
	private static String tmap_findAllPoiUrl = null;
	// 길찾기 API URL
	private static String tmap_carPathUrl = null;
	private static String tmap_carPath2Url = null;
	private static String tmap_PedestrianPathUrl = null;
	private static String tmap_BicyclePathUrl = null;
	private static String tmap_carPathMultiLanguageUrl = null;
	/**
	 * Static API key that is handed to every httpHelper call. Each constructor overwrites it, so
	 * the most recently built Route decides the key for all instances.
	 */
	private static String mApiKey = null;

	/**
	 * Optional observer of HTTP status codes. When it is non-null, each HTTP helper below reports
	 * the API name, the status and the URL to it before reading the body.
	 */
	private static OnResponseCodeInfoCallback responseCodeListener;


	/**
	 * Static cache shared by every Route instance, keyed by the exact keyword text. It is read and
	 * written from the worker threads started in autoComplete while holding a lock on the map.
	 */
	private static Map<String, AutoCompleteItem> autoName = new LinkedHashMap<String, AutoCompleteItem>();

	/**
	 * Number of route points passed to the native calls. Slot 0 is the start and slot 1 the goal,
	 * matching the two-element coordinate and name arrays.
	 */
	private int m_nPosition = 2;

	/**
	 * 경로 좌표 정보
	 */
	private double []m_dX = new double[2];		// 출발지,목적지 x,y 좌표 및 명칭을 셋팅한다.
	/**
	 * Each request method rewrites both slots from its PathPointInfo before calling
	 * nativeSetRouteParam. The request threads of one instance write these arrays without a lock.
	 */
	private double []m_dY = new double[2];		// 출발지,목적지 x,y 좌표 및 명칭을 셋팅한다.
	private String []m_strName = new String [2];	// 출발지,목적지 x,y 좌표 및 명칭을 셋팅한다.
	/**
	 * 길찾기 결과
	 */
	private RouteResult m_RouteResult = new RouteResult();
	/**
	 * Listener for route data and error codes. Twelve of the request methods set it, while
	 * findPathData, findPathData_LGD, findPathDataVol2_LGD and updateRouteParam leave it alone.
	 * RequestRoute and routeResultUpdate call it directly, so one of the setters has to run before
	 * they report anything.
	 */
	private ANaviApplication.RouteListenerCallback m_findPathDataListener;
	/**
	 * Used only for AMapUtil.checkNetworkStatus when deciding between local and server routing.
	 */
	private Context m_Context = null;

	/**
	 * Stores the key statically and keeps the context for network checks. initRoute then builds
	 * the URLs and the handler, so the object must be constructed on a thread that has a Looper.
	 */
	public Route(String strApiKey, Context context) {
		mApiKey = strApiKey;
		this.m_Context = context;

		m_gApp = (ANaviApplication) context.getApplicationContext();

		initRoute();
	}

	/**
	 * Rebuilds the static endpoints, the response format and a fresh handler and callback pair.
	 * Calling it again replaces m_RouteHandler and m_RouteCallback for this instance only, but the
	 * URLs and format for all instances.
	 */
	public void initRoute() {

		fatos_Url = FatosBuildConfig.getFatos_Uri();
		// the server setting "anavi.server" (a local stand-in) replaces the outside host when set
		tmap_Url = System.getProperty("anavi.server", "https://api2.sktelecom.com");

		// Must follow the tmap_Url assignment, because setBaseUrl concatenates tmap_Url into the
		// search and tmap route endpoints. Run earlier, it would build strings that start with
		// "null".
		setBaseUrl();

		m_strFormat = "xml";
		if (m_bJSON) {
			m_strFormat = "json";
		}

		// Handler() takes the calling thread's Looper, which makes initRoute's thread the one
		// where route results are delivered.
		m_RouteHandler = new Route.RouteMessageHandler();
		m_RouteCallback = new Route.RouteCallback(m_RouteHandler);
	}

	/**
	 * Builds each endpoint by appending a path and a trailing "?" to a base. Autocomplete, POI
	 * search, tmap_carPath2Url, pedestrian and bicycle sit on tmap_Url. tmap_carPathUrl, the
	 * multi-language path, fatos_carPathUrl and google_Url sit on fatos_Url. naver_Url is a fixed
	 * absolute string. The trailing "?" lets the search helpers append a query string directly.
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

	/**
	 * Gson target for the POI search response. Gson matches fields by name, so searchPoiInfo,
	 * count, pois and poi must keep the spelling of the JSON keys. Only count and the poi list are
	 * read.
	 */
	private class CFindAllPoi {
		private CSearchPoiInfo searchPoiInfo;

		public CFindAllPoi(CSearchPoiInfo searchPoiInfo) {
			this.searchPoiInfo = searchPoiInfo;
		}
	}

	/**
	 * Middle layer of the search response. count arrives as a string and is parsed with
	 * Integer.parseInt by setFindAllPoiJSON.
	 */
	private class CSearchPoiInfo {
		private String totalCount;
		private String count;
		private String page;
		private CSearchPoiInfoPois pois;

		public CSearchPoiInfo() {}
	}

	/**
	 * Holds the results, which are deserialized straight into POIItem objects.
	 */
	private class CSearchPoiInfoPois {
		private List<POIItem> poi;

		public CSearchPoiInfoPois() {}
	}


	// 전체 검색 요청 파라미터
	private JSONObject getFindAllPoiParams(String keywordName) throws JSONException {
		// Fixed query for a full search: version 1, searchType "all", WGS84GEO result coordinates,
		// the shared format and the keyword. httpHelper.getParamString turns these values into the
		// query string.
		JSONObject httpDataParams = new JSONObject();
		httpDataParams.put("version", "1");
		httpDataParams.put("searchType", "all");
		httpDataParams.put("resCoordType", "WGS84GEO");
		httpDataParams.put("format", m_strFormat);
		httpDataParams.put("searchKeyword", keywordName);
		return httpDataParams;
	}

	/**
	 * Fills allpoi in place from a JSON search; the caller owns the list. If building the URL or
	 * fetching fails, strJson stays null and the list is left unchanged.
	 */
	private void setFindAllPoiJSON(String keywordName, ArrayList allpoi) {

		URL url = null;
		String strJson = null;

		try {
			// The whole request rides in the query string of a GET that is built on the static
			// tmap_findAllPoiUrl.
			url = new URL(tmap_findAllPoiUrl + httpHelper.getParamString(getFindAllPoiParams(keywordName)));

			strJson = getHttpUrlJSON(url.toString(), "findAllPOI");
			Log.v("params", strJson);

		} catch (Exception e) {

		}

		if (strJson != null) {
			Gson gson = new GsonBuilder().create();

			// Parses the whole body at once. A malformed body throws a runtime exception out of
			// this method, and findAllPOI rethrows it.
			Route.CFindAllPoi findAllPoi = gson.fromJson(strJson, Route.CFindAllPoi.class);

			if (findAllPoi != null) {
				Log.v("params", "findAllPoiData JSON :: " + findAllPoi.searchPoiInfo.count);

				// The loop bound comes from the "count" string in the response, but never passes
				// the list size. A non-numeric count throws NumberFormatException.
				for (int i = 0; i < Integer.parseInt(findAllPoi.searchPoiInfo.count) && i < findAllPoi.searchPoiInfo.pois.poi.size(); i++) {
					allpoi.add(findAllPoi.searchPoiInfo.pois.poi.get(i));
				}

			}
		}
	}

	/**
	 * XML counterpart of setFindAllPoiJSON. The fetched body is parsed into a DOM, and each poi
	 * element becomes one POIItem whose fields are filled from same-named child elements through
	 * httpHelper.getContentFromNode.
	 */
	private void setFindAllPoiXML(String keywordName, ArrayList allpoi) {
		URL url = null;
		Document doc = null;

		try {
			url = new URL(tmap_findAllPoiUrl + httpHelper.getParamString(getFindAllPoiParams(keywordName)));
			// A failure here leaves doc null, so nothing is added to the list.
			doc = getHttpUrl(url.toString(), "findAllPOI");
			AMapLog.e("params", url.toString());

		} catch (Exception e) {
		}

		if (doc != null) {

			// getElementsByTagName searches the whole document, so poi elements at any depth are
			// collected, in document order.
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

	/**
	 * Runs the search on a new thread and hands the gathered list to the listener on that thread.
	 * A runtime exception is rethrown, which ends the thread without a callback.
	 */
	public void findAllPOI(final String keywordName, final Route.FindAllPOIListenerCallback findAllPoiListener){

		new Thread() {
			public void run() {

				try {
					// A fresh list for each request, so concurrent searches never share results.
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




	/**
	 * Gson target for the autocomplete response. The field names response, returnCode, totalCount,
	 * suggestions and keyword must match the JSON keys.
	 */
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

	/**
	 * totalCount and returnCode are ints, so a non-numeric value in the JSON makes Gson throw and
	 * ends the autocomplete thread without a callback.
	 */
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

	/**
	 * One suggestion. Only keyword is copied into the result; coordinates and rpFlag appear only
	 * in toString.
	 */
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
		// Autocomplete query: version 1, the keyword, an empty page value and the shared format.
		JSONObject httpDataParams = new JSONObject();
		httpDataParams.put("version", "1");
		httpDataParams.put("searchKeyword", keywordName);
		httpDataParams.put("page", "");
		httpDataParams.put("format", m_strFormat);
		return httpDataParams;
	}

	/**
	 * Appends each suggested keyword to poiitem in response order. If the fetch fails, the stack
	 * trace is printed and poiitem stays as it was.
	 */
	private void setAutoCompleteJSON(String keywordName, AutoCompleteItem poiitem) {
		URL url = null;

		String strJson = null;
		String name = null;
		try {
			url = new URL(tmap_autoCompleteUrl + httpHelper.getParamString(getAutoCompleteParams(keywordName)));

			strJson = getHttpUrlJSON(url.toString(), "autoComplete");

			AMapLog.e("params", strJson);
		} catch (Exception e) {
			e.printStackTrace();

		}

		if (strJson != null) {
			Gson gson = new GsonBuilder().create();

			Route.CAutoComplete autoCompleteData = gson.fromJson(strJson, Route.CAutoComplete.class);

			if (autoCompleteData != null) {
				Log.v("params", "autoCompleteData JSON :: " + autoCompleteData.toString());

				// Iterates up to totalCount, but never past the size of suggestions.
				for (int i = 0; i < autoCompleteData.response.totalCount && i < autoCompleteData.response.suggestions.size(); i++) {
					name = autoCompleteData.response.suggestions.get(i).keyword;
					poiitem.addName(name);

				}
			}
		}
	}

	/**
	 * XML path. Each suggestions element contributes the text of its keyword child, in document
	 * order.
	 */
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

	/**
	 * Answers from the static cache when the keyword is present; otherwise it fetches, caches a
	 * non-empty result and reports it. Each call starts its own thread, so results for quick
	 * successive keywords can arrive in any order.
	 */
	public void autoComplete(final String keywordName, final Route.AutoCompleteListenerCallback autoCompleteListener) {
		// An empty keyword returns before any thread starts, so the listener is not called at all.
		if (keywordName.length() == 0) return;

		new Thread() {
			public void run() {

				AutoCompleteItem autoComplete = null;
				// A cached hit answers immediately with no network call. A failed or empty lookup
				// is not cached below, so the same keyword is requested again next time.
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
					// Only non-empty results are cached, so the cache holds only keywords that
					// produced suggestions.
					if (!poiitem.getNameArry().isEmpty())
						addAutoName(keywordName, poiitem);
					autoCompleteListener.onAutoComplete(poiitem.getNameArry());
				}
			}
		}.start();

	}

	/**
	 * Keeps autoName at no more than ten entries. Once the map holds ten, the oldest insertion is
	 * removed before the new key is put; with keys k1 to k10 stored, adding k11 drops k1.
	 */
	private void addAutoName(String id, AutoCompleteItem name) {
		synchronized (autoName) {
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
	}

	/**
	 * Exact, case-sensitive lookup under the same lock that addAutoName uses; a miss returns null.
	 */
	private AutoCompleteItem getAutoName(String id) {
		synchronized (autoName) {
			return autoName.get(id);
		}
	}


	/**
	 * Chooses local or server routing and sends the prepared m_RouteParam to the native engine on
	 * the caller's thread. Error 1001 is reported when the local data check fails where local
	 * routing is required. Error 1002 is reported when auto mode sees network status 0 and no
	 * local data. Either error returns without a request.
	 */
	public void RequestRoute(RouteParam param) {

		//====================================================================
		//
		//	경로 요청 : 자동모드 :: 네트워크 상태에 따른 로컬 , 서버 모드 구분 , 온라인 모드 :: 서버 요청 , 오프라인 모드 :: 로컬 요청
		//
		//=====================================================================

		if(FatosBuildConfig.buildLohimHybridMode) {
			if(NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false) {
				m_findPathDataListener.onErrorCode(1001);
				return;
			}
			m_bRouteLocalMode = true;
		} else {
			// An m_nRouteComm value other than 0, 1 or 2 leaves m_bRouteLocalMode as the previous
			// request set it.
			switch (ANaviApplication.getAppSettingInfo().m_nRouteComm) {
				case 0:
					// 자동 모드
					if(AMapUtil.checkNetworkStatus(m_Context, false  ) == 0)
					{
						// Auto mode routes locally only when checkNetworkStatus returns 0 and the
						// local data check passes.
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

		// This call's return value is not read, so failures from it are not reported through the
		// listener here.
		NativeNavi.nativeRequestRoute(m_bRouteLocalMode, param);

	}

    /**
     * 길찾기 매개변수
     */
    public RouteParam m_RouteParam = new RouteParam(); //경로 요청을 위한 설정 변수


    /**
     * 경로 탐색을 요청하고 결과를 콜백으로 전달한다.
     *
     * @param pathPointInfo 출발지, 목적지, 길찾기 옵션
     */
    public void findPathData(final PathPointInfo pathPointInfo, final ANaviApplication.RouteListenerCallback findPathDataListener) {
        // Everything below runs on a new thread, including the HTTP request and the listener
        // calls. This method does not store the listener in m_findPathDataListener, so results
        // delivered through routeResultUpdate go to whichever listener was stored earlier.
        new Thread() {
            @Override
            public void run() {
                m_dX[0] = pathPointInfo.startX;
                m_dY[0] = pathPointInfo.startY;
                m_dX[1] = pathPointInfo.endX;
                m_dY[1] = pathPointInfo.endY;
                m_strName[0] = pathPointInfo.startName;
                m_strName[1] = pathPointInfo.endName;
                // Replaces the app's shared position list with exactly the start and the goal
                // built from the arrays below.
                m_gApp.getM_PosList().clear();
                for (int i = 0; i < m_nPosition; i++) {
                    RoutePosition pos = new RoutePosition();
                    pos.x = m_dX[i];
                    pos.y = m_dY[i];
                    pos.name = m_strName[i];
                    m_gApp.getM_PosList().add(pos);
                }
                // The native parameters are set before the online or offline branch, so both
                // branches use the same start, goal and options.
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

                // OnOffLineMode is a build setting. Online mode fetches a route buffer over HTTP,
                // offline mode routes in nativeRoute, and any other value does nothing and never
                // calls the listener.
                if (FatosBuildConfig.OnOffLineMode == FatosBuildConfig.eOnOffLineMode.ON_LINE_MODE) {
                    ByteArrayOutputStream baos = null;

                    String strUrl = null;
                    String strJson = null;
                    // getRpType picks the endpoint. All eight Type values are handled below, and a
                    // null type leaves strUrl null.
                    Type type = pathPointInfo.getRpType();
                    /* 길찾기 요청 */
                    if (Type.FATOS_CAR_PATH == type) {
                        // FATOS_CAR_PATH sends the path parameters to fatos_carPathUrl and keeps
                        // the response as raw bytes.
                        strUrl = fatos_carPathUrl;

                        try {
                            final JSONObject httpDataParams = pathPointInfo.getPathInfoParams();
                            baos = getHttpUrlBuffer(strUrl, httpDataParams, "findPathData");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Type.NAVER_CAR_PATH == type) {
                        strUrl = naver_Url;

                        try {
                            final JSONObject httpDataParams = pathPointInfo.getPathInfoParams();
                            // The response is read as text and encoded with the default charset
                            // into a new buffer. If the fetch returns null, getBytes throws, the
                            // trace is printed and baos stays null.
                            strJson = getHttpUrlJSON(strUrl, httpDataParams, "findPathData");

                            final byte[] bytes = strJson.getBytes();
                            baos = new ByteArrayOutputStream(bytes.length);
                            baos.write(bytes, 0, bytes.length);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Type.GOOGLE_CAR_PATH == type) {
                        strUrl = google_Url;

                        try {
                            final JSONObject httpDataParams = pathPointInfo.getPathInfoParams();
                            strJson = getHttpUrlJSON(strUrl, httpDataParams, "findPathData");

                            final byte[] bytes = strJson.getBytes();
                            baos = new ByteArrayOutputStream(bytes.length);
                            baos.write(bytes, 0, bytes.length);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Type.TMAP_CAR_PATH2 == type) {
                        // Handled like FATOS_CAR_PATH, with its own endpoint on tmap_Url.
                        strUrl = tmap_carPath2Url;

                        try {
                            final JSONObject httpDataParams = pathPointInfo.getPathInfoParams();
                            baos = getHttpUrlBuffer(strUrl, httpDataParams, "findPathData");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        // 요청 URL 선택 후 요청
                        if (Type.TMAP_CAR_PATH1 == type) {
                            // These four types share one buffer request; only the URL differs.
                            strUrl = tmap_carPathUrl;
                        } else if (Type.TMAP_CAR_PATH1_MUTILANGUAGE == type) {
                            strUrl = tmap_carPathMultiLanguageUrl;
                        } else if (Type.TMAP_PEDESTRIAN_PATH == type) {
                            strUrl = tmap_PedestrianPathUrl;
                        } else if (Type.TMAP_BICYCLE_PATH == type) {
                            strUrl = tmap_BicyclePathUrl;
                        }
                        try {
                            final JSONObject httpDataParams = pathPointInfo.getPathInfoParams();
                            // Errors here are dropped without printing, which leaves baos null.
                            baos = getHttpUrlBuffer(strUrl, httpDataParams, "findPathData");
                        } catch (Exception e) {
                        }
                    }


                    // Runs only for reqType 0 while trip saving is on. It closes the open trip
                    // session, saves it, then reopens the trip file to write updated user data.
                    // Handle -1 marks that no session is open, and the handle is reset to -1 after
                    // closing.
                    if (pathPointInfo.reqType == 0 && ANaviApplication.m_bSaveTripInfoProgress) {
                        if (m_gApp.m_TripHandle != -1) {
                            NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
                            NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
                            m_gApp.m_TripHandle = -1;
                            m_gApp.saveTrip();

                            tripUserData m_tripUserData = new tripUserData();
                            StringBuffer strbuff = new StringBuffer("");
                            int[] gpsdist = new int[1];
                            // The native call fills strbuff with the trip's user data JSON and
                            // gpsdist[0] with a distance for the current trip file.
                            NativeNavi.nativeGetTripUserData((m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName()), strbuff, gpsdist);

                            Gson gson = new Gson();
                            String strTripJson = strbuff.toString().trim();
                            JsonReader reader = new JsonReader(new StringReader(strTripJson));
                            // Lenient parsing tolerates non-strict JSON from the native layer; an
                            // empty string gives null, and then the user data is not updated.
                            reader.setLenient(true);
                            m_tripUserData = gson.fromJson(reader, tripUserData.class);
                            if (m_tripUserData != null) {
                                int nTimeSecond = 0;
                                // Elapsed seconds since the stored start time in milliseconds,
                                // truncated: a start 125,400 ms before now gives 125.
                                nTimeSecond = (int) TimeUnit.MILLISECONDS.toSeconds(new Date().getTime() - m_tripUserData.getM_lStartTime());
                                m_tripUserData.setM_nRealTotalDist(gpsdist[0]);
                                m_tripUserData.setM_nRealTotalTime(nTimeSecond);
                                //도착시간 저장
                                m_tripUserData.setM_lGoalTime(new Date().getTime());
                                //출발지위치 저장
                                m_tripUserData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
                                m_tripUserData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
                                //목적지위치 저장
                                m_tripUserData.setM_fDestLonX(AMapPositionManager.getDestLongX());
                                m_tripUserData.setM_fDestLatY(AMapPositionManager.getDestLatY());


                                // SimpleDateFormat with the default locale for the trip's day
                                // stamp, written as year, month and day joined by hyphens.
                                DateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
                                Date nowDate = new Date();
                                String tempDate = sdFormat.format(nowDate);
                                m_tripUserData.setM_strDate(tempDate);

                                //도착시간 저장
                                final Calendar now = Calendar.getInstance();
                                // The fixed en-US locale keeps the AM and PM markers in Latin
                                // letters, which the replace calls then lower-case, so "07:05 PM"
                                // becomes "07:05 pm".
                                final DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
                                String strTemp = outputFormat.format(now.getTime());
                                m_tripUserData.setM_strGoalTime(strTemp.replace("AM", "am").replace("PM", "pm"));

                                //트립 라인 컬러 설정
                                int[] selectRouteLineColor = new int[2];
                                int[] nonSelectRouteLineColor = new int[2];
                                selectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
                                selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
                                nonSelectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
                                nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
                                // The route line colors are set on the map before the updated trip
                                // data is saved. Each array holds two opaque colors, and both
                                // arrays hold the same pair.
                                NativeNavi.nativeMapSetTriplineColor(selectRouteLineColor, nonSelectRouteLineColor);
                                String jsonUsers = gson.toJson(m_tripUserData);
                                // Opens a second session on the same trip file only to store the
                                // JSON user data, then closes it, so no new handle is left open.
                                long lSaveHandle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
                                NativeNavi.nativeSaveTripSessionUserData(lSaveHandle, jsonUsers);
                                NativeNavi.nativeCloseTripSession(lSaveHandle);
                            }
                        }
                    }

                    // Called even when every request attempt failed, in which case baos is null.
                    // The local-route flag is always false in online mode.
                    findPathDataListener.onRouteData(baos, false);

                    // 랩테스트: 국내 경로가 수신되면 에러 코드 전달
                    if (ANaviApplication.getAppSettingInfo().m_nLabTest == 1) {
                        // In lab test mode 1, a non-empty route whose start or goal passes
                        // isKoreaArea also triggers onErrorCode(1) after the data was delivered,
                        // so the listener gets both calls. isKoreaArea receives Y before X.
                        if (AMapPositionManager.isKoreaArea(pathPointInfo.startY, pathPointInfo.startX) || AMapPositionManager.isKoreaArea(pathPointInfo.endY, pathPointInfo.endX)) {
                            if (baos != null) {
                                if (baos.size() > 0) {
                                    findPathDataListener.onErrorCode(1);
                                }
                            }
                        }
                    }
                } else if (FatosBuildConfig.OnOffLineMode == FatosBuildConfig.eOnOffLineMode.OFF_LINE_MODE) {
                    /*
                     * Offline Mode에서는 request를 하지 않고 바로 reponse 처리를 한다.
					 */
                    if (NativeNavi.nativeRoute(m_nPosition, m_dX, m_dY, m_strName,
                            pathPointInfo.reqType,
                            pathPointInfo.directionOption,
                            pathPointInfo.angle,
                            pathPointInfo.m_nDefaultLanguage,
                            PathPointInfo.m_nServiceType,
                            pathPointInfo.searchOption,
                            m_RouteResult)) {
                        // 호출한 쪽에 데이터를 전달한다.
                        final ByteArrayOutputStream baos = new ByteArrayOutputStream(m_RouteResult.buffer.length);
                        // Copies the engine's whole buffer; bisLocalRp comes from the same result.
                        baos.write(m_RouteResult.buffer, 0, m_RouteResult.buffer.length);
                        findPathDataListener.onRouteData(baos, m_RouteResult.bisLocalRp);
                    } else {
                        // A failed native route still calls onRouteData, with a null stream
                        // instead of an error code.
                        findPathDataListener.onRouteData(null, m_RouteResult.bisLocalRp);

                    }

                } else {
                    Assert.assertTrue(true);
                }
            }
        }.start();
    }


    /**
     * 라우팅 파라미터를 설정하고 경로 탐색을 직접 요청한다.
     *
     * @param pathPointInfo 출발지, 목적지, 길찾기 옵션
     **/

    public void findPathDataVol3_LGD(final PathPointInfo pathPointInfo, final ANaviApplication.RouteListenerCallback findPathDataListener) {
        // Cancels any running route and fills the shared m_RouteParam from PathPointInfo and the
        // app settings. It rejects a start and goal that the native distance puts under 30, and it
        // always asks the local engine. A return code other than 1 goes to onErrorCode.
        new Thread() {
            @Override
            public void run() {
                if (NativeNavi.nativeIsRoute()) {
                    NativeNavi.nativeCancelRoute();
                }

                // Stored both here and on the application, so asynchronous native results reach
                // this listener.
                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);
                m_RouteParam.reqType = pathPointInfo.reqType;
                m_RouteParam.directionOption = pathPointInfo.directionOption;
                m_RouteParam.angle = pathPointInfo.angle;
                m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
                m_RouteParam.speed = pathPointInfo.speed; //보행자 속도
                m_RouteParam.sfloor = pathPointInfo.sfloor;    // 실내길 안내를 위한 , 출발층
                m_RouteParam.gfloor = pathPointInfo.gfloor;    // 실내길 안내를 위한 , 목적지 층
                m_RouteParam.carType = pathPointInfo.carType;
                // hipass is reset to 0 on each request and set to 1 only when highway mode is on.
                m_RouteParam.hipass = 0;

                ANaviApplication appHighway;
                appHighway = m_gApp;
                if (appHighway.getAppSettingInfo().m_bHighwayMode == true) {
                    m_RouteParam.hipass = 1;
                }

                m_RouteParam.searchOption = (0);
                String strFeeOption = "";

                {
                    int nSelIdx = 0;
                    // Each enabled route option slot adds its value to searchOption and appends
                    // its fee digit string, and the selection arrays are packed from index 0. With
                    // slots 0 and 4 enabled, holding options 1 and 16 and fees "1" and "0",
                    // searchOption becomes 17 and the fee string "10".
                    for (int i = 0; i < 6; i++)
                        if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
                            m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
                            strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];
                            m_gApp.m_arSelectRouteOption[nSelIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                            m_gApp.m_arSelectRouteFeeOption[nSelIdx++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                        }

                    // The fee string is parsed as one decimal number, so a leading zero is dropped
                    // and "01" becomes 1. With no slot enabled the string is empty, and parseInt
                    // throws NumberFormatException, which ends the thread before any callback.
                    m_RouteParam.feeOption = Integer.parseInt(strFeeOption);
                    m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);
                }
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

                // nativeMapGetDist takes {x, y} arrays. Below 30 the request stops with error -5
                // before posList is filled, which leaves m_RouteParam with an empty position list.
                int geoDist = NativeNavi.nativeMapGetDist(startPos, endPos);
                if (geoDist < 30) {//직선거리 30 미만이면 오류 코드 전달
                    m_findPathDataListener.onErrorCode(-5);
                    return;
                }
                m_RouteParam.posList.add(st);
                m_RouteParam.posList.add(ed);

                m_RouteParam.poiidList.clear();
                RoutePoi poiInfoSt = new RoutePoi();
                poiInfoSt.rpOption = 0;
                // The start always gets POI id "0", and the goal takes pathPointInfo.id.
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
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

                // This method never checks network state or local data; it always routes locally.
                m_bRouteLocalMode = true;
                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);
                int nReturnCode = -1;
                // 1 is the only success code; every other code reaches onErrorCode.
                nReturnCode = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);
                if (nReturnCode != 1)
                    m_findPathDataListener.onErrorCode(nReturnCode);
            }
        }.start();
    }
    /**
     * Listener for the LGD request path, which receives an RgDataContext instead of a byte stream.
     * Only findPathDataVol2_LGD sets it.
     */
    private RouteLGListenerCallback m_findPathDataLGListener ;

    /**
     * POI정보를 이용한
     * 길찾기기능.
     *
     * @param pathPointInfo 길찾기정보
     * @param findPathDataListener    길찾기경로정보수신콜백
     */
    public void findPathDataVol2_LGD(PathPointInfo pathPointInfo, RouteLGListenerCallback findPathDataListener) {
        // Same parameter building as findPathDataVol3_LGD, with no distance check and no
        // local-mode decision. nativeRouteRequestLGD returns the route context and reports a
        // status through a one-element array.
        Thread t =  new Thread() {
            public void run() {
                if (NativeNavi.nativeIsRoute()) {
                    NativeNavi.nativeCancelRoute();
                }

                m_findPathDataLGListener = findPathDataListener;

                m_RouteParam.reqType = pathPointInfo.reqType;
                m_RouteParam.directionOption = pathPointInfo.directionOption;
                m_RouteParam.angle = pathPointInfo.angle;
                m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
                m_RouteParam.speed = pathPointInfo.speed;
                m_RouteParam.sfloor = pathPointInfo.sfloor;
                m_RouteParam.gfloor = pathPointInfo.gfloor;

                // Option and fee aggregation follows the same rules as findPathDataVol3_LGD,
                // including the exception on an empty fee string.
                m_RouteParam.searchOption = 0;
                String strFeeOption = "";
                int nSelIdx = 0;
                for (int i = 0; i < 6; i++) {
                    if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
                        m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
                        strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];
                        m_gApp.m_arSelectRouteOption[nSelIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                        m_gApp.m_arSelectRouteFeeOption[nSelIdx++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                    }
                }
                m_RouteParam.feeOption = Integer.parseInt(strFeeOption);
                m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

                // 시작점,종료점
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

                m_RouteParam.posList.add(st);
                m_RouteParam.posList.add(ed);

                // POI정보 list(시작,목적지)
                m_RouteParam.poiidList.clear();

                RoutePoi poiInfoSt = new RoutePoi();
                poiInfoSt.rpOption = 0;
                poiInfoSt.strPoiID = "0";

                RoutePoi poiInfoEd = new RoutePoi();
                poiInfoEd.rpOption = 0;
                poiInfoEd.strPoiID = pathPointInfo.id;

                m_RouteParam.poiidList.add(poiInfoSt);
                m_RouteParam.poiidList.add(poiInfoEd);

                // Point Info 세팅
                m_dX[0] = pathPointInfo.startX;
                m_dY[0] = pathPointInfo.startY;
                m_dX[1] = pathPointInfo.endX;
                m_dY[1] = pathPointInfo.endY;

                m_strName[0] = pathPointInfo.startName;
                m_strName[1] = pathPointInfo.endName;

                // 경로엔진에 전달할 정보를 setting함.
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName,
                                            pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage,
                                            PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

                // A one-element array used as an out parameter. It starts at 1, so only a negative
                // value written by the native side counts as failure.
                int [] nReturnCode = new int[1];
                nReturnCode[0] = 1;
                RgDataContext callback = null;

                callback = NativeNavi.nativeRouteRequestLGD(m_RouteParam, "", nReturnCode);
                // Negative codes go to onErrorCode. Zero and positive codes deliver the returned
                // context.
                if (nReturnCode[0] < 0)
                {
                    m_findPathDataLGListener.onErrorCode(nReturnCode[0]);
                }
                else
                {
                    m_findPathDataLGListener.onRouteData(callback);
                }

            }
        };

        t.start();
    }

    /**
     * 길찾기기능.
     *
     * @param pathPointInfo 길찾기정보
     * @param findPathDataListener    길찾기경로정보수신콜백
     */
    public void findPathData_LGD(PathPointInfo pathPointInfo, ANaviApplication.RouteListenerCallback findPathDataListener) {
        // Same flow as findPathData, but the static trip-save flag is read through the application
        // instance and times come from System.currentTimeMillis. It also leaves the app's position
        // list untouched.
        Thread t = new Thread() {
            public void run() {
                // Point Info 세팅
                m_dX[0] = pathPointInfo.startX;
                m_dY[0] = pathPointInfo.startY;
                m_dX[1] = pathPointInfo.endX;
                m_dY[1] = pathPointInfo.endY;

                m_strName[0] = pathPointInfo.startName;
                m_strName[1] = pathPointInfo.endName;

                // 경로엔진에 전달할 정보를 setting함.
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName,
                        pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage,
                        PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

                if (FatosBuildConfig.eOnOffLineMode.ON_LINE_MODE == FatosBuildConfig.OnOffLineMode)
                {
                    ByteArrayOutputStream arrayJson = null;
                    String strJson = null;
                    String url = null;

                    Route.Type type = pathPointInfo.getRpType();
                    if (Type.FATOS_CAR_PATH == type)
                    {
                        url = fatos_carPathUrl;
                        try
                        {
                            JSONObject params = pathPointInfo.getPathInfoParams();
                            arrayJson = getHttpUrlBuffer(url, params, "findPathData");
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else if (Type.NAVER_CAR_PATH == type)
                    {
                        url = naver_Url;
                        try
                        {
                            JSONObject params = pathPointInfo.getPathInfoParams();
                            strJson = getHttpUrlJSON(url, params, "findPathData");
                            // The text body is encoded with the default charset. A null body makes
                            // getBytes throw, which is printed and leaves arrayJson null.
                            byte[] jsonBency = strJson.getBytes();
                            arrayJson = new ByteArrayOutputStream(jsonBency.length);
                            arrayJson.write(jsonBency, 0, jsonBency.length);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else if (Type.GOOGLE_CAR_PATH == type)
                    {
                        url = google_Url;
                        try
                        {
                            JSONObject params = pathPointInfo.getPathInfoParams();
                            strJson = getHttpUrlJSON(url, params, "findPathData");
                            byte[] jsonBency = strJson.getBytes();
                            arrayJson = new ByteArrayOutputStream(jsonBency.length);
                            arrayJson.write(jsonBency, 0, jsonBency.length);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else if (Type.TMAP_CAR_PATH2 == type)
                    {
                        url = tmap_carPath2Url;
                        try
                        {
                            JSONObject params = pathPointInfo.getPathInfoParams();
                            arrayJson = getHttpUrlBuffer(url, params, "findPathData");
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        if (Type.TMAP_CAR_PATH1 == type)
                        {
                            url = tmap_carPathUrl;
                        }
                        else if (Type.TMAP_CAR_PATH1_MUTILANGUAGE == type)
                        {
                            url = tmap_carPathMultiLanguageUrl;
                        }
                        else if (Type.TMAP_PEDESTRIAN_PATH == type)
                        {
                            url = tmap_PedestrianPathUrl;
                        }
                        else if (Type.TMAP_BICYCLE_PATH == type)
                        {
                            url = tmap_BicyclePathUrl;
                        }

                        try
                        {
                            JSONObject params = pathPointInfo.getPathInfoParams();
                            arrayJson = getHttpUrlBuffer(url, params, "findPathData");
                        }
                        catch (Exception e)
                        {
                        }
                    }

                    // Trip 저장 중이면 이전 Trip 세션을 종료하고 사용자 데이터를 갱신한다.
                    if (pathPointInfo.reqType == 0 && m_gApp.m_bSaveTripInfoProgress) {
                        // Handle -1 means no trip session is open. The session is ended and
                        // closed, and the handle cleared, before the trip is saved.
                        if (m_gApp.m_TripHandle != -1) {
                            NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
                            NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
                            m_gApp.m_TripHandle = -1;
                            m_gApp.saveTrip();

                            tripUserData m_tripUserData = new tripUserData();

                            StringBuffer strbuff = new StringBuffer("");
                            int[] gpsdist = new int[1];
                            NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName(), strbuff, gpsdist);

                            Gson gson = new Gson();

                            String strTripJson = strbuff.toString().trim();
                            JsonReader reader = new JsonReader(new StringReader(strTripJson));
                            // Lenient parsing tolerates slightly malformed JSON from the native
                            // trip data. If the buffer is empty, fromJson returns null and the
                            // user data is not updated.
                            reader.setLenient(true);
                            m_tripUserData = gson.fromJson(reader, tripUserData.class);
                            if (m_tripUserData != null) {
                                int nTimeSecond = 0;

                                // Elapsed trip time in whole seconds, truncated: 59,999 ms gives
                                // 59.
                                nTimeSecond = (int) TimeUnit.MILLISECONDS
                                        .toSeconds(System.currentTimeMillis() - m_tripUserData.getM_lStartTime());

                                m_tripUserData.setM_nRealTotalDist(gpsdist[0]);
                                m_tripUserData.setM_nRealTotalTime(nTimeSecond);
                                m_tripUserData.setM_lGoalTime(System.currentTimeMillis());
                                m_tripUserData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
                                m_tripUserData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
                                m_tripUserData.setM_fDestLonX(AMapPositionManager.getDestLongX());
                                m_tripUserData.setM_fDestLatY(AMapPositionManager.getDestLatY());

                                DateFormat sdFormat_tmp = new SimpleDateFormat("yyyy-MM-dd");
                                Date nowDate = new Date();
                                String tempDate = sdFormat_tmp.format(nowDate);
                                m_tripUserData.setM_strDate(tempDate);

                                Calendar now = Calendar.getInstance();
                                DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
                                String strTemp = outputFormat.format(now.getTime());
                                // Lower-cases the marker from the en-US formatter, so "11:40 AM"
                                // becomes "11:40 am".
                                m_tripUserData.setM_strGoalTime(strTemp.replace("AM", "am").replace("PM", "pm"));

                                int[] selectRouteLineColor = new int[2];
                                int[] nonSelectRouteLineColor = new int[2];

                                selectRouteLineColor[0] = Color.argb(255, 186, 240, 0);         // #BAF000
                                selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);        // #000000
                                nonSelectRouteLineColor[0] = Color.argb(255, 186, 240, 0);      // #BAF000
                                nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);        // #000000

                                NativeNavi.nativeMapSetTriplineColor(selectRouteLineColor, nonSelectRouteLineColor);

                                String jsonUsers = gson.toJson(m_tripUserData);

                                long lSaveHandle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
                                NativeNavi.nativeSaveTripSessionUserData(lSaveHandle, jsonUsers);
                                NativeNavi.nativeCloseTripSession(lSaveHandle);
                            }
                        }
                    }
                    // arrayJson is null when every request attempt failed. The local flag is
                    // always false online.
                    findPathDataListener.onRouteData(arrayJson, false);

                    // Lab test mode 1 reports error 1 after a non-empty route whose start or goal
                    // passes isKoreaArea, with Y passed before X.
                    if (m_gApp.getAppSettingInfo().m_nLabTest == 1 && (AMapPositionManager.isKoreaArea(pathPointInfo.startY, pathPointInfo.startX) || AMapPositionManager.isKoreaArea(pathPointInfo.endY, pathPointInfo.endX)) && arrayJson != null && arrayJson.size() > 0)
                    {
                        findPathDataListener.onErrorCode(1);
                    }
                }
                else if (FatosBuildConfig.eOnOffLineMode.OFF_LINE_MODE == FatosBuildConfig.OnOffLineMode)
                {
                    // Offline routing runs inside the native call and fills m_RouteResult, whose
                    // buffer is copied for the listener.
                    if (NativeNavi.nativeRoute(m_nPosition, m_dX, m_dY, m_strName,
                            pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage,
                            PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult)) {
                        ByteArrayOutputStream oS = new ByteArrayOutputStream(m_RouteResult.buffer.length);
                        oS.write(m_RouteResult.buffer, 0, m_RouteResult.buffer.length);
                        findPathDataListener.onRouteData(oS, m_RouteResult.bisLocalRp);
                    } else {
                        findPathDataListener.onRouteData(null, m_RouteResult.bisLocalRp);
                    }
                }
                else
                {
                    // Neither build mode applies here. The assertion always holds, so the thread
                    // ends without calling the listener.
                    Assert.assertTrue(true);
                }
            }
        };
        t.start();
    }

    /**
     * Listener for findPathDataVol2_LGD, called on that method's request thread.
     */
    public interface RouteLGListenerCallback {
        /**
         * 길찾기
         *
         * @param rgDataContext 경로안내 데이터
         */
        void onRouteData(RgDataContext rgDataContext);
        /**
         * Receives the negative status written by nativeRouteRequestLGD.
         */
        void onErrorCode(int errorCode);
    }

	/**
	 * Prepares m_RouteParam for a re-route from the app's stored selections instead of the
	 * enabled-option loop, decides local or server mode, picks a ServiceType and calls
	 * nativeRequestReRoute. It does not cancel the running route. It keeps the app's position list
	 * and replaces only its first entry.
	 */
	public void findPathDataReRouteVol2(final PathPointInfo pathPointInfo,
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
				// Uses the option stored by the last route request. In buildExternalSDKVersion
				// builds, a stored 0 is replaced by 1.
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
				// Truck dimensions are scaled by ten and truncated to int: 3.75 becomes 37 and 4.0
				// becomes 40.
				m_RouteParam.m_nCarWeight = (int) (m_gApp.getAppSettingInfo().m_nTruck_Weight_total * 10.0);
				m_RouteParam.m_nCarHeight = (int) (m_gApp.getAppSettingInfo().m_nTruck_Height * 10.0);
				m_RouteParam.m_nCarLength = 0;
				m_RouteParam.m_nCarUturn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
				m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;

				// hipass is set a second time by the same rule, so the result matches the first
				// assignment.
				m_RouteParam.hipass = 0;
				if (m_gApp.getAppSettingInfo().m_bHighwayMode)
					m_RouteParam.hipass = 1;
				m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

				// Only entry 0 of the app position list is overwritten with the new start, and the
				// goal and any via points already there are kept. An empty list makes get(0) throw
				// IndexOutOfBoundsException.
				m_gApp.getM_PosList().get(0).x = pathPointInfo.startX;
				m_gApp.getM_PosList().get(0).y = pathPointInfo.startY;
				m_gApp.getM_PosList().get(0).name = pathPointInfo.startName;

				// posList is filled from the app list, so the request covers the updated start
				// plus every stored point.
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

				// m_nServiceType is read through the instance here and through the class
				// elsewhere. Either way it is one static field shared by all PathPointInfo
				// objects.
				NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY,
						m_strName, pathPointInfo.reqType,
						pathPointInfo.directionOption, pathPointInfo.angle,
						pathPointInfo.m_nDefaultLanguage,
						pathPointInfo.m_nServiceType,
						pathPointInfo.searchOption, m_RouteResult);
				
				// 先檢查 local 導航在決定重路線模式
				if (FatosBuildConfig.buildLohimHybridMode){
					if (!NaviInterface.CheckPartDB(0,
							m_gApp.getFatosAutoStroagePath())) {
						m_findPathDataListener
								.onErrorCode(1001);
						return;	
					}
					m_bRouteLocalMode = true;
				}else{
					// Same mode rules as RequestRoute. An unknown m_nRouteComm leaves
					// m_bRouteLocalMode as it was.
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

				// The lab option maps 0, 1, 2, 3, 4 and 6 to a constant each. 5 and any other
				// value keep pathPointInfo.m_nServiceType.
				switch (m_gApp.getAppSettingInfo().m_nAutoLabRouteOption) {
				case 0:
					m_RouteParam.ServiceType = RouteParam.SS_TOP2_SERVER;
					break;
				case 1:
					m_RouteParam.ServiceType = RouteParam.SS_TOP2_LOCAL;
					break;
				case 2:
					m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;
					break;
				case 3:
					m_RouteParam.ServiceType = RouteParam.SS_FARM;
					break;
				case 4:
					m_RouteParam.ServiceType = RouteParam.SS_NOSTRA;
					break;
				case 6:
					m_RouteParam.ServiceType = RouteParam.SS_TMAP_TRUCK;
					break;
				default:
					break;
				}

				// Later overrides win, in this order: the site rule turns either server type into
				// SS_TOP2_LOCAL, local mode then forces SS_FATOS_LOCAL, and the site-specific
				// RPType choice below can replace even that.
				if (m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_KYUNGNAM_FIREFIGHTING) {
					if ((m_RouteParam.ServiceType == RouteParam.SS_TOP2_SERVER)
							|| (m_RouteParam.ServiceType == RouteParam.SS_FATOS_SERVER)) {
						m_RouteParam.ServiceType = RouteParam.SS_TOP2_LOCAL;
					}
				}

				if (m_bRouteLocalMode)
					m_RouteParam.ServiceType = RouteParam.SS_FATOS_LOCAL;

				// For the Onemap site here, RPType 0 and 2 select SS_FATOS_SERVER and 1 selects
				// SS_ONEMAP; findPathDataVol2 maps RPType 2 to SS_ONEMAP instead. Other RPType
				// values keep the earlier choice.
				if (m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_Onemap) {
					if (m_gApp.getAppSettingInfo().m_nRPType == 0) {
						m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;
					} else if (m_gApp.getAppSettingInfo().m_nRPType == 1) {
						m_RouteParam.ServiceType = RouteParam.SS_ONEMAP;
					} else if (m_gApp.getAppSettingInfo().m_nRPType == 2) {
						m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;
					}
				} else if (m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_CDG) {
					if (m_gApp.getAppSettingInfo().m_nRPType == 0) {
						m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;
					} else if (m_gApp.getAppSettingInfo().m_nRPType == 1) {
						m_RouteParam.ServiceType = RouteParam.SS_NOSTRA;
					} else if (m_gApp.getAppSettingInfo().m_nRPType == 2) {
						m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;
					}
				}

				// Records the final service type and mode on the application before the request.
				m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType,
						m_bRouteLocalMode);

				// do re-route
				boolean bReturnCode = false;
				// nativeRequestReRoute takes no arguments. false reports error 0 to the listener,
				// and true leaves any further result to the callback path.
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
	 * Same preparation as findPathDataReRouteVol2, except that it keeps the app position list as
	 * it is, without replacing the start, and sends m_RouteParam through nativeRequestRoute. A
	 * code other than 1 goes to onErrorCode.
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
				// Like the re-route path, this reads m_nTruck_Weight_total.
				m_RouteParam.m_nCarWeight = (int) (m_gApp.getAppSettingInfo().m_nTruck_Weight_total * 10.0);
				m_RouteParam.m_nCarHeight = (int) (m_gApp.getAppSettingInfo().m_nTruck_Height * 10.0);
				m_RouteParam.m_nCarLength = 0;
				m_RouteParam.m_nCarUturn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
				m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;

				m_RouteParam.hipass = 0;
				if (m_gApp.getAppSettingInfo().m_bHighwayMode)
					m_RouteParam.hipass = 1;
				m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);

				// Positions come entirely from the app list, so the caller must have filled it
				// beforehand.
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
					m_RouteParam.ServiceType = RouteParam.SS_TOP2_SERVER;
					break;
				case 1:
					m_RouteParam.ServiceType = RouteParam.SS_TOP2_LOCAL;
					break;
				case 2:
					m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;
					break;
				case 3:
					m_RouteParam.ServiceType = RouteParam.SS_FARM;
					break;
				case 4:
					m_RouteParam.ServiceType = RouteParam.SS_NOSTRA;
					break;
				case 6:
					m_RouteParam.ServiceType = RouteParam.SS_TMAP_TRUCK;
					break;
				default:
					break;
				}

				if (m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_KYUNGNAM_FIREFIGHTING) {
					if ((m_RouteParam.ServiceType == RouteParam.SS_TOP2_SERVER)
							|| (m_RouteParam.ServiceType == RouteParam.SS_FATOS_SERVER)) {
						m_RouteParam.ServiceType = RouteParam.SS_TOP2_LOCAL;
					}
				}

				if (m_bRouteLocalMode)
					m_RouteParam.ServiceType = RouteParam.SS_FATOS_LOCAL;

				// Onemap and CDG sites use the same RPType mapping as the re-route method, where
				// RPType 2 selects SS_FATOS_SERVER.
				if (m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_Onemap) {
					if (m_gApp.getAppSettingInfo().m_nRPType == 0) {
						m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;
					} else if (m_gApp.getAppSettingInfo().m_nRPType == 1) {
						m_RouteParam.ServiceType = RouteParam.SS_ONEMAP;
					} else if (m_gApp.getAppSettingInfo().m_nRPType == 2) {
						m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;
					}
				} else if (m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_CDG) {
					if (m_gApp.getAppSettingInfo().m_nRPType == 0) {
						m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;
					} else if (m_gApp.getAppSettingInfo().m_nRPType == 1) {
						m_RouteParam.ServiceType = RouteParam.SS_NOSTRA;
					} else if (m_gApp.getAppSettingInfo().m_nRPType == 2) {
						m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;
					}
				}
				m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType,
						m_bRouteLocalMode);

				// do Route
				int nReturnCode = NativeNavi.nativeRequestRoute(
						m_bRouteLocalMode, m_RouteParam);
				if (nReturnCode != 1) {
					m_findPathDataListener.onErrorCode(nReturnCode);
				}
			}
		}.start();
	}

    /**
     * Starts a fresh two-point route. It stops any running route and simulation, resets the
     * selected route index, rebuilds both m_RouteParam and the app position list from
     * PathPointInfo, and then applies the shared mode and service-type rules before
     * nativeRequestRoute.
     */
    public void findPathDataVol2(final PathPointInfo pathPointInfo, final ANaviApplication.RouteListenerCallback findPathDataListener)
    {
        new Thread() {
            public void run() {
                if (NativeNavi.nativeIsRoute()) {
                    m_gApp.setM_nSelRouteIdx(0);
                    NativeNavi.nativeCancelRoute();
                    NativeNavi.nativeStopSimulation();
                }

                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                m_RouteParam.reqType = pathPointInfo.reqType;
                m_RouteParam.directionOption = pathPointInfo.directionOption;
                m_RouteParam.angle = pathPointInfo.angle;
                m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
                // Starts from the static PathPointInfo.m_nServiceType; the lab option switch below
                // may replace it.
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;

                m_RouteParam.speed = pathPointInfo.speed;
                m_RouteParam.searchOption = 0;

                String strFeeOption = "";
                // For service type 9 outside buildFATOSauto builds, the enabled flags are
                // rewritten in the shared settings object. The fixed pattern true, true, false,
                // false, true, false therefore stays in place for later requests and for anything
                // else that reads the settings.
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
                    // searchOption was reset to 0 above, so it ends as the plain sum of the
                    // enabled option values.
                    if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
                        m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
                        strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];
                        m_gApp.m_arSelectRouteOption[nSelIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                        m_gApp.m_arSelectRouteFeeOption[nSelIdx++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                    }
                }
                // With no slot enabled the fee string is empty, and parseInt throws
                // NumberFormatException, which ends the thread.
                m_RouteParam.feeOption = Integer.parseInt(strFeeOption);

                m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
                m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;

                // Truck values are scaled by ten and truncated, so a height of 3.85 gives 38.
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
                    // The app list is cleared before the distance check, so a rejected request
                    // leaves both lists empty.
                    m_gApp.getM_PosList().clear();
                    {
                        double spos[] = new double[2];
                        double epos[] = new double[2];

                        RoutePosition POSst = new RoutePosition();
                        RoutePosition POSed = new RoutePosition();

                        spos[0] = POSst.x = pathPointInfo.startX;
                        spos[1] = POSst.y = pathPointInfo.startY;
                        POSst.name = pathPointInfo.startName;
                        // Both ends are marked with bDir true and POI id 0. nPosKind 0 marks the
                        // start and 1 the goal, and only the goal carries an address, taken from
                        // AMapPositionManager.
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
                        // A native distance below 30 stops the request with error -5.
                        int nDist = NativeNavi.nativeMapGetDist(spos, epos);

                        // start and goal are too close to each other
                        if (nDist < 30) {
                            m_findPathDataListener.onErrorCode(-5);
                            return;
                        }

                        m_RouteParam.posList.add(POSst);
                        m_RouteParam.posList.add(POSed);
                        // The app list receives the same RoutePosition objects as posList, so a
                        // later change made through either list affects both.
                        m_gApp.getM_PosList().addAll(m_RouteParam.posList);

                        m_RouteParam.poiidList.clear();

                        RoutePoi poiInfoSt = new RoutePoi();
                        poiInfoSt.rpOption = 0;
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

                // Logs the goal coordinates at error level on every request.
                Log.e("AMAP", "####### x : "+pathPointInfo.endX + ", y: "+pathPointInfo.endY);

                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType,
                        pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage,
                        PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

                int nReturnCode = -1;

                // Hybrid builds always route locally and fail with 1001 when the local data check
                // fails.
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
                    switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
                        case 0:     //-- 자동
                        {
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

                // No default case: 5 and other values keep the static service type set above.
                switch (m_gApp.getAppSettingInfo().m_nAutoLabRouteOption) {
                    case 0:		m_RouteParam.ServiceType = RouteParam.SS_TOP2_SERVER;		break;
                    case 1:		m_RouteParam.ServiceType = RouteParam.SS_TOP2_LOCAL;		break;
                    case 2:		m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;		break;
                    case 3:		m_RouteParam.ServiceType = RouteParam.SS_FARM;		break;
                    case 4:		m_RouteParam.ServiceType = RouteParam.SS_NOSTRA;		break;
                    case 6:		m_RouteParam.ServiceType = RouteParam.SS_TMAP_TRUCK;		break;
                }

                if(m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_KYUNGNAM_FIREFIGHTING && (m_RouteParam.ServiceType == RouteParam.SS_TOP2_SERVER || m_RouteParam.ServiceType == RouteParam.SS_FATOS_SERVER))
                    m_RouteParam.ServiceType = RouteParam.SS_TOP2_LOCAL;

                if(m_bRouteLocalMode)
                    m_RouteParam.ServiceType = RouteParam.SS_FATOS_LOCAL;

                // For these sites the RPType overrides come last and replace even SS_FATOS_LOCAL.
                // Here RPType 2 selects SS_ONEMAP for Onemap and SS_NOSTRA for CDG.
                if(m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_Onemap){
                    if (m_gApp.getAppSettingInfo().m_nRPType == 0)
                        m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;
                    else if (m_gApp.getAppSettingInfo().m_nRPType == 1)
                        m_RouteParam.ServiceType = RouteParam.SS_ONEMAP;
                    else if (m_gApp.getAppSettingInfo().m_nRPType == 2)
                        m_RouteParam.ServiceType = RouteParam.SS_ONEMAP;
                }
                else if(m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_CDG){
                    if (m_gApp.getAppSettingInfo().m_nRPType == 0)
                        m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;
                    else if (m_gApp.getAppSettingInfo().m_nRPType == 1)
                        m_RouteParam.ServiceType = RouteParam.SS_NOSTRA;
                    else if (m_gApp.getAppSettingInfo().m_nRPType == 2)
                        m_RouteParam.ServiceType = RouteParam.SS_NOSTRA;
                }

                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);

                nReturnCode = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);
                if (nReturnCode != 1) {
                    m_findPathDataListener.onErrorCode(nReturnCode);
                }

            }
        }.start();

    }

	/**
	 * Rebuilds m_RouteParam for the current request and hands it to nativeUpdateRouteParam without
	 * starting a route or setting a listener. It does not decide local or server mode:
	 * m_bRouteLocalMode keeps the value left by the last request method.
	 */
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

				// reqType 4 is stored as 0. Both 2 and 4 take the single-option branch below, and
				// reqType 2 also skipped the cancel above.
				m_RouteParam.reqType 		= pathPointInfo.reqType != 4?pathPointInfo.reqType:0;
				m_RouteParam.directionOption= pathPointInfo.directionOption;
				m_RouteParam.angle			= pathPointInfo.angle; // 출발 각도,
				m_RouteParam.DefaultLanguage= pathPointInfo.m_nDefaultLanguage;
				m_RouteParam.ServiceType	= pathPointInfo.m_nServiceType;
				m_RouteParam.speed			= pathPointInfo.speed;
				// The incoming searchOption is the starting value, and the multi-option loop below
				// adds the enabled option values on top of it.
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

				// For reqType 2 or 4 a single option is chosen by bit: 0x01 to 0x20 map to slots 0
				// to 5, so 0x08 selects slot 3. Any other value, including a combined mask, falls
				// back to slot 0. Only entry 0 of the selection arrays is written.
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
						// The loop adds to the incoming value: incoming searchOption 2 with
						// enabled slots holding 1 and 16 yields 19.
						if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]){
							m_RouteParam.searchOption   += m_gApp.getAppSettingInfo().m_arRouteOption[i];
							strFeeOption 				+= m_gApp.getAppSettingInfo().m_arFeeOption[i];
							m_gApp.m_arSelectRouteOption[nSel] 	= m_gApp.getAppSettingInfo().m_arRouteOption[i];
							m_gApp.m_arSelectRouteFeeOption[nSel++] 	= Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
						}
					}
				}

				// An empty fee string throws NumberFormatException here, as in the other builders.
				m_RouteParam.feeOption	= Integer.parseInt(strFeeOption);
				m_RouteParam.carType	= m_gApp.getAppSettingInfo().m_nCarInfo; //차종
				m_RouteParam.oilInfo	= m_gApp.getAppSettingInfo().m_nOilInfo; //연료타입
				m_RouteParam.hipass		= 0; //하이패스
				// Truck fields are scaled by ten and truncated to int, so a total weight of 12.34
				// becomes 123.
				m_RouteParam.m_nCarWeight	= (int)(m_gApp.getAppSettingInfo().m_nTruck_Weight_total*10.0); //중량 톤수
				m_RouteParam.m_nCarHeight 	= (int)(m_gApp.getAppSettingInfo().m_nTruck_Height*10.0); //높이 m
				m_RouteParam.m_nCarLength   = 0; //길이
				m_RouteParam.m_nCarUturn    = m_gApp.getAppSettingInfo().m_nTruck_LineInfo; //유턴
				m_RouteParam.m_nTruckCarType    	= m_gApp.getAppSettingInfo().m_nTruckCarType;	//트럭 차종

				if( m_gApp.getAppSettingInfo().m_bHighwayMode )		m_RouteParam.hipass = 1;

				m_gApp.setM_nSelRouteFeeOption(m_RouteParam.feeOption);


				m_RouteParam.posList.clear();
				// Positions are taken from the app list as they stand. The start and goal from
				// PathPointInfo only go into m_dX, m_dY and m_strName, which this method does not
				// pass to native.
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
							m_RouteParam.ServiceType = RouteParam.SS_TOP2_SERVER;
							break;
						case 1:
							m_RouteParam.ServiceType = RouteParam.SS_TOP2_LOCAL;
							break;
						case 2:
							m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;
							break;
						case 3:
							m_RouteParam.ServiceType = RouteParam.SS_FARM;
							break;
						case 4:
							m_RouteParam.ServiceType = RouteParam.SS_NOSTRA;
							break;
						case 6:
							m_RouteParam.ServiceType = RouteParam.SS_TMAP_TRUCK;
							break;
						default:
							break;
					}

				// Reads the site type through the application's route path info. The field is
				// static on PathPointInfo, so it holds the same value the other methods read.
				PathPointInfo routePaInfo = m_gApp.getRoutePathInfo();

				if( routePaInfo.m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_KYUNGNAM_FIREFIGHTING && (( m_RouteParam.ServiceType == RouteParam.SS_TOP2_SERVER)||( m_RouteParam.ServiceType == RouteParam.SS_FATOS_SERVER)))
				{
					m_RouteParam.ServiceType = RouteParam.SS_TOP2_LOCAL;
				}

				// Local mode left by the previous request overrides the lab choice. The Onemap and
				// CDG site overrides are not applied in this method.
				if(m_bRouteLocalMode) {

					m_RouteParam.ServiceType = RouteParam.SS_FATOS_LOCAL; ///로컬 전자지도

					}

				// 마지막 길구성 모드를 저장하고 경로 파라미터를 네이티브에 전달한다.
				m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);
				// Pushes the rebuilt parameters to the native engine; nothing is reported to a
				// listener from this path.
				NativeNavi.nativeUpdateRouteParam(m_RouteParam);

			}

		};
		thread.start();
	}


    /**
     * Routes through every point already in the app position list, so via points have to be placed
     * there before the call. Only the start and goal arrays come from PathPointInfo.
     */
    public void findPathDataVol2forVia(final PathPointInfo pathPointInfo, ANaviApplication.RouteListenerCallback findPathDataListener) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // reqType 2 keeps the running route and simulation. Any other type cancels them
                // and resets the selected route index.
                if (NativeNavi.nativeIsRoute() && pathPointInfo.reqType != 2) {
                    m_gApp.setM_nSelRouteIdx(0);

                    NativeNavi.nativeCancelRoute();
                    NativeNavi.nativeStopSimulation();
                }
                // Stored on this object and on the application, so the native result path reaches
                // this listener.
                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);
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

                // reqType 2 or 4 picks one option slot by bit, 0x01 through 0x20 for slots 0
                // through 5. Other values fall back to slot 0.
                if (pathPointInfo.reqType == 2 || pathPointInfo.reqType == 4)
                {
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
                    m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nSelIdx]);
                }else {
                    // nTemp holds the incoming searchOption. When it is 0, every enabled slot is
                    // summed as elsewhere. Otherwise searchOption is kept, and only enabled slots
                    // whose value equals it contribute their fee and selection entries; incoming 4
                    // with enabled slots holding 1, 4 and 16 keeps 4 and takes the fee of the slot
                    // holding 4.
                    int nTemp = m_RouteParam.searchOption;
                    for (int i = 0; i < 6; i++) {
                        if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i] == true) {

                            if (nTemp == 0) {
                                m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
                                strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];

                                m_gApp.m_arSelectRouteOption[nSelIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                                m_gApp.m_arSelectRouteFeeOption[nSelIdx] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                                nSelIdx++;

                            } else {
                                // searchOption still equals nTemp on this branch, because nothing
                                // is added to it here.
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


                // An empty fee string, when no slot matched, skips the parse and leaves feeOption
                // at the value the previous request stored in m_RouteParam.
                if(!TextUtils.isEmpty(strFeeOption))
                    m_RouteParam.feeOption = Integer.parseInt(strFeeOption);
                m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
                m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;

                m_RouteParam.hipass = 0;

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


                // 좌표값 설정
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

                if(FatosBuildConfig.buildLohimHybridMode){
                    if(!NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath())) {
                        m_findPathDataListener.onErrorCode(1001); //로컬 경로탐색 불가능
                        return;
                    }
                    m_bRouteLocalMode = true;

                } else {
                    // Same mode rules, with the online case listed first. Unknown values leave the
                    // previous mode in place.
                    switch (m_gApp.getAppSettingInfo().m_nRouteComm) {
                        case 1: {
                            m_bRouteLocalMode = false;
                        }
                        break;
                        case 0: {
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
                // No default case: 5 and other values keep the static service type.
                switch (m_gApp.getAppSettingInfo().m_nAutoLabRouteOption) {
                    case 0:
                        m_RouteParam.ServiceType = RouteParam.SS_TOP2_SERVER;
                        break;
                    case 1:
                        m_RouteParam.ServiceType = RouteParam.SS_TOP2_LOCAL;
                        break;
                    case 2:
                        m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;
                        break;
                    case 3:
                        m_RouteParam.ServiceType = RouteParam.SS_FARM;
                        break;
                    case 4:
                        m_RouteParam.ServiceType = RouteParam.SS_NOSTRA;

                        break;
                    case 6:
                        m_RouteParam.ServiceType = RouteParam.SS_TMAP_TRUCK;

                        break;

                }// switch

                if(m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_KYUNGNAM_FIREFIGHTING
                        && (m_RouteParam.ServiceType == RouteParam.SS_TOP2_SERVER
                        || m_RouteParam.ServiceType == RouteParam.SS_FATOS_SERVER)) {
                    m_RouteParam.ServiceType = RouteParam.SS_TOP2_LOCAL;
                }

                if(m_bRouteLocalMode){
                    m_RouteParam.ServiceType = RouteParam.SS_FATOS_LOCAL;
                }

                // Onemap and CDG overrides come last and can replace SS_FATOS_LOCAL; RPType 2 maps
                // as it does in findPathDataVol2.
                if(m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_Onemap){
                    if(m_gApp.getAppSettingInfo().m_nRPType == 0){
                        m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;
                    } else if(m_gApp.getAppSettingInfo().m_nRPType == 1){
                        m_RouteParam.ServiceType = RouteParam.SS_ONEMAP;
                    } else if(m_gApp.getAppSettingInfo().m_nRPType == 2){
                        m_RouteParam.ServiceType = RouteParam.SS_ONEMAP;
                    }
                } else if (m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_CDG) {
                    if(m_gApp.getAppSettingInfo().m_nRPType == 0){
                        m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;
                    } else if(m_gApp.getAppSettingInfo().m_nRPType == 1){
                        m_RouteParam.ServiceType = RouteParam.SS_NOSTRA;
                    } else if(m_gApp.getAppSettingInfo().m_nRPType == 2){
                        m_RouteParam.ServiceType = RouteParam.SS_NOSTRA;
                    }
                }

                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);
                // 경로탐색 요청
                int nReturnCode = -1;
                nReturnCode = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);

                if (nReturnCode == 1) {
                } else {
                    m_findPathDataListener.onErrorCode(nReturnCode);
                }
            }
        };
        thread.start();
    }

    /*
     * Copies the requested path point settings into the route parameters and
     * starts the route search on a thread.
     */

    public void findPathDataVol2_Only(PathPointInfo pathPointInfo, ANaviApplication.RouteListenerCallback findPathDataListener) {

        // Like findPathDataVol2forVia, but it does not cancel a running route or stop simulation.
        // For reqType other than 2 and 4 it adds every enabled slot on top of the incoming
        // searchOption instead of matching against it.
        new Thread() {
            @Override
            public void run() {

                m_findPathDataListener = findPathDataListener;
                m_gApp.setRouteListenerCallback(m_findPathDataListener);

                m_RouteParam.reqType = (pathPointInfo.reqType != 4) ? pathPointInfo.reqType : 0;
                m_RouteParam.directionOption = pathPointInfo.directionOption;
                m_RouteParam.angle = pathPointInfo.angle;
                m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
                m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
                m_RouteParam.speed = pathPointInfo.speed;
                m_RouteParam.searchOption = pathPointInfo.searchOption;

                int nSelIdx = 0;
                String strFeeoption = "";

                // Reads the site type through the static getter, the same method the instance
                // calls reach in the other builders.
                switch(ANaviApplication.getRoutePathInfo().m_nServiceType) {
                    case 9:
                        if(!FatosBuildConfig.buildFATOSauto) {
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[0] = true;
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[1] = true;
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[2] = false;
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[3] = false;
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[4] = true;
                            m_gApp.getAppSettingInfo().m_arRouteOptionEnable[5] = false;
                        }
                    	break;
                }


                // The branches are written in reverse order from the other builders; reqType 2 and
                // 4 still take the single-slot path.
                if(pathPointInfo.reqType != 2
                        && pathPointInfo.reqType != 4) {

                    // six route options in the app settings
                    for(int i = 0; i < 6; i++) {
                        if(m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
                            m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
                            strFeeoption += m_gApp.getAppSettingInfo().m_arFeeOption[i];
                            m_gApp.m_arSelectRouteOption[nSelIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                            m_gApp.m_arSelectRouteFeeOption[nSelIdx++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                        }
                    }
                }
                else {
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

                // An empty fee string is parsed here and throws NumberFormatException, which ends
                // the thread without a callback.
                m_RouteParam.feeOption = Integer.parseInt(strFeeoption);
                m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
                m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;
                m_RouteParam.hipass = 0;
                m_RouteParam.m_nCarWeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Weight_total * 10.0);
                m_RouteParam.m_nCarHeight = (int)(m_gApp.getAppSettingInfo().m_nTruck_Height * 10.0);
                m_RouteParam.m_nCarLength = 0;
                m_RouteParam.m_nCarUturn = m_gApp.getAppSettingInfo().m_nTruck_LineInfo;
                m_RouteParam.m_nTruckCarType = m_gApp.getAppSettingInfo().m_nTruckCarType;

                if(m_gApp.getAppSettingInfo().m_bHighwayMode) {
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

                Log.e("AMAP", "####### x : "+ pathPointInfo.endX + ", y: " + pathPointInfo.endY);
                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

                int nReturnCode = -1;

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

                // The cases are listed out of numeric order but map the same values as in the
                // other builders; 5 and unknown values keep the static service type.
                switch(m_gApp.getAppSettingInfo().m_nAutoLabRouteOption) {
                    case 0:
                        m_RouteParam.ServiceType = RouteParam.SS_TOP2_SERVER;
                        break;
                    case 2:
                        m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;
                        break;
                    case 3:
                        m_RouteParam.ServiceType = RouteParam.SS_FARM;
                        break;
                    case 6:
                        m_RouteParam.ServiceType = RouteParam.SS_TMAP_TRUCK;
                        break;
                    case 1:
                        m_RouteParam.ServiceType = RouteParam.SS_TOP2_LOCAL;
                        break;
                    case 4:
                        m_RouteParam.ServiceType = RouteParam.SS_NOSTRA;
                        break;
                }

                if(ANaviApplication.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_KYUNGNAM_FIREFIGHTING && (m_RouteParam.ServiceType == RouteParam.SS_TOP2_SERVER || m_RouteParam.ServiceType == RouteParam.SS_FATOS_SERVER)) {
                    m_RouteParam.ServiceType = RouteParam.SS_TOP2_LOCAL;
                }

                if(m_bRouteLocalMode) {
                    m_RouteParam.ServiceType = RouteParam.SS_FATOS_LOCAL;
                }

                // As in findPathDataVol2, RPType 2 selects SS_ONEMAP for Onemap and SS_NOSTRA for
                // CDG.
                if(ANaviApplication.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_Onemap) {
                    if(m_gApp.getAppSettingInfo().m_nRPType == 0) {
                        m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;
                    }
                    else if(m_gApp.getAppSettingInfo().m_nRPType == 1) {
                        m_RouteParam.ServiceType = RouteParam.SS_ONEMAP;
                    }
                    else if(m_gApp.getAppSettingInfo().m_nRPType == 2) {
                        m_RouteParam.ServiceType = RouteParam.SS_ONEMAP;
                    }
                }
                else if(ANaviApplication.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_CDG) {
                    if(m_gApp.getAppSettingInfo().m_nRPType == 0) {
                        m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;
                    }
                    else if(m_gApp.getAppSettingInfo().m_nRPType == 1) {
                        m_RouteParam.ServiceType = RouteParam.SS_NOSTRA;
                    }
                    else if(m_gApp.getAppSettingInfo().m_nRPType == 2) {
                        m_RouteParam.ServiceType = RouteParam.SS_NOSTRA;
                    }
                }

                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);
                nReturnCode = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);

                if(nReturnCode != 1) {	// Not success.
                    m_findPathDataListener.onErrorCode(nReturnCode);
                }
            }
        }.start();
    }

    /*
     * 길찾기 요청 관련 기능 클래스
     */

    public void findPathDataVol2forTruck(PathPointInfo pathPointInfo, TruckInfo truckInfo,
                                     ANaviApplication.RouteListenerCallback findPathDataListener) {
        // Truck routing. Truck dimensions are copied straight from TruckInfo without the times-ten
        // scaling used elsewhere. The method then decides local or server mode and sets the truck
        // service type unless the site or local mode overrides it.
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

                // Single-option branch for reqType 2 or 4. Bits 1, 2, 4, 8, 16 and 32 select slots
                // 0 to 5, and any other value selects slot 0.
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
                    m_RouteParam.searchOption = m_gApp.getAppSettingInfo().m_arRouteOption[nRoute];
                    strFeeOpt = m_gApp.getAppSettingInfo().m_arFeeOption[nRoute];

                    m_gApp.m_arSelectRouteOption[0] = m_gApp.getAppSettingInfo().m_arRouteOption[nRoute];
                    m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nRoute]);
                } else {
                    // The sum starts from the incoming searchOption, not from 0.
                    int nIdx = 0;
                    for (int i = 0; i < 6; i++) {
                        if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i] == true) {
                            m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
                            strFeeOpt += m_gApp.getAppSettingInfo().m_arFeeOption[i];

                            m_gApp.m_arSelectRouteOption[nIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
                            m_gApp.m_arSelectRouteFeeOption[nIdx++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
                        }
                    }
                }
                m_RouteParam.feeOption = Integer.parseInt(strFeeOpt);
                m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
                m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;
                m_RouteParam.hipass = 0;

                // TruckInfo values are used as given, without scaling.
                m_RouteParam.m_nCarWeight   = truckInfo.weight;
                m_RouteParam.m_nCarHeight   = truckInfo.height;
                m_RouteParam.m_nCarLength   = truckInfo.lenght;
                m_RouteParam.m_nCarUturn    = truckInfo.uturn;
                m_RouteParam.m_nTruckCarType = truckInfo.cartype;

                if (m_gApp.getAppSettingInfo().m_bHighwayMode == true)
                    m_RouteParam.hipass = 1;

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

                Log.e("AMAP","####### x : " + pathPointInfo.endX + ", y: " + pathPointInfo.endY);

                NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle,
                        pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

                if (FatosBuildConfig.buildLohimHybridMode) {
                    if (NaviInterface.CheckPartDB(0, m_gApp.getFatosAutoStroagePath()) == false)
                    {
                        m_findPathDataListener.onErrorCode(1001);
                        return;
                    }
                    m_bRouteLocalMode = true;
                } else {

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

                // The lab option is ignored here. The truck type is set unconditionally, the
                // firefighting site then turns it into SS_TOP2_LOCAL, and local mode then into
                // SS_FATOS_LOCAL. Onemap and CDG overrides are not applied.
                m_RouteParam.ServiceType = RouteParam.SS_TMAP_TRUCK;

                if(m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_KYUNGNAM_FIREFIGHTING)
                    m_RouteParam.ServiceType = RouteParam.SS_TOP2_LOCAL;

                if (m_bRouteLocalMode == true)
                    m_RouteParam.ServiceType = RouteParam.SS_FATOS_LOCAL;

                m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);

                nRet = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);

                if (nRet != 1) {
                    m_findPathDataListener.onErrorCode(nRet);
                }
            }
        }.start();
    }

    /**
     * Cancels any running route and rebuilds m_RouteParam through updateRouteParamOneMap on this
     * thread. It then sends the parameters with the caller's JSON to nativeRequestRouteOnemap, and
     * a code other than 1 goes to onErrorCode.
     */
    public void findPathDataVol2forOnemap(String strOnemapJson, PathPointInfo i_pathPointInfo,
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

                // updateRouteParamOneMap also pushes m_RouteParam with nativeUpdateRouteParam
                // before the request below uses it.
                updateRouteParamOneMap(i_pathPointInfo);

                int nRet = -1;

                // The caller's JSON string goes to the native side unchanged together with the
                // rebuilt parameters.
                nRet = NativeNavi.nativeRequestRouteOnemap(strOnemapJson, m_RouteParam);

                if (nRet != 1) {
                    m_findPathDataListener.onErrorCode(nRet);
                }
            }
        }.start();
    }

    /**
     * Runs exactly the same steps as findPathDataVol2forOnemap.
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
     * Runs exactly the same steps as findPathDataVol2forOnemap.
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

	/**
	 * Public builder shared by the Onemap request methods; called directly, it runs on the
	 * caller's thread. It follows updateRouteParam's rules, keeps the previous local mode, and
	 * finally sets SS_ONEMAP for the Onemap site whatever local mode or RPType say.
	 */
	public void updateRouteParamOneMap(PathPointInfo pathPointInfo) {
		// cancel the running route and simulation unless reqType is 2
		if (NativeNavi.nativeIsRoute() && pathPointInfo.reqType != 2) {
			m_gApp.setM_nSelRouteIdx(0);
			NativeNavi.nativeCancelRoute();
			NativeNavi.nativeStopSimulation();
		}
		
		m_RouteParam.reqType = pathPointInfo.reqType == 4 ? 0 : pathPointInfo.reqType;
		m_RouteParam.directionOption = pathPointInfo.directionOption;
		m_RouteParam.angle = pathPointInfo.angle;		
		m_RouteParam.DefaultLanguage = pathPointInfo.m_nDefaultLanguage;
		m_RouteParam.ServiceType = PathPointInfo.m_nServiceType;
		m_RouteParam.speed = pathPointInfo.speed;
		m_RouteParam.searchOption = pathPointInfo.searchOption;
			
		String strFeeOption = "";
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
		// A single slot is chosen by bit for reqType 2 or 4, and the default keeps slot 0.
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
			
			m_RouteParam.searchOption = m_gApp.getAppSettingInfo().m_arRouteOption[nSelIdx];
			strFeeOption = m_gApp.getAppSettingInfo().m_arFeeOption[nSelIdx];
			
			m_gApp.m_arSelectRouteOption[0] = m_gApp.getAppSettingInfo().m_arRouteOption[nSelIdx];
			m_gApp.m_arSelectRouteFeeOption[0] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[nSelIdx]);
			
		} else {
			// six route options
			for (int i=0; i<6; i++) {
				// Adds to the incoming searchOption set above, not to 0.
				if (m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i]) {
					m_RouteParam.searchOption += m_gApp.getAppSettingInfo().m_arRouteOption[i];
					strFeeOption += m_gApp.getAppSettingInfo().m_arFeeOption[i];
					
					m_gApp.m_arSelectRouteOption[nSelIdx] = m_gApp.getAppSettingInfo().m_arRouteOption[i];
					m_gApp.m_arSelectRouteFeeOption[nSelIdx++] = Integer.parseInt(m_gApp.getAppSettingInfo().m_arFeeOption[i]);
				}
			}
		}
		
		// An empty fee string throws NumberFormatException, which propagates to the caller or ends
		// the request thread.
		m_RouteParam.feeOption = Integer.parseInt(strFeeOption);
		
		m_RouteParam.carType = m_gApp.getAppSettingInfo().m_nCarInfo;
		m_RouteParam.oilInfo = m_gApp.getAppSettingInfo().m_nOilInfo;
		m_RouteParam.hipass = 0;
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
		
		switch (m_gApp.getAppSettingInfo().m_nAutoLabRouteOption) {
			case 0:
				m_RouteParam.ServiceType = RouteParam.SS_TOP2_SERVER;
				break;
			case 1:
				m_RouteParam.ServiceType = RouteParam.SS_TOP2_LOCAL;
				break;
			case 2:
				m_RouteParam.ServiceType = RouteParam.SS_FATOS_SERVER;
				break;
			case 3:
				m_RouteParam.ServiceType = RouteParam.SS_FARM;
				break;
			case 4:
				m_RouteParam.ServiceType = RouteParam.SS_NOSTRA;
				break;
			case 6:
				m_RouteParam.ServiceType = RouteParam.SS_TMAP_TRUCK;
				break;
		}
		
		if (m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_KYUNGNAM_FIREFIGHTING && 
				(m_RouteParam.ServiceType == RouteParam.SS_TOP2_SERVER || m_RouteParam.ServiceType == RouteParam.SS_FATOS_SERVER)) {
			m_RouteParam.ServiceType = RouteParam.SS_TOP2_LOCAL;
		}
		
		if(m_bRouteLocalMode){
			m_RouteParam.ServiceType = RouteParam.SS_FATOS_LOCAL;
		}
	
	// This last override wins: the Onemap site always gets SS_ONEMAP, even in local mode.
	if (m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_Onemap) {
			m_RouteParam.ServiceType = RouteParam.SS_ONEMAP;
	}

		// 마지막 경로탐색 ServiceType 저장
		m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);
	
		// The native parameters are updated here, before any Onemap request the caller makes
		// afterwards.
		NativeNavi.nativeUpdateRouteParam(m_RouteParam);
	}

	/**
	 * Always routes locally without checking the network or local data. The service type stays the
	 * static PathPointInfo value because no lab or site override runs.
	 */
	public void findPathDataVol2_local(final PathPointInfo pathPointInfo, final ANaviApplication.RouteListenerCallback findPathDataListener) {
		Thread findPathDataThread = new Thread() {
			@Override
			public void run() {
				// Cancels a running route but, unlike findPathDataVol2, leaves simulation and the
				// selected route index as they are.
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
				
				// With no slot enabled the fee string is empty, and parseInt throws
				// NumberFormatException, which ends the thread.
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
				
				NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption,
					pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, PathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);
				
				// Local mode is fixed to true, and the value stays for later updateRouteParam
				// calls.
				m_bRouteLocalMode = true;
				
				// 마지막 경로탐색 ServiceType 저장
				m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);
				
				int nReturnCode = -1;
				nReturnCode = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);
				if (nReturnCode != 1)
					m_findPathDataListener.onErrorCode(nReturnCode);
			}
		};
		
		findPathDataThread.start();
		
	}

	/**
	 * Server counterpart of findPathDataVol2_local: the same option building and distance check,
	 * then always a server route with the static service type.
	 */
	public void findPathDataVol2_center(final PathPointInfo pathPointInfo, final ANaviApplication.RouteListenerCallback findPathDataListener)
	{
		new Thread() {
			public void run() {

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
				String strFeeOption = "";
				int nSelIdx = 0;		// 경로별 차등제는 최대 6건까지 가능
				for (int i = 0; i < 6; i++) {
					if( m_gApp.getAppSettingInfo().m_arRouteOptionEnable[i] == true ){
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
					m_findPathDataListener.onErrorCode(-5);
					return;
				}
				m_RouteParam.posList.add(rpPosStart);
				m_RouteParam.posList.add(rpPosEnd);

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
				NativeNavi.nativeSetRouteParam(m_nPosition, m_dX, m_dY, m_strName, pathPointInfo.reqType, pathPointInfo.directionOption, pathPointInfo.angle, pathPointInfo.m_nDefaultLanguage, pathPointInfo.m_nServiceType, pathPointInfo.searchOption, m_RouteResult);

				// 온라인 경로 검색
				m_bRouteLocalMode = false;
				// Records server mode, which stays in m_bRouteLocalMode for later updateRouteParam
				// calls.
				m_gApp.setM_nLastRpResult(m_RouteParam.ServiceType, m_bRouteLocalMode);
				
				int nReturnCode = -1;
				nReturnCode = NativeNavi.nativeRequestRoute(m_bRouteLocalMode, m_RouteParam);

				if ( nReturnCode != 1 ) {
					m_findPathDataListener.onErrorCode(nReturnCode);
				}
			}
		}.start();
	}

	/**
	 * Runs on the handler's Looper thread under m_RouteSync and this instance's lock. Error code 0
	 * with a buffer delivers a copy as a stream; 0 without a buffer reports error 0; any non-zero
	 * code is reported as it is.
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

	/**
	 * Lock taken by RouteMessageHandler around each result.
	 */
	private Object m_RouteSync	= new Object();

	/**
	 * Carries results to the Route handler. updateRouteResultData wraps raw values in a
	 * RouteResult, updateRouteResult posts a runnable, and the runnable sends a
	 * NAVI_ROUTE_RESUlT_UPDATE message that RouteMessageHandler turns into a routeResultUpdate
	 * call.
	 */
	public class RouteCallback {

		public static final String TAG 						= "AMAP";

		/**
		 * Message codes; only the update code is sent and handled in this class.
		 */
		public static final int NAVI_ROUTE_RESUlT_ERROR 	= 0;
		public static final int NAVI_ROUTE_RESUlT_UPDATE	= 1;

		private Handler routeHandler;

		private boolean m_bUpdate 						= false;
		/**
		 * Lock around posting in updateRouteResult.
		 */
		private Object  m_Sync 							= new Object();

		public RouteCallback(Handler handler) {
			routeHandler = handler;
		}


		/**
		 * Posted to the handler and run on its Looper thread. There it sends a second message
		 * instead of calling routeResultUpdate directly, so delivery goes through handleMessage
		 * and its lock.
		 */
		public class RouteCallbackRunnable implements Runnable {
			private RouteResult	m_res;

			public RouteCallbackRunnable(RouteResult res) {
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

		/**
		 * Handler.post queues the runnable on the Looper thread and returns at once.
		 */
		private void updateRouteResult(RouteResult result) {
			synchronized(m_Sync) {

				// Each result is posted under m_Sync in its own runnable.
				routeHandler.post(new RouteCallbackRunnable(result));

			}
		}

		/**
		 * A null buffer is stored as size 0 with a null buffer. routeResultUpdate then reports the
		 * error code instead of data, even when the code is 0.
		 */
		private void updateRouteResultData(int errorCode, boolean bisLocalRp, byte[] buffer) {
			RouteResult res = new RouteResult();

			res.errorCode = errorCode;
			res.bisLocalRp= bisLocalRp;
			if (buffer != null) {
				res.size = buffer.length;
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
	 * Fetches a URL with a GET through httpHelper, reports the status to responseCodeListener when
	 * it is set, and parses the body into a DOM. An IOException yields null, and the connection is
	 * disconnected either way.
	 */
	private Document getHttpUrl(String url, String apiName) {

		Document doc = null;
		// GetHttp builds the connection with the static API key. getResponseCode below connects if
		// GetHttp has not already done so.
		HttpURLConnection http = httpHelper.GetHttp(url,mApiKey);

		try {

			if(responseCodeListener != null){
				responseCodeListener.onResponseCodeInfo(apiName, http.getResponseCode(),url);

			}

			String strData = httpHelper.getJsonString(http);
			Log.v("params", strData);
			doc = httpHelper.getDocument(strData);
		}
		catch(IOException e){}
		finally {
			http.disconnect();
		}

		return doc;
	}

	/**
	 * Same as getHttpUrl, but it returns the raw body text; the result is null on IOException.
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
		}
		catch(IOException e){}
		finally {
			http.disconnect();
		}

		return strData;
	}

	/**
	 * Passes the parameters to GetHttp instead of embedding them in the URL, so the URL reported
	 * to the listener is the bare endpoint.
	 */
	private String getHttpUrlJSON(String url, JSONObject postDataParams, String apiName) {

		String strData = null;
		HttpURLConnection http = httpHelper.GetHttp(url, postDataParams,mApiKey);

		try {

			if(responseCodeListener != null){
				responseCodeListener.onResponseCodeInfo(apiName, http.getResponseCode(),url);

			}

			strData = httpHelper.getJsonString(http);
			Log.v("params", strData);
		}
		catch(IOException e){}
		finally {
			http.disconnect();
		}

		return strData;
	}

	/**
	 * POST counterpart through httpHelper.PostHttp; unlike the GET helpers it does not log the
	 * body.
	 */
	private String postHttpUrlJSON(String url, JSONObject postDataParams, String apiName) {

		String strData = null;
		HttpURLConnection http = httpHelper.PostHttp(url, postDataParams,mApiKey);

		try {

			if(responseCodeListener != null){
				responseCodeListener.onResponseCodeInfo(apiName, http.getResponseCode(),url);

			}

			strData = httpHelper.getJsonString(http);
		}
		catch(IOException e){}
		finally {
			http.disconnect();
		}

		return strData;
	}

	/**
	 * Returns the body as a byte stream from httpHelper.getPBFData, or null on IOException.
	 */
	private ByteArrayOutputStream getHttpUrlBuffer(String url, JSONObject postDataParams, String apiName) {

		HttpURLConnection http = httpHelper.GetHttp(url, postDataParams,mApiKey);

		try {

			if(responseCodeListener != null){
				responseCodeListener.onResponseCodeInfo(apiName, http.getResponseCode(),url);

			}

			return httpHelper.getPBFData(http);
		}
		catch(IOException e){}

		return null;
	}

	/**
	 * Changes only the service type of an active route and pushes the parameters to native. With
	 * no active route it returns without touching m_RouteParam.
	 */
	public void setAutoReRouteforOnemap(int nServerType) {

		if (NativeNavi.nativeIsRoute() == false) 					return;

		m_RouteParam.ServiceType			= nServerType;
		NativeNavi.nativeUpdateRouteParam(m_RouteParam);

	}
}
