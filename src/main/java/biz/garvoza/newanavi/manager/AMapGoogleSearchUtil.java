/*
 * Runs place-name searches and reverse-geocoding lookups on worker threads and reports each
 * outcome to a caller-supplied Android Handler as a Message bundle. requestMapSearch builds query
 * parameters, encodes them, and GoogleSearchThread issues an HTTP GET whose JSON reply
 * responseSearchHandler parses into the application's shared POI list before posting a result code
 * under the RESULT key. requestAddrSearch runs getAddress on an AddrSearchThread, which picks the
 * native geocoder or Android's Geocoder from the service type, route setting, language and region.
 * The static context, application and key must be set through CreateInstance or the constructor
 * before any lookup.
 */
package biz.garvoza.newanavi.manager;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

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
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class AMapGoogleSearchUtil {

	public AMapGoogleSearchUtil() {

	}
	
	/* 지도뷰 종류 */
	public static final int GMAP_VIEW_NORTHUP   = 0; //북쪽을 위로
	public static final int GMAP_VIEW_ROTATE    = 1; //차량 방향을 위로
	public static final int GMAP_VIEW_BIRD      = 2; //조감도
		
	/**
	 * Only one result handler is kept per instance, and the worker reads this field when it
	 * replies, so a newer requestMapSearch redirects an older search's reply to the newer handler.
	 */
	private GoogleSearchThread searchThread;
	private Handler resultHandler;
	
	/**
	 * The two address handlers are chosen by the bCurPos flag, and each call overwrites only the
	 * matching one.
	 */
	private AddrSearchThread searchAddrThread;
	private Handler resultAddrHandler;
	private Handler resultFixAddrHandler;

	
	public static final String TAG = "AMAP";

	public static final String RESULT = "result";

	public static final String FAIL_MAP_RESULT    = "fail_map_result";
	public static final String ERROR_GOOGLE_RESULT = "error_google_result";
	public static final String ERROR_NAVER_RESULT = "error_naver_result";
	public static final String SUCCESS_GOOGLE_RESULT = "success_google_result";
	public static final String SUCCESS_NAVER_RESULT = "success_naver_result";
	/**
	 * Static and shared by all instances; it is sent as the "key" query parameter of every search.
	 */
	public static String API_KEY;
	/**
	 * Static, so every instance reads the value set by the most recent setLastSearchText call.
	 */
	public static String m_strLastSearchName; //검색을 위한 이전 검색어 (검색된 항목으로 검색을 해야할 경우 필요)
    
	public static final String TIMEOUT_RESULT = "timeout_result";

	public static final String TAG_CLIENT = "client";
	public static final String TAG_SERVER = "server";

	private boolean m_bSaveRecent = false;

	private static Context mContext = null;
	private static ANaviApplication mApplication = null;

	/**
	 * Written by worker threads: raw JSON on success, the status string on a non-OK reply, or
	 * exception text on failure.
	 */
	public String stringData; //json 스트링 데이터 저장 
	
	public static void CreateInstance(Context ctx, String strKey) {

		// Only the first context (with its application) is kept here, but the key is overwritten
		// on every call. The constructor below replaces the context unconditionally.
		if (mContext == null) {
			mContext = ctx;
			mApplication = ((ANaviApplication) mContext.getApplicationContext());
		}
		
		API_KEY = strKey;

		
	}
	
	/**
	 * Replaces the static context and application for every instance; the context's application
	 * must be an ANaviApplication or the cast throws.
	 */
	public AMapGoogleSearchUtil(Context context) {
		mContext = context;
    	mApplication = ((ANaviApplication) mContext.getApplicationContext());
	}
	
	public void setLastSearchText(String strLastSearchTxt) {
		m_strLastSearchName = strLastSearchTxt;
	}
	
	public String getLastSearchText() {
		return m_strLastSearchName;
	}

	public void setSaverecent(boolean bSave) {
		m_bSaveRecent = bSave;
	}

	public boolean getSaverecent() {
		return m_bSaveRecent;
	}

	/**
	 * The thread passes dX as getAddress's latitude argument and dY as its longitude, so callers
	 * supply latitude first.
	 */
	public void requestAddrSearch(Handler _resultHandler, double dX, double dY, boolean bCurPos) {
		if (bCurPos) {
			resultAddrHandler = _resultHandler;
		} else {
			resultFixAddrHandler = _resultHandler;
		}

	    // Each call starts a fresh thread; earlier threads keep running and reply through
	    // whichever handler is stored when they finish.
	    searchAddrThread = new AddrSearchThread(dX, dY, bCurPos);
		searchAddrThread.start();
	}

	
	public void requestMapSearch(Handler _resultHandler, String searchingName) {

		resultHandler = _resultHandler;
		
        // Pairs are sent in insertion order: query, then location and radius only when the
        // application has a map location, then language and key.
        List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
	    qparams.add(new BasicNameValuePair("query", searchingName));
	    
		String strLocation = null;
		strLocation = mApplication.getMapLocation();
		if(strLocation != null) {
		    qparams.add(new BasicNameValuePair("location", strLocation));
		    qparams.add(new BasicNameValuePair("radius", "50000"));
		}

		// Sends only the language part of the application locale, for example "ko" for a Korean
		// locale.
		qparams.add(new BasicNameValuePair("language", mApplication.getFatosLocale().getLanguage()));
        
        qparams.add(new BasicNameValuePair("key", API_KEY));
		// Encoding happens in the thread constructor, so it runs on the calling thread before
		// start.
		searchThread = new GoogleSearchThread(qparams.toArray(new BasicNameValuePair[qparams.size()]));
		searchThread.start();

	}
	


	  /*
	   * Location 라이브러리로 두 지점 간의 거리를 구한다.
	   */
	  public static double distance(double lat1, double lng1, double lat2, double lng2) {
	      // Location 객체를 만든다.
	      Location locationA = new Location("point A");
	      // The provider strings are only labels; distanceTo returns the distance in meters as a
	      // float.
	      locationA.setLatitude(lat1);
	      locationA.setLongitude(lng1);

	      Location locationB = new Location("point B");
	      locationB.setLatitude(lat2);
	      locationB.setLongitude(lng2);

	      // 미터단위로 표시된다.
	      return locationA.distanceTo(locationB);
	  }
	  
	  
	/**
	 * Builds an address from admin area, locality, sub-locality and thoroughfare, adding each
	 * non-empty part after a space. For example, admin area "Seoul" with locality "Seoul" skips
	 * the locality, giving "Seoul Jung-gu ..." when the later parts are present.
	 */
	public static String getCenterAddress(double fLatY, double fLonX)
	{
		Geocoder gcK = new Geocoder(mContext, mApplication.getFatosLocale());
	    String res = "";
	    // Out-of-range coordinates return a single space without calling Geocoder, which rejects
	    // such values with IllegalArgumentException; an empty string means no address or an
	    // IOException.
	    if(fLatY < -90f || fLatY > 90f)
	    	return " ";
	    if(fLonX < -180f || fLonX > 180f) 
	    	return " ";

	    try {  
    	    List<Address> addresses = gcK.getFromLocation(fLatY, fLonX, 1);
    		StringBuilder sb = new StringBuilder();
            boolean bAppended = false;
            if (null != addresses && addresses.size() > 0) {
                Address address = addresses.get(0);               
                if(address.getAdminArea() != null && !address.getAdminArea().equals("")) {
                    sb.append(address.getAdminArea()); //광역시, 도	                   
                    bAppended = true;
                }
                // Compares with the whole text built so far, so a repeat is caught only when the
                // admin area is the only part appended.
                if(address.getLocality() != null && !address.getLocality().equals("") && !sb.toString().equals(address.getLocality())) { //시 
                	if(bAppended)
                		sb.append(" "); 
                    sb.append(address.getLocality());                    
                    bAppended = true;
                }
                if(address.getSubLocality() != null && !address.getSubLocality().equals("")) { //구 
                	if(bAppended)
                		sb.append(" "); 
                    sb.append(address.getSubLocality());                    
                    bAppended = true;
                }
                if(address.getThoroughfare() != null && !address.getThoroughfare().equals("")) {
                	if(bAppended)
                		sb.append(" "); 
                    sb.append(address.getThoroughfare());  //동
                    bAppended = true;
                } 
	           res = sb.toString();
			}
		} catch (IOException e) {}
	    
	    return res;
	}

	//현재 위치 , 혹은 맵상 센터 위치의 주소를 얻는다. 
	public static String getAddress(double fLatY, double fLonX) {
	    // Service type 8 returns before the context and background checks: inside Korea it uses
	    // the native geocoder and records the name as the current position; elsewhere it returns
	    // "".
	    String res = "";
	    
		switch (mApplication.getRoutePathInfo().m_nServiceType) {
		case 8: {
		    if(AMapPositionManager.isKoreaArea(fLatY, fLonX)) {				
		    	// The native geocoder takes longitude first, so the arguments are swapped here.
		    	res = NaviInterface.GeoCode(fLonX, fLatY);
				AMapPositionManager.setCurPosName(res); //현재 위치			
		    }
	        return res;
		}
		}
		

		if (mContext == null)
			return null;

	    // Returns null while the app is in the background, and that null reaches the handler's
	    // bundle unchanged.
	    if( AMapUtil.isAppIsInBackground(mContext) == true) { 
	    	return null;
	    } 	    
		
        // With setting 0, a default language of 0 uses the native geocoder inside Korea and
        // Geocoder elsewhere, and any other language always uses Geocoder. Setting 1 does the same
        // as the language-0 case. Setting 2 leaves a blank outside Korea, and other values return
        // "".
        switch (mApplication.getAppSettingInfo().m_nRouteComm) { //경로 탐색 기준 설정
			case 0:
				if(mApplication.getAppSettingInfo().m_nDefaultLanguage == 0){ //한국 사용자 ...
				    if(AMapPositionManager.isKoreaArea(fLatY, fLonX)) {				
				    	res = NaviInterface.GeoCode(fLonX, fLatY);
					}else {
				        // Geocoder is called only for points that pass isVaildPoint; failing
				        // points keep res as "".
				        if(AMapPositionManager.isVaildPoint(fLatY, fLonX))  {				
				        	res = getCenterAddress(fLatY, fLonX);	
				        }
				    }
				}else {
			        if(AMapPositionManager.isVaildPoint(fLatY, fLonX))  {				
			        	res = getCenterAddress(fLatY, fLonX);	
			        }
				}
				break;
			case 1:
			    if(AMapPositionManager.isKoreaArea(fLatY, fLonX)) {
			    	res = NaviInterface.GeoCode(fLonX, fLatY);
			    }else if(AMapPositionManager.isVaildPoint(fLatY, fLonX))  {				
			    	res = getCenterAddress(fLatY, fLonX);	
			    }				
				break;
			case 2: 
			    if(AMapPositionManager.isKoreaArea(fLatY, fLonX)) {				
			    	res = NaviInterface.GeoCode(fLonX, fLatY);
			    }else
			    	res = ""; //주소 자리에 빈칸				
				break;
		}

	    return res;
	}	

	private class GoogleSearchThread extends Thread {

		private String parameters;
		/**
		 * The base address is read once, when the thread is created.
		 */
		private String fatos_url = FatosBuildConfig.getFatos_Uri();

		public GoogleSearchThread(NameValuePair[] _nameValues) {
			parameters = encodeParams(_nameValues);
		}
		
		public void run() {
    		HttpClient httpclient = new DefaultHttpClient();
    		
			try {
			    int CONN_TIMEOUT = 1000;// 접속 timeout을 1초 지정
			    int SOCKET_TIMEOUT = 3000;// socket timeout을 3초 지정		
			    
				HttpGet httpget = new HttpGet();
				// A malformed URI throws URISyntaxException, which the generic catch reports as
				// ERROR_GOOGLE_RESULT.
				httpget.setURI(new URI(fatos_url + "/fatosPoiG.php?" + parameters));
				Log.i(TAG_CLIENT, fatos_url + "/fatosPoiG.php?" + parameters);

			    HttpParams httpParams = httpclient.getParams();
			    
			    httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,HttpVersion.HTTP_1_1);

			    HttpConnectionParams.setConnectionTimeout(httpParams, CONN_TIMEOUT);
			    HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);

    			// The response handler runs on this thread and posts its own success or error
    			// message. Only a ConnectTimeoutException yields TIMEOUT_RESULT; a read timeout
    			// falls to the generic catch and reports ERROR_GOOGLE_RESULT.
    			httpclient.execute( httpget ,responseSearchHandler);

			} catch (ConnectTimeoutException e) {
				//Connect Timeout Exception 처리 
				Message msg = resultHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putString(RESULT, TIMEOUT_RESULT);
				msg.setData(b);
				
				resultHandler.sendMessage(msg);
    			stringData = e.toString();
			} catch (Exception e) {
				//Timeout을 제외한 Exception 처리 
				Message msg = resultHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putString(RESULT, ERROR_GOOGLE_RESULT);
				msg.setData(b);
				
				resultHandler.sendMessage(msg);
    			stringData = e.toString();
			}finally{
				//Network Thread 종료 
	    		httpclient.getConnectionManager().shutdown();          
			}
		}
	}
	
    /**	파라미터를 name=value&... 형태의 쿼리 문자열로 만든다. (값의 공백은 '+'로 치환)
     * @param parameters
     * @return
     */
    private String encodeParams(NameValuePair[] parameters) {
    	StringBuilder sb = new StringBuilder();
    	String strName = null;
    	String strQuery = null;
    	
    	for (int i=0; i<parameters.length; i++) {
        	strName = parameters[i].getName();
        	strQuery = parameters[i].getValue();
        	
    		sb.append(strName);
    		sb.append('=');
    		
    	    // Values are percent-encoded, with spaces written as '+'. For example, "coffee shop"
    	    // becomes query=coffee+shop.
    	    strQuery = Uri.encode(strQuery).replace("%20", "+"); 
    		
    		sb.append(strQuery);
    		
    		
    		// The '&' goes only between pairs, so [query="coffee shop", key=k] gives
    		// "query=coffee+shop&key=k", and an empty array gives "".
    		if (i+1 < parameters.length)
        		sb.append('&');
    	}
    	
    	return sb.toString();
    }
    
	private ResponseHandler<String> responseSearchHandler = new ResponseHandler<String>() {
   		// The handler is a single shared instance, so this field persists across responses.
   		private String jsonString = "";

		@Override
		public String handleResponse(HttpResponse response) 
										throws ClientProtocolException, IOException {
			StringBuilder sb = new StringBuilder();
        	String stringTemp;
        	
			try {        	
				//*******************************************************
				// Set Searching Data to Application
				//*******************************************************
				BufferedReader br = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent(), "UTF-8")
				);
				
				// Reads the whole body line by line, appending '\n' after each line, so the text
				// always ends with a newline when non-empty.
				while (true) {
					stringTemp = br.readLine();
					if (stringTemp == null) {
						br.close();
						break;
					} else {
						sb.append(stringTemp + '\n');
					}
				}

            	jsonString = sb.toString();
        		JSONObject jj = new JSONObject(jsonString);

        		// Missing "status" or "results" keys throw JSONException, which the catch reports
        		// as ERROR_GOOGLE_RESULT.
        		String strStatus = jj.getString("status");
        		JSONArray results = jj.getJSONArray("results");
				
				if(!strStatus.equals("OK") || results == null) {
					// If "error_message" is absent this throws before the message below is posted,
					// so the catch posts the error instead and returns the "JSon >>" text rather
					// than the status.
					jj.getString("error_message");
					
					Message msg = resultHandler.obtainMessage();
					Bundle b = new Bundle();
					b.putString(RESULT, ERROR_GOOGLE_RESULT);
					msg.setData(b);
					
					resultHandler.sendMessage(msg);
					stringData = strStatus;
					return stringData;
				}else {
					if(mApplication == null) return null;
					
            		// The application owns this list and its receivers read it after
            		// SUCCESS_GOOGLE_RESULT. It is cleared first, so a parse failure midway leaves
            		// partial results and posts an error.
            		ArrayList<POIItem> googleSearchList = mApplication.getPoiSearchDataGoogle();
					googleSearchList.clear();
					for(int i = 0; i < results.length(); i++) {
						POIItem poiItem = new POIItem();		        		        		

		        		String address = results.getJSONObject(i).getString("formatted_address");
		        		String name = results.getJSONObject(i).getString("name");	
		        		String strLatY = results.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getString("lat");	
		        		String strLonX = results.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getString("lng");	

		        		// Coordinates stay as the JSON strings, and the same value fills both
		        		// coordinate pairs.
		        		poiItem.noorLat = poiItem.frontLat = strLatY;
		        		poiItem.noorLon = poiItem.frontLon = strLonX;
		        		
		        		poiItem.name = name;
		        		poiItem.upperAddrName = address;
		        		poiItem.middleAddrName = "";
		        		poiItem.lowerAddrName  = "";
		        		poiItem.detailAddrName = ""; 

		        		poiItem.m_nSectionGubun = 0;
		        		poiItem.m_nSearchGubun = 0;

	        			googleSearchList.add(poiItem);  

	        		}	
					
					Message msg = resultHandler.obtainMessage();
					Bundle b = new Bundle();
					b.putString(RESULT, SUCCESS_GOOGLE_RESULT);
					msg.setData(b);
					
					resultHandler.sendMessage(msg); 
				} 
				//******************************************************* 

			} catch (Exception e) {
								    			
    			Message msg = resultHandler.obtainMessage();
    			Bundle b = new Bundle();
    			b.putString(RESULT, ERROR_GOOGLE_RESULT);
    			msg.setData(b);
    			
    			resultHandler.sendMessage(msg);
        		
        		stringData = "JSon >> \n" + e.toString();
        		AMapLog.e(TAG, stringData);
        		return stringData;
			}
    		
    		// Only the success path reaches here; execute returns this string, and run ignores it.
    		stringData = jsonString;
    		

    		return stringData;
		}
		
	};	
	



	/*
	 * 중심위치 주소 검색을 별도쓰레드로 처리	
     */
	private class AddrSearchThread extends Thread {
		private double mX, mY;

		private String strAddr = "";
		private boolean m_bCurPos = false;
		
		public AddrSearchThread(double dX, double dY, boolean bCurPos) {
			mX = dX;
			mY = dY;

			m_bCurPos = bCurPos;
		}
		
		public void run() {	
			// getAddress may return null (no context or app in background) or "", and either value
			// is forwarded.
			strAddr = AMapGoogleSearchUtil.getAddress(mX, mY);			
	    	
	    	Bundle b = new Bundle();	    	
	    	
	    	// The two replies use different keys: the current-position reply sets the int
	    	// "addr_search_success" to 1, and the fixed-position reply puts a string under RESULT,
	    	// so each receiver must read its own keys.
	    	if(m_bCurPos) { //현재 위치 주소 검색인 경우...
	    		Message msg = resultAddrHandler.obtainMessage();
	    		
		    	b.putInt("addr_search_success", 1);
				b.putString("addr_search_success_result", strAddr); //주소
				msg.setData(b);				
				resultAddrHandler.sendMessage(msg);  //현재 위치 ...
	    	}else {
	    		Message msg = resultFixAddrHandler.obtainMessage();	    		
	    		b.putString(RESULT, "addr_fix_curpos_search_success");
	    		b.putString("addr_search_success_result", strAddr); //주소
	    		msg.setData(b);
	    		resultFixAddrHandler.sendMessage(msg);  //센터 위치 ...
	    	}
	    	
		}
		
	}


	
}
