/*
 * Fragment form of the WebView host: setWebView sets up the view, the msxapp_android bridge and
 * the error-page fallbacks, then loadHtml installs the link-routing client and loads. Link routing
 * differs from the activity. An app_reload link while online either reloads re_url or, when re_url
 * is the bundled error page, calls the OnReloadListener. No file: branch exists. Bridge calls and
 * ShareSDK results go through mHandler on the main looper, which uses getActivity() for toasts and
 * calls back into the page through javascript: URLs.
 */
package com.ralrinex.msx.start.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.peldevo.msx.R;
import com.onekeyshare.OnekeyShare;
import com.onekeyshare.ShareContentCustomizeCallback;
import com.ralrinex.msx.tab_set.activity.VideoPlayActivity;
import com.ralrinex.msx.util.NetUtil;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.dialog.ToastDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 针对webView的基类
 */
@SuppressLint({"SetJavaScriptEnabled","NewApi"})
public abstract  class WebViewBaseFragment extends BaseFragment {
    public WebView mWebView;
    // Holds the URL to load now; setWebView replaces it with the error page when offline.
    private String urlStr;
    protected boolean mIsFinished = false;

    // Keeps the URL as passed, even when offline swaps urlStr. It is the app_reload target and the
    // host that decides which links open in another app.
    private String re_url;
    //分享对话框
    OnekeyShare oks;
    private OnReloadListener onReloadListener;

    // Values of Message.what for mHandler. The first three come from the share listener and the
    // last two from the bridge, so all five must stay distinct.
    private static final int MSG_ACTION_CALLBACK = 0;
    private static final int MSG_ACTION_ERROR = 1;
    private static final int MSG_ACTION_COMPLETE = 2;

    private static final int MSG_ACTION_SHOW_LOADING = 22;
    private static final int MSG_ACTION_HIDE_LOADING = 23;

    /**
     * 内含js调用addJavascriptInterface必须要接触Java代码的接口，
     * Java代码需要放在实现类中实现
     */
    public abstract class JsHandlerAbs {


        /**
         * 登录，
         * 这个js接口需要在实现类中进行实现
         */
        @JavascriptInterface
        public abstract void app_login();


        /**
         * The page calls these on a thread other than the main one, so they only send a message
         * and mHandler touches the dialog. JsHandlerAbs is an inner class, so instances are
         * created through an instance of this fragment.
         */
        @JavascriptInterface
        public void app_showLoading() {

            mHandler.sendEmptyMessage(MSG_ACTION_SHOW_LOADING);

        }

        @JavascriptInterface
        public void app_hideLoading() {

            mHandler.sendEmptyMessage(MSG_ACTION_HIDE_LOADING);

        }

