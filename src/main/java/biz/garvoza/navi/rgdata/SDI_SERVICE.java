/*
 * Record of a typed point with angle, speed limit, distances, weight, height and voice nodes.
 */
package biz.garvoza.navi.rgdata;

public class SDI_SERVICE {
	public int nType;
	public int x;
	public int y;
	public int nAngle;
	public int nMaxSpeed;
	public int nDist;
	public int nSectionDist;
	public int nWeight;
	public int nHeight;
	public VOICE_NODE_INFO voiceNodeInfo;
}
