package biz.garvoza.openapi.common;

/**
 * Converts points between WGS84 degrees (GEO) and KATEC, the Korean TM map grid (TM128) in metres
 * that search servers give as mapx/mapy.
 *
 * KATEC: transverse Mercator on the Bessel 1841 ellipsoid, origin 38N 128E, scale 0.9999, false
 * easting 400000 m and northing 600000 m. The Bessel datum is shifted to WGS84 by the
 * three-parameter geocentric translation (-146.43, 507.89, 681.46) m.
 */
public class GeoTrans {
	public static final int GEO = 0;
	public static final int KATEC = 1;

	private static final double WGS84_A = 6378137.0;
	private static final double WGS84_F = 1 / 298.257223563;
	private static final double BESSEL_A = 6377397.155;
	private static final double BESSEL_F = 1 / 299.1528128;

	private static final double[] BESSEL_TO_WGS84 = {-146.43, 507.89, 681.46};

	private static final double KATEC_LAT0 = Math.toRadians(38);
	private static final double KATEC_LON0 = Math.toRadians(128);
	private static final double KATEC_K0 = 0.9999;
	private static final double KATEC_X0 = 400000;
	private static final double KATEC_Y0 = 600000;

	/**
	 * Converts a point of the source system into the destination system (GEO or KATEC); GEO
	 * points are x = longitude, y = latitude in degrees.
	 */
	public static GeoPoint convert(int srctype, int dsttype, GeoPoint in_pt) {
		double[] lonLat;
		if (srctype == KATEC) {
			lonLat = shiftDatum(tmToGeo(in_pt.getX(), in_pt.getY()), BESSEL_A, BESSEL_F, WGS84_A, WGS84_F, 1);
		} else if (srctype == GEO) {
			lonLat = new double[] {Math.toRadians(in_pt.getX()), Math.toRadians(in_pt.getY())};
		} else {
			throw new IllegalArgumentException("coordinate system " + srctype);
		}

		if (dsttype == KATEC) {
			double[] bessel = shiftDatum(lonLat, WGS84_A, WGS84_F, BESSEL_A, BESSEL_F, -1);
			return geoToTm(bessel[0], bessel[1]);
		} else if (dsttype == GEO) {
			return new GeoPoint(Math.toDegrees(lonLat[0]), Math.toDegrees(lonLat[1]));
		}
		throw new IllegalArgumentException("coordinate system " + dsttype);
	}

	/** Meridian arc length from the equator to latitude phi on the Bessel ellipsoid. */
	private static double meridianArc(double phi) {
		double e2 = BESSEL_F * (2 - BESSEL_F);
		double e4 = e2 * e2;
		double e6 = e4 * e2;
		return BESSEL_A * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi
				- (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
				+ (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi)
				- (35 * e6 / 3072) * Math.sin(6 * phi));
	}

	/** Transverse Mercator, forward: Bessel longitude/latitude (radians) to KATEC metres. */
	private static GeoPoint geoToTm(double lon, double lat) {
		double e2 = BESSEL_F * (2 - BESSEL_F);
		double ep2 = e2 / (1 - e2);
		double sin = Math.sin(lat);
		double cos = Math.cos(lat);
		double n = BESSEL_A / Math.sqrt(1 - e2 * sin * sin);
		double t = Math.tan(lat) * Math.tan(lat);
		double c = ep2 * cos * cos;
		double a = (lon - KATEC_LON0) * cos;
		double m = meridianArc(lat);
		double m0 = meridianArc(KATEC_LAT0);

		double x = KATEC_K0 * n * (a + (1 - t + c) * Math.pow(a, 3) / 6
				+ (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(a, 5) / 120);
		double y = KATEC_K0 * (m - m0 + n * Math.tan(lat) * (a * a / 2
				+ (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
				+ (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(a, 6) / 720));
		return new GeoPoint(x + KATEC_X0, y + KATEC_Y0);
	}

	/** Transverse Mercator, inverse: KATEC metres to Bessel longitude/latitude (radians). */
	private static double[] tmToGeo(double x, double y) {
		double e2 = BESSEL_F * (2 - BESSEL_F);
		double ep2 = e2 / (1 - e2);
		double m = meridianArc(KATEC_LAT0) + (y - KATEC_Y0) / KATEC_K0;
		double mu = m / (BESSEL_A * (1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256));
		double e1 = (1 - Math.sqrt(1 - e2)) / (1 + Math.sqrt(1 - e2));
		double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
				+ (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
				+ (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu)
				+ (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);

		double sin = Math.sin(phi1);
		double cos = Math.cos(phi1);
		double c1 = ep2 * cos * cos;
		double t1 = Math.tan(phi1) * Math.tan(phi1);
		double n1 = BESSEL_A / Math.sqrt(1 - e2 * sin * sin);
		double r1 = BESSEL_A * (1 - e2) / Math.pow(1 - e2 * sin * sin, 1.5);
		double d = (x - KATEC_X0) / (n1 * KATEC_K0);

		double lat = phi1 - (n1 * Math.tan(phi1) / r1) * (d * d / 2
				- (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * ep2) * Math.pow(d, 4) / 24
				+ (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * ep2 - 3 * c1 * c1) * Math.pow(d, 6) / 720);
		double lon = KATEC_LON0 + (d - (1 + 2 * t1 + c1) * Math.pow(d, 3) / 6
				+ (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * ep2 + 24 * t1 * t1) * Math.pow(d, 5) / 120) / cos;
		return new double[] {lon, lat};
	}

	/**
	 * Moves longitude/latitude (radians, height 0) from one ellipsoid to another through
	 * geocentric coordinates, adding the Bessel-to-WGS84 translation times sign.
	 */
	private static double[] shiftDatum(double[] lonLat, double srcA, double srcF, double dstA, double dstF, int sign) {
		double e2 = srcF * (2 - srcF);
		double sinLat = Math.sin(lonLat[1]);
		double cosLat = Math.cos(lonLat[1]);
		double n = srcA / Math.sqrt(1 - e2 * sinLat * sinLat);
		double gx = n * cosLat * Math.cos(lonLat[0]) + sign * BESSEL_TO_WGS84[0];
		double gy = n * cosLat * Math.sin(lonLat[0]) + sign * BESSEL_TO_WGS84[1];
		double gz = n * (1 - e2) * sinLat + sign * BESSEL_TO_WGS84[2];

		double de2 = dstF * (2 - dstF);
		double p = Math.sqrt(gx * gx + gy * gy);
		double lat = Math.atan2(gz, p * (1 - de2));
		for (int i = 0; i < 10; i++) {
			double s = Math.sin(lat);
			double dn = dstA / Math.sqrt(1 - de2 * s * s);
			double h = p / Math.cos(lat) - dn;
			lat = Math.atan2(gz, p * (1 - de2 * dn / (dn + h)));
		}
		return new double[] {Math.atan2(gy, gx), lat};
	}
}
