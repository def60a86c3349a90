/*
 * Keeps the older package name for the shared expanded list view, and each constructor only
 * forwards to its parent.
 */
package com.peldevo.msx.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older program's name for com.ralrinex.msx.view.ExpandedListView.
 */
public class ExpandedListView extends com.ralrinex.msx.view.ExpandedListView {

	public ExpandedListView(Context context) {
		super(context);
	}

	public ExpandedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
