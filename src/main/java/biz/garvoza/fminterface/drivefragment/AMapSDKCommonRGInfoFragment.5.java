package biz.garvoza.fminterface.drivefragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fatosmaphi.FMPLaneView;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.tripreport.tripUserData;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AMapSDKCommonRGInfoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {

    private LinearLayout m_layoutAndo, m_layoutNextTbt;
    private TextView m_DirectionTxt = null;
    private ANaviApplication m_gApp = null;
    private LinearLayout m_popupSimulSpeed70, m_popupSimulSpeed120, m_popupSimulSpeed200;
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());

    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());
    private PopupWindow m_PopupWindow;
    private TextView tv_roadName;
    private LinearLayout ll_roadName;
    private boolean m_bMainTbtLayoutFinishedAnimation =false;

    private LinearLayout linearLayout_Onemap, linearLayout_OnemapNextTbt,
            linearLayout_GoalTbt;
    private TextView textView_Location;

    private FMPLaneView laneView = null;
    private volatile String m_strDirName = "";
    private volatile String m_strTurnName = "";

    private boolean m_bMapMoveMode = false;

    View view_shadow;

    private int m_nUIMode = 0;

    private int m_nGpsAppMode = 0;

    @Override
    public void updateRouteCancel(boolean bUserCancel) {

        if(ll_roadName.getVisibility()==View.VISIBLE){
            ll_roadName.setVisibility(View.INVISIBLE);
            tv_roadName.setText("");
        }

        m_gApp.m_bSelectStartRG = false;
        NativeNavi.nativeCancelRoute();
        m_gApp.setSimulateMode(false);

        updateLayoutRouteStatus();

        // Service types 34, 26 and 1 use the one-map layout (linearLayout_Onemap and its
        // sub-panels); every other type uses m_layoutAndo and m_layoutNextTbt. The same three-way
        // test recurs below and in mUpdateDirNTurnName, so all copies must change together.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                ||ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 1 ){	// 원맵 화면 사용
            textView_Location.setText(""); // 경로취소시 명칭 ""으로 초기화
            if (linearLayout_Onemap != null) {
                // Only the main panel is hidden when no sub-panel shows; when a sub-panel is
                // visible, just that sub-panel is animated out with the flag true, and the main
                // panel is left to that call.
                if (linearLayout_Onemap.isShown() && !linearLayout_OnemapNextTbt.isShown() && !linearLayout_GoalTbt.isShown()) {
                    animateMainTbtLayoutDisable(linearLayout_Onemap);
                    view_shadow.setVisibility(View.INVISIBLE);
                } else if (linearLayout_Onemap.isShown() && linearLayout_OnemapNextTbt.isShown()) {
                    animateSubupdownOut(linearLayout_OnemapNextTbt,true);
                }else if(linearLayout_Onemap.isShown() && linearLayout_GoalTbt.isShown()){
                    animateSubupdownOut(linearLayout_GoalTbt,true);
                }
                else {
                    // Neither panel is on screen, so there is no animation to finish; the flag is
                    // reset directly.
                    m_bMainTbtLayoutFinishedAnimation = false;
                }
            }
        }
        else {

            m_DirectionTxt.setText(""); // 경로취소시 명칭 ""으로 초기화
            if (m_layoutAndo != null) {
                if (m_layoutAndo.isShown() && !m_layoutNextTbt.isShown()) {
                    animateMainTbtLayoutDisable(m_layoutAndo);
                } else if (m_layoutAndo.isShown() && m_layoutNextTbt.isShown()) {
                    animateSubupdownOut(m_layoutNextTbt,true);
                } else {
                    m_bMainTbtLayoutFinishedAnimation = false;
                }
            }
        }

        // Second pass with the flag false, so a sub-panel still shown after the branch above is
        // also animated out.
        if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                ||ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                || ANaviApplication.getRoutePathInfo().m_nServiceType == 1 ) {   // 원맵 화면 사용
            if (linearLayout_OnemapNextTbt.isShown()) {
                animateSubupdownOut(linearLayout_OnemapNextTbt,false);
            }
            if (linearLayout_GoalTbt.isShown()) {
                animateSubupdownOut(linearLayout_GoalTbt,false);
            }
        }
        else {
            if (m_layoutNextTbt != null&&m_layoutNextTbt.isShown()) {
                animateSubupdownOut(m_layoutNextTbt,false);
            }
        }

        if (laneView != null) {
            laneView.setVisibility(View.INVISIBLE);
        }
        m_gApp.getM_PosList().clear();
        m_gApp.getM_PosListTemp().clear();

        // A user cancel shows the cancel toast only for one-map service types; a non-user cancel
        // is treated as arrival and shows the arrival toast for every type except 25.
        if(bUserCancel){
            if(ANaviApplication.getRoutePathInfo().m_nServiceType==34
                    ||ANaviApplication.getRoutePathInfo().m_nServiceType==26
                    || ANaviApplication.getRoutePathInfo().m_nServiceType==1 ) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_routecancel_status));
            }
        }else{
            if(ANaviApplication.getRoutePathInfo().m_nServiceType!=25)
            {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_arrived_destination));
            }
        }

        // The runnable reposts itself, so it must be removed here or the direction/turn text would
        // keep toggling after the route is gone; removeCallbacksAndMessages(null) also drops any
        // other pending work on this handler.
        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
        m_bMainTbtLayoutFinishedAnimation=false;

        m_gApp.ArriveGoal(getActivity());

        m_gApp.m_fScreenX =0.5f;
        ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();

        // Trip data is finalised only on a user cancel, only while a trip session is open (handle
        // not -1), and never for service types 8, 12, 9, 22, 34 or 26.
        if(bUserCancel) {
            if (m_gApp.m_bSaveTripInfoProgress
                    && m_gApp.m_TripHandle != -1L) {
                if (ANaviApplication.getRoutePathInfo().m_nServiceType != 8
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 12
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 9
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 22
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 34
                        && ANaviApplication.getRoutePathInfo().m_nServiceType != 26) {
                    // The session is ended and closed, and the handle set to -1, before saveTrip
                    // and the reopen below, so the file is not written through two open handles.
                    NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
                    NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);
                    m_gApp.m_TripHandle = -1L;

                    m_gApp.saveTrip();
                    tripUserData m_tripUserData = new tripUserData();
                    StringBuffer strbuff = new StringBuffer("");
                    int gpsdist[] = new int[1];
                    NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath()+m_gApp.getCurTripFileName(),strbuff,gpsdist);

                    Gson gson = new Gson();
                    String strTripJson = strbuff.toString().trim();

                    JsonReader reader = new JsonReader(new StringReader(strTripJson));
                    // Lenient parsing accepts the native JSON even when it is not strict; if the
                    // buffer is empty, fromJson returns null and the enrichment block is skipped.
                    reader.setLenient(true);
                    m_tripUserData = gson.fromJson(reader, tripUserData.class);

                    int nTimeSecond = 0;
                    if(m_tripUserData!=null) {
                        // Real travel time is wall-clock now minus the stored start time, in whole
                        // seconds; for example, a start 754 321 ms ago gives 754.
                        nTimeSecond = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - m_tripUserData.getM_lStartTime());
                        m_tripUserData.setM_nRealTotalDist(gpsdist[0]);
                        m_tripUserData.setM_nRealTotalTime(nTimeSecond);
                        m_tripUserData.setM_lGoalTime(System.currentTimeMillis());
                        m_tripUserData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
                        m_tripUserData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
                        m_tripUserData.setM_fDestLonX(AMapPositionManager.getDestLongX());
                        m_tripUserData.setM_fDestLatY(AMapPositionManager.getDestLatY());

                        DateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date nowDate = new Date();
                        String tempDate = sdFormat.format(nowDate);
                        m_tripUserData.setM_strDate(tempDate);

                        Calendar now = Calendar.getInstance();
                        // The US English locale keeps the AM/PM marker in Latin letters whatever
                        // the device locale is, so the replace below reliably lowercases it, for
                        // example "03:07 PM" becomes "03:07 pm".
                        DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));
                        String strTemp = outputFormat.format(now.getTime());

                        m_tripUserData.setM_strGoalTime(strTemp.replace("AM", "am").replace("PM", "pm"));

                        int[] selectRouteLineColor = new int[2];
                        int[] nonSelectRouteLineColor = new int[2];
                        selectRouteLineColor[0] = Color.argb(255,186,240,0);
                        selectRouteLineColor[1] = Color.argb(255,0,0,0);
                        nonSelectRouteLineColor[0] = Color.argb(255,186,240,0);
                        nonSelectRouteLineColor[1] = Color.argb(255,0,0,0);
                        // The selected and non-selected trip lines get the same pair: an opaque
                        // lime green (186, 240, 0) and opaque black.
                        NativeNavi.nativeMapSetTriplineColor(selectRouteLineColor,nonSelectRouteLineColor);

                        String jsonUsers = gson.toJson(m_tripUserData);

                        // The trip file is reopened with a fresh handle only to write the enriched
                        // user data, then closed again; m_TripHandle stays at -1.
                        long lSaveHandle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath()+m_gApp.getCurTripFileName());
                        NativeNavi.nativeSaveTripSessionUserData(lSaveHandle,jsonUsers);
                        NativeNavi.nativeCloseTripSession(lSaveHandle);
                    }
                }
            }
        }

        m_gApp.m_nCurrentSpeed = 0 ;

        if (m_PopupWindow != null && m_PopupWindow.isShowing()) {
            m_PopupWindow.dismiss();
        }

        // Resets the main map options last, after the popup is gone and the speed is zeroed.
        m_gApp.setMainMapOption(false, false, false, false);

    }

    /**
     * Marks the pressed simulation speed (70, 120 or 200) with the "down" background and the other
     * two with the normal one; any other value leaves all three unchanged.
     */
    private void updateSimulSpeedButton(int nSpeed) {
        switch (nSpeed) {
            case 70:
                m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round_down);
                m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round);
                break;
            case 120:
                m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round_down);
                m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round);
                break;
            case 200:
                m_popupSimulSpeed70.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed120.setBackgroundResource(R.drawable.popup_round);
                m_popupSimulSpeed200.setBackgroundResource(R.drawable.popup_round_down);
                break;
        }
    }

    private boolean m_bToggleDirNTurn = false;
    private int m_nToggleDirNTurn = 0;
    private int m_nTotalToggleCnt = 0;

    /**
     * Alternates the direction label between the direction name and the turn name every 5 seconds.
     * For one-map service types it only flips the toggle and changes no text.
     */
    private final Runnable mUpdateDirNTurnName = new Runnable() {
        @Override
        public void run() {
            m_bToggleDirNTurn =! m_bToggleDirNTurn;
            if(ANaviApplication.getRoutePathInfo().m_nServiceType == 34
                    ||ANaviApplication.getRoutePathInfo().m_nServiceType == 26
                    || ANaviApplication.getRoutePathInfo().m_nServiceType == 1) {
                if(textView_Location != null && m_bToggleDirNTurn){
                }
            } else {
                if(m_DirectionTxt != null){
                    if(m_bToggleDirNTurn)
                        m_DirectionTxt.setText(m_strDirName);
                    else
                        m_DirectionTxt.setText(m_strTurnName);
                }
            }
            // Clearing the handler before reposting keeps at most one pending copy, so repeated
            // starts do not speed up the toggle.
            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
            m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);
        }
    };

    /**
     * While GPS is valid and a route is active, this recentres the map once (screen X 0.5) if the
     * map was moved and neither UI mode 1 nor GPS app modes 1 and 2 are active, then stops.
     * Otherwise it retries every 5 seconds until those conditions hold.
     */
    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {
            if (AMapPositionManager.isVaildGPS() && FMInterface.GetInstance().nativeIsRoute()) {
                if (m_bMapMoveMode && m_nUIMode != 1 &&
                        m_nGpsAppMode != 1 && m_nGpsAppMode != 2) {
                    m_gApp.m_fScreenX =0.5f;
                    ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
                }
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            } else {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
            }

        }
    };

}
