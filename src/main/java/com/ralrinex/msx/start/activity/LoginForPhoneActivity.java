/*
 * Signs a user in with a phone number and password, then fetches and stores their profile and QR
 * code before closing. Two text watchers and the focus listener keep the clear buttons, fonts and
 * the login button's enabled state in step with the typed text. Tapping the login image or
 * pressing the keyboard action runs checkoutPhone and, if it passes, httpPhoneNOLogin. A
 * successful login saves the user ID, sets up the per-user database, broadcasts broadcast_login
 * and chains getUserDetails and then getQRCode, whose reply closes the screen whether it succeeds
 * or fails. Other buttons open old-account sign-in, password reset or registration.
 */
package com.ralrinex.msx.start.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.start.bean.LoginPhoneBean;
import com.ralrinex.msx.tab_set.bean.MyQrcodeBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UserMsgSharedpreferences;
import com.ralrinex.msx.util.view_for_myfont.InitTypeface;

import java.util.HashMap;

/**
 * 用户手机登录界面
 */

public class LoginForPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Input fields and their clear buttons; mIVLoginBg acts as the login button and is enabled
     * only once both fields hold text.
     */
    private EditText mEtPhoneNum, mEtPhonePwd;
    private ImageView mIvPhoneNumClear, mIvPhonePwdClear, mIVLoginBg;

	private NoHttpRequest mHttpRequest;

    public LoginForPhoneActivity() {
        mHttpRequest = new NoHttpRequest();
    }

    /**
     * With CLEAR_TOP, any activities above an existing instance in the task are cleared, for
     * example when the old-account screen routes an already-bound user back here.
     */
    public static void launch(Context activity) {
        Intent intent = new Intent(activity, LoginForPhoneActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        initView();
    }

    private void initView() {

        //调整背景图显示区域高度
        ImageView iVBgBottom = (ImageView) findViewById(R.id.iv_bg_bottom);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)iVBgBottom.getLayoutParams();
        // The bottom background takes 60% of the second value from getScreenWH; 1920 gives 1152
        // px.
        lp.height = (int)(UtilMethod.getScreenWH(this)[1] * 0.6);
        iVBgBottom.setLayoutParams(lp);

        //各个点击事件
        mEtPhoneNum = (EditText) findViewById(R.id.et_login_phone_num);
        mEtPhonePwd = (EditText) findViewById(R.id.et_login_phone_pw);
        mIvPhoneNumClear = (ImageView) findViewById(R.id.iv_login_phone_num_clear);
        mIvPhonePwdClear = (ImageView) findViewById(R.id.iv_login_phone_pw_clear);
        mIVLoginBg = (ImageView) findViewById(R.id.iv_loginbg);
        findViewById(R.id.v_phone_old_login).setOnClickListener(this);
        findViewById(R.id.v_phone_pwd_forgot).setOnClickListener(this);
        findViewById(R.id.v_phone_register).setOnClickListener(this);
        mIVLoginBg.setOnClickListener(this);
        // Starts disabled because both fields begin empty; the watchers enable it once both have
        // text.
        mIVLoginBg.setEnabled(false);
        mIvPhoneNumClear.setOnClickListener(this);
        mIvPhonePwdClear.setOnClickListener(this);
        findViewById(R.id.iv_login_phone_close).setOnClickListener(this);
        //设置编辑框字体
        mEtPhoneNum.setTypeface(InitTypeface.typefaceLTH);
        mEtPhonePwd.setTypeface(InitTypeface.typefaceLTH);
        //设置可编辑相关
        mEtPhoneNum.setOnFocusChangeListener(this);
        mEtPhonePwd.setOnFocusChangeListener(this);
        //手机号编辑相关
        mEtPhoneNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the clear button, returns to the LTH font at 14dp and disables
                // login. Non-empty text shows the clear button, switches to bold Arial at 16dp,
                // and enables login only if the password is non-empty too.
                if(UtilMethod.isNull(s.toString())){
                    mIvPhoneNumClear.setVisibility(View.GONE);
                    mEtPhoneNum.setTypeface(InitTypeface.typefaceLTH);
                    mEtPhoneNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    mIVLoginBg.setEnabled(false);
                }else{
                    mIvPhoneNumClear.setVisibility(View.VISIBLE);
                    if(!UtilMethod.isNull(mEtPhonePwd.getText().toString())){
                        mIVLoginBg.setEnabled(true);
                    }
                    mEtPhoneNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    mEtPhoneNum.setTypeface(InitTypeface.typefaceArialBold);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //密码编辑相关
        mEtPhonePwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the phone watcher: login is enabled only when the phone field also has
                // text, and it is disabled once the password is emptied.
                if(UtilMethod.isNull(s.toString())){
                    mIvPhonePwdClear.setVisibility(View.GONE);
                    mEtPhonePwd.setTypeface(InitTypeface.typefaceLTH);
                    mEtPhonePwd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    mIVLoginBg.setEnabled(false);
                }else{
                    mIvPhonePwdClear.setVisibility(View.VISIBLE);
                    if(!UtilMethod.isNull(mEtPhoneNum.getText().toString())){
                        mIVLoginBg.setEnabled(true);
                    }
                    mEtPhonePwd.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    mEtPhonePwd.setTypeface(InitTypeface.typefaceArialBold);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtPhonePwd.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware key sends both down and up events; acting only on ACTION_DOWN, or on
                // a null event from an editor action, keeps one press from logging in twice.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                String phone = mEtPhoneNum.getText().toString();
                String pwd = mEtPhonePwd.getText().toString();
                if (checkoutPhone(phone,pwd)) {
                    //手机号登录的外部接口
                    httpPhoneNOLogin(phone, pwd);
                }
                // Returning false leaves the default action handling in place as well.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //关闭登录界面
            case R.id.iv_login_phone_close:
                finish();
                break;

            //清除输入的手机号
            case R.id.iv_login_phone_num_clear:
                // Setting empty text fires the phone watcher, which hides this button, resets the
                // font and disables login.
                mEtPhoneNum.setText("");
                break;

            //清除输入的密码
            case R.id.iv_login_phone_pw_clear:
                mEtPhonePwd.setText("");
                break;

            // Same validation and request as the keyboard action on the password field.
            case R.id.iv_loginbg:
                String phone = mEtPhoneNum.getText().toString();
                String pwd = mEtPhonePwd.getText().toString();
                if (checkoutPhone(phone,pwd)) {
                    //手机号登录的外部接口
                    httpPhoneNOLogin(phone,pwd);
                }
                break;

            //老用户登录
            case R.id.v_phone_old_login:
                // Opens the old-account screen on top of this one, which stays below it.
                LoginForOldAccountActivity.launch(this);
                break;

            //忘记密码
            case R.id.v_phone_pwd_forgot:
                ForgotPasswordActivity.launch(this, 1);
                break;

            //注册
            case R.id.v_phone_register:
                RegisterActivity.launch(this);
                break;
        }

    }

    //edittext控件是否获取焦点
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs both when a field gains focus and when it loses focus, and ignores hasFocus. The
        // other field's clear button is hidden, and the reporting field's button is shown only
        // while that field has text.
        if (v.getId() == mEtPhoneNum.getId()) {
            mIvPhonePwdClear.setVisibility(View.GONE);
            if (UtilMethod.isNull(mEtPhoneNum.getText().toString())) {
                mIvPhoneNumClear.setVisibility(View.GONE);
            } else {
                mIvPhoneNumClear.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == mEtPhonePwd.getId()) {
            mIvPhoneNumClear.setVisibility(View.GONE);
            if (UtilMethod.isNull(mEtPhonePwd.getText().toString())) {
                mIvPhonePwdClear.setVisibility(View.GONE);
            } else {
                mIvPhonePwdClear.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 手机号登录的外部接口
     */
    private void httpPhoneNOLogin(String phoneNum , String password) {
        // Posts the credentials with request tag 0 while progressDialog is shown; on failure, only
        // the server's error message is shown and the screen stays open.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNum", phoneNum);
        params.put("password", password);

        mHttpRequest.postFileOrStringRequest(0, "https://api.service.example/user/login37", params,
                progressDialog, new NoHttpRequest.HttpResultWithTag() {

                    @Override
                    public void responseSuccess(int requestTag, String responseStr) {
                        LoginPhoneBean loginPhoneBean = gson.fromJson(responseStr,
                                LoginPhoneBean.class);
                        //保存用户ID
                        if(!UtilMethod.isNull(loginPhoneBean.userId)){
                            AppMsgSharedpreferences.getInstance().saveUserID(loginPhoneBean.userId);
                        }
						//初始化用户id相关的数据库
						MsxApplication.getInstance().initUserDB(loginPhoneBean.userId);

                        //发送广播，用户完成登陆操作
                        Intent intent = new Intent();
                        // Listeners for the broadcast_login action learn that login finished
                        // before the profile and QR code are fetched.
                        intent.setAction("broadcast_login");
                        sendBroadcast(intent);

                        //获取用户信息
                        getUserDetails();
                    }

                    @Override
                    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
                        ToastDialog.getInstance(LoginForPhoneActivity.this).show(errorBean.errorMsg);
                    }
                });
    }

    //获取用户简单个人信息
    public void getUserDetails() {
        // Reads the user ID back from preferences, so it depends on httpPhoneNOLogin having saved
        // it first; no progress dialog is shown. The raw response is stored whole before the QR
        // code request. A failure shows a toast and leaves the screen open without fetching the QR
        // code.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", AppMsgSharedpreferences.getInstance().getUserID());
        mHttpRequest.postStringRequest("https://api.service.example/v3/user/profile", params,
                null, new NoHttpRequest.HttpResult() {

                    @Override
                    public void responseSuccess(String renponseStr) {
                        //保存用户信息
                        UserMsgSharedpreferences.getInstance().saveUserDetailMsg(renponseStr);
                        //get qrcode
                        getQRCode();
                    }

                    @Override
                    public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                        ToastDialog.getInstance(getApplication()).show(errorBean.errorMsg);
                    }
                });

    }

	private void getQRCode(){
		// Sends no parameters and shows no dialog. The code is saved only when the parsed bean and
		// its content are non-empty, so an empty reply keeps any code stored earlier. Success and
		// failure both finish the activity, which ends the login flow.
		mHttpRequest.postStringRequest("https://api.service.example/user/myqrcode", null, null, new NoHttpRequest.HttpResult() {
			@Override
			public void responseSuccess(String renponseStr) {
				MyQrcodeBean bean = gson.fromJson(renponseStr, MyQrcodeBean.class);
				if(bean != null){
					if(bean.qrcodeContent != null && bean.qrcodeContent.length() > 0) {
						AppMsgSharedpreferences.getInstance().saveUserQrcode(bean.qrcodeContent);
					}
				}
				finish();
			}

			@Override
			public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
				finish();
			}
		});
	}

    /**
     * 登录判断
     */
    private boolean checkoutPhone(String phoneNum, String password) {
        // Checks run in order and only the first problem is shown: empty phone, empty password, a
        // phone length other than 11, a number isMobileNO rejects, a password with anything but
        // ASCII letters and digits, and a password length outside 6 to 16. For example, a valid
        // 11-digit number with "abc12" passes the pattern but fails on length 5, while "abc_123"
        // fails the pattern first.
        boolean legalFlag = false;

        if (UtilMethod.isNull(phoneNum)) {
            ToastDialog.getInstance(getApplication()).show(R.string.str_login_data_phone);
        } else if (UtilMethod.isNull(password)) {
            ToastDialog.getInstance(getApplication()).show(R.string.str_login_data_pass);
        } else if (UtilMethod.isNull(phoneNum)) {
            ToastDialog.getInstance(getApplication()).show(R.string.str_phone_null);
        } else if (phoneNum.length() != 11) {
            ToastDialog.getInstance(getApplication()).show(R.string.str_phone);
        } else if (!UtilMethod.isMobileNO(phoneNum)) {
            ToastDialog.getInstance(getApplication()).show(R.string.str_phone);
        } else if(!password.matches("^[a-zA-Z0-9]+$")){
            ToastDialog.getInstance(getApplication()).show(R.string.str_passwodr_on_String);
        } else if(password.length() > 16 || password.length() < 6){
            ToastDialog.getInstance(getApplication()).show(R.string.str_pass);
        }else{
            legalFlag = true;
        }

        return legalFlag;
    }

}
