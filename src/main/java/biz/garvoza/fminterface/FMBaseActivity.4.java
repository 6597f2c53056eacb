/*
 * Bridges map-engine callbacks to listeners and the guidance fragment. Map scale and mode updates
 * set a moving flag, true for any status other than 2, and pass it to the application's map status
 * listener and the main activity listener. Map angle updates become compass values for the
 * registered AMapRGFragment. A Handler subclass pulls route guidance from NativeNavi into a shared
 * RouteGuidanceInfo and hands it to rgDataUpdate. Two self-rescheduling runnables raise address
 * and network refresh flags every 15 and 5 seconds. The fragment, listener, guidance data and
 * moving flag are static, so all instances share them.
 */
package biz.garvoza.fminterface;

import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteGuidanceInfo;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.base.AMapRGFragment;

public class FMBaseActivity extends AMapBaseActivity implements SensorEventListener {

    /**
     * Static and shared by all instances; true whenever the last reported status was not 2.
     */
    private static boolean m_bMapMove = false;
    /**
     * Holds the last status from onUpdateMapScaleInfo or onUpdateMapMode; it stays -1 until either
     * runs.
     */
    private int m_nMapStatus = -1;

    /**
     * Set through updateRGFragment; compass updates are skipped while it is null or not visible.
     */
    private static AMapRGFragment m_RGFragment = null;

    //자동갱신
    private static long UPDATE_ADDRUPADTE_PERIOD = 1000 * 15;
    private final Handler m_AddrToggleHandler = new Handler();
    private volatile boolean m_bUpdateAddress = true;

    private static long UPDATE_NETWORKSTATUS_PERIOD = 1000 * 5;
    private final Handler m_NetworkStatusHandler = new Handler();
    private volatile boolean m_bUpdateNetworkStatus = true;

    public static OnMainActivityListener onMainActivityListener;

    public static RouteGuidanceInfo m_rgInfo = new RouteGuidanceInfo();

    private OnFatosMapBaseActivityListener onFatosMapBaseActivityListener = null;

    public void onMapReady() {
        if (onFatosMapBaseActivityListener != null) {
            onFatosMapBaseActivityListener.mapReady();
        }
    }

    /**
     * Status 2 is the only value reported as not moving, so 0 or 3 both give onMapMove(true).
     */
    public void onUpdateMapScaleInfo(int nStatus) {
        m_bMapMove = false;
        m_nMapStatus = nStatus;

        if (nStatus != 2) {
            m_bMapMove = true;
        }
        if (m_gApp.getM_MapStatusListener() != null) {
            m_gApp.getM_MapStatusListener().onMapMove(m_bMapMove);
        }


        if (onMainActivityListener != null)
            onMainActivityListener.onUpdateMapScaleInfo(nStatus);
    }

    public int getMapStatus() {
        return m_nMapStatus;
    }

    public void onUpdateMapMode(int nStatus) {
        m_bMapMove = false;
        m_nMapStatus = nStatus;

        if (nStatus != 2) {
            m_bMapMove = true;
        }
        if (m_gApp.getM_MapStatusListener() != null) {
            m_gApp.getM_MapStatusListener().onMapMove(m_bMapMove);
        }

        if (onMainActivityListener != null)
            onMainActivityListener.enableMapMoveMode(m_bMapMove, m_nMapStatus);
    }

    public void onUpdateMapAngle(float fAngle) {
        if (m_RGFragment != null && m_RGFragment.isVisible()) {

            if (fAngle == 0)
                fAngle = 1;
            if (fAngle == 360)
                fAngle = 359;
            if (fAngle > 365 || fAngle < -365) // 365가 넘는 경우
                fAngle = fAngle % 365;

            if (fAngle < 0) { // -일때는 더해준다
                fAngle = 365 + fAngle;
            }

            // Worked examples: 90 gives 275; -30 becomes 335 and then 30; 0 is first bumped to 1
            // and gives 364.
            int nAngle = (int) Math.abs(fAngle);
            nAngle = 365 - nAngle;

            // 낮은 줌 레벨에서는 나침반 각도를 고정한다
            float fLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
            // Below zoom level 4 the compass gets a fixed 1, whatever the angle.
            if (fLevel < 4) {
                nAngle = 1;
            }

            m_RGFragment.updateCompass(nAngle);
        }

    }

    public void onUpdatePickerInfo(String strID, int nLong, int nLat) {
        if (onMainActivityListener != null)
            onMainActivityListener.updatePickerInfo(strID, nLong, nLat);
    }

    public void updateRGFragment(AMapRGFragment rgFragment) {
        m_RGFragment = rgFragment;
    }

    class NaviMassgeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // The update runs only when the native call returns true, and it holds
                    // m_ManualRerouteSync so it cannot interleave with other code locking that
                    // object.
                    if (NativeNavi.nativeGetRouteGuidanceEx(m_rgInfo, false, m_fTilt, m_fMapGoal)) {
                        synchronized (m_ManualRerouteSync) {
                            rgDataUpdate(false, m_rgInfo, m_fTilt[0], m_fMapGoal[0]);
                        }
                    }
                    break;
                case 1:
                    // Same fetch with the flag set to true; the result goes to rgDataUpdate
                    // without taking the lock.
                    if (NativeNavi.nativeGetRouteGuidanceEx(m_rgInfo, true, m_fTilt, m_fMapGoal)) {
                        rgDataUpdate(true, m_rgInfo, m_fTilt[0], m_fMapGoal[0]);

                        if (m_rgInfo.nComplexShowDist > 0 && m_rgInfo.nComplexShowDist <= 600) {
                        }
                    }
                    break;
            }
        }
    }

    private Object m_ManualRerouteSync = new Object();

    private final Runnable updateAddr = new Runnable() {
        @Override
        public void run() {
            // 주소를 새로 계산하도록 표시하고 타이머를 다시 건다
            m_bUpdateAddress = true;
            // Removing before posting keeps a single pending callback, so repeated runs never
            // stack timers.
            m_AddrToggleHandler.removeCallbacks(updateAddr);
            m_AddrToggleHandler.postDelayed(updateAddr, UPDATE_ADDRUPADTE_PERIOD);
        }
    };

    private final Runnable updateNetworkStatus = new Runnable() {
        @Override
        public void run() {
            // Same pattern with a 5 second period, for the network status flag.
            m_bUpdateNetworkStatus = true;
            m_NetworkStatusHandler.removeCallbacks(updateNetworkStatus);
            m_NetworkStatusHandler.postDelayed(updateNetworkStatus, UPDATE_NETWORKSTATUS_PERIOD);
        }
    };

    /**
     * One-element arrays that nativeGetRouteGuidanceEx fills; only index 0 is read.
     */
    private float m_fTilt[] = new float[1];
    private float m_fMapGoal[] = new float[1];

    // 주행 또는 모의 주행 중일 때만 경로 안내 갱신을 진행한다
    private boolean IsProgressRgUpdate() {
        // Guidance refresh counts as in progress only in driven or simulation mode; in any other
        // mode this returns false.
        if (false == NativeNavi.nativeIsDrivenMode() && false == NativeNavi.nativeIsSimulationMode())
            return false;

        return true;
    }

    int m_BeforeProtectionAreaCode = -2; // 바로 이전 안전지대 코드
    int m_nProtectionAreaCodeAlertTime = 0; // 이전 안전지대 코드를 검출한 시간

    private ANaviApplication m_gApp;
}
