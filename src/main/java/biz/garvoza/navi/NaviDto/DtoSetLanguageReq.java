/*
 * Request tagged SetLanguage that carries one int language code, stored without a range check.
 */
package biz.garvoza.navi.NaviDto;

public class DtoSetLanguageReq extends DtoBasicReq
{
    public int nLanguage;

    public DtoSetLanguageReq(int nLanguage)
    {
        super(FuncType.eFuncType_SetLanguage.getValue(), "SetLanguage");
        this.nLanguage = nLanguage;
    }
}
