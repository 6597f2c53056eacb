package biz.garvoza.navi.NaviDto;

/**
 * Base of every request sent through NativeNavi.nativeMglFunction: the engine picks the function
 * by nFuncType (a FuncType value); strFuncName is its name without the eFuncType_ prefix.
 * Subclasses must not repeat these field names (Gson rejects duplicate names).
 */
public class DtoBasicReq
{
    public int nFuncType;
    public String strFuncName;

    public DtoBasicReq(int nFuncType, String strFuncName)
    {
        this.nFuncType = nFuncType;
        this.strFuncName = strFuncName;
    }
}
