package biz.garvoza.navi.NaviDto;

/**
 * 0 on success, else the engine's negative error code.
 */
public class DtoInitializeRes extends DtoBasicRes
{
    public int nErrCode;
}
