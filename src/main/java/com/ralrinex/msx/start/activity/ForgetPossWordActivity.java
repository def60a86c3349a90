/*
 * Lets a user request an SMS verification code for a phone number, then opens the password-reset
 * screen with that number and code. Tapping the get-code text checks the number, makes a
 * three-digit code and posts it with the number to an SMS endpoint. On success the code is kept in
 * version_code_sms and versionCodeMap, a 60-second countdown disables the button, and a
 * three-minute timer clears the stored code. The ok image, or the keyboard action on the code
 * field, checks the number and the typed code against the stored values before launching
 * ForgetPwd_ResetPwdAcitvity. A "resetok" broadcast from that screen closes this one, and
 * onDestroy stops the request, timer, handler callbacks and receiver.
 */
package com.ralrinex.msx.start.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ForgetPossWordActivity extends BaseActivity implements View.OnClickListener {
    private EditText v_forget_pwd_num_ET;
    private EditText v_forget_pwd_code_ET;
    private TextView v_forget_pwd_get_code_TV;
    private ImageView v_forget_pwd_num_clear_IV;
    private ImageView v_forget_pwd_ok_IV;
    private ResetPassBroadcastReceiver resetPassBroadcastReceiver;
    /**
     * Number most recently read from the input. UpdateData stores the sent code under this value,
     * so it must still hold the number the request was sent for.
     */
    private String phone;
    NoHttpRequest noHttpRequest = new NoHttpRequest();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("activity:",this.getClass().getName());
        setContentView(R.layout.activity_forget_pwd_new);
        v_forget_pwd_num_ET=(EditText)findViewById(R.id.v_forget_pwd_num_ET);
        v_forget_pwd_code_ET=(EditText)findViewById(R.id.v_forget_pwd_code_ET);
        resetPassBroadcastReceiver=new ResetPassBroadcastReceiver();
        IntentFilter intentFilter=new IntentFilter();
        // Same action string as ForgetPwd_ResetPwdAcitvity.BROADCASE_FLAG, so a successful reset
        // finishes this screen as well.
        intentFilter.addAction("resetok");
        registerReceiver(resetPassBroadcastReceiver,intentFilter);
        v_forget_pwd_num_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the number field has text.
                if(UtilMethod.isNull(s.toString())){
                    v_forget_pwd_num_clear_IV.setVisibility(View.GONE);
                }else{
                    v_forget_pwd_num_clear_IV.setVisibility(View.VISIBLE);
                }
                // Any change to the number empties the code field, so a code typed for one number
                // is not submitted with another.
                v_forget_pwd_code_ET.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        v_forget_pwd_get_code_TV=(TextView)findViewById(R.id.v_forget_pwd_get_code_TV);
        v_forget_pwd_get_code_TV.setOnClickListener(this);

        v_forget_pwd_code_ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String code=v_forget_pwd_code_ET.getText().toString();
                phone=v_forget_pwd_num_ET.getText().toString();
                if(isValidInput(phone,code)){
                    ForgetPwd_ResetPwdAcitvity.launch(ForgetPossWordActivity.this,phone,code);
                }
                // Returning false leaves the keyboard action unconsumed.
                return false;
            }
        });

        v_forget_pwd_num_clear_IV=(ImageView)findViewById(R.id.v_forget_pwd_num_clear_IV);
        v_forget_pwd_ok_IV=(ImageView)findViewById(R.id.v_forget_pwd_ok_IV);
        v_forget_pwd_num_clear_IV.setOnClickListener(this);
        v_forget_pwd_ok_IV.setOnClickListener(this);
        findViewById(R.id.v_finish_IV).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Back closes the screen, the clear icon empties the number (and,
        // through the watcher, the code), get-code sends an SMS, and ok validates and opens the
        // reset screen.
        switch (v.getId()){
            case R.id.v_finish_IV:
                finish();
                break;
            case R.id.v_forget_pwd_num_clear_IV:
                v_forget_pwd_num_ET.setText("");
                break;
            case R.id.v_forget_pwd_get_code_TV:
                getVerification();
                break;
            case R.id.v_forget_pwd_ok_IV:
                 phone=v_forget_pwd_num_ET.getText().toString();
                String code=v_forget_pwd_code_ET.getText().toString();
                if(isValidInput(phone,code)){
                    ForgetPwd_ResetPwdAcitvity.launch(ForgetPossWordActivity.this,phone,code);
                }
                break;
        }
    }
    /**
     * Code from the last successful send. responseSuccess sets it, and expireCode clears it three
     * minutes after the latest UpdateData.
     */
    private String version_code_sms;
    /**
     * 获取验证号
     */
    private void getVerification(){
        phone=v_forget_pwd_num_ET.getText().toString();
        // The code is generated before validation but stored only when the send succeeds, so a
        // failed request leaves the previous code in place.
        final String newCode = getThreeNum();
        if (isValidInput(phone)){
            HashMap<String, String> hashMap=new HashMap<>();
            hashMap.put("account","SMS_ACCOUNT_PLACEHOLDER");
            hashMap.put("password","SMS_PASSWORD_PLACEHOLDER");
            hashMap.put("mobile",phone);
            hashMap.put("content","您的码上学校验码是：【"+newCode+"】，请勿将校验码泄漏给他人，校验码有效时间3分钟。");
            noHttpRequest.postStringRequest("http://106.ihuyi.cn/webservice/sms.php?method=Submit", hashMap, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
                @Override
                public void responseSuccess(String renponseStr) { version_code_sms = newCode; UpdateData(renponseStr); }

                @Override
                public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                    ToastDialog.getInstance(ForgetPossWordActivity.this).show(errorBean.errorMsg);
                }
            });
        }
    }
    private final SecureRandom random = new SecureRandom();
    /**
     * 产生三位随机数
     */
    private String  getThreeNum(){
        // nextInt(1000) returns 0 to 999, and draws below 100 are redrawn, so the result is always
        // three digits from 100 to 999. For example, a draw of 42 is discarded and a next draw of
        // 517 yields "517".
        int num=random.nextInt(1000);
        while (num<100){
            num=random.nextInt(1000);
        }
        return ""+num;
    }


    /**
     * 判断手机号码是否合理
     *
     * @param phoneNums
     */
    private boolean isValidInput(String phoneNums) {
        // Shows one toast and returns false for an empty number, a length other than 11, or a
        // number UtilMethod.isMobileNO rejects; only a number passing all three returns true.
        boolean succeed=false;
        if (UtilMethod.isNull(phoneNums)
                ) {
            toastShow( R.string.str_phone_null );
            return succeed;
        }

        //判断手机号码是否是11位
        if (phoneNums.length() != 11) {
            toastShow( R.string.str_phone);
            return succeed;
        } else {
            /**
             * 判断手机号码是否符合格式
             */
            if (UtilMethod.isMobileNO(phoneNums)) {
                succeed=true;
            } else {
                toastShow( R.string.str_phone);
                return succeed;
            }
        }
        return succeed;
    }

    /**
     * Maps each phone number to the code sent to it, so a code sent to one number does not
     * validate for another. expireCode clears it whole.
     */
    private HashMap<String,String> versionCodeMap=new HashMap<>();
    private boolean isValidInput(String iphone ,String code){
        // After the number checks, the entered code must be non-empty and equal both to
        // version_code_sms and to the code stored for this number in versionCodeMap. Only the
        // first failing check shows a toast, and true is returned only when every check passes.
        boolean toast=false;
        if(UtilMethod.isNull(iphone)){
            toastShow(R.string.str_phone_null);
        }else if(iphone.length()!=11){
            toastShow(R.string.str_phone);
        }else if(!UtilMethod.isMobileNO(phone)){
            toastShow(R.string.str_phone);
        }
        else if(UtilMethod.isNull(version_code_sms)||!version_code_sms.equals(code)
                ||UtilMethod.isNull(code)||versionCodeMap.get(iphone)==null
                ||!versionCodeMap.get(iphone).equals(code)){
            toastShow(R.string.str_verification_correct);
        }else{
            toast=true;
        }
        return toast;
    }

    private void toastShow(int toast) {
        ToastDialog.getInstance(getApplication()).show( toast );
    }

    public  static void launch(Activity activity) {
        // Starts this screen with no extras.
        Intent intent=new Intent(activity,ForgetPossWordActivity.class);
        activity.startActivity(intent);
    }
    /**
     * 每隔1秒就发送一个消息
     */
    private Timer buttonPsot;
    /**
     * Disables the get-code button and counts down once per second. The task runs on the Timer's
     * own thread, so UI changes go through handler. With a 1 ms delay and a 1000 ms period, ticks
     * show (60) down to (1). The 61st tick reads 0 and sends WHAT_FRESH_MESSAGE, which cancels the
     * timer and re-enables the button.
     */
    private void postFreshTime() {
        itme=60;
        v_forget_pwd_get_code_TV.setEnabled(false);
        buttonPsot = new Timer();
        buttonPsot.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                // Post-decrement: i is the value before this tick, so the first tick shows 60.
                int i = itme--;
                if (i <= 0) {
                    handler.sendEmptyMessage(WHAT_FRESH_MESSAGE);
                } else {
                    // ButtonFresh keeps this tick's value, so later decrements of itme do not
                    // change what it displays.
                    handler.post(new ButtonFresh(i));
                }

            }

        }, 1, 1000);
    }

    private class ButtonFresh implements Runnable {
        int msg;

        public ButtonFresh(int msg) {
            this.msg = msg;
        }
        @Override
        public void run() {
            v_forget_pwd_get_code_TV.setText("("+msg+")");
        }

    }
    private int itme;
    /**
     * 刷新时间消息
     */
    private final int WHAT_FRESH_MESSAGE=2;
    /**
     * Created with the activity on the main thread, so countdown labels, the reset message and
     * expireCode all run there. Case 2 is WHAT_FRESH_MESSAGE.
     */
    private Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Stops further ticks before the button gets back its enabled state and
                    // original label.
                    buttonPsot.cancel();
                    v_forget_pwd_get_code_TV.setEnabled(true);
                    v_forget_pwd_get_code_TV.setText(R.string.str_verification);
                    break;
            }
        }
    };
    /**
     * 显示结果并记录验证码，3分钟后失效
     * @param result
     */
    public void UpdateData(String result) {
        // Runs after a successful send. It shows the raw response, records the code for the
        // current number, starts the button countdown and restarts the expiry timer.
        ToastDialog.getInstance(getApplication()).show( result );
        versionCodeMap.put(phone,version_code_sms);
        postFreshTime();
        // Removing any pending expiry first gives each send a full window: 1000*60*3 = 180000 ms,
        // counted from the latest send, not the first.
        handler.removeCallbacks(expireCode);
        handler.postDelayed(expireCode, 1000*60*3);
    }
    /**
     * Invalidates every stored code at once, so the ok check fails for any number until a new code
     * is sent.
     */
    private final Runnable expireCode = new Runnable() {
        @Override
        public void run() {
            version_code_sms=null;
            versionCodeMap.clear();
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending SMS request, stops the countdown if one started, drops all handler
        // messages and callbacks including a pending expireCode, and unregisters the receiver.
        noHttpRequest.cancelRequest();
        if(buttonPsot!=null){
            buttonPsot.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        if(resetPassBroadcastReceiver!=null){
            unregisterReceiver(resetPassBroadcastReceiver);
        }
    }
    class ResetPassBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
           // Closes this screen when the reset screen reports success.
           finish();
        }
    }
}
