/*
 * Request tagged PausePlaying that carries the int channel number, stored without any range check.
 */
package biz.garvoza.navi.NaviDto;

public class DtoPausePlayingReq extends DtoBasicReq
{
    public int nChannel;

    public DtoPausePlayingReq(int nChannel)
    {
        super(FuncType.eFuncType_PausePlaying.getValue(), "PausePlaying");
        this.nChannel = nChannel;
    }
}
