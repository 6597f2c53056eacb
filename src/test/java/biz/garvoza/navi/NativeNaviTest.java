package biz.garvoza.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.stubs.Places;
import biz.garvoza.stubs.ShadowNativeNavi;
import biz.garvoza.stubs.StubRoute;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine boundary as the app uses it: NaviInterface, NativeNavi and NaviCallback. */
@RunWith(RobolectricTestRunner.class)
public class NativeNaviTest {
    private final List<Integer> remaining = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final RouteGuidanceInfo info = new RouteGuidanceInfo();

    @Before
    public void setUp() {
        ShadowNativeNavi.reset();
        assertTrue(NativeInterface.CreateInstance(RuntimeEnvironment.getApplication()));
        // as FMBaseActivity: guidance messages fetch the guidance, route events go to a listener
        NaviCallback callback = new NaviCallback(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (NativeNavi.nativeGetRouteGuidanceEx(info, msg.what == NaviCallback.NAVI_ROUTE_SIMULATION, new float[1], new float[1])) {
                    remaining.add(info.nTotalRemainderDist);
                    events.add("guidance");
                }
            }
        });
        callback.setOnRouteListener(new NaviCallback.OnRouteListener() {
            public void OnRouteStart(int type, int result, String path, boolean bNavi) { events.add("start"); }
            public void OnRouteResult(int type, int result, RgDataContext ctx, boolean bNavi) { events.add("result " + result); }
            public void OnRouteCancel() { events.add("cancel"); }
            public void OnRouteComplete() { events.add("complete"); }
            public void OnRouteViaComplete(String json) { }
            public void OnInitializeStatus(int result, String json) { }
        });
        assertTrue(NativeInterface.SetCallback(callback));
    }

    private static Places.Place place(String name) {
        for (Places.Place place : Places.ALL) {
            if (place.name.equals(name)) {
                return place;
            }
        }
        throw new IllegalArgumentException(name);
    }

    private static byte[] routeBytes(String from, String to) {
        Places.Place a = place(from);
        Places.Place b = place(to);
        return StubRoute.build(Arrays.asList(new StubRoute.Point(a.name, a.lon, a.lat), new StubRoute.Point(b.name, b.lon, b.lat)),
                StubRoute.DEFAULT_SPEED_KMH, false).toBytes();
    }

    @Test
    public void simulatedRouteCountsDownToZeroThenCompletes() {
        byte[] bytes = routeBytes("Seoul Station", "Seoul City Hall");
        RgDataContext ctx = new RgDataContext();
        assertTrue(NativeNavi.nativeSetRoute(1, true, bytes, bytes.length, ctx));
        assertTrue(NativeNavi.nativeIsRoute());
        int length = ctx.getAt(0).nLength;
        assertTrue(length > 1000);
        assertEquals(50, ctx.getAt(0).pServiceLink[ctx.getAt(0).nServiceLinkCount - 1].slinkInfo.nType);

        NativeNavi.nativeSetSimulationSpeed(200);
        NativeNavi.nativeStartSimulation();
        assertTrue(NativeNavi.nativeIsSimulationMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

        assertEquals(Integer.valueOf(length), remaining.get(0));
        for (int i = 1; i < remaining.size(); i++) {
            assertTrue(remaining.get(i) <= remaining.get(i - 1));
        }
        assertEquals(Integer.valueOf(0), remaining.get(remaining.size() - 1));
        assertEquals("complete", events.get(events.size() - 1));
        assertFalse(NativeNavi.nativeIsRoute());
    }

    @Test
    public void routeRequestIsAnsweredAfterTheCallReturns() {
        RouteParam param = new RouteParam();
        for (String name : new String[] {"Gangnam Station", "COEX"}) {
            RoutePosition pos = new RoutePosition();
            pos.name = name;
            pos.x = place(name).lon;
            pos.y = place(name).lat;
            param.posList.add(pos);
        }
        assertEquals(1, NativeNavi.nativeRequestRoute(false, param));
        assertTrue(events.isEmpty());
        assertFalse(NativeNavi.nativeIsRoute());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start", "result 0"), events);
        RgDataContext ctx = NativeNavi.nativeReqeustRouteContext();
        assertEquals("COEX", ctx.getAt(0).stDestination.szAddress);
        assertTrue(ctx.getAt(0).pLink[0].szRoadName.length() > 0);
    }

    @Test
    public void tripSessionIsReadBack() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Trip/Temp/tripdrive.tri");
        long handle = NativeNavi.nativeCreateTripSession(0, file.getPath());
        assertTrue(handle != -1);
        assertTrue(NativeNavi.nativeSaveTripSessionUserData(handle, "{\"m_lStartTime\":1000}"));
        NativeNavi.nativeTripSessionStart(handle);
        Places.Place a = place("Seoul Station");
        Places.Place b = place("Seoul City Hall");
        NaviInterface.InputLocation("gps", true, true, true, 1000, a.lat, a.lon, 0, 10, 0, 5, 8);
        NaviInterface.InputLocation("gps", true, true, true, 2000, b.lat, b.lon, 0, 10, 0, 5, 8);
        NativeNavi.nativeTripSessionEnd(handle);
        NativeNavi.nativeCloseTripSession(handle);

        StringBuffer data = new StringBuffer("");
        int[] dist = new int[1];
        assertTrue(NativeNavi.nativeGetTripUserData(file.getPath(), data, dist));
        assertEquals("{\"m_lStartTime\":1000}", data.toString());
        assertEquals(Math.round(StubRoute.distance(a.lon, a.lat, b.lon, b.lat)), dist[0]);
    }

    @Test
    public void geoCodeNamesThePositionGivenWithInputLocation() {
        Places.Place here = place("Myeongdong Cathedral");
        NaviInterface.InputLocation("gps", true, true, true, 1000, here.lat + 0.0002, here.lon, 0, 0, 0, 5, 8);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("guidance"), events);
        assertEquals(here.address, NaviInterface.GeoCode(info.fLonX, info.fLatY));
        assertNull(NaviInterface.GeoCode(151.2093, -33.8688)); // no place known near Sydney
    }

    @Test
    public void keyChecksRefuse() {
        assertEquals(0, NaviInterface.CheckAuthoBasicKey(null, "1", "any-key"));
        assertNull(NaviInterface.AuthoMakeKey("a", "b"));
        assertNull(NaviInterface.AuthoMakeBasicKey("a", "b", "c"));
        assertTrue(NaviInterface.IsTimeLock(2030, 1, 1));
        assertEquals(0, NativeNavi.nativeCheckSdkKey("any-key"));
        assertEquals("", NativeNavi.nativeGetSiteTypeKey("any-key"));
    }
}
