/*
 * Maps each page's offset from the centre to a scale and an alpha, and hides pages more than one
 * page away.
 */
package com.peldevo.msx.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer that shrinks and fades the pages beside the current one.
 */
public class ZoomPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View view, float position) {
		if (position < -1 || position > 1) {
			view.setAlpha(0);
			return;
		}
		float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
		view.setScaleX(scale);
		view.setScaleY(scale);
		// Alpha rises with scale. At position 0.1 the scale is 0.9, giving an alpha of about 0.67.
		// From an offset of 0.15 outward the floor of 0.85 gives alpha 0.5.
		view.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
	}
}
