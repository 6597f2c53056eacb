/*
 * Binds a list of poiDataItemDetailList entries to rows with a name, an address, action buttons
 * and an expandable area that can hold a FatosSubMapView. Row buttons pass the bound position to
 * the hosting AMapNewQuickSearchActivity. That activity drives selection back through
 * setSelectedItem and setSelectedSubMap, and both call notifyDataSetChanged so getView redraws.
 * The adapter keeps one map view in mView: getView attaches it to the row at
 * mSelectedSubMapPosition and detaches it from other rows. The container stays invisible until
 * onMapReady reveals it shortly after. show, hide, showNow and hideNow size or animate the map
 * container of the holder that getView last remembered.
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

import androidx.core.content.ContextCompat;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.swipemenulistview.BaseSwipListAdapter;
import biz.garvoza.nativeMap.FatosSubMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;

import java.util.ArrayList;

/**
 * The adapter registers itself as the listener of every sub map it creates, so its onMapReady can
 * reveal the container that was hidden while the map loaded.
 */
public class poiDataFavoriteItemListAdapter extends BaseSwipListAdapter implements FatosSubMapView.OnFatosMapListener {
	public static final String TAG = "AMAP";
	/**
	 * The caller's list is kept by reference, so getCount and getItem read it directly and see
	 * changes once the list is redrawn.
	 */
	private ArrayList<poiDataItemDetailList> recentItemDetailsrrayList;
	private LayoutInflater l_Inflater;
	private Context m_Context = null;

	private ANaviApplication m_gApp;

	/**
	 * This is the holder that show, hide, showNow and hideNow act on; getView sets it at the end
	 * of a bind.
	 */
	private RecentViewHolder holder;

	/**
	 * These flags are static, so every instance of the adapter shares them and a setter call on
	 * one instance affects all of them.
	 */
	private static boolean m_bShowDetailImg = true;
	private static boolean m_bGoalPos = true;
	private PopupWindow m_PopupWindow;

	private Boolean closeByUser = true;
	/**
	 * This is a busy flag set for duration milliseconds after each open or close; hide does
	 * nothing while it is set.
	 */
	private Boolean isAnimationRunning = false;
	private Boolean isOpened = false;
	/**
	 * This value, in milliseconds, is used both as the length of the expand and collapse
	 * animations and as the delay before the busy flag clears.
	 */
	private Integer duration = 200;

	/**
	 * There is a single map view for the whole list; it is moved or rebuilt rather than created
	 * per row.
	 */
	private FatosSubMapView mView = null;
	private MapAnimation m_MapAnimation = new MapAnimation();

	public poiDataFavoriteItemListAdapter(Context context, ArrayList<poiDataItemDetailList> results) {
		m_Context = context;
		recentItemDetailsrrayList = results;
		l_Inflater = LayoutInflater.from(context);
		m_gApp = (ANaviApplication) m_Context.getApplicationContext();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecentViewHolder holder;

        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.ex_favorite_item_details_view, null);
            holder = new RecentViewHolder();

            holder.txt_itemGoalPosName = (TextView) convertView.findViewById(R.id.poiname);
            holder.txt_itemGoalAddressName = (TextView) convertView.findViewById(R.id.addressname);

			holder.m_detailImg = (ImageView) convertView.findViewById(R.id.img_poi_detail);
			holder.m_detailLayout = (FrameLayout) convertView.findViewById(R.id.layout_poi_detail);

			holder.m_imgbtnExtendMap = (ImageButton) convertView.findViewById(R.id.imgbtn_extend_map);

			holder.m_ContentMapLayout = (FrameLayout) convertView.findViewById(R.id.view_expandable_contentLayout);
			// Freshly inflated rows start with the map area and its buttons GONE, so no map shows
			// until a row is chosen for the sub map.
			holder.m_ContentMapLayout.setVisibility(View.GONE);
            holder.m_ExtendViewMapLayout = (LinearLayout) convertView.findViewById(R.id.view_extend_map_layout);
            holder.m_ViewMapLayout = (LinearLayout) convertView.findViewById(R.id.viewmap_button_layout);
            holder.m_ViewMapLayout.setVisibility(View.GONE);

