/*
 * Static entry points to the native navigation engine, each delegating to NativeNavi.
 * CreateInstance loads the native libraries before creating the engine and sets the flag that
 * IsInstance reports only when creation succeeds. DestroyInstance clears that flag whatever the
 * native call does.
 */
package biz.garvoza.navi;

import android.content.Context;

import biz.garvoza.tts.TTSNaviCallBack;

public class NativeInterface {

	//////////////////////////////////////////////////////////////////////////
	// Common
	private static final String TAG = "MGL";

	private static boolean m_bInstance = false;

	public static boolean CreateInstance(Context context) {
		NativeNavi.loadLibraries(context);
		if( NativeNavi.nativeCreateInstance() == true ) {
			m_bInstance = true;
			return true;
		}

		return false;
	}

	public static void DestroyInstance() {
		NativeNavi.nativeDestroyInstance();
		m_bInstance = false;
	}

	public static boolean IsInstance() {
		return m_bInstance;
	}

	public static boolean InitAudio(NaviAudioHelper audioHelper) {
		return NativeNavi.nativeInitAudio(audioHelper);
	}

	/**
	 * Registers the TTS callback through the same native call as SetTTSCallback.
	 */
	public static boolean InitTTS(TTSNaviCallBack callBack) {
		return NativeNavi.nativeSetTTSCallback(callBack);
	}

	public static void DestroyAudio() {
		NativeNavi.nativeDestroyAudio();
	}


	public static boolean SetCallback(NaviCallback callback) {
		return NativeNavi.nativeSetCallback(callback);
	}

	public static boolean SetTTSCallback(TTSNaviCallBack callback) {
		return NativeNavi.nativeSetTTSCallback(callback);
	}
}
