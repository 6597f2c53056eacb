/*
 * Drives a native map through its handle, which initMap creates and stores in a static field of
 * ANaviApplication. Touch, scale, rotation and fling gestures are turned into a TouchInfo state
 * plus x/y offsets, rotation and scale. onDrawFrame reads these each frame and passes them to
 * nativeMapUpdateRender. onSwapEnd paces continuous rendering to mFps, and render mode switches
 * between on-demand while a finger is down and continuous after release or during a fling. Mode
 * changes go to mCallback; taps, long presses, the map angle and readiness go to the application's
 * sub-map status listener.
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
import biz.garvoza.newanavi.manager.AMapPositionManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FatosMapMoveView extends FatosGLSurfaceView implements FatosGLSurfaceView.Renderer, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, RotationGestureDetector.OnRotationGestureListener {
	public static final String TAG = "AMAP";

	/* Android Touch Control Method */

	/* View */
	private int mFps = 30; // for render speed
	/**
	 * Frame budget in ms, from integer division: 1000 / 30 = 33. setFps recomputes it.
	 */
	private long mDelayTime = 1000 / mFps; // default 33ms
	/**
	 * Time at the end of the previous onSwapEnd; 0 means no frame has finished yet, so the first
	 * paced swap sleeps only 1 ms.
	 */
	private long mEndTime = 0;
	
	private ScaleGestureDetector scaleGestureDetector;
	private GestureDetector gestureDetector;
	private RotationGestureDetector roateDetector;
	private float mScale = 1.0f;

	private int mMapViewMode = 0;

	/* Map */
	// TWMS Scaling with Camera Center Value
	private float mHeightCenter = 0.5f;
	private float mHeightCenter_Target = 0.5f;
	// Tilt Value
	private float mTilt = 45.0f;
	private float mTilt_Target = 45.0f;
	/* Touch */
	private Handler mTouchUpdateHander = null;
	/**
	 * Delay before UpdateTouchMode runs; onDrawFrame reposts it each time it pushes a changed view
	 * level.
	 */
	private static final long TOUCH_AUTO_MODE_TIME = 6000;
	/**
	 * onFling needs both axis velocities above this, so a purely horizontal or purely vertical
	 * fling is rejected.
	 */
	private static final long TOUCH_FLING_SENSITIVY = 700;
	private double mLastAngle = 0;
	private double mThisAngle = 0;
	private double mNowAngle = 0;

	public interface OnFatosMapListener {
		void onUpdateMapStatus(int nStatus);
		void onUpdateMapMode(int nMode);
	}

	/**
	 * Per-gesture state shared by the UI thread (touch callbacks) and the GL thread (onDrawFrame).
	 * States used here: 0 idle, 1 fling, 2 set by setMapStatus(0), 3 touching; state 5 is stored
	 * without notifying the listener.
	 */
	public class TouchInfo {
		private int State = 0;

		public boolean isMultiTouch = false;
		public boolean isFling = false;

		public float x = 0.0f;
		public float y = 0.0f;
		public float rotate = 0.0f;
		public float scale = 0.0f;

		// Fling Information
		public float flingx = 0.0f;
		public float flingy = 0.0f;
		public float velox = 0.0f;
		public float veloy = 0.0f;
		public int flingCount = 0;
		/**
		 * Each fling frame moves x and y 20% of the way toward flingx/flingy; with those at 0 and
		 * x at 100, x goes 100, 80, 64, and so on.
		 */
		public static final float deceleration = 0.20f;
		
		public PointF[] mTouchPrvPos = new PointF[2];
		public PointF[] mTouchNowPos = new PointF[2];
		public PointF mTouchPrvCenter = new PointF();
        public float mLastAngle = Float.MIN_VALUE;
		public int mActivePointerID = -1;
		public int mSubPointerID = -1;
		public int mTouchPrvCount = 0;
		public int mTouchNowCount = 0;
		
		TouchInfo() {
			for (int i = 0; i < 2; i++) {
				mTouchPrvPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
				mTouchNowPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
			}
			mTouchPrvCenter.set(Float.MIN_VALUE, Float.MIN_VALUE);
		}
		
		/**
		 * Called once per frame in state 1. After more than mFps frames (about one second at 30
		 * fps) it clears isFling and zeroes the motion, which onDrawFrame detects to return to
		 * state 0.
		 */
		public void makeNextFling() {
			if (isMultiTouch) {
				flingCount = 0;
				return;
			}
			if (isFling) {
				x += (flingx - x) * deceleration;
				y += (flingy - y) * deceleration;
				if (flingCount > mFps) {
					// Reset Fling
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
		 * State 3 switches to render-when-dirty. State 2 moves the map center's vertical position
		 * to 0.77, or to 0.5 in map mode 1, and renders continuously.
		 */
		public void setState(int nState)
		{
			if(nState == 3 )
				setRenderMode(0); //touch (render when dirty)
			else if( nState == 2 )
			{
				if( m_gApp.m_nCurMapMode != 1 )
				{
					NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapMoveHandle, m_gApp.m_fScreenX, 0.77f);
				}
				else 
				{
					NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapMoveHandle, m_gApp.m_fScreenX, 0.5f);	
				}
				setRenderMode(1); //fling (render continuously)
			}
			
			State = nState;

			if(nState != 5 && (mCallback != null)) {
				// Only real changes are reported: onTouchEvent calls setState(3) on every event,
				// but the listener hears it once per gesture.
				if(nPreStatus != mTouchInfo.getState()) {
					mCallback.onUpdateMapMode(mTouchInfo.getState());
					nPreStatus = mTouchInfo.getState();
				}
			}
		}

		public int getState() {
			return State;
		}

		public void resetValue() {
			x = 0.0f;
			y = 0.0f;
			rotate = 0.0f;
			scale = 0;
			velox = 0.0f;
			veloy = 0.0f;
			flingCount = 0;
		}

		/**
		 * Clears velocity and counter only if a fling was running; it always ends the fling.
		 */
		public void resetFling() {
			if (isFling) {
				velox = 0.0f;
				veloy = 0.0f;
				flingCount = 0;
			}
			isFling = false;
		}
	}// Touch Info Structure

	// Touch Info
	private TouchInfo mTouchInfo = null;
	private ANaviApplication m_gApp;
	private OnFatosMapListener mCallback = null;	//Fatos Map Listener
	
	private boolean m_bTouchOn = false;
	private float m_nMapMoveLevel = 0;
	
	/**
	 * Parallel arrays for nativeMapSetVisible. Entry 0 (type 7, also the pin type used by
	 * setPinImg) is the one setMapStatus toggles.
	 */
	private int m_MapObjType[] = new int[]{ 7, 0, 1, 5, 6, 3 };
	private boolean m_bMapObjVisible[] = new boolean[]{ true, false, false, false, false, false };
	private FatosMapAnimation mMapAni = null;

	/**
	 * Last state sent to mCallback, shared by setState and onScale so neither repeats a report.
	 */
	private int nPreStatus = 0;
	
	public void setOnFatosMapListener(OnFatosMapListener listener) {
		mCallback = listener;
	}
	
	public FatosMapMoveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mTouchUpdateHander = new Handler();
		mTouchInfo = new TouchInfo();

		m_gApp = (ANaviApplication) context.getApplicationContext();
		initMap(context);
	}

	public FatosMapMoveView(Context context) {
		super(context);
		this.mTouchUpdateHander = new Handler();
		mTouchInfo = new TouchInfo();
		
		m_gApp = (ANaviApplication) context.getApplicationContext();
		initMap(context);
	}

	
	/**
	 * The native handle must exist before FatosMapAnimation is built with it. Called from the
	 * constructors, when mCallback is still null, so setState(0) here reports nothing.
	 */
	private void initMap(Context context) {
		
		  setEGLContextClientVersion(2);
		  initEGLConfig();
 
		// The handle is static, so constructing another view replaces the one this view draws
		// with.
		ANaviApplication.m_MapMoveHandle = NativeNavi.nativeCreateMapHandle(0);
		mMapAni = new FatosMapAnimation(ANaviApplication.m_MapMoveHandle, m_gApp);
		
		// Get Screen Data
	    Display dis = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();	
		// init Values
		NativeNavi.nativeMapInitialize(ANaviApplication.m_MapMoveHandle,dis, Environment.getExternalStorageDirectory().getAbsolutePath());

		// Gesture Detector
		gestureDetector = new GestureDetector(context, this);
		scaleGestureDetector = new ScaleGestureDetector(context, this);
		roateDetector = new RotationGestureDetector(this);

		// Set Renderer
		setRenderer(this);
		setRenderMode(1); // render continuously

		// for default TouchInfo State
		mTouchInfo.setState(0);
		m_gApp.setMoveMapOption();
	}
	
	private void initEGLConfig() {
		FatosMapEGLConfig config = m_gApp.GetEGLConfig();
		
		this.setEGLConfigChooser(config.red, config.green, config.blue, config.alpha, config.depth, config.stencil, config.multisample);
	}

	public int getFps() {
		return mFps;
	}
	/**
	 * Accepts 1 to 60 only. For example 60 gives mDelayTime 16, since 1000 / 60 truncates;
	 * out-of-range values change nothing and return false.
	 */
	public boolean setFps(int nFPS) {
		if (nFPS > 0 && nFPS <= 60) {
			this.mFps = nFPS;
			this.mDelayTime = 1000 / mFps;
			return true;
		}
		return false;
	}

	/**
	 * Render
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		// Runs on the GL thread when the surface is (re)created. It builds the native GL
		// resources, then places the map at the last known location, centered, at angle 0, tilt 0
		// and level 17.5.
		double x = 0.0;
		double y = 0.0;

		NativeNavi.nativeMapCreateGL(ANaviApplication.m_MapMoveHandle);

		AMapPositionManager.loadCurrentLocation();

		x = AMapPositionManager.getCurrentLonX();
		y = AMapPositionManager.getCurrentLatY();

		NativeNavi.nativeMapSetPosWGS84(ANaviApplication.m_MapMoveHandle, x, y);

		NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapMoveHandle, 0.5f, 0.5f);
		NativeNavi.nativeMapSetViewAngle(ANaviApplication.m_MapMoveHandle, 0.0f);
		NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapMoveHandle, 0.0f);
		NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapMoveHandle, 17.5f);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		NativeNavi.nativeMapViewSize(ANaviApplication.m_MapMoveHandle, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		
		// nState is read once, so later checks in this frame use the state from the start of the
		// frame even after setState calls.
		int nState = mTouchInfo.getState();
		if (nState == 1) // fling
		{
			mTouchInfo.makeNextFling();
		}

		// When idle or in state 2, the application's stored level wins over the native one.
		// Pushing it restarts the auto-mode timer; removeCallbacksAndMessages(null) also drops
		// anything else posted on this handler.
		if(nState == 0 || nState == 2) {
			if(NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapMoveHandle) != m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle)) {
				NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapMoveHandle, m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle));
				mTouchUpdateHander.removeCallbacks(UpdateTouchMode);	// Remove Callback for update time.
				mTouchUpdateHander.removeCallbacksAndMessages(null);
				mTouchUpdateHander.postDelayed(UpdateTouchMode, TOUCH_AUTO_MODE_TIME);					
			}
		}
		
		if (mMapViewMode != m_gApp.m_nCurMapMode) { // TWMS Mode Change
			setMapViewMode(m_gApp.m_nCurMapMode);
		}
		
		if(mMapAni != null)
			mMapAni.Animate(System.currentTimeMillis());
		
		// A fling ended by makeNextFling is switched to state 0 before rendering, so
		// nativeMapUpdateRender receives 0 with the decayed offsets.
		if( nState == 1 && !mTouchInfo.isFling)
			mTouchInfo.setState(0);
		// Camera Motion
		float fx, fy;
		// Locked to read x and y as a pair, matching the locked write in onTouchEvent's move
		// handling.
		synchronized (mTouchInfo) {
			fx = mTouchInfo.x;
			fy = mTouchInfo.y;
		}
		NativeNavi.nativeMapUpdateRender(ANaviApplication.m_MapMoveHandle, mTouchInfo.getState(),   fx, fy,mTouchInfo.rotate,mTouchInfo.scale);		
		// Uses the stale nState, so it runs in the same frame as the reset above. Copying the
		// native level into the application keeps the level check at the top of the next frame
		// from reverting the zoom.
		if( nState == 1 && !mTouchInfo.isFling ) {
			mTouchInfo.setState(0); // Return to motion 0
			
			float fLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapMoveHandle);
			if(fLevel != m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle)) {
				m_gApp.setViewLevel(ANaviApplication.m_MapMoveHandle, fLevel);
			}
		}
	}

	/**
	 * Counts down across swaps, so mapReady fires once, after the second frame has been swapped.
	 */
	private int mReadyCount = 2;
	@Override
	public void onSwapEnd(int error) {
		
		if(mReadyCount > 0) {
			
			mReadyCount--;
			if( mReadyCount <= 0 ) {
				
				if(m_gApp.getM_SubMapStatusListener() != null)
					m_gApp.getM_SubMapStatusListener().mapReady();
			}
		}

		// In on-demand mode frames are driven by requestRender, so only a 1 ms yield is done and
		// mEndTime is not updated.
		if (getRenderMode() == 0) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return;
		}
		// Sleeps the rest of the frame budget measured from the previous swap end, with a 5 ms
		// minimum. With mDelayTime 33: 20 ms elapsed sleeps 13, and 40 ms elapsed sleeps 5.
		if (mEndTime == 0) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			long newEndTime = System.currentTimeMillis();
			long durationTime = newEndTime - mEndTime;
			long sleepTime = 5;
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
		NativeNavi.nativeMapMemoryWarning(ANaviApplication.m_MapMoveHandle);
	}

	@Override
	public void onDestroy() {
		// Native teardown happens only for a live handle while NaviInterface is initialized; the
		// static handle is zeroed either way.
		if (ANaviApplication.m_MapMoveHandle != 0 && NaviInterface.IsInitialize())
		{
			NativeNavi.nativeMapDestroyGL(ANaviApplication.m_MapMoveHandle);
			NativeNavi.nativeDestroyMapHandle(ANaviApplication.m_MapMoveHandle);
		}
		ANaviApplication.m_MapMoveHandle = 0;
	}

	// Touch Up Down Event
	
	private int oldval = 0;
	/**
	 * The scale and rotation detectors see the event first, so isInProgress reflects it.
	 * gestureDetector runs after the switch, so on release onFling can overwrite the x/y that
	 * ACTION_UP just zeroed and set state 1. The event is always consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		
		// Gesture Detect
		scaleGestureDetector.onTouchEvent(event);
		roateDetector.onTouchEvent(event);

		boolean bRender = true;

		int action = event.getAction(); // get pointer and action mask
		int actionMask = action & MotionEvent.ACTION_MASK;
		int nCount = event.getPointerCount();

		// at most 2 pointers are handled
		if (nCount > 2) {
			nCount = 2;
		}
		
		// Multi touch event check
		if (nCount > 1) {
			mTouchInfo.isMultiTouch = true;
		} else {
			mTouchInfo.isMultiTouch = false;
		}
		
		// Every event enters state 3 (render on demand). ACTION_UP then restores continuous
		// rendering.
		mTouchInfo.setState(3);// Basic touch 3
		switch (actionMask) {
		case MotionEvent.ACTION_DOWN:
			mTouchInfo.resetFling();
			setRenderMode(0);
			mTouchInfo.mTouchPrvPos[0].x = event.getX();
			mTouchInfo.mTouchPrvPos[0].y = event.getY();
			mTouchInfo.mActivePointerID = event.getPointerId(0);

			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mTouchInfo.mActivePointerID = -1;
			mTouchInfo.mSubPointerID = -1;
			setRenderMode(1);
			mTouchInfo.x = 0.0f;
			mTouchInfo.y = 0.0f;
			bRender = false;
			break;
		case MotionEvent.ACTION_MOVE:

		{
			// Single touch event
			int pointerIndex = event.findPointerIndex(mTouchInfo.mActivePointerID);
			final float x = event.getX(pointerIndex);
			final float y = event.getY(pointerIndex);

			float dx = 0.0f;
			float dy = 0.0f;
			if (!scaleGestureDetector.isInProgress()) {
				dx = x - mTouchInfo.mTouchPrvPos[0].x;
				dy = y - mTouchInfo.mTouchPrvPos[0].y;
			}
			synchronized (mTouchInfo) {
				mTouchInfo.x = dx;
				mTouchInfo.y = dy;
			}

			mTouchInfo.mTouchPrvPos[0].x = x;
			mTouchInfo.mTouchPrvPos[0].y = y;
		}
		break;

		// Multi finger touch
		case MotionEvent.ACTION_POINTER_DOWN: {
			// The sub pointer ends up as the last pointer whose id differs from the active one.
			for(int i=0; i<event.getPointerCount();i++) {
				
				if(mTouchInfo.mActivePointerID != event.getPointerId(i)) {
					mTouchInfo.mSubPointerID = event.getPointerId(i);
				}
			}
			// Records the rotation detector's angle when the second finger lands.
			mLastAngle = roateDetector.getAngle();
		}
			break;
		case MotionEvent.ACTION_POINTER_UP: {
			// Extract the index of the pointer that left the touch sensor.
			final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			// get pointer id and check active pointer id
			final int pointerId = event.getPointerId(pointerIndex);
			
			// Check exist active pointer.
			if (pointerId == mTouchInfo.mActivePointerID) {
			
				// check index
				int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				mTouchInfo.mTouchPrvPos[0].x = event.getX(newPointerIndex);
				mTouchInfo.mTouchPrvPos[0].y = event.getY(newPointerIndex);
				mTouchInfo.mActivePointerID = event.getPointerId(newPointerIndex);
			}
			mTouchInfo.mSubPointerID = -1;

		}
			break;
		}

		// Basic Motion Gesture
		gestureDetector.onTouchEvent(event);

		// A release without a fling returns to state 0 and copies the native level into the
		// application, so onDrawFrame keeps the new zoom.
		if( (actionMask == MotionEvent.ACTION_UP || actionMask == MotionEvent.ACTION_CANCEL) && !mTouchInfo.isFling) {
			mTouchInfo.setState(0); // Return to motion 0
			
			float fLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapMoveHandle);
			if(fLevel != m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle))	{
				m_gApp.setViewLevel(ANaviApplication.m_MapMoveHandle, fLevel);
			}
		}
		// If bRender Flush for OnDrawframe()
		if (bRender)
			this.requestRender();

		return true;
	}
	
	/**
	 * Posted on the handler created in the constructor, so it runs on the constructing thread's
	 * looper.
	 */
	private Runnable UpdateTouchMode = new Runnable() {
		
		@Override
		public void run() {
			
			mapMoveCurPos();
		}
	};
	
	public void mapMoveCurPos() {
	}
	
	public void setAniInfo(MapAnimation aniInfo) {
		if(mMapAni != null)
			mMapAni.setAnimationInfo(ANaviApplication.m_MapMoveHandle, aniInfo);
	}
	
	/**
	 * Wraps one coordinate in one-element arrays with object type 7, the form nativeMapSetPinPos
	 * takes.
	 */
	public void setPinImg(double x, double y, int nPinType) {
		double dCoordX[] = new double[1];
		double dCoordY[] = new double[1];
		int mapObjType[] = new int[]{ 7 };
		
		dCoordX[0] = x;
		dCoordY[0] = y;
		
		Log.i(TAG, "##### coordX : " + dCoordX[0] + " coordY : " + dCoordY[0]);
		NativeNavi.nativeMapSetPinPos(ANaviApplication.m_MapMoveHandle, mapObjType, dCoordX, dCoordY);
	}

	@Override
	public boolean onDown(MotionEvent motionEvent) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent motionEvent) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionEvent) {
		
		// Tap position in view pixels goes to the application's listener.
		if(m_gApp.getM_SubMapStatusListener() != null && motionEvent != null) {
			m_gApp.getM_SubMapStatusListener().updateMapTouch(motionEvent.getX(), motionEvent.getY());
		}
		
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
		return true;
	}
	
	public void onLongPress(MotionEvent motionEvent) {
			if(m_gApp.getM_SubMapStatusListener() != null && motionEvent != null) {
				m_gApp.getM_SubMapStatusListener().updateMapLongTouch(motionEvent.getX(), motionEvent.getY());
		}
	}
	
	@Override
	public void OnRotation(RotationGestureDetector rotationDetector) {
		
		// The angle is reported only when the map mode is not 1.
		if( m_gApp.m_nCurMapMode != 1 ) {
			if(m_gApp.getM_SubMapStatusListener() != null)
				m_gApp.getM_SubMapStatusListener().updateMapAngle(NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapMoveHandle));
		}		
	}

	/**
	 * x/y become the whole drag from down to up. Velocities are scaled by 0.1, so 2000 px/s is
	 * stored as 200.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		if (mTouchInfo.isMultiTouch) {
			mTouchInfo.isFling = false;
			return false;
		}
		
		if (Math.abs(velocityX) > TOUCH_FLING_SENSITIVY && Math.abs(velocityY) > TOUCH_FLING_SENSITIVY) {
			mTouchInfo.isFling = true;
			mTouchInfo.flingCount = 0;
			mTouchInfo.setState(1);

			mTouchInfo.x = (e2.getX() - e1.getX());
			mTouchInfo.y = (e2.getY() - e1.getY());
			mTouchInfo.velox = velocityX * 0.1f;
			mTouchInfo.veloy = velocityY * 0.1f;
		} else {
			mTouchInfo.isFling = false;
			mTouchInfo.flingCount = 0;
			return false;
		}

		return true;
	}

	// scale Gesture[start]
	@Override
	public boolean onScale(ScaleGestureDetector scaleGestureDetector) {

		// Set Multi Touch
		mTouchInfo.isMultiTouch = true;
		// The ratio since the previous scale event; onDrawFrame passes it to the native renderer
		// each frame, and begin and end reset it to 0.
		mTouchInfo.scale = scaleGestureDetector.getScaleFactor();

		if( mCallback != null ) {
			
			if(nPreStatus != mTouchInfo.getState()) {
				mCallback.onUpdateMapMode(mTouchInfo.getState());
				nPreStatus = mTouchInfo.getState();
			}
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {

		mTouchInfo.isMultiTouch = true;
		mTouchInfo.scale = 0;
		mScale = 1.0f;
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
		mTouchInfo.scale = 0;
	}
	// scale Gesture[end]

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Set Navi Mode 0 is 2d , 1 is 3d,2 is twm
	 * 
	 * @param mode
	 */
	public void setMapViewMode(int mode) {
		// Any other value changes nothing, so onDrawFrame keeps calling this each frame while
		// m_nCurMapMode holds it.
		switch (mode) {
		case 0: // 2D Mode
			
			mMapViewMode = 0;
			NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapMoveHandle, 0);

			break;

		case 1: // 3D Mode
			
			mMapViewMode = 1;
			NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapMoveHandle, 1);
			
			break;

		case 2: // TWM Mode
			
			mMapViewMode = 2;
			NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapMoveHandle, 2);
 
			break;
		}

	}

	//Set Map Status
	public void setMapStatus( int nStatus )
	{
		// Status 0 enters state 2 and shows object type 7; any other status returns to state 0 and
		// hides it. Visibility goes through ANaviApplication.m_MapHandle.
		if( nStatus == 0 ) {
			mTouchInfo.setState(2); 			
			
			m_bMapObjVisible[0] = true;
			NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapHandle, m_MapObjType, m_bMapObjVisible);
		}
		else {
			mTouchInfo.setState(0); // Return to motion 0
			
			m_bMapObjVisible[0] = false;	
			NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapHandle, m_MapObjType, m_bMapObjVisible);
		}
	}
}
