/*
 * Record of one link's categories, length, time, road names and lane count.
 */
package biz.garvoza.navi.rgdata;

public class LINKS {
	public int nRoadCate;
	public int nLinkCate;
	public int nLength;
	public int nTime;
	public String szRoadName;
	public String szNextRoadName;
	public int nLane;
}
