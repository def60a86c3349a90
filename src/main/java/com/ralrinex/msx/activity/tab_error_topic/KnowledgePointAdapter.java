/*
 * Lists knowledge points, showing a name and a data number on each row and recycling each row's
 * ViewHolder through the view tag. The left padding given to the constructor indents every name.
 */
package com.ralrinex.msx.activity.tab_error_topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldevo.msx.R;
import com.ralrinex.msx.activity.tab_error_topic.bean.KnowledgePointBean;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceZH;

public class KnowledgePointAdapter extends SetBaseAdapter<KnowledgePointBean> {
	private Context mContext;
	private int paddingLeft;

	/**
	 * A null context leaves both fields at their defaults, including a padding of 0.
	 */
	public KnowledgePointAdapter(Context con, int paddingLeft) {
		if (con != null) {
			mContext = con;
			this.paddingLeft = paddingLeft;
		}
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_knowledgepoint, null);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		KnowledgePointBean item = (KnowledgePointBean) getItem(position);
		holder.setVaule(item);

		return convertView;
	}

	class ViewHolder {

		private MyTextViewForTypefaceZH kowledge_number_tv;
		private MyTextViewForTypefaceZH kowledge_name;

		public ViewHolder(View view) {
			kowledge_name = (MyTextViewForTypefaceZH) view
					.findViewById(R.id.kowledge_name);

			// Padding is applied once, when the holder is created, because recycled rows keep it.
			kowledge_name.setPadding(paddingLeft, 0, 0, 0);

			kowledge_number_tv = (MyTextViewForTypefaceZH) view
					.findViewById(R.id.kowledge_number_tv);
		}

		/**
		 * Both texts are overwritten on every bind, so recycled rows never show a previous item's
		 * values.
		 */
		public void setVaule(KnowledgePointBean item) {
			kowledge_name.setText(item.name);
			kowledge_number_tv.setText(item.dataNum);
		}
	}
}
