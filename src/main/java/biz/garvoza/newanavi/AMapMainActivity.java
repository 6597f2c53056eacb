package biz.garvoza.newanavi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import biz.garvoza.anavi.R;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.fminterface.FMInterface;
import biz.garvoza.fminterface.drivefragment.AMapSDKCommonRGInfoFragment;
import biz.garvoza.fminterface.drivefragment.AMapSDKCommonRGInfoLandFragment;
import biz.garvoza.fminterface.drivefragment.AMapSDKRGInfoForLGDFragment;
import biz.garvoza.nativeMap.FatosMainMapFragment;
import biz.garvoza.nativeMap.FatosTBTFragment;
import biz.garvoza.navi.NativeNavi;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.newanavi.drive.AMapEvViewFragment;
import biz.garvoza.newanavi.drive.AMapLandNoListRouteDriveInfoFragment;
import biz.garvoza.newanavi.drive.AMapLandRouteDriveInfoFragment;
import biz.garvoza.newanavi.drive.AMapPoiViewFragment;
import biz.garvoza.newanavi.drive.AMapRouteDriveInfoFragment;
import biz.garvoza.newanavi.list.poiDataItemDetailList;
import biz.garvoza.newanavi.mainmenu.AMapQuickRecentNFavoriteFragment;
import biz.garvoza.newanavi.manager.AMapPositionManager;
import biz.garvoza.openapi.common.PathPointInfo;

import java.io.IOException;

/**
 * The main screen: the map (FatosMainMapFragment), the turn-by-turn view (FatosTBTFragment), the
 * drive fragment that fits the orientation and route state, and the quick menu of recent and
 * favorite places. The navigation work itself is FMBaseActivity's; this class builds the screen
 * and swaps its fragments.
 */
public class AMapMainActivity extends FMBaseActivity {

	public static final String TAG = "AMAP";

	private ANaviApplication m_gApp = null;

	/** The external route (share intent of FatosSplashActivity) is requested once per screen. */
	private boolean m_bExternalRouted = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		((ANaviApplication) getApplicationContext()).createFatosNoti();	// the drive fragments update and cancel its notification
		FMInterface.CreateInstance(this);

		int nResult = -1;
		try {
			nResult = initFatosNaviEngine();
		} catch (IOException e) {
			Log.e(TAG, "initFatosNaviEngine", e);
		}
		// A negative result has already shown its dialog; the screen is not built.
		if (nResult < 0) {
			return;
		}
		m_gApp = (ANaviApplication) getApplicationContext();	// set once the screen is built

