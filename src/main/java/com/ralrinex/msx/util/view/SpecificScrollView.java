/*
 * Reports vertical scroll position to a listener on every touch event and, after the finger lifts,
 * keeps polling until the position stops changing, so momentum scrolling is reported to its end.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SpecificScrollView extends ScrollView {

	public interface OnScrollListener {
		public void onScroll(int scrollY);
	}

	private OnScrollListener onScrollListener;
	
	private int lastScrollY;
	
	/**
	 * Re-posts itself every 5 ms while scrollY keeps changing and reports on each run, so the
	 * final report comes once two reads match.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int scrollY = SpecificScrollView.this.getScrollY();
			if(lastScrollY!=scrollY){
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			if(onScrollListener!=null){
				onScrollListener.onScroll(scrollY);
			}
		}
	};

	public SpecificScrollView(Context context) {
		super(context, null);
	}

	public SpecificScrollView(Context context, AttributeSet attrs) {
		super(context, attrs,0);
	}

	public SpecificScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (onScrollListener != null) {
			lastScrollY = getScrollY();
			onScrollListener.onScroll(lastScrollY);
		}

		switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				// Starts polling 20 ms after release so scrolling that continues past the touch is
				// still followed.
				handler.sendMessageDelayed(handler.obtainMessage(), 20);
				break;
		}
		return super.onTouchEvent(ev);
	}

}
