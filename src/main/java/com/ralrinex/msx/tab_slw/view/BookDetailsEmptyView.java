/*
 * Shows an empty-state image scaled to 65% of the screen width, with its height following the
 * drawable's aspect ratio. Sizing waits for the first onLayout, because the top margin depends on
 * the view's own measured height.
 */
package com.ralrinex.msx.tab_slw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.bitmap.BitMapUtil;

/**
 * 书籍详情页 空布局
 */
public class BookDetailsEmptyView extends RelativeLayout{

	private boolean haveSetDefaultParam;
	
	private ImageView mImg;
	
	public BookDetailsEmptyView(Context context) {
		super(context);
		initView();
	}
	
	public BookDetailsEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public BookDetailsEmptyView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		initView();
	}
	
	/**
	 * method, 初始化View
	 */
	private void initView(){
		inflate(getContext(), R.layout.book_details_empty_view_layout, this);
		mImg = (ImageView) findViewById(R.id.img);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// The flag keeps the one-time resize from running on every later layout pass.
		if(!haveSetDefaultParam){
			haveSetDefaultParam = true;
			initParam();
		}
	}
	
	/**
	 * method, 初始化参数，代码强制把高度变为图片的实际比例
	 */
	private void initParam(){
		int[] wh = BitMapUtil.getBitmapWH(getContext(), R.drawable.img_book_null);
		int newW = (int) (UtilMethod.getScreenWidth(getContext())*0.65f);
		LayoutParams emptyLP = (LayoutParams) mImg.getLayoutParams();
		emptyLP.width = newW;
		// Equivalent to drawable height × newW / drawable width. A 400×300 drawable on a 1080px
		// screen gives newW 702 and a height of 300 / (400 / 702.0) ≈ 526.
		emptyLP.height = (int) (wh[1]/(wh[0]/(float)newW));
		// getHeight() is valid here because the view has already been laid out; the image starts
		// 13% of the way down.
		emptyLP.topMargin = (int) (getHeight()*0.13f);
		mImg.setLayoutParams(emptyLP);
	}
	
	
}
