package biz.garvoza.newanavi.quicksearch_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import biz.garvoza.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.stubs.ShadowNativeNavi;
import biz.garvoza.stubs.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search that AMapDriveInfoFragment opens: autocomplete, then the search button opens the result screen. */
@RunWith(RobolectricTestRunner.class)
public class AMapPoiSearchActivityTest {
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void searchOpensTheResultScreenWithThePlacesNamedWithTheQuery() throws Exception {
        StubServer.start();
        ShadowNativeNavi.reset();
        ANaviApplication app = (ANaviApplication) RuntimeEnvironment.getApplication();
        AMapPoiSearchActivity activity = Robolectric.buildActivity(AMapPoiSearchActivity.class).setup().get();
        EditText query = activity.findViewById(R.id.poiname_edit_text);
        ListView suggestions = activity.findViewById(R.id.list_poi_search_res);

        query.setText("Tower");
        waitFor(() -> suggestions.getAdapter().getCount() == 3);
        activity.findViewById(R.id.btn_poinamesearch).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("N Seoul Tower", suggestions.getAdapter().getItem(0));
        assertEquals(AMapPoiSearchResultActivity.class.getName(), next.getComponent().getClassName());

        ListView results = Robolectric.buildActivity(AMapPoiSearchResultActivity.class, next).setup().get()
                .findViewById(R.id.list_poi_search_result);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            names.add(((POIItem) results.getAdapter().getItem(i)).getPOIName());
        }
        assertEquals(List.of("N Seoul Tower", "Lotte World Tower", "Eiffel Tower"), names);
        assertTrue(app.getRecentSearchName(activity).contains("Tower"));
    }
}
