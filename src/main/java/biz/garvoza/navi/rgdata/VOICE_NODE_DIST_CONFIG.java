/*
 * Config of a type, two texts and a distance array of two slots, both zero until set.
 */
package biz.garvoza.navi.rgdata;

public class VOICE_NODE_DIST_CONFIG {
	public int nType;
	public int[] nDist = new int[2];
	public String szVoiceText;
	public String szStringText;
}
