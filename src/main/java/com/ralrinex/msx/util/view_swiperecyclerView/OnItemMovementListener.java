package com.ralrinex.msx.util.view_swiperecyclerView;

import android.support.v7.widget.RecyclerView;

/**
 * Says per row in which directions it may be dragged and swiped (ItemTouchHelper flags).
 */
public interface OnItemMovementListener {

    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder targetViewHolder);

    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder targetViewHolder);
}
