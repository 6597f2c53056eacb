/*
 * Sends phone-state broadcasts to the app and checks that the guidance audio helper is muted while
 * a call rings and unmuted when the phone goes back to idle.
 */
package biz.garvoza.navi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import biz.garvoza.stubs.ShadowNativeNavi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NaviAudioCallReceiverTest {
    @Before
    public void setUp() {
        ShadowNativeNavi.reset();
    }

    @Test
    public void ringingCallPausesGuidanceAudioAndIdleResumesIt() {
        Context app = RuntimeEnvironment.getApplication();
        // The helper is a static instance, so any instance left by an earlier test is dropped
        // before a new one is made for this app.
        NaviAudioHelper.RemoveInstanace();
        NaviAudioHelper audio = NaviAudioHelper.CreateInstance(app);   // as FMBaseActivity once the engine is up

        phoneState(app, TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(audio.getMute());
        phoneState(app, TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(audio.getMute());
    }

    private static void phoneState(Context app, String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        // Idling the main looper delivers the broadcast to its receivers before the caller checks
        // the mute state.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
