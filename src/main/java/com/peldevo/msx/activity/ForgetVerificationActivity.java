/*
 * Starts the forgotten-password flow by sending a verification request for a phone number and, on
 * an ok reply, opening SetPassWordAcitvity with that number. The right title action checks the
 * input, then sends HTTP_VERIFICATIONCODE; onEventRunEnd reads the result and either moves on or
 * shows a toast. The phone field keeps the number from the tap so the result handler can pass it
 * on.
 */
package com.peldevo.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.VerificationCodeBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.util.UtilMethod;

/**
 * 忘记密码的验证码
 */
public class ForgetVerificationActivity extends BaseActivity implements View.OnClickListener {
    private EditText phone_et;
    /**
     * Number from the last submit, passed to SetPassWordAcitvity when the reply is ok.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("activity:", getClass().getName());
        setContentView(R.layout.activity_forgetpassword);
        initFLTitleView(R.drawable.reg_fanhui, true, R.string.next, R.string.retrieve_pwd, "", 0, this);
        phone_et = (EditText) findViewById(R.id.phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.right_tv:
                phone = phone_et.getText().toString();
                if (isValidInput(phone)) {
                    pushEvent(HttpEventCode.HTTP_VERIFICATIONCODE, phone, "2");
                }
                break;
        }
    }

    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);

        int code = event.getEventCode();
        if (code == HttpEventCode.HTTP_VERIFICATIONCODE) {
            VerificationCodeBean bean;
            if (event.isSuccess()) {
                bean = (VerificationCodeBean) event.getReturnParamAtIndex(0);
                // ok true moves to the next screen with the same number; false shows a failure
                // toast and stays here.
                if (bean.ok) {
                    toastShow(R.string.verification_succeed);
                    SetPassWordAcitvity.launch(ForgetVerificationActivity.this, phone);
                } else {
                    toastShow(R.string.verification_defeated);
                }
            } else {
                ErrorBean errorBean = (ErrorBean) event.getReturnParamAtIndex(0);
                // The server message is preferred; without one the error id is shown.
                if (!UtilMethod.isNull(errorBean.errorMsg)) {
                    ToastManager.getInstance(getApplicationContext()).show(errorBean.errorMsg);
                } else {
                    ToastManager.getInstance(getApplicationContext()).show(errorBean.errorId);
                }
            }
        }
    }

    /**
     * Accepts any non-empty input of exactly 11 characters; the characters themselves are not
     * checked. Example: a 10-character entry gets the phone toast and nothing is sent.
     */
    private boolean isValidInput(String phone) {
        boolean isValid = false;
        if (UtilMethod.isNull(phone)) {
            toastShow(R.string.phone_null);
        } else if (phone.length() != 11) {
            toastShow(R.string.phone);
        } else {
            isValid = true;
        }
        return isValid;
    }

    private void toastShow(int toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ForgetVerificationActivity.class);
        activity.startActivity(intent);
    }
}
