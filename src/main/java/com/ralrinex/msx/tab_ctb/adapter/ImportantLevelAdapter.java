/*
 * Builds the rows of a list of importance levels, where each row shows one to three level icons,
 * the level's description and a selection mark. getView inflates or reuses a row and hands its
 * bean to the HolderView, which sets the icons from the description text. The selection mark
 * depends on the list passed to setItemDate, which the holders read at bind time. Call setItemDate
 * before the rows are drawn, or the marks are not set.
 */
package com.ralrinex.msx.tab_ctb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_ctb.bean.ImportSubjectBean;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;

/**
 * 错题本左侧重要性adapter
 */
public class ImportantLevelAdapter extends SetBaseAdapter<ImportSubjectBean> {
	/**
	 * Used only to get the LayoutInflater for new rows.
	 */
	private Context mContext;
	private boolean checked = true;
	private int paddingLeft = 0;
	private ArrayList<String> whyList;

	/**
	 * With a null context, neither the context nor the padding is stored, so paddingLeft stays 0.
	 */
	public ImportantLevelAdapter(Context mContext, int paddingLeft) {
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
		// The caller's list itself is kept, not a copy, so later edits show on the next bind. A
		// null list leaves each row's mark image as it was.
		this.whyList = rightList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// Rows are recycled: a new row gets a holder stored in its tag, and a reused row gets its
		// holder back from that tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_important, null);
			holder = new HolderView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		ImportSubjectBean bean = getItem(position);
		holder.setVaule(checked, bean);
		return convertView;
	}

	class HolderView {
		private MyTextViewForTypefaceZH important_name;
		private android.widget.ImageView ivOne, ivTwo, ivThree;
		private ImageView user_deal;

		public HolderView(View view) {
			important_name = (MyTextViewForTypefaceZH) view
					.findViewById(R.id.important_name);
			// The left indent is applied once, when the holder is created, so a recycled row keeps
			// it.
			important_name.setPadding(paddingLeft, 0, 0, 0);
			ivOne = (android.widget.ImageView) view.findViewById(R.id.iv_one);
			ivTwo = (android.widget.ImageView) view.findViewById(R.id.iv_two);
			ivThree = (android.widget.ImageView) view
					.findViewById(R.id.iv_three);
			user_deal = (ImageView) view.findViewById(R.id.user_deal);
		}

		public void setVaule(boolean dynamic, ImportSubjectBean bean) {
			// Only the two exact texts "不重要" and "一般" show fewer icons (one and two). Any other
			// description shows all three.
			if (bean.importDesc.equals("不重要")) {
				ivOne.setVisibility(View.VISIBLE);
				ivTwo.setVisibility(View.GONE);
				ivThree.setVisibility(View.GONE);
			}else if (bean.importDesc.equals("一般")) {
				ivOne.setVisibility(View.VISIBLE);
				ivTwo.setVisibility(View.VISIBLE);
				ivThree.setVisibility(View.GONE);
			}else {
				ivOne.setVisibility(View.VISIBLE);
				ivTwo.setVisibility(View.VISIBLE);
				ivThree.setVisibility(View.VISIBLE);
			}
			important_name.setText(bean.importDesc);
			// The mark is set only when a selection list exists. Otherwise a recycled row keeps
			// the image from its last use.
			if (whyList != null) {
				for (String importLevel : whyList) {
					// Levels are compared as text: importLevel 2 becomes "2" and matches an entry
					// "2". The early return stops the unselected image from overwriting the
					// selected one.
					if (String.valueOf(bean.importLevel).equals(importLevel)) {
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
