/*
 * Builds one row per entry of the country_names array and checks the saved row before the list is
 * shown. A tap treats the row position as the new language index: it is stored and saved before
 * the reload broadcast. The back button only closes the screen; the home button broadcasts
 * RESULT_FINISH and then closes.
 */
package biz.garvoza.newanavi.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import biz.garvoza.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.labTestItemList;
import biz.garvoza.newanavi.list.labTestItemListAdapter;

import java.util.ArrayList;

/**
 * Remark   : 기본언어
 * Lists the app languages (R.array.country_names, index = m_nDefaultLanguage, the index of
 * ANaviApplication.LOCALE_NAME_LIST) in the lab test screen's list form, the stored one checked.
 * A pick stores the index, saves the settings and sends RELOAD_ACTIVITY, on which
 * AMapCommonSettingFragment rebuilds the settings screen in the new language, then closes.
 */
public class AMapLanguageSelectActivity extends AMapBaseActivity {
    public static final String TAG = "AMAP";

    private Context m_Context = null;
    private ANaviApplication m_gApp;

    private ListView m_languageListView;
    private labTestItemListAdapter languageAdapter;
    /**
     * Filled once in onCreate in array order, so a row's position equals the language index stored
     * in m_nDefaultLanguage.
     */
    private ArrayList<labTestItemList> languageList = new ArrayList<labTestItemList>();

    private TextView m_txtTitle;
    private Button m_btnBack;
    private Button m_btnHome;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list);

        m_Context = this;
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();

        m_txtTitle = (TextView) findViewById(R.id.poi_search_text_view);
        m_txtTitle.setText(getResources().getString(R.string.string_defaultlanguage));

        // The loop is bounded by this array, but LOCALE_NAME_LIST is read with the same index. It
        // therefore needs at least as many entries, or an ArrayIndexOutOfBoundsException ends
        // onCreate.
        String[] countrynames = getResources().getStringArray(R.array.country_names);
        for (int i = 0; i < countrynames.length; i++) {
            // Each row gets the display name and passes the matching locale name for both of the
            // remaining fields.
            languageList.add(new labTestItemList(countrynames[i], ANaviApplication.LOCALE_NAME_LIST[i], ANaviApplication.LOCALE_NAME_LIST[i]));
        }
        languageAdapter = new labTestItemListAdapter(m_Context, languageList);
        // The stored index is given to the adapter before setAdapter, so the first drawing already
        // shows the current language checked.
        languageAdapter.setSavedItem(m_gApp.getAppSettingInfo().m_nDefaultLanguage);

        m_languageListView = (ListView) findViewById(R.id.list_setting);
        m_languageListView.setAdapter(languageAdapter);
        m_languageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps directly to the language index because no header rows are added
                // and rows follow the array order. For example, the third row stores 2.
                m_gApp.getAppSettingInfo().m_nDefaultLanguage = position;
                // Saving comes before the broadcast, so the new value is already stored when
                // RELOAD_ACTIVITY is sent.
                m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());

                Intent intent = new Intent();
                intent.setAction("RELOAD_ACTIVITY");
                sendBroadcast(intent);
                finish();
            }
        });

        m_btnBack = (Button) findViewById(R.id.setting_search_back_btn);
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        m_btnHome = (Button) findViewById(R.id.setting_search_btn_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the back button, this also tells receivers of RESULT_FINISH to close
                // before this screen finishes.
                Intent intent = new Intent();
                intent.setAction("RESULT_FINISH");
                sendBroadcast(intent);
                finish();
            }
        });
    }
}
