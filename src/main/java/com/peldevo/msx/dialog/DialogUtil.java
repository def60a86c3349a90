/*
 * Shows a two-button tip dialog and closes it or a second dialog, both held in static fields
 * shared by every caller. The dismiss methods cancel the one shared countdown timer first, so an
 * earlier delayed close cannot fire after a newer call.
 */
package com.peldevo.msx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

public class DialogUtil {

	private static Dialog dialog;
	private static Dialog tipDialog;
	static CountDownTimer countDownTimer;

	public static void showTipExitDialog(Context activity, String tipContent,View.OnClickListener leftOnClickListener, String leftBtnText,View.OnClickListener rightOnClickListener, String rightBtnText) {
		try {
			// The listener arguments are evaluated before the constructor runs, so
			// getOnClickListener has already dismissed any showing tip dialog before the new one
			// replaces it. Exceptions are printed and swallowed.
			tipDialog = new TipDialog(activity, tipContent,getOnClickListener(leftOnClickListener), leftBtnText,getOnClickListener(rightOnClickListener), rightBtnText);
			tipDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static View.OnClickListener getOnClickListener(
			final View.OnClickListener clickListener) {

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		if (tipDialog != null && tipDialog.isShowing()) {
			tipDialog.dismiss();
		}

		// A null listener stays null; otherwise the caller's listener is wrapped and gets each
		// click.
		if (clickListener != null)
			return new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clickListener.onClick(v);
				}
			};
		
		return null;
	}

	public static void dismissDialogWithoutLimit() {
		if (countDownTimer != null)
			countDownTimer.cancel();
		if (tipDialog != null) {
			// Runs while the other dialog is still showing, so the tip closes 1500 ms later rather
			// than at once.
			dismissTipDialog();
		}
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	public static void dismissTipDialog() {
		if (countDownTimer != null)
			countDownTimer.cancel();
		if (dialog != null && dialog.isShowing()) {
			// Delay closing the tip while the other dialog is still visible
			final Dialog closingTipDialog = tipDialog;
			// The tip dialog is captured first, so a tip shown during the 1500 ms wait is not the
			// one closed. Ticks every 500 ms do nothing.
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
		} else {
			if(tipDialog != null && tipDialog.isShowing())
				tipDialog.dismiss();
		}
	}

	public static void dismissDialog() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (dialog != null || tipDialog != null) {
			// The tip dialog takes precedence: if it is showing, only it is closed on this call.
			if (tipDialog != null && tipDialog.isShowing()) {
				dismissTipDialog();
			} else if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
