/*
 * Shows a practice result overlay by inflating a full-screen layout and adding it directly into
 * the host Activity's content view instead of opening a window. The context must therefore be an
 * Activity. The sign value picks one of three looks at construction: images chosen from the
 * correct count and total, and which of the two button rows is visible. show() toggles the
 * overlay, dismiss() removes the view carrying R.id.dialogview, and button clicks report to an
 * optional onDialogListener before dismissing.
 */
package com.ralrinex.msx.util.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;

/** 
 * @ClassName: DialogOptionSubject
 * @Description: 练习题目正确率显示弹窗
 */
public class DialogOptionSubject implements View.OnClickListener{

	private Context mContext;
	
	private ViewGroup rootView;
	private ViewGroup decorView;
	/**
	 * These views belong to this instance, so the image setters act on this instance's own layout.
	 */
	private ImageView image_IV;
	private ImageView image_IV_finish;
	private ImageView iv_cancel;
	private ImageButton end_image_bt;
	private ImageButton end_image_left_bt;
	private ImageButton end_image_right_bt;
	private RelativeLayout RL_1;
	private RelativeLayout RL_2;
	
	/** 弹窗类型：1、2、3 **/
	private int sign;
	/** 作答题目的正确个数 **/
	private int number;
	/** 题目总数 **/
	private int size;
		

	/**
	 * number and size stay 0 here, so with sign 1 or 3 no count-based image is chosen: size 0
	 * matches no branch in either picker.
	 */
	public DialogOptionSubject(Context context,int sign) {
		this.mContext = context;
		this.sign = sign;
		initViews();
	}
	
	public DialogOptionSubject(Context context,int number,int size,int sign) {
		this.mContext = context;
		this.number = number;
		this.size = size;
		this.sign = sign;
		initViews();
	}

