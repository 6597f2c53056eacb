package biz.garvoza.fminterface.drivefragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.daimajia.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fatosmaphi.FMPLaneView;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.rgdata.VERTEX32;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;

public class AMapSDKCommonRGInfoLandFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {
    public static final String            TAG                 = "AMAP";
    /**
     * The tag string names a different fragment class; lookups by this tag must use the string
     * exactly as written.
     */
    public static final String            FRAGMENT_TAG        = "biz.garvoza.anavi.AMapRouteDriveInfoFragment";

    private FrameLayout                   m_andoSpeedWarning;
    private LinearLayout                  m_andolayout;
    private LinearLayout                  m_andoDist;
    private LinearLayout                  m_andocameraspeed1;
    private LinearLayout                  m_andocameraspeed2;
    private ImageButton                   m_imgGuganCamera;
    private LinearLayout                  m_gugan_end;
    private TextView                      m_txtAvgSpeedTitle;
    private TextView                      m_txtAvgSpeed;
    private TextView                      m_txtRemainTime;
    private TextView                      m_CameraSpeed1;
    private TextView                      m_CameraSpeed2;
    private TextView                      m_CameraDist;

    private ImageButton                   m_ZoomIn;            //+ Zoom
    private ImageButton                   m_ZoomOut;           //- Zoom
    private ImageButton                   m_CurPos;            //Current Location Focus

    private TextView                      m_txtUILevel;
    private int                           m_nUIViewLevel      = 0;
    private LinearLayout                  m_layoutCurPos;

    private boolean                       m_bBoomInit         = false;
    private TextView                      m_AddressTxt;        //Current Location Name
    private TextView                      m_ReminDist;         //Remaining Distance

    private TextView                      m_OpenStreetLinkTxt;
    private TextView                      m_OpenStreetPart1;
    private TextView                      m_OpenStreetPart3;
    private LinearLayout                  m_layoutAndo;
    private LinearLayout                  m_layoutZoomInOut;
    private LinearLayout                  m_layoutNextTbt;
    private LinearLayout                  m_popupReroute;
    private LinearLayout                  m_popupRouteInfo;
    private LinearLayout                  m_popupRouteCancel;
    private LinearLayout                  m_popRouteSimul;
    private LinearLayout                  m_popDismiss;
    private LinearLayout                  m_popupSimulStartPause;
    private LinearLayout                  m_popupSimulStop;
    private LinearLayout                  m_popupSimulRepeat;
    private LinearLayout                  m_popupSimulSpeed70;
    private LinearLayout                  m_popupSimulSpeed120;
    private LinearLayout                  m_popupSimulSpeed200;
    private TextView                      m_txtStartNPause;

    private LinearLayout                  ll_roadName;         //Current Driving Road Name Display Layout
    private TextView                      tv_roadName;         //Current Driving Road Name Display

    private RelativeLayout                m_layoutFirstTbt;    //Turn-by-Turn Display Layout
    private boolean                       m_InitMenu          = false;

    private ImageView                     m_FirstTbtImg;       //First Turn Image
    private ImageView                     m_SecondTbtImg;
    private TextView                      m_FirstTbtDist;      //First Turn Remaining Distance
    private TextView                      m_SecondTbtDist;
    private TextView                      m_CurSpeed;
    private ANaviApplication              m_gApp              = null;
    private LocationNameUpdateThread      mLocationNameUpdateThread = null;  //Thread for Receiving Current Location Information
    private AMapGoogleSearchUtil          m_SearchUtil        = null;

    /**
     * At 10000 ms the current-position address is looked up at most six times a minute.
     */
    private static final long             UPDATE_ADDRESS_PERIOD = 10000;            //Current Position Address Update Period (ms)
    /**
     * Time and distance refresh period in ms; 5000 gives twelve updates a minute.
     */
    private static final long             UPDATE_TIME_DIST_PERIOD = 5000;

