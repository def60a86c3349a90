/*
 * Adapter for the question-type filter list. Each row shows an ErrorTypeBean's name, indented by
 * paddingLeft, with a tick image that shows as selected when its typeID is in the list given to
 * setTypeItme.
 */
package com.ralrinex.msx.activity.tab_error_topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldevo.msx.R;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorTypeBean;
import com.ralrinex.msx.util.adapter.SetBaseAdapter;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceZH;

import java.util.ArrayList;

/**
 * @Description:错题本筛选类别中题型的adapter
 */
class TypeKnowledgeAdapter extends SetBaseAdapter<ErrorTypeBean> {
	private Context mContext;
	private boolean checked = true;
	private ArrayList<String> typeList;

	private int paddingLeft = 0;

	/**
	 * 构造函数
	 */
	public TypeKnowledgeAdapter(Context context, int paddingLeft) {
		// A null context leaves mContext null and paddingLeft at 0.
		if (context != null) {
			this.mContext = context;
			this.paddingLeft = paddingLeft;
		}

	}

	/**
	 * @Description:获取筛选页面所选择的typeList列表
	 */
	public void setTypeItme(ArrayList<String> typeList) {
		// Stores the caller's list itself, so later changes to it show the next time rows are
		// drawn.
		this.typeList = typeList;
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
		public void setVaule(boolean isDefaultReturn, ErrorTypeBean definition) {
			kowledge_name.setText(definition.name);
			// Matching uses equals on typeID; when no typeList has been set, the image is not
			// changed here.
			if (typeList != null) {
				for (String oa : typeList) {
					if (definition.typeID.equals(oa)) {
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
		// Inflates adapter_knowledge and tags it with a HolderView only for a new row; recycled
		// rows reuse the holder in their tag.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_knowledge, null);
			holder = new HolderView(view);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}
		ErrorTypeBean definition = (ErrorTypeBean) getItem(position);
		holder.setVaule(checked, definition);
		return view;
	}

}
