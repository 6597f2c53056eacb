/*
 * Binds a list of POIItem search results to list rows and manages one embedded map preview that
 * unfolds under a chosen row. Each row's m_nSectionGubun picks one of four layouts in getView: a
 * place entry, a section header with logo and result count, a show-all row or a go-back row.
 * Buttons on place entries pass the row position back to the hosting quick-search activity when
 * the context is that activity, or open an external app. setSelectedSubMap stores the expanded
 * position and rebinds the list, and getView then moves the single shared FatosSubMapView into
 * that row. onMapReady reveals the row's map container shortly afterwards, while the expand,
 * collapse, show and hide helpers animate the container of the row remembered in the holder field,
 * using the shared isOpened and isAnimationRunning flags.
 */
package biz.garvoza.newanavi.list;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.nativeMap.FatosSubMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.openapi.common.POIItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Registers itself as the listener of each FatosSubMapView it creates, so onMapReady below is
 * driven by that view.
 */
public class searchPoiItemListAdapter extends BaseAdapter implements FatosSubMapView.OnFatosMapListener {
    public static final String TAG = "AMAP";

    private Context m_Context;
    private LayoutInflater l_Inflater;
    /**
     * Holds the holder of the selected row, or of the first row bound while none is selected.
     * hideNow, showNow, show and hide act on that row, and throw before the first getView.
     */
    private PoiItemViewHolder holder;

    /**
     * Application object, used for the installed-app check and for the screen value passed to the
     * map animation.
     */
    private ANaviApplication m_gApp;
    /**
     * Assigned from the caller and not copied: getCount, getItem and every bind read it live, so
     * changes the caller makes need notifyDataSetChanged before the list shows them.
     */
    private ArrayList<POIItem> searchItemDetailsrrayList;

    /**
     * When false, tapping the detail icon moves the main map instead of opening the sub map, and
     * the extend-map button does nothing.
     */
    private boolean m_bShowDetailImg = true; // 상세보기 이미지를 표시 한다.
    /**
     * Static, so IsGoalPos on any adapter instance changes the pin choice for every instance; it
     * selects pin argument 6 or 5 when a sub map opens.
     */
    private static boolean m_bGoalPos  = true;

    private Boolean closeByUser = true;
    /**
     * Set for duration milliseconds after each fold or unfold; hide() skips its collapse while it
     * is set.
     */
    private Boolean isAnimationRunning = false;
    /**
     * Tracks whether the content container was last opened or closed by the helpers below; getView
     * never changes it.
     */
    private Boolean isOpened = false;
    /**
     * Milliseconds, used both as the animation length and as the delay before isAnimationRunning
     * is cleared.
     */
    private Integer duration = 200;
    /**
     * The one map view shared by all rows; at most one row's content layout holds it, and it is
     * nulled whenever a row drops it, so the next selected bind builds a new one.
     */
    private FatosSubMapView mView = null;

    /**
     * Values of POIItem.m_nSectionGubun that getView switches on; any other value leaves a
     * recycled row's visibility as it was.
     */
    public static final  int LIST_ITEM = 0;        // 아이템 표시
    public static final  int LIST_SECTION = 1;    // 섹션 정보 표시
    public static final  int LIST_EXPAND = 2;    // 더보기(검색 결과중 펼치기)
    public static final  int LIST_EXPAND_BACK = 3;    // 더보기(검색 결과중 돌아가기)

    /**
     * Reused for every sub map opening; getView calls Reset on it before setting centre, level and
     * coordinates.
     */
    private MapAnimation m_MapAnimation = new MapAnimation();

    /**
     * Throws ClassCastException unless the application context is an ANaviApplication.
     */
    public searchPoiItemListAdapter(Context context, ArrayList<POIItem> results) {
        m_Context = context;
        searchItemDetailsrrayList = results;
        l_Inflater = LayoutInflater.from(context);
        m_gApp = (ANaviApplication)m_Context.getApplicationContext();
    }

    public int getCount() {
        return searchItemDetailsrrayList.size();
    }

