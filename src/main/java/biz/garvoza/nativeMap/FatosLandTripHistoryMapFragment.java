/*
 * Shows a FatosRouteSummaryMapView for the trip-history screen and connects it to the hosting
 * AMapTripHistoryActivity. The host must be that activity, or the casts throw. onCreate builds the
 * view and registers this fragment as a listener on both sides. Animation and pin commands are
 * passed down to the view, and the view's ready signal is passed up to the activity.
 */
package biz.garvoza.nativeMap;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.tripreport.AMapTripHistoryActivity;

public class FatosLandTripHistoryMapFragment extends AMapBaseFragment
        implements AMapTripHistoryActivity.OnFatosMapListener, FatosRouteSummaryMapView.OnFatosMapListener {

    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.FatosRouteSummaryMapFragment";
    private FatosRouteSummaryMapView mView = null;

    @Override
    public void onMapAnimation(MapAnimation aniInfo) {
        // Null before onCreate, so any earlier animation or pin request is dropped.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = new FatosRouteSummaryMapView(getActivity());
        mView.setOnFatosMapListener(this);
        ((AMapTripHistoryActivity)getActivity()).setOnFatosMapListener(this);
    }

    public FatosRouteSummaryMapView getMapView() {
        return mView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate, and returns it again unchanged on a later call.
        return getMapView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Status updates from the route summary view are not forwarded to the activity.
     */
    @Override
    public void onUpdateMapStatus(int nStatus) {
    }

    /**
     * getActivity() is not checked for null here, so this relies on the fragment still being
     * attached when the view reports that it is ready.
     */
    @Override
    public void onMapReady() {
        ((AMapTripHistoryActivity)getActivity()).onMapReady();

    }
}
