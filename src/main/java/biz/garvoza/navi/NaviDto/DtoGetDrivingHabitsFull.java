/*
 * Holds a full driving-habit record in typed form: start time, distance, time and score, then
 * event counts that each sit beside an array of entries, the position trail, and a bounding box
 * given by min and max x and y. Each count is stored apart from its array, so whoever fills one
 * must keep the other consistent.
 */
package biz.garvoza.navi.NaviDto;

public class DtoGetDrivingHabitsFull
{
    public String strStartTime;//9
    public int nDrivingDist;//4
    public int nDrivingTime;//4
    public int nScore;//4

    /**
     * nOverSpeed and listOverSpeed are independent fields; nothing here checks that the count
     * equals the array length.
     */
    public int nOverSpeed;//4
    public static class OverSpeed
    {
        public int idxStart;
        public int idxEnd;
        public int nSpeed;
        public int nMaxSpeed;
    }
    public OverSpeed listOverSpeed[];

    public int nRapidAcceleration;//4
    public static class RapidAD
    {
        public double x;
        public double y;
        public int nPrevSpeed;
        public int nNextSpeed;
    }

    public RapidAD listRapidAcceleration[];
    public int nRapidDeceleration;//4
    public RapidAD listRapidDeceleration[];

    /**
     * nLocation starts at 0 explicitly, while the other counts rely on Java's default of 0;
     * listLocation stays null until it is assigned.
     */
    public int nLocation = 0;//4
    public static class Location
    {
        public double x;
        public double y;
    }

    public Location listLocation[];

    /**
     * The four bound fields default to 0.0, so an unfilled record reports a box at the origin
     * rather than an empty one.
     */
    public double dMin_x;
    public double dMin_y;
    public double dMax_x;
    public double dMax_y;
}
