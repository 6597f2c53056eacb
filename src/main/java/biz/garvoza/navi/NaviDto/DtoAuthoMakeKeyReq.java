/*
 * Request for AuthoMakeKey with two key strings; the base constructor records the function code
 * and name.
 */
package biz.garvoza.navi.NaviDto;

public class DtoAuthoMakeKeyReq extends DtoBasicReq
{
    public String strKey1;
    public String strKey2;

    public DtoAuthoMakeKeyReq(String strKey1, String strKey2)
    {
        super(FuncType.eFuncType_AuthoMakeKey.getValue(), "AuthoMakeKey");
        this.strKey1 = strKey1;
        this.strKey2 = strKey2;
    }
}
