/*
 * Screen where the user changes their password. onCreate inflates the layout, and initView wires
 * the title's back icon and the submit button to the shared onClick. On submit, the three fields
 * are read and passed to pwdIsOk. Only when that check passes is the old and new password posted
 * to the server. A response with ok set shows a success toast and closes the screen, a failure
 * toasts the server's message, and any pending request is cancelled in onDestroy.
 */
package com.ralrinex.msx.start.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.Bean.BaseIdNameBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;

import java.util.HashMap;

/**
 * 修改密码界面
 */
public class ResetPassWordActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditPwdNow,mEditPwdNew,mEditPwdVerif;

    private TextView v_title_center_TV;
    private ImageView v_title_left_IV;

    private Button Modify_BT;

    /**
     * One request helper per screen, so that onDestroy's cancelRequest reaches the request started
     * from the submit button.
     */
    NoHttpRequest noHttpRequest = new NoHttpRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_my_changepwd);
        initView();
    }

    private void initView() {
        mEditPwdNow = (EditText) findViewById(R.id.pwd_now);
        mEditPwdNew = (EditText) findViewById(R.id.pwd_new);
        mEditPwdVerif = (EditText) findViewById(R.id.pwd_verif);
        Modify_BT = (Button) findViewById(R.id.Modify_BT);

        v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
        v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);

        v_title_center_TV.setText(getString(R.string.str_setting_account_pwd));

        v_title_left_IV.setOnClickListener(this);

        Modify_BT.setOnClickListener(this);
    }

    /**
     * Starts the screen with no extras, because it needs no input from the caller.
     */
    public static void launchActivity(Activity activity){
        Intent intent = new Intent(activity,ResetPassWordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.v_title_left_IV:
                onBackPressed();
                break;
            case R.id.Modify_BT:
                String pwdNow = mEditPwdNow.getText().toString();
                String pwdNew = mEditPwdNew.getText().toString();
                String pwdVerif = mEditPwdVerif.getText().toString();
                // When pwdIsOk returns false it has already shown the reason as a toast, so no
                // request is sent.
                if(pwdIsOk(pwdNow, pwdNew, pwdVerif)) {
                    HashMap<String, String> params = new HashMap<>();
                    // Only the old and new passwords are sent; the confirmation is checked on the
                    // device and never leaves it.
                    params.put("oldPass", pwdNow);
                    params.put("newPass",pwdNew);
                    // A new progress dialog is created for each submit and handed to the request
                    // helper along with the callback.
                    noHttpRequest.postStringRequest("https://api.app.example/user/updatepasswd", params, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
                        @Override
                        public void responseSuccess(String renponseStr) {
                            BaseIdNameBean nameBean = gson.fromJson(renponseStr,BaseIdNameBean.class);
                            // If ok is false, nothing is shown and the screen stays open.
                            if(nameBean.ok){
                                Toast.makeText(ResetPassWordActivity.this,R.string.str_pwd_modify_success,Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }

                        @Override
                        public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                            ToastUtil.showToast(ResetPassWordActivity.this, errorBean.errorMsg);
                        }
                    });
                }
                break;
        }
    }
    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears. For
     * example, old "abc", new "12345" and an empty confirmation fail on length (5 < 6), and the
     * missing confirmation is not reported. Only the new password's length is limited, to 6
     * through 16 characters inclusive. An empty old or new password shows the same message.
     */
    private boolean pwdIsOk(String oldPwd,String pwd, String rePwd){
        boolean isOk = false;
        if(TextUtils.isEmpty(oldPwd)) {
            Toast.makeText(this, R.string.str_no_pwd, Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(pwd)){
            Toast.makeText(this, R.string.str_no_pwd, Toast.LENGTH_SHORT).show();
        }else if(pwd.length() > 16 || pwd.length() < 6){
            Toast.makeText(this, R.string.str_len_pwd, Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(rePwd)) {
            Toast.makeText(this, R.string.str_no_repwd, Toast.LENGTH_SHORT).show();
        }else if(!rePwd.equals(pwd)){
            Toast.makeText(this, R.string.str_bad_pwd, Toast.LENGTH_SHORT).show();
        }else{
            isOk = true;
        }
        return isOk;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any request still in flight once the screen is gone.
        noHttpRequest.cancelRequest();
    }

}
