/*
 * Drives rerouting and the start of route guidance for a map activity. requestAPIReRoute fills the
 * shared PathPointInfo with the current position, destination and options, then asks the Route API
 * for a new path on the UI thread. The route callback stores the returned buffer in m_bufRouteData
 * and passes control to updateGRouteData, which loads the native route context, restarts native
 * guidance and stamps the reroute time. The m_bRerouting flag allows only one request at a time,
 * and every completion or error path clears it. The updateContinueRouteData variants do the same
 * load for a resumed route, then restart guidance, trip logging and the via-point flags.
 */
package biz.garvoza.fminterface;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import biz.garvoza.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.tripreport.tripUserData;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.ByteArrayOutputStream;

/**
 * State is split between instance fields and statics (m_RGFragment, m_routeApi, m_RoutePathInfo,
 * m_uTickReRoute_ThreeSec), and the statics are shared by every instance of this activity.
 */
public class FMBaseActivity extends AMapBaseActivity implements SensorEventListener {
    public static final String TAG = "AMAP::" + FMBaseActivity.class.getSimpleName();

    /**
     * Used to draw the destination pin and to start the RG service once a resumed route loads. It
     * is dereferenced without a null check, so it must be set before a continue method gets a
     * successful result.
     */
    public static OnFatosMapListener onFatosMapListener = null;

    private ANaviApplication m_gApp;
    private Context m_Context;

    /**
     * Every use checks this for null, so guidance still proceeds when no fragment is attached.
     */
    private static AMapRGFragment m_RGFragment = null;

    /**
     * Both are dereferenced without null checks in requestAPIReRoute, so they must be assigned
     * first. m_RoutePathInfo is written in place there, and the continue methods later read
     * endX/endY from it for the destination pin.
     */
    private static Route m_routeApi = null;
    private static PathPointInfo m_RoutePathInfo;
    /**
     * Raw response from the most recent route callback, handed to the procRouteResponse methods by
     * the update methods.
     */
    private ByteArrayOutputStream m_bufRouteData;

    /**
     * Main-looper handler used to show error toasts from the Vol2 route callback.
     */
    private Handler m_Handler = new Handler(Looper.getMainLooper());

    /**
     * The check and set of m_bRerouting both happen inside a synchronized method, so two callers
     * cannot both get past the guard. onAutoScaleDelay(true) runs before the check, so it runs
     * even when the request is dropped.
     */
    private synchronized void requestAPIReRoute(double fLat, double fLon, int nAngle, int nSpeed, double fDestLat, double fDestLon, int nReRouteGubun) {
        onAutoScaleDelay(true);

        if (isRerouting())
            return;

        m_bRerouting = true;

        int searchOption = 0;
        // Points are stored as X = longitude and Y = latitude, so the lat/lon arguments are
        // swapped into place here.
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = nReRouteGubun;
        m_RoutePathInfo.startX = fLon;
        m_RoutePathInfo.startY = fLat;
        m_RoutePathInfo.endX = fDestLon;
        m_RoutePathInfo.endY = fDestLat;
        m_RoutePathInfo.angle = nAngle;
        m_RoutePathInfo.speed = nSpeed;

        Log.i(TAG , "### reRoute : " + nAngle);

        // When lab test mode is 1 and either end lies in Korea, an enabled Google API setting is
        // switched off and a warning toast is shown. The request still continues below.
        if (m_gApp.getAppSettingInfo().m_nLabTest == 1 && (AMapPositionManager.isKoreaArea(fLat, fLon) || AMapPositionManager.isKoreaArea(fDestLat, fDestLon)) ) {
            if(m_gApp.isM_bSettingGoogleAPI()) {
                FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
                m_gApp.setM_bSettingGoogleAPI(false);
            }
        }

        // directionOption is fixed at 1, and searchOption follows the route option selected in the
        // application.
        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.searchOption = m_gApp.getM_nSelRouteOption();

        // The via point comes from the position manager's stored reroute via point.
        // setRoutePosition then records the start and the destination, passing the destination in
        // both of the last two coordinate pairs.
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);

