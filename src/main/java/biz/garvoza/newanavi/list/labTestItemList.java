package biz.garvoza.newanavi.list;

/**
 * One entry of the lab test list: a name, its explanation and the code (from
 * R.array.labtest_codes) that the list's click handler and adapter act on.
 */
public class labTestItemList {
	private String m_strName;
	private String m_strExplain;
	private String m_strCode;

	public labTestItemList(String strName, String strExplain, String strCode) {
		m_strName = strName;
		m_strExplain = strExplain;
		m_strCode = strCode;
	}

	public String getName() {
		return m_strName;
	}

	public String getExplain() {
		return m_strExplain;
	}

	public String getCode() {
		return m_strCode;
	}
}
