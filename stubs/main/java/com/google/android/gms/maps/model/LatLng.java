/*
 * Stand-in for com.google.android.gms.maps.model.LatLng of Google Play services (play-services-maps),
 * which is not served on Maven Central. Only what AMapPositionManager uses: the constructor and the
 * two coordinate fields, in WGS84 degrees.
 */
package com.google.android.gms.maps.model;

/**
 * A point in WGS84 degrees.
 */
public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
