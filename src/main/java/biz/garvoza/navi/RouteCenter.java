/*
 * Builds a route request from start and destination coordinates, sends it on a background thread,
 * gives the reply text to NativeNavi.nativeSetGRoute, and reports the outcome to the caller's
 * Handler as a Bundle string under RESULT. The two request methods first set a route-source code
 * in AMapPositionManager, then either fill the shared TmapRequest or build query pairs, and then
 * start a new RouteThread. The thread reads that source code when it is constructed, so the code
 * must be set before the thread is created. HTTP replies go through one of two ResponseHandlers
 * into procRouteResponse, while the Tmap path posts and parses inside TmapRequest.runRoute. The
 * last handler passed in, the TmapRequest position and the last exception text are instance state
 * shared by every request.
 */
package biz.garvoza.navi;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import biz.garvoza.auth.Users;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import junit.framework.Assert;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * @brief 길안내 요청 수행 클래스
 */
public class RouteCenter {

	/**
	 * Log tag used by the worker thread and by TmapRequest.
	 */
	public static final String TAG = "AMAP";
	/** @brief 길안내 결과값 전달 변수 */
	public static final String RESULT = "result";
	
	public static final String FAIL_RP_RESULT = "fail_rp_result";
	
	/** @brief 에러 결과값 전달 변수 */
	public static final String ERROR_RESULT = "error_result";

	
	/** @brief 타임아웃 발생 결과값 전달 변수 */
	public static final String TIMEOUT_RESULT = "timeout_result";

	/**
	 * Holds only the thread started by the most recent request; each call replaces it without
	 * stopping the earlier one.
	 */
	private RouteThread rpThread;
	/** @brief 메인 화면에 결과값 전달용 핸들러 객체 */
	private Handler resultHandler;
	/**
	 * Text of the last exception caught by RouteThread.run or TmapRequest.runRoute; it is written
	 * from worker threads.
	 */
	public String stringData;
	/** @brief 경로데이터 요청시 로딩 창 객체 */
	private ProgressDialog progress;
	/** @brief 클라이언트->서버 로그 식별자 */
	public static final String TAG_CLIENT = "client:rp";
	/** @brief 클라이언트<-서버 로그 식별자 */
	public static final String TAG_SERVER = "server:rp";
	/**
	 * Static, so the constructor's context replaces whatever CreateInstance stored, while
	 * CreateInstance only fills it when it is still null.
	 */
	private static Context mContext = null;
	private ANaviApplication mApplication;
	/**
	 * Sent as the "key" query value on requests outside the Korea area, so CreateInstance has to
	 * run before such a request is built.
	 */
	private static String API_KEY;

	/**
	 * The application context must be an ANaviApplication, or the cast throws ClassCastException.
	 */
	public RouteCenter(Context context) {
		mContext = context;
		mApplication = (ANaviApplication) mContext.getApplicationContext();
	}

	/**
	 * Keeps an existing context but always replaces the key.
	 */
	public static void CreateInstance(Context ctx, String strKey) {
		if (mContext == null)
			mContext = ctx;
		API_KEY = strKey;
	}
	
	private Queue<GpslogInfo> m_GpsQueue = null ;
	public void SetGPSInfoQueue(Queue<GpslogInfo>  gpsQueue)
	{
		m_GpsQueue = gpsQueue ;
	}
	
