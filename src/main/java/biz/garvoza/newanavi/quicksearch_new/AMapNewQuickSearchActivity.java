/*
 * Declares the state of a map-backed activity that shows three lists: recent entries, favorites
 * and search results. Each list has its own list view, adapter, action buttons, underline views
 * and selected-row index. A set of integer constants names the list kinds and a set of message
 * codes. Some fields are static and so shared by every instance, while a single map listener is
 * stored per instance through its setter.
 */
package biz.garvoza.newanavi.quicksearch_new;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.poiDataFavoriteItemListAdapter;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.list.poiDataItemListAdapter;
import biz.garvoza.newanavi.list.searchPoiItemListAdapter;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapInfoseedSearchUtil;
import biz.garvoza.newanavi.manager.AMapNaverSearchUtil;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import com.r0adkll.slidr.model.SlidrConfig;
import java.util.ArrayList;

/**
 * All screen state lives in fields here; lifecycle handling comes from AMapBaseActivity.
 */
public class AMapNewQuickSearchActivity extends AMapBaseActivity {
	public static final String TAG = "AMAP";
	public static final String GMAP_API_ROUTE_KEY = "YOUR_GOOGLE_ROUTE_API_KEY";
	public static final String GMAP_API_PLACE_KEY = "YOUR_GOOGLE_PLACE_API_KEY";

	public static final String INFOSEED_API_PLACE_KEY = "YOUR_INFOSEED_API_KEY";
	
	private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;
	private AMapGoogleSearchUtil m_SearchHttpUtil;
	private AMapNaverSearchUtil m_NaverSearchHttpUtil;
	private RouteCenter m_httpRpUtil;
	private Button m_btnBack;
	private Button m_btnHome;

	private Button m_btnRecent;
	private Button m_btnFavorite;
	private Button m_btnResult;

	private View m_vFavoriteUnderline_Enable;
	private View m_vFavoriteUnderline_Disable;
	private View m_vRecentUnderline_Enable;
	private View m_vRecentUnderline_Disable;
	private View m_vResultUnderline_Enable;
	private View m_vResultUnderline_Disable;
	
	/**
	 * Static, so every instance of this activity reads and writes the same value, and the last
	 * assignment wins.
	 */
	private static InputMethodManager mImm = null;

	/**
	 * Shared across instances like mImm, and starts null until it is assigned.
	 */
	private static View mRootView = null;

	/**
	 * The four typefaces are static, so they are kept at class level rather than per activity
	 * instance.
	 */
	private static Typeface m_fontNanumGothic;
	private static Typeface m_fontNaumGothicBold;
	private static Typeface m_fontNaumGothicLight;
	private static Typeface m_fontMap;

	private FrameLayout m_MainLayout;
	
	private SlidrConfig m_Config;

	/**
	 * Static and initially null, so code reading it before assignment gets null.
	 */
	private static Context m_Context = null;

	private ANaviApplication m_gApp;

	private ListView m_SwipeRecentListView;
	private ListView m_SwipeFavoritesListView;
	private ListView m_SwipeResultListView;
	
	private LinearLayout m_LayoutPoiEmpty;
	private LinearLayout m_LandRecentButton = null;
	private LinearLayout m_LandFavoriteButton = null;
	private LinearLayout m_LandResultButton = null;
	
	private Button m_btnSort;

	private ImageButton m_btnLandRecentFavoriteAdd;
	private ImageButton m_btnLandRecentDelete;
	private Button m_btnLandRecentStartPos;
	private Button m_btnLandRecentRoute;

	private ImageButton m_btnLandFavoriteNameModity;
	private ImageButton m_btnLandFavoriteDelete;
	private Button m_btnLandFavoriteStartPos;
	private Button m_btnLandFavoriteRoute;

	private ImageButton m_btnLandResultFavoriteAdd;
	private Button m_btnLandResultStartPos;
	private Button m_btnLandResultRoute;

	/**
	 * Starts null, unlike the _tmp list below it, which is allocated at construction and is never
	 * null before first use.
	 */
	private ArrayList<poiDataItemDetailList> m_Recent_details = null;
	private ArrayList<poiDataItemDetailList> m_Recent_details_tmp = new ArrayList<poiDataItemDetailList>();
	private poiDataItemListAdapter m_recentDataAdapter = null;
	
