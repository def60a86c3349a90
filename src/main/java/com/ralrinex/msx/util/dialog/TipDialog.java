/*
 * Lays out the whole dialog in code in the constructor: a message, a 1-pixel grey line and a row
 * of up to two buttons, all inside a white card with rounded corners. addButton builds each button
 * and wraps its listener, so a button without one falls back to dismiss.
 */
package com.ralrinex.msx.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a left and a right button. A button whose text is null or empty is left out.
 * A button without a listener closes the dialog; one with a listener leaves closing to it.
 */
public class TipDialog extends Dialog {

	public TipDialog(Context context, String showString,
			View.OnClickListener leftOnClickListener, String leftBtnText,
			View.OnClickListener rightOnClickListener, String rightBtnText) {
		super(context);
		// Android requires window features to be requested before setContentView, so this call
		// must come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		// The value is truncated, not rounded: at density 1.5 this gives 30 pixels.
		int pad = (int) (20 * density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(8 * density);
		root.setBackgroundDrawable(bg);

		TextView message = new TextView(context);
		message.setText(showString);
		message.setTextColor(Color.parseColor("#333333"));
		message.setTextSize(16);
		message.setGravity(Gravity.CENTER);
		message.setPadding(pad, pad, pad, pad);
		root.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#e0e0e0"));
		root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		addButton(buttons, leftBtnText, leftOnClickListener, Color.parseColor("#999999"), density);
		addButton(buttons, rightBtnText, rightOnClickListener, Color.parseColor("#00a0ff"), density);
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (48 * density)));

		// The card is 280 dp wide, which is 560 pixels at density 2, and as tall as its content.
		setContentView(root, new ViewGroup.LayoutParams((int) (280 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
		if (getWindow() != null) {
			// The transparent window background lets the rounded corners of the white card show.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	private void addButton(LinearLayout parent, String text, final View.OnClickListener listener,
			int color, float density) {
		// When one button is left out, the other fills the whole row. When both are left out, the
		// 48 dp button strip stays empty.
		if (text == null || text.length() == 0) {
			return;
		}
		TextView button = new TextView(getContext());
		button.setText(text);
		button.setTextColor(color);
		button.setTextSize(16);
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener gets the button view, not the dialog, so closing the dialog is up
				// to it.
				if (listener != null) {
					listener.onClick(v);
				} else {
					dismiss();
				}
			}
		});
		parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}
}