    public Object getItem(int position) {
        return searchItemDetailsrrayList.get(position);
    }

    /**
     * Returns the position itself, so an item's id changes when items are inserted or removed
     * before it.
     */
    public long getItemId(int position) {
        return position;
    }

    public void showDetailImg(boolean bShowDetailImg)
    {
        m_bShowDetailImg = bShowDetailImg;
    }

    public void IsGoalPos(boolean bGoal)
    {
        m_bGoalPos = bGoal;
    }

    /**
     * Always returns false; no button state is consulted.
     */
    public boolean doButtonVisiableAndDismiss() {
        return false;
    }

    /**
     * Caches the child views of one inflated row so a recycled row skips findViewById; fPosX and
     * fPosY keep the bound item's longitude and latitude for the sub map.
     */
    static class PoiItemViewHolder
    {
        RelativeLayout m_ItemLayout;   // 일반 리스트
        TextView txt_itemPosName;
        TextView txt_itemAddrName;

        FrameLayout m_detailLayout;
        ImageView m_detailImg; // 상세보기
        FrameLayout m_ContentMapLayout;
        LinearLayout m_ViewMapLayout;
        ImageButton m_btnFavoriteAdd;
        Button m_btnRoute;
        Button m_btnSetStartPos;
        double fPosX;
        double fPosY;
        LinearLayout m_TitleLayout;
        ImageView  companyLog_Img; // 이미지
        TextView txt_sectionSearchCnt; // 검색건수

        LinearLayout m_ExtendViewMapLayout; // Extend View
        ImageButton m_imgbtnExtendMap;
        ImageButton m_imgbtnWhereIsApp;

        LinearLayout m_AllItemLayout;          // 더보기
        TextView txt_allItemView;              // 더보기 글
        LinearLayout  m_AllItemLayout_Back;  // 돌아가기
    }

