/*
 * Checks that a map-search certification request delivers one refused result through a handler.
 * The handler collects the RESULT string of each message it gets on the main looper, and the test
 * waits for the first one before comparing.
 */
package biz.garvoza.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import biz.garvoza.stubs.ShadowNativeNavi;
import biz.garvoza.stubs.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FatosAutoCertificationTest {
    @Before
    public void setUp() {
        // The native shadow is reset and the stub server started before each test.
        ShadowNativeNavi.reset();
        StubServer.start();
    }

    @Test
    public void certificationIsRefused() throws Exception {
        List<String> results = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.getData().getString(FatosAutoCertification.RESULT));
            }
        };
        new FatosAutoCertification(RuntimeEnvironment.getApplication())
                .requestMapSearch(handler, "02:00:00:00:00:00", "SERIAL-1", "robolectric", 1);
        // Polls at most 100 times, sleeping 50 ms of real time and then idling the main looper so
        // a message posted from another thread reaches the handler. That is about 5 s in all
        // before the assertion runs on whatever has arrived.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one result, error_auth_result, must have arrived; a second message or none fails
        // the list comparison.
        assertEquals("[error_auth_result]", results.toString());
    }
}
