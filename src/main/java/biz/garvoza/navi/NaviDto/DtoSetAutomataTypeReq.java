/*
 * Request tagged SetAutomataType that carries one int automata type, stored without any range
 * check.
 */
package biz.garvoza.navi.NaviDto;

public class DtoSetAutomataTypeReq extends DtoBasicReq
{
    public int nAutomataType;

    public DtoSetAutomataTypeReq(int nAutomataType)
    {
        super(FuncType.eFuncType_SetAutomataType.getValue(), "SetAutomataType");
        this.nAutomataType = nAutomataType;
    }
}
