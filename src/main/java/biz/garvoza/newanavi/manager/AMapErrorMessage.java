/*
 * Holds the string keys and values placed in result Bundles, plus integer error codes. getErrMsg
 * maps each of those codes to a string resource id and looks it up through getString.
 */
package biz.garvoza.newanavi.manager;

import biz.garvoza.anavi.R;

public class AMapErrorMessage {
	
	//manager
	public static final String HTTP_RESULT = "result";

	public static final String POI_SUCCESS_RESULT = "success_result";
	
	public static final String RP_SUCCESS_RESULT = "rp_success_result";
	public static final String RP_REROUTE_SUCCESS_RESULT = "rp_reroute_success_result";
	/**
	 * AMapEVSearchUtil sends this value only when a connection times out.
	 */
	public static final String TIMEOUT_RESULT = "timeout_result";
	public static final String FAIL_MAP_RESULT = "fail_map_result";
	public static final String FAIL_RP_RESULT = "fail_rp_result";
	
	//activity

	public static final String RESULT = "result";
	public static final String ERROR_RESULT = "error_result";
	public static final String SUCCESS_RESULT = "success_result";	

	//activity - error msg
	public static final int INVALIED_STARTGOAL_SAME = 0; 
	/**
	 * Codes 0 to 7 each select their own string resource in getErrMsg.
	 */
	public static final int INVALIED_STARTGOAL_NULL = 1;
	public static final int INVALIED_START_NULL = 2;
	public static final int INVALIED_GOAL_NULL = 3;
	public static final int INVALIED_ROUTE_FAILED = 4;
	public static final int INVALIED_NULL = 5;
	public static final int INVALIED_STARTPOS_NOT_SELECTED = 6;
	public static final int INVALIED_GOALPOS_NOT_SELECTED = 7;
	

	/**
	 * getErrMsg has no case for this code, so it falls through to the INVALIED_NULL resource.
	 */
	public static final int VALIED_FUC = 100;
	
	/**
	 * Any unlisted code, including VALIED_FUC, yields the same lookup as code 5.
	 */
	public static String getErrMsg(int _errCode){
		
		switch(_errCode){
		case AMapErrorMessage.INVALIED_STARTGOAL_SAME :
			return getString(R.string.INVALIED_STARTGOAL_SAME);
		
		case AMapErrorMessage.INVALIED_STARTGOAL_NULL :
			return getString(R.string.INVALIED_STARTGOAL_NULL);

		case AMapErrorMessage.INVALIED_START_NULL :
			return getString(R.string.INVALIED_START_NULL);

		case AMapErrorMessage.INVALIED_GOAL_NULL :
			return getString(R.string.INVALIED_GOAL_NULL);
			
		case AMapErrorMessage.INVALIED_ROUTE_FAILED :
			return getString(R.string.INVALIED_ROUTE_FAILED);

		case AMapErrorMessage.INVALIED_NULL :
			return getString(R.string.INVALIED_NULL);
			
		case AMapErrorMessage.INVALIED_STARTPOS_NOT_SELECTED :
			return getString(R.string.INVALIED_STARTPOS_NOT_SELECTED);
			
		case AMapErrorMessage.INVALIED_GOALPOS_NOT_SELECTED :
			return getString(R.string.INVALIED_GOALPOS_NOT_SELECTED);
		}
			
		return getString(R.string.INVALIED_NULL);
	}

	/**
	 * Every message from getErrMsg is whatever this lookup returns for the chosen resource id.
	 */
	private static String getString(int resId){
		return null;
	}

}
