/*
 * A TextView that sets MsxApplication's getTypefaceEN() typeface in each constructor and can
 * shrink its text until one line fits inside its padding. setTextSizeForLeng loops on
 * isOverFlowed, which compares the measured text with getAvailableWidth.
 */
package com.ralrinex.msx.view.type_face;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ralrinex.msx.MsxApplication;

public class MyTextViewForTypefaceEN extends TextView {


	public MyTextViewForTypefaceEN(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		setTypeface(MsxApplication.getInstance().getTypefaceEN());
	}
	
	public MyTextViewForTypefaceEN(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setTypeface(MsxApplication.getInstance().getTypefaceEN());
	}

	public MyTextViewForTypefaceEN(Context context) {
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
		// Lowers the size 1 dip per pass to the first fit or to miniFontSize: with min 12 and max
		// 16, text fitting at 14 goes 16, 15, 14. Before layout the width is 0, so wide text drops
		// to the minimum.
		while (isOverFlowed() && textSize > miniFontSize) {
			textSize -= 1;
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		}
	}

}
