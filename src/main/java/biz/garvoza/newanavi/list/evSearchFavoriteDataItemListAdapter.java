/*
 * Binds a list of saved EV charging-station favourites to expandable list rows and keeps one
 * embedded sub-map view that moves into whichever row is selected. getView fills each row's name
 * and address, then follows the static m_bShowDetailImg mode: it either expands the selected row
 * with the sub-map and four charger detail lines, or shows a text-only detail block. The selection
 * comes from setSelectedSubMap, which stores the position in a static field and rebinds the rows.
 * When the map reports ready, onMapReady posts a delayed task that reveals the remembered content
 * layout. show, hide, showNow and hideNow act on the last remembered holder, so at least one row
 * must have been bound first.
 */
package biz.garvoza.newanavi.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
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

public class evSearchFavoriteDataItemListAdapter extends BaseSwipListAdapter implements FatosSubMapView.OnFatosMapListener {
	public static final String TAG = "AMAP";

	/**
	 * Besides inflation and resources, this is the target of every row button; each listener casts
	 * it to AMapEVSearchActivity only after an instanceof check, so with any other context the
	 * buttons do nothing.
	 */
	private Context m_Context = null;
	/**
	 * Read for the language setting and for the screen X value used as the map centre.
	 */
	private ANaviApplication m_gApp;
	private LayoutInflater l_Inflater;
	/**
	 * The caller's list is assigned, not copied, so caller changes show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<evSearchDataItemDetailList> evSearchItemDetailsrrayList;

    /**
     * Static, so the mode is shared by every instance of this adapter. True selects the
     * map-expanding rows and false the text-only detail block.
     */
    private static boolean m_bShowDetailImg = true;
    /**
     * Static; chooses the pin code passed to setPinImg, 6 when true and 5 when false.
     */
    private static boolean m_bGoalPos = true;

	private PopupWindow m_PopupWindow;
	private Boolean closeByUser = true;
	/**
	 * Set true for `duration` milliseconds after an expand or collapse starts; hide() does nothing
	 * while it is true.
	 */
	private Boolean isAnimationRunning = false;
	private Boolean isOpened = false;
	/**
	 * Milliseconds, used both as the animation length and as the delay that clears
	 * isAnimationRunning.
	 */
	private Integer duration = 200;

	/**
	 * Null whenever no row holds the shared map.
	 */
	private FatosSubMapView mView = null; 
	/**
	 * Reused for every expansion; Reset() is called before it is configured for a new row.
	 */
	private MapAnimation m_MapAnimation = new MapAnimation();

	/**
	 * The application context must be an ANaviApplication, otherwise the cast throws
	 * ClassCastException.
	 */
	public evSearchFavoriteDataItemListAdapter(Context context , ArrayList<evSearchDataItemDetailList> results) {
		m_Context = context;
		evSearchItemDetailsrrayList = results;
		l_Inflater = LayoutInflater.from(context);
		m_gApp = ((ANaviApplication)m_Context.getApplicationContext()); 
	}

	/**
	 * Changing the mode does not rebind rows by itself; it takes effect at the next bind, such as
	 * the one setSelectedSubMap triggers.
	 */
	public void showDetailImg(boolean bShowDetailImg){
		m_bShowDetailImg = bShowDetailImg;
	}

    public void IsGoalPos(boolean bGoal){
        m_bGoalPos = bGoal;
    }

