/*
 * Turns a downward drag on the content into a refresh. onInterceptTouchEvent takes the gesture
 * once the finger has moved down past the touch slop while the content cannot scroll up.
 * onTouchEvent then updates the header text as the drag crosses a 60 dp threshold and, on release
 * past it, calls headerRefreshing. The mRefreshing flag blocks new pulls until
 * onHeaderRefreshComplete. Subclasses override onHeaderRefresh to route the callback and use line
 * to build matching footer rows.
 */
package com.peldevo.msx.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout whose content (its first child from XML) can be pulled down when it is
 * scrolled to its top: past a threshold, letting go starts a refresh and shows a header line until
 * onHeaderRefreshComplete.
 */
public class PullToRefreshHeadView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshHeadView view);
	}

	private OnHeaderRefreshListener mHeaderListener;
	private TextView mHeader;
	private boolean mRefreshing;
	private float mDownY;
	/**
	 * A finger must move this many pixels before the pull counts; below it the header stays
	 * hidden.
	 */
	private final int mTouchSlop;
	private final int mThreshold;

	public PullToRefreshHeadView(Context context) {
		this(context, null);
	}

	public PullToRefreshHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// This is 60 dp in pixels. For example, at density 2 a pull must pass 120 px to start a
		// refresh on release.
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = line(context, "下拉刷新");
		mHeader.setVisibility(GONE);
	}

	protected TextView line(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.GRAY);
		tv.setGravity(Gravity.CENTER);
		// Adds 12 dp of padding above and below the text, cut down to whole pixels.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Index 0 puts the header above the inflated content. This runs after the XML children are
		// added, so they stay below it.
		addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mHeaderListener = listener;
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	/** Shows the refreshing header and tells the listener. */
	public void headerRefreshing() {
		mRefreshing = true;
		mHeader.setText("正在刷新…");
		mHeader.setVisibility(VISIBLE);
		onHeaderRefresh();
	}

	protected void onHeaderRefresh() {
		if (mHeaderListener != null) {
			mHeaderListener.onHeaderRefresh(this);
		}
	}

	/** The content under the header: the first child that is not the header. */
	protected View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			// The header is skipped because it is child 0 after inflation.
			if (getChildAt(i) != mHeader) {
				return getChildAt(i);
			}
		}
		return null;
	}

	private boolean contentAtTop() {
		View content = getContentView();
		// canScrollVertically(-1) is false when the view is at its top, so a pull only starts
		// there. With no content, a pull is always allowed.
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Both methods measure from this down position: intercept to decide whether to take
			// the gesture, and onTouchEvent to size the drag.
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the stream from the child, so later moves arrive in
			// onTouchEvent.
			if (!mRefreshing && ev.getY() - mDownY > mTouchSlop && contentAtTop()) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Claiming the down event keeps later moves and the release coming here when no child
			// takes them.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mRefreshing) {
				// With a 120 px threshold, a 90 px drag shows the pull hint and a 130 px drag
				// shows the release hint. Below the slop the header is hidden.
				mHeader.setText(dy > mThreshold ? "松开刷新" : "下拉刷新");
				mHeader.setVisibility(dy > mTouchSlop ? VISIBLE : GONE);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!mRefreshing) {
				// Releasing short of the threshold just hides the header, so no refresh starts.
				if (dy > mThreshold) {
					headerRefreshing();
				} else {
					mHeader.setVisibility(GONE);
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture hides the hint but leaves a running refresh's header in place.
			if (!mRefreshing) {
				mHeader.setVisibility(GONE);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
