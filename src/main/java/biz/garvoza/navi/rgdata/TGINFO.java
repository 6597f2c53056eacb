/*
 * Record of a named entry with type, speeds, congestion, times and distances.
 */
package biz.garvoza.navi.rgdata;

public class TGINFO {
	public int nType;
	public String name;
	public int nTollate;
	public int nAvgSpeed;
	public int nCongestion;
	public int nAvgTime;
	public int nDist;
	public int nRemainDist;
}
