/*
 * Shows a route-summary map drawn by a native engine on a GL surface view, and turns touch input
 * into pan, fling, pinch-zoom, rotation and two-finger tilt. The UI thread writes gesture results
 * into the shared TouchInfo object from onTouchEvent and the detector callbacks. On the GL thread,
 * onDrawFrame steps any fling or animation and passes those values to nativeMapUpdateRender under
 * the same lock. Programmatic moves such as mapMoveCurPos, onMapLevelInOut and setMapMode fill the
 * MapAnimation m_ViewModeAni and hand it to mMapAni, which the draw loop advances each frame. The
 * native map handle is created in initMap, kept in ANaviApplication.m_MapRouteSummaryHandle and
 * released in onDestroy.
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
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FatosRouteSummaryMapViewVol2 extends FatosGLSurfaceView implements FatosGLSurfaceView.Renderer, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, RotationGestureDetector.OnRotationGestureListener{
    public static final String TAG = "AMAP";
    public static final boolean DEBUG = true;

    /**
     * Tracking flags for the first and second pointer. startTracking sets every entry up to the
     * given index, and stopTracking clears from that index on. The second flag gates the
     * two-finger gesture checks in onTouchEvent and onScale.
     */
    protected boolean[] tracking = {false, false};

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private RotationGestureDetector roateDetector;
    private FatosMapGestureAnalyser m_FMGA;

    /**
     * Set while a two-finger vertical swipe is tilting the map. While it is true, moves change the
     * tilt instead of panning, and pinches do not zoom. It is cleared when a pointer lifts.
     */
    private boolean	m_bTiltMode = false;
    /**
     * Set once a pinch, or a rotation of more than 4 degrees, is seen in the current two-finger
     * gesture. It stops later vertical two-finger swipes from entering tilt mode.
     */
    private boolean	m_bPinchUnPinchMode = false;

    /**
     * Set when one of two fingers lifts, so the fling reported when the remaining finger is
     * released is ignored once. ACTION_DOWN clears it.
     */
    private boolean m_bSkipFling = false;

    /**
     * mFps limits how many frames a fling lasts in makeNextFling. mDelayTime is the target frame
     * interval in milliseconds that onSwapEnd paces continuous rendering to. setFps sets both
     * together.
     */
    private int mFps = 78;
    private long mDelayTime = 40;
    private long mEndTime = 0;

    private long mFrameCountPerSec = 0;
    private float m_fFPS_Now = 0;
    private long mFCPS_Start;
    private long mFCPS_End;

    private float mScale = 1.0f;
    private float mPrvScale = 1.0f;

    private int mMapViewMode = 0;

    private float mHeightCenter = 0.5f;
    private float mHeightCenter_Target = 0.5f;

    private float mTilt = 45.0f;
    private float mTilt_Target = 45.0f;

    /**
     * Handler bound to the constructing thread. Programmatic animations clear its pending posts
     * before they start.
     */
    private Handler mTouchUpdateHander = null;

    private static final long TOUCH_AUTO_MODE_TIME = 1000*6;
    /**
     * Fling speed thresholds in pixels per second, used by onFling. They are static and initMap
     * lowers both to 3000, so constructing any instance changes them for every instance.
     */
    private static long TOUCH_FLING_SENSITIVY_X = 4000;
    private static long TOUCH_FLING_SENSITIVY_Y = 4000;
    private static final long TOUCH_FLING_VELOCITY_MAX = 4000;

    private double mLastAngle = 0;
    private double mThisAngle = 0;
    private double mNowAngle = 0;

    /**
     * Touch and fling state shared by the UI thread, which writes it from touch and gesture
     * callbacks, and the GL thread, which reads it in onDrawFrame. onTouchEvent and onDrawFrame
     * synchronise on this object.
     */
    public class TouchInfo{
        /**
         * Touch state passed to the renderer. onFling sets 1, and onDrawFrame then steps the
         * fling. onTouchEvent sets 3 for one pointer, 4 for more, and 0 after a release without a
         * fling. Programmatic moves set 5, and 2 is set when the animation returns result 4.
         */
        private int State;

        public boolean isMultiTouch;

        public boolean isFling;
        public boolean isScaling;

        /**
         * Pan delta in pixels, consumed by the next nativeMapUpdateRender. onTouchEvent sets it on
         * each move, onFling seeds it, and makeNextFling shrinks it frame by frame.
         */
        public float x;
        public float y;

        public float rotate;
        /**
         * Zoom value for the renderer, where 0 means no zoom this frame. onScale writes it, and
         * onDrawFrame clears it once scaling has ended.
         */
        public float scale;

        public float flingx;
        public float flingy;
        public float velox;
        public float veloy;

        public int flingCount;
        /**
         * Fraction of the remaining distance to flingx and flingy that makeNextFling covers each
         * frame.
         */
        public float deceleration;

        public PointF[] mTouchPrvPos;
        public PointF[] mTouchNowPos;
        public PointF mTouchPrvCenter;

        public float mLastAngle;

        public int mActivePointerID;
        public int mSubPointerID;

        public int mTouchPrvCount;
        public int mTouchNowCount;

        TouchInfo(){
            State = 0;

            isMultiTouch = false;

            isFling = false;
            isScaling = false;

            x = 0.0f;
            y = 0.0f;

            rotate = 0.0f;
            scale = 0.0f;

            flingx = 0.0f;
            flingy = 0.0f;

            velox = 0.0f;
            veloy = 0.0f;

            flingCount = 0;
            deceleration = 0.05f;

            mTouchPrvPos = new PointF[2];
            mTouchNowPos = new PointF[2];

            for(int i = 0; i < 2; i++){
                mTouchPrvPos[i] = new PointF(Float.MIN_VALUE,Float.MIN_VALUE);
                mTouchNowPos[i] = new PointF(Float.MIN_VALUE,Float.MIN_VALUE);
            }

            mTouchPrvCenter = new PointF();
            mTouchPrvCenter.set(Float.MIN_VALUE, Float.MIN_VALUE);

            mLastAngle = Float.MIN_VALUE;

            mActivePointerID = -1;
            mSubPointerID = -1;

            mTouchPrvCount = 0;
            mTouchNowCount = 0;
        }

        /**
         * Advances a fling by one frame: x and y move 5% of the way toward flingx and flingy. With
         * those at 0, a fling x of 40 becomes 38 and then 36.1. The count is checked before it is
         * incremented, so with mFps at 78 the fling stops on the 80th call and x, y and the
         * velocities are reset. During multi-touch the method only resets the count.
         */
        public void makeNextFling(){
            if(isMultiTouch) {
                flingCount = 0;
                return;
            }

            if(isFling){
                x += (flingx - x)* deceleration;
                y += (flingy - y)* deceleration;

                velox = 0;
                veloy = 0;

                if(flingCount > mFps){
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
         * States 2, 3 and 4 switch the view to render only on request. Moving from state 2 or 5
         * into state 3 sets m_bFirstTouch and raises onUpdateFirstMapTouch, so this fires for a
         * single-finger touch that follows either of those states.
         */
        public void setState(int nState){
            if(4 == nState || 3 == nState)
                setRenderMode(RENDERMODE_WHEN_DIRTY);
            else if(2 == nState)
                setRenderMode(RENDERMODE_WHEN_DIRTY);

            if(State == 2 && nState == 3 || State == 5 && nState == 3) {
                m_bFirstTouch = true;
                if(mCallback != null)
                    mCallback.onUpdateFirstMapTouch();
            }

            State = nState;
        }

        public int getState(){
            return State;
        }

        /**
         * Clears per-frame movement, rotation, zoom, velocity and the fling count, but keeps
         * isFling and State. Tilt mode calls it on each move so that no pan or zoom leaks into a
         * tilt.
         */
        public void resetValue(){
            x = 0;
            y = 0;
            rotate = 0;
            scale = 0;
            velox = 0;
            veloy = 0;
            flingCount = 0;
        }

        /**
         * Ends any fling and clears the scaling flag. Velocity and count are cleared only if a
         * fling was running, and x and y are left unchanged.
         */
        public void resetFling(){
            if(isFling) {
                velox = 0;
                veloy = 0;
                flingCount = 0;
            }

            isFling = false;
            isScaling = false;
        }
    }

    /**
     * Callbacks to the hosting screen. onUpdateMapScaleInfo is raised from onDrawFrame on the GL
     * thread, while the touch callbacks come from onTouchEvent and the gesture detectors.
     */
    public interface OnFatosMapListener{
        void onMapReady();

        void onUpdateMapMode(int nMode);
        void onUpdateMapScaleInfo(int nState);

        void onUpdateFps(float fCompute, float fDraw);

        void onUpdateTwoTouchCenter(float fX, float fY);
        void onUpdateTwoTouchUp(boolean bApplyAngle);
        void onUpdateMapAngle(float fMapAngle);

        void onUpdateFirstMapTouch();

        void onUpdatePickerInfo(String strInfo, int nX, int nY);
    }


    /**
     * Native object types, paired index by index with m_bMapObjVisible. Both hold 11 entries and
     * go to nativeMapSetVisible together in initMap, so an entry added to one needs a matching
     * entry in the other.
     */
    private int[] m_MapObjType = {7, 0, 1, 5, 6, 3, 2, 4, 11, 12, 16};

    private boolean[] m_bMapObjVisible = {false, false, true, true, true, false, false, false, false, false, true};

    private Context m_Context = null;

    /**
     * TouchInfo and the handler are created before initMap, because initMap calls
     * mTouchInfo.setState.
     */
    public FatosRouteSummaryMapViewVol2(Context context) {
        super(context);

        mTouchUpdateHander = new Handler();
        mTouchInfo = new TouchInfo();
        m_gApp = (ANaviApplication) context.getApplicationContext();
        m_Context = context;
        initMap(context);
    }

    /**
     * Uses the same order as the single-argument constructor, because initMap needs mTouchInfo to
     * exist already.
     */
    public FatosRouteSummaryMapViewVol2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchUpdateHander = new Handler();
        mTouchInfo = new  TouchInfo();
        m_gApp = (ANaviApplication) context.getApplicationContext();
        m_Context = context;
        initMap(context);
    }

    private TouchInfo mTouchInfo = null;

    private ANaviApplication m_gApp;
    private OnFatosMapListener mCallback = null;

    public void setOnFatosMapListener(OnFatosMapListener lsn){
        mCallback = lsn;
    }

    private	boolean m_bTouchOn = false;
    private float m_nMapMoveLevel = 0;

    /**
     * Six base-layer ids and their visibility, paired by index for nativeMapSetVisibleBaseLayer.
     * Index 1 follows the DEM setting, and index 3 is hidden when the buildVietnam flag is set.
     */
    private int[] m_arBaseLayerOption = new int[6];
    private boolean[] m_arBaseLayerVisibleOption = new boolean[6];

    private int m_Width;
    private int m_Height;

    /**
     * Sets up the native map and input handling in a fixed order. The EGL version and config are
     * set before setRenderer, and the native handle is created before mMapAni and before every
     * setup call that takes it. The base layers are applied last, just before a refresh.
     */
    private void initMap(Context context){
        m_arBaseLayerOption[0] = 5;
        m_arBaseLayerOption[1] = 1;
        m_arBaseLayerOption[2] = 8;
        m_arBaseLayerOption[3] = 9;
        m_arBaseLayerOption[4] = 6;
        m_arBaseLayerOption[5] = 4;
        m_arBaseLayerVisibleOption[5] = false;
        m_arBaseLayerVisibleOption[0] = false;
        m_arBaseLayerVisibleOption[1] = ANaviApplication.getAppSettingInfo().m_bDEMMode;
        m_arBaseLayerVisibleOption[2] = true;
        if (FatosBuildConfig.buildVietnam)
            m_arBaseLayerVisibleOption[3] = false;
        else
            m_arBaseLayerVisibleOption[3] = true;
        m_arBaseLayerVisibleOption[4] = true;


        setEGLContextClientVersion(2);
        initEGLConfig();

        // Overwrites the static thresholds, so onFling then needs more than 3000 px/s on at least
        // one axis.
        TOUCH_FLING_SENSITIVY_X = 3000;
        TOUCH_FLING_SENSITIVY_Y = 3000;

        // The handle is kept in a static application field. This class reads it for its native
        // calls, and onDestroy resets it to 0.
        ANaviApplication.m_MapRouteSummaryHandle = NativeNavi.nativeCreateMapHandle(0);
        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapRouteSummaryHandle, m_gApp);

        Display dis = ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();

        // Initialises the engine with the default display and the external storage root path.
        NativeNavi.nativeMapInitialize(ANaviApplication.m_MapRouteSummaryHandle, dis, Environment.getExternalStorageDirectory().getAbsolutePath());

        NativeNavi.nativeMapSetVisible(ANaviApplication.m_MapRouteSummaryHandle, m_MapObjType, m_bMapObjVisible);

        gestureDetector = new GestureDetector(context, this);
        scaleGestureDetector = new ScaleGestureDetector(context, this);
        roateDetector = new RotationGestureDetector(this);
        m_FMGA = new FatosMapGestureAnalyser(context);

        m_gApp.setMainMapOption(true, true, true, false);

        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // State 0 leaves the render mode set just above unchanged, because setState changes it
        // only for states 2, 3 and 4.
        mTouchInfo.setState(0);

        NativeNavi.nativeMapSetVisibleBaseLayer(ANaviApplication.m_MapRouteSummaryHandle, m_arBaseLayerOption, m_arBaseLayerVisibleOption);
        NativeNavi.nativeMapRefresh();
    }

    /**
     * Applies the colour, depth, stencil and multisample sizes from the application's EGL config.
     * initMap calls this before setRenderer.
     */
    private void initEGLConfig(){
        FatosMapEGLConfig m_MapEGLConfig = m_gApp.GetEGLConfig();
        setEGLConfigChooser(m_MapEGLConfig.red, m_MapEGLConfig.green, m_MapEGLConfig.blue, m_MapEGLConfig.alpha, m_MapEGLConfig.depth, m_MapEGLConfig.stencil, m_MapEGLConfig.multisample);
    }

    /**
     * 맵 FPS얻기
     */
    public int getFps(){ return mFps; }

    /**
     * 맵 FPS 설정
     * @param nFPS	설정하고자 하는 FPS값 (1~60)
     * @return 결과값. 1 이상 60이하 아니면 FPS 설정 실패.
     */
    public boolean setFps(int nFPS){
        // Only values from 1 to 60 are accepted. For example, 25 gives onSwapEnd a 40 ms frame
        // interval and stops a fling on its 27th frame. Any other value leaves both fields
        // unchanged and returns false.
        if(nFPS > 0 && nFPS <= 60){
            mFps = nFPS;
            mDelayTime = 1000 / mFps;
            return true;
        }
        return false;
    }

    private FatosMapAnimation mMapAni = null;

    private boolean m_bFirstTouch = false;
    /**
     * Number of buffer swaps to wait before reporting onMapReady. onSwapEnd counts it down from 30
     * and fires the callback once when it reaches 0.
     */
    private int mReadyCount = 30;
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        NativeNavi.nativeMapCreateGL(ANaviApplication.m_MapRouteSummaryHandle);

        double x = 0;
        double y = 0;

        // The stored location is loaded first so that the longitude and latitude read next come
        // from it.
        AMapPositionManager.loadCurrentLocation();
        x = AMapPositionManager.getCurrentLonX();
        y= AMapPositionManager.getCurrentLatY();

        NativeNavi.nativeMapSetPosWGS84(ANaviApplication.m_MapRouteSummaryHandle, x,y);
        NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapRouteSummaryHandle, ANaviApplication.m_fScreenX, 0.77f);
        NativeNavi.nativeMapSetViewAngle(ANaviApplication.m_MapRouteSummaryHandle, 0);
        NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapRouteSummaryHandle, 0);
        setMapViewMode(1);
        NativeNavi.nativeMapSetViewLevel(ANaviApplication.m_MapRouteSummaryHandle, 17.5f);

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        NativeNavi.nativeMapViewSize(ANaviApplication.m_MapRouteSummaryHandle, width, height);
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        AMapLog.e(TAG, "### onSurfaceChanged - RENDERMODE_CONTINUOUSLY");
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // This runs on the GL thread. It reads touch values that the UI thread writes, and the
        // render values are read under the mTouchInfo lock.
        int nState = mTouchInfo.getState();

        // Flinging Mode
        if(nState == 1)
            mTouchInfo.makeNextFling();

        // Animation Mode
        if(mMapAni != null) {
            // Advances the animation to the current time. Result 4 moves to state 2 and resets
            // m_ViewModeAni. Result 5 resets it only outside state 2, while a route is active and
            // GPS is valid. Result -2 reports the touch state to the listener.
            int nAniRes = mMapAni.Animate(System.currentTimeMillis());
            if(nAniRes == 4){
                mTouchInfo.setState(2);

                m_ViewModeAni.Reset();
            }else if(nAniRes == 5){
                if (mTouchInfo.getState() != 2 && NativeNavi.nativeIsRoute() && AMapPositionManager.isVaildGPS() )
                    m_ViewModeAni.Reset();
            }
            else if(nAniRes == -2){
                if(mCallback != null)
                    mCallback.onUpdateMapScaleInfo(mTouchInfo.getState());
            }
        }

        synchronized (mTouchInfo) {
        mTouchInfo.rotate = 0;
        NativeNavi.nativeMapUpdateRender(ANaviApplication.m_MapRouteSummaryHandle, mTouchInfo.getState(), mTouchInfo.x, mTouchInfo.y, mTouchInfo.rotate, mTouchInfo.scale);

        // Reset Values
        if(mTouchInfo.scale != 0){
            if(mTouchInfo.isScaling) {
            }else{
                mTouchInfo.scale = 0;
            }
        }
        }
    }

    @Override
    public void onSwapEnd(int nDeltaTime) {
        if( mReadyCount > 0){
            mReadyCount--;
            if(mReadyCount <= 0 && mCallback != null){
                mCallback.onMapReady();
            }
        }
        int nMode = getRenderMode();

        if(nMode == RENDERMODE_WHEN_DIRTY){
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return;
        }

        // mEndTime is not updated in render-on-request mode. The first continuous frame after a
        // touch therefore sees a long gap and sleeps the 10 ms minimum.
        if(mEndTime == 0){
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        else{
            long nNewEndTime = System.currentTimeMillis();
            long dDurationTime = nNewEndTime - mEndTime;
            long nSleepTime = 10;
            if(dDurationTime < mDelayTime)
                nSleepTime =  mDelayTime - dDurationTime;
            try {
                Thread.sleep(nSleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mEndTime = System.currentTimeMillis();
    }

    @Override
    public void onMemoryWarnning() {
        NativeNavi.nativeMapMemoryWarning(ANaviApplication.m_MapRouteSummaryHandle);
    }

    @Override
    public void onDestroy() {
        if(ANaviApplication.m_MapRouteSummaryHandle != 0 && NaviInterface.IsInitialize()){
            NativeNavi.nativeMapDestroyGL(ANaviApplication.m_MapRouteSummaryHandle);
            NativeNavi.nativeDestroyMapHandle(ANaviApplication.m_MapRouteSummaryHandle);

        }

        ANaviApplication.m_MapRouteSummaryHandle = 0;
    }

    /**
     * Places one pin of the given type by wrapping the point in one-element arrays, the array form
     * that nativeMapSetPinPos takes.
     */
    public void setPinImg(double dCoordX, double dCoordY, int nPinType){
        double[] dCoordXArr = new double[1];
        double[] dCoordYArr = new double[1];
        int[] nMapObjType = new int[1];

        nMapObjType[0] = nPinType;
        dCoordXArr[0] = dCoordX;
        dCoordYArr[0] = dCoordY;

        NativeNavi.nativeMapSetPinPos(ANaviApplication.m_MapRouteSummaryHandle,nMapObjType,dCoordXArr,dCoordYArr);
    }



    // 3D Mode
    private float	m_fTilt = 0.f;
    private int old3Dval = 0;
    private float oldX, oldY;
    private float newX, newY;
    /**
     * Raw screen Y of the last multi-touch move, compared in tilt mode to choose the tilt
     * direction. It is updated only while two or more pointers are down.
     */
    private float previousRawY = 0.0f;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        synchronized (mTouchInfo) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Log.e(TAG, "ACTION_DOWN");
                // tracking[0] is set here, and it gates the gesture read when ACTION_UP arrives.
                startTracking(0);
                m_FMGA.trackGesture(event);
                break;

            case MotionEvent.ACTION_UP:
                Log.e(TAG, "ACTION_UP");
                if (tracking[0])
                    doCallBack(m_FMGA.getGesture(event));

                stopTracking(0);
                m_FMGA.untrackGesture();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                Log.e(TAG, "ACTION_POINTER_DOWN");
                startTracking(1);
                m_FMGA.trackGesture(event);

                break;

            case MotionEvent.ACTION_POINTER_UP:
                Log.e(TAG, "ACTION_POINTER_UP");
                if (tracking[1])
                    doCallBack(m_FMGA.getGesture(event));

                stopTracking(1);
                m_FMGA.untrackGesture();
                break;

            case MotionEvent.ACTION_CANCEL:
                Log.e(TAG, "ACTION_CANCEL");
                break;
        }


        // At most two pointers are counted, so a third finger still counts as multi-touch.
        int touchCount = event.getPointerCount();
        if(touchCount > 2)
            touchCount = 2;

        scaleGestureDetector.onTouchEvent(event);
        roateDetector.onTouchEvent(event);

        boolean bRender = true;

        int nAction = event.getAction();
        int nActionMask = nAction & MotionEvent.ACTION_MASK;

        // Any second pointer switches to state 4 and reads the engine's current tilt, so that tilt
        // mode steps from the present value.
        if(touchCount > 1){
            mTouchInfo.isMultiTouch = true;
            mTouchInfo.setState(4);

            m_fTilt = NativeNavi.nativeMapGetViewTilt(ANaviApplication.m_MapRouteSummaryHandle);
        }
        else{
            mTouchInfo.isMultiTouch = false;
            mTouchInfo.setState(3);

        }

        int nPointIndex;
        int nPointID;

        switch (nActionMask){
            case MotionEvent.ACTION_DOWN:
                // A new press clears the fling skip, stops any programmatic animation and fling,
                // and renders only on request until release. The pointer position becomes the base
                // for move deltas.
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

            // Each pointer other than the active one becomes the sub pointer. The midpoint between
            // it and the active pointer's last position goes to the listener; for example, fingers
            // at (100,200) and (300,400) report (200,300). The rotation baseline is then reset so
            // that OnRotation captures a fresh map angle.
            case MotionEvent.ACTION_POINTER_DOWN:
                for (int i= 0 ; i < event.getPointerCount() ; i++) {
                    if(mTouchInfo.mActivePointerID != event.getPointerId(i)) {
                        mTouchInfo.mSubPointerID = event.getPointerId(i);

                        nPointIndex = event.findPointerIndex(mTouchInfo.mSubPointerID);

                        float fX = (event.getX(nPointIndex) + mTouchInfo.mTouchPrvPos[0].x) / 2.f;
                        float fY = (event.getY(nPointIndex) + mTouchInfo.mTouchPrvPos[0].y) / 2.f;

                        if(mCallback != null)
                            mCallback.onUpdateTwoTouchCenter(fX, fY);
                    }
                }
                mLastAngle = roateDetector.getAngle();
                m_fBeforeMapAngle = Float.MAX_VALUE;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The index of the lifted pointer comes from the action bits. If it was the active
                // pointer, the other of the first two indices takes over and its position becomes
                // the new base, so the next move does not jump.
                nPointIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                nPointID = event.getPointerId(nPointIndex);
                if(nPointID == mTouchInfo.mActivePointerID) {
                    int newPointerIndex = nPointIndex == 0 ? 1: 0;

                    mTouchInfo.mTouchPrvPos[0].x = event.getX(newPointerIndex);
                    mTouchInfo.mTouchPrvPos[0].y = event.getY(newPointerIndex);

                    mTouchInfo.mActivePointerID = event.getPointerId(newPointerIndex);

                }

                // Leaving two-finger mode ends tilt and pinch modes. The listener gets
                // onUpdateTwoTouchUp(false) only if tilt was not active, and the remaining
                // finger's next fling is skipped.
                mTouchInfo.mSubPointerID = -1;

                if(mCallback != null && !m_bTiltMode)
                {
                    mCallback.onUpdateTwoTouchUp(false);
                }

                m_bTiltMode = false;
                m_bPinchUnPinchMode = false;

                m_bSkipFling = true;

                m_fBeforeMapAngle = Float.MAX_VALUE;

                break;

            // On release or cancel, pointers and modes are cleared, and continuous rendering
            // resumes so that a fling or animation can play. The pan delta is zeroed without a
            // render request.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchInfo.mActivePointerID = -1;
                mTouchInfo.mSubPointerID = -1;
                m_bTiltMode = false;
                m_bPinchUnPinchMode = false;
                setRenderMode(RENDERMODE_CONTINUOUSLY);

                mTouchInfo.x = 0;
                mTouchInfo.y = 0;
                bRender = false;

                break;

            case MotionEvent.ACTION_MOVE:
                // Deltas follow the active pointer by id, which keeps panning steady when pointer
                // indices shift.
                nPointIndex = event.findPointerIndex(mTouchInfo.mActivePointerID);

                float x = event.getX(nPointIndex);
                float y =event.getY(nPointIndex);
                float moveY = event.getRawY();

                mTouchInfo.x = 0;
                mTouchInfo.y = 0;

                // In tilt mode, a raw Y change of more than 2 px steps the tilt by 4 degrees.
                // Moving down lowers it and moving up raises it, kept within 0 to 60; for example,
                // from 30, three upward moves give 42.
                if(m_bTiltMode){
                    mTouchInfo.resetValue();

                    if(moveY > previousRawY){
                        if(Math.abs(previousRawY - moveY) > 2.f){
                            m_fTilt -= 4.f;
                            if(m_fTilt < 0.f){
                                m_fTilt = 0.f;
                            }
                        }
                    }else{
                        if(Math.abs(previousRawY - moveY) > 2.f){
                            m_fTilt += 4.f;
                            if(m_fTilt > 60.f){
                                m_fTilt = 60.f;
                            }
                        }
                    }
                    NativeNavi.nativeMapSetViewTilt(ANaviApplication.m_MapRouteSummaryHandle, m_fTilt);

                }
                else{
                    // Pan deltas are scaled per axis. A 10 px move gives 15.7 by 15.2, or 19 by 19
                    // on screens wider than 1900 px.
                    float dx = (x - mTouchInfo.mTouchPrvPos[0].x)* 1.57f;
                    float dy = (y - mTouchInfo.mTouchPrvPos[0].y)* 1.52f;

                    if(m_gApp.m_nScreenWidth > 1900){
                        dx = (x - mTouchInfo.mTouchPrvPos[0].x)* 1.9f;
                        dy = (y - mTouchInfo.mTouchPrvPos[0].y)* 1.9f;
                    }

                    mTouchInfo.x = dx;
                    mTouchInfo.y = dy;

                }

                // The base position is updated in tilt mode too, so leaving tilt mode does not
                // cause a pan jump.
                mTouchInfo.mTouchPrvPos[0].x = x;
                mTouchInfo.mTouchPrvPos[0].y = y;

                // With two pointers, m_FMGA's gesture sets the mode. A vertical two-finger swipe
                // enters tilt mode unless a pinch was already seen. A pinch or unpinch sets pinch
                // mode unless the map is tilting. Pinches and single-finger swipes cancel the pan
                // delta.
                if(mTouchInfo.isMultiTouch){
                    if (tracking[1]) {
                        int gesture = m_FMGA.getGesture(event);
                        switch (gesture) {
                            case FatosMapGestureAnalyser.SWIPE_2_UP:
                                if (m_bPinchUnPinchMode == true) {
                                    m_bTiltMode = false;
                                } else {
                                    // The listener gets onUpdateTwoTouchUp(true) only when tilt
                                    // mode starts, not on every move.
                                    if (mCallback != null		&& !m_bTiltMode) {
                                        mCallback.onUpdateTwoTouchUp(true);
                                    }
                                    m_bTiltMode = true;
                                }
                                break;

                            case FatosMapGestureAnalyser.SWIPE_2_DOWN:
                                if (m_bPinchUnPinchMode) {
                                    m_bTiltMode = false;
                                } else {
                                    if (mCallback != null && !m_bTiltMode) {
                                        mCallback.onUpdateTwoTouchUp(true);
                                    }
                                    m_bTiltMode = true;
                                }
                                break;

                            case FatosMapGestureAnalyser.PINCH_2:
                                mTouchInfo.x = 0;
                                mTouchInfo.y = 0;

                                if (m_bTiltMode)
                                    break;

                                m_bPinchUnPinchMode = true;
                                break;

                            case FatosMapGestureAnalyser.UNPINCH_2:
                                mTouchInfo.x = 0;
                                mTouchInfo.y = 0;

                                if (m_bTiltMode)
                                    break;

                                m_bPinchUnPinchMode = true;

                                break;
                            case FatosMapGestureAnalyser.SWIPE_1_UP:
                            case FatosMapGestureAnalyser.SWIPE_1_DOWN:
                            case FatosMapGestureAnalyser.SWIPE_1_LEFT:
                            case FatosMapGestureAnalyser.SWIPE_1_RIGHT:
                                mTouchInfo.x = 0;
                                mTouchInfo.y = 0;
                                break;

                            default:
                                break;
                        }
                    }

                    previousRawY = moveY;
                }
                break;

            default:
                break;
        }

        // Runs after the switch so that onFling, raised on release, can set isFling and state 1
        // before the check below would reset the state to 0.
        gestureDetector.onTouchEvent(event);



        if((nActionMask == MotionEvent.ACTION_UP || nActionMask == MotionEvent.ACTION_CANCEL) && mTouchInfo.isFling == false){
            mTouchInfo.setState(0);
        }

        // Release events skip the render request; the continuous rendering turned on above draws
        // instead.
        if(bRender)
            requestRender();

        return true;
        }
    }

    private void doCallBack(int gestureFlag) {

    }


    /**
     * Marks pointers 0 through nthPointer, so startTracking(1) sets both flags.
     */
    private void startTracking(int nthPointer) {
        for (int i=0; i<=nthPointer; ++i) {
            tracking[i] = true;
        }
    }

    /**
     * Clears nthTouchFinger and every later flag. stopTracking(1) keeps the first pointer tracked,
     * while stopTracking(0) clears both.
     */
    private void stopTracking(int nthTouchFinger) {
        for (int i=nthTouchFinger; i<tracking.length; ++i) {
            tracking[i] = false;
        }
    }

    /**
     * Animates back to the current or simulated position for the current map mode, ending at level
     * 17.5. It first sets state 5 and drops pending posts so that no queued call restarts it. Mode
     * 0 uses the heading-based angle with tilt 60 and centre y 0.77. Mode 1 is north-up and flat
     * with centre y 0.5. Mode 2 uses the heading-based angle, flat, with centre y 0.77.
     */
    public void mapMoveCurPos(){
        mTouchInfo.setState(5);
        mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
        mTouchUpdateHander.removeCallbacksAndMessages(null);

        float viatmp = 0.0f;
        float goaltmp = 0.0f;
        int nAngle = 0;

        if(m_gApp.IsSimulateMode())
            nAngle = (int) AMapPositionManager.getSimuCurAngle();
        else
            nAngle = AMapPositionManager.getCurAngle();

        // The view angle is 360 minus the heading, so a heading of 90 gives 270.
        nAngle = 360- nAngle;
        // Clearing this flag means a later zoom back to level 4 or above will not restore the
        // state saved by onMapLevelInOut.
        if(m_bManualChangeMapMode) {
            m_bManualChangeMapMode = false;
        }

        switch(m_gApp.m_nCurMapMode)
        {
            case 0:
                mMapAni.Reset();
                m_ViewModeAni.setAngle(nAngle, 2);
                m_ViewModeAni.setTilt(60, 2);
                m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);

                // The level passes through 1.5 times the current level, capped at 18.5, before it
                // settles at 17.5. For example, level 10 goes via 15, and level 14 goes via 18.5.
                viatmp = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapRouteSummaryHandle) * 1.5f;
                goaltmp = 17.5f;

                if(viatmp-goaltmp > 1.0f) viatmp = goaltmp + 1.0f;
                if(viatmp  > 18.5f) viatmp = 18.5f;
                m_ViewModeAni.setLevel(viatmp, goaltmp, 4);
                if(m_gApp.IsSimulateMode())
                    m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(),AMapPositionManager.getSimulLatY(),4);
                else
                    m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(),AMapPositionManager.getCurrentLatY(),4);
                mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, m_ViewModeAni);
                break;
            case 1:
                mMapAni.Reset();
                m_ViewModeAni.setTilt(0, 2);
                m_ViewModeAni.setAngle(0, 2);

                viatmp = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapRouteSummaryHandle) * 1.5f;
                goaltmp = 17.5f;

                if(viatmp-goaltmp > 1.0f) viatmp = goaltmp + 1.0f;
                if(viatmp  > 18.5f) viatmp = 18.5f;
                m_ViewModeAni.setLevel(viatmp, goaltmp, 4);
                if(m_gApp.IsSimulateMode())
                    m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(),AMapPositionManager.getSimulLatY(),4);
                else
                    m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(),AMapPositionManager.getCurrentLatY(),4);
                m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 2);
                mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, m_ViewModeAni);
                break;
            case 2:
                mMapAni.Reset();
                m_ViewModeAni.setAngle(nAngle, 2);
                m_ViewModeAni.setTilt(0, 2);
                m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);

                viatmp = NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapRouteSummaryHandle) * 1.5f;
                goaltmp = 17.5f;

                if(viatmp-goaltmp > 1.0f) viatmp = goaltmp + 1.0f;
                if(viatmp  > 18.5f) viatmp = 18.5f;
                m_ViewModeAni.setLevel(viatmp, goaltmp, 4);
                if(m_gApp.IsSimulateMode())
                    m_ViewModeAni.setMapWGS84(AMapPositionManager.getSimulLonX(),AMapPositionManager.getSimulLatY(),4);
                else
                    m_ViewModeAni.setMapWGS84(AMapPositionManager.getCurrentLonX(),AMapPositionManager.getCurrentLatY(),4);
                mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, m_ViewModeAni);
                break;
        }
    }

    /**
     * Re-animates only the screen centre for the current mode: 0.77 for modes 0 and 2, and 0.5 for
     * mode 1. It first sets state 5 and drops pending posts. Any other mode leaves the animation
     * untouched.
     */
    public void mapCenterUpdate() {
        mTouchInfo.setState(5);
        mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
        mTouchUpdateHander.removeCallbacksAndMessages(null);

        switch(m_gApp.m_nCurMapMode)
        {
            case 0:
                mMapAni.Reset();
                m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 4);
                mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, m_ViewModeAni);
                break;
            case 1:
                mMapAni.Reset();
                m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 4);
                mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, m_ViewModeAni);
                break;
            case 2:
                mMapAni.Reset();
                m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 4);
                mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, m_ViewModeAni);
                break;
        }
    }

    /**
     * Set while onMapLevelInOut holds the mode, angle and tilt saved before a zoom below level 4.
     */
    private boolean m_bManualChangeMapMode = false;
    private int m_nBeforeMapMode = 1;
    private float m_fBeforeAngle = 0.f;
    private float m_fBeforeTilt = 0.f;
    /**
     * Animation type used for onMapLevelInOut's angle, tilt and centre steps. The level step uses
     * type 5, which onCustomZoomInOut checks for.
     */
    private int m_nZoomInOutAniType = 2;
    /**
     * Levels below 4 force a flat, north-up view. The mode, angle and tilt in use before that are
     * saved only on the first such call, so repeated deep zooms keep the original values. The next
     * zoom to level 4 or above restores the centre and tilt once; the saved angle is not applied.
     */
    public void onMapLevelInOut(float fLevel){
        // Pending posts and any running animation are cancelled so that the zoom starts from the
        // current view.
        mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
        mTouchUpdateHander.removeCallbacksAndMessages(null);
        mMapAni.Reset();

        int nState = mTouchInfo.getState();
        if (fLevel < 4.0f){

            if(!m_bManualChangeMapMode){
                m_nBeforeMapMode = m_gApp.m_nCurMapMode;

                m_bManualChangeMapMode = true;
                m_fBeforeAngle = NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapRouteSummaryHandle);
                m_fBeforeTilt = NativeNavi.nativeMapGetViewTilt(ANaviApplication.m_MapRouteSummaryHandle);
            }

            // The centre is re-animated only in state 2; in any other state the current centre is
            // kept.
            if (nState == 2)
                m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, m_nZoomInOutAniType);
            m_ViewModeAni.setAngle(0, m_nZoomInOutAniType);
            m_ViewModeAni.setTilt(0, m_nZoomInOutAniType);

        } else{
            if(m_bManualChangeMapMode){
                switch(m_nBeforeMapMode)
                {
                    case 0:
                        if (nState == 2)
                            m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, m_nZoomInOutAniType);
                        m_ViewModeAni.setTilt(m_fBeforeTilt, m_nZoomInOutAniType);
                        break;
                    case 1:
                        if (nState == 2)
                            m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, m_nZoomInOutAniType);
                        m_ViewModeAni.setTilt(0, m_nZoomInOutAniType);
                        break;
                    case 2:
                        if (nState == 2)
                            m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, m_nZoomInOutAniType);
                        m_ViewModeAni.setTilt(0, 0);
                        break;
                }

                m_bManualChangeMapMode = false;
            }else{
                switch(m_gApp.m_nCurMapMode)
                {
                    case 0:
                        if (nState == 2)
                            m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, m_nZoomInOutAniType);
                        break;
                    case 1:
                        if (nState == 2)
                            m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, m_nZoomInOutAniType);
                        break;
                    case 2:
                        if (nState == 2)
                            m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, m_nZoomInOutAniType);
                        break;
                }
            }
        }

        // Whichever branch ran, the level animates from the engine's current level to fLevel with
        // type 5.
        m_ViewModeAni.setLevel(NativeNavi.nativeMapGetViewLevel(ANaviApplication.m_MapRouteSummaryHandle), fLevel, 5);
        mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, m_ViewModeAni);
    }

    /**
     * Accepts 0, 1 or 2, recording the mode and passing it to the engine. Any other value does
     * nothing.
     */
    public void setMapViewMode(int nMode){
        switch (nMode) {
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
        }
    }

    /**
     * Calls mapMoveCurPos when run. mapMoveCurPos, mapCenterUpdate and onMapLevelInOut remove it
     * from mTouchUpdateHander before starting their own animation.
     */
    private Runnable UpdateTouchMode = new Runnable()
    {
        @Override
        public void run()
        {
            mapMoveCurPos();
        }
    };

    /**
     * One MapAnimation reused by every programmatic move. Each method sets only the parts it needs
     * and then hands it to mMapAni.
     */
    private MapAnimation m_ViewModeAni = new MapAnimation();
    /**
     * Animates the angle and tilt to match the current map mode, and the centre as well when in
     * state 2. The position and level are left unchanged.
     */
    public void setMapMode(){
        int nState = mTouchInfo.getState();

        switch(m_gApp.m_nCurMapMode)
        {
            case 0:
                if (nState == 2)
                    m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);
                m_ViewModeAni.setAngle(AMapPositionManager.getCurAngle(), 2);
                m_ViewModeAni.setTilt(60, 2);
                mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, m_ViewModeAni);

                break;

            case 1:
                if (nState == 2)
                    m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 2);
                m_ViewModeAni.setAngle(0, 2);
                m_ViewModeAni.setTilt(0, 2);
                mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, m_ViewModeAni);

                break;
            case 2:
                if (nState == 2)
                    m_ViewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.77f, 2);
                m_ViewModeAni.setAngle(AMapPositionManager.getCurAngle(), 2);
                m_ViewModeAni.setTilt(0, 2);
                mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, m_ViewModeAni);

                break;
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    private int[] m_iMapCurPos = new int[2];
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {

        if(!m_gApp.IsSimulateMode()) {
            final float x = motionEvent.getX();
            final float y = motionEvent.getY();
            StringBuffer strbuff = new StringBuffer("");
            int[] objWorld = new int[2];

            if (NativeNavi.nativeMapObjPicking(ANaviApplication.m_MapRouteSummaryHandle, x, y, strbuff, objWorld)) {
                Log.e(TAG, "##### EV Picking OK : " + strbuff + ", World : " + objWorld[0] + "," + objWorld[1]);
                NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapHandle, objWorld[0], objWorld[1]);
                if (mCallback != null)
                    mCallback.onUpdatePickerInfo(strbuff.toString(), objWorld[0], objWorld[1]);
            }

            strbuff = null;
            objWorld = null;
        }

        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return true;
    }

    /**
     * Map angle when the current rotation began. Float.MAX_VALUE means it has not been captured
     * yet, and ACTION_POINTER_DOWN and ACTION_POINTER_UP reset it to that value.
     */
    private float m_fBeforeMapAngle = Float.MAX_VALUE;
    private int		m_nSetAngleCnt = 0;
    @Override
    public void OnRotation(RotationGestureDetector rotationDetector) {
        if(m_gApp.m_nCurMapMode == 1)
            return;

        if( !m_bTiltMode &&  m_fBeforeMapAngle != Float.MAX_VALUE){
            if(	Math.abs(Math.abs(m_fBeforeMapAngle)	- Math.abs(NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapRouteSummaryHandle))) > 4.f	)
                m_bPinchUnPinchMode = true;
        }

        if(m_fBeforeMapAngle == Float.MAX_VALUE){
            m_fBeforeMapAngle = NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapRouteSummaryHandle);
        }

        mTouchInfo.rotate = roateDetector.getAngle() * 2.5f;
        if(mCallback != null)
        {
            mCallback.onUpdateMapAngle(NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapRouteSummaryHandle));
        }
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
        if( mTouchInfo.isMultiTouch ){
            mTouchInfo.isFling = false;
            return false;
        }

        Log.e(TAG, "### Fling X : "+Math.abs(velocityX)+", Y : "+ Math.abs(velocityY) +", motionX : "+(motionEvent1.getX() - motionEvent.getX())+", motionY : "+(motionEvent1.getY() - motionEvent.getY()));

        if( (Math.abs(velocityX) > TOUCH_FLING_SENSITIVY_X) ||
                (Math.abs(velocityY) > TOUCH_FLING_SENSITIVY_Y)){

            if(m_bSkipFling){
                m_bSkipFling = false;
                AMapLog.e(TAG, "##### m_bSkipFling!!");
                return true;
            }

            if( mTouchInfo.isFling == false ){
                mTouchInfo.isFling = true;
                mTouchInfo.flingCount = 0;
                mTouchInfo.setState(1);

                mTouchInfo.x = (motionEvent1.getX() - motionEvent.getX())/4.f;
                mTouchInfo.y = (motionEvent1.getY() - motionEvent.getY())/4.f;

                mTouchInfo.velox = 0;
                mTouchInfo.veloy = 0;
            }
        }else{
            mTouchInfo.isFling = false;
            mTouchInfo.flingCount = 0;
            return false;
        }
        return true;
    }

    private int nPreStatus = 0;
    private float mScaleFactor = 1;
    private float mScaleCal = 0;

    /**
     * Acts only while a second pointer is tracked. Every branch sets scale to the factor f plus or
     * minus twice its distance from 1, which is 3f - 2 in both cases: 1.1 gives 1.3 and 0.9 gives
     * 0.7. Vertical swipes zoom only in pinch mode and otherwise start tilt. Horizontal swipes and
     * other states zoom only in pinch mode outside tilt. Pinches zoom unless tilting and set pinch
     * mode.
     */
    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        mTouchInfo.isMultiTouch = true;

        if(tracking[1]) {
            switch (m_FMGA.getCurStatus()) {
                case FatosMapGestureAnalyser.SWIPE_1_UP:
                case FatosMapGestureAnalyser.SWIPE_1_DOWN:
                case FatosMapGestureAnalyser.SWIPE_1_LEFT:
                case FatosMapGestureAnalyser.SWIPE_1_RIGHT:
                    break;
                case FatosMapGestureAnalyser.SWIPE_2_UP:
                case FatosMapGestureAnalyser.SWIPE_2_DOWN:
                    if (m_bPinchUnPinchMode == true) {
                        m_bTiltMode = false;

                        mScaleFactor = scaleGestureDetector.getScaleFactor();

                        if (mScaleFactor > 1)
                        {
                            mScaleCal = (mScaleFactor-1)*2;
                            mTouchInfo.scale = mScaleFactor+mScaleCal;
                        }
                        else
                        {
                            mScaleCal = (1-mScaleFactor)*2;
                            mTouchInfo.scale = mScaleFactor-mScaleCal;
                        }
                    } else {
                        if (mCallback != null && !m_bTiltMode)
                            mCallback.onUpdateTwoTouchUp(true);
                        m_bTiltMode = true;
                    }
                    break;

                case FatosMapGestureAnalyser.SWIPE_2_LEFT:
                case FatosMapGestureAnalyser.SWIPE_2_RIGHT:
                    if (m_bPinchUnPinchMode == true && !m_bTiltMode) {

                        mScaleFactor = scaleGestureDetector.getScaleFactor();
                        if (mScaleFactor > 1)
                        {
                            mScaleCal = (mScaleFactor-1)*2;
                            mTouchInfo.scale = mScaleFactor+mScaleCal;
                        }
                        else
                        {
                            mScaleCal = (1-mScaleFactor)*2;
                            mTouchInfo.scale = mScaleFactor-mScaleCal;
                        }
                    }
                    break;
                case FatosMapGestureAnalyser.PINCH_2:
                case FatosMapGestureAnalyser.UNPINCH_2:
                    if(m_bTiltMode) {
                        mTouchInfo.scale = 0;
                        break;
                    }

                    mScaleFactor = scaleGestureDetector.getScaleFactor();
                    if (mScaleFactor > 1)
                    {
                        mScaleCal = (mScaleFactor-1)*2;
                        mTouchInfo.scale = mScaleFactor+mScaleCal;
                    }
                    else
                    {
                        mScaleCal = (1-mScaleFactor)*2;
                        mTouchInfo.scale = mScaleFactor-mScaleCal;
                    }
                    m_bPinchUnPinchMode = true;
                    break;
                default:
                    if(m_bPinchUnPinchMode == true && !m_bTiltMode) {

                        mScaleFactor = scaleGestureDetector.getScaleFactor();
                        if(mScaleFactor > 1)
                        {
                            mScaleCal = (mScaleFactor-1)*2;
                            mTouchInfo.scale = mScaleFactor+mScaleCal;
                        }
                        else
                        {
                            mScaleCal = (1-mScaleFactor)*2;
                            mTouchInfo.scale = mScaleFactor-mScaleCal;
                        }
                    }
                    break;
            }
        }

        // Outside a scale gesture the value is cleared, so a zoom factor is sent only between
        // onScaleBegin and onScaleEnd.
        if(mTouchInfo.isScaling){

        }else{
            mTouchInfo.scale = 0;
        }

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        mTouchInfo.isMultiTouch = true;
        mTouchInfo.scale = 0;
        mScale = 1.0f;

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
     * Starts an animation built by the caller. When the application is showing a POI position, it
     * first sets state 5 and cancels pending posts. 100 ms later it tells the listener that the
     * two-finger centre is (0,0) and that a two-finger gesture ended with true.
     */
    public void setAniInfo(MapAnimation aniInfo){
        if(m_gApp.m_bViewPoiPosition){
            mTouchInfo.setState(5);
            mTouchUpdateHander.removeCallbacks(UpdateTouchMode);
            mTouchUpdateHander.removeCallbacksAndMessages(null);
        }
        if(mMapAni != null)
            mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, aniInfo);

        if(m_gApp.m_bViewPoiPosition){

            // new Handler() binds to the calling thread's looper, so this path needs a thread that
            // has one, such as the UI thread.
            new Handler().postDelayed(new Runnable() {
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
     * Proceeds only in state 5, or when the level animation is type 5 or unused. It then stops
     * mMapAni and keeps state 2 if already in it, otherwise sets state 1, which makes onDrawFrame
     * call makeNextFling each frame.
     */
    public void onCustomZoomInOut(){
        if( mTouchInfo.getState() != 5
                && m_ViewModeAni.m_nAniType_Level != 5
                && m_ViewModeAni.m_nAniType_Level != MapAnimation.MAP_ANI_NOT_USE){
            return;
        }

        mMapAni.Reset();

        int nState = 2;
        if(mTouchInfo.getState() != 2){
            nState = 1;
        }
        mTouchInfo.setState(nState);
    }
    public void onCustomZoomInOutEnd(boolean bInOut){
    }
}
