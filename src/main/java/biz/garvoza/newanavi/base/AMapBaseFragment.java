package biz.garvoza.newanavi.base;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments (drive screens, map fragments, search and setting tabs). It gives
 * them the font helpers the activities have: the app ships no font file, so the bold face is the
 * platform's default bold typeface.
 */
public class AMapBaseFragment extends Fragment {

	private static final Typeface m_fontNaumGothicBold = Typeface.DEFAULT_BOLD;

	/**
	 * Sets the bold face on every TextView below the given view (the view itself excluded), walking
	 * the whole tree as the activities' setGlobalFont does.
	 */
	protected void setGlobalFont(View view) {
		if (view != null && view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			int vgCnt = vg.getChildCount();
			for (int i = 0; i < vgCnt; i++) {
				View v = vg.getChildAt(i);
				if (v instanceof TextView) {
					((TextView) v).setTypeface(m_fontNaumGothicBold);
				}
				setGlobalFont(v);
			}
		}
	}

	/**
	 * Sets the bold face on one label; a missing view (null) is skipped.
	 */
	protected void setNanumBoldFont(TextView view) {
		if (view != null) {
			view.setTypeface(m_fontNaumGothicBold);
		}
	}
}
