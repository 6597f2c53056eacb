/*
 * A process-wide singleton that keeps a list of initialization listeners and fans out init start,
 * status and end events to them. The list is synchronized, and adding a listener that is already
 * present does nothing. Each dispatch holds the list lock and iterates over a copy. That lets a
 * listener add or remove listeners during its own callback on the same thread without disturbing
 * the loop.
 */
package biz.garvoza.navi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FatosNaviApp {

    /**
     * Created once when the class loads, so getInstance needs no locking.
     */
    private static final FatosNaviApp ourInstance = new FatosNaviApp();

    public static FatosNaviApp getInstance() {
        return ourInstance;
    }


    public static interface Callback {
        public void     onInitStart();
        public void     onInitStatus(int code);
        public void     onInitEnd(int errCode);
    }

    public enum eInitResult {
        RET_OK,
        RET_ALREADY_REQ,
        RET_ALREADY_INIT,
        RET_UNKNOWN_ERR
    }

    protected List<Callback> mCallback = null;


    private FatosNaviApp() {
        mCallback = Collections.synchronizedList(new ArrayList<Callback>());
    }

    public void addCallback(Callback cb) {
        synchronized(mCallback) {
            if(!mCallback.contains(cb)) {
                mCallback.add(cb);
            }
        }
    }

    public void delCallback(Callback cb) {
        synchronized(mCallback) {
            if(mCallback.contains(cb)) {
                mCallback.remove(cb);
            }
        }
    }

    public eInitResult reqInitialize() {
        return eInitResult.RET_UNKNOWN_ERR;
    }

    private void onNativeInitStart() {
        synchronized(mCallback) {
            for (Callback cb : new ArrayList<Callback>(mCallback)) {
                cb.onInitStart();
            }
        }
    }

    private void onNativeInitStatus(int code) {
        synchronized(mCallback) {
            for (Callback cb : new ArrayList<Callback>(mCallback)) {
                cb.onInitStatus(code);
            }
        }
    }

    private void onNativeInitEnd(int errCode) {
        synchronized(mCallback) {
            for (Callback cb : new ArrayList<Callback>(mCallback)) {
                cb.onInitEnd(errCode);
            }
        }
    }
}
