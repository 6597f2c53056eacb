/*
 * Renders a native map engine on an OpenGL ES 2 surface, addressing the engine only through the
 * static handle ANaviApplication.m_MapMoveHandle. Construction creates that handle, initializes
 * the engine, applies per-object-type visibility and starts continuous rendering. Each frame
 * onDrawFrame syncs the zoom level and map mode with the application object, steps any animation,
 * and hands the TouchInfo state, offset, rotation and scale to nativeMapUpdateRender. onSwapEnd
 * then throttles to the FPS target and reports readiness after the second swap. The gesture
 * callbacks write into the shared TouchInfo that the render thread reads, and onDestroy releases
 * the engine and zeroes the handle.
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

public class FatosSubMapView extends FatosGLSurfaceView implements FatosGLSurfaceView.Renderer, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, RotationGestureDetector.OnRotationGestureListener {

    public static final String TAG = "AMAP";

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    /** 회전을 탐지하는 디텍터 **/
    private RotationGestureDetector roateDetector;

    // Rendering Optimization
    private int mFps = 30;                              // 출력 FPS 설정값
    /**
     * Milliseconds per frame at the FPS target; integer division makes 1000/30 equal 33, and
     * setFps keeps it in step with mFps.
     */
    private long mDelayTime = 1000/30;                  // 설정 FPS에 대한 Render Interval 값
    /**
     * Zero means no frame has finished yet, so the first onSwapEnd sleeps only 1 ms; afterwards it
     * holds the time the previous onSwapEnd returned.
     */
    private long mEndTime = 0;                          // Render Interval의 시작 시간

    // Touch Control
    private float mScale = 1.0f;

    /**
     * Mode last sent to the engine; onDrawFrame compares it with m_gApp.m_nCurMapMode and calls
     * setMapViewMode when they differ.
     */
    private int  mMapViewMode = 0;
    private float mHeightCenter = 0.50f;
    private float mHeightCenter_Target = 0.50f;
    private float mTilt = 45.0f;
    private float mTilt_Target = 45.0f;

    /**
     * Created in the constructor, so UpdateTouchMode runs on the thread that built the view, not
     * on the render thread that schedules it.
     */
    private Handler mTouchUpdateHander = null;

    private final static long TOUCH_AUTO_MODE_TIME  = 6000;        // 사용자 입력후 자동위치 변경 하지 않는 시간
    private final static long TOUCH_FLING_SENSITIVY = 700;

    private double mLastAngle = 0;
    private double mThisAngle = 0;
    private double mNowAngle = 0;

    /***************************************************************************
     * MultiTouch를 처리하는 객체
     ***************************************************************************/
    private TouchInfo mTouchInfo = null;

    /***************************************************************************
     * MultiTouch 이벤트를 처리하는 객체
     ***************************************************************************/
    public class TouchInfo {
        /**
         * Read each frame and passed to nativeMapUpdateRender: 1 marks a running fling, 2
         * recenters and resumes continuous rendering, 3 switches to render-on-demand.
         */
        private int State = 0;

        public boolean isMultiTouch = false;
        public boolean isFling = false;
        public float x = 0.0f;
        public float y = 0.0f;
        public float rotate = 0;
        public float scale = 0.0f;
        public float flingx = 0.0f;
        public float flingy = 0.0f;
        public float velox = 0.0f;
        public float veloy = 0.0f;
        public int flingCount = 0;
        /**
         * Each fling frame moves x and y 20% of the remaining distance toward flingx and flingy.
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
            for (int i = 0; i < 2; i++) {
                // Float.MIN_VALUE is the smallest positive float, used here as an unset marker
                // rather than a large negative value.
                mTouchPrvPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
                mTouchNowPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
            }
            mTouchPrvCenter.set(Float.MIN_VALUE, Float.MIN_VALUE);
        }

        /**
         * Called once per frame while state is 1; with flingx and flingy at their initial 0, an
         * offset of 40 decays to 32, 25.6, 20.48 and so on. The fling stops on the call where
         * flingCount exceeds mFps, which is the 32nd frame at 30 FPS, and x, y and the velocities
         * are then zeroed.
         */
        public void makeNextFling() {
            // A pinch in progress freezes the decay and restarts the frame count.
            if (isMultiTouch == true) {
                flingCount = 0;
                return;
            }
            if (isFling) {
                x = x + (flingx - x) * deceleration;
                y = y + (flingy - y) * deceleration;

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

        public void setState(int nState) {
            if (nState == 3) {
                //Render를 멈춤
                setRenderMode(0);
            }
            else if (nState == 2) {
                // Map mode 1 keeps the map center at mid-height; any other mode places it at 0.77
                // of the height, with the horizontal position taken from m_fScreenX.
                if (m_gApp.m_nCurMapMode != 1) {
                    NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapMoveHandle, ANaviApplication.m_fScreenX, 0.77f);
                } else {
                    NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapMoveHandle, ANaviApplication.m_fScreenX, 0.5f);
                }
                //Render를 재개함
                setRenderMode(1);
            }

            // The new state is stored only after the render-mode side effects above; values 0 and
            // 1 change nothing but the stored state.
            State = nState;
        }

        public int getState() {
            return State;
        }

        /**
         * Leaves isFling and State untouched, so a fling flag survives this reset.
         */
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
         * The velocity and counter reset applies only to a running fling, but the flag is cleared
         * in every case.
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

    private OnFatosMapListener mCallback = null;

    public interface OnFatosMapListener {
        public void onUpdateMapStatus(int nStatus);
        public void onMapReady();
    }

    public FatosSubMapView(Context context) {
        super(context);
        mTouchUpdateHander = new Handler();
        mTouchInfo = new TouchInfo();
        m_gApp = (ANaviApplication) context.getApplicationContext();
        initMap(context);
    }

    public FatosSubMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchUpdateHander = new Handler();
        mTouchInfo = new TouchInfo();
        m_gApp = (ANaviApplication) context.getApplicationContext();
        initMap(context);
    }

    public void setOnFatosMapListener(OnFatosMapListener l) {
        mCallback = l;
    }

    /*-----------------------------------------------------------------------------------
    MAP Variables
    -----------------------------------------------------------------------------------*/
    private boolean m_bTouchOn = false;
    private float m_nMapMoveLevel = 0.0f;

    /**
     * Main View 정보
     **/
    private ANaviApplication m_gApp;

    /**
     * Counts down once per buffer swap, so onMapReady fires exactly once, on the second swap.
     */
    private int mReadyCount= 2;

    /**
     * Parallel to m_bMapObjVisible: entry i of that array sets the visibility of the type at index
     * i, so both must keep the same length and order.
     */
    private int[] m_MapObjType = {
            7,						// POI Pin, Basic Pin
            0,						// Basic Object ( Image, Text, UI, Anchor ETC..	)
            1,						// Realtime Traffic movable Object
            5,						// Play Cursor
            6,						// Warnning Label Information
            3,						// Distance mark
            2,						// Congestion Arrow Information
            4,						// Arrow Information
            11,						// Basic Object Image
            12,						// Road Name UI
    };

    // MapObj Visibility Index Flag
    private boolean[] m_bMapObjVisible = {
            true,	// POI Pin
            false,	// Basic Object
            true,	// Realtime Traffic
            true,	// Play Cursor
            true,	// Warnning Label
            false,	// Distance mark
            false,	// Congestion Arrow
            false,	// Arrow
            true,	// Basic Object Image
            false,	// Road Name
    };


    private FatosMapAnimation mMapAni = null;

    /** 모든 Map 처리를 초기화 하도록 설계 **/
    private void initMap(Context context) {

        /*-----------------------------------------------------------------------------------
	    Map Handle Allocation
	     -----------------------------------------------------------------------------------*/
        setEGLContextClientVersion(2);
        // The EGL version and config are set before setRenderer further down; the config values
        // come from the application's FatosMapEGLConfig.
        initEGLConfig();

        // Replaces any handle already in this static field, so every native call in this class,
        // and any other code reading the field, now targets the new map.
        ANaviApplication.m_MapMoveHandle = NativeNavi.nativeCreateMapHandle(0);

        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapMoveHandle, m_gApp);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();

        // The engine is given the default display and the external storage root path at
        // initialization.
        NativeNavi.nativeMapInitialize(ANaviApplication.m_MapMoveHandle, dis, Environment.getExternalStorageDirectory().getAbsolutePath());

        // Set Visibility MapObject Type
        NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapMoveHandle, m_MapObjType, m_bMapObjVisible);

        //	터치 컨트롤을 위한 오브젝트입니다.
        gestureDetector = new GestureDetector(context, this);
        scaleGestureDetector = new ScaleGestureDetector(context, this);

        //	Renderer가 캔버스에 그림을 그립니다.
        setRenderer(this);

        //실시간으로 Renderer를 돌리려면 RENDERMODE_CONTINUOUSLY(1) 사용 (Component가 Focus인 경우)
        //이벤트 발생할 경우에 Rendering 하려면 RENDERMODE_WHEN_DIRTY(0) 사용
        setRenderMode(1);

        // State 0 has no render-mode side effect, so rendering stays continuous.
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

    /** 초당 최대 프레임율을 가져온다. **/
    public int getFps() {
        return mFps;
    }

    /***************************************************************************
     * 초당 최대 프레임율을 설정한다.
     *
     * param[in] nFPS 최대 프레임율 (1~60, 기본값:30)
     * @return 설정 성공 여부
     ***************************************************************************/
    public boolean setFps(int nFPS) {
        // Accepts 1 to 60 only; rejecting 0 also keeps the division below from failing. For
        // example, setFps(45) gives a 22 ms interval because 1000/45 truncates.
        if (nFPS <= 0 || nFPS > 60) {
            return false;
        }
        mFps = nFPS;
        mDelayTime = 1000 / mFps;
        return  true;
    }

    /** Surface를 생성했을때 호출되는 메소드입니다. (OpenGL설정 및 지도에서 필요한 데이터를 초기화합니다.) */
    // gl - 렌더링에 사용될 GL 객체, config - 화면설정 정보
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        // GL resources are created first, then the map is placed at the current location,
        // centered, north-up, untilted, at level 17.5.
        NativeNavi.nativeMapCreateGL(ANaviApplication.m_MapMoveHandle);

        double x = 0.0;
        double y = 0.0;

        //위치 서비스로부터 현재 위도,경도 값을 불러옴
        AMapPositionManager.loadCurrentLocation();
        x = AMapPositionManager.getCurrentLonX();
        y = AMapPositionManager.getCurrentLatY();
        //	지도상에 현재 위치를 잡아줌
        NativeNavi.nativeMapSetPosWGS84( ANaviApplication.m_MapMoveHandle, x, y);
        NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapMoveHandle, 0.5f, 0.5f);
        NativeNavi.nativeMapSetViewAngle(ANaviApplication.m_MapMoveHandle, 0.0f);
        NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapMoveHandle, 0.0f);
        NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapMoveHandle, 17.5f);
    }

    /** 지도 화면 크기가 변경되었을때 호출되는 함수 **/
    @Override
    // gl - 렌더링에 사용될 GL 객체, width - 변경된 지도 가로 크기, height - 변경된 지도 세로 크기
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        NativeNavi.nativeMapViewSize(ANaviApplication.m_MapMoveHandle, width, height);
    }

    /**

     매 프레임 터치 상태를 반영하여 지도를 갱신하고 렌더링한다.

     */
    @Override
    public void onDrawFrame(GL10 gl) {
        // A snapshot taken once per frame; the later checks use it even after setState has changed
        // the live state.
        int nState = mTouchInfo.getState();

        // Fling 상태
        if (nState == 1) {
            mTouchInfo.makeNextFling();
        }

        //맵화면 축소/확대 레벨 동기화
        if (nState == 0 || nState == 2) {
            // In states 0 and 2 the application's level is authoritative: when the engine differs,
            // it adopts that level and UpdateTouchMode is rescheduled TOUCH_AUTO_MODE_TIME (6 s)
            // later. removeCallbacksAndMessages(null) clears everything queued on that handler,
            // not just this runnable.
            if (NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapMoveHandle) != m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle)) {
                NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapMoveHandle, m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle));
                mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
                mTouchUpdateHander.removeCallbacksAndMessages(null);
                mTouchUpdateHander.postDelayed(UpdateTouchMode, TOUCH_AUTO_MODE_TIME);
            }
        }

        //지도 모드 변경
        if (mMapViewMode != m_gApp.m_nCurMapMode) {
            setMapViewMode(m_gApp.m_nCurMapMode);
        }

        if (mMapAni != null) {
            mMapAni.Animate(System.currentTimeMillis());
        }

        // A fling that ended in makeNextFling this frame drops to state 0 before rendering, so the
        // engine never receives a finished fling as state 1.
        if(nState == 1 && !mTouchInfo.isFling) {
            mTouchInfo.setState(0);
        }

        NativeNavi.nativeMapUpdateRender(ANaviApplication.m_MapMoveHandle, mTouchInfo.getState(), mTouchInfo.x, mTouchInfo.y, mTouchInfo.rotate, mTouchInfo.scale);

        // Because nState is the snapshot from before the reset above, this still runs on the frame
        // a fling ends, copying the engine's level back into the application, the reverse of the
        // sync at the top of the frame.
        if(nState == 1  && !mTouchInfo.isFling) {
            mTouchInfo.setState(0);
            float fLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapMoveHandle);
            if (fLevel != m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle)) {
                m_gApp.setViewLevel(ANaviApplication.m_MapMoveHandle, fLevel);
            }
        }
    }

    // Rendering Interval 설정 - 설정 FPS에 맞추어 다음 프레임까지 대기
    @Override
    public void onSwapEnd(int error) {
        // Only the first two swaps are counted; later swaps skip this block entirely.
        if (mReadyCount > 0) {
            mReadyCount--;
            if (mReadyCount <= 0 && mCallback != null) {
                mCallback.onMapReady();
            }
        }

        // RENDERMODE_WHEN_DIRTY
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
        }
        else
        {
            long newEndTime = System.currentTimeMillis();
            long durationTime = newEndTime - mEndTime;
            // If the frame already took at least mDelayTime, a 5 ms pause is still taken. With a
            // 33 ms target, a 20 ms frame sleeps 13 ms and a 40 ms frame sleeps 5 ms; the duration
            // runs from the end of the previous onSwapEnd, so it includes render time.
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

    /** Map Memory Clear **/
    @Override
    public void onMemoryWarnning() {
        NativeNavi.nativeMapMemoryWarning(ANaviApplication.m_MapMoveHandle);
    }

    /** Map GL 리소스와 핸들을 해제한다. **/
    @Override
    public void onDestroy() {
        // The engine is released only when a handle exists and the native interface is
        // initialized, but the handle is zeroed in every case.
        if (ANaviApplication.m_MapMoveHandle != 0 && NaviInterface.IsInitialize()) {
            NativeNavi.nativeMapDestroyGL(ANaviApplication.m_MapMoveHandle);
            NativeNavi.nativeDestroyMapHandle(ANaviApplication.m_MapMoveHandle);
        }
        ANaviApplication.m_MapMoveHandle = 0;
    }

    private int oldval = 0;

    /** 터치 이벤트는 모두 소비하고 별도로 처리하지 않는다. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /***************************************************************************
     * 줌 레벨 동기화 후 TOUCH_AUTO_MODE_TIME 이후에 실행된다.
     ***************************************************************************/
    private Runnable UpdateTouchMode = new Runnable() {
        // Runs on mTouchUpdateHander's thread once TOUCH_AUTO_MODE_TIME passes with no newer level
        // change rescheduling it.
        @Override
        public void run() {
            mapMoveCurPos();
        }
    };



    public void mapMoveCurPos()
    {
    }

    /***************************************************************************
     * Fling으로 인정하는 최소 속도
     ***************************************************************************/
    private static final long TOUCH_FLING_SENSITIVY_X = 4000;
    /**
     * GestureDetector reports fling velocity in pixels per second, so a fling must exceed 4000
     * px/s on either axis to count.
     */
    private static final long TOUCH_FLING_SENSITIVY_Y = 4000;

    @Override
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

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return true;
    }

    @Override
    public void OnRotation(RotationGestureDetector rotationDetector) {
        mTouchInfo.rotate = roateDetector.getAngle();
    }
    /** 다음 Fling을 한 번 건너뛸지 여부 **/
    private boolean m_bSkipFling = false;
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
        // During a pinch no fling is started, and any running fling flag is cleared.
        if (mTouchInfo.isMultiTouch == true) {
            mTouchInfo.isFling = false;
            return false;
        }

        Log.e(TAG,"### Fling X : " + Math.abs(velocityX) + ", Y : " + Math.abs(velocityY) + ", motionX : " + (motionEvent1.getX() - motionEvent.getX()) + ", motionY : " + (motionEvent1.getY() - motionEvent.getY()));
        // For example, velocityX of -4500 has magnitude 4500, which exceeds 4000, so the gesture
        // counts as a fling even if the Y speed is small.
        if ((Math.abs(velocityX) > TOUCH_FLING_SENSITIVY_X) || (Math.abs(velocityY) > TOUCH_FLING_SENSITIVY_Y)) {
            // The skip flag is consumed by a single qualifying fling, which is then ignored.
            if (m_bSkipFling == true) {
                m_bSkipFling = false;
                AMapLog.e(FatosSubMapView.TAG, "##### m_bSkipFling!!");
            } else {
                // A fling already in progress is not restarted by a second one.
                if (!mTouchInfo.isFling) {
                    mTouchInfo.isFling = true;
                    mTouchInfo.flingCount = 0;
                    mTouchInfo.setState(1);
                    // The starting offset is a quarter of the drag distance: a 200 px drag gives
                    // 50, which makeNextFling then decays each frame.
                    mTouchInfo.x = (motionEvent1.getX() - motionEvent.getX())/4;
                    mTouchInfo.y = (motionEvent1.getY() - motionEvent.getY())/4;

                    mTouchInfo.velox = 0.0f;
                    mTouchInfo.veloy = 0.0f;
                }
            }
        } else {
            // A fling below the speed threshold cancels any running fling and is reported as
            // unhandled.
            mTouchInfo.isFling = false;
            mTouchInfo.flingCount = 0;
            return false;
        }

        return true;
    }

    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        mTouchInfo.isMultiTouch = true;
        // Stores the scale factor of the latest event, not a product of all factors since the
        // pinch began.
        mTouchInfo.scale = scaleGestureDetector.getScaleFactor();
        return true;
    }

    @Override
    public boolean onScaleBegin( ScaleGestureDetector scaleGestureDetector ) {
        mTouchInfo.isMultiTouch = true;
        // A scale of 0 passed to the engine means no zoom this frame; onScaleEnd restores it to 0.
        mTouchInfo.scale = 0;
        mScale = 1.0f;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        // isMultiTouch is left true here, so fling decay stays paused until it is cleared
        // elsewhere.
        mTouchInfo.scale = 0;
    }



    public void setAniInfo(MapAnimation aniInfo) {
        if(mMapAni != null) {
            // Animation is bound to the current static handle at call time rather than the handle
            // captured when mMapAni was built.
            mMapAni.setAnimationInfo(ANaviApplication.m_MapMoveHandle, aniInfo);
        }
    }

    public void setPinImg(double x, double y, int nPinType) {
        // Sends one pin of type 7, the POI pin type from m_MapObjType, to the engine; nPinType is
        // not used in the call.
        int nMaxPin = 1;
        double[] dCoordX = new double[nMaxPin];
        double[] dCoordY = new double[nMaxPin];

        int[]    mapObjType = {7};
        dCoordX[0] = x;
        dCoordY[0] = y;
        Log.i(FatosSubMapView.TAG, "##### coordX : " + dCoordX[0] + " coordY : " + dCoordY[0]);
        NativeNavi.nativeMapSetPinPos(ANaviApplication.m_MapMoveHandle, mapObjType, dCoordX, dCoordY);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    public void setMapViewMode( int mode )
    {
        // Only modes 0, 1 and 2 are applied; any other value changes nothing, so onDrawFrame's
        // mismatch check calls this again on every frame.
        switch( mode )
        {
            case 0:
                mMapViewMode = 0;
                NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapMoveHandle, 0);
                break;
            case 1:
                mMapViewMode = 1;
                NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapMoveHandle, 1);
                break;
            case 2:
                mMapViewMode = 2;
                NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapMoveHandle, 2);
                break;
        }
    }
}
