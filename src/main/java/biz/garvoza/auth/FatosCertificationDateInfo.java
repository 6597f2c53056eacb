package biz.garvoza.auth;

/**
 * The date that the certification keeps (FatosAutoCertification.updateAuthDate writes it,
 * ANaviApplication saves and reads it as JSON). A new object holds 0 for all three.
 */
public class FatosCertificationDateInfo {
	private int m_nYear = 0;
	private int m_nMonth = 0;		// 1..12
	private int m_nDay = 0;

	public void setM_nYear(int nYear) {
		m_nYear = nYear;
	}

	public void setM_nMonth(int nMonth) {
		m_nMonth = nMonth;
	}

	public void setM_nDay(int nDay) {
		m_nDay = nDay;
	}
}
