/*
 * Request for GetAroundLocalCateID; bServer is a boxed Boolean, so it may be null.
 */
package biz.garvoza.navi.NaviDto;

public class DtoGetAroundCateReq extends DtoBasicReq
{
    public Boolean bServer;

    public DtoGetAroundCateReq(Boolean bServer)
    {
        super(FuncType.eFuncType_GetAroundLocalCateID.getValue(), "GetAroundLocalCateID");
        this.bServer = bServer;
    }
}
