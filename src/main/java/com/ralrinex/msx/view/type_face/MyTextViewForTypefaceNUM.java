/*
 * A TextView that sets MsxApplication's getTypefaceNUM() typeface in all three constructors and
 * can shrink its text until one line fits inside its padding. setTextSizeForLeng repeats
 * isOverFlowed, which measures the text against getAvailableWidth, while lowering the size.
 */
package com.ralrinex.msx.view.type_face;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ralrinex.msx.MsxApplication;

public class MyTextViewForTypefaceNUM extends TextView {


	public MyTextViewForTypefaceNUM(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		setTypeface(MsxApplication.getInstance().getTypefaceNUM());
	}
	
	public MyTextViewForTypefaceNUM(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setTypeface(MsxApplication.getInstance().getTypefaceNUM());
	}

	public MyTextViewForTypefaceNUM(Context context) {
		super(context);
		
		setTypeface(MsxApplication.getInstance().getTypefaceNUM());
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
		// Drops 1 dip per pass, ending at the first fit or at miniFontSize: with min 12 and max
		// 16, text fitting at 14 ends at 14. When miniFontSize is not below maxFontSize, the loop
		// never runs and the size stays at max.
		while (isOverFlowed() && textSize > miniFontSize) {
			textSize -= 1;
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		}
	}

}
