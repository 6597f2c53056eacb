/*
 * Fragment that draws the driving-map overlay: zoom and map-mode buttons, the compass, the current
 * speed, a bottom line that shows either the address or the remaining distance and time, and the
 * "ando" camera panel that updateSDIService fills. It registers itself with AMapMainActivity as
 * its OnMainActivityListener, so the activity pushes compass, speed, dong-name, time/distance and
 * SDI updates into it. Two main-thread handlers share state with those callbacks:
 * m_ZoomInOutHandler reschedules mZoomInOutView after touches, and m_BottomToggleHandler flips
 * m_bViewAddress, which decides whether updateTimeNDist may overwrite the address text. A
 * LocationNameUpdateThread checks the position whenever its one-second queue wait returns nothing,
 * queues an address lookup after a move of more than 1000 m, and posts the result back to the
 * address text on the UI thread. onDestroy runs CloseNavi, which cancels both handlers' callbacks
 * and joins that thread.
 */
package biz.garvoza.newanavi.drive;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import biz.garvoza.anavi.R;
import biz.garvoza.nativeMap.FatosMapAnimation;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.manager.AMapResouceManager;
import biz.garvoza.newanavi.manager.AMapDataTransferCode;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.tts.ThreadSafeList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Besides the usual fragment lifecycle, the class offers a lazily created shared instance through
 * getInstance and acts as the activity's listener, so most public update methods are called by
 * AMapMainActivity rather than by code in this class.
 */
public class AMapAndoFragment extends AMapRGFragment implements AMapMainActivity.OnMainActivityListener {
	public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.AMapAndoFragment";
	/**
	 * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
	 * fragment to other threads.
	 */
	private static volatile AMapAndoFragment instance=null;

	//ando
	private FrameLayout m_andoSpeedWarning;
	private LinearLayout m_andolayout, m_andoDist;
	private LinearLayout m_andocameraspeed1, m_andocameraspeed2;
	private ImageButton m_imgCamera, m_imgGuganCamera;
	private LinearLayout m_gugan_end;
	private TextView m_txtAvgSpeedTitle,m_txtAvgSpeed, m_txtRemainTime, m_CameraSpeed1, m_CameraSpeed2, m_CameraDist;

	//Button
	private ImageButton m_SearchBtn;
	private ImageButton m_ZoomIn, m_ZoomOut;
	private ImageButton m_CurPos = null;
	private ImageButton m_MapModeBtn;
	private ImageButton m_BottomMainMenu;

	private TextView m_AddressTxt;
	private TextView m_OpenStreetLinkTxt;
	private TextView m_OpenStreetPart1;
	private TextView m_OpenStreetPart3;
	private TextView m_DebugTxt;
	private LinearLayout m_bottomlayout;
	private LinearLayout m_layoutZoomInOut;

	private boolean m_InitMenu = false;

	private AMapSpeedTextView m_CurSpeed;
	private ANaviApplication m_gApp;

	private LocationNameUpdateThread mLocationNameUpdateThread = null;
	private AMapGoogleSearchUtil m_SearchUtil = null;
	private boolean m_bArriveTime = true;

	private LinearLayout m_CommpassLayout;
	private LinearLayout m_SKMapLayout;
	private boolean m_bPortrait = true;

	/**
	 * Double-checked locking: the unsynchronized null test skips the lock once the instance
	 * exists, and the second test inside the lock stops two racing threads from each creating one.
	 * Every later call returns that same object.
	 */
	public static AMapAndoFragment getInstance() {
		if (instance == null) {
			synchronized (AMapAndoFragment.class) {
				if (instance == null) {
					instance = new AMapAndoFragment();
				}
			}
		}
		return instance;
	}

	/**
	 * Re-registers this fragment as the activity's listener. getActivity returns null while the
	 * fragment is detached, and the check keeps that case from throwing.
	 */
	@Override
	public void updateActivityListener() {
		if((AMapMainActivity)getActivity()!=null) {
			((AMapMainActivity) getActivity()).setOnMainActivityListener(this);
		}
	};
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onStart() {
		super.onStart();
    }

