/*
 * Hosts a two-tab settings screen: a ViewPager whose page 0 is AMapCommonSettingFragment and page
 * 1 is AMapNaviSettingFragment, with a SmartTabLayout strip bound to it. In landscape a side panel
 * adds rows of vehicle-type, fuel-type and route-colour buttons. Each press writes the choice into
 * the application's shared setting object, saves it, asks the fragment for that tab to refresh and
 * redraws the pager. A RESULT_FINISH broadcast sets a flag that makes the activity finish on its
 * next onResume, and a static counter changed by lifecycle callbacks backs isActive. Texts are
 * read again from resources on every resume, so a language change made elsewhere shows up here.
 */
package biz.garvoza.newanavi.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import biz.garvoza.anavi.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;

public class AMapSettingActivity extends AMapBaseActivity  {

    public static final String TAG      = "AMAP";

    /**
     * Set to this activity in onCreate and used from then on as the Context for reading resources
     * and for saving settings.
     */
    private Context         m_Context   = null;
    /**
     * Holds the shared setting info, the map handle and the language update. It is cast from
     * getApplicationContext, so the cast throws ClassCastException if the application object is
     * not an ANaviApplication.
     */
    private ANaviApplication m_gApp;

    private Button          m_btnBack, m_btnHome;

    private TextView            m_txtTitle;
    private TextView            m_txtVehicletype;
    private TextView            m_txtCartype;
    private TextView            m_txtRouteLineTitle;

    /**
     * Set once in onCreate from the current orientation and changed again in
     * onConfigurationChanged. Only a false value at creation time sends onCreate into the branch
     * that looks up the side-panel views, so those fields stay null if the screen starts in
     * portrait.
     */
    private boolean             m_bPortrait = false;
    /**
     * Each array is sized from its label table, so index i of m_btnCarInfo or m_btnOilInfo matches
     * entry i of SETTING_CARINFO_NAME or SETTING_OIL_NAME and the stored m_nCarInfo or m_nOilInfo
     * value.
     */
    private Button[]        m_btnCarInfo;
    private Button[]        m_btnOilInfo;

    /**
     * Label resources for the six vehicle buttons. Its length bounds the highlight loop in
     * updateCarInfoButton, so any new entry also needs a matching button assigned in onCreate.
     */
    static final int[] SETTING_CARINFO_NAME = {
            R.string.string_compact,
            R.string.string_standard,
            R.string.string_midvan,
            R.string.string_lvan,
            R.string.string_truck,
            R.string.string_spurpose };

    /**
     * Label resources for the five fuel buttons. Its length bounds the loop in updateOilInfoButton
     * in the same way.
     */
    static final int[] SETTING_OIL_NAME = {
            R.string.string_gasoline,
            R.string.string_premium,
            R.string.string_diesel,
            R.string.string_lpg,
            R.string.string_electricity };

    private SettingPagerItemAdapter adapter;
    private ViewPager                viewPager;
    private LinearLayout             m_CarInfoLayout;
    private LinearLayout             m_RouteLineLayout;

    /**
     * Shared by every instance of the class. It goes up in onStart and down in onStop, and
     * isActive reads it.
     */
    private static int activeInstances = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        m_Context = this;
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
        // The language is refreshed before any resource string below is read, so the tab titles
        // start in the current language.
        m_gApp.updateLanguage();

