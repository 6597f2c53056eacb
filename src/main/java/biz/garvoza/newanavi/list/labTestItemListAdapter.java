/*
 * Feeds a list view with rows of labTestItemList entries, each showing a name, an explanation and
 * a check image. getView decides the check in two passes. First it shows the check on the row
 * whose position equals the saved index. Then rows with code 8088 or 8089 overwrite that choice
 * with the dev-mode or local-route flag set by the matching setter. The setters only store values,
 * so the caller must refresh the list for a change to show.
 */
package biz.garvoza.newanavi.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;

import java.util.ArrayList;

public class labTestItemListAdapter extends BaseAdapter  {
	private ArrayList<labTestItemList> labTestItemList;
	private LayoutInflater l_Inflater;
	private Context m_Context = null;
	private ANaviApplication m_gApp;
	/**
	 * Indexes start at -1, which matches no position, so no row is checked until setSavedItem
	 * runs.
	 */
	private int m_nSavedIdx = -1;
	private int m_nDevModeIdx = -1;
	private boolean m_nDevModeEnable = false;
	private int m_nLocalRouteIdx = -1;
	private boolean m_nLocalRouteEnable = false;
	static class ViewHolder {
		TextView txt_labTestName;
		TextView txt_labTestExplain;
		ImageView img_checkItem;
	}
	
	public labTestItemListAdapter(Context context, ArrayList<labTestItemList> results) {
		m_Context = context;
		labTestItemList = results;
		l_Inflater = LayoutInflater.from(context);
		// Throws ClassCastException if the application context is not an ANaviApplication.
		m_gApp = ((ANaviApplication)m_Context.getApplicationContext());
	}
	
	public void setSavedItem(int nItemIdx){
		m_nSavedIdx = nItemIdx;
	}
	public void setSavedDevInfo(int nItemIdx, boolean bValue){
		m_nDevModeIdx = nItemIdx;
		m_nDevModeEnable = bValue;
	}
	public void setSavedLocalRoute(int nItemIdx, boolean bValue){
		m_nLocalRouteIdx = nItemIdx;
		m_nLocalRouteEnable = bValue;
	}
	
	@Override
	public int getCount() {
		return labTestItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return labTestItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.activity_labtest_row, null);
			holder = new ViewHolder();
			holder.txt_labTestName = (TextView) convertView.findViewById(R.id.name);
			holder.txt_labTestExplain = (TextView) convertView.findViewById(R.id.explain);
			holder.img_checkItem = (ImageView) convertView.findViewById(R.id.rb_Choice);
			
			holder.img_checkItem.setVisibility(View.INVISIBLE);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_labTestName.setText(labTestItemList.get(position).getName());
		holder.txt_labTestExplain.setText(labTestItemList.get(position).getExplain());	
		
		// Visibility is set on every bind, not only at inflate, because a recycled row keeps the
		// state of the row it showed before.
		if(m_nSavedIdx == position){
			holder.img_checkItem.setVisibility(View.VISIBLE);
		}
		else{
			holder.img_checkItem.setVisibility(View.INVISIBLE);
		}
		
		// Runs after the saved-index rule and overrides it. With m_nSavedIdx at 3 and row 3 coded
		// 8088 while dev mode is false, the check ends hidden. getCode must not return null here,
		// since equals is called on its result.
		if(labTestItemList.get(position).getCode().equals("8088")){
			if(m_nDevModeEnable == true){
				holder.img_checkItem.setVisibility(View.VISIBLE);
			}
			else{
				holder.img_checkItem.setVisibility(View.INVISIBLE);
			}
		}
		
		if(labTestItemList.get(position).getCode().equals("8089")){
			if(m_nLocalRouteEnable == true){
				holder.img_checkItem.setVisibility(View.VISIBLE);
			}
			else{
				holder.img_checkItem.setVisibility(View.INVISIBLE);
			}
		}
		
		return convertView;
	}
}
