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
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.splash.FatosSplashActivity;
import biz.garvoza.stubs.Host;
import biz.garvoza.stubs.ShadowNativeNavi;
import biz.garvoza.stubs.StubServer;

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
        Host.run(100);
        Intent handOver = shadowOf(splash).getNextStartedActivity();
        controller = Robolectric.buildActivity(AMapMainActivity.class, handOver).setup();
        main = controller.get();
    }

    @Test
    public void opensWithTheMapAndTheDriveFragmentOnAnInitialisedEngine() {
        FragmentManager fragments = main.getSupportFragmentManager();
        assertTrue(fragments.findFragmentById(R.id.main_map_container) instanceof FatosMainMapFragment);
        assertTrue(fragments.findFragmentById(R.id.main_drive_container) instanceof AMapRouteDriveInfoFragment);
        assertTrue(fragments.findFragmentById(R.id.main_drive_container).isVisible());
        assertTrue(NaviInterface.IsInitialize());
    }

    @Test
    public void searchButtonOpensTheQuickSearch() {
        main.findViewById(R.id.btn_allsearch).performClick();

        ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AMapNewQuickSearchActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(1, search.requestCode);
    }

    @Test
    public void turningToLandscapeWithoutARouteShowsTheLandscapeDriveFragment() {
        RuntimeEnvironment.setQualifiers("+land");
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
        app.m_bViewPoiPosition = true;
        controller.pause().resume();
        Host.run(100);

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_drive_container) instanceof AMapPoiViewFragment);
    }
}
