/*
 * Response with total driving-habit figures, including a Count field; every value is held as a
 * string.
 */
package biz.garvoza.navi.NaviDto;

public class DtoDrivingHabitTotalInfo extends DtoBasicRes
{
    public String Score;
    public String Distance;
    public String Time;
    public String Count;
    public String nOverSpeed;
    public String nUrgentAccelerate;
    public String nUrgentDecelerate;
}
