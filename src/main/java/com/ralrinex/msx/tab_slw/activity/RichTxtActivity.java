/*
 * Shows one image-and-text resource in a WebView. onCreate wires the views and posts the resource
 * id, then responseSuccess parses the reply into richTxtNode and hands off through mHandler to
 * setTitle and loadWebView on the main thread. loadWebView builds the page URL with the stored
 * font size and calls setWebView. setWebView configures the WebView, installs a JavaScript bridge
 * that answers login and guest queries, and routes every navigation and load error. State is
 * shared with the base class through webView, mIsFinished and mOriginalUrl; once onPageFinished
 * sets mIsFinished, later loadWebView calls do nothing, and font changes reach the page through
 * JavaScript instead.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.start.activity.WebViewBaseActivity;
import com.ralrinex.msx.tab_slw.bean.RichTxtNode;
import com.ralrinex.msx.tab_slw.bean.RichTxtNodeBean;
import com.ralrinex.msx.tab_slw.bean.SerializableJumpInfo;
import com.ralrinex.msx.util.NetUtil;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;
import com.ralrinex.msx.util.view.CommonNoticeView;

import java.util.HashMap;

/**
 * Implements the HTTP, network-error and reload callbacks itself, so noHttpRequest and
 * networkError report back to this activity.
 */
public class RichTxtActivity extends ResBaseActivity implements View.OnClickListener, NoHttpRequest.NetworkErrorListener, CommonNoticeView.ClickReloadListener, NoHttpRequest.HttpResultWithTag {

    private WebView richTxtView; //浏览器

