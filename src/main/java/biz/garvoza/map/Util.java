/*
 * Sends a place text search to the Google Places web service on a background thread and turns the
 * JSON reply into a flat list of names and coordinates. CreateInstance must run first, because it
 * stores the static API key that every request appends. requestMapSearch records the caller's
 * Handler, encodes the query and starts a SearchThread. That thread runs the GET, and
 * responseSearchHandler reads and parses the body. Outcomes reach the caller only as Handler
 * messages whose Bundle maps RESULT to a success, failure, error or timeout value, with the list
 * added on success.
 */
package biz.garvoza.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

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
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class Util {
	/**
	 * Map view mode codes. setMapViewMode maps each one to the same integer for the native view
	 * mode, so 0, 1 and 2 must stay in step with it.
	 */
	public static final int GMAP_VIEW_NORTHUP = 0;
	public static final int GMAP_VIEW_BIRD = 2;
	public static final int GMAP_VIEW_ROTATE = 1;
	

	/**
	 * Bundle key for the outcome; the four strings below are the only values stored under it.
	 */
	public final static String RESULT = "result";
	public final static String FAIL_MAP_RESULT = "fail_map_result";
	public final static String ERROR_RESULT = "error_result";
	public final static String SUCCESS_RESULT = "success_result";
	public final static String TIMEOUT_RESULT = "timeout_result";



	public static final String TAG_CLIENT = "client";
	public static final String TAG_SERVER = "server";

	private static Context mContext = null;
	
	/**
	 * Set only through CreateInstance. encodeParams runs URLEncoder.encode on this key in the
	 * caller's thread, so a null key throws there instead of being reported through the Handler.
	 */
	private static String API_KEY = null;
	
	/**
	 * Each requestMapSearch overwrites this, and both the thread and the response handler read it
	 * later, so a second request made before the first finishes also redirects the first one's
	 * messages.
	 */
	private Handler resultHandler;
	
	public static void CreateInstance(Context ctx,String strKey){
		
		mContext = ctx;
		API_KEY = strKey;
	}
	
	/**
	 * Parameters go out in the order query, location and radius, language, key. Location is passed
	 * through unchanged, and the 50000 radius is added only with it. The method returns right
	 * after starting the thread.
	 */
	public void requestMapSearch(Handler _resultHandler, String searchingName, String location) {

		resultHandler = _resultHandler;
		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();

		qparams.add(new BasicNameValuePair("query", searchingName));
		if (location != null) {
			qparams.add(new BasicNameValuePair("location", location));
			qparams.add(new BasicNameValuePair("radius", "50000"));
		}
		qparams.add(new BasicNameValuePair("language","en"));
		qparams.add(new BasicNameValuePair("key", API_KEY));
		// Encoding happens in the constructor, so it runs on the caller's thread before start.
		searchThread = new SearchThread(qparams.toArray(new BasicNameValuePair[qparams.size()]));
		searchThread.start();

	}
	
	
	/**
	 * Only the most recent thread is kept; starting a new search does not stop an earlier one.
	 */
	private SearchThread searchThread;
	
	private class SearchThread extends Thread{
		private String parameters;
		public SearchThread(NameValuePair[] _nameValues) {
			parameters = encodeParams(_nameValues);
		}
		/**
		 * A connect timeout after 1000 ms is reported as TIMEOUT_RESULT. A read stall past 3000 ms
		 * raises a socket timeout, which is not a ConnectTimeoutException, so it is reported as
		 * ERROR_RESULT.
		 */
		public void run() {
			 final HttpClient httpclient = new DefaultHttpClient();
			 try {
				final int CONN_TIMEOUT = 1000;//ms
				final int SOCKET_TIMEOUT = 3000;//ms
				HttpGet get = new HttpGet();
				get.setURI(new URI("https://maps.googleapis.com/maps/api/place/textsearch/json?" + parameters));
				// the parameters carry the API key, so they are not logged
				Log.i(TAG_CLIENT, "https://maps.googleapis.com/maps/api/place/textsearch/json");
				HttpParams params = httpclient.getParams();
				
		    	params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		    	
		    	HttpConnectionParams.setConnectionTimeout(params, CONN_TIMEOUT);
		    	HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
				// The handler's return value is discarded; success and parse failures are reported
				// from inside the handler itself.
				httpclient.execute(get, responseSearchHandler);
			 } catch(ConnectTimeoutException e){
				 Message message = resultHandler.obtainMessage();
	             Bundle bundle = new Bundle();
	             bundle.putString(Util.RESULT, Util.TIMEOUT_RESULT);
	             message.setData(bundle);
	             resultHandler.sendMessage(message);
	             return;
			 } catch (Exception e) {
				 	Message message = resultHandler.obtainMessage();
		            Bundle bundle = new Bundle();
		            bundle.putString(Util.RESULT, Util.ERROR_RESULT);
		            message.setData(bundle);
		            resultHandler.sendMessage(message);
					return;
			 } finally {
				 // Runs on every path, including the early returns, so each request's connections
				 // are released.
				 httpclient.getConnectionManager().shutdown();
			 }
		}
	}

	/**
	 * Builds name=value pairs joined by '&' with no trailing separator. For example, query "city
	 * hall" followed by language "en" gives query=city+hall&language=en. An empty array gives an
	 * empty string. A null value makes encode throw, and that exception is not caught here.
	 */
	private String encodeParams(NameValuePair[] parameters) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < parameters.length; i++) {
			sb.append(parameters[i].getName());
			sb.append('=');
			try {
				sb.append(URLEncoder.encode(parameters[i].getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				sb.append(parameters[i].getValue().replace(" ", "+"));
			}
			if (i + 1 < parameters.length)
				sb.append('&');
		}

		return sb.toString();
	}
	
	/**
	 * Reads the whole body as UTF-8 one line at a time, adding '\n' back after each line, then
	 * parses it as a JSON object.
	 */
	private ResponseHandler<String> responseSearchHandler = new ResponseHandler<String>() {

		private String jsonString;

		@Override
		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			StringBuilder sb = new StringBuilder();
			try {
				InputStreamReader isr = new InputStreamReader(response
						.getEntity().getContent(), "UTF-8");
				BufferedReader br = new BufferedReader(isr);

				while (true) {
					String s = br.readLine();
					if (s == null)
						break;
					sb.append(s + '\n');
				}
				br.close();
				jsonString = sb.toString();

				Log.d("mgl_log", jsonString);	
				Log.d(Util.TAG_SERVER, jsonString);
				JSONObject json = new JSONObject(jsonString);

				
				// A missing or non-array "results" makes getJSONArray throw, and the catch below
				// reports that as ERROR_RESULT.
				JSONArray results = json.getJSONArray("results");
				if( results != null ){

					// Holds three entries per result: index 3k is the name, 3k+1 the latitude and
					// 3k+2 the longitude, so two results give six entries. An empty results array
					// still sends SUCCESS_RESULT with an empty list.
					ArrayList<String> searchList = new ArrayList<String>();
					for (int i = 0; i < results.length(); i++) {

						// Each result must carry formatted_address, name and geometry.location
						// with lat and lng. getString throws on any missing key, and the whole
						// reply then becomes ERROR_RESULT with no partial list.
						results.getJSONObject(i).getString("formatted_address");
						String name = results.getJSONObject(i).getString("name");
						// getString returns numeric coordinates in their string form, so the
						// receiver must parse them back if it needs numbers.
						String strLatY = results.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getString("lat");
						String strLonX = results.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getString("lng");
						
						searchList.add(name);
						searchList.add(strLatY);
						searchList.add(strLonX);
					}
					
					Message message = resultHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString(Util.RESULT, Util.SUCCESS_RESULT);
					bundle.putStringArrayList("searchList", searchList);
					message.setData(bundle);
					resultHandler.sendMessage(message);
					
					
				}else{
					Message message = resultHandler.obtainMessage();
		            Bundle bundle = new Bundle();
		            bundle.putString(Util.RESULT, Util.FAIL_MAP_RESULT);
		            message.setData(bundle);
		            resultHandler.sendMessage(message);
					return "JSon >> \n" + sb.toString();
				}
			} catch (Exception e) {
				Message message = resultHandler.obtainMessage();
	            Bundle bundle = new Bundle();
	            bundle.putString(Util.RESULT, Util.ERROR_RESULT);
	            message.setData(bundle);
	            resultHandler.sendMessage(message);
				return "JSon >> \n" + e.toString();
			}
			// Returns the reply text parsed above.
			return jsonString;
		}
	};
}
