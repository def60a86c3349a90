package com.ralrinex.msx.util.view_swiperecyclerView;

/**
 * Drag-and-drop of rows: onItemMove returns false to refuse a drop.
 */
public interface OnItemMoveListener {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
