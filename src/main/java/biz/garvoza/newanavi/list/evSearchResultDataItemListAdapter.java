/*
 * Binds a list of EV charging-station search results to swipeable list rows, each showing the
 * station name and road address. Only the row at mSelectedSubMapPosition is expanded. In
 * detail-image mode it holds one FatosSubMapView, animated to the station's coordinates, plus a
 * charger info panel. In the other mode it shows the same info in a second set of text views with
 * no map. Button taps go to the hosting AMapEVSearchActivity by row position, and the activity
 * changes the selection through setSelectedSubMap. The rows share one map view, the layout that
 * onMapReady reveals, and the holder that the expand and collapse helpers act on.
 */
package biz.garvoza.newanavi.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.swipemenulistview.BaseSwipListAdapter;
import biz.garvoza.nativeMap.FatosSubMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.evsearch.AMapEVSearchActivity;

import java.util.ArrayList;

/**
 * Also serves as the map view's listener, so the embedded map reports its readiness back here and
 * the adapter can reveal the map layout of the selected row.
 */
public class evSearchResultDataItemListAdapter extends BaseSwipListAdapter implements FatosSubMapView.OnFatosMapListener{
	public static final String TAG = "AMAP";
	/**
	 * Click forwarding and map creation both use this context; if it is not an
	 * AMapEVSearchActivity, every row button does nothing.
	 */
	private Context m_Context = null;
    private LayoutInflater l_Inflater;
    /**
     * Cast from the application context, so the constructor throws ClassCastException unless the
     * application is an ANaviApplication; it supplies the language setting and the screen X used
     * to centre the map.
     */
    private ANaviApplication m_gApp;
    /**
     * The caller's list is kept by reference, so changes to it appear in the rows after the next
     * notifyDataSetChanged.
     */
    private ArrayList<evSearchDataItemDetailList> evSearchItemDetailsrrayList;

    /**
     * Static, so one value is shared by every instance of this adapter. True selects the
     * embedded-map branch of getView; false selects the text-only branch with the _Land views.
     */
    private static boolean m_bShowDetailImg = true;
    /**
     * Static like the flag above; getView reads it to pick between pin image ids 6 and 5.
     */
    private static boolean m_bGoalPos = true;            //True:GoalPos  False:AddressPos

    private PopupWindow m_PopupWindow;
    private Boolean closeByUser = true;
    /**
     * Set true for duration milliseconds after each expand, collapse or selected-row setup; only
     * hide reads it, and it skips a collapse while the flag is up.
     */
    private Boolean isAnimationRunning = false;
    private Boolean isOpened = false;
    /**
     * Used both as the length of the expand and collapse animations and as the delay before
     * isAnimationRunning is cleared.
     */
    private Integer duration = 200; //anima duration

    /**
     * The single embedded map for all rows: at most one row's content layout holds it, and it is
     * set to null whenever it is detached so the next selected bind builds a new one.
     */
    private FatosSubMapView mView = null;
	/**
	 * Reused for every selected bind; Reset is called before the new centre, level and position
	 * are set.
	 */
	private MapAnimation m_MapAnimation = new MapAnimation();

    /**
     * Caches the inflater and the application object once, so getView does not look them up for
     * each row.
     */
    public evSearchResultDataItemListAdapter (Context context, ArrayList<evSearchDataItemDetailList> results) {
        m_Context = context;
        evSearchItemDetailsrrayList = results;
        l_Inflater = LayoutInflater.from(context);
        m_gApp= ( ANaviApplication )m_Context.getApplicationContext();
    }

    /**
     * Only stores the static flag and does not call notifyDataSetChanged, so rows switch modes on
     * their next bind.
     */
    public void showDetailImg( boolean bShowDetailImg){
        m_bShowDetailImg = bShowDetailImg;
    }
    /**
     * Like showDetailImg, this does not rebind; the pin choice applies the next time the selected
     * row is set up.
     */
    public void IsGoalPos( boolean bGoal){
        m_bGoalPos = bGoal;
    }
    @Override
    public int getCount() {
        return evSearchItemDetailsrrayList.size();
    }
    @Override
    public Object getItem (int position) {

        return evSearchItemDetailsrrayList.get(position);
    }
    @Override
    public long getItemId (int position) {
        // The position is the id, so ids are not stable when the list changes order or size.
        return position;
    }

