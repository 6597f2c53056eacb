/*
 * Request tagged SetSpeedUnit that carries one int unit code, stored without a range check.
 */
package biz.garvoza.navi.NaviDto;

public class DtoSetSpeedUnitReq extends DtoBasicReq
{
    public int nSpeedUnit;

    public DtoSetSpeedUnitReq(int nSpeedUnit)
    {
        super(FuncType.eFuncType_SetSpeedUnit.getValue(), "SetSpeedUnit");
        this.nSpeedUnit = nSpeedUnit;
    }
}
