/*
 * Renders a native map through OpenGL ES 2 on its own map handle, which is created with argument 1
 * and initialized against the default display and the external storage path. As its own renderer,
 * it fixes angle, tilt and level when the surface is created and sets size and a centred position
 * when the surface changes. On each frame it asks the native side to render with zero touch input.
 * After every buffer swap it sleeps to cap the frame rate, and onDestroy frees the handle.
 */
package biz.garvoza.nativeMap;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FatosTBTView extends FatosGLSurfaceView implements FatosGLSurfaceView.Renderer
{
    // 초당 프레임수 처리 관련 변수 30 FPS로 설정. 1초에 30번 렌더링 되도록 함.
    private int mFps = 30;
    /**
     * Frame period in whole milliseconds: 1000 / 30 gives 33, so the cap sits just above 30 FPS.
     */
    private long mDelayTime = 1000 / mFps;
    private long mEndTime = 0;

    private long mMapHandle = 0;

    public FatosTBTView(Context context) {
        super(context);
        initView(context);
    }

    public FatosTBTView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setEGLContextClientVersion(2);

        mMapHandle = NativeNavi.nativeCreateMapHandle(1);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display dis = windowManager.getDefaultDisplay();
        NativeNavi.nativeMapInitialize(mMapHandle, dis,
                Environment.getExternalStorageDirectory().getAbsolutePath());

        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    public int getFps() {
        return mFps;
    }

    public boolean setFps(int nFPS) {
        // Accepts 1 to 60 only; for example 60 gives a 16 ms period and 7 gives 142 ms.
        if ( nFPS <= 0 || nFPS > 60 ) return false;
        mFps = nFPS;    mDelayTime = 1000 / mFps;
        return true;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        NativeNavi.nativeMapCreateGL(mMapHandle);
        NativeNavi.nativeMapSetViewAngle(mMapHandle, 0);
        NativeNavi.nativeMapSetViewTilt(mMapHandle, 0);
        NativeNavi.nativeMapSetViewLevel(mMapHandle, (float) 1200.00);
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        NativeNavi.nativeMapViewSize(mMapHandle, width, height);
        NativeNavi.nativeSetMapCenter(mMapHandle, (float) 0.5, (float) 0.5);
    }

    public void onDrawFrame(GL10 gl) {
        // State and all touch offsets are zero, so the map is drawn as positioned in
        // onSurfaceCreated and onSurfaceChanged.
        NativeNavi.nativeMapUpdateRender(mMapHandle,0,0,0,0,0);
    }

    public void onSwapEnd(int error) {
        // The first swap has no earlier end time to measure from, so it only yields 1 ms.
        if ( mEndTime == 0 )
        {
            try
            {
                Thread.sleep(1);
            }		catch (InterruptedException e)
            {}
        }
        else
        {
            long newEndTime = System.currentTimeMillis();
            long durationTime = newEndTime - mEndTime;
            // Sleeps for the rest of the frame period and at least 1 ms: with a 33 ms period, a 10
            // ms frame sleeps 23 ms and a 40 ms frame sleeps 1 ms.
            long sleepTime = 1;
            if ( durationTime < mDelayTime ) {
                sleepTime = mDelayTime - durationTime;
            }

            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {}
        }
        mEndTime = System.currentTimeMillis();
    }

    public void onMemoryWarnning()
    {
        NativeNavi.nativeMapMemoryWarning(mMapHandle);
    }

    public void onDestroy()
    {
        // Native release runs only while the handle is set and NaviInterface reports initialized;
        // zeroing the handle afterwards makes a repeat call do nothing.
        if ( ( mMapHandle != 0 ) && NaviInterface.IsInitialize() )
        {
            NativeNavi.nativeMapDestroyGL(mMapHandle);
            NativeNavi.nativeDestroyMapHandle(mMapHandle);
        }

        mMapHandle = 0;
    }
}
