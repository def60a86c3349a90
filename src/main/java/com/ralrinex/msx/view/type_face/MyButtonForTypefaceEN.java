/*
 * A Button that sets MsxApplication's getTypefaceEN() typeface in all three constructors and can
 * shrink its text until one line fits inside its padding. setTextSizeForLeng drives the fit by
 * asking isOverFlowed, which compares the measured text with getAvailableWidth.
 */
package com.ralrinex.msx.view.type_face;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.ralrinex.msx.MsxApplication;

public class MyButtonForTypefaceEN extends Button {

	public MyButtonForTypefaceEN(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		setTypeface(MsxApplication.getInstance().getTypefaceEN());
	}
	
	public MyButtonForTypefaceEN(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setTypeface(MsxApplication.getInstance().getTypefaceEN());
	}

	public MyButtonForTypefaceEN(Context context) {
		super(context);
		
		setTypeface(MsxApplication.getInstance().getTypefaceEN());
	}
	
	private int getAvailableWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private boolean isOverFlowed() {
		Paint textPaint = getPaint();
		String text = getText().toString();
		float textLength = textPaint.measureText(text);
		if (textLength > getAvailableWidth()) {
			return true;
		}
		return false;
	}

	public void setTextSizeForLeng(int miniFontSize, int maxFontSize){
		float textSize = maxFontSize;
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		// Drops 1 dip per pass until the text fits or miniFontSize is reached: with min 12 and max
		// 16, text that fits at 14 goes 16, 15, 14. Before layout getWidth() is 0, so wide text
		// falls straight to the minimum.
		while (isOverFlowed() && textSize > miniFontSize) {
			textSize -= 1;
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		}
	}

}
