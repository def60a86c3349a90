package com.ralrinex.msx.util.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * One short toast message at a time for the whole app: a new message replaces the one still
 * showing instead of queueing behind it.
 */
public class ToastDialog {
	private static ToastDialog instance;
	private final Context mContext;
	private Toast mToast;

	private ToastDialog(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** Any context will do; the application context is kept. */
	public static synchronized ToastDialog getInstance(Context context) {
		if (instance == null) {
			instance = new ToastDialog(context);
		}
		return instance;
	}

	public void show(int resId) {
		show(mContext.getString(resId));
	}

	/** null or empty text shows nothing. */
	public void show(String text) {
		if (text == null || text.length() == 0) {
			return;
		}
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		mToast.show();
	}
}
