/*
 * Adapter for the error-reason filter list. Each row shows an ErrorWhyBean's name, indented by
 * paddingLeft, with a tick image that shows as selected when its resonID is among the ids passed
 * to setItemDate.
 */
package com.ralrinex.msx.activity.tab_error_topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldevo.msx.R;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorWhyBean;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceZH;

import java.util.ArrayList;

/**
 * @Description:错题本筛选类别中原因的adapter
 */
class WhyKnowledgeAdapter extends SetBaseAdapter<ErrorWhyBean> {
	private Context mContext;
	private boolean checked = true;
	private ArrayList<String> whyList;
	private int paddingLeft = 0;

	/**
	 * 构造函数
	 */
	public WhyKnowledgeAdapter(Context context, int paddingLeft) {
		// When context is null, neither field is set, so mContext stays null and the padding stays
		// 0.
		if (context != null) {
			this.mContext = context;
			this.paddingLeft = paddingLeft;
		}
	}

	/**
	 * @Description:获取筛选页面中选择的原因的 resonID
	 */
	public void setItemDate(ArrayList<String> whyList) {

		// Stores the reference the caller passes, so edits to that list appear on the next redraw.
		this.whyList = whyList;
	}

	/**
	 * holderview
	 */
	class HolderView {
		private MyTextViewForTypefaceZH kowledge_name;// 年级，类别
		private ImageView user_deal;

		public HolderView(View view) {
			kowledge_name = (MyTextViewForTypefaceZH) view
					.findViewById(R.id.kowledge_name);
			kowledge_name.setPadding(paddingLeft, 0, 0, 0);
			user_deal = (ImageView) view.findViewById(R.id.user_deal);
		}

		/**
		 * @Description:赋值
		 */
		public void setVaule(boolean isDefaultReturn, ErrorWhyBean definition) {
			kowledge_name.setText(definition.name);
			// resonID is compared with equals against each id; with no whyList set, the tick image
			// is left as it is.
			if (whyList != null) {
				for (String oa : whyList) {
					if (definition.resonID.equals(oa)) {
						user_deal.setImageResource(R.drawable.ctb_bj_select);
						return;
					}
				}
				user_deal.setImageResource(R.drawable.ctb_bj_select_un);
			}
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HolderView holder = null;
		// A fresh adapter_knowledge row gets a HolderView as its tag; a recycled row reuses that
		// holder instead of looking its views up again.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_knowledge, null);
			holder = new HolderView(view);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}
		ErrorWhyBean definition = (ErrorWhyBean) getItem(position);
		holder.setVaule(checked, definition);
		return view;
	}
}
