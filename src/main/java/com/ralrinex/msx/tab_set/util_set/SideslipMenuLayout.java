/*
 * Lets a list row slide sideways to uncover menu views. onMeasure gives the first child the full
 * width and totals the other children's widths as the menu width. onLayout places those children
 * past the right edge, or left of x = 0 when setLeftSwipe(false). Dragging scrolls the whole group
 * within the menu width, and on release smoothOpen or smoothClose animate the scroll with a
 * Scroller stepped by computeScroll. A static field shared by all rows holds the open one, so a
 * touch on another row closes it first.
 */
package com.ralrinex.msx.tab_set.util_set;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row that slides sideways to show a menu: the first child is the row's content (full
 * width), the other children are the menu laid out beside it. The row that is open is kept in
 * getViewCache() until it closes. setIos(true) keeps other rows from being touched while one is open.
 */
public class SideslipMenuLayout extends ViewGroup {

	/**
	 * Set by smoothOpen; cleared when that row closes or is detached.
	 */
	private static SideslipMenuLayout mViewCache;

	private boolean isIos = true;
	private boolean isLeftSwipe = true;
	private boolean isSwipeEnable = true;

	private int mMenuWidth;
	private float mDownX, mLastX;
	private boolean mDragging;
	private final int mTouchSlop;
	private final Scroller mScroller;

	public SideslipMenuLayout(Context context) {
		this(context, null);
	}

	public SideslipMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
	}

	public static SideslipMenuLayout getViewCache() {
		return mViewCache;
	}

	public void setIos(boolean ios) {
		isIos = ios;
	}

	public void setLeftSwipe(boolean leftSwipe) {
		isLeftSwipe = leftSwipe;
	}

	public void setSwipeEnable(boolean swipeEnable) {
		isSwipeEnable = swipeEnable;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		mMenuWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			if (i == 0) {
				// Menu children take their natural width and the content's height; if the first
				// child is GONE the height stays 0.
				measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
				height = child.getMeasuredHeight();
			} else {
				measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
				mMenuWidth += child.getMeasuredWidth();
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		int right = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			if (i == 0) {
				child.layout(0, 0, w, child.getMeasuredHeight());
				left = w;
			} else if (isLeftSwipe) {
				child.layout(left, 0, left + w, child.getMeasuredHeight());
				left += w;
			} else {
				// Right-swipe menus stack leftward from x = 0 and show only when the scroll turns
				// negative.
				child.layout(right - w, 0, right, child.getMeasuredHeight());
				right -= w;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			// A down on another row closes the open one; with isIos the gesture is taken here and
			// never reaches this row's children.
			if (mViewCache != null && mViewCache != this) {
				mViewCache.smoothClose();
				if (isIos) {
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Past the touch slop the drag is taken from the children and the parent is told not
			// to intercept, so vertical scrolling doesn't take over.
			if (isSwipeEnable && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// The content shows on screen from -scrollX to width - scrollX; a release there on the
			// open row closes it instead of clicking the content.
			if (mViewCache == this && (isLeftSwipe ? ev.getX() < getWidth() - getScrollX() : ev.getX() > -getScrollX())) {
				smoothClose();
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!isSwipeEnable) {
				break;
			}
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				int x = getScrollX() + (int) (mLastX - ev.getX());
				scrollTo(clamp(x), 0);
			}
			mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				// Opens past half the menu: with a 200 px menu, a 120 px drag opens and an 80 px
				// drag closes.
				if (Math.abs(getScrollX()) > mMenuWidth / 2) {
					smoothOpen();
				} else {
					smoothClose();
				}
			}
			mDragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private int clamp(int x) {
		// With a 200 px menu, left swipe clamps 250 to 200 and -10 to 0; right swipe clamps -250
		// to -200.
		return isLeftSwipe ? Math.max(0, Math.min(mMenuWidth, x)) : Math.min(0, Math.max(-mMenuWidth, x));
	}

	public void smoothOpen() {
		mViewCache = this;
		int target = isLeftSwipe ? mMenuWidth : -mMenuWidth;
		mScroller.startScroll(getScrollX(), 0, target - getScrollX(), 0);
		invalidate();
	}

	public void smoothClose() {
		if (mViewCache == this) {
			mViewCache = null;
		}
		mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			invalidate();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mViewCache == this) {
			mViewCache = null;
		}
		// Resetting the scroll so the row comes back closed.
		scrollTo(0, 0);
		super.onDetachedFromWindow();
	}
}
