/*
 * Lets the user write and submit feedback text. Tapping the title bar's text button trims the
 * text, rejects empty or already-submitted content, and pushes an HTTP_SENDFEEDBACK event.
 * onEventRunEnd closes the screen on success, or shows the error and lets the same text be sent
 * again. Leaving with unsent text asks for confirmation first.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.dialog.DialogUtil;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.UtilMethod;

/*
 * 反馈页面
 * 
 */
public class ResponseActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEditContent;
	/**
	 * mContent holds the last submitted text; mContact is set to "" on submit, so both being
	 * non-null marks that a submission happened.
	 */
	private String mContent, mContact;
	private InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_response);
        // right_image is true, so the right text view shows response_submit and its taps reach
        // onClick as R.id.right_tv; the title string passed as text replaces the title ID.
        initFLTitleView(R.drawable.reg_fanhui, true, R.string.response_submit, R.string.feedback, getResources().getString(R.string.feedback), 0, this);
        initUI();
    }

    public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, ResponseActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		int code = event.getEventCode();
		if (code==HttpEventCode.HTTP_SENDFEEDBACK) {
			if (event.isSuccess()) {
				Toast.makeText(this, R.string.response_success, Toast.LENGTH_SHORT).show();
				ResponseActivity.this.finish();
			}else{
				// Clearing mContent lets the same text pass the duplicate check when the user
				// retries.
				mContent = null;
				ErrorBean error = (ErrorBean) event.getReturnParamAtIndex(0);
				if (!UtilMethod.isNull(error.errorMsg)) {
					ToastManager.getInstance(getApplicationContext()).show(error.errorMsg);
				}else{
					ToastManager.getInstance(getApplicationContext()).show(error.errorId);
				}
			}
		}
	}
	@Override
	public void onBackPressed() {
		// Trimmed text is checked, so whitespace-only input leaves without the confirmation
		// dialog.
		String contentb = mEditContent.getText().toString().trim();
		if (contentb.length() > 0) {
			DialogUtil.showTipExitDialog(this, getResources().getString(R.string.sure_response_fail),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cancel only closes the dialog and keeps the screen with its text.
							DialogUtil.dismissDialogWithoutLimit();
						}
					}, getResources().getString(R.string.cancel), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtil.dismissDialog();
							ResponseActivity.this.finish();
						}
					}, getResources().getString(R.string.sure));
		}else{
			DialogUtil.dismissDialog();
			ResponseActivity.this.finish();
		}
	}

	private void initUI() {
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mEditContent = (EditText) findViewById(R.id.response_content_edit);
	}

	/**
	 * 提交数据从检
	 */
	private boolean infoIsOk(String content) {
		boolean valid = false;
		// 判断反馈内容
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, R.string.response_toast_content, Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity only receives touches no view consumed, so a tap on empty space hides the
		// keyboard; the token check skips focused views not attached to a window.
		if (event.getAction() == MotionEvent.ACTION_DOWN && this.getCurrentFocus() != null) {
			if (this.getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			this.onBackPressed();
			break;
		case R.id.right_tv:
			String content = mEditContent.getText().toString().trim();
			// Blocks resubmitting text identical to the last submission; the other fields are null
			// until the first submit.
			if (mContent != null && mContact != null && content.equals(mContent) ) {
				Toast.makeText(this, R.string.response_toast_repeat, Toast.LENGTH_SHORT).show();
			} else {
				if (infoIsOk(content)) {
					mContent = content;
					mContact = "";
					// Sends the trimmed text; the result arrives in onEventRunEnd.
					pushEvent(HttpEventCode.HTTP_SENDFEEDBACK, content);
				}
			}
			break;
		}
	}
	
}
