package com.peldevo.msx.core;

import android.content.Context;

import com.ralrinex.msx.util.dialog.ToastDialog;

/**
 * The older program's app-wide toast; it shows through util.dialog.ToastDialog, so every
 * generation replaces the message on screen instead of stacking toasts.
 */
public class ToastManager {
	private static ToastManager instance;
	private final Context mContext;

	private ToastManager(Context context) {
		mContext = context;
	}

	public static synchronized ToastManager getInstance(Context context) {
		if (instance == null) {
			instance = new ToastManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	public void show(int resId) {
		ToastDialog.getInstance(mContext).show(resId);
	}

	public void show(String text) {
		ToastDialog.getInstance(mContext).show(text);
	}
}
