/*
 * Holds one point-of-interest search result as public fields, mostly strings as received.
 * Coordinates are kept as text and parsed to double only when a numeric getter is called. The
 * front coordinates default to null, so callers can test for them before parsing. The address
 * getter joins the four address levels into one line.
 */
package biz.garvoza.openapi.common;

public class POIItem {
	public int m_nSectionGubun = 0;
	public int m_nSearchGubun = 0;
	public int m_nSearchItemCount = 0;
	private boolean m_bShowSubMenu = false;
	public String id = "";
	public String name = ""; 
	public String telNo;
	public String frontLat = null; 
	public String frontLon = null;
	public String noorLat;
	public String noorLon;
	public String upperAddrName;
	public String middleAddrName;
	public String lowerAddrName; 
	public String detailAddrName;
	public String firstNo; 
	public String secondNo; 
	public String roadName; 
	public String firstBuildNo; 
	public String secondBuildNo; 
	public String radius;
	public String bizName;
	public String upperBizName;
	public String middleBizName;
	public String lowerBizName; 
	public String detailBizName;
	public String rpFlag = ""; //Point Type
	public String parkFlag;
	public String detailInfoFlag; 
	public String desc;
	public int nFromCurPosDist;
	
	public int getnFromCurPosDist() {
		return nFromCurPosDist;
	}
	public void setnFromCurPosDist(int nFromCurPosDist) {
		this.nFromCurPosDist = nFromCurPosDist;
	}
	public String getTelNo() {
		return telNo;
	}
	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}
	public String getUpperBizName() {
		return upperBizName;
	}
	public void setUpperBizName(String upperBizName) {
		this.upperBizName = upperBizName;
	}
	public String getLowerBizName() {
		return lowerBizName;
	}
	public void setLowerBizName(String lowerBizName) {
		this.lowerBizName = lowerBizName;
	}
	public boolean IsShowSubMenu() {
		return m_bShowSubMenu;
	}
	public void setShowSubMenu(boolean bShowSubMenu) {
		this.m_bShowSubMenu = bShowSubMenu;
	}
	
	public void setID(String strID) {
		id = strID;
	}
	
	public String getPOIID() {
		return id; 
	}
	
	public String getPOIName() {
		return name;
	}
	
	/**
	 * Joins the four parts with single spaces; a part left null appears as the text null, because
	 * string concatenation writes null that way.
	 */
	public String getPOIAddress() {
		return upperAddrName + " " + middleAddrName + " " + lowerAddrName + " " + detailAddrName;
	}

	/**
	 * Double.parseDouble throws NullPointerException if noorLat was never set, and
	 * NumberFormatException if it is not numeric.
	 */
	public double getLatitudeY() {
		return Double.parseDouble(noorLat);
	}

	public double getLongitudeX() {
		return Double.parseDouble(noorLon);
	}
	public double getFrontLatitudeY() {
		return Double.parseDouble(frontLat);
	}

	public double getFrontLongitudeX() {
		return Double.parseDouble(frontLon);
	}
	
	public String getStrLatitudeY() {
		return noorLat;
	}

	public String getStrLongitudeX() {
		return noorLon;
	}
	public String getStrFrontLatitudeY() {
		return frontLat;
	}

	public String getStrFrontLongitudeX() {
		return frontLon;
	}
	
	public String getRPFlag(){
		return rpFlag;
	}
	
	public String getPOIContent(){
		return desc;
	}
	
	/**
	 * True only when both front values are non-null; check it before calling getFrontLatitudeY or
	 * getFrontLongitudeX, which would throw on the null defaults.
	 */
	public boolean IsExistFrontXY(){
		if(frontLat != null && frontLon != null)
			return true;
		else
			return false;
	}
}
