/*
 * Keeps the older package name for the shared gesture image view, and each constructor only
 * forwards to its parent.
 */
package com.peldevo.msx.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older program's name for com.ralrinex.msx.util.view.GestureImageView.
 */
public class GestureImageView extends com.ralrinex.msx.util.view.GestureImageView {

	public GestureImageView(Context context) {
		super(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