    static final String[] SEARCH_COMPANY_NAME = new String[] { "Google", "Naver", "T map"};
    /**
     * Indexed by a section row's m_nSearchGubun, so that value must be 0 to 3 or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    static final int[] SEARCH_COMPANY_IMAGE = new int[] {R.drawable.icon_logo_waynow,R.drawable.icon_logo_google, R.drawable.icon_logo_naver,  R.drawable.icon_logo_tmap};

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // This local shadows the holder field; only the assignment near the end of getView updates
        // the field.
        PoiItemViewHolder holder;
        if (convertView == null) {
            // Every row kind uses the same layout; getView only toggles which parts of it are
            // visible.
            convertView = l_Inflater.inflate(R.layout.recommand_item_view, null);

            holder = new PoiItemViewHolder();

            holder.m_ItemLayout =  (RelativeLayout)convertView.findViewById(R.id.section_item_layout);       // 리스트
            holder.txt_itemPosName = (TextView) convertView.findViewById(R.id.poiname);
            holder.txt_itemAddrName = (TextView) convertView.findViewById(R.id.addressname);
            holder.m_detailImg = (ImageView) convertView.findViewById(R.id.img_poi_detail);
            holder.m_detailLayout = (FrameLayout) convertView.findViewById(R.id.layout_poi_detail);
            holder.m_ContentMapLayout = (FrameLayout) convertView.findViewById(R.id.view_expandable_contentLayout);
            // The map container and its button bar start hidden; only the selected row shows them.
            holder.m_ContentMapLayout.setVisibility(View.GONE);
            holder.m_ViewMapLayout = (LinearLayout) convertView.findViewById(R.id.viewmap_button_layout);
            holder.m_ViewMapLayout.setVisibility(View.GONE);
            holder.m_btnFavoriteAdd = (ImageButton) convertView.findViewById(R.id.btn_favorite_add);
            holder.m_btnRoute = (Button) convertView.findViewById(R.id.btn_route_btn);
            holder.m_btnSetStartPos = (Button) convertView.findViewById(R.id.btn_set_startpos_btn);
            holder.m_imgbtnExtendMap = (ImageButton) convertView.findViewById(R.id.imgbtn_extend_map);
            holder.m_imgbtnWhereIsApp = (ImageButton) convertView.findViewById(R.id.imgbtn_whereis_app);
            holder.m_ExtendViewMapLayout = (LinearLayout) convertView.findViewById(R.id.view_extend_map_layout);

            holder.m_TitleLayout = (LinearLayout) convertView.findViewById(R.id.section_title_layout); // 검색회사
            holder.companyLog_Img = (ImageView) convertView.findViewById(R.id.img_search_company_logo);
            holder.txt_sectionSearchCnt = (TextView) convertView.findViewById(R.id.txt_search_cnt); // 검색된 건수

            holder.m_AllItemLayout = (LinearLayout)convertView.findViewById(R.id.section_allitem_layout);  // 더보기
            holder.txt_allItemView = (TextView) convertView.findViewById(R.id.allitemview);  // 더보기 텍스트

            holder.m_AllItemLayout_Back = (LinearLayout)convertView.findViewById(R.id.section_back_layout);  // 돌아가기


            convertView.setTag(holder);
        }
        else {
            holder = (PoiItemViewHolder) convertView.getTag();
        }
        // Picks the row kind; each branch sets all four top-level parts, since a recycled view may
        // still carry another kind's visibility.
        int nShowGubun = searchItemDetailsrrayList.get(position).m_nSectionGubun;
        switch(nShowGubun)
        {
            case LIST_ITEM: // 아이템이다.
                holder.m_ItemLayout.setVisibility(View.VISIBLE);       // 리스트
                holder.m_TitleLayout.setVisibility(View.GONE);         // Title
                holder.m_AllItemLayout.setVisibility(View.GONE);       // 더보기
                holder.m_AllItemLayout_Back.setVisibility(View.GONE);  // 돌아가기

                // Kept in the holder because the sub map setup later in this bind reads them.
                holder.fPosX   = searchItemDetailsrrayList.get(position).getLongitudeX();
                holder.fPosY   = searchItemDetailsrrayList.get(position).getLatitudeY();

                holder.txt_itemPosName.setText(searchItemDetailsrrayList.get(position).getPOIName());
                holder.txt_itemAddrName.setText(searchItemDetailsrrayList.get(position).getPOIAddress());

                // Listeners are replaced on every bind and capture the current position, so a
                // recycled row never reports the position it had before.
                holder.m_detailImg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        POIItem selPoi = searchItemDetailsrrayList.get(position);
                        if(m_bShowDetailImg)
                        {
                            // 서브 맵 화면을 그린다.
                            if(m_Context instanceof AMapNewQuickSearchActivity)
                                ((AMapNewQuickSearchActivity)m_Context).showSubMap(selPoi,position);
                        }
                        else
                        {
                            if(m_Context instanceof AMapNewQuickSearchActivity)
                                ((AMapNewQuickSearchActivity)m_Context).mapMoveLand(position);
                        }
                    }
                });

                // Same action as the detail icon, so the whole detail area is a tap target.
                holder.m_detailLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        POIItem selPoi = searchItemDetailsrrayList.get(position);
                        if(m_bShowDetailImg)
                        {
                            // 서브 맵 화면을 그린다.
                            if(m_Context instanceof AMapNewQuickSearchActivity)
                                ((AMapNewQuickSearchActivity)m_Context).showSubMap(selPoi,position);
                        }
                        else
                        {
                            if(m_Context instanceof AMapNewQuickSearchActivity)
                                ((AMapNewQuickSearchActivity)m_Context).mapMoveLand(position);
                        }
                    }
                });

                // Only acts when m_bShowDetailImg is true; otherwise the tap is ignored.
                holder.m_imgbtnExtendMap.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        if(!(m_Context instanceof AMapNewQuickSearchActivity))
                            return;

                        POIItem poiItem = searchItemDetailsrrayList.get(position);
                        if(m_bShowDetailImg) {
                            if(m_Context instanceof AMapNewQuickSearchActivity)
                                ((AMapNewQuickSearchActivity)m_Context).showExtendPoiView(poiItem, position);
                        }
                    }
                });

                holder.m_imgbtnWhereIsApp.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        if(!(m_Context instanceof AMapNewQuickSearchActivity))
                            return;

                        POIItem poiItem = searchItemDetailsrrayList.get(position);

                        // Opens the external app at the item's coordinates when it is installed;
                        // otherwise sends the user to its store page.
                        if(m_gApp.isAppInstalled("com.geohash")) {
                            // %f uses Locale.US and six decimals. For example, latitude
                            // 37.5 becomes "37.500000". The decimal separator in the URL is
                            // always a dot.
                            String url = String.format(Locale.US, "geohash://map?lat=%f&lon=%f", poiItem.getLatitudeY(), poiItem.getLongitudeX());
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            m_Context.startActivity(intent);
                        }else {

                            // 앱이 없다면 마켓으로 이동한다.
                            try {
                                // If no app handles the market: scheme, ActivityNotFoundException
                                // falls back to the web store address.
                                m_Context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.geohash")));
                            } catch (ActivityNotFoundException anfe) {
                                m_Context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.geohash")));
                            }
                        }
                    }
                });

                holder.m_imgbtnWhereIsApp.setVisibility(View.GONE); // 기본은 버튼을 감춘다.
                if(searchItemDetailsrrayList.get(position).m_nSearchGubun == 0) // m_nSearchGubun 이 0 일 때만 버튼을 표시한다.
                    holder.m_imgbtnWhereIsApp.setVisibility(View.VISIBLE);

                // 서브맵 화면을 펼친다.
                if (position == mSelectedSubMapPosition) {      // 상세보기가 선택이 되었다.
                    // Skips the whole setup when the extend layout is already visible, so repeated
                    // binds of an open row don't restart the map animation or reset the pin.
                    if(holder.m_ExtendViewMapLayout.getVisibility() != View.VISIBLE) {
                        // Once destroySubMap() is called, the next rebuild of the selected row drops
                        // the old map view and creates a new one, and m_bDestroySubMap is reset.
                        if(m_bDestroySubMap)
                        {
                            if(mView != null && mView.getParent() != null)
                                ((ViewGroup) mView.getParent()).removeView(mView);
                            mView = null;
                            m_SelectContentMapLayout = null;
                            m_bDestroySubMap = false;
                        }

                        // Remembered so displayMapProgress can reveal it once the map is ready;
                        // until then it stays INVISIBLE, hiding the map while it loads.
                        m_SelectContentMapLayout = holder.m_ContentMapLayout; // 서브맵 표시 View
                        // 화면에서 안 보이게 처리한다.
                        holder.m_ContentMapLayout.setVisibility(View.INVISIBLE);

                        holder.m_ExtendViewMapLayout.setVisibility(View.VISIBLE);
                        // Marks an animation for duration ms, 200 by default, so hide() ignores
                        // calls in that window.
                        isAnimationRunning = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isAnimationRunning = false;
                            }
                        }, duration);

                        // One FatosSubMapView serves the whole adapter. It is created only when no
                        // row holds it; one still held by another row is dropped first.
                        if(mView != null && mView.getParent() != holder.m_ContentMapLayout) {
                            if(mView.getParent() != null)
                                ((ViewGroup) mView.getParent()).removeView(mView);
                            mView = null;
                        }
                        if(mView == null) {
                            // 맵을 Display 한다.
                            mView = new FatosSubMapView(m_Context);

                            // The adapter receives onMapReady from this view, which starts the
                            // delayed reveal of the container.
                            mView.setOnFatosMapListener(this);
                            holder.m_ContentMapLayout.addView(mView);
                        }
                        // Parses to 3, the level passed to setLevel.
                        int nMoveLevel = Integer.parseInt("3");
                        // Integer resource divided by 100, so a resource value of 40 would give
                        // 0.4f; passed as the second centre argument after the screen value.
                        float nMapCenter = (float)m_Context.getResources().getInteger(R.integer.sub_map_center) / 100.0f;

                        // Reset runs before the three setters, so the shared animation object is
                        // set up anew for this row's coordinates.
                        m_MapAnimation.Reset();
                        m_MapAnimation.setCenter(m_gApp.m_fScreenX, nMapCenter, 3);
                        m_MapAnimation.setLevel(nMoveLevel, 0.2f, 3);
                        m_MapAnimation.setMapWGS84(holder.fPosX, holder.fPosY, 3);

                        // mView is non-null here because the branch above creates it when missing;
                        // the pin argument is 6 when m_bGoalPos is set and 5 otherwise.
                        if(mView != null) {
                            mView.setAniInfo(m_MapAnimation);
                            if(m_bGoalPos)
                                mView.setPinImg(holder.fPosX, holder.fPosY, 6);
                            else
                                mView.setPinImg(holder.fPosX, holder.fPosY, 5);
                        }
                        // Shows the favourite, start and route button bar and raises the extend
                        // layout above its siblings.
                        holder.m_ViewMapLayout.setVisibility(View.VISIBLE);
                        holder.m_ExtendViewMapLayout.bringToFront();

                        // Swaps the detail icon to the open-state image; the else branch restores
                        // the closed one.
                        holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_up_n);
                    }
                }
                else
                {
                    // A recycled view that held the shared map now shows another position, so the
                    // map is detached and nulled and m_SelectContentMapLayout cleared, forcing a
                    // fresh map at the next selected bind.
                    if(holder.m_ContentMapLayout.indexOfChild(mView) != -1) {
                        holder.m_ContentMapLayout.removeView(mView);
                        mView = null;
                        m_SelectContentMapLayout = null;
                    }
                    holder.m_ContentMapLayout.setVisibility(View.GONE);
                    holder.m_ViewMapLayout.setVisibility(View.GONE);
                    holder.m_ExtendViewMapLayout.setVisibility(View.GONE);

                    holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_n);
                    // Unselected binds also set the flag for duration ms, so scrolling past rows
                    // can briefly block hide().
                    isAnimationRunning = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isAnimationRunning = false;
                        }
                    }, duration);
                }

                // 즐겨찾기 추가하기
                holder.m_btnFavoriteAdd.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Each of the three buttons passes the captured position to the hosting
                        // activity and does nothing under any other context.
                        if(m_Context instanceof AMapNewQuickSearchActivity)
                            ((AMapNewQuickSearchActivity)m_Context).addFavoriteFromResult(position);
                    }
                });

                // 출발 지점 설정하기
                holder.m_btnSetStartPos.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        if(m_Context instanceof AMapNewQuickSearchActivity)
                            ((AMapNewQuickSearchActivity)m_Context).startPosFromResult(position);

                    }
                });

                // 이 위치로 경로 설정
                holder.m_btnRoute.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if(m_Context instanceof AMapNewQuickSearchActivity)
                            ((AMapNewQuickSearchActivity)m_Context).routeFromResult(position);

                    }
                });

                break;
            case LIST_SECTION:
                // Section, show-all and go-back rows first release the shared map if this recycled
                // view held it, as an unselected place entry does.
                if(holder.m_ContentMapLayout.indexOfChild(mView) != -1) {
                    holder.m_ContentMapLayout.removeView(mView);
                    mView = null;
                    m_SelectContentMapLayout = null;
                }
                holder.m_ItemLayout.setVisibility(View.GONE);          // 리스트
                holder.m_TitleLayout.setVisibility(View.VISIBLE);      // Title
                holder.m_AllItemLayout.setVisibility(View.GONE);       // 더보기
                holder.m_AllItemLayout_Back.setVisibility(View.GONE);  // 돌아가기
                // 서브맵을 접는다.
                holder.m_ContentMapLayout.setVisibility(View.GONE);
                holder.m_ViewMapLayout.setVisibility(View.GONE);
                holder.m_ExtendViewMapLayout.setVisibility(View.GONE);

                // The null checks let a layout without these views pass; the header then shows no
                // count or logo.
                if(holder.txt_sectionSearchCnt != null && holder.companyLog_Img != null) {

                    // For m_nSearchItemCount 12 this reads "(" + the all-count label + " 12)".
                    holder.txt_sectionSearchCnt.setText("(" + m_Context.getResources().getString(R.string.string_allcount) + " " +
                                                          searchItemDetailsrrayList.get(position).m_nSearchItemCount + ")");

                    holder.companyLog_Img.setImageResource(SEARCH_COMPANY_IMAGE[searchItemDetailsrrayList.get(position).m_nSearchGubun]);
                }


                break;
            case LIST_EXPAND:
                if(holder.m_ContentMapLayout.indexOfChild(mView) != -1) {
                    holder.m_ContentMapLayout.removeView(mView);
                    mView = null;
                    m_SelectContentMapLayout = null;
                }
                holder.m_ItemLayout.setVisibility(View.GONE);          // 리스트
                holder.m_TitleLayout.setVisibility(View.GONE);         // Title
                holder.m_AllItemLayout.setVisibility(View.VISIBLE);       // 더보기
                holder.m_AllItemLayout_Back.setVisibility(View.GONE);  // 돌아가기
                // 서브맵을 접는다.
                holder.m_ContentMapLayout.setVisibility(View.GONE);
                holder.m_ViewMapLayout.setVisibility(View.GONE);
                holder.m_ExtendViewMapLayout.setVisibility(View.GONE);

                // The show-all label is the string resource prefixed with "+ ".
                holder.txt_allItemView.setText("+ " + m_Context.getResources().getString(R.string.string_allview));
                break;
            case LIST_EXPAND_BACK:
                if(holder.m_ContentMapLayout.indexOfChild(mView) != -1) {
                    holder.m_ContentMapLayout.removeView(mView);
                    mView = null;
                    m_SelectContentMapLayout = null;
                }
                holder.m_ItemLayout.setVisibility(View.GONE);          // 리스트
                holder.m_TitleLayout.setVisibility(View.GONE);         // Title
                holder.m_AllItemLayout.setVisibility(View.GONE);       // 더보기
                holder.m_AllItemLayout_Back.setVisibility(View.VISIBLE);  // 돌아가기
                // 서브맵을 접는다.
                holder.m_ContentMapLayout.setVisibility(View.GONE);
                holder.m_ViewMapLayout.setVisibility(View.GONE);
                holder.m_ExtendViewMapLayout.setVisibility(View.GONE);

                // Writes into the same txt_allItemView as the show-all row, with "<- " before the
                // previous label.
                holder.txt_allItemView.setText("<- " + m_Context.getResources().getString(R.string.string_previous));
                break;

        };

        // Because views are recycled, the holder remembered here can later be rebound to another
        // position while the field still points at it.
        if (position == mSelectedSubMapPosition || this.holder == null) {
            this.holder = holder;
        }
        return convertView;
    }

    /**
     * Stores the position passed to setSelectedItem; the refresh it triggers rebinds every visible
     * row.
     */
    private int mSelectedPosition = -1;
    // Allow outside method access to change the current item
    public void setSelectedItem(int itemPosition) {
        // Set this variable to trigger the change.
        mSelectedPosition = itemPosition;

        // Tell the Adapter that it should refresh the view
        // which will cause it to get new Views.
        notifyDataSetChanged();
    }

