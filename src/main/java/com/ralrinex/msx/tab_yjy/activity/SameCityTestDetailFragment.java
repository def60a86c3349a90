/*
 * Shows one same-city test topic in a WebView and passes the page's audio commands on to a host
 * listener. The owner calls loadWebView: while the base class's mIsFinished flag is false it loads
 * the bean's url with the saved font size added, and otherwise it only resizes the text.
 * pageFinished posts a message so that the main-thread handler hides the loading background. Page
 * scripts call jsHandler, whose four audio methods forward to the PlayerListener set through
 * setOnPlayerListener. When the fragment is hidden, each id in itemAudioIds is sent back to the
 * page with state 1 and progress 0.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.WebViewBaseFragment;
import com.ralrinex.msx.tab_yjy.bean.SameCityPaperDetailTopicItemBean;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;

/**
 * Lint's ValidFragment check is suppressed because the only constructor takes arguments rather
 * than a Bundle.
 */
@SuppressLint("ValidFragment")
public class SameCityTestDetailFragment extends WebViewBaseFragment {

    /**
     * This message code only has to be unique among the cases handled by mHandler.
     */
    private static final int MSG_ACTION_HIDE_LOADING_BG = 1012;//隐藏加载布局

    /** 以下是载入进度条所需要的参数 */
    private View mWebView_bg;
    /** 展示题落所需要的参数 */
    public WebView mTopic_content;
    /**
     * Supplies the url that loadWebView loads.
     */
    private SameCityPaperDetailTopicItemBean mDetailBean;
    /**
     * Pipe-separated audio ids, for example "3|7", which setHintAudio splits into two ids.
     */
    private String itemAudioIds;

    /**
     * 进度条处理
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The handler is bound to the main looper, so the visibility change runs on the UI
            // thread whatever thread pageFinished is called from.
            switch (msg.what) {
                case MSG_ACTION_HIDE_LOADING_BG:
                    mWebView_bg.setVisibility(View.GONE);
                    break;


                default:
                    break;
            }
        }
    };

    public SameCityTestDetailFragment(SameCityPaperDetailTopicItemBean eeTopicListBean, String itemAudioIds) {
        mDetailBean = eeTopicListBean;
        this.itemAudioIds = itemAudioIds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void pageFinished() {
        // Posts a message instead of touching mWebView_bg directly, which keeps the view change on
        // the main thread.
        mHandler.sendEmptyMessage(MSG_ACTION_HIDE_LOADING_BG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_samecitytest_detail,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs here because onCreateView has already returned the inflated layout, so
        // getView() is not null.
        initView(getView());
    }

    private void initView(View view) {
        mWebView_bg = view.findViewById(R.id.v_samecitytest_webview_bg);
        mTopic_content = (WebView) view.findViewById(R.id.v_samecitytest_topic_content);
        mTopic_content.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //=====修复按住webview不动，scrollview会下滑现象
                    int temp_ScrollY = mTopic_content.getScrollY();
                    // On touch-down the WebView is scrolled down by one pixel and straight back to
                    // its saved offset, which is the workaround for the enclosing scroll view
                    // sliding.
                    mTopic_content.scrollTo(mTopic_content.getScrollX(), mTopic_content.getScrollY() + 1);//下移
                    mTopic_content.scrollTo(mTopic_content.getScrollX(), temp_ScrollY);//还原
                }
                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // clicks normally.
                return false;
            }
        });
    }


    /**
     * 加载webview,需要每次更新获取网络数据
     */
    public void loadWebView() {
        // Uses 0 when no size is saved. The url must already carry a query string: "...?id=5" with
        // size 2 becomes "...?id=5&fontSize=2".
        int textSize = UtilSharedpreferences.getIntSetting(getActivity(), "set_text_size", 0);
        if (!mIsFinished) {
            setWebView(mTopic_content, mDetailBean.url + "&fontSize=" + textSize, new jsHandler());
        } else { //重新设置字体
            setWebViewTextSize(textSize);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clearing the flag makes the next loadWebView do a full page load rather than only a text
        // resize.
        mIsFinished = false;
        super.onDestroy();
    }

    /**
     * 暴露回掉接口
     */
    private PlayerListener mPlayerListener;

    public void setOnPlayerListener(PlayerListener playerListener) {
        // The listener may be left null, so each audio bridge method checks it before forwarding.
        mPlayerListener = playerListener;
    }

    /**
     * 播放器功能回调处理方法
     */
    public interface PlayerListener {
        void app_play_audio(String audioId);

        void app_pause_audio(String audioId);

        void app_continue_audio(String audioId);

        void app_forward_audio(String audioId, String second);

    }

    /**
     * js调用java接口方法
     */
    class jsHandler extends JsHandlerAbs {

        /**
         * The empty bridge methods accept these page calls and ignore them; only app_hideLoading
         * passes on to the base handler.
         */
        @JavascriptInterface
        public void app_setTitle(String result) {

        }

        @JavascriptInterface
        public void app_login() {

        }

        @JavascriptInterface
        public void app_exerciseResult(String result) {

        }

        @JavascriptInterface
        public void app_hideLoading() {
            super.app_hideLoading();
        }

        @JavascriptInterface
        public void app_isGuest() {

        }

        @JavascriptInterface
        public void app_errorBookUpdateList() {

        }

        @JavascriptInterface
        public void app_share(String url, String text) {

        }

        @JavascriptInterface
        @Override
        public void app_play_audio(String audioId) {
            // JavascriptInterface methods run on the WebView's JavaScript thread, not the main
            // thread, so the listener is called on that thread.
            if (mPlayerListener != null) {
                mPlayerListener.app_play_audio(audioId);
            }
        }

        @JavascriptInterface
        @Override
        public void app_pause_audio(String audioId) {
            if (mPlayerListener != null) {
                mPlayerListener.app_pause_audio(audioId);
            }
        }

        @JavascriptInterface
        @Override
        public void app_continue_audio(String audioId) {
            if (mPlayerListener != null) {
                mPlayerListener.app_continue_audio(audioId);
            }
        }

        @JavascriptInterface
        @Override
        public void app_forward_audio(String audioId, String second) {
            if (mPlayerListener != null) {
                mPlayerListener.app_forward_audio(audioId, second);
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs when a pager hides this page. The null check skips calls that arrive before
        // initView has found the WebView.
        if (!isVisibleToUser && mTopic_content != null && !TextUtils.isEmpty(itemAudioIds)) {
            setHintAudio(itemAudioIds);

        }
    }

    /**
     * 隐藏音频
     */
    public void setHintAudio(String ids) {
        // split takes a regex, so the pipe is escaped. "3|7" yields "3" and "7", each reset with
        // state 1 and progress 0.
        String[] strArray = ids.split("\\|");
        for (String tempId : strArray)
            setAudioPlayState(mTopic_content, tempId, 1, 0);
    }

    /**
     * 设置音频状态（封装好方法 动态显示音频和隐藏音频）
     */
    public void setAudioPlayState(final WebView webView, final String audioId, final int state, final int speedOfProgress) {
        // Posting runs loadUrl on the WebView's UI thread. The id is inserted as-is without
        // quotes, so id 7, state 1 and progress 0 give
        // "javascript:msxapp.app2js_set_state(7,1,0)".
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:msxapp.app2js_set_state(" + audioId + "," + state + "," + speedOfProgress + ")");
            }
        });
    }


}
