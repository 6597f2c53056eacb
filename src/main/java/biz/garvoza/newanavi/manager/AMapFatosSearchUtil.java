/*
 * Turns coordinates into address text and sends lookups to a web geocoding service, reporting back
 * through Android Handler messages. The request methods build query parameters, percent-encode
 * them with encodeParams, and start a FatosSearchThread that sends an HTTP GET. The shared
 * responseSearchHandler reads the JSON reply on that same thread and posts a Bundle keyed by
 * RESULT to the handler captured when the thread was created. getAddress chooses between
 * NaviInterface.GeoCode for Korea-area points and the platform Geocoder through getCenterAddress,
 * based on service type, route setting and language. The context, application and API key are
 * static, so CreateInstance or the context constructor must run before any method that uses
 * mApplication.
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

import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;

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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class AMapFatosSearchUtil {

    public final static String    TAG                = "AMAP";

    public static final int GMAP_VIEW_NORTHUP = 0;
    public static final int GMAP_VIEW_BIRD = 2;
    public static final int GMAP_VIEW_ROTATE = 1;

    /**
     * Static, so one context and application are shared by every instance and by the static
     * getAddress and getCenterAddress; a null mContext makes getAddress return null.
     */
    private static Context mContext = null;
    private static ANaviApplication mApplication;
    /**
     * Static: text set through any instance is read back by every instance.
     */
    public static String m_strLastSearchName; // 지도검색시 사용되는 텍스트 파라미터 임시저장 패킷명.

    public static String API_KEY;
    
    private boolean m_bSaveRecent = false;
    
    /**
     * Holds the handler for the latest request; FatosSearchThread copies it in its constructor, so
     * reassigning it later does not redirect a request already started.
     */
    private Handler resultHandler;
    private Handler resultAddrHandler;
    private Handler resultFixAddrHandler;

    /**
     * RESULT is the Bundle key under which status strings are posted. Of the values below, the
     * threads here post only TIMEOUT_RESULT and ERROR_GOOGLE_RESULT, plus a literal success
     * string; TAG_CLIENT and TAG_SERVER serve as log tags.
     */
    public static final String RESULT               = "result";
    public static final String FAIL_MAP_RESULT = "fail_map_result";
    public static final String ERROR_GOOGLE_RESULT = "error_google_result";
    public static final String ERROR_NAVER_RESULT = "error_naver_result";
    public static final String SUCCESS_GOOGLE_RESULT = "success_google_result";
    public static final String SUCCESS_NAVER_RESULT = "success_naver_result";
    public static final String TIMEOUT_RESULT = "timeout_result";
    public static final String TAG_CLIENT = "client";
    public static final String TAG_SERVER = "server";

    private AddrSearchThread searchAddrThread;
    private FatosSearchThread searchThread;

    /**
     * Written by worker threads with an exception text or a response body, so it reflects
     * whichever request wrote last.
     */
    public String	stringData;

    public AMapFatosSearchUtil() {}

    /**
     * Unlike CreateInstance, this overwrites the static context and application on every call, for
     * all instances.
     */
    public AMapFatosSearchUtil(Context context) {
        mContext = context;
        mApplication = (ANaviApplication)mContext.getApplicationContext();
    }

    /**
     * The first non-null context is kept for good, with its mApplication, while the key is
     * replaced on every call.
     */
    public static void CreateInstance(Context ctx, String strKey) {
        if(mContext == null) {
            mContext = ctx;
            mApplication = (ANaviApplication)mContext.getApplicationContext();
        }
        API_KEY = strKey;
    }

    public void setLastSearchText(String strLastSearchTxt) {
        m_strLastSearchName = strLastSearchTxt;
    }

    public String getLastSearchText() {
        return m_strLastSearchName;
    }

    // 검색결과를 기억유무
    public void setSaverecent(boolean bSave) {
        m_bSaveRecent = bSave;
    }

    public boolean getSaverecent() {
        return m_bSaveRecent;
    }

    /**
     * Fatos 지오코딩 검색요청.
     * @param _resultHandler
     * @param dX
     * @param dY
     * @param bCurPos
     */

    public void requestAddrSearch(Handler _resultHandler, double dX, double dY, boolean bCurPos)
    {
        // resultHandler is shared by both request methods. Each request thread keeps the handler
        // that was current when it was created.
        resultHandler = _resultHandler;
        // dX is sent as lat and dY as lon, so callers pass latitude first.
        List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
        qparams.add(new BasicNameValuePair("key", API_KEY));
        qparams.add(new BasicNameValuePair("format", "json"));
        qparams.add(new BasicNameValuePair("lat", Double.toString(dX)));
        qparams.add(new BasicNameValuePair("lon", Double.toString(dY)));
        qparams.add(new BasicNameValuePair("zoom", "18"));
        qparams.add(new BasicNameValuePair("addressdetails", "1"));
        qparams.add(new BasicNameValuePair("accept-language", mApplication.getFatosLocale().getLanguage()));



        // Replaces searchThread without stopping an earlier one, so several requests can run at
        // once, each answering on its own captured handler.
        searchThread = new FatosSearchThread(qparams.toArray(new BasicNameValuePair[qparams.size()]));
        searchThread.start();
    }

    /**
     * 지도 장소검색 요청 Fatos 검색
     * @param _resultHandler
     * @param searchingName
     */
    public void requestMapSearch(Handler _resultHandler, String searchingName) { //쓰레드 검색 요청
        resultHandler = _resultHandler;


        List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
        qparams.add(new BasicNameValuePair("query", searchingName));

        String strLocation = null;

        // location and radius are added only when getMapLocation returns non-null; otherwise both
        // are left out of the query.
        strLocation = mApplication.getMapLocation();

        if(strLocation != null) {
            qparams.add(new BasicNameValuePair("location", strLocation));
            qparams.add(new BasicNameValuePair("radius", "50000"));
        }





        qparams.add(new BasicNameValuePair("language", mApplication.getFatosLocale().getLanguage()));
        qparams.add(new BasicNameValuePair("key", API_KEY));

        // These parameters go through the same thread class, which sends them to the /reversegeo
        // path and reads display_name from the reply.
        searchThread = new FatosSearchThread(qparams.toArray(new BasicNameValuePair[qparams.size()]));
        searchThread.start();
    }

    /**
     * Returns the Location.distanceTo result in meters, widened to double; the provider names only
     * label the two temporary Location objects.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) { // 두점간사이의 직선거리를 구한다
        Location locationA = new Location("point A");
        locationA.setLatitude(lat1);
        locationA.setLongitude(lng1);
        Location locationB = new Location("point B");
        locationB.setLatitude(lat2);
        locationB.setLongitude(lng2);
        double distance = locationA.distanceTo(locationB);
        return distance;
    }

    public static String getCenterAddress(double fLatY, double fLonX) {
        // Results differ by cause: empty text when no locale is set, a single space when a
        // coordinate is out of range, and empty text when the lookup fails or finds nothing.
        if(mApplication.getFatosLocale() == null) {
            return "";
        }

        Geocoder gcK = new Geocoder(mContext, mApplication.getFatosLocale());

        String res  = "";

        // Latitude must lie in -90..90 and longitude in -180..180, inclusive; for example 91.0
        // returns a single space before the Geocoder is queried.
        if (fLatY < -90 || fLatY > 90) {
            return " ";
        } else if (fLonX < -180 || fLonX > 180) {
            return " ";
        } else {
            try
            {
                List<Address> addresses = gcK.getFromLocation(fLatY,fLonX, 1);
                StringBuilder sb = new StringBuilder();
                boolean bAppended = false;
                if( null != addresses && addresses.size() > 0 )
                {
                    Address address = addresses.get(0);
                    if (address.getAdminArea() != null && !address.getAdminArea().equals("")) {
                        sb.append(address.getAdminArea());
                        bAppended = true;
                    }
                    if (address.getLocality() != null && !address.getLocality().equals("")) {
                        // Locality is skipped when it equals everything appended so far, which at
                        // this point is the admin area or nothing; for example admin A, locality
                        // A, sub-locality B and thoroughfare C give "A B C".
                        if (!sb.toString().equals(address.getLocality())) {
                            if (bAppended == true) {
                                // bAppended puts a single space between parts and none before the
                                // first.
                                sb.append(" ");
                            }
                            sb.append(address.getLocality());
                            bAppended = true;
                        }
                    }
                    if (address.getSubLocality() != null && !address.getSubLocality().equals("")) {
                        if (bAppended == true) {
                            sb.append(" ");
                        }
                        sb.append(address.getSubLocality());
                        bAppended = true;
                    }
                    if (address.getThoroughfare() != null && !address.getThoroughfare().equals("")) {
                        if (bAppended == true) {
                            sb.append(" ");
                        }
                        sb.append(address.getThoroughfare());
                        bAppended = true;
                    }

                    res = sb.toString();
                }
            }
            catch (IOException e)
            {

            } //end catch
            // An IOException leaves res empty, so a failed lookup returns empty text, not null.
            return res;
        } //end else
    }

    public static String getAddress(double fLatY, double fLonX) {
        String res = "";


        // Service type 8 skips every later check, including the context and background tests: only
        // Korea-area points get a name, which is also stored as the current position name; every
        // other point returns empty text.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 8) {

            if(AMapPositionManager.isKoreaArea(fLatY, fLonX)) {
                // GeoCode takes longitude first, so the arguments are swapped relative to this
                // method.
                res = NaviInterface.GeoCode(fLonX, fLatY);

                AMapPositionManager.setCurPosName(res);
            }


            return res;
        }


        // From here, null means no lookup was tried, while empty text means the point was skipped
        // or not resolved; callers must handle both.
        if (mContext == null) {
            return null;
        }

        if(AMapUtil.isAppIsInBackground(mContext)){
            return null;
        }

        // m_nRouteComm picks the source: 0 uses GeoCode in Korea only when m_nDefaultLanguage is
        // 0, otherwise getCenterAddress for any valid point; 1 uses GeoCode in Korea and
        // getCenterAddress elsewhere; 2 uses GeoCode in Korea and nothing elsewhere; any other
        // value returns empty text.
        switch(ANaviApplication.getAppSettingInfo().m_nRouteComm) {
            case 0:
                if(mApplication.getAppSettingInfo().m_nDefaultLanguage == 0) {
                    if(AMapPositionManager.isKoreaArea(fLatY, fLonX)) {
                        res = NaviInterface.GeoCode(fLonX, fLatY);
                    }
                    else {
                        if(AMapPositionManager.isVaildPoint(fLatY, fLonX)) {
                            res = AMapFatosSearchUtil.getCenterAddress(fLatY, fLonX);
                        }
                    }
                } else {

                    if (AMapPositionManager.isVaildPoint(fLatY, fLonX)) {
                        res = AMapFatosSearchUtil.getCenterAddress(fLatY, fLonX);
                    }
                }
                break;

            case 1:
                if(AMapPositionManager.isKoreaArea(fLatY, fLonX)) {
                    res = NaviInterface.GeoCode(fLonX, fLatY);
                }
                else {
                    if(AMapPositionManager.isVaildPoint(fLatY, fLonX)) {
                        res = AMapFatosSearchUtil.getCenterAddress(fLatY, fLonX);
                    }
                }
                break;

            case 2:
                if(AMapPositionManager.isKoreaArea(fLatY, fLonX)) {
                    res = NaviInterface.GeoCode(fLonX, fLatY);
                }
                else {
                    res = "";
                }
                break;
        }

        return res;
    }

    /**
     * Each instance sends one GET and reports through the handler captured in its constructor,
     * which handleResponse reads back from the current thread.
     */
    private class FatosSearchThread extends Thread {
        private String parameters;
        /**
         * Base address; run appends /reversegeo? and the encoded parameters.
         */
        private String fatos_url = "https://geo.example/api";
        private final Handler resultHandler;

        public FatosSearchThread(NameValuePair[] _nameValues) {
            // Copied now, so a later request that reassigns the outer handler does not change
            // where this thread's messages go.
            resultHandler = AMapFatosSearchUtil.this.resultHandler;
            parameters = encodeParams(_nameValues);
        }

        @Override
        public void run() {
            HttpClient httpclient = new DefaultHttpClient();

            try {

                // Timeouts in milliseconds: one second to connect, then three seconds of silence
                // allowed while reading.
                int CONN_TIMEOUT = 1000; //Http 연결 대기 시간(timeout)값입니다.
                int SOCKET_TIMEOUT = 3000; //기기와 서버간에 연결 되었을 때 유지되는 최대시간입니다.


                HttpGet get = new HttpGet();
                // new URI throws URISyntaxException on a malformed query; the general catch below
                // reports it as ERROR_GOOGLE_RESULT.
                get.setURI(new URI(fatos_url + "/reversegeo?" + parameters));
                Log.i(TAG_CLIENT, fatos_url + "/reversegeo?" + parameters);


                HttpParams httpParameters = httpclient.getParams();
                httpParameters.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
                // Set the timeout in milliseconds until a connection is established.
                HttpConnectionParams.setConnectionTimeout(httpParameters, CONN_TIMEOUT);
                HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
                // execute runs responseSearchHandler on this thread; errors while connecting or
                // sending reach the catches below, while handleResponse reports its own errors.
                httpclient.execute(get, responseSearchHandler);

            } catch (ConnectTimeoutException e) {
                // Only a connect timeout maps to TIMEOUT_RESULT; a read timeout is a different
                // exception type and falls into the general branch.
                Message message = resultHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString(AMapFatosSearchUtil.RESULT,AMapFatosSearchUtil.TIMEOUT_RESULT);
                message.setData(bundle);
                resultHandler.sendMessage(message);
                stringData = e.toString();
                return;
            } catch (Exception e) {
                Message message = resultHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString(AMapFatosSearchUtil.RESULT,AMapFatosSearchUtil.ERROR_GOOGLE_RESULT);
                message.setData(bundle);
                resultHandler.sendMessage(message);
                stringData = e.toString();
                return;
            }finally{
                // Runs after either catch branch has already posted its message, and also on
                // success, so the client is shut down on every path. Each thread uses its own
                // client, so overlapping requests do not affect each other.
                httpclient.getConnectionManager().shutdown();
            }
        }

    }

    /**
     * Joins name=value pairs with '&' in array order, leaving names as given; for example query "a
     * b&c" and language "en" become query=a%20b%26c&language=en. An empty array yields empty text.
     */
    private String encodeParams(NameValuePair[] parameters) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parameters.length; i++) {
            sb.append(parameters[i].getName());
            sb.append('=');
            // Values are percent-encoded, so reserved characters such as '&', '=' or '#' in a
            // value cannot split the query string. A null value is sent as the text "null".
            sb.append(Uri.encode(parameters[i].getValue()));
            if (i + 1 < parameters.length) {
                sb.append('&');
            }
        }
        String param = sb.toString();
        return param;
    }

    // Create a response handler
    private ResponseHandler<String> responseSearchHandler = new ResponseHandler<String>() {

        // Shared by every thread that uses this handler object; it holds the last body read.
        private String jsonString = "";

        public String handleResponse(HttpResponse response)
                throws ClientProtocolException, IOException {
            // The cast needs execute to be called from a FatosSearchThread, which holds because
            // HttpClient runs the handler on the calling thread.
            Handler resultHandler = ((FatosSearchThread) Thread.currentThread()).resultHandler;

            StringBuilder sb = new StringBuilder();

            try{
                InputStreamReader isr = new InputStreamReader(response.getEntity().getContent(), "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                String line = null;
                while( (line = br.readLine()) != null ){
                    // readLine drops line endings, so each line gets '\n' back; the body is
                    // decoded as UTF-8 whatever the response headers say.
                    sb.append(line + '\n');
                }
                br.close();
                // 결과값으로 JSon 이던 Xml 이던 텍스트 그대로 전송 된다
                jsonString = sb.toString();
                Log.d(TAG_SERVER, jsonString);
                // A body that is not a JSON object, or one without display_name, throws here or on
                // the next line and is reported through the catch as ERROR_GOOGLE_RESULT.
                JSONObject jj = new JSONObject(jsonString);

                String strResponse = jj.getString("display_name");
                if(strResponse != null){
                    // With no application the method returns null without posting, so the caller's
                    // handler gets no message for this request.
                    if(mApplication == null){
                        return null;
                    }
                    // Success posts the address under Addr with a literal status string rather
                    // than one of the class constants.
                    Message message = resultHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("Addr", strResponse);
                    bundle.putString(RESULT, "success_fatosgeocording_result");
                    message.setData(bundle);
                    resultHandler.sendMessage(message);
                } else {
                    Message message = resultHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString(AMapFatosSearchUtil.RESULT, AMapFatosSearchUtil.ERROR_GOOGLE_RESULT);
                    message.setData(bundle);
                    resultHandler.sendMessage(message);
                    return stringData;
                }

            }catch(Exception e)
            {

                Message message = resultHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString(RESULT, AMapFatosSearchUtil.ERROR_GOOGLE_RESULT);
                message.setData(bundle);
                resultHandler.sendMessage(message);
                // The error text is kept in stringData and logged, then returned as the handler's
                // result.
                stringData = "JSon >> \n"+e.toString();
                AMapLog.e(TAG, stringData);
                return stringData;
            }
            // The success path stores and returns the response body.
            stringData = this.jsonString;
            return stringData;
        }

    };

    /**
     * Looks up an address through getAddress off the calling thread and posts it to one of two
     * handlers chosen by bCurPos.
     */
    private class AddrSearchThread extends Thread {
        private String strAddr = "";
        private double mX, mY;
        private boolean m_bCurPos = false;

        public AddrSearchThread(double dX, double dY, boolean bCurPos) {
            mX = dX;
            mY = dY;
            m_bCurPos = bCurPos;

        }

        public void run() {
            // mX is passed as latitude and mY as longitude; the result may be null or empty, as
            // getAddress decides.
            strAddr = AMapFatosSearchUtil.getAddress(mX, mY);
            Bundle bundle = new Bundle();
            // The current-position reply flags success with the int 1 and carries no RESULT
            // string, while the other uses RESULT with a fixed status; both send the address under
            // addr_search_success_result, and the chosen handler must be non-null.
            if(m_bCurPos == true) {
                Message message = resultAddrHandler.obtainMessage();
                bundle.putInt("addr_search_success", 1);
                bundle.putString("addr_search_success_result", strAddr);
                message.setData(bundle);
                resultAddrHandler.sendMessage(message);

            }
            else {
                Message message = resultFixAddrHandler.obtainMessage();
                bundle.putString(AMapFatosSearchUtil.RESULT, "addr_fix_curpos_search_success");
                bundle.putString("addr_search_success_result", strAddr);
                message.setData(bundle);
                resultFixAddrHandler.sendMessage(message);

            }

        }
    }
}
