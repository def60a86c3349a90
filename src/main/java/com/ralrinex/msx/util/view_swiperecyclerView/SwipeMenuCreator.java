package com.ralrinex.msx.util.view_swiperecyclerView;

/**
 * Fills the right-hand swipe menu of each row.
 */
public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu swipeRightMenu, int viewType);
}
