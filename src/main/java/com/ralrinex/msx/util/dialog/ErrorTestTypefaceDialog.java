/*
 * Shows a font-size setting bar in a popup window. It holds a seek bar initialised from the stored
 * text-size setting and a return button that closes the popup. Size changes are not saved here;
 * the caller handles them through the listener given to setOnSeekBarChangeListener.
 */
package com.ralrinex.msx.util.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;

public class ErrorTestTypefaceDialog extends PopupWindow implements View.OnClickListener {
	private SeekBar mark_typeface_seekbar;
	private ImageButton mark_dialog_setbar_return;
	private LinearLayout show_LL;
	
	
	
	public ErrorTestTypefaceDialog(Context context) {
		super(context);
		View v = setCustomDialog(context);
		setContentView(v);
		setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
		setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
		// Not focusable, so the popup does not take focus from the window behind it.
		setFocusable(false);
		setAnimationStyle(R.style.mark_test_detail_neo_dialog);
		// 0xffffff has a zero alpha byte, so this background is fully transparent.
		ColorDrawable drawable = new ColorDrawable(0xffffff);
		setBackgroundDrawable(drawable);
	}
	
	
	private View setCustomDialog(Context context){
		
		View v = LayoutInflater.from(context).inflate(R.layout.error_test_typeface_dialog, null);
		mark_typeface_seekbar = (SeekBar) v.findViewById(R.id.mark_typeface_seekbar);
		mark_dialog_setbar_return = (ImageButton) v.findViewById(R.id.mark_dialog_setbar_return);
        // Runs after both views are found, because it uses them.
        inti(context);
		return v;
	}

	private void inti(Context ctx) {
		// Stored levels -2 to 2 map in steps of 25 onto progress 0 to 100; for example, -1 gives
		// 25 and 1 gives 75. Any other value leaves the progress from the layout.
		int textsize = UtilSharedpreferences.getIntSetting(ctx,"set_text_size");
		if (-2 == textsize) {
			mark_typeface_seekbar.setProgress(0);
		}else if (-1 == textsize) {
			mark_typeface_seekbar.setProgress(25);
		}else if (0 == textsize) {
			mark_typeface_seekbar.setProgress(50);
		}else if (1 == textsize) {
			mark_typeface_seekbar.setProgress(75);
		}else if (2 == textsize) {
			mark_typeface_seekbar.setProgress(100);
		}
		mark_dialog_setbar_return.setOnClickListener(this);
	}
	
	
	/**
	 * This is attached after construction, so the initial setProgress in inti does not reach this
	 * listener.
	 */
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener){
		mark_typeface_seekbar.setOnSeekBarChangeListener(listener);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mark_dialog_setbar_return:
			ErrorTestTypefaceDialog.this.dismiss();
			break;
		}
	}

}
