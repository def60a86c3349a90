/*
 * Runs a sign-up screen where the user enters a nickname, phone number, password twice and an SMS
 * code, may enter an invite code in a bottom popup, and then submits. Text watchers keep each
 * field's clear icon and the submit image's enabled state in step with the inputs. Server replies
 * all pass through updateData, keyed by an int tag: 1 is the SMS code, 2 is registration, 3 is the
 * invite code and 4 is the profile. A successful registration saves the login settings, sends a
 * broadcast, fetches the profile and shows a success dialog; three seconds later a Handler message
 * finishes this screen and its launcher and opens the school roll screen. The latest SMS code
 * lives in a static field and a per-phone map, and a 180-second countdown and expiry thread
 * control resending and reuse.
 */
package com.ralrinex.msx.start.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.start.bean.RegisterBean;
import com.ralrinex.msx.start.bean.VerificationCodeBean;
import com.ralrinex.msx.tab_set.bean.InviteCodeBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UserMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;
import com.ralrinex.msx.util.view_for_myfont.MyEditTextForTypefaceZH;

import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
public class RegisterActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener{	
	private InputMethodManager manager;
	// Static, so it outlives a single instance. Empty means no code has been requested, "-1" means
	// the last code went stale after 180 seconds, and any other value is the code the server
	// returned, which isValidInput compares with the typed code.
	public static String mVerifyCodeSMS = "";
	private CheckBox mCheckBoxAgreement;
	// mTempCursor holds the field that last gained focus, so showPopupWindow can clear that focus
	// before the popup's edit text requests it.
	private EditText mTempCursor, mEtRegistName, mEtRegistNum, mEtRegistPwd, mEtRegistRePwd, mEtRegistCode;
	private TextView mTvRegistGetCode, mTvAsk;
	private ImageView mIvLoginBg;
	private PopupWindow popupWindow;
	private ImageView ivNicknameClear,ivPwdClear,ivRePwdClear,ivNumClear;
	private NoHttpRequest noHttpRequest = new NoHttpRequest();
	// Maps the phone number a code was sent to onto that code. Registration passes only when the
	// phone typed now is the one the code was requested for. The map is emptied when the code
	// expires.
	private HashMap<String, String> mVerifyCodeMap = new HashMap<String, String>();
	private DialogForSuccess dialog;//注册成功的对话框
	// Message codes read by handler: 1 ends the success-dialog delay and 2 ends the resend
	// countdown.
	private final int WHAT_TO_REGISTER = 1, WHAT_FRESH_MESSAGE = 2;
	// Drives the resend countdown. It is canceled when the count reaches zero and in onDestroy,
	// because its task keeps posting to handler.
	private Timer buttonPsot;
	// Seconds left on the countdown, decremented on the timer thread.
	private int itme;
	// Values read from the fields when a request is sent, kept so updateData can store them once
	// the reply arrives. mAskCode is the invite code sent with registration.
	private String mNickName, mPhoneVerify, mPhoneConfirm, mPwd, mRePwd, mVerifyCodeEdit,mAskCode;
	private RelativeLayout mRlActivityRegister;
	// Set only by launch and finished by handler after registration.
	private static Activity mBeforActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When the user comes back to this screen after a code was requested, the phone field is
		// refilled with the number the code was sent to.
		if(!UtilMethod.isNull(mVerifyCodeSMS) && !UtilMethod.isNull(mPhoneVerify)){
			mEtRegistNum.setText(mPhoneVerify);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending requests so their callbacks do not run against a destroyed screen.
		noHttpRequest.cancelRequest();
		if (buttonPsot != null) {
			buttonPsot.cancel();
		}
	}
	
