/*
 * A plain mutable holder for one logged GPS sample, with public fields and no logic.
 */
package biz.garvoza.navi;

public class GpslogInfo {
	public double dLon;
	public double dLat;
	public int nTime;
	public int nAngle;
	public int nSpeed;
	public int nSatellite;
	public int nMeasurement;
	public int nHDOP;
	public int nMapmatchingCode;
}
