/*
 * Request that asks for one data part under a root path to be checked, tagged with the CheckPartDB
 * function code (42).
 */
package biz.garvoza.navi.NaviDto;

public class DtoCheckPartDBReq extends DtoBasicReq
{


    enum CHECK_PART
    {
        CHECK_PART_RP, CHECK_PART_SEARCH, CHECK_PART_ADDRESS, CHECK_PART_MAPCONFIG
    }

    /**
     * nPart is a plain int, and the CHECK_PART enum is never converted to it here, so callers pick
     * the number themselves.
     */
    public int nPart;
    public String strRootPath;

    public DtoCheckPartDBReq(int nPart, String strRootPath)
    {
        super(FuncType.eFuncType_CheckPartDB.getValue(), "CheckPartDB");
        this.nPart = nPart;
        this.strRootPath = strRootPath;
    }
}
