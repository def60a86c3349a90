package com.ralrinex.msx.view.dialog;

import android.content.Context;

/**
 * The middle generation's name for the app-wide toast; it shows through
 * util.dialog.ToastDialog, so both generations replace each other's message.
 */
public class ToastDialog {
	private static ToastDialog instance;
	private final Context mContext;

	private ToastDialog(Context context) {
		mContext = context;
	}

	public static synchronized ToastDialog getInstance(Context context) {
		if (instance == null) {
			instance = new ToastDialog(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	public void show(int resId) {
		com.ralrinex.msx.util.dialog.ToastDialog.getInstance(mContext).show(resId);
	}

	public void show(String text) {
		com.ralrinex.msx.util.dialog.ToastDialog.getInstance(mContext).show(text);
	}
}
