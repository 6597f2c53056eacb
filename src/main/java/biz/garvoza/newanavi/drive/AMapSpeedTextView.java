package biz.garvoza.newanavi.drive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The current-speed label of the drive screens (R.id.txt_speed in their layouts). The fragments
 * write the speed into it and read it back as a number for the speed-camera warning.
 */
@SuppressLint("AppCompatCustomView")
public class AMapSpeedTextView extends TextView {
	public AMapSpeedTextView(Context context) {
		super(context);
	}

	public AMapSpeedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMapSpeedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
