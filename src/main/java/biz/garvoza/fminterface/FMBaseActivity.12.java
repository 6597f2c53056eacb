/*
 * Hosts the map and route-guidance screen and routes user and system events to the native
 * navigation engine and the guidance fragment. The back key either goes to a listener, exits the
 * app after two quick presses, or falls through to default handling, depending on route state and
 * service type. A broadcast receiver switches on action strings to toggle simulation, re-anchor
 * the map, close popups, finish trips or restart the GPS service. Address lookups started in
 * onNewIntent come back through HttpResultHandler into handleMessage, which updates the fragment's
 * place name. The static fragment, map-move flag and listeners are shared by all instances and
 * null-checked before use.
 */
package biz.garvoza.fminterface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.WindowManager;

import biz.garvoza.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.service.GPSService;
import java.lang.ref.WeakReference;

public class FMBaseActivity extends AMapBaseActivity implements SensorEventListener {
	private AMapGoogleSearchUtil m_SearchGoogleAddr;
	/**
	 * Static, so whichever listener was set last serves every instance; each call site checks it
	 * for null first.
	 */
	public static OnMainActivityListener onMainActivityListener;
	public static OnFatosMapListener onFatosMapListener = null;
	private ANaviApplication m_gApp;
	private Context m_Context;
	/**
	 * Every caller checks both non-null and isVisible, so updates sent while guidance is hidden
	 * are dropped, not queued.
	 */
	private static AMapRGFragment m_RGFragment = null;
	private String strPreAddr = "";
	private Intent gpsServiceIntent = null;
	/**
	 * Starts true and is only cleared, in the RESULT_FINISH branch.
	 */
	private boolean m_bPortrait = true;

	/**
	 * Volatile because it is read and written across threads; handleMessage clears it before each
	 * reroute.
	 */
	private volatile boolean m_bRerouting = false;

	/**
	 * When true, the simulation toggle and menu-finish broadcasts recenter the map on the current
	 * position.
	 */
	private static boolean m_bMapMove = false;
	/**
	 * Zero at start, so the first press always gives a large interval and shows the toast instead
	 * of exiting.
	 */
	private long backPressedTime = 0L;

