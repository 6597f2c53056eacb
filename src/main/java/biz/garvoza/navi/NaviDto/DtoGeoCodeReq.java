/*
 * GeoCode request for one point; unlike DtoInputLocationReq, the constructor takes longitude
 * before latitude.
 */
package biz.garvoza.navi.NaviDto;

public class DtoGeoCodeReq extends DtoBasicReq
{
    public double dLongitude;
    public double dLatitude;

    public DtoGeoCodeReq(double dLongitude, double dLatitude)
    {
        super(FuncType.eFuncType_GeoCode.getValue(), "GeoCode");
        this.dLongitude = dLongitude;
        this.dLatitude = dLatitude;
    }
}
