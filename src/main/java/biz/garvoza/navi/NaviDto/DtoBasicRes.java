package biz.garvoza.navi.NaviDto;

/**
 * Base of every reply decoded from NativeNavi.nativeMglFunction.
 */
public class DtoBasicRes
{
    public boolean bSuccess;
}
