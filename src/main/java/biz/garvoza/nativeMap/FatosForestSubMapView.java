/*
 * Shows a native map in a GL surface view, driving it through a NativeNavi handle that initMap
 * creates and onDestroy releases. The renderer callbacks first place the map at the last known
 * position. On each frame they sync the view level and view mode with the application object, step
 * the fling animation and pass touch state to the native renderer. Gesture callbacks write into a
 * shared TouchInfo, whose state decides which of these frame steps run. onSwapEnd paces frames to
 * the configured rate and signals the listener after the map's second swap.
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

import biz.garvoza.map.FMPMapConst;
import biz.garvoza.map.Util;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FatosForestSubMapView extends FatosGLSurfaceView implements FatosGLSurfaceView.Renderer,GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener,RotationGestureDetector.OnRotationGestureListener {

	public static final String TAG = "AMAP";
	private int mFps = 30;
	/**
	 * Frame interval in whole milliseconds: 1000 / 30 gives 33, not 33.3.
	 */
	private long mDelayTime = 1000 / mFps;
	/**
	 * End time of the previous paced swap; 0 until the first one finishes.
	 */
	private long mEndTime = 0;
	private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private RotationGestureDetector roateDetector;
    /**
     * Also published as ANaviApplication.m_MapMoveHandle; set to 0 by onDestroy.
     */
    private long mMapHandle = 0L;
    private float mScale = 1.0f;
    private	int mMapViewMode = Util.GMAP_VIEW_NORTHUP;
	private float mHeightCenter = 0.5f;
	private float mHeightCenter_Target = 0.5f;
	private float mTilt = 45.0f;
	private float mTilt_Target = 45.0f;		
	/**
	 * Posts UpdateTouchMode 6000 ms after onDrawFrame pulls the view level from the application.
	 */
	private Handler mTouchUpdateHander = null;
	private final static long TOUCH_AUTO_MODE_TIME = 6000;
	private final static long TOUCH_FLING_SENSITIVY = 700;
	private double mLastAngle = 0;
	private double mThisAngle = 0;
	private double mNowAngle = 0;
	private TouchInfo mTouchInfo = null;

    /**
     * m_gApp and mTouchInfo must be set before initMap, which reads the EGL config from m_gApp and
     * calls mTouchInfo.setState.
     */
    public FatosForestSubMapView(Context context) {
        super(context);
        mTouchUpdateHander = new Handler();
        mTouchInfo = new TouchInfo();
        m_gApp = ((ANaviApplication)context.getApplicationContext());
        initMap(context);
    }

    public FatosForestSubMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchUpdateHander = new Handler();
        mTouchInfo = new TouchInfo();
        m_gApp = ((ANaviApplication)context.getApplicationContext());
        initMap(context);
    }

    /**
     * May stay null, in which case onMapReady is skipped.
     */
    private OnFatosMapListener mCallback = null;
    public interface OnFatosMapListener {
        void onMapReady();
        void onUpdateMapStatus(int state);
    }
    
    public void setOnFatosMapListener(OnFatosMapListener onFatosMapListener) {
    	mCallback = onFatosMapListener;
    }
    
    /**
     * The native handle is created before FatosMapAnimation and the native initialization, because
     * both take it. Render mode 1 is set here; setState(3) switches it to 0, which onSwapEnd
     * checks.
     */
    private void initMap(Context context) {
    	setEGLContextClientVersion(2);
    	initEGLConfig();

        mMapHandle = ANaviApplication.m_MapMoveHandle = NativeNavi.nativeCreateMapHandle(0);
        
        mMapAni = new FatosMapAnimation(mMapHandle,m_gApp);
        Display dis = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        NativeNavi.nativeMapInitialize(mMapHandle, dis,Environment.getExternalStorageDirectory().getAbsolutePath());
        // The two arrays are paired by index: entry i of the visibility array applies to entry i
        // of the type array.
        NativeNavi.nativeMapSetVisible(mMapHandle, m_MapObjType, m_bMapObjVisible);
        gestureDetector = new GestureDetector(context, this);
        scaleGestureDetector = new ScaleGestureDetector(context, this);
        setRenderer(this);
        setRenderMode(1);
        mTouchInfo.setState(0);
    }
    
    private void initEGLConfig() {
		FatosMapEGLConfig config = m_gApp.GetEGLConfig();
    	setEGLConfigChooser(
    			config.red,
    			config.green,
    			config.blue,
    			config.alpha,
    			config.depth,
    			config.stencil,
    			config.multisample
			);
    }
    
    public int getFps() {
        return mFps;
    }

    /**
     * Accepts 1 to 60 frames per second; at 60 the interval becomes 1000 / 60 = 16 ms.
     * Out-of-range values return false and leave both fields unchanged.
     */
    public boolean setFps(int nFPS) {
        if (nFPS <= 0 || nFPS > 60) {
            return false;
        }
        mFps = nFPS;
        mDelayTime = 1000 / mFps;
        return true;
    }
   
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	NativeNavi.nativeMapCreateGL(mMapHandle);
    	
    	double x = 0, y = 0;
    	AMapPositionManager.loadCurrentLocation();
    	x = AMapPositionManager.getCurrentLonX();
    	y = AMapPositionManager.getCurrentLatY();
    	// Longitude is passed as x and latitude as y.
    	NativeNavi.nativeMapSetPosWGS84(mMapHandle, x, y);
    	NativeNavi.nativeSetMapCenter(mMapHandle, 0.5f, 0.5f);
    	
    	NativeNavi.nativeMapSetViewAngle(mMapHandle,0);
    	NativeNavi.nativeMapSetViewTilt(mMapHandle, 0);
    	NativeNavi.nativeMapSetViewLevel(mMapHandle, 17.5f);

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    	NativeNavi.nativeMapViewSize(mMapHandle, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    	int nState = mTouchInfo.getState();
    	if(nState == 1) mTouchInfo.makeNextFling();
    	// While no fling runs (state 0 or 2), the level stored in the application wins. A native
    	// level that differs even slightly is overwritten, and the 6-second UpdateTouchMode timer
    	// restarts. removeCallbacksAndMessages(null) clears every pending post on this handler,
    	// not only that runnable.
    	if( (nState == 0 || nState == 2) && NativeNavi.nativeMapGetViewLevel(mMapHandle) != m_gApp.getViewLevel(mMapHandle) ){
    		NativeNavi.nativeMapSetViewLevel(mMapHandle, m_gApp.getViewLevel(mMapHandle));
    		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
			mTouchUpdateHander.removeCallbacksAndMessages(null);
			mTouchUpdateHander.postDelayed(UpdateTouchMode,TOUCH_AUTO_MODE_TIME);
    	}
    	// An unknown mode leaves mMapViewMode unchanged, so this call repeats on later frames.
    	if(mMapViewMode !=m_gApp.m_nCurMapMode ){
        	setMapViewMode(m_gApp.m_nCurMapMode);
        }
        if(mMapAni != null)
        	mMapAni.Animate(System.currentTimeMillis());
        // makeNextFling clears isFling when the fling runs out. State goes back to 0 before
        // rendering, so the native side sees the end in the same frame.
        if(nState == 1 && ! mTouchInfo.isFling )
        	mTouchInfo.setState(0);
    	

        NativeNavi.nativeMapUpdateRender(mMapHandle,mTouchInfo.getState(), mTouchInfo.x, mTouchInfo.y, mTouchInfo.rotate, mTouchInfo.scale);
        // nState still holds the state read at the start of the frame, so this runs in that same
        // frame. It copies the native level into the application; otherwise the check at the top
        // of the next frame would undo it.
        if(nState == 1 && ! mTouchInfo.isFling ){
        	mTouchInfo.setState(0);
        	float fLevel = NativeNavi.nativeMapGetViewLevel(mMapHandle);
        	 if( fLevel != m_gApp.getViewLevel(mMapHandle) ){
        		 m_gApp.setViewLevel(mMapHandle, fLevel);
	        }
        }
        
        
        
    }
    /**
     * Counts down on each swap. onMapReady fires once, on the second swap, and the count then
     * stays at 0.
     */
    private int 					mReadyCount = 2;
    @Override
    public void onSwapEnd(int err) {
    	if(mReadyCount > 0 ){
			--mReadyCount ;
			if(mReadyCount <= 0 )
			{
				if (mCallback != null) {
					mCallback.onMapReady();
		        }
			}
    	}
    	
        if (getRenderMode() == 0) {
        	try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        	
            return;
        }

        if (mEndTime == 0) {
        	try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        	
        } else {
            long newEndTime = System.currentTimeMillis();
            long durationTime = (newEndTime - mEndTime);
            long sleepTime = 1;
            // throttle the render loop to the configured frame rate
            if (durationTime < mDelayTime) {
                sleepTime = mDelayTime - durationTime;
            }
            
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mEndTime = System.currentTimeMillis();
    }

    @Override
    public void onMemoryWarnning() {
    	NativeNavi.nativeMapMemoryWarning(mMapHandle);
    }

    @Override
    public void onDestroy() {
    	if ( mMapHandle != 0x00 && NaviInterface.IsInitialize()) {
    		NativeNavi.nativeMapDestroyGL(mMapHandle);
    		NativeNavi.nativeDestroyMapHandle(mMapHandle);
    	}
    	mMapHandle = 0;
    }

    
   
    private int oldval = 0;
    
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
    
  
     
    /**
     * Runs on mTouchUpdateHander's thread and calls mapMoveCurPos.
     */
    private Runnable UpdateTouchMode = new Runnable() {

		@Override
		public void run() {
			mapMoveCurPos();
		}
		
	};
	
	public void mapMoveCurPos(){
	}

	
    /**
     * mMapAni is created in initMap, so after construction this call always reaches it.
     */
    public void setAniInfo(MapAnimation aniInfo) {
        if (mMapAni != null)
            mMapAni.setAnimationInfo(mMapHandle, aniInfo);
    }
	/**
	 * The native call takes arrays, so the single coordinate and pin type are wrapped in
	 * one-element arrays.
	 */
	public void setPinImg(double x, double y, int nPinType){

		double[] dCoordX = new double[1];
		double[] dCoordY = new double[1];
		 
		int[] nType = new int[1];
		nType[0] = 7;
		nType[0] = nPinType;
		dCoordX[0] = x;
		dCoordY[0] = y;
		Log.i(TAG, "##### coordX : " + dCoordX[0] + " coordY : " + dCoordY[0]);
		NativeNavi.nativeMapSetPinPos(mMapHandle, nType, dCoordX, dCoordY);
	}
    
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public void OnRotation(RotationGestureDetector rotationDetector) {
        mTouchInfo.rotate = roateDetector.getAngle();
        
    }
    /**
     * One-shot flag: when it is set, the next fast fling clears it and is ignored.
     */
    private boolean m_bSkipFling = false;
 
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {

        if (mTouchInfo.isMultiTouch) {
            mTouchInfo.isFling = false;
            return false;
        }
        Log.e("AMAP", "### Fling X : " + Math.abs(velocityX) + ", Y : " + Math.abs(velocityY)  + ", motionX : " + (motionEvent1.getX() - motionEvent.getX())   + ", motionY : " + (motionEvent1.getY() - motionEvent.getY()));

        if ((Math.abs(velocityX) > TOUCH_FLING_SENSITIVY_X || Math.abs(velocityY) > TOUCH_FLING_SENSITIVY_Y)) {
            if (m_bSkipFling) {
                m_bSkipFling = false;
                AMapLog.e(TAG, "##### m_bSkipFling!!");
            } else {


                if (!mTouchInfo.isFling) {
                    mTouchInfo.isFling = true;
                    mTouchInfo.flingCount = 0;
                    // State 1 makes onDrawFrame call makeNextFling each frame until isFling
                    // clears.
                    mTouchInfo.setState(1);
                    // The start offset is a quarter of the drag distance, so a 400 px drag to the
                    // right gives x = 100.
                    mTouchInfo.x = ((motionEvent1.getX() - motionEvent.getX()) / 4.0f);
                    mTouchInfo.y = ((motionEvent1.getY() - motionEvent.getY()) / 4.0f);

                    mTouchInfo.velox = 0;
                    mTouchInfo.veloy = 0;
                }

            }

        } else {
            mTouchInfo.isFling = false;
            mTouchInfo.flingCount = 0;
            return false;
        }
        return true;
    }
    
    
  

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        mTouchInfo.isMultiTouch = true;
        mTouchInfo.scale = scaleGestureDetector.getScaleFactor();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        mTouchInfo.isMultiTouch = true;
        mTouchInfo.scale = 0;
        mScale = 1;

        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        mTouchInfo.scale = 0;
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
     * GestureDetector reports velocities in pixels per second, so these thresholds are in the same
     * unit.
     */
    private final static long 	TOUCH_FLING_SENSITIVY_X = 4000;
    private final static long 	TOUCH_FLING_SENSITIVY_Y = 4000;
    

    /**
     * The gesture callbacks write these fields and onDrawFrame reads them. State, x, y, rotate and
     * scale are the values passed to nativeMapUpdateRender.
     */
    public class TouchInfo {
       
        public boolean isMultiTouch = false;
        public boolean isFling = false;
        
        private int State = 0;
        public float x = 0;
        public float y = 0;
        public float rotate = 0;
        public float scale = 0;
        public float flingx = 0;
        public float flingy = 0;
        public float velox = 0;
        public float veloy = 0;
        
        public int flingCount = 0;
       
        /**
         * Each frame, x and y move 20 percent of the way toward flingx and flingy. With those at
         * 0, x = 100 becomes 80, then 64, then 51.2.
         */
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
            for (int i = 0; i < 2; ++i) {
                mTouchPrvPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
                mTouchNowPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
            }
            mTouchPrvCenter.set(Float.MIN_VALUE, Float.MIN_VALUE);
        }
        
       
                
        /**
         * flingCount starts at 0 and is checked before it is incremented, so at 30 fps the fling
         * ends on the 32nd call, about one second, and x and y are then zeroed. During multi-touch
         * the count is reset and x and y keep their values.
         */
        public void makeNextFling(){
            if( isMultiTouch ){
            	flingCount = 0;
            	return;
            }
            if( isFling == true ){
            	x += (flingx-x) * deceleration;
            	y += (flingy-y) * deceleration;
            	if( flingCount > mFps)
            	{
                    isFling = false;
                    x= 0.0f;
                    y= 0.0f;
                    velox = 0.0f;
                    veloy = 0.0f;
            }
        		}
            ++flingCount;
            }

        /**
         * State 3 switches the view to render mode 0. State 2 moves the map center to
         * ANaviApplication.m_fScreenX horizontally and 0.77 vertically, or 0.5 when the
         * application is in rotate mode, and restores render mode 1. Other states are only stored.
         */
        public void setState(int nState) {
            if (nState == 3) {
                FatosForestSubMapView.this.setRenderMode(0);
            } else if (nState == 2) {
            	
            	if(m_gApp.m_nCurMapMode != Util.GMAP_VIEW_ROTATE){
            		NativeNavi.nativeSetMapCenter(mMapHandle, ANaviApplication.m_fScreenX, 0.77f );
            		
            	}else{
            		NativeNavi.nativeSetMapCenter(mMapHandle, ANaviApplication.m_fScreenX, FMPMapConst.MAPMOV_MODE_CENTER );
            	}
            	
                FatosForestSubMapView.this.setRenderMode(1);
            }
            State = nState;
        }

        public int getState() {
            return State;
        }
        /**
         * Clears the per-frame deltas and the fling count but leaves isFling and State as they
         * are.
         */
        public void resetValue() {
            x = 0;
            y = 0;
            rotate = 0;
            scale = 0;
            velox = 0;
            veloy = 0;
            flingCount = 0;
        }
        /**
         * Clears the velocities and count only while a fling runs, but always clears isFling; x
         * and y keep their values.
         */
        public void resetFling() {
            if (isFling) {
                velox = 0;
                veloy = 0;
                flingCount = 0;
            }
            isFling = false;
            
        }
        
    }
    

    /**
     * Keeps mMapViewMode matched to the application's mode, so onDrawFrame calls this only on a
     * change. Each Util code maps to the same native value.
     */
    public void setMapViewMode( int nMapMode ){
    	switch(nMapMode){
    	case Util.GMAP_VIEW_NORTHUP:
    		mMapViewMode = 0;
    		NativeNavi.nativeMapSetViewMode(mMapHandle,0);
    		break;
    	case Util.GMAP_VIEW_ROTATE:
    		mMapViewMode = 1;
    		NativeNavi.nativeMapSetViewMode(mMapHandle,1);
    		break;
    	case Util.GMAP_VIEW_BIRD:
    		mMapViewMode = 2;
    		NativeNavi.nativeMapSetViewMode(mMapHandle,2);
    		break;
    	}
    }
    
    private ANaviApplication m_gApp ;
    private boolean m_bTouchOn = false;
    private float m_nMapMoveLevel = 0.0f;
  	
  	/**
  	 * Passed with m_bMapObjVisible to nativeMapSetVisible in initMap; both arrays hold ten
  	 * entries.
  	 */
  	private int 					m_MapObjType[] = { 
  					7,
  	    	        0,
  	    	        1,
  	    	        5,
  	    	        6,
  	    	        3,
  	    	        2,
  	    	        4,
  	    	        11,
  	    	        12};
  	
  	private boolean 				m_bMapObjVisible[] = {
  			                false,
  	    	        		false,
  	    	        		true,
  	    	        		true,
                            true,
  	    	        		false,
  	    	        		false,
  	    	        		false,
  	    	        		true,
  	    	        		false,
  	    	        		};
  	/**
  	 * Created in initMap and advanced with the wall-clock time on every frame.
  	 */
  	private FatosMapAnimation mMapAni = null;
}
