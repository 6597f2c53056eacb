/*
 * Shows a settings list of eight rows. Each row takes its label, default right-hand text, enable
 * flag and type from parallel static tables, and the first four rows take their values from the
 * application's stored setting info. A tap on a row either flips the distance or speed unit in
 * place, saving it and passing it to NaviInterface, or starts another activity; onResume then
 * re-reads the stored values so changes made there show up. A car/oil popup writes the chosen
 * indices back into the settings and the car row. A "RELOAD_ACTIVITY" broadcast, registered in
 * onCreateView and removed in onDestroy, restarts the whole setting activity.
 */
package biz.garvoza.newanavi.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import biz.garvoza.anavi.R;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.list.settingItemDetailList;
import biz.garvoza.newanavi.list.settingItemListAdapter;

import java.util.ArrayList;

/**
 * Remark   : 전체 설정
 */
public class AMapCommonSettingFragment extends AMapBaseFragment {
    /**
     * Tag
     */
    public static final String TAG = "AMAP";

    /**
     * Variable Definition.
     */
    private Context m_Context = null;		// Context

    /**
     * Global Application
     */
    private ANaviApplication m_gApp;

    // 사용자 화면 방향.
    private boolean m_bPortrait = false;

    /**
     * Row indices. Each value is both the ListView position and the index into the parallel
     * SETTING_MENU_* tables, so their order must match SETTING_MENU_NAME. For example, position 1
     * in onItemClick toggles the distance unit.
     */
    public static final int SETTING_CARINFO		    = 0;
    public static final int SETTING_DIST_UNIT       = 1;
    public static final int SETTING_SPEED_UNIT      = 2;
    public static final int SETTING_DEFAULT_LANGUAGE= 3;
    public static final int SETTING_CLAUSE          = 4;
    public static final int SETTING_VERSIONINFO     = 5;
    public static final int SETTING_COPYRIGHT       = 6;
    public static final int SETTING_LABTEST            = 7;

    private ListView m_SettingListView;
    /**
     * Backing list for settingAdapter, holding one entry per row at the index given by its
     * SETTING_* constant. Rows are edited in place and shown again through notifyDataSetChanged.
     */
    private ArrayList<settingItemDetailList> arSettingDessert = new ArrayList<settingItemDetailList>();
    private settingItemListAdapter settingAdapter;

    //CarInfo
    private Button  m_btnCarInfo[];
    /**
     * Filled by popupCarInfo, with button i standing for SETTING_OIL_NAME[i]. updateOilInfoButton
     * needs it set first.
     */
    private Button  m_btnOilInfo[];
    private Button m_btnClose;
    private PopupWindow m_PopupWindow;

    /**
     * Label string resource per row. Its length of eight sets how many rows the build and refresh
     * loops create or rewrite.
     */
    static final int  SETTING_MENU_NAME[] = {
            R.string.string_vehicleinfo,
            R.string.string_distanceunit,
            R.string.string_speedunit,
            R.string.string_defaultlanguage,
            R.string.string_termsofUse,
            R.string.string_versioninfo,
            R.string.string_copyright,
            R.string.string_labtest
    };

    /**
     * Default right-hand text per row. Rows 0 to 3 are always overwritten from stored settings
     * when built or refreshed, so only rows 4 to 7 keep their ">" text.
     */
    static final String SETTING_MENU_DATA_NAME[] = {
            "Standard Gasoline",
            "Km",
            "Km/h",
            "한국어",
            ">",
            ">",
            ">",
            ">"
    };

    /**
     * Copied into each row's m_bEnable; onItemClick ignores taps on a row whose flag is false.
     */
    static boolean SETTING_MENU_NAME_ENABLE[] = {
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true
    };

    /**
     * Copied into each row's m_nType for the adapter. Rows 0 to 3 carry 0 and rows 4 to 7 carry 3.
     */
    static int SETTING_MENU_NAME_TYPE[] = {
            0,
            0,
            0,
            0,
            3,
            3,
            3,
            3
    };

