package biz.garvoza.fminterface.drivefragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import biz.garvoza.exlib.numberprogressbar.OnProgressBarListener;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.manager.AMapGoogleSearchUtil;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.tts.ThreadSafeList;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AMapSDKCommonRGInfoLandFragment extends AMapRGFragment implements FMBaseActivity.OnMainActivityListener,
		OnProgressBarListener {
	private TextView m_DirectionTxt = null;
	private TextView m_AddressTxt;
	private TextView m_ReminDist;
	private TextView m_CurSpeed;

	private ANaviApplication m_gApp = null;

	private Handler m_ZoomInOutHandler = new Handler(Looper.getMainLooper());
	private Handler m_UpdateCrossNameHandler = new Handler(Looper.getMainLooper());

	private volatile String m_strDirName = "";
	private volatile String m_strTurnName = "";
	private boolean m_bMapMoveMode = false;
	private String m_strFPS = "60";


	@Override
	public void updateCurTbtCrossName(String strCrossName) {
		if (strCrossName != null) {
			// The split argument is a regex, and the character class matches a literal pipe. Piece
			// 0 fills both names, and piece 1, if present, replaces the turn name.
			String strDivision = "[|]";

			boolean bKor = true;
			switch (m_gApp.getAppSettingInfo().m_nDefaultLanguage) {
				case 0:
					bKor = true;
					break;
				case 1:
					bKor = false;
					break;
				default:
					bKor = false;
					break;
			}

			String[] strs = strCrossName.split(strDivision);
			if(strs.length > 0) {
				m_strDirName = "";
				m_strTurnName = "";
				for (int i = 0; i < strs.length; i++) {
					switch (i) {
						case 0:
							m_strDirName = strs[0];
							m_strTurnName = strs[0];
							break;
						case 1:
							m_strTurnName = strs[1];
							break;
					}
				}
				if ((m_gApp.getRoutePathInfo().m_nServiceType != 34) ||
						(m_gApp.getRoutePathInfo().m_nServiceType == 26)) {
					if(m_DirectionTxt.getText().length() < 1)// 다음 턴의 명칭이 빈 상태인 경우에 길안내 상태바에 길명칭을 표시
						m_DirectionTxt.setText(strCrossName);
				}
				// The name refresh runs 5 s later. Each call posts another callback without
				// removing earlier ones.
				m_UpdateCrossNameHandler.postDelayed(mUpdateDirNTurnName, 5000);
			}
			else{
				m_strDirName = "";
				m_strTurnName = "";
				if ((m_gApp.getRoutePathInfo().m_nServiceType != 34 )||
						(m_gApp.getRoutePathInfo().m_nServiceType == 26)) {
					m_DirectionTxt.setText(strCrossName);
				}
				m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
				m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);
			}
		}
	}

	@Override
	public void updateFPSText(String strFPS) {
		m_strFPS = strFPS;
	}

	@Override
	public void updateCurSpeed(String strSpeed) {
		if( strSpeed != null && m_CurSpeed != null ) m_CurSpeed.setText( strSpeed );
	}

	@Override
	public void updateCurDongName(String strDongName) {
		// While the map is being moved by hand, the address is cleared instead of updated.
		if( m_bMapMoveMode ) {
			if( m_AddressTxt != null ) m_AddressTxt.setText("");
			return;
		}

		// Names of a single character are ignored.
		if (strDongName != null && !strDongName.isEmpty() && strDongName.length() > 1) {
			String strNoHTMLTag;
			if (isVisible() == true && m_gApp != null) {
				strNoHTMLTag = m_gApp.RemoveHTMLTag(strDongName);
				if (m_AddressTxt != null) m_AddressTxt.setText(strNoHTMLTag);

				if ((m_gApp.getRoutePathInfo().m_nServiceType != 8) &&
						(m_gApp.getRoutePathInfo().m_nServiceType != 9) &&
						(m_gApp.getRoutePathInfo().m_nServiceType != 2) &&
						(m_gApp.getRoutePathInfo().m_nServiceType != 1) &&
						(m_gApp.getRoutePathInfo().m_nServiceType != 30) &&
						(m_gApp.getRoutePathInfo().m_nServiceType != 12) &&
						(m_gApp.getRoutePathInfo().m_nServiceType != 31))
				{
					if(m_gApp.getNotiHandler() != null) m_gApp.getNotiHandler().FatosNotiTextUpdate(strNoHTMLTag+" 주행 중");
				}
			}
		}
	}

	public String getCurDongName()
	{
		return m_AddressTxt.getText().toString();
	}

	private int m_nSecTimeTemp = 0;
	private int m_nTotalDistTemp = 0;

	private void updateTimeNDistManual(int totaldistance, int secondtime) {
		m_ReminDist.setText(updateTotalRemainDist(totaldistance));
	}

	@Override
	public void updateTimeNDist(int totaldistance, int secondtime) {
		m_nSecTimeTemp  =secondtime;
		m_nTotalDistTemp = totaldistance;

		m_ReminDist.setText(updateTotalRemainDist(totaldistance));
	}

	private double m_fCurDestLatY = -180; //-180은 기본값
	private double m_fCurDestLonX = -180; //-180은 기본값

	@Override
	public void updateDistProgress(int remaindistance, int totaldistance) {
		// 목적지가 바뀌면 전체거리를 새로 설정하고, 같은 목적지면 더 긴 거리로만 갱신한다.
		if (m_fCurDestLatY != AMapPositionManager.getDestLatY() ||
				m_fCurDestLonX != AMapPositionManager.getDestLongX())
		{
			m_gApp.m_nTotalRouteDist = totaldistance;

			m_fCurDestLatY = AMapPositionManager.getDestLatY();
			m_fCurDestLonX = AMapPositionManager.getDestLongX();
		} else if (m_gApp.m_nTotalRouteDist < totaldistance) m_gApp.m_nTotalRouteDist = totaldistance;

	    // The progress is computed but never stored or shown in this method; only the trip-saving
	    // flag below has an effect.
	    int progressVal = 0;
	    if(m_gApp.m_nTotalRouteDist != 0 && remaindistance != 0 ) {
            // remaindistance * 100 overflows an int above about 21,474,836 m, so large distances
            // are first cut to km. For example, 12,000,000 m left of 20,000,000 m gives 12000 *
            // 100 / 20000 = 60, so progress is 40.
            if(remaindistance  >= 10000000) {
                // 큰 거리는 km 단위로 계산하여 오버플로를 피한다
                int nTotalDist = m_gApp.m_nTotalRouteDist / 1000;
                remaindistance /= 1000;

                progressVal = 100 - remaindistance * 100 / nTotalDist;
            }
            else {
                progressVal = 100 - (remaindistance * 100 / m_gApp.m_nTotalRouteDist);
            }
        }

		if (m_gApp.m_bSaveTripInfoProgress == false) {
			// The flag is raised once, and only outside simulation, after more than 1000 m of the
			// route has been driven. It is never cleared here.
			if (!m_gApp.IsSimulateMode() && ((m_gApp.m_nTotalRouteDist - remaindistance) > 1000))
				m_gApp.m_bSaveTripInfoProgress = true;
		}
	}

	@Override
	public String updateTotalRemainDist(int fDistance) {
		String ret = "";

		// Metric output: 1234 gives "1.2 km", 150000 gives "150 km", and 157 gives "150 m" after
		// truncating to tens.
		if (m_gApp.getAppSettingInfo().m_nDistUnit == 0) {	//	metric system (m, Km)
			if (fDistance >= 1000) {
				float fDist = fDistance / 1000f;
				if (fDist >= 100) {
					ret = String.format("%d km", (int)fDist);
				} else if (fDist >= 10) {
					ret = String.format("%.1f km", (fDistance / 1000f));
				} else {
					ret = String.format("%.1f km", (fDistance / 1000f));
				}
			} else {
				// Negative distances are shown as 0.
				if (fDistance <= 0)
					fDistance = 0;

				if (fDistance >= 10) {
					fDistance = fDistance - (fDistance % 10); //	10단위 절삭
					ret = String.format("%d m", (int) fDistance);
				} else {
					ret = String.format("%d m", (int) fDistance);
				}
			}
		} else {	//	english system(mile, ft)
			// Imperial switches to miles from 300 m. Distances are converted from metres: 5000 m
			// gives 5 * 0.6214 = "3.11 mi", and 250 m gives 250 * 3.28084 = "820 ft".
			if (fDistance >= 300) {
				float fDist = fDistance / 1000f;
				if (fDist >= 100) {
					ret = String.format("%d mi", (int) (fDist * 0.6214f));
				} else if (fDist >= 10) {
					ret = String.format("%.1f mi", (float) (fDist * 0.6214f));
				} else {
					ret = String.format("%.2f mi", (float) (fDist * 0.6214f));
				}
			} else {
				if (fDistance <= 0)
					fDistance = 0;

				if (fDistance >= 10) {
					fDistance = fDistance - (fDistance % 10); //	10단위 절삭

					ret = String.format("%d ft", (int) (fDistance * 3.28084f));
				} else
					ret = String.format("%d ft", (int) (fDistance * 3.28084f));
			}
		}
		return ret;
	}

	@Override
	public String updateTotalRemainTime(int nSecTime) {
		String strRetTime = "";

		Calendar c = Calendar.getInstance();

		// This clamp makes the minute count at least 1, so the result is never "00min".
		if( nSecTime < 60 ) nSecTime = 60; // 1분 미만은 1분으로 표시

		if( m_gApp.getAppSettingInfo().m_bArriveTime == true )
		{
			Calendar cal = (Calendar) c.clone();
			cal.add(Calendar.SECOND, nSecTime);

			// The US locale fixes the AM/PM marker, which is then lowercased. For example, 14:05
			// plus 600 s gives "02:15 pm".
			Locale mLocale = new Locale("en", "us");
			SimpleDateFormat sdp = new SimpleDateFormat("hh:mm a", mLocale);
			String strTemp  = sdp.format(cal.getTime());
			strTemp  = strTemp.replace("AM", "am");
			strRetTime = strTemp.replace("PM", "pm");
		}
		else // 남은 시간
		{
			int nSendMinTime = 0;

			// Remaining time example: 3700 s is 61 min, which gives "01h 01m"; 7200 s gives
			// "02hour"; 1500 s gives "25min".
			nSendMinTime = (nSecTime / 60);

			if( 60 > nSendMinTime ) strRetTime = String.format("%02dmin",nSendMinTime); // 60분 미만인 경우
			else // 60분 이상인 경우
			{
				int nHour = nSendMinTime / 60;
				int nMin = nSendMinTime % 60;
				if (nMin == 0 )	strRetTime = String.format("%02dhour",nHour);
				else	strRetTime = String.format("%02dh %02dm",nHour,nMin );
			}
		}

		return strRetTime;
	}

	class LocationNameUpdateThread extends Thread {
		private boolean mIsRun = false;
		private ThreadSafeList<String> mUpdateList = new ThreadSafeList<>(-1);
		private double fLatY = 0, longitude = 0;

		public boolean isRunning( ) { return mIsRun; }
		public void closeThread( ) {
			mUpdateList.close();
		}

		// 위경도 GPS 좌표로 거리(m) 구하기
		// 좌표 정밀도에 따라서 오차가 조금 있을 수 있습니다.
		public double calDistance(double lat1, double lon1, double lat2, double lon2) {
			// Spherical law of cosines in degrees. Degrees times 60 gives nautical miles, times
			// 1.1515 gives statute miles, times 1.609344 gives km, and times 1000 gives metres.
			double theta = lon1 - lon2;
			double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
					+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
					* Math.cos(deg2rad(theta));
			// Rounding can push the cosine slightly above 1 for identical points, and acos then
			// returns NaN.
			dist = Math.acos(dist);
			dist = rad2deg(dist);
			dist = dist * 60 * 1.1515;
			dist = dist * 1.609344;
			dist = dist * 1000.0;
			return dist;
		}

		// This function converts decimal degrees to radians
		private double deg2rad(double deg) {
			return (deg * Math.PI / 180.0);
		}

		// This function converts radians to decimal degrees
		private double rad2deg(double rad) {
			return (rad * 180 / Math.PI);
		}

		private void calcDistUpdate() {
			class ParamRunable implements Runnable {
				public double latitude = 0.0, longitude = 0.0;
				@Override
				public void run() {
					// A zero coordinate means no lookup has been done yet, so the current position
					// is queued at once. After that, a new lookup is queued only after moving more
					// than 1000 m.
					if (latitude == 0 || longitude == 0) {
						latitude = AMapPositionManager.getCurrentLatY();
						longitude = AMapPositionManager.getCurrentLonX();
						String strUpdate = "xy," + latitude + ',' + longitude;
						mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
						return ;
					}
					
					double dist = calDistance(latitude, longitude, AMapPositionManager.getCurrentLatY(), AMapPositionManager.getCurrentLonX());
					if (dist  > 1000.0 ) {
						latitude = AMapPositionManager.getCurrentLatY();
						longitude = AMapPositionManager.getCurrentLonX();

						String strUpdate = "xy," + latitude + ',' + longitude;
						mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
					}
				}
			}
			ParamRunable paramRun = new ParamRunable();
			paramRun.latitude = fLatY;
			paramRun.longitude = longitude;

			// The position is read on the UI thread. The queued "xy" message is then handled back
			// on this worker thread.
			getActivity().runOnUiThread(paramRun);
		}

		private void updateDongName(String strNewDongName) {
			class ParamRunable implements Runnable {
				public String mStrDongName = null;
				@Override
				public void run() {
					String strCurrentDong = m_AddressTxt.getText().toString();

					// The UI is touched only when the new name differs from the one shown.
					if( mStrDongName != null && strCurrentDong != null && !mStrDongName.isEmpty() && !mStrDongName.equals("") && !strCurrentDong.equals( mStrDongName ) ) {
						AMapSDKCommonRGInfoLandFragment.this.updateCurDongName(mStrDongName);
					}
				}
			}
			ParamRunable paramRun = new ParamRunable();
			paramRun.mStrDongName = strNewDongName;
			getActivity().runOnUiThread(paramRun);
		}

		@Override
		public void run() {
			mIsRun = true;
			do {
				try {
					// An empty queue for 1 s triggers a position check, so the check also runs as
					// a roughly one-second poll.
					String strUpdateText = mUpdateList.pop_front_timeout(1000, TimeUnit.MILLISECONDS);

					if( strUpdateText == null ) {
						calcDistUpdate();
					}
					else {
						// The address is split on commas, so only the text before its first comma
						// reaches tokens[1].
						String[] tokens = strUpdateText.split(",");
						if( tokens[0].equals("xy")) {
							fLatY = Double.parseDouble(tokens[1]);
							longitude = Double.parseDouble(tokens[2]);

							// Reverse geocoding runs on the worker thread. A non-empty result is
							// queued as a "dong" message and applied on the UI thread.
							String strDong = m_SearchUtil.getAddress( fLatY, longitude );
							if( strDong.isEmpty() == false && strDong.length() != 0 ) {
								String strUpdate = "dong," + strDong;
								mUpdateList.push_back(strUpdate, ThreadSafeList.PushType.PUSH_AFTER_NONE);
							}
						}
						else if(tokens[0].equals("dong") ) {
							updateDongName(tokens[1]);
						}
					}
				}catch( InterruptedException e ) {

				}
			}while( !mUpdateList.isExit() );
			mIsRun = false;
		}
	};

	private LocationNameUpdateThread mLocationNameUpdateThread = null;
	private AMapGoogleSearchUtil m_SearchUtil = null;

	/**
	 * This only creates the search helper; it does not create or start the thread.
	 */
	public synchronized void startLocationNameUpdateThread() {
		if( m_SearchUtil == null ) {
			m_SearchUtil = new AMapGoogleSearchUtil(getContext());
		}
	}
	
	public synchronized void endLocationNameUpdateThread() {
        if( mLocationNameUpdateThread.isRunning( ) ) mLocationNameUpdateThread.closeThread();
	}
	
	private void stopLocationNameUpdateThread() {
        endLocationNameUpdateThread();
		boolean retry = true;
		// join is retried until it returns without throwing, so an interrupt does not skip waiting
		// for the thread to end.
		while(retry) {
		    try {
                mLocationNameUpdateThread.join();
				retry = false;
		    } catch (Exception e) {
                //ignore
		    }
	    }
	    synchronized (LocationNameUpdateThread.class) {
            if( mLocationNameUpdateThread != null ) {
                mLocationNameUpdateThread = null;
		    }
        }
    }

	/**
	 * The receiver must have been registered on the activity first, or unregisterReceiver throws
	 * IllegalArgumentException.
	 */
	private void CloseNavi() {
		getActivity().unregisterReceiver(quickMenuFinishReceiver);
		m_ZoomInOutHandler.removeCallbacks(mZoomInOutView);
		m_ZoomInOutHandler.removeCallbacksAndMessages(null);

		m_UpdateCrossNameHandler.removeCallbacks(mUpdateDirNTurnName);
		m_UpdateCrossNameHandler.removeCallbacksAndMessages(null);

		stopLocationNameUpdateThread();
	}

	BroadcastReceiver quickMenuFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
		}
	};

	// 현재 목적지 정보를 마지막 경로 정보로 저장
	private void SaveLastRouteData()
	{
		poiDataItemDetailList item_details = new poiDataItemDetailList();

		double glatY, glonX;

		glatY = AMapPositionManager.getDestLatY();
		glonX = AMapPositionManager.getDestLongX();

		// Coordinates are stored as their default Java double string form.
		String strGoalX = "" + glonX;
		String strGoalY = "" + glatY;

		// The count is raised on a fresh item before it is saved.
		item_details.setPlusCount();

		item_details.setCoordX(strGoalX);
		item_details.setCoordY(strGoalY);


		item_details.setGoalPosName(AMapPositionManager.getGoalName());
		item_details.setAddrName(AMapPositionManager.getGoalAddrName());

		item_details.setLowerBizName(AMapPositionManager.getLowerBizName());
		item_details.setUpperBizName(AMapPositionManager.getUpperBizName());
		item_details.setTelNo(AMapPositionManager.getTelNo());

		m_gApp.saveLastRouteInfo(getContext(), item_details);
	}


}