	@Override
	public void onBackPressed() {
		// Example: a first press at t=10000 ms gives an interval of 10000, so it stores 10000 and
		// shows the toast; a second press at t=11500 gives 1500, which is within the window and
		// exits.
		long tempTime = System.currentTimeMillis();
		long intervalTime = tempTime - backPressedTime;
		// Service types 8, 9 and 12, and external SDK builds, skip the custom handling and get the
		// default behaviour.
		if (m_gApp.getRoutePathInfo().m_nServiceType != 8 && m_gApp.getRoutePathInfo().m_nServiceType != 9
				&& m_gApp.getRoutePathInfo().m_nServiceType != 12 && !FatosBuildConfig.buildExternalSDKVersion) {
			// While a route is active, back never exits: it reaches doBack only when guidance is
			// visible and a listener exists, and is otherwise consumed.
			if (NativeNavi.nativeIsRoute()) {
				if (m_RGFragment != null && m_RGFragment.isVisible()) {
					if (onMainActivityListener != null) {
						onMainActivityListener.doBack();
					}
					return;
				}
				if (m_RGFragment != null && m_RGFragment.isVisible() && onMainActivityListener != null) {
					onMainActivityListener.doBack();
				}
				return;
			}
			// a second back press within 2 seconds exits the app
			if (0L <= intervalTime && 2000L >= intervalTime) {
				if (Build.VERSION.SDK_INT >= 21) {
					finishAndRemoveTask();
				} else {
					finish();
				}
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			} else {
				backPressedTime = tempTime;
				FatosToast.ShowFatosYellowShort(getResources().getString(R.string.string_backbtnexit));
			}
			m_gApp.startAutoRouteGudiance();
			NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, 0);
			return;
		}
		super.onBackPressed();
	}

	private boolean bFinish = false;
	/**
	 * Branches on the intent's action string; an unknown action does nothing.
	 */
	BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("MAIN_MENU_RESULT_SIMUL_START")) {
				// Set for every simulation broadcast, even when no route exists and nothing else
				// happens.
				bFinish = true;
				if (NativeNavi.nativeIsRoute()) {
					if (m_gApp.IsSimulateMode()) {
						m_gApp.setSimulateMode(false);
						NativeNavi.nativeStopSimulation();
						m_gApp.startAutoRouteGudiance();
						NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, 0);
						if (m_bMapMove) {
							mapMoveCurrnetPostion();
						}
					} else {
						m_gApp.setSimulateMode(true);
						NativeNavi.nativeSetSimulationSpeed(120);
						// FATOSauto builds simulate the route the user selected, not the default
						// one.
						if (FatosBuildConfig.buildFATOSauto) {
							NativeNavi.nativeStartSimulationIndex(m_gApp.getM_nSelRouteIdx());
						} else {
							NativeNavi.nativeStartSimulation();
						}
						if (m_bMapMove) {
							mapMoveCurrnetPostion();
						}
					}
				}
			} else if (action.equals("RESULT_FINISH")) {
				// Recomputes the horizontal anchor: portrait, or landscape without a route, gives
				// 0.5; landscape with a route gives 0.725. For example, a 1920x1080 display with a
				// route active gives 0.725.
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				if (!FatosBuildConfig.buildFATOSauto) {
					int nWidth = display.getWidth();
					int nHeight = display.getHeight();
					if (nWidth > nHeight) {
						m_bPortrait = false;
					}
					if (m_bPortrait) {
						ANaviApplication.m_fScreenX = 0.5F;
					} else if (NativeNavi.nativeIsRoute()) {
						ANaviApplication.m_fScreenX = 0.725F;
					} else {
						ANaviApplication.m_fScreenX = 0.5F;
					}
				} else {
					// Auto builds always count as landscape and leave m_fScreenX unchanged.
					m_bPortrait = false;
				}
				if (m_bMapMove) {
					mapMoveCurrnetPostion();
				}
				m_gApp.startAutoRouteGudiance();
				NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, 0);
			} else if (action.equals("EVPOPUP_FINISH")) {
				if (onMainActivityListener != null) {
					onMainActivityListener.closeEvPopup();
				}
			} else if (action.equals("TRIPINFO_FINISH")) {
				m_gApp.ArriveGoal(m_Context);
				ANaviApplication.m_fScreenX = 0.5F;
				mapMoveCurrnetPostion();
			} else if (action.equals("RESTART_GPSSERVICE") && gpsServiceIntent != null) {
				stopService(gpsServiceIntent);
				gpsServiceIntent = new Intent(m_Context, GPSService.class);
				startService(gpsServiceIntent);
			}
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Requests the address of the current position, passing latitude (Y) before longitude (X);
		// the reply arrives in handleMessage through HttpResultHandler.
		m_SearchGoogleAddr.requestAddrSearch(new HttpResultHandler(this), AMapPositionManager.getCurrentLatY(),
				AMapPositionManager.getCurrentLonX(), true);
	}

	public void ManualAddrUpdate() {}

	public void movePostion(MapAnimation viewModeAni) {
		if (onFatosMapListener != null) {
			onFatosMapListener.onMapAnimation(viewModeAni);
		}
	}

	/**
	 * Holds the activity weakly, so pending replies do not keep a finished activity reachable;
	 * replies that arrive after it is collected are discarded.
	 */
	static class HttpResultHandler extends Handler {
		private final WeakReference<FMBaseActivity> mActivity;

		HttpResultHandler(FMBaseActivity activity) {
			mActivity = new WeakReference<FMBaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			FMBaseActivity activity = mActivity.get();
			if (activity != null) {
				activity.handleMessage(msg);
			}
		}
	}

	/**
	 * Checks the "addr_search_success" flag first, then compares the "result" string to tell
	 * geocoding success, reroute data and failure apart.
	 */
	private void handleMessage(Message msg) {
		int nResult = msg.getData().getInt("addr_search_success");
		String result = msg.getData().getString("result");
		if (nResult == 1) {
			String strAddr = msg.getData().getString("addr_search_success_result");

			strPreAddr = strAddr;
			// Service types 21, 27 and 28 suppress the place-name display but still record the
			// address in strPreAddr.
			if (m_gApp.getRoutePathInfo().m_nServiceType != 21 && m_gApp.getRoutePathInfo().m_nServiceType != 28
					&& m_gApp.getRoutePathInfo().m_nServiceType != 27) {
				// External SDK builds also publish the name through AMapPositionManager, even
				// while the guidance fragment is hidden.
				if (FatosBuildConfig.buildExternalSDKVersion){
					if (m_RGFragment != null && m_RGFragment.isVisible()){
						m_RGFragment.updateCurDongName(strAddr);
					}
					AMapPositionManager.setCurPosName(strAddr);
				} else {
					if (m_RGFragment != null && m_RGFragment.isVisible()){
						m_RGFragment.updateCurDongName(strAddr);
					}
				}
			}
		} else if (result.equals("success_fatosgeocording_result")) {
			String strAddr = msg.getData().getString("Addr");
			strPreAddr = strAddr;

			if (m_gApp.getRoutePathInfo().m_nServiceType != 21 && m_gApp.getRoutePathInfo().m_nServiceType != 28
					&& m_gApp.getRoutePathInfo().m_nServiceType != 27) {
				if (FatosBuildConfig.buildExternalSDKVersion) {
					if (m_RGFragment != null && m_RGFragment.isVisible()){
						m_RGFragment.updateCurDongName(strAddr);
					}
					AMapPositionManager.setCurPosName(strAddr);
				} else {
					if (m_RGFragment != null && m_RGFragment.isVisible()){
						m_RGFragment.updateCurDongName(strAddr);
					}
				}
			}
		} else if (result.equals("success_google_result")) {
			String strMsg = msg.getData().getString("onemapData");

			// The flag is cleared before rerouting, so a reroute started from oneMapReRoute is not
			// blocked by the previous request.
			m_bRerouting = false;
			oneMapReRoute(strMsg);
		} else {
			// Any unrecognised or failed result blanks the displayed place name.
			String strAddr = "";
			if (m_gApp.getRoutePathInfo().m_nServiceType != 21 && m_gApp.getRoutePathInfo().m_nServiceType != 28
					&& m_gApp.getRoutePathInfo().m_nServiceType != 27) {
				if (m_RGFragment != null && m_RGFragment.isVisible()){
					m_RGFragment.updateCurDongName(strAddr);
				}
			}
		}
	}

	public void updateCancelRouteLayout() {
		if (m_RGFragment != null && m_RGFragment.isVisible()){
			m_RGFragment.updateRouteCancel(true);
		}
	}

	public void showTbtLayout(boolean bShow) {
		if (m_RGFragment != null && m_RGFragment.isVisible()){
			m_RGFragment.showTbtLayout(bShow);
		}
	}

	public void setUIMode(int nUIMode) {
		if (m_RGFragment != null && m_RGFragment.isVisible()){
			// The app-wide mode is saved only when the fragment is visible, so a call while it is
			// hidden changes neither.
			m_RGFragment.setUIMode(nUIMode);
			m_gApp.setnUIMode((nUIMode));
		}
	}

	public void setGpsAppMode(int nGpsAppMode) {
		if (m_RGFragment != null && m_RGFragment.isVisible()){
			m_RGFragment.setGpsAppMode(nGpsAppMode);
		}
	}

	// base layer ids, in the order matched by arBaseLayerVisibleOption
	int[] arBaseLayerOption = {5, 1, 8, 9, 6, 4};

	boolean[] arBaseLayerVisibleOption = {true, true, true, true, true, true}; // 각 base layer의 표시 여부 (정해진 순서대로...)

	public static final int MAPMODE_AIR_ON_BUILDING_ON   = 0; //Air ON / Building ON
	public static final int MAPMODE_AIR_ON_BUILDING_OFF  = 1; //Air ON / Building OFF
	public static final int MAPMODE_AIR_OFF_BUILDING_ON  = 2; //Air OFF / Building ON
	/**
	 * Compared with mode 1, this mode keeps index 4 (layer id 6) visible and hides only index 2
	 * (layer id 8).
	 */
	public static final int MAPMODE_AIR_ROAD_ON_BUILDING_OFF   = 3; //Air ON / Building OFF

	/**
	 * Flags are matched to arBaseLayerOption by index; for example, mode 2 clears indexes 0 and 5,
	 * which hides layer ids 5 and 4. Index 1 follows the saved DEM setting, and index 3 is always
	 * off in Vietnam builds. An unknown mode keeps the previous flags but still pushes them and
	 * refreshes.
	 */
	public void changeMapAerialMode(int nMapType) { //지도 모드에 따라 base layer 표시 옵션을 아래의 조합으로 변경.
		switch (nMapType) {
			case MAPMODE_AIR_ON_BUILDING_ON   : //Air ON / Building ON
				arBaseLayerVisibleOption[5] = true;
				arBaseLayerVisibleOption[0] = true;

				arBaseLayerVisibleOption[1] = m_gApp.getAppSettingInfo().m_bDEMMode; //저장된 값으로 유지.
				arBaseLayerVisibleOption[2] = true;
				if (FatosBuildConfig.buildVietnam){
					arBaseLayerVisibleOption[3] = false;
				} else {
					arBaseLayerVisibleOption[3] = true;
				}
				arBaseLayerVisibleOption[4] = true;
				break;
			case MAPMODE_AIR_ON_BUILDING_OFF   : //Air ON / Building OFF
				arBaseLayerVisibleOption[5] = true;
				arBaseLayerVisibleOption[0] = true;

				arBaseLayerVisibleOption[1] = m_gApp.getAppSettingInfo().m_bDEMMode; //저장된 값으로 유지.
				arBaseLayerVisibleOption[2] = false;
				if (FatosBuildConfig.buildVietnam){
					arBaseLayerVisibleOption[3] = false;
				} else {
					arBaseLayerVisibleOption[3] = true;
				}
				arBaseLayerVisibleOption[4] = false;
				break;
			case MAPMODE_AIR_OFF_BUILDING_ON   : //Air OFF / Building ON
				arBaseLayerVisibleOption[5] = false;
				arBaseLayerVisibleOption[0] = false;

				arBaseLayerVisibleOption[1] = m_gApp.getAppSettingInfo().m_bDEMMode; //저장된 값으로 유지.
				arBaseLayerVisibleOption[2] = true;
				if (FatosBuildConfig.buildVietnam){
					arBaseLayerVisibleOption[3] = false;
				} else {
					arBaseLayerVisibleOption[3] = true;
				}
				arBaseLayerVisibleOption[4] = true;
				break;
			case MAPMODE_AIR_ROAD_ON_BUILDING_OFF   : //Air ON / Building OFF
				arBaseLayerVisibleOption[5] = true;
				arBaseLayerVisibleOption[0] = true;

				arBaseLayerVisibleOption[1] = m_gApp.getAppSettingInfo().m_bDEMMode; //저장된 값으로 유지.
				arBaseLayerVisibleOption[2] = false;
				if (FatosBuildConfig.buildVietnam){
					arBaseLayerVisibleOption[3] = false;
				} else {
					arBaseLayerVisibleOption[3] = true;
				}
				arBaseLayerVisibleOption[4] = true;
				break;
			default :
				break;
		}

		// Sends both arrays in full on every call, then refreshes so the change is redrawn at
		// once.
		NativeNavi.nativeMapSetVisibleBaseLayer(ANaviApplication.m_MapHandle, arBaseLayerOption, arBaseLayerVisibleOption);
		NativeNavi.nativeMapRefresh();
	}

	/**
	 * Static, so it changes map-follow behaviour for every instance's broadcast handling.
	 */
	public static void setMapMoveMode(boolean bMapMove) {
		m_bMapMove = bMapMove;
	}

	/**
	 * Static helper; it does nothing when guidance is not visible.
	 */
	public static void setCopyrightLocation(int i_nType) {
		if (m_RGFragment != null && m_RGFragment.isVisible()){
			m_RGFragment.setCopyrightLocation(i_nType);
		}
	}

	public interface OnMainActivityListener{
		public void enableTBT(boolean b1, boolean b2);
		public void enableMapMoveMode(boolean i_bMapMode, int i_nMapX);
		public void closeEvPopup();
		public void onUpdateMapScaleInfo(int i_nMapTotalScale);
		public void updatePickerInfo(String i_sPickerName, int i_nPickerX, int i_nPickerY);
		public void updateMapUpdateStatus(boolean b);
		public void updateMapTouch(float i_fMapX, float i_fMapY);
		public void doBack();
		public void inSafeGuard();
	}

	public interface OnTNaviListener {
		public void routeResult();
	};

	public interface OnRecentNFavoriteListener {
		public void doBackkey();
	}

	public interface OnFatosMapListener {
		public void setMapMode();
		public void moveMapCurrentPos();
		public void mapMoveAniReset();
		public void mapMoveDirectCurPos();
		public void onCustomZoomInOut();
		public void onCustomZoomInOutEnd(boolean bTNaviMode);
		public void mapCenterUpdate();
		public void onMapAnimation(MapAnimation animationMode);
		public void onMapDrawPinImg(double x, double y, int mapAni);
		public void onMapLevelInOut(float i_fLevel);
		public void onMapLevelInOut(float i_fLevel1, float i_fLevel2);
		public void onSetMapStatus(int i_nStatus);
	}

	public interface OnFatosMapBaseActivityListener{
		public void mapReady();
		public void updatePickerInfo(String i_sPickerName, int i_nPickerX, int i_nPickerY);
		public void updateMapTouch(float i_fMapX, float i_fMapY);
	}
}
