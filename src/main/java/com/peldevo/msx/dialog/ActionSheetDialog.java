package com.peldevo.msx.dialog;

import android.content.Context;

/**
 * The older program's name for the bottom action sheet; it is util.dialog.ActionSheetDialog
 * (same builder, SheetItemColor and OnSheetItemClickListener).
 */
public class ActionSheetDialog extends com.ralrinex.msx.util.dialog.ActionSheetDialog {

	public ActionSheetDialog(Context context) {
		super(context);
	}

	@Override
	public ActionSheetDialog builder() {
		super.builder();
		return this;
	}

	@Override
	public ActionSheetDialog setCancelable(boolean cancel) {
		super.setCancelable(cancel);
		return this;
	}

	@Override
	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
		return this;
	}
}
