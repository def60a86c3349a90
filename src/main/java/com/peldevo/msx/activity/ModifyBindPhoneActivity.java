/*
 * Lets the user bind a new phone number after checking it with a texted verification code. A
 * request sends a locally generated three-digit code to the typed number. When the send succeeds,
 * the code is stored against that number and the request button counts down for 60 seconds, driven
 * by a Timer that posts to the main-thread handler. On submit, the typed code must match both the
 * static current code and the code stored for the typed number. The request then goes to
 * modify-phone with a password when isLongin is "0", or to bind-phone otherwise. A broadcast on
 * codeAction fills in the code field and starts a three-minute expiry for that code.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.HttpIdNameBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.util.NetUtil;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.volley.data.ApiParams;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改绑定手机
 */
@SuppressLint("HandlerLeak")
public class ModifyBindPhoneActivity extends Base1Activity implements View.OnClickListener {
	private EditText et_modify_phoneNumber;
	private EditText et_password;
	private EditText et_verification;
	private Button bt_verification;
	private Button Modify_BT;
	private String phone;
	private String pass;
	private Timer buttonPsot;
	/**
	 * Action string the receiver is registered for in onCreate; a broadcast with it copies the
	 * current code into the input field.
	 */
	public final static String codeAction = "com.peldevo.msx.msg.action";
	private MsgBroadCastReceiver receiver;
	/**
	 * Static, so the receiver's expiry thread and the validators share one value; it is replaced
	 * on every code request and cleared after three minutes, and null or empty fails validation.
	 */
	public static String version_code_sms = "";// 验证码
	private String version_code_edit;// 输入的验证码
	private int time;
	private RelativeLayout password_RL;
	/**
	 * Filled only when the send request succeeds, keyed by the number at that moment; validation
	 * requires the typed code to equal the entry for the typed number, so changing the number
	 * after sending fails the check.
	 */
	private HashMap<String, String> versionCodeMap = new HashMap<String, String>();
	/**
	 * "0" shows the password row and routes submit to Modify; any other value, including null when
	 * launchActivity starts the screen without the extra, hides it and routes to IsLoginModify.
	 */
	private String isLongin;// 判断是否登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifybindphone);
		this.initFLTitleView(R.drawable.reg_fanhui, false, 0, this.getResources().getString(R.string.ModifyPhoneNumber), 0, this);
		// Read before initUI, because initUI sets the password row's visibility from it.
		isLongin = getIntent().getStringExtra("isLongin");
		this.initUI();
		if (receiver == null) {
			receiver = new MsgBroadCastReceiver();
		}

