/*
 * Describes one settings item: its kind, whether it can be selected, its label and its setting
 * name.
 */
package biz.garvoza.newanavi.list;

public class versionItemDetailList {
	public static final int SETTING_TYPE_TEXT = 0;
	public static final int SETTING_TYPE_IMG = 1;
	public static final int SETTING_TYPE_ROUTELINE = 2;
	
	/**
	 * Expected to be a SETTING_TYPE constant, but nothing here enforces that.
	 */
	public int m_nType;	// 項目タイプ（0：テキスト　1：画像　2：経路線）
	
	public boolean m_bEnable = true;	// 項目選択可否

	public String m_strSettingName;			// 項目名
	public String m_strSettingDataName;		// 設定名
	
	
}
