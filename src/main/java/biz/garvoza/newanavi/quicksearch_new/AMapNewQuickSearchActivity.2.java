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
package biz.garvoza.newanavi.quicksearch_new;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import biz.garvoza.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.exlib.swipemenulistview.SwipeMenu;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuCreator;
import biz.garvoza.exlib.swipemenulistview.SwipeMenuItem;
import biz.garvoza.navi.RouteCenter;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.poiDataFavoriteItemListAdapter;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.list.poiDataItemListAdapter;
import biz.garvoza.newanavi.list.searchPoiItemListAdapter;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapInfoseedSearchUtil;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapNaverSearchUtil;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.slidr.Slidr;
import biz.garvoza.slidr.model.SlidrConfig;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class AMapNewQuickSearchActivity extends AMapBaseActivity {
    private ANaviApplication m_gApp;
    private RouteCenter m_httpRpUtil;

    /**
     * Every keyword search path in onCreate uses this helper. Each path sets the last search text
     * and the save-recent flag first, then calls requestMapSearch with a new HttpResultHandler.
     */
    private AMapGoogleSearchUtil m_SearchHttpUtil;
    private AMapNaverSearchUtil m_NaverSearchHttpUtil;
    private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil;

    // 검색 키보드 노출 Manager
    private static InputMethodManager mImm = null;

    private SlidrConfig m_Config;

    private FrameLayout m_MainLayout;

    // 최근목록, 장소목록, 검색결과 TAB Button
    private Button m_btnBack;
    private Button m_btnHome;
    private Button m_btnRecent;
    private Button m_btnFavorite;
    private Button m_btnResult;
    private Button m_btnSort;

    // 탭버튼 하단에 영선
    private View m_vRecentUnderline_Enable;
    private View m_vFavoriteUnderline_Enable;
    private View m_vResultUnderline_Enable;

    // 가로 모드 버튼 영역
    private LinearLayout m_LandRecentButton = null;
    private LinearLayout m_LandFavoriteButton = null;
    private LinearLayout m_LandResultButton = null;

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

    // 검색 결과가 없을 때 노출
    private LinearLayout m_LayoutPoiEmpty;

    //최근목록 리스트 및 아답터
    private ArrayList<poiDataItemDetailList> m_Recent_details = null;
    private poiDataItemListAdapter m_recentDataAdapter = null;
    private ListView m_SwipeRecentListView;

    //장소목록 리스트 및 아답터
    private ArrayList<poiDataItemDetailList> m_Favorite_details = null;
    private poiDataFavoriteItemListAdapter m_FavoriteDataAdapter = null;
    private ListView m_SwipeFavoritesListView;

    //검색 결과 목록 리스트 및 아답터
    private ListView m_SwipeResultListView;

    private Route m_routeApi = null;

    private PathPointInfo m_RoutePathInfo;

    private SpotsDialog m_PorgressDlg;  // 경로계산중 Progress Dialog
    private SpotsDialog m_SearchPorgressDlg;  // 검색중 Progress Dialog

    /**
     * The two list areas are toggled as a pair. onCreate shows part 1 and hides part 2. Touching
     * or clearing either edit field flips them whenever part 1 is still shown. Because INVISIBLE
     * is used rather than GONE, each area keeps its layout space while hidden.
     */
    private LinearLayout m_ListPart1;
    private FrameLayout m_ListPart2;

    private ImageButton m_startClearBtn;

    private EditText startEditText = null;

    private ImageButton m_ClearBtn;
    private EditText editText;

    /**
     * Backs Adapter, which m_ListPoiSearchRes displays. The autoComplete callbacks of both edit
     * fields clear and refill it, so tap positions in that list index this array directly.
     */
    ArrayList<String> arDessert = new ArrayList<String>();
    /**
     * Replaced in onCreate by the list from getRecentSearchName, which can be null, and then
     * reversed in place. Tap positions in m_ListPoiSearchSuggest index this list, so its order
     * must match AdapterRecentSearchName.
     */
    ArrayList<String> arRecentSearchName = new ArrayList<String>();
    ArrayAdapter<String> Adapter;
    ArrayAdapter<String> AdapterRecentSearchName;

    /**
     * The listeners keep at most one of these two lists visible. m_ListPoiSearchRes shows the
     * autocomplete candidates, but only when the active field has text and
     * FatosBuildConfig.getBuildSearchResultMode() returns 1. Otherwise m_ListPoiSearchSuggest
     * shows the past keywords.
     */
    ListView m_ListPoiSearchRes;
    ListView m_ListPoiSearchSuggest;

    private static Context m_Context = null;

    /**
     * Rows of the result tab, shared by reference with listAdapter, so any change must be followed
     * by notifyDataSetChanged. The click handler reads m_nSectionGubun on each row: 0 is a place,
     * 2 is a "more" row, 3 is a back row, and the "more" path inserts 1 as a title row.
     */
    private ArrayList<POIItem> poiSearchList = new ArrayList<>();
    private searchPoiItemListAdapter listAdapter = null;

    // 포트레이트 모드인지 체크
    private boolean m_bPortrait = false;

    /**
     * Index of the selected row in the list of the current tab, or -1 for none. The landscape
     * buttons ignore clicks while it is -1. Tab switches, field touches and list rebuilds all
     * reset it, so an index taken from one list is never used against another.
     */
    private int m_nLastSelPosition = -1;

    private TextView m_txtTitle, m_txtEmptyMsg;
    private ImageButton m_imgbtnExtendMap, m_imgbtnWhereIsApp;

    /**
     * Set true by touching or clicking startEditText, and false by touching or clicking editText.
     */
    private boolean m_bStartEditClick = false;

    private boolean m_bMapMove = false;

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
            this.mCurrentScrollState = scrollState;
            // Runs onScrollFinished only when the list is idle and at least one row was visible. A
            // list that reports 0 visible rows never counts as finished.
            if (this.isScrollCompleted()) {
                this.onScrollFinished();
            }
            // Runs on every state change, including the change to idle. Subclasses that hide the
            // keyboard here therefore do it at both the start and the end of a scroll.
            onScrolling();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.mCurrentVisibleItemCount = visibleItemCount;
        }

        private boolean isScrollCompleted() {
            //로딩된 항목이 1개 이상 있고, 스크롤 리스너 상태가 0(멈춤) 일 때
            return this.mCurrentVisibleItemCount > 0 && this.mCurrentScrollState == SCROLL_STATE_IDLE;
        }

        protected abstract void onScrolling();
        protected abstract void onScrollFinished();
    }

    /**
     * Holds the activity through a WeakReference, so a pending search reply does not keep a
     * destroyed activity in memory. If the activity has already been collected, the message is
     * dropped without being handled.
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
                            case 0: {
                                final poiDataItemDetailList poiItem = m_Recent_details.get(m_nLastSelPosition);
                                if (m_Context instanceof AMapNewQuickSearchActivity) {
                                    ((AMapNewQuickSearchActivity) m_Context).showExtendPoiView(poiItem, m_nLastSelPosition);
                                }
                            } break;

                            // 장소목록
                            case 1: {
                                final poiDataItemDetailList poiItem = m_Favorite_details.get(m_nLastSelPosition);
                                if (m_Context instanceof AMapNewQuickSearchActivity) {
                                    ((AMapNewQuickSearchActivity) m_Context).showExtendPoiView(poiItem, m_nLastSelPosition);
                                }
                            } break;

                            // 검색결과
                            case 2: {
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
                        final POIItem poiItem = poiSearchList.get(m_nLastSelPosition);
                        if( m_gApp.isAppInstalled("com.geohash") ){
                            String destUrl = String.format("geohash://map?lat=%f&lon=%f", poiItem.getLatitudeY(), poiItem.getLongitudeX());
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

                ANaviApplication.m_nSelectTab = 0;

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

                    ANaviApplication.m_nSelectTab = 1;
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

                    ANaviApplication.m_nSelectTab = 2;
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
                            public void onAutoComplete(ArrayList<String> poiItem) {

                                // A null reply posts message 7 through setHandlerMessage and
                                // leaves arDessert unchanged. Any other reply replaces the
                                // candidates entirely, in the order received.
                                if( poiItem == null ) {
                                    setHandlerMessage( 7 );
                                    return;
                                }

                                if( poiItem.size() < 0 ){
                                    setHandlerMessage( 7 );
                                    return;
                                }

                                arDessert.clear();
                                Log.d( "autoComplete", "poiItem.size() : " + poiItem.size() );

                                for ( int i = 0; i < poiItem.size(); i++ ) {
                                    Log.d( "autoComplete", "poiItem.size() : " + i + " : " +  poiItem.get(i) );
                                    arDessert.add( poiItem.get(i) );
                                }
                            }
                        });
                        // Message 8 is posted right after the request is issued. It does not wait
                        // for onAutoComplete, so it can be handled before the callback fills
                        // arDessert.
                        setHandlerMessage( 8 );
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
                if ( editText.getText().length() > 0 && FatosBuildConfig.getBuildSearchResultMode() == 1 ) {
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
                    public void onAutoComplete(ArrayList<String> poiItem) {

                        if( poiItem == null ) {
                            setHandlerMessage( 7 );
                            return;
                        }

                        if( poiItem.size() < 0 ){
                            setHandlerMessage( 7 );
                            return;
                        }

                        arDessert.clear();
                        Log.d( "autoComplete", "poiItem.size() : " + poiItem.size() );

                        for ( int i = 0; i < poiItem.size(); i++ ) {
                            Log.d( "autoComplete", "poiItem.size() : " + i + " : " +  poiItem.get(i) );
                            arDessert.add( poiItem.get(i) );
                        }
                    }
                });
                setHandlerMessage( 8 );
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
}
