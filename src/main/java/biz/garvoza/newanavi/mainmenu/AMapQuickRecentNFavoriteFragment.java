/*
 * Shows a panel with two horizontal rows of saved places, recents and favorites, each sorted with
 * PoiCountDescCompare. The panel closes itself after a five-second countdown unless a cell is
 * touched. onCreateView loads both lists from the application object, binds them to grid adapters,
 * starts the countdown and, where a row holds more cells than fit, starts a blinking mark. Tapping
 * a place shows a progress dialog and sends a route request from the current or chosen start to
 * that place. The returned route data goes to the native guidance layer; on success the route
 * summary opens, this panel closes and the destination is saved as the last route. Three handlers
 * drive the countdown and the two blink loops, and onDestroy clears them.
 */
package biz.garvoza.newanavi.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.spotdialog.SpotsDialog;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapUtil;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;
import com.r0adkll.slidr.model.SlidrConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Driven by its host AMapMainActivity, whose removeRecentNFavorite takes the panel down on the
 * close button, on back and after a successful route.
 */
public class AMapQuickRecentNFavoriteFragment extends AMapBaseFragment implements AMapMainActivity.OnRecentNFavoriteListener
{
	/** Log Tag */
	public static final String TAG = "AMAP";

	public static final String FRAGMENT_TAG = "biz.garvoza.anavi.AMapQuickRecentNFavoriteFragment";
	
	// 변수
	private Context m_Context;
	/**
	 * Application object that supplies the two lists, the route API, the simulate-mode flag, the
	 * start POI and the screen size class read by the grid limits.
	 */
	private ANaviApplication m_gApp;
	private SlidrConfig m_Config;
	
	private Button m_btnClose;
	private TextView m_txtTemp;
	/* Recent View 관련 */
	private HorizontalGridView m_RecentGrid;
	/* FavoriteGrid 관련 */
	private HorizontalGridView m_FavoriteGrid;
	
	// Recent 정보 리스트
	private ArrayList<poiDataItemDetailList> m_Recent_details = null;
	// Favorite 정보 리스트
	private ArrayList<poiDataItemDetailList> m_Favorite_details = null;
	
	/* Activity Grid, List Get 정보 */
	private TextView m_titile_favorite;
	private TextView m_titile_recent;
	/* Main Layout(Linear Layout) 객체 */
	private LinearLayout m_LayoutMain;
	private ScrollView m_ScrollView;
	
	/* Fragment 타이머 간격(1초) */
	private static final long FRAGMENT_SHOW_TIME = 1000;
	/* Close Count 변수(Default 0) */
	private int m_CloseCnt = 0;
	
	/**
	 * Handlers built with no looper bind to the thread that constructs the fragment; the first
	 * drives the close countdown, the other two the blink loops of m_ImgLeft and m_ImgLeft2.
	 */
	private final Handler m_ShowCountHandler = new Handler();
	private final Handler m_ImgToggleHandler = new Handler();
	private final Handler m_ImgToggleHandlerTwo = new Handler();
	
	/* Route 관련 */
	private Route m_routeApi = null;
	/**
	 * Obtained once from ANaviApplication; route() overwrites its fields on every tap rather than
	 * building a new request.
	 */
	private PathPointInfo	m_RoutePathInfo;
	private SpotsDialog		m_PorgressDlg;
	/**
	 * Holds the last buffer passed to onRouteData; updateGRouteData reads this field, so it must
	 * be set before that call.
	 */
	private ByteArrayOutputStream	m_bufRouteData;
	
	/* Image Left View */
	private ImageView	m_ImgLeft;
	private ImageView	m_ImgLeft2;
	
