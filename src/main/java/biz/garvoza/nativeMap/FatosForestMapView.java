/*
 * An OpenGL ES 2.0 map surface that creates one native map handle, draws it on the GL thread and
 * turns touch input into pan, fling, pinch zoom, rotation and two-finger tilt. onTouchEvent first
 * feeds the gesture analyser and the scale and rotation detectors. It then writes per-event deltas
 * into a shared TouchInfo, whose state code, x/y, rotate and scale onDrawFrame hands to
 * nativeMapUpdateRender. Camera moves such as going back to the current position, recentring and
 * zoom-driven mode switches are queued as MapAnimation targets and stepped by FatosMapAnimation
 * inside onDrawFrame. onSwapEnd paces continuous rendering, measures the frame rate and, like the
 * touch code, reports through an optional OnFatosMapListener, while map mode and view level stay
 * shared with the application object.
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

/**
 * Acts as its own renderer and as the listener for all three gesture detectors, so GL-thread
 * callbacks (onDrawFrame, onSwapEnd) and UI-thread touch callbacks read and write the same fields,
 * mainly mTouchInfo.
 */
public class FatosForestMapView extends FatosGLSurfaceView implements FatosGLSurfaceView.Renderer, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, RotationGestureDetector.OnRotationGestureListener {

	protected boolean[] tracking = { false, false }; //0 : one Touch, 1 : TwoTouch gesture

	/**
	 * Classifies raw touch sequences into swipe and pinch codes; onTouchEvent starts and stops its
	 * tracking in step with the tracking flags.
	 */
	private FatosMapGestureAnalyser 			m_FMGA;

	public final static String					TAG = "AMAP";
	public final static boolean					DEBUG = true;
	private GestureDetector 					gestureDetector;
	private ScaleGestureDetector 				scaleGestureDetector;
	private RotationGestureDetector 			roateDetector;
	/**
	 * Set by a two-finger vertical swipe; while true, vertical moves change the tilt, and no drag
	 * delta reaches the engine.
	 */
	private boolean 							m_bTiltMode				= false;
	/**
	 * Set once a pinch, unpinch or a rotation of more than 4 degrees is seen; while true,
	 * two-finger swipes cannot enter tilt mode.
	 */
	private boolean								m_bPinchUnPinchMode		= false;
	/**
	 * Set when a second finger lifts, so the single fast fling that the remaining finger can
	 * trigger is ignored once.
	 */
	private boolean 							m_bSkipFling 			= false;

	// for render Loop
	private int									mFps 					= 78;
	/**
	 * Target milliseconds per frame for onSwapEnd; setFps recomputes it as 1000 / fps.
	 */
	private long 								mDelayTime 				= 40;
	/**
	 * Wall-clock time at the end of the previous paced frame; 0 means no continuous frame has been
	 * paced yet.
	 */
	private long 								mEndTime 				= 0;

	// for FPS check
	private long 								mFrameCountPerSec 		= 0;
	private float 								m_fFPS_Now				= 0;
	private long 								mFCPS_Start, mFCPS_End;

	/**
	 * Native map handle created in initMap and shared with the application as m_gApp.m_MapHandle;
	 * onDestroy sets it back to 0.
	 */
	private long								mMapHandle 				= 0;
	private float								mScale					= 1.0f;
	private float								mPrvScale 				= 1.0f;

	/**
	 * Last view mode sent to the engine; onDrawFrame compares it with m_gApp.m_nCurMapMode to know
	 * when to resend.
	 */
	private int 								mMapViewMode 			= 0;

	private float								mHeightCenter 			= 0.5f;	// 0:하단, 1:상단
	private float								mHeightCenter_Target = 0.5f;	// 0:하단, 1:상단
	private float								mTilt 					= 45;
	private float								mTilt_Target 			= 45;

	/**
	 * Created in the constructor, so it posts to the looper of the thread that built the view.
	 */
	private Handler								mTouchUpdateHander = null;


	/**
	 * Fling thresholds start at 4000 but initMap lowers both to 3000; a fling must exceed one of
	 * them on either axis.
	 */
	private final static long					TOUCH_AUTO_MODE_TIME 	= 1000 * 6;
	private static long							TOUCH_FLING_SENSITIVY_X = 4000;
	private static long							TOUCH_FLING_SENSITIVY_Y = 4000;
	private final static long 					TOUCH_FLING_VELOCITY_MAX = 4000;
	private double 								mLastAngle = 0;
	private double 								mThisAngle =  0;
	private double 								mNowAngle = 0;

	/**
	 * Mutable touch snapshot shared between the touch callbacks and the renderer; onDrawFrame
	 * reads x, y, rotate and scale as per-frame deltas.
	 */
	public class TouchInfo {
		//0 : none, 1 : Running fling 2 : Running rotate
		//3 : running scale, 4 : multi-touch, 5 : util tool control
		private int State = 0;

		/**
		 * True while more than one pointer is down; it stops fling steps and makes onFling reject
		 * the gesture.
		 */
		public boolean isMultiTouch = false;
		public boolean isFling = false;
		public boolean isScaling = false;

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
		 * Share of the remaining distance to flingx/flingy that x and y move each fling frame.
		 */
		public float deceleration = 0.05f;

		/**
		 * Index 0 holds the last position of the active pointer; onTouchEvent subtracts it from
		 * the next move to get the drag delta.
		 */
		public PointF mTouchPrvPos[] = new PointF[2];
		public PointF mTouchNowPos[] = new PointF[2];
		public PointF mTouchPrvCenter = new PointF();

		public float mLastAngle = Float.MIN_VALUE;
		/**
		 * Pointer IDs, with -1 meaning no pointer; the active ID picks which finger drives
		 * panning.
		 */
		public int mActivePointerID = -1;
		public int mSubPointerID = -1;

		public int mTouchPrvCount = 0;
		public int mTouchNowCount = 0;

		/**
		 * All positions start at Float.MIN_VALUE until a touch writes them.
		 */
		TouchInfo() {
			for(int i=0; i<2; i++) {
				mTouchPrvPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
				mTouchNowPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
			}
			mTouchPrvCenter.set(Float.MIN_VALUE, Float.MIN_VALUE);
		}

		/**
		 * Called once per frame by onDrawFrame while the state is 1. Each call moves x and y 5% of
		 * the way toward flingx/flingy, e.g. with flingx 0, x goes 100, 95, 90.25. The fling stops
		 * once flingCount exceeds mFps (more than 78 frames at the default), and a multi-touch
		 * resets the count instead.
		 */
		public void makeNextFling() {
			if(isMultiTouch) {
				flingCount =0;
				return;
			}

			if(isFling) {
				x += (flingx - x) * deceleration;
				y += (flingy - y) * deceleration;
				velox = 0;
				veloy = 0;

				if(flingCount > mFps) {
					isFling = false;
					x = y = 0;
					velox = veloy = 0;
				}
			}

			flingCount++;
		}

