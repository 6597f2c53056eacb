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

	/**
	 * Until a keyboard is set the view takes the size its layout gives it: fatosInputMethod builds
	 * its keyboards for that size once the view is laid out. Then it is the keyboard's size.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getKeyboard() == null) {
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
