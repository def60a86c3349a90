/*
 * Shows one exercise question page in a WebView and links it to native code. The page URL comes
 * from the bean given to the constructor, with the saved text size appended as a fontSize
 * parameter. Later font size and audio state changes go into the page as javascript: URLs, posted
 * to the WebView. Calls from the page arrive on jsHandler, which sends audio commands to a
 * PlayerListener and exercise results to an OnCilckDeletePage listener, each only when one is set.
 * When the fragment becomes hidden, every audio id it was given is reset in the page.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.LoginForPhoneActivity;
import com.ralrinex.msx.start.activity.WebViewBaseFragment;
import com.ralrinex.msx.tab_ctb.bean.ErrorExerciseItemsBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;

/**
 * 原题页 界面
 *
 */
@SuppressLint({"Instantiatable", "ValidFragment"})
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class OptionSubjectFragment extends WebViewBaseFragment {

    // Assigned only when the constructor gets a non-null bean; its url is the page loaded in inti.
    private ErrorExerciseItemsBean bean;
    // Pipe-separated audio ids whose page players are reset when the fragment is hidden.
    private String itemAudioIds;
    private PlayerListener mPlayerListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void pageFinished() {
        // Forwards the base fragment's page-finished hook; the call is skipped while no listener
        // is set.
        if (mPlayerListener != null) {
            mPlayerListener.pageFinished();
        }
    }

    public interface PlayerListener {
        void pageFinished();

        void app_play_audio(String audio_id);

        void app_pause_audio(String audio_id);

        void app_continue_audio(String audio_id);

        void app_forward_audio(String audio_id, String param);
    }

    /**
     * 构造
     *
     * @param errorExerciseBean
     * @param itemAudioIds
     */
    public OptionSubjectFragment(ErrorExerciseItemsBean errorExerciseBean, String itemAudioIds) {
        // A null bean leaves the field at null instead of overwriting it.
        if (errorExerciseBean != null) {
            bean = errorExerciseBean;
        }
        this.itemAudioIds = itemAudioIds;
    }

    public WebView option_wb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager_error_xercises_title, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view exists by this point, so the WebView can be looked up and loaded.
        inti(getView());
    }

    private void inti(View v) {
        option_wb = (WebView) v.findViewById(R.id.option_wb);

        int textSizs = 0;
        // Starts from 0 and adds the stored setting, so a stored 2 loads bean.url + "&fontSize=2";
        // the size is joined with &, so the url is expected to already carry a query.
        textSizs += UtilSharedpreferences.getIntSetting(getActivity(), "set_text_size");

        setWebView(option_wb,
                bean.url + "&fontSize=" + textSizs, new jsHandler());
    }

    // Pushes the given size into the loaded page; nothing happens before inti has found the
    // WebView.
    public void setWebView(final int size) {
        if (option_wb != null) {
            option_wb.post(new Runnable() {

                @Override
                public void run() {
                    option_wb.loadUrl("javascript:msxapp.app2js_setFontSize(" + size
                            + ")");
                }
            });
        }
    }

    public void setWebViewTextSize() {
        if (option_wb != null) {
            // Same JS call as setWebView(int), but re-reads the stored size and uses 0 when no
            // setting is saved.
            final int textSize = UtilSharedpreferences.getIntSetting(getActivity(), "set_text_size", 0);
            option_wb.post(new Runnable() {

                @Override
                public void run() {
                    option_wb.loadUrl("javascript:msxapp.app2js_setFontSize(" + textSize
                            + ")");
                }
            });
        }
    }

    private OnCilckDeletePage onCilckDeletePage;

    public interface OnCilckDeletePage {
        void OnCilckDelete(String sw);
    }

    public void setOnCilckDeletePageListener(OnCilckDeletePage onCilckDeletePage) {
        this.onCilckDeletePage = onCilckDeletePage;
    }

    public void setOnPlayerListener(PlayerListener mPlayerListener) {
        this.mPlayerListener = mPlayerListener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Resets only when becoming hidden, and only once the WebView exists and audio ids were
        // given.
        if (!isVisibleToUser) {
            if (option_wb != null && !TextUtils.isEmpty(itemAudioIds)) {
                setHintAudio(itemAudioIds);
            }
        }
    }

    /**
     * 将所有音频设置为状态 1，进度 0
     *
     * @param audioIds 以 | 分隔的音频 id
     */
    public void setHintAudio(String audioIds) {
        // The pipe is escaped because split takes a regex, where an unescaped | would split
        // between every character; "a|b" gives the two ids a and b.
        String[] strArray = audioIds.split("\\|");
        for (String tempId : strArray) {
            setAudioPlayState(option_wb, tempId, 1, 0);
        }
    }

    public void setAudioPlayState(final WebView webView, final String audioId, final int state,
                                  final int speedOfProgress) {
        webView.post(new Runnable() {

            @Override
            public void run() {
                // The id goes into the call without quotes; id 12, state 1, progress 0 yields
                // msxapp.app2js_set_state(12,1,0).
                webView.loadUrl("javascript:msxapp.app2js_set_state(" + audioId
                        + "," + state + "," + speedOfProgress + ")");
            }
        });
    }

    // Methods marked @JavascriptInterface can be called from the page's script and run off the
    // main thread, which is why the WebView calls below go through post.
    class jsHandler extends JsHandlerAbs {
        @JavascriptInterface
        public void app_share(String data1, String data2) {
            Log.i("TAG", "app_share" + data1 + ">>>>>>>" + data2);
        }

        @JavascriptInterface
        public void app_login() {
            Log.i("TAG", "app_login>>>>>>>");
            // The user counts as logged in when the stored user id is not null by
            // UtilMethod.isNull; otherwise the phone login screen opens and nothing is sent to the
            // page.
            boolean isLogin = !UtilMethod.isNull(AppMsgSharedpreferences.getInstance().getUserID());
            if (!isLogin) {
                LoginForPhoneActivity.launch(getActivity());
            } else {
                mWebView.post(new Runnable() {

                    @Override
                    public void run() {
                        // Passes the stored user id back as a quoted string argument to
                        // msxapp.jsLogin on the base fragment's mWebView.
                        mWebView.loadUrl("javascript:msxapp.jsLogin(\""
                                + AppMsgSharedpreferences.getInstance().getUserID()
                                + "\")");
                    }
                });
            }

        }

        @JavascriptInterface
        public void app_setTitle(final String title) {
            Log.i("TAG", "app_login>>>>>>>");
        }

        @JavascriptInterface
        public void app_isGuest() {
            Log.i("TAG", "app_isGuest>>>>>>>");
        }

        @JavascriptInterface
        public void app_playVideo(String title, String videoUrl) {

        }

        @JavascriptInterface
        public void app_exerciseResult(String sw) {
            Log.i("TAG", "app_exerciseResult>>>>>>>");
            // The page's result string is handed unchanged to the delete listener, if one is set.
            if (onCilckDeletePage != null) {
                onCilckDeletePage.OnCilckDelete(sw);
            }
        }

        @Override
        @JavascriptInterface
        public void app_errorBookUpdateList() {

        }

        @JavascriptInterface
        public void app_play_audio(String audio_id) {
            // Audio commands from the page are relayed as-is to the player listener; with no
            // listener they are dropped.
            if (mPlayerListener != null) {
                mPlayerListener.app_play_audio(audio_id);
            }
        }

        @JavascriptInterface
        public void app_pause_audio(String audio_id) {
            if (mPlayerListener != null) {
                mPlayerListener.app_pause_audio(audio_id);
            }
        }

        @JavascriptInterface
        public void app_continue_audio(String audio_id) {
            if (mPlayerListener != null) {
                mPlayerListener.app_continue_audio(audio_id);
            }
        }

        @JavascriptInterface
        public void app_forward_audio(String audio_id, String param) {
            // The extra param from the page is passed through without parsing.
            if (mPlayerListener != null) {
                mPlayerListener.app_forward_audio(audio_id, param);
            }
        }
    }

}
