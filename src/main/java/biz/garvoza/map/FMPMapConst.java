/*
 * Holds fixed map view levels, a screen-center fraction and small integer identifiers for screens,
 * kept as static constants with no behaviour.
 */
package biz.garvoza.map;

public class FMPMapConst {
	/**
	 * The view levels are floats, so fractional levels such as 17.5 can be set directly.
	 */
	public static final float MAPVIEW_MIN_LEVEL = 0.75f;
    public static final float MAPVIEW_MAX_LEVEL = 18.5f;
    public static final float MAPVIEW_LEVEL_DEFAULT_AUTO_MODE = 17.5f;
    public static final float MAPVIEW_LEVEL_VIA_AUTO_MODE = 15.5f;
    public static final float MAPVIEW_FIX_NORTHUP_MODE = 4.0f;
    
    public static final float  MAPMOVE_MODE_LEVEL = 17.5f;
	public static final float  MAPMOV_MODE_CENTER = 0.5f;
	
	public static final float SELECT_MAP_MOVE_LEVE = 17.2f;
	public static final float SELECT_MAP_MOVE_LEVE_W3W = 18.5f;
	
	/**
	 * The fragment identifiers are distinct values from 0 to 6.
	 */
	public static final int ANDO_FRAGMENT = 0;
    public static final int SUMMARY_FRAGMENT = 1;
    public static final int SEARCH_FRAGMENT = 2;
    public static final int ROUTEEDIT_FRAGMENT = 3;
    public static final int ROUTEEDIT_FROM_SUMMARY = 4;
    public static final int MAIN_MENU_FRAGMENT = 5;
    public static final int ROUTEINFO_FRAGMENT = 6;
}
