/*
 * Hosts a FatosMapMoveView that onCreate creates and onCreateView returns as its view. Registering
 * as listener on both the view and the hosting AMapNewQuickSearchActivity forwards the activity's
 * animation and pin requests to the view and sends status updates back. onCreate casts the
 * activity, so the fragment must be hosted by AMapNewQuickSearchActivity.
 */
package biz.garvoza.nativeMap;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.quicksearch_new.AMapNewQuickSearchActivity;

public class FatosPortMapMoveFragment extends AMapBaseFragment implements AMapNewQuickSearchActivity.OnFatosMapListener,FatosMapMoveView.OnFatosMapListener {
	public static final String TAG = "AMAP";
	public static final String FRAGMENT_TAG =
			"biz.garvoza.anavi.FatosMainMapFragment";

	private FatosMapMoveView mView = null;

	@Override
	public void onMapAnimation(MapAnimation aniInfo) {
		
		if(mView != null)
			mView.setAniInfo(aniInfo);
	}

	@Override
	public void onMapDrawPinImg(double x, double y, int nPinType)
	{
		if (mView != null) 
		{
			mView.setPinImg(x, y, nPinType);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built here rather than in onCreateView, so each onCreateView returns this same instance.
		mView = new FatosMapMoveView(getActivity());
		mView.setOnFatosMapListener(this);
		((AMapNewQuickSearchActivity)getActivity()).setOnFatosMapListener(this);
	}

	@Override
	public void onDestroy() {
		// Unregisters from the activity so it stops forwarding to a destroyed fragment.
		if (getActivity() instanceof AMapNewQuickSearchActivity) {
			((AMapNewQuickSearchActivity)getActivity()).setOnFatosMapListener(null);
		}
		super.onDestroy();
	}

	public FatosMapMoveView getMapView() {
		return mView;
	}
	
	public FatosPortMapMoveFragment() {

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return getMapView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onUpdateMapStatus(int nStatus) {
		((AMapNewQuickSearchActivity)getActivity()).onUpdateMapStatus(nStatus);
	}

	@Override
	public void onUpdateMapMode(int nMode) {
		
	}
}
