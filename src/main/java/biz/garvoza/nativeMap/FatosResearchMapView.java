/*
 * Hosts an OpenGL map view that owns one native map handle, turns touch input into pan, fling,
 * zoom, rotate and tilt values, and animates the camera toward the current position or a zoom
 * level. Touch callbacks write their deltas and a numeric touch state into the shared TouchInfo.
 * onDrawFrame then reads those values, advances any fling and camera animation, and passes them to
 * the native renderer through nativeMapUpdateRender. Each programmatic camera move fills the
 * shared m_ViewModeAni and hands it to mMapAni, which steps it on every frame. onSwapEnd paces
 * frames, reports the frame rate and fires onMapReady after the second buffer swap.
 */
package biz.garvoza.nativeMap;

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

/**
 * The view acts as its own renderer and as the listener for the gesture, scale and rotation
 * detectors, so every input path and the draw loop share the same fields.
 */
public class FatosResearchMapView extends FatosGLSurfaceView implements FatosGLSurfaceView.Renderer, GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener, RotationGestureDetector.OnRotationGestureListener{
	public static final String TAG = "AMAP";
	public static final boolean	DEBUG = true;

	private FatosMapGestureAnalyser 	m_FMGA;
	/**
	 * Marks which pointers the gesture analyser is following: index 0 for the first finger and
	 * index 1 for the second. startTracking and stopTracking keep the flags contiguous from the
	 * first finger upward.
	 */
	protected boolean					tracking[] = { false, false };

	private GestureDetector				gestureDetector;
	private ScaleGestureDetector		scaleGestureDetector;
	private RotationGestureDetector		roateDetector;

	/**
	 * Tilt mode and pinch mode gate each other for the length of one gesture. A two-finger
	 * vertical swipe enters tilt mode only while pinch mode is off, and a pinch or a rotation
	 * latches pinch mode only while tilt mode is off. Both flags are cleared when a finger lifts.
	 */
	private	boolean	m_bTiltMode						= false;
	private	boolean m_bPinchUnPinchMode				= false;

	/**
	 * Set when a secondary finger lifts, so that the fling reported as the remaining finger leaves
	 * is ignored once.
	 */
	private	boolean		m_bSkipFling				= false;
	
	private int			mFps						= 78;
	/**
	 * Milliseconds per frame used by onSwapEnd to pace rendering; setFps recomputes it.
	 */
	private long		mDelayTime					= 40;
	/**
	 * Time at which the previous frame finished pacing; 0 until the first paced frame.
	 */
	private long		mEndTime					= 0;
	private long		mFrameCountPerSec			= 0;
	private long		mFCPS_Start, mFCPS_End;
	private float m_fFPS_Now						= 0.0f;
	private float		mScale						= 1.0f;
	private float		mPrvScale					= 1.0f;
	private int			mMapViewMode				= 0;
	private float		mHeightCenter				= 0.5f;
	private float		mHeightCenter_Target		= 0.5f;
	private float		mTilt						= 45.0f;
	private float		mTilt_Target				= 45.0f;
	
	private Handler 	mTouchUpdateHander = null;
	
	private final static long TOUCH_AUTO_MODE_TIME = 6000;
	
	private static long		TOUCH_FLING_SENSITIVY_X = 4000;
	private static long		TOUCH_FLING_SENSITIVY_Y = 4000;
	private static final long	TOUCH_FLING_VELOCITY_MAX = 4000;

	private double				mLastAngle				= 0.0;
	private double 				mThisAngle				= 0.0;
	private double				mNowAngle				= 0.0;


	/**
	 * Holds one gesture's pan, rotation and scale values, which onDrawFrame hands to the native
	 * renderer, together with the fling and pointer bookkeeping that onTouchEvent needs between
	 * events.
	 */
	public class TouchInfo {
		/**
		 * Touch state read by onDrawFrame. 1 is a running fling, 3 a one-finger touch and 4 a
		 * multi-touch. 0 follows a release without a fling. 2 is set at start-up and when an
		 * animation result of 4 arrives. 5 is set by mapMoveCurPos, mapCenterUpdate and
		 * setAniInfo.
		 */
		private int State = 0;
		public boolean isMultiTouch = false;
		public boolean isFling = false;
		public boolean isScaling = false;
		
		public float x = 0, y = 0, rotate = 0, scale = 0;
		public float flingx = 0, flingy = 0;
		public float velox = 0, veloy = 0;
		public int flingCount = 0;
		/**
		 * Fraction of the remaining distance to flingx and flingy that the pan offset covers on
		 * each fling frame.
		 */
		public float deceleration = 0.05f;
		
		public PointF[] mTouchPrvPos;
		public PointF[] mTouchNowPos;
		public PointF mTouchPrvCenter;

		/**
		 * Float.MIN_VALUE marks positions and angles that have not been set yet.
		 */
		public float mLastAngle = Float.MIN_VALUE;

		public int mActivePointerID = -1;
		public int mSubPointerID = -1;
		
		public int mTouchPrvCount = 0;
		public int mTouchNowCount = 0;

		TouchInfo() {
			mTouchPrvPos = new PointF[2];
			mTouchNowPos = new PointF[2];
			for(int i=0; i<2; i++) {
				mTouchPrvPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
				mTouchNowPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
			}
			mTouchPrvCenter = new PointF();
			mTouchPrvCenter.set(Float.MIN_VALUE, Float.MIN_VALUE);
		}

		/**
		 * Called once per frame while in state 1. While flingx and flingy stay 0, each call keeps
		 * 95% of the pan offset, so an offset of 40 becomes 38 and then 36.1. With mFps at 78, the
		 * 80th call zeroes the offsets and ends the fling, and onDrawFrame then moves to state 0.
		 */
		public void makeNextFling() {
			// A second finger cancels the fling countdown without touching the offsets.
			if(isMultiTouch) {
				flingCount = 0;
				return;
			}
			
			if(isFling) {
				x += (flingx - x) * deceleration;
				y += (flingy - y) * deceleration;
				velox = 0;
				veloy = 0;
				
				if(flingCount > mFps) {
					isFling = false;
					x = 0;
					y = 0;
					velox = 0;
					veloy = 0;
				}
			}
			
			flingCount++;
		}
		
