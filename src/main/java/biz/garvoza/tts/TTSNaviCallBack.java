/*
 * Lazily creates one callback object, registers it with NaviInterface once, and routes play,
 * status and volume requests to the TTSEngine singleton, which must already exist. Removal tells
 * NaviInterface to release audio. Play reports success only for a nonzero NativeSpeak result.
 */
package biz.garvoza.tts;

import android.content.Context;

import biz.garvoza.navi.NaviInterface;

public class TTSNaviCallBack {
	
	private static volatile TTSNaviCallBack mTTSHelper;
	
	/**
	 * Double-checked locking on the volatile field makes InitTTS run once.
	 */
	public static TTSNaviCallBack CreateInstance(Context context) {
		if( mTTSHelper == null ) {
			synchronized( TTSNaviCallBack.class ) {
				if( mTTSHelper == null ) {
					mTTSHelper = new TTSNaviCallBack();
					
					NaviInterface.InitTTS(mTTSHelper);
				}
			}
		}
		return mTTSHelper;
	}

	public static TTSNaviCallBack GetInstance(Context context) {
		CreateInstance(context);
		return mTTSHelper;
	}
	
	public static void RemoveInstanace() {
		synchronized( TTSNaviCallBack.class ) {
			if( mTTSHelper != null ) {
				NaviInterface.DestroyAudio();
				mTTSHelper = null;
			}
		}
	}
	
	public boolean Play( String strSpeech  )
	{
		 return TTSEngine.getInstance().NativeSpeak(strSpeech)!=0;
	}

	public boolean IsPlaying(){
		return TTSEngine.getInstance().isSpeaking();		
	}
	
	public void Stop(){}
	public void Pause(){}
	public void Resume(){}
	public boolean SetVolume(long dwVolume){
		TTSEngine.getInstance().setVolume(dwVolume);
		return true;
	}

}
