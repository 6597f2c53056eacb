/*
 * Builds a container holding one AMapSplashView, set to a 500 duration, a white background, a blue
 * icon tint and the ic_fatos drawable, and told to remove itself from its parent when it ends.
 */
package biz.garvoza.newanavi.splash.splashview;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import biz.garvoza.anavi.R;

public class AMapView extends FrameLayout {
    public AMapView(Context context) {
        super(context);

        initialize();
    }

    private AMapSplashView mSplashView;

    private void initialize() {
        Context context = getContext();

        mSplashView = new AMapSplashView(context);
        mSplashView.setDuration(500);
        mSplashView.setBackgroundColor(0xffffffff);
        mSplashView.setIconColor(Color.rgb(23, 169, 229));
        mSplashView.setIconResource(R.drawable.ic_fatos);
        mSplashView.setRemoveFromParentOnEnd(true);
        addView(mSplashView);
    }

    /**
     * Only drops this reference; the splash view stays a child of the layout unless it is removed
     * elsewhere.
     */
    public void unsetSplashView() {
        mSplashView = null;
    }

    public AMapSplashView getSplashView() {
        return mSplashView;
    }
}
