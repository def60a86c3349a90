package com.ralrinex.msx.viewswipemenulistview;

/**
 * This interface defines a callback to create a swipe menu.
 */
public interface SwipeMenuCreator {

	/**
	 * Nothing is returned, so implementations must build the menu by changing the passed instance.
	 */
	public void create(SwipeMenu menu);

}
