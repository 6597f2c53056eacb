/*
 * Base activity for the navigation screens. It forwards map commands to listeners held in static
 * fields, applies the app's chosen language, and starts reroute and continue-route requests
 * through the shared route API. Those requests fill the static m_RoutePathInfo, and the
 * m_bRerouting flag stops a second reroute while one is running; the route callbacks store the
 * result in the application object. The two-finger gesture methods share m_iMapCurPos and the
 * application's screen size and centre fields, so onUpdateFirstMapTouch or onUpdateTwoTouchCenter
 * must run before onUpdateTwoTouchUp. m_gApp, m_Context, m_routeApi and m_RoutePathInfo are
 * dereferenced without checks and must be non-null before these methods run.
 */
package biz.garvoza.fminterface;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.lastRouteDataItem;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.newanavi.struct.PoiPositionInfo;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.PathPointInfo;
import biz.garvoza.tts.TTSEngine;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

public class FMBaseActivity extends AMapBaseActivity implements SensorEventListener {
	public static final String TAG = "AMAP::" + FMBaseActivity.class.getSimpleName();

	/**
	 * Volatile because it is read through isRerouting and cleared inside route callbacks, which
	 * may run on another thread than the one that set it.
	 */
	private volatile boolean m_bRerouting = false;
	private static boolean m_bAutoScaleDelay = false;

	/**
	 * The listener fields are static, so they are shared by every instance; a setter called on one
	 * activity replaces the listener for all of them.
	 */
	public static OnMainActivityListener onMainActivityListener;
	public static OnFatosMapListener onFatosMapListener = null;
	public OnRecentNFavoriteListener onRecentNFavoriteListener = null;
	public static OnTNaviListener onTNaviListener = null;
	private ANaviApplication m_gApp;

	private MapAnimation m_MapAnimation = new MapAnimation();
	/**
	 * World coordinates [x, y] of the map point under the gesture centre, saved at the start of a
	 * two-finger gesture and restored when it ends.
	 */
	private int[] m_iMapCurPos = new int[2];

	/**
	 * Wall-clock time in milliseconds of the last onAutoScaleDelay call.
	 */
	public static long m_uTickAutoScale = 0;

	private Context m_Context;
	private Object mManualRerouteSync = new Object();
	/**
	 * Indexed by the app setting m_nDefaultLanguage, so index 1 gives "en". A setting outside 0..9
	 * makes updateLocale throw ArrayIndexOutOfBoundsException.
	 */
	public static final String[] LOCALE_NAME_LIST = {"ko", "en", "de", "fr", "nl", "zh", "ja", "vi", "th", "in"};

	private static Route m_routeApi = null;
	private static PathPointInfo m_RoutePathInfo;
	
	private ByteArrayOutputStream m_bufRouteData;

	boolean m_bIsRouting = false;
	
	public interface OnTNaviListener {
		public void routeResult();
	}
	
	public interface OnRecentNFavoriteListener {
		public void doBackkey();
	}
	
	public interface OnFatosMapListener {
		public void onMapDrawPinImg(double dx, double dy, int nPinType);
		public void onMapAnimation(MapAnimation mapAni);
		public void onSetMapStatus(int nStatus);
		public void onCustomZoomInOut();
		public void onCustomZoomInOutEnd(boolean bAuto);
		public void onMapLevelInOut(float fLevel);
		public void onMapLevelInOut(float fLevel, float fMax);
		
		public void mapMoveDirectCurPos();
		public void moveMapCurrentPos();
		public void mapMoveAniReset();
		public void mapCenterUpdate();
		public void setMapMode();
	}

