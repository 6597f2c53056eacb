package biz.garvoza.openapi.common;

/**
 * A point of one coordinate system: x is the easting or longitude, y the northing or latitude.
 */
public class GeoPoint {
	private double x;
	private double y;

	public GeoPoint() {
	}

	public GeoPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void setXY(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