    @Override
	public int getCount() {
		return evSearchItemDetailsrrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return evSearchItemDetailsrrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	/**
	 * Holder used by show, hide, showNow and hideNow; distinct from the local holder inside
	 * getView.
	 */
	private RecentViewHolder holder;

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RecentViewHolder holder;
		// A new row looks up its views once, hides every expandable part so the row starts
		// collapsed, and stores the holder in the view's tag for reuse.
		if (convertView == null) {
			// A null parent means the root's layout params are not resolved against the list,
			// which is what the InflateParams suppression covers.
			convertView = l_Inflater.inflate(R.layout.ev_favorite_item_details_view, null);
			holder = new RecentViewHolder();
			holder.txt_itemGoalPosName = (TextView)convertView.findViewById(R.id.poiname);
			holder.txt_itemGoalAddressName = (TextView)convertView.findViewById(R.id.addressname);
			holder.m_detailImg		  = (ImageView)convertView.findViewById(R.id.img_poi_detail);
			holder.m_detailLayout 	   = (FrameLayout)convertView.findViewById(R.id.layout_poi_detail);

			holder.m_imgbtnExtendMap = (ImageButton)convertView.findViewById(R.id.imgbtn_extend_map);

			holder.m_ContentMapLayout = (FrameLayout)convertView.findViewById(R.id.view_expandable_contentLayout);
			holder.m_ContentMapLayout.setVisibility(View.GONE);

			holder.m_ViewMapLayout = (LinearLayout)convertView.findViewById(R.id.viewmap_button_layout);
			holder.m_ViewMapLayout.setVisibility(View.GONE);

			holder.m_ExtendViewMapLayout = (LinearLayout)convertView.findViewById(R.id.view_extend_map_layout);
			holder.m_ExtendViewMapLayout.setVisibility(View.GONE);

			holder.m_EVInfoLayout = (LinearLayout)convertView.findViewById(R.id.viewmap_detailinfo_layout);
			holder.m_EVInfoLayout.setVisibility(View.GONE);

			holder.txt_evInfo1 = (TextView)convertView.findViewById(R.id.evinfo1);
			holder.txt_evInfo2 = (TextView)convertView.findViewById(R.id.evinfo2);
			holder.txt_evInfo3 = (TextView)convertView.findViewById(R.id.evinfo3);
			holder.txt_evInfo4 = (TextView)convertView.findViewById(R.id.evinfo4);

			holder.m_lLandSubEvLayout = (LinearLayout)convertView.findViewById(R.id.viewmap_detailinfo_land_layout);
			holder.m_lLandSubEvLayout.setVisibility(View.GONE);
			holder.txt_evInfo1_Land = (TextView)convertView.findViewById(R.id.evinfo1_land);
			holder.txt_evInfo2_Land = (TextView)convertView.findViewById(R.id.evinfo2_land);
			holder.txt_evInfo3_Land = (TextView)convertView.findViewById(R.id.evinfo3_land);
			holder.txt_evInfo4_Land = (TextView)convertView.findViewById(R.id.evinfo4_land);

			holder.m_btnFavoriteNameModify = (ImageButton)convertView.findViewById(R.id.btn_favorite_name_modify);
			holder.m_btnFavoriteDelete = (ImageButton)convertView.findViewById(R.id.btn_favorite_delete);
			holder.m_btnRoute = (Button)convertView.findViewById(R.id.btn_route_btn);

			convertView.setTag(holder);
		} else {
			holder = (RecentViewHolder) convertView.getTag();
		}

		// Coordinates are kept as strings and parsed with Double.parseDouble when the map is
		// positioned; text that does not parse throws NumberFormatException from getView.
		holder.strPosX = evSearchItemDetailsrrayList.get(position).getCoordX();
		holder.strPosY = evSearchItemDetailsrrayList.get(position).getCoordY();

		holder.txt_itemGoalPosName.setText(evSearchItemDetailsrrayList.get(position).getGoalPosName());
		holder.txt_itemGoalAddressName.setText(evSearchItemDetailsrrayList.get(position).getAddrDoro());

		if(m_bShowDetailImg){
	        // Only the selected position expands; every other row runs the collapse branch, so
	        // changing the selection and rebinding moves the expansion.
	        if(position == mSelectedSubMapPosition){
	            // An already expanded row is not rebuilt, so rebinding it leaves the map and its
	            // animation alone.
	            if(holder.m_ExtendViewMapLayout.getVisibility() != View.VISIBLE){

					// One sub-map view is shared by the whole list, so after destroySubMap() it is
					// detached and rebuilt here. m_bDestroySubMap is cleared once the map has been
					// dropped, so only the next expansion after destroySubMap() recreates the map.
					if (m_bDestroySubMap) {
						if (mView != null && mView.getParent() instanceof ViewGroup) {
							((ViewGroup)mView.getParent()).removeView(mView);
						}
						mView = null;
						m_SelectContentMapLayout = null;
						m_bDestroySubMap = false;
					}

					// Remembered so displayMapProgress can reveal this row's container once the
					// map is ready.
					m_SelectContentMapLayout = holder.m_ContentMapLayout;

					// INVISIBLE rather than GONE keeps the container taking layout space while it
					// waits for displayMapProgress to show it.
					holder.m_ContentMapLayout.setVisibility(View.INVISIBLE);
	    			holder.m_ExtendViewMapLayout.setVisibility(View.VISIBLE);
	    			holder.m_EVInfoLayout.setVisibility(View.VISIBLE);

	         		isAnimationRunning = true;
		        	new Handler().postDelayed(new Runnable() {
		                public void run() {
		                	isAnimationRunning = false;
		                }
		            }, duration);

					// Only one FatosSubMapView exists across all rows. It is created on first
					// expansion and reused, and this adapter is registered as its listener so
					// onMapReady() reaches displayMapProgress(). A map still held by another row is
					// dropped first.
					if (mView != null && mView.getParent() != holder.m_ContentMapLayout) {
						if (mView.getParent() instanceof ViewGroup) {
							((ViewGroup) mView.getParent()).removeView(mView);
						}
						mView = null;
					}
					if (mView == null) {

						mView = new FatosSubMapView(m_Context);
						mView.setOnFatosMapListener(this);
						holder.m_ContentMapLayout.addView(mView);

					}
					// Charger format codes 0 to 7 map to resource strings; any other code keeps
					// the no-information default.
					String strChFormat = m_Context.getResources().getString(R.string.string_ev_noinformation);
					switch (evSearchItemDetailsrrayList.get(position).getChformat())
					{
						case 0: strChFormat = m_Context.getResources().getString(R.string.string_ev_noinformation);	break;
						case 1: strChFormat = m_Context.getResources().getString(R.string.string_ev_chademo);			break;
						case 2: strChFormat = m_Context.getResources().getString(R.string.string_ev_slowcharge);		break;
						case 3: strChFormat = m_Context.getResources().getString(R.string.string_ev_chaac);			break;
						case 4: strChFormat = m_Context.getResources().getString(R.string.string_ev_dccombo);			break;
						case 5: strChFormat = m_Context.getResources().getString(R.string.string_ev_chadc);			break;
						case 6: strChFormat = m_Context.getResources().getString(R.string.string_ev_acdc);			break;
						case 7: strChFormat = m_Context.getResources().getString(R.string.string_ev_ac);				break;
						default:
							break;
					}

					// Only codes 0, 1, 2, 4, 5, 6 and 15 have strings; any other value, 3
					// included, stays at no information.
					String strCurState = m_Context.getResources().getString(R.string.string_ev_noinformation);
					switch (evSearchItemDetailsrrayList.get(position).getCurrentstate())
					{
						case 0: strCurState = m_Context.getResources().getString(R.string.string_ev_noinformation);	break;
						case 1: strCurState = m_Context.getResources().getString(R.string.string_ev_stopoper);        break;
						case 2: strCurState = m_Context.getResources().getString(R.string.string_ev_wait);				break;
						case 4: strCurState = m_Context.getResources().getString(R.string.string_ev_stopmng);			break;
						case 5: strCurState = m_Context.getResources().getString(R.string.string_ev_checking);			break;
						case 6: strCurState = m_Context.getResources().getString(R.string.string_ev_notconn);			break;
						case 15: strCurState = m_Context.getResources().getString(R.string.string_ev_expect);			break;
						default:
							break;
					}

					// Codes 1 to 4 get a resource string, while 0 and any unlisted code show the
					// literal "unknown".
					String strChType = "unknown";
					switch (evSearchItemDetailsrrayList.get(position).getChtype())
					{
						case 0: strChType = "unknown";															break;
						case 1: strChType = m_Context.getResources().getString(R.string.string_ev_rapid);				break;
						case 2: strChType = m_Context.getResources().getString(R.string.string_ev_slow);				break;
						case 3: strChType = m_Context.getResources().getString(R.string.string_ev_both);				break;
						case 4: strChType = m_Context.getResources().getString(R.string.string_ev_twotwobolt);			break;
						default:
							break;
					}

					String strOpenTime = m_Context.getResources().getString(R.string.string_ev_noinformation);
					// An empty opening-time string falls back to no information; a null one would
					// throw NullPointerException at length().
					if(evSearchItemDetailsrrayList.get(position).getOpentime().length() > 0){
						strOpenTime = evSearchItemDetailsrrayList.get(position).getOpentime();
					}

					// The two branches differ only in the runs of spaces placed before each colon.
					if(m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) { //한국어
						holder.txt_evInfo1.setText(m_Context.getResources().getString(R.string.string_ev_detail_type) 		+ "         : " + strChFormat);			//충전기타입
						holder.txt_evInfo2.setText(m_Context.getResources().getString(R.string.string_ev_detail_hour)  	    + "   : " + strOpenTime);
						holder.txt_evInfo3.setText(m_Context.getResources().getString(R.string.string_ev_detail_status) 	+ "          : " + strCurState);			//충전기상태
						holder.txt_evInfo4.setText(m_Context.getResources().getString(R.string.string_ev_detail_etc)   	+ "          : " + strChType); 				//충전기 종류
					}else { //영어
						holder.txt_evInfo1.setText(m_Context.getResources().getString(R.string.string_ev_detail_type) 		+ "     : " + strChFormat);			//충전기타입
						holder.txt_evInfo2.setText(m_Context.getResources().getString(R.string.string_ev_detail_hour)    	+ "     : " + strOpenTime);
						holder.txt_evInfo3.setText(m_Context.getResources().getString(R.string.string_ev_detail_status) 	+ "  : " + strCurState);			//충전기상태
						holder.txt_evInfo4.setText(m_Context.getResources().getString(R.string.string_ev_detail_etc) 		+ "        : " + strChType);
					}

					// The vertical centre is the integer resource divided by 100, so a resource
					// value of 50 gives 0.5.
					int nMoveLevel = 3;
					float nMapCenter = ((float)(m_Context.getResources().getInteger(R.integer.sub_map_center)) / 100f);

					m_MapAnimation.Reset();
					m_MapAnimation.setCenter(m_gApp.m_fScreenX, nMapCenter, 3);
					m_MapAnimation.setLevel(nMoveLevel, 0.57f, 3);
					// Same row coordinates as the pin below, so the animation target and the pin
					// coincide.
					m_MapAnimation.setMapWGS84(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 3);

					if(mView != null){
						mView.setAniInfo(m_MapAnimation);
						if(m_bGoalPos) {
							mView.setPinImg(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 6);
						}else {
							mView.setPinImg(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 5);
						}
					}

	    			// bringToFront moves the extended layout above its siblings in the parent's
	    			// drawing order.
	    			holder.m_ViewMapLayout.setVisibility(View.VISIBLE);
	    			holder.m_ExtendViewMapLayout.bringToFront();
	    			holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_up_n);
	            }
	        }else{
				//맵이 펼쳐지지 않은 컨텐츠 영역.
	        	if(holder.m_ContentMapLayout.indexOfChild(mView) != -1){
					holder.m_ContentMapLayout.removeView(mView);
					mView = null;
					m_SelectContentMapLayout = null;
				}
	            // All four expandable parts go back to GONE and the icon back to the collapsed
	            // image.
	            holder.m_ContentMapLayout.setVisibility(View.GONE);
	        	holder.m_ExtendViewMapLayout.setVisibility(View.GONE);
	        	holder.m_EVInfoLayout.setVisibility(View.GONE);
	 			holder.m_ViewMapLayout.setVisibility(View.GONE);

	            holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_n);

	            // Collapsing also starts the guard, which clears after `duration` milliseconds.
	            isAnimationRunning = true;
	            new Handler().postDelayed(new Runnable() {
	                public void run() {
	                	isAnimationRunning = false;
	                }
	            }, duration);

	            if(parent.indexOfChild(mView) != -1){
					holder.m_ContentMapLayout.removeView(mView);
				}
	        }
		}else{

			//리스트 클릭 시 펼쳐지는 view
			if(position == mSelectedSubMapPosition){
				// Same code-to-text mapping and defaults as the map branch above, so a change to
				// one mapping has to be repeated in the other.
				String strChFormat = m_Context.getResources().getString(R.string.string_ev_noinformation);
				String strCurState = m_Context.getResources().getString(R.string.string_ev_noinformation);
				String strOpenTime = m_Context.getResources().getString(R.string.string_ev_noinformation);
				String strChType = "unknown";

				holder.m_lLandSubEvLayout.setVisibility(View.VISIBLE);

				switch (evSearchItemDetailsrrayList.get(position).getChformat())
				{
					case 0: strChFormat = m_Context.getResources().getString(R.string.string_ev_noinformation);	break;
					case 1: strChFormat = m_Context.getResources().getString(R.string.string_ev_chademo);			break;
					case 2: strChFormat = m_Context.getResources().getString(R.string.string_ev_slowcharge);		break;
					case 3: strChFormat = m_Context.getResources().getString(R.string.string_ev_chaac);			break;
					case 4: strChFormat = m_Context.getResources().getString(R.string.string_ev_dccombo);			break;
					case 5: strChFormat = m_Context.getResources().getString(R.string.string_ev_chadc);			break;
					case 6: strChFormat = m_Context.getResources().getString(R.string.string_ev_acdc);			break;
					case 7: strChFormat = m_Context.getResources().getString(R.string.string_ev_ac);				break;
					default:
						break;
				}

				switch (evSearchItemDetailsrrayList.get(position).getCurrentstate())
				{
					case 0: strCurState = m_Context.getResources().getString(R.string.string_ev_noinformation);	break;
					case 1: strCurState = m_Context.getResources().getString(R.string.string_ev_stopoper);        break;
					case 2: strCurState = m_Context.getResources().getString(R.string.string_ev_wait);				break;
					case 4: strCurState = m_Context.getResources().getString(R.string.string_ev_stopmng);			break;
					case 5: strCurState = m_Context.getResources().getString(R.string.string_ev_checking);			break;
					case 6: strCurState = m_Context.getResources().getString(R.string.string_ev_notconn);			break;
					case 15: strCurState = m_Context.getResources().getString(R.string.string_ev_expect);			break;
					default:
						break;
				}

				switch (evSearchItemDetailsrrayList.get(position).getChtype())
				{
					case 0: strChType = "unknown";															break;
					case 1: strChType = m_Context.getResources().getString(R.string.string_ev_rapid);				break;
					case 2: strChType = m_Context.getResources().getString(R.string.string_ev_slow);				break;
					case 3: strChType = m_Context.getResources().getString(R.string.string_ev_both);				break;
					case 4: strChType = m_Context.getResources().getString(R.string.string_ev_twotwobolt);			break;
					default:
						break;
				}

				if(evSearchItemDetailsrrayList.get(position).getOpentime().length() > 0){
					strOpenTime = evSearchItemDetailsrrayList.get(position).getOpentime();
				}

				// As above, the language branches differ only in the padding before each colon.
				if(m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) { //한국어

					holder.txt_evInfo1_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_type) 		+ "         : " + strChFormat);			//충전기타입
					holder.txt_evInfo2_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_hour)  	    + "   : " + strOpenTime);
					holder.txt_evInfo3_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_status) 	+ "          : " + strCurState);			//충전기상태
					holder.txt_evInfo4_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_etc)   	+ "          : " + strChType); 				//충전기 종류

				}else { //영어

					holder.txt_evInfo1_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_type) 		+ "     : " + strChFormat);			//충전기타입
					holder.txt_evInfo2_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_hour)    	+ "     : " + strOpenTime);
					holder.txt_evInfo3_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_status) 	+ "  : " + strCurState);			//충전기상태
					holder.txt_evInfo4_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_etc) 		+ "        : " + strChType); 		//충전기타입

				}

				holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_up_n);
			}else{
				holder.m_lLandSubEvLayout.setVisibility(View.GONE);
				holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_n);
			}
		}

		// Listeners are attached on every bind because recycled views change position; each one
		// captures the final position of this bind.
		holder.m_imgbtnExtendMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only in map mode and only when the context is the search activity.
				if(m_Context instanceof AMapEVSearchActivity) {
					evSearchDataItemDetailList poiItem = (evSearchDataItemDetailList)getItem(position);
					if(m_bShowDetailImg){
						if(m_Context instanceof AMapEVSearchActivity){
							((AMapEVSearchActivity)m_Context).showExtendPoiView(poiItem, position);
						}
					}
				}
			}
		});

		holder.m_btnFavoriteNameModify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(m_Context instanceof AMapEVSearchActivity) {
					((AMapEVSearchActivity)m_Context).addFavoriteNameModify(position);
				}
			}
		});

		holder.m_btnFavoriteDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(m_Context instanceof AMapEVSearchActivity) {
					((AMapEVSearchActivity)m_Context).deleteFavorite(position);
				}

			}
		});

		holder.m_btnRoute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(m_Context instanceof AMapEVSearchActivity) {
					((AMapEVSearchActivity)m_Context).routeFromFavorite(position);
				}

			}
		});

		// The icon and its surrounding frame do the same thing: showSubMap in map mode,
		// mapMoveLand otherwise.
		holder.m_detailImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				evSearchDataItemDetailList poiItem = (evSearchDataItemDetailList)getItem(position);
				if(m_bShowDetailImg){
					if(m_Context instanceof AMapEVSearchActivity){
						((AMapEVSearchActivity)m_Context).showSubMap(poiItem, position);
					}
				}else{
					if(m_Context instanceof AMapEVSearchActivity){
						((AMapEVSearchActivity)m_Context).mapMoveLand(poiItem, position);
					}
				}
			}
		});

		holder.m_detailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				evSearchDataItemDetailList poiItem = (evSearchDataItemDetailList) getItem(position);
				if (m_bShowDetailImg) {
					if (m_Context instanceof AMapEVSearchActivity) {
						((AMapEVSearchActivity) m_Context).showSubMap(poiItem, position);
					}
				} else {
					if (m_Context instanceof AMapEVSearchActivity) {
						((AMapEVSearchActivity) m_Context).mapMoveLand(poiItem, position);
					}
				}
			}
		});

		// Remembers the selected row's holder, or the first holder bound while none is remembered,
		// for show, hide, showNow and hideNow.
		if (position == mSelectedSubMapPosition || this.holder == null) {
			this.holder = holder;
		}
		return convertView;
	}

	@Override
	public void onUpdateMapStatus(int nStatus) {

	}

	@Override
	public void onMapReady() {
		// Reveals the remembered container 10 milliseconds after the map reports ready.
		displayMapProgress(10);
	}

	private FrameLayout m_SelectContentMapLayout = null;
	/**
	 * Bound to the main looper so the reveal runs on the UI thread whatever thread onMapReady
	 * arrives on.
	 */
	private Handler m_disPlayMapHandler = new Handler(Looper.getMainLooper());

	/**
	 * The try/catch swallows the NullPointerException thrown when no container is remembered, for
	 * instance after a collapse has cleared it.
	 */
	public void displayMapProgress(long time){
		m_disPlayMapHandler.postDelayed(new Runnable() {
			public void run() {
				try {
					m_SelectContentMapLayout.setVisibility(View.VISIBLE);
				} catch (Exception e) {

				}
			}
		}, time);
	}

	private int mSelectedPosition = -1;
	/**
	 * Stores the position and calls notifyDataSetChanged to rebind the visible rows.
	 */
	public void setSelectedItem(int itemPosition)
	{
		mSelectedPosition = itemPosition;
		notifyDataSetChanged();
	}

	/**
	 * Static, so the selection is shared by every instance of this adapter; -1 means no row is
	 * expanded.
	 */
	private static int mSelectedSubMapPosition = -1;
	/**
	 * The rebind makes getView expand the new position and collapse the previously selected one.
	 */
	public void setSelectedSubMap(int itemPosition)
	{		
		mSelectedSubMapPosition = itemPosition;
		notifyDataSetChanged();
	}

	public int getSelectedSubMap(){
		return mSelectedSubMapPosition;
	}


	private boolean m_bDestroySubMap = false;
	/**
	 * Only sets the flag; the views are untouched until getView next expands a row.
	 */
	public void destroySubMap() {
		m_bDestroySubMap = true;
	}


	/**
	 * Measures the view at its parent's exact width with unspecified height to get its natural
	 * height, then grows it from 0. With a target of 300 px, the frame at interpolated time 0.5
	 * sets 150, and the last frame switches to WRAP_CONTENT.
	 */
	private void expand(final View v) {
		isOpened = true;
		// The parent must already be laid out; before layout its width is 0 and the measurement is
		// made at that width.
		v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int targetHeight = v.getMeasuredHeight();

		v.getLayoutParams().height = 0;
		Animation a = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				v.getLayoutParams().height = interpolatedTime == 1
						? LayoutParams.WRAP_CONTENT
								: (int)(targetHeight * interpolatedTime);
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationStart(Animation arg0) {
				v.setVisibility(View.VISIBLE);
			}
		});
		a.setDuration(duration);

		v.startAnimation(a);
	}

	/**
	 * Shrinks from the last measured height: starting at 300 px, interpolated time 0.25 gives 300
	 * - 75 = 225. The final frame sets no height, and onAnimationEnd then hides the view with
	 * GONE.
	 */
	private void collapse(final View v) {
		isOpened = false;
		final int initialHeight = v.getMeasuredHeight();

		Animation a = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if(interpolatedTime == 1){
					isOpened = false;
				}else{
					v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
					v.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				v.setVisibility(View.GONE);
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationStart(Animation arg0) {
			}
		});
		a.setDuration(duration);
		v.startAnimation(a);
	}

	/**
	 * Acts on `holder`, the holder of the selected row, or of the first row bound while none is
	 * selected. It must not be called before any row has been bound.
	 */
	public void hideNow(){
		// Height 0 together with GONE; showNow restores WRAP_CONTENT, so the two methods must be
		// used as a pair.
		holder.m_ContentMapLayout.getLayoutParams().height = 0;
		holder.m_ContentMapLayout.invalidate();
		holder.m_ContentMapLayout.setVisibility(View.GONE);
		isOpened = false;
	}

	public void showNow(){
		// Does nothing while isOpened is already true.
		if(!isOpened()){
			holder.m_ContentMapLayout.setVisibility(View.VISIBLE);
			isOpened = true;
			holder.m_ContentMapLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			holder.m_ContentMapLayout.invalidate();
		}
	}

	public Boolean isOpened(){
		return isOpened;
	}

	public void show() {
		// The guard is cleared first, so expand always runs, even during an animation in progress.
		isAnimationRunning = false;

		if(!isAnimationRunning){
			expand(holder.m_ContentMapLayout);
			isAnimationRunning = true;
			new Handler().postDelayed(new Runnable() {
				public void run() {
					isAnimationRunning = false;
				}
			}, duration);
		}
	}

	public void hide() {
		// Skipped while an animation is in progress, but closeByUser is set to false in either
		// case.
		if(!isAnimationRunning){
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
	 * One per inflated row, stored in its tag. It caches the row's view lookups and the
	 * coordinates of the item last bound to it.
	 */
	static class RecentViewHolder {
		String strPosX;
		String strPosY;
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

		ImageButton m_btnFavoriteNameModify;
		ImageButton m_btnFavoriteDelete;

		Button m_btnRoute ;
	}
}
