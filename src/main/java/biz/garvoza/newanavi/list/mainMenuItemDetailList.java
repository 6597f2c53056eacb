package biz.garvoza.newanavi.list;

/**
 * One main menu entry: its label, its image resource and whether it can be chosen.
 */
public class mainMenuItemDetailList {
	public String m_strMenuName;		// 메뉴 이름
	public int m_nImgSrc;				// 메뉴 이미지 리소스
	public boolean m_bEnable = true;	// 메뉴 선택 가능 여부
}
