package com.ralrinex.msx.util.shared_and_thirdlogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Messages for the QQ sign-in callbacks: a result dialog, a toast, and closing the dialog again.
 */
public class QQLoginUtil {
	private static Dialog mDialog;

	/** Shows msg under title with an OK button; the previous dialog is closed first. */
	public static void showResultDialog(Context context, String msg, String title) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dismissDialog();
		mDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", null).create();
		mDialog.show();
	}

	public static void toastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** Closes the dialog shown by showResultDialog, if it is still open. */
	public static void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}
}
