/*
 * Declares the speech operations that the TTS engines share with the facade that forwards to them:
 * language control, speaking, rate, pitch, volume and playback-state queries.
 */
package biz.garvoza.tts;

import java.util.Locale;

public interface TTSAPI {

	public void			setLocale(Locale locale);
	public String 		resultToString(int rs);
	public boolean		isInit();
	public int			speak(String text);
	public int			NativeSpeak(String text);
	public Locale 		getLanguage();
	public int 			setLanguage(Locale locale);
	public int 			getMaxSpeechInputLength();
	public int 			setSpeechRate(float rate);
	public int 			setVoiceTone(float pitch);
	public int 			isLanguageAble(Locale lc);
	public void			setVolume(float fVolume);
	public float		getVolume();
	public boolean		isSpeaking();
	
}
