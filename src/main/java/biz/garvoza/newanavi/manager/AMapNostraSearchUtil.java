/*
 * Runs two kinds of HTTP GET lookups against a remote place service on background threads, and
 * reports each outcome to an Android Handler as a Bundle string under "result". A keyword search
 * turns a positional list of strings into an encoded query and fetches JSON. It then turns each
 * hit into a POIItem and refills the application's shared search list. A category fetch refills
 * the application's category list the same way. The instance fields resultHandler and stringData
 * are shared by both kinds of request, so the handler from the latest call gets the messages of
 * any thread still running, and stringData holds whatever text was written last.
 */
package biz.garvoza.newanavi.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NaviDto.DtoCateInfo;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class AMapNostraSearchUtil {
    public static final String TAG = "AMAP";

    public static final String NOSTRA_KEY = "YOUR_NOSTRA_KEY";

    public static final String TIMEOUT_RESULT = "timeout_result";

    private NostraLocationSearchThread searchThread;
    /**
     * Written by every worker thread and response handler, with no synchronization: the raw
     * response JSON on success, and the server's errorMessage or the exception text otherwise.
     */
    public String stringData;

    public static final String TAG_CLIENT = "client";
    public static final String TAG_SERVER = "server";

    /**
     * Read on the worker threads when they post, so the value at posting time is used, not the
     * value at the time of the request.
     */
    private Handler resultHandler;

    private getNostraCateThread cateThread;
    /**
     * Static, so all instances share it; the Context constructor always overwrites it, while
     * CreateInstance only fills it when it is empty.
     */
    private static Context mContext = null;
    /**
     * Only the Context constructor assigns this. With the no-arg constructor or CreateInstance
     * alone it stays null, and then both response handlers return null after a successful read
     * without posting any message.
     */
    private static ANaviApplication mApplication;

    // LAST SEARCH NAME //
    public static String m_strLastSearchName;

    /**
     * Only stored and returned by the setter and getter below; nothing else in this class reads
     * it.
     */
    private boolean m_bSaveRecent = false;


    public AMapNostraSearchUtil(){}

    public AMapNostraSearchUtil(Context ctx) {
        mContext = ctx;
        mApplication = (ANaviApplication) mContext.getApplicationContext();
    }

    /**
     * Keeps the first Context it is given and ignores later ones; it does not set mApplication.
     */
    public static void CreateInstance(Context ctx) {
        if(mContext == null) {
            mContext = ctx;
        }
    }

    /*
    * 마지막 검색 텍스트 설정 함수
    * @param	strLastSearchTxt
    * @return		없음
    */
    public void setLastSearchText(String strLastSearchTxt) {
        m_strLastSearchName = strLastSearchTxt;
    }

    /*
    * 마지막 검색 텍스트 반환 함수
    * @param	없음
    * @return		마지막 검색 명칭
    */
    public String getLastSearchText() {
        return m_strLastSearchName;
    }

    /*
    *  리스트 항목 저장 여부 설정
    * @param	bSave : 저장여부 (true:저장, false:저장안함)
    * @return		없음
    */
    public void setSaverecent(boolean bSave) {
        m_bSaveRecent = bSave;
    }

    /*
    *  리스트 항목 저장 여부 반환
    * @return		리스트 항목 저장 여부 (true:저장, false:저장안함)
    */
    public boolean getSaverecent() {
        return m_bSaveRecent;
    }

    /**
     * Maps list positions to query names: 0 keyword, 1 country, 2 lon, 3 lat, 4 catCode, with
     * "key" always sent first. For {"Siam Paragon","TH","100.53","13.74"} the query becomes
     * key=...&keyword=Siam%20Paragon&country=TH&lon=100.53&lat=13.74.
     */
    public void NostraLocationSearch(Handler resultHandler, ArrayList<String> i_arInfo) {
        this.resultHandler = resultHandler;

        String strKey = "";
        List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
        qparams.add(new BasicNameValuePair("key", NOSTRA_KEY));
        // A shorter list simply leaves out the later names; an empty list sends only the key.
        for(int i=0; i<i_arInfo.size(); i++)
        {
            switch (i)
            {
                case 0:
                {
                    // m_strLastSearchName is static, so this keyword is visible to every instance
                    // through getLastSearchText.
                    m_strLastSearchName = i_arInfo.get(i);
                    strKey = "keyword";
                    break;
                }
                case 1:
                {
                    strKey = "country";
                    break;
                }
                case 2:
                {
                    strKey = "lon";
                    break;
                }
                case 3:
                {
                    strKey = "lat";
                    break;
                }
                case 4:
                {
                    strKey = "catCode";
                    break;
                }
                // strKey is not reset here, so an entry at index 5 or later is sent again under
                // the previous name, catCode.
                default:
                {
                    break;
                }
            }
            qparams.add(new BasicNameValuePair(strKey, i_arInfo.get(i)));
        }


        // Parameters are encoded in the thread constructor on the caller's thread, so a null value
        // makes URLEncoder throw here rather than on the worker.
        searchThread = new NostraLocationSearchThread(qparams.toArray(new BasicNameValuePair[]{}));
        searchThread.start();
    }

    /**
     * Sends no parameters; a successful response replaces the application's category list.
     */
    public void getNostraCateList(Handler resultHandler) {
        this.resultHandler = resultHandler;

        cateThread = new getNostraCateThread();
        cateThread.start();
    }

    private class NostraLocationSearchThread extends Thread {
        /**
         * The encoded query is appended straight after this base with no '?' added, so the base
         * URI's ending decides how the query attaches.
         */
        private String fatos_url = FatosBuildConfig.getFatos_Nostra_Uri();
        private String parameters;

        public NostraLocationSearchThread(NameValuePair[] _nameValues) {
            parameters = encodeParams(_nameValues);
        }

        /**
         * Results reach callers only through resultHandler; the string returned by the response
         * handler is not used here.
         */
        public void run() {

            final HttpClient client = new DefaultHttpClient();

            try {
                // Values are milliseconds: 5 s to connect and 10 s to wait for data.
                int CONN_TIMEOUT = 5000;
                int SOCKET_TIMEOUT = 10000;

                HttpGet httpGet = new HttpGet();
                httpGet.setURI(new URI(fatos_url + parameters));
                // the query carries the service key, so only the base URL is logged
                Log.i(TAG_CLIENT, fatos_url);

                HttpParams httpParams = client.getParams();
                httpParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
                HttpConnectionParams.setConnectionTimeout(httpParams, CONN_TIMEOUT);
                HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);

                // The response handler catches its own read and parse failures and posts its own
                // message, so the catches below mainly see connection, URI and protocol failures.
                client.execute(httpGet, responseSearchHandler);
            } catch(ConnectTimeoutException e) {
                Message msg = resultHandler.obtainMessage();
                Bundle b = new Bundle();
                b.putString("result", TIMEOUT_RESULT);
                msg.setData(b);
                resultHandler.sendMessage(msg);
                stringData = e.toString();
            } catch (Exception e) {
                Message msg = resultHandler.obtainMessage();
                Bundle b = new Bundle();
                b.putString("result", "error_nostra_result");
                msg.setData(b);
                resultHandler.sendMessage(msg);
                stringData = e.toString();
            } finally {
                // Each thread builds its own DefaultHttpClient, so shutting its connection manager
                // down here releases that client's sockets once the request ends.
                client.getConnectionManager().shutdown();
            }
        }
    }

    private class getNostraCateThread extends Thread {
        private String fatos_url = FatosBuildConfig.getFatos_Nostra_Cate_Uri();

        public void run() {

            final HttpClient client = new DefaultHttpClient();

            try {
                // Shorter limits than the search: 1 s to connect and 3 s to read.
                int CONN_TIMEOUT = 1000;
                int SOCKET_TIMEOUT = 3000;

                HttpGet httpGet = new HttpGet();
                httpGet.setURI(new URI(fatos_url));
                Log.i(TAG_CLIENT, fatos_url);

                HttpParams httpParams = client.getParams();
                httpParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
                HttpConnectionParams.setConnectionTimeout(httpParams, CONN_TIMEOUT);
                HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);

                client.execute(httpGet, responseCateHandler);
            } catch(ConnectTimeoutException e) {
                Message msg = resultHandler.obtainMessage();
                Bundle b = new Bundle();
                b.putString("result", TIMEOUT_RESULT);
                msg.setData(b);
                resultHandler.sendMessage(msg);
                stringData = e.toString();
            } catch(Exception e) {
                Message msg = resultHandler.obtainMessage();
                Bundle b = new Bundle();
                // A generic failure here reports FME_MESSAGE_SEARCH_ERROR, while this request's
                // response handler reports error_nostra_result, so receivers must accept both
                // strings.
                b.putString("result", "FME_MESSAGE_SEARCH_ERROR");
                msg.setData(b);
                resultHandler.sendMessage(msg);
                stringData = e.toString();
            } finally {
                client.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Values are URL-encoded as UTF-8, with spaces written as %20. "Siam Paragon" becomes
     * "Siam%20Paragon". Pairs are joined with '&' and there is no leading separator.
     */
    private String encodeParams(NameValuePair[] parameters) {
        StringBuilder encodedBuffer = new StringBuilder();
        for (int i=0; i<parameters.length; i++) {
            encodedBuffer.append(parameters[i].getName());
            encodedBuffer.append('=');
            try {
                // The replace turns the '+' that URLEncoder writes for a space into %20. A literal
                // plus in the input is already encoded as %2B, so it is not affected.
                encodedBuffer.append(URLEncoder.encode(parameters[i].getValue(), "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run.
                throw new IllegalStateException(e);
            }
            if (i+1 < parameters.length) {
                encodedBuffer.append('&');
            }
        }
        return encodedBuffer.toString();
    }

    /**
     * Parses the search response and fills the shared POI list. It posts one result message on
     * each path, except when mApplication is null.
     */
    private ResponseHandler<String> responseSearchHandler = new ResponseHandler<String>() {
        private String jsonString = "";
        public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
            StringBuilder builder = new StringBuilder();
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(response.getEntity()
                        .getContent(), "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line;

                // readLine strips line endings, so a '\n' is added back; this does not affect the
                // JSON parse.
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line + '\n');
                }

                bufferedReader.close();

                jsonString = builder.toString();

                Log.d(TAG_SERVER, jsonString);
                JSONObject jj = new JSONObject(jsonString);
                // getString turns a JSON null into the text "null", which is the value the success
                // test checks for. A missing errorMessage or results key throws and ends in the
                // catch.
                String strStatus = jj.getString("errorMessage");
                JSONArray nostraObject = jj.getJSONArray("results");
                if ("null".equals(strStatus) && nostraObject != null) {
                    if(mApplication==null) return null;
                    ArrayList<POIItem> nostraSearchList = mApplication.getPoiSearchDataNostra();
                    // The shared list is cleared before any item is parsed, so a failure partway
                    // through leaves only the items built so far, while an error message is
                    // posted.
                    nostraSearchList.clear();

                    for (int i=0; i<nostraObject.length(); i++) {
                        POIItem poiItem = new POIItem();
                        String strLat="";
                        String strLon="";
                        String strAddressTemp1 = nostraObject.getJSONObject(i).getString("AdminLevel1_E");
                        String strAddressTemp2 = nostraObject.getJSONObject(i).getString("AdminLevel2_E");
                        String strAddressTemp3 = nostraObject.getJSONObject(i).getString("AdminLevel3_E");
                        String strAddressTemp4 = nostraObject.getJSONObject(i).getString("AdminLevel4_E");
                        // The four admin levels are joined by single spaces into upperAddrName,
                        // and the other address fields are left blank.
                        String address = strAddressTemp1 + " " + strAddressTemp2 + " " + strAddressTemp3 + " " + strAddressTemp4;
                        String name = nostraObject.getJSONObject(i).getString("Name_E");

                        String strLatLonTemp = nostraObject.getJSONObject(i).getString("LatLon");
                        // Splits at the first comma, with latitude before it: "13.7466,100.5393"
                        // gives lat "13.7466" and lon "100.5393". With no comma, indexOf returns
                        // -1, substring throws, and the whole response is reported as an error.
                        int nIndex = strLatLonTemp.indexOf(",");
                        strLat = strLatLonTemp.substring(0, nIndex);
                        strLon = strLatLonTemp.substring(nIndex+1);

                        // The noor and front coordinate pairs both receive the same point, kept as
                        // the original strings.
                        poiItem.noorLon = strLon;
                        poiItem.noorLat = strLat;
                        poiItem.frontLon = strLon;
                        poiItem.frontLat = strLat;
                        poiItem.name = name;
                        poiItem.upperAddrName = address;
                        poiItem.middleAddrName = "";
                        poiItem.lowerAddrName = "";
                        poiItem.detailAddrName = "";

                        poiItem.m_nSectionGubun = 0;
                        poiItem.m_nSearchGubun = 0;

                        // 현재위치로부터의 거리 //
                        double dDist = nostraObject.getJSONObject(i).getDouble("dist");
                        // A distance of exactly 0 is recomputed on the device from the item's lon
                        // and lat through FMInterface, and that result is stored unchanged.
                        if(dDist==0) {
                            FMInterface.GetInstance();
                            int nTempDist = FMInterface.FM_GetDistance_ForNostra(Double.valueOf(strLon), Double.valueOf(strLat));
                            poiItem.nFromCurPosDist = nTempDist;
                        }
                        else{
                            // Positive distances are multiplied by 1000 before truncation, so
                            // 2.345 becomes 2345. Negative values are only truncated toward zero,
                            // so -3.7 becomes -3.
                            int nRet = java.lang.Double.compare(dDist, 0);
                            if(nRet>0){
                                dDist *= 1000;
                            }
                            poiItem.nFromCurPosDist = (int)dDist;
                        }

                        nostraSearchList.add(poiItem);
                    }

                    // Posted only after the list is fully rebuilt, so a receiver that reads
                    // getPoiSearchDataNostra on this message sees the whole list. The list itself
                    // is changed on the worker thread.
                    Message msg = resultHandler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("result", "FME_SUCCESS_SEARCH_SUCCESS");
                    msg.setData(b);
                    resultHandler.sendMessage(msg);
                } else {
                    strStatus = jj.getString("errorMessage");

                    Message msg = resultHandler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("result", "FME_MESSAGE_SEARCH_ERROR");
                    msg.setData(b);
                    resultHandler.sendMessage(msg);

                    // On a server-side error, the text returned is the errorMessage value itself.
                    stringData = strStatus;
                    return stringData;
                }
            }
            catch(Exception e) {

                Message msg = resultHandler.obtainMessage();
                Bundle b = new Bundle();
                b.putString("result", "FME_MESSAGE_SEARCH_ERROR");
                msg.setData(b);
                resultHandler.sendMessage(msg);
                // This also covers read failures on the body stream, which therefore report
                // FME_MESSAGE_SEARCH_ERROR rather than a timeout.
                stringData = "JSon >> "+"\n"+e.toString();
                AMapLog.e(TAG, stringData);
                return stringData;
            }
            stringData = this.jsonString;
            return stringData;
        }
    };

    /**
     * Expects a top-level JSON array of objects with nId, defName and locName. getString turns
     * numeric ids into text, so 12 becomes "12".
     */
    private ResponseHandler<String> responseCateHandler = new ResponseHandler<String>() {
        private String jsonString = "";

        public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
            StringBuilder builder = new StringBuilder();

            try {
                InputStreamReader inputStreamReader = new InputStreamReader(response.getEntity()
                        .getContent(), "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line;

                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line + '\n');
                }

                bufferedReader.close();

                jsonString = builder.toString();

                Log.d(TAG_SERVER, jsonString);

                // A body that is not a JSON array throws here, so the failure reaches the catch
                // below, which posts error_nostra_result.
                JSONArray nostraObject = new JSONArray(jsonString);
                if (nostraObject != null) {
                    if(mApplication==null) return null;
                    ArrayList<DtoCateInfo> nostraCategoryList = mApplication.getNostraCategoryItem();
                    // As with search results, clearing first means a failure midway leaves a
                    // partial category list.
                    nostraCategoryList.clear();

                    for (int i=0; i<nostraObject.length(); i++) {
                        DtoCateInfo categoryItem = new DtoCateInfo();
                        String strId = nostraObject.getJSONObject(i).getString("nId");
                        String strDefName = nostraObject.getJSONObject(i).getString("defName");
                        String strLocName = nostraObject.getJSONObject(i).getString("locName");

                        categoryItem.strId = strId;
                        categoryItem.strName = strDefName;
                        categoryItem.strLocName = strLocName;

                        nostraCategoryList.add(categoryItem);
                    }

                    Message msg = resultHandler.obtainMessage();
                    Bundle b = new Bundle();
                    // Category success is reported as success_nostra_result, not as the search's
                    // FME_SUCCESS_SEARCH_SUCCESS.
                    b.putString("result", "success_nostra_result");
                    msg.setData(b);
                    resultHandler.sendMessage(msg);

                } else {

                    Message msg = resultHandler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("result", "error_nostra_result");
                    msg.setData(b);
                    resultHandler.sendMessage(msg);

                    stringData = "error_nostra_result";
                    return stringData;
                }
            }
            catch(Exception e) {
                Message msg = resultHandler.obtainMessage();
                Bundle b = new Bundle();
                b.putString("result", "error_nostra_result");
                msg.setData(b);
                resultHandler.sendMessage(msg);

                stringData = "JSon >> "+"\n"+e.toString();
                AMapLog.e(TAG, stringData);
                return stringData;
            }

            stringData = this.jsonString;
            return stringData;
        }
    };
}
