package biz.garvoza.stubs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Stands in for the host's speech service behind android.speech.tts.TextToSpeech (not app code).
 * On a device TextToSpeech binds to the system's speech engine, which then reports onInit and
 * keeps the language it was given; Robolectric's ShadowTextToSpeech binds to nothing, so the
 * app's listener never hears onInit and getLanguage answers null. This shadow reports SUCCESS
 * once the object is built (on the main looper, as the service connection would), answers
 * getLanguage with the language set, and speaks every language. What is spoken stays readable
 * through ShadowTextToSpeech (getSpokenTextList). Registered in robolectric.properties; a shadow
 * subclass only gets the methods it declares, so it hands the others it needs to
 * ShadowTextToSpeech.
 */
@Implements(TextToSpeech.class)
public class ShadowHostTextToSpeech extends ShadowTextToSpeech {

    @Implementation
    @Override
    protected void __constructor__(Context context, TextToSpeech.OnInitListener listener, String engine,
                                   String packageName, boolean useFallback) {
        super.__constructor__(context, listener, engine, packageName, useFallback);
    }

    @Implementation
    @Override
    protected int initTts() {
        // the listener is known once the object is built: the service connection comes later
        new Handler(Looper.getMainLooper()).post(() -> {
            TextToSpeech.OnInitListener listener = getOnInitListener();
            if (listener != null) {
                listener.onInit(TextToSpeech.SUCCESS);
            }
        });
        return TextToSpeech.SUCCESS;
    }

    @Implementation
    protected Locale getLanguage() {
        return getCurrentLanguage();
    }

    @Implementation
    @Override
    protected int setLanguage(Locale locale) {
        return super.setLanguage(locale);
    }

    @Implementation
    @Override
    protected int isLanguageAvailable(Locale locale) {
        return locale != null ? TextToSpeech.LANG_COUNTRY_AVAILABLE : TextToSpeech.LANG_NOT_SUPPORTED;
    }

    @Implementation
    @Override
    protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
        return super.speak(text, queueMode, params, utteranceId);
    }
}
