/*
 * Sends requests to the OneMap web services on background threads and reports each outcome to a
 * caller-supplied Android Handler, as a Message whose bundle holds a RESULT string. A token
 * request stores an access token in the singleton. A route request sends that token as a query
 * parameter, so the token call must finish before a route call is made. Route replies go through
 * one shared ResponseHandler that posts success or error codes, while a place search fills the
 * application's shared POI list and then posts its own code. All requests share one handler field,
 * so each new call redirects the messages of any request still running.
 */
package biz.garvoza.newanavi.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.POIItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance, made by getInstance, holds the token and the current result handler for every
 * request.
 */
public class AMapOnemapUtil
{
    public static final String TAG = "AMAP";
	/**
	 * Set on every getInstance call before the instance is built, because the constructor reads
	 * the application from it.
	 */
	private static Context mContext = null;
	private static volatile AMapOnemapUtil instance = null;
    /**
     * Replaced on each request; earlier threads keep running and are not joined or stopped.
     */
    private OnemapThread searchThread;

    /**
     * Shared by all worker threads and the response handler, which read it when they post, not
     * when they start.
     */
    private Handler resultHandler;
    /**
     * Null until a token reply parses; read by requestOnemapRoute, never cleared.
     */
    private String m_strOnemapToken;

    /**
     * Last error text or reply body written by whichever worker finished last; no lock guards it.
     */
    public String stringData;

    private static ANaviApplication mApplication;
    public static String m_strLastSearchName;

    /**
     * Bundle key under which every posted message stores its outcome code, such as TIMEOUT_RESULT
     * or ERROR_GOOGLE_RESULT.
     */
    public static final String RESULT = "result";
    public static final String FAIL_MAP_RESULT = "fail_map_result";
    public static final String ERROR_GOOGLE_RESULT = "error_google_result";
    public static final String ERROR_NAVER_RESULT = "error_naver_result";
    public static final String SUCCESS_GOOGLE_RESULT = "success_google_result";
    public static final String SUCCESS_NAVER_RESULT = "success_naver_result";
    public static final String TIMEOUT_RESULT = "timeout_result";
    public static final String TAG_CLIENT = "client";
    public static final String TAG_SERVER = "server";

    public static final int GMAP_VIEW_NORTHUP = 0;
    public static final int GMAP_VIEW_ROTATE = 1;
    public static final int GMAP_VIEW_BIRD = 2;

	
	/**
	 * Double-checked locking on the volatile field builds the instance once; later calls only
	 * overwrite mContext.
	 */
	public static AMapOnemapUtil getInstance(Context context)
	{
		AMapOnemapUtil.mContext = context;

		if (instance == null)
		{
			synchronized (AMapOnemapUtil.class)
			{
				if (instance == null)
				{
					instance = new AMapOnemapUtil();
				}
			}
		}

		return instance;
	}


    public AMapOnemapUtil(){
        // Requires mContext to be set already, since calling getApplicationContext on null throws;
        // getInstance assigns it first.
        mApplication = ((ANaviApplication)mContext.getApplicationContext());
    }

    /**
     * Starts a background token request. A success posts nothing to _resultHandler; it sets
     * m_strOnemapToken once the response parses. A failure posts ERROR_GOOGLE_RESULT.
     */
    public void requestGetToken(Handler _resultHandler){
        this.resultHandler = _resultHandler;

        List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
        qparams.add(new BasicNameValuePair("email", "user@example.com"));
        qparams.add(new BasicNameValuePair("password", "YOUR_PASSWORD"));

        // Kind 0 selects the token branch of run, which sends its own multipart body.
        searchThread = new OnemapThread(qparams.toArray(new BasicNameValuePair[qparams.size()]), 0 );
        searchThread.start();
    }

    /**
     * Requires a prior successful token request: if m_strOnemapToken is still null, encodeParams
     * calls replace on a null value and throws in the caller's thread before any thread starts.
     */
    public void requestOnemapRoute(Handler _resultHandler, double i_dSX,
                                   double i_dSY, double i_dEX, double i_dEY) {
        this.resultHandler = _resultHandler;

        List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();

        // Coordinates go Y first, then X; for example SX=103.8 and SY=1.35 give start=1.35,103.8.
        qparams.add(new BasicNameValuePair("start",i_dSY+","+i_dSX));
        qparams.add(new BasicNameValuePair("end",i_dEY+","+i_dEX));
        qparams.add(new BasicNameValuePair("routeType","drive"));
        qparams.add(new BasicNameValuePair("token",m_strOnemapToken));

        // Kind 1 selects the GET branch, which appends the encoded parameters to the route URL.
        searchThread = new OnemapThread(qparams.toArray(new BasicNameValuePair[qparams.size()]), 1 );
        searchThread.start();
    }

