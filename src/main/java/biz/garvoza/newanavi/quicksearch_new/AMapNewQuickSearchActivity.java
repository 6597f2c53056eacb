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
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import androidx.annotation.Nullable;
import biz.garvoza.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import com.r0adkll.slidr.Slidr;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Locale;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.app.Activity;
import android.content.BroadcastReceiver;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import java.io.ByteArrayOutputStream;
import android.util.TypedValue;
import android.widget.Toast;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import biz.garvoza.newanavi.struct.PoiPositionInfo;

/**
 * All screen state lives in fields here; lifecycle handling comes from AMapBaseActivity.
 */
public class AMapNewQuickSearchActivity extends AMapBaseActivity {
	public static final String TAG = "AMAP";
	public static final String GMAP_API_ROUTE_KEY = "YOUR_GOOGLE_ROUTE_API_KEY";
	public static final String GMAP_API_PLACE_KEY = "YOUR_GOOGLE_PLACE_API_KEY";

	public static final String INFOSEED_API_PLACE_KEY = "YOUR_INFOSEED_API_KEY";
	
	private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;
	
	/**
	 * Every keyword search path in onCreate uses this helper. Each path sets the last search text
	 * and the save-recent flag first, then calls requestMapSearch with a new HttpResultHandler.
	 *
	 * Used by onResume to hand it the start position's name as the last search text.
	 */
	private AMapGoogleSearchUtil m_SearchHttpUtil;		//!< Google HTTP 검색 클래스
	private AMapNaverSearchUtil m_NaverSearchHttpUtil;
	private RouteCenter m_httpRpUtil;
	// 최근목록, 장소목록, 검색결과 TAB Button
	private Button m_btnBack;
	private Button m_btnHome;

	//새로운 탭 속성
	private Button m_btnRecent;
	private Button m_btnFavorite;
	private Button m_btnResult;

	private View m_vFavoriteUnderline_Enable;
	private View m_vFavoriteUnderline_Disable;
	// 탭버튼 하단에 영선
	/**
	 * activeList keeps exactly one of these underlines VISIBLE, the one under the chosen tab.
	 */
	private View m_vRecentUnderline_Enable;
	private View m_vRecentUnderline_Disable;
	private View m_vResultUnderline_Enable;
	private View m_vResultUnderline_Disable;
	
	/**
	 * Static, so every instance of this activity reads and writes the same value, and the last
	 * assignment wins.
	 */
	// 검색 키보드 노출 Manager
	/**
	 * Static, so every instance of this class shares the same keyboard manager; route casts
	 * m_Context to Activity to reach the UI thread.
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
	 * Initially null, so code reading it before assignment gets null.
	 */
	/**
	 * Set to this activity in onCreate. It is the context for inflating the rename dialog
	 * and for every favorite and recent storage call, so it must be non-null before those methods
	 * run.
	 *
	 * route() casts it to Activity to reach the UI thread, so it must hold an Activity by then.
	 *
	 * It supplies resources and is passed to the application's load and save calls.
	 */
	private Context m_Context = null;

	private ANaviApplication m_gApp;

	private ListView m_SwipeRecentListView;
	private ListView m_SwipeFavoritesListView;
	//검색 결과 목록 리스트 및 아답터
	/**
	 * activeList shows only one of these three lists; the other two are made INVISIBLE, or the
	 * recent list GONE when it is empty.
	 */
	private ListView m_SwipeResultListView;
	
	// 검색 결과가 없을 때 노출
	private LinearLayout m_LayoutPoiEmpty;
	// 가로 모드 버튼 영역
	//start LAND Scape making view obj
	private LinearLayout m_LandRecentButton = null;
	/**
	 * These panels are only touched when not in portrait, and activeList null-checks them before
	 * showing the one that matches the tab.
	 */
	private LinearLayout m_LandFavoriteButton = null;
	private LinearLayout m_LandResultButton = null;
	
	/**
	 * Its label switches between the results-page sort text (tab 2) and the general sort text
	 * (tabs 0 and 1).
	 */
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
	//최근목록 리스트 및 아답터
	/**
	 * Backs m_recentDataAdapter and is changed in place, so after a change only
	 * notifyDataSetChanged is needed, and positions from the adapter index straight into it.
	 *
	 * Sorted in place by PoiCountDescCompare each time tab 0 is shown, so its adapter sees the new
	 * order after notifyDataSetChanged.
	 *
	 * Backing list of m_recentDataAdapter; a swipe delete removes from it and then persists the
	 * whole list with saveRecents.
	 */
	private ArrayList<poiDataItemDetailList> m_Recent_details = null;
	private ArrayList<poiDataItemDetailList> m_Recent_details_tmp = new ArrayList<poiDataItemDetailList>();
	private poiDataItemListAdapter m_recentDataAdapter = null;
	
	/**
	 * Same split as the recent lists: the main list starts null and the working copy starts empty.
	 */
	//장소목록 리스트 및 아답터
	/**
	 * Stays null until first loaded from storage; addFavoriteFrom* use that null to choose between
	 * reloading the list and appending to it.
	 */
	private ArrayList<poiDataItemDetailList> m_Favorite_details = null;
	private ArrayList<poiDataItemDetailList> m_Favorite_details_tmp = new ArrayList<poiDataItemDetailList>();
	private poiDataFavoriteItemListAdapter m_FavoriteDataAdapter = null;

	private Route m_routeApi = null;
	/**
	 * One instance is reused: each route call overwrites its start, end, name and option fields
	 * before the request.
	 */
	private PathPointInfo m_RoutePathInfo;
	
	// 포트레이트 모드인지 체크
	/**
	 * True means no map preview: timerDelayUpdateUI returns without moving the map, and adapters
	 * are told to show their detail image.
	 */
	private boolean m_bPortrait = false;
	/**
	 * -1 marks "no row selected yet", because every valid list position is 0 or greater.
	 */
	/**
	 * Index of the selected row in the list of the current tab, or -1 for none. The landscape
	 * buttons ignore clicks while it is -1. Tab switches, field touches and list rebuilds all
	 * reset it, so an index taken from one list is never used against another.
	 *
	 * -1 means no row is selected on the map; it is reset on delete and on every orientation
	 * change.
	 *
	 * -1 means no result is selected; Back and the finish path in onResume both reset it to -1.
	 *
	 * Index of the last selected list entry, where -1 means none; it is reset when a route summary
	 * opens or returns with 999 or 403.
	 *
	 * Index of the highlighted row in whichever list is visible; -1 means nothing is selected, and
	 * the recent, favorites and result lists all share this one value.
	 *
	 * -1 means no row has been selected yet; mapMoveLand passes it to setSelectedListColor as the
	 * previous row.
	 */
	private int m_nLastSelPosition = -1;

    /**
     * Dismissed when the route request reports error code 1.
     */
    private SpotsDialog m_PorgressDlg;  // 경로계산중 Progress Dialog
    //! 프로그레스바
    private SpotsDialog m_SearchPorgressDlg;  // 검색중 Progress Dialog
	
	/**
	 * The result layout and the recent/favorite layout are separate containers, so a result list
	 * and a saved list can be shown independently.
	 */
	/**
	 * The two list areas are toggled as a pair. onCreate shows part 1 and hides part 2. Touching
	 * or clearing either edit field flips them whenever part 1 is still shown. Because INVISIBLE
	 * is used rather than GONE, each area keeps its layout space while hidden.
	 */
	private LinearLayout m_ListPart1; // result layout
	/**
	 * When this second part is shown, Back hides it and brings back m_ListPart1 instead of closing
	 * the screen.
	 */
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

	/**
	 * Backs Adapter, which m_ListPoiSearchRes displays. The autoComplete callbacks of both edit
	 * fields clear and refill it, so tap positions in that list index this array directly.
	 */
	ArrayList<String> arDessert = new ArrayList<String>();
	/**
	 * Recent search names are shown newest first; searchPOIName inserts new names at index 0.
	 */
	// 최근 검색지명 저장할 배열
	/**
	 * Replaced in onCreate by the list from getRecentSearchName, which can be null, and then
	 * reversed in place. Tap positions in m_ListPoiSearchSuggest index this list, so its order
	 * must match AdapterRecentSearchName.
	 */
	ArrayList<String> arRecentSearchName = new ArrayList<String>();	//최근검색명
	ArrayAdapter<String> Adapter;
	ArrayAdapter<String> AdapterRecentSearchName;						// 최근 검색 어댑터
	/**
	 * The listeners keep at most one of these two lists visible. m_ListPoiSearchRes shows the
	 * autocomplete candidates, but only when the active field has text and
	 * FatosBuildConfig.getBuildSearchResultMode() returns 1. Otherwise m_ListPoiSearchSuggest
	 * shows the past keywords.
	 */
	ListView m_ListPoiSearchRes;
	ListView m_ListPoiSearchSuggest;
	
	/**
	 * Indexed directly by list position in mapMoveLand, so a position must be valid for this list.
	 */
	/**
	 * Rows of the result tab, shared by reference with listAdapter, so any change must be followed
	 * by notifyDataSetChanged. The click handler reads m_nSectionGubun on each row: 0 is a place,
	 * 2 is a "more" row, 3 is a back row, and the "more" path inserts 1 as a title row.
	 *
	 * Entries whose m_nSectionGubun is non-zero are never routed and never chosen as the first map
	 * target.
	 *
	 * Indexed by m_nLastSelPosition in activeList, so that index must stay inside this list while
	 * it is not -1.
	 */
	private ArrayList<POIItem>  poiSearchList= new ArrayList<POIItem>();	//!< 검색 정보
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

	/**
	 * One animation object is reused for every move, so each MoveInit* method calls Reset before
	 * setting its level and position.
	 */
	private MapAnimation m_MapAnimation = new MapAnimation();
	/**
	 * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
	 * posts it.
	 */
	private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
	private ImageButton m_imgbtnExtendMap;
	
	private ImageButton m_imgbtnWhereIsApp;			// 자동차 위치 버튼
	private ImageView m_imgMapCenter;
	
	/**
	 * Set by onUpdateMapStatus when status 2 arrives and cleared when a row is highlighted, so
	 * list colours are reset only after the map itself has moved.
	 */
	private boolean m_bMapMove = false;				// 맵이 이동했는지 여부에 대한 플래그
	/**
	 * A one-element array can be passed by reference, so a called method can write element 0 and
	 * the caller sees the new coordinate; the Y array works the same way.
	 */
	/**
	 * One-element arrays act as out-parameters for nativeMapGetPosWGS84; per the log, X holds
	 * longitude and Y holds latitude.
	 */
	private double[] m_arMapMoveX = new double[1];
	private double[] m_arMapMoveY = new double[1];
	/**
	 * Gets the map animation and pin calls. If it is null, MoveInit* throw, and inside
	 * timerDelayUpdateUI that error is swallowed, so the map simply does not move.
	 */
	public OnFatosMapListener onFatosMapListener = null;
	
	/**
	 * Map callbacks driven by mapMoveLand. onFatosMapListener must be assigned before mapMoveLand
	 * runs, because it is dereferenced there without a check.
	 */
	/**
	 * Two callbacks: one receives the MapAnimation to apply, and the other receives x/y
	 * coordinates plus a pin type to draw.
	 */
	public static interface OnFatosMapListener
	{
		public void onMapAnimation(MapAnimation mapAnimation); 
		
		/**
		 * mapMoveLand passes 5 as nSearchGubun while the start text field has focus, and 6
		 * otherwise.
		 */
		public void onMapDrawPinImg(double lon, double lat, int nSearchGubun);
	}

	/**
	 * Replaces any earlier listener, and passing null clears it. The field starts null, so callers
	 * must null-check before invoking it.
	 */
	public void setOnFatosMapListener(OnFatosMapListener vOnFatosMapListener) {
		onFatosMapListener = vOnFatosMapListener;
	}

    /*
     * Runs the quick search screen, where the user picks a destination or start point from three
     * tabbed lists (recent places, saved places and search results), from past keywords, or from a
     * typed query. onCreate does all the wiring: it creates the search and route helpers, loads the
     * lists from ANaviApplication, and attaches click, touch, scroll and text listeners. Most of these
     * listeners branch on whether startEditText or editText has focus. Picking a place while the start
     * field is focused stores it as the start position; otherwise the routing progress dialog is shown
     * and route is called. Keyword searches go out through m_SearchHttpUtil with an HttpResultHandler,
     * so replies reach handleMessage on the main thread. ANaviApplication.m_nSelectTab and
     * m_nLastSelPosition together tell the landscape buttons which row of which list to act on.
     */

    /**
     * Set true by touching or clicking startEditText, and false by touching or clicking editText.
     */
    /**
     * IsStartEditFocused returns this flag, not the start field's focus state; the focus state is
     * only logged.
     */
    private boolean m_bStartEditClick = false;

	/**
	 * Turns the two scroll callbacks into onScrolling and onScrollFinished. onScroll only records
	 * how many rows are visible, and the decision is made when the scroll state changes.
	 */
	/**
	 * Reports the end of a scroll from two values: the scroll state from onScrollStateChanged and
	 * the visible row count from onScroll. Take a fling that stops with 6 rows showing. The state
	 * moves TOUCH_SCROLL, FLING, IDLE, so onScrolling runs three times and onScrollFinished runs
	 * once, at IDLE.
	 */
	public abstract class OnScrollFinishListener implements AbsListView.OnScrollListener {
		int mCurrentScrollState;
		int mCurrentVisibleItemCount;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mCurrentScrollState = scrollState;

			// Finish fires only on a change to idle while at least one row is visible.
			if (isScrollCompleted()) {
				onScrollFinished();
			}

			// Runs on every state change, including the one that just fired onScrollFinished.
			onScrolling();
		}

