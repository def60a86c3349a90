/*
 * Inflates the dustbin layout once in the constructor, looks up its text view and two image
 * buttons, and shows the given text. The two setters then attach the caller's listeners to those
 * buttons.
 */
package com.ralrinex.msx.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.peldevo.msx.R;

/**
 * The dustbin confirm dialog (as view.dialog.DustbinBufferDialog): a dimmed dialog with a text
 * line, given at construction, and OK and cancel image buttons with a listener each.
 */
public class DustbinBufferDialog extends Dialog {
	private TextView dialog_context_tv;
	private ImageButton btn_ok;
	private ImageButton btn_cancel;

	public DustbinBufferDialog(Context context, String text) {
		super(context, R.style.OptionProgressDialog);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 10.0f;
		getWindow().setAttributes(lp);
		// FLAG_DIM_BEHIND darkens whatever lies behind the dialog.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.dilaong_dustbinbuffer, null);
		btn_ok = (ImageButton) mView.findViewById(R.id.btn_ok);
		dialog_context_tv = (TextView) mView.findViewById(R.id.dialog_context_tv);
		btn_cancel = (ImageButton) mView.findViewById(R.id.btn_cancel);
		setContentView(mView);
		dialog_context_tv.setText(text);
	}

	/**
	 * The constructor attaches no listeners, so neither button does anything until these are set.
	 * A listener that wants the dialog closed must call dismiss itself.
	 */
	public void setOnOkClickListener(View.OnClickListener listener) {
		btn_ok.setOnClickListener(listener);
	}

	public void setOnCancelClickListener(View.OnClickListener listener) {
		btn_cancel.setOnClickListener(listener);
	}
}
