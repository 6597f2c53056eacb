package biz.garvoza.exlib.fatoslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The app's frame that a route position keeps as its drop area (RoutePosition.setDropLayout).
 */
public class AMapSCDropLayout extends FrameLayout {

	public AMapSCDropLayout(Context context) {
		super(context);
	}

	public AMapSCDropLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMapSCDropLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
