package biz.garvoza.nativeMap;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map views tilt on a two-finger swipe up/down (21, 22) and zoom on a pinch (25, 26). */
@RunWith(RobolectricTestRunner.class)
public class FatosMapGestureAnalyserTest {
    private static MotionEvent event(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    /** Tracks from the given fingers' positions and returns the code for where they moved. */
    private static int gesture(FatosMapGestureAnalyser analyser, float[] from, float[] to) {
        analyser.trackGesture(event(from.length > 2 ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_DOWN, from));
        int nCode = analyser.getGesture(event(MotionEvent.ACTION_MOVE, to));
        assertEquals(nCode, analyser.getCurStatus());
        analyser.untrackGesture();
        return nCode;
    }

    @Test
    public void fingersMovementGivesTheGestureCode() {
        FatosMapGestureAnalyser analyser = new FatosMapGestureAnalyser(RuntimeEnvironment.getApplication());

        assertEquals(21, gesture(analyser, new float[] {100, 500, 300, 500}, new float[] {100, 380, 300, 380}));
        assertEquals(22, gesture(analyser, new float[] {100, 500, 300, 500}, new float[] {100, 620, 300, 620}));
        assertEquals(25, gesture(analyser, new float[] {100, 500, 500, 500}, new float[] {250, 500, 350, 500}));
        assertEquals(26, gesture(analyser, new float[] {250, 500, 350, 500}, new float[] {100, 500, 500, 500}));
        assertEquals(13, gesture(analyser, new float[] {400, 500}, new float[] {200, 510}));
        assertEquals(0, gesture(analyser, new float[] {400, 500}, new float[] {402, 501}));
    }
}
