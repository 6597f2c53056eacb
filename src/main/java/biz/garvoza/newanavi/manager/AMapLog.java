/*
 * Wraps android.util.Log behind compile-time switches: a message is written only when both the
 * master flag and the flag for its level are true. With every flag false as shown, each method
 * does nothing. Because the flags are static final constants, the guarded calls can be removed at
 * compile time.
 */
package biz.garvoza.newanavi.manager;

import android.content.Context;
import android.util.Log;

public class AMapLog {

	/**
	 * The master switch; while false it silences every level, whatever the per-level flags say.
	 */
	private static final boolean mBuildConfig_LOG = false;
	private static final boolean mBuildConfig_LOG_V = false;
	private static final boolean mBuildConfig_LOG_D = false;
	private static final boolean mBuildConfig_LOG_I = false;
	private static final boolean mBuildConfig_LOG_W = false;
	private static final boolean mBuildConfig_LOG_E = false;

	/**
	 * The Context overloads use the caller's fully qualified class name as the tag, so context
	 * must be non-null once logging is enabled.
	 */
	public static final void e(Context context, String message) {
		if (mBuildConfig_LOG && mBuildConfig_LOG_E) {
			Log.e(context.getClass().getName(), message);
		}

	}

	public static final void w(Context context, String message) {
		if (mBuildConfig_LOG && mBuildConfig_LOG_W) {
			Log.w(context.getClass().getName(), message);
		}

	}

	public static final void i(Context context, String message) {
		if (mBuildConfig_LOG && mBuildConfig_LOG_I) {
			Log.i(context.getClass().getName(), message);
		}

	}

	public static final void d(Context context, String message) {
		if (mBuildConfig_LOG && mBuildConfig_LOG_D) {
			Log.d(context.getClass().getName(), message);
		}

	}

	public static final void v(Context context, String message) {
		if (mBuildConfig_LOG && mBuildConfig_LOG_V) {
			Log.v(context.getClass().getName(), message);
		}
	}

	public static final void e(String TAG, String message) {
		if (mBuildConfig_LOG && mBuildConfig_LOG_E) {
			Log.e(TAG, message);
		}
	}

	public static final void w(String TAG, String message) {
		if (mBuildConfig_LOG && mBuildConfig_LOG_W) {
			Log.w(TAG, message);
		}
	}

	public static final void i(String TAG, String message) {
		if (mBuildConfig_LOG && mBuildConfig_LOG_I) {
			Log.i(TAG, message);
		}

	}

	public static final void d(String TAG, String message) {
		if (mBuildConfig_LOG && mBuildConfig_LOG_D) {
			Log.d(TAG, message);
		}

	}

	public static final void v(String TAG, String message) {
		if (mBuildConfig_LOG && mBuildConfig_LOG_V) {
			Log.v(TAG, message);
		}
	}
}
