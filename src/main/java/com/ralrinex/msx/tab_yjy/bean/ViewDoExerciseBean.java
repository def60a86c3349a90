/*
 * Wraps the one ImageView given at construction so callers can reach it.
 */
package com.ralrinex.msx.tab_yjy.bean;

import android.widget.ImageView;

public class ViewDoExerciseBean {
	public ImageView iv_select;

	public ViewDoExerciseBean(ImageView iv_select) {
		this.iv_select = iv_select;
	}
}
