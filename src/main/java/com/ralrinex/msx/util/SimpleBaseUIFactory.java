/*
 * Builds each yes/no dialog with AlertDialog.Builder and adds the icon, title and message only
 * when given, so 0 or null leaves those parts out.
 */
package com.ralrinex.msx.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The default BaseUIFactory: plain AlertDialogs.
 */
public class SimpleBaseUIFactory extends BaseUIFactory {

	public SimpleBaseUIFactory(Context context) {
		super(context);
	}

	@Override
	public Dialog createYesNoDialog(Context context, String yesText, String noText,
			String message, int iconRes, CharSequence title, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (iconRes != 0) {
			builder.setIcon(iconRes);
		}
		if (title != null) {
			builder.setTitle(title);
		}
		if (message != null) {
			builder.setMessage(message);
		}
		// Both buttons share one listener, so it has to branch on the which argument.
		builder.setPositiveButton(yesText, listener);
		if (noText != null) {
			builder.setNegativeButton(noText, listener);
		}
		// The dialog is created but not shown; the caller shows it.
		return builder.create();
	}
}
