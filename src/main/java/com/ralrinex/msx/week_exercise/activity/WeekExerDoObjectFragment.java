/*
 * Hosts one exercise page in a WebView inside a scroll view. It loads the URL from its arguments,
 * or a bundled error page when offline, and exposes itself to the page's JavaScript as
 * "msxapp_android". Calls from Java into the page are made with loadUrl("javascript:...") posted
 * onto the WebView. Once each load finishes, the saved answer is written back into the page. Calls
 * from the page arrive through the @JavascriptInterface methods and are relayed to a PageListener
 * for answers and to a PlayerListener for loading and audio events.
 */
package com.ralrinex.msx.week_exercise.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_yjy.activity.BaseBooknetFragment;

import org.json.JSONObject;
import com.ralrinex.msx.util.NetUtil;
import com.ralrinex.msx.util.view.ScrollviewForOpenScrollchange;

public class WeekExerDoObjectFragment extends BaseBooknetFragment implements ScrollviewForOpenScrollchange.ScrollViewListener {


    private ScrollviewForOpenScrollchange mScrollview;
    private View view;
    public WebView fragment_doob_web;
    String url;
    /**
     * Kept unchanged as the reload target and as the reference host for link handling, while
     * urlStr may be swapped for the local error page.
     */
    String re_url;
    String urlStr;
    public String html;
    private String exerciseId;
    private String userSelectAnswer;
    private PageListener mJSListener;
    private String smallItemId;
    private String userAnswers;
    private int position;
    String audioIds;
    int size;
    private PlayerListener mPlayerListener;
    private View viewBg;
    private static final int MSG_ACTION_HIDE_LOADING_BG = 1;
    /**
     * Receives each answer chosen in the page, along with the fragment and its position so the
     * host can tell pages apart.
     */
    public interface PageListener {
        /**
         * 单题完成选择答案, 回调
         */
        void onWeekExerDone(WeekExerDoObjectFragment fragment, int position, String exerciseId, String userAnswer);
    }

    public void setOnJSListener(PageListener jsListener) {
        this.mJSListener = jsListener;
    }


