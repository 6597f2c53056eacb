/*
 * Draws a native map engine into a GL surface and turns touch input into per-frame pan, rotate and
 * tilt values plus animated view-mode changes. initMap creates the native handle, the animation
 * helper and the gesture detectors. onTouchEvent then fills the shared TouchInfo with a state code
 * and deltas and requests a frame. onDrawFrame advances any fling, runs the current animation and
 * passes TouchInfo to nativeMapUpdateRender, while onSwapEnd paces frames and reports FPS.
 * m_bManualChangeMapMode and m_nBeforeMapMode let zooming past level 13 force map mode 1 and later
 * restore the previous mode; onDestroy releases the handle.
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
 * One object is the renderer and the listener for plain, scale and rotation gestures, so every
 * callback reads and writes the same TouchInfo and mode flags.
 */
public class FatosautoSubMapVol2 extends FatosGLSurfaceView implements FatosGLSurfaceView.Renderer, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, RotationGestureDetector.OnRotationGestureListener
{
	public static final String TAG = "AMAP";
	public static final boolean DEBUG = true;

	/* 제스쳐 선언 */
	private GestureDetector		gestureDetector;
	private ScaleGestureDetector scaleGestureDetector;
	/* 제스쳐 선언 */
	private RotationGestureDetector roateDetector;		// 회전 제스쳐 디텍터

	/**
	 * While true, single-pointer moves change the view tilt instead of panning; set by a
	 * two-finger vertical swipe and cleared on any pointer lift.
	 */
	private boolean m_bTiltMode 		= false;
	/**
	 * Once latched by a pinch, an unpinch or a rotation beyond 4 degrees, it keeps two-finger
	 * vertical swipes from entering tilt mode until a pointer lifts.
	 */
	private boolean m_bPinchUnPinchMode	= false;	// 제스쳐 핀치 인/아웃 모드 유무
	private boolean m_bSkipFling		= false;	// 탭하다가 Fling이 인식되는 경우가 있어서 이때 Fling이 되면 안됨.

	/* Renderer options 시작*/
	private  int   mFps         = 78;                  // Default FPS
	/**
	 * Target frame interval in ms that onSwapEnd sleeps to fill; only setFps recomputes it as 1000
	 * / mFps, so until then it stays 40 whatever mFps holds.
	 */
	private  long  mDelayTime   = 40;
	/**
	 * Wall time at the end of the previous paced frame; 0 means no frame has been paced yet, and
	 * onSwapEnd then sleeps only 1 ms.
	 */
	private  long  mEndTime     = 0;
	/**
	 * Frames counted in the current FPS window, which runs from mFCPS_Start to mFCPS_End; reset to
	 * 0 once a window longer than 1000 ms is reported.
	 */
	private  long  mFrameCountPerSec = 0;
	private float m_fFPS_Now 	= 0.0f;
	private  long  mFCPS_Start;
	private  long  mFCPS_End;
	/* Renderer options 끝*/

	private long	mMapHandle 			= 0;

	/* MapView info 시작*/
	private float	mScale 				= 1.0f;
	private float	mPrvScale 			= 1.0f;

	/**
	 * Mirrors the last mode setMapViewMode passed to the native side.
	 */
	private int		mMapViewMode		= 0;				// 0 normal-center, 1 normal-bottom. 2 carmode
	/* MapView info 끝*/


	private float				mHeightCenter 		= 0.5f;
	private float				mHeightCenter_Target= 0.5f;
	private float				mTilt 				= 45.0f;
	private float				mTilt_Target 		= 45.0f;

	/* Map Animation 시작*/
	private Handler 			mTouchUpdateHander 	= null;			// touch 이후 일정시간 지나서 3D 모드로 Map Update하기 위한 Handler

	private final static long	TOUCH_AUTO_MODE_TIME   = 6000; // 6000 msec 이후 3D 모드
	/**
	 * These thresholds are static and initMap overwrites both with 3000 px/s, so every instance
	 * shares the value last assigned.
	 */
	private static long			TOUCH_FLING_SENSITIVY_X= 4000;
	private static long			TOUCH_FLING_SENSITIVY_Y= 4000;
	private final static long	TOUCH_FLING_VELOCITY_MAX=4000;

	private double				mLastAngle 			= 0;
	private double				mThisAngle 			= 0;
	private double				mNowAngle 			= 0;
	/* Map Animation 끝*/

	private TouchInfo			mTouchInfo 			= null;
	private ANaviApplication	m_gApp				= null;

	public interface  OnFatosMapListener
	{
		void onMapReady();
		void onUpdateMapMode(int stat);
		void onUpdateFps(float fps, float arg);
		void onUpdateTwoTouchCenter(float x, float y);
		void onUpdateTwoTouchUp(boolean bZoom);
		void onUpdateMapAngle(float angle);
		void onUpdateFirstMapTouch();
		void onUpdatePickerInfo(String pin, int x, int y);
	}

	/**
	 * May be null; each call site below checks before calling it.
	 */
	private  OnFatosMapListener mCallback = null;

	private boolean m_bTouchOn = false;

	public void setOnFatosMapListener(OnFatosMapListener listener)
	{
		mCallback = listener;
	}

	public FatosautoSubMapVol2(Context context)
	{
		super(context);

		// Created on the constructing thread, so the removeCallbacks calls elsewhere cancel work
		// queued on that thread's looper.
		this.mTouchUpdateHander 			= new Handler();
		this.mTouchInfo 					= new TouchInfo();

		// The cast requires the application object to be an ANaviApplication; any other type
		// throws ClassCastException here.
		this.m_gApp							= (ANaviApplication)context.getApplicationContext();
		this.m_Context 						= context;

		initMap(context);
	}

	public FatosautoSubMapVol2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mTouchUpdateHander 			= new Handler();
		mTouchInfo 							= new TouchInfo();

		this.m_gApp							= (ANaviApplication)context.getApplicationContext();
		this.m_Context 						= context;

