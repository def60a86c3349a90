/*
 * Runs a screen where a user binds a phone number and password to an existing user ID. Asking for
 * a code posts the phone number to the server, and updateData keeps the code returned in the
 * reply. It also starts a 180-second countdown on the request button and schedules expireCode to
 * void the code. When the user taps the bind button, checkoutBound checks the fields locally
 * against that stored code before requestBound posts the binding. A successful binding chains
 * getUserDetails, then getQRCode, then opens MainActivity. mVerifyCodeSMS, mVersionCodeMap and
 * mPassword are shared between these steps, so a code request must succeed before binding can pass
 * the checks.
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
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.start.bean.VerificationCodeBean;
import com.ralrinex.msx.tab_set.bean.MyQrcodeBean;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UserMsgSharedpreferences;

import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机页面
 */
public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

	// 获取验证码
	private TextView mTvGetVerifyCode;// 获取验证码
	private EditText mEtVerifyCode;// 验证码输入框
	/**
	 * Null before any successful code request and "-1" after expireCode runs; checkoutBound
	 * rejects both states with different messages.
	 */
	private String mVerifyCodeSMS; // 短信验证码
	/**
	 * A new Timer is created by each postFreshTime call; it is cancelled when the countdown
	 * reaches zero or the activity is destroyed.
	 */
	private Timer mButtonPsot;// 验证码时间定时器
	/**
	 * Written from the Timer's background thread, which decrements it once per second starting
	 * from 180.
	 */
	private int mCountTime;// 验证码重新获取倒计时

	private ImageView mIvLoginBg;
	private String mUserId; // 用户ID
	private String mPhone;// 绑定手机号码

	// handler更新ui
	private final int WHAT_FRESH_MESSAGE = 2;
	// 绑定手机界面控件
	private EditText mEtBoundPhoneNum;// 编辑绑定,手机号
	private EditText mEtBoundPwd;// 编辑绑定,密码
	/**
	 * Assigned only inside checkoutBound and read by requestBound, so it holds a usable value only
	 * after checkoutBound has returned true.
	 */
	private String mPassword;// 绑定密码
	private EditText mEtBoundPwdAgain;
	private NoHttpRequest mHttpRequest = new NoHttpRequest();

	private ImageView mIvPhoneNumClear, mIvPwdClear, mIvPwdAgainClear;
	/**
	 * Maps each phone number to the code issued for it, so a code issued for one number cannot
	 * bind a different number; expireCode empties it.
	 */
	private HashMap<String, String> mVersionCodeMap = new HashMap<String, String>();

	/**
	 * typeFrom 3 makes initView show the third-party login hint; any other value leaves it hidden.
	 */
	public static void launch(Activity activity, String userId, int typeFrom) {
		Intent it = new Intent(activity, BoundPhoneActivity.class);
		it.putExtra("userId", userId);
		it.putExtra("typeFrom", typeFrom);
		activity.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bound_phone);
		initView();
		initListener();
	}

	@Override
	protected void onDestroy() {
		// The timer and the delayed expireCode would otherwise keep posting work to a destroyed
		// activity.
		if (mButtonPsot != null)
			mButtonPsot.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initView() {
		ImageView iVBgBottom = (ImageView) findViewById(R.id.iv_bg_bottom);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iVBgBottom
				.getLayoutParams();
		// The bottom background takes 60% of the screen height, e.g. a 1920 px tall screen gives
		// 1152 px.
		lp.height = (int) (UtilMethod.getScreenWH(this)[1] * 0.6);
		iVBgBottom.setLayoutParams(lp);
		mEtVerifyCode = (EditText) findViewById(R.id.et_bound_verify);
		mEtBoundPhoneNum = (EditText) findViewById(R.id.et_bound_phone_num);
		mEtBoundPwd = (EditText) findViewById(R.id.et_bound_pwd);
		mEtBoundPwdAgain = (EditText) findViewById(R.id.et_bound_pwd_again);
		mIvPhoneNumClear = (ImageView) findViewById(R.id.iv_bound_phone_num_clear);
		mIvPwdClear = (ImageView) findViewById(R.id.iv_bound_pwd_clear);
		mIvPwdAgainClear = (ImageView) findViewById(R.id.iv_bound_pwd_again_clear);
		mTvGetVerifyCode = (TextView) findViewById(R.id.tv_get_verify_code);
		mIvLoginBg = (ImageView) findViewById(R.id.iv_bound_phone_bg);
		mUserId = getIntent().getStringExtra("userId");
		// 第三方登录进入时显示提示
		if (getIntent().getIntExtra("typeFrom", 0) == 3)
			findViewById(R.id.rl_third_bound).setVisibility(View.VISIBLE);
	}

	private void initListener() {
		mTvGetVerifyCode.setOnClickListener(this);
		// The bind button stays disabled until judgeHasContent sees all four fields non-empty.
		mIvLoginBg.setEnabled(false);
		mIvLoginBg.setOnClickListener(this);
		mIvPhoneNumClear.setOnClickListener(this);
		mIvPwdClear.setOnClickListener(this);
		mIvPwdAgainClear.setOnClickListener(this);

		findViewById(R.id.iv_bound_phone_close).setOnClickListener(this);

		mEtBoundPhoneNum.setOnFocusChangeListener(this);
		mEtBoundPwd.setOnFocusChangeListener(this);
		mEtBoundPwdAgain.setOnFocusChangeListener(this);
		mEtVerifyCode.setOnFocusChangeListener(this);

		mEtBoundPhoneNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 监听文本框，设置删除按钮
				if (UtilMethod.isNull(s.toString()))
					mIvPhoneNumClear.setVisibility(View.GONE);
				else
					mIvPhoneNumClear.setVisibility(View.VISIBLE);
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
		mEtVerifyCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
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
		mEtBoundPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 监听文本框，设置删除按钮
				if (UtilMethod.isNull(s.toString()))
					mIvPwdClear.setVisibility(View.GONE);
				else
					mIvPwdClear.setVisibility(View.VISIBLE);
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
		mEtBoundPwdAgain.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 监听文本框，设置删除按钮
				if (UtilMethod.isNull(s.toString()))
					mIvPwdAgainClear.setVisibility(View.GONE);
				else
					mIvPwdAgainClear.setVisibility(View.VISIBLE);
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
	 * Checks only that the fields are non-empty; format, length and code checks happen in
	 * checkoutBound on click.
	 */
	private void judgeHasContent() {
		if (UtilMethod.isNull(mEtBoundPhoneNum.getText().toString())
				|| UtilMethod.isNull(mEtVerifyCode.getText().toString())
				|| UtilMethod.isNull(mEtBoundPwd.getText().toString())
				|| UtilMethod.isNull(mEtBoundPwdAgain.getText().toString()))
			mIvLoginBg.setEnabled(false);
		else
			mIvLoginBg.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bound_phone_close:
			finish();
			break;
		case R.id.iv_bound_phone_num_clear:
			mEtBoundPhoneNum.setText("");
			break;
		case R.id.tv_get_verify_code:
			getVerifyCode();
			break;
		case R.id.iv_bound_pwd_clear:
			mEtBoundPwd.setText("");
			break;
		case R.id.iv_bound_pwd_again_clear:
			mEtBoundPwdAgain.setText("");
			break;
		case R.id.iv_bound_phone_bg:
			mPhone = mEtBoundPhoneNum.getText().toString();
			String code = mEtVerifyCode.getText().toString();
			// checkoutBound also stores the password in mPassword, which requestBound sends.
			if (checkoutBound(mPhone, code))
				requestBound();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// hasFocus is not checked, so losing focus runs the same branch as gaining it. The
		// verification field has no clear icon, so focusing it only hides all icons.
		goneClearViews();
		switch (v.getId()) {
		case R.id.et_bound_phone_num:
			if (UtilMethod.isNull(mEtBoundPhoneNum.getText().toString()))
				mIvPhoneNumClear.setVisibility(View.GONE);
			else
				mIvPhoneNumClear.setVisibility(View.VISIBLE);
			break;
		case R.id.et_bound_pwd:
			if (UtilMethod.isNull(mEtBoundPwd.getText().toString()))
				mIvPwdClear.setVisibility(View.GONE);
			else
				mIvPwdClear.setVisibility(View.VISIBLE);
			break;
		case R.id.et_bound_pwd_again:
			if (UtilMethod.isNull(mEtBoundPwdAgain.getText().toString()))
				mIvPwdAgainClear.setVisibility(View.GONE);
			else
				mIvPwdAgainClear.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void goneClearViews() {
		mIvPhoneNumClear.setVisibility(View.GONE);
		mIvPwdClear.setVisibility(View.GONE);
		mIvPwdAgainClear.setVisibility(View.GONE);
	}

	private void getVerifyCode() {
		mPhone = mEtBoundPhoneNum.getText().toString();
		if (checkoutPhone(mPhone)) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("type", "0");
			hashMap.put("phone", mPhone);
			Random r = new Random();
			// nextInt(100) gives 0 to 99; % 2 then + 1 yields 1 or 2, e.g. 57 gives 1 + 1 = 2.
			int code = r.nextInt(100) % 2 + 1;
			hashMap.put("sign_type", code + "");
			// A success reply goes to updateData, which decides from the parsed ok flag; a
			// transport failure only shows the error text.
			mHttpRequest.postFileOrStringRequest(1,
					"https://api.app.example/user/new-smscode", hashMap,
					progressDialog, new NoHttpRequest.HttpResultWithTag() {
						@Override
						public void responseSuccess(int requestTag,
								String responseStr) {
							updateData(responseStr);
						}

						@Override
						public void responseFail(int requestTag,
								NoHttpRequest.ResultErrorBean errorBean) {
							ToastDialog.getInstance(BoundPhoneActivity.this)
									.show(errorBean.errorMsg);
						}
					});
		}
	}

	/** 绑定手机 */
	private void requestBound() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userID", mUserId);
		params.put("phoneNum", mPhone);
		params.put("password", mPassword);
		// The verification code is checked locally beforehand and is not among the posted
		// parameters.
		mHttpRequest.postStringRequest("https://api.app.example/user/bind-phone37",
				params, progressDialog, new NoHttpRequest.HttpResult() {

					@Override
					public void responseSuccess(String renponseStr) {
						BaseBean baseBean = gson.fromJson(renponseStr,
								BaseBean.class);
						if (baseBean.ok) {
							// getUserDetails reads the ID back from AppMsgSharedpreferences, so it
							// must be saved first. If mUserId is empty, the previously stored ID
							// is used instead.
							if (!UtilMethod.isNull(mUserId))
								AppMsgSharedpreferences.getInstance()
										.saveUserID(mUserId);
							// 初始化数据库
							MsxApplication.getInstance().initUserDB(mUserId);
							Intent intent = new Intent();
							intent.setAction("broadcast_login");
							sendBroadcast(intent);
							// Continues the chain: profile, then QR code, then MainActivity.
							getUserDetails();
						}
					}

					@Override
					public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
						ToastDialog.getInstance(BoundPhoneActivity.this).show(
								errorBean.errorMsg);
					}
				});
	}

	/** 获取用户详细信息 */
	public void getUserDetails() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", AppMsgSharedpreferences.getInstance().getUserID());
		// No progress dialog is passed here, unlike requestBound.
		mHttpRequest.postStringRequest(
				"https://api.app.example/v3/user/profile", params, null,
				new NoHttpRequest.HttpResult() {

					@Override
					public void responseSuccess(String renponseStr) {
						UserMsgSharedpreferences.getInstance()
								.saveUserDetailMsg(renponseStr);
						// The QR request runs only after the profile was saved; if the profile
						// request fails, the user stays on this screen with a toast.
						getQRCode();
					}

					@Override
					public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
						ToastDialog
								.getInstance(getApplication())
								.show(errorBean.errorMsg);
					}
				});
	}

	/** 获取用户二维码 */
	private void getQRCode() {
		mHttpRequest.postStringRequest(
				"https://api.app.example/user/myqrcode", null, null,
				new NoHttpRequest.HttpResult() {

					@Override
					public void responseSuccess(String renponseStr) {
						MyQrcodeBean bean = gson.fromJson(renponseStr,
								MyQrcodeBean.class);
						// Only non-empty QR content is stored, but MainActivity is launched either
						// way.
						if (null != bean && null != bean.qrcodeContent
								&& bean.qrcodeContent.length() > 0)
							AppMsgSharedpreferences.getInstance()
									.saveUserQrcode(bean.qrcodeContent);
						MainActivity.launch(BoundPhoneActivity.this);
						BoundPhoneActivity.this.finish();
					}

					@Override
					public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
						// If the QR request fails, this screen closes without opening
						// MainActivity.
						finish();
					}
				});
	}

	/**
	 * Rejects in order: empty, not exactly 11 characters, then failing isMobileNO. Each failure
	 * shows a toast and returns false.
	 */
	private boolean checkoutPhone(String phone) {
		if (UtilMethod.isNull(phone)) {
			ToastDialog
					.getInstance(getApplication()).show(
							R.string.str_phone_null);
			return false;
		} else if (phone.length() != 11) {
			ToastDialog.getInstance(getApplication())
					.show(R.string.str_phone);
			return false;
		} else if (!UtilMethod.isMobileNO(phone)) {
			ToastDialog.getInstance(getApplication())
					.show(R.string.str_phone);
			return false;
		} else
			return true;
	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure, which shows one toast. The
	 * phone is checked first, then the code state, code match, both passwords' character set,
	 * their lengths, and finally their equality.
	 */
	private boolean checkoutBound(String iphone, String code) {
		String pwd = mEtBoundPwd.getText().toString();
		String repwd = mEtBoundPwdAgain.getText().toString();
		if (UtilMethod.isNull(iphone)) {
			ToastDialog
					.getInstance(getApplication())
					.show(R.string.str_phone_null);
			return false;
		} else if (iphone.length() != 11) {
			ToastDialog
					.getInstance(getApplication())
					.show(R.string.str_phone);
			return false;
		} else if (!UtilMethod.isMobileNO(mPhone)) {
			ToastDialog
					.getInstance(getApplication())
					.show(R.string.str_phone);
			return false;
		} else if (UtilMethod.isNull(mVerifyCodeSMS)) {
			ToastDialog
					.getInstance(getApplication()).show(
							R.string.str_no_verify_code);
			return false;
		} else if (mVerifyCodeSMS.equals("-1"))// 过期没有该验证码了
		{
			ToastDialog
					.getInstance(getApplication()).show(
							R.string.str_get_verify_code_again);
			return false;
		}

		else if (!mVerifyCodeSMS.equals(code) || UtilMethod.isNull(code)
				|| mVersionCodeMap.get(iphone) == null
				|| !mVersionCodeMap.get(iphone).equals(code)) {// 检查验证码是否正确
			ToastDialog.getInstance(getApplication()).show(
					R.string.str_verification_correct);
			return false;
		}

		else if (UtilMethod.isNull(pwd)) {
			ToastDialog
					.getInstance(getApplication()).show(R.string.str_pass);
			return false;
		} else if (!pwd.matches("^[a-zA-Z0-9]+$")) {
			ToastDialog.getInstance(getApplication()).show(
					R.string.str_passwodr_on_String);
			return false;
		} else if (UtilMethod.isNull(repwd)) {
			ToastDialog.getInstance(getApplication()).show(
					R.string.str_no_repwd);
			return false;
		} else if (!repwd.matches("^[a-zA-Z0-9]+$")) {
			ToastDialog.getInstance(getApplication()).show(
					R.string.str_passwodr_on_String);
			return false;
		} else if (pwd.length() > 16 || pwd.length() < 6 || repwd.length() > 16
				|| repwd.length() < 6) {
			ToastDialog
					.getInstance(getApplication()).show(R.string.str_pass);
			return false;
		} else
			mPassword = repwd;

		if (!pwd.equals(repwd)) {
			ToastDialog.getInstance(getApplication()).show(
					R.string.str_bad_pwd);
			return false;
		} else
			return true;
	}

	/**
	 * A reply with ok true stores the code under the current mPhone, starts the countdown and
	 * schedules expiry; otherwise only a failure toast appears.
	 */
	public void updateData(String result) {
		VerificationCodeBean codeBean = gson.fromJson(result,
				VerificationCodeBean.class);
		if (codeBean.ok == true) {
			ToastDialog.getInstance(getApplication()).show("获取验证码成功，请注意查收短信");
			mVerifyCodeSMS = codeBean.verificationCode;
			mVersionCodeMap.put(mPhone, mVerifyCodeSMS);
			postFreshTime();
			// 验证码180秒后失效
			handler.removeCallbacks(expireCode);
			handler.postDelayed(expireCode, 180000);
		} else
			ToastDialog.getInstance(getApplication()).show("获取验证码失败，请重新获取验证码");
	}

	/** 发送刷新UI(验证码) */
	private void postFreshTime() {
		// The request button is disabled for the countdown, which limits it to one active Timer
		// from this path.
		mCountTime = 180;
		mTvGetVerifyCode.setEnabled(false);
		mButtonPsot = new Timer();
		mButtonPsot.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// i is the value before decrement, so the ticks show 180, 179 … 1. The tick that
				// sees 0 sends WHAT_FRESH_MESSAGE, about 180 seconds after the first tick at 1 ms.
				int i = mCountTime--;
				if (i <= 0)
					handler.sendEmptyMessage(WHAT_FRESH_MESSAGE);
				else
					handler.post(new ButtonFresh(i));
			}
		}, 1, 1000);
	}

	/**
	 * Carries the count from one tick, so the UI thread shows that tick's value rather than
	 * reading the shared counter later.
	 */
	private class ButtonFresh implements Runnable {
		int msg;

		public ButtonFresh(int msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			mTvGetVerifyCode.setText(getString(R.string.str_verify_code_get_again) + "(" + msg
					+ ")");
		}
	}

	// 验证码180秒后失效
	private final Runnable expireCode = new Runnable() {
		@Override
		public void run() {
			mVerifyCodeSMS = "-1";
			mVersionCodeMap.clear();
		}
	};

	/**
	 * Created on the thread that builds the activity, which is the main thread, so its messages
	 * and runnables may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_FRESH_MESSAGE:
				// Stops further ticks, then resets the text without a count and re-enables
				// requesting.
				mButtonPsot.cancel();
				mTvGetVerifyCode.setEnabled(true);
				mTvGetVerifyCode.setText(R.string.str_verify_code_get_again);
				break;
			default:
				break;
			}
		}
	};
}
