/*
 * Robolectric tests for program start: the launcher path through consent, a shared destination,
 * and a share intent with an AID the app refuses. setUp resets the native-navi shadow and starts
 * the stub server and host. In the launcher test no consent is stored, so the splash starts the
 * consent screen for result. Its OK result is fed back with receiveResult before the splash starts
 * the main screen and finishes. share() builds the ACTION_SEND intent and startMain() runs splash
 * to main screen with consent given. tearDown clears the splash's static exit flag after every
 * test.
 */
package biz.garvoza.newanavi.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import biz.garvoza.anavi.R;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Program start: launcher, consent, the share intent with its AID check, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FatosSplashActivityTest {
    private ANaviApplication app;

    @Before
    public void setUp() {
        ShadowNativeNavi.reset();
        StubServer.start();
        Host.setUp();
        app = (ANaviApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void launcherAsksConsentThenOpensTheMainScreen() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(FatosSplashActivity.class, launch).setup().get();

        ShadowActivity.IntentForResult consent = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(AMapAgreeActivity.class.getName(), consent.intent.getComponent().getClassName());
        // The consent screen is started with request code 3.
        assertEquals(3, consent.requestCode);
        Activity agree = Robolectric.buildActivity(AMapAgreeActivity.class, consent.intent).setup().get();
        agree.findViewById(R.id.pos_ok_btn).performClick();
        assertTrue(agree.isFinishing());
        // receiveResult passes the consent screen's result code and intent back to the splash, in
        // place of the system's result delivery.
        shadowOf(splash).receiveResult(consent.intent, shadowOf(agree).getResultCode(), shadowOf(agree).getResultIntent());
        Host.run(100);

        // Consent is stored once that result has been delivered.
        assertTrue(app.getAgreePosInfo(app));
        assertEquals(AMapMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sharedDestinationIsRoutedOnceTheMapIsReady() {
        Places.Place goal = Places.ALL.get(1);
        Activity main = startMain(share(goal, "YOUR_AID_HERE"));

        // The shared goal is held on the application, but no route point is requested before the
        // map's surfaces are drawn.
        assertTrue(app.isM_bExternalCallFatos());
        assertEquals(goal.name, app.getM_ExternalRouteData().getGoalPosName());
        assertTrue(ShadowNativeNavi.requestedPoints().isEmpty());
        Host.drawSurfaces(main);
        // Polls at most 100 rounds of Host.run(20) after drawing, and stops once any point is
        // requested.
        for (int i = 0; i < 100 && ShadowNativeNavi.requestedPoints().isEmpty(); i++) {
            Host.run(20);
        }
        List<StubRoute.Point> points = ShadowNativeNavi.requestedPoints();
        // The last requested point is taken as the destination and compared with the shared goal
        // within 1e-6.
        StubRoute.Point end = points.get(points.size() - 1);
        assertEquals(goal.lon, end.lon, 1e-6);
        assertEquals(goal.lat, end.lat, 1e-6);
    }

    @Test
    public void shareWithAWrongAidOpensNothing() {
        // Consent is stored so that the AID check, not the consent screen, decides what the splash
        // does.
        app.saveAgreePosInfo(app, true);
        Activity splash = Robolectric.buildActivity(FatosSplashActivity.class, share(Places.ALL.get(1), "WRONG")).setup().get();
        Host.run(100);

        assertEquals("Error : Invalid AID..", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Nothing is started, and no goal coordinates are stored on the application.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(app.getM_ExternalRouteData().getCoordX());
    }

    @After
    public void tearDown() {
        // the refusal's exit flag is static: the next test starts as a new process would
        ReflectionHelpers.setStaticField(FatosSplashActivity.class, "m_bExitApp", false);
    }

    private static Intent share(Places.Place goal, String aid) {
        // The extras are EXTRA_TEXT, AID, the goal's longitude and latitude as doubles, its name
        // and its address.
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "FatosMap_Route").putExtra("AID", aid)
                .putExtra("GOAL_LON", goal.lon).putExtra("GOAL_LAT", goal.lat)
                .putExtra("GOAL_NAME", goal.name).putExtra("GOAL_ADDRESS", goal.address);
    }

    /** The splash (consent given on an earlier start) hands over to the main screen. */
    private Activity startMain(Intent intent) {
        app.saveAgreePosInfo(app, true);
        Activity splash = Robolectric.buildActivity(FatosSplashActivity.class, intent).setup().get();
        Host.run(100);
        // Reading the started intent also removes it from the shadow's queue, and the main screen
        // is built from it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(AMapMainActivity.class, next).setup().get();
    }
}
