/*
 * Request tagged SetDistanceUnit that carries one int unit code, stored without a range check.
 */
package biz.garvoza.navi.NaviDto;

public class DtoSetDistanceUnitReq extends DtoBasicReq
{
    public int nDistUnit;

    public DtoSetDistanceUnitReq(int nDistUnit)
    {
        super(FuncType.eFuncType_SetDistanceUnit.getValue(), "SetDistanceUnit");
        this.nDistUnit = nDistUnit;
    }
}
