/*
 * Describes one map camera animation as independent parts: zoom level, rotation angle, tilt,
 * screen center and map position. Each part has its own type field, and MAP_ANI_NOT_USE marks a
 * part as absent. A setter stores the target value and switches that part on, defaulting to
 * MAP_ANI_TYPE_EVEN when no type is given. The fields are public so a consumer can read them
 * directly.
 */
package biz.garvoza.nativeMap;

import biz.garvoza.navi.NativeNavi;

public class MapAnimation {
	public static final String TAG = "AMAP";

	public static final int MAP_ANI_USE				= -2;
	public static final int MAP_ANI_NOT_USE			= -1;

	public static final int MAP_ANI_TYPE_EVEN		= 0;
	public static final int MAP_ANI_TYPE_ACCEL		= 1;
	public static final int MAP_ANI_TYPE_DCCEL		= 2;
	public static final int MAP_ANI_TYPE_DIRECT		= 3;
	public static final int MAP_ANI_TYPE_CURPOS		= 4;
	public static final int MAP_ANI_TYPE_CUSTOM_ZOOMINOUT	= 5;

	public MapAnimation() {
		Reset();
	}

	/**
	 * Turns every part off by setting its type to MAP_ANI_NOT_USE; the stored target values are
	 * left as they were.
	 */
	public void Reset() {
		m_nAniType_Level = MAP_ANI_NOT_USE;
		m_nAniType_Angle = MAP_ANI_NOT_USE;

		m_nAniType_Tilt = MAP_ANI_NOT_USE;
		m_nAniType_Center = MAP_ANI_NOT_USE;
		m_nAniType_Position = MAP_ANI_NOT_USE;

	}

	public void setLevel(float via, float goal) { setLevel(via,goal, MAP_ANI_TYPE_EVEN); }
	/**
	 * Both levels share one type field, so via and goal are always set together.
	 */
	public void setLevel(float via, float goal, int anyType) {
		m_fVIALevel = via;
		m_fGoalLevel = goal;
		m_nAniType_Level = anyType;
	}

	public float getGoalLevel() { return m_fGoalLevel; }

	public float getViaLevel() { return m_fVIALevel; }

	public void setAngle(float angle) { setAngle(angle, MAP_ANI_TYPE_EVEN); }
	public void setAngle(float angle, int anyType) {
		m_fTargetAngle = angle;
		m_nAniType_Angle = anyType;
	}

	public void setTilt(float tilt) { setTilt(tilt, MAP_ANI_TYPE_EVEN); }
	public void setTilt(float tilt, int anyType) {
		m_fTargetTilt = tilt;
		m_nAniType_Tilt = anyType;
	}


	public void setCenter(float xCenter, float yCenter) { setCenter(xCenter, yCenter, MAP_ANI_TYPE_EVEN); }
	public void setCenter(float xCenter, float yCenter, int anyType) {
		m_fMap_xCenter = xCenter;
		m_fMap_yCenter = yCenter;
		m_nAniType_Center = anyType;
	}

	
	public void setMapWorld(int xlon, int ylat) { setMapWorld(xlon,ylat, MAP_ANI_TYPE_EVEN); }
	public void setMapWGS84(double dlon, double dlat) { setMapWGS84(dlon,dlat, MAP_ANI_TYPE_EVEN); }

	public void setMapWorld(int xlon, int ylat, int anyType) {
		m_fTargetixy[0] = xlon;
		m_fTargetixy[1] = ylat;
		m_nAniType_Position = anyType;
	}

	/**
	 * The native call writes the converted world coordinates into m_fTargetixy in place, so the
	 * position ends up in the same integer form that setMapWorld stores.
	 */
	public void setMapWGS84(double dlon, double dlat, int anyType) {
		NativeNavi.nativeConvWGS84toWorld(dlon, dlat, m_fTargetixy);
		m_nAniType_Position = anyType;
	}

	// position 
	public int[]   m_fTargetixy = new int[2];
	public int     m_nAniType_Position;
	
	// zoom level
	public float   m_fVIALevel;
	public float   m_fGoalLevel;

	public int     m_nAniType_Level;
	
	// angle
	public float   m_fTargetAngle;
	public int     m_nAniType_Angle;

	// tilt
	public float   m_fTargetTilt;
	public int     m_nAniType_Tilt;
	
	// center
	public float   m_fMap_yCenter;
	public float   m_fMap_xCenter;
	public int     m_nAniType_Center;
	
}
