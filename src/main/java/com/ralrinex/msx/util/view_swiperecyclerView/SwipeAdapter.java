package com.ralrinex.msx.util.view_swiperecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView adapter whose rows are made in two steps: the row's content view, then the holder
 * around it. The swipe menu itself lives in the row layout (tab_set SideslipMenuLayout).
 */
public abstract class SwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	/** The row's view. */
	public abstract View onCreateContentView(ViewGroup parent, int viewType);

	/** The holder of a row made by onCreateContentView. */
	public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

	@Override
	public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
		return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
	}
}
