/*
 * Exercises ReactManager the way a bridge does. start fills the dialog texts and calls Init on the
 * shared ReactManager with the FMActivity passed as both activity arguments. With an empty key,
 * the engine comes up uninitialised, and a route request and cancel are followed through
 * NaviCallback events and a toast. With a key, the start stops at an error dialog. The
 * FMActivity's move to a review area is checked through a proxy map listener. controller is only
 * created in setUp and is started and resumed in the tests that need the screen open.
 */
package biz.garvoza.react;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.fminterface.FMActivity;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviCallback;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.RouteParam;
import biz.garvoza.navi.RoutePosition;
import biz.garvoza.navi.SanReview;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.stubs.Host;
import biz.garvoza.stubs.Places;
import biz.garvoza.stubs.ShadowNativeNavi;
import biz.garvoza.stubs.StubServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ReactManager as a bridge calls it, from the SDK's own FMActivity (the README's example). */
@RunWith(RobolectricTestRunner.class)
public class ReactManagerTest {
    /**
     * Collects the listener's events in arrival order, so the final assertEquals checks the order
     * as well as the content.
     */
    private final List<String> heard = new ArrayList<>();
    private ANaviApplication app;
    private ActivityController<FMActivity> controller;

    @Before
    public void setUp() {
        ShadowNativeNavi.reset();
        StubServer.start();
        Host.setUp();
        app = (ANaviApplication) RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(FMActivity.class).create();
    }

    /**
     * RoutePosition takes longitude as x and latitude as y.
     */
    private static RoutePosition at(Places.Place place) {
        RoutePosition pos = new RoutePosition();
        pos.name = place.name;
        pos.x = place.lon;
        pos.y = place.lat;
        return pos;
    }

    /** The bridge's start: the texts of the start's dialogs, a site key, a module code and a user. */
    private ReactManager start(String sdkKey) {
        // These keys are the texts the start's dialogs read. The refused-key test finds "Not
        // authorised" and "OK" in the dialog built from them.
        HashMap<String, String> texts = new HashMap<>();
        texts.put("engine_init_failed_title", "Navigation");
        texts.put("engine_init_failed_auth", "Not authorised");
        texts.put("string_comfirm", "OK");
        ReactManager navi = ReactManager.sharedObject();
        navi.Init(controller.get(), controller.get(), app, texts, sdkKey, 0, "bridge-user");
        return navi;
    }

    @Test
    public void aBridgeStartsTheEngineRoutesAndCancelsAndHearsBack() {
        ReactManager navi = start("");
        controller.start().resume(); // the host's screen opens on the started engine
        assertTrue(NaviInterface.IsInstance());
        assertFalse(NaviInterface.IsInitialize()); // no site key: the engine's licensed start is skipped

        // The listener's Handler is on the main looper, so each idle() delivers the queued route
        // events before the checks that follow.
        NaviCallback events = new NaviCallback(new Handler(Looper.getMainLooper()));
        events.setOnRouteListener(new NaviCallback.OnRouteListener() {
            public void OnRouteStart(int type, int result, String path, boolean bNavi) { heard.add("start"); }
            public void OnRouteResult(int type, int result, RgDataContext ctx, boolean bNavi) { heard.add("result " + result + " " + ctx.m_pContext[0].nLength); }
            public void OnRouteCancel() { heard.add("cancel"); }
            public void OnRouteComplete() { }
            public void OnRouteViaComplete(String json) { }
            public void OnInitializeStatus(int result, String json) { }
        });
        NaviInterface.SetCallback(events);

        RouteParam route = new RouteParam();
        route.posList.add(at(Places.ALL.get(0)));
        route.posList.add(at(Places.ALL.get(1)));
        app.getRouteApiInstance().RequestRoute(route);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeNavi.nativeIsRoute());

        // After cancelling and idling, the engine has no route, the cancel event is heard, and a
        // custom toast shows the route-cancel string in text_fatos_yellow.
        navi.updateRouteCancel(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NativeNavi.nativeIsRoute());
        assertTrue(ShadowToast.showedCustomToast(app.getString(R.string.string_routecancel_status), R.id.text_fatos_yellow));
        // The result carries code 0 and a first-context length of 1944 m for the route between the
        // first two places.
        assertEquals(List.of("start", "result 0 1944", "cancel"), heard);
        navi.release();
    }

    @Test
    public void theEngineRefusesASiteKeyAndTheStartStopsAtItsDialog() {
        start("a-site-key");

        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.content_text);
        // The message is the engine_init_failed_auth text followed by the engine's result code in
        // parentheses.
        assertEquals("Not authorised(-12)", message.getText().toString());
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button);
        assertEquals("OK", confirm.getText().toString());
        assertNull(app.getRouteApiInstance()); // nothing after the key check ran
    }

    @Test
    public void theBridgesFMActivityOpensAndTakesTheMapToAForestReview() {
        start("");
        FMActivity forest = controller.start().resume().get();
        MapAnimation[] moved = new MapAnimation[1];
        // The dynamic Proxy records the MapAnimation passed to onMapAnimation and returns null for
        // every call, so the test needs no full listener class.
        forest.setOnFatosMapListener((FMActivity.OnFatosMapListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {FMActivity.OnFatosMapListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onMapAnimation")) moved[0] = (MapAnimation) args[0];
                    return null;
                }));
        SanReview review = new SanReview();
        review.MIN_X = 127.0;
        review.MAX_X = 127.2;
        review.MIN_Y = 37.4;
        review.MAX_Y = 37.6;
        forest.moveSelectReviewPos(review, false);

        // The expected target is the centre of the review box, (127.0 + 127.2) / 2 = 127.1 and
        // (37.4 + 37.6) / 2 = 37.5, converted to world integers the same way the animation target
        // should be.
        int[] centre = new int[2];
        NativeNavi.nativeConvWGS84toWorld(127.1, 37.5, centre);
        assertArrayEquals(centre, moved[0].m_fTargetixy);
    }
}
