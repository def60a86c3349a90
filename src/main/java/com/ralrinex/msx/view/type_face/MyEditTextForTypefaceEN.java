/*
 * An EditText that sets MsxApplication's getTypefaceEN() typeface in all three constructors and
 * can shrink the current text until one line fits inside its padding. setTextSizeForLeng loops on
 * isOverFlowed, which measures the text against getAvailableWidth.
 */
package com.ralrinex.msx.view.type_face;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.ralrinex.msx.MsxApplication;

public class MyEditTextForTypefaceEN extends EditText {

	public MyEditTextForTypefaceEN(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		setTypeface(MsxApplication.getInstance().getTypefaceEN());
	}
	
	public MyEditTextForTypefaceEN(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setTypeface(MsxApplication.getInstance().getTypefaceEN());
	}

	public MyEditTextForTypefaceEN(Context context) {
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
		// Lowers the size by 1 dip per pass, stopping at the first fit or at miniFontSize: with
		// min 12 and max 16, text fitting at 15 ends at 15. The fit covers only the text present
		// at the call; later typing does not rerun it.
		while (isOverFlowed() && textSize > miniFontSize) {
			textSize -= 1;
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		}
	}

}
