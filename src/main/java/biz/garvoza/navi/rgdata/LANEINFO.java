/*
 * Lane record of counts, a distance and arrays. BusTime is a non-static inner class, so creating
 * one needs an enclosing LANEINFO.
 */
package biz.garvoza.navi.rgdata;

public class LANEINFO {
    public int nLane;
    public int nDist;
    public BusTime[] tbus;
    public int[] bitlane;
    public short[] bitVallane;
	public short[] bitInVallane;
	public short[] bitEtclane;

    public class BusTime {
        public short sTime;
        public short eTime;
    }
}
