/*
 * A TextView that draws its text in InitTypeface.typefaceNUM and can shrink its text size until
 * one line of its text fits the width between its paddings. The constructors set the typeface
 * after super, so it wins over any typeface from the layout attributes, and the sizing method is
 * meant to run once the view has its width.
 */
package com.ralrinex.msx.util.view_for_myfont;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 说明 数字字体的textview
 */
public class MyTextViewForTypefaceNUM extends TextView {
	
	

	public MyTextViewForTypefaceNUM(Context context) {
		super(context);
		this.setTypeface(InitTypeface.typefaceNUM);
	}

	public MyTextViewForTypefaceNUM(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.setTypeface(InitTypeface.typefaceNUM);
	}
	
	
	public MyTextViewForTypefaceNUM(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTypeface(InitTypeface.typefaceNUM);
	}

	/**
	 * 获取控件显示文本的区域宽度
	 * 
	 * @return
	 */
	private int getAvailableWidth() {
		// Until layout gives the view a width, this is 0 minus the paddings, so any text would
		// count as overflowing.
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
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		// setTextSize updates the paint that getPaint() returns, so each check measures at the
		// size just set.
		while (isOverFlowed()) {
			// 找出合适的size
			if (textSize > minTextSizeScaled) {
				// With min 10, max 14 and text that is still too wide at 10, the sizes go 14, 13,
				// 12, 11, 10 and then the else branch ends the loop.
				textSize -= 1.0f;
				setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			} else {
				break;
			}
		}

	}

}
