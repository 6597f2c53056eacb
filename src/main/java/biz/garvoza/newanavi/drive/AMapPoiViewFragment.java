/*
 * Shows one selected place on the map and offers actions on it for a recent, favorite or
 * search-result entry, with the button row chosen by ANaviApplication.m_nSelectTab through
 * switchLayout. Each action button reads the entry's index from m_PoiInfo.getLastIdx() and then
 * edits a stored list, sets a route start, or calls route. route fills the shared PathPointInfo
 * and asks the route API for a path on the UI thread; a successful result is stored and the route
 * summary screen is opened. The main activity pushes compass, speed, address and time-and-distance
 * updates through the OnMainActivityListener methods. A background LocationNameUpdateThread passes
 * "xy" and "dong" messages through a queue to keep the address text current, and onDestroy stops
 * it through CloseNavi.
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
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapResouceManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.manager.AMapDataTransferCode;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.tts.ThreadSafeList;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself with AMapMainActivity as that activity's listener, in onCreateView and again
 * through updateActivityListener, so the activity's map and guidance events reach the update
 * methods below.
 */
public class AMapPoiViewFragment extends AMapRGFragment implements AMapMainActivity.OnMainActivityListener{

	public void setOnFatosMapListener(OnFatosMapListener onFatosMapListener) {
        this.onFatosMapListener = onFatosMapListener;
    }
	/**
	 * Does nothing while the fragment has no host activity, since getActivity() then returns null.
	 */
	public void updateActivityListener(){
    	if(((AMapMainActivity)getActivity())!=null){
    		((AMapMainActivity)getActivity()).setOnMainActivityListener(this);
    	}
    }
	
	public static final String  TAG = "AMAP";
	public static final String  FRAGMENT_TAG = "biz.garvoza.anavi.AMapPoiViewFragment";
	
	
	
	/**
	 * One-element arrays used as output parameters: nativeMapGetPosWGS84 writes the map position
	 * into index 0, and the callers treat X as longitude and Y as latitude when they build a
	 * POIItem or draw a flag.
	 */
	private double[] m_arMapMoveX = new double[1];
	private double[] m_arMapMoveY = new double[1];

	private ImageButton			m_SearchBtn;
	private ImageButton			m_ZoomIn;
	private ImageButton			m_ZoomOut;
	private ImageButton m_MovePoiPos	= null;
	private ImageButton			m_MapModeBtn;
	private ImageButton			m_BottomMainMenu;
	private TextView			m_AddressTxt;
	private TextView			m_OpenStreetLinkTxt;
	private TextView			m_OpenStreetPart1;
	private TextView			m_OpenStreetPart3;
	private TextView			m_DebugTxt;
	private TextView			m_txtPoiName; 

	private LinearLayout		m_bottomlayout;
	private LinearLayout		m_layoutZoomInOut;

	private LinearLayout 			m_recentLayout;
	private LinearLayout 			m_favoriteLayout;
	private LinearLayout 			m_resultLayout;

	private Button 					m_btnBack;
	private Button 					m_btnHome;

	private ImageButton				m_btnPoiViewRecentFavoriteAdd;
	private ImageButton				m_btnPoiViewRecentDelete;
	private Button 					m_btnPoiViewStartPosRecentRoute;
	private Button 					m_btnPoiViewRecentRoute;

	private ImageButton				m_btnPoiViewFavoriteNameModity;
	private ImageButton				m_btnPoiViewFavoriteDelete;
	private Button 					m_btnstartPosFavoriteRoute;
	private Button 					m_btnPoiViewFavoriteRoute;

	private ImageButton				m_btnPoiViewResultFavoriteAdd;
	private Button 					m_btnstartPosResultRoute;
	private Button 					m_btnPoiViewResultRoute;

	/**
	 * Loaded in onCreateView and sorted by use count, highest first. Indexes from
	 * m_PoiInfo.getLastIdx() are applied to this sorted order, and the delete, rename and route
	 * methods write the whole list back to storage in that order.
	 */
	private ArrayList<poiDataItemDetailList> m_Recent_details = null;
	private ArrayList<poiDataItemDetailList> m_Favorite_details = null;
	/**
	 * Filled in onCreateView from either the all-view results or the plain result data, depending
	 * on IsShowResultAllView(); the result buttons index into this copy.
	 */
	private ArrayList<POIItem> poiSearchList = new ArrayList<POIItem>();

	private Route m_routeApi	= null;
	private PathPointInfo		m_RoutePathInfo;
	private SpotsDialog         m_PorgressDlg;
	private AMapGoogleSearchUtil m_SearchHttpUtil;
	private RouteCenter m_httpRpUtil;
	
	private static 	InputMethodManager mImm 	= null;
	private boolean				m_InitMenu = false;
	
	private AMapSpeedTextView m_CurSpeed;

	private ANaviApplication 					m_gApp;
	/**
	 * Created once in onCreateView, fed through its queue, and closed and joined in CloseNavi when
	 * the fragment is destroyed.
	 */
	private LocationNameUpdateThread mLocationNameUpdateThread = null;

	private AMapGoogleSearchUtil m_SearchUtil = null;

	/**
	 * Flipped by each tap on the address text. When true, updateTotalRemainTime shows the clock
	 * time of arrival; when false it shows the remaining duration.
	 */
	private boolean m_bArriveTime = true;

	/**
	 * During a route the bottom text alternates: the address stays for UPDATE_ADDRESS_PERIOD (10
	 * s) and the time-and-distance text for UPDATE_TIME_DIST_PERIOD (5 s); see
	 * updateBottomToggleInfo.
	 */
	private static final long UPDATE_ADDRESS_PERIOD = 1*10*1000;
	private static final long UPDATE_TIME_DIST_PERIOD = 1*5*1000;

	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds the fragment.
	 */
	private final Handler		m_BottomToggleHandler = new Handler();
	
	/**
	 * True while the bottom text should show the address; updateTimeNDist returns without writing
	 * while it is true.
	 */
	private boolean				m_bViewAddress = true;
	
	/**
	 * Carries the mZoomInOutView timer. Every place that reschedules it first removes all pending
	 * posts, so at most one run waits, 5 s after the latest touch or button action, or 7 s after
	 * the view is created.
	 */
	private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
	/**
	 * Set by enableMapMoveMode and cleared on a configuration change. While true, the start and
	 * route actions use the map's current position instead of the selected list entry, and
	 * updateCurDongName blanks the address.
	 */
	private boolean				m_bMapMoveMode = false;

	private FatosMapAnimation mMapAni = null;
	private MapAnimation viewModeAni = new MapAnimation();
	private VERTEX32			mPrevGP = new VERTEX32();
	
	/**
	 * Taken from the application in onCreateView; its getLastIdx() is the index, in the list for
	 * the current tab, of the place this screen shows. routeFromRecent and routeFromFavorite move
	 * it after re-sorting their lists.
	 */
	private PoiPositionInfo m_PoiInfo = null;

    private LinearLayout 			m_CommpassLayout;
    private LinearLayout 			m_SKMapLayout;
    
    public OnFatosMapListener onFatosMapListener = null;

	/**
	 * Static, and set to the application in onCreateView, so route callbacks and AddRecentData
	 * that read it after the fragment has gone hold no destroyed activity.
	 */
	private static Context						m_Context;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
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
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {

		// Builds the whole screen: it registers the fragment with the activity, loads the recent,
		// favorite and result lists, wires every button, starts the address thread and the bottom
		// toggle timer, and finally centers the map on the place and shows the action row for the
		// current tab.
		View v = inflater.inflate(R.layout.amap_poiview, parent, false);
		( (AMapMainActivity)getActivity() ).setOnMainActivityListener(this);
		m_gApp = (ANaviApplication)getContext().getApplicationContext();
		m_Context = m_gApp;
		mMapAni = new FatosMapAnimation( ANaviApplication.m_MapHandle,m_gApp );

		mImm 	= (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		m_routeApi 	= m_gApp.getRouteApiInstance();
		m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

		m_PorgressDlg = new SpotsDialog(getActivity(),R.style.FatosRouttingProgress);	

		// The shared search and route helpers are created with their keys before the per-fragment
		// helper objects on the following lines.
		AMapGoogleSearchUtil.CreateInstance(getActivity(), "YOUR_GOOGLE_SEARCH_API_KEY");
		RouteCenter.CreateInstance(getActivity(), "YOUR_GOOGLE_ROUTE_API_KEY");

		m_SearchHttpUtil = new AMapGoogleSearchUtil();
		m_httpRpUtil = new RouteCenter(getActivity());

		// All three action rows and the bottom bar start invisible; switchLayout at the end of
		// this method makes the row for the current tab visible.
		m_recentLayout = (LinearLayout)v.findViewById(R.id.poiview_recent_button_layout);
		m_recentLayout.setVisibility(View.INVISIBLE);

		m_favoriteLayout = (LinearLayout)v.findViewById(R.id.poiview_favorite_button_layout);
		m_favoriteLayout.setVisibility(View.INVISIBLE);
		
		m_resultLayout = (LinearLayout)v.findViewById(R.id.poiview_result_button_layout);
		m_resultLayout.setVisibility(View.INVISIBLE);

		m_bottomlayout = (LinearLayout)v.findViewById(R.id.drive_bottom_layout);
		m_bottomlayout.setVisibility(View.INVISIBLE);
		
		m_layoutZoomInOut = (LinearLayout)v.findViewById(R.id.layout_zoom);
		
		// The first zoom-panel timer runs 7 s; every later touch or zoom action reschedules it for
		// 5 s.
		m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7000);
		
		m_SearchBtn = (ImageButton)v.findViewById(R.id.btn_allsearch);

		m_SearchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blocks a quick second tap from opening the search screen twice.
				ANaviApplication.MultiClickPreventer.preventMultiClick(v);
				( (AMapMainActivity)getActivity() ).removeRecentNFavorite();
				// -1 matches no case in switchLayout, so a later switchLayout call with it shows
				// none of the three rows.
				ANaviApplication.m_nSelectTab = -1;
		    	Intent intentSearchkeyword = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
                startActivityForResult(intentSearchkeyword, AMapDataTransferCode.ALL_SEARCH_RESULT);
                ((AMapMainActivity)getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		});
		
