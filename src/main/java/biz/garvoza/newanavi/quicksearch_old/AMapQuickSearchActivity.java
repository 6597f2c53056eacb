/*
 * Hosts the quick-search screen: a ViewPager with Search, Recent and Favorite tabs linked to a
 * SmartTabLayout. The soft keyboard follows the tab, shown on the Search page and hidden on the
 * others. The home button broadcasts "RESULT_FINISH", and every instance that has the receiver
 * registered marks itself to finish. The receiver only sets a flag; onResume acts on it, so an
 * instance in the back stack closes when it returns to the front.
 */
package biz.garvoza.newanavi.quicksearch_old;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import biz.garvoza.anavi.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.setting.AMapSettingActivity;

public class AMapQuickSearchActivity extends AMapBaseActivity {
    public static final String TAG = "AMAP";

    private Button m_btnBack;
    private Button m_btnHome;
    private Button m_btnSetting;


    /**
     * Both are set in onCreate, so each instance uses its own values.
     */
    private InputMethodManager mImm = null;
    private View mRootView = null;

    private Context m_Context = null;

    private FragmentPagerItemAdapter m_QuickAdapter;

    private Typeface m_fontNanumGothic;
    private Typeface m_fontMap;

    private LinearLayout m_MainLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quicksearch);

        m_Context = this;

        //"RESULT_FINISH" 브로드캐스트를 받으면 onResume에서 Finish 됨.
        IntentFilter filter = new IntentFilter("RESULT_FINISH");
        // Registered here and unregistered in onDestroy, so the receiver stays active while this
        // activity is stopped in the back stack.
        registerReceiver(quickMenuFinishReceiver, filter);

        m_MainLayout = findViewById(R.id.autoComplete_layout);

        mImm = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mRootView = getWindow().getDecorView().getRootView();

        // The order of the adds sets the page indexes. Search is page 0, which onPageSelected
        // depends on.
        m_QuickAdapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("Search", AMapQSearchFragment.class)
                .add("Recent", AMapQRecentFragment.class)
                .add("Favorite", AMapQFavoriteFragment.class)
                .create());

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(m_QuickAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pageNumber) {

                // Page 0 is the Search tab, whose field needs the keyboard. Every other page hides
                // it using the root view's window token.
                if (pageNumber == 0) {
                    showAoAEventKeyboard();
                } else {
                    hideAoAEventKeyboard();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);

        m_btnBack = (Button)findViewById(R.id.setting_search_back_btn);
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        m_btnHome = (Button)findViewById(R.id.setting_search_btn_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The broadcast goes out before this instance finishes, so other instances of this
                // activity get their finish flag set.
                Intent intent = new Intent();
                intent.setAction("RESULT_FINISH");
                sendBroadcast(intent);

                finish();
            }
        });

        m_btnSetting = (Button)findViewById(R.id.btn_setting);
        m_btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intentSearchkeyword = new Intent(m_Context, AMapSettingActivity.class);
                // Opens the settings screen with request code 2.
                startActivityForResult(intentSearchkeyword, 2);
            }
        });


        setGlobalFont(m_MainLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(quickMenuFinishReceiver);
    }


    @Override
    public void onBackPressed() {
        // Reports RESULT_OK with an empty intent to the caller when the back key closes the
        // screen.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);

        super.onBackPressed();

        finish();
    }

    public void showAoAEventKeyboard() {
        mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void hideAoAEventKeyboard() {
        mImm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected void setGlobalFont(View view) {
    }

    protected void setGlobalMapFont(View view) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets the flag before finishing, then closes the activity if a "RESULT_FINISH"
        // broadcast arrived while it was not in front.
        if (bFinish)
        {
            bFinish = false;
            finish();
        }
    }

    private boolean bFinish = false;

    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Only sets bFinish; the actual finish happens in the next onResume.
            if (action.equals("RESULT_FINISH")) {
                Log.e(TAG, "################# BroadcastReceiver RESULT_FINISH");
                bFinish = true;
            }
        }
    };


}
