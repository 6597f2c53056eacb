package biz.garvoza.newanavi.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import biz.garvoza.anavi.R;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.list.settingItemDetailList;
import biz.garvoza.newanavi.list.settingItemListAdapter;

import java.util.ArrayList;

/**
 * Remark   : 내비게이션 설정
 * The Navigation tab of AMapSettingActivity. It shows the route line colour, which the landscape
 * side panel picks (the panel calls updateViewPage afterwards), and switches the guidance options
 * of saveSettingInfoList that no other screen sets: the toll pass (read by the route requests),
 * automatic zoom and smart drive (read by the main screen's auto scale) and the day/night map.
 * A tap on an option row changes it, saves the settings and refreshes the list.
 */
public class AMapNaviSettingFragment extends AMapBaseFragment {
    public static final String TAG = "AMAP";

    private Context m_Context = null;
    private ANaviApplication m_gApp;

    /**
     * List positions; the order of SETTING_MENU_NAME follows them.
     */
    public static final int SETTING_ROUTECOLOR  = 0;
    public static final int SETTING_TOLLPASS    = 1;
    public static final int SETTING_DYNAMICZOOM = 2;
    public static final int SETTING_SMARTDRIVE  = 3;
    public static final int SETTING_DAYNIGHT    = 4;

    static final int SETTING_MENU_NAME[] = {
            R.string.color_picker_default_title,
            R.string.string_tollpass,
            R.string.string_dynamiczoom,
            R.string.string_smartdrive,
            R.string.string_daynight
    };

    /**
     * Colour names in the order of AMapSettingActivity.SETTING_NAVI_MENU_NAME_ROUTECOLOR.
     */
    static final int SETTING_ROUTECOLOR_NAME[] = {
            R.string.label_route_red,
            R.string.label_route_green,
            R.string.label_route_blue,
            R.string.label_route_magenta,
            R.string.label_route_yellow,
            R.string.label_route_sky,
            R.string.label_route_grey,
            R.string.label_route_brown,
            R.string.label_route_navy
    };

    /**
     * Indexed by m_nDayNightMode: 0 day, 1 night, 2 automatic (the default).
     */
    static final int SETTING_DAYNIGHT_NAME[] = {
            R.string.string_day,
            R.string.string_night,
            R.string.string_daynight_auto
    };

    private ListView m_SettingListView;
    private ArrayList<settingItemDetailList> arSettingDessert = new ArrayList<settingItemDetailList>();
    private settingItemListAdapter settingAdapter;

    /**
     * The pager adapter creates the fragment by its class.
     */
    public AMapNaviSettingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.amap_navisetting, container, false);

        m_Context = getActivity();
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();

        arSettingDessert.clear();
        for (int i = 0; i < SETTING_MENU_NAME.length; i++) {
            arSettingDessert.add(new settingItemDetailList());
        }
        settingAdapter = new settingItemListAdapter(getActivity(), arSettingDessert);
        updateViewPage();

        m_SettingListView = (ListView) v.findViewById(R.id.list_navi_setting);
        m_SettingListView.setAdapter(settingAdapter);
        m_SettingListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        m_SettingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);

                saveSettingInfoList settingInfo = m_gApp.getAppSettingInfo();
                switch (position) {
                    case SETTING_TOLLPASS:
                        settingInfo.m_bHighwayMode = !settingInfo.m_bHighwayMode;
                        break;
                    case SETTING_DYNAMICZOOM:
                        settingInfo.m_bDynamicZoom = !settingInfo.m_bDynamicZoom;
                        break;
                    case SETTING_SMARTDRIVE:
                        settingInfo.m_bSmartDriveMode = !settingInfo.m_bSmartDriveMode;
                        break;
                    case SETTING_DAYNIGHT:
                        settingInfo.m_nDayNightMode = (settingInfo.m_nDayNightMode + 1) % SETTING_DAYNIGHT_NAME.length;
                        NativeNavi.nativeMapSetNightMode(settingInfo.m_nDayNightMode);
                        break;
                    default:    // the route colour is picked in the landscape side panel
                        return;
                }
                m_gApp.saveSettingInfo(m_Context, settingInfo);
                updateViewPage();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateViewPage();
    }

    /**
     * Rebuilds every row from the stored settings in the current language. Called by the settings
     * screen after its side panel changed the route colour.
     */
    public void updateViewPage() {
        if (settingAdapter == null || !isAdded())
            return;

        saveSettingInfoList settingInfo = m_gApp.getAppSettingInfo();
        for (int i = 0; i < SETTING_MENU_NAME.length; i++) {
            settingItemDetailList settingList = arSettingDessert.get(i);
            settingList.m_strSettingName = getResources().getString(SETTING_MENU_NAME[i]);
            settingList.m_nType = 0;
            settingList.m_bEnable = i != SETTING_ROUTECOLOR;
        }
        arSettingDessert.get(SETTING_ROUTECOLOR).m_strSettingDataName = getRouteColorName(settingInfo.m_nRouteColor);
        arSettingDessert.get(SETTING_TOLLPASS).m_strSettingDataName = getOnOffName(settingInfo.m_bHighwayMode);
        arSettingDessert.get(SETTING_DYNAMICZOOM).m_strSettingDataName = getOnOffName(settingInfo.m_bDynamicZoom);
        arSettingDessert.get(SETTING_SMARTDRIVE).m_strSettingDataName = getOnOffName(settingInfo.m_bSmartDriveMode);
        arSettingDessert.get(SETTING_DAYNIGHT).m_strSettingDataName = getResources().getString(SETTING_DAYNIGHT_NAME[settingInfo.m_nDayNightMode]) + " >";
        settingAdapter.notifyDataSetChanged();
    }

    private String getOnOffName(boolean bOn) {
        return getResources().getString(bOn ? R.string.string_on : R.string.string_off) + " >";
    }

    /**
     * The name of a colour of the side panel, or its #RRGGBB value for any other colour.
     */
    private String getRouteColorName(int nColor) {
        for (int i = 0; i < AMapSettingActivity.SETTING_NAVI_MENU_NAME_ROUTECOLOR.length; i++) {
            if (AMapSettingActivity.SETTING_NAVI_MENU_NAME_ROUTECOLOR[i] == nColor)
                return getResources().getString(SETTING_ROUTECOLOR_NAME[i]);
        }
        return String.format("#%06X", nColor & 0xFFFFFF);
    }
}
