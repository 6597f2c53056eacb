/*
 * Hosts a route-summary map view inside a trip-info screen and relays calls both ways between the
 * two. The view is built once in onCreate and returned as-is from onCreateView, so no layout is
 * inflated. The fragment registers itself as a listener on both the view and the hosting activity.
 * Animation and pin requests from the activity are forwarded to the view, and the view's ready
 * signal is forwarded back to the activity.
 */
package biz.garvoza.nativeMap;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.tripreport.AMapTripInfoActivity;

public class FatosTripInfoMapFragment extends AMapBaseFragment implements AMapTripInfoActivity.OnFatosMapListener,FatosRouteSummaryMapView.OnFatosMapListener {

    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.FatosRouteSummaryMapFragment";

    private FatosRouteSummaryMapView mView = null;

    @Override
    public void onMapAnimation(MapAnimation aniInfo) {
        // mView is null until onCreate runs, so calls that arrive earlier are dropped.
        if( mView != null)
            mView.setAniInfo(aniInfo);
    }

    @Override
    public void onMapDrawPinImg(double x, double y, int nPinType) {
        if( mView != null)
            mView.setPinImg(x,y,nPinType);
    }

    @Override
    public void onUpdateMapStatus(int nStatus) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the view and registers with both the view and the host activity; the host must be
        // an AMapTripInfoActivity or the cast below fails.
        mView = new FatosRouteSummaryMapView(getActivity());
        mView.setOnFatosMapListener(this);
        ((AMapTripInfoActivity)getActivity()).setOnFatosMapListener(this);
    }

    public FatosRouteSummaryMapView getMapView() {
        return mView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getMapView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onMapReady() {
        // Skipped when the fragment is detached, since there is then no activity to notify.
        if( getActivity() != null) {
            ((AMapTripInfoActivity) getActivity()).onMapReady();
        }
    }
}
