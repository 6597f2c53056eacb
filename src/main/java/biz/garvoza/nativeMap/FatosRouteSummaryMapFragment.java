/*
 * Hosts a route-summary map view inside a fragment and relays calls both ways. Animation and pin
 * requests from the host AMapRouteSummaryActivity go down to the view. Status and ready callbacks
 * from the view go up to that activity. The view is built in onCreate, so onCreateView can return
 * it and the forwarding calls can reach it.
 */
package biz.garvoza.nativeMap;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.summary.AMapRouteSummaryActivity;

public class FatosRouteSummaryMapFragment extends AMapBaseFragment implements
        AMapRouteSummaryActivity.OnFatosMapListener, FatosRouteSummaryMapView.OnFatosMapListener {
    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.FatosRouteSummaryMapFragment";

    private FatosRouteSummaryMapView mView = null;

    /**
     * Calls that arrive before onCreate has built the view are dropped by the null check, and
     * onMapDrawPinImg below works the same way.
     */
    public void onMapAnimation(MapAnimation aniInfo) {
        if(mView != null)
            mView.setAniInfo(aniInfo);
    }

    public void onMapDrawPinImg(double x, double y, int nPinType) {
        if(mView != null)
            mView.setPinImg(x,y, nPinType);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mView = new FatosRouteSummaryMapView(getActivity());

        // Registers this fragment as listener on both sides; the cast needs the host to be an
        // AMapRouteSummaryActivity and throws ClassCastException otherwise.
        mView.setOnFatosMapListener(this);
        ((AMapRouteSummaryActivity)getActivity()).setOnFatosMapListener(this);
 	}
    public FatosRouteSummaryMapView getMapView() {
        return mView;
    }

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view made in onCreate instead of inflating a layout, so a null here means
        // onCreate has not run.
        return getMapView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

    @Override
    public void onUpdateMapStatus(int nStatus) {
         ((AMapRouteSummaryActivity)getActivity()).onUpdateMapStatus(nStatus);
    }

     @Override
     public void onMapReady() {
         ((AMapRouteSummaryActivity)getActivity()).onMapReady();
     }
}
