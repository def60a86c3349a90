/*
 * A Button that sets MsxApplication's getTypefaceZH() typeface in each constructor and can shrink
 * its text until one line fits inside its padding. setTextSizeForLeng runs the fit and calls
 * isOverFlowed, which measures the text against getAvailableWidth.
 */
package com.ralrinex.msx.view.type_face;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.ralrinex.msx.MsxApplication;

public class MyButtonForTypefaceZH extends Button {

	public MyButtonForTypefaceZH(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		setTypeface(MsxApplication.getInstance().getTypefaceZH());
	}
	
	public MyButtonForTypefaceZH(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setTypeface(MsxApplication.getInstance().getTypefaceZH());
	}

	public MyButtonForTypefaceZH(Context context) {
		super(context);
		
		setTypeface(MsxApplication.getInstance().getTypefaceZH());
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
		// Lowers the size by 1 dip until the text fits or hits miniFontSize: with min 10 and max
		// 14, text that fits at 12 goes 14, 13, 12. If miniFontSize is not below maxFontSize, the
		// size stays at max.
		while (isOverFlowed() && textSize > miniFontSize) {
			textSize -= 1;
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		}
	}

}