	/**
	 * One instance per RouteCenter, reused by both request methods; each Korea-area request
	 * overwrites its position fields before starting the thread that reads them.
	 */
	private TmapRequest m_TmapRequest = new TmapRequest();
	/**
	 * @brief 길안내 요청 메인 엑티비티의 Handler, 시작 및 도착좌표, 명칭을 인자로 넘겨받아 --요청을 수행한다
	 * @param _resultHandler 길안내 수행 결과를 전송할 메인 엑티비티의 Handler 객체
	 * @param startLongitudeX 출발지 경도
	 * @param startLatitudeY 출발지 위도
	 * @param destLongitudeX 도착지 경도
	 * @param destLatitudeY 도착지 위도
	 */
	public void requestRpRoute(Handler _resultHandler, double startLatitudeY, double startLongitudeX, double destLatitudeY, double destLongitudeX, boolean bsensor) {
		// Every later message, including those from TmapRequest, goes to the handler from the most
		// recent request.
		resultHandler = _resultHandler;
		List<BasicNameValuePair> qparams = new ArrayList < BasicNameValuePair >();	
		Log.e("params", "m_TmapRequest.setPosition(); ####0");
		boolean bKorea = false;
		// Source 1 is the default that leads RouteThread to the Google URL; the Korea branch
		// replaces it with 3.
		AMapPositionManager.GetInstance().setRpSource(1);
		AMapPositionManager.setRoutePosition(startLatitudeY, startLongitudeX, destLatitudeY, destLongitudeX, destLatitudeY, destLongitudeX);
		// When Users.getAuth() is false, no pairs are added and the source stays 1, so the thread
		// sends a Google request with an empty query string.
		if(Users.getAuth())
		{
			// Both ends must be inside the Korea area; if either is outside, the Google parameters
			// are used.
			if(AMapPositionManager.isKoreaArea(startLatitudeY, startLongitudeX) && AMapPositionManager.isKoreaArea(destLatitudeY, destLongitudeX))
			{
				bKorea = true;
				// 국내 경로는 항상 Tmap 요청(case 1)으로 처리
				switch(1)
				{
				case 0:
					{
						AMapPositionManager.GetInstance().setRpSource(2);
						String str_sLat_Lon = startLongitudeX+","+ startLatitudeY +"," +AMapPositionManager.getStartName();
						String str_dLat_Lon = destLongitudeX+"," +destLatitudeY+"," + AMapPositionManager.getGoalName();

						qparams.add(new BasicNameValuePair("route", "route3")); 
						qparams.add(new BasicNameValuePair("output", "json"));
						qparams.add(new BasicNameValuePair("result", "web3"));
						qparams.add(new BasicNameValuePair("coord_type", "wgs84"));
						qparams.add(new BasicNameValuePair("search", "2")); 
						qparams.add(new BasicNameValuePair("car", "0"));
						qparams.add(new BasicNameValuePair("mileage", "12.4"));
						qparams.add(new BasicNameValuePair("start", str_sLat_Lon));	
						qparams.add(new BasicNameValuePair("destination", str_dLat_Lon));
						qparams.add(new BasicNameValuePair("via", "")); 
					}
					break;
				case 1:
					{	
						Log.e("params", "m_TmapRequest.setPosition(); ####1");
						// Source 3 sends RouteThread down the Tmap path, which ignores the encoded
						// query, so qparams stays empty here.
						AMapPositionManager.GetInstance().setRpSource(3);
						if(m_TmapRequest != null)
						{
							Log.e("params", "m_TmapRequest.setPosition(); ####2");					
							// false marks a first search, so TmapRequest sends directionOption 0.
							m_TmapRequest.setPosition (false,  startLatitudeY,  startLongitudeX,  destLatitudeY,  destLongitudeX);
						}
						else
						{
							Log.e("params", "m_TmapRequest.setPosition(); ####3");
							Assert.assertTrue(true);
						}
					}
					break;
				default:
					break;
				}
			}
			else
			{
				// Google expects "lat,lng"; for example, start 37.5 and 127.0 become "37.5,127.0".
				String str_sLat_Lon = startLatitudeY+","+ startLongitudeX;		
				String str_dLat_Lon = destLatitudeY+","+ destLongitudeX;	
				String str_sensor = "false";
				if(bsensor)
					str_sensor = "true";
				
				qparams.add(new BasicNameValuePair("origin", str_sLat_Lon));	
				qparams.add(new BasicNameValuePair("destination", str_dLat_Lon));
				qparams.add(new BasicNameValuePair("sensor", str_sensor));
				// Uses the language of the application's locale, for example "ko".
				qparams.add(new BasicNameValuePair("language", mApplication.getLocale().getLanguage()));
				qparams.add(new BasicNameValuePair("key", API_KEY));
			}
		}

		// The no-argument constructor leaves the reroute flag false, so success is reported as
		// "rp_success_result".
		rpThread = new RouteThread();	
		rpThread.SetRequestParam(qparams.toArray(new BasicNameValuePair[qparams.size()]));
		rpThread.start();
	}
	/**
	 * Same as requestRpRoute except that only the start is stored through seReRoutePosition, Tmap
	 * gets directionOption 1, and success is reported as "rp_reroute_success_result".
	 */
	public void requestRpReRoute(Handler _resultHandler, double fStartLatY, double fStartLonX, double fDestLatY, double fDestLonX, boolean bsensor) {
		resultHandler = _resultHandler;
		List<BasicNameValuePair> qparams = new ArrayList < BasicNameValuePair >();	
		boolean bKorea = false;
		AMapPositionManager.GetInstance().setRpSource(1);
		AMapPositionManager.seReRoutePosition(fStartLatY, fStartLonX);
		AMapLog.e("params", "requestRpReRoute.setPosition(); ####---------------1");
		if(Users.getAuth())
		{
			if(AMapPositionManager.isKoreaArea(fStartLatY, fStartLonX) && AMapPositionManager.isKoreaArea(fDestLatY, fDestLonX))
			{
				bKorea = true;
				// 국내 경로는 항상 Tmap 요청(case 1)으로 처리
				switch(1)
				{
				case 0:
					{
						AMapPositionManager.GetInstance().setRpSource(2);
						String str_sLat_Lon = AMapPositionManager.getReRouteStartPoint()+",_Via";
						String str_dLat_Lon = fDestLonX+","+ fDestLatY +"," + AMapPositionManager.getGoalName();
						String str_vLat_Lon = AMapPositionManager.getReRouteViaPoint()+","+ AMapPositionManager.getStartName();

						qparams.add(new BasicNameValuePair("route", "route3")); 
						qparams.add(new BasicNameValuePair("output", "json"));
						qparams.add(new BasicNameValuePair("result", "web3"));
						qparams.add(new BasicNameValuePair("coord_type", "wgs84"));
						qparams.add(new BasicNameValuePair("search", "2")); 
						qparams.add(new BasicNameValuePair("car", "0"));
						qparams.add(new BasicNameValuePair("mileage", "12.4"));
						qparams.add(new BasicNameValuePair("start", str_sLat_Lon));	
						qparams.add(new BasicNameValuePair("destination", str_dLat_Lon));
						qparams.add(new BasicNameValuePair("via", str_vLat_Lon)); 
					}
					break;
				case 1:
					{
						AMapPositionManager.GetInstance().setRpSource(3);
						if(m_TmapRequest != null)
						{
							Log.e("params", "requestRpReRoute.setPosition(); ####---------------2");
							// true marks a reroute, so TmapRequest sends directionOption 1.
							m_TmapRequest.setPosition (true,  fStartLatY,  fStartLonX, fDestLatY,  fDestLonX);
						}
						else
						{
							AMapLog.e("params", "requestRpReRoute.setPosition(); ####---------------3");
							Assert.assertTrue(true);
						}
					}
					break;
				default:
					break;
				}
			}
			else
			{
				String str_sLat_Lon = fStartLatY+","+ fStartLonX;		
				String str_dLat_Lon = fDestLatY+","+ fDestLonX;	
				String str_sensor = "false";
				if(bsensor)
					str_sensor = "true";
				
				qparams.add(new BasicNameValuePair("origin", str_sLat_Lon));	
				qparams.add(new BasicNameValuePair("destination", str_dLat_Lon));
				qparams.add(new BasicNameValuePair("sensor", str_sensor));
				qparams.add(new BasicNameValuePair("language", mApplication.getLocale().getLanguage()));
				qparams.add(new BasicNameValuePair("key", API_KEY));
			}
		}

		// true selects responseReRoutehHandler for the HTTP sources.
		rpThread = new RouteThread(true);
		rpThread.SetRequestParam(qparams.toArray(new BasicNameValuePair[qparams.size()]));
		rpThread.start();
	}
	
