package biz.garvoza.newanavi.list;

/**
 * One turn of a route's turn list (route summary, landscape guidance): the turn code, the
 * guidance text, the step's time and distance texts and the turn point (WGS84 degrees as text).
 */
public class rgServiceItemDetailList {
	private int m_nTbtCode = 0;				// 회전 코드 (AMapResouceManager.getNextTbtImageRes)
	private String m_strTxtInfoName;		// 안내 문구
	private String m_strSubInfo;			// "Dist: .. | Time: .."
	private String m_strTime;				// 구간 시간
	private String m_strDist;				// 구간 거리
	/**
	 * Seconds; the route summary passes the time from the start to the end of this step, the
	 * guidance screens the step's own time.
	 */
	private int m_nSumTime = 0;
	private String m_strCoordX;
	private String m_strCoordY;

	public int getTbtCode() {
		return m_nTbtCode;
	}
	public void setTbtCode(int nTbtCode) {
		m_nTbtCode = nTbtCode;
	}
	public String getTxtInfoName() {
		return m_strTxtInfoName;
	}
	public void setTxtInfoName(String strTxtInfoName) {
		m_strTxtInfoName = strTxtInfoName;
	}
	public void setSubInfo(String strSubInfo) {
		m_strSubInfo = strSubInfo;
	}
	public String getTime() {
		return m_strTime;
	}
	public String getDist() {
		return m_strDist;
	}
	public void setTimeDistInfo(String strTime, String strDist, int nSumTime) {
		m_strTime = strTime;
		m_strDist = strDist;
		m_nSumTime = nSumTime;
	}
	public String getCoordX() {
		return m_strCoordX;
	}
	public void setCoordX(String strCoordX) {
		m_strCoordX = strCoordX;
	}
	public String getCoordY() {
		return m_strCoordY;
	}
	public void setCoordY(String strCoordY) {
		m_strCoordY = strCoordY;
	}
}
