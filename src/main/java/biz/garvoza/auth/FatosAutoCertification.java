/*
 * Sends a device's MAC address, serial key and model name to a remote authorization endpoint with
 * an HTTP GET on a background thread, and reports the outcome to a caller-supplied Handler as a
 * Bundle keyed by RESULT. requestMapSearch builds the query pairs, and CertificationThread encodes
 * them, sends the request with short connect and read timeouts, and hands the body to
 * responseSearchHandler. That handler parses the JSON reply, and for codes KN03 and KN05 it also
 * updates the application and saves a date one month ahead. mApplication is static and set only by
 * the Context constructor, so that constructor must run before a KN03 or KN05 reply arrives.
 */
package biz.garvoza.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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
import org.json.JSONObject;

public class FatosAutoCertification {
	public static final String TAG = "AMAP";
	public static final String RESULT = "result";
	public static final String RESULT_CODE = "code";
	public static final String FAIL_MAP_RESULT = "fail_map_result";
	public static final String ERROR_GOOGLE_RESULT = "error_google_result";
	public static final String ERROR_NAVER_RESULT = "error_naver_result";
	public static final String SUCCESS_GOOGLE_RESULT = "success_google_result";
	public static final String SUCCESS_NAVER_RESULT = "success_naver_result";
	public static final String TIMEOUT_RESULT = "timeout_result";
	public static final String TAG_CLIENT = "client";
	public static final String TAG_SERVER = "server";

	/**
	 * Written from the worker thread with the last exception text or handler return value.
	 */
	public String stringData;
	private CertificationThread searchThread;
	/**
	 * Replaced on each requestMapSearch call and read by the worker when it posts, so overlapping
	 * requests report to the most recently supplied handler.
	 */
	private Handler resultHandler;
	/**
	 * Created fresh in each run and shut down in its finally block, so no connection outlives a
	 * request.
	 */
	private HttpClient httpclient;

	/**
	 * Static, so the most recent Context constructor call or CreateInstance sets it for all
	 * instances.
	 */
	private static Context mContext = null;
	private static ANaviApplication mApplication;

	private int m_nSite = 1;

	public FatosAutoCertification() {
	}

	public FatosAutoCertification(Context context) {
		mContext = context;
		mApplication = (ANaviApplication) mContext.getApplicationContext();
	}

	/**
	 * Fills mContext only while it is still null, so an earlier context is kept; it never sets
	 * mApplication.
	 */
	public static void CreateInstance(Context ctx) {
		// Ensure that mContext has been set
		if (mContext == null)
			mContext = ctx;
	}

	/**
	 * Builds the query in the order mac, serialkey, model, for example
	 * mac=AA&serialkey=K1&model=X, with no site value.
	 */
	public void requestMapSearch(Handler _resultHandler, String strMacAddr,
			String strKey, String strModelName) {

		resultHandler = _resultHandler;

		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		qparams.add(new BasicNameValuePair("mac", strMacAddr));
		qparams.add(new BasicNameValuePair("serialkey", strKey));
		qparams.add(new BasicNameValuePair("model", strModelName));

		// Fire the search...
		searchThread = new CertificationThread(qparams
				.toArray(new BasicNameValuePair[qparams.size()]));
		searchThread.start();
	}

	/**
	 * Same as the three-value request but appends site as a decimal string, so nSite 2 adds
	 * &site=2.
	 */
	public void requestMapSearch(Handler _resultHandler, String strMacAddr,
			String strKey, String strModelName, int nSite) {

		resultHandler = _resultHandler;
		m_nSite = nSite;

		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		qparams.add(new BasicNameValuePair("mac", strMacAddr));
		qparams.add(new BasicNameValuePair("serialkey", strKey));
		qparams.add(new BasicNameValuePair("model", strModelName));
		qparams.add(new BasicNameValuePair("site", Integer.toString(nSite)));

		// Fire the search...
		searchThread = new CertificationThread(qparams
				.toArray(new BasicNameValuePair[qparams.size()]), nSite);
		searchThread.start();
	}

	/**
	 * Each request gets its own thread, and results are never returned to the caller; they are
	 * only posted to resultHandler.
	 */
	private class CertificationThread extends Thread {
		private String parameters;
		/**
		 * The base URL is read when the thread object is created, and the request path is appended
		 * to it later.
		 */
		private String fatos_url = FatosBuildConfig.getFatos_Auth_Uri();

