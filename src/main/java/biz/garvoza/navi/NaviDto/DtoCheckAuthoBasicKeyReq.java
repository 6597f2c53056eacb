/*
 * Request for CheckAuthoBasicKey with a root path, a site string and the strUKey string, tagged
 * with that function's code and name.
 */
package biz.garvoza.navi.NaviDto;

public class DtoCheckAuthoBasicKeyReq extends DtoBasicReq
{
    public String strRootPath;
    public String strSite;
    public String strUKey;

    public DtoCheckAuthoBasicKeyReq(String strRootPath, String strSite, String strUKey)
    {
        super(FuncType.eFuncType_CheckAuthoBasicKey.getValue(), "CheckAuthoBasicKey");
        this.strRootPath = strRootPath;
        this.strSite = strSite;
        this.strUKey = strUKey;
    }
}
