/*
 * Horizontal scroll view that reports each scroll change, together with the screen width in pixels
 * read once at construction, to a single optional listener.
 */
package com.ralrinex.msx.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

public class ErrorHorizontalScrollView extends HorizontalScrollView{
	/**
	 * Filled by windowManage at construction and not read again afterwards.
	 */
	private int mScreenWidth;
	/**当scrollview滑动时**/
	public interface onScrollChanged{
		void updateDataVaule(int x,int scrollX,int y,int screenWidth);
	}
	
	private onScrollChanged scrollListener = null;
	

	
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
	private void windowManage(Context context){

		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		
		mScreenWidth = outMetrics.widthPixels;
		
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollListener != null){
			// Passes the new left offset, the current scroll X, the previous left offset and the
			// screen width, in that order.
			scrollListener.updateDataVaule(l,this.getScrollX(),oldl,mScreenWidth);
		}
	}
	
	public void setOnScrollChanged(onScrollChanged listener){
		// A null listener is ignored, so once a listener is set this method cannot clear it.
		if(listener!=null){
			scrollListener = listener;
		}
	}

}
