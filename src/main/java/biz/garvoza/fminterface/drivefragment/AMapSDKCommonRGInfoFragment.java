package biz.garvoza.fminterface.drivefragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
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

/**
 * Navigation fragment that registers itself as the host activity's listener and listens for
 * quick-menu broadcasts. It assumes the host activity is always an FMBaseActivity, because every
 * cast below is unchecked.
 */
public class AMapSDKCommonRGInfoFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener, OnProgressBarListener {

    // Receives the quick menu actions; the action is read but not acted on.
    BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    };

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // fatos view fields
    public static final String TAG = "AMAP";

    /**
     * The tag value names a different class than this one. Anything that looks the fragment up by
     * tag must use this exact string.
     */
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.AMapRouteDriveInfoFragment";

    // 속도제한

    private FrameLayout m_andoSpeedWarning;

    private LinearLayout m_andolayout;
    private LinearLayout m_andoDist;

    private LinearLayout m_andocameraspeed1;
    private LinearLayout m_andocameraspeed2;


    private ImageButton m_imgCamera;
    private ImageButton m_imgGuganCamera;

    private LinearLayout m_gugan_end;

    private TextView m_txtAvgSpeedTitle;
    private TextView m_txtAvgSpeed;

    private TextView m_txtRemainTime;

    private TextView m_CameraSpeed1;
    private TextView m_CameraSpeed2;

    private TextView m_CameraDist;


    //////////

    private ImageButton m_SearchBtn;


    ///////////////

    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private ImageButton m_CurPos;
    private ImageButton m_MapModeBtn;
    private ImageButton m_BottomMainMenu;

    private ImageButton m_AerialModeBtn;

    private TextView m_txtUILevel;
    private int m_nUIViewLevel = 0;

    private LinearLayout m_layoutCurPos;


    private boolean m_bBoomInit = false;

    private TextView m_DirectionTxt = null;
    private TextView m_AddressTxt;
    private TextView m_ReminDist;
    private TextView m_OpenStreetLinkTxt;

    private TextView m_OpenStreetPart1, m_OpenStreetPart3;
    private LinearLayout m_layoutAndo, m_bottomlayout;

    private LinearLayout m_layoutZoomInOut;
    private LinearLayout m_layoutNextTbt;
    private LinearLayout m_popupReroute, m_popupRouteInfo, m_popupRouteCancel, m_popRouteSimul, m_popDismiss;
    private LinearLayout m_popupSimulStartPause, m_popupSimulStop, m_popupSimulRepeat, m_popupSimulSpeed70, m_popupSimulSpeed120, m_popupSimulSpeed200;
    private TextView m_txtStartNPause;
    private LinearLayout ll_roadName;
    private TextView tv_roadName;

    private LinearLayout linearLayout_TempOnemap;

    private LinearLayout drive_openstreet_layout;
    private TextView skmap_part2onemap, openstreetmap_part2Onemap;


    private RelativeLayout m_layoutFirstTbt;
    private LinearLayout drive_bottom_layout;

    private boolean m_InitMenu = false;
    private ImageView m_FirstTbtImg;
    private ImageView m_SecondTbtImg;
    private TextView m_FirstTbtDist;
    private TextView m_SecondTbtDist;
    private TextView m_CurSpeed;

    private ANaviApplication m_gApp = null;
    /////////////////////////////////////////////////////////////////////////////////////////////////

    private LocationNameUpdateThread mLocationNameUpdateThread = null;
    private AMapGoogleSearchUtil m_SearchUtil = null;
    /**
     * Both periods are in milliseconds: 10 * 1000 ms is 10 seconds, and 5 * 1000 ms is 5 seconds.
     */
    static private final long UPDATE_ADDRESS_PERIOD = 10 * 1000;   // 10 sec
    static private final long UPDATE_TIME_DIST_PERIOD = 5 * 1000;  // 5 sec
    private boolean m_bViewAddress = true;

    /**
     * Both handlers post to the main looper, so their callbacks can touch views whichever thread
     * schedules them.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());

    private PopupWindow m_PopupWindow;

    private boolean m_bMainTbtLayoutFinishedAnimation = false;


    private volatile String m_strDirName = "";
    private volatile String m_strTurnName = "";
    /**
     * The volatile applies to the array reference only, not to writes into its four elements.
     */
    private volatile String m_arrTmapDirDirName[] = new String[4];

    private int m_nDistTemp = 0;
    private int m_nCurTurnDistTemp = 0;

    private VERTEX32 mPrevGP = new VERTEX32();
    private boolean m_bMapMoveMode = false;
    /**
     * A value of -1 marks that no map status has been recorded yet.
     */
    private int m_nMapStatus = -1;

    private FatosMapAnimation mMapAni = null;
    private MapAnimation viewModeAni = new MapAnimation();

    private boolean m_bPortrait = true; // landscape or portrait for Tbt Panel

    private LinearLayout m_CommpassLayout;
    private LinearLayout m_AerialLayout;
    private LinearLayout m_SKMapLayout;
    /**
     * A value of -1 marks that no index has been selected yet.
     */
    private int m_nCurIdx = -1;
    private FMPLaneView laneView = null;
    private LinearLayout linearLayout_Onemap;
    private LinearLayout linearLayout_OnemapNextTbt;
    private ImageView imageView_Tbt;
    private ImageView imageView_tbt_andonext;
    private TextView textView_Location;
    private TextView textView_Dist;
    private TextView textView_turn_distnext;

    View view_shadow;

    private LinearLayout linearLayout_GoalTbt;
    private TextView textView_Goal;
    private ImageView img_gpsstatus;

    private LinearLayout linearLayout_Mobilizer;
    private TextView textView_Mobilizer1;
    private TextView textView_Mobilizer2;
    private TextView textView_Mobilizer3;
    /**
     * This handler is bound to the looper of the thread that creates the fragment, unlike the two
     * handlers above, which always use the main looper.
     */
    private Handler m_hMobilizerVisible = new Handler();

    @Override
    public void updateActivityListener() {
        // The null check lets this run at any point in the lifecycle. The calls in onAttach and
        // onCreate assume the fragment is already attached.
        if (getActivity() != null) {
            ((FMBaseActivity) this.getActivity()).setOnMainActivityListener(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The activity is only reachable after super.onAttach. The listener is set again in
        // onCreate, so it still points at this fragment if the activity swaps listeners in
        // between.
        super.onAttach(context);
        ((FMBaseActivity) this.getActivity()).setOnMainActivityListener(this);
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        ((FMBaseActivity) this.getActivity()).setOnMainActivityListener(this);

        // The application context is cast to ANaviApplication, so the app must declare that class
        // as its application, or this line throws ClassCastException.
        m_gApp = (ANaviApplication) getContext().getApplicationContext();
        // The animation is built from the static map handle. That handle must already be set up
        // before this fragment is created.
        mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle, m_gApp);
        // Only these four action strings reach the receiver. A new quick-menu action has to be
        // added here before onReceive can see it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("MENU_REROUTE");
        filter.addAction("MENU_ROUTEOPTION");
        filter.addAction("MENU_ROUTECANCEL");
        filter.addAction("MENU_ROUTESIMUL");
        // The receiver is registered on the activity, not the fragment, so it stays active until
        // it is unregistered from that same activity. Registering a second time without
        // unregistering first adds a second registration.
        getActivity().registerReceiver(quickMenuFinishReceiver, filter);
    }


}
