/*
 * Binds a list of POI entries to swipeable rows showing a name and address, and lets one selected
 * row open an inline map of that entry's coordinates. setSelectedSubMap records the chosen
 * position and redraws the list; getView then builds or reuses a single FatosSubMapView in that
 * row, animates it to the entry's WGS84 point and pins it, while every other row drops the map and
 * hides its map panels. The map panel stays invisible until the map reports ready through
 * onMapReady, which reveals it shortly after. Button and tap handlers forward the row position to
 * the hosting AMapNewQuickSearchActivity, and do nothing under any other context. The selection
 * index and the detail-image and goal flags are static, so every instance of the adapter shares
 * them.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.swipemenulistview.BaseSwipListAdapter;
import biz.garvoza.nativeMap.FatosSubMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;

import java.util.ArrayList;

public class poiDataItemListAdapter extends BaseSwipListAdapter implements FatosSubMapView.OnFatosMapListener {

	public static final String TAG = "AMAP";
	private final Context m_Context;
	private LayoutInflater l_Inflater;
	/**
	 * Holds the caller's list by reference; getCount and getItem read it directly on each call.
	 */
	private ArrayList<poiDataItemDetailList> recentItemDetailsrrayList;
	/**
	 * Null until getView has run once, so hideNow, showNow, show and hide must not be called
	 * before the list binds a row.
	 */
	private RecentViewHolder holder;
	private ANaviApplication m_gApp;

	/**
	 * Static, so a value set through one adapter applies to all instances; when false, getView
	 * skips the inline map, and a tap on the detail area calls mapMoveLand instead of showSubMap.
	 */
	private static boolean m_bShowDetailImg = true;
	/**
	 * Static; selects the pin image id passed to setPinImg, 6 when true and 5 when false.
	 */
	private static boolean m_bGoalPos = true;
	private PopupWindow m_PopupWindow;

	public poiDataItemListAdapter(Context ctx,ArrayList<poiDataItemDetailList> results) {
		m_Context = ctx;
		recentItemDetailsrrayList = results;
		l_Inflater = LayoutInflater.from(ctx);

		m_gApp = (ANaviApplication)  m_Context.getApplicationContext();
	}

	public void showDetailImg(boolean bShowDetailImg) {
		m_bShowDetailImg = bShowDetailImg;
	}

	public void IsGoalPos(boolean bGoal) {
		m_bGoalPos = bGoal;
	}

	@Override
	public int getCount() {
		return recentItemDetailsrrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return recentItemDetailsrrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id changes when entries before it are inserted or
		// deleted.
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RecentViewHolder holder;

		// A new row inflates the layout once and caches its views in the holder; the map panels
		// start as GONE, so an unselected row shows only its text.
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.ex_recent_item_details_view, null);
			holder = new RecentViewHolder();
			holder.txt_itemGoalPosName = (TextView) convertView.findViewById(R.id.poiname);
			holder.txt_itemGoalAddressName = (TextView) convertView.findViewById(R.id.addressname);
			holder.m_detailImg = (ImageView) convertView.findViewById(R.id.img_poi_detail);
			holder.m_detailLayout = (FrameLayout) convertView.findViewById(R.id.layout_poi_detail);
			holder.m_imgbtnExtendMap = (ImageButton) convertView.findViewById(R.id.imgbtn_extend_map);
			holder.m_ContentMapLayout = (FrameLayout) convertView.findViewById(R.id.view_expandable_contentLayout);
			holder.m_ContentMapLayout.setVisibility(View.GONE);
			holder.m_ExtendViewMapLayout = (LinearLayout) convertView.findViewById(R.id.view_extend_map_layout);
			holder.m_ViewMapLayout = (LinearLayout) convertView.findViewById(R.id.viewmap_button_layout);
			holder.m_ViewMapLayout.setVisibility(View.GONE);
			holder.m_btnFavoriteAdd = (ImageButton) convertView.findViewById(R.id.btn_favorite_add);
			holder.m_btnRecentDelete = (ImageButton) convertView.findViewById(R.id.btn_recent_delete);
			holder.m_btnRoute = (Button) convertView.findViewById(R.id.btn_route_btn);
			holder.m_btnSetStartPos = (Button) convertView.findViewById(R.id.btn_set_startpos_btn);

			// The tag carries the holder so a recycled convertView skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (RecentViewHolder) convertView.getTag();
		}

		// Coordinates stay strings and are parsed with Double.parseDouble only for the selected
		// row; a non-numeric value makes that parse throw NumberFormatException.
		holder.strPosX = recentItemDetailsrrayList.get(position).getCoordX();
		holder.strPosY = recentItemDetailsrrayList.get(position).getCoordY();


		holder.txt_itemGoalPosName.setText(recentItemDetailsrrayList.get(position).getGoalPosName());
		holder.txt_itemGoalAddressName.setText(recentItemDetailsrrayList.get(position).getAddrName());

		if(m_bShowDetailImg) {
			// Expands only the row whose position matches the static selection; the initial value
			// -1 matches no row.
			if (position == mSelectedSubMapPosition ) {
				// Skips the setup when the panel is already shown, so rebinding an expanded row
				// does not restart the map animation.
				if(holder.m_ExtendViewMapLayout.getVisibility() != View.VISIBLE) {
					// Once destroySubMap() has been called, the existing map view is detached and
					// dropped so a fresh one is created below; the flag is then cleared.
					if(m_bDestroySubMap) {
						//SubMap の作り直し対応
						if(mView != null && mView.getParent() instanceof ViewGroup) {
							((ViewGroup) mView.getParent()).removeView(mView);
						}
						mView = null;
						m_SelectContentMapLayout = null;
						m_bDestroySubMap = false;
					}
					m_SelectContentMapLayout = holder.m_ContentMapLayout;
					// INVISIBLE rather than VISIBLE: the layout keeps its space but shows nothing
					// until onMapReady schedules displayMapProgress, which makes
					// m_SelectContentMapLayout visible.
					holder.m_ContentMapLayout.setVisibility(View.INVISIBLE);
					holder.m_ExtendViewMapLayout.setVisibility(View.VISIBLE);
					// Raises the animation flag for duration (200 ms) and clears it from a posted
					// Runnable; hide checks the flag and ignores a collapse during that window.
					isAnimationRunning = true;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							isAnimationRunning = false;
						}
					}, duration);

					// The map view is created only once and reused for as long as it stays
					// attached to the selected row; one still held by another row is dropped.
					if(mView != null && mView.getParent() != holder.m_ContentMapLayout) {
						if(mView.getParent() instanceof ViewGroup) {
							((ViewGroup) mView.getParent()).removeView(mView);
						}
						mView = null;
					}
					if(mView == null) {
						// The adapter registers itself as the map listener so that onMapReady can
						// reveal the panel.
						mView = new FatosSubMapView(m_Context);
						mView.setOnFatosMapListener(this);
						holder.m_ContentMapLayout.addView(mView);
					}

					final int nMoveLevel = 3;
					// The integer resource is read as a percentage; a value of 40 would give a
					// center value of 0.4f.
					final float nMapCenter = m_Context.getResources().getInteger(R.integer.sub_map_center) /100.0f;
					// The single MapAnimation is reset and refilled on every expansion, then
					// handed to the map view through setAniInfo.
					m_MapAnimation.Reset();
					m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, nMapCenter, 3);
					m_MapAnimation.setLevel(nMoveLevel, 0.57f, 3);
					m_MapAnimation.setMapWGS84(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 3);

					if(mView != null) {
						mView.setAniInfo(m_MapAnimation);

						//ピンの設定
						if (m_bGoalPos) {
							mView.setPinImg(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 6);

						} else {
							mView.setPinImg(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 5);
						}
					}

					holder.m_ViewMapLayout.setVisibility(View.VISIBLE);
					// bringToFront moves the extend layout last among its parent's children, so it
					// draws above its siblings.
					holder.m_ExtendViewMapLayout.bringToFront();

					// Switches the detail icon to its up state while the map is open; the else
					// branch restores it.
					holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_up_n);
				}
			}else {
				// A recycled row that still holds the map view releases it and clears the selected
				// layout, so the next selected row builds a new FatosSubMapView.
				if(holder.m_ContentMapLayout.indexOfChild(mView) != -1 ) {
					holder.m_ContentMapLayout.removeView(mView);
					mView = null;
					m_SelectContentMapLayout = null;
				}
				holder.m_ContentMapLayout.setVisibility(View.GONE);
				holder.m_ExtendViewMapLayout.setVisibility(View.GONE);
				holder.m_ViewMapLayout.setVisibility(View.GONE);

				holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_n);
				isAnimationRunning = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isAnimationRunning = false;
					}
				}, duration);
				if(parent.indexOfChild(mView) != -1) {
					holder.m_ContentMapLayout.removeView(mView);
				}
			}
		}

		// Listeners are reassigned on each bind because a recycled row may now show a different
		// position; each closure captures the position it was bound with.
		holder.m_imgbtnExtendMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			if(m_Context instanceof AMapNewQuickSearchActivity) {
				poiDataItemDetailList poiItem = (poiDataItemDetailList) getItem(position);
				if(m_bShowDetailImg) {
					if(m_Context instanceof AMapNewQuickSearchActivity) {
						((AMapNewQuickSearchActivity) m_Context).showExtendPoiView(poiItem, position);
					}
				}
			}
			}
		});

		holder.m_btnFavoriteAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(m_Context instanceof AMapNewQuickSearchActivity) {
					((AMapNewQuickSearchActivity)m_Context).addFavoriteFromRecent(position);
				}
			}
		});

		holder.m_btnRecentDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(m_Context instanceof AMapNewQuickSearchActivity) {
				((AMapNewQuickSearchActivity)m_Context).deleteRecent(position);
				}
			}
		});

		holder.m_btnSetStartPos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(m_Context instanceof AMapNewQuickSearchActivity) {
				((AMapNewQuickSearchActivity)m_Context).startPosFromRecent(position);
				}
			}
		});

		holder.m_btnRoute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(m_Context instanceof AMapNewQuickSearchActivity) {
				((AMapNewQuickSearchActivity)m_Context).routeFromRecent(position);
				}
			}
		});

		// With the detail image enabled, a tap asks the activity to open the sub map; otherwise it
		// calls mapMoveLand with the same item and position.
		holder.m_detailImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			poiDataItemDetailList poiItem = (poiDataItemDetailList) getItem(position);
				if(m_bShowDetailImg) {
					if(m_Context instanceof AMapNewQuickSearchActivity) {
					((AMapNewQuickSearchActivity) m_Context).showSubMap(poiItem, position);
					}
				}
				else{
					if(m_Context instanceof AMapNewQuickSearchActivity) {
					((AMapNewQuickSearchActivity) m_Context).mapMoveLand(poiItem, position);
					}
				}
			}
		});

		// Uses the same dispatch as the detail image, so the whole detail area responds to taps.
		holder.m_detailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			poiDataItemDetailList poiItem = (poiDataItemDetailList) getItem(position);
				if(m_bShowDetailImg) {
					if(m_Context instanceof AMapNewQuickSearchActivity) {
					((AMapNewQuickSearchActivity) m_Context).showSubMap(poiItem, position);
					}
				}
				else{
					if(m_Context instanceof AMapNewQuickSearchActivity) {
					((AMapNewQuickSearchActivity) m_Context).mapMoveLand(poiItem, position);
					}
				}
			}
		});

		// Keeps this.holder on the selected row; while it is null, the first bound row fills it so
		// that the show and hide methods have a target.
		if (position == mSelectedSubMapPosition || this.holder == null) {
			this.holder = holder;
		}
		return convertView;
	}

	/**
	 * Per-row view cache stored in the row's tag. The adapter field holder points to the selected
	 * row (or the first row bound while none is selected), and hideNow/showNow/show/hide act on it.
	 */
	static class RecentViewHolder {
		TextView txt_itemGoalPosName;
		TextView txt_itemGoalAddressName;
		String strPosX;
		String strPosY;
		ImageView m_detailImg;
		FrameLayout m_detailLayout;

		FrameLayout m_ContentMapLayout;
		LinearLayout m_ViewMapLayout;
		LinearLayout m_ExtendViewMapLayout;

		ImageButton m_imgbtnExtendMap;
		ImageButton m_btnFavoriteAdd;
		ImageButton m_btnRecentDelete;
		Button m_btnSetStartPos;
		Button m_btnRoute;
	}

	private int mSelectedPosition = -1;

	public void setSelectedItem(int itemPosition) {
		mSelectedPosition = itemPosition;
		notifyDataSetChanged();
	}

	private static int mSelectedSubMapPosition = -1;
	/**
	 * Static, so every adapter instance shares the selection; notifyDataSetChanged rebinds the
	 * visible rows, so the new one expands and the old one collapses.
	 */
	public void setSelectedSubMap(int itemPosition) {
		mSelectedSubMapPosition = itemPosition;
		notifyDataSetChanged();
	}
	public int getSelectedSubMap() {
		return mSelectedSubMapPosition;
	}

	private boolean m_bDestroySubMap = false;
	/**
	 * Only sets a flag; the next getView that expands the selected row detaches and discards the
	 * current map view and builds a new one.
	 */
	public void destroySubMap() {
		m_bDestroySubMap = true;
	}

	private Boolean closeByUser = true;
	private Boolean isAnimationRunning = false;
	private Boolean isOpened = false;
	/**
	 * Milliseconds, used both as the expand and collapse animation length and as the delay before
	 * isAnimationRunning is cleared.
	 */
	private Integer duration = 200;

	private void expand(final View v) {
		isOpened = true;

		// Measures with the parent's exact width and an unspecified height to learn the full
		// height the content wants, before the height is forced to 0.
		v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int targetHeight = v.getMeasuredHeight();

		v.getLayoutParams().height = 0;
		final Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// Height grows linearly; for example, a 300 px target at interpolatedTime 0.5
				// gives 150 px. At 1 it switches to WRAP_CONTENT so later content can resize the
				// panel.
				v.getLayoutParams().height = interpolatedTime == 1 ? RelativeLayout.LayoutParams.WRAP_CONTENT
						: (int) (targetHeight * interpolatedTime);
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
				// The view becomes visible only when the animation starts, after its height was
				// set to 0, so it does not flash at full size.
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		animation.setDuration(duration);
		v.startAnimation(animation);
	}

	private void collapse(final View v) {
		isOpened = false;
		// Starts from the current measured height; with 300 px, interpolatedTime 0.25 gives 300 -
		// 75 = 225 px.
		final int initialHeight = v.getMeasuredHeight();

		final Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// The last frame leaves the height untouched; onAnimationEnd hides the view with
				// GONE instead.
				if (interpolatedTime == 1) {
					isOpened = false;
				} else {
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
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		animation.setDuration(duration);
		v.startAnimation(animation);
	}

	public void hideNow() {
		// Skips the animation: height 0 and GONE at once, with the open flag cleared so that
		// showNow will act again.
		holder.m_ContentMapLayout.getLayoutParams().height = 0;
		holder.m_ContentMapLayout.invalidate();
		holder.m_ContentMapLayout.setVisibility(View.GONE);
		isOpened = false;
	}

	public void showNow() {
		// Acts only when the panel is not already open, then restores WRAP_CONTENT so the panel
		// takes its natural height.
		if (!isOpened()) {
			holder.m_ContentMapLayout.setVisibility(View.VISIBLE);
			isOpened = true;
			holder.m_ContentMapLayout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			holder.m_ContentMapLayout.invalidate();
		}
	}

	public Boolean isOpened() {
		return isOpened;
	}

	public void show() {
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

	public void hide() {
		// A hide within duration ms of another expand, collapse or row binding is ignored because
		// the flag is still set.
		if (!isAnimationRunning) {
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
	 * At most one map view exists at a time; getView moves or rebuilds it for the selected row.
	 */
	private FatosSubMapView mView = null;
	private MapAnimation m_MapAnimation = new MapAnimation();

	@Override
	public void onUpdateMapStatus(int nStatus) {
	}

	@Override
	public void onMapReady() {
		// Reveals the panel 10 ms after the map view reports ready.
		displayMapProgress(10);
	}

	private FrameLayout m_SelectContentMapLayout = null;
	/**
	 * Bound to the main looper, so the visibility change runs on the UI thread whichever thread
	 * calls displayMapProgress.
	 */
	private Handler m_disPlayMapHandler = new Handler(Looper.getMainLooper());
	public void displayMapProgress(long time) {
		//指定したミリ秒後に実行
		m_disPlayMapHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					// When no row is selected the field is null; the catch swallows the resulting
					// exception, so the delayed call does nothing.
					m_SelectContentMapLayout.setVisibility(View.VISIBLE);
				} catch (Exception e) {
				}
			}
		}, time);
	}

}
