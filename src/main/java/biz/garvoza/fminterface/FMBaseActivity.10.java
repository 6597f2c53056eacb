/*
 * Turns route guidance data into map camera moves and starts route searches. The three AutoScale
 * overloads work out a zoom level and tilt from speed, road category and the distance left on the
 * current service link. Each loads the result into one shared MapAnimation and hands it to the
 * static onFatosMapListener. The static delay flag and tick pause auto-scaling for a while.
 * routeVol2 fills the static path info from a saved route item, then shows a progress dialog on
 * the UI thread and asks the static Route API for a path. Its callbacks store the returned data or
 * report the error, and clear the rerouting flag. procRouteResponse passes a route buffer to the
 * native engine and stores the resulting guidance context in the application.
 */
package biz.garvoza.fminterface;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import biz.garvoza.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.exlib.CustomProgressDialog;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.navi.RouteGuidanceInfo;
import biz.garvoza.navi.rgdata.RgDataContext;
import biz.garvoza.navi.rgdata.SERVICE_LINK;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.list.lastRouteDataItem;
import biz.garvoza.newanavi.manager.AMapLog;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.newanavi.splash.FatosToast;
import biz.garvoza.openapi.Route;
import biz.garvoza.openapi.common.POIItem;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.ByteArrayOutputStream;

public class FMBaseActivity extends AMapBaseActivity implements SensorEventListener
{
	public static final String TAG = "AMAP::" + FMBaseActivity.class.getSimpleName();	
		
	/**
	 * Static, so one listener gets the animations of every instance; it is null-checked before
	 * each call.
	 */
	public static OnFatosMapListener onFatosMapListener = null;
	/**
	 * Called without a null check in the Vol2 error callback, so it must be set before a search
	 * can fail there.
	 */
	public static OnTNaviListener onTNaviListener = null;
	
	private ANaviApplication m_gApp;
	private Context m_Context;
	/**
	 * Reused for every call; each AutoScale calls Reset before filling it, so values from an
	 * earlier call do not carry over.
	 */
	private MapAnimation m_MapAnimation = new MapAnimation();

	/**
	 * Start of the auto-scale pause. While the delay flag is set, AutoScale returns early until
	 * 7000 ms (5000 ms in the link-based overload) have passed since this time.
	 */
	public static long m_uTickAutoScale = 0;
	/**
	 * Stamped when a search ends, either with an error or with a result in the findPathData path.
	 */
	public static long m_uTickReRoute_ThreeSec = 0;
	
	private CustomProgressDialog m_CustomProgressDialog;
	/**
	 * Both statics are used in routeVol2 without checks, so they must be assigned before it runs.
	 */
	private static Route m_routeApi = null;
	private static PathPointInfo m_RoutePathInfo;
	
	private ByteArrayOutputStream m_bufRouteData;
	
	private boolean m_bPortrait = true;	
	
	/**
	 * Volatile so that writes made in route callbacks are seen across threads. It is set before a
	 * search starts and cleared in each callback.
	 */
	private volatile boolean m_bRerouting = false;
	/**
	 * AutoScale clears it once the window has passed, so the tick is only compared while it is
	 * true.
	 */
	private static boolean m_bAutoScaleDelay = false;

	private Handler m_Handler = new Handler(Looper.getMainLooper());
	
	/**
	 * Returns true only when the native engine accepts the buffer. An exception yields false and
	 * leaves the application's guidance data unchanged. A fresh context is built on each call.
	 */
	private boolean procRouteResponse(ByteArrayOutputStream bufRouteData)
	{
		boolean bResult = false;

		StringBuilder strBuffer = new StringBuilder();
		String strMsg = "";

		// 경로 탐색 소스를 네이티브 경로 소스 코드로 변환
		int rpSource;
		// 0, 2 and 3 pass through unchanged and 4 becomes 6. Any other value, such as 1 or 5,
		// becomes 1.
		switch( AMapPositionManager.getRpSource() )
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
				rpSource = 6;
				break;
			default:
				rpSource = 1;
				break;
		}