	private void initView() {
		ImageView iVBgBottom = (ImageView) findViewById(R.id.iv_bg_bottom);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iVBgBottom.getLayoutParams();
		// The bottom background is sized to 60% of the screen height; for example, a 1920 px tall
		// screen gives (int)1152.0 = 1152 px.
		lp.height = (int) (UtilMethod.getScreenWH(this)[1] * 0.6);
		iVBgBottom.setLayoutParams(lp);
		mRlActivityRegister = (RelativeLayout) findViewById(R.id.rl_activity_register);
		mCheckBoxAgreement = (CheckBox) findViewById(R.id.register_check);
		TextView tvAgreementContent = (TextView) findViewById(R.id.register_text);
		tvAgreementContent.setOnClickListener(this);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mEtRegistName = (EditText) findViewById(R.id.et_regist_name);
		mEtRegistNum = (EditText) findViewById(R.id.et_regist_num);
		mEtRegistPwd = (EditText) findViewById(R.id.et_regist_pw);
		mEtRegistRePwd = (EditText) findViewById(R.id.et_regist_re_pwd);
		mEtRegistCode = (EditText) findViewById(R.id.et_regist_code);
		mEtRegistCode.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				// judgeHasContent only updates the button state, and register runs either way,
				// relying on isValidInput for the real checks. Returning false leaves the keyboard
				// action's default handling in place.
				judgeHasContent();
				register();
				return false;
			}
		});//设置验证码输入框的监听器 用于点击键盘上的确认后执行注册方法
		mTvRegistGetCode = (TextView) findViewById(R.id.tv_regist_get_verify_code);
		mTvAsk = (TextView) findViewById(R.id.v_ask_TV);
		mIvLoginBg = (ImageView) findViewById(R.id.iv_regist_loginbg);
		mTvRegistGetCode.setOnClickListener(this);
		mIvLoginBg.setOnClickListener(this);
		// Stays disabled until judgeHasContent sees all five fields non-empty.
		mIvLoginBg.setEnabled(false);
		mTvAsk.setOnClickListener(this);
		findViewById(R.id.iv_register_close).setOnClickListener(this);
		initListener();
	}
	private void initListener() {
		ivNicknameClear = (ImageView) findViewById(R.id.iv_regist_nickname_clear);
		ivNicknameClear.setOnClickListener(this);
		mEtRegistName.setOnFocusChangeListener(this);
		mEtRegistPwd.setOnFocusChangeListener(this);
		mEtRegistRePwd.setOnFocusChangeListener(this);
		mEtRegistNum.setOnFocusChangeListener(this);
		mEtRegistName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){
				// The clear icon shows only while the field has text. Every field watcher also
				// re-runs judgeHasContent, so the submit state follows each keystroke.
				if(UtilMethod.isNull(s.toString())){
					ivNicknameClear.setVisibility(View.GONE);
				}else{
					ivNicknameClear.setVisibility(View.VISIBLE);
				}
				judgeHasContent();
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		ivPwdClear = (ImageView) findViewById(R.id.iv_regist_pwd_clear);
		ivPwdClear.setOnClickListener(this);
		mEtRegistPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){
				if(UtilMethod.isNull(s.toString())){
					ivPwdClear.setVisibility(View.GONE);
				}else{
					ivPwdClear.setVisibility(View.VISIBLE);
				}
				judgeHasContent();
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		ivRePwdClear = (ImageView) findViewById(R.id.iv_regist_repwd_clear);
		ivRePwdClear.setOnClickListener(this);
		mEtRegistRePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	if(UtilMethod.isNull(s.toString())){
					ivRePwdClear.setVisibility(View.GONE);
				}else{
					ivRePwdClear.setVisibility(View.VISIBLE);
				}
				judgeHasContent();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
		
		ivNumClear = (ImageView) findViewById(R.id.iv_regist_num_clear);
		ivNumClear.setOnClickListener(this);
		mEtRegistNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	 if(UtilMethod.isNull(s.toString())){
            		 ivNumClear.setVisibility(View.GONE);
              	 }else{
            		 ivNumClear.setVisibility(View.VISIBLE);
              	 }
            	 judgeHasContent();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
		
		// The code field has no clear icon, so this watcher only refreshes the submit state.
		mEtRegistCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	judgeHasContent();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_register_close:
				finish();
				break;
			case R.id.iv_regist_nickname_clear:
				mEtRegistName.setText("");
				break;
			case R.id.iv_regist_pwd_clear:
				mEtRegistPwd.setText("");
				break;
			case R.id.iv_regist_repwd_clear:
				mEtRegistRePwd.setText("");
				break;
			case R.id.iv_regist_num_clear:
				mEtRegistNum.setText("");
				break;
			case R.id.tv_regist_get_verify_code:
				getVerification();
				break;
			case R.id.iv_regist_loginbg:
				register();
				break;
			case R.id.v_ask_TV:
				// mFlag debounces taps: setFlag clears it and TimeThread sets it back after 500
				// ms, so a second tap inside that window opens no second popup.
				if(mFlag){
					setFlag();
					showPopupWindow();
					new TimeThread().start();
				}
				break;
			case R.id.register_text:
				Intent intent = new Intent(this, RegistAgreementActivity.class);
				startActivity(intent);
				break;
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// All clear icons are hidden first so that at most the icon of v can show. The switch does
		// not look at hasFocus, so the icon of v follows its text whether focus arrived or left.
		goneClearViews();
		switch (v.getId()) {
			case R.id.et_regist_name:
				mTempCursor = mEtRegistName;
				if(UtilMethod.isNull(mEtRegistName.getText().toString())){
					ivNicknameClear.setVisibility(View.GONE);
				}else{
					ivNicknameClear.setVisibility(View.VISIBLE);
				}
				
				break;
			case R.id.et_regist_pw:
				mTempCursor = mEtRegistPwd;
				if(UtilMethod.isNull(mEtRegistPwd.getText().toString())){
					ivPwdClear.setVisibility(View.GONE);
				}else{
					ivPwdClear.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.et_regist_re_pwd:
				mTempCursor = mEtRegistRePwd;
				if(UtilMethod.isNull(mEtRegistRePwd.getText().toString())){
					ivRePwdClear.setVisibility(View.GONE);
				}else{
					ivRePwdClear.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.et_regist_num:
				mTempCursor = mEtRegistNum;
				if(UtilMethod.isNull(mEtRegistNum.getText().toString())){
					ivNumClear.setVisibility(View.GONE);
				}else{
					ivNumClear.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * 隐藏焦点改变时，显示的叉
	 */
	private void goneClearViews() {
		ivNicknameClear.setVisibility(View.GONE);
		ivPwdClear.setVisibility(View.GONE);
		ivRePwdClear.setVisibility(View.GONE);
		ivNumClear.setVisibility(View.GONE);
	}
	/**
	 * 判断输入框内容是否为空
	 */
	private void judgeHasContent() {
		// This is a quick emptiness gate only; the length, format and code checks run later in
		// isValidInput.
		if(!UtilMethod.isNull(mEtRegistName.getText().toString())
				&& !UtilMethod.isNull(mEtRegistPwd.getText().toString())
				&& !UtilMethod.isNull(mEtRegistRePwd.getText().toString())
				&& !UtilMethod.isNull(mEtRegistNum.getText().toString())
				&& !UtilMethod.isNull(mEtRegistCode.getText().toString())){
			mIvLoginBg.setEnabled(true);
		}else{
			mIvLoginBg.setEnabled(false);
		}
	}
	//邀请码的弹框
	private void showPopupWindow() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_text_layout, null);
		// The last argument makes the popup focusable, so its edit text can receive keyboard
		// input.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);//设置宽度,高度自适应
		popupWindow.setTouchable(true);//设置是否触摸
		popupWindow.setOutsideTouchable(true);//设置是否点击外部
		// A background drawable is set so that outside touches can dismiss the popup; it wraps no
		// bitmap, so nothing is drawn.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));//填充背景为空
		popupWindow.getContentView();
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Dropping the reference on dismiss lets a later tap build a new popup.
				popupWindow = null;
				hideSoftKeyboard();
			}
		});
		final EditText editText = (MyEditTextForTypefaceZH) popupWindow.getContentView().findViewById(R.id.edit_text);
		editText.setHint(R.string.str_ask_code);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		if(mTempCursor != null){
			mTempCursor.clearFocus();
		}
		// Focus moves to the popup's field only after the previously focused form field has
		// released it.
		editText.requestFocus();
		//监听输入完毕的情况
		editText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				// Dismissing first triggers the listener, which nulls popupWindow, so the code is
				// read from the captured editText. mAskCode keeps what was typed whether or not
				// the server accepts it, and the reply goes to updateData with tag 3.
				popupWindow.dismiss();
				mAskCode = String.valueOf(editText.getText());
				HashMap<String, String> params = new HashMap<>();
				params.put("code", mAskCode);
				noHttpRequest.postStringRequest(
						"https://api.learnapp.example/v3/invite-code/validate",
						params,
						HttpProgressDialog.createDialog(RegisterActivity.this),
						new NoHttpRequest.HttpResult() {
							@Override
							public void responseSuccess(String renponseStr) {
								updateData(renponseStr, 3);
							}
							@Override
							public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
								ToastUtil.showToast(RegisterActivity.this, errorBean.errorMsg);
							}
						}
				);
				//按键后，校验邀请码
				return false;
			}
		});
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state; here it brings the keyboard up for the popup's
		// focused field.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//强制显示或者隐藏
		popupWindow.showAtLocation(mRlActivityRegister, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 隐藏软键盘
	 */
	private void hideSoftKeyboard() {
		View decorView = getWindow().peekDecorView();
		if (decorView != null && decorView.getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void getVerification() {
		mNickName = mEtRegistName.getText().toString();
		mPhoneVerify = mEtRegistNum.getText().toString();
		HashMap<String, Object> hashMap;
		// A request is sent only when checkoutPhone passes; otherwise checkoutPhone has already
		// shown a toast.
		if (checkoutPhone(mPhoneVerify)) {
			hashMap = new HashMap<String, Object>();
			hashMap.put("type", "0");
			hashMap.put("phone", mPhoneVerify);
			// nextInt(100) % 2 + 1 yields 1 or 2. For example, 37 gives 1 + 1 = 2 and 64 gives 0 +
			// 1 = 1.
			int signType = new Random().nextInt(100) % 2 + 1;
			hashMap.put("sign_type", "" + signType);
			// The request uses tag 1. On success, updateData case 1 stores the code and starts the
			// countdown.
			noHttpRequest.postFileOrStringRequest(
					1,
					"https://api.learnapp.example/user/new-smscode",
					hashMap,
					progressDialog,
					new NoHttpRequest.HttpResultWithTag() {
						@Override
						public void responseSuccess(int requestTag, String responseStr) {
							updateData(responseStr, 1);
						}
						@Override
						public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
							ToastDialog.getInstance(RegisterActivity.this).show(errorBean.errorMsg);
						}
					}
			);
		}
	}
	/**
	 * 注册
	 */
	private void register() {
		mNickName = mEtRegistName.getText().toString();
		mPhoneConfirm = mEtRegistNum.getText().toString();
		mPwd = mEtRegistPwd.getText().toString();
		mRePwd = mEtRegistRePwd.getText().toString();
		mVerifyCodeEdit = mEtRegistCode.getText().toString();
		// Sends only when every check passes. The phone sent is the one currently in the field,
		// and isValidInput has already matched it against mVerifyCodeMap.
		if (isValidInput(mNickName, mPhoneConfirm, mPwd, mRePwd, mVerifyCodeEdit)) {
			HashMap<String, String> params = new HashMap<>();
			params.put("name", mNickName);
			params.put("phoneNum", mPhoneConfirm);
			params.put("password", mPwd);
			// Holds whatever was last entered in the invite popup, whatever its validation result.
			params.put("invitecode", mAskCode);
			noHttpRequest.postStringRequest(
					"https://api.learnapp.example/public/register37",
					params,
					HttpProgressDialog.createDialog(this),
					new NoHttpRequest.HttpResult() {
						@Override
						public void responseSuccess(String renponseStr) {
							updateData(renponseStr, 2);
						}
						@Override
						public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
							ToastUtil.showToast(RegisterActivity.this, errorBean.errorMsg);
						}
					}
			);
			
		}
	}
	/**
	 * 验证注册信息
	 */
	private boolean isValidInput(String name, String iphone, String pass, String repwd, String code) {
		// Runs the checks in order and shows the toast for the first one that fails. istue becomes
		// true only when every check passes and the agreement box is checked.
		Boolean istue = false;
		if ("".equals(name)) {
			toastShow(R.string.str_nikname_null);
		} else if(!UtilMethod.isMatchingNumLettersChinese(name)){
			toastShow(R.string.str_nikname_mattch);
		}else if (UtilMethod.isNull(iphone)) {
			toastShow(R.string.str_phone_null);
		} else if (iphone.length() != 11) {
			toastShow(R.string.str_phone);
		} else if (!UtilMethod.isMobileNO(iphone)) {
			ToastDialog.getInstance(this.getApplication()).show(R.string.str_phone);
		} else if ("".equals(pass) || "".equals(repwd)) {
			toastShow(R.string.str_pass_null);
		} else if (pass.length() < 6 || pass.length() > 16 || repwd.length() < 6 || repwd.length() > 16) {
			toastShow(R.string.str_pass);
		} else if (!pass.matches("^[a-zA-Z0-9]+$") || !pass.matches("^[a-zA-Z0-9]+$")) {
			toastShow(R.string.str_passwodr_on_String);
		} else if (!pass.equals(repwd)) {
			toastShow(R.string.str_bad_pwd);
		} else if (UtilMethod.isNull(mVerifyCodeSMS)) {
			ToastDialog.getInstance(this.getApplication()).show(R.string.str_no_verify_code);
		} else if(mVerifyCodeSMS.equals("-1")){
			ToastDialog.getInstance(this.getApplication()).show(R.string.str_get_verify_code_again);
		}else if (!UtilMethod.isNull(mVerifyCodeSMS) && mVerifyCodeSMS.equals(code)
				&& !UtilMethod.isNull(code) && mVerifyCodeMap.get(iphone) != null
				&& mVerifyCodeMap.get(iphone).equals(code)) {
			if(!mCheckBoxAgreement.isChecked()){
				toastShow(R.string.str_register_agreement);
			}else {
				istue = true;
			}
		} else {
			toastShow(R.string.str_verification_correct);
		}
		return istue;
	}
	private void toastShow(int toast) {
		ToastDialog.getInstance(this.getApplication()).show(toast);
	}
	// Posted from the timer thread so that the countdown label is changed on the UI thread.
	private class ButtonFresh implements Runnable {
		int msg;
		public ButtonFresh(int msg) {
			this.msg = msg;
		}
		@Override
		public void run() {
			mTvRegistGetCode.setText(getString(R.string.str_verify_code_get_again) + "(" + msg + ")");
		}
	}
	
	// Bound to the main thread that created the activity, so the timer threads send it messages
	// instead of touching views themselves.
	private Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case WHAT_TO_REGISTER:
					timers.cancel();
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					// Finishing both screens takes the sign-up flow off the back stack before the
					// school roll screen opens with the registration result.
					mBeforActivity.finish();
					RegisterActivity.this.finish();
					BoundsSchoolRollActivity.launch(RegisterActivity.this, mNameBean);
					break;
				case WHAT_FRESH_MESSAGE:
					// Countdown finished: stop the timer and allow a new code request.
					buttonPsot.cancel();
					mTvRegistGetCode.setEnabled(true);
					mTvRegistGetCode.setText(R.string.str_verify_code_get_again);
					break;
			}
		}
	};
	private void postFreshTime() {
		// 180-second countdown whose task first runs after 1 ms and then every 1000 ms. itme--
		// returns the old value, so ticks show 180 down to 1, and the 181st tick reads 0 and sends
		// WHAT_FRESH_MESSAGE.
		itme = 180;
		mTvRegistGetCode.setEnabled(false);
		buttonPsot = new Timer();
		buttonPsot.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				int i = itme--;
				if (i <= 0) {
					handler.sendEmptyMessage(WHAT_FRESH_MESSAGE);
				} else {
					handler.post(new ButtonFresh(i));
				}
			}
		}, 1, 1000);
	}
	
	private void toRfillInforMsg() {
		// One-shot timer that fires once after 3000 ms; handler cancels timers when the message
		// arrives.
		timers = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(WHAT_TO_REGISTER);
			}
		};
		timers.schedule(task, 3000);
	}
	
	/**
	 * 检验电话号是否正确
	 */
	private boolean checkoutPhone(String phone) {
		// Same phone checks as the start of isValidInput. Returns true only for an 11-character
		// string that isMobileNO accepts.
		boolean istrue = false;
		if (UtilMethod.isNull(phone)) {
			toastShow(R.string.str_phone_null);
		} else if (phone.length() != 11) {
			toastShow(R.string.str_phone);
		} else if (!UtilMethod.isMobileNO(phone)) {
			ToastDialog.getInstance(this.getApplication()).show(R.string.str_phone);
		} else {
			istrue = true;
		}
		return istrue;
	}
	
	public static void launch(Activity activity) {
		// Kept in a static field so handler can close the calling screen once registration
		// completes.
		mBeforActivity = activity;
		Intent intent = new Intent(activity, RegisterActivity.class);
		activity.startActivity(intent);
	}


	private Timer timers;
	private RegisterBean mNameBean;

    // Reply dispatcher keyed by the tag each caller passes: 1 is the SMS code, 2 is registration,
    // 3 is the invite check and 4 is the user profile fetched after registering.
    public void updateData(String result, int code) {
    	switch (code){
		case 1:
			VerificationCodeBean codeBean = gson.fromJson(result, VerificationCodeBean.class);
			if(codeBean.ok){
				ToastDialog.getInstance(this.getApplication()).show("获取验证码成功，请注意查收短信");
				// The code is stored both as the latest code and under the phone it was sent to,
				// because isValidInput needs both to match.
				mVerifyCodeSMS = codeBean.verificationCode;
				mVerifyCodeMap.put(mPhoneVerify, mVerifyCodeSMS);
				postFreshTime();
				// Expiry thread: after 180 seconds, if mVerifyCodeSMS still holds this same string
				// object, it is set to "-1" and the map is emptied, so a later registration asks
				// for a new code. A newer code received in between is left alone.
				final String sentCode = mVerifyCodeSMS;
				new Thread(){
					public void run() {
						try {
							sleep(180*1000);
							if (mVerifyCodeSMS == sentCode) {
								mVerifyCodeSMS  = "-1";
								mVerifyCodeMap.clear();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					};
				}.start();
			}else {
				ToastDialog.getInstance(this.getApplication()).show("获取验证码失败，请重新获取验证码");
			}
			break;
		case 2:
			mNameBean = gson.fromJson(result, RegisterBean.class);
			if (mNameBean.ok) {
				// Login state and the values captured when registration was sent are saved before
				// the broadcast, and before the profile request reads s_user_id back.
				UtilSharedpreferences.setSetting(this, "s_is_login", "1");
				UtilSharedpreferences.setSetting(this, "s_user_id",  mNameBean.userId+"");
				UtilSharedpreferences.setSetting(this, "s_user_nick_name", mNickName);
				UtilSharedpreferences.setSetting(this, "s_user_phone_num", mPhoneConfirm);
				UtilSharedpreferences.setSetting(this, "s_pass_word", mPwd);
				AppMsgSharedpreferences.getInstance().saveUserID(mNameBean.userId);
				AppMsgSharedpreferences.getInstance().saveUserPhone(mPhoneConfirm);
				//注册成功后初始化该用户的数据库名字，之后所有用户的关系型数据库都进行隔绝开来
				MsxApplication.getInstance().initUserDB(mNameBean.userId);
				//注册成功发广播，通知登录成功,修改UI
				Intent intent = new Intent();
				intent.setAction("broadcast_login");
				sendBroadcast(intent);
				//注册请求会返回用户的id，再次请求用户的详细信息进行存储
				HashMap<String, String> params = new HashMap<>();
				// Reads back the id written to settings a few lines above.
				params.put("id", UtilSharedpreferences.getStrSetting(getApplication(), "s_user_id"));
				// No progress dialog is passed (null). On success the profile goes to updateData
				// with tag 4.
				noHttpRequest.postStringRequest(
						"https://api.learnapp.example/v3/user/profile",
						params,
						null,
						new NoHttpRequest.HttpResult() {
							@Override
							public void responseSuccess(String renponseStr) {
								updateData(renponseStr, 4);
							}
							@Override
							public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
								ToastUtil.showToast(RegisterActivity.this, errorBean.errorMsg);
							}
						});
			}
			break;
		case 3:
			// A null bean shows nothing; a result of "1" means the server accepted the invite
			// code, and any other value shows the failure toast.
			InviteCodeBean inviteCodeBean = gson.fromJson(result, InviteCodeBean.class);
			if(inviteCodeBean != null){
				if("1".equals(inviteCodeBean.result)){
					ToastDialog.getInstance(this.getApplication()).show("验证邀请码成功");
				}else{
					ToastDialog.getInstance(this.getApplication()).show("验证邀请码失败");
				}
			}
			break;
		case 4:
			//获取用户详细信息，进行存储
			UserMsgSharedpreferences.getInstance().saveUserDetailMsg(result);
			//注册成功显示对话框
			if (dialog == null) {
				dialog = new DialogForSuccess(this);
			}
			if (!dialog.isShowing()) {
				dialog.show();
			}
			//注册成功之后通过定时器进行学校登记信息的
			toRfillInforMsg();
			break;
		}
	}

	// Success dialog with no title bar. requestWindowFeature must run before setContentView, which
	// is why it comes first in onCreate.
	private class DialogForSuccess extends Dialog {

		public DialogForSuccess(Context context) {
			super(context);
		}

		public DialogForSuccess(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_diertdialog);
		}

	}
	//防止重复点击，间隔 500ms
	private boolean mFlag = true;
	// Called on the UI thread when the invite popup opens; TimeThread sets mFlag back to true.
	private synchronized void setFlag(){
		mFlag = false;
	}
	// Sleeps 500 ms and then allows the invite popup to be opened again.
	private class TimeThread extends Thread{
		@Override
		public void run() {
			try {
				sleep(500);
				mFlag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

}
