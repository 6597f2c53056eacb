package biz.garvoza.navi.NaviDto;

/**
 * The caller's URL JSON travels as one string field.
 */
public class DtoPreSetServiceUrlReq extends DtoBasicReq
{
    public String strUrlJson;

    public DtoPreSetServiceUrlReq(String strUrlJson)
    {
        super(FuncType.eFuncType_PreSetServiceUrl.getValue(), "PreSetServiceUrl");
        this.strUrlJson = strUrlJson;
    }
}