	/**
	 * Same split as the recent lists: the main list starts null and the working copy starts empty.
	 */
	private ArrayList<poiDataItemDetailList> m_Favorite_details = null;
	private ArrayList<poiDataItemDetailList> m_Favorite_details_tmp = new ArrayList<poiDataItemDetailList>();
	private poiDataFavoriteItemListAdapter m_FavoriteDataAdapter = null;

	private Route m_routeApi = null;
	private PathPointInfo m_RoutePathInfo;
	
	private boolean m_bPortrait = false;
	/**
	 * -1 marks "no row selected yet", because every valid list position is 0 or greater.
	 */
	private int m_nLastSelPosition = -1;
	
	private SpotsDialog m_PorgressDlg;
	private SpotsDialog m_SearchPorgressDlg;
	
	/**
	 * The result layout and the recent/favorite layout are separate containers, so a result list
	 * and a saved list can be shown independently.
	 */
	private LinearLayout m_ListPart1; // result layout
	private FrameLayout m_ListPart2; // recent, bookmark layout
	private ImageButton m_startClearBtn;
	private ImageButton m_startPoiSearchBtn;
	private EditText startEditText = null;	
	private ImageButton m_ClearBtn;
	private ImageButton m_PoiSearchBtn;
	private EditText editText;

	/**
	 * Values 0 to 2 identify the recent, favorites and result lists and are used as selectors
	 * between them.
	 */
	public static final int LIST_RECENT = 0;
	public static final int LIST_FAVORITES = 1;
	public static final int LIST_RESUlT = 2;

	/**
	 * Message codes run from 1 to 8 with no gaps and no zero code, and each value is distinct.
	 */
	public static final int MESSAGE_STATE_ZOOM = 1;
	public static final int MESSAGE_STATE_GEOCODING = 2;
	public static final int MESSAGE_STATE_POI = 3;
	public static final int MESSAGE_STATE_POI_DETAIL = 4;
	public static final int MESSAGE_STATE_ROUTE = 5;
	public static final int MESSAGE_STATE_APIKEY = 6;
	public static final int MESSAGE_ERROR = 7;
	public static final int MESSAGE_STATE_POI_AUTO = 8;

	private LinearLayout routeCompleteLayout;
	private CharSequence[] items = null;
	private POIItem mPoiItem = null;
	private ArrayList<POIItem> mArrPoiItem = null;
	private AlertDialog.Builder builder = null;

	ArrayList<String> arDessert = new ArrayList<String>();
	ArrayList<String> arRecentSearchName = new ArrayList<String>();
	ArrayAdapter<String> Adapter;
	ArrayAdapter<String> AdapterRecentSearchName;
	ListView m_ListPoiSearchRes;
	ListView m_ListPoiSearchSuggest;

	private ArrayList<POIItem> poiSearchList = new ArrayList<POIItem>();
	private searchPoiItemListAdapter listAdapter = null;

	/**
	 * Each list keeps its own selected swipe index, all starting at row 0, so changing one list
	 * does not move the others.
	 */
	private int m_SwipeSelectIdx_Recent = 0;
	private int m_SwipeSelectIdx_Favorite = 0;
	private int m_SwipeSelectIdx_Result = 0;

	private TextView m_txtPoiInfo;
	private TextView m_txtPoiTitle;
	private TextView m_txtTitle;
	private TextView m_txtEmptyMsg;

	private MapAnimation m_MapAnimation = new MapAnimation();
	/**
	 * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
	 * posts it.
	 */
	private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
	private ImageButton m_imgbtnExtendMap;
	private ImageButton m_imgbtnWhereIsApp;
	private ImageView m_imgMapCenter;

	private boolean m_bMapMove = false;
	/**
	 * A one-element array can be passed by reference, so a called method can write element 0 and
	 * the caller sees the new coordinate; the Y array works the same way.
	 */
	private double[] m_arMapMoveX = new double[1];
	private double[] m_arMapMoveY = new double[1];
	public OnFatosMapListener onFatosMapListener = null;

	/**
	 * Two callbacks: one receives the MapAnimation to apply, and the other receives x/y
	 * coordinates plus a pin type to draw.
	 */
	public interface OnFatosMapListener {
		public void onMapAnimation(MapAnimation vMapAnimation);

		public void onMapDrawPinImg(double x, double y, int mPinType);
	}

	/**
	 * Replaces any earlier listener, and passing null clears it. The field starts null, so callers
	 * must null-check before invoking it.
	 */
	public void setOnFatosMapListener(OnFatosMapListener vOnFatosMapListener) {
		onFatosMapListener = vOnFatosMapListener;
	}
}
