package biz.garvoza.newanavi.base;

import android.content.Context;

/**
 * Window helpers shared by the activities that do not extend AMapBaseActivity (FMActivity,
 * FMBaseActivity) and by the application.
 */
public class ActivityHelper {

	/**
	 * Shows the window over the lock screen, dismisses the keyguard and keeps the screen on when
	 * the context is an Activity; any other context (or null) is left alone. Same as
	 * AMapBaseActivity.setDismissKeyguard, which does the work.
	 */
	public static void setDismissKeyguard(Context context) {
		AMapBaseActivity.setDismissKeyguard(context);
	}
}
