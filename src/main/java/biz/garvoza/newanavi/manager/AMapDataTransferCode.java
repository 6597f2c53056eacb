/*
 * Holds only public static final int codes, each with a distinct value, in groups: 1 to 10, 100,
 * 400 to 404, 999, and 1002 and 1003, so any two can be told apart when compared or switched on.
 */
package biz.garvoza.newanavi.manager;

public class AMapDataTransferCode
{

	public static final int ALL_SEARCH_RESULT = 1;
	public static final int SETTING_RESULT = 2;
	public static final int AGREE_POS = 3;
	public static final int MAIN_MENU_RESULT = 4;
	public static final int MAIN_SUMMARY_RESULT = 5;
	public static final int AUTO_CERTIFICATION = 6;
	public static final int EV_POPUP_INFO = 7;
	public static final int W3W_SEARCH_RESULT = 8;
	public static final int TRUCK_DRIVEINFO_SUBMAP = 9;
	public static final int TMSDG_TRPTADD_INPUT = 10;
	
	/**
	 * These five share the MAIN_MENU_RESULT name prefix but use their own 400 range, separate from
	 * MAIN_MENU_RESULT itself, which is 4.
	 */
	public static final int MAIN_MENU_RESULT_REROUTE		= 400;
	public static final int MAIN_MENU_RESULT_ROUTE_OPTION	= 401;
	public static final int MAIN_MENU_RESULT_ROUTE_CANCEL	= 402;
	public static final int MAIN_MENU_RESULT_SIMUL_START	= 403;
	public static final int MAIN_MENU_RESULT_SIMUL_STOP		= 404;
	
	public static final int MAIN_MENU_MOVE_TEMP		= 999;
	
	public static final int REQUEST_TRUCK_AUTH = 1002;
	public static final int REQUEST_TRUCK_ALERT = 1003;
	
	public static final int LONGTOUCH_RESULT = 100;	
	
}
