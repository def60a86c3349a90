/*
 * Callback whose one method fills in the SwipeMenu passed to it.
 */
package com.ralrinex.msx.view.swipemenulistview;

/**
 * Listview swipe
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
