/*
 * Checks trip recording. setUp creates the navigation engine and registers a route listener whose
 * OnRouteComplete sets arrived. drive loads a two-point route, puts the car at its start and opens
 * a trip session holding a JSON tripUserData record. It then simulates until arrival and ends,
 * closes and saves the trip. The tests open the trip report and trip history screens, compare the
 * figures they show, and check that two drives are saved under different ids.
 * ANaviApplication.m_TripHandle is shared static state: drive sets it for the session and puts it
 * back to -1 after closing.
 */
package biz.garvoza.newanavi.tripreport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.nativeMap.FatosRouteSummaryMapView;
import biz.garvoza.nativeMap.FatosTripHistoryMapView;
import biz.garvoza.nativeMap.FatosTripInfoMapFragment;
import biz.garvoza.navi.NativeInterface;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviCallback;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.stubs.Places;
import biz.garvoza.stubs.ShadowNativeNavi;
import biz.garvoza.stubs.StubRoute;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Trips: a simulated drive is recorded, reported at arrival and listed in the trip history. */
@RunWith(RobolectricTestRunner.class)
public class TripTest {
    /** Planned distance and time, driven distance and time: in the report and in a history row. */
    private static final int[] FIGURES = {R.id.txt_first_route_totaldist, R.id.txt_first_route_totaltime,
            R.id.txt_real_route_totaldist, R.id.txt_real_route_totaltime};

    private ANaviApplication app;
    /**
     * Written by the listener on the main looper and read by drive after idling that looper. drive
     * resets it to false before each simulation, so a second drive cannot pass on the first
     * drive's arrival.
     */
    private boolean arrived;

    @Before
    public void setUp() {
        ShadowNativeNavi.reset();
        app = (ANaviApplication) RuntimeEnvironment.getApplication();
        // as the main screen at start-up: the engine, its route events and the position manager
        assertTrue(NativeInterface.CreateInstance(app));
        NaviCallback callback = new NaviCallback(new Handler(Looper.getMainLooper()));
        callback.setOnRouteListener(new NaviCallback.OnRouteListener() {
            public void OnRouteStart(int type, int result, String path, boolean bNavi) { }
            public void OnRouteResult(int type, int result, RgDataContext ctx, boolean bNavi) { }
            public void OnRouteCancel() { }
            public void OnRouteComplete() { arrived = true; }
            public void OnRouteViaComplete(String json) { }
            public void OnInitializeStatus(int result, String json) { }
        });
        assertTrue(NativeInterface.SetCallback(callback));
        AMapPositionManager.CreateInstance(app);
    }

    /**
     * A simulated drive to the goal, recorded with the app's own trip calls: the trip record and
     * session as the route summary makes them when guidance starts, and at arrival the end and save
     * of FMBaseActivity.showTripInfo.
     */
    private void drive(Places.Place from, Places.Place to) {
        RgDataContext route = new RgDataContext();
        // The route from from to to is built at StubRoute.DEFAULT_SPEED_KMH and loaded with
        // nativeSetGRoute, which fills route. setRgData then gives the application the same
        // context that the record reads its planned totals from.
        assertTrue(NativeNavi.nativeSetGRoute(0, false, StubRoute.build(Arrays.asList(new StubRoute.Point(from.name, from.lon, from.lat),
                new StubRoute.Point(to.name, to.lon, to.lat)), StubRoute.DEFAULT_SPEED_KMH, false).toJson(), route));
        app.setRgData(route);
        AMapPositionManager.setStartName(from.name);
        AMapPositionManager.setGoalName(to.name);
        // the car stands at the start
        NaviInterface.InputLocation("gps", false, false, false, System.currentTimeMillis() / 1000, from.lat, from.lon, 0, 0, 0, 0, 8);

        // The record holds the planned length and time of the route's first context, the start and
        // goal names, and a fixed start-time text with the current millis. Its Gson JSON is stored
        // in the session as user data.
        tripUserData record = new tripUserData();
        record.setM_nTotalDist(app.rgData().m_pContext[0].nLength);
        record.setM_nTotalTime(app.rgData().m_pContext[0].nTime);
        record.setM_strStartPosName(AMapPositionManager.getStartName());
        record.setM_strGoalPosName(AMapPositionManager.getGoalName());
        record.setM_strStartTime("09:00 am");
        record.setM_lStartTime(System.currentTimeMillis());
        // The order is: createTrip, create the session on the temp path plus file name, save the
        // user data, then start. After arrival it mirrors this: end, close, reset the handle to
        // -1, then saveTrip.
        app.createTrip(false);
        ANaviApplication.m_TripHandle = NativeNavi.nativeCreateTripSession(0, app.getTripTempFilePath() + app.getTripTempFileName());
        NativeNavi.nativeSaveTripSessionUserData(ANaviApplication.m_TripHandle, new Gson().toJson(record));
        NativeNavi.nativeTripSessionStart(ANaviApplication.m_TripHandle);

        arrived = false;
        NativeNavi.nativeStartSimulation();
        // The looper is idled for the route's planned seconds plus 3, so the simulation has time
        // to reach the goal. A planned nTime of 60 idles 63 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(route.m_pContext[0].nTime + 3));
        assertTrue(arrived);

        NativeNavi.nativeTripSessionEnd(ANaviApplication.m_TripHandle);
        NativeNavi.nativeCloseTripSession(ANaviApplication.m_TripHandle);
        ANaviApplication.m_TripHandle = -1;
        app.saveTrip();
    }

