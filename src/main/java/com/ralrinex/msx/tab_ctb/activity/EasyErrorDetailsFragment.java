/*
 * Shows one error-book entry in a WebView and bridges the page to the app. loadWebView builds the
 * page URL from the entry's url, the saved font size and a fixed module query, and starts the
 * load. The jsHandler bridge answers the page's login and guest queries, opens the share dialog
 * and forwards audio commands to a PlayerListener. Share results arrive as messages on mHandler,
 * which shows toasts and, on success, reports a task completion. initView must run before
 * loadWebView, because the load uses the WebView that initView finds.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.onekeyshare.OnekeyShare;
import com.onekeyshare.ShareContentCustomizeCallback;
import com.ralrinex.msx.start.activity.WebViewBaseFragment;
import com.ralrinex.msx.tab_ctb.bean.EasyErrorTopicListBean;
import com.ralrinex.msx.tab_set.bean.TabMyCompleteOneTaskBean;
import com.ralrinex.msx.tab_set.bean.UserDetailBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UserMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;

import java.util.HashMap;

/**
 * The constructor takes its data as arguments instead of a Bundle, so the lint check that asks
 * fragments for a no-argument constructor is silenced.
 */
@SuppressLint("ValidFragment")
public class EasyErrorDetailsFragment extends WebViewBaseFragment {

    /**
     * Message codes for mHandler: share cancelled, share completed, share failed, and the loading
     * background should be hidden.
     */
    private static final int MSG_ACTION_CALLBACK = 1005;
    private static final int MSG_ACTION_COMPLETE = 1006;
    private static final int MSG_ACTION_ERROR = 1007;
    private static final int MSG_ACTION_HIDE_LOADING_BG = 1008;

    OnekeyShare oks;
    /**
     * Appended after "&fontSize=", so the entry url is expected to already carry a query string.
     */
    private String ctj_ycb = "&module=ctj_ycb&show_source=2";
    /**
     * Refreshed on each loadWebView and read by app_login and app_isGuest, so those replies
     * reflect the login state at the last load.
     */
    private boolean mIsLogin = false;

    public WebView mEasyerrorbook_topic_content;

    private View mEasyerrorbook_bg;

    /**
     * itemAudioId is a "|"-separated list of audio ids that setHintAudio resets when the page is
     * hidden.
     */
    public EasyErrorDetailsFragment(EasyErrorTopicListBean eeTopicListBean, String subjectID, int currentIndex, String itemAudioId) {
        mDetailBean = eeTopicListBean;
        mSubjectID = subjectID;
        mCurrentIndex = currentIndex;
        itemAudioIds = itemAudioId;
    }

