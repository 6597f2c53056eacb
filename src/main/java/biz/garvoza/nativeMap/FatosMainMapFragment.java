/*
 * Hosts the main map view and connects it to the hosting AMapMainActivity. onCreate builds a
 * FatosMainMapView and registers this fragment both as the view's listener and as the activity's
 * map listener. Commands from the activity (zoom, level changes, recentering, map mode, animation,
 * pins) pass down to the view. Touch, angle, scale, picker and fps reports from the view pass up
 * to the activity. The host must be an AMapMainActivity, or the casts throw.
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

public class FatosMainMapFragment extends AMapBaseFragment
        implements AMapMainActivity.OnFatosMapListener, FatosMainMapView.OnFatosMapListener {

    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.FatosMainMapFragment";
    /**
     * Created in onCreate and returned by onCreateView, so the fragment and the view share a
     * single instance for the fragment's life.
     */
    private FatosMainMapView mView = null;

    @Override
    public void onCustomZoomInOutEnd(boolean bEnd) {
        // Each activity-to-view command checks for null, because the activity can call in before
        // onCreate has built the view.
        if(mView != null) {
            mView.onCustomZoomInOutEnd(bEnd);
        }
    }

    @Override
    public void moveMapCurrentPos() {
        if(mView != null) {
            mView.mapMoveCurPos();
        }
    }

    @Override
    public void mapCenterUpdate() {
        if(mView != null) {
            mView.mapCenterUpdate();
        }
    }

    @Override
    public void setMapMode() {
        if(mView != null) {
            mView.setMapMode();
        }
    }

    @Override
    public void onMapAnimation(MapAnimation aniInfo) {
        if(mView != null) {
            mView.setAniInfo(aniInfo);
        }
    }

    @Override
    public void onCustomZoomInOut() {
        if(mView != null) {
            mView.onCustomZoomInOut();
        }
    }

    @Override
    public void onMapDrawPinImg(double x, double y, int nPinType) {
        if(mView != null) {
            mView.setPinImg(x,y,nPinType);
        }
    }

    @Override
    public void onMapLevelInOut(float fLevel) {
        if(mView != null) {
            mView.onMapLevelInOut(fLevel);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is created before this fragment registers with the activity, so commands sent
        // after registration reach a live view.
        mView = new FatosMainMapView(getActivity());
        mView.setOnFatosMapListener(this);
        ((AMapMainActivity)getActivity()).setOnFatosMapListener(this);
    }

    public FatosMainMapView getMapView() {
        return mView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout is inflated; the view built in onCreate is used directly as the fragment's
        // root.
        return getMapView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onUpdateMapMode(int nStatus) {
        // Each view-to-activity callback first checks getActivity(), which returns null once the
        // fragment is detached. This drops reports that arrive after detachment instead of
        // throwing.
        if(getActivity() != null) {
            ((AMapMainActivity) getActivity()).onUpdateMapMode(nStatus);
        }

    }

    @Override
    public void onUpdateMapScaleInfo(int nStatus) {
        if(getActivity() != null) {
            ((AMapMainActivity) getActivity()).onUpdateMapScaleInfo(nStatus);
        }
    }

    @Override
    public void onUpdateFps(float fFps, float level) {
        // Formats the level with two decimals and fps with one. For example, level 3.0 and fps
        // 59.96 give "L[3.00] fps:60.0".
        if(getActivity() != null) {
            ((AMapMainActivity) getActivity()).setDebugFps(String.format("L[%.2f] fps:%.1f", level, fFps));
        }

    }

    @Override
    public void onUpdateFirstMapTouch() {
        if(getActivity() != null) {
            ((AMapMainActivity)getActivity()).onUpdateFirstMapTouch();
        }
    }

    @Override
    public void onUpdateTwoTouchCenter(float fX, float fY) {
        if(getActivity() != null) {
            ((AMapMainActivity)getActivity()).onUpdateTwoTouchCenter(fX, fY);
        }
    }

    @Override
    public void onUpdateTwoTouchUp(boolean bTilt) {
        if(getActivity() != null) {
            ((AMapMainActivity)getActivity()).onUpdateTwoTouchUp(bTilt);
        }
    }

    /**
     * The raw touch-info report and the single-point touch begin, move, tap and end events are not
     * passed on. Only the long-touch and two-finger events further down reach the activity.
     */
    @Override
    public void onUpdate(FatosMainMapView.TouchInfo touchInfo) {

    }

    @Override
    public void onUpdateMapAngle(float nAngle) {
        if(getActivity() != null) {
            ((AMapMainActivity)getActivity()).onUpdateMapAngle(nAngle);
        }
    }

    @Override
    public void onUpdatePickerInfo(String strID, int nLong, int nLat) {
        if(getActivity() != null) {
            ((AMapMainActivity)getActivity()).onUpdatePickerInfo(strID, nLong, nLat);
        }
    }

    @Override
    public void onUpdateTouchBegin(float fX, float fY) {

    }

    @Override
    public void onUpdateTouchMove(float fX, float fY) {

    }

    @Override
    public void onUpdateMapTouch(float fX, float fY) {

    }

    @Override
    public void onUpdateTouchEnd(float fX, float fY) {

    }

    /**
     * The long-press position is passed on unchanged in the view's coordinates.
     */
    @Override
    public void onUpdateMapLongTouch(float fX, float fY) {
        if(getActivity() != null) {
            ((AMapMainActivity)getActivity()).onUpdateMapLongTouch(fX, fY);
        }
    }

    /**
     * Unlike the other upward callbacks, this one does not check getActivity(). It therefore
     * relies on the fragment being attached when the view reports ready.
     */
    @Override
    public void onMapReady() {
        ((AMapMainActivity)getActivity()).onMapReady();
    }
}