	public interface OnMainActivityListener {
		public void onUpdateMapScaleInfo(int scale);
		public void updateMapTouch(float x,float y);
		public void closeEvPopup();
		public void doBack();
		public void updateMapUpdateStatus(boolean bStat);
		public void updatePickerInfo(String strCoord, int x, int y);
		public void enableMapMoveMode(boolean bEnable, int nPickMngMode);
		public void enableTBT(boolean bUse,boolean i_bIsMultiVia);
		public void inSafeGuard();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);
	}
	
	private void updateValuesFromBundle(Bundle savedInstanceState) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	/**
	 * Lets the map listener switch its mode first, then passes the native view angle to
	 * onUpdateMapAngle so the angle display matches the new mode.
	 */
	public void setMainMapMode() {
		if(onFatosMapListener != null) {
			onFatosMapListener.setMapMode();
		}
		
		onUpdateMapAngle(NativeNavi.nativeMapGetViewAngle(ANaviApplication.m_MapHandle));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		updateLocale();
	}

	/**
	 * Does nothing until the navigation engine exists and is initialised. It then pushes the saved
	 * language to the route path info and the engine. It also updates the resources of both the
	 * application context and this activity's base context, and the TTS locale, so text and speech
	 * all use the same language.
	 */
	public void updateLocale() {
		if (!NaviInterface.IsInstance()) {
			return;
		}
		if (!NaviInterface.IsInitialize()) {
			return;
		}

		PathPointInfo pathPointInfo = m_gApp.getRoutePathInfo();
		pathPointInfo.m_nDefaultLanguage = m_gApp.getAppSettingInfo().m_nDefaultLanguage;
		NaviInterface.SetLanguage(m_gApp.getAppSettingInfo().m_nDefaultLanguage);

		// 앱의 기본 언어로 로케일을 설정한다.
		Locale locale = m_gApp.getFatosLocale();
		locale = new Locale(LOCALE_NAME_LIST[m_gApp.getAppSettingInfo().m_nDefaultLanguage]);
		m_gApp.setFatosLocale(locale);

		Configuration conf = new Configuration();
		conf.locale = locale;
		m_Context.getApplicationContext().getResources().updateConfiguration(conf, null);
		getBaseContext().getResources().updateConfiguration(conf,
				getBaseContext().getResources().getDisplayMetrics());
		TTSEngine.getInstance().setLocale(locale);
	}

	private long mLastClickTime = 0;
	/**
	 * Only acts while a route is active. Inside the lock, a tap within 3000 ms of the last
	 * accepted one is ignored: accepted at 10000 ms, a tap at 12500 ms gives 2500 < 3000 and
	 * returns. The timestamp is only updated when a reroute is actually requested.
	 */
	public void manualReRouteMenu(){

		if(NativeNavi.nativeIsRoute()){
			synchronized(mManualRerouteSync){
				if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
					AMapLog.e(TAG, "### mLastClickTime");
					return;
				}
				if(!isRerouting()){
					mLastClickTime = SystemClock.elapsedRealtime();

					m_gApp.getRoutePathInfo();
					// Service type 8 uses the ForLGD request; every other type uses the general
					// reroute request, with the same current position, heading and destination.
					if (PathPointInfo.m_nServiceType == 8) {
						this.requestAPIReRouteForLGD(AMapPositionManager.getCurrentLatY(),
								AMapPositionManager.getCurrentLonX(),
										AMapPositionManager.getCurAngle(),
										AMapPositionManager.getDestLatY(),
										AMapPositionManager.getDestLongX(),
										2);
					} else {
						this.requestAPIReRoute(AMapPositionManager.getCurrentLatY(),
								AMapPositionManager.getCurrentLonX(),
								AMapPositionManager.getCurAngle(),
										AMapPositionManager.getDestLatY(),
										AMapPositionManager.getDestLongX(),
										2);
					}
				}else{
					AMapLog.e(TAG, "### isRerouting");
				}
			}
		}else{
			return;
		}
			

	}

	/**
	 * Returns at once if a reroute is already running. Otherwise it sets the flag and fills
	 * m_RoutePathInfo with the current position, heading, destination, saved via point and chosen
	 * route option. It then hands the request to the route API; the flag is cleared again in the
	 * data or error callback.
	 */
	public void oneMapReRoute(final String i_strMsg)
	{
		if(isRerouting()){
			return;
		}

		// Records the time of this reroute in m_uTickAutoScale and turns on the auto-scale delay
		// flag.
		onAutoScaleDelay(true);

		m_bRerouting = true;

		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		
		m_RoutePathInfo.reqType = 2;
		m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();  //현재 위경도를 기준으로 경로 재탐색
		m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();	//현재 위경도를 기준으로 경로 재탐색
		m_RoutePathInfo.endX = AMapPositionManager.getDestLongX(); 	//목적지 설정
		m_RoutePathInfo.endY = AMapPositionManager.getDestLatY();		//목적지 설정
		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();
		m_RoutePathInfo.directionOption = 1;
		m_RoutePathInfo.searchOption = m_gApp.getM_nSelRouteOption();
		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());	// 경유지 추가

		// The destination is passed twice, so the second goal pair equals the first for a reroute.
		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY, 
											 m_RoutePathInfo.endX, 
											 m_RoutePathInfo.endY, 
											 m_RoutePathInfo.endX);

		// The worker thread only posts to the UI thread, so the route API call itself runs on the
		// main thread. An exception thrown while posting is caught and ignored.
		Thread routeThread = new Thread(){
			public void run(){
				try {
					((Activity) m_Context).runOnUiThread(new Runnable() {
						public void run() {
								m_routeApi.findPathDataVol2reRouteforOnemap(i_strMsg, m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {

									@Override
									public void onRouteStart() {

									}

									@Override
									public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalRoute) {
										// The buffer is stored and marked local or not before
										// updateGRouteData reads it. After that, both routing
										// flags are cleared so a new reroute can start.
										m_gApp.setRouteData(buffer, bLocalRoute);
										m_gApp.setM_nLastRpResult(-1, bLocalRoute);
										updateGRouteData(bLocalRoute);

										m_bRerouting = false;
										m_bIsRouting = false;
									}

									@Override
									public void onErrorCode(int nErrorCode) {
										// The message is shown through the main-looper handler.
										// m_bRerouting is cleared so the user can try again, while
										// m_bIsRouting is left as it was.
										final String strMsg = getRouteErrorMsg(nErrorCode);
										m_Handler.postDelayed(new Runnable() {
											public void run() {
												FatosToast.ShowFatosYellow(strMsg);
											}
										}, 0);
										m_bRerouting = false;
									}
								});
						}
					});
				} catch (Exception e) {
				}
			}
		};
		routeThread.start();
	}

	/**
	 * Starts a fresh route (reqType 0) to a saved last-route item. Unlike oneMapReRoute, it does
	 * not check isRerouting first, and it copies the item's search and fee options into the
	 * application before the request. The coordinate strings from the item are parsed with
	 * Double.valueOf, which throws NumberFormatException on text that is not a number.
	 */
	public void oneMapContinueRoute(final String i_strMsg, lastRouteDataItem mPoiItem)
	{
		m_bRerouting = true;

		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		
		m_gApp.setM_nSelRouteOption(mPoiItem.getSearchOption());
		m_gApp.setM_nSelRouteFeeOption(mPoiItem.getFeeOption());
		
		m_RoutePathInfo.reqType = 0;
		// If the user chose a start POI, the route starts there and its name is kept. Otherwise it
		// starts at the current GPS position and no start name is set.
		if(m_gApp.m_bStartPoiPosition){
			m_RoutePathInfo.startX = m_gApp.getPoiStartPos().getDoubleCoordX();		//출발지 위경도를 기준으로 경로 탐색
			m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();		//출발지 위경도를 기준으로 경로 탐색
			m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();
			AMapPositionManager.setStartName(m_RoutePathInfo.startName);
		}else{
			m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();	//현재 위경도를 기준으로 경로 탐색
			m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();	//현재 위경도를 기준으로 경로 탐색
		}

		m_RoutePathInfo.id = mPoiItem.getPoiID();
		m_RoutePathInfo.rpFlag = mPoiItem.getRpFlag();

		m_RoutePathInfo.endX = Double.valueOf(mPoiItem.getFrontCoordX()); 	//목적지 설정
		m_RoutePathInfo.endY = Double.valueOf(mPoiItem.getFrontCoordY());	//목적지 설정

		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();

		AMapPositionManager.setStartFlagYX(Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY));
		AMapPositionManager.setGoalYX(mPoiItem.getFrontCoordX(), mPoiItem.getFrontCoordY());

		m_RoutePathInfo.endName = mPoiItem.getGoalPosName();
		AMapPositionManager.setGoalName(m_RoutePathInfo.endName);
		AMapPositionManager.setGoalAddrName(mPoiItem.getAddrName());

		m_RoutePathInfo.searchOption = mPoiItem.getSearchOption();
		m_RoutePathInfo.directionOption = 1;
		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());	// 경유지 추가

		// The first goal pair is the item's front coordinate used for routing, and the last pair
		// is the item's own coordinate. This lets the position manager keep both points.
		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX, m_RoutePathInfo.endY,
											m_RoutePathInfo.endX,
											Double.valueOf(mPoiItem.getCoordY()),
											Double.valueOf(mPoiItem.getCoordX()));

		Thread routeThread = new Thread(){
			public void run(){
				try {
					((Activity) m_Context).runOnUiThread(new Runnable() {
						public void run() {
							m_routeApi.findPathDataVol2reContinueRouteforOnemap(i_strMsg, m_RoutePathInfo, new ANaviApplication.RouteListenerCallback() {

								@Override
								public void onRouteStart() {

								}

								@Override
								public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalRoute) {
									// The buffer is also kept in m_bufRouteData.
									// updateContinueRouteData reads the local flag back from the
									// application after setRouteData has stored it.
									m_bufRouteData = buffer;
									
									m_gApp.setRouteData(buffer, bLocalRoute);
									updateContinueRouteData(m_gApp.getRouteDataIsLocal());
								}

								@Override
								public void onErrorCode(int nErrorCode) {
									final String strMsg = getRouteErrorMsg(nErrorCode);
									m_Handler.postDelayed(new Runnable() {
										public void run() {
											FatosToast.ShowFatosYellow(strMsg);
										}
									}, 0);
								}
							});
						}
					});
				} catch (Exception e) {
				}
			}
		};
		routeThread.start();
	}

	boolean isRerouting(){
		return m_bRerouting;
	}

	/**
	 * Shared by every instance through the static fields. Each call resets the tick, even when the
	 * flag value does not change.
	 */
	public void onAutoScaleDelay(boolean bDelay)
	{
		m_bAutoScaleDelay = bDelay;
		m_uTickAutoScale = System.currentTimeMillis();
	}


	public void setOnRecentNFavoriteListener(OnRecentNFavoriteListener onRecentNFavoriteListener) {
        this.onRecentNFavoriteListener = onRecentNFavoriteListener;
	}
	
	public void setOnFatosMapListener(OnFatosMapListener onFatosMapListener) {
		FMBaseActivity.onFatosMapListener = onFatosMapListener;
	}

	public void setOnMainActivityListener(OnMainActivityListener onMainActivityListener) {
		FMBaseActivity.onMainActivityListener = onMainActivityListener;
	}
	
	public void setOnTNaviListener(OnTNaviListener onTNaviListener) {
		FMBaseActivity.onTNaviListener = onTNaviListener;
	}
	
	public void onCustomZoomInOutEnd(boolean bAuto)
	{
		if(onFatosMapListener != null) {
			onFatosMapListener.onCustomZoomInOutEnd(bAuto);
		}
	}

	public void onCustomZoomInOut()
	{
		if(onFatosMapListener != null) {
			onFatosMapListener.onCustomZoomInOut();
		}
	}

	public void onMapLevelInOut(float fLevel)
	{
		if(onFatosMapListener != null) {
			onFatosMapListener.onMapLevelInOut(fLevel);
		}
	}

	public void mapMoveDirectCurPos()
	{
		if(onFatosMapListener != null) {
			onFatosMapListener.mapMoveDirectCurPos();
		}
	}

	public void mapMoveCurrnetPostion(){
		if(onFatosMapListener != null) {
			onFatosMapListener.moveMapCurrentPos();
		}
	}
	
	public void mapMoveAniReset(){
		if(onFatosMapListener != null) {
			onFatosMapListener.mapMoveAniReset();
		}
	}

	public void mapCenterUpdate()
	{
		if(onFatosMapListener != null) {
			onFatosMapListener.mapCenterUpdate();
		}
	}

	public void setMapStatus(int nStatus){
       
		if(onFatosMapListener != null) {
			onFatosMapListener.onSetMapStatus(nStatus);
		}
	}

	/**
	 * Animates the map to the stored POI and drops a type-7 pin on it. Animation type 2 is used
	 * for the current-POI button and 3 otherwise. Unlike the forwarding methods above, it calls
	 * onFatosMapListener without a null check, so a listener must be registered first.
	 */
	public void movePoiPos(boolean bMoveCurPoiBtn){
		PoiPositionInfo poiInfo = m_gApp.getPoiPositionInfo();
		int nAniType = 3;
		if(bMoveCurPoiBtn)
			nAniType = 2;
		
		float viatmp = (float) 0, goaltmp = (float) 0, goalactivetmp = (float) 0.0001;
		
		m_MapAnimation.Reset();

		viatmp = (float) 5.58;
		goaltmp = (float) 0.28;
		// 줌레벨 차이는 최대 1로 제한
		if(viatmp-goaltmp > 1) {
			viatmp = goaltmp + 1;
		}
		if(viatmp > 18.5) {
			viatmp = (float) 18.5;
		}
		ANaviApplication.m_fScreenX = 0.5f;
		m_MapAnimation.setCenter(ANaviApplication.m_fScreenX, 0.5f, nAniType);
		m_MapAnimation.setLevel(viatmp, goaltmp, nAniType);
		m_MapAnimation.setMapWGS84(Double.valueOf(poiInfo.getCoordX()), Double.valueOf(poiInfo.getCoordY()), nAniType);
		onFatosMapListener.onMapDrawPinImg(Double.valueOf(poiInfo.getCoordX()), Double.valueOf(poiInfo.getCoordY()), 7);
		onFatosMapListener.onMapAnimation(m_MapAnimation);
		// Stores map options in the application after the animation has been handed to the
		// listener.
		m_gApp.setMainMapOption(false, false, true, false);
	}

	/**
	 * Draws pin type 5 at the given coordinates and sets the same map options that drawGoalFlag
	 * sets.
	 */
	public void drawStartFlag(double x, double y) {
		onFatosMapListener.onMapDrawPinImg(x, y, 5);
		m_gApp.setMainMapOption(true, true, true, false);
	}

	/**
	 * Same as drawStartFlag but with pin type 6.
	 */
	public void drawGoalFlag(double x, double y) {
		onFatosMapListener.onMapDrawPinImg(x, y, 6);
		m_gApp.setMainMapOption(true, true, true, false);
	}

	/**
	 * Bound to the main looper, so error toasts posted through it always show on the UI thread.
	 */
	private Handler m_Handler = new Handler(Looper.getMainLooper());
	private static boolean m_bMapMove = false;
	private int m_nMapStatus = -1;

	//Gesture - TWO_TOUCH_EVENT
	public void onUpdateFirstMapTouch() //  two touch 시작
	{
		m_gApp.m_bTwoTouchMode = true;

		float fCenterX = 0;
		float fCenterY = 0;

		fCenterX = 0.5f;
		fCenterY = 0.5f;

		NativeNavi.nativeMapGetPosWorldFromScreen(ANaviApplication.m_MapHandle, fCenterX, fCenterY, m_iMapCurPos);
		NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, fCenterX, fCenterY);
		NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapHandle, m_iMapCurPos[0], m_iMapCurPos[1]);

	}

	/**
	 * Converts the touch point to a fraction of the map area. The area is the full screen width
	 * for fragments 0, 1 and 6 and half the width otherwise. For example, width 1080 in another
	 * fragment gives 540, so fX 270 becomes 0.5; height 2000 and fY 1000 give 0.5, and the centre
	 * is set to 0.475.
	 */
	public void onUpdateTwoTouchCenter(float fX, float fY)
	{
		m_gApp.m_bTwoTouchMode = true;
		float fCenterX = 0;
		float fCenterY = 0;

		if(ANaviApplication.getCurrent_fragment() == 0 || ANaviApplication.getCurrent_fragment() == 1 || ANaviApplication.getCurrent_fragment() == 6) {
			this.m_gApp.m_nScreenWidth = getResources().getDisplayMetrics().widthPixels;
		}else {
			this.m_gApp.m_nScreenWidth = getResources().getDisplayMetrics().widthPixels / 2;
		}
		this.m_gApp.m_nScreenHeight = getResources().getDisplayMetrics().heightPixels;

		// These half-size values are the centre that onUpdateTwoTouchUp later restores.
		this.m_gApp.m_fCenterX = this.m_gApp.m_nScreenWidth/2;
		this.m_gApp.m_fCenterY = this.m_gApp.m_nScreenHeight/2;

		fCenterX = fX/this.m_gApp.m_nScreenWidth;
		fCenterY = fY/this.m_gApp.m_nScreenHeight;

		//fY 위치에 올려준다.
		NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, fCenterX, fCenterY-0.025f);
		// The y value passed is the screen height minus fY, which is the distance from the bottom
		// edge; the result is then read back into m_iMapCurPos.
		NativeNavi.nativeMapSetPosScreen(ANaviApplication.m_MapHandle, (int)fX, (int)Math.abs(this.m_gApp.m_nScreenHeight-fY));
		NativeNavi.nativeMapGetPosWorld(ANaviApplication.m_MapHandle, m_iMapCurPos);
	}	

	/**
	 * Uses the centre saved by onUpdateTwoTouchCenter, so it depends on that call having run. With
	 * tilt, it shifts the anchor 0.025 down and puts back the world point saved earlier. Without
	 * tilt, it keeps the raised anchor and sets the screen position from the saved centre instead.
	 */
	public void onUpdateTwoTouchUp(boolean bTilt)	// two touch 끝  
	{

		float fCenterX = 0;
		float fCenterY = 0;

		if (bTilt) {
			//fY 위치에서 다시 내려온다.
			float fX = this.m_gApp.m_fCenterX;
			float fY = this.m_gApp.m_fCenterY;
			fCenterX = fX / this.m_gApp.m_nScreenWidth;
			fCenterY = fY / this.m_gApp.m_nScreenHeight;
			
			NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, fCenterX, fCenterY+0.025f);
			NativeNavi.nativeMapSetPosWorld(ANaviApplication.m_MapHandle, m_iMapCurPos[0], m_iMapCurPos[1]);

		} else {
			//fX, fY는 중심점 유지
			float fX = this.m_gApp.m_fCenterX;
			float fY = this.m_gApp.m_fCenterY;
			fCenterX = fX / this.m_gApp.m_nScreenWidth;
			fCenterY = fY / this.m_gApp.m_nScreenHeight;

			NativeNavi.nativeSetMapCenter(ANaviApplication.m_MapHandle, fCenterX, fCenterY-0.025f);
			NativeNavi.nativeMapSetPosScreen(ANaviApplication.m_MapHandle, (int)fX, (int)Math.abs(this.m_gApp.m_nScreenHeight-fY-0.025f));
		}

	}

	private Object m_ManualRerouteSync = new Object();
}
