/*
 * Response that carries one trip's driving-habit detail. The start time, distance, time and score
 * are strings. Arrays hold the over-speed segments, the rapid acceleration and deceleration
 * points, and the trip's positions, all nested types declared here.
 */
package biz.garvoza.navi.NaviDto;

public class DtoDrivingHabitDetailInfo extends DtoBasicRes {
    public String TimeStart;//주행 시작 시간
    public String DrivingDist;//주행 거리(m)
    public String DrivingTime;//주행 시간(Min)
    public String DrivingScore;//운전습관점수
    public static class OverSpeed{
        public int idxStart;
        public int idxEnd;
        public int RulSpeed;
        public int OverSpeed;
    }
    public OverSpeed OverSpeeds[];
    /**
     * The same RapidAD type serves both Accelerations and Decelerations; each entry records a
     * coordinate and the speed before and after the event.
     */
    public static class RapidAD{
        public double x;
        public double y;
        public int PrevSpeed;
        public int NextSpeed;
    }
    public RapidAD Accelerations[];
    public RapidAD Decelerations[];
    public static class Location{
        public double x;
        public double y;
    }
    public Location Positions[];
}
