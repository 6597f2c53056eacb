package biz.garvoza.fatosmaphi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Releases what a view tree holds so that its images can be collected.
 */
public final class MemoryUtility {

	private MemoryUtility() {
	}

	/**
	 * Unbinds the images and backgrounds of the view and of every view below it, then removes the
	 * children of each group. The bitmaps themselves are not recycled: they may belong to a cache
	 * that draws them again (FMPLaneView keeps its lane bitmaps until onDestroy).
	 */
	public static void recursiveRecycle2(View root) {
		if (root == null) {
			return;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0, count = group.getChildCount(); i < count; i++) {
				recursiveRecycle2(group.getChildAt(i));
			}
			group.removeAllViews();
		}
		if (root instanceof ImageView) {
			((ImageView) root).setImageDrawable(null);
		}
		if (root.getBackground() != null) {
			root.getBackground().setCallback(null);
			root.setBackground(null);
		}
	}
}
