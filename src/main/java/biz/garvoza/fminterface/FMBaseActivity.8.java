/*
 * Handles the end of a guided trip and re-route requests for the map activity. updateRouteFinish
 * clears the route UI and announces arrival, then either notifies the map status listener and
 * closes the trip session or opens the trip info screen, depending on the service type.
 * updateRouteStatus compares the current and next service links with the remaining distance and
 * drops the next via point from the app's position list once it is reached; m_bPassVia keeps each
 * via point from being removed twice. The re-route methods fill the static m_RoutePathInfo under
 * the m_bRerouting guard, then start a thread that posts the route API call to the UI thread,
 * whose callbacks store the result and reset the guard and timestamp.
 */
package biz.garvoza.fminterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import biz.garvoza.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.tripreport.AMapTripInfoActivity;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.tts.TTSEngine;

import java.io.ByteArrayOutputStream;

// Route-finding and re-routing flow: finishing a route, tracking via points along the route,
// showing trip information, and issuing re-route requests through the route API.
public class FMBaseActivity extends AMapBaseActivity implements SensorEventListener{

    /** For Debug */
    public static final String TAG = "AMAP::"+FMBaseActivity.class.getSimpleName();

    private ANaviApplication    m_gApp;
    private Context             m_Context;

    /**
     * Static, so every instance of this activity shares one fragment reference; several calls
     * check it for null and visibility before touching it.
     */
    private static AMapRGFragment   m_RGFragment     = null;

    /**
     * Time in milliseconds from System.currentTimeMillis when the last re-route answer or error
     * came back; written in the route callbacks and public so other code can read it.
     */
    public static long          m_uTickReRoute_ThreeSec = 0;

    private CustomProgressDialog m_CustomProgressDialog;

    /**
     * Latch set when a via point is removed, so later status updates on the same link do not
     * remove another entry; cleared once the vehicle is past the via links.
     */
    private boolean          m_bPassVia     = false;

    /**
     * Both are static and shared, and each re-route request overwrites the fields of
     * m_RoutePathInfo in place rather than building a new object.
     */
    private static Route                  m_routeApi      = null;
    private static PathPointInfo    m_RoutePathInfo = null;
    private ByteArrayOutputStream   m_bufRouteData = null;

    /**
     * Volatile because the route callbacks write it and isRerouting reads it, and those can run on
     * different threads from the synchronized request methods.
     */
    private volatile boolean m_bRerouting = false;

