/*
 * Request tagged SetVolume that carries one int volume, stored without any range check.
 */
package biz.garvoza.navi.NaviDto;

public class DtoSetVolumeReq extends DtoBasicReq
{
    public int nVolume;

    public DtoSetVolumeReq(int nVolume)
    {
        super(FuncType.eFuncType_SetVolume.getValue(), "SetVolume");
        this.nVolume = nVolume;
    }
}
