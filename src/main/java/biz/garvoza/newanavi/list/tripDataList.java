/*
 * Holds the record of one trip as plain fields with getters and setters: summed and actual
 * distance and time, start and goal names, start and goal times in both long and text form, a
 * date, and the start and destination coordinates. No method computes or validates anything, so
 * paired values such as the long and text start time stay consistent only if callers set both.
 */
package biz.garvoza.newanavi.list;

public class tripDataList {
	private int m_nTotalDist = 0;		// 累計距離
	private int m_nTotalTime = 0;		// 累計時間
	private int m_nRealTotalDist = 0;	// 実距離
	private int m_nRealTotalTime = 0;	// 実時間
	private String m_strStartPosName = "";	// 出発地名
	private String m_strGoalPosName = "";	// 目的地名
	private long m_lStartTime = 0;		// 出発時刻(直)
	private long m_lGoalTime = 0;		// 到着時刻(直)
	/**
	 * Text fields start as empty strings, so their getters return "" rather than null before any
	 * set, but the setters store null if given it.
	 */
	private String m_strStartTime = "";	// 出発時刻
	private String m_strGoalTime = "";	// 到着時刻
	private String m_strDate = "";		// 日付
	/**
	 * The four coordinates start at -180 rather than 0, so a record whose points were never set
	 * reads -180 on each axis, not 0,0.
	 */
	private double m_fStartFlagLatY = -180;	// 出発地Y座標
	private double m_fStartFlagLonX = -180;	// 出発地X座標
	private double m_fDestLatY = -180;	// 目的地Y座標
	private double m_fDestLonX = -180;	// 目的地X座標
	
	public double getM_fStartFlagLatY(){
		return m_fStartFlagLatY;
	}
	public void setM_fStartFlagLatY(double m_fStartFlagLatY){
		this.m_fStartFlagLatY = m_fStartFlagLatY;
	}
	public double getM_fStartFlagLonX(){
		return m_fStartFlagLonX;
	}
	public void setM_fStartFlagLonX(double m_fStartFlagLonX){
		this.m_fStartFlagLonX = m_fStartFlagLonX;
	}
	public double getM_fDestLatY(){
		return m_fDestLatY;
	}
	public void setM_fDestLatY(double m_fDestLatY){
		this.m_fDestLatY = m_fDestLatY;
	}
	public double getM_fDestLonX(){
		return m_fDestLonX;
	}
	public void setM_fDestLonX(double m_fDestLonX){
		this.m_fDestLonX = m_fDestLonX;
	}
	public int getM_nTotalDist(){
		return m_nTotalDist;
	}
	/**
	 * Stored as given, with no check for negative values.
	 */
	public void setM_nTotalDist( int nTotalDist ){
		m_nTotalDist = nTotalDist;
	}
	public int getM_nTotalTime(){
		return m_nTotalTime ;
	}
	public void setM_nTotalTime( int nTotalTime ){
		m_nTotalTime = nTotalTime;
	}
	public int getM_nRealTotalDist(){
		return m_nRealTotalDist ;
	}
	/**
	 * Despite the parameter name, this stores the actual distance, not the summed one.
	 */
	public void setM_nRealTotalDist( int nTotalDist ){
		m_nRealTotalDist = nTotalDist;
	}
	public int getM_nRealTotalTime(){
		return m_nRealTotalTime ;
	}
	public void setM_nRealTotalTime( int nRealTotalTime ){
		m_nRealTotalTime = nRealTotalTime;
	}
	public String getM_strStartPosName(){
		return m_strStartPosName ;
	}
	public void setM_strStartPosName( String strStartPosName ){
		m_strStartPosName = strStartPosName;
	}
	public String getM_strGoalPosName(){
		return m_strGoalPosName ;
	}
	public void setM_strGoalPosName( String strGoalPosName ){
		m_strGoalPosName = strGoalPosName;
	}
	public long getM_lStartTime(){
		return m_lStartTime ;
	}
	public void setM_lStartTime( long lStartTime ){
		m_lStartTime = lStartTime;
	}
	public long getM_lGoalTime(){
		return m_lGoalTime ;
	}
	public void setM_lGoalTime( long lGoalTime ){
		m_lGoalTime = lGoalTime;
	}
	public String getM_strStartTime(){
		return m_strStartTime;
	}
	public void setM_strStartTime( String strStartTime ){
		m_strStartTime = strStartTime;
	}
	public String getM_strGoalTime(){
		return m_strGoalTime;
	}
	public void setM_strGoalTime( String strGoalTime ){
		m_strGoalTime = strGoalTime;
	}
	public String getM_strDate(){
		return m_strDate;
	}
	public void setM_strDate( String strDate ){
		m_strDate = strDate;
	}

}
