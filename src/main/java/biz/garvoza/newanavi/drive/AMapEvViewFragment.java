/*
 * Shows one place picked from the EV search lists on the map, with the button row that fits where
 * it came from: recent entries, favourites or search results, chosen by m_gApp.m_nSelectTab and
 * indexed by m_PoiInfo.getLastIdx(). Route buttons fill the shared PathPointInfo and
 * AMapPositionManager and ask the route API for a path on the UI thread. When data comes back, it
 * is stored in the application and the EV route summary screen opens. onCreateView wires every
 * button and starts two things: the bottom-text toggle timer, and a worker thread that
 * reverse-geocodes the position once it has moved more than 1000 m and puts the place name in the
 * address text. Map mode, compass, speed and remaining time or distance arrive through the main
 * activity's listener callbacks, and onDestroy stops the timers and the worker through CloseNavi.
 */
package biz.garvoza.newanavi.drive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.navi.rgdata.VERTEX32;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.evsearch.AMapEVSearchActivity;
import biz.garvoza.newanavi.list.evSearchDataItemDetailList;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapResouceManager;
import biz.garvoza.newanavi.manager.AMapDataTransferCode;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVActivity;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.tts.ThreadSafeList;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class AMapEvViewFragment extends AMapRGFragment implements AMapMainActivity.OnMainActivityListener{
    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.AMapEvViewFragment";


    /**
     * One-element arrays act as out-parameters for NativeNavi.nativeMapGetPosWGS84. Index 0
     * receives the map position, X as longitude and Y as latitude, which is how the route buttons
     * later read them.
     */
    private double[] m_arMapMoveX = new double[1];
    private double[] m_arMapMoveY = new double[1];

    private ImageButton m_SearchBtn;
    private ImageButton m_ZoomIn;
    private ImageButton m_ZoomOut;
    private ImageButton m_MovePoiPos = null;
    private ImageButton m_MapModeBtn;
    private ImageButton m_BottomMainMenu;
    private TextView m_AddressTxt;
    private TextView m_OpenStreetLinkTxt;
    private TextView m_OpenStreetPart1;
    private TextView m_OpenStreetPart3;
    private TextView m_DebugTxt;
    private TextView m_txtPoiName;
    private LinearLayout m_bottomlayout;
    private LinearLayout m_layoutZoomInOut;
    private LinearLayout m_recentLayout;
    private LinearLayout m_favoriteLayout;
    private LinearLayout m_resultLayout;

    private Button m_btnBack;
    private Button m_btnHome;


    private ImageButton     m_btnPoiViewRecentFavoriteAdd;
    private ImageButton     m_btnPoiViewRecentDelete;
    private Button          m_btnPoiViewRecentRoute;
    private ImageButton     m_btnPoiViewFavoriteNameModity;
    private ImageButton     m_btnPoiViewFavoriteDelete;
    private Button          m_btnPoiViewFavoriteRoute;
    private ImageButton     m_btnPoiViewResultFavoriteAdd;
    private Button          m_btnPoiViewResultRoute;
    /**
     * Recent and favourite entries are loaded in onCreateView and may be null when the application
     * returns none. The list buttons index into them with m_PoiInfo.getLastIdx(), so that index
     * must be in range for the list whose row is visible.
     */
    private ArrayList<evSearchDataItemDetailList> m_Recent_details  = null;
    private ArrayList<evSearchDataItemDetailList>     m_Favorite_details = null;
    /**
     * Holds a copy of the application's EV search results. It is cleared and refilled in
     * onCreateView so that recreating the view does not add the same entries twice.
     */
    private ArrayList<evSearchDataItemDetailList>     poiSearchList = new ArrayList<>();


    private Route m_routeApi = null;
    private PathPointInfo m_RoutePathInfo;
    /**
     * Shown when a route request starts and dismissed by updateGRouteData or onErrorCode. While it
     * is showing, the route buttons ignore taps.
     */
    private SpotsDialog m_PorgressDlg;
    private AMapGoogleSearchUtil m_SearchHttpUtil;
    private RouteCenter m_httpRpUtil;


    /**
     * Static, so all instances share the last manager fetched in onCreateView. showEventKeyboard
     * depends on it having been set.
     */
    private static InputMethodManager mImm = null;

    private boolean m_InitMenu = false;
    private AMapSpeedTextView m_CurSpeed;
    private ANaviApplication m_gApp;

    /**
     * Null until onCreateView creates and starts the worker. stopLocationNameUpdateThread sets it
     * back to null after the join.
     */
    private LocationNameUpdateThread mLocationNameUpdateThread = null;
    private AMapGoogleSearchUtil m_SearchUtil = null;

    /**
     * Chooses the format of updateTotalRemainTime. True gives the arrival clock time and false
     * gives the remaining duration. Each touch-down on the address text flips it.
     */
    private boolean m_bArriveTime = true;
    /**
     * The two delays of updateBottomToggleInfo. While a route is active, the address phase lasts
     * UPDATE_TIME_DIST_PERIOD (5 s) and the time/distance phase lasts UPDATE_ADDRESS_PERIOD (10
     * s), because the delay is picked after the flag has flipped.
     */
    private static final long UPDATE_ADDRESS_PERIOD = 10000L;
    private static final long UPDATE_TIME_DIST_PERIOD = 5000L;

    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment. The toggle runnable touches views, so that has to be the UI thread.
     */
    private final Handler m_BottomToggleHandler = new Handler();

    private boolean m_bViewAddress = true; // 주소 표시, 시간 거리 표시 toggle flag


    /**
     * Bound to the main Looper. Touch, zoom, map-mode and move-mode handlers clear it and repost
     * the same runnable with a 5 s delay, so only one post is pending at a time.
     */
    private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by enableMapMoveMode and cleared on any configuration change. While it is true, every
     * route button targets the current map position instead of the list entry, and
     * updateCurDongName keeps the address text empty.
     */
    private boolean m_bMapMoveMode  = false;
    public OnFatosMapListener onFatosMapListener = null;
    private FatosMapAnimation mMapAni = null;
    private MapAnimation viewModeAni = new MapAnimation();
    private VERTEX32 mPrevGP = new VERTEX32();

    /**
     * Fetched once in onCreateView. Every button reads getLastIdx() from it at click time, so the
     * index reflects the entry selected when the button is pressed.
     */
    private PoiPositionInfo m_PoiInfo = null;

    private LinearLayout m_SKMapLayout;

    /**
     * Stores the host's listener for map animation and pin drawing events. A later call replaces
     * an earlier one.
     */
    public void setOnFatosMapListener(OnFatosMapListener m_onAMapListener) {
        this.onFatosMapListener = m_onAMapListener;
    }

    /**
     * Registers this fragment again as the main activity's listener, for instance after another
     * fragment has taken that role. It does nothing while the fragment is not attached, because
     * getActivity() then returns null.
     */
    @Override
    public void updateActivityListener() {
        AMapMainActivity main_activity = (AMapMainActivity)getActivity();
        if(main_activity != null) main_activity.setOnMainActivityListener(this);
    }

    /**
     * Callbacks a host registers through setOnFatosMapListener. One carries a map animation and
     * the other carries a pin position with a pin flag.
     */
    public interface OnFatosMapListener {
        void onMapAnimation(MapAnimation animation);
        void onMapDrawPinImg(double x, double y, int pinFlag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }


    /**
     * Inflates the POI view, registers this fragment with the main activity and creates the map
     * animation, route and search helpers. It then wires every button, loads the recent, favourite
     * and result lists, and starts the address worker and the bottom-toggle timer. Finally it
     * centres the map on the POI and reveals the button row for the current tab. It assumes the
     * host is an AMapMainActivity and that the application is an ANaviApplication, because both
     * casts throw otherwise.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.amap_evpoiview, container, false);
        ((AMapMainActivity)getActivity()).setOnMainActivityListener(this);
        // m_gApp has to be set before FatosMapAnimation is built, because the animation takes the
        // application's map handle.
        m_gApp  = ((ANaviApplication)getContext().getApplicationContext());
        mMapAni = new FatosMapAnimation(m_gApp.m_MapHandle,m_gApp);

        mImm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The route API and PathPointInfo come from the application, so route() fills the same
        // path object that the rest of the app reads.
        m_routeApi = m_gApp.getRouteApiInstance();
        m_RoutePathInfo = m_gApp.getRoutePathInfo();

        m_PorgressDlg = new SpotsDialog(getActivity(), R.style.FatosRouttingProgress);

        // Both shared helpers are set up through CreateInstance before the local
        // AMapGoogleSearchUtil and RouteCenter objects are made.
        AMapGoogleSearchUtil.CreateInstance(getActivity(),"YOUR_GOOGLE_SEARCH_API_KEY");
        RouteCenter.CreateInstance(getActivity(),"YOUR_GOOGLE_ROUTE_API_KEY");
        m_SearchHttpUtil = new AMapGoogleSearchUtil();
        m_httpRpUtil = new RouteCenter(getActivity());



        // All three action rows start invisible. switchLayout at the end of this method makes one
        // of them visible, and only for tab values 0, 1 or 2.
        m_recentLayout = (LinearLayout) v.findViewById(R.id.poiview_recent_button_layout);
        m_recentLayout.setVisibility(View.INVISIBLE);
        m_favoriteLayout = (LinearLayout) v.findViewById(R.id.poiview_favorite_button_layout);
        m_favoriteLayout.setVisibility(View.INVISIBLE);
        m_resultLayout = (LinearLayout) v.findViewById(R.id.poiview_result_button_layout);
        m_resultLayout.setVisibility(View.INVISIBLE);

        m_bottomlayout = (LinearLayout) v.findViewById(R.id.drive_bottom_layout);
        m_bottomlayout.setVisibility(View.INVISIBLE);
        m_layoutZoomInOut = (LinearLayout) v.findViewById(R.id.layout_zoom);
        {
            // Posts the first hide-timer run 7 s after the view is created. Later touches replace
            // it with a 5 s delay.
            m_ZoomInOutHandler.postDelayed(mZoomInOutView,7000);
        }

        //--------------------------------------------------------------------------------------------
        // Search button
        m_SearchBtn = (ImageButton)v.findViewById(R.id.btn_allsearch);
        m_SearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);

                ((AMapMainActivity)getActivity()).removeRecentNFavorite();
                // Sets the selected tab to -1 before the search opens. switchLayout has no case
                // for -1, so a later call with that value changes no row.
                m_gApp.m_nSelectTab = -1;
                Intent intentSearchkeyword = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
                // The search result comes back to onActivityResult under ALL_SEARCH_RESULT.
                startActivityForResult(intentSearchkeyword, AMapDataTransferCode.ALL_SEARCH_RESULT);
                ((AMapMainActivity)getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only swaps the pressed and released images. Returning false lets the click
                // listener still receive the tap.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2_down);
                    m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
                    m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1);
                }
                return false;
            }
        });
        // A touch anywhere on the root view brings back the zoom panel if it is hidden, and
        // restarts the 5 s timer on every down and move event. It returns false so the touch still
        // reaches the views below.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (m_layoutZoomInOut.getVisibility() == View.INVISIBLE) {
                            Animation_ZoomInOut(true);
                        }
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                        m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                        m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });
        //--------------------------------------------------------------------------------------------

        // poiViewmode
        m_Recent_details = m_gApp.getEVSearchRecents(getContext());
        if (m_Recent_details != null) {

        }

        //--------------------------------------------------------------------------------------------
        // Load favorite data
        m_Favorite_details  = m_gApp.getEvSearchFavorite(getContext());
        if (m_Favorite_details != null) {

        }

        // Clearing first keeps the list equal to the application's current results, even when the
        // view is created more than once.
        poiSearchList.clear();
        poiSearchList.addAll(m_gApp.getEVWareSearchData());




        // The buttons below reach their lists through this object's last index. The recent,
        // favourite and result buttons each use a different list, so one index value means a
        // different entry depending on the row shown.
        m_PoiInfo = m_gApp.getPoiPositionInfo();
        m_btnPoiViewRecentFavoriteAdd = (ImageButton)v.findViewById(R.id.poiview_favorite_add_btn);
        m_btnPoiViewRecentFavoriteAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(m_PoiInfo != null)
                    addFavoriteFromRecent(m_PoiInfo.getLastIdx());

            }
        });


        m_btnPoiViewRecentDelete = (ImageButton)v.findViewById(R.id.poiview_recent_delete_btn);
        m_btnPoiViewRecentDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRecent(m_PoiInfo.getLastIdx());

            }
        });


        m_btnPoiViewRecentRoute = (Button)v.findViewById(R.id.poiview_recent_route_btn);
        m_btnPoiViewRecentRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                routeFromRecent(m_PoiInfo.getLastIdx());
            }
        });



        m_btnPoiViewFavoriteNameModity = (ImageButton)v.findViewById(R.id.poiview_favorite_name_modify_btn);
        m_btnPoiViewFavoriteNameModity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFavoriteNameModify(m_PoiInfo.getLastIdx());
            }
        });

        m_btnPoiViewFavoriteDelete = (ImageButton)v.findViewById(R.id.poiview_favorite_delete_btn);
        m_btnPoiViewFavoriteDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFavorite(m_PoiInfo.getLastIdx());
            }
        });


        m_btnPoiViewFavoriteRoute = (Button)v.findViewById(R.id.poiview_favorite_route_btn);
        m_btnPoiViewFavoriteRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                routeFromFavorite(m_PoiInfo.getLastIdx());
            }
        });

        m_btnPoiViewResultFavoriteAdd = (ImageButton)v.findViewById(R.id.poiview_result_favoriteadd_btn);
        m_btnPoiViewResultFavoriteAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFavoriteFromResult(m_PoiInfo.getLastIdx());
            }
        });


        m_btnPoiViewResultRoute = (Button)v.findViewById(R.id.poiview_result_route_btn);
        m_btnPoiViewResultRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                routeFromResult(m_PoiInfo.getLastIdx());
            }
        });
        //--------------------------------------------------------------------------------------------




        //--------------------------------------------------------------------------------------------
        // Zoom in/out button
        m_ZoomIn = (ImageButton)v.findViewById(R.id.btn_zoomin);
        m_ZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float fLevel    = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                int nLevel      = (int)Math.abs(fLevel * 10f);
                int level       = (int)((fLevel * 1000f) + 0.5 ) - 100;

                if( nLevel > 15 ) {
                    nLevel  = nLevel / 10;
                    fLevel  = nLevel - 1 + 0.5f;
                    nLevel  *= 10;
                } else {
                    if (level < 188) fLevel = 0.75f;
                    else if (level < 375) fLevel = 0.1875f;
                    else if (level < 750) fLevel = 0.375f;
                    else if (level < 1500) fLevel = 0.75f;
                }

                if( fLevel < 0.75f ) fLevel = 0.75f;

                Log.v("AMAP","##### m_ZoomIn nLevel = "+ nLevel + " fLevel : " + fLevel + " level = " + level);
                ((AMapMainActivity)getActivity()).onMapLevelInOut(fLevel);

            }
        });
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);


                    // A second ACTION_DOWN while a hold is already tracked returns at once, so two
                    // repeat loops never run together.
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    // A hold longer than 300 ms starts continuous zoom steps every 10 ms until
                    // ACTION_UP or ACTION_CANCEL removes the callbacks. The touch listener returns false, so the
                    // click listener still fires on a tap.
                    mHandler.postDelayed(mAction, 300);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // The zooming flags are cleared in the application and in the native map
                    // before the null check. They are reset even when the finger lifts before the
                    // 300 ms hold started any step.
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);

                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                    mHandler = null;
                }
                return false;
            }

            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    // A step is made only while the level stays above the native minimum plus one
                    // interval, so the held zoom-in never steps below the minimum.
                    if (fLevel > NativeNavi.nativeMapLevelInterval() + NativeNavi.MAP_LEVEL_MIN) {
                        m_gApp.setViewLevel(m_gApp.m_MapHandle, fLevel - NativeNavi.nativeMapLevelInterval());
                    }
                    ((AMapMainActivity) getActivity()).onCustomZoomInOut();

                    // The native zooming flag is set only on the first step of a hold. Later steps
                    // see isZooming() already true.
                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);

                    // The runnable posts itself again to keep the loop going. Only the ACTION_UP
                    // or ACTION_CANCEL branch ends the loop, by clearing mHandler.
                    mHandler.postDelayed(this, 10);
                    // The hide timer is removed while the hold continues. The release branch
                    // reposts it with 5 s, so the panel stays visible for the whole hold.
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });
        m_ZoomOut = (ImageButton)v.findViewById(R.id.btn_zoomout);
         m_ZoomOut.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                float fLevel    = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                int nLevel      = (int)Math.abs(fLevel * 10f + 0.5f );

                 if( nLevel < 15 ) fLevel  += 0.35f;
                 else {
                     nLevel = nLevel / 10;
                     fLevel = nLevel + 1 + 0.5f;
                     nLevel *= 10;
                 }
                 if( fLevel > 18.5f ) fLevel = 18.5f;
                 if( fLevel < 0.75f ) fLevel = 0.75f;

                if( fLevel < 0.5f ) fLevel = 0.1875f;
                else if( fLevel < 0.7f) fLevel = 0.375f;
                else if( fLevel < 1.0f) fLevel = 0.75f;
                else if( fLevel < 1.5f) fLevel = 1.5f;

                 ((AMapMainActivity)getActivity()).onMapLevelInOut(fLevel);
             }
         });
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);
                    // As with zoom-in, a repeated ACTION_DOWN during a hold is ignored. After 300
                    // ms the runnable below steps the level every 10 ms until release or cancel.
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);

                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Reset button image
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);

                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
                    mHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
                    mHandler = null;
                }
                return false;
            }
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    // A step adds one native interval only while the level is below
                    // nativeMapLevelMax() plus one interval.
                    if (fLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) {
                        m_gApp.setViewLevel(m_gApp.m_MapHandle, fLevel + NativeNavi.nativeMapLevelInterval());
                    }
                    ((AMapMainActivity) getActivity()).onCustomZoomInOut();

                    if (!m_gApp.isZooming()) {
                        NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
                    }
                    m_gApp.setZooming(true);
                    // The runnable posts itself again and keeps stepping until the release branch
                    // removes it and sets mHandler to null.
                    mHandler.postDelayed(this, 10);
                    m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                }
            };
        });

        //--------------------------------------------------------------------------------------------

        // Back button
        m_btnBack = (Button)v.findViewById(R.id.setting_search_back_btn);
        m_btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                doBack();
            }
        });


        m_btnHome = (Button)v.findViewById(R.id.setting_search_btn_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Home works out the screen X anchor from the current orientation: 0.725 in
                // landscape and 0.5 in portrait. An undefined orientation leaves both m_bPortrait
                // and m_fScreenX as they were. The main activity then leaves POI move mode, the
                // map returns to the current position and the main map options are restored.
                int ot  = getResources().getConfiguration().orientation;
                switch(ot)
                {
                    case Configuration.ORIENTATION_UNDEFINED:
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        m_bPortrait = false;
                        m_gApp.m_fScreenX = (float) 0.725;
                        break;
                    case Configuration.ORIENTATION_PORTRAIT:
                        m_bPortrait = true;
                        m_gApp.m_fScreenX = (float) 0.5;
                        break;
                }

                ((AMapMainActivity) getActivity()).exitPoiMapMoveMode(m_bPortrait);
                m_gApp.m_bViewPoiPosition = false;


                ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                m_gApp.setMainMapOption(true,true,false,false);


            }
        });


        //--------------------------------------------------------------------------------------------
        // Map Mode button
        m_MapModeBtn = (ImageButton)v.findViewById(R.id.btn_mapmode);
        m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Map mode cannot change while the view level is above 11.
                float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                if (fLevel > 11) {
                    return;
                }

                AMapMainActivity.m_uTickAutoScale = System.currentTimeMillis();

                // Cycles the mode 0 → 2 → 1 → 0, and the toast names the new mode: 2 is
                // heading-up, 1 is north-up and 0 is bird view. Any other stored value stays
                // unchanged, but the main activity is still told to apply the mode.
                if (m_gApp.m_nCurMapMode == 0) {
                    m_gApp.m_nCurMapMode = 2;
                    FatosToast.ShowFatosTrans("Heading Up Mode");
                } else if (m_gApp.m_nCurMapMode == 2) {
                    m_gApp.m_nCurMapMode = 1;
                    FatosToast.ShowFatosTrans("North Up Mode");
                } else if (m_gApp.m_nCurMapMode == 1) {
                    m_gApp.m_nCurMapMode = 0;
                    FatosToast.ShowFatosTrans("BirdView Mode");
                }

                ((AMapMainActivity)getActivity()).setMainMapMode();

                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
            }
        });
        //--------------------------------------------------------------------------------------------

        // Hyberlink -------------------------------------------------------------------------------
        m_OpenStreetPart1   = (TextView) v.findViewById(R.id.openstreetmap_part1);
        m_OpenStreetPart3   = (TextView) v.findViewById(R.id.openstreetmap_part3);
        m_OpenStreetLinkTxt = (TextView) v.findViewById(R.id.openstreetmap_part2);
        // The middle part of the attribution line is underlined. A touch-down opens the map
        // project's site in a browser. Returning true consumes every touch event on this text.
        m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN && m_OpenStreetLinkTxt.getClass() == v.getClass())
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
                    startActivity(browserIntent);
                }
                return true;
            }
        });
        //------------------------------------------------------------------------------------------
        m_DebugTxt          = (TextView) v.findViewById(R.id.txt_debug_fps);
        m_SKMapLayout       = (LinearLayout) v.findViewById(R.id.drive_skmap_layout);

        m_DebugTxt.setVisibility(View.INVISIBLE);

        // address, time and distance text
        m_AddressTxt = (TextView)v.findViewById(R.id.txt_address);
        m_AddressTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the address text only flips the time format. The new format shows the
                // next time updateTimeNDist formats a remaining time.
                if(event.getAction() == MotionEvent.ACTION_DOWN && m_AddressTxt.getClass() == v.getClass() )
                {
                    m_bArriveTime = !m_bArriveTime;
                }
                return true;
            }
        });
        m_txtPoiName = (TextView)v.findViewById(R.id.poi_search_text_view);

        m_MovePoiPos = (ImageButton)v.findViewById(R.id.btn_curpos);
        m_MovePoiPos.setVisibility(View.INVISIBLE);
        // Centres the map on the POI again and hides the button. enableMapMoveMode shows it again
        // when the user next moves the map.
        m_MovePoiPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                movePoiPos(true);
                m_MovePoiPos.setVisibility(View.INVISIBLE);
            }
        });

        // Main menu button
        m_BottomMainMenu = (ImageButton)v.findViewById(R.id.btn_bottom_mainmenu);
        m_BottomMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Only swaps pressed and released images for the main menu button. Returning false still
        // lets the click listener run.
        m_BottomMainMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3_down);
                    m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1_down);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
                    m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1);
                }
                return false;
            }
        });
        //--------------------------------------------------------------------------------------------

        m_CurSpeed = (AMapSpeedTextView)v.findViewById(R.id.txt_speed);
        // The speed text starts hidden. updateCurSpeed still writes into it.
        m_CurSpeed.setVisibility(View.INVISIBLE);

        setGlobalFont(v);
        setNanumBoldFont(m_CurSpeed);
        setNanumBoldFont(m_AddressTxt);
        setNanumBoldFont(m_OpenStreetLinkTxt);
        setNanumBoldFont(m_OpenStreetPart1);
        setNanumBoldFont(m_OpenStreetPart3);


        // The thread object is created once per fragment instance. The search helper that its
        // lookups use is set up first, through startLocationNameUpdateThread, then the thread starts.
        if(mLocationNameUpdateThread == null)
        {
            mLocationNameUpdateThread = new LocationNameUpdateThread();
            startLocationNameUpdateThread();
            mLocationNameUpdateThread.start();
        }

        // Removing before posting keeps a single pending toggle. The first toggle runs 5 s after
        // the view is created.
        m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);
        m_BottomToggleHandler.postDelayed(updateBottomToggleInfo,UPDATE_TIME_DIST_PERIOD);

        // movePoiPos runs before switchLayout, so the map and the POI title are set when the
        // action row appears.
        movePoiPos(false);
        switchLayout(m_gApp.m_nSelectTab);



        return v;
    }




    /**
     * position indexes m_Recent_details and must be in range. An out-of-range value or a null list
     * throws. The favourite copies the recent entry's charging-station fields.
     */
    public void addFavoriteFromRecent(int position)
    {
        evSearchDataItemDetailList item_details = new evSearchDataItemDetailList();
        item_details.setID(m_Recent_details.get(position).getID());
        item_details.setName(m_Recent_details.get(position).getName());
        item_details.setSvcID(m_Recent_details.get(position).getSvcID());
        item_details.setSvcName(m_Recent_details.get(position).getSvcName());
        item_details.setAddrDoro(m_Recent_details.get(position).getAddrDoro());
        item_details.setAddrJibun(m_Recent_details.get(position).getAddrJibun());
        item_details.setChformat(m_Recent_details.get(position).getChformat());
        item_details.setChtype(m_Recent_details.get(position).getChtype());
        item_details.setCurrentstate(m_Recent_details.get(position).getCurrentstate());
        item_details.setOpentime(m_Recent_details.get(position).getOpentime());
        item_details.setElapsetime(m_Recent_details.get(position).getElapsetime());
        item_details.setCostType(m_Recent_details.get(position).getCostType());
        item_details.setDetailInfo(m_Recent_details.get(position).getDetailInfo());
        item_details.setFastCnt(m_Recent_details.get(position).getFastCnt());
        item_details.setSlowCnt(m_Recent_details.get(position).getSlowCnt());
        item_details.setMixCnt(m_Recent_details.get(position).getMixCnt());
        item_details.setConcentCnt(m_Recent_details.get(position).getConcentCnt());
        item_details.setFChargingCnt(m_Recent_details.get(position).getFChargingCnt());
        item_details.setSChargingCnt(m_Recent_details.get(position).getSChargingCnt());
        item_details.setDistance(m_Recent_details.get(position).getDistance());

        item_details.setCoordX(m_Recent_details.get(position).getCoordX());
        item_details.setCoordY(m_Recent_details.get(position).getCoordY());
        item_details.setGoalPosName(m_Recent_details.get(position).getGoalPosName());
        item_details.setAddrName(m_Recent_details.get(position).getAddrName());
        item_details.setPlusCount();


        // addEVFavorite returns 1 for an entry that already exists.
        if (m_gApp.addEVFavorite(getActivity(), item_details)==1)
        {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
        }
        else
        {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
            if(m_Favorite_details == null)
                m_Favorite_details = m_gApp.getEvSearchFavorite(getActivity());
            else
                m_Favorite_details.add(item_details);
        }

    }

    /**
     * Removes the entry at position, which must be a valid index, so later entries shift down by
     * one. The shortened list is saved and the user returns to the EV search screen through
     * doBack.
     */
    public void deleteRecent(int position)
    {
        m_Recent_details.remove(position);
        m_gApp.saveEVSearchRecents(getActivity(), m_Recent_details);

        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));

        doBack();
    }

    /**
     * Opens a rename dialog prefilled with the favourite's goal name. OK writes the new name into
     * the list entry, saves the whole favourite list, hides the keyboard and updates the POI
     * title. Cancel only hides the keyboard and closes the dialog. position must index
     * m_Favorite_details.
     */
    public void addFavoriteNameModify(int position)
    {
        // Captured as a final local so the OK listener still refers to the same entry when it runs
        // later.
        final int nSelPosition = position;

        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.alert_favorite_rename, null );

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = (EditText)promptsView.findViewById(R.id.editTextDialogUserInput);
        userInput.setText(m_Favorite_details.get(nSelPosition).getGoalPosName());
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        m_Favorite_details.get(nSelPosition).setGoalPosName(userInput.getEditableText().toString());
                        m_gApp.saveEvSearchFavorite(getActivity(), m_Favorite_details);
                        hideKeyBoard(userInput);
                        dialog.dismiss();
                        m_txtPoiName.setText(userInput.getEditableText().toString());
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                hideKeyBoard(userInput);
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // The window background is set only on Lollipop and newer. Older versions keep the default
        // dialog background.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.titlebar_color);
        }

        // The buttons are styled after show(), because AlertDialog creates its buttons while
        // showing and getButton returns null before that.
        alertDialog.show();
        alertDialog.getButton(alertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.white));
        alertDialog.getButton(alertDialog.BUTTON_NEGATIVE).setBackgroundResource(R.color.titlebar_color);
        alertDialog.getButton(alertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.white));
        alertDialog.getButton(alertDialog.BUTTON_POSITIVE).setBackgroundResource(R.color.titlebar_color);
        alertDialog.setCanceledOnTouchOutside(false);


        // Focus comes first so the forced keyboard opens for this field. Selecting all makes
        // typing replace the old name rather than append to it.
        userInput.requestFocus();
        showEventKeyboard();
        userInput.selectAll();

    }


    /**
     * Removes the favourite at position, which must be a valid index. The shortened list is saved
     * and the user returns to the EV search screen. Indexes of later favourites drop by one.
     */
    public void deleteFavorite(int position)
    {
        m_Favorite_details.remove(position);

        m_gApp.saveEvSearchFavorite(getActivity(), m_Favorite_details);
        FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));

        doBack();
    }

    /**
     * Builds a favourite from the search result at position by copying its station fields,
     * coordinates, goal name and address. As with the recent variant, addEVFavorite returning 1
     * means the entry is already registered, and the in-memory list changes only on success.
     */
    public void addFavoriteFromResult(int position)
    {
        evSearchDataItemDetailList item_details = new evSearchDataItemDetailList();
        item_details.setID(poiSearchList.get(position).getID());
        item_details.setName(poiSearchList.get(position).getName());
        item_details.setSvcID(poiSearchList.get(position).getSvcID());
        item_details.setSvcName(poiSearchList.get(position).getSvcName());
        item_details.setAddrDoro(poiSearchList.get(position).getAddrDoro());
        item_details.setAddrJibun(poiSearchList.get(position).getAddrJibun());
        item_details.setChformat(poiSearchList.get(position).getChformat());
        item_details.setChtype(poiSearchList.get(position).getChtype());
        item_details.setCurrentstate(poiSearchList.get(position).getCurrentstate());
        item_details.setOpentime(poiSearchList.get(position).getOpentime());
        item_details.setElapsetime(poiSearchList.get(position).getElapsetime());
        item_details.setCostType(poiSearchList.get(position).getCostType());
        item_details.setDetailInfo(poiSearchList.get(position).getDetailInfo());
        item_details.setFastCnt(poiSearchList.get(position).getFastCnt());
        item_details.setSlowCnt(poiSearchList.get(position).getSlowCnt());
        item_details.setMixCnt(poiSearchList.get(position).getMixCnt());
        item_details.setConcentCnt(poiSearchList.get(position).getConcentCnt());
        item_details.setFChargingCnt(poiSearchList.get(position).getFChargingCnt());
        item_details.setSChargingCnt(poiSearchList.get(position).getSChargingCnt());
        item_details.setDistance(poiSearchList.get(position).getDistance());

        item_details.setGoalPosName(poiSearchList.get(position).getName() + "(" + poiSearchList.get(position).getSvcName() + ')');
        item_details.setAddrName(poiSearchList.get(position).getAddrJibun());
        item_details.setCoordX(poiSearchList.get(position).getCoordX());
        item_details.setCoordY(poiSearchList.get(position).getCoordY());
        item_details.setGoalPosName(poiSearchList.get(position).getGoalPosName());
        item_details.setAddrName(poiSearchList.get(position).getAddrName());

        item_details.setPlusCount();

        if (m_gApp.addEVFavorite(getActivity(), item_details) == 1) {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
        } else {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));

            if(m_Favorite_details == null) {
                m_Favorite_details = m_gApp.getEvSearchFavorite(getActivity());
                if (m_Favorite_details != null) {
                }
            }
            else
                m_Favorite_details.add(item_details);
        }

    }

    /**
     * The progress dialog is shown before the branch. In map move mode the route goes to the
     * current map position: the goal flag is drawn there and a POIItem is built with the
     * reverse-geocoded address as its name. Otherwise the route goes to the recent entry, whose
     * use count is then raised and saved.
     */
    public void routeFromRecent(int position)
    {
        // Taps are ignored while the progress dialog is showing, so a route request can't be
        // started twice. The dialog is dismissed by updateGRouteData on every reply, a failed
        // one (no data) included, and on any error code by onErrorCode.
        if(m_PorgressDlg != null && m_PorgressDlg.isShowing()) return;

        m_PorgressDlg.show();
        if(m_bMapMoveMode == true) {
            NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapHandle, m_arMapMoveX, m_arMapMoveY);
            ((AMapMainActivity) getActivity()).drawGoalFlag(m_arMapMoveX[0], m_arMapMoveY[0]);

            POIItem poiItem = new POIItem();
            poiItem.upperAddrName = poiItem.name = m_gApp.RemoveHTMLTag(AMapGoogleSearchUtil.getAddress(m_arMapMoveY[0], m_arMapMoveX[0]));
            poiItem.middleAddrName = poiItem.lowerAddrName = poiItem.detailAddrName = "";
            // The POIItem stores latitude from the Y array and longitude from the X array,
            // matching the order in which getAddress was given Y first.
            poiItem.noorLat = String.valueOf(m_arMapMoveY[0]);
            poiItem.noorLon = String.valueOf(m_arMapMoveX[0]);
            if(m_PorgressDlg != null && !m_PorgressDlg.isShowing()) m_PorgressDlg.show();
            route(poiItem);
        }
        else {
            ((AMapMainActivity) getActivity()).drawGoalFlag(Double.valueOf(m_Recent_details.get(position).getCoordX()), Double.valueOf(m_Recent_details.get(position).getCoordY()));




            // route only fills the request and starts a thread, so the count update and save that
            // follow run right away, without waiting for the route reply.
            route(m_Recent_details.get(position));
            m_Recent_details.get(position).setPlusCount();
            m_gApp.saveEVSearchRecents(getActivity(), m_Recent_details);
        }
    }

    /**
     * Works like routeFromRecent but for favourites. In the non-move branch, the favourite's count
     * is raised and the whole favourite list is saved after the request is started.
     */
    public void routeFromFavorite(int position)
    {
        if(m_PorgressDlg != null && m_PorgressDlg.isShowing()) return;
        m_PorgressDlg.show();
        if(m_bMapMoveMode == true) {
            NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapHandle,m_arMapMoveX,m_arMapMoveY);
            ((AMapMainActivity) getActivity()).drawGoalFlag(m_arMapMoveX[0],m_arMapMoveY[0]);

            POIItem poiItem = new POIItem();
            poiItem.upperAddrName = poiItem.name = m_gApp.RemoveHTMLTag(AMapGoogleSearchUtil.getAddress(m_arMapMoveY[0], m_arMapMoveX[0]));
            poiItem.middleAddrName = poiItem.lowerAddrName = poiItem.detailAddrName = "";
            poiItem.noorLat = String.valueOf(m_arMapMoveY[0]);
            poiItem.noorLon = String.valueOf(m_arMapMoveX[0]);
            if(m_PorgressDlg != null && !m_PorgressDlg.isShowing()) m_PorgressDlg.show();
            route(poiItem);
        }else {

            ((AMapMainActivity) getActivity()).drawGoalFlag(Double.valueOf(m_Favorite_details.get(position).getCoordX()), Double.valueOf(m_Favorite_details.get(position).getCoordY()));




            route(m_Favorite_details.get(position));
            m_Favorite_details.get(position).setPlusCount();
            m_gApp.saveEvSearchFavorite(getActivity(), m_Favorite_details);

        }
    }

    /**
     * Works like routeFromRecent but for search results. In the non-move branch, no count is
     * changed and nothing is saved.
     */
    public void routeFromResult(int position)
    {
        if(m_PorgressDlg != null && m_PorgressDlg.isShowing()) return;
        m_PorgressDlg.show();
        if(m_bMapMoveMode == true) {
            NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapHandle,m_arMapMoveX,m_arMapMoveY);
            ((AMapMainActivity) getActivity()).drawGoalFlag(m_arMapMoveX[0],m_arMapMoveY[0]);

            POIItem poiItem = new POIItem();
            poiItem.upperAddrName = poiItem.name = m_gApp.RemoveHTMLTag(AMapGoogleSearchUtil.getAddress(m_arMapMoveY[0], m_arMapMoveX[0]));
            poiItem.middleAddrName = poiItem.lowerAddrName = poiItem.detailAddrName = "";
            poiItem.noorLat = String.valueOf(m_arMapMoveY[0]);
            poiItem.noorLon = String.valueOf(m_arMapMoveX[0]);
            if(m_PorgressDlg != null && !m_PorgressDlg.isShowing()) m_PorgressDlg.show();
            route(poiItem);
        }else {
            if(poiSearchList == null) return;
            if(m_PorgressDlg != null && !m_PorgressDlg.isShowing()) m_PorgressDlg.show();


            ((AMapMainActivity) getActivity()).drawGoalFlag(Double.valueOf(poiSearchList.get(position).getCoordX()), Double.valueOf(poiSearchList.get(position).getCoordY()));

            route(poiSearchList.get(position));

        }
    }

    /**
     * Stores a list entry as the route start in the application and sets m_bStartPoiPosition. Both
     * route overloads check that flag and use this position instead of the current GPS location.
     */
    private void setPoiStartPosition(evSearchDataItemDetailList poiStart)
    {
        m_gApp.getPoiStartPos().setCoordX(poiStart.getCoordX());
        m_gApp.getPoiStartPos().setCoordY(poiStart.getCoordY());
        m_gApp.getPoiStartPos().setStartPosName(poiStart.getGoalPosName());
        m_gApp.m_bStartPoiPosition = true;
    }



    /**
     * Fills the shared PathPointInfo for a request to a list entry. The start is the stored POI
     * start when m_bStartPoiPosition is set, otherwise the current position. The end coordinates
     * are parsed from the entry's strings, so a non-numeric value throws NumberFormatException
     * before any request is made. The same start, goal and names go to AMapPositionManager, which
     * later screens read.
     */
    private void route(evSearchDataItemDetailList mPoiItem)
    {
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;

        int searchOption    = 0;
        POIItem startpoint  = new POIItem();
        startpoint.noorLat  = "37.497310";
        startpoint.noorLon  = "127.043202";
        startpoint.name =  "";


        if(m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }else{
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }
        m_RoutePathInfo.id = "";
        m_RoutePathInfo.rpFlag = "";
        m_RoutePathInfo.endX = Double.valueOf(mPoiItem.getCoordX());
        m_RoutePathInfo.endY = Double.valueOf(mPoiItem.getCoordY());
        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();



        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(mPoiItem.getCoordX(), mPoiItem.getCoordY());
        m_RoutePathInfo.endName = mPoiItem.getGoalPosName();
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(mPoiItem.getAddrName());

        m_RoutePathInfo.searchOption = searchOption;
        m_RoutePathInfo.directionOption = 1;
        // Carries any via point held in AMapPositionManager into the new request.
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(),AMapPositionManager.getReRouteViaPointY());

        // Arguments go latitude before longitude in each pair: start, end, then the goal again
        // parsed from the entry.
        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX,
                m_RoutePathInfo.endY, m_RoutePathInfo.endX,
                Double.valueOf(mPoiItem.getCoordY()), Double.valueOf(mPoiItem.getCoordX()));

        // The new thread only hands the request to the UI thread through runOnUiThread, so
        // findPathData is called on the UI thread. Any exception inside run is caught and dropped.
        Thread routeThread = new Thread() {
            @Override
            public void run() {
                try {
                    ((Activity)getContext()).runOnUiThread(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                        @Override
                                        public void onRouteStart() {

                                        }

                                        @Override
                                        public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
                                            Log.d("params",""+buffer);
                                            m_gApp.setRouteData(buffer,bLocalResult);
                                            updateGRouteData();
                                        }

                                        @Override
                                        public void onErrorCode(int nErrorCode) {
                                            // Only error code 1 shows a message. Every error code
                                            // closes the progress dialog.
                                            if(nErrorCode==1)
                                            {
                                                FatosToast.ShowFatosYellow(getContext().getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
                                            }
                                            if(m_PorgressDlg != null && m_PorgressDlg.isShowing()) m_PorgressDlg.dismiss();
                                        }
                                    });
                                }
                            }
                    );
                }
                catch (Exception ex) {

                }
            }
        };
        routeThread.start();
    }

    /**
     * Same request as the list-entry overload, but the end point, goal name and address come from
     * a POIItem. This is the overload used for map-move routing. It also copies the POI's business
     * names and phone number into AMapPositionManager, where AddRecentData and SaveLastRouteData
     * read them back.
     */
    private void route(POIItem mPoiItem)
    {
        m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
        m_RoutePathInfo.reqType = 0;

        int searchOption = 0;
        POIItem startpoint  = new POIItem();
        startpoint.noorLat  = "37.497310";
        startpoint.noorLon  = "127.043202";
        startpoint.name =  "";


        if(m_gApp.m_bStartPoiPosition) {
            m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
            m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
            m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
            AMapPositionManager.setStartName(m_RoutePathInfo.startName);
        }else{
            m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
            m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
        }
        m_RoutePathInfo.id = "";
        m_RoutePathInfo.rpFlag = "";
        m_RoutePathInfo.endX = mPoiItem.getLongitudeX();
        m_RoutePathInfo.endY = mPoiItem.getLatitudeY();
        m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();


        AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
        AMapPositionManager.setPoiID(m_RoutePathInfo.id);
        AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
        AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
        m_RoutePathInfo.endName = mPoiItem.getPOIName();
        AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
        AMapPositionManager.setGoalAddrName(mPoiItem.getPOIAddress());

        m_RoutePathInfo.searchOption = searchOption;
        m_RoutePathInfo.directionOption = 1;
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(),AMapPositionManager.getReRouteViaPointY());

        AMapPositionManager.setLowerBizName(mPoiItem.lowerBizName);
        AMapPositionManager.setUpperBizName(mPoiItem.upperBizName);
        AMapPositionManager.setTelNo(mPoiItem.telNo);

        AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX,
                m_RoutePathInfo.endY, m_RoutePathInfo.endX,
                mPoiItem.getLatitudeY(), mPoiItem.getLongitudeX());

        Thread routeThread = new Thread() {
            @Override
            public void run() {
                try {
                    ((Activity)getActivity()).runOnUiThread(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
                                        @Override
                                        public void onRouteStart() {

                                        }

                                        @Override
                                        public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
                                            Log.d("params",""+buffer);
                                            m_gApp.setRouteData(buffer,bLocalResult);
                                            updateGRouteData();

                                        }

                                        @Override
                                        public void onErrorCode(int nErrorCode) {
                                            if(nErrorCode==1)
                                            {
                                                FatosToast.ShowFatosYellow(getContext().getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
                                            }
                                            if(m_PorgressDlg != null && m_PorgressDlg.isShowing()) m_PorgressDlg.dismiss();
                                        }
                                    });
                                }
                            }
                    );
                }
                catch (Exception ex) {

                }
            }
        };
        routeThread.start();

    }



    /**
     * Builds a recent entry from the destination held in AMapPositionManager and adds it through
     * the application. Coordinates become strings by concatenation, so 127.5 is stored as "127.5".
     */
    private void AddRecentData()
    {
        poiDataItemDetailList	item_details			= new poiDataItemDetailList();
        String	strGoalX, strGoalY;
        double	fGoalX, fGoalY;
        fGoalY = AMapPositionManager.getDestLatY();
        fGoalX = AMapPositionManager.getDestLongX();

        strGoalX = "" + fGoalX;
        strGoalY = "" + fGoalY;

        item_details.setPlusCount();
        item_details.setCoordX(strGoalX);
        item_details.setCoordY(strGoalY);
        item_details.setGoalPosName(AMapPositionManager.getGoalName());
        item_details.setAddrName(AMapPositionManager.getGoalAddrName());
        item_details.setLowerBizName(AMapPositionManager.getLowerBizName());
        item_details.setUpperBizName(AMapPositionManager.getUpperBizName());
        item_details.setTelNo(AMapPositionManager.getTelNo());

        m_gApp.addRecents(getContext(), item_details);
    }

    /**
     * Builds the same record as AddRecentData from AMapPositionManager, but saves it as the last
     * route through saveLastRouteInfo instead of adding it to the recents.
     */
    private void SaveLastRouteData()
    {
        poiDataItemDetailList	item_details			= new poiDataItemDetailList();
        String	strGoalX, strGoalY;
        double	fGoalX, fGoalY;
        fGoalY = AMapPositionManager.getDestLatY();
        fGoalX = AMapPositionManager.getDestLongX();

        strGoalX = "" + fGoalX;
        strGoalY = "" + fGoalY;

        item_details.setPlusCount();
        item_details.setCoordX(strGoalX);
        item_details.setCoordY(strGoalY);
        item_details.setGoalPosName(AMapPositionManager.getGoalName());
        item_details.setAddrName(AMapPositionManager.getGoalAddrName());
        item_details.setLowerBizName(AMapPositionManager.getLowerBizName());
        item_details.setUpperBizName(AMapPositionManager.getUpperBizName());
        item_details.setTelNo(AMapPositionManager.getTelNo());

        m_gApp.saveLastRouteInfo(getContext(), item_details);
    }



    /**
     * Uses the static manager set in onCreateView, so it must not be called before a view has been
     * created. SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as hideKeyBoard
     * does.
     */
    public void showEventKeyboard(){
        mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Hides the keyboard attached to the window of the given field. The manager is looked up again
     * from the current context.
     */
    public void hideKeyBoard(EditText editText){
        InputMethodManager imm = (InputMethodManager)this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Shows exactly one action row for 0 (recent), 1 (favourite) or 2 (result). Any other value
     * leaves all three rows as they are, so right after onCreateView every row stays hidden.
     */
    void switchLayout(int nIdx)
    {
        switch ( nIdx ) {
            case 0: //recent
                m_recentLayout.setVisibility(View.VISIBLE);
                m_favoriteLayout.setVisibility(View.INVISIBLE);
                m_resultLayout.setVisibility(View.INVISIBLE);
                break;
            case 1: //Favorite
                m_recentLayout.setVisibility(View.INVISIBLE);
                m_favoriteLayout.setVisibility(View.VISIBLE);
                m_resultLayout.setVisibility(View.INVISIBLE);
                break;
            case 2: //Result
                m_recentLayout.setVisibility(View.INVISIBLE);
                m_favoriteLayout.setVisibility(View.INVISIBLE);
                m_resultLayout.setVisibility(View.VISIBLE);
                break;
        }
    }


    
    private MapAnimation m_MapAnimation = new MapAnimation();
    /**
     * The main activity moves the map to the POI; true is passed when the user pressed the
     * move-to-POI button. The title then comes from the application's current POI info, not from
     * the copy held in m_PoiInfo.
     */
    public void movePoiPos(boolean bMoveCurPoiBtn)
    {


        ((AMapMainActivity)getActivity()).movePoiPos(bMoveCurPoiBtn);
        m_txtPoiName.setText(m_gApp.getPoiPositionInfo().getPoiName());

    }

    private final Runnable mZoomInOutView = new Runnable() {
        @Override
        public void run() {
        }
    };

    // Alternates the bottom text between address and remaining time/distance while a route is active
    private final Runnable updateBottomToggleInfo = new Runnable() {
        @Override
        public void run() {

            long timemlli;
            // While a route is active the flag flips on each run, and the next delay depends on
            // the new phase. Without a route, the address is forced back on and checked again
            // after 5 s. updateTimeNDist writes text only while the flag is false.
            if(NativeNavi.nativeIsRoute()) {
                m_bViewAddress      = !m_bViewAddress;
                if(m_bViewAddress) timemlli = UPDATE_TIME_DIST_PERIOD;
                else timemlli = UPDATE_ADDRESS_PERIOD;
            }
            else
            {
                m_bViewAddress = true;
                timemlli = UPDATE_TIME_DIST_PERIOD;
            }
            // Removing before posting keeps exactly one pending toggle, even if the runnable was
            // posted from elsewhere as well.
            m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);
            m_BottomToggleHandler.postDelayed(updateBottomToggleInfo,timemlli);
        }
    };



    private void Animation_DirectName(boolean bLeftIn)
    {
        Animation ani;

        if(bLeftIn)
        {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
            ani.setAnimationListener(new Animation.AnimationListener()
            {
                public void onAnimationStart(Animation animation) { }
                public void onAnimationEnd(Animation animation) { }
                public void onAnimationRepeat(Animation animation) { }
            });
        }
        else {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
            ani.setAnimationListener(new Animation.AnimationListener()
            {
                public void onAnimationStart(Animation animation) { }
                public void onAnimationEnd(Animation animation) { }
                public void onAnimationRepeat(Animation animation) { }
            });

        }
        ani.reset();
    }



    /**
     * true slides the zoom panel in and makes it visible when the animation starts. false slides
     * it out and hides it when the animation ends. clearAnimation stops any running animation, so
     * the new one starts from its first frame.
     */
    private void Animation_ZoomInOut(boolean bRightIn)
    {

        Animation ani;

        if(bRightIn)
        {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
            ani.setAnimationListener(new Animation.AnimationListener()
            {
                public void onAnimationStart(Animation animation) {
                    m_layoutZoomInOut.setVisibility(View.VISIBLE);
                }
                public void onAnimationEnd(Animation animation) { }
                public void onAnimationRepeat(Animation animation) { }
            });
        }
        else {
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
            ani.setAnimationListener(new Animation.AnimationListener()
            {
                public void onAnimationStart(Animation animation) { }
                public void onAnimationEnd(Animation animation) {
                    m_layoutZoomInOut.setVisibility(View.INVISIBLE);
                }
                public void onAnimationRepeat(Animation animation) { }
            });

        }
        ani.reset();

        m_layoutZoomInOut.clearAnimation();
        m_layoutZoomInOut.startAnimation(ani);
    }

    /**
     * Refreshes the map-mode image, the lab layout and the route button labels on every resume, so
     * they match settings or a language changed while another screen was open.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUIStatus();
        updateMenuLanguage();
    }

    /**
     * The application's language is updated before the strings are read, so the three route labels
     * take the strings from the current resources.
     */
    public void updateMenuLanguage()
    {
        m_gApp.updateLanguage();
        m_btnPoiViewRecentRoute.setText(getResources().getString(R.string.string_routing));
        m_btnPoiViewFavoriteRoute.setText(getResources().getString(R.string.string_routing));
        m_btnPoiViewResultRoute.setText(getResources().getString(R.string.string_routing));
        return;
    }

    /**
     * A non-zero map mode changes the map-mode button image. The extra map layout is visible only
     * when the lab test setting equals 2, and hidden for any other value.
     */
    @Override
    public void updateUIStatus() {
        if(m_gApp.m_nCurMapMode != 0) {
            m_MapModeBtn.setImageResource(-1);
        }

        //-----------------------------------------
            if (m_gApp.getAppSettingInfo().m_nLabTest == 2)
                m_SKMapLayout.setVisibility(View.VISIBLE);
            else m_SKMapLayout.setVisibility(View.INVISIBLE);

        //-----------------------------------------
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * CloseNavi stops the timers and joins the worker thread, so the UI thread waits here until
     * the worker leaves its loop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CloseNavi();
    }



    /**
     * Only results from the main menu or the search screen are handled, and only the simulation
     * toggle code does anything. With no active route the toggle is ignored. Turning simulation
     * off restarts route guidance. Turning it on sets speed 120 and starts the simulation. In map
     * move mode the map also returns to the current position.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == AMapDataTransferCode.MAIN_MENU_RESULT || requestCode == AMapDataTransferCode.ALL_SEARCH_RESULT)
        {
            switch (resultCode){
                case AMapDataTransferCode.MAIN_MENU_RESULT_SIMUL_START:	// Toggle route simulation
                {
                    if(NativeNavi.nativeIsRoute()) {
                        if(m_gApp.IsSimulateMode()) {
                            m_gApp.setSimulateMode(false);
                            NativeNavi.nativeStopSimulation();
                            NativeNavi.nativeStartRouteGuidance();
                            if(m_bMapMoveMode) ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
                        }
                        else {
                            m_gApp.setSimulateMode(true);
                            NativeNavi.nativeSetSimulationSpeed(120);
                            NativeNavi.nativeStartSimulation();
                            if(m_bMapMoveMode) ((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();

                        }

                    }
                }
                break;
                default:
                    break;
            }
        }
    }


    /**
     * Runs after route data has been stored. bRouttingSuccess is fixed at true, so the block
     * always runs: the progress dialog closes, simulation stops, the total distance resets and a
     * new summary is flagged. The screen anchor is then set from orientation as in doBack, move
     * mode ends and the EV route summary activity opens.
     */
    private void updateGRouteData()
    {
        boolean bRouttingSuccess = true;
        if(m_PorgressDlg != null && m_PorgressDlg.isShowing()) m_PorgressDlg.dismiss();
        if(bRouttingSuccess) {
            NativeNavi.nativeStopSimulation();
            m_gApp.setSimulateMode(false);
            m_gApp.m_nTotalRouteDist = 0;
            m_gApp.m_bNewRouteSummary = true;

            int ot  = getResources().getConfiguration().orientation;
            switch(ot)
            {
                case Configuration.ORIENTATION_UNDEFINED:
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    m_bPortrait = false;
                    m_gApp.m_fScreenX = (float) 0.725;
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    m_bPortrait = true;
                    m_gApp.m_fScreenX = (float) 0.5;
                    break;
            }


                ((AMapMainActivity) getActivity()).exitPoiMapMoveMode(m_bPortrait);

                m_gApp.m_bViewPoiPosition = false;

                m_gApp.setMainMapOption(true,true,false,false);
                Intent intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryforEVActivity.class);
                startActivityForResult(intentSearchkeyword, AMapDataTransferCode.MAIN_SUMMARY_RESULT);

        }
    }


    /**
     * Turns AMapPositionManager's route source into the numeric code that nativeSetGRoute takes.
     * Each listed source has its own code and any other source gets 1. The native call parses the
     * route text into a new RgDataContext, which the application keeps only when parsing succeeds.
     * An exception gives false.
     */
    private boolean procRouteResponse(String strRouteData)
    {
        boolean	bResult		= false;
        int rpSource;

        switch (AMapPositionManager.getRpSource())
        {
            case AMapPositionManager.eRpSrc_Fatos:
                rpSource	= 0;
                break;
            case AMapPositionManager.eRpSrc_Naver:
                rpSource	= 2;
                break;
            case AMapPositionManager.eRpSrc_Tmap:
                rpSource	= 3;
                break;
            case AMapPositionManager.eRpSrc_Tmap_MultiLanguage:
                rpSource	= 6;
                break;
            default:
                rpSource	= 1;
        }

        try
        {
            RgDataContext c = new RgDataContext();
            Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
            if (NativeNavi.nativeSetGRoute(rpSource, true, strRouteData, c)) {
                Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
                m_gApp.setRgData(c);
                bResult = true;
            }
        }
        catch (Exception ex){
        }
        return bResult;
    }



    /**
     * The view becomes visible at once and slides in with the bottom_in animation over 1000 ms.
     */
    private void animateEnable(View view){
        view.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.bottom_in);

        animation.setDuration(1000);
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    /**
     * The view is hidden at once and the bottom_out animation is attached with a 1000 ms duration.
     */
    private void animateDisable(View view){
        view.setVisibility(View.INVISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.bottom_out);

        animation.setDuration(1000);
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }

    // Orientation change leaves map move mode
    private boolean m_bPortrait = true;
    /**
     * Any configuration change ends map move mode in this fragment. Only landscape and portrait
     * update m_bPortrait. The screen anchor m_fScreenX is not changed here; doBack, Home and
     * updateGRouteData set it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig){

        super.onConfigurationChanged( newConfig );

        m_bMapMoveMode = false;

        switch( newConfig.orientation )
        {
            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                break;

            default:
                break;
        }

    }

    /**
     * Reopens the EV search screen. The map then leaves POI move mode, using an anchor of 0.725 in
     * landscape or 0.5 in portrait, and the main map options are restored. The search result
     * returns under ALL_SEARCH_RESULT.
     */
    @Override
    public void doBack() {
        Intent intentSearchkeyword = new Intent(getActivity(), AMapEVSearchActivity.class);
        startActivityForResult(intentSearchkeyword, AMapDataTransferCode.ALL_SEARCH_RESULT);
        ((AMapMainActivity)getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);


        int ot  = getResources().getConfiguration().orientation;
        switch(ot)
        {
            case Configuration.ORIENTATION_UNDEFINED:
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                m_gApp.m_fScreenX = (float) 0.725;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                m_gApp.m_fScreenX = (float) 0.5;
                break;
        }

        ((AMapMainActivity)getActivity()).exitPoiMapMoveMode(m_bPortrait);
        m_gApp.m_bViewPoiPosition = false;
        m_gApp.setMainMapOption(true,true,false,false);

    }

    @Override
    public void enableTBT(boolean bEnable,boolean bViewNextTbt) {

    }

    /**
     * The flag is stored before the null check, so the route buttons follow move mode even before
     * the views exist. The view changes are handed to the UI thread. Entering move mode clears the
     * address, shows the move-to-POI button and restarts the hide timer. Outside two-touch mode it
     * also recentres the map horizontally at 0.5. Leaving move mode only hides the button.
     */
    @Override
    public void enableMapMoveMode(boolean bIsMapMoveMode) {
        m_bMapMoveMode = bIsMapMoveMode;
        if(m_MovePoiPos==null)  return;

        new Thread(new Runnable()
        {
            public void run()
            {
                getActivity().runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        if (bIsMapMoveMode) {

                            m_AddressTxt.setText("");
                            m_MovePoiPos.setVisibility(View.VISIBLE);
                            m_MovePoiPos.setEnabled(true);
                            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                            m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                            m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

                            if(m_gApp.m_bTwoTouchMode) {
                            }
                            else
                            {
                                m_gApp.m_fScreenX = (float) 0.5;
                                viewModeAni.setCenter(m_gApp.m_fScreenX,(float)0.5,2);
                                mMapAni.setAnimationInfo(m_gApp.m_MapHandle, viewModeAni);
                                ((AMapMainActivity)getActivity()).movePostion(viewModeAni);
                            }

                        } else {
                            m_MovePoiPos.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void closeEvPopup() {

    }

    public boolean isShowBoomMenu() {
        return false;
    }

    @Override
    public void updateStringLink(SERVICE_LINK svcLink, int nServiceLinkRemainderDist) {

    }

    /**
     * Mode 1, north-up by the map-mode toasts, always shows angle 0. In other modes, angles below
     * 0 or at least 365 are ignored, so 370 leaves the current compass image in place.
     */
    @Override
    public void updateCompass(int nAngle) {

        if(m_gApp.m_nCurMapMode == 1)
            nAngle = 0;
        else if(nAngle >= 365 || nAngle < 0 )
            return;

        m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nAngle));
    }

    @Override
    public void updateNextTbt(int nType, int nDist, int nCurTurnDist) {

    }

    @Override
    public void updateCurTbt(int nType, int nDist) {

    }

    @Override
    public void updateCurTbtCrossName(String strCrossName) {

    }

    @Override
    public void updateFPSText(String strFPS) {

    }

    /**
     * Null text or a speed view that was never created leaves the display unchanged.
     */
    @Override
    public void updateCurSpeed(String strSpeed) {
        if(strSpeed != null && m_CurSpeed != null)
            m_CurSpeed.setText(strSpeed);
    }

    /**
     * In map move mode the address stays empty and any new name is dropped. Otherwise HTML tags
     * are stripped, and the result is shown in the address text and, with a fixed suffix, in the
     * notification.
     */
    @Override
    public void updateCurDongName(String strDongName) {



        if(m_bMapMoveMode) {
            m_AddressTxt.setText("");
            return;
        }

        if(strDongName != null)
        {
            String noHtml = m_gApp.RemoveHTMLTag(strDongName);
            m_AddressTxt.setText(noHtml);
            m_gApp.getNotiHandler().FatosNotiTextUpdate(noHtml+" 주행 중");
        }

    }

    /**
     * Returns whatever the address text shows, which may be the time and distance line during the
     * bottom toggle.
     */
    public String getCurDongName()
    {
        return m_AddressTxt.getText().toString();
    }

    /**
     * Formats a distance in metres. 123456 gives "123 km", 12345 gives "12 km", 2500 gives "2.5
     * km", 987 is floored to "980 m", 7 gives "7 m", and a negative value gives "0 m".
     * String.format uses the default locale, so the decimal mark can differ.
     */
    @Override
    public String updateTotalRemainDist(int distance) {
        String strResult = "";

        if(distance >= 1000) {
            float km = (float)distance / (float)1000.;
            if(km >= 100.0) strResult = String.format("%d km", (int)km);
            else if(km >= 10.0) strResult = String.format("%d km", (int)km);
            else strResult = String.format("%.1f km", (float)distance / (float)1000.);
        }
        else {
            if(distance <= 0) distance = 0;
            if (distance >= 10) {
                distance = distance - distance % 10;
                strResult = String.format("%d m", distance);
            } else {
                strResult = String.format("%d m", distance);
            }
        }
        return strResult;
    }

    /**
     * Values under 60 s count as 60 s. In arrival mode the current time plus secTime is formatted
     * as a 12-hour clock with an AM/PM marker, so 13:45 plus 3600 s gives "02:45 PM". In duration
     * mode 5400 s gives "01h 30m", 7200 s gives "02hour" and 1500 s gives "25min".
     */
    @Override
    public String updateTotalRemainTime(int secTime) {

        String strResult = "";
        int time1 = 0;
        int time2 = 0;
        Calendar now = Calendar.getInstance();

        if(secTime < 60) secTime = 60;

        if (m_bArriveTime) {
            Calendar tmp = (Calendar) now.clone();
            tmp.add(Calendar.SECOND, secTime);
            Calendar arriveCal = tmp;

            SimpleDateFormat outputFormat = new SimpleDateFormat("KK:mm a");
            strResult = outputFormat.format(arriveCal.getTime());
        } else {
            time1 = secTime / 60;
            if(60 <= time1){
                time2 = time1%60;
                time1 = time1/60;

                if(time2==0)
                    strResult = String.format("%02dhour", time1);
                else
                    strResult = String.format("%02dh %02dm", time1, time2);
            }else{
                strResult = String.format("%02dmin", time1);
            }
        }
        return strResult;
    }

    /**
     * Writes only in the time/distance phase of updateBottomToggleInfo. During the address phase
     * the call is ignored and the address stays.
     */
    public void updateTimeNDist(int distance, int secTime)
    {
        if(m_bViewAddress) return;
        m_AddressTxt.setText(updateTotalRemainDist(distance) + "     " + updateTotalRemainTime(secTime));

    }


    /**
     * Only creates the search helper the worker uses for reverse geocoding, once per fragment.
     * onCreateView starts the thread itself right after this call.
     */
    public synchronized  void startLocationNameUpdateThread()
    {
        if(m_SearchUtil == null)
            m_SearchUtil = new AMapGoogleSearchUtil(getContext());

    }

    public synchronized void endLocationNameUpdateThread()
    {
        // The queue is closed even before the run loop has set mIsRun, so a thread that is
        // still starting ends too. If it was never started, the join that follows returns at once.
        mLocationNameUpdateThread.closeThread();
    }

    /**
     * Closes the worker's queue, then joins until the thread ends, trying again if the join
     * throws. The calling thread blocks until the worker leaves its loop. The reference is cleared
     * afterwards under the class lock.
     */
    private void stopLocationNameUpdateThread()
    {
        endLocationNameUpdateThread();

        boolean  retry = true;
        while(retry)
        {
            try
            {
                mLocationNameUpdateThread.join();
                retry = false;
            } catch (Exception e) {}
        }

        synchronized (LocationNameUpdateThread.class)
        {
            if(mLocationNameUpdateThread != null)
            {
                mLocationNameUpdateThread = null;
            }
        }
    }

    /**
     * Stops the hide timer and the bottom toggle first so neither fires again, then stops the
     * worker, then cancels the notification that updateCurDongName keeps updating.
     */
    private void CloseNavi() {
        m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
        m_ZoomInOutHandler.removeCallbacksAndMessages(null);

        m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);

        stopLocationNameUpdateThread();

        m_gApp.getNotiHandler().FatosNotiCancel();
    }

    /**
     * Runs the address updates off the UI thread through a queue of "tag,payload" strings. The
     * queue times out every second; on a timeout a distance check runs on the UI thread, which
     * queues an "xy" message once the position has moved enough. The worker resolves "xy" to an
     * address and queues "dong", and "dong" updates the address text on the UI thread.
     */
    class LocationNameUpdateThread extends Thread
    {
        private boolean mIsRun  = false;
        private ThreadSafeList<String> mUpdateList = new ThreadSafeList<>(-1);

        /**
         * The last position sent for reverse geocoding, written only by run on this thread.
         * calcDistUpdate copies it into the runnable, so the UI thread never reads these fields.
         */
        private double fLatY        = 0.0;
        private double longitude    = 0.0;


        public boolean isRunning() { return mIsRun; }
        public void closeThread() { mUpdateList.close(); }

        // Great-circle distance in meters
        public double calDistance(double lat1, double lon1, double lat2, double lon2) {

            // Spherical law of cosines. The arc in degrees times 60 × 1.1515 gives statute miles,
            // times 1.609344 gives kilometres, and times 1000 gives metres. One degree of latitude
            // on the same meridian gives about 111189 m. For identical points, rounding can push
            // the cosine just above 1, where Math.acos returns NaN; NaN compares false with 1000,
            // so no update follows.
            double theta = lon1 - lon2;
            double dist = Math.sin(deg2rad(lat1))
                    * Math.sin(deg2rad(lat2))
                    + Math.cos(deg2rad(lat1))
                    * Math.cos(deg2rad(lat2))
                    * Math.cos(deg2rad(theta));

            dist = Math.acos(dist);
            dist = rad2deg(dist);
            dist = dist * 60 * 1.1515;
            dist = dist * 1.609344;
            dist = dist*1000f;
            return dist;
        }

        //  This function converts decimal degrees to radians
        private double deg2rad(double deg) {
            return (deg * Math.PI / 180.0);
        }

        //  This function converts radians to decimal degrees
        private double rad2deg(double rad) {
            return (rad * 180.0 / Math.PI);
        }

        /**
         * On the first check, or while either stored coordinate is exactly 0.0, the current
         * position is queued at once. After that a new position is queued only when it lies more
         * than 1000 m from the last one sent. The comparison runs on the UI thread against the
         * copies set below.
         */
        private void calcDistUpdate()
        {
            class ParamRunable implements Runnable
            {
                public double latitude          = 0.0;
                public double longitude         = 0.0;
                public void run()
                {
                    if(latitude == 0.0 || longitude == 0.0)
                    {
                        latitude 	= AMapPositionManager.getCurrentLatY();
                        longitude 	= AMapPositionManager.getCurrentLonX();
                        // The coordinates are concatenated as decimal text, so a position of 35.1
                        // and 129.04 becomes "xy,35.1,129.04". The "xy" branch of run parses it
                        // back.
                        String strUpdate = "xy,"+latitude+","+longitude;
                        mUpdateList .push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                        return;
                    }

                    double dist = calDistance(latitude, longitude,
                            AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());

                    if(dist > 1000.) {
                        latitude 	= AMapPositionManager.getCurrentLatY();
                        longitude 	= AMapPositionManager.getCurrentLonX();
                        String strUpdate = "xy,"+latitude+","+longitude;
                        mUpdateList .push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                    }
                }
            }
            ParamRunable paramRun   = new ParamRunable();
            paramRun.latitude       = fLatY;
            paramRun.longitude      = longitude;
            getActivity().runOnUiThread(paramRun);


        }

        /**
         * Posts to the UI thread and updates the address only for a non-empty name that differs
         * from the text shown now, so repeated lookups of the same place do not touch the view.
         */
        private void updateDongName(String strNewDongName)
        {
            class ParamRunable implements Runnable
            {
                public String mStrDongName  = null;
                public void run()
                {
                    String strCurrentDong = m_AddressTxt.getText().toString();
                    if(mStrDongName != null && strCurrentDong != null)
                    {
                        if(	!mStrDongName.isEmpty() &&
                                !mStrDongName.equals("") &&
                                !strCurrentDong.equals(mStrDongName))
                        {
                            updateCurDongName(mStrDongName);
                        }
                    }
                }
            }
            ParamRunable paramRun   = new ParamRunable();
            paramRun.mStrDongName  = strNewDongName;

            getActivity().runOnUiThread(paramRun);
        }


        /**
         * Each turn waits up to 1 s for a message. A timeout runs the distance check. "xy" stores
         * the position and looks up its address on this thread, queueing a "dong" message when the
         * result is not empty. "dong" passes the text to the UI thread. Interrupts are ignored.
         * The loop ends only when the queue reports exit, checked after each message, so a message
         * being handled always finishes first.
         */
        public void run(){

            mIsRun = true;

            do
            {

                try {

                    String strUpdateText = mUpdateList.pop_front_timeout(1000, TimeUnit.MILLISECONDS);
                    if(strUpdateText == null)
                    {
                        calcDistUpdate();
                    }
                    else
                    {
                        // Messages are comma-separated, with a tag first and then its payload.
                        // Example: "xy,37.5,127.0" splits into three tokens. A "dong" message
                        // passes on the whole text after its tag, so commas in the address are
                        // kept.
                        String[] tokens     = strUpdateText.split(",");
                        // Unknown tags are ignored. An "xy" message must carry two numbers, or
                        // parseDouble throws out of the loop.
                        if(tokens[0].equals("xy"))
                        {
                            fLatY          = Double.parseDouble(tokens[1]);
                            longitude        = Double.parseDouble(tokens[2]);

                            String strDong = m_SearchUtil.getAddress(fLatY, longitude);
                            if(strDong != null && (!strDong.isEmpty() || strDong.length() != 0))
                            {
                                String strUpdate = "dong,"+strDong;
                                mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
                            }
                        }
                        else if(tokens[0].equals("dong"))
                        {
                            updateDongName(strUpdateText.substring(tokens[0].length() + 1));
                        }
                    }

                } catch (InterruptedException e) {
                }

                if(mUpdateList.isExit())
                    break;

            }while(true);

            mIsRun = false;
        }
    }
}