		IntentFilter intentfileter = new IntentFilter();
		intentfileter.addAction(codeAction);
		registerReceiver(receiver, intentfileter);
	}

	private void initUI() {
		password_RL = (RelativeLayout) findViewById(R.id.password_RL);
		et_modify_phoneNumber = (EditText) findViewById(R.id.et_modify_phoneNumber);
		et_password = (EditText) findViewById(R.id.et_password);
		et_verification = (EditText) findViewById(R.id.et_verification);
		bt_verification = (Button) findViewById(R.id.bt_verification);
		Modify_BT = (Button) findViewById(R.id.Modify_BT);
		bt_verification.setOnClickListener(this);
		Modify_BT.setOnClickListener(this);
		password_RL.setVisibility("0".equals(isLongin) ? View.VISIBLE : View.GONE);
	}

	/**
	 * 消息监听
	 */
	private class MsgBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// issuedCode captures the exact String object; each getThreeNum call builds a new
			// String, so the reference check clears the code only if no later request replaced it,
			// even one with the same digits.
			if (intent.getAction().equals(codeAction)) {
				et_verification.setText(version_code_sms);
				final String issuedCode = version_code_sms;
				new Thread() {
					public void run() {
						try {
							// 3 minutes = 1000 * 60 * 3 = 180000 ms.
							sleep(1000 * 60 * 3);// 验证码失效，3分钟
							if (version_code_sms == issuedCode) {
								version_code_sms = null;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					};
				}.start();
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		if (buttonPsot != null) {
			buttonPsot.cancel();
		}
		// Drops queued ButtonFresh runnables and the reset message so they never touch views after
		// destroy; cancelling the Timer stops new ticks.
		handler.removeCallbacksAndMessages(null);
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	};

	public static void launchActivity(Activity mActivity) {
		Intent intent = new Intent(mActivity, ModifyBindPhoneActivity.class);
		mActivity.startActivity(intent);
	}

	/**
	 * 发送短信验证码
	 */
	private void getVerification() {
		// Kept in fields because getParams runs later, when Volley sends the request, and the
		// success callback keys versionCodeMap by phone.
		phone = et_modify_phoneNumber.getText().toString();
		pass = et_password.getText().toString();

		// The new code replaces the stored one before the number is checked, so a call that fails
		// validation still overwrites it.
		version_code_sms = getThreeNum();

		if (isValidInput(phone)) {
			StringRequest strRequest = new StringRequest(Method.POST, "http://106.ihuyi.cn/webservice/sms.php?method=Submit", responseListener(1),
					errorListener()) {
				@Override
				protected Map<String, String> getParams() {
					return new ApiParams().with("account", "YOUR_SMS_ACCOUNT").with("password", "YOUR_SMS_PASSWORD").with("mobile", phone)
							.with("content", "您的码上学校验码是：【" + version_code_sms + "】，请勿将校验码泄漏给他人，校验码有效时间3分钟。");
				}
			};
			executeRequest(strRequest, true);// 获取验证码
		}
	}

	/**
	 * 校验新手机号
	 * 
	 * @param phone
	 */
	private boolean isValidInput(String phone) {
		// Checks run in order (empty, not 11 characters, same as the saved USER_PHONE); the first
		// failure shows its toast and returns false.
		boolean isTrue = false;
		if (UtilMethod.isNull(phone)) {
			toastShow(R.string.phone_null);
		} else if (phone.length() != 11) {
			toastShow(R.string.phone);
		} else if (phone.equals(SharedPreferencesUtil.getSetting(this, "USER_PHONE"))) {
			toastShow(R.string.modifyphoneprompt);
		} else {
			isTrue = true;
		}
		return isTrue;
	}

	/**
	 * 生成三位随机数
	 * 
	 * @return
	 */
	private String getThreeNum() {
		// Redraws until the value is at least 100, so the result is uniform over 100 to 999 and
		// always three digits; e.g. a draw of 42 is rejected and a next draw of 517 returns "517".
		SecureRandom random = new SecureRandom();
		int rand = random.nextInt(1000);
		while (rand < 100) {
			rand = random.nextInt(1000);
		}
		return rand + "";
	}

	/**
	 * 校验手机号、密码和验证码
	 * 
	 * @param iphone
	 * @param pass
	 * @param code
	 * @return
	 */
	private boolean isValidInput(String iphone, String pass, String code) {
		// Password must be 6 to 16 ASCII letters or digits: "abc12" fails on length, "abc_123" on
		// the pattern; only then is the code compared with both the static code and the map entry.
		boolean istue = false;
		if (UtilMethod.isNull(iphone)) {
			toastShow(R.string.phone_null);
		} else if (iphone.length() != 11) {
			toastShow(R.string.phone);
		} else if (UtilMethod.isNull(pass)) {
			toastShow(R.string.pass_null);
		} else if (pass.length() < 6 || pass.length() > 16) {
			toastShow(R.string.pass);
		} else if (!pass.matches("^[a-zA-Z0-9]+$")) {
			toastShow(R.string.passwodr_on_String);
		} else if (UtilMethod.isNull(version_code_sms) || !version_code_sms.equals(code) || UtilMethod.isNull(code) || !code.equals(versionCodeMap.get(iphone))) {
			toastShow(R.string.verification_correct);
		} else {
			istue = true;
		}
		return istue;
	}

	/**
	 * 校验手机号和验证码
	 * 
	 * @param iphone
	 * @param code
	 * @return
	 */
	private boolean isloginindex(String iphone, String code) {
		// Same checks as the three-argument isValidInput without the password rules; used when
		// isLongin is not "0".
		boolean istue = false;
		if (UtilMethod.isNull(iphone)) {
			toastShow(R.string.phone_null);
		} else if (iphone.length() != 11) {
			toastShow(R.string.phone);
		} else if (UtilMethod.isNull(version_code_sms) || !version_code_sms.equals(code) || UtilMethod.isNull(code) || !code.equals(versionCodeMap.get(iphone))) {
			toastShow(R.string.verification_correct);
		} else {
			istue = true;
		}
		return istue;
	}

	/**
	 * 修改绑定手机
	 */
	private void Modify() {
		phone = et_modify_phoneNumber.getText().toString();
		pass = et_password.getText().toString();
		version_code_edit = et_verification.getText().toString();
		// The verification code is checked here only; the request body carries just phone and
		// passwd.
		if (isValidInput(phone, pass, version_code_edit)) {
			StringRequest strRequest = new StringRequest(Method.POST, addUrlCommonParams("http://api.service.example/user/modify-phone"), responseListener(2),
					errorListener()) {
				@Override
				protected Map<String, String> getParams() {
					return new ApiParams().with("phone", phone).with("passwd", pass);
				}
			};
			executeRequest(strRequest, true);// 修改绑定手机
		}
	}

	/**
	 * 已经登录状态
	 */
	private void IsLoginModify() {
		phone = et_modify_phoneNumber.getText().toString();
		version_code_edit = et_verification.getText().toString();
		if (isloginindex(phone, version_code_edit)) {
			StringRequest strRequest = new StringRequest(Method.POST, addUrlCommonParams("http://api.service.example/user/bind-phone"), responseListener(3),
					errorListener()) {
				@Override
				protected Map<String, String> getParams() {
					return new ApiParams().with("phone", phone);
				}
			};
			executeRequest(strRequest, true);// 绑定手机
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_verification:
			// A send is attempted only when NetUtil.netIsAble reports a value of 0 or more.
			if (NetUtil.netIsAble(this) >= 0) {
				getVerification();
			}
			break;
		case R.id.Modify_BT:
			if ("0".equals(isLongin)) {
				Modify();
			} else {
				IsLoginModify();
			}
			break;
		case R.id.left_iv:
			onBackPressed();
			break;
		default:
			break;
		}

	}

	/**
	 * 显示信息提示
	 */
	private void toastShow(int toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 倒计时结束，恢复验证码按钮
	 */
	private final int WHAT_FRESH_MESSAGE = 1;
	/**
	 * Created on the main thread, so handleMessage and posted runnables run there, letting the
	 * Timer thread update the button; the reset message stops the Timer and re-enables the button.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_FRESH_MESSAGE:
				buttonPsot.cancel();
				bt_verification.setEnabled(true);
				bt_verification.setText("");
				bt_verification.setBackgroundResource(R.drawable.verification_bt);
				break;
			}
		}

	};

	/**
	 * 刷新倒计时显示
	 */
	private class ButtonFresh implements Runnable {
		int msg;

		public ButtonFresh(int msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			// Shows the remaining seconds in brackets, e.g. "(42)" followed by the button_fresh
			// string.
			bt_verification.setText("(" + msg + ")" + getResources().getString(R.string.button_fresh));
		}

	}

	/**
	 * 开始验证码按钮倒计时
	 */
	private void postFreshTime() {
		// The first tick runs after 1 ms and shows 60, then one tick per second shows 59 down to
		// 1; the tick that reads 0 sends the reset message, so the button stays disabled for about
		// 60 seconds.
		time = 60;
		bt_verification.setEnabled(false);
		bt_verification.setBackgroundResource(R.drawable.verification_new_bt);
		buttonPsot = new Timer();
		buttonPsot.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				int current = time;
				time--;
				if (current <= 0) {
					handler.sendEmptyMessage(WHAT_FRESH_MESSAGE);
				} else {
					handler.post(new ButtonFresh(current));
				}
			}
		}, 1, 1000);
	}

	/**
	 * Event 1 is the code-send reply, judged by the presence of "<code>2</code>"; events 2 and 3
	 * are the modify and bind replies, which on ok pass the new number to UserDetailActivity, show
	 * a toast and close the screen.
	 */
	private Response.Listener<String> responseListener(final int httpEventCode){
		return new Response.Listener<String>(){
			@Override
			public void onResponse(String response){
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Log.i("request", response);
				switch (httpEventCode) {
				case 1:
					if (!response.contains("<code>2</code>")) {
						// The + 5 skips the five characters of "<msg>", leaving the text up to
						// "</msg>" as the message.
						String message = response.substring(response.indexOf("<msg>") + 5, response.indexOf("</msg>"));
						ToastManager.getInstance(ModifyBindPhoneActivity.this).show(message);
					} else {
						// phone is the field's value when the reply arrives, i.e. the number last
						// read by getVerification.
						versionCodeMap.put(phone, version_code_sms);
						postFreshTime();
					}
					break;
				case 2:
					if (responseIsTrue(response)) {
						HttpIdNameBean itemBean = gson.fromJson(response, HttpIdNameBean.class);
						if (itemBean.ok) {
							UserDetailActivity.setModifPhoneNumbe(phone);
							toastShow(R.string.ModifyPhoneNumberSuccess);
							finish();
						}
					}
					break;
				case 3:
					if (responseIsTrue(response)) {
						HttpIdNameBean itemBean = gson.fromJson(response, HttpIdNameBean.class);
						if (itemBean.ok) {
							UserDetailActivity.setModifPhoneNumbe(phone);
							toastShow(R.string.ModifyPhoneNumberSuccess);
							finish();
						}
					}
					break;
				default:
					break;
				}
			}
		};
	}
}