        /**
         * The URL is percent-decoded as UTF-8, so "a%2Fb+c" becomes "a/b c". getActivity() is null
         * once the fragment is detached.
         */
        @JavascriptInterface
        public void app_playVideo(String title, String url) {
            try {
                VideoPlayActivity.launch(getActivity(), URLDecoder.decode(url, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        /**
         * 作业结果读完
         */
        @JavascriptInterface
        public abstract void app_exerciseResult(String data);

        /**
         * The text is decoded the same way before the toast, so "Saved%21" shows "Saved!".
         */
        @JavascriptInterface
        public void app_showNotice(String msg) {
            try {
                ToastUtil.showToast(getActivity(),URLDecoder.decode(msg,"utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        /**
         * 是否为游客登录
         */
        @JavascriptInterface
        public abstract void app_isGuest();

        //设置标题
        @JavascriptInterface
        public abstract void app_setTitle(String title);

        @JavascriptInterface
        public abstract void app_share(String shareUrl, String shareText);

        //播放音频
        @JavascriptInterface
        public abstract void app_play_audio(String url);

        //暂停语音
        @JavascriptInterface
        public abstract void app_pause_audio(String url);

        //继续播放音频
        @JavascriptInterface
        public abstract void app_continue_audio(String url);

        //跳转到指定时间播放
        @JavascriptInterface
        public abstract void app_forward_audio(String url,String time);

        /**
         * 错题更新列表
         */
        @JavascriptInterface
        public abstract void app_errorBookUpdateList();
    }

    // Called only by the app_reload branch, when re_url is the bundled error page, instead of
    // reloading that page.
    public interface OnReloadListener {
        void reload();

    }
    // Set this before the page can follow an app_reload link; a null listener makes that branch do
    // nothing.
    public void setOnReloadListener(OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // WebView must be driven from the main thread, so call this there, after the fragment is
    // attached, since the offline check uses getActivity().
    public void setWebView(WebView webView,String url,JsHandlerAbs mHandler){
        this.mWebView = webView;
        this.re_url = url;
        this.urlStr = url;
        // A null or empty URL only stores the view and both URLs: no settings, bridge or clients
        // are installed and nothing loads.
        if(null == urlStr || 0 == urlStr.length()){
            return;
        }

        if(!NetUtil.isNetworkConnected(getActivity())){
            urlStr = "file:///android_asset/get-error.html";
        }
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.getSettings().setJavaScriptEnabled(true);

        //判断是否为5.0以上SDK，如果是则要允许WebView来解析混合内容
        if(Build.VERSION.SDK_INT >= 21){
            // setMixedContentMode exists from API 21. Compatibility mode lets a secure page load
            // some insecure content.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title is trimmed first, so " 404" matches and shows the error page, while
                // "Error 404" does not.
                if(title != null && title.trim().startsWith("404")){
                    view.stopLoading();
                    view.loadUrl("file:///android_asset/get-error.html");
                }
            }
        });


        // With no handler, the page's calls to msxapp_android find no object.
        if(mHandler != null) {
            /** 设置js调用的接口名称 */
            mWebView.addJavascriptInterface(mHandler, "msxapp_android");
        }

        loadHtml(urlStr);
    }


    //加载页面
    private void loadHtml(String urlStr) {
        // The client is set before loading, so the first page's events already go through it.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Uri uri = Uri.parse(url);
                // An app_reload link is acted on only while online; offline it falls through to
                // the host check.
                if (NetUtil.isNetworkConnected(getActivity())
                        && uri.toString().contains("app_reload")) {
                    // re_url equals the error page only when the caller passed that page to
                    // setWebView. The offline swap changes urlStr, not re_url.
                    if (re_url.equals("file:///android_asset/get-error.html")) {
                        if (onReloadListener != null) {
                            onReloadListener.reload();//重新连接
                        }
                    } else {
                        view.loadUrl(re_url);
                    }
                } else if (uri.getHost() != null && !uri.getHost().equalsIgnoreCase(Uri.parse(re_url).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    view.loadUrl(url);
                }
                // Returning true stops the WebView from loading on its own, so each branch above
                // does its own loading.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The flag is set before pageFinished, so subclasses see true there; it is never
                // reset in this class.
                mIsFinished = true;
                pageFinished();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Every error reported to this overload replaces the current page with the error
                // page.
                view.loadUrl("file:///android_asset/get-error.html");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Only main-frame errors are forwarded, so a failing image or script does not
                // replace the page.
                if (req.isForMainFrame()) {
                    onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
                }
            }
        });


        mWebView.loadUrl(urlStr);

    }

    // Posts the call to the WebView's thread. A size of 16 becomes
    // javascript:msxapp.app2js_setFontSize(16). It does nothing before setWebView.
    public void setWebViewTextSize(final int size){

        if(mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:msxapp.app2js_setFontSize(" + size + ")");
                }
            });
        }
    }

    @Override
    protected void initView() {
        // Stores the host activity as mContext when the view is set up.
        mContext = getActivity();
    }

    /**
     * 分享
     * @param shareUrl  分享的url
     * @param shareText 分享的text
     */
    public void showShare(String shareUrl,String shareText) {
        // Initialises ShareSDK and builds a fresh OnekeyShare on each call, replacing the previous
        // oks.
        ShareSDK.initSDK(getActivity());
        oks = new OnekeyShare();

        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();

        oks.setTitleUrl(shareUrl);

        oks.setTitle(shareText);

        oks.setImagePath("/sdcard/share_logo.png");
        oks.setUrl(shareUrl);
        oks.setComment(getString(R.string.str_app_name));
        oks.setFilePath(shareUrl);

        oks.setLatitude(23.056082f);
        oks.setLongitude(113.385710f);
        oks.setSite(getString(R.string.str_app_name));
        oks.setSiteUrl(shareUrl);

        oks.setInstallUrl(shareUrl);
        oks.setDialogMode();

        // The callback gets the text and URL joined by one space, so "Lesson" and U become "Lesson
        // U".
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(shareText+" "+shareUrl));
        // Text for every platform the customize callback does not override.
        oks.setText("   ");
        // ShareSDK calls this listener, which forwards each result to mHandler so toasts and page
        // calls run on the main thread.
        oks.setCallback(new PlatformActionListener() {
            public void onError(Platform platform, int action, Throwable t) {
                System.out.println("失败Callback");
                Message msg = new Message();
                msg.what = MSG_ACTION_ERROR;
                msg.obj = platform;
                mHandler.sendMessage(msg);
            }

            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                System.out.println("成功Callback");
                Message msg = new Message();
                msg.what = MSG_ACTION_COMPLETE;
                msg.obj = platform;
                mHandler.sendMessage(msg);
            }

            public void onCancel(Platform platform, int action) {
                System.out.println("取消操作Callback");
                mHandler.sendEmptyMessage(MSG_ACTION_CALLBACK);
            }
        });