		/**
		 * A requested state 2 is stored as 3. States 3 and 4 switch to on-demand rendering so only
		 * touch events redraw. Entering 3 from 2 or from 5 marks the first touch and tells the
		 * listener. Every state except 5 is reported through onUpdateMapMode.
		 */
		public void setState(int nState) {
			if(nState == 2) {
				nState = 3;
			}

			if(nState == 3 || nState == 4) {
				setRenderMode(RENDERMODE_WHEN_DIRTY);
			}
			else if(nState == 2) {
				setRenderMode(RENDERMODE_CONTINUOUSLY);
			}

			if(  (State == 2 && nState == 3 )
					|| (State == 5 && nState == 3) ) {
				m_bFirstTouch = true;	// 처음 터치 이벤트
				if(mCallback != null)
					mCallback.onUpdateFirstMapTouch();
			}

			State = nState;
			if(State != 5 && mCallback != null){
				mCallback.onUpdateMapMode(mTouchInfo.getState());
			}
		}

		/**
		 * Codes are the ones listed at the State field; onDrawFrame branches on them every frame.
		 */
		public int getState() {
			return State;
		}


		/**
		 * Zeroes every per-frame delta, including rotate and scale, so the next render applies no
		 * pan, rotation or zoom.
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
		 * Clears an active fling's velocity and frame count, and always drops the fling and
		 * scaling flags; ACTION_DOWN calls it so a new touch stops any fling.
		 */
		public void resetFling() {
			if(isFling) {
				velox = veloy = 0;

				flingCount = 0;
			}

			isFling = false;
			isScaling = false;
		}
	}

	/**
	 * Callbacks arrive from the GL thread (onMapReady, onUpdateFps, and onUpdateMapMode when the
	 * renderer changes state) as well as from the UI thread, so implementations must handle both.
	 */
	public interface OnFatosMapListener {
		/**
		 * @brief
		 * FatosMapView가 화면에 출력될 준비가 모두 되었음을 알립니다.
		 * <BR><BR>
		 * @see setOnFatosMapListener
		 */
		public void onMapReady();

		/**
		 * @brief
		 * 터치 모드가 변경되었음을 알립니다.
		 * <BR><BR>
		 * @see setOnFatosMapListener
		 */
		public void onUpdateMapMode(int mode);

		/**
		 * @brief
		 * FPS 변경을 알립니다.
		 * <BR><BR>
		 * @see setOnFatosMapListener
		 */
		public void onUpdateFps(float fps, float viewLevel);

		/**
		 * @brief
		 * 핀치인/아웃 이후 UI를 보정해 줄 수 있습니다.
		 * <BR><BR>
		 * @see setOnFatosMapListener
		 */
		public void onUpdateTwoTouchCenter(float x, float y);

		/**
		 * @brief
		 * 핀치인/아웃 이후 UI를 보정해 줄 수 있습니다.
		 * <BR><BR>
		 * @see setOnFatosMapListener
		 */
		public void onUpdateTwoTouchUp(boolean bUp);

		/**
		 * @brief
		 * 지도 회전 각도가 변경되었음을 알립니다.
		 * <BR><BR>
		 * @see setOnFatosMapListener
		 */
		public void onUpdateMapAngle (float viewAngle);

		/**
		 * @brief
		 * 처음 지도 터치가 발생했음을 알립니다.
		 * <BR><BR>
		 * @see setOnFatosMapListener
		 */
		public void onUpdateFirstMapTouch();

		/**
		 * @brief 
		 * 지도상에서 OGL 3D 객체 픽킹에 대한 정보를 취득 후 해당 객체 정보과 이벤트를 업데이트 할 수 있습니다.
		 * <BR><BR>
		 * @see setOnFatosMapListener
		 */
		public void onUpdatePickerInfo(String strID, int ObjectX, int ObjectY);
	}

	private ANaviApplication					m_gApp;
	private TouchInfo 							mTouchInfo = null;
	private OnFatosMapListener					mCallback = null;

	private boolean 							m_bTouchOn = false;
	private float 								m_nMapMoveLevel = 0;

	private int									m_Width;
	private int 								m_Height;

	private FatosMapAnimation 					mMapAni = null;	// 지도 애니메이션
	private Context 							m_Context = null;

	private boolean 							m_bFirstTouch = false;


	/**
	 * Count of swap-end callbacks still to wait for before onMapReady fires; with 2, the listener
	 * hears after the second swapped frame.
	 */
	private int 								mReadyCount = 2;

	/**
	 * Paired by index with m_MapLayerOptionEnable and passed together to ForestSetVisibleLayer, so
	 * both arrays must keep the same length and order.
	 */
	private int[]								m_MapLayerOption = { 0, 1, 2, 4, 5, 6, 7 };
	private boolean[]							m_MapLayerOptionEnable = { false, true, true, false, true, true, true };

	//IMPORTANT  각 Data가 index에 맞춰서 연결 TileMap(From Memory)
	private int[]								m_MainMapObjType = { 3, 5, 6, 7, 10, 4, 12 };
	private boolean[]							m_bMainMapObjVisible = { false, true, true, true, false, true, false };



	/**
	 * mTouchInfo and m_gApp are set before initMap because initMap calls mTouchInfo.setState and
	 * reads the application's map settings.
	 */
	public FatosForestMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchUpdateHander = new Handler();
		mTouchInfo = new TouchInfo();
		m_gApp = (ANaviApplication) context.getApplicationContext();
		m_Context = context;