    /**
     * Both calls only ask the runtime to run finalizers and collect garbage; neither is guaranteed
     * to free memory before returning.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }


    private void updateRouteFinish() {

        if(m_RGFragment != null && m_RGFragment.isVisible()) {
            m_RGFragment.updateRouteCancel(false);
        }

        // The arrival phrase is spoken only if the engine is idle at this moment; if it is busy,
        // this method does not speak it.
        if (!TTSEngine.getInstance().isSpeaking())
            TTSEngine.getInstance().speak(this.getResources().getString(R.string.string_arrived_destination));

        // For these service types the trip ends without the trip info screen; the listener is told
        // the route finished and any open trip session is closed.
        if(m_gApp.getRoutePathInfo().m_nServiceType==8
                ||m_gApp.getRoutePathInfo().m_nServiceType==1
                ||m_gApp.getRoutePathInfo().m_nServiceType==2
                ||m_gApp.getRoutePathInfo().m_nServiceType==20
                ||m_gApp.getRoutePathInfo().m_nServiceType==12
                ||m_gApp.getRoutePathInfo().m_nServiceType==9
                ||m_gApp.getRoutePathInfo().m_nServiceType==22
                ||m_gApp.getRoutePathInfo().m_nServiceType==34
                ||m_gApp.getRoutePathInfo().m_nServiceType==30
                ||m_gApp.getRoutePathInfo().m_nServiceType==26
                ||m_gApp.getRoutePathInfo().m_nServiceType==31) {

            if(m_gApp.getM_MapStatusListener()!=null)
                m_gApp.getM_MapStatusListener().onRouteFinish();

            // A handle of -1 means no open session; resetting it to -1 afterwards keeps a second
            // call from ending the same session again.
            if(m_gApp.m_TripHandle!=-1) {
                NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
                NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
                m_gApp.m_TripHandle            = -1;
            }
        } else if(!FatosBuildConfig.buildFATOSauto
                &&m_gApp.getRoutePathInfo().m_nServiceType!=8
                &&m_gApp.getRoutePathInfo().m_nServiceType!=12
                &&m_gApp.getRoutePathInfo().m_nServiceType!=20
                &&m_gApp.getRoutePathInfo().m_nServiceType!=9
                &&!FatosBuildConfig.buildExternalSDKVersion
                &&!m_gApp.isTripReportActivityVisible()) {
            // Reached for other service types only when this is not an auto or external SDK build
            // and the trip report screen is not already visible, which avoids opening it twice.
            showTripInfo();
        }

        // Runs on every route finish, whichever branch was taken above.
        FMInterface.FM_SendGPSInfo(true);
    }

    /**
     * Both links must be non-null; if either is missing the method returns without changing the
     * position list or the latch.
     */
    private void updateRouteStatus(SERVICE_LINK svcLink, SERVICE_LINK svcNextLink, int nServiceLinkRemainderDist) {
        int nType, nNextType, nNextLinkLength;

        if(svcLink==null)
            return;

        if(svcNextLink==null)
            return;

        // More than two entries means start, at least one via point and goal, with index 1 the
        // next via point; for example [start, via1, goal] becomes [start, goal] after remove(1),
        // and the size check then stops further removals.
        if(m_gApp.getM_PosList() != null && m_gApp.getM_PosList().size() > 2) {
            // Link types 101 through 200 count as via links, in both the current link check and
            // the next link check below.
            nType = svcLink.slinkInfo.nType;
            // link types 101..200 mark a via point
            if(nType >= 101 && nType <= 200) {
                // On a via link, the via point counts as passed when 75 or fewer units of the link
                // remain and it has not already been counted.
                if(nServiceLinkRemainderDist<=75 && !m_bPassVia) {

                    if(m_gApp.getRoutePathInfo().m_nServiceType==20)
                        m_RGFragment.updateTMSDGWayPointState();

                    // Index 1 is removed before the list is saved, so the saved list no longer
                    // holds the passed via point.
                    m_gApp.getM_PosList().remove(1);
                    m_bPassVia = true;

                    m_gApp.saveRoutePositionList(m_Context);

                    if(m_RGFragment != null && m_RGFragment.isVisible()) {
                        m_RGFragment.updateRouteParam();
                    }
                }
            } else {
                // When the current link is not a via link, a short next via link (20 or less long)
                // is treated as passed once 30 or fewer units remain on the current link, since
                // the vehicle may cross it before a status update lands on it.
                nNextType = svcNextLink.slinkInfo.nType;
                nNextLinkLength = svcNextLink.slinkInfo.nLength;
                if( nNextType >= 101 && nNextType <= 200 && nNextLinkLength <= 20) {
                    if(nServiceLinkRemainderDist <= 30 && !m_bPassVia) {
                        m_gApp.getM_PosList().remove(1);
                        m_bPassVia = true;

                        m_gApp.saveRoutePositionList(m_Context);
                    }
                } else
                    m_bPassVia = false;
            }
        }
    }

    /**
     * Ends and closes the trip session without checking the handle, saves the trip, then starts
     * AMapTripInfoActivity with request code 2, so its result comes back under that code.
     */
    public void showTripInfo() {
        NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
        NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
        m_gApp.m_TripHandle            = -1;
        m_gApp.saveTrip();

        Intent intentSearchkeyword = new Intent(m_Context, AMapTripInfoActivity.class);
        startActivityForResult(intentSearchkeyword, 2);
    }

