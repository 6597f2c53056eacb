package biz.garvoza.fminterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.Route;

/**
 * The navigation SDK's entry points for the screens and helpers outside the engine classes: the
 * server selection, the car's GPS info for the SDK host, the host's main screen, distances and
 * addresses from the engine, the Onemap re-route server and the start of guidance on the map.
 * The host creates it once with its main screen (CreateInstance); GetInstance works without.
 */
public class FMInterface {
	public static final String TAG = "AMAP";

	/**
	 * Broadcast (to the app's own package) that FM_SendGPSInfo sends: the car's position in WGS84
	 * degrees (EXTRA_LON, EXTRA_LAT), speed (km/h) and angle, the route link it is on
	 * (EXTRA_LINK_ID, 0 when unknown) and whether the route just ended (EXTRA_ROUTE_END).
	 */
	public static final String ACTION_GPS_INFO = "biz.garvoza.fminterface.GPS_INFO";
	public static final String EXTRA_LON = "lon";
	public static final String EXTRA_LAT = "lat";
	public static final String EXTRA_SPEED = "speed";
	public static final String EXTRA_ANGLE = "angle";
	public static final String EXTRA_LINK_ID = "link_id";
	public static final String EXTRA_ROUTE_END = "route_end";

	private static FMInterface m_Instance = null;
	private static Context m_AppContext = null;
	private static Class<? extends Activity> m_MainActivityClass = null;

	private FMInterface() {
	}

	/**
	 * Keeps the host's context; when it is an Activity, that activity is the main screen that
	 * FM_GetMainActivity opens.
	 */
	public static synchronized void CreateInstance(Context context) {
		if (context != null) {
			m_AppContext = context.getApplicationContext();
			if (context instanceof Activity) {
				m_MainActivityClass = ((Activity) context).getClass();
			}
		}
		if (m_Instance == null) {
			m_Instance = new FMInterface();
		}
	}

	public static synchronized FMInterface GetInstance() {
		if (m_Instance == null) {
			m_Instance = new FMInterface();
		}
		return m_Instance;
	}

	/**
	 * Tells the engine which site (service type) it serves and whether it uses the development
	 * servers; returns the engine's server site for it.
	 */
	public static int FM_SetServerInfo(int nServiceType, boolean bDevServer) {
		return NativeNavi.nativeClientSiteToServer(nServiceType, bDevServer);
	}

	/**
	 * Sends the car's current GPS info to the SDK host (ACTION_GPS_INFO); bRouteEnd marks the last
	 * one of a route. Nothing is sent before CreateInstance.
	 */
	public static void FM_SendGPSInfo(boolean bRouteEnd) {
		Context context = m_AppContext;
		if (context == null) {
			return;
		}
		Intent intent = new Intent(ACTION_GPS_INFO);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_LON, AMapPositionManager.getCurrentLonX());
		intent.putExtra(EXTRA_LAT, AMapPositionManager.getCurrentLatY());
		intent.putExtra(EXTRA_SPEED, AMapPositionManager.getCurSpeed());
		intent.putExtra(EXTRA_ANGLE, AMapPositionManager.getCurAngle());
		FMKSLinkData linkData = FMBaseActivity.fmksLinkData;
		intent.putExtra(EXTRA_LINK_ID, linkData != null ? linkData.id : 0L);
		intent.putExtra(EXTRA_ROUTE_END, bRouteEnd);
		context.sendBroadcast(intent);
	}

	/**
	 * An intent that brings the host's main screen back to the front (the activity given to
	 * CreateInstance, else the app's launch activity); null before CreateInstance.
	 */
	public static Intent FM_GetMainActivity() {
		Context context = m_AppContext;
		if (context == null) {
			return null;
		}
		Intent intent;
		if (m_MainActivityClass != null) {
			intent = new Intent(context, m_MainActivityClass);
		} else {
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			if (intent == null) {
				return null;
			}
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/**
	 * Metres from the car's current position to the given point (WGS84 degrees).
	 */
	public static int FM_GetDistance_ForNostra(double fLonX, double fLatY) {
		double[] curPos = {AMapPositionManager.getCurrentLonX(), AMapPositionManager.getCurrentLatY()};
		double[] targetPos = {fLonX, fLatY};
		return NativeNavi.nativeMapGetDist(curPos, targetPos);
	}

	/**
	 * Switches the running route's re-route server (service type) for Onemap keys; does nothing
	 * without a route or before the route module exists.
	 */
	public static void setAutoReRouteforOnemap(int nServerType) {
		if (m_AppContext == null) {
			return;
		}
		Route route = ((ANaviApplication) m_AppContext).getRouteApiInstance();
		if (route != null) {
			route.setAutoReRouteforOnemap(nServerType);
		}
	}

	/**
	 * The engine's address of a point (WGS84 degrees), "" when it has none.
	 */
	public String FM_GetAddressVol2(double fLonX, double fLatY) {
		String strAddr = NaviInterface.GeoCode(fLonX, fLatY);
		return (strAddr != null) ? strAddr : "";
	}

	/**
	 * Guidance has started: the map takes the guidance mode and turns to follow the car.
	 */
	public void FM_StartRGService(FMBaseActivity.OnFatosMapListener listener) {
		if (listener == null) {
			return;
		}
		listener.setMapMode();
		listener.mapMoveDirectCurPos();
	}

	public boolean nativeIsRoute() {
		return NativeNavi.nativeIsRoute();
	}
}
