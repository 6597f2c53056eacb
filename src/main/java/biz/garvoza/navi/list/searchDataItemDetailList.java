/*
 * Holds one search result as four strings: two coordinates, a place name and an address. Each
 * value has its own getter and setter, and the address uses the AddrName accessor names.
 */
package biz.garvoza.navi.list;

public class searchDataItemDetailList {
	
	private String m_strFindCoordX;
	private String m_strFindCoordY;
	private String m_strPosName;
	private String m_strAddress;
	
	
	public String getCoordX() {
		return m_strFindCoordX;
	}
	public void setCoordX(String strCoordX) {
		this.m_strFindCoordX = strCoordX;
	}
	
	public String getCoordY() {
		return m_strFindCoordY;
	}
	public void setCoordY(String strCoordY) {
		this.m_strFindCoordY = strCoordY;
	}
	
	public String getPosName() {
		return m_strPosName;
	}
	public void setPosName(String name) {
		this.m_strPosName = name;
	}
	
	public String getAddrName() {
		return m_strAddress;
	}
	public void setAddrName(String addrname) {
		this.m_strAddress = addrname;
	}
}
