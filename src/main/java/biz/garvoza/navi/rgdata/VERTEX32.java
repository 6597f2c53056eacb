package biz.garvoza.navi.rgdata;

/**
 * A point: x is the longitude and y the latitude, in WGS84 degrees.
 */
public class VERTEX32 {
	public double x;
	public double y;
}
