/*
 * Binds trip history records to swipeable list rows and lets one row at a time expand into a
 * detail panel with an embedded trip map. getView fills each row from the record at its position.
 * For the row whose index matches the static expanded position, getView attaches the single shared
 * map view and detaches it from any other row. When that map reports ready, onMapReady schedules a
 * progress dialog and a polling runnable. Once the dialog is showing, the selected trip file is
 * loaded into the native map, fitted, animated and pinned with its start and goal flags. The row
 * holder kept in a field lets show, hide, showNow and hideNow resize the map container outside of
 * binding.
 */
package biz.garvoza.newanavi.list;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.exlib.swipemenulistview.BaseSwipListAdapter;
import biz.garvoza.map.FMPMapConst;
import biz.garvoza.nativeMap.FatosTripHistoryMapView;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.tripreport.AMapTripHistoryActivity;

import java.util.ArrayList;

/**
 * Listens to the map view it creates, so onMapReady can start drawing the selected trip.
 */
public class tripDataAdapter extends BaseSwipListAdapter implements FatosTripHistoryMapView.OnFatosMapListener {

	public final static String TAG = "AMAP";

    /**
     * Row records, read by position. The list is kept by reference, so later changes by the caller
     * show after notifyDataSetChanged.
     */
    private ArrayList<tripDataList> tripDataLists;
    /**
     * Must hold the trip file name for each record at the same index, since showTripInfoMapView
     * indexes both lists with the expanded position.
     */
    ArrayList<String> strTriInfoList;
    private LayoutInflater l_Inflater;
    /**
     * Set at the end of getView and separate from the local holder variable there; show, hide,
     * showNow and hideNow act on it.
     */
    private TripViewHolder holder;
    private Context m_Context = null;
    private ANaviApplication m_gApp;

    /**
     * Static, so this flag and m_bGoalPos are shared by every adapter instance and outlive any one
     * adapter. When this is false, tapping the detail image asks the activity to move the map
     * instead of opening the panel.
     */
    private static boolean m_bShowDetailImg = true;
    private static boolean m_bGoalPos = true;
    private PopupWindow m_PopupWindow;

    private Boolean closeByUser = true;
    /**
     * Cleared by a runnable posted duration ms after each animation starts; hide skips collapsing
     * while it is set.
     */
    private Boolean isAnimationRunning = false;
    private Boolean isOpened = false;
    /**
     * Animation length in milliseconds, also used as the delay before isAnimationRunning is
     * cleared.
     */
    private Integer duration = 200;

    /**
     * The one map view shared by all rows. It is attached only to the expanded row's content
     * layout and is recreated when a different row expands.
     */
    private FatosTripHistoryMapView mView = null;
    private MapAnimation m_MapAnimation = new MapAnimation();
    private SpotsDialog m_PorgressDlg;

    /**
     * Output buffers for nativeMapTripFitLevelPos: one fitted zoom level and two center
     * coordinates, which are read back in order for setMapWGS84.
     */
    private float[] m_fLevel = new float[1];
    private double[] m_dCenterXY = new double[2];


