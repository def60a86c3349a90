package com.ralrinex.msx.util;

import android.content.Context;

import com.ralrinex.msx.util.dialog.ToastDialog;

/**
 * Short messages for the user; shown through ToastDialog, so a new one replaces the last.
 */
public class ToastUtil {

	public static void showToast(Context context, String text) {
		ToastDialog.getInstance(context).show(text);
	}

	public static void showToast(Context context, int resId) {
		ToastDialog.getInstance(context).show(resId);
	}
}
