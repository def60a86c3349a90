/*
 * Shows a practice confirmation overlay by adding an inflated full-screen layout into the host
 * Activity's content view, so the context must be an Activity. Cancel removes the overlay. Confirm
 * only reports to the OnPositiveListener, which gets the instance and decides whether to dismiss.
 * setCommitStyle swaps the image and both button backgrounds.
 */
package com.ralrinex.msx.util.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peldevo.msx.R;

/** 
 * @ClassName: DialogView
 * @Description: 做练习Dialog
 */
public class DialogView implements View.OnClickListener {

	private Context mContext;

	private ViewGroup rootView;
	private ViewGroup decorView;

	private ImageView img;
	private ImageView cancel;
	private ImageView confirm;

	public DialogView(Context context) {
		this.mContext = context;
		initViews();
	}

	private void initViews() {

		LayoutInflater layoutInflater = LayoutInflater.from(mContext);

		// Nothing is attached here; the overlay is only added to the content view by show().
		decorView = (ViewGroup) ((Activity) mContext).getWindow()
				.getDecorView().findViewById(android.R.id.content);
		rootView = (ViewGroup) layoutInflater.inflate(
				R.layout.dialog_do_exercise, decorView, false);
		rootView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		img = (ImageView) rootView.findViewById(R.id.book_img);
		cancel = (ImageView) rootView.findViewById(R.id.cancel);
		confirm = (ImageView) rootView.findViewById(R.id.confirm);

		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		// Clears any touch listener, so backdrop taps do not close the overlay unless
		// setCancelable(true) is called later.
		setCancelable(false);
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
		// Found by id within the content view, so this also removes another attached overlay that
		// uses R.id.dialogview.
		View v = decorView.findViewById(R.id.dialogview);
		if (v != null) {
			decorView.removeView(v);
		}
	}

	public void setCancelable(boolean isCancelable) {
		if (isCancelable) {
			rootView.setOnTouchListener(onCancelableTouchListener);
		} else {
			rootView.setOnTouchListener(null);
		}
	}

	public boolean isShowing() {
		View view = decorView.findViewById(R.id.dialogview);
		return view != null ? true : false;
	}

	private void onAttached(View view) {
		decorView.addView(view);
	}

	private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				dismiss();
			}
			// Returning false passes the touch on after dismissing.
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialogview:
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
			break;
		case R.id.confirm:
			// Confirm does not dismiss here; the listener must call dismiss() on the passed dialog
			// to close it. Without a listener, confirm does nothing.
			if (mOnPositiveListener != null) {
				mOnPositiveListener.onPositiveClick(this);
			}
			break;
		}

	}

	public interface OnPositiveListener {
		void onPositiveClick(DialogView dialog);
	}

	private OnPositiveListener mOnPositiveListener;

	public void setOnPositiveListener(OnPositiveListener onPositiveListener) {
		mOnPositiveListener = onPositiveListener;
	}

	/**
	 * Can be called at any time after construction, since all three views are found in initViews.
	 */
	public void setCommitStyle(){
		img.setImageResource(R.drawable.img_exercise_commit);
		cancel.setBackgroundResource(R.drawable.btn_continue_exercise);
		confirm.setBackgroundResource(R.drawable.btn_insist_commit);
	}
}
