/*
 * Shows a map on the application-wide handle ANaviApplication.m_MapMoveHandle, which construction
 * creates and initializes and onDestroy frees and zeroes. Gesture callbacks write fling, scale and
 * rotation values into a TouchInfo, and each onDrawFrame reads it. A frame decays an active fling,
 * syncs the view level from the application in states 0 and 2, applies map mode changes, advances
 * the FatosMapAnimation, renders with the touch values, and writes the level back once a fling
 * ends. onSwapEnd reports readiness after the second swap and throttles continuous rendering.
 */
package biz.garvoza.nativeMap;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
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

public class FatosTripHistoryMapView extends FatosGLSurfaceView implements FatosGLSurfaceView.Renderer ,
        GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, RotationGestureDetector.OnRotationGestureListener
{
    public static final String TAG = "AMAP";

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private RotationGestureDetector roateDetector;

    // 초당 프레임수 처리 관련 변수 30 FPS로 설정. 1초에 30번 렌더링 되도록 함.
    private int mFps = 30;
    private long mDelayTime = 1000 / mFps;
    private long mEndTime = 0;

    private float mScale = 1.0f;
    private int mMapViewMode = 0;
    private float mHeightCenter = 0.5f;
    private float mHeightCenter_Target = 0.5f;
    private float mTilt = 45f;
    private float mTilt_Target = 45f;

    private Handler mTouchUpdateHander = null;

    private static final long TOUCH_AUTO_MODE_TIME = 6000;

    private static final long	TOUCH_FLING_SENSITIVY		= 700;
    /**
     * Per-axis speed in pixels per second that a fling must exceed before onFling starts one.
     */
    private static final long	TOUCH_FLING_SENSITIVY_X	= 4000;
    private static final long	TOUCH_FLING_SENSITIVY_Y	= 4000;

    private double mLastAngle = 0;
    private double mThisAngle = 0;
    private double mNowAngle = 0;

    private TouchInfo	mTouchInfo = null;
    private ANaviApplication m_gApp;

    public class TouchInfo {
        private int State = 0;

        public boolean	isMultiTouch = false;

        public boolean	isFling	= false;

        public float	x 	 =   0;
        public float	y    =   0;
        public float	rotate   =   0;
        public float	scale 	 =   0;

        public float	flingx		= 0;
        public float	flingy		= 0;
        public float	velox 		= 0;
        public float	veloy 		= 0;
        public int		flingCount	= 0;
        /**
         * Fraction of the remaining gap to flingx and flingy that makeNextFling closes on each
         * frame.
         */
        public static final float deceleration	= 0.2f;

        public PointF mTouchPrvPos[]	= new PointF[2];	// Touch 처리를 위해 이전 포인트정보, 1번은 SubPoint
        public PointF mTouchNowPos[]	= new PointF[2];	// 1번은 SubPoint
        public PointF mTouchPrvCenter	= new PointF();

        public float	mLastAngle		= Float.MIN_VALUE;
        public int		mActivePointerID= -1;
        public int  	mSubPointerID	= -1;

        public int mTouchPrvCount = 0;
        public int mTouchNowCount = 0;

        TouchInfo()
        {
            // Fills both slots of each array so no element is null.
            for (int  i = 0; i < 2; i++) {
                mTouchPrvPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
                mTouchNowPos[i] = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
            }
            mTouchPrvCenter.set(Float.MIN_VALUE, Float.MIN_VALUE);
        }

        /**
         * Called each frame while state is 1. With flingx and flingy at 0, x and y shrink by 20% a
         * frame (100, 80, 64). The fling stops on the 32nd call, when flingCount is 31 and exceeds
         * the default mFps of 30, which is about one second at 30 FPS.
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
                    isFling = false;
                    x = y = 0;
                    velox = 0;
                    veloy = 0;
                }
            }
            flingCount++;
        }

        /**
         * State 3 switches to on-demand rendering. State 2 sets the map centre to the
         * application's screen X and a height of 0.77, or 0.5 when map mode is 1, then resumes
         * continuous rendering. States 0 and 1 are only stored.
         */
        public void setState(int nState) {
            if (nState == 3) {
                setRenderMode(FatosTripHistoryMapView.RENDERMODE_WHEN_DIRTY);	// For Rendering
            } else if (nState == 2) {
                if (m_gApp.m_nCurMapMode != 1) {
                    NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapMoveHandle, m_gApp.m_fScreenX, 0.77f);
                }
                else {
                    NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapMoveHandle, m_gApp.m_fScreenX, 0.5f);
                }
                setRenderMode(FatosTripHistoryMapView.RENDERMODE_CONTINUOUSLY);	// For Rendering
            }
            State = nState;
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
         * Velocity and count are cleared only if a fling was running, but isFling always ends
         * false.
         */
        public void resetFling() {
            if ( isFling )
            {
                velox = 0;
                veloy = 0;
                flingCount = 0;
            }
            isFling = false;
        }
    };

    public interface OnFatosMapListener {
        public void onMapReady();
        public void onUpdateMapStatus(int nStatus);
    }

    private OnFatosMapListener mCallback = null;

    /**
     * Holds one listener; a later call replaces the earlier one, and null stops the onMapReady
     * callback.
     */
    public void setOnFatosMapListener(OnFatosMapListener callback) {
        mCallback = callback;
    }

    /**
     * The Handler binds to the constructing thread's looper, and m_gApp must be set before initMap
     * because initMap reads it for the EGL config and the animation.
     */
    public FatosTripHistoryMapView(Context context) {
        super(context);

        mTouchUpdateHander = new Handler();
        mTouchInfo  = new TouchInfo();
        m_gApp = (ANaviApplication)context.getApplicationContext();

        initMap(context);
    }

    public FatosTripHistoryMapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mTouchUpdateHander = new Handler();
        mTouchInfo  = new TouchInfo();
        m_gApp = (ANaviApplication)context.getApplicationContext();
        initMap(context);
    }

    /**
     * GLSurfaceView needs the client version and config chooser before setRenderer, and the handle
     * must exist before the animation and native initialization use it. m_MapObjType,
     * m_bMapObjVisible and mMapAni are declared at the end of the class, but their initializers
     * run before the constructor body, so they are already set here and mMapAni's null initializer
     * does not undo the assignment.
     */
    private void initMap(Context context) {
        setEGLContextClientVersion(2);
        initEGLConfig();

        ANaviApplication.m_MapMoveHandle = NativeNavi.nativeCreateMapHandle(0);
        // Map Object
        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapMoveHandle,m_gApp);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display dis = windowManager.getDefaultDisplay();
        NativeNavi.nativeMapInitialize(ANaviApplication.m_MapMoveHandle, dis,
                Environment.getExternalStorageDirectory().getAbsolutePath());

        // set Map Object
        NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapMoveHandle,  m_MapObjType, m_bMapObjVisible);

        gestureDetector = new GestureDetector(context, this);
        scaleGestureDetector = new ScaleGestureDetector(context, this);

        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        mTouchInfo.setState(0);
    }

    private void initEGLConfig() {

        FatosMapEGLConfig config = m_gApp.GetEGLConfig();

        setEGLConfigChooser(config.red, config.green, config.blue, config.alpha, config.depth, config.stencil, config.multisample);
    }

    public int getFps() {
        return mFps;
    }

    /**
     * Accepts 1 to 60 and recomputes the period; mFps also sets how many frames makeNextFling lets
     * a fling run.
     */
    public boolean setFps(int nFPS) {
        if ( nFPS <= 0 || nFPS > 60 ) return false;
        mFps = nFPS;    mDelayTime = 1000 / mFps;
        return true;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Init Renderer, Resource
        NativeNavi.nativeMapCreateGL(ANaviApplication.m_MapMoveHandle);

        double x = 0.0;
        double y = 0.0;

        // The map starts at the stored current location, centred, unrotated and untilted, at level
        // 17.5.
        AMapPositionManager.loadCurrentLocation();
        x = AMapPositionManager.getCurrentLonX();
        y = AMapPositionManager.getCurrentLatY();

        NativeNavi.nativeMapSetPosWGS84(ANaviApplication.m_MapMoveHandle, x, y);
        NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapMoveHandle, (float) 0.5, (float) 0.5);
        NativeNavi.nativeMapSetViewAngle(ANaviApplication.m_MapMoveHandle, 0);
        NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapMoveHandle, 0);
        NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapMoveHandle, (float) 17.5);
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        NativeNavi.nativeMapViewSize(ANaviApplication.m_MapMoveHandle, width, height);
    }

    /**
     * Counted down in onSwapEnd so that onMapReady fires once, after the second swap.
     */
    private int mReadyCount = 2;
    private int oldval = 0;
    public void onDrawFrame(GL10 gl) {
        // nState is read once, so both fling checks below see the state from before this frame's
        // changes.
        int nState = mTouchInfo.getState();

        if ( nState == 1 ) {
            mTouchInfo.makeNextFling();
        }

        // 서비스쪽 MapLevel과 상태 비교
        if ( nState == 0 || nState == 2 )
        {
            // In states 0 and 2 the application's level takes precedence: a mismatch resets the
            // native level and restarts the 6 second UpdateTouchMode timer after removing any
            // pending run.
            if (NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapMoveHandle) != m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle)) {
                NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapMoveHandle, m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle));
                mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
                mTouchUpdateHander.removeCallbacksAndMessages(null);
                mTouchUpdateHander.postDelayed(UpdateTouchMode, 6000);
            }

        }

        // Modes other than 0, 1 and 2 leave mMapViewMode unchanged, so this comparison stays
        // unequal and the call repeats every frame.
        if ( mMapViewMode != m_gApp.m_nCurMapMode)
        {
            setMapViewMode(m_gApp.m_nCurMapMode);
        }

        if ( mMapAni != null )
            mMapAni.Animate(System.currentTimeMillis());

        // When a fling has just ended, the state is set to 0 before rendering, so the native side
        // gets the idle state with the offsets that makeNextFling zeroed.
        if ( nState == 1 && !mTouchInfo.isFling )
            mTouchInfo.setState(0);

        // 맵 화면 변경
        NativeNavi.nativeMapUpdateRender(ANaviApplication.m_MapMoveHandle,
                mTouchInfo.getState(), mTouchInfo.x, mTouchInfo.y, mTouchInfo.rotate, mTouchInfo.scale);

        // This uses the pre-frame nState, so it still runs after the block above reset the state;
        // it copies the level the native render settled on back to the application.
        if (nState == 1 && !mTouchInfo.isFling) {
            mTouchInfo.setState(0);

            float fLevel = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapMoveHandle);
            if (fLevel != m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle)) {
                m_gApp.setViewLevel(ANaviApplication.m_MapMoveHandle, fLevel);
            }
        }
    }

    @Override
    public void onSwapEnd(int error)
    {
        if ( mReadyCount > 0 )
        {
            mReadyCount--;

            if ( mReadyCount <= 0 )
            {
                if (mCallback != null)
                {
                    mCallback.onMapReady();
                }
            }
        }

        // On-demand mode only yields 1 ms and leaves mEndTime unchanged. The first continuous
        // frame after it therefore measures from an older end time and sleeps the 5 ms minimum.
        if ( this.getRenderMode() == FatosTripHistoryMapView.RENDERMODE_WHEN_DIRTY)
        {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        else
        {
            if (mEndTime == 0)
            {
                try
                {
                    Thread.sleep(1);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                long newEndTime = System.currentTimeMillis();
                long durationTime = newEndTime - mEndTime;
                // The minimum sleep is 5 ms here: with a 33 ms period, a 10 ms frame sleeps 23 ms
                // and a 50 ms frame sleeps 5 ms.
                long sleepTime = 5;
                if (durationTime < mDelayTime)
                {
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
    }

    @Override
    public void onMemoryWarnning() {
        NativeNavi.nativeMapMemoryWarning(ANaviApplication.m_MapMoveHandle);
    }

    @Override
    public void onDestroy()
    {
        // Frees the shared handle and zeroes the static field, so other readers of
        // ANaviApplication.m_MapMoveHandle see 0 afterwards and a repeat call does nothing.
        if ( ( ANaviApplication.m_MapMoveHandle != 0 ) && NaviInterface.IsInitialize() )
        {
            NativeNavi.nativeMapDestroyGL(ANaviApplication.m_MapMoveHandle);
            NativeNavi.nativeDestroyMapHandle(ANaviApplication.m_MapMoveHandle);
        }
        ANaviApplication.m_MapMoveHandle = 0;
    }

    /**
     * Consumes every event without passing it to gestureDetector or scaleGestureDetector, so
     * touches do not reach the gesture callbacks through this method.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Posted by onDrawFrame after a level sync and run 6 seconds later on the looper of the thread
     * that built this view.
     */
    private Runnable UpdateTouchMode = new Runnable() {
        @Override
        public void run() {
            mapMoveCurPos();
        }
    };

    public void mapMoveCurPos() {
    }

    public void setAniInfo(MapAnimation aniInfo)
    {
        if ( mMapAni != null )
            mMapAni.setAnimationInfo(ANaviApplication.m_MapMoveHandle, aniInfo);
    }
    /**
     * Wraps one coordinate and one pin type in single-element arrays for the array-based native
     * call.
     */
    public void setPinImg(double x, double y, int nPinType){

        double[] dCoordX = new double[1];
        double[] dCoordY = new double[1];
        int[] mapObjType = new int[1];
        mapObjType[0] = nPinType;
        dCoordX[0] = x;
        dCoordY[0] = y;

        Log.i(TAG, "##### coordX : " + dCoordX[0] + " coordY : " + dCoordY[0] );

        NativeNavi.nativeMapSetPinPos(ANaviApplication.m_MapMoveHandle,  mapObjType, dCoordX, dCoordY);
    }

    public boolean onDown(MotionEvent e) {
        return true;
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    public void onShowPress(MotionEvent e) {
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }
    @Override
    public void OnRotation(RotationGestureDetector rotationDetector) {
        mTouchInfo.rotate = roateDetector.getAngle();
    }

    private boolean m_bSkipFling = false;

    /**
     * A fling starts only when either axis exceeds 4000 px/s and none is running; a set
     * m_bSkipFling swallows one such fling instead. The start offsets are a quarter of the drag,
     * so 200 px right and 80 px up give x 50 and y -20. Slower flings cancel any running fling and
     * return false.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (mTouchInfo.isMultiTouch) {
            mTouchInfo.isFling = false;
            return false;
        }

        Log.e(TAG, "### Fling X : " + Math.abs(velocityX) + ", Y : " + Math.abs(velocityY)
                + ", motionX : " + (e2.getX() - e1.getX())
                + ", motionY : " + (e2.getY() - e1.getY()));
        if ( Math.abs(velocityX) > TOUCH_FLING_SENSITIVY_X
                || Math.abs(velocityY) > TOUCH_FLING_SENSITIVY_Y ) {

            if ( m_bSkipFling )
            {
                m_bSkipFling = false;
                AMapLog.e(TAG, "##### m_bSkipFling!!");
            }
            else if ( !mTouchInfo.isFling ) {
                mTouchInfo.isFling = true;
                mTouchInfo.flingCount = 0;
                mTouchInfo.setState(1);

                // velocity temp
                mTouchInfo.x = (e2.getX() - e1.getX()) /4.0f;
                mTouchInfo.y = (e2.getY() - e1.getY()) /4.0f;
                mTouchInfo.velox = 0;
                mTouchInfo.veloy = 0;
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
    public boolean onScale(ScaleGestureDetector detector) {
        mTouchInfo.isMultiTouch = true;
        mTouchInfo.scale = detector.getScaleFactor();
        return true;
    }

    /**
     * Scale is cleared and multi-touch is flagged here; onScale then stores each event's factor,
     * which the next frame passes to the native render.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mTouchInfo.isMultiTouch = true;
        mTouchInfo.scale = 0;
        mScale = 1;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mTouchInfo.scale = 0;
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

    public void setMapViewMode(int mode)
    {
        switch (mode) {
            case 0:
            {
                mMapViewMode = 0;
                NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapMoveHandle, 0);
            }
            break;
            case 1:
            {
                mMapViewMode = 1;
                NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapMoveHandle, 1);
            }
            break;
            case 2:
            {
                mMapViewMode = 2;
                NativeNavi.nativeMapSetViewMode(ANaviApplication.m_MapMoveHandle, 2);
            }
            break;
        }
    }

    private FatosMapAnimation mMapAni = null;

    /**
     * Paired by index with m_bMapObjVisible when initMap calls nativeMapSetVisible: entry i's type
     * gets entry i's visibility, so type 7 is hidden and type 1 is shown. Both arrays have nine
     * entries.
     */
    private int m_MapObjType[] = {7, 0, 1, 5, 6, 3, 2, 4, 11};

    private boolean m_bMapObjVisible[] = {false, false, true, true, true, false, false, false, true};
}
