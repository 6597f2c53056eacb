/*
 * Hosts a FatosTBTView as a fragment: onCreate builds the view and registers the fragment with the
 * hosting activity, which the cast requires to be an AMapMainActivity, and onCreateView hands that
 * same view back instead of inflating a layout. Every callback of both map listener interfaces has
 * an empty body, so map and touch events delivered here are accepted and dropped.
 */
package biz.garvoza.nativeMap;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.base.AMapBaseFragment;

public class FatosTBTFragment   extends     AMapBaseFragment
                                implements  AMapMainActivity.OnFatosMapListener,
                                            FatosMainMapView.OnFatosMapListener
{
    public static final String TAG = "AMAP";

    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.FatosTBTFragment";

    private FatosTBTView mView = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in onCreate so it already exists when onCreateView asks for it; the
        // cast below throws ClassCastException if the host activity is not an AMapMainActivity.
        mView  = new FatosTBTView(getActivity());
        ((AMapMainActivity)getActivity()).setOnFatosMapListener(this);
    }

    public FatosTBTView getMapView() { return mView; }


    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view made in onCreate; inflater, container and saved state are not used.
        return getMapView();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * This and every override below are required by the two listener interfaces and do nothing.
     */
    @Override
    public void onUpdateTouchBegin(float fX, float fY) {

    }

    @Override
    public void onUpdateTouchMove(float fX, float fY) {

    }

    @Override
    public void onUpdateTouchEnd(float fX, float fY) {

    }

    @Override
    public void onUpdateMapTouch(float fX, float fY) {

    }

    @Override
    public void onUpdate(FatosMainMapView.TouchInfo touchInfo) {

    }

    @Override
    public void onUpdateMapLongTouch(float fX, float fY) {

    }

    @Override
    public void onMapReady() {

    }

    @Override
    public void onUpdateFps(float fFps, float level) {

    }

    @Override
    public void onUpdateTwoTouchCenter(float fX, float fY) {

    }

    @Override
    public void onUpdateTwoTouchUp(boolean bTilt) {

    }

    @Override
    public void onUpdateMapAngle(float nAngle) {

    }

    @Override
    public void onUpdateFirstMapTouch() {

    }

    @Override
    public void onMapAnimation(MapAnimation aniInfo) {

    }

    @Override
    public void onUpdatePickerInfo(String strID, int nLong, int nLat) {

    }

    @Override
    public void onCustomZoomInOutEnd(boolean bEnd) {

    }

    @Override
    public void onUpdateMapMode(int nStatus) {

    }

    @Override
    public void onUpdateMapScaleInfo(int nStatus) {

    }

    @Override
    public void onMapLevelInOut(float fLevel) {

    }

    @Override
    public void onMapDrawPinImg(double x, double y, int nPinType) {

    }

    @Override
    public void onCustomZoomInOut() {

    }

    @Override
    public void setMapMode() {

    }

    @Override
    public void mapCenterUpdate() {

    }

    @Override
    public void moveMapCurrentPos() {

    }
}
