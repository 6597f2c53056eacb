/*
 * Request tagged UseGuideDB that carries one boolean, bEnable, which the constructor stores as
 * given.
 */
package biz.garvoza.navi.NaviDto;

public class DtoUseGuideDBReq extends DtoBasicReq
{
    public boolean bEnable;

    public DtoUseGuideDBReq(boolean bEnable)
    {
        super(FuncType.eFuncType_UseGuideDB.getValue(), "UseGuideDB");
        this.bEnable = bEnable;
    }
}
