package com.ralrinex.msx.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the picture pages (a page transformer is set on it by its screen).
 */
public class ViewPagerEx extends ViewPager {

	public ViewPagerEx(Context context) {
		super(context);
	}

	public ViewPagerEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
