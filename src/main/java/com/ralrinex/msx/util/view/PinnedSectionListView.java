package com.ralrinex.msx.util.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The halfbit pinned-section list under the project's package: a ListView whose adapter
 * (PinnedSectionListAdapter, inherited) marks the row types that stay pinned at the top.
 */
public class PinnedSectionListView extends de.halfbit.pinnedsection.PinnedSectionListView {

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
