/*
 * Shows a confirmation overlay by adding an inflated full-screen layout into the host Activity's
 * content view, so the context must be an Activity. Cancel removes the overlay. Confirm only
 * reports to the OnPositiveListener, which receives the instance and must dismiss it if needed.
 * setCommitStyle swaps the image and both button backgrounds.
 */
package com.ralrinex.msx.util.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;

/** 
 * @ClassName: ExerciseResultDialogView
 */
public class ExerciseResultDialogView implements View.OnClickListener {

	private Context mContext;
	
	private ViewGroup rootView;
	private ViewGroup decorView;
	
	private ImageView img;
	private ImageView cancel;
	private ImageView confirm;
	
		
	public ExerciseResultDialogView(Context context) {
		this.mContext = context;
		initViews();
	}
	
	private void initViews(){
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		
		decorView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
		rootView = (ViewGroup) layoutInflater.inflate(R.layout.dialog_delete_exercise, decorView, false);
		rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT ));
		
		img = (ImageView) rootView.findViewById(R.id.book_img);
		cancel = (ImageView) rootView.findViewById(R.id.cancel);
		confirm = (ImageView) rootView.findViewById(R.id.confirm);
		// The view with id dialogview must be a RelativeLayout for this cast. Setting a click
		// listener makes it clickable, so backdrop taps stop here rather than reaching views
		// beneath. onClick has no case for its id, so those taps do nothing else.
		RelativeLayout layout=(RelativeLayout)rootView.findViewById(R.id.dialogview);
		layout.setOnClickListener(this);
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}
	

	private void onAttached(View view) {
		decorView.addView(view);
	}
	
	public void show() {
		// A second show() while the overlay is attached removes it instead.
		if (isShowing()) {
			dismiss();
		} else {
			onAttached(rootView);
		}
	}
	
	public void dismiss() {
		// The id lookup also matches another overlay in the content view that uses
		// R.id.dialogview. Does nothing if none is attached.
		View v = decorView.findViewById(R.id.dialogview);
		if (v != null) {
			decorView.removeView(v);
		}
	}
	
	public boolean isShowing() {
		View view = decorView.findViewById(R.id.dialogview);
		return view != null ? true : false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		case R.id.confirm:
			// Confirm does not dismiss; with no listener set it does nothing.
			if (mOnPositiveListener != null) {
				mOnPositiveListener.onPositiveClick(this);
			}
			break;
		}
	}
	
	
	
	public interface OnPositiveListener {
		void onPositiveClick(ExerciseResultDialogView dialog);
	}
	
	private OnPositiveListener mOnPositiveListener;
	
	public void setOnPositiveListener(OnPositiveListener onPositiveListener) {
		mOnPositiveListener = onPositiveListener;
	}
	
	/**
	 * Works before or after show(), since the three views exist from construction.
	 */
	public void setCommitStyle() {
		img.setImageResource(R.drawable.img_sure_del);
		cancel.setBackgroundResource(R.drawable.btn_need_not);
		confirm.setBackgroundResource(R.drawable.btn_sure_delete);
	}

}
