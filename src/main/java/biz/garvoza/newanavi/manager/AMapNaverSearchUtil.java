/*
 * Runs a keyword place search over HTTP on a background thread and reports the outcome through an
 * Android Handler. requestMapSearch sends the search text with fixed paging and sort values, and a
 * NaverSearchThread issues the GET to fatosPoiN.php with short timeouts. responseSearchHandler
 * parses the JSON items and converts each item's mapx/mapy pair with GeoTrans. It computes each
 * item's distance from the current position and stores the item in the application's shared Naver
 * POI list before posting success_naver_result. Failures post error_naver_result or
 * timeout_result. The Context constructor must have run, because it alone sets the application
 * reference used for storage.
 */
package biz.garvoza.newanavi.manager;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.GeoPoint;
import biz.garvoza.openapi.common.GeoTrans;
import biz.garvoza.openapi.common.POIItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class AMapNaverSearchUtil {

	/**
	 * Set on the worker thread to the raw reply after a stored result, or to exception text after
	 * a failure. This is where the reply text can be read, since run drops the return value of
	 * execute.
	 */
	public String stringData;
	public static final String RESULT = "result";
	public static final String TAG = "AMap";

	/**
	 * Shared with the worker thread; each call replaces it, so an older reply still in flight
	 * posts to the newest handler.
	 */
	private Handler resultHandler;
	private NaverSearchThread searchThread;

	public static String m_strLastSearchName;

	private static Context mContext = null;
	/**
	 * Static and set only by the Context constructor, so one such construction serves every
	 * instance. CreateInstance does not set it.
	 */
	private static ANaviApplication m_gApp;
	private boolean  m_bSaveRecent = false;

	public AMapNaverSearchUtil() {
	}

	public AMapNaverSearchUtil(Context context) {
		mContext = context;
		// The application context must be an ANaviApplication, or this cast throws
		// ClassCastException.
		m_gApp = (ANaviApplication) mContext.getApplicationContext();
	}

	public static void CreateInstance(Context ctx )
	{
		// Only the first Context is kept; later calls change nothing.
		if(mContext == null)
		{
			mContext = ctx;
		}
	}

	public void requestMapSearch(Handler _resultHandler, String searchingName) {

		resultHandler = _resultHandler;
		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		qparams.add(new BasicNameValuePair("query", searchingName));
		// Paging and sort values are fixed; only the query text differs between calls.
		qparams.add(new BasicNameValuePair("display", "30"));
		qparams.add(new BasicNameValuePair("start", "1"));
		qparams.add(new BasicNameValuePair("sort", "sim"));

		// The parameters are encoded in the thread's constructor, on the caller's thread, so a
		// null search name throws from requestMapSearch before any thread starts.
		searchThread = new NaverSearchThread(qparams.toArray(new BasicNameValuePair[qparams.size()]));
		searchThread.start();	
	}

	/**
	 * Returns the distance in metres from Location.distanceTo, taking latitude before longitude
	 * for each point.
	 */
	public static double distance(double lat1, double lng1, double lat2, double lng2)
	{
        Location locationA = new Location("point A");
        locationA.setLatitude(lat1);
        locationA.setLongitude(lng1);
        Location locationB = new Location("point B");
        locationB.setLatitude(lat2);
        locationB.setLongitude(lng2);
        double distance = locationA.distanceTo(locationB);
        return distance;
	}
	private class NaverSearchThread extends Thread {
		private String parameters;
		private String fatos_url = FatosBuildConfig.getFatos_Uri();

		public NaverSearchThread(NameValuePair[] _nameValues) {
			parameters = encodeParams(_nameValues);
		}

		/**
		 * Each run owns its own client and shuts down that client's connection manager in finally,
		 * whether the request succeeded or failed.
		 */
		public void run() {
			HttpClient httpclient = new DefaultHttpClient();

			try {
				// Milliseconds: 1 s to connect, 3 s of socket inactivity while reading.
				final int CONN_TIMEOUT = 1000;
				final int SOCKET_TIMEOUT = 3000;
				HttpGet get = new HttpGet();
				get.setURI( new java.net.URI(fatos_url+"/fatosPoiN.php?" + parameters) );

				// The full request, search text included, goes to the info log.
				Log.i(TAG, fatos_url + "/fatosPoiN.php?" + parameters);

				HttpParams params = httpclient.getParams();
			    params.setParameter(HttpProtocolParams.PROTOCOL_VERSION,HttpVersion.HTTP_1_1);
				HttpConnectionParams.setConnectionTimeout(params, CONN_TIMEOUT);
				HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);

				// The response handler runs on this worker thread, and the string it returns is
				// dropped here.
				httpclient.execute(get, responseSearchHandler);
			} catch (ConnectTimeoutException e) {
				Message message = resultHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString(RESULT, "timeout_result");
				message.setData(bundle);
				resultHandler.sendMessage(message);
				stringData = e.toString();
			} catch (Exception e) {
				Message message = resultHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString(RESULT, "error_naver_result");
				message.setData(bundle);
				resultHandler.sendMessage(message);
				stringData = e.toString();

			} finally {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Values are form-encoded as UTF-8, so spaces are turned into '+' and reserved characters
	 * are escaped.
	 */
	private String encodeParams(NameValuePair[] parameters) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parameters.length; i++) {
			sb.append(parameters[i].getName());
			sb.append('=');
			try {
				sb.append(URLEncoder.encode(parameters[i].getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			// Adds '&' only between pairs, so query, display, start and sort give four pairs
			// joined by three separators.
			if (i + 1 < parameters.length) {
				sb.append('&');
			}

		}
		return sb.toString();
	}

	private ResponseHandler<String> responseSearchHandler = new ResponseHandler<String>() {
		// Holds the last reply's text, so a successful call stores and returns it.
		private String jsonString = "";

		// Reads the body as UTF-8 lines rejoined with '\n', then expects a top-level object
		// holding total and items.
		public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {

			StringBuilder sb = new StringBuilder();
			try{
				// One GeoPoint is reused for every item, and setXY overwrites it before each
				// conversion.
				GeoPoint geoPoint = new GeoPoint();
				String line;
				InputStreamReader isr = new InputStreamReader(response.getEntity().getContent(),"UTF-8");
				BufferedReader br = new BufferedReader(isr);
		    	while ((line = br.readLine()) != null) {
		    	     sb.append(line + '\n');
		    	}
		    	br.close();
		    	jsonString=sb.toString();
		    	Log.d(TAG, jsonString);

		    	JSONObject jj = new JSONObject(jsonString);
		    	// total must parse as an integer; a missing member or non-numeric text sends
		    	// error_naver_result through the catch.
		    	String strTotalCnt = jj.getString("total");
				JSONArray results = jj.getJSONArray("items");

		    	if( Integer.parseInt(strTotalCnt) > 0 && results != null ) {

					// Returning here posts no message, so the caller hears nothing when no Context
					// constructor has run.
					if(m_gApp == null)
						return null;

					// The application owns this list, and it is cleared and refilled on the worker
					// thread before success is posted. An exception partway through leaves only
					// the items added so far.
					ArrayList<POIItem> naverSearchList= m_gApp.getPoiSearchDataNaver();
					naverSearchList.clear();

			    	for(int i = 0;i < results.length();i++){
						POIItem poiItem = new POIItem();

						String address = results.getJSONObject(i).getString("address");
						String name = results.getJSONObject(i).getString("title");
						String strLonX =  results.getJSONObject(i).getString("mapx");
						String strLatY =  results.getJSONObject(i).getString("mapy");

						// mapx and mapy must be numeric strings, or the whole search fails through
						// the catch below. They are converted by GeoTrans.convert(1, 0, ...)
						// before being stored in the front and noor fields.
						geoPoint.setXY(Double.valueOf(strLonX), Double.valueOf(strLatY));
						GeoPoint result = GeoTrans.convert(1, 0, geoPoint);
						poiItem.noorLon = poiItem.frontLon = Double.toString(result.getX());
						poiItem.noorLat = poiItem.frontLat = Double.toString(result.getY());
						poiItem.name=m_gApp.RemoveHTMLTag(name);

						poiItem.upperAddrName = address;
						poiItem.middleAddrName = "";
						poiItem.lowerAddrName = "";
						poiItem.detailAddrName = "";
						poiItem.m_nSectionGubun = 0;
						poiItem.m_nSearchGubun = 0;

						// Both arrays are ordered longitude then latitude, matching how the
						// current position and the front fields are filled.
						double[] curpos = new double[2];
						double[] argpos1 = new double[2];
						curpos[0] = AMapPositionManager.getCurrentLonX();
						curpos[1] = AMapPositionManager.getCurrentLatY();
						argpos1[0] = Double.valueOf(poiItem.frontLon);
						argpos1[1] = Double.valueOf(poiItem.frontLat);

						// The current position is read again on every pass, so distances reflect
						// any movement during the loop.
						poiItem.nFromCurPosDist = NativeNavi.nativeMapGetDist(curpos, argpos1);
						naverSearchList.add(poiItem);
					}
		    		Message message = resultHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString(RESULT, "success_naver_result");
					message.setData(bundle);
					resultHandler.sendMessage(message);
				}
				else
				{
					// This branch needs error_message to be present; if it is missing, the
					// JSONException lands in the catch, which sends the same error result.
					String strMsg = jj.getString("error_message");

					Message message = resultHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString(RESULT, "error_naver_result");
					message.setData(bundle);
					resultHandler.sendMessage(message);
					// stringData is not updated here, so it still holds whatever an earlier search
					// left.
					return stringData;
				}
		    } catch (Exception e) {
		    	Message message = resultHandler.obtainMessage();
				Bundle bundle = new Bundle();

				bundle.putString(RESULT, "error_naver_result");

				message.setData(bundle);
				resultHandler.sendMessage(message);
				// The prefix sets parse failures apart from network failures, for which run stores
				// only e.toString().
				stringData = "JSon >> \n" + e.toString();
				return stringData;
		    }
			// Reached only after the list was filled and success posted, so stringData holds the
			// raw reply.
			stringData = jsonString;
			return stringData;
		}
	};
}