    public WeekExerDoObjectFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            re_url = bundle.getString("url");
            urlStr = bundle.getString("url");
            url = bundle.getString("url");
            audioIds = bundle.getString("itemAudioIds");
            smallItemId = bundle.getString("smallItemID");
            userAnswers = bundle.getString("userAnswer");
            position = bundle.getInt("position");
        }

    }


    /**
     * ids is a "|"-separated list of audio ids; smallItemID and userAnswers hold the saved answer,
     * which is restored once the page loads.
     */
    public static WeekExerDoObjectFragment newInstance(String url, String ids, String smallItemID, String userAnswers, int position) {
        WeekExerDoObjectFragment fragment = new WeekExerDoObjectFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("itemAudioIds", ids);
        args.putString("smallItemID", smallItemID);
        args.putString("userAnswer", userAnswers);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_exer_doobject, null);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    public void initView() {
        // Views are bound and the page is loaded only when a URL was given; otherwise
        // fragment_doob_web stays null, which setUserVisibleHint and setWebViewTextSize check for.
        if (urlStr != null && urlStr.length() != 0) {
            viewBg= view.findViewById(R.id.view_doob_bg);
            fragment_doob_web = (WebView) view.findViewById(R.id.fragment_doob_web);
            fragment_doob_web.setFocusable(false);
            mScrollview = (ScrollviewForOpenScrollchange) view.findViewById(R.id.fragment_doob_scr);
            mScrollview.setScrollViewListener(this);

            // Network state is checked once, here; when offline, the bundled error page is loaded
            // instead of the URL.
            if (NetUtil.isNetworkConnected(getActivity())) {
                urlStr = url;
            } else {
                urlStr = "file:///android_asset/get-error.html";
            }

            WebSettings settings = fragment_doob_web.getSettings();
            settings.setJavaScriptEnabled(true);

            settings.setSupportZoom(false);

            fragment_doob_web.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Makes this fragment's @JavascriptInterface methods callable from the page under the
            // name msxapp_android; this works only because JavaScript is enabled above.
            fragment_doob_web.addJavascriptInterface(this, "msxapp_android");


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets the page load some insecure sub-resources from a secure
                // page; the setting exists only from Lollipop on.
                fragment_doob_web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            fragment_doob_web.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    //返回的html标题为404时,本地加载错误的html
                    if (title.contains("404")) {
                        view.stopLoading();
                        view.loadUrl("file:///android_asset/get-error.html");
                    }
                }
            });
            loadUrl(urlStr);
        }
    }

    @Override
    public void onScrollChanged(ScrollviewForOpenScrollchange scrollView, int x, int y, int oldx, int oldy) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is swiped away, it scrolls back to the top and each of its audio items is
        // set to state 1 with progress 0.
        if (!isVisibleToUser) {
            if (mScrollview != null) {
                mScrollview.scrollTo(0, 0);
            }
            if (fragment_doob_web != null && !TextUtils.isEmpty(audioIds)) {
                setHintAudio(audioIds);
            }
        }
    }

    public void setHintAudio(String ids) {
        // The bar is escaped because split takes a regex. "12|15" sends one reset call each for 12
        // and 15.
        String[] strArray = ids.split("\\|");
        for (String tempId : strArray) {
            setAudioPlayState(fragment_doob_web, tempId, 1, 0);
        }
    }

    public void setWebViewTextSize(final int size) {
        if (fragment_doob_web != null) {
            // The JavaScript call is posted to the WebView so it runs on the view's thread,
            // whatever thread calls this method.
            fragment_doob_web.post(new Runnable() {
                @Override
                public void run() {
                    fragment_doob_web.loadUrl("javascript:msxapp.app2js_setFontSize(" + size + ")");
                }
            });
        }
    }

    public void setAudioPlayState(final WebView webView, final String audioId, final int state, final int speedOfProgress) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:msxapp.app2js_set_state(" + toJsArgument(audioId) + "," + state + "," + speedOfProgress + ")");
            }
        });
    }


    public void setAnswer(final String exerciseId, final String userSelectAnswer) {
        // Skipped when either value is empty. The answer is always quoted as a JSON string, while
        // the id goes through toJsArgument.
        if (!TextUtils.isEmpty(exerciseId) && !TextUtils.isEmpty(userSelectAnswer)) {
            fragment_doob_web.post(new Runnable() {
                @Override
                public void run() {
                    fragment_doob_web.loadUrl("javascript:msxapp.app2js_set_week_exer_answer(" + toJsArgument(exerciseId) + "," + JSONObject.quote(userSelectAnswer) + ")");
                }
            });
        }
    }

    /**
     * Integer-looking ids pass through bare and anything else becomes a quoted JSON string. "42"
     * gives 42, "-7" gives -7, and a1 gives "a1" with quotes, so the value stays a single argument
     * inside the JavaScript call.
     */
    private static String toJsArgument(String value) {
        if (value != null && value.matches("-?\\d+")) {
            return value;
        }
        return JSONObject.quote(value);
    }


    @Override
    public Object getResData() {
        return null;
    }

    private void loadUrl(String url) {
        fragment_doob_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true, so the WebView never loads a link on its own. A link
                // containing "app_reload" reloads re_url while online, and a link to another host
                // than re_url's opens in an outside app, or is dropped if no app handles it.
                // Anything else, including links with no host or app_reload while offline, loads
                // in this view.
                Uri uri = Uri.parse(url);
                //判断weview中是否重新加载请求
                if (NetUtil.isNetworkConnected(getActivity()) && uri.toString().contains("app_reload")) {
                    view.loadUrl(re_url);
                } else if (uri.getHost() != null && !uri.getHost().equalsIgnoreCase(Uri.parse(re_url).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            /**
             * 当页面加载结束时，即会回调此方法
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, reloads included, so the saved answer is written
                // back into the page each time.
                setAnswer(smallItemId, userAnswers);
            }

            /**
             * 表示没有网络 API < 23
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any error reported through this overload replaces the page with the bundled
                // error page.
                view.loadUrl("file:///android_asset/get-error.html");
            }

            /**
             * 表示没有网络 API >= 23
             */
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Forwards a main-page error to the older overload so both API levels end on the
                // local error page.
                if (request.isForMainFrame()) {
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }
        });
        fragment_doob_web.loadUrl(url);
    }

    /**
     * 从js调用回调java
     */
    @JavascriptInterface
    public void app_weekExerItemDone(String exerciseId, String userSelectAnswer) {
        this.exerciseId = exerciseId;
        // Answers "0" and "1" are mapped to "A" and "B"; any other value passes through unchanged.
        if ("0".equals(userSelectAnswer)) {
            this.userSelectAnswer = "A";
        } else if ("1".equals(userSelectAnswer)) {
            this.userSelectAnswer = "B";
        } else {
            this.userSelectAnswer = userSelectAnswer;
        }

        // The answer is reported and echoed back to the page only when a listener is set; without
        // one, the choice is only stored in the fields.
        if (mJSListener != null) {
            mJSListener.onWeekExerDone(WeekExerDoObjectFragment.this, position, exerciseId, this.userSelectAnswer);
            setAnswer(exerciseId, this.userSelectAnswer);
        }

    }
    //webView加载状态
    @JavascriptInterface
    public void app_showLoading() {
        if(mPlayerListener!=null){
            mPlayerListener.app_showLoading();
        }
    }
    //webView加载状态
    @JavascriptInterface
    public void app_hideLoading() {
        if(mPlayerListener!=null){
            mPlayerListener.app_hideLoading();
            // JavaScript interface calls arrive off the main thread, so hiding the background goes
            // through mHandler; it is hidden only when a player listener is set.
            mHandler.sendEmptyMessage(MSG_ACTION_HIDE_LOADING_BG);


        }
    }
    //播放音频
    @JavascriptInterface
    public void app_play_audio(String audioId) {
        if(mPlayerListener!=null){
            mPlayerListener.app_play_audio(audioId);
        }
    }
    //暂停音频
    @JavascriptInterface
    public void app_pause_audio(String audioId) {
        if(mPlayerListener!=null){
            mPlayerListener.app_pause_audio(audioId);
        }
    }
    //继续音频
    @JavascriptInterface
    public void app_continue_audio(String audioId) {
        if(mPlayerListener!=null){
            mPlayerListener.app_continue_audio(audioId);
        }
    }
    //快进音频
    @JavascriptInterface
    public void app_forward_audio(String audioId,String position) {
        if(mPlayerListener!=null){
            mPlayerListener.app_forward_audio(audioId,position);
        }
    }
    public void setOnPlayerListener(PlayerListener listener) {
        this.mPlayerListener = listener;
    }
    /**
     * Receives the page's loading and audio events as forwarded by the app_* methods; each event
     * is dropped while no listener is set.
     */
    public interface PlayerListener {
        void app_showLoading();

        void app_hideLoading();

        void app_play_audio(String audioId);

        void app_pause_audio(String audioId);

        void app_continue_audio(String audioId);

        void app_forward_audio(String audioId,String position);

    }
    /**
     * Bound to the main looper, so view changes requested from JavaScript callbacks run on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ACTION_HIDE_LOADING_BG:
                    viewBg.setVisibility(View.GONE);
                    break;
            }

        }
    };
}
