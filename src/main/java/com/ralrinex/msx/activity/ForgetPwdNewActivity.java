/*
 * Runs the first step of password recovery. The user enters an 11-character phone number and taps
 * to have a random three-digit code drawn on the device and sent by SMS through an HTTP gateway,
 * then types the code back. getVerification stores the drawn code in version_code_sms. When the
 * gateway's XML reply reports success, responseListener records that code in versionCodeMap for
 * the phone, starts a 60-second countdown that blocks resending, and starts a three-minute expiry.
 * Only when the typed code matches both stored values do the ok button or the keyboard action pass
 * phone and code to ForgetPwd_ResetPwdAcitvity.launch, and timer ticks and the expiry reach the
 * views only through handler.
 */
package com.ralrinex.msx.activity;

import com.ralrinex.msx.start.activity.ForgetPwd_ResetPwdAcitvity;

import android.app.Activity;
import android.content.Intent;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.peldevo.msx.R;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.view.dialog.ToastDialog;
import com.ralrinex.msx.volley.ApiParams;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwdNewActivity extends BaseActivity implements View.OnClickListener {
    private EditText v_forget_pwd_num_ET;
    private EditText v_forget_pwd_code_ET;
    private TextView v_forget_pwd_get_code_TV;
    private ImageView v_forget_pwd_num_clear_IV;
    private ImageView v_forget_pwd_ok_IV;
    /**
     * Fires the once-a-second resend countdown; it is created on each confirmed send and cancelled
     * when the count reaches zero or the activity is destroyed.
     */
    private Timer buttonPsot;
    /**
     * Seconds left in the countdown, decremented from the timer thread.
     */
    private int itme;
    private final int WHAT_FRESH_MESSAGE = 2;
    /**
     * Most recently drawn code; it is replaced on every tap of the get-code button and set to null
     * when its three minutes run out.
     */
    private String version_code_sms;
    /**
     * Maps a phone number to the code the gateway confirmed sending to it, so a code only counts
     * for the number it was sent to.
     */
    private HashMap<String, String> versionCodeMap = new HashMap<>();

    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("activity:", ForgetPwdNewActivity.this.getClass().getName());
        setContentView(R.layout.activity_forget_pwd_new);
        v_forget_pwd_num_ET = (EditText) findViewById(R.id.v_forget_pwd_num_ET);
        v_forget_pwd_code_ET = (EditText) findViewById(R.id.v_forget_pwd_code_ET);
        v_forget_pwd_num_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (UtilMethod.isNull(s.toString())) {
                    v_forget_pwd_num_clear_IV.setVisibility(View.GONE);
                } else {
                    v_forget_pwd_num_clear_IV.setVisibility(View.VISIBLE);
                }
                // Any edit to the phone number empties the typed code, so a code entered for one
                // number is not submitted with another.
                v_forget_pwd_code_ET.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        v_forget_pwd_get_code_TV = (TextView) findViewById(R.id.v_forget_pwd_get_code_TV);
        v_forget_pwd_get_code_TV.setOnClickListener(this);
        v_forget_pwd_code_ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String code = v_forget_pwd_code_ET.getText().toString();
                phone = v_forget_pwd_num_ET.getText().toString();
                if (isValidInput(phone, code)) {
                    ForgetPwd_ResetPwdAcitvity.launch(ForgetPwdNewActivity.this, phone, code);
                }
                // Returning false leaves the keyboard action to its default handling as well.
                return false;
            }
        });
        v_forget_pwd_num_clear_IV = (ImageView) findViewById(R.id.v_forget_pwd_num_clear_IV);
        v_forget_pwd_ok_IV = (ImageView) findViewById(R.id.v_forget_pwd_ok_IV);
        v_forget_pwd_num_clear_IV.setOnClickListener(this);
        v_forget_pwd_ok_IV.setOnClickListener(this);

        setHintTextSize(12, v_forget_pwd_num_ET, v_forget_pwd_code_ET);
        findViewById(R.id.v_finish_IV).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
                phone = v_forget_pwd_num_ET.getText().toString();
                String code = v_forget_pwd_code_ET.getText().toString();
                if (isValidInput(phone, code)) {
                    ForgetPwd_ResetPwdAcitvity.launch(this, phone, code);
                }
                break;
        }
    }

    private void getVerification() {
        // A new code is drawn before the number is checked, so even a rejected tap replaces
        // version_code_sms and an earlier code stops matching.
        phone = v_forget_pwd_num_ET.getText().toString();
        version_code_sms = getThreeNum();
        if (isValidInput(phone)) {
            // The message text embeds version_code_sms; getParams builds the form fields from the
            // phone and version_code_sms fields when Volley asks for the request body.
            StringRequest request = new StringRequest(Request.Method.POST, "http://106.ihuyi.cn/webservice/sms.php?method=Submit", responseListener(1), errorListener()) {
                @Override
                protected Map<String, String> getParams() {
                    return new ApiParams()
                            .with("account", "SMS_ACCOUNT")
                            .with("password", "SMS_PASSWORD")
                            .with("mobile", phone)
                            .with("content", "您的码上学校验码是：【" + version_code_sms + "】，请勿将校验码泄漏给他人，校验码有效时间3分钟。");
                }
            };
            executeRequest(request, true);
        }
    }

    // random three-digit verification code (100-999)
    private String getThreeNum() {
        SecureRandom random = new SecureRandom();
        // nextInt(1000) gives 0 to 999 and values below 100 are redrawn, so each result from 100
        // to 999 is equally likely; for example, 57 is discarded and 412 is kept.
        int num = random.nextInt(1000);
        while (num < 100) {
            num = random.nextInt(1000);
        }
        return num + "";
    }

    private boolean isValidInput(String phone) {
        if (UtilMethod.isNull(phone)) {
            ToastDialog.getInstance(getApplication()).show(R.string.str_phone_null);
        } else if (phone.length() != 11) {
            ToastDialog.getInstance(getApplication()).show(R.string.str_phone);
        } else {
            return true;
        }
        return false;
    }

    private boolean isValidInput(String iphone, String code) {
        if (UtilMethod.isNull(iphone)) {
            toastShow(R.string.str_phone_null);
        } else if (iphone.length() != 11) {
            toastShow(R.string.str_phone);
        } else if (UtilMethod.isNull(version_code_sms) || !version_code_sms.equals(code) || UtilMethod.isNull(code) ||
                versionCodeMap.get(iphone) == null || !versionCodeMap.get(iphone).equals(code)) {
            toastShow(R.string.str_verification_correct);
        } else {
            return true;
        }
        return false;
    }

    private void toastShow(int toast) {
        ToastDialog.getInstance(getApplication()).show(toast);
    }

    @Override
    protected void onDestroy() {
        // Null when no code was ever sent successfully.
        if (buttonPsot != null) {
            buttonPsot.cancel();
        }
        // Drops countdown updates and any expiry already queued, so they do not run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ForgetPwdNewActivity.class);
        activity.startActivity(intent);
    }

    private Response.Listener<String> responseListener(final int httpEventCode) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // the SMS gateway answers in XML, not in the JSON that responseIsTrue reads
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!UtilMethod.isNull(response)) {
                    // Success is detected only by the literal element <code>2</code>; any other
                    // non-empty reply is treated as an error and its message is shown.
                    if (!response.contains("<code>2</code>")) {
                        // The 5 skips the length of the opening <msg> tag, leaving only the text
                        // between the tags.
                        String mssage = response.substring(response.indexOf("<msg>") + 5, response.indexOf("</msg>"));
                        ToastDialog.getInstance(getApplication()).show(mssage);
                    } else {
                        // Recorded only after the gateway confirms, keyed by the current value of
                        // phone.
                        versionCodeMap.put(phone, version_code_sms);
                        postFreshTime();
                        // the code expires after three minutes
                        final String sentCode = version_code_sms;
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // 180000 ms is three minutes; the clearing is posted to
                                    // handler so that it runs on the main thread, where the other
                                    // reads and writes of these fields happen.
                                    sleep(180000);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (sentCode != null && sentCode.equals(version_code_sms)) {
                                                version_code_sms = null;
                                                // Clearing the whole map also invalidates codes
                                                // recorded for other numbers.
                                                versionCodeMap.clear();
                                            }
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }
            }
        };
    }

    private void postFreshTime() {
        // Example: the ticks show (60), (59) down to (1), and the 61st tick reads 0 and asks
        // handler to restore the button.
        itme = 60;
        // The button stays disabled until handler receives WHAT_FRESH_MESSAGE.
        v_forget_pwd_get_code_TV.setEnabled(false);
        buttonPsot = new Timer();
        // The first run comes after 1 ms and then every 1000 ms, on the Timer's own thread.
        buttonPsot.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Post-decrement makes i the value before the decrement, so the first tick shows
                // 60.
                int i = itme--;
                if (i <= 0) {
                    handler.sendEmptyMessage(WHAT_FRESH_MESSAGE);
                } else {
                    handler.post(new ButtonFresh(i));
                }
            }
        }, 1, 1000);
    }

    /**
     * Carries one countdown value to the main thread for display on the get-code button.
     */
    private class ButtonFresh implements Runnable {
        int msg;

        public ButtonFresh(int msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            v_forget_pwd_get_code_TV.setText("(" + msg + ")");
        }
    }

    /**
     * Created along with the activity on the main thread, so posts and messages from the timer and
     * expiry threads run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_FRESH_MESSAGE:
                    // Cancelling here ends the ticks; if one more tick arrives before
                    // cancellation, it sends this message again and the same steps simply repeat.
                    buttonPsot.cancel();
                    v_forget_pwd_get_code_TV.setEnabled(true);
                    v_forget_pwd_get_code_TV.setText(R.string.str_verification);
                    break;
            }
        }
    };
}
