package biz.garvoza.navi.NaviDto;

/**
 * The caller's search JSON travels as one string field.
 */
public class DtoSearchReq extends DtoBasicReq
{
    public String strJson;
    public Boolean bServer;

    public DtoSearchReq(String strJson, Boolean bServer)
    {
        super(FuncType.eFuncType_Search.getValue(), "Search");
        this.strJson = strJson;
        this.bServer = bServer;
    }
}
