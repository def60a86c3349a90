/*
 * Lists knowledge points, each with a selection icon. Every row shows the point's name, indented
 * by the padding given to the constructor. The icon shows selected or unselected depending on
 * whether the point's knowID appears in the list passed to setItemDate. Rows are recycled through
 * a HolderView kept in each view's tag.
 */
package com.ralrinex.msx.activity.tab_error_topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldevo.msx.R;
import com.ralrinex.msx.activity.tab_error_topic.bean.KnowledgePointNeoBean;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceZH;

import java.util.ArrayList;

class KnowledgeAdapter extends SetBaseAdapter<KnowledgePointNeoBean> {
	private Context mContext;
	private int paddingLeft;
	/**
	 * Knowledge IDs counted as selected; setItemDate stores the reference itself, so later changes
	 * to the list show on the next redraw.
	 */
	private ArrayList<String> whyList;

	private boolean checked = true;

	public KnowledgeAdapter(Context con, int paddingLeft) {
		if (con != null) {
			mContext = con;
			this.paddingLeft = paddingLeft;
		}
	}

	public void setItemDate(ArrayList<String> idList) {
		this.whyList = idList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_knowledge, null);
			holder = new HolderView(convertView);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		KnowledgePointNeoBean item = (KnowledgePointNeoBean) getItem(position);
		holder.setVaule(checked, item);

		return convertView;
	}

	class HolderView {

		private ImageView user_deal;
		private MyTextViewForTypefaceZH kowledge_name;

		public HolderView(View view) {
			kowledge_name = (MyTextViewForTypefaceZH) view
					.findViewById(R.id.kowledge_name);
			kowledge_name.setPadding(paddingLeft, 0, 0, 0);

			user_deal = (ImageView) view.findViewById(R.id.user_deal);
		}

		public void setVaule(boolean pIsChecked, KnowledgePointNeoBean item) {
			kowledge_name.setText(item.name);
			
			kowledge_name.setText(item.name);

			// With no list set, the icon is left untouched. Otherwise the first matching ID shows
			// the selected image and returns early, and a row with no match shows the unselected
			// one.
			if (whyList != null) {
				for (String why : whyList) {
					if (item.knowID.equals(why)) {
						user_deal.setImageResource(R.drawable.ctb_bj_select);
						return;
					}
				}
				user_deal.setImageResource(R.drawable.ctb_bj_select_un);
			}
		}
	}
}
