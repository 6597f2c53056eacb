/*
 * Keeps the user's navigation settings as one JSON object, shared through a lazily created
 * singleton. initWithEnvironment must run first: it takes the JSON from preferences, or on first
 * run from the bundled asset, parses it and calls saveEnvironment, which writes the text back to
 * preferences and hands it to the native layer. The typed setters change only the in-memory
 * object, so saveEnvironment has to be called afterwards to persist and apply them. The getters
 * read the same object and fall back to 0, false or an empty list when a key is missing or
 * unreadable.
 */
package biz.garvoza.config;

import android.content.Context;

import biz.garvoza.navi.NativeNavi;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FatosEnvironment {

	/**
	 * Used as the preference key under which the settings JSON is stored; the asset file shares
	 * its base name.
	 */
	static final String strKey = "environment_default";
	static final String fileName = "environment_default.json";

	private static FatosEnvironment instance = null;

	public Context mContext = null;
	private JSONObject jsonObj = null;

	/**
	 * Creates the instance on the first call and returns that same object afterwards; it starts
	 * with a null context and JSON until initWithEnvironment runs.
	 */
	public static FatosEnvironment sharedObject() {
		if (instance == null) {
			instance = new FatosEnvironment();
		}
		return instance;
	}

	private FatosEnvironment() {

	}

	public void initWithEnvironment(Context _context) {
		this.mContext = _context;
		String str = PreferencesUtil.getPreferencesString(mContext, strKey);
		// getPreferencesString returns "" for a missing key, so the isEmpty test is what detects a
		// first run.
		if (str == null || str.isEmpty()) {
			// No stored environment yet: load the default from the bundled asset
			BufferedInputStream bis = null;
			try {
				bis = new BufferedInputStream(_context.getResources().getAssets().open(fileName));
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				// Copies the asset one byte at a time until read returns -1; buf.toString() then
				// decodes the bytes with the platform default charset.
				int result = bis.read();
				while(result != -1) {
					byte b = (byte)result;
					buf.write(b);
					result = bis.read();
				}
				str = buf.toString();

				// The asset text is stored before parsing, so even if parsing throws, preferences
				// already hold it and the next start goes through the else branch.
				PreferencesUtil.setPreferencesString(mContext, strKey, str);

				jsonObj = new JSONObject(str);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		else {
			try {
				jsonObj = new JSONObject(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Runs on both branches, so every start re-stores the JSON and pushes it to the native
		// layer.
		saveEnvironment();
	}

	public void saveEnvironment() {
		// One serialized string feeds both preferences and NativeNavi.SetEnvironment, so the
		// stored and native settings match after each call.
		String jsonStr = jsonObj.toString();
		PreferencesUtil.setPreferencesString(mContext, strKey, jsonStr);
		NativeNavi.SetEnvironment(jsonStr);
	}

	public void setLanguage(int value) { setJsonObject("language", value); }

	public int getLanguage() { return getJsonObjectToInt("language"); }

	public void setDistance(int value) { setJsonObject("distance", value); }
	public int getDistance() { return getJsonObjectToInt("distance"); }

	public void setSpeed(int value) { setJsonObject("speed", value); }
	public int getSpeed() { return getJsonObjectToInt("speed"); }

	public void setKeyboardType(int value) { setJsonObject("keyboard_type", value); }
	public int getKeyboardType() { return getJsonObjectToInt("keyboard_type"); }

	public void setMapColor(int value) { setJsonObject("mapcolor", value); }
	public int getMapColor() { return getJsonObjectToInt("mapcolor"); }

	public void setPathLineColor(int value) { setJsonObject("pathlinecolor", value); }
	public int getPathLineColor() { return getJsonObjectToInt("pathlinecolor"); }

	public void setSmartDrivingMode(boolean value) { setJsonObject("smart_driving_mode", value); }
	public boolean getSmartDrivingMode() { return getJsonObjectToBoolean("smart_driving_mode"); }

	public void setCarvata(int value) { setJsonObject("carvata", value); }
	public int getCarvata() { return getJsonObjectToInt("carvata"); }

	public void setCamera(ArrayList<Boolean> value) { setJsonObject("camera", value); }
	public ArrayList<Boolean> getCamera() { return getJsonObjectToBooleanList("camera"); }

	public void setOperationState(ArrayList<Boolean> value) { setJsonObject("operation_state", value); }
	public ArrayList<Boolean> getOperationState() { return getJsonObjectToBooleanList("operation_state"); }

	public void setFacility(ArrayList<Boolean> value) { setJsonObject("facility", value); }
	public ArrayList<Boolean> getFacility() { return getJsonObjectToBooleanList("facility"); }

	public void setGuidevoice(int value) { setJsonObject("guidevoice", value); }
	public int getGuidevoice() { return getJsonObjectToInt("guidevoice"); }

	public void setNavigationOptions(ArrayList<Boolean> value) { setJsonObject("navigation_options", value); }
	public ArrayList<Boolean> getNavigationOptions() { return getJsonObjectToBooleanList("navigation_options"); }

	public void setRediscover(int value) { setJsonObject("rediscover", value); }
	public int getRediscover() { return getJsonObjectToInt("rediscover"); }

	public void setWayPoint(int value) { setJsonObject("way_point", value); }
	public int getWayPoint() { return getJsonObjectToInt("way_point"); }

	public void setCarType(int value) { setJsonObject("cartype", value); }
	public int getCarType() { return getJsonObjectToInt("cartype"); }

	public void setHipass(boolean value) { setJsonObject("hipass", value); }
	public boolean getHipass() { return getJsonObjectToBoolean("hipass"); }

	public void setFuel(int value) { setJsonObject("fuel", value); }
	public int getFuel() { return getJsonObjectToInt("fuel"); }

	public void setSeatPosition(int value) { setJsonObject("seat_position", value); }
	public int getSeatPosition() { return getJsonObjectToInt("seat_position"); }

	public void setDem(boolean value) { setJsonObject("dem", value); }
	public boolean getDem() { return getJsonObjectToBoolean("dem"); }

	public void setSimulGps(boolean value) { setJsonObject("simul_gps", value); }
	public boolean getSimulGps() { return getJsonObjectToBoolean("simul_gps"); }

	public void setDrawGpsPoint(boolean value) { setJsonObject("draw_gps_point", value); }
	public boolean getDrawGpsPoint() { return getJsonObjectToBoolean("draw_gps_point"); }

	public void setAutoCurrentPos(boolean value) { setJsonObject("auto_current_pos", value); }
	/**
	 * Uses optBoolean with true as default, so a missing auto_current_pos reads as true, while
	 * missing keys in the other boolean getters read as false.
	 */
	public boolean getAutoCurrentPos() { return optJsonObjectToBoolean("auto_current_pos", true); }


	/**
	 * The setter overloads return whether the put succeeded, but the public setters above discard
	 * that flag.
	 */
	private boolean setJsonObject(String key, int value) {
		boolean blnSuccess = true;
		try {
			jsonObj.put(key, value);
		} catch (JSONException e) {
			blnSuccess = false;
			e.printStackTrace();
		}
		return blnSuccess;
	}

	private boolean setJsonObject(String key, boolean value) {
		boolean blnSuccess = true;
		try {
			jsonObj.put(key, value);
		} catch (JSONException e) {
			blnSuccess = false;
			e.printStackTrace();
		}
		return blnSuccess;
	}

	/**
	 * Copies the list in order, index i to array slot i, and replaces any earlier array under key;
	 * [true, false] is stored as [true,false].
	 */
	private boolean setJsonObject(String key, ArrayList<Boolean> list) {
		boolean blnSuccess = true;
		try {
			JSONArray arr = new JSONArray();
			for (int i = 0; i < list.size(); ++i) {
				arr.put(i, list.get(i));
			}
			jsonObj.put(key, arr);
		} catch (JSONException e) {
			blnSuccess = false;
			e.printStackTrace();
		}
		return blnSuccess;
	}

	/**
	 * Returns 0 when the key is absent or its value can't be read as an int, so a result of 0
	 * looks the same as a stored zero.
	 */
	private int getJsonObjectToInt(String key) {
		int value = 0;
		try {
			value = jsonObj.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	private boolean getJsonObjectToBoolean(String key) {
		boolean value = false;
		try {
			value = jsonObj.getBoolean(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	private boolean optJsonObjectToBoolean(String key, boolean defaultValue) {
		return jsonObj.optBoolean(key, defaultValue);
	}

	/**
	 * Builds a new list on each call; on a missing key it is empty, and if an element fails, the
	 * elements read before it are kept, e.g. [true, "x", false] gives [true].
	 */
	private ArrayList<Boolean> getJsonObjectToBooleanList(String key) {
		ArrayList<Boolean> list = new ArrayList<>();
		try {
			JSONArray arr = jsonObj.getJSONArray(key);
			for (int i = 0; i < arr.length(); ++i) {
				list.add(arr.getBoolean(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
