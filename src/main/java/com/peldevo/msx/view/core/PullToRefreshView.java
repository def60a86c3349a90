/*
 * Adds a tappable footer to the pull-to-refresh layout and sends the header callback to its own
 * listener type. A tap sets a loading flag that blocks further taps until onFooterRefreshComplete
 * resets it and the label.
 */
package com.peldevo.msx.view.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.peldevo.msx.view.PullToRefreshHeadView;

/**
 * A layout whose content refreshes when pulled down at its top and, while setIsNeedFoot(true),
 * shows a "load more" line under it that asks for more when tapped.
 */
public class PullToRefreshView extends PullToRefreshHeadView {

	/**
	 * Because onHeaderRefresh is overridden below, only a listener of this type is told of
	 * refreshes; a listener set through the parent's setter is not called.
	 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener mHeaderListener;
	private OnFooterRefreshListener mFooterListener;
	private TextView mFooter;
	private boolean mLoading;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooter = line(context, "点击加载更多");
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag stops repeat taps from starting a second load before the first
				// finishes.
				if (!mLoading && mFooterListener != null) {
					mLoading = true;
					mFooter.setText("正在加载…");
					mFooterListener.onFooterRefresh(PullToRefreshView.this);
				}
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The parent's onFinishInflate has already put the header at child 0, so this finds the
		// first XML child.
		View content = getContentView();
		if (content != null) {
			// Zero height with weight 1 lets the content take the space left after the header and
			// footer.
			content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
		// Added last so the footer sits below the content. It stays visible until
		// setIsNeedFoot(false) is called.
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mHeaderListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mFooterListener = listener;
	}

	public void setIsNeedFoot(boolean needFoot) {
		mFooter.setVisibility(needFoot ? VISIBLE : GONE);
	}

	@Override
	protected void onHeaderRefresh() {
		if (mHeaderListener != null) {
			mHeaderListener.onHeaderRefresh(this);
		}
	}

	/**
	 * Must be called after each load so the footer accepts taps again.
	 */
	public void onFooterRefreshComplete() {
		mLoading = false;
		mFooter.setText("点击加载更多");
	}
}
