/*
 * Runs a place search over HTTP on a background thread and reports the outcome through an Android
 * Handler. requestMapSearch builds the query from the search text, the static API_KEY and the
 * current position from AMapPositionManager, then starts an InfoseedSearchThread. That thread
 * sends a GET with short timeouts and passes the reply to responseSearchHandler. The handler
 * parses the JSON, refills the application's shared Infoseed POI list and posts a message whose
 * "result" string is success_infoseed_result, error_infoseed_result or timeout_result.
 * CreateInstance must run first to set the key, and the Context constructor must have run for
 * results to be stored.
 */
package biz.garvoza.newanavi.manager;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.newanavi.ANaviApplication;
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

public class AMapInfoseedSearchUtil {
	
	/**
	 * Written from the worker thread. It holds the raw reply text after a stored result, or the
	 * exception text after a failure. run drops the return value of execute, so this field is
	 * where that text can be read.
	 */
	public String stringData;
	public static final String RESULT = "result";
	public static final String TAG = "AMap";

	/**
	 * Set by CreateInstance and sent as the "key" query value; it must be set before
	 * requestMapSearch, since encodeParams encodes each value and a null key throws
	 * there.
	 */
	public static  String API_KEY;
	/**
	 * Shared with the worker thread and responseSearchHandler. Each requestMapSearch call replaces
	 * it, so a reply still in flight posts to the handler set by the latest call.
	 */
	private Handler resultHandler;
	/**
	 * Each call starts a new thread and overwrites this reference; earlier threads keep running to
	 * completion.
	 */
	private InfoseedSearchThread searchThread;

	public static String m_strLastSearchName;
	
	private static Context mContext = null;
	/**
	 * Both statics are set by the last Context constructor call, for every instance. m_gApp is set
	 * only there, not by CreateInstance, and responseSearchHandler stores nothing while it is
	 * null.
	 */
	private static ANaviApplication m_gApp;
	private boolean  m_bSaveRecent = false;
	
	public AMapInfoseedSearchUtil() {
	}
	
	public AMapInfoseedSearchUtil(Context context) {
		mContext = context;
		// getApplicationContext must return an ANaviApplication, or this cast throws
		// ClassCastException.
		m_gApp = (ANaviApplication) mContext.getApplicationContext();
	}
	
	public static void CreateInstance(Context ctx,String strKey )
	{
		// Keeps the first Context ever given, while the key is replaced on every call.
		if(mContext == null)
		{
			mContext = ctx;
		}	
		API_KEY =  strKey;
	}

	public void requestMapSearch(Handler _resultHandler, String searchingName) {

		resultHandler = _resultHandler;
		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		qparams.add(new BasicNameValuePair("geohash", searchingName));
		qparams.add(new BasicNameValuePair("key", API_KEY));
		qparams.add(new BasicNameValuePair("fromepsg", "4326"));
		qparams.add(new BasicNameValuePair("pageno", "1"));
		qparams.add(new BasicNameValuePair("pagerows", "30"));
		// The position is read once, when the request is built, not when the reply arrives.
		qparams.add(new BasicNameValuePair("lon", Double.toString(AMapPositionManager.getCurrentLonX())));
		qparams.add(new BasicNameValuePair("lat", Double.toString(AMapPositionManager.getCurrentLatY())));
		qparams.add(new BasicNameValuePair("sort", "1"));
		qparams.add(new BasicNameValuePair("unit","km"));
		qparams.add(new BasicNameValuePair("range","700"));

		// Encoding runs inside the thread's constructor, on the caller's thread before start, so
		// an encoding exception surfaces from requestMapSearch itself.
		searchThread = new InfoseedSearchThread(qparams.toArray(new BasicNameValuePair[qparams.size()]));
		searchThread.start();	
	}
	
	/**
	 * Returns the straight-line distance in metres from Location.distanceTo, with latitude before
	 * longitude for each point.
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
	/**
	 * One thread per search. It owns its own DefaultHttpClient and shuts down that client's
	 * connection manager in finally, so each request's connections are released when it ends.
	 */
	private class InfoseedSearchThread extends Thread {
		private String parameters;
		private String fatos_url = FatosBuildConfig.getFatos_Uri();

		public InfoseedSearchThread(NameValuePair[] _nameValues) {
			parameters = encodeParams(_nameValues);
		}

