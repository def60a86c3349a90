/*
 * Keeps the older package name for the shared grid view, and each constructor only forwards to its
 * parent.
 */
package com.peldevo.msx.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older program's name for com.ralrinex.msx.util.view.GridViewEx.
 */
public class GridViewEx extends com.ralrinex.msx.util.view.GridViewEx {

	public GridViewEx(Context context) {
		super(context);
	}

	public GridViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
