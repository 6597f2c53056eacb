package biz.garvoza.navi.NaviDto;

/**
 * strResult holds the detail as JSON text (see NaviInterface.ConvertDrivingHabitsDetail).
 */
public class DtoGetDrivingHabitsFullRes extends DtoBasicRes
{
    public String strResult;
}
