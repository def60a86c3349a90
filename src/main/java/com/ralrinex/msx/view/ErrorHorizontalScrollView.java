/*
 * Horizontal scroll view that reports every scroll change to one listener. Each report also
 * carries the screen width in pixels, read from the default display when the view is constructed.
 */
package com.ralrinex.msx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

public class ErrorHorizontalScrollView extends HorizontalScrollView {

	private onScrollChanged listener = null;

	public ErrorHorizontalScrollView(Context context) {
		super(context);
		windowManage(context);
	}

	public ErrorHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		windowManage(context);
	}

	public ErrorHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		windowManage(context);
	}

	private int mScreenWidth;

	private void windowManage(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		// Read once at construction, so a later change in display width is not reflected.
		mScreenWidth = outMetrics.widthPixels;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.updateDataVaule(l, getScrollX(), oldl, mScreenWidth);
		}
	}

	public void setOnScrollChanged(onScrollChanged listener) {
		// Null is ignored, so this method cannot remove a listener once one is set.
		if (listener != null) {
			this.listener = listener;
		}
	}

	public interface onScrollChanged {
		public void updateDataVaule(int l, int scrollX, int oldl, int mScreenWidth);
	}
}
