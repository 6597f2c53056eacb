/*
 * Foreground Android service that collects positioning data and hands it to the navigation engine
 * through NaviInterface. onCreate obtains the LocationManager, the NMEAData helper and the
 * application object. onStartCommand registers the location, NMEA and GPS-status listeners and the
 * accelerometer, then posts the foreground notification. Each location fix is passed to the
 * application's listener and to NaviInterface.InputLocation, together with the strong-satellite
 * count gathered from status events. Each NMEA sentence goes to InputNmea; on some devices, while
 * no real sentence has arrived, sentences are built from locations instead. onDestroy closes the
 * GPS log writer and removes all listeners.
 */
package biz.garvoza.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import biz.garvoza.anavi.R;
import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.navi.NaviInterface;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class GPSService extends Service implements GpsStatus.NmeaListener, GpsStatus.Listener, LocationListener, SensorEventListener {

	/* GPS Module 사용 */

	public void onSensorChanged(SensorEvent event) {
		// Only accelerometer events are handled, and although the sensor is registered at game
		// rate, a reading is processed only when more than 500 ms have passed since the last
		// processed one.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

			long currentTime = System.currentTimeMillis();
			long gabOfTime = (currentTime - lastTime);
			// lastTime starts at 0, so the first event always passes this check because the gap is
			// the whole epoch time.
			if (gabOfTime > 500) {
				// Low-pass step: the gravity estimate keeps 80% of its old value and takes 20% of
				// the new reading, e.g. an old value of 0 and a reading of 9.8 give 1.96.
				final float  alpha = (float) 0.8;

				m_gravity_data[0] = alpha * m_gravity_data[0] + (1 - alpha) * event.values[0];
				m_gravity_data[1] = alpha * m_gravity_data[1] + (1 - alpha) * event.values[1];
				m_gravity_data[2] = alpha * m_gravity_data[2] + (1 - alpha) * event.values[2];

				// Remove the gravity contribution with the high-pass filter.
				x = m_accel_data[0] = event.values[0] - m_gravity_data[0];
				y = m_accel_data[1] = event.values[1] - m_gravity_data[1];
				z = m_accel_data[2] = event.values[2] - m_gravity_data[2];

				lastTime = currentTime;
				// The change in the summed linear acceleration is divided by the elapsed
				// milliseconds and scaled by 10000; over 600 ms the sum must change by more than
				// 4.8 to exceed the threshold of 80.
				speed = Math.abs(x + y + z - lastX - lastY - lastZ) / gabOfTime
						* 10000;

				// Shake values go to the engine only when they pass the threshold and an engine
				// instance exists.
				if (speed > SHAKE_THRESHOLD && NaviInterface.IsInstance()) {
					NaviInterface.InputSensor(speed);
				}

				// The previous values are updated only after the comparison, so the next processed
				// reading measures its change from this one.
				lastX = x;
				lastY = y;
				lastZ = z;
			}

		}
	}

	private static final int SHAKE_THRESHOLD = 80;
	private long lastTime;
	private float speed;
	private float lastX;
	private float lastY;
	private float lastZ;
	private float x, y, z;
	/**
	 * The gravity estimate persists across events and starts at zero, so early readings are mostly
	 * treated as linear acceleration until the filter settles.
	 */
	private float[] m_gravity_data = new float[3];
    private float[] m_accel_data = new float[3];

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
    private Sensor accelerormeterSensor;
    private SensorManager sensorManager;
	/* GPS Module */
	private LocationManager mLocationMgr = null;
	private ANaviApplication mApp;

	/***************** service contextor function **************** */
	@Override
	public void onCreate() {
		// The LocationManager must be fetched before NMEAData is built, because that object
		// receives it.
		mLocationMgr = (LocationManager) getSystemService(LOCATION_SERVICE);
		super.onCreate();

		mNmeaData = new NMEAData(mLocationMgr);
		mApp = (ANaviApplication) getApplicationContext();

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerormeterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);


		// The log file name is fixed once per service creation, as gps_ plus a yyyyMMdd_HHmmss
		// timestamp and the .log extension, under mStrLogPath; field initializers have already set
		// that path and the extension by this point.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Calendar c = Calendar.getInstance();
		String today = df.format(c.getTime());
		mStrFileName = mStrLogPath + "/gps_" + today + "." + mStrFileExt;
	}


	@Override
	public void onDestroy() {
		// The writer is only ever opened by logsave when logging is enabled, so it is closed under
		// the same flag.
		if(mApp.getEnableSaveGPSLog()) {

			try {
				if (mSaveWriter != null)
					mSaveWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Removes the notification before detaching the location and sensor listeners; the sensor
		// listener is unregistered even if no accelerometer was registered.
		stopForeground(true);
		turnOffGPS();
        if (sensorManager != null) sensorManager.unregisterListener(this);
		super.onDestroy();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Started service only; binding is not supported.
		return null;
	}

	/**
	 * Used only on the pre-API-26 path; the API 26+ path posts with id 2.
	 */
	private int ONGOING_NOTIFICATION_ID = 1;
	/**
	 * Set in onStartCommand before turnOnGPS registers listeners, so onLocationChanged can rely on
	 * it being non-null.
	 */
	private static ANaviApplication m_gApp = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The extras may carry a GPSServiceListener, which is stored in this service's own field.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			m_GPSServiceListener = (GPSServiceListener) extras.get("GPSServiceListener");
		}

		if (m_gApp == null) {
			m_gApp = (ANaviApplication) this.getApplicationContext();
		}

		// GPS를 Service로 실행한다.

		turnOnGPS();

        //Enable motion sensor
        if (accelerormeterSensor != null) {
            // The accelerometer is registered only when the device reports one.
            sensorManager.registerListener(this, accelerormeterSensor, SensorManager.SENSOR_DELAY_GAME);
        }

		String strTitle = "";
		String strContText = "";
		int nSmallIconID = 0;

		// Both driver service types share the driver icon, the user type gets its own icon, and
		// any other type uses the default title and icon.
		if(
				(m_gApp.getRoutePathInfo()).m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_SmartCityIch_Driver ||
						(m_gApp.getRoutePathInfo()).m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_SmartCityIch_Driver2
				) {
			strTitle = "I-MOD";
			strContText = "터치하여 더 많은 정보를 보거나 앱을 실행 할수 있습니다.";
			nSmallIconID = R.drawable.ic_launcher_mod_driver;
		} else if ((m_gApp.getRoutePathInfo()).m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_SmartCityIch_User) {
			strTitle = "I-MOD";
			strContText = "터치하여 더 많은 정보를 보거나 앱을 실행 할수 있습니다.";
			nSmallIconID = R.drawable.ic_launcher_mod_user;
		} else {
			strTitle = "FATOS GPS Service";
			strContText = "Running Tap to open";
			nSmallIconID = R.drawable.ic_launcher_fatosmap;
		}

		// From API 26 a foreground notification needs a channel, so one is created before building
		// it.
		if(Build.VERSION.SDK_INT >= 26){
			String NOTIFICATION_CHANNEL_ID = "biz.fatos";
			NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, strTitle, NotificationManager.IMPORTANCE_NONE);
			chan.setLightColor(Color.BLUE);
			chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			assert manager != null;
			manager.createNotificationChannel(chan);

			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
			Notification notification;

			// A tap action is attached only when the main activity intent is available; otherwise
			// the notification has no content text or intent.
			if(FMInterface.FM_GetMainActivity() != null) {
				PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, FMInterface.FM_GetMainActivity(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				notification = notificationBuilder.setOngoing(true)
						.setSmallIcon(nSmallIconID)
						.setContentTitle(strTitle)
						.setContentText(strContText)
						.setPriority(NotificationCompat.PRIORITY_HIGH)
						.setCategory(Notification.CATEGORY_SERVICE)
						.setContentIntent(resultPendingIntent)
						.build();
			} else {
				notification = notificationBuilder.setOngoing(true)
						.setSmallIcon(nSmallIconID)
						.setContentTitle(strTitle)
						.setPriority(NotificationCompat.PRIORITY_HIGH)
						.setCategory(Notification.CATEGORY_SERVICE)
						.build();
			}

			startForeground(2, notification);

		} else {

			// For the TMSDG service type the notification is built without a small icon.
			if ((m_gApp.getRoutePathInfo()).m_nServiceType == FatosBuildConfig.FATOS_SITE_IS_TMSDG) {

				Notification notification = new Notification.Builder(this)
						.setContentTitle(strTitle)
						.setContentText(strTitle)
						.build();
				startForeground(ONGOING_NOTIFICATION_ID, notification);
			} else {
				Notification notification = new Notification.Builder(this)
						.setContentTitle(strTitle)
						.setContentText(strTitle)
						.setSmallIcon(nSmallIconID)
						.build();
				startForeground(ONGOING_NOTIFICATION_ID, notification);
			}
		}


		// With START_NOT_STICKY the system does not recreate the service after killing it; only
		// another explicit start does.
		return START_NOT_STICKY;
	}
	/***********************************************************************/

	/***************** GPSListener Implementation **************** */
	private boolean isNMEA_Received = false;
	/**
	 * Set by the first status event; it decides how the online flag of built NMEA sentences is
	 * chosen in onLocationChanged.
	 */
	private boolean isGPS_StatusReceived = false;
	private boolean isNMEA_Available = false;

	@Override
	public void onNmeaReceived(long timestamp, String nmea) {
		// 1. nmea를 받은경우 이경우
		if (nmea != null) {
			// Once any real sentence arrives, the flag permanently stops onLocationChanged from
			// building sentences from locations.
			isNMEA_Received = true;
			processGPSData(nmea);
		}
	}

	/**
	 * m_bFirstFix comes from the GPS first-fix event; m_bSecondFix is set by the first accurate
	 * location after that, and from then on only GPS-provider fixes reach the engine.
	 */
	private boolean m_bFirstFix = false;
    private boolean m_bSecondFix = false;
	private int m_nGpsCount = 0;

    boolean m_bGPSEnable = false;
    boolean m_bNetWorkEnable = false;

    /**
     * Seconds taken from the last GPS or network fix; fixes from other providers reuse this value.
     */
    private long m_nTime =0;

	@Override
	public void onLocationChanged(Location location) {

		/* Application에 전달한다. */
		if (mApp.m_GPSServiceListener != null)
			mApp.m_GPSServiceListener.onLocationChanged(location);

		// The last location is stored even when it has no accuracy.
		m_gApp.setLastLocationEvent(location);
        // Fixes without accuracy skip the engine input and the first-fix handling, but can still
        // produce a built NMEA sentence below.
        if (location.hasAccuracy()) {
            String strProvide = location.getProvider();
            if (strProvide.equals(LocationManager.GPS_PROVIDER) || strProvide.equals(LocationManager.NETWORK_PROVIDER)) {
                m_nTime = location.getTime() / 1000;
            }

            // Before the second fix, fixes from any provider, including network, feed the engine;
            // afterwards network fixes are ignored here.
            if (m_bSecondFix) {
                if (strProvide.equals(LocationManager.GPS_PROVIDER)) {
                    NaviInterface.InputLocation(strProvide, location.hasSpeed(), location.hasBearing(), location.hasAccuracy(), m_nTime,
                            location.getLatitude(), location.getLongitude(),
                            location.getAltitude(), location.getSpeed(),
                            location.getBearing(), location.getAccuracy(), satellites_fix_count);
                }
            } else {
                NaviInterface.InputLocation(strProvide, location.hasSpeed(), location.hasBearing(), location.hasAccuracy(), m_nTime,
                        location.getLatitude(), location.getLongitude(),
                        location.getAltitude(), location.getSpeed(),
                        location.getBearing(), location.getAccuracy(), satellites_fix_count);
            }

            // After the first fix, every accurate location sets m_bSecondFix and increments
            // m_nGpsCount.
            if (m_bFirstFix) {
                if (m_nGpsCount > 4) {
                    m_bSecondFix = true;
                }
                m_bSecondFix = true;
                m_nGpsCount++;
            }

		    // Until the first fix, locations are also handed to AMapPositionManager, except for
		    // the MAPIT, CDG, WORLD and SLA service types.
		    if (!m_bFirstFix) {

			    if (
					(m_gApp.getRoutePathInfo()).m_nServiceType != FatosBuildConfig.FATOS_SITE_IS_MAPIT &&
							(m_gApp.getRoutePathInfo()).m_nServiceType != FatosBuildConfig.FATOS_SITE_IS_CDG &&
							(m_gApp.getRoutePathInfo()).m_nServiceType != FatosBuildConfig.FATOS_SITE_IS_WORLD &&
                            (m_gApp.getRoutePathInfo()).m_nServiceType != FatosBuildConfig.FATOS_SITE_IS_SLA
					)
			    {

				    AMapPositionManager.setLocationWps(location);
			    }
            }
        }

		// NMEA가 수신되지 않는 경우 위치 정보로 NMEA 문장을 만들어 전달한다.
		if ((Build.MODEL.equals("iPC-M79") || Integer.valueOf(Build.VERSION.SDK) >= 28) && !isNMEA_Received) {
			// This path runs only on the iPC-M79 model or API 28+ while no real NMEA has arrived.
			// Before any status event the online flag is true; afterwards it follows m_bFirstFix.
			// From API 31 the status listener is not registered, so the flag stays true.
			if (!isGPS_StatusReceived) {
				//Defualt true in automatic
				mNmeaData.setGPSOnline(true);
			} else {
				//해당 경우에서는 GPS가 변경 될 때마다 TRUE, FALSE가 보정된위치로 Setting됨.
                mNmeaData.setGPSOnline(m_bFirstFix);
            }

			// A sentence built from the location is sent down the same path as a real NMEA
			// sentence.
			String Temp_strNmea = mNmeaData.getRawInfo(location);
			processGPSData(Temp_strNmea);
            Temp_strNmea = null;
        }
	}

	/**
	 * Provider status is only forwarded to the application's listener.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		/* Application에 전달한다. */
		if (mApp.m_GPSServiceListener != null)
			mApp.m_GPSServiceListener.onStatusChanged(provider, status, extras);

		switch (status) {

		case LocationProvider.OUT_OF_SERVICE:
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			break;
		case LocationProvider.AVAILABLE:
			break;
		default:
			break;
		}

	}

	@Override
	public void onGpsStatusChanged(int event) {
		// Any status event, of whatever kind, marks status as received.
		isGPS_StatusReceived = true;
		switch (event) {
		case GpsStatus.GPS_EVENT_FIRST_FIX:
			m_bFirstFix = true;
			break;
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			// 2. 신호가 강한 위성 수를 센다.
			{
				// The count is reset on each satellite-status event and counts satellites with an
				// SNR above 30; later locations then carry this count to the engine.
				GpsStatus gpsStatus = mLocationMgr.getGpsStatus(null);
				Iterable<GpsSatellite> iSatellite = gpsStatus.getSatellites();

				int SatelliteCount = gpsStatus.getMaxSatellites();
				Iterator<GpsSatellite> Satellites = iSatellite.iterator();
				int index = 0;
				satellites_fix_count = 0;
				while (Satellites.hasNext() && index <= SatelliteCount) {
					GpsSatellite oSatellite = Satellites.next();
					if(oSatellite.getSnr() > 30)
					{
						satellites_fix_count++;
					}
					index++;
				}
			}
			break;
		case GpsStatus.GPS_EVENT_STARTED:

			// 3. gps를 시작한 경우
			isNMEA_Available = true;
			break;
		case GpsStatus.GPS_EVENT_STOPPED:

			// 4. gps가 멈춘 경우 서비스를 다시 시작한다.
			isNMEA_Available = false;
			// Starting an already running service delivers another onStartCommand, which registers
			// the listeners again and reposts the notification.
			Intent gpsServiceIntent = new Intent(this, GPSService.class);
			this.startService(gpsServiceIntent);
			break;
		}
	}

	/**
	 * Provider enable and disable events are only forwarded to the application's listener.
	 */
	@Override
	public void onProviderEnabled(String provider) {
		/* Application에 전달한다. */
		if (mApp.m_GPSServiceListener != null)
			mApp.m_GPSServiceListener.onProviderEnabled(provider);

		if (provider.contains(LocationManager.NETWORK_PROVIDER) || provider.contains(LocationManager.GPS_PROVIDER)) {
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

		/* Application에 전달한다. */
		if (mApp.m_GPSServiceListener != null)
			mApp.m_GPSServiceListener.onProviderDisabled(provider);

		if (provider.contains(LocationManager.NETWORK_PROVIDER) || provider.contains(LocationManager.GPS_PROVIDER)) {
		}
	}

    /**
     * Written by status events and read by onLocationChanged, which passes it with each location.
     */
    private int satellites_fix_count = 0;
    private long mDiffAgeData = 0;

	/**
	 * Updates are requested at most once per second, with no minimum distance, so stationary fixes
	 * still arrive.
	 */
	private static final long GPS_UPDATE_MS_TH = 1000L;
	private static final float GPS_UPDATE_METERS_TH = 0;
	private static final int INVALID_GPRMC_DELAY_TIME= 1000;
	private double mLastAltitude = 0.0;
	/***************** GPSListener Implementation **************** */

	
	/***************** GPS Handle Functions **************** */

	private NMEAData mNmeaData = null;

	// GPS hardware turnOn
	public void turnOnGPS() {
		InitGPSListeners();
	}

	// GPS hardware turnOff
	public void turnOffGPS() {
		RemoveGPSListeners();
	}

	/**
	 * requestLocationUpdates throws a SecurityException if location permission has not been
	 * granted.
	 */
	@SuppressLint("MissingPermission")
	private void InitGPSListeners() {
		if (mLocationMgr != null) {

			if (Build.VERSION.SDK_INT >= 7)
				isNMEA_Available = true;
			else
				isNMEA_Available = false;

			// Listeners are registered only when the location mode is 0; in any other mode the
			// service receives no location data.
			if (mApp.getLocationMode() == 0) {

				// 1. network provider가 있으면 리스너에 달이주고
				List<String> providers = mLocationMgr.getAllProviders();
				// The network provider is used only if it exists and is enabled, while GPS is
				// requested unconditionally.
				if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
					if (mLocationMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
						mLocationMgr.requestLocationUpdates(
								LocationManager.NETWORK_PROVIDER, GPS_UPDATE_MS_TH,
								GPS_UPDATE_METERS_TH, this);
					}
				}
				// 2. gps provider를 항상 리스너에 달아준다.
				mLocationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER,
						GPS_UPDATE_MS_TH, GPS_UPDATE_METERS_TH, this);
				// 3. gps/nitz, nmea가 달아준다.

				mLocationMgr.addNmeaListener(this);
				// 4. gps/nitz, status가 달아준다.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)	// GpsStatus throws from Android 12 for apps targeting it
					mLocationMgr.addGpsStatusListener(this);

			}
		}
	}

	/**
	 * removeUpdates detaches this listener from both providers; the status listener is removed
	 * under the same API check used to add it.
	 */
	private void RemoveGPSListeners() {
		if (mLocationMgr != null) {
			mLocationMgr.removeNmeaListener(this);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
				mLocationMgr.removeGpsStatusListener(this);
			mLocationMgr.removeUpdates(this);
		}
	}

	/* 내비 엔진으로 gps정보를 전달한다. */
	private void processGPSData(String nmea) {

		// 0. mapviewer의 GPS Interface로 날리고
		if (NaviInterface.IsInstance()) {
			// Sentences are dropped when no engine instance exists.
			NaviInterface.InputNmea(nmea);
		}

	}
	/***************** GPS Handle Functions **************** */
	/***************** GPS Handle Log Functions **************** */
	private String mStrLogPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fatos/log/nmea";
	private String mStrFileExt = "log";
	private String mStrFileName = new String();
	private File mSaveFile = null;
	private FileWriter mSaveWriter = null;
	/**
	 * The file and an append-mode writer are created on first use and kept open until onDestroy;
	 * each sentence is flushed right away.
	 */
	private void logsave(String strNmea) throws IOException {
		if(mApp.getEnableSaveGPSLog()) {
			if (mSaveFile == null) {
				mSaveFile = new File(mStrFileName);
				if (!mSaveFile.exists()) {
					mSaveFile.createNewFile();
				}
			}
			if (mSaveWriter == null) {
				mSaveWriter = new FileWriter(mSaveFile, true);
			}
			mSaveWriter.append(strNmea);
			mSaveWriter.flush();
		}
	}

	/**
	 * Creates the whole log directory tree when it is missing.
	 */
	public void existFolder() {
		File file = new File(mStrLogPath);

		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/***************** GPS Handle Log Functions **************** */

	/***************** To Application Listener **************** */

	public static interface GPSServiceListener {
		/** GPS change event */
		public void onLocationChanged(Location location);

		/** Provider status change */
		public void onStatusChanged(String provider, int status, Bundle extras);

		/** Provider enabled */
		public void onProviderEnabled(String provider);

		/** Provider disabled */
		public void onProviderDisabled(String provider);
	}

	/**
	 * Filled from the start intent's extras in onStartCommand.
	 */
	private GPSServiceListener m_GPSServiceListener = null;
	/***************** To Application Listener **************** */
}
