/*
 * Drives the route summary screens end to end under Robolectric. setUp brings the application up
 * through the splash and main screens. requestRoute fills the application's shared PathPointInfo
 * and waits until findPathData hands its result to setRouteData. open builds a summary screen and
 * lets its map draw. The tests then check the shown distance and turn list, and what the start,
 * simulate and back actions leave in NativeNavi and in the application's static flags. Static
 * state such as m_TripHandle, m_bSelectStartRG and FMBaseActivity's registration flag outlives
 * each test, so setUp sets it again before every test.
 */
package biz.garvoza.newanavi.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosSplashActivity;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.stubs.Host;
import biz.garvoza.stubs.Places;
import biz.garvoza.stubs.ShadowNativeNavi;
import biz.garvoza.stubs.StubRoute;
import biz.garvoza.stubs.StubServer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A route asked of the route server (Route.findPathData, the stand-in) shown on the route summary
 * screens, which start guidance or simulation on the main screen beneath them.
 */
@RunWith(RobolectricTestRunner.class)
public class AMapRouteSummaryActivityTest {
    private ANaviApplication app;
    /**
     * from and to are the first two entries of Places.ALL. Every route here starts at from, and
     * assertShowsRoute measures against from and to, so the tests only pass to as the goal.
     */
    private final Places.Place from = Places.ALL.get(0);
    private final Places.Place to = Places.ALL.get(1);

