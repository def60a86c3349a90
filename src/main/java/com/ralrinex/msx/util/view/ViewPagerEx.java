package com.ralrinex.msx.util.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The paragraph-reading pager of the book-net exercises: a MainViewPager, whose setCanScroll
 * switches swiping of this pager off while a reading runs.
 */
public class ViewPagerEx extends MainViewPager {

	public ViewPagerEx(Context context) {
		super(context);
	}

	public ViewPagerEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