    /**
     * Message codes for mHandler: one loads the page after a reply arrives, the other hides the
     * loading background.
     */
    private static final int MSG_ACTION_LOADWEBVIEW = 1010;
    private static final int MSG_ACTION_HIDE_LOADING_BG = 1009;
    /**
     * Last font-size step chosen by setWebTextSize; loadWebView reads its own local copy from
     * settings instead.
     */
    private int textSize = 0;
    private View mWebView_bg;
    private CommonNoticeView networkError;
    private RichTxtNode richTxtNode;
    /**
     * Shared by requestNetwork and reloadRequest; init registers this activity as its
     * network-error listener.
     */
    NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * The imgTextNode of the parsed reply, assigned only when it carries a URL; setTitle and
     * loadWebView both read it.
     */
    private RichTxtNodeBean richTxtNodebean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booknet_activity_resnode_richtxt);
        // init must run before requestNetwork, because the failure callbacks touch networkError,
        // which init looks up.
        init();
        requestNetwork();
    }

    @Override
    protected void pageFinished() {
        super.pageFinished();
        // Also hides the loading background, through mHandler like the JavaScript hideLoading
        // callback.
        mHandler.sendEmptyMessage(MSG_ACTION_HIDE_LOADING_BG);
    }

    @SuppressLint("SetJavaScriptEnabled") private void init() {
        mWebView_bg = findViewById(R.id.v_sync_webview_bg);
        // Starts invisible and is set to GONE by MSG_ACTION_HIDE_LOADING_BG.
        mWebView_bg.setVisibility(View.INVISIBLE);
        richTxtView = (WebView) findViewById(R.id.v_sync_video_details);
        TextView title = (TextView) findViewById(R.id.titletxt);
        // Left blank until setTitle fills it from the reply's resName.
        title.setText("");
        mSet_textsize = (ImageButton) findViewById(R.id.v_sync_set_textsize);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_scan).setOnClickListener(this);
        mSet_textsize.setOnClickListener(this);
        noHttpRequest.setNetworkErrorListener(this);
        networkError = (CommonNoticeView) findViewById(R.id.network_error);
        // The no-network notice calls reloadRequest when the user asks to retry.
        networkError.setType(CommonNoticeView.Type.NONET);
        networkError.setmClickReloadListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // richTxtNode stays null until a reply is parsed, so an early resume does nothing; after
        // the page has finished, loadWebView itself returns early because of mIsFinished.
        if (richTxtNode != null && richTxtNode.imgTextNode.imgTextUrl != null) {
            loadWebView();
        }
    }

    private void requestNetwork() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The resource id comes from the inherited jumpInfo and is sent as a string under resId.
        hashMap.put("resId", String.valueOf(jumpInfo.resId));
        // Request code 1, shown with a progress dialog; the result comes back to responseSuccess,
        // responseFail or responseNetworkError.
        noHttpRequest.postFileOrStringRequest(1, "https://api.booknet.example/booknet/api/get-imgtext-node", hashMap, HttpProgressDialog.createDialog(this), this);
    }

    @Override
    public void responseSuccess(int requestCode, String str) {
        richTxtNode = gson.fromJson(str, RichTxtNode.class);
        // A reply without an image-text URL is ignored: nothing is loaded and no error is shown.
        if (richTxtNode != null && richTxtNode.imgTextNode.imgTextUrl != null) {
            richTxtNodebean = richTxtNode.imgTextNode;
            // Posting to mHandler runs setTitle and loadWebView on the main thread, whichever
            // thread delivered the reply.
            mHandler.sendEmptyMessage(MSG_ACTION_LOADWEBVIEW);
        }
    }

    @Override
    public void responseFail(int requestCode, NoHttpRequest.ResultErrorBean resultResponse) {
        // Shows the failure bean's error message as a toast; the page is left as it is.
        ToastUtil.showToast(this, resultResponse.errorMsg);
    }

    @Override
    public void responseNetworkError(int requestCode) {
        // Reveals the no-network notice; its reload button leads to reloadRequest.
        networkError.setVisibility(View.VISIBLE);
    }

    @Override
    public void reloadRequest() {
        // Hides the notice before retrying, so it reappears only if the new request also fails.
        networkError.setVisibility(View.GONE);
        requestNetwork();
    }

    /**
     * Bound to the main looper, so view changes requested from other threads, such as the
     * JavaScript bridge, run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case MSG_ACTION_HIDE_LOADING_BG:
                    mWebView_bg.setVisibility(View.GONE);
                    break;

                case MSG_ACTION_LOADWEBVIEW:
                    // Both steps read richTxtNodebean, which responseSuccess assigns before
                    // posting this message.
                    setTitle();
                    loadWebView();
                    break;
            }
        }

    };

    private void loadWebView() {
        // Login state is captured once per load; app_login and app_isGuest answer from this
        // snapshot.
        mIsLogin = !UtilMethod.isNull(AppMsgSharedpreferences.getInstance().getUserID());
        // Local font-size step, the same setting setWebTextSize stores; it shadows the textSize
        // field.
        int textSize = UtilSharedpreferences.getIntSetting(activity.getApplicationContext(), "set_text_size");
        if (!mIsFinished) {
            // mOriginalUrl keeps the URL without the fontSize parameter, so app_reload links
            // reload this plain URL.
            mOriginalUrl = richTxtNodebean.imgTextUrl;
            // Appending with & assumes imgTextUrl already has a query string; for example,
            // page?id=7 with step -1 becomes page?id=7&fontSize=-1.
            setWebView(richTxtView, richTxtNodebean.imgTextUrl + "&fontSize=" + textSize, new WebViewBaseActivity.JsHandlerAbs() {
                @Override
                public void app_share(String shareUrl, String sharePoint) {
                }

                @Override
                public void app_setTitle(String title) {
                }

                @Override
                public void app_hideLoading() {
                    super.app_hideLoading();
                    // JavaScript bridge calls arrive off the UI thread, so hiding the background
                    // goes through mHandler.
                    mHandler.sendEmptyMessage(MSG_ACTION_HIDE_LOADING_BG);
                }

                @Override
                public void app_login() {
                    // Sends the page the user id when logged in, otherwise the string 0.
                    if (mIsLogin) {
                        String uid = AppMsgSharedpreferences.getInstance().getUserID();
                        richTxtView.loadUrl("javascript:msxapp.jsLogin(\"" + uid + "\")");
                    } else {
                        richTxtView.loadUrl("javascript:msxapp.jsLogin(\"" + "0" + "\")");
                    }
                }

                @Override
                public void app_exerciseResult() {
                }

                @Override
                public void app_errorBookUpdateList() {
                }

                @Override
                public void app_isGuest() {
                    // The guest flag is the inverse of the login state: 0 for a logged-in user, 1
                    // for a guest.
                    if (mIsLogin) {
                        richTxtView.loadUrl("javascript:msxapp.app2js_isGuest(\"" + "0" + "\")");
                    } else {
                        richTxtView.loadUrl("javascript:msxapp.app2js_isGuest(\"" + "1" + "\")");
                    }
                }

                @Override
                public void app_play_audio(String newsId) {
                }

                @Override
                public void app_pause_audio(String newsId) {

                }

                @Override
                public void app_continue_audio(String newsId) {
                }

                @Override
                public void app_forward_audio(String audio_position, String originUrl) {
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Back goes through onBackList, the size button cycles the font step, and scan opens
        // ScanActivity; other ids are ignored.
        switch (view.getId()) {
            case R.id.btn_back:
                onBackList(this);
                break;
            case R.id.v_sync_set_textsize:
                setWebTextSize();
                break;
            case R.id.btn_scan:
                ScanActivity.launch(activity);
                break;
            default:
                break;
        }
    }

    private void setWebTextSize() {
        // Reads the stored step, 0 when none was saved, and advances it so steps cycle -2, -1, 0,
        // 1, 2 and back to -2; for example, 2 becomes -2 and 0 becomes 1.
        textSize = 0 + UtilSharedpreferences.getIntSetting(activity, "set_text_size", 0);
        if (textSize == 2) {
            textSize = -2;
        } else {
            textSize = textSize + 1;
        }
        // Saved before it is applied, so the next loadWebView uses the same step in its fontSize
        // parameter.
        UtilSharedpreferences.setSetting(getApplication(), "set_text_size", textSize);
        // Applies the step to the loaded page through JavaScript without reloading it.
        setWebViewTextSize(textSize);
    }

    /**
     * Entry point for other screens; the jump info travels in the Intent extras as a Serializable.
     */
    public static void launch(Activity from, SerializableJumpInfo jumpinfo) {
        Intent intent = new Intent(from, RichTxtActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("SerializableJumpInfo", jumpinfo);
        intent.putExtras(mBundle);
        from.startActivity(intent);
    }

    private void setTitle() {
        TextView tv_title = (TextView) findViewById(R.id.titletxt);
        // Nothing changes when resName is empty, so the title then stays blank.
        if (!UtilMethod.isNull(richTxtNodebean.resName)) {
            // A title with no ASCII letter gets the Chinese font at a fixed 16dip.
            if (!includesAsciiLetter(richTxtNodebean.resName)) {
                tv_title.setTypeface(Typeface.createFromAsset(MsxApplication.getInstance().getAssets(), "fonts/text_font_china.ttf"));
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else {
                tv_title.setTypeface(Typeface.createFromAsset(MsxApplication.getInstance().getAssets(), "fonts/text_font_english.ttf"));
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int mScreenWidth = dm.widthPixels;
                Paint paint = new Paint();
                paint.setTypeface(Typeface.createFromAsset(MsxApplication.getInstance().getAssets(), "fonts/text_font_english.ttf"));
                paint.setTextSize((float) (UtilMethod.dp2px(this, 16)));
                int txtWid = (int) Math.ceil(paint.measureText(richTxtNodebean.resName));
                // Otherwise the title is measured in the English font at 16dp and shrunk to 14dip
                // if it is wider than the screen minus 88dp on each side. For example, on a 1080px
                // screen at density 3, 88dp is 264px, which leaves 552px, so a 600px title gets
                // 14dip.
                if (txtWid > mScreenWidth - UtilMethod.dp2px(this, 88) * 2) {
                    tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                } else {
                    tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }
            }
            tv_title.setText(richTxtNodebean.resName);
        }
    }

    /**
     * @param str
     * @return
     * @Title: startsWithAsciiLetter
     * @Description: 判断字符串首字符是否为 ASCII 英文字母
     */
    public static boolean startsWithAsciiLetter(String str) {
        // Needs a non-empty string, since charAt(0) throws on empty input; 65-90 and 97-122 are
        // the ASCII codes of A-Z and a-z, so Abc gives true and 1abc gives false.
        char c = str.charAt(0);
        int ci = (int) c;
        return ((ci >= 65 && ci <= 90) || (ci >= 97 && ci <= 122)) ? true : false;
    }

    /**
     * @param str
     * @return
     * @Title: includesAsciiLetter
     * @Description: 判断字符串是否包含 ASCII 英文字母
     */
    public static boolean includesAsciiLetter(String str) {
        // Stops at the first A-Z or a-z. An empty string, or one with only non-ASCII characters
        // such as Chinese text, gives false, while a title with a single Latin letter gives true.
        boolean includesLetter = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            int ci = (int) c;
            if ((ci >= 65 && ci <= 90) || (ci >= 97 && ci <= 122)) {
                includesLetter = true;
                break;
            }

        }
        return includesLetter;
    }

    @Override public void setWebViewTextSize(final int size) {
        // webView is null until setWebView runs, so a size change before the first load is only
        // stored, not applied.
        if (webView != null) {
            // Posting to the WebView runs the JavaScript call on its UI thread, then makes the
            // view visible.
            webView.post(new Runnable() {
                @Override public void run() {
                    webView.loadUrl("javascript:msxapp.app2js_setFontSize(" + size + ")");
                    webView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @SuppressLint("NewApi") @Override public void setWebView(WebView wv, String url, WebViewBaseActivity.JsHandlerAbs jsHandle) {
        // Stores the view in the inherited webView field, which setWebViewTextSize also uses.
        webView = wv;
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // The mixed-content setting exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Connectivity is checked only once, here: when offline, the bundled error page loads
        // instead of the given URL.
        String finalUrl = NetUtil.isNetworkConnected(activity) ? url : "file:///android_asset/get-error.html";
        if (jsHandle != null) {
            // Page scripts reach jsHandle under the name msxapp_android.
            webView.addJavascriptInterface(jsHandle, "msxapp_android");
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                String pnotfound = "404";
                // A page title containing 404 replaces the page with the bundled error page.
                if (title.contains(pnotfound)) {
                    view.stopLoading();
                    view.loadUrl("file:///android_asset/get-error.html");
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Marks the page as loaded; from then on loadWebView no longer rebuilds the page.
                mIsFinished = true;
            }

            // Returns true in every branch, so the WebView never navigates by itself; each link is
            // either loaded explicitly here or handed to another app.
            @Override public boolean shouldOverrideUrlLoading(WebView wv, String pStr) {
                Uri uri = Uri.parse(pStr);
                // Online, an app_reload link reloads mOriginalUrl; offline, it is loaded as given,
                // and links on the same host as mOriginalUrl also stay in this WebView.
                if (NetUtil.isNetworkConnected(activity) && uri.toString().contains("app_reload")) {
                    wv.loadUrl(mOriginalUrl);
                } else if (uri.toString().contains("app_reload") || (uri.getHost() != null && mOriginalUrl != null
                        && uri.getHost().equalsIgnoreCase(Uri.parse(mOriginalUrl).getHost()))) {
                    wv.loadUrl(pStr);
                } else {
                    try {
                        // Links to other hosts open in an outside app; if no app can handle them,
                        // the click is dropped.
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        // 无可处理该链接的应用
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any error passed here swaps in the bundled error page.
                view.loadUrl("file:///android_asset/get-error.html");
            }

            @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures are forwarded, so a broken image or script does not
                // replace the whole page.
                if (request.isForMainFrame()) {
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }
        });
        webView.loadUrl(finalUrl);
    }

    private ImageButton mSet_textsize;
    /**
     * Login snapshot taken in loadWebView and read by the bridge callbacks.
     */
    private boolean mIsLogin;
    /**
     * Page URL without the fontSize parameter, used to match hosts and to reload.
     */
    private String mOriginalUrl;
}
