/*
 * A dimmed dialog in the OptionProgressDialog style that inflates dilaong_dustbinbuffer in its
 * constructor. It shows a message text set by the caller and routes an OK image button and a
 * cancel image button to listeners the caller supplies. The layout is installed with
 * super.setContentView because the setContentView overrides here are empty and ignore any other
 * layout.
 */
package com.ralrinex.msx.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.peldevo.msx.R;
import com.ralrinex.msx.view.type_face.MyTextViewForTypefaceZH;

public class DustbinBufferDialog extends Dialog {
	private MyTextViewForTypefaceZH dialog_context_tv;
	private ImageButton btn_ok;
	private ImageButton btn_cancel;

	public DustbinBufferDialog(Context context) {
		super(context, R.style.OptionProgressDialog);
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();  
        lp.alpha = 10.0f;  
        getWindow().setAttributes(lp);  
        // FLAG_DIM_BEHIND darkens whatever lies behind the dialog window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setCustomDialog();
	}

	private void setCustomDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.dilaong_dustbinbuffer, null);
		btn_ok = (ImageButton) mView.findViewById(R.id.btn_ok);
		dialog_context_tv = (MyTextViewForTypefaceZH) mView.findViewById(R.id.dialog_context_tv);
		btn_cancel = (ImageButton) mView.findViewById(R.id.btn_cancel);
		super.setContentView(mView);
	}
	
	/**
	 * dialog_context_tv exists only because the constructor has already run setCustomDialog, so
	 * this can be called any time after construction.
	 */
	public void setTitleText(String s){
		dialog_context_tv.setText(s);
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
		btn_ok.setOnClickListener(listener);
	}
	/**
	 * Unlike the positive listener, this one goes to the separate cancel button, so the two
	 * actions can be set independently.
	 */
	public void setOnNegativeListener(View.OnClickListener listener) {
		btn_cancel.setOnClickListener(listener);
	}
}