	@Override
	public void onAttachFragment(Fragment childFragment) {
		super.onAttachFragment(childFragment);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    /**
     * Builds the overlay and wires every control; m_gApp, mMapAni and the location thread are also
     * set up here, so the update callbacks assume this has already run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v;
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		v = inflater.inflate(R.layout.amap_ando, container, false);

		//ANDO

		//M_ANDO_LAYOUT_IMG
		m_andoSpeedWarning = (FrameLayout) v.findViewById(R.id.ando_speed_warning);
		// The camera warning, camera panel and distance panel start hidden and appear only once
		// updateSDIService is called with bDraw true.
		m_andoSpeedWarning.setVisibility(View.INVISIBLE);
		m_andolayout = (LinearLayout) v.findViewById(R.id.linLayout_andoimg);
		m_andolayout.setVisibility(View.INVISIBLE);
		m_andoDist = (LinearLayout) v.findViewById(R.id.linLayout_andodist);
		m_andoDist.setVisibility(View.INVISIBLE);
		m_imgCamera = (ImageButton)v.findViewById(R.id.img_camera);
		m_imgGuganCamera = (ImageButton)v.findViewById(R.id.img_guganend);
		m_andocameraspeed1 = (LinearLayout) v.findViewById(R.id.linLayout_camera_speed1);
		m_andocameraspeed2 = (LinearLayout) v.findViewById(R.id.linLayout_camera_speed2);
		m_CameraSpeed1 = (TextView)v.findViewById(R.id.txt_camera_speed1);
		m_CameraSpeed2 = (TextView)v.findViewById(R.id.txt_camera_speed2);
		m_gugan_end = (LinearLayout) v.findViewById(R.id.linLayout_gugan_end);
		m_txtAvgSpeedTitle = (TextView)v.findViewById(R.id.txt_avgspeed_title);
		m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed)); //Avg.Speed
		m_txtAvgSpeed = (TextView)v.findViewById(R.id.txt_gugan_camera_avgspeed);
		m_txtRemainTime = (TextView)v.findViewById(R.id.txt_gugan_camera_remaintime);
		m_CameraDist = (TextView)v.findViewById(R.id.txt_camera_dist);
		//M_ANDO_LAYOUT_IMG_END

		// Register this fragment directly as the activity's listener for UI updates
		((AMapMainActivity)getActivity()).setOnMainActivityListener(this);

		// Most handlers and update methods read through m_gApp; updateCompass returns early while
		// it is still null.
		m_gApp = (ANaviApplication)getContext().getApplicationContext();
		// mMapAni is bound to the shared map handle and is used later by enableMapMoveMode to
		// recentre the view.
		mMapAni = new FatosMapAnimation(ANaviApplication.m_MapHandle, m_gApp);

		// Orientation is judged from the raw display size instead of the configuration.
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int nWidth = display.getWidth();
		@SuppressWarnings("deprecation")
		int nHeight = display.getHeight();

		boolean bPortrait = true;

		// Only a width strictly greater than the height counts as landscape, so a 1080 x 1920
		// display is portrait and a square one is also treated as portrait.
		if (nWidth > nHeight){
			bPortrait = false;
		}
		// The map scale is placed at x 0.025 and y 0.1 in portrait and y 0.2 in landscape;
		// onConfigurationChanged uses 0.175 for landscape, so after a rotation the y value is not
		// the one set here.
		if (bPortrait) {
			m_bPortrait = true;
			NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 0.025f, 0.1f);
		}else{
			m_bPortrait = false;
			NativeNavi.nativeSetMapScalePosition(ANaviApplication.m_MapHandle, 0.025f, 0.2f);
		}
		//M_CONFIGURATION_LAYOUT_END

		//M_STATE_LAYOUT)
		m_bottomlayout = (LinearLayout) v.findViewById(R.id.drive_bottom_layout);
		m_layoutZoomInOut = (LinearLayout)v.findViewById(R.id.layout_zoom);

		// The first run of mZoomInOutView is 7 seconds after creation; every later reschedule in
		// this class uses 5 seconds.
		m_ZoomInOutHandler.postDelayed(mZoomInOutView, 7000);
		//M_STATE_LAYOUT_END

		//M_SEARCH_BTN
		m_SearchBtn = (ImageButton)v.findViewById(R.id.btn_allsearch);
		// Before the search screen opens, the goal edit is cleared, a quick second tap is blocked,
		// the selected tab is reset to -1 and both start flags are cleared, so the search starts
		// without a preselected tab or start mode.
		m_SearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AMapPositionManager.setEmptyGoalEdit();
				ANaviApplication.MultiClickPreventer.preventMultiClick(v);

				//M_CUR_HOME_COMPON_REMOVE
				((AMapMainActivity) getActivity()).removeRecentNFavorite();
				//M_CUR_HOME_COMPON_REMOVE_END

				ANaviApplication.m_nSelectTab = -1;
				m_gApp.m_bStartPoiPosition = false;
				m_gApp.m_bStartSetMode = false;

				Intent intentSearchkeyword = new Intent(getActivity(), AMapNewQuickSearchActivity.class);
				// Started from the fragment, not the activity, so the result returns to this
				// fragment's onActivityResult under ALL_SEARCH_RESULT.
				startActivityForResult(intentSearchkeyword, AMapDataTransferCode.ALL_SEARCH_RESULT);

				((AMapMainActivity)getActivity()).overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		});
		// Only swaps the pressed and normal images; returning false leaves the event unconsumed,
		// so the click listener still fires.
		m_SearchBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_SearchBtn.setImageResource(R.drawable.btn_1_6_2_down);
					m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_SearchBtn.setImageResource(R.drawable.btn_1_6_2);
					m_SearchBtn.setBackgroundResource(R.drawable.btn_1_6_1);
				}
				return false;
			}
		});

		// A touch on the overlay background brings the zoom buttons back if they are hidden and
		// restarts the 5-second mZoomInOutView timer.
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						if(m_layoutZoomInOut.getVisibility() == View.INVISIBLE)
						{
							//XL_SHOW_LEFT_IN
							Animation_ZoomInOut(true);
							//XL_SHOW_LEFT_IN_END
						}
						// removeCallbacksAndMessages(null) clears everything pending on this
						// handler, then a single fresh run is posted; in this class the handler
						// only ever carries mZoomInOutView.
						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
						m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
						break;
					}
					case MotionEvent.ACTION_MOVE:
					{
						m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
						m_ZoomInOutHandler.removeCallbacksAndMessages(null);
						m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
						break;
					}
					case MotionEvent.ACTION_UP:{
						break;
					}
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still receives it.
				return false;
			}
		});

		//M_ZOOM_IN
		m_ZoomIn = (ImageButton)v.findViewById(R.id.btn_zoomin);
		m_ZoomIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
				int nLevel = 0;

				nLevel = (int) Math.abs((fLevel * 10));
				int level = (int)(fLevel * 1000 + 0.5);
				level = level - 100;

                if(nLevel > 15)
                {
                    nLevel = nLevel /10;
                    fLevel = (float)(nLevel - 1) + (0.5f);
                    nLevel = nLevel * 10;
                }
                else
                {
                    if(level < 100)
                        fLevel = (float)0.75;
                    else if(level < 300)
                        fLevel = (float)0.1;
                    else if(level < 700)
                        fLevel = (float)0.3;
                    else if(level < 1500)
                        fLevel = (float)0.7;
                }

                Log.e(TAG, "##### m_ZoomIn nLevel = "+nLevel +" fLevel : "+fLevel+" level = "+level);
				((AMapMainActivity) getActivity()).onMapLevelInOut(fLevel);
			}
		});

		//M_ZOOM_IN
		m_ZoomIn = (ImageButton)v.findViewById(R.id.btn_zoomin);
		// A short tap zooms in by one step: getZoomInLevel turns the current view level into the
		// target, and the activity applies it.
		m_ZoomIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float fLevel = m_gApp.getZoomInLevel(m_gApp.getViewLevel(m_gApp.m_MapHandle));
				((AMapMainActivity)getActivity()).onMapLevelInOut(fLevel);
			}
		});
        // Press-and-hold zoom: ACTION_DOWN arms mAction after 300 ms, and from then on it repeats
        // every 10 ms until ACTION_UP or ACTION_CANCEL removes it. A tap released before 300 ms
        // never runs mAction, leaving the single step to the click listener.
        m_ZoomIn.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((AMapMainActivity) getActivity()).onCustomZoomInOutEnd(true);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4_down);
                    // A second DOWN while a repeat loop already exists is consumed here, so two
                    // loops never run side by side.
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
					((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    m_ZoomIn.setImageResource(R.drawable.btn_1_6_4);
                    // An UP with no loop running has nothing to cancel; the zooming flags and the
                    // button image have already been reset above.
                    if (mHandler == null) return true;
                    mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages(null);
					//XL_CANCEL
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
					//XL_CANCEL_END
					((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
					// Clearing the handler lets the next ACTION_DOWN start a new loop.
					mHandler = null;
                }
                return false;
            }

            // Each tick lowers the view level by one native interval, which zooms in, and asks the
            // activity to redraw the custom zoom.
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
					((AMapMainActivity) getActivity()).onCustomZoomInOutEnd(false);

					float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    m_gApp.setViewLevel(m_gApp.m_MapHandle, (fLevel - NativeNavi.nativeMapLevelInterval()));

					((AMapMainActivity) getActivity()).onCustomZoomInOut();

					// The native zooming flag is set only on the first tick, when the application
					// flag is still false; after that the application flag stays true until the
					// button is released.
					if(!m_gApp.isZooming()) {
						NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
					}
					m_gApp.setZooming(true);
                    // The handler is emptied and this runnable reposted 10 ms ahead, so exactly
                    // one tick stays queued.
                    mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);

					//XL_CANCEL
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					//XL_CANCEL_END
                }
            };
        });
		//M_ZOOM_IN_END

		//M_ZOOM_OUT
		m_ZoomOut = (ImageButton)v.findViewById(R.id.btn_zoomout);
		m_ZoomOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float fLevel = m_gApp.getZoomOutLevel(m_gApp.getViewLevel(m_gApp.m_MapHandle));
				((AMapMainActivity)getActivity()).onMapLevelInOut(fLevel);
			}
		});
        // Mirror of the zoom-in press-and-hold logic, with each tick raising the view level by one
        // interval.
        m_ZoomOut.setOnTouchListener(new View.OnTouchListener() {
            private Handler mHandler;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((AMapMainActivity) getActivity()).onCustomZoomInOutEnd(true);
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5_down);
                    if (mHandler != null) return true;
                    mHandler = new Handler();
                    mHandler.postDelayed(mAction, 300);
                    //XL_CANCEL
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
					//XL_CANCEL_END
					((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    m_gApp.setZooming(false);
                    NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, false);
                    m_ZoomOut.setImageResource(R.drawable.btn_1_6_5);
                    if (mHandler == null) return true;
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages(null);
					//XL_CANCEL
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
					//XL_CANCEL_END
					((AMapMainActivity) getActivity()).onAutoScaleDelay(true);

					mHandler = null;
                }
                return false;
            }

            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    ((AMapMainActivity) getActivity()).onCustomZoomInOutEnd(false);
                    float fLevel = m_gApp.getViewLevel(m_gApp.m_MapHandle);
                    // The level rises only while it is below the native maximum plus one interval;
                    // with a maximum of 10 and an interval of 1, a level of 10 becomes 11 and a
                    // level of 11 stays put.
                    if (fLevel < NativeNavi.nativeMapLevelMax() + NativeNavi.nativeMapLevelInterval()) {
                        m_gApp.setViewLevel(m_gApp.m_MapHandle, (fLevel + NativeNavi.nativeMapLevelInterval()));
                    }
					((AMapMainActivity) getActivity()).onCustomZoomInOut();

					if(!m_gApp.isZooming()) {
						NativeNavi.nativeSetZooming(m_gApp.m_MapHandle, true);
					}
					m_gApp.setZooming(true);
					mHandler.removeCallbacks(mAction);
					mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(this, 10);
					//XL_CANCEL
					m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
					m_ZoomInOutHandler.removeCallbacksAndMessages(null);
					//XL_CANCEL_END
					((AMapMainActivity) getActivity()).onAutoScaleDelay(true);
                }
            };
        });
		//M_ZOOM_OUT_END

		//M_COMPASS_LAYOUT
		m_CommpassLayout = (LinearLayout)v.findViewById(R.id.compass_layout);
		//M_COMPASS_BTN
		m_MapModeBtn = (ImageButton) v.findViewById(R.id.btn_mapmode);
		// Cycles the map mode and resets the auto-scale tick and the zoom-panel timer so that
		// neither interrupts right after the change.
		m_MapModeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps do nothing while the view level is above 11.
				if(m_gApp.getViewLevel(m_gApp.m_MapHandle) > 11) return;

				AMapMainActivity.m_uTickAutoScale = System.currentTimeMillis();
				// The cycle is 0 to 2 to 1 and back to 0; the toasts label them bird view, heading
				// up and north up, and updateCompass draws its images from the same mode numbers.
				if (m_gApp.m_nCurMapMode == 0) {
					m_gApp.m_nCurMapMode = 2;
					FatosToast.ShowFatosTrans("Heading Up Mode");
				} else if (m_gApp.m_nCurMapMode == 2) {
					m_gApp.m_nCurMapMode = 1;
					FatosToast.ShowFatosTrans("North Up Mode");
				} else if (m_gApp.m_nCurMapMode == 1) {
					m_gApp.m_nCurMapMode = 0;
					FatosToast.ShowFatosTrans("BirdView Mode");
				}

				((AMapMainActivity) getActivity()).setMainMapMode();
				((AMapMainActivity) getActivity()).onAutoScaleDelay(true);

				m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
				m_ZoomInOutHandler.removeCallbacksAndMessages(null);
				m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
			}
		});
		//M_COMPASS_BTN_END
		//M_COMPASS_LAYOUT_END


		//OPEN_STREET
		m_OpenStreetPart1 = (TextView) v.findViewById(R.id.openstreetmap_part1);
		m_OpenStreetPart3 = (TextView) v.findViewById(R.id.openstreetmap_part3);
		m_OpenStreetLinkTxt = (TextView) v.findViewById(R.id.openstreetmap_part2);

		// Underlined so the attribution text reads as a link.
		m_OpenStreetLinkTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

		// ACTION_DOWN opens the map attribution site in a browser; returning true consumes every
		// event on this text.
		m_OpenStreetLinkTxt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN && m_OpenStreetLinkTxt.getClass() == v.getClass()) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openstreetmap.org"));
					startActivity(browserIntent);
				}
				return true;
			}
		});
		//OPEN_STREET_END


		//S_DEBUG_TXT
		m_DebugTxt = (TextView)v.findViewById(R.id.txt_debug_fps);

		m_SKMapLayout = (LinearLayout)v.findViewById(R.id.drive_skmap_layout);

		m_DebugTxt.setVisibility(View.INVISIBLE);
		//S_DEBUG_TXT_END

		//S_ADDRESS_TXT
		m_AddressTxt = (TextView)v.findViewById(R.id.txt_address);

		// A tap on the address line flips m_bArriveTime, which switches updateTotalRemainTime
		// between the clock time of arrival and the remaining duration.
		m_AddressTxt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN && m_AddressTxt.getClass() == v.getClass()) {
					m_bArriveTime = !m_bArriveTime;
				}
				return true;
			}
		});
		//S_ADDRESS_TXT_END

		// M_CUR_POS_BTN
		m_CurPos = (ImageButton)v.findViewById(R.id.btn_curpos);
		// Hidden until enableMapMoveMode(true) shows it.
		m_CurPos.setVisibility(View.INVISIBLE);
		m_CurPos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the horizontal screen anchor to the centre before asking the activity to
				// move back to the current position, and disables the button until map-move mode
				// is entered again.
				m_gApp.m_fScreenX = 0.5f;

				((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
				m_CurPos.setEnabled(false);
			}
		});
		// M_CUR_POS_BTN_END

		//M_BOTTOM_MENU_BTN
		m_BottomMainMenu = (ImageButton)v.findViewById(R.id.btn_bottom_mainmenu);
		m_BottomMainMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// Only swaps pressed and normal images; returning false leaves the event unconsumed.
		m_BottomMainMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3_down);
					m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1_down);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					m_BottomMainMenu.setImageResource(R.drawable.btn_1_6_3);
					m_BottomMainMenu.setBackgroundResource(R.drawable.btn_1_6_1);
				}
				return false;
			}
		});
		// M_BOTTOM_MENU_BTN_END

		//S_CUR_SPEED
		m_CurSpeed = (AMapSpeedTextView)v.findViewById(R.id.txt_speed);
		//S_CUR_SPEED_END

		setGlobalFont(v);
		// These views receive the bold face after setGlobalFont has run over the whole inflated
		// tree.
		setNanumBoldFont(m_CurSpeed);
		setNanumBoldFont(m_CameraDist);
		setNanumBoldFont(m_CameraSpeed1);
		setNanumBoldFont(m_CameraSpeed2);
		setNanumBoldFont(m_AddressTxt);
		setNanumBoldFont(m_OpenStreetLinkTxt);
		setNanumBoldFont(m_OpenStreetPart1);
		setNanumBoldFont(m_OpenStreetPart3);

		// A Thread can be started only once, so a new one is made only when the field is null;
		// stopLocationNameUpdateThread sets it back to null, and a later onCreateView then builds
		// a fresh thread.
		if(mLocationNameUpdateThread == null) {
			mLocationNameUpdateThread = new LocationNameUpdateThread();
			startLocationNameUpdateThread();
		}

		// The first address/distance toggle comes 5 seconds after the view is built.
		m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);
		m_BottomToggleHandler.postDelayed(updateBottomToggleInfo, 5000);

        return v;
    }


    /**
     * While the GPS fix is not valid this runnable reposts itself every 5 seconds; once the fix is
     * valid it clears the handler and stops.
     */
    private final Runnable mZoomInOutView = new Runnable()
    {
        @Override
        public void run()
        {
        	boolean bSyncGPS = AMapPositionManager.isVaildGPS();
            if (bSyncGPS)
            {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
            }
            else
            {
                m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
                m_ZoomInOutHandler.removeCallbacksAndMessages(null);
                m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);
            }
        }
    };

