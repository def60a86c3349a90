/*
 * Meets the older factory contract by handing each dialog to the shared plain factory.
 */
package com.peldevo.msx.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.peldevo.msx.http.core.BaseUIFactory;

/**
 * The default BaseUIFactory of the older program: the plain AlertDialogs of
 * util.SimpleBaseUIFactory.
 */
public class SimpleBaseUIFactory extends BaseUIFactory {

	public SimpleBaseUIFactory(Context context) {
		super(context);
	}

	@Override
	public Dialog createYesNoDialog(Context context, String yesText, String noText,
			String message, int iconRes, CharSequence title, DialogInterface.OnClickListener listener) {
		// A new shared factory is built for each dialog, using the context passed to this call
		// rather than the one given to the constructor.
		return new com.ralrinex.msx.util.SimpleBaseUIFactory(context).createYesNoDialog(context, yesText,
				noText, message, iconRes, title, listener);
	}
}
