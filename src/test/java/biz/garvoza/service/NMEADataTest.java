package biz.garvoza.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GPSService feeds the engine NMEA sentences made from a Location when the device gives none. */
@RunWith(RobolectricTestRunner.class)
public class NMEADataTest {
    @Test
    public void locationBecomesRmcAndGgaWithChecksumsAndOfflineIsInvalid() {
        Context context = RuntimeEnvironment.getApplication();
        NMEAData nmea = new NMEAData((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setTime(1709600523450L);              // 2024-03-05 01:02:03.45 UTC
        location.setLatitude(37.5650745);
        location.setLongitude(126.9850103);
        location.setSpeed(10f);                        // m/s: 19.4 knots
        location.setBearing(90f);
        location.setAltitude(38.0);
        Bundle extras = new Bundle();
        extras.putInt("satellites", 7);
        location.setExtras(extras);

        nmea.setGPSOnline(true);
        assertEquals("$GPRMC,010203.45,A,3733.9045,N,12659.1006,E,19.4,90.0,050324,,,A*58\r\n"
                + "$GPGGA,010203.45,3733.9045,N,12659.1006,E,1,07,,38.0,M,,M,,*63\r\n", nmea.getRawInfo(location));

        nmea.setGPSOnline(false);
        String offline = nmea.getRawInfo(location);
        assertTrue(offline, offline.startsWith("$GPRMC,010203.45,V,3733.9045,N,12659.1006,E,19.4,90.0,050324,,,N*40\r\n"));
        assertTrue(offline, offline.contains(",E,0,07,"));
    }
}
