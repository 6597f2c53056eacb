package biz.garvoza.exlib.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: background, width in pixels, and a title (size in sp, color) and/or
 * an icon.
 */
public class SwipeMenuItem {

	Drawable m_Background;
	int m_nWidth;
	String m_strTitle;
	int m_nTitleSize;
	int m_nTitleColor;
	int m_nIconRes;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		m_Background = background;
	}

	public void setWidth(int width) {
		m_nWidth = width;
	}

	public void setTitle(String title) {
		m_strTitle = title;
	}

	public void setTitleSize(int sizeSp) {
		m_nTitleSize = sizeSp;
	}

	public void setTitleColor(int color) {
		m_nTitleColor = color;
	}

	public void setIcon(int resId) {
		m_nIconRes = resId;
	}
}
