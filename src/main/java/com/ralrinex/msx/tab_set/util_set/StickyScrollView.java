/*
 * Keeps a header pinned at the top of a ScrollView. After normal drawing, dispatchDraw collects
 * the visible views tagged "sticky" inside the content. It takes the lowest one whose top has
 * reached the visible top and the nearest one still below it, and draws the first again at the
 * top. When the lower one comes within its height, the pinned copy moves up with it.
 */
package com.ralrinex.msx.tab_set.util_set;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView whose children tagged "sticky" stay drawn at the top once they have scrolled past it;
 * the next sticky child pushes the previous one out.
 */
public class StickyScrollView extends ScrollView {

	private static final String STICKY_TAG = "sticky";

	public StickyScrollView(Context context) {
		super(context);
	}

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Redraw on every scroll so the pinned copy follows.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() == 0) {
			return;
		}
		View current = null;
		View next = null;
		int currentTop = 0;
		int nextTop = 0;
		for (View v : stickyViews((ViewGroup) getChildAt(0), new ArrayList<View>())) {
			int top = topIn(v);
			if (top <= getScrollY()) {
				if (current == null || top > currentTop) {
					current = v;
					currentTop = top;
				}
			} else if (next == null || top < nextTop) {
				next = v;
				nextTop = top;
			}
		}
		if (current == null) {
			return;
		}
		int y = getScrollY();
		// With height 100, scrollY 500 and next top 560 the gap is 60, so the copy is drawn at 460
		// and ends where the next header starts.
		if (next != null && nextTop - getScrollY() < current.getHeight()) {
			y = nextTop - current.getHeight();
		}
		canvas.save();
		canvas.translate(leftIn(current), y);
		canvas.clipRect(0, 0, current.getWidth(), current.getHeight());
		current.draw(canvas);
		canvas.restore();
	}

	private List<View> stickyViews(ViewGroup group, List<View> out) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child.getVisibility() != VISIBLE) {
				continue;
			}
			// A sticky view's own children are not searched; hidden views and their subtrees are
			// skipped.
			if (STICKY_TAG.equals(child.getTag())) {
				out.add(child);
			} else if (child instanceof ViewGroup) {
				stickyViews((ViewGroup) child, out);
			}
		}
		return out;
	}

	private int topIn(View v) {
		int top = v.getTop();
		for (View p = (View) v.getParent(); p != null && p != getChildAt(0); p = (View) p.getParent()) {
			top += p.getTop();
		}
		// The view's y in the scroll content, comparable with getScrollY.
		return top + getChildAt(0).getTop();
	}

	private int leftIn(View v) {
		int left = v.getLeft();
		for (View p = (View) v.getParent(); p != null && p != this; p = (View) p.getParent()) {
			left += p.getLeft();
		}
		return left;
	}
}
