/*
 * Shows a progress dialog whose whole view is built in code in onCreate: an optional title over a
 * track that holds five round spots, each with its own endlessly repeating sideways animator. The
 * constructor reads the title and spot color from the theme once. The animators run only while the
 * dialog is started (between onStart and onStop) and progress is shown. updateProgress brings the
 * spots in line with both flags, is called wherever either flag changes, and does nothing until
 * onCreate has built the track.
 */
package biz.garvoza.exlib.spotdialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A progress dialog: a line of text over a row of spots that run across the dialog one after the
 * other. The dialog's theme gives the text (android:title) and the spot color (android:colorAccent);
 * a theme without a title shows the spots alone.
 */
public class SpotsDialog extends Dialog {

	private static final int SPOT_COUNT = 5;
	private static final int SPOT_SIZE_DP = 6;
	private static final int TRACK_WIDTH_DP = 220;
	/**
	 * One pass of a spot across the track, in milliseconds.
	 */
	private static final long SPOT_RUN_MS = 1500;
	/**
	 * Start offset between spots: with five spots they first start at 0, 150, 300, 450 and 600 ms.
	 */
	private static final long SPOT_GAP_MS = 150;

	private final CharSequence m_Title;
	private final int m_nSpotColor;

	private FrameLayout m_SpotTrack;
	private final ObjectAnimator[] m_SpotAnimators = new ObjectAnimator[SPOT_COUNT];
	private boolean m_bShowProgress = true;
	private boolean m_bStarted = false;

	public SpotsDialog(Context context, int theme) {
		super(context, theme);
		// Requested in the constructor because a window feature must be set before content is;
		// setContentView only runs later, in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);

		TypedArray a = getContext().obtainStyledAttributes(
				new int[] { android.R.attr.title, android.R.attr.colorAccent });
		m_Title = a.getText(0);
		// This blue is used when the theme gives no colorAccent.
		m_nSpotColor = a.getColor(1, Color.rgb(0x00, 0x99, 0xcc));
		// The TypedArray must be recycled once both values are read.
		a.recycle();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int pad = dp(16);
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(pad, pad, pad, pad);

		if (m_Title != null && m_Title.length() > 0) {
			TextView title = new TextView(getContext());
			title.setText(m_Title);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			title.setGravity(Gravity.CENTER);
			root.addView(title, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		int spot = dp(SPOT_SIZE_DP);
		int track = dp(TRACK_WIDTH_DP);
		m_SpotTrack = new FrameLayout(getContext());
		// The track is exactly one spot high and 220 dp wide, and the spots are laid at its left
		// edge before their translation moves them.
		LinearLayout.LayoutParams trackParams = new LinearLayout.LayoutParams(track, spot);
		trackParams.topMargin = pad;
		root.addView(m_SpotTrack, trackParams);

		for (int i = 0; i < SPOT_COUNT; i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(m_nSpotColor);
			View v = new View(getContext());
			v.setBackground(dot);
			m_SpotTrack.addView(v, new FrameLayout.LayoutParams(spot, spot));

			// Each spot runs from the left edge to the right one; the start delays keep them apart.
			ObjectAnimator anim = ObjectAnimator.ofFloat(v, View.TRANSLATION_X, -spot, track);
			// At density 2 a spot is 12 px and the track 440 px, so each spot moves from -12 px,
			// just outside the left edge, to 440 px, past the right edge.
			anim.setDuration(SPOT_RUN_MS);
			anim.setStartDelay(i * SPOT_GAP_MS);
			anim.setRepeatCount(ValueAnimator.INFINITE);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			m_SpotAnimators[i] = anim;
		}
		setContentView(root);
		// This only sets the track's visibility; the animators wait until onStart sets m_bStarted.
		updateProgress();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart comes after onCreate once the dialog is shown, so the track exists by then and
		// the spots start here.
		m_bStarted = true;
		updateProgress();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the animators once the dialog stops, so they do not keep running while it is not
		// shown.
		m_bStarted = false;
		updateProgress();
	}

	/**
	 * Shows or hides the running spots; the text stays.
	 */
	public void showProgress(boolean show) {
		m_bShowProgress = show;
		updateProgress();
	}

	private void updateProgress() {
		if (m_SpotTrack == null) {
			return;
		}
		m_SpotTrack.setVisibility(m_bShowProgress ? View.VISIBLE : View.GONE);
		for (ObjectAnimator anim : m_SpotAnimators) {
			if (m_bShowProgress && m_bStarted) {
				// Skips animators that are already running so they are not started a second time.
				if (!anim.isStarted()) {
					anim.start();
				}
			} else {
				// A cancelled animator starts again with its own delay on the next start, which
				// brings back the spacing between spots.
				anim.cancel();
			}
		}
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 6 dp at density 1.75 gives 10.5 + 0.5 = 11 px.
		return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}
}