		setOnFatosMapBaseActivityListener(new OnFatosMapBaseActivityListener() {
			@Override
			public void mapReady() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						routeExternalData();
					}
				});
			}

			@Override
			public void updateMapTouch(float fTX, float fTY) {
			}

			@Override
			public void updatePickerInfo(String szPath, int nOrgId, int nVoiceVer) {
			}
		});

		// The TBT fragment registers itself as the map listener too: the main map is added after
		// it, so the main map is the one that answers.
		AMapRGFragment driveFragment = newDriveFragment(isPortrait());
		AMapQuickRecentNFavoriteFragment quickFragment = new AMapQuickRecentNFavoriteFragment();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.main_tbt_container, new FatosTBTFragment(), FatosTBTFragment.FRAGMENT_TAG)
				.add(R.id.main_map_container, new FatosMainMapFragment(), FatosMainMapFragment.FRAGMENT_TAG)
				.add(R.id.main_drive_container, driveFragment, driveTag(driveFragment))
				.add(R.id.main_quick_container, quickFragment, AMapQuickRecentNFavoriteFragment.FRAGMENT_TAG)
				.commitAllowingStateLoss();
		setOnRecentNFavoriteListener(quickFragment);
		updateRGFragment(driveFragment);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A search screen picked a place to show on the map.
		if (m_gApp != null && m_gApp.m_bViewPoiPosition) {
			Fragment current = getDriveFragment();
			AMapRGFragment poiFragment;
			if (ANaviApplication.m_bIsEVSimulMode) {
				if (current instanceof AMapEvViewFragment) return;
				poiFragment = new AMapEvViewFragment();
			} else {
				if (current instanceof AMapPoiViewFragment) return;
				poiFragment = new AMapPoiViewFragment();
			}
			setDriveFragment(poiFragment);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (m_gApp != null && !m_gApp.m_bViewPoiPosition) {
			UpdateAMapFragment();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The drive fragments start screens through this activity and handle the results.
		Fragment drive = getDriveFragment();
		if (drive != null) {
			drive.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		Fragment quick = getSupportFragmentManager().findFragmentById(R.id.main_quick_container);
		if (quick != null && quick.isVisible() && onRecentNFavoriteListener != null) {
			onRecentNFavoriteListener.doBackkey();
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (isFinishing()) {
			releaseFatosAuto();
		}
		super.onDestroy();
	}

	public void ManualReRoute() {
		manualReRouteMenu();
	}

	/**
	 * Shows the drive fragment that fits the orientation and the route state.
	 */
	public void UpdateAMapFragment() {
		showDriveFragment(isPortrait());
	}

	/**
	 * Leaves the place view (AMapPoiViewFragment / AMapEvViewFragment) for the drive fragment.
	 */
	public void exitPoiMapMoveMode(boolean bPortrait) {
		setMapMoveMode(false);
		showDriveFragment(bPortrait);
	}

	public void removeRecentNFavorite() {
		Fragment quick = getSupportFragmentManager().findFragmentById(R.id.main_quick_container);
		if (quick != null) {
			removeAllowingStateLossFragment(quick);
			setOnRecentNFavoriteListener(null);
		}
	}

	public void DrawStartNGoalFlag() {
		if (NativeNavi.nativeIsRoute()) {
			drawStartFlag(AMapPositionManager.getSelectStartFlagLonX(), AMapPositionManager.getSelectStartFlagLatY());
			drawGoalFlag(AMapPositionManager.getDestLongX(), AMapPositionManager.getDestLatY());
		}
	}

	public void onUpdateMapLongTouch(float fX, float fY) {
		if (m_gApp.getM_MapStatusListener() != null) {
			m_gApp.getM_MapStatusListener().updateMapLongTouch(fX, fY);
		}
	}

	public void setDebugFps(String strFps) {
		Fragment drive = getDriveFragment();
		if (drive instanceof AMapRGFragment && drive.isVisible()) {
			((AMapRGFragment) drive).updateFPSText(strFps);
		}
	}

	private void showDriveFragment(boolean bPortrait) {
		setDriveFragment(newDriveFragment(bPortrait));
		setMainMapMode();
	}

	private void setDriveFragment(AMapRGFragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_drive_container, fragment, driveTag(fragment))
				.commitAllowingStateLoss();
		updateRGFragment(fragment);
	}

	private AMapRGFragment newDriveFragment(boolean bPortrait) {
		// Sites (service types of FatosSiteManager) with drive fragments of their own: the LGD site,
		// and the Onemap and CDG sites that the common fragments credit on their map.
		switch (PathPointInfo.m_nServiceType) {
			case 8:
				return new AMapSDKRGInfoForLGDFragment();
			case 26:
			case 34:
				return bPortrait ? new AMapSDKCommonRGInfoFragment() : new AMapSDKCommonRGInfoLandFragment();
		}
		if (bPortrait) {
			return new AMapRouteDriveInfoFragment();
		}
		if (NativeNavi.nativeIsRoute()) {
			return new AMapLandRouteDriveInfoFragment();
		}
		return new AMapLandNoListRouteDriveInfoFragment();
	}

	private static String driveTag(AMapRGFragment fragment) {
		if (fragment instanceof AMapPoiViewFragment) return AMapPoiViewFragment.FRAGMENT_TAG;
		if (fragment instanceof AMapEvViewFragment) return AMapEvViewFragment.FRAGMENT_TAG;
		if (fragment instanceof AMapLandRouteDriveInfoFragment) return AMapLandRouteDriveInfoFragment.FRAGMENT_TAG;
		if (fragment instanceof AMapLandNoListRouteDriveInfoFragment) return AMapLandNoListRouteDriveInfoFragment.FRAGMENT_TAG;
		return AMapRouteDriveInfoFragment.FRAGMENT_TAG;
	}

	/** The drive slot is looked up by its container: several drive fragments share a tag. */
	private Fragment getDriveFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.main_drive_container);
	}

	private boolean isPortrait() {
		return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Routes to the destination that FatosSplashActivity stored from a share intent, once the map
	 * is ready.
	 */
	private void routeExternalData() {
		if (m_bExternalRouted || !m_gApp.isM_bExternalCallFatos()) {
			return;
		}
		m_bExternalRouted = true;

		poiDataItemDetailList goal = m_gApp.getM_ExternalRouteData();
		// The share gives one position: it is also the position the route ends at.
		if (goal.getFrontCoordX() == null || goal.getFrontCoordY() == null) {
			goal.setFrontCoordX(goal.getCoordX());
			goal.setFrontCoordY(goal.getCoordY());
		}
		route(goal);
	}
}
