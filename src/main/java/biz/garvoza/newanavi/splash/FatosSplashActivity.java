/*
 * Runs the splash on the AwesomeSplash base, which calls initSplash to configure the splash and
 * animationsFinished once its animations end. initSplash also accepts an ACTION_SEND text intent
 * carrying a route goal. With the expected AID, the goal's name, address and coordinates go into
 * the application's external route data; otherwise an error dialog is shown and a static exit flag
 * blocks the move to the map. After the animations, the map starts if location use was already
 * agreed. Otherwise the agreement screen opens for a result, and onActivityResult either continues
 * to the map or ends the process.
 */
package biz.garvoza.newanavi.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Window;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.sssplash.activity.AwesomeSplash;
import biz.garvoza.exlib.sssplash.model.ConfigSplash;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.list.poiDataItemDetailList;

import com.daimajia.androidanimations.library.Techniques;

public class FatosSplashActivity extends AwesomeSplash {

	private Context m_Context = null;
	private ANaviApplication m_gApp = null;
	private Handler m_Handler = new Handler();
	private Activity m_MainActivity = null;

	public static final String TAG = "AMAP";

	/**
	 * These flags are static, so they persist across instances of this activity; m_bShowAgree
	 * stops animationsFinished from launching a second agreement screen while one is already open.
	 */
	private static boolean m_bShowAgree = false;
	private static boolean m_bExitApp = false;

	@Override
	public void initSplash(ConfigSplash configSplash) {
		// 액티비티 화면 타이틀 안보이게 (풀스크린 상태)
		requestWindowFeature( Window.FEATURE_NO_TITLE );

		// 모든 스레드 정책 허용
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		// From here on, StrictMode reports no violations for work done on this thread.
		StrictMode.setThreadPolicy(policy);

		m_Context = this;
		m_gApp = (ANaviApplication) m_Context.getApplicationContext();

		// 시작 스플래시 음성 읽기
		m_gApp.playIntroSnd();

		// AID 및 정보 확인 작업 ========================================
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		// Only a plain-text share is acted on; image types fall into empty branches, and any other
		// action goes straight to startIntro.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			// 목적지 정보 수신
			if ("text/plain".equals(type)) {
				// 목적지 정보가 Text 형태
				receiveGoalData(intent); 		// Handle text being sent
			} else if (type.startsWith("image/")) {
			}
		} else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
			if (type.startsWith("image/")) {
			}
		}

		// Set all of your splash parameters
		startIntro(configSplash);
	}

	private void receiveGoalData(Intent intent) {
		String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
		// The sender must put exactly "FatosMap_Route" in EXTRA_TEXT; missing or other text leaves
		// the route data untouched, and startup continues normally.
		if (sharedText != null && sharedText.equals("FatosMap_Route")) {

			// AID 확인
			String strAID = intent.getStringExtra("AID");

			if ("YOUR_AID_HERE".equals(strAID)) {
				// Missing coordinate extras default to 0. Coordinates are stored as decimal
				// strings, so 127.0 becomes "127.0".
				double dGoalLon = intent.getDoubleExtra("GOAL_LON", 0);
				double dGoalLat = intent.getDoubleExtra("GOAL_LAT", 0);

				String strGoalName = intent.getStringExtra("GOAL_NAME");
				String strGoalAddress = intent.getStringExtra("GOAL_ADDRESS");

				poiDataItemDetailList stExternalRouteData = m_gApp.getM_ExternalRouteData();
				stExternalRouteData.setAddrName(strGoalAddress);
				stExternalRouteData.setGoalPosName(strGoalName);
				stExternalRouteData.setCoordX(Double.toString(dGoalLon));
				stExternalRouteData.setCoordY(Double.toString(dGoalLat));
				m_gApp.setM_bExternalCallFatos(true);
			} else {
				// 종료 메세지 보내기
				m_bExitApp = true;

				// The dialog cannot be cancelled, so OK, which finishes the splash, is the only
				// way out; m_bExitApp makes startMainActivity return early if the animations end
				// first.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Error : Invalid AID..")
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								FatosSplashActivity.this.finish();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	private void startIntro(ConfigSplash configSplash) {

		// Logo Splash attributes
		configSplash.setLogoSplash(R.drawable.ic_fatos);
		configSplash.setAnimLogoSplashDuration(1200); //int ms
		configSplash.setAnimLogoSplashTechnique(Techniques.BounceIn);

		configSplash.setEnableAni(false);

		// Title attributes
		configSplash.setTitleTextColor(R.color.white);
		configSplash.setTitleTextSize(18f); //float value
		configSplash.setAnimTitleDuration(1000);
		configSplash.setAnimTitleTechnique(Techniques.StandUp);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode)
        {
        // 3 is the request code passed to startActivityForResult in animationsFinished. Result
        // codes other than OK and CANCELED do nothing.
        case 3:													// 위치 사용 동의 화면
        	if(resultCode == RESULT_OK) {						// 위치 사용 동의
        		m_bShowAgree = false;
        		m_Handler.postDelayed(startMainActivity, 10);	// 지도로 이동
        	}
        	else if(resultCode == RESULT_CANCELED) {			// 위치 사용 거부
        		m_bShowAgree = false;
        		finish();										// 프로그램 종료
        		// Calling killProcess after finish ends the whole app process, not just this
        		// screen.
        		android.os.Process.killProcess(android.os.Process.myPid());
        	}
            break;
        }
	}

	@Override
	public void animationsFinished() {
		m_MainActivity = this;

		// The agreement flag is read through the application object, and AMapAgreeActivity saves
		// it as true when the user taps OK.
		if(m_gApp.getAgreePosInfo(m_Context) == true) {
			// 지도 실행
			m_Handler.postDelayed(startMainActivity, 10);
		}
        else {
			// 위치 동의 화면 실행
			if(m_bShowAgree == true)
				return;

			// 언어체크 기본값 설정
			m_gApp.updateSettingInfo();		// 설정 정보 가져오기
			// The default language becomes 0 for a "ko" device locale and 1 for any other, so "en"
			// gives 1.
			String strLang = getResources().getConfiguration().locale.getLanguage();
			if(strLang.equals("ko"))
				ANaviApplication.getAppSettingInfo().m_nDefaultLanguage = 0;		// 한국어
			else
				ANaviApplication.getAppSettingInfo().m_nDefaultLanguage = 1;		// 외국어

			// 동의화면으로 이동
			Intent intent = new Intent(m_Context, AMapAgreeActivity.class);
			startActivityForResult(intent, 3);

			m_bShowAgree = true;
        }
	}

	private final Runnable startMainActivity = new Runnable()  {
		@Override
		public void run() {

			// Every delayed start passes through here, so a launch with an invalid AID never
			// reaches the map.
			if(m_bExitApp == true)
				return;

			// Main 액티비티로 이동
			Intent intentStartMain = new Intent(m_Context, AMapMainActivity.class);
			startActivity(intentStartMain);

			FatosSplashActivity.this.finish();		// 현재 액티비티 종료
		}
	};

	private final Runnable mapConfigDownload = new Runnable()  {
		@Override
		public void run() {
		}
	};
}