		/**
		 * Switches the render mode before storing the new state. States 3 and 4 use mode 0, which
		 * onSwapEnd exempts from frame pacing. State 2 uses mode 1, and every other state keeps
		 * the current mode.
		 */
		public void setState(int nState) {			
			switch( nState ) {
				case 3:
				case 4:
					setRenderMode(0);
					break;
				case 2:
					setRenderMode(1);
					break;
			}

			// The first finger to land while the map is idle in state 2 or animating in state 5
			// raises the first-touch flag and callback. Later moves, which repeat state 3, do not
			// raise it again.
			if( (State==2 && nState==3 )
				|| (State==5 && nState==3) ) {
				m_bFirstTouch = true;
				if( mCallback != null )
					mCallback.onUpdateFirstMapTouch();
			}
			
			State = nState;

			// State 5 is not reported, so listeners never see the programmatic-animation state.
			// The value reported is the new state, because State is assigned just above.
			if( nState != 5 )
				if( mCallback != null )
					mCallback.onUpdateMapMode(mTouchInfo.getState());
		}
		
		public int getState() {
			return State;
		}
		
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
		 * Clears the velocity and counter only when a fling was running, but always clears the
		 * fling and scaling flags, so a new finger-down stops any coasting map.
		 */
		public void resetFling() {
			if(isFling) {				
				velox = 0;
				veloy = 0;
				flingCount = 0;
			}			
			isFling = false;
			isScaling = false;
		}
	}


	public interface OnFatosMapListener {
		public void onMapReady();
		public void onUpdateMapMode(int nMode);
		public void onUpdateFps(float fFps, float viewLevel);
		public void onUpdateTouch(int x, int y);
		public void onUpdateTwoTouchCenter(float cx, float cy);
		public void onUpdateTwoTouchUp(boolean bUse);
		public void onUpdateMapAngle(float fAngle);
		public void onUpdateFirstMapTouch();
		public void onUpdatePickerInfo(String strID, int objX, int objY);
	}


	private ANaviApplication m_gApp;
	private OnFatosMapListener mCallback = null;
	private boolean 	m_bTouchOn = false;
	private float 		m_nMapMoveLevel = 0.0f;
	private int 		m_Width;
	private int 		m_Height;

	private FatosMapAnimation mMapAni = null;
	private TouchInfo	mTouchInfo = null;

	private android.content.Context	m_Context = null;

	private boolean m_bFirstTouch = false;

	public FatosResearchMapView(android.content.Context context, AttributeSet attr) {
		super(context, attr);

		// mTouchInfo must exist before initMap runs, because initMap calls setState on it.
		mTouchUpdateHander = new Handler();

		mTouchInfo = new TouchInfo();

		m_gApp = (ANaviApplication)context.getApplicationContext();

		initMap(context);
	}

	public FatosResearchMapView(android.content.Context context) {
		super(context);

		mTouchUpdateHander = new Handler();
		
		mTouchInfo = new TouchInfo();

		m_gApp = (ANaviApplication)context.getApplicationContext();

		m_Context = context;
		initMap( context );
	}

	public void setOnFatosMapListener(OnFatosMapListener _OnFatosMapListener) {
		mCallback = _OnFatosMapListener;
	}

