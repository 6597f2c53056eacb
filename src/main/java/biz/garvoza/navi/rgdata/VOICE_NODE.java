/*
 * Wraps a distance config and reads its voice text and distances from it.
 */
package biz.garvoza.navi.rgdata;

public class VOICE_NODE {
	public boolean bUse;
	public VOICE_NODE_DIST_CONFIG cfg;

	/**
	 * The two distances can be stored in either order, since max and min compare both slots.
	 */
	public int getMaxDist() {
		return Math.max(cfg.nDist[0], cfg.nDist[1]);
	}

	public int getMinDist() {
		return Math.min(cfg.nDist[0], cfg.nDist[1]);
	}

	public String getVoiceText() {
		return cfg.szVoiceText;
	}
}
