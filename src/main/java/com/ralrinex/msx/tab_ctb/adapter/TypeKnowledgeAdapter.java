/*
 * Builds the rows of a list of error types, each with a name and a selection mark. The rows reuse
 * the shared knowledge-row layout, with holders cached in the view tags. The mark shows as
 * selected when the type's typeID is in the list given to setTypeItme.
 */
package com.ralrinex.msx.tab_ctb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_ctb.bean.ErrorTypeBean;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;

/**
 * 错题本左侧错题类型adapter
 */
public class TypeKnowledgeAdapter extends SetBaseAdapter<ErrorTypeBean> {
	private Context mContext;
	private boolean checked = true;
	/**
	 * The indent for the name text. It stays 0 if the constructor received a null context.
	 */
	private int paddingLeft;
	/**
	 * The selected type IDs, held by reference. When it is null, the mark images are not touched.
	 */
	private ArrayList<String> typeList;

	public TypeKnowledgeAdapter(Context mContext, int paddingLeft) {
		if (mContext != null) {
			this.mContext = mContext;
			this.paddingLeft = paddingLeft;
		}
	}

	/**
	 * @param rightList
	 * @Description: 设置右边
	 */
	public void setTypeItme(ArrayList<String> rightList) {
		this.typeList = rightList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		// A new row is inflated and tagged with its holder, and a reused row takes its holder from
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_knowledge, null);
			holder = new HolderView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		ErrorTypeBean bean = getItem(position);
		holder.setVaule(checked, bean);
		return convertView;
	}

	class HolderView {
		private MyTextViewForTypefaceZH kowledge_name;
		private ImageView user_deal;

		public HolderView(View view) {
			kowledge_name = (MyTextViewForTypefaceZH) view
					.findViewById(R.id.kowledge_name);
			// Set once per row view, when the holder is created.
			kowledge_name.setPadding(paddingLeft, 0, 0, 0);
			user_deal = (ImageView) view.findViewById(R.id.user_deal);
		}

		public void setVaule(boolean dynamic, ErrorTypeBean bean) {
			kowledge_name.setText(bean.name);
			// Without a list, a recycled row keeps whichever mark image it last had.
			if (typeList != null) {
				for (String typeID : typeList) {
					// An exact string comparison: the first typeID that matches sets the selected
					// image and returns.
					if (bean.typeID.equals(typeID)) {
						user_deal.setImageResource(R.drawable.ctb_bj_select);
						return;
					}
				}
				// Reached only when nothing matched, including when the list is empty.
				user_deal.setImageResource(R.drawable.ctb_bj_select_un);
			}
		}
	}
}
