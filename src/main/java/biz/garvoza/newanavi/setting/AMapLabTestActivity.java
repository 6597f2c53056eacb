/*
 * Runs a hidden lab-test settings screen. It lists experimental options built from resource
 * arrays. Tapping an entry saves the choice in the app setting info, updates global build-config
 * flags and re-initialises routing. updateMenuLanguage decides which entries are visible by
 * combining the resource enable flags with the saved settings and two unlock modes, then rebuilds
 * labTestList, which the adapter shares. Tapping the title repeatedly unlocks entry 2, and holding
 * it for three seconds unlocks the dev-server and local-route toggles. The click handler must turn
 * visible positions back into array indexes using the same visibility rules.
 */
package biz.garvoza.newanavi.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import biz.garvoza.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.labTestItemList;
import biz.garvoza.newanavi.list.labTestItemListAdapter;
import biz.garvoza.openapi.common.PathPointInfo;

import java.util.ArrayList;

/**
 * The two unlock modes are instance fields, so a new instance starts with both off unless the
 * saved settings turn them on again.
 */
public class AMapLabTestActivity extends AMapBaseActivity {
    public static final String TAG = "AMAP";

    private Context m_Context = null;
    private ANaviApplication m_gApp;

    private ListView m_labTestListView;
    private labTestItemListAdapter labTestAdapter = null;
    private ArrayList<labTestItemList> labTestList;

    private TextView m_txtTitle;
    private Button m_btnHome;
    private Button m_btnBack;
    private LinearLayout m_layoutTitle;

    /**
     * Tap-counting window in milliseconds, measured from the first tap of a series.
     */
    private final long FINSH_INTERVAL_TIME = 5000;
    private long pressedTime = 0;
    /**
     * Counts the title taps that follow the first one inside the window.
     */
    private int m_nTouchCnt = 0;
    /**
     * When true, array entry 2 is listed and entry 3 is hidden, which shifts the index mapping in
     * the item click handler.
     */
    private boolean m_bEnableTmapMode = false;
    /**
     * When true, entries 4 and 5 are listed; the shown code only ever sets it to true.
     */
    private boolean m_bEnableLongTouchMode = false;

