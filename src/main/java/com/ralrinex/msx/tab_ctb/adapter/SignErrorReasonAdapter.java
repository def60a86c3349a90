/*
 * A RecyclerView adapter that lists error reasons for marking a wrong answer. Each row shows the
 * reason's name, and a divider that is hidden for the custom-reason entry. Each bind attaches a
 * click handler that passes the reason's ID and name to the listener registered through
 * setOnItemClickListener. The listener is read when the click happens, so it can be set after the
 * rows are bound.
 */
package com.ralrinex.msx.tab_ctb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_ctb.bean.ErrorWhyBean;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;

/**
 * @Description: 标注错误 错题原因adapter
 */
public class SignErrorReasonAdapter extends RecyclerView.Adapter {
	private Context mContext;
	/**
	 * The reasons list is held by reference. After changing it, the caller must notify the adapter
	 * so the count and rows stay in step.
	 */
	ArrayList<ErrorWhyBean> wrongResons;
	private OnItemClickListener onItemClickListener;

	public SignErrorReasonAdapter(Context mContext,
			ArrayList<ErrorWhyBean> wrongResons) {
		this.mContext = mContext;
		this.wrongResons = wrongResons;
	}

	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
													  int viewType) {
		// The row is inflated without a parent, so the layout parameters of its root are not taken
		// from the RecyclerView.
		View v =  View.inflate(mContext, R.layout.misilabeling_item_tv_layout,
				null);
		return new ContentViewHodler(v);
	}

	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ContentViewHodler contentViewHodler = (ContentViewHodler) holder;
		// Every row uses the same holder type, so the cast always matches what onCreateViewHolder
		// returned.
		contentViewHodler.setValues(wrongResons.get(position));
	}

	@Override
	public int getItemCount() {
		return wrongResons.size();
	}

	class ContentViewHodler extends RecyclerView.ViewHolder {
		private RelativeLayout misilabelingItem;
		private MyTextViewForTypefaceZH misilabelingItemTv;
		private ImageView misilabelingItemLine;

		public ContentViewHodler(View itemView) {
			super(itemView);
			misilabelingItem = (RelativeLayout) itemView
					.findViewById(R.id.misilabeling_item);
			misilabelingItemTv = (MyTextViewForTypefaceZH) itemView
					.findViewById(R.id.misilabeling_item_tv);
			misilabelingItemLine = (ImageView) itemView
					.findViewById(R.id.misilabeling_item_line);
		}

		public void setValues(final ErrorWhyBean errorWhyBean) {
			// Only the reason named exactly "自定义原因" hides the divider. Every other row shows it
			// again, which keeps reused rows correct.
			if (errorWhyBean.name.equals("自定义原因")) {
				misilabelingItemLine.setVisibility(View.GONE);
			}else {
				misilabelingItemLine.setVisibility(View.VISIBLE);
			}
			misilabelingItemTv.setText(errorWhyBean.name);
			// The click handler is replaced on each bind, so a recycled row reports its current
			// reason and not the one it showed before.
			initEvents(errorWhyBean);
		}

		private void initEvents(final ErrorWhyBean errorWhyBean) {
			misilabelingItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Clicks before a listener is set are ignored.
					if (onItemClickListener != null && errorWhyBean != null) {
						onItemClickListener.onClick(errorWhyBean.resonID,
								errorWhyBean.name);
					}
				}
			});
		}

	}

	/**
	 * Can be called at any time, because the handler looks up the listener only when a click
	 * happens.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Receives the resonID and the name of the reason that was clicked.
	 */
	public interface OnItemClickListener {
		public void onClick(String resonId, String resonName);
	}
}
