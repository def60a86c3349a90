package com.peldevo.msx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list (mListView: the ListView child from XML, or one of its own) that refreshes when pulled
 * down at its top and, while setMore(true), shows a "load more" line under it that asks for the
 * next page when tapped.
 */
public class PullDownListView extends PullToRefreshHeadView {

	public interface OnRefreshListioner {
		void onRefresh();

		void onLoadMore();
	}

	public ListView mListView;
	private OnRefreshListioner mListener;
	private TextView mFooter;
	private boolean mLoading;

	public PullDownListView(Context context) {
		this(context, null);
	}

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooter = line(context, "点击加载更多");
		mFooter.setVisibility(GONE);
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mLoading && mListener != null) {
					mLoading = true;
					mFooter.setText("正在加载…");
					mListener.onLoadMore();
				}
			}
		});
		if (attrs == null) {
			onFinishInflate();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount() && mListView == null; i++) {
			if (getChildAt(i) instanceof ListView) {
				mListView = (ListView) getChildAt(i);
			}
		}
		if (mListView == null) {
			mListView = new ListView(getContext());
			addView(mListView);
		}
		mListView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setRefreshListioner(OnRefreshListioner listener) {
		mListener = listener;
	}

	@Override
	protected void onHeaderRefresh() {
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	/** Whether there is a next page to load. */
	public void setMore(boolean more) {
		mFooter.setVisibility(more ? VISIBLE : GONE);
	}

	public void onRefreshComplete() {
		onHeaderRefreshComplete();
	}

	public void onLoadMoreComplete() {
		mLoading = false;
		mFooter.setText("点击加载更多");
	}
}