		initMap(context);
	}

	/**
	 * Gesture
	 **/
	private FatosMapGestureAnalyser m_FMGA;
	/**
	 * Index 0 is the first pointer and index 1 the second; startTracking(n) sets slots 0..n and
	 * stopTracking(n) clears slots n..end.
	 */
	protected boolean[] tracking = {false, false};

	private float m_nMapMoveLevel = 0.0f;
	private int   m_Width, m_Height;
	private FatosMapAnimation mMapAni 	= null;
	private Context m_Context 			= null;
	private boolean m_bFirstTouch 		= false;

	// 지도에 그려질 객체 종류와 표시 여부
	private int[] 		m_MapObjType 		= {7, 0, 1, 5, 6, 3, 2, 4, 11, 12};
	private boolean[] 	m_bMapObjVisible 	= {true, false, true, true, true, false, false, false, false, false};

	private void initMap(Context context)
	{
		// The client version and config chooser are set here, ahead of the setRenderer call
		// further down.
		setEGLContextClientVersion(2);
		initEGLConfig();

		// 플링 감도
		TOUCH_FLING_SENSITIVY_X = 3000;
		TOUCH_FLING_SENSITIVY_Y = 3000;

		// 지도 핸들 생성
		mMapHandle 									= m_gApp.m_MapautoSubMap 	= NativeNavi.nativeCreateMapHandle( 0 );
		mMapAni 									= new FatosMapAnimation( mMapHandle, m_gApp );

		WindowManager 		windows 				= (WindowManager)context.getSystemService((Context.WINDOW_SERVICE));
		Display 			dis 					= windows.getDefaultDisplay();

		// 지도를 초기화 하고
		NativeNavi.nativeMapInitialize(mMapHandle, dis, Environment.getExternalStorageDirectory().getAbsolutePath());

		// Gesture 인식을 위해 제스쳐 디텍터 생성
		gestureDetector 							= new GestureDetector(context, this);
		scaleGestureDetector 						= new ScaleGestureDetector(context, this);
		roateDetector 								= new RotationGestureDetector(this);

		m_FMGA 										= new FatosMapGestureAnalyser(context);

		NativeNavi.nativeMapSetVisible( mMapHandle, m_MapObjType, m_bMapObjVisible );		// 지도에 그려질 표시 설정

		// 메인맵 옵션 : 건물 비주얼,  레이블 표출, 측벽 사용, 환경지도 사용(스카이박스, 모델, 차등 적용)
		m_gApp.setMainMapOption(true, true, true, false);

		// 렌더 설정
		setRenderer(this);

		// PinchView 커스텀을 위해서 OnDemand 설정
		setRenderMode( RENDERMODE_WHEN_DIRTY );
		mTouchInfo.setState( 0 );
	}

	private void initEGLConfig()
	{
		FatosMapEGLConfig eglconfig = m_gApp.GetEGLConfig();
		setEGLConfigChooser( eglconfig.red, eglconfig.green, eglconfig.blue, eglconfig.alpha , eglconfig.depth, eglconfig.stencil, eglconfig.multisample);
	}

	public int getFps()
	{ return mFps; }

	/** fps = 1~60
	 *
	 *
	 * @param nFPS
	 * @return boolean
	 *
	 * fps설정
	 */
	public boolean setFps( int nFPS )
	{
		// Only 1..60 is accepted; anything else returns false and leaves mFps and mDelayTime
		// unchanged. Integer division truncates, so setFps(30) gives 33 ms.
		if ( nFPS > 0  && nFPS <= 60  )
		{
			mFps = nFPS;
			mDelayTime	= 1000 / mFps;
			return  true;
		}

		return false;
	}

	/**
	 * After the engine creates its GL resources, the view is reset to a centred, north-up,
	 * top-down view at the level saved on the application for this handle.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		/*	맵이 생성될때 호출*/
		NativeNavi.nativeMapCreateGL(mMapHandle);

		double x = 0, y = 0;
		AMapPositionManager.loadCurrentLocation();
		x = AMapPositionManager.getCurrentLonX();
		y = AMapPositionManager.getCurrentLatY();

		NativeNavi.nativeSetMapCenter(mMapHandle, 0.5f, 0.5f);
		NativeNavi.nativeMapSetViewAngle(mMapHandle, 0.0f);
		NativeNavi.nativeMapSetViewTilt(mMapHandle, 0.0f);						//지도 최초실행시 기준점은 위에서 보는 뷰
		NativeNavi.nativeMapSetViewLevel(mMapHandle, m_gApp.getViewLevel(mMapHandle));
	}

	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		/*	현재는 서피스가 생성될떄마다 호출*/
		m_gApp.m_nMapWidth = m_Width= width;
		m_gApp.m_nMapHeight = m_Height=  height;

		NativeNavi.nativeMapViewSize(mMapHandle, width, height);

		setRenderMode( RENDERMODE_CONTINUOUSLY );
	}

	/**
	 * nState is read before the animation runs because Animate may reset the state; the fling-end
	 * check below uses this snapshot, while the render call uses the current state.
	 */
	public void onDrawFrame(GL10 gl)
	{
		int 	nState 	= mTouchInfo.getState();

		// 플링 중이면 다음 이동값을 우선 생성한다.
		if ( nState == 1 )
			mTouchInfo.makeNextFling();

		/* Animation 처리 */
		if ( mMapAni != null )
		{
			// A result of 4 always returns the touch state to 0 and clears the view-mode
			// animation; a result of 5 clears it only when the state is not 2, a route exists and
			// GPS is valid.
			int nAniRes 	= mMapAni.Animate( System.currentTimeMillis() );
			if ( nAniRes == 4 )
			{
				mTouchInfo.setState( 0 );
				m_ViewModeAni.Reset();
			}
			else if ( nAniRes == 5 )
			{
				if ( mTouchInfo.getState() != 2 && NativeNavi.nativeIsRoute() && AMapPositionManager.isVaildGPS())
					m_ViewModeAni.Reset();
			}
		}

		// 렌더링
		NativeNavi.nativeMapUpdateRender( mMapHandle, mTouchInfo.getState(), mTouchInfo.x, mTouchInfo.y, mTouchInfo.rotate, mTouchInfo.scale );

		// 핀치값이 있을 경우 변경된 레벨값을 저장
		if ( mTouchInfo.scale != 0 )
			m_gApp.setViewLevel(mMapHandle, NativeNavi.nativeMapGetViewLevel( mMapHandle ) );

        // A fling ends when makeNextFling clears isFling; the state then returns to idle, and the
        // engine's level is saved only if it differs from the stored one.
        if ( nState == 1 && !mTouchInfo.isFling )
        {
            mTouchInfo.setState( 0 );

            float fLevel = NativeNavi.nativeMapGetViewLevel(mMapHandle);
            if ( fLevel != m_gApp.getViewLevel(mMapHandle) ) {
                m_gApp.setViewLevel(mMapHandle, fLevel);
            }
        }

		// Scale is cleared only after onScaleEnd has cleared isScaling, so a frame drawn while a
		// pinch is still active keeps its scale value.
		if ( mTouchInfo.scale != 0 && !mTouchInfo.isScaling )
			mTouchInfo.scale 						= 0;
	}

	private int[] 	m_iMapCurPos 	= new int[2];
	/**
	 * Counts down once per onSwapEnd; onMapReady fires a single time, on the second call, and
	 * never again after the count reaches 0.
	 */
	private int   	mReadyCount 	= 2;
	private float m_fTilt = 0.0f;
	private int oldval = 0;
	private float newX, newY, oldX, oldY;
	private float previousRawY = 0.0f;
	/**
	 * In on-demand mode this only sleeps 1 ms and skips pacing and FPS. Otherwise it sleeps for
	 * whatever is left of mDelayTime since the last frame, or 10 ms when the frame already took
	 * that long. Example: with mDelayTime 40, a frame 25 ms after the last one sleeps 15 ms, and
	 * one 50 ms after sleeps 10 ms.
	 */
	public void onSwapEnd(int result) {
		if ( mReadyCount > 0 ) {
			mReadyCount--;
			if ( mReadyCount <= 0 && mCallback != null )
				mCallback.onMapReady();
		}

		if ( getRenderMode() == RENDERMODE_WHEN_DIRTY ) {

			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return;
		}

		if ( mEndTime == 0 ) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			long newEndTime = System.currentTimeMillis();
			long durationTime = newEndTime - mEndTime;
			long sleepTime = 10;

			if (durationTime < mDelayTime)
				sleepTime = mDelayTime - durationTime;

			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		mEndTime 								= System.currentTimeMillis();

		long delay1sec 							= 0;
		// The first frame of a window only records its start time; later frames extend the window
		// until it passes 1000 ms.
		if ( mFrameCountPerSec == 0 ) {
			mFrameCountPerSec += 1;
			mFCPS_Start 						= mEndTime;
		} else {
			mFrameCountPerSec += 1;
			mFCPS_End 							= mEndTime;
			delay1sec 							= mFCPS_End - mFCPS_Start;

			if ( delay1sec > 1000 ) {
				// The per-frame time is computed in floating point: with 25 frames over 1040 ms,
				// 1040 / 25 = 41.6 ms, so the reported rate is 1000 / 41.6 ≈ 24.04.
				// It also assumes mFrameCountPerSec is nonzero, which holds because it is
				// incremented just above.
				m_fFPS_Now 						= (float)1000 / ( (float)delay1sec / (float)mFrameCountPerSec );
				if ( mCallback != null )
					mCallback.onUpdateFps(m_fFPS_Now, m_gApp.getViewLevel(mMapHandle));
				mFrameCountPerSec 				= 0;
			}
		}
	}

	public void onMemoryWarnning()
	{
		/*  만약 메모리가 부족하다면 호출*/
		NativeNavi.nativeMapMemoryWarning(mMapHandle);
	}

	/**
	 * The native GL resources and the handle are released only when a handle exists and
	 * NaviInterface reports it is initialised. The handle is zeroed either way, so a second call
	 * does nothing native.
	 */
	public void onDestroy()
	{
		/*	맵이 죽을때 호출*/
		if ( mMapHandle != 0 && NaviInterface.IsInitialize()) {
			NativeNavi.nativeMapDestroyGL(mMapHandle);
			NativeNavi.nativeDestroyMapHandle(mMapHandle);
		}

		mMapHandle 								= 0;
	}

	/**
	 * Inner, not static, so setState can switch the outer view's render mode and reach its
	 * callback. State codes seen here are 0 idle, 1 fling, 3 single touch, 4 multi touch and 5
	 * programmatic move; code 2 turns continuous rendering on.
	 */
	public class TouchInfo
	{
		private int State			= 0;
		public boolean isMultiTouch = false;				// 두개 손가락
		public boolean isFling		= false;
		public boolean isScaling    = false;
		public float x 				= 0.0f;				// Touch이동 좌표
		public float y 				= 0.0f;
		public float rotate 		= 0.0f;				// Rotation Angle
		public float scale 			= 0.0f;				// Pinch
		public float flingx			= 0.0f;				// fling목적지 좌표
		public float flingy			= 0.0f;
		public float velox			= 0.0f;				// fling속도
		public float veloy			= 0.0f;
		/**
		 * Incremented on every drawn frame in makeNextFling; a fling stops once it exceeds mFps.
		 */
		public int   flingCount		= 0;				// fling 카운트 : 1초지속됨
		/**
		 * Each frame moves x and y 5% of the remaining distance toward flingx and flingy.
		 */
		public float deceleration	= 0.05f;			// 살짝튕기고 부드럽게 멈추게 하기위한 감속조절 값

		public PointF[]	mTouchPrvPos  	= new PointF[2];
		public PointF[]	mTouchNowPos  	= new PointF[2];
		public PointF	mTouchPrvCenter	= new PointF();
		public float	mLastAngle 		= Float.MIN_VALUE;
		public int 		mActivePointerID= -1;
		public int 		mSubPointerID 	= -1;

		public int   	mTouchPrvCount 	= 0;
		public int 		mTouchNowCount	= 0;

		/**
		 * Both slots in each array get a PointF, so later writes to .x and .y never hit a null
		 * element.
		 */
		TouchInfo(  )
		{
			for( int i = 0; i < 2; i++ )
			{
				mTouchPrvPos[i] = new PointF( Float.MIN_VALUE, Float.MIN_VALUE );
				mTouchNowPos[i] = new PointF( Float.MIN_VALUE, Float.MIN_VALUE );
			}

			mTouchPrvCenter.set( Float.MIN_VALUE, Float.MIN_VALUE );
		}

		/**
		 * With flingx at its initial 0, a fling starting at x = 40 becomes 38, then 36.1, and so
		 * on. The count is checked before it is incremented, so with mFps 25 the 27th call zeroes
		 * x and y and ends the fling. A multi-touch frame resets the count instead of advancing
		 * it.
		 */
		public void makeNextFling()
		{
			if ( isMultiTouch )
			{
				flingCount 	= 0;
				return;
			}

			if ( isFling )
			{
				// 부드럽게
				x 		+= ( flingx - x ) * deceleration;
				y 		+= ( flingy - y ) * deceleration;
				velox 	= 0;
				veloy 	= 0;

				if ( flingCount > mFps )
				{
					isFling 		= false;
					x 	 			= 0;
					y 				= 0;
					velox 			= 0;
					veloy 			= 0;
				}
			}

			flingCount += 1;
		}

		/**
		 * States 3 and 4 switch to on-demand drawing, driven by requestRender from touch events,
		 * and state 2 switches to continuous drawing. Each call with 3 fires
		 * onUpdateFirstMapTouch, and onTouchEvent makes that call on every single-pointer event.
		 * State 5 is stored without reporting onUpdateMapMode.
		 */
		public void setState( final int nState )
		{
			// 터치 상태가 변경되면서 생기는 녀석들
			if ( nState == 3 || nState == 4 )
				setRenderMode( RENDERMODE_WHEN_DIRTY );
			else if ( nState == 2 )
				setRenderMode( RENDERMODE_CONTINUOUSLY );

			if ( nState == 3 || (State == 5 && nState == 3 ) )
			{
				m_bFirstTouch = true;
				if ( mCallback != null )
					mCallback.onUpdateFirstMapTouch();
			}
			State = nState;
			if ( nState != 5 && mCallback != null)
				mCallback.onUpdateMapMode( mTouchInfo.getState() );
		}

		public int getState()
		{ return State; }

		/**
		 * Clears the deltas, rotation, scale, velocity and count, but leaves isFling and the fling
		 * targets as they are.
		 */
		public void resetValue()
		{
			x 			= 0;
			y 			= 0;
			rotate 		= 0;
			scale 		= 0;

			velox		= 0;
			veloy		= 0;

			flingCount	= 0;
		}

		/**
		 * Velocity and count are zeroed only when a fling was running, but both flags are always
		 * cleared.
		 */
		public void resetFling()
		{
			if ( isFling )
			{
				velox		= 0;
				veloy		= 0;
				flingCount	= 0;
			}

			isFling = false;
			isScaling = false;
		}
	}
	/**
	 * The engine call takes parallel arrays, so the single coordinate and pin type are wrapped in
	 * one-element arrays.
	 */
	public void setPinImg(double x, double y, final int nPinType )
	{
		double[] dCoordX	= new double[1];
		double[] dCoordY	= new double[1];
        int[] mapObjType	= {
                nPinType
        };

		dCoordX[0] = x;
		dCoordY[0] = y;
		NativeNavi.nativeMapSetPinPos(	mMapHandle, mapObjType, dCoordX, dCoordY );
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// This first pass only feeds the gesture analyser. The analyser starts tracking on each
		// down and classifies the gesture on the matching up, but only while that pointer's
		// tracking flag is set. After masking, ACTION_POINTER_1_DOWN and ACTION_POINTER_1_UP equal
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP, so they match any secondary pointer.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				Log.e("AMAP", "ACTION_DOWN");
				startTracking(0);
				m_FMGA.trackGesture(event);
				break;
			case MotionEvent.ACTION_UP:
				Log.e("AMAP", "ACTION_UP");
				if (tracking[0]) {
					doCallBack( m_FMGA.getGesture(event) );
				}
				stopTracking(0);
				m_FMGA.untrackGesture();
				break;
			case MotionEvent.ACTION_CANCEL:
				Log.e("AMAP", "ACTION_CANCEL");
				break;
			case MotionEvent.ACTION_POINTER_1_DOWN:
				Log.e("AMAP", "ACTION_POINTER_DOWN");
				startTracking(1);
				m_FMGA.trackGesture(event);
				break;
			case MotionEvent.ACTION_POINTER_1_UP:
				Log.e("AMAP", "ACTION_POINTER_UP");
				if (tracking[1]) {
					doCallBack( m_FMGA.getGesture(event) );
				}
				stopTracking(1);
				m_FMGA.untrackGesture();
				break;
			default:
				break;
		}


		/* 사전 처리 시작 */
		// 멀티 터치 수
		int 		pointerCount 				= event.getPointerCount();
		if ( pointerCount > 2 )
			pointerCount 						= 2;

		// The scale and rotation detectors run before the state handling, so onScaleBegin and
		// OnRotation can already have changed isMultiTouch, rotate and m_bPinchUnPinchMode for
		// this event.
		scaleGestureDetector.onTouchEvent( event );
		roateDetector.onTouchEvent( event );

		/* 사전 처리 끝 */

		int 		action 						= event.getAction();
		int 		actionMasked 				= action & MotionEvent.ACTION_MASK;

		boolean 	bRenderChange 				= true;

		// Every event resets the state to 3 or 4, which keeps on-demand rendering during touch.
		// The current tilt is captured so that tilt drags start from the engine's actual value.
		if ( pointerCount > 1 )
		{
			mTouchInfo.isMultiTouch 			= true;
			mTouchInfo.setState( 4 );

			m_fTilt = NativeNavi.nativeMapGetViewTilt(mMapHandle);
		} else {
			mTouchInfo.isMultiTouch 					= false;

			mTouchInfo.setState( 3 );
		}

		switch ( actionMasked )
		{
			// Stops both animations and any fling, then records the start point so the first move
			// gives a delta measured from here.
			case MotionEvent.ACTION_DOWN:
				m_bSkipFling 					= false;

				mMapAni.Reset();
				m_ViewModeAni.Reset();
				mTouchInfo.resetFling();

				setRenderMode( RENDERMODE_WHEN_DIRTY );

				mTouchInfo.mTouchPrvPos[0].x= event.getX();
				mTouchInfo.mTouchPrvPos[0].y= event.getY();

				mTouchInfo.mActivePointerID = event.getPointerId(0);

				oldX = event.getX();
				oldY = event.getY();
				break;
			// Rendering goes continuous so fling frames keep drawing after the finger lifts, and
			// because continuous mode already draws, no requestRender is needed.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mTouchInfo.mActivePointerID = -1;
				mTouchInfo.mSubPointerID 	= -1;
				m_bTiltMode 				= false;
				m_bPinchUnPinchMode 		= false;

				setRenderMode( RENDERMODE_CONTINUOUSLY );

				mTouchInfo.x = 0.0f;
				mTouchInfo.y = 0.0f;

				// fling처리는 Gesture_Listener 에서...
				bRenderChange 						= false;

				break;
			case MotionEvent.ACTION_MOVE:
			{
				int pointerIndex 				= event.findPointerIndex( mTouchInfo.mActivePointerID );
				float x 						= event.getX(pointerIndex);
				float y 						= event.getY(pointerIndex);

				// Raw screen Y drives tilt. It is compared with previousRawY, which is updated
				// only during multi-touch moves.
				float moveY = event.getRawY();

				mTouchInfo.x 						= 0;
				mTouchInfo.y 						= 0;

				if ( m_bTiltMode ) {
					mTouchInfo.resetValue();

					// Each move event steps tilt by 4 degrees once the raw Y change exceeds 2 px,
					// whatever the size of the change. A drag down lowers tilt to a floor of 0 and
					// a drag up raises it to a cap of 60, so 58 plus 4 becomes 60.
					if(moveY >previousRawY) {
						if(Math.abs(previousRawY - moveY) > 2) { 		//아래로 드래깅.
							m_fTilt -= 4;
							if ( m_fTilt < 0.0f )m_fTilt = 0.0f;
							NativeNavi.nativeMapSetViewTilt(mMapHandle , m_fTilt);
						}

					}else {
						if(Math.abs(previousRawY - moveY) > 2) { 		//위로 드래깅.
							m_fTilt += 4;
							if ( m_fTilt > 60.0f )
								m_fTilt = 60.0f;

							NativeNavi.nativeMapSetViewTilt(mMapHandle , m_fTilt);
						}
					}

				}else {
					// The delta is taken against the previous event's position, which is
					// overwritten just after, so the engine receives an increment per event;
					// moving x from 100 to 112 sends 12.
					float dx 						= x - mTouchInfo.mTouchPrvPos[0].x;
					float dy 						= y - mTouchInfo.mTouchPrvPos[0].y;
					mTouchInfo.x 					= dx;
					mTouchInfo.y 					= dy;
				}

				mTouchInfo.mTouchPrvPos[0].x 			= x;
				mTouchInfo.mTouchPrvPos[0].y 			= y;

				// Only a second pointer still being tracked is classified. One-finger swipes zero
				// the pan. Two-finger vertical swipes enter tilt mode unless pinch mode is
				// latched, and the first entry calls onUpdateTwoTouchUp(true) and reapplies the
				// saved level. Pinch and unpinch zero the pan and latch pinch mode unless tilt
				// mode is on.
				if ( mTouchInfo.isMultiTouch ) {
					if ( tracking[1] )
					{
						switch( m_FMGA.getGesture(event) ) {
							case FatosMapGestureAnalyser.SWIPE_1_UP:
							case FatosMapGestureAnalyser.SWIPE_1_DOWN:
							case FatosMapGestureAnalyser.SWIPE_1_LEFT:
							case FatosMapGestureAnalyser.SWIPE_1_RIGHT:
								mTouchInfo.x 					= 0;
								mTouchInfo.y 					= 0;
								break;

							case FatosMapGestureAnalyser.SWIPE_2_UP:
								if ( m_bPinchUnPinchMode )
								{
									m_bTiltMode 				= false;
								} else {
									if ( mCallback != null && !m_bTiltMode )
									{
										mCallback.onUpdateTwoTouchUp( true );
										onMapLevelInOut( m_gApp.getViewLevel(mMapHandle) );
									}

									m_bTiltMode = true;
								}
								break;
							case FatosMapGestureAnalyser.SWIPE_2_DOWN:
								if ( m_bPinchUnPinchMode )
								{
									m_bTiltMode 				= false;
								} else {
									if ( mCallback != null && !m_bTiltMode )
									{
										mCallback.onUpdateTwoTouchUp( true );
										onMapLevelInOut( m_gApp.getViewLevel(mMapHandle) );
									}
									m_bTiltMode 				= true;
								}

								break;

							case FatosMapGestureAnalyser.PINCH_2:
								mTouchInfo.x 					= 0;
								mTouchInfo.y 					= 0;

								if ( !m_bTiltMode )
									m_bPinchUnPinchMode = true;
								break;
							case FatosMapGestureAnalyser.UNPINCH_2:
								mTouchInfo.x 					= 0;
								mTouchInfo.y 					= 0;

								if ( !m_bTiltMode )
									m_bPinchUnPinchMode = true;
								break;
						}
					}

					// 두개의 손가락 터치시에만 복귀
                    previousRawY = moveY;
				}

			}
			break;
			// The sub pointer becomes the last pointer whose id differs from the active one, and
			// the callback gets its midpoint with the active pointer's last position. A primary at
			// (100,200) and a second at (300,400) give (200,300). The rotation baseline is then
			// reset so OnRotation captures a fresh one.
			case MotionEvent.ACTION_POINTER_DOWN:
				for(int i = 0; i < event.getPointerCount(); i++)
				{
					if(mTouchInfo.mActivePointerID != event.getPointerId(i))
					{
						mTouchInfo.mSubPointerID = event.getPointerId(i);

						int pointerIndex = event.findPointerIndex(mTouchInfo.mSubPointerID);
						float fX = (event.getX(pointerIndex) + mTouchInfo.mTouchPrvPos[0].x) / 2;
						float fY = (event.getY(pointerIndex) + mTouchInfo.mTouchPrvPos[0].y) / 2;

						if ( mCallback != null )
							mCallback.onUpdateTwoTouchCenter(fX, fY );

					}
				}
				mLastAngle 					= roateDetector.getAngle();
				m_fBeforeMapAngle 			= Float.MAX_VALUE;
				break;
			case MotionEvent.ACTION_POINTER_UP: {
				// The pointer index comes from the action bits. If the active pointer lifts, the
				// other of indexes 0 and 1 takes over, and its position becomes the new reference
				// so the next move does not jump.
				int pointerIndex 			= (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK ) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				int pointerId 				= event.getPointerId(pointerIndex);

				if ( pointerId == mTouchInfo.mActivePointerID ) {
					int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					mTouchInfo.mTouchPrvPos[0].x 			= event.getX(newPointerIndex);
					mTouchInfo.mTouchPrvPos[0].y 			= event.getY(newPointerIndex);
					mTouchInfo.mActivePointerID 			= event.getPointerId(newPointerIndex);
				}


				mTouchInfo.mSubPointerID 			= -1;

				// Unless tilting, listeners are told the two-finger touch ended and the saved
				// level is reapplied. m_bSkipFling then makes onFling ignore one fast release from
				// the remaining finger.
				if ( mCallback != null && !m_bTiltMode )
				{
					mCallback.onUpdateTwoTouchUp( false );
					onMapLevelInOut( m_gApp.getViewLevel(mMapHandle) );

				}
				m_bTiltMode 			= false;

				m_bPinchUnPinchMode 		= false;
				m_bSkipFling 				= true;
				m_fBeforeMapAngle 			= Float.MAX_VALUE;		// 초기화
				break;
			}
		}
		// 제스쳐 감지
		gestureDetector.onTouchEvent( event );

		// With no fling started, the touch ends in the idle state, and the engine level is saved
		// when it changed.
		if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
                if ( !mTouchInfo.isFling ) {
					mTouchInfo.setState( 0 );

					float fLevel = NativeNavi.nativeMapGetViewLevel(mMapHandle);
					if ( fLevel != m_gApp.getViewLevel(mMapHandle) )
						m_gApp.setViewLevel( mMapHandle, fLevel );
				}
		}

		/* 렌더링 시작 */
		if ( bRenderChange )
			requestRender();

		return true;
	}

	private void doCallBack(int gestureFlag) {
		switch (gestureFlag) {
			default:
				return;
		}
	}

	private void startTracking(int nthPointer) {
		for(int i = 0; i<=nthPointer; i++)
			tracking[i] = true;
	}

	private void stopTracking(int nthPointer) {
		for(int i = nthPointer; i<tracking.length; i++)
			tracking[i] = false;
	}

    /**
     * Cancels any pending UpdateTouchMode run and moves to state 5, restores a mode that zooming
     * changed by hand, and then animates toward the current or simulated position. The heading is
     * mirrored, so 90 becomes 270. The intermediate level is the current level times 1.5, limited
     * to 18.5: level 10 gives 15, level 14 gives 21, which becomes 18.5. Mode 0 uses the heading
     * with tilt 60 and the centre at 0.77, mode 1 is north-up and flat at 0.5, and mode 2 uses the
     * heading, flat, at 0.77.
     */
    public void mapMoveCurPos()
	{
		mTouchInfo.setState( 5 );
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);

		float viatmp = 0.0f, goaltmp = 0.0f , goalactivetmp=0.0001f;

		int nAngle = 0;
		if ( m_gApp.IsSimulateMode() )
			nAngle 								= (int)AMapPositionManager.getSimuCurAngle();
		else
			nAngle 								= AMapPositionManager.getCurAngle();

		nAngle 									= 360 - nAngle;

		// 수동으로 바꾼 지도 모드가 있으면 이전 모드로 복귀
		if ( m_bManualChangeMapMode )
		{
			m_gApp.m_nCurMapMode 				= m_nBeforeMapMode;
			m_bManualChangeMapMode 				= false;
		}

		switch ( m_gApp.m_nCurMapMode ) {
			case 0:
				mMapAni.Reset();

				m_ViewModeAni.setAngle( nAngle, 2 );
				m_ViewModeAni.setTilt(60f, 2);

				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);

				// 현재 맵레벨 가져와서
				viatmp 								= NativeNavi.nativeMapGetViewLevel(mMapHandle) * 1.5f;
				goaltmp 							= 17.5f;

				if ( viatmp - goaltmp > 1.0f )
					viatmp 							= goaltmp + 1.0f;
				if ( viatmp > 18.5f )
					viatmp 							= 18.5f;

				m_ViewModeAni.setLevel( viatmp, goaltmp, 4);

				if ( m_gApp.IsSimulateMode() )
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), AMapPositionManager.getSimulLatY(), 4);
				else
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY(), 4);

				mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);

				break;
			case 1:
				mMapAni.Reset();

				m_ViewModeAni.setTilt(0.0f, 2);
                m_ViewModeAni.setAngle(0.0f, 2);

                viatmp 								= NativeNavi.nativeMapGetViewLevel(mMapHandle) * 1.5f;
				goaltmp 							= 17.5f;

				if ( viatmp - goaltmp > 1.0f )
					viatmp 							= goaltmp + 1.0f;
				if ( viatmp > 18.5f )
					viatmp 							= 18.5f;

				m_ViewModeAni.setLevel( viatmp, goaltmp, 4);

				if ( m_gApp.IsSimulateMode() )
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), AMapPositionManager.getSimulLatY(), 4);
				else
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY(), 4);

				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 2);

				mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
				break;
            case 2:
            {
                mMapAni.Reset();


                m_ViewModeAni.setAngle(nAngle, 2);
                m_ViewModeAni.setTilt(0.0f, 2);

                m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);

				viatmp 								= NativeNavi.nativeMapGetViewLevel(mMapHandle) * 1.5f;
				goaltmp 							= 17.5f;

				if ( viatmp - goaltmp > 1.0f )
					viatmp 							= goaltmp + 1.0f;
				if ( viatmp > 18.5f )
					viatmp 							= 18.5f;


				m_ViewModeAni.setLevel( viatmp, goaltmp, 4);

				if ( m_gApp.IsSimulateMode() )
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(), AMapPositionManager.getSimulLatY(), 4);
				else
					m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY(), 4);

				mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
			}
			break;
        }
	}

    /**
	 *  현재 지도 모드를 토대로 그 위치로 가게...
	 */
	public void mapCenterUpdate()
	{
		mTouchInfo.setState(5);
		mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
		mTouchUpdateHander.removeCallbacksAndMessages(null);

		switch ( m_gApp.m_nCurMapMode )
		{
			case 0:
				mMapAni.Reset();
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 4);
				mMapAni.setAnimationInfo( mMapHandle, m_ViewModeAni);
				break;

			case 1:
				mMapAni.Reset();
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 4 );
				mMapAni.setAnimationInfo( mMapHandle, m_ViewModeAni );

				break;

            case 2:
                mMapAni.Reset();
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 4);
				mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
				break;
        }
	}

	/**
	 * Together with m_nBeforeMapMode, records that onMapLevelInOut forced mode 1 and which mode to
	 * return to.
	 */
	private boolean m_bManualChangeMapMode = false;	// 수동으로 변경했었다면 true
	private int		m_nBeforeMapMode	= 1;

	private float	m_fBeforeAngle		= 0.0f;
	private float	m_fBeforeTilt		= 0.0f;

    private int		m_nZoomInOutAniType	= 2;

    /**
     * Any level above 13 forces mode 1, north-up and flat, and only the first time saves the
     * previous mode, angle and tilt. A level at or below 13 restores the saved mode and its tilt,
     * and the centre moves only in state 2. Example: in mode 0, zooming to 14 switches to mode 1,
     * and returning to 12 restores mode 0 with its saved tilt. The level always animates from the
     * engine's current value to fLevel.
     */
    public void onMapLevelInOut(float fLevel)
    {
        mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
        mTouchUpdateHander.removeCallbacksAndMessages(null);

		mMapAni.Reset();

		int nState = mTouchInfo.getState();

		if ( fLevel > 13.0f ) {
			if (!m_bManualChangeMapMode) {
				m_nBeforeMapMode 		= m_gApp.m_nCurMapMode;
				m_bManualChangeMapMode 	= true;

				m_fBeforeAngle 			= NativeNavi.nativeMapGetViewAngle( mMapHandle );
				m_fBeforeTilt 			= NativeNavi.nativeMapGetViewTilt( mMapHandle );
			}
			m_gApp.m_nCurMapMode = 1;

			if (nState == 2)
				m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, m_nZoomInOutAniType);

			m_ViewModeAni.setAngle(0.0f, m_nZoomInOutAniType);
			m_ViewModeAni.setTilt(0.0f, m_nZoomInOutAniType);

		} else {
			if ( m_bManualChangeMapMode )
			{
				switch (m_nBeforeMapMode) {
					case 0:
						if (nState == 2)
							m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, m_nZoomInOutAniType);

						m_ViewModeAni.setTilt(m_fBeforeTilt, m_nZoomInOutAniType);
						break;

					case 1:
						if (nState == 2)
							m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, m_nZoomInOutAniType);

						m_ViewModeAni.setTilt(0.0f, m_nZoomInOutAniType);
						break;

					case 2:
						if (nState == 2)
							m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, m_nZoomInOutAniType);

						m_ViewModeAni.setTilt(0.0f, 0);
						break;
				}

				m_gApp.m_nCurMapMode 	= m_nBeforeMapMode;
				m_bManualChangeMapMode 	= false;
			}

		}

		m_ViewModeAni.setLevel(NativeNavi.nativeMapGetViewLevel(mMapHandle), fLevel, 5 );

		mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);

	}

	/**
	 * Values other than 0, 1 and 2 are ignored and change nothing.
	 */
	public void setMapViewMode(int mode)
	{
		switch(mode)
		{
		case 0:
			mMapViewMode = 0;
			NativeNavi.nativeMapSetViewMode(mMapHandle, 0);
			break;
		case 1:
			mMapViewMode = 1;
			NativeNavi.nativeMapSetViewMode(mMapHandle, 1);
			break;
		case 2:
			mMapViewMode = 2;
			NativeNavi.nativeMapSetViewMode(mMapHandle, 2);
			break;
		}

	}

	public boolean onDown(MotionEvent arg0)
    {
        return true;
    }

	/**
	 * Runs mapMoveCurPos; mapMoveCurPos, mapCenterUpdate, onMapLevelInOut and setAniInfo remove
	 * any queued run of it before starting their own animation.
	 */
	private Runnable UpdateTouchMode = new Runnable()
	{
		public void run()
		{
            mapMoveCurPos();
		}
	};

	private MapAnimation m_ViewModeAni = new MapAnimation();
	/**
	 * Re-applies angle and tilt for the current mode without changing the level; the centre moves
	 * only in state 2. Mode 0 uses getCurAngle as returned, with tilt 60.
	 */
	public void setMapMode()
	{
		int nState 							= mTouchInfo.getState();

		switch ( m_gApp.m_nCurMapMode )
		{
			case 1:
				if (nState == 2)
					m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 2 );

				m_ViewModeAni.setAngle(0.0f, 2);
				m_ViewModeAni.setTilt(0.0f, 2);

				mMapAni.setAnimationInfo( mMapHandle, m_ViewModeAni);
				break;

			case 0:
				if (nState == 2)
					m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);

				m_ViewModeAni.setAngle(AMapPositionManager.getCurAngle(), 2);
				m_ViewModeAni.setTilt(60.0f, 2);

				mMapAni.setAnimationInfo( mMapHandle, m_ViewModeAni);
				break;

            case 2:
                if (nState == 2)
					m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);

                m_ViewModeAni.setAngle(AMapPositionManager.getCurAngle(), 2);
                m_ViewModeAni.setTilt(0.0f, 2);
                mMapAni.setAnimationInfo(mMapHandle, m_ViewModeAni);
                break;
        }
	}

	/**
	 * Either axis must exceed the shared threshold of 3000 px/s. The first such fling after a
	 * second finger lifts is skipped once, and a running fling is not restarted. The starting
	 * delta is a quarter of the drag distance, so a 200 px drag right gives x = 50, which
	 * makeNextFling then decays. Returns false below the threshold or during multi-touch.
	 */
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float velocityX, float velocityY)
	{
		// 두 손가락 이상의 상태에서는 일어나지 않는다.
		if ( mTouchInfo.isMultiTouch )
		{
			mTouchInfo.isFling 					= false;
			return false;
		}

		Log.e("AMAP", "### Fling X : " + Math.abs( velocityX ) + ", Y : " + Math.abs( velocityY ) + ", motionX : " + (arg1.getX() - arg0.getX()) + ", motionY : " + (arg1.getY() - arg0.getY()) );
		if ( Math.abs( velocityX ) > TOUCH_FLING_SENSITIVY_X || Math.abs( velocityY ) > TOUCH_FLING_SENSITIVY_Y )
		{
			if ( m_bSkipFling )
			{
				m_bSkipFling = false;

				AMapLog.e("AMAP", "##### m_bSkipFling!!");
			}
			else
			{

				if (!mTouchInfo.isFling)
				{
					float fVelocity = 1f;
					fVelocity = Math.abs(velocityX) + Math.abs(velocityY);

					mTouchInfo.isFling = true;

					mTouchInfo.flingCount 	= 0;
					mTouchInfo.setState( 1 );

					mTouchInfo.x 			= ( arg1.getX() - arg0.getX() ) / 4;
					mTouchInfo.y 			= ( arg1.getY() - arg0.getY() ) / 4;

					mTouchInfo.velox 		= 0;
					mTouchInfo.veloy 		= 0;
				}

			}
		}
		else
		{
			mTouchInfo.isFling 					= false;
			mTouchInfo.flingCount 				= 0;
			return false;
		}

		return true;
	}

	public void onLongPress(MotionEvent arg0)
    {}

	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3)
	{
		return true;
	}

	public void onShowPress(MotionEvent arg0)
    {
    }

	public boolean onSingleTapUp(MotionEvent arg0)
    {
        return true;
    }

	private float m_fBeforeMapAngle 	= Float.MAX_VALUE;
	private int m_nSetAngleCnt = 0;
    /**
     * Ignored in mode 1. The first call after a pointer goes down records the engine angle as a
     * baseline. When the absolute angles then differ by more than 4 degrees and tilt mode is off,
     * pinch mode latches: a baseline of 30 and a current angle of 35 give 5, which latches it.
     */
    public void OnRotation(RotationGestureDetector rotationDetector)
    {
        if ( m_gApp.m_nCurMapMode == 1 )
            return;

        // 회전이 일정 수준 이상 되면 핀치 모드로 전환
        if ( !m_bTiltMode && m_fBeforeMapAngle != Float.MAX_VALUE && ( Math.abs( Math.abs( m_fBeforeMapAngle ) - Math.abs( NativeNavi.nativeMapGetViewAngle( mMapHandle ) ) ) > 4.0f ) )
            m_bPinchUnPinchMode = true;

        if ( m_fBeforeMapAngle == Float.MAX_VALUE )
            m_fBeforeMapAngle = NativeNavi.nativeMapGetViewAngle( mMapHandle );

        mTouchInfo.rotate 						= roateDetector.getAngle();

        if ( mCallback != null )
            mCallback.onUpdateMapAngle( NativeNavi.nativeMapGetViewAngle( mMapHandle ) );
    }

	/**
	 * Only reports the state; the scale factor is not copied into TouchInfo here. Returning true
	 * tells ScaleGestureDetector the step was consumed, so its next factor is measured from this
	 * point.
	 */
	public boolean onScale(ScaleGestureDetector detector)
	{
		// 여기는 엔진의 제어를 받음...
		if ( mCallback != null )
		mCallback.onUpdateMapMode( mTouchInfo.getState() );

		return true;
	}

	/**
	 * Marks multi-touch so onFling is rejected and makeNextFling resets its count, and sets
	 * isScaling so onDrawFrame keeps the scale value while the pinch lasts.
	 */
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		mTouchInfo.isMultiTouch = true;
		mTouchInfo.scale 		= 0;
		mScale 					= 1.0f;				// 여긴 고정이구나
		mTouchInfo.isScaling 	= true;

		AMapLog.e("AMAP", "##### onScaleBegin : " + mTouchInfo.scale );

		return true;
	}

	/**
	 * Once this flag is false, the next onDrawFrame clears any nonzero scale.
	 */
	public void onScaleEnd(ScaleGestureDetector detector)
	{
		mTouchInfo.isScaling = false;
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * When the application's POI-position flag is set, this enters state 5 and cancels the queued
	 * mode run before the animation starts. After 100 ms it reports a centre of (0,0) and a
	 * two-touch-up with true on the calling thread's looper.
	 */
	public void setAniInfo(MapAnimation ani)
	{
		if(m_gApp.m_bViewPoiPosition)
		{
			mTouchInfo.setState( 5 );
			mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
			mTouchUpdateHander.removeCallbacksAndMessages(null);
		}

		if ( mMapAni != null )
			mMapAni.setAnimationInfo( mMapHandle, ani );

		if(m_gApp.m_bViewPoiPosition)
		{
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
                    if ( mCallback != null) {
                        mCallback.onUpdateTwoTouchCenter(0, 0);
                        mCallback.onUpdateTwoTouchUp(true);
                    }
				}
			}, 100);
		}


	}

	/**
	 * Outside state 5, this returns when a level animation of a type other than 5 is still set.
	 * Otherwise it stops the animation and applies the saved level directly. A non-idle state
	 * becomes 1, and with no fling running, the next onDrawFrame returns it to 0 and saves the
	 * level.
	 */
	public void onCustomZoomInOut()
	{
		if ( mTouchInfo.getState() != 5 ) {
			if ( m_ViewModeAni.m_nAniType_Level != 5 && m_ViewModeAni.m_nAniType_Level != MapAnimation.MAP_ANI_NOT_USE )
				return;
		}

		mMapAni.Reset();

		int nStatus=0;
		if (mTouchInfo.getState() != 0)
			nStatus = 1;
		mTouchInfo.setState(nStatus );

		NativeNavi.nativeMapSetViewLevel(mMapHandle, m_gApp.getViewLevel(mMapHandle));

	}

	public void onCustomZoomInOutEnd(boolean bDetailView)
	{

	}
}
