package com.ralrinex.msx.util.view_swiperecyclerView;

/**
 * A row whose swipe menu is open and can be closed.
 */
public interface Closeable {

    void smoothCloseMenu();
}
