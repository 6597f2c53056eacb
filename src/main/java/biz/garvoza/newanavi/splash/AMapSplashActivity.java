/*
 * Shows a fixed intro layout, then after a half-second delay starts the main map activity and
 * finishes itself, so Back does not return to the splash. The start step lives in a runnable
 * posted to a Handler. Two helpers play a show or hide animation on a view, and the show animation
 * posts that same runnable again when it ends.
 */
package biz.garvoza.newanavi.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import biz.garvoza.anavi.R;
import biz.garvoza.newanavi.AMapMainActivity;

public class AMapSplashActivity extends Activity {
	private ImageView m_ImageView = null;
	/**
	 * Created during field initialization, so it is bound to the looper of the thread building the
	 * activity, which is the main thread; the posted runnable therefore runs on the UI thread.
	 */
	private Handler m_Handler = new Handler();
	private Activity m_MainActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);					// 호출 부모 행동(액티비티)

		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.activity_fatos_splash);	// 액티비티 화면 설정 (인트로 화면)

		m_MainActivity = this;

		m_Handler.postDelayed(startMainActivity, 500);		// 지연 내용처리 실행 (msec)
	}

	private final Runnable startMainActivity = new Runnable()  {
		@Override
		public void run() {
			// Main 액티비티로 이동
			Intent intentStartMain = new Intent(m_MainActivity, AMapMainActivity.class);
			startActivity(intentStartMain);

			finish();		// 현재 액티비티 종료
		}
	};

	private void animateIntroEnable(View view) {
		view.setVisibility(View.VISIBLE);

		Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.popup_in);
		// 4000 ms overrides any duration set in the popup_in resource, and the main activity then
		// starts 500 ms after the animation ends, about 4.5 s in total.
		anim.setDuration(4000);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				m_Handler.postDelayed(startMainActivity, 500);
			}
		});

		view.setAnimation(anim);
		view.animate();
		anim.start();
	}
	private void animateIntroDisable(View view) {
		view.setVisibility(View.INVISIBLE);

		Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_out);
		anim.setDuration(1000);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		view.setAnimation(anim);
		view.animate();
		anim.start();
	}

}
