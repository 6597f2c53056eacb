package biz.garvoza.newanavi.manager;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.TypedValue;

import biz.garvoza.config.PreferencesUtil;
import biz.garvoza.newanavi.list.evSearchDataItemDetailList;
import biz.garvoza.newanavi.list.poiDataItemDetailList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Small helpers shared by the screens and the search/route utilities: network and process state,
 * unit conversion, the trip files, device identifiers and the usage-count orderings of the recent
 * and favorite lists.
 */
public class AMapUtil {
	public static final String TAG = "AMAP";

	// checkNetworkStatus results
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;
	public static final int NETWORK_OTHER = 3;

	private static final String KEY_FIRST_LAUNCH_DONE = "first_launch_done";

	/**
	 * Returns NETWORK_NONE (0) when no network is connected, else the kind of the active one. With
	 * bWifiOnly only a Wi-Fi connection counts.
	 */
	@SuppressLint("MissingPermission")
	public static int checkNetworkStatus(Context context, boolean bWifiOnly) {
		if (context == null) {
			return NETWORK_NONE;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return NETWORK_NONE;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		int nType;
		switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				nType = NETWORK_WIFI;
				break;
			case ConnectivityManager.TYPE_MOBILE:
				nType = NETWORK_MOBILE;
				break;
			default:
				nType = NETWORK_OTHER;
				break;
		}
		if (bWifiOnly && nType != NETWORK_WIFI) {
			return NETWORK_NONE;
		}
		return nType;
	}

	/**
	 * True unless one of the app's processes is in the foreground.
	 */
	public static boolean isAppIsInBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return true;
		}
		String strPackage = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || process.pkgList == null) {
				continue;
			}
			for (String strPkg : process.pkgList) {
				if (strPkg.equals(strPackage)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Reads the 4-byte length that opens an EV server reply. The server writes it in the byte
	 * order of its native int, little-endian: {0x14, 0, 0, 0} is 20.
	 */
	public static int byteArrayToInt(byte[] bytes) {
		return (bytes[0] & 0xff)
				| ((bytes[1] & 0xff) << 8)
				| ((bytes[2] & 0xff) << 16)
				| ((bytes[3] & 0xff) << 24);
	}

	/**
	 * dp to pixels with the context's display density, as the activities' dp2px.
	 */
	public static int dpToPx(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * Makes an empty trip file strName in the folder strPath (created if missing), replacing the
	 * one a previous trip left, so that a new trip session records into it.
	 */
	public static boolean createTripInfoFile(String strPath, String strName) {
		File dir = new File(strPath);
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		File file = new File(dir, strName);
		try {
			if (file.exists() && !file.delete()) {
				return false;
			}
			return file.createNewFile();
		} catch (IOException e) {
			AMapLog.e(TAG, "createTripInfoFile: " + e.toString());
			return false;
		}
	}

	/**
	 * Copies the recorded trip strSrcPath/strSrcName to strDestPath/strDestName, creating the
	 * destination folder; the recording stays where it is.
	 */
	public static boolean copyTripFile(String strSrcPath, String strDestPath, String strSrcName, String strDestName) {
		File src = new File(strSrcPath, strSrcName);
		File destDir = new File(strDestPath);
		if (!src.isFile() || (!destDir.exists() && !destDir.mkdirs())) {
			return false;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(new File(destDir, strDestName));
			byte[] buffer = new byte[8192];
			int nRead;
			while ((nRead = in.read(buffer)) > 0) {
				out.write(buffer, 0, nRead);
			}
			return true;
		} catch (IOException e) {
			AMapLog.e(TAG, "copyTripFile: " + e.toString());
			return false;
		} finally {
			try { if (in != null) in.close(); } catch (IOException e) { }
			try { if (out != null) out.close(); } catch (IOException e) { }
		}
	}

	/**
	 * The SIM's phone number, or "" when the device has none or the app may not read it.
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getDevicePhoneNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String strNumber = (tm != null) ? tm.getLine1Number() : null;
			return (strNumber != null) ? strNumber : "";
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * The device's IMEI (device id), or "" when there is none or the app may not read it.
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getDeviceIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String strImei = (tm != null) ? tm.getDeviceId() : null;
			return (strImei != null) ? strImei : "";
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * The Wi-Fi interface's (wlan0) hardware address as "AA:BB:CC:DD:EE:FF", or "" when it cannot
	 * be read (no Wi-Fi interface, or Wi-Fi not up yet).
	 */
	public static String getMacAddr() {
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!nif.getName().equalsIgnoreCase("wlan0")) {
					continue;
				}
				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : macBytes) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					sb.append(String.format("%02X", b));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			AMapLog.e(TAG, "getMacAddr: " + e.toString());
		}
		return "";
	}

	/**
	 * True on the first call after installation (or after the app's data was cleared), false on
	 * every later call.
	 */
	public static boolean isFirstLaunch(Context context) {
		if (PreferencesUtil.getPreferencesInteger(context, KEY_FIRST_LAUNCH_DONE) != 0) {
			return false;
		}
		PreferencesUtil.setPreferencesInteger(context, KEY_FIRST_LAUNCH_DONE, 1);
		return true;
	}

	/**
	 * Orders recent/favorite places by how often they were chosen, most chosen first.
	 */
	public static class PoiCountDescCompare implements Comparator<poiDataItemDetailList> {
		@Override
		public int compare(poiDataItemDetailList lhs, poiDataItemDetailList rhs) {
			return Integer.compare(rhs.getSelectCount(), lhs.getSelectCount());
		}
	}

	/**
	 * Orders recent/favorite charging stations by how often they were chosen, most chosen first.
	 */
	public static class EvSearchCountDescCompare implements Comparator<evSearchDataItemDetailList> {
		@Override
		public int compare(evSearchDataItemDetailList lhs, evSearchDataItemDetailList rhs) {
			return Integer.compare(rhs.getSelectCount(), lhs.getSelectCount());
		}
	}
}