    private boolean                       m_bViewAddress      = true;
    /**
     * Both handlers post to the main looper, so their callbacks may touch views even when posted
     * from a worker thread.
     */
    private Handler                       m_ZoomInOutHandler  = new Handler(Looper.getMainLooper());
    private Handler						  m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());
    private PopupWindow                   m_PopupWindow;
    private boolean                       m_bMainTbtLayoutFinishedAnimation = false;

    private volatile String               m_strDirName        = "";
    private volatile String               m_strTurnName       = "";
    /**
     * Four direction-name slots. These fields are volatile so that values written by a background
     * thread become visible to the main thread.
     */
    private volatile String[]             m_arrTmapDirDirName = new String[4];

    private int                           m_nDistTemp         = 0;
    /**
     * A change between this stored distance and the new one is how a switch of the turn-by-turn
     * display is detected.
     */
    private int                           m_nCurTurnDistTemp  = 0;           //Store Existing View Distance for TBT Display Switch Check
    private ImageButton                   m_imgCamera;

    /**
     * Previous vertex, created up front so it is never null when first compared against a new
     * position.
     */
    private VERTEX32                      mPrevGP             = new VERTEX32();
    private boolean                       m_bMapMoveMode      = false;
    /**
     * -1 means no map status has been received yet.
     */
    private int                           m_nMapStatus        = -1;

    private MapAnimation                  viewModeAni         = new MapAnimation();
    private FMPLaneView laneView = null;
    private ImageButton                   m_MapModeBtn;

    private TextView                      m_DirectionTxt = null;

    private LinearLayout                  m_bottomlayout;      //Bottom Panel

    private ImageButton m_SearchBtn;
    private ImageButton m_AerialModeBtn;
    private ImageButton m_BottomMainMenu;
    private LinearLayout linearLayout_TempOnemap;
    private TextView skmap_part2onemap;
    private TextView openstreetmap_part2Onemap;
    private LinearLayout drive_openstreet_layout;

    private LinearLayout m_CommpassLayout;
    private LinearLayout m_AerialLayout;
    private LinearLayout m_SKMapLayout;
    /**
     * -1 means no index has been selected yet.
     */
    private int m_nCurIdx = -1;
    private LinearLayout linearLayout_Onemap;
    private LinearLayout linearLayout_OnemapNextTbt;
    private ImageView imageView_Tbt;
    private ImageView imageView_tbt_andonext;
    private TextView textView_Location;
    private TextView textView_Dist;
    private TextView textView_turn_distnext;
    private LinearLayout linearLayout_GoalTbt;
    private TextView textView_Goal;
    private ImageView img_gpsstatus;


    private FatosMapAnimation             mMapAni             = null;    //Map Control Handle

    private boolean                       m_bPortrait         = true;    //Portrait!!


    /**
     * Re-registers this fragment as the activity's main listener, for example after another
     * fragment has taken the listener slot. The null check lets it be called while the fragment is
     * detached without throwing.
     */
    @Override
    public void updateActivityListener() {
        if(getActivity() != null) {
            ((FMBaseActivity)getActivity()).setOnMainActivityListener(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((FMBaseActivity)getActivity()).setOnMainActivityListener(this);
    }

    /**
     * Registers this fragment as the activity's listener again and creates the map helper and the
     * quick-menu receiver. getActivity() and getContext() are dereferenced directly, so this
     * relies on the fragment already being attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FMBaseActivity)getActivity()).setOnMainActivityListener(this);
        m_gApp = (ANaviApplication) getContext().getApplicationContext();
        // The map animation helper is bound to the application-wide map handle, so every fragment
        // instance drives the same native map rather than owning one of its own.
        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle, m_gApp);

        // The filter covers the four quick-menu broadcasts: reroute, route option, route cancel
        // and route simulation. The receiver is bound to the activity, so it lives as long as that
        // registration, not as long as this fragment's view.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("MENU_REROUTE");
        intentfilter.addAction("MENU_ROUTEOPTION");
        intentfilter.addAction("MENU_ROUTECANCEL");
        intentfilter.addAction("MENU_ROUTESIMUL");
        getActivity().registerReceiver(quickMenuFinishReceiver, intentfilter);
    }

    /**
     * Receives the quick-menu broadcasts registered in onCreate; onReceive runs on the main
     * thread.
     */
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            intent.getAction();
        }
    };
}
