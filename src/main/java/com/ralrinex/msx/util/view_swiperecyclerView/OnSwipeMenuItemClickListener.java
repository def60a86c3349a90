package com.ralrinex.msx.util.view_swiperecyclerView;

/**
 * Tap on a swipe-menu button: the row's adapter position and the button's index in the menu.
 */
public interface OnSwipeMenuItemClickListener {

    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition);
}
