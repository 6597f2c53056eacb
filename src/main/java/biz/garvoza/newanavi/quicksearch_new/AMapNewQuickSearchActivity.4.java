/*
 * Runs the quick-search screen, with three tabs (frequent places, saved places, search results), a
 * start field and a destination field, and extra action buttons when in landscape. onResume
 * restores the tab index kept in the shared ANaviApplication and fills both fields from it and
 * from AMapPositionManager. It then calls activeList, which shows one list, marks its tab and
 * re-sorts the data behind it. route turns a chosen POIItem into the shared PathPointInfo, records
 * the same trip in AMapPositionManager and asks Route for a path. A broadcast only sets the
 * bFinish flag, and the next onResume acts on it by closing the screen.
 */
package biz.garvoza.newanavi.quicksearch_new;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.poiDataFavoriteItemListAdapter;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.list.poiDataItemListAdapter;
import biz.garvoza.newanavi.list.searchPoiItemListAdapter;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class AMapNewQuickSearchActivity extends AMapBaseActivity {
	/**
	 * Used by onResume to hand it the start position's name as the last search text.
	 */
	private AMapGoogleSearchUtil m_SearchHttpUtil;

	//새로운 탭 속성
	private Button m_btnRecent, m_btnFavorite, m_btnResult;
	/**
	 * activeList keeps exactly one of these underlines VISIBLE, the one under the chosen tab.
	 */
	private View m_vRecentUnderline_Enable, m_vFavoriteUnderline_Enable, m_vResultUnderline_Enable;

	/**
	 * Static, so every instance of this class shares the same keyboard manager and context; route
	 * casts m_Context to Activity to reach the UI thread.
	 */
	private static InputMethodManager mImm = null;
	private static Context m_Context = null;
	private ANaviApplication m_gApp;
	private ListView m_SwipeRecentListView;
	private ListView m_SwipeFavoritesListView;
	/**
	 * activeList shows only one of these three lists; the other two are made INVISIBLE, or the
	 * recent list GONE when it is empty.
	 */
	private ListView m_SwipeResultListView;	

	//start LAND Scape making view obj
	private LinearLayout  m_LandRecentButton = null;
	/**
	 * These panels are only touched when not in portrait, and activeList null-checks them before
	 * showing the one that matches the tab.
	 */
	private LinearLayout  m_LandFavoriteButton = null;
	private LinearLayout  m_LandResultButton = null;
	/**
	 * Its label switches between the results-page sort text (tab 2) and the general sort text
	 * (tabs 0 and 1).
	 */
	private Button      m_btnSort;
	private Button      m_btnLandRecentStartPos;
	private Button      m_btnLandRecentRoute;
	private Button      m_btnLandFavoriteStartPos;
	private Button      m_btnLandFavoriteRoute;
	private Button      m_btnLandResultStartPos;
	private Button      m_btnLandResultRoute;

	/**
	 * Sorted in place by PoiCountDescCompare each time tab 0 is shown, so its adapter sees the new
	 * order after notifyDataSetChanged.
	 */
	private ArrayList<poiDataItemDetailList> m_Recent_details  = null;
	private poiDataItemListAdapter       m_recentDataAdapter = null;


	private ArrayList<poiDataItemDetailList> m_Favorite_details  = null;
	private poiDataFavoriteItemListAdapter       m_FavoriteDataAdapter = null;
	private Route 					m_routeApi			= null;
	/**
	 * One instance is reused: each route call overwrites its start, end, name and option fields
	 * before the request.
	 */
	private PathPointInfo 			m_RoutePathInfo;
	/**
	 * Dismissed when the route request reports error code 1.
	 */
	private SpotsDialog m_PorgressDlg;

	private LinearLayout m_ListPart1;
	/**
	 * When this second part is shown, Back hides it and brings back m_ListPart1 instead of closing
	 * the screen.
	 */
	private FrameLayout m_ListPart2;

	private EditText startEditText = null;
	private EditText editText;

	/**
	 * Indexed by m_nLastSelPosition in activeList, so that index must stay inside this list while
	 * it is not -1.
	 */
	private ArrayList<POIItem> poiSearchList = new ArrayList<POIItem>();
	private searchPoiItemListAdapter listAdapter = null;
	private boolean m_bPortrait = false;

	/**
	 * -1 means no result is selected; Back and the finish path in onResume both reset it to -1.
	 */
	private int m_nLastSelPosition = -1;
	private TextView m_txtTitle;
	private TextView m_txtEmptyMsg;
	private ImageButton m_imgbtnWhereIsApp;

	/**
	 * Turns the two scroll callbacks into onScrolling and onScrollFinished. onScroll only records
	 * how many rows are visible, and the decision is made when the scroll state changes.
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
		super.onBackPressed();
		
		// Clears the list colours and map sub-info and forgets the selected result, so a later
		// return starts with nothing selected.
		setInitListColor();
		
		setInitListSubMapInfo();
		m_nLastSelPosition = -1;

		Intent intent = new Intent();
		// Reports RESULT_OK with an empty intent to the caller.
		setResult(RESULT_OK, intent);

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
            case 0:	//최근 검색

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
            case 1:	//즐겨찾기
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
            case 2:	//검색 결과
            	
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
			m_gApp.m_nSelectTab = 0;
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
		if(m_gApp.m_nSelectTab == 2){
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
	
	/**
	 * IsStartEditFocused returns this flag, not the start field's focus state; the focus state is
	 * only logged.
	 */
	private boolean m_bStartEditClick = false;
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
									Log.d("params",buffer.toString());
									// Route data is stored in the application before
									// updateGRouteData reads it; only after that is the
									// destination added to recent data.
									m_gApp.setRouteData(buffer,bLocalResult);
									updateGRouteData();

									AddRecentData();
								}
								
								@Override
								public void onErrorCode(int nErrorCode) {
									// Only error code 1 is handled: it shows a toast and closes
									// the progress dialog if it is showing. Other codes do
									// nothing.
									if (nErrorCode == 1) {
										FatosToast.ShowFatosYellow(m_Context.getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));

										if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
											m_PorgressDlg.dismiss();
										}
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
}
