/*
 * Record of a flag, a type, a speed limit, two distances and voice nodes.
 */
package biz.garvoza.navi.rgdata;

public class SDI_INFO {
	public boolean bUse;
	public int nType;
	public int nMaxSpeed;
	public int nGoalDist;
	public int nSectionDist;
	public VOICE_NODE_INFO voiceNode;
}
