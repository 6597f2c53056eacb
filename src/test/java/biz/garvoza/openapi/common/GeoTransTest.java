package biz.garvoza.openapi.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** KATEC (TM128) map coordinates of a Naver-style search reply become WGS84 degrees. */
public class GeoTransTest {
    @Test
    public void katecToWgs84AndBack() {
        // reference: PROJ, tmerc 38N 128E k 0.9999 +400000 +600000 on Bessel, towgs84 -146.43,507.89,681.46
        GeoPoint geo = GeoTrans.convert(GeoTrans.KATEC, GeoTrans.GEO, new GeoPoint(309946, 552085));
        assertEquals(126.9783705, geo.getX(), 1e-6);
        assertEquals(37.5665453, geo.getY(), 1e-6);

        GeoPoint katec = GeoTrans.convert(GeoTrans.GEO, GeoTrans.KATEC, new GeoPoint(126.9707, 37.5546));
        assertEquals(309253.845, katec.getX(), 0.01);
        assertEquals(550766.657, katec.getY(), 0.01);
    }
}
