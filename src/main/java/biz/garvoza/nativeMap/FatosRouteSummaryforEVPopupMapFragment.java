/*
 * Hosts a FatosRouteSummaryMapView as the fragment's only view and bridges it with the hosting
 * AMapRouteSummaryforEVPopupActivity. onCreate creates the view, then registers this fragment as
 * listener on the view and on the activity. The activity sends animation and pin data in via
 * onMapAnimation and onMapDrawPinImg. Status and ready events from the view go back out to the
 * activity through a cast, so any other host activity fails at that cast.
 */
package biz.garvoza.nativeMap;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.summary.AMapRouteSummaryforEVPopupActivity;

public class FatosRouteSummaryforEVPopupMapFragment extends AMapBaseFragment implements AMapRouteSummaryforEVPopupActivity.OnFatosMapListener, FatosRouteSummaryMapView.OnFatosMapListener {

    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.FatosRouteSummaryforEVPopupMapFragment";

    private FatosRouteSummaryMapView mView = null;

    public FatosRouteSummaryforEVPopupMapFragment() {

    }

    @Override
    public void onMapAnimation(MapAnimation aniInfo) {
        // Until onCreate has run, mView is null and these requests are silently skipped.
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

        // Created in onCreate so that onCreateView can simply return it; no layout is inflated.
        mView = new FatosRouteSummaryMapView(getActivity());
        mView.setOnFatosMapListener(this);

        ((AMapRouteSummaryforEVPopupActivity)getActivity()).setOnFatosMapListener(this);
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
        ((AMapRouteSummaryforEVPopupActivity)getActivity()).onUpdateMapStatus(nStatus);
    }
    @Override
    public void onMapReady() {
        ((AMapRouteSummaryforEVPopupActivity)getActivity()).onMapReady();
    }
}
