/*
 * Route record holding bounds, origin and destination, and the total length, time and fee. Its
 * link and service-area arrays each have a count field beside them.
 */
package biz.garvoza.navi.rgdata;

public class RouteData {
	public int nType;

	public MBR32 mbr;
	public POI_INFO stOrigin;
	public POI_INFO stDestination;

	public int nLinkCount;
	public LINKS[] pLink;
	public int nLength;
	public int nTime;
	public int nFee;

	public int nKSLinkCount;
	public KS_LINKS[] pKSLink;

	// service-area info
	public int nSDICount;
	public SDI_INFO[] pSDIInfo;
	public int nServiceLinkCount;
	public SERVICE_LINK[] pServiceLink;
	public int nSACount;
	public SAINFO[] pSAInfo;
}
