/*
 * Response with one trip's driving-habit summary as typed ints: start time, distance, time, score
 * and the three event counts.
 */
package biz.garvoza.navi.NaviDto;

public class DtoGetDrivingHabitsInfoRes extends DtoBasicRes
{
    public String strStartTime;
    public int nDrivingDist;
    public int nDrivingTime;
    public int nScore;

    public int nOverSpeed;
    public int nRapidAcceleration;
    public int nRapidDeceleration;
}
