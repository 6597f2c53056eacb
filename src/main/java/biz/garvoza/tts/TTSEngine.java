/*
 * Process-wide facade that builds one speech engine, either the platform TextToSpeech wrapper or
 * the wave-file player, and forwards every TTSAPI call to it through mAPI. CreateInstance must run
 * before getInstance is used, because every forwarding method dereferences mAPI without a null
 * check. RemoveInstance releases the engine and clears the singleton. NativeSpeak is the main
 * speaking path: it filters by language support, rewrites the text, sends broadcasts on a few
 * device models, and then queues the text on the chosen engine.
 */
package biz.garvoza.tts;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import biz.garvoza.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;

import java.util.Locale;

public class TTSEngine implements TTSAPI {

	public final int	TTSMODE_ORI	=	0;
	public final int	TTSMODE_WAV =	1;
	
	/**
	 * The constructor reads this field after its initializer has run, so with this value the
	 * system engine is built.
	 */
	public int			TTSMODE		=   TTSMODE_ORI; // change TTSMODE

	private TTSSystemEngine		mAPI_System	=	null;
	private TTSWaveEngine		mAPI_Media	=	null;
	private TTSAPI				mAPI		=	null;
	
	private Context				mContext	=	null;
	
	private ANaviApplication	m_gApp;
	
	private TTSEngine( Context ctx, Locale locale )
	{
		mContext	=	ctx;
		mAPI		=	null;

		m_gApp = (ANaviApplication) mContext.getApplicationContext();
		
		if( TTSMODE == TTSMODE_ORI )
		{
			mAPI_System	=	new TTSSystemEngine(ctx, locale );
			mAPI		=	mAPI_System;
		}
		else
		{
			mAPI_Media	=	new TTSWaveEngine( ctx, locale );
			mAPI		=	mAPI_Media;
		}
	}
	
	private void Destroy()
	{
		if( mAPI_System != null )	mAPI_System.Remove();
		if( mAPI_Media != null )	mAPI_Media.Remove();
		mAPI_System		=	null;
		mAPI_Media		=	null;
		mAPI			=	null;
	}
	
	private static TTSEngine mgInstance = null;

	/**
	 * Once an instance exists, later calls ignore ctx and locale; RemoveInstance must run before a
	 * new engine can be built.
	 */
	public static void CreateInstance( Context ctx, Locale locale )
	{
		synchronized( TTSEngine.class ) {
			if( mgInstance == null ) mgInstance = new TTSEngine( ctx, locale );
		}
	}
	
	public static TTSEngine getInstance() {
		return mgInstance;
	}

	public static void RemoveInstance() {
		
		synchronized( TTSEngine.class ) {
			if( mgInstance != null ) {
				mgInstance.Destroy();
				mgInstance = null;
			}
		}
	}
	
	public void setLocale(Locale locale) {
		mAPI.setLocale( locale );
	}

	public String resultToString(int rs) {
		return mAPI.resultToString(rs);
	}

	public boolean isInit() {
		return mAPI.isInit();
	}
	
	public int speak(String text) {
		return 0;
	}
	
	/**
	 * Returns 0 without speaking when the current language scores below LANG_AVAILABLE, except on
	 * three device models that skip that check; otherwise it returns the engine's speak result.
	 * Example: "Exit/IC ahead" becomes "EXIT,IC AHEAD", and the standalone IC is then replaced by
	 * the TTS_IC string, while "PICK" keeps its IC.
	 */
	public int NativeSpeak(String text) {
		
		if (Build.MODEL.equals("AN-300D") || Build.MODEL.equals("M2C-D8100") || Build.MODEL.equals("M2C-D7100"))
		{
			// these devices skip the language check
		}
		else
		{
			if( mAPI.isLanguageAble(getLanguage()) >= 0 )
			{
				;
			}
			else
				return 0;
		}
		
		String strText = text;
		strText = strText.replaceAll("/", ",");
		strText = strText.toUpperCase();
		// This replaces "IC" wherever it is not part of a longer Latin-letter word.
		strText = strText.replaceAll("(?<![A-Z])IC(?![A-Z])", mContext.getString(R.string.TTS_IC));
		
		if (Build.MODEL.equals("AN-300D") || Build.MODEL.equals("M2C-D8100") || Build.MODEL.equals("M2C-D7100"))
		{
			Intent intent = new Intent();
			intent.setAction("tts.fatos.intent.action.REQUEST_TTS");
			intent.putExtra("data", strText);
			mContext.sendBroadcast(intent);
			
			Intent intentAction = new Intent();
			intentAction.setAction("tts.fatos.intent.action.REQUEST_GET_PLAY_STATUS");
			mContext.sendBroadcast(intentAction);
		}
				
		return mAPI.speak(strText);
	}
	
	public Locale getLanguage() {
		return mAPI.getLanguage();
	}

	public int setLanguage(Locale locale) {
		return mAPI.setLanguage(locale);
	}

	public int getMaxSpeechInputLength() {
		return mAPI.getMaxSpeechInputLength();
	}

	public int setSpeechRate(float fRate) {
		return mAPI.setSpeechRate(fRate);
	}

	public int setVoiceTone(float fTone) {
		return mAPI.setVoiceTone(fTone);
	}

	public int isLanguageAble(Locale lc) {
		return mAPI.isLanguageAble(lc);
	}

	public void setVolume(float fVolume) {
		mAPI.setVolume(fVolume);
	}

	public float getVolume() {
		return mAPI.getVolume();
	}

	public boolean isSpeaking() {
		return mAPI.isSpeaking();
	}

	
}
