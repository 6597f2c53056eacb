/*
 * Holds one search-result entry for the station that the field comments describe, as plain mutable
 * fields that callers fill and read through matching getter and setter pairs. Besides the station
 * data, it keeps list-side state: arrival and sub-menu flags, both false at start, and a selection
 * count with the time of the last selection, which only setPlusCount changes. No method checks or
 * converts any value, so strings may stay null and numbers stay 0 until their setters run.
 */
package biz.garvoza.newanavi.list;

public class evSearchDataItemDetailList {
	private boolean	m_bArriveGoal = false;						// 도착여부 ( true : 도착, false : 미도착 )
	private boolean m_bShowSubMenu = false;

	/**
	 * The selection count and last-selection time have getters but no setters. Both start at 0 and
	 * change together in setPlusCount.
	 */
	private int m_nSelectCount = 0;
	private long m_lSaveTime = 0;
	
	// 충전소 ID
	private String m_strID;
	// 충전소 이름
	private String m_strName;
	// 충전소 서비스ID
	private String m_strSvcId;
	// 충전소 서비스 이름
	private String m_strSvcName;
	// 충전소 관리자 ID
	private String m_strSvcmgrId;
	// 충전소 관리자 SID
	private String m_strSvcmgrSid;
	// 충전소 주소
	private String m_strAddrDoro;
	/**
	 * Lot-number address, kept beside the road-name address in m_strAddrDoro. Either may be null
	 * if its setter is never called.
	 */
	private String m_strAddrJibun;
	// 충전소 좌표
	private String m_strPosX; 
	/**
	 * Coordinates stay strings here and are exposed as getCoordX and getCoordY. Any parsing to
	 * numbers is left to the caller.
	 */
	private String m_strPosY; 

	// 충전소 현재 상태
	private int m_nCurrentstate;			
	// 영업시간
	private String m_strOpentime;
	private int			m_nElapsetime;
	// 유료:true, 무료:false
	private boolean  	m_bCostType;

	// 충전소 부가정보
	private String m_strDetailInfo;
	// 충전소 충전기 종류별 개수
	private int			m_nFastCnt;							
	/**
	 * Each charger count defaults to 0 when its setter is not called, so a real 0 cannot be told
	 * apart from an unset value.
	 */
	private int			m_nSlowCnt;	
	private int			m_nMixCnt;
	private int			m_nConcentCnt;

	private int			m_nFChargingCnt;							
	private int			m_nSChargingCnt;	

	private int			m_nChformat;			
	private int			m_nChtype;
	
	/**
	 * Distance is stored as a whole int, and this class does not fix its unit.
	 */
	private int			m_nDistance;
	
	private String			m_strGoalPosName;
	private String			m_strAddrName;
	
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
	 * Adds one to the selection count and stamps the wall-clock time in milliseconds. For example,
	 * a count of 2 becomes 3, and getSaveTime then returns the System.currentTimeMillis value
	 * taken at that call.
	 */
	public void setPlusCount() {
		this.m_nSelectCount = m_nSelectCount+1;
		this.m_lSaveTime = System.currentTimeMillis();
	}
	
	public String getID() {
		return m_strID;
	} 
	public void setID(String strID) {
		m_strID = strID;
	} 
	
	public String getName() {
		return m_strName;
	}
	public void setName(String strName) {
		m_strName = strName;
	}

	public String getSvcID() {
		return m_strSvcId;
	} 
	public void setSvcID(String stSvcID) {
		m_strSvcId = stSvcID;
	} 
	
	public String getSvcName() {
		return m_strSvcName;
	}
	public void setSvcName(String strName) {
		m_strSvcName = strName;
	}
	
	public String getAddrDoro() {
		return m_strAddrDoro;
	}
	public void setAddrDoro(String strAddrDoro) {
		m_strAddrDoro = strAddrDoro;
	}
	public String getAddrJibun() {
		return m_strAddrJibun;
	}
	public void setAddrJibun(String strAddrJibun) {
		m_strAddrJibun = strAddrJibun;
	}
	
	/**
	 * The Coord accessors read and write m_strPosX and m_strPosY.
	 */
	public String getCoordX() {
		return m_strPosX;
	}
	public void setCoordX(String strPosX) {
		m_strPosX = strPosX;
	}
	public String getCoordY() {
		return m_strPosY;
	}
	public void setCoordY(String strPosY) {
		m_strPosY = strPosY;
	}
	public int getChformat() {
		return m_nChformat;
	}
	public void setChformat(int nChformat) {
		m_nChformat = nChformat;
	}
	public int getChtype() {
		return m_nChtype;
	}
	public void setChtype(int nChtype) {
		m_nChtype = nChtype;
	}
	public int getCurrentstate() {
		return m_nCurrentstate;
	}
	public void setCurrentstate(int nCurrentstate) {
		m_nCurrentstate = nCurrentstate;
	}
	public String getOpentime() {
		return m_strOpentime;
	}
	public void setOpentime(String strOpentime) {
		m_strOpentime = strOpentime;
	}
	public int getElapsetime() {
		return m_nElapsetime;
	}
	public void setElapsetime(int nElapsetime) {
		m_nElapsetime = nElapsetime;
	}
	/**
	 * Returns the paid flag. A new object reports false until setCostType is called.
	 */
	public boolean getCostType() {
		return m_bCostType;
	}
	public void setCostType(boolean bCostType) {
		m_bCostType = bCostType;
	}
	public String getDetailInfo() {
		return m_strDetailInfo;
	}
	public void setDetailInfo(String strDetailInfo) {
		m_strDetailInfo = strDetailInfo;
	}
	public int getFastCnt() {
		return m_nFastCnt;
	}
	public void setFastCnt(int nFastCnt) {
		m_nFastCnt = nFastCnt;
	}
	public int getSlowCnt() {
		return m_nSlowCnt;
	}
	public void setSlowCnt(int nSlowCnt) {
		m_nSlowCnt = nSlowCnt;
	}
	public int getMixCnt() {
		return m_nMixCnt;
	}
	public void setMixCnt(int nMixCnt) {
		m_nMixCnt = nMixCnt;
	}
	public int getConcentCnt() {
		return m_nConcentCnt;
	}
	public void setConcentCnt(int nConcentCnt) {
		m_nConcentCnt = nConcentCnt;
	}
	public int getFChargingCnt() {
		return m_nFChargingCnt;
	}
	public void setFChargingCnt(int nFChargingCnt) {
		m_nFChargingCnt = nFChargingCnt;
	}
	public int getSChargingCnt() {
		return m_nSChargingCnt;
	}
	public void setSChargingCnt(int nSChargingCnt) {
		m_nSChargingCnt = nSChargingCnt;
	}
	public int getDistance() {
		return m_nDistance;
	}
	public void setDistance(int nDistance) {
		m_nDistance = nDistance;
	}
	public String getGoalPosName() {
		return m_strGoalPosName;
	}
	public void setGoalPosName(String strGoalPosName) {
		m_strGoalPosName = strGoalPosName;
	}
	public String getAddrName() {
		return m_strAddrName;
	}
	public void setAddrName(String strAddrName) {
		m_strAddrName = strAddrName;
	}
}
