/*
 * A TextView that sets MsxApplication's getTypefaceBoldNUM() typeface in all three constructors
 * and can shrink its text until one line fits inside its padding. setTextSizeForLeng drives the
 * fit through isOverFlowed, which measures the text against getAvailableWidth.
 */
package com.ralrinex.msx.view.type_face;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ralrinex.msx.MsxApplication;

public class MyTextViewForTypefaceBoldNUM extends TextView {


	public MyTextViewForTypefaceBoldNUM(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		setTypeface(MsxApplication.getInstance().getTypefaceBoldNUM());
	}
	
	public MyTextViewForTypefaceBoldNUM(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setTypeface(MsxApplication.getInstance().getTypefaceBoldNUM());
	}

	public MyTextViewForTypefaceBoldNUM(Context context) {
		super(context);
		
		setTypeface(MsxApplication.getInstance().getTypefaceBoldNUM());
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
		// Steps down 1 dip until the text fits or reaches miniFontSize: with min 12 and max 18,
		// text fitting at 16 goes 18, 17, 16. Wrapping is ignored, because measureText treats the
		// whole text as one line.
		while (isOverFlowed() && textSize > miniFontSize) {
			textSize -= 1;
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		}
	}

}
