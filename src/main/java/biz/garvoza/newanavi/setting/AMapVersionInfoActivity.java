/*
 * Asks the engine for version data once, in onCreate, and turns it into four rows in a fixed
 * order: app, map, search and network. Each row holds a name and a value. The rows are shown in
 * the platform's two-line list item. The back button only closes the screen; the home button also
 * broadcasts RESULT_FINISH.
 */
package biz.garvoza.newanavi.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import biz.garvoza.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.NaviDto.DtoGetVersionRes;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.versionItemDetailList;

import java.util.ArrayList;

/**
 * Remark   : 버전정보
 * Shows the app version and the dates of the map, search and network data as the engine reports
 * them (NaviInterface.GetVersion), one versionItemDetailList row each. Without an engine answer
 * the app row shows the build's own version and the data rows show "-".
 */
public class AMapVersionInfoActivity extends AMapBaseActivity {
    public static final String TAG = "AMAP";

    private ListView m_versionListView;
    private Button m_btnBack;
    private Button m_btnHome;
    private ArrayList<versionItemDetailList> arVersionDessert = new ArrayList<versionItemDetailList>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list);

        ((TextView) findViewById(R.id.poi_search_text_view)).setText(getResources().getString(R.string.string_versioninfo));

        // The reply may be null, so every later read of version checks for that first.
        DtoGetVersionRes version = NaviInterface.GetVersion();
        // The build constants are the default. They are replaced only when both the reply and its
        // appVersion are present. For example, a name of 1.2 with build number 34 shows as "1.2
        // (34)".
        String strApp = FatosBuildConfig.FatosAppVersion + " (" + FatosBuildConfig.FatosAppBuildNo + ")";
        if (version != null && version.appVersion != null)
            strApp = version.appVersion.strVersionName + " (" + version.appVersion.nBuildNumber + ")";
        // Rows are appended in call order, so the order of these four calls is the order on
        // screen.
        addVersionRow(R.string.string_version_app, strApp);
        // With no reply, 0 is passed, which getDateName shows as "-".
        addVersionRow(R.string.string_version_map, getDateName(version == null ? 0 : version.nMapDate));
        addVersionRow(R.string.string_version_search, getDateName(version == null ? 0 : version.nSearchDate));
        addVersionRow(R.string.string_version_network, getDateName(version == null ? 0 : version.nNetworkDate));

        m_versionListView = (ListView) findViewById(R.id.list_setting);
        // The stock ArrayAdapter would only put toString() into text1. getView therefore
        // overwrites text1 with the row name and fills text2 with the value.
        m_versionListView.setAdapter(new ArrayAdapter<versionItemDetailList>(this, android.R.layout.simple_list_item_2, android.R.id.text1, arVersionDessert) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reusing super.getView keeps the adapter's view recycling and inflation of
                // simple_list_item_2.
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setText(getItem(position).m_strSettingName);
                ((TextView) v.findViewById(android.R.id.text2)).setText(getItem(position).m_strSettingDataName);
                return v;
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
                Intent intent = new Intent();
                intent.setAction("RESULT_FINISH");
                sendBroadcast(intent);
                finish();
            }
        });
    }

    /**
     * Every row is marked as plain text and takes its label from the given string id, read in the
     * current language.
     */
    private void addVersionRow(int nNameId, String strData) {
        versionItemDetailList item = new versionItemDetailList();
        item.m_nType = versionItemDetailList.SETTING_TYPE_TEXT;
        item.m_strSettingName = getResources().getString(nNameId);
        item.m_strSettingDataName = strData;
        arVersionDessert.add(item);
    }

    /**
     * A data date as the engine gives it (e.g. 20240115), "-" when there is no data.
     */
    private static String getDateName(int nDate) {
        // Zero, which the caller passes when there is no reply, and any negative value both count
        // as missing.
        return nDate > 0 ? String.valueOf(nDate) : "-";
    }
}
