/*
 * Shows a trip report that compares the planned route's total distance and time against what was
 * actually driven. onCreateView binds the views, and updateMenuLanguage fills every label from
 * mTripUserData on each resume. When mUpdateTripInfo runs while the progress dialog is showing, it
 * calls showTripInfoMapView. That method loads the trip file into the native summary map, sets up
 * a zoom-and-centre animation, and parses the trip's JSON into mTripUserData. It then adds the GPS
 * distance and the elapsed time and refreshes the labels. onDestroy cancels any pending poll.
 */
package biz.garvoza.newanavi.tripreport;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapLog;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.concurrent.TimeUnit;

public class AMapTripInfoFragment extends AMapRGFragment {
    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.AMapTripInfoFragment";

    /**
     * Title and section labels, the two difference lines (distance and time), and the first-route
     * and real-route totals, all filled by updateMenuLanguage.
     */
    private TextView   m_txtTitle, m_txtRealRoute, m_txtFirstRoute,
            m_txtDistInfo,
            m_txtTimeInfo,
            m_txtRealTotalDist, m_txtRealTotalTime, m_txtFirstTotalDist, m_txtFirstTotalTime;
    /**
     * Set from this fragment's context in onCreateView.
     */
    private Context m_Context = null;
    private Button m_btnHome;
    private ANaviApplication	m_gApp;

    /**
     * Whether this dialog is showing decides if mUpdateTripInfo renders the map or polls again.
     */
    private SpotsDialog m_PorgressDlg;
    private boolean m_bPortrait = false;
    private boolean m_bMapMove = false;