		public CertificationThread(NameValuePair[] _nameValues) {
			parameters = encodeParams(_nameValues);
		}

		public CertificationThread(NameValuePair[] _nameValues, int nSite) {
			parameters = encodeParams(_nameValues);
			m_nSite = nSite;
		}

		@Override
		public void run() {
			httpclient = new DefaultHttpClient();
			try {

				int CONN_TIMEOUT = 1000; /* 링크 연결설정 시간 (ms) */
				int SOCKET_TIMEOUT = 3000; /* 읽기 Timeout 시간 (ms) */

				HttpGet get = new HttpGet();

				// Only spaces were replaced during encoding, so any character that is illegal in a
				// URI makes the URI constructor throw, and the general catch reports it.
				get.setURI(new URI(fatos_url + "/fatosAuth.php?"
						+ parameters));

				HttpParams params = httpclient.getParams();

				params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
						HttpVersion.HTTP_1_1);

				// Connection Time Out 설정
				HttpConnectionParams.setConnectionTimeout(params, CONN_TIMEOUT);

				// Socket Read Time Out 설정
				HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);

				// execute hands the response to responseSearchHandler, which posts the success or
				// auth-error message; run itself posts only when an exception occurs.
				httpclient.execute(get, responseSearchHandler);
			} catch (ConnectTimeoutException cte) {
				// Only a failure to connect within 1000 ms reaches this branch and gives
				// TIMEOUT_RESULT; a read that exceeds 3000 ms throws a different exception and
				// falls through to the general catch.
				Message message = resultHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString(RESULT, TIMEOUT_RESULT);
				message.setData(bundle);
				resultHandler.sendMessage(message);

				stringData = cte.toString();
			} catch (Exception e) {
				// Any other failure, including URI errors and read timeouts, is reported as
				// ERROR_GOOGLE_RESULT.
				Message message = resultHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString(RESULT, ERROR_GOOGLE_RESULT);
				message.setData(bundle);
				resultHandler.sendMessage(message);

				stringData = e.toString();
			} finally {
				// ConnectionManager를 종료한다.
				httpclient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Joins pairs as name=value separated by '&' and replaces spaces with '+' and nothing else;
	 * for example (model, "A B") followed by (site, "1") gives model=A+B&site=1. A null value
	 * throws NullPointerException on the calling thread.
	 */
	private String encodeParams(NameValuePair[] parameters) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parameters.length; i++) {
			sb.append(parameters[i].getName()).append('=')
					.append(parameters[i].getValue().replace(" ", "+"));
			if (i + 1 < parameters.length)
				sb.append('&');
		}
		return sb.toString();
	}

	private DateFormat outputFormatTemp = new SimpleDateFormat("yy", new Locale("en", "us"));
	
	/**
	 * Runs on the worker thread inside execute. It reads the whole body as UTF-8 and posts one
	 * message per outcome, except that an OK reply whose code is not KN03, KN05, KN08, KN09 or
	 * KN10 posts nothing.
	 */
	private ResponseHandler<String> responseSearchHandler = new ResponseHandler<String>() {
		private String jsonString = "";
		@Override
		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {

			StringBuilder sb = new StringBuilder();

			try {
				InputStreamReader isr = new InputStreamReader(response
						.getEntity().getContent(), "UTF-8");
				BufferedReader br = new BufferedReader(isr);

				String line;
				// readLine strips line endings, so each line is terminated again with '\n'.
				while ((line = br.readLine()) != null) {
					sb.append(line + '\n');
				}
				br.close();

				String jsonString = sb.toString();
				Log.d(TAG_SERVER, jsonString);
				
				JSONObject jj = new JSONObject(jsonString);

				// getString throws if "result" is missing; the catch below then reports
				// error_auth_result.
				String result = jj.getString(RESULT);
				if (result != null && result.equals("OK")) {					
					String resultCode = null;

					// When a code is present, KN03 and KN05 also update the application and save
					// the next date; KN08, KN09 and KN10 only report the code.
					if (jj.has(RESULT_CODE)) {
						resultCode = jj.getString(RESULT_CODE);
						
						if(resultCode.equals("KN03")) {
							// The update and the date save run before the message is posted, so
							// the receiver gets the message only after both have finished.
							mApplication.updateAuthFatosautoInfo();
							updateAuthDate();

							Message message = resultHandler.obtainMessage();
							Bundle bundle = new Bundle();
							bundle.putString(RESULT, "success_auth");
							bundle.putString(RESULT_CODE, resultCode);
							message.setData(bundle);
							
							resultHandler.sendMessage(message);
						} else if (resultCode.equals("KN05")) {
							mApplication.updateAuthFatosautoInfo();
							updateAuthDate();

							Message message = resultHandler.obtainMessage();
							Bundle bundle = new Bundle();
							bundle.putString(RESULT, "success_auth");
							bundle.putString(RESULT_CODE, resultCode);
							message.setData(bundle);
							
							resultHandler.sendMessage(message);
						} else if (resultCode.equals("KN08")) {
							Message message = resultHandler.obtainMessage();
							Bundle bundle = new Bundle();
							bundle.putString(RESULT, "success_auth");
							bundle.putString(RESULT_CODE, resultCode);
							message.setData(bundle);
							 
							resultHandler.sendMessage(message);
						} else if (resultCode.equals("KN09")) {
							Message message = resultHandler.obtainMessage();
							Bundle bundle = new Bundle();
							bundle.putString(RESULT, "success_auth");
							bundle.putString(RESULT_CODE, resultCode);
							message.setData(bundle);
							
							resultHandler.sendMessage(message);
						} else if (resultCode.equals("KN10")) {
							Message message = resultHandler.obtainMessage();
							Bundle bundle = new Bundle();
							bundle.putString(RESULT, "success_auth");
							bundle.putString(RESULT_CODE, resultCode);
							message.setData(bundle);
							
							resultHandler.sendMessage(message);
						}
					} else {
						// An OK result without a code is reported as success_auth with no code
						// entry in the bundle.
						Message message = resultHandler.obtainMessage();
	 					Bundle bundle = new Bundle();
	 					bundle.putString(RESULT, "success_auth");
	 					message.setData(bundle);					
	 						
	 					resultHandler.sendMessage(message);
					}
				} else {
					// Any result other than exactly "OK", compared case-sensitively, is reported
					// as an auth error.
					Message message = resultHandler.obtainMessage();
 					Bundle bundle = new Bundle();
 					bundle.putString(RESULT, "error_auth_result");
 					message.setData(bundle);					
 						
 					resultHandler.sendMessage(message);
				}
			} catch (Exception e) {
				// Read, parse and callback failures all end here, and the exception text is both
				// stored in stringData and returned.
				stringData = "JSon >> \n" + e.toString();
				AMapLog.e(TAG, stringData);
				
				Message message = resultHandler.obtainMessage();
 					Bundle bundle = new Bundle();
 				bundle.putString(RESULT, "error_auth_result");
 				message.setData(bundle);					
 					
 				resultHandler.sendMessage(message);

				return stringData;
			}
			stringData = this.jsonString;
			return stringData;
		}
	};
		
	/**
	 * One instance is reused on every update, and its fields are overwritten each time before it
	 * is saved.
	 */
	private FatosCertificationDateInfo m_DateInfo = new FatosCertificationDateInfo();
	
	/**
	 * Saves the date one calendar month from now in the application's locale. On January 31,
	 * Calendar.add clamps to February 28 or 29, which is saved as month 2 because Calendar months
	 * are zero-based and 1 is added.
	 */
	private void updateAuthDate() {
		Calendar now = Calendar.getInstance(mApplication.getLocale());

		Calendar tmp = (Calendar) now.clone();
		tmp.add(Calendar.MONTH, 1);

		Calendar arriveCal = tmp;
		
		int thisYear = arriveCal.get(Calendar.YEAR);
		int thisMonth = arriveCal.get(Calendar.MONTH) + 1;
		int thisDay = arriveCal.get(Calendar.DATE);
		
		m_DateInfo.setM_nYear(thisYear);
		m_DateInfo.setM_nMonth(thisMonth);
		m_DateInfo.setM_nDay(thisDay);
		
		mApplication.savePreferAuthFatosautoInfo(mContext, m_DateInfo);
	}

}
