/*
 * A ScrollView whose constructors each pass false to requestDisallowInterceptTouchEvent right
 * after the superclass setup, which leaves parents allowed to intercept touch events.
 */
package com.ralrinex.msx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewEx extends ScrollView {
	public ScrollViewEx(Context context) {
		super(context);
		this.requestDisallowInterceptTouchEvent(false);//系统判断是否阻止
	}

	public ScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.requestDisallowInterceptTouchEvent(false);
	}

	public ScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.requestDisallowInterceptTouchEvent(false);
	}
}