    /**
     * -1 means no row shows the sub map; getView compares each bound position with it.
     */
    private int mSelectedSubMapPosition = -1;
    // Allow outside method access to change the current item
    public void setSelectedSubMap(int itemPosition) {
        // Set this variable to trigger the change.
        mSelectedSubMapPosition = itemPosition;

        // Tell the Adapter that it should refresh the view
        // which will cause it to get new Views.
        notifyDataSetChanged();
    }

    /**
     * Returns the position last passed to setSelectedSubMap, or -1 before any call.
     */
    public int getSelectedSubMap()
    {
        return mSelectedSubMapPosition;
    }

    /**
     * Stays true until the selected row is next rebuilt, so calling destroySubMap several times
     * before that has the same effect as once.
     */
    private boolean m_bDestroySubMap = false;
    public void destroySubMap()
    {
        m_bDestroySubMap = true;
    }

    /**
     * Measures v at its parent's exact width with unbounded height to learn its full height, then
     * grows it from 0 over duration ms; the parent must exist and be laid out for the width to be
     * meaningful.
     */
    private void expand(final View v) {
        isOpened = true;
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);

        Animation animation = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height scales linearly, so a target of 300 at interpolatedTime 0.5 gives 150;
                // the final frame switches to WRAP_CONTENT so later content changes still resize
                // the view.
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int)(targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(duration);
        v.startAnimation(animation);
    }

    private void collapse(final View v) {
        isOpened = false;
        // Starts from the last measured height, so v should have been measured at least once.
        final int initialHeight = v.getMeasuredHeight();

        Animation animation = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    v.setVisibility(View.GONE);
                    isOpened = false;
                }else{
                    // Shrinks linearly, so 300 at interpolatedTime 0.25 gives 300 - 75 = 225; the
                    // last frame hides the view instead of setting a height, leaving the previous
                    // frame's height in place.
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(duration);
        v.startAnimation(animation);
    }

    // hide the view
    public void hideNow() {
        // Instant close with no animation; the height is reset to 0 so a later showNow or expand
        // starts from closed.
        holder.m_ContentMapLayout.getLayoutParams().height = 0;
        holder.m_ContentMapLayout.invalidate();
        holder.m_ContentMapLayout.setVisibility(View.GONE);
        isOpened = false;
    }

    // show the view
    public void showNow() {
        // Does nothing when already open; otherwise makes the container visible at wrap-content
        // height without animation.
        if (!isOpened()) {
            holder.m_ContentMapLayout.setVisibility(View.VISIBLE);
            isOpened = true;
            holder.m_ContentMapLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.m_ContentMapLayout.invalidate();
        }
    }

    public Boolean isOpened() {
        return isOpened;
    }

    public void show() {
        // The flag is cleared just before it is tested, so show() starts an expand on every call
        // and then marks a run for duration ms.
        isAnimationRunning = false;
        if (!isAnimationRunning) {
            expand(holder.m_ContentMapLayout);
            isAnimationRunning = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimationRunning = false;
                }
            }, duration);
        }
    }

    // hide the view
    public void hide() {
        // Collapses only when no fold or unfold started in the last duration ms; closeByUser is
        // cleared either way.
        if(!isAnimationRunning) {
            collapse(holder.m_ContentMapLayout);
            isAnimationRunning = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAnimationRunning = false;
                }
            }, duration);
        }
        closeByUser = false;
    }

    /**
     * Status updates are ignored for this embedded map.
     */
    @Override
    public void onUpdateMapStatus(int nStatus) {
        // 서브 화면에서는 신경 쓰지 않는다.
    }
    /**
     * Content layout of the row whose map is loading; set in getView, cleared whenever a row drops
     * the map, and read by the delayed reveal.
     */
    private FrameLayout m_SelectContentMapLayout = null;
    @Override
    public void onMapReady() {
        // Reveals the selected row's container 10 ms after the map reports ready.
        displayMapProgress(10);
    }

    /**
     * Bound to the main looper, so the reveal runs on the UI thread whichever thread calls
     * displayMapProgress.
     */
    private Handler m_disPlayMapHandler = new Handler(Looper.getMainLooper());
    public void displayMapProgress(long time) {

        m_disPlayMapHandler.postDelayed(new Runnable() {   // time 후에 서브맵을 표시한다.
            @Override
            public void run() {
                // Any exception, such as m_SelectContentMapLayout being cleared before the delay
                // ran, is caught and ignored, and nothing is revealed.
                try {
                    m_SelectContentMapLayout.setVisibility(View.VISIBLE);
                } catch (Exception ee) {
                }
            }
        }, time);

    }
}
