/*
 * Shows knowledge-point statistics as list rows, each with a name and a count. getView inflates a
 * row or reuses it through its tag, and the ViewHolder writes both texts from the bean on every
 * bind. The rows have no selection state.
 */
package com.ralrinex.msx.tab_ctb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_ctb.bean.KnowledgePointBean;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

/**
 * @Description: 知识点统计adapter
 */
public class KnowledgePointAdapter extends
		SetBaseAdapter<KnowledgePointBean> {
	private Context mContext;
	private int paddingLeft;

	/**
	 * If the context is null, nothing is stored, and paddingLeft stays at its default of 0.
	 */
	public KnowledgePointAdapter(Context mContext, int paddingLeft) {
		if (mContext != null) {
			this.mContext = mContext;
			this.paddingLeft = paddingLeft;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Holder recycling: a new row stores its holder in its tag, and a reused row fetches that
		// holder back.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_knowledgepoint, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		KnowledgePointBean bean = getItem(position);
		holder.setVaule(bean);
		return convertView;
	}

	class ViewHolder {
		private MyTextViewForTypefaceZH kowledge_name;
		private MyTextViewForTypefaceZH kowledge_number_tv;

		public ViewHolder(View view) {
			kowledge_name = (MyTextViewForTypefaceZH) view
					.findViewById(R.id.kowledge_name);
			// Only the name is indented; the count view keeps its layout padding.
			kowledge_name.setPadding(paddingLeft, 0, 0, 0);
			kowledge_number_tv = (MyTextViewForTypefaceZH) view
					.findViewById(R.id.kowledge_number_tv);
		}

		public void setVaule(KnowledgePointBean bean) {
			kowledge_name.setText(bean.name);
			// Both texts are rewritten on every bind, so a recycled row never keeps stale values.
			kowledge_number_tv.setText(bean.dataNum);
		}
	}
}
