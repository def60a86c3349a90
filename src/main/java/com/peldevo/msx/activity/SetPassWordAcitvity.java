/*
 * Sets a new password for the phone number passed in the "phone" extra. The title's right button
 * reads the code and the two password fields and checks them with pwdIsOk. Only when they pass
 * does it push HTTP_SETNEWPASSWORD with the phone, the repeated password and the code. The reply
 * toasts the outcome; on success the screen opens LoginActivity and closes.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.HttpBaseBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.UtilMethod;

/**
 * 设置新密码
 */
public class SetPassWordAcitvity extends BaseActivity implements View.OnClickListener {
	private TextView show_phone;
	private EditText verification_et;
	private EditText password_et;
	private EditText repetition_password_et;
	private String phone;
	private String code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modificationpassword);
		initFLTitleView(R.drawable.reg_fanhui, true, R.string.ok, R.string.set_password, "",0,this);
		phone = getIntent().getStringExtra("phone");
		show_phone = (TextView) findViewById(R.id.show_phone);
		verification_et = (EditText) findViewById(R.id.verification);
		password_et = (EditText) findViewById(R.id.pwd);
		repetition_password_et = (EditText) findViewById(R.id.re_pwd);
		show_phone.setText(getString(R.string.verification_tv, phone));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			finish();
			break;

		case R.id.right_tv:
			String code = verification_et.getText().toString();
			String pass = password_et.getText().toString();
			String pwd = repetition_password_et.getText().toString();
			if (pwdIsOk(pass, pwd, code)) {
				// The repeated password is sent; pwdIsOk has already checked that it equals the
				// first entry.
				pushEvent(HttpEventCode.HTTP_SETNEWPASSWORD, phone, pwd, code);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == HttpEventCode.HTTP_SETNEWPASSWORD) {
			if (event.isSuccess()) {
				HttpBaseBean baseBean = (HttpBaseBean) event.getReturnParamAtIndex(0);
				// A successful request whose body reports not ok shows the failure toast and keeps
				// the screen open for another try.
				if (baseBean.ok) {
					toastShow(R.string.pass_succeed);
					LoginActivity.launch(SetPassWordAcitvity.this);
					finish();
				} else {
					toastShow(R.string.pass_defeated);
				}
			} else {
				// On a failed request, errorMsg is shown, or errorId if the message is empty; the
				// screen stays open.
				ErrorBean bean = (ErrorBean) event.getReturnParamAtIndex(0);
				if (!UtilMethod.isNull(bean.errorMsg)) {
					ToastManager.getInstance(getApplicationContext()).show(bean.errorMsg);
				} else {
					ToastManager.getInstance(getApplicationContext()).show(bean.errorId);
				}
			}
		}
	}
	
	public static void launch(Activity activity, String phone){
	    Intent intent = new Intent(activity, SetPassWordAcitvity.class);
	    intent.putExtra("phone", phone);
	    activity.startActivity(intent);
	}

	/**
	 * Checks run in order and stop at the first failure, each with one toast: code present,
	 * password present and letters or digits only, repeat present and letters or digits only, both
	 * 6–16 characters, then equal. For example, "abc12" passes the character check but fails on
	 * its length of 5.
	 */
	private boolean pwdIsOk(String pwd, String repwd, String code) {
		boolean result = false;
		if (UtilMethod.isNull(code)) {
			toastShow(R.string.verification_correct);
		} else if (UtilMethod.isNull(pwd)) {
			toastShow(R.string.pass);
		} else if (!pwd.matches("^[a-zA-Z0-9]+$")) {
			toastShow(R.string.passwodr_on_String);
		} else if (UtilMethod.isNull(repwd)) {
			toastShow(R.string.no_repwd);
		} else if (!repwd.matches("^[a-zA-Z0-9]+$")) {
			toastShow(R.string.passwodr_on_String);
		} else if (pwd.length() > 16 || pwd.length() < 6 || repwd.length() > 16 || repwd.length() < 6) {
			toastShow(R.string.pass);
		} else if (!repwd.equals(pwd)) {
			toastShow(R.string.bad_pwd);
		} else {
			result = true;
		}
		return result;
	}
	private void toastShow(int toast){
		Toast.makeText(SetPassWordAcitvity.this,toast, Toast.LENGTH_SHORT).show();
	}
}
