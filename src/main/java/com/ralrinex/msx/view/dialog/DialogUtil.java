/*
 * Static helpers that show a two-button tip dialog and close it, either at once or after a
 * countdown. The dialog references and the timer are static fields shared by every call, so each
 * call acts on the latest tip dialog.
 */
package com.ralrinex.msx.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

public class DialogUtil {
	private static Dialog dialog;
	private static Dialog tipDialog;

	/**
	 * Cancelled before each dismissal if set; holds the delayed tip dialog close timer.
	 */
	static CountDownTimer countDownTimer;

	//显示带两个按钮的提示框
	public static void showTipExitDialog(Context context, String showString,
			View.OnClickListener leftOnClickListener, String leftBtnText,
			View.OnClickListener rightOnClickListener, String rightBtnText) {
		// Exceptions from building or showing the dialog are printed and not rethrown.
		try {
			tipDialog = new TipDialog(context, showString,	getOnClickListener(leftOnClickListener), leftBtnText,
										getOnClickListener(rightOnClickListener), rightBtnText);
			tipDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static View.OnClickListener getOnClickListener(View.OnClickListener clickListener) {
		// These dismissals run when each listener is built, before the new tip dialog exists, so
		// showing a tip closes any tracked dialog already up.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (tipDialog != null && tipDialog.isShowing()) {
			tipDialog.dismiss();
		}
		
		// A non-null listener is wrapped in one that forwards the click, and null is returned as
		// is.
		if (clickListener != null) {
			final View.OnClickListener onClickListener = clickListener;
			clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickListener.onClick(v);
				}
			};

		}
		return clickListener;
	}

	//强行关闭提示框
	public static void dismissDialogWithoutLimit() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (tipDialog != null ) {
			dismissTipDialog();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	//根据条件去关闭提示框
	public static void dismissTipDialog() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

		// While the other dialog is showing, the current tip dialog is captured so that a later
		// reassignment cannot change which one closes, and it is closed after 1500 ms; the 500 ms
		// ticks do nothing. Otherwise a showing tip dialog closes at once.
		if (dialog != null && dialog.isShowing()) {
			// 构建倒计时器
			final Dialog closingTipDialog = tipDialog;
			countDownTimer = new CountDownTimer(1500, 500) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {	
					if(closingTipDialog.isShowing())
					closingTipDialog.dismiss();
				}
			}.start();
		} else if(tipDialog != null && tipDialog.isShowing()){
			tipDialog.dismiss();
		}
	}
	
	//关闭Dialog
	public static void dismissDialog() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if(dialog != null || tipDialog != null) {
			if (tipDialog != null && tipDialog.isShowing()) {
				dismissTipDialog();
			} else if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
