package com.ralrinex.msx.util.view_swiperecyclerView;

/**
 * Tap on a folder of RecyclerViewAdapter.
 */
public interface OnItemClickListener {

    void onItemClick(RecyclerViewAdapter.DefaultViewHolder holder, int position);
}
