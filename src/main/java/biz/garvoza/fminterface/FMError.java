/*
 * Result constants: int codes from FME_ERROR (0) to FME_NOSEARCH (3), plus string keys for search
 * and route outcomes.
 */
package biz.garvoza.fminterface;

public class FMError {
    public final static int FME_ERROR = 0;
    public final static int FME_SUCCESS = 1;
    public final static int FME_EMPTY = 2;
    public final static int FME_NOSEARCH = 3;

    public static final String FME_SUCCESS_SEARCH_SUCCESS     = "FME_SUCCESS_SEARCH_SUCCESS";
    public static final String FME_MESSAGE_STATE_POI_AUTO     = "FME_MESSAGE_STATE_POI_AUTO";
    public static final String FME_MESSAGE_SEARCH_ERROR     = "FME_MESSAGE_SEARCH_ERROR";
    /**
     * Unlike the other keys, its value differs from its name, so match on the constant rather than
     * on a literal.
     */
    public static final String FME_MESSAGE_FIX_SEARCH_SUCCESS     = "success_search_address_success";

    public static final String FME_SUCCESS_ROUTE_SUCCESS     = "FME_SUCCESS_ROUTE_SUCCESS";
    public static final String FME_ERROR_ROUTE     = "FME_ERROR_ROUTE";

    public static final String FME_ERROR_VIACOUNT_ROUTE     = "FME_ERROR_VIA_COUNT_ROUTE";
}
