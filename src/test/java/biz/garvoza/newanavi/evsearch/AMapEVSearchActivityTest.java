/*
 * Exercises the charging-station search screen and the screens it leads to, each opened over a
 * main screen built as in the main-screen tests. setUp records the position manager's position,
 * then puts in a fix at Seoul City Hall. The tests search through the screen's button, wait for
 * the progress dialog to close, and read station names off the list adapters. From there they
 * follow a station to the main screen's EV view, to the favorites and recent tabs, to the EV route
 * summaries, and, from a tap on the map, to the station popup. Static fields of the application
 * and the position manager are shared by all tests in one process, so tearDown puts back the
 * previous position and resets the flags.
 */
package biz.garvoza.newanavi.evsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.drive.AMapEvViewFragment;
import biz.garvoza.newanavi.list.evSearchDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosSplashActivity;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVActivity;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVPopupActivity;
import biz.garvoza.stubs.Host;
import biz.garvoza.stubs.ShadowNativeNavi;
import biz.garvoza.stubs.StubEvServer;
import biz.garvoza.stubs.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Charging-station search from the main screen, against the EV server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AMapEVSearchActivityTest {
    private ANaviApplication app;
    private ActivityController<AMapMainActivity> controller;
    private AMapMainActivity main;
    /**
     * The position the manager held before setUp's fix, put back in tearDown so later tests do not
     * start from City Hall.
     */
    private Location before;

    @Before
    public void setUp() {
        ShadowNativeNavi.reset();
        StubServer.start();
        Host.setUp();
        app = (ANaviApplication) RuntimeEnvironment.getApplication();
        app.saveAgreePosInfo(app, true);
        Activity splash = Robolectric.buildActivity(FatosSplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Host.run(100);
        controller = Robolectric.buildActivity(AMapMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        main = controller.get();
        before = new Location("gps");
        // Read before setLocationWps below overwrites it.
        before.setLongitude(AMapPositionManager.getCurrentLonX());
        before.setLatitude(AMapPositionManager.getCurrentLatY());
        // a fix at Seoul City Hall, as GPSService hands it on
        Location fix = new Location("gps");
        fix.setLongitude(126.9780);
        fix.setLatitude(37.5663);
        // Searches measure distance from this fix, so the expected order of results rests on it.
        AMapPositionManager.setLocationWps(fix);
    }

    /** The app's statics outlive a test here (one process for all); as a new start leaves them. */
    @After
    public void tearDown() {
        ANaviApplication.m_bIsEVSimulMode = false;
        ANaviApplication.m_nSelectTab = -1;
        AMapPositionManager.setLocationWps(before);
    }

    /**
     * Built without an intent, as a fresh search screen; the helper below then searches with its
     * stored filters.
     */
    private AMapEVSearchActivity search() {
        AMapEVSearchActivity screen = Robolectric.buildActivity(AMapEVSearchActivity.class).setup().get();
        search(screen);
        return screen;
    }

    /** Taps search: the request starts 100 ms later under its progress dialog, the result tab after the reply. */
    private static void search(AMapEVSearchActivity screen) {
        screen.findViewById(R.id.ev_search_btn).performClick();
        // The 200 ms cover the 100 ms delay before the request, so the progress dialog is already
        // up when runUntil starts polling it.
        Host.run(200);
        runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the dialog closes, this gives the screen time to switch to the result tab.
        Host.run(200);
    }

    /** Runs the main looper and the app's threads until done, for 10 s at most. */
    private static void runUntil(BooleanSupplier done) {
        // 100 rounds of 100 ms make the 10 s limit; the loop does not fail on timeout, so the
        // caller's assertions report it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Host.run(100);
        }
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every adapter item is cast to the station item type, so this helper fits only the
            // station lists.
            names.add(((evSearchDataItemDetailList) adapter.getItem(i)).getName());
        }
        return names;
    }

    /** The back key before a summary's 7 s auto start: no guidance starts and no trip is recorded. */
    private static void assertTheBackKeyStartsNothing(Activity summary) {
        Host.drawSurfaces(summary); // the summary's map is up: the route is drawn
        // a GPS fix where the map stands, as GPSService hands it to the engine: the countdown starts
        NaviInterface.InputLocation("gps", true, true, true, System.currentTimeMillis() / 1000,
                AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX(), 30, 0, 90, 5, 8);
        // One second after the fix lets the summary's countdown begin.
        Host.run(1000);
        // Set to -1 so any trip session created after this would show up as a different handle.
        ANaviApplication.m_TripHandle = -1;
        summary.onBackPressed();
        // Eight seconds outlast the 7 s auto start, so a start that the back key failed to cancel
        // would already have happened.
        Host.run(8000);
        assertFalse(ANaviApplication.m_bSelectStartRG);
        assertEquals(-1, ANaviApplication.m_TripHandle);
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter with no recycled view, so its buttons carry the
        // listeners bound for that position without the list being laid out.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void searchListsTheStationsWithinTheDistanceAndTheFiltersNarrowIt() {
        AMapEVSearchActivity screen = search();
        ListView results = screen.findViewById(R.id.list_poi_search_result);
        assertTrue(results.isShown());
        // 5 km, every connector, free and paid, any state: nearest first
        assertEquals(Arrays.asList("Myeongdong Cathedral Charging Station", "Seoul Station Charging Station",
                "Gyeongbokgung Palace Charging Station", "N Seoul Tower Charging Station"), names(results));

        // 10 km, paid, available only, CHAdeMO only
        for (int id : new int[] {R.id.ev_set_dist_btn, R.id.ev_charge_free_btn, R.id.ev_charge_status,
                R.id.ev_dc_combo_btn, R.id.ev_ac3_btn, R.id.ev_charge_option_btn}) {
            // Each of the six buttons is tapped once, moving from the defaults to the filters
            // named above.
            screen.findViewById(id).performClick();
        }
        // The same screen searches again, now with the changed filters.
        search(screen);
        assertEquals(Arrays.asList("Seoul Station Charging Station", "Gangnam Station Charging Station"), names(results));

        app.updateEVSearchOptionInfo(); // the filters as saved
        saveEVSearchOptionList saved = app.getAppEvSearchOption();
        assertEquals(1, saved.m_nSearchDistIdx);
        assertEquals(1, saved.m_nEnableEVFree);
        assertEquals(0, saved.m_nChargeStatus);
        // Of the connector flags, only CHAdeMO stays set after the taps, and the extra charge
        // option is off.
        assertTrue(saved.m_bEnableDCChaDemo && !saved.m_bEnableDCCombo && !saved.m_bEnableAC3 && !saved.m_bEnableCHOption);
    }

    @Test
    public void aFavoriteAddedShowsInItsTab() {
        AMapEVSearchActivity screen = search();
        // Row 1 is the second nearest station in the default result, Seoul Station.
        row(screen.findViewById(R.id.list_poi_search_result), 1).findViewById(R.id.btn_favorite_add).performClick();
        screen.findViewById(R.id.btn_favorite).performClick();
        // Switching tabs reloads the favorites list, which needs a moment of the looper.
        Host.run(300);

        ListView favorites = screen.findViewById(R.id.list_favorite_result);
        assertTrue(favorites.isShown());
        assertEquals(Arrays.asList("Seoul Station Charging Station"), names(favorites));
    }

    @Test
    public void aStationShownOnTheMapOpensTheEvViewOnTheMainScreen() {
        AMapEVSearchActivity screen = search();
        row(screen.findViewById(R.id.list_poi_search_result), 1).findViewById(R.id.imgbtn_extend_map).performClick();
        Host.run(200);
        // Showing the station on the map closes the search screen and leaves the choice in the
        // application's state.
        assertTrue(screen.isFinishing());
        // The main screen reads that choice on resume, which is what puts the EV view into the
        // drive container.
        controller.pause().resume();
        Host.run(100);

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_drive_container) instanceof AMapEvViewFragment);
        // The title is the station name followed by its operator in parentheses.
        assertEquals("Seoul Station Charging Station(" + StubEvServer.OPERATOR + ")",
                ((TextView) main.findViewById(R.id.poi_search_text_view)).getText().toString());
    }

    @Test
    public void aRecentStationAddedToTheFavoritesOnTheMapShowsInTheFavoritesTab() {
        AMapEVSearchActivity screen = search();
        row(screen.findViewById(R.id.list_poi_search_result), 1).findViewById(R.id.btn_route_btn).performClick();
        // Routing stores the station as a recent; the wait ends when the summary starts.
        runUntil(() -> shadowOf(screen).peekNextStartedActivity() != null); // the station routed to is a recent now

        // A second search screen reads the recents from stored state, not from the first screen.
        AMapEVSearchActivity recents = Robolectric.buildActivity(AMapEVSearchActivity.class).setup().get();
        recents.findViewById(R.id.btn_recent).performClick();
        Host.run(300);
        // The routed station is the only recent, so it is row 0.
        row(recents.findViewById(R.id.list_recent_result), 0).findViewById(R.id.imgbtn_extend_map).performClick();
        Host.run(200);
        controller.pause().resume();
        Host.run(100);
        // The favorite is added from the main screen's EV view, not from the search list.
        main.findViewById(R.id.poiview_favorite_add_btn).performClick();

        AMapEVSearchActivity favorites = Robolectric.buildActivity(AMapEVSearchActivity.class).setup().get();
        favorites.findViewById(R.id.btn_favorite).performClick();
        Host.run(300);
        assertEquals(Arrays.asList("Seoul Station Charging Station"), names(favorites.findViewById(R.id.list_favorite_result)));
    }

    @Test
    public void routingToAStationOpensTheEvRouteSummary() {
        AMapPositionManager.setStartName("281 Eulji-ro, Jung-gu, Seoul"); // an earlier route's start
        AMapEVSearchActivity screen = search();
        // Row 0 is the nearest station, Myeongdong Cathedral.
        row(screen.findViewById(R.id.list_poi_search_result), 0).findViewById(R.id.btn_route_btn).performClick();
        runUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent summary = shadowOf(screen).getNextStartedActivity();
        assertEquals(AMapRouteSummaryforEVActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals("Myeongdong Cathedral Charging Station(" + StubEvServer.OPERATOR + ")", AMapPositionManager.getGoalName());
        Activity shown = Robolectric.buildActivity(AMapRouteSummaryforEVActivity.class, summary).setup().get();
        // The summary's start field shows the address for the current fix, not the earlier start
        // name set above.
        assertEquals("110 Sejong-daero, Jung-gu, Seoul", ((TextView) shown.findViewById(R.id.poiname_start_edit_text)).getText().toString());
        assertTheBackKeyStartsNothing(shown);
    }

    @Test
    public void aStationTappedOnTheMapOpensItsPopupAndRoutesFromHere() {
        // Value 4 is the setting under which the map draws charging stations.
        app.getAppSettingInfo().m_nOilInfo = 4; // electric: the map shows the charging stations
        StubEvServer.Station station = StubEvServer.STATIONS.get(1);
        Location fix = new Location("gps"); // a fix 60 m from the station: the map opens there
        // These offsets, about 60 m, keep the station inside the map view once it centres on the
        // fix.
        fix.setLongitude(station.lon - 0.0005);
        fix.setLatitude(station.lat + 0.0004);
        AMapPositionManager.setLocationWps(fix);
        // Draws the map surface so the engine's screen-to-world conversion below works on a
        // laid-out map.
        Host.drawSurfaces(main);
        // the station's point on the map view, from the engine's screen-to-world conversion (y from the bottom)
        View map = main.findViewById(R.id.main_map_container);
        int[] low = new int[2];
        int[] high = new int[2];
        // The corners (0,0) and (1,1) give the world coordinates at the two ends of each axis, so
        // the station's pixel position is a linear share of the view size.
        NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, 0, 0, low);
        NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, 1, 1, high);
        // For example, a station halfway between low[0] and high[0] lands at width / 2.
        float x = map.getWidth() * (AMapPositionManager.mglDegreeToWorld(station.lon) - low[0]) / (float) (high[0] - low[0]);
        // World y grows upward while view y grows downward, so the share is taken from high[1].
        float y = map.getHeight() * (high[1] - AMapPositionManager.mglDegreeToWorld(station.lat)) / (float) (high[1] - low[1]);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap that the map reads as a pick.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        runUntil(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent popup = shadowOf(main).getNextStartedActivity();
        assertEquals(AMapEVPickerInfoActivity.class.getName(), popup.getComponent().getClassName());
        Activity info = Robolectric.buildActivity(AMapEVPickerInfoActivity.class, popup).setup().get();
        assertEquals(station.name, ((TextView) info.findViewById(R.id.poi_search_text_view)).getText().toString());

        // Set again so the popup's route has a stale start name that the summary must not show.
        AMapPositionManager.setStartName("281 Eulji-ro, Jung-gu, Seoul"); // an earlier route's start
        info.findViewById(R.id.btn_route_btn).performClick();
        runUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
        Activity shown = Robolectric.buildActivity(AMapRouteSummaryforEVPopupActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // This start address is the one expected for the fix near the station, which again
        // replaces the stored start name.
        assertEquals("405 Hangang-daero, Yongsan-gu, Seoul", ((TextView) shown.findViewById(R.id.poiname_start_edit_text)).getText().toString());
        assertTheBackKeyStartsNothing(shown);
    }
}
