package biz.garvoza.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The view that shows a GenericKeyboard inside the app's own windows (R.id.keyboardview).
 */
@SuppressWarnings("deprecation")
public class GenericKeyboardView extends KeyboardView {
	public GenericKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GenericKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
