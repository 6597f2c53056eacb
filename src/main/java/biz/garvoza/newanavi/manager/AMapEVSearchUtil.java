/*
 * Sends an EV charging-station search as an HTTP GET on a background thread, decodes the binary
 * reply into the application's shared station list, and reports the outcome to a caller's Handler
 * as a Bundle string under the "result" key. requestMapSearch stores the handler, builds the query
 * from the saved position and starts an EVSearchThread, which runs the request through
 * responseSearchHandler. That handler reads a length-prefixed common header, then a response
 * header, then a body. The context and application are static and set by the Context constructor
 * or CreateInstance; getAddress depends on them.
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

public class AMapEVSearchUtil{
	
	/**
	 * Static, so every instance shares one context; the Context constructor always overwrites it,
	 * while CreateInstance sets it only while it is still null.
	 */
	private static Context mContext = null;
	
	private static ANaviApplication m_gApp;

	/**
	 * Set by requestMapSearch before the worker starts, because the worker and
	 * responseSearchHandler post every outcome to it from the background thread.
	 */
	private Handler resultHandler;
	/**
	 * Holds the exception text after a failure, or the string the response handler returned after
	 * a success.
	 */
	public String stringData;
	
	public static String m_strLastSearchName;
	private boolean m_bSaveRecent = false;
	
	public static String API_KEY;

	private EVSearchThread searchThread;

	public static final String TAG = "AMap";

	public static final String RESULT = "result";
	
	public AMapEVSearchUtil(){
		
	}
	
	public AMapEVSearchUtil(Context ctx){
		
		mContext = ctx;
		
		m_gApp = (ANaviApplication) mContext.getApplicationContext();
		
	}
	
	/**
	 * Keeps the first context only, with its m_gApp; later calls are ignored.
	 */
	public static void CreateInstance(Context ctx){
		if (mContext == null){
			mContext = ctx;
			m_gApp = (ANaviApplication) mContext.getApplicationContext();
		}
	}
	
	public void setLastSearchText(String strLastSearchTxt){
		m_strLastSearchName = strLastSearchTxt;
	}
	
	public String getLastSearchText(){
		return m_strLastSearchName;
	}
	
	public void setSaverecent(boolean bSave){
		m_bSaveRecent = bSave;
	}
	
	public boolean getSaverecent(){
		return m_bSaveRecent;
	}
	
	/**
	 * Worker for one request; the query string is encoded on the caller's thread in the
	 * constructor, and the server base comes from FatosBuildConfig when the thread object is
	 * built.
	 */
	private class EVSearchThread extends Thread{
      private String parameters;
      private String fatos_url = FatosBuildConfig.getFatos_Uri();

      public EVSearchThread(NameValuePair[] _nameValues){
    	  parameters = encodeParams(_nameValues);
      }
      public void run(){
    	  // Each thread keeps its own client in a local, so the finally block below shuts down the
    	  // client this thread created.
    	  final HttpClient httpclient = new DefaultHttpClient();

   		  try {
			   // Milliseconds: one second to connect, then three seconds of socket inactivity
			   // before a read fails.
			   int CONN_TIMEOUT = 1000;
			   int SOCKET_TIMEOUT = 3000;
			   
  			   HttpGet httpget = new HttpGet();
	  		   httpget.setURI(new URI(fatos_url + "/fatosEv.php?" + parameters));
	  		   HttpParams httpparameters = httpclient.getParams();

	  		   httpparameters.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

	  		   HttpConnectionParams.setConnectionTimeout(httpparameters, CONN_TIMEOUT);
	  		   HttpConnectionParams.setSoTimeout(httpparameters, SOCKET_TIMEOUT);

			   // The response is consumed by responseSearchHandler on this thread, which posts its
			   // own success or error message, so nothing more is posted here on normal return.
			   httpclient.execute(httpget, responseSearchHandler);

			   } catch(ConnectTimeoutException ce) {
				   // timeout case!
				   Message m = resultHandler.obtainMessage();
				   // Only a connect timeout maps to TIMEOUT_RESULT; every other failure, including
				   // a socket read timeout, goes to the generic error string below.
				   Bundle res = new Bundle();
				   res.putString(AMapErrorMessage.RESULT, AMapErrorMessage.TIMEOUT_RESULT);
				   m.setData(res);
				   resultHandler.sendMessage(m);
				   stringData = ce.toString();
			   } catch(Exception e) {
				   Message m = resultHandler.obtainMessage();
				   Bundle res = new Bundle();
				   res.putString(AMapErrorMessage.RESULT, "error_evware_result");
				   m.setData(res);
				   resultHandler.sendMessage(m);
				   stringData = e.toString();
			   }   finally {
				   // Runs after success and failure alike, releasing the connections of the client
				   // this thread created.
				   httpclient.getConnectionManager().shutdown();	// Client 연결 해제
			   }
      }
  }
 
	/**
	 * Joins pairs as name=value separated by '&', replacing only spaces with '+' and escaping
	 * nothing else; for example {long=12, page=1} gives "long=12&page=1", and an empty array gives
	 * "".
	 */
	private String encodeParams(NameValuePair[] parameters){
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < parameters.length; i++){
			sb.append(parameters[i].getName());
			sb.append('=');
			sb.append(parameters[i].getValue().replace(" ", "+"));
			if(i + 1 < parameters.length){
				sb.append('&');
			}
		}
		return sb.toString();
	}
	
	/**
	 * Rejects a length field that is negative or larger than the bytes still unread. For example,
	 * 20 with 16 remaining throws, which keeps each allocation and read below within the received
	 * buffer.
	 */
	private static int checkedSize(int nLength, int nRemain) throws IOException {
		if (nLength < 0 || nLength > nRemain) {
			throw new IOException("invalid size: " + nLength);
		}
		return nLength;
	}
	
	/**
	 * searchingArea goes into distance_limit unchanged, and the request always asks for page 1
	 * with 10 results. Coordinates are the integer world values saved in AMapPositionManager.
	 */
	public void requestMapSearch(Handler _resultHandler, String searchingArea){
		resultHandler = _resultHandler;
		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();

		qparams.add(new BasicNameValuePair("long", Integer.toString(AMapPositionManager.m_nWSaveLonX)));
		qparams.add(new BasicNameValuePair("lat", Integer.toString(AMapPositionManager.m_nWSaveLatY)));
		qparams.add(new BasicNameValuePair("page", "1"));
		qparams.add(new BasicNameValuePair("per_page", "10"));
		qparams.add(new BasicNameValuePair("distance_limit", searchingArea));
		
		searchThread = new EVSearchThread(qparams.toArray(new BasicNameValuePair[qparams.size()]));
		// Returns at once; the result arrives later as a message on _resultHandler.
		searchThread.start();
	}
	
	// Two given locations
	public static double distance(double lat1, double lng1, double lat2, double lng2) {

		// Location.distanceTo gives meters as a float, widened to double on return.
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
	 * Returns null when AMapUtil.checkNetworkStatus reports 0, and "" when geocoding throws or
	 * finds nothing. Otherwise it joins up to four non-empty parts (admin area, locality,
	 * sub-locality, thoroughfare) with single spaces.
	 */
	public static String getAddress(double fLatY, double fLonX){
		
		if(AMapUtil.checkNetworkStatus(mContext, false) == 0){
			return null;
		}
		Geocoder gcK = new Geocoder(mContext, m_gApp.getFatosLocale());

		
		String res = "";
		try {
			// Latitude comes first, then longitude, and only the single best match is requested.
			List<Address> addresses = gcK.getFromLocation(fLatY, fLonX, 1);
			StringBuilder sb = new StringBuilder();
			boolean bAppended = false;
		
			if (null != addresses && 0 < addresses.size()) {
				Address address = addresses.get(0);

				if(address.getAdminArea() != null && !address.getAdminArea().equals("")){
					sb.append(address.getAdminArea());
					bAppended = true;
				}

				if(address.getLocality() != null && !address.getLocality().equals("")){
					// bAppended puts a space only between parts, so a missing part leaves no
					// leading or doubled space.
					if(bAppended){
						sb.append(" ");
					}					
					sb.append(address.getLocality());
					bAppended = true;
				}

				if(address.getSubLocality() != null && !address.getSubLocality().equals("")){
					if(bAppended){
						sb.append(" ");
					}					
					sb.append(address.getSubLocality());
					bAppended = true;
				}

				if(address.getThoroughfare() != null && !address.getThoroughfare().equals("")){
					if(bAppended){
						sb.append(" ");
					}					
					sb.append(address.getThoroughfare());
					bAppended = true;
				}
				
				res = sb.toString();
			}

		} catch (IOException e) {
		}
		return res;
	}
	
	private ResponseHandler<String> responseSearchHandler = new ResponseHandler<String>() {

		// Never reassigned, so a successful parse returns this empty string.
		private String jsonString = new String("");

		public String handleResponse(HttpResponse response)
	    throws ClientProtocolException, IOException {                   

		  try	{
             // getContentLength is -1 when the length is unknown, so a reply without a declared
             // length also takes this error path.
             if (response.getEntity().getContentLength() <= 0)   // 수신된 데이터가 없을 경우
              {
				  Message m = resultHandler.obtainMessage();
				  Bundle res = new Bundle();
				  res.putString(AMapErrorMessage.RESULT, "error_evware_result");
				  m.setData(res);
				  resultHandler.sendMessage(m);
				  return stringData;
              }

	    	 byte[] rec_buf = EntityUtils.toByteArray(response.getEntity());
	    	 int nSize = rec_buf.length;
	    	 AMapLog.e(AMapEVSearchUtil.TAG, "### Receive Buf Size ; " + nSize);
	    	 if(rec_buf != null && nSize > 0)
	    	 {
		    	int nBufPos = 0;

				//* 데이터 변환 Start

		        ByteArrayInputStream receiveBytes = new ByteArrayInputStream(rec_buf);
	        
		  		  byte[] byHeaderSizeBuffer = new byte[4];
		  		  nBufPos = receiveBytes.read(byHeaderSizeBuffer, 0, 4);
		  		  // Layout: a 4-byte length, then a common header of that length whose bodysize
		  		  // gives the response header length, whose own bodysize gives the body length.
		  		  // Each remaining count subtracts the bytes already read.
		  		  int nCommHeaderSize		= checkedSize(AMapUtil.byteArrayToInt(byHeaderSizeBuffer), nSize - Math.max(nBufPos, 0));
		  		  byte [] pComm = new byte[nCommHeaderSize];
		  	      // reset goes back to the buffer start and skip moves to nBufPos, so each read
		  	      // begins right after the previous section.
		  	      receiveBytes.reset();
		  	      receiveBytes.skip(nBufPos);
		  	      nBufPos += receiveBytes.read(pComm, 0, nCommHeaderSize);
		  	     	
			  CodedInputStream coded_common = CodedInputStream.newInstance(pComm);
			  
	  	      FatosEVProtos.REQ_HEADER_EV comResHeader = FatosEVProtos.REQ_HEADER_EV.parseFrom(coded_common);
	  	      
		      // Example: 100 bytes total, with a 4-byte prefix and a 10-byte common header, leaves
		      // 86 bytes for the response header.
		      int nSvcHeadersize = checkedSize(comResHeader.getBodysize(), nSize - nBufPos);
			  byte[] pResHeader = new byte[nSvcHeadersize];
			  receiveBytes.reset();
		 	  receiveBytes.skip(nBufPos);
			  nBufPos += receiveBytes.read(pResHeader, 0, nSvcHeadersize);
			  
			  CodedInputStream coded_header = CodedInputStream.newInstance(pResHeader);
			  FatosEVProtos.RES_HEADER_EV resHeader = FatosEVProtos.RES_HEADER_EV.parseFrom(coded_header);
			  
	        //* Header Body Size에 다른 Body부분을 Read한다.
	        int nBodySize = 0;
	        
	        nBodySize = checkedSize(resHeader.getBodysize(), nSize - nBufPos);
	        
	        byte[] pResBody = new byte[nBodySize];
			receiveBytes.reset();
		    receiveBytes.skip(nBufPos);
			nBufPos += receiveBytes.read(pResBody, 0, nBodySize);
			
			CodedInputStream coded_body = CodedInputStream.newInstance(pResBody);
			FatosEVProtos.RES_BODY_EV_SCH resBoday = FatosEVProtos.RES_BODY_EV_SCH.parseFrom(coded_body);   
		    // The list belongs to the application and is cleared and refilled under its own lock,
		    // so readers that lock it see either the old list or the complete new one.
		    ArrayList<evSearchDataItemDetailList> evwareSearchList =  AMapEVSearchUtil.m_gApp.getEVWareSearchData();
			
			synchronized (evwareSearchList) {
			evwareSearchList.clear();
			
			// Reused for every station and reset to 0 before each native call. The call fills
			// index 0, stored as CoordX, and index 1, stored as CoordY, from the station's world
			// coordinates.
			double[] m_fTargetixy = new double[2];
			
		    for(int i = 0; i < resBoday.getStationCount(); i++)
		    {
	    		evSearchDataItemDetailList evItem =  new evSearchDataItemDetailList();
	    		FatosEVProtos.CHARGESTATION chargestation = resBoday.getStation(i);
		    	evItem.setID(chargestation.getId());
		    	evItem.setName(chargestation.getName());
		    	evItem.setSvcID(chargestation.getSvcid());
		    	evItem.setSvcName(chargestation.getSvcname());
		    	evItem.setAddrDoro(chargestation.getAddrDoro());
		    	evItem.setAddrJibun(chargestation.getAddrJibun());
		    	 
   			 	m_fTargetixy[0]= 0.0;
                m_fTargetixy[1]= 0.0;

                NativeNavi.nativeConvWorldtoWGS84(chargestation.getCoord().getX(), chargestation.getCoord().getY(), m_fTargetixy);
            		
                evItem.setCoordX(Double.toString(m_fTargetixy[0]));
                evItem.setCoordY(Double.toString(m_fTargetixy[1]));
		    	evItem.setChformat(chargestation.getChformatValue());
		    	evItem.setChtype(chargestation.getChtypeValue());
		    	evItem.setCurrentstate(chargestation.getCurrentstateValue());
		    	evItem.setOpentime(chargestation.getOpentime());
		    	evItem.setElapsetime(chargestation.getElapsetime());
		    	evItem.setCostType(chargestation.getCosttype());;
		    	evItem.setDetailInfo(chargestation.getDetailinfo());
		    	evItem.setFastCnt(chargestation.getFastcnt());
		    	evItem.setSlowCnt(chargestation.getSlowcnt());
		    	evItem.setMixCnt(chargestation.getMixcnt());
		    	evItem.setConcentCnt(chargestation.getConcentcnt());
		    	evItem.setFChargingCnt(chargestation.getFchargingcnt());
		    	evItem.setSChargingCnt(chargestation.getSchargingcnt());
		    	evItem.setDistance(chargestation.getDistance());
		    
		    	// Goal name pairs station and service, as in "Name(Svc)".
		    	evItem.setGoalPosName(chargestation.getName() + "(" + chargestation.getSvcname() + ")");
		    	evItem.setAddrName(chargestation.getAddrJibun());
		    	evwareSearchList.add(evItem);
		    }
			}
		  }
			    
		    // The message carries only the result string, so receivers read the stations from the
		    // application's list.
		    Message m = resultHandler.obtainMessage();
		    Bundle res = new Bundle();
		    res.putString(AMapErrorMessage.RESULT,  "success_evware_result");
		    m.setData(res);
		    resultHandler.sendMessage(m);
	    }  catch (Exception e) {
			Message m = resultHandler.obtainMessage();
			Bundle res = new Bundle();
			res.putString(AMapErrorMessage.RESULT, "error_evware_result");
			m.setData(res);
			resultHandler.sendMessage(m);
			// The prefix marks failures from this parsing stage, such as a rejected size or a
			// malformed protobuf section, in stringData.
			stringData = "evware >> \n" + e.toString();
			return stringData;
		  }
		  stringData = jsonString;
		  return stringData;
	    }
	  };
	  
}
