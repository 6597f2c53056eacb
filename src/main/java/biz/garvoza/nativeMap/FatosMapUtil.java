package biz.garvoza.nativeMap;

import android.content.Context;

import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.manager.AMapLog;

import java.io.File;

/**
 * Map data set-up around the engine: where the map resources are, and the folder that map data
 * updates are downloaded into.
 */
public class FatosMapUtil {
	public static final String TAG = "AMAP";

	/** Folder under the map data folder that data update downloads are written to. */
	public static final String DATA_UPDATE_DIR = "update";

	private static String m_strMapDataPath = null;

	/**
	 * Points the engine's map at its resources before the engine starts (NaviInterface.Initialize
	 * gets the same two paths): strPath is the map data folder (map tiles and the search DB),
	 * strNand the storage root that holds it. Both are empty when no SDK key was given; the engine
	 * then has no local data.
	 */
	public static boolean MapResourceInit(Context context, String strPath, String strNand) {
		m_strMapDataPath = strPath;
		boolean bResult = NativeNavi.nativeMapInitResource(strNand, strPath, strPath);
		AMapLog.e(TAG, "MapResourceInit : " + strPath + ", " + strNand + " -> " + bResult);
		return bResult;
	}

	/**
	 * Deletes a data update folder with all it holds (a finished or abandoned download). null
	 * means the one of the map data folder given to MapResourceInit. Returns true when the folder
	 * is gone afterwards.
	 */
	public static boolean removeDataUpdateDir(String strDir) {
		if (strDir == null) {
			if (m_strMapDataPath == null || m_strMapDataPath.isEmpty()) {
				return true;
			}
			strDir = new File(m_strMapDataPath, DATA_UPDATE_DIR).getAbsolutePath();
		}
		File dir = new File(strDir);
		deleteRecursive(dir);
		return !dir.exists();
	}

	private static void deleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		file.delete();
	}
}