    /**
     * Reads the four FIGURES in order and requires each to be visible, so a report and a history
     * row yield arrays that assertArrayEquals can compare.
     */
    private static String[] shownFigures(View view) {
        String[] out = new String[FIGURES.length];
        for (int i = 0; i < FIGURES.length; i++) {
            TextView text = view.findViewById(FIGURES[i]);
            assertTrue(text.isShown());
            out[i] = text.getText().toString();
        }
        return out;
    }

    @Test
    public void aSimulatedDriveIsReportedAtArrivalAndListedWithTheSameFigures() {
        drive(Places.ALL.get(0), Places.ALL.get(1));

        // the report at arrival, once its map has drawn two frames
        AMapTripInfoActivity report = Robolectric.buildActivity(AMapTripInfoActivity.class).setup().get();
        FatosRouteSummaryMapView reportMap = ((FatosTripInfoMapFragment) report.getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment)).getMapView();
        // Two swaps are signalled, and the looper is then idled, before the figures are read.
        reportMap.onSwapEnd(0);
        reportMap.onSwapEnd(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String[] reported = shownFigures(report.getWindow().getDecorView());
        // the route of 1944 m at 60 km/h, driven whole
        assertEquals("1.9 km", reported[0]);
        assertEquals("1 min", reported[1]);
        assertEquals("1.9 km", reported[2]);
        // The cancel button must broadcast TRIPINFO_FINISH; the check accepts it anywhere among
        // the broadcasts sent so far.
        report.findViewById(R.id.setting_search_btn_cancel).performClick();
        List<String> broadcasts = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            broadcasts.add(intent.getAction());
        }
        assertTrue(broadcasts.contains("TRIPINFO_FINISH"));

        AMapTripHistoryActivity history = Robolectric.buildActivity(AMapTripHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.list_history_result);
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        assertEquals(Places.ALL.get(0).name, ((TextView) row.findViewById(R.id.txt_startpos)).getText().toString());
        assertEquals(Places.ALL.get(1).name, ((TextView) row.findViewById(R.id.txt_goalpos)).getText().toString());

        // opening the row shows the report's figures and the trip on the row's map
        row.findViewById(R.id.img_poi_detail).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The row is fetched again after the detail click, because the list may have rebuilt its
        // child views while idling.
        row = list.getChildAt(0);
        assertArrayEquals(reported, shownFigures(row));
        // Before the row's map has drawn, nativeMapTripFitLevelPos returns false. After the
        // surface is created, a 480 by 320 size change, two draw-and-swap frames and a second of
        // idling, it returns true.
        assertFalse(NativeNavi.nativeMapTripFitLevelPos(ANaviApplication.m_MapMoveHandle, new float[1], new double[2]));
        FatosTripHistoryMapView rowMap = (FatosTripHistoryMapView) ((ViewGroup) row.findViewById(R.id.view_expandable_contentLayout)).getChildAt(0);
        rowMap.onSurfaceCreated(null, null);
        rowMap.onSurfaceChanged(null, 480, 320);
        for (int frame = 0; frame < 2; frame++) {
            rowMap.onDrawFrame(null);
            rowMap.onSwapEnd(0);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(NativeNavi.nativeMapTripFitLevelPos(ANaviApplication.m_MapMoveHandle, new float[1], new double[2]));
    }

    @Test
    public void twoDrivesGiveTwoTripsWithDifferentIds() {
        drive(Places.ALL.get(0), Places.ALL.get(1));
        drive(Places.ALL.get(1), Places.ALL.get(2));

        AMapTripHistoryActivity history = Robolectric.buildActivity(AMapTripHistoryActivity.class).setup().get();
        assertEquals(2, ((ListView) history.findViewById(R.id.list_history_result)).getCount());
        List<String> ids = new ArrayList<>();
        for (String name : history.strTriInfoList) {
            // The id is the text between the first '_' and ".tri"; a name "x_17.tri" gives "17".
            ids.add(name.substring(name.indexOf('_') + 1, name.indexOf(".tri")));
        }
        assertEquals(2, ids.size());
        assertNotEquals(ids.get(0), ids.get(1));
    }
}
