/*
 * Request for GetComplexImage naming the image by nID, with bNight as a flag for the night
 * version.
 */
package biz.garvoza.navi.NaviDto;

public class DtoGetComplexImageReq extends DtoBasicReq
{
    public int nID;
    public boolean bNight;

    public DtoGetComplexImageReq(int nID, boolean bNight)
    {
        super(FuncType.eFuncType_GetComplexImage.getValue(), "GetComplexImage");
        this.nID = nID;
        this.bNight = bNight;
    }
}
