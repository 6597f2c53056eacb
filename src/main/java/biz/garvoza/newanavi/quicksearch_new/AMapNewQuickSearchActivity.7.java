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
package biz.garvoza.newanavi.quicksearch_new;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.poiDataFavoriteItemListAdapter;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.list.poiDataItemListAdapter;
import biz.garvoza.newanavi.list.searchPoiItemListAdapter;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.openapi.common.POIItem;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class AMapNewQuickSearchActivity extends AMapBaseActivity
{
	/**
	 * Static, so it is shared by every instance; it supplies resources and is passed to the
	 * application's load and save calls.
	 */
	private static Context m_Context = null;
	private ANaviApplication m_gApp;
	
	private AMapGoogleSearchUtil m_SearchHttpUtil;		//!< Google HTTP 검색 클래스
	
	/**
	 * Map callbacks driven by mapMoveLand. onFatosMapListener must be assigned before mapMoveLand
	 * runs, because it is dereferenced there without a check.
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

	public OnFatosMapListener onFatosMapListener = null;
	
	public static interface OnSubMapActivityListener
	{
		public void onMapMoveMode(boolean bMapMove);
	}	
	
	private ListView m_SwipeRecentListView;	
	/**
	 * Backing list of m_recentDataAdapter; a swipe delete removes from it and then persists the
	 * whole list with saveRecents.
	 */
	private ArrayList<poiDataItemDetailList> m_Recent_details = null;		
	private poiDataItemListAdapter m_recentDataAdapter = null;				 	
	private ListView m_SwipeFavoritesListView;
	private ArrayList<poiDataItemDetailList> m_Favorite_details=null;		
	private poiDataFavoriteItemListAdapter m_FavoriteDataAdapter = null;	
	private SpotsDialog m_SearchPorgressDlg;	//! 프로그레스바		
	private ListView m_SwipeResultListView;	
	private EditText startEditText = null;
	ArrayList<String> arRecentSearchName = new ArrayList<String>();		// 최근 검색지명 저장할 배열
	ArrayAdapter<String> AdapterRecentSearchName;						// 최근 검색 어댑터
	ListView m_ListPoiSearchSuggest;
	
	/**
	 * Indexed directly by list position in mapMoveLand, so a position must be valid for this list.
	 */
	private ArrayList<POIItem>  poiSearchList= new ArrayList<POIItem>();	//!< 검색 정보
	private searchPoiItemListAdapter listAdapter = null;
	
	private boolean m_bPortrait = false;
	/**
	 * -1 means no row has been selected yet; mapMoveLand passes it to setSelectedListColor as the
	 * previous row.
	 */
	private int m_nLastSelPosition = -1;
	private MapAnimation m_MapAnimation = new MapAnimation();
	
	private ImageButton m_imgbtnWhereIsApp;			// 자동차 위치 버튼
	
	private boolean m_bMapMove = false;				// 맵이 이동했는지 여부에 대한 플래그
	


	/**
	 * Bound to the main looper, so the scroll runnables touch the ListViews on the UI thread
	 * whichever thread posts them.
	 */
	private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());
	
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
	
	/**
	 * Static nested handler holding only a WeakReference, so a pending message does not keep a
	 * closed activity alive. Messages that arrive after the activity is collected are dropped. Its
	 * implicit super() binds it to the constructing thread's looper.
	 */
	static class HttpResultHandler extends Handler
	{

		private final WeakReference<AMapNewQuickSearchActivity> mActivity;

		HttpResultHandler(AMapNewQuickSearchActivity activity)
		{
			mActivity = new WeakReference<AMapNewQuickSearchActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			AMapNewQuickSearchActivity activity = mActivity.get();
			if (activity != null)
			{
				activity.handleMessage(msg);
			}
		}
	}
}
