/*
 * Starts a map download for the RP section and checks how its progress is reported. Nothing is
 * reported during the call itself; a series of reports then follows as the main looper runs,
 * ending with the section fully saved.
 */
package biz.garvoza.navi.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.stubs.ShadowNativeNavi;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    @Before
    public void setUp() {
        ShadowNativeNavi.reset();
    }

    @Test
    public void mapUpdateReportsItsProgressToCompletion() {
        List<String> reports = new ArrayList<>();
        UpdateManager manager = ((ANaviApplication) RuntimeEnvironment.getApplication()).getM_UpdateManager();
        int ret = manager.startMapDownload(UpdateManager.MAP_DOWNLOAD_RP, 1L << 30, new UpdateManager.MapUpdateListenerCallback() {
            public void onData(UpdateManager.mapDownloadResult r) {
                // Each report is the section name followed by saved and total size, such as
                // "REQ_RP 262144/262144"; an error instead adds "error" and its code.
                reports.add(NativeNavi.RequestUpdateSection.fromCode(r.getReqType()) + " " + r.getnSavedSize() + "/" + r.getnSectionTotalSize());
            }
            public void onError(int errorCode) {
                reports.add("error " + errorCode);
            }
        });
        assertEquals(0, ret);
        assertTrue(reports.isEmpty());   // reported after the request has returned
        // Five seconds of virtual time let the posted reports run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("REQ_RP 262144/262144", reports.get(reports.size() - 1));
        // There must be more than one report, and the first must differ from the last, so at least
        // one report came before completion; the whole list is the failure message.
        assertTrue(reports.toString(), reports.size() > 1 && !reports.get(0).equals(reports.get(reports.size() - 1)));
    }
}
