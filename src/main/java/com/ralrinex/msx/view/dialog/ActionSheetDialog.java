package com.ralrinex.msx.view.dialog;

import android.content.Context;

/**
 * The middle generation's name for the bottom action sheet; it is util.dialog.ActionSheetDialog
 * (same builder, SheetItemColor and OnSheetItemClickListener).
 */
public class ActionSheetDialog extends com.ralrinex.msx.util.dialog.ActionSheetDialog {

	public ActionSheetDialog(Context context) {
		super(context);
	}
}
