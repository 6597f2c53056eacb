package biz.garvoza.newanavi.splash.splashview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * A splash: the icon, tinted in the icon color, in the middle of the background color. Once
 * attached to a window the icon grows and fades out over the set duration; at the end the view
 * removes itself from its parent when asked to.
 */
public class AMapSplashView extends View {
	private long m_lDuration = 500;
	private int m_nIconColor = 0;
	private Drawable m_Icon = null;
	private boolean m_bRemoveFromParentOnEnd = false;
	private float m_fProgress = 0.f;			// 0 → 1 while the animation runs
	private ValueAnimator m_Animator = null;

	public AMapSplashView(Context context) {
		super(context);
	}

	public void setDuration(long lDuration) {
		m_lDuration = lDuration;
	}

	public void setIconColor(int nColor) {
		m_nIconColor = nColor;
		if (m_Icon != null) {
			m_Icon.setColorFilter(m_nIconColor, PorterDuff.Mode.SRC_IN);
		}
		invalidate();
	}

	public void setIconResource(int nResId) {
		m_Icon = getResources().getDrawable(nResId).mutate();
		m_Icon.setColorFilter(m_nIconColor, PorterDuff.Mode.SRC_IN);
		invalidate();
	}

	public void setRemoveFromParentOnEnd(boolean bRemove) {
		m_bRemoveFromParentOnEnd = bRemove;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		m_Animator = ValueAnimator.ofFloat(0.f, 1.f);
		m_Animator.setDuration(m_lDuration);
		m_Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				m_fProgress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		m_Animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (m_bRemoveFromParentOnEnd && getParent() instanceof ViewGroup) {
					((ViewGroup) getParent()).removeView(AMapSplashView.this);
				}
			}
		});
		m_Animator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (m_Animator != null) {
			m_Animator.removeAllListeners();
			m_Animator.cancel();
			m_Animator = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (m_Icon == null) {
			return;
		}
		// The icon starts at its own size and doubles while it fades out.
		float fScale = 1.f + m_fProgress;
		int nW = (int) (m_Icon.getIntrinsicWidth() * fScale);
		int nH = (int) (m_Icon.getIntrinsicHeight() * fScale);
		int nLeft = (getWidth() - nW) / 2;
		int nTop = (getHeight() - nH) / 2;
		m_Icon.setBounds(nLeft, nTop, nLeft + nW, nTop + nH);
		m_Icon.setAlpha((int) (255 * (1.f - m_fProgress)));
		m_Icon.draw(canvas);
	}
}