    /**
     * Bound to the main looper, so runnables posted here, such as the error toasts, run on the UI
     * thread.
     */
    private Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Codes passed to setHandlerMessage; the route callbacks send MESSAGE_GOOGLE_ROUTE_INKOREA
     * when the error code is 1.
     */
    public static final int MESSAGE_ROUTE_FAILED         = 1;
    public static final int MESSAGE_GOOGLE_ROUTE_INKOREA = 2;
    /**
     * Returns at once while a re-route is running; otherwise it marks one as running, fills the
     * shared path info with the new start, heading and goal, and starts the request.
     */
    private synchronized void requestAPIReRoute(double fStartLatY, double fStartLonX, int nAngle, double fDestLatY, double fDestLonX, final int nReRouteGubun) {

        if(isRerouting()){
            return;
        }

        onAutoScaleDelay(true);

        // The flag is set before the shared path info is changed, so a second call returns at the
        // isRerouting check instead of overwriting fields in use.
        m_bRerouting = true;

        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());

        m_RoutePathInfo.reqType = nReRouteGubun;
        // Longitude goes into the X fields and latitude into the Y fields, while the parameters
        // arrive latitude first.
        m_RoutePathInfo.startX = fStartLonX;
        m_RoutePathInfo.startY = fStartLatY;
        m_RoutePathInfo.endX = fDestLonX;
        m_RoutePathInfo.endY = fDestLatY;
        m_RoutePathInfo.angle = nAngle;

        Log.e(TAG, "### reRoute : "+nAngle + ", Gubun : "+nReRouteGubun);

        // In lab test mode, when the start or goal is in the Korea area and the Google API setting
        // is on, a toast is shown and that setting is turned off.
        if(m_gApp.getAppSettingInfo().m_nLabTest == 1) {
            // 국내 1
            if (AMapPositionManager.isKoreaArea(fStartLatY, fStartLonX) || AMapPositionManager.isKoreaArea(fDestLatY, fDestLonX)) {
                if(m_gApp.isM_bSettingGoogleAPI()) {
                    FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
                    m_gApp.setM_bSettingGoogleAPI(false);
                }
            }
        }