	private void initViews(){
		
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		
		// The cast fails for a non-Activity context. The content view found here is the
		// FrameLayout the overlay is later added to and removed from.
		decorView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
		
		// Inflating with attachToRoot false only takes layout params from decorView; attaching
		// waits for show().
		rootView = (ViewGroup) layoutInflater.inflate(R.layout.dialog_option_subject, decorView, false);
		
		// Full-screen params replace the inflated ones, so the overlay covers the whole content
		// area.
		rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT ));
		
		image_IV = (ImageView) rootView.findViewById(R.id.image_IV);
		image_IV_finish = (ImageView) rootView.findViewById(R.id.image_IV_finish);
		iv_cancel = (ImageView) rootView.findViewById(R.id.iv_cancel);
		end_image_bt = (ImageButton) rootView.findViewById(R.id.end_image_bt);
		end_image_left_bt = (ImageButton) rootView.findViewById(R.id.end_image_left_bt);
		end_image_right_bt = (ImageButton) rootView.findViewById(R.id.end_image_right_bt);
		
		RL_1 = (RelativeLayout) rootView.findViewById(R.id.RL_1);
		RL_2 = (RelativeLayout) rootView.findViewById(R.id.RL_2);
		
		end_image_bt.setOnClickListener(this);
		end_image_left_bt.setOnClickListener(this);
		end_image_right_bt.setOnClickListener(this);
		iv_cancel.setOnClickListener(this);
		
		// Sign 1 puts the count-based image into image_IV, sets the centre button image and shows
		// the first row.
		if(sign==1){
			setBackgroundResource(number, size);
			setButtonBackgroundResource(R.drawable.next_exercise);
			RL_1.setVisibility(View.VISIBLE);
			RL_2.setVisibility(View.GONE);
		}else if(sign==2){	//训练结束，刷新页面
			setBackgroundResource(R.drawable.gglx_expression_break);
			setButtonBackgroundResource(R.drawable.gglx_expression_reflash,0);
			RL_1.setVisibility(View.GONE);
			RL_2.setVisibility(View.VISIBLE);
		}
		else if(sign==3){
			setBackGroundResource(number, size);
			RL_1.setVisibility(View.GONE);
			RL_2.setVisibility(View.VISIBLE);
		}

	}
	
	/** 设置中间图片背景 **/
	public void setBackGroundResource(int number,int size){
		// Differs from setBackgroundResource(int,int) only in its target, image_IV_finish. A full
		// score (number equal to size) shows the fourth image and zero correct shows the error
		// image. For example, size 3 with number 2 gives right_two and number 1 gives right_neo.
		// Sizes above 3, or a number above the size, change nothing.
		if(size==1){
			if(number==1){
				image_IV_finish.setImageResource(R.drawable.gglx_expression_fourth);
			}else if(number==0){
				image_IV_finish.setImageResource(R.drawable.gglx_expression_error);
			}
		}else if(size==2){
			if(number==2){
				image_IV_finish.setImageResource(R.drawable.gglx_expression_fourth);
			}else if(number==1){
				image_IV_finish.setImageResource(R.drawable.gglx_expression_right_neo);
			}else if(number==0){
				image_IV_finish.setImageResource(R.drawable.gglx_expression_error);
			}
		}else if(size==3){
			if(number==3){
				image_IV_finish.setImageResource(R.drawable.gglx_expression_fourth);
			}else if(number==2){
				image_IV_finish.setImageResource(R.drawable.gglx_expression_right_two);
			}else if(number==1){
				image_IV_finish.setImageResource(R.drawable.gglx_expression_right_neo);
			}else if(number==0){
				image_IV_finish.setImageResource(R.drawable.gglx_expression_error);
			}
		}
	}
	
	/** 设置中间图片背景 **/
	public void setBackgroundResource(int number,int size){
		// Same mapping as setBackGroundResource, applied to image_IV.
		if(size==1){
			if(number==1){
				image_IV.setImageResource(R.drawable.gglx_expression_fourth);
			}else if(number==0){
				image_IV.setImageResource(R.drawable.gglx_expression_error);
			}
		}else if(size==2){
			if(number==2){
				image_IV.setImageResource(R.drawable.gglx_expression_fourth);
			}else if(number==1){
				image_IV.setImageResource(R.drawable.gglx_expression_right_neo);
			}else if(number==0){
				image_IV.setImageResource(R.drawable.gglx_expression_error);
			}
		}else if(size==3){
			if(number==3){
				image_IV.setImageResource(R.drawable.gglx_expression_fourth);
			}else if(number==2){
				image_IV.setImageResource(R.drawable.gglx_expression_right_two);
			}else if(number==1){
				image_IV.setImageResource(R.drawable.gglx_expression_right_neo);
			}else if(number==0){
				image_IV.setImageResource(R.drawable.gglx_expression_error);
			}
		}
	}
	
	/** 设置中间图片背景 **/
	public void setBackgroundResource(int drawable){
		// 0 means keep the current image.
		if(drawable!=0)
			image_IV_finish.setImageResource(drawable);
	}
	
	/** 设置左右按钮的背景图片 **/
	public void setButtonBackgroundResource(int image_left_bt,int image_right_bt){
		// A 0 for either side leaves that button's image as it is. The side buttons change their
		// image, not their background.
		if(image_left_bt!=0)
			end_image_left_bt.setImageResource(image_left_bt);
		if(image_right_bt!=0)
			end_image_right_bt.setImageResource(image_right_bt);
	}
	
	/** 设置中间按钮的背景 **/
	public void setButtonBackgroundResource(int drawable){
		// Unlike the side buttons, the centre button has its background changed.
		if(drawable!=0)
			end_image_bt.setBackgroundResource(drawable);
	}

	public void dismiss() {
		// Finds the overlay by id instead of using rootView, so this also removes any other
		// overlay using R.id.dialogview in the same content view. onDismiss fires only when a view
		// was actually removed.
		View v = decorView.findViewById(R.id.dialogview);
		if (v != null) {
			decorView.removeView(v);
			if (mDialogListener != null) {
				mDialogListener.onDismiss();
			}
		}
	}

	public void show() {
		// Calling show() while the overlay is attached closes it instead.
		if (isShowing()) {
			dismiss();
		} else {
			onAttached(rootView);
		}
	}

	public void setCancelable(boolean isCancelable) {
		// initViews installs no touch listener, so backdrop taps dismiss only after this is called
		// with true.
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
			// Returning false leaves the touch unconsumed after dismissing.
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel:
			dismiss();
			break;
		case R.id.end_image_bt:
			// Callbacks run before dismiss(), so onChangeSubject and onClose are reported ahead of
			// onDismiss.
			if(mDialogListener!=null)
				mDialogListener.onChangeSubject();
			dismiss();
			break;
		case R.id.end_image_left_bt:
			// The left button depends on sign: 2 reports onChangeSubject, 3 reports onClose, and
			// other values only dismiss.
			if(sign==2){
				if(mDialogListener!=null)
					mDialogListener.onChangeSubject();
			}else if(sign==3){
				if(mDialogListener!=null)
					mDialogListener.onClose();
			}
			dismiss();
			break;
		case R.id.end_image_right_bt:
			dismiss();
			break;
		}

	}
	
	/**
	 * All three callbacks are optional; with no listener set, clicks still dismiss.
	 */
	public interface onDialogListener {
		public void onDismiss();
		
		public void onChangeSubject();
		
		public void onClose();
	}

	private onDialogListener mDialogListener;

	public void setDialogListener(onDialogListener dialogListener) {
		mDialogListener = dialogListener;
	}

}
