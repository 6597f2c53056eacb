/*
 * Connects a native map-data download to a UI listener. startMapDownload stores the listener and
 * passes the native request an UpdateCallback together with the method name "onUpdateStatus". Each
 * status call fills a shared mapDownloadResult and posts a runnable to the handler. The runnable
 * turns the result into a MAP_UPDATE_RESUlT_UPDATE message, and handleMessage hands it to onData
 * or onError on the handler's thread. Cancellation runs the other way: setUserCancel sets a
 * volatile flag that every onUpdateStatus call returns. The constructor must run on a thread with
 * a Looper, because the handler is built with Handler's no-argument constructor.
 */
package biz.garvoza.navi.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;

public class UpdateManager
{
    private Context m_Context = null;
    private ANaviApplication m_gApp;
    
    public UpdateManager(Context context)
    {
        m_Context = context;
        
        // The cast assumes the application object is an ANaviApplication; any other type throws
        // ClassCastException here, before the handler and callback exist.
        m_gApp = (ANaviApplication)m_Context.getApplicationContext();
        
        initMapUpdate();
    }
    
    /**
     * Writes the callback's volatile flag, which the next onUpdateStatus call returns to its
     * caller; startMapDownload sets it back to false before each request.
     */
    public void setUserCancel(boolean bUserCancel)
    {    
        if(m_MapUpdateCallback != null)
        {
            m_MapUpdateCallback.setUserCancel(bUserCancel);
        }
    }
    
    // define Handler
    private MapUpdateMessageHandler m_MapUpdateHandler;
    
    // define Mapupdate class
    private UpdateCallback m_MapUpdateCallback;
    
    /**
     * Creating the Handler here binds it to the calling thread's Looper, so listener callbacks
     * later run on that thread; calling this again replaces both the handler and the callback
     * object.
     */
    public void initMapUpdate()
    {
        // initialize handler
        m_MapUpdateHandler = new MapUpdateMessageHandler();
        
        // initialize class
        m_MapUpdateCallback = new UpdateCallback(m_MapUpdateHandler);        
    }
    
 // mapdata download record
    public static class mapDownloadResult
    {        
        /**
         * Starts at 0 and setResult never touches it, so only setErrorCode can send a result down
         * the onError branch of mapDownloadResultUpdate.
         */
        private int            errorCode              = 0;
        
        // request update section
        private int            reqType;
                         
        // download file index        
        private int            index;
                         
        // already saved updata info data size        
        private long           nSavedSize;
                         
        // now saved packet data size
        private long           nNowPacketSize;
                         
        // section total size        
        private long           nSectionTotalSize;
        
        public int getErrorCode()
        {
            return errorCode;
        }
        
        public void setErrorCode(int errorCode)
        {
            this.errorCode = errorCode;
        }
        
        public int getReqType()
        {
            return reqType;
        }
        
        public void setReqType(int reqType)
        {
            this.reqType = reqType;
        }
    
        public int getIndex()
        {
            return index;
        }
    
        public void setIndex(int index)
        {
            this.index = index;
        }
    
        public long getnSavedSize()
        {
            return nSavedSize;
        }
    
        public void setnSavedSize(long nSavedSize)
        {
            this.nSavedSize = nSavedSize;
        }
    
        public long getnNowPacketSize()
        {
            return nNowPacketSize;
        }
    
        public void setnNowPacketSize(long nNowPacketSize)
        {
            this.nNowPacketSize = nNowPacketSize;
        }
    
        public long getnSectionTotalSize()
        {
            return nSectionTotalSize;
        }
    
        public void setnSectionTotalSize(long nSectionTotalSize)
        {
            this.nSectionTotalSize = nSectionTotalSize;
        }
        
        /**
         * Sets every field except errorCode in one step; onUpdateStatus calls it while holding
         * m_Sync.
         */
        public void setResult(int reqType, int index, long nSavedSize, long nNowPacketSize, long nSectionTotalSize){
            this.reqType = reqType;
            this.index = index;
            this.nSavedSize = nSavedSize;
            this.nNowPacketSize = nNowPacketSize;
            this.nSectionTotalSize = nSectionTotalSize;
        }
    }
    
    // map update callback
    public static class UpdateCallback
    {        
        public static final int MAP_UPDATE_RESUlT_ERROR             = 0;
        public static final int MAP_UPDATE_RESUlT_UPDATE            = 1;

        private Handler mapupdateHandler;
        
        /**
         * Guards filling the result object and pointing the runnable at it; a new result and
         * runnable instance is created for every status call so queued updates stay intact.
         */
        private Object m_Sync = new Object();
        
        private mapDownloadResult m_mapdownloadResult = new mapDownloadResult();

        public UpdateCallback(Handler handler)
        {
            mapupdateHandler = handler;
        }
        
        /**
         * Volatile because it is set by the UI side and read on whatever thread calls
         * onUpdateStatus, which need not be the thread that set it.
         */
        private volatile boolean m_bUpdateCancel = false;
        
        private void setUserCancel(boolean bUserCancel)
        {
            m_bUpdateCancel = bUserCancel;
        }
        
