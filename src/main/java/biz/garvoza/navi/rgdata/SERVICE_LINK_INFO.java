/*
 * Record of a link's type, length, time, start and end link indexes and two texts.
 */
package biz.garvoza.navi.rgdata;

public class SERVICE_LINK_INFO {
	public int nType;
	public int nLength;
	public int nTime;
	public int sLinkIndex;
	public int eLinkIndex;
	public int nSAIdx;
	public String szStringText;
	public String szVoiceText;
}
