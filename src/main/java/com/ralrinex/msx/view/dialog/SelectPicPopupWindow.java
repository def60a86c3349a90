package com.ralrinex.msx.view.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.peldevo.msx.R;

/**
 * Bottom popup with "拍照" (R.id.btn_take_photo) and "从相册选择" (R.id.btn_pick_photo); both buttons
 * go to the given listener, which dismisses the window. A tap beside the buttons closes it.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(R.layout.popup_window_select_pic, null);
		Button btn_take_photo = (Button) menuView.findViewById(R.id.btn_take_photo);
		Button btn_pick_photo = (Button) menuView.findViewById(R.id.btn_pick_photo);
		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_pick_photo.setOnClickListener(itemsOnClick);
		menuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x66000000));
	}
}
