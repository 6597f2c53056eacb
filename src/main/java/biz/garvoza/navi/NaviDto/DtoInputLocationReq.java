/*
 * Request for InputLocation: one location fix with its provider, the has-speed, has-bearing and
 * has-accuracy flags, time, coordinates, altitude, speed, bearing, accuracy and satellite count.
 */
package biz.garvoza.navi.NaviDto;

public class DtoInputLocationReq extends DtoBasicReq
{
    public String strProvide;
    public boolean bHasSpeed;
    public boolean bHasBearing;
    public boolean bHasAccuracy;
    public long lTime;
    public double dLatitude;
    public double dLongitude;
    public double dAltitude;
    public float fSpeed;
    public float fBearing;
    public float fAccuracy;
    public int nSatellitesFixCount;

    /**
     * Latitude comes before longitude here, the reverse of DtoGeoCodeReq, and nTime is stored as
     * lTime. With three adjacent doubles and three adjacent floats, a swapped argument still
     * compiles, so callers must keep this order.
     */
    public DtoInputLocationReq(String strProvide, boolean hasSpeed, boolean hasBearing, boolean hasAccuracy, long nTime, double dLatitude, double dLongitude, double dAltitude, float fSpeed, float fBearing, float fAccuracy, int satellites_fix_count)
    {
        super(FuncType.eFuncType_InputLocation.getValue(), "InputLocation");
        this.strProvide = strProvide;
        bHasSpeed = hasSpeed;
        bHasBearing = hasBearing;
        bHasAccuracy = hasAccuracy;
        lTime = nTime;
        this.dLatitude = dLatitude;
        this.dLongitude = dLongitude;
        this.dAltitude = dAltitude;
        this.fSpeed = fSpeed;
        this.fBearing = fBearing;
        this.fAccuracy = fAccuracy;
        nSatellitesFixCount = satellites_fix_count;
    }
}
