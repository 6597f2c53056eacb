/*
 * Record pairing a vertex and a bounding rectangle with link info and voice info.
 */
package biz.garvoza.navi.rgdata;

public class SERVICE_LINK {
	public VERTEX32 wpGP;
	public MBR32 mbr;
	public SERVICE_LINK_INFO slinkInfo;
	public VOICE_NODE_INFO voiceNode;
}
