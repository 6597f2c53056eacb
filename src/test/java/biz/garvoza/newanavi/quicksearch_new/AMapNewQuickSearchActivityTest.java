/*
 * Robolectric tests for the destination search screen that the main screen's search button opens.
 * setUp clears the static selected tab, stores consent, then goes splash to main screen, clicks
 * the search button and builds the search activity from the intent it started, keeping the result
 * list. search() types a query, fires the keyboard's search action and waits until the list's
 * first row is a different object from before. places() then keeps only rows with section value 0,
 * and row() finds a row's index by name. Tests cover the default search, lab-test mode 0 with its
 * search proxies, proxies whose connection drops, the empty-query toast, picking a result, adding
 * a favourite and closing the screen by an edge drag.
 */
package biz.garvoza.newanavi.quicksearch_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.splash.FatosSplashActivity;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.stubs.Host;
import biz.garvoza.stubs.ShadowNativeNavi;
import biz.garvoza.stubs.StubRoute;
import biz.garvoza.stubs.StubSearch;
import biz.garvoza.stubs.StubServer;

import com.sun.net.httpserver.HttpHandler;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Destination search as the main screen's search button opens it (T map search by default). */
@RunWith(RobolectricTestRunner.class)
public class AMapNewQuickSearchActivityTest {
    private ANaviApplication app;
    private AMapNewQuickSearchActivity activity;
    private ListView results;