        m_RoutePathInfo.directionOption = 1;
        // Direction option is fixed at 1, and the search option comes from the user's selected
        // route option.
        m_RoutePathInfo.searchOption = m_gApp.getM_nSelRouteOption();
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        // The goal coordinates are passed twice, filling both the goal and the last pair of
        // arguments.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        // The thread only posts to the UI thread, so the route API call and the callbacks
        // registered here start on the UI thread; any exception thrown while posting is caught and
        // ignored.
        Thread routeThread = new Thread() {
            @Override
            public void run() {
                try {
                    ((Activity)m_Context).runOnUiThread(new Runnable() {
                        public void run() {

                            boolean bGoFindPathVol2 = true;
                            {
                                switch(m_gApp.getRoutePathInfo().m_nServiceType) {
                                    case 1:
                                    case 2:
                                    case 9:
                                    case 12:
                                    case 20:
                                    case 30:
                                    case 31:
                                        bGoFindPathVol2 = true;
                                        break;
                                    default:
                                        break;

                                }
                            }

                            if(!FatosBuildConfig.buildFATOSauto&&!bGoFindPathVol2) {
                                m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                    @Override
                                    public void onRouteStart() {
                                    }

                                    @Override
                                    public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
                                        m_bufRouteData = buffer;
                                        m_gApp.setM_nLastRpResult(-1, bLocalResult);
                                        updateGRouteData();

                                        m_bRerouting = false;
                                        m_uTickReRoute_ThreeSec = System.currentTimeMillis();

                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                            m_CustomProgressDialog.dismiss();

                                        m_bRerouting = false;
                                    }

                                    @Override
                                    public void onErrorCode(int nErrorCode) {
                                        if (nErrorCode == 1)
                                            setHandlerMessage(MESSAGE_GOOGLE_ROUTE_INKOREA);

                                        m_bRerouting = false;
                                        m_uTickReRoute_ThreeSec = System.currentTimeMillis();

                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                            m_CustomProgressDialog.dismiss();

                                        m_bRerouting = false;
                                    }
                                });
                            }else{
                                m_routeApi.findPathDataReRouteVol2(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                    @Override
                                    public void onRouteStart() {
                                    }

                                    @Override
                                    public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
                                        // The buffer is kept in the field first, and the last
                                        // route result is set to -1 with the local flag before
                                        // updateGRouteData uses the new route.
                                        m_bufRouteData = buffer;
                                        m_gApp.setM_nLastRpResult(-1, bLocalResult);
                                        updateGRouteData(bLocalResult);

                                        m_bRerouting = false;
                                        m_uTickReRoute_ThreeSec = System.currentTimeMillis();
                                    }

                                    @Override
                                    public void onErrorCode(int nErrorCode) {
                                        // The message is built from the error code, and the toast
                                        // is posted to the main looper handler with no delay, so
                                        // it is shown from the UI thread.
                                        final String strMsg = getRouteErrorMsg(nErrorCode);
                                        m_Handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                FatosToast.ShowFatosYellow(strMsg);
                                            }
                                        }, 0);
                                        m_uTickReRoute_ThreeSec = System.currentTimeMillis();

                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing())
                                            m_CustomProgressDialog.dismiss();

                                        // Clearing the flag last, after the timestamp and dialog
                                        // steps, lets the next re-route request pass the
                                        // isRerouting check.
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
     * Same guard and path info setup as requestAPIReRoute, but the search option is always 0,
     * start and goal flags are stored as strings, floor and car type are added, and the request
     * goes to findPathDataVol3_LGD.
     */
    private synchronized void requestAPIReRouteForLGD(double fStartLatY, double fStartLonX, int nAngle, double fDestLatY, double fDestLonX, final int nReRouteGubun) {

        if(isRerouting()){
            AMapLog.e(TAG, "### isRerouting");
            return;
        }

        onAutoScaleDelay(true);
        m_bRerouting = true;

        int searchOption            = 0;


        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());

        m_RoutePathInfo.reqType = nReRouteGubun;
        m_RoutePathInfo.startX = fStartLonX;
        m_RoutePathInfo.startY = fStartLatY;
        m_RoutePathInfo.endX = fDestLonX;
        m_RoutePathInfo.endY = fDestLatY;
        m_RoutePathInfo.angle = nAngle;

        Log.e(TAG, "### reRoute : "+nAngle + ", Gubun : "+nReRouteGubun);

        if(m_gApp.getAppSettingInfo().m_nLabTest == 1) {
            // 국내 1
            if (AMapPositionManager.isKoreaArea(fStartLatY, fStartLonX) || AMapPositionManager.isKoreaArea(fDestLatY, fDestLonX)) {
                if(m_gApp.isM_bSettingGoogleAPI()) {
                    FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
                    m_gApp.setM_bSettingGoogleAPI(false);
                }
            }
        }



        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.searchOption = searchOption;


        // The X (longitude) string is passed before the Y (latitude) string for both the start
        // flag and the goal.
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));

        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        {
            // LGD route parameters
            m_RoutePathInfo.sfloor = AMapPositionManager.getM_nFloor();
            // Start floor, goal floor and car type are read from AMapPositionManager right before
            // the request, so values set earlier are sent with this route.
            m_RoutePathInfo.gfloor = AMapPositionManager.getGfloor();
            m_RoutePathInfo.carType = AMapPositionManager.getM_gCarType();
        }

        Thread routeThread = new Thread() {
            @Override
            public void run() {
                try {
                    ((Activity)m_Context).runOnUiThread(new Runnable() {
                        public void run() {

                            {
                                m_routeApi.findPathDataVol3_LGD(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                    @Override
                                    public void onRouteStart() {
                                    }

                                    @Override
                                    public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
                                        m_bufRouteData = buffer;
                                        m_gApp.setM_nLastRpResult(-1, bLocalResult);
                                        // The buffer is handed to the application as route data
                                        // before updateGRouteDataForLG runs.
                                        m_gApp.setRouteData(buffer, false);
                                        updateGRouteDataForLG();
                                    }

                                    @Override
                                    public void onErrorCode(int nErrorCode) {
                                        // Error code 1 is turned into
                                        // MESSAGE_GOOGLE_ROUTE_INKOREA; other codes cause no
                                        // action in this callback.
                                        if (nErrorCode == 1)
                                            setHandlerMessage(MESSAGE_GOOGLE_ROUTE_INKOREA);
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


}
