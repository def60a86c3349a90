/*
 * Builds its views in code, with no layout file. builder() makes a grey root holding a column for
 * the choices and a cancel row below it, and wraps both in an untitled dialog pinned to the bottom
 * edge. setTitle and addSheetItem then add rows to that column, and show displays it. builder()
 * must run first, since every other method uses the dialog or the column it creates.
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

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices at the bottom of the screen with a cancel row under them:
 * new ActionSheetDialog(ctx).builder().addSheetItem(...).show().
 */
public class ActionSheetDialog {

	public enum SheetItemColor {
		Blue("#037BFF"), Red("#FD4A2E");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private LinearLayout content;
	private final List<String> names = new ArrayList<String>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#EEEEEE"));
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		root.addView(content);
		// The cancel row sits 8 dp below the choices, so the grey root shows as a band between
		// them. Tapping it only dismisses the dialog and calls no listener.
		TextView cancel = row("取消", "#333333");
		((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = dp(8);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		root.addView(cancel);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		// A transparent window background with full width and bottom gravity leaves only the rows
		// visible, edge to edge along the bottom.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		return this;
	}

	/** A grey line above the rows. */
	public ActionSheetDialog setTitle(String title) {
		TextView tv = row(title, "#8F8F8F");
		tv.setTextSize(13);
		// Index 0 keeps the title above every choice even when setTitle is called after
		// addSheetItem.
		content.addView(tv, 0);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/** Adds a row; its listener gets the row's number, counted from 1. */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
		// names is used only for numbering: its size after the add is this row's number, so the
		// first row gets 1.
		names.add(strItem);
		final int which = names.size();
		// A null color falls back to blue.
		TextView item = row(strItem, (color == null ? SheetItemColor.Blue : color).color);
		// Rows after the first sit 1 pixel lower, and that gap lets the grey root show through as
		// a divider.
		if (which > 1) {
			((LinearLayout.LayoutParams) item.getLayoutParams()).topMargin = 1;
		}
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(which);
				}
				dialog.dismiss();
			}
		});
		content.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}

	private TextView row(String text, String color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(18);
		tv.setTextColor(Color.parseColor(color));
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(Color.WHITE);
		tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
		return tv;
	}

	private int dp(int dp) {
		// Rounds to the nearest pixel: 50 dp at density 1.33 is 66.5, and adding 0.5 makes it 67.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
