/*
 * Builds the rows of a list of error reasons, each with a name and a selection mark, using the
 * shared knowledge-row layout. getView reuses a row's holder through the view tag. The holder
 * shows the row as selected when the reason's resonID appears in the list passed to setItemDate.
 */
package com.ralrinex.msx.tab_ctb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_ctb.bean.ErrorWhyBean;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;

/**
 * 错题本左侧错误原因adapter
 */
public class WhyKnowledgeAdapter extends SetBaseAdapter<ErrorWhyBean> {
	private Context mContext;
	private boolean checked = true;
	/**
	 * The left indent for the name. It stays 0 when a null context is passed in.
	 */
	private int paddingLeft = 0;
	/**
	 * The selected reason IDs, held by reference. A null list leaves the mark images unchanged.
	 */
	private ArrayList<String> whyList;

	public WhyKnowledgeAdapter(Context mContext, int paddingLeft) {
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
		// Rows are recycled: a holder is created and tagged only for a new row, and a reused row
		// gets its holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_knowledge, null);
			holder = new HolderView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		ErrorWhyBean bean = getItem(position);
		holder.setVaule(checked, bean);
		return convertView;
	}

	class HolderView {
		private MyTextViewForTypefaceZH kowledge_name;
		private ImageView user_deal;

		public HolderView(View view) {
			kowledge_name = (MyTextViewForTypefaceZH) view
					.findViewById(R.id.kowledge_name);
			// The padding is applied when the holder is built, not on each bind.
			kowledge_name.setPadding(paddingLeft, 0, 0, 0);
			user_deal = (ImageView) view.findViewById(R.id.user_deal);
		}

		public void setVaule(boolean dynamic, ErrorWhyBean bean) {
			kowledge_name.setText(bean.name);
			// With no list, a recycled row keeps the mark image from its previous item.
			if (whyList != null) {
				for (String resonID : whyList) {
					// resonID is compared as a string with each entry. The first match sets the
					// selected image and returns, so the fallback is skipped.
					if (bean.resonID.equals(resonID)) {
						user_deal.setImageResource(R.drawable.ctb_bj_select);
						return;
					}
				}
				// Reached only when no entry matched, including when the list is empty.
				user_deal.setImageResource(R.drawable.ctb_bj_select_un);
			}
		}
	}

}
