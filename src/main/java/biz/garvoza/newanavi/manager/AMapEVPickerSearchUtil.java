/*
 * Sends a charging-station search to an HTTP server on a background thread, decodes the protobuf
 * reply into the application's shared station list, and posts the outcome to the caller's Handler
 * as a string under RESULT. requestMapSearch stores the Handler, encodes the parameters and starts
 * EVSearchThread; the thread runs the GET and hands the response to responseSearchHandler, which
 * parses it on that same thread. The static context and application object must be set by the
 * constructor or CreateInstance before a reply is parsed or getAddress is called. Static helpers
 * give point-to-point distance and a reverse-geocoded address.
 */
package biz.garvoza.newanavi.manager;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.evsearch.FatosEVProtos;
import biz.garvoza.newanavi.list.evSearchDataItemDetailList;

import com.google.protobuf.CodedInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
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
import org.apache.http.util.EntityUtils;

public class AMapEVPickerSearchUtil
{
    /**
     * Replaced on every requestMapSearch call, so with two searches in flight both threads post to
     * the Handler of the later call.
     */
    private Handler resultHandler;  // Dialog를 호출한 main theread의 Handler

    /**
     * Only the most recent thread is kept; nothing here stops an earlier one, which runs to
     * completion.
     */
    private EVSearchThread searchThread; // thread

	/**
	 * Static, so text set through any instance is seen by all instances.
	 */
	public static String m_strLastSearchName = null;
    private boolean	m_bSaveRecent = false;

    public static String API_KEY;
    
    
    public static final String TAG = "AMap";


    public static final String RESULT = "result";   // string
    
    public String stringData;

    private static Context mContext = null;
    private static ANaviApplication m_gApp;
    public AMapEVPickerSearchUtil(){};

	/**
	 * Always replaces the static context and application object, even if CreateInstance already
	 * set them; the application context must be an ANaviApplication or the cast throws
	 * ClassCastException.
	 */
	public AMapEVPickerSearchUtil(Context context) {
		AMapEVPickerSearchUtil.mContext = context;
		m_gApp = (ANaviApplication) mContext.getApplicationContext();
	}
	
    /**
     * Sets the context and m_gApp only if no context is set yet.
     */
    public static void CreateInstance(Context ctx)
	{
		// Once a context is set, by this method or by the constructor, later calls here are
		// ignored.
		if (mContext == null)
		{
			mContext = ctx;
			m_gApp = (ANaviApplication) mContext.getApplicationContext();
		}
	}
    
    public void setLastSearchText(String strLastSearchTxt) {
    	m_strLastSearchName = strLastSearchTxt;
	}
	
	public String getLastSearchText() { return m_strLastSearchName; };

    public void setSaverecent(boolean bSave) { 
    	m_bSaveRecent = bSave;
	}
    
    public boolean getSaverecent() { return m_bSaveRecent; };

