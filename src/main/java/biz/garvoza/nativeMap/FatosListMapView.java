/*
 * Builds a FatosMapMoveView whenever its own drawing surface is created. It then routes animation
 * and pin commands to that view. It registers itself as the callback for its own SurfaceHolder, so
 * surfaceCreated drives the setup. Any command that arrives before the first surfaceCreated is
 * dropped, because mView is still null. The application context must be an ANaviApplication, or
 * initMap throws.
 */
package biz.garvoza.nativeMap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;

public class FatosListMapView extends SurfaceView implements SurfaceHolder.Callback,
        AMapNewQuickSearchActivity.OnFatosMapListener, FatosMapMoveView.OnFatosMapListener{

    /**
     * Set in surfaceCreated; each new surface replaces the previous instance.
     */
    private FatosMapMoveView    mView = null;
    private Context             m_Context = null;
    private ANaviApplication m_gApp;

    public FatosListMapView(Context context) {
        super(context);
        initMap(context);
    }

    public FatosListMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMap(context);
    }

    public FatosListMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMap(context);
    }

    /**
     * All three constructors run this step, so the holder callback is registered however the view
     * is created.
     */
    private void initMap(Context context) {
        m_Context = context;
        m_gApp = (ANaviApplication) m_Context.getApplicationContext();
        getHolder().addCallback(this);
    }

    @Override
    public void onUpdateMapStatus(int nStatus) {

    }

    @Override
    public void onUpdateMapMode(int nStatus) {

    }

    @Override
    public void onMapAnimation(MapAnimation aniInfo) {
        if(mView != null) {
            mView.setAniInfo(aniInfo);
        }
    }

    @Override
    public void onMapDrawPinImg(double x, double y, int nPinType) {
        if(mView != null) {
            mView.setPinImg(x,y,nPinType);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Uses the context saved in initMap, so the new view and this surface share the same
        // context.
        mView = new FatosMapMoveView(m_Context);
        mView.setOnFatosMapListener(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

}
