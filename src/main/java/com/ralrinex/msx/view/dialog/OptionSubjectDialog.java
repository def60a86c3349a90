/*
 * A dimmed result dialog that inflates option_subject_dialong. It shows one of four expression
 * images, chosen by a score code, and has a single end button whose background and click handler
 * the caller can set. The layout goes in through super.setContentView because the setContentView
 * overrides here are empty.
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
 * 选择题的选择是以后的状态
 */
public class OptionSubjectDialog extends Dialog {
	private RelativeLayout option_rl;
	private ImageView image_IV;
	private ImageButton end_image_bt;

	public OptionSubjectDialog(Context context) {
		super(context, R.style.OptionProgressDialog);
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();  
        lp.alpha = 10.0f;  
        getWindow().setAttributes(lp);  
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);	//FLAG_DIM_BEHIND	背景颜色半透明 
		setCustomDialog();
	}
	
	private void setCustomDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.option_subject_dialong, null);
		option_rl=(RelativeLayout)mView.findViewById(R.id.option_rl);
		image_IV=(ImageView)mView.findViewById(R.id.image_IV);
		end_image_bt=(ImageButton)mView.findViewById(R.id.end_image_bt);
		super.setContentView(mView);
	}


	/**
	 * Maps r to an image: 3 shows good, 2 right_two, 1 right_neo and 0 error. Any other value,
	 * such as 4 or -1, matches no branch and leaves the current image in place.
	 */
	public void setBackgroundResource(int r, int size) {
		if(r==3){
			image_IV.setImageResource(R.drawable.gglx_expression_good);
		} 
		else if(r==2) {
			image_IV.setImageResource(R.drawable.gglx_expression_right_two);
		} 
		else if(r==1){
			image_IV.setImageResource(R.drawable.gglx_expression_right_neo);
		} 
		else if(r==0){
			image_IV.setImageResource(R.drawable.gglx_expression_error);
		}
	}

 
	public void setButtonBackgroundResource(int r) {
		// Zero is skipped, so passing 0 keeps the button background from the layout instead of
		// clearing it.
		if (r != 0) {					
			end_image_bt.setBackgroundResource(r);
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
		end_image_bt.setOnClickListener(listener);
	}

	/**
	 * This shares end_image_bt with setOnPositiveListener, so the later of the two calls replaces
	 * the listener set by the other.
	 */
	public void setOnNegativeListener(View.OnClickListener listener) {
		end_image_bt.setOnClickListener(listener);
	}
	
}
