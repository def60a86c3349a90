/*
 * Runs a password-reset screen that gets an SMS code for a phone number and then sends that phone,
 * the code and a new password to the server. Tapping the get-code text calls getVerifyCode, whose
 * success callback reaches updateData. updateData stores the returned code in mVerifyCodeSMS and
 * in mVersionCodeMap, starts a 180-second button countdown and schedules expireCode to void the
 * code after 3 minutes. The submit image is enabled only while all four fields are non-empty.
 * Tapping it runs checkoutBound, which must pass and set mPassword before requestBound posts the
 * reset.
 */
package com.ralrinex.msx.start.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.bean.VerificationCodeBean;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;

import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener, 
			View.OnFocusChangeListener{
	
	private EditText mEtVerifyCode;//验证码
	private EditText mEtPhoneNum;//电话号码
	private EditText mEtPwd;//密码
	private EditText mEtRePwd;//密码确认
	private ImageView mIvPhoneNumClear;//电话清空的按钮
	private ImageView mIvPwdClear;//密码清空的按钮
	private ImageView mIvPwdAgainClear;//确认密码清空的按钮
	private TextView mTvGetVerifyCode;//获取验证码
	private ImageView mIvLoginBg;//提交按钮背景图
	/**
	 * Phone number captured at submit time and sent by requestBound.
	 */
	private String mPhoneConfirm;//电话号码
	/**
	 * Phone number captured when a code was requested; it is the key under which updateData stores
	 * the returned code.
	 */
	private String mPhoneVerify;//验证验证码的电话号码
	private String mPassword;//密码
	/**
	 * Holds the last code the server returned, or "-1" once expireCode has run; checkoutBound
	 * compares the typed code against it.
	 */
	private String mVerifyCodeSMS;//短信验证
	
	private Timer mButtonPsot;//按钮计时器
	/**
	 * Remaining seconds of the countdown; it is decremented on the Timer thread and shown through
	 * the handler.
	 */
	private int mCountTime;//记录计时器
	private final int WHAT_FRESH_MESSAGE = 2;
	
	private static final String EXTRA_TYPE = "extra_type_fromwhere";
	
	private NoHttpRequest mHttpRequest = new NoHttpRequest();
	/**
	 * Maps the requesting phone to its code, so a code fetched for one number fails checkoutBound
	 * when a different number is submitted.
	 */
	private HashMap<String, String> mVersionCodeMap = new HashMap<String, String>();
	
	/**
	 * The int type is read in initView, where the value 2 swaps the title text and any other
	 * value, or none, keeps the layout's title.
	 */
	public static void launch(Activity activity, int type){
		Intent intent = new Intent(activity, ForgotPasswordActivity.class);
		intent.putExtra(EXTRA_TYPE, type);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		
		initView();
		initListener();
	}
	
	@Override
	protected void onDestroy() {
		// The timer and the delayed expireCode runnable would otherwise keep firing into this
		// activity's views after it is destroyed.
		if (mButtonPsot != null) {
			mButtonPsot.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	//初始化界面
	private void initView(){
		ImageView iVBgBottom = (ImageView) findViewById(R.id.iv_bg_bottom);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iVBgBottom.getLayoutParams();
		// Sizes the bottom image to 60% of the second value from getScreenWH, so 1920 gives a
		// height of 1152.
		lp.height = (int) (UtilMethod.getScreenWH(this)[1] * .6);
		iVBgBottom.setLayoutParams(lp);
		
		mEtVerifyCode = (EditText) findViewById(R.id.et_forgot_verify);
		mEtPhoneNum = (EditText) findViewById(R.id.et_forgot_phone_num);
		mEtPwd = (EditText) findViewById(R.id.et_forgot_pwd);
		mEtRePwd = (EditText) findViewById(R.id.et_forgot_pwd_again);
		mIvPhoneNumClear = (ImageView) findViewById(R.id.iv_forgot_phone_num_clear);
		mIvPwdClear = (ImageView)findViewById(R.id.iv_forgot_pwd_clear);
		mIvPwdAgainClear = (ImageView)findViewById(R.id.iv_forgot_pwd_again_clear);
		mTvGetVerifyCode = (TextView) findViewById(R.id.tv_get_verify_code);
		mIvLoginBg = (ImageView) findViewById(R.id.iv_forgot_loginbg);
		
		TextView title = (TextView) findViewById(R.id.tv_forgot_pwd_title);
		if (getIntent().getIntExtra(EXTRA_TYPE, 1) == 2) {
			title.setText(R.string.str_re_password_title);
		}
	}
	
	//初始化监听
	private void initListener(){
		mTvGetVerifyCode.setOnClickListener(this);
		findViewById(R.id.iv_forgot_close).setOnClickListener(this);
		mIvLoginBg.setOnClickListener(this);
		// Starts disabled because all fields are empty; the text watchers call judgeHasContent to
		// enable it.
		mIvLoginBg.setEnabled(false);
		mIvPhoneNumClear.setOnClickListener(this);
		mIvPwdClear.setOnClickListener(this);
		mIvPwdAgainClear.setOnClickListener(this);
		
		//设置edittext获取焦点时改变显示的清空按钮
		mEtPhoneNum.setOnFocusChangeListener(this);
		mEtPwd.setOnFocusChangeListener(this);
		mEtVerifyCode.setOnFocusChangeListener(this);
		mEtRePwd.setOnFocusChangeListener(this);
		
		mEtPhoneNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each watcher shows its field's clear button only while the field has text, then
				// rechecks whether submit can be enabled.
				if(UtilMethod.isNull(s.toString())){
					mIvPhoneNumClear.setVisibility(View.GONE);
				}else{
					mIvPhoneNumClear.setVisibility(View.VISIBLE);
				}
				judgeHasContent();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// The verify-code field has no clear button, so its watcher only rechecks the submit
		// state.
		mEtVerifyCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				judgeHasContent();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		mEtPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(UtilMethod.isNull(s.toString())){
					mIvPwdClear.setVisibility(View.GONE);
				}else{
					mIvPwdClear.setVisibility(View.VISIBLE);
				}
				judgeHasContent();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mEtRePwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(UtilMethod.isNull(s.toString())){
					mIvPwdAgainClear.setVisibility(View.GONE);
				}else{
					mIvPwdAgainClear.setVisibility(View.VISIBLE);
				}
				judgeHasContent();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	
	/**
	 * 判断输入框里是否有内容
	 */
	private void judgeHasContent(){
		String mobile = mEtPhoneNum.getText().toString();
		String verifycode = mEtVerifyCode.getText().toString();
		String pwd = mEtPwd.getText().toString();
		String repwd = mEtRePwd.getText().toString();
		
		// This only checks that each field is non-empty; format, length and code matching are left
		// to checkoutBound on tap.
		if (UtilMethod.isNull(mobile) || UtilMethod.isNull(verifycode)
				|| UtilMethod.isNull(pwd) || UtilMethod.isNull(repwd)) {
			mIvLoginBg.setEnabled(false);
		}else{
			mIvLoginBg.setEnabled(true);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_verify_code://获取验证码
			getVerifyCode();
			break;
		case R.id.iv_forgot_close://关闭界面
			finish();
			break;
		case R.id.iv_forgot_phone_num_clear:
			mEtPhoneNum.setText("");
			break;
		case R.id.iv_forgot_pwd_clear:
			mEtPwd.setText("");
			break;
		case R.id.iv_forgot_pwd_again_clear:
			mEtRePwd.setText("");
			break;
		case R.id.iv_forgot_loginbg:
			// mPhoneConfirm is stored here because both checkoutBound and requestBound read the
			// field rather than a parameter.
			mPhoneConfirm = mEtPhoneNum.getText().toString();
			String verifycode = mEtVerifyCode.getText().toString();
			if (checkoutBound(mPhoneConfirm, verifycode)) {
				requestBound();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Runs on both gaining and losing focus. It hides every clear button, then shows only the
		// focused field's button if that field has text, so at most one is visible.
		goneClearViews();
		switch (v.getId()) {
		case R.id.et_forgot_phone_num:
			if(UtilMethod.isNull(mEtPhoneNum.getText().toString())){
				mIvPhoneNumClear.setVisibility(View.GONE);
			}else{
				mIvPhoneNumClear.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.et_forgot_pwd:
			if(UtilMethod.isNull(mEtPwd.getText().toString())){
				mIvPwdClear.setVisibility(View.GONE);
			}else{
				mIvPwdClear.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.et_forgot_pwd_again:
			if(UtilMethod.isNull(mEtRePwd.getText().toString())){
				mIvPwdAgainClear.setVisibility(View.GONE);
			}else{
				mIvPwdAgainClear.setVisibility(View.VISIBLE);
			}
			break;
		// The verify-code field lands here because it has no clear button.
		default:
			break;
		}
	}
	//关闭清空按钮
	private void goneClearViews(){
		mIvPhoneNumClear.setVisibility(View.GONE);
		mIvPwdClear.setVisibility(View.GONE);
		mIvPwdAgainClear.setVisibility(View.GONE);
	}
	
	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		mPhoneVerify = mEtPhoneNum.getText().toString();
		if (checkoutPhone(mPhoneVerify)) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("type", "2");
			hashMap.put("phone", mPhoneVerify);
			// nextInt(100) gives 0 to 99, and % 2 + 1 maps it to 1 or 2; for example 37 gives 1 +
			// 1 = 2.
			int signType = new Random().nextInt(100) % 2 + 1;
			hashMap.put("sign_type", signType + "");
			
			// The request tag 1 is passed through but not inspected in either callback.
			mHttpRequest.postFileOrStringRequest(1, "https://api.service.example/user/new-smscode", hashMap, progressDialog, new NoHttpRequest.HttpResultWithTag() {
				@Override
				public void responseSuccess(int requestTag, String responseStr) {
					updateData(responseStr);
				}
				@Override
				public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
					ToastDialog.getInstance(ForgotPasswordActivity.this).show(errorBean.errorMsg);
				}
			});
		}
	}

	/**
	 * 请求重设密码
	 */
	private void requestBound() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", mPhoneConfirm);
		// mPassword is set by checkoutBound, which must return true before this method runs.
		params.put("newpasswd", mPassword);
		params.put("smscode", mVerifyCodeSMS);
		
		mHttpRequest.postStringRequest("https://api.service.example/v3/user/setpasswd", params, progressDialog, new NoHttpRequest.HttpResult() {
			@Override
			public void responseSuccess(String renponseStr) {
				// The server's ok flag decides the outcome; the screen closes only on success, so
				// the user can retry on failure.
				BaseBean baseBean = gson.fromJson(renponseStr, BaseBean.class);
				if(baseBean.ok){
					ToastDialog.getInstance(getApplication()).show(R.string.str_pass_succeed);
					finish();
				}else{
					ToastDialog.getInstance(getApplication()).show(R.string.str_pass_defeated);
				}
			}
			@Override
			public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
				ToastDialog.getInstance(ForgotPasswordActivity.this).show(errorBean.errorMsg);
			}
		});
	}

	// 检测手机号是否符合要求的方法
	private boolean checkoutPhone(String phone) {
		// Checks run in order and the first failure shows its message and stops: empty, then not
		// exactly 11 characters, then UtilMethod.isMobileNO.
		if (UtilMethod.isNull(phone)) {
			ToastDialog.getInstance(getApplication()).show(R.string.str_phone_null);
			return false;
		} else if (phone.length() != 11) {
			ToastDialog.getInstance(getApplication()).show(R.string.str_phone);
			return false;
		} else if(!UtilMethod.isMobileNO(phone)){
			ToastDialog.getInstance(getApplication()).show(R.string.str_phone);
			return false;
		}
		return true;
	}

	/**
	 * 验证输入的信息是否符合要求的方法
	 * @param iphone 电话
	 * @param code 验证码
	 * @return 是否符合要求
	 */
	private boolean checkoutBound(String iphone, String code) {
		String pwd = mEtPwd.getText().toString();
		String repwd = mEtRePwd.getText().toString();
		if (UtilMethod.isNull(iphone)) {
			ToastDialog.getInstance(getApplication()).show(R.string.str_phone_null);
			return false;
		} else if (iphone.length() != 11) {
			ToastDialog.getInstance(getApplication()).show(R.string.str_phone);
			return false;
		} else if (!UtilMethod.isMobileNO(mPhoneConfirm)) {
			ToastDialog.getInstance(getApplication()).show(R.string.str_phone);
			return false;
		} else if (UtilMethod.isNull(mVerifyCodeSMS)) {
			ToastDialog.getInstance(getApplication()).show(R.string.str_no_verify_code);
			return false;
		} else if (mVerifyCodeSMS.equals("-1")) {
			ToastDialog.getInstance(getApplication()).show(R.string.str_get_verify_code_again);
			return false;
		} else if (!mVerifyCodeSMS.equals(code) // 短信验证码
				|| UtilMethod.isNull(code)
				|| mVersionCodeMap.get(iphone) == null
				|| !mVersionCodeMap.get(iphone).equals(code)) {
			ToastDialog.getInstance(getApplication()).show(R.string.str_verification_correct);
			return false;
		} else if (UtilMethod.isNull(pwd)) {
			ToastDialog.getInstance(getApplication()).show(R.string.str_pass);
			return false;
		} else if (!pwd.matches("^[a-zA-Z0-9]+$")) {
			ToastDialog.getInstance(getApplication()).show(R.string.str_passwodr_on_String);
			return false;
		} else if (UtilMethod.isNull(repwd)) {
			ToastDialog.getInstance(getApplication()).show(R.string.str_no_repwd);
			return false;
		} else if (!repwd.matches("^[a-zA-Z0-9]+$")) {
			ToastDialog.getInstance(getApplication()).show(R.string.str_passwodr_on_String);
			return false;
		} else if (pwd.length() > 16 || pwd.length() < 6
				|| repwd.length() > 16 || repwd.length() < 6) {
			ToastDialog.getInstance(getApplication()).show(R.string.str_pass);
			return false;
		} else {
			// mPassword is assigned before the equality check, but on a mismatch false is returned
			// and requestBound is not called.
			mPassword = repwd;
		}
		if (!pwd.equals(repwd)) {
			ToastDialog.getInstance(getApplication()).show(R.string.str_bad_pwd);
			return false;
		}
		return true;
	}
	
	/**
	 * 响应短信验证，,并存入集合
	 */
	public void updateData(String result) {
		VerificationCodeBean codeBean = gson.fromJson(result, VerificationCodeBean.class);
		if (codeBean.ok) {
			String msg = "获取验证码成功，请注意查收短信";
			ToastDialog.getInstance(getApplication()).show(msg);
			mVerifyCodeSMS = codeBean.verificationCode;
			// Keyed by mPhoneVerify, the number typed when the code was requested, not whatever
			// the field holds now.
			mVersionCodeMap.put(mPhoneVerify, mVerifyCodeSMS);
			// 该段表示短信验证有效
			postFreshTime();
			// Removing the pending expiry first restarts the 3-minute window from this newest code
			// instead of letting an older timer void it early.
			handler.removeCallbacks(expireCode);
			handler.postDelayed(expireCode, 180000);// 让该短信验证3分钟有效
		} else {
			String msg = "获取验证码失败，请重新获取验证码";
			ToastDialog.getInstance(getApplication()).show(msg);
		}
	}
	
	/**
	 * Runs on the handler 180000 ms after the latest successful code. It marks the code expired
	 * and clears every stored phone-to-code entry.
	 */
	private final Runnable expireCode = new Runnable() {
		@Override
		public void run() {
			mVerifyCodeSMS = "-1";
			mVersionCodeMap.clear();
		}
	};
	
	/**
	 * 启动获取验证码按钮的倒计时
	 */
	private void postFreshTime(){
		// The first tick reads 180 and shows "(180)". The post-decrement in run shows 180 down to
		// 1, and the tick that reads 0 sends WHAT_FRESH_MESSAGE, about 180 seconds later.
		mCountTime = 180;
		mTvGetVerifyCode.setEnabled(false);
		mButtonPsot = new Timer();
		// The TimerTask runs on the Timer's own thread, so view updates go through handler.post
		// and sendEmptyMessage to the handler's thread.
		mButtonPsot.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				int i = mCountTime--;
				if (i <= 0) {
					handler.sendEmptyMessage(WHAT_FRESH_MESSAGE);
				} else {
					handler.post(new ButtonFresh(i));
				}
			}
		}, 1, 1000);
	}
	
	/**
	 * Carries one countdown value so each posted update shows the number captured at its tick, not
	 * the field's later value.
	 */
	private class ButtonFresh implements Runnable{
		int msg;
		public ButtonFresh(int msg) {
			this.msg = msg;
		}
		@Override
		public void run() {
			mTvGetVerifyCode.setText(getString(R.string.str_verify_code_get_again) + "(" + msg + ")");
		}
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity. Both
	 * ButtonFresh posts and expireCode run there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_FRESH_MESSAGE:
				// Stopping the timer here ends the ticks, which would otherwise keep sending
				// messages as mCountTime goes negative. The button is then re-enabled for a new
				// code.
				mButtonPsot.cancel();
				mTvGetVerifyCode.setEnabled(true);
				mTvGetVerifyCode.setText(R.string.str_verify_code_get_again);
				break;
			default:
				break;
			}
		};
	};
	
}
