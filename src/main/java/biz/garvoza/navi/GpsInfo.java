/*
 * A plain mutable holder for one GPS reading, with public fields and no logic.
 */
package biz.garvoza.navi;

public class GpsInfo {
	public double x;
	public double y;
	public int angle;
	public int speed;
	public int satellite;
	public int mode2;
	public double hdop;
	public int matching;
	public int utc_time;
	public String time;
}
