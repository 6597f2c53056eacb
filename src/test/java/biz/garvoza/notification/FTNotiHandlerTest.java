/*
 * Checks the drive notification. A main screen is built and the application's notification handler
 * is given a text. The notification posted with id 10 must then carry that text, have a registered
 * channel, and have a content intent whose last saved intent opens AMapMainActivity.
 */
package biz.garvoza.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.stubs.Host;
import biz.garvoza.stubs.ShadowNativeNavi;
import biz.garvoza.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FTNotiHandlerTest {
    @Before
    public void setUp() {
        ShadowNativeNavi.reset();
        StubServer.start();
        Host.setUp();
        ReflectionHelpers.setStaticField(FTNotiHandler.class, "nHandler", null); // static: as at process start
    }

    @Test
    public void driveNotificationOpensTheMainScreen() {
        AMapMainActivity main = Robolectric.buildActivity(AMapMainActivity.class).setup().get();
        ((ANaviApplication) main.getApplication()).getNotiHandler().FatosNotiTextUpdate("Seoul City Hall");   // as the drive screens

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification(10) returns null if the handler posted under a different id, so the next
        // line would fail.
        Notification posted = shadowOf(manager).getNotification(10);
        assertEquals("Seoul City Hall", shadowOf(posted).getContentText());
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));   // shown on API 26 and above
        Intent[] targets = shadowOf(posted.contentIntent).getSavedIntents();   // the back stack, then the target
        assertEquals(AMapMainActivity.class.getName(), targets[targets.length - 1].getComponent().getClassName());
    }
}