	/**
	 * The EGL version and configuration are set before setRenderer, and the native handle is
	 * created before mMapAni and the detectors that use it. setState(2) puts the view in its idle
	 * state before the first frame.
	 */
	private void initMap(android.content.Context context) {
		setEGLContextClientVersion(2);
		initEGLConfig();

		// These thresholds are static, so creating any instance lowers the fling thresholds for
		// all instances to 3000 pixels per second.
		TOUCH_FLING_SENSITIVY_X = 3000;
		TOUCH_FLING_SENSITIVY_Y = 3000;

		// The handle is kept in a static application field that every native call in this class
		// reads. onDestroy resets it to 0.
		ANaviApplication.m_MapResearchHandle = NativeNavi.nativeCreateMapHandle(0);

		mMapAni = new FatosMapAnimation(ANaviApplication.m_MapResearchHandle, m_gApp);

		WindowManager wm = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		NativeNavi.nativeMapInitialize(ANaviApplication.m_MapResearchHandle, dis, Environment.getExternalStorageDirectory().getAbsolutePath());

		gestureDetector = new GestureDetector(context, this);
		scaleGestureDetector = new ScaleGestureDetector(context, this);
		roateDetector = new RotationGestureDetector(this);

		m_FMGA = new FatosMapGestureAnalyser(context);

		m_gApp.setMainMapOption(true, true, true, false);

		setRenderer(this);
		setRenderMode(0);
		mTouchInfo.setState(2);
		
		// Applies the paired type and visibility arrays declared at the end of the class; the
		// field initializers have already run at this point.
		NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapResearchHandle, m_MainMapObjType, m_bMainMapObjVisible);
		NativeNavi.nativeMapSetCarvata(ANaviApplication.m_MapResearchHandle, ANaviApplication.getAppSettingInfo().m_nCarIcon);
	}

	private void initEGLConfig() {
		FatosMapEGLConfig config = m_gApp.GetEGLConfig();
		setEGLConfigChooser(config.red, config.green, config.blue, config.alpha, config.depth, config.stencil, config.multisample);
	}

	public int getFps() {
		return mFps;
	}
	
	/**
	 * Accepts 1 to 60 and derives the frame interval by integer division: 30 fps gives 33 ms and
	 * 60 fps gives 16 ms. Any other value is rejected and nothing changes.
	 */
	public boolean setFps(int nFPS) {
		if(nFPS <= 0 || nFPS > 60) {
			return false;
		}
		
		mFps = nFPS;
		mDelayTime = 1000 / mFps;
		
		return true;
	}


	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		NativeNavi.nativeMapCreateGL(ANaviApplication.m_MapResearchHandle);

		double x = 0;
		double y = 0;
		AMapPositionManager.loadCurrentLocation();
		x = AMapPositionManager.getCurrentLonX();
		y = AMapPositionManager.getCurrentLatY();

		// Resets the camera to no rotation and no tilt, centred at the same vertical position of
		// 0.77 that map modes 0 and 2 use, and at the level the application has stored for this
		// handle.
		NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapResearchHandle, ANaviApplication.m_fScreenX, 0.77f);
		NativeNavi.nativeMapSetViewAngle(ANaviApplication.m_MapResearchHandle, 0.0f);
		NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapResearchHandle, 0.0f);
		NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapResearchHandle, m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle));

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Mirrors the surface size into the application so other code can read the current map
		// size, then tells the native map the new viewport.
		m_Width = width;
		m_gApp.m_nMapWidth = width;
		m_Height = height;
		m_gApp.m_nMapHeight = height;

		NativeNavi.nativeMapViewSize(ANaviApplication.m_MapResearchHandle, width, height);

		setRenderMode(1);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		int nState = mTouchInfo.getState();
		
		
		if(nState == 1) {
			mTouchInfo.makeNextFling();
		}
		

		if( nState==0 || nState==2 || nState==1 ) {
			if( NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapResearchHandle) != m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle) ) {				
				NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapResearchHandle, m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle));
			}
		}
		
		if( mMapViewMode != m_gApp.m_nCurMapMode )
			setMapViewMode(m_gApp.m_nCurMapMode);

		if( mMapAni != null ) {
			int nAniRes = mMapAni.Animate(System.currentTimeMillis());
			// Result 4 returns the view to idle state 2. Result 5 clears the view-mode animation
			// only when a route is active, the GPS fix is valid and the view is not already idle.
			if( nAniRes == 4 ) {
				mTouchInfo.setState(2);
				m_ViewModeAni.Reset();
			}
			else if( nAniRes == 5 ) {
				if( mTouchInfo.getState() != 2 && NativeNavi.nativeIsRoute() && AMapPositionManager.isVaildGPS() ) {
					m_ViewModeAni.Reset();
				}
			}
		}

		NativeNavi.nativeMapUpdateRender(ANaviApplication.m_MapResearchHandle, mTouchInfo.getState(), mTouchInfo.x, mTouchInfo.y, mTouchInfo.rotate, mTouchInfo.scale);
		// A non-zero scale means the native map has just zoomed, so its new level becomes the
		// stored level. Otherwise the sync at the top of the next frame would undo the zoom.
		if(mTouchInfo.scale != 0)
			m_gApp.setViewLevel(ANaviApplication.m_MapResearchHandle, NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapResearchHandle));
		
		// Once makeNextFling has ended the fling, the view becomes state 0 and the level the fling
		// reached is stored.
		if(nState == 1) {
			if(mTouchInfo.isFling == false) {
				mTouchInfo.setState(0);
				float fLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapResearchHandle);
				if( fLevel != m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle) )
					m_gApp.setViewLevel(ANaviApplication.m_MapResearchHandle, fLevel);
			}
		}
		
		// The scale factor is applied only on frames between onScaleBegin and onScaleEnd;
		// afterwards it is cleared so it is not applied again.
		if(mTouchInfo.scale != 0 && mTouchInfo.isScaling == false)
			mTouchInfo.scale = 0;
		
	}


	/**
	 * Counts down over the first two buffer swaps; onMapReady fires only on the second swap.
	 */
	private int mReadyCount = 2;
	@Override
	public void onSwapEnd(int error) {
		if( mReadyCount > 0 ) {
			mReadyCount--;
			if( mReadyCount <= 0 )
				if( mCallback != null )
					mCallback.onMapReady();
		}

		// In render mode 0 frames are drawn on demand, so each swap yields for 1 ms and skips the
		// pacing and fps counting.
		if(getRenderMode() == 0) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return;
		}
		
		// sleep for the rest of the frame interval to cap the frame rate
		if(mEndTime == 0) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		else {
			// Sleeps for whatever is left of the frame interval. With mDelayTime 40 and 15 ms
			// since the last frame it sleeps 25 ms; once 40 ms or more have passed it still sleeps
			// 10 ms.
			long newEndTime = System.currentTimeMillis();
			long durationTime = newEndTime - mEndTime;

			long sleepTime=10;
			if(durationTime < mDelayTime) {
				sleepTime = mDelayTime - durationTime;
			}

			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		mEndTime = System.currentTimeMillis();
		// The first frame of each counting window only records the start time, but it is counted,
		// so the average covers every frame from that start.
		if(mFrameCountPerSec == 0) {
			mFrameCountPerSec++;
			mFCPS_Start = mEndTime;
		}
		else {
			mFrameCountPerSec++;
			mFCPS_End = mEndTime;
			
			long delay1sec = mFCPS_End - mFCPS_Start;
			if(delay1sec > 1000) {
				// Frame rate from the average frame length, computed in floating point: 31 frames
				// over 1200 ms gives 1200/31 = 38.7 ms and 25.8 fps.
				m_fFPS_Now = 1000.0f / ((float) delay1sec / mFrameCountPerSec);
				if( mCallback != null )
					mCallback.onUpdateFps(m_fFPS_Now, m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle));
				mFrameCountPerSec = 0;
			}
		}
		
	}


	@Override
	public void onMemoryWarnning() {
		NativeNavi.nativeMapMemoryWarning(ANaviApplication.m_MapResearchHandle);
	}


	@Override
	public void onDestroy() {
		// Native resources are released only when a handle exists and the navigation interface is
		// still initialized. The static handle is cleared in every case, so later native calls
		// receive 0.
		if( ANaviApplication.m_MapResearchHandle != 0 && NaviInterface.IsInitialize()==true ) {
			NativeNavi.nativeMapDestroyGL(ANaviApplication.m_MapResearchHandle);
			NativeNavi.nativeDestroyMapHandle(ANaviApplication.m_MapResearchHandle);
		}

		ANaviApplication.m_MapResearchHandle = 0;
	}


	/**
	 * Wraps one coordinate and pin type in one-element arrays for the native call, which takes
	 * arrays of pins.
	 */
	public void setPinImg(double x, double y, int nPinType) {
		double dCoordX[] = new double[1];
		double dCoordY[] = new double[1];
		int type[] = new int[1];
		type[0] = nPinType;
		dCoordX[0] = x;
		dCoordY[0] = y;

		NativeNavi.nativeMapSetPinPos(ANaviApplication.m_MapResearchHandle, type, dCoordX, dCoordY);
	}

	/**
	 * Tilt value adjusted by tilt-mode drags; it is reloaded from the native map on every
	 * multi-touch event.
	 */
	private float m_fTilt = 0;
	private int oldval = 0;
	private float newX, newY;
	private float oldX, oldY;
	private float previousRawY = 0;
	/**
	 * Cleared by a second finger, a fling or the end of a touch, so that ACTION_UP reports a tap
	 * only for a short single-finger touch.
	 */
	private boolean m_bSendUpdateTouch = true;
	private  int m_nMoveCnt = 0; 
	
	public boolean onTouchEvent(MotionEvent event) {
		// This first pass only feeds the gesture analyser and tap detection. After ACTION_MASK,
		// every pointer-down and pointer-up has the same value as ACTION_POINTER_1_DOWN and
		// ACTION_POINTER_1_UP, so any extra finger is handled as the second pointer.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				Log.e(TAG, "ACTION_DOWN");
				startTracking(0);
				m_FMGA.trackGesture(event);				
				m_nMoveCnt = 0;
				m_bSendUpdateTouch = true;
				break;
			case MotionEvent.ACTION_POINTER_1_DOWN:
				Log.e(TAG, "ACTION_POINTER_DOWN");
				startTracking(1);
				m_FMGA.trackGesture(event);
				break;	
			case MotionEvent.ACTION_MOVE:
				Log.e(TAG, "ACTION_MOVE");
				m_nMoveCnt++;
				break;
			case MotionEvent.ACTION_POINTER_1_UP:			
				Log.e(TAG, "ACTION_POINTER_UP");
				if(tracking[1])
					doCallBack( m_FMGA.getGesture(event) );

				stopTracking(1);
				m_FMGA.untrackGesture();
				break;
			case MotionEvent.ACTION_UP:
				Log.e(TAG, "ACTION_UP");
				// Stopping tracking at pointer 0 also clears pointer 1, so lifting the last finger
				// ends the whole tracked gesture.
				if(tracking[0])
					doCallBack( m_FMGA.getGesture(event) );
				
				stopTracking(0);
				
				m_FMGA.untrackGesture();
				
				int xx = (int)event.getX();
				int yy = (int)event.getY();

				// report a tap only when the finger barely moved
				if( mCallback != null && m_bSendUpdateTouch && m_nMoveCnt < 10 )
					mCallback.onUpdateTouch(xx, yy);

				m_bSendUpdateTouch = false;
				m_nMoveCnt = 0;
				break;
			case MotionEvent.ACTION_CANCEL:
				Log.e(TAG, "ACTION_CANCEL");
		}
		
		// Only two pointers are considered; a third finger does not change the state chosen below.
		int nCount = event.getPointerCount();
		if( nCount > 2) nCount = 2;

		// The scale and rotation detectors see the event before the state switch below, so onScale
		// and OnRotation act on the flags left by the previous event.
		scaleGestureDetector.onTouchEvent(event);
		roateDetector.onTouchEvent(event);
		
		boolean bRender= true;
		
		final int action = event.getAction();
        final int actionMask = action & MotionEvent.ACTION_MASK;
		// Every event sets state 3 or 4, even ACTION_UP. After the gesture detector has run, the
		// check at the end moves the view to state 0 unless a fling began.
		if(nCount > 1) {
			mTouchInfo.isMultiTouch = true;
			mTouchInfo.setState(4);			
			m_fTilt = NativeNavi.nativeMapGetViewTilt(ANaviApplication.m_MapResearchHandle);
		}
		else {	
			mTouchInfo.isMultiTouch = false;
			
			mTouchInfo.setState(3);
		}
		
		
		switch(actionMask) {
		case MotionEvent.ACTION_DOWN:
			// A new touch cancels any pending fling skip, running camera animations and any fling,
			// and records the finger as the active pointer whose movement pans the map.
			m_bSkipFling = false;
			mMapAni.Reset();
			m_ViewModeAni.Reset();
			mTouchInfo.resetFling();
			setRenderMode(0);
			mTouchInfo.mTouchPrvPos[0].x = event.getX();
			mTouchInfo.mTouchPrvPos[0].y = event.getY();

			mTouchInfo.mActivePointerID = event.getPointerId(0);
			
			oldX = event.getX();
			oldY = event.getY();			
			break;
		case MotionEvent.ACTION_MOVE:
			// Pans follow only the active pointer, found by its ID because pointer indices shift
			// when other fingers lift.
			final int pointerIndex_move = event.findPointerIndex(mTouchInfo.mActivePointerID);
			final float x = event.getX(pointerIndex_move);
			final float y = event.getY(pointerIndex_move);	
			
			final float moveY = event.getRawY();

			mTouchInfo.x = 0;
			mTouchInfo.y = 0;
			
			// in tilt mode vertical finger movement changes the view tilt
			if(m_bTiltMode) {
				mTouchInfo.resetValue();
				if( moveY > previousRawY ) {
					if( Math.abs(previousRawY - moveY) > 2.0f ) {
						m_fTilt -= 4.0f;
						if( m_fTilt < 0.0f )	m_fTilt = 0.0f;
						NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapResearchHandle, m_fTilt);
					}
				}
				else {
					if( Math.abs(previousRawY - moveY) > 2.0f ) {
						m_fTilt += 4.0f;
						if( m_fTilt > 60.0f )	m_fTilt = 60.0f;
						NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapResearchHandle, m_fTilt);
					}
				}
			}
			else {
				final float dx = x - mTouchInfo.mTouchPrvPos[0].x;
				final float dy = y - mTouchInfo.mTouchPrvPos[0].y;
				
				mTouchInfo.x = dx;
				mTouchInfo.y = dy;
				
			}
			// The previous position is updated in both branches, so leaving tilt mode does not
			// produce one large pan jump.
			mTouchInfo.mTouchPrvPos[0].x = x;
			mTouchInfo.mTouchPrvPos[0].y = y;

			if( mTouchInfo.isMultiTouch ) {
				if(tracking[1]) {
						// One-finger swipes and pinches cancel this event's pan. Two-finger
						// vertical swipes enter tilt mode unless a pinch has already latched, and
						// entering it once notifies the listener and re-runs onMapLevelInOut at
						// the current level.
						switch( m_FMGA.getGesture( event ) ) {
							case FatosMapGestureAnalyser.SWIPE_1_UP :
							case FatosMapGestureAnalyser.SWIPE_1_DOWN :
							case FatosMapGestureAnalyser.SWIPE_1_LEFT :
							case FatosMapGestureAnalyser.SWIPE_1_RIGHT :
								mTouchInfo.x = 0;
								mTouchInfo.y = 0;
								break;
							case FatosMapGestureAnalyser.SWIPE_2_UP :
								if( m_bPinchUnPinchMode ) {
									
									m_bTiltMode = false;
								}
								else {
									if( mCallback != null && !m_bTiltMode ) {
										mCallback.onUpdateTwoTouchUp(true);
										onMapLevelInOut( m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle) );
									}

									m_bTiltMode = true;
								}
								break;
							case FatosMapGestureAnalyser.SWIPE_2_DOWN :
								if( m_bPinchUnPinchMode ) {

								m_bTiltMode = false;
								}
								else {
									if (mCallback != null && !m_bTiltMode) {
										mCallback.onUpdateTwoTouchUp(true);
										onMapLevelInOut( m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle) );
									}																										
		
									m_bTiltMode = true;
								}
								break;
							case FatosMapGestureAnalyser.SWIPE_2_LEFT :
							case FatosMapGestureAnalyser.SWIPE_2_RIGHT :
								break;
							case FatosMapGestureAnalyser.PINCH_2 :
								mTouchInfo.x = 0;
								mTouchInfo.y = 0;
								if(!m_bTiltMode)	m_bPinchUnPinchMode = true;
								break;
							case FatosMapGestureAnalyser.UNPINCH_2 :
								mTouchInfo.x = 0;
								mTouchInfo.y = 0;
								if(!m_bTiltMode)	m_bPinchUnPinchMode = true;
								break;
							default :
								break;					
						}
				}
				// previousRawY is updated only during multi-touch, so tilt steps compare against
				// the last two-finger event.
				previousRawY = moveY;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:


			// Ending the touch clears the pointer IDs and both gesture modes and returns to render
			// mode 1. bRender is cleared so no extra on-demand render is requested.
			mTouchInfo.mActivePointerID = -1;
			mTouchInfo.mSubPointerID = -1;
			m_bTiltMode = false;
			m_bPinchUnPinchMode = false;
			
			setRenderMode(1);
			mTouchInfo.x = 0;
			mTouchInfo.y = 0;
			bRender = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// For the new finger, reports the midpoint between it and the active finger's last
			// position, for example (100,200) and (300,400) give (200,300). It also suppresses the
			// tap report.
			for(int i = 0; i<event.getPointerCount(); i++) {
				if( mTouchInfo.mActivePointerID != event.getPointerId(i) ) {
					mTouchInfo.mSubPointerID = event.getPointerId(i);
					final int pointerIndex_down = event.findPointerIndex(mTouchInfo.mSubPointerID);
					float fX = (event.getX(pointerIndex_down) + mTouchInfo.mTouchPrvPos[0].x)/2;
					float fY = (event.getY(pointerIndex_down) + mTouchInfo.mTouchPrvPos[0].y)/2;

					m_bSendUpdateTouch = false;
					if( mCallback != null )
						mCallback.onUpdateTwoTouchCenter(fX, fY);
				}
			}

			// Saves the rotation baseline and resets the map-angle sentinel, so OnRotation
			// captures a fresh starting angle for this two-finger gesture.
			mLastAngle = roateDetector.getAngle();
			m_fBeforeMapAngle = Float.MAX_VALUE;			
			break;
		case MotionEvent.ACTION_POINTER_UP:			

			// The lifting pointer's index comes from the action's index bits. If it was the active
			// pointer, the finger at index 1 or 0 takes over and its position becomes the new pan
			// origin, so the map does not jump.
			final int pointerIndex_up = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId = event.getPointerId(pointerIndex_up);
			if( pointerId == mTouchInfo.mActivePointerID) {
				int newPointerIndex = pointerIndex_up == 0 ? 1 : 0;
				mTouchInfo.mTouchPrvPos[0].x = event.getX(newPointerIndex);
				mTouchInfo.mTouchPrvPos[0].y = event.getY(newPointerIndex);
				mTouchInfo.mActivePointerID = event.getPointerId(newPointerIndex);
			}
			
			mTouchInfo.mSubPointerID = -1;
			if( mCallback != null && !m_bTiltMode ) {
				mCallback.onUpdateTwoTouchUp(false);
				onMapLevelInOut( m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle) );
			}
			m_bTiltMode = false;
			m_bPinchUnPinchMode = false;
			// The remaining finger's lift can be reported as a fling; this flag makes onFling
			// ignore that one.
			m_bSkipFling = true;

			m_fBeforeMapAngle = Float.MAX_VALUE;						
			break;
		}

		// The gesture detector runs after the state updates so onFling can see the multi-touch
		// flag and the skip flag. The release check then runs only after onFling has had a chance
		// to start a fling.
		gestureDetector.onTouchEvent(event);
		if(actionMask == MotionEvent.ACTION_UP || actionMask == MotionEvent.ACTION_CANCEL ) {
			if(mTouchInfo.isFling == false) {
				mTouchInfo.setState(0);
				float fLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapResearchHandle);
				if( fLevel != m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle) )
					m_gApp.setViewLevel(ANaviApplication.m_MapResearchHandle, fLevel);
			}
		}
		
		if(bRender)		requestRender();
		
		return true;
	}

	/**
	 * Only logs the gesture the analyser recognised when a finger lifted; it does not change any
	 * state.
	 */
	private void doCallBack(int gestureFlag) {
		switch( gestureFlag ) {
			case FatosMapGestureAnalyser.SWIPE_1_UP :
				Log.e(TAG, "SWIPE_1_UP");
				break;
			case FatosMapGestureAnalyser.SWIPE_1_DOWN :
				Log.e(TAG, "SWIPE_1_DOWN");
				break;
			case FatosMapGestureAnalyser.SWIPE_1_LEFT :
				Log.e(TAG, "SWIPE_1_LEFT");
				break;
			case FatosMapGestureAnalyser.SWIPE_1_RIGHT :
				Log.e(TAG, "SWIPE_1_RIGHT");
				break;
			case FatosMapGestureAnalyser.SWIPE_2_UP :
				Log.e(TAG, "SWIPE_2_UP");
				break;
			case FatosMapGestureAnalyser.SWIPE_2_DOWN :
				Log.e(TAG, "SWIPE_2_DOWN");
				break;
			case FatosMapGestureAnalyser.SWIPE_2_LEFT :
				Log.e(TAG, "SWIPE_2_LEFT");
				break;
			case FatosMapGestureAnalyser.SWIPE_2_RIGHT :
				Log.e(TAG, "SWIPE_2_RIGHT");
				break;
			case FatosMapGestureAnalyser.PINCH_2 :
				Log.e(TAG, "PINCH");
				break;
			case FatosMapGestureAnalyser.UNPINCH_2 :
				Log.e(TAG, "UNPINCH");
				break;
		}		
	}
	
	/**
	 * Marks pointers 0 through nthPointer as tracked.
	 */
	private void startTracking(int nthPointer) { for(int i=0;i<=nthPointer;i++ ) tracking[i] = true; }
	/**
	 * Clears nthPointer and every later pointer, so clearing 0 clears all.
	 */
	private void stopTracking(int nthPointer)   { for(int i=nthPointer;i<tracking.length;i++ ) tracking[i] = false; }



	/**
	 * Starts an animation back to the current GPS or simulated position. State 5 keeps the draw
	 * loop from overriding the level and suppresses mode callbacks, and pending posts of
	 * UpdateTouchMode or any other messages are dropped. The heading is converted as 360 minus
	 * heading, so 90 becomes 270.
	 */
	public void mapMoveCurPos() {
		mTouchInfo.setState(5);
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);

		float viatmp = 0, goaltmp = 0;
		int nAngle = 0;
		if( m_gApp.IsSimulateMode() ) {
			nAngle = (int )AMapPositionManager.getSimuCurAngle();
		}
		else {
			nAngle = AMapPositionManager.getCurAngle();		
		}

		nAngle = 360 - nAngle;

		// A mode change forced by zooming past level 13 is undone first, so the animation targets
		// the mode the user chose.
		if( m_bManualChangeMapMode ) {
			m_gApp.m_nCurMapMode = m_nBeforeMapMode;
			m_bManualChangeMapMode = false;
		}

		switch( m_gApp.m_nCurMapMode ) {
			case 0:
				mMapAni.Reset();

				m_ViewModeAni.setAngle(nAngle, 3);
				m_ViewModeAni.setTilt(60.0f, 2);
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);
				
				// The intermediate level is 1.5 times the current level, capped at one above the
				// goal of 17.5. Level 10 gives 15 and level 14 gives 21, which becomes 18.5.
				viatmp = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapResearchHandle)*1.5f;
				goaltmp = 17.5f;
				if(viatmp - goaltmp > 1.0f) {
					viatmp = goaltmp + 1.0f;
				}
				if(viatmp > 18.5f) {
					viatmp = 18.5f;
				}
				m_ViewModeAni.setLevel(viatmp, goaltmp, 4);

				if(m_gApp.IsSimulateMode()) {
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), AMapPositionManager.getSimulLatY(), 4);
				}
				else {
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY(), 4);
				}

				mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle, m_ViewModeAni);
				break;
			// Mode 1 animates to a flat, north-up view centred at 0.5 on the current position.
			case 1:
				mMapAni.Reset();

				m_ViewModeAni.setTilt(0.0f, 3);
				m_ViewModeAni.setAngle(0.0f, 3);

				viatmp = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapResearchHandle)*1.5f;
				goaltmp = 17.5f;
				if(viatmp - goaltmp > 1.0f) {
					viatmp = goaltmp + 1.0f;
				}
				if(viatmp > 18.5f) {
					viatmp = 18.5f;
				}
				m_ViewModeAni.setLevel(viatmp, goaltmp, 3);

				if(m_gApp.IsSimulateMode()) {
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), AMapPositionManager.getSimulLatY(), 3);
				}
				else {
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY(), 3);
				}

				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 3);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle, m_ViewModeAni);
				break;
			// Mode 2 keeps the heading like mode 0 but with no tilt.
			case 2:
				mMapAni.Reset();

				m_ViewModeAni.setAngle(nAngle, 2);
				m_ViewModeAni.setTilt(0.0f, 2);
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);

				viatmp = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapResearchHandle)*1.5f;
				goaltmp = 17.5f;
				if(viatmp - goaltmp > 1.0f) {
					viatmp = goaltmp + 1.0f;
				}
				if(viatmp > 18.5f) {
					viatmp = 18.5f;
				}
				m_ViewModeAni.setLevel(viatmp, goaltmp, 4);
				
				if(m_gApp.IsSimulateMode()) {
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), AMapPositionManager.getSimulLatY(), 4);
				}
				else {
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY(), 4);
				}

				mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle, m_ViewModeAni);
				break;
		}
	}
	
	/**
	 * Recentres only the vertical screen anchor for the current mode, leaving level, angle and
	 * tilt alone, after moving to state 5 and dropping pending posts.
	 */
	public void mapCenterUpdate() {
		mTouchInfo.setState(5);
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);

		switch( m_gApp.m_nCurMapMode ) {
			case 0:
				mMapAni.Reset();

				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 4);

				mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle, m_ViewModeAni);
				break;
			case 1:
				mMapAni.Reset();

				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 4);	

				mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle, m_ViewModeAni);
				break;
			case 2:
				mMapAni.Reset();
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 4);	

				mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle, m_ViewModeAni);
				break;
		}
	}
	
	private boolean m_bManualChangeMapMode = false;
	private int m_nBeforeMapMode = 1;
	private float m_fBeforeAngle = 0.0f;
	private float m_fBeforeTilt = 0.0f;

	private int m_nZoomInOutAniType = 2;

	/**
	 * Animates from the native level to fLevel. Above 13 the view is forced into flat, north-up
	 * mode 1, and the previous mode, angle and tilt are saved only on the first crossing. At 13 or
	 * below the saved mode and its tilt are restored. The screen anchor moves only when the view
	 * is idle in state 2.
	 */
	public void onMapLevelInOut(float fLevel) {
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);
		mMapAni.Reset();

		int nState = mTouchInfo.getState();

		// above level 13 the map is temporarily switched to mode 1; the previous mode is restored below it
		if( fLevel > 13.0f ) {
			if( !m_bManualChangeMapMode ) {
				m_nBeforeMapMode = m_gApp.m_nCurMapMode;
				m_bManualChangeMapMode = true;
				m_fBeforeAngle = NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapResearchHandle);
				m_fBeforeTilt = NativeNavi.nativeMapGetViewTilt(ANaviApplication.m_MapResearchHandle);
			}
			m_gApp.m_nCurMapMode = 1;

			if( nState == 2 ) {
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, m_nZoomInOutAniType);									
			}

			m_ViewModeAni.setAngle(0.0f, m_nZoomInOutAniType);							
			m_ViewModeAni.setTilt(0.0f, m_nZoomInOutAniType);	
		}
		else {
			if( m_bManualChangeMapMode ) {
				switch( m_nBeforeMapMode ) {
					case 0:
						if( nState == 2 ) {
							m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, m_nZoomInOutAniType);	
						}

						m_ViewModeAni.setTilt(m_fBeforeTilt, m_nZoomInOutAniType);
						break;
					case 1:
						if( nState == 2 ) {
							m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, m_nZoomInOutAniType);
						}

						m_ViewModeAni.setTilt(0.0f, m_nZoomInOutAniType);
						break;
					case 2:
						if( nState == 2 ) {
							m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, m_nZoomInOutAniType);
						}

						// Here the tilt is animated with type 0 rather than m_nZoomInOutAniType.
						m_ViewModeAni.setTilt(0.0f, 0);
						break;
				}

				m_gApp.m_nCurMapMode = m_nBeforeMapMode;	
				m_bManualChangeMapMode = false;
			}
		}

		// The level animation type 5 set here is the type that onCustomZoomInOut accepts while the
		// view is outside state 5.
		m_ViewModeAni.setLevel(NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapResearchHandle), fLevel, 5);
		mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle, m_ViewModeAni);
	}


	/**
	 * Records the mode so onDrawFrame calls this only when the application's current mode differs;
	 * values other than 0 to 2 are ignored.
	 */
	public void setMapViewMode(int mode) {
		switch(mode) {
			case 0:
				mMapViewMode = 0;
				NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapResearchHandle, 0);
				break;
			case 1:
				mMapViewMode = 1;
				NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapResearchHandle, 1);
				break;
			case 2:
				mMapViewMode = 2;
				NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapResearchHandle, 2);
				break;
		}
	}
	
	/**
	 * When run, moves the camera back to the current position; every programmatic camera move
	 * removes it first.
	 */
	private Runnable UpdateTouchMode = new Runnable()
    { 
        @Override
        public void run() {
        	mapMoveCurPos();
        }
    };
    
    /**
     * Shared description of the next camera animation. Each method sets only the parts it changes
     * and then passes it to mMapAni.
     */
    private MapAnimation m_ViewModeAni = new MapAnimation();
    /**
     * Animates angle and tilt for the current map mode without moving the level or position, using
     * the raw heading. The anchor moves only when the view is idle in state 2.
     */
    public  void setMapMode() {
		int nState = mTouchInfo.getState();
		switch( m_gApp.m_nCurMapMode ) {
			case 0:
				if( nState == 2 )
					m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);
				m_ViewModeAni.setAngle(AMapPositionManager.getCurAngle(), 2);
				m_ViewModeAni.setTilt(60.0f, 2);			
				mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle, m_ViewModeAni);
				break;
			case 1:
				if( nState == 2 )
					m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 2);
				m_ViewModeAni.setAngle(0.0f, 2);
				m_ViewModeAni.setTilt(0.0f, 2);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle, m_ViewModeAni);
				break;
			case 2:
				if( nState == 2 )
					m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);
				m_ViewModeAni.setAngle(AMapPositionManager.getCurAngle(), 2);
				m_ViewModeAni.setTilt(0.0f, 2);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle, m_ViewModeAni);
				break;
		}
    }
    
	

	/**
	 * Returns true so the gesture detector keeps receiving the rest of the gesture and can report
	 * flings and taps.
	 */
	public boolean onDown(MotionEvent event) {
		return true;
	}
	
	private int m_iMapCurPos[] = new int[2];
	/**
	 * Outside simulate mode, asks the native map which object lies under the tap. objWorld
	 * receives its world coordinates, and the listener hears of it only when an ID is returned.
	 */
	public boolean onSingleTapUp( MotionEvent event ) {
		if (!m_gApp.IsSimulateMode() ) {
			final float x = event.getX();
			final float y = event.getY();
			int[] objWorld = new int[2];
			
			String strID = NativeNavi.nativeMapObjPickingForest(ANaviApplication.m_MapResearchHandle, x, y, objWorld);
			
			if(strID != null)
			if(mCallback != null) {
				mCallback.onUpdatePickerInfo(strID, objWorld[0], objWorld[1]);
			}


			objWorld = null;
		}

		return true;
	}

	public void onShowPress(MotionEvent e) { }
	public void onLongPress(MotionEvent e) { }
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}	

	private float m_fBeforeMapAngle = Float.MAX_VALUE;
	private int m_nSetAngleCnt = 0;
	
	@Override
	public void OnRotation(RotationGestureDetector rotationDetector) {
		if( m_gApp.m_nCurMapMode == 1 )	return;

		// a noticeable rotation counts as a pinch gesture and blocks tilt mode
		if( !m_bTiltMode ) {
			if( m_fBeforeMapAngle != Float.MAX_VALUE ) {
				if( Math.abs(Math.abs(m_fBeforeMapAngle) - Math.abs(NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapResearchHandle))) > 4.0f ) {
					m_bPinchUnPinchMode = true;
				}
			}
		}

		if( m_fBeforeMapAngle == Float.MAX_VALUE ) {
			m_fBeforeMapAngle = NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapResearchHandle);
		}

		// The detector's angle is applied by the native renderer on the next frame.
		mTouchInfo.rotate = roateDetector.getAngle();
		if( mCallback != null )
			mCallback.onUpdateMapAngle(NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapResearchHandle));
	}

	
	/**
	 * Ignores multi-touch. With thresholds of 3000, velocities of (2500, 3500) pass because one
	 * axis exceeds its limit. A pending skip consumes the fling. Otherwise a fling starts only if
	 * none is running, with a pan offset of a quarter of the drag: 200 pixels gives 50.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if(mTouchInfo.isMultiTouch) {
			mTouchInfo.isFling = false;
			return false;
		}
		
		m_bSendUpdateTouch = false;
		
		Log.e(TAG,"### Fling X : " + Math.abs(velocityX) + ", Y : " + Math.abs(velocityY) + ", motionX : " + (e2.getX()-e1.getX()) + ", motionY : " + (e2.getY()-e1.getY()));
	
		if( !(Math.abs(velocityX) > TOUCH_FLING_SENSITIVY_X) && !(Math.abs(velocityY) > TOUCH_FLING_SENSITIVY_Y) ) {
			mTouchInfo.isFling = false;
			mTouchInfo.flingCount = 0;
			return false;
		}

		if( m_bSkipFling  ) {
			m_bSkipFling = false;
			AMapLog.e(TAG, "##### m_bSkipFling!!");
		}
		else if(mTouchInfo.isFling==false) {
			mTouchInfo.isFling = true;
			mTouchInfo.flingCount = 0;
			mTouchInfo.setState(1);
			mTouchInfo.x = (e2.getX() - e1.getX())/4.0f;
			mTouchInfo.y = (e2.getY() - e1.getY())/4.0f;
			mTouchInfo.velox = 0.0f;
			mTouchInfo.veloy = 0.0f;
		}

		return true;
	}
		

	/**
	 * Scale factors are applied only while a second pointer is tracked, following the analyser's
	 * current status. Vertical two-finger swipes switch into tilt mode unless pinch mode is
	 * latched. Pinches latch pinch mode unless tilt mode is on, and other statuses scale only when
	 * pinch mode is already latched.
	 */
	public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
		mTouchInfo.isMultiTouch = true;
		
		if( tracking[1] ) {
			switch( m_FMGA.getCurStatus() ) {
				case FatosMapGestureAnalyser.SWIPE_1_UP :
				case FatosMapGestureAnalyser.SWIPE_1_DOWN :
				case FatosMapGestureAnalyser.SWIPE_1_LEFT :
				case FatosMapGestureAnalyser.SWIPE_1_RIGHT :
					break;

				case FatosMapGestureAnalyser.SWIPE_2_UP :
					if( m_bPinchUnPinchMode ) {
						m_bTiltMode = false;
						mTouchInfo.scale = scaleGestureDetector.getScaleFactor();
					}
					else {
						if( mCallback != null && !m_bTiltMode ) {
						
							m_bSendUpdateTouch = false;
							mCallback.onUpdateTwoTouchUp(true);
							onMapLevelInOut( m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle) );
						}

						m_bTiltMode = true;
					}
					break;
				case FatosMapGestureAnalyser.SWIPE_2_DOWN :
					if( m_bPinchUnPinchMode ) {
						m_bTiltMode = false;
						mTouchInfo.scale = scaleGestureDetector.getScaleFactor();
					}
					else {
						if( mCallback != null && !m_bTiltMode )	{
							mCallback.onUpdateTwoTouchUp(true);
							onMapLevelInOut( m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle) );
						}									
						m_bTiltMode = true;
					}
					break;
				case FatosMapGestureAnalyser.SWIPE_2_LEFT :
				case FatosMapGestureAnalyser.SWIPE_2_RIGHT :
					if( m_bPinchUnPinchMode ) {	
						if( !m_bTiltMode )
							mTouchInfo.scale = scaleGestureDetector.getScaleFactor();		
					}
					break;

				case FatosMapGestureAnalyser.PINCH_2 :
					if( m_bTiltMode ) {
						mTouchInfo.scale = 0.0f;
						break;
					}
					mTouchInfo.scale = scaleGestureDetector.getScaleFactor();
					m_bPinchUnPinchMode = true;
					break;
				case FatosMapGestureAnalyser.UNPINCH_2 :
					if( m_bTiltMode ) {
						mTouchInfo.scale = 0.0f;
						break;
					}
					mTouchInfo.scale = scaleGestureDetector.getScaleFactor();
					m_bPinchUnPinchMode = true;
					break;
				default:
					if( m_bPinchUnPinchMode ) {
						if( !m_bTiltMode )
							mTouchInfo.scale = scaleGestureDetector.getScaleFactor();		
					}
					break;
			}
		}
		
		// Outside onScaleBegin and onScaleEnd, the scale factor is discarded, so onDrawFrame never
		// zooms outside an active scale gesture.
		if(mTouchInfo.isScaling == false) {
			mTouchInfo.scale = 0.0f;
		}
		
		if( mCallback != null )
			mCallback.onUpdateMapMode(mTouchInfo.getState());

		return true;
	}


	/**
	 * Starts each scale gesture from a scale of 0, so onDrawFrame does not reuse a factor left
	 * over from the previous gesture.
	 */
	public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
		mTouchInfo.isMultiTouch = true;
		
		mTouchInfo.scale = 0.0f;
		mScale = 1.0f;
		mTouchInfo.isScaling = true;
		AMapLog.e(TAG, "##### onScaleBegin : " + mTouchInfo.scale);
		
		return true;
	}


	public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
		mTouchInfo.isScaling = false;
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
	 * When a POI position is being shown, moves to state 5 and cancels pending recentring, so the
	 * external animation is not overridden.
	 */
	public void setAniInfo(MapAnimation aniInfo) {
		if( m_gApp.m_bViewPoiPosition == true ) {
			mTouchInfo.setState(5);
			mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
			mTouchUpdateHander.removeCallbacksAndMessages(null);			
		}

		if( mMapAni != null )
			mMapAni.setAnimationInfo(ANaviApplication.m_MapResearchHandle, aniInfo);
		
		if( m_gApp.m_bViewPoiPosition == true ) {

		}
	}
	
	
	public void onCustomZoomInOutEnd(boolean bEnd) {
	}

	/**
	 * Outside state 5, proceeds only when the last level animation used type 5 or none. It then
	 * stops animations and applies the stored level at once. A non-idle view moves to state 1, and
	 * because no fling is running the next frame settles it in state 0.
	 */
	public void onCustomZoomInOut() {
		if( mTouchInfo.getState() != 5 )	{
			if( m_ViewModeAni.m_nAniType_Level == 5 || m_ViewModeAni.m_nAniType_Level == MapAnimation.MAP_ANI_NOT_USE ) {
			}
			else {
				return;
			}
		}

		mMapAni.Reset();

		int nStatus = 2;
		if( mTouchInfo.getState() != 2 )	nStatus = 1;

		mTouchInfo.setState(nStatus);									
		NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapResearchHandle, m_gApp.getViewLevel(ANaviApplication.m_MapResearchHandle));							
	}

	/**
	 * Object types and their visibility flags pair up index by index, and both arrays hold seven
	 * entries for nativeMapSetVisible in initMap.
	 */
	private int[] m_MainMapObjType = new int[]{ 3, 5, 6, 7, 10, 4, 12 };
	private boolean[] m_bMainMapObjVisible = 
			new boolean[]{ false, true, true, true, false, true, false };
}