		initMap(context);
	}

	public FatosForestMapView(Context context) {
		super(context);

		mTouchUpdateHander = new Handler();
		mTouchInfo = new TouchInfo();
		m_gApp = (ANaviApplication) context.getApplicationContext();
		m_Context = context;

		initMap(context);
	}

	public void setOnFatosMapListener(OnFatosMapListener mapListener) {
		mCallback = mapListener;
	}

	/**
	 * Order matters: the EGL client version and config chooser are set before setRenderer, the
	 * native handle exists before FatosMapAnimation and native initialisation use it, and layer
	 * and visibility options go to that same handle after it is initialised.
	 */
	private void initMap(Context context) {
		setEGLContextClientVersion(2);//for opengl 2.0 , default 1.0

		initEGLConfig();	// IMPORTANT. must be.

		// Overrides the static starting thresholds, so every view built this way uses 3000 on both
		// axes.
		TOUCH_FLING_SENSITIVY_X = 3000;
		TOUCH_FLING_SENSITIVY_Y = 3000;

		// The handle is stored both here and in the application, whose getViewLevel and
		// m_MapHandle are keyed by it elsewhere in this view.
		mMapHandle =m_gApp.m_MapHandle = NativeNavi.nativeCreateMapHandle(0);
		mMapAni = new FatosMapAnimation(mMapHandle, m_gApp);

		// The default display and external storage path are passed to the engine together with the
		// handle.
		Display dis = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		/**
		 * NativeNavi의 리소스 경로 및 화면 크기 초기화를 위한 것
		 */
		NativeNavi.nativeMapInitialize(mMapHandle ,dis, Environment.getExternalStorageDirectory().getAbsolutePath());

		// The gesture detector reports taps and flings, the scale detector pinches, and the
		// rotation detector two-finger turns; all call back into this view.
		gestureDetector = new GestureDetector(context, this);
		scaleGestureDetector = new ScaleGestureDetector(context, this);
		roateDetector = new RotationGestureDetector(this);

		m_FMGA = new FatosMapGestureAnalyser(context);
		m_gApp.setMainMapOption(true, true, true, false);
		// Starts on-demand rendering; onSurfaceChanged later switches to continuous mode.
		setRenderer(this);
		setRenderMode(FatosGLSurfaceView.RENDERMODE_WHEN_DIRTY);
		// Initial touch state 3; mCallback is still null here, so no listener is notified.
		mTouchInfo.setState(3);

		NativeNavi.ForestSetVisibleLayer(mMapHandle, m_MapLayerOption, m_MapLayerOptionEnable);

		NativeNavi.nativeMapSetVisible(mMapHandle, m_MainMapObjType, m_bMainMapObjVisible);

		NativeNavi.nativeMapSetCarvata(mMapHandle,  m_gApp.getAppSettingInfo().m_nCarIcon );
	}

	/**
	 * Copies the application's colour, depth, stencil and multisample sizes into the EGL config
	 * chooser.
	 */
	private void initEGLConfig() {
		FatosMapEGLConfig config = m_gApp.GetEGLConfig();
		setEGLConfigChooser(config.red, config.green, config.blue,
				config.alpha, config.depth, config.stencil,
				config.multisample);
	}

	public int getFps() {
		return mFps;
	}

	/**
	 * Accepts 1 to 60 only; e.g. 25 gives a 40 ms frame delay and 60 gives 16 ms through integer
	 * division. Out-of-range values return false and keep the old rate.
	 */
	public boolean setFps(int nFPS) {
		if(nFPS <=0 || nFPS > 60) {
			return false;
		}

		mFps = nFPS;
		mDelayTime = 1000 / mFps;

		return true;
	}

	/**
	 * Runs on the GL thread each time the GL context is created, so the native GL resources are
	 * rebuilt there.
	 */
	@Override
	public void onSurfaceCreated(GL10 render, EGLConfig stubs) {
		NativeNavi.nativeMapCreateGL(mMapHandle);

		double x =0;
		double y=0;
		// The loaded location is only logged; the camera centre is placed with screen-relative
		// values below.
		AMapPositionManager.loadCurrentLocation();

		x = AMapPositionManager.getCurrentLonX();
		y = AMapPositionManager.getCurrentLatY();

		Log.e("AMAP", "#### onSurfaceCreated x : " + x + ", y : " + y);

		// Puts the map centre at the application's horizontal screen position and 0.77 of the
		// height.
		NativeNavi.nativeSetMapCenter(mMapHandle,  m_gApp.m_fScreenX,0.77f);

		NativeNavi.nativeMapSetViewAngle(mMapHandle, 0);
		NativeNavi.nativeMapSetViewTilt(mMapHandle, 0);
		// North-up, flat view at the level the application holds for this handle.
		NativeNavi.nativeMapSetViewLevel(mMapHandle,  m_gApp.getViewLevel(mMapHandle));
	}

	/**
	 * The size is kept both in the view and in the application so touch code elsewhere can use it;
	 * switching to continuous rendering lets onSwapEnd pace frames.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		m_gApp.m_nMapWidth = m_Width = width;//Scroll & Touch Event 의 Width Point 저장
		m_gApp.m_nMapHeight =  m_Height = height; //Scroll & Touch Event 의 Height Point 저장
		NativeNavi.nativeMapViewSize(mMapHandle, width, height);
		setRenderMode(FatosGLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	/**
	 * Runs once per frame on the GL thread. It steps any fling, syncs the view level and map mode,
	 * advances the camera animation, then renders with the current touch deltas. Afterwards it
	 * copies the level back into the application and ends finished flings and scales, so the next
	 * frame starts clean.
	 */
	@Override
	public void onDrawFrame(GL10 arg0) {
		int nState = mTouchInfo.getState();

		// A fling advances one step per rendered frame.
		if(nState == 1){
			mTouchInfo.makeNextFling();
		}

		// Outside direct touch states the application's level wins: any change made there is
		// pushed into the engine.
		if(nState == 0
				|| nState == 2
				|| nState == 1 ) {

			//애니메이션에 의한 Render가 일어나지 않을 때 Level이 변경되면 업데이트 Level
			if( NativeNavi.nativeMapGetViewLevel(mMapHandle) != m_gApp.getViewLevel(mMapHandle)) {
				NativeNavi.nativeMapSetViewLevel(mMapHandle, m_gApp.getViewLevel(mMapHandle));
			}
		}

		// Map mode changes made on the application object reach the engine here, on the GL thread.
		if(mMapViewMode != m_gApp.m_nCurMapMode) {
			setMapViewMode(m_gApp.m_nCurMapMode);
		}

		if(mMapAni != null) {
			// The animation is driven by wall-clock time, so its speed does not depend on the
			// frame rate.
			int nAniRes = mMapAni.Animate(System.currentTimeMillis());
			// Result 4 always resets the view-mode targets; result 5 resets them only outside
			// state 2 while a route is active and the GPS fix is valid.
			if(nAniRes == 4){
				m_ViewModeAni.Reset();
			}
			else if( nAniRes == 5 ){
				if(mTouchInfo.getState() != 2
						&& NativeNavi.nativeIsRoute()
						&& AMapPositionManager.isVaildGPS()) {
					m_ViewModeAni.Reset();
				}
			}
		}

  		// The engine receives the state and the per-frame pan, rotation and scale deltas from
  		// mTouchInfo.
  		NativeNavi.nativeMapUpdateRender(mMapHandle, mTouchInfo.getState(), mTouchInfo.x, mTouchInfo.y, mTouchInfo.rotate, mTouchInfo.scale);

		//Fling 이 종료되지 않았을 때 LEVEL 값이 변경되면, Level 값을 계속 마지막 값으로 변경
		if(mTouchInfo.scale != 0) {
			// While a pinch is feeding a scale, the level the engine ends up at is written back to
			// the application, so the level sync above does not undo the zoom.
			m_gApp.setViewLevel(mMapHandle, NativeNavi.nativeMapGetViewLevel(mMapHandle));
		}

		// A fling that makeNextFling has ended returns the state to 0 and saves the final level
		// into the application.
		if( nState == 1
				&& !mTouchInfo.isFling) {
			mTouchInfo.setState(0);

			float fLevel =  NativeNavi.nativeMapGetViewLevel(mMapHandle);
			if(fLevel != m_gApp.getViewLevel(mMapHandle)){
				m_gApp.setViewLevel(mMapHandle, fLevel);
			}
		}

		// Once the scale detector has finished, the scale is cleared so later frames do not keep
		// zooming.
		if(mTouchInfo.scale != 0 && !mTouchInfo.isScaling) {
			mTouchInfo.scale = 0;
		}
	}

	/**
	 * Called after each buffer swap; it counts down to onMapReady and then, in continuous mode,
	 * sleeps to hold the frame rate and measures the achieved FPS.
	 */
	@Override
	public void onSwapEnd(int error) {
		if(mReadyCount > 0) {
			mReadyCount--;

			if(mReadyCount <= 0 && mCallback != null) {
				mCallback.onMapReady();
			}
		}

		// In on-demand mode only a 1 ms sleep happens; no pacing or FPS measurement takes place.
		if(getRenderMode() == FatosGLSurfaceView.RENDERMODE_WHEN_DIRTY) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return;
		}

		// The first continuous frame has no previous end time, so it only sleeps 1 ms.
		if(mEndTime == 0) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		else {
			long newEndTime = System.currentTimeMillis();
			long durationTime = newEndTime - mEndTime;

			// Sleeps the rest of the frame budget, or 10 ms if the frame already took longer; e.g.
			// with a 40 ms delay, a 15 ms frame sleeps 25 ms and a 50 ms frame sleeps 10 ms.
			long sleepTime = 10;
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

		// The first counted frame only records the start time of the measuring window.
		if(mFrameCountPerSec == 0) {
			mFrameCountPerSec++;

			mFCPS_Start = mEndTime;
		}
		else {
			mFrameCountPerSec++;
			mFCPS_End = mEndTime;

			// Once more than a second has been sampled, the average frame time is computed in
			// floating point. For example, 1050 ms over 22 frames gives 47.7 ms, so 20.95 fps is
			// reported and the counter restarts.
			long delay1sec = mFCPS_End-mFCPS_Start;
			if(delay1sec > 1000) {
				m_fFPS_Now = 1000.0f/((float) delay1sec/mFrameCountPerSec);
				if(mCallback != null) {
					mCallback.onUpdateFps(m_fFPS_Now, m_gApp.getViewLevel(mMapHandle));
				}

				mFrameCountPerSec = 0;
			}
		}
	}

	@Override
	public void onMemoryWarnning() {
		NativeNavi.nativeMapMemoryWarning(mMapHandle);
	}

	/**
	 * @brief
	 * 이 메소드는 맵 엔진을 Release 합니다.
	 * <BR>
	 */
	@Override
	public void onDestroy() {
		// Native teardown runs only with a live handle and an initialised navigation interface;
		// the handle is zeroed in every case, so a second call does no native work.
		if(mMapHandle != 0 && NaviInterface.IsInitialize()){
			NativeNavi.nativeMapDestroyGL(mMapHandle);
			NativeNavi.nativeDestroyMapHandle(mMapHandle);
		}

		mMapHandle = 0;

		return;
	}


	/**
	 * Wraps one coordinate and one pin type into one-element arrays, the form the native pin call
	 * takes.
	 */
	public void setPinImg(double x, double y, int nPinType) {
		double dCoordX[] = new double[1];
		double dCoordY[] = new double[1];
		int mapObjType[] = { nPinType };

		dCoordX[0] = x;
		dCoordY[0] = y;
	    NativeNavi.nativeMapSetPinPos(mMapHandle, mapObjType, dCoordX, dCoordY);
	}

	/**
	 * Tilt in degrees used by two-finger tilting; it is reloaded from the engine on every
	 * multi-touch event and clamped to 0..60.
	 */
	private float m_fTilt = 0;

	private int oldval = 0;

	private float newX, newY, oldX, oldY;

	/**
	 * The first switch only keeps the gesture analyser and the tracking flags in step with
	 * pointers going down and up. The scale and rotation detectors run next, so their callbacks
	 * see those flags. The second switch then updates mTouchInfo, and the fling detector runs last
	 * so onFling can turn an ACTION_UP into state 1 before the final state check.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch( event.getAction() & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
		{
			Log.e("AMAP", "ACTION_DOWN");
			// Index 0 tracks one-finger gestures and index 1 two-finger gestures; a second finger
			// sets both.
			startTracking(0);
			m_FMGA.trackGesture(event);
			break;
		}

		case MotionEvent.ACTION_POINTER_DOWN:
		{
			Log.e("AMAP", "ACTION_POINTER_DOWN");
			startTracking(1);
			m_FMGA.trackGesture(event);
			break;
		}

		case MotionEvent.ACTION_POINTER_UP:
		{
			Log.e("AMAP", "ACTION_POINTER_UP");
			// The gesture is read before untrackGesture clears the analyser's data.
			if(tracking[1])
				doCallBack(m_FMGA.getGesture(event));
			stopTracking(1);
			m_FMGA.untrackGesture();
			break;
		}

		case MotionEvent.ACTION_UP:
		{
			Log.e("AMAP", "ACTION_UP");
			if(tracking[0])
				doCallBack(m_FMGA.getGesture(event));
			stopTracking(0);
			m_FMGA.untrackGesture();
			break;
		}

		case MotionEvent.ACTION_CANCEL:
		{
			Log.e("AMAP", "ACTION_CANCEL");
			break;
		}
		}


		// Only the first two pointers matter, so more fingers count as two.
		int nCount = event.getPointerCount();

		if(nCount > 2) {
			nCount = 2;
		}

		scaleGestureDetector.onTouchEvent(event);
		roateDetector.onTouchEvent(event);

		boolean bRender = true;
		event.getActionIndex();
		int action = event.getAction();
		int actionMask = (action & MotionEvent.ACTION_MASK);

		// With two or more fingers the state is 4, otherwise 3; ACTION_UP still has one pointer
		// here, so it lands in 3 before the check at the end.
		if(nCount > 1) {
			mTouchInfo.isMultiTouch = true;
			mTouchInfo.setState(4);

			m_fTilt = NativeNavi.nativeMapGetViewTilt(mMapHandle);
		}
		else {
			mTouchInfo.isMultiTouch = false;
			mTouchInfo.setState(3);
		}

		switch (actionMask) {
		case MotionEvent.ACTION_DOWN:
			// A new touch cancels the camera animation and any fling so the finger takes over at
			// once, and renders only on demand while the finger is down.
			m_bSkipFling = false;
			mMapAni.Reset();
			m_ViewModeAni.Reset();
			mTouchInfo.resetFling();
			setRenderMode(RENDERMODE_WHEN_DIRTY);
			mTouchInfo.mTouchPrvPos[0].x = event.getX();
			mTouchInfo.mTouchPrvPos[0].y = event.getY();
			mTouchInfo.mActivePointerID = event.getPointerId(0);

			oldX = event.getX();
			oldY = event.getY();
			break;

		// Lifting the last finger ends tilt and pinch modes, zeroes the pan delta and goes back to
		// continuous rendering; no extra render request is needed.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchInfo.mActivePointerID = -1;
			mTouchInfo.mSubPointerID = -1;
			m_bTiltMode = false;
			m_bPinchUnPinchMode = false;
			setRenderMode(RENDERMODE_CONTINUOUSLY);

			mTouchInfo.x = 0; //View의 스크린상에 갖고 움직임
			mTouchInfo.y = 0;

			bRender = false;
			break;

		case MotionEvent.ACTION_MOVE:
		{
			// The active pointer is looked up by ID because its index can change as other fingers
			// go down or up.
			int pointerindex = event.findPointerIndex(mTouchInfo.mActivePointerID);
			final float x = event.getX(pointerindex);
			final float y = event.getY(pointerindex);
			float moveY = event.getRawY();
			// Deltas are cleared first so a move that changes only tilt or zoom does not pan.
			mTouchInfo.x = 0; //View의 스크린상에 갖고 움직임
			mTouchInfo.y = 0;

			// In tilt mode each vertical move of more than 2 raw pixels changes the tilt by 4
			// degrees: moving down lowers it toward 0 and moving up raises it toward 60. E.g. tilt
			// 58 raised twice becomes 60, not 66.
			if(m_bTiltMode) {
				mTouchInfo.resetValue();

	            if(moveY > previousRawY){
	               if(Math.abs(previousRawY -moveY) >2){
	                  m_fTilt -=4;

	                  if(m_fTilt < 0)
	                     m_fTilt =0;

	                  NativeNavi.nativeMapSetViewTilt(mMapHandle,   m_fTilt);
	               }

	            }
	            else{
	               if(Math.abs(previousRawY - moveY) >2){
	                  m_fTilt  +=4;

	                  if(m_fTilt > 60)
	                     m_fTilt = 60;

	                  NativeNavi.nativeMapSetViewTilt(mMapHandle,   m_fTilt);
	               }
	            }
			}
			else {
			    // The pan delta is the active pointer's travel since the last event; e.g. from x
			    // 200 to 212 gives 12.
			    float dx = x - mTouchInfo.mTouchPrvPos[0].x;
			    float dy = y - mTouchInfo.mTouchPrvPos[0].y;

				mTouchInfo.x = dx;
				mTouchInfo.y = dy;
			}

			// Always stored, even in tilt mode, so the next drag delta starts from the current
			// finger position.
			mTouchInfo.mTouchPrvPos[0].x = x;
			mTouchInfo.mTouchPrvPos[0].y = y;

			// Two-finger moves are classified by the analyser: one-finger swipes cancel panning,
			// vertical two-finger swipes enter tilt mode unless a pinch already started, and
			// pinches block tilt.
			if(mTouchInfo.isMultiTouch) {
				if(tracking[1]) {
					switch(m_FMGA.getGesture(event)) {
					case FatosMapGestureAnalyser.SWIPE_1_UP:
					case FatosMapGestureAnalyser.SWIPE_1_DOWN:
					case FatosMapGestureAnalyser.SWIPE_1_LEFT:
					case FatosMapGestureAnalyser.SWIPE_1_RIGHT:
						mTouchInfo.x = 0;
						mTouchInfo.y = 0;
						break;

					case FatosMapGestureAnalyser.SWIPE_2_UP:
					{
						if(m_bPinchUnPinchMode) {
							m_bTiltMode = false;
							break;
						}

						// Entering tilt mode notifies the listener once and re-runs the
						// level-based mode switch at the current level.
						if( mCallback != null && !m_bTiltMode )     {
							mCallback.onUpdateTwoTouchUp(true);
							onMapLevelInOut(m_gApp.getViewLevel(m_gApp.m_MapHandle));
						}

						m_bTiltMode = true;
					}
					break;
					case FatosMapGestureAnalyser.SWIPE_2_DOWN:
					{
						if(m_bPinchUnPinchMode) {
							m_bTiltMode = false;
							break;
						}

						if( mCallback != null && !m_bTiltMode ) {
							mCallback.onUpdateTwoTouchUp(true);
							onMapLevelInOut(m_gApp.getViewLevel(m_gApp.m_MapHandle));
						}

						m_bTiltMode = true;
					}
					break;

					case FatosMapGestureAnalyser.PINCH_2:
						mTouchInfo.x = 0;
						mTouchInfo.y = 0;
						if(m_bTiltMode) {
							break;
						}
						m_bPinchUnPinchMode = true;
						break;

					case FatosMapGestureAnalyser.UNPINCH_2:
						mTouchInfo.x = 0;
						mTouchInfo.y = 0;
						if(m_bTiltMode) {
							break;
						}
						m_bPinchUnPinchMode = true;
						break;
					}
				}

				// Updated only on multi-touch moves, which is where tilt mode is active.
				previousRawY = moveY;
			}

			break;
		}

		// For each pointer other than the active one, the listener gets the midpoint between it
		// and the active finger's last position; e.g. (100,400) and (300,200) give (200,300).
		case MotionEvent.ACTION_POINTER_DOWN:
		{
			//touch event start point
			for(int i=0; i < event.getPointerCount(); i++) {
				if(mTouchInfo.mActivePointerID != event.getPointerId(i)) {
					mTouchInfo.mSubPointerID = event.getPointerId(i);

					int pointerIndex1 = event.findPointerIndex(mTouchInfo.mSubPointerID);
					final float x = (event.getX(pointerIndex1) + mTouchInfo.mTouchPrvPos[0].x)/2;
					final float y = (event.getY(pointerIndex1) + mTouchInfo.mTouchPrvPos[0].y)/2;

					if(mCallback != null) {
						mCallback.onUpdateTwoTouchCenter(x, y);
					}
				}
			}

			// The rotation baseline is reset so OnRotation takes the engine's angle as the new
			// reference on its next call.
			mLastAngle = roateDetector.getAngle();
			m_fBeforeMapAngle = Float.MAX_VALUE;

			break;
		}

		// The lifted pointer's index comes from the action bits. If it was the active finger, the
		// other of the first two pointers becomes active and its position becomes the new drag
		// origin, so panning does not jump.
		case MotionEvent.ACTION_POINTER_UP:
		{
			// Extract the index of the pointer that left the touch sensor
			final   int pointerIndex1 = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId = event.getPointerId(pointerIndex1);
			if (pointerId == mTouchInfo.mActivePointerID) {
				// This was our active pointer going up. Choose a new
				// active pointer and adjust accordingly.
				final int newPointerIndex = pointerIndex1 == 0 ? 1 : 0;
				mTouchInfo.mTouchPrvPos[0].x =event. getX(newPointerIndex);
				mTouchInfo.mTouchPrvPos[0].y =event. getY(newPointerIndex);
				mTouchInfo.mActivePointerID = event.getPointerId(newPointerIndex);
			}

			mTouchInfo.mSubPointerID = -1;

			// Leaving a two-finger gesture outside tilt mode notifies the listener and re-applies
			// the level-based mode switch.
			if(mCallback != null &&!m_bTiltMode ){
				mCallback.onUpdateTwoTouchUp(false);
				onMapLevelInOut(m_gApp.getViewLevel(m_gApp.m_MapHandle));
			}
			m_bTiltMode = false;
			m_bPinchUnPinchMode = false;
			// The finger left on screen must not start a fling from this gesture.
			m_bSkipFling = true;

			m_fBeforeMapAngle = Float.MAX_VALUE;

			break;
		}

		default:
			break;
		}

		gestureDetector.onTouchEvent(event);

		// A lift with no fling started ends the touch: state 0 and the engine's final level saved
		// into the application.
		if( (actionMask == MotionEvent.ACTION_UP
				|| actionMask == MotionEvent.ACTION_CANCEL)
				&& !mTouchInfo.isFling) {
			mTouchInfo.setState(0);

			float fLevel =  NativeNavi.nativeMapGetViewLevel(mMapHandle);
			if(fLevel != m_gApp.getViewLevel(mMapHandle)) {
				m_gApp.setViewLevel(mMapHandle, fLevel);
			}
		}

		// Moves and pointer changes ask for a frame because the view renders on demand while
		// touched.
		if(bRender) {
			requestRender();
		}

		return true;

	}

	private void doCallBack(int gestureFlag) {
		switch(gestureFlag) {
		}
	}

	/**
	 * Marks indices 0 through nthPointer; e.g. 1 sets both one- and two-finger tracking.
	 */
	private void startTracking(int nthPointer) {
		for(int i=0; i <= nthPointer; i++)
			tracking[i] = true;
	}

	/**
	 * Clears nthPointer and every higher index; e.g. 0 clears both, 1 clears only two-finger
	 * tracking.
	 */
	private void stopTracking(int nthPointer) {
		for(int i = nthPointer; i < tracking.length; i++)
			tracking[i] = false;
	}

	/**
	 * Animates the camera back to the current or simulated position in the application's map mode.
	 * State 5 and the cleared handler stop any pending callback from overriding it. A zoom-driven
	 * mode switch is undone first, so the animation targets the mode the user had.
	 */
	public void mapMoveCurPos() {
		mTouchInfo.setState(5);
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);

		float viatmp = 0;
		float goaltmp  = 0;

		int nAngle  = 0;

		if( m_gApp.IsSimulateMode()) {
			nAngle  = (int) AMapPositionManager.getSimuCurAngle();
		}
		else {
			nAngle  = AMapPositionManager.getCurAngle();
		}

		// The heading is turned into a map angle by 360 minus it; e.g. heading 90 gives 270.
		nAngle = 360 - nAngle;

		if(m_bManualChangeMapMode) {
			m_gApp.m_nCurMapMode = m_nBeforeMapMode;
			m_bManualChangeMapMode = false;
		}


		switch(m_gApp.m_nCurMapMode) {
		case 0:
		{
			mMapAni.Reset();
			m_ViewModeAni.setAngle(nAngle, 3);
			m_ViewModeAni.setTilt( 60.0f, 2);
			m_ViewModeAni.setCenter(m_gApp.m_fScreenX,0.77f,2);	//Target Height  0:하단  1:상단,  middle

			// The level animation starts from 1.5 times the current level, capped at 18.5, and
			// ends at 17.5; e.g. level 10 runs 15 to 17.5, and level 14 runs 18.5 to 17.5.
			viatmp = NativeNavi.nativeMapGetViewLevel(mMapHandle)*1.5f;
			goaltmp  = 17.5f;

			if(viatmp - goaltmp>1)
			{
				viatmp = goaltmp +1;
			}

			if(viatmp>18.5)
				viatmp = 18.5f;

			m_ViewModeAni.setLevel(viatmp, goaltmp, 4); //Level

			if( m_gApp.IsSimulateMode()) {
				m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(),
						AMapPositionManager.getSimulLatY() , 4);
			}
			else {
				m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(),
						AMapPositionManager.getCurrentLatY() , 4);
			}

			mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
		}
		break;

		// Mode 1 aims for a flat, north-up view centred at half height.
		case 1:
		{
			mMapAni.Reset();
			m_ViewModeAni.setTilt( 0.0f, 3);
			m_ViewModeAni.setAngle( 0.0f, 3);

			viatmp = NativeNavi.nativeMapGetViewLevel(mMapHandle)*1.5f;
			goaltmp  = 17.5f;

			if(viatmp - goaltmp>1)
			{
				viatmp = goaltmp +1;
			}

			if(viatmp>18.5)
				viatmp = 18.5f;
			m_ViewModeAni.setLevel(viatmp, goaltmp, 3);
			
			if( m_gApp.IsSimulateMode()) {
				m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(),
						AMapPositionManager.getSimulLatY() , 3);
			}
			else {
				m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(),
						AMapPositionManager.getCurrentLatY() , 3);
			}

			m_ViewModeAni.setCenter(m_gApp.m_fScreenX,0.5f,3);	//Target Height  0:하단  1:상단,  middle

			mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
		}
		break;

		// Mode 2 keeps the heading but a flat tilt, centred at 0.77 of the height.
		case 2:
		{
			mMapAni.Reset();
			m_ViewModeAni.setAngle(nAngle, 2);

			m_ViewModeAni.setTilt( 0.0f, 2);
			m_ViewModeAni.setCenter(m_gApp.m_fScreenX,0.77f,2);	//Target Height  0:하단  1:상단,
			viatmp = NativeNavi.nativeMapGetViewLevel(mMapHandle)*1.5f;
			goaltmp  = 17.5f;

			if(viatmp - goaltmp>1)
			{
				viatmp = goaltmp +1;
			}

			if(viatmp>18.5)
				viatmp = 18.5f;
			m_ViewModeAni.setLevel(viatmp, goaltmp, 4);

			if( m_gApp.IsSimulateMode()) {
				m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(),
						AMapPositionManager.getSimulLatY() , 4);
			}
			else {
				m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(),
						AMapPositionManager.getCurrentLatY() , 4);
			}

			mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
		}
		break;
		}
	}

	/**
	 * Re-aims only the screen-relative map centre for the current mode, with the same state-5
	 * takeover as mapMoveCurPos.
	 */
	public void mapCenterUpdate() {
		mTouchInfo.setState(5);
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);

		switch(m_gApp.m_nCurMapMode) {
		case 0:
		{
			mMapAni.Reset();
			m_ViewModeAni.setCenter(m_gApp.m_fScreenX,0.77f,4);	//Target Height  0:하단  1:상단,  middle
			mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
		}
		break;

		case 1:
		{
			mMapAni.Reset();
			m_ViewModeAni.setCenter(m_gApp.m_fScreenX,0.5f,4);	//Target Height  0:하단  1:상단,  middle
			mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
		}
		break;

		case 2:
		{
			mMapAni.Reset();
			m_ViewModeAni.setCenter(m_gApp.m_fScreenX,0.77f,4);	//Target Height  0:하단  1:상단,
			mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
		}
		break;
		}
	}

	/**
	 * True while a zoom past level 13 has forced mode 1; m_nBeforeMapMode, angle and tilt hold
	 * what to restore.
	 */
	private boolean m_bManualChangeMapMode = false;
	private int m_nBeforeMapMode = 1;
	private float m_fBeforeAngle = 0;
	private float m_fBeforeTilt = 0;

	/**
	 * Animation type used for every target that onMapLevelInOut sets except the level.
	 */
	private int m_nZoomInOutAniType = 2;

	/**
	 * Switches the map mode by zoom level. Above 13 it saves the current mode, angle and tilt once
	 * and forces a flat, north-up mode 1; e.g. 14 switches and 13 does not. At 13 or below it
	 * restores the saved mode and, for mode 0, the saved tilt. Either way it animates from the
	 * engine's level to fLevel.
	 */
	public void onMapLevelInOut(float fLevel) {
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);
		mMapAni.Reset();

		int nState = mTouchInfo.getState();

		if(fLevel > 13) {
			// Only the first crossing saves the previous view, so repeated zooms above 13 keep the
			// original values.
			if(!m_bManualChangeMapMode) {
				m_nBeforeMapMode = m_gApp.m_nCurMapMode;
				m_bManualChangeMapMode = true;
				m_fBeforeAngle = NativeNavi.nativeMapGetViewAngle(mMapHandle);
				m_fBeforeTilt = NativeNavi.nativeMapGetViewTilt(mMapHandle);
			}

			m_gApp.m_nCurMapMode = 1;

			if(nState == 2) {
				m_ViewModeAni.setCenter(m_gApp.m_fScreenX,0.5f, m_nZoomInOutAniType);	//Target Height  0:하단  1:상단,  middle
			}

			m_ViewModeAni.setAngle(0, m_nZoomInOutAniType);
			m_ViewModeAni.setTilt(0 , m_nZoomInOutAniType);
		}
		else {
			if(m_bManualChangeMapMode) {
				switch(m_nBeforeMapMode) {
				case 0:
				{
					if(nState == 2) {
						m_ViewModeAni.setCenter(m_gApp.m_fScreenX,0.77f, m_nZoomInOutAniType);	//Target Height  0:하단  1:상단,
					}
					m_ViewModeAni.setTilt(m_fBeforeTilt , m_nZoomInOutAniType);
				}
				break;

				case 1:
				{
					if(nState == 2) {
						m_ViewModeAni.setCenter(m_gApp.m_fScreenX,0.5f, m_nZoomInOutAniType);	//Target Height  0:하단  1:상단,  middle
					}
					m_ViewModeAni.setTilt(0 , m_nZoomInOutAniType);
				}
				break;

				case 2:
				{
					if(nState == 2) {
						m_ViewModeAni.setCenter(m_gApp.m_fScreenX,0.77f, m_nZoomInOutAniType);	//Target Height  0:하단  1:상단,
					}
					m_ViewModeAni.setTilt(0 , 0);
				}
				break;
				}

				m_gApp.m_nCurMapMode = m_nBeforeMapMode;
				m_bManualChangeMapMode = false;
			}
		}

		// The level always animates from the engine's current level to fLevel, with level type 5,
		// the type onCustomZoomInOut lets through.
		m_ViewModeAni.setLevel(NativeNavi.nativeMapGetViewLevel(mMapHandle), fLevel, 5);

		mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
	}

	/**
	 * Only modes 0, 1 and 2 reach the engine; other values leave mMapViewMode as it was.
	 */
	public void setMapViewMode(int mode) {
		switch(mode) {
		case 0:
			mMapViewMode = 0;
			NativeNavi.nativeMapSetViewMode(mMapHandle, 0);
			break;
		case 1:
			mMapViewMode =1;
			NativeNavi.nativeMapSetViewMode(mMapHandle, 1);
			break;
		case 2:
			mMapViewMode =2;
			NativeNavi.nativeMapSetViewMode(mMapHandle, 2);
			break;
		}
	}

	/**
	 * Runs mapMoveCurPos; every method that starts its own camera animation removes it from the
	 * handler first.
	 */
	private Runnable UpdateTouchMode = new Runnable() {
		@Override
		public void run() {
			mapMoveCurPos();
		}
	};

	/**
	 * Shared target set for camera animations; each caller overwrites only the targets it needs
	 * before passing it to mMapAni.
	 */
	private MapAnimation m_ViewModeAni = new MapAnimation();

	/**
	 * Re-aims angle and tilt for the application's current mode; the centre is moved only in state
	 * 2.
	 */
	public void setMapMode() {//공용 메소드
		int nState = mTouchInfo.getState();

		switch(m_gApp.m_nCurMapMode) {
		case 0:
		{
			if(nState == 2) {
				m_ViewModeAni.setCenter(m_gApp.m_fScreenX,0.77f,2);	//Target Height  0:하단  1:상단,
			}

			m_ViewModeAni.setAngle(AMapPositionManager.getCurAngle(), 2);
			m_ViewModeAni.setTilt( 60.0f, 2);
			mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
		}
		break;

		case 1:
		{
			if(nState == 2) {
				m_ViewModeAni.setCenter(m_gApp.m_fScreenX,0.5f,2);	//Target Height  0:하단  1:상단,  middle
			}

			m_ViewModeAni.setAngle(0, 2);
			m_ViewModeAni.setTilt(0 , 2);

			mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
		}
		break;

		case 2:
		{
			if(nState == 2) {
				m_ViewModeAni.setCenter(m_gApp.m_fScreenX,0.77f,2);	//Target Height  0:하단  1:상단,
			}

			m_ViewModeAni.setAngle(AMapPositionManager.getCurAngle(), 2);
			m_ViewModeAni.setTilt(0 , 2);

			mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
		}
		break;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	private int[] m_iMapCurPos = new int[2];


	/**
	 * Outside simulation, a tap asks the engine which object lies under the point; a non-null ID
	 * is reported with the two world coordinates the native call puts in objWorld.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if(!m_gApp.IsSimulateMode()){
			float x = e.getX(); //Android X Point
			float y = e.getY(); //Android Y Point
			int[] objWorld = new int[2];
					
			String strID = NativeNavi.nativeMapObjPickingForest(mMapHandle, x, y, objWorld);

			if(strID != null  && mCallback != null) {
				mCallback.onUpdatePickerInfo(strID, objWorld[0], objWorld[1]);
			}

			objWorld = null;
		}

		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * Returns true without moving the map; panning comes from ACTION_MOVE deltas in onTouchEvent
	 * instead.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Engine angle when the current two-finger gesture began; Float.MAX_VALUE means not yet
	 * captured.
	 */
	private float m_fBeforeMapAngle = Float.MAX_VALUE;
	private float previousRawY = 0;

	private int m_nSetAngleCnt = 0;

	/**
	 * Ignored in mode 1. Otherwise the first call records the engine angle, and later calls set
	 * pinch mode once the magnitude differs by more than 4 degrees; e.g. baseline 10 and now 15
	 * gives 5. The detector's angle is then handed to the renderer as rotate.
	 */
	@Override
	public void OnRotation( RotationGestureDetector rotationDetector ) {
		if( m_gApp.m_nCurMapMode != 1) {
			if(!m_bTiltMode  && m_fBeforeMapAngle != Float.MAX_VALUE) {
				if(Math.abs(Math.abs(m_fBeforeMapAngle) - Math.abs(NativeNavi.nativeMapGetViewAngle(mMapHandle))) > 4) {
					m_bPinchUnPinchMode = true;
				}
			}

			if(m_fBeforeMapAngle == Float.MAX_VALUE) {
				m_fBeforeMapAngle = NativeNavi.nativeMapGetViewAngle(mMapHandle);
			}

			mTouchInfo.rotate = roateDetector.getAngle();

			if(mCallback != null) {
				mCallback.onUpdateMapAngle(NativeNavi.nativeMapGetViewAngle(mMapHandle) );
			}
		}
	}

	/**
	 * Rejected during multi-touch. Above the threshold on either axis it starts one fling: state
	 * 1, with the start offset a quarter of the total drag, e.g. a 400 px swipe gives x 100. A
	 * slower fling clears the fling flags and returns false.
	 */
	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float velocityX,
						   float velocityY) {
		if(mTouchInfo.isMultiTouch) {
			mTouchInfo.isFling = false;
			return false;
		}
		Log.e("AMAP", "### Fling X : " + Math.abs(velocityX) + ", Y : " + Math.abs(velocityY) + ", motionX : " + (arg1.getX() - arg0.getX()) + ", motionY : " + (arg1.getY() - arg0.getY()));

		if (	Math.abs(velocityX) > TOUCH_FLING_SENSITIVY_X
				||Math.abs(velocityY) > TOUCH_FLING_SENSITIVY_Y) {
			// Consumes the one fling left over after a second finger lifted.
			if(m_bSkipFling) {
				m_bSkipFling = false;
				AMapLog.e("AMAP", "##### m_bSkipFling!!");
				return true;
			}

			if(!mTouchInfo.isFling) {
				mTouchInfo.isFling = true;
				mTouchInfo.flingCount = 0;
				mTouchInfo.setState(1);

				mTouchInfo.x = (arg1.getX() - arg0.getX()) / 4;
				mTouchInfo.y = (arg1.getY() - arg0.getY()) / 4;
				mTouchInfo.velox=0;
				mTouchInfo.veloy=0;
			}
		}
		else {
			mTouchInfo.isFling =false;
			mTouchInfo.flingCount = 0;

			return false;
		}

		return true;
	}

	/**
	 * Uses the analyser's current two-finger status to decide whether this step zooms, tilts or
	 * does nothing. A scale factor is kept only between onScaleBegin and onScaleEnd, so otherwise
	 * it is zeroed before the frame reads it.
	 */
	public boolean onScale(ScaleGestureDetector detector) {
		mTouchInfo.isMultiTouch = true;

		if(tracking[1]) {
			switch(m_FMGA.getCurStatus()) {
			case FatosMapGestureAnalyser.SWIPE_1_UP:
			case FatosMapGestureAnalyser.SWIPE_1_DOWN:
			case FatosMapGestureAnalyser.SWIPE_1_LEFT:
			case FatosMapGestureAnalyser.SWIPE_1_RIGHT:
				break;

			case FatosMapGestureAnalyser.SWIPE_2_UP:
			{
				if(m_bPinchUnPinchMode) {
					m_bTiltMode = false;
					mTouchInfo.scale = detector.getScaleFactor();
					break;
				}

				if(mCallback != null && !m_bTiltMode) {
					mCallback.onUpdateTwoTouchUp(true);
					onMapLevelInOut(m_gApp.getViewLevel(m_gApp.m_MapHandle));
				}

				m_bTiltMode = true; // tilt mode
				break;
			}

			case FatosMapGestureAnalyser.SWIPE_2_DOWN:
			{
				if(m_bPinchUnPinchMode) {
					m_bTiltMode = false;
					mTouchInfo.scale = detector.getScaleFactor();
					break;
				}

				if(mCallback != null && !m_bTiltMode) {
					mCallback.onUpdateTwoTouchUp(true);
					onMapLevelInOut(m_gApp.getViewLevel(m_gApp.m_MapHandle));
				}

				m_bTiltMode = true; // tilt mode
				break;
			}

			// Sideways two-finger swipes zoom only once a pinch has started and tilt mode is off.
			case FatosMapGestureAnalyser.SWIPE_2_LEFT:
			case FatosMapGestureAnalyser.SWIPE_2_RIGHT:
			{
				if(m_bPinchUnPinchMode && !m_bTiltMode) {
					mTouchInfo.scale = detector.getScaleFactor();
				}
				break;
			}

			case FatosMapGestureAnalyser.PINCH_2:
			{
				// Tilt mode takes priority over pinches, so the scale is zeroed while tilting.
				if(m_bTiltMode) {
					mTouchInfo.scale = 0;
					break;
				}

				mTouchInfo.scale = detector.getScaleFactor();
				m_bPinchUnPinchMode = true;
				break;
			}

			case FatosMapGestureAnalyser.UNPINCH_2:
			{
				if(m_bTiltMode) {
					mTouchInfo.scale = 0;
					break;
				}

				mTouchInfo.scale = detector.getScaleFactor();
				m_bPinchUnPinchMode = true;
				break;
			}

			// Any other status keeps zooming an already started pinch.
			default:
			{
				if(m_bPinchUnPinchMode && !m_bTiltMode) {
					mTouchInfo.scale = detector.getScaleFactor();
				}
			}
			}
		}

		if(!mTouchInfo.isScaling){
			mTouchInfo.scale = 0;
		}

		if(mCallback != null) {
			mCallback.onUpdateMapMode(mTouchInfo.getState());
		}

		return true;
	}

	/**
	 * Resets the scale delta and marks scaling active, which lets onScale keep factors.
	 */
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		mTouchInfo.isMultiTouch = true;
		mTouchInfo.scale = 0;
		mScale = 1;
		mTouchInfo.isScaling = true;

		AMapLog.e("AMAP", "##### onScaleBegin : " + mTouchInfo.scale);

		return true;
	}

	/**
	 * After this, onScale zeroes any factor and onDrawFrame clears the last one.
	 */
	public void onScaleEnd(ScaleGestureDetector detector) {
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
	 * Starts the given animation. When the application is showing a POI position, the state
	 * becomes 5 and pending callbacks are cancelled first, and 100 ms later the listener gets a
	 * zero centre and a two-touch-up event. The new Handler() needs a looper on the calling
	 * thread.
	 */
	public void setAniInfo(MapAnimation aniInfo) {
		mTouchInfo.getState();

		//map moving
		if(m_gApp.m_bViewPoiPosition){
			mTouchInfo.setState(5);
			mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
			mTouchUpdateHander.removeCallbacksAndMessages(null);
		}

		if(mMapAni != null){
			mMapAni.setAnimationInfo(mMapHandle, aniInfo);
		}

		if(m_gApp.m_bViewPoiPosition) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(mCallback != null){
						mCallback.onUpdateTwoTouchCenter(0, 0);
						mCallback.onUpdateTwoTouchUp(true);
					}
				}			}, 100);
		}
	}


	/**
	 * Unless the state is 5, a running level animation of any type other than 5 or unused blocks
	 * this call. Otherwise it stops the animation, sets state 1 (or keeps 2) and pushes the
	 * application's level into the engine.
	 */
	public void onCustomZoomInOut() {
		if(mTouchInfo.getState() != 5) {
			if(m_ViewModeAni.m_nAniType_Level != 5 && m_ViewModeAni.m_nAniType_Level != MapAnimation.MAP_ANI_NOT_USE) {
				return;
			}
		}

		mMapAni.Reset();

		int nStatus = (mTouchInfo.getState() != 2) ? 1 : 2;
		mTouchInfo.setState(nStatus);

		NativeNavi.nativeMapSetViewLevel(mMapHandle, m_gApp.getViewLevel(mMapHandle));
	}

	public void onCustomZoomInOutEnd(boolean bUpdate) {
 	}
}
