/*
 * Embeds a FatosMapMoveView in the quick-search screen and relays events between that view and the
 * hosting AMapNewQuickSearchActivity. The host must be that activity, or the casts throw. onCreate
 * creates the view and then registers this fragment as a listener in both places. After that,
 * animation and pin commands flow down to the view, and status updates flow up to the activity.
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

public class FatosLandMapMoveFragment extends AMapBaseFragment
        implements AMapNewQuickSearchActivity.OnFatosMapListener, FatosMapMoveView.OnFatosMapListener {

    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.FatosMainMapFragment";
    private FatosMapMoveView mView = null;

    @Override
    public void onMapAnimation(MapAnimation aniInfo) {
        // Guards against commands that arrive before onCreate has created the view. Such commands
        // are ignored.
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
        mView = new FatosMapMoveView(getActivity());
        // The view reports back to this fragment, which then relays its reports to the activity.
        mView.setOnFatosMapListener(this);
        ((AMapNewQuickSearchActivity)getActivity()).setOnFatosMapListener(this);
    }

    public FatosMapMoveView getMapView() {
        return mView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from onCreate, so this fragment never inflates a layout or uses
        // container.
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
    public void onUpdateMapMode(int nStatus) {

    }
}