    /**
     * Holds the holder of the selected row, or of the first row bound while none is selected.
     * hideNow, showNow, show and hide all act on this holder, so they must not be called before
     * the first getView.
     */
    private RecentViewHolder holder;

    /**
     * Builds or reuses a row view, fills the name and address, then sets up either the expanded or
     * the collapsed state depending on the mode and on whether this position is selected. It also
     * re-attaches all click listeners so they capture the current position, and it records the
     * holder used by the show/hide helpers.
     */
    @SuppressWarnings("deprecation")
	@Override
    public View getView (final int position, View convertView, ViewGroup parent) {
        // This local shadows the field of the same name; the field is updated only at the end of
        // the method.
        RecentViewHolder holder;


        // A fresh row starts with all expandable parts GONE, so an unselected row shows only its
        // name and address.
        if (convertView == null) {
            // Inflated without a parent, so the ListView attaches the view and applies its own
            // layout parameters.
            convertView = l_Inflater.inflate( R.layout.ev_result_item_details_view, null);
            holder = new RecentViewHolder();
            holder.txt_itemGoalPosName = (TextView) convertView.findViewById(R.id.poiname);
            holder.txt_itemGoalAddressName = (TextView) convertView.findViewById(R.id.addressname);
            holder.m_detailImg = (ImageView) convertView.findViewById(R.id.img_poi_detail);
            holder.m_detailLayout = (FrameLayout) convertView.findViewById(R.id.layout_poi_detail);
            holder.m_imgbtnExtendMap = (ImageButton) convertView.findViewById(R.id.imgbtn_extend_map);
            holder.m_ContentMapLayout = (FrameLayout) convertView.findViewById(R.id.view_expandable_contentLayout);
            holder.m_ContentMapLayout.setVisibility(View.GONE);
			holder.m_ViewMapLayout = (LinearLayout) convertView.findViewById(R.id.viewmap_button_layout);
			holder.m_ViewMapLayout.setVisibility(View.GONE);
			holder.m_ExtendViewMapLayout = (LinearLayout) convertView.findViewById(R.id.view_extend_map_layout);
			holder.m_ExtendViewMapLayout.setVisibility(View.GONE);
            holder.m_EVInfoLayout = (LinearLayout)convertView.findViewById(R.id.viewmap_detailinfo_layout);
            holder.m_EVInfoLayout.setVisibility(View.GONE);
            holder.txt_evInfo1 = (TextView) convertView.findViewById(R.id.evinfo1);
            holder.txt_evInfo2 = (TextView) convertView.findViewById(R.id.evinfo2);
            holder.txt_evInfo3 = (TextView) convertView.findViewById(R.id.evinfo3);
            holder.txt_evInfo4 = (TextView) convertView.findViewById(R.id.evinfo4);
            holder.m_lLandSubEvLayout = (LinearLayout)convertView.findViewById(R.id.viewmap_detailinfo_land_layout);
            holder.m_lLandSubEvLayout.setVisibility(View.GONE);
            holder.txt_evInfo1_Land = (TextView) convertView.findViewById(R.id.evinfo1_land);
            holder.txt_evInfo2_Land = (TextView) convertView.findViewById(R.id.evinfo2_land);
            holder.txt_evInfo3_Land = (TextView) convertView.findViewById(R.id.evinfo3_land);
            holder.txt_evInfo4_Land = (TextView) convertView.findViewById(R.id.evinfo4_land);


            holder.m_btnFavoriteAdd = (ImageButton) convertView.findViewById(R.id.btn_favorite_add);
            holder.m_btnRoute = (Button)convertView.findViewById(R.id.btn_route_btn);
            convertView.setTag(holder);
        } else {
            // A recycled view keeps whatever visibility its previous position left, which is why
            // both branches below set every expandable layout explicitly.
            holder = (RecentViewHolder)convertView.getTag();
        }

        // The coordinates are kept as strings and are parsed with Double.parseDouble only when the
        // row is selected; a non-numeric value throws NumberFormatException at that point.
        holder.strPosX = evSearchItemDetailsrrayList.get(position).getCoordX();
		holder.strPosY = evSearchItemDetailsrrayList.get(position).getCoordY();

			holder.txt_itemGoalPosName.setText(evSearchItemDetailsrrayList.get(position).getGoalPosName());
			holder.txt_itemGoalAddressName.setText(evSearchItemDetailsrrayList.get(position).getAddrDoro());

            // Mode split: true builds the map panel, false fills only the landscape text panel.
            if (m_bShowDetailImg) {
                if (position == mSelectedSubMapPosition) {
                    // Setup runs only while the extended layout is hidden, so a repeat bind of an
                    // already open row leaves its map, animation and texts as they are; the
                    // destroy flag is therefore checked only on this path.
                    if (holder.m_ExtendViewMapLayout.getVisibility() != View.VISIBLE ){
                        // destroySubMap only sets this flag, and it is reset here. The next rebind
                        // of the selected row detaches and drops the map view, and a new one is
                        // created below.
                        if (m_bDestroySubMap == true) {
                            if (mView != null && mView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) mView.getParent()).removeView(mView);
                            }
                            mView = null;
                            m_SelectContentMapLayout = null;
                            m_bDestroySubMap = false;
                        }
                        // This layout is remembered so onMapReady can reveal it later. It is made
                        // INVISIBLE rather than VISIBLE so it takes up space but shows no blank
                        // map until the map reports ready.
                        m_SelectContentMapLayout = holder.m_ContentMapLayout;
                        holder.m_ContentMapLayout.setVisibility(View.INVISIBLE);
                        holder.m_ExtendViewMapLayout.setVisibility(View.VISIBLE);
                        holder.m_EVInfoLayout.setVisibility(View.VISIBLE);

                        // Marks a busy window of duration milliseconds; the Handler uses the
                        // calling thread's looper, which for getView is the UI thread.
                        isAnimationRunning = true;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                isAnimationRunning = false;

                            }
                        }, duration);

                        // Created only when no map view exists. The view keeps this adapter as its
                        // listener, so onMapReady can reveal m_SelectContentMapLayout. A map still
                        // held by another row is dropped first.
                        if (mView != null && mView.getParent() != holder.m_ContentMapLayout) {
                            if (mView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) mView.getParent()).removeView(mView);
                            }
                            mView = null;
                        }
                        if (mView == null) {		// 最初のみ呼び出す！
                            mView = new FatosSubMapView(m_Context);
                            mView.setOnFatosMapListener(this);
                            // The new map is attached to this row's content layout, which is also
                            // the layout stored in m_SelectContentMapLayout.
                            holder.m_ContentMapLayout.addView(mView);
                        }

                        // Connector-format code to text: for example getChformat() == 4 gives
                        // string_ev_dccombo. Codes 0 to 7 each have a resource, and any other
                        // value keeps the no-information text set on this line.
                        String strChFormat = m_Context.getResources().getString(R.string.string_ev_noinformation);
                        switch (evSearchItemDetailsrrayList.get(position).getChformat()) {
                            case 0:
                                strChFormat = m_Context.getResources().getString(R.string.string_ev_noinformation);
                                break;
                            case 1:
                                strChFormat = m_Context.getResources().getString(R.string.string_ev_chademo);
                                break;
                            case 2:
                                strChFormat = m_Context.getResources().getString(R.string.string_ev_slowcharge);
                                break;
                            case 3:
                                strChFormat = m_Context.getResources().getString(R.string.string_ev_chaac);
                                break;
                            case 4:
                                strChFormat = m_Context.getResources().getString(R.string.string_ev_dccombo);
                                break;
                            case 5:
                                strChFormat = m_Context.getResources().getString(R.string.string_ev_chadc);
                                break;
                            case 6:
                                strChFormat = m_Context.getResources().getString(R.string.string_ev_acdc);
                                break;
                            case 7:
                                strChFormat = m_Context.getResources().getString(R.string.string_ev_ac);
                                break;
                            default:
                                break;
                        }

                        // State code to text: only codes 0, 1, 2, 4, 5, 6 and 15 have their own
                        // resource, so any other code, for example 3, keeps the no-information
                        // text.
                        String strCurState = m_Context.getResources().getString(R.string.string_ev_noinformation);
                        switch (evSearchItemDetailsrrayList.get(position).getCurrentstate()) {
                            case 0:
                                strCurState = m_Context.getResources().getString(R.string.string_ev_noinformation);
                                break;
                            case 1:
                                strCurState = m_Context.getResources().getString(R.string.string_ev_stopoper);
                                break;
                            case 2:
                                strCurState = m_Context.getResources().getString(R.string.string_ev_wait);
                                break;
                            case 4:
                                strCurState = m_Context.getResources().getString(R.string.string_ev_stopmng);
                                break;
                            case 5:
                                strCurState = m_Context.getResources().getString(R.string.string_ev_checking);
                                break;
                            case 6:
                                strCurState = m_Context.getResources().getString(R.string.string_ev_notconn);
                                break;
                            case 15:
                                strCurState = m_Context.getResources().getString(R.string.string_ev_expect);
                                break;
                            default:
                                break;
                        }

                        // Type code to text; codes 0 and anything outside 1 to 4 give the literal
                        // "unknown", which is not a string resource and is shown the same in every
                        // language.
                        String strChType = "unknown";
                        switch (evSearchItemDetailsrrayList.get(position).getChtype()) {
                            case 0:
                                strChType = "unknown";
                                break;
                            case 1:
                                strChType = m_Context.getResources().getString(R.string.string_ev_rapid);
                                break;
                            case 2:
                                strChType = m_Context.getResources().getString(R.string.string_ev_slow);
                                break;
                            case 3:
                                strChType = m_Context.getResources().getString(R.string.string_ev_both);
                                break;
                            case 4:
                                strChType = m_Context.getResources().getString(R.string.string_ev_twotwobolt);
                                break;
                            default:
                                break;
                        }

                        String strOpenTime = m_Context.getResources().getString(R.string.string_ev_noinformation);
                        // An empty opening-time string is shown as the no-information text instead
                        // of a blank after the colon.
                        if(evSearchItemDetailsrrayList.get(position).getOpentime().length() > 0){
                            strOpenTime = evSearchItemDetailsrrayList.get(position).getOpentime();
                        }

                        // Language setting 0 gets a different number of padding spaces after each
                        // label than other languages; only the spacing differs between the two
                        // branches.
                        if(m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                            holder.txt_evInfo1.setText(m_Context.getResources().getString(R.string.string_ev_detail_type)+"         : " + strChFormat);
                            holder.txt_evInfo2.setText(m_Context.getResources().getString(R.string.string_ev_detail_hour)+"   : " + strOpenTime);
                            holder.txt_evInfo3.setText(m_Context.getResources().getString(R.string.string_ev_detail_status)+"          : " + strCurState);
                            holder.txt_evInfo4.setText(m_Context.getResources().getString(R.string.string_ev_detail_etc)+"          : " + strChType);
                        }else{
                            holder.txt_evInfo1.setText(m_Context.getResources().getString(R.string.string_ev_detail_type)+"     : " + strChFormat);
                            holder.txt_evInfo2.setText(m_Context.getResources().getString(R.string.string_ev_detail_hour)+"     : " + strOpenTime);
                            holder.txt_evInfo3.setText(m_Context.getResources().getString(R.string.string_ev_detail_status)+"  : " + strCurState);
                            holder.txt_evInfo4.setText(m_Context.getResources().getString(R.string.string_ev_detail_etc)+"        : " + strChType);
                        }

                        final int nMoveLevel = 3;
                        // The integer resource is a percentage turned into a fraction: for example
                        // a value of 50 gives 0.5f as the vertical centre passed to setCenter.
                        float nMapCenter = (float)m_Context.getResources().getInteger(R.integer.sub_map_center)/100.0f;
                        // The animation is cleared first, then given centre, zoom level and target
                        // position, each with the same third argument 3, before being handed to
                        // the map.
                        m_MapAnimation.Reset();
                        m_MapAnimation.setCenter(m_gApp.m_fScreenX ,nMapCenter, 3);
                        m_MapAnimation.setLevel(nMoveLevel, 0.57f, 3);
                        // X is passed first and Y second, in the order held by the row.
                        m_MapAnimation.setMapWGS84(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 3);
                        if( mView != null ) {
                            mView.setAniInfo(m_MapAnimation);
                            // The pin at the station coordinates uses image id 6 in goal-position
                            // mode and 5 otherwise.
                            if( m_bGoalPos ) {
                                mView.setPinImg( Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 6);
                            } else {
                                mView.setPinImg( Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 5);
                            }
                        }


                        holder.m_ViewMapLayout.setVisibility(View.VISIBLE);
                        // Brought to the front so the extended map controls draw above sibling
                        // views in the row.
                        holder.m_ExtendViewMapLayout.bringToFront();
                        // The detail icon switches to its open image while the panel is expanded;
                        // the unselected branches set it back.
                        holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_up_n);
                    }
                }
                else {
                    // An unselected row that still holds the map releases it and clears both
                    // shared references, so the next selected bind creates a fresh map in its own
                    // layout.
                    if (holder.m_ContentMapLayout.indexOfChild(mView)!=-1) {
                        holder.m_ContentMapLayout.removeView(mView);
                        mView = null;
                        m_SelectContentMapLayout = null;
                    }
                    // Every expandable part is hidden here because a recycled view may still show
                    // the open state of another position.
                    holder.m_ContentMapLayout.setVisibility(View.GONE);
                    holder.m_ExtendViewMapLayout.setVisibility(View.GONE);
                    holder.m_EVInfoLayout.setVisibility(View.GONE);
                    holder.m_ViewMapLayout.setVisibility(View.GONE);
                    holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_n);

                    // An unselected bind also starts the busy window, so redrawing the list blocks
                    // hide for duration milliseconds.
                    isAnimationRunning = true;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            isAnimationRunning = false;
                        }
                    }, duration);

                    if(parent.indexOfChild(mView)!=-1) {
                        holder.m_ContentMapLayout.removeView(mView);
                    }
                }
            }
            else
            {
                // Text-only mode: the selected row shows the same four info lines in the _Land
                // text views, and no map is created or moved.
                if (position == mSelectedSubMapPosition)
                {
                    holder.m_lLandSubEvLayout.setVisibility(View.VISIBLE);
                    // Same code-to-text rules as the map branch: format codes 0 to 7, state codes
                    // 0, 1, 2, 4, 5, 6 and 15, type codes 1 to 4, and an empty opening time shown
                    // as no information.
                    String strChFormat = m_Context.getResources().getString(R.string.string_ev_noinformation);
                    switch (evSearchItemDetailsrrayList.get(position).getChformat()) {
                        case 0:
                            strChFormat = m_Context.getResources().getString(R.string.string_ev_noinformation);
                            break;
                        case 1:
                            strChFormat = m_Context.getResources().getString(R.string.string_ev_chademo);
                            break;
                        case 2:
                            strChFormat = m_Context.getResources().getString(R.string.string_ev_slowcharge);
                            break;
                        case 3:
                            strChFormat = m_Context.getResources().getString(R.string.string_ev_chaac);
                            break;
                        case 4:
                            strChFormat = m_Context.getResources().getString(R.string.string_ev_dccombo);
                            break;
                        case 5:
                            strChFormat = m_Context.getResources().getString(R.string.string_ev_chadc);
                            break;
                        case 6:
                            strChFormat = m_Context.getResources().getString(R.string.string_ev_acdc);
                            break;
                        case 7:
                            strChFormat = m_Context.getResources().getString(R.string.string_ev_ac);
                            break;
                        default:
                            break;
                    }

                    String strCurState = m_Context.getResources().getString(R.string.string_ev_noinformation);
                    switch (evSearchItemDetailsrrayList.get(position).getCurrentstate()) {
                        case 0:
                            strCurState = m_Context.getResources().getString(R.string.string_ev_noinformation);
                            break;
                        case 1:
                            strCurState = m_Context.getResources().getString(R.string.string_ev_stopoper);
                            break;
                        case 2:
                            strCurState = m_Context.getResources().getString(R.string.string_ev_wait);
                            break;
                        case 4:
                            strCurState = m_Context.getResources().getString(R.string.string_ev_stopmng);
                            break;
                        case 5:
                            strCurState = m_Context.getResources().getString(R.string.string_ev_checking);
                            break;
                        case 6:
                            strCurState = m_Context.getResources().getString(R.string.string_ev_notconn);
                            break;
                        case 15:
                            strCurState = m_Context.getResources().getString(R.string.string_ev_expect);
                            break;
                        default:
                            break;
                    }

                    String strChType = "unknown";
                    switch (evSearchItemDetailsrrayList.get(position).getChtype()) {
                        case 0:
                            strChType = "unknown";
                            break;
                        case 1:
                            strChType = m_Context.getResources().getString(R.string.string_ev_rapid);
                            break;
                        case 2:
                            strChType = m_Context.getResources().getString(R.string.string_ev_slow);
                            break;
                        case 3:
                            strChType = m_Context.getResources().getString(R.string.string_ev_both);
                            break;
                        case 4:
                            strChType = m_Context.getResources().getString(R.string.string_ev_twotwobolt);
                            break;
                        default:
                            break;
                    }

                    String strOpenTime = m_Context.getResources().getString(R.string.string_ev_noinformation);
                    if(evSearchItemDetailsrrayList.get(position).getOpentime().length() > 0){
                        strOpenTime = evSearchItemDetailsrrayList.get(position).getOpentime();
                    }

                    // The same per-language label padding as in the map branch.
                    if(m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
                        holder.txt_evInfo1_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_type) + "         : " + strChFormat);
                        holder.txt_evInfo2_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_hour) + "   : " + strOpenTime);
                        holder.txt_evInfo3_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_status) + "          : " + strCurState);
                        holder.txt_evInfo4_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_etc) + "          : " + strChType);
                    }else{
                        holder.txt_evInfo1_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_type) + "     : " + strChFormat);
                        holder.txt_evInfo2_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_hour) + "     : " + strOpenTime);
                        holder.txt_evInfo3_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_status) + "  : " + strCurState);
                        holder.txt_evInfo4_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_etc) + "        : " + strChType);
                    }

                    holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_up_n);
                }else{
                    // Unselected rows in this mode hide the landscape panel and show the closed
                    // icon.
                    holder.m_lLandSubEvLayout.setVisibility(View.GONE);
                    holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_n);
                }
            }
		// Listeners are replaced on every bind because recycled views would otherwise report the
		// position they were first bound to.
		holder.m_imgbtnExtendMap.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // getItem is only called when the context is the activity, and the activity is
                // called only in detail-image mode.
                if (m_Context instanceof AMapEVSearchActivity) {
                    final evSearchDataItemDetailList poiItem = (evSearchDataItemDetailList) getItem(position);
                    if (m_bShowDetailImg) {
                        if (m_Context instanceof AMapEVSearchActivity) {
                            ((AMapEVSearchActivity) m_Context).showExtendPoiView(poiItem, position);
                        }
                    }
                }
            }
        });

        // Passes only the position, so the activity reads the item from its own copy of the
        // results.
        holder.m_btnFavoriteAdd.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if( m_Context instanceof AMapEVSearchActivity ){
                    ((AMapEVSearchActivity)m_Context).addFavoriteFromResult(position);
                }
            }
        });
        // Like the favourite button, this hands only the row position to the activity.
        holder.m_btnRoute.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                if( m_Context instanceof AMapEVSearchActivity ){
                    ((AMapEVSearchActivity)m_Context).routeFromResult(position);
                }
            }
        });

		// In map mode a tap asks the activity to show the sub map for this item; in the other mode
		// it asks the activity to move the main map to it.
		holder.m_detailImg.setOnClickListener(new View.OnClickListener() {
		     public void onClick(View v) {
		          // ボタンが押された時に呼び出されます
                  final evSearchDataItemDetailList poiItem = (evSearchDataItemDetailList) getItem( position );
		    	if( m_bShowDetailImg) {
		    		if( m_Context instanceof AMapEVSearchActivity){
		    			((AMapEVSearchActivity)m_Context).showSubMap(poiItem, position);
		    		}
		    	}else{
                    if( m_Context instanceof AMapEVSearchActivity){
                        ((AMapEVSearchActivity)m_Context).mapMoveLand(poiItem, position);
                    }
		    	}
		     }
		});
		// The frame around the detail image gets the same handler, so a tap anywhere in that area
		// has the same effect as tapping the image.
		holder.m_detailLayout.setOnClickListener(new View.OnClickListener() {
		     public void onClick(View v) {
		          // ボタンが押された時に呼び出されます
                  final evSearchDataItemDetailList poiItem = (evSearchDataItemDetailList) getItem( position );
		    	if( m_bShowDetailImg) {
		    		if( m_Context instanceof AMapEVSearchActivity){
		    			((AMapEVSearchActivity)m_Context).showSubMap(poiItem, position);
		    		}
		    	}else{
                    if( m_Context instanceof AMapEVSearchActivity){
                        ((AMapEVSearchActivity)m_Context).mapMoveLand(poiItem, position);
                    }
                }
		     }
		});

        // The field holder follows the selected row once it is bound; before that it takes the
        // first row ever bound. For example, with no selection the row at position 0 sets it, and
        // later rows leave it unchanged.
        if (position == mSelectedSubMapPosition || this.holder == null) {
            this.holder = holder;
        }
        return convertView;
    }

    private int mSelectedPosition = -1;
    /**
     * Stores the position and rebinds all visible rows; getView shown here does not read this
     * value.
     */
    public void setSelectedItem(int itemPosition) {   //選択したlistitemをセットする
        mSelectedPosition = itemPosition;     //listitemのポジションを抽出する
        notifyDataSetChanged();               //listitemを更新する
    }

    /**
     * Static and shared across adapter instances; -1 matches no row, because positions start at 0,
     * so every row binds as collapsed.
     */
    private static int mSelectedSubMapPosition = -1;
    /**
     * The change takes effect through the rebind: the new position builds its panel and the old
     * one releases the map.
     */
    public void setSelectedSubMap(int itemPosition) {   //選択したlistitemをセットする
        mSelectedSubMapPosition = itemPosition;     //listitemのポジションを抽出する
        notifyDataSetChanged();               //listitemを更新する
    }
    /**
     * Returns the shared static value, which any other instance may have changed.
     */
    public int getSelectedSubMap() {
        return mSelectedSubMapPosition;
    }
    /**
     * Read and cleared only inside getView when the selected row is set up with its extended
     * layout hidden.
     */
    private boolean m_bDestroySubMap = false;
    /**
     * Sets the flag and does nothing else; the map is removed at the next qualifying bind, for
     * example after setSelectedSubMap triggers a rebind.
     */
    public void destroySubMap() {
        m_bDestroySubMap = true;
    }
    /**
     * Animates the view's height from 0 to its natural height over duration milliseconds and marks
     * the panel as opened.
     */
    private void expand(final View v) {
        isOpened = true;
        // The view is measured at its parent's width with an unbounded height.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Read from the measure call above; the view's parent must already be laid out, or its
        // width is 0 and the measured height may not match the final layout.
        final int targetHeight = v.getMeasuredHeight();

        // The height is set to 0 before the animation starts, so the first frame does not flash
        // the full panel; the view is made VISIBLE in onAnimationStart.
        v.getLayoutParams().height = 0;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows linearly with time: for example a target of 300 px at
                // interpolatedTime 0.5 gives 150 px. The final frame switches to WRAP_CONTENT so
                // later content changes can resize the panel.
                v.getLayoutParams().height = interpolatedTime == 1 ? LinearLayout.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        animation.setDuration(duration);
        v.startAnimation(animation);
    }

    /**
     * Shrinks the view from its current measured height toward 0 and hides it when the animation
     * ends.
     */
    private void collapse(final View v) {
        isOpened = false;
        final int initialHeight = v.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    isOpened = false;
                } else {
                    // For example an initial 300 px at interpolatedTime 0.25 gives 300 - 75 = 225
                    // px. The final frame leaves the last height in place, and the view is removed
                    // from layout by GONE in onAnimationEnd.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }
        });
        animation.setDuration(duration);
        v.startAnimation(animation);
    }

    /**
     * Closes the panel at once with no animation. It acts on the field holder, so it needs at
     * least one prior getView or it throws NullPointerException.
     */
    public void hideNow() {
        holder.m_ContentMapLayout.getLayoutParams().height = 0;
        holder.m_ContentMapLayout.invalidate();
        holder.m_ContentMapLayout.setVisibility(View.GONE);
        isOpened = false;
    }

    /**
     * Opens the panel at once only if it is not already marked open, so repeat calls do nothing.
     */
    public void showNow() {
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

    /**
     * The busy flag is cleared before the check, so show always starts an expand, even while
     * another animation is running, and then starts a new busy window.
     */
    public void show() {
        isAnimationRunning = false;

        if (!isAnimationRunning) {
            expand(holder.m_ContentMapLayout);

            isAnimationRunning = true;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    isAnimationRunning = false;
                }
            }, duration);
        }
    }

    /**
     * Ignored while a busy window is open, for example within 200 ms of any getView bind.
     * closeByUser is cleared whether or not the collapse runs.
     */
    public void hide() {
        if (!isAnimationRunning) {
            collapse(holder.m_ContentMapLayout);

            isAnimationRunning = true;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    isAnimationRunning = false;
                }
            }, duration);
        }
        closeByUser = false;
    }

    /**
     * One per inflated row view, stored as its tag; it caches the child views so a recycled row
     * skips the findViewById calls.
     */
    static class RecentViewHolder   {
        TextView txt_itemGoalPosName;
        TextView txt_itemGoalAddressName;
        ImageView m_detailImg;
        FrameLayout m_detailLayout;
        LinearLayout m_ExtendViewMapLayout;
        LinearLayout m_EVInfoLayout;
        TextView txt_evInfo1;
        TextView txt_evInfo2;
        TextView txt_evInfo3;
        TextView txt_evInfo4;
        LinearLayout m_lLandSubEvLayout;
        TextView txt_evInfo1_Land;
        TextView txt_evInfo2_Land;
        TextView txt_evInfo3_Land;
        TextView txt_evInfo4_Land;
        ImageButton m_imgbtnExtendMap;
        FrameLayout m_ContentMapLayout;
        LinearLayout m_ViewMapLayout;
        ImageButton m_btnFavoriteAdd;
        Button m_btnRoute;

		/**
		 * Rewritten on every bind and parsed only when the row is set up as selected.
		 */
		String strPosX;
		String strPosY;
    }

	/**
	 * Map status updates are ignored; only readiness is handled.
	 */
	@Override
	public void onUpdateMapStatus(int nStatus) {
	}

	/**
	 * Reveals the remembered content layout 10 ms after the map reports it is ready.
	 */
	@Override
	public void onMapReady() {
		displayMapProgress(10);

	}

	/**
	 * The content layout of the row that currently holds the map; it is null before any selection
	 * and after the map is released.
	 */
	private FrameLayout m_SelectContentMapLayout=null;
	/**
	 * Bound to the main looper, so the Runnable runs on the UI thread whichever thread calls
	 * displayMapProgress.
	 */
	private Handler m_disPlayMapHandler = new Handler( Looper.getMainLooper() );
	/**
	 * Posts a task that makes the remembered layout VISIBLE after time milliseconds. If the field
	 * is null when the task runs, the exception is caught and nothing changes.
	 */
	public void displayMapProgress(long time) {
		m_disPlayMapHandler.postDelayed( new Runnable(){
			public void run() {
				try {
			m_SelectContentMapLayout.setVisibility(View.VISIBLE);
		}catch(Exception e){}
			}
		},time );

	}

}
