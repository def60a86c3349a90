/*
 * An EditText that sets MsxApplication's getTypefaceZH() typeface in each constructor and can
 * shrink the current text until one line fits inside its padding. setTextSizeForLeng loops on
 * isOverFlowed, which measures the text against getAvailableWidth.
 */
package com.ralrinex.msx.view.type_face;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.ralrinex.msx.MsxApplication;

public class MyEditTextForTypefaceZH extends EditText {

	public MyEditTextForTypefaceZH(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		setTypeface(MsxApplication.getInstance().getTypefaceZH());
	}
	
	public MyEditTextForTypefaceZH(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setTypeface(MsxApplication.getInstance().getTypefaceZH());
	}

	public MyEditTextForTypefaceZH(Context context) {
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
		// Steps down 1 dip per pass and stops at the first fit or at miniFontSize: with min 12 and
		// max 16, text fitting at 13 goes 16, 15, 14, 13. Text entered later is not refitted
		// unless this is called again.
		while (isOverFlowed() && textSize > miniFontSize) {
			textSize -= 1;
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		}
	}

}
