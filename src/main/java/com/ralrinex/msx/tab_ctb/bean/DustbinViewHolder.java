/*
 * Binds one row of the dustbin list: a type icon, title, summary and a checkbox used in batch
 * mode. bindView fills the row and installs a click handler. Outside batch mode a click goes to
 * the adapter's listener. Inside it, a click toggles the item's isSelect flag and keeps
 * DustbinActivity.batchMapLists in step. Batch mode and the selection map are static fields of
 * DustbinActivity, shared by every row.
 */
package com.ralrinex.msx.tab_ctb.bean;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_ctb.activity.DustbinActivity;
import com.ralrinex.msx.tab_ctb.adapter.DustbinAdapter;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

public class DustbinViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Its visibility doubles as the row's batch-mode flag: bindView sets it from
	 * DustbinActivity.isChoice and the click handler tests it.
	 */
	public ImageView ibSelect;
	private RelativeLayout root;
	/** 题型*/
	private  ImageView ivType;
	/**标题*/
	private  MyTextViewForTypefaceZH tvTitle;
	/**摘要*/
	private MyTextViewForTypefaceZH tvSummary;


	/**
	 *
	 * ViewHolder类，用来装载layout中的控件
	 */
	public DustbinViewHolder(View itemView) {
		super(itemView);
		root = (RelativeLayout) itemView.findViewById(R.id.root);
		ibSelect = (ImageView) itemView.findViewById(R.id.v_choice_image_tb);
		//父目录焦点问题
		root.getParent().requestDisallowInterceptTouchEvent(true);
		 ivType= (ImageView) itemView.findViewById(R.id.v_type_iv);
		 tvTitle= (MyTextViewForTypefaceZH) itemView.findViewById(R.id.v_title_tv);
		 tvSummary= (MyTextViewForTypefaceZH) itemView.findViewById(R.id.v_summary_tv);
	}


	/**
	 * Call on each bind. The click handler keeps the position passed here, so that position holds
	 * only until the row is rebound.
	 */
	public void bindView(final ErrorSubjectItembean bean, final DustbinAdapter.DustbinClickListener dustbinClickListener, final int position) {
		setImagerViewType(bean);
		tvTitle.setText(bean.title);
		tvSummary.setText(bean.summary);



		// A new listener replaces the old one on every bind, so a recycled row acts on the item it
		// now shows.
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode is read from the checkbox at click time, so after
				// DustbinActivity.isChoice changes, a row keeps the old mode until it is rebound.
				if (ibSelect.getVisibility() == View.GONE) {//不在批量中
					dustbinClickListener.onDustbinClick(DustbinViewHolder.this, position);
				} else {
					// Both branches change the flag, checkbox image, map entry and listener
					// callback together, so this path leaves the four in agreement for the item.
					if (!bean.isSelect) {
						bean.isSelect = true;
						ibSelect.setImageResource(R.drawable.ljx_listoption_dwn);
						// The map is keyed by collectItemId: items sharing an ID share one entry,
						// and deselecting either one removes it.
						DustbinActivity.batchMapLists.put(bean.collectItemId, bean);
						dustbinClickListener.onSelectStataClick(DustbinViewHolder.this,bean,true);
					} else {
						bean.isSelect = false;
						ibSelect.setImageResource(R.drawable.ljx_listoption_nor);
						DustbinActivity.batchMapLists.remove(bean.collectItemId);
						dustbinClickListener.onSelectStataClick(DustbinViewHolder.this,bean,false);
					}
				}
			}
		});



		// Holders are reused, so visibility and image are reset on every bind; without this a row
		// would show the previous item's checkbox state.
		ibSelect.setVisibility(DustbinActivity.isChoice ? View.VISIBLE : View.GONE);
		if (bean.isSelect) {
			ibSelect.setImageResource(R.drawable.ljx_listoption_dwn);
		} else {
			ibSelect.setImageResource(R.drawable.ljx_listoption_nor);
		}


	}


	/**
	 * 依据大题型选取图标
	 */
	private  void setImagerViewType(ErrorSubjectItembean bean) {
		// When UtilMethod.isNull reports the type, the item gets the generic qtype_qt icon, as in
		// the default branch.
		if (UtilMethod.isNull(bean.type)){
			setImageResource(ivType, R.drawable.qtype_qt);
			return;
		}
		// Codes match as exact strings, so "03" or " 3" falls to default. For example, "3" gives
		// qtype_duox, and "10" and "11" both give qtype_zh.
		switch (bean.type) {
			case "1":
				setImageResource(ivType, R.drawable.qtype_dx);
				break;
			case "2":
				setImageResource(ivType, R.drawable.qtype_pd);
				break;
			case "3":
				setImageResource(ivType, R.drawable.qtype_duox);
				break;
			case "4":
				setImageResource(ivType, R.drawable.qtype_tk);
				break;
			case "5":
				setImageResource(ivType, R.drawable.qtype_jied);
				break;
			case "6":
				setImageResource(ivType, R.drawable.qtype_zm);
				break;
			case "7":
				setImageResource(ivType, R.drawable.qtype_js);
				break;
			case "8":
				setImageResource(ivType, R.drawable.qtype_sy);
				break;
			case "9":
				setImageResource(ivType, R.drawable.qtype_td);
				break;
			case "10":
				setImageResource(ivType, R.drawable.qtype_zh);
				break;
			case "11":
				setImageResource(ivType, R.drawable.qtype_zh);
				break;
			case "12":
				setImageResource(ivType, R.drawable.qtype_qt);
				break;
			case "13":
				setImageResource(ivType, R.drawable.qtype_bdxxz);
				break;
			case "14":
				setImageResource(ivType, R.drawable.qtype_qt);
				break;
			case "15":
				setImageResource(ivType, R.drawable.qtype_qt);
				break;
			case "16":
				setImageResource(ivType, R.drawable.qtype_qt);
				break;
			case "17":
				setImageResource(ivType, R.drawable.qtype_zt);
				break;
			case "18":
				setImageResource(ivType, R.drawable.qtype_qt);
				break;
			case "19":
				setImageResource(ivType, R.drawable.qtype_qt);
				break;
			case "20":
				setImageResource(ivType, R.drawable.qtype_qt);
				break;
			case "21":
				setImageResource(ivType, R.drawable.qtype_qt);
				break;
			case "22":
				setImageResource(ivType, R.drawable.qtype_qt);
				break;
			case "23":
				setImageResource(ivType, R.drawable.qtype_qt);
				break;
			case "24":
				setImageResource(ivType, R.drawable.qtype_qt);
				break;
			case "25":
				setImageResource(ivType, R.drawable.qtype_qt);
				break;
			case "26":
				setImageResource(ivType, R.drawable.qtype_qt);
				break;
			case "27":
				setImageResource(ivType, R.drawable.qtype_qt);
				break;
			case "28":
				setImageResource(ivType, R.drawable.qtype_qt);
				break;
			case "29":
				setImageResource(ivType, R.drawable.qtype_jd);
				break;
			case "30":
				setImageResource(ivType, R.drawable.qtype_st);
				break;
			case "31":
				setImageResource(ivType, R.drawable.qtype_tj);
				break;
			case "32":
				setImageResource(ivType, R.drawable.qtype_qt);
				break;
			case "33":
				setImageResource(ivType, R.drawable.qtype_xxfx);
				break;
			default:
				setImageResource(ivType, R.drawable.qtype_qt);
		}
	}


	private  void setImageResource(ImageView iv, int resourceId) {
		iv.setImageResource(resourceId);
	}

}