	/**
	 * Parameters go in the order long, lat, id; e.g. nLong 127000000, nLat 37000000 and id "A1"
	 * give the query long=127000000&lat=37000000&id=A1. The call returns at once and the outcome
	 * arrives later as a message on the given Handler.
	 */
	public void requestMapSearch(Handler _resultHandler, String strID, int nLong, int nLat) {
		resultHandler = _resultHandler;

		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		
		qparams.add(new BasicNameValuePair("long",Integer.toString(nLong)));
		qparams.add(new BasicNameValuePair("lat", Integer.toString(nLat)));
		qparams.add(new BasicNameValuePair("id", strID));			
   
    	searchThread = new EVSearchThread(qparams.toArray(
										new BasicNameValuePair[qparams.size()]));
    	searchThread.start();
	}
    /**
     * EVware Search result handler
     **/
    private ResponseHandler<String> responseSearchHandler = new ResponseHandler<String>() {

        private String jsonString = "";

        // Runs on the EVSearchThread, because the client calls it synchronously inside execute;
        // each path through it posts one result message to resultHandler before returning.
        @Override public String handleResponse(HttpResponse response)
                                                    throws ClientProtocolException, IOException {

        	try{			
        		//호스트 접속 에러 1.
        		if(response.getEntity().getContentLength() <= 0)
        		{
        			Message message = resultHandler.obtainMessage();
        			Bundle bundle = new Bundle();
        			bundle.putString(RESULT, "error_evware_result");
        			message.setData(bundle);
        			resultHandler.sendMessage(message);

        			return stringData;
        		}

        		// The reply is a 4-byte size, a common header whose bodysize is the service
        		// header's length, a service header whose bodysize is the body's length, then the
        		// body; e.g. 4 + 20 + 30 + 500 makes a 554-byte buffer.
        		byte[] bytes = EntityUtils.toByteArray(response.getEntity());
    			int nSize = bytes.length;
    			AMapLog.e(TAG, "### Receive Buf Size ; "+nSize);

    			if( bytes != null && nSize > 0 )
    			{
    				int nBufPos = 0; //Packet 위치 계산
	    			ByteArrayInputStream	receiveBytes	= new ByteArrayInputStream(bytes);

	    			// Common Header load
					byte[] byHeaderSizeBuffer = new byte[4];
					nBufPos = receiveBytes.read(byHeaderSizeBuffer, 0, 4);
					// Each size is checked against the bytes left after the current position: with
					// 554 bytes and nBufPos 4, a common header size of 600 throws IOException,
					// which the catch below turns into an error message.
					int nCommHeaderSize	= checkedSize(AMapUtil.byteArrayToInt(byHeaderSizeBuffer), nSize - nBufPos);

					byte[] pComm = new byte[nCommHeaderSize];

					// reset goes back to the start because no mark was set, and skip then moves to
					// nBufPos, so each section is read from the offset counted so far.
					receiveBytes.reset();
					receiveBytes.skip(nBufPos);
					nBufPos += receiveBytes.read(pComm, 0, nCommHeaderSize);            	
	    			CodedInputStream coded_common = CodedInputStream.newInstance(pComm);
	    			FatosEVProtos.REQ_HEADER_EV comResHeader = FatosEVProtos.REQ_HEADER_EV.parseFrom(coded_common);

					int nSvcHeadersize = checkedSize(comResHeader.getBodysize(), nSize - nBufPos);
					byte[] pResHeader = new byte[nSvcHeadersize];
            		
					receiveBytes.reset();
					receiveBytes.skip(nBufPos);
					nBufPos += receiveBytes.read(pResHeader, 0, nSvcHeadersize);
	    			CodedInputStream coded_header = CodedInputStream.newInstance(pResHeader);
	    			FatosEVProtos.RES_HEADER_EV resHeader = FatosEVProtos.RES_HEADER_EV.parseFrom(coded_header);
					// Body 폴리지 분석

					int nBodySize = 0;
		    		nBodySize = checkedSize(resHeader.getBodysize(), nSize - nBufPos);

		    		byte[] pResBody = new byte[nBodySize];

		    		receiveBytes.reset();
		    		receiveBytes.skip(nBufPos);
					nBufPos += receiveBytes.read(pResBody, 0, nBodySize);
					CodedInputStream coded_body = CodedInputStream.newInstance(pResBody);
	    			FatosEVProtos.RES_BODY_EV_SCH resBoday = FatosEVProtos.RES_BODY_EV_SCH.parseFrom(coded_body);
	    			
	    			// Filled in place while holding the list's own lock, so code reading the same
	    			// list should synchronize on it too; old entries are cleared even when the
	    			// reply holds no stations.
	    			ArrayList<evSearchDataItemDetailList> evwareSearchList = m_gApp.getEVWareSearchData();

	    			synchronized (evwareSearchList) {
	    			evwareSearchList.clear();					        			
					// One two-slot array is reused for every station.
					double[] m_fTargetixy = new double[2];

	    			for(int i=0; i<resBoday.getStationCount(); i++) {            					
	    				evSearchDataItemDetailList evItem = new evSearchDataItemDetailList();
	        			
	    				FatosEVProtos.CHARGESTATION chargestation = resBoday.getStation(i);
	    				evItem.setID(chargestation.getId());
	    				evItem.setName(chargestation.getName());
	    				evItem.setSvcID(chargestation.getSvcid());
	    				evItem.setSvcName(chargestation.getSvcname());
	    				evItem.setAddrDoro(chargestation.getAddrDoro());
	    				evItem.setAddrJibun(chargestation.getAddrJibun());

	    				// Reset before each native call so a station never keeps the previous
	    				// station's values if the call leaves the array untouched.
	    				m_fTargetixy[0] = 0.0;
	    				m_fTargetixy[1] = 0.0;

	        			NativeNavi.nativeConvWorldtoWGS84(chargestation.getCoord().getX(), chargestation.getCoord().getY(), m_fTargetixy);

	        			// The filled values are stored as decimal strings, index 0 as X and index
	        			// 1 as Y.
	        			evItem.setCoordX(Double.toString(m_fTargetixy[0]));
	        			evItem.setCoordY(Double.toString(m_fTargetixy[1]));
	    				evItem.setChformat(chargestation.getChformatValue());
	    				evItem.setChtype(chargestation.getChtypeValue());            					
	    				evItem.setCurrentstate(chargestation.getCurrentstateValue());
	    				evItem.setOpentime(chargestation.getOpentime());
	    				evItem.setElapsetime(chargestation.getElapsetime());
	    				evItem.setCostType(chargestation.getCosttype());
	    				evItem.setDetailInfo(chargestation.getDetailinfo());
	    				evItem.setFastCnt(chargestation.getFastcnt());
	    				evItem.setSlowCnt(chargestation.getSlowcnt());
	    				evItem.setMixCnt(chargestation.getMixcnt());
	    				evItem.setConcentCnt(chargestation.getConcentcnt());
	    				evItem.setFChargingCnt(chargestation.getFchargingcnt());
	    				evItem.setSChargingCnt(chargestation.getSchargingcnt());
	    				evItem.setDistance(chargestation.getDistance());

	    				// The goal name joins station and service names, e.g. name "Lot 3" and
	    				// service "S" give "Lot 3(S)"; the AddrJibun value also serves as the
	    				// address name.
	    				evItem.setGoalPosName(chargestation.getName() + "(" + chargestation.getSvcname() + ")");
	    				evItem.setAddrName(chargestation.getAddrJibun());
	    				evwareSearchList.add(evItem);
	    			}
	    			}
	    		}

    			// Sent after the list is filled, so the receiver sees the new stations; when the
    			// body turns out empty it is still sent and the list keeps its old entries.
    			Message message = resultHandler.obtainMessage();
    			Bundle bundle = new Bundle();
    			bundle.putString(RESULT, "success_evware_result");
    			message.setData(bundle);
    			resultHandler.sendMessage(message);
	    			
			}
        	catch(Exception e)
	    	 {
        		Message message = resultHandler.obtainMessage();
    			Bundle bundle = new Bundle();
    			bundle.putString(RESULT, "error_evware_result");
    			message.setData(bundle);
    			resultHandler.sendMessage(message);
	    		// The exception text is kept in stringData, which is also what the handler
	    		// returns.
	    		stringData = "evware >> \n" + e.toString();
	    		return stringData;
	    	 }
	    	 	stringData = jsonString;
				return stringData;		

        }
    };
    
