package biz.garvoza.exlib.sssplash.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.garvoza.exlib.sssplash.model.ConfigSplash;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * A splash activity: the subclass fills in a ConfigSplash in initSplash, the screen shows the logo
 * with the title under it, on the theme's primary color. With animation on, the logo plays its
 * technique, then the title plays its own, and animationsFinished follows; with animation off,
 * animationsFinished is called at once.
 */
public abstract class AwesomeSplash extends Activity {

	private ConfigSplash m_Config;
	private ImageView m_Logo;
	private TextView m_Title;

	/** Called first in onCreate, before the splash view is set. */
	public abstract void initSplash(ConfigSplash configSplash);

	/** Called when the splash has been shown (after its animations, if any). */
	public abstract void animationsFinished();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Config = new ConfigSplash();
		initSplash(m_Config);
		setContentView(buildView());

		if (m_Config.isEnableAni()) {
			m_Title.setVisibility(View.INVISIBLE);
			play(m_Config.getAnimLogoSplashTechnique(), m_Config.getAnimLogoSplashDuration(), m_Logo, new Runnable() {
				@Override
				public void run() {
					m_Title.setVisibility(View.VISIBLE);
					play(m_Config.getAnimTitleTechnique(), m_Config.getAnimTitleDuration(), m_Title, new Runnable() {
						@Override
						public void run() {
							if (!isFinishing()) {
								animationsFinished();
							}
						}
					});
				}
			});
		} else {
			animationsFinished();
		}
	}

	private View buildView() {
		FrameLayout root = new FrameLayout(this);
		TypedArray a = obtainStyledAttributes(new int[] { android.R.attr.colorPrimary });
		if (a.hasValue(0)) {
			root.setBackgroundColor(a.getColor(0, 0));
		}
		a.recycle();

		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setGravity(Gravity.CENTER_HORIZONTAL);

		m_Logo = new ImageView(this);
		if (m_Config.getLogoSplash() != 0) {
			m_Logo.setImageResource(m_Config.getLogoSplash());
		}
		column.addView(m_Logo, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		m_Title = new TextView(this);
		m_Title.setText(m_Config.getTitleSplash());
		m_Title.setTextSize(TypedValue.COMPLEX_UNIT_SP, m_Config.getTitleTextSize());
		if (m_Config.getTitleTextColor() != 0) {
			m_Title.setTextColor(getResources().getColor(m_Config.getTitleTextColor()));
		}
		m_Title.setGravity(Gravity.CENTER);
		column.addView(m_Title, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		root.addView(column, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return root;
	}

	/** Plays the technique on the view, then runs next; without a technique next runs at once. */
	private static void play(Techniques technique, int duration, View view, final Runnable next) {
		if (technique == null) {
			next.run();
			return;
		}
		YoYo.with(technique).duration(duration).onEnd(new YoYo.AnimatorCallback() {
			@Override
			public void call(Animator animator) {
				next.run();
			}
		}).playOn(view);
	}
}
