/*
 * Puts a FatosMapMoveView inside the EV search screen and relays map events in both directions.
 * The host activity must be an AMapEVSearchActivity, or the cast in onCreate throws. Animation and
 * pin commands from the activity go down to the view, and map status updates from the view go up
 * to the activity.
 */
package biz.garvoza.nativeMap;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import biz.garvoza.newanavi.base.AMapBaseFragment;
import biz.garvoza.newanavi.evsearch.AMapEVSearchActivity;

public class FatosLandEVMapMoveFragment extends AMapBaseFragment
        implements AMapEVSearchActivity.OnFatosMapListener, FatosMapMoveView.OnFatosMapListener {

    /**
     * Same string as FatosMainMapFragment.FRAGMENT_TAG.
     */
    public static final String TAG = "AMAP";
    public static final String FRAGMENT_TAG = "biz.garvoza.anavi.FatosMainMapFragment";
    private FatosMapMoveView mView = null;

    @Override
    public void onMapAnimation(MapAnimation aniInfo) {
        // mView stays null until onCreate runs, so a command that arrives earlier is dropped
        // instead of throwing.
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
        // The view is built before this fragment registers with the activity, so any command the
        // activity sends afterwards finds a live view.
        mView.setOnFatosMapListener(this);
        ((AMapEVSearchActivity)getActivity()).setOnFatosMapListener(this);
    }

    public FatosMapMoveView getMapView() {
        return mView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hands back the view built in onCreate instead of inflating a layout, and returns the
        // same instance on every call.
        return getMapView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onUpdateMapStatus(int nStatus) {
        ((AMapEVSearchActivity)getActivity()).onUpdateMapStatus(nStatus);
    }

    @Override
    public void onUpdateMapMode(int nStatus) {

    }
}
