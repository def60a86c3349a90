/*
 * A dimmed closing dialog that inflates option_subject_finish_dialong with one image and two image
 * buttons. The caller can set the picture, the icon of each button and a separate click listener
 * for each button. Like the other dialogs here, it installs its layout with super.setContentView
 * because its own setContentView overrides are empty.
 */
package com.ralrinex.msx.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;

/**
 * 收尾动画dialog控件
 */
public class OptionSubjectFinishDialog extends Dialog {
	private RelativeLayout option_rl;
	private ImageView image_IV;
	private ImageButton end_image_left_bt;
	private ImageButton end_image_right_bt;


	public OptionSubjectFinishDialog(Context context) {
		super(context, R.style.OptionProgressDialog);
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 10.0f;
		getWindow().setAttributes(lp);  
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		setCustomDialog();
	}
	
	private void setCustomDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.option_subject_finish_dialong, null);
		option_rl=(RelativeLayout)mView.findViewById(R.id.option_rl);
		image_IV=(ImageView)mView.findViewById(R.id.image_IV);
		end_image_left_bt=(ImageButton)mView.findViewById(R.id.end_image_left_bt);
		end_image_right_bt=(ImageButton)mView.findViewById(R.id.end_image_right_bt);		
		super.setContentView(mView);
	}


	public void setBackgroundResource(int drablesId ) {
		// A zero id is ignored, so the image from the layout stays instead of being cleared.
		if (drablesId != 0) {					
			image_IV.setImageResource(drablesId);
		}
	}

	public void setButtonBackgroundResource(int rid,int rid2) {
		// Each id is checked on its own, so passing 0 for rid and a drawable id for rid2 changes
		// only the icon of the right button. This sets the image source, not the background.
		if (rid != 0) {					
			end_image_left_bt.setImageResource(rid);

		}
		if (rid2 != 0) {					
			end_image_right_bt.setImageResource(rid2);
		}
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
		end_image_left_bt.setOnClickListener(listener);
	}

	public void setOnNegativeListener(View.OnClickListener listener) {
		end_image_right_bt.setOnClickListener(listener);
	}
	
}
