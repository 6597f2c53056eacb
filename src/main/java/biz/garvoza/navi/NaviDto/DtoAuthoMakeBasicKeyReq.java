/*
 * Request for the engine's AuthoMakeBasicKey function with three key strings; the base constructor
 * supplies the function code and name.
 */
package biz.garvoza.navi.NaviDto;

public class DtoAuthoMakeBasicKeyReq extends DtoBasicReq
{
    public String strKey1;
    public String strKey2;
    public String strKey3;

    public DtoAuthoMakeBasicKeyReq(String strKey1, String strKey2, String strKey3)
    {
        super(FuncType.eFuncType_AuthoMakeBasicKey.getValue(), "AuthoMakeBasicKey");
        this.strKey1 = strKey1;
        this.strKey2 = strKey2;
        this.strKey3 = strKey3;
    }
}
