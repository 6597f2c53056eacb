package biz.garvoza.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import biz.garvoza.nativeMap.FatosGLSurfaceView;

import java.time.Duration;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part that Robolectric leaves to the runner and the tests (not app code):
 * <ul>
 * <li>media: Robolectric's MediaPlayer plays nothing and must be told each data source's
 * length, else MediaPlayer.create gives null; every source is a one-second sound here;</li>
 * <li>GL: GLSurfaceView's GL thread never gets a surface under Robolectric, so its renderer
 * callbacks never run; {@link #drawSurfaces} calls them as the GL thread would;</li>
 * <li>time: {@link #run} lets the main looper and the app's own threads run for a while.</li>
 * </ul>
 * Storage needs nothing: Robolectric's Environment.getExternalStorageDirectory() is a temporary
 * folder of this machine, where the app's /fatos paths go.
 */
public final class Host {
    private Host() {}

    /** Media sources get a length (Robolectric resets this before each test). */
    public static void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * For every shown map view of the activity, what the GL thread does once a surface exists:
     * onSurfaceCreated, onSurfaceChanged with the view's size, then two frames (onDrawFrame and
     * onSwapEnd each), after which the map views report that they are ready.
     */
    public static int drawSurfaces(Activity activity) {
        return drawSurfaces(activity.getWindow().getDecorView());
    }

    private static int drawSurfaces(View view) {
        if (!view.isShown()) {
            return 0;
        }
        int count = 0;
        if (view instanceof GLSurfaceView && view instanceof FatosGLSurfaceView.Renderer) {
            FatosGLSurfaceView.Renderer renderer = (FatosGLSurfaceView.Renderer) view;
            int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
            int height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, width, height);
            for (int frame = 0; frame < 2; frame++) {
                renderer.onDrawFrame(null);
                renderer.onSwapEnd(0);
            }
            count++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                count += drawSurfaces(group.getChildAt(i));
            }
        }
        return count;
    }

    /** Runs the main looper for ms of its clock while the app's threads get real time too. */
    public static void run(long ms) {
        long step = 20;
        for (long t = 0; t < ms; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
