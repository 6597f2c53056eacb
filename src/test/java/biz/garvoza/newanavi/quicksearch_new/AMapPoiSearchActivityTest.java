/*
 * Robolectric tests for AMapPoiSearchActivity, built on its own without going through the main
 * screen. setUp starts the stub server, resets the native-navi shadow and creates the FatosToast
 * instance after the activity is built. searchTower() types a query, waits for three suggestions,
 * presses the search button, checks that the result screen was started and returns that screen's
 * list. The tests check the result order and the stored recent search, a left swipe that uncovers
 * a menu adding a favourite, and the clear button.
 */
package biz.garvoza.newanavi.quicksearch_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import biz.garvoza.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.stubs.ShadowNativeNavi;
import biz.garvoza.stubs.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search that AMapDriveInfoFragment opens: autocomplete, then the search button opens the result screen. */
@RunWith(RobolectricTestRunner.class)
public class AMapPoiSearchActivityTest {
    /**
     * Each of up to 100 rounds idles the main looper 100 ms and sleeps 20 ms of real time, and the
     * last check fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private ANaviApplication app;
    private AMapPoiSearchActivity activity;

    @Before
    public void setUp() {
        StubServer.start();
        ShadowNativeNavi.reset();
        app = (ANaviApplication) RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(AMapPoiSearchActivity.class).setup().get();
        // The toast instance is created after the activity exists, since the activity is passed to
        // it.
        FatosToast.CreateInstance(app, activity); // as the main screen does at its start
    }

    /** Types "Tower", waits for the suggestions, presses search; the result screen's list. */
    private ListView searchTower() throws InterruptedException {
        EditText query = activity.findViewById(R.id.poiname_edit_text);
        ListView suggestions = activity.findViewById(R.id.list_poi_search_res);
        query.setText("Tower");
        waitFor(() -> suggestions.getAdapter().getCount() == 3);
        // Suggestion items are plain strings, unlike the POIItem rows of the result screen.
        assertEquals("N Seoul Tower", suggestions.getAdapter().getItem(0));
        activity.findViewById(R.id.btn_poinamesearch).performClick();
        // peekNextStartedActivity leaves the intent in place, and the next line takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AMapPoiSearchResultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AMapPoiSearchResultActivity.class, next).setup().get()
                .findViewById(R.id.list_poi_search_result);
    }

    @Test
    public void searchOpensTheResultScreenWithThePlacesNamedWithTheQuery() throws Exception {
        ListView results = searchTower();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            names.add(((POIItem) results.getAdapter().getItem(i)).getPOIName());
        }
        assertEquals(List.of("N Seoul Tower", "Lotte World Tower", "Eiffel Tower"), names);
        // Pressing search stores the query among the recent search names.
        assertTrue(app.getRecentSearchName(activity).contains("Tower"));
    }

    @Test
    public void aResultSwipedOpenAddsThePlaceToTheFavoritesFromItsMenu() throws Exception {
        ListView results = searchTower();
        // Child 1 is the second result row; with the order checked in the first test, that is
        // Lotte World Tower.
        View row = results.getChildAt(1);
        // The swipe starts 10 px from the list's right edge, halfway down the row.
        float y = row.getTop() + row.getHeight() / 2f, right = results.getWidth() - 10;
        touch(results, MotionEvent.ACTION_DOWN, right, y); // a swipe to the left
        // Ten moves of 40 px each bring the finger 400 px left, where the up event is sent.
        for (int step = 1; step <= 10; step++) {
            touch(results, MotionEvent.ACTION_MOVE, right - step * 40, y);
        }
        touch(results, MotionEvent.ACTION_UP, right - 400, y);
        // Idles 500 ms so the row finishes sliding open before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The tap lands at the swipe's starting x, where the uncovered menu item now sits.
        touch(results, MotionEvent.ACTION_DOWN, right, y); // a tap on the uncovered menu item
        touch(results, MotionEvent.ACTION_UP, right, y);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one favourite confirms a single add.
        assertEquals(1, app.getFavorite(activity).size());
        assertEquals("Lotte World Tower", app.getFavorite(activity).get(0).getGoalPosName());
    }

    @Test
    public void theClearButtonEmptiesTheQueryBeforeAnySearch() {
        EditText query = activity.findViewById(R.id.poiname_edit_text);
        query.setText("Tower");
        activity.findViewById(R.id.btn_clear).performClick();
        assertEquals("", query.getText().toString());
        // After clearing, the suggestion area stays visible.
        assertTrue(activity.findViewById(R.id.list_poi_name_suggest).isShown());
    }

    private static void touch(View view, int action, float x, float y) {
        // The down time is 0 and the event time is now; metaState is 0.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
