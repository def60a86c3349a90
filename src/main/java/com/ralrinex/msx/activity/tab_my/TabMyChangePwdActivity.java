/*
 * Changes the account password from three fields: the current password and the new one typed
 * twice. Pressing the button runs pwdIsOk, which shows a toast for the first failed check and
 * returns false. Only when every check passes is a POST sent with the old and new passwords; the
 * repeated entry is compared locally and not sent. The reply listener dismisses the progress
 * dialog and, when the reply passes responseIsTrue and its ok flag is set, shows a success toast
 * and closes the screen.
 */
package com.ralrinex.msx.activity.tab_my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.bean.BaseIdNameBean;
import com.ralrinex.msx.volley.ApiParams;

import java.util.Map;

/**
 * 账号设置     修改密码界面 
 */
public class TabMyChangePwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText mEditPwdNow;// 原密码
	private EditText mEditPwdNew;// 新密码
	private EditText mEditPwdVerif;// 重复新密码
	private Button Modify_BT;// 修改密码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_my_changepwd);
		initTitle_1(R.drawable.d_back, R.string.str_setting_account_pwd, 0, TabMyChangePwdActivity.this);
		initView();
	}

	private void initView() {
		mEditPwdNow = (EditText) findViewById(R.id.pwd_now);
		mEditPwdNew = (EditText) findViewById(R.id.pwd_new);
		mEditPwdVerif = (EditText) findViewById(R.id.pwd_verif);
		Modify_BT = (Button) findViewById(R.id.Modify_BT);
		Modify_BT.setOnClickListener(this);
	}

	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, TabMyChangePwdActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Modify_BT:// 修改密码
			final String pwdNow = mEditPwdNow.getText().toString();
			final String pwdNew = mEditPwdNew.getText().toString();
			final String pwdVerif = mEditPwdVerif.getText().toString();
			boolean b = pwdIsOk(pwdNow, pwdNew, pwdVerif);
			if (b) {
				// The final locals capture the text as it was when the button was pressed; only
				// oldPass and newPass go to the server.
				executeRequest(new StringRequest(Request.Method.POST,addUrlCommonParams("https://api.app.example/user/updatepasswd"), responseListener(),errorListener()) {
					@Override
					protected Map<String, String> getParams() {
						return new ApiParams().with("oldPass", pwdNow).with("newPass", pwdNew);
					}
				}, true);
			}
			break;
		case R.id.v_title_left_IV:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 回调参数返回结果
	 * @return
	 */
	private Response.Listener<String> responseListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (responseIsTrue(response)) {
					BaseIdNameBean nameBean = gson.fromJson(response, BaseIdNameBean.class);
					// A reply that passes responseIsTrue but has ok false leaves the screen open
					// without any message.
					if (nameBean.ok) {
						Toast.makeText(TabMyChangePwdActivity.this, R.string.str_pwd_modify_success, Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			}
		};
	}	

	/**
	 * Checks run in this order and stop at the first failure: old password present, new password
	 * present, new length 6 to 16 inclusive, repeat present, repeat equal to new. For example, a
	 * 5-character new password fails at the length check with str_len_pwd, even when the repeat
	 * differs.
	 */
	private boolean pwdIsOk(String oldPwd, String pwd, String rePwd) {
		boolean isOk = false;
		if (TextUtils.isEmpty(oldPwd)) {
			Toast.makeText(this, R.string.str_no_pwd, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, R.string.str_no_pwd, Toast.LENGTH_SHORT).show();
		} else if (!(pwd.length() <= 16 && pwd.length() >= 6)) {
			Toast.makeText(this, R.string.str_len_pwd, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(rePwd)) {
			Toast.makeText(this, R.string.str_no_repwd, Toast.LENGTH_SHORT).show();
		} else if (!rePwd.equals(pwd)) {
			Toast.makeText(this, R.string.str_bad_pwd, Toast.LENGTH_SHORT).show();
		} else {
			isOk = true;
		}
		return isOk;
	}
	
}