    /**
     * Runs one request per instance, chosen by m_nKind: 0 posts for a token and 1 gets a route;
     * other values do nothing.
     */
    private class OnemapThread extends Thread {
        private String onmap_token_url = "https://developers.onemap.sg/privateapi/auth/post";
        private String onemap_route_url = "https://developers.onemap.sg/privateapi/routingsvc/route?";
        private String parameters;
        private int m_nKind;

        public OnemapThread(NameValuePair[] _nameValues, int i_nKind) {
            // Encoded once here, in the calling thread, so the query string is fixed when the
            // thread is made.
            this.parameters = encodeParams(_nameValues);
            this.m_nKind = i_nKind;
        }

        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            // A fresh client is created per run and shut down in finally. It is local to this
            // run, so overlapping requests do not share it.
            HttpClient httpclient = new DefaultHttpClient();
            String boundary = "----WebKitFormBoundary7MA4YWxkTrZu0gW";
            // Connection timeout of 5000 ms and socket timeout of 8000 ms; only the token branch
            // applies the socket timeout.
            int CONN_TIMEOUT = 5 * 1000;
            int SOCKET_TIMEOUT = 8 * 1000;

            switch (this.m_nKind) {
                case 0:         //토큰 요청..
                    // The token endpoint is the base URL plus /getToken.
                    String URL = onmap_token_url + "/getToken";
                    HttpPost httpPost = new HttpPost(URL);

                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                    nameValuePairs.add(new BasicNameValuePair("email", "user@example.com"));
                    nameValuePairs.add(new BasicNameValuePair("password", "YOUR_PASSWORD"));

                    // UnsupportedEncodingException must be caught before IOException, its
                    // superclass; when it is thrown while the body is built, it is only printed
                    // and the caller gets no message.
                    try {
                        HttpParams params = httpclient.getParams();
                        params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                        HttpConnectionParams.setConnectionTimeout(params, CONN_TIMEOUT);
                        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);

                        HttpEntity entity;
                        entity = MultipartEntityBuilder.create()
                                .setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                                .addPart("email", new StringBody("user@example.com"))
                                .addPart("password", new StringBody("YOUR_PASSWORD"))
                                .build();
                        httpPost.setEntity(entity);

                        HttpResponse response = httpclient.execute(httpPost);

                        String line;
                        // A read or parse failure is posted as an error. The token then keeps its
                        // previous value, which is null on the first attempt.
                        try {
                            InputStreamReader isr = new InputStreamReader(response.getEntity().getContent(), "UTF-8");
                            BufferedReader br = new BufferedReader(isr);
                            while ((line = br.readLine()) != null) {
                                sb.append(line + '\n');
                            }
                            br.close();
                            String jsonString = sb.toString();
                            JSONObject jsonObject = new JSONObject(jsonString);
                            // getString throws if access_token is missing, which the inner catch
                            // turns into a token error.
                            m_strOnemapToken = jsonObject.getString("access_token");

                        } catch (Exception e) { sendTokenError(); }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                        sendTokenError();
                    } catch (IOException e) {
                        e.printStackTrace();
                        sendTokenError();
                    } finally {
                        httpclient.getConnectionManager().shutdown();
                    }
                    break;
                case 1:
                    try {
                        HttpGet get = new HttpGet();
                        // The query string is appended unescaped apart from spaces, so characters
                        // the URI parser rejects make the constructor throw, and that lands in the
                        // generic catch.
                        URI gmapRequestUrl = new URI(onemap_route_url + this.parameters);
                        get.setURI(gmapRequestUrl);
                        get.setHeader("Content-type","multipart/form-data; boundary=" + boundary);

                        HttpParams params = httpclient.getParams();
                        params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                        // Only the connection timeout is set here, so a slow reply waits under the
                        // client's default read timeout.
                        HttpConnectionParams.setConnectionTimeout(params, CONN_TIMEOUT);

                        // The handler posts the outcome message itself; its return value is
                        // dropped.
                        httpclient.execute(get, responseSearchHandler);
                    }
                    catch (ConnectTimeoutException toe) {
                        // ConnectTimeoutException is caught ahead of the general Exception so a
                        // failed connect is reported as TIMEOUT_RESULT rather than an error.
                        Message message = resultHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString(RESULT, TIMEOUT_RESULT);
                        message.setData(bundle);
                        resultHandler.sendMessage(message);
                        stringData = toe.toString();
                    }
                    catch (Exception e)
                    {
                        Message message = resultHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString(RESULT, ERROR_GOOGLE_RESULT);
                        message.setData(bundle);
                        resultHandler.sendMessage(message);
                        stringData = e.toString();
                    }
                    finally
                    {
                        httpclient.getConnectionManager().shutdown();
                    }
                    break;
            }
        }

        /** Tells the caller that no token was had, with the result a failed route request gives. */
        private void sendTokenError() {
            Message message = resultHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString(RESULT, ERROR_GOOGLE_RESULT);
            message.setData(bundle);
            resultHandler.sendMessage(message);
        }
    }

    /**
     * Joins pairs as name=value with & between them and turns spaces into +, with no other
     * escaping; for example, start "1.35,103.8" and routeType "drive" give
     * start=1.35,103.8&routeType=drive.
     */
    private String encodeParams(NameValuePair[] parameters) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < parameters.length; i++) {
            sb.append(parameters[i].getName());
            sb.append('=');
            sb.append(parameters[i].getValue().replace(" ", "+")); // 모든 공백을 +로 치환
            if ((i + 1) < parameters.length)
                sb.append('&');
        }

        return sb.toString();
    }

    /**
     * One handler object is shared by all route requests, so its jsonString field is reused across
     * calls.
     */
    private ResponseHandler<String> responseSearchHandler = new ResponseHandler<String>() {
        // Holds the last reply's text, which a successful response returns from this handler. The
        // route JSON is delivered to the caller only through the bundle.
        private String jsonString = "";

        @Override
        public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                InputStreamReader isr = new InputStreamReader(response.getEntity().getContent(), "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                while((line = br.readLine()) != null) {
                    sb.append(line + '\n');
                }
                br.close();
                jsonString = sb.toString();
                Log.d(TAG_SERVER, jsonString);


                JSONObject jj = new JSONObject(jsonString);
                String strStatus = "";

                // status_message takes priority over error; if neither key is present the status
                // stays empty and the reply is treated as a failure.
                if(jj.has("status_message")) {
                    strStatus = jj.getString("status_message");
                }else if(jj.has("error")){
                    strStatus = jj.getString("error");
                }

                // Only this exact message counts as success. The JSON then goes to the caller
                // under onemapData, and the body text is returned below. If the application is
                // null, the method returns null without posting anything.
                if(strStatus.equals("Found route between points"))
                {
                    // application이 없는 상황이라면...
                    if (AMapOnemapUtil.mApplication == null)
                        return null;

                    Message message = resultHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString(RESULT, SUCCESS_GOOGLE_RESULT);
                    bundle.putString("onemapData", jj.toString());
                    message.setData(bundle);
                    resultHandler.sendMessage(message);
                }
                else
                {
                    // getString throws when the reply has no error key, so a failure reply
                    // carrying only status_message ends in the catch below, which posts
                    // ERROR_GOOGLE_RESULT without onemapData.
                    String strError = jj.getString("error");
                    Message message = resultHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString(RESULT, ERROR_GOOGLE_RESULT);
                    bundle.putString("onemapData", strError);
                    message.setData(bundle);
                    resultHandler.sendMessage(message);
                    stringData = strStatus;

                    return stringData;
                }
            }
            catch(Exception e)
            {
                // Any read or parse failure, including one thrown from the failure branch above,
                // is posted as an error and logged; the caller receives no payload.
                Message message = resultHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString(RESULT, ERROR_GOOGLE_RESULT);
                message.setData(bundle);
                resultHandler.sendMessage(message);
                stringData = "JSon >> \n" + e.toString();

                AMapLog.e(TAG, stringData);
                return stringData;
            }

            // Reached only after the success branch has posted its message.
            stringData = this.jsonString;

            return stringData;
        }
    };

    //***************** onemap api *****************//
    public void OnemapLocationSearch(Handler _resultHandler, ArrayList<String> i_arInfo) {
        // The handler is set before the thread starts, so a later request made before the search
        // ends takes over its message.
        this.resultHandler = _resultHandler;
        // Only the first element is used as the search text; an empty list throws here, in the
        // caller's thread.
        String strText = i_arInfo.get(0);

        // The anonymous Runnable cannot assign a captured local, so the result goes into a
        // one-element array.
        final JSONObject[] json = new JSONObject[1];

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The text is URL-encoded as UTF-8; the query asks for geometry and address
                    // details and reads only the first page of results.
                    json[0] = readJsonFromUrl("https://developers.onemap.sg/commonapi/search?searchVal="+URLEncoder.encode(strText, "UTF-8")+"&returnGeom=Y&getAddrDetails=Y&pageNum=1");

                    if(json[0]!= null){
                        ArrayList<POIItem> SearchList = mApplication.getPoiSearchDataNostra();
                        // The application's list is cleared and refilled on the worker thread, so
                        // readers see it empty or partly filled until the success message arrives.
                        SearchList.clear();

                        JSONArray jsonArray = json[0].getJSONArray("results");

                        for(int i = 0; i < jsonArray.length();i++){
                            POIItem poiItem = new POIItem();

                            // The LONGTITUDE key is read as spelled in the reply. The same point
                            // fills both the noor and front coordinate pairs, stored as text.
                            poiItem.noorLon= String.valueOf(jsonArray.getJSONObject(i).getDouble("LONGTITUDE"));
                            poiItem.noorLat= String.valueOf(jsonArray.getJSONObject(i).getDouble("LATITUDE"));
                            poiItem.frontLon=String.valueOf(jsonArray.getJSONObject(i).getDouble("LONGTITUDE"));
                            poiItem.frontLat=String.valueOf(jsonArray.getJSONObject(i).getDouble("LATITUDE"));
                            poiItem.name=jsonArray.getJSONObject(i).getString("SEARCHVAL");
                            poiItem.upperAddrName=jsonArray.getJSONObject(i).getString("ADDRESS");
                            poiItem.middleAddrName="";
                            poiItem.lowerAddrName="";
                            poiItem.detailAddrName="";

                            poiItem.m_nSectionGubun=0;
                            poiItem.m_nSearchGubun=0;

                            FMInterface.GetInstance();
                            // Distance from the current position comes from FMInterface, given
                            // longitude and then latitude.
                            poiItem.setnFromCurPosDist(FMInterface.FM_GetDistance_ForNostra(jsonArray.getJSONObject(i).getDouble("LONGTITUDE"),jsonArray.getJSONObject(i).getDouble("LATITUDE")));

                            SearchList.add(poiItem);
                        }

                        // Posted once, after every result has been added to the list.
                        Message message = resultHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString(RESULT, "FME_SUCCESS_SEARCH_SUCCESS");
                        message.setData(bundle);
                        resultHandler.sendMessage(message);
                    }

                } catch (IOException e) {
                    e.printStackTrace();

                    // Network and JSON failures both post the same search error code and keep the
                    // exception text in stringData.
                    Message message = resultHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString(RESULT, "FME_MESSAGE_SEARCH_ERROR");
                    message.setData(bundle);
                    resultHandler.sendMessage(message);
                    stringData = e.toString();
                } catch (JSONException e) {
                    e.printStackTrace();

                    Message message = resultHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString(RESULT, "FME_MESSAGE_SEARCH_ERROR");
                    message.setData(bundle);
                    resultHandler.sendMessage(message);
                    stringData = e.toString();
                }
            }
        }).start();
    }

    /**
     * Reads one char at a time until read returns -1, so the whole response is held in memory.
     */
    private String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

    /**
     * Returns the parsed object or throws; it never returns null. The stream is opened as UTF-8
     * text and closed in finally even when parsing fails.
     */
    public JSONObject readJsonFromUrl(String url) throws IOException, JSONException {
        InputStream is = new URL(url).openStream();
        try {
            BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
            String jsonText = readAll(rd);
            JSONObject json = new JSONObject(jsonText);
            return json;
        } finally {
            is.close();
        }
    }
}
