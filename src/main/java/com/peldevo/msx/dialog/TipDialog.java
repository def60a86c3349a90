package com.peldevo.msx.dialog;

import android.content.Context;
import android.view.View;

/**
 * The older program's two-button tip; the same dialog as util.dialog.TipDialog.
 */
public class TipDialog extends com.ralrinex.msx.util.dialog.TipDialog {

	public TipDialog(Context context, String showString,
			View.OnClickListener leftOnClickListener, String leftBtnText,
			View.OnClickListener rightOnClickListener, String rightBtnText) {
		super(context, showString, leftOnClickListener, leftBtnText, rightOnClickListener, rightBtnText);
	}
}
