/*
 * Asks the user whether to accept a request, identified by an auth code, to link a WeChat account
 * to theirs, and posts the answer to the server. launchActivity puts the auth code, avatar URL and
 * nickname into the intent. onCreate reads them back, finds the views, adds the inflated result
 * layout to the root layout, positions both middle blocks, wires the listeners and then loads the
 * avatar and prompt text. Accept posts authStatus "1" and refuse posts "0". When the response's ok
 * flag is true, accepting reveals the result view and refusing closes the activity. Either finish
 * button simply closes the activity.
 */
package com.ralrinex.msx.tab_set.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.peldevo.msx.R;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizeParentActivity extends Activity implements View.OnClickListener {

    /**
     * Sent with the request and checked in the success callback so only this request's response is
     * handled.
     */
    private static final int REQUEST_TAG = 0;

    private RelativeLayout activityAuthorizeParent;
    private LinearLayout middle;

    private ImageView middleIconIv;
    private MyTextViewForTypefaceZH relevanceTextTv;

    private ImageView acceptBt;

    private ImageView refuseBt;
    private Button finishBt;

    private MyTextViewForTypefaceZH refuseTv;

    private String userAuth_Url = "https://api.service.example/user/auth-bind";

    /**
     * Identifies the pending link request on the server; sent back unchanged as the authCode
     * parameter.
     */
    private String authCode;
    private String weiXinIconUrl;
    private String weiXinNickname;
    /**
     * Root of the inflated result layout; it is made visible only after an accepted request
     * succeeds.
     */
    private View resultView;
    private LinearLayout resultMiddle;
    private Button resultFinishBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize_parent);
        // Order matters: the intent extras must be read before initDatas uses them, initViews must
        // find the root layout before initResultViews adds to it, and both middle blocks must
        // exist before initMiddleLocation moves them.
        getIntentData();
        initViews();
        initResultViews();
        initMiddleLocation();
        initEvents();
        initDatas();
    }

    /**
     * 初始化授权界面的中间布局的位置
     */
    private void initMiddleLocation() {
        int height = UtilMethod.getScreenWH(this)[1];
        RelativeLayout.LayoutParams middleLp = (RelativeLayout.LayoutParams) middle.getLayoutParams();
        // Both middle blocks start a quarter of the way down the screen; on a 1920-pixel-high
        // screen the top margin is 480.
        middleLp.topMargin = (int) (height * 0.25);
        middle.setLayoutParams(middleLp);

        RelativeLayout.LayoutParams resultMiddleLp = (RelativeLayout.LayoutParams) resultMiddle.getLayoutParams();
        resultMiddleLp.topMargin = (int) (height * 0.25);
        resultMiddle.setLayoutParams(resultMiddleLp);
    }

    private void initViews() {
        activityAuthorizeParent = (RelativeLayout) findViewById(R.id.activity_authorize_parent);
        middle = (LinearLayout) findViewById(R.id.middle_ll);

        middleIconIv = (ImageView) findViewById(R.id.middle_icon_iv);
        relevanceTextTv = (MyTextViewForTypefaceZH) findViewById(R.id.relevance_text_tv);
        acceptBt = (ImageView) findViewById(R.id.accept_button_bt);
        refuseBt = (ImageView) findViewById(R.id.refuse_button_bt);
        refuseTv = (MyTextViewForTypefaceZH) findViewById(R.id.refuse_text_tv);
        finishBt = (Button) findViewById(R.id.finish_bt);
    }

    /**
     * 将授权结果页面在xml中写好，这个方法将它实例出来，放入父布局，默认隐藏
     */
    private void initResultViews() {
        resultView = LayoutInflater.from(this).inflate(R.layout.authorize_parent_result_layout, null);
        // Added after the existing children, so the result layout is drawn above the authorization
        // content in the same RelativeLayout.
        activityAuthorizeParent.addView(resultView);

        resultFinishBt = (Button) resultView.findViewById(R.id.result_finish_bt);
        resultMiddle = (LinearLayout) resultView.findViewById(R.id.result_middle_ll);
    }

    private void initEvents() {
        acceptBt.setOnClickListener(this);
        refuseBt.setOnClickListener(this);
        resultFinishBt.setOnClickListener(this);
        finishBt.setOnClickListener(this);

        // Dims the refuse label while the refuse button is pressed and restores it on release;
        // returning false leaves the event unconsumed so the click listener still fires.
        refuseBt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        refuseTv.setAlpha(0.7f);
                        break;
                    case MotionEvent.ACTION_UP:
                        refuseTv.setAlpha(1.0f);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_bt:
                finish();
                break;
            case R.id.accept_button_bt:
                // Accept and refuse share one request method and differ only in the authStatus
                // string.
                setAuthStatusNetWork("1");
                break;
            case R.id.refuse_button_bt:
                setAuthStatusNetWork("0");
                break;
            case R.id.result_finish_bt:
                finish();
                break;
        }
    }

    private void initDatas() {

        Glide.with(this)
                .load(weiXinIconUrl)
                .into(middleIconIv);

        // The nickname from the intent is inserted into the question shown to the user.
        relevanceTextTv.setText("微信号" + weiXinNickname + "请求关联你的账号至“码上学家长”是否接受？");

    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Each extra is null if the launcher did not supply it.
        authCode = intent.getStringExtra("authCode");
        weiXinIconUrl = intent.getStringExtra("weiXinIconUrl");
        weiXinNickname = intent.getStringExtra("weiXinNickname");
    }

    /**
     * 向服务器提交用户同意或拒绝授权的网络请求
     *
     * @param authStatus 0 拒绝 1同意
     */
    private void setAuthStatusNetWork(final String authStatus) {

        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // The server receives the auth code from the intent and the user's choice as a string.
        hashMap.put("authCode", authCode);
        hashMap.put("authStatus", authStatus);

        new NoHttpRequest().postFileOrStringRequest(REQUEST_TAG, userAuth_Url, hashMap, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResultWithTag() {
            @Override
            public void responseSuccess(int requestCode, String result) {
                // Responses with any other tag are ignored.
                if (requestCode == REQUEST_TAG) {
                    try {
                        Log.e("接口", "responseSuccess: " + result);
                        JSONObject jsonObject = new JSONObject(result);
                        // getBoolean throws JSONException if "ok" is missing or not a boolean;
                        // that exception is caught below and only printed.
                        boolean ok = jsonObject.getBoolean("ok");
                        // When ok is false nothing changes on screen, so the user can choose
                        // again.
                        if (ok) {
                            if (authStatus.equals("1")) {
                                resultView.setVisibility(View.VISIBLE);
                                Log.e("错误", "responseFail-----> 正确的：authStatus:   " + authStatus);
                            } else if (authStatus.equals("0")) {
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void responseFail(int requestCode, NoHttpRequest.ResultErrorBean errorBean) {
                // A failure keeps the activity open and shows the server's error message as a
                // toast.
                Log.e("错误", "responseFail-----> 错误的：authStatus:    " + authStatus);
                ToastUtil.showToast(AuthorizeParentActivity.this, errorBean.errorMsg);
            }
        });
    }

    /**
     * 启动AuthorizeParentActivity的静态方法
     *
     * @param msxApplication
     * @param authCode
     * @param weiXinIconUrl
     * @param weiXinNickname
     */
    public static void launchActivity(MsxApplication msxApplication, String authCode,
                                      String weiXinIconUrl, String weiXinNickname) {

        // Takes the application rather than an activity, so FLAG_ACTIVITY_NEW_TASK is set, which
        // Android requires when starting an activity from a non-activity context.
        Intent intent = new Intent(msxApplication, AuthorizeParentActivity.class);
        intent.putExtra("authCode", authCode);
        intent.putExtra("weiXinIconUrl", weiXinIconUrl);
        intent.putExtra("weiXinNickname", weiXinNickname);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        msxApplication.startActivity(intent);
    }
}
