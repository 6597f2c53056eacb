package biz.garvoza.exlib.fatoslayout.config;

import android.content.Context;

/**
 * Screen configuration shared by the AMapSC layouts: the design size the screens were drawn for,
 * its scale, and a debug switch. The application creates it once at start.
 */
public class AMapSCConfig {

	private static AMapSCConfig s_Instance = null;

	private final int m_nDesignWidth;
	private final int m_nDesignHeight;
	private final double m_dDesignScale;
	private final int m_nOption;
	private boolean m_bDebug = false;

	private AMapSCConfig(int designWidth, int designHeight, double designScale, int option) {
		m_nDesignWidth = designWidth;
		m_nDesignHeight = designHeight;
		m_dDesignScale = designScale;
		m_nOption = option;
	}

	/**
	 * Creates the shared configuration, replacing any earlier one.
	 *
	 * @param designWidth  width of the design screen in pixels
	 * @param designHeight height of the design screen in pixels
	 * @param designScale  density scale of the design screen (1.0 = 160 dpi)
	 * @param option       further option as the application passes it (0)
	 */
	public static AMapSCConfig create(Context context, int designWidth, int designHeight, double designScale, int option) {
		s_Instance = new AMapSCConfig(designWidth, designHeight, designScale, option);
		return s_Instance;
	}

	/** The configuration made by the last create call, or null before it. */
	public static AMapSCConfig getInstance() {
		return s_Instance;
	}

	public void setDebug(boolean debug) {
		m_bDebug = debug;
	}
}
