package com.ralrinex.msx.util.view.core;

import android.view.View;

/**
 * Click listener that passes on only effective clicks: a click coming within 500 ms of the
 * previous one passed on by this listener is dropped.
 */
public abstract class OnEffectiveClickListener implements View.OnClickListener {

	private static final long MIN_INTERVAL = 500;

	private long lastClickTime = -1;

	@Override
	public final void onClick(View v) {
		long now = System.currentTimeMillis();
		if (lastClickTime >= 0 && now - lastClickTime >= 0 && now - lastClickTime < MIN_INTERVAL) {
			return;
		}
		lastClickTime = now;
		onEffectiveClick(v);
	}

	public abstract void onEffectiveClick(View v);
}