    /**
     * Indexed by the stored m_nCarInfo, so every stored value must lie in 0..5 or the lookup
     * throws. The six entries match buttons carinfo0 to carinfo5.
     */
    static final int  SETTING_CARINFO_NAME[] = {
        R.string.string_compact,
        R.string.string_standard,
        R.string.string_midvan,
        R.string.string_lvan,
        R.string.string_truck,
        R.string.string_spurpose
    };

    /**
     * Indexed by the stored m_nOilInfo, which must lie in 0..4. The five entries match buttons
     * oilinfo0 to oilinfo4.
     */
    static final int  SETTING_OIL_NAME[] = {
            R.string.string_gasoline,
            R.string.string_premium,
            R.string.string_diesel,
            R.string.string_lpg,
            R.string.string_electricity
    };

    /**
     * Indexed by m_nDistUnit, which the tap toggle only ever sets to 0 or 1.
     */
    static final int  SETTING_DISTANCE_UNIT_NAME[] = {
            R.string.string_km,
            R.string.string_mi
    };

    /**
     * Indexed by m_nSpeedUnit, which the tap toggle only ever sets to 0 or 1.
     */
    static final int  SETTING_SPEED_UNIT_NAME[] = {
            R.string.string_speed_km,
            R.string.string_speed_mi
    };

    /**
     * Localized names indexed by m_nDefaultLanguage. updateMenuLanguage reloads them after the
     * language update so the text follows the new resources.
     */
    public String countrynames[];


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the returned view is attached by the fragment framework.
        View v = inflater.inflate(R.layout.amap_commonsetting, container, false);

        // The host activity serves as context for registering and unregistering the receiver and
        // for saveSettingInfo.
        m_Context = getActivity();

        m_gApp = (ANaviApplication)m_Context.getApplicationContext();

        // The filter carries only "RELOAD_ACTIVITY", so the receiver below sees no other action.
        // The registration is undone in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RELOAD_ACTIVITY");
        m_Context.registerReceiver(quickMenuFinishReceiver, intentFilter);

        countrynames = getResources().getStringArray(R.array.country_names);

        // The starting orientation is read once here, and onConfigurationChanged keeps it current
        // afterwards. Any other orientation value leaves m_bPortrait at its previous value, false
        // on first creation.
        int ot = getResources().getConfiguration().orientation;
        switch(ot) {
            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                break;
        }

        // The list belongs to the fragment instance and outlives its view. Clearing it keeps a
        // second onCreateView on the same instance from inserting a second set of eight rows.
        arSettingDessert.clear();

        for(int i = 0;i<SETTING_MENU_NAME.length;i++) {
            settingItemDetailList settingList = new settingItemDetailList();
            settingList.m_strSettingName       = getResources().getString(SETTING_MENU_NAME[i]);
            settingList.m_bEnable              = SETTING_MENU_NAME_ENABLE[i];
            settingList.m_nType                = SETTING_MENU_NAME_TYPE[i];
            settingList.m_strSettingDataName   = SETTING_MENU_DATA_NAME[i];
            // Replaces the default text of rows 0 to 3 with stored values. For example, m_nCarInfo
            // 1 and m_nOilInfo 2 produce the string_standard and string_diesel texts joined by ",
            // ".
            switch(i) {
                case SETTING_CARINFO:
                    settingList.m_strSettingDataName = getResources().getString(SETTING_CARINFO_NAME[m_gApp.getAppSettingInfo().m_nCarInfo])+", "+
                            getResources().getString(SETTING_OIL_NAME[m_gApp.getAppSettingInfo().m_nOilInfo]);
                    break;
                case SETTING_DIST_UNIT:
                    settingList.m_strSettingDataName = getResources().getString(SETTING_DISTANCE_UNIT_NAME[m_gApp.getAppSettingInfo().m_nDistUnit])+" >";
                    break;
                case SETTING_SPEED_UNIT:
                    settingList.m_strSettingDataName = getResources().getString(SETTING_SPEED_UNIT_NAME[m_gApp.getAppSettingInfo().m_nSpeedUnit])+" >";
                    break;
                case SETTING_DEFAULT_LANGUAGE:
                    settingList.m_strSettingDataName = countrynames[m_gApp.getAppSettingInfo().m_nDefaultLanguage] + " >";
                    // Mirrors the stored language index into the route path info, so both objects
                    // hold the same value after the list is built.
                    m_gApp.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
                    break;
            }
            // On the cleared list, add at index i appends, so each entry lands at the position
            // equal to its SETTING_* constant.
            arSettingDessert.add(i, settingList);
        }

