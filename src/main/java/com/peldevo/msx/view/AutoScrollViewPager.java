/*
 * Keeps the older package name for the shared auto-scrolling pager, and both constructors pass
 * straight through so code and XML can use it.
 */
package com.peldevo.msx.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older program's name for com.ralrinex.msx.util.view.AutoScrollViewPager.
 */
public class AutoScrollViewPager extends com.ralrinex.msx.util.view.AutoScrollViewPager {

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
