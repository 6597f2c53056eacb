package biz.garvoza.navi.NaviDto;

/**
 * The caller's search JSON travels as one string field.
 */
public class DtoSearchAddressReq extends DtoBasicReq
{
    public String strJson;

    public DtoSearchAddressReq(String strJson)
    {
        super(FuncType.eFuncType_SearchAddress.getValue(), "SearchAddress");
        this.strJson = strJson;
    }
}