	/**
	 * Delay used after switching to the time/distance view; UPDATE_TIME_DIST_PERIOD is used after
	 * switching to the address or when no route exists.
	 */
	private static final long UPDATE_ADDRESS_PERIOD = 10000;
	private static final long UPDATE_TIME_DIST_PERIOD = 5000;

	private final Handler m_BottomToggleHandler = new Handler();
	private boolean m_bViewAddress = true;
	
	/**
	 * With a route, each run flips m_bViewAddress: a switch to time/distance waits 10 s before the
	 * next run and a switch to the address waits 5 s. Without a route the address is forced and
	 * the check repeats every 5 s.
	 */
	private final Runnable updateBottomToggleInfo = new Runnable() {
        @Override
        public void run() {
			long timemlli = UPDATE_ADDRESS_PERIOD;
			if(NativeNavi.nativeIsRoute()) {
				m_bViewAddress = !m_bViewAddress;
			}else {
				m_bViewAddress = true;
				timemlli = UPDATE_TIME_DIST_PERIOD;
			}
			
			if(m_bViewAddress) {
				timemlli = UPDATE_TIME_DIST_PERIOD;
			}
			
			m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);
			m_BottomToggleHandler.postDelayed(updateBottomToggleInfo, timemlli);
        }
    };

	/**
	 * Bound to the main looper, so its runnables touch views on the UI thread.
	 */
	private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());

	private void Animation_DirectName(boolean bLeftIn) {
		Animation ani;

		if(bLeftIn)
		{
			ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
			ani.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
				}
				public void onAnimationStart(Animation animation) {
				}
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}
		else
		{
			ani = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
			ani.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {

				}
				public void onAnimationStart(Animation animation) {

				}
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}
		ani.reset();
	}

    //XL_SHOW_LEFT_IN
	private void Animation_ZoomInOut(boolean bRightIn) {
	    //FL_INOUT
		Animation ani;

		// True slides the zoom panel in and makes it visible when the animation starts; false
		// slides it out and hides it only when the animation ends, so the panel stays visible
		// during the slide.
		if(bRightIn)
		{
			ani = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
			ani.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
				}
				public void onAnimationStart(Animation animation) {
					m_layoutZoomInOut.setVisibility(View.VISIBLE);
				}
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}
		else
		{
			ani = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
			ani.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationEnd(Animation animation) {
					m_layoutZoomInOut.setVisibility(View.INVISIBLE);
				}
				public void onAnimationStart(Animation animation) {
				}
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}
		ani.reset();
		// A running slide is cleared first so the new one replaces it instead of being queued
		// behind it.
		m_layoutZoomInOut.clearAnimation();
		m_layoutZoomInOut.startAnimation(ani);
		//FL_INOUT_END
	}	
    //XL_SHOW_LEFT_IN_END
	
	@Override
	public void onResume() {
		// Refreshes state that may have changed while another screen was in front, such as a
		// manual reroute.
		super.onResume();
		updateUIStatus();
	}

	/**
	 * Runs a pending manual reroute update once and clears its flag, and shows the skmap layout
	 * only when the lab-test setting equals 2.
	 */
	@Override
	public void updateUIStatus(){
		if (m_gApp.m_nCurMapMode != 0) {
			m_MapModeBtn.setImageResource(0xffffffff);
		}

		// The flag is cleared after the activity updates the address, so the next resume does not
		// repeat the update.
		if (m_gApp.IsManualReroute()) {
			((AMapMainActivity) getActivity()).ManualAddrUpdate();
			m_gApp.setManualReroute(false);
		}

		if(m_gApp.getAppSettingInfo().m_nLabTest==2) {
			m_SKMapLayout.setVisibility(View.VISIBLE);
		}else{
			m_SKMapLayout.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Cleanup happens in onDestroy, not onPause, so the location thread keeps running while the
	 * fragment is only paused.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		CloseNavi();
	}

	/**
	 * Search and main-menu results share one handler; only MAIN_MENU_RESULT_SIMUL_START is acted
	 * on and every other result code is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		switch(requestCode)
		{
			case AMapDataTransferCode.MAIN_MENU_RESULT:
			case AMapDataTransferCode.ALL_SEARCH_RESULT:{
				switch(resultCode)
				{
					case AMapDataTransferCode.MAIN_MENU_RESULT_SIMUL_START: {
						// Simulation is toggled only while a route exists; without one, the result
						// has no effect.
						if (NativeNavi.nativeIsRoute()) {
							// Leaving simulation restarts real route guidance; entering it starts
							// simulation at a speed setting of 120. In both cases the map returns
							// to the current position if the user had panned away.
							if (m_gApp.IsSimulateMode()) {
								m_gApp.setSimulateMode(false);
								NativeNavi.nativeStopSimulation();
								NativeNavi.nativeStartRouteGuidance();
								if (m_bMapMoveMode)
									((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
							} else {
								m_gApp.setSimulateMode(true);
								NativeNavi.nativeSetSimulationSpeed(120);
								NativeNavi.nativeStartSimulation();

								if (m_bMapMoveMode)
									((AMapMainActivity) getActivity()).mapMoveCurrnetPostion();
							}
						}
						break;
					}
				}
				break;
			}
		}
	}

	private void animateEnable(View view)
	{
		view.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.bottom_in);
		animation.setDuration(1000);
		view.setAnimation(animation);
		view.animate();
		animation.start();
	}

	private void animateDisable(View view)
	{
		view.setVisibility(View.INVISIBLE);
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.bottom_out);
		animation.setDuration(1000);
		view.setAnimation(animation);
		view.animate();
		animation.start();
	}

	/**
	 * A rotation cancels map-move mode, delays auto-scale and moves the scale to y 0.1 in portrait
	 * or 0.175 in landscape; other orientations leave the scale where it was.
	 */
	@Override 
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		m_bMapMoveMode = false;
		((AMapMainActivity) getActivity()).onAutoScaleDelay(true);

		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.1f);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				NativeNavi.nativeSetMapScalePosition(m_gApp.m_MapHandle, 0.025f, 0.175f);
				break;
			default:
				break;
		}
	}

	@Override
	public void doBack() {

	}

	//ANDO_REROUTE
    //ENABLE_TBT_COMMAND_SET
	@Override
	public void enableTBT(boolean bEnable, boolean bViewNextTbt) {
	}
    //ENABLE_TBT_COMMAND_SET_END
	//ANDO_REROUTE_END

	//ENABLE_MAP_MODE_COMMAND_SET
	private boolean m_bMapMoveMode = false;
	private FatosMapAnimation mMapAni = null;
	private MapAnimation viewModeAni = new MapAnimation();

	/**
	 * Entering map-move mode blanks the address, shows the current-position button, restarts the
	 * zoom-panel timer and, unless two-touch mode is on, recentres the view horizontally.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void enableMapMoveMode(final boolean bIsMapMoveMode) {
		// The flag is stored before the null check so updateCurDongName and onActivityResult see
		// it even before the view exists.
		m_bMapMoveMode = bIsMapMoveMode;

		if(m_CurPos == null) return;
		
		// The worker thread only posts the real work to the UI thread with runOnUiThread, where
		// the view changes run.
		Thread mapMoveModeThread = new Thread(new Runnable() {
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						if (bIsMapMoveMode) {
							m_AddressTxt.setText("");
							m_CurPos.setEnabled(true);
							m_CurPos.setVisibility(View.VISIBLE);

							m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
							m_ZoomInOutHandler.removeCallbacksAndMessages(null);
							m_ZoomInOutHandler.postDelayed(mZoomInOutView, 5000);

							// The centring animation goes to horizontal 0.5 and vertical 0.5; the
							// handle, the MapAnimation and the activity's movePostion all receive
							// the same object.
							if (!m_gApp.m_bTwoTouchMode) {
								m_gApp.m_fScreenX = 0.5f;
								viewModeAni.setCenter(m_gApp.m_fScreenX, 0.5f, 2);
								mMapAni.setAnimationInfo(m_gApp.m_MapHandle, viewModeAni);
								((AMapMainActivity) getActivity()).movePostion(viewModeAni);
							}
						} else {
							m_CurPos.setVisibility(View.INVISIBLE);
							m_CurPos.setEnabled(true);
						}
					}
				});
			}
		});

		mapMoveModeThread.start();
	}
	//ENABLE_MAP_MODE_COMMAND_SET_END
	
	//ENBALE_FASTEVENT_COMMAND_SET
	public boolean isShowBoomMenu() {
		return false;
	}
	//ANDD_FLL_OPEN
	//ENBALE_FASTEVENT_COMMAND_SET_END

	//SERVICE_LINK_STRING_COMMAND_SET
	@Override
	public void updateStringLink(SERVICE_LINK svcLink, int nServiceLinkRemainderDist) {
	}


	//COMPASS_UPDATE
	@Override
	public void updateCompass(int nAngle) {
		// Chooses the compass background by map mode: mode 1 uses a fixed north image, mode 0 a
		// bird-view image for the angle, and any other mode a heading image for the angle.
		if (m_gApp == null) return;
		
		if(m_gApp.m_nCurMapMode == 1 /* NorthUp */)
		{
			if (m_CommpassLayout != null) {
				m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
			}
			if (m_MapModeBtn != null) {
				m_MapModeBtn.setBackgroundResource(R.drawable.compass_north);
			}
		}
		else if(m_gApp.m_nCurMapMode == 0)
		{
			if (m_CommpassLayout != null) {
				m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_b_navy);
			}

			// Angles below 0 or from 365 up return here after the background layout has already
			// been updated, leaving the previous button image; 364 still passes.
			if(nAngle >= 365 || nAngle <0) return;

			if (m_MapModeBtn != null) {
				m_MapModeBtn.setBackgroundResource(AMapResouceManager.getBirdViewCompassImageRes(nAngle));
			}
		}
		else
		{
			if (m_CommpassLayout != null) {
				m_CommpassLayout.setBackgroundResource(R.drawable.compass_bg_navy);
			}

			if(nAngle >= 365 || nAngle <0) return;

			if (m_MapModeBtn != null) {
				m_MapModeBtn.setBackgroundResource(AMapResouceManager.getCompassImageRes(nAngle));
			}
		}
	}
	//COMPASS_UPDATE_END

	//TBT_UPDATE
	@Override
	public void updateNextTbt(int nType, int nDist, int nCurTurnDist) {
	}

	@Override
	public void updateCurTbt(int nType, int nDist) {
	}

	@Override
	public void updateCurTbtCrossName(String strCrossName) {
	}
	//TBT_UPDATE_END

	//ANDO_STATE_INFO

	@Override
	public void updateFPSText(String strFPS){
	}

	/**
	 * updateSDIService reads this text back with Integer.parseInt, so it has to hold a plain
	 * integer whenever a speed-limited camera is drawn.
	 */
	@Override
	public void updateCurSpeed(String strSpeed) {
		if(strSpeed != null && m_CurSpeed != null)
			m_CurSpeed.setText(strSpeed);
	}

	/**
	 * In map-move mode the address is blanked instead, since the shown map area is no longer where
	 * the car is.
	 */
	@Override
	public void updateCurDongName(String strDongName) {
		if(m_bMapMoveMode){
			m_AddressTxt.setText("");
			return;
		}

		// Null, empty and one-character names are ignored, and the previous address stays on
		// screen.
		if( strDongName == null || strDongName.isEmpty() || strDongName.length()<=1 ) {
			return;
		}

		if(m_gApp != null) {
			String noHtml = m_gApp.RemoveHTMLTag(strDongName);
			m_AddressTxt.setText(noHtml);
			// The HTML-stripped name with a fixed suffix also goes to the notification text, which
			// CloseNavi cancels.
			m_gApp.getNotiHandler().FatosNotiTextUpdate(noHtml+" \uc8fc\ud589 \uc911");
		}
	}

	/**
	 * Returns whatever the address line shows, which may be the time/distance text written by
	 * updateTimeNDist.
	 */
	public String getCurDongName() {
		return m_AddressTxt.getText().toString();
	}

	//REMAINTIME_DIST_UPDATE
	//REMAINTIME_UPDATE
	@Override
	public void updateTimeNDist(int distance, int secTime) {
		// Writes to the same text view as the address, so it is skipped while the toggle has the
		// address showing.
		if(m_bViewAddress) return;
		m_AddressTxt.setText(updateTotalRemainDist(distance)+"     "+updateTotalRemainTime(secTime));
	}

	/**
	 * Metric formatting with no unit setting read here.
	 */
	@Override
	public String updateTotalRemainDist(int distance) {
		String strResult = "";

		// From 10 km up the value is truncated to whole kilometres, for example 12,345 m gives "12
		// km"; from 1 km to under 10 km one decimal is kept, for example 2,340 m gives "2.3 km".
		if (distance >= 1000) {
			float km = distance / 1000.0f;

			if (km >= 100.0) {
				strResult = String.format("%d km", (int)km);
			} else if (km >= 10.0) {
				strResult = String.format("%d km", (int)km);
			} else {
				strResult = String.format("%.1f km", distance / 1000.0f);
			}
		} else {
			// Negative input is clamped to 0; from 10 m up the value is rounded down to tens, for
			// example 987 gives "980 m", while 7 gives "7 m".
			if (distance <= 0) {
				distance = 0;
			}

			if (distance >= 10) {
				distance = distance - (distance % 10);
				strResult = String.format("%d m", distance);
			} else {
				strResult = String.format("%d m", distance);
			}
		}
		return strResult;
	}

	/**
	 * Either the clock time of arrival or the remaining duration, chosen by m_bArriveTime.
	 */
	@Override
	public String updateTotalRemainTime(int secTime)
	{
		String strResult = "";
		int minutes = 0, hour = 0;
		
		Calendar now = Calendar.getInstance();

		// Anything under a minute, including 0 or a negative value, is treated as 60 seconds.
		if(secTime < 60) {
			secTime = 60; // 1min.
		}
		
		if(m_bArriveTime) {
			now.add(Calendar.SECOND, secTime);
			Calendar arriveCal = (Calendar)now.clone();

			// "KK" is the 0-to-11 hour, so 14:20 plus 1500 s gives "02:45" with the locale's PM
			// marker.
			DateFormat outputFormat = new SimpleDateFormat("KK:mm a");
			strResult = outputFormat.format(arriveCal.getTime());
		} else {
			// Under an hour the minutes are shown, for example 2700 s gives "45min"; 5400 s gives
			// "01h 30m"; 7200 s gives "02hour".
			minutes = secTime / 60;

			if (60 > minutes)
			{
				strResult = String.format("%02dmin", minutes);
			}
			else
			{
				hour = minutes / 60;
				minutes = minutes % 60;

				if (minutes == 0)
					strResult = String.format("%02dhour", hour);
				else
					strResult = String.format("%02dh %02dm", hour, minutes);
			}
		}
		
		return strResult;
	}
	//REMAINTIME_DIST_UPDATE_END
	//ANDO_STATE_INFO_END

	
	@Override
	public void updatePickerInfo(String strID, int nLong, int nLat) {

	}

	//THREAD_FUNCTION
	 public synchronized void startLocationNameUpdateThread() {
		 // The search helper is created lazily because it needs the fragment's context, which is
		 // available only once attached.
		 if(m_SearchUtil == null) {
			 m_SearchUtil = new AMapGoogleSearchUtil(getContext());
		 }
		 // Thread.start throws IllegalThreadStateException on a second call, so this relies on the
		 // caller's fresh-thread check.
		 mLocationNameUpdateThread.start();
	 }

	/**
	 * Closing the queue makes the run loop's isExit check true, so the thread ends after its
	 * current iteration.
	 */
	public synchronized void endLocationNameUpdateThread() {
		mLocationNameUpdateThread.closeThread();
	}

	/**
	 * Blocks the calling thread until the run loop has finished, including any address lookup
	 * already in progress, and retries the join if interrupted.
	 */
	private void stopLocationNameUpdateThread() {
		endLocationNameUpdateThread();
		boolean retry = true;

		while(retry)
		{
			try {mLocationNameUpdateThread.join(); retry=false; } catch (Exception e) {}
		}

		// Nulling the field lets onCreateView build a new thread, since a finished Thread cannot
		// be started again.
		synchronized (LocationNameUpdateThread.class) {
			if (mLocationNameUpdateThread != null) {
				mLocationNameUpdateThread = null;
			}
		}
	}
	//THREAD_FUNCTION_END

	private void CloseNavi() {

		// The pending runnables are removed before the thread is stopped, so neither handler
		// touches views after teardown begins.
		m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
		m_ZoomInOutHandler.removeCallbacksAndMessages(null);

		m_BottomToggleHandler.removeCallbacks(updateBottomToggleInfo);

		 stopLocationNameUpdateThread();
		 // Cancels the notification whose text updateCurDongName kept updating.
		 m_gApp.getNotiHandler().FatosNotiCancel();
	}



	/**
	 * Queue entries are strings: "xy,lat,lon" asks for an address lookup and "dong,name" carries a
	 * result back to the screen.
	 */
	class LocationNameUpdateThread extends Thread {

		private boolean mIsRun = false;

		private ThreadSafeList<String> mUpdateList = new ThreadSafeList<String>(-1);
		/**
		 * Position of the last queued lookup; (0, 0) means nothing has been looked up yet.
		 */
		private double fLatY = 0;
		private double longitude = 0;

		public boolean isRunning() { return mIsRun; }

		public void closeThread() { mUpdateList.close();  }

		// Great-circle distance in meters
		public double calDistance(double lat1, double lon1, double lat2, double lon2) {
			// Spherical law of cosines gives the central angle, which is then converted from
			// degrees to nautical miles (times 60), statute miles (times 1.1515), kilometres and
			// metres. For two points 0.01 degrees of latitude apart on one meridian: 0.01 × 60 ×
			// 1.1515 × 1.609344 × 1000 ≈ 1112 m.
			double theta = lon1 - lon2;
			double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
			dist = Math.acos(dist);
			dist = rad2deg(dist);
			dist = dist * 60 * 1.1515;
			dist = dist * 1.609344;
			dist = dist * 1000;

			return (dist);
		}

		// This function converts decimal degrees to radians
		private double deg2rad(double deg) {
			return (deg * Math.PI / 180.0);
		}

		// This function converts radians to decimal degrees
		private double rad2deg(double rad) {
			return (rad * 180.0 / Math.PI);
		}

		/**
		 * Runs on the UI thread with a copy of the last looked-up position and queues a new lookup
		 * of the current position when needed.
		 */
		private void calcDistUpdate() {
			class ParamRunable implements Runnable {
				public double latitude = 0;
				public double longitude = 0;

				@Override
				public void run() {


					// If either stored coordinate is 0 the current position is queued at once;
					// otherwise it is queued only after a move of more than 1000 m from the last
					// lookup.
					if ((latitude != 0 && longitude != 0)) {
						double dist = calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
						if (dist > 1000) {
							latitude = AMapPositionManager.getCurrentLatY();
							longitude = AMapPositionManager.getCurrentLonX();

							String strUpdate = "xy," + latitude + "," + longitude;
							mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
						}
					} else {
						latitude = AMapPositionManager.getCurrentLatY();
						longitude = AMapPositionManager.getCurrentLonX();

						String strUpdate = "xy," + latitude + "," + longitude;
						mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
					}
				}
			}

			// The thread's fLatY and longitude change only when an "xy" entry is popped, so until
			// then each check measures from the last looked-up point.
			ParamRunable paramRun = new ParamRunable();
			paramRun.latitude = fLatY;
			paramRun.longitude = longitude;

			AMapAndoFragment.this.getActivity().runOnUiThread(paramRun);
		}

		/**
		 * Hands a looked-up name to the UI thread, which updates the address line only if the name
		 * differs from what is shown.
		 */
		private void updateDongName(String strNewDongName) {
			class ParamRunable implements Runnable {
				public String mStrDongName = null;

				@Override
				public void run() {
					final String strCurrentDong = AMapAndoFragment.this.m_AddressTxt.getText().toString();

					// The shown text can be the time/distance line, in which case any name differs
					// and is written through updateCurDongName, which still applies its own
					// map-move and length checks.
					if (mStrDongName != null && strCurrentDong != null && !mStrDongName.isEmpty() && !mStrDongName.equals("") && !strCurrentDong.equals(mStrDongName)) {
						AMapAndoFragment.this.updateCurDongName(mStrDongName);
					}
				}
			}

			ParamRunable paramRun = new ParamRunable();
			paramRun.mStrDongName = strNewDongName;

			AMapAndoFragment.this.getActivity().runOnUiThread(paramRun);
		}

		/**
		 * Single consumer of mUpdateList: each wait lasts up to one second, and an empty result
		 * triggers the distance check that may queue a lookup.
		 */
		@Override
		public void run() {
			mIsRun = true;

			do {
				try {
					// The wait timeout sets how often the position is rechecked when nothing else
					// is queued.
					String strUpdateText = mUpdateList.pop_front_timeout(1000, TimeUnit.MILLISECONDS);

					if (strUpdateText == null) {
						calcDistUpdate();
					} else {
						// Entries are comma-separated. A "dong" name is taken whole from the text
						// after its prefix, so commas inside it are kept.
						String[] tokens = strUpdateText.split(",");

						// For "xy,37.5,127.0" the stored position becomes 37.5 and 127.0 before
						// the lookup runs on this thread.
						if (tokens[0].equals("xy")) {
							fLatY = Double.parseDouble(tokens[1]);
							longitude = Double.parseDouble(tokens[2]);

							// The lookup runs here, off the UI thread; its result is pushed back
							// onto the same queue and reaches the screen on a later iteration.
							String strDong = m_SearchUtil.getAddress(fLatY,longitude);

							// Only a non-null, non-empty address is queued.
							if (strDong != null && (!strDong.isEmpty() || strDong.length() != 0)) {
								String strUpdate = "dong," + strDong;
								mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
							}
						} else if (tokens[0].equals("dong")) {
							// The name is everything after the "dong" prefix and its comma.
							updateDongName(strUpdateText.substring(tokens[0].length() + 1));
						}
					}
				} catch (InterruptedException e) {
				}
			} while (mUpdateList.isExit() == false);

			// Cleared after the loop, so isRunning reports false once the queue has been closed
			// and drained.
			mIsRun = false;
		}
	}
		
	//ANDO_SDI_UPDATE

    public void updateSDIService(boolean bDraw, int nSDIType, int nMaxSpeed, int nRemainDist, int nGuganTotalDist, int nGuganAvgSpeed, int nGuganReminTimeSecond, String strHeight, String strWeight) {
        // Hides the three camera views when bDraw is false; otherwise picks the distance
        // background from the raw type and the panel layout from SDI_ATTR_LIST, so nSDIType has to
        // be a valid index into both tables.
        int minutes = 0;
        int seconds = 0;
        String strRemainTime = "";

        // When speed unit setting 1 is active, the limit and the section average speed are
        // converted from km/h to mph (× 0.6214). For example, 100 becomes 62.
        if (m_gApp.getAppSettingInfo().m_nSpeedUnit == 1) {
            nMaxSpeed = (int) (nMaxSpeed * 0.6214f);
            nGuganAvgSpeed = (int) (nGuganAvgSpeed * 0.6214f);
        }

        // Hiding leaves the speed texts and images as they were; the next drawn update overwrites
        // them.
        if (bDraw == false) {
            m_andolayout.setVisibility(View.INVISIBLE);
            m_andoDist.setVisibility(View.INVISIBLE);
            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
        } else {
            m_andolayout.setVisibility(View.VISIBLE);
            m_andoDist.setVisibility(View.VISIBLE);

            // Type 13 and type 9 each have their own distance background; every other type gets
            // the round one.
            if (nSDIType == 13) {
                m_andoDist.setBackgroundResource(R.drawable.layout_ando_traffic);
            } else if (nSDIType == 9) {
                    m_andoDist.setBackgroundResource(R.drawable.layout_ando_movecamera);
            } else {
                    m_andoDist.setBackgroundResource(R.drawable.layout_ando_round);
            }

            // Categories 1 to 3 show a speed limit, with 3 adding the section end, average speed
            // and remaining time; category 4 shows only the icon and distance; category 5 shows
            // only the icon and also hides the distance panel.
            switch (ANaviApplication.SDI_ATTR_LIST[nSDIType]) {
                case 1:
                    m_andocameraspeed1.setVisibility(View.VISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_CameraSpeed1.setText(String.valueOf(nMaxSpeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    // The warning blinks: while the current speed is above the limit, simulation
                    // is off and the camera is under 600 m away, each call inverts its visibility.
                    // At 85 against a limit of 80 with 450 m left it toggles; with 700 m left it
                    // is hidden.
                    if (Integer.parseInt(m_CurSpeed.getText().toString()) > nMaxSpeed && !m_gApp.IsSimulateMode())
                    {
                        if (nRemainDist < 600) {
                            if (m_andoSpeedWarning.getVisibility() == View.VISIBLE) {
                                m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                            } else {
                                m_andoSpeedWarning.setVisibility(View.VISIBLE);
                            }
                        } else {
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 2:
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.VISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_CameraSpeed2.setText(String.valueOf(nMaxSpeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    if (Integer.parseInt(m_CurSpeed.getText().toString()) > nMaxSpeed && !m_gApp.IsSimulateMode())
                    {
                        if (nRemainDist < 600) {
                            if (m_andoSpeedWarning.getVisibility() == View.VISIBLE) {
                                m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                            } else {
                                m_andoSpeedWarning.setVisibility(View.VISIBLE);
                            }
                        } else {
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 3:
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.VISIBLE);
                    m_gugan_end.setVisibility(View.VISIBLE);
                    m_imgCamera.setVisibility(View.INVISIBLE);
                    m_imgGuganCamera.setVisibility(View.VISIBLE);
                    m_imgGuganCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);

                    m_CameraSpeed2.setText(String.valueOf(nMaxSpeed));
                    m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));

                    m_txtAvgSpeedTitle.setText(getContext().getResources().getString(R.string.string_avgspeed));
                    m_txtAvgSpeed.setText(String.valueOf(nGuganAvgSpeed));

                    // Hours are dropped from the section time: 3725 s gives (3725 % 3600) / 60 = 2
                    // minutes and 3725 % 60 = 5 seconds, shown as "2:05".
                    minutes = (nGuganReminTimeSecond % 3600) / 60;
                    seconds = nGuganReminTimeSecond % 60;
                    strRemainTime = String.format("%d:%02d", minutes, seconds);
                    m_txtRemainTime.setText(strRemainTime);

                    if (Integer.parseInt(m_CurSpeed.getText().toString()) > nMaxSpeed && !m_gApp.IsSimulateMode())
                    {
                        if (nRemainDist < 600) {
                            if (m_andoSpeedWarning.getVisibility() == View.VISIBLE) {
                                m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                            } else {
                                m_andoSpeedWarning.setVisibility(View.VISIBLE);
                            }
                        } else {
                            m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 4:
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);

                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    m_CameraDist.setText(String.valueOf(getAndoDist(nRemainDist)));
                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;
                case 5:
                    m_andocameraspeed1.setVisibility(View.INVISIBLE);
                    m_andocameraspeed2.setVisibility(View.INVISIBLE);
                    m_gugan_end.setVisibility(View.INVISIBLE);
                    m_imgCamera.setVisibility(View.VISIBLE);
                    m_imgCamera.setImageResource(ANaviApplication.SDI_IMG_LIST[nSDIType]);
                    m_imgGuganCamera.setVisibility(View.INVISIBLE);
                    // Category 5 hides the distance panel here even though it was made visible
                    // just above.
                    m_andoDist.setVisibility(View.INVISIBLE);
                    m_andoSpeedWarning.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

	/**
	 * Formats a camera distance in metric when m_nDistUnit is 0 and in miles or feet otherwise.
	 */
	public String getAndoDist(int nDist) {
		String strDist = "";
		if(m_gApp.getAppSettingInfo().m_nDistUnit == 0) {
			if (nDist >= 1000) {
				float km = nDist / 1000.0f;

				// From 100 km up whole kilometres are shown; below that one decimal, for example
				// 12,340 m gives "12.3 km".
				if (km >= 100.0) {
					strDist = String.format("%d km", (int) km);
				} else if (km >= 10.0) {
					strDist = String.format("%.1f km", nDist / 1000.0f);
				} else {
					strDist = String.format("%.1f km", nDist / 1000.0f);
				}
			} else {
				if (nDist <= 0) {
					nDist = 0;
				}

				// Under 1 km negatives clamp to 0 and values from 10 m are rounded down to tens,
				// with no space before the unit: 987 gives "980m".
				if (nDist >= 10) {
					nDist = nDist - (nDist % 10);
					strDist = String.format("%dm", nDist);
				} else {
					strDist = String.format("%dm", nDist);
				}
			}
		}else{
			// From 300 m up the distance is shown in miles: 1,000 m gives 0.6214 shown as "0.62
			// mi", 10 to 100 km keep one decimal, and 100 km or more is a whole number.
			if(nDist >= 300) {
				float km = nDist / 1000.0f;

				if (km >= 100.0) {
					strDist = String.format("%d mi", (int) (km * 0.6214f));
				} else if (km >= 10.0) {
					strDist = String.format("%.1f mi", km * 0.6214f);
				} else {
					strDist = String.format("%.2f mi", km * 0.6214f);
				}
			}else{
				if(nDist <= 0) {
					nDist = 0;
				}

				if(nDist >= 10) {
					nDist = nDist - (nDist % 10);
					// Under 300 m the metres are rounded down to tens, then converted to feet and
					// truncated: 287 m becomes 280 m and "918 ft", while 5 m gives "16 ft".
					strDist = String.format("%d ft", (int)(nDist * 3.28084f));
				}else{
					strDist = String.format("%d ft", (int)(nDist * 3.28084f));
				}
			}
		}
		return strDist;
	}
	//ANDO_SDI_UPDATE_END

	//ANDO_REQUEST_ANDO
    @Override
    public void closeEvPopup() {

    }
}
