package biz.garvoza.newanavi.setting;

import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * The SmartTabLayout pager adapter of the settings screen with the setPageTitle that
 * AMapSettingActivity.updateMenuLanguage calls to give the tabs the titles of the current
 * language. The library's pager items keep the title they were created with, so a title set
 * here is returned by getPageTitle instead.
 */
public class SettingPagerItemAdapter extends FragmentPagerItemAdapter {
    private final SparseArray<CharSequence> m_arPageTitle = new SparseArray<CharSequence>();

    public SettingPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }

    public void setPageTitle(int position, CharSequence title) {
        m_arPageTitle.put(position, title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = m_arPageTitle.get(position);
        return title != null ? title : super.getPageTitle(position);
    }
}
