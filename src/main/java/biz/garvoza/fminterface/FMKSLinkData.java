package biz.garvoza.fminterface;

/**
 * The link the car is on during guidance (FMBaseActivity.fmksLinkData): the id of the route's
 * KS link at the current service link and the car's position (WGS84 degrees).
 */
public class FMKSLinkData {
	public long id = 0;
	public double fLonX = 0.0;
	public double fLatY = 0.0;
}
