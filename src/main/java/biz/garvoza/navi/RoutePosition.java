/*
 * One route point with coordinates, a display name that defaults to Start, POI and floor data, a
 * direction flag and a passing-point flag. It also keeps references to an Android View and a drop
 * layout, private and reached through getters and setters.
 */
package biz.garvoza.navi;

import android.view.View;

import biz.garvoza.exlib.fatoslayout.AMapSCDropLayout;

public class RoutePosition {
	public double x = 0.0;
	public double y = 0.0;

	public String name = "Start";
	
	public int nPosKind;
	public int nPoiID;
	public String poiFlag;
	public int nFloor = 1;
	public boolean bDir = true;
    public String addr;
    public boolean bPassingPoint = false;
	
	public int nTmsdgType;
	/**
	 * RoutePositionData copies neither this field nor dropLayout, so both are null after a round
	 * trip through it.
	 */
	private View rootView;
	private AMapSCDropLayout dropLayout;
	public AMapSCDropLayout getDropLayout() {
		return dropLayout;
	}
	public void setDropLayout(AMapSCDropLayout dropLayout) {
		this.dropLayout = dropLayout;
	}
	public View getRootView() {
		return rootView;
	}
	public void setRootView(View rootView) {
		this.rootView = rootView;
	}
}