	/**
	 * @brief 길안내 수행 Handler Sub Thread
	 */
	private class RouteThread extends Thread {
		private String parameters;
		private boolean m_bReRoute = false;
		/**
		 * The initializer runs while the thread object is built on the caller's thread, just after
		 * the request method has set the source.
		 */
		private int m_nRpSource = AMapPositionManager.getRpSource();
		public RouteThread() {
			
		}
		public RouteThread(boolean bReRoute) {
			m_bReRoute = bReRoute;
		}
		/**
		 * @brief 요청 수행을 위한 URL 파라메터 설정
		 * @param _nameValues 파라메터값으로 세팅할 변수들의 배열
		 */
		public void SetRequestParam(NameValuePair[] _nameValues) {
			// Encodes once on the caller's thread; run only reads the finished string.
			parameters = encodeParams(_nameValues);
		}
		
		/**	
		 * @brief 요청 수행하는 과정	
		 */
		public void run() {
			
			// Each thread keeps its own client, so the finally block shuts down only that client.
			HttpClient httpclient = new DefaultHttpClient();
			try {
				// Both values are in milliseconds; only a failed connect raises
				// ConnectTimeoutException and gives TIMEOUT_RESULT, while a read that passes the 3
				// s socket timeout falls into the general catch and gives ERROR_RESULT.
				int CONN_TIMEOUT = 1000;
		        int SOCKET_TIMEOUT = 3000;
		        // The source was captured when the request was made, so a later request cannot
		        // change which branch this thread takes.
		        int nRpSource = m_nRpSource;
		        if(nRpSource ==  3)
		        {
	        		AMapLog.e(TAG, "(nRpSource == AMapPositionManager.eRpSrc_Tmap) ####---------------"+ 1);
		        	if(m_TmapRequest != null)
					{
		        		AMapLog.e(TAG, "(nRpSource == AMapPositionManager.eRpSrc_Tmap) ####---------------"+ 2);
		        		// runRoute catches and reports its own exceptions, so failures on the Tmap
		        		// path never reach the catch blocks below.
		        		m_TmapRequest.runRoute();
					}
		        }
		        else
		        {
				
					HttpGet get = new HttpGet();
					// Source 2 selects the Naver URL; every other value, including the default 1,
					// selects the Google directions URL.
					switch(nRpSource)
					{
					case 2:
							{
								// The query is appended as encodeParams built it, so a
								// URISyntaxException from the URI constructor ends in the general
								// catch as ERROR_RESULT.
								get.setURI(new URI("http://maps.naver.com/spirra/findCarRoute.nhn?"+ parameters));
								Log.i(TAG_CLIENT, "http://maps.naver.com/spirra/findCarRoute.nhn?"+ parameters);
							}
						break;
					default:
							{
								get.setURI(new URI("https://maps.google.com/maps/api/directions/json?"+ parameters));
								Log.i(TAG_CLIENT, "https://maps.google.com/maps/api/directions/json?"+ parameters);
							}
						break;
					}
					
					HttpParams params = httpclient.getParams();
			        // Forces HTTP/1.1 on this client before the timeouts are applied to the same
			        // parameter set.
			        params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
			        HttpConnectionParams.setConnectionTimeout(params, CONN_TIMEOUT);
			        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
			        if(m_bReRoute)
			        {
			        	// The handler parses the reply and posts the message itself; the string
			        	// that execute returns is dropped.
			        	httpclient.execute(get, responseReRoutehHandler);
			        }
			        else
			        {
			        	httpclient.execute(get,	responseRoutehHandler);
			        }
		        }
			}
			catch (ConnectTimeoutException ctoe) {
				// The message is obtained from the same handler it is sent to, so it is delivered
				// on that handler's thread.
				Message message = resultHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString(RESULT, TIMEOUT_RESULT);
				message.setData(bundle);
				resultHandler.sendMessage(message);
				stringData = ctoe.toString();
			} catch (Exception e) {
				Message message = resultHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString(RESULT, ERROR_RESULT);
				message.setData(bundle);
				resultHandler.sendMessage(message);
				stringData = e.toString();
			} finally {
				// Runs on every path, including the Tmap path where this client sent nothing.
				httpclient.getConnectionManager().shutdown(); // 연결 해제
			}			
		}
	}
		