    /**
     * The context's application must be an ANaviApplication, or the cast below throws.
     */
    public tripDataAdapter(Context context, ArrayList<tripDataList> results, ArrayList<String> triInfoList) {
        m_Context = context;
        tripDataLists = results;
        strTriInfoList = triInfoList;
        l_Inflater = LayoutInflater.from(context);
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();

        // Created here but shown only after a map reports ready.
        m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosTripInfo);

    }

    public void showDetailImg(boolean bShowDetailImg) {
        m_bShowDetailImg = bShowDetailImg;
    }

    public void IsGoalPos(boolean bGoal) {
        m_bGoalPos = bGoal;
    }

    public int getCount() {
        return tripDataLists.size();
    }

    public Object getItem(int position) {
        return tripDataLists.get(position);
    }

    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when items are inserted or removed.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        TripViewHolder holder;

        // Views are inflated and looked up only for a new row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = l_Inflater.inflate(R.layout.ex_trip_history_view, null);

            holder = new TripViewHolder();

            holder.txt_itemDate = (TextView) convertView.findViewById(R.id.txt_tripdate);
            holder.txt_itemHour = (TextView) convertView.findViewById(R.id.txt_triptime);
            holder.txt_startPosName = (TextView) convertView.findViewById(R.id.txt_startpos);
            holder.txt_goalPosName = (TextView) convertView.findViewById(R.id.txt_goalpos);
            
            holder.m_detailImg = (ImageView) convertView.findViewById(R.id.img_poi_detail);
            holder.m_detailLayout = (FrameLayout) convertView.findViewById(R.id.layout_poi_detail);
            
    		holder.m_imgbtnExtendMap = (ImageButton) convertView.findViewById(R.id.imgbtn_extend_map);

            // Map관련------------------------------------------------------------------------------------------
            holder.m_ContentMapLayout = (FrameLayout) convertView.findViewById(R.id.view_expandable_contentLayout);
            // All three detail sections start GONE, and the expanded-row branch below decides what
            // a bound row shows.
            holder.m_ContentMapLayout.setVisibility(View.GONE);

            holder.m_ExtendViewMapLayout = (LinearLayout) convertView.findViewById(R.id.view_extend_map_layout);
            holder.m_ExtendViewMapLayout.setVisibility(View.GONE);

            holder.m_TripInfoLayout = (LinearLayout) convertView.findViewById(R.id.layout_tripinfo);
            holder.m_TripInfoLayout.setVisibility(View.GONE);

            holder.m_txtRealTotalDist = (TextView) convertView.findViewById(R.id.txt_real_route_totaldist);
            holder.m_txtRealTotalTime = (TextView) convertView.findViewById(R.id.txt_real_route_totaltime);
            holder.m_txtFirstTotalDist = (TextView) convertView.findViewById(R.id.txt_first_route_totaldist);
            holder.m_txtFirstTotalTime = (TextView) convertView.findViewById(R.id.txt_first_route_totaltime);
            
            // ------------------------------------------------------------------------------------------

            convertView.setTag(holder);
        } else {
            holder = (TripViewHolder) convertView.getTag();
        }

        if(position == mSelectedPosition){ // 스와이프 메뉴가 작동중인 아이템은 색상 다르게
        	convertView.setBackgroundColor(ContextCompat.getColor(m_Context, R.color.fatos_listselected_color));
        }else{ // 나머지 아이템들은 색상 초기화
        	convertView.setBackgroundColor(ContextCompat.getColor(m_Context, R.color.titlebar_color));
        }
        
        holder.txt_itemDate.setText(tripDataLists.get(position).getM_strDate());
        holder.txt_itemHour.setText(tripDataLists.get(position).getM_strStartTime() + " ~ " + tripDataLists.get(position).getM_strGoalTime());
        holder.txt_startPosName.setText(tripDataLists.get(position).getM_strStartPosName());
        holder.txt_goalPosName.setText(tripDataLists.get(position).getM_strGoalPosName());
        
        
        // 거리 Km
        holder.m_txtFirstTotalDist.setText(getTotalRemainDistSummaryListStr(tripDataLists.get(position).getM_nTotalDist()));
        
        // 있는 시간이니까 바로 가져다가 쓰자~
        holder.m_txtFirstTotalTime.setText(getTotalTimeStr(tripDataLists.get(position).getM_nTotalTime()));
        
        // 거리 Km
        holder.m_txtRealTotalDist.setText(getTotalRemainDistSummaryListStr(tripDataLists.get(position).getM_nRealTotalDist()));
        
        // 있는 시간이니까 바로 가져다가 쓰자~
        holder.m_txtRealTotalTime.setText(getTotalTimeStr(tripDataLists.get(position).getM_nRealTotalTime()));
        
        // When detail images are off, this whole branch is skipped, so a recycled row keeps
        // whatever visibility it last had.
        if (m_bShowDetailImg) {
            // 선택된게 바로, 세부내역 열린거!!
            if (position == mSelectedSubMapPosition) {
                // Remembered so displayMapProgress can reveal this layout once the map is ready;
                // INVISIBLE keeps it in the layout while the map loads.
                m_SelectContentMapLayout = holder.m_ContentMapLayout;
                holder.m_ContentMapLayout.setVisibility(View.INVISIBLE);
                holder.m_TripInfoLayout.setVisibility(View.VISIBLE);
                // Marks an animation as running for duration ms, which blocks hide during that
                // window.
                isAnimationRunning = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isAnimationRunning = false;
                    }
                }, duration);

                // 다른 row에 붙어 있던 mView는 떼어내고 새로 만든다.
                if (mView != null && mView.getParent() != holder.m_ContentMapLayout) {
                    if (mView.getParent() != null) {
                        ((ViewGroup) mView.getParent()).removeView(mView);
                    }
                    mView = null;
                }

                // 이전에 열린적이 없을때에는 new해서 붙여주자!
                if (mView == null) {
                    // The new map view calls back onMapReady, which loads and draws the trip at
                    // the expanded position.
                    mView = new FatosTripHistoryMapView(m_Context);
                    mView.setOnFatosMapListener(this);
                    holder.m_ContentMapLayout.addView(mView);
                }

                // View를 최상단으로!!
                holder.m_ExtendViewMapLayout.bringToFront();
                // 이미지 변경
                holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_up_n);

            } else {
                // mView는 하나만...
                if (holder.m_ContentMapLayout.indexOfChild(mView) != -1) {
                    // Detaching here keeps the shared map view off a recycled row that is no
                    // longer expanded; the next bind of the expanded row creates a fresh one.
                    holder.m_ContentMapLayout.removeView(mView);
                    mView = null;
                }
                
                // 만약 열려있다면, 줄여주자~~
                holder.m_ContentMapLayout.setVisibility(View.GONE);
                holder.m_ExtendViewMapLayout.setVisibility(View.GONE);
                holder.m_TripInfoLayout.setVisibility(View.GONE);

                // 이미지 변경
                holder.m_detailImg.setBackgroundResource(R.drawable.list_icon_map_n);

                isAnimationRunning = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isAnimationRunning = false;
                    }
                }, duration);

                // 현재 부모 layout에 포함되어 있는 Map layout 이라면 child 에서 지운다.
                if (parent.indexOfChild(mView) != -1) {
                    holder.m_ContentMapLayout.removeView(mView);
                }

            }

        }


        // 지도 확대보기 버튼
        holder.m_imgbtnExtendMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (m_Context instanceof AMapNewQuickSearchActivity) {
                    tripDataList poiItem = (tripDataList) getItem(position);
                    if (m_bShowDetailImg) {
                        if (m_Context instanceof AMapTripHistoryActivity) {
                        }

                    } else {
                    }
                }
            }
        });

        // 목적지 유무 처리
        if (m_bGoalPos) {
        	holder.m_imgbtnExtendMap.setVisibility(View.VISIBLE);
        } else {
        	holder.m_imgbtnExtendMap.setVisibility(View.GONE);
        }

        // 가는방향 지도보기
        holder.m_detailImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tripDataList poiItem = (tripDataList) getItem(position);
                
                // The image and its enclosing layout both hand the record and position to the
                // activity. The adapter changes the expanded row only through setSelectedSubMap.
                if (m_bShowDetailImg) {
                    if (m_Context instanceof AMapTripHistoryActivity) {
                        ((AMapTripHistoryActivity) m_Context).showSubMap(poiItem, position);
                    }

                } else {
                    if (m_Context instanceof AMapTripHistoryActivity) {
                        ((AMapTripHistoryActivity) m_Context).mapMoveLand(poiItem, position); // 지도보기 버튼을 눌럿을때
                    }
                }
            }
        });

        holder.m_detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tripDataList poiItem = (tripDataList) getItem(position);

                if (m_bShowDetailImg) {
                    if (m_Context instanceof AMapTripHistoryActivity) {
                        ((AMapTripHistoryActivity) m_Context).showSubMap(poiItem, position);
                    }

                } else {
                    if (m_Context instanceof AMapTripHistoryActivity) {
                    }
                }
            }
        });



        // Rebinding the expanded row replaces the kept holder, so the field follows the row
        // through view recycling.
        if (position == mSelectedSubMapPosition || this.holder == null) {
            this.holder = holder;
        }
        return convertView;
    }

    /**
     * Row whose swipe menu is open, or -1 for none; it affects only the background color.
     */
    private int mSelectedPosition = -1;
    public void setSelectedItem(int itemPosition) { // Swipe Menu가 열리거나 닫힐때 해당 position을 기억한다.
    	mSelectedPosition = itemPosition;
        notifyDataSetChanged(); // perform a callback to getView(); for updating list item UI(background color)
    }

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++
    // 상세한 지도보기. 부가정보때문에 펼때는 position을 기억한다.
    private static int mSelectedSubMapPosition = -1;
    /**
     * Static, so the expanded position is shared across adapter instances, and -1 means no row is
     * expanded. It must be a valid index by the time the map is drawn, since drawing indexes both
     * lists with it.
     */
    public void setSelectedSubMap(int itemPosition) { // 상세정보가 펼쳐진 아이템 처리
        mSelectedSubMapPosition = itemPosition;
        notifyDataSetChanged(); // perform a callback to getView(); for updating list item UI
    }

    public int getSelectedSubMap() { // 펼쳐져있는 아이템 position 리턴
        return mSelectedSubMapPosition;
    }

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Map관련

    private FrameLayout m_SelectContentMapLayout;
    
    /**
     * Formats a distance given in meters. With the metric setting (0), values from 1000 m show as
     * km, with one decimal under 10 km and as truncated whole km from 10 km: 1234 gives "1.2 km"
     * and 56789 gives "56 km". Below 1000 m, a negative value becomes 0 and values of 10 or more
     * drop to the lower multiple of 10, so 347 gives "340 m".
     */
    private String getTotalRemainDistSummaryListStr(int distance)
	{
		String strResultDist = "0";
		// is Metric .
		if( m_gApp.getAppSettingInfo().m_nDistUnit == 0)
		{
			if(distance >= 1000)
			{
				float km = distance / (float)1000;
				if (km >= 100) { // 100Km 이상이면..
					strResultDist = String.format( "%d km", (int)km);
				}
				else if (km >= 10) { //10Km 이상이면..
					strResultDist = String.format( "%d km", (int)km);
				}
				else { //10Km 미만이면...
					strResultDist = String.format( "%.1f km", (float)distance / 1000);
				}
			}
			else
			{
								
				if (distance <= 0) {
					distance = 0;
					
				}
				if (distance >= 10) { // 10이상일때 10단위로 끊어서 표시
					distance = distance - (distance % 10);
					strResultDist = String.format("%d m", distance);
				} else {
					strResultDist = String.format("%d m", distance);
				}
			}
		}
		else
		{
			// 마일/피트 단위..
			if(distance >= 300)
			{
				// Miles start at 300 m. The same km thresholds pick two, one or no decimals, but
				// the value is scaled by MITOKILOMETER before printing.
				float km = distance / (float)1000;
				if (km >= 100) { // 100Km 이상이면..
					strResultDist = String.format( "%d mi", (int)(km * ANaviApplication.MITOKILOMETER));
				}
				else if (km >= 10) { //10Km 이상이면..
					strResultDist = String.format( "%.1f mi", km * ANaviApplication.MITOKILOMETER);
				}
				else { //10Km 미만이면...
					strResultDist = String.format( "%.2f mi", km * ANaviApplication.MITOKILOMETER);
				}
			}
			else
			{
								
				if (distance <= 0) {
					distance = 0;
					
				}
				if (distance >= 10) { // 10이상일때 10단위로 끊어서 표시
					distance = distance - (distance % 10);
					// Feet come from the rounded-down meter value times MITOFIT, truncated to an
					// int.
					strResultDist = String.format("%d ft", (int)(distance * ANaviApplication.MITOFIT));
				} else {
					strResultDist = String.format("%d ft", (int)(distance * ANaviApplication.MITOFIT));
				}
			}
		}
		
		return strResultDist;
	}
    
    /**
     * Formats seconds with localized unit strings. Under 60 s it shows seconds; under 60 minutes
     * it shows whole minutes and drops the leftover seconds; longer times show hours plus minutes,
     * leaving out minutes when they are zero. For example, 45 gives 45 seconds, 3725 gives 62
     * minutes and so 1 hour 2 minutes, and 7200 gives 2 hours alone.
     */
    private String getTotalTimeStr(int secTime)
	{
		int min = 0;
		int hour = 0;
		// Unit strings are joined into the format pattern itself, so a % in a translation would be
		// read as a format specifier.
		String strResultTime = String.format("%d" + m_Context.getResources().getString(R.string.string_sec), secTime);

		if (secTime > 59) {
			
			min = secTime / 60;
			
			if(60 > min)
			{
				strResultTime = String.format("%d" + m_Context.getResources().getString(R.string.string_min), min);
			}
			else
			{
				hour = min / 60;
				int mmin = min % 60;
				
				if(mmin == 0)
				{
					strResultTime = String.format("%d" + m_Context.getResources().getString(R.string.string_hour), hour);
				}
				else
				{
					strResultTime = String.format("%d" + m_Context.getResources().getString(R.string.string_hour) + "%d" + m_Context.getResources().getString(R.string.string_min), hour, mmin);
				}
			}
		}
		
		return strResultTime;
	}

    /**
     * Animates v from zero to its natural height at the parent's current width. v needs a laid-out
     * parent, since that width fixes the measure spec.
     */
    private void expand(final View v) {
        isOpened = true;
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Starting at 0 means the view has no height on the first frame, which is also when the
        // listener makes it VISIBLE.
        v.getLayoutParams().height = 0;
        Animation animation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT, so the view can still resize with its
                // content after opening.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? LinearLayout.LayoutParams.WRAP_CONTENT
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

    /**
     * Shrinks v from its last measured height toward 0 and sets it GONE when the animation ends;
     * isOpened is cleared at once, not at the end.
     */
    private void collapse(final View v) {
        isOpened = false;
        final int initialHeight = v.getMeasuredHeight();

        Animation animation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame leaves the height from the previous frame; the GONE set by the
                // end listener hides what remains.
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

    /**
     * These act on `holder`, which is the holder of the expanded row, or of the first row bound
     * while none is expanded. They need at least one getView call first, or holder is null.
     */
    public void hideNow() {
        holder.m_ContentMapLayout.getLayoutParams().height = 0;
        holder.m_ContentMapLayout.invalidate();
        holder.m_ContentMapLayout.setVisibility(View.GONE);
        isOpened = false;
    }

    public void showNow() {
        // Does nothing if the panel is already marked open, and never animates.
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

    public void show() {

        // Clearing the flag first means show always starts expand, even while an earlier animation
        // runs, unlike hide.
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

    @Override
    public void onUpdateMapStatus(int nStatus) {

    }

    @Override
    public void onMapReady() {

        // These steps run on timers. The selected layout becomes visible after 10 ms and the
        // progress dialog is shown after 10 ms. The trip poll begins after 300 ms and waits for
        // that dialog.
        displayMapProgress(10);

        int[] selectRouteLineColor = new int[2];
        int[] nonSelectRouteLineColor = new int[2];

        // Selected and non-selected route lines get the same two colors: the configured route
        // color and opaque black.
        selectRouteLineColor[0] = m_gApp.getAppSettingInfo().m_nRouteColor;
        selectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

        nonSelectRouteLineColor[0] = m_gApp.getAppSettingInfo().m_nRouteColor;
        nonSelectRouteLineColor[1] = Color.argb(255, 0, 0, 0);

        NativeNavi.nativeMapSetRoutelineColor(m_gApp.m_MapMoveHandle, 0, selectRouteLineColor, nonSelectRouteLineColor);

        displayWaitProgress(10);
        m_UpdateTripInfoHandler.postDelayed(mUpdateTripInfo, 300);

    }

    /**
     * Posts to the main looper. If no expanded row has been bound yet, m_SelectContentMapLayout is
     * null and the resulting exception is swallowed.
     */
    private Handler m_disPlayMapHandler = new Handler(Looper.getMainLooper());
    public void displayMapProgress(long time) {
        m_disPlayMapHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    m_SelectContentMapLayout.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                }

            }
        }, time);
    }

    private Handler m_ProgressHandler = new Handler(Looper.getMainLooper());
    /**
     * Shows the dialog after the delay unless it is already showing. Any exception while showing
     * it, including one from a null dialog, cancels the pending poll and draws the trip at once,
     * so the map is still drawn without a dialog.
     */
    public void displayWaitProgress(long time)
	{
		m_ProgressHandler.postDelayed(new Runnable(){
			@Override
			public void run()
			{
				
				try {
					if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
						return;
					}
					
					m_PorgressDlg.show();
					m_PorgressDlg.showProgress(false);
					
				} catch (Exception ex) {
					m_UpdateTripInfoHandler.removeCallbacks(mUpdateTripInfo);
					try {
						showTripInfoMapView();
					} catch (Exception e) {
						AMapLog.e(TAG, "#### Msg : " + e.getMessage());
					}
				}
			}
		}, time);
	}

    
    /**
     * The no-argument constructor binds to the looper of the thread that creates the adapter; the
     * poll runnable reposts itself here.
     */
    private Handler m_UpdateTripInfoHandler = new Handler();
	/**
	 * Polls every 100 ms until the progress dialog is showing, then draws the trip and dismisses
	 * the dialog. The dialog is shown by a separately posted runnable, so this wait keeps the map
	 * from drawing before it appears. If showing the dialog throws, displayWaitProgress cancels
	 * this poll and draws the trip itself.
	 */
	private final Runnable mUpdateTripInfo = new Runnable()
	{
		@Override
		public void run() {
			try {
				if (m_PorgressDlg != null && m_PorgressDlg.isShowing()) {
				    // finally dismisses the dialog even if drawing throws. That exception then
				    // reaches the outer catch and is logged, and the poll is not reposted.
				    try {
				        showTripInfoMapView();
				    } finally {
				        m_PorgressDlg.dismiss();
				    }
				} else {
					m_UpdateTripInfoHandler.postDelayed(mUpdateTripInfo, 100);
				}
				
			} catch (Exception ex) {
                ex.printStackTrace();
                AMapLog.e(TAG, "#### Msg : " + ex.getMessage());
			}
		}
	};

    /**
     * Loads the trip file of the expanded position, fits level and center to it, builds a zoom
     * animation, pins start and goal, and hands the animation to the map view. It throws if the
     * expanded position is -1 or out of range for either list.
     */
    public void showTripInfoMapView() {

        // 일단 데이터를 넣자!
        NativeNavi.nativeMapSetTripSession(m_gApp.m_MapMoveHandle, m_gApp.getCurTripFilePath() + strTriInfoList.get(mSelectedSubMapPosition));

        // 여기서 레벨 수정
        NativeNavi.nativeMapTripFitLevelPos(m_gApp.m_MapMoveHandle, m_fLevel, m_dCenterXY);

        // The starting level is 1.5 times the fitted level, capped at one level above it and at
        // MAPVIEW_MAX_LEVEL. For a fitted level of 4, 6 is more than 1 above, so 5 is used; for
        // 1.5, the value 2.25 is kept.
        float viatmp = 0;
        m_MapAnimation.Reset();
        viatmp = m_fLevel[0] * 1.5f;
        if (viatmp - m_fLevel[0] > 1.0f)
            viatmp = m_fLevel[0] + 1.0f;
        if (viatmp > FMPMapConst.MAPVIEW_MAX_LEVEL)
            viatmp = FMPMapConst.MAPVIEW_MAX_LEVEL;
        m_MapAnimation.setLevel(viatmp, m_fLevel[0], 2);
        m_MapAnimation.setMapWGS84(m_dCenterXY[0], m_dCenterXY[1], 3);

        DrawStartNGoalFlag();


        // Without an attached map view, the trip is loaded natively but no animation is started.
        if (mView != null) mView.setAniInfo(m_MapAnimation);

    }

    /**
     * Pins the start and the destination of the expanded trip at their stored longitude and
     * latitude, passing 5 and 6 as the third argument; it does nothing without a map view.
     */
    public void DrawStartNGoalFlag() {

        if (mView != null) {

            mView.setPinImg(tripDataLists.get(mSelectedSubMapPosition).getM_fStartFlagLonX(), tripDataLists.get(mSelectedSubMapPosition).getM_fStartFlagLatY(), 5);
            mView.setPinImg(tripDataLists.get(mSelectedSubMapPosition).getM_fDestLonX(), tripDataLists.get(mSelectedSubMapPosition).getM_fDestLatY(), 6);

        }

    }


    /**
     * Caches a row's views so recycled rows skip findViewById; each row stores it as its tag.
     */
    static class TripViewHolder {
        TextView txt_itemDate, txt_itemHour, txt_startPosName, txt_goalPosName; // 일시, 실제소요시간, 출발지, 목적지
        TextView m_txtRealTotalDist, m_txtRealTotalTime, m_txtFirstTotalDist, m_txtFirstTotalTime; // 실제주행거리/시간, 일시 총 거리/시간
        ImageView m_detailImg; // 가는방향 지도보기
        FrameLayout m_detailLayout; // 가는방향 지도보기 Layout
        
        // Map
        ImageButton m_imgbtnExtendMap; // 지도확대보기 버튼
        FrameLayout m_ContentMapLayout; // Map이 붙는 Layout
        LinearLayout m_ExtendViewMapLayout; // Map View Layout

        LinearLayout m_TripInfoLayout; // 실제 정보를 보여주는 Layout
    }

}
