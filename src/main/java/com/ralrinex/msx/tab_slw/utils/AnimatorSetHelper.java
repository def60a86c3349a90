/*
 * Collects one ObjectAnimator per HistoryBookView, each moving that view to a target translation
 * and scale, and plays them all at once in a single AnimatorSet. setAnimatorList must be called
 * for every view before start, because start passes the collected list to playTogether; setDurtion
 * and setOnAnimationListener must also come before start to take effect. While the set runs, each
 * view has touch disabled and a hardware layer. When it ends, every collected view gets touch,
 * drawing cache and no layer back, and then the listener is called.
 */
package com.ralrinex.msx.tab_slw.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.ralrinex.msx.tab_slw.view.HistoryBookView;

import java.util.ArrayList;
import java.util.List;

public class AnimatorSetHelper {

	private AnimatorSet set = new AnimatorSet();

	/**
	 * Duration in milliseconds used when setDurtion is never called.
	 */
	private static final int DEFAULT_DURTION = 400;

	private int durtion = DEFAULT_DURTION;

	/**
	 * Views to restore when the set ends; the list is never cleared.
	 */
	private List<HistoryBookView> books = new ArrayList<HistoryBookView>();
	
	private List<Animator> animators=new ArrayList<Animator>();
	
	public void setDurtion(int durtion) {
		this.durtion = durtion;
	}
	
	/**
	 * Each single value given to ofFloat is an end value, so the view animates from its current
	 * translation and scale to the values passed in.
	 */
	public void setAnimatorList(HistoryBookView book, float translationX,
			float translationY, float scaleX, float scaleY) {
		openHardware(book);
		PropertyValuesHolder anim0 = PropertyValuesHolder.ofFloat(
				"translationX",  translationX);
		PropertyValuesHolder anim1 = PropertyValuesHolder.ofFloat(
				"translationY",  translationY);
		PropertyValuesHolder anim2 = PropertyValuesHolder.ofFloat("scaleX",
				scaleX);
		PropertyValuesHolder anim3 = PropertyValuesHolder.ofFloat("scaleY",
				scaleY);
		ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(book, anim0,
				anim1, anim2, anim3);
		animators.add(anim);
		books.add(book);
	}
	
	public void start() {
		// An AnimatorSet duration overrides the duration of every child animator.
		set.setDuration(durtion);
		set.playTogether(animators);
		// Each call to start adds one more end listener to the same set.
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				closeHardwareSet();
				if (onAnimationListener != null) {
					onAnimationListener.animationEnd();
				}
				super.onAnimationEnd(animation);
			}

		});
		set.start();
	}

	private void openHardware(HistoryBookView book) {
		// clearAnimation stops any running view Animation, so it cannot run alongside the property
		// animation.
		book.clearAnimation();
		book.setTouchEnabled(false);
		book.setDrawingCacheEnabled(false);
		// The hardware layer lets each frame's translation and scale change reuse the already
		// rendered layer.
		book.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	private void closeHardwareSet() {
		for (HistoryBookView book : books) {
			book.setTouchEnabled(true);
			// The drawing cache is switched on here regardless of its state before openHardware.
			book.setDrawingCacheEnabled(true);
			book.setLayerType(View.LAYER_TYPE_NONE, null);
		}
	}

	public OnAnimationListener onAnimationListener;

	public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
		this.onAnimationListener = onAnimationListener;
	}

	public interface OnAnimationListener {
		public void animationEnd();
	}

}