		try {
			RgDataContext c = new RgDataContext();
			if( NativeNavi.nativeSetRoute(rpSource, true, bufRouteData.toByteArray(), bufRouteData.size(), c) )
			{
				m_gApp.setRgData(c);
				bResult = true;
			}
		} catch(Exception e) {
		}
		return bResult;
	}
	
	/**
	 * The road categories of the last two guidance updates. With the current one, they let highway
	 * and IC mode require three matching samples in a row.
	 */
	private int m_nPrevRoadcate1 = -1;
	private int m_nPrevRoadcate2 = -1;
	/**
	 * Only follows the car speed when the change passes a threshold, so small speed jitter does
	 * not make the zoom flicker.
	 */
	private int m_nLastSpeed = 0;

	/**
	 * Applies a tilt and level chosen by the caller, still honoring the delay window. Tilt is
	 * forced to 0 unless the map mode is 0 and the service type is not 9.
	 */
	private void AutoScale( float fTilt, float fMapGoal )
	{
		if( m_bAutoScaleDelay )
		{
			long uTick = System.currentTimeMillis();
			if( uTick - m_uTickAutoScale < 7000 ) return;
			m_bAutoScaleDelay = false;
		}

		m_MapAnimation.Reset();

		if( m_gApp.m_nCurMapMode == 0 ) {		
			if(m_gApp.getRoutePathInfo().m_nServiceType != 9){
				m_MapAnimation.setTilt( fTilt );
				m_MapAnimation.setLevel( fMapGoal, fMapGoal );
			}
			else {
				m_MapAnimation.setTilt( 0 );
				m_MapAnimation.setLevel( fMapGoal, fMapGoal );
			}
		}
		else {
			m_MapAnimation.setTilt( 0 );
			m_MapAnimation.setLevel( fMapGoal, fMapGoal );
		}

		if( onFatosMapListener != null )
			onFatosMapListener.onMapAnimation(m_MapAnimation);
	}


	private void AutoScale(RouteGuidanceInfo rgInfo)
	{
		if( m_bAutoScaleDelay )
		{
			long uTick = System.currentTimeMillis();
			if( uTick - m_uTickAutoScale < 7000 ) return;
			m_bAutoScaleDelay = false;
		}
		
		// Example: last speed 50, new speed 54 gives a difference of 4, not above 5, so 50 is
		// kept; a new speed of 56 updates it. A zero speed never updates it.
		int deltaSpeed = 5;
		if( rgInfo.nCarSpeed < 40 )
			deltaSpeed = 8;
		
		if( rgInfo.nCarSpeed > 0 && Math.abs(m_nLastSpeed-rgInfo.nCarSpeed) > deltaSpeed )
			m_nLastSpeed = rgInfo.nCarSpeed;

		boolean bHighwaymode = false;
		// Highway mode needs category 0 now and in the two previous calls. Link category 5 cancels
		// it.
		if( rgInfo.nRoadCate == 0 && m_nPrevRoadcate2 == 0 && m_nPrevRoadcate1 == 0 )
			bHighwaymode = true;
		if( rgInfo.nLinkCate == 5 )
			bHighwaymode = false;

		int nSpeed = 200;
		float fTilt = 60;
		float fTiltMax = 60;
		float fMapGoal = 16.5f;
		float fSpeedFactor = 0.02f;
		float fGoalMin = 15.5f;
		float fGoalMax = 18f;

		// Landscape and highway each lower both bounds by 0.5, so together the range becomes 14.5
		// to 17.
		if( !m_bPortrait )
		{
			fGoalMin -= 0.5f;
			fGoalMax -= 0.5f;
		}
		if( bHighwaymode )
		{
			fGoalMin -= 0.5f;
			fGoalMax -= 0.5f;
		}
		
		if( m_nLastSpeed > 0 )
		{
			fMapGoal = fGoalMax;
			if( m_nLastSpeed < nSpeed )
			{
				// Example at speed 40: 14 + (200 - 52) * 0.02 = 16.96, inside 15.5–18. At speed
				// 100: 15.4, clamped up to 15.5. With no speed recorded yet, the defaults of 16.5
				// and tilt 60 stay.
				fMapGoal = 14 + (nSpeed - (m_nLastSpeed*1.3f)) * fSpeedFactor;
			}

			if( fMapGoal > fGoalMax ) fMapGoal = fGoalMax;
			if( fMapGoal < fGoalMin ) fMapGoal = fGoalMin;

			// Tilt follows speed, clamped to 15–60, so speed 40 gives tilt 40. Below 25, the
			// closest level and tilt 15 win.
			fTilt = m_nLastSpeed;
			if( fTilt < 15 ) fTilt = 15;
			if( fTilt > fTiltMax ) fTilt = fTiltMax;				

			if( m_nLastSpeed < 25 )
			{
				fMapGoal = fGoalMax;
				fTilt = 15;
			}
		}

		m_MapAnimation.Reset();

		if(m_gApp.m_nCurMapMode == 0) {		
			if(m_gApp.getRoutePathInfo().m_nServiceType != 9){
				m_MapAnimation.setTilt( fTilt );
				m_MapAnimation.setLevel( fMapGoal, fMapGoal );
			}
			else {
				m_MapAnimation.setTilt( 0 );
				m_MapAnimation.setLevel( fMapGoal, fMapGoal );
			}
		}
		else {
			m_MapAnimation.setTilt( 0 );
			m_MapAnimation.setLevel( fMapGoal, fMapGoal );
		}

		if( onFatosMapListener != null )
			onFatosMapListener.onMapAnimation(m_MapAnimation);
		
		// The history shifts only after an animation is sent, so calls cut short by the delay
		// window record nothing.
		m_nPrevRoadcate2 = m_nPrevRoadcate1;
		m_nPrevRoadcate1 = rgInfo.nRoadCate;

		Log.v(TAG, "@@Dana ############## AutoScale (" + rgInfo.nRoadCate + " - " + bHighwaymode + ") carSpeed = " + rgInfo.nCarSpeed + " / " + m_nLastSpeed+ " mLevel " + fMapGoal + ", " + fTilt + " deltaSpeed = " + deltaSpeed + "(" + Math.abs(m_nLastSpeed-rgInfo.nCarSpeed) + ")]");
	}

	/**
	 * Records the last positive speed even when the delay window makes this overload return early.
	 */
	private int m_lastSpeed = 0;
	/**
	 * Reference screen height and distance used to scale the zoom window. MIN_REMAINDER is its
	 * floor.
	 */
	private final float AUTOSCAL_H_STANDARD_RESOLUTION = 1440f;
	private final float AUTOSCAL_STANDARD_REMAINDER = 2100f;
	private final int MIN_REMAINDER = 1800;
	/**
	 * Zooms in as the end of the current service link nears. Level moves from fGoalMax (far)
	 * toward the larger fGoalMin (close).
	 */
	private void AutoScale(RouteGuidanceInfo rgInfo, SERVICE_LINK curServiceLink, SERVICE_LINK nextServiceLink)
	{
		if(rgInfo.nCarSpeed > 0 )
			m_lastSpeed = rgInfo.nCarSpeed;

		if( m_bAutoScaleDelay )
		{
			long uTick = System.currentTimeMillis();
			if( uTick - m_uTickAutoScale < 5000 ) return;
			m_bAutoScaleDelay = false;
		}

		boolean	bHighwaymode = false;
		boolean	bIc = false;
		// IC mode needs category 1 three times in a row, or category 0 on link category 3. Link
		// categories 3 and 5 cancel highway mode.
		if( (rgInfo.nRoadCate == 0) && m_nPrevRoadcate2 == rgInfo.nRoadCate && m_nPrevRoadcate1 == rgInfo.nRoadCate )
			bHighwaymode = true;
		if( (rgInfo.nRoadCate == 1) && m_nPrevRoadcate2 == rgInfo.nRoadCate && m_nPrevRoadcate1 == rgInfo.nRoadCate )
			bIc = true;
		if( (rgInfo.nRoadCate == 0) && (rgInfo.nLinkCate == 3) )
			bIc = true;
		if( (rgInfo.nLinkCate == 3) || (rgInfo.nLinkCate == 5) )
			bHighwaymode = false;

		// Example: height 2960 gives 2100 * 2960 / 1440 = 4316. Height 1080 gives 1575, which is
		// raised to 1800.
		int nRemainder = (int) ( AUTOSCAL_STANDARD_REMAINDER * m_gApp.m_nScreenHeight / AUTOSCAL_H_STANDARD_RESOLUTION );
		if(nRemainder < MIN_REMAINDER) nRemainder = MIN_REMAINDER;
		float fTilt = 60;
		float fTiltMax = 60;
		float fMapGoal = 16.5f;
		float fTiltMeter = 500;
		float fGoalMin =  17.4f;
		// Service types 21, 27 and 28 raise the close level from 17.4 to 18.4.
		if( (m_gApp.getRoutePathInfo().m_nServiceType == 21) ||
			(m_gApp.getRoutePathInfo().m_nServiceType == 28) ||
			(m_gApp.getRoutePathInfo().m_nServiceType == 27) )
			fGoalMin = 18.4f;

		float fGoalMax = 15.26f;

		if( !m_bPortrait || bHighwaymode )
		{
			fGoalMax -= 0.25f;
		}

		// Example: 15.26 + (17.4 - 15.26) / 2 = 16.33, so IC sections never zoom out as far.
		if (bIc){
            fGoalMax += (fGoalMin - fGoalMax) / 2;
        }

		// A zero-length link skips all of this and keeps 16.5 and tilt 60, apart from the floor
		// below.
		if( curServiceLink.slinkInfo.nLength>0 )
		{
			float s1 = rgInfo.nServiceLinkRemainderDist<nRemainder ? rgInfo.nServiceLinkRemainderDist : nRemainder;
			float s2 = curServiceLink.slinkInfo.nLength < nRemainder ? nRemainder : nRemainder;
			// Example with remainder 1800, 900 left, portrait, no highway: 17.4 - 2.14 / 1800 *
			// 900 = 16.33.
			fMapGoal = fGoalMin - (fGoalMin-fGoalMax)/s2 * s1;

			if( fMapGoal < fGoalMax ) fMapGoal = fGoalMax;
			if( fMapGoal > fGoalMin ) fMapGoal = fGoalMin;
			// Under 200 left: closest level and a flat view. Between 200 and 399, tilt scales with
			// distance; 300 gives 60 * 300 / 500 = 36.
			if(rgInfo.nServiceLinkRemainderDist<200)
			{
				fMapGoal = fGoalMin;
				fTilt = 0;
			}
			else if ( rgInfo.nServiceLinkRemainderDist<400 )
			{
				fTilt = fTiltMax * rgInfo.nServiceLinkRemainderDist / fTiltMeter;
				if( fTilt < 15 ) fTilt =15;
			}

			// Within the first 75 of a link past index 1, the closest level and tilt 15 override
			// the distance result.
			if( rgInfo.nServiceLinkIndex>1 &&
				curServiceLink.slinkInfo.nLength - rgInfo.nServiceLinkRemainderDist < 75 )
			{
				fMapGoal = fGoalMin;
				fTilt = 15;
			}

			// A status below 3 forces tilt 15, overriding every earlier tilt, including the flat
			// one.
			if( rgInfo.nStatus < 3 )
				fTilt = 15;
		}

        // The floor holds on every path, including zero-length links.
        if( fMapGoal < 15.25f )
            fMapGoal = 15.25f;

		m_MapAnimation.Reset();

		// Unlike the other overloads, service type 9 keeps its tilt here.
		if( m_gApp.m_nCurMapMode == 0 ) {
			m_MapAnimation.setTilt( fTilt );
			m_MapAnimation.setLevel( fMapGoal, fMapGoal );
		}
		else {
			m_MapAnimation.setTilt( 0 );
			m_MapAnimation.setLevel( fMapGoal, fMapGoal );
		}

		if( onFatosMapListener != null )
			onFatosMapListener.onMapAnimation(m_MapAnimation);

		// As in the speed overload, the history only advances when an animation was sent.
		m_nPrevRoadcate2 = m_nPrevRoadcate1;
		m_nPrevRoadcate1 = rgInfo.nRoadCate;

	}

	private void updateIsRouteUIUpdate()
	{
		m_gApp.startAutoRouteGudiance();
		NativeNavi.nativeMapSelectRouteLine(ANaviApplication.m_MapHandle, 0);
	}
	
	/**
	 * Returns at once if a reroute is already running. Otherwise it raises m_bRerouting before any
	 * work, so a second call is turned away until a callback clears it.
	 */
	protected void routeVol2(lastRouteDataItem mPoiItem){


		if(isRerouting()) {
			AMapLog.e(TAG, "### isRerouting");
			return;
		}

		m_bRerouting = true;

		m_RoutePathInfo.setRpType(AMapPositionManager.GetInstance().getRpType());
		m_gApp.setM_nSelRouteOption(mPoiItem.getSearchOption());
		m_gApp.setM_nSelRouteFeeOption(mPoiItem.getFeeOption());
		m_RoutePathInfo.reqType = 0;
		int searchOption = 0;

		POIItem startpoint = new POIItem();
		startpoint.noorLat = "37.497310";
		startpoint.noorLon = "127.043202";
		startpoint.name = "";

		// X holds longitude and Y latitude. The start is the chosen POI start position when that
		// flag is set, otherwise the current position.
		if( m_gApp.m_bStartPoiPosition )
		{
			m_RoutePathInfo.startX  = m_gApp.getPoiStartPos().getDoubleCoordX();
			m_RoutePathInfo.startY = m_gApp.getPoiStartPos().getDoubleCoordY();
			m_RoutePathInfo.startName = m_gApp.getPoiStartPos().getStartPosName();

			AMapPositionManager.setStartName( m_RoutePathInfo.startName );
		} else  {
			m_RoutePathInfo.startX = AMapPositionManager.getCurrentLonX();
			m_RoutePathInfo.startY = AMapPositionManager.getCurrentLatY();
		}


		m_RoutePathInfo.id = mPoiItem.getPoiID();

		m_RoutePathInfo.rpFlag = mPoiItem.getRpFlag();


		// The route target uses the item's front coordinates. Double.valueOf throws
		// NumberFormatException on a non-numeric string, and it reaches the caller because this is
		// outside the try.
		m_RoutePathInfo.endX = Double.valueOf( mPoiItem.getFrontCoordX() );
		m_RoutePathInfo.endY = Double.valueOf( mPoiItem.getFrontCoordY() ) ;
		m_RoutePathInfo.angle = AMapPositionManager.getCurAngle();

		AMapPositionManager.setStartFlagYX( Double.toString(m_RoutePathInfo.startX), Double.toString(m_RoutePathInfo.startY) );
		// The goal flag gets the item's own coordinates, not the front ones used as endX/endY.
		AMapPositionManager.setGoalYX( mPoiItem.getCoordX(), mPoiItem.getCoordY() );

		// Name precedence: the item's goal name, then the w3w text when both the site and the
		// setting enable it, else the address looked up for endX/endY.
		if(!TextUtils.isEmpty(mPoiItem.getGoalPosName())) {
			m_RoutePathInfo.endName = mPoiItem.getGoalPosName();
		}else {
			if( ANaviApplication.m_bIsW3wUseSite && m_gApp.getAppSettingInfo().m_bIsW3wUse )
				m_RoutePathInfo.endName = "/// " + ANaviApplication.m_strW3wText;
			else
				m_RoutePathInfo.endName = FMInterface.GetInstance().FM_GetAddressVol2(m_RoutePathInfo.endX, m_RoutePathInfo.endY);
		}

		AMapPositionManager.setGoalName( m_RoutePathInfo.endName );
		AMapPositionManager.setGoalAddrName( mPoiItem.getAddrName() );
		m_RoutePathInfo.searchOption = mPoiItem.getSearchOption();
		m_RoutePathInfo.directionOption = 0x01;
		m_RoutePathInfo.setViaPoint(AMapPositionManager.getReRouteViaPointX(), AMapPositionManager.getReRouteViaPointY());
		// Arguments go latitude first, then longitude, for start, route end and goal.
		AMapPositionManager.setRoutePosition(m_RoutePathInfo.startY, m_RoutePathInfo.startX,
				m_RoutePathInfo.endY, m_RoutePathInfo.endX,
				Double.valueOf(mPoiItem.getCoordY()), Double.valueOf(mPoiItem.getCoordX()));

		// The thread only posts to the UI thread, so the dialog and the search call both run on
		// the main thread.
		Thread routeThread = new Thread()
		{
			public void run()
			{
				try {
					((Activity)m_Context).runOnUiThread(new Runnable()
					{
						public void run() 
						{

							// Kept in a field so the callbacks can dismiss it. The message is the
							// end name followed by the route message string.
							m_CustomProgressDialog = new CustomProgressDialog(
									m_Context,
									R.style.Theme_TransparentBackground,
									m_Context.getResources().getString(R.string.app_name), 
									m_RoutePathInfo.endName + getResources().getString(R.string.fmp_txt_route_msg), false );
							m_CustomProgressDialog.show();

							boolean bGoFindPathVol2 = false;
							bGoFindPathVol2 = true;

							if( FatosBuildConfig.buildFATOSauto || (bGoFindPathVol2 == true) ){
								m_routeApi.findPathDataVol2forVia( m_RoutePathInfo,
										new ANaviApplication.RouteListenerCallback() {


											@Override
											public void onRouteStart() {
											}

											@Override
											public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
												// Stores the buffer, passes it to the application
												// with its local flag, then continues with the
												// application's is-local value before releasing the
												// rerouting lock.
												m_bufRouteData = buffer;
												m_gApp.setRouteData(buffer, bLocalResult);
												updateContinueRouteData(m_gApp.getRouteDataIsLocal());

												m_bRerouting = false;



											}
											@Override
											public void onErrorCode(int errCode) {
												// The listener is notified first. The toast is
												// posted through the main handler with no delay, so
												// it runs after this callback returns.
												onTNaviListener.routeResult();

												final String strMsg = getRouteErrorMsg(errCode);
												m_Handler.postDelayed(new Runnable(){
													@Override
													public void run() {
														FatosToast.ShowFatosYellow(strMsg );
													}
												},0);
												/**
												 * Custom Progress 사라지는 시점==-
												 */
												if( m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing() ) m_CustomProgressDialog.dismiss();

												/**
												 * Custom Progress 사라지는 시점==-
												 */
												m_uTickReRoute_ThreeSec = System.currentTimeMillis();

												m_bRerouting = false;

											}

										});
							}
							else {
								// This path always stores the data as non-local and refreshes
								// through updateGRouteDataForLG.
								m_routeApi.findPathData( m_RoutePathInfo,
										new ANaviApplication.RouteListenerCallback() {
											@Override
											public void onRouteStart() {
											}

											@Override
											public void onRouteData(ByteArrayOutputStream buffer, boolean bLocalResult) {
												m_bufRouteData = buffer;
												m_gApp.setRouteData(buffer, false);
												updateGRouteDataForLG();

												/**
												 * Custom Progress 사라지는 시점==-
												 */
												m_uTickReRoute_ThreeSec = System.currentTimeMillis();
												if( m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing() ) m_CustomProgressDialog.dismiss();

												m_bRerouting = false;

											}
											@Override
											public void onErrorCode(int errCode) {
												// Only error code 1 sends handler message 2. Every
												// error still dismisses the dialog and clears the
												// flag.
												if(errCode == 1) {
													setHandlerMessage(2);
												}

												/**
												 * Custom Progress 사라지는 시점==-
												 */
												m_uTickReRoute_ThreeSec = System.currentTimeMillis();
												if( m_CustomProgressDialog != null && m_CustomProgressDialog.isShowing() ) m_CustomProgressDialog.dismiss();

												m_bRerouting = false;

											}

										});
							}

						}
					});
				} catch ( Exception e) {

				}
			};
		};
		routeThread.start();
	}
	
}
