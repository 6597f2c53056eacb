package biz.garvoza.newanavi.manager;

import static org.junit.Assert.assertEquals;

import biz.garvoza.newanavi.evsearch.FatosEVProtos;
import biz.garvoza.newanavi.list.evSearchDataItemDetailList;
import biz.garvoza.newanavi.list.poiDataItemDetailList;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AMapUtilTest {
    /** The EV server reply opens with the common header's length, little-endian, then the header. */
    @Test
    public void evReplyLengthPrefixIsReadLittleEndian() throws Exception {
        byte[] header = FatosEVProtos.REQ_HEADER_EV.newBuilder().setBodysize(300).build().toByteArray();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(new byte[] {(byte) header.length, 0, 0, 0});
        reply.write(header);
        byte[] bytes = reply.toByteArray();

        int nSize = AMapUtil.byteArrayToInt(Arrays.copyOfRange(bytes, 0, 4));
        assertEquals(header.length, nSize);
        assertEquals(300, FatosEVProtos.REQ_HEADER_EV.parseFrom(Arrays.copyOfRange(bytes, 4, 4 + nSize)).getBodysize());
        assertEquals(0x01020304, AMapUtil.byteArrayToInt(new byte[] {4, 3, 2, 1}));
        assertEquals(200, AMapUtil.byteArrayToInt(new byte[] {(byte) 200, 0, 0, 0}));
    }

    /** Recent and favorite lists show the most chosen entries first. */
    @Test
    public void recentsAndFavoritesSortByTimesChosenMostFirst() {
        ArrayList<poiDataItemDetailList> places = new ArrayList<poiDataItemDetailList>();
        ArrayList<evSearchDataItemDetailList> stations = new ArrayList<evSearchDataItemDetailList>();
        for (int nTimes : new int[] {1, 3, 0, 2}) {
            poiDataItemDetailList place = new poiDataItemDetailList();
            evSearchDataItemDetailList station = new evSearchDataItemDetailList();
            for (int i = 0; i < nTimes; i++) {
                place.setPlusCount();
                station.setPlusCount();
            }
            places.add(place);
            stations.add(station);
        }

        Collections.sort(places, new AMapUtil.PoiCountDescCompare());
        Collections.sort(stations, new AMapUtil.EvSearchCountDescCompare());

        int[] expected = {3, 2, 1, 0};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], places.get(i).getSelectCount());
            assertEquals(expected[i], stations.get(i).getSelectCount());
        }
    }
}
