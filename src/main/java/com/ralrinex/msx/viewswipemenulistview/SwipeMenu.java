package com.ralrinex.msx.viewswipemenulistview;

import android.content.Context;

/**
 * This package's name for view.swipemenulistview.SwipeMenu, which its SwipeMenuCreator fills.
 */
public class SwipeMenu extends com.ralrinex.msx.view.swipemenulistview.SwipeMenu {

	public SwipeMenu(Context context) {
		super(context);
	}
}