        oks.show(getActivity());
    }

    // 按平台自定义分享内容
    private class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
        /**
         * Despite its name, holds the joined text and URL.
         */
        String shareUrl ;
        ShareContentCustomizeDemo(String shareUrl){
            this.shareUrl = shareUrl;
        }
        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            // Turns SSO off for every platform before sharing; only SinaWeibo also gets its text
            // replaced.
            platform.SSOSetting(false);
            // 新浪微博使用拼接后的文字
            if (SinaWeibo.NAME.equals(platform.getName())) {
                paramsToShare.setText(shareUrl);
            }
        }
    }

    // Runs after each finished load, including the error page and every in-place navigation.
    protected abstract void pageFinished();

    // Tied to the main looper. Unlike the activity version, it runs every case without first
    // checking that the host activity is still present, except the show-loading case.
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_ACTION_CALLBACK:
                    ToastDialog.getInstance(getActivity()).show("取消分享");
                    break;
                case MSG_ACTION_ERROR: { // 失败
                    // Only the error message carries the Platform, which the listener puts in obj.
                    Platform plat = (Platform) msg.obj;
                    // If the Wechat client is missing, only an install hint is shown and the page
                    // is not told. Every other failure tells the page with 0.
                    if ((Wechat.NAME.equals(plat.getName()) || WechatMoments.NAME.equals(plat.getName()))
                            && !plat.isClientValid()) {
                        ToastDialog.getInstance(getActivity()).show("未安装微信,请前往下载~");
                    } else {
                        ToastDialog.getInstance(getActivity()).show("分享失败");
                        mWebView.loadUrl("javascript:msxapp.jsAppShareRes(0)");
                    }
                }
                    break;
                case MSG_ACTION_COMPLETE:
                    ToastDialog.getInstance(getActivity()).show("分享成功");
                    // Success tells the page with 1; a cancel only shows a toast.
                    mWebView.loadUrl("javascript:msxapp.jsAppShareRes(1)");
                    break;

                case MSG_ACTION_SHOW_LOADING: {
                    // The dialog is shown only while the fragment still has an activity and the
                    // dialog is hidden, so repeated calls do nothing extra.
                    if (progressDialog!=null&&!progressDialog.isShowing()
                            && null != getActivity()) {
                        progressDialog.show();
                    }

                }
                    break;
                case MSG_ACTION_HIDE_LOADING:
                    // Dismissal checks the dialog is showing, so repeated hideLoading calls do
                    // nothing extra.
                    if (progressDialog!=null&&progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    break;
            }
        }
    };
}
