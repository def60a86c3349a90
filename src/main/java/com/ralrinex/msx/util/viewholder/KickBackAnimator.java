package com.ralrinex.msx.util.viewholder;

import android.animation.TypeEvaluator;

/**
 * Evaluator of a float animation that runs a little past its end value and swings back
 * ("back" easing). setDuration tells it the animation's length in ms, which sets how far it swings.
 */
public class KickBackAnimator implements TypeEvaluator<Float> {

	private float mDuration = 0f;

	public void setDuration(float duration) {
		mDuration = duration;
	}

	@Override
	public Float evaluate(float fraction, Float startValue, Float endValue) {
		float s = 1.70158f * Math.min(1f, mDuration / 500f);
		float t = fraction - 1f;
		float eased = t * t * ((s + 1f) * t + s) + 1f;
		return startValue + eased * (endValue - startValue);
	}
}
