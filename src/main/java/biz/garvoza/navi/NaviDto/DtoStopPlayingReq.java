/*
 * Request tagged StopPlaying that carries the int channel number, stored without any range check.
 */
package biz.garvoza.navi.NaviDto;

public class DtoStopPlayingReq extends DtoBasicReq
{
    public int nChannel;

    public DtoStopPlayingReq(int nChannel)
    {
        super(FuncType.eFuncType_StopPlaying.getValue(), "StopPlaying");
        this.nChannel = nChannel;
    }
}
