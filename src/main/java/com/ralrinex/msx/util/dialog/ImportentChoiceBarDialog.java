/*
 * Builds a one-line dialog at the bottom of the screen from a list of level beans. builder() turns
 * each bean with a level from 1 to 3 into an equal-width row labelled with its description, and
 * gives every row the same listener. The other methods act on the dialog that builder() creates,
 * so builder() must be called first.
 */
package com.ralrinex.msx.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_ctb.bean.ImportSubjectBean;

import java.util.List;

/**
 * A bar of importance levels at the bottom of the screen: one row per level (ids ll_one, ll_two,
 * ll_three for levels 1 to 3); a tap goes to the listener given to builder().
 */
public class ImportentChoiceBarDialog {

	/**
	 * Indexed by level minus 1, so level 2 gets ll_two.
	 */
	private static final int[] ROW_IDS = {R.id.ll_one, R.id.ll_two, R.id.ll_three};

	private final Context context;
	private final List<ImportSubjectBean> levels;
	private Dialog dialog;

	public ImportentChoiceBarDialog(Context context, List<ImportSubjectBean> levels) {
		this.context = context;
		this.levels = levels;
	}

	public ImportentChoiceBarDialog builder(View.OnClickListener listener) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setBackgroundColor(Color.WHITE);
		for (ImportSubjectBean level : levels) {
			// Beans with any other level get no row. An empty list, or one where every level is
			// skipped, gives an empty bar.
			if (level.importLevel < 1 || level.importLevel > ROW_IDS.length) {
				continue;
			}
			LinearLayout row = new LinearLayout(context);
			// Every row shares one listener, so the row id is what tells that listener which level
			// was tapped. Two beans with the same level give two rows with the same id.
			row.setId(ROW_IDS[level.importLevel - 1]);
			row.setGravity(Gravity.CENTER);
			TextView tv = new TextView(context);
			tv.setText(level.importDesc);
			tv.setTextSize(16);
			tv.setTextColor(Color.parseColor("#333333"));
			row.addView(tv);
			row.setOnClickListener(listener);
			// Width 0 with weight 1 splits the bar evenly, so three rows get a third each.
			root.addView(row, new LinearLayout.LayoutParams(0, dp(50), 1));
		}
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		return this;
	}

	public ImportentChoiceBarDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ImportentChoiceBarDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	private int dp(int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
