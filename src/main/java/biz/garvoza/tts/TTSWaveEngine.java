/*
 * Speaks by synthesising each queued request to a wave file and playing that file with a
 * MediaPlayer whose volume is set separately. After the asynchronous TextToSpeech setup, onInit
 * applies locale, pitch and rate, registers this object as the utterance listener and starts the
 * worker. The worker and the listener callbacks share mSem: the worker waits on it after starting
 * a synthesis, and onDone or onError releases it. The worker reads mfVolume for each clip, and
 * setVolume updates it.
 */
package biz.garvoza.tts;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import androidx.annotation.RequiresApi;

import biz.garvoza.newanavi.ANaviApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class TTSWaveEngine extends UtteranceProgressListener implements TextToSpeech.OnInitListener, TTSAPI {
	
	public final float	VOICE_TONE_DEFAULT				=	(float)1.0;
	public final float	VOICE_RATE_DEFAULT				=	(float)1.0;
	public final float	VOICE_WAVE_VOLUME_DEFAULT		=	(float)1.0;
	
	private TextToSpeech	mTTS = null;
	private int m_nInitTTS = -2;
	
	private static final String TAG = "GTTSWAVE";
	
	private GTTSWavePlayThread	mPlayThread	=	null;
	
	private Locale mLocale;
	
	private Context mContext = null;
	
	private ANaviApplication	m_gApp;
	
	/**
	 * Starts with one permit; the worker drains it before each synthesis, so only a callback for
	 * that synthesis lets the worker continue.
	 */
	private Semaphore			mSem		=	null;
	
	private float				mfVolume	=	VOICE_WAVE_VOLUME_DEFAULT; 
	
	final Handler handler = new Handler();
	
	public TTSWaveEngine( Context ctx, Locale locale )
	{
		Create( ctx, locale );
	}
	
	private void Create( Context ctx, Locale locale )
	{
		mLocale			=	locale;
		mContext		=	ctx;
		
		m_gApp			=	(ANaviApplication)ctx.getApplicationContext();
		
		// Released by the listener callbacks when a file synthesis finishes.
		mSem			=	new Semaphore(1);
		
		mTTS 			=	new TextToSpeech(ctx, this);
		setSpeechRate(0.9f);
	} 
	
	/**
	 * Closes the worker's list so its loop ends and its MediaPlayer is released.
	 */
	public void Remove()
	{
		RemovePlayThread();
	}
	
	public void setLocale(Locale locale) {
		mLocale	=	locale;
		
		setLanguage(locale);
	}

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
	 * Returns 1 once the worker exists and the text is queued, or 0 before onInit has started the
	 * worker.
	 */
	public int speak(String text) {
		if( mPlayThread != null )
		{
			mPlayThread.speak( text );
			return 1;
		}
		else 
			return 0;
	}
	
	public int NativeSpeak(String text) {
		if( mPlayThread != null )
		{
			mPlayThread.speak( text );
			return 1;
		}
		else 
			return 0;
	}
	
	public void onStart(String s) {}

	public void onDone(String s) { mSem.release(); }

	public void onError(String s) { mSem.release(); }
	
	public class ErrorToastHandler implements Runnable {
		
		private int istatus_tts;
		private int ifwrite_tts;
		 
		public ErrorToastHandler( int res, int fres)
		{
			istatus_tts = res;
			ifwrite_tts = fres;
		}
			
		public void run()
		{
		} 
	}

	/**
	 * The synthesis helpers run this on a short-lived thread; it posts an ErrorToastHandler
	 * carrying the language and synthesis results to the handler's thread.
	 */
	public class ErrorToastRunnable implements Runnable { 
		
		private int istatus_tts;
		private int ifwrite_tts;
		 
		public ErrorToastRunnable( int res, int fres )
		{
			istatus_tts = res;
			ifwrite_tts = fres;
		}
		
		public void run() 
		{
			handler.post( new ErrorToastHandler( istatus_tts, ifwrite_tts ) );
		} 
	} 
	
	class GTTSWavePlayThread extends Thread
	{
		private ThreadSafeList<String>	mPlayList	=	new ThreadSafeList<String>(-1);
		
		private MediaPlayer				mMediaPlayer=	new MediaPlayer();
				
		@Override
		public void run() {
			setVolume(mfVolume);
			
			// Files go into a fixed folder under external storage, which is created here if
			// absent.
			String szStorage	=	Environment.getExternalStorageDirectory().getAbsolutePath();
			
			File tempPath	=	new File( szStorage + "/fatos_sound/");			
			tempPath.mkdirs();
			
			do{
				
				try {
					String strText	=	mPlayList.pop_front_timeout(500, TimeUnit.MILLISECONDS);					
					
					if( strText != null )
					{
						// entries have the form "text|fileName"
						String[] strSplit = strText.split("\\|");
						
						// Requests without exactly one '|' are skipped. Example: "TURN LEFT|a.wav"
						// is synthesised to that folder's a.wav and then played.
						if( strSplit.length == 2)
						{
							String temFileName = strSplit[1];
							String tempDestFile = tempPath.getAbsolutePath() + "/" + temFileName;
							
							// Draining first means the acquire below waits for onDone or onError
							// of this synthesis, not for a permit left over from an earlier one.
							// If tts_to_file fails, no wait happens and the entry is dropped.
							mSem.drainPermits();
							if( tts_to_file(strSplit[0], tempDestFile) )
							{
								mSem.acquire();
								// Waits out the previous clip and any direct speech before
								// replacing the player's source.
								while( mMediaPlayer.isPlaying() || mTTS.isSpeaking() )
								{
									Thread.sleep(100);
								}
								
								File fwave = new File(tempDestFile);
								if( fwave.exists() )
								{
									FileInputStream ifs = new FileInputStream(fwave);
									try {
										// Stop and reset return the player to idle so a new source
										// can be set; the volume is then reapplied so each clip
										// uses the current mfVolume.
										mMediaPlayer.stop();
										mMediaPlayer.reset();
										setVolume(mfVolume);
										mMediaPlayer.setDataSource(ifs.getFD(), 0, fwave.length());
									} finally {
										// The stream is closed once setDataSource returns, since
										// the player keeps its own handle to the file.
										ifs.close();
									}
									mMediaPlayer.prepare();
									mMediaPlayer.setLooping(false);
									mMediaPlayer.start();
									
								}
							}
						}
					}
					

				} catch ( InterruptedException e) {
				} catch ( FileNotFoundException e ) {
				} catch ( IOException e ) {}
				
			} while (!mPlayList.isExit());
			mMediaPlayer.release();
		}
		
		public void speak( String text )
		{
			Log.d(TAG, "push->" + text );
			mPlayList.push_back(text, ThreadSafeList.PushType.PUSH_AFTER_NONE);
		}
		
		public boolean isPlaying()
		{
			return mMediaPlayer.isPlaying();
		}
		
		public void setVolume( float fVolume )
		{
			mMediaPlayer.setVolume( fVolume, fVolume );
		}
		
		public void ExitThread()
		{
			mPlayList.close();
		}

	}
	
	private boolean tts_to_file( String text, String strFileName )
	{
		if( Build.VERSION.SDK_INT >= 21 )
			return speak2File_Greater21(text, strFileName);
		return speak2File_Under20(text, strFileName);
	}
	
	/**
	 * Before API 21, synthesis runs only when the locale scores LANG_AVAILABLE or better, after
	 * any old file is deleted. Example: a result of -1 skips synthesis, leaves fres at ERROR,
	 * posts the error runnable and returns false.
	 */
	private boolean speak2File_Under20( String text, String strFileName )
	{
		int res = mTTS.isLanguageAvailable(m_gApp.getFatosLocale());
		int fres = TextToSpeech.ERROR;
		
		// Before API 21 any language-level or closer locale match is allowed to synthesise.
		if( res >= TextToSpeech.LANG_AVAILABLE )
		{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
			
			File file = new File(strFileName);
			file.delete();
			
			fres = mTTS.synthesizeToFile(text, map, strFileName);
		}

		if( res < TextToSpeech.LANG_AVAILABLE ||
			fres != TextToSpeech.SUCCESS )
		{
			new Thread(new ErrorToastRunnable(res,fres)).start();
			return false;
		}
		
		return true;
	}

	/**
	 * Rejects only LANG_MISSING_DATA and LANG_NOT_SUPPORTED, which for the standard codes gives
	 * the same outcome as the pre-21 check. The result tells whether synthesis was queued, not
	 * whether it finished.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private boolean speak2File_Greater21( String text, String strFileName ) {
		
		int res = mTTS.isLanguageAvailable(m_gApp.getFatosLocale());
		int fres = TextToSpeech.ERROR;
		
		if( res != TextToSpeech.LANG_MISSING_DATA && res != TextToSpeech.LANG_NOT_SUPPORTED )
		{
			File file = new File(strFileName);
			file.delete();
			
			file = null;
			String utteranceId = this.hashCode() + "";
			
			fres = mTTS.synthesizeToFile(text, null, new File(strFileName), utteranceId);
		}

		if( res == TextToSpeech.LANG_MISSING_DATA ||
			res == TextToSpeech.LANG_NOT_SUPPORTED ||
			fres != TextToSpeech.SUCCESS )
		{
			new Thread(new ErrorToastRunnable(res, fres)).start();
			
			return false;
		}
		return true;
	}
	
	
	public int isLanguageAble(Locale lc) {
		return mTTS.isLanguageAvailable(lc);
	}

	/**
	 * Applies to the live player at once when the worker exists, and is kept in mfVolume for the
	 * start of the run loop and for each later clip.
	 */
	public void setVolume(float fVolume) {
		if( mPlayThread != null )
			mPlayThread.setVolume(fVolume);
		mfVolume = fVolume;
	}

	public float getVolume() {
		return mfVolume;
	}

	/**
	 * Reports only MediaPlayer playback, so it is false while a file is still being synthesised.
	 */
	public boolean isSpeaking()
	{
		if( mPlayThread != null )
			return mPlayThread.isPlaying();
		return false;
	}

	public int setVoiceTone(float fTone) {
		return mTTS.setPitch(fTone);
	}

	public Locale getLanguage()
	{
		return mTTS.getLanguage();
	}

	public int setLanguage(Locale locale) {
		return mTTS.setLanguage(locale);
	}

	public int getMaxSpeechInputLength() {
		return mTTS.getMaxSpeechInputLength();
	}

	public int setSpeechRate(float fRate) {
		return mTTS.setSpeechRate(fRate);
	}

	public void onInit(int status) {
		if( m_nInitTTS != TextToSpeech.SUCCESS ) {
			m_nInitTTS = status;

			setLanguage( mLocale );
			setVoiceTone(VOICE_TONE_DEFAULT);
			setSpeechRate(VOICE_RATE_DEFAULT);

			// The listener callbacks signal when a queued file synthesis has finished.
			mTTS.setOnUtteranceProgressListener(this);
			// The listener is registered before the worker starts, so onDone or onError can
			// release the worker's first synthesis.
			mPlayThread	=	new TTSWaveEngine.GTTSWavePlayThread();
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
