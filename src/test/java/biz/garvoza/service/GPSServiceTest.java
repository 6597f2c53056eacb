/*
 * Checks that a system location fix reaches the engine. The main screen starts GPSService, and the
 * test runs that service with the intent it was started with. It then simulates a GPS fix through
 * the shadow LocationManager and reads the position back from nativeGetRouteGuidanceEx.
 */
package biz.garvoza.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteGuidanceInfo;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.stubs.Host;
import biz.garvoza.stubs.ShadowNativeNavi;
import biz.garvoza.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GPSServiceTest {
    @Before
    public void setUp() {
        ShadowNativeNavi.reset();
        StubServer.start();
        Host.setUp();
    }

    @Test
    public void locationOfTheSystemReachesTheEnginesPosition() {
        AMapMainActivity main = Robolectric.buildActivity(AMapMainActivity.class).setup().get();
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(GPSService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the service is created and given a start
        // command by hand, with the intent the main screen used.
        Robolectric.buildService(GPSService.class, started).create().startCommand(0, 1);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.5546);
        fix.setLongitude(126.9707);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Host.run(100);

        RouteGuidanceInfo info = new RouteGuidanceInfo();
        NativeNavi.nativeGetRouteGuidanceEx(info, false, new float[1], new float[1]);
        // The engine's position must match the fix within 1e-6 degrees, with fLonX as longitude
        // and fLatY as latitude.
        assertEquals(126.9707, info.fLonX, 1e-6);
        assertEquals(37.5546, info.fLatY, 1e-6);
    }
}
