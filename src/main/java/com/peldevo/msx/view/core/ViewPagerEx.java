package com.peldevo.msx.view.core;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older program's name for the picture pager, view.ViewPagerEx.
 */
public class ViewPagerEx extends com.ralrinex.msx.view.ViewPagerEx {

	public ViewPagerEx(Context context) {
		super(context);
	}

	public ViewPagerEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