    /**
     * Replaced wholesale by the Gson result in showTripInfoMapView. Until then, updateMenuLanguage
     * shows whatever a freshly constructed tripUserData holds.
     */
    private  tripUserData mTripUserData = new tripUserData(); // 여정정보 대표 변수

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.amap_tripinfo, container, false);

        m_Context = getContext();
        m_gApp = (ANaviApplication) getContext().getApplicationContext();
        // The animation is bound to the main map handle, but showTripInfoMapView later passes the
        // route-summary handle with each animation.
        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle, m_gApp);




        m_PorgressDlg = new SpotsDialog(getContext(), R.style.FatosTripInfo);
        int ot = getResources().getConfiguration().orientation;
        // An undefined orientation falls to default and leaves m_bPortrait unchanged.
        switch(ot) {
            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                break;
            default:
                break;
        }
        m_bMapMove = false;
        if(m_bPortrait) {
        }

        m_txtTitle = (TextView) v.findViewById(R.id.poi_search_text_view);
        m_txtRealRoute = (TextView) v.findViewById(R.id.txt_real_route);
        m_txtFirstRoute = (TextView) v.findViewById(R.id.txt_first_route);
        m_btnHome = (Button) v.findViewById(R.id.setting_search_btn_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        m_txtDistInfo = (TextView) v.findViewById(R.id.txt_trip_distinfo);
        m_txtDistInfo.setTypeface(null, Typeface.BOLD);
        // Returning true consumes every touch, so no event is passed on to parent views.
        m_txtDistInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        m_txtTimeInfo = (TextView) v.findViewById(R.id.txt_trip_timeinfo);
        m_txtTimeInfo.setTypeface(null, Typeface.BOLD);
        m_txtTimeInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                return true;
            }
        });

        m_txtRealTotalDist = (TextView) v.findViewById(R.id.txt_real_route_totaldist);
        m_txtRealTotalTime = (TextView) v.findViewById(R.id.txt_real_route_totaltime);
        m_txtFirstTotalDist = (TextView) v.findViewById(R.id.txt_first_route_totaldist);
        m_txtFirstTotalTime = (TextView) v.findViewById(R.id.txt_first_route_totaltime);

        setNanumBoldFont(m_txtDistInfo);
        setNanumBoldFont(m_txtTimeInfo);


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the string resources on every resume so a language change made elsewhere shows
        // up here.
        updateMenuLanguage();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued poll so the runnable cannot touch the dialog or views after the
        // fragment is destroyed.
        m_UpdateTripInfoHandler.removeCallbacks(mUpdateTripInfo);


    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * Difference lines are planned minus real, shown as an absolute value with a suffix picked by
     * sign. For example, planned 12000 m and real 10500 m give 1500, shown as "1.5 km" plus
     * string_tripdistance_shorten. Planned 9000 m and real 9800 m give -800, shown as "800 m" plus
     * string_tripdistance_express.
     */
    public void updateMenuLanguage() {
        m_gApp.updateLanguage();
        m_txtTitle.setText(m_Context.getResources().getString(R.string.string_tripreport));
        m_txtRealRoute.setText(m_Context.getResources().getString(R.string.string_triptime_realroute));
        m_txtFirstRoute.setText(m_Context.getResources().getString(R.string.string_triptime_firstroute));


        int nRealDist=0;

        nRealDist = mTripUserData.getM_nTotalDist() - mTripUserData.getM_nRealTotalDist();
        if(nRealDist<0) {
            nRealDist *= -1;
            m_txtDistInfo.setText(getTotalRemainDistSummaryListStr(nRealDist)+ " " + m_Context.getResources().getString(R.string.string_tripdistance_express));
        } else if(nRealDist>0) {
            m_txtDistInfo.setText(getTotalRemainDistSummaryListStr(nRealDist) + " " + m_Context.getResources().getString(R.string.string_tripdistance_shorten));
        } else {
            m_txtDistInfo.setText(getTotalRemainDistSummaryListStr(nRealDist) + " " + m_Context.getResources().getString(R.string.string_tripdistance_same));
        }

        int nRealTime=0;
        // Same sign rule as distance, applied to seconds; equal times use string_tripdistance_same
        // with "0" plus the seconds unit.
        nRealTime = mTripUserData.getM_nTotalTime() - mTripUserData.getM_nRealTotalTime();
        if(nRealTime<0) {
            nRealTime *= -1;
            m_txtTimeInfo.setText(getTotalTimeStr(nRealTime) + " " + m_Context.getResources().getString(R.string.string_tripdistance_express));
        } else if(nRealTime>0) {
            m_txtTimeInfo.setText(getTotalTimeStr(nRealTime) + " " + m_Context.getResources().getString(R.string.string_tripdistance_shorten));
        } else {
            m_txtTimeInfo.setText(getTotalTimeStr(nRealTime) + " " + m_Context.getResources().getString(R.string.string_tripdistance_same));
        }

        m_txtFirstTotalDist.setText(getTotalRemainDistSummaryListStr(mTripUserData.getM_nTotalDist()));
        m_txtFirstTotalTime.setText(getTotalTimeStr(mTripUserData.getM_nTotalTime()));

        m_txtRealTotalDist.setText(getTotalRemainDistSummaryListStr(mTripUserData.getM_nRealTotalDist()));
        m_txtRealTotalTime.setText(getTotalTimeStr(mTripUserData.getM_nRealTotalTime()));


    }

    /**
     * From 10 km up, the kilometres are truncated to an integer (the 100 km and 10 km branches
     * produce the same text): 123456 gives "123 km". Between 1 and 10 km, one decimal is rounded:
     * 9876 gives "9.9 km", with the separator taken from the default locale. Below 1 km, negatives
     * are clamped to 0 and values of 10 or more are rounded down to a multiple of ten: 987 gives
     * "980 m", 7 gives "7 m".
     */
    private String getTotalRemainDistSummaryListStr(int distance) {
        String strResultDist = "0";
        if (distance >= 1000) {
            float km = (float) distance / 1000f;
            if (km >= 100) {
                strResultDist = String.format("%d km", (int) km);
            } else if (km >= 10) {
                strResultDist = String.format("%d km", (int) km);
            } else {
                strResultDist = String.format("%.1f km", (float) distance / 1000F);
            }
        } else {
            if (distance <= 0) distance = 0;
            if (distance >= 10) {
                distance = distance - (distance % 10);
                strResultDist = String.format("%d m", distance);
            } else {
                strResultDist = String.format("%d m", distance);
            }
        }
        return strResultDist;
    }
    /**
     * Leftover seconds are dropped once a minute is reached: 125 s gives 2 minutes. 3725 s is 62
     * minutes, giving 1 hour 2 minutes; 7200 s is exactly 120 minutes, giving "2" hours with no
     * minute part.
     */
    private String getTotalTimeStr(int secTime) {
        String strResultTime = String.format("%d" +  getResources().getString(R.string.string_sec), secTime);
        if (secTime > 59) {
            int minutes = secTime / 60;
            if (60 > minutes) {
                strResultTime = String.format("%d" + getResources().getString(R.string.string_min), minutes);
            } else {
                int hour = minutes / 60;
                int extraMin = minutes % 60;
                if (extraMin == 0) {
                    strResultTime = String.format("%d" + getResources().getString(R.string.string_hour), hour);
                } else {
                    strResultTime = String.format("%d" + getResources().getString(R.string.string_hour) + "%d" + getResources().getString(R.string.string_min), hour, extraMin);
                }
            }
        }
        return strResultTime;
    }

    private FatosMapAnimation mMapAni = null;
    /**
     * Out-parameters for nativeMapTripFitLevelPos: one fitted zoom level, and the
     * longitude/latitude pair in the order passed to setMapWGS84.
     */
    private float[] m_fLevel = new float[1];
    private double[] dCenterXY = new double[2];

    private MapAnimation mMapAnimation = new MapAnimation();

    /**
     * A no-argument Handler posts to the looper of the thread that constructs the fragment.
     */
    private Handler m_UpdateTripInfoHandler = new Handler();
    private final Runnable mUpdateTripInfo = new Runnable() {
        public void run() {
            try {
                // Once posted, this polls every 100 ms until the dialog is showing, then renders
                // once and dismisses it without re-posting. On an exception it logs, dismisses any
                // showing dialog and stops polling.
                if(m_PorgressDlg != null && m_PorgressDlg.isShowing()) {

                    showTripInfoMapView();

                    m_PorgressDlg.dismiss();
                } else {
                    m_UpdateTripInfoHandler.postDelayed(mUpdateTripInfo, 100);
                }
            } catch(Exception e) {
                e.printStackTrace();
                AMapLog.e(TAG, "#### Msg : " + e.getMessage());
                if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
                    m_PorgressDlg.dismiss();
                }
            }
        }
    };
    /**
     * Order matters here: the trip session must be loaded before the fit call, the fit must fill
     * m_fLevel and dCenterXY before the animation reads them, and the user data must be set before
     * updateMenuLanguage reads it.
     */
    public void showTripInfoMapView()
    {

        m_gApp.setMapSummaryOption(false);
        m_gApp.setMapTripOption(true);
        // The trip file is addressed as directory path plus file name, so the path is expected to
        // end with its separator.
        NativeNavi.nativeMapSetTripSession(ANaviApplication.m_MapRouteSummaryHandle, m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
        // Writes the fitted zoom into m_fLevel[0] and the WGS84 centre into dCenterXY, which the
        // animation steps below read.
        NativeNavi.nativeMapTripFitLevelPos(ANaviApplication.m_MapRouteSummaryHandle, m_fLevel, dCenterXY);

        float viatmp = 0.0f;

        mMapAnimation.Reset();

        // intermediate zoom level: at most one level above the fitted level, capped at 18.5
        viatmp = 1.5f * m_fLevel[0];
        // For a fitted level of 1.6, 1.5x gives 2.4, which is within one level, so it is kept. For
        // 12 it gives 18, so it becomes 13. For 18 the step rule gives 19, which the cap lowers to
        // 18.5.
        if(viatmp - m_fLevel[0] > 1.0f)
            viatmp = 1.0f + m_fLevel[0];
        if(viatmp > 18.5f)
            viatmp = 18.5f;
        mMapAnimation.setLevel(viatmp, m_fLevel[0], 2);

        mMapAnimation.setMapWGS84(dCenterXY[0], dCenterXY[1], 3);


        DrawStartNGoalFlag();

        // Hands the finished steps to the animation for the route-summary map.
        mMapAni.setAnimationInfo(ANaviApplication.m_MapRouteSummaryHandle, mMapAnimation);

        //get trip time and distance
        StringBuffer strbuff = new StringBuffer("");
        int gpsdist[] = new int[1];
        // gpsdist[0] receives the distance the native side measured for this trip, later used as
        // the real total distance.
        NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath()+ m_gApp.getCurTripFileName(), strbuff, gpsdist);

        Gson gson = new Gson();
        String strJson = strbuff.toString().trim();
        JsonReader reader = new JsonReader(new StringReader(strJson));
        // Lenient parsing accepts relaxed JSON from the native buffer, such as unquoted names or
        // single quotes.
        reader.setLenient(true);
        mTripUserData = gson.fromJson(reader, tripUserData.class);

        AMapLog.e(TAG, "### gpsdist : " + gpsdist[0]);
        mTripUserData.setM_nRealTotalDist(gpsdist[0]);
        // Real time is now minus the stored start time, taken as epoch milliseconds and truncated
        // to whole seconds. A start 600000 ms ago gives 600.
        mTripUserData.setM_nRealTotalTime((int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()-mTripUserData.getM_lStartTime()));
        // The goal time is stamped with the moment the report is built, not when the trip ended.
        mTripUserData.setM_lGoalTime(System.currentTimeMillis());
        //set Color
        int selectRouteLineColor[] = new int[2];
        int nonSelectRouteLineColor[] = new int[2];
        // Selected and non-selected lines get the same pair: opaque yellow-green (186, 240, 0) as
        // the first colour and opaque black as the second.
        selectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
        selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
        nonSelectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
        nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);
        NativeNavi.nativeMapSetTriplineColor(selectRouteLineColor, nonSelectRouteLineColor);

        // Runs after the setters above so the labels show the parsed and measured values.
        updateMenuLanguage();

    }

    /**
     * Called from showTripInfoMapView after the level and centre steps are set and before the
     * animation is handed to mMapAni.
     */
    public void DrawStartNGoalFlag() {
    }
}