        // called from native code by name
        @SuppressWarnings("unused")
        private boolean onUpdateStatus(int reqType, int index, long nSavedSize, long nNowPacketSize, long nSectionTotalSize)
        {
            NativeNavi.RequestUpdateSection.fromCode(reqType);
            
            // Example: a call with (reqType 1, index 2, saved 1000, packet 500, total 4000) stores
            // those five values in m_mapdownloadResult and posts the runnable; the listener later
            // receives that same object through onData, because errorCode is still 0.
            synchronized (m_Sync)
            {
                m_mapdownloadResult = new mapDownloadResult();
                m_mapdownloadResult.setResult(reqType, index, nSavedSize, nNowPacketSize, nSectionTotalSize);
                
                m_MapUpdateCallBackRunnable = new MapUpdateCallbackRunnable();
                m_MapUpdateCallBackRunnable.setDownloadResult(m_mapdownloadResult);
            
                mapupdateHandler.post(m_MapUpdateCallBackRunnable);
            }
            
            // Returns at once without waiting for the UI; true once setUserCancel(true) has run
            // since the last startMapDownload.
            return m_bUpdateCancel;
        }
        
        // runnable 생성
        private MapUpdateCallbackRunnable m_MapUpdateCallBackRunnable = new MapUpdateCallbackRunnable();
            
        /**
         * Adds a second hop: the post puts run on the handler's queue, and run then queues a
         * message, so onData runs on the handler thread only after both are processed.
         */
        public class MapUpdateCallbackRunnable implements Runnable
        {
            private mapDownloadResult m_res;
            
            public MapUpdateCallbackRunnable()
            {
                
            }
            
            public MapUpdateCallbackRunnable(mapDownloadResult res)
            {
                this.m_res = res;
            }
            
            public void MapUpdateCallbackRunnable(mapDownloadResult res)
            {
                this.m_res = res;
            }
            
            public void setDownloadResult(mapDownloadResult res)
            {
                this.m_res = res;
            }
                
            public void run()
            {
                Message msg;
                
                msg = mapupdateHandler.obtainMessage();
                // The handler acts only on this what value; MAP_UPDATE_RESUlT_ERROR is never sent
                // from this class.
                msg.what = MAP_UPDATE_RESUlT_UPDATE;
                msg.obj = this.m_res;
                msg.arg1 = 1;
                mapupdateHandler.sendMessage(msg);
            }
        }   
        
    }//UpdateCallback

    // Map Update Message Hadler
    class MapUpdateMessageHandler extends Handler
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            
            switch(msg.what)
            {
                // Any other what value falls through the switch and is ignored.
                case UpdateCallback.MAP_UPDATE_RESUlT_UPDATE:
                    synchronized (m_MapUpdateSync)
                    {
                        mapDownloadResultUpdate((mapDownloadResult)msg.obj);
                    }
                    
                    break;
            }
        }
    }// class MapUpdateMessageHandler
    
    private Object m_MapUpdateSync = new Object();
    /**
     * Picks the branch by errorCode: 0 passes the whole result to onData, anything else passes
     * only the code to onError. It uses the listener stored by startMapDownload, so that call must
     * come before any message arrives.
     */
    private synchronized void mapDownloadResultUpdate(mapDownloadResult resultMapDownload)
    {
        if(resultMapDownload != null && resultMapDownload.errorCode == 0)
        {
            m_MapUpdateListenerCallback.onData(resultMapDownload);
        }
        else
        {
            m_MapUpdateListenerCallback.onError(resultMapDownload.errorCode);
        }
    }
    
    public final static int MAP_DOWNLOAD_ALL      = 0;
    public final static int MAP_DOWNLOAD_BASEMAP  = 1;
    public final static int MAP_DOWNLOAD_SEARCH   = 2;
    public final static int MAP_DOWNLOAD_RP       = 3;
    public final static int MAP_DOWNLOAD_ANDO     = 4;
    public final static int MAP_DOWNLOAD_VOICE    = 5;
    public final static int MAP_DOWNLOAD_APP      = 6;
    public final static int MAP_DOWNLOAD_COMPLEX  = 7;    
    
    private MapUpdateListenerCallback m_MapUpdateListenerCallback;
    
    public interface MapUpdateListenerCallback
    {
        public void onData(mapDownloadResult resultMapDownload);
        public void onError(int errorCode);
    }
    
    /**
     * Clears the cancel flag, stores the listener, then starts the native request with the
     * callback object and its method name, returning the native result unchanged. Each call
     * replaces the listener, so only the most recent one receives later updates.
     */
    public int startMapDownload(int nDownloadGubun, long freeSpace, MapUpdateListenerCallback mapUpdateListener)
    {
        setUserCancel(false);
        
        int ret = 0;
        
        // callback
        m_MapUpdateListenerCallback = mapUpdateListener;

        ret = NativeNavi.nativeRequestUpdate(nDownloadGubun, freeSpace, m_MapUpdateCallback, "onUpdateStatus");
        
        return ret;
    }
        
}
