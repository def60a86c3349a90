/*
 * EditText fixed to InitTypeface.typefaceArialBold. Its setTextSizeForLeng tries to fit the
 * current typed text onto one line by shrinking it 1 dp at a time, down to min.
 */
package com.ralrinex.msx.util.view_for_myfont;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * 说明 自定义英文字体的EditText
 */
public class MyEditTextForTypefaceEN extends EditText {
	
	/**
	 * All three constructors apply the typeface after super, so it wins over XML typeface
	 * attributes.
	 */
	public MyEditTextForTypefaceEN(Context context) {
		super(context);
		this.setTypeface(InitTypeface.typefaceArialBold);
	}

	public MyEditTextForTypefaceEN(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.setTypeface(InitTypeface.typefaceArialBold);
	}
	
	
	public MyEditTextForTypefaceEN(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTypeface(InitTypeface.typefaceArialBold);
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
		// Each pass rereads the text and the last laid-out width. For max 18 and min 14 with text
		// fitting at 15, the sizes go 18, 17, 16, 15.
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
