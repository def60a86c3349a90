/*
 * Shows the page named by the "link" extra in a WebView, with a JsHandler bridge for the page's
 * calls. The title bar reads as mall change when the link equals HTTP_MALLCHANGE and as details
 * otherwise. Bridge calls that touch the UI go through mHandler on the main looper, or through
 * webView.post. For login, a user with no stored ID is sent to the login screen with isToLogin
 * set, and onResume later passes the stored ID to the page's msxapp.jsLogin.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.LoginForPhoneActivity;
import com.ralrinex.msx.start.activity.MainActivity;
import com.ralrinex.msx.start.activity.WebViewBaseActivity;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.http.HttpDefaultUrl;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@SuppressLint("SetJavaScriptEnabled")
public class MarkBannerDetailActivity extends WebViewBaseActivity implements View.OnClickListener {

    private String link;
    private String titleStr;
    private TextView titleTV;
    private WebView webView;
    private boolean isToLogin = false;

    /**
     * Message codes: 1 shows titleStr, 2 closes the screen, and 3 sets an OK result and then
     * closes.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    titleTV.setText(titleStr);
                    break;
                case 2:
                    finish();
                    break;
                case 3:
                    gotoScanActivity();
                    finish();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_banner_detail);

        titleTV = (TextView) findViewById(R.id.v_title_center_TV);

        // launch always supplies the link; a missing extra would make the equals check below
        // throw.
        link = getIntent().getStringExtra("link");
        ImageView v_title_left_IV = (ImageView) findViewById(R.id.v_title_left_IV);
        TextView v_title_center_TV = (TextView) findViewById(R.id.v_title_center_TV);
        TextView v_title_right_TV = (TextView) findViewById(R.id.v_title_right_TV);
        // Both branches set the same back icon and click listener; only the title text differs.
        if (link.equals(HttpDefaultUrl.HTTP_MALLCHANGE)) {
            v_title_left_IV.setImageDrawable(getResources().getDrawable(R.drawable.title_back));
            v_title_center_TV.setText(getString(R.string.str_mallchange));
            v_title_left_IV.setOnClickListener(this);
        } else {
            v_title_left_IV.setImageDrawable(getResources().getDrawable(R.drawable.title_back));
            v_title_center_TV.setText(getString(R.string.str_details));
            v_title_left_IV.setOnClickListener(this);
        }
        initUI();
    }

    @Override
    protected void pageFinished() {

    }

    private void initUI() {
        webView = (WebView) findViewById(R.id.webView);
        setWebView(webView, link, new JsHandler());
    }

    /**
     * These methods run on the WebView's bridge thread, which is why UI work goes through mHandler
     * or webView.post.
     */
    class JsHandler extends JsHandlerAbs {


        @JavascriptInterface
        @Override
        public void app_share(String link, String content) {
            try {
                // Both arguments arrive URL-encoded in UTF-8; for example, "a%20b+c" decodes to "a
                // b c", because URLDecoder also turns '+' into a space.
                showShare(URLDecoder.decode(link, "utf-8"), URLDecoder.decode(content, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        @JavascriptInterface
        public void app_login() {
            String userID = AppMsgSharedpreferences.getInstance().getUserID();
            // With no stored user ID, the flag makes onResume send the ID once the login screen
            // returns. Otherwise the stored ID is sent to the page at once.
            if (UtilMethod.isNull(userID)) {
                isToLogin = true;
                LoginForPhoneActivity.launch(activity);
            } else {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The user ID is placed inside double quotes without escaping.
                        webView.loadUrl("javascript:msxapp" + ".jsLogin(\"" + AppMsgSharedpreferences.getInstance().getUserID() + "\")");
                    }
                });
            }
        }


        @Override
        @JavascriptInterface
        public void app_setTitle(String titleStr) {
            try {
                // The decoded title is stored in the field first, because message 1 reads titleStr
                // when it is handled on the main thread.
                MarkBannerDetailActivity.this.titleStr = URLDecoder.decode(titleStr, "utf-8");
                mHandler.sendEmptyMessage(1);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        /**
         * This method and the overrides below it up to app_forward_audio are empty, so page calls
         * to them have no effect on this screen.
         */
        @Override
        @JavascriptInterface
        public void app_errorBookUpdateList() {

        }

        @Override
        @JavascriptInterface
        public void app_exerciseResult() {

        }

        @Override
        @JavascriptInterface
        public void app_isGuest() {

        }

        @Override
        @JavascriptInterface
        public void app_play_audio(String source) {
        }

        @Override
        @JavascriptInterface
        public void app_pause_audio(String source) {
        }

        @Override
        @JavascriptInterface
        public void app_continue_audio(String source) {
        }

        @Override
        @JavascriptInterface
        public void app_forward_audio(String source, String second) {
        }

        @JavascriptInterface
        public void app_toMarkingTask() {
            // Closing is routed through mHandler so that finish runs on the main thread.
            mHandler.sendEmptyMessage(2);
        }

        @JavascriptInterface
        public void app_toBookScan() {
            mHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Passes the page address as the "link" extra, which onCreate reads back.
     */
    public static void launch(Context context, String link) {
        Intent intent = new Intent(context, MarkBannerDetailActivity.class);
        intent.putExtra("link", link);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.v_title_left_IV:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isToLogin is set only by app_login. It is cleared after the post so the ID is sent once
        // per trip to the login screen, and the ID is read at run time, whatever is stored then.
        if (isToLogin) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:msxapp" + ".jsLogin(\"" + AppMsgSharedpreferences.getInstance().getUserID() + "\")");
                }
            });
            isToLogin = false;
        }
    }

    private void gotoScanActivity() {
        // The intent is never started; it only carries the OK result back to a caller that started
        // this screen for a result.
        Intent intent = new Intent(this, MainActivity.class);
        this.setResult(RESULT_OK, intent);
    }
}