		@Override
		public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// don't call onScrollFinished() or onScrolling() from here
			mCurrentVisibleItemCount = visibleItemCount;
		}

		private boolean isScrollCompleted() {
			// Example: 5 visible rows with SCROLL_STATE_IDLE gives true; an empty list (0 visible
			// rows) never counts as finished, whatever the state.
			return mCurrentVisibleItemCount > 0  && mCurrentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
		}

		abstract protected void onScrolling();

		abstract protected void onScrollFinished();
	}

    /**
     * Holds the activity through a WeakReference, so a pending search reply does not keep a
     * destroyed activity in memory. If the activity has already been collected, the message is
     * dropped without being handled.
     */
    /**
     * Holds the activity weakly, so a pending HTTP reply does not keep a finished activity alive;
     * once it is collected, replies are dropped. The no-argument Handler constructor binds to the
     * creating thread's Looper.
     *
     * Holds the activity only weakly, so a pending HTTP result does not keep a finished activity
     * alive; if the activity is gone, the message is dropped.
     *
     * Static nested handler holding only a WeakReference, so a pending message does not keep a
     * closed activity alive. Messages that arrive after the activity is collected are dropped. Its
     * implicit super() binds it to the constructing thread's looper.
     */
    static class HttpResultHandler extends Handler {
        private final WeakReference<AMapNewQuickSearchActivity> mActivity;
        HttpResultHandler(AMapNewQuickSearchActivity activity) {
            mActivity = new WeakReference<AMapNewQuickSearchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AMapNewQuickSearchActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Initializes the Activity.
     * @param savedInstanceState Data recently supplied by {@link #onSaveInstanceState}, if any.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newquicksearch);

        m_Context = this;

        AMapInfoseedSearchUtil.CreateInstance(m_Context, "YOUR_INFOSEED_API_KEY");
        AMapGoogleSearchUtil.CreateInstance(m_Context, "YOUR_GOOGLE_SEARCH_API_KEY");
        AMapNaverSearchUtil.CreateInstance(m_Context);
        RouteCenter.CreateInstance(m_Context, "YOUR_GOOGLE_ROUTE_API_KEY");

        // m_SearchHttpUtil is built without a context, unlike the other helpers constructed next.
        // It is the helper every search path in this screen calls.
        m_SearchHttpUtil = new AMapGoogleSearchUtil();
        m_NaverSearchHttpUtil = new AMapNaverSearchUtil(m_Context);
        m_InfoseedSearchHttpUtil = new AMapInfoseedSearchUtil(m_Context);
        m_httpRpUtil = new RouteCenter(m_Context);

        // Both actions are delivered to quickMenuFinishReceiver. The home button below broadcasts
        // RESULT_FINISH itself, so this activity receives its own broadcast along with any other
        // registered receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("RESULT_FINISH");
        filter.addAction("MAIN_MENU_RESULT_SIMUL_START");
        registerReceiver(quickMenuFinishReceiver,filter);

        m_MainLayout = findViewById(R.id.land_qsearch_layout);

        m_Context = this;
        // Kept in a static field and refreshed on every onCreate from the current context's input
        // method service.
        mImm = (InputMethodManager) m_Context.getSystemService(INPUT_METHOD_SERVICE);

        this.m_gApp = (ANaviApplication) m_Context.getApplicationContext();
        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);
        m_SearchPorgressDlg = new SpotsDialog(m_Context, R.style.FatosSearching);

        setDismissKeyguard(m_Context);

        // Only an explicit portrait orientation sets m_bPortrait. ORIENTATION_UNDEFINED, or any
        // other value, falls to default and leaves it false. The screen is then built as
        // landscape, which includes looking up the landscape button layouts below.
        int ot = getResources().getConfiguration().orientation;
        switch(ot)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                m_bPortrait = true;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                m_bPortrait = false;
                break;
            default:
                break;
        }

        // m_routeApi serves the autocomplete requests of both edit fields. The route and path info
        // objects come from the application rather than being created here.
        m_routeApi = this.m_gApp.getRouteApiInstance();
        m_RoutePathInfo = ANaviApplication.getRoutePathInfo();



        m_ListPart1 = findViewById(R.id.search_list_part1);
        m_ListPart2 = findViewById(R.id.search_list_part2);

        // The screen starts on the tab-list area. The keyword-list area only appears once an edit
        // field is touched, clicked or cleared.
        m_ListPart1.setVisibility(View.VISIBLE);
        m_ListPart2.setVisibility(View.INVISIBLE);

        m_bMapMove = false;

        // The per-tab action buttons, the map-extend button and the app button are looked up only
        // in landscape. In portrait these fields stay null, so code touching them must first check
        // m_bPortrait.
        if( !m_bPortrait ) {
            m_LandRecentButton = findViewById(R.id.land_recent_button_layout);
            m_LandFavoriteButton = findViewById(R.id.land_favorite_button_layout);
            m_LandResultButton = findViewById(R.id.land_result_button_layout);

            m_btnLandRecentFavoriteAdd = findViewById(R.id.land_favorite_add_btn);
            m_btnLandRecentFavoriteAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each landscape button acts on the row last selected in its own tab. While
                    // nothing is selected, m_nLastSelPosition is -1 and the click does nothing.
                    if( m_nLastSelPosition != -1 )
                        addFavoriteFromRecent(m_nLastSelPosition);
                }
            });
            m_btnLandRecentDelete = findViewById(R.id.land_recent_delete_btn);
            m_btnLandRecentDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( m_nLastSelPosition != -1 )
                        deleteRecent(m_nLastSelPosition);
                }
            });
            m_btnLandRecentStartPos = findViewById(R.id.land_recent_set_startpos_btn);
            m_btnLandRecentStartPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( m_nLastSelPosition != -1 )
                        startPosFromRecent(m_nLastSelPosition);
                }
            });
            m_btnLandRecentRoute = findViewById(R.id.land_recent_route_btn);
            m_btnLandRecentRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( m_nLastSelPosition != -1 )
                        routeFromRecent(m_nLastSelPosition);
                }
            });

            m_btnLandFavoriteNameModity = findViewById(R.id.land_favorite_name_modify_btn);
            m_btnLandFavoriteNameModity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( m_nLastSelPosition != -1 )
                        addFavoriteNameModify(m_nLastSelPosition);
                }
            });
            m_btnLandFavoriteDelete = findViewById(R.id.land_favorite_delete_btn);
            m_btnLandFavoriteDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( m_nLastSelPosition != -1 )
                        deleteFavorite(m_nLastSelPosition);
                }
            });
            m_btnLandFavoriteStartPos = findViewById(R.id.land_favorite_set_startpos_btn);
            m_btnLandFavoriteStartPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( m_nLastSelPosition != -1 )
                        startPosFromFavorite(m_nLastSelPosition);
                }
            });
            m_btnLandFavoriteRoute = findViewById(R.id.land_favorite_route_btn);
            m_btnLandFavoriteRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( m_nLastSelPosition != -1 )
                        routeFromFavorite(m_nLastSelPosition);
                }
            });

            m_btnLandResultFavoriteAdd = findViewById(R.id.land_result_favoriteadd_btn);
            m_btnLandResultFavoriteAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_nLastSelPosition != -1)
                        addFavoriteFromResult(m_nLastSelPosition);
                }
            });
            m_btnLandResultStartPos = findViewById(R.id.land_result_set_startpos_btn);
            m_btnLandResultStartPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( m_nLastSelPosition != -1 )
                        startPosFromResult(m_nLastSelPosition);
                }
            });
            m_btnLandResultRoute = findViewById(R.id.land_result_route_btn);
            m_btnLandResultRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( m_nLastSelPosition != -1 )
                        routeFromResult(m_nLastSelPosition);
                }
            });

            m_imgbtnExtendMap = findViewById(R.id.imgbtn_extend_map);
            m_imgbtnExtendMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chooses the source list from ANaviApplication.m_nSelectTab: 0 reads
                    // m_Recent_details, 1 reads m_Favorite_details and 2 reads poiSearchList. It
                    // then passes the item and its index to showExtendPoiView. Any other tab
                    // value, or no selection, does nothing. In tab 2 the index can land on a title
                    // or back row after the "more" rebuild.
                    if( m_Context instanceof AMapNewQuickSearchActivity ){
                        if( m_nLastSelPosition == -1 ) return;

                        switch( ANaviApplication.m_nSelectTab ) {
                            // 최근목록
                            case LIST_RECENT: {
                                final poiDataItemDetailList poiItem = m_Recent_details.get(m_nLastSelPosition);
                                if (m_Context instanceof AMapNewQuickSearchActivity) {
                                    ((AMapNewQuickSearchActivity) m_Context).showExtendPoiView(poiItem, m_nLastSelPosition);
                                }
                            } break;

                            // 장소목록
                            case LIST_FAVORITES: {
                                final poiDataItemDetailList poiItem = m_Favorite_details.get(m_nLastSelPosition);
                                if (m_Context instanceof AMapNewQuickSearchActivity) {
                                    ((AMapNewQuickSearchActivity) m_Context).showExtendPoiView(poiItem, m_nLastSelPosition);
                                }
                            } break;

                            // 검색결과
                            case LIST_RESUlT: {
                                final POIItem poiItem = poiSearchList.get(m_nLastSelPosition);
                                if (m_Context instanceof AMapNewQuickSearchActivity) {
                                    ((AMapNewQuickSearchActivity) m_Context).showExtendPoiView(poiItem, m_nLastSelPosition);
                                }
                            } break;
                        }
                    }
                }
            });

            // Hidden with GONE right after lookup, so its click handler runs only if the view is
            // later made visible. The handler reads the selected result from poiSearchList. If the
            // package is installed, it opens a geohash scheme view with the coordinates formatted
            // by %f, which gives six decimals, for example 35.681236.
            m_imgbtnWhereIsApp = findViewById(R.id.imgbtn_whereis_app);
            m_imgbtnWhereIsApp.setVisibility(View.GONE);
            m_imgbtnWhereIsApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( m_Context instanceof AMapNewQuickSearchActivity ){
                        if( m_nLastSelPosition == -1 ) return;
                        final POIItem poiItem = poiSearchList.get(m_nLastSelPosition);
                        if( m_gApp.isAppInstalled("com.geohash") ){
                            String destUrl = String.format(Locale.US, "geohash://map?lat=%f&lon=%f", poiItem.getLatitudeY(), poiItem.getLongitudeX());
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(destUrl));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ((AMapNewQuickSearchActivity)m_Context).startActivity(intent);
                        }else{
                            // The store page is tried first through the market scheme. If no
                            // activity handles that scheme, startActivity throws
                            // ActivityNotFoundException and the same page is opened as an https
                            // address instead.
                            try {
                                ((AMapNewQuickSearchActivity)m_Context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.geohash")));
                            } catch(ActivityNotFoundException anfe) {
                                ((AMapNewQuickSearchActivity)m_Context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.geohash")));
                            }
                        }
                    }
                }
            });
        }

        // Wraps arDessert without copying it. The autocomplete callbacks mutate that same list,
        // and the adapter shows the changes once it is notified.
        Adapter = new ArrayAdapter<String>(m_Context, R.layout.list_search_keyword, arDessert);

        m_txtTitle = findViewById(R.id.poi_search_text_view);
        m_txtEmptyMsg = findViewById(R.id.txt_poi_empty);
        m_btnSort = findViewById(R.id.btn_poisort);

        m_ListPoiSearchRes  = findViewById(R.id.list_poi_search_res);
        m_ListPoiSearchRes.setAdapter(Adapter);
        m_ListPoiSearchRes.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Ignores taps while the search dialog is showing. Otherwise it starts a search for the
        // tapped candidate with save-recent set to true. When getAppSettingInfo().m_nLabTest is 2,
        // showInfoseedPOIListAlert runs instead of requestMapSearch. Finally the text is copied
        // into the start field if it has focus, else into the destination field.
        m_ListPoiSearchRes.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if( m_SearchPorgressDlg != null ){
                    if( m_SearchPorgressDlg.isShowing() ) return;
                }
                m_SearchPorgressDlg.show();
                m_SearchHttpUtil.setLastSearchText(arDessert.get(position).toString());
                m_SearchHttpUtil.setSaverecent(true);

                if( ANaviApplication.getAppSettingInfo().m_nLabTest == 2 )
                    showInfoseedPOIListAlert();
                else
                    m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(AMapNewQuickSearchActivity.this), arDessert.get(position).toString());

                if (startEditText.isFocused())
                    startEditText.setText(arDessert.get(position).toString());
                else
                    editText.setText(arDessert.get(position).toString());
            }
        });

        // Any scroll state change in the candidate list hides the soft keyboard. onScrollFinished
        // is left empty.
        m_ListPoiSearchRes.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {
                hideKeyBoard();
            }
            @Override
            protected void onScrollFinished() {
            }
        });

        // 검색 결과가 없을 때 노출
        m_LayoutPoiEmpty = findViewById(R.id.poi_empty_layout);

        //최근목록 리스트 및 아답터
        m_SwipeRecentListView = findViewById(R.id.list_recent_result);
        // The list is sorted with PoiCountDescCompare before the adapter wraps it. Every click
        // position used later indexes this sorted order. If getRecents returns null, no adapter is
        // set, but the listeners below are still attached.
        m_Recent_details = this.m_gApp.getRecents(m_Context);
        if( m_Recent_details != null ) {
            Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompare());
            m_recentDataAdapter = new poiDataItemListAdapter( AMapNewQuickSearchActivity.this, m_Recent_details);
            m_recentDataAdapter.showDetailImg(m_bPortrait);

            // startEditText is looked up further down in onCreate, so on this pass it is still
            // null and the adapter gets IsGoalPos(true). The touch listeners of both edit fields
            // later set IsGoalPos(true) again and refresh.
            if (startEditText == null) {
                m_recentDataAdapter.IsGoalPos(true);
            } else {
                m_recentDataAdapter.IsGoalPos(!startEditText.isFocused());
            }

            m_SwipeRecentListView.setAdapter(m_recentDataAdapter);
        }

        // Hides the keyboard, then drops the adapter's sub map if its row has scrolled out of
        // view. For example, with the sub map on row 2 and rows 5 to 12 visible, 2 < 5, so
        // destroySubMap runs and the list is redrawn. With the sub map on row 7, nothing changes.
        m_SwipeRecentListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {
                hideKeyBoard();

                int firstVisibleItem = m_SwipeRecentListView.getFirstVisiblePosition();
                int lastInScreen = m_SwipeRecentListView.getLastVisiblePosition();

                AMapLog.e("AMAP", "@@@ firstVisibleItem : " + firstVisibleItem + ", visibleItemCount : " + m_recentDataAdapter.getSelectedSubMap() + ", totalItemCount : " + m_SwipeRecentListView.getCount() + ", last : " + lastInScreen);

                if (m_recentDataAdapter.getSelectedSubMap() < firstVisibleItem || m_recentDataAdapter.getSelectedSubMap() > lastInScreen) {

                    m_recentDataAdapter.destroySubMap();
                    m_recentDataAdapter.notifyDataSetChanged();
                    m_SwipeRecentListView.refreshDrawableState();
                }

            }
            @Override
            protected void onScrollFinished() {
            }
        });

        // Only records the y coordinate on ACTION_DOWN and compares it on ACTION_UP for logging.
        // Returning false leaves scrolling and item clicks to the ListView.
        m_SwipeRecentListView.setOnTouchListener(new View.OnTouchListener() {
            float height;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                float newheight = event.getY();

                if ( action == MotionEvent.ACTION_DOWN ) {
                    this.height = newheight;
                }else if( action == MotionEvent.ACTION_MOVE ){
                    AMapLog.e("AMAP", "### MotionEvent.ACTION_MOVE " );
                }else if( action == MotionEvent.ACTION_UP ){
                    if (this.height < newheight) {
                        Log.v("AMAP", "Scrolled up");
                    } else if (this.height > newheight) {
                        Log.v("AMAP", "Scrolled down");
                    }
                }

                return false;
            }
        });
        // Builds a two-entry swipe menu, add-to-favorites then delete, each 60 dp wide through
        // dp2px. The entries appear in the order they are added.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "favorite add" item
                SwipeMenuItem favoreteAddItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                favoreteAddItem.setBackground(new ColorDrawable(Color.rgb(0x00,
                        0xCF, 0xDA)));
                // set item width
                favoreteAddItem.setWidth(dp2px(60));
                // set a icon
                favoreteAddItem.setIcon(R.drawable.ic_add_location);
                // add to menu
                menu.addMenuItem(favoreteAddItem);


                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0x04, 0xC1,
                        0xCB)));
                // set item width
                deleteItem.setWidth(dp2px(60));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete_forever);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };


        // If the start field has focus, the tapped recent place becomes the start position and a
        // toast confirms it. Otherwise the tap is ignored while the route dialog is showing. If
        // the dialog is not showing, it is shown and the place is routed to.
        m_SwipeRecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                if( startEditText.isFocused() ){

                    startEditText.setText(m_Recent_details.get(position).getGoalPosName());
                    setPoiStartPosition(m_Recent_details.get(position));

                    FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));

                } else {

                    if( m_PorgressDlg != null ){
                        if( m_PorgressDlg.isShowing() ) return;
                    }
                    m_PorgressDlg.show();

                    // 최근 목록 길이에서 1빠진 값보다 작거나 같아야 처리
                    if( position <= ( m_Recent_details.size() - 1 ) ) {
                        // For a list of 3, positions 0 to 2 pass the check, since 2 <= 3 - 1.
                        // After route is called, the use counter is bumped and the whole list is
                        // written back. Nothing here re-sorts m_Recent_details, so the displayed
                        // order stays the same until the lists are loaded again.
                        route(m_Recent_details.get(position));  // 경로 요청
                        m_Recent_details.get(position).setPlusCount();
                        m_gApp.saveRecents(m_Context, m_Recent_details);    // 저장
                    }
                }
            }
        });


        // Keeps the display on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //장소목록 리스트 및 아답터
        m_SwipeFavoritesListView = findViewById(R.id.list_favorite_result);
        // The saved-places list starts hidden. The recent tab is the one shown first, and
        // activeList switches between the tabs later.
        m_SwipeFavoritesListView.setVisibility(View.INVISIBLE);
        // Loaded and sorted the same way as the recent list. A null result leaves
        // m_FavoriteDataAdapter null, and the favorite tab button then refuses to open.
        m_Favorite_details = this.m_gApp.getFavorite(m_Context);
        if( m_Favorite_details != null ) {

            Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());

            m_FavoriteDataAdapter = new poiDataFavoriteItemListAdapter( AMapNewQuickSearchActivity.this, m_Favorite_details);
            m_FavoriteDataAdapter.showDetailImg(m_bPortrait);

            if (startEditText == null) {
                m_FavoriteDataAdapter.IsGoalPos(true);
            } else {
                m_FavoriteDataAdapter.IsGoalPos(!startEditText.isFocused());
            }

            m_SwipeFavoritesListView.setAdapter(m_FavoriteDataAdapter);
        }

        // Same sub map rule as the recent list. If the adapter's selected row lies outside the
        // first-to-last visible positions, its sub map is destroyed and the list redrawn.
        m_SwipeFavoritesListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {
                hideKeyBoard();

                int firstVisibleItem = m_SwipeFavoritesListView.getFirstVisiblePosition();
                int lastInScreen = m_SwipeFavoritesListView.getLastVisiblePosition();

                AMapLog.e("AMAP", "@@@ firstVisibleItem : " + firstVisibleItem + ", visibleItemCount : " + m_FavoriteDataAdapter.getSelectedSubMap() + ", totalItemCount : " + m_SwipeFavoritesListView.getCount() + ", last : " + lastInScreen);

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
                float newheight = event.getY();

                if ( action == MotionEvent.ACTION_DOWN ) {
                    this.height = newheight;
                    AMapLog.e("AMAP", "### MotionEvent.ACTION_DOWN " );
                }else if( action == MotionEvent.ACTION_MOVE ){
                    AMapLog.e("AMAP", "### MotionEvent.ACTION_MOVE " );
                }else if( action == MotionEvent.ACTION_UP ){
                     if (this.height < newheight) {
                         Log.v("AMAP", "Scrolled up");
                     } else if (this.height > newheight) {
                         Log.v("AMAP", "Scrolled down");
                     }

                    AMapLog.e("AMAP", "### MotionEvent.ACTION_UP " );
                }

                return false;
            }
        });
        SwipeMenuCreator creator_favorite = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "rename" item
                SwipeMenuItem reNameItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                reNameItem.setBackground(new ColorDrawable(Color.rgb(0x00, 0xCF, 0xDA)));
                // set item width
                reNameItem.setWidth(dp2px(60));
                // set a icon
                reNameItem.setIcon(R.drawable.ic_edit_location);
                // add to menu
                menu.addMenuItem(reNameItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem( getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0x04, 0xC1, 0xCB)));
                // set item width
                deleteItem.setWidth(dp2px(60));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete_forever);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // Mirrors the recent-list click: with the start field focused, the place becomes the start
        // position. Otherwise it routes, bumps the counter and saves through saveFavorite instead
        // of saveRecents.
        m_SwipeFavoritesListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                if( startEditText.isFocused() ){

                    startEditText.setText(m_Favorite_details.get(position).getGoalPosName());
                    setPoiStartPosition(m_Favorite_details.get(position));

                    FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));

                } else {

                    if( m_PorgressDlg != null ){
                        if( m_PorgressDlg.isShowing() ) return;
                    }
                    m_PorgressDlg.show();

                    if( position <= (m_Favorite_details.size() - 1) ){
                        route(m_Favorite_details.get(position));    // 경로 요청
                        m_Favorite_details.get(position).setPlusCount();
                        m_gApp.saveFavorite(m_Context, m_Favorite_details);    // 저장
                    }
                }
            }
        });

        // If IsShowResultAllView reports true, the result tab reopens on the single-source list
        // that the "more" row fills. Otherwise it reopens on the combined result data. Both are
        // copied into poiSearchList, which was cleared first.
        poiSearchList.clear();
        if( m_gApp.IsShowResultAllView() ) {
            poiSearchList.addAll(m_gApp.getPoiSearchResultAllView());
        } else {
            poiSearchList.addAll(m_gApp.getPoiSearchResultData());
        }

        //검색 결과 리스트 및 아답터
        m_SwipeResultListView = findViewById(R.id.list_poi_search_result);
        // listAdapter holds poiSearchList itself. That is why the "more" and back handlers swap
        // rows by clearing and refilling the list, then calling notifyDataSetChanged.
        listAdapter = new searchPoiItemListAdapter( AMapNewQuickSearchActivity.this, poiSearchList );
        listAdapter.showDetailImg(m_bPortrait);

        if (startEditText == null) {
            listAdapter.IsGoalPos(true);
        } else {
            listAdapter.IsGoalPos(!startEditText.isFocused());
        }

        m_SwipeResultListView.setAdapter(listAdapter);

        m_SwipeResultListView.setOnScrollListener(new OnScrollFinishListener() {
            @Override
            protected void onScrolling() {
                hideKeyBoard();

                int firstVisibleItem = m_SwipeResultListView.getFirstVisiblePosition();
                int lastInScreen = m_SwipeResultListView.getLastVisiblePosition();

                AMapLog.e("AMAP", "@@@ firstVisibleItem : " + firstVisibleItem + ", visibleItemCount : " + listAdapter.getSelectedSubMap() + ", totalItemCount : " + m_SwipeResultListView.getCount() + ", last : " + lastInScreen);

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
                float newheight = event.getY();

                if ( action == MotionEvent.ACTION_DOWN ) {
                    this.height = newheight;
                    AMapLog.e("AMAP", "### MotionEvent.ACTION_DOWN " );
                }else if( action == MotionEvent.ACTION_MOVE ){
                    AMapLog.e("AMAP", "### MotionEvent.ACTION_MOVE " );
                }else if( action == MotionEvent.ACTION_UP ){
                    if (this.height < newheight) {
                        Log.v("AMAP", "Scrolled up");
                    } else if (this.height > newheight) {
                        Log.v("AMAP", "Scrolled down");
                    }

                    AMapLog.e("AMAP", "### MotionEvent.ACTION_UP " );
                }

                return false;
            }
        });

        SwipeMenuCreator creator_result = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "favorite add" item
                SwipeMenuItem favoreteAddItem = new SwipeMenuItem( getApplicationContext());
                // set item background
                favoreteAddItem.setBackground(new ColorDrawable(Color.rgb(0x04, 0xC1, 0xCB)));
                // set item width
                favoreteAddItem.setWidth(dp2px(60));
                // set a icon
                favoreteAddItem.setIcon(R.drawable.ic_add_location);
                // add to menu
                menu.addMenuItem(favoreteAddItem);
            }
        };

        // Taps past the end of poiSearchList are ignored. The row's m_nSectionGubun then decides
        // the action: 0 is a place, 2 expands to one source, 3 returns to the combined list, and
        // any other value, including a title row, does nothing.
        m_SwipeResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                if( poiSearchList == null ) return;

                if( position <= (poiSearchList.size() - 1) ) {
                    switch( poiSearchList.get(position).m_nSectionGubun ) {
                        case 0: {
                            // With the start field focused, the result becomes the start position
                            // and nothing is routed.
                            if( startEditText.isFocused() ){

                                startEditText.setText(poiSearchList.get(position).getPOIName());

                                setPoiStartPosition(poiSearchList.get(position));

                                FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));

                            } else {

                                if( m_PorgressDlg != null ){
                                    // This break leaves only the inner switch. A tap made while
                                    // routing is already in progress is therefore ignored.
                                    if( m_PorgressDlg.isShowing() ) break;
                                }

                                m_PorgressDlg.show();
                                route(poiSearchList.get(position));	// 경로 요청
                            }
                        } break;
                        case 2: {   // 검색결과 더보기
                            // Selection colours, sub map state and m_nLastSelPosition are reset
                            // before the rows are swapped. Otherwise an old index would point into
                            // the new, differently shaped list.
                            setInitListColor();
                            setInitListSubMapInfo();

                            m_nLastSelPosition = -1;

                            final int nPosition = position;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The list from getPoiSearchResultAllView is cleared and
                                    // refilled in place from the source chosen by m_nSearchGubun.
                                    // 0 uses getPoiSearchDataInfoseed, 1 getPoiSearchDataGoogle, 2
                                    // getPoiSearchDataNaver and 3 getPoiSearchDataTmap. Any other
                                    // value leaves it empty apart from the two marker rows.
                                    ArrayList<POIItem> arrAllView = m_gApp.getPoiSearchResultAllView();

                                    arrAllView.clear();

                                    switch( poiSearchList.get(nPosition).m_nSearchGubun ) {
                                        case 0: {
                                            arrAllView.addAll(m_gApp.getPoiSearchDataInfoseed());
                                        } break;
                                        case 1: {
                                            arrAllView.addAll(m_gApp.getPoiSearchDataGoogle());
                                        } break;
                                        case 2: {
                                            arrAllView.addAll(m_gApp.getPoiSearchDataNaver());
                                        } break;
                                        case 3: {
                                            arrAllView.addAll(m_gApp.getPoiSearchDataTmap());
                                        } break;
                                        default: {
                                        } break;
                                    }

                                    // 제목 아이템
                                    POIItem poiTitleItem = new POIItem();
                                    // The title row counts only the places. With 10 places it gets
                                    // 10 and is inserted at index 0. The back row inserted next
                                    // records 11, because the title is already in the list. The
                                    // final list has 12 rows: title, back, then the 10 places.
                                    poiTitleItem.m_nSectionGubun =  1;
                                    poiTitleItem.m_nSearchGubun =  poiSearchList.get(nPosition).m_nSearchGubun;
                                    poiTitleItem.m_nSearchItemCount =  arrAllView.size();
                                    arrAllView.add(0, poiTitleItem);

                                    // 뒤로가기 아이템
                                    POIItem poiBackItem = new POIItem();
                                    poiBackItem.m_nSectionGubun =  3;
                                    poiBackItem.m_nSearchGubun =  poiSearchList.get(nPosition).m_nSearchGubun;
                                    poiBackItem.m_nSearchItemCount =  arrAllView.size();
                                    arrAllView.add(1, poiBackItem);

                                    // The expanded rows replace the whole result tab. The delayed
                                    // task then calls timerDelayRunForScroll with 100 and 0.
                                    poiSearchList.clear();
                                    poiSearchList.addAll(arrAllView);

                                    listAdapter.notifyDataSetChanged();

                                    timerDelayRunForScroll(100, 0);
                                }
                            }, 100);

                        } break;
                        // Restores the combined rows from getPoiSearchResultData after the same
                        // selection reset and 100 ms delay used by the "more" row.
                        case 3: {   // 뒤로가기 아이템
                            setInitListColor();
                            setInitListSubMapInfo();

                            m_nLastSelPosition = -1;

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    poiSearchList.clear();
                                    poiSearchList.addAll(m_gApp.getPoiSearchResultData());

                                    listAdapter.notifyDataSetChanged();

                                    timerDelayRunForScroll(100, 0);
                                }
                            }, 100);
                        } break;
                        default: {
                        } break;
                    }
                }
            }
        });

        // MultiClickPreventer is applied to the button first, then the normal back handling runs.
        m_btnBack = findViewById(R.id.setting_search_back_btn);
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);
                onBackPressed();
            }
        });

        // Hides the keyboard and broadcasts RESULT_FINISH, which this activity's own receiver also
        // gets. It then clears the selection and finishes after a 100 ms delay, using the right_in
        // and right_out transition.
        m_btnHome = findViewById(R.id.setting_search_btn_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ANaviApplication.MultiClickPreventer.preventMultiClick(v);
                hideKeyBoard();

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

        // The recent tab always opens, even when there are no recents. Its underline and list are
        // switched by activeList and timerDelayUpdateUI using tab index 0.
        m_btnRecent = findViewById(R.id.btn_recent);
        m_btnRecent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setInitListColor();
                setInitListSubMapInfo();

                m_nLastSelPosition = -1;

                ANaviApplication.m_nSelectTab = LIST_RECENT;

                activeList(ANaviApplication.m_nSelectTab);

                timerDelayUpdateUI(100, 0, ANaviApplication.m_nSelectTab);
            }
        });

        m_vRecentUnderline_Enable = findViewById(R.id.enable_underline_recent);


        m_vFavoriteUnderline_Enable = findViewById(R.id.enable_underline_favorite);



        m_vResultUnderline_Enable = findViewById(R.id.enable_underline_result);

        m_btnFavorite = findViewById(R.id.btn_favorite);
        m_btnFavorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the saved-places tab needs at least one stored place. If getFavorite
                // returns null or an empty list, a toast is shown and the current tab and
                // selection stay as they were.
                if( m_gApp.getFavorite(m_Context) ==null || m_gApp.getFavorite(m_Context).size()<1 ) {
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_nosave_myplace));
                } else {
                    setInitListColor();
                    setInitListSubMapInfo();

                    m_nLastSelPosition = -1;

                    ANaviApplication.m_nSelectTab = LIST_FAVORITES;
                    activeList(ANaviApplication.m_nSelectTab);
                    timerDelayUpdateUI(100, 0, ANaviApplication.m_nSelectTab);
                }
            }
        });

        m_btnResult = findViewById(R.id.btn_searchres);
        m_btnResult.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The check uses the combined search data from getPoiSearchResultData, not the
                // all-view list. The tab therefore stays closed after an empty search even if an
                // expanded list exists.
                if( m_gApp.getPoiSearchResultData()==null || m_gApp.getPoiSearchResultData().size() < 1){
                    FatosToast.ShowFatosYellow(getResources().getString(R.string.string_noresult_found));
                } else {
                    setInitListColor();
                    setInitListSubMapInfo();

                    m_nLastSelPosition = -1;

                    ANaviApplication.m_nSelectTab = LIST_RESUlT;
                    activeList(ANaviApplication.m_nSelectTab);
                    timerDelayUpdateUI(100, 0, ANaviApplication.m_nSelectTab);
                }
            }
        });

        //목적지 검색어 및 지우기 버튼
        m_ClearBtn = findViewById(R.id.btn_clear);
        // Does nothing when the destination field is already empty. Otherwise it shows the
        // keyboard and clears the text. Because the text is empty by the time of the length check,
        // the else branch always runs: the candidate list is hidden and the past-keyword list is
        // shown.
        m_ClearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if( !editText.getText().toString().isEmpty() ){
                    if( !editText.getText().toString().isEmpty() )
                        showEventKeyboard();

                    editText.setText("");

                    if( m_ListPart1.isShown() ){
                        m_ListPart1.setVisibility(View.INVISIBLE);
                        m_ListPart2.setVisibility(View.VISIBLE);
                    }

                    if (editText.getText().length() > 0) {
                        if (!m_ListPoiSearchRes.isShown())
                            m_ListPoiSearchRes.setVisibility(View.VISIBLE);

                        if (m_ListPoiSearchSuggest.isShown())
                            m_ListPoiSearchSuggest.setVisibility(View.GONE);
                    } else {
                        if (m_ListPoiSearchRes.isShown())
                            m_ListPoiSearchRes.setVisibility(View.GONE);

                        if (!m_ListPoiSearchSuggest.isShown())
                            m_ListPoiSearchSuggest.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Swaps the pressed and normal backgrounds on ACTION_DOWN and ACTION_UP. Returning false
        // lets the click listener above still fire.
        m_ClearBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() == MotionEvent.ACTION_DOWN )
                    m_ClearBtn.setBackgroundResource(R.drawable.way_btn_cancel_s);
                else if( event.getAction() == MotionEvent.ACTION_UP )
                    m_ClearBtn.setBackgroundResource(R.drawable.way_btn_cancel_n);

                return false;
            }
        });

        editText = findViewById(R.id.poiname_edit_text);
        // Any touch on the destination field resets the selection and leaves start-set mode. It
        // then switches to the keyword area and marks every adapter as choosing a goal. Returning
        // false lets the EditText take focus and place the cursor as usual.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setInitListColor();
                setInitListSubMapInfo();

                m_nLastSelPosition = -1;

                m_bStartEditClick = false;
                m_gApp.m_bStartSetMode = false;

                // An empty start field means no start position. Start text that was typed but
                // never confirmed is discarded: when m_bStartPoiPosition is false, the start field
                // is cleared so it cannot be mistaken for a chosen start.
                if (startEditText.getText().length() < 1) {
                    m_gApp.m_bStartPoiPosition = false;
                } else {
                    if (!m_gApp.m_bStartPoiPosition)
                        startEditText.setText("");
                }

                AMapLog.e("AMAP", "### editText.setOnTouchListener m_bStartEditClick : " + m_bStartEditClick);

                if( m_ListPart1.isShown() ){
                    m_ListPart1.setVisibility(View.INVISIBLE);
                    m_ListPart2.setVisibility(View.VISIBLE);
                }

                // Candidates replace past keywords only when the field has text and the build
                // search mode is 1. For example, in mode 1 with the text "st", the candidate list
                // is shown. With empty text, or in any other mode, the past-keyword list is shown.
                if (editText.getText().length() > 0 && FatosBuildConfig.getBuildSearchResultMode() == 1) {
                    if (!m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.VISIBLE);

                    if (m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.GONE);
                } else {
                    if (m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.GONE);

                    if (!m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.VISIBLE);
                }

                if (m_recentDataAdapter != null) {
                    m_recentDataAdapter.IsGoalPos(true);
                    m_recentDataAdapter.notifyDataSetChanged();
                }

                if (m_FavoriteDataAdapter != null) {
                    m_FavoriteDataAdapter.IsGoalPos(true);
                    m_FavoriteDataAdapter.notifyDataSetChanged();
                }

                if (listAdapter != null) {
                    listAdapter.IsGoalPos(true);
                    listAdapter.notifyDataSetChanged();
                }

                return false;
            }
        });


        // Repeats the touch handler's start-field and list logic for click events. It does not
        // reset the selection or the adapters' goal flag.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_bStartEditClick = false;
                m_gApp.m_bStartSetMode = false;

                if (startEditText.getText().length() < 1) {
                    m_gApp.m_bStartPoiPosition = false;
                } else {
                    if (!m_gApp.m_bStartPoiPosition)
                        startEditText.setText("");
                }

                AMapLog.e("AMAP", "### editText.setOnClickListener m_bStartEditClick : " + m_bStartEditClick);

                if( m_ListPart1.isShown() ){
                    m_ListPart1.setVisibility(View.INVISIBLE);
                    m_ListPart2.setVisibility(View.VISIBLE);
                }

                if (editText.getText().length() > 0 && FatosBuildConfig.getBuildSearchResultMode() == 1) {
                    if (!m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.VISIBLE);

                    if (m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.GONE);
                } else {
                    if (m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.GONE);

                    if (!m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.VISIBLE);
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) { //글자가 변경되고 난 이후 호출
                    // Each edit in mode 1 with non-empty text asks m_routeApi for completions of
                    // the whole current text. Otherwise the field only switches back to the
                    // past-keyword list.
                    if ( editText.getText().length() > 0 && FatosBuildConfig.getBuildSearchResultMode() == 1 ) {
                        if (!m_ListPoiSearchRes.isShown())
                            m_ListPoiSearchRes.setVisibility(View.VISIBLE);

                        if (m_ListPoiSearchSuggest.isShown())
                            m_ListPoiSearchSuggest.setVisibility(View.GONE);

                        String strData = s.toString();

                        m_routeApi.autoComplete( strData, new Route.AutoCompleteListenerCallback() {
                            @Override
                            // 자동완성 콜백
                            public void onAutoComplete(final ArrayList<String> poiItem) {

                                // A null reply posts message 7 through setHandlerMessage and
                                // leaves arDessert unchanged. Any other reply replaces the
                                // candidates entirely, in the order received, on the main thread.
                                if( poiItem == null ) {
                                    setHandlerMessage( MESSAGE_ERROR );
                                    return;
                                }

                                if( poiItem.size() < 0 ){
                                    setHandlerMessage( MESSAGE_ERROR );
                                    return;
                                }

                                handler.post(new Runnable() {
                                    public void run() {
                                        arDessert.clear();
                                        Log.d( "autoComplete", "poiItem.size() : " + poiItem.size() );

                                        for ( int i = 0; i < poiItem.size(); i++ ) {
                                            Log.d( "autoComplete", "poiItem.size() : " + i + " : " +  poiItem.get(i) );
                                            arDessert.add( poiItem.get(i) );
                                        }
                                        Adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        });
                        // Message 8 is posted right after the request is issued. It does not wait
                        // for onAutoComplete, so it can be handled before the callback fills
                        // arDessert; the callback then refreshes the list itself.
                        setHandlerMessage( MESSAGE_STATE_POI_AUTO );
                    }
                    else {

                        if ( m_ListPoiSearchRes.isShown() )
                            m_ListPoiSearchRes.setVisibility(View.GONE);

                        if ( !m_ListPoiSearchSuggest.isShown() )
                            m_ListPoiSearchSuggest.setVisibility(View.VISIBLE);
                    }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        // 키보드 검색 버튼
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // SEARCH, SEND and DONE all start a keyword search. Every other action returns
                // false, so the EditText keeps its default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_DONE:
                    {
                        if( m_SearchPorgressDlg != null ){
                            // While a search is running, this break leaves the switch and the
                            // method returns true. The key press is consumed without starting a
                            // second search.
                            if( m_SearchPorgressDlg.isShowing() ) break;
                        }

                        // Only the visible tab list has its sub map selection cleared to -1 and is
                        // refreshed, so a stale sub map does not outlive the new results.
                        if( m_SwipeRecentListView.isShown() ) {
                            setSelectedSubMap( -1 );
                            m_nLastSelPosition = -1;

                            m_recentDataAdapter.notifyDataSetChanged();
                        } else if( m_SwipeFavoritesListView.isShown() ) {
                            setSelectedSubMap( -1 );
                            m_nLastSelPosition = -1;

                            m_FavoriteDataAdapter.notifyDataSetChanged();
                        } else if( m_SwipeResultListView.isShown() ) {
                            setSelectedSubMap( -1 );
                            m_nLastSelPosition = -1;

                            listAdapter.notifyDataSetChanged();
                        }

                        // The search starts 200 ms later. The text is read when the task runs, so
                        // edits made during the delay are included. Save-recent is true on this
                        // path.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                m_SearchPorgressDlg.show();
                                m_SearchHttpUtil.setLastSearchText(editText.getText().toString());
                                m_SearchHttpUtil.setSaverecent(true);

                                if( ANaviApplication.getAppSettingInfo().m_nLabTest == 2 )
                                    showInfoseedPOIListAlert();
                                else
                                    m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(AMapNewQuickSearchActivity.this), editText.getText().toString());
                            }
                        }, 200);
                    }
                    break;
                    default:
                        // 기본 엔터키 동작
                        return false;
                }
                return true;
            }
        });

        // 출발지 삭제 버튼
        m_startClearBtn = findViewById(R.id.btn_start_clear);
        // Clears the start field and marks the start position as unset. As with the destination
        // clear, the text is empty by the time of the length check, so the past-keyword list is
        // always the one shown.
        m_startClearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if( !startEditText.getText().toString().isEmpty() ){
                    if( !startEditText.getText().toString().isEmpty() )
                        showEventKeyboard();

                    startEditText.setText("");

                    if( m_ListPart1.isShown() ){
                        m_ListPart1.setVisibility(View.INVISIBLE);
                        m_ListPart2.setVisibility(View.VISIBLE);
                    }

                    if ( startEditText.getText().length() > 0 && FatosBuildConfig.getBuildSearchResultMode() == 1 ) {
                        if (!m_ListPoiSearchRes.isShown())
                            m_ListPoiSearchRes.setVisibility(View.VISIBLE);

                        if (m_ListPoiSearchSuggest.isShown())
                            m_ListPoiSearchSuggest.setVisibility(View.GONE);
                    } else {
                        if (m_ListPoiSearchRes.isShown())
                            m_ListPoiSearchRes.setVisibility(View.GONE);

                        if (!m_ListPoiSearchSuggest.isShown())
                            m_ListPoiSearchSuggest.setVisibility(View.VISIBLE);
                    }

                    m_gApp.m_bStartPoiPosition = false;
                }
            }
        });
        m_startClearBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() == MotionEvent.ACTION_DOWN )
                    m_startClearBtn.setBackgroundResource(R.drawable.way_btn_cancel_s);
                else if( event.getAction() == MotionEvent.ACTION_UP )
                    m_startClearBtn.setBackgroundResource(R.drawable.way_btn_cancel_n);

                return false;
            }
        });

        startEditText = findViewById(R.id.poiname_start_edit_text);
        // When the application already holds a confirmed start position, its name pre-fills the
        // start field. The same name is also stored as the search helper's last search text.
        if( m_gApp.m_bStartPoiPosition ){
            startEditText.setText( m_gApp.getPoiStartPos().getStartPosName() );
            m_SearchHttpUtil.setLastSearchText(m_gApp.getPoiStartPos().getStartPosName());
        }

        startEditText.setClickable( true );
        // Touching the start field enters start-set mode and clears the destination text. It then
        // switches to the keyword area and sets IsGoalPos(true) on every adapter before letting
        // the EditText handle the touch.
        startEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                m_bStartEditClick = true;
                m_gApp.m_bStartSetMode = true;

                AMapLog.e("AMAP", "### startEditText.setOnTouchListener m_bStartEditClick : " + m_bStartEditClick);

                editText.getText().clear();

                if( m_ListPart1.isShown() ){
                    m_ListPart1.setVisibility(View.INVISIBLE);
                    m_ListPart2.setVisibility(View.VISIBLE);
                }

                if (startEditText.getText().length() > 0 && FatosBuildConfig.getBuildSearchResultMode() == 1) {
                    if (!m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.VISIBLE);

                    if (m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.GONE);
                } else {
                    if (m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.GONE);

                    if (!m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.VISIBLE);
                }

                if (m_recentDataAdapter != null) {
                    m_recentDataAdapter.IsGoalPos(true);
                    m_recentDataAdapter.notifyDataSetChanged();
                }

                if (m_FavoriteDataAdapter != null) {
                    m_FavoriteDataAdapter.IsGoalPos(true);
                    m_FavoriteDataAdapter.notifyDataSetChanged();
                }

                if (listAdapter != null) {
                    listAdapter.IsGoalPos(true);
                    listAdapter.notifyDataSetChanged();
                }

                m_gApp.m_bStartSetMode = true;
                return false;
            }
        });

        startEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_bStartEditClick = true;
                m_gApp.m_bStartSetMode = true;

                AMapLog.e("AMAP", "### startEditText.setOnClickListener m_bStartEditClick : " + m_bStartEditClick);

                if( m_ListPart1.isShown() ){
                    m_ListPart1.setVisibility(View.INVISIBLE);
                    m_ListPart2.setVisibility(View.VISIBLE);
                }

                if (startEditText.getText().length() > 0 && FatosBuildConfig.getBuildSearchResultMode() == 1) {
                    if (!m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.VISIBLE);

                    if (m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.GONE);
                } else {
                    if (m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.GONE);

                    if (!m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.VISIBLE);
                }
                m_gApp.m_bStartSetMode = true;
            }
        });

        startEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) { //글자가 변경되고 난 이후 호출
                if ( startEditText.getText().length() > 0 && FatosBuildConfig.getBuildSearchResultMode() == 1 ) {
                    if (!m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.VISIBLE);

                    if (m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.GONE);
                } else {
                    if (m_ListPoiSearchRes.isShown())
                        m_ListPoiSearchRes.setVisibility(View.GONE);

                    if (!m_ListPoiSearchSuggest.isShown())
                        m_ListPoiSearchSuggest.setVisibility(View.VISIBLE);
                }

                String strData = s.toString();

                // Every change to the start field sends its full text to autoComplete, and message
                // 8 is posted straight after. The candidate callback refills arDessert in the same
                // way as the destination field's callback.
                m_routeApi.autoComplete( strData, new Route.AutoCompleteListenerCallback() {
                    @Override
                    // 자동완성 콜백
                    public void onAutoComplete(final ArrayList<String> poiItem) {

                        if( poiItem == null ) {
                            setHandlerMessage( MESSAGE_ERROR );
                            return;
                        }

                        if( poiItem.size() < 0 ){
                            setHandlerMessage( MESSAGE_ERROR );
                            return;
                        }

                        handler.post(new Runnable() {
                            public void run() {
                                arDessert.clear();
                                Log.d( "autoComplete", "poiItem.size() : " + poiItem.size() );

                                for ( int i = 0; i < poiItem.size(); i++ ) {
                                    Log.d( "autoComplete", "poiItem.size() : " + i + " : " +  poiItem.get(i) );
                                    arDessert.add( poiItem.get(i) );
                                }
                                Adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
                setHandlerMessage( MESSAGE_STATE_POI_AUTO );
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        // 키보드 검색 버튼
        startEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same search path as the destination field's editor action, but it searches the
                // start field's text. The search dialog is also shown before the 200 ms delay, so
                // it is already up during the wait.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_DONE:
                    {
                        if( m_SearchPorgressDlg != null ){
                            if( m_SearchPorgressDlg.isShowing() ) break;
                        }

                        if( m_SwipeRecentListView.isShown() ) {
                            setSelectedSubMap( -1 );
                            m_nLastSelPosition = -1;

                            m_recentDataAdapter.notifyDataSetChanged();
                        } else if( m_SwipeFavoritesListView.isShown() ) {
                            setSelectedSubMap( -1 );
                            m_nLastSelPosition = -1;

                            m_FavoriteDataAdapter.notifyDataSetChanged();
                        } else if( m_SwipeResultListView.isShown() ) {
                            setSelectedSubMap( -1 );
                            m_nLastSelPosition = -1;

                            listAdapter.notifyDataSetChanged();
                        }

                        m_SearchPorgressDlg.show();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                m_SearchPorgressDlg.show();
                                m_SearchHttpUtil.setLastSearchText(startEditText.getText().toString());
                                m_SearchHttpUtil.setSaverecent(true);

                                if( ANaviApplication.getAppSettingInfo().m_nLabTest == 2 )
                                    showInfoseedPOIListAlert();
                                else
                                    m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(AMapNewQuickSearchActivity.this), startEditText.getText().toString());
                            }
                        }, 200);
                    }
                    break;
                    default:
                        // 기본 엔터키 동작
                        return false;
                }
                return true;
            }
        });


        m_ListPoiSearchRes.setVisibility(View.GONE);

        // If getRecentSearchName returns null, this list gets no adapter, but the click listener
        // is still attached.
        m_ListPoiSearchSuggest  = findViewById(R.id.list_poi_name_suggest);
        arRecentSearchName = this.m_gApp.getRecentSearchName(m_Context);
        if( arRecentSearchName != null ) {
            // Reverses the stored keywords in place, so the adapter shows them in the opposite
            // order to the one getRecentSearchName returned.
            Collections.reverse(arRecentSearchName);

            AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
            m_ListPoiSearchSuggest.setAdapter( AdapterRecentSearchName );
        }
        m_ListPoiSearchSuggest.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Re-adds the tapped keyword through addRecentSearchName and searches it after 200 ms with
        // save-recent set to false. The only other path with that flag false is this one. The name
        // is captured in a final local so the delayed task is not affected by later changes to the
        // list.
        m_ListPoiSearchSuggest.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                if( m_SearchPorgressDlg != null ){
                    if( m_SearchPorgressDlg.isShowing() ) return;
                }
                m_SearchPorgressDlg.show();

                m_gApp.addRecentSearchName(m_Context, arRecentSearchName.get(position));

                m_SearchHttpUtil.setLastSearchText(arRecentSearchName.get(position));
                m_SearchHttpUtil.setSaverecent(false);

                setInitListColor();
                setInitListSubMapInfo();

                m_nLastSelPosition = -1;

                final String strSearchName = arRecentSearchName.get(position);

                new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if( ANaviApplication.getAppSettingInfo().m_nLabTest == 2 )
                        showInfoseedPOIListAlert();
                    else
                        m_SearchHttpUtil.requestMapSearch(new HttpResultHandler(AMapNewQuickSearchActivity.this), strSearchName);
                }
                }, 200);

                // If the start field has focus, it is cleared rather than filled. Otherwise the
                // tapped keyword is copied into the destination field.
                if (startEditText.isFocused())
                    startEditText.setText("");
                else
                    editText.setText(arRecentSearchName.get(position));
            }
        });

        autoComplete();

        int primary = getResources().getColor(R.color.primaryDark);
        int secondary = getResources().getColor(R.color.red_500);

        // Slide-to-dismiss settings. The touch size is 32 dp, converted to pixels with
        // AMapUtil.dpToPx. The thresholds passed to the builder are 2400 for velocity and 0.25f
        // for distance.
        m_Config = new SlidrConfig.Builder()
                .primaryColor(primary)
                .secondaryColor(secondary)
                .velocityThreshold(2400)
                .distanceThreshold(.25f)
                .edge(true)
                .touchSize(AMapUtil.dpToPx(this, 32))
                .build();

        Slidr.attach(this, m_Config);
        setGlobalFont(m_MainLayout);

        // onCreate ends in a known state: no selection, default list colours and sub map info. In
        // landscape, the default sub map is also shown.
        setInitListColor();

        m_nLastSelPosition = -1;

        setInitListSubMapInfo();

        if( !m_bPortrait ){
            showDefaultSubMap();
        }
    }

    /*
     * Drives a quick-search screen with three lists (recent destinations, favorites and search
     * results), where each row can become the route origin, start a route, be added to favorites, or
     * be renamed or deleted. Row actions copy the chosen entry into the origin field or pass it to the
     * inherited route and setPoiStartPosition calls, and favorites and recents are persisted through
     * ANaviApplication. In landscape, a delayed handler picks a row, animates the map to it and drops
     * a pin through onFatosMapListener. In portrait that map step is skipped. An orientation change
     * clears the selection and refreshes every adapter, whose goal-or-origin mode follows whether the
     * origin field has focus.
     */

    /**
     * Created without a looper, so it binds to the looper of the thread that builds the activity.
     */
    private Handler m_ResuultListUpdateHandler = new Handler();
    /**
     * Scrolls the results list after the delay. Any error, such as the list view not being set
     * yet, is swallowed.
     */
    public void timerDelayRunForScroll(long time, final int position) {
        m_ResuultListUpdateHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    m_SwipeResultListView.smoothScrollToPosition(position);
                }catch (Exception err){}
            }
        }, time);
    }

    /**
     * Only an empty list is guarded; a position out of range throws. The origin field is focused
     * first because focus decides the pin type in MoveInit* and the goal-or-origin mode in
     * updatePoiAdapter.
     */
    public void startPosFromResult(int position) {
        if(poiSearchList == null) return;
        if(poiSearchList.size() < 1) return;

        startEditText.requestFocus();
        startEditText.setText(poiSearchList.get(position).getPOIName());

        setPoiStartPosition(poiSearchList.get(position));
        FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));

    }

    /**
     * The progress dialog is shown before the route request and is not dismissed here.
     */
    public void routeFromResult(int position) {
        if(poiSearchList == null) return;
        if(poiSearchList.size() < 1) return;
        if(poiSearchList.get(position).m_nSectionGubun != 0) return;

        if(m_PorgressDlg != null && !m_PorgressDlg.isShowing()) {
            m_PorgressDlg.show();
        }

        if(position <= poiSearchList.size() -1) {
            route(poiSearchList.get(position));
        }
    }

    /**
     * Copies the chosen search result into a favorite record, turning coordinates into strings (a
     * longitude of 127.5 becomes "127.5"), and bumps its count once before saving.
     */
    public void addFavoriteFromResult(int position) {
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

        if(m_gApp.addFavorite(m_Context, item_details) == 1) { // 0 : 저장성공, 1 : 이미 존재..
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
        }else {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));

            // When the cache was never loaded, storage is re-read, and that copy already holds the
            // new item, so nothing is appended. Otherwise the item is appended and re-sorted so
            // in-memory positions match the sorted list the adapter shows.
            if(m_Favorite_details == null) {
                m_Favorite_details = m_gApp.getFavorite(m_Context);
                if(m_Favorite_details != null) {
                    Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());

                    m_FavoriteDataAdapter = new poiDataFavoriteItemListAdapter(m_Context, m_Favorite_details);
                    m_SwipeFavoritesListView.setAdapter(m_FavoriteDataAdapter);
                }
            }else {
                m_Favorite_details.add(item_details);

                Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());

                m_FavoriteDataAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens a rename dialog for m_Favorite_details at this position, in its current sorted order.
     * OK writes the new name into that item in place and saves the whole list; Cancel changes
     * nothing.
     */
    public void addFavoriteNameModify(final int position) {
        final int nSelPosition = position;

        LayoutInflater li = LayoutInflater.from(m_Context);
        View promptsView = li.inflate(R.layout.alert_favorite_rename, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(m_Context);
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
        // Pre-fills the current name; together with selectAll below, typing replaces it at once.
        userInput.setText(m_Favorite_details.get(nSelPosition).getGoalPosName());

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                m_Favorite_details.get(nSelPosition).setGoalPosName(userInput.getEditableText().toString());

                                // The whole list is saved, not just the renamed item, so storage
                                // follows the in-memory order.
                                m_gApp.saveFavorite(m_Context, m_Favorite_details);
                                m_FavoriteDataAdapter.notifyDataSetChanged();

                                hideKeyBoard(userInput);

                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                hideKeyBoard(userInput);
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        if (Build.VERSION.SDK_INT >= 21) {
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.titlebar_color);
        }

        // Button styling has to come after show(), because the dialog's buttons are only set up
        // once it is shown.
        alertDialog.show();

        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.white));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundResource(R.color.titlebar_color);

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.white));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(R.color.titlebar_color);

        alertDialog.setCanceledOnTouchOutside(false);

        userInput.requestFocus();
        showEventKeyboard();

        userInput.selectAll();
    }

    /**
     * Acts only while the favorites list is visible. It clears the map selection and hands the
     * position to updateDeleteMapList with 200. In landscape the sub-map then goes back to its
     * default view.
     */
    public void deleteFavorite(int position) {
        if(m_SwipeFavoritesListView.isShown()) {
            setSelectedSubMap(-1);
            m_nLastSelPosition = -1;
            m_FavoriteDataAdapter.notifyDataSetChanged();
            updateDeleteMapList(200, position);

            if(m_bPortrait == false)
                showDefaultSubMap();
        }
    }

    /**
     * Like startPosFromResult, but for a favorite; only an empty or null list is guarded.
     */
    public void startPosFromFavorite(int position) {
        if(m_Favorite_details == null) return;
        if(m_Favorite_details.size() < 1) return;

        startEditText.requestFocus();
        startEditText.setText(m_Favorite_details.get(position).getGoalPosName());

        setPoiStartPosition(m_Favorite_details.get(position));
        FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
    }

    /**
     * After the route request, the item's count goes up and the list is saved before it is
     * re-sorted. The stored order is therefore the pre-sort order, and in memory the same item may
     * sit at a new position after this call.
     */
    public void routeFromFavorite(int position) {
        if(m_Favorite_details == null) return;
        if(m_Favorite_details.size() < 1) return;

        if(m_PorgressDlg != null && !m_PorgressDlg.isShowing()) {
            m_PorgressDlg.show();
        }

        if(position <= m_Favorite_details.size() -1) {
            route(m_Favorite_details.get(position));

            m_Favorite_details.get(position).setPlusCount();
            m_gApp.saveFavorite(m_Context, m_Favorite_details);
            Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());
        }
    }

    /**
     * Same flow as addFavoriteFromResult, but the coordinates are already strings and are copied
     * as they are.
     */
    public void addFavoriteFromRecent(int position) {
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

        if(m_gApp.addFavorite(m_Context, item_details) == 1) { // 0 : 저장성공, 1 : 이미 존재..
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_already_registered));
        }else {
            FatosToast.ShowFatosYellow(getResources().getString(R.string.string_registered));

            if(m_Favorite_details == null) {
                m_Favorite_details = m_gApp.getFavorite(m_Context);
                if(m_Favorite_details != null) {
                    Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());

                    m_FavoriteDataAdapter = new poiDataFavoriteItemListAdapter(m_Context, m_Favorite_details);
                    m_SwipeFavoritesListView.setAdapter(m_FavoriteDataAdapter);
                }
            }else {
                m_Favorite_details.add(item_details);

                Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());

                m_FavoriteDataAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Mirrors deleteFavorite for the recent list, gated on that list being visible.
     */
    public void deleteRecent(int position) {
        if(m_SwipeRecentListView.isShown()) {
            setSelectedSubMap(-1);
            m_nLastSelPosition = -1;
            m_recentDataAdapter.notifyDataSetChanged();
            updateDeleteMapList(200, position);

            if(m_bPortrait == false)
                showDefaultSubMap();
        }
    }

    /**
     * Like startPosFromFavorite, but takes the entry from the recent list.
     */
    public void startPosFromRecent(int position) {
        if(m_Recent_details == null) return;
        if(m_Recent_details.size() < 1) return;

        startEditText.requestFocus();
        startEditText.setText(m_Recent_details.get(position).getGoalPosName());

        setPoiStartPosition(m_Recent_details.get(position));
        FatosToast.ShowFatosSetStartPos(getResources().getString(R.string.string_set_origin));
    }

    /**
     * Like routeFromFavorite: routes, bumps the count, saves recents, then re-sorts them in
     * memory.
     */
    public void routeFromRecent(int position) {
        if(m_Recent_details == null) return;
        if(m_Recent_details.size() < 1) return;

        if(m_PorgressDlg != null && !m_PorgressDlg.isShowing()) {
            m_PorgressDlg.show();
        }

        AMapLog.e("AMAP", "### onItemClick m_nLastSelPosition : " + m_nLastSelPosition);
        AMapLog.e("AMAP", "### onItemClick getSelectedSubMap : " + m_recentDataAdapter.getSelectedSubMap());
        AMapLog.e("AMAP", "### onItemClick position : " + position);

        if(position <= m_Recent_details.size() -1) {
            route(m_Recent_details.get(position));

            m_Recent_details.get(position).setPlusCount();
            m_gApp.saveRecents(m_Context, m_Recent_details);
            Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompare());
        }
    }

    /**
     * Tied to the main looper, so the runnable can touch views whatever thread schedules it.
     */
    /**
     * Bound to the main looper, so the scroll runnables touch the ListViews on the UI thread
     * whichever thread posts them.
     */
    private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());
    /**
     * After the delay, and only in landscape, selects a row on the given tab (0 recent, 1
     * favorites, 2 search) and moves the map to it. For tab 2 the position argument is ignored.
     * The first result with m_nSectionGubun 0 is used instead, so for gubun values [1, 0, 0] index
     * 1 is chosen. Any error inside is swallowed.
     */
    public void timerDelayUpdateUI(long time, final int position, final int selectTab) {
        m_ListUpdateHandler.postDelayed(new Runnable() {
            public void run() {
                try
                {
                    if(m_bPortrait) return;

                    switch(selectTab){
                        case LIST_RECENT: //최근목록
                            if(m_SwipeRecentListView.getCount() > 0 && m_Recent_details != null) {
                                if(m_Recent_details != null && m_Recent_details.size() > 0) {
                                    MoveInitRecentPos(position);
                                }
                            }
                            break;
                        case LIST_FAVORITES: //즐겨찾기
                            if(m_SwipeFavoritesListView.getCount() > 0 && m_Favorite_details != null) {
                                if(m_Favorite_details != null && m_Favorite_details.size() > 0) {
                                    MoveInitFavoritePos(position);
                                }
                            }
                            break;
                        case LIST_RESUlT: //검색 목록
                            if(m_SwipeResultListView.getCount() > 0 && poiSearchList != null) {
                                if(poiSearchList != null && poiSearchList.size() > 0) {
                                    for(int i=0; i < poiSearchList.size(); i++) {
                                        if(poiSearchList.get(i).m_nSectionGubun == 0) {
                                            MoveInitResultPos(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                    }
                } catch (Exception e) {

                }
            }
        }, time);
    }

    /**
     * Marks the row in the adapter, records it as the last selection, and animates the shared
     * MapAnimation to the stored coordinates. CoordX is passed as longitude and CoordY as
     * latitude. Strings that fail to parse throw NumberFormatException here.
     */
    private void MoveInitRecentPos(int position) {
        m_recentDataAdapter.setSelectedItem(position);
        m_bMapMove = false;
        m_nLastSelPosition = position;
        int nMoveLevel = 3;
        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(nMoveLevel, 0.2f, 3);
        m_MapAnimation.setMapWGS84(Double.parseDouble(m_Recent_details.get(position).getCoordX()), Double.parseDouble(m_Recent_details.get(position).getCoordY()), 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);

        // Pin type 6 is the default; 5 is used while the origin field has focus.
        int nPinType = 6;
        if(startEditText != null && startEditText.isFocused()) {
            nPinType = 5;
        }

        onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_Recent_details.get(position).getCoordX()), Double.parseDouble(m_Recent_details.get(position).getCoordY()), nPinType);
    }

    /**
     * Same steps as MoveInitRecentPos, applied to the favorites list and its adapter.
     */
    private void MoveInitFavoritePos(int position) {
        m_FavoriteDataAdapter.setSelectedItem(position);
        m_bMapMove = false;
        m_nLastSelPosition = position;

        int nMoveLevel = 3;
        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(nMoveLevel, 0.2f, 3);
        m_MapAnimation.setMapWGS84(Double.parseDouble(m_Favorite_details.get(position).getCoordX()), Double.parseDouble(m_Favorite_details.get(position).getCoordY()), 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);

        int nPinType = 6;
        if(startEditText != null && startEditText.isFocused()) {
            nPinType = 5;
        }

        onFatosMapListener.onMapDrawPinImg(Double.parseDouble(m_Favorite_details.get(position).getCoordX()), Double.parseDouble(m_Favorite_details.get(position).getCoordY()), nPinType);
    }

    /**
     * Same steps for a search result, which already holds doubles and needs no parsing.
     */
    private void MoveInitResultPos(int position) {
        listAdapter.setSelectedItem(position);
        m_bMapMove = false;
        m_nLastSelPosition = position;

        int nMoveLevel = 3;
        m_MapAnimation.Reset();
        m_MapAnimation.setLevel(nMoveLevel, 0.2f, 3);
        m_MapAnimation.setMapWGS84(poiSearchList.get(position).getLongitudeX(), poiSearchList.get(position).getLatitudeY(), 3);
        onFatosMapListener.onMapAnimation(m_MapAnimation);

        int nPinType = 6;
        if(startEditText != null && startEditText.isFocused()) {
            nPinType = 5;
        }

        onFatosMapListener.onMapDrawPinImg(poiSearchList.get(position).getLongitudeX(), poiSearchList.get(position).getLatitudeY(), nPinType);

        // m_imgbtnWhereIsApp is shown only for results whose m_nSearchGubun is 0 and hidden for
        // all others.
        if(poiSearchList.get(position).m_nSearchGubun == 0) {
            m_imgbtnWhereIsApp.setVisibility(View.VISIBLE);
        }else {
            m_imgbtnWhereIsApp.setVisibility(View.GONE);
        }

    }

    /**
     * Landscape reloads the layout, restores the list colors and sub-map info, and reopens the
     * saved tab. After 100 it selects row 0, or the first routable search result, on the map.
     * m_bPortrait is set false before that delayed call, because the runnable checks it. Portrait
     * keeps the layout and only clears the selection.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.d("AMAP", "가로");
                setContentView(R.layout.activity_newquicksearch);

                m_bPortrait = false;

                setInitListColor();
                setInitListSubMapInfo();

                m_nLastSelPosition = -1;
                activeList(ANaviApplication.m_nSelectTab);
                timerDelayUpdateUI(100, 0, ANaviApplication.m_nSelectTab);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                Log.d("AMAP", "세로");
                m_nLastSelPosition = -1;
                setInitListSubMapInfo();
                m_bPortrait = true;
                break;
            case Configuration.ORIENTATION_UNDEFINED:
                break;
            default:
                break;
        }

        // Runs for every orientation, including undefined, which keeps the previous m_bPortrait.
        updatePoiAdapter(m_bPortrait);
    }
    /**
     * For each adapter that exists, shows the detail image only in portrait and sets goal mode
     * unless the origin field has focus. A null field counts as goal mode. notifyDataSetChanged
     * and then notifyDataSetInvalidated force every row to be rebuilt with the new flags.
     */
    private void updatePoiAdapter(boolean bPortrait) {
        if(m_recentDataAdapter != null) {
            m_recentDataAdapter.showDetailImg(bPortrait);

            if(startEditText == null) {
                m_recentDataAdapter.IsGoalPos(true);
            }else {
                m_recentDataAdapter.IsGoalPos(!startEditText.isFocused());
            }

            m_recentDataAdapter.notifyDataSetChanged();
            m_recentDataAdapter.notifyDataSetInvalidated();
        }

        if(m_FavoriteDataAdapter != null) {
            m_FavoriteDataAdapter.showDetailImg(bPortrait);

            if(startEditText == null) {
                m_FavoriteDataAdapter.IsGoalPos(true);
            }else {
                m_FavoriteDataAdapter.IsGoalPos(!startEditText.isFocused());
            }

            m_FavoriteDataAdapter.notifyDataSetChanged();
            m_FavoriteDataAdapter.notifyDataSetInvalidated();
        }

        if(listAdapter != null) {
            listAdapter.showDetailImg(bPortrait);

            if(startEditText == null) {
                listAdapter.IsGoalPos(true);
            }else {
                listAdapter.IsGoalPos(!startEditText.isFocused());
            }

            listAdapter.notifyDataSetChanged();
            listAdapter.notifyDataSetInvalidated();
        }
    }

	/*
	 * Runs the quick-search screen, with three tabs (frequent places, saved places, search results), a
	 * start field and a destination field, and extra action buttons when in landscape. onResume
	 * restores the tab index kept in the shared ANaviApplication and fills both fields from it and
	 * from AMapPositionManager. It then calls activeList, which shows one list, marks its tab and
	 * re-sorts the data behind it. route turns a chosen POIItem into the shared PathPointInfo, records
	 * the same trip in AMapPositionManager and asks Route for a path. A broadcast only sets the
	 * bFinish flag, and the next onResume acts on it by closing the screen.
	 */

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(quickMenuFinishReceiver);
	}

	@Override
	public void onBackPressed() {
		// With the detail part open, Back only swaps the two parts back and returns early, so no
		// result is set and nothing is reset.
		if(m_ListPart2.isShown())
		{
			m_ListPart1.setVisibility(View.VISIBLE);
			m_ListPart2.setVisibility(View.INVISIBLE);
			return;
		}
		hideKeyBoard();
		Intent intent = new Intent();
		// Reports RESULT_OK with an empty intent to the caller.
		setResult(RESULT_OK, intent);
		super.onBackPressed();
		
		// Clears the list colours and map sub-info and forgets the selected result, so a later
		// return starts with nothing selected.
		setInitListColor();
		
		setInitListSubMapInfo();
		m_nLastSelPosition = -1;

		// finish and the slide-out animation run 100 ms later on the main looper, not straight
		// away.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable()
		{
			public void run()
			{
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		}, 100);
	}
	
	/**
	 * listGubun 0, 1 and 2 select the frequent, saved and results tabs; any other value skips the
	 * switch but still refreshes the adapter at the end.
	 */
	private void activeList(final int listGubun){
        switch (listGubun) {
            case LIST_RECENT:	//최근 검색

            	// In landscape the where-is button is hidden on tabs 0 and 1 and depends on the
            	// selection only on tab 2.
            	if(!m_bPortrait){
					m_imgbtnWhereIsApp.setVisibility(View.GONE);
            	}
            	setNanumBoldFont(m_btnRecent);
            	setNanumLightFont(m_btnFavorite);
            	setNanumLightFont(m_btnResult);

				m_vRecentUnderline_Enable.setVisibility(View.VISIBLE);
				m_vFavoriteUnderline_Enable.setVisibility(View.GONE);
				m_vResultUnderline_Enable.setVisibility(View.GONE);
				
				m_btnRecent.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
				m_btnFavorite.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
				m_btnResult.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));

        		// A null or empty recent list is hidden with GONE, while the other lists are
        		// hidden with INVISIBLE.
        		if (m_Recent_details == null
						|| m_Recent_details.size() == 0) {

					m_SwipeRecentListView.setVisibility(View.GONE);
				} else {
	        		m_SwipeRecentListView.setVisibility(View.VISIBLE);
				}

				m_SwipeFavoritesListView.setVisibility(View.INVISIBLE);
				m_SwipeResultListView.setVisibility(View.INVISIBLE);
            	
				if (!m_bPortrait && m_LandRecentButton != null) {
					m_LandRecentButton.setVisibility(View.VISIBLE);
					m_LandFavoriteButton.setVisibility(View.GONE);
					m_LandResultButton.setVisibility(View.GONE);
				}

				if(m_Recent_details != null && m_Recent_details.size() > 0) {
					Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompare());
				}
				if(m_recentDataAdapter != null){
					m_recentDataAdapter.notifyDataSetChanged();
				}
				
				m_btnSort.setText(m_Context.getResources().getString(R.string.string_results_sort));
                break;
            case LIST_FAVORITES:	//즐겨찾기
            	if(!m_bPortrait){
					m_imgbtnWhereIsApp.setVisibility(View.GONE);
            	}
				setNanumLightFont(m_btnRecent);
            	setNanumBoldFont(m_btnFavorite);
            	setNanumLightFont(m_btnResult);

				m_vRecentUnderline_Enable.setVisibility(View.GONE);
				m_vFavoriteUnderline_Enable.setVisibility(View.VISIBLE);
				m_vResultUnderline_Enable.setVisibility(View.GONE);
				
				m_btnRecent.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
				m_btnFavorite.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
				m_btnResult.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));

				m_SwipeRecentListView.setVisibility(View.INVISIBLE);
				m_SwipeFavoritesListView.setVisibility(View.VISIBLE);
				m_SwipeResultListView.setVisibility(View.INVISIBLE);

				if (!m_bPortrait && m_LandFavoriteButton != null) {
					m_LandRecentButton.setVisibility(View.GONE);
					m_LandFavoriteButton.setVisibility(View.VISIBLE);
					m_LandResultButton.setVisibility(View.GONE);
				}

				if(m_Favorite_details != null && m_Favorite_details.size() > 0){
					Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());
				}
				m_btnSort.setText(m_Context.getResources().getString(R.string.string_results_sort));
				if(m_FavoriteDataAdapter != null){
					m_FavoriteDataAdapter.notifyDataSetChanged();
				}
                break;
            case LIST_RESUlT:	//검색 결과
            	
            	if(!m_bPortrait){
            		// Example: with m_nLastSelPosition 3 and poiSearchList.get(3).m_nSearchGubun
            		// == 0 the button shows; with any other m_nSearchGubun, or no selection (-1),
            		// it stays GONE.
            		if(m_nLastSelPosition == -1) {
    					m_imgbtnWhereIsApp.setVisibility(View.GONE);
    				} else if(poiSearchList.get(m_nLastSelPosition).m_nSearchGubun == 0) {
    					m_imgbtnWhereIsApp.setVisibility(View.VISIBLE);
    				} else {
    					m_imgbtnWhereIsApp.setVisibility(View.GONE);
    				}
            	}
            	setNanumLightFont(m_btnRecent);
            	setNanumLightFont(m_btnFavorite);
            	setNanumBoldFont(m_btnResult);
            	
            	m_vRecentUnderline_Enable.setVisibility(View.GONE);
				m_vFavoriteUnderline_Enable.setVisibility(View.GONE);
				m_vResultUnderline_Enable.setVisibility(View.VISIBLE);
				
				m_btnRecent.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
				m_btnFavorite.setTextColor(getResources().getColor(R.color.fatos_tabdeselected_color));
				m_btnResult.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));

				m_SwipeRecentListView.setVisibility(View.INVISIBLE);
				m_SwipeFavoritesListView.setVisibility(View.INVISIBLE);
				m_SwipeResultListView.setVisibility(View.VISIBLE);

				// Only the recent and result panels are null-checked here; the favorite panel is
				// assumed present when those two are.
				if (!m_bPortrait && m_LandRecentButton != null && m_LandResultButton != null) {
					m_LandRecentButton.setVisibility(View.GONE);
					m_LandFavoriteButton.setVisibility(View.GONE);
					m_LandResultButton.setVisibility(View.VISIBLE);
				}

				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
				m_btnSort.setText(m_Context.getResources().getString(R.string.string_resultpage_sort));
                break;
            default:
                break;
        }
        // Runs for every listGubun, including values that match no case.
        updatePoiAdapter(m_bPortrait);
    }
	
	/**
	 * Two-tab switch between frequent and saved places; the tab not chosen is painted white rather
	 * than in the deselected tab colour. Only the recent adapter is refreshed.
	 */
	private void activeRecentList(boolean bRecent){
		if(bRecent){
			setNanumLightFont(m_btnFavorite);
			setNanumBoldFont(m_btnRecent);
			
			m_btnRecent.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
			m_btnFavorite.setTextColor(getResources().getColor(R.color.white));
			
			m_SwipeRecentListView.setVisibility(View.VISIBLE);
			m_SwipeFavoritesListView.setVisibility(View.INVISIBLE);
			
			m_recentDataAdapter.notifyDataSetChanged();
		}else{
			setNanumLightFont(m_btnRecent);
			setNanumBoldFont(m_btnFavorite);
			
			m_btnRecent.setTextColor(getResources().getColor(R.color.white));
			m_btnFavorite.setTextColor(getResources().getColor(R.color.fatos_tabselected_color));
			
			m_SwipeRecentListView.setVisibility(View.INVISIBLE);
			m_SwipeFavoritesListView.setVisibility(View.VISIBLE);
		}
	}
	
	public void showEventKeyboard() {
		// Toggles the soft keyboard, forcing it up, instead of asking for a particular field.
		mImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

    @Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	protected void onPause(){
		super.onPause();
		// Sub-map info is cleared every time the screen leaves the foreground.
		setInitListSubMapInfo();
	}
	protected void setGlobalFont(View view) {
	}
	protected void setGlobalMapFont(View view) {
	}
	/**
	 * These font hooks have empty bodies here, so the bold/light calls made by the tab switches
	 * leave the views' typefaces as they are.
	 */
	protected void setNanumBoldFont(View view) {
	}
	protected void setNanumLightFont(View view) {
	}
	@Override
	protected void onResume() {
		super.onResume();
		// bFinish is set only by quickMenuFinishReceiver. The flag is cleared, state is reset and
		// finish runs after 100 ms, but the rest of onResume still runs in the meantime.
		if (bFinish) {
			bFinish = false;

			setInitListColor();

			setInitListSubMapInfo();
			m_nLastSelPosition = -1;

			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable()
			{
				public void run()
				{
					finish();
				}
			}, 100);
		}
		
		updateMenuLanguage();
		// -1 means no tab was ever chosen, so the frequent tab (0) is the default.
		if(m_gApp.m_nSelectTab == -1  ){
			m_gApp.m_nSelectTab = LIST_RECENT;
		}
		editText.setText(AMapPositionManager.getGoalNameEdit());
		activeList(m_gApp.m_nSelectTab);
		// With a chosen start POI, its name fills the start field and becomes the search helper's
		// last search text.
		if(m_gApp.m_bStartPoiPosition){
			startEditText.setText(m_gApp.getPoiStartPos().getStartPosName());
			m_SearchHttpUtil.setLastSearchText(m_gApp.getPoiStartPos().getStartPosName());
		}	
		// Focus goes to the start field in start-setting mode, and to the destination field
		// otherwise.
		if(m_gApp.m_bStartSetMode){
			startEditText.requestFocus();
		}else{
			editText.requestFocus();
		}
	}

	/**
	 * Reloads every label from resources after updateLanguage, so a language change made elsewhere
	 * shows up on the next resume.
	 */
	public void updateMenuLanguage(){
		m_gApp.updateLanguage();
		m_txtTitle.setText(m_Context.getResources().getString(R.string.string_getdirections));
		m_btnRecent.setText(m_Context.getResources().getString(R.string.string_frequent));
		m_btnFavorite.setText(m_Context.getResources().getString(R.string.string_myplace));
		m_btnResult.setText(m_Context.getResources().getString(R.string.string_results));
		if(m_gApp.m_nSelectTab == LIST_RESUlT){
			m_btnSort.setText(m_Context.getResources().getString(R.string.string_resultpage_sort));
		}else{
			m_btnSort.setText(m_Context.getResources().getString(R.string.string_results_sort));
		}
		m_txtEmptyMsg.setText(m_Context.getResources().getString(R.string.string_empty_text));
		startEditText.setHint(m_Context.getResources().getString(R.string.string_currentlocation));
		editText.setHint(m_Context.getResources().getString(R.string.string_entersearchname));
		// The landscape route and start buttons are set only when not in portrait.
		if (!m_bPortrait) {
			// LAND SCREEN
			m_btnLandRecentStartPos.setText(m_Context.getResources().getString(R.string.string_set_startpos));
			m_btnLandFavoriteStartPos.setText(m_Context.getResources().getString(R.string.string_set_startpos));
			m_btnLandResultStartPos.setText(m_Context.getResources().getString(R.string.string_set_startpos));

			m_btnLandRecentRoute.setText(m_Context.getResources().getString(R.string.string_routing));
			m_btnLandFavoriteRoute.setText(m_Context.getResources().getString(R.string.string_routing));
			m_btnLandResultRoute.setText(m_Context.getResources().getString(R.string.string_routing));
		}
	}
	public boolean IsStartEditFocused(){
		boolean btest = startEditText.isFocused();
		AMapLog.e("AMAP", "### IsStartEditFocused btest : " + btest + ", m_bStartEditClick : " + m_bStartEditClick);
		return m_bStartEditClick;
	}
	
	private boolean bFinish = false;
	/**
	 * Both RESULT_FINISH and MAIN_MENU_RESULT_SIMUL_START only raise bFinish; the screen closes on
	 * the next onResume, not inside onReceive.
	 */
	BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("RESULT_FINISH") 
					|| action.equals("MAIN_MENU_RESULT_SIMUL_START")) {
				AMapLog.e("AMAP", "################# BroadcastReceiver RESULT_FINISH");
				bFinish = true;
			}
		}
	};

	
	// 경로안내 시작
	private void route(POIItem mPoiItem) {
		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		// Each call sets the request type to 0 and the search option to 0 (copied in later).
		m_RoutePathInfo.reqType = 0;

		int searchOption = 0;
		POIItem startpoint = new POIItem();
		startpoint.noorLat = "37.497310";
		startpoint.noorLon = "127.043202";
		startpoint.name = "";
		// The start is the POI picked as start when m_bStartPoiPosition is set; otherwise it is
		// the current position, with the name taken from the local startpoint item.
		if (m_gApp.m_bStartPoiPosition) {
			m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
			m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
			m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		}else{
			m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
			m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
			m_RoutePathInfo.startName = startpoint.getPOIName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		}
		m_RoutePathInfo.id = mPoiItem.id;
		m_RoutePathInfo.rpFlag = mPoiItem.rpFlag;
		// The POI's front coordinates are preferred as the goal when the item has them; otherwise
		// its own coordinates are used.
		if(mPoiItem.IsExistFrontXY()){
			m_RoutePathInfo.endX = mPoiItem.getFrontLongitudeX();
			m_RoutePathInfo.endY = mPoiItem.getFrontLatitudeY();
		} else {
			m_RoutePathInfo.endX = mPoiItem.getLongitudeX();
			m_RoutePathInfo.endY = mPoiItem.getLatitudeY();
		}
		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
		AMapPositionManager.setRpFlag(m_RoutePathInfo.rpFlag);
		AMapPositionManager.setPoiID(m_RoutePathInfo.id);
		// The manager keeps start and goal as strings, so the doubles go through Double.toString.
		AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
		AMapPositionManager.setGoalYX(Double.toString(m_RoutePathInfo.endX), Double.toString(m_RoutePathInfo.endY));
		m_RoutePathInfo.endName = mPoiItem.getPOIName();
		AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
		AMapPositionManager.setGoalAddrName(mPoiItem.getPOIAddress());
		m_RoutePathInfo.searchOption = searchOption;
		m_RoutePathInfo.directionOption = 1;
		// Via points come from the manager's re-route state, so a pending via point is carried
		// into this request.
		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());
		AMapPositionManager.setLowerBizName(mPoiItem.lowerBizName);
		AMapPositionManager.setUpperBizName(mPoiItem.upperBizName);
		AMapPositionManager.setTelNo(mPoiItem.telNo);
		// Passes both the goal actually routed to and the POI's own position, which differ when
		// front coordinates were chosen above.
		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, mPoiItem.getLatitudeY(), mPoiItem.getLongitudeX());

		// The worker thread only posts back to the UI thread, so findPathData is called on the UI
		// thread.
		Thread routeThread = new Thread()
		{
			@Override
			public void run()
			{
				try{
					((Activity)m_Context).runOnUiThread(new Runnable(){
						@Override
						public void run() {
							m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback(){
								@Override
								public void onRouteStart() {
								}

								@Override
								public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
									Log.d("params",""+buffer);
									// Route data is stored in the application before
									// updateGRouteData reads it; only after that is the
									// destination added to recent data.
									m_gApp.setRouteData(buffer,bLocalResult);
									updateGRouteData();

									AddRecentData();
								}
								
								@Override
								public void onErrorCode(int nErrorCode) {
									// Only error code 1 shows a toast; every code closes the
									// progress dialog if it is showing.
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
				catch(Exception e)
				{}
			}
		};

		routeThread.start();
	}

	/*
	 * Drives a quick-search screen that keeps recent search terms and, once a destination item is
	 * chosen, turns it into a route request and opens the route summary. route() builds
	 * m_RoutePathInfo from the item, the application object and AMapPositionManager's static state. It
	 * writes the start, goal and POI details back into that manager, then asks m_routeApi for a path.
	 * A successful result is stored through m_gApp, and updateGRouteData() starts the summary with
	 * request code 5. When the summary returns 999 or 403, that code is handed to this screen's caller
	 * and the screen closes. Worker threads reach the UI through the main-looper handler, using
	 * integer message codes.
	 */


	/**
	 * Copies the current destination out of AMapPositionManager and persists it as the last route.
	 * Coordinates become strings via ""+double, so 127.5 is stored as "127.5". Unlike
	 * AddRecentData, only one coordinate pair is saved and no POI id or route flag.
	 */
	private void SaveLastRouteData() {

		poiDataItemDetailList item_details = new poiDataItemDetailList();
		double	glatY = AMapPositionManager.getDestLatY();
		double	glonX = AMapPositionManager.getDestLongX();
		String strGoalX = ""+glonX;
		String strGoalY = ""+glatY;
		item_details.setPlusCount();
		item_details.setCoordX(strGoalX);
		item_details.setCoordY(strGoalY);
		item_details.setGoalPosName(AMapPositionManager.getGoalName());
		item_details.setAddrName(AMapPositionManager.getGoalAddrName());
		item_details.setLowerBizName(AMapPositionManager.getLowerBizName());
		item_details.setUpperBizName(AMapPositionManager.getUpperBizName());
		item_details.setTelNo(AMapPositionManager.getTelNo());
		m_gApp.saveLastRouteInfo(m_Context, item_details);
	}

	/**
	 * Center coordinates go to CoordX/Y and the plain destination coordinates to FrontCoordX/Y.
	 * route() prefers the front pair as the route end, so a recent entry replays with the same
	 * endpoint.
	 */
	private void AddRecentData() {
		poiDataItemDetailList item_details = new poiDataItemDetailList();
		double	glatY = AMapPositionManager.getDestLatY();
		double	glonX = AMapPositionManager.getDestLongX();
		String strGoalX = ""+glonX;
		String strGoalY = ""+glatY;

		double	gCenterlatY = AMapPositionManager.getCenterDestLatY();
		double	gCenterlonX = AMapPositionManager.getCenterDestLongX();
		String strCenterGoalX = ""+gCenterlonX;
		String strCenterGoalY = ""+gCenterlatY;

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

	/**
	 * Creates a new result handler per request, so that thread needs a Looper. The sensor flag is
	 * always false, and nothing is sent when m_httpRpUtil is null.
	 */
	private synchronized void requestRoute(double sLat, double sLon, double dLat, double dLon) {
		boolean bsensor = false;


		if (m_httpRpUtil != null) {
			m_httpRpUtil.requestRpRoute(new HttpResultHandler(this), sLat, sLon, dLat, dLon, bsensor );
		}
	}

	/**
	 * Fills the shared m_RoutePathInfo and mirrors the same values into AMapPositionManager before
	 * requesting the path. findPathData reads that object afterward, so route() needs
	 * m_RoutePathInfo and m_routeApi to be non-null.
	 */
	private void route(poiDataItemDetailList mPoiItem)
	{

		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		m_RoutePathInfo.reqType = 0;

		int searchOption = 0;
		POIItem startpoint = new POIItem();

		startpoint.noorLat = "37.497310";
		startpoint.noorLon = "127.043202";
		startpoint.name = "";

		// With a chosen start POI, the route starts there; otherwise it starts at the current
		// position, named from the local startpoint item. Either way the start name is copied into
		// the manager.
		if(m_gApp.m_bStartPoiPosition)// start position setting
		{
			m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
			m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
			m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		}
		else
		{
			m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
			m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
			m_RoutePathInfo.startName = startpoint.getPOIName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		}

		m_RoutePathInfo.id = mPoiItem.getPoiID();
		m_RoutePathInfo.rpFlag = mPoiItem.getRpFlag();

		// The front coordinates are used only when both are non-null; otherwise CoordX/Y are
		// parsed. A non-numeric string throws NumberFormatException and a null throws
		// NullPointerException, and neither is caught here.
		if(mPoiItem.getFrontCoordX() != null && mPoiItem.getFrontCoordY() != null) {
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
		// The goal keeps the item's own coordinates even when the route ends at the front
		// coordinates, so the manager holds both pairs.
		AMapPositionManager.setGoalYX( mPoiItem.getCoordX(),  mPoiItem.getCoordY());

		m_RoutePathInfo.endName = mPoiItem.getGoalPosName();
		AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
		AMapPositionManager.setGoalAddrName(mPoiItem.getAddrName());

		m_RoutePathInfo.searchOption = searchOption;

		m_RoutePathInfo.directionOption = 0x01;

		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(),
				AMapPositionManager.getReRouteViaPointY());
		AMapPositionManager.setLowerBizName(mPoiItem.getLowerBizName());
		AMapPositionManager.setUpperBizName(mPoiItem.getUpperBizName());
		AMapPositionManager.setTelNo(mPoiItem.getTelNo());

		// Arguments go latitude before longitude: start Y/X, end Y/X, then the item's own Y/X.
		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX,
				Double.valueOf(mPoiItem.getCoordY()), Double.valueOf(mPoiItem.getCoordX()));


		// The thread only posts back to the UI thread, so findPathData itself is called on the UI
		// thread. An exception during posting is swallowed.
		Thread routeThread = new Thread() {
			public void run() {
				try {
					((Activity) m_Context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {
								@Override
								public void onRouteStart() {

								}

								@Override
								public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
									// ByteArrayOutputStream.toString decodes the bytes with the
									// platform default charset, for logging only.
									Log.d("params", "" + buffer);

									m_gApp.setRouteData(buffer, bLocalResult);
									updateGRouteData();
								}

								@Override
								public void onErrorCode(int nErrorCode) {
									// Only error code 1 shows a message; every code dismisses the
									// progress dialog.
									if (nErrorCode == 1) {
										FatosToast.ShowFatosYellow( m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));
									}
									// 길찾기 오류 처리
									if(m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
										m_PorgressDlg.dismiss();
									}
								}
							});
						}
					});
				} catch (Exception e) {

				}
			}
		};// end of Thread
		routeThread.start();

	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used when updateGRouteData opens the summary.
        if(requestCode == 5) {      //route summary
            switch (resultCode) {
                // Forwards 999 to the caller, clears the list highlight and sub-info, and finishes
                // 100 ms later on the main thread.
                case 999:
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
                    }, 100);  					//0.1 초후....

                    break;
                // Same as the 999 case, but forwards 403.
                case 403:
                    Intent intent1 = new Intent();
                    setResult(403, intent1);
                    setInitListColor();
                    setInitListSubMapInfo();
                    m_nLastSelPosition = -1;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 100);  					//0.1 초후....

                    break;
                default:
                    break;
            }
        }
    }

	/**
	 * bRouttingSuccess is never changed, so a call always dismisses the dialog, stops simulation,
	 * resets the route state and opens the summary.
	 */
	private	void	updateGRouteData() {
		boolean	bRouttingSuccess = true;

		// 경로 데이터 정상 여부 판단해서 에러처리 해야함.

		if (bRouttingSuccess) {

			if(m_PorgressDlg != null && m_PorgressDlg.isShowing())
				m_PorgressDlg.dismiss();

			//Route Summary show
			if (bRouttingSuccess) {
				// Simulation is stopped and the simulate flag cleared before the summary opens,
				// with the total distance zeroed and the summary flagged as new.
				NativeNavi.nativeStopSimulation();
				m_gApp.setSimulateMode(false);

				m_gApp.m_nTotalRouteDist = 0;
				m_nLastSelPosition = -1;
				m_gApp.m_bNewRouteSummary = true;
				m_gApp.m_bSelectStartRG = false;

				Intent intentSearchkeyword = new Intent(m_Context, AMapRouteSummaryActivity.class);
				startActivityForResult(intentSearchkeyword, 5);
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		}
	}

	/**
	 * Maps the manager's route source before handing the text to the native layer. 0, 2 and 3 pass
	 * through, 4 becomes 6, and any other value becomes 1; for example 5 maps to 1. The guidance
	 * context is stored only when nativeSetGRoute returns true. Exceptions are swallowed, leaving
	 * false.
	 */
	private	boolean	procRouteResponse(String strRouteData) {
		boolean	bResult = false;


		int rpSource = 0;

		switch (AMapPositionManager.getRpSource()) {
			case 0: rpSource = 0; 		break;
			case 2: rpSource = 2;		break;
			case 3: rpSource = 3;		break;
			case 4: rpSource = 6;		break;
			default: rpSource = 1;		break;
		}


		try {
			RgDataContext c = new RgDataContext();
			Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");

			if (NativeNavi.nativeSetGRoute(rpSource, true, strRouteData, c)) {
				Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
				m_gApp.setRgData(c);
				bResult = true;
			}
		} catch (Exception e) {

		}


		return	bResult;
	}

	/**
	 * The cast truncates the result: 3 dp at density 1.5 gives 4.5, then 4 px, while 10 dp at
	 * density 2.0 gives 20 px.
	 */
	private int dp2px(int dp)
	{
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
		return px;
	}


	/**
	 * Uses a new thread just to post; the message is still handled on the main looper by handler.
	 */
	private void setHandlerMessage(final int what) {
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage(what);
				handler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * An empty name shows a red toast and stops before anything is saved or searched. Otherwise
	 * the name is persisted and, if the in-memory list is null, reloaded, attached and reversed.
	 * It is then added to the front only if absent, and the POI search runs whether or not it was
	 * a duplicate.
	 */
	private void searchPOIName(String strSearchName){

		if(strSearchName.isEmpty()) {
			FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
			return;
		}

		m_gApp.addRecentSearchName(m_Context, strSearchName);
		if(arRecentSearchName == null) {
			arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
			AdapterRecentSearchName = new ArrayAdapter(m_Context, R.layout.list_search_suggest, arRecentSearchName);
			m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);

			if(arRecentSearchName != null) {
				Collections.reverse( arRecentSearchName );
			}
		}

		boolean bOverlap = false;
		// The loop does not stop at the first match; the result is the same, since it only sets a
		// flag.
		for(int i=0; i < arRecentSearchName.size(); i++) {

			if(arRecentSearchName.get(i).equals(strSearchName) == true ) {
				bOverlap = true;
			}
		}
		if( bOverlap == false ) {
			// A duplicate keeps its old position; only new names move to the top.
			arRecentSearchName.add(0,strSearchName);
		}

		findAllPoi(strSearchName);

		if(AdapterRecentSearchName != null) {
			AdapterRecentSearchName.notifyDataSetChanged();
		}
	}


	/**
	 * Clears the suggestion data and the input field, then makes the main layout visible.
	 */
	public void autoComplete()
	{
		arDessert.clear();

		editText.setText("");

		if(m_MainLayout.getVisibility() != View.VISIBLE) {
			m_MainLayout.setVisibility(View.VISIBLE);
		}

		m_MainLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Hides the soft keyboard for the field editText, which must already be set.
	 */
	public void hideKeyBoard( )
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);


	}

	/**
	 * Same as the other overload, but for the given field.
	 */
	public void hideKeyBoard( EditText editText)
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Delays adapter refreshes so a burst of list updates causes one redraw.
	 */
	private Handler m_UpdateList = new Handler();
	private final Runnable mUpdatePoiList = new Runnable() {
		public void run() {
			Adapter.notifyDataSetChanged();

		}
	};

	/**
	 * Runs on the main looper, so worker threads can send codes here. 3 shows the POI list and 4
	 * the detail. 5 hides the open layout and clears the input. 6 shows a key-failure toast, 7
	 * clears the POI data before showing the list, and 8 debounces the adapter refresh.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			switch(msg.what) {
				case MESSAGE_STATE_POI:

					showPOIListAlert();
					break;
				case MESSAGE_STATE_POI_DETAIL:
					showPOIDetailAlert();

					break;
				case MESSAGE_STATE_ROUTE:
					// Hiding, clearing and closing the keyboard happen only when the layout is
					// visible, so a repeated 5 has no effect.
					if(m_MainLayout.getVisibility() == View.VISIBLE)
					{
						m_MainLayout.setVisibility(View.GONE);
						arDessert.clear();
						editText.setText("");
						hideKeyBoard();

					}
					break;
				case MESSAGE_STATE_APIKEY:
					Toast.makeText(m_Context, "앱키 인증에 실패 했습니다.", Toast.LENGTH_SHORT).show();
					break;

				case MESSAGE_ERROR:
					m_gApp.getPoiSearchDataTmap().clear();
					showPOIListAlert();
					break;

				case MESSAGE_STATE_POI_AUTO:
					// Drops any pending refresh and posts a new one 500 ms later. Repeated code 8
					// messages within that window end in a single notifyDataSetChanged.
					m_UpdateList.removeCallbacks(mUpdatePoiList);
					m_UpdateList.removeCallbacksAndMessages(null);
					m_UpdateList.postDelayed(mUpdatePoiList, 500);
					break;
				default:
					break;
			}
		}

	};

	/*
	 * Runs the quick-search screen. It merges point-of-interest results from several search providers
	 * into one sectioned result list held on the application object. It tracks which row is selected
	 * in the recent, favorites or result list, and moves the map to a chosen row through an animation
	 * and a pin drawn by the map listener. The methods share m_nLastSelPosition, m_bMapMove and the
	 * application's m_nSelectTab. Whichever list is currently shown decides which adapter a call acts
	 * on. showPOIListAlert expects the provider lists and listAdapter to be filled before it runs.
	 */

	/**
	 * Flattens the provider results into rows. A title row has section 1 and the provider's total
	 * count, up to three item rows have section 0, and a footer row has section 2 when more than
	 * three exist. Example: Google returns 5, giving title(5), 3 items and footer(5), which is
	 * five rows.
	 */
	private void showPOIListAlert() {

		int nDisplayMaxCnt = 3;

		ArrayList<POIItem> infoseedPOI = m_gApp.getPoiSearchDataInfoseed();
		ArrayList<POIItem> googlePOI = m_gApp.getPoiSearchDataGoogle();
		ArrayList<POIItem> naverPOI = m_gApp.getPoiSearchDataNaver();
		ArrayList<POIItem> tmapPOI = m_gApp.getPoiSearchDataTmap();

		ArrayList<POIItem> searchResultPOI = m_gApp.getPoiSearchResultData();
		// Both lists are emptied before rebuilding; searchResultPOI is the application's shared
		// list, so any other reader sees it emptied and refilled here.
		poiSearchList.clear();
		searchResultPOI.clear();

		// The Infoseed section appears only when it has results, while the Google and Naver
		// sections below always add a title row, with count 0 when they are empty.
		if (infoseedPOI.size() > 0
				&& FatosBuildConfig.getBuildSearchResultMode() != 1) {

			POIItem poiInfoseedItem = new POIItem();
			poiInfoseedItem.m_nSectionGubun = 1; // Title
			poiInfoseedItem.m_nSearchGubun = 0; // 0.Infoseed 1.Google 2.Naver 3.Tmap
			poiInfoseedItem.m_nSearchItemCount = infoseedPOI.size();
			searchResultPOI.add(poiInfoseedItem);

			for (int i = 0; i < infoseedPOI.size() && i < nDisplayMaxCnt; i++) {
				// Tags the provider's own item objects in place, so the provider lists themselves
				// carry these section and source values afterwards.
				infoseedPOI.get(i).m_nSectionGubun = 0; // 0.list 1.Title 2.Footer

				infoseedPOI.get(i).m_nSearchGubun = 0; // 0.Infoseed 1.Google
														// 2.Naver 3.Tmap
				searchResultPOI.add(infoseedPOI.get(i));
			}

			if (infoseedPOI.size() > nDisplayMaxCnt) {
				POIItem poiInfoseedAllItem = new POIItem();
				poiInfoseedAllItem.m_nSectionGubun = 2;
				poiInfoseedAllItem.m_nSearchGubun = 0;
				poiInfoseedAllItem.m_nSearchItemCount = infoseedPOI.size();
				searchResultPOI.add(poiInfoseedAllItem);
			}
		}

		// Build mode 1 leaves out the Google, Naver and Infoseed sections; mode 0 leaves out Tmap;
		// any other mode shows all of them.
		if (FatosBuildConfig.getBuildSearchResultMode() != 1) {

			POIItem poiGoogleItem = new POIItem();
			poiGoogleItem.m_nSectionGubun = 1; // Title
			poiGoogleItem.m_nSearchGubun = 1;
			poiGoogleItem.m_nSearchItemCount = googlePOI.size();
			searchResultPOI.add(poiGoogleItem);

			for (int i = 0; i < googlePOI.size() && i < nDisplayMaxCnt; i++) {
				googlePOI.get(i).m_nSectionGubun = 0; // 0.list 1.Title 2.Footer
				googlePOI.get(i).m_nSearchGubun = 1;
				searchResultPOI.add(googlePOI.get(i));
			}

			if (googlePOI.size() > nDisplayMaxCnt) {
				POIItem poiGoogleAllItem = new POIItem();
				poiGoogleAllItem.m_nSectionGubun = 2;
				poiGoogleAllItem.m_nSearchGubun = 1;
				poiGoogleAllItem.m_nSearchItemCount = googlePOI.size();
				searchResultPOI.add(poiGoogleAllItem);
			}
		}

		if (FatosBuildConfig.getBuildSearchResultMode() != 1) {

			POIItem poiNaverItem = new POIItem();
			poiNaverItem.m_nSectionGubun = 1; // Title
			poiNaverItem.m_nSearchGubun = 2;
			poiNaverItem.m_nSearchItemCount = naverPOI.size();
			searchResultPOI.add(poiNaverItem);

			for (int i = 0; i < naverPOI.size() && i < nDisplayMaxCnt; i++) {
				naverPOI.get(i).m_nSectionGubun = 0; // 0.list 1.Title 2.Footer
				naverPOI.get(i).m_nSearchGubun = 2;
				searchResultPOI.add(naverPOI.get(i));
			}

			if (naverPOI.size() > nDisplayMaxCnt) {
				POIItem poiNaverAllItem = new POIItem();
				poiNaverAllItem.m_nSectionGubun = 2;
				poiNaverAllItem.m_nSearchGubun = 2;
				poiNaverAllItem.m_nSearchItemCount = naverPOI.size();
				searchResultPOI.add(poiNaverAllItem);
			}
		}

		if (FatosBuildConfig.getBuildSearchResultMode() != 0) {
			POIItem poiTmapItem = new POIItem();
			poiTmapItem.m_nSectionGubun = 1; // Title
			poiTmapItem.m_nSearchGubun = 3;
			poiTmapItem.m_nSearchItemCount = tmapPOI.size();
			searchResultPOI.add(poiTmapItem);

			// In mode 1, Tmap is the only source shown, so every item is listed and no footer row
			// is added.
			if (FatosBuildConfig.getBuildSearchResultMode() == 1) {
				for (int i = 0; i < tmapPOI.size(); i++) {
					tmapPOI.get(i).m_nSectionGubun = 0; // 0.list 1.Title
														// 2.Footer
					tmapPOI.get(i).m_nSearchGubun = 3;
					searchResultPOI.add(tmapPOI.get(i));
				}
			} else {
				for (int i = 0; i < tmapPOI.size() && i < nDisplayMaxCnt; i++) {
					tmapPOI.get(i).m_nSectionGubun = 0; // 0.list 1.Title
														// 2.Footer
					tmapPOI.get(i).m_nSearchGubun = 3;
					searchResultPOI.add(tmapPOI.get(i));
				}
				if (tmapPOI.size() > nDisplayMaxCnt) {
					POIItem poiTmapAllItem = new POIItem();
					poiTmapAllItem.m_nSectionGubun = 2;
					poiTmapAllItem.m_nSearchGubun = 3;
					poiTmapAllItem.m_nSearchItemCount = tmapPOI.size();
					searchResultPOI.add(poiTmapAllItem);
				}
			}
		}

		if (poiSearchList == null) {
			poiSearchList.addAll(m_gApp.getPoiSearchResultData());
			if (poiSearchList != null) {
				Collections.reverse(poiSearchList);

				listAdapter = new searchPoiItemListAdapter(this, poiSearchList);
				m_SwipeResultListView.clearChoices();
				m_SwipeResultListView.setAdapter(listAdapter);
			}
		} else {
			// Appends the rebuilt rows to the list backing listAdapter and refreshes it;
			// listAdapter must already be created, or this throws.
			poiSearchList.addAll(searchResultPOI);
			listAdapter.notifyDataSetChanged();
		}

		// Brings the list panel forward and hides the second panel, but only if that second panel
		// is currently on screen.
		if (m_ListPart2.isShown()) {
			m_ListPart1.setVisibility(View.VISIBLE);
			m_ListPart2.setVisibility(View.INVISIBLE);
		}

		setInitListColor();
		setInitListSubMapInfo();

		// Clears the selection and switches to tab 2, the result list. The UI is then refreshed
		// after a 300 ms delay so the newly activated list is shown first.
		m_nLastSelPosition = -1;
		m_gApp.m_nSelectTab = LIST_RESUlT;
		activeList(m_gApp.m_nSelectTab);

		timerDelayUpdateUI(300, 0, m_gApp.m_nSelectTab);
		hideKeyBoard();
	}

	/**
	 * Reruns the last query text either through searchPOIName or through findAllPoi, depending on
	 * getSaverecent, then closes the progress dialog if it is open.
	 */
	private void showInfoseedPOIListAlert() {

		if (m_SearchHttpUtil.getSaverecent() == true) {
			searchPOIName(m_SearchHttpUtil.getLastSearchText());
		} else {
			findAllPoi(m_SearchHttpUtil.getLastSearchText());
		}

		if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
			m_SearchPorgressDlg.dismiss();
		}
	}

	/**
	 * Sends the Google utility's last query text to the Infoseed utility; the reply comes back on
	 * the main flow through HttpResultHandler and handleMessage.
	 */
	private void showNaverPOIListAlert() {

		m_InfoseedSearchHttpUtil.requestMapSearch(new HttpResultHandler(this),
				m_SearchHttpUtil.getLastSearchText());
	}

	/**
	 * Sends the same last query text to the Naver utility, with a new weak handler for the reply.
	 */
	private void showGooglePOIListAlert() {

		m_NaverSearchHttpUtil.requestMapSearch(new HttpResultHandler(this),
				m_SearchHttpUtil.getLastSearchText());
	}

	private void showPOIDetailAlert() {
		String strMessage = "";

		if (mPoiItem.getPOIName() != null) {
			strMessage += mPoiItem.getPOIName();
		} else {
			strMessage += "정보없음";
		}

		if (mPoiItem.name != null) {
			strMessage += "\n" + mPoiItem.name;
		}

		if (mPoiItem.getPOIAddress() != null) {
			strMessage += "\n" + mPoiItem.getPOIAddress() + mPoiItem.firstNo
					+ "-" + mPoiItem.secondNo;

		}
		if (mPoiItem.telNo != null) {
			strMessage += "\n" + mPoiItem.telNo;
		}
		if (mPoiItem.desc != null) {
			strMessage += "\n" + mPoiItem.desc;
		}
	}

	/**
	 * The callback replaces the application's Tmap result list with the returned items and
	 * collects their names. It posts message 3 when at least one item came back and message 7 when
	 * none did.
	 */
	public void findAllPoi(String strData) {
		m_routeApi.findAllPOI(strData, new Route.FindAllPOIListenerCallback() {

			@Override
			public void onFindAllPOI(ArrayList<POIItem> poiItem) {
				ArrayList<POIItem> searchList = m_gApp.getPoiSearchDataTmap();
				searchList.clear();
				ArrayList<String> numberList = new ArrayList<String>();
				for (int i = 0; i < poiItem.size(); i++) {
					POIItem item = poiItem.get(i);
					numberList.add(item.getPOIName().toString());
					searchList.add(item);
				}
				if (numberList.size() > 0) {
					// Keeps the callback's list itself, not a copy, together with the names as
					// CharSequence items for later display.
					mArrPoiItem = poiItem;
					items = numberList.toArray(new CharSequence[numberList
							.size()]);
					setHandlerMessage(MESSAGE_STATE_POI);
				} else {
					setHandlerMessage(MESSAGE_ERROR);
				}
			}
		});
	}

	/**
	 * Status 2 marks the map as moved. Status 1 sets the title from the coordinate stored on the
	 * previous call, because the arrays are refreshed from the native map only after that lookup.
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
				m_txtPoiTitle
						.setText(m_gApp.RemoveHTMLTag(AMapGoogleSearchUtil
								.getAddress(m_arMapMoveY[0], m_arMapMoveX[0])));
			}
		}

		// Reads the current map centre into the out-arrays; the next status 1 call uses this
		// position for the address.
		NativeNavi.nativeMapGetPosWGS84(m_gApp.m_MapMoveHandle, m_arMapMoveX,
				m_arMapMoveY);
		AMapLog.e("AMAP", "^^^^^^ xlon : " + m_arMapMoveX[0] + "  ylat : "
				+ m_arMapMoveY[0]);
	}

	/**
	 * Acts on the first visible list, checking recent, then favorites, then results. A value of -1
	 * clears the sub-map without scrolling; any other position is scrolled into view after 100 ms.
	 */
	private void setSelectedSubMap(int nSelPos) {
		if (m_SwipeRecentListView.isShown()) {
			if (m_recentDataAdapter != null)
				m_recentDataAdapter.setSelectedSubMap(nSelPos);

			if (nSelPos != -1) {
				timerDelayRunForRecentScroll(100, nSelPos);
			}

		} else if (m_SwipeFavoritesListView.isShown()) {
			if (m_FavoriteDataAdapter != null)
				m_FavoriteDataAdapter.setSelectedSubMap(nSelPos);

			if (nSelPos != -1) {
				timerDelayRunForFavoriteScroll(100, nSelPos);
			}

		} else if (m_SwipeResultListView.isShown()) {
			if (listAdapter != null)
				listAdapter.setSelectedSubMap(nSelPos);

			if (nSelPos != -1) {
				timerDelayRunForResultScroll(100, nSelPos);
			}
		}
	}

	/**
	 * Highlights nSelPos in the visible list and clears m_bMapMove, so later map-status updates
	 * stop resetting colours until the map moves again.
	 */
	private void setSelectedListColor(int nLastPos, int nSelPos) {
		if (m_SwipeRecentListView.isShown()) {
			if (nSelPos != -1) {
				m_recentDataAdapter.setSelectedItem(nSelPos);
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
	 * Only applies in portrait. It clears the sub-map and selection for the current tab, and only
	 * if that tab's list is actually visible.
	 */
	private void setInitListSubMapInfo() {
		if (m_bPortrait) {
			switch (m_gApp.m_nSelectTab) {
			case LIST_RECENT:
				if (m_SwipeRecentListView.isShown()) {
					setSelectedSubMap(-1);
					m_nLastSelPosition = -1;
					if (m_recentDataAdapter != null)
						m_recentDataAdapter.notifyDataSetChanged();
				}
				break;
			case LIST_FAVORITES:
				if (m_SwipeFavoritesListView.isShown()) {
					setSelectedSubMap(-1);
					m_nLastSelPosition = -1;
					if (m_FavoriteDataAdapter != null)
						m_FavoriteDataAdapter.notifyDataSetChanged();
				}
				break;
			case LIST_RESUlT:
				if (m_SwipeResultListView.isShown()) {
					setSelectedSubMap(-1);
					m_nLastSelPosition = -1;
					if (listAdapter != null)
						listAdapter.notifyDataSetChanged();
				}

				break;
			}
		}
	}

	/**
	 * Reapplies the highlight to the last selected row; it does nothing in portrait or when no row
	 * is selected.
	 */
	private void setInitListColor() {
		if (m_nLastSelPosition == -1 || m_bPortrait)
			return;

		if (m_SwipeRecentListView.isShown()) {
			m_recentDataAdapter.setSelectedItem(m_nLastSelPosition);

		} else if (m_SwipeFavoritesListView.isShown()) {

			m_FavoriteDataAdapter.setSelectedItem(m_nLastSelPosition);

		} else if (m_SwipeResultListView.isShown()) {
			listAdapter.setSelectedItem(m_nLastSelPosition);
		}
	}

	/**
	 * Highlights the row, remembers it as the selection, then animates the map to its coordinates
	 * and drops a pin there. The coordinates are stored as text, so parseDouble throws on a
	 * malformed value.
	 */
	public void mapMoveLand(poiDataItemDetailList poiItem, int position) {

		setSelectedListColor(m_nLastSelPosition, position);

		m_nLastSelPosition = position;

		int nMoveLevel = 3;

		m_MapAnimation.Reset();
		m_MapAnimation.setLevel(nMoveLevel, 0.2F, 3);
		m_MapAnimation.setMapWGS84(Double.parseDouble(poiItem.getCoordX()),
				Double.parseDouble(poiItem.getCoordY()), 3);

		// Pin type 5 is used while the start field has focus, and 6 otherwise.
		int nPinType = 6;

		if (startEditText != null) {
			if (startEditText.isFocused()) {
				nPinType = 5;
			}
		}

		// onFatosMapListener must be assigned before any row is chosen; it draws the pin and runs
		// the animation.
		onFatosMapListener.onMapDrawPinImg(Double.parseDouble(poiItem.getCoordX()), Double.parseDouble(poiItem.getCoordY()), nPinType);

		onFatosMapListener.onMapAnimation(m_MapAnimation);
	}

	/**
	 * After 300 ms, this selects the first entry of the recent or favorites list if that list is
	 * visible and not empty; the result list is not handled here. The Handler is bound to the
	 * calling thread's looper.
	 */
	public void showDefaultSubMap() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (m_SwipeRecentListView.isShown()) {
					if (m_Recent_details.size() > 0) {
						mapMoveLand(m_Recent_details.get(0), 0);

					}
				} else if (m_SwipeFavoritesListView.isShown()) {
					if (m_Favorite_details.size() > 0) {
						mapMoveLand(m_Favorite_details.get(0), 0);
					}
				}
			}
		}, 300);
	}

	/**
	 * Tapping the already selected row only clears it. Tapping another row clears the old
	 * selection first, then calls updateSubMapList with a 200 delay and the new position.
	 */
	public void showSubMap(poiDataItemDetailList poiItem, int position) {
		if (poiItem == null)
			return;

		if (m_SwipeRecentListView.isShown()) {
			if (m_nLastSelPosition == position) {
				setSelectedSubMap(-1);
				m_nLastSelPosition = -1;
				m_recentDataAdapter.notifyDataSetChanged();

			} else {
				setSelectedSubMap(-1);
				m_nLastSelPosition = -1;
				m_recentDataAdapter.notifyDataSetChanged();

				AMapLog.e("AMAP", "###### setSelectedSubMap(position); "
						+ position);
				updateSubMapList(200, position);
			}
		} else if (m_SwipeFavoritesListView.isShown()) {
			AMapLog.e("AMAP", "###### setSelectedSubMap(position); "
					+ position);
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
		}
	}

	/**
	 * Does the same toggle for the result list, and only while that list is shown; a null item is
	 * ignored.
	 */
	public void showSubMap(POIItem poiItem, int position) {
		if (poiItem == null)
			return;

		if (m_SwipeResultListView.isShown()) {

			AMapLog.e("AMAP", "###### setSelectedSubMap(position); "
					+ position);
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

	/*
	 * Activity that lets the user pick a place from recent, favorite or search-result lists, previews
	 * a chosen result on the map, and reacts to search and route outcomes delivered as messages.
	 * Outcomes reach HttpResultHandler, which holds the activity weakly and forwards each Message to
	 * handleMessage, which branches on the bundle's "result" string. A successful search records the
	 * search text among the recent-search suggestions and shows the result list; a route success stops
	 * simulation and finishes with RESULT_OK; errors clear the provider's data or show a toast.
	 * Picking an item copies it into the application's shared PoiPositionInfo and finishes the
	 * activity after a short delay. Delayed list refreshes act on whichever of the three lists is
	 * currently shown.
	 */
	
	public static interface OnSubMapActivityListener
	{
		public void onMapMoveMode(boolean bMapMove);
	}	
	
	private void handleMessage(Message msg){
		
		// Every message must carry a non-null "result" string in its data bundle, since it is
		// compared with equals directly.
		String result = msg.getData().getString("result");
		
		if(result.equals("success_google_result") )
		{
			showGooglePOIListAlert();
		}
		else if(result.equals("success_infoseed_result"))
		{
			String strSearchName = "";
			
			strSearchName = m_SearchHttpUtil.getLastSearchText();
			
			// With empty search text the user is told to enter a name, and the method returns
			// before anything is recorded or the dialog is dismissed.
			if(strSearchName.isEmpty()){
				FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
				return;
			}
				
			// Persists the text through the application; the steps below keep the in-memory
			// suggestion list in step with it.
			m_gApp.addRecentSearchName(m_Context, strSearchName);
			
			//저장된 배열 값이 null일 때
			if(arRecentSearchName == null)
			{
				// Lazy reload. The stored order is reversed so the newest comes first: stored [a,
				// b, c] becomes [c, b, a]. The reversal happens after the adapter is attached, and
				// the notify call below redraws it.
				arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
				AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
				m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);
				
				if(arRecentSearchName!=null)
				{
					Collections.reverse(arRecentSearchName);	// 최신순으로 출력위해서 배열을 뒤집음.
				}
			}
			
			// Duplicates are not reinserted. If "cafe" is already present, the list keeps its
			// order and only genuinely new text goes to index 0. The loop keeps scanning after a
			// match, but the result is the same.
			boolean bOverlap = false;	// 저장된 검색어와 중복되었는지 여부
			//저장된 검색어와 같으면 다시 저장하지 않음.
			for(int i=0; i<arRecentSearchName.size(); i++)
			{
				if(arRecentSearchName.get(i).equals(strSearchName))
				{
					bOverlap = true;
				}
			}
			if(bOverlap == false)
			{
				//새로운 검색어 맨 앞에 추가함.
				arRecentSearchName.add(0, strSearchName);
			}
			
			if(AdapterRecentSearchName != null){
				AdapterRecentSearchName.notifyDataSetChanged();
			}
			
			showPOIListAlert();
			
			if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
				m_SearchPorgressDlg.dismiss();
			}
		}
		else if(result.equals("success_naver_result"))
		{
			// Same handling as the infoseed branch: record the last search text, then show the POI
			// list and close the dialog.
			String strSearchName = "";
			
			strSearchName = m_SearchHttpUtil.getLastSearchText();
			
			if(strSearchName.isEmpty()){
				FatosToast.ShowFatosRed(m_Context.getResources().getString(R.string.string_entersearchname));
				return;
			}
				
			m_gApp.addRecentSearchName(m_Context, strSearchName);
			
			//저장된 배열 값이 null일 때
			if(arRecentSearchName == null)
			{
				arRecentSearchName = m_gApp.getRecentSearchName(m_Context);
				AdapterRecentSearchName = new ArrayAdapter<String>(m_Context, R.layout.list_search_suggest, arRecentSearchName);
				m_ListPoiSearchSuggest.setAdapter(AdapterRecentSearchName);
				
				if(arRecentSearchName!=null)
				{
					Collections.reverse(arRecentSearchName);	// 최신순으로 출력위해서 배열을 뒤집음.
				}
			}
			
			boolean bOverlap = false;	// 저장된 검색어와 중복되었는지 여부
			//저장된 검색어와 같으면 다시 저장하지 않음.
			for(int i=0; i<arRecentSearchName.size(); i++)
			{
				if(arRecentSearchName.get(i).equals(strSearchName))
				{
					bOverlap = true;
				}
			}
			if(bOverlap == false)
			{
				//새로운 검색어 맨 앞에 추가함.
				arRecentSearchName.add(0, strSearchName);
			}
			
			if(AdapterRecentSearchName != null){
				AdapterRecentSearchName.notifyDataSetChanged();
			}
			
			showPOIListAlert();
			
			if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
				m_SearchPorgressDlg.dismiss();
			}
		}
		else if(result.equals("rp_success_result") || result.equals("rp_reroute_success_result") )
		{
			// A reroute result also starts route guidance before the shared cleanup. A plain route
			// success skips this.
			if( result.equals("rp_reroute_success_result"))
			{
				AMapLog.e("cLog", "******************** nativeStartRouteGuidance");
				NativeNavi.nativeStartRouteGuidance();
			}
			if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
				m_SearchPorgressDlg.dismiss();
			}
			// Simulation is stopped and the route distance is reset before RESULT_OK is returned,
			// so the caller starts from a fresh guidance state.
			NativeNavi.nativeStopSimulation();
			m_gApp.setSimulateMode(false);
			ANaviApplication.m_nTotalRouteDist = 0;
			
			setInitListSubMapInfo();
			
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
		
			finish();
		}
		else if(result.equals("timeout_result") )
		{
			
			// The progress dialog is dismissed in each failure branch, so a failed request does
			// not leave it spinning.
			Toast.makeText(getApplicationContext(), "The network connection failed", Toast.LENGTH_LONG).show();
			if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
				m_SearchPorgressDlg.dismiss();
			}
		}
		else if(result.equals("fail_map_result") )
		{
			Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
			if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
				m_SearchPorgressDlg.dismiss();
			}
		}
		else if(result.equals("error_google_result") )
		{
			// Each error branch clears that provider's stored results before showing its list, so
			// the list appears empty rather than holding the previous search.
			m_gApp.getPoiSearchDataGoogle().clear();
			showGooglePOIListAlert();
		}
		
		else if(result.equals("error_naver_result") )
		{
			m_gApp.getPoiSearchDataNaver().clear();
			showNaverPOIListAlert();
		}
		
		else if(result.equals("error_infoseed_result") )
		{
			m_gApp.getPoiSearchDataInfoseed().clear();
			showInfoseedPOIListAlert();
		}
		else
		{
			// Any unrecognized result string is shown to the user verbatim after the "Search
			// failed" prefix.
			Toast.makeText(getApplicationContext(), "Search failed "+result, Toast.LENGTH_LONG).show();
			if (m_SearchPorgressDlg != null && m_SearchPorgressDlg.isShowing()) {
				m_SearchPorgressDlg.dismiss();
			}
		}
	}
	
	/**
	 * Copies a saved item's coordinates and name into the application's start position and raises
	 * m_bStartPoiPosition. The overload below does the same for a POIItem.
	 */
	private void setPoiStartPosition(poiDataItemDetailList poiStart)
	{
		m_gApp.getPoiStartPos().setCoordX(poiStart.getCoordX());
		m_gApp.getPoiStartPos().setCoordY(poiStart.getCoordY());
		m_gApp.getPoiStartPos().setStartPosName(poiStart.getGoalPosName());
		m_gApp.m_bStartPoiPosition = true;
	}
	
	private void setPoiStartPosition(POIItem poiStart){
		m_gApp.getPoiStartPos().setCoordX(poiStart.getStrLongitudeX());
		m_gApp.getPoiStartPos().setCoordY(poiStart.getStrLatitudeY());
		m_gApp.getPoiStartPos().setStartPosName(poiStart.getPOIName());
		m_gApp.m_bStartPoiPosition = true;
	}
	
	/**
	 * Hands the chosen item to the application and closes the activity. A null item is ignored.
	 * The position is stored as the last index and the current tab as the select type, so the next
	 * screen knows where the choice came from.
	 */
	public void showExtendPoiView(poiDataItemDetailList poiItem, int position)
	{		
		if (poiItem == null )
		{
			return;
		}

		m_gApp.m_bIsEVSimulMode = false;
		// poi position get
		PoiPositionInfo poiInfo = m_gApp.getPoiPositionInfo();
		poiInfo.setId(poiItem.getPoiID());
		poiInfo.setRpFlag(poiItem.getRpFlag());
		
		// Both front coordinates must be non-null; if either is missing, both front values fall
		// back to the main coordinates.
		if (poiItem.getFrontCoordX() != null && poiItem.getFrontCoordY() != null) {
			poiInfo.setFrontCoordX(poiItem.getFrontCoordX());
			poiInfo.setFrontCoordY(poiItem.getFrontCoordY());
			poiInfo.setCoordX(poiItem.getCoordX());
			poiInfo.setCoordY(poiItem.getCoordY());
		}
		else {
			poiInfo.setFrontCoordX(poiItem.getCoordX());
			poiInfo.setFrontCoordY(poiItem.getCoordY());
			poiInfo.setCoordX(poiItem.getCoordX());
			poiInfo.setCoordY(poiItem.getCoordY());
		}
		poiInfo.setCoordX(poiItem.getCoordX());
		poiInfo.setCoordY(poiItem.getCoordY());
		poiInfo.setLastIdx(position);
		
		
		poiInfo.setPoiName(poiItem.getGoalPosName());
		poiInfo.setSelectGubun(m_gApp.m_nSelectTab);
		
		// 마지막으로 포커스 갔던 위치 저장
		m_nLastSelPosition = position;
		
		// POI 연계 플레그..
		m_gApp.m_bViewPoiPosition = true;
		
		// 검색리스트 색깔부터 원래대로 해야 함.
		setInitListColor();
		// Selection colors and sub-map state are reset before leaving, so the lists come back
		// unhighlighted.
		setInitListSubMapInfo();
		// 0.1sec delay
        Handler delayhandler = new Handler();
        // finish runs 100 ms later on a handler bound to the calling thread's looper, not at once.
        delayhandler.postDelayed(new Runnable(){
            public void run()
            {
            	finish();
            }
        }, 100);
	}
	
	public void showExtendPoiView(POIItem poiItem, int position)
	{		
		if (poiItem == null )
		{
			return;
		}
		m_gApp.m_bIsEVSimulMode = false;
		// poi position get
		PoiPositionInfo poiInfo = m_gApp.getPoiPositionInfo();
		poiInfo.setId(poiItem.getPOIID());
		poiInfo.setRpFlag(poiItem.getRPFlag());
		
		// With no front coordinates, the main longitude and latitude are copied into the front
		// fields as well, just as in the other overload.
		if(poiItem.IsExistFrontXY() ){
			poiInfo.setFrontCoordX(poiItem.getStrFrontLongitudeX());
			poiInfo.setFrontCoordY(poiItem.getStrFrontLatitudeY());
			poiInfo.setCoordX(poiItem.getStrLongitudeX());
			poiInfo.setCoordY(poiItem.getStrLatitudeY());
		}
		else{
			poiInfo.setFrontCoordX(poiItem.getStrLongitudeX());
			poiInfo.setFrontCoordY(poiItem.getStrLatitudeY());
			poiInfo.setCoordX(poiItem.getStrLongitudeX());
			poiInfo.setCoordY(poiItem.getStrLatitudeY());
		}
		poiInfo.setLastIdx(position);
		
		
		poiInfo.setPoiName(poiItem.getPOIName());
		poiInfo.setSelectGubun(m_gApp.m_nSelectTab);
		
		// 마지막으로 포커스 갔던 위치 저장
		m_nLastSelPosition = position;
		
		// POI 연계 플레그..
		m_gApp.m_bViewPoiPosition = true;
		// 검색리스트 색깔부터 원래대로 해야 함.
		setInitListColor();
		setInitListSubMapInfo();
		// 0.1sec delay
        Handler delayhandler = new Handler();
        delayhandler.postDelayed(new Runnable(){
            public void run()
            {
            	finish();
            }
        }, 100);
	}
	
	/**
	 * After timer milliseconds, deletes row position from the first visible list (recent, then
	 * favorites) and persists that list. For the search-result list it only redraws and removes
	 * nothing. Any exception, such as an out-of-range position, is swallowed, so a failed delete
	 * is silent.
	 */
	public void updateDeleteMapList(long timer, final int position) {

		Handler delayhandler = new Handler();
		delayhandler.postDelayed(new Runnable() {
			public void run() {
				try { 
					if (m_SwipeRecentListView.isShown()) {
						m_Recent_details.get(position).getGoalPosName();
						m_Recent_details.remove(position);
						m_gApp.saveRecents(m_Context, m_Recent_details);
						
						m_recentDataAdapter.notifyDataSetChanged();
						FatosToast.ShowFatosYellow(getResources().getString(R.string.string_deleted));
						m_recentDataAdapter.notifyDataSetChanged();
					} else if (m_SwipeFavoritesListView.isShown()) {
						m_Favorite_details.remove(position);
						m_gApp.saveFavorite(m_Context, m_Favorite_details);
						m_FavoriteDataAdapter.notifyDataSetChanged();
						m_FavoriteDataAdapter.notifyDataSetChanged();
					} else if (m_SwipeResultListView.isShown()) {
						listAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {

				}
			}
		}, timer);
	}
	
	/**
	 * After timer milliseconds, selects the sub-map item, records it as the last selection and
	 * redraws the visible list. Exceptions are swallowed like in updateDeleteMapList.
	 */
	public void updateSubMapList(long timer, final int position) {

		Handler delayhandler = new Handler();
		delayhandler.postDelayed(new Runnable() {
			public void run() {
				try { 
					setSelectedSubMap(position);
					
					m_nLastSelPosition = position;
					
					if (m_SwipeRecentListView.isShown()) {
						m_recentDataAdapter.notifyDataSetChanged();
					} else if (m_SwipeFavoritesListView.isShown()) {
						m_FavoriteDataAdapter.notifyDataSetChanged();
					} else if (m_SwipeResultListView.isShown()) {
						listAdapter.notifyDataSetChanged();
					}	
				} catch (Exception e) {

				}
			}
		}, timer);
	}
	
	/**
	 * Scrolls the recent list to position after time milliseconds; failures are ignored. The two
	 * methods below do the same for the favorites and result lists.
	 */
	public void timerDelayRunForRecentScroll(long time, final int position)
	{
		m_ListUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() { 
                try { 
                	m_SwipeRecentListView.smoothScrollToPosition(position); 
                } 
                catch (Exception e) {
                }
            }
        },time);
	}
	
	public void timerDelayRunForFavoriteScroll(long time, final int position)
	{
		
		m_ListUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() { 
                try { 
                	m_SwipeFavoritesListView.smoothScrollToPosition(position); 
                } 
                catch (Exception e) {
                }
            }
        },time);
	}
	
	public void timerDelayRunForResultScroll(long time, final int position)
	{
		m_ListUpdateHandler.postDelayed(new Runnable() {
            @Override
            public void run() { 
                try { 
                	m_SwipeResultListView.smoothScrollToPosition(position); 
                } 
                catch (Exception e) {
                }
            }
        },time);
	}
	
	/**
	 * Previews search result position on the map. In landscape, the current-location button is
	 * shown only for results whose m_nSearchGubun is 0. The old highlight moves to the new row
	 * before m_nLastSelPosition is overwritten, so the previous row can be restored.
	 */
	public void mapMoveLand(int position){
		if(m_bPortrait == false){
			if(poiSearchList.get(position).m_nSearchGubun == 0)
			{
				m_imgbtnWhereIsApp.setVisibility(View.VISIBLE);				// 현재위치 버튼 보이도록 함. 
			}else{
				m_imgbtnWhereIsApp.setVisibility(View.GONE);
			}
		}
		 
		setSelectedListColor(m_nLastSelPosition, position);		
		m_nLastSelPosition = position;
 
			{
			// 선택된 POI 위치로 지도 이동 & POI Bitmap 추가
			m_bMapMove = false;
			// The animation is reset and then aimed at the result's WGS84 position at level 3; the
			// listener performs the move and draws the pin.
			int nMoveLevel = 3;
			
			m_MapAnimation.Reset();
			
			m_MapAnimation.setLevel(nMoveLevel,0.2f,3);
			m_MapAnimation.setMapWGS84(poiSearchList.get(position).getLongitudeX(), poiSearchList.get(position).getLatitudeY(),3);
			onFatosMapListener.onMapAnimation(m_MapAnimation);
			
			int nPinType = 6;
			// While the start field has focus, pin type 5 marks the spot as a start candidate;
			// otherwise type 6 is drawn.
			if(startEditText != null && startEditText.isFocused()){
				nPinType = 5;
			}
			onFatosMapListener.onMapDrawPinImg(poiSearchList.get(position).getLongitudeX(), poiSearchList.get(position).getLatitudeY(), nPinType);
			
		}
	}
}
