/*
 * Carries the views of a title bar: a radio group, two radio buttons and a BlurView from the
 * blurview library. Each setter stores its argument without checking it, and each getter returns
 * it as stored or null until set.
 */
package com.ralrinex.msx.util;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import eightbitlab.com.blurview.BlurView;

import java.io.Serializable;

public class MainWeekexerTitleHelper implements Serializable {

	private static final long serialVersionUID = -2721839794892962991L;
	private RadioGroup mRadioGroup;
	private RadioButton mRBWeekPrivate;
	private RadioButton mRBWeekOneToOne;
	private BlurView mBlurViewTop;

	public RadioGroup getmRadioGroup() {
		return mRadioGroup;
	}

	public void setmRadioGroup(RadioGroup mRadioGroup) {
		this.mRadioGroup = mRadioGroup;
	}

	public RadioButton getmRBWeekPrivate() {
		return mRBWeekPrivate;
	}

	public void setmRBWeekPrivate(RadioButton mRBWeekPrivate) {
		this.mRBWeekPrivate = mRBWeekPrivate;
	}

	public RadioButton getmRBWeekOneToOne() {
		return mRBWeekOneToOne;
	}

	public void setmRBWeekOneToOne(RadioButton mRBWeekOneToOne) {
		this.mRBWeekOneToOne = mRBWeekOneToOne;
	}

	public BlurView getmBlurViewTop() {
		return mBlurViewTop;
	}

	public void setmBlurViewTop(BlurView mBlurViewTop) {
		this.mBlurViewTop = mBlurViewTop;
	}

}
