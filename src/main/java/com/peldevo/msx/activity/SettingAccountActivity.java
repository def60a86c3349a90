/*
 * Account screen that shows the bound phone number stored under the USER_PHONE setting, or a red
 * "unbound" label with an icon when none is stored. The password row opens ChangePwdActivity.
 * onRestart runs loadView again, so a number bound on another screen shows up on return.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.peldevo.msx.util.SharedPreferencesUtil;

/**
 * 账号设置界面
 */
public class SettingAccountActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTextSettingPhone;
	private TextView mTextSettingPwd;
	private String mBindPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settingaccount);
		initFLTitleView(R.drawable.reg_fanhui, false, 0, R.string.accountinformation, getResources().getString(R.string.accountinformation), 0, this);
		initView();
		loadView();
	}

	private void initView() {
		mTextSettingPhone = (TextView) findViewById(R.id.setting_account_phone);
		mTextSettingPwd = (TextView) findViewById(R.id.setting_aacount_pwd);
		mTextSettingPwd.setOnClickListener(this);
	}

	private void loadView() {
		mBindPhone = SharedPreferencesUtil.getSetting(this, "USER_PHONE");
		// Null and empty both count as unbound.
		if (mBindPhone != null && mBindPhone.length() != 0) {
			mTextSettingPhone.setText(mBindPhone);
			mTextSettingPhone.setTextColor(Color.GRAY);
			mTextSettingPhone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			// Converts 15 dp to pixels with rounding: at a density of 2.0, 15 × 2.0 + 0.5 = 30.5,
			// which becomes 30 px.
			final float scale = getResources().getDisplayMetrics().density;  
			mTextSettingPhone.setPadding(0, 0, (int) (15 * scale + 0.5f), 0);
		} else {
			mTextSettingPhone.setText(R.string.phone_unbind);
			mTextSettingPhone.setTextColor(Color.RED);
			mTextSettingPhone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.u44, 0);
			// Resets the padding that the bound branch sets, because loadView can run again on the
			// same views.
			mTextSettingPhone.setPadding(0, 0, 0, 0);
		}
	}
	

	public static void launchActivity(Activity activity) {
		Intent intent = new Intent(activity, SettingAccountActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.setting_aacount_pwd:
			ChangePwdActivity.launchActivity(this);
			break;
		case R.id.left_iv:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the phone display when returning from another screen, such as the password
		// change.
		loadView();
	}

}
