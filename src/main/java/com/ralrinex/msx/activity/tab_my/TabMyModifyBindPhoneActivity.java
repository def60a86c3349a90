/*
 * Lets the user enter a new phone number, ask for an SMS code, and then submit the number with a
 * password to either change or bind the account phone. Clicking the code button makes a
 * three-digit code, stores it in the static version_code_sms and posts it to the SMS gateway. On a
 * success reply the code is recorded in versionCodeMap under that phone and a 60-second countdown
 * disables the button. A broadcast on codeAction fills the code field and schedules the code to be
 * cleared after three minutes. The submit button validates the fields, posts to the endpoint
 * chosen by the isLongin extra, and on success hands the phone to TabMyUserDetailActivity and
 * finishes.
 */
package com.ralrinex.msx.activity.tab_my;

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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.activity.BaseActivity;
import com.ralrinex.msx.activity.bean.BaseIdNameBean;
import com.ralrinex.msx.util.SharedPreferencesUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.view.dialog.ToastDialog;
import com.ralrinex.msx.volley.ApiParams;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**修改绑定手机号
 */

@SuppressLint("HandlerLeak")
public class TabMyModifyBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so the current code is shared by the click handler, the receiver and the expiry
     * thread. It is set to null when its three-minute window ends, which makes every later submit
     * fail the code check.
     */
    public static    String version_code_sms = "";
    /**
     * Maps each phone number to the code the gateway accepted for it, so a code only counts for
     * the number it was actually sent to.
     */
    private HashMap<String, String> versionCodeMap = new HashMap<>();
    /**
     * Seconds left on the countdown. It is decremented on the Timer thread, and the decremented
     * values are handed to the main thread through the handler.
     */
    private int time;
    /**
     * Countdown timer. A new one is created on each successful send, and it is cancelled when the
     * count reaches zero or the activity is destroyed.
     */
    private Timer buttonPsot;
    private final SecureRandom random = new SecureRandom();
    private final  int WHAT_FRESH_MESSAGE =1;
    /**
     * Created during field initialisation on the main thread, so its messages and posted runnables
     * run there. WHAT_FRESH_MESSAGE ends the countdown: it stops the timer and restores the
     * button's enabled state and label.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case  WHAT_FRESH_MESSAGE:
                    buttonPsot.cancel();
                    bt_verification.setEnabled(true);
                    bt_verification.setText(getResources().getString(R.string.str_verification));
                    break;
                default:
                    break;

            }

        }
    };

    private EditText et_modify_phoneNumber, et_password,et_verification;
    private TextView bt_verification;
    private Button Modify_BT;
    private String isLongin;
    private  String phone,pass,version_code_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_my_modifybindphone);
        initTitle_1(R.drawable.d_back, R.string.str_ModifyPhoneNumber,
                0,this);
        // The value "0" selects the modify endpoint; any other value, including no extra at all as
        // with launchActivity, selects the bind endpoint.
        isLongin = getIntent().getStringExtra("isLongin");
        initUI();
        // Registration here is paired with the unregister in onDestroy; the field is nulled there
        // so it is not unregistered twice.
        if (receiver == null) {
            receiver = new MsgBroadCastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(codeAction);
        registerReceiver(receiver, intentFilter);
    }

    private void initUI() {
        et_modify_phoneNumber = (EditText) findViewById(R.id.et_modify_phoneNumber);
        et_password = (EditText) findViewById(R.id.et_password);
        et_verification =(EditText) findViewById(R.id.et_verification);
        bt_verification = (TextView) findViewById(R.id.bt_verification);
        Modify_BT = (Button) findViewById(R.id.Modify_BT);
        bt_verification.setOnClickListener(this);
        Modify_BT.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (buttonPsot != null) {
            buttonPsot.cancel();
        }
        // Drops countdown updates and expiry runnables already queued at this point, so they do
        // not touch this screen's views after destroy.
        handler.removeCallbacksAndMessages(null);
        if (receiver != null) {
            this.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Starts the screen without the isLongin extra, which leads to the bind path on submit.
     */
    public static void launchActivity (Activity activity){
        Intent intent = new Intent(activity, TabMyModifyBindPhoneActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Generates a fresh code on every click, even if the phone is then rejected, replacing any
     * earlier code. The code is only tied to the phone once the gateway reply is handled as
     * success in responseListener case 1.
     */
    private  void getVerification(){
        phone = et_modify_phoneNumber.getText().toString();
        pass =  et_password.getText().toString();
        version_code_sms = getThreeNum();
        if(isValidInput(phone)){
            // Form parameters come from getParams; the reply is XML, which is parsed in case 1 of
            // responseListener.
            executeRequest(new StringRequest(Request.Method.POST, "http://106.ihuyi.cn/webservice/sms.php?method=Submit", responseListener(1), errorListener()) {
                @Override
                protected Map<String, String> getParams() {
                    return new ApiParams()
                            .with("account", "YOUR_SMS_ACCOUNT")
                            .with("password", "YOUR_SMS_PASSWORD")
                            .with("mobile", phone)
                            .with("content", "您的码上学校验码是：【" + version_code_sms + "】，请勿将校验码泄漏给他人，校验码有效时间3分钟。");
                }
            }, true);
        }
    }


    /**
     * Returns true only for a non-empty 11-character phone that differs from the one saved as
     * s_user_phone_num. Each failing branch shows its own toast.
     */
    private boolean isValidInput(String phone) {
        boolean isHave = false;
        if(UtilMethod.isNull(phone)){
            toastShow(R.string.str_phone_null);
        }else if(phone.length()!=11){
            toastShow(R.string.str_phone);
        }else{
            if(phone.equals(SharedPreferencesUtil.getSetting(this, "s_user_phone_num"))){
                toastShow(R.string.str_modifyphoneprompt);
            }else{
                isHave = true;
            }
        }
        return isHave;
    }

    // 三位数验证码（100-999）
    private String getThreeNum(){
        int i = random.nextInt(1000);
        while (i < 100) {
            i = random.nextInt(1000);
        }
        return i+"";
    }


    /**
     * Checks run in order and stop at the first failure with one toast: phone non-empty with 11
     * characters, then password 6 to 16 ASCII letters or digits, then code. For example, "abc12"
     * fails the length check before the pattern is ever tested.
     */
    private boolean isValidInput(String iphone, String pass,String code) {

        boolean isHave = false;
        if(UtilMethod.isNull(iphone)){
            toastShow(R.string.str_phone_null);
        }else if(iphone.length()!=11){
            toastShow(R.string.str_phone);
        }else if(UtilMethod.isNull(pass)){
            toastShow(R.string.str_pass_null);
        }else if(pass.length()<6||pass.length()>16){
            toastShow(R.string.str_pass);
        }else if(!pass.matches("^[a-zA-Z0-9]+$")){
            toastShow(R.string.str_passwodr_on_String);
        }else if(UtilMethod.isNull(version_code_sms) || !version_code_sms.equals(code)||UtilMethod.isNull(code)||!code.equals(versionCodeMap.get(iphone))){
            toastShow(R.string.str_verification_correct);
        }else{
            isHave = true;
        }
        return isHave;
    }

    /**
     * Re-reads all three fields at submit time, so the phone sent to the server is the one that
     * just passed the versionCodeMap check.
     */
    private void IsLoginModify(){
        // 修改手机号
        phone = et_modify_phoneNumber.getText().toString();
        pass =  et_password.getText().toString();
        version_code_edit = et_verification.getText().toString();

        if(isValidInput(phone, pass, version_code_edit)){
            // Both branches send the same phone and passwd parameters. They differ only in URL and
            // in listener event (2 or 3), which responseListener handles identically.
            if("0".equals(isLongin)){
                executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.app-server.example/user/modify-phone"), responseListener(2), errorListener()) {
                    @Override
                    protected Map<String, String> getParams() {
                        return new ApiParams()
                                .with("phone", phone)
                                .with("passwd", pass);
                    }
                }, true);
            }else{
                // 绑定手机号
                executeRequest(new StringRequest(Request.Method.POST, addUrlCommonParams("http://api.app-server.example/v3/user/bind-phone"), responseListener(3), errorListener()) {
                    @Override
                    protected Map<String, String> getParams() {
                        return new ApiParams()
                                .with("phone", phone)
                                .with("passwd", pass);
                    }
                }, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The title's back view goes through onBackPressed, using the listener passed to
            // initTitle_1.
            case R.id.v_title_left_IV:
                onBackPressed();
                break;
            case R.id.bt_verification:
                getVerification();
                break;
            case R.id.Modify_BT:
                IsLoginModify();
                break;
        }

    }

    private void toastShow(int toast){
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }


    // 短信验证
    public static final String codeAction ="com.peldevo.msx.msg.action";
    private MsgBroadCastReceiver receiver;

    /**
     * On the code action it writes the current code into the input itself, so the user need not
     * type it, and starts the three-minute expiry.
     */
    private class MsgBroadCastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getAction();
            if (msg.equals(codeAction)) {
                et_verification.setText(version_code_sms);
                // Captures the code at receipt time. After the delay the static is cleared only if
                // it still holds this same code, so a newer code from a later send survives.
                final String sentCode = version_code_sms;
                // 验证码三分钟后失效
                Thread thread = new Thread(){
                    @Override
                    public void run() {
                        try {
                            // 60*3*1000 ms is 180000 ms, three minutes. The sleep is on its own
                            // thread, and the clear is posted to the handler so it happens on the
                            // main thread like the other reads.
                            Thread.sleep(60*3*1000);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (sentCode != null && sentCode.equals(version_code_sms)) {
                                        version_code_sms = null;
                                    }
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                thread.start();
            }
        }

    }



    /**
     * Called only after a successful send. The first tick runs after 1 ms and the rest every 1000
     * ms.
     */
    private void postFreshTime(){
        time = 60;
        bt_verification.setEnabled(false);
        buttonPsot = new Timer();
        buttonPsot.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Post-decrement passes the value before it drops. The first tick shows "(60)",
                // later ticks count down to "(1)", and the tick that reads 0 sends
                // WHAT_FRESH_MESSAGE about 60 seconds after the start.
                int current = time--;
                if(current <=0){
                    handler.sendEmptyMessage(TabMyModifyBindPhoneActivity.this.WHAT_FRESH_MESSAGE);
                }else{
                    handler.post(new ButtonFresh(current));
                }
            }
        },1,1000);
    }


    /**
     * Carries the count captured on the timer thread, so the main thread shows that tick's value
     * rather than re-reading time later.
     */
    private class ButtonFresh implements Runnable{
        int msg;

        public ButtonFresh(int msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            bt_verification.setText("(" + msg + ")");
        }
    }

    /**
     * Builds a listener whose event code selects the handling: 1 for the SMS send, 2 for modify, 3
     * for bind. It dismisses the progress dialog before handling.
     */
    private Response.Listener<String> responseListener(final int httpEventCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.i("request", response);
                switch (httpEventCode) {
                    case 1:
                        // A reply containing "<code>2</code>" is treated as a sent SMS. Any other
                        // reply shows the text between "<msg>" and "</msg>"; the +5 skips the five
                        // characters of the opening tag.
                        if (response.contains("<code>2</code>")) {
                            versionCodeMap.put(phone, version_code_sms);
                            postFreshTime();
                        } else {
                            String msg = response.substring(response.indexOf("<msg>") + 5, response.indexOf("</msg>"));
                            ToastDialog.getInstance(getApplication()).show(msg);
                            return;
                        }
                        break;
                    case 2:
                        // Only a reply that passes responseIsTrue and has ok set updates the phone
                        // and closes. Otherwise the screen stays open with no message from this
                        // branch.
                        if (responseIsTrue(response)) {
                            BaseIdNameBean baseIdNameBean = gson.fromJson(response, BaseIdNameBean.class);
                            if (baseIdNameBean.ok) {
                                TabMyUserDetailActivity.setModifPhoneNumbe(phone);
                                toastShow(R.string.str_ModifyPhoneNumberSuccess);
                                finish();
                            }
                        }
                        break;
                    case 3:
                        if (responseIsTrue(response)) {
                            BaseIdNameBean baseIdNameBean = gson.fromJson(response, BaseIdNameBean.class);
                            if (baseIdNameBean.ok) {
                                TabMyUserDetailActivity.setModifPhoneNumbe(phone);
                                toastShow(R.string.str_ModifyPhoneNumberSuccess);
                                finish();
                            }
                        }
                        break;
                }
            }
        };
    }


}
