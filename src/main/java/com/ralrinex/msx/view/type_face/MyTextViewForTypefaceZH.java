/*
 * A TextView that sets MsxApplication's getTypefaceZH() typeface in each constructor and can
 * shrink its text until one line fits inside its padding. setTextSizeForLeng drives the fit
 * through isOverFlowed, which measures the text against getAvailableWidth.
 */
package com.ralrinex.msx.view.type_face;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ralrinex.msx.MsxApplication;

public class MyTextViewForTypefaceZH extends TextView {

	public MyTextViewForTypefaceZH(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		setTypeface(MsxApplication.getInstance().getTypefaceZH());
	}
	
	public MyTextViewForTypefaceZH(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setTypeface(MsxApplication.getInstance().getTypefaceZH());
	}

	public MyTextViewForTypefaceZH(Context context) {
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
		// Steps down 1 dip until the text fits or reaches miniFontSize: with min 12 and max 16,
		// text fitting at 15 goes 16, 15. Call it after layout, because before layout getWidth()
		// is 0 and wide text ends at the minimum.
		while (isOverFlowed() && textSize > miniFontSize) {
			textSize -= 1;
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		}
	}
}
