package biz.garvoza.exlib.fatoslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The app's LinearLayout for screens laid out against the design size held by
 * {@link biz.garvoza.exlib.fatoslayout.config.AMapSCConfig}. Its LayoutParams are those of
 * LinearLayout.
 */
public class AMapSCLinearLayout extends LinearLayout {

	public AMapSCLinearLayout(Context context) {
		super(context);
	}

	public AMapSCLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMapSCLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
