/*
 * Divides touches between a pager and its scrolling parent, and reports taps. It takes every touch
 * in its area and keeps the parent from intercepting while a horizontal swipe can still move
 * between pages. It hands the gesture back when the swipe is vertical or would run past the first
 * or last page. A release at exactly the press position counts as a single tap.
 */
package com.peldevo.msx.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TradeViewPager extends ViewPager {
	
	private OnSingleTouchListener onSingleTouchListener;
	private PointF curP = new PointF();
	private PointF downP = new PointF();

	public TradeViewPager(Context context) {
		super(context);
	}

	public TradeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Claiming every event means child views never receive touches; all of them go through
		// onTouchEvent below.
		return true;
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		curP.x = event.getX();
		curP.y = event.getY();
		// 每次进行onTouch事件都记录当前的坐标
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			downP.x = event.getX();
			downP.y = event.getY();
			// 按下的时候通知父控件协助控制焦点,阻止滑动事件
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {

			int dx = (int) (curP.x - downP.x);
			int dy = (int) (curP.y - downP.y);
			// Index of the last page, e.g. 2 with 3 pages; an adapter must be set.
			int dapter_count = getAdapter().getCount() - 1;

			// 竖向滑动时交给父控件处理
			if (Math.abs(dx) < Math.abs(dy)) {
				getParent().requestDisallowInterceptTouchEvent(false);
			} else if (Math.abs(dx) > Math.abs(dy)) {
				// 在第一页右滑或最后一页左滑时交给父控件处理
				if (dx > 0 && getCurrentItem() == 0) {
					getParent().requestDisallowInterceptTouchEvent(false);
				} else if (dx < 0 && getCurrentItem() == dapter_count) {
					getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					// Between the first and last pages, a rightward move of more than 15 pixels
					// takes the gesture back from the parent.
					if (dx > 15) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
			}

		}
		// A tap needs identical coordinates, so any movement is handled as a swipe; taps are not
		// passed on to the pager.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& downP.x == curP.x 
				&& downP.y == curP.y) {			
			onSingleTouch();

		} else {
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {

				getParent().requestDisallowInterceptTouchEvent(false);
			}
			return super.onTouchEvent(event);
		}
		return true;
	}
	


	public void onSingleTouch(){
		if (onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch();
		}
	}
	public void setOnSingleTouchListener( OnSingleTouchListener onSingleTouchListener){
		this.onSingleTouchListener=onSingleTouchListener;
	}
	public interface OnSingleTouchListener {
		public void onSingleTouch();
	}
	

	
}
