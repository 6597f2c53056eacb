/*
 * Drives a secondary native map on an OpenGL surface. It creates a native map handle, stored in
 * the static ANaviApplication.m_MapautoSubMap, sets up layers and visibility, and each frame
 * passes the touch state and pan and scale values to NativeNavi.nativeMapUpdateRender.
 * onTouchEvent feeds the scale, rotation and fling detectors and a gesture analyser, then writes a
 * shared TouchInfo that onDrawFrame reads and partly clears. Two-finger vertical swipes change the
 * tilt, pinches set a scale factor, and a fast one-finger release starts a fling that decays each
 * frame. onSwapEnd paces frames to the set FPS and reports readiness after the second swap, while
 * onMapLevelInOut and setAniInfo queue view animations that FatosMapAnimation plays from
 * onDrawFrame.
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

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The view is its own renderer and gesture listener, so every callback below acts on the one
 * native map handle.
 */
public class FatosautoSubMapView extends FatosGLSurfaceView
implements FatosGLSurfaceView.Renderer, GestureDetector.OnGestureListener, 
ScaleGestureDetector.OnScaleGestureListener, RotationGestureDetector.OnRotationGestureListener{

	/**
	 * Per-pointer flags for the gesture analyser, index 0 for the first finger and 1 for the
	 * second; a gesture is reported on lift only while the matching flag is set.
	 */
	protected boolean[] tracking = new boolean[]{ false, false };
	private FatosMapGestureAnalyser m_FMGA; 

	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleGestureDetector;
	private RotationGestureDetector roateDetector;

	public static final String TAG = "AMAP";
	private boolean m_bTiltMode = false;
	private boolean m_bPinchUnPinchMode = false;

	/**
	 * Touch and fling state written by the touch callbacks and read by onDrawFrame: state 1 marks
	 * a running fling, 3 one finger and 4 two fingers down, and 0 is set after release or when an
	 * animation finishes.
	 */
	public class TouchInfo {
		private int State = 0;
		public boolean isMultiTouch = false;	// For Fling Start Decision;
		public boolean isFling = false;
		public float x = 0, y = 0;				// For Fling;
		public float rotate = 0;
		public float scale = 0;
		public float flingx = 0;
		public float flingy = 0;
		public float velox = 0;
		public float veloy = 0;
		public int  flingCount = 0;
		/**
		 * Fraction of the remaining distance to flingx and flingy covered in each makeNextFling
		 * step.
		 */
		public static final float deceleration = 0.20f;
		public PointF [] mTouchPrvPos = new PointF[2];
		public PointF [] mTouchNowPos = new PointF[2];
		public PointF mTouchPrvCenter = new PointF();
		public float mLastAngle = Float.MIN_VALUE;
		
		//Touch 공통 데이터.
		public int mActivePointerID = -1;
		public int mSubPointerID = -1;		//Tilt모드에서 사용.
		public int mTouchPrvCount = 0;
		public int mTouchNowCount = 0;

		/**
		 * Float.MIN_VALUE is the smallest positive float, so these slots start just above zero,
		 * not at a large negative value.
		 */
		TouchInfo() {
			for (int i = 0; i < 2; i++) {
				mTouchPrvPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
				mTouchNowPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
			}
			mTouchPrvCenter.set(Float.MIN_VALUE, Float.MIN_VALUE);
		}
		/**
		 * Called once per frame from onDrawFrame while the state is 1. Each step moves x and y 20%
		 * of the way toward flingx and flingy; with those at their initial 0, an offset of 40
		 * becomes 32, then 25.6. Once flingCount passes mFps, about one second of frames, the
		 * fling ends and onDrawFrame returns the state to 0. A second finger only zeroes the
		 * count.
		 */
		public void makeNextFling() {
			if (isMultiTouch) {
				flingCount = 0;
				return;
			} else if (isFling) {
				x += ((flingx - x) * deceleration);
				y += ((flingy - y) * deceleration);
				velox = 0.0f;
				veloy = 0.0f;

				if (flingCount > mFps)
				{
					isFling = false;
					x = 0;
					y = 0;
					velox = 0.0f;
					veloy = 0.0f;
				}
			}
			// Counted on every call, including when no fling is running.
			flingCount++;
		}
		public void setState(int nState) {
			// state 3 renders only on request
			if (nState == 3) {
				setRenderMode(0);
			}
			State = nState;
			// mCallback is still null during construction, so the setState(0) in initMap notifies
			// nobody; later calls notify on every call, even when the state is unchanged.
			if (mCallback != null) {
				mCallback.onUpdateMapMode(mTouchInfo.getState());
			}
		}
		public int getState() {
			return State;
		}
		/**
		 * Clears the per-frame deltas and the fling count but not isFling or the state; tilt mode
		 * calls it so a two-finger tilt does not also pan, rotate or scale.
		 */
		public void resetValue() {
			x = 0;
			y = 0;
			rotate = 0;
			scale = 0;
			velox = 0.0f;
			veloy = 0.0f;
			flingCount = 0;
		} 
		/**
		 * Ends any fling; the count and velocities are cleared only if one was running.
		 */
		public void resetFling() {
			if (isFling) {
				velox = 0.0f;
				veloy = 0.0f;
				flingCount = 0;
			}
			isFling = false;
		}
	}
	
	private TouchInfo mTouchInfo = null;
	/**
	 * Callbacks to the hosting screen; every call site checks mCallback for null, so none is
	 * required.
	 */
	public interface OnFatosMapListener {
		public void onMapReady();				// called when loading and touh ready;
		public void onUpdateTwoTouchCenter(float arg1, float arg2);
		public void onUpdateTwoTouchUp(boolean bTwoTouchUp);
		public void onUpdateMapMode(int nMapMode);
		public void onUpdateMapStatus(int nMapStatus);
	}

	private boolean m_bTouchOn = false;
	private ANaviApplication m_gApp;
	private float m_nMapMoveLevel = 0.0f;

	/**
	 * Object type ids paired index by index with the visibility flags on the next line; both are
	 * sent together to nativeMapSetVisible.
	 */
	private int[] m_MapObjType = { 7, 0, 1, 5, 6, 3, 2, 4, 11, 12 };
	private boolean[] m_bMapObjVisible = { true, false, false, true, true, false, false, false, false, false };

	/**
	 * Base-layer ids and their visibility, filled in initMap and passed as a pair to
	 * nativeMapSetVisibleBaseLayer.
	 */
	private int[] m_arBaseLayerOption = new int[6];
	private boolean[] m_arBaseLayerVisibleOption = new boolean[6];
	private FatosMapAnimation mMapAni = null;

	private double mLastAngle = 0.0;
	private double mThisAngle = 0.0;
	private double mNowAngle = 0.0;
	/**
	 * Counted down in onSwapEnd, so onMapReady fires once, after the second swap.
	 */
	private int mReadyCount = 2;

	/**
	 * Target frame rate and its frame period in ms (1000 / 30 = 33); setFps keeps the two in step,
	 * and onSwapEnd sleeps to honour mDelayTime.
	 */
	private int mFps = 30;
	private long mDelayTime = 33;
	private long mEndTime = 0; 

	private float mScale = 1.0f;
	private int mMapViewMode = 0;
	private float mHeightCenter = 0.5f;
	private float mHeightCenter_Target = 0.5f;
	private float mTilt = 45.0f;
	private float mTilt_Target = 45.0f;

	/**
	 * Bound to the thread that built the view; it is used only to cancel pending UpdateTouchMode
	 * runs and messages.
	 */
	private Handler mTouchUpdateHander = null;
	private OnFatosMapListener mCallback = null;

	private static final long TOUCH_AUTO_MODE_TIME = 6 * 1000L;
	private static final long TOUCH_FLING_SENSITIVY = 700L;

	/**
	 * Fling threshold in pixels per second; onFling starts a fling only when either axis exceeds
	 * it.
	 */
	private static final long TOUCH_FLING_SENSITIVY_X = 5000L;
	private static final long TOUCH_FLING_SENSITIVY_Y = 5000L;
	

	public FatosautoSubMapView(Context context) {
		super(context);
		mTouchUpdateHander = new Handler();
		mTouchInfo = new TouchInfo();
		// The application object must be an ANaviApplication, or this cast throws
		// ClassCastException.
		m_gApp = (ANaviApplication) context.getApplicationContext();
		this.initMap(context);
	}

	public FatosautoSubMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchUpdateHander = new Handler();
		mTouchInfo = new TouchInfo();
		m_gApp = (ANaviApplication) context.getApplicationContext();
		this.initMap(context);
	}

	public void setOnFatosMapListener(OnFatosMapListener onFatosMapListener) {
		this.mCallback = onFatosMapListener;
	}

	/**
	 * Creates the native map and stores its handle in the static ANaviApplication.m_MapautoSubMap,
	 * which every native call in this class reads, so constructing a second view replaces the
	 * handle the first one uses.
	 */
	private void initMap(Context context) {
		m_arBaseLayerOption[0] = 5;
		m_arBaseLayerOption[1] = 1;
		m_arBaseLayerOption[2] = 8;
		m_arBaseLayerOption[3] = 9;
		m_arBaseLayerOption[4] = 6;
		m_arBaseLayerOption[5] = 4;

		m_arBaseLayerVisibleOption[5] = false;
		m_arBaseLayerVisibleOption[0] = false;
		// Slot 1 follows the app setting m_bDEMMode, read once here at construction.
		m_arBaseLayerVisibleOption[1] = m_gApp.getAppSettingInfo().m_bDEMMode;
		m_arBaseLayerVisibleOption[2] = true;
		if (FatosBuildConfig.buildVietnam) {
			m_arBaseLayerVisibleOption[3] = false;	
		}
		else {
			m_arBaseLayerVisibleOption[3] = true;
		}
		m_arBaseLayerVisibleOption[4] = true;

		setEGLContextClientVersion(2);

		ANaviApplication.m_MapautoSubMap = NativeNavi.nativeCreateMapHandle(0);
		mMapAni = new FatosMapAnimation(ANaviApplication.m_MapautoSubMap, m_gApp);
		
		Display dis = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		NativeNavi.nativeMapInitialize(ANaviApplication.m_MapautoSubMap, dis, Environment.getExternalStorageDirectory().getAbsolutePath());

		m_bMapObjVisible[9] = false;
		NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapautoSubMap, m_MapObjType, m_bMapObjVisible);

		this.gestureDetector = new GestureDetector(context, this);
		this.scaleGestureDetector = new ScaleGestureDetector(context, this);
		this.roateDetector = new RotationGestureDetector(this);
		m_FMGA = new FatosMapGestureAnalyser(context);

		this.setRenderer(this);
		// Starts in render mode 1; a touch switches to mode 0, drawn by requestRender per event,
		// and release switches back.
		this.setRenderMode(1);

		mTouchInfo.setState(0);
		NativeNavi.nativeMapSetVisibleBaseLayer(ANaviApplication.m_MapautoSubMap, m_arBaseLayerOption, m_arBaseLayerVisibleOption);
		NativeNavi.nativeMapRefresh();
	}
	/**
	 * Get Frame Per Second
	 * @return Current FPS
	 */
	public int getFps() {
		return mFps;
	}
	/**
	 * Set Frame Per Second
	 * @param nFPS 1 ~ 60
	 * @return True Success, Fail is False
	 */
	public boolean setFps(int nFPS) {
		// Accepts 1 to 60 only; otherwise the rate and delay stay unchanged. Integer division
		// gives 16 ms at 60 fps and 142 ms at 7 fps.
		if (nFPS > 0 && nFPS <= 60) {
			mFps = nFPS;
			mDelayTime = (1000 / mFps);
			return true;
		} else {
			return false;
		}
	}
	

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		NativeNavi.nativeMapCreateGL(ANaviApplication.m_MapautoSubMap);
		double x = 0, y = 0;

		AMapPositionManager.loadCurrentLocation();

		x = AMapPositionManager.getCurrentLonX();
		y = AMapPositionManager.getCurrentLatY();

		NativeNavi.nativeMapSetPosWGS84(ANaviApplication.m_MapautoSubMap, x, y);
		NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapautoSubMap, 0.5f, 0.5f); 

		NativeNavi.nativeMapSetViewAngle(ANaviApplication.m_MapautoSubMap, 0.0f);
		NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapautoSubMap, 0.0f);
		NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapautoSubMap, 17.5f);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		NativeNavi.nativeMapViewSize(ANaviApplication.m_MapautoSubMap, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Read once, so the fling step and the end-of-fling check below both use the state from
		// the start of the frame even though setState may run in between.
		int nState = mTouchInfo.getState();
		// state 1 is a running fling
		if (nState == 1) {
			mTouchInfo.makeNextFling();
		}

		// In states 0 to 3, meaning not during a two-finger touch, the native level is pulled back
		// to the level stored in the app, and any view-mode animation is reset.
		if (nState == 0 || nState == 2 || nState == 3 ||
				nState == 1) {
			if (NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapautoSubMap) != m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap)) {
				NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapautoSubMap, m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap));
				m_ViewModeAni.Reset();
			}
		}

		if (mMapAni != null) {
			// Result 4 returns the touch state to 0; result 5 resets the view-mode animation only
			// while the state is non-zero, a route is active and GPS is valid.
			final int nAniRes = mMapAni.Animate(System.currentTimeMillis());

			if (nAniRes == 4) {
				mTouchInfo.setState(0);
				m_ViewModeAni.Reset();			
			} else if (nAniRes == 5) {
				if (mTouchInfo.getState() != 0 && NativeNavi.nativeIsRoute() && AMapPositionManager.isVaildGPS()) {
					m_ViewModeAni.Reset();
				}
			}
		}

		// x and y are this frame's pixel deltas for a pan or fling step; scale is the pinch
		// factor, or 0 for none.
		NativeNavi.nativeMapUpdateRender(ANaviApplication.m_MapautoSubMap, mTouchInfo.getState(), mTouchInfo.x, mTouchInfo.y, mTouchInfo.rotate, mTouchInfo.scale);
		// After a pinch frame the new native level is saved to the app, so the level sync at the
		// top of later frames keeps the zoom instead of restoring the old level.
		if (mTouchInfo.scale != 0) {
			 m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapautoSubMap));
		}
		// A fling that ended in this frame's makeNextFling returns to state 0 and saves the
		// current level.
		if (nState == 1 && !mTouchInfo.isFling) {
			mTouchInfo.setState(0);
			float fLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapautoSubMap);
			if (fLevel != m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap)) {
				m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap, fLevel);
			}
		}

		// Each scale factor is used for one frame only, then cleared until onScale sets a new one.
		if (mTouchInfo.scale != 0) {
			mTouchInfo.scale = 0;
		}
	}

	@Override
	public void onSwapEnd(int error) {
		// mReadyCount starts at 2, so the ready callback fires once, on the second swap.
		if (mReadyCount > 0)
		{
			mReadyCount--;
			if(mReadyCount <= 0)
			{
				if (mCallback != null) {
					mCallback.onMapReady();
				}
			}
		}
		// In on-request mode it only yields for 1 ms and leaves mEndTime unchanged, so the first
		// paced frame after returning to mode 1 measures against an old end time and gets the 5 ms
		// sleep.
		if (getRenderMode() == 0) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return;
		}
		if (mEndTime == 0)
		{
			try {
				Thread.sleep(1);
			}catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		else
		{
			// Pads each frame to mDelayTime: with 33 ms and 20 ms since the last end it sleeps 13
			// ms; a frame that already took 33 ms or more still sleeps 5 ms.
			long newEndTime = System.currentTimeMillis();
			long durationTime = newEndTime - mEndTime;
			long sleepTime = 5;

			if (durationTime < mDelayTime)
				sleepTime = mDelayTime - durationTime;
			
			try {
				Thread.sleep(sleepTime);
			}catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Taken after the sleep, so the next duration covers the time from here to the next swap.
		mEndTime = System.currentTimeMillis();
	}

	@Override
	public void onMemoryWarnning() {
		NativeNavi.nativeMapMemoryWarning(ANaviApplication.m_MapautoSubMap);
	}

	@Override
	public void onDestroy() {
		// Zeroes the shared static handle, which every other reader of
		// ANaviApplication.m_MapautoSubMap also sees.
		ANaviApplication.m_MapautoSubMap = 0;
	}

	private int oldval = 0;
	private float oldX, oldY, newX, newY;
	private float previousRawY = 0;
	private float m_fTilt = 0;
	
	private float m_fBeforeMapAngle = Float.MAX_VALUE;
	
	/**
	 * Updates the analyser's tracking and reports a gesture on lift, feeds the scale and rotation
	 * detectors, sets state 3 or 4 from the pointer count, and then runs the per-action logic. The
	 * GestureDetector runs last, so onFling has already run when the release check reads isFling.
	 * Every event is consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int actionMasked = action & MotionEvent.ACTION_MASK;
		// Index of the pointer that went down or up; only ACTION_POINTER_UP uses it.
		final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

		boolean bRender = true;

		switch (actionMasked) {
			case MotionEvent.ACTION_DOWN:
				startTracking(0);
				m_FMGA.trackGesture(event);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startTracking(1);
				m_FMGA.trackGesture(event);
				break;
			case MotionEvent.ACTION_UP:
				// stopTracking(0) clears both slots, while a second finger's lift clears only slot
				// 1.
				if (tracking[0]) {
					doCallBack(m_FMGA.getGesture(event));
				}
				stopTracking(0);
				m_FMGA.untrackGesture();	
				break;
			case MotionEvent.ACTION_POINTER_UP:
				if (tracking[1]) {
					doCallBack(m_FMGA.getGesture(event));
				}
				stopTracking(1);
				m_FMGA.untrackGesture();	
				break;
		}

		int nCount = event.getPointerCount();
		// Only the first two fingers count; a third finger still gives state 4.
		if (nCount > 2) nCount = 2;

		// Both detectors see each event before the state is set, so onScale may already have set a
		// scale factor for this event.
		this.scaleGestureDetector.onTouchEvent(event);
		this.roateDetector.onTouchEvent(event);
		
		event.getActionIndex();

		// state 4: two-finger touch, state 3: single-finger touch
		if (nCount > 1) {
			mTouchInfo.isMultiTouch = true;
			mTouchInfo.setState(4);
			// Reloaded from the map on each two-finger event, so tilt changes always start from
			// the current native tilt.
			m_fTilt = NativeNavi.nativeMapGetViewTilt(ANaviApplication.m_MapautoSubMap);
		} else {
			mTouchInfo.isMultiTouch = false;
			mTouchInfo.setState(3);
		}

		switch (actionMasked) {
			case MotionEvent.ACTION_POINTER_DOWN:
				// Each pointer other than the active one becomes the sub pointer, and the listener
				// gets its midpoint with the active finger's last position: fingers at (100, 200)
				// and (300, 400) give (200, 300).
				for (int i = 0; i < event.getPointerCount(); i++) {
					if (mTouchInfo.mActivePointerID != event.getPointerId(i)) {
						//tillt 모드일 경우 Main포인터와 Sub포인터의 중점을 구한다.
						mTouchInfo.mSubPointerID = event.getPointerId(i);

						final int pointerIndex2 = event.findPointerIndex(mTouchInfo.mSubPointerID);

						float fX = (event.getX(pointerIndex2) + mTouchInfo.mTouchPrvPos[0].x) / 2;
						float fY = (event.getY(pointerIndex2) + mTouchInfo.mTouchPrvPos[0].y) / 2;

						if (mCallback != null) {
							mCallback.onUpdateTwoTouchCenter(fX, fY);
						}
					}
				}

				//Angle 초기화.
				mLastAngle = this.roateDetector.getAngle();
				m_fBeforeMapAngle = Float.MAX_VALUE;
			break;
			case MotionEvent.ACTION_DOWN:
				// A new touch cancels the animations and any fling, clears the skip flag and
				// switches to on-request rendering, with requestRender at the end of this method
				// drawing each event.
				m_bSkipFling = false;
				mMapAni.Reset();
				m_ViewModeAni.Reset();
				mTouchInfo.resetFling();
				this.setRenderMode(0);

				// The first finger's position becomes the reference for pan deltas in ACTION_MOVE.
				mTouchInfo.mTouchPrvPos[0].x = event.getX();
				mTouchInfo.mTouchPrvPos[0].y = event.getY();

				mTouchInfo.mActivePointerID = event.getPointerId(0);

				oldX = event.getX();
				oldY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				int pointerIdx = pointerIndex;
				final int pointerId = event.getPointerId(pointerIdx);
				//멀티 터치시  업된 포인터가 메인포인터 일경우, 서브포인터가 새로운 메인포인터가 되게 한다.
				if (pointerId == mTouchInfo.mActivePointerID) {
					// The other of the first two indexes becomes active, and its position becomes
					// the pan reference, so the next move does not jump.
					final int newIndex = pointerIdx == 0 ? 1 : 0;
					mTouchInfo.mTouchPrvPos[0].x = event.getX(newIndex);
					mTouchInfo.mTouchPrvPos[0].y = event.getY(newIndex);
					mTouchInfo.mActivePointerID = event.getPointerId(newIndex);
				}

				mTouchInfo.mSubPointerID = -1;
				m_bTiltMode = false;
				m_bPinchUnPinchMode = false;
				// Makes onFling ignore the next fast fling, so lifting the last finger after a
				// two-finger gesture does not throw the map.
				m_bSkipFling = true;
				m_fBeforeMapAngle = Float.MAX_VALUE;
			break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mTouchInfo.mActivePointerID = -1;
				mTouchInfo.mSubPointerID = -1;
				m_bTiltMode = false;
				m_bPinchUnPinchMode = false;

				// bRender is false, so the release itself requests no extra render.
				this.setRenderMode(1);
				mTouchInfo.x = 0.0f;
				mTouchInfo.y = 0.0f;
				
				bRender = false;
			break;
			case MotionEvent.ACTION_MOVE:
				//터치 좌표 최신정보 갱신.
				final int nIdx = event.findPointerIndex(mTouchInfo.mActivePointerID);

				final float x = event.getX(nIdx);
				final float y = event.getY(nIdx);
				final float moveY = event.getRawY();
				// Zeroed on every move, so x and y hold only this event's movement, not a running
				// total.
				mTouchInfo.x = 0.0f;
				mTouchInfo.y = 0.0f;

				//Tilt 모드일 경우 보는 각도 변경.			
				if (m_bTiltMode) {
					
					mTouchInfo.resetValue();
					// Each raw vertical step of more than 2 px changes the tilt by 4 degrees, kept
					// within 0 to 60; moving down lowers it, so from 10 a 5 px downward move gives
					// 6.
					if (moveY > previousRawY) {
						if (Math.abs(previousRawY - moveY) > 2.0f) {
							m_fTilt -= 4.0f;
							if (m_fTilt < 0.0f) {
								m_fTilt = 0.0f;
							}
							NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapautoSubMap, m_fTilt);
						}
					} else {
						if (Math.abs(previousRawY - moveY) > 2.0f) {
							m_fTilt += 4.0f;
							if (m_fTilt > 60.0f) {
								m_fTilt = 60.0f;
							}
							NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapautoSubMap, m_fTilt);
						}
					}
				} else {
					// Pan delta is the active finger's movement since the previous event.
					float dx = x - mTouchInfo.mTouchPrvPos[0].x;
					float dy = y - mTouchInfo.mTouchPrvPos[0].y;
					mTouchInfo.x += dx;
					mTouchInfo.y += dy;
				}
				
				// Updated in tilt mode as well, so leaving tilt mode does not make the map jump.
				mTouchInfo.mTouchPrvPos[0].x =  x;
				mTouchInfo.mTouchPrvPos[0].y =  y;
				
				if (mTouchInfo.isMultiTouch) {
					// A one-finger swipe class only cancels panning; a two-finger vertical swipe
					// enters tilt mode unless pinch mode is already set, and a pinch or unpinch
					// sets pinch mode unless tilt mode is on; both last until a finger lifts.
					if (tracking[1]) {
						switch (m_FMGA.getGesture(event)) {
						// rotation gestures
						case FatosMapGestureAnalyser.SWIPE_1_UP:
						case FatosMapGestureAnalyser.SWIPE_1_DOWN:
						case FatosMapGestureAnalyser.SWIPE_1_LEFT:
						case FatosMapGestureAnalyser.SWIPE_1_RIGHT:
							mTouchInfo.x = 0;
							mTouchInfo.y = 0;
							break;
						// tilt gestures
						case FatosMapGestureAnalyser.SWIPE_2_UP:
							if (m_bPinchUnPinchMode) {
								m_bTiltMode = false;
								break;
							}
							
							// The listener is told only on the switch into tilt mode, not on every
							// swipe event.
							if ( mCallback != null && !m_bTiltMode )
								mCallback.onUpdateTwoTouchUp(true);

							m_bTiltMode = true;
							break;
						case FatosMapGestureAnalyser.SWIPE_2_DOWN:
							if (m_bPinchUnPinchMode) {
								m_bTiltMode = false;
								break;
							}
							
							if ( mCallback != null && !m_bTiltMode )
								mCallback.onUpdateTwoTouchUp(true);

							m_bTiltMode = true;
							break;
						// pinch / unpinch gestures
						case FatosMapGestureAnalyser.PINCH_2:
							mTouchInfo.x = 0;
							mTouchInfo.y = 0;
							if (!m_bTiltMode) {
								m_bPinchUnPinchMode = true;
							}
							break;
						case FatosMapGestureAnalyser.UNPINCH_2:
							mTouchInfo.x = 0;
							mTouchInfo.y = 0;
							if (!m_bTiltMode) {
								m_bPinchUnPinchMode = true;
							}
							break;
						}
					}
					// Updated only while two fingers are down, which is when tilt mode reads it.
					previousRawY = moveY;	
				}
			break;
		}

        // Runs before the release check below because onFling sets isFling during ACTION_UP.
        gestureDetector.onTouchEvent(event);
		
		if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
			// Without a fling the state returns to 0 and the native level is saved to the app;
			// with a fling, onDrawFrame does this when the fling ends.
			if (!mTouchInfo.isFling) {
				mTouchInfo.setState(0);
				float fLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapautoSubMap);
				if (fLevel != m_gApp.getViewLevel(ANaviApplication.m_MapautoSubMap)) {
					m_gApp.setViewLevel(ANaviApplication.m_MapautoSubMap,fLevel);
				}
			}				
		}
		if (bRender) {
			requestRender();
		}

		return true;
	}
	
	private void doCallBack(int gestureFlag) {
		switch (gestureFlag) {
			default:
				break;
		}
	}
	
	/**
	 * Sets every slot from 0 up to nthPointer, so startTracking(1) sets both.
	 */
	private void startTracking(int nthPointer)
	{
		for(int i = 0; i <= nthPointer; i++)
			tracking[i] = true;
	}

	/**
	 * Clears nthPointer and every later slot, so stopTracking(0) clears both.
	 */
	private void stopTracking(int nthPointer)
	{
		for(int i = nthPointer; i < tracking.length; i++)
			tracking[i] = false;
	}
	
	private Runnable UpdateTouchMode = new Runnable() {
		public void run() {
			mapMoveCurPos();
		}
	};
	
	public void mapMoveCurPos()
	{
	}

	/**
	 * FatosMapAnimation plays the animation from onDrawFrame. If the app's m_bViewPoiPosition flag
	 * is set, the listener receives a centre of (0, 0) and onUpdateTwoTouchUp(true) about 100 ms
	 * later, posted through a new Handler on the calling thread's looper.
	 */
	public void setAniInfo(MapAnimation aniInfo)
	{
		if(mMapAni != null)
			mMapAni.setAnimationInfo(ANaviApplication.m_MapautoSubMap, aniInfo);
		if(m_gApp.m_bViewPoiPosition) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if ( mCallback != null ) {
						mCallback.onUpdateTwoTouchCenter(0, 0);
						mCallback.onUpdateTwoTouchUp(true);
					}
				}
			}, 100);
		}
	}

	/**
	 * Wraps one pin's coordinate and type in single-element arrays, the form nativeMapSetPinPos
	 * takes.
	 */
	public void setPinImg(double x, double y, int nPinType) {
		double [] dCoordX = new double[1];
		double [] dCoordY = new double[1];
		//TODO LINE 생길때마다 Array 할당하는거 아니면 그냥 멤버로 잡아놓기
		int [] mapObjType = new int[1];
		mapObjType[0] = nPinType;

		dCoordX[0] = x;
		dCoordY[0] = y;

		Log.i(TAG, "##### coordX : "+dCoordX[0]+" coordY : "+dCoordY[0]);

		NativeNavi.nativeMapSetPinPos(ANaviApplication.m_MapautoSubMap, mapObjType, dCoordX, dCoordY);
		return;
	}

	public boolean onDown(MotionEvent motionEvent) {
		return true;
	}

	public boolean onSingleTapUp(MotionEvent motionEvent) {

		return true;
	}

	public void onShowPress(MotionEvent motionEvent) {

	}

	public void onLongPress(MotionEvent motionEvent) {
	}

	public boolean onScroll(MotionEvent startMotionEvent, MotionEvent currentMotionEvent,
			float distanceX, float distanceY) {
		return true;
	}

	@Override
	public void OnRotation(RotationGestureDetector rotationDetector) {
	}

	private boolean m_bSkipFling = false;

	/**
	 * Two-finger touches never fling. Above 5000 px/s on either axis, the first such call after a
	 * two-finger lift is skipped through m_bSkipFling; otherwise, if no fling is running, state 1
	 * starts with a first step of a quarter of the whole drag, so a 200 px drag to the right gives
	 * x = 50, which makeNextFling then shrinks frame by frame. Slower releases clear the fling.
	 */
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float velocityX, float velocityY) {
		if (mTouchInfo.isMultiTouch) {
			mTouchInfo.isFling = false;
			return false;
		}
		else if (Math.abs(velocityX) > TOUCH_FLING_SENSITIVY_X || Math.abs(velocityY) > TOUCH_FLING_SENSITIVY_Y) {
			if (m_bSkipFling) {
				m_bSkipFling = false;
				return true;				
			}
			if (!mTouchInfo.isFling) {
				mTouchInfo.isFling = true;
				mTouchInfo.flingCount = 0;
				mTouchInfo.setState(1);

				mTouchInfo.x = (arg1.getX() - arg0.getX()) / 4.0f;
				mTouchInfo.y = (arg1.getY() - arg0.getY()) / 4.0f;
				mTouchInfo.velox = 0.0f;
				mTouchInfo.veloy = 0.0f;
			}
		} else {
			mTouchInfo.isFling = false;
			mTouchInfo.flingCount = 0;
			return false;
		}
		return true;
	}

	/**
	 * Stores the factor for the next frame's nativeMapUpdateRender, after which onDrawFrame clears
	 * it; the listener is sent the current state again.
	 */
	public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
		mTouchInfo.isMultiTouch = true;
		mTouchInfo.scale = scaleGestureDetector.getScaleFactor();
		if (mCallback != null) {
			mCallback.onUpdateMapMode(mTouchInfo.getState());
		}

		return true;
	}

	/**
	 * Each pinch starts with no pending factor.
	 */
	public boolean onScaleBegin(ScaleGestureDetector arg0) {
		mTouchInfo.isMultiTouch = true;
		mTouchInfo.scale = 0.0f;
		mScale = 1.0f;

		return true;
	}

	public void onScaleEnd(ScaleGestureDetector arg0) {
		mTouchInfo.scale = 0.0f;
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}

	public void onCustomZoomInOutEnd(boolean bEnd)
	{
		// Removes every pending callback and message on the touch handler, not only
		// UpdateTouchMode, then stops the current map animation.
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);
		mMapAni.Reset();
	}

	private MapAnimation m_ViewModeAni = new MapAnimation();
	private boolean m_bManualChangeMapMode = false;
	private int m_nBeforeMapMode = 1;
	private float m_fBeforeAngle = 0;
	private float m_fBeforeTilt = 0;
	private int	m_nZoomInOutAniType = 2;

	/**
	 * Above 13, the first call saves the app's map mode and the current angle and tilt, then
	 * targets angle 0 and tilt 0; later calls above 13 keep the saved values. At 13 or below, a
	 * saved mode is restored once: mode 0 restores the saved tilt, modes 1 and 2 use tilt 0, and
	 * the vertical centre moves to 0.50 or 0.77 only in state 2. The level then animates from the
	 * current native level to fLevel.
	 */
	public void onMapLevelInOut(float fLevel)
	{
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);
		mMapAni.Reset();

		final int nState = mTouchInfo.getState();

		if (fLevel > 13.0f)
		{
			if (m_bManualChangeMapMode == false)
			{
				m_nBeforeMapMode = m_gApp.m_nCurMapMode;
				m_bManualChangeMapMode = true;

				m_fBeforeAngle = NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapautoSubMap);
				m_fBeforeTilt = NativeNavi.nativeMapGetViewTilt(ANaviApplication.m_MapautoSubMap);
			}

			if (nState == 2)
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.50f, m_nZoomInOutAniType);
            m_ViewModeAni.setAngle(0.0f, m_nZoomInOutAniType);
            m_ViewModeAni.setTilt(0.0f, m_nZoomInOutAniType);
		}
		else
		{
			if (m_bManualChangeMapMode == true)
			{
				switch (m_nBeforeMapMode) {
				case 0:
					if (nState == 2)
						m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, m_nZoomInOutAniType);

					m_ViewModeAni.setTilt(m_fBeforeTilt, m_nZoomInOutAniType);
					break;
				case 1:
					if (nState == 2)
						m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.50f, m_nZoomInOutAniType);

					m_ViewModeAni.setTilt(0, m_nZoomInOutAniType);
					break;
				case 2:
					if (nState == 2)
						m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, m_nZoomInOutAniType);

					m_ViewModeAni.setTilt(0, 0);
					break;
				}

				m_bManualChangeMapMode = false;
			}
        }

		m_ViewModeAni.setLevel(NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapautoSubMap), fLevel, 5);
		mMapAni.setAnimationInfo(ANaviApplication.m_MapautoSubMap, m_ViewModeAni);
	}

	/**
	 * Only modes 0, 1 and 2 are stored and sent to the native map; other values are ignored.
	 */
	public void setMapViewMode(int mode) {
		switch (mode) {
		case 0:
			mMapViewMode = 0;
			NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapautoSubMap ,0);
			break;
		case 1:
			mMapViewMode = 1;
			NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapautoSubMap ,1);
			break;
		case 2:
			mMapViewMode = 2;
			NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapautoSubMap ,2);
			break;
		}
	}
}
