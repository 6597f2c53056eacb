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
package biz.garvoza.newanavi.quicksearch_new;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.poiDataFavoriteItemListAdapter;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.list.poiDataItemListAdapter;
import biz.garvoza.newanavi.list.searchPoiItemListAdapter;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.common.POIItem;
import java.util.ArrayList;
import java.util.Collections;

public class AMapNewQuickSearchActivity extends AMapBaseActivity {

    /**
     * Static, so it is shared by every instance. It is the context for inflating the rename dialog
     * and for every favorite and recent storage call, so it must be non-null before those methods
     * run.
     */
    private static Context m_Context = null;
    private ANaviApplication m_gApp;
    private ListView m_SwipeRecentListView;
    private ListView m_SwipeFavoritesListView;
    private ListView m_SwipeResultListView;

    /**
     * Backs m_recentDataAdapter and is changed in place, so after a change only
     * notifyDataSetChanged is needed, and positions from the adapter index straight into it.
     */
    private ArrayList<poiDataItemDetailList> m_Recent_details = null;
    private poiDataItemListAdapter m_recentDataAdapter = null;

    /**
     * Stays null until first loaded from storage; addFavoriteFrom* use that null to choose between
     * reloading the list and appending to it.
     */
    private ArrayList<poiDataItemDetailList> m_Favorite_details = null;
    private poiDataFavoriteItemListAdapter m_FavoriteDataAdapter = null;

    private SpotsDialog m_PorgressDlg;

    private EditText startEditText = null;

    /**
     * Entries whose m_nSectionGubun is non-zero are never routed and never chosen as the first map
     * target.
     */
    private ArrayList<POIItem> poiSearchList = new ArrayList<POIItem>();
    private searchPoiItemListAdapter listAdapter = null;
    /**
     * True means no map preview: timerDelayUpdateUI returns without moving the map, and adapters
     * are told to show their detail image.
     */
    private boolean m_bPortrait = false;
    /**
     * -1 means no row is selected on the map; it is reset on delete and on every orientation
     * change.
     */
    private int m_nLastSelPosition = -1;
    /**
     * One animation object is reused for every move, so each MoveInit* method calls Reset before
     * setting its level and position.
     */
    private MapAnimation m_MapAnimation = new MapAnimation();
    private ImageButton m_imgbtnWhereIsApp;
    private boolean m_bMapMove = false;

    /**
     * Gets the map animation and pin calls. If it is null, MoveInit* throw, and inside
     * timerDelayUpdateUI that error is swallowed, so the map simply does not move.
     */
    public OnFatosMapListener onFatosMapListener = null;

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
                        case 0: //최근목록
                            if(m_SwipeRecentListView.getCount() > 0 && m_Recent_details != null) {
                                if(m_Recent_details != null && m_Recent_details.size() > 0) {
                                    MoveInitRecentPos(position);
                                }
                            }
                            break;
                        case 1: //즐겨찾기
                            if(m_SwipeFavoritesListView.getCount() > 0 && m_Favorite_details != null) {
                                if(m_Favorite_details != null && m_Favorite_details.size() > 0) {
                                    MoveInitFavoritePos(position);
                                }
                            }
                            break;
                        case 2: //검색 목록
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
}
