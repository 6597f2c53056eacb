package biz.garvoza.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.util.Log;

import java.util.List;

/**
 * A key layout of the in-window keyboard (R.xml.alphakey, numberkey, chunjiinkey ...) laid out
 * for the keyboard view's measured size.
 */
@SuppressWarnings("deprecation")
public class GenericKeyboard extends Keyboard {
	public static final String TAG = "AMAP";

	public GenericKeyboard(Context context, int xmlLayoutResId, int modeId, int width, int height) {
		super(context, xmlLayoutResId, modeId, width, height);
	}

	/**
	 * Logs the keyboard's size and each key's code, position and size.
	 */
	public void logSize() {
		Log.v(TAG, "Keyboard: Height-" + getHeight() + ", Width-" + getMinWidth());
		List<Key> keys = getKeys();
		for (int i = 0; i < keys.size(); i++) {
			Key key = keys.get(i);
			int nCode = (key.codes != null && key.codes.length > 0) ? key.codes[0] : 0;
			Log.v(TAG, "Key " + i + " (" + nCode + "): x-" + key.x + ", y-" + key.y + ", Width-" + key.width + ", Height-" + key.height);
		}
	}
}
