/*
 * Record of toll gate and lane data with public fields, holding names, counts and a remaining
 * distance.
 */
package biz.garvoza.navi.rgdata;

public class HIPASSINFO {
	public int nTGType;
	public int nInOut;
	public int nTgID;
	public String name;
	public int nImgID;
	public int nLinkKind;
	public int nLaneCnt ;
	public int nHiLaneCnt ;
	public int nHiLane ;
	public int nRemainDist ;
}