    /**
     * Each request gets its own thread and its own DefaultHttpClient, which the finally block
     * shuts down whether the call succeeds or fails.
     */
    private class EVSearchThread extends Thread {
    /**
     * Read from build configuration when the thread object is created; the request URL is this
     * base, a fixed PHP path and the encoded query.
     */
    private String fatos_url = FatosBuildConfig.getFatos_Uri();
        private String parameters;
    	
        public EVSearchThread(NameValuePair[] _nameValues){
            parameters = encodeParams(_nameValues);
        }

        @Override
        public void run() {
        	final HttpClient httpclient = new DefaultHttpClient();
        	
            try{ 
                // In milliseconds: one second to connect and three seconds of read inactivity on
                // the socket.
                int CONN_TIMEOUT = 1000,
                    SOCKET_TIMEOUT = 3000;    
            		String fatosUri = "";

                    HttpGet httpGet = new HttpGet();

                    fatosUri = fatos_url+ "/fatosEv.php?" + parameters;

            		httpGet.setURI(new URI(fatosUri));
					
	    			HttpParams hrp = httpclient.getParams();
	    	        hrp.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1); 
	            	HttpConnectionParams.setConnectionTimeout(hrp, CONN_TIMEOUT);
	    	        HttpConnectionParams.setSoTimeout(hrp, SOCKET_TIMEOUT); 
                    
	    	        // Parse errors are caught inside responseSearchHandler, so the catches below
	    	        // cover URI building, connecting and reading; only a connect timeout reports
	    	        // timeout_result, while a read timeout falls to the general catch and reports
	    	        // error_evware_result.
	    	        httpclient.execute(httpGet, responseSearchHandler);

                }catch(final ConnectTimeoutException e) {
                	Message message = resultHandler.obtainMessage();
        			Bundle bundle = new Bundle();
        			bundle.putString(RESULT, "timeout_result");
        			message.setData(bundle);
        			resultHandler.sendMessage(message);
                	stringData = e.toString();
                }catch(final Exception e) {
                	Message message = resultHandler.obtainMessage();
        			Bundle bundle = new Bundle();
        			bundle.putString(RESULT, "error_evware_result");
        			message.setData(bundle);
        			resultHandler.sendMessage(message);
                	stringData = e.toString();
                }finally{
        			httpclient.getConnectionManager().shutdown();
        		}
        }

    }

    /**
     * Rejects a negative length or one larger than the bytes still unread, so no section array is
     * sized from a bad header value: nLength 40 with nRemain 30 throws, 30 with 30 passes.
     */
    private static int checkedSize(int nLength, int nRemain) throws IOException {
        if (nLength < 0 || nLength > nRemain) {
            throw new IOException("packet size out of range: " + nLength);
        }
        return nLength;
    }

    /**
     * Joins pairs as name=value with & between them and none at the end; only spaces become +,
     * other characters are copied as they are, so "a b" becomes a+b.
     */
    private String encodeParams(NameValuePair[] parameters){
        StringBuilder sb = new StringBuilder();
        

        for(int i=0; i<parameters.length; i++){
        	 
            sb.append(parameters[i].getName());
            sb.append('=');
            sb.append(parameters[i].getValue().replace(" ", "+"));
            
            if(i+1<parameters.length){
                sb.append('&');
            }

        }

        return sb.toString();
    }
    
    /**
     * Each point is given latitude first; the result is Location.distanceTo's float in meters,
     * widened to double.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {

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
     * Takes latitude first, then longitude. Returns null when the network check gives 0, an empty
     * string when no address is found or the geocoder throws IOException, otherwise the non-empty
     * parts joined by single spaces.
     */
    public static String getAddress(double fLatY, double fLonX) {
		String res = "";

	    if(AMapUtil.checkNetworkStatus(mContext,false) == 0) {
	    	return null;       
	    }
	    // Uses the static context and application object, so the constructor or CreateInstance
	    // must have run; the geocoder locale comes from the application.
	    Geocoder gcK = new Geocoder(mContext, m_gApp.getFatosLocale());

		try {
		    List<Address> addresses;

		    // Asks for at most one result.
		    addresses  = gcK.getFromLocation(fLatY, fLonX, 1);
		    StringBuilder sb = new StringBuilder();

		    boolean bAppended = false;

		    if (null != addresses && addresses.size() > 0) {
		    Address address = addresses.get(0);
		    	// Parts go in the order admin area, locality, sub-locality, thoroughfare, and
		    	// bAppended puts a space only between parts actually added: A, empty, C and D give
		    	// "A C D".
		    	if((address.getAdminArea() != null) && !(address.getAdminArea().equals(""))) {
		    	    sb.append(address.getAdminArea());
		    	    bAppended = true;
		    	}

		    	if((address.getLocality() != null) && !(address.getLocality().equals(""))) {
		    		if(bAppended == true)
		    	      sb.append(" ");

		    	    sb.append(address.getLocality());

		    	    bAppended = true;
		    	}

		    	if((address.getSubLocality() != null) && !(address.getSubLocality().equals(""))) {
		    		if(bAppended == true)
		    	     sb.append(" ");

		    	    sb.append(address.getSubLocality());

		    	    bAppended = true;
		    	}

		    	if((address.getThoroughfare() != null) && !(address.getThoroughfare().equals(""))) {
		    		if(bAppended == true)
		    	      sb.append(" ");

		    	      sb.append(address.getThoroughfare());

		    	      bAppended = true;
		    	}

		    	res = sb.toString();
			}
	    } catch (IOException e) {

	           }

		return res;

	}
}