        // The thread only posts work to the UI thread, so the route API itself is called on the
        // main thread. m_Context must be an Activity for the cast to succeed, and any exception
        // while posting is caught and ignored.
        Thread routeThread = new Thread()
        {
            public void run() {
                try
                {
                    ((Activity)m_Context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boolean bGoFindPathVol2 = false;
                            // The flag is forced to true, so the findPathDataReRouteVol2 branch is
                            // taken whatever buildFATOSauto holds.
                            bGoFindPathVol2 = true;

                            if (FatosBuildConfig.buildFATOSauto || bGoFindPathVol2) {
                                m_routeApi.findPathDataReRouteVol2(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                    @Override
                                    public void onRouteStart() {
                                    }

                                    @Override
                                    public void onRouteData(ByteArrayOutputStream buf, boolean bLocalResult) {
                                        // The buffer must be stored before updateGRouteData runs,
                                        // because that method reads m_bufRouteData.
                                        // setM_nLastRpResult records -1 together with the
                                        // local-result flag.
                                        m_bufRouteData = buf;
                                        m_gApp.setM_nLastRpResult(-1, bLocalResult);
                                        updateGRouteData(bLocalResult);
                                        // updateGRouteData has already cleared the flag and
                                        // stamped the tick. These lines repeat both after the
                                        // progress dialog is dismissed.
                                        m_uTickReRoute_ThreeSec = System.currentTimeMillis();
                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                            m_CustomProgressDialog.dismiss();
                                        }

                                        m_bRerouting = false;
                                    }

                                    @Override
                                    public void onErrorCode(int nErrorCode) {
                                        // The text is built on the callback thread as "[code]
                                        // message". For example, code 5 gives "[5] " followed by
                                        // the native string. The toast is posted to the main
                                        // handler with zero delay.
                                        final String strMsg = getRouteErrorMsg(nErrorCode);

                                        m_Handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                FatosToast.ShowFatosYellow(strMsg);
                                            }
                                        }, 0);

                                        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
                                            m_CustomProgressDialog.dismiss();
                                        }
                                        m_uTickReRoute_ThreeSec = System.currentTimeMillis();
                                        m_bRerouting = false;
                                    }
                                });
                            } else {
                                // On success this path calls the no-argument updateGRouteData,
                                // which starts guidance through startAutoRouteGudiance.
                                m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                    @Override
                                    public void onRouteStart() {
                                    }

                                    @Override
                                    public void onRouteData(ByteArrayOutputStream buf, boolean bLocalResult) {
                                        m_bufRouteData = buf;
                                        m_gApp.setM_nLastRpResult(-1, bLocalResult);
                                        updateGRouteData();
                                        m_bRerouting = false;
                                    }

                                    @Override
                                    public void onErrorCode(int nErrorCode) {
                                        // Only error code 1 shows a toast, through handler message
                                        // 2; other codes just clear the flag.
                                        if (nErrorCode == 1)
                                            setHandlerMessage(2);
                                        m_bRerouting = false;
                                    }
                                });
                            }
                        }
                    });
                }catch(Exception e)
                {

                }
            }
        };
        routeThread.start();
    }

    /**
     * The message text is looked up natively in the configured m_nDefaultLanguage and prefixed
     * with the bracketed code.
     */
    private String getRouteErrorMsg(int nErrorCode) {
        return String.format("[%d] %s", nErrorCode, NativeNavi.nativeRouteErrorCodeString(nErrorCode, m_gApp.getAppSettingInfo().m_nDefaultLanguage));
    }

    /**
     * Main-thread handler for route failures. what 1 shows the server failure toast and what 2
     * shows the Korea-area toast. Both clear m_bRerouting and restamp the reroute tick, and other
     * values are ignored.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_getdirectionsfailed_server));
                    m_bRerouting = false;
                    m_uTickReRoute_ThreeSec = System.currentTimeMillis();
                    break;
                case 2:
                    FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
                    m_bRerouting = false;
                    m_uTickReRoute_ThreeSec = System.currentTimeMillis();
                    break;
            }
        }
    };

    /**
     * Sends from a short-lived thread, but the handler is bound to the main looper, so
     * handleMessage always runs on the UI thread.
     */
    private void setHandlerMessage(int what)
    {
        new Thread(){
            public void run() {
                Message msg = handler.obtainMessage(what);
                handler.sendMessage(msg);
            }
        }.start();
    }

    private tripUserData m_tripUserData = new tripUserData();

    /**
     * Creates a trip, then opens a native trip session at the temp path plus the file name and
     * starts it. The handle from the open is stored in m_TripHandle and is needed by
     * nativeTripSessionStart, so the open must come first.
     */
    private void updateContinueTripInfo() {

        m_gApp.createTrip(true);

        // 주행 일지 시작을 여기에서 한번 강제로 하도록 하자.
        m_gApp.m_TripHandle = NativeNavi.nativeOpenTripSession(m_gApp.getTripTempFilePath()+m_gApp.getTripTempFileName());

        NativeNavi.nativeTripSessionStart(m_gApp.m_TripHandle);
    }

    /**
     * Loads the route for a resumed trip. Service type 8 goes through procRouteResponseForLGD and
     * other types through procRouteResponse. The progress dialog is dismissed either way. Only on
     * success are simulation stopped, guidance started, the destination pin drawn and the RG
     * service restarted.
     */
    protected void updateContinueRouteData(boolean bLocalResult) {
        boolean bRouttingSuccess = false;

        if( m_gApp.getRoutePathInfo().m_nServiceType == 8) {
            bRouttingSuccess = procRouteResponseForLGD(m_bufRouteData);
        } else {
            bRouttingSuccess = procRouteResponse(m_bufRouteData, bLocalResult);
        }

        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
            m_CustomProgressDialog.dismiss();
        }

        if(bRouttingSuccess) {
            NativeNavi.nativeStopSimulation();
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStartRouteGuidance();

            onFatosMapListener.onMapDrawPinImg(m_RoutePathInfo.endX, m_RoutePathInfo.endY, 6);
            m_gApp.setMainMapOption(true, true, true, false);

            ((Activity)m_Context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (m_RGFragment != null && m_RGFragment.isVisible()) {
                        m_RGFragment.updateServiceLinkIdx(0, true);
                        m_RGFragment.updateUIStatus();
                        m_RGFragment.updateFixMapCenter();

                        FMInterface.GetInstance().FM_StartRGService(onFatosMapListener);

                        showTbtLayout(true);
                    }
                }
            });

            // Trip logging restarts only in builds where buildFATOSauto is false.
            if (!FatosBuildConfig.buildFATOSauto) {
                updateContinueTripInfo();
            }
            m_gApp.m_bSelectStartRG = true;

            // Flag the intermediate via points that have not been passed yet, or clear the flags.
            if (m_gApp.getM_PosList().size() > 2) {
                // Entries 1 through size-2 are the via points, with the first and last entries
                // being the start and the destination. For example, a list of 4 sets type-8 flags
                // at indices 1 and 2 on both the sub map and the main map, skipping points already
                // passed.
                int[] nXY = new int[2];
                for (int i = 1; i < (m_gApp.getM_PosList().size() - 1); i++) {
                    if (!m_gApp.getM_PosList().get(i).bPassingPoint) {
                        NativeNavi.nativeConvWGS84toWorld(m_gApp.getM_PosList().get(i).x, m_gApp.getM_PosList().get(i).y, nXY);
                        NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapautoSubMap, 8, nXY[0], nXY[1], i);
                        NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, nXY[0], nXY[1], i);
                    }
                }
            } else {
                // With no via points, flag slots 2 through 29 are reset to 0,0 on both maps, and
                // slot 1 is left as it is.
                for (int i = 2; i < 30; i++) {
                    NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapautoSubMap, 8, 0, 0, i);
                    NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, 0, 0, i);
                }
            }
        }
    }

    /**
     * Same as updateContinueRouteData, except it does not start the RG service or show the TBT
     * layout, and it takes the via flags from getM_PosListTemp.
     */
    protected void updateContinueRouteDataTMSDG(boolean bLocalResult) {
        boolean bRouttingSuccess = false;

        if( m_gApp.getRoutePathInfo().m_nServiceType == 8) {
            bRouttingSuccess = procRouteResponseForLGD(m_bufRouteData);
        } else {
            bRouttingSuccess = procRouteResponse(m_bufRouteData, bLocalResult);
        }

        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
            m_CustomProgressDialog.dismiss();
        }

        if(bRouttingSuccess) {
            NativeNavi.nativeStopSimulation();
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStartRouteGuidance();

            onFatosMapListener.onMapDrawPinImg(m_RoutePathInfo.endX, m_RoutePathInfo.endY, 6);
            m_gApp.setMainMapOption(true, true, true, false);

            ((Activity)m_Context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (m_RGFragment != null && m_RGFragment.isVisible()) {
                        m_RGFragment.updateServiceLinkIdx(0, true);
                        m_RGFragment.updateUIStatus();
                        m_RGFragment.updateFixMapCenter();
                    }
                }
            });

            if (!FatosBuildConfig.buildFATOSauto) {
                updateContinueTripInfo();
            }
            m_gApp.m_bSelectStartRG = true;

            if (m_gApp.getM_PosListTemp().size() > 2) {
                int[] nXY = new int[2];
                for (int i = 1; i < (m_gApp.getM_PosListTemp().size() - 1); i++) {
                    if (!m_gApp.getM_PosListTemp().get(i).bPassingPoint) {
                        NativeNavi.nativeConvWGS84toWorld(m_gApp.getM_PosListTemp().get(i).x, m_gApp.getM_PosListTemp().get(i).y, nXY);
                        NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapautoSubMap, 8, nXY[0], nXY[1], i);
                        NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, nXY[0], nXY[1], i);
                    }
                }
            } else {
                for (int i = 2; i < 30; i++) {
                    NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapautoSubMap, 8, 0, 0, i);
                    NativeNavi.nativeMapSetFlagPosWorld(ANaviApplication.m_MapHandle, 8, 0, 0, i);
                }
            }
        }
    }

    /**
     * Calls the one-argument procRouteResponse and updates the fragment directly on the calling
     * thread, with no visibility check, destination pin or via flags.
     */
    private void updateContinueRouteData() {
        boolean bRouttingSuccess = false;
        if( m_gApp.getRoutePathInfo().m_nServiceType == 8) {
            bRouttingSuccess = procRouteResponseForLGD(m_bufRouteData);
        } else {
            bRouttingSuccess = procRouteResponse(m_bufRouteData);
        }

        if (m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing()) {
            m_CustomProgressDialog.dismiss();
        }

        if(bRouttingSuccess) {
            NativeNavi.nativeStopSimulation();
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStartRouteGuidance();

            if (m_RGFragment != null) {
                m_RGFragment.updateServiceLinkIdx(0, true);
                m_RGFragment.updateUIStatus();
                m_RGFragment.updateFixMapCenter();
            }

            if (!FatosBuildConfig.buildFATOSauto) {
                updateContinueTripInfo();
            }
            m_gApp.m_bSelectStartRG = true;
        }
    }

    /**
     * Volatile because it is set inside the synchronized request method but cleared from route
     * callbacks and handler messages.
     */
    private volatile boolean m_bRerouting = false;

    private CustomProgressDialog m_CustomProgressDialog;
    /**
     * Time in milliseconds of the last reroute completion or failure. It is public and static, so
     * it is shared across instances and readable from other classes.
     */
    public static long m_uTickReRoute_ThreeSec=0;

    private void updateGRouteData(boolean bLocalResult) {
        boolean bRouttingSuccess = false;

        if( m_gApp.getRoutePathInfo().m_nServiceType == 8) {
            bRouttingSuccess = procRouteResponseForLGD(m_bufRouteData);
        } else {
            bRouttingSuccess = procRouteResponse(m_bufRouteData, bLocalResult);
        }

        if(bRouttingSuccess) {
            NativeNavi.nativeStopSimulation();
            m_gApp.setSimulateMode(false);
            NativeNavi.nativeStartRouteGuidance();
            NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, 0);

            if (m_RGFragment != null && m_RGFragment.isVisible())
                m_RGFragment.updateServiceLinkIdx(0, true);

            m_gApp.m_bSelectStartRG = true;
        }

        m_bRerouting = false;

        m_uTickReRoute_ThreeSec = System.currentTimeMillis();
    }

    /**
     * Used by the findPathData callback. It uses the one-argument procRouteResponse and starts
     * guidance through startAutoRouteGudiance.
     */
    private void updateGRouteData() {
        boolean bRouttingSuccess = false;

        if( m_gApp.getRoutePathInfo().m_nServiceType == 8) {
            bRouttingSuccess = procRouteResponseForLGD(m_bufRouteData);
        } else {
            bRouttingSuccess = procRouteResponse(m_bufRouteData);
        }

        if(bRouttingSuccess) {
            NativeNavi.nativeStopSimulation();
            m_gApp.setSimulateMode(false);
            m_gApp.startAutoRouteGudiance();

            NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, 0);

            if (m_RGFragment != null && m_RGFragment.isVisible())
                m_RGFragment.updateServiceLinkIdx(0, true);

            m_gApp.m_bSelectStartRG = true;
        }

        m_bRerouting = false;

        m_uTickReRoute_ThreeSec = System.currentTimeMillis();
    }

    private RgDataContext m_RgDataContext = null;

    /**
     * Succeeds only when nativeReqeustRouteContext returns a non-null context, which is then
     * stored in the application. Any exception leaves the result false.
     */
    private boolean procRouteResponseForLGD(ByteArrayOutputStream bufRouteData)
    {
        boolean bResult = false;
        StringBuilder message = new StringBuilder();

        String strResult = "";
        int rpSource = 0;
        switch (AMapPositionManager.getRpSource()){
            case 0:
                rpSource = 0;
                break;
            case 2:
                rpSource = 2;
                break;
            case 3:
                rpSource = 3;
                break;
            case 4:
                rpSource = 6;
                break;
            default:
                rpSource = 1;
                break;
        }


        try {
            RgDataContext c = NativeNavi.nativeReqeustRouteContext();
            if (c != null) {
                m_gApp.setRgData(c);
                bResult = true;
            }
        } catch (Exception e) {

        }

        return bResult;
    }

    /**
     * Loads the route held by the application. On success the main map options show the route;
     * otherwise all four options are turned off. Guidance starts for service type 8 regardless of
     * the load result.
     */
    private void updateGRouteDataForLG() {
        boolean bRouttingSuccess = true;

        bRouttingSuccess = procRouteResponseForLGD(m_gApp.getRouteData());
        if(bRouttingSuccess) {
            m_gApp.setMainMapOption(true, true, false, false);
        } else {
            m_gApp.setMainMapOption(false, false, false, false);
        }

        if( m_gApp.getRoutePathInfo().m_nServiceType == 8 )
        {
            NativeNavi.nativeStartRouteGuidance();
        }
    }

    /**
     * Returns true only when a route context was obtained and stored in the application, and
     * reports any exception as false.
     */
    private boolean procRouteResponse(ByteArrayOutputStream bufRouteData, boolean bLocalResult)
    {
        boolean bResult = false;
        StringBuilder message = new StringBuilder();

        String strResult = "";
        int rpSource;

        // Translates getRpSource into the value passed to nativeSetRoute: 0, 2 and 3 pass through,
        // 4 becomes 6, and any other value becomes 1.
        switch (AMapPositionManager.getRpSource()){
            case 0:
                rpSource = 0;
                break;
            case 2:
                rpSource = 2;
                break;
            case 3:
                rpSource = 3;
                break;
            case 4:
                rpSource = 6;
                break;
            default:
                rpSource = 1;
                break;
        }

        try
        {
            Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
            boolean bGoFindPathVol2 = false;
            bGoFindPathVol2 = true;

            // With the flag fixed to true, the context comes from nativeReqeustRouteContext and
            // replaces m_RgDataContext, even when the result is null. The else branch parses the
            // bytes of bufRouteData through nativeSetRoute into a fresh RgDataContext.
            if(bGoFindPathVol2)
            {
                m_RgDataContext = NativeNavi.nativeReqeustRouteContext();
                if (m_RgDataContext != null) {
                    m_gApp.setRgData(m_RgDataContext);
                    bResult = true;
                }
            }
            else
            {
                m_RgDataContext = new RgDataContext();
                if(m_gApp.getAppSettingInfo().m_nLabTest == 1 || m_gApp.getAppSettingInfo().m_nLabTest == 2 ) {
                    if (NativeNavi.nativeSetRoute(rpSource, true, bufRouteData.toByteArray(), bufRouteData.size(), m_RgDataContext)) {
                        m_gApp.setRgData(m_RgDataContext);
                        bResult = true;
                    }
                } else {
                    if (NativeNavi.nativeSetRoute(rpSource, true, bufRouteData.toByteArray(), bufRouteData.size(), m_RgDataContext)) {
                        m_gApp.setRgData(m_RgDataContext);
                        bResult = true;
                    }
                }
            }
        }
        catch(Exception e)
        {

        }

        return bResult;
    }
}
