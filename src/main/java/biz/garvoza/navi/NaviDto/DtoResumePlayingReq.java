/*
 * Request tagged ResumePlaying that carries the int channel number, stored without any range
 * check.
 */
package biz.garvoza.navi.NaviDto;

public class DtoResumePlayingReq extends DtoBasicReq
{
    public int nChannel;

    public DtoResumePlayingReq(int nChannel)
    {
        super(FuncType.eFuncType_ResumePlaying.getValue(), "ResumePlaying");
        this.nChannel = nChannel;
    }
}
