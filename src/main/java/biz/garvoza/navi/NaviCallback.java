/*
 * Relays route events and guidance-mode changes. Route events go straight to the listener set with
 * setOnRouteListener and are dropped when none is set. A guidance-mode change is stored under a
 * lock and posted to the handler given at construction, and the posted runnable reads the stored
 * mode and sends a message whose what and arg1 encode simulated or real guidance.
 */
package biz.garvoza.navi;

import android.os.Handler;
import android.os.Message;

import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.manager.AMapLog;

public class NaviCallback {
    public static final String TAG = "AMAP";
    
    /**
     * Message what values sent by sendRGData: 1 for simulated driving, 0 for real guidance.
     */
    public static final int NAVI_ROUTE_GUIDANCE = 0;
    public static final int NAVI_ROUTE_SIMULATION = 1;
    
    
    public static final int NAVI_ROUTE_TYPE_DEFAULT = 0;
    public static final int NAVI_ROUTE_TYPE_REROUTE = 1;
    public static final int NAVI_ROUTE_TYPE_PERIODIC = 2;
    
    
    private Handler naviHandler = null;
    private boolean m_bCurMode = false;
    /**
     * Guards m_bCurMode between the thread calling updateRouteGuidance and the handler thread
     * running sendRGData.
     */
    private Object m_Sync          = new Object();
    
    public NaviCallback(Handler handler) {
        naviHandler = handler;
    }
    
    /**
     * After release the mode update is no longer posted, and one already queued is dropped.
     */
    public void release() {
        naviHandler = null;
    }
    
    // 주행 타입(모의주행 or 실제주행)
    private void updateRouteGuidance(boolean bSimulation) {
        synchronized(m_Sync) {
            m_bCurMode = bSimulation;
        }
        
        if (naviHandler != null) {
            naviHandler.post(sendRGData);
        }
    }   
    
    
    
    //Route 관련
    public interface OnRouteListener{
        public void OnRouteStart(int StartRouteType, int result, String pPath, boolean bNavi);
        public void OnRouteResult(int ResultRouteType, int result, RgDataContext pRgPath, boolean bNavi);
        public void OnRouteCancel();
        public void OnRouteComplete();
        public void OnRouteViaComplete(String pdlViaStringJson);
        public void OnInitializeStatus(int result, String resultListJson);
    }
    private OnRouteListener mRouteCallback = null;

    // Route Callback
    public void setOnRouteListener( OnRouteListener onRouteListener)
    {
        mRouteCallback = onRouteListener;
    }
    // Route Callback
        private void onInitializeStatus(int result, String resultListJson) {
            AMapLog.e("@@init", "[" + result + "] " + resultListJson + "\n");
            if(mRouteCallback!=null) mRouteCallback.OnInitializeStatus(result, resultListJson);
        }
            private void onRouteStart(int StartRouteType, int result, String pPath,  boolean bNavi) {
            if(mRouteCallback!=null) mRouteCallback.OnRouteStart(StartRouteType, result, pPath,  bNavi);
    }
    private void onRouteResult(int ResultRouteType, int result, RgDataContext pRgPath, boolean bNavi) {
        if(mRouteCallback!=null) mRouteCallback.OnRouteResult(ResultRouteType, result, pRgPath, bNavi);
    }
    
    private void onRouteCancel() {
        if(mRouteCallback!=null) mRouteCallback.OnRouteCancel();
    }
    
    private void onRouteComplete() {
        if(mRouteCallback!=null) mRouteCallback.OnRouteComplete();
    }
    private void onRouteViaComplete(String strJson) {
        if(mRouteCallback!=null) mRouteCallback.OnRouteViaComplete(strJson);
    }

    // 스레드
    private Runnable sendRGData      = new Runnable() {
        @Override
        public void run() {
            // Copied to a local so a release between the check and sendMessage cannot null it
            // mid-use.
            Handler handler = naviHandler;
            if (handler == null) return;
            Message naviMsg = handler.obtainMessage();
            synchronized (m_Sync) {
                if (m_bCurMode)
                    naviMsg.what = NAVI_ROUTE_SIMULATION;
                else
                    naviMsg.what = NAVI_ROUTE_GUIDANCE;
                // Read inside the lock, so it always matches what.
                naviMsg.arg1 = m_bCurMode == true ? 1 : 0;
            }
                
             
            // Sent outside the lock, so the handler's work never holds m_Sync.
            handler.sendMessage(naviMsg);
        }

        
    };

}
