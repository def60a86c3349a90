/*
 * Takes a phone number from the Intent and lets the user enter an SMS code and a new password
 * twice, then posts phone, password and code to the setpasswd endpoint. The title bar's left icon
 * closes the screen and its right text submits, and pwdIsOk must pass before any request is built.
 * On an ok reply the listener shows success, opens LoginViewPagerActivity and finishes this
 * screen.
 */
package com.ralrinex.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.bean.BaseBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.volley.ApiParams;

import java.util.Map;

/**
 * 忘记密码设置密码界面
 */
public class ForgetPwd_SetPassWordAcitvity extends BaseActivity implements View.OnClickListener {

    private TextView show_phone;
    private EditText verification_et;
    private EditText password_et;
    private EditText repetition_password_et;
    /**
     * Set once from the Intent; it is shown in the header and sent with the request.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pass_word);
        // Passes this activity as the click listener; onClick expects the title ids
        // v_title_left_IV and v_title_right_TV.
        initTitle_1(R.drawable.title_back, R.string.str_set_password, R.string.str_ok, this);
        phone = getIntent().getStringExtra("phone");
        show_phone = (TextView) findViewById(R.id.show_phone);
        verification_et = (EditText) findViewById(R.id.verification);
        password_et = (EditText) findViewById(R.id.pwd);
        repetition_password_et = (EditText) findViewById(R.id.re_pwd);

        // The phone number is inserted into the str_user_agreement format string.
        show_phone.setText(getString(R.string.str_user_agreement, phone));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                finish();
                break;
            case R.id.v_title_right_TV:
                // Unlike the reset screen, the code comes from this screen's own field rather than
                // from the Intent, and here it is only checked for being non-empty.
                final String code = verification_et.getText().toString();
                final String pass = password_et.getText().toString();
                final String pwd = repetition_password_et.getText().toString();
                if (pwdIsOk(pass, pwd, code)) {
                    StringRequest request = new StringRequest(
                            Request.Method.POST, addUrlCommonParams("https://api.service.example/v3/user/setpasswd"), responseListener(), errorListener()) {
                        @Override
                        protected Map<String, String> getParams() {
                            return new ApiParams()
                                    .with("phone", phone)
                                    .with("newpasswd", pwd)
                                    .with("smscode", code);
                        }
                    };
                    // The new password sent is the confirmation field, which equals the first
                    // field once pwdIsOk has passed.
                    executeRequest(request, true);
                }
                break;
        }
    }

    private Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseIsTrue(response)) {
                    BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                    if (baseBean != null) {
                        if (baseBean.ok) {
                            toastShow(R.string.str_pass_succeed);
                            // After success the login screen is opened before this one closes.
                            LoginViewPagerActivity.launch(ForgetPwd_SetPassWordAcitvity.this);
                            finish();
                        } else {
                            toastShow(R.string.str_pass_defeated);
                        }
                    }
                }
            }
        };
    }

    public static void launch(Activity activity, String phone) {
        Intent intent = new Intent(activity, ForgetPwd_SetPassWordAcitvity.class);
        intent.putExtra("phone", phone);
        // The caller stays on the back stack, unlike with ForgetPwd_ResetPwdAcitvity.launch.
        activity.startActivity(intent);
    }

    /**
     * Applies the same ordered checks as the reset screen and shows the first failing rule's
     * message; only a non-empty code and two identical letter-or-digit passwords of 6 to 16
     * characters return true.
     */
    private boolean pwdIsOk(String pwd, String repwd, String code) {
        if (UtilMethod.isNull(code)) {
            toastShow(R.string.str_verification_correct);
        } else if (UtilMethod.isNull(pwd)) {
            toastShow(R.string.str_pass);
        } else if (!pwd.matches("^[a-zA-Z0-9]+$")) {
            toastShow(R.string.str_passwodr_on_String);
        } else if (UtilMethod.isNull(repwd)) {
            toastShow(R.string.str_no_repwd);
        } else if (!repwd.matches("^[a-zA-Z0-9]+$")) {
            toastShow(R.string.str_passwodr_on_String);
        } else if (pwd.length() > 16 || pwd.length() < 6 || repwd.length() > 16 || repwd.length() < 6) {
            toastShow(R.string.str_pass);
        } else if (!repwd.equals(pwd)) {
            toastShow(R.string.str_bad_pwd);
        } else {
            return true;
        }
        return false;
    }

    private void toastShow(int toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }
}
