/*
 * Request tagged IsTimeLock that carries a year, month and day as three separate ints, taken in
 * that order and stored unchecked.
 */
package biz.garvoza.navi.NaviDto;

public class DtoIsTimeLockReq extends DtoBasicReq
{
    public int nYear;
    public int nMonth;
    public int nDay;

    public DtoIsTimeLockReq(int nYear, int nMonth, int nDay)
    {
        super(FuncType.eFuncType_IsTimeLock.getValue(), "IsTimeLock");
        this.nYear = nYear;
        this.nMonth = nMonth;
        this.nDay = nDay;
    }
}