        if( arSettingDessert != null ) {
            settingAdapter = new settingItemListAdapter(getActivity(), arSettingDessert);
        }

        m_SettingListView = (ListView)v.findViewById(R.id.list_common_setting);
        m_SettingListView.setAdapter(settingAdapter);
        m_SettingListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        m_SettingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);

                // A disabled row swallows the tap before any setting is changed or activity
                // started.
                if (!arSettingDessert.get(position).m_bEnable)
                    return;

                switch (position) {
                    case SETTING_CARINFO:    // 차량정보
                        // The car info screen opens only in portrait; in landscape this tap does
                        // nothing.
                        if (m_bPortrait == true) {
                            Intent intentSearchkeyword = new Intent(getActivity(), AMapCarInfoPopupActivity.class);
                            startActivity(intentSearchkeyword);
                        }
                        break;
                    case SETTING_DIST_UNIT:    // 거리단위
                        // Toggle: any nonzero value becomes 0 and 0 becomes 1, so 1 goes to 0 and
                        // 0 goes to 1. The new value is then saved, passed to NaviInterface and
                        // shown in the row, in that order.
                        if (m_gApp.getAppSettingInfo().m_nDistUnit != 0)
                            m_gApp.getAppSettingInfo().m_nDistUnit = 0;
                        else
                            m_gApp.getAppSettingInfo().m_nDistUnit = 1;
                        m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
                        NaviInterface.SetDistanceUnit(m_gApp.getAppSettingInfo().m_nDistUnit);

                        // This local is declared in the switch block's scope, which is why the
                        // speed case below reuses it without a new declaration. Only this row's
                        // text changes before the adapter is notified.
                        settingItemDetailList settingList = arSettingDessert.get(SETTING_DIST_UNIT);
                        settingList.m_strSettingDataName = getResources().getString(SETTING_DISTANCE_UNIT_NAME[m_gApp.getAppSettingInfo().m_nDistUnit])+" >";
                        settingAdapter.notifyDataSetChanged();
                        break;
                    case SETTING_SPEED_UNIT:    // 속도단위
                        // Same toggle as the distance unit: nonzero becomes 0 and 0 becomes 1,
                        // then the value is saved and passed to NaviInterface.SetSpeedUnit.
                        if (m_gApp.getAppSettingInfo().m_nSpeedUnit != 0)
                            m_gApp.getAppSettingInfo().m_nSpeedUnit = 0;
                        else
                            m_gApp.getAppSettingInfo().m_nSpeedUnit = 1;
                        m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
                        NaviInterface.SetSpeedUnit(m_gApp.getAppSettingInfo().m_nSpeedUnit);

                        settingList = arSettingDessert.get(SETTING_SPEED_UNIT);
                        settingList.m_strSettingDataName = getResources().getString(SETTING_SPEED_UNIT_NAME[m_gApp.getAppSettingInfo().m_nSpeedUnit])+" >";
                        settingAdapter.notifyDataSetChanged();
                        break;
                    case SETTING_DEFAULT_LANGUAGE:    // 기본언어
                    {
                        // The language is picked in another activity. When this fragment resumes,
                        // updateMenuLanguage picks up the stored index and rebuilds the labels.
                        Intent intentSearchkeyword = new Intent(getActivity(), AMapLanguageSelectActivity.class);
                        startActivity(intentSearchkeyword);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }
                    break;
                    case SETTING_CLAUSE:    // 이용약관
                    {
                        Intent intentSearchkeyword = new Intent(getActivity(), AMapClauseActivity.class);
                        startActivity(intentSearchkeyword);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }
                    break;
                    case SETTING_VERSIONINFO:    // 버전정보
                    {
                        Intent intentSearchkeyword = new Intent(getActivity(), AMapVersionInfoActivity.class);
                        startActivity(intentSearchkeyword);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }
                    break;
                    case SETTING_COPYRIGHT:    // 저작권
                    {
                        Intent intentSearchkeyword = new Intent(getActivity(), AMapCopyrightActivity.class);
                        startActivity(intentSearchkeyword);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }
                    break;
                    case SETTING_LABTEST:    // LabTest
                    {
                        Intent intentSearchkeyword = new Intent(getActivity(), AMapLabTestActivity.class);
                        startActivity(intentSearchkeyword);
                        getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }
                    break;
                }
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Highlights the button at nEnableIdx with popup_round_down and resets the rest to
     * popup_round. It then stores and saves the index and rewrites the car row text. For example,
     * nEnableIdx 2 marks button 2 and sets m_nCarInfo to 2. An index outside 0..5 matches no
     * button, so every button resets and nothing is saved.
     */
    private void updateCarInfoButton(int nEnableIdx) {
        for(int i = 0;i<SETTING_CARINFO_NAME.length;i++) {
            if( nEnableIdx == i ) {
                m_btnCarInfo[i].setBackgroundResource(R.drawable.popup_round_down);
                m_gApp.getAppSettingInfo().m_nCarInfo = nEnableIdx;
                m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
                settingItemDetailList settingList = arSettingDessert.get(SETTING_CARINFO);
                settingList.m_strSettingDataName = getResources().getString(SETTING_CARINFO_NAME[m_gApp.getAppSettingInfo().m_nCarInfo])+", "+
                        getResources().getString(SETTING_OIL_NAME[m_gApp.getAppSettingInfo().m_nOilInfo]);
                settingAdapter.notifyDataSetChanged();
            }
            else
                m_btnCarInfo[i].setBackgroundResource(R.drawable.popup_round);
        }
    }

    /**
     * Works like updateCarInfoButton but for the oil index and m_nOilInfo. After the loop it sets
     * the main map options in either case, choosing the argument set by whether NativeNavi reports
     * an active route.
     */
    private void updateOilInfoButton(int nEnableIdx) {
        for(int i = 0;i<SETTING_OIL_NAME.length;i++) {
            if( nEnableIdx == i ) {
                m_btnOilInfo[i].setBackgroundResource(R.drawable.popup_round_down);
                m_gApp.getAppSettingInfo().m_nOilInfo = nEnableIdx;
                m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
                settingItemDetailList settingList = arSettingDessert.get(SETTING_CARINFO);
                settingList.m_strSettingDataName = getResources().getString(SETTING_CARINFO_NAME[m_gApp.getAppSettingInfo().m_nCarInfo])+", "+
                        getResources().getString(SETTING_OIL_NAME[m_gApp.getAppSettingInfo().m_nOilInfo]);
                settingAdapter.notifyDataSetChanged();
            }
            else
                m_btnOilInfo[i].setBackgroundResource(R.drawable.popup_round);
        }

        if (NativeNavi.nativeIsRoute()) {
            m_gApp.setMainMapOption(true, true, false, true);
        }
        else {
            m_gApp.setMainMapOption(false, false, false, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after the car info or language activities
        // close, so values changed there reach the car row and the language labels.
        updateViewPage();
        updateMenuLanguage();
    }

    /**
     * Finishes the host and starts AMapSettingActivity again, so all of its views are rebuilt.
     * getActivity() must be non-null here, which holds only while the fragment is attached.
     */
    public void reloadActivity() {

        getActivity().finish();
        Intent i = new Intent(getActivity(), AMapSettingActivity.class);
        startActivity(i);

    }

    /**
     * updateLanguage runs first so that getResources() and the country names below resolve in the
     * current language. The row list must already hold all eight entries, because it is edited in
     * place and never appended to.
     */
    public void updateMenuLanguage() {
        m_gApp.updateLanguage();
        countrynames = getResources().getStringArray(R.array.country_names);
        settingItemDetailList settingList = arSettingDessert.get(SETTING_DEFAULT_LANGUAGE);
        settingList.m_strSettingDataName = countrynames[m_gApp.getAppSettingInfo().m_nDefaultLanguage] + " >";
        settingAdapter.notifyDataSetChanged();

        // Rewrites every row's label, flags and text in place, using the same rules as
        // onCreateView, so the list size stays at eight.
        for(int i = 0;i<SETTING_MENU_NAME.length;i++) {
            settingList = arSettingDessert.get(i);
            settingList.m_strSettingName       = getResources().getString(SETTING_MENU_NAME[i]);
            settingList.m_bEnable              = SETTING_MENU_NAME_ENABLE[i];
            settingList.m_nType                = SETTING_MENU_NAME_TYPE[i];
            settingList.m_strSettingDataName   = SETTING_MENU_DATA_NAME[i];
            switch(i) {
                case SETTING_CARINFO:
                    settingList.m_strSettingDataName = getResources().getString(SETTING_CARINFO_NAME[m_gApp.getAppSettingInfo().m_nCarInfo])+", "+
                            getResources().getString(SETTING_OIL_NAME[m_gApp.getAppSettingInfo().m_nOilInfo]);
                    break;
                case SETTING_DIST_UNIT:
                    settingList.m_strSettingDataName = getResources().getString(SETTING_DISTANCE_UNIT_NAME[m_gApp.getAppSettingInfo().m_nDistUnit])+" >";
                    break;
                case SETTING_SPEED_UNIT:
                    settingList.m_strSettingDataName = getResources().getString(SETTING_SPEED_UNIT_NAME[m_gApp.getAppSettingInfo().m_nSpeedUnit])+" >";
                    break;
                case SETTING_DEFAULT_LANGUAGE:
                    settingList.m_strSettingDataName = countrynames[m_gApp.getAppSettingInfo().m_nDefaultLanguage] + " >";
                    m_gApp.getRoutePathInfo().m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
                    break;
            }

        }
    }

    /**
     * Refreshes only the car row from the stored car and oil indices. The other rows are left as
     * they are.
     */
    public void updateViewPage() {
        if( arSettingDessert != null ) {
            settingItemDetailList settingList = arSettingDessert.get(SETTING_CARINFO);
            settingList.m_strSettingDataName = getResources().getString(SETTING_CARINFO_NAME[m_gApp.getAppSettingInfo().m_nCarInfo])+", "+
                    getResources().getString(SETTING_OIL_NAME[m_gApp.getAppSettingInfo().m_nOilInfo]);
            settingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a full-screen focusable popup from the given view, which must contain carinfo0 to
     * carinfo5, oilinfo0 to oilinfo4 and btn_close. It wires each button to its index, then
     * highlights the stored choices. The button arrays are sized from the name tables, so adding a
     * table entry also needs a matching view id and listener.
     */
    private void popupCarInfo(View view) {
        m_btnCarInfo = new Button[SETTING_CARINFO_NAME.length];
        m_btnOilInfo = new Button[SETTING_OIL_NAME.length];

        m_PopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        m_btnCarInfo[0] = (Button) view.findViewById(R.id.carinfo0);
        // Acts only on ACTION_UP and returns true for every event, consuming the touch. The
        // selection therefore fires on release, and no click listener on the button would run. The
        // other car and oil buttons use the same pattern with their own index.
        m_btnCarInfo[0].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    updateCarInfoButton(0);
                }
                return true;
            }
        });

        m_btnCarInfo[1] = (Button) view.findViewById(R.id.carinfo1);
        m_btnCarInfo[1].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    updateCarInfoButton(1);
                }
                return true;
            }
        });

        m_btnCarInfo[2] = (Button) view.findViewById(R.id.carinfo2);
        m_btnCarInfo[2].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    updateCarInfoButton(2);
                }
                return true;
            }
        });

        m_btnCarInfo[3] = (Button) view.findViewById(R.id.carinfo3);
        m_btnCarInfo[3].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    updateCarInfoButton(3);
                }
                return true;
            }
        });

        m_btnCarInfo[4] = (Button) view.findViewById(R.id.carinfo4);
        m_btnCarInfo[4].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    updateCarInfoButton(4);
                }
                return true;
            }
        });

        m_btnCarInfo[5] = (Button) view.findViewById(R.id.carinfo5);
        m_btnCarInfo[5].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    updateCarInfoButton(5);
                }
                return true;
            }
        });

        m_btnOilInfo[0] = (Button) view.findViewById(R.id.oilinfo0);
        m_btnOilInfo[0].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    updateOilInfoButton(0);
                }
                return true;
            }
        });

        m_btnOilInfo[1] = (Button) view.findViewById(R.id.oilinfo1);
        m_btnOilInfo[1].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    updateOilInfoButton(1);
                }
                return true;
            }
        });

        m_btnOilInfo[2] = (Button) view.findViewById(R.id.oilinfo2);
        m_btnOilInfo[2].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    updateOilInfoButton(2);
                }
                return true;
            }
        });
        m_btnOilInfo[3] = (Button) view.findViewById(R.id.oilinfo3);
        m_btnOilInfo[3].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    updateOilInfoButton(3);
                }
                return true;
            }
        });

        m_btnOilInfo[4] = (Button) view.findViewById(R.id.oilinfo4);
        m_btnOilInfo[4].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    updateOilInfoButton(4);
                }
                return true;
            }
        });

        m_btnClose = (Button)view.findViewById(R.id.btn_close);
        m_btnClose.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Dismisses only while the popup is showing. It returns false for that
                    // release, and true for every other event.
                    if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                        m_PopupWindow.dismiss();
                        return false;
                    }
                }
                return true;
            }
        });

        m_PopupWindow.setTouchable(true);
        m_PopupWindow.setFocusable(true);
        m_PopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
        m_PopupWindow.setOutsideTouchable(true);
        m_PopupWindow.setAnimationStyle(R.anim.popup_in);
        // Shown centred over the window of the given view with no offset. The dismiss listener is
        // attached after showing.
        m_PopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        m_PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            public void onDismiss()
            {
                if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
                    m_PopupWindow.dismiss();
                }
            }
        });

        // Applies the stored indices so the current choices start highlighted. These calls also
        // save the settings and refresh the car row again.
        updateCarInfoButton(m_gApp.getAppSettingInfo().m_nCarInfo);
        updateOilInfoButton(m_gApp.getAppSettingInfo().m_nOilInfo);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps m_bPortrait in step with the orientation when the host reports a configuration
        // change without being recreated. Other orientation values keep the last setting.
        switch(newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: // 가로
                Log.d(TAG, "가로");
                m_bPortrait = false;
                break;
            case Configuration.ORIENTATION_PORTRAIT: // 세로
                Log.d(TAG, "세로");
                m_bPortrait = true;
                break;
        }
    }

    private boolean bFinish = false;
    /**
     * Any "RELOAD_ACTIVITY" broadcast received while registered restarts the setting activity
     * through reloadActivity.
     */
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action =  intent.getAction();
            if(action.equals("RELOAD_ACTIVITY")) {
                reloadActivity();
            }
        }
    };

    /**
     * @brief Unregister broad cast receiver.
    */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same context used in onCreateView, ending the broadcast handling
        // for this fragment.
        m_Context.unregisterReceiver(quickMenuFinishReceiver);
    }
}
