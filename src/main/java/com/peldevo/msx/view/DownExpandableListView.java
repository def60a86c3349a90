/*
 * Extends an expandable list with a footer that offers to load more rows. After inflation it
 * builds a footer container, and setMore switches its content between a tappable load-more row and
 * a no-more-data view. A load starts from a tap on that row, or from the scroll listener when
 * auto-loading is on and the list is idle near its end. onLoadMore disables the row, shows the
 * spinner and calls the registered listener. onLoadMoreComplete restores the row once the caller's
 * load finishes.
 */
package com.peldevo.msx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;

public class DownExpandableListView extends ExpandableListView {
	private RelativeLayout on_more;
	private LinearLayout foot, header;
	private LinearLayout footer_layout;
	private boolean isAutoLoadMore = false;
	/**
	 * Set by the scroll listener only while auto-loading is on; true means the last visible row is
	 * at or past the second-to-last item.
	 */
	private boolean isEnd = true;
	private ProgressBar mProgressBar2;
	private TextView more;
	private OnRefreshListener mRefreshListener;
	private boolean hasMore = true;
	private boolean useempty;
	private boolean isFirstLoading = false;

	public DownExpandableListView(Context context) {
		super(context);
	}

	public DownExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DownExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// footer_layout is the only footer added to the list; foot and on_more stay detached until
		// setMore swaps one of them in, so the footer shows nothing until setMore is called.
		footer_layout = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.empty_main, null);
		on_more = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.on_more, null);
		foot = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.ref2_old, null);
		more = (TextView) foot.findViewById(R.id.ref);
		mProgressBar2 = (ProgressBar) foot.findViewById(R.id.refbar);
		mProgressBar2.setVisibility(View.GONE);
		if (useempty) {
			header = (LinearLayout) LayoutInflater.from(getContext()).inflate(
					R.layout.empty_main, null);
			addHeaderView(header);
		}
		addFooterView(footer_layout);
		foot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With auto-loading on, taps are ignored so that loads come only from the scroll
				// listener.
				if (!isAutoLoadMore) {
					onLoadMore();
				}
			}
		});
		setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isEnd && scrollState == SCROLL_STATE_IDLE && hasMore) {
					if (isAutoLoadMore) {
						onLoadMore();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (isAutoLoadMore) {
					// Example: with 20 items and rows 10 to 18 visible, 10 + 9 = 19 >= 19, so the
					// end counts as reached.
					if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
						isEnd = true;
					} else {
						isEnd = false;
					}
				}
			}
		});
	}

    public void onLoadMoreComplete(String date) {
        mProgressBar2.setVisibility(View.INVISIBLE);
        more.setText(R.string.add_more);
        if (isFirstLoading) {
            isFirstLoading = false;
        }
        // Re-enables taps on the load-more row, which onLoadMore disabled so that no second
        // request starts while one is running.
        foot.setEnabled(true);
    }

    public void onLoadMoreComplete() {
        this.onLoadMoreComplete(null);
    }
	public void setRefreshListioner(
			OnRefreshListener RefreshListioner) {
		mRefreshListener = RefreshListioner;
	}

	public void onLoadMore() {
		foot.setEnabled(false);
		mProgressBar2.setVisibility(View.VISIBLE);
		more.setText(R.string.loading);
		if (mRefreshListener != null) {
			mRefreshListener.onLoadMore();
		}
	}

	/**
	 * Each call empties the container first, so repeated calls never stack rows; the footer
	 * divider shows only with the load-more row.
	 */
	public void setMore(boolean hasMore) {
		if (hasMore) {
			this.setFooterDividersEnabled(true);
			footer_layout.removeAllViews();
			footer_layout.addView(foot);

		} else {
			this.setFooterDividersEnabled(false);
			footer_layout.removeAllViews();
			footer_layout.addView(on_more);

		}
	}

	
	public interface OnRefreshListener {
		public void onLoadMore();
	}
	
}
