package biz.garvoza.exlib.fatoslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The app's FrameLayout for screens laid out against the design size held by
 * {@link biz.garvoza.exlib.fatoslayout.config.AMapSCConfig}. Its LayoutParams are those of
 * FrameLayout.
 */
public class AMapSCFrameLayout extends FrameLayout {

	public AMapSCFrameLayout(Context context) {
		super(context);
	}

	public AMapSCFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMapSCFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
