package com.peldevo.msx.dialog;

import android.app.Activity;
import android.view.View;

/**
 * The older program's photo-source popup; the same window as view.dialog.SelectPicPopupWindow
 * (buttons R.id.btn_take_photo and R.id.btn_pick_photo).
 */
public class SelectPicPopupWindow extends com.ralrinex.msx.view.dialog.SelectPicPopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context, itemsOnClick);
	}
}
