/*
 * Base navigation activity that requests routes, then tears down navigation state when the app
 * shuts down. routeVia and route fill one shared static PathPointInfo from the given positions and
 * from AMapPositionManager, then start the request on the UI thread through the static Route API.
 * Their listener callbacks store the returned buffer, hand it to the application object and clear
 * the m_bRerouting flag that blocks overlapping requests. releaseFatosAuto writes the finished
 * trip summary and destroys every native map handle, media player and pending callback. onDestroy
 * stops the GPS service only for a fixed set of route service types.
 */
package biz.garvoza.fminterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import biz.garvoza.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.tripreport.tripUserData;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.tts.TTSEngine;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class FMBaseActivity extends AMapBaseActivity implements
		SensorEventListener {

	/**
	 * Log tag, e.g. "AMAP::FMBaseActivity"; also used for AMapLog in routeVia.
	 */
	public static final String TAG = "AMAP::" + FMBaseActivity.class.getSimpleName();

	/**
	 * Public static, so it is shared by every instance; releaseFatosAuto sets it to null.
	 */
	public static OnMainActivityListener onMainActivityListener;

	private ANaviApplication m_gApp;

	/** Querying Flag(Prevent Duplication)*/
	private volatile boolean m_bRerouting = false;

	/**
	 * Wall-clock milliseconds of the latest finished or failed route attempt; route callbacks set
	 * it from System.currentTimeMillis() and it is public and static for other code to compare
	 * against.
	 */
	public static long m_uTickReRoute_ThreeSec = 0L;

	/**
	 * Optional players; each is stopped, released and nulled in releaseFatosAuto, and a null field
	 * is skipped there.
	 */
	private MediaPlayer mpAndoWarning = null;
	private MediaPlayer mpAndoIn = null;
	private MediaPlayer mpAndoOut = null;

	/**
	 * Static, so every instance sends requests through the same Route object.
	 */
	private static Route m_routeApi = null;
	/**
	 * One static request object shared by route and routeVia; each call overwrites its fields in
	 * place, so values that a call leaves unset (such as rpFlag in routeVia) carry over from the
	 * previous request.
	 */
	private static PathPointInfo m_RoutePathInfo;

	/** Byte Stream Data */
	private ByteArrayOutputStream m_bufRouteData;

	/**
	 * Static flag recording that quickMenuFinishReceiver is registered; releaseFatosAuto
	 * unregisters only when it is true and then clears it, so a second release does not unregister
	 * again.
	 */
	private static boolean isRegistered = false;

	private Context m_Context;

	/**
	 * The local format in releaseFatosAuto shadows this field, so the trip goal time there uses
	 * "hh:mm a", not this pattern.
	 */
	private DateFormat outputFormat = new SimpleDateFormat("hh:mm", new Locale("en", "us"));

	/**
	 * Teardown in a fixed order: receiver, trip summary, native map handles, TTS, media players,
	 * handler callbacks, listener, GPS service; each step checks its own null, zero or flag guard,
	 * so calling it again only redoes the parts not already released.
	 */
	protected void releaseFatosAuto(){

		// Any exception from unregisterReceiver, such as a receiver already unregistered
		// elsewhere, is swallowed; the reference and flag are cleared either way.
		if (quickMenuFinishReceiver != null && isRegistered) {
			try {
				unregisterReceiver(quickMenuFinishReceiver);
			} catch (Exception e) {
			}
			quickMenuFinishReceiver = null;
			isRegistered = false;
		}

		// The trip summary is written only while the native library is loaded, a route is active
		// and a trip is being saved.
		if (NativeNavi.isLoaded()
				&& NativeNavi.nativeIsRoute()
				&& ANaviApplication.m_bSaveTripInfoProgress) {
			// Resetting m_TripHandle to -1 right after closing keeps a later call from ending or
			// closing the same session twice.
			if (m_gApp.m_TripHandle != -1 && !FatosBuildConfig.buildFATOSauto) {
				NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
				NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
				m_gApp.m_TripHandle = -1;

				m_gApp.saveTrip();
				tripUserData m_tripUserData = new tripUserData();
				StringBuffer strbuff = new StringBuffer("");
				int[] gpsdist = new int[1];
				// StringBuffer and the one-element int array act as output parameters: the native
				// call fills the buffer with trip JSON and gpsdist[0] with a distance that becomes
				// the real total distance below.
				NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName(), strbuff, gpsdist);

				Gson gson = new Gson();

				String strTripJson = strbuff.toString().trim();

				java.io.Reader reader = new StringReader(strTripJson);
				JsonReader jr = new JsonReader(reader);
				// Lenient parsing lets Gson accept JSON that strict mode would reject; a null
				// result skips the whole summary block.
				jr.setLenient(true);

				m_tripUserData = gson.fromJson(jr, tripUserData.class);

				int nTimeSecond = 0;
				// Save summary
				if( m_tripUserData != null )
				{
					// Elapsed seconds from the stored start time in milliseconds, truncated: start
					// 1,000,000 ms and now 1,090,500 ms give 90,500 ms, which is 90 s.
					nTimeSecond = (int) TimeUnit.MILLISECONDS.toSeconds( System.currentTimeMillis() - m_tripUserData.getM_lStartTime() );
					m_tripUserData.setM_nRealTotalDist(gpsdist[0]);
					m_tripUserData.setM_nRealTotalTime(nTimeSecond);
					m_tripUserData.setM_lGoalTime(System.currentTimeMillis());

					m_tripUserData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
					m_tripUserData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());

					m_tripUserData.setM_fDestLonX(AMapPositionManager.getDestLongX());
					m_tripUserData.setM_fDestLatY(AMapPositionManager.getDestLatY());

					// The date uses the device default locale, so it comes out like "2024-05-01"
					// only where that locale writes Western digits.
					SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
					Date nowDate = new Date();
					String tempDate = sdFormat.format(nowDate);

					m_tripUserData.setM_strDate(tempDate);


					Calendar now = Calendar.getInstance();
					// Twelve-hour clock with an English AM/PM marker, lowercased afterwards: 21:05
					// becomes "09:05 PM" and is stored as "09:05 pm".
					DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en","us"));
					String strTemp = outputFormat.format(now.getTime());
					m_tripUserData.setM_strGoalTime(strTemp.replace("AM", "am").replace("PM", "pm"));

					String jsonUsers = gson.toJson(m_tripUserData);
					// The session was closed above, so the file is opened again by path to write
					// the updated JSON, then closed again.
					long lSaveHandle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
					NativeNavi.nativeSaveTripSessionUserData(lSaveHandle, jsonUsers);
					NativeNavi.nativeCloseTripSession(lSaveHandle);
				}

				// Both arrays hold the same two opaque colors: index 0 is ARGB (255,186,240,0) and
				// index 1 is black.
				int[] selectRouteLineColor = new int[2];
				int[] nonSelectRouteLineColor = new int[2];
				selectRouteLineColor[0]=Color.argb(255,186,240,0);
				selectRouteLineColor[1]=Color.argb(255,0,0,0);
				nonSelectRouteLineColor[0]= Color.argb(255,186,240,0);
				nonSelectRouteLineColor[1]=Color.argb(255,0,0,0);
				NativeNavi.nativeMapSetTriplineColor(selectRouteLineColor, nonSelectRouteLineColor);
			}
		}

		// Each handle gets its GL state destroyed before the handle itself, and only while
		// NaviInterface is initialized; setting it to 0 makes later passes skip it.
		if (m_gApp.m_MapHandle != 0L && NaviInterface.IsInitialize()) {
			NativeNavi.nativeMapDestroyGL(m_gApp.m_MapHandle);
			NativeNavi.nativeDestroyMapHandle(m_gApp.m_MapHandle);
			m_gApp.m_MapHandle = 0L;
		}
		if (m_gApp.m_MapMoveHandle != 0L && NaviInterface.IsInitialize()) {
			NativeNavi.nativeMapDestroyGL(m_gApp.m_MapMoveHandle);
			NativeNavi.nativeDestroyMapHandle(m_gApp.m_MapMoveHandle);
			m_gApp.m_MapMoveHandle = 0L;
		}
		if (m_gApp.m_MapRouteSummaryHandle != 0L && NaviInterface.IsInitialize()) {
			NativeNavi.nativeMapDestroyGL(m_gApp.m_MapRouteSummaryHandle);
			NativeNavi.nativeDestroyMapHandle(m_gApp.m_MapRouteSummaryHandle);
			m_gApp.m_MapRouteSummaryHandle = 0L;
		}
		if (m_gApp.m_MapResearchHandle != 0L && NaviInterface.IsInitialize()) {
			NativeNavi.nativeMapDestroyGL(m_gApp.m_MapResearchHandle);
			NativeNavi.nativeDestroyMapHandle(m_gApp.m_MapResearchHandle);
			m_gApp.m_MapResearchHandle = 0L;
		}
		if (m_gApp.m_MapautoSubMap != 0L && NaviInterface.IsInitialize()) {
			NativeNavi.nativeMapDestroyGL(m_gApp.m_MapautoSubMap);
			NativeNavi.nativeDestroyMapHandle(m_gApp.m_MapautoSubMap);
			m_gApp.m_MapautoSubMap = 0L;
		}

		// TTSEngine.RemoveInstance is called every time, with no guard.
		TTSEngine.RemoveInstance();

		if (mpAndoWarning != null) {
			try {
				// IllegalStateException from stop or release is swallowed; the field is set to
				// null either way.
				mpAndoWarning.stop();
				mpAndoWarning.release();
			} catch (IllegalStateException e) {
			}
			mpAndoWarning = null;
		}
		if (mpAndoIn != null) {
			try {
				mpAndoIn.stop();
				mpAndoIn.release();
			} catch (IllegalStateException e) {
			}
			mpAndoIn = null;
		}
		if (mpAndoOut != null) {
			try {
				mpAndoOut.stop();
				mpAndoOut.release();
			} catch (IllegalStateException e) {
			}
			mpAndoOut = null;
		}

		// Removes pending updateAddr and updateNetworkStatus posts so they do not run after
		// teardown.
		m_AddrToggleHandler.removeCallbacks(updateAddr);
		m_NetworkStatusHandler.removeCallbacks(updateNetworkStatus);

		// Clears the static listener so no later event reaches it.
		onMainActivityListener = null;

		// gpsServiceIntent is nulled after stopping, so onDestroy will not stop the service a
		// second time.
		if (gpsServiceIntent != null) {
			stopService(gpsServiceIntent);
			gpsServiceIntent = null;
		}

	}
	@Override
	protected void onDestroy() {
		// For service types 8, 22, 34, 26 and 1 the empty branches fall through to the GPS
		// shutdown below; the else branch handles every other type.
		Log.d(TAG, "onDestory");

		// Only these service types stop the GPS service here
		if (m_gApp.getRoutePathInfo().m_nServiceType == 8) {
		} else if (m_gApp.getRoutePathInfo().m_nServiceType == 22) {
		} else if (m_gApp.getRoutePathInfo().m_nServiceType == 34) {
		} else if (m_gApp.getRoutePathInfo().m_nServiceType == 26) {
		} else if (m_gApp.getRoutePathInfo().m_nServiceType == 1) {
		} else {
			// Any other service type only runs the framework teardown and leaves the GPS service
			// and AMapPositionManager in place.
			super.onDestroy();
			return;
		}

		// AMapPositionManager.RemoveInstance runs only when this activity still holds the service
		// intent, so it is skipped after releaseFatosAuto has already stopped the service.
		if (gpsServiceIntent != null) {
			stopService(gpsServiceIntent);
			gpsServiceIntent = null;
			AMapPositionManager.RemoveInstance();
		}

		super.onDestroy();
	}

	@Override
	public void onStop() {
		// Only logs and delegates to the base lifecycle, as onPause does.
		Log.d(TAG, "onStop");

		super.onStop();
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");

		super.onPause();
	}

    /**
     * Requests a route from the first to the last of the given positions.
     *
     * @param i_RoutePosition
     */
    protected void routeVia(List<RoutePosition> i_RoutePosition) {
        // m_bRerouting acts as a busy flag: a call while it is set only logs and returns, and
        // otherwise it is set before the request and cleared in every callback; it is volatile
        // because those callbacks can run on another thread.
        if (this.isRerouting()) {
            AMapLog.e(TAG, "### isRerouting");
            return;
        }

        // Current Route Requesting
        m_bRerouting = true;

        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance()
                .getRpType());
        m_RoutePathInfo.reqType = 0;
        int searchOption = 0;

        // The list must hold at least one element: index 0 supplies the start and the last index
        // supplies the destination, so a one-element list routes from a point to itself.
        m_RoutePathInfo.startX = i_RoutePosition.get(0).x;
        m_RoutePathInfo.startY = i_RoutePosition.get(0).y;

        // The destination id is the last position's nPoiID as a decimal string, e.g. 1024 becomes
        // "1024"; intermediate entries are never read.
        m_RoutePathInfo.id = Integer.toString(i_RoutePosition.get(i_RoutePosition.size()-1).nPoiID);

        m_RoutePathInfo.endX = i_RoutePosition.get(i_RoutePosition.size()-1).x;
        m_RoutePathInfo.endY = i_RoutePosition.get(i_RoutePosition.size()-1).y;

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        m_RoutePathInfo.speed = AMapPositionManager.getCurSpeed();

        // rpFlag is not assigned in this method, so the value pushed to AMapPositionManager is
        // whatever the shared request object already held.
        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(
                Double.toString(m_RoutePathInfo.startX),
                Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(
                Double.toString(m_RoutePathInfo.endX),
                Double.toString(m_RoutePathInfo.endY));
        m_RoutePathInfo.endName = i_RoutePosition.get(i_RoutePosition.size()-1).name;
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(i_RoutePosition.get(i_RoutePosition.size()-1).name);
        m_RoutePathInfo.searchOption = searchOption;
        m_RoutePathInfo.directionOption = 1;
        // The via point comes from AMapPositionManager's reroute via point, not from the middle
        // entries of i_RoutePosition.
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        // Arguments go in Y, X order; the end coordinates are passed twice, as both the route end
        // and the goal position.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY,
                m_RoutePathInfo.startX, m_RoutePathInfo.endY,
                m_RoutePathInfo.endX, m_RoutePathInfo.endY,
                m_RoutePathInfo.endX);

        // The worker thread only posts to the UI thread, so the dialog and the request call both
        // start on the UI thread; m_Context must be an Activity, and any exception in that step is
        // swallowed.
        Thread routeThread = new Thread() {

            @Override
            public void run() {
                try {
                    ((Activity) m_Context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dialog message is the destination name followed by the route message
                            // string.
                            m_CustomProgressDialog = new CustomProgressDialog(
                                    m_Context,
                                    R.style.Theme_TransparentBackground, m_Context
                                    .getResources().getString(
                                            R.string.app_name),
                                    m_RoutePathInfo.endName
                                            + getResources().getString(
                                            R.string.fmp_txt_route_msg),
                                    false);
                            m_CustomProgressDialog.show();
                            boolean bGoFindPathVol2 = false;

                            bGoFindPathVol2 = true;
                            if(FatosBuildConfig.buildFATOSauto || bGoFindPathVol2) {
                                // bGoFindPathVol2 is set to true just above, so this request is
                                // the one made.
                                m_routeApi
                                        .findPathDataVol2forVia(
                                                m_RoutePathInfo,
                                                new ANaviApplication.RouteListenerCallback() {
                                                    @Override
                                                    public void onRouteStart() {
                                                    }

                                                    @Override
                                                    public void onRouteData(
                                                            ByteArrayOutputStream buffer,
                                                            boolean bLocalResult) {
                                                        // The returned buffer is kept in m_bufRouteData and
                                                        // passed to the application along with whether the
                                                        // result was computed locally.
                                                        m_bufRouteData = buffer;

                                                        m_gApp.setRouteData(
                                                                m_bufRouteData,
                                                                bLocalResult);
                                                        // The local flag is read back from m_gApp, so it
                                                        // reflects the value just stored.
                                                        updateContinueRouteData(m_gApp
                                                                .getRouteDataIsLocal());

                                                        m_bRerouting = false;
                                                    }

                                                    @Override
                                                    public void onErrorCode(
                                                            int nErrorCode) {
                                                        // The message is built on the calling thread; the 0
                                                        // ms post to the main-looper handler shows the toast
                                                        // on the main thread whatever thread reports the
                                                        // error.
                                                        final String strMsg = getRouteErrorMsg(nErrorCode);

                                                        m_Handler
                                                                .postDelayed(
                                                                        new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                FatosToast
                                                                                        .ShowFatosYellow(
                                                                                                strMsg);
                                                                            }
                                                                        }, 0);

                                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                                            m_CustomProgressDialog.dismiss();
                                                        }

                                                        // A failure stamps the retry time and clears the
                                                        // busy flag, so a new request can start at once.
                                                        m_uTickReRoute_ThreeSec = System.currentTimeMillis();

                                                        m_bRerouting = false;
                                                    }
                                                });
                            }
                            else{
                                // Stores the buffer as non-local (false) regardless of
                                // bLocalResult and passes it to updateGRouteDataForLG; both
                                // callbacks here dismiss the dialog, stamp the time and clear the
                                // busy flag.
                                m_routeApi
                                        .findPathData(
                                                m_RoutePathInfo,
                                                new ANaviApplication.RouteListenerCallback() {
                                                    @Override
                                                    public void onRouteStart() {
                                                    }

                                                    @Override
                                                    public void onRouteData(
                                                            ByteArrayOutputStream buffer,
                                                            boolean bLocalResult) {
                                                        m_bufRouteData = buffer;

                                                        m_gApp.setRouteData(
                                                                m_bufRouteData,
                                                                false);
                                                        updateGRouteDataForLG();

                                                        m_uTickReRoute_ThreeSec = System.currentTimeMillis();

                                                        if (null != m_CustomProgressDialog && m_CustomProgressDialog.isShowing() ) {
                                                            m_CustomProgressDialog.dismiss();
                                                        }

                                                        m_bRerouting = false;
                                                    }

                                                    @Override
                                                    public void onErrorCode(
                                                            int nErrorCode) {
                                                        // Only error code 1 posts handler message 2; any
                                                        // other code just ends the attempt.
                                                        if (nErrorCode == 1) {
                                                            setHandlerMessage(2);
                                                        }

                                                        m_uTickReRoute_ThreeSec = System.currentTimeMillis();

                                                        if (null != m_CustomProgressDialog && m_CustomProgressDialog.isShowing() ) {
                                                            m_CustomProgressDialog.dismiss();
                                                        }

                                                        m_bRerouting = false;
                                                    }
                                                });
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        };
        routeThread.start();
    }


    /**
     * Requests a route to the given POI.
     *
     * @param mPoiItem
     */
    protected void route(poiDataItemDetailList mPoiItem) {
        // Neither checks nor sets m_bRerouting, so it can run while a routeVia request is in
        // progress; its callbacks still clear the flag.
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance()
                .getRpType());
        m_RoutePathInfo.reqType = 0;
        int searchOption = 0;
        POIItem startpoint = new POIItem();
        startpoint.noorLat="37.497310";
        startpoint.noorLon= "127.043202";
        startpoint.name="";

        // With m_bStartPoiPosition the start is the stored POI start position and its name;
        // otherwise it is the current GPS position and startName keeps its previous value.
        if(m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }
        else {
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }


        m_RoutePathInfo.id = mPoiItem.getPoiID();
        m_RoutePathInfo.rpFlag = mPoiItem.getRpFlag();

        // Routing ends at the POI's front coordinates, while the goal shown below uses the POI's
        // own coordinates; Double.valueOf throws NumberFormatException if either string is not a
        // number.
        m_RoutePathInfo.endX = Double.valueOf(mPoiItem.getFrontCoordX());
        m_RoutePathInfo.endY = Double.valueOf(mPoiItem.getFrontCoordY());

        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
        AMapPositionManager.setStartFlagYX(
                Double.toString(m_RoutePathInfo.startX),
                Double.toString(m_RoutePathInfo.startY));
        // Here the goal is passed as the POI's coordinate strings unchanged rather than converted
        // through Double.toString.
        AMapPositionManager.setGoalYX(mPoiItem.getCoordX(),
                mPoiItem.getCoordY());
        m_RoutePathInfo.endName = mPoiItem.getGoalPosName();
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(mPoiItem.getAddrName());
        m_RoutePathInfo.searchOption = searchOption;
        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        // Y, X order again: front coordinates as the route end, then the POI coordinates as the
        // goal.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY,
                m_RoutePathInfo.startX, m_RoutePathInfo.endY,
                m_RoutePathInfo.endX, Double.valueOf(mPoiItem.getCoordY()),
                Double.valueOf(mPoiItem.getCoordX()));

        // Same handoff as routeVia: the worker thread posts the findPathData call to the UI thread
        // and swallows any exception.
        Thread routeThread = new Thread() {

            @Override
            public void run() {
                try {
                    ((Activity) m_Context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // No progress dialog is shown for this request.
                            m_routeApi
                                    .findPathData(
                                            m_RoutePathInfo,
                                            new ANaviApplication.RouteListenerCallback() {
                                                @Override
                                                public void onRouteStart() {
                                                }

                                                @Override
                                                public void onRouteData(
                                                        ByteArrayOutputStream buffer,
                                                        boolean bLocalResult) {
                                                    // Calls the no-argument updateContinueRouteData and
                                                    // does not pass the buffer to m_gApp here.
                                                    m_bufRouteData = buffer;
                                                    updateContinueRouteData();
                                                    m_bRerouting = false;
                                                }

                                                @Override
                                                public void onErrorCode(
                                                        int nErrorCode) {
                                                    // The error toast is queued on the main looper after
                                                    // a 0 ms delay.
                                                    final String strMsg = getRouteErrorMsg(nErrorCode);

                                                    m_Handler
                                                            .postDelayed(
                                                                    new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            FatosToast
                                                                                    .ShowFatosYellow(
                                                                                            strMsg);
                                                                        }
                                                                    }, 0);

                                                    m_bRerouting = false;
                                                }
                                            });
                        }
                    });
                } catch (Exception e) {
                }
            }
        };
        routeThread.start();
    }

	/**
	 * Set to null after each stop, which is how releaseFatosAuto and onDestroy avoid stopping the
	 * service twice.
	 */
	private Intent gpsServiceIntent = null;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity;
	 * releaseFatosAuto removes updateAddr and updateNetworkStatus from these two handlers.
	 */
	private final Handler m_AddrToggleHandler = new Handler();
	private final Handler m_NetworkStatusHandler = new Handler();


	/**
	 * Bound to the main looper explicitly, so route error toasts run on the main thread from any
	 * calling thread.
	 */
	private Handler m_Handler = new Handler(Looper.getMainLooper());

	/**
	 * Created on every routeVia request, replacing any earlier instance; the callbacks dismiss it
	 * only if it is showing.
	 */
	private CustomProgressDialog m_CustomProgressDialog;

	/**
	 * Shadowed by the local of the same name in releaseFatosAuto, which builds its own instance
	 * from the parsed trip JSON.
	 */
	private tripUserData m_tripUserData = new tripUserData();

	private final long FINSH_INTERVAL_TIME = 2000;
	private long backPressedTime = 0;
	private boolean m_bBackExternalApp = false;
}
