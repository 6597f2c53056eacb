/*
 * Drives an OpenGL map surface whose drawing is done by a native engine reached through
 * NativeNavi, using the handle kept in ANaviApplication.m_MapHandle. Touch input from onTouchEvent
 * and the gesture, scale and rotation detectors is reduced to a TouchInfo state (0–5) plus
 * per-frame pan, rotate and scale deltas. The GL thread reads these in onDrawFrame and passes them
 * to nativeMapUpdateRender, clearing the scale once a pinch ends. Camera moves (to the current
 * position, level changes, view-mode switches) are written into the shared MapAnimation
 * m_ViewModeAni and handed to FatosMapAnimation, which onDrawFrame steps each frame. onSwapEnd
 * paces frames and reports readiness after the second buffer swap.
 */
package biz.garvoza.nativeMap;

import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.common.PathPointInfo;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own renderer and as the listener for the gesture, scale and rotation detectors
 * that onTouchEvent feeds, so every touch result ends up in mTouchInfo, which onDrawFrame reads on
 * the GL thread.
 */
public class FatosMainMapView extends FatosGLSurfaceView implements FatosGLSurfaceView.Renderer,
		GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener,
		RotationGestureDetector.OnRotationGestureListener {
	public final static String TAG = "AMAP";
	public final static boolean DEBUG = true;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleGestureDetector;
	private RotationGestureDetector roateDetector;

	private FatosMapGestureAnalyser m_FMGA;
	/**
	 * Slot 0 is the first finger and slot 1 the second; startTracking sets them on down events and
	 * stopTracking clears them, and the gesture analyser is consulted only while the matching slot
	 * is set.
	 */
	protected boolean[] tracking = {false, false};

	/**
	 * Tilt mode turns vertical two-finger drags into tilt steps and blocks zoom; it and pinch mode
	 * are cleared when the finger count rises to two and when fingers lift.
	 */
	private boolean m_bTiltMode = false;
	private boolean m_bPinchUnPinchMode = false;
	/**
	 * Set when a second finger lifts, so that the fling from the remaining finger's release is
	 * ignored once.
	 */
	private boolean m_bSkipFling = false;

	// 화면 갱신 주기
	private int mFps = 78;
	/**
	 * Target milliseconds between buffer swaps, used by onSwapEnd; setFps recomputes it as 1000 /
	 * fps, e.g. 25 fps gives 40.
	 */
	private long mDelayTime = 40;
	private long mEndTime = 0;

	private long mFrameCountPerSec = 0;
	private float m_fFPS_Now = 0.0f;
	private long mFCPS_Start, mFCPS_End;

	private float mScale = 1.0f;
	private float mPrvScale = 1.0f;

	/**
	 * Starts at -1 so that the first onDrawFrame sees a difference from any app map mode and calls
	 * setMapViewMode.
	 */
	private int mMapViewMode = -1;


	private float mHeightCenter = 0.5f;
	private float mHeightCenter_Target = 0.5f;
	private float mTilt = 45.0f;
	private float mTilt_Target = 45.0f;

	private Handler mTouchUpdateHander = null;
	private static final long TOUCH_AUTO_MODE_TIME = 6000;

	/**
	 * onFling starts inertia only when either velocity exceeds these; initMap lowers both to 3000,
	 * and because they are static this applies to every instance.
	 */
	private static long TOUCH_FLING_SENSITIVY_X = 4000;
	private static long TOUCH_FLING_SENSITIVY_Y = 4000;
	private static final long TOUCH_FLING_VELOCITY_MAX = 4000;

	private double mLastAngle = 0.0f;
	private double mThisAngle = 0.0f;
	private double mNowAngle = 0.0f;

	private TouchInfo mTouchInfo = null;
	private ANaviApplication m_gApp = null;

	/**
	 * Holds the touch state and the per-frame deltas. Touch handlers write it on the UI thread,
	 * and onDrawFrame reads it each frame and passes state, x, y, rotate and scale to the native
	 * renderer.
	 */
	public class TouchInfo {
		/**
		 * Begins at 2. This class sets 3 for one finger down, 4 for several fingers, 1 while a
		 * fling or forced level change runs, 5 for scripted moves, and 0 or 2 when touches or
		 * animations finish.
		 */
		private int State = 2;

		public boolean isMultiTouch = false;
		public boolean isFling = false;
		public boolean isScaling = false;

		// 지도 시작 포지션 x, y
		public float x = 0f;					// offset x
		public float y = 0f;					// offset y
		public float rotate = 0f;				// angle
		public float scale = 0f;				// scale

		public float flingx = 0f;				// fling, x
		public float flingy = 0f;				// fling, y
		public float velox = 0f;				// fling, velocity x
		public float veloy = 0f;				// fling, velocity y
		public int flingCount = 0;			// fling, count

		/**
		 * Fraction of the remaining distance to flingx/flingy covered on each frame of a fling.
		 */
		public float deceleration = 0.05f;

		public PointF[] mTouchPrvPos = new PointF[2];
		public PointF[] mTouchNowPos = new PointF[2];
		public PointF mTouchPrvCenter = new PointF();
		public float mLastAngle = Float.MIN_VALUE;

		/**
		 * Pointer whose movement drives panning; -1 while no finger is down.
		 */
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
		 * Called once per frame in state 1 to advance the fling offset. Multi-touch cancels the
		 * count instead.
		 */
		public void makeNextFling() {
			if (isMultiTouch == true) {
				flingCount = 0;
				return;
			}

			// fling 다음 위치를 갱신한다.
			if (isFling == true) {
				// The offset moves 5% of the way toward the fling target each frame, e.g. x 40
				// with flingx 0 becomes 40 + (0 − 40) × 0.05 = 38.
				x += (flingx - x) * deceleration;
				y += (flingy - y) * deceleration;
				velox = 0;
				veloy = 0;

				// fling count가 mFps를 넘으면 fling 종료.
				if (flingCount > mFps) {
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
		 * Besides storing the state, switches render mode (0 for touch states 3 and 4, 1 for state
		 * 2) and notifies the listener.
		 */
		public void setState(int nState) {

			if (nState == 3 || nState == 4) {
				setRenderMode(0);
			} else if (nState == 2) {
				setRenderMode(1);
			}
			// A finger landing while the map was idle (2) or in a scripted move (5) counts as the
			// first map touch and is reported once per such transition.
			if((State == 2 && nState == 3) ||
					(State == 5 && nState == 3)){
				m_bFirstTouch = true;
				if(mCallback != null)
					mCallback.onUpdateFirstMapTouch();
			}
			State = nState;
			// Other states are reported only when they differ from nPreStatus, so repeated
			// setState calls with the same value do not repeat onUpdateMapMode; state 5 is
			// reported every time.
			if(State != 5){
				if(mCallback != null)
					if( nPreStatus != mTouchInfo.getState()){
						mCallback.onUpdateMapMode(mTouchInfo.getState());
						nPreStatus = mTouchInfo.getState();
					}
			}else{
				if(mCallback != null)
					mCallback.onUpdateMapMode(5);
			}
		}

		public int getState() {
			return State;
		}

		/**
		 * Clears the deltas and fling counter but not the flags; tilt mode calls it so that no
		 * pan, zoom or rotation is applied while tilting.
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
		 * Velocity and count are cleared only if a fling was running; both flags are cleared in
		 * every case.
		 */
		public void resetFling() {
			if (isFling == true) {
				velox = 0;
				veloy = 0;
				flingCount = 0;
			}

			isFling = false;
			isScaling = false;
		}
	}

	/**
	 * What the main map tells its fragment (FatosMainMapFragment, FatosTBTFragment).
	 */
	public interface OnFatosMapListener {
		// 지도가 화면에 출력될 준비가 됨 (두 번째 프레임)
		void onMapReady();
		// 매 프레임 그리기 전 터치 상태
		void onUpdate(TouchInfo touchInfo);
		// 터치 모드 변경 (TouchInfo 상태)
		void onUpdateMapMode(int nMode);
		/**
		 * Called from onDrawFrame when an animation step returns -2, with the current touch state.
		 */
		void onUpdateMapScaleInfo(int nMode);
		void onUpdateFps(float fFps, float fViewLevel);
		void onUpdateFirstMapTouch();
		void onUpdateTwoTouchCenter(float fX, float fY);
		/**
		 * Receives true when a two-finger vertical swipe enters tilt mode (and from setAniInfo),
		 * and false when a second finger lifts outside tilt mode.
		 */
		void onUpdateTwoTouchUp(boolean bTilt);
		void onUpdateMapAngle(float fAngle);
		// 지도에서 선택한 객체 (충전소 등)
		void onUpdatePickerInfo(String strID, int nLong, int nLat);
		void onUpdateTouchBegin(float fX, float fY);
		void onUpdateTouchMove(float fX, float fY);
		void onUpdateTouchEnd(float fX, float fY);
		void onUpdateMapTouch(float fX, float fY);
		void onUpdateMapLongTouch(float fX, float fY);
	}

	/**
	 * Told when the map's level, as the UI counts it, changes.
	 */
	public interface OnFatosMapStateUpdateListener {
		/**
		 * Called from onDrawFrame only when the value from getUIViewLevel changes.
		 */
		void MapLevelUpdateListener(int nLevel);
	}

	private OnFatosMapListener mCallback = null; //메인Task 이벤트 콜백
	private OnFatosMapStateUpdateListener mMapStateCallback = null; // 지도 레벨 변화 콜백

	private boolean m_bTouchOn = false;

	private float m_nMapMoveLevel = 0.f;


	private int m_Width;
	private int m_Height;

	private FatosMapAnimation mMapAni = null;

	private Context m_Context = null;

	private boolean m_bFirstTouch = false;

	/**
	 * Number of buffer swaps before onMapReady fires; with 2 it fires after the second swap.
	 */
	private int mReadyCount = 2;

	public static final int LONG_PRESS_DURATION = 2000;
	private boolean m_IsTouching = false;

	/**
	 * Offsets added to the horizontal and vertical screen-centre fractions in every centre
	 * animation; index 0 is horizontal and index 1 is vertical.
	 */
	private float[] m_ShiftCenter = new float[2];

	// Map 이동 구분.
	private Boolean mbln_MapMove = false;

	/**
	 * Both constructors create the handler and TouchInfo before initMap, because initMap calls
	 * mTouchInfo.setState.
	 */
	public FatosMainMapView(Context context){
		super(context);

		mTouchUpdateHander = new Handler();
		mTouchInfo = new TouchInfo();

		m_gApp = (ANaviApplication) context.getApplicationContext();
		m_Context = context;

		initMap(context);

		m_ShiftCenter[0] = 0.f;
		m_ShiftCenter[1] = 0.f;

	}

	public FatosMainMapView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mTouchUpdateHander = new Handler();
		mTouchInfo = new TouchInfo();

		m_gApp = (ANaviApplication) context.getApplicationContext();
		m_Context = context;

		initMap(context);
	}

	public void setOnFatosMapListener(OnFatosMapListener onFatosMapListener) {
		mCallback = onFatosMapListener;
	}

	public void setOnFatosMapStateUpdateListenerr(OnFatosMapStateUpdateListener onFatosMapStateUpdateListener) {
		mMapStateCallback = onFatosMapStateUpdateListener;
	}

	/**
	 * Creates the native map handle, initialises the engine for the default display, and builds
	 * the detectors before the renderer is attached.
	 */
	private void initMap(Context context) {
		setEGLContextClientVersion(2);
		initEGLConfig();

		TOUCH_FLING_SENSITIVY_X = 3000;
		TOUCH_FLING_SENSITIVY_Y = 3000;

		// Each call creates a new handle and stores it in the shared static; FatosMapAnimation
		// receives it, so the handle must exist first.
		ANaviApplication.m_MapHandle = NativeNavi.nativeCreateMapHandle(0);
		mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle, m_gApp);

		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();

		NativeNavi.nativeMapInitialize(ANaviApplication.m_MapHandle,dis, Environment.getExternalStorageDirectory().getAbsolutePath());

		gestureDetector = new GestureDetector(context, this);
		scaleGestureDetector = new ScaleGestureDetector(context, this);
		roateDetector = new RotationGestureDetector(this);

		m_FMGA = new FatosMapGestureAnalyser(context);

		m_gApp.setMainMapOption(true, true, true, false);

		setRenderer(this);
		// Starts in render mode 1 and state 2, one of the states in which onDrawFrame keeps the
		// engine level in line with the app's stored level.
		setRenderMode(1);
		mTouchInfo.setState(2);

		m_UIViewLevel = getUIViewLevel();
		AMapLog.e(TAG, "!!!!! Init Main Map View - initMap");
	}

	private int m_UIViewLevel = 0;
	/**
	 * Converts the engine's fractional level to the UI level, e.g. 15.2 → ceil 16 − 1 = 15, while
	 * exactly 15.0 gives 14.
	 */
	private int getUIViewLevel() {
		float fLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle);
		return (int) Math.ceil(fLevel) - 1;
	}

	private void initEGLConfig() {
		FatosMapEGLConfig config = m_gApp.GetEGLConfig();

		setEGLConfigChooser(config.red, config.green, config.blue, config.alpha, config.depth, config.stencil, config.multisample);
	}

	public int getFps() {
		return mFps;
	}

	/**
	 * Rejects values at or below 0 and above 60 with false, leaving mFps and mDelayTime unchanged.
	 */
	public boolean setFps(int nFPS) {
		if (nFPS <= 0 || nFPS > 60) return false;

		mFps = nFPS;
		mDelayTime = 1000 / mFps;
		return true;
	}

	/**
	 * Runs on the GL thread once the context exists. It creates the native GL resources, then
	 * places the camera at the last known position with no rotation or tilt and the view centre at
	 * 0.7 of the height.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		/**** OpenGL-ES 2.0 Init Code ****/
		NativeNavi.nativeMapCreateGL(ANaviApplication.m_MapHandle);

		double x = 0.0;
		double y = 0.0;

		// Loaded before the getters below read the longitude and latitude.
		AMapPositionManager.loadCurrentLocation();
		x = AMapPositionManager.getCurrentLonX();
		y = AMapPositionManager.getCurrentLatY();

		NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, m_gApp.m_fScreenX, 0.7f);
		NativeNavi.nativeMapSetViewAngle(ANaviApplication.m_MapHandle, 0);
		NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle, 0);
		NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapHandle, m_gApp.getViewLevel(ANaviApplication.m_MapHandle));

		NativeNavi.nativeMapSetPosWGS84(ANaviApplication.m_MapHandle,
				x, // 초기 자차 중심
				y);

		AMapLog.e(TAG, "!!!!! Init Main Map View - onSurfaceCreated");
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		// The size is stored both here and in the application object so that other parts can read
		// it, then passed to the engine.
		m_gApp.m_nMapWidth = m_Width = width;
		m_gApp.m_nMapHeight = m_Height = height;
		NativeNavi.nativeMapViewSize(ANaviApplication.m_MapHandle, width, height);
		this.setRenderMode(1);

		AMapLog.e(TAG, "!!!!! Init Main Map onSurfaceChanged : " + width + ", " + height);
		NativeNavi.nativeSetScreenSize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (mCallback != null) {
			mCallback.onUpdate(mTouchInfo);
		}

		int nState = mTouchInfo.getState();

		// The fling step runs before rendering so that the new offset is drawn in this same frame.
		if (nState == 1) {
			mTouchInfo.makeNextFling();
		}
		// In states 0–2 the app's stored level wins, so zoom changes stored through the app take
		// effect. During touch states 3 and 4 this step is skipped so that a pinch is not
		// overridden.
		if (nState == 0 || nState == 1 || nState == 2) {
			if (NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle) != m_gApp.getViewLevel(ANaviApplication.m_MapHandle)) {
				NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapHandle, m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
			}
		}

		// Applies a map mode changed elsewhere through m_gApp.m_nCurMapMode on the next frame.
		if (mMapViewMode != m_gApp.m_nCurMapMode) {
			setMapViewMode(m_gApp.m_nCurMapMode);
		}

		if (mMapAni != null) {
			// Result 4 ends the animation and resets the shared builder. Result 5 resets it only
			// while routing with valid GPS outside state 2. Result -2 reports scale info.
			int nAniRes = mMapAni.Animate(System.currentTimeMillis());
			if (nAniRes == 4) //애니종료 Tag
			{
				if(mbln_MapMove) {
					mTouchInfo.setState(0);
					mbln_MapMove = false;
				} else {
					mTouchInfo.setState(2);
				}
				m_ViewModeAni.Reset();
			} else if(nAniRes == 5){
				if(mTouchInfo.getState() != 2){
					if(NativeNavi.nativeIsRoute() && AMapPositionManager.isVaildGPS() == true){
						m_ViewModeAni.Reset();
					}
				}
			} else if (nAniRes == -2) {
				if (mCallback != null) {
					mCallback.onUpdateMapScaleInfo(mTouchInfo.getState());
				}
			}
		}
		NativeNavi.nativeMapUpdateRender(ANaviApplication.m_MapHandle, mTouchInfo.getState(),
				mTouchInfo.x, mTouchInfo.y,
				mTouchInfo.rotate, mTouchInfo.scale);
		// After a pinch changes the engine level, the level is copied back to the app so that the
		// check at the top of the next frame does not snap it back.
		if (mTouchInfo.scale != 0.0f) {
			m_gApp.setViewLevel(ANaviApplication.m_MapHandle, NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle));
		}

		// A fling that ended during makeNextFling returns the map to state 0 and stores the final
		// level.
		if ((nState == 1) && !mTouchInfo.isFling) {
			mTouchInfo.setState(0);

			float fLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle);
			if (fLevel != m_gApp.getViewLevel(ANaviApplication.m_MapHandle)) {
				m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fLevel);
			}
		}
		// The scale is cleared only once the pinch has ended; the last value was still applied by
		// this frame's render.
		if (mTouchInfo.scale != 0.0f && !mTouchInfo.isScaling) {
			mTouchInfo.scale = 0;
		}

		// callback : MapLevel Update
		if( mMapStateCallback != null ){
			int nLevel = getUIViewLevel();

			if(m_UIViewLevel != nLevel){
				m_UIViewLevel = nLevel;
				mMapStateCallback.MapLevelUpdateListener(m_UIViewLevel);
			}
		}

	}

	@Override
	public void onSwapEnd(int error) {

		// The counter drops even when no listener is set, so a listener attached after the second
		// swap never gets onMapReady.
		if (mReadyCount > 0) {
			--mReadyCount;
			if (mReadyCount <= 0) {
				if (mCallback != null) {
					mCallback.onMapReady();
					if( m_gApp.getM_MapStatusListener() != null)
						m_gApp.getM_MapStatusListener().mapReady();
				}
			}
		}

		// In render mode 0 only a 1 ms pause is taken and mEndTime is not updated, so the first
		// paced frame afterwards usually measures a long gap and sleeps the 10 ms minimum.
		if (getRenderMode() == 0) {
			try { Thread.sleep(1); } catch (InterruptedException e) { e.printStackTrace();}
			return;
		}
		if (mEndTime == 0) {
			try { Thread.sleep(1); } catch (InterruptedException e) { e.printStackTrace();}
		} else {
			long newEndTime = System.currentTimeMillis();
			long durationTime = newEndTime - mEndTime;
			long sleepTime = 10;

			// With mDelayTime 40, a frame that ended 15 ms after the last one sleeps 25 ms; one
			// that took 50 ms still sleeps the fixed 10 ms.
			if (durationTime < mDelayTime) {
				sleepTime = mDelayTime - durationTime;
			}

			try { Thread.sleep(sleepTime); } catch (InterruptedException e) { e.printStackTrace();}
		}

		mEndTime = System.currentTimeMillis();
	}

	@Override
	public void onMemoryWarnning() {
		NativeNavi.nativeMapMemoryWarning(ANaviApplication.m_MapHandle);
	}

	@Override
	public void onDestroy() {
		if(ANaviApplication.m_MapHandle != 0 && NaviInterface.IsInitialize()) {
			NativeNavi.nativeMapDestroyGL(ANaviApplication.m_MapHandle);
			NativeNavi.nativeDestroyMapHandle(ANaviApplication.m_MapHandle);
			AMapLog.e(TAG, "!!!!! Init Main Map onDestroy : ");
		}
		ANaviApplication.m_MapHandle = 0;
	}

	/**
	 * Reused one-element arrays for nativeMapSetVisible; setMapStatus toggles map object type 2.
	 */
	private int [] m_MapObjType = new int []{2};
	private boolean [] m_bMapObjVisible = new boolean []{false};

	/**
	 * Status 0 returns to state 2 and shows object type 2; any other value sets state 0 and hides
	 * it.
	 */
	public void setMapStatus(int nStatus){
		if(nStatus == 0){
			mTouchInfo.setState(2);
			m_bMapObjVisible[0] = true;
			NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapHandle, m_MapObjType, m_bMapObjVisible);
		}else{
			mTouchInfo.setState(0);
			//위치 아이콘 움직일때 지도에 표시X
			m_bMapObjVisible[0] = false;
			NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapHandle, m_MapObjType, m_bMapObjVisible);
		}
	}

	/**
	 * The native call takes parallel arrays, so the single pin is wrapped into one-element arrays.
	 */
	public void setPinImg(double x, double y, int nPinType){
		double [] dCoordX = new double [1];
		double [] dCoordY = new double [1];
		int [] mapObjType = new int [1];

		mapObjType[0] = nPinType;
		dCoordX[0] = x;
		dCoordY[0] = y;

		NativeNavi.nativeMapSetPinPos(ANaviApplication.m_MapHandle, mapObjType, dCoordX, dCoordY);
	}

	/**
	 * Working tilt, reloaded from the engine on every multi-pointer event and then stepped by 4
	 * degrees in tilt mode.
	 */
	private float m_fTilt = 0;

	private int oldval = 0;
	private float newX;
	private float newY;
	private float oldX;
	private float oldY;
	/**
	 * Raw Y of the previous multi-finger move; comparing it with the next move's Y gives the tilt
	 * direction.
	 */
	private float previousRawY = 0.0f;
	/**
	 * Holds 1 or 2 so that the reset block for a second finger runs once per change from one
	 * pointer to several.
	 */
	private int bBeforeCount = 1;

	/**
	 * Handles each event in three passes: gesture-analyser tracking, state and render-mode setup
	 * with the scale and rotation detectors, then pan, tilt and pointer bookkeeping. It always
	 * returns true to keep receiving the stream.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// getGesture is read on lift before untrackGesture clears the analyser.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				Log.e("AMAP","ACTION_DOWN");
				m_IsTouching = true;
				startTracking(0);
				m_FMGA.trackGesture(event);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				Log.e("AMAP","ACTION_POINTER_DOWN");
				startTracking(1);
				m_FMGA.trackGesture(event);
				break;
			case MotionEvent.ACTION_UP:
				Log.e("AMAP","ACTION_UP");
				m_IsTouching = false;
				if (tracking[0] == true) {
					doCallBack(m_FMGA.getGesture(event));
				}
				stopTracking(0);
				m_FMGA.untrackGesture();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				Log.e("AMAP","ACTION_POINTER_UP");
				if (tracking[1] == true) {
					doCallBack(m_FMGA.getGesture(event));
				}
				stopTracking(1);
				m_FMGA.untrackGesture();
				break;
			case MotionEvent.ACTION_CANCEL:
				Log.e("AMAP","ACTION_CANCEL");
				break;
			default:
				break;
		}

		int nCount = event.getPointerCount();
		if (nCount > 1) {
			// touch start event 처리 (Touch-Pad, TwoDragEvent가 들어오면 지도를 먼저 멈추고 Rendering 시작)
			if (bBeforeCount == 1) {
				m_bSkipFling = false;
				mMapAni.Reset();
				m_ViewModeAni.Reset();
				mTouchInfo.resetFling();
				m_bPinchUnPinchMode = false;
				m_bTiltMode = false;
				setRenderMode(0);
				bBeforeCount = 2;
				Log.e("AMAP", "##### nCount > 1");
			}
			nCount = 2;
		} else {
			bBeforeCount = 1;
		}

		// The detectors run here, so their onScale and OnRotation callbacks write scale and rotate
		// before this event's move handling, and see the tilt and pinch flags set by earlier
		// events.
		scaleGestureDetector.onTouchEvent(event);
		roateDetector.onTouchEvent(event);

		boolean bRender = true;
		int action = event.getAction();
		int maskedAction = action & MotionEvent.ACTION_MASK;

		// The state is set on every event, including ACTION_UP, where the count is 1; that sets 3,
		// and the end of this method may then change it to 0.
		if (nCount > 1) {
			mTouchInfo.isMultiTouch = true;
			mTouchInfo.setState(4);
			// Tilt steps start from the engine's current tilt, not from a value kept across
			// gestures.
			m_fTilt =  NativeNavi.nativeMapGetViewTilt(ANaviApplication.m_MapHandle);

		} else {
			mTouchInfo.isMultiTouch = false;
			mTouchInfo.setState(3);
		}

		switch (maskedAction
					) {
			case MotionEvent.ACTION_DOWN: {
				// touch start event 처리 (Touch-Pad, TwoDragEvent가 들어오면 지도를 먼저 멈추고 Rendering 시작)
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

				if(mCallback != null)
					mCallback.onUpdateTouchBegin(event.getX(), event.getY());


				break;
			}

			case MotionEvent.ACTION_MOVE: {
				if(mCallback != null)
					mCallback.onUpdateTouchMove(event.getX(), event.getY());
				// Panning follows only the active pointer; a second finger affects the map through
				// the detectors.
				int pointerIndex = event.findPointerIndex(mTouchInfo.mActivePointerID);
				final float x = event.getX(pointerIndex);
				final float y = event.getY(pointerIndex);
				float moveY = event.getRawY();

				// Cleared first so that in tilt mode the move adds no pan.
				mTouchInfo.x = 0.0f;
				mTouchInfo.y = 0.0f;


				if (m_bTiltMode) {
					mTouchInfo.resetValue();

					// A finger moving down more than 2 raw pixels lowers tilt by 4 degrees,
					// clamped at 0; moving up raises it, clamped at 60, e.g. 58 + 4 is held at 60.
					if (moveY > previousRawY) {
						if (Math.abs(previousRawY - moveY) > 2.0f) {
							// Tilt Down 방향
							m_fTilt -= 4;
							// tile -
							if (m_fTilt < 0.f) {
								m_fTilt = 0.f;
							}
							NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle, m_fTilt);
						}
					} else {
						if (Math.abs(previousRawY - moveY) > 2.0f) {
							// Tilt Up 방향
							m_fTilt += 4;
							// tile +
							if (m_fTilt > 60.f) {
								m_fTilt = 60.f;
							}
							NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapHandle, m_fTilt);
						}
					}
				} else {

					// The move is amplified, e.g. 10 px right gives dx 15.7 and 10 px down gives
					// dy 15.2; on screens wider than 1900 px both factors are 1.9, giving 19.
					float dx = (x - mTouchInfo.mTouchPrvPos[0].x)*1.57f;
					float dy = (y - mTouchInfo.mTouchPrvPos[0].y) * 1.52f;


					// 넓은 화면에서는 이동 배율을 키운다.
					if(m_gApp.m_nScreenWidth > 1900) {
						dx = (x - mTouchInfo.mTouchPrvPos[0].x) * 1.9f;
						dy = (y - mTouchInfo.mTouchPrvPos[0].y) * 1.9f;
					}

					mTouchInfo.x = dx;
					mTouchInfo.y = dy;
				}

				// Storing the position makes each delta relative to the last event rather than to
				// the touch start.
				mTouchInfo.mTouchPrvPos[0].x = x;
				mTouchInfo.mTouchPrvPos[0].y = y;

				if (mTouchInfo.isMultiTouch) {

					// One-finger swipes and pinches cancel the pan, a vertical two-finger swipe
					// enters tilt mode, and a pinch outside tilt mode enables zooming.
					if (tracking[1] == true) {
						switch (m_FMGA.getGesture(event)) {
							case FatosMapGestureAnalyser.SWIPE_1_UP:
							case FatosMapGestureAnalyser.SWIPE_1_DOWN:
							case FatosMapGestureAnalyser.SWIPE_1_LEFT:
							case FatosMapGestureAnalyser.SWIPE_1_RIGHT:
								mTouchInfo.x = 0.0f;
								mTouchInfo.y = 0.0f;
								break;
							case FatosMapGestureAnalyser.SWIPE_2_UP:
							case FatosMapGestureAnalyser.SWIPE_2_DOWN:

								if (mCallback != null && !m_bTiltMode) {
									mCallback.onUpdateTwoTouchUp(true);
									onMapLevelInOut(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
								}
								m_bTiltMode = true;
								m_bPinchUnPinchMode = false;
								break;
							case FatosMapGestureAnalyser.PINCH_2:
							case FatosMapGestureAnalyser.UNPINCH_2:
								mTouchInfo.x = 0.0f;
								mTouchInfo.y = 0.0f;
								if (!m_bTiltMode)
									m_bPinchUnPinchMode = true;
								break;
							default:
								break;
						}
					}



					// Updated only for multi-finger moves, the only ones that read it.
					previousRawY = moveY;

				}

				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN: {
				// 중심점.
				for (int i = 0; i < event.getPointerCount(); i++) {
					if (mTouchInfo.mActivePointerID != event.getPointerId(i)) {
						mTouchInfo.mSubPointerID = event.getPointerId(i);

						int pointerIndex = event.findPointerIndex(mTouchInfo.mSubPointerID);
						float fX = (event.getX(pointerIndex) + mTouchInfo.mTouchPrvPos[0].x) / 2f;
						float fY = (event.getY(pointerIndex) + mTouchInfo.mTouchPrvPos[0].y) / 2f;

						if (mCallback != null) {
							mCallback.onUpdateTwoTouchCenter(fX, fY);
						}
					}
				}


				mLastAngle = roateDetector.getAngle();
				// Clearing the baseline makes OnRotation capture a fresh engine angle for this
				// two-finger gesture.
				m_fBeforeMapAngle = Float.MAX_VALUE;
				break;
			}


			//손 뗀 경우
			case MotionEvent.ACTION_POINTER_UP: {
				// If the lifted finger was the active one, the other of indexes 0 and 1 takes
				// over, and its position becomes the pan origin so that the map does not jump.
				int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);

				if (pointerId == mTouchInfo.mActivePointerID) {
					int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
					mTouchInfo.mTouchPrvPos[0].x = event.getX(newPointerIndex);
					mTouchInfo.mTouchPrvPos[0].y = event.getY(newPointerIndex);
					mTouchInfo.mActivePointerID = event.getPointerId(newPointerIndex);
				}

				mTouchInfo.mSubPointerID = -1;
				// Leaving a non-tilt two-finger gesture re-applies the app's stored level through
				// an animated level change.
				if (mCallback != null && !m_bTiltMode) {
					mCallback.onUpdateTwoTouchUp(false);
					onMapLevelInOut(m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
				}
				m_bTiltMode = false;
				m_bPinchUnPinchMode = false;
				m_bSkipFling = true;
				m_fBeforeMapAngle = Float.MAX_VALUE;

				break;
			}
			case MotionEvent.ACTION_UP:
			// Lifting the last finger restores render mode 1 and clears the pan; bRender false
			// stops a redraw being requested for this event.
			case MotionEvent.ACTION_CANCEL: {
				mTouchInfo.mActivePointerID = -1;
				mTouchInfo.mSubPointerID = -1;
				m_bTiltMode = false;
				m_bPinchUnPinchMode = false;

				setRenderMode(1);

				mTouchInfo.x = 0.f;
				mTouchInfo.y = 0.f;
				bRender = false;
				if(mCallback != null)
					mCallback.onUpdateTouchEnd(event.getX(), event.getY());

				break;
			}
		}
		// The gesture detector runs last so that onFling can set isFling before the check below.
		gestureDetector.onTouchEvent(event);

		// The map goes to state 0 after a lift unless a fling began, in which case it stays in
		// state 1 until makeNextFling ends it.
		if ((maskedAction == MotionEvent.ACTION_UP || maskedAction == MotionEvent.ACTION_CANCEL) && !mTouchInfo.isFling) {
			mTouchInfo.setState(0);

			float fLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle);
			if (fLevel != m_gApp.getViewLevel(ANaviApplication.m_MapHandle)) {
				m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fLevel);
			}
		}
		// Reported on every event, unlike setState, which skips repeats.
		if(mCallback != null)
		mCallback.onUpdateMapMode(mTouchInfo.getState());

		if (bRender)
			requestRender();

		return true;
	}

	private void doCallBack(int gestureFlag) {
		switch (gestureFlag) {
			default:
				break;
		}

	}

	/**
	 * Sets every slot up to and including the given one, so starting slot 1 also marks slot 0.
	 */
	private void startTracking(int nthPointer) {
		for (int i = 0; i <= nthPointer; i++) {
			tracking[i] = true;
		}
	}

	/**
	 * Clears the given slot and all later ones, so stopping slot 0 clears both fingers.
	 */
	private void stopTracking(int nthPointer) {
		for (int i = nthPointer; i < tracking.length; i++) {
			tracking[i] = false;
		}
	}



	/**
	 * Immediately animates to the current or simulated position with the current mode's angle,
	 * tilt, centre and a level change, then leaves the map in state 2.
	 */
	public void mapMoveDirectCurPos(){
		mTouchInfo.setState(2);
		// Cancels a pending UpdateTouchMode run and any other message posted to this handler.
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);

		float viatmp = 0.f;
		float goaltmp = 0.f;

		int nAngle = 0;
		if(m_gApp.IsSimulateMode())
		{
			nAngle = (int) AMapPositionManager.getSimuCurAngle();
		}else{
			nAngle = AMapPositionManager.getCurAngle();
		}
		// The heading is inverted for the map angle, e.g. 90 becomes 270.
		nAngle = 360 - nAngle;

		// If a zoom below level 4 forced mode 1, the mode in use before that is restored first.
		if(m_bManualChangeMapMode){
			m_gApp.m_nCurMapMode = m_nBeforeMapMode;
			m_bManualChangeMapMode = false;
		}

		// Mode 0 uses heading, tilt 60 and centre 0.7; mode 1 uses angle 0, tilt 0 and centre 0.5;
		// mode 2 uses heading, tilt 0 and centre 0.7. Any other mode animates nothing.
		switch(m_gApp.m_nCurMapMode){
			case 0:
				mMapAni.Reset();
				m_ViewModeAni.setAngle(nAngle, 3);
				m_ViewModeAni.setTilt(60.0f, 3);
				m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0],
						0.7f + m_ShiftCenter[1], 3);


				viatmp = 15.5f;
				goaltmp = (float)17.5;

				// With these constants 15.5 − 17.5 = −2 is not above 1 and 15.5 is not above 18.5,
				// so the intermediate level stays 15.5 and the goal is 17.5.
				if(viatmp - goaltmp > 1.f) viatmp = goaltmp + 1.0f;
				if(viatmp > 18.5f) viatmp = 18.5f;
				m_ViewModeAni.setLevel(viatmp, goaltmp, 4);
				if(m_gApp.IsSimulateMode()){
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(),
							AMapPositionManager.getSimulLatY(),
							4);
				} else {
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(),
							AMapPositionManager.getCurrentLatY(),
							4);
				}
				mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
				break;
			case 1:
				mMapAni.Reset();
				m_ViewModeAni.setTilt(0f, 3);
				m_ViewModeAni.setAngle(0f, 3);

				viatmp = 15.5f;
				goaltmp = (float)17.5;

				if(viatmp - goaltmp > 1.f) viatmp = goaltmp + 1.0f;
				if(viatmp > 18.5f) viatmp = 18.5f;
				m_ViewModeAni.setLevel(viatmp, goaltmp, 4);
				if(m_gApp.IsSimulateMode()){
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(),
							AMapPositionManager.getSimulLatY(),
							4);
				} else {
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(),
							AMapPositionManager.getCurrentLatY(),
							4);
				}
				m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0],
						0.5f + m_ShiftCenter[1], 3);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
				break;
			case 2:
				mMapAni.Reset();
				m_ViewModeAni.setAngle(nAngle, 3);
				m_ViewModeAni.setTilt(0.0f, 3);

				m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0],
						0.7f + m_ShiftCenter[1], 3);


				viatmp = 15.5f;
				goaltmp = (float)17.5;

				if(viatmp - goaltmp > 1.f) viatmp = goaltmp + 1.0f;
				if(viatmp > 18.5f) viatmp = 18.5f;
				m_ViewModeAni.setLevel(viatmp, goaltmp, 4);
				if(m_gApp.IsSimulateMode()){
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(),
							AMapPositionManager.getSimulLatY(),
							4);
				} else {
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(),
							AMapPositionManager.getCurrentLatY(),
							4);
				}
				mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
				break;
		}

		setRenderMode(1);
		mTouchInfo.setState(2);
	}

	/**
	 * Resets the shared builder without touching mMapAni or the state.
	 */
	public void mapMoveAniReset(){
		m_ViewModeAni.Reset();
	}

	/**
	 * Animates only the position to the given WGS84 point in state 5; mbln_MapMove makes
	 * onDrawFrame set state 0 when it ends.
	 */
	public void mapMove(double fLonX, double fLatY){
		mbln_MapMove = true;
		mTouchInfo.setState(5);
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);

		mMapAni.Reset();

		m_ViewModeAni.setMapWGS84(fLonX,fLatY ,
				4);

		mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle,m_ViewModeAni);
	}

	/**
	 * Same targets as mapMoveDirectCurPos but with animation type 2, state 5 instead of 2, and a
	 * level change only in smart drive mode.
	 */
	public void mapMoveCurPos(){
		mTouchInfo.setState(5);
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);

		float viatmp = 0.f;
		float goaltmp = 0.f;

		int nAngle = 0;
		if(m_gApp.IsSimulateMode())
		{
			nAngle = (int) AMapPositionManager.getSimuCurAngle();
		}else{
			nAngle = AMapPositionManager.getCurAngle();
		}
		nAngle = 360 - nAngle;

		if(m_bManualChangeMapMode){
			m_gApp.m_nCurMapMode = m_nBeforeMapMode;
			m_bManualChangeMapMode = false;
		}

		switch(m_gApp.m_nCurMapMode){
			case 0:
				mMapAni.Reset();
				m_ViewModeAni.setAngle(nAngle, 2);
				m_ViewModeAni.setTilt(60.0f, 2);
				m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0],
						0.7f + m_ShiftCenter[1], 2);


				viatmp = 15.5f;
				goaltmp = (float)17.5;

				if(viatmp - goaltmp > 1.f) viatmp = goaltmp + 1.0f;
				if(viatmp > 18.5f) viatmp = 18.5f;
				if( m_gApp.getAppSettingInfo().m_bSmartDriveMode )
					m_ViewModeAni.setLevel(viatmp, goaltmp, 4);

				if(m_gApp.IsSimulateMode()){
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(),
							AMapPositionManager.getSimulLatY(),
							4);
				} else {
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(),
							AMapPositionManager.getCurrentLatY(),
							4);
				}
				mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
				break;
			case 1:
				mMapAni.Reset();
				m_ViewModeAni.setTilt(0f, 2);
				m_ViewModeAni.setAngle(0f, 2);

				viatmp = 15.5f;
				goaltmp = (float)17.5;

				if(viatmp - goaltmp > 1.f) viatmp = goaltmp + 1.0f;
				if(viatmp > 18.5f) viatmp = 18.5f;
				if( m_gApp.getAppSettingInfo().m_bSmartDriveMode )
					m_ViewModeAni.setLevel(viatmp, goaltmp, 4);

				if(m_gApp.IsSimulateMode()){
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(),
							AMapPositionManager.getSimulLatY(),
							4);
				} else {
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(),
							AMapPositionManager.getCurrentLatY(),
							4);
				}
				m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0],
						0.5f + m_ShiftCenter[1], 2);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
				break;
			case 2:
				mMapAni.Reset();
				m_ViewModeAni.setAngle(nAngle, 2);
				m_ViewModeAni.setTilt(0.0f, 2);

				m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0],
						0.7f + m_ShiftCenter[1], 2);


				viatmp = 15.5f;
				goaltmp = (float)17.5;

				if(viatmp - goaltmp > 1.f) viatmp = goaltmp + 1.0f;
				if(viatmp > 18.5f) viatmp = 18.5f;
				if( m_gApp.getAppSettingInfo().m_bSmartDriveMode )
					m_ViewModeAni.setLevel(viatmp, goaltmp, 4);

				if(m_gApp.IsSimulateMode()){
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(),
							AMapPositionManager.getSimulLatY(),
							4);
				} else {
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(),
							AMapPositionManager.getCurrentLatY(),
							4);
				}
				mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
				break;
		}

		setRenderMode(1);

	}

	/**
	 * Re-animates only the screen centre for the current mode, e.g. after setMapShiftCenter
	 * changes the offsets.
	 */
	public void mapCenterUpdate(){
		mTouchInfo.setState(5);
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);

		switch(m_gApp.m_nCurMapMode){
			case 0:
				mMapAni.Reset();
				m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0],
						0.7f + m_ShiftCenter[1], 4);


				mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
				break;
			case 1:
				mMapAni.Reset();
				m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0],
						0.5f + m_ShiftCenter[1], 4);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
				break;
			case 2:
				mMapAni.Reset();
				m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0],
						0.7f + m_ShiftCenter[1], 4);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
				break;
		}
	}

	/**
	 * Saved when a zoom below level 4 forces mode 1, and used to restore the previous mode when
	 * zooming back.
	 */
	private boolean m_bManualChangeMapMode = false;
	private int m_nBeforeMapMode = 1;
	private float m_fBeforeAngle = 0.f;
	private float m_fBeforeTilt = 0.0f;
	//************** 지도 동작 - 지도 확대 **************//
	private int m_nZoomInOutAniType = 2;
	/**
	 * Uses level animation type 5.
	 */
	public void onMapLevelInOut(float fLevel){
		onMapLevelInOut(fLevel, 5);
	}
	/**
	 * Animates the level from the engine's current value to fLevel and adjusts mode, angle, tilt
	 * and centre as the level crosses 4.
	 */
	public void onMapLevelInOut(float fLevel,int nAniType){
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);
		mMapAni.Reset();

		int nState = mTouchInfo.getState();

		if(fLevel < 4.f){
			// The previous mode, angle and tilt are saved only on the first crossing below 4, so
			// repeated zoom-outs keep the original values.
			if(!m_bManualChangeMapMode){
				m_nBeforeMapMode = m_gApp.m_nCurMapMode;

				m_bManualChangeMapMode = true;
				m_fBeforeAngle = NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapHandle);
				m_fBeforeTilt = NativeNavi.nativeMapGetViewTilt(ANaviApplication.m_MapHandle);

			}

			m_gApp.m_nCurMapMode = 1;

			// The centre is animated only in state 2, so a map the user has moved is not pulled
			// back.
			if( nState == 2){
				m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0], 0.5f + m_ShiftCenter[1], m_nZoomInOutAniType);
			}
			m_ViewModeAni.setAngle(0f, m_nZoomInOutAniType);
			m_ViewModeAni.setTilt(0f, m_nZoomInOutAniType);

			mTouchInfo.setState(1);

		}else{
			// Zooming back to 4 or above restores the saved mode's centre and tilt; mode 0 gets
			// its saved tilt back.
			if(m_bManualChangeMapMode){
				switch (m_nBeforeMapMode){
					case 0:
						if( nState == 2){
							m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0], 0.7f + m_ShiftCenter[1], m_nZoomInOutAniType);
						}
						m_ViewModeAni.setTilt(m_fBeforeTilt, m_nZoomInOutAniType);

						break;
					case 1:
						if( nState == 2){
							m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0], 0.5f + m_ShiftCenter[1], m_nZoomInOutAniType);
						}
						m_ViewModeAni.setTilt(0.f, m_nZoomInOutAniType);

						break;
					case 2:
						if( nState == 2){
							m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0], 0.7f + m_ShiftCenter[1], m_nZoomInOutAniType);
						}
						m_ViewModeAni.setTilt(0.f, 0);


						break;
				}
				m_gApp.m_nCurMapMode = m_nBeforeMapMode;
				m_bManualChangeMapMode = false;
			}else{
				switch (m_gApp.m_nCurMapMode){
					case 0:
						if( nState == 2){
							m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0], 0.7f + m_ShiftCenter[1], m_nZoomInOutAniType);
						}
						break;
					case 1:
						if( nState == 2){
							m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0], 0.5f + m_ShiftCenter[1], m_nZoomInOutAniType);
						}
						break;
					case 2:
						if( nState == 2){
							m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0], 0.7f + m_ShiftCenter[1], m_nZoomInOutAniType);
						}
						break;
				}
			}
		}
		// The level starts from the engine's live level, so a level change already in progress
		// continues from where it is.
		m_ViewModeAni.setLevel(NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle), fLevel, nAniType);
		mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);

	}

	/**
	 * Passing a float as the second argument picks this overload, which sets the tilt explicitly
	 * in every branch and always uses level animation type 5.
	 */
	public void onMapLevelInOut(float fLevel, float fTilt){
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);
		mMapAni.Reset();

		int nState = mTouchInfo.getState();

		if(fLevel < 4.f){
			if(!m_bManualChangeMapMode){
				m_nBeforeMapMode = m_gApp.m_nCurMapMode;

				m_bManualChangeMapMode = true;
				m_fBeforeAngle = NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapHandle);
				m_fBeforeTilt = NativeNavi.nativeMapGetViewTilt(ANaviApplication.m_MapHandle);
			}

			m_gApp.m_nCurMapMode = 1;

			if( nState == 2){
				m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0], 0.5f + m_ShiftCenter[1], m_nZoomInOutAniType);
			}
			m_ViewModeAni.setAngle(0f, m_nZoomInOutAniType);

			mTouchInfo.setState(1);

		}else{
			if(m_bManualChangeMapMode){
				switch (m_nBeforeMapMode){
					case 0:
						if( nState == 2){
							m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0], 0.7f + m_ShiftCenter[1], m_nZoomInOutAniType);
						}
						break;
					case 1:
						if( nState == 2){
							m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0], 0.5f + m_ShiftCenter[1], m_nZoomInOutAniType);
						}
						break;
					case 2:
						if( nState == 2){
							m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0], 0.7f + m_ShiftCenter[1], m_nZoomInOutAniType);
						}
						break;
				}
				m_gApp.m_nCurMapMode = m_nBeforeMapMode;
				m_bManualChangeMapMode = false;
			}else{
				switch (m_gApp.m_nCurMapMode){
					case 0:
						if( nState == 2){
							m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0], 0.7f + m_ShiftCenter[1], m_nZoomInOutAniType);
						}
						break;
					case 1:
						if( nState == 2){
							m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0], 0.5f + m_ShiftCenter[1], m_nZoomInOutAniType);
						}
						break;
					case 2:
						if( nState == 2){
							m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0], 0.7f + m_ShiftCenter[1], m_nZoomInOutAniType);
						}
						break;
				}
			}
		}

		m_ViewModeAni.setTilt(fTilt, m_nZoomInOutAniType);
		m_ViewModeAni.setLevel(NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle), fLevel, 5);
		mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);

	}

	/**
	 * Unlike onMapLevelInOut, it neither resets mMapAni nor changes the state or mode.
	 */
	public void setMapLevel(float fLevel, int nAniType){
		m_ViewModeAni.setLevel(NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapHandle), fLevel, nAniType);
		mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
	}

	/**
	 * Called from onDrawFrame when the app mode differs. A mode outside 0–2 matches no case and
	 * leaves mMapViewMode unchanged, so the check repeats every frame.
	 */
	public void setMapViewMode(int mode){
		int nState = mTouchInfo.getState();

		switch(mode)
		{
			case 0:
				mMapViewMode = 0;
				NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapHandle, 0);

				if(nState == 2){
					m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0], 0.7f + m_ShiftCenter[1], 2);
				}

				m_ViewModeAni.setTilt(60.f, 2);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
				break;
			case 1:
				mMapViewMode = 1;
				NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapHandle, 1);

				if(nState == 2){
					m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0], 0.5f + m_ShiftCenter[1], 2);
				}

				m_ViewModeAni.setAngle(0.f, 2);
				m_ViewModeAni.setTilt(0.f, 2);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);

				break;

			case 2:
				mMapViewMode = 2;
				NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapHandle, 2);

				if(nState == 2){
					m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0], 0.7f + m_ShiftCenter[1], 2);
				}

				m_ViewModeAni.setTilt(0.f, 2);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
				break;
		}
	}

	/**
	 * Runs mapMoveCurPos when posted to mTouchUpdateHander; the camera methods remove it before
	 * starting their own animation.
	 */
	private Runnable UpdateTouchMode = new Runnable() {
		@Override
		public void run() {
			mapMoveCurPos();
		}
	};
	/**
	 * One builder shared by every camera method and handed to mMapAni; onDrawFrame and the
	 * touch-down path call its Reset.
	 */
	private MapAnimation m_ViewModeAni = new MapAnimation();


	/**
	 * Applies the current mode's centre, angle and tilt like setMapViewMode, without changing the
	 * native view mode or mMapViewMode.
	 */
	public void setMapMode(){
		int nState = mTouchInfo.getState();
		switch(m_gApp.m_nCurMapMode)
		{
			case 0:
				if(nState == 2){
					m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0], 0.7f + m_ShiftCenter[1], 2);
				}

				m_ViewModeAni.setTilt(60.f, 2);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
				break;
			case 1:
				if(nState == 2){
					m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0], 0.5f + m_ShiftCenter[1], 2);
				}

				m_ViewModeAni.setAngle(0.f, 2);
				m_ViewModeAni.setTilt(0.f, 2);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);

				break;
			case 2:
				if(nState == 2){
					m_ViewModeAni.setCenter(m_gApp.m_fScreenX + m_ShiftCenter[0], 0.7f + m_ShiftCenter[1], 2);
				}

				m_ViewModeAni.setTilt(0.f, 2);
				mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
				break;
		}
	}

	@Override
	public boolean onDown(MotionEvent motionEvent) {
		return true;
	}

	// Pick 정보 수신을 위한 buffer
	private double [] m_dMapWGS84 = new double[2];

	@Override
	public boolean onSingleTapUp(MotionEvent motionEvent) {

		if((m_gApp.IsSimulateMode() == false) && m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_LogisAll){
			float x = motionEvent.getX();
			float y = motionEvent.getY();

			StringBuffer strbuff = new StringBuffer("");
			int[] objWorld = new int[2];
			if(NativeNavi.nativeMapObjPickingLogisall(ANaviApplication.m_MapHandle, x, y, strbuff, objWorld) == true){
				NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapHandle, objWorld[0], objWorld[1]);

				if(mCallback != null) mCallback.onUpdatePickerInfo(strbuff.toString(), objWorld[0], objWorld[1]);
			}
			strbuff = null;
			objWorld = null;
		} else if((m_gApp.IsSimulateMode() == false) && m_gApp.getAppSettingInfo().m_nOilInfo == 4){
			float x = motionEvent.getX();
			float y = motionEvent.getY();

			StringBuffer strbuff = new StringBuffer("");
			int[] objWorld = new int[2];

			if(NativeNavi.nativeMapObjPicking(ANaviApplication.m_MapHandle, x, y, strbuff, objWorld) == true){
				NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapHandle, objWorld[0], objWorld[1]);

				if(mCallback != null) mCallback.onUpdatePickerInfo(strbuff.toString(), objWorld[0], objWorld[1]);
			}

			strbuff = null;
			objWorld = null;
		} else if((m_gApp.IsSimulateMode() == false) && m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_OceanEnergy){
			float x = motionEvent.getX();
			float y = motionEvent.getY();

			StringBuffer strbuff = new StringBuffer("");
			int[] objWorld = new int[2];
			if(NativeNavi.nativeMapObjPickingUserMarker(ANaviApplication.m_MapHandle, x, y, strbuff, objWorld) == true){
				NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapHandle, objWorld[0], objWorld[1]);

				if(mCallback != null) mCallback.onUpdatePickerInfo(strbuff.toString(), objWorld[0], objWorld[1]);

			}
			strbuff = null;
			objWorld = null;
		} else if((m_gApp.IsSimulateMode() == false) && m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_SmartCityIch_User){
			float x = motionEvent.getX();
			float y = motionEvent.getY();

			StringBuffer strbuff = new StringBuffer("");
			int[] objWorld = new int[2];
			if(NativeNavi.nativeMapObjPickingUserMarker(ANaviApplication.m_MapHandle, x, y, strbuff, objWorld) == true){
				NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapHandle, objWorld[0], objWorld[1]);

				if(mCallback != null){
					// The picked world coordinates are converted to WGS84 before they are passed
					// to the status listener.
					NativeNavi.nativeConvWorldtoWGS84(objWorld[0], objWorld[1], m_dMapWGS84);
					try {
						JSONObject jsonObject = new JSONObject(strbuff.toString());

						String key = jsonObject.optString("id");
						String name = jsonObject.optString("name");
						String type = jsonObject.optString("type");
						if(mCallback != null) mCallback.onUpdatePickerInfo(strbuff.toString(), objWorld[0], objWorld[1]);

						if( m_gApp.getM_MapStatusListener() != null){
							// A type that is not an integer throws NumberFormatException, which
							// skips this listener while onUpdatePickerInfo has already been
							// called.
							m_gApp.getM_MapStatusListener().updateObjPickerInfo(Integer.parseInt(type), key, name, m_dMapWGS84[0], m_dMapWGS84[1]);
						}
					} catch (JSONException | NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}

			strbuff = null;
			objWorld = null;
		}

		if(mCallback != null && motionEvent != null)
			mCallback.onUpdateMapTouch(motionEvent.getX(),motionEvent.getY());
		if( m_gApp.getM_MapStatusListener() != null && motionEvent != null){
			m_gApp.getM_MapStatusListener().updateMapTouch(motionEvent.getX(),motionEvent.getY());
		}


		return true;

	}

	@Override
	public void onShowPress(MotionEvent motionEvent) {
	}

	@Override
	public void onLongPress(final MotionEvent motionEvent) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (m_IsTouching) {
					if(mCallback != null && motionEvent != null)
						mCallback.onUpdateMapLongTouch(motionEvent.getX(),motionEvent.getY());
					if( m_gApp.getM_MapStatusListener() != null && motionEvent != null){
						m_gApp.getM_MapStatusListener().updateMapLongTouch(motionEvent.getX(),motionEvent.getY());
					}
				}
			}
		}, LONG_PRESS_DURATION);
	}

	@Override
	public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
		return true;
	}

	private float m_fBeforeMapAngle = Float.MAX_VALUE;
	private int m_nSetAngleCnt = 0;
	private static final int SPAN_SLOP = 7;
	@Override
	public void OnRotation(RotationGestureDetector rotationDetector) {

		if(m_gApp.m_nCurMapMode != 1){
			if (m_bTiltMode == false && m_fBeforeMapAngle != Float.MAX_VALUE) {
				// Once the engine angle moves more than 4 degrees from the baseline outside tilt
				// mode, pinch mode is set, e.g. baseline 30 and engine 36 differ by 6.
				if (Math.abs(Math.abs(m_fBeforeMapAngle) - Math.abs(NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapHandle))) > 4.f) {
					m_bPinchUnPinchMode = true;
				}
			}

			if (m_fBeforeMapAngle == Float.MAX_VALUE) {
				m_fBeforeMapAngle = NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapHandle);
			}

			// The detector's angle is multiplied by 2.5, so a 2 degree twist rotates the map by 5.
			mTouchInfo.rotate = roateDetector.getAngle() * 2.5f;


			if (mCallback != null) {
				mCallback.onUpdateMapAngle(NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapHandle));
			}
			if( m_gApp.getM_MapStatusListener() != null ){
				m_gApp.getM_MapStatusListener().updateMapAngle(NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapHandle));
			}

		}
	}

	/**
	 * 한손가락 관성이동(fling) 처리
	 */
	@Override
	public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
		if (mTouchInfo.isMultiTouch) {
			mTouchInfo.isFling = false;
			return false;
		}

		Log.e("AMAP", "### Fling X : " + Math.abs(velocityX) + ", Y : " + Math.abs(velocityY)
				+ ", motionX : " + (motionEvent2.getX() - motionEvent.getX()) + ", motionY : " + (motionEvent2.getY() - motionEvent.getY()));

		// With the threshold at 3000, a velocity of 3500 on either axis starts a fling; 2500 on
		// both does not.
		if (!(Math.abs(velocityX) > TOUCH_FLING_SENSITIVY_X) && !(Math.abs(velocityY) > TOUCH_FLING_SENSITIVY_Y)) {
			mTouchInfo.isFling = false;
			mTouchInfo.flingCount = 0;
			return false;
		}

		// pinch 관련 조건처리
		if (m_bSkipFling) {
			m_bSkipFling = false;
			AMapLog.e("AMAP", "##### m_bSkipFling!!");
		} else {
			if (mTouchInfo.isFling == false) {
				mTouchInfo.isFling = true;
				mTouchInfo.flingCount = 0;
				mTouchInfo.setState(1);

				// A 200 px drag to the right gives an initial offset of 50.
				mTouchInfo.x = (motionEvent2.getX() - motionEvent.getX()) /4;
				mTouchInfo.y = (motionEvent2.getY() - motionEvent.getY()) /4;

				mTouchInfo.velox = 0;
				mTouchInfo.veloy = 0;
			}
		}

		return true;
	}

	/**
	 * Returns true when the pinch span changed by more than SPAN_SLOP, 7 px.
	 */
	private boolean gestureTolerance(@NonNull ScaleGestureDetector detector) {
		float spanDelta = Math.abs(detector.getCurrentSpan() - detector.getPreviousSpan());
		return (spanDelta > SPAN_SLOP);
	}

	private int nPreStatus = 0;
	private float mScaleFactor = 1.0f;
	private float mScaleCal = 0.0f;

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
		mTouchInfo.isMultiTouch = true;

		if (tracking[1] == true) {
			switch (m_FMGA.getCurStatus()) {
				case FatosMapGestureAnalyser.SWIPE_1_UP:
				case FatosMapGestureAnalyser.SWIPE_1_DOWN:
				case FatosMapGestureAnalyser.SWIPE_1_LEFT:
				case FatosMapGestureAnalyser.SWIPE_1_RIGHT:
					break;
				case FatosMapGestureAnalyser.SWIPE_2_UP:
					if (m_bPinchUnPinchMode) {
						m_bTiltMode = false;
						// A factor of 1.1 gives an extra 0.2 and scale 1.3; a factor of 0.9 gives
						// 0.9 − 0.2 = 0.7.
						mScaleFactor = scaleGestureDetector.getScaleFactor();
						if (mScaleFactor > 1.0f) {
							mScaleCal = (mScaleFactor - 1.0f) * 2.0f;
							mTouchInfo.scale = mScaleFactor + mScaleCal;
						} else {
							mScaleCal = (1.0f - mScaleFactor) * 2.0f;
							mTouchInfo.scale = mScaleFactor - mScaleCal;
						}
					} else {
						// A vertical swipe before any pinch enters tilt mode once, re-applying the
						// stored level and telling the listener.
						if (mCallback != null && !m_bTiltMode) {
							mCallback.onUpdateTwoTouchUp(true);
							onMapLevelInOut(m_gApp.getViewLevel(m_gApp.m_MapHandle));

						}
						m_bTiltMode = true;
					}
					break;
				case FatosMapGestureAnalyser.SWIPE_2_DOWN:
					if (m_bPinchUnPinchMode) {
						m_bTiltMode = false;
						mScaleFactor = scaleGestureDetector.getScaleFactor();
						if (mScaleFactor > 1.0f) {
							mScaleCal = (mScaleFactor - 1.0f) * 2.0f;
							mTouchInfo.scale = mScaleFactor + mScaleCal;
						} else {
							mScaleCal = (1.0f - mScaleFactor) * 2.0f;
							mTouchInfo.scale = mScaleFactor - mScaleCal;
						}
					} else {
						if (mCallback != null && !m_bTiltMode) {
							mCallback.onUpdateTwoTouchUp(true);
							onMapLevelInOut(m_gApp.getViewLevel(m_gApp.m_MapHandle));

						}
						m_bTiltMode = true;

					}
					break;
				case FatosMapGestureAnalyser.SWIPE_2_LEFT:
				case FatosMapGestureAnalyser.SWIPE_2_RIGHT:
					if (m_bPinchUnPinchMode && !m_bTiltMode) {
						mScaleFactor = scaleGestureDetector.getScaleFactor();
						if (mScaleFactor > 1.0f) {
							mScaleCal = (mScaleFactor - 1.0f) * 2.0f;
							mTouchInfo.scale = mScaleFactor + mScaleCal;
						} else {
							mScaleCal = (1.0f - mScaleFactor) * 2.0f;
							mTouchInfo.scale = mScaleFactor - mScaleCal;
						}
					}
					break;
				case FatosMapGestureAnalyser.PINCH_2:
				case FatosMapGestureAnalyser.UNPINCH_2:
					if (m_bTiltMode) {
						mTouchInfo.scale = 0;
					} else {
						mScaleFactor = scaleGestureDetector.getScaleFactor();
						if (mScaleFactor > 1.0f) {
							mScaleCal = (mScaleFactor - 1.0f) * 2.0f;
							mTouchInfo.scale = mScaleFactor + mScaleCal;
						} else {
							mScaleCal = (1.0f - mScaleFactor) * 2.0f;
							mTouchInfo.scale = mScaleFactor - mScaleCal;
						}
						m_bPinchUnPinchMode = true;
					}
					break;
				default:
					if (m_bPinchUnPinchMode && !m_bTiltMode) {
						mScaleFactor = scaleGestureDetector.getScaleFactor();
						if (mScaleFactor > 1.0f) {
							mScaleCal = (mScaleFactor - 1.0f) * 2.0f;
							mTouchInfo.scale = mScaleFactor + mScaleCal;
						} else {
							mScaleCal = (1.0f - mScaleFactor) * 2.0f;
							mTouchInfo.scale = mScaleFactor - mScaleCal;
						}
					}
					break;
			}

		}

		// No scale is passed on while scaling is not active.
		if (!mTouchInfo.isScaling) mTouchInfo.scale = 0;

		if(mCallback != null)
			mCallback.onUpdateMapMode(mTouchInfo.getState());

		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
		mTouchInfo.isMultiTouch = true;
		mTouchInfo.scale = 0;
		mScale = 1.0f;
		mScaleFactor = 1.0f;
		mScaleCal = 0.0f;
		mTouchInfo.isScaling = true;

		AMapLog.e("AMAP", "##### onScaleBegin : " + mTouchInfo.scale);
		return true;
	}

	@Override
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
	 * Applies an externally built animation. Depending on fragment, service type, UI mode and app
	 * settings, it first sets state 0, or state 5 with pending handler runs cancelled.
	 */
	public void setAniInfo(MapAnimation aniInfo){
		if( m_gApp.current_fragment != 0)
			mTouchInfo.setState(0);


		if( m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_SLA ||
				m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_CDG ||
				m_gApp.getRoutePathInfo().m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_Onemap ){
			if( m_gApp.getnUIMode() == 4 || m_gApp.getnUIMode() == 1){
				Log.e("AMAP","state 초기화!");
				mTouchInfo.setState(0);
			}
		}

		if(m_gApp.m_nFatosAutoApp_Interface == 0)
			mTouchInfo.setState(0);

		if( m_gApp.m_bViewPoiPosition){
			mTouchInfo.setState(5);
			mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
			mTouchUpdateHander.removeCallbacksAndMessages(null);
		}

		if(mMapAni != null)
			mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, aniInfo);

		// For POI display, the listener is told 100 ms later that two-finger tilt mode began at
		// (0, 0).
		if( m_gApp.m_bViewPoiPosition){
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(mCallback != null){
						mCallback.onUpdateTwoTouchCenter(0, 0);
						mCallback.onUpdateTwoTouchUp(true);
					}
				}
			}, 100);
		}

	}

	/**
	 * Returns early unless the state is 5 or the pending level animation is type 5 or unused.
	 * Otherwise it stops the animation and applies the app's stored level at once.
	 */
	public void onCustomZoomInOut() {
		if (mTouchInfo.getState() != 5) {
			if(m_ViewModeAni.m_nAniType_Level != 5 && m_ViewModeAni.m_nAniType_Level != MapAnimation.MAP_ANI_NOT_USE)
				return;
		}

		mMapAni.Reset();
		// State 2 stays 2; any other state becomes 1, which lets onDrawFrame keep levels in step.
		mTouchInfo.setState((mTouchInfo.getState() != 2) ? 1 : 2);
		NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapHandle, m_gApp.getViewLevel(ANaviApplication.m_MapHandle));
	}

	public void onCustomZoomInOutEnd(boolean bEnd) {
	}

	// screen 중심 이동을 위한 보조값 설정
	public void setMapShiftCenter(float hCenter, float vCenter){
		m_ShiftCenter[0] = hCenter;
		m_ShiftCenter[1] = vCenter;
	}

	// screen 중심 이동값 읽어오기
	public float[] getMapShiftCenter(){
		// Returns the internal array, so a caller writing into it changes the offsets that later
		// centre animations use.
		return m_ShiftCenter;
	}

	// 지도 모드 상태 재설정하기
	public void setTouchState(int state){
		mTouchInfo.setState(state);
	}

	/**
	 * Animates to fLevel with no tilt or rotation at the given centre. With fLevel 12, 0 − 12 is
	 * not above 1, so viatmp stays 0 and is passed as the first level argument.
	 */
	public void SummaryMapSetting(float fLevel, float hCenter, float vCenter){
		float viatmp = 0.f;
		if(viatmp - fLevel > 1.f) viatmp = fLevel + 1.0f;
		if(viatmp > 18.5f) viatmp = 18.5f;

		mMapAni.Reset();
		m_ViewModeAni.setLevel(viatmp, fLevel, 5);
		m_ViewModeAni.setCenter(hCenter, vCenter, 3);
		m_ViewModeAni.setTilt(0.f, 3);
		m_ViewModeAni.setAngle(0.f, 3);
		mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, m_ViewModeAni);
	}
}
