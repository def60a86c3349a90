/*
 * Builds the rows of a list of knowledge points, each with a name and a selection mark. getView
 * reuses a row's holder through the view tag. The holder marks the row as selected when the
 * point's knowID appears in the list given to setItemDate.
 */
package com.ralrinex.msx.tab_ctb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_ctb.bean.KnowledgePointNeoBean;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;

/**
 * @Description: 指定知识点adapter
 */
public class KnowledgeAdapter extends SetBaseAdapter<KnowledgePointNeoBean> {
	private Context mContext;
	private boolean checked = true;
	private int paddingLeft;
	/**
	 * The IDs of the points already chosen. They are read by every holder on each bind.
	 */
	private ArrayList<String> whyList;

	public KnowledgeAdapter(Context mContext, int paddingLeft) {
		if (mContext != null) {
			this.mContext = mContext;
			this.paddingLeft = paddingLeft;
		}
	}

	/**
	 * @param rightList
	 * @Description: 设置右边用户界面已设置项
	 */
	public void setItemDate(ArrayList<String> rightList) {
		this.whyList = rightList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// A new row is inflated and tagged with its holder. A recycled row reuses the holder from
		// its tag, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_knowledge, null);
			holder = new HolderView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		KnowledgePointNeoBean knowledgePointNeoBean = getItem(position);
		holder.setVaule(checked, knowledgePointNeoBean);
		return convertView;
	}

	class HolderView {
		private MyTextViewForTypefaceZH kowledge_name;
		private ImageView user_deal;

		public HolderView(View view) {
			kowledge_name = (MyTextViewForTypefaceZH) view
					.findViewById(R.id.kowledge_name);
			// The left padding is fixed when the holder is built and is not reset on later binds.
			kowledge_name.setPadding(paddingLeft, 0, 0, 0);
			user_deal = (ImageView) view.findViewById(R.id.user_deal);
		}

		public void setVaule(boolean dynamic,
				KnowledgePointNeoBean knowledgePointNeoBean) {
			kowledge_name.setText(knowledgePointNeoBean.name);
			kowledge_name.setText(knowledgePointNeoBean.name);
			// With no list set, the mark is left untouched, so a reused row shows its previous
			// state.
			if (whyList != null) {
				for (String why : whyList) {
					// An exact string match of knowID against each chosen ID. The first match sets
					// the selected image and returns, so the fallback below is skipped.
					if (knowledgePointNeoBean.knowID.equals(why)) {
						user_deal.setImageResource(R.drawable.ctb_bj_select);
						return;
					}
				}
				// Reached only when no ID matched, including when the list is empty.
				user_deal.setImageResource(R.drawable.ctb_bj_select_un);
			}
		}
	}
}
