package com.ralrinex.msx.tab_slw.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Linear layout manager for a list whose data changes while it lays out: the
 * IndexOutOfBoundsException RecyclerView throws for an inconsistent adapter is dropped, and the
 * next layout pass draws the current data.
 */
public class IndexOutLinearLayoutManager extends LinearLayoutManager {

	public IndexOutLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		try {
			super.onLayoutChildren(recycler, state);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}
}
