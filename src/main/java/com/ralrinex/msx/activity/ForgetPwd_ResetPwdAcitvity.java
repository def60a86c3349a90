/*
 * Second step of recovery. It receives the phone number and code from its Intent extras, lets the
 * user type a new password twice, and posts phone, new password and code to the setpasswd
 * endpoint. Submission can start from the keyboard action on the confirmation field or from the ok
 * layout; both paths run pwdIsOk first and build the same request. The shared responseListener
 * dismisses the progress dialog and, on an ok reply, shows success and closes the screen.
 */
package com.ralrinex.msx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

public class ForgetPwd_ResetPwdAcitvity extends BaseActivity implements View.OnClickListener {
    private EditText v_reset_pwd_num_ET;
    private EditText v_reset_pwd_again_ET;
    private RelativeLayout v_reset_pwd_ok_RL;
    /**
     * Both values come only from the launching Intent and are sent unchanged with the new
     * password.
     */
    private String phone;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_reset_pwd);
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        v_reset_pwd_num_ET = (EditText) findViewById(R.id.v_reset_pwd_num_ET);
        v_reset_pwd_again_ET = (EditText) findViewById(R.id.v_reset_pwd_again_ET);
        v_reset_pwd_again_ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String pass = v_reset_pwd_num_ET.getText().toString();
                final String pwd = v_reset_pwd_again_ET.getText().toString();
                // The first argument is the first password field and the second is the
                // confirmation, matching pwdIsOk's pwd and repwd.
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
                    executeRequest(request, true);
                }
                // Returning false lets the default editor action proceed after the request is
                // queued.
                return false;
            }
        });
        v_reset_pwd_ok_RL = (RelativeLayout) findViewById(R.id.v_reset_pwd_ok_RL);
        v_reset_pwd_ok_RL.setOnClickListener(ForgetPwd_ResetPwdAcitvity.this);

        setHintTextSize(12, v_reset_pwd_num_ET, v_reset_pwd_again_ET);
        findViewById(R.id.v_finish_IV).setOnClickListener(ForgetPwd_ResetPwdAcitvity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_finish_IV:
                finish();
                break;
            case R.id.v_reset_pwd_ok_RL:
                String pass = v_reset_pwd_num_ET.getText().toString();
                final String pwd = v_reset_pwd_again_ET.getText().toString();
                // Same check and request as the keyboard path; pwd, sent as newpasswd, equals pass
                // once pwdIsOk passes.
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
                // responseIsTrue, from BaseActivity, gates parsing; when it returns false, this
                // listener does nothing further.
                if (responseIsTrue(response)) {
                    BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                    // A null parse result ends the handling without any message.
                    if (baseBean != null) {
                        if (baseBean.ok) {
                            toastShow(R.string.str_pass_succeed);
                            finish();
                        } else {
                            toastShow(R.string.str_pass_defeated);
                        }
                    }
                }
            }
        };
    }

    public static void launch(Activity activity, String phone, String code) {
        Intent intent = new Intent(activity, ForgetPwd_ResetPwdAcitvity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        activity.startActivity(intent);
        // The caller is finished, so going back from this screen does not return to the code-entry
        // step.
        activity.finish();
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: empty code, empty or
     * non-alphanumeric password, empty or non-alphanumeric confirmation, either length outside 6
     * to 16, then a mismatch. For example, "abc12" typed twice passes the character checks but
     * fails on its length of 5, and "abc 1234" fails the letters-and-digits rule because of the
     * space.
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
        // Uses a plain Toast, unlike the ToastDialog used on the code-entry screen.
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }
}