    /**
     * Shared by the touch listener and someCall; it is cleared on ACTION_UP so that a release
     * before the delay ends leaves the mode locked.
     */
    final boolean[] isLongPress = {false};
    /**
     * Hold time in milliseconds before someCall unlocks the developer entries.
     */
    final int duration = 3000;
    final Handler someHandler = new Handler();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_labtest);

        m_Context = this;
        m_gApp = (ANaviApplication)m_Context.getApplicationContext();

        // Starts empty; updateMenuLanguage fills it from onResume, and the adapter keeps this same
        // list instance.
        labTestList = new ArrayList<labTestItemList>();

        if(labTestList != null){
            labTestAdapter = new labTestItemListAdapter(m_Context, labTestList);
        }

        m_labTestListView = (ListView)findViewById(R.id.list_labtest);

        m_labTestListView.setAdapter(labTestAdapter);
        m_labTestListView.setItemsCanFocus(false);
        m_labTestListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Highlights the previously saved lab-test choice.
        labTestAdapter.setSavedItem(m_gApp.getAppSettingInfo().m_nLabTest);

        m_labTestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int nPositionIdx = position;

                // Map the visible list position to the menu index, skipping hidden entries
                if(position == 2)
                {
                    // Example: with Tmap mode off, position 2 maps to index 4, because entries 2
                    // and 3 are skipped; with it on, position 2 stays 2.
                    if (!m_bEnableTmapMode)
                    {
                        nPositionIdx++;
                        nPositionIdx++;
                    }
                }
                else if(position > 2)
                {
                    // Example: position 3 maps to index 5 with Tmap mode off and to index 4 with
                    // it on, since only entry 3 is hidden then.
                    if (!m_bEnableTmapMode)
                        nPositionIdx++;
                    nPositionIdx++;
                }

                switch (nPositionIdx) {
                    case 0:
                        m_gApp.getAppSettingInfo().m_nLabTest = 0;
                        biz.garvoza.config.FatosBuildConfig.setBuildSearchResultMode(0);
                        m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
                        labTestAdapter.setSavedItem(m_gApp.getAppSettingInfo().m_nLabTest);
                        labTestAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        // Sets the Google API flag only when the choice actually changes to 1, so
                        // tapping an already selected entry leaves it unchanged.
                        if(m_gApp.getAppSettingInfo().m_nLabTest!=1)
                            m_gApp.setM_bSettingGoogleAPI(true);

                        m_gApp.getAppSettingInfo().m_nLabTest = 1;
                        biz.garvoza.config.FatosBuildConfig.setBuildSearchResultMode(0);
                        m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
                        labTestAdapter.setSavedItem(m_gApp.getAppSettingInfo().m_nLabTest);
                        labTestAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // Entries 2 and 3 act only when their enable flag, as set by
                        // updateMenuLanguage, is 1.
                        if (labtestEnable[2] == 1) {
                            m_gApp.getAppSettingInfo().m_nLabTest = 2;
                            // Only this choice sets search result mode 1; every other choice sets
                            // 0.
                            biz.garvoza.config.FatosBuildConfig.setBuildSearchResultMode(1);
                            m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
                            labTestAdapter.setSavedItem(m_gApp.getAppSettingInfo().m_nLabTest);
                            labTestAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 3:
                        if (labtestEnable[3] == 1) {
                            m_gApp.getAppSettingInfo().m_nLabTest = 3;
                            biz.garvoza.config.FatosBuildConfig.setBuildSearchResultMode(0);
                            m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
                            labTestAdapter.setSavedItem(m_gApp.getAppSettingInfo().m_nLabTest);
                            labTestAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 4:
                        // Flips the global route server type, and m_bDevServerMode mirrors it so
                        // onCreate can restore it next time.
                        if(biz.garvoza.config.FatosBuildConfig.buildRouteServerType == biz.garvoza.config.FatosBuildConfig.eCommercialMode.Commercial)
                        {
                            biz.garvoza.config.FatosBuildConfig.buildRouteServerType = biz.garvoza.config.FatosBuildConfig.eCommercialMode.Develop;
                            m_gApp.getAppSettingInfo().m_bDevServerMode = true;
                        }
                        else
                        {
                            biz.garvoza.config.FatosBuildConfig.buildRouteServerType = biz.garvoza.config.FatosBuildConfig.eCommercialMode.Commercial;
                            m_gApp.getAppSettingInfo().m_bDevServerMode = false;
                        }

                        m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
                        // Passes the visible list position, not the array index.
                        labTestAdapter.setSavedDevInfo(position, m_gApp.getAppSettingInfo().m_bDevServerMode);
                        labTestAdapter.notifyDataSetChanged();
                        break;
                    case 5:
                        // Flips between online and offline mode and records offline as
                        // m_bLocalRouteMode.
                        if(biz.garvoza.config.FatosBuildConfig.OnOffLineMode == biz.garvoza.config.FatosBuildConfig.eOnOffLineMode.ON_LINE_MODE)
                        {
                            biz.garvoza.config.FatosBuildConfig.OnOffLineMode = biz.garvoza.config.FatosBuildConfig.eOnOffLineMode.OFF_LINE_MODE;
                            m_gApp.getAppSettingInfo().m_bLocalRouteMode = true;
                        }
                        else
                        {
                            biz.garvoza.config.FatosBuildConfig.OnOffLineMode = biz.garvoza.config.FatosBuildConfig.eOnOffLineMode.ON_LINE_MODE;
                            m_gApp.getAppSettingInfo().m_bLocalRouteMode = false;
                        }

                        m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
                        labTestAdapter.setSavedLocalRoute(position, m_gApp.getAppSettingInfo().m_bLocalRouteMode);
                        labTestAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                // Runs after every click, including the default case and disabled entries, so
                // routing is always re-initialised and a manual reroute is requested.
                m_gApp.getRouteApiInstance().initRoute();
                m_gApp.getRoutePathInfo();
                biz.garvoza.navi.NativeNavi.nativeSetRoutePath(PathPointInfo.m_nServiceType);
                m_gApp.setManualReroute(true);
            }
        });



        m_layoutTitle = (LinearLayout) findViewById(R.id.lab_title_layout);

        m_layoutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pressedTime is set only when a series starts. Example: the first tap sees a huge
                // interval (pressedTime is 0), so it resets the count to 0 and anchors the window.
                // Taps two to six within 5000 ms raise the count to 5 and unlock Tmap mode. Counts
                // above 9 no longer refresh the menu, and a tap after the window starts a new
                // series.
                long tempTime = System.currentTimeMillis();
                long intervalTime = tempTime - pressedTime;

                if(0 <= intervalTime && FINSH_INTERVAL_TIME >= intervalTime )
                {
                    m_nTouchCnt ++;
                    if(m_nTouchCnt > 4 && m_nTouchCnt <= 9)
                    {
                        m_bEnableTmapMode=true;
                        updateMenuLanguage();
                        labTestAdapter.notifyDataSetChanged();
                    }

                }
                else
                {
                    pressedTime=tempTime;
                    m_nTouchCnt=0;
                }

            }});


        m_layoutTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getAction();
                if(eventAction == MotionEvent.ACTION_DOWN)
                {
                    isLongPress[0] = true;
                    // Schedules the unlock; a release before duration ms cancels it below.
                    someHandler.postDelayed(someCall, duration);
                }
                else if(eventAction == MotionEvent.ACTION_UP)
                {
                    isLongPress[0] = false;
                    someHandler.removeCallbacks(someCall);
                }

                // Returning false leaves the event unconsumed, so the click listener above still
                // counts the tap.
                return false;
            }
        });


        m_txtTitle = (TextView)findViewById(R.id.poi_search_text_view);
        m_btnBack = (Button)findViewById(R.id.setting_search_back_btn);
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes this screen, while the home button also sends a broadcast
                // first.
                AMapLabTestActivity.this.finish();
            }
        });
        m_btnHome = (Button)findViewById(R.id.setting_search_btn_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Sends a broadcast with the RESULT_FINISH action before this screen closes.
                intent.setAction("RESULT_FINISH");
                sendBroadcast(intent);
                AMapLabTestActivity.this.finish();
            }
        });


        // Makes the global route server type match the saved flag each time the screen is created.
        if(m_gApp.getAppSettingInfo().m_bDevServerMode)
            biz.garvoza.config.FatosBuildConfig.buildRouteServerType = biz.garvoza.config.FatosBuildConfig.eCommercialMode.Develop;
        else
            biz.garvoza.config.FatosBuildConfig.buildRouteServerType = biz.garvoza.config.FatosBuildConfig.eCommercialMode.Commercial;

    }

    /**
     * Runs duration ms after a press and unlocks the developer entries only if the press is still
     * held.
     */
    final Runnable someCall = new Runnable()
    {
        @Override
        public void run()
        {
            if(isLongPress[0])
            {
                m_bEnableLongTouchMode=true;
                updateMenuLanguage();
                labTestAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Replaces this screen with a fresh instance, which also resets both unlock modes to the
     * values derived from saved settings.
     */
    public void reloadActivity()
    {
        finish();
        Intent i = new Intent(m_Context, AMapLabTestActivity.class);
        startActivity(i);
    }

    public static String RESULT_CONTRYCODE = "countrycode";
    public String[] labtestnames ;
    public String[] labtestexplain;
    public String[] labtestcodes;
    public int[] labtestEnable;
    private TypedArray imgs;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds the list on every resume, so language and setting changes made elsewhere show
        // up.
        updateMenuLanguage();

    }

    /**
     * Recomputes visibility flags, pushes the saved dev and local-route states to the adapter, and
     * rebuilds labTestList in place. It can be called repeatedly; callers other than onResume
     * notify the adapter afterwards.
     */
    public void updateMenuLanguage()
    {
        m_gApp.updateLanguage();

        m_txtTitle.setText(m_Context.getResources().getString(R.string.string_labtest));

        labtestnames = getResources().getStringArray(R.array.labtest_name);
        labtestexplain = getResources().getStringArray(R.array.labtest_explain);
        labtestcodes = getResources().getStringArray(R.array.labtest_codes);

        // Flags are re-read from resources on every call and then overridden below; 1 means the
        // entry is listed.
        labtestEnable = getResources().getIntArray(R.array.labtest_enable);

        // Both branches show entry 2 and hide entry 3, which matches the mapping used in the item
        // click handler when Tmap mode is on.
        if(m_gApp.getAppSettingInfo().m_nLabTest == 2){
            m_bEnableTmapMode = true;
            labtestEnable[3] = 0;
            labtestEnable[2] = 1;
        }
        else if(m_gApp.getAppSettingInfo().m_nLabTest == 3 || m_bEnableTmapMode)
        {
            m_bEnableTmapMode = true;
            labtestEnable[3] = 0;
            labtestEnable[2] = 1;
        }

        // A saved dev-server or local-route state turns long-touch mode on, so those toggles stay
        // visible without another long press.
        if(m_gApp.getAppSettingInfo().m_bDevServerMode || m_gApp.getAppSettingInfo().m_bLocalRouteMode || m_bEnableLongTouchMode)
        {
            m_bEnableLongTouchMode = true;
            labtestEnable[4] = 1;
            labtestEnable[5] = 1;

            int nDevModeIdx = 0;
            // Counts enabled entries before entry 4. Example: with flags {1,1,1,0,1,1} the
            // count is 3, so the dev state goes to position 3 and the local-route state to 4.
            for(int i=0; i<4; i++)
            {
                if(labtestEnable[i]==1)
                    nDevModeIdx++;
            }

            labTestAdapter.setSavedDevInfo(nDevModeIdx++, m_gApp.getAppSettingInfo().m_bDevServerMode);
            labTestAdapter.setSavedLocalRoute(nDevModeIdx, m_gApp.getAppSettingInfo().m_bLocalRouteMode);
        }

        // Routing is re-initialised whenever the menu is rebuilt, not only after a click.
        m_gApp.getRouteApiInstance().initRoute();

        // Clears the list instead of replacing it, because the adapter holds this same list
        // object.
        if(labTestList.size() > 0)
            labTestList.clear();

        // The loop is bounded by labtestcodes, so the names, explain and enable arrays must be at
        // least as long.
        for(int i = 0; i < labtestcodes.length; i++){
            if(labtestEnable[i] == 1){
                labTestList.add(new labTestItemList(labtestnames[i], labtestexplain[i], labtestcodes[i]));
            }
        }




    }



}
