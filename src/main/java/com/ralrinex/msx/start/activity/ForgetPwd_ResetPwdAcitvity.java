/*
 * Final step of password recovery. It takes the phone number and SMS code passed in by launch,
 * checks the two password fields, and posts the number, new password and code to the set-password
 * endpoint. The keyboard action on the second field and the ok layout run the same check and
 * request. A parsed reply with ok set shows a success toast, broadcasts BROADCASE_FLAG so the
 * code-request screen closes, and finishes; any other parsed reply shows a failure toast.
 */
package com.ralrinex.msx.start.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;

import java.util.HashMap;

public class ForgetPwd_ResetPwdAcitvity extends BaseActivity implements View.OnClickListener {
    private EditText v_reset_pwd_num_ET;
    private EditText v_reset_pwd_again_ET;
    private RelativeLayout v_reset_pwd_ok_RL;
    private String phone;
    private String code;
    /**
     * Action matched by the receiver in ForgetPossWordActivity, so the two values must stay equal.
     */
    public static final String BROADCASE_FLAG="resetok";
    NoHttpRequest noHttpRequest = new NoHttpRequest();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_reset_pwd);
        // Extras written by launch. pwdIsOk checks code again, so a missing code blocks the
        // request with a verification toast.
        phone=getIntent().getStringExtra("phone");
        code=getIntent().getStringExtra("code");
        v_reset_pwd_num_ET=(EditText)findViewById(R.id.v_reset_pwd_num_ET);
        v_reset_pwd_again_ET=(EditText)findViewById(R.id.v_reset_pwd_again_ET);
        v_reset_pwd_again_ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String pass=v_reset_pwd_num_ET.getText().toString();
                String pwd=v_reset_pwd_again_ET.getText().toString();
                // Arguments are (first field, second field). Once pwdIsOk passes the two are
                // equal, so sending pwd sends the value typed in both.
                if(pwdIsOk(pass,pwd,code)){
                    //发送请求
                    HashMap<String, String> hashMap=new HashMap<>();
                    hashMap.put("phone", phone);
                    hashMap.put("newpasswd",pwd);
                    hashMap.put("smscode",code);
                    noHttpRequest.postStringRequest("https://api.school-app.example/v3/user/setpasswd", hashMap, HttpProgressDialog.createDialog(ForgetPwd_ResetPwdAcitvity.this), new NoHttpRequest.HttpResult() {
                        @Override
                        public void responseSuccess(String renponseStr) { UpdateData(renponseStr); }

                        @Override
                        public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                            ToastDialog.getInstance(ForgetPwd_ResetPwdAcitvity.this).show(errorBean.errorMsg);
                        }
                    });
                }
                // Returning false leaves the keyboard action unconsumed.
                return false;
            }
        });
        v_reset_pwd_ok_RL=(RelativeLayout)findViewById(R.id.v_reset_pwd_ok_RL);
        v_reset_pwd_ok_RL.setOnClickListener(this);
        findViewById(R.id.v_finish_IV).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.v_finish_IV:
                finish();
                break;
            case R.id.v_reset_pwd_ok_RL:
                String pass=v_reset_pwd_num_ET.getText().toString();
                String pwd=v_reset_pwd_again_ET.getText().toString();
                // Same check and request as the keyboard action on the second field.
                if(pwdIsOk(pass,pwd,code)){
                    //发送请求
                    HashMap<String, String> hashMap=new HashMap<>();
                    hashMap.put("phone",phone);
                    hashMap.put("newpasswd",pwd);
                    hashMap.put("smscode",code);
                    noHttpRequest.postStringRequest("https://api.school-app.example/v3/user/setpasswd", hashMap, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
                        @Override
                        public void responseSuccess(String renponseStr) { UpdateData(renponseStr); }

                        @Override
                        public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                            ToastDialog.getInstance(ForgetPwd_ResetPwdAcitvity.this).show(errorBean.errorMsg);
                        }
                    });
                }
                break;
        }
    }
    public void UpdateData(String result){
        // A reply that parses to null shows nothing; otherwise the ok flag picks the success or
        // failure path.
        BaseBean baseBean=gson.fromJson(result,BaseBean.class);
        if(baseBean!=null){
            if(baseBean.ok){
                toastShow(R.string.str_pass_succeed);
                Intent intent=new Intent();
                intent.setAction(BROADCASE_FLAG);
                // Sent before finish so ForgetPossWordActivity, still registered, finishes as
                // well.
                sendBroadcast(intent);
                finish();
            }else{
                toastShow(R.string.str_pass_defeated);
            }
        }
    }
    public static void launch(Activity activity,String phone,String code){
        // Passes the number and code as the "phone" and "code" extras that onCreate reads.
        Intent intent=new Intent(activity,ForgetPwd_ResetPwdAcitvity.class);
        intent.putExtra("phone",phone);
        intent.putExtra("code",code);
        activity.startActivity(intent);
    }
    private boolean pwdIsOk(String pwd,String repwd,String code){
        // Checks in order and stops at the first failure with its toast: code present, first
        // password non-empty and letters or digits only, second the same, both 6 to 16 characters,
        // and both equal. For example, "abc123" typed twice passes, "abc12" fails the length, and
        // "abc_123" fails the character check.
        if(UtilMethod.isNull(code)){
            toastShow(R.string.str_verification_correct);
            return false;
        }
        //判断密码的合法性
        //判读 原始密码不能为空
        if (UtilMethod.isNull(pwd)) {
            toastShow(R.string.str_pass);
            return false;
        }
        if (!pwd.matches("^[a-zA-Z0-9]+$")) {
            toastShow(R.string.str_passwodr_on_String);
            return false;
        }
        //判读 新密码不能为空
        if (UtilMethod.isNull(repwd)) {
            toastShow(R.string.str_no_repwd);
            return false;
        }
        if (!repwd.matches("^[a-zA-Z0-9]+$")) {
            toastShow(R.string.str_passwodr_on_String);
            return false;
        }
        //判读 密码取值范围
        if (pwd.length()<=16&&pwd.length()>=6
                &&repwd.length()<=16&&repwd.length()>=6) {
        } else {
            toastShow( R.string.str_pass);
            return false;
        }
        //判断两次新密码是否一致
        if (!repwd.equals(pwd)) {
            toastShow( R.string.str_bad_pwd);
            return false;
        }
        return true;
    }

    private void toastShow(int toast) {
       Toast.makeText(this,toast,Toast.LENGTH_SHORT).show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any set-password request still in flight when the screen closes.
        noHttpRequest.cancelRequest();
    }
}
