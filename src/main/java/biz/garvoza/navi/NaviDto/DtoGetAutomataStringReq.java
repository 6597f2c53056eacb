/*
 * Request for GetAutomataString; bComplete goes to the engine as a plain boolean flag.
 */
package biz.garvoza.navi.NaviDto;

public class DtoGetAutomataStringReq extends DtoBasicReq
{
    public boolean bComplete;

    public DtoGetAutomataStringReq(boolean bComplete)
    {
        super(FuncType.eFuncType_GetAutomataString.getValue(), "GetAutomataString");
        this.bComplete = bComplete;
    }
}
