package com.ralrinex.msx.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Makes the dialogs the base screens show; BaseUIProvider may name another subclass (it needs a
 * constructor taking Context).
 */
public abstract class BaseUIFactory {

	protected Context mContext;

	public BaseUIFactory(Context context) {
		mContext = context;
	}

	/**
	 * A dialog with a message and a yes and (when noText is not null) a no button; the listener gets
	 * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
	 */
	public abstract Dialog createYesNoDialog(Context context, String yesText, String noText,
			String message, int iconRes, CharSequence title, DialogInterface.OnClickListener listener);
}
