/*
 * Hosts a FatosRouteSummaryMapView as this fragment's whole view and relays calls in both
 * directions between it and the hosting AMapRouteSummaryforEVActivity. onCreate builds the view
 * and registers the fragment as listener on both the view and the activity. The activity pushes
 * animation and pin data in through onMapAnimation and onMapDrawPinImg. Map status and readiness
 * reported by the view are passed back to the activity through a cast, which requires that
 * activity class as host.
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

public class FatosRouteSummaryforEVMapLandFragment extends AMapBaseFragment implements AMapRouteSummaryforEVActivity.OnFatosMapListener, FatosRouteSummaryMapView.OnFatosMapListener {
    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.FatosRouteSummaryMapLandFragment";

    private FatosRouteSummaryMapView mView = null;


    public FatosRouteSummaryforEVMapLandFragment() {

    }

    @Override
    public void onMapAnimation(MapAnimation aniInfo) {
        // Animation or pin requests that arrive before onCreate are ignored.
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

        // onCreateView hands back this instance built during onCreate, so the view exists before
        // any view callback.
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
