/*
 * Binds a list of search result items to rows of a list view. Each row shows the item's place name
 * and address, taken from the item at that position. The adapter keeps the list it was given by
 * reference rather than a copy.
 */
package biz.garvoza.navi.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import biz.garvoza.anavi.R;

import java.util.ArrayList;

public class searchDataItemListAdapter extends BaseAdapter {
	private ArrayList<searchDataItemDetailList> searchItemDetailsrrayList;
	private LayoutInflater l_Inflater;
 
	public searchDataItemListAdapter(Context context, ArrayList<searchDataItemDetailList> results) {
		searchItemDetailsrrayList = results;
		l_Inflater = LayoutInflater.from(context);
	}
 
	public int getCount() {
		return searchItemDetailsrrayList.size();
	}
 
	public Object getItem(int position) {
		return searchItemDetailsrrayList.get(position);
	}
 
	/**
	 * The position serves as the id, so an item's id changes when items before it are inserted or
	 * removed.
	 */
	public long getItemId(int position) {
		return position;
	}
 
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentViewHolder holder;
		// A recycled row already carries its holder as a tag, so the two findViewById lookups run
		// only when a row is first inflated.
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.recent_item_details_view, null);
			holder = new RecentViewHolder();
			holder.txt_itemPosName = (TextView) convertView.findViewById(R.id.poiname);
			holder.txt_itemAddrName = (TextView) convertView.findViewById(R.id.addressname);
			convertView.setTag(holder);
		} else {
			holder = (RecentViewHolder) convertView.getTag();
		}
		// The coordinates are stored in the row's holder but are not shown in any view here.
		holder.strPosX = searchItemDetailsrrayList.get(position).getCoordX();
		holder.strPosY = searchItemDetailsrrayList.get(position).getCoordY();
		holder.txt_itemPosName.setText(searchItemDetailsrrayList.get(position).getPosName());
		holder.txt_itemAddrName.setText(searchItemDetailsrrayList.get(position).getAddrName());
		
		return convertView;
	}
  
	
	static class RecentViewHolder {
		String strPosX;
		String strPosY;
		
		TextView txt_itemPosName;
		TextView txt_itemAddrName;
	}
}
