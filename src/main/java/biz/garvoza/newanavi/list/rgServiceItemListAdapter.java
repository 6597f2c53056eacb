/*
 * getView builds a row of an image beside two stacked texts only when no recycled view is passed
 * in, and keeps those children in a ViewHolder set as the row's tag. It then fills them from the
 * entry at that position. The entry list is held by reference and read on every getCount and
 * getView call, so these calls see its current contents.
 */
package biz.garvoza.newanavi.list;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.garvoza.newanavi.manager.AMapResouceManager;
import biz.garvoza.newanavi.manager.AMapUtil;

import java.util.ArrayList;

/**
 * Adapter for a route's turn list: each row shows the turn image, the guidance text and the
 * step's distance and time. The rows are built in code.
 */
public class rgServiceItemListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; the caller's later changes to this list show up here.
	 */
	private ArrayList<rgServiceItemDetailList> rgServiceItemList;
	private Context m_Context = null;

	/**
	 * Caches a row's children so that a recycled row is rebound without searching its view tree.
	 */
	static class ViewHolder {
		ImageView img_tbt;
		TextView txt_infoName;
		TextView txt_timeDist;
	}

	public rgServiceItemListAdapter(Context context, ArrayList<rgServiceItemDetailList> results) {
		m_Context = context;
		rgServiceItemList = results;
	}

	@Override
	public int getCount() {
		return rgServiceItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return rgServiceItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it shifts whenever entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			int nPad = AMapUtil.dpToPx(m_Context, 8);
			LinearLayout row = new LinearLayout(m_Context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(nPad, nPad, nPad, nPad);

			holder = new ViewHolder();
			holder.img_tbt = new ImageView(m_Context);
			int nImg = AMapUtil.dpToPx(m_Context, 40);
			row.addView(holder.img_tbt, new LinearLayout.LayoutParams(nImg, nImg));

			LinearLayout texts = new LinearLayout(m_Context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(nPad, 0, 0, 0);
			holder.txt_infoName = new TextView(m_Context);
			holder.txt_timeDist = new TextView(m_Context);
			texts.addView(holder.txt_infoName);
			texts.addView(holder.txt_timeDist);
			// A width of 0 with weight 1 lets the text column take all the space left after the 40
			// dp image.
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

			convertView = row;
			// The else branch casts this tag back, so any convertView passed in must be a row
			// built by this adapter.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		rgServiceItemDetailList item = rgServiceItemList.get(position);
		// Codes without an image (-1) leave an empty slot so the texts stay aligned.
		int nRes = AMapResouceManager.getNextTbtImageRes(item.getTbtCode());
		if (nRes != -1) {
			holder.img_tbt.setImageResource(nRes);
			holder.img_tbt.setVisibility(View.VISIBLE);
		} else {
			// Clearing the drawable keeps a recycled row from still showing the previous entry's
			// turn image.
			holder.img_tbt.setImageDrawable(null);
			holder.img_tbt.setVisibility(View.INVISIBLE);
		}
		holder.txt_infoName.setText(item.getTxtInfoName());
		// For example, a distance of "500 m" and a time of "2 min" give "500 m | 2 min". An unset
		// part appears as the text null, because string concatenation renders null that way.
		holder.txt_timeDist.setText(item.getDist() + " | " + item.getTime());

		return convertView;
	}
}
