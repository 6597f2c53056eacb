/*
 * Holds one recent-route entry as plain mutable fields: start and goal names, current and front
 * coordinates as strings, a POI id, a flag string, business names, an address and a phone number.
 * searchOption and feeOption start at 1, every other string starts null, and the arrival and
 * sub-menu flags start false. As in the station entry class, the selection count and
 * last-selection time change only together, in setPlusCount.
 */
package biz.garvoza.newanavi.list;

public class lastRouteDataItem {
	private boolean	m_bArriveGoal = false;						// 도착여부 ( true : 도착, false : 미도착 )
	private boolean m_bShowSubMenu = false;

	private int m_nSelectCount = 0;
	private long m_lSaveTime = 0;
	
	private String m_strCurCoordX;
	private String m_strCurCoordY;
	/**
	 * The front coordinates stay null until their setters run, so readers of getFrontCoordX and
	 * getFrontCoordY must handle null.
	 */
	private String m_strFrontCurCoordX = null;
	private String m_strFrontCurCoordY = null;

	private String strPoiID;
	private String strRpFlag;
	
	private String m_strStartPosName;
	private String m_strGoalPosName;
	
	private String m_strAddress;
	
	private String m_strLowerBizName;
	private String m_strUpperBizName;
	private String m_strTelNo;

	/**
	 * Both options default to 1 for a new entry, and this class gives the numbers no meaning.
	 */
	private int searchOption = 1;
	private int feeOption = 1;

	public int getSearchOption() { return  searchOption; }
	public void setSearchOption(int searchOption) {this.searchOption = searchOption;}

	public int getFeeOption() {
		return feeOption;
	}

	public void setFeeOption(int feeOption) {
		this.feeOption = feeOption;
	}

	public String getLowerBizName(){
		return m_strLowerBizName;
	}
	public void setLowerBizName(String strLowerBizName ){
		m_strLowerBizName = strLowerBizName;
	}
	
	public String getUpperBizName(){
		return m_strUpperBizName;
	}
	public void setUpperBizName(String strUpperBizName ){
		m_strUpperBizName = strUpperBizName;
	}
	
	public String getTelNo(){
		return m_strTelNo;
	}
	public void setTelNo(String strTelNo ){
		m_strTelNo = strTelNo;
	}
	
	public boolean IsArriveGoal(){
		return m_bArriveGoal;
	}
	public void setArriveGoal(boolean bArriveGoal){
		m_bArriveGoal = bArriveGoal;
	}

	public boolean IsShowSubMenu(){
		return m_bShowSubMenu;
	}
	public void setShowSubMenu(boolean bShowSubMenu){
		m_bShowSubMenu = bShowSubMenu;
	}
	
	public int getSelectCount(){
		return m_nSelectCount;
	}
	
	public long getSaveTime(){
		return m_lSaveTime;
	}
	
	/**
	 * Each call adds one to the count and records the current time in milliseconds. For example,
	 * three calls on a new entry leave getSelectCount at 3 and getSaveTime at the time of the
	 * third call.
	 */
	public void setPlusCount() {
		this.m_nSelectCount = m_nSelectCount+1;
		this.m_lSaveTime = System.currentTimeMillis();
	}
	
	public String getCoordX() {
		return m_strCurCoordX;
	}
	public void setCoordX(String strCoordX) {
		m_strCurCoordX = strCoordX;
	}

	public String getCoordY() {
		return m_strCurCoordY;
	}
	public void setCoordY(String strCoordY) {
		m_strCurCoordY = strCoordY;
	}
	
	public String getFrontCoordX() {
		return m_strFrontCurCoordX;
	}
	public void setFrontCoordX(String strCoordX) {
		m_strFrontCurCoordX = strCoordX;
	}

	public String getFrontCoordY() {
		return m_strFrontCurCoordY;
	}
	public void setFrontCoordY(String strCoordY) {
		m_strFrontCurCoordY = strCoordY;
	}

	public String getPoiID(){
		return strPoiID;
	}
	public void setPoiID(String strPoiID){
		this.strPoiID = strPoiID;
	}
	
	public String getRpFlag(){
		return strRpFlag;
	}
	public void setRpFlag(String strRpFlag){
		this.strRpFlag = strRpFlag;
	}
	
	/**
	 * The AddrName accessors read and write m_strAddress.
	 */
	public String getAddrName() {
		return m_strAddress;
	}
	public void setAddrName(String addrname) {
		m_strAddress = addrname;
	}
	
	public String getStartPosName() {
		return m_strStartPosName;
	}
	public void setStartPosName(String name) {
		m_strStartPosName = name;
	}

	public String getGoalPosName() {
		return m_strGoalPosName;
	}
	public void setGoalPosName(String name) {
		m_strGoalPosName = name;
	}

}
