/*
 * Lets the user change their password using three fields: the current password, the new password
 * and the new password repeated. The modify button validates them locally before sending an update
 * event. pwdIsOk stops at the first failed check and toasts its reason, so only a fully valid set
 * reaches pushEvent. The outcome arrives in onEventRunEnd, which closes the page on success or
 * shows the server's error otherwise.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.UtilMethod;

/**
 * 修改密码页面
 *
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
	private EditText mEditPwdNow;
	private EditText mEditPwdNew;
	private EditText mEditPwdVerif;
	private Button Modify_BT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		initFLTitleView(R.drawable.reg_fanhui, false, 0,
				R.string.setting_account_pwd, getResources().getString(R.string.setting_account_pwd), 0, this);
		initView();
	}

	private void initView() {
		mEditPwdNow = (EditText) findViewById(R.id.pwd_now);
		mEditPwdNew = (EditText) findViewById(R.id.pwd_new);
		mEditPwdVerif = (EditText) findViewById(R.id.pwd_verif);
		Modify_BT = (Button) findViewById(R.id.Modify_BT);
		Modify_BT.setOnClickListener(this);
	}

	/**
	 * @描述：启动本Activity
	 * @param activity
	 */
	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, ChangePwdActivity.class);
		activity.startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Modify_BT:
			String pwdNow = mEditPwdNow.getText().toString();
			String pwdNew = mEditPwdNew.getText().toString();
			String pwdVerif = mEditPwdVerif.getText().toString();
			if (pwdIsOk(pwdNow, pwdNew, pwdVerif)) {
				// The current and new passwords are passed in that order as the event's
				// parameters; the repeat field is used only for the local check.
				pushEvent(HttpEventCode.HTTP_UPDATEPASSWORD, pwdNow, pwdNew);// 修改密码
			}
			break;
		case R.id.left_iv: {
			onBackPressed();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		// Calls the base handler first, then reacts only to the password update code.
		super.onEventRunEnd(event);
		int code = event.getEventCode();
		// 修改密码
		if (code == HttpEventCode.HTTP_UPDATEPASSWORD) {
			if (event.isSuccess()) {
				Toast.makeText(this, R.string.pwd_modify_success, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// On failure the first return parameter is read as an ErrorBean. Its errorMsg is
				// shown when present; otherwise its errorId is passed to the toast.
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if (!UtilMethod.isNull(bean.errorMsg))
					ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
				else
					ToastManager.getInstance(getApplicationContext()).show(
							bean.errorId);
			}
		}
	}

	/**
	 * 检查修改密码的合理性
	 * 
	 * @param oldPwd
	 * @param pwd
	 * @param rePwd
	 * @return
	 */
	private boolean pwdIsOk(String oldPwd, String pwd, String rePwd) {
		// Checks run in a fixed order and only the first failure is reported. For example, old
		// "a", new "abc" and repeat "abc" pass the two empty checks but fail the length check,
		// since 3 is under 6, so only len_pwd is shown.
		boolean isOk = false;
		if (TextUtils.isEmpty(oldPwd)) {
			Toast.makeText(this, R.string.no_pwd, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, R.string.no_pwd, Toast.LENGTH_SHORT).show();
		} else if (pwd.length() > 16 || pwd.length() < 6) {
			Toast.makeText(this, R.string.len_pwd, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(rePwd)) {
			Toast.makeText(this, R.string.no_repwd, Toast.LENGTH_SHORT).show();
		} else if (!rePwd.equals(pwd)) {
			Toast.makeText(this, R.string.bad_pwd, Toast.LENGTH_SHORT).show();
		} else {
			isOk = true;
		}
		return isOk;
	}

}