		// Only swaps the pressed and released images. Returning false leaves the event to the
		// button's own handling, so the click listener above still runs.
		m_SearchBtn.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if( event.getAction() == MotionEvent.ACTION_DOWN )
				{
					m_SearchBtn.setImageResource(R.drawable.btn_1_6_2_down);
					m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1_down);
				}
				else if( event.getAction() == MotionEvent.ACTION_UP )
				{
					m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
					m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1);
				}
				return false;
			}
		});
		
		// Touches anywhere on the root view bring the zoom panel back if it is hidden and restart
		// its 5 s timer; MOVE only restarts the timer. The listener returns false, so it consumes
		// no touch.
		v.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
               switch(event.getAction()){
               case MotionEvent.ACTION_DOWN:
            	   if( m_layoutZoomInOut.getVisibility() == View.INVISIBLE )
            		   Animation_ZoomInOut(true);
            	   
            	   m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
            	   // removeCallbacksAndMessages(null) clears every pending post on this handler,
            	   // so only the post on the next line remains.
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
        
		// Either stored list may be null; sorting is then skipped.
		m_Recent_details = m_gApp.getRecents(getContext());
	 	if (m_Recent_details != null) {
			Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompare());
	 	}

		m_Favorite_details = m_gApp.getFavorite(getContext());
	 	if (m_Favorite_details != null) {
			Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());
	 	}

		// Clearing first keeps a re-created view on the same fragment from appending to an earlier
		// copy.
		poiSearchList.clear();
	 	if (m_gApp.IsShowResultAllView() == true) {
            poiSearchList.addAll(m_gApp.getPoiSearchResultAllView());
	 	} else {
            poiSearchList.addAll(m_gApp.getPoiSearchResultData());
	 	}

	 	m_PoiInfo = m_gApp.getPoiPositionInfo();

		m_btnPoiViewRecentFavoriteAdd = (ImageButton)v.findViewById(R.id.poiview_favorite_add_btn);
		m_btnPoiViewRecentFavoriteAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing when no place info is set.
				if ( m_PoiInfo != null) {
					addFavoriteFromRecent(m_PoiInfo.getLastIdx());
				}
			}
		});
		
		m_btnPoiViewRecentDelete = (ImageButton)v.findViewById(R.id.poiview_recent_delete_btn);
		m_btnPoiViewRecentDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteRecent(m_PoiInfo.getLastIdx());
			}
		});		

		m_btnPoiViewStartPosRecentRoute = (Button)v.findViewById(R.id.poiview_recent_set_startpos_btn);
		m_btnPoiViewStartPosRecentRoute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startPosFromRecent(m_PoiInfo.getLastIdx());
			}
		});

		m_btnPoiViewRecentRoute = (Button)v.findViewById(R.id.poiview_recent_route_btn);
		m_btnPoiViewRecentRoute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

		m_btnstartPosFavoriteRoute = (Button)v.findViewById(R.id.poiview_favorite_set_startpos_btn);
		m_btnstartPosFavoriteRoute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startPosFromFavorite(m_PoiInfo.getLastIdx());
			}
		});
		
		m_btnPoiViewFavoriteRoute = (Button)v.findViewById(R.id.poiview_favorite_route_btn);
		m_btnPoiViewFavoriteRoute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

		m_btnstartPosResultRoute = (Button)v.findViewById(R.id.poiview_result_set_startpos_btn);
		m_btnstartPosResultRoute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startPosFromResult(m_PoiInfo.getLastIdx());
			}
		});
		
		m_btnPoiViewResultRoute = (Button)v.findViewById(R.id.poiview_result_route_btn);
		m_btnPoiViewResultRoute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				routeFromResult(m_PoiInfo.getLastIdx());
			}
		});			

		m_ZoomIn = (ImageButton)v.findViewById(R.id.btn_zoomin);

		m_ZoomIn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {

		    	// Computes a smaller level for the activity. nLevel is the level times ten,
		    	// truncated, and level is the level times 1000, rounded, minus 100. From 1.6 up
		    	// the level becomes its whole part minus 0.5: 5.5 gives nLevel 55, then 5, then
		    	// 4.5. Smaller levels go through the thresholds on level and then the 0.75 floor:
		    	// 0.25 gives level 150 and so 0.75.
		    	float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
		    	int nLevel = (int)(Math.abs(fLevel*10)); 
		    	int level = (int)(fLevel*1000 + 0.5) - 100;
		    	
		    	if( nLevel > 15 )
		    	{
		    		nLevel /= 10;
		    		fLevel = nLevel-1 + 0.5f;
		    		nLevel *= 10;
		    	}
		    	else if( level < 188 )
		    	{
		    		fLevel = 0.75f;
		    	}
		    	else if( level < 375 )
		    	{
		    		fLevel = 0.1875f;
		    	}
		    	else if( level < 750 )
		    	{
		    		fLevel = 0.375f;
		    	}    	    	    	
		    	else if( level < 1500 )
		    	{
		    		fLevel = 0.75f;
		    	}  

                // 0.75 is the lowest level this button produces; 1.6 first gives 0.5, which this
                // raises to 0.75.
                if ( fLevel < 0.75f )
                    fLevel = 0.75f;

		    	Log.v(TAG, "##### m_ZoomIn nLevel = "+nLevel+" fLevel : "+fLevel+" level = "+level);		    	
				((AMapMainActivity)getActivity() ).onMapLevelInOut(fLevel); 
				
			}
		} );
		
		// Press-and-hold zoom-in. After a 300 ms hold, mAction lowers the level by one native
		// interval every 10 ms until ACTION_UP or ACTION_CANCEL. A non-null mHandler marks a hold
		// in progress, and a second DOWN is ignored while one is running.
		class ButtonClickTopListenerEx implements View.OnTouchListener {
			
			private Handler mHandler;
			
			@Override
		    public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
		        	m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);
		            if (mHandler != null) return true;
		            mHandler = new Handler();
		            mHandler.postDelayed(mAction, 300);
		            
		            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
             	    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
             	    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
		            
		        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
		        	
		        	// The zooming flag is cleared in the application and the native map before the
		        	// null check, so it is reset on every release, even one that ends a tap before
		        	// the hold began.
		        	m_gApp.setZooming(false);
		        	NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false );

		        	m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);
		        	
		            if (mHandler == null) return true;
		            mHandler.removeCallbacks(mAction);
		            mHandler.removeCallbacksAndMessages(null);
		            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
	            	m_ZoomInOutHandler.removeCallbacksAndMessages(null);
	            	m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
		            mHandler = null;
		        }
		        // Returning false lets the button's own click handling see the same events, so a
		        // tap also runs the click listener's one-step zoom.
		        return false;
		    }
		    
		    Runnable mAction = new Runnable() {
		        @Override
		        public void run() {
		        	
		        	float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
		        	
		        	// The level is lowered only while it exceeds the minimum by more than one
		        	// interval, so repeated steps never take it to or below MAP_LEVEL_MIN.
		        	if( fLevel > NativeNavi.MAP_LEVEL_MIN + NativeNavi.nativeMapLevelInterval() ) {
		                m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fLevel - NativeNavi.nativeMapLevelInterval() );
		        	}
		        	
		        	((AMapMainActivity)getActivity() ).onCustomZoomInOut(); 
		        	
		        	// The native zooming flag is raised only on the first step of a hold, while
		        	// the application flag is still false; later steps skip the native call.
		        	if( m_gApp.isZooming() == false )
		        		NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true );
		        	
		        	m_gApp.setZooming(true);
		        	// The runnable posts itself again. It runs until ACTION_UP or ACTION_CANCEL
		        	// removes it. The zoom-panel timer is removed and not posted again, so the
		        	// panel stays up while the user holds the button.
		        	mHandler.postDelayed(this, 10);
		        	m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
	            	m_ZoomInOutHandler.removeCallbacksAndMessages(null);
		        }
		    };
		}
		m_ZoomIn.setOnTouchListener(new ButtonClickTopListenerEx());

		m_ZoomOut = (ImageButton)v.findViewById(R.id.btn_zoomout);
		m_ZoomOut.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
		    	// Computes a larger level. nLevel is the level times ten, rounded. Below 1.45 the
		    	// level grows by 0.35; from there on it becomes its whole part plus 1.5, so 5.5
		    	// gives 55, then 5, then 6.5. The result is held between 0.75 and 18.5 and then
		    	// snapped: under 1.0 it becomes 0.75 and under 1.5 it becomes 1.5. Starting at
		    	// 0.75 gives 1.1, then 1.5; starting at 1.5 gives 2.5.
		    	float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
		    	int nLevel = (int)(Math.abs(fLevel*10+0.5f));
		    	if( nLevel < 15 )
		    	{
		    		fLevel += 0.35f;
		    	}
		    	else
		    	{
		    		nLevel /= 10;
		    		fLevel = nLevel+1 + 0.5f;
		    		nLevel *= 10;
		    	}
		    	
		    	if( fLevel > 18.5f ) // 위치뷰에서 줌 최대값 설정하는 부분.
                    fLevel = 18.5f;


                if ( fLevel < 0.75f )
                    fLevel = 0.75f;

		    	
		    	if( fLevel < 0.5f )
		    	{
		    		fLevel = 0.1875f;
		    	}  
		    	else if( fLevel < 0.7f )
		    	{
		    		fLevel = 0.375f;
		    	} 
		    	else if( fLevel < 1.0f )
		    	{
		    		fLevel = 0.75f;
		    	} 
		    	else if( fLevel < 1.5f )
		    	{
		    		fLevel = 1.5f;
		    	} 
		    	
				((AMapMainActivity)getActivity() ).onMapLevelInOut(fLevel); 
			}
		} );
		// Press-and-hold zoom-out, the mirror of the zoom-in listener: after a 300 ms hold,
		// mAction raises the level by one native interval every 10 ms until ACTION_UP or
		// ACTION_CANCEL, and a non-null mHandler marks a hold in progress.
		class ButtonClickTopListenerEx1 implements View.OnTouchListener {
			
			private Handler mHandler;
			
			@Override
		    public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN) {
		        	m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);
		            if (mHandler != null) return true;
		            mHandler = new Handler();
		            mHandler.postDelayed(mAction, 300);
		            
		            m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
		            
		        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
		        	
		        	m_gApp.setZooming(false);
		        	NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, false );
		        	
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
		        	
		        	float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle);
		        	// A step is taken only while the level is below nativeMapLevelMax() plus one
		        	// interval.
		        	if(fLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) {
		                m_gApp.setViewLevel(ANaviApplication.m_MapHandle, fLevel + NativeNavi.nativeMapLevelInterval() );
		        	}
		        	
		        	( (AMapMainActivity)getActivity() ).onCustomZoomInOut(); 
		        	
		        	if( m_gApp.isZooming() == false )
		        		NativeNavi.nativeSetZooming(ANaviApplication.m_MapHandle, true );
		        	
		        	m_gApp.setZooming(true);
		        	// As in the zoom-in runnable, it posts itself again every 10 ms and removes
		        	// the zoom-panel timer without posting it again, so the panel stays while the
		        	// button is held.
		        	mHandler.postDelayed(this, 10);
		        	m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
	            	m_ZoomInOutHandler.removeCallbacksAndMessages(null);
		        }
		    };
		}
		m_ZoomOut.setOnTouchListener(new ButtonClickTopListenerEx1());

		m_btnBack = (Button)v.findViewById(R.id.setting_search_back_btn);
		m_btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doBack(); 
			}
		});


		m_btnHome = (Button)v.findViewById(R.id.setting_search_btn_cancel);
		m_btnHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	// The map's horizontal anchor follows orientation: 0.5 in portrait, 0.725 in
		    	// landscape. Any other orientation value leaves both m_bPortrait and m_fScreenX as
		    	// they were.
		    	int ot = getResources().getConfiguration().orientation;
		        switch (ot)
		        {
		            case Configuration.ORIENTATION_PORTRAIT:
		            	m_bPortrait = true;
		            	ANaviApplication.m_fScreenX = 0.5f;
		            	break;
		            case Configuration.ORIENTATION_LANDSCAPE:
		            	m_bPortrait = false;
		            	ANaviApplication.m_fScreenX = 0.725f;
		            	break;
		        }    	
		
				( (AMapMainActivity)getActivity() ).exitPoiMapMoveMode(m_bPortrait);
				// Unlike doBack, the home button also moves the map to the current position before
				// the main map options are restored.
				m_gApp.m_bViewPoiPosition = false;
				( (AMapMainActivity)getActivity() ).mapMoveCurrnetPostion();
				m_gApp.setMainMapOption(true,true,false,false);
			}
		});
		
		m_CommpassLayout = (LinearLayout)v.findViewById(R.id.compass_layout);
		
		m_MapModeBtn = (ImageButton)v.findViewById(R.id.btn_mapmode);
		
		m_MapModeBtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{

		    	// Mode switching is ignored when the level is above 11.0.
		    	float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapHandle); 
				if( fLevel > 11.0f )
					return;
				
				AMapMainActivity.m_uTickAutoScale = System.currentTimeMillis();
				// Cycles 0 to 2 to 1 and back to 0, matching the toasts: bird view, heading up,
				// north up. Any other stored value is left unchanged, but setMainMapMode still
				// runs.
				if( m_gApp.m_nCurMapMode == 0 )
				{	
				    m_gApp.m_nCurMapMode = 2;
					FatosToast.ShowFatosTrans("Heading Up Mode");
				}
				else if( m_gApp.m_nCurMapMode == 2 )
				{	
				    m_gApp.m_nCurMapMode = 1;
					FatosToast.ShowFatosTrans("North Up Mode");
				}			
				else if( m_gApp.m_nCurMapMode == 1 )
				{	
				    m_gApp.m_nCurMapMode = 0;
					FatosToast.ShowFatosTrans("BirdView Mode");
				}
				((AMapMainActivity)getActivity() ).setMainMapMode();
				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
         	    m_ZoomInOutHandler.removeCallbacksAndMessages(null);
         	    m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
			}
		} );

		
		m_OpenStreetPart1 = (TextView)v.findViewById(R.id.openstreetmap_part1);
		m_OpenStreetPart3 = (TextView)v.findViewById(R.id.openstreetmap_part3);
		m_OpenStreetLinkTxt = (TextView)v.findViewById(R.id.openstreetmap_part2);
		m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		// Opens the map-data site in a browser on ACTION_DOWN. Returning true consumes every
		// event, so the text view runs no click handling of its own.
		m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					if (m_OpenStreetLinkTxt.getClass() == v.getClass()) 
					{
						Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org") );
						startActivity(browserIntent);
					}
				}
				return true;
			}
		});
		
        m_DebugTxt 			= (TextView) v.findViewById(R.id.txt_debug_fps);    
        m_SKMapLayout 		= (LinearLayout)v.findViewById(R.id.drive_skmap_layout);
        m_DebugTxt.setVisibility(View.INVISIBLE);

		m_AddressTxt 		= (TextView) v.findViewById(R.id.txt_address);
		// Each press flips m_bArriveTime; the change shows at the next updateTimeNDist call, which
		// writes only while time and distance are on display.
		m_AddressTxt.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN) 
				{
					if (m_AddressTxt.getClass() == v.getClass()) 
					{
						m_bArriveTime = !m_bArriveTime;
					}
				}
				return true;
			}
		});

		m_txtPoiName = (TextView) v.findViewById(R.id.poi_search_text_view);
		
		
		
		// Starts hidden; enableMapMoveMode(true) shows it after the map has been moved, and a tap
		// re-centers on the place and hides it again.
		m_MovePoiPos = (ImageButton)v.findViewById(R.id.btn_curpos);
		m_MovePoiPos.setVisibility(View.INVISIBLE);

		m_MovePoiPos.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				movePoiPos(true);
				m_MovePoiPos.setVisibility(View.INVISIBLE);
			}
		});

		m_BottomMainMenu = (ImageButton)v.findViewById(R.id.btn_bottom_mainmenu);
		m_BottomMainMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Only swaps the pressed and released images, and returns false so the button's own
		// handling still sees the event.
		m_BottomMainMenu.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if( event.getAction() == MotionEvent.ACTION_DOWN )
				{
					m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3_down);
					m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1_down);
				}
				else if( event.getAction() == MotionEvent.ACTION_UP )
				{
					m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
					m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1);
				}
				return false;
			}
		});

    	
		m_CurSpeed = (AMapSpeedTextView) v.findViewById(R.id.txt_speed);
		m_CurSpeed.setVisibility(View.INVISIBLE);
		
		

    	// The global font is applied to the whole view first, then the bold font to the speed,
    	// address and map-credit texts.
    	setGlobalFont(v);
		setNanumBoldFont(m_CurSpeed);
		setNanumBoldFont(m_AddressTxt);
		setNanumBoldFont(m_OpenStreetLinkTxt);
		setNanumBoldFont(m_OpenStreetPart1);
		setNanumBoldFont(m_OpenStreetPart3);

		
        // The thread object is created here. startLocationNameUpdateThread creates the search
        // helper and starts the thread.
        if( mLocationNameUpdateThread == null ) {
        	mLocationNameUpdateThread = new LocationNameUpdateThread();
        	startLocationNameUpdateThread();
        }
        
        // Removing first keeps a single pending toggle; the first run comes 5 s after creation and
        // then reschedules itself.
        m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);
        m_BottomToggleHandler.postDelayed(updateBottomToggleInfo, 5000);


		// Centers the map on the place without the re-center button path and fills in its name;
		// the tab index then chooses which action row appears.
		movePoiPos(false);
		switchLayout(ANaviApplication.m_nSelectTab);

	return v;
	}
	
	/**
	 * Copies the recent entry's coordinates, ids, name and address into a new favorite with a
	 * raised use count. A return value of 1 from addFavorite is reported as already registered.
	 * m_Favorite_details is not updated here, unlike in addFavoriteFromResult.
	 */
	public void addFavoriteFromRecent(int position) {
		//최근목록 position번째 데이터를 즐겨찾기에 추가함.
		poiDataItemDetailList item_details = new poiDataItemDetailList();

		item_details.setCoordX(m_Recent_details.get(position).getCoordX());
		item_details.setCoordY(m_Recent_details.get(position).getCoordY());
		item_details.setFrontCoordX(m_Recent_details.get(position).getFrontCoordX());
		item_details.setFrontCoordY(m_Recent_details.get(position).getFrontCoordY());
		item_details.setPoiID(m_Recent_details.get(position).getPoiID());
		item_details.setRpFlag(m_Recent_details.get(position).getRpFlag());
		item_details.setGoalPosName(m_Recent_details.get(position).getGoalPosName());

		item_details.setAddrName(m_Recent_details.get(position).getAddrName());

		item_details.setPlusCount();
		if (m_gApp.addFavorite(getActivity(), item_details) == 1) {
			FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
		} else {
			FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
		}	
	}
	
	/**
	 * Removes the entry at the given index, saves the remaining list in its sorted order and goes
	 * back to the search screen. A position outside the list makes ArrayList.remove throw
	 * IndexOutOfBoundsException.
	 */
	public void deleteRecent(int position) {
		//최근목록 position번째 데이터를 삭제함.
		m_Recent_details.remove(position);
		m_gApp.saveRecents(getActivity(), m_Recent_details);
		FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));
		doBack();
	}

	/**
	 * Shows a rename dialog prefilled with the favorite's current name. OK writes the new name
	 * into the entry, saves the whole favorites list and updates the title; Cancel only hides the
	 * keyboard. Only the buttons close it: setCancelable(false) blocks Back and
	 * setCanceledOnTouchOutside(false) blocks outside taps.
	 */
	public void addFavoriteNameModify(final int position) {
		final int nSelPosition = position;

		LayoutInflater li = LayoutInflater.from(getActivity());
		View promptsView = li.inflate(R.layout.alert_favorite_rename, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		userInput.setText(m_Favorite_details.get(nSelPosition).getGoalPosName());

		alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				m_Favorite_details.get(nSelPosition).setGoalPosName(userInput.getEditableText().toString());
				m_gApp.saveFavorite(getActivity(), m_Favorite_details);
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

		// The window background is set only on API 21 and later.
		AlertDialog alertDialog = alertDialogBuilder.create();
		if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ){
			alertDialog.getWindow().setBackgroundDrawableResource(R.color.titlebar_color);
		}

		alertDialog.show();

		// The buttons are styled after show(), because an AlertDialog builds them when it is first
		// shown; before that getButton returns null.
		Button btnCancel =  alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		btnCancel.setTextColor(getResources().getColor(R.color.white));
		btnCancel.setBackgroundResource(R.color.titlebar_color);

		Button btnOk =  alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		btnOk.setTextColor(getResources().getColor(R.color.white));
		btnOk.setBackgroundResource(R.color.titlebar_color);
		alertDialog.setCanceledOnTouchOutside(false);
		// Focus, keyboard and select-all together let the user type a replacement name straight
		// away.
		userInput.requestFocus();
		showEventKeyboard();
		userInput.selectAll();
	}
	
	public void deleteFavorite(int position) {
		//즐겨찾기 목록 position번째 데이터를 삭제함.
		m_Favorite_details.remove(position);
		m_gApp.saveFavorite(getActivity(), m_Favorite_details);
		FatosToast.ShowFatosYellow(getResources().getString(R.string.string_removed));
		doBack();
	}
	
	/**
	 * Builds a favorite from the search result, turning its double coordinates into strings with
	 * Double.toString so they match the stored string form.
	 */
	public void addFavoriteFromResult(int position) {
		//POI 검색 결과 position번째 데이터를 즐겨찾기에 추가함.
		poiDataItemDetailList item_details = new poiDataItemDetailList();
		item_details.setPoiID(poiSearchList.get(position).id);
		item_details.setRpFlag(poiSearchList.get(position).rpFlag);
		item_details.setCoordX(Double.toString(poiSearchList.get(position).getLongitudeX()));
		item_details.setCoordY(Double.toString(poiSearchList.get(position).getLatitudeY()));
		item_details.setFrontCoordX(Double.toString(poiSearchList.get(position).getFrontLongitudeX()));
		item_details.setFrontCoordY(Double.toString(poiSearchList.get(position).getFrontLatitudeY()));
		item_details.setGoalPosName(poiSearchList.get(position).getPOIName());
		item_details.setAddrName(poiSearchList.get(position).getPOIAddress());
		item_details.setPlusCount();

		if (m_gApp.addFavorite(getActivity(), item_details) == 1) {
			FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
		} else {
			FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));
			//즐겨찾기 list로 추가
			if (m_Favorite_details == null) {
				// A null list is reloaded from storage, which already holds the new entry, and
				// sorted; an existing list gets the entry appended at the end without re-sorting.
				m_Favorite_details = m_gApp.getFavorite(getActivity());
				if (m_Favorite_details != null) {
					Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());
				}
			} else {
				m_Favorite_details.add(item_details);
			}
		}	
	}

	/**
	 * Sets the route start from a recent entry. Indexes past the end of the list are ignored.
	 */
	public void startPosFromRecent(int position) {
		if ( position > (m_Recent_details.size() - 1)) 
			return;
		
		// In map move mode the start is the map's current position, named by a reverse address
		// lookup with HTML tags removed; the chosen list entry is not used.
		if( m_bMapMoveMode )
		{
				NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, m_arMapMoveX, m_arMapMoveY );
				((AMapMainActivity)getActivity()).drawStartFlag(m_arMapMoveX[0], m_arMapMoveY[0]);

				POIItem originitem = new POIItem();
				originitem.name = m_gApp.RemoveHTMLTag(AMapGoogleSearchUtil.getAddress(m_arMapMoveY[0], m_arMapMoveX[0] ) );
				originitem.upperAddrName = originitem.name;
				originitem.middleAddrName = "";
				originitem.lowerAddrName = "";
				originitem.detailAddrName = "";

				originitem.noorLat = String.valueOf(m_arMapMoveY[0]);
				originitem.noorLon = String.valueOf(m_arMapMoveX[0]);

				setPoiStartPosition(originitem);

				FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
				
		} else {

			// Here the start is the entry itself, and the start flag is drawn afterwards at the
			// map's current position read from the native map.
			setPoiStartPosition(m_Recent_details.get(position));

			FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
			
			NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, m_arMapMoveX, m_arMapMoveY );
			((AMapMainActivity)getActivity()).drawStartFlag(m_arMapMoveX[0], m_arMapMoveY[0]);
		} 
	}
	
	/**
	 * Routes to the recent entry, or to the map position in map move mode. The progress dialog
	 * doubles as a busy flag: while it shows, another tap returns at once, and it is dismissed by
	 * updateGRouteData on success or by onErrorCode.
	 */
	public void routeFromRecent(int position) {
		if( m_PorgressDlg != null && m_PorgressDlg.isShowing() ) return;
		m_PorgressDlg.show();
		
		if( m_bMapMoveMode )
		{
				NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, m_arMapMoveX, m_arMapMoveY );
				((AMapMainActivity)getActivity()).drawGoalFlag(m_arMapMoveX[0], m_arMapMoveY[0]);

				POIItem originitem = new POIItem();
				originitem.name = m_gApp.RemoveHTMLTag(AMapGoogleSearchUtil.getAddress(m_arMapMoveY[0], m_arMapMoveX[0] ) );
				originitem.upperAddrName = originitem.name;
				originitem.middleAddrName = "";
				originitem.lowerAddrName = "";
				originitem.detailAddrName = "";

				originitem.noorLat = String.valueOf(m_arMapMoveY[0]);
				originitem.noorLon = String.valueOf(m_arMapMoveX[0]);

				route(originitem);

			
		} else {

			((AMapMainActivity)getActivity()).drawGoalFlag( Double.valueOf(m_Recent_details.get(position).getCoordX() )  ,  Double.valueOf( m_Recent_details.get(position).getCoordY() ) );
		
			// route() returns as soon as its request thread starts, so the count update below runs
			// before the route result arrives.
			route(m_Recent_details.get(position));

			// The use count is raised and saved before the list is sorted again, and the shown
			// entry's index then follows it, so the buttons still reach the same entry.
			poiDataItemDetailList routed = m_Recent_details.get(position);
			m_Recent_details.get(position).setPlusCount();
			m_gApp.saveRecents(getActivity(), m_Recent_details);
			//추천 정렬 추가
			Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompare());
			m_PoiInfo.setLastIdx(m_Recent_details.indexOf(routed));
		}
	}

	/**
	 * Same as startPosFromRecent, but on the favorites list.
	 */
	public void startPosFromFavorite(int position) {
		if ( position > (m_Favorite_details.size() - 1)) 
			return;
		
		if( m_bMapMoveMode )
		{
				NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle,m_arMapMoveX, m_arMapMoveY );
				((AMapMainActivity)getActivity()).drawStartFlag(m_arMapMoveX[0], m_arMapMoveY[0]);

				POIItem originitem = new POIItem();
				originitem.name = m_gApp.RemoveHTMLTag(AMapGoogleSearchUtil.getAddress(m_arMapMoveY[0], m_arMapMoveX[0] ) );
				originitem.upperAddrName = originitem.name;
				originitem.middleAddrName = "";
				originitem.lowerAddrName = "";
				originitem.detailAddrName = "";

				originitem.noorLat = String.valueOf(m_arMapMoveY[0]);
				originitem.noorLon = String.valueOf(m_arMapMoveX[0]);

				setPoiStartPosition(originitem);

				FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));

		} else {
			setPoiStartPosition(m_Favorite_details.get(position));
			
			FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
			
			NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle,m_arMapMoveX, m_arMapMoveY );
			((AMapMainActivity)getActivity()).drawStartFlag(m_arMapMoveX[0], m_arMapMoveY[0]);
		} 
	}

	/**
	 * Same as routeFromRecent, but on the favorites list: the routed favorite's count is raised,
	 * the list saved and re-sorted, and m_PoiInfo's index moved to the entry's new place.
	 */
	public void routeFromFavorite(int position) {
		if( m_PorgressDlg != null && m_PorgressDlg.isShowing() ) return;
		m_PorgressDlg.show();
		
		if( m_bMapMoveMode )
		{	
				NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, m_arMapMoveX, m_arMapMoveY );
				((AMapMainActivity)getActivity()).drawGoalFlag(m_arMapMoveX[0], m_arMapMoveY[0]);

				POIItem originitem = new POIItem();
				originitem.name = m_gApp.RemoveHTMLTag(AMapGoogleSearchUtil.getAddress(m_arMapMoveY[0], m_arMapMoveX[0] ) );
				originitem.upperAddrName = originitem.name;
				originitem.middleAddrName = "";
				originitem.lowerAddrName = "";
				originitem.detailAddrName = "";

				originitem.noorLat = String.valueOf(m_arMapMoveY[0]);
				originitem.noorLon = String.valueOf(m_arMapMoveX[0]);

				route(originitem);

			
		} else {

			((AMapMainActivity)getActivity()).drawGoalFlag(Double.valueOf( m_Favorite_details.get(position).getCoordX() )  ,  Double.valueOf( m_Favorite_details.get(position).getCoordY() ));
			
			route(m_Favorite_details.get(position));
			
			poiDataItemDetailList routed = m_Favorite_details.get(position);
			m_Favorite_details.get(position).setPlusCount();
			m_gApp.saveFavorite(getActivity(), m_Favorite_details);
			//추천 정렬 추가
			Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());
			m_PoiInfo.setLastIdx(m_Favorite_details.indexOf(routed));
		}
	}

	/**
	 * Same as startPosFromRecent, but on the search results; no use count is kept for results.
	 */
	public void startPosFromResult(int position) {

		if ( position > (poiSearchList.size() - 1)) 
			return;		
		if( m_bMapMoveMode )
		{
				NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, m_arMapMoveX, m_arMapMoveY );
				((AMapMainActivity)getActivity()).drawStartFlag(m_arMapMoveX[0], m_arMapMoveY[0]);

				POIItem originitem = new POIItem();
				originitem.name = m_gApp.RemoveHTMLTag(AMapGoogleSearchUtil.getAddress(m_arMapMoveY[0], m_arMapMoveX[0] ) );
				originitem.upperAddrName = originitem.name;
				originitem.middleAddrName = "";
				originitem.lowerAddrName = "";
				originitem.detailAddrName = "";

				originitem.noorLat = String.valueOf(m_arMapMoveY[0]);
				originitem.noorLon = String.valueOf(m_arMapMoveX[0]);
				setPoiStartPosition(originitem);

				FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
				
		} else {
			
			setPoiStartPosition(poiSearchList.get(position));
			FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
			
			NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, m_arMapMoveX, m_arMapMoveY );
			((AMapMainActivity)getActivity()).drawStartFlag(m_arMapMoveX[0], m_arMapMoveY[0]);
		} 
	}

	/**
	 * Routes to a search result, or to the map position in map move mode. Unlike the recent and
	 * favorite paths, this goes through route(POIItem), whose success callback adds the
	 * destination to the recent list.
	 */
	public void routeFromResult(int position) {

		if( m_PorgressDlg != null && m_PorgressDlg.isShowing() ) return;
		m_PorgressDlg.show();
		

		if( m_bMapMoveMode )
		{
				NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapHandle, m_arMapMoveX, m_arMapMoveY );
				((AMapMainActivity)getActivity()).drawGoalFlag(m_arMapMoveX[0], m_arMapMoveY[0]);

				POIItem originitem = new POIItem();
				originitem.name = m_gApp.RemoveHTMLTag(AMapGoogleSearchUtil.getAddress(m_arMapMoveY[0], m_arMapMoveX[0] ) );

				originitem.upperAddrName = originitem.name;
				originitem.middleAddrName = "";
				originitem.lowerAddrName = "";
				originitem.detailAddrName = "";

				originitem.noorLat = String.valueOf(m_arMapMoveY[0]);
				originitem.noorLon = String.valueOf(m_arMapMoveX[0]);

				route(originitem);

		} else {
			// Result rows whose m_nSectionGubun is not 0 do not start a route. The progress dialog
			// that was already shown is closed in that case.
			if( poiSearchList == null ) return;
			if( poiSearchList.get(position).m_nSectionGubun != 0 ) {
				m_PorgressDlg.dismiss();
				return;
			}
			if( m_PorgressDlg != null && !m_PorgressDlg.isShowing() ) m_PorgressDlg.show();
			
			((AMapMainActivity)getActivity()).drawGoalFlag(Double.valueOf(poiSearchList.get(position).getStrLongitudeX())  
					,  Double.valueOf(poiSearchList.get(position).getStrLatitudeY()));		

			route(poiSearchList.get(position));
		}
	}
	
	/**
	 * Both overloads copy the start into the application's shared start position and set
	 * m_bStartPoiPosition, which makes the next route() start from it instead of the current
	 * location.
	 */
	private void setPoiStartPosition(poiDataItemDetailList poiStart) {
		m_gApp.getPoiStartPos().setCoordX(poiStart.getCoordX());
		m_gApp.getPoiStartPos().setCoordY(poiStart.getCoordY());	
		m_gApp.getPoiStartPos().setStartPosName(poiStart.getGoalPosName());
		m_gApp.m_bStartPoiPosition = true;
	}
	
	private void setPoiStartPosition(POIItem poiStart) {
		m_gApp.getPoiStartPos().setCoordX(poiStart.getStrLongitudeX());
		m_gApp.getPoiStartPos().setCoordY(poiStart.getStrLatitudeY());	
		m_gApp.getPoiStartPos().setStartPosName(poiStart.getPOIName());
		m_gApp.m_bStartPoiPosition = true;
	}
	
	/**
	 * Fills the shared m_RoutePathInfo from a stored entry, records the trip details in
	 * AMapPositionManager, then requests the path. Coordinates are strings here, and
	 * Double.valueOf throws NumberFormatException on text that is not a number.
	 */
	private void route(poiDataItemDetailList mPoiItem) {
		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		m_RoutePathInfo.reqType 		= 0;

		int searchOption = 0;

		POIItem startpoint = new POIItem();
		startpoint.noorLat = "37.497310";
		startpoint.noorLon = "127.043202";
		startpoint.name = "";

		
		// A start chosen with a start-position button wins over the current position; without one,
		// the start is the current location and no start name is set.
		if (m_gApp.m_bStartPoiPosition)	{					
			m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
			m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
			m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		} else {
			m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
			m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
		}

		m_RoutePathInfo.id = mPoiItem.getPoiID();
		m_RoutePathInfo.rpFlag = mPoiItem.getRpFlag();

		// The route ends at the front coordinates when both are present, otherwise at the place's
		// own coordinates. The goal recorded a few lines below uses the place's own coordinates in
		// both cases.
		if ((mPoiItem.getFrontCoordX() != null) && (mPoiItem.getFrontCoordY() != null)) {
			m_RoutePathInfo.endX = Double.valueOf(mPoiItem.getFrontCoordX());
			m_RoutePathInfo.endY = Double.valueOf(mPoiItem.getFrontCoordY());
		} else {
			m_RoutePathInfo.endX = Double.valueOf(mPoiItem.getCoordX());
			m_RoutePathInfo.endY = Double.valueOf(mPoiItem.getCoordY());
		}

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
        m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());
        
		AMapPositionManager.setLowerBizName(mPoiItem.getLowerBizName());
		AMapPositionManager.setUpperBizName(mPoiItem.getUpperBizName());
		AMapPositionManager.setTelNo(mPoiItem.getTelNo());
		// Arguments run latitude before longitude: start, route end, then the place's own
		// coordinates.
		AMapPositionManager.setRoutePosition( m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, Double.valueOf( mPoiItem.getCoordY() )  ,  Double.valueOf( mPoiItem.getCoordX() ));
		
		
		// The new thread only posts work back to the UI thread, so findPathData is called on the
		// UI thread. An exception while posting, for example when the fragment has no context any
		// more, is caught and dropped, and no request is made.
		Thread routeThread = new Thread() 	{
			@Override
			public void run() {
				try {
					((Activity) getContext()).runOnUiThread(new Runnable() 
					{
						@Override
						public void run() {
							m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {

								@Override
								public void onRouteStart() {
								}

								@Override
								public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
									Log.d("params", "" + buffer);
									// The route data is stored in the application before
									// updateGRouteData closes the progress dialog and opens the
									// summary screen.
									m_gApp.setRouteData(buffer, bLocalResult);
									updateGRouteData();
								}

								@Override
								public void onErrorCode(int nErrorCode) {
									// Only error code 1 produces a message. Every code closes
									// the progress dialog.
									if(nErrorCode == 1) {
										FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
									}
									if( m_PorgressDlg != null && m_PorgressDlg.isShowing() )
										m_PorgressDlg.dismiss();
								}
								
							});
						}
					});
				} catch (Exception e) {
				}
			}
		};

		routeThread.start();
		
	}
	/**
	 * Same as the other overload, but for a search result: coordinates are already doubles,
	 * IsExistFrontXY() chooses the front point, and the recorded goal is the route end rather than
	 * the place's own point.
	 */
	private void route(POIItem mPoiItem) {
		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		m_RoutePathInfo.reqType 		= 0;

		int searchOption = 0;

		POIItem startpoint = new POIItem();
		startpoint.noorLat = "37.497310";
		startpoint.noorLon = "127.043202";
		startpoint.name = "";

		
		if (m_gApp.m_bStartPoiPosition)	{					
			m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
			m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
			m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		} else {
			m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
			m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
		}

		m_RoutePathInfo.id = mPoiItem.id;
		m_RoutePathInfo.rpFlag = mPoiItem.rpFlag;
		
		if (mPoiItem.IsExistFrontXY() == true) {
			m_RoutePathInfo.endX = mPoiItem.getFrontLongitudeX();
			m_RoutePathInfo.endY = mPoiItem.getFrontLatitudeY();
		} else {
			m_RoutePathInfo.endX = mPoiItem.getLongitudeX();
			m_RoutePathInfo.endY = mPoiItem.getLatitudeY();
		}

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
		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());
	
		AMapPositionManager.setLowerBizName(mPoiItem.lowerBizName);
		AMapPositionManager.setUpperBizName(mPoiItem.upperBizName);
		AMapPositionManager.setTelNo(mPoiItem.telNo);
		// The last pair is the place's own latitude and longitude, even when the route ends at the
		// front point.
		AMapPositionManager.setRoutePosition( m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, mPoiItem.getLatitudeY()  ,  mPoiItem.getLongitudeX());
		
		
		Thread routeThread = new Thread() 	{
			@Override
			public void run() {
				try {
					((Activity) getActivity()).runOnUiThread(new Runnable() 
					{
						@Override
						public void run() {
							m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {

								@Override
								public void onRouteStart() {
								}

								@Override
								public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
									Log.d("params", "" + buffer);
									m_gApp.setRouteData(buffer, bLocalResult);
									updateGRouteData();

									// Runs after the summary screen has been requested; it reads
									// the destination back from AMapPositionManager, which route()
									// filled before the request.
									AddRecentData();
								}

								@Override
								public void onErrorCode(int nErrorCode) {
									if(nErrorCode == 1) {
										FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
									}
									if( m_PorgressDlg != null && m_PorgressDlg.isShowing() )
										m_PorgressDlg.dismiss();
								}
								
							});
						}
					});
				} catch (Exception e) {
				}
			}
		};

		routeThread.start();
		
	}
	
	/**
	 * Builds a recent entry from what AMapPositionManager holds after routing: the main
	 * coordinates come from the center destination and the front coordinates from the destination
	 * point. Concatenating a double with "" gives its Double.toString form.
	 */
	private void AddRecentData()
	{
		poiDataItemDetailList item_details = new poiDataItemDetailList();

		double glatY = AMapPositionManager.getDestLatY();
		double glonX = AMapPositionManager.getDestLongX();
		String strGoalX = "" + glonX;
		String strGoalY = "" + glatY;
		
		double gCenterlatY = AMapPositionManager.getCenterDestLatY();
		double gCenterlonX = AMapPositionManager.getCenterDestLongX();
		String strCenterGoalX = "" + gCenterlonX;
		String strCenterGoalY = "" + gCenterlatY;
		
		item_details.setPlusCount();
		item_details.setPoiID(AMapPositionManager.getPoiID());
		item_details.setRpFlag(AMapPositionManager.getRpFlag());

		item_details.setCoordX(strCenterGoalX);
		item_details.setCoordY(strCenterGoalY);

		item_details.setFrontCoordX(strGoalX);
		item_details.setFrontCoordY(strGoalY);

		item_details.setGoalPosName(AMapPositionManager.getGoalName());
		item_details.setAddrName(AMapPositionManager.getGoalAddrName());

		item_details.setLowerBizName(AMapPositionManager.getLowerBizName());
		item_details.setUpperBizName(AMapPositionManager.getUpperBizName());
		item_details.setTelNo(AMapPositionManager.getTelNo());
		
		m_gApp.addRecents(m_Context, item_details);
	}

	private void SaveLastRouteData()
	{
		poiDataItemDetailList item_details = new poiDataItemDetailList();

		double glatY = AMapPositionManager.getDestLatY();
		double glonX = AMapPositionManager.getDestLongX();
		String strGoalX = "" + glonX;
		String strGoalY = "" + glatY;
		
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
	 * Forces the soft keyboard open through the InputMethodManager stored in onCreateView.
	 */
	public void showEventKeyboard()
	{
		mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * Hides the keyboard for the window that holds the given field.
	 */
	public void hideKeyBoard(EditText editText){
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	/**
	 * 0 shows the recent row, 1 the favorite row and 2 the result row; any other value leaves all
	 * three as they are, which right after onCreateView means all hidden.
	 */
	void switchLayout(int nIdx)
	{
		switch(nIdx) {
		case 0:
			m_recentLayout.setVisibility(View.VISIBLE);
			m_favoriteLayout.setVisibility(View.INVISIBLE);
			m_resultLayout.setVisibility(View.INVISIBLE);
			break;
		case 1:
			m_recentLayout.setVisibility(View.INVISIBLE);
			m_favoriteLayout.setVisibility(View.VISIBLE);
			m_resultLayout.setVisibility(View.INVISIBLE);
			break;
		case 2:
			m_recentLayout.setVisibility(View.INVISIBLE);
			m_favoriteLayout.setVisibility(View.INVISIBLE);
			m_resultLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	private MapAnimation m_MapAnimation = new MapAnimation();
	
	/**
	 * true comes from the re-center button, false from onCreateView; the activity moves the map,
	 * and the name label is refreshed from the application's place info either way.
	 */
	public void movePoiPos(boolean bMoveCurPoiBtn)
	{
		( (AMapMainActivity)getActivity() ).movePoiPos(bMoveCurPoiBtn);
		
		m_txtPoiName.setText(m_gApp.getPoiPositionInfo().getPoiName());
	}
	
	private final Runnable mZoomInOutView = new Runnable()
	{
		public void run()
		{
		}
	};
	
	/**
	 * While a route is active, each run flips between address and time-and-distance, waiting 10 s
	 * after switching to the address and 5 s after switching away. Without a route it keeps the
	 * address and checks again every 5 s. With a route: the run at 5 s turns the address off, the
	 * run at 10 s turns it on, the run at 20 s turns it off.
	 */
	private final Runnable updateBottomToggleInfo = new Runnable()
	{
		@Override
		public void run() 
		{
			long timemlli = UPDATE_TIME_DIST_PERIOD;
			if ( NativeNavi.nativeIsRoute()) {
				m_bViewAddress = !m_bViewAddress;
				timemlli = m_bViewAddress ? UPDATE_ADDRESS_PERIOD : UPDATE_TIME_DIST_PERIOD;				
			} else {
				m_bViewAddress = true;
			}
			m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);		
			m_BottomToggleHandler.postDelayed(updateBottomToggleInfo, timemlli);			
		}
	};
	
	private void Animation_DirectName(boolean bLeftIn)
	{
		Animation ani;
		if( bLeftIn )
		{
			ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);	
			ani.setAnimationListener( new Animation.AnimationListener() { 
				public void onAnimationStart(Animation animation) 
				{
				}
				public void onAnimationEnd(Animation animation) 
				{
				}
				public void onAnimationRepeat(Animation animation) {}
			} );
		}
		else
		{
			ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
			ani.setAnimationListener( new Animation.AnimationListener() { 
				public void onAnimationStart(Animation animation) {}
				public void onAnimationEnd(Animation animation) 
				{
				}
				public void onAnimationRepeat(Animation animation) {}
			} );
		}	
		ani.reset();
	}

	/**
	 * true slides the zoom panel in and makes it visible when the animation starts; false slides
	 * it out and hides it when the animation ends. clearAnimation stops any slide still running
	 * before the new one begins.
	 */
	private void Animation_ZoomInOut(boolean bRightIn)
	{
		Animation ani;
		if( bRightIn )
		{
			ani = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);	
			ani.setAnimationListener( new Animation.AnimationListener() { 
				
				public void onAnimationStart(Animation animation) 
				{
					m_layoutZoomInOut.setVisibility(View.VISIBLE);
				}
				
				public void onAnimationEnd(Animation animation) 
				{
				}
				
				public void onAnimationRepeat(Animation animation) {}
			} );
		}
		else
		{
			ani = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
			ani.setAnimationListener( new Animation.AnimationListener() { 
				
				public void onAnimationStart(Animation animation) {}
				public void onAnimationEnd(Animation animation) 
				{
					m_layoutZoomInOut.setVisibility(View.INVISIBLE);
				}
				public void onAnimationRepeat(Animation animation) {}
			} );
		}	
		ani.reset();
		m_layoutZoomInOut.clearAnimation();
		m_layoutZoomInOut.startAnimation(ani);
	}


	/**
	 * Refreshes the map-mode button and test layout and reloads the language-dependent button
	 * texts each time the fragment returns to the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		updateUIStatus();
		updateMenuLanguage();
	}

	/**
	 * updateLanguage runs first so the three route buttons reload their label in the current
	 * language.
	 */
	public void updateMenuLanguage(){
		m_gApp.updateLanguage();
		m_btnPoiViewRecentRoute.setText(getResources().getString(R.string.string_routing));
		m_btnPoiViewFavoriteRoute.setText(getResources().getString(R.string.string_routing));
		m_btnPoiViewResultRoute.setText(getResources().getString(R.string.string_routing));
	}

	@Override
	public void updateUIStatus() {
		if( m_gApp.m_nCurMapMode != 0 )
			m_MapModeBtn.setImageResource(-1);	
		// m_SKMapLayout is visible only when m_nLabTest is 2.
		if( ANaviApplication.getAppSettingInfo().m_nLabTest == 2)
			m_SKMapLayout.setVisibility(View.VISIBLE);		
		else
			m_SKMapLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * CloseNavi stops the timers and the address thread and cancels the driving notification.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		CloseNavi();
	}

	/**
	 * Only the simulation toggle result from the main menu or search screen is handled; other
	 * codes, including MAIN_SUMMARY_RESULT, do nothing here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == AMapDataTransferCode.MAIN_MENU_RESULT || requestCode == AMapDataTransferCode.ALL_SEARCH_RESULT )
		{

			switch (resultCode) {
			case AMapDataTransferCode.MAIN_MENU_RESULT_SIMUL_START:
				
				// toggle the driving simulation while a route is active
				if( NativeNavi.nativeIsRoute() )
				{
				    // Without an active route the toggle does nothing. Turning simulation off
				    // resumes real guidance; turning it on starts it at the fixed speed below. In
				    // map move mode the map returns to the current position in both cases.
				    if( m_gApp.IsSimulateMode() == true )
				    {
				    	m_gApp.setSimulateMode(false); 
		            	NativeNavi.nativeStopSimulation();
		        		NativeNavi.nativeStartRouteGuidance();
		        		if( m_bMapMoveMode )
		        		{
		        			( (AMapMainActivity)getActivity() ).mapMoveCurrnetPostion();
		        		}
		            		
				    }
				    else
				    {
						m_gApp.setSimulateMode(true);
		            	int nSpeed = 120;
		            	NativeNavi.nativeSetSimulationSpeed(nSpeed);
		            	NativeNavi.nativeStartSimulation();
		        		if( m_bMapMoveMode )
		        		{
		        			( (AMapMainActivity)getActivity() ).mapMoveCurrnetPostion();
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
	 * Called from the route callback on success. It closes the progress dialog, stops any
	 * simulation, resets the total route distance, marks a new summary, leaves map move mode with
	 * the orientation-based anchor and opens the route summary screen.
	 */
	private void updateGRouteData()
	{
		boolean bRouttingSuccess = true;
		if( m_PorgressDlg != null && m_PorgressDlg.isShowing() )  {
			m_PorgressDlg.dismiss();
		}

		if( bRouttingSuccess == true ) {
			
			NativeNavi.nativeStopSimulation();
			m_gApp.setSimulateMode(false);
			
	    	ANaviApplication.m_nTotalRouteDist = 0;
	    	
			ANaviApplication.m_bNewRouteSummary = true;
		    int ot = getResources().getConfiguration().orientation;
		    switch (ot)
		    {
		        case Configuration.ORIENTATION_PORTRAIT:
		        	m_bPortrait = true;
		        	ANaviApplication.m_fScreenX = 0.5f;
		        	break;
		        case Configuration.ORIENTATION_LANDSCAPE:
		        	m_bPortrait = false;
		        	ANaviApplication.m_fScreenX = 0.725f;
		        	break;
		    }
		
			( (AMapMainActivity)getActivity() ).exitPoiMapMoveMode(m_bPortrait);
			m_gApp.m_bViewPoiPosition = false;
			m_gApp.setMainMapOption(true,true,false,false);
			Intent intentSearchkeyword = new Intent(getContext(), AMapRouteSummaryActivity.class);
	    	startActivityForResult(intentSearchkeyword, AMapDataTransferCode.MAIN_SUMMARY_RESULT);
		}		
	}
	
	private boolean procRouteResponse(String strRouteData)
	{
		boolean bResult = false;
		int rpSource;
		
		switch( AMapPositionManager.getRpSource() )
		{
			case AMapPositionManager.eRpSrc_Fatos:
				rpSource = 0;
				break;
			case AMapPositionManager.eRpSrc_Naver:
				rpSource = 2;
				break;
			case AMapPositionManager.eRpSrc_Tmap:
				rpSource = 3;
				break;
			case AMapPositionManager.eRpSrc_Tmap_MultiLanguage:
				rpSource = 6;
				break;
			default:
				rpSource = 1;
				break;
		}
					
		try
		{
			RgDataContext    c = new RgDataContext();	
			Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
			if( NativeNavi.nativeSetGRoute(rpSource, true, strRouteData, c) ) { 
				Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
				m_gApp.setRgData(c);
				bResult = true;
			}

		} catch(Exception e) { 
		}
		
		return bResult;
		
	}

	private void animateEnable(View view)
	{
		view.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.bottom_in);
		animation.setDuration(1000);
		view.setAnimation(animation);
		view.animate();
		animation.start();
	}

	private void animateDisable(View view)
	{
		view.setVisibility(View.INVISIBLE);
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.bottom_out);
		animation.setDuration(1000);
		view.setAnimation(animation);
		view.animate();
		animation.start();
	}

	private boolean m_bPortrait = true;
	/**
	 * Rotation ends map move mode and records the new orientation; m_fScreenX is left as it is.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		m_bMapMoveMode = false;
		
        switch (newConfig.orientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
            	 m_bPortrait = true;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
            	 m_bPortrait = false;
                break;
        }
        
	}
	
	/**
	 * Opens the search screen with a slide transition and restores the main map view. Unlike the
	 * home button it does not move the map to the current position; deleteRecent and
	 * deleteFavorite end here too.
	 */
	public void doBack() {

    	Intent intentSearchkeyword = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
        startActivityForResult(intentSearchkeyword, AMapDataTransferCode.ALL_SEARCH_RESULT);
        ((AMapMainActivity)getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);
        
    	int ot = getResources().getConfiguration().orientation;
        switch (ot)
        {
            case Configuration.ORIENTATION_PORTRAIT:
            	m_bPortrait = true;
            	ANaviApplication.m_fScreenX = 0.5f;
            	break;
            case Configuration.ORIENTATION_LANDSCAPE:
            	m_bPortrait = false;
            	ANaviApplication.m_fScreenX = 0.725f;
            	break;
        }
        
		( (AMapMainActivity)getActivity() ).exitPoiMapMoveMode(m_bPortrait);
		m_gApp.m_bViewPoiPosition = false;
		m_gApp.setMainMapOption(true,true,false,false);
	}

	@Override
	public void enableTBT(boolean bEnable, boolean bViewNextTbt) {
	}

	/**
	 * The flag is set at once on the caller's thread, so routing and address updates see it
	 * straight away; the view changes are posted to the UI thread through a short-lived thread.
	 * Before onCreateView has run, the flag is still set but no view is touched.
	 */
	public void enableMapMoveMode(boolean bIsMapMoveMode) {
		m_bMapMoveMode = bIsMapMoveMode;
		
		if( m_MovePoiPos == null ) return;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bIsMapMoveMode) {
							m_AddressTxt.setText("");
							m_MovePoiPos.setVisibility(View.VISIBLE);
							m_MovePoiPos.setEnabled(true);

							m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
							m_ZoomInOutHandler.removeCallbacksAndMessages(null);
							m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
									
							// Outside two-touch mode, entering move mode re-centers the map
							// horizontally at 0.5 with an animation.
							if( m_gApp.m_bTwoTouchMode == false)
							{
								ANaviApplication.m_fScreenX = 0.5f;
								
								viewModeAni.setCenter(ANaviApplication.m_fScreenX, 0.5f, 2 );
								mMapAni.setAnimationInfo(ANaviApplication.m_MapHandle, viewModeAni);
								
								( (AMapMainActivity)getActivity() ).movePostion(viewModeAni);
							}
				    	} else {
							m_MovePoiPos.setVisibility(View.INVISIBLE);
				    	}
						
					}
				});
			}
		}).start();

	}
	
	public void closeEvPopup(){ return;}
	public boolean isShowBoomMenu() { return false; }
	

	@Override
	public void updateStringLink(SERVICE_LINK svcLink,int nServiceLinkRemainderDist) {
	}

	/**
	 * Chooses the compass art by map mode: mode 1 shows a fixed north image, mode 0 a bird-view
	 * image for the angle, any other mode a heading image for the angle. For angles below 0 or at
	 * 365 and above, the background still changes but the button keeps its previous image.
	 */
	@Override
	public void updateCompass(int nAngle) {
        
        if( m_gApp == null )
            return;

		if( m_gApp.m_nCurMapMode == 1 )
		{
			m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy );
			m_MapModeBtn.setBackgroundResource(R.drawable.compass_north);
		}
        else if( m_gApp.m_nCurMapMode == 0 )
        {
            m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_b_navy );
            if(nAngle >= 365 || nAngle < 0) {
            	return;
			}
            m_MapModeBtn.setBackgroundResource(AMapResouceManager.getBirdViewCompassImageRes(nAngle));
        }
		else
		{
			m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy );
			if(nAngle >= 365 || nAngle < 0) {
				return;
			}
			m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nAngle));
		}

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
	 * Writes only when both the text and the speed view exist; the speed view is hidden in
	 * onCreateView.
	 */
	@Override
	public void updateCurSpeed(String strSpeed) {
		if( strSpeed != null && m_CurSpeed != null) {
			m_CurSpeed.setText(strSpeed);
		}
	}


	/**
	 * In map move mode the address is cleared and the name ignored. Otherwise names that are null,
	 * empty or one character long are skipped; others have their HTML tags removed, fill the
	 * address text and update the ongoing notification with a fixed suffix.
	 */
	@Override
	public void updateCurDongName(final String strDongName) {
		
			if( m_bMapMoveMode )
			{
				m_AddressTxt.setText("");
				return;
			}

			if(strDongName==null || strDongName.isEmpty() || strDongName.length()<=1 || m_gApp == null ) return;
					String noHtml = m_gApp.RemoveHTMLTag(strDongName);
					m_AddressTxt.setText(noHtml);
					m_gApp.getNotiHandler().FatosNotiTextUpdate( noHtml + " 주행 중" );
	}
	
	public String getCurDongName(){
		return m_AddressTxt.getText().toString();
	}

	/**
	 * Writes only while m_bViewAddress is false, as distance and time separated by five spaces;
	 * with m_bArriveTime false, 457 m and 300 s give "450 m     05min".
	 */
	@Override
	public void updateTimeNDist(int distance, int secTime) {
		if ( m_bViewAddress )
			return;
		
		m_AddressTxt.setText(updateTotalRemainDist(distance) + "     " + updateTotalRemainTime(secTime));
		
	}

	/**
	 * Formats meters. From 1000 m: 10 km and more is truncated to whole kilometers, 12345 giving
	 * "12 km", and less gets one decimal, 2360 giving "2.4 km". Below 1000 m: zero or negative
	 * becomes 0, values from 10 are cut down to whole tens, 457 giving "450 m", and smaller values
	 * stay, 7 giving "7 m". String.format uses the default locale, so the decimal mark can differ.
	 */
	@Override
	public String updateTotalRemainDist(int distance) {
		String strResult = "";
		if(distance >= 1000) {
			float km = (float)distance/1000.f;
			if (km >= 100) {
				strResult = String.format("%d km", (int)km);
			} else if ( km >= 10) {
				strResult = String.format("%d km", (int)km);
			} else {
				strResult = String.format("%.1f km", (float)distance/1000.f);
			}
		} else {
			if ( distance <=0 ) {
				distance = 0;
			}
			
			if ( distance >=10 ) {
				distance -= (distance % 10);
				strResult = String.format("%d m", distance);
			} else {
				strResult = String.format("%d m", distance);
			}
		}
		
		return strResult;
	}

	/**
	 * Formats seconds; anything under 60 s counts as one minute. With m_bArriveTime set it returns
	 * the clock time now plus secTime in "KK:mm a" form, hours 00 to 11 with an AM/PM marker.
	 * Otherwise it counts whole minutes: 45 s gives "01min", 3700 s gives 61 minutes and "01h
	 * 01m", 7200 s gives "02hour".
	 */
	public String updateTotalRemainTime(int secTime) {

		String strResult = "";
		int minutes = 0;
		int hour = 0;
		int extraMin = 0;
		Calendar now = Calendar.getInstance();
		
		if ( secTime < 60) {
			secTime = 60;
		}
		
		if ( m_bArriveTime ) {
			Calendar arriveCal = (Calendar)now.clone();
			arriveCal.add(Calendar.SECOND, secTime);
			DateFormat outputFormat = new SimpleDateFormat("KK:mm a");
			strResult = outputFormat.format(arriveCal.getTime());
		} else {
			minutes = secTime/60;
			if (60 > minutes) {
				strResult = String.format("%02dmin", minutes);
			} else {
				hour = minutes / 60;
				extraMin = minutes % 60;
				if (extraMin == 0)
					strResult = String.format("%02dhour", hour);
				else
					strResult = String.format("%02dh %02dm", hour, extraMin);
			}
		}

		return strResult;
	}
	
	/**
	 * Creates the search helper on the first call, then starts the thread. A Thread object can be
	 * started only once, so a second call on the same thread object throws
	 * IllegalThreadStateException.
	 */
	public synchronized void startLocationNameUpdateThread()
	{
		if( m_SearchUtil == null ) {
			m_SearchUtil = new AMapGoogleSearchUtil( getContext() );
		}
		mLocationNameUpdateThread.start();
	}
	public synchronized void endLocationNameUpdateThread()
	{
		mLocationNameUpdateThread.closeThread();
	}
	
	/**
	 * Closes the queue, then waits for run() to return, retrying the join if it is interrupted;
	 * the calling thread blocks meanwhile. The reference is then cleared under the class lock.
	 */
	private void stopLocationNameUpdateThread()
	{
		endLocationNameUpdateThread();

		boolean retry = true;
		while(retry) {
			try {
				mLocationNameUpdateThread.join();
				retry = false;
			} catch(Exception e) { }
		}

		synchronized(LocationNameUpdateThread.class) {
			if(mLocationNameUpdateThread != null) {
				mLocationNameUpdateThread = null;
			}
		}
	}

	/**
	 * Keeps the address text current through one queue with two kinds of messages. When a pop
	 * times out, calcDistUpdate checks the position on the UI thread and queues "xy,lat,lon" the
	 * first time and whenever the position has moved more than 1 km. An "xy" message is turned
	 * into an address on this thread and comes back as "dong,address", which updateDongName hands
	 * to the UI thread.
	 */
	class LocationNameUpdateThread extends Thread 
	{
		private boolean mIsRun = false;
		private ThreadSafeList<String> mUpdateList = new ThreadSafeList<String>(-1); // size is unbounded.
		
		/**
		 * Position of the last address lookup; both start at 0.0, which calcDistUpdate treats as
		 * no lookup yet. They change only when an "xy" message is parsed.
		 */
		private double fLatY = 0.0f;
		private double longitude = 0.0f;
		
		public boolean isRunning(){
			return mIsRun;
		}
		
		public void closeThread(){
			mUpdateList.close();
		}

		/**
		 * Great-circle distance in meters by the spherical law of cosines: the central angle in
		 * degrees times 60 gives nautical miles, times 1.1515 statute miles, times 1.609344
		 * kilometers, times 1000 meters. Two points 0.01 degrees of latitude apart on one meridian
		 * give 0.6, 0.6909, 1.1119 and about 1112 m.
		 */
		public double calDistance(double lat1, double lon1, double lat2, double lon2)
		{
			double theta = lon1 - lon2;
			double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));

			// Rounding can push the cosine just above 1 for nearly equal points; Math.acos then
			// returns NaN, and a NaN distance fails the 1 km test in calcDistUpdate.
			dist = Math.acos(dist);
			dist = rad2deg(dist);
			dist = dist * 60 * 1.1515;
			dist = dist * 1.609344;
			dist = dist * 1000;
			return dist;
		}

		private double deg2rad(double deg)
		{
			return deg * Math.PI / 180.0;
		}

		private double rad2deg(double rad)
		{
			return rad * 180 / Math.PI;
		}
		
		/**
		 * Runs the position check on the UI thread with a copy of the last lookup position. The
		 * runnable's writes to its own latitude and longitude fields go no further; the thread's
		 * baseline moves only when the queued "xy" message is processed.
		 */
		private void calcDistUpdate()
		{
			class ParamRunable implements Runnable 
			{
				public double latitude = 0.0;
				public double longitude = 0.0;

				public void run() {
					// A latitude or longitude of exactly 0.0 counts as no previous lookup, so such
					// a position is queued on every check.
					if( latitude != 0.0 && longitude != 0.0 )
					{
						double dist = calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
						if( dist > 1000.0 ) //1000.0 = 1km 이상 떨어졌을 때 주소 업데이트 요구.
						{
							latitude = AMapPositionManager.getCurrentLatY();
							longitude = AMapPositionManager.getCurrentLonX();
							String strUpdate = "xy,"+latitude+","+longitude;
							mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
						}
					}
					else 
					{ // 최초 1회만 업데이트.
						latitude = AMapPositionManager.getCurrentLatY();
						longitude = AMapPositionManager.getCurrentLonX();
						String strUpdate = "xy,"+latitude+","+longitude;
						mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
					}
				}
			}
			
			ParamRunable paramRun = new ParamRunable();
			paramRun.latitude = fLatY;
			paramRun.longitude = longitude;
			getActivity().runOnUiThread(paramRun);
		}
		
		/**
		 * Posts the new name to the UI thread, where it is applied only when it is non-empty and
		 * differs from the text already shown.
		 */
		private void updateDongName(String strNewDongName)
		{
			class ParamRunable implements Runnable 
			{
				public String mStrDongName = null;

				public void run() {
					String strCurrentDong = m_AddressTxt.getText().toString();
					if( mStrDongName != null && strCurrentDong != null && !mStrDongName.isEmpty() && !mStrDongName.equals("") )
					{
						if( !strCurrentDong.equals(mStrDongName) )
						{
							updateCurDongName(mStrDongName);
						}
					}
				}
			}
			
			ParamRunable paramRun = new ParamRunable();
			paramRun.mStrDongName = strNewDongName;
			getActivity().runOnUiThread(paramRun);
		}
		
		/**
		 * Loops until the queue reports exit. An InterruptedException from the timed pop is
		 * swallowed and the loop goes on.
		 */
		@Override
		public void run() 
		{
			mIsRun = true;
			do 
			{
				try
				{
					// A null result means 1000 ms passed with no message, so the position check
					// runs about once a second while the queue is idle.
					String strUpdateText = mUpdateList.pop_front_timeout(1000, TimeUnit.MILLISECONDS);
					if( strUpdateText == null )
					{ // Time out
						calcDistUpdate();
					}
					else 
					{
				        // split(",") separates the fields. A "dong" name is taken whole from the
				        // text after its prefix, so commas inside it are kept.
				        String[] tokens = strUpdateText.split(",");
				        // The "xy" text is built by concatenating doubles, which contain no
				        // commas, so tokens 1 and 2 are latitude and longitude.
				        if( tokens[0].equals("xy") ) 
				        {
				        	fLatY = Double.parseDouble(tokens[1]);
				        	longitude = Double.parseDouble(tokens[2]);
				        	
				        	// The address lookup runs here on the background thread; only its
				        	// result goes back through the queue.
				        	String strDong = AMapGoogleSearchUtil.getAddress(fLatY, longitude);
				        	// This is true exactly when the address is non-null and non-empty.
				        	if( strDong != null && (!strDong.isEmpty() || strDong.length() != 0) )
				        	{
								String strUpdate = "dong,"+strDong;
								mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
				        	}
				    	}
				        else if( tokens[0].equals("dong") )
				        {
				        	updateDongName(strUpdateText.substring(tokens[0].length() + 1));
				        }
					}
				}
				catch(InterruptedException e)
				{
				}
			}while(mUpdateList.isExit() == false);
			mIsRun = false;
		}
	}

	/**
	 * Removes the zoom-panel timer and the bottom toggle first so neither runs again, then stops
	 * the address thread, which blocks until its loop ends, and finally cancels the driving
	 * notification.
	 */
	private void CloseNavi()
	{
		m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
		m_ZoomInOutHandler.removeCallbacksAndMessages(null);
		
		m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);
		
		stopLocationNameUpdateThread();
		m_gApp.getNotiHandler().FatosNotiCancel();
	}
	
	public interface OnFatosMapListener {
        public void onMapAnimation(MapAnimation aniInfo);
        public void onMapDrawPinImg(double posLat, double posLon, int directionType);
    }

}
