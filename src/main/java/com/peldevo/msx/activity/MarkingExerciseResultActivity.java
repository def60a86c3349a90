/*
 * Shows the result of a finished exercise. onCreate sends the paper ID and the JSON answers as an
 * HTTP_ITEM_EXERCISEEND request. onEventRunEnd then fills the screen from the returned
 * StrengthenPracticeEndBean or shows the error as a toast. setVaule writes the counts between
 * fixed labels, marks up to three items by colour and picks a summary image from the counts.
 * launch supplies both extras the request needs.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.StrengthenPracticeEndBean;
import com.peldevo.msx.bean.StrengthenPracticeEndItemBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.UtilMethod;

/**
 * 提交页面
 * 
 */
public class MarkingExerciseResultActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView prompt_tv, prompt_tv_1, prompt_tv_2, prompt_tv_3,
			prompt_tv_4, face_tv, error_tv, forwrong_iv_1, forwrong_iv_2,
			forwrong_iv_3;

	private ImageView forwrong_iv;

	private String paperID = "", jsonAnswers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_strengthenpracticeend);
		paperID = getIntent().getStringExtra("paperID");
		jsonAnswers = getIntent().getStringExtra("jsonAnswers");
		// The request is sent only when UtilMethod.isNull passes both extras; otherwise the views
		// keep their layout defaults.
		if (!UtilMethod.isNull(paperID)&& !UtilMethod.isNull(jsonAnswers)) {
			pushEvent(HttpEventCode.HTTP_ITEM_EXERCISEEND, paperID, jsonAnswers);
		}
		inti();
	}

	/**
	 * 初始化
	 */
	private void inti() {
		// This activity is passed as the listener for the title, and its onClick handles only
		// left_iv, which goes back.
		initFLTitleView(R.drawable.reg_fanhui, false, 0, R.string.streng_thenp_ractice_end,"", 0, MarkingExerciseResultActivity.this);
		prompt_tv = (TextView) findViewById(R.id.prompt_tv);
		prompt_tv_1 = (TextView) findViewById(R.id.prompt_tv_1);
		prompt_tv_2 = (TextView) findViewById(R.id.prompt_tv_2);
		prompt_tv_3 = (TextView) findViewById(R.id.prompt_tv_3);
		prompt_tv_4 = (TextView) findViewById(R.id.prompt_tv_4);

		face_tv = (TextView) findViewById(R.id.face_tv);
		error_tv = (TextView) findViewById(R.id.error_tv);
		forwrong_iv_1 = (TextView) findViewById(R.id.forwrong_iv_1);
		forwrong_iv_2 = (TextView) findViewById(R.id.forwrong_iv_2);
		forwrong_iv_3 = (TextView) findViewById(R.id.forwrong_iv_3);
		forwrong_iv = (ImageView) findViewById(R.id.forwrong_iv);
	}

	@Override
	public void onClick(View s) {
		switch (s.getId()) {
		case R.id.left_iv:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	private void setVaule(StrengthenPracticeEndBean practiceEndBean) {
		// Fixed label text sits around the three counts; total, right and wrong from the reply are
		// set as text as they are.
		prompt_tv_1.setText("共答");
		prompt_tv_2.setText("道题，答对");
		prompt_tv_3.setText("道题，答错");
		prompt_tv_4.setText("道题");
		prompt_tv.setText(practiceEndBean.total);
		face_tv.setText(practiceEndBean.right);
		face_tv.setTextSize(20);
		error_tv.setText(practiceEndBean.wrong);
		error_tv.setTextSize(20);

		if (practiceEndBean.items != null
				&& practiceEndBean.items.size() > 0) {
			// Only the first three items are shown, one per label; any further items change
			// nothing.
			int sd = 0;
			for (StrengthenPracticeEndItemBean item : practiceEndBean.items) {
				if (sd == 0) {
					forwrong_iv_1.setVisibility(View.VISIBLE);
					setImageView(item, forwrong_iv_1);
				} else if (sd == 1) {
					forwrong_iv_2.setVisibility(View.VISIBLE);
					setImageView(item, forwrong_iv_2);
				}else if (sd == 2) {
					forwrong_iv_3.setVisibility(View.VISIBLE);
					setImageView(item, forwrong_iv_3);
				}
				sd++;
			}

			// The image follows the wrong count. None wrong gives nb and all wrong gives nb0; in
			// between, the nb suffix is the number right, so 3 items with wrong 1 give nb2. Other
			// sizes or counts leave the image unchanged.
			switch (practiceEndBean.items.size()) {
			case 1:
				if ("0".equals(practiceEndBean.wrong)) {
					forwrong_iv.setImageResource(R.drawable.nb);
				} else if ("1".equals(practiceEndBean.wrong)) {
					forwrong_iv.setImageResource(R.drawable.nb0);
				}
				break;
			case 2:
				if ("0".equals(practiceEndBean.wrong)) {
					forwrong_iv.setImageResource(R.drawable.nb);
				} else if ("1".equals(practiceEndBean.wrong)) {
					forwrong_iv.setImageResource(R.drawable.nb1);
				} else if ("2".equals(practiceEndBean.wrong)) {
					forwrong_iv.setImageResource(R.drawable.nb0);
				}
				break;
			case 3:
				if ("0".equals(practiceEndBean.wrong)) {
					forwrong_iv.setImageResource(R.drawable.nb);
				} else if ("1".equals(practiceEndBean.wrong)) {
					forwrong_iv.setImageResource(R.drawable.nb2);
				} else if ("2".equals(practiceEndBean.wrong)) {
					forwrong_iv.setImageResource(R.drawable.nb1);
				} else if ("3".equals(practiceEndBean.wrong)) {
					forwrong_iv.setImageResource(R.drawable.nb0);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * An isRight of "0" gets the orange background and any other value gets green; the label shows
	 * sortID either way.
	 */
	private void setImageView(StrengthenPracticeEndItemBean item,
			TextView forwrong_iv) {
		if (item.isRight.equals("0")) {
			forwrong_iv.setBackgroundResource(R.drawable.orange);
			forwrong_iv.setText(item.sortID);
		} else {
			forwrong_iv.setBackgroundResource(R.drawable.green);
			forwrong_iv.setText(item.sortID);
		}
	}

	/**
	 * Every branch dismisses the progress dialog. A failure shows errorMsg, else errorId, or the
	 * generic network toast when no ErrorBean came back.
	 */
	@Override
	public void onEventRunEnd(Event event) {
		int code = event.getEventCode();
		if (code == HttpEventCode.HTTP_ITEM_EXERCISEEND) {
			if (event.isSuccess()) {
				StrengthenPracticeEndBean homeworkOneList = (StrengthenPracticeEndBean) event.getReturnParamAtIndex(0);
				if (homeworkOneList != null) {
					setVaule(homeworkOneList);
					dismissProgressDialog();
				} else {
					dismissProgressDialog();
				}
			} else {
				dismissProgressDialog();
				ErrorBean errorBean = (ErrorBean) event.getReturnParamAtIndex(0);
				if (errorBean != null) {
					if (!UtilMethod.isNull(errorBean.errorMsg)) {
						ToastManager.getInstance(getApplicationContext()).show(
								errorBean.errorMsg);
					} else {
						ToastManager.getInstance(getApplicationContext()).show(
								errorBean.errorId);
					}
				} else {
					Toast.makeText(MarkingExerciseResultActivity.this,
							R.string.toast_con_net, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Both extras must be set, or onCreate sends no request.
	 */
	public static void launch(Activity activity, String paperID,
			String jsonAnswers) {
		Intent intent = new Intent(activity,
				MarkingExerciseResultActivity.class);
		intent.putExtra("paperID", paperID);
		intent.putExtra("jsonAnswers", jsonAnswers);
		activity.startActivity(intent);
	}
}
