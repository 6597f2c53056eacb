/*
 * Renders a native map engine's route-summary map through an OpenGL ES 2 surface and turns touch
 * input into per-frame pan, fling and pinch values for it. initMap creates the native map handle,
 * kept in a static ANaviApplication field, and every native call here goes through that handle.
 * onTouchEvent, on the UI thread, and onDrawFrame both lock the shared TouchInfo, whose state and
 * offsets onDrawFrame hands to nativeMapUpdateRender each frame. onSwapEnd paces frames to the
 * configured fps and reports onMapReady to the listener after the second swap.
 */
package biz.garvoza.nativeMap;

import android.content.Context;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.WindowManager;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FatosRouteSummaryMapView extends FatosGLSurfaceView implements FatosGLSurfaceView.Renderer,
        GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener,
        RotationGestureDetector.OnRotationGestureListener {
                
    public static final String TAG = "AMAP";

        
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private RotationGestureDetector roateDetector;
     
    /**
     * Frame rate and its per-frame budget in milliseconds are kept in step by setFps; 1000/30
     * gives 33.
     */
    private int mFps = 30;
    private long mDelayTime = 33;
    private long mEndTime = 0;
    private float mScale = 1.0f;
    private int mMapViewMode = 0;
    private float mHeightCenter = 0.5f;
    private float mHeightCenter_Target = 0.5f;
    private float mTilt = 45.f;
    private float mTilt_Target = 45.f;

    private Handler mTouchUpdateHander = null;

    private final static long TOUCH_AUTO_MODE_TIME = 6000;
    private final static long TOUCH_FLING_SENSITIVY = 700;
    private double mLastAngle = 0;
    private double mThisAngle = 0;
    private double mNowAngle = 0;

    private TouchInfo mTouchInfo = null;
    private ANaviApplication m_gApp;
    private OnFatosMapListener mCallback = null;

     
    public interface OnFatosMapListener
    {
        public void onUpdateMapStatus(int nStatus);
        public void onMapReady();
    }
    private boolean m_bTouchOn = false;
    private float m_nMapMoveLevel = 0;

    /**
     * The two arrays pair by index, ten entries each, and go to nativeMapSetVisible together, so
     * only types 1, 5 and 6 start visible.
     */
    private int m_MapObjType[] = {7, 0, 1, 5, 6, 3, 2, 4, 11, 12};
    private boolean m_bMapObjVisible[] = {false, false, true, true, true, false, false, false, false, false};

    private final float MAPMOVE_MODE_LEVEL = 1.0f;
    private final float MAPMOV_MODE_CENTER = 0.5f;
    private FatosMapAnimation mMapAni = null;
    /**
     * Counts down once per onSwapEnd, so onMapReady fires after the second completed swap and
     * never again.
     */
    private int mReadyCount = 2;

    /**
     * Touch state shared between the UI thread and the render loop. State 0 is idle, 1 is a fling
     * in progress, 2 recentres the map and 3 is an active touch. x and y are the pan offsets for
     * the next frame.
     */
    public class TouchInfo {

        private int State = 0;

        public boolean isMultiTouch = false;
        public boolean isFling = false;

        public float x = 0.0f;
        public float y = 0.0f;
        public float rotate = 0.0f;
        public float scale = 0.0f;
        public float flingx = 0.0f;
        public float flingy = 0.0f;
        public float velox = 0.0f;
        public float veloy = 0.0f;

        public int flingCount = 0;
        public static final float deceleration = 0.2f;

        public PointF[] mTouchPrvPos = new PointF[2];
        public PointF[] mTouchNowPos = new PointF[2];

        public PointF mTouchPrvCenter = new PointF();
        public float mLastAngle = Float.MIN_VALUE;
         
        public int mActivePointerID = -1;
        public int mSubPointerID = -1;
        public int mTouchPrvCount = 0;
        public int mTouchNowCount = 0;

        TouchInfo() {
            for(int i = 0; i < 2; i++) {

                mTouchPrvPos[i] = new PointF(Float.MIN_VALUE,Float.MIN_VALUE);
                mTouchNowPos[i] = new PointF(Float.MIN_VALUE,Float.MIN_VALUE);
            }
          
            mTouchPrvCenter.set(Float.MIN_VALUE,Float.MIN_VALUE);
        }

        /**
         * Called once per frame while state is 1. With flingx and flingy left at 0, each call
         * keeps 80% of the offset: 40 becomes 32, then 25.6.
         */
        public void makeNextFling() {

            // A second finger cancels the fling count, so the decay restarts if a single finger
            // returns.
            if(isMultiTouch == true) {
                flingCount = 0;
                return ;
            }

            if(isFling) {
                x += (flingx - x) * deceleration;
                y += (flingy - y) * deceleration;

                velox = 0.0f;
                veloy = 0.0f;

                // flingCount starts at 0 in onFling, so at 30 fps the fling is cleared on the 32nd
                // frame, about one second.
                if(flingCount > mFps) {
                    isFling = false;
                    x = 0.0f;
                    y = 0.0f;
                    velox = 0.0f;
                    veloy = 0.0f;
                }
            }
           flingCount++;
        }

        /**
         * Apart from storing the state, states 3 and 2 also switch the surface's render mode, to 0
         * and 1 respectively.
         */
        public void setState(int nState) {

            if(nState == 3)
                setRenderMode(0);
            else if(nState == 2){
                // Horizontal centre comes from m_fScreenX; the vertical centre is 0.5 in map mode
                // 1 and 0.77 otherwise.
                if (m_gApp.m_nCurMapMode == 1)
                    NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapRouteSummaryHandle, ANaviApplication.m_fScreenX, MAPMOV_MODE_CENTER);
                else
                    NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapRouteSummaryHandle, ANaviApplication.m_fScreenX, 0.77f);
                setRenderMode(1);
            }
            State = nState;
        }
        public int getState() {
            return State;
        }

        public void resetValue() {
            x = 0.0f;
            y = 0.0f;
            rotate = 0.0f;
            scale = 0.0f;
            velox = 0.0f;
            veloy = 0.0f;
            flingCount = 0;
        }

        /**
         * Velocities and count are cleared only when a fling was running; isFling ends false
         * either way.
         */
        public void resetFling() {
            if(isFling == true) {
                velox = 0.0f;
                veloy = 0.0f;
                flingCount = 0;
            }
            isFling = false;
        }
    }

 	public FatosRouteSummaryMapView(Context context) {
 	    super(context);
        mTouchUpdateHander = new Handler();
        mTouchInfo = new TouchInfo();
        m_gApp = (ANaviApplication) context.getApplicationContext();
        initMap(context);
    }
 	
 	public FatosRouteSummaryMapView(Context context, AttributeSet attrs) {
 	    super(context, attrs);
        mTouchInfo = new TouchInfo();
        m_gApp = (ANaviApplication) context.getApplicationContext();
        initMap(context);
    }
 	
 	public void setOnFatosMapListener(OnFatosMapListener onFatosMapListener)
 	{
 		mCallback = onFatosMapListener;
 	}
 	
 	/**
 	 * Sets the GL context version and config before setRenderer, creates the native handle, then
 	 * initializes and filters map objects on it.
 	 */
 	private void initMap(Context context) {
 		 
 	     setEGLContextClientVersion(2);
 	     initEGLConfig();
          

        // The handle is a static field, so a later view's constructor replaces it for every holder
        // of ANaviApplication.m_MapRouteSummaryHandle.
        ANaviApplication.m_MapRouteSummaryHandle = NativeNavi.nativeCreateMapHandle(0);
        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapRouteSummaryHandle, m_gApp);


        Display dis = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        NativeNavi.nativeMapInitialize(ANaviApplication.m_MapRouteSummaryHandle, dis, Environment.getExternalStorageDirectory().getAbsolutePath());
        NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapRouteSummaryHandle, m_MapObjType, m_bMapObjVisible);

         
        gestureDetector = new GestureDetector(context, this);
 	    scaleGestureDetector = new ScaleGestureDetector(context, this);
        roateDetector = new RotationGestureDetector(this);
         
        setRenderer(this);
        setRenderMode(1);
        // State 0 leaves the render mode as set on the previous line.
        mTouchInfo.setState(0);
	}
 	
 	private void initEGLConfig() {
 		FatosMapEGLConfig config = m_gApp.GetEGLConfig();
 		setEGLConfigChooser(config.red,
 		                    config.green, 
 		                    config.blue, 
 		                    config.alpha, 
 		                    config.depth, 
 		                    config.stencil,
 		                    config.multisample);
 	}
 	
 	public int getFps() {
 		return mFps;
 	}
 	
 	/**
 	 * Accepts 1 to 60 fps; for example 20 gives a 50 ms budget, while 0 or 61 returns false and
 	 * changes nothing.
 	 */
 	public boolean setFps(int nFPS) {
 	    if(nFPS > 0 && nFPS <= 60) {
 	        mFps = nFPS;
 	        mDelayTime = 1000/mFps;
 	        return true;
 	    }
 	    return false;
 	}
 	
 	@Override
 	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        // GL resources are recreated for each new surface, then the map is placed on the last
        // known location, centred, north-up, flat and at level 1.0.
        NativeNavi.nativeMapCreateGL(ANaviApplication.m_MapRouteSummaryHandle);

        double x=0, y=0;


        AMapPositionManager.loadCurrentLocation();
        x = AMapPositionManager.getCurrentLonX();
        y = AMapPositionManager.getCurrentLatY();

        NativeNavi.nativeMapSetPosWGS84(ANaviApplication.m_MapRouteSummaryHandle,x,y);
        NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapRouteSummaryHandle, MAPMOV_MODE_CENTER, MAPMOV_MODE_CENTER);
        NativeNavi.nativeMapSetViewAngle(ANaviApplication.m_MapRouteSummaryHandle,0.f);
        NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapRouteSummaryHandle,0.f);
        NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapRouteSummaryHandle,MAPMOVE_MODE_LEVEL);
	}
 
 	@Override
  	public void onSurfaceChanged(GL10 gl, int width, int height) {
         NativeNavi.nativeMapViewSize(ANaviApplication.m_MapRouteSummaryHandle,width,height);
        AMapLog.e(TAG,"##### onSurfaceChanged width : "+width+", h :"+height);
	}
 	
 	@Override
 	public void onDrawFrame(GL10 gl) {
         // Holding the same lock as onTouchEvent keeps a touch event from changing offsets halfway
         // through a frame.
         synchronized (mTouchInfo) {

         int nState = mTouchInfo.getState();
         if(nState == 1)
         {
             mTouchInfo.makeNextFling();
         }

         if (mMapAni != null)
             mMapAni.Animate(System.currentTimeMillis());
 
         // The state becomes 0 before rendering, so the final fling frame is drawn as idle.
         if(nState== 1 && !mTouchInfo.isFling){
             mTouchInfo.setState(0);
         }
         NativeNavi.nativeMapUpdateRender(ANaviApplication.m_MapRouteSummaryHandle, mTouchInfo.getState(), mTouchInfo.x, mTouchInfo.y, mTouchInfo.rotate, mTouchInfo.scale);
         // Tests the captured nState, not the updated one, so this block also runs after the fling
         // ends and stores the level the fling left behind.
         if(nState== 1 && !mTouchInfo.isFling)
         {
             mTouchInfo.setState(0);

             float fLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapRouteSummaryHandle);
             if( fLevel != m_gApp.getViewLevel(ANaviApplication.m_MapRouteSummaryHandle))
                 m_gApp.setViewLevel(ANaviApplication.m_MapRouteSummaryHandle, fLevel);
         }
         }
     }
 
 	@Override 
 	public void onSwapEnd(int error) {
        // Only the first two swaps count down; later swaps skip straight to pacing.
        if(mReadyCount>0)
        {
            mReadyCount--;
            if(mReadyCount <=0)
            {
                if(mCallback != null)
                    mCallback.onMapReady();
            }
        }

         // Render mode 0 yields for 1 ms per swap. Other modes sleep the rest of the frame budget,
         // at least 5 ms. With a 33 ms budget, a 20 ms frame sleeps 13 ms and a 40 ms frame sleeps
         // 5 ms.
         if(getRenderMode() != 0) {
            // No previous end time exists on the first paced swap, so it yields for only 1 ms.
            if(mEndTime == 0) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                long newEndTime = System.currentTimeMillis();
                long durationTime = newEndTime - mEndTime;

                long SleepTime = 5;

                if(durationTime < mDelayTime) {
                    SleepTime = mDelayTime - durationTime;
                }

                try {
                    Thread.sleep(SleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Recorded after the sleep, so the next duration counts only drawing time plus the
            // swap.
            mEndTime = System.currentTimeMillis(); 
         } else {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
         }
 	}
 	
 	@Override
 	public void onMemoryWarnning() {
        NativeNavi.nativeMapMemoryWarning(ANaviApplication.m_MapRouteSummaryHandle);
    }

 	@Override
 	public void onDestroy() {

 		// Native teardown needs both a live handle and an initialized interface; the static handle
 		// is zeroed in every case so later calls see 0.
 		if( ANaviApplication.m_MapRouteSummaryHandle!=0  && NaviInterface.IsInitialize()) {
 			NativeNavi.nativeMapDestroyGL(ANaviApplication.m_MapRouteSummaryHandle);
 			NativeNavi.nativeDestroyMapHandle(ANaviApplication.m_MapRouteSummaryHandle);
        }
 		ANaviApplication.m_MapRouteSummaryHandle = 0;
 	}

    private int oldval = 0;
 	@Override
 	public boolean onTouchEvent(MotionEvent event) {
        synchronized (mTouchInfo) {

        // The scale and rotation detectors see every event first, so isInProgress and getAngle are
        // current for the switch below.
        scaleGestureDetector.onTouchEvent(event);
        roateDetector.onTouchEvent(event);

        boolean bRender = true;

        int action = event.getAction();
        int actionMask = action & MotionEvent.ACTION_MASK;

        // Only the first two pointers matter; a third finger still counts as multi-touch.
        int nCount = event.getPointerCount();
        if(nCount > 2){
            nCount = 2;
        }
        
        if(nCount > 1) {
            mTouchInfo.isMultiTouch = true;
        } else {
            mTouchInfo.isMultiTouch = false;
        }
        // Each event marks an active touch and sets render mode 0; on UP, onFling or the UP block
        // below replaces this state.
        mTouchInfo.setState(3);

        switch (actionMask) {
            case MotionEvent.ACTION_DOWN : {
                // A new touch stops any running fling and clears the skip flag left by a previous
                // pinch.
                m_bSkipFling = false;
                mTouchInfo.resetFling();
                setRenderMode(0);

                mTouchInfo.mTouchPrvPos[0].x = event.getX();
                mTouchInfo.mTouchPrvPos[0].y = event.getY();

                mTouchInfo.mActivePointerID = event.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mTouchInfo.mActivePointerID = -1;
                mTouchInfo.mSubPointerID = -1;
                // Render mode returns to 1 and the pan offsets are zeroed; requestRender is
                // skipped because mode 1 drives frames.
                setRenderMode(1);

                mTouchInfo.x = 0.0f;
                mTouchInfo.y = 0.0f;

                bRender = false;

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The pan delta follows the tracked active pointer, not index 0, so it stays
                // correct after fingers swap.
                final int pointerIndex = event.findPointerIndex(mTouchInfo.mActivePointerID);
                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);

                mTouchInfo.x = 0.0f;
                mTouchInfo.y = 0.0f;

                // Panning is suppressed during a pinch so that zooming does not also move the map.
                if(scaleGestureDetector.isInProgress() == false) {
                    final float dx = x - mTouchInfo.mTouchPrvPos[0].x;
                    final float dy = y - mTouchInfo.mTouchPrvPos[0].y;

                    mTouchInfo.x = dx;
                    mTouchInfo.y = dy;
                }

                mTouchInfo.mTouchPrvPos[0].x = x;
                mTouchInfo.mTouchPrvPos[0].y = y;

                

                break;
         }
          

        case MotionEvent.ACTION_POINTER_DOWN: {
            // After the loop, mSubPointerID holds the last pointer whose id differs from the
            // active one.
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (mTouchInfo.mActivePointerID != event.getPointerId(i)) {
                    mTouchInfo.mSubPointerID = event.getPointerId(i);
                }
            }

            mLastAngle = roateDetector.getAngle();

            break;
        }

        case MotionEvent.ACTION_POINTER_UP: {
            // Extracts the index of the lifted pointer from the action bits.
            final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            final int pointerId = event.getPointerId(pointerIndex);

            // When the tracked finger lifts, the other of the first two pointers takes over and
            // its position resets the baseline, so the next MOVE has no jump.
            if (pointerId == mTouchInfo.mActivePointerID) {
                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                mTouchInfo.mTouchPrvPos[0].x = event.getX(newPointerIndex);
                mTouchInfo.mTouchPrvPos[0].y = event.getY(newPointerIndex);

                mTouchInfo.mActivePointerID = event.getPointerId(newPointerIndex);
            }
            mTouchInfo.mSubPointerID = -1;

            // The lifted finger ends a multi-touch gesture, so the next fast release of the
            // remaining finger is ignored once by onFling.
            m_bSkipFling = true;
            break;
        }
     }
           
    // Runs after the switch so that onFling, fired on UP, sees the updated pointer state and skip
    // flag.
    gestureDetector.onTouchEvent(event);

       // Unless onFling has just started a fling, a finished touch returns to idle and stores the
       // zoom level the touch produced.
       if(actionMask == MotionEvent.ACTION_UP || actionMask == MotionEvent.ACTION_CANCEL){
         if (!mTouchInfo.isFling)
         {
             mTouchInfo.setState(0);

             float fLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapRouteSummaryHandle);
             if( fLevel != m_gApp.getViewLevel(ANaviApplication.m_MapRouteSummaryHandle))
                 m_gApp.setViewLevel(ANaviApplication.m_MapRouteSummaryHandle, fLevel);
         }
      }


        if(bRender == true) {
            requestRender(); 
        }

         return true;
        }

    }

    private Runnable UpdateTouchMode = new Runnable() {
      public void run() {
          mapMoveCurPos();
      }
    };

    private final static long TOUCH_FLING_SENSITIVY_X = 4000;
    private final static long TOUCH_FLING_SENSITIVY_Y = 4000;

     public void mapMoveCurPos()
    {
     }

    public void setAniInfo(MapAnimation aniInfo)
    {
        if(mMapAni != null)
            mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, aniInfo);

    }


    /**
     * The native call takes parallel arrays, so a single pin is wrapped in one-element arrays; the
     * initial type 7 is always overwritten.
     */
    public void setPinImg(double x, double y, int nPinType) {
        double [] dCoordX = new double[1] ;
        double [] dCoordY = new double[1] ;

        int [] mapObjType = {7};
        mapObjType[0] = nPinType;
        dCoordX[0] = x;
        dCoordY[0] = y;
        Log.i(TAG,"##### coordX : "+ dCoordX[0] + " coordY : " + dCoordY[0]);
        NativeNavi.nativeMapSetPinPos(ANaviApplication.m_MapRouteSummaryHandle, mapObjType, dCoordX, dCoordY);

    }

	@Override
	public boolean onDown(MotionEvent arg0) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}

    @Override
    public void OnRotation(RotationGestureDetector rotationDetector) {

    }

    private boolean m_bSkipFling = false;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are ignored while two fingers are down.
        if(mTouchInfo.isMultiTouch == true) {
            mTouchInfo.isFling = false;
            return false;
        }

        Log.e(TAG,"### Fling X : "+Math.abs(velocityX)+", Y : "+Math.abs(velocityY)+", motionX : "+(e2.getX()- e1.getX())+", motionY : "+(e2.getY()- e1.getY()));
        // Either axis above 4000 px/s is enough; a slower release clears the fling and returns
        // false.
        if( (Math.abs(velocityX) > TOUCH_FLING_SENSITIVY_X || Math.abs(velocityY) > TOUCH_FLING_SENSITIVY_Y))
        {
            // Consumes the skip set at POINTER_UP, so only the first fast release after a pinch is
            // dropped.
            if(m_bSkipFling == true)
            {
                m_bSkipFling = false;
                AMapLog.e(TAG,"##### m_bSkipFling!!");
                
            }
            else
            {
                if(mTouchInfo.isFling == false)
                {
                    mTouchInfo.isFling = true;
                    mTouchInfo.flingCount = 0;
                    mTouchInfo.setState(1);
                    // The first fling offset is a quarter of the whole drag, so a 200 px swipe
                    // starts at 50 px and decays in makeNextFling.
                    mTouchInfo.x = (e2.getX() - e1.getX())/4;
                    mTouchInfo.y = (e2.getY() - e1.getY())/4;
                    
                    mTouchInfo.velox = 0.0f;
                    mTouchInfo.veloy = 0.0f;
                }
              

            }
        }
        else
        {                     
            mTouchInfo.isFling = false;
            mTouchInfo.flingCount = 0;
            return false;
        }
        return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        mTouchInfo.isMultiTouch = true;
        // Stores the span ratio since the previous scale event, for the next frame to apply.
        mTouchInfo.scale = scaleGestureDetector.getScaleFactor();
        return true;
 	}
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        mTouchInfo.isMultiTouch = true;

        // scale is 0 while no pinch step is pending; onScaleEnd resets it the same way.
        mTouchInfo.scale = 0.0f;
        mScale = 1.0f;
        return true;
	}
	
	@Override
	public void onScaleEnd(ScaleGestureDetector arg0) {
        mTouchInfo.scale = 0.0f;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

    /**
     * Only modes 0, 1 and 2 are applied to the native map; any other value leaves the current mode
     * unchanged.
     */
    public void setMapViewMode(int mode) {

        switch(mode){
        case 0:
            mMapViewMode = 0;
            NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapRouteSummaryHandle, 0);
            break;
        case 1:
            mMapViewMode = 1;
            NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapRouteSummaryHandle, 1);
            break;
        case 2:
            mMapViewMode = 2;
            NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapRouteSummaryHandle, 2);
            break;
        default :
            break;
        }
    }

}
