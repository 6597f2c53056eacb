/*
 * Checks what an SDK drive fragment in the main screen's drive slot shows or asks for. Each test
 * builds the screen for a service type, which decides the fragment the slot gets. It then sets a
 * route in the native engine, runs it in simulation by moving the main looper's clock on, and
 * compares the fragment's labels with the engine's own guidance. The service type is a static
 * field, so tearDown puts it back after each test.
 */
package biz.garvoza.fminterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.garvoza.anavi.R;
import biz.garvoza.fminterface.drivefragment.AMapSDKCommonRGInfoFragment;
import biz.garvoza.fminterface.drivefragment.AMapSDKRouteDriveInfoFragment;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteGuidanceInfo;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.stubs.Host;
import biz.garvoza.stubs.Places;
import biz.garvoza.stubs.ShadowNativeNavi;
import biz.garvoza.stubs.StubRoute;
import biz.garvoza.stubs.StubServer;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's drive fragments in the main screen's drive slot. */
@RunWith(RobolectricTestRunner.class)
public class SDKDriveFragmentTest {
    private ANaviApplication app;

    @Before
    public void setUp() {
        ShadowNativeNavi.reset();
        StubServer.start();
        Host.setUp();
        app = (ANaviApplication) RuntimeEnvironment.getApplication();
        // Marks the position-information agreement as given before any main screen is built in a
        // test.
        app.saveAgreePosInfo(app, true);
    }

    @After
    public void tearDown() {
        PathPointInfo.m_nServiceType = 1; // static: the app's own site for the other tests
    }

    /** The main screen of a site (the service type its package or key sets at start). */
    private AMapMainActivity mainScreenOfSite(int nServiceType) {
        // Must be set before buildActivity, because the slot's fragment is chosen while the
        // activity is set up; the first test's instanceof check relies on this.
        PathPointInfo.m_nServiceType = nServiceType;
        return Robolectric.buildActivity(AMapMainActivity.class).setup().get();
    }

    private static Fragment driveSlot(FMBaseActivity main) {
        // Null when nothing sits in the slot, and then the callers' getView or onActivityResult
        // throws.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_drive_container);
    }

    /** A route as the route summary sets it, driven in simulation for the given time. */
    private void driveRoute(int seconds) {
        Places.Place from = Places.ALL.get(0);
        Places.Place to = Places.ALL.get(1);
        RgDataContext route = new RgDataContext();
        // Builds a two-point route from the first to the second stub place at the default speed
        // and hands its JSON to the engine, which must accept it and fill route.
        assertTrue(NativeNavi.nativeSetGRoute(0, false, StubRoute.build(Arrays.asList(new StubRoute.Point(from.name, from.lon, from.lat),
                new StubRoute.Point(to.name, to.lon, to.lat)), StubRoute.DEFAULT_SPEED_KMH, false).toJson(), route));
        app.setRgData(route);
        NativeNavi.nativeStartSimulation();
        // idleFor moves the main looper's virtual clock on by the given seconds, running whatever
        // the simulation posts in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** After about a minute at 60 km/h: the engine's remaining distance is under 1 km of the 1944 m. */
    private static void assertShowsTheRemainingDistance(Fragment drive) {
        RouteGuidanceInfo now = new RouteGuidanceInfo();
        assertTrue(NativeNavi.nativeGetRouteGuidanceEx(now, true, new float[1], new float[1]));
        assertTrue(now.nTotalRemainderDist < 1000);
        // The label shows the remaining distance cut down to tens of metres. An engine value of
        // 937 gives 937 / 10 * 10 = 930, so the expected text is "930 m".
        assertEquals(now.nTotalRemainderDist / 10 * 10 + " m",
                ((TextView) drive.getView().findViewById(R.id.txt_driveinfo_remaindist)).getText().toString());
    }

    @Test
    public void theOnemapSitesDriveFragmentShowsTheRemainingDistanceOfASimulatedRoute() {
        AMapMainActivity main = mainScreenOfSite(34);
        // Service type 34 puts the common RG info fragment in the slot without the test placing
        // it.
        assertTrue(driveSlot(main) instanceof AMapSDKCommonRGInfoFragment);

        driveRoute(60);

        assertShowsTheRemainingDistance(driveSlot(main));
    }

    @Test
    public void theOnemapSitesDriveFragmentShowsTheAddressOfThePosition() {
        AMapMainActivity main = mainScreenOfSite(34);
        Places.Place here = Places.ALL.get(1);
        // The same coordinates are given for all three pairs, so the address looked up is that of
        // the second place whichever pair the fragment uses.
        AMapPositionManager.setRoutePosition(here.lat, here.lon, here.lat, here.lon, here.lat, here.lon);

        TextView address = driveSlot(main).getView().findViewById(R.id.txt_address);
        // Polls for up to 50 rounds until the label is no longer empty; a lookup that never
        // finishes leaves it empty and fails the assertion.
        for (int i = 0; i < 50 && address.getText().length() == 0; i++) {
            Host.run(100); // the fragment looks the address up on a worker thread of its own
        }

        assertEquals(here.address, address.getText().toString());
    }

    @Test
    public void theSDKRouteDriveFragmentPlacedByItsHostRegistersForTheGuidance() {
        AMapMainActivity main = mainScreenOfSite(1);
        // With service type 1 the test places this fragment itself. commitNow puts it in the slot
        // at once, before driveRoute starts the guidance it has to register for.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_drive_container, new AMapSDKRouteDriveInfoFragment()).commitNow();

        driveRoute(60);

        assertShowsTheRemainingDistance(driveSlot(main));
    }

    @Test
    public void theRerouteResultOfAnSDKFragmentAsksTheScreenForAReroute() {
        FMBaseActivity main = mainScreenOfSite(34);
        // Five seconds of simulation are far short of the route's end, and the screen must not be
        // rerouting yet.
        driveRoute(5);
        assertFalse(main.isRerouting());

        // The result goes straight to the slot's fragment, not through the activity, so the
        // fragment itself has to pass the request on to the screen.
        driveSlot(main).onActivityResult(4, 400, null); // the route menu's "reroute"

        assertTrue(main.isRerouting());
    }
}
