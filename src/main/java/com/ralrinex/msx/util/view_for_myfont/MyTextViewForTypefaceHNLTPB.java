/*
 * TextView fixed to InitTypeface.typefaceLTB. setTextSizeForLeng uses isOverFlowed and
 * getAvailableWidth to shrink the text 1 dp at a time until it fits or reaches min.
 */
package com.ralrinex.msx.util.view_for_myfont;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 说明  HelveticaNeueLTPro-Bd
 */
public class MyTextViewForTypefaceHNLTPB extends TextView {


	/**
	 * Constructors set the typeface after super, so it replaces any XML typeface.
	 */
	public MyTextViewForTypefaceHNLTPB(Context context) {
		super(context);
		this.setTypeface(InitTypeface.typefaceLTB);
	}

	public MyTextViewForTypefaceHNLTPB(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setTypeface(InitTypeface.typefaceLTB);

	}


	public MyTextViewForTypefaceHNLTPB(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTypeface(InitTypeface.typefaceLTB);

	}

	/**
	 * 获取控件显示文本的区域宽度
	 * 
	 * @return
	 */
	private int getAvailableWidth() {
		// Before layout getWidth is 0, so this turns negative and any padded text overflows.
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	/**
	 * 判断文本是否会超出控件宽度
	 * 
	 * @return
	 */
	private boolean isOverFlowed() {
		Paint p = getPaint();
		float textWidth = p.measureText(getText().toString());
		return textWidth > getAvailableWidth();
	}

	/**
	 * 从max开始逐步减小textsize, 直到文本不超出控件宽度，min为下限
	 */
	public void setTextSizeForLeng(int min, int max) {
		int minTextSizeScaled = min;
		int maxTextSizeScaled = max;
		float textSize = maxTextSizeScaled;
		// Sizes are dp and unaffected by font scale. With min 12 and max 16, text still too wide
		// at 12 ends at 12, still overflowing.
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		while (isOverFlowed()) {
			// 找出合适的size
			if (textSize > minTextSizeScaled) {
				textSize -= 1.0f;
				setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			} else {
				break;
			}
		}

	}

}
