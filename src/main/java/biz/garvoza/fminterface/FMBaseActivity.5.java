/*
 * Takes one route-guidance snapshot per call in rgDataUpdate and spreads it across the app. Speed,
 * GPS, night-mode, junction-image, turn-by-turn, toll, lane and progress values go to the shared
 * AMapRGFragment, but only while it exists and is visible. Position data is copied into
 * AMapPositionManager statics, and address lookups go out through m_SearchGoogleAddr with replies
 * routed back via HttpResultHandler. Branches are chosen by the route service type and by whether
 * a route exists. State carried between calls includes the address gate, the protection-area code
 * and counter, the last night flag and the cycle-reroute tick.
 */
package biz.garvoza.fminterface;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import biz.garvoza.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RouteGuidanceInfo;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.navi.rgdata.RouteData;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.tts.TTSEngine;
import java.lang.ref.WeakReference;

import junit.framework.Assert;

/**
 * Also registered as a SensorEventListener. The guidance path below calls helpers such as
 * SDIService, PlayVoice, AutoScale, IsProgressRgUpdate, updateRouteStatus and isRerouting, and its
 * address replies arrive in handleMessage.
 */
public class FMBaseActivity extends AMapBaseActivity implements SensorEventListener {
    public final static        String TAG = "AMAP::" + FMBaseActivity.class.getSimpleName();
    /**
     * Each address request is given a fresh HttpResultHandler, so its reply is delivered to this
     * activity's handleMessage on the handler's thread.
     */
    private AMapGoogleSearchUtil m_SearchGoogleAddr;
    /**
     * Static and shared by all instances. It is written only for service type 20, and it is
     * dereferenced without a null check, so it must be assigned before rgDataUpdate runs with that
     * service type.
     */
    public static FMKSLinkData fmksLinkData;
    private ANaviApplication m_gApp;
    /**
     * Reused output buffers for native calls, filled on every drag-mode address request. Index 0
     * of the WGS84 buffer is passed as longitude and index 1 as latitude.
     */
    private int[]    m_iMapScreenCenter = new int[2];
    private double[] m_dMapWGS84Center  = new double[2];
    /**
     * Static, so every instance shares one fragment reference. Every UI update below is guarded by
     * a null check and isVisible, so a hidden fragment silently drops those updates.
     */
    private static AMapRGFragment m_RGFragment = null;
    /**
     * Lock for mTickMM, which holds the wall-clock time of the latest guidance update.
     */
    private        Object         mSync    = new Object();
    private        long           mTickMM  = 0;

    /**
     * Static, and set to mTickMM on every call that passes the reroute check.
     */
    private static long    mPrevTick               = 0;
    /**
     * Static, starts at 15000. After each address request it is set to 5000 inside the Korea area
     * and 7000 elsewhere; it is not read in rgDataUpdate.
     */
    private static long    UPDATE_ADDRUPADTE_PERIOD = 15000;
    /**
     * Gate for address lookups: a request is sent only while this is true, and rgDataUpdate clears
     * it when it starts one. Volatile so a write from another thread is seen here.
     */
    private volatile boolean m_bUpdateAddress      = true;
    /**
     * Text shown as the current area name between lookups, while m_bUpdateAddress is false.
     */
    private       String  strPreAddr              = "";

    /**
     * One-shot flag: updateHybridStatus runs on the first visible update for eligible service
     * types, and the flag is then cleared.
     */
    private volatile boolean m_bUpdateNetworkStatus = true;
    /**
     * Wall-clock milliseconds of the last cycle reroute announcement. Because it starts at 0, the
     * first interval check passes as soon as the other conditions hold.
     */
    public static long    m_uTickReRoute         = 0;
    /**
     * Lock held while m_uTickReRoute is written.
     */
    private       Object  mManualRerouteSync     = new Object();
    /**
     * Static copy of the last night flag sent to the fragment, so updateNightMode is called only
     * when the flag changes.
     */
    public static boolean m_bNightMode           = false;

    /**
     * While true, dynamic-zoom AutoScale is skipped.
     */
    private volatile boolean m_bRerouting        = false;

    /**
     * When true (map dragged), the address shown is looked up for the map center instead of the
     * car position, and AutoScale is skipped.
     */
    private static boolean m_bMapMove = false; //detect drag map
    /**
     * AutoScale is skipped while this is 0 or 5; it starts at -1.
     */
    private int m_nMapStatus = -1;

    // 保护区域代码警告用
    int m_BeforeProtectionAreaCode    = -2;
    /**
     * The previous code starts at -2, meaning no code has been received yet; a code of -1 from
     * guidance never triggers an alert. The counter counts same-area updates since the last alert.
     */
    int m_nProtectionAreaCodeAlertTime  = 0;

    /**
     * Holds only a weak reference, so a pending lookup reply does not keep a finished activity
     * alive.
     */
    static class HttpResultHandler extends Handler {
        private final WeakReference<FMBaseActivity> mActivity;

