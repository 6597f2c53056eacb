/*
 * Request that carries a sub-code and a user ID under the PreSetting function code, which is value
 * 1 in FuncType.
 */
package biz.garvoza.navi.NaviDto;

public class DtoPreSettingReq extends DtoBasicReq
{
    public int nSubCode;

    public String strUserID;

    public DtoPreSettingReq(int subCode, String userID)
    {
        super(FuncType.eFuncType_PreSetting.getValue(), "PreSetting");
        nSubCode = subCode;
        strUserID = userID;
    }
}
