/*
 * Runs the quick-search screen. It merges point-of-interest results from several search providers
 * into one sectioned result list held on the application object. It tracks which row is selected
 * in the recent, favorites or result list, and moves the map to a chosen row through an animation
 * and a pin drawn by the map listener. The methods share m_nLastSelPosition, m_bMapMove and the
 * application's m_nSelectTab. Whichever list is currently shown decides which adapter a call acts
 * on. showPOIListAlert expects the provider lists and listAdapter to be filled before it runs.
 */
package biz.garvoza.newanavi.quicksearch_new;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import biz.garvoza.config.FatosBuildConfig;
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
import biz.garvoza.newanavi.manager.AMapInfoseedSearchUtil;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapNaverSearchUtil;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class AMapNewQuickSearchActivity extends AMapBaseActivity {
	private ANaviApplication m_gApp = null;

	private AMapGoogleSearchUtil m_SearchHttpUtil = null;
	private AMapNaverSearchUtil m_NaverSearchHttpUtil = null;
	private AMapInfoseedSearchUtil m_InfoseedSearchHttpUtil = null;

	private ListView m_SwipeRecentListView = null;
	private ArrayList<poiDataItemDetailList> m_Recent_details = null;
	private poiDataItemListAdapter m_recentDataAdapter = null;

	private ListView m_SwipeFavoritesListView = null;
	private ArrayList<poiDataItemDetailList> m_Favorite_details = null;
	private poiDataFavoriteItemListAdapter m_FavoriteDataAdapter = null;

	private ListView m_SwipeResultListView = null;
	private Route m_routeApi = null;
	private SpotsDialog m_SearchPorgressDlg;

	private LinearLayout m_ListPart1;
	private FrameLayout m_ListPart2;
	private EditText startEditText = null;

	private CharSequence[] items = null;
	private POIItem mPoiItem = null;
	private ArrayList<POIItem> mArrPoiItem = null;
	private ArrayList<POIItem> poiSearchList = new ArrayList<POIItem>();
	private searchPoiItemListAdapter listAdapter = null;
	private boolean m_bPortrait = false;
	/**
	 * Index of the highlighted row in whichever list is visible; -1 means nothing is selected, and
	 * the recent, favorites and result lists all share this one value.
	 */
	private int m_nLastSelPosition = -1;

	private TextView m_txtPoiTitle;

	private MapAnimation m_MapAnimation = new MapAnimation();
	/**
	 * Set by onUpdateMapStatus when status 2 arrives and cleared when a row is highlighted, so
	 * list colours are reset only after the map itself has moved.
	 */
	private boolean m_bMapMove = false;

	/**
	 * One-element arrays act as out-parameters for nativeMapGetPosWGS84; per the log, X holds
	 * longitude and Y holds latitude.
	 */
	private double[] m_arMapMoveX = new double[1];
	private double[] m_arMapMoveY = new double[1];

	public OnFatosMapListener onFatosMapListener = null;

	/**
	 * Holds the activity only weakly, so a pending HTTP result does not keep a finished activity
	 * alive; if the activity is gone, the message is dropped.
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
		m_gApp.m_nSelectTab = 2;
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
					setHandlerMessage(3);
				} else {
					setHandlerMessage(7);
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
			case 0:
				if (m_SwipeRecentListView.isShown()) {
					setSelectedSubMap(-1);
					m_nLastSelPosition = -1;
					if (m_recentDataAdapter != null)
						m_recentDataAdapter.notifyDataSetChanged();
				}
				break;
			case 1:
				if (m_SwipeFavoritesListView.isShown()) {
					setSelectedSubMap(-1);
					m_nLastSelPosition = -1;
					if (m_FavoriteDataAdapter != null)
						m_FavoriteDataAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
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

}
