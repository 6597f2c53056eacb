/*
 * Drives the main screen through Robolectric as the splash screen starts it, then checks which
 * fragments fill the map and drive containers in several cases. Each test first resets the engine
 * shadow, starts the stub server and host, and records position consent. It then runs the splash
 * activity and builds the main activity from the intent the splash started. Most cases work by
 * setting state on the application object or its static fields, then a pause and resume or a
 * configuration change, so that the main screen's lifecycle path reads that state and swaps the
 * drive fragment.
 */
package biz.garvoza.newanavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import biz.garvoza.anavi.R;
import biz.garvoza.nativeMap.FatosMainMapFragment;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.drive.AMapLandNoListRouteDriveInfoFragment;
import biz.garvoza.newanavi.drive.AMapPoiViewFragment;
import biz.garvoza.newanavi.drive.AMapRouteDriveInfoFragment;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.splash.FatosSplashActivity;
import biz.garvoza.stubs.Host;
import biz.garvoza.stubs.Places;
import biz.garvoza.stubs.ShadowNativeNavi;
import biz.garvoza.stubs.StubServer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The main screen as the splash screen hands over to it. */
@RunWith(RobolectricTestRunner.class)
public class AMapMainActivityTest {
    /**
     * Kept so tests can drive the lifecycle themselves: configurationChange for a turn,
     * pause().resume() to make the screen re-read the application's state.
     */
    private ActivityController<AMapMainActivity> controller;
    private AMapMainActivity main;

    @Before
    public void setUp() {
        ShadowNativeNavi.reset();
        StubServer.start();
        Host.setUp();
        ANaviApplication app = (ANaviApplication) RuntimeEnvironment.getApplication();
        app.saveAgreePosInfo(app, true); // consent given on an earlier start
        Activity splash = Robolectric.buildActivity(FatosSplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // The splash starts the main screen only after work it posts, so Host must run before
        // getNextStartedActivity can return the hand-over intent.
        Host.run(100);
        Intent handOver = shadowOf(splash).getNextStartedActivity();
        // setup() takes the activity through create, start and resume, so the fragments are
        // attached before any test looks them up.
        controller = Robolectric.buildActivity(AMapMainActivity.class, handOver).setup();
        main = controller.get();
    }

    @Test
    public void opensWithTheMapAndTheDriveFragmentOnAnInitialisedEngine() {
        FragmentManager fragments = main.getSupportFragmentManager();
        assertTrue(fragments.findFragmentById(R.id.main_map_container) instanceof FatosMainMapFragment);
        assertTrue(fragments.findFragmentById(R.id.main_drive_container) instanceof AMapRouteDriveInfoFragment);
        // isVisible holds only for a fragment that is added, not hidden and has its view attached,
        // so this checks the drive fragment is actually shown, not just registered.
        assertTrue(fragments.findFragmentById(R.id.main_drive_container).isVisible());
        assertTrue(NaviInterface.IsInitialize());
    }

    @Test
    public void searchButtonOpensTheQuickSearch() {
        main.findViewById(R.id.btn_allsearch).performClick();

        ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AMapNewQuickSearchActivity.class.getName(), search.intent.getComponent().getClassName());
        // Request code 1 is what the main screen's result handling expects back from the search
        // screen.
        assertEquals(1, search.requestCode);
    }

    @Test
    public void turningToLandscapeWithoutARouteShowsTheLandscapeDriveFragment() {
        RuntimeEnvironment.setQualifiers("+land");
        // Passing the new configuration through the controller makes the activity handle the turn
        // as a device would, which is what swaps the portrait drive fragment for the landscape
        // one.
        controller.configurationChange(main.getResources().getConfiguration());
        Host.run(100);

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_drive_container) instanceof AMapLandNoListRouteDriveInfoFragment);
    }

    @Test
    public void aPlacePickedInSearchIsShownWhenTheScreenComesBack() {
        ANaviApplication app = (ANaviApplication) main.getApplication();
        app.getPoiPositionInfo().setCoordX("126.978");
        app.getPoiPositionInfo().setCoordY("37.5663");
        app.getPoiPositionInfo().setPoiName("Seoul City Hall");
        // The flag and position must be set before the pause and resume, because the resume path
        // is where the main screen reads them and replaces the drive fragment with the POI view.
        app.m_bViewPoiPosition = true;
        controller.pause().resume();
        Host.run(100);

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_drive_container) instanceof AMapPoiViewFragment);
    }

    @Test
    public void theDeleteButtonOfARecentShownAndRoutedRemovesThatRecent() {
        ANaviApplication app = (ANaviApplication) main.getApplication();
        ArrayList<poiDataItemDetailList> recents = new ArrayList<>();
        for (Places.Place place : new Places.Place[] {Places.ALL.get(0), Places.ALL.get(1)}) { // each chosen once
            poiDataItemDetailList recent = new poiDataItemDetailList();
            recent.setGoalPosName(place.name);
            recent.setCoordX("" + place.lon);
            recent.setCoordY("" + place.lat);
            // One count each, so both rows tie before the route button is pressed.
            recent.setPlusCount();
            recents.add(recent);
        }
        app.saveRecents(app, recents);
        // the search screen's recent tab shows its second row on the map
        ANaviApplication.m_nSelectTab = 0;
        // Tab 0 and last index 1 together name the row that the POI view's recent buttons act on.
        app.getPoiPositionInfo().setLastIdx(1);
        app.getPoiPositionInfo().setCoordX("" + Places.ALL.get(1).lon);
        app.getPoiPositionInfo().setCoordY("" + Places.ALL.get(1).lat);
        app.m_bViewPoiPosition = true;
        controller.pause().resume();
        Host.run(100);
        RuntimeEnvironment.setQualifiers("+land"); // a turn: the place's own buttons act on the list row
        controller.configurationChange(main.getResources().getConfiguration());

        // Its count goes from 1 to 2, so after sorting this row is first while the other stays at
        // 1.
        main.findViewById(R.id.poiview_recent_route_btn).performClick(); // chosen twice: now sorted first
        main.findViewById(R.id.poiview_recent_delete_btn).performClick(); // before the route's answer

        // The delete must still hit the routed place even though sorting moved it from index 1 to
        // index 0: one recent is left, and it is the first place.
        assertEquals(1, app.getRecents(app).size());
        assertEquals(Places.ALL.get(0).name, app.getRecents(app).get(0).getGoalPosName());
    }
}