	/* List Update Handler */
	private Handler m_ListUpdateHandler = new Handler(Looper.getMainLooper());
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.amap_quick_recent_n_favorite, container, false);

		// m_Context is the host activity; route() later casts it back to Activity to reach the UI
		// thread.
		m_Context = getActivity();
		m_gApp = (ANaviApplication) m_Context.getApplicationContext();
		// Created here, shown on the first tap of a cell, and dismissed by either a route error or
		// a route result.
		m_PorgressDlg = new SpotsDialog(m_Context, R.style.FatosRouttingProgress);
		m_routeApi = m_gApp.getRouteApiInstance();
		m_RoutePathInfo = ANaviApplication.getRoutePathInfo();

		m_LayoutMain = (LinearLayout) v.findViewById(R.id.quick_layout_main);
		m_ScrollView = (ScrollView) v.findViewById(R.id.quick_scroll);
		m_titile_recent = (TextView) v.findViewById(R.id.quick_title_recent);
		m_titile_favorite = (TextView) v.findViewById(R.id.quick_title_favorite);
		m_RecentGrid = (HorizontalGridView) v.findViewById(R.id.quick_grid_recent);
		m_FavoriteGrid = (HorizontalGridView) v.findViewById(R.id.quick_grid_favorite);
		m_ImgLeft = (ImageView) v.findViewById(R.id.quick_img_left);
		m_ImgLeft2 = (ImageView) v.findViewById(R.id.quick_img_left2);
		m_txtTemp = (TextView) v.findViewById(R.id.quick_txt_count);
		m_btnClose = (Button) v.findViewById(R.id.quick_btn_close);

		m_titile_recent.setText(R.string.label_recent);
		m_titile_favorite.setText(R.string.label_favorites);
		m_btnClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				doBackkey();
			}
		});

		// Both rows are kept sorted by use count, as a tap re-sorts them; a row that holds more
		// places than fit on screen blinks its scroll mark.
		m_Recent_details = m_gApp.getRecents(m_Context);
		// A null list leaves that row with no adapter and no blinking mark.
		if(m_Recent_details != null)
		{
			Collections.sort(m_Recent_details, new AMapUtil.PoiCountDescCompare());
			m_RecentGrid.setAdapter(new QuickGridElementAdapter(m_Context, 0, m_Recent_details, true));
			// Example: in landscape with m_nDimenValue 2 the recent limit is 8, so nine recents
			// start the blink.
			if(m_Recent_details.size() > getRecentGridCheckCount())
				m_ImgToggleHandler.post(imgToggle);
		}
		m_Favorite_details = m_gApp.getFavorite(m_Context);
		if(m_Favorite_details != null)
		{
			Collections.sort(m_Favorite_details, new AMapUtil.PoiCountDescCompare());
			m_FavoriteGrid.setAdapter(new QuickGridElementAdapter(m_Context, 1, m_Favorite_details, false));
			if(m_Favorite_details.size() > getFavoriteGridCheckCount())
				m_ImgToggleHandlerTwo.post(imgToggleTwo);
		}

		animateEnable(m_LayoutMain);
		// The first countdown tick runs one second after the view is built.
		m_ShowCountHandler.postDelayed(checkShowTime, FRAGMENT_SHOW_TIME);
		return v;
	}

	/* Left Image Toggle Timer */
	private boolean m_bImgToggle = false;
	/**
	 * Each run flips m_ImgLeft between visible and invisible and re-posts itself after 500 ms, so
	 * one on-off cycle takes a second. Starting from false, the first run hides the mark. Clearing
	 * the handler before re-posting keeps a single pending copy even if the loop was posted twice.
	 */
	private final Runnable imgToggle = new Runnable()
	{
        @Override
        public void run()
        {        	
        	if(m_bImgToggle)
        	{
        		m_ImgLeft.setVisibility(View.VISIBLE);
        		
        		m_ImgToggleHandler.removeCallbacks(imgToggle);
				m_ImgToggleHandler.removeCallbacksAndMessages(null);
        		
        		m_bImgToggle = false;
        	}
        	else
        	{
        		m_bImgToggle = true;
        		m_ImgLeft.setVisibility(View.INVISIBLE);
        		
        		m_ImgToggleHandler.removeCallbacks(imgToggle);
				m_ImgToggleHandler.removeCallbacksAndMessages(null);        		
        	}
        	m_ImgToggleHandler.postDelayed(imgToggle, 500);
        }
    };

    /* Left Image Toggle Timer */
	private boolean m_bImgToggleTwo = false;
	/**
	 * Same loop for m_ImgLeft2 on its own handler and flag, so the two rows blink independently.
	 */
	private final Runnable imgToggleTwo = new Runnable()
	{
        @Override
        public void run()
        {        	
        	if(m_bImgToggleTwo)
        	{
        		m_ImgLeft2.setVisibility(View.VISIBLE);
        		
        		m_ImgToggleHandlerTwo.removeCallbacks(imgToggleTwo);
				m_ImgToggleHandlerTwo.removeCallbacksAndMessages(null);
        		
        		m_bImgToggleTwo = false;
        	}
        	else
        	{
        		m_bImgToggleTwo = true;
        		m_ImgLeft2.setVisibility(View.INVISIBLE);
        		
        		m_ImgToggleHandlerTwo.removeCallbacks(imgToggleTwo);
				m_ImgToggleHandlerTwo.removeCallbacksAndMessages(null);        		
        	}
        	m_ImgToggleHandlerTwo.postDelayed(imgToggleTwo, 500);
        }
    };
	
	/* Run Close Timer */     
	private final Runnable checkShowTime = new Runnable()
    {
        // Counts one tick per second and continues only because its own else branch re-posts it,
        // so any touch on a grid cell, which removes it, stops the countdown for good.
        @Override
        public void run()
        {
        	m_CloseCnt ++;
        	
        	if(m_CloseCnt > 4)
    		{
        		// The queue is cleared before the slide-out so no further tick lands after the
        		// close.
        		m_ShowCountHandler.removeCallbacks(checkShowTime);
				m_ShowCountHandler.removeCallbacksAndMessages(null);
        		
        		animateDisable(m_LayoutMain);
        		((AMapMainActivity)getActivity()).removeRecentNFavorite();
    			// Resetting lets a fresh count start from zero if the runnable is posted again.
    			m_CloseCnt = 0;
    		}
			else
			{
				// The label shows the seconds left before the close fires on the fifth tick: ticks 1
				// to 4 show 4, 3, 2, 1, and tick 5 (m_CloseCnt = 5) closes the fragment.
				String strDisplayCount = "" + (5-m_CloseCnt);
				m_txtTemp.setText(strDisplayCount);

				m_ShowCountHandler.removeCallbacks(checkShowTime);
				m_ShowCountHandler.removeCallbacksAndMessages(null);
				
        		m_ShowCountHandler.postDelayed(checkShowTime, FRAGMENT_SHOW_TIME);
			}
        }
	};	
	
    /** 펀션명    : timerDelayRunForScroll
    	설명     : Grid Scroll Timer 함수
    	param  : time : Timer Delay 시간
    				position : SmoothScroll Position Value
    	return  : null */
	public void timerDelayRunForScroll(long time, final int position)
	{
		// Posts on the main looper, so the scroll runs on the UI thread after time milliseconds;
		// it always targets the recent grid, and any exception is swallowed.
		m_ListUpdateHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					m_RecentGrid.smoothScrollToPosition(position);
				}
				catch(Exception e)
				{
					
				}
			}
		}, time);
	}
	
    @Override
    public void doBackkey()
    {
    	// Used by the close button. It clears simulate mode, starts the slide-out and asks the
    	// activity to drop the panel without waiting for the animation to end.
    	m_gApp.setSimulateMode(false);
    	animateDisable(m_LayoutMain);
		((AMapMainActivity)getActivity()).removeRecentNFavorite();
    }	

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Clears all three loops so none of their runnables touches this fragment's views after
		// destroy.
		m_ShowCountHandler.removeCallbacks(checkShowTime);
		m_ShowCountHandler.removeCallbacksAndMessages(null);
		m_ImgToggleHandler.removeCallbacks(imgToggle);
		m_ImgToggleHandler.removeCallbacksAndMessages(null);
		m_ImgToggleHandlerTwo.removeCallbacks(imgToggleTwo);
		m_ImgToggleHandlerTwo.removeCallbacksAndMessages(null);
	}
	
    /** 펀션명    : animateEnable
    	설명     : Top in Animation
    	param  : View
    	return  : null */
	private void animateEnable(View view)
  	{
      	// The duration in the XML is replaced by one second, and the animation is attached to the
      	// view and started at once.
      	Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_in);
      	animation.setDuration(1000);
      	view.setAnimation(animation);
      	view.animate();
      	animation.start();
  	}

    /** 펀션명    : animateDisable
    	설명     : Top out Animation
    	param  : View
    	return  : null */
  	private void animateDisable(View view)
  	{
      	// Same steps as animateEnable with top_out; the listener methods are empty, so nothing
      	// waits for the slide to finish.
      	Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_out);
      	animation.setDuration(1000);
      	animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) 
			{
				
			}
		});
      	view.setAnimation(animation);
      	view.animate();
      	animation.start();
  	}
      		
  	/** 펀션명    : route
		설명     : 경로 요청 함수
		param  : poiDataItemDetailList : 경로탐색 위치 정보
		return  : null */
	private void route(poiDataItemDetailList mPoiItem)
	{
		int searchOption = 0;
		// The route type comes from AMapPositionManager, and reqType is set to 0 on every call.
		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		
		m_RoutePathInfo.reqType = 0;

		POIItem	startpoint;
		{
			// Only startpoint's name is read below; its coordinates are never copied into the
			// request.
			startpoint = new POIItem();

			startpoint.noorLat = "37.497310";
			startpoint.noorLon = "127.043202";
			startpoint.name = "Start";

				// With a chosen start POI, the start comes from the application; otherwise X comes
				// from getCurrentLonX and Y from getCurrentLatY.
				if(m_gApp.m_bStartPoiPosition)
				{
					m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();
					m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
					m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
					AMapPositionManager.setStartName(m_RoutePathInfo.startName);
				}
				else
				{
					m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
					m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
					// Without a start POI, startName is the placeholder POI's name.
					m_RoutePathInfo.startName = startpoint.getPOIName();
					AMapPositionManager.setStartName(m_RoutePathInfo.startName);
				}

			// Double.valueOf throws NumberFormatException for a coordinate string that is not a
			// number, before any request is sent.
			m_RoutePathInfo.endX = Double.valueOf(mPoiItem.getCoordX());
			m_RoutePathInfo.endY = Double.valueOf(mPoiItem.getCoordY());
			
			m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
			
			// The goal name and address stored here are what SaveLastRouteData later reads back
			// from AMapPositionManager.
			AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
			AMapPositionManager.setGoalYX(mPoiItem.getCoordX(), mPoiItem.getCoordY());
			m_RoutePathInfo.endName		= mPoiItem.getGoalPosName();
			AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
			AMapPositionManager.setGoalAddrName(mPoiItem.getAddrName());
		}
		m_RoutePathInfo.searchOption = searchOption;
		m_RoutePathInfo.directionOption = 1;

		// Via points come from AMapPositionManager's re-route values; setRoutePosition takes Y
		// before X for each point, with the end pair passed twice.
		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());
		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, m_RoutePathInfo.endX, m_RoutePathInfo.endY, m_RoutePathInfo.endX);
		
		// The worker thread only hands the request to the UI thread, so findPathData itself is
		// called on the main thread; the catch covers only that hand-off.
		final Thread routeThread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					((Activity) m_Context).runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							m_routeApi.findPathData(m_RoutePathInfo, new ANaviApplication.RouteListenerCallback()
							{
								@Override
								public void onRouteStart()
								{
									
								}

								@Override
								public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult)
								{
									Log.d("params", "" + buffer);
									// The buffer is stored before updateGRouteData because that
									// method reads m_bufRouteData rather than taking a parameter.
									m_bufRouteData = buffer;
									updateGRouteData();									
								}

								@Override
								public void onErrorCode(int nErrorCode)
								{
									// Only error code 1 shows a toast; every code closes the
									// progress dialog.
									if (nErrorCode == 1)
									{
										FatosToast.ShowFatosYellow(getContext().getResources().getString(R.string.string_googleroutefail_inkorea_server_fatos));										
									}
									if (m_PorgressDlg != null && m_PorgressDlg.isShowing())
										m_PorgressDlg.dismiss();
								}
							});
						}
					});
				}
				catch (Exception e)
				{

				}
			}
		};
		routeThread.start();
	}

    /** 펀션명    : updateGRouteData
		설명     : 경로 계산 결과 처리 함수
		param  : null
		return  : null */
	private void updateGRouteData()
	{
		// The dialog is dismissed whether or not the route was accepted; on failure the panel
		// stays open and nothing else is shown.
		boolean bRouttingSuccess = false;
		bRouttingSuccess = procRouteResponse(m_bufRouteData);
		
		if(m_PorgressDlg != null && m_PorgressDlg.isShowing())
			m_PorgressDlg.dismiss();

		if(bRouttingSuccess)
		{
			m_gApp.m_bNewRouteSummary = true;
			Intent intentSearchkeyword = new Intent(m_Context, AMapRouteSummaryActivity.class);
			// Opens the summary with request code 5 and a right-slide transition, then closes this
			// panel with the same three steps as doBackkey.
			startActivityForResult(intentSearchkeyword, 5);
			((AMapMainActivity)getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);
			m_gApp.setSimulateMode(false);
			animateDisable(m_LayoutMain);
			((AMapMainActivity)getActivity()).removeRecentNFavorite();
			
			// Runs last, after the panel is asked to close, and reads destination coordinates,
			// goal name and address from AMapPositionManager.
			SaveLastRouteData();
		}
	}

	
	private boolean procRouteResponse(final ByteArrayOutputStream bufRouteData)
	{
		boolean bResult = false;

		//route 타입에 따라 패킷 구성 결정
		int rpSource = 1; 
		// Maps the position manager's source to the value passed to the native layer: 0 and 4 give
		// 0, 2 and 3 keep their value, and 1 or any other value falls back to the default 1.
		switch (AMapPositionManager.getRpSource())
		{
		case 0: 
			rpSource = 0;
			break;
		case 2:
			rpSource = 2;
			break;
		case 3: 
			rpSource = 3; 
			break;
		case 4:
			rpSource = 0;
			break;
		}

		try
		{			
			// The native call fills c. Only when it returns true is c handed to the application as
			// guidance data; any exception leaves the result false.
			RgDataContext c = new RgDataContext();
			Log.d("cLog", "java : NativeNavi.nativeSetGRoute #1");
			if(NativeNavi.nativeSetRoute(rpSource, true, bufRouteData.toByteArray(), bufRouteData.size(), c))
			{
				Log.d("cLog", "java : NativeNavi.nativeSetGRoute #2");
				m_gApp.setRgData(c);
				bResult = true;
			}
		} 
		catch (Exception e)
		{
			
		}
			
		return bResult;
	}
	
	/** 펀션명    : SaveLastRouteData
    	설명     : LastRouteData 저장하는 함수.
    	param  : null
    	return  : null */
	private void SaveLastRouteData()
	{
		// Builds a fresh record whose count is raised once, with the destination coordinates
		// turned into strings by concatenation; for example, a longitude of 126.5 becomes "126.5".
		poiDataItemDetailList item_details = new poiDataItemDetailList();
		double glatY = 0;
		double glonX = 0;
		{
			glatY = AMapPositionManager.getDestLatY();
			glonX = AMapPositionManager.getDestLongX();
		}
		
		String strGoalX = "" + glonX;
		String strGoalY = "" + glatY;
		
		item_details.setPlusCount();
		item_details.setCoordX(strGoalX);
		item_details.setCoordY(strGoalY);
		item_details.setGoalPosName(AMapPositionManager.getGoalName());
		item_details.setAddrName(AMapPositionManager.getGoalAddrName());
		
			m_gApp.saveLastRouteInfo(m_Context, item_details);
	}
	
	/** 펀션명    : QuickGridElementAdapter
    	설명     : Quick Fragment Grid Adapter Class.
    	param  : Context,
    				  int (Tab Index),
    				  ArrayList<poiDataItemDetailList>,
    				  boolean (Recent 여부)
    	return  : null */
	public class QuickGridElementAdapter extends RecyclerView.Adapter<QuickGridElementAdapter.SimpleViewHolder>
	{
		private Context context;
		private ArrayList<poiDataItemDetailList> elements;
		/**
		 * Stored as given: onCreateView passes 0 for the recent row and 1 for the favorite row.
		 */
		private int m_nTabIdx;
		/**
		 * Chooses whether a tap saves through saveRecents or saveFavorite; the three-argument
		 * constructor leaves it false, so its taps save to favorites.
		 */
		private boolean bRecent = false;

		public class SimpleViewHolder extends RecyclerView.ViewHolder
		{
			public final Button imggrid;
			public final TextView txtRouteCnt;
			
			public SimpleViewHolder(View view)
			{
				super(view);
				imggrid = (Button) view.findViewById(R.id.grid_item_btn);
				txtRouteCnt = (TextView) view.findViewById(R.id.txt_route_cnt);
				// The route count label starts hidden, and nothing in this adapter shows it.
				txtRouteCnt.setVisibility(View.INVISIBLE);
			}
		}

		public QuickGridElementAdapter(Context context, int nTabIdx, ArrayList<poiDataItemDetailList> holder)
		{
			this.context = context;
			m_nTabIdx = nTabIdx;
			elements = holder;
		}
		
		public QuickGridElementAdapter(Context context, int nTabIdx, ArrayList<poiDataItemDetailList> holder, boolean bRecent)
		{
			this.context = context;
			m_nTabIdx = nTabIdx;
			elements = holder;
			this.bRecent = bRecent;
		}
		public void setElementUpdate(ArrayList<poiDataItemDetailList> holder)
		{
			elements = holder;
		}
		@Override
		public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view;
			view = LayoutInflater.from(context).inflate(R.layout.quick_recent_n_favorite, parent, false);
			
			// Both click and touch on a cell stop the close countdown; the touch listener returns
			// false, so the event still reaches scrolling and click handling.
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View clickedView)
				{
					m_ShowCountHandler.removeCallbacks(checkShowTime);
					m_ShowCountHandler.removeCallbacksAndMessages(null);
				}
			});
			view.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View touchedView, MotionEvent event)
				{
					m_ShowCountHandler.removeCallbacks(checkShowTime);
					m_ShowCountHandler.removeCallbacksAndMessages(null);
					return false;
				}
			});
			return new SimpleViewHolder(view);
		}

		@Override
		public void onBindViewHolder(SimpleViewHolder holder, final int position)
		{
			final poiDataItemDetailList item = elements.get(position);
			holder.imggrid.setText(item.getGoalPosName());
			holder.imggrid.setOnClickListener(new View.OnClickListener()
			{          
	            @Override
	            public void onClick(View vw)
	            {
	            	// A showing dialog means a route request is pending, so further taps are
	            	// ignored until its result or error dismisses the dialog.
	            	if(m_PorgressDlg != null && m_PorgressDlg.isShowing())
						return;
					
					m_PorgressDlg.show();
					
					// Only the countdown queue is cleared here; the blink loops keep running.
					m_ShowCountHandler.removeCallbacksAndMessages(null);
	            	route(item);	                
					
	                // The count is raised before saving, so the stored list already includes this
	                // tap; the whole list is written back.
	                item.setPlusCount();
	                if(bRecent)
	                	m_gApp.saveRecents(m_Context, elements);
	                else
	                	m_gApp.saveFavorite(m_Context, elements);
	                // This reorders the list; the click handler keeps the element the cell was
	                // bound with, so a later tap on the same cell picks the labeled element.
	                Collections.sort(elements, new AMapUtil.PoiCountDescCompare());
	            }
	        });
			holder.imggrid.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View touchedView, MotionEvent event)
				{
					m_ShowCountHandler.removeCallbacks(checkShowTime);
					m_ShowCountHandler.removeCallbacksAndMessages(null);
					return false;
				}
			});
		}
		
		@Override
		public long getItemId(int position)
		{
			// Ids are the position, so an id follows the slot rather than the place when the list
			// is sorted.
			return position;
		}

		@Override
		public int getItemCount()
		{
			return elements.size();
		}
	}
	
	/** 펀션명    : getRecentGridCheckCount
    	설명     : Recent View Show Limited Count
    	param  : null
    	return  : Recent View Show Limited Count */
	public int getRecentGridCheckCount()
	{
		// Returns how many recent cells fit before the row overflows. A landscape screen (width
		// greater than height) allows more cells than a portrait one, and a square screen counts
		// as portrait. An m_nDimenValue outside 0 to 3 keeps the default of 2.
		int nCheckCnt = 2;
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE); 
		Display display = wm.getDefaultDisplay();
		
		boolean bPortrait = true;
		int nWidth = display.getWidth();
		int nHeight = display.getHeight();
		if(nWidth > nHeight)
			bPortrait = false;
		else
			bPortrait = true;
		
		if(bPortrait)
		{
			switch (m_gApp.m_nDimenValue)
			{
				case 0:
				case 1:
				case 2:
					nCheckCnt = 4;
					break;
				case 3:
					nCheckCnt = 6;
					break;
			}
		}
		else
		{
			switch (m_gApp.m_nDimenValue)
			{
				case 0:
				case 1:
					nCheckCnt = 6;
					break;
				case 2: 
					nCheckCnt = 8;
					break;
				case 3:
					nCheckCnt = 10;
					break;
			}
		}
		
		return nCheckCnt;
	}
	
	/** 펀션명    : getFavoriteGridCheckCount
    	설명     : Favorite View Show Limited Count
    	param  : null
    	return  : Favorite View Show Limited Count */
	public int getFavoriteGridCheckCount()
	{
		// Same rule as getRecentGridCheckCount with smaller limits: for example, 2 in portrait for
		// m_nDimenValue 0 to 2 and 5 in landscape for 3; other values give 2.
		int nCheckCnt = 2;
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE); 
		Display display = wm.getDefaultDisplay();
		
		boolean bPortrait = true;
		int nWidth = display.getWidth();
		int nHeight = display.getHeight();
		if(nWidth > nHeight)
			bPortrait = false;
		else
			bPortrait = true;
		
		if(bPortrait)
		{
			switch (m_gApp.m_nDimenValue)
			{
				case 0:
				case 1:
				case 2:
					nCheckCnt = 2;
					break;
				case 3:
					nCheckCnt = 3;
					break;
			}
		}
		else
		{
			switch (m_gApp.m_nDimenValue)
			{
				case 0:
				case 1:
					nCheckCnt = 3;
					break;
				case 2: 
					nCheckCnt = 4;
					break;
				case 3:
					nCheckCnt = 5;
					break;
			}
		}
		
		return nCheckCnt;
	}
	
	/** 펀션명    : onConfigurationChanged
    	설명     : Screen Orientation Event Get
    	param  : Configuration
    	return  : null */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// The left indicator blinks only when the list holds more items than fit on screen; it
		// is re-evaluated here because the limit depends on orientation.
		if(m_Recent_details != null)
		{
			int nRecentCnt = m_Recent_details.size();
			// Pending toggles are cleared first so re-posting cannot start a second loop;
			// m_bImgToggle keeps its value, so the blink resumes from its last phase.
			m_ImgToggleHandler.removeCallbacksAndMessages(null);
			if(nRecentCnt > getRecentGridCheckCount())
				m_ImgToggleHandler.post(imgToggle);
			else
				m_ImgLeft.setVisibility(View.INVISIBLE);
		}
		
		if(m_Favorite_details != null)
		{
			int nFavoriteCnt = m_Favorite_details.size();
			// Favorites follow the same steps with their own limit, handler and mark.
			m_ImgToggleHandlerTwo.removeCallbacksAndMessages(null);
			if(nFavoriteCnt > getFavoriteGridCheckCount())
				m_ImgToggleHandlerTwo.post(imgToggleTwo);
			else
				m_ImgLeft2.setVisibility(View.INVISIBLE);
		}
	}
}
