package com.ralrinex.msx.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animators that change a view's layout width or height. The caller sets duration and
 * interpolator and starts them (alone or in an AnimatorSet).
 */
public class PerformAnimate {

	/** Animates the layout height from start to end pixels. */
	public static ValueAnimator setHeight(final View view, int start, int end) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.height = (Integer) animation.getAnimatedValue();
				view.setLayoutParams(params);
			}
		});
		return animator;
	}

	/** Animates the layout width from start to end pixels. */
	public static ValueAnimator setWidth(final View view, int start, int end) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.width = (Integer) animation.getAnimatedValue();
				view.setLayoutParams(params);
			}
		});
		return animator;
	}
}
