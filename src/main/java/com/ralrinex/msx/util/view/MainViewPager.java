package com.ralrinex.msx.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralrinex.msx.util.view.core.ExerciseBookViewPager;

/**
 * A ViewPager whose swiping can be switched off. The inherited static isCanScroll
 * (MainViewPager.isCanScroll) locks every such pager at once; setCanScroll locks only this one.
 * Paging by setCurrentItem works either way.
 */
public class MainViewPager extends ExerciseBookViewPager {
	private boolean canScroll = true;

	public MainViewPager(Context context) {
		super(context);
	}

	public MainViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return canScroll && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return canScroll && super.onInterceptTouchEvent(event);
	}
}
