/*
 * Shows one exercise item's page in a WebView and answers the page's JavaScript bridge.
 * newInstance packs the item into the arguments, onCreate unpacks it into daDetail, and
 * onActivityCreated finds the views. loadWebView builds the URL on its first call and afterwards
 * only pushes font-size changes. Bridge callbacks post their WebView calls onto the UI thread, and
 * hiding the loading background goes through mHandler.
 */
package com.ralrinex.msx.tab_slw.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.start.activity.WebViewBaseFragment;
import com.ralrinex.msx.tab_set.bean.JYFS_ExercisesDetailItemBean;
import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;

@SuppressLint("Instantiatable")
public class SyncBookLearningFragment extends WebViewBaseFragment implements View.OnClickListener {


    private WebView video_details; //浏览器
    private static final int MSG_ACTION_HIDE_LOADING_BG = 1009;
    private View mWebView_bg;

    /**
     * Item whose url is loaded; it stays null if the fragment was created without arguments.
     */
    private JYFS_ExercisesDetailItemBean daDetail;
    /**
     * Flipped by each successful reply to request 0; true means the next reply shows
     * collection_ok.
     */
    private boolean collection_boolean = true;
    /**
     * Login snapshot taken in loadWebView and read by the bridge callbacks.
     */
    private boolean mIsLogin = false;

    private Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            daDetail = (JYFS_ExercisesDetailItemBean) mBundle.getSerializable("JYFS_ExercisesDetailItemBean");
        }
    }

    @Override
    protected void pageFinished() {
    }

    /**
     * Use this rather than the constructor, so daDetail is restored from the arguments Bundle in
     * onCreate.
     */
    public static SyncBookLearningFragment newInstance(JYFS_ExercisesDetailItemBean eeTopicListBean) {
        SyncBookLearningFragment newFragment = new SyncBookLearningFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("JYFS_ExercisesDetailItemBean", eeTopicListBean);
        newFragment.setArguments(bundle);
        return newFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_sync_booklearnin, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, after onCreateView has inflated the layout, so getView() is
        // set.
        initView(getView());
    }

    private void initView(View v) {
        mWebView_bg = v.findViewById(R.id.v_sync_webview_bg);
        video_details = (WebView) v.findViewById(R.id.v_sync_video_details);
    }

    /**
     * @Title: loadWebView
     * @Description: 加载页面
     */
    protected void loadWebView(String params) {
        mIsLogin = !UtilMethod.isNull(AppMsgSharedpreferences.getInstance().getUserID());
        // Skipped while detached, since the settings lookup needs the activity.
        if (getActivity() != null) {
            int textSize = UtilSharedpreferences.getIntSetting(getActivity(), "set_text_size");
            // The first call builds the page URL; once the inherited mIsFinished is true, later
            // calls only push the font step through JavaScript. For example, url x?id=1, step -1
            // and params &a=b give x?id=1&fontSize=-1&a=b, so params must bring its own separator.
            if (!mIsFinished) {
                setWebView(video_details, daDetail.url + "&fontSize=" + textSize + params, new jsHandler());
            } else {
                setWebViewTextSize(textSize);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // No view id is handled; every click falls through to default.
        switch (view.getId()) {

            default:
                break;
        }
    }

    public void responseStr(int requestCode, String resultResponse) {
        // Only request code 0 is handled; other codes are ignored.
        switch (requestCode) {
            case 0:
                try {
                    BaseBean listBean = gson.fromJson(resultResponse, BaseBean.class);
                    // Any parseable, non-null reply flips the state: true shows collection_ok and
                    // becomes false, false shows collection_on and becomes true.
                    if (listBean != null) {
                        if (collection_boolean) {
                            collection_boolean = false;
                            Toast.makeText(getActivity(), R.string.collection_ok, Toast.LENGTH_SHORT).show();
                            setBackgroundResource(R.drawable.video_details_22);
                        } else {
                            collection_boolean = true;
                            Toast.makeText(getActivity(), R.string.collection_on, Toast.LENGTH_SHORT).show();
                            setBackgroundResource(R.drawable.video_details_21);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is only printed, and the state is left unchanged.
                    e.printStackTrace();
                }
                break;
        }
    }

    private void setBackgroundResource(int value) {
    }

    class jsHandler extends JsHandlerAbs {

        @JavascriptInterface
        @Override
        public void app_share(String shareUrl, String sharePoint) {
        }

        @JavascriptInterface
        @Override
        public void app_setTitle(String title) {
        }

        @JavascriptInterface @Override public void app_hideLoading() {
            super.app_hideLoading();
            // Bridge methods run off the UI thread, so hiding the background goes through
            // mHandler.
            mHandler.sendEmptyMessage(MSG_ACTION_HIDE_LOADING_BG);
        }

        @JavascriptInterface
        @Override
        public void app_login() {
            // Each reply is posted to video_details so loadUrl runs on the WebView's thread; the
            // page gets the user id when logged in, otherwise 0.
            if (mIsLogin) {
                video_details.post(new Runnable() {
                    @Override
                    public void run() {
                        video_details.loadUrl("javascript:msxapp.jsLogin(\"" + AppMsgSharedpreferences.getInstance().getUserID() + "\")");
                    }
                });
            } else {
                video_details.post(new Runnable() {
                    @Override
                    public void run() {
                        video_details.loadUrl("javascript:msxapp.jsLogin(\"" + "0" + "\")");
                    }
                });
            }
        }

        @JavascriptInterface
        @Override
        public void app_errorBookUpdateList() {
        }

        @JavascriptInterface
        @Override
        public void app_isGuest() {
            // Answers 0 for a logged-in user and 1 for a guest, again posted to the WebView's
            // thread.
            if (mIsLogin) {
                video_details.post(new Runnable() {
                    @Override
                    public void run() {
                        video_details.loadUrl("javascript:msxapp.app2js_isGuest(\"" + "0" + "\")");
                    }
                });
            } else {
                video_details.post(new Runnable() {
                    @Override
                    public void run() {
                        video_details.loadUrl("javascript:msxapp.app2js_isGuest(\"" + "1" + "\")");
                    }
                });
            }
        }

        /**
         * The audio callbacks do nothing in this fragment.
         */
        @Override public void app_play_audio(String newsId) {

        }

        @Override public void app_pause_audio(String newsId) {

        }

        @Override public void app_continue_audio(String newsId) {

        }

        @Override public void app_forward_audio(String audio_position, String originUrl) {

        }

        @JavascriptInterface
        @Override
        public void app_exerciseResult(String examId) {
        }

    }


    /**
     * Main-looper handler, so the background view is changed on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_ACTION_HIDE_LOADING_BG:
                    mWebView_bg.setVisibility(View.GONE);
                    break;
            }
        }
    };

}