    @Before
    public void setUp() throws Exception {
        ShadowNativeNavi.reset();
        StubServer.start();
        Host.setUp();
        app = (ANaviApplication) RuntimeEnvironment.getApplication();
        // The position agreement is saved as given before the splash screen is built, so the
        // splash runs with it already stored.
        app.saveAgreePosInfo(app, true);
        // The splash gets an ACTION_MAIN intent as at launch. After Host.run(100), the intent it
        // started next is used to build the main screen, so the main screen receives whatever the
        // splash put on that intent.
        Activity splash = Robolectric.buildActivity(FatosSplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Host.run(100);
        // the main screen registers its broadcast receiver only while no earlier instance holds it:
        // earlier tests' main screens, never destroyed, leave that static flag set
        Field registered = FMBaseActivity.class.getDeclaredField("isRegistered");
        registered.setAccessible(true);
        registered.setBoolean(null, false);
        Robolectric.buildActivity(AMapMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // Each test starts with valid GPS at 0 and no trip handle (-1). The auto-start tests set
        // valid GPS to 1 themselves, and assertGuidanceStarted checks that m_TripHandle has moved
        // off -1.
        AMapPositionManager.setValidGPS(0);
        ANaviApplication.m_TripHandle = -1;
    }

    /** Asks the route server for a route from A to the goal as the search screens do. */
    private void requestRoute(Places.Place goal) throws Exception {
        // The object from getRoutePathInfo is filled in place, with longitude as X and latitude as
        // Y. The rpType is taken from the position manager, so the request uses the app's current
        // route type.
        PathPointInfo info = ANaviApplication.getRoutePathInfo();
        info.setRpType(AMapPositionManager.GetInstance().getRpType());
        info.reqType = 0;
        info.startX = from.lon;
        info.startY = from.lat;
        info.endX = goal.lon;
        info.endY = goal.lat;
        info.endName = goal.name;
        AMapPositionManager.setGoalName(goal.name);
        // The latch lets the test wait for the asynchronous callback. onRouteData stores the route
        // with setRouteData before counting down, so once await returns the application holds the
        // route. onErrorCode is empty, so a server error shows up only as await timing out after
        // 10 s and the assertTrue failing.
        final CountDownLatch done = new CountDownLatch(1);
        app.getRouteApiInstance().findPathData(info, new ANaviApplication.RouteListenerCallback() {
            @Override
            public void onRouteStart() {
            }

            @Override
            public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
                app.setRouteData(buffer, bLocalResult);
                done.countDown();
            }

            @Override
            public void onErrorCode(int nErrorCode) {
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // These flags are set after the route arrives: a new summary and no guidance started yet.
        // assertGuidanceStarted later expects m_bSelectStartRG to have turned true.
        ANaviApplication.m_bNewRouteSummary = true;
        ANaviApplication.m_bSelectStartRG = false;
    }

    /** Opens a summary screen; its map, once drawn, makes it show the route. */
    private <T extends Activity> T open(Class<T> screen) {
        // setup runs create through resume. The screen fills in only once its map surface draws,
        // so Host.drawSurfaces comes before Host.run(1000).
        T activity = Robolectric.buildActivity(screen).setup().get();
        Host.drawSurfaces(activity);
        Host.run(1000);
        return activity;
    }

    private void assertShowsRoute(Activity activity) {
        // With a straight-line distance d in metres, the shown value must lie in [d - 50, d·√2 +
        // 50], the 50 m covering rounding of the km text. For example, d = 1000 m accepts anything
        // from 950 to about 1464 m.
        double straight = StubRoute.distance(from.lon, from.lat, to.lon, to.lat);
        TextView dist = activity.findViewById(R.id.txt_total_dist);
        TextView unit = activity.findViewById(R.id.txt_total_distkm);
        assertEquals("km", unit.getText().toString());
        // The text is parsed as plain kilometres, which is why the unit is checked to be "km"
        // first.
        double shown = Double.parseDouble(dist.getText().toString()) * 1000;
        // the road is at least the straight line and, in two legs, at most sqrt 2 of it
        assertTrue(shown + 50 >= straight && shown - 50 <= straight * Math.sqrt(2));
        ListView turns = activity.findViewById(R.id.routesummary_list);
        assertTrue(turns.getAdapter().getCount() > 0);
    }

    /** Guidance on the route with a trip recorded, handed over to the main screen (RESULT_FINISH). */
    private void assertGuidanceStarted(Activity activity) {
        // Guidance counts as started only when all of these hold: the engine has a route, the
        // start flag is set, a trip handle exists, the screen is finishing, the last broadcast is
        // RESULT_FINISH, and simulation mode is off.
        Host.run(100);
        assertTrue(NativeNavi.nativeIsRoute());
        assertTrue(ANaviApplication.m_bSelectStartRG);
        assertTrue(ANaviApplication.m_TripHandle != -1);
        assertTrue(activity.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("RESULT_FINISH", sent.get(sent.size() - 1).getAction());
        assertFalse(NativeNavi.nativeIsSimulationMode());
    }

    @Test
    public void routeFromAtoBShowsDistanceAndTurnsAndStartsGuidance() throws Exception {
        requestRoute(to);
        AMapRouteSummaryActivity activity = open(AMapRouteSummaryActivity.class);
        assertShowsRoute(activity);
        activity.findViewById(R.id.btn_routestart).performClick();
        assertGuidanceStarted(activity);
    }

    @Test
    public void guidanceStartsByItselfTenSecondsAfterAFix() throws Exception {
        AMapPositionManager.setValidGPS(1);
        requestRoute(to);
        // opened is read before open, which itself runs Host.run(1000), so took includes that
        // second. The loop steps 200 ms at a time and stops when the screen finishes or after 15
        // s. If no auto-start happens, took reaches 15 s and fails the upper bound.
        long opened = SystemClock.uptimeMillis();
        AMapRouteSummaryActivity activity = open(AMapRouteSummaryActivity.class);
        while (!activity.isFinishing() && SystemClock.uptimeMillis() - opened < 15000) {
            Host.run(200);
        }
        long took = SystemClock.uptimeMillis() - opened;
        assertTrue(took >= 10000 && took < 12000);
        assertGuidanceStarted(activity);
    }

    @Test
    public void theBackKeyStopsTheAutoStart() throws Exception {
        AMapPositionManager.setValidGPS(1);
        requestRoute(to);
        AMapRouteSummaryActivity activity = open(AMapRouteSummaryActivity.class);
        // Back is pressed right after opening with a valid fix. Host.run(12000) then runs past the
        // ten-second mark, and the checks confirm there is no route, no start flag and no
        // RESULT_FINISH among any of the broadcasts.
        activity.onBackPressed();
        Host.run(12000);
        assertFalse(ANaviApplication.m_bSelectStartRG);
        assertFalse(NativeNavi.nativeIsRoute());
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertFalse("RESULT_FINISH".equals(sent.getAction()));
        }
    }

    @Test
    public void simulationStartsOnTheMainScreen() throws Exception {
        requestRoute(to);
        AMapRouteSummaryActivity activity = open(AMapRouteSummaryActivity.class);
        // The simulate button is checked only for finishing the screen and switching the engine to
        // simulation mode.
        activity.findViewById(R.id.btn_routesimul).performClick();
        Host.run(100);
        assertTrue(activity.isFinishing());
        assertTrue(NativeNavi.nativeIsSimulationMode());
    }

    @Test
    public void evSummariesForAStationStartGuidance() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(
                AMapRouteSummaryforEVActivity.class, AMapRouteSummaryforEVPopupActivity.class)) {
            // Cancelling first clears the route left by the previous pass's guidance, so
            // nativeIsRoute on the second screen reflects a route that screen started itself.
            NativeNavi.nativeCancelRoute();
            requestRoute(to);
            Activity activity = open(screen);
            assertShowsRoute(activity);
            activity.findViewById(R.id.btn_routestart).performClick();
            assertGuidanceStarted(activity);
        }
    }

    @Test
    public void aTurnLessThanAMinuteAwayShowsItsSeconds() throws Exception {
        requestRoute(to);
        AMapRouteSummaryActivity activity = open(AMapRouteSummaryActivity.class);
        ListView turns = activity.findViewById(R.id.routesummary_list);
        // the first leg runs 640 m east of the start, 39 s at 60 km/h
        ViewGroup row = (ViewGroup) turns.getAdapter().getView(0, null, turns);
        // The distance and time text is the second child of the row's second child, so this lookup
        // follows the row layout. 640 m at 60 km/h is 38.4 s, which the row shows as 39 s.
        TextView distTime = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(1);
        assertEquals("640 m | 39 s", distTime.getText().toString());
    }
}
