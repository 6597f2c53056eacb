/*
 * Copy of a RoutePosition's plain fields, leaving out its View and layout references. The
 * constructor copies from a RoutePosition and getRoutePosition builds a new one back. nTmsdgType
 * is copied in neither direction, so it resets to 0 after a round trip.
 */
package biz.garvoza.navi;

public class RoutePositionData {
	/**
	 * rp must not be null, since its fields are read directly.
	 */
	public RoutePositionData(RoutePosition rp) {
		this.x = rp.x;
		this.y = rp.y;
		this.name = rp.name;
		
		this.nPosKind = rp.nPosKind;
		this.nPoiID = rp.nPoiID;
		this.poiFlag = rp.poiFlag;
		this.nFloor = rp.nFloor;
		this.bDir = rp.bDir;
        this.addr = rp.addr;
        this.bPassingPoint = rp.bPassingPoint;
	}
	
	public double x = 0.0;
	public double y = 0.0;

	public String name;
	
	public int nPosKind;
	public int nPoiID;
	public String poiFlag;
	public int nFloor = 1;
	public boolean bDir = true;
    public String addr;
    public boolean bPassingPoint = false;


	/**
	 * Strings are shared by reference, not copied; a field added to RoutePosition must be added to
	 * both copy paths here or it is lost.
	 */
	public RoutePosition getRoutePosition() {
		RoutePosition rp = new RoutePosition();
		rp.x = this.x;
		rp.y = this.y;
		rp.name = this.name;
		
		rp.nPosKind = this.nPosKind;
		rp.nPoiID = this.nPoiID;
		rp.poiFlag = this.poiFlag;
		rp.nFloor = this.nFloor;
		rp.bDir = this.bDir;
        rp.addr = this.addr;
        rp.bPassingPoint = this.bPassingPoint;
		
		return rp;
	}
}
