/*
 * Mutable holder for one point of interest: its name, current and front coordinates kept as
 * strings, a last index, a selection value m_nSelectGubun, an id and an rpFlag. Every getter
 * returns its field unchanged and every setter overwrites it without checks, so any value may be
 * null.
 */
package biz.garvoza.newanavi.struct;

public class PoiPositionInfo {
	private int m_nSelectGubun;

	private int m_nLastIdx;

	private String m_strCurCoordX;

	private String m_strCurCoordY;

	private String m_strFrontCoordX;

	private String m_strFrontCurCoordY;

	private String m_strPoiName;
	/**
	 * id and rpFlag start as empty strings, while the other string fields stay null until set.
	 */
	public String id = "";
	public String rpFlag = "";

	public String getFrontCoordX() {
		return m_strFrontCoordX;
	}

	public void setFrontCoordX(String strFrontCoordX) {
		this.m_strFrontCoordX = strFrontCoordX;
	}

	/**
	 * Reads m_strFrontCurCoordY, the field that setFrontCoordY writes.
	 */
	public String getFrontCoordY() {
		return m_strFrontCurCoordY;
	}

	public void setFrontCoordY(String strFrontCoordY) {
		this.m_strFrontCurCoordY = strFrontCoordY;
	}

	public String getId() {
		return id;
	}

	public void setId (String id) {
		this.id = id;
	}

	public String getRpFlag(){
		return rpFlag;
	}

	public void setRpFlag (String rpFlag) {
		this.rpFlag = rpFlag;
	}


	public void setLastIdx(int nLastIdx) {

		this.m_nLastIdx = nLastIdx;
	}// setLastIdx()

	public int getLastIdx() {

		return this.m_nLastIdx;
	}// getLastIdx()

	public void setSelectGubun(int nGubun) {

		this.m_nSelectGubun = nGubun;
	}// setSelectGubun()

	public int getSelectGubun() {

		return this.m_nSelectGubun;
	}// getSelectGubun()

	public String getPoiName() {
		return m_strPoiName;
	}// getPoiName()

	public void setPoiName(String strName) {
		this.m_strPoiName = strName;
	}// setPoiName()

	public String getCoordX() {
		return m_strCurCoordX;
	}// getCoordX()

	public void setCoordX(String strCoordX) {
		this.m_strCurCoordX = strCoordX;
	}// setCoordX()

	public String getCoordY() {
		return m_strCurCoordY;
	}// getCoordY()

	public void setCoordY(String strCoordY) {
		this.m_strCurCoordY = strCoordY;
	}// setCoordY()

}
