package com.ralrinex.msx.tab_slw.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The book name in the synopsis headers: a text view whose text is centred.
 */
public class CenterTextView extends TextView {

	public CenterTextView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public CenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setGravity(Gravity.CENTER);
	}
}
