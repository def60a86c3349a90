/*
 * List adapter that shows the name of each ErrorWhyBean in a row. The row whose resonID equals the
 * value given to setItemDate gets the selected icon, and every other row gets the unselected one.
 * Each row view is inflated once and then reused through a holder kept in its tag.
 */
package com.ralrinex.msx.activity.tab_error_topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldevo.msx.R;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorWhyBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceZH;

class AddWrongDetailsAdapter extends SetBaseAdapter<ErrorWhyBean> {

	private String resonID = "";
	private Context mContext;
	private int mRightPadding;

	public AddWrongDetailsAdapter(Context mContext, int RightPadding) {
		super();
		// With a null context the constructor returns before it stores either the padding or the
		// context.
		if (mContext == null)
			return;
		this.mRightPadding = RightPadding;
		this.mContext = mContext;
	}

	public void setItemDate(String resonID) {
		this.resonID = resonID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_knowledge, null);
			holder = new HolderView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		ErrorWhyBean item = (ErrorWhyBean) getItem(position);
		holder.setVaule(item);
		return convertView;
	}

	class HolderView {
		private MyTextViewForTypefaceZH kowledge_name;
		private ImageView user_deal;

		public HolderView(View view) {
			kowledge_name = (MyTextViewForTypefaceZH) view
					.findViewById(R.id.kowledge_name);
			// The value passed as RightPadding is applied as left padding on the name text.
			kowledge_name.setPadding(mRightPadding, 0, 0, 0);
			user_deal = (ImageView) view.findViewById(R.id.user_deal);
		}

		public void setVaule(ErrorWhyBean item) {
			kowledge_name.setText(item.name);
			// When UtilMethod.isNull reports no selection, every row gets the unselected icon.
			if (!UtilMethod.isNull(resonID) && item.resonID.equals(resonID)) {
				user_deal.setImageResource(R.drawable.ctb_bj_select);
			} else {
				user_deal.setImageResource(R.drawable.ctb_bj_select_un);
			}
		}
	}
}
