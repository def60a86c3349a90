/*
 * Runs the phone sign-up screen, where the user enters a nickname, an 11-digit phone number and a
 * password, requests a verification code, then submits. getVerification makes a random three-digit
 * code, keeps it in the static version_code_sms and sends it by SMS through a Volley POST. A
 * success reply records the code against the phone in versionCodeMap and starts a 60-second
 * countdown on the button. register checks every field, including the typed code against that
 * record, then posts the account. On success the user's details are saved, a dialog is shown, and
 * three seconds later the handler opens MainActivity and closes this screen.
 */
package com.peldevo.msx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.peldevo.msx.bean.ErrorBean;
import com.peldevo.msx.bean.HttpIdNameBean;
import com.peldevo.msx.bean.VerificationCodeBean;
import com.peldevo.msx.core.ToastManager;
import com.peldevo.msx.http.HttpEventCode;
import com.peldevo.msx.http.core.Event;
import com.peldevo.msx.http.core.EventManager;
import com.peldevo.msx.util.NetUtil;
import com.peldevo.msx.util.SharedPreferencesUtil;
import com.peldevo.msx.util.UtilMethod;
import com.peldevo.volley.data.ApiParams;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册
 *
 */
@SuppressLint("HandlerLeak")
public class RegisterActivity extends Base1Activity implements View.OnClickListener, EventManager.OnEventListener {
    /**
     * Action the receiver listens for; a broadcast with it copies the current code into the code
     * field and starts its three-minute expiry.
     */
    public static final String codeBeanAction = "com.peldevo.msx.sms.action";
    /**
     * Static, so the last generated code outlives this activity instance and is shared by every
     * instance; null or empty means no code is accepted.
     */
    public static String version_code_sms = "";
    private EditText nikname_ET, phone_ET, password_ET, version_ET;
    private Button verification_BT, register_BT, deal_BT;
    private String phone;
    private String pass;
    private CheckBox user_deal;
    /**
     * Maps each phone number to the code confirmed sent to it, so a code sent to one number cannot
     * register a different number.
     */
    private HashMap<String, String> versionCodeMap = new HashMap<String, String>();
    private String version_code_edit;
    /**
     * One-shot timer for the three-second pause between registration success and leaving the
     * screen.
     */
    private Timer timers;
    private MsgBroadCastReceiver receiver;
    private String name;
    /**
     * Repeating timer that drives the resend countdown; cancelled when the count reaches zero or
     * the activity is destroyed.
     */
    private Timer buttonPsot;
    /**
     * Seconds left in the countdown, decremented on the timer's thread.
     */
    private int itme;
    /**
     * Handler message that dismisses the success dialog and moves on to MainActivity.
     */
    private final int WHAT_TO_REGISTER = 1;
    /**
     * Handler message that ends the countdown and restores the code button.
     */
    private final int WHAT_FRESH_MESSAGE = 2;
    private DialogForSuccess dialog;
    /**
     * Source of the three-digit verification code.
     */
    private final SecureRandom random = new SecureRandom();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_old);
        Log.i("activity:", getClass().getName());
        init();
        if (null == receiver) {
            receiver = new MsgBroadCastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(codeBeanAction);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsConfig.enableEncrypt(true);
        MobclickAgent.onPageStart("RegisterActivity");
        MobclickAgent.onResume(this);
        // Refills the phone field only while a code is pending, so returning to this screen keeps
        // the number the code was sent to.
        if (!UtilMethod.isNull(version_code_sms) && !UtilMethod.isNull(phone)) {
            phone_ET.setText(phone);
        }
    }

    public void onPause() {
        super.onPause();
        AnalyticsConfig.enableEncrypt(true);
        MobclickAgent.onPageEnd("RegisterActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != receiver) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (null != buttonPsot) {
            // Stops the countdown so its thread no longer posts label updates after the screen is
            // gone.
            buttonPsot.cancel();
        }
    }

    private void init() {
        // Back image only and no right button, because right is 0; the back image's clicks reach
        // onClick as R.id.left_iv.
        initFLTitleView(R.drawable.reg_fanhui, false, 0, R.string.register, "", 0, this);
        nikname_ET = (EditText) findViewById(R.id.nikname);
        phone_ET = (EditText) findViewById(R.id.phone);
        password_ET = (EditText) findViewById(R.id.password);
        version_ET = (EditText) findViewById(R.id.verification);
        verification_BT = (Button) findViewById(R.id.verification_BT);
        register_BT = (Button) findViewById(R.id.register_BT);
        user_deal = (CheckBox) findViewById(R.id.user_deal);
        deal_BT = (Button) findViewById(R.id.deal_BT);
        // Starts ticked; register refuses to go on while it is unticked.
        user_deal.setChecked(true);
        register_BT.setOnClickListener(this);
        verification_BT.setOnClickListener(this);
        deal_BT.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verification_BT:
                // The code is only requested when NetUtil.netIsAble returns zero or more.
                if (NetUtil.netIsAble(this) >= 0) {
                    getVerification();
                }

                break;
            case R.id.deal_BT:
                UseraAgreementActivity.launch(this);
                break;
            case R.id.register_BT:
                register();
                break;
            case R.id.left_iv:
                finish();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getVerification() {
        name = nikname_ET.getText().toString();
        phone = phone_ET.getText().toString();
        pass = password_ET.getText().toString();
        // A new code is drawn on every tap, replacing the earlier one even when the phone check
        // below fails and nothing is sent.
        version_code_sms = getThreeNum();
        if (isValidInput(phone)) {
            // The reply is handled by responseListener(1), which reads the gateway's tag-based
            // text reply.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://106.ihuyi.cn/webservice/sms.php?method=Submit", responseListener(1), errorListener()) {
                @Override
                protected Map<String, String> getParams() {
                    // getParams runs when the request is sent, so it uses the phone and code read
                    // on this tap; the text gives the three-minute life that the receiver's expiry
                    // thread applies.
                    return new ApiParams().with("account", "YOUR_SMS_ACCOUNT").with("password", "YOUR_SMS_PASSWORD").with("mobile", phone)
                            .with("content", "您的码上学校验码是：【" + version_code_sms + "】，请勿将校验码泄漏给他人，校验码有效时间3分钟。");
                }
            };
            this.executeRequest(stringRequest, true);
        }
    }

    /**
     * Produces a code from 100 to 999, so it always has three digits.
     */
    private String getThreeNum() {
        int version_code = 0;
        // Draws from 0 to 999 and retries while below 100; for example a draw of 42 loops again,
        // while 517 ends the loop and returns "517".
        while (100 > version_code) {
            version_code = random.nextInt(1000);
        }
        return version_code + "";
    }

    private void register() {
        name = nikname_ET.getText().toString();
        phone = phone_ET.getText().toString();
        pass = password_ET.getText().toString();
        version_code_edit = version_ET.getText().toString();
        // The agreement box is checked before any field, so an unticked box shows only the gouxun
        // toast.
        if (user_deal.isChecked()) {
            if (isValidInput(name, phone, pass, version_code_edit)) {
                // Reply handled by responseListener(2); the verification code is not sent, since
                // it was already compared locally in isValidInput.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, this.addUrlCommonParams("http://api.registration.example/public/reg"), this.responseListener(2), errorListener()) {
                    @Override
                    protected Map<String, String> getParams() {
                        return new ApiParams().with("name", name).with("phone", phone).with("passwd", pass);
                    }
                };
                this.executeRequest(stringRequest, true);
            }
        } else {
            toastShow(R.string.gouxun);
        }
    }

    /**
     * 获取验证码后,改变重新获取验证码按钮的时间,
     */
    private void postFreshTime() {
        // Sixty seconds; the first tick runs after 1 ms, so the label shows (60) almost at once.
        itme = 60;
        // Disabled for the whole countdown so another code cannot be requested.
        verification_BT.setEnabled(false);
        verification_BT.setBackgroundResource(R.drawable.verification_new_bt);
        buttonPsot = new Timer();
        buttonPsot.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Post-decrement yields 60, 59 and so on down to 1 as labels, one per second; the
                // 61st tick reads 0 and asks the handler to restore the button.
                int time = itme--;
                if (time <= 0) {
                    handler.sendEmptyMessage(WHAT_FRESH_MESSAGE);
                } else {
                    // TimerTask runs on a background thread, so the label change is posted to the
                    // main-thread handler.
                    handler.post(new ButtonFresh(time));
                }
            }
        }, 1, 1000);
    }

    /**
     * Main-thread handler for the messages both timers send, since views can only be touched on
     * that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_TO_REGISTER:
                    // The dialog is dismissed before finish so its window is not left attached to
                    // a finished activity.
                    timers.cancel();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    MainActivity.launch(RegisterActivity.this);
                    finish();
                    break;
                case WHAT_FRESH_MESSAGE:
                    // Cancels the countdown so no further ticks run, then re-enables the button
                    // and restores its background.
                    buttonPsot.cancel();
                    verification_BT.setEnabled(true);
                    verification_BT.setText("");
                    verification_BT.setBackgroundResource(R.drawable.verification_bt);
                    break;
            }
        }
    };

    /**
     * Called after a successful registration; lets the success dialog stay up for three seconds
     * before the handler switches to MainActivity.
     */
    private void toRfillInforMsg() {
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
     * Phone check used before sending a code: an empty entry shows phone_null, and any length
     * other than 11 characters, for example 10 or 12, shows the phone toast.
     */
    private boolean isValidInput(String phone) {
        boolean valid = false;
        if (UtilMethod.isNull(phone)) {
            toastShow(R.string.phone_null);
        } else if (phone.length() != 11) {
            toastShow(R.string.phone);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Checks run in order and only the first failure is toasted: nickname, phone, password of 6 to
     * 16 ASCII letters or digits, then code; a five-character password stops at the length toast
     * even if the code is also wrong.
     */
    private boolean isValidInput(String name, String iphone, String pass, String code) {
        boolean valid = false;
        if (UtilMethod.isNull(name)) {
            toastShow(R.string.nikname_null);
        } else if (UtilMethod.isNull(iphone)) {
            toastShow(R.string.phone_null);
        } else if (iphone.length() != 11) {
            toastShow(R.string.phone);
        } else if (UtilMethod.isNull(pass)) {
            toastShow(R.string.pass_null);
        } else if (pass.length() < 6 || pass.length() > 16) {
            toastShow(R.string.pass);
        } else if (!pass.matches("^[a-zA-Z0-9]+$")) {
            toastShow(R.string.passwodr_on_String);
        } else if (UtilMethod.isNull(version_code_sms) || !version_code_sms.equals(code) || !version_code_sms.equals(versionCodeMap.get(iphone)) || UtilMethod.isNull(code)) {
            toastShow(R.string.verification_correct);
        } else {
            valid = true;
        }
        return valid;
    }

    private void toastShow(int toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 初始化一般的标题
     *
     * @param left               左边按钮图片
     * @param right_image        右边按钮是图片吗
     * @param right              右边按钮 图片ID 或是 文字ID;
     * @param title_text         标题文字
     * @param title              标题文字名字，如果文字名字为空，则用文字ID
     * @param title_right_image_ID 标题右侧图标,如果为0，则不显示
     */

    protected void initFLTitleView(int left, boolean right_image, int right, int title, String title_text, int title_right_image_ID,
                                   View.OnClickListener onClickListener) {
        ImageView left_iv = (ImageView) findViewById(R.id.left_iv);
        ImageView right_IV = (ImageView) findViewById(R.id.right_IV);
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        TextView right_tv = (TextView) findViewById(R.id.right_tv);
        // All three header views share one listener, which tells them apart by view ID.
        left_iv.setOnClickListener(onClickListener);
        right_tv.setOnClickListener(onClickListener);
        right_IV.setOnClickListener(onClickListener);
        // 初始化左上角图片
        if (left != 0)
            left_iv.setImageResource(left);
        if (title != 0)
            title_tv.setText(title);
        // The title string ID is applied first, and a non-empty title_text then replaces it.
        if (!TextUtils.isEmpty(title_text))
            title_tv.setText(title_text);

        // 若titel右侧图标有值，则设置右侧图标
        if (title_right_image_ID != 0) {
            // The icon goes to the right of the title text, and only then does the title itself
            // become clickable.
            title_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, title_right_image_ID, 0);
            title_tv.setOnClickListener(onClickListener);
        }
        // 判断右边按钮,若ID为0.则不显示
        if (right != 0) {
            // When right_image is true the text view is shown with right as a string ID and the
            // image is hidden; when false the image is shown with right as a drawable; with right
            // at 0 both keep their layout visibility.
            if (right_image) {
                right_IV.setVisibility(View.GONE);
                right_tv.setVisibility(View.VISIBLE);
                right_tv.setText(right);
            } else {
                right_tv.setVisibility(View.GONE);
                right_IV.setVisibility(View.VISIBLE);
                right_IV.setImageResource(right);
            }
        }
    }

    /**
     * Runnable posted to the main thread that shows the seconds left, such as "(45)" followed by
     * the button_fresh string.
     */
    private class ButtonFresh implements Runnable {
        int msg;

        public ButtonFresh(int msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            verification_BT.setText("(" + msg + ")" + getResources().getString(R.string.button_fresh));
        }
    }

    /**
     * 保存成功的dialog
     */
    @SuppressWarnings("unused")
    private class DialogForSuccess extends Dialog {

        public DialogForSuccess(Context context) {
            super(context);
        }

        public DialogForSuccess(Context context, int theme) {
            super(context, theme);
        }

        protected void onCreate(Bundle savedInstanceState) {
            // A window feature must be requested before content is set, which is why this precedes
            // super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_diertdialog);
        }
    }

    private class MsgBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(codeBeanAction)) {
                // Fills the code field with the code last generated.
                version_ET.setText(version_code_sms);
                // Captures the code being filled in; after three minutes the thread clears
                // version_code_sms only if it still holds that code, so a newer code requested in
                // the meantime keeps working.
                final String sentCode = version_code_sms;
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            //3分钟校验码失效
                            sleep(1000 * 60 * 3);
                            if (sentCode != null && sentCode.equals(version_code_sms)) {
                                version_code_sms = null;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Handles results that arrive as EventManager events. A verification event takes the code from
     * the server's bean rather than the local one, and a registration event repeats the save,
     * dialog and delay steps of responseListener(2). Error events show errorMsg when present,
     * otherwise errorId.
     */
    @Override
    public void onEventRunEnd(Event event) {
        int code = event.getEventCode();
        if (code == HttpEventCode.HTTP_VERIFICATIONCODE) {
            if (event.isSuccess()) {
                VerificationCodeBean verificationCodeBean = (VerificationCodeBean) event.getReturnParamAtIndex(0);
                if (verificationCodeBean.ok) {
                    //获得了验证码
                    version_code_sms = verificationCodeBean.code;
                    // Recorded against the phone read on the last tap, so the per-phone check in
                    // isValidInput passes for that number.
                    versionCodeMap.put(phone, version_code_sms);
                    toastShow(R.string.verification_succeed);
                    postFreshTime();
                } else {
                    toastShow(R.string.verification_defeated);
                }
            } else {
                ErrorBean error = (ErrorBean) event.getReturnParamAtIndex(0);
                if (!UtilMethod.isNull(error.errorMsg)) {
                    ToastManager.getInstance(getApplicationContext()).show(error.errorMsg);
                } else {
                    ToastManager.getInstance(getApplicationContext()).show(error.errorId);
                }
            }
        } else if (code == HttpEventCode.HTTP_REGIST) {
            if (event.isSuccess()) {
                HttpIdNameBean idNameBean = (HttpIdNameBean) event.getReturnParamAtIndex(0);
                if (idNameBean.ok) {
                    // Stores ID, name, phone and password under fixed setting keys before the
                    // success dialog appears.
                    SharedPreferencesUtil.setSetting(RegisterActivity.this, "USERID", idNameBean.id + "");
                    SharedPreferencesUtil.setSetting(RegisterActivity.this, "USER_NAME", idNameBean.name);
                    SharedPreferencesUtil.setSetting(RegisterActivity.this, "USER_PHONE", phone);
                    SharedPreferencesUtil.setSetting(RegisterActivity.this, "USER_PASSWORD", pass);
                    // One dialog is created and reused, and it is shown only if not already
                    // visible, so repeated successes do not stack dialogs.
                    if (dialog == null) {
                        dialog = new DialogForSuccess(RegisterActivity.this);
                    }
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    toRfillInforMsg();
                }
            } else {
                ErrorBean error = (ErrorBean) event.getReturnParamAtIndex(0);
                if (!UtilMethod.isNull(error.errorMsg)) {
                    ToastManager.getInstance(getApplicationContext()).show(error.errorMsg);
                } else {
                    ToastManager.getInstance(getApplicationContext()).show(error.errorId);
                }
            }

        }
    }

    /**
     * Builds the Volley success callback: httpEventCode 1 handles the SMS send reply and 2 the
     * registration reply; the base progress dialog is dismissed first in both cases.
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
                        // Only a reply containing "<code>2</code>" counts as sent; only then is
                        // the code recorded for the phone and the countdown started.
                        if (response.contains("<code>2</code>")) {
                            versionCodeMap.put(phone, version_code_sms);
                            postFreshTime();
                        } else {
                            // Adding 5 skips the five characters of "<msg>"; the reply must
                            // contain both tags, because a missing tag makes indexOf return -1 and
                            // substring throw.
                            String msg = response.substring(response.indexOf("<msg>") + 5, response.indexOf("</msg>"));
                            ToastManager.getInstance(RegisterActivity.this).show(msg);
                        }
                        break;
                    case 2:
                        // responseIsTrue gates the JSON parse; the user is saved only when the
                        // parsed bean's ok flag is also set.
                        if (responseIsTrue(response)) {
                            HttpIdNameBean idNameBean = gson.fromJson(response, HttpIdNameBean.class);
                            if (idNameBean.ok) {
                                //正式注册
                                MobclickAgent.onEvent(RegisterActivity.this, "RegisterSuccess");
                                SharedPreferencesUtil.setSetting(RegisterActivity.this, "USERID", idNameBean.id + "");
                                SharedPreferencesUtil.setSetting(RegisterActivity.this, "USER_NAME", idNameBean.name);
                                SharedPreferencesUtil.setSetting(RegisterActivity.this, "USER_PHONE", phone);
                                SharedPreferencesUtil.setSetting(RegisterActivity.this, "USER_PASSWORD", pass);
                                if (dialog == null) {
                                    dialog = new DialogForSuccess(RegisterActivity.this);
                                }
                                if (!dialog.isShowing()) {
                                    dialog.show();
                                }
                                toRfillInforMsg();
                            }
                        }
                        break;
                }

            }
        };
    }

}
