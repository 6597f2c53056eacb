package biz.garvoza.exlib;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * An indeterminate progress dialog with the theme, title and message it is given.
 */
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context, int theme, String title, String message, boolean cancelable) {
		super(context, theme);
		setTitle(title);
		setMessage(message);
		setIndeterminate(true);
		setCancelable(cancelable);
	}
}
