/*
 * Runs an EV charging-station search screen with three tabs: frequent (recent) stations, saved
 * favorites and the latest search results. Filter buttons change the application-wide EV search
 * option object, and each change is saved at once. A search request goes through AMapEVSearchUtil,
 * and its reply comes back as a Message through HttpResultHandler into handleMessage. There the
 * results are filtered and shown. Tapping a station calls route(), which fills the shared
 * PathPointInfo and asks the Route API for a path; the reply opens the route summary screen. In
 * landscape a selected row also moves an external map through OnFatosMapListener; in portrait it
 * opens a small map inside the row. m_nLastSelPosition and m_gApp.m_nSelectTab tie all these paths
 * together.
 */
package biz.garvoza.newanavi.evsearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.evSearchDataItemDetailList;
import biz.garvoza.newanavi.list.evSearchFavoriteDataItemListAdapter;
import biz.garvoza.newanavi.list.evSearchRecentDataItemListAdapter;
import biz.garvoza.newanavi.list.evSearchResultDataItemListAdapter;
import biz.garvoza.newanavi.manager.AMapEVSearchUtil;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.manager.AMapDataTransferCode;
import biz.garvoza.newanavi.quicksearch_new.AMapPoiStartPosition;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVActivity;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class AMapEVSearchActivity extends AMapBaseActivity {
    public static final String TAG = "AMAP";
    /**
     * Handed to RouteCenter.CreateInstance in onCreate before any RouteCenter instance is built;
     * route requests made through m_httpRpUtil depend on that set-up.
     */
    public static final String GMAP_API_ROUTE_KEY = "YOUR_GOOGLE_MAPS_ROUTE_API_KEY"; //google map key for route
    public static final String GMAP_API_PLACE_KEY = "YOUR_GOOGLE_MAPS_PLACE_API_KEY"; //google map key for place

	private TextView         m_txtTitle;
    private TextView         m_txtSearchCnt;
	/**
	 * Holds a separate instance from the one AMapEVSearchUtil.CreateInstance sets up. Every search
	 * in this screen goes through this object, and the replies arrive as Messages whose "result"
	 * string handleMessage switches on.
	 */
	private AMapEVSearchUtil m_SearchHttpUtil;	    //send to server search data
	/**
	 * Only requestRoute sends through this; its replies reach the same handleMessage through a new
	 * HttpResultHandler.
	 */
	private RouteCenter m_httpRpUtil;

	private LinearLayout     m_layoutZoomInOut;
 	private LinearLayout     m_LayoutPoiEmpty;
    private Button           m_btnBack;
	private Button           m_btnHome;
	private Button           m_btnRecent;
	private Button           m_btnFavorite;
	private Button           m_btnResult;
	private View             m_vFavoriteUnderline_Enable;
	private View             m_vFavoriteUnderline_Disable;
	private View             m_vRecentUnderline_Enable;
	private View             m_vRecentUnderline_Disable;
	private View             m_vResultUnderline_Enable;
	private View             m_vResultUnderline_Disable;

    /**
     * Set in onCreate from the system input service and kept static; showEventKeyboard relies on
     * onCreate having run first.
     */
    private static InputMethodManager   mImm = null;
	private static View                 mRootView = null;

	private static Typeface   m_fontNanumGothic;
	private static Typeface   m_fontNaumGothicBold;
	private static Typeface   m_fontNaumGothicLight;
	private static Typeface   m_fontMap;

    private FrameLayout 	m_MainLayout;							// auto complete keyword list layout
	private SlidrConfig     m_Config;

    /**
     * Tab indices. They are kept in m_gApp.m_nSelectTab, which lives on the application and so
     * outlasts this activity; onResume maps a stored -1 to LIST_RECENT. The same index goes into
     * PoiPositionInfo.setSelectGubun when a station is shown on the big map.
     */
    public static final int LIST_RECENT    = 0;
    public static final int LIST_FAVORITES = 1;
    public static final int LIST_RESUlT    = 2;

	/**
	 * Set to this instance in onCreate. Anonymous listeners use it for
	 * resources and dialogs, and the instanceof checks in the extend-map handler test it against
	 * this class.
	 */
	private Context                 m_Context = null;
	private ANaviApplication               m_gApp;
	private ListView				       m_SwipeRecentListView;						// recent list
	private ListView					   m_SwipeFavoritesListView;					// favorites list
	private ListView                       m_SwipeResultListView;						// POI list

	private LinearLayout                   m_LandRecentButton = null;
	private LinearLayout                   m_LandFavoriteButton = null;
	private LinearLayout                   m_LandResultButton = null;

	private ImageButton		               m_btnLandRecentFavoriteAdd;
	private ImageButton                    m_btnLandRecentDelete;
	private Button		                   m_btnLandRecentStartPos;
	private Button                         m_btnLandRecentRoute;

	private ImageButton		               m_btnLandFavoriteNameModity;
	private ImageButton                    m_btnLandFavoriteDelete;
	private Button		                   m_btnLandFavoriteStartPos;
	private Button                         m_btnLandFavoriteRoute;

	private ImageButton                    m_btnLandResultFavoriteAdd;
	private Button		                   m_btnLandResultStartPos;
	private Button                         m_btnLandResultRoute;

	private ArrayList<evSearchDataItemDetailList> m_RecentEV_details = null;
	private ArrayList<evSearchDataItemDetailList> m_Recent_details_tmp = new ArrayList();
	private evSearchRecentDataItemListAdapter     m_evRecentDataAdapter    = null;

	private ArrayList<evSearchDataItemDetailList> m_FavoriteEV_details   = null;
	private ArrayList<evSearchDataItemDetailList> m_Favorite_details_tmp = new ArrayList();
	private evSearchFavoriteDataItemListAdapter m_FavoriteDataAdapter  = null;

	/**
	 * Used as the route origin in route() only while m_bSetStartPos is true. onCreate resets that
	 * flag, so each new screen starts routing from the current GPS position.
	 */
	private AMapPoiStartPosition       m_poiDataItemforStartPos = new AMapPoiStartPosition(); // 출발지 설정
	private boolean                    m_bSetStartPos           = false;

	private Route                      m_routeApi = null;            // 경로안내 요청
	private PathPointInfo              m_RoutePathInfo;              // 경로용 파라메터
	/**
	 * Shown while a route is being computed and dismissed by updateGRouteData, by the error
	 * callback in route(), or by the rp_* branch of handleMessage. Tap handlers treat a visible
	 * dialog as "route request in flight" and ignore further taps.
	 */
	private SpotsDialog                m_PorgressDlg;                // 경로 계산중 팝업 표시
	/**
	 * Shown while a station search runs; every branch of handleMessage and showPOIListAlert
	 * dismisses it. The search button does nothing while it is showing.
	 */
	private SpotsDialog                m_SearchPorgressDlg;          // 검색 실행중 팝업 표시

	private ByteArrayOutputStream      m_bufRouteData;               // 경로 안내 요청, 결과
	/**
	 * Only one of these two containers is shown at a time: part 1 holds the lists, and part 2 is
	 * taken down again by onBackPressed or by a new search result.
	 */
	private LinearLayout               m_ListPart1;
	private FrameLayout                m_ListPart2;
	private LinearLayout               m_SearchTabLayout;

    /**
     * What codes the `handler` field below switches on; they are unrelated to the "result" strings
     * that HttpResultHandler delivers.
     */
    public static final int MESSAGE_STATE_ZOOM = 1;
    public static final int MESSAGE_STATE_GEOCODING = 2;
    public static final int MESSAGE_STATE_POI = 3;
    public static final int MESSAGE_STATE_POI_DETAIL = 4;
    public static final int MESSAGE_STATE_ROUTE = 5;
    public static final int MESSAGE_STATE_APIKEY = 6;
    public static final int MESSAGE_ERROR = 7;
    public static final int MESSAGE_STATE_POI_AUTO = 8;

	//auto complete
	ArrayList<String> arDessert = new ArrayList<String>();
	/**
	 * Filled in onCreate from the application's saved search names and reversed there, so the list
	 * shows them in the opposite order to how they are stored.
	 */
	ArrayList<String> arRecentSearchName = new ArrayList<String>();
	ArrayAdapter<String> Adapter;
	ArrayAdapter<String> AdapterRecentSearchName;

	ListView m_ListPoiSearchRes;
	ListView m_ListPoiSearchSuggest;

    private ArrayList<evSearchDataItemDetailList> poiSearchList = new ArrayList<evSearchDataItemDetailList>();
    private evSearchResultDataItemListAdapter listAdapter = null;

	private int                    m_SwipeSelectIdx_Recent = 0;
	private int                    m_SwipeSelectIdx_Favorite = 0;
	private int                    m_SwipeSelectIdx_Result = 0;

	private boolean                m_bPortrait = false;
	/**
	 * Row picked in the current tab, or -1 for none. The landscape action buttons do nothing on
	 * -1, setInitListColor returns early on -1, and almost every tab switch or list change puts it
	 * back to -1 before touching the lists, so an old index is never used on a different list.
	 */
	private int 				   m_nLastSelPosition = -1;        //list touch position

	private TextView               m_txtPoiInfo;
	private TextView               m_txtPoiTitle;
	private TextView               m_txtEmptyMsg;
	private MapAnimation           m_MapAnimation = new MapAnimation();
	/**
	 * Bound to the main looper. It runs mZoomInOutView, which slides the zoom buttons in or out, 5
	 * s after the last map or zoom interaction. Each interaction cancels the pending run and posts
	 * a new one.
	 */
	private Handler                m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
	private ImageButton 		   m_ZoomIn;
	private ImageButton            m_ZoomOut;
	private ImageButton		       m_imgbtnExtendMap;
	private ImageView 			   m_imgMapCenter;
	/**
	 * Set when onUpdateMapStatus reports status 2 (map dragged), and cleared whenever a list row
	 * takes control of the map again.
	 */
	private boolean                m_bMapMove = false;
	/**
	 * Single-element arrays used as out-parameters: nativeMapGetPosWGS84 writes the map-centre
	 * longitude into [0] of the X array and the latitude into [0] of the Y array.
	 */
	private double				   m_arMapMoveX[] = new double[1];
	private double				   m_arMapMoveY[] = new double[1];

	private Button m_btnDCChaDemo;
	private Button m_btnDCCombo;
	private Button m_btnAC3;
	private Button m_btnEVSearchDist;
	private Button m_btnEVFree;
	private Button m_btnChargeStatus;
	private Button m_btnChOption;
	private Button m_btnEVSearch;
	private Button             m_btnSort;

	/**
	 * All three arrays are indexed by m_nSearchDistIdx (0..2). The first two give the button label
	 * for km or mile units; the third is the plain number sent to the search. For example, index 1
	 * shows "10km" (or "6mi") and sends "10".
	 */
	private String SEARCH_DIST_TEXT[] = {"5km", "10km", "20km"};
	private String SEARCH_MI_DIST_TEXT[] = {"3mi", "6mi", "12mi"};
	private String SEARCH_EVWARE_SEARCH_DIST_TEXT[] = {"5","10","20"};

	/**
	 * Resource ids of the labels, indexed by m_nEnableEVFree (0..2) and m_nChargeStatus (0..1).
	 * showPOIListAlert filters by the same indices: EVFree 1 keeps items whose getCostType() is
	 * true, 2 keeps those where it is false, and charge status 0 keeps only items with
	 * getCurrentstate() == 2.
	 */
	final static int SEARCH_EVWARE_SEARCH_FREEPAY_TEXT[] = {R.string.string_freepay, R.string.string_pay, R.string.string_free};
	final static int SEARCH_EVWARE_SEARCH_CHARGESTATUS_TEXT[] = {R.string.string_evable_charge, R.string.string_evable_all};


	public interface OnSubMapActivityListener{
		public void onMapMoveMode(boolean bMove);
	}

	/**
	 * Receives every map move from this screen. MoveInit*Pos, mapMoveLand and showSubMapPoiItem
	 * call it with no null check, so a listener must be set before any landscape selection
	 * happens.
	 */
	public interface OnFatosMapListener{
		public void onMapAnimation(MapAnimation mapanimation);
		public void onMapDrawPinImg(double xlon, double ylat, int nPinType);
	}
	public OnFatosMapListener onFatosMapListener = null;
	public void setOnFatosMapListener(OnFatosMapListener listener) {
		onFatosMapListener = listener;
	}

	/**
	 * Builds the whole screen. It creates the search and route helpers, registers the finish
	 * receiver, wires the filter buttons, the landscape-only action and zoom buttons, the three
	 * tab lists and their tap routing, the tab buttons, the search-name suggestions and the
	 * swipe-to-close gesture. It then clears any selection and, in landscape, focuses the first
	 * row. The tab itself is chosen later, in onResume.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evsearch);

		m_Context = this;
		// Static set-up runs before the instances on the next lines are built, and it uses the
		// same context.
		AMapEVSearchUtil.CreateInstance(m_Context);
		RouteCenter.CreateInstance(m_Context, GMAP_API_ROUTE_KEY);

		m_SearchHttpUtil = new AMapEVSearchUtil(m_Context);
		m_httpRpUtil = new RouteCenter(m_Context);
		m_bSetStartPos = false;

		// Both actions only set bFinish; onResume then closes the screen. The receiver is removed
		// in onDestroy, so the two calls must stay paired.
		IntentFilter filter = new IntentFilter();
		filter.addAction("RESULT_FINISH");
        filter.addAction("MAIN_MENU_RESULT_SIMUL_START");
		registerReceiver(quickMenuFinishReceiver, filter);

        m_layoutZoomInOut = (LinearLayout) findViewById(R.id.layout_zoom);

		m_MainLayout = (FrameLayout) findViewById(R.id.land_qsearch_layout);

		// Hides the zoom buttons 5 s after start unless the user touches them first.
		m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

		mImm = (InputMethodManager) m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);
		m_Context = this;
		m_gApp = (ANaviApplication) m_Context.getApplicationContext();
		m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);
		m_SearchPorgressDlg = new SpotsDialog(m_Context, R.style.FatosSearching);

		setDismissKeyguard(m_Context);

		// 가로, 세로 정보 가져기기
		int ot = getResources().getConfiguration().orientation;
		// Orientation is read once here. The landscape-only views below are looked up only when
		// the screen starts in landscape, so in portrait those fields stay null;
		// onConfigurationChanged updates only the flag.
		switch (ot) {
			case Configuration.ORIENTATION_PORTRAIT:
				m_bPortrait = true;
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				m_bPortrait = false;
				break;
		}

		m_vRecentUnderline_Enable = findViewById(R.id.enable_underline_recent);
		m_vFavoriteUnderline_Enable = findViewById(R.id.enable_underline_favorite);

		m_vResultUnderline_Enable = findViewById(R.id.enable_underline_result);

		m_routeApi = m_gApp.getRouteApiInstance();
		m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

		m_ListPart1 = (LinearLayout) findViewById(R.id.search_list_part1);
		m_SearchTabLayout  = (LinearLayout) findViewById(R.id.section_title_layout);
		m_ListPart2 = (FrameLayout) findViewById(R.id.search_list_part2);
		m_ListPart1.setVisibility(View.VISIBLE);
		m_ListPart2.setVisibility(View.INVISIBLE);
		m_bMapMove = false;

		m_txtTitle = (TextView) findViewById(R.id.poi_search_text_view);
		m_txtSearchCnt = (TextView) findViewById(R.id.txt_search_cnt);
		// The count shows the application's stored search data from the last search, before any
		// new search runs.
		m_txtSearchCnt.setText("("+m_Context.getResources().getString(R.string.string_allcount)+" " + m_gApp.getEVWareSearchData().size() + ")");
		m_txtEmptyMsg = (TextView) findViewById(R.id.txt_poi_empty);

		m_btnSort = (Button) findViewById(R.id.btn_poisort);

		m_btnDCChaDemo = (Button) findViewById(R.id.ev_dc_chademo_btn);
		// Only the enabled look is set here; when the option is off, the button keeps whatever
		// background the layout gives it.
		if(m_gApp.getAppEvSearchOption().m_bEnableDCChaDemo){
			m_btnDCChaDemo.setBackgroundResource(R.drawable.evsearch_enable_btn);
		}
		m_btnDCChaDemo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each connector toggle flips the shared option, saves the whole option object at
				// once, and then redraws its own background. showPOIListAlert reads these flags on
				// the next search result.
				m_gApp.getAppEvSearchOption().m_bEnableDCChaDemo = !m_gApp.getAppEvSearchOption().m_bEnableDCChaDemo;
				m_gApp.savePreferEVSearchOptionInfo(m_Context, m_gApp.getAppEvSearchOption());

				if(m_gApp.getAppEvSearchOption().m_bEnableDCChaDemo){
					m_btnDCChaDemo.setBackgroundResource(R.drawable.evsearch_enable_btn);
				}else{
					m_btnDCChaDemo.setBackgroundResource(R.drawable.evsearch_normal_btn);
				}
			}
		});
		m_btnDCCombo = (Button) findViewById(R.id.ev_dc_combo_btn);
		if(m_gApp.getAppEvSearchOption().m_bEnableDCCombo){
			m_btnDCCombo.setBackgroundResource(R.drawable.evsearch_enable_btn);
		}
		m_btnDCCombo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_gApp.getAppEvSearchOption().m_bEnableDCCombo = !m_gApp.getAppEvSearchOption().m_bEnableDCCombo;
				m_gApp.savePreferEVSearchOptionInfo(m_Context, m_gApp.getAppEvSearchOption());

				if(m_gApp.getAppEvSearchOption().m_bEnableDCCombo){
					m_btnDCCombo.setBackgroundResource(R.drawable.evsearch_enable_btn);
				}else{
					m_btnDCCombo.setBackgroundResource(R.drawable.evsearch_normal_btn);
				}
			}
		});
		m_btnAC3 = (Button) findViewById(R.id.ev_ac3_btn);
		if(m_gApp.getAppEvSearchOption().m_bEnableAC3){
			m_btnAC3.setBackgroundResource(R.drawable.evsearch_enable_btn);
		}
		m_btnAC3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_gApp.getAppEvSearchOption().m_bEnableAC3 = !m_gApp.getAppEvSearchOption().m_bEnableAC3;
				m_gApp.savePreferEVSearchOptionInfo(m_Context, m_gApp.getAppEvSearchOption());

				if(m_gApp.getAppEvSearchOption().m_bEnableAC3){
					m_btnAC3.setBackgroundResource(R.drawable.evsearch_enable_btn);
				}else{
					m_btnAC3.setBackgroundResource(R.drawable.evsearch_normal_btn);
				}
			}
		});
		m_btnEVSearchDist = (Button)findViewById(R.id.ev_set_dist_btn);
        // m_nDistUnit 0 picks the km labels; any other value picks the mile labels for the same
        // index.
        if(m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
            m_btnEVSearchDist.setText(SEARCH_DIST_TEXT[m_gApp.getAppEvSearchOption().m_nSearchDistIdx]);
        }else{
            m_btnEVSearchDist.setText(SEARCH_MI_DIST_TEXT[m_gApp.getAppEvSearchOption().m_nSearchDistIdx]);
        }
		// The arrows show which way the cycle can move: index 0 has only a right arrow, 1 has
		// both, 2 has only a left arrow.
		switch(m_gApp.getAppEvSearchOption().m_nSearchDistIdx){
			case 0:
				m_btnEVSearchDist.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_ev_arroe_right, 0);
				break;
			case 1:
				m_btnEVSearchDist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ev_arroe_left, 0, R.drawable.icon_ev_arroe_right, 0);
				break;
			case 2:
				m_btnEVSearchDist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ev_arroe_left, 0, 0, 0);
				break;
		}
		m_btnEVSearchDist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cycles 0 → 1 → 2 → 0; the value is saved before the label changes, so the array
				// index can never reach 3.
				m_gApp.getAppEvSearchOption().m_nSearchDistIdx++;
				if(m_gApp.getAppEvSearchOption().m_nSearchDistIdx >= 3){
					m_gApp.getAppEvSearchOption().m_nSearchDistIdx = 0;
				}
				m_gApp.savePreferEVSearchOptionInfo(m_Context, m_gApp.getAppEvSearchOption());

                if(m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
                    m_btnEVSearchDist.setText(SEARCH_DIST_TEXT[m_gApp.getAppEvSearchOption().m_nSearchDistIdx]);
                }else{
                    m_btnEVSearchDist.setText(SEARCH_MI_DIST_TEXT[m_gApp.getAppEvSearchOption().m_nSearchDistIdx]);
                }

				switch(m_gApp.getAppEvSearchOption().m_nSearchDistIdx){
					case 0:
						m_btnEVSearchDist.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_ev_arroe_right, 0);
						break;
					case 1:
						m_btnEVSearchDist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ev_arroe_left, 0, R.drawable.icon_ev_arroe_right, 0);
						break;
					case 2:
						m_btnEVSearchDist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ev_arroe_left, 0, 0, 0);
						break;
				}
			}
		});
		m_btnEVFree = (Button)findViewById(R.id.ev_charge_free_btn);
		// Cycles 0 → 1 → 2 → 0. The starting label is not set here but in updateMenuLanguage,
		// which onResume calls.
		m_btnEVFree.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_gApp.getAppEvSearchOption().m_nEnableEVFree++;
				if(m_gApp.getAppEvSearchOption().m_nEnableEVFree >= 3){
					m_gApp.getAppEvSearchOption().m_nEnableEVFree = 0;
				}
				m_gApp.savePreferEVSearchOptionInfo(m_Context, m_gApp.getAppEvSearchOption());
				m_btnEVFree.setText(getResources().getString(SEARCH_EVWARE_SEARCH_FREEPAY_TEXT[m_gApp.getAppEvSearchOption().m_nEnableEVFree]));
			}
		});
		m_btnChargeStatus = (Button)findViewById(R.id.ev_charge_status);
		// Cycles 0 → 1 → 0; as with the free/pay button, the first label comes from
		// updateMenuLanguage.
		m_btnChargeStatus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_gApp.getAppEvSearchOption().m_nChargeStatus++;
				if(m_gApp.getAppEvSearchOption().m_nChargeStatus >= 2){
					m_gApp.getAppEvSearchOption().m_nChargeStatus = 0;
				}
				m_gApp.savePreferEVSearchOptionInfo(m_Context, m_gApp.getAppEvSearchOption());
				m_btnChargeStatus.setText(getResources().getString(SEARCH_EVWARE_SEARCH_CHARGESTATUS_TEXT[m_gApp.getAppEvSearchOption().m_nChargeStatus]));
			}
		});
		m_btnChOption = (Button)findViewById(R.id.ev_charge_option_btn);
		// The label stays the same; only the background shows whether the option is on.
		m_btnChOption.setText(m_Context.getResources().getString(R.string.string_moderate));
		if(!m_gApp.getAppEvSearchOption().m_bEnableCHOption){
			m_btnChOption.setBackgroundResource(R.drawable.evsearch_normal_btn);
		}else{
			m_btnChOption.setBackgroundResource(R.drawable.evsearch_enable_btn);
		}
		m_btnChOption.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_gApp.getAppEvSearchOption().m_bEnableCHOption = !m_gApp.getAppEvSearchOption().m_bEnableCHOption;
				m_gApp.savePreferEVSearchOptionInfo(m_Context, m_gApp.getAppEvSearchOption());
				if(!m_gApp.getAppEvSearchOption().m_bEnableCHOption){
					m_btnChOption.setBackgroundResource(R.drawable.evsearch_normal_btn);
				}else{
					m_btnChOption.setBackgroundResource(R.drawable.evsearch_enable_btn);
				}
			}
		});
		m_btnEVSearch = (Button)findViewById(R.id.ev_search_btn);
		// Clears the selection first, then starts the search 100 ms later. The result arrives in
		// handleMessage as "success_evware_result" and goes on to showPOIListAlert.
		m_btnEVSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setInitListColor();
				setInitListSubMapInfo();
				m_nLastSelPosition = -1;

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
                        // A second tap while the search dialog is up is dropped, so only one
                        // request runs at a time.
                        if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                            return;
                        }
						m_SearchPorgressDlg.show();
						// The distance number is used both as the last search text and as the
						// search parameter; setSaverecent(true) asks the helper to record the
						// search.
						m_SearchHttpUtil.setLastSearchText(SEARCH_EVWARE_SEARCH_DIST_TEXT[m_gApp.getAppEvSearchOption().m_nSearchDistIdx]);
						m_SearchHttpUtil.setSaverecent(true);
						m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(AMapEVSearchActivity.this), SEARCH_EVWARE_SEARCH_DIST_TEXT[m_gApp.getAppEvSearchOption().m_nSearchDistIdx]);
					}
				}, 100);
			}
		});


        // Landscape-only action bar. Every button acts on m_nLastSelPosition in the tab that is
        // open now, and does nothing while it is -1.
        if (!m_bPortrait) {

			m_LandRecentButton = (LinearLayout) findViewById(R.id.land_recent_button_layout);
			m_LandFavoriteButton = (LinearLayout) findViewById(R.id.land_favorite_button_layout);
			m_LandResultButton = (LinearLayout) findViewById(R.id.land_result_button_layout);

			m_btnLandRecentFavoriteAdd = (ImageButton) findViewById(R.id.land_favorite_add_btn);
			m_btnLandRecentFavoriteAdd.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (m_nLastSelPosition != -1)
						addFavoriteFromRecent(m_nLastSelPosition);
				}
			});

			m_btnLandRecentDelete = (ImageButton) findViewById(R.id.land_recent_delete_btn);
			m_btnLandRecentDelete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (m_nLastSelPosition != -1)
						deleteRecent(m_nLastSelPosition);
				}
			});

			m_btnLandRecentRoute = (Button) findViewById(R.id.land_recent_route_btn);
			m_btnLandRecentRoute.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (m_nLastSelPosition != -1)
						routeFromRecent(m_nLastSelPosition);
				}
			});

			m_btnLandFavoriteNameModity = (ImageButton) findViewById(R.id.land_favorite_name_modify_btn);
			m_btnLandFavoriteNameModity.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (m_nLastSelPosition != -1)
						addFavoriteNameModify(m_nLastSelPosition);
				}
			});

			m_btnLandFavoriteDelete = (ImageButton) findViewById(R.id.land_favorite_delete_btn);
			m_btnLandFavoriteDelete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (m_nLastSelPosition != -1)
						deleteFavorite(m_nLastSelPosition);
				}
			});

			m_btnLandFavoriteRoute = (Button) findViewById(R.id.land_favorite_route_btn);
			m_btnLandFavoriteRoute.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (m_nLastSelPosition != -1)
						routeFromFavorite(m_nLastSelPosition);
				}
			});

			m_btnLandResultFavoriteAdd = (ImageButton) findViewById(R.id.land_result_favoriteadd_btn);
			m_btnLandResultFavoriteAdd.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (m_nLastSelPosition != -1)
						addFavoriteFromResult(m_nLastSelPosition);
				}
			});

			m_btnLandResultRoute = (Button) findViewById(R.id.land_result_route_btn);
			m_btnLandResultRoute.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (m_nLastSelPosition != -1)
						routeFromResult(m_nLastSelPosition);
				}
			});

			m_ZoomIn = (ImageButton) findViewById(R.id.btn_zoomin);
			// Left empty on purpose: zooming is done by the touch listener below, which repeats
			// while the button is held.
			m_ZoomIn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});


			m_imgbtnExtendMap = (ImageButton) findViewById(R.id.imgbtn_extend_map);
			m_imgbtnExtendMap.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Picks the item from whichever list matches the current tab and passes it to
					// showExtendPoiView, which closes this screen.
					if (m_nLastSelPosition != -1) {
						evSearchDataItemDetailList poiItem = null;
						if (m_Context instanceof AMapEVSearchActivity) {
							switch (m_gApp.m_nSelectTab) {
								case LIST_RECENT:
									poiItem = m_RecentEV_details.get(m_nLastSelPosition);
									if (m_Context instanceof AMapEVSearchActivity) {
										((AMapEVSearchActivity) m_Context).showExtendPoiView(poiItem, m_nLastSelPosition);
									}
									break;
								case LIST_FAVORITES:
									poiItem = m_FavoriteEV_details.get(m_nLastSelPosition);
									if (m_Context instanceof AMapEVSearchActivity) {
										((AMapEVSearchActivity) m_Context).showExtendPoiView(poiItem, m_nLastSelPosition);
									}
									break;
								case LIST_RESUlT:
									poiItem = poiSearchList.get(m_nLastSelPosition);
									if (m_Context instanceof AMapEVSearchActivity) {
										((AMapEVSearchActivity) m_Context).showExtendPoiView(poiItem, m_nLastSelPosition);
									}
									break;
							}
						}
					}
				}
			});

			// Hold-to-zoom: ACTION_DOWN starts mAction, which reschedules itself every 10 ms until
			// ACTION_UP or ACTION_CANCEL removes it and restarts the 5 s hide timer. The zoom buttons stay visible
			// while the button is held.
			m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
				private Handler mHandler;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);
						// A second DOWN while the repeat is already running is ignored, so only
						// one repeat loop exists at a time.
						if (mHandler != null) return true;
						mHandler = new Handler();
						mHandler.postDelayed(mAction, 10);
						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);
						if (mHandler == null) return true;
						mHandler.removeCallbacks(mAction);
						mHandler.removeCallbacksAndMessages(null);
						mHandler = null;
						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
						m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
					}
					// Returns false so the button still gets its normal press and click handling.
					return false;
				}

				Runnable mAction = new Runnable() {
					@Override
					public void run() {
						float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle);

						// Zooming in lowers the level by one interval, and only while the level is
						// above one interval plus 0.05. For example, with an interval of 1, level
						// 3 becomes 2 and then 1, and then stops, because 1 is not above 1.05.
						if (fLevel > NativeNavi.nativeMapLevelInterval() + NativeNavi.MAP_LEVEL_MIN) {
							m_gApp.setViewLevel(ANaviApplication.m_MapMoveHandle, fLevel - NativeNavi.nativeMapLevelInterval());
						}
						mHandler.postDelayed(this, 10);
						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					}
				};
			});

			m_ZoomOut = (ImageButton) findViewById(R.id.btn_zoomout);
			m_ZoomOut.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});

			m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
				private Handler mHandler;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);
						if (mHandler != null) return true;
						mHandler = new Handler();
						mHandler.postDelayed(mAction, 10);
						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);
						if (mHandler == null) return true;
						mHandler.removeCallbacks(mAction);
						mHandler.removeCallbacksAndMessages(null);
						mHandler = null;
						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
						m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
					}

					return false;
				}

				Runnable mAction = new Runnable() {
					@Override
					public void run() {
						float fLevel = m_gApp.getViewLevel(ANaviApplication.m_MapMoveHandle);
						// Zooming out raises the level by one interval while it is below the
						// native maximum plus one interval. For example, with a maximum of 12 and
						// an interval of 1, level 11 goes to 12, and 12 still passes (12 < 13) and
						// goes to 13.
						if (fLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) {
							m_gApp.setViewLevel(ANaviApplication.m_MapMoveHandle, fLevel + NativeNavi.nativeMapLevelInterval());
						}

						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
						mHandler.postDelayed(this, 10);
					}
				};
			});
		}

		// autocomplete
		Adapter = new ArrayAdapter<String>(m_Context, R.layout.list_search_keyword, arDessert);
		// Keyword list for autocomplete. It is hidden further down in onCreate, and tapping an
		// entry starts a search for that keyword and records it.
		m_ListPoiSearchRes = (ListView) findViewById(R.id.list_poi_search_res);
		m_ListPoiSearchRes.setAdapter(Adapter);
		m_ListPoiSearchRes.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_ListPoiSearchRes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				m_SearchHttpUtil.setLastSearchText(arDessert.get(position).toString());
				m_SearchHttpUtil.setSaverecent(true);
				m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(AMapEVSearchActivity.this), arDessert.get(position).toString());
			}
		});

		m_ListPoiSearchRes.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {
            }

            @Override
            protected void onScrollFinished() {
            }
        });

		m_LayoutPoiEmpty = (LinearLayout) findViewById(R.id.poi_empty_layout);

		// Recent List //최근
		m_SwipeRecentListView = (ListView) findViewById(R.id.list_recent_result);

		// The recent adapter exists only when the application returns a non-null list; the other
		// code here reaches it through null checks.
		m_RecentEV_details = m_gApp.getEVSearchRecents(m_Context);

		if (m_RecentEV_details != null) {
			m_evRecentDataAdapter = new evSearchRecentDataItemListAdapter(AMapEVSearchActivity.this, m_RecentEV_details);
			m_evRecentDataAdapter.showDetailImg(m_bPortrait);
			m_SwipeRecentListView.setAdapter(m_evRecentDataAdapter);
		}

		m_SwipeRecentListView.setOnScrollListener(new OnScrollFinishListener() {
			@Override
			protected void onScrolling() {
				AMapLog.e(TAG, "### protected void onScrolling() ");

				int firstVisibleItem = m_SwipeRecentListView.getFirstVisiblePosition();
				int lastInScreen = m_SwipeRecentListView.getLastVisiblePosition();

				AMapLog.e(TAG, "@@@ firstVisibleItem : " + firstVisibleItem + ", visibleItemCount : " + m_evRecentDataAdapter.getSelectedSubMap() + ", totalItemCount : " + m_SwipeRecentListView.getCount() + ", last : " + lastInScreen);

				// Closes a row's small map once that row leaves the screen. For example, with the
				// small map on row 2 and rows 5..10 visible, 2 < 5, so the map is destroyed and
				// the list is redrawn.
				if (m_evRecentDataAdapter.getSelectedSubMap() < firstVisibleItem || m_evRecentDataAdapter.getSelectedSubMap() > lastInScreen) {
					m_evRecentDataAdapter.destroySubMap();
					m_evRecentDataAdapter.notifyDataSetChanged();
					m_SwipeRecentListView.refreshDrawableState();
				}
			}

			@Override
			protected void onScrollFinished() {
				AMapLog.e(TAG, "### protected void onScrollFinished() ");
			}
		});

		// Only logs the drag direction by comparing the Y of DOWN and UP, and returns false so the
		// list still scrolls and gets taps.
		m_SwipeRecentListView.setOnTouchListener(new View.OnTouchListener() {
			float height;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				float height = event.getY();
				if (action == MotionEvent.ACTION_DOWN) {
					this.height = height;
				} else if (action == MotionEvent.ACTION_MOVE) {
					AMapLog.e(TAG, "### MotionEvent.ACTION_MOVE ");
				} else if (action == MotionEvent.ACTION_UP) {
					if (this.height < height) {
						Log.v(TAG, "Scrolled up");
					} else if (this.height > height) {
						Log.v(TAG, "Scrolled down");
					}
				}

				return false;
			}
		});

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem favoreteAddItem = new SwipeMenuItem(getApplicationContext());
				favoreteAddItem.setBackground(new ColorDrawable(Color.rgb(0, 0xCF, 0xDA)));
				favoreteAddItem.setWidth(dp2px(60));
				favoreteAddItem.setIcon(R.drawable.ic_add_location);
				menu.addMenuItem(favoreteAddItem);

				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0x04, 0xC1, 0xCB)));
				deleteItem.setWidth(dp2px(60));
				deleteItem.setIcon(R.drawable.ic_delete_forever);
				menu.addMenuItem(deleteItem);
			}
		};

		// Tapping a frequent station routes to it at once. Its use count goes up and the list is
		// saved before the route reply arrives. The dialog check stops a second tap from starting
		// a second request.
		m_SwipeRecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
					return;
				}
				m_PorgressDlg.show();
				route(m_RecentEV_details.get(position));
				m_RecentEV_details.get(position).setPlusCount();
				m_gApp.saveEVSearchRecents(m_Context, m_RecentEV_details);
			}

		});

		// 즐겨찾기
		m_SwipeFavoritesListView = (ListView) findViewById(R.id.list_favorite_result);
		m_SwipeFavoritesListView.setVisibility(View.INVISIBLE);
		m_FavoriteEV_details = m_gApp.getEvSearchFavorite(m_Context);

		if (m_FavoriteEV_details != null) {
			// Favorites are sorted with the same comparator that is applied after every count
			// increase and tab switch, so the order on screen follows the stored counts.
			Collections.sort(m_FavoriteEV_details, new AMapUtil.EvSearchCountDescCompare());
			m_FavoriteDataAdapter = new evSearchFavoriteDataItemListAdapter(AMapEVSearchActivity.this, m_FavoriteEV_details);
			m_FavoriteDataAdapter.showDetailImg(m_bPortrait);
			m_SwipeFavoritesListView.setAdapter(m_FavoriteDataAdapter);
		}

		m_SwipeFavoritesListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {
                int firstVisibleItem = m_SwipeFavoritesListView.getFirstVisiblePosition();
                int lastInScreen = m_SwipeFavoritesListView.getLastVisiblePosition();

                AMapLog.e(TAG, "@@@ firstVisibleItem : " + firstVisibleItem + ", visibleItemCount : " + m_FavoriteDataAdapter.getSelectedSubMap() + ", totalItemCount : " + m_SwipeFavoritesListView.getCount() + ", last : " + lastInScreen);
                if (m_FavoriteDataAdapter.getSelectedSubMap() < firstVisibleItem || m_FavoriteDataAdapter.getSelectedSubMap() > lastInScreen) {
                    m_FavoriteDataAdapter.destroySubMap();
                    m_FavoriteDataAdapter.notifyDataSetChanged();
                    m_SwipeFavoritesListView.refreshDrawableState();
                }
            }

            @Override
            protected void onScrollFinished() {
            }
        });

		m_SwipeFavoritesListView.setOnTouchListener(new View.OnTouchListener() {
			float height;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				float height = event.getY();
				if (action == MotionEvent.ACTION_DOWN) {
					this.height = height;
					AMapLog.e(TAG, "### MotionEvent.ACTION_DOWN ");
				} else if (action == MotionEvent.ACTION_MOVE) {
					AMapLog.e(TAG, "### MotionEvent.ACTION_MOVE ");
				} else if (action == MotionEvent.ACTION_UP) {
					if (this.height < height) {
						Log.v(TAG, "Scrolled up");
					} else if (this.height > height) {
						Log.v(TAG, "Scrolled down");
					}
					AMapLog.e(TAG, "### MotionEvent.ACTION_UP ");
				}
				return false;
			}
		});

		// creator
		creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem reNameItem = new SwipeMenuItem(getApplicationContext());
				reNameItem.setBackground(new ColorDrawable(Color.rgb(0, 0xCF, 0xDA)));
				// set item width
				reNameItem.setWidth(dp2px(60));
				// set a icon
				reNameItem.setIcon(R.drawable.ic_edit_location);
				// add to menu
				menu.addMenuItem(reNameItem);

				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0x04, 0xC1, 0xCB)));
				deleteItem.setWidth(dp2px(60));
				deleteItem.setIcon(R.drawable.ic_delete_forever);
				menu.addMenuItem(deleteItem);
			}
		};

		// Unlike routeFromFavorite, a tap here does not raise the favorite's count.
		m_SwipeFavoritesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
					return;
				}
				m_PorgressDlg.show();
				route(m_FavoriteEV_details.get(position));
			}

		});

		// 검색결과.
		poiSearchList.clear();
		poiSearchList.addAll(m_gApp.getEVWareSearchData());

		m_SwipeResultListView = (ListView) findViewById(R.id.list_poi_search_result);
		listAdapter = new evSearchResultDataItemListAdapter(AMapEVSearchActivity.this, poiSearchList);
		listAdapter.showDetailImg(m_bPortrait);
		m_SwipeResultListView.setAdapter(listAdapter);

		m_SwipeResultListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {
                int firstVisibleItem = m_SwipeResultListView.getFirstVisiblePosition();
                int lastInScreen = m_SwipeResultListView.getLastVisiblePosition();

                AMapLog.e(TAG, "@@@ firstVisibleItem : " + firstVisibleItem + ", visibleItemCount : " + listAdapter.getSelectedSubMap() + ", totalItemCount : " + m_SwipeResultListView.getCount() + ", last : " + lastInScreen);
                if (listAdapter.getSelectedSubMap() < firstVisibleItem || listAdapter.getSelectedSubMap() > lastInScreen) {
                    listAdapter.destroySubMap();
                    listAdapter.notifyDataSetChanged();
                    m_SwipeResultListView.refreshDrawableState();
                }
            }

            @Override
            protected void onScrollFinished() {
            }
        });

		m_SwipeResultListView.setOnTouchListener(new View.OnTouchListener() {
			float height;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				float height = event.getY();
				if (action == MotionEvent.ACTION_DOWN) {
					this.height = height;
					AMapLog.e(TAG, "### MotionEvent.ACTION_DOWN ");
				} else if (action == MotionEvent.ACTION_MOVE) {
					AMapLog.e(TAG, "### MotionEvent.ACTION_MOVE ");
				} else if (action == MotionEvent.ACTION_UP) {
					if (this.height < height) {
						Log.v(TAG, "Scrolled up");
					} else if (this.height > height) {
						Log.v(TAG, "Scrolled down");
					}
					AMapLog.e(TAG, "### MotionEvent.ACTION_UP ");
				}

				return false;
			}
		});

		// creator
		creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem favoreteAddItem = new SwipeMenuItem(getApplicationContext());
				favoreteAddItem.setBackground(new ColorDrawable(Color.rgb(0x04, 0xC1, 0xCB)));
				favoreteAddItem.setWidth(dp2px(60));
				favoreteAddItem.setIcon(R.drawable.ic_add_location);
				menu.addMenuItem(favoreteAddItem);
			}
		};

		m_SwipeResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Routes to the tapped result; while a route dialog is up, further taps are
				// ignored.
				if (poiSearchList == null)
					return;
				if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
					return;
				}
				m_PorgressDlg.show();
				route(poiSearchList.get(position));
			}

		});


		m_btnBack = (Button) findViewById(R.id.setting_search_back_btn);
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

		m_btnHome = (Button) findViewById(R.id.setting_search_btn_cancel);
		// Sends RESULT_FINISH, which this screen's own receiver also catches and turns into
		// bFinish. It then closes the screen 100 ms later with a slide-out animation.
		m_btnHome.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("RESULT_FINISH");
				sendBroadcast(intent);
			    setInitListColor();
			    setInitListSubMapInfo();
                m_nLastSelPosition = -1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    }
                }, 100);
			}
		});

		m_btnRecent = (Button) findViewById(R.id.btn_recent);
		// Clears the current selection and small maps, then 200 ms later switches tabs, focuses
		// the first row on the map (landscape) and opens its small map.
		m_btnRecent.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				setInitListColor();
				setInitListSubMapInfo();
				m_nLastSelPosition = -1;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						m_gApp.m_nSelectTab = LIST_RECENT;
						activeList(m_gApp.m_nSelectTab);

						timerDelayUpdateUI(100, 0, m_gApp.m_nSelectTab);
						showDefaultSubMap();

					}
				}, 200);
			}
		});

		m_btnFavorite = (Button) findViewById(R.id.btn_favorite);
		m_btnFavorite.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Reloads favorites from the application every time; with none saved, it only
				// shows a toast and the tab stays the same.
				if (m_gApp.getEvSearchFavorite(m_Context) != null && m_gApp.getEvSearchFavorite(m_Context).size() >= 1) {
					setInitListColor();
					setInitListSubMapInfo();
					m_nLastSelPosition = -1;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							m_gApp.m_nSelectTab = LIST_FAVORITES;
							activeList(m_gApp.m_nSelectTab);
							timerDelayUpdateUI(100, 0, m_gApp.m_nSelectTab);
							showDefaultSubMap();
						}
					}, 200);
				} else {
					FatosToast.ShowFatosYellow(getResources().getString(R.string.string_nosave_myplace));
				}
			}
		});

        m_btnResult = (Button) findViewById(R.id.btn_searchres);
        m_btnResult.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no stored search results, the result tab cannot be opened and a toast
                // explains why.
                if (m_gApp.getEVWareSearchData() != null && m_gApp.getEVWareSearchData().size() >= 1) {
                    setInitListColor();
                    setInitListSubMapInfo();
                    m_nLastSelPosition = -1;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            m_gApp.m_nSelectTab = LIST_RESUlT;
                            activeList(m_gApp.m_nSelectTab);

							if (AdapterRecentSearchName != null)
								AdapterRecentSearchName.notifyDataSetChanged();

                            timerDelayUpdateUI(100, 0, m_gApp.m_nSelectTab);
                            showDefaultSubMap();
                        }
                    }, 200);
                } else {
					FatosToast.ShowFatosYellow(getResources().getString(R.string.string_noresult_found));
                }
            }
        });

		//auto complete
		m_ListPoiSearchRes.setVisibility(View.GONE);
		m_ListPoiSearchSuggest = (ListView) findViewById(R.id.list_poi_name_suggest);

		arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
		if (arRecentSearchName != null) {
			// Reversed here only; the list saved in the application keeps its own order.
			Collections.reverse(arRecentSearchName);
			AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
			m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);
		}
		m_ListPoiSearchSuggest.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_ListPoiSearchSuggest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a suggestion adds the name to the saved search names again and searches
				// for it, but with setSaverecent(false), unlike the search button.
				m_gApp.addRecentSearchName(m_Context, arRecentSearchName.get(position));
				m_SearchHttpUtil.setLastSearchText(arRecentSearchName.get(position));
				m_SearchHttpUtil.setSaverecent(false);
				m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(AMapEVSearchActivity.this), arRecentSearchName.get(position));
			}
		});


		autoComplete();

		int primary   = getResources().getColor(R.color.primaryDark);
		int secondary = getResources().getColor(R.color.red_500);

		// Lets the user close the screen by swiping from the edge: only a 32 dp strip at the edge
		// responds, and the swipe must pass a quarter of the width or move fast enough.
		m_Config = new SlidrConfig.Builder()
				.primaryColor(primary)
				.secondaryColor(secondary)
				.velocityThreshold(2400f)
				.distanceThreshold(.25f)
				.edge(true)
				.touchSize(AMapUtil.dpToPx(this, 32))
				.build();

		Slidr.attach(this, m_Config);

		setGlobalFont(m_MainLayout);
		setInitListColor();

		m_nLastSelPosition = -1;
		setInitListSubMapInfo();
		// In landscape, also brings the first row of the visible list onto the map, 300 ms later.
		if (!m_bPortrait)
			showDefaultSubMap();
	}

	private Handler m_ResuultListUpdateHandler = new Handler();
	/**
	 * Scrolls the result list to a position after a delay; any error from the list is swallowed,
	 * so a position that no longer exists is simply skipped.
	 */
	public void timerDelayRunForScroll(long time, final int position) {
		m_ResuultListUpdateHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					m_SwipeResultListView.smoothScrollToPosition(position);
				} catch (Exception e) {
				}
			}
		}, time);
	}

	/**
	 * Routes to a result row. Positions past the end are skipped, but the route dialog is shown
	 * before that check.
	 */
	public void routeFromResult(int position) {
		if (poiSearchList == null)
			return;
		if (poiSearchList.size() < 1)
			return;

		if (poiSearchList == null)
			return;

		if (m_PorgressDlg != null && !m_PorgressDlg.isShowing()) {
			m_PorgressDlg.show();
		}

		// With 3 items, position 2 passes (2 <= 2) and position 3 is skipped.
		if (position <= poiSearchList.size() - 1) {
			route(poiSearchList.get(position));
		}
	}

	/**
	 * Hands the station to the map screen instead of routing. It writes coordinates, name, row and
	 * tab into the application's PoiPositionInfo, sets m_bViewPoiPosition and m_bIsEVSimulMode,
	 * and closes this screen 100 ms later.
	 */
	public void showExtendPoiView(evSearchDataItemDetailList poiItem, int position) {
		if (poiItem == null) return;
		ANaviApplication.m_bIsEVSimulMode = true;
		PoiPositionInfo poiInfo = m_gApp.getPoiPositionInfo();
		poiInfo.setCoordX(poiItem.getCoordX());
		poiInfo.setCoordY(poiItem.getCoordY());
		poiInfo.setLastIdx(position);
		poiInfo.setPoiName(poiItem.getGoalPosName());
		poiInfo.setSelectGubun(m_gApp.m_nSelectTab);
		m_nLastSelPosition = position;
		m_gApp.m_bViewPoiPosition = true;
		setInitListColor();
		setInitListSubMapInfo();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 100);

	}

	/**
	 * Copies a result row into a new favorite item field by field, so later edits to the favorite
	 * do not change the result list.
	 */
	public void addFavoriteFromResult(int position) {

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
		// This composed "name(service)" value is replaced on the line that sets GoalPosName again
		// further down. The same holds for AddrName, so the saved names are the source item's own
		// GoalPosName and AddrName.
		item_details.setGoalPosName(poiSearchList.get(position).getName()+"("+poiSearchList.get(position).getSvcName()+")");
		item_details.setAddrName(poiSearchList.get(position).getAddrJibun());
		item_details.setCoordX(poiSearchList.get(position).getCoordX());
		item_details.setCoordY(poiSearchList.get(position).getCoordY());
		item_details.setGoalPosName(poiSearchList.get(position).getGoalPosName());
		item_details.setAddrName(poiSearchList.get(position).getAddrName());
		// A new favorite starts with its count raised once, so it sorts with the others that have
		// been used.
		item_details.setPlusCount();

		// A return of 1 from addEVFavorite is treated as "already registered", and nothing on
		// screen changes. In any other case the item is stored in the application.
		if (m_gApp.addEVFavorite(m_Context, item_details) == 1) {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
        } else {
			FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));

			// With no local list yet, the list is reloaded from storage, which already holds the
			// new item, and sorted. Otherwise the item is appended at the end, unsorted, until the
			// next activeList sorts it.
			if (m_FavoriteEV_details == null) {
				m_FavoriteEV_details = m_gApp.getEvSearchFavorite(m_Context);

				if (m_FavoriteEV_details != null) {
                    Collections.sort(m_FavoriteEV_details, new AMapUtil.EvSearchCountDescCompare());
					m_FavoriteDataAdapter = new evSearchFavoriteDataItemListAdapter(m_Context, m_FavoriteEV_details);
					m_SwipeFavoritesListView.setAdapter(m_FavoriteDataAdapter);
				}
			} else {
				m_FavoriteEV_details.add(item_details);
				m_FavoriteDataAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Opens a rename dialog filled with the favorite's current name. OK writes the new name into
	 * that entry, saves the whole favorites list and redraws it; Cancel only hides the keyboard.
	 */
	public void addFavoriteNameModify(final int position) {
		final int nSelPosition = position;
		LayoutInflater li = LayoutInflater.from(m_Context);
		View promptsView = li.inflate(R.layout.alert_favorite_rename, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(m_Context);
		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		userInput.setText(m_FavoriteEV_details.get(nSelPosition).getGoalPosName());

		// setup a dialog window
		alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						m_FavoriteEV_details.get(nSelPosition).setGoalPosName(userInput.getEditableText().toString());
						m_gApp.saveEvSearchFavorite(m_Context, m_FavoriteEV_details);
						m_FavoriteDataAdapter.notifyDataSetChanged();
						hideKeyBoard(userInput);
						dialog.dismiss();
					}
				}).setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						hideKeyBoard(userInput);
						dialog.cancel();
					}
				});

		final AlertDialog alertDialog = alertDialogBuilder.create();

		// The window background is tinted only on API 21 and newer; older devices keep the default
		// dialog look.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			alertDialog.getWindow().setBackgroundDrawableResource(R.color.titlebar_color);
		}
		// getButton returns the buttons only after show(), so the button styling has to come after
		// this line.
		alertDialog.show();
		alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.white));
		alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundResource(R.color.titlebar_color);
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.white));
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(R.color.titlebar_color);
		alertDialog.setCanceledOnTouchOutside(false);

		// Focus first, then the forced keyboard, then selectAll, so the user's first keystroke
		// replaces the old name.
		userInput.requestFocus();
		showEventKeyboard();
		userInput.selectAll();

	}

	/**
	 * The selection is cleared first; the entry is removed and the list saved 100 ms later.
	 * `position` is taken at call time, so the list must not change order in between.
	 */
	public void deleteFavorite(final int position) {
		setInitListColor();
		setInitListSubMapInfo();
		m_nLastSelPosition = -1;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				m_FavoriteEV_details.remove(position);
				m_gApp.saveEvSearchFavorite(m_Context, m_FavoriteEV_details);
				m_FavoriteDataAdapter.notifyDataSetChanged();
				if (!m_bPortrait)
					showDefaultSubMap();
			}
		}, 100);

	}

	/**
	 * Routes to a favorite and raises its use count. The list is saved before it is re-sorted, so
	 * the saved order is the one before the sort, and row indices on screen can change after this
	 * call.
	 */
	public void routeFromFavorite(int position) {
		if (m_FavoriteEV_details == null)
			return;

		if (m_FavoriteEV_details.size() < 1)
			return;

		if (m_PorgressDlg != null && !m_PorgressDlg.isShowing()) {
			m_PorgressDlg.show();
		}

		if (position <= m_FavoriteEV_details.size() - 1) {
			route(m_FavoriteEV_details.get(position));
			m_FavoriteEV_details.get(position).setPlusCount();
			m_gApp.saveEvSearchFavorite(m_Context, m_FavoriteEV_details);
            Collections.sort(m_FavoriteEV_details, new AMapUtil.EvSearchCountDescCompare());
		}

	}

	/**
	 * Same field-by-field copy as addFavoriteFromResult, but from the frequent list. The last
	 * GoalPosName and AddrName setters win here too.
	 */
	public void addFavoriteFromRecent(int position) {

		evSearchDataItemDetailList item_details = new evSearchDataItemDetailList();
		item_details.setID(m_RecentEV_details.get(position).getID());
		item_details.setName(m_RecentEV_details.get(position).getName());
		item_details.setSvcID(m_RecentEV_details.get(position).getSvcID());
		item_details.setSvcName(m_RecentEV_details.get(position).getSvcName());
		item_details.setAddrDoro(m_RecentEV_details.get(position).getAddrDoro());
		item_details.setAddrJibun(m_RecentEV_details.get(position).getAddrJibun());
		item_details.setChformat(m_RecentEV_details.get(position).getChformat());
		item_details.setChtype(m_RecentEV_details.get(position).getChtype());
		item_details.setCurrentstate(m_RecentEV_details.get(position).getCurrentstate());
		item_details.setOpentime(m_RecentEV_details.get(position).getOpentime());
		item_details.setElapsetime(m_RecentEV_details.get(position).getElapsetime());
		item_details.setCostType(m_RecentEV_details.get(position).getCostType());
		item_details.setDetailInfo(m_RecentEV_details.get(position).getDetailInfo());
		item_details.setFastCnt(m_RecentEV_details.get(position).getFastCnt());
		item_details.setSlowCnt(m_RecentEV_details.get(position).getSlowCnt());
		item_details.setMixCnt(m_RecentEV_details.get(position).getMixCnt());
		item_details.setConcentCnt(m_RecentEV_details.get(position).getConcentCnt());
		item_details.setFChargingCnt(m_RecentEV_details.get(position).getFChargingCnt());
		item_details.setSChargingCnt(m_RecentEV_details.get(position).getSChargingCnt());
		item_details.setDistance(m_RecentEV_details.get(position).getDistance());
		item_details.setGoalPosName(m_RecentEV_details.get(position).getName()+"("+m_RecentEV_details.get(position).getSvcName()+")");
		item_details.setAddrName(m_RecentEV_details.get(position).getAddrJibun());
		item_details.setCoordX(m_RecentEV_details.get(position).getCoordX());
		item_details.setCoordY(m_RecentEV_details.get(position).getCoordY());
		item_details.setGoalPosName(m_RecentEV_details.get(position).getGoalPosName());
		item_details.setAddrName(m_RecentEV_details.get(position).getAddrName());
		item_details.setPlusCount();

		if (m_gApp.addEVFavorite(m_Context, item_details) == 1) {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
        } else {
			FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));

			if (m_FavoriteEV_details == null) {
				m_FavoriteEV_details = m_gApp.getEvSearchFavorite(m_Context);

				if (m_FavoriteEV_details != null) {
                    Collections.sort(m_FavoriteEV_details, new AMapUtil.EvSearchCountDescCompare());
					m_FavoriteDataAdapter = new evSearchFavoriteDataItemListAdapter(m_Context, m_FavoriteEV_details);
					m_SwipeFavoritesListView.setAdapter(m_FavoriteDataAdapter);
				}
			} else {
				m_FavoriteEV_details.add(item_details);
				m_FavoriteDataAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Removes a frequent station 100 ms after clearing the selection, saves the list and shows a
	 * "deleted" toast; in landscape the first remaining row is focused again.
	 */
	public void deleteRecent(final int position) {
		setInitListColor();
		setInitListSubMapInfo();
		m_nLastSelPosition = -1;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				m_RecentEV_details.get(position).getGoalPosName();
				m_RecentEV_details.remove(position);
				m_gApp.saveEVSearchRecents(m_Context, m_RecentEV_details);
				m_evRecentDataAdapter.notifyDataSetChanged();
				FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));

                if (!m_bPortrait)
				showDefaultSubMap();
			}
		}, 100);
	}

	/**
	 * Routes to a frequent station and raises its count, with the same save-then-sort order as
	 * routeFromFavorite.
	 */
	public void routeFromRecent(int position) {
		if (m_RecentEV_details == null)
			return;

		if (m_RecentEV_details.size() < 1)
			return;

		if (m_PorgressDlg != null && !m_PorgressDlg.isShowing()) {
			m_PorgressDlg.show();
		}

		if (position <= m_RecentEV_details.size() - 1) {
			route(m_RecentEV_details.get(position));
			m_RecentEV_details.get(position).setPlusCount();
			m_gApp.saveEVSearchRecents(m_Context, m_RecentEV_details);
            Collections.sort(m_RecentEV_details, new AMapUtil.EvSearchCountDescCompare());
		}
	}

	private Handler  m_ListUpdateHandler = new Handler(Looper.getMainLooper());
	/**
	 * Landscape only. After `time` ms it moves the map to row `position` of the given tab's list,
	 * if that list has rows. Exceptions are swallowed, so a coordinate string that cannot be
	 * parsed just leaves the map where it is.
	 */
	public void timerDelayUpdateUI(long time, final int position, final int selectTab) {
		m_ListUpdateHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
                    if (m_bPortrait)
                        return;
					switch (selectTab) {
						case LIST_RECENT: //최근
							if (m_SwipeRecentListView.getCount() > 0 && m_RecentEV_details != null && m_RecentEV_details.size() > 0) {
								MoveInitRecentPos(position);
							}
							break;
						case LIST_FAVORITES: //자주
							if (m_SwipeFavoritesListView.getCount() > 0 && m_FavoriteEV_details != null && m_FavoriteEV_details.size() > 0) {
								MoveInitFavoritePos(position);
							}
							break;
						case LIST_RESUlT: //검색
							if (m_SwipeResultListView.getCount() > 0 && poiSearchList != null && poiSearchList.size() > 0) {
                                MoveInitResultPos(position);
							}
							break;
					}
				} catch (Exception e) {
				}

			}
		}, time);
	}

	/**
	 * Highlights the row, records it as the selection, and animates the map to its coordinates.
	 * The coordinates are parsed from strings, so a bad value throws into the caller's catch.
	 */
	private void MoveInitRecentPos(int position) {

		m_evRecentDataAdapter.setSelectedItem(position);
		m_bMapMove = false;
		m_nLastSelPosition = position;

		int nMoveLevel = 4; // 축척 레벨
		m_MapAnimation.Reset();
		// Same level and call shape as the favorites version; the result version below uses 0.2f
		// in place of 0.6f.
		m_MapAnimation.setLevel(nMoveLevel, 0.6f, 3);
		m_MapAnimation.setMapWGS84(
				Double.parseDouble(m_RecentEV_details.get(position).getCoordX()),
				Double.parseDouble(m_RecentEV_details.get(position).getCoordY()), 3);
		onFatosMapListener.onMapAnimation(m_MapAnimation);

		int nPinType = 6;
		onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_RecentEV_details.get(position).getCoordX()), Double.parseDouble(m_RecentEV_details.get(position).getCoordY()), nPinType);

	}

	private void MoveInitFavoritePos(int position) {
		m_FavoriteDataAdapter.setSelectedItem(position);
		m_bMapMove = false;
		m_nLastSelPosition = position;

		int nMoveLevel = 4; // 축척 레벨
		m_MapAnimation.Reset();
		m_MapAnimation.setLevel(nMoveLevel, 0.6f, 3);
		m_MapAnimation.setMapWGS84(
				Double.parseDouble(m_FavoriteEV_details.get(position).getCoordX()),
				Double.parseDouble(m_FavoriteEV_details.get(position).getCoordY()), 3);
		onFatosMapListener.onMapAnimation(m_MapAnimation);

		int nPinType = 6;
		onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_FavoriteEV_details.get(position).getCoordX()), Double.parseDouble(m_FavoriteEV_details.get(position).getCoordY()), nPinType);

	}

	private void MoveInitResultPos(int position) {

		listAdapter.setSelectedItem(position);
		m_bMapMove = false;
		m_nLastSelPosition = position;

		int nMoveLevel = 4; // 축척 레벨
		m_MapAnimation.Reset();
		m_MapAnimation.setLevel(nMoveLevel, 0.2f, 3);
		m_MapAnimation.setMapWGS84(
				Double.valueOf(poiSearchList.get(position).getCoordX()),
				Double.valueOf(poiSearchList.get(position).getCoordY()), 3);
		onFatosMapListener.onMapAnimation(m_MapAnimation);


		int nPinType = 6;
		onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiSearchList.get(position).getCoordX()), Double.valueOf(poiSearchList.get(position).getCoordY()), nPinType);

	}

	/**
	 * Runs when the activity handles a rotation itself instead of being recreated. The small map
	 * is closed while m_bPortrait still holds the old orientation; then the flag is updated and
	 * the adapters are told whether to show detail images.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		m_nLastSelPosition = -1;
		setInitListSubMapInfo();

		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				Log.d(TAG, "세로");
				m_bPortrait = true;
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				Log.d(TAG, "가로");
				m_bPortrait = false;
				break;
		}

		updatePoiAdapter(m_bPortrait);

	}

	/**
	 * Sets the detail-image mode on every adapter that exists and forces a full redraw.
	 * notifyDataSetInvalidated makes the lists rebuild their row views, not only rebind them.
	 */
	private void updatePoiAdapter(boolean bPortrait) {
		if (m_evRecentDataAdapter != null) {
			m_evRecentDataAdapter.showDetailImg(bPortrait);
			m_evRecentDataAdapter.notifyDataSetChanged();
			m_evRecentDataAdapter.notifyDataSetInvalidated();
		}

		if (m_FavoriteDataAdapter != null) {
			m_FavoriteDataAdapter.showDetailImg(bPortrait);
			m_FavoriteDataAdapter.notifyDataSetChanged();
			m_FavoriteDataAdapter.notifyDataSetInvalidated();
		}

		if (listAdapter != null) {
			listAdapter.showDetailImg(bPortrait);
			listAdapter.notifyDataSetChanged();
			listAdapter.notifyDataSetInvalidated();
		}
	}

	/**
	 * Turns AbsListView scroll callbacks into two hooks. onScrollFinished fires when the state
	 * becomes idle while at least one row is visible. onScrolling fires on every state change,
	 * after onScrollFinished, which includes the change to idle.
	 */
	public abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {

		int mCurrentScrollState;
		int mCurrentVisibleItemCount;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			mCurrentScrollState = scrollState;

			if (isScrollCompleted()) {
				onScrollFinished();
			}

			onScrolling();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// Stores the visible-row count from the last onScroll callback; isScrollCompleted
			// reads it, so an empty list never counts as finished.
			mCurrentVisibleItemCount = visibleItemCount;
		}

		private boolean isScrollCompleted() {

			return mCurrentVisibleItemCount > 0 && mCurrentScrollState == SCROLL_STATE_IDLE;
		}

		/**
		 * 스크롤 움직일 때 처리 이벤트 추가
		 */
		protected abstract void onScrolling();

		protected abstract void onScrollFinished();

	}

	/**
	 * Pairs with onCreate: removes the finish receiver and any pending hide or show run of the
	 * zoom buttons.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(quickMenuFinishReceiver);
		m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
		m_ZoomInOutHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * If part 2 is showing, Back only returns to part 1. Otherwise the default Back runs, the
	 * selection is cleared, and finish with a slide-out animation follows 100 ms later.
	 */
	@Override
	public void onBackPressed() {
		if (m_ListPart2.isShown()) {
			m_ListPart1.setVisibility(View.VISIBLE);
			m_ListPart2.setVisibility(View.INVISIBLE);
		} else {
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);

			super.onBackPressed();

			setInitListColor();
			setInitListSubMapInfo();
			m_nLastSelPosition = -1;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
					overridePendingTransition(R.anim.right_in, R.anim.right_out);
				}
			}, 100);
		}
	}

	/**
	 * Applies a tab: title bar, fonts, underline, text colours and which list is visible, and in
	 * landscape which action bar shows. The frequent and favorites lists are re-sorted, and the
	 * sort label is set. Many other methods decide what to act on through isShown(), so the
	 * visibility set here is what drives them.
	 */
	private void activeList(int listGubun) {
		switch (listGubun) {
			case LIST_RECENT:
				m_SearchTabLayout.setVisibility(View.GONE);
				setNanumBoldFont(m_btnRecent);
				setNanumLightFont(m_btnFavorite);
                setNanumLightFont(m_btnResult);

				m_vRecentUnderline_Enable.setVisibility(View.VISIBLE);
				m_vFavoriteUnderline_Enable.setVisibility(View.GONE);
				m_vResultUnderline_Enable.setVisibility(View.GONE);
				m_btnRecent.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
				m_btnFavorite.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
                m_btnResult.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));

				// An empty frequent list is hidden, so isShown() is false and the selection,
				// small-map and default-focus code skip it.
				if (m_RecentEV_details == null || m_RecentEV_details.size() == 0) {
					m_SwipeRecentListView.setVisibility(View.GONE);
				} else {
					m_SwipeRecentListView.setVisibility(View.VISIBLE);
				}

				m_SwipeFavoritesListView.setVisibility(View.INVISIBLE);
				m_SwipeResultListView.setVisibility(View.INVISIBLE);


				// Guarded by null checks because these action bars exist only when onCreate ran in
				// landscape.
				if (!m_bPortrait && m_LandRecentButton != null) {
					m_LandRecentButton.setVisibility(View.VISIBLE);
					m_LandFavoriteButton.setVisibility(View.GONE);
					m_LandResultButton.setVisibility(View.GONE);
				}

                if (m_RecentEV_details != null && m_RecentEV_details.size() > 0) {
                    Collections.sort(m_RecentEV_details, new AMapUtil.EvSearchCountDescCompare());
                }
				if (m_evRecentDataAdapter != null)
					m_evRecentDataAdapter.notifyDataSetChanged();

				m_btnSort.setText(m_Context.getResources().getString(R.string.string_results_sort));
                break;
			case LIST_FAVORITES:
				m_SearchTabLayout.setVisibility(View.GONE);
				setNanumLightFont(m_btnRecent);
				setNanumBoldFont(m_btnFavorite);
                setNanumLightFont(m_btnResult);

				m_vRecentUnderline_Enable.setVisibility(View.GONE);
				m_vFavoriteUnderline_Enable.setVisibility(View.VISIBLE);
				m_vResultUnderline_Enable.setVisibility(View.GONE);
				m_btnRecent.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
				m_btnFavorite.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
                m_btnResult.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));

				m_SwipeRecentListView.setVisibility(View.GONE);
				m_SwipeFavoritesListView.setVisibility(View.VISIBLE);
				m_SwipeResultListView.setVisibility(View.GONE);

				if (!m_bPortrait && m_LandFavoriteButton != null) {
					m_LandRecentButton.setVisibility(View.GONE);
					m_LandFavoriteButton.setVisibility(View.VISIBLE);
					m_LandResultButton.setVisibility(View.GONE);
				}

                if (m_FavoriteEV_details != null && m_FavoriteEV_details.size() > 0) {
                    Collections.sort(m_FavoriteEV_details, new AMapUtil.EvSearchCountDescCompare());
                }

				if (m_FavoriteDataAdapter != null)
					m_FavoriteDataAdapter.notifyDataSetChanged();

				m_btnSort.setText(m_Context.getResources().getString(R.string.string_results_sort));
				break;
			case LIST_RESUlT:
				m_SearchTabLayout.setVisibility(View.VISIBLE);
				setNanumLightFont(m_btnRecent);
				setNanumLightFont(m_btnFavorite);
				setNanumBoldFont(m_btnResult);

				m_vRecentUnderline_Enable.setVisibility(View.GONE);
				m_vFavoriteUnderline_Enable.setVisibility(View.GONE);
				m_vResultUnderline_Enable.setVisibility(View.VISIBLE);
				m_btnRecent.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
				m_btnFavorite.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
				m_btnResult.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));

				m_SwipeRecentListView.setVisibility(View.GONE);
                m_SwipeFavoritesListView.setVisibility(View.GONE);
				m_SwipeResultListView.setVisibility(View.VISIBLE);

				if (!m_bPortrait && m_LandResultButton != null) {
					m_LandRecentButton.setVisibility(View.GONE);
					m_LandFavoriteButton.setVisibility(View.GONE);
					m_LandResultButton.setVisibility(View.VISIBLE);
				}
				m_btnSort.setText(m_Context.getResources().getString(R.string.string_resultpage_sort));
				break;
		}

		updatePoiAdapter(m_bPortrait);
	}

	private void activeRecentList(boolean bRecent) {
		if (bRecent) {
			setNanumLightFont(m_btnFavorite);
			setNanumBoldFont(m_btnRecent);

			m_btnRecent.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
			m_btnFavorite.setTextColor(getResources().getColor(R.color.white));

			m_SwipeRecentListView.setVisibility(View.VISIBLE);
			m_SwipeFavoritesListView.setVisibility(View.INVISIBLE);

			m_evRecentDataAdapter.notifyDataSetChanged();

		} else {
			setNanumLightFont(m_btnRecent);
			setNanumBoldFont(m_btnFavorite);

			m_btnRecent.setTextColor(getResources().getColor(R.color.white));
			m_btnFavorite.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));

			m_SwipeRecentListView.setVisibility(View.INVISIBLE);
			m_SwipeFavoritesListView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Forces the soft keyboard open; called right after the rename box gets focus.
	 */
	public void showEventKeyboard() {
		mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	@Override
	public void onStart(){
		super.onStart();
	}

	@Override
	public void onStop(){
		super.onStop();
	}

	/**
	 * Closes any open small map in portrait before the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		setInitListSubMapInfo();
	}
    
	protected void setGlobalFont(View v) {};
	protected void setGlobalMapFont(View v) {};
	protected void setNanumBoldFont(View v) {};
	protected void setNanumLightFont(View v) {};

	/**
	 * Finishes the screen if a finish broadcast arrived while it was in the background. It then
	 * reapplies the labels, selects the stored tab (LIST_RECENT when none is stored), and in
	 * landscape focuses the first row after 800 ms so the views have been laid out.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (bFinish) {
			bFinish = false;
			setInitListColor();
			setInitListSubMapInfo();
			m_nLastSelPosition = -1;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					AMapEVSearchActivity.this.finish();
				}
			}, 100);
		}

		updateMenuLanguage();

		if (m_gApp.m_nSelectTab == -1) {
			m_gApp.m_nSelectTab = LIST_RECENT;
		}

		activeList(m_gApp.m_nSelectTab);
		if (!m_bPortrait)
			timerDelayUpdateUI(800, 0, m_gApp.m_nSelectTab);
	}

	/**
	 * Reapplies every visible label after the application switches language. It is also the only
	 * place where the free/pay and charge-status labels get their first text.
	 */
	public void updateMenuLanguage() {
		m_gApp.updateLanguage();
		m_txtTitle.setText(m_Context.getResources().getString(R.string.string_searchforevcharging));
		m_btnDCChaDemo.setText(m_Context.getResources().getString(R.string.string_dcchademo));
		m_btnDCCombo.setText(m_Context.getResources().getString(R.string.string_combo));
		m_btnAC3.setText(m_Context.getResources().getString(R.string.string_acph));
		m_btnEVFree.setText(getResources().getString(SEARCH_EVWARE_SEARCH_FREEPAY_TEXT[m_gApp.getAppEvSearchOption().m_nEnableEVFree]));
		m_btnChargeStatus.setText(getResources().getString(SEARCH_EVWARE_SEARCH_CHARGESTATUS_TEXT[m_gApp.getAppEvSearchOption().m_nChargeStatus]));
		m_btnChOption.setText(m_Context.getResources().getString(R.string.string_moderate));
		m_btnRecent.setText(m_Context.getResources().getString(R.string.string_frequent));
		m_btnFavorite.setText(m_Context.getResources().getString(R.string.string_myplace));
		m_btnResult.setText(m_Context.getResources().getString(R.string.string_results));
		m_btnSort.setText(m_Context.getResources().getString(R.string.string_results_sort));
		m_txtEmptyMsg.setText(m_Context.getResources().getString(R.string.string_empty_text));
		m_btnEVSearch.setText(m_Context.getResources().getString(R.string.string_search));
		if (!m_bPortrait) {
			m_btnLandFavoriteRoute.setText(m_Context.getResources().getString(R.string.string_routing));
			m_btnLandRecentRoute.setText(m_Context.getResources().getString(R.string.string_routing));
			m_btnLandResultRoute.setText(m_Context.getResources().getString(R.string.string_routing));
		}
	}

	/**
	 * Set only by quickMenuFinishReceiver and acted on in onResume, so a finish requested while
	 * another screen is on top happens when this screen comes back.
	 */
	private boolean bFinish = false;
	BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Both actions lead to the same result; any other action that reaches this receiver is
			// ignored.
			if (action.equals("RESULT_FINISH") || action.equals("MAIN_MENU_RESULT_SIMUL_START")) {
				AMapLog.e("AMAP","################# BroadcastReceiver RESULT_FINISH");
				bFinish = true;
			}
		}
	};

	private void SaveLastRouteData() {
		evSearchDataItemDetailList item_details = new evSearchDataItemDetailList();

		double glatY = AMapPositionManager.getDestLatY();
		double glonX = AMapPositionManager.getDestLongX();
		String strGoalX = "" + glonX;
		String strGoalY = "" + glatY;

		item_details.setPlusCount();
		item_details.setCoordX(strGoalX);
		item_details.setCoordY(strGoalY);
		item_details.setGoalPosName(AMapPositionManager.getGoalName());
		item_details.setAddrName(AMapPositionManager.getGoalAddrName());

		m_gApp.saveLastRouteInfo(m_Context, item_details);
	}

	/**
	 * Raises the count before saving, so a station reached from the favorites or result tab enters
	 * the frequent list already used once.
	 */
	private void AddRecentData(evSearchDataItemDetailList evItem) {
		evItem.setPlusCount();
		m_gApp.addEVSearchRecents(m_Context, evItem);
	}

	private synchronized void requestRoute(double sLat, double sLon, double dLat, double dLon) {
		boolean bsensor = false;
		if (m_httpRpUtil != null) {
			m_httpRpUtil.requestRpRoute(new HttpResultHandler(AMapEVSearchActivity.this), sLat, sLon, dLat, dLon, bsensor);
		}
	}

	/**
	 * Builds the route request in the shared m_RoutePathInfo. The start is the chosen start point
	 * or the current position, and the end is the station's coordinates. The same values are
	 * copied into AMapPositionManager, and then Route.findPathData is called on the UI thread.
	 */
	private void route(final evSearchDataItemDetailList mPoiItem) {
		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		m_RoutePathInfo.reqType = 0;                // 통신경로 (API)
		int searchOption = 0;
		POIItem startpoint = new POIItem();
		startpoint.noorLat = "37.497310"; //위도
		startpoint.noorLon = "127.043202"; //경도
		startpoint.name = "";

		// X is longitude and Y is latitude everywhere here; with no chosen start point the start
		// is named "Start", which the EV route summary replaces with the current address.
		if (m_bSetStartPos) {
			m_RoutePathInfo.startX = m_poiDataItemforStartPos.getDoubleCoordX();
			m_RoutePathInfo.startY = m_poiDataItemforStartPos.getDoubleCoordY();
			m_RoutePathInfo.startName = m_poiDataItemforStartPos.getStartPosName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		} else {
			m_RoutePathInfo.startX           = AMapPositionManager.getCurrentLonX();
			m_RoutePathInfo.startY           = AMapPositionManager.getCurrentLatY();
			m_RoutePathInfo.startName = "Start";
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		}

		m_RoutePathInfo.id = "";

		m_RoutePathInfo.rpFlag = "";

		// The station's coordinate strings are parsed with Double.valueOf; a value that cannot be
		// parsed throws here, before any request is sent.
		m_RoutePathInfo.endX = Double.valueOf(mPoiItem.getCoordX());
		m_RoutePathInfo.endY = Double.valueOf(mPoiItem.getCoordY());
		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();

		AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
		AMapPositionManager.setPoiID(m_RoutePathInfo.id);
		// The start is stored as text built with Double.toString, while the goal is stored with
		// the station's original strings.
		AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));

		AMapPositionManager.setGoalYX(mPoiItem.getCoordX(), mPoiItem.getCoordY());

		m_RoutePathInfo.endName = mPoiItem.getGoalPosName();
		AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
		AMapPositionManager.setGoalAddrName(mPoiItem.getAddrName());
		m_RoutePathInfo.searchOption = searchOption;
		m_RoutePathInfo.directionOption = 1;
		// 경유지 설정
		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());

		// Arguments are latitude before longitude: start Y, start X, end Y, end X, then the
		// station's Y and X again. For a station at X=127.0, Y=37.5 the last two arguments are
		// 37.5 and 127.0.
		AMapPositionManager.setRoutePosition(
				m_RoutePathInfo.startY,
				m_RoutePathInfo.startX,
				m_RoutePathInfo.endY,
				m_RoutePathInfo.endX,
				Double.valueOf(mPoiItem.getCoordY()),
				Double.valueOf(mPoiItem.getCoordX())
		);
		// The new thread only posts work back to the UI thread, so findPathData itself runs on the
		// UI thread; any exception thrown while posting is swallowed.
		Thread routeThread = new Thread() {
			public void run()
			{
				try {
					((Activity)m_Context).runOnUiThread(new Runnable() {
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
									if (m_gApp.m_nSelectTab != AMapEVSearchActivity.LIST_RECENT) {
										AddRecentData(mPoiItem);
									}
								}

								@Override
								public void onErrorCode(int nErrorCode) {
									// Every code closes the route dialog; only code 1 also shows
									// a toast.
									if (nErrorCode == 1) {
										FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
									}
									if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
										m_PorgressDlg.dismiss();
									}
								}
							});
						}
					});
				}
				catch(Exception e){}
			}
		};
		routeThread.start();
	}

	/**
	 * Request 5 is the route summary opened by updateGRouteData. Codes 403 and 999 are passed on
	 * unchanged to this screen's caller, and the screen closes 100 ms later; any other code leaves
	 * it open.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AMapDataTransferCode.MAIN_SUMMARY_RESULT) {
			switch (resultCode) {
				case AMapDataTransferCode.MAIN_MENU_RESULT_SIMUL_START: {
					Intent intent = new Intent();
					setResult(AMapDataTransferCode.MAIN_MENU_RESULT_SIMUL_START, intent);
					setInitListColor();
					setInitListSubMapInfo();
					m_nLastSelPosition = -1;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 100);
					break;
				}
				case 999: {
					Intent intent = new Intent();
					setResult(999, intent);
					setInitListColor();
					setInitListSubMapInfo();
					m_nLastSelPosition = -1;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 100);
					break;
				}
			}
		}
	}

	/**
	 * Because the success flag is always true, any route reply stops simulation, resets the route
	 * distance, marks a new summary and opens AMapRouteSummaryforEVActivity with request code 5.
	 */
	private void updateGRouteData() {
		boolean bRouttingSuccess = true;

		if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
			m_PorgressDlg.dismiss();
		}

		if (bRouttingSuccess) {
			NativeNavi.nativeStopSimulation();
			m_gApp.setSimulateMode(false);
			ANaviApplication.m_nTotalRouteDist = 0;

			m_nLastSelPosition = -1;
			ANaviApplication.m_bNewRouteSummary = true;
			ANaviApplication.m_bSelectStartRG = false;

			Intent intentSearchkeyword = new Intent(m_Context, AMapRouteSummaryforEVActivity.class);
			startActivityForResult(intentSearchkeyword, AMapDataTransferCode.MAIN_SUMMARY_RESULT);
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
    }

	private boolean procRouteResponse(ByteArrayOutputStream bufRouteData) {
		boolean bResult = false;

		// 경로 소스를 네이티브 경로 타입으로 변환
		int rpSource;
		switch(AMapPositionManager.getRpSource()) {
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
			RgDataContext c = new RgDataContext();
			Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
			if (NativeNavi.nativeSetRoute(rpSource, true, bufRouteData.toByteArray(), bufRouteData.size(), c)) {
				Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
				m_gApp.setRgData(c);
				bResult = true;
			}
		}
		catch(Exception ex) { }

		return bResult;
	}

	/**
	 * Converts density-independent pixels with the display metrics and then truncates. For
	 * example, 60 dp at density 2.0 gives 120 px, and at density 1.5 it gives 90 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Clears the keyword list and makes sure the keyword layout is visible; Adapter is not told
	 * about the change here.
	 */
	public void autoComplete() {
		arDessert.clear();

		if (m_MainLayout.getVisibility() != View.VISIBLE) {
			m_MainLayout.setVisibility(View.VISIBLE);
		}
		m_MainLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Hides the keyboard using the edit box's window token, so the box must still be attached to a
	 * window.
	 */
	public void hideKeyBoard(EditText editText){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

	}

	/**
	 * The weak reference lets the activity be collected while a request is in flight; if it is
	 * gone, the reply is dropped. Created with the no-argument Handler constructor, it uses the
	 * looper of the thread that builds it, which is the UI thread at every call site.
	 */
	final static class HttpResultHandler extends Handler {
		private final WeakReference<AMapEVSearchActivity> mActivity;

		HttpResultHandler(AMapEVSearchActivity activity) {
			mActivity = new WeakReference<AMapEVSearchActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			AMapEVSearchActivity activity = mActivity.get();
			if (activity != null) {
				activity.handleMessage(msg);
			}
		}
	}


	private Handler m_UpdateList = new Handler();
	/**
	 * Refreshes the autocomplete list; it is posted through m_UpdateList so that it can be
	 * debounced.
	 */
	private final Runnable mUpdatePoiList = new Runnable() {
		@Override
		public void run() {
			Adapter.notifyDataSetChanged();
		}
	};

	final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
			{
			case MESSAGE_STATE_ROUTE:
				if (m_MainLayout.getVisibility() == View.VISIBLE) {
					m_MainLayout.setVisibility(View.GONE);
					arDessert.clear();
				}
				break;
			case MESSAGE_STATE_APIKEY:
				Toast.makeText(m_Context, "앱키 인증에 실패 했습니다.",
						Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_ERROR:
				Toast.makeText(m_Context, "정보가 없습니다.", Toast.LENGTH_SHORT).show();
				break;
			// Debounce: each message cancels the pending refresh and posts a new one 500 ms later,
			// so a burst of updates gives one refresh 500 ms after the last.
			case MESSAGE_STATE_POI_AUTO:
				m_UpdateList.removeCallbacks(mUpdatePoiList);
				m_UpdateList.removeCallbacksAndMessages(null);
				m_UpdateList.postDelayed(mUpdatePoiList, 500);
				break;
			}
		}
	};

    /**
     * Filters the new search results with the current options. The filtered list replaces the
     * application's data, and the result list, its adapter and the count label are rebuilt. The
     * screen then switches to the result tab 100 ms later.
     */
    private void showPOIListAlert() {
		if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
			m_SearchPorgressDlg.dismiss();
		}

        poiSearchList.clear();

        if (poiSearchList != null) {
			ArrayList<evSearchDataItemDetailList> filterDatas = new ArrayList<>();
			boolean bHavetoSave = false;

			// A station is kept if any enabled option matches it. The options are CHAdeMO
			// (chformat 1, 3, 5 or 6), AC3 (3, 6 or 7), Combo (4, 5 or 6) and the CH option
			// (chtype 2 or 3, or chformat 2). For example, with only Combo on, chformat 5 is kept
			// and chformat 7 is dropped. With no option on, nothing is kept.
			for(int i = 0; i < m_gApp.getEVWareSearchData().size(); i++) {
				bHavetoSave = false;
				evSearchDataItemDetailList evItem = m_gApp.getEVWareSearchData().get(i);
				if(m_gApp.getAppEvSearchOption().m_bEnableDCChaDemo) {
					if (evItem.getChformat() == 6 || evItem.getChformat() == 1 || evItem.getChformat() == 3 || evItem.getChformat() == 5) {
						bHavetoSave = true;
					}
				}
				if(m_gApp.getAppEvSearchOption().m_bEnableAC3 && !bHavetoSave) {
					if (evItem.getChformat() == 6 || evItem.getChformat() == 3 || evItem.getChformat() == 7)
						bHavetoSave = true;
				}
				if(m_gApp.getAppEvSearchOption().m_bEnableDCCombo && !bHavetoSave){
					if(evItem.getChformat() == 4 || evItem.getChformat() == 5 || evItem.getChformat() == 6)
						bHavetoSave = true;
				}
				if(m_gApp.getAppEvSearchOption().m_bEnableCHOption && !bHavetoSave){
					if(evItem.getChtype() == 2 || evItem.getChtype() == 3 || evItem.getChformat() == 2)
						bHavetoSave = true;
				}
				if(bHavetoSave) {
					// Free/pay filter: 0 keeps all, 1 keeps only items whose getCostType() is
					// true, and 2 keeps only items where it is false. `continue` skips the item
					// entirely.
					switch(m_gApp.getAppEvSearchOption().m_nEnableEVFree){
						case 1:
							if(evItem.getCostType() == false){
								continue;
							}
							break;
						case 2:
							if(evItem.getCostType() == true)
								continue;
							break;
					}

					// 충전 가능만 보기일 때는 충전 가능한 충전소만 추가
					if(m_gApp.getAppEvSearchOption().m_nChargeStatus == 0){
						// When charge status is 0, only stations whose current state is 2 pass.
						if(evItem.getCurrentstate() != 2){
							continue;
						}
					}

					filterDatas.add(evItem);
				}
			}

			// The application's list is overwritten in place, so every later reader, including the
			// next call of this method, sees only the filtered stations.
			m_gApp.getEVWareSearchData().clear();
			m_gApp.getEVWareSearchData().addAll(filterDatas);

            poiSearchList.addAll(m_gApp.getEVWareSearchData());
			// A new adapter and clearChoices drop any row choice left over from the previous
			// result set.
			listAdapter = new evSearchResultDataItemListAdapter(AMapEVSearchActivity.this, poiSearchList);
			m_SwipeResultListView.clearChoices();
			m_SwipeResultListView.setAdapter(listAdapter);
            m_txtSearchCnt.setText("("+m_Context.getResources().getString(R.string.string_allcount)+" "+m_gApp.getEVWareSearchData().size()+")");
        } else {
            listAdapter.notifyDataSetChanged();
        }

        if (m_ListPart2.isShown()) {
            m_ListPart1.setVisibility(View.VISIBLE);
            m_ListPart2.setVisibility(View.INVISIBLE);
        }

		setInitListColor();
		setInitListSubMapInfo();
		m_nLastSelPosition = -1;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				m_gApp.m_nSelectTab = LIST_RESUlT;
				activeList(m_gApp.m_nSelectTab);

                if (AdapterRecentSearchName != null)
                    AdapterRecentSearchName.notifyDataSetChanged();

				timerDelayUpdateUI(100, 0, m_gApp.m_nSelectTab);
				showDefaultSubMap();
			}
		}, 100);

    }

	/**
	 * Slides the zoom buttons in or out. The view becomes visible when the slide-in starts and
	 * invisible only when the slide-out ends, so it stays on screen during both animations.
	 */
	private void Animation_ZoomInOut(boolean bRightIn) {
		Animation ani;

		if (bRightIn) {
			ani = AnimationUtils.loadAnimation(NativeNavi.getContext(), R.anim.right_in);
			ani.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					m_layoutZoomInOut.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		} else {
			ani = AnimationUtils.loadAnimation(NativeNavi.getContext(), R.anim.right_out);
			ani.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					m_layoutZoomInOut.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}

		ani.reset();
		m_layoutZoomInOut.clearAnimation();
		m_layoutZoomInOut.startAnimation(ani);
	}

	/**
	 * Toggles the zoom buttons once; it does not post itself again, so the next hide comes from
	 * whoever restarts the 5 s timer.
	 */
	private final Runnable mZoomInOutView = new Runnable() {
		public void run() {
			if (m_layoutZoomInOut == null)
				return;
			if (m_layoutZoomInOut.getVisibility() == View.VISIBLE) {
				Animation_ZoomInOut(false);
			} else {
				Animation_ZoomInOut(true);
			}
			m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
			m_ZoomInOutHandler.removeCallbacksAndMessages(null);
		}
	};

	/**
	 * Gets map status from outside. Status 2 marks a user drag and clears the list highlight;
	 * status 1 updates the title with the address at the previous centre. The coordinate arrays
	 * are refreshed only after that, and then the zoom buttons are shown and the 5 s hide timer
	 * starts again.
	 */
	public void onUpdateMapStatus(int nStatus) {
		if (nStatus == 2) {
			m_bMapMove = true;
		}

		if (m_bMapMove) {
			setInitListColor();
		}

		if (nStatus == 1) {
			if (m_txtPoiTitle != null) {
				m_txtPoiTitle.setText(m_gApp.RemoveHTMLTag(AMapEVSearchUtil.getAddress(m_arMapMoveY[0], m_arMapMoveX[0])));
			}
		}

		NativeNavi.nativeMapGetPosWGS84(ANaviApplication.m_MapMoveHandle, m_arMapMoveX, m_arMapMoveY);
		AMapLog.e(TAG, "^^^^^^ xlon : " + m_arMapMoveX[0] + "  ylat : " + m_arMapMoveY[0]);
		if (m_layoutZoomInOut.getVisibility() == View.INVISIBLE) {
			Animation_ZoomInOut(true);
		}

		m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
		m_ZoomInOutHandler.removeCallbacksAndMessages(null);
		m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
	}

	/**
	 * Passes the small-map row to the visible list's adapter; -1 closes it. For any real row, the
	 * list scrolls to it 100 ms later so it is on screen.
	 */
	private void setSelectedSubMap(int nSelPos) {
		if (m_SwipeRecentListView.isShown()) {
			if (m_evRecentDataAdapter != null) {
				m_evRecentDataAdapter.setSelectedSubMap(nSelPos);
				m_evRecentDataAdapter.notifyDataSetChanged();
			}
			if (nSelPos != -1) {
				timerDelayRunForRecentScroll(100, nSelPos);
			}
		} else if (m_SwipeFavoritesListView.isShown()) {
			if (m_FavoriteDataAdapter != null) {
				m_FavoriteDataAdapter.setSelectedSubMap(nSelPos);
				m_FavoriteDataAdapter.notifyDataSetChanged();
			}
			if (nSelPos != -1) {
				timerDelayRunForFavoriteScroll(100, nSelPos);
			}
		} else if (m_SwipeResultListView.isShown()) {
			if (listAdapter != null) {
				listAdapter.setSelectedSubMap(nSelPos);
				listAdapter.notifyDataSetChanged();
			}
			if (nSelPos != -1) {
				timerDelayRunForResultScroll(100, nSelPos);
			}
		}
	}

	/**
	 * Highlights nSelPos in the visible list (skipped when it is -1) and ends map-drag mode.
	 */
	private void setSelectedListColor(int nLastPos, int nSelPos) {
		if (m_SwipeRecentListView.isShown()) {
			if (nSelPos != -1) {
				m_evRecentDataAdapter.setSelectedItem(nSelPos);
			}
			m_bMapMove = false;
		} else if (m_SwipeFavoritesListView.isShown()) {
			if (nSelPos != -1) {
				m_FavoriteDataAdapter.setSelectedItem(nSelPos);
			}
			m_bMapMove = false;
		} else if (m_SwipeResultListView.isShown()) {
			if (nSelPos != -1) {
				listAdapter.setSelectedItem(nSelPos);
			}
			m_bMapMove = false;
		}
	}

	/**
	 * Portrait only: closes the small map of the current tab and clears the selection, but only
	 * when that tab's list is the one shown.
	 */
	private void setInitListSubMapInfo() {
		if (!m_bPortrait)
			return;
		switch (m_gApp.m_nSelectTab) {
			case LIST_RECENT:
				if (m_SwipeRecentListView.isShown()) {
					setSelectedSubMap(-1);
					m_nLastSelPosition = -1;
					if (m_evRecentDataAdapter != null) {
						m_evRecentDataAdapter.notifyDataSetChanged();
					}
				}
				break;
			case LIST_FAVORITES:
				if (m_SwipeFavoritesListView.isShown()) {
					setSelectedSubMap(-1);
					m_nLastSelPosition = -1;
					if (m_FavoriteDataAdapter != null) {
						m_FavoriteDataAdapter.notifyDataSetChanged();
					}
				}
				break;
			case LIST_RESUlT:
				if (m_SwipeResultListView.isShown()) {
					setSelectedSubMap(-1);
					m_nLastSelPosition = -1;
					if (listAdapter != null) {
						listAdapter.notifyDataSetChanged();
					}
				}
				break;
		}
	}

	/**
	 * Landscape only, and only with a selection: calls setSelectedItem with the remembered row on
	 * the visible list's adapter.
	 */
	private void setInitListColor() {
		if (m_nLastSelPosition == -1 || m_bPortrait) {
			return;
		}

		if (m_SwipeRecentListView.isShown()) {
			m_evRecentDataAdapter.setSelectedItem(m_nLastSelPosition);
		} else if (m_SwipeFavoritesListView.isShown()) {
			m_FavoriteDataAdapter.setSelectedItem(m_nLastSelPosition);
		} else if (m_SwipeResultListView.isShown()) {
			listAdapter.setSelectedItem(m_nLastSelPosition);
		}
	}

	/**
	 * Highlights the row, animates the map to the station at level 3 and drops a pin, then toggles
	 * the row's small map. Tapping the row that is already open closes it; any other row closes
	 * the open one and opens the new one 200 ms later. m_nLastSelPosition is -1 in that gap.
	 */
	public void mapMoveLand(evSearchDataItemDetailList poiItem, final int position) {
		setSelectedListColor(m_nLastSelPosition, position);

		int nMoveLevel = 3; // 축척 레벨
		m_MapAnimation.Reset();
		m_MapAnimation.setLevel(nMoveLevel, 0.2f, 3);
		m_MapAnimation.setMapWGS84(
				Double.parseDouble(poiItem.getCoordX()),
				Double.parseDouble(poiItem.getCoordY()), 3);
		onFatosMapListener.onMapAnimation(m_MapAnimation);

		int nPinType = 6;
		onFatosMapListener.onMapDrawPinImg(Double.parseDouble(poiItem.getCoordX()), Double.parseDouble(poiItem.getCoordY()), nPinType);

		if (m_SwipeRecentListView.isShown()) {
			if (m_nLastSelPosition == position) {
				setSelectedSubMap(-1);
				m_nLastSelPosition = -1;
				m_evRecentDataAdapter.notifyDataSetChanged();
			} else {
				setSelectedSubMap(-1);
				m_nLastSelPosition = -1;
				m_evRecentDataAdapter.notifyDataSetChanged();
				AMapLog.e(TAG, "###### setSelectedSubMap(position); " + position);
				updateSubMapList(200, position);
			}
		} else if (m_SwipeFavoritesListView.isShown()) {
			AMapLog.e(TAG, "###### setSelectedSubMap(position); " + position);
			if (m_nLastSelPosition == position) {
				setSelectedSubMap(-1);
				m_nLastSelPosition = -1;
				m_FavoriteDataAdapter.notifyDataSetChanged();
			} else {
				setSelectedSubMap(-1);
				m_nLastSelPosition = -1;
				m_FavoriteDataAdapter.notifyDataSetChanged();
				updateSubMapList(200, position);
			}
		} else if (m_SwipeResultListView.isShown()) {
			AMapLog.e(TAG, "###### setSelectedSubMap(position); " + position);
			if (m_nLastSelPosition == position) {
				setSelectedSubMap(-1);
				m_nLastSelPosition = -1;
				listAdapter.notifyDataSetChanged();
			} else {
				setSelectedSubMap(-1);
				m_nLastSelPosition = -1;
				listAdapter.notifyDataSetChanged();
				updateSubMapList(200, position);
			}
		}
	}

	/**
	 * After 300 ms, in landscape only, focuses row 0 of whichever list is visible, giving tab
	 * switches and deletions time to finish changing visibility first.
	 */
	public void showDefaultSubMap() {

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!m_bPortrait) {
					if (m_SwipeRecentListView.isShown()) {
						if (m_RecentEV_details.size() > 0) {
							mapMoveLand(m_RecentEV_details.get(0), 0);
						}
					} else if (m_SwipeFavoritesListView.isShown()) {
						if (m_FavoriteEV_details.size() > 0) {
							mapMoveLand(m_FavoriteEV_details.get(0), 0);
						}
					} else if (m_SwipeResultListView.isShown()) {
						if (poiSearchList.size() > 0) {
							mapMoveLand(poiSearchList.get(0), 0);
						}
					}
				}
			}
		}, 300);

	}

	/**
	 * Same open/close toggle as mapMoveLand, but the map is not moved; a null item does nothing.
	 */
	public void showSubMap(evSearchDataItemDetailList poiItem, final int position) {
		if (poiItem == null)
			return;
		if (m_SwipeRecentListView.isShown()) {
			if (m_nLastSelPosition == position) {
				setSelectedSubMap(-1);
				m_nLastSelPosition = -1;
				m_evRecentDataAdapter.notifyDataSetChanged();
			} else {
				setSelectedSubMap(-1);
				m_nLastSelPosition = -1;
				m_evRecentDataAdapter.notifyDataSetChanged();
				AMapLog.e(TAG, "###### setSelectedSubMap(position); " + position);
				updateSubMapList(200, position);
			}
		} else if (m_SwipeFavoritesListView.isShown()) {
			AMapLog.e(TAG, "###### setSelectedSubMap(position); " + position);
			if (m_nLastSelPosition == position) {
				setSelectedSubMap(-1);
				m_nLastSelPosition = -1;
				m_FavoriteDataAdapter.notifyDataSetChanged();
			} else {
				setSelectedSubMap(-1);
				m_nLastSelPosition = -1;
				m_FavoriteDataAdapter.notifyDataSetChanged();
				updateSubMapList(200, position);
			}
		} else if (m_SwipeResultListView.isShown()) {
			AMapLog.e(TAG, "###### setSelectedSubMap(position); " + position);
			if (m_nLastSelPosition == position) {
				setSelectedSubMap(-1);
				m_nLastSelPosition = -1;
				listAdapter.notifyDataSetChanged();
			} else {
				setSelectedSubMap(-1);
				m_nLastSelPosition = -1;
				listAdapter.notifyDataSetChanged();
				updateSubMapList(200, position);
			}
		}
	}

	/**
	 * Only the result list reacts to this variant; with any other tab shown it does nothing.
	 */
	public void showSubMap(POIItem poiItem, final int position) {
		if (poiItem == null)
			return;
		if (m_SwipeResultListView.isShown()) {
			if (m_nLastSelPosition == position) {
				setSelectedSubMap(-1);
				m_nLastSelPosition = -1;
				listAdapter.notifyDataSetChanged();
				AMapLog.e(TAG, "###### m_nLastSelPosition == position");
			} else {
				AMapLog.e(TAG, "###### setSelectedSubMap(position); " + position);
				setSelectedSubMap(-1);
				m_nLastSelPosition = -1;
				listAdapter.notifyDataSetChanged();
				updateSubMapList(200, position);
			}
		}
	}

	/**
	 * Runs after `time` ms on the calling thread's looper: opens the small map at `position`,
	 * records it as the selection and redraws the visible list. Errors are swallowed.
	 */
	public void updateSubMapList(long time, final int position) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					setSelectedSubMap(position);
					m_nLastSelPosition = position;
					if (m_SwipeRecentListView.isShown()) {
						m_evRecentDataAdapter.notifyDataSetChanged();
					} else if (m_SwipeFavoritesListView.isShown()) {
						m_FavoriteDataAdapter.notifyDataSetChanged();
					} else if (m_SwipeResultListView.isShown()) {
						listAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
			}
		}, time);
	}

	/**
	 * Focuses a result row on the map without touching the list; it passes 2 as the last level
	 * argument where the other map moves pass 3.
	 */
	public void showSubMapPoiItem(final int position) {

		if (position == -1 || poiSearchList == null)
			return;

		m_nLastSelPosition = position;
		m_bMapMove = false;

		int nMoveLevel = 4; // 축척 레벨
		m_MapAnimation.Reset();
		m_MapAnimation.setLevel(nMoveLevel, 0.2f, 2);
		m_MapAnimation.setMapWGS84(
				Double.valueOf(poiSearchList.get(position).getCoordX()),
				Double.valueOf(poiSearchList.get(position).getCoordY()), 3);
		onFatosMapListener.onMapAnimation(m_MapAnimation);

		int nPinType = 6;
		onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiSearchList.get(position).getCoordX()), Double.valueOf(poiSearchList.get(position).getCoordY()), nPinType);

	}

	/**
	 * Always reads from poiSearchList, whatever tab is showing, so it fits only the result list.
	 */
	public void mapMoveLand(final int position) {
		setSelectedListColor(m_nLastSelPosition, position);
		m_nLastSelPosition = position;
		m_bMapMove = false;

		int nMoveLevel = 4; // 축척 레벨
		m_MapAnimation.Reset();
		m_MapAnimation.setLevel(nMoveLevel, 0.2f, 3);
		m_MapAnimation.setMapWGS84(
				Double.valueOf(poiSearchList.get(position).getCoordX()),
				Double.valueOf(poiSearchList.get(position).getCoordY()), 3);
		onFatosMapListener.onMapAnimation(m_MapAnimation);

		int nPinType = 6;
		onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiSearchList.get(position).getCoordX()), Double.valueOf(poiSearchList.get(position).getCoordY()), nPinType);
	}

	private void setPoiStartPosition(evSearchDataItemDetailList poiStart) {
		m_poiDataItemforStartPos.setCoordX(poiStart.getCoordX());
		m_poiDataItemforStartPos.setCoordY(poiStart.getCoordY());
		m_poiDataItemforStartPos.setStartPosName(poiStart.getGoalPosName());
		m_bSetStartPos = true;
	}

	private void setPoiStartPosition(POIItem poiStart) {
		m_poiDataItemforStartPos.setCoordX(poiStart.getStrLongitudeX());
		m_poiDataItemforStartPos.setCoordY(poiStart.getStrLatitudeY());
		m_poiDataItemforStartPos.setStartPosName(poiStart.getPOIName());
		m_bSetStartPos = true;
	}

	/**
	 * Dispatches on the "result" string of a search or route reply; the bundle must contain that
	 * key, because the value is dereferenced. A search success goes to showPOIListAlert, and a
	 * route success finishes with RESULT_OK. Known failures show a toast, and any other string
	 * shows the generic server-failure toast.
	 */
	private void handleMessage(Message msg) {
		String result = msg.getData().getString("result");
		if (result.equals("success_evware_result")) {
			showPOIListAlert();
		} else if (result.equals("rp_success_result")
                || result.equals("rp_reroute_success_result")) {
			// Only a reroute reply starts guidance in the native engine; a first route reply does
			// not.
			if (result.equals("rp_reroute_success_result")) {
				AMapLog.e("cLog", "******************** nativeStartRouteGuidance");
				NativeNavi.nativeStartRouteGuidance();
			}

            if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
                m_PorgressDlg.dismiss();
            }

			NativeNavi.nativeStopSimulation();
			m_gApp.setSimulateMode(false);
			ANaviApplication.m_nTotalRouteDist = 0;
			setInitListSubMapInfo();
			m_nLastSelPosition = -1;

			Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
			finish();
        } else if (result.equals("fail_map_result")) {
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            // A map-search failure shows the raw result string as its toast text.
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
        } else if (result.equals("timeout_result")) {
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
            Toast.makeText(getApplicationContext(), "The network connection failed", Toast.LENGTH_LONG).show();
        } else {
            if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
                m_SearchPorgressDlg.dismiss();
            }
			Toast.makeText(getApplicationContext(), m_Context.getResources().getString(R.string.string_evsearch_failed_server), Toast.LENGTH_SHORT).show();
        }
    }

	/**
	 * The three scroll helpers share m_ListUpdateHandler with timerDelayUpdateUI, and all of them
	 * ignore errors from lists whose size changed in the meantime.
	 */
	public void timerDelayRunForRecentScroll(long time, final int position) {
		m_ListUpdateHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					m_SwipeRecentListView.smoothScrollToPosition(position);
				} catch (Exception e) {
				}
			}
		}, time);
	}

	public void timerDelayRunForFavoriteScroll(long time, final int position) {
		m_ListUpdateHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					m_SwipeFavoritesListView.smoothScrollToPosition(position);
				} catch (Exception e) {
				}
			}
		}, time);
	}

	public void timerDelayRunForResultScroll(long time, final int position) {
		m_ListUpdateHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					m_SwipeResultListView.smoothScrollToPosition(position);
				} catch (Exception e) {
				}
			}
		}, time);
	}
}
