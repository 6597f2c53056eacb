/*
 * Robolectric tests for the main screen's quick menu and the favourites it shows. setUp first
 * resets the native-navi shadow, the stub server and the host, then stores consent and two
 * favourites. It then starts the splash and builds AMapMainActivity from the intent the splash
 * started, so each test begins on a main screen reached as at program start. The tap tests poll
 * for the summary activity started for result, then check the route's requested points or the
 * start name shown there. The back-key test checks that the menu fragment goes away while the
 * activity stays. Real view animations are switched on in setUp and off again in tearDown.
 */
package biz.garvoza.newanavi.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.garvoza.anavi.R;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.splash.FatosSplashActivity;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import biz.garvoza.stubs.Host;
import biz.garvoza.stubs.Places;
import biz.garvoza.stubs.ShadowNativeNavi;
import biz.garvoza.stubs.StubRoute;
import biz.garvoza.stubs.StubServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowView;

/** The main screen's quick menu with saved favorites. */
@RunWith(RobolectricTestRunner.class)
public class AMapQuickRecentNFavoriteFragmentTest {
    /**
     * Index 1 of Places.ALL is the favourite that gets the extra count in setUp, so the tests
     * expect it in the grid's first cell.
     */
    private final Places.Place goal = Places.ALL.get(1);
    private AMapMainActivity main;

    @Before
    public void setUp() {
        // the route's answer slides the menu out on the route thread: Android's View.setAnimation
        // only stores the animation, Robolectric's default runs it on that thread's (absent) looper
        ShadowView.setUseRealViewAnimations(true);
        ShadowNativeNavi.reset();
        StubServer.start();
        Host.setUp();
        ANaviApplication app = (ANaviApplication) RuntimeEnvironment.getApplication();
        // With consent already stored, the splash hands over to the main screen instead of
        // starting the consent screen.
        app.saveAgreePosInfo(app, true);
        // two favorites: the one chosen more often, saved last, shows first
        for (Places.Place place : new Places.Place[] {Places.ALL.get(2), goal}) {
            poiDataItemDetailList favorite = new poiDataItemDetailList();
            favorite.setGoalPosName(place.name);
            favorite.setAddrName(place.address);
            // Coordinates are stored as strings, built by concatenating the double onto an empty
            // string.
            favorite.setCoordX("" + place.lon);
            favorite.setCoordY("" + place.lat);
            // Only goal gets the extra count, so it ranks above the other favourite in the grid.
            if (place == goal) {
                favorite.setPlusCount();
            }
            app.addFavorite(app, favorite);
        }
        Activity splash = Robolectric.buildActivity(FatosSplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Host.run(100);
        // The main screen is built from the intent the splash actually started, not from a new
        // intent.
        main = Robolectric.buildActivity(AMapMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Host.run(100);
    }

    @After
    public void tearDown() {
        ShadowView.setUseRealViewAnimations(false);
    }

    /**
     * The fragment manager returns null once the menu fragment has been removed from its
     * container, and the tests read null as "menu closed".
     */
    private Fragment quickMenu() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_quick_container);
    }

    @Test
    public void tappingASavedFavoriteRoutesToItAndOpensTheSummary() {
        ViewGroup favorites = main.findViewById(R.id.quick_grid_favorite);
        // Child 0 is the grid's first cell; the name check that follows confirms the ordering set
        // up in setUp.
        Button cell = favorites.getChildAt(0).findViewById(R.id.grid_item_btn);
        assertEquals(goal.name, cell.getText().toString());

        cell.performClick();
        ShadowActivity.IntentForResult summary = null;
        // Polls at most 50 rounds of Host.run(100) and stops at the first activity started for
        // result.
        for (int i = 0; i < 50 && summary == null; i++) {
            Host.run(100);
            summary = shadowOf(main).getNextStartedActivityForResult();
        }
        Host.run(100);

        assertNotNull(summary);
        assertEquals(AMapRouteSummaryActivity.class.getName(), summary.intent.getComponent().getClassName());
        List<StubRoute.Point> points = ShadowNativeNavi.requestedPoints();
        // The last requested point is taken as the route's destination.
        StubRoute.Point end = points.get(points.size() - 1);
        // Requires the destination to lie less than 1, in StubRoute.distance's unit, from the
        // favourite's coordinates.
        assertTrue(StubRoute.distance(end.lon, end.lat, goal.lon, goal.lat) < 1);
        assertNull(quickMenu());
    }

    @Test
    public void aChosenStartPlaceKeepsItsNameOnTheSummary() {
        Places.Place start = Places.ALL.get(8);
        ANaviApplication app = (ANaviApplication) RuntimeEnvironment.getApplication();
        // The start is set on the application's start POI and the flag is raised before the tap,
        // so the route request made by the tap can use it.
        app.getPoiStartPos().setCoordX("" + start.lon);
        app.getPoiStartPos().setCoordY("" + start.lat);
        app.getPoiStartPos().setStartPosName(start.name);
        app.m_bStartPoiPosition = true;

        ViewGroup favorites = main.findViewById(R.id.quick_grid_favorite);
        favorites.getChildAt(0).findViewById(R.id.grid_item_btn).performClick();
        ShadowActivity.IntentForResult summary = null;
        for (int i = 0; i < 50 && summary == null; i++) {
            Host.run(100);
            summary = shadowOf(main).getNextStartedActivityForResult();
        }
        assertNotNull(summary);
        // The summary screen is built from the captured intent to check what it shows.
        Activity summaryScreen = Robolectric.buildActivity(AMapRouteSummaryActivity.class, summary.intent).setup().get();
        Host.run(100);

        TextView startName = summaryScreen.findViewById(R.id.poiname_start_edit_text);
        assertEquals(start.name, startName.getText().toString());
    }

    @Test
    public void theBackKeyClosesTheMenuAndKeepsTheScreen() {
        assertTrue(quickMenu().isVisible());

        // A full back press is sent as a down event followed by an up event.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.run(100);

        assertNull(quickMenu());
        // The activity not finishing shows the back key was used up by closing the menu.
        assertFalse(main.isFinishing());
    }
}
