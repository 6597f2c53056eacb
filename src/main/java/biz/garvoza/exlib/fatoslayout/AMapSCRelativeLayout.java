package biz.garvoza.exlib.fatoslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The app's RelativeLayout for screens laid out against the design size held by
 * {@link biz.garvoza.exlib.fatoslayout.config.AMapSCConfig}. Its LayoutParams are those of
 * RelativeLayout.
 */
public class AMapSCRelativeLayout extends RelativeLayout {

	public AMapSCRelativeLayout(Context context) {
		super(context);
	}

	public AMapSCRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMapSCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
