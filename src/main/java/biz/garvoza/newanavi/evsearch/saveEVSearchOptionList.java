package biz.garvoza.newanavi.evsearch;

/**
 * The charging-station search filters that AMapEVSearchActivity shows and saves (as JSON through
 * ANaviApplication.savePreferEVSearchOptionInfo). The defaults keep every station of a first
 * search: all connector kinds on, free and paid, any state.
 */
public class saveEVSearchOptionList {
	public boolean m_bEnableDCChaDemo = true;	// DC 차데모
	public boolean m_bEnableDCCombo = true;		// DC 콤보
	public boolean m_bEnableAC3 = true;			// AC 3상
	public boolean m_bEnableCHOption = true;	// 완속
	public int m_nSearchDistIdx = 0;			// 검색 반경 (0..2)
	public int m_nEnableEVFree = 0;				// 0: 전체, 1: 유료, 2: 무료
	public int m_nChargeStatus = 1;				// 0: 충전 가능만, 1: 전체
}
