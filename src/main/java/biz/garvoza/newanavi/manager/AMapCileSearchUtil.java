/*
 * Fetches a list of stops for this device from a web endpoint and stores them in the application's
 * shared POI list, reporting the outcome to a caller's Handler as a "result" string in the message
 * Bundle. LocationSearch keeps the handler and starts SearchThread, which posts the form and
 * passes the reply to responseHandler for parsing. The context and app fields are static, so the
 * Context constructor must run before LocationSearch, because it is what sets both of them. If app
 * is still null, the reply is dropped and no message is sent.
 */
package biz.garvoza.newanavi.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.POIItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;

public class AMapCileSearchUtil {

	public final static String TIMEOUT_RESULT = "timeout_result";
	public final static String TAG_SERVER = "server";
	public final static String KEY = "";
	public String stringData;
	/**
	 * Static, so every instance reads and writes the same last search text.
	 */
	public static String m_strLastSearchName;// 검색시 마지막 검색어

	private boolean saveRecent = false;
	private Handler resultHandler;
	private SearchThread searchThread;

	private static Context context;
	private static ANaviApplication app;

	/**
	 * Reads the whole body as UTF-8 and rejoins its lines with '\n'. It expects a top-level JSON
	 * array of row arrays: index 2 is the name, 4 the latitude and 5 the longitude. For example,
	 * the row [a,b,"Stop A",c,"37.5","127.0"] gives name "Stop A", noorLat and frontLat "37.5",
	 * and noorLon and frontLon "127.0".
	 */
	private ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
		@Override
		public String handleResponse(HttpResponse response) throws IOException {
			StringBuilder sb = new StringBuilder();
	        InputStream instream = response.getEntity().getContent();
	        InputStreamReader isr = new InputStreamReader(instream, "UTF-8");
	        BufferedReader br = new BufferedReader(isr);

	        String line = null;
	        while((line = br.readLine()) != null) {
	        	sb.append(line+'\n');
	        }
	        br.close();


	        String result = sb.toString();


	        JSONArray array;

	        try{
	        	array = new JSONArray(result);
	        }catch(JSONException e){
	        	Message msg = resultHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString("result", "error_cilebus_result : "+e.toString());
				msg.setData(bundle);
				resultHandler.sendMessage(msg);
				return null;
	        }
	        if(app == null)
	        	return null;
			ArrayList<POIItem> poiSearchInfos = app.getPoiSearchDataCileBus();
			// The shared list is cleared first, so it holds only this reply. A bad row returns
			// early and leaves the rows before it in the list.
			poiSearchInfos.clear();

	        for(int i=0;i<array.length();i++){

	        	POIItem poiItem = new POIItem();
	        	try{
					poiItem.noorLon = array.getJSONArray(i).get(5).toString();
		    		poiItem.noorLat = array.getJSONArray(i).get(4).toString();
		    		poiItem.frontLon = array.getJSONArray(i).get(5).toString();
		    		poiItem.frontLat = array.getJSONArray(i).get(4).toString();
					poiItem.name = array.getJSONArray(i).get(2).toString();
				}catch(JSONException e){
					Message msg = resultHandler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString("result", "error_cilebus_result : "+e.toString());
					msg.setData(bundle);
					resultHandler.sendMessage(msg);
					return null;
				}

				poiItem.upperAddrName = "";
				poiItem.middleAddrName = "";
				poiItem.lowerAddrName = "";
				poiItem.detailAddrName = "";
				poiItem.m_nSectionGubun = 0;
				poiItem.m_nSearchGubun = 0;

				poiSearchInfos.add(poiItem);

	        }



			// Success is sent only after every row has parsed, and stringData keeps the raw body.
			Message msg = resultHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString("result", "FME_SUCCESS_SEARCH_SUCCESS");
			msg.setData(bundle);
			resultHandler.sendMessage(msg);
			stringData = result;
			return stringData;

		}


	};

	/**
	 * Each LocationSearch starts a new thread and overwrites searchThread, so an earlier thread
	 * keeps running.
	 */
	private class SearchThread extends Thread {
		ArrayList<NameValuePair> nameValuePairs;

		public SearchThread(ArrayList<NameValuePair> nameValuePairs) {
			this.nameValuePairs = nameValuePairs;
		}

		@Override
		public void run() {
			final HttpClient httpClient = new DefaultHttpClient();
			final HttpPost httpPost = new HttpPost("http://test.example:8888/da/get_assigned_stops.aspx");

			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						HTTP.UTF_8));

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			try {
				HttpParams httpParameters = httpClient.getParams();
				// Connect and read timeouts are 20 seconds each. A timeout arrives as an
				// IOException and is reported with the "error_cilebus_result" prefix.
				HttpConnectionParams.setConnectionTimeout(httpParameters, 20 * 1000);
				HttpConnectionParams.setSoTimeout(httpParameters, 20 * 1000);
				httpClient.execute(httpPost, responseHandler);
			} catch (IOException e) {

				Message msg = resultHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString("result", "error_cilebus_result : "+e.toString());
				msg.setData(bundle);
				resultHandler.sendMessage(msg);

			} finally {
				// Runs on success and on failure alike, so the client's connections are always
				// released.
				httpClient.getConnectionManager().shutdown();
			}

		}

	}

	public AMapCileSearchUtil() {
	}

	public AMapCileSearchUtil(Context context) {

		this.context = context;
		// Writes the static fields, so the context from the most recent construction is used by
		// all instances.
		app = (ANaviApplication)this.context.getApplicationContext();


	}

	public static void CreateInstance(Context context) {

		// Sets context only if none is set yet, and never sets app.
		if (AMapCileSearchUtil.context == null)
			AMapCileSearchUtil.context = context;
	}

	public void setLastSearchText(String strLastSearchTxt) {
		m_strLastSearchName = strLastSearchTxt;
	}

	public String getLastSearchText() {
		return m_strLastSearchName;
	}

	public void setSaverecent(boolean _saveRecent) {
		saveRecent = _saveRecent;
	}

	public boolean getSaverecent() {
		return saveRecent;
	}


	/**
	 * resultHandler must be non-null. Messages are sent from the worker thread and delivered on
	 * the Handler's own looper.
	 */
	public void LocationSearch(Handler resultHandler) {

		this.resultHandler = resultHandler;
		// The device phone number is sent as device_no.
		String busnumber = AMapUtil.getDevicePhoneNumber(context);

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		try {
			nameValuePairs.add(new BasicNameValuePair("auth_key", URLDecoder.decode(KEY, "UTF-8")));
			nameValuePairs.add(new BasicNameValuePair("device_no", URLDecoder.decode(busnumber, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		searchThread = new SearchThread(nameValuePairs);
		searchThread.start();

	}


}
