package biz.garvoza.newanavi.list;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.garvoza.newanavi.manager.AMapUtil;

import java.util.ArrayList;

/**
 * Adapter for the common settings list: each row shows the setting's name and, at its end, the
 * current value (or ">" for rows that open a screen). Disabled rows are drawn disabled. The rows
 * are built in code.
 */
public class settingItemListAdapter extends BaseAdapter {
	private ArrayList<settingItemDetailList> settingItemList;
	private Context m_Context = null;

	static class ViewHolder {
		TextView txt_settingName;
		TextView txt_settingDataName;
	}

	public settingItemListAdapter(Context context, ArrayList<settingItemDetailList> results) {
		m_Context = context;
		settingItemList = results;
	}

	@Override
	public int getCount() {
		return settingItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return settingItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			int nPad = AMapUtil.dpToPx(m_Context, 16);
			LinearLayout row = new LinearLayout(m_Context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(nPad, nPad, nPad, nPad);

			holder = new ViewHolder();
			holder.txt_settingName = new TextView(m_Context);
			holder.txt_settingDataName = new TextView(m_Context);
			holder.txt_settingDataName.setGravity(Gravity.END);
			row.addView(holder.txt_settingName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
			row.addView(holder.txt_settingDataName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			convertView = row;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		settingItemDetailList item = settingItemList.get(position);
		holder.txt_settingName.setText(item.m_strSettingName);
		holder.txt_settingDataName.setText(item.m_strSettingDataName);
		// Set on every bind so a recycled row never keeps the previous entry's state.
		holder.txt_settingName.setEnabled(item.m_bEnable);
		holder.txt_settingDataName.setEnabled(item.m_bEnable);

		return convertView;
	}
}
