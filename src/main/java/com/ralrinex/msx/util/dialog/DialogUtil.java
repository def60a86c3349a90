/*
 * Keeps one tip dialog, one general dialog and a countdown timer in static fields, with static
 * calls to show the tip and to close either dialog now or after a delay. Each close call first
 * cancels any pending timer, so at most one delayed close is scheduled at a time.
 */
package com.ralrinex.msx.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

public class DialogUtil {
	/**
	 * Package-private. Holds the most recently started delayed close, or null.
	 */
	static CountDownTimer countDownTimer;
	private static Dialog dialog;
	private static Dialog tipDialog;

	public static void showTipExitDialog(Context context, String showString,
			View.OnClickListener leftOnClickListener, String leftBtnText,
			View.OnClickListener rightOnClickListener, String rightBtnText) {
		try {
			// getOnClickListener runs for both listener arguments before the new dialog is
			// assigned, so any dialog still showing is closed first. If the constructor throws,
			// tipDialog keeps its earlier value; if show() throws, it holds the new dialog
			// unshown.
			tipDialog = new TipDialog(context, showString,
					getOnClickListener(leftOnClickListener), leftBtnText,
					getOnClickListener(rightOnClickListener), rightBtnText);
			tipDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	* @Title: getOnClickListener.
	* @Description:功能：隐藏正在显示的弹框，并包装传入的监听.
	*/
	private static View.OnClickListener getOnClickListener(
			final View.OnClickListener clickListener) {
		// 隐藏正在显示的弹框
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (tipDialog != null && tipDialog.isShowing()) {
			tipDialog.dismiss();
		}
		// A null listener is returned as null. Otherwise it is wrapped in a listener that only
		// forwards the click.
		if (clickListener != null) {
			return new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clickListener.onClick(v);
				}
			};
		}
		return clickListener;
	}

	public static void dismissDialogWithoutLimit() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (tipDialog != null) {
			// dialog may still be showing at this point, in which case dismissTipDialog schedules
			// the tip's close for after the delay rather than closing it now; dialog itself is
			// closed just below.
			dismissTipDialog();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	/**
	* @Title: dismissTipDialog.
	* @Description:功能：一段时间后隐藏正在显示的弹框.
	*/
	public static void dismissTipDialog() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (dialog != null && dialog.isShowing()) {
			// The tip closes after 1500 ms. The timer is stored, so countDownTimer.cancel() stops
			// it.
			final Dialog closingTipDialog = tipDialog;
			countDownTimer = new CountDownTimer(1500, 500) {
				public void onTick(long millisUntilFinished) {
				}

				public void onFinish() {
					// The captured reference is used, so replacing tipDialog later does not change
					// which dialog this timer closes.
					if (closingTipDialog.isShowing()) {
						closingTipDialog.dismiss();
					}
				}
			}.start();
		} else if (tipDialog != null && tipDialog.isShowing()) {
			tipDialog.dismiss();
		}
	}

	public static void dismissDialog() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Closes only one dialog per call: the tip if it is showing, otherwise the general dialog.
		if (dialog != null || tipDialog != null) {
			if (tipDialog != null && tipDialog.isShowing()) {
				dismissTipDialog();
			} else if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
