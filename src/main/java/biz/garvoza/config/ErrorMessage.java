/*
 * Defines string keys for passing address search, POI, routing, authentication and HTTP outcomes,
 * and integer codes for rejected route requests; getErrMsg turns one of those route codes into the
 * matching string resource id and passes it to getString.
 */
package biz.garvoza.config;

import biz.garvoza.anavi.R;

public class ErrorMessage {

	public static final String ADDR_SEARCH_RESULT = "addr_search_success";
	public static final String ADDR_SEARCH_SUCCESS_RESULT = "addr_search_success_result";
	public static final String ADDR_FIX_CURPOS_SEARCH_SUCCESS = "addr_fix_curpos_search_success";
	public static final String ADDR_SEARCH_ERROR_RESULT = "addr_search_error_result";
	/**
	 * HTTP_RESULT and RESULT both hold "result", so either constant reads or writes the same key.
	 */
	public static final String HTTP_RESULT = "result";
	public static final String HTTP_CODE = "code";
	public static final String COMM_TYPE = "COMM_TYPE";

	/**
	 * POI_SUCCESS_RESULT and SUCCESS_SEARCH_SUCCESS both hold "success_result" and are
	 * interchangeable as keys.
	 */
	public static final String POI_SUCCESS_RESULT = "success_result";
	public static final String RP_SUCCESS_RESULT = "rp_success_result";
	public static final String RP_REROUTE_SUCCESS_RESULT = "rp_reroute_success_result";
	public static final String TIMEOUT_RESULT = "timeout_result";
	public static final String FAIL_MAP_RESULT = "fail_map_result";
	public static final String FAIL_RP_RESULT = "fail_rp_result";
	public static final String RESULT = "result";
	public static final String ERROR_INFOSEED_RESULT = "error_infoseed_result";
	public static final String ERROR_GOOGLE_RESULT = "error_google_result";
	public static final String ERROR_NAVER_RESULT = "error_naver_result";
	public static final String ERROR_EVWARE_RESULT = "error_evware_result";
	public static final String ERROR_AUTH_RESULT = "error_auth_result";
	public static final String ERROR_ADDR_RESULT = "error_addr_result";
	public static final String ERROR_NOSTRA_RESULT = "error_nostra_result";
	public static final String SUCCESS_FATOS_GEOCORDING_RESULT = "success_fatosgeocording_result";
	public static final String SUCCESS_INFOSEED_RESULT = "success_infoseed_result";
	public static final String SUCCESS_GOOGLE_RESULT = "success_google_result";
	public static final String SUCCESS_NAVER_RESULT = "success_naver_result";
	public static final String SUCCESS_EVWARE_RESULT = "success_evware_result";
	public static final String SUCCESS_SEARCH_SUCCESS = "success_result";
	public static final String SUCCESS_SEARCH_ADDRESS_SUCCESS = "success_search_address_success";
	public static final String SUCCESS_AUTH = "success_auth";
	public static final String SUCCESS_NOSTRA_RESULT = "success_nostra_result";
	
	
	/**
	 * Address search status codes; 0 and 1 are also INVALIED_STARTGOAL_SAME and
	 * INVALIED_STARTGOAL_NULL, so a bare int does not tell the two families apart.
	 */
	public static final int ADDR_SEARCH_ERROR = 0;
	public static final int ADDR_SEARCH_SUCCESS = 1;
	
	/**
	 * Route validation codes 0 through 7 each have a case in getErrMsg; VALIED_FUC at 100 has
	 * none.
	 */
	public static final int INVALIED_STARTGOAL_SAME = 0;
	public static final int INVALIED_STARTGOAL_NULL = 1;
	public static final int INVALIED_START_NULL = 2;
	public static final int INVALIED_GOAL_NULL = 3;
	public static final int INVALIED_ROUTE_FAILED = 4;
	public static final int INVALIED_NULL = 5;
	public static final int INVALIED_STARTPOS_NOT_SELECTED = 6;
	public static final int INVALIED_GOALPOS_NOT_SELECTED =7;
	public static final int VALIED_FUC = 100;
	
	/**
	 * Works as a lookup table from code to resource id. Any code without a case, such as
	 * VALIED_FUC (100) or -1, falls to default and gets the same INVALIED_NULL resource as code 5,
	 * so an unknown code never throws.
	 */
	public static String getErrMsg(int errorCode)
	{
		switch(errorCode)
		{
		// Each case returns directly, so no break statements are needed.
		case INVALIED_STARTGOAL_SAME:
			return getString(R.string.INVALIED_STARTGOAL_SAME);
		case INVALIED_STARTGOAL_NULL:
			return getString(R.string.INVALIED_STARTGOAL_NULL);
		case INVALIED_START_NULL:
			return getString(R.string.INVALIED_START_NULL);
		case INVALIED_GOAL_NULL:
			return getString(R.string.INVALIED_GOAL_NULL);
		case INVALIED_ROUTE_FAILED:
			return getString(R.string.INVALIED_ROUTE_FAILED);
		case INVALIED_NULL:
			return getString(R.string.INVALIED_NULL);
		case INVALIED_STARTPOS_NOT_SELECTED:
			return getString(R.string.INVALIED_STARTPOS_NOT_SELECTED);
		case INVALIED_GOALPOS_NOT_SELECTED:
			return getString(R.string.INVALIED_GOALPOS_NOT_SELECTED);
		default:
			return getString(R.string.INVALIED_NULL);
		}
		
	}

	private static String getString(int erInvaliedStartNull) {
		return null;
	}
}
