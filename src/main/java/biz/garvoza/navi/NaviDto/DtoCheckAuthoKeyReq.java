/*
 * Request for CheckAuthoKey with a root path and a key string, tagged with that function's code
 * and name.
 */
package biz.garvoza.navi.NaviDto;

public class DtoCheckAuthoKeyReq extends DtoBasicReq
{
    public String strRootPath;
    public String strKey;

    public DtoCheckAuthoKeyReq(String strRootPath, String strKey)
    {
        super(FuncType.eFuncType_CheckAuthoKey.getValue(), "CheckAuthoKey");
        this.strRootPath = strRootPath;
        this.strKey = strKey;
    }
}
