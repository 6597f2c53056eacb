/*
 * Lists the recorded trips saved as ".tri" files in the app's trip folder and, in landscape,
 * drives a native summary map that draws the chosen trip with an animated zoom and start and goal
 * pins. onCreate scans the folder once, building two index-matched lists (file names and parsed
 * trip data) that feed the adapter, then wires the back and home buttons and the edge-swipe close
 * gesture. The map side works through a listener set with setOnFatosMapListener: onMapReady sets
 * route colours, shows a progress dialog and polls until it is visible before drawing, and list
 * selection redraws through mapMoveLand. A "RESULT_FINISH" broadcast makes the screen close on its
 * next resume.
 */
package biz.garvoza.newanavi.tripreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuListView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.tripDataAdapter;
import biz.garvoza.newanavi.list.tripDataList;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapUtil;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class AMapTripHistoryActivity extends AMapBaseActivity {
    public static final String TAG = "AMAP";
    /**
     * Reference to the activity, assigned in onCreate; getTotalTimeStr and
     * updateMenuLanguage read string resources through it.
     */
    private Context             m_Context = null;
    private ANaviApplication    m_gApp;
    private SpotsDialog         m_PorgressDlg;
    private boolean             m_bPortrait = false;
    private MapAnimation        m_MapAnimation = new MapAnimation();
    private boolean             m_bMapMove = false;
    private double              m_arMapMoveX[] = new double[1];
    private double              m_arMapMoveY[] = new double[1];
    private static Typeface     m_fontNanumGothic;
    private static Typeface     m_fontNaumGothicBold;
    private static Typeface     m_fontNaumGothicLight;

    private TextView            m_txtTitle;


    private TextView            m_txtRealRoute;
    private TextView            m_txtRealTotalDist;
    private TextView            m_txtRealTotalTime;

    private TextView            m_txtFirstRoute;
    private TextView            m_txtFirstTotalDist;
    private TextView            m_txtFirstTotalTime;
    /**
     * One-element out-parameter that nativeMapTripFitLevelPos fills with the zoom level fitting
     * the whole trip; it is the end level of every zoom animation.
     */
    private float m_fLevel[] = new float[1];
    /**
     * Out-parameter for the fitted map centre, index 0 being the longitude-like X and index 1 the
     * latitude-like Y, passed as-is to setMapWGS84.
     */
    private double m_dCenterXY[] = new double[2];
    private Button              m_btnBack;
    private Button              m_btnHome;          //취소버튼

    private LinearLayout        m_LayoutTripEmpty;
    private SwipeMenuListView   m_SwipeHistoryListView;
    /**
     * Trip file names; index i names the file whose parsed data sits at index i of m_TrioInfoList,
     * so mapMoveLand can reopen the right file for a list row.
     */
    ArrayList<String>           strTriInfoList = new ArrayList<>();
    ArrayList<tripDataList>     m_TrioInfoList = new ArrayList<>();
    private tripDataAdapter     m_tripDataAdapter = null;
    /**
     * Row of the trip currently drawn or highlighted; -1 means nothing is selected.
     */
    private int                 m_nLastSelPosition = -1;
    private boolean             m_bLandFirstMapDraw = false;



    //Slidr
    private SlidrConfig m_Config;

    /**
     * Callbacks into whatever hosts the map; DrawStartNGoalFlag passes id 5 for the start pin and
     * 6 for the goal pin.
     */
    public interface OnFatosMapListener
    {
        public void onMapAnimation(MapAnimation mapAni);
        public void onMapDrawPinImg(double dCenterX, double dCenterY, int id);
    }

    public interface OnSubMapActivityListener
    {
        public void onMapMoveMode(boolean bMapMove);
    }

    /**
     * Stays null until setOnFatosMapListener runs; showTripInfoMapView calls it without a null
     * check, so it must be set before onMapReady's delayed draw fires.
     */
    public OnFatosMapListener onFatosMapListener = null;

    public void setOnFatosMapListener(OnFatosMapListener listener)
    {
        this.onFatosMapListener = listener;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amap_triphistory);
        m_Context = this;

        // Registered here and unregistered in onDestroy, so every created instance is paired with
        // one unregister call.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RESULT_FINISH");
        registerReceiver(quickMenuFinishReceiver, intentFilter);

        m_Context = this;
        m_gApp = (ANaviApplication)m_Context.getApplicationContext();
        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);
        setDismissKeyguard(m_Context);
        // Only portrait and landscape change the flag; any other orientation value leaves
        // m_bPortrait at its default of false, giving landscape behaviour.
        int ot = getResources().getConfiguration().orientation;
        switch(ot)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                break;
        }

        m_bMapMove = false;

        // The summary distance and time views are looked up only in landscape; in portrait they
        // stay null, which is why mapMoveLand may only run in landscape.
        if (!m_bPortrait)
        {
            m_txtRealTotalDist = (TextView)findViewById(R.id.txt_real_route_totaldist);
            m_txtRealTotalTime = (TextView)findViewById(R.id.txt_real_route_totaltime);

            m_txtFirstTotalDist = (TextView)findViewById(R.id.txt_first_route_totaldist);
            m_txtFirstTotalTime = (TextView)findViewById(R.id.txt_first_route_totaltime);
        }
        m_LayoutTripEmpty = (LinearLayout) findViewById(R.id.triphistory_empty_layout);
        m_SwipeHistoryListView = (SwipeMenuListView)findViewById(R.id.list_history_result);
        // The list starts invisible and is shown below only once the trip scan has found at least
        // one entry.
        m_SwipeHistoryListView.setSwipeDirection(1);
        m_SwipeHistoryListView.setVisibility(View.INVISIBLE);
        // Must run before the adapter is built, because the adapter receives both lists filled by
        // this scan.
        searchTriNListCreate(new File(m_gApp.getCurTripFilePath()));

        if(m_TrioInfoList != null) {
            m_tripDataAdapter = new tripDataAdapter(this, m_TrioInfoList, strTriInfoList);
            // The adapter is told the orientation so it can choose per-row detail images; portrait
            // passes true.
            m_tripDataAdapter.showDetailImg(m_bPortrait);
            m_SwipeHistoryListView.setAdapter(m_tripDataAdapter);
        }

        // Both scroll callbacks only log; the listener is the local OnScrollFinishListener
        // subclass.
        m_SwipeHistoryListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {
                AMapLog.e(TAG, "### protected void onScrolling() ");
            }

            @Override
            protected void onScrollFinished() {
                AMapLog.e(TAG, "### protected void onScrollFinished() ");
            }
        });
        m_SwipeHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) { }
        });

        // With no trips the list is removed from layout entirely (GONE), which also makes later
        // isShown checks false and turns off selection and map drawing.
        if(m_TrioInfoList != null && m_TrioInfoList.size() != 0) {
            m_SwipeHistoryListView.setVisibility(View.VISIBLE);
        } else {
            m_SwipeHistoryListView.setVisibility(View.GONE);
        }

        m_txtTitle = (TextView) findViewById(R.id.poi_search_text_view);

        m_btnBack = (Button)findViewById(R.id.setting_search_back_btn);
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);

                onBackPressed();
            }
        });

        m_btnHome = (Button)findViewById(R.id.setting_search_btn_cancel);
        // Home closes a stack of screens: the broadcast tells every registered receiver to finish,
        // and this screen finishes itself 100 ms later with the right-slide animation.
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);
                Intent intent = new Intent();
                intent.setAction("RESULT_FINISH");
                sendBroadcast(intent);

                new Handler().postDelayed(new Runnable()
                {
                    public void run() {
                        finish();
                        overridePendingTransition(R.anim.right_in, R.anim.right_out);

                    }
                }, 100);
            }
        });

        int primary = getResources().getColor(R.color.primaryDark);
        int secondary = getResources().getColor(R.color.red_500);

        // Swiping from the screen edge, within a 32 dp touch strip, closes the activity once the
        // drag passes a quarter of the width or a velocity of 2400.
        m_Config = new SlidrConfig.Builder()
                .primaryColor(primary)
                .secondaryColor(secondary)
                .velocityThreshold(2400)
                .distanceThreshold(.25f)
                .edge(true)
                .touchSize(AMapUtil.dpToPx(this, 32))
                .build();

        // Attach the Slidr Mechanism to this activity
        Slidr.attach(this, m_Config);

        // In landscape the first trip is drawn automatically; showDefaultSubMap waits two seconds
        // so the list and the map have time to appear.
        if(!m_bPortrait)
        {
            m_bLandFirstMapDraw = true;
            showDefaultSubMap();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // The same layout is reloaded for either orientation and only m_bPortrait is updated here;
        // view fields and listeners are not looked up again.
        switch(newConfig.orientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                Log.d(TAG, "세로");
                setContentView(R.layout.amap_triphistory);

                m_bPortrait = true;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setContentView(R.layout.amap_triphistory);
                Log.d(TAG, "가로");
                m_bPortrait = false;
                break;
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(quickMenuFinishReceiver);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        finish();

        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Walks the view tree depth-first, giving every TextView m_fontNanumGothic; the recursive call
     * also descends into child groups, and non-group views simply return.
     */
    protected void setGlobalFont(View view)
    {
        if (view != null && view instanceof ViewGroup)
        {
            ViewGroup vg  = (ViewGroup)view;
            int vgCnt     = vg.getChildCount();
            for (int i=0; i<vgCnt; i++)
            {
                View v    = vg.getChildAt(i);
                if (v instanceof TextView)
                {
                    ((TextView) v).setTypeface(m_fontNanumGothic);
                }
                setGlobalFont(v);
            }
        }
    }

    /**
     * Set by quickMenuFinishReceiver while this screen is in the background; onResume then closes
     * it the first time it comes back to the front.
     */
    private boolean bFinish = false;
    @Override
    protected void onResume() {
        super.onResume();

        if(bFinish ) {
            bFinish = false;
            finish();
        }

        updateMenuLanguage();
    }

    /**
     * Re-applies the app language first so the title string below resolves in the current
     * language.
     */
    public  void updateMenuLanguage(){

        m_gApp.updateLanguage();
        m_txtTitle.setText(m_Context.getResources().getString(R.string.string_triphistory));

    }

    /**
     * Only the "RESULT_FINISH" action is acted on; it marks the screen to finish on resume rather
     * than finishing at once.
     */
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals("RESULT_FINISH")) {
                Log.e(TAG, "################# BroadcastReceiver RESULT_FINISH");
                bFinish = true;
            }
        }
    };

    public void onUpdateMapStatus(int nStatus)
    {

    }


    /**
     * Formats a distance given in metres, metric when m_nDistUnit is 0 and miles or feet
     * otherwise; negatives become 0. Metric: 12345 gives "12 km", 5432 gives "5.4 km", 987 is cut
     * to 980 and gives "980 m". Imperial switches to miles from 300 m: 5000 gives 3.107, shown
     * "3.11 mi", and 20000 gives "12.4 mi". Below 300 m, 123 is cut to 120 and 120 × 3.28084 =
     * 393.7 is shown as "393 ft". Decimal output follows the default locale.
     */
    private String getTotalRemainDistSummaryListStr(int distance) {
        String strResultDist = "0";

        if(m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            if (distance >= 1000) {
                float km = (float) distance / (float) 1000.0;
                if (km >= 100.0) {
                    strResultDist = String.format("%d km", (int) (km));
                } else if (km >= 10.0) {
                    strResultDist = String.format("%d km", (int) (km));
                } else
                    strResultDist = String.format("%.1f km", (float) distance / (float) 1000.0);

            } else {
                if (distance <= 0)
                    distance = 0;

                if (distance >= 10) {
                    distance = distance - distance % 10;
                    strResultDist = String.format("%d m", distance);
                } else {
                    strResultDist = String.format("%d m", distance);
                }
            }
        } else {
            if (distance >= 300) {
                float km = distance / (float) 1000.0;
                if (km >= 100.0) {
                    strResultDist = String.format("%d mi", (int) (km * 0.6214f));
                } else {
                    if (km >= 10.0) {
                        strResultDist = String.format("%.1f mi",   km * 0.6214f);
                    } else
                        strResultDist = String.format("%.2f mi",   km * 0.6214f);
                }
            } else {
                if (distance <= 0)
                    distance = 0;

                if (distance >= 10) {
                    distance = distance - distance % 10;
                    strResultDist = String.format("%d ft", (int) (distance * 3.28084f));
                } else {
                    strResultDist = String.format("%d ft", (int) (distance * 3.28084f));
                }
            }

        }

        return strResultDist;
    }

    /**
     * Turns seconds into a localized text: under 60 stays seconds (45 gives 45 plus the seconds
     * word), 125 gives 2 minutes, 3600 gives 1 hour, and 3725 is 62 minutes, giving 1 hour 2
     * minutes. Leftover seconds are dropped once minutes are shown.
     */
    private String getTotalTimeStr(int secTime) {
        String strResultTime = String.format("%d" + m_Context.getResources().getString(R.string.string_sec), secTime);
        int minutes = 0;
        if (secTime > 59) {
            minutes = secTime / 60;
            if (60 > minutes) {
                strResultTime = String.format("%d" + m_Context.getResources().getString(R.string.string_min), minutes);
            } else {
                int hour = minutes / 60;
                int extraMin = minutes % 60;
                if (extraMin == 0)
                    strResultTime = String.format("%d" + m_Context.getResources().getString(R.string.string_hour), hour);
                else
                    strResultTime = String.format("%d" + m_Context.getResources().getString(R.string.string_hour) + "%d" + m_Context.getResources().getString(R.string.string_min), hour, extraMin);

            }
        }

        return strResultTime;
    }

    /**
     * Acts only in landscape, where the summary map exists: both selected and unselected route
     * lines get the user's route colour plus opaque black, then a progress dialog is requested
     * after 10 ms and the polling draw is started after 300 ms.
     */
    public void onMapReady() {
        // Landscape mode only
        if( !m_bPortrait) {
            int nSelRouteColor[] = new int[2];
            int nNonSelRouteColor[] = new int[2];

            nSelRouteColor[0] = m_gApp.getAppSettingInfo().m_nRouteColor;
            nSelRouteColor[1] = Color.argb(255, 0, 0, 0);
            nNonSelRouteColor[0] = m_gApp.getAppSettingInfo().m_nRouteColor;
            nNonSelRouteColor[1] = Color.argb(255, 0, 0, 0);

            NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapRouteSummaryHandle, 0, nSelRouteColor, nNonSelRouteColor);

            displayWaitProgress(10);
            m_UpdateTripInfoHandler.postDelayed(mUpdateTripInfo, 300);
        }
    }

    private Handler m_ProgressHandler = new Handler(Looper.getMainLooper());
    /**
     * Posts a request that shows the dialog without its progress part, and only when it is not
     * already on screen; if showing it throws, the trip-draw poll that waits for it is cancelled.
     */
    public void displayWaitProgress(long time)
    {
        m_ProgressHandler.postDelayed(new Runnable()
        {
            public void run()
            {
                try
                {
                    if (!(m_PorgressDlg != null && m_PorgressDlg.isShowing()))
                    {
                        m_PorgressDlg.show();
                        m_PorgressDlg.showProgress(false);
                    }
                    else
                    {
                        return;
                    }
                }
                catch (Exception e)
                {
                    m_UpdateTripInfoHandler.removeCallbacks(mUpdateTripInfo);
                }
            }
        }, time);
    }

    private Handler m_UpdateTripInfoHandler = new Handler();
    // Waits until the progress dialog is showing, then draws the trip and dismisses it
    private final Runnable mUpdateTripInfo = new Runnable() {
        // Re-posts itself every 100 ms while the dialog is not yet showing, so the trip is drawn
        // only once the dialog from displayWaitProgress is actually up, and the dialog is
        // dismissed right after drawing.
        public void run() {
            try {

                if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {

                    showTripInfoMapView();

                    m_PorgressDlg.dismiss();

                } else {
                    m_UpdateTripInfoHandler.postDelayed(mUpdateTripInfo, 100);
                }
            }
            catch (Exception e)
            {

            }
        }
    };


    /**
     * Draws the trip named by the app's current trip file rather than a list row. The fitted level
     * L becomes the end of a zoom-in that starts at 1.5 × L, but never more than one level above L
     * and never above 18.5: L = 10 starts at 11, L = 1.5 starts at 2.25, and L = 18 starts at
     * 18.5.
     */
    public void showTripInfoMapView()
    {
        // The map is switched from route-summary mode to trip mode before the trip session is
        // loaded into the summary map handle.
        m_gApp.setMapSummaryOption(false);
        m_gApp.setMapTripOption(true);
        NativeNavi.nativeMapSetTripSession(m_gApp.m_MapRouteSummaryHandle, m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());

        NativeNavi.nativeMapTripFitLevelPos(m_gApp.m_MapRouteSummaryHandle, m_fLevel, m_dCenterXY);

        float viatmp = 0.0f;

        m_MapAnimation.Reset();
        viatmp = m_fLevel[0] * 1.5f;

        if(viatmp - m_fLevel[0] > 1.0f )
            viatmp = m_fLevel[0] + 1.0f;

        if(viatmp > 18.5f )
            viatmp = 18.5f;

        m_MapAnimation.setLevel(viatmp,m_fLevel[0],2);

        m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);

        onFatosMapListener.onMapAnimation(m_MapAnimation);
    }

    /**
     * Lists the folder, keeps regular files ending in ".tri", sorts them by name, which begins
     * with the save time (yyyyMMddHHmmss, see ANaviApplication.saveTrip), and reverses that order,
     * so the newest trip comes first. A missing or unreadable folder gives null and leaves both
     * lists empty.
     */
    private void searchTriNListCreate(File dir) {
        File[] files = dir.listFiles();

        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && isTRI(file)) {
                    strTriInfoList.add(file.getName());
                    AMapLog.e(TAG, "#### File Name : " + file.getName());
                } else if (file.isDirectory()) {
                }
            }

            Collections.reverse(strTriInfoList);

            // Only the data list is cleared before refilling; the name list is appended to, which
            // keeps the two index-matched only because the scan runs once per activity.
            if(m_TrioInfoList.size() > 0) m_TrioInfoList.clear();
            for(int i = 0; i < strTriInfoList.size(); i++) {
                StringBuffer strbuff = new StringBuffer("");
                int gpsdist[] = new int[1];
                // The native call writes the trip's stored user data into strbuff; gpsdist is
                // filled too but not used here.
                NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + strTriInfoList.get(i), strbuff, gpsdist);
                Gson gson = new Gson();

                String strJson = strbuff.toString().trim();

                JsonReader reader = new JsonReader(new StringReader(strJson));
                // Lenient parsing accepts slightly malformed JSON from the trip file instead of
                // failing the whole list.
                reader.setLenient(true);

                tripDataList tripUserDataTemp = null;
                try {
                    tripUserDataTemp = gson.fromJson(reader, tripDataList.class);
                } catch (JsonParseException e) {
                }
                if (tripUserDataTemp == null) {
                    strTriInfoList.remove(i--);
                    continue;
                }
                m_TrioInfoList.add(tripUserDataTemp);
            }
        }
    }

    /**
     * A case-sensitive suffix test, so a file ending in ".TRI" is not counted as a trip.
     */
    private boolean isTRI(File file) {
        boolean is = false;
        if (file.getName().endsWith(".tri")) // 확장자 검사
            is = true;
        return is;
    }

    /**
     * Scroll listener which distinguishes whether scrolling has completed or not. The derived classes have to perform
     * steps when scrolling is finished by implementing {@link #onScrollFinished()} method.
     *
     */
    public abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
        int mCurrentScrollState;
        int mCurrentVisibleItemCount;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.mCurrentScrollState = scrollState;
            if (isScrollCompleted()) {
                onScrollFinished();
            }

            onScrolling();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.mCurrentVisibleItemCount = visibleItemCount;
        }

        /**
         * Checks if scrolling is finished by checking if any items are visible and scroll state is idle.
         *
         * @return true if scrolling is finished, false otherwise.
         */
        private boolean isScrollCompleted() {
            return mCurrentVisibleItemCount > 0 && mCurrentScrollState == SCROLL_STATE_IDLE;
        }

        /**
         * Perform steps when scrolling is finished.
         */
        protected abstract void onScrollFinished();

        /**
         * Perform steps on every scroll state change.
         */

        protected abstract void onScrolling();
    }

    // Hide soft keyboard
    public void hideKeyBoard(EditText editText) {
        // Hides the soft keyboard attached to the window of the given field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Converts density-independent pixels to pixels using the current display metrics.
     */
    private int dp2px(int dp) { return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()); }
    public void showExtendPoiView(tripDataList poiItem, int position)
    {

    }

    /**
     * Portrait only: clears the selected sub-map and the remembered row, then redraws the rows so
     * no highlight remains.
     */
    private void setInitListSubMapInfo()
    {
        if (m_bPortrait)
        {
            setSelectedSubMap(-1);
            m_nLastSelPosition = -1;
            if (m_tripDataAdapter != null)
                 m_tripDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Landscape only: restores the highlight of the remembered row while the list is visible; with
     * no remembered row it does nothing.
     */
    private void setInitListColor()
    {

        if (m_nLastSelPosition == -1 || m_bPortrait)
        {
            return;
        }

        if (m_SwipeHistoryListView.isShown())
        {
            m_tripDataAdapter.setSelectedItem(m_nLastSelPosition);
        }
    }

    /**
     * Does nothing while the list is hidden. Otherwise it tells the adapter which row shows its
     * sub-map, -1 meaning none, and for a real row scrolls to it 100 ms later so the adapter can
     * update first.
     */
    private void setSelectedSubMap(int nSelPos)
    {
        if (m_SwipeHistoryListView.isShown())
        {
            if (m_tripDataAdapter != null)
                m_tripDataAdapter.setSelectedSubMap(nSelPos);

            if (nSelPos != -1)
                timerDelayRunForScroll(100, nSelPos);
        }
    }

    private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());
    /**
     * Scrolls the list to the given row after the delay on the main looper; any failure, for
     * example after the list is gone, is swallowed.
     */
    public void timerDelayRunForScroll(long time, int position)
    {
        m_ListUpdateHandler.postDelayed(new Runnable()
        {
            public void run()
            {
                try {
                    m_SwipeHistoryListView.smoothScrollToPosition(position);
                } catch (Exception e2) {

                }


            }
        }, time);
    }

    /**
     * Highlights the new row when the list is visible and a real row was chosen, and leaves
     * map-move mode either way.
     */
    private void setSelectedListColor(int nLastPos, int nSelPos)
    {
        if (m_SwipeHistoryListView.isShown())
        {
            if (nSelPos != -1)
                m_tripDataAdapter.setSelectedItem(nSelPos);

            m_bMapMove = false;
        }
    }

    /**
     * Landscape only, since it writes to views looked up only in landscape. It fills the planned
     * and actually driven totals for the row, remembers the row, reloads the map with that row's
     * file, zooms with the same 1.5-times rule as showTripInfoMapView, draws the pins and then
     * hands the animation to the listener.
     */
    public void mapMoveLand(tripDataList poiItem, int position)
    {
        m_txtFirstTotalDist.setText(getTotalRemainDistSummaryListStr(m_TrioInfoList.get(position).getM_nTotalDist()));
        m_txtFirstTotalTime.setText(getTotalTimeStr(m_TrioInfoList.get(position).getM_nTotalTime()));

        m_txtRealTotalDist.setText(getTotalRemainDistSummaryListStr(m_TrioInfoList.get(position).getM_nRealTotalDist()));
        m_txtRealTotalTime.setText(getTotalTimeStr(m_TrioInfoList.get(position).getM_nRealTotalTime()));

        setSelectedListColor(m_nLastSelPosition, position);
        m_nLastSelPosition = position;


        m_gApp.setMapSummaryOption(false);
        m_gApp.setMapTripOption(true);
        // The file name comes from strTriInfoList at the same index as the data row, relying on
        // the two lists staying index-matched.
        NativeNavi.nativeMapSetTripSession(m_gApp.m_MapRouteSummaryHandle, m_gApp.getCurTripFilePath() +  strTriInfoList.get(position));

        NativeNavi.nativeMapTripFitLevelPos(m_gApp.m_MapRouteSummaryHandle, m_fLevel, m_dCenterXY);

        float viatmp = 0.0f;

        m_MapAnimation.Reset();
        viatmp = m_fLevel[0] * 1.5f;

        if(viatmp - m_fLevel[0] > 1.0f )
            viatmp = m_fLevel[0] + 1.0f;

        if(viatmp > 18.5f )
            viatmp = 18.5f;

        m_MapAnimation.setLevel(viatmp,m_fLevel[0],2);

        m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);

        DrawStartNGoalFlag(position);

        if(onFatosMapListener != null)
            onFatosMapListener.onMapAnimation(m_MapAnimation);
    }

    /**
     * Places pin id 5 at the trip's start flag and id 6 at its destination, each as longitude then
     * latitude; with no listener nothing is drawn.
     */
    public void DrawStartNGoalFlag(int position)
    {
        if(onFatosMapListener != null) {
            onFatosMapListener.onMapDrawPinImg(m_TrioInfoList.get(position).getM_fStartFlagLonX(), m_TrioInfoList.get(position).getM_fStartFlagLatY(), 5);
            onFatosMapListener.onMapDrawPinImg(m_TrioInfoList.get(position).getM_fDestLonX(), m_TrioInfoList.get(position).getM_fDestLatY(), 6);
        }
    }

    /**
     * After two seconds, draws the newest listed trip, row 0, if the list is visible and has
     * entries; otherwise nothing is drawn.
     */
    public void showDefaultSubMap()
    {
        Handler m_ListUpdate = new Handler();
        m_ListUpdate.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (m_SwipeHistoryListView.isShown() && m_TrioInfoList.size() > 0) {
                    mapMoveLand(m_TrioInfoList.get(0),0);
                }
            }
        }, 2000);
    }

    /**
     * Tapping the selected row again clears the selection; tapping another row clears it at once
     * and selects the new row 200 ms later through updateSubMapList, so the cleared state is drawn
     * first.
     */
    public void showSubMap(tripDataList poiItem, final int position)
    {
        if (poiItem == null)
        {
            return;
        }

        if (m_SwipeHistoryListView.isShown())
        {
            if (m_nLastSelPosition == position)
            {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                m_tripDataAdapter.notifyDataSetChanged();
            }
            else
            {
                setSelectedSubMap(-1);
                m_nLastSelPosition = -1;
                m_tripDataAdapter.notifyDataSetChanged();
                AMapLog.e(TAG, "###### setSelectedSubMap(position); " + position);
                updateSubMapList(200, position);
            }
        }
    }

    /**
     * Selects the row after the delay, remembers it and refreshes the rows while the list is
     * visible; exceptions during the update are swallowed.
     */
    public void updateSubMapList(long time, final int position)
    {
        Handler m_ListUpdate = new Handler();
        m_ListUpdate.postDelayed(new Runnable()
        {
            public void run()
            {
                try {
                    setSelectedSubMap(position);
                    m_nLastSelPosition = position;

                    if (m_SwipeHistoryListView.isShown())
                    {
                        m_tripDataAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        }, time);
    }

}
