/*
 * Button fixed to InitTypeface.typefaceZH, with a shrink-to-fit helper that steps the text size
 * down in whole dp until one line of text fits between the paddings.
 */
package com.ralrinex.msx.util.view_for_myfont;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/**
 * 说明 自定义中文字体
 */
public class MyButtonForTypefaceZH extends Button {


	public MyButtonForTypefaceZH(Context context) {
		super(context);
		this.setTypeface(InitTypeface.typefaceZH);
	}

	public MyButtonForTypefaceZH(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);		
		this.setTypeface(InitTypeface.typefaceZH);
	}
	
	
	public MyButtonForTypefaceZH(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTypeface(InitTypeface.typefaceZH);
	}

	/**
	 * 获取控件显示文本的区域宽度
	 * 
	 * @return
	 */
	private int getAvailableWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	/**
	 * 判断文本是否会超出控件宽度
	 * 
	 * @return
	 */
	private boolean isOverFlowed() {
		Paint p = getPaint();
		// measureText gives the advance of the whole string as one line, so wrapped text still
		// counts as overflowing.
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
		// Sizes are in dp, so the user's font scale is not applied. If min exceeds max, the size
		// stays at max.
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
