package biz.garvoza.exlib.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of one row's swipe menu, in the order they were added; the index reported to
 * SwipeMenuListView.OnMenuItemClickListener is the position in this order.
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> m_Items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		m_Items.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return m_Items;
	}
}
