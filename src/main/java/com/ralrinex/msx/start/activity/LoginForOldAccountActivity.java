/*
 * Handles sign-in for older accounts through a student number or a QQ, WeChat or Weibo account,
 * and sends the third-party identity to the server. WeChat and Weibo taps call authorize with
 * platListener, whose doComplete fills the shared identity fields; handler, given to that
 * listener, turns message codes into toasts and on success calls thridLogin. QQ taps go through
 * onClickLogin, which either logs in via mTencent and loginListener or reuses a valid session, and
 * then getQQLoginUserInfor fetches the profile and calls thridLogin itself. thridLogin sends the
 * user to phone binding when the reply has no phone number, and otherwise to phone sign-in.
 */
package com.ralrinex.msx.start.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.peldevo.msx.R;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.ralrinex.msx.start.bean.LoginBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.shared_and_thirdlogin.QQ_baseUiListener;
import com.ralrinex.msx.util.shared_and_thirdlogin.ShareSdkPlatfromActionListener;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老用户账号登录界面
 */
public class LoginForOldAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values of msg.what that handler switches on: 0 shows a cancel toast, 1 shows a success toast
     * and starts thridLogin, and 2 shows a failure toast.
     */
    private final int share_login_cancle = 0;
    private final int share_login_success = 1;
    private final int share_login_faile = 2;
    /**
     * Profile request object for the QQ session, rebuilt from the current token on each
     * getQQLoginUserInfor call.
     */
    private UserInfo mInfo;

    private NoHttpRequest mHttpRequest;

    /**
     * Third-party identity shared by every sign-in path; the platform and QQ callbacks write these
     * fields and thridLogin reads them, so they hold whatever the latest callback stored.
     */
    private String userGender;
    private String userID;
    private String userName;
    private String userIcon;

    public LoginForOldAccountActivity() {
        mHttpRequest = new NoHttpRequest();
    }

    /**
     * Starts this screen with no extra flags, so the calling screen stays below it on the back
     * stack.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, LoginForOldAccountActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_old_account);

        //调整背景图显示区域高度
        ImageView iVBgBottom = (ImageView) findViewById(R.id.iv_bg_bottom);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iVBgBottom.getLayoutParams();
        // Sets the bottom background to 60% of the second value from getScreenWH; for a value of
        // 1920 that is (int)(1920 * 0.6) = 1152 px.
        lp.height = (int) (UtilMethod.getScreenWH(this)[1] * 0.6);
        iVBgBottom.setLayoutParams(lp);

        findViewById(R.id.iv_login_old_close).setOnClickListener(this);
        findViewById(R.id.iv_login_old_xuehao).setOnClickListener(this);
        findViewById(R.id.iv_login_old_qq).setOnClickListener(this);
        findViewById(R.id.iv_login_old_weixin).setOnClickListener(this);
        findViewById(R.id.iv_login_old_weibo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //学号登录
            case R.id.iv_login_old_xuehao:
                LoginForStudentNumActivity.launch(this);
                break;
            //qq登录
            case R.id.iv_login_old_qq:
                // Each third-party button ignores taps that isFastDoubleClick flags, so a quick
                // burst of taps starts one flow; the student-number and close buttons have no such
                // check.
                if (UtilMethod.isFastDoubleClick())
                    return;
                onClickLogin();
                break;
            //微信登录
            case R.id.iv_login_old_weixin:
                if (UtilMethod.isFastDoubleClick())
                    return;
                // When the client package is not installed, a toast is shown and no authorization
                // starts.
                if (!UtilMethod.isAppInstalled(getApplication(), "com.tencent.mm")) {
                    ToastDialog.getInstance(getApplication()).show("本机未安装微信客户端~");
                    return;
                }
                // The result comes back through platListener and then handler.
                authorize(platFromWeiChat, platListener);
                break;
            //微博登录
            case R.id.iv_login_old_weibo:
                if (UtilMethod.isFastDoubleClick())
                    return;
                authorize(platFromSina, platListener);
                break;
            //关闭
            case R.id.iv_login_old_close:
                finish();
                break;
        }
    }


    //    第三方登录结果
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case share_login_cancle:
                    ToastDialog.getInstance(
                            getApplication()).show("取消登录授权");
                    break;

                // thridLogin reads the identity fields here, so doComplete must have filled them
                // before this message arrives.
                case share_login_success:
                    ToastDialog.getInstance(
                            getApplication()).show("授权登录成功");
                    // 请求服务器
                    thridLogin(userID, userName, userGender, userIcon);
                    break;

                case share_login_faile:
                    ToastDialog.getInstance(
                            getApplication()).show("授权登录失败");
                    break;
            }
        }
    };

    PlatformActionListener platListener = new ShareSdkPlatfromActionListener(this, handler) {

        @Override
        public void doComplete(Platform platform) {
            // Copies the platform's stored profile into the shared fields that the success message
            // later passes to thridLogin.
            userID = platform.getDb().getUserId();
            userName = platform.getDb().getUserName();
            userIcon = platform.getDb().getUserIcon();
            userGender = platform.getDb().getUserGender();
            // Turns the gender into the text that thridLogin compares: only "f" becomes 女, and
            // "m", null or any other value becomes 男, so this path never reports an unknown
            // gender.
            userGender = "f".equals(userGender) ? "女" : "男";
        }
    };

    /**
     * Maps gender text to a code and posts the identity while progressDialog is shown. For
     * example, 男 gives 0 and 女 gives 1. Any other text, such as a QQ gender value that matches
     * neither, gives 2.
     */
    private void thridLogin (String uid, String nickname, String gender, String profileImage){
        int genderID;
        if (gender.equals("男")) {
            genderID = 0;
        } else if (gender.equals("女")) {
            genderID = 1;
        } else {//未知性别
            genderID = 2;
        }
        final int genderIDF = genderID;


        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("nickname", nickname);
        // The code is sent as a string; code 1 becomes "1".
        params.put("gender", genderIDF + "");
        params.put("profileImage", profileImage);
        mHttpRequest.postStringRequest("https://api.service.example/public/third-signin37", params,
                progressDialog, new NoHttpRequest.HttpResult() {

                    @Override
                    public void responseSuccess(String renponseStr) {
                        // With no phone number in the reply, the user goes to BoundPhoneActivity
                        // with the returned userId and 3. With a number, a toast tells the user
                        // the account is already bound and phone sign-in opens; its launch clears
                        // any screens above an existing instance.
                        LoginBean loginPhoneBean = gson.fromJson(renponseStr,
                                LoginBean.class);
                        if (loginPhoneBean.phoneNum == null || UtilMethod.isNull(loginPhoneBean.phoneNum)) {
                            //第三方登录成功，但未绑定手机号
                            BoundPhoneActivity.launch(LoginForOldAccountActivity.this, loginPhoneBean.userId, 3);
                        } else {
                            //该第三方账号已经绑定过手机号
                            ToastDialog.getInstance(getApplication()).show(R.string.str_old_account_had_bound_hint);
                            LoginForPhoneActivity.launch(LoginForOldAccountActivity.this);
                        }
                    }

                    @Override
                    public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                        // On failure, the server's error message is shown and the user stays on
                        // this screen.
                        ToastDialog.getInstance(getApplication()).show(errorBean.errorMsg);
                    }
                });
    }

    /**
     * 保存用户相关信息
     */
    private void saveLoginUserInfor(String uID , String uPhone , String uNickName , String uPass , String uGender , String uPic){
        // Each value is stored only when isNull reports it non-empty, so an empty value never
        // overwrites a stored one.
        if(!UtilMethod.isNull(uID)){
            AppMsgSharedpreferences.getInstance().saveUserID(uID);
        }
        if(!UtilMethod.isNull(uPhone)){
            AppMsgSharedpreferences.getInstance().saveUserPhone(uPhone);
        }
    }

    /**
     * Handles the QQ login result: it applies the token and openid to mTencent, saves the openid
     * as the third-party uid that getQQLoginUserInfor falls back to, and then requests the
     * profile.
     */
    IUiListener loginListener = new QQ_baseUiListener(LoginForOldAccountActivity.this) {
        @Override
        public void doComplete(JSONObject values) {
            Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            initOpenidAndToken(values);
            try {
                // If openid is missing, the catch leaves userID unchanged, and the profile request
                // still follows.
                userID = (String) values.get("openid");
                AppMsgSharedpreferences.getInstance().saveThirdUid(userID);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            getQQLoginUserInfor();
        }

    };


    /**
     * 登录qq
     */
    private void onClickLogin () {
        // With no valid session, this starts the login UI and the flow continues in loginListener.
        // With a valid session, it takes the openid from the session and goes straight to the
        // profile request.
        if(!mTencent.isSessionValid()){
            mTencent.login(LoginForOldAccountActivity.this, "all", loginListener);
            Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
        }else{
            userID = mTencent.getOpenId();
            getQQLoginUserInfor();
        }
    }



    /**
     * tencent回调数据解析处理。
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        // mTencent is updated only when the token, its expiry and the openid are all non-empty; a
        // missing key throws, and the catch leaves mTencent unchanged.
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取qq登录用户的信息
     */
    private void getQQLoginUserInfor(){
        // Without a valid session nothing is requested, so no server sign-in follows.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                }
                @Override
                public void onComplete(final Object response) {
                    JSONObject json = (JSONObject) response;
                    // The flow continues only for a reply that contains nickname. figureurl_qq_2
                    // and gender must also be present, or getString throws and the catch stops
                    // before thridLogin.
                    if(json.has("nickname")) {
                        try {
                            userName = json.getString("nickname");
                            userIcon = json.getString("figureurl_qq_2");
                            userGender = json.getString("gender");
                            //openid为空时使用已保存的第三方uid
                            if(UtilMethod.isNull(userID))  userID = AppMsgSharedpreferences.getInstance().getThirdUid();
                            thridLogin(userID, userName, userGender, userIcon);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onCancel() {
                }
            };
            // Built from the session's current token, so the request uses the credentials that
            // were just set.
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }
}