        // The order of these add calls fixes the page indices used everywhere else. getPage(0) is
        // cast to AMapCommonSettingFragment, getPage(1) is cast to AMapNaviSettingFragment, and
        // updateMenuLanguage sets titles by the same positions.
        adapter = new SettingPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add(getResources().getString(R.string.string_general), AMapCommonSettingFragment.class)
                .add(getResources().getString(R.string.string_navigation), AMapNaviSettingFragment.class)
                .create());

        viewPager = (ViewPager)findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);

        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        // Binding happens after setAdapter, so the tab strip can read both page titles from the
        // adapter.
        viewPagerTab.setViewPager(viewPager);

        // Both actions are registered, but the receiver changes state only for RESULT_FINISH. This
        // registration is matched by unregisterReceiver in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RELOAD_ACTIVITY");
        intentFilter.addAction("RESULT_FINISH");
        registerReceiver(quickMenuFinishReceiver, intentFilter);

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
                // Any receiver registered for RESULT_FINISH, including the one in this class, is
                // told to close before this screen finishes at once. The back button, by contrast,
                // closes only this screen.
                Intent i = new Intent();
                i.setAction("RESULT_FINISH");
                sendBroadcast(i);
                finish();
            }
        });

        // Any value other than portrait or landscape leaves m_bPortrait at its false default, so
        // an undefined orientation takes the landscape path.
        int orientation = getResources().getConfiguration().orientation;

        switch (orientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                break;
            default:
                break;
        }

        m_txtTitle = (TextView)findViewById(R.id.poi_search_text_view);

        // Only the landscape path uses the side panel, so every lookup and listener for it sits
        // inside this branch.
        if( m_bPortrait == false ) {
            m_CarInfoLayout = (LinearLayout)findViewById(R.id.carinfo_layout);
            m_RouteLineLayout = (LinearLayout)findViewById(R.id.routeline_layout);

            // Shows the vehicle/fuel panel for the general tab and the route-colour panel for the
            // navigation tab. INVISIBLE is used rather than GONE, so the hidden panel keeps its
            // space.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    if( position == 0 ){
                        m_CarInfoLayout.setVisibility(View.VISIBLE);
                        m_RouteLineLayout.setVisibility(View.INVISIBLE);
                    } else {
                        m_CarInfoLayout.setVisibility(View.INVISIBLE);
                        m_RouteLineLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });

            // The listener fires only on a later page change, so the panels are synced here once
            // for the page already showing.
            if( viewPager.getCurrentItem() == 0 ) {
                m_CarInfoLayout.setVisibility(View.VISIBLE);
                m_RouteLineLayout.setVisibility(View.INVISIBLE);
            }
            else {
                m_CarInfoLayout.setVisibility(View.INVISIBLE);
                m_RouteLineLayout.setVisibility(View.VISIBLE);
            }

            m_txtVehicletype = (TextView)findViewById(R.id.txt_vehicletype);
            m_txtRouteLineTitle = (TextView)findViewById(R.id.txt_routelinetitle);
            m_txtCartype = (TextView)findViewById(R.id.txt_gastype);

            m_btnCarInfo = new Button[SETTING_CARINFO_NAME.length];
            m_btnOilInfo = new Button[SETTING_OIL_NAME.length];

            m_btnCarInfo[0] = (Button) findViewById(R.id.carinfo0);
            // Returning true consumes every touch event, so the button's own touch handling never
            // runs. Only ACTION_UP does anything, and MOVE or CANCEL events are dropped. For
            // example, a tap sends DOWN and then UP, and only the UP saves vehicle index 0.
            m_btnCarInfo[0].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev)
                {
                    if( ev.getAction() != MotionEvent.ACTION_DOWN )
                    {
                        if(ev.getAction() == MotionEvent.ACTION_UP)
                        {
                            // The choice is stored first and the general-tab fragment is refreshed
                            // after, so the fragment reads the value once it has been saved.
                            updateCarInfoButton(0);
                            ((AMapCommonSettingFragment)adapter.getPage(0)).updateViewPage();
                            adapter.notifyDataSetChanged();
                            viewPager.invalidate();
                        }
                    }

                    return true;
                }
            });

            // Buttons 1 to 5 repeat the index-0 handler. Only the index passed to
            // updateCarInfoButton differs, and it must equal the button's slot in m_btnCarInfo.
            m_btnCarInfo[1] = (Button) findViewById(R.id.carinfo1);
            m_btnCarInfo[1].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev)
                {
                    if( ev.getAction() != MotionEvent.ACTION_DOWN )
                    {
                        if(ev.getAction() == MotionEvent.ACTION_UP)
                        {
                            updateCarInfoButton(1);
                            ((AMapCommonSettingFragment)adapter.getPage(0)).updateViewPage();
                            adapter.notifyDataSetChanged();
                            viewPager.invalidate();
                        }
                    }
                    return true;
                }
            });

            m_btnCarInfo[2] = (Button) findViewById(R.id.carinfo2);
            m_btnCarInfo[2].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev)
                {
                    if( ev.getAction() != MotionEvent.ACTION_DOWN )
                    {
                        if(ev.getAction() == MotionEvent.ACTION_UP)
                        {
                            updateCarInfoButton(2);
                            ((AMapCommonSettingFragment)adapter.getPage(0)).updateViewPage();
                            adapter.notifyDataSetChanged();
                            viewPager.invalidate();
                        }
                    }
                    return true;
                }
            });

            m_btnCarInfo[3] = (Button) findViewById(R.id.carinfo3);
            m_btnCarInfo[3].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev)
                {
                    if( ev.getAction() != MotionEvent.ACTION_DOWN )
                    {
                        if(ev.getAction() == MotionEvent.ACTION_UP)
                        {
                            updateCarInfoButton(3);
                            ((AMapCommonSettingFragment)adapter.getPage(0)).updateViewPage();
                            adapter.notifyDataSetChanged();
                            viewPager.invalidate();
                        }
                    }
                    return true;
                }
            });

            m_btnCarInfo[4] = (Button) findViewById(R.id.carinfo4);
            m_btnCarInfo[4].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev)
                {
                    if( ev.getAction() != MotionEvent.ACTION_DOWN )
                    {
                        if(ev.getAction() == MotionEvent.ACTION_UP)
                        {
                            updateCarInfoButton(4);
                            ((AMapCommonSettingFragment)adapter.getPage(0)).updateViewPage();
                            adapter.notifyDataSetChanged();
                            viewPager.invalidate();
                        }
                    }
                    return true;
                }
            });

            m_btnCarInfo[5] = (Button) findViewById(R.id.carinfo5);
            m_btnCarInfo[5].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev)
                {
                    if( ev.getAction() != MotionEvent.ACTION_DOWN )
                    {
                        if(ev.getAction() == MotionEvent.ACTION_UP)
                        {
                            updateCarInfoButton(5);
                            ((AMapCommonSettingFragment)adapter.getPage(0)).updateViewPage();
                            adapter.notifyDataSetChanged();
                            viewPager.invalidate();
                        }
                    }
                    return true;
                }
            });

            // Fuel buttons follow the same ACTION_UP-only pattern. They save through
            // updateOilInfoButton and refresh the same general-tab fragment.
            m_btnOilInfo[0] = (Button) findViewById(R.id.oilinfo0);
            m_btnOilInfo[0].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev)
                {
                    if( ev.getAction() != MotionEvent.ACTION_DOWN )
                    {
                        if(ev.getAction() == MotionEvent.ACTION_UP)
                        {
                            updateOilInfoButton(0);
                            ((AMapCommonSettingFragment)adapter.getPage(0)).updateViewPage();
                            adapter.notifyDataSetChanged();
                            viewPager.invalidate();
                        }
                    }
                    return true;
                }
            });

            m_btnOilInfo[1] = (Button) findViewById(R.id.oilinfo1);
            m_btnOilInfo[1].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev)
                {
                    if( ev.getAction() != MotionEvent.ACTION_DOWN )
                    {
                        if(ev.getAction() == MotionEvent.ACTION_UP)
                        {
                            updateOilInfoButton(1);
                            ((AMapCommonSettingFragment)adapter.getPage(0)).updateViewPage();
                            adapter.notifyDataSetChanged();
                            viewPager.invalidate();
                        }
                    }
                    return true;
                }
            });

            m_btnOilInfo[2] = (Button) findViewById(R.id.oilinfo2);
            m_btnOilInfo[2].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev)
                {
                    if( ev.getAction() != MotionEvent.ACTION_DOWN )
                    {
                        if(ev.getAction() == MotionEvent.ACTION_UP)
                        {
                            updateOilInfoButton(2);
                            ((AMapCommonSettingFragment)adapter.getPage(0)).updateViewPage();
                            adapter.notifyDataSetChanged();
                            viewPager.invalidate();
                        }
                    }
                    return true;
                }
            });

            m_btnOilInfo[3] = (Button) findViewById(R.id.oilinfo3);
            m_btnOilInfo[3].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev)
                {
                    if( ev.getAction() != MotionEvent.ACTION_DOWN )
                    {
                        if(ev.getAction() == MotionEvent.ACTION_UP)
                        {
                            updateOilInfoButton(3);
                            ((AMapCommonSettingFragment)adapter.getPage(0)).updateViewPage();
                            adapter.notifyDataSetChanged();
                            viewPager.invalidate();
                        }
                    }
                    return true;
                }
            });

            m_btnOilInfo[4] = (Button) findViewById(R.id.oilinfo4);
            m_btnOilInfo[4].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev)
                {
                    if( ev.getAction() != MotionEvent.ACTION_DOWN )
                    {
                        if(ev.getAction() == MotionEvent.ACTION_UP)
                        {
                            updateOilInfoButton(4);
                            ((AMapCommonSettingFragment)adapter.getPage(0)).updateViewPage();
                            adapter.notifyDataSetChanged();
                            viewPager.invalidate();
                        }
                    }
                    return true;
                }
            });

            // Route-colour buttons use plain click listeners. Button n picks entry n of
            // SETTING_NAVI_MENU_NAME_ROUTECOLOR, and the refresh goes to the navigation-tab
            // fragment at page 1.
            m_btnRouteColor0 = (Button)findViewById(R.id.color_button_0);
            m_btnRouteColor0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRouteColorInfo(0);
                    ((AMapNaviSettingFragment)adapter.getPage(1)).updateViewPage();
                    adapter.notifyDataSetChanged();
                    viewPager.invalidate();
                }
            });

            m_btnRouteColor1 = (Button)findViewById(R.id.color_button_1);
            m_btnRouteColor1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRouteColorInfo(1);
                    ((AMapNaviSettingFragment)adapter.getPage(1)).updateViewPage();
                    adapter.notifyDataSetChanged();
                    viewPager.invalidate();
                }
            });

            m_btnRouteColor2 = (Button)findViewById(R.id.color_button_2);
            m_btnRouteColor2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRouteColorInfo(2);
                    ((AMapNaviSettingFragment)adapter.getPage(1)).updateViewPage();
                    adapter.notifyDataSetChanged();
                    viewPager.invalidate();
                }
            });

            m_btnRouteColor3 = (Button)findViewById(R.id.color_button_3);
            m_btnRouteColor3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRouteColorInfo(3);
                    ((AMapNaviSettingFragment)adapter.getPage(1)).updateViewPage();
                    adapter.notifyDataSetChanged();
                    viewPager.invalidate();
                }
            });

            m_btnRouteColor4 = (Button)findViewById(R.id.color_button_4);
            m_btnRouteColor4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRouteColorInfo(4);
                    ((AMapNaviSettingFragment)adapter.getPage(1)).updateViewPage();
                    adapter.notifyDataSetChanged();
                    viewPager.invalidate();
                }
            });

            m_btnRouteColor5 = (Button)findViewById(R.id.color_button_5);
            m_btnRouteColor5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRouteColorInfo(5);
                    ((AMapNaviSettingFragment)adapter.getPage(1)).updateViewPage();
                    adapter.notifyDataSetChanged();
                    viewPager.invalidate();
                }
            });

            m_btnRouteColor6 = (Button)findViewById(R.id.color_button_6);
            m_btnRouteColor6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRouteColorInfo(6);
                    ((AMapNaviSettingFragment)adapter.getPage(1)).updateViewPage();
                    adapter.notifyDataSetChanged();
                    viewPager.invalidate();
                }
            });

            m_btnRouteColor7 = (Button)findViewById(R.id.color_button_7);
            m_btnRouteColor7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRouteColorInfo(7);
                    ((AMapNaviSettingFragment)adapter.getPage(1)).updateViewPage();
                    adapter.notifyDataSetChanged();
                    viewPager.invalidate();
                }
            });

            m_btnRouteColor8 = (Button)findViewById(R.id.color_button_8);
            m_btnRouteColor8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateRouteColorInfo(8);
                    ((AMapNaviSettingFragment)adapter.getPage(1)).updateViewPage();
                    adapter.notifyDataSetChanged();
                    viewPager.invalidate();
                }
            });

            // Highlights the buttons for the stored choices. Each call also saves the settings
            // again with the same values. A stored index outside the button range leaves every
            // button in that row unhighlighted and saves nothing.
            updateCarInfoButton(m_gApp.getAppSettingInfo().m_nCarInfo);
            updateOilInfoButton(m_gApp.getAppSettingInfo().m_nOilInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This is the only place the receiver registered in onCreate is removed.
        unregisterReceiver(quickMenuFinishReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns true while the shared counter is above zero. The counter goes up in onStart and down
     * in onStop, so the result follows those two callbacks across all instances.
     */
    public static boolean isActive()
    {
        Log.e(TAG, "### activeInstances : " + activeInstances);
        return activeInstances > 0;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Matched by the decrement in onStop.
        activeInstances++;
    }

    /**
     * Set by the receiver and consumed by onResume, so a finish requested while this screen is in
     * the background takes effect when it is next resumed.
     */
    private boolean bFinish = false;

    /**
     * Created as a field initializer, so it already exists when onCreate registers it.
     */
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // RELOAD_ACTIVITY also reaches this method but falls through without changing
            // anything.
            if (action.equals("RESULT_FINISH")) {
                Log.e(TAG, "################# BroadcastReceiver RESULT_FINISH");
                bFinish = true;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Undoes the increment made in onStart.
        activeInstances--;
    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if( bFinish )
        {
            // The flag is cleared before finish, so a later direct call to onResume, such as
            // through reloadFragment, does not finish again.
            bFinish = false;
            finish();
        }

        // Runs even on the path that has just called finish.
        updateMenuLanguage();
    }

    /**
     * Calls the app's language update and then reads every visible string again. Tab titles are
     * always set, but side-panel texts are set only when m_bPortrait is false.
     */
    public void updateMenuLanguage()
    {
        m_gApp.updateLanguage();

        m_txtTitle.setText(m_Context.getResources().getString(R.string.string_settings));

        // startUpdate and finishUpdate wrap the title changes as one PagerAdapter update.
        // notifyDataSetChanged and invalidate then make the pager redraw with the new titles.
        adapter.startUpdate(viewPager);
        adapter.setPageTitle(0, getResources().getString(R.string.string_general));
        adapter.setPageTitle(1, getResources().getString(R.string.string_navigation));
        adapter.finishUpdate(viewPager);

        adapter.notifyDataSetChanged();
        viewPager.invalidate();

        // The guard is needed because the side-panel text views and button arrays are assigned
        // only in onCreate's landscape branch.
        if( m_bPortrait == false ) {
            m_txtVehicletype.setText(m_Context.getResources().getString(R.string.string_vehicletype));
            m_txtRouteLineTitle.setText(m_Context.getResources().getString(R.string.color_picker_default_title));
            m_txtCartype.setText(m_Context.getResources().getString(R.string.string_gastype));
            // Uses the same order as SETTING_CARINFO_NAME, so button i shows label i. The fuel
            // texts below follow SETTING_OIL_NAME the same way.
            m_btnCarInfo[0].setText(m_Context.getResources().getString(R.string.string_compact));
            m_btnCarInfo[1].setText(m_Context.getResources().getString(R.string.string_standard));
            m_btnCarInfo[2].setText(m_Context.getResources().getString(R.string.string_midvan));
            m_btnCarInfo[3].setText(m_Context.getResources().getString(R.string.string_lvan));
            m_btnCarInfo[4].setText(m_Context.getResources().getString(R.string.string_truck));
            m_btnCarInfo[5].setText(m_Context.getResources().getString(R.string.string_spurpose));

            m_btnOilInfo[0].setText(m_Context.getResources().getString(R.string.string_gasoline));
            m_btnOilInfo[1].setText(m_Context.getResources().getString(R.string.string_premium));
            m_btnOilInfo[2].setText(m_Context.getResources().getString(R.string.string_diesel));
            m_btnOilInfo[3].setText(m_Context.getResources().getString(R.string.string_lpg));
            m_btnOilInfo[4].setText(m_Context.getResources().getString(R.string.string_electricity));
        }
    }

    /**
     * Walks every vehicle button, giving index nEnableIdx the enabled background and the rest the
     * normal one, then stores and saves the index in the same pass. For example, nEnableIdx 2
     * highlights button 2, resets buttons 0, 1, 3, 4 and 5, and saves m_nCarInfo = 2 once. The
     * save happens only in the matching iteration, so an index below 0 or above 5 changes
     * backgrounds only.
     */
    private void updateCarInfoButton(int nEnableIdx)
    {
        for( int i = 0; i < SETTING_CARINFO_NAME.length; i++ ) {
            if (nEnableIdx == i) {
                m_btnCarInfo[i].setBackgroundResource(R.drawable.evsearch_enable_btn);
                m_gApp.getAppSettingInfo().m_nCarInfo = nEnableIdx;
                m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
            } else {
                m_btnCarInfo[i].setBackgroundResource(R.drawable.evsearch_normal_btn);
            }
        }
    }

    /**
     * Nine opaque ARGB colours picked by route-colour button index 0 to 8. For example, entry 0 is
     * Color.argb(255, 255, 0, 0), which is pure red. What gets stored is the colour value itself,
     * not its index.
     */
    static int[] SETTING_NAVI_MENU_NAME_ROUTECOLOR = {
            Color.argb( 255, 255,	0,	0),
            Color.argb( 255, 0,	255,	0),
            Color.argb( 255, 0,	    0,	255),
            Color.argb( 255, 255, 0,	255),
            Color.argb( 255, 255, 255,	0),
            Color.argb( 255, 117,	157,	249),
            Color.argb( 255, 127, 127, 127),
            Color.argb( 255, 127,	63,	   0 ),
            Color.argb( 255, 0,	  63,    127)
    };

    private Button          m_btnRouteColor0;
    private Button          m_btnRouteColor1;
    private Button          m_btnRouteColor2;
    private Button          m_btnRouteColor3;
    private Button          m_btnRouteColor4;
    private Button          m_btnRouteColor5;
    private Button          m_btnRouteColor6;
    private Button          m_btnRouteColor7;
    private Button          m_btnRouteColor8;

    /**
     * Both two-element arrays are reused on every call and then handed to the native call.
     */
    private int[]       selectRouteLineColor = new int[2];
    private int[]       nonSelectRouteLineColor = new int[2];
    /**
     * Stores the picked colour as an ARGB int in the shared setting, saves it and sends it
     * straight to the native map. Slot 0 of both arrays holds the picked colour and slot 1 holds
     * opaque black, so both arrays hold the same pair. nSelIdx must be 0 to 8. Any other value
     * throws ArrayIndexOutOfBoundsException on the first line, before anything is saved.
     */
    private void updateRouteColorInfo(int nSelIdx)
    {
        m_gApp.getAppSettingInfo().m_nRouteColor = SETTING_NAVI_MENU_NAME_ROUTECOLOR[nSelIdx];
        m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());

        selectRouteLineColor[0] = SETTING_NAVI_MENU_NAME_ROUTECOLOR[nSelIdx];
        selectRouteLineColor[1] = Color.argb( 255, 0,	0,	0);
        nonSelectRouteLineColor[0] = SETTING_NAVI_MENU_NAME_ROUTECOLOR[nSelIdx];
        nonSelectRouteLineColor[1] = Color.argb( 255, 0,	0,	0);

        // Passes the application's map handle, the constant 0 and both colour arrays. The setting
        // has already been saved by this point.
        NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapHandle, 0, selectRouteLineColor, nonSelectRouteLineColor);
    }

    /**
     * The fuel-type version of updateCarInfoButton, bounded by the five entries of
     * SETTING_OIL_NAME. For example, nEnableIdx 4 highlights button 4, resets buttons 0 to 3 and
     * saves m_nOilInfo = 4 once. An index outside 0 to 4 changes backgrounds only.
     */
    private void updateOilInfoButton(int nEnableIdx)
    {
        for( int i = 0; i < SETTING_OIL_NAME.length; i++ )
        {
            if( nEnableIdx == i ) {
                m_btnOilInfo[i].setBackgroundResource( R.drawable.evsearch_enable_btn );
                m_gApp.getAppSettingInfo().m_nOilInfo = nEnableIdx;
                m_gApp.saveSettingInfo(m_Context, m_gApp.getAppSettingInfo());
            }
            else {
                m_btnOilInfo[i].setBackgroundResource( R.drawable.evsearch_normal_btn );
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only m_bPortrait is updated here. No view is looked up, shown or hidden, so the
        // side-panel fields keep whatever onCreate assigned.
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                /* 세로모드 */
                Log.d(TAG, "세로");
                m_bPortrait = true;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                /* 가로모드 */
                Log.d(TAG, "가로");
                m_bPortrait = false;
                break;
            default:
                break;
        }
    }

    /**
     * Calls onResume directly, outside the lifecycle, which reruns the pending-finish check and
     * the language refresh. activeInstances is left unchanged, since only onStart and onStop
     * change it.
     */
    public void reloadFragment()
    {
        onResume();
    }
}
