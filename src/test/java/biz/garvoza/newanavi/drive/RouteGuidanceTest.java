package biz.garvoza.newanavi.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.lastRouteDataItem;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.splash.FatosSplashActivity;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import biz.garvoza.newanavi.tripreport.AMapTripInfoActivity;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.stubs.Host;
import biz.garvoza.stubs.ShadowNativeNavi;
import biz.garvoza.stubs.StubRoute;
import biz.garvoza.stubs.StubServer;
import biz.garvoza.tts.TTSEngine;
import biz.garvoza.tts.TTSNaviCallBack;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/**
 * Route guidance on the main screen: the engine's feed through NaviCallback into the drive
 * fragment, voice, the camera panel, reroute, cancel and arrival. The route (City Hall east
 * 790 m, then right and south to Myeongdong Cathedral, 1127 m; its camera halfway along the
 * first leg) is set through the engine as the app does with a route server's reply.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteGuidanceTest {
    private static final double START_LON = 126.978, START_LAT = 37.5663;
    private static final double GOAL_LON = 126.987, GOAL_LAT = 37.5633;

    private ActivityController<AMapMainActivity> controller;
    private AMapMainActivity main;
    private ANaviApplication app;
    private final int serviceType = PathPointInfo.m_nServiceType;
    private final boolean externalSdk = FatosBuildConfig.buildExternalSDKVersion;

    @Before
    public void setUp() {
        ShadowNativeNavi.reset();
        StubServer.start();
        Host.setUp();
        TTSEngine.RemoveInstance(); // the speech singletons as in a new process: the main
        TTSNaviCallBack.RemoveInstanace(); // screen makes them and hands the engine its callback
        app = (ANaviApplication) RuntimeEnvironment.getApplication();
        app.saveAgreePosInfo(app, true);
        Activity splash = Robolectric.buildActivity(FatosSplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Host.run(100);
        controller = Robolectric.buildActivity(AMapMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        main = controller.get();
        Host.drawSurfaces(main);
        Host.run(100);
    }

    @After
    public void tearDown() {
        PathPointInfo.m_nServiceType = serviceType;
        FatosBuildConfig.buildExternalSDKVersion = externalSdk;
        // the position manager keeps the first screen's context, whose preferences hold the last
        // fix: the next screen starts as in a new process, from the default position
        ReflectionHelpers.setStaticField(AMapPositionManager.class, "m_PositionManager", null);
    }

    /**
     * The route server's reply handed to the engine, as FMBaseActivity.procRouteResponse does,
     * after the request left its start and goal in the app's position list.
     */
    private void setRoute() {
        app.getM_PosList().clear();
        for (double[] point : new double[][] {{START_LON, START_LAT}, {GOAL_LON, GOAL_LAT}}) {
            RoutePosition position = new RoutePosition();
            position.x = point[0];
            position.y = point[1];
            app.getM_PosList().add(position);
        }
        byte[] reply = StubRoute.build(Arrays.asList(new StubRoute.Point("Seoul City Hall", START_LON, START_LAT),
                new StubRoute.Point("Myeongdong Cathedral", GOAL_LON, GOAL_LAT)), 60, false).toBytes();
        RgDataContext context = new RgDataContext();
        assertTrue(NativeNavi.nativeSetRoute(0, true, reply, reply.length, context));
        app.setRgData(context);
        AMapPositionManager.setRoutePosition(START_LAT, START_LON, GOAL_LAT, GOAL_LON, GOAL_LAT, GOAL_LON);
    }

    /** Live guidance as the route summary's start hands it over (RESULT_FINISH). */
    private void startGuidance() {
        setRoute();
        app.startAutoRouteGudiance();
    }

    /** A screen opened from the drive fragment's search button returns resultCode (request 1). */
    private void searchReturns(int resultCode) {
        main.findViewById(R.id.btn_allsearch).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), resultCode, new Intent());
    }

    /** A GPS fix as GPSService hands it to the engine, then a second of the main looper. */
    private void fix(double lon, double lat, float speedMs) {
        NaviInterface.InputLocation("gps", true, true, true, System.currentTimeMillis() / 1000, lat, lon, 30, speedMs, 90, 5, 8);
        Host.run(1000);
    }

    /** Landscape without a route (its drive fragment's menu serves the route set later). */
    private void turnToLandscape() {
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(main.getResources().getConfiguration());
        Host.run(100);
    }

    /** Opens the drive fragment's route menu and touches one of its rows. */
    private void routeMenu(int row, int action) {
        main.findViewById(R.id.btn_bottom_mainmenu).performClick();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        menu.findViewById(row).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        Host.run(100);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void simulatedRouteUpdatesRemainingDistanceTheNextTurnAndTheRouteProgressAsItDrives() {
        setRoute();
        searchReturns(403); // the route summary's simulation, through the search screen
        NumberProgressBar progress = main.findViewById(R.id.number_progress_bar);

        Host.run(2000);
        String remaining = text(R.id.txt_driveinfo_remaindist);
        String turn = text(R.id.txt_turn_dist);
        int driven = progress.getProgress();
        Host.run(4000);

        assertEquals("120", text(R.id.txt_speed));
        assertNotEquals(remaining, text(R.id.txt_driveinfo_remaindist));
        assertTrue(Integer.parseInt(text(R.id.txt_turn_dist).replace(" m", "")) < Integer.parseInt(turn.replace(" m", "")));
        int left = Integer.parseInt(text(R.id.txt_driveinfo_remaindist).replace(" m", ""));
        assertTrue(driven > 0);
        assertEquals(100 - left * 100 / 1127, progress.getProgress(), 1); // the share driven, in percent
    }

    @Test
    public void aCameraAheadShowsItsPanelUntilPassed() {
        startGuidance();

        fix(126.9795, START_LAT, 14);
        assertEquals(View.VISIBLE, main.findViewById(R.id.linLayout_andoimg).getVisibility());
        assertEquals("60", text(R.id.txt_camera_speed1));
        assertEquals("260m", text(R.id.txt_camera_dist));

        fix(126.9845, START_LAT, 14);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.linLayout_andoimg).getVisibility());
    }

    @Test
    public void aVoicePromptIsSpokenThroughTextToSpeech() {
        startGuidance();

        fix(126.9845, START_LAT, 14); // about 220 m before the turn

        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        for (int i = 0; i < 50 && shadowOf(tts).getSpokenTextList().isEmpty(); i++) {
            Host.run(100); // the app speaks from a worker thread of its own
        }
        assertEquals(Arrays.asList("220M 앞 TURN RIGHT ONTO ROAD TO MYEONGDONG CATHEDRAL"), shadowOf(tts).getSpokenTextList());
    }

    /** The row of the search screen's result list that names the place (its results come on a thread). */
    private int resultRow(ListView results, String name) {
        for (int i = 0; i < 50; i++) {
            for (int row = 0; row < results.getAdapter().getCount(); row++) {
                if (name.equals(((POIItem) results.getAdapter().getItem(row)).getPOIName())) {
                    return row;
                }
            }
            Host.run(100);
        }
        throw new AssertionError(name);
    }

    /**
     * Guidance as the program starts it: the drive fragment's search button, a place searched and
     * tapped (Route.findPathData from the current position), then the route summary's start.
     */
    private void searchRouteAndStartGuidance() {
        fix(START_LON, START_LAT, 0);
        main.findViewById(R.id.btn_allsearch).performClick();
        AMapNewQuickSearchActivity search = Robolectric.buildActivity(AMapNewQuickSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        EditText query = search.findViewById(R.id.poiname_edit_text);
        query.setText("Myeongdong");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.list_poi_search_result);
        shadowOf(results).performItemClick(resultRow(results, "Myeongdong Cathedral"));
        ShadowActivity.IntentForResult summary = null;
        for (int i = 0; i < 50 && summary == null; i++) {
            Host.run(100);
            summary = shadowOf(search).getNextStartedActivityForResult();
        }
        AMapRouteSummaryActivity summaryScreen = Robolectric.buildActivity(AMapRouteSummaryActivity.class, summary.intent).setup().get();
        Host.drawSurfaces(summaryScreen);
        Host.run(1000);
        summaryScreen.findViewById(R.id.btn_routestart).performClick();
        Host.run(100);
    }

    @Test
    public void rerouteFromTheMenuAsksTheEngineForARouteFromThePosition() {
        turnToLandscape();
        searchRouteAndStartGuidance();
        Host.run(3000); // a reroute is taken at most every 3 s
        fix(126.9795, 37.5680, 10); // 190 m north of the route

        routeMenu(R.id.poplayout_reroute, MotionEvent.ACTION_UP);
        fix(126.9795, 37.5680, 10);

        assertEquals(126.9795, app.rgData().getAt(0).stOrigin.wp.x, 1e-6);
        assertEquals(37.5680, app.rgData().getAt(0).stOrigin.wp.y, 1e-6);
        assertEquals("1.2 km", text(R.id.txt_driveinfo_remaindist)); // along the new route
    }

    @Test
    public void routeCancelFromTheMenuClearsGuidance() {
        turnToLandscape();
        setRoute();
        routeMenu(R.id.poplayout_routesimul, MotionEvent.ACTION_UP);
        Host.run(2000);

        routeMenu(R.id.poplayout_routecancel, MotionEvent.ACTION_DOWN);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Host.run(3000);

        assertFalse(NativeNavi.nativeIsRoute());
        assertFalse(app.IsSimulateMode());
        assertEquals("", text(R.id.txt_driveinfo_remaindist));
    }

    @Test
    public void reachingTheGoalOpensTheTripReportWithTheTripsDistance() {
        // the app's own build (not the external SDK build) on a site whose arrival opens the report
        FatosBuildConfig.buildExternalSDKVersion = false;
        PathPointInfo.m_nServiceType = 0;
        startGuidance();
        fix(START_LON, START_LAT, 14);
        // the trip session the route summary starts with guidance
        app.createTrip(false);
        app.m_TripHandle = NativeNavi.nativeCreateTripSession(0, app.getTripTempFilePath() + app.getTripTempFileName());
        NativeNavi.nativeSaveTripSessionUserData(app.m_TripHandle, "{\"m_lStartTime\":" + System.currentTimeMillis() + "}");
        NativeNavi.nativeTripSessionStart(app.m_TripHandle);

        fix(GOAL_LON, START_LAT, 14);
        fix(GOAL_LON, GOAL_LAT, 14);
        Host.run(6000); // the screen goes on while the replaced drive fragment's timers come due

        ShadowActivity.IntentForResult report = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AMapTripInfoActivity.class.getName(), report.intent.getComponent().getClassName());
        assertEquals(2, report.requestCode);
        int[] distance = new int[1];
        assertTrue(NativeNavi.nativeGetTripUserData(app.getCurTripFilePath() + app.getCurTripFileName(), new StringBuffer(), distance));
        assertEquals(1127, distance[0], 5);
    }

    @Test
    public void theAndoScreenShowsTheSpeedOfAnInputLocation() {
        AMapAndoFragment ando = new AMapAndoFragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_drive_container, ando).commitNow();
        main.updateRGFragment(ando);

        fix(START_LON, START_LAT, 15);

        assertEquals("54", text(R.id.txt_speed));
    }

    @Test
    public void guidanceGoesOnOnceAContinuedRouteIsBack() {
        setRoute();
        fix(START_LON, START_LAT, 0);
        lastRouteDataItem last = new lastRouteDataItem();
        last.setCoordX(Double.toString(GOAL_LON));
        last.setCoordY(Double.toString(GOAL_LAT));
        last.setFrontCoordX(Double.toString(GOAL_LON));
        last.setFrontCoordY(Double.toString(GOAL_LAT));

        main.oneMapContinueRoute("{}", last);
        Host.run(500);
        fix(126.9795, START_LAT, 14);

        assertEquals("990 m", text(R.id.txt_driveinfo_remaindist));
    }

    @Test
    public void guidanceGoesOnOnceAnLgdRerouteIsBack() {
        PathPointInfo.m_nServiceType = 8; // the site whose reroute goes through requestAPIReRouteForLGD
        main.UpdateAMapFragment(); // its own drive fragment
        startGuidance();
        Host.run(3000);
        fix(126.9795, 37.5680, 10);

        main.ManualReRoute(); // what every drive fragment's reroute asks the main screen for
        Host.run(500);
        fix(126.9805, 37.5680, 10); // 90 m along the new route's first leg

        assertEquals(126.9795, app.rgData().getAt(0).stOrigin.wp.x, 1e-6);
        assertEquals("570 m", text(R.id.txt_turn_dist));
    }
}
