/*
 * Binds recent EV search results to list rows showing a name and road address, and expands one
 * selected row into a detail view. getView compares each position with the static
 * mSelectedSubMapPosition: with detail images on, the selected row gets the single shared
 * FatosSubMapView, animated to the item's coordinates, plus charger info text, while other rows
 * give up the map and collapse; with them off, only the second text block is shown. The map's
 * layout stays invisible until the map calls onMapReady, which posts a delayed reveal on the main
 * thread. Row buttons pass their position to the hosting AMapEVSearchActivity, and show, hide,
 * showNow and hideNow resize the stored holder's content layout, tracked by isOpened and
 * isAnimationRunning.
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

public class evSearchRecentDataItemListAdapter extends BaseSwipListAdapter implements FatosSubMapView.OnFatosMapListener  {
	public static final String TAG = "AMAP";
    private LayoutInflater l_Inflater;
	private ArrayList<evSearchDataItemDetailList> evSearchItemDetailsrrayList;
	private Context m_Context = null;
	private ANaviApplication m_gApp;
	/**
	 * Static, so the value is shared by every instance of this adapter. It chooses between the map
	 * branch and the second text branch in getView and the click handlers.
	 */
	private static boolean m_bShowDetailImg = true;
	/**
	 * Static like m_bShowDetailImg. It picks the pin image passed to setPinImg, 6 when true and 5
	 * when false.
	 */
	private static boolean m_bGoalPos = true;
	
    private PopupWindow m_PopupWindow;

	private         Boolean closeByUser = true;
	/**
	 * Set true for duration milliseconds after a row opens or closes and after show or hide. hide
	 * does nothing while it is true.
	 */
	private         Boolean isAnimationRunning = false;
	private         Boolean isOpened = false;
	/**
	 * Length in milliseconds of the expand and collapse animations and of each busy period on
	 * isAnimationRunning.
	 */
	private final   Integer duration = 200;
	/**
	 * Holds the holder of the selected row, or of the first row bound while none is selected.
	 * hideNow, showNow, show and hide act on that row.
	 */
	private RecentViewHolder holder;
	
	public evSearchRecentDataItemListAdapter(Context context, ArrayList<evSearchDataItemDetailList> results) {
		m_Context 					= context;
		evSearchItemDetailsrrayList = results;
		l_Inflater 					= LayoutInflater.from(context);
		// Cast to ANaviApplication, because getView reads the language setting and screen X value
		// from it.
		m_gApp 						= (ANaviApplication)m_Context.getApplicationContext();
	}
	
	public void showDetailImg(boolean bShowDetailImg) {
		m_bShowDetailImg = bShowDetailImg;
	}
	
	public void IsGoalPos(boolean bGoal) {
		m_bGoalPos = bGoal;
	}	

	// 리스트 아이템 갯수를 설정한다(필수 메서드)
	@Override
	public int getCount() {return evSearchItemDetailsrrayList.size();}

	// 지정한 위치(position)에 있는 데이터 리턴(필수 메서드)
	@Override
	public Object getItem(int position) {return evSearchItemDetailsrrayList.get(position);}

	// 지정한 위치(position)에 있는 데이터와 관계된 아이템(row)의 ID를 리턴(필수 메서드)
	@Override
	public long getItemId(int position) {return position;}


	/**
	 * Caches one row's child views, so findViewById runs only when a row is first inflated. The
	 * coordinates are kept as strings and parsed only when the map is set up.
	 */
	static class RecentViewHolder {
		TextView  		txt_itemGoalPosName;
		TextView  		txt_itemGoalAddressName;

		ImageView 		m_detailImg;
		FrameLayout 	m_detailLayout;
		String 			strPosX;
		String 			strPosY;
		ImageButton		m_imgbtnExtendMap;
		FrameLayout     m_ContentMapLayout;
		LinearLayout	m_ViewMapLayout;
		LinearLayout    m_ExtendViewMapLayout;
		LinearLayout    m_EVInfoLayout;
		TextView 		txt_evInfo1;
		TextView 		txt_evInfo2;
		TextView 		txt_evInfo3;
		TextView 		txt_evInfo4;
		LinearLayout    m_lLandSubEvLayout;
		TextView 		txt_evInfo1_Land;
		TextView 		txt_evInfo2_Land;
		TextView 		txt_evInfo3_Land;
		TextView 		txt_evInfo4_Land;
		ImageButton 	m_btnFavoriteAdd;
		ImageButton 	m_btnRecentDelete;
		Button 			m_btnRoute;
	}

	// 지정한 위치(position)에 있는 데이터를 화면에 출력할 때 사용(필수 메서드)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RecentViewHolder holder;

		// A new row is inflated with no parent, and every expandable section starts GONE, so a
		// fresh row shows only its name and address until it is the selected one.
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.ev_recent_item_details_view, null);

			holder 									= new RecentViewHolder();
			holder.txt_itemGoalPosName 				= (TextView)convertView.findViewById(R.id.poiname);
			holder.txt_itemGoalAddressName 			= (TextView)convertView.findViewById(R.id.addressname);
			holder.m_detailImg						= (ImageView)convertView.findViewById(R.id.img_poi_detail);
			holder.m_detailLayout					= (FrameLayout)convertView.findViewById(R.id.layout_poi_detail);
			holder.m_imgbtnExtendMap		        = (ImageButton)convertView.findViewById(R.id.imgbtn_extend_map);

			holder.m_ContentMapLayout				= (FrameLayout)convertView.findViewById(R.id.view_expandable_contentLayout);
			holder.m_ContentMapLayout.setVisibility(View.GONE);
			holder.m_ViewMapLayout					= (LinearLayout)convertView.findViewById(R.id.viewmap_button_layout);
			holder.m_ViewMapLayout.setVisibility(View.GONE);
			holder.m_ExtendViewMapLayout = (LinearLayout)convertView.findViewById(R.id.view_extend_map_layout);
			holder.m_ExtendViewMapLayout.setVisibility(View.GONE);
			holder.m_EVInfoLayout = (LinearLayout)convertView.findViewById(R.id.viewmap_detailinfo_layout);
			holder.m_EVInfoLayout.setVisibility(View.GONE);
			holder.txt_evInfo1	= (TextView)convertView.findViewById(R.id.evinfo1);
			holder.txt_evInfo2	= (TextView)convertView.findViewById(R.id.evinfo2);
			holder.txt_evInfo3	= (TextView)convertView.findViewById(R.id.evinfo3);
			holder.txt_evInfo4	= (TextView)convertView.findViewById(R.id.evinfo4);


			holder.m_lLandSubEvLayout = (LinearLayout)convertView.findViewById(R.id.viewmap_detailinfo_land_layout);
			holder.m_lLandSubEvLayout.setVisibility(View.GONE);
			holder.txt_evInfo1_Land	= (TextView)convertView.findViewById(R.id.evinfo1_land);
			holder.txt_evInfo2_Land	= (TextView)convertView.findViewById(R.id.evinfo2_land);
			holder.txt_evInfo3_Land	= (TextView)convertView.findViewById(R.id.evinfo3_land);
			holder.txt_evInfo4_Land	= (TextView)convertView.findViewById(R.id.evinfo4_land);

			holder.m_btnFavoriteAdd = (ImageButton)convertView.findViewById(R.id.btn_favorite_add);
			holder.m_btnRecentDelete = (ImageButton)convertView.findViewById(R.id.btn_recent_delete);
			holder.m_btnRoute = (Button)convertView.findViewById(R.id.btn_route_btn);


			// Stores the holder on the row view, so a recycled convertView gives back the same
			// holder in the else branch.
			convertView.setTag(holder);
		}
		else {
			holder = (RecentViewHolder) convertView.getTag();
		}

		// Fields are set on every bind, recycled or not, because a reused row may have shown a
		// different item before.
		holder.strPosX = evSearchItemDetailsrrayList.get(position).getCoordX();
		holder.strPosY = evSearchItemDetailsrrayList.get(position).getCoordY();
		holder.txt_itemGoalPosName.setText(evSearchItemDetailsrrayList.get(position).getGoalPosName());
		holder.txt_itemGoalAddressName.setText(evSearchItemDetailsrrayList.get(position).getAddrDoro());

		if (m_bShowDetailImg) {
			// No valid position equals -1, so no row is treated as selected until
			// setSelectedSubMap is called.
			if (position == mSelectedSubMapPosition)
			{
				// The setup runs only while the extend layout is not yet visible. A later rebind
				// of a row that is already open keeps its map and text and does not build them
				// again.
				if(holder.m_ExtendViewMapLayout.getVisibility() != View.VISIBLE)
				{
					// Detaches the current map before a new FatosSubMapView is made below, so the
					// old one is dropped rather than kept in the layout; the flag is then cleared.
					if(m_bDestroySubMap) {
						if (mView != null && mView.getParent() instanceof ViewGroup) {
							((ViewGroup) mView.getParent()).removeView(mView);
						}
						mView = null;
						m_SelectContentMapLayout = null;
						m_bDestroySubMap = false;
					}

					// Stored so displayMapProgress knows which layout to reveal once the map
					// reports it is ready.
					m_SelectContentMapLayout = holder.m_ContentMapLayout;
					// INVISIBLE, not GONE, so the layout keeps its space while the map loads.
					// onMapReady then makes it VISIBLE through displayMapProgress.
					holder.m_ContentMapLayout.setVisibility(View.INVISIBLE);;
					holder.m_ExtendViewMapLayout.setVisibility(View.VISIBLE);;
					holder.m_EVInfoLayout.setVisibility(View.VISIBLE);;

					// Marks a busy period of duration milliseconds. The no-argument Handler posts
					// to the looper of the calling thread, which is the UI thread during getView.
					isAnimationRunning = true;
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							isAnimationRunning = false;
						}
					}, duration);

					// The map view is created lazily, and only here. The listener is registered so
					// onMapReady can reveal the layout. A map still held by another row is dropped.
					if (mView != null && mView.getParent() != holder.m_ContentMapLayout)
					{
						if (mView.getParent() instanceof ViewGroup) {
							((ViewGroup) mView.getParent()).removeView(mView);
						}
						mView = null;
					}
					if (mView == null)
					{
						mView = new FatosSubMapView(m_Context);
						mView.setOnFatosMapListener(this);

						holder.m_ContentMapLayout.addView(mView);
					}

					// Turns the item's charger-format code into a string resource. For example
					// code 4 gives string_ev_dccombo, and any code outside 0 to 7 keeps the
					// no-information string set just above.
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
					// Codes not listed, such as 3 or 7 to 14, leave strCurState as the
					// no-information string.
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

					// Code 0 and any unlisted code give the literal "unknown", not a string
					// resource.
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
					// An empty open-time string keeps the no-information text. Only a non-empty
					// value is shown as given.
					if (evSearchItemDetailsrrayList.get(position).getOpentime().length() > 0) {
						strOpenTime = evSearchItemDetailsrrayList.get(position).getOpentime();
					}

					// Setting value 0 picks the first set of padding between each label and its
					// colon. Every other value uses the second set.
					if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
						holder.txt_evInfo1.setText(m_Context.getResources().getString(R.string.string_ev_detail_type)+"         : "+strChFormat);
						holder.txt_evInfo2.setText(m_Context.getResources().getString(R.string.string_ev_detail_hour)+"   : "+strOpenTime);
						holder.txt_evInfo3.setText(m_Context.getResources().getString(R.string.string_ev_detail_status)+"          : "+strCurState);
						holder.txt_evInfo4.setText(m_Context.getResources().getString(R.string.string_ev_detail_etc)+"          : "+strChType );
					}
					else {
						holder.txt_evInfo1.setText(m_Context.getResources().getString(R.string.string_ev_detail_type)+"     : "+strChFormat);
						holder.txt_evInfo2.setText(m_Context.getResources().getString(R.string.string_ev_detail_hour)+"     : "+strOpenTime);
						holder.txt_evInfo3.setText(m_Context.getResources().getString(R.string.string_ev_detail_status)+"  : "+strCurState);
						holder.txt_evInfo4.setText(m_Context.getResources().getString(R.string.string_ev_detail_etc)+"        : "+strChType );
					}

					int nMoveLevel = 3;
					// The integer resource is read as a percentage. For example a value of 50
					// gives a center of 0.5f.
					float nMapCenter =  m_Context.getResources().getInteger(R.integer.sub_map_center)/(float)100;

					// m_MapAnimation is one object shared by all rows, so it is reset and filled
					// again each time a row opens, with center, level and the item's WGS84
					// position.
					m_MapAnimation.Reset();
					m_MapAnimation.setCenter(m_gApp.m_fScreenX, nMapCenter    , 3 );  //sub_map_center
					m_MapAnimation.setLevel(nMoveLevel, 0.57f, 3);
					// The coordinates must be numeric strings, because Double.parseDouble throws
					// NumberFormatException on any other text.
					m_MapAnimation.setMapWGS84(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 3);

					if (mView != null) {
						mView.setAniInfo(m_MapAnimation);

						if (m_bGoalPos)	mView.setPinImg(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 6);		//pin pos
						else 			mView.setPinImg(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 5);		//pin pos
					}

					holder.m_ViewMapLayout.setVisibility(View.VISIBLE);

					// Raises the extend layout above its siblings in the row, so it draws over the
					// map content.
					holder.m_ExtendViewMapLayout.bringToFront();
					holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_up_n);
				}
			}
			else {

				// A recycled row that still holds the map gives it up here, so that only the
				// selected row keeps mView. The cleared fields make the next opening build a new
				// map.
				if(holder.m_ContentMapLayout.indexOfChild(mView) != -1) {
					holder.m_ContentMapLayout.removeView(mView);
					mView = null;
					m_SelectContentMapLayout = null;
				}

				holder.m_ContentMapLayout.setVisibility(View.GONE);
				holder.m_ExtendViewMapLayout.setVisibility(View.GONE);
				holder.m_EVInfoLayout.setVisibility(View.GONE);
				holder.m_ViewMapLayout.setVisibility(View.GONE);
				holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_n);

				// Closing an unselected row also starts a busy period of duration milliseconds on
				// isAnimationRunning.
				isAnimationRunning = true;
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override public void run() {
						isAnimationRunning = false;
					}
				}, duration);

				if(parent.indexOfChild(mView) != -1) {
					holder.m_ContentMapLayout.removeView(mView);
				}
			}
		}
		else {
			// With detail images off there is no map. The selected row only fills and shows the
			// _Land text views, using the same code-to-string mapping as the map branch.
			if (position == mSelectedSubMapPosition)
			{
				holder.m_lLandSubEvLayout.setVisibility(View.VISIBLE);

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
				if (evSearchItemDetailsrrayList.get(position).getOpentime().length() > 0) {
					strOpenTime = evSearchItemDetailsrrayList.get(position).getOpentime();
				}

				// Same choice of padding by language setting as in the map branch, applied to the
				// _Land text views.
				if (m_gApp.getAppSettingInfo().m_nDefaultLanguage == 0) {
					holder.txt_evInfo1_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_type)+"         : "+strChFormat);
					holder.txt_evInfo2_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_hour)+"   : "+strOpenTime);
					holder.txt_evInfo3_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_status)+"          : "+strCurState);
					holder.txt_evInfo4_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_etc)+"          : "+strChType );
				}
				else {
					holder.txt_evInfo1_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_type)+"     : "+strChFormat);
					holder.txt_evInfo2_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_hour)+"     : "+strOpenTime);
					holder.txt_evInfo3_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_status)+"  : "+strCurState);
					holder.txt_evInfo4_Land.setText(m_Context.getResources().getString(R.string.string_ev_detail_etc)+"        : "+strChType );
				}

				holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_up_n);
			}
			else
			{
				// Every unselected row hides its _Land block and shows the closed icon, since a
				// recycled row may have been the open one before.
				holder.m_lLandSubEvLayout.setVisibility(View.GONE);
				holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_n);
			}
		}

		// Listeners are set again on every bind because each one captures this bind's final
		// position. A recycled row would otherwise act on the item it showed before.
		holder.m_imgbtnExtendMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (m_Context instanceof AMapEVSearchActivity) {
					// The item is looked up at click time through getItem, using the captured
					// position.
					evSearchDataItemDetailList poiItem = (evSearchDataItemDetailList) getItem(position);
					if (m_bShowDetailImg) {
						if (m_Context instanceof AMapEVSearchActivity) {
							((AMapEVSearchActivity) m_Context).showExtendPoiView(poiItem, position);
						}
					}
				}
			}
		});

		holder.m_btnFavoriteAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (m_Context instanceof AMapEVSearchActivity) {
					((AMapEVSearchActivity) m_Context).addFavoriteFromRecent(position);
				}
			}
		});

		holder.m_btnRecentDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (m_Context instanceof AMapEVSearchActivity) {
					((AMapEVSearchActivity) m_Context).deleteRecent(position);
				}
			}
		});

		holder.m_btnRoute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (m_Context instanceof AMapEVSearchActivity) {
					((AMapEVSearchActivity) m_Context).routeFromRecent(position);
				}
			}
		});

		holder.m_detailImg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View picker)
			{
				// The action depends on m_bShowDetailImg as read when clicked: showSubMap when
				// detail images are on, mapMoveLand when they are off.
				evSearchDataItemDetailList poiItem = (evSearchDataItemDetailList)getItem(position);

				if (m_bShowDetailImg) {
					if (m_Context instanceof AMapEVSearchActivity) {
						((AMapEVSearchActivity) m_Context).showSubMap(poiItem, position);
					}
				}
				else {
					if (m_Context instanceof AMapEVSearchActivity) {
						((AMapEVSearchActivity) m_Context).mapMoveLand(poiItem, position);
					}
				}
			}
		});

		// The whole detail layout behaves like the detail image, so tapping either area runs the
		// same action.
		holder.m_detailLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View picker)
			{
				evSearchDataItemDetailList poiItem = (evSearchDataItemDetailList)getItem(position);

				if (m_bShowDetailImg) {
					if (m_Context instanceof AMapEVSearchActivity) {
						((AMapEVSearchActivity) m_Context).showSubMap(poiItem, position);
					}
				}
				else {
					if (m_Context instanceof AMapEVSearchActivity) {
						((AMapEVSearchActivity) m_Context).mapMoveLand(poiItem, position);
					}
				}
			}
		});

		if (position == mSelectedSubMapPosition || this.holder == null) {
			this.holder = holder;
		}
		return convertView;
	}


	/**
	 * Set by setSelectedItem, which also rebinds all visible rows through notifyDataSetChanged.
	 */
	private int mSelectedPosition = -1;
	public void setSelectedItem(int itemPosition) {
		mSelectedPosition = itemPosition;
		notifyDataSetChanged();
	}

	/**
	 * Static, so the selected position is shared by every instance of this adapter and kept while
	 * new instances are made. The value -1 means no row is open.
	 */
	private static int mSelectedSubMapPosition = -1;
	/**
	 * notifyDataSetChanged makes the list call getView again, which opens the row at itemPosition
	 * and closes every other row.
	 */
	public void setSelectedSubMap(int itemPosition) {
		mSelectedSubMapPosition = itemPosition;
		notifyDataSetChanged();
	}

	public int getSelectedSubMap() {
		return  mSelectedSubMapPosition;
	}

	/**
	 * Read only by getView, the next time the selected row is being opened. It then detaches and
	 * drops the current map and clears this flag before a new map is made.
	 */
	private boolean m_bDestroySubMap = false;
	public void destroySubMap() {
		m_bDestroySubMap = true;
	}

	/**
	 * Measures v at its parent's exact width with unbounded height to get its full height, then
	 * grows it from 0. For example a target of 300 gives 150 at time 0.5, and at time 1 the height
	 * becomes WRAP_CONTENT, so later content changes can still resize it.
	 */
	private void expand(final View v) {
		isOpened = true;

		// The parent must already be laid out, because its getWidth supplies the exact width for
		// the measure.
		v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int targetHeight = v.getMeasuredHeight();

		v.getLayoutParams().height = 0;
		Animation a = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				v.getLayoutParams().height = interpolatedTime == 1
						? ViewGroup.LayoutParams.WRAP_CONTENT
						: (int)(targetHeight * interpolatedTime);
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		// v is made VISIBLE only when the animation starts, since its height was first set to 0.
		a.setAnimationListener(new Animation.AnimationListener() {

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

		a.setDuration(duration);
		v.startAnimation(a);
	}
	private void collapse(final View v) {
		isOpened = false;
		// Uses the last measured height as the starting point. For example 400 gives 300 at time
		// 0.25.
		final int initialHeight = v.getMeasuredHeight();

		Animation a = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// At time 1 the height is left as it is and the view is made GONE in
				// onAnimationEnd, so there is no last resize to 0.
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
		a.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
		});
		a.setDuration(duration);
		v.startAnimation(a);
	}

	/**
	 * Collapses the holder's row at once, with no animation. It needs getView to have run first,
	 * or holder is null.
	 */
	public void hideNow() {
		// Setting height 0 as well as GONE means a later showNow must put back WRAP_CONTENT, which
		// it does.
		holder.m_ContentMapLayout.getLayoutParams().height = 0;
		holder.m_ContentMapLayout.invalidate();
		holder.m_ContentMapLayout.setVisibility(View.GONE);
		isOpened = false;
	}

	public void showNow() {
		// Does nothing if the layout is already marked open, so calling it twice makes no change.
		if( !isOpened() ) {
			holder.m_ContentMapLayout.setVisibility(View.VISIBLE);
			isOpened = true;
			holder.m_ContentMapLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			holder.m_ContentMapLayout.invalidate();
		}
	}

	public Boolean isOpened() {return this.isOpened;}
	public void show() {
		// The flag is cleared just before the check, so expand runs on every call. The busy period
		// then guards hide.
		isAnimationRunning = false;
		if( ! isAnimationRunning ) {
			expand(holder.m_ContentMapLayout);
			isAnimationRunning = true;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override public void run() {
					isAnimationRunning = false;
				}
			}, duration);
		}
	}

	public void hide() {
		// While a busy period is running the collapse is skipped, but closeByUser is still set to
		// false.
		if( !isAnimationRunning) {
			collapse(holder.m_ContentMapLayout);
			isAnimationRunning = true;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override public void run() {
					isAnimationRunning = false;
				}
			}, duration);
		}
		this.closeByUser = false;
	}

	@Override
	public void onUpdateMapStatus(int nStatus) {
	}

	/**
	 * The one map view for the whole list. At most one row's content layout holds it at a time,
	 * and getView creates it again after it is dropped.
	 */
	private FatosSubMapView mView = null;
	private MapAnimation m_MapAnimation = new MapAnimation();
	@Override
	public void onMapReady() {
		displayMapProgress(10);
	}

	private FrameLayout m_SelectContentMapLayout = null;
	/**
	 * Bound to the main looper, so the reveal runs on the UI thread even when onMapReady is called
	 * from another thread.
	 */
	private Handler m_disPlayMapHandler = new Handler(Looper.getMainLooper());
	public void displayMapProgress(long time) {
		m_disPlayMapHandler.postDelayed(new Runnable() {
			public void run() {
				// If no layout is selected, m_SelectContentMapLayout is null, and the
				// NullPointerException this causes is caught, so the reveal does nothing.
				try {
					m_SelectContentMapLayout.setVisibility(View.VISIBLE);
				} catch (Exception ex) {
				}
			}
		}, time);
	}
}