	/**
	 * @brief 请求参数编码
	 * @param parameters 内容
	 * @return 拼接后的查询字符串
	 */
	private String encodeParams(NameValuePair[] parameters) {
		// Joins pairs as name=value with '&' and replaces only spaces with '+'; for example
		// ("origin","37.5,127.0") and ("sensor","false") give "origin=37.5,127.0&sensor=false",
		// and an empty array gives "". Each value must be non-null because replace is called on
		// it.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parameters.length; i++) {
			sb.append(parameters[i].getName());
			sb.append('=');
			sb.append(parameters[i].getValue().replace(" ", "+")); // 空格替换为 +
			if (i + 1 < parameters.length) {
				sb.append('&');
			}
		}
		return sb.toString();
	}
	
	/**
	 * @brief 경로 응답을 읽어 경로 데이터로 설정하고 결과를 핸들러에 전달한다
	 * @param response 서버 응답
	 * @param bReRoute 재탐색 여부
	 * @return 처리 결과 문자열
	 */
	private String procRouteResponse(HttpResponse response, boolean bReRoute)	{
		StringBuilder sb = new StringBuilder();
		InputStreamReader isr = null;
		String strResult = "";
		// The cast below holds because only the two response handlers call this, and they run
		// inside RouteThread.run.
		int rpSource = 1;
		// The source captured by the route thread that runs this is turned into the code given to
		// the native parser: 4 becomes 6, and any unknown value becomes 1.
		switch(((RouteThread) Thread.currentThread()).m_nRpSource)
		{
		case 0:rpSource = 0;break;
		case 2:rpSource = 2;break;
		case 3:rpSource = 3;break;
		case 4:rpSource = 6;break;
		default: rpSource = 1;break;
		}
		try
		{
			// The body is always decoded as UTF-8, and each line gets '\n' back, so the parser
			// receives a trailing newline.
			isr = new InputStreamReader(response.getEntity().getContent(), "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line + '\n');
			}
			br.close();
			
			// The native call fills this context; on failure its m_strError becomes the RESULT
			// value sent to the handler.
			RgDataContext c = new RgDataContext();
			Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
	        if( NativeNavi.nativeSetGRoute(rpSource, true, sb.toString(), c) == false )
			{
				Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
				Log.i("THREAD", "test5");
				Message message = resultHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString(RESULT, c.m_strError);
				message.setData(bundle);
				resultHandler.sendMessage(message);
			}
			else
			{
				Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
				// The route data is stored in the application before the success message is sent,
				// so the receiver can read it on arrival.
				mApplication.setRgData(c);
				Log.i("THREAD", "test4");
				Message message = resultHandler.obtainMessage();
				Bundle bundle = new Bundle();
				if(bReRoute)
					bundle.putString(RESULT, "rp_reroute_success_result");
				else
					bundle.putString(RESULT, "rp_success_result");
				message.setData(bundle);
				resultHandler.sendMessage(message);
				Log.d("cLog", "java : NativeNavi.nativeSetGRoute #3");
			}	
            // Set even when the parser reports failure; the value goes back to execute and is
            // dropped.
            strResult = "success";
		}
		catch (Exception e) {
			// Read and parse errors are reported here and not rethrown, so run's catch blocks do
			// not send a second message.
			Message message = resultHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString(RESULT, ERROR_RESULT);
			message.setData(bundle);
			resultHandler.sendMessage(message);
			strResult = "JSon >> \n" +e.toString();
		}
		
        return strResult;
    }
	
	/** @brief 재탐색 응답 처리 핸들러 */
	private ResponseHandler < String > responseReRoutehHandler = new ResponseHandler < String >() {
		// Passes true so a successful parse is reported as a reroute.
		public String handleResponse( final HttpResponse response) throws ClientProtocolException, IOException {
			return procRouteResponse(response, true);
		}		
	};
	
	/** @brief 경로 응답 처리 핸들러 */
	private ResponseHandler < String > responseRoutehHandler = new ResponseHandler < String >() {
		// Passes false so a successful parse is reported as a first route.
		public String handleResponse( final HttpResponse response) throws ClientProtocolException, IOException {
			return procRouteResponse(response, false);
		}		
	};
	/**
	 * Holds the last position given to setPosition and, when runRoute is called on a RouteThread,
	 * posts it as a form body to the Tmap routes endpoint, parses the JSON reply with the native
	 * parser as source 3, and reports to resultHandler.
	 */
	public class TmapRequest
	{
		private boolean m_bReRoute  = false;
		private double m_fStartLatY;
		private double m_fStartLonX;
		private double m_fDestLatY;
		private double m_fDestLonX;
		/**
		 * 0 for a first search, 1 for a reroute; setPosition resets it on every call.
		 */
		private int m_nDirectionOption = 0;
		public void setPosition (boolean bReRoute, double fStartLatY, double fStartLonX, double fDestLatY, double fDestLonX)
		{
			AMapLog.e("params", "reRoute "+bReRoute +" setPosition ####---------------1");
			m_bReRoute = bReRoute;
			m_fStartLatY = fStartLatY;
			m_fStartLonX = fStartLonX;
			m_fDestLatY = fDestLatY;
			m_fDestLonX = fDestLonX;
			m_nDirectionOption = 0;
			if(bReRoute)
				m_nDirectionOption = 1;
		}
		public void runRoute()
		{
			try
			{
				AMapLog.e(TAG, "reRoute "+m_bReRoute +" doInBackground ####---------------1");
			    // The callback and version travel in the query string, while every route parameter
			    // goes in the POST body.
			    String KAKAO_API_URL="https://apis.skplanetx.com/tmap/routes?callback=&version=1";
			    
				int angle = 0;
				int speed = 0;
				int uncetaintyP = 5;
				int uncetaintyA = 3;
				int uncetaintyAP = 100;

				URL url = new URL(KAKAO_API_URL);
				// getPostDataString turns these entries into the form-encoded body; angle is
				// always sent as 0.
				JSONObject postDataParams = new JSONObject();
				postDataParams.put("endX", m_fDestLonX);
				postDataParams.put("endY", m_fDestLatY);
				postDataParams.put("resCoordType", "WGS84GEO");
				postDataParams.put("reqCoordType", "WGS84GEO");
				postDataParams.put("directionOption", m_nDirectionOption);
				postDataParams.put("startX", m_fStartLonX);
				postDataParams.put("startY", m_fStartLatY);
				postDataParams.put("angle", angle);
				AMapLog.e(TAG, postDataParams.toString());
				AMapLog.e(TAG, "reRoute "+m_bReRoute +" doInBackground ####---------------3");
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				try {
					// Both limits are 15 s, much longer than the 1 s and 3 s that RouteThread uses
					// for its HTTP client.
					conn.setReadTimeout(15000 /*milliseconds*/);
					conn.setConnectTimeout(15000 /* milliseconds */);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("ACCEPT-LANGUAGE", "ko_KR");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
					conn.setRequestProperty("Accept","application/json");
					conn.setRequestProperty("appKey","YOUR_TMAP_APP_KEY");

					OutputStream os = conn.getOutputStream();
					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
					writer.write(getPostDataString(postDataParams));
		
					writer.flush();
					writer.close();
					os.close();
					AMapLog.e("params", "reRoute "+m_bReRoute +" doInBackground ####---------------4");

		            // Completes the request and reads the status; a 200 reply is the only case
		            // that reaches the parser.
		            int responseCode=conn.getResponseCode();

					// A status other than 200 is reported as ERROR_RESULT.
					if (responseCode == HttpURLConnection.HTTP_OK) {
						AMapLog.e("params", "reRoute "+m_bReRoute +" doInBackground ####---------------5");
						// This reader uses the platform default charset, while procRouteResponse
						// names UTF-8.
						BufferedReader br=new BufferedReader(new InputStreamReader(conn.getInputStream()));
						StringBuffer sb = new StringBuffer("");
						String line="";

						while((line = br.readLine()) != null) {
							sb.append(line + '\n');
						}
						br.close();
						String result = sb.toString();
						// The Tmap reply is always parsed as source 3, whatever the shared source
						// code holds by now.
						int rpSource = 3;
						
						RgDataContext c = new RgDataContext();
						Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
				        if( NativeNavi.nativeSetGRoute(rpSource, true, result, c) == false )
						{
							Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
							Log.i("THREAD", "test5");
							Message message = resultHandler.obtainMessage();
							Bundle bundle = new Bundle();
							bundle.putString(RESULT, c.m_strError);
							message.setData(bundle);
							resultHandler.sendMessage(message);
						}
						else
						{
							Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
							mApplication.setRgData(c);
							Log.i("THREAD", "test4");
							Message message = resultHandler.obtainMessage();
							Bundle bundle = new Bundle();
							if(m_bReRoute)
								bundle.putString(RESULT, "rp_reroute_success_result");
							else
								bundle.putString(RESULT, "rp_success_result");
							message.setData(bundle);
							resultHandler.sendMessage(message);
							Log.d("cLog", "java : NativeNavi.nativeSetGRoute #3");
						}	
					}
					else
					{
						Message message = resultHandler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putString(RESULT, ERROR_RESULT);
						message.setData(bundle);
						resultHandler.sendMessage(message);
					}
				}
				finally {
					// Releases the connection after both the success and the error outcomes, and
					// also when an exception escapes the inner block.
					conn.disconnect();
				}
			}
			catch(Exception e)
			{
				// Catches failures from opening the connection, building the JSON, writing and
				// reading, and reports them all as ERROR_RESULT.
				Message message = resultHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString(RESULT, ERROR_RESULT);
				message.setData(bundle);
				resultHandler.sendMessage(message);
				stringData = e.toString();
			}
		}
	}
	
	/**
	 * URL-encodes each key and value with UTF-8 and joins them with '&'; for example
	 * {"startX":127.0,"angle":0} gives "startX=127.0&angle=0", a space becomes '+', and an empty
	 * object gives "".
	 */
	public String getPostDataString(JSONObject params) throws Exception {

		StringBuilder result = new StringBuilder();
		boolean first = true;

		Iterator<String> itr = params.keys();

		while (itr.hasNext()) {
			String key = itr.next();
			Object value = params.get(key);
			

			// The flag keeps a '&' from going before the first pair.
			if (first) {
				first = false;
			}
			else
				{
				result.append("&");
			}

			result.append(URLEncoder.encode(key, "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(value.toString(), "UTF-8"));
		}
		return result.toString();
	}
	
}
