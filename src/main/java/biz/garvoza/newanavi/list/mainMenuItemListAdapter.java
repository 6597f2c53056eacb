/*
 * Feeds a list view with main-menu rows, each taking its name, image and enabled flag by reading
 * the fields of a mainMenuItemDetailList entry directly. Rows are inflated once and then reused
 * through a ViewHolder kept in the view tag. Every bind resets the text color from the enabled
 * flag.
 */
package biz.garvoza.newanavi.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;

import java.util.ArrayList;

public class mainMenuItemListAdapter extends BaseAdapter  {
	private ArrayList<mainMenuItemDetailList> mainMenuDetailsrrayList;
	private LayoutInflater l_Inflater;
	private Context m_Context = null;
	private ANaviApplication m_gApp;
	
	static class ViewHolder {
		TextView txt_itemMenuName;
		ImageView img_itemImageView;
	}
	
	/**
	 * Keeps the caller's list itself, so later changes to that list change what getCount and
	 * getView report. Throws ClassCastException if the application context is not an
	 * ANaviApplication.
	 */
	public mainMenuItemListAdapter(Context context, ArrayList<mainMenuItemDetailList> results) {
		m_Context = context;
		mainMenuDetailsrrayList = results;
		l_Inflater = LayoutInflater.from(context);
		m_gApp = ((ANaviApplication)m_Context.getApplicationContext());
	}
	
	@Override
	public int getCount() {
		return mainMenuDetailsrrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mainMenuDetailsrrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.list_mainmenu, null);
			holder = new ViewHolder();
			holder.txt_itemMenuName = (TextView) convertView.findViewById(R.id.TextView01);
			holder.img_itemImageView = (ImageView) convertView.findViewById(R.id.menuimg);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_itemMenuName.setText(mainMenuDetailsrrayList.get(position).m_strMenuName);
		// m_nImgSrc is used as a resource id for the background, so it must name a valid drawable.
		holder.img_itemImageView.setBackgroundResource(mainMenuDetailsrrayList.get(position).m_nImgSrc);	

		// Both branches set the color because a reused row keeps the color of its previous item.
		// Disabled items use the fatos_setting_disable_color resource, and enabled ones use plain
		// white.
		if(mainMenuDetailsrrayList.get(position).m_bEnable == false){
			holder.txt_itemMenuName.setTextColor(m_Context.getResources().getColor(R.color.fatos_setting_disable_color));
		}
		else{
			holder.txt_itemMenuName.setTextColor(Color.WHITE);
		}
		
		return convertView;
	}
}
