/*
 * Shows a trip report comparing the first planned route with the distance and time actually
 * driven. When the map is ready, onMapReady shows a progress dialog and polls until it is visible;
 * showTripInfoMapView then loads the trip session, animates the map to fit it, reads the stored
 * trip JSON from the native layer, fills in the real distance, elapsed time and arrival stamps,
 * writes the JSON back to the same trip file and refreshes the labels through updateMenuLanguage.
 * A RESULT_FINISH broadcast marks the screen to close on its next resume, and leaving it
 * broadcasts TRIPINFO_FINISH.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import com.r0adkll.slidr.model.SlidrConfig;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AMapTripInfoActivity extends AMapBaseActivity {

    public static final String TAG = "AMAP";
    /**
     * Static, so it holds the latest instance set in onCreate; updateMenuLanguage reads resources
     * through it.
     */
    private static Context m_Context = null;
    private ANaviApplication m_gApp;
    private SpotsDialog m_PorgressDlg;
    private boolean m_bPortrait = false;
    /**
     * Reset and refilled on each showTripInfoMapView call, then handed to onFatosMapListener to
     * play.
     */
    private MapAnimation m_MapAnimation = new MapAnimation();
    private boolean m_bMapMove = false;
    /**
     * One-element arrays used as out parameters that nativeMapGetPosWGS84 fills with the map
     * position longitude and latitude.
     */
    private double[] m_arMapMoveX = new double[1];
    private double[] m_arMapMoveY = new double[1];
    private SlidrConfig m_Config;
    private TextView m_txtTitle;
    private TextView m_txtRealRoute;
    private TextView m_txtFirstRoute;
    private TextView m_txtDistInfo;
    private TextView m_txtTimeInfo;
    private TextView m_txtFirstTotalDist;
    private TextView m_txtFirstTotalTime;
    private TextView m_txtRealTotalDist;
    private TextView m_txtRealTotalTime;
    /**
     * Out parameters for nativeMapTripFitLevelPos: the zoom level that fits the trip, and the
     * center with longitude at index 0 and latitude at index 1.
     */
    private float[] m_fLevel = new float[1];
    private double[] m_dCenterXY = new double[2];
    private Button m_btnHome;

    /**
     * Must be set before showTripInfoMapView runs, because that method calls onMapAnimation on it
     * directly.
     */
    public OnFatosMapListener onFatosMapListener = null;

    private static Typeface m_fontNaumGothicLight;
    private static Typeface m_fontNanumGothic;
    private static Typeface m_fontNaumGothicBold;

    public void setOnFatosMapListener(AMapTripInfoActivity.OnFatosMapListener onFatosMapListener) {
        this.onFatosMapListener = onFatosMapListener;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
        setContentView(R.layout.amap_tripinfo);
        m_Context = this;

        // Registered here and unregistered in onDestroy, so the instance listens for RESULT_FINISH
        // for its whole lifetime.
        IntentFilter Bfilter = new IntentFilter("RESULT_FINISH");
        registerReceiver(quickMenuFinishReceiver, Bfilter);

        m_Context = this;
        m_gApp = (ANaviApplication)m_Context.getApplicationContext();
        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosTripInfo);

        // Any other orientation value leaves m_bPortrait at false.
        int ot = getResources().getConfiguration().orientation;
        switch (ot) {

            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                break;
        }

        m_bMapMove = false;

        if (m_bPortrait) {
        }

        m_txtTitle = (TextView) findViewById(R.id.poi_search_text_view);
        m_txtRealRoute = (TextView)findViewById(R.id.txt_real_route);
        m_txtFirstRoute = (TextView)findViewById(R.id.txt_first_route);

        m_btnHome = findViewById(R.id.setting_search_btn_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        m_txtDistInfo = (TextView)findViewById(R.id.txt_trip_distinfo);
        m_txtDistInfo.setTypeface(null, Typeface.BOLD);
        // Returning true consumes every touch on the distance summary label.
        m_txtDistInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        m_txtTimeInfo = (TextView)findViewById(R.id.txt_trip_timeinfo);
        m_txtTimeInfo.setTypeface(null, Typeface.BOLD);
        // Like the distance label, every touch on the time label is consumed whatever the action.
        m_txtTimeInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    break;
                }
                return true;
            }
        });

        m_txtRealTotalDist = (TextView)findViewById(R.id.txt_real_route_totaldist);
        m_txtRealTotalTime = (TextView)findViewById(R.id.txt_real_route_totaltime);
        m_txtFirstTotalDist = (TextView)findViewById(R.id.txt_first_route_totaldist);
        m_txtFirstTotalTime = (TextView)findViewById(R.id.txt_first_route_totaltime);
    }

    public void switchViewMap(boolean bViewMap) {
    }

    @Override
    public void setFinishOnTouchOutside(boolean finish) {
        super.setFinishOnTouchOutside(finish);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A change to either orientation closes the screen through onBackPressed, which also sends
        // TRIPINFO_FINISH; the flag is only updated afterwards.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                Log.d(TAG, "세로");
                onBackPressed();
                m_bPortrait = true;
                break;
            }
            case Configuration.ORIENTATION_LANDSCAPE: {
                onBackPressed();
                Log.d(TAG, "가로");
                m_bPortrait = false;
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(quickMenuFinishReceiver);
        m_UpdateTripInfoHandler.removeCallbacks(mUpdateTripInfo);
        if (m_Context == this) {
            m_Context = null;
        }
    }


    @Override
    public void onBackPressed() {
        // super closes the screen first; the TRIPINFO_FINISH broadcast then tells listeners the
        // report was left, and the slide animation replaces the default exit transition.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setAction("TRIPINFO_FINISH");
        sendBroadcast(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Walks the view tree depth first and gives every TextView below the root the
     * m_fontNanumGothic typeface; the root itself is never changed.
     */
    protected void setGlobalFont(View view) {
        if (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                int vgCnt = vg.getChildCount();
                for (int i = 0; i < vgCnt; i++) {
                    View v = vg.getChildAt(i);
                    if (v instanceof TextView) {
                        ((TextView) v).setTypeface(m_fontNanumGothic);
                    }
                    setGlobalFont(v);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A RESULT_FINISH received while the screen was away is acted on here, so it closes as
        // soon as it returns; the flag is cleared first so it fires once.
        if(bFinish == true) {
            bFinish = false;
            finish();
        }

        // Runs on every resume so the labels follow a language change made elsewhere.
        updateMenuLanguage();
    }

    public void updateMenuLanguage() {
        // Applied before the strings are read so getString returns text in the current app
        // language.
        m_gApp.updateLanguage();
        m_txtTitle.setText(m_Context.getResources().getString(R.string.string_tripreport));
        m_txtRealRoute.setText(m_Context.getResources().getString(R.string.string_triptime_realroute));
        m_txtFirstRoute.setText(m_Context.getResources().getString(R.string.string_triptime_firstroute));
        int nRealDist = 0;
        // Planned minus driven distance: planned 12000 m and driven 15000 m gives -3000, flipped
        // to 3000 and shown as "3.0 km" with string_tripdistance_express; a positive gap uses
        // string_tripdistance_shorten and zero uses string_tripdistance_same.
        nRealDist = m_tripUserData.getM_nTotalDist() - m_tripUserData.getM_nRealTotalDist();
        if(nRealDist < 0) {
            nRealDist *= -1;
            m_txtDistInfo.setText(getTotalRemainDistSummaryListStr(nRealDist) + " " + m_Context.getResources().getString(R.string.string_tripdistance_express));
        }else if(nRealDist > 0) {
            m_txtDistInfo.setText(getTotalRemainDistSummaryListStr(nRealDist) + " " + m_Context.getResources().getString(R.string.string_tripdistance_shorten));
        }else {
            m_txtDistInfo.setText(getTotalRemainDistSummaryListStr(nRealDist) + " " + m_Context.getResources().getString(R.string.string_tripdistance_same));
        }
        int nRealTime = 0;
        // The same sign rule on seconds, so the shown value is always the absolute gap between
        // planned and real time.
        nRealTime = m_tripUserData.getM_nTotalTime() - m_tripUserData.getM_nRealTotalTime();
        if(nRealTime < 0) {
            nRealTime *= -1;
            m_txtTimeInfo.setText(getTotalTimeStr(nRealTime) + " " + m_Context.getResources().getString(R.string.string_tripdistance_express));
        }else if(nRealTime > 0){
            m_txtTimeInfo.setText(getTotalTimeStr(nRealTime) + " " + m_Context.getResources().getString(R.string.string_tripdistance_shorten));
        }else {
            m_txtTimeInfo.setText(getTotalTimeStr(nRealTime) + " " + m_Context.getResources().getString(R.string.string_tripdistance_same));
        }

        // These four labels show the raw totals, unlike the two difference labels above.
        m_txtFirstTotalDist.setText(getTotalRemainDistSummaryListStr(m_tripUserData.getM_nTotalDist()));
        m_txtFirstTotalTime.setText(getTotalTimeStr(m_tripUserData.getM_nTotalTime()));
        m_txtRealTotalDist.setText(getTotalRemainDistSummaryListStr(m_tripUserData.getM_nRealTotalDist()));
        m_txtRealTotalTime.setText(getTotalTimeStr(m_tripUserData.getM_nRealTotalTime()));
    }

    /**
     * Written by the receiver and read in onResume; a receiver registered without a handler runs
     * on the main thread, so both run there.
     */
    private boolean bFinish = false;

    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only sets the flag; the actual finish waits for onResume.
            if (action.equals("RESULT_FINISH")) {
                Log.e(TAG,"################# BroadcastReceiver RESULT_FINISH");
                bFinish = true;
            }
        }
    };

    /**
     * Status 2 latches m_bMapMove to true, and only onCreate resets it; the map position is read
     * back on every call whatever the status.
     */
    public void onUpdateMapStatus(int nStatus) {
        if (nStatus == 2) {
            m_bMapMove = true;
        }

        if (m_bMapMove) {
        }

        NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapRouteSummaryHandle, m_arMapMoveX, m_arMapMoveY);

        Log.e(TAG, "^^^^^^ xlon : " + m_arMapMoveX[0] + "  ylat : " + m_arMapMoveY[0]);

    }

    /**
     * Formats meters by the m_nDistUnit setting. Unit 0: 1234 gives "1.2 km", 25000 gives "25 km",
     * and 57 gives "50 m" after rounding down to tens. Other units: 5000 gives 5 * 0.6214 = "3.11
     * mi", and 157 becomes 150 m, so 150 * 3.28084 = "492 ft". Negative input falls into the
     * small-distance branch and prints 0.
     */
    private String getTotalRemainDistSummaryListStr(int distance) {
        String strResultDist = "0";

        if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {

            if (distance >= 1000) {

                float km = distance / 1000.0f;
                // Both branches print whole kilometers, so from 10 km up the fraction is
                // truncated.
                if (km >= 100) {
                    strResultDist = String.format("%d km", (int) km);
                }else if (km >= 10) {
                    strResultDist = String.format("%d km", (int) km);
                }else {
                    strResultDist = String.format("%.1f km", distance / 1000.0f);
                }
            } else {
                distance = (distance <= 0) ? 0 : distance;
                if (distance >= 10) {
                    distance -= (distance % 10);
                    strResultDist = String.format("%d m", distance);
                }else {
                    strResultDist = String.format("%d m", distance);
                }
            }
        } else {
            // Miles take over from 300 m rather than 1000 m, so 300 m already prints as "0.19 mi".
            if (distance >= 300) {

                float km = distance / 1000.0f;
                if (km >= 100) {
                    strResultDist = String.format("%d mi", (int) (km * 0.6214f));
                } else if (km >= 10) {
                    strResultDist = String.format("%.1f mi", (km * 0.6214f));
                } else {
                    strResultDist = String.format("%.2f mi", (km * 0.6214f));

                }
            } else {
                distance = (distance <= 0) ? 0 : distance;
                if (distance >= 10) {
                    distance -= (distance % 10);
                    strResultDist = String.format("%d ft", (int) (distance * 3.28084f));
                }else {
                    strResultDist = String.format("%d ft", (int) (distance * 3.28084f));
                }
            }
        }
        return strResultDist;
    }



    /**
     * Uses a single unit scale and drops leftover seconds: 45 gives 45 plus string_sec, 150 gives
     * 2 plus string_min, 3600 gives 1 plus string_hour, and 5430 (90 minutes) gives 1 hour 30
     * minutes.
     */
    private String getTotalTimeStr(int secTime) {
        String strResultTime = String.format("%d" + getResources().getString(R.string.string_sec), secTime);
        int minutes = 0;
        if (secTime > 59) {
            minutes = secTime / 60;
            if(60 > minutes) {
                strResultTime = String.format("%d"+ getResources().getString(R.string.string_min), minutes);
            }else {
                int hour = minutes / 60;
                int extraMin = minutes % 60;
                if(extraMin == 0) {
                    strResultTime = String.format("%d" + getResources().getString(R.string.string_hour), hour);
                }else {
                    strResultTime = String.format("%d" + getResources().getString(R.string.string_hour) + "%d" + getResources().getString(R.string.string_min), hour, extraMin);
                }
            }
        }
        return strResultTime;
    }
    /**
     * Implemented by whoever owns the map; this screen only calls it to play animations and place
     * pins.
     */
    public interface OnFatosMapListener {
        void onMapAnimation(MapAnimation mapanimation);
        void onMapDrawPinImg(double wgs84Lon, double wgs84Lat, int nIconIdx);
    }
    public interface OnSubMapActivityListener {
        void onMapMoveMode(boolean bMoveMode);
    }


    /**
     * Sets the route line colors on the summary map handle, then starts loading: the progress
     * dialog is shown after 10 ms and mUpdateTripInfo first runs after 300 ms.
     */
    public void onMapReady() {

        int[] selectRouteLineColor = new int[2];
        int[] nonSelectRouteLineColor = new int[2];

        selectRouteLineColor[0] = ANaviApplication.getAppSettingInfo().m_nRouteColor;
        selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

        nonSelectRouteLineColor[0] = ANaviApplication.getAppSettingInfo().m_nRouteColor;
        nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

        NativeNavi.nativeMapSetRoutelineColor(ANaviApplication.m_MapRouteSummaryHandle, 0, selectRouteLineColor, nonSelectRouteLineColor);

        displayWaitProgress(10);
        m_UpdateTripInfoHandler.postDelayed(mUpdateTripInfo, 300);
    }

    private Handler m_ProgressHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts to the main looper, so it can be called from any thread; nothing happens if the dialog
     * is already showing, and exceptions from show are swallowed.
     */
    public void displayWaitProgress(long time) {
        m_ProgressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
                        return;
                    }
                    m_PorgressDlg.show();
                    m_PorgressDlg.showProgress(false);
                } catch (Exception e) {
                }
            }
        }, time);
    }

    /**
     * Built without a looper argument, so it binds to the thread that constructs the activity, the
     * main thread.
     */
    private Handler m_UpdateTripInfoHandler = new Handler();

    /**
     * Waits for the progress dialog: until it is showing it reposts itself every 100 ms, then
     * builds the trip view once and dismisses the dialog.
     */
    private final Runnable mUpdateTripInfo = new Runnable() {
        @Override
        public void run() {

            try {
                if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
                    showTripInfoMapView();
                    m_PorgressDlg.dismiss();
                } else {
                    m_UpdateTripInfoHandler.postDelayed(mUpdateTripInfo, 100);
                }

            } catch (Exception e) {
                e.printStackTrace();
                AMapLog.e("AMAP", "#### Msg : " + e.getMessage());
                if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
                    m_PorgressDlg.dismiss();
                }
            }
        }
    };
    /**
     * Replaced by the parsed trip JSON in showTripInfoMapView; until then updateMenuLanguage reads
     * this default instance.
     */
    private tripUserData m_tripUserData = new tripUserData();
    public void showTripInfoMapView() {
        m_gApp.setMapSummaryOption(false);
        m_gApp.setMapTripOption(true);

        // Loads the current trip file, then has native code write the fitting zoom level and
        // center into m_fLevel and m_dCenterXY.
        NativeNavi.nativeMapSetTripSession(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
        NativeNavi.nativeMapTripFitLevelPos(ANaviApplication.m_MapRouteSummaryHandle, m_fLevel, m_dCenterXY);
        float viatmp = 0;

        m_MapAnimation.Reset();

        // The first level passed to the animation is 1.5 times the fitted level, but at most one
        // level above it and never above 18.5: fitted 10 gives 15, cut to 11; fitted 1.5 gives
        // 2.25, kept as is.
        viatmp =m_fLevel[0] * 1.5f;
        if(viatmp - m_fLevel[0] > 1.0f){
            viatmp = m_fLevel[0] + 1.0f;
        }
        if(viatmp >18.5f) viatmp = 18.5f;
        m_MapAnimation.setLevel(viatmp, m_fLevel[0], 2);
        m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);

        // The pins are drawn before the animation is handed to the listener.
        DrawStartNGoalFlag();
        onFatosMapListener.onMapAnimation(m_MapAnimation);

        StringBuffer strbuff = new StringBuffer("");
        int[] gpsdist = new int[1];
        // Native code fills strbuff with the trip's stored user JSON and gpsdist[0] with the
        // distance later stored as the real total distance.
        NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName(), strbuff, gpsdist);
        Gson gson = new Gson();
        String strJson = strbuff.toString().trim();
        JsonReader reader = new JsonReader(new StringReader(strJson));
        // Lenient parsing accepts input the strict reader rejects, such as unquoted names or
        // single-quoted strings.
        reader.setLenient(true);
        m_tripUserData = gson.fromJson(reader, tripUserData.class);

        AMapLog.e(TAG, "### gpsdist : " + gpsdist[0]);

        int nTimeSecond = 0;
        // Real time is wall-clock seconds since the stored start time: a start 5,400,000 ms ago
        // gives 5400, shown as 1 hour 30 minutes.
        nTimeSecond = (int)TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - m_tripUserData.getM_lStartTime());
        m_tripUserData.setM_nRealTotalDist(gpsdist[0]);
        m_tripUserData.setM_nRealTotalTime(nTimeSecond);
        m_tripUserData.setM_lGoalTime(System.currentTimeMillis());
        m_tripUserData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
        m_tripUserData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
        m_tripUserData.setM_fDestLonX(AMapPositionManager.getDestLongX());
        m_tripUserData.setM_fDestLatY(AMapPositionManager.getDestLatY());

        // The date uses the default locale, while the goal time is forced to en-US so the AM/PM
        // marker is the English one that the replace calls then lowercase, e.g. "02:05 PM" becomes
        // "02:05 pm".
        DateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = new Date();
        String tempDate = sdFormat.format(nowDate);
        m_tripUserData.setM_strDate(tempDate);
        Calendar now = Calendar.getInstance();
        DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
        String strTemp = outputFormat.format(now.getTime());
        m_tripUserData.setM_strGoalTime(strTemp.replace("AM", "am").replace("PM", "pm"));
        int[] selectRouteLineColor = new int[2];
        int[] nonSelectRouteLineColor = new int[2];

        // The driven trip line uses a fixed color, separate from the route color set in
        // onMapReady.
        selectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
        selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

        nonSelectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
        nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

        NativeNavi.nativeMapSetTriplineColor(selectRouteLineColor, nonSelectRouteLineColor);

        // Labels are refreshed only once m_tripUserData holds the new real totals.
        updateMenuLanguage();
        // The updated data is written back into the same trip file through its own open, save and
        // close on a new session handle.
        String jsonUsers = gson.toJson(m_tripUserData);
        long lSaveHandle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
        NativeNavi.nativeSaveTripSessionUserData(lSaveHandle, jsonUsers);
        NativeNavi.nativeCloseTripSession(lSaveHandle);

    }
    /**
     * Places both pins only when a listener is attached; icon index 5 is used for the start flag
     * position and 6 for the destination.
     */
    public void DrawStartNGoalFlag() {
        if (onFatosMapListener != null) {
            onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getSelectStartFlagLonX(), AMapPositionManager.getSelectStartFlagLatY(), 5);
            onFatosMapListener.onMapDrawPinImg(AMapPositionManager.getDestLongX(), AMapPositionManager.getDestLatY(), 6);
        }
    }

}
