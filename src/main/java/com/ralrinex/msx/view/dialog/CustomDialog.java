/*
 * A dialog themed with myDialogTheme that inflates add_why_dialog once in its constructor and
 * gives access to the typed text and to the click handling of one button. The layout is installed
 * through super.setContentView because the three setContentView overrides here do nothing, so
 * callers cannot replace it.
 */
package com.ralrinex.msx.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.peldevo.msx.R;

public class CustomDialog extends Dialog {
	private EditText m_error_et;
	private Button error_bt;

	public CustomDialog(Context context) {
		super(context, R.style.myDialogTheme);
		setCustomDialog();
	}

	private void setCustomDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.add_why_dialog, null);
		m_error_et = (EditText) mView.findViewById(R.id.m_error_et);
		error_bt = (Button) mView.findViewById(R.id.error_bt);
		super.setContentView(mView);
	}

	public String getText(){
		return m_error_et.getText().toString();
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
	}
	
	@Override
	public void setContentView(View view) {
	}
	
	@Override
	public void setContentView(int layoutResID) {
	}
	
	public void setOnPositiveListener(View.OnClickListener listener) {
		error_bt.setOnClickListener(listener);
	}
	/**
	 * This binds the same error_bt as setOnPositiveListener, so whichever of the two is called
	 * last decides what a click does.
	 */
	public void setOnNegativeListener(View.OnClickListener listener) {
		error_bt.setOnClickListener(listener);
	}
}
