/*
 * Request tagged IsPlaying that carries one int channel, stored without any range check.
 */
package biz.garvoza.navi.NaviDto;

public class DtoIsPlayingReq extends DtoBasicReq
{
    public int nChannel;

    public DtoIsPlayingReq(int nChannel)
    {
        super(FuncType.eFuncType_IsPlaying.getValue(), "IsPlaying");
        this.nChannel = nChannel;
    }
}
