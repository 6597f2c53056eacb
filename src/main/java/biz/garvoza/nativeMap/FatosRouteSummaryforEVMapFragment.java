/*
 * Hosts a FatosRouteSummaryMapView as this fragment's entire view and relays calls both ways
 * between that view and the hosting AMapRouteSummaryforEVActivity. onCreate builds the view and
 * registers the fragment as listener on both the view and the activity. The activity then pushes
 * animation and pin data in through onMapAnimation and onMapDrawPinImg. The view's status and
 * ready callbacks are forwarded back to the activity through a cast, so the host must be that
 * activity class.
 */
package biz.garvoza.nativeMap;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVActivity;

public class FatosRouteSummaryforEVMapFragment extends AMapBaseFragment implements AMapRouteSummaryforEVActivity.OnFatosMapListener, FatosRouteSummaryMapView.OnFatosMapListener {
    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.FatosRouteSummaryMapFragment";

    private FatosRouteSummaryMapView mView = null;


    public FatosRouteSummaryforEVMapFragment() {

    }

    @Override
    public void onMapAnimation(MapAnimation aniInfo) {
        // Calls that arrive before onCreate has built the view are dropped.
        if(mView != null) {
            mView.setAniInfo(aniInfo);
        }
    }

    @Override
    public void onMapDrawPinImg(double x, double y, int nPinType) {
        if(mView != null) {
            mView.setPinImg(x, y, nPinType);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is built here rather than in onCreateView, and onCreateView returns this same
        // instance instead of inflating a layout.
        mView = new FatosRouteSummaryMapView(getActivity());
        mView.setOnFatosMapListener(this);

        ((AMapRouteSummaryforEVActivity)getActivity()).setOnFatosMapListener(this);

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
    public void onUpdateMapStatus(int nStatus) {
        ((AMapRouteSummaryforEVActivity)getActivity()).onUpdateMapStatus(nStatus);
    }
    @Override
    public void onMapReady() {
        ((AMapRouteSummaryforEVActivity)getActivity()).onMapReady();
    }

}
