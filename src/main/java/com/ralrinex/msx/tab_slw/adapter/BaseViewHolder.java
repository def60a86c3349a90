package com.ralrinex.msx.tab_slw.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Common base of the chapter and column list view holders, so one RecyclerView adapter can hold
 * several kinds of rows.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

	public BaseViewHolder(View itemView) {
		super(itemView);
	}
}
