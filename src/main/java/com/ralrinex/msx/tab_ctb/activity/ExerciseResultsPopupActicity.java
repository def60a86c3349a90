/*
 * A full-screen popup that shows a result image and one of two button layouts, chosen by the
 * "sign" extra. Sign 1 shows RL_1, whose image depends on how many of size were right. Sign 2
 * shows RL_2 with fixed images. Sign 3 shows RL_2 with a score-based image. The buttons close the
 * popup, and some of them first broadcast a result action whose handling is outside this class.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;

public class ExerciseResultsPopupActicity extends Activity implements View.OnClickListener{

private ImageButton end_image_bt;
private ImageView iv_cancel;
private ImageView image_IV;
private ImageView image_IV_finish;
private ImageButton end_image_left_bt;
private ImageButton end_image_right_bt;
private RelativeLayout RL_1;
private RelativeLayout RL_2;
	private int number;
	private int size;
	private int sign;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.option_subject_dialong);
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		image_IV = (ImageView) findViewById(R.id.image_IV);
		image_IV_finish = (ImageView) findViewById(R.id.image_IV_finish);
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
		end_image_bt = (ImageButton) findViewById(R.id.end_image_bt);
		end_image_left_bt = (ImageButton) findViewById(R.id.end_image_left_bt);
		end_image_right_bt = (ImageButton) findViewById(R.id.end_image_right_bt);
		RL_1 = (RelativeLayout) findViewById(R.id.RL_1);
		RL_2 = (RelativeLayout) findViewById(R.id.RL_2);
		// When an extra is absent the field's own value, 0, is kept. The one-argument
		// launchActivity omits number and size, so both stay 0.
		number = getIntent().getIntExtra("number", number);
		size = getIntent().getIntExtra("size", size);
		sign = getIntent().getIntExtra("sign", sign);
		end_image_bt.setOnClickListener(this);
		end_image_left_bt.setOnClickListener(this);
		end_image_right_bt.setOnClickListener(this);
		iv_cancel.setOnClickListener(this);
		// For any other sign, both layouts keep the visibility given in the layout file.
		if(sign == 1){
			setBackgroundResource(number, size);
			setButtonBackgroundResource(R.drawable.next_exercise);
			RL_1.setVisibility(View.VISIBLE);
			RL_2.setVisibility(View.GONE);
		}else if (sign == 2) {
			setBackgroundResource(R.drawable.gglx_expression_break);
			// The 0 leaves the right button with the image from the layout.
			setButtonBackgroundResource(R.drawable.gglx_expression_reflash, 0);
			RL_1.setVisibility(View.GONE);
			RL_2.setVisibility(View.VISIBLE);
		}else if (sign == 3) {
			setBackGroundResource(number, size);
			RL_1.setVisibility(View.GONE);
			RL_2.setVisibility(View.VISIBLE);
		}
		
	}

	public static void launchActivity(Activity context, int number, int size,
			int sign) {
		Intent intent = new Intent(context, ExerciseResultsPopupActicity.class);
		intent.putExtra("number", number);
		intent.putExtra("size", size);
		intent.putExtra("sign", sign);
		context.startActivity(intent);
	}

	/**
	 * Only suits sign 2, which needs no score; with signs 1 or 3 number and size would both be 0.
	 */
	public static void launchActivity(Activity context, int sign) {
		Intent intent = new Intent(context, ExerciseResultsPopupActicity.class);
		intent.putExtra("sign", sign);
		context.startActivity(intent);
	}

	/**
	 * Picks the image for sign 3 from number right out of size (1 to 3). number equal to size
	 * picks gglx_expression_fourth, 0 picks gglx_expression_error, and partial scores pick
	 * right_neo or right_two. For example size 3 and number 2 give right_two. Values outside these
	 * cases leave the image unchanged.
	 */
	public void setBackGroundResource(int number, int size) {
		if (size == 1) {
			if (number == 1) {
				image_IV_finish
						.setImageResource(R.drawable.gglx_expression_fourth);
			} else if (number == 0) {
				image_IV_finish
						.setImageResource(R.drawable.gglx_expression_error);
			}
		} else if (size == 2) {
			if (number == 2) {
				image_IV_finish
						.setImageResource(R.drawable.gglx_expression_fourth);
			} else if (number == 1) {
				image_IV_finish
						.setImageResource(R.drawable.gglx_expression_right_neo);
			} else if (number == 0) {
				image_IV_finish
						.setImageResource(R.drawable.gglx_expression_error);
			}
		} else if (size == 3) {
			if (number == 3) {
				image_IV_finish
						.setImageResource(R.drawable.gglx_expression_fourth);
			} else if (number == 2) {
				image_IV_finish
						.setImageResource(R.drawable.gglx_expression_right_two);
			} else if (number == 1) {
				image_IV_finish
						.setImageResource(R.drawable.gglx_expression_right_neo);
			} else if (number == 0) {
				image_IV_finish
						.setImageResource(R.drawable.gglx_expression_error);
			}
		}
	}


	/**
	 * Same score mapping as setBackGroundResource, but it sets image_IV, the image used for sign
	 * 1.
	 */
	public void setBackgroundResource(int result, int size) {
		if (size == 1) {
			if (result == 1) {
				image_IV.setImageResource(R.drawable.gglx_expression_fourth);
			} else if (result == 0) {
				image_IV.setImageResource(R.drawable.gglx_expression_error);
			}
		} else if (size == 2) {
			if (result == 2) {
				image_IV.setImageResource(R.drawable.gglx_expression_fourth);
			} else if (result == 1) {
				image_IV.setImageResource(R.drawable.gglx_expression_right_neo);
			} else if (result == 0) {
				image_IV.setImageResource(R.drawable.gglx_expression_error);
			}
		} else if (size == 3) {
			if (result == 3) {
				image_IV.setImageResource(R.drawable.gglx_expression_fourth);
			} else if (result == 2) {
				image_IV.setImageResource(R.drawable.gglx_expression_right_two);
			} else if (result == 1) {
				image_IV.setImageResource(R.drawable.gglx_expression_right_neo);
			} else if (result == 0) {
				image_IV.setImageResource(R.drawable.gglx_expression_error);
			}
		}
	}

	/**
	 * A 0 resource id means "no image" and is skipped.
	 */
	public void setBackgroundResource(int number) {
		if (number != 0) {
			image_IV_finish.setImageResource(number);
		}
	}

	/**
	 * A 0 for either side keeps that button's current image.
	 */
	public void setButtonBackgroundResource(int image_left_bt, int image_right_bt) {
		if (image_left_bt != 0) {
			end_image_left_bt.setImageResource(image_left_bt);
		}
		if (image_right_bt != 0) {
			end_image_right_bt.setImageResource(image_right_bt);
		}
	}

	public void setButtonBackgroundResource(int number) {
		if (number != 0) {
			end_image_bt.setBackgroundResource(number);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel:
			finish();
			break;
		// Sends the result broadcast, then closes.
		case R.id.end_image_bt:
			Intent intentt_bt = new Intent(); 
			intentt_bt.setAction("MSX_ACTION_EXERXIS_RESULT");
			sendBroadcast(intentt_bt);  
			finish();
			break;
		// The left button's broadcast depends on the sign: 2 sends the result action, 3 sends the
		// finish-result action, and any other sign only closes.
		case R.id.end_image_left_bt:
			if (sign == 2) {
				Intent intentt_left_bt = new Intent(); 
				intentt_left_bt.setAction("MSX_ACTION_EXERXIS_RESULT");
				sendBroadcast(intentt_left_bt);  
			}else if (sign == 3) {
				Intent intentt_left_bt = new Intent(); 
				intentt_left_bt.setAction("MSX_ACTION_EXERXIS_FINISH_RESULT");
				sendBroadcast(intentt_left_bt);  
			}
			finish();
			break;
		// The right button only closes the popup, with no broadcast.
		case R.id.end_image_right_bt:
			finish();
			break;
		}
	}
}
