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
import biz.garvoza.openapi.common.PathPointInfo;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AMapSDKCommonRGInfoLandFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener{

    private TextView m_DirectionTxt					= null;

    private ANaviApplication m_gApp					= null;

    private Handler m_ZoomInOutHandler				= new Handler(Looper.getMainLooper());
    private Handler m_UpdateCrossNameHandler 		= new Handler(Looper.getMainLooper());

    private boolean m_bToggleDirNTurn 				= false;
    private int m_nToggleDirNTurn 					= 0;
    private int m_nTotalToggleCnt 					= 0;

    //위치검색
    private TextView textView_Location;

    private boolean m_bMainTbtLayoutFinishedAnimation = false;		// Main TBT
    private LinearLayout m_layoutAndo;						// Main TBT
    private LinearLayout m_layoutNextTbt;						// SubTBT

    //위치검색용
    private LinearLayout linearLayout_Onemap;
    private LinearLayout linearLayout_OnemapNextTbt;
    private LinearLayout linearLayout_GoalTbt;

    private LinearLayout ll_roadName;
    private TextView tv_roadName;

    private volatile String m_strDirName = "";
    private volatile String m_strTurnName = "";

    private int m_nUIMode 	= 0;
    private int m_nGpsAppMode 	= 0;

    private PopupWindow m_PopupWindow;

    private boolean m_bMapMoveMode 					= false;

    //Lane
    private FMPLaneView laneView = null;

    @Override
    public void updateRouteCancel(boolean bUserCancel){

        //위치검색결과 목적지 표시줄 리셋
        if(ll_roadName.getVisibility()==View.VISIBLE) {
            ll_roadName.setVisibility(View.INVISIBLE);
            tv_roadName.setText("");
        }

        // The start-RG flag is cleared and the native route is cancelled before the layout status
        // is refreshed, so updateLayoutRouteStatus sees the no-route state.
        ANaviApplication.m_bSelectStartRG = false;

        NativeNavi.nativeCancelRoute();
        m_gApp.setSimulateMode(false);

        updateLayoutRouteStatus();

        // Service types 34, 26 and 1 use the location-search layouts (Onemap, its next TBT and the
        // goal TBT). Every other type uses the normal direction TBT layouts. The same split is
        // repeated below and in mUpdateDirNTurnName.
        if(m_gApp.getRoutePathInfo().m_nServiceType != 34 && m_gApp.getRoutePathInfo().m_nServiceType != 26 && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
            m_DirectionTxt.setText("");

            if(m_layoutAndo != null) {
                // Only one hide animation is started. If the sub TBT is showing, it is animated
                // out instead of the main layout. If neither case applies, the animation-finished
                // flag is just reset.
                if(m_layoutAndo.isShown() && m_layoutNextTbt.isShown() == false) {
                    animateMainTbtLayoutDisable(m_layoutAndo);
                }
                else if(m_layoutAndo.isShown() && m_layoutNextTbt.isShown()) {
                    animateSubupdownOut(m_layoutNextTbt, true);
                }
                else {
                    m_bMainTbtLayoutFinishedAnimation = false;
                }
            }
        }else {
            textView_Location.setText("");

            if(linearLayout_Onemap != null) {
                if(linearLayout_Onemap.isShown() && linearLayout_OnemapNextTbt.isShown() == false && linearLayout_GoalTbt.isShown() == false) {
                    animateMainTbtLayoutDisable(linearLayout_Onemap);
                }
                else if(linearLayout_Onemap.isShown() && linearLayout_OnemapNextTbt.isShown()) {
                    animateSubupdownOut(linearLayout_OnemapNextTbt, true);
                }
                else if(linearLayout_Onemap.isShown() && linearLayout_GoalTbt.isShown()) {
                    animateSubupdownOut(linearLayout_GoalTbt, true);
                }
                else {
                    m_bMainTbtLayoutFinishedAnimation = false;
                }
            }

        }

        if(m_gApp.getRoutePathInfo().m_nServiceType != 34 && m_gApp.getRoutePathInfo().m_nServiceType != 26 && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
            if(m_layoutNextTbt != null && m_layoutNextTbt.isShown())
                animateSubupdownOut(m_layoutNextTbt, false);
        }else {
            //위치검색
            if(linearLayout_OnemapNextTbt.isShown()) {
                animateSubupdownOut(linearLayout_OnemapNextTbt, false);
            }
            if(linearLayout_GoalTbt.isShown()) {
                animateSubupdownOut(linearLayout_GoalTbt, false);
            }
        }

        //lane off
        if(laneView != null)
            laneView.setVisibility(View.INVISIBLE);

        //Init pos list
        m_gApp.getM_PosList().clear();
        m_gApp.getM_PosListTemp().clear();

        // Type 25 never shows a toast. On a user cancel, only types 34, 26 and 1 show the cancel
        // message. Any non-user cancel is treated as arrival and shows the arrived message.
        if(bUserCancel && m_gApp.getRoutePathInfo().m_nServiceType != 25) {
            if(m_gApp.getRoutePathInfo().m_nServiceType == 34
                    || m_gApp.getRoutePathInfo().m_nServiceType == 26
                    || m_gApp.getRoutePathInfo().m_nServiceType == 1) {
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_routecancel_status));
            }
        }
        else {
            if(m_gApp.getRoutePathInfo().m_nServiceType != 25)
                FatosToast.ShowFatosYellow(getResources().getString(R.string.string_arrived_destination));
        }

        m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
        // removeCallbacksAndMessages(null) clears every pending runnable on this handler, not just
        // the direction/turn toggle, so nothing queued here survives a cancel or arrival.
        m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

        m_bMainTbtLayoutFinishedAnimation = false;
        m_gApp.ArriveGoal(getActivity());

        // Resets the horizontal screen anchor to the centre before moving the map to the current
        // position.
        ANaviApplication.m_fScreenX = 0.50f;
        ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();

        // The trip session is finalised only on a user cancel while a trip is being recorded and a
        // handle is open. Service types 8, 12, 9, 22, 34 and 26 never save here.
        if(bUserCancel && m_gApp.m_bSaveTripInfoProgress && m_gApp.m_TripHandle != -1) {
            if (m_gApp.getRoutePathInfo().m_nServiceType != 8 &&
                    m_gApp.getRoutePathInfo().m_nServiceType != 12 &&
                    m_gApp.getRoutePathInfo().m_nServiceType != 9 &&
                    m_gApp.getRoutePathInfo().m_nServiceType != 22 &&
                    m_gApp.getRoutePathInfo().m_nServiceType != 34 &&
                    m_gApp.getRoutePathInfo().m_nServiceType != 26) {

                NativeNavi.nativeTripSessionEnd(m_gApp.m_TripHandle);
                NativeNavi.nativeCloseTripSession(m_gApp.m_TripHandle);

                //Save
                m_gApp.m_TripHandle = -1;
                m_gApp.saveTrip();

                tripUserData m_tripUserData = new tripUserData();

                StringBuffer strbuff = new StringBuffer("");
                int[] gpsdist = new int[1];
                // The native call fills strbuff with the trip user-data JSON and gpsdist[0] with
                // the GPS-measured distance. Both arrays act as out-parameters.
                NativeNavi.nativeGetTripUserData(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName(), strbuff, gpsdist);

                //open
                Gson gson = new Gson();
                String strTripJson = strbuff.toString().trim();
                JsonReader reader = new JsonReader(new StringReader(strTripJson));
                // Lenient parsing accepts the native JSON even if it is not strictly formatted. If
                // the buffer is empty, fromJson can return null, and then the save block is
                // skipped.
                reader.setLenient(true);
                m_tripUserData = (tripUserData) gson.fromJson(reader, tripUserData.class);

                int nTimeSecond = 0;

                if(m_tripUserData != null){
                    // Real trip time is measured from the stored start time to now. For example, a
                    // difference of 125400 ms becomes 125 s, because toSeconds truncates.
                    long diffTime = System.currentTimeMillis() - m_tripUserData.getM_lStartTime();
                    nTimeSecond = (int) TimeUnit.MILLISECONDS.toSeconds(diffTime);

                    //second
                    m_tripUserData.setM_nRealTotalDist(gpsdist[0]);
                    m_tripUserData.setM_nRealTotalTime(nTimeSecond);
                    m_tripUserData.setM_lGoalTime(System.currentTimeMillis());

                    m_tripUserData.setM_fStartFlagLonX(AMapPositionManager.getSelectStartFlagLonX());
                    m_tripUserData.setM_fStartFlagLatY(AMapPositionManager.getSelectStartFlagLatY());
                    m_tripUserData.setM_fDestLonX(AMapPositionManager.getDestLongX());
                    m_tripUserData.setM_fDestLatY(AMapPositionManager.getDestLatY());

                    //date
                    DateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");

                    Date nowDate = new Date();
                    String tempDate = sdFormat.format(nowDate);

                    m_tripUserData.setM_strDate(tempDate);

                    Calendar now = Calendar.getInstance();
                    // An explicit en-US locale makes the AM/PM marker always English, so the
                    // replace below reliably produces "am"/"pm", for example "03:07 pm".
                    DateFormat outputFormat = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));   //change PM => pm

                    String strTemp = outputFormat.format(now.getTime());
                    m_tripUserData.setM_strGoalTime(strTemp.replace("AM", "am").replace("PM", "pm"));

                    //init
                    int[] selectRouteLineColor = new int[2];
                    int[] nonSelectRouteLineColor = new int[2];

                    selectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
                    selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

                    nonSelectRouteLineColor[0] = Color.argb(255, 186, 240, 0);
                    nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

                    // Both the selected and non-selected trip line colours are set to the same
                    // pair: opaque (186,240,0) and opaque black.
                    NativeNavi.nativeMapSetTriplineColor(selectRouteLineColor, nonSelectRouteLineColor);

                    String jsonUsers = gson.toJson(m_tripUserData);

                    // The updated user data is written through a fresh session handle, which is
                    // closed right away. m_TripHandle is not touched.
                    long lSaveHandle = NativeNavi.nativeOpenTripSession(m_gApp.getCurTripFilePath() + m_gApp.getCurTripFileName());
                    NativeNavi.nativeSaveTripSessionUserData(lSaveHandle, jsonUsers);
                    NativeNavi.nativeCloseTripSession(lSaveHandle);
                }
            }
        }
        m_gApp.m_nCurrentSpeed = 0;

        if(m_PopupWindow!= null) {
            if(m_PopupWindow.isShowing())
                m_PopupWindow.dismiss();
        }

        // Every main map option is turned off once the route has ended.
        m_gApp.setMainMapOption(false, false, false, false);
    }

    /**
     * Highlights only the button for 70, 120 or 200. Any other speed leaves all three backgrounds
     * unchanged.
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

    private LinearLayout m_popupSimulSpeed70;
    private LinearLayout m_popupSimulSpeed120;
    private LinearLayout m_popupSimulSpeed200;

    /**
     * Alternates the main direction text between the direction name and the turn name on each
     * tick. For service types 34, 26 and 1 the toggle still flips and reschedules, but the
     * location text is left untouched.
     */
    private final Runnable mUpdateDirNTurnName = new Runnable() {
        @Override
        public void run() {
            m_bToggleDirNTurn = !m_bToggleDirNTurn;

            if(m_gApp.getRoutePathInfo().m_nServiceType != 34 && m_gApp.getRoutePathInfo().m_nServiceType != 26 && m_gApp.getRoutePathInfo().m_nServiceType != 1) {
                //기존 TBT Normal
                if(m_DirectionTxt != null) {
                    if(m_bToggleDirNTurn) {
                        m_DirectionTxt.setText(m_strDirName);
                    }
                    else {
                        m_DirectionTxt.setText(m_strTurnName);
                    }
                }
            }
            else {
                if(textView_Location != null) {
                    if(m_bToggleDirNTurn){
                    }else{
                    }
                }
            }

            // The runnable reposts itself every 5000 ms. Clearing the queue first keeps exactly
            // one toggle pending, even if run() was triggered while another post was already
            // waiting.
            m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
            m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
            m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);
        }
    };

    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {
            // While GPS is invalid or no route is active, this runnable only reschedules itself
            // every 5000 ms and does nothing else, so it keeps polling until both conditions hold.
            if(AMapPositionManager.isVaildGPS() == false || FMInterface.GetInstance().nativeIsRoute() == false) {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                return;
            }

            // Recentres the map only in map-move mode, and only when neither the UI mode nor the
            // GPS app mode selects a mode that should keep the user's view.
            if(m_bMapMoveMode && m_nUIMode != 1 && m_nGpsAppMode != 1 && m_nGpsAppMode != 2) {
                ANaviApplication.m_fScreenX = 0.50f;
                ((FMBaseActivity) getActivity()).mapMoveCurrnetPostion();
            }

            // After a successful pass the queue is cleared and nothing is reposted, so this
            // runnable stops until something posts it again.
            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
        }
    };

}
