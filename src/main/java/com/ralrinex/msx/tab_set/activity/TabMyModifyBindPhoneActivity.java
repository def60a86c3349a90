/*
 * Lets the user bind a new phone number: one number and a password are entered, an SMS code is
 * requested, and the number is submitted once local checks pass. getVerification checks the number
 * and asks the server for a code; response(…, 1) stores the returned code, starts a 180-second
 * button countdown and schedules the code to expire. IsLoginModify then runs checkModifyInput,
 * which compares the typed code with the stored one. It posts to the modify or the bind endpoint
 * depending on the isLongin extra, and response(…, 2 or 3) finishes the activity on success. The
 * countdown Timer and the expiry runnable both report to the main thread through the shared
 * handler.
 */
package com.ralrinex.msx.tab_set.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.start.bean.VerificationCodeBean;
import com.ralrinex.msx.util.Bean.BaseIdNameBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;

import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 更换绑定、修改绑定手机界面
 *
 */
@SuppressLint("HandlerLeak")
public class TabMyModifyBindPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_modify_phoneNumber, et_password, et_verification;
	private Button Modify_BT;
	private TextView bt_verification;
	/**
	 * phone is overwritten by both getVerification and IsLoginModify, and response reads whichever
	 * value was stored last when filing the code or reporting the new number.
	 */
	private String phone, pass, version_code_edit, isLongin;
	NoHttpRequest noHttpRequest = new NoHttpRequest();
	/** 验证码字符串 */
	public static String mVerifyCodeSMS = "";
	/**
	 * Maps each phone that received a code to that code, so a code counts only for the number it
	 * was sent to; mVerifyCodeSMS above is static and therefore shared by every instance of this
	 * screen.
	 */
	private HashMap<String, String> mVerifyCodeMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_my_modifybindphone);
		// Only the value "0" selects the modify-phone request later. launchActivity adds no such
		// extra, so getStringExtra returns null there and the bind request is used.
		isLongin = this.getIntent().getStringExtra("isLongin");
		initUI();
	}

	/*
	 * 初始化控件
	 */
	private void initUI() {
		ImageView v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
		TextView v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
		v_title_left_IV.setVisibility(View.VISIBLE);
		v_title_center_TV.setVisibility(View.VISIBLE);
		v_title_center_TV.setText(getString(R.string.str_ModifyPhoneNumber));
		v_title_left_IV.setOnClickListener(this);

		et_modify_phoneNumber = (EditText) findViewById(R.id.et_modify_phoneNumber);
		et_password = (EditText) findViewById(R.id.et_password);
		et_verification = (EditText) findViewById(R.id.et_verification);
		bt_verification = (TextView) findViewById(R.id.bt_verification);
		Modify_BT = (Button) findViewById(R.id.Modify_BT);

		bt_verification.setOnClickListener(this);
		Modify_BT.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		noHttpRequest.cancelRequest();
		// Removing the pending expiry runnable and stopping the timer keeps either from touching
		// this activity after it is gone; buttonPsot stays null until a code request has
		// succeeded.
		handler.removeCallbacks(expireCode);
		if (buttonPsot != null) {
			buttonPsot.cancel();
		}
	}

	public static void launchActivity(Activity act) {
		Intent intent = new Intent(act, TabMyModifyBindPhoneActivity.class);
		act.startActivity(intent);
	}

	/*
	 * 发送手机号获取验证码
	 */
	private void getVerification() {
		phone = et_modify_phoneNumber.getText().toString();
		pass = et_password.getText().toString();
		if (checkoutPhone(phone)) {
			HashMap<String, Object> HashMap = new HashMap<String, Object>();
			HashMap.put("type", "0");
			HashMap.put("phone", phone);
			Random r = new Random();
			// nextInt(100) % 2 + 1 always yields 1 or 2; for example 37 gives 37 % 2 = 1, then 2.
			int s = r.nextInt(100);
			s = s % 2 + 1;
			HashMap.put("sign_type", "" + s);
			// The result arrives in response with method 1, which is where the code is stored and
			// the countdown starts; a failure only shows the error message.
			noHttpRequest.postFileOrStringRequest(1, "https://api.app-server.example/user/new-smscode", HashMap, progressDialog, new NoHttpRequest.HttpResultWithTag(){
				@Override
				public void responseSuccess(int requestTag, String responseStr) {
					response(responseStr, 1);
				}
				
				@Override
				public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
					ToastUtil.showToast(TabMyModifyBindPhoneActivity.this, errorBean.errorMsg);
				}
			});
		}
	}

	/*
	 * 判断手机号是否为空和长度，与当前用户手机号是否相同,返回true、false
	 */
	private boolean checkoutPhone(String phone) {
		if (UtilMethod.isNull(phone)) {
			toastShow(R.string.str_phone_null);
			return false;
		} else if (phone.length() != 11) {
			toastShow(R.string.str_phone);
			return false;
		} else if (phone
				.equals(AppMsgSharedpreferences.getInstance().getUserPhone())) {
			toastShow(R.string.str_modifyphoneprompt);
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 验证修改绑定手机号待传递的信息是否合法
	 * 
	 * @param phone 手机号码
	 * @param password 登录密码
	 * @param correctionCode 校验码
	 * @return true 接口调用前的信息合法 false 接口调用前的信息不合法
	 */
	private boolean checkModifyInput(String phone, String password, String correctionCode) {
		if (UtilMethod.isNull(phone)) {
			toastShow(R.string.str_phone_null);
			return false;
		} else if (phone.length() != 11) {
			toastShow(R.string.str_phone);
			return false;
		} else if (UtilMethod.isNull(password)) 
		{
			toastShow(R.string.str_pass_null);
			return false;
		} else if (password.length()<6||password.length()>16)
		{
			toastShow(R.string.str_pass);
			// Passwords must be 6 to 16 characters of ASCII letters and digits only, so "abc_123"
			// fails here even though its length is valid.
			return false;
		}else if (password.matches("^[a-zA-Z0-9]+$")!=true)
		{
			toastShow(R.string.str_passwodr_on_String);
			return false;
		}else if(UtilMethod.isNull(mVerifyCodeSMS))
		{
			ToastDialog.getInstance(getApplication()).show(R.string.str_no_verify_code);
			return false;
		}else if(mVerifyCodeSMS.equals("-1"))
		{
			ToastDialog.getInstance(getApplication()).show(R.string.str_get_verify_code_again);
			return false;
		}else if(!mVerifyCodeSMS.equals(correctionCode)||UtilMethod.isNull(correctionCode)||mVerifyCodeMap.get(phone)==null||!mVerifyCodeMap.get(phone).equals(correctionCode))
		{
			toastShow(R.string.str_verification_correct);
			return false;
		}
		return true;
	};
	
	

	private void IsLoginModify() {
		phone = et_modify_phoneNumber.getText().toString();
		pass = et_password.getText().toString();
		version_code_edit = et_verification.getText().toString();
		if(checkModifyInput(phone, pass, version_code_edit))
		{
			// "0" means a normal login, which calls modify-phone; any other value, including null,
			// calls bind-phone37 with the same fields.
			if ("0".equals(isLongin)) 
			{
				//正常登录的修改绑定手机号网络请求
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("phone", phone);
				hashMap.put("passwd", pass);
				noHttpRequest.postStringRequest("https://api.app-server.example/user/modify-phone", hashMap,
						HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
							@Override
							public void responseSuccess(String renponseStr) {
								response(renponseStr, 2);
							}

							@Override
							public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
								ToastUtil.showToast(TabMyModifyBindPhoneActivity.this, errorBean.errorMsg);
							}
						});
			} else {
				//非正常登录下的绑定手机号网络请求
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("phone", phone);
				hashMap.put("passwd", pass);
				noHttpRequest.postStringRequest("https://api.app-server.example/user/bind-phone37", hashMap, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
					
					@Override
					public void responseSuccess(String renponseStr) {
						response(renponseStr, 3);
					}
					
					@Override
					public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
						ToastUtil.showToast(TabMyModifyBindPhoneActivity.this, errorBean.errorMsg);
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_title_left_IV:// 点击标题左侧返回键
			onBackPressed();
			break;
		case R.id.bt_verification:// 获取验证码
			getVerification();
			break;
		case R.id.Modify_BT:// 点击修改按钮
			IsLoginModify();
			break;
		default:
			break;
		}
	}

	private void toastShow(int toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Runs on the main thread through handler.post, because the timer thread must not touch the
	 * view directly.
	 */
	private class ButtonFresh implements Runnable {
		int msg;

		public ButtonFresh(int msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			bt_verification.setText("(" + msg + ")");
		}
	}

	private int time;

	/*
	 * 验证码按钮倒计时，每秒刷新一次
	 */
	private void postFreshTime() {
		time = 180;
		bt_verification.setEnabled(false);
		buttonPsot = new Timer();
		buttonPsot.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				int msg = time--;
				if (msg <= 0) {
					handler.sendEmptyMessage(WHAT_FRESH_MESSAGE);
				} else {
					handler.post(new ButtonFresh(msg));
				}
			}
		}, 1, 1000);
	}

	private Timer buttonPsot;
	private final int WHAT_FRESH_MESSAGE = 1;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_FRESH_MESSAGE:
				// This cancels the timer, so no further ticks arrive after the button has been
				// restored and re-enabled.
				buttonPsot.cancel();
				bt_verification.setEnabled(true);
				bt_verification.setText(getResources().getString(R.string.str_verification));
			default:
				break;
			}
		}

	};

	/**
	 * Clearing both the shared code and the per-phone map makes checkModifyInput report an expired
	 * code until a new one is requested.
	 */
	private final Runnable expireCode = new Runnable() {
		@Override
		public void run() {
			mVerifyCodeSMS = "-1";
			mVerifyCodeMap.clear();
		}
	};
	
	/**
	 * method picks the parser and follow-up: 1 for the code request, 2 for the modify call, 3 for
	 * the bind call.
	 */
	public void response(String result, int method){
		switch (method) {
		case 1://获取验证码
			VerificationCodeBean mVerificationCodeBean = gson.fromJson(result, VerificationCodeBean.class);
			if (mVerificationCodeBean.ok) {
				ToastDialog.getInstance(getApplication()).show("获取验证码成功，请注意查收短信");
				mVerifyCodeSMS = mVerificationCodeBean.verificationCode;
				mVerifyCodeMap.put(phone, mVerifyCodeSMS);
				postFreshTime();
				// Removing any earlier expiry first restarts the 180 s window, so a new code is
				// not cleared early by the timer from a previous request.
				handler.removeCallbacks(expireCode);
				handler.postDelayed(expireCode, 180 * 1000);
			} else {
				ToastDialog.getInstance(getApplication()).show("获取验证码失败，请重新获取验证码");
			}
			break;
		case 2://点击完成按钮――――正常登陆
			BaseIdNameBean baseIdNameBean = gson.fromJson(result, BaseIdNameBean.class);
			// When ok is false nothing is shown and the screen stays open.
			if (baseIdNameBean.ok) {
				TabMyUserDetailActivity.setModifPhoneNumbe(phone);
				toastShow(R.string.str_ModifyPhoneNumberSuccess);
				finish();
			}
			break;
		case 3://点击完成按钮――――没有正常登陆
			BaseIdNameBean NameBean = gson.fromJson(result, BaseIdNameBean.class);
			if (NameBean.ok) {
				TabMyUserDetailActivity.setModifPhoneNumbe(phone);
				toastShow(R.string.str_ModifyPhoneSuccess);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
