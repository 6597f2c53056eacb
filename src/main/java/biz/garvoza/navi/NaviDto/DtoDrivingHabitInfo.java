/*
 * Response that sums up one recorded trip, with every value held as a string, including the
 * over-speed and urgent acceleration and deceleration counts.
 */
package biz.garvoza.navi.NaviDto;

public class DtoDrivingHabitInfo extends DtoBasicRes
{
    public String Key;
    public String Start;
    public String Goal;
    public String Score;
    public String Distance;
    public String Time;
    public String nOverSpeed;
    public String nUrgentAccelerate;
    public String nUrgentDecelerate;
}
