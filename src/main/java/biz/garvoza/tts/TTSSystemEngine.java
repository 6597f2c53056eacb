/*
 * Wraps the platform TextToSpeech engine and speaks queued text one utterance at a time. The
 * constructor starts asynchronous engine setup. onInit records the status, applies locale, pitch
 * and rate, and only then starts the worker thread, so text passed to speak or NativeSpeak before
 * that point is dropped. The worker pops texts from a thread-safe list, waits for the engine to go
 * quiet, then speaks with QUEUE_FLUSH using the call form that matches the SDK level. Remove stops
 * and shuts down the engine and closes the list so the worker loop ends.
 */
package biz.garvoza.tts;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import biz.garvoza.newanavi.ANaviApplication;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TTSSystemEngine implements TextToSpeech.OnInitListener, TTSAPI {

	public final float	VOICE_TONE_DEFAULT	=	(float)1.0;
	public final float	VOICE_RATE_DEFAULT	=	(float)1.0;
	
	private TextToSpeech	mTTS = null;
	/**
	 * Holds -2 until onInit stores the engine's status; isInit is true only for SUCCESS.
	 */
	private int m_nInitTTS = -2;
	
	private static final String TAG = "GTTS";
	
	private GTTSPlayThread	mPlayThread	=	null;
	
	private Locale mLocale;
	
	private Context mContext = null;
	
	private ANaviApplication	m_gApp;
	
	public TTSSystemEngine( Context ctx, Locale locale )
	{
		mLocale			=	locale;
		mContext		=	ctx;
		m_gApp			=	(ANaviApplication) ctx.getApplicationContext();
		
		mTTS = new TextToSpeech(ctx, this);
		m_nInitTTS = -2;
		// This rate lasts only until onInit, which sets VOICE_RATE_DEFAULT.
		setSpeechRate(0.9f);
	}
	
	public void Remove()
	{
		if( mTTS != null )
		{
			mTTS.stop();
			mTTS.shutdown();
		}
		
		RemovePlayThread();
	}
	
	class GTTSPlayThread extends Thread
	{
		private ThreadSafeList<String>	mPlayList	=	new ThreadSafeList<String>(-1);
		
		@Override
		public void run() {
			do{
				
				try {
					// The 500 ms timeout lets the loop recheck isExit at least that often even
					// when nothing is queued.
					String strText	=	mPlayList.pop_front_timeout(500, TimeUnit.MILLISECONDS);
					if( strText != null ) {
						// wait until the current utterance has finished
						while( isSpeaking() )
							Thread.sleep(250);
						
						tts_speak( strText );	

					}
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			} while (!mPlayList.isExit());
		}
		
		public void speak( String text )
		{
			mPlayList.push_back(text, ThreadSafeList.PushType.PUSH_AFTER_NONE);
		}
		
		public void ExitThread()
		{
			mPlayList.close();
		}

	}
	
	public void setLocale(Locale locale) {
		mLocale	=	locale;
		setLanguage(mLocale);
	}

	/**
	 * Maps TextToSpeech language codes from LANG_COUNTRY_VAR_AVAILABLE (2) down to
	 * LANG_NOT_SUPPORTED (-2) to text; any other value gives an empty string.
	 */
	public String resultToString(int rs) {
		String strText	=	"";
		switch( rs )
		{
		case 2:
			strText	=	"Denotes the language is available exactly as specified by the locale.";	break;
		case 1:
			strText	=	"Denotes the language is available for the language and country specified by the locale, but not the variant.";	break;
		case 0:
			strText	=	"Denotes the language is available for the language by the locale, but not the country and variant.";	break;
		case -1:
			strText	=	"Denotes the language data is missing.";	break;
		case -2:
			strText	=	"Denotes the language is not supported.";	break;
		}
		return strText;
	}

	public boolean isInit()
	{
		if( m_nInitTTS == TextToSpeech.SUCCESS )
			return true;
		return false;
	}
	
	/**
	 * Always returns 0, whether the text was queued or dropped because onInit has not yet run.
	 */
	public int speak( String text ) {
		if( mPlayThread != null )
		{
			mPlayThread.speak(text);
		}
		return 0;
	}
	
	public int NativeSpeak( String text ) {
		if( mPlayThread != null )
		{
			mPlayThread.speak(text);
		}
		return 0;
	}
	
	public Locale getLanguage()
	{
		return mTTS.getLanguage();
	}

	/**
	 * If the engine throws, the exception is printed and 0 is returned, which equals
	 * LANG_AVAILABLE.
	 */
	public int setLanguage( Locale locale ) {
		int nLanguage	=	0;
		try{
			nLanguage	=	mTTS.setLanguage(locale);
		}catch (Exception e) {
			e.printStackTrace();
		}

		return nLanguage;
	}

	/**
	 * Uses the pre-21 speak form, which takes a parameter map carrying an utterance id. The
	 * language check beforehand does not stop the speak call.
	 */
	private void speakUnder20( String text )
	{
		if( mTTS.isLanguageAvailable(m_gApp.getFatosLocale()) != TextToSpeech.LANG_AVAILABLE )
		{
			new Thread(new Runnable() {
				
				public void run() {	
					handler.post(new Runnable() {
						public void run() 
						{
							
					    } 
					});
				}
			}).start();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");

	    if(mTTS.speak(text, TextToSpeech.QUEUE_FLUSH, map) == TextToSpeech.ERROR ) 
	    {
			new Thread(new Runnable() {
				
				public void run() {	
					handler.post(new Runnable() {
						public void run() 
						{
							
					    } 
					});
				}
			}).start();
	    }
	}
	
	/**
	 * Created on the thread that constructs the engine, so that thread needs a Looper.
	 */
	final Handler handler = new Handler();
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void speakGreater21( String text )
	{

		if( mTTS.isLanguageAvailable(m_gApp.getFatosLocale()) == 
			TextToSpeech.LANG_MISSING_DATA ||
			mTTS.isLanguageAvailable(m_gApp.getFatosLocale()) ==
			TextToSpeech.LANG_NOT_SUPPORTED ) 
		{
			new Thread(new Runnable() {
						
				public void run() {	
					handler.post(new Runnable() {
						public void run() 
						{
							
						}
					});
				}
			}).start();
		}
		
		// The id is the same for every utterance from this engine.
		String utteranceId = this.hashCode() + "";
		
		int ret = mTTS.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
	    if( ret == TextToSpeech.ERROR ) 
	    {
			new Thread(new Runnable() {
				
				public void run() {	
					handler.post(new Runnable() {
						public void run() 
						{
							
					    } 
					});
				}
			}).start();
	    }
	}
	
	private void tts_speak( String text )
	{
		if( Build.VERSION.SDK_INT >= 21 )
			speakGreater21(text);
		else
			speakUnder20(text);
	}

	public boolean isSpeaking()
	{
		if( mTTS == null )
			return false;
				
		return mTTS.isSpeaking();
	}

	public int getMaxSpeechInputLength() {
		return mTTS.getMaxSpeechInputLength();
	}

	public int setSpeechRate(float fRate) {
		return mTTS.setSpeechRate(fRate);
	}

	public int setVoiceTone(float fTone) {
		return mTTS.setPitch(fTone);
	}

	public int isLanguageAble(Locale lc) {
		return mTTS.isLanguageAvailable(lc);
	}

	public void setVolume( float fVolume ) {
		
	}

	public float getVolume() {
		return (float)0.0;
	}

	/**
	 * Acts only while no SUCCESS has been recorded; the worker thread is started whatever status
	 * arrives.
	 */
	public void onInit(int status) {
		if( m_nInitTTS != TextToSpeech.SUCCESS ) {
			m_nInitTTS = status;
			setLanguage( mLocale );
			setVoiceTone(VOICE_TONE_DEFAULT);
			setSpeechRate(VOICE_RATE_DEFAULT);

			mPlayThread	=	new GTTSPlayThread();
			mPlayThread.start();
			
	    }
		
	}
	
	private void RemovePlayThread()
	{
		if( mPlayThread != null )
			mPlayThread.ExitThread();
		mPlayThread		=	null;
	}

}
