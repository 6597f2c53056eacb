/*
 * Driving-habit record shaped for storage. It holds trip start and end times, start and via
 * locations, string totals for distance, time and score, and counts paired with arrays of
 * over-speed, acceleration, deceleration and position entries, plus an nResFull string. The three
 * constructors differ only in which header strings they set: all five empty, none, or the five
 * given values. The nested types repeat those of DtoDrivingHabitDetailInfo but are separate
 * classes, so values must be copied field by field between them.
 */
package biz.garvoza.navi.NaviDto;

public class DtoGetDrivingHabitsFullForDB extends DtoBasicRes
{
    public String strStartTime;//9
    public String strEndTime;//9
    public String strStartLocation;//101
    public String strViaLocation;//101

    public String DrivingDist;//Accumulate (4)
    public String DrivingTime;//Accumulate (4)
    public String DrivingScore;//Accumulate (4)
    public String TimeStart;//9

    public int nOverSpeed;//Accumulate (4)
    public static class OverSpeed
    {
        public int idxStart;
        public int idxEnd;
        public int RulSpeed;
        public int OverSpeed;
    }

    public OverSpeed OverSpeeds[];


    public int nRapidAcceleration;//Accumulate (4)
    public static class RapidAD
    {
        public double x;
        public double y;
        public int PrevSpeed;
        public int NextSpeed;
    }

    public RapidAD Accelerations[];

    public int nRapidDeceleration;//Accumulate (4)
    public RapidAD Decelerations[];//Accumulate

    /**
     * nLocation starts at 0 while Positions stays null, so a reader must check the array before
     * using the count.
     */
    public int nLocation = 0;//Accumulate (4)
    public static class Location
    {
        public double x;
        public double y;
    }

    public Location Positions[];

    public String nResFull;//17629

    /**
     * Sets the five header strings to empty rather than null, so code that compares or
     * concatenates them gets no NullPointerException; the totals and arrays stay null.
     */
    public DtoGetDrivingHabitsFullForDB()
    {
        strStartTime = "";
        strEndTime = "";
        strStartLocation = "";
        strViaLocation = "";
        nResFull = "";
    }

    /**
     * The isTest flag is ignored; unlike the no-argument constructor, this one leaves every String
     * field, nResFull included, null.
     */
    public DtoGetDrivingHabitsFullForDB(boolean isTest)
    {
    }

    /**
     * Stores the five arguments directly, so a null argument stays null in the field.
     */
    public DtoGetDrivingHabitsFullForDB(String strStartTime, String strEndTime,
                                        String strStartLocation, String strViaLocation, String nResFull)
    {
        this.strStartTime = strStartTime;
        this.strEndTime = strEndTime;
        this.strStartLocation = strStartLocation;
        this.strViaLocation = strViaLocation;
        this.nResFull = nResFull;
    }
}
