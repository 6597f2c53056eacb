package biz.garvoza.service;

import android.annotation.SuppressLint;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes NMEA 0183 sentences for a Location, for devices that deliver positions but no NMEA
 * (GPSService feeds them to the engine's NMEA input). getRawInfo gives a GPRMC and a GPGGA
 * sentence, each ended by CR LF. While the receiver is reported offline the position is marked
 * invalid (RMC status V, GGA fix quality 0).
 */
@SuppressWarnings("deprecation")
public class NMEAData {
	private static final double MPS_TO_KNOTS = 3600.0 / 1852.0;

	private final LocationManager mLocationMgr;
	private boolean mGPSOnline = false;

	public NMEAData(LocationManager locationMgr) {
		mLocationMgr = locationMgr;
	}

	public void setGPSOnline(boolean bOnline) {
		mGPSOnline = bOnline;
	}

	public String getRawInfo(Location location) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
		utc.setTimeInMillis(location.getTime());
		String strTime = String.format(Locale.US, "%02d%02d%02d.%02d",
				utc.get(Calendar.HOUR_OF_DAY), utc.get(Calendar.MINUTE), utc.get(Calendar.SECOND),
				utc.get(Calendar.MILLISECOND) / 10);
		String strDate = String.format(Locale.US, "%02d%02d%02d",
				utc.get(Calendar.DAY_OF_MONTH), utc.get(Calendar.MONTH) + 1, utc.get(Calendar.YEAR) % 100);
		String strLat = toNmeaAngle(location.getLatitude(), 2) + "," + (location.getLatitude() < 0 ? "S" : "N");
		String strLon = toNmeaAngle(location.getLongitude(), 3) + "," + (location.getLongitude() < 0 ? "W" : "E");

		String strSpeed = location.hasSpeed() ? String.format(Locale.US, "%.1f", location.getSpeed() * MPS_TO_KNOTS) : "";
		String strCourse = location.hasBearing() ? String.format(Locale.US, "%.1f", location.getBearing()) : "";
		String rmc = "GPRMC," + strTime + "," + (mGPSOnline ? "A" : "V") + "," + strLat + "," + strLon + ","
				+ strSpeed + "," + strCourse + "," + strDate + ",,," + (mGPSOnline ? "A" : "N");

		int nSatellites = getSatelliteCount(location);
		String strSatellites = nSatellites >= 0 ? String.format(Locale.US, "%02d", nSatellites) : "";
		String strAltitude = location.hasAltitude() ? String.format(Locale.US, "%.1f", location.getAltitude()) : "";
		String gga = "GPGGA," + strTime + "," + strLat + "," + strLon + "," + (mGPSOnline ? "1" : "0") + ","
				+ strSatellites + ",," + strAltitude + ",M,,M,,";

		return sentence(rmc) + sentence(gga);
	}

	/**
	 * "$" + body + "*" + the XOR of the body's characters in two hex digits + CR LF.
	 */
	private static String sentence(String strBody) {
		int nSum = 0;
		for (int i = 0; i < strBody.length(); i++) {
			nSum ^= strBody.charAt(i);
		}
		return String.format(Locale.US, "$%s*%02X\r\n", strBody, nSum);
	}

	/**
	 * Degrees to NMEA's (d)ddmm.mmmm, sign dropped: 37.5650745 with 2 degree digits is
	 * "3733.9045".
	 */
	private static String toNmeaAngle(double fDegrees, int nDegreeDigits) {
		double fAbs = Math.abs(fDegrees);
		int nDeg = (int) fAbs;
		double fMin = (fAbs - nDeg) * 60.0;
		// Rounding the minutes to 4 decimals can give 60.0000: carry it into the degrees.
		if (Math.round(fMin * 10000.0) >= 600000) {
			nDeg += 1;
			fMin = 0.0;
		}
		return String.format(Locale.US, "%0" + nDegreeDigits + "d%07.4f", nDeg, fMin);
	}

	/**
	 * Satellites used in the fix: from the location's "satellites" extra when the provider gives
	 * it, else from the receiver's status; -1 when neither is known.
	 */
	@SuppressLint("MissingPermission")
	private int getSatelliteCount(Location location) {
		Bundle extras = location.getExtras();
		if (extras != null && extras.containsKey("satellites")) {
			return extras.getInt("satellites");
		}
		if (mLocationMgr == null) {
			return -1;
		}
		try {
			GpsStatus status = mLocationMgr.getGpsStatus(null);
			if (status == null) {
				return -1;
			}
			int nUsed = 0;
			for (GpsSatellite satellite : status.getSatellites()) {
				if (satellite.usedInFix()) {
					nUsed++;
				}
			}
			return nUsed;
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
