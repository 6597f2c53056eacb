/*
 * Wraps a route-summary map view in a fragment and connects it to the host
 * AMapRouteSummaryActivity. Animation and pin calls from the activity are forwarded to the view,
 * and the view's status and readiness callbacks are passed back to the activity through a cast of
 * getActivity(). The view exists only after onCreate, which is also where both listener links are
 * set.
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

public class FatosRouteSummaryMapLandFragment extends AMapBaseFragment implements
        AMapRouteSummaryActivity.OnFatosMapListener, FatosRouteSummaryMapView.OnFatosMapListener {
    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.FatosRouteSummaryMapLandFragment";

    private FatosRouteSummaryMapView mView = null;

    /**
     * Silently ignores animation and pin requests while mView is still null, that is, before
     * onCreate.
     */
    public void onMapAnimation(MapAnimation aniInfo) {
        if(mView != null)
            mView.setAniInfo(aniInfo);
    }

    public void onMapDrawPinImg(double x, double y, int nPinType) {
        if(mView != null)
            mView.setPinImg(x,y,nPinType);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
         mView = new FatosRouteSummaryMapView(getActivity());

         // The view reports to this fragment, and the activity reports to it too; the cast fails
         // unless the host is an AMapRouteSummaryActivity.
         mView.setOnFatosMapListener(this);
         ((AMapRouteSummaryActivity)getActivity()).setOnFatosMapListener(this);
 	}
    public FatosRouteSummaryMapView getMapView() {
        return mView;
    }

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's content view is the map surface itself, with no layout inflation.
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