    @Before
    public void setUp() {
        StubServer.start();
        ShadowNativeNavi.reset();
        Host.setUp();
        app = (ANaviApplication) RuntimeEnvironment.getApplication();
        // The field is static, so without this reset a tab chosen in an earlier test in the same
        // JVM would carry over.
        ANaviApplication.m_nSelectTab = -1; // the tab last chosen, static: as at process start
        // the program's start (consent given earlier), then the main screen's search button
        app.saveAgreePosInfo(app, true);
        Activity splash = Robolectric.buildActivity(FatosSplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Host.run(100);
        AMapMainActivity main = Robolectric.buildActivity(AMapMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.btn_allsearch).performClick();
        activity = Robolectric.buildActivity(AMapNewQuickSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        results = activity.findViewById(R.id.list_poi_search_result);
    }

    /**
     * Gives the condition up to 100 rounds. Each round idles the main looper by 100 ms of virtual
     * time, then sleeps 20 ms of real time so that work on other threads can post back. The final
     * assert fails the test if the condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private List<String> places() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            POIItem item = (POIItem) results.getAdapter().getItem(i);
            // Rows with any other section value are left out. For example, search("Atlantis")
            // still waits for one row, the title row, yet places() returns an empty list.
            if (item.m_nSectionGubun == 0) {
                names.add(item.getPOIName());
            }
        }
        return names;
    }

    /** Types the query and presses the keyboard's search key; waits for the new list (its title row). */
    private List<String> search(String text) throws InterruptedException {
        // Remembers the current first row by identity; the wait below compares with != so that a
        // rebuilt list counts even when its title text is unchanged.
        Object title = results.getAdapter().getCount() > 0 ? results.getAdapter().getItem(0) : null;
        EditText query = activity.findViewById(R.id.poiname_edit_text);
        query.setText(text);
        // Calls onEditorAction with IME_ACTION_SEARCH, which stands in for the keyboard's search
        // key.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> results.getAdapter().getCount() > 0 && results.getAdapter().getItem(0) != title);
        return places();
    }

    private int row(String name) {
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            if (name.equals(((POIItem) results.getAdapter().getItem(i)).getPOIName())) {
                return i;
            }
        }
        // A missing name fails the test with that name as the message.
        throw new AssertionError(name);
    }

    @Test
    public void searchListsThePlacesNamedWithTheQueryAndNoneForNoMatch() throws Exception {
        // List.equals also checks order, so the results must come back in exactly this sequence.
        assertEquals(List.of("N Seoul Tower", "Lotte World Tower", "Eiffel Tower"), search("tower"));
        assertEquals(List.of(), search("Atlantis"));
    }

    @Test
    public void otherLabTestSettingsAskTheSearchProxyGoogleThenNaver() throws Exception {
        // lab-test setting 0 (search result mode 0, as the main screen sets it): the Google-style
        // search finds nothing near the map centre (Paris), and the Naver-style one (KATEC) answers
        ANaviApplication.getAppSettingInfo().m_nLabTest = 0;
        // Both static settings are set before the search, because search() reads whatever they
        // hold at call time.
        FatosBuildConfig.setBuildSearchResultMode(0);
        assertEquals(List.of("Seoul Station", "Gangnam Station"), search("station"));
        POIItem gangnam = (POIItem) results.getAdapter().getItem(row("Gangnam Station"));
        // The 2e-5 tolerance is looser than the 1e-6 used when a picked result is routed, leaving
        // room for the conversion of the KATEC answer.
        assertEquals(127.0276, gangnam.getLongitudeX(), 2e-5);
        assertEquals(37.4979, gangnam.getLatitudeY(), 2e-5);
        // getView renders the row, to check that the shown name matches the item behind it.
        View shown = results.getAdapter().getView(row("Gangnam Station"), null, results);
        assertEquals("Gangnam Station", ((TextView) shown.findViewById(R.id.poiname)).getText().toString());
    }

    @Test
    public void aSearchWhoseLastProxyLosesItsConnectionShowsNoPlacesOfTheSearchBefore() throws Exception {
        ANaviApplication.getAppSettingInfo().m_nLabTest = 0;
        FatosBuildConfig.setBuildSearchResultMode(0);
        HttpHandler dropped = exchange -> exchange.close(); // the connection ends with no answer
        // Only the N-path handler is replaced at first, so the first search below still gets two
        // answers.
        StubServer.register("/fatosPoiN.php", dropped);
        try {
            assertEquals(List.of("Eiffel Tower", "Eiffel Tower"), search("tower")); // Google's, then Infoseed's answer
            // Dropping the W path as well leaves no proxy answering. The empty list that follows
            // shows the tower results of the search before are not kept.
            StubServer.register("/fatosPoiW.php", dropped);
            assertEquals(List.of(), search("station"));
        } finally {
            // Runs even if an assertion fails, so the stub search handlers are registered again.
            StubSearch.register();
        }
    }

    @Test
    public void anEmptyQueryIsRefused() throws Exception {
        EditText query = activity.findViewById(R.id.poiname_edit_text);
        query.setText(""); // the field opens with the last goal's name
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits on the toast count instead of the list, since a refused query produces no list to
        // wait for.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // The toast uses a custom view, so its message is read from that view's text field, not
        // from the toast's own text.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text_fatos_red);
        assertEquals(activity.getString(R.string.string_entersearchname), text.getText().toString());
        // Zero rows confirms no search ran, not even a title row.
        assertEquals(0, results.getAdapter().getCount());
    }

    @Test
    public void pickingAResultRoutesToIt() throws Exception {
        search("Gangnam");
        shadowOf(results).performItemClick(row("Gangnam Station"));
        // paramPoints is read by reflection from the shadow; two entries are expected, and index 1
        // is taken as the goal.
        waitFor(() -> ReflectionHelpers.<List<StubRoute.Point>>getStaticField(ShadowNativeNavi.class, "paramPoints").size() == 2);
        StubRoute.Point goal = ReflectionHelpers.<List<StubRoute.Point>>getStaticField(ShadowNativeNavi.class, "paramPoints").get(1);
        assertEquals("Gangnam Station", goal.name);
        assertEquals(127.0276, goal.lon, 1e-6);
        assertEquals(37.4979, goal.lat, 1e-6);
    }

    @Test
    public void anAddedFavoriteShowsInTheFavoriteTab() throws Exception {
        search("COEX");
        // getChildAt counts only visible children, so the first visible position is subtracted
        // from the adapter index.
        View row = results.getChildAt(row("COEX") - results.getFirstVisiblePosition());
        // Tapping the detail image is what reveals the add-favourite button, and the wait below
        // checks it.
        row.findViewById(R.id.img_poi_detail).performClick();
        waitFor(() -> results.getChildAt(row("COEX")).findViewById(R.id.btn_favorite_add).isShown());
        results.getChildAt(row("COEX")).findViewById(R.id.btn_favorite_add).performClick();

        activity.findViewById(R.id.btn_favorite).performClick();
        // Idles 200 ms so the tab switch settles before the favourite list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ListView favorites = activity.findViewById(R.id.list_favorite_result);
        assertTrue(favorites.isShown());
        assertEquals(1, favorites.getAdapter().getCount());
        assertEquals("COEX", ((poiDataItemDetailList) favorites.getAdapter().getItem(0)).getGoalPosName());
        // The result list is hidden while the favourite tab shows.
        assertFalse(results.isShown());
    }

    @Test
    public void aDragFromTheLeftEdgeClosesTheScreen() {
        View window = activity.getWindow().getDecorView();
        float y = window.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Sends 11 events: step 0 is the down, step 10 the up, steps 1 to 9 are moves, spaced 50
        // ms apart in event time. The x position starts 2 px from the left edge and grows by
        // width/12 per step, ending at 2 + 10/12 of the width.
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + step * 50, action, 2 + step * window.getWidth() / 12f, y, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The bitmap matches the window's size in ARGB_8888, so each frame of the loop below draws
        // the whole window.
        Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Stops early once the activity is finishing, with at most 30 frames of 20 ms each.
        for (int frame = 0; frame < 30 && !activity.isFinishing(); frame++) { // the frames that settle the slide
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            window.draw(screen);
        }
        assertTrue(activity.isFinishing());
    }
}