		/**
		 * Any failure other than a connect timeout, including a bad URI, is reported as
		 * "error_infoseed_result".
		 */
		public void run() {
			HttpClient httpclient = new DefaultHttpClient();

			try {
				// Milliseconds: 1 s to establish the connection, 3 s of socket inactivity while
				// waiting for data.
				final int CONN_TIMEOUT = 1000;
				final int SOCKET_TIMEOUT = 3000;
				HttpGet get = new HttpGet();
				get.setURI( new java.net.URI(fatos_url+"/fatosPoiW.php?" + parameters) );

				// the query string carries the API key, so it is left out of the log
				Log.i(TAG, fatos_url + "/fatosPoiW.php");

				HttpParams params = httpclient.getParams();
			    params.setParameter(HttpProtocolParams.PROTOCOL_VERSION,HttpVersion.HTTP_1_1);
				HttpConnectionParams.setConnectionTimeout(params, CONN_TIMEOUT);
				HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);

				// execute calls responseSearchHandler on this same worker thread, so parsing, list
				// updates and the result message all happen here.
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
				bundle.putString(RESULT, "error_infoseed_result");
				message.setData(bundle);
				resultHandler.sendMessage(message);
				stringData = e.toString();

			} finally {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Joins pairs as name=value&name=value, with values form-encoded as UTF-8, so spaces are
	 * turned into '+' and reserved characters are escaped.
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
			// The separator goes only between pairs, so three pairs give a=1&b=2&c=3 with no
			// trailing '&'.
			if (i + 1 < parameters.length) {
				sb.append('&');
			}

		}
		return sb.toString();
	}

	private ResponseHandler<String> responseSearchHandler = new ResponseHandler<String>() {
		// Holds the last reply's text, so the success path below stores and returns it.
		private String jsonString = "";

		// Reads the body as UTF-8 line by line, re-adding '\n' after each line. It expects an
		// object whose response member, read as a string and parsed again, holds resultcnt and
		// resultitems.
		public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
			
			StringBuilder sb = new StringBuilder();
			try{
				String line;
				InputStreamReader isr = new InputStreamReader(response.getEntity().getContent(),"UTF-8");
				BufferedReader br = new BufferedReader(isr);
		    	while ((line = br.readLine()) != null) {
		    	     sb.append(line + '\n');
		    	}
		    	br.close();
		    	jsonString=sb.toString();
		    	Log.d(TAG, jsonString);
		    	JSONObject j = new JSONObject(jsonString);
		    	String strResponse = j.getString("response");
		    	
		    	JSONObject jj = new JSONObject(strResponse);
		    	 
		    	// resultcnt must be an integer string. A missing member or non-numeric text
		    	// throws, and the catch below reports it as error_infoseed_result.
		    	String strTotalCnt = jj.getString("resultcnt");
				JSONArray results =jj.getJSONArray("resultitems");
				
		    	if( Integer.parseInt(strTotalCnt) > 0 && results != null ) {
					
					// Returning here posts no message at all, so the caller's handler hears
					// nothing when no Context constructor has run.
					if(m_gApp == null)
						return null;
					
					// The application owns this list, and it is cleared and refilled on the worker
					// thread before the success message is posted. A failure partway through
					// leaves only the items added so far.
					ArrayList<POIItem> infoseedSearchList= m_gApp.getPoiSearchDataInfoseed();
					infoseedSearchList.clear();
					
			    	for(int i = 0;i < results.length();i++){
						POIItem poiItem = new POIItem();
						
						String address = results.getJSONObject(i).getString("juso");
						String name = results.getJSONObject(i).getString("geohash");
						String strLonX =  results.getJSONObject(i).getString("lon");
						String strLatY =  results.getJSONObject(i).getString("lat");
						
						// lon and lat are stored exactly as the server's strings, without
						// conversion; the front fields are not set here.
						poiItem.noorLon = strLonX;
						poiItem.noorLat = strLatY;
						poiItem.name=m_gApp.RemoveHTMLTag(name);
						
						poiItem.upperAddrName = address;
						poiItem.middleAddrName = "";
						poiItem.lowerAddrName = "";
						poiItem.detailAddrName = "";
						poiItem.m_nSectionGubun = 0;
						poiItem.m_nSearchGubun = 0;
						infoseedSearchList.add(poiItem);
					}
		    		Message message = resultHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString(RESULT, "success_infoseed_result");
					message.setData(bundle);
					resultHandler.sendMessage(message);
				}
				else
				{
					// A count of zero or less requires error_message to be present. If it is
					// missing, the JSONException goes to the catch, which sends the same error
					// result.
					String strMsg = jj.getString("error_message");
					
					Message message = resultHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString(RESULT, "error_infoseed_result");
					message.setData(bundle);
					resultHandler.sendMessage(message);
					// stringData is returned unchanged here, so it still holds the text left by an
					// earlier search.
					return stringData;
				}
		    } catch (Exception e) {
		    	Message message = resultHandler.obtainMessage();
				Bundle bundle = new Bundle();
				
				bundle.putString(RESULT, "error_infoseed_result");
				
				message.setData(bundle);
				resultHandler.sendMessage(message);
				// The prefix sets parse failures apart from network failures, for which run stores
				// only e.toString().
				stringData = "JSon >> \n" + e.toString();
				return stringData;
		    }	
			// Reached only after a stored result, so stringData ends up holding the full raw
			// reply.
			stringData = jsonString;
			return stringData;
		}
	};
}