    private EasyErrorTopicListBean mDetailBean;
    private String mSubjectID;
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    public Gson gson = new Gson();
    private UserDetailBean userDetailBean_DB;
    private int mCurrentIndex = 0;
    private String itemAudioIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_easy_error_book_detail, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view inflated in onCreateView is available by this point, so initView can look up
        // its children.
        initView(getView());
    }

    private void initView(View view) {

        mEasyerrorbook_bg = view.findViewById(R.id.v_easyerrorbook_bg);
        mEasyerrorbook_topic_content = (WebView) view.findViewById(R.id.v_easyerrorbook_topic_content);
        // Only this one device model gets software rendering; every other model keeps the default
        // layer type.
        if ("OPPO R7".equals(UtilMethod.getPhoneModel())) {
            mEasyerrorbook_topic_content.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // 按下时先向下滚动1像素再滚回原位置
        mEasyerrorbook_topic_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Scrolls one pixel down and straight back, e.g. scrollY 40 goes to 41 and
                    // then to 40, so the visible position ends where it began.
                    int temp_ScrollY = mEasyerrorbook_topic_content.getScrollY();
                    mEasyerrorbook_topic_content.scrollTo(mEasyerrorbook_topic_content.getScrollX(), mEasyerrorbook_topic_content.getScrollY() + 1);
                    mEasyerrorbook_topic_content.scrollTo(mEasyerrorbook_topic_content.getScrollX(), temp_ScrollY);

                }
                // 不拦截，交给webview来处理touch事件
                return false;
            }
        });
    }

    public void loadWebView() {
        // Logged in means the stored login state, read with 0 as the default, is anything other
        // than "0".
        mIsLogin = !String.valueOf(AppMsgSharedpreferences.getInstance().getLoginState(0)).equals("0");
        int textSize = UtilSharedpreferences.getIntSetting(mContext.getApplicationContext(), "set_text_size");
        // On the first load the full URL is built, e.g. url "…?id=5" with size 16 becomes
        // "…?id=5&fontSize=16&module=ctj_ycb&show_source=2"; otherwise only the text size of the
        // loaded page is changed.
        if (!mIsFinished) {
            setWebView(mEasyerrorbook_topic_content, mDetailBean.url + "&fontSize=" + textSize + ctj_ycb, new jsHandler());
            // 隐藏加载中的背景图片，并回调阅读完成
            mHandler.sendEmptyMessage(MSG_ACTION_HIDE_LOADING_BG);
        } else {
            setWebViewTextSize(textSize);
        }
    }

    /**
     * 易错本 错题解析投票接口
     */
    public void httpEasyErrorBookVote(String rightOrWrong) {

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("fallID", mDetailBean.fallID);// 易错ID
        hashMap.put("topicID", mDetailBean.topicID);// 题目ID
        hashMap.put("rightOrWrong", rightOrWrong);
        // Sends the entry's fallID and topicID with the vote and shows no progress dialog; a
        // successful reply is ignored and a failure shows the server's error message.
        noHttpRequest.postStringRequest("https://api.example/v3/fallibility/vote", hashMap, null, new NoHttpRequest.HttpResult() {

            @Override
            public void responseSuccess(String renponseStr) {

            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                ToastUtil.showToast(mContext, errorBean.errorMsg);

            }
        });

    }

    /**
     * Bound to the main looper, so toasts and view changes run on the UI thread whatever thread
     * sends the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ACTION_CALLBACK:
                    ToastDialog.getInstance(getActivity()).show("取消分享");
                    break;
                case MSG_ACTION_COMPLETE:

                    // The task-completion request is started before the success toast is shown.
                    shareMali();
                    ToastDialog.getInstance(getActivity()).show("分享成功");
                    break;
                case MSG_ACTION_ERROR:

                    // onError puts the platform in msg.obj, so the failing platform's name and
                    // client state can be checked here.
                    Platform platform = (Platform) msg.obj;
                    if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
                        if (!platform.isClientValid()) {
                            ToastDialog.getInstance(getActivity()).show("未安装微信,请前往下载~");
                            // A missing WeChat client gets its own message, and the return skips
                            // the generic failure toast.
                            return;
                        }
                    }
                    ToastDialog.getInstance(getActivity()).show("分享失败");

                    break;
                case MSG_ACTION_HIDE_LOADING_BG:
                    // This message is sent right after the load starts, so the reading callback
                    // fires without waiting for the page to finish.
                    mEasyerrorbook_bg.setVisibility(View.GONE);
                    if (mOnCompleteReadListener != null) {
                        // The index is reported one-based, e.g. mCurrentIndex 0 reports 1.
                        mOnCompleteReadListener.onCompleteRead(mDetailBean.fallID, mCurrentIndex + 1);
                    }
                    break;
            }
        }
    };

    /**
     * Turns off SSO for every platform; for Sina Weibo only, it wraps the share text with a prefix
     * line and a trailing link.
     */
    public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            platform.SSOSetting(false);

            if (SinaWeibo.NAME.equals(platform.getName())) {
                paramsToShare.setText("哪里不会学哪里学霸们都在用！\n" + paramsToShare.getText() + " http://share.example/");
            }
        }
    }

    /**
     * The page calls these methods through the JavaScript interface on a thread other than the UI
     * thread, so each reply to the page is posted to the WebView before loadUrl runs.
     */
    class jsHandler extends JsHandlerAbs {

        @Override
        @JavascriptInterface
        public void app_share(String shareUrl, String shareText) {
            // The URL and text from the page are ignored; the dialog always shares the fixed
            // content set in showShare.
            showShare();
        }

        @Override
        @JavascriptInterface
        public void app_setTitle(String title) {
        }

        @Override
        @JavascriptInterface
        public void app_hideLoading() {
            super.app_hideLoading();
        }

        @Override
        @JavascriptInterface
        public void app_login() {
            // Replies with the stored user ID when logged in and "0" otherwise.
            if (mIsLogin) {
                mEasyerrorbook_topic_content.post(new Runnable() {
                    @Override
                    public void run() {
                        mEasyerrorbook_topic_content.loadUrl("javascript:msxapp.jsLogin(\"" + AppMsgSharedpreferences.getInstance().getUserID() + "\")");
                    }
                });
            } else {
                mEasyerrorbook_topic_content.post(new Runnable() {
                    @Override
                    public void run() {
                        mEasyerrorbook_topic_content.loadUrl("javascript:msxapp.jsLogin(\"0\")");
                    }
                });
            }
        }

        @Override
        @JavascriptInterface
        public void app_isGuest() {
            // The flag is inverted from app_login: "0" for a logged-in user and "1" for a guest.
            if (mIsLogin) {
                mEasyerrorbook_topic_content.post(new Runnable() {
                    @Override
                    public void run() {
                        mEasyerrorbook_topic_content.loadUrl("javascript:msxapp.app2js_isGuest(\"0\")");
                    }
                });
            } else {
                mEasyerrorbook_topic_content.post(new Runnable() {
                    @Override
                    public void run() {
                        mEasyerrorbook_topic_content.loadUrl("javascript:msxapp.app2js_isGuest(\"1\")");
                    }
                });
            }
        }

        @Override
        @JavascriptInterface
        public void app_exerciseResult(String result) {
        }

        @Override
        @JavascriptInterface
        public void app_errorBookUpdateList() {
        }

        @Override
        @JavascriptInterface
        public void app_showNotice(String message) {
            super.app_showNotice(message);
        }

        @Override
        @JavascriptInterface
        public void app_play_audio(String audioId) {
            // Audio commands are forwarded only when a PlayerListener has been set; otherwise they
            // are dropped.
            if (mPlayerListener!= null) {
                mPlayerListener.app_play_audio(audioId);
            }
        }

        @Override
        @JavascriptInterface
        public void app_pause_audio(String audioId) {
            if (mPlayerListener!= null) {
                mPlayerListener.app_pause_audio(audioId);
            }
        }

        @Override
        @JavascriptInterface
        public void app_continue_audio(String audioId) {
            if (mPlayerListener!= null) {
                mPlayerListener.app_continue_audio(audioId);
            }
        }

        @Override
        @JavascriptInterface
        public void app_forward_audio(String audioId, String second) {
            if (mPlayerListener!= null) {
                mPlayerListener.app_forward_audio(audioId, second);
            }
        }
    }

    private void showShare() {
        // Each call initializes the SDK again and replaces oks with a fresh OnekeyShare, so no
        // settings carry over from an earlier share.
        ShareSDK.initSDK(getActivity());

        oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(getResources().getString(R.string.str_share_title));

        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://share.example/");
        // text是分享文本
        oks.setText(getResources().getString(R.string.str_share_text));
        // imagePath是图片的本地路径
        oks.setImagePath("/sdcard/share_logo.png");// 确保SDcard下面存在此张图片
        // url在微信、Wechat Moments和Wechat Favorites中使用
        oks.setUrl("http://share.example/");
        // comment是我对这条分享的评论
        oks.setComment(getResources().getString(R.string.str_share_text));
        // 分享视频的网络地址的腾讯微博专用字段
        oks.setFilePath("http://share.example/");
        // 腾讯微博地理位置的纬度的专用字段
        oks.setLatitude(23.056082f);
        // 腾讯微博地理位置的经度的专用字段
        oks.setLongitude(113.385710f);
        // 这是一个Site名称的专用字段
        oks.setSite(getString(R.string.str_app_name));
        // 此为Site的链接的专用字段
        oks.setSiteUrl("http://share.example/");
        // 此为安装地址的专用字段
        oks.setInstallUrl("http://share.example/");
        // 以对话框形式显示分享界面
        oks.setDialogMode();
        // Per-platform changes are applied through ShareContentCustomizeDemo just before each
        // platform sends.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        // Each outcome becomes a message for mHandler, so the toasts and the task request run on
        // the main thread.
        oks.setCallback(new PlatformActionListener() {

            public void onError(Platform platform, int i, Throwable throwable) {
                Message msg = new Message();
                msg.what = MSG_ACTION_ERROR;
                msg.obj = platform;
                mHandler.sendMessage(msg);
            }

            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Message msg = new Message();
                msg.what = MSG_ACTION_COMPLETE;
                msg.obj = platform;
                mHandler.sendMessage(msg);
            }

            public void onCancel(Platform platform, int i) {
                mHandler.sendEmptyMessage(MSG_ACTION_CALLBACK);
            }
        });
        // 启动分享GUI
        oks.show(getActivity());
    }

    @Override
    protected void pageFinished() {
    }


    /**
     * 分享成功调用的接口
     */
    private void shareMali() {

        // 检查当前用户信息是否存在
        String detailMsg = UserMsgSharedpreferences.getInstance().getUserDetailMsg();
        // Without a stored user detail that parses to a bean, nothing is sent, because the reply's
        // point total has to be written back into that bean.
        if (!UtilMethod.isNull(detailMsg)) {
            userDetailBean_DB = new Gson().fromJson(detailMsg, UserDetailBean.class);
            if (userDetailBean_DB == null) {
                return;
            }
        } else {
            return;
        }

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("taskcode", "SHARE_FALL_VOTE");
        // Reports the share task and shows a progress dialog while the request runs.
        noHttpRequest.postStringRequest("https://api.example/v3/task/complete", hashMap, HttpProgressDialog.createDialog(mContext), new NoHttpRequest.HttpResult() {

            @Override
            public void responseSuccess(String renponseStr) {

                TabMyCompleteOneTaskBean tabMyCompleteOneTaskBean = gson.fromJson(renponseStr, TabMyCompleteOneTaskBean.class);
                // Only state "200" counts: the total replaces the cached points, the gain is
                // shown, e.g. pointNew 5 shows "+5码粒", and the bean is saved back as JSON.
                if (tabMyCompleteOneTaskBean != null&&"200".equals(tabMyCompleteOneTaskBean.state)) {
                    userDetailBean_DB.point = tabMyCompleteOneTaskBean.pointTotal;
                    ToastDialog.getInstance(getActivity()).show("+" + tabMyCompleteOneTaskBean.pointNew + "码粒");
                    UserMsgSharedpreferences.getInstance().saveUserDetailMsg(gson.toJson(userDetailBean_DB));
                }
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                ToastUtil.showToast(mContext, errorBean.errorMsg);
            }
        });
    }

    /**
     * Set by the owner; while it is null, finishing the load reports nothing.
     */
    private OnCompleteReadListener mOnCompleteReadListener;

    public interface OnCompleteReadListener {
        // 阅读完成回调
        void onCompleteRead(String fallId, int index);
    }

    /**
     * 阅读完成回调
     */
    public void setOnCompleteReadListener(OnCompleteReadListener onCompleteReadListener) {
        mOnCompleteReadListener = onCompleteReadListener;
    }

    public interface PlayerListener {
        void app_play_audio(String audioId);
        void app_pause_audio(String audioId);
        void app_continue_audio(String audioId);
        void app_forward_audio(String audioId, String second);
        void app_hideLoading();
        void app_showLoading();
    }

    private PlayerListener mPlayerListener;
    public void setOnPlayerListener(PlayerListener listener) {
        mPlayerListener = listener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment stops being visible and the inherited mWebView is set, every audio on
        // the page is reset.
        if (!isVisibleToUser && mWebView != null) {
            setHintAudio(itemAudioIds);
        }
    }

    public void setHintAudio(String ids) {
        // The bar is escaped because split takes a regex, e.g. "12|34" gives two ids and two
        // calls, each with state 1 and progress 0.
        String[] strArray = ids.split("\\|");
        for (String tempId : strArray) {
            setAudioPlayState(mEasyerrorbook_topic_content, tempId, 1, 0);
        }
    }

    /**
     * 通知页面设置音频的播放状态和进度
     */
    public void setAudioPlayState(final WebView webView, final String audioId, final int state, final int speedOfProgress) {
        webView.post(new Runnable() {

            @Override
            public void run() {
                // Builds a call such as "msxapp.app2js_set_state(12,1,0)" for audio id "12", state
                // 1 and progress 0.
                webView.loadUrl("javascript:msxapp.app2js_set_state(" + toJsArgument(audioId) + "," + state + "," + speedOfProgress + ")");
            }
        });
    }

    private String toJsArgument(String value) {
        // Integers and decimals, including negative ones, go into the script bare; anything else,
        // e.g. "abc" or "1e5", is written as a quoted JSON string by Gson, so quotes inside it are
        // escaped.
        if (value != null && value.matches("-?\\d+(\\.\\d+)?")) {
            return value;
        }
        return gson.toJson(value);
    }
}