			holder.m_btnFavoriteNameModify = (ImageButton) convertView.findViewById(R.id.btn_favorite_name_modify);
            holder.m_btnFavoriteDelete = (ImageButton) convertView.findViewById(R.id.btn_favorite_delete);
            holder.m_btnRoute = (Button) convertView.findViewById(R.id.btn_route_btn);
            holder.m_btnSetStartPos = (Button) convertView.findViewById(R.id.btn_set_startpos_btn);

            convertView.setTag(holder);
        } else {
            holder = (RecentViewHolder) convertView.getTag();
        }

        // Coordinates are kept as strings and parsed with Double.parseDouble only when the map
        // opens, so they must be numeric text for the selected row.
        holder.strPosX = recentItemDetailsrrayList.get(position).getCoordX();
        holder.strPosY = recentItemDetailsrrayList.get(position).getCoordY();

		holder.txt_itemGoalPosName.setText(recentItemDetailsrrayList.get(position).getGoalPosName());
		holder.txt_itemGoalAddressName.setText(recentItemDetailsrrayList.get(position).getAddrName());


		// mSelectedPosition is -1 when no row is selected, so by default every row gets the title
		// bar colour.
		if(position == mSelectedPosition) {
            convertView.setBackgroundColor(ContextCompat.getColor(m_Context, R.color.fatos_listselected_color));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(m_Context, R.color.titlebar_color));
        }

        if(m_bShowDetailImg) {
			if (position == mSelectedSubMapPosition) {
				// Skipping rows whose map area is already visible means that a rebind of the open
				// row, for example after notifyDataSetChanged, leaves the running map alone
				// instead of rebuilding it.
				if(holder.m_ExtendViewMapLayout.getVisibility() != View.VISIBLE) {
					// After destroySubMap() the old map view is detached and dropped so a new one
					// is built below. The flag is then cleared, so only the next open rebuilds the
					// map.
					if(m_bDestroySubMap) {
						if (mView != null && mView.getParent() instanceof ViewGroup) {
							((ViewGroup) mView.getParent()).removeView(mView);
						}
						mView = null;
						m_SelectContentMapLayout = null;
						m_bDestroySubMap = false;
					}

					// The container is recorded so that displayMapProgress, triggered by
					// onMapReady, knows which layout to make visible.
					m_SelectContentMapLayout = holder.m_ContentMapLayout;
					// Hide sub map until the map is ready
					holder.m_ContentMapLayout.setVisibility(View.INVISIBLE);
					holder.m_ExtendViewMapLayout.setVisibility(View.VISIBLE);

					// show submap.
					isAnimationRunning = true;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							isAnimationRunning = false;
						}
					}, duration);

					// The existing map view is reused only if it already sits in this row's
					// container; if a recycled view put it under another row, it is detached and a
					// new one is built.
					if (mView != null && mView.getParent() != holder.m_ContentMapLayout) {
						if (mView.getParent() instanceof ViewGroup) {
							((ViewGroup) mView.getParent()).removeView(mView);
						}
						mView = null;
					}
					if (mView == null) {
						mView = new FatosSubMapView(m_Context);
						mView.setOnFatosMapListener(poiDataFavoriteItemListAdapter.this);
						holder.m_ContentMapLayout.addView(mView);
					}

					int nMoveLevel = 3;
					float nMapCenter;
					// The integer resource is read as a percentage; for example, a value of 50
					// gives a centre of 0.5f.
					nMapCenter = (float) (m_Context.getResources().getInteger(R.integer.sub_map_center)) / 100.0f;

					// The shared MapAnimation is reset first so values from the previous row do
					// not carry into this one.
					m_MapAnimation.Reset();

					m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, nMapCenter, 3);
					m_MapAnimation.setLevel(nMoveLevel, 0.57f, 3);
					m_MapAnimation.setMapWGS84(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 3);

					if (mView != null) {
						mView.setAniInfo(m_MapAnimation);
						// The pin image style passed to the map depends on the static m_bGoalPos
						// flag set through IsGoalPos.
						if (m_bGoalPos) {
							mView.setPinImg(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 6);
						} else {
							mView.setPinImg(Double.parseDouble(holder.strPosX), Double.parseDouble(holder.strPosY), 5);
						}
					}

					holder.m_ViewMapLayout.setVisibility(View.VISIBLE);
					holder.m_ExtendViewMapLayout.bringToFront();

					holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_up_n);

				}

			} else {
				// remove submap display
				if (mView != null) {

					// The map is removed only when this row's container actually holds it;
					// otherwise mView belongs to another row and is kept.
					if(holder.m_ContentMapLayout.indexOfChild(mView) != -1) {
						holder.m_ContentMapLayout.removeView(mView);
						mView = null;
						m_SelectContentMapLayout = null;
					}
				}

				holder.m_ContentMapLayout.setVisibility(View.GONE);
				holder.m_ViewMapLayout.setVisibility(View.GONE);
				holder.m_ExtendViewMapLayout.setVisibility(View.GONE);

				holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_n);

				isAnimationRunning = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isAnimationRunning = false;
					}
				}, duration);

				if (parent.indexOfChild(mView) != -1) {
					holder.m_ContentMapLayout.removeView(mView);
				}
			}
        } //m_bShowDetailImg

		holder.m_imgbtnExtendMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_Context instanceof AMapNewQuickSearchActivity) {

				}
			}
		});

		// Each listener captures the position of the current bind. Because listeners are set again
		// on every bind, a recycled row always reports its present position.
		holder.m_btnFavoriteNameModify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_Context instanceof AMapNewQuickSearchActivity) {
					((AMapNewQuickSearchActivity) m_Context).addFavoriteNameModify(position);
				}
			}
		});

		holder.m_btnFavoriteDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_Context instanceof AMapNewQuickSearchActivity) {
					((AMapNewQuickSearchActivity) m_Context).deleteFavorite(position);
                }
            }
        });

		holder.m_btnSetStartPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_Context instanceof AMapNewQuickSearchActivity) {
					((AMapNewQuickSearchActivity) m_Context).startPosFromFavorite(position);
                }
            }
        });

		holder.m_btnRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_Context instanceof AMapNewQuickSearchActivity) {
					((AMapNewQuickSearchActivity) m_Context).routeFromFavorite(position);
                }
            }
        });

        // The icon and its surrounding layout behave the same: they open the sub map when detail
        // images are on and move the main map otherwise.
        holder.m_detailImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                poiDataItemDetailList poiItem = (poiDataItemDetailList) getItem(position);
                if (poiDataFavoriteItemListAdapter.m_bShowDetailImg) {
                    if (m_Context instanceof AMapNewQuickSearchActivity) {
						((AMapNewQuickSearchActivity) m_Context).showSubMap(poiItem, position);
                    }
                }
                else {
                    if (m_Context instanceof AMapNewQuickSearchActivity) {
						((AMapNewQuickSearchActivity) m_Context).mapMoveLand(poiItem, position);
                    }
                }
            }
        });

        holder.m_detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                poiDataItemDetailList poiItem = (poiDataItemDetailList) getItem(position);
                if (poiDataFavoriteItemListAdapter.m_bShowDetailImg) {
                    if (m_Context instanceof AMapNewQuickSearchActivity) {
						((AMapNewQuickSearchActivity) m_Context).showSubMap(poiItem, position);
                    }
                }
                else {
                    if (m_Context instanceof AMapNewQuickSearchActivity) {
						((AMapNewQuickSearchActivity) m_Context).mapMoveLand(poiItem, position);
                    }
                }
            }
        });

        // This listener replaces the one set above on the same button, and it only acts when
        // detail images are enabled.
        holder.m_imgbtnExtendMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_Context instanceof AMapNewQuickSearchActivity) {
                    poiDataItemDetailList poiItem = (poiDataItemDetailList) getItem(position);

                    if (m_bShowDetailImg) {
                        if (m_Context instanceof AMapNewQuickSearchActivity) {
							((AMapNewQuickSearchActivity) m_Context).showExtendPoiView(poiItem, position);
                        }
                    }
                }
            }
        });

        // A holder is remembered when its row has the sub map, or when none is remembered yet, so
        // the first bound row is the fallback.
        if (position == mSelectedSubMapPosition || this.holder == null) {
            this.holder = holder;
        }
        return convertView;
    }

    static class RecentViewHolder {

        TextView txt_itemGoalPosName;
        TextView txt_itemGoalAddressName;

		FrameLayout m_detailLayout;
        ImageView m_detailImg;

		ImageButton m_imgbtnExtendMap;

        FrameLayout m_ContentMapLayout;

        LinearLayout m_ViewMapLayout;
        LinearLayout m_ExtendViewMapLayout;

        ImageButton m_btnFavoriteNameModify;
        ImageButton m_btnFavoriteDelete;
        Button m_btnRoute;
        Button m_btnSetStartPos;

        String strPosX;
        String strPosY;
    }

    private int mSelectedPosition = -1;
    public void setSelectedItem(int itemPosition) {
        mSelectedPosition = itemPosition;
        notifyDataSetChanged();
    }

    /**
     * This is static like the flags above, so the open sub-map row is shared across adapter
     * instances; -1 means no row has a map.
     */
    private static int mSelectedSubMapPosition = -1;
    public void setSelectedSubMap(int itemPosition) {
		mSelectedSubMapPosition = itemPosition;
        notifyDataSetChanged();
    }

	public int getSelectedSubMap() {
		return mSelectedSubMapPosition;
	}

	/**
	 * The flag is only read and cleared by the next getView that opens a sub map, which then drops
	 * the old map view and builds a new one.
	 */
	private boolean m_bDestroySubMap = false;
	public void destroySubMap() {
		m_bDestroySubMap = true;
    }

    private void expand(final View v) {
        isOpened = true;
        // The view is measured at the parent's exact width with unbounded height to find its
        // natural height before it is shrunk to 0.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The height grows in proportion to time; for a target of 300 px, it is 150 at
                // 0.5. At the end it becomes WRAP_CONTENT so later content changes can resize the
                // view.
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int)(targetHeight * interpolatedTime);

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
        // Collapse starts from the height measured in the last layout pass and counts down; for
        // 300 px, it is 225 at 0.25.
        final int initialHeight = v.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    isOpened = false;
                } else {
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);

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
                // The view is made GONE only when the animation ends, so it stays visible while it
                // shrinks.
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animation.setDuration(duration);
        v.startAnimation(animation);
    }

    /**
     * These act on the holder of the selected row, or of the first row bound while none is
     * selected. Calling them before any getView fails because holder is still null.
     */
    public void hideNow() {
        holder.m_ContentMapLayout.getLayoutParams().height = 0;
        holder.m_ContentMapLayout.invalidate();
        holder.m_ContentMapLayout.setVisibility(View.GONE);
        isOpened = false;
    }

    public void showNow() {
        // When the area is already open, nothing happens; otherwise it is shown at WRAP_CONTENT
        // height at once, with no animation.
        if (!isOpened()) {
            holder.m_ContentMapLayout.setVisibility(View.VISIBLE);
            isOpened = true;
            holder.m_ContentMapLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.m_ContentMapLayout.invalidate();
        }
    }

    public Boolean isOpened() {
        return isOpened;
    }

    public void show () {
		// Clearing the flag before the check means show always starts an expand, even within
		// duration of an earlier open or close.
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

    public void hide () {
        // A collapse requested within duration milliseconds of the last open or close is ignored.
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

	// Callback event for FatosSubMapView
	@Override
	public void onUpdateMapStatus(int nStatus) {

	}

	@Override
	public void onMapReady() {
		// The container is revealed 10 ms after the map reports ready.
		displayMapProgress(10);
	}

	private FrameLayout m_SelectContentMapLayout = null;
	/**
	 * The handler is bound to the main looper, so the runnable changes view visibility on the UI
	 * thread whatever thread posted it.
	 */
	private Handler m_disPlayMapHandler = new Handler(Looper.getMainLooper());
	public void displayMapProgress(long time) {
		m_disPlayMapHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The recorded layout can be null by the time this runs, for example after the map
				// was removed from its row; the catch absorbs that.
				try {
					m_SelectContentMapLayout.setVisibility(View.VISIBLE);
				} catch (Exception e) {
				}
			}
		}, time);
	}

}