        HttpResultHandler(FMBaseActivity activity) {
            mActivity = new WeakReference<FMBaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // May be null once the activity has been collected; the message is then dropped.
            FMBaseActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }


    /**
     * Static and shared. It is called without a null check while a visible fragment shows
     * turn-by-turn, so it must be set before route guidance starts.
     */
    public static OnMainActivityListener onMainActivityListener = null;

    /**
     * Synchronized, so snapshots from different threads are processed one at a time. The
     * simulation flag switches between simulated and live position handling, and fTilt and
     * fMapGoal are passed only to AutoScale.
     */
    private synchronized void rgDataUpdate(boolean isSimulation, RouteGuidanceInfo rgInfo, float fTilt, float fMapGoal) {
        // The whole snapshot is ignored while a reroute is in progress, so no UI, position or
        // voice state changes until it ends.
        if (isRerouting()) {
            AMapLog.e(TAG, "### isRerouting");
            return;
        }

        // The junction image is shown only while 0 < remaining service-link distance <=
        // nComplexShowDist. For example, with a show distance of 300, a distance of 250 shows it,
        // while 0 or 301 clears it with null.
        if(rgInfo.nServiceLinkRemainderDist <= rgInfo.nComplexShowDist && rgInfo.nServiceLinkRemainderDist > 0)
        {
            boolean b_isNight = false;
            // Day/night setting 0 always requests the day image; any other value follows the
            // snapshot's night flag.
            if(this.m_gApp.getAppSettingInfo().m_nDayNightMode == 0)
                b_isNight = false;
            else
                b_isNight = (boolean) rgInfo.bIsNight;

            // A null image leaves the fragment's current image untouched rather than clearing it.
            byte[] byte_image = NaviInterface.GetComplexImage(rgInfo.nComplexImageID , b_isNight);
            if(byte_image != null && m_RGFragment != null && m_RGFragment.isVisible()) {
                m_RGFragment.updateComplexImgData(byte_image);
            }
        } else{
            if(m_RGFragment != null && m_RGFragment.isVisible()) {
                m_RGFragment.updateComplexImgData(null);
            }
        }

        int nCarSpeed = 0;

        nCarSpeed = rgInfo.nCarSpeed;

        // In live driving, a negative speed or GPS status 0 is shown as 0. Simulation keeps the
        // raw speed.
        if(!isSimulation && (nCarSpeed < 0 || rgInfo.eGpsStatus == 0))
            nCarSpeed =0;

        // For service types 22 and 26, the current position is pushed into the web view through a
        // JavaScript call, with latitude first, then longitude, each formatted with %f.
        if (this.m_gApp.getRoutePathInfo().m_nServiceType == 22
                || this.m_gApp.getRoutePathInfo().m_nServiceType == 26 ) {
            if (this.m_gApp.getWebView() != null) {
                String strCurInfo = String.format("javascript:setClientLocation('%f','%f','ok')", AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
                this.m_gApp.getWebView().loadUrl(strCurInfo);
            }
        }

        if(m_RGFragment != null && m_RGFragment.isVisible()) {
            // Refreshes the fragment's listener hookup on every visible update before the values
            // below are pushed.
            m_RGFragment.updateActivityListener();

            //mobilizer OEM
            if(this.m_gApp.getAppSettingInfo().m_bMobilizer == true) {
                //mobilizer 메세지 출력
                String[] strMessage = new String[6];
                // Each native driving-event flag that is set fills the next slot in a fixed order.
                // With fewer than six flags the rest stay null, and the array is sent only when at
                // least one flag is set.
                int idx = 0;

                if (NativeNavi.nativeIsRapidAcceleration()) {
                    strMessage[idx++] = "\uae09\uac00\uc18d";
                }

                if (NativeNavi.nativeIsQuickStart()) {
                    strMessage[idx++] = "\uae09\ucd9c\ubc1c";
                }

                if (NativeNavi.nativeIsDeceleration()) {
                    strMessage[idx++] = "\uae09\uac10\uc18d";
                }

                if (NativeNavi.nativeIsEmergencyStop()) {
                    strMessage[idx++] = "\uae09\uc815\uc9c0";
                }

                if (NativeNavi.nativeIsDoubling()) {
                    strMessage[idx++] = "\uae09\ud68c\uc804";
                }

                if (NativeNavi.nativeIsRapidUturn()) {
                    strMessage[idx++] = "\uae09\uc720\ud134";
                }


                if (idx != 0) {
                    m_RGFragment.updateMobilizerInfo(strMessage);
                }
            }
        }

        if(m_RGFragment != null && m_RGFragment.isVisible()) {
            // The GPS indicator is true for every status except 2.
            m_RGFragment.updateGpsStatus(rgInfo.eGpsStatus != 2);

            String strSpeed = null;
            strSpeed = Integer.toString(nCarSpeed);

            // The application-wide speed is always stored in the unit before conversion, whatever
            // the display unit.
            this.m_gApp.m_nCurrentSpeed = nCarSpeed;
            if (this.m_gApp.getAppSettingInfo().m_nSpeedUnit == 0) {
                m_RGFragment.updateCurSpeed(Integer.toString(nCarSpeed));
            }
            else {
                // A non-zero unit setting converts with the km/h-to-mph factor and truncates. For
                // example, 100 becomes 62.14 and is shown as 62.
                int nSpeed = (int) (nCarSpeed * 0.6214f);
                m_RGFragment.updateCurSpeed(Integer.toString(nSpeed));
            }
            this.onUpdateMapAngle(NativeNavi.nativeMapGetViewAngle(this.m_gApp.m_MapHandle));

            // Hybrid status is refreshed once, for every service type except 8, 12 and 9.
            if ((this.m_gApp.getRoutePathInfo().m_nServiceType != 8) &&
                (this.m_gApp.getRoutePathInfo().m_nServiceType != 12) &&
                (this.m_gApp.getRoutePathInfo().m_nServiceType != 9))
            {
                if(m_bUpdateNetworkStatus == true) {
                    m_RGFragment.updateHybridStatus();
                    m_bUpdateNetworkStatus = false;
                }
            }
        }

        // protection area events
        if(this.m_gApp.getRoutePathInfo().m_nServiceType == 20 || this.m_gApp.getRoutePathInfo().m_nServiceType == 29)
        {
            // On the first code received, it is stored, and an alert is raised immediately unless
            // the code is -1.
            if(m_BeforeProtectionAreaCode == -2)
            {
                // first protection area code received
                m_BeforeProtectionAreaCode = rgInfo.eProtectionAreaCode;

                if( rgInfo.eProtectionAreaCode != -1 && m_RGFragment != null && m_RGFragment.isVisible() )
                {
                    m_RGFragment.updateTMSDGProtectionAreaEvent(rgInfo.eProtectionAreaCode, true);
                    m_nProtectionAreaCodeAlertTime = 0;
                }

                switch(rgInfo.eProtectionAreaCode)
                {
                    case 0:
                        m_BeforeProtectionAreaCode = 0;
                        break;
                }
            }
            else if (rgInfo.eProtectionAreaCode != m_BeforeProtectionAreaCode) {
                // protection area changed: reset the alert time
                if (rgInfo.eProtectionAreaCode != -1 && m_RGFragment != null && m_RGFragment.isVisible()) {
                    // When the area changes, a new alert is raised and the counter reset. The new
                    // code is stored even when the fragment is hidden, so that change is not
                    // alerted again later.
                    m_RGFragment.updateTMSDGProtectionAreaEvent(rgInfo.eProtectionAreaCode, true);
                    m_nProtectionAreaCodeAlertTime = 0;
                }
                m_BeforeProtectionAreaCode = rgInfo.eProtectionAreaCode;
            } else {
                // still in the same protection area: repeat the alert periodically
                if (rgInfo.eProtectionAreaCode != -1) {
                    // Same-area repeat: after an alert the counter is 0 and grows by one per
                    // update. The check sees 41 on the 42nd same-area update, so the alert repeats
                    // every 42 updates. A hidden fragment keeps the counter growing until it is
                    // visible again.
                    if (m_nProtectionAreaCodeAlertTime > 40) {
                        if (m_RGFragment != null && m_RGFragment.isVisible()) {
                            m_RGFragment.updateTMSDGProtectionAreaEvent(rgInfo.eProtectionAreaCode, true);
                            m_nProtectionAreaCodeAlertTime = 0;
                        }
                    }
                    m_nProtectionAreaCodeAlertTime += 1;
                }
            }
        }

        RgDataContext rgData = m_gApp.rgData();
        synchronized (mSync) {
            // Timestamp taken under mSync so readers of mTickMM on other threads see a consistent
            // value.
            this.mTickMM = System.currentTimeMillis();
        }
        boolean isRoute = true;
        // There is no route when the native side reports none or the context holds no routes. In
        // that case, with GPS status 0, the heading is forced to -1 before it is stored below.
        if (!NativeNavi.nativeIsRoute() || rgData.m_nContextCount <= 0) {
            isRoute = false;
            if(rgInfo.eGpsStatus == 0)
                rgInfo.nAngle = -1;
        }


        if (mPrevTick == 0) {
            mPrevTick = this.mTickMM;
        } else {
            mPrevTick = this.mTickMM;
        }

        // GPS validity and map-matching status are published on every call, in live mode and
        // simulation alike.
        AMapPositionManager.setValidGPS(rgInfo.eGpsStatus);
        AMapPositionManager.setMMStatus(rgInfo.nStatus);

        if (!isSimulation) {
            // A value of -180 in either coordinate is treated as no fix. Position, via point,
            // speed, floor and no-entry data are then left as they were.
            if(rgInfo.fLonX != -180.0 && rgInfo.fLatY != -180.0) {
                AMapPositionManager.setCurrentLocation(rgInfo.fLonX, rgInfo.fLatY, rgInfo.nAngle);
                AMapPositionManager.setViaLocation(rgInfo.wpVia.x, rgInfo.wpVia.y);
                AMapPositionManager.setCurSpeed(rgInfo.nCarSpeed);

                AMapPositionManager.setM_nFloor(rgInfo.nFloor);

                AMapPositionManager.setM_bCannotEnterRoad(rgInfo.binNoEntry);
                AMapPositionManager.setM_nCannotEnterRoadCode(rgInfo.binNoEntryCode);
            }
        }
        else {
            // Simulation writes to the separate simulation location, with no sentinel check.
            AMapPositionManager.setSimulLocation(rgInfo.fLonX, rgInfo.fLatY, rgInfo.nAngle);
        }


        // truck speed warning
        if ((this.m_gApp.getRoutePathInfo().m_nServiceType == 23) && m_RGFragment != null && m_RGFragment.isVisible() ||
            (this.m_gApp.getRoutePathInfo().m_nServiceType == 29) && m_RGFragment != null && m_RGFragment.isVisible() && this.m_gApp.getAppSettingInfo().m_nTruckInfo != 3 ||
            (this.m_gApp.getRoutePathInfo().m_nServiceType == 20) && m_RGFragment != null && m_RGFragment.isVisible() )
        {
            // The warning is true only with road category 0, raw speed >= 80 and total weight >=
            // 2.5. For example, speed 90 with weight 3.0 warns, while 79 or weight 2.0 clears it.
            if( rgInfo.nRoadCate == 0 && rgInfo.nCarSpeed >= 80)
            {
                if( this.m_gApp.getAppSettingInfo().m_nTruck_Weight_total >= 2.5 ) {
                    m_RGFragment.updateTruckWarnning( true );
                } else {
                    m_RGFragment.updateTruckWarnning( false );
                }
            } else {
                m_RGFragment.updateTruckWarnning( false );
            }

        }

        if (m_RGFragment != null && m_RGFragment.isVisible() )  {
            // The night flag is sent only on a change, compared against the static copy.
            if(m_bNightMode != rgInfo.bIsNight) {
                m_RGFragment.updateNightMode((boolean) rgInfo.bIsNight);
                m_bNightMode = (boolean) rgInfo.bIsNight;
            }
        }

        // detect map drag status.
        if( m_bMapMove || isSimulation )
        {
            if ((this.m_gApp.getRoutePathInfo().m_nServiceType == 21) ||
                (this.m_gApp.getRoutePathInfo().m_nServiceType == 27) ||
                (this.m_gApp.getRoutePathInfo().m_nServiceType == 28))
            {
                if( m_RGFragment != null && m_RGFragment.isVisible() ) {
                    m_RGFragment.updateCurDongName(rgInfo.szRoadName);
                }
            }
            else
            {
                if (m_bUpdateAddress) {
                    // The gate is cleared before the visibility check, so a hidden fragment uses
                    // up this lookup without sending a request.
                    m_bUpdateAddress = false;

                    if( m_RGFragment != null && m_RGFragment.isVisible() ) {
                        // get the map center.
                        NativeNavi.nativeMapGetPosWorldFromScreen(this.m_gApp.m_MapHandle, (float) 0.5, (float) 0.5, m_iMapScreenCenter);

                        NativeNavi.nativeConvWorldtoWGS84(m_iMapScreenCenter[0], m_iMapScreenCenter[1], m_dMapWGS84Center);

                        // The buffer's index 1 (latitude) and index 0 (longitude) are passed in
                        // the same latitude-then-longitude order as the other lookup calls.
                        m_SearchGoogleAddr.requestAddrSearch(new HttpResultHandler(FMBaseActivity.this), m_dMapWGS84Center[1], m_dMapWGS84Center[0], true);
                        if (AMapPositionManager.isKoreaArea(rgInfo.fLatY, rgInfo.fLonX))
                        {
                            FMBaseActivity.UPDATE_ADDRUPADTE_PERIOD = 5000;
                        } else {
                            FMBaseActivity.UPDATE_ADDRUPADTE_PERIOD = 7000;
                        }
                    }
                }
            }
        }
        else {
            // When not dragged, types 21, 28 and 27 again use the road name. Other types look up
            // the car's own position.
            if ((this.m_gApp.getRoutePathInfo().m_nServiceType == 21) ||
                (this.m_gApp.getRoutePathInfo().m_nServiceType == 28) ||
                (this.m_gApp.getRoutePathInfo().m_nServiceType == 27))
            {
                if( m_RGFragment != null && m_RGFragment.isVisible() ) {
                    m_RGFragment.updateCurDongName(rgInfo.szRoadName);
                }
            }
            else
            {
                // A -180 latitude means this snapshot has no fix, so the lookup below falls back
                // to the last position stored in AMapPositionManager.
                if( rgInfo.fLatY != -180.0 )
                {
                    if( m_bUpdateAddress ) {
                        m_SearchGoogleAddr.requestAddrSearch(new HttpResultHandler(FMBaseActivity.this),rgInfo.fLatY, rgInfo.fLonX, true);
                        m_bUpdateAddress = false;
                        if (AMapPositionManager.isKoreaArea(rgInfo.fLatY, rgInfo.fLonX))
                        {
                            UPDATE_ADDRUPADTE_PERIOD = 5000;
                        } else {
                            UPDATE_ADDRUPADTE_PERIOD = 7000;
                        }
                    } else {
                        // Between lookups, the previously resolved address is shown again so the
                        // label does not go blank.
                        if( m_RGFragment!= null && m_RGFragment.isVisible() ) {
                            m_RGFragment.updateCurDongName(strPreAddr);
                        }
                    }
                }
                else {
                    if( m_bUpdateAddress ) {
                        m_SearchGoogleAddr.requestAddrSearch(new HttpResultHandler(FMBaseActivity.this),AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX(), true);
                        m_bUpdateAddress = false;
                        if (AMapPositionManager.isKoreaArea(AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX()))
                        {
                            UPDATE_ADDRUPADTE_PERIOD = 5000;
                        } else {
                            UPDATE_ADDRUPADTE_PERIOD = 7000;
                        }
                    } else {
                        if( m_RGFragment != null && m_RGFragment.isVisible() ) {
                            m_RGFragment.updateCurDongName(strPreAddr);
                        }
                    }

                }
            }
        }

        boolean bEnableVia= false;
        // Around-via is enabled only in live guidance, with a native route and more than two
        // entries in the position list. For example, 3 entries enable it and 2 disable it.
        if(isSimulation == true || !NativeNavi.nativeIsRoute() ||  this.m_gApp.getM_PosList().size() <= 2 ) {
            bEnableVia = false;
            if(m_RGFragment != null && m_RGFragment.isVisible() )
                m_RGFragment.updateAroundVia(bEnableVia);
        }
        else {
            bEnableVia = true;
            if( m_RGFragment != null && m_RGFragment.isVisible() )
            {
                m_RGFragment.updateAroundVia(bEnableVia);
            }
        }

        // The speed-camera service handling receives the raw snapshot speed, not the zeroed
        // display speed.
        SDIService(rgInfo.nSDIService, rgInfo.listSDIService, rgInfo.nCarSpeed);

        //KS-Link ID Update
        if(this.m_gApp.getRoutePathInfo().m_nServiceType == 20)
        {
            fmksLinkData.fLonX = rgInfo.fLonX;
            fmksLinkData.fLatY = rgInfo.fLatY;
        }

        if (!isRoute) {
            if(m_RGFragment != null && m_RGFragment.isVisible() ) {
                // No-route path: the zoom level is refreshed, and AutoScale additionally requires
                // current_fragment to be non-zero.
                this.m_gApp.getZoomInLevel(this.m_gApp.getViewLevel(this.m_gApp.m_MapHandle));

                if( m_bMapMove == false &&
                        this.m_nMapStatus != 5 &&
                        this.m_nMapStatus != 0 &&
                        this.m_gApp.getAppSettingInfo().m_bDynamicZoom == true      &&
                        this.m_bRerouting == false                                  &&
                        this.m_gApp.current_fragment != 0                           &&
                        this.m_gApp.getAppSettingInfo().m_bSmartDriveMode == true)
                {
                    AutoScale(fTilt, fMapGoal);
                }
            }
            FMInterface.FM_SendGPSInfo( false );
            // If PlayVoice reports the prompt as handled, the native voice ID is set to the
            // snapshot's value; otherwise it is set one lower. For example, 12 becomes 11.
            int nVoiceID = rgInfo.nVoiceID;
            if (PlayVoice(rgInfo.stVoiceNode, rgInfo.nServiceLinkRemainderDist)) {
                NativeNavi.nativeSetVoiceID(nVoiceID);
            }
            else {
                nVoiceID--;
                NativeNavi.nativeSetVoiceID(nVoiceID);
            }

        }
        else {
            RouteData routeData = null;

            // Simulation reads the user-selected route; live guidance always reads route 0.
            if(isSimulation)
                routeData = rgData.getAt(m_gApp.getM_nSelRouteIdx());
            else
                routeData = rgData.getAt(0);

            // The index bounds check guards every pServiceLink access below. A null route or an
            // out-of-range index skips all turn-by-turn, voice, toll and reroute handling for this
            // snapshot.
            if (routeData != null && rgInfo.nServiceLinkIndex < routeData.nServiceLinkCount &&
                    rgInfo.nServiceLinkIndex >= 0) {

                SERVICE_LINK curServiceLink = routeData.pServiceLink[rgInfo.nServiceLinkIndex];
                SERVICE_LINK nextServiceLink = null;

                if ((this.m_gApp.getRoutePathInfo().m_nServiceType == 20))
                {
                    // The service-link index is also used as the index into pKSLink, bounded by
                    // nKSLinkCount.
                    if(rgInfo.nServiceLinkIndex < routeData.nKSLinkCount) {
                        fmksLinkData.id = routeData.pKSLink[rgInfo.nServiceLinkIndex].id;
                        fmksLinkData.fLonX = rgInfo.fLonX;
                        fmksLinkData.fLatY = rgInfo.fLatY;
                        if( m_RGFragment != null && m_RGFragment.isVisible() ) {
                            m_RGFragment.updateKSLinkID(routeData.pKSLink[rgInfo.nServiceLinkIndex].id, rgInfo.fLonX , rgInfo.fLatY);
                        }
                    }
                }

                boolean isRouteGuidance = true;

                // Remaining distance and time are published for every type except 8, and only when
                // IsProgressRgUpdate allows it.
                if (this.m_gApp.getRoutePathInfo().m_nServiceType != 8) {
                    if( m_RGFragment != null && m_RGFragment.isVisible() ) {
                        if(IsProgressRgUpdate())  {
                            AMapPositionManager.setM_nTotalRemainderDist(rgInfo.nTotalRemainderDist);
                            AMapPositionManager.setM_nServiceLinkRemainderTime(rgInfo.nTotalRemainderTime);
                            m_RGFragment.updateTimeNDist(rgInfo.nTotalRemainderDist, rgInfo.nTotalRemainderTime);
                            m_RGFragment.updateDistProgress(rgInfo.nTotalRemainderDist, routeData.nLength);
                        }
                    }
                }

                // A next link exists unless the current one is the last; it stays null on the last
                // link.
                if (rgInfo.nServiceLinkIndex < routeData.nServiceLinkCount - 1) {
                    int rgNextIdx = rgInfo.nServiceLinkIndex + 1;
                    nextServiceLink = routeData.pServiceLink[rgNextIdx];
                }

                if( m_RGFragment != null && m_RGFragment.isVisible() ) {
                    // Via counts and per-via remaining distance and time lists are published only
                    // while the fragment is visible.
                    AMapPositionManager.setnViaTotalCount(rgInfo.nViaTotalCount);
                    AMapPositionManager.setListViaRemainderDist(rgInfo.listViaRemainderDist);
                    AMapPositionManager.setListViaRemainderTime(rgInfo.listViaRemainderTime);
                }

                // On the last link the highlighted index is the current one. Otherwise it is index
                // + 1, along with the next link's type, length and the remaining distance to it.
                if (rgInfo.nServiceLinkIndex == routeData.nServiceLinkCount - 1) {  // last node
                    if(m_RGFragment!= null && m_RGFragment.isVisible())
                    {
                        if(IsProgressRgUpdate() == true)
                            m_RGFragment.updateServiceLinkIdx(rgInfo.nServiceLinkIndex, false);
                    }
                }
                else if (rgInfo.nServiceLinkIndex < routeData.nServiceLinkCount - 1 && rgInfo.nServiceLinkIndex >= 0) {
                    if(m_RGFragment!= null && m_RGFragment.isVisible())
                    {
                        if(IsProgressRgUpdate() == true) {
                            m_RGFragment.updateServiceLinkIdx(rgInfo.nServiceLinkIndex + 1, false);

                            if (nextServiceLink != null) {
                                m_RGFragment.updateNextTbt(nextServiceLink.slinkInfo.nType, nextServiceLink.slinkInfo.nLength, rgInfo.nServiceLinkRemainderDist);
                            }

                        }
                    }
                }
                else {
                    Assert.assertTrue(true);
                }

                if (rgInfo.nServiceLinkIndex <= routeData.nServiceLinkCount - 1
                        && m_RGFragment != null && m_RGFragment.isVisible()) {
                    // Type 50 marks the final link. Its shown distance adds the goal's remaining
                    // link length, for example 120 + 40 = 160.
                    if(curServiceLink.slinkInfo.nType == 50) { // final link
                        m_RGFragment.updateCurTbt(curServiceLink.slinkInfo.nType, rgInfo.nServiceLinkRemainderDist + this.m_gApp.m_nGoalRemainLinkLength);
                    }else {
                        m_RGFragment.updateCurTbt(curServiceLink.slinkInfo.nType, rgInfo.nServiceLinkRemainderDist);
                    }

                    m_RGFragment.updateRouteInfoTxt();

                    // On the final link, types 34, 26 and 1 show the goal name as the turn string;
                    // other types show it as the cross name.
                    if(curServiceLink.slinkInfo.nType == 50) {
                        if(this.m_gApp.getRoutePathInfo().m_nServiceType == 34
                                || this.m_gApp.getRoutePathInfo().m_nServiceType == 26
                                || this.m_gApp.getRoutePathInfo().m_nServiceType == 1)
                        {
                            m_RGFragment.updateRoadTurnString( AMapPositionManager.getGoalName());
                        } else {
                            m_RGFragment.updateCurTbtCrossName(AMapPositionManager.getGoalName());
                        }
                    }
                    else {
                        // On other links, types outside 34, 26 and 1, or a w3w site, use the
                        // link's own string.
                        if(this.m_gApp.getRoutePathInfo().m_nServiceType != 34
                                && this.m_gApp.getRoutePathInfo().m_nServiceType != 26
                                && this.m_gApp.getRoutePathInfo().m_nServiceType != 1)
                        {
                            m_RGFragment.updateStringLink(curServiceLink, rgInfo.nServiceLinkRemainderDist);
                        }
                        else if (m_gApp.m_bIsW3wUseSite == true) {
                            m_RGFragment.updateStringLink(curServiceLink, rgInfo.nServiceLinkRemainderDist);
                        }
                        else
                        {
                            // For types 34, 26 and 1, the road name of the next link's first road
                            // link is preferred, falling back to the current link's text. The goal
                            // name is used when there is no next link. If the road-link index is
                            // out of range, nothing is updated.
                            if(nextServiceLink != null) {
                                if (nextServiceLink.slinkInfo.sLinkIndex < routeData.nLinkCount) {
                                    if (routeData.pLink[nextServiceLink.slinkInfo.sLinkIndex].szRoadName != null && !routeData.pLink[nextServiceLink.slinkInfo.sLinkIndex].szRoadName.isEmpty()) {
                                        m_RGFragment.updateRoadTurnString(routeData.pLink[nextServiceLink.slinkInfo.sLinkIndex].szRoadName);
                                    } else if (!TextUtils.isEmpty(curServiceLink.slinkInfo.szStringText)) {
                                        m_RGFragment.updateRoadTurnString(curServiceLink.slinkInfo.szStringText);
                                    }

                                }
                            } else {
                                m_RGFragment.updateRoadTurnString( AMapPositionManager.getGoalName());
                            }
                        }
                    }


                    // The second TBT flag is true below 2100. For example, 2099 gives true and
                    // 2100 gives false.
                    if (rgInfo.nServiceLinkRemainderDist < 2100) {
                        onMainActivityListener.enableTBT( true, true );
                    }
                    else {
                        onMainActivityListener.enableTBT( true, false );
                    }

                    this.m_gApp.getZoomInLevel(this.m_gApp.getViewLevel(this.m_gApp.m_MapHandle));

                    // Same AutoScale conditions as the no-route path, except current_fragment is
                    // not checked.
                    if( m_bMapMove == false              &&
                            this.m_nMapStatus != 5 &&
                            this.m_nMapStatus != 0 &&
                            this.m_gApp.getAppSettingInfo().m_bDynamicZoom == true      &&
                            this.m_bRerouting == false                                  &&
                            this.m_gApp.getAppSettingInfo().m_bSmartDriveMode == true )
                    {
                        AutoScale(fTilt, fMapGoal);
                    }

                    // Route status is updated only in live mode with a non-zero remaining
                    // distance; otherwise GPS info is sent with false.
                    if( isSimulation == false && rgInfo.nServiceLinkRemainderDist != 0 )
                    {
                        updateRouteStatus(curServiceLink, nextServiceLink, rgInfo.nServiceLinkRemainderDist);
                    } else {
                        FMInterface.FM_SendGPSInfo( false );
                    }
                }

                if(m_RGFragment != null && m_RGFragment.isVisible()) {
                    // Voice IDs are set only when the fragment is visible, so a hidden fragment
                    // leaves the native voice ID unchanged during guidance.
                    if(IsProgressRgUpdate() == true && NativeNavi.nativeIsRoute()) {
                        int nVoiceID = rgInfo.nVoiceID;
                        if (PlayVoice(rgInfo.stVoiceNode, rgInfo.nServiceLinkRemainderDist)) {
                            NativeNavi.nativeSetVoiceID(nVoiceID);
                        } else {
                            nVoiceID--;
                            NativeNavi.nativeSetVoiceID(nVoiceID);
                        }
                    }
                }

                if (rgInfo.tgInfo != null) {
                    if(m_RGFragment != null && m_RGFragment.isVisible())  {
                        // A toll fee is shown only when toll info is present and the current link
                        // is type 43; (0, 0) clears it.
                        if (IsProgressRgUpdate() == true && curServiceLink.slinkInfo.nType == 43) { // toll gate
                            m_RGFragment.updateTollFee(rgInfo.tgInfo.nTollate, rgInfo.tgInfo.nRemainDist);
                        } else {
                            m_RGFragment.updateTollFee(0, 0);
                        }
                    }
                }
                else {
                    if(m_RGFragment != null && m_RGFragment.isVisible())
                        m_RGFragment.updateTollFee(0, 0);
                }

                if (rgInfo.hipassInfo != null) {
                    if(m_RGFragment != null && m_RGFragment.isVisible())  {
                        // The hipass panel follows the same type 43 rule but does not depend on
                        // IsProgressRgUpdate.
                        if (curServiceLink.slinkInfo.nType == 43) { // toll gate
                            m_RGFragment.updateHipassUI(rgInfo.hipassInfo);
                        } else {
                            m_RGFragment.updateHipassUI(null);
                        }
                    }
                }
                else {
                    if(m_RGFragment != null && m_RGFragment.isVisible()){
                        m_RGFragment.updateHipassUI(null);
                    }
                }

                if( m_RGFragment != null && m_RGFragment.isVisible() )
                {
                    if(IsProgressRgUpdate() == true) {
                        // Road category is always pushed here; the lane view also requires the
                        // build flag and a native route.
                        m_RGFragment.updateRoadCate(rgInfo.nRoadCate);
                        if (FatosBuildConfig.buildLaneView && NativeNavi.nativeIsRoute() && (rgInfo != null)) {
                            m_RGFragment.updateLaneUI(rgInfo.laneInfo);
                        }
                    }
                }

                // validation speed for cycle reroute
                if(rgInfo.nStatus == 4 && NativeNavi.nativeIsRoute() && NativeNavi.nativeIsDrivenMode()
                        && nCarSpeed > 5
                        && !isSimulation
                        && rgInfo.eGpsStatus != 0
                        && rgInfo.nSDIService <= 0)
                {
                   // The cycle reroute check runs only with status 4, a native route in driven
                   // mode, live speed above 5, GPS status not 0 and no active SDI service
                   // (nSDIService <= 0).
                   final int MIN_REROUTE_DISTANCE = 300;    // 300미터

                   // Link category 5 is excluded. At least 300 must remain on the current link,
                   // and at least 300 must already be driven on it. For example, a 1000 link with
                   // 400 remaining qualifies (600 driven), but one with 800 remaining does not.
                   if(rgInfo.nLinkCate != 5
                            && rgInfo.nServiceLinkRemainderDist >= MIN_REROUTE_DISTANCE
                            && rgInfo.nServiceLinkIndex < routeData.pServiceLink.length
                           && (routeData.pServiceLink[rgInfo.nServiceLinkIndex].slinkInfo.nLength - rgInfo.nServiceLinkRemainderDist) >= MIN_REROUTE_DISTANCE )
                   {
                        final int m_nKSCycleReRouteOption = 3; // cycle 15 min
                        final int m_nCycleReRouteOption = 1; // 1 => cycle 10 min, the other => cycle 5 min
                        // The base interval is 300000 ms. Type 20 multiplies it by 3. Types 21, 28
                        // and 27 use x2 with option 0 and x3 otherwise. All other types use x2
                        // only when the option equals 1, else they keep the base.
                        int nIntervalCycleReroute = 1000 * 60 * 5;  // 주기적경도로탐색(5분)

                        // the reroute interval depends on the service type and the cycle reroute option
                        if(this.m_gApp.getRoutePathInfo().m_nServiceType == 20) {
                                nIntervalCycleReroute *= m_nKSCycleReRouteOption;
                        } else if(this.m_gApp.getRoutePathInfo().m_nServiceType == 21
                                || this.m_gApp.getRoutePathInfo().m_nServiceType == 28
                                || this.m_gApp.getRoutePathInfo().m_nServiceType == 27) {
                            if(this.m_gApp.getAppSettingInfo().m_nCycleReRouteOption == 0) {
                                nIntervalCycleReroute *= 2;
                            } else {
                                nIntervalCycleReroute *= 3;
                            }
                        } else {
                            if(this.m_gApp.getAppSettingInfo().m_nCycleReRouteOption == m_nCycleReRouteOption) {
                                nIntervalCycleReroute *= 2;
                            }
                        }

                        long uTickCur = System.currentTimeMillis();
                        // Elapsed wall-clock time since the last announcement must exceed the
                        // interval. A backward clock change makes the difference negative and
                        // delays the next one.
                        if ((uTickCur - m_uTickReRoute) > nIntervalCycleReroute) {

                            double glatY = AMapPositionManager.getDestLatY();
                            double glonX = AMapPositionManager.getDestLongX();

                            // Only a valid destination triggers the announcement, which is skipped
                            // while TTS is already speaking or the message text is empty.
                            if (AMapPositionManager.isVaildPoint(glatY, glonX) ) {
                                if (TTSEngine.getInstance() != null && TTSEngine.getInstance().isSpeaking() == false && !getString(R.string.TrafficReroute).equals("")) {
                                    String voicetext = getString(R.string.TrafficReroute);
                                    TTSEngine.getInstance().speak(voicetext);
                                }

                                // Refreshing the tick under the lock restarts the interval, even
                                // when speech was skipped, so the next announcement waits a full
                                // interval.
                                synchronized (mManualRerouteSync)
                                {
                                    if( m_uTickReRoute == 0 )
                                    {
                                        m_uTickReRoute = System.currentTimeMillis();
                                    } else {
                                        m_uTickReRoute = System.currentTimeMillis();
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

}
