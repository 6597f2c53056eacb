/*
 * Adapter base that allows swiping at every position unless a subclass overrides the check.
 */
package biz.garvoza.exlib.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter{

	public boolean getSwipEnableByPosition(int position){
		return true;
	}
}
