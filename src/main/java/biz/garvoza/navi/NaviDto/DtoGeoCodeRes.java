/*
 * GeoCode reply, whose strAddrName holds the address text for the point.
 */
package biz.garvoza.navi.NaviDto;

public class DtoGeoCodeRes extends DtoBasicRes
{
    public String strAddrName;
}
