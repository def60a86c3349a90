/*
 * Shows one weekly-exercise question: a WebView renders the question page, while native views show
 * the test count, accuracy, collection count, a difficulty rating and a result icon, and a sketch
 * panel slides down over the page and back up. The host calls setData with the question bean and
 * picture list. The first call after a view is created fills the views and loads the page; later
 * calls only push the font size into the page. The page calls back through jsHandler, whose audio
 * commands go to PlayerListener, loading requests go to a main-thread handler, and mark lists open
 * an image browser. The native side drives the page with javascript: URLs for font size and audio
 * state.
 */
package com.ralrinex.msx.week_exercise.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.start.activity.WebViewBaseFragment;
import com.ralrinex.msx.tab_yjy.bean.JsMarkBean;
import com.ralrinex.msx.tab_yjy.bean.JsMarkListBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.activity.browse_images.BrowseImagesActivity;
import com.ralrinex.msx.util.activity.browse_images.BrowseMarkedImagesActivity;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.week_exercise.bean.PictureBean;
import com.ralrinex.msx.week_exercise.bean.WeekExerProDetailAudioBean;
import com.ralrinex.msx.week_exercise.bean.WeekExerProbDetailBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class WeekExerProbDetailFragment extends WebViewBaseFragment {
    private static final int SHOWLOADING = 0;
    private static final int CLOSELOADING = 1;
    /**
     * Log tag, kept in the app's language.
     */
    private static final String TAG = "周练题目详情";
    public WebView webView;
    private RatingBar difficultyBar;
    private WeekExerProbDetailBean currentBean;
    private Context context;
    /**
     * Despite its name, this is true once setData has loaded the page into the current view and is
     * reset in onDestroyView, so a recreated view loads the page again.
     */
    private Boolean isDestroy = false;
    /**
     * Receives the audio commands the page sends; when it is null those commands are dropped.
     */
    private PlayerListener mPlayerListener;
    private OnDialogListener onDialogListener;

    public void setOnPlayerListener(PlayerListener mPlayerListener) {
        this.mPlayerListener = mPlayerListener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.week_exerprob_detail_fragment, container, false);
        initView(view);
        initEvent();
        return view;
    }

    private void initEvent() {
        // The button toggles the sketch panel, with sketch_boolean true meaning collapsed: the
        // panel is made visible before it slides in, and is hidden only at the end of the
        // slide-out.
        sketchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sketch_boolean) {
                    sketch_boolean = false;
                    sketch_Rl.setVisibility(View.VISIBLE);
                    setAnimation(sketchLL);
                } else {
                    sketch_boolean = true;
                    setAnimationNed(sketchLL);
                }
            }
        });
        // Reloading is delegated to the host, so this fragment must be hosted by
        // WeekExerProbDetailActivity or the cast fails.
        setOnReloadListener(new OnReloadListener() {
            @Override
            public void reload() {
                ((WeekExerProbDetailActivity) getActivity()).reloadSamllTopic();
            }
        });
    }

    /**
     * Public so the host can read the panel state; true means the sketch panel is collapsed.
     */
    public Boolean sketch_boolean = true;


    /**
     * 显示草稿本动画
     *
     * @param view
     */
    private void setAnimation(View view) {
        // Moves from one full own-height above (-1.0) down to the resting place (0), so the panel
        // slides down into view over 400 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(400);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {//给该动画加上监听事件
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the panel is open, the result icon gives way to the difficulty icon; the
                // collapse animations swap them back.
                sketchButton.setImageResource(R.drawable.mark_cxkobar_bar_null);
                resultImg.setVisibility(View.GONE);
                difficultyImview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(translateAnimation);
    }

    /**
     * 草稿本展开时将其收起
     */
    public void changeFragmentAnimationEnd() {
        // Does nothing when the panel is already collapsed, so the host can call this freely, for
        // example when leaving the page.
        if (!sketch_boolean) {
            sketch_boolean = true;
            // Same slide-up as setAnimationNed, moving from 0 to -1.0 of its own height.
            TranslateAnimation animationMove = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    -1.0f);
            animationMove.setDuration(400);
            sketchLL.startAnimation(animationMove);
            // The listener is attached right after start; it still fires, because the animation
            // only runs on the next frame.
            animationMove.setAnimationListener(new Animation.AnimationListener() {// 给该动画加上监听事件

                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The animation does not fill after, so the panel would snap back into view
                    // unless sketch_Rl is hidden when it ends.
                    sketch_Rl.setVisibility(View.GONE);
                    sketchButton.setImageResource(R.drawable.mark_cxkobar_bar);
                    resultImg.setVisibility(View.VISIBLE);
                    difficultyImview.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 隐藏草稿本动画
     *
     * @param view
     */
    public void setAnimationNed(View view) {

        // Slides the view from its resting place up by its full height (0 to -1.0) over 400 ms.
        TranslateAnimation animationMove = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                -1.0f);
        animationMove.setDuration(400);
        view.startAnimation(animationMove);
        animationMove.setAnimationListener(new Animation.AnimationListener() {// 给该动画加上监听事件

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sketch_Rl.setVisibility(View.GONE);
                sketchButton.setImageResource(R.drawable.mark_cxkobar_bar);
                resultImg.setVisibility(View.VISIBLE);
                difficultyImview.setVisibility(View.GONE);
            }
        });
    }

    public ImageButton sketchButton;
    private MyTextViewForTypefaceZH numbTestTv;
    private MyTextViewForTypefaceZH accuracyClassTv;
    private MyTextViewForTypefaceZH numbCollectiontv;
    public RelativeLayout sketch_Rl;
    private LinearLayout sketchLL;
    private ImageView resultImg;
    private ImageView difficultyImview;
    private ImageView mWebBg;

    private void initView(View view) {
        difficultyBar = (RatingBar) view.findViewById(R.id.difficulty_ratingBar);
        resultImg = (ImageView) view.findViewById(R.id.doResult_im);
        difficultyImview = (ImageView) view.findViewById(R.id.difficulty_im);
        sketchButton = (ImageButton) view.findViewById(R.id.sketch_imageButton);
        webView = (WebView) view.findViewById(R.id.details_pages_webview);
        mWebBg = (ImageView) view.findViewById(R.id.web_bg_im);
        // On one specific phone model, the WebView is switched to software layer rendering.
        if ("OPPO R7".equals(UtilMethod.getPhoneModel())) {
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        sketch_Rl = (RelativeLayout) view.findViewById(R.id.sketch_Rl);
        sketchLL = (LinearLayout) view.findViewById(R.id.sketch_LL);
        numbTestTv = (MyTextViewForTypefaceZH) view.findViewById(R.id.numb_test_tv);
        accuracyClassTv = (MyTextViewForTypefaceZH) view.findViewById(R.id.accuracy_class_tv);
        numbCollectiontv = (MyTextViewForTypefaceZH) view.findViewById(R.id.numb_collection_tv);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE for the placeholder image
     * behind the page.
     */
    public void setWebBgVisible(int status) {
        mWebBg.setVisibility(status);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for setData, which reads the font-size preference, so setData only works after the
        // fragment is attached.
        this.context = context;
    }

    private ArrayList<PictureBean> bitMapList;

    /**
     * Reads the saved text size on every call. The first call for a view fills all fields and
     * loads the page; later calls only send the size to the already loaded page via
     * setWebViewTextSize.
     */
    public void setData(WeekExerProbDetailBean bean, ArrayList<PictureBean> bitMapList) {
        int textSize = UtilSharedpreferences.getIntSetting(context, "set_text_size");
        this.currentBean = bean;
        this.bitMapList = bitMapList;
        if (!isDestroy) {
            setDataValue(currentBean, textSize);
            isDestroy = true;
        } else {
            setWebViewTextSize(textSize);
        }
    }

    /**
     * Requires setData first, since currentBean must be set. It bumps the local count, for example
     * 5 to 6, and shows it without a server round trip.
     */
    public void changeErrorCollectNumber() {
        currentBean.setCollectNumber(currentBean.getCollectNumber() + 1);
        numbCollectiontv.setText(currentBean.getCollectNumber() + "");
    }

    private void setDataValue(WeekExerProbDetailBean bean, int textSize) {
        numbTestTv.setText(bean.getEntriesNumber() + "");
        accuracyClassTv.setText(bean.getAllRightRate() + "");
        numbCollectiontv.setText(bean.getCollectNumber() + "");
        // The rating is truncated to an int, so a difficulty of 3.7 shows 3 stars.
        difficultyBar.setRating(bean.getDifficulty().intValue());
        setResultIcon(bean.getDoResult());
        // The font size is joined to the URL with '&'; for a size of 18 the URL ends in
        // "&fontSize=18".
        setWebView(webView, bean.getUrl() + "&fontSize=" + textSize,
                new jsHandler());
    }

    public void noNetWorkLoadWebView() {
        // Loads the bundled error page with the same JS bridge, so the page's calls still reach
        // jsHandler.
        setWebView(webView, "file:///android_asset/get-error.html", new jsHandler());
    }

    /**
     * Opens the answer pictures at index 0 for "正面" or index 1 for "反面"; any other panel text, or
     * an empty or null list, does nothing.
     */
    private void showWeekExerAnswerPictureActivity(String panel) {
        if (bitMapList != null && bitMapList.size() >= 1) {
            if (panel.equals("正面")) {
                WeekExerAnswerPictureActivity.launch(getActivity(), bitMapList, false, 0);
            } else if (panel.equals("反面")) {
                WeekExerAnswerPictureActivity.launch(getActivity(), bitMapList, false, 1);
            }
        }
    }

    @Override
    public void setWebViewTextSize(final int size) {
        if (webView != null) {
            // Posting runs loadUrl on the WebView's thread, so this may be called from any thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:msxapp.app2js_setFontSize(" + size + ")");
                }
            });
        }
    }

    @Override
    protected void pageFinished() {
    }

    /**
     * -1 hides the icon; 0 or 3 give the wrong icon, 1 the right icon and 2 the half icon. Other
     * values leave the image unchanged, and only -1 touches visibility.
     */
    public void setResultIcon(int result) {
        if (result == -1) {
            resultImg.setVisibility(View.GONE);
        } else if (result == 0 || result == 3) {
            resultImg.setImageResource(R.drawable.ico_leftbigwrong);
        } else if (result == 1) {
            resultImg.setImageResource(R.drawable.ico_leftbigright);
        } else if (result == 2) {
            resultImg.setImageResource(R.drawable.ico_leftbighelf);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page leaves the user's view, every audio item in the page is reset so the page
        // does not show audio as still playing.
        if (!isVisibleToUser) {
            if (webView != null && currentBean != null && currentBean.getAudioItemList() != null) {
                setHintAudio(currentBean.getAudioItemList());
            }
        }
    }

    public void setHintAudio(ArrayList<WeekExerProDetailAudioBean> audioItemList) {
        for (WeekExerProDetailAudioBean audioItem : audioItemList) {
            // Each item gets state 1 with progress 0.
            setAudioPlayState(webView, String.valueOf(audioItem.getAudioId()), 1, 0);
        }
    }

    /**
     * Builds a call such as "javascript:msxapp.app2js_set_state(7,1,0)" for audioId "7". The id is
     * inserted without quotes, so it must be valid as a JavaScript literal.
     */
    public void setAudioPlayState(final WebView webView, final String audioId, final int state, final int speedOfProgress) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:msxapp.app2js_set_state(" + audioId + "," + state + "," + speedOfProgress + ")");
            }
        });

    }

    /**
     * JavascriptInterface methods run on a background thread of the WebView, so showing or
     * dismissing the inherited progressDialog is routed through this handler on the main looper.
     */
    Handler OpenButtonClickbeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOWLOADING:
                    if (progressDialog != null) {
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }
                    break;
                // The listener is notified and the background image hidden only when a dialog was
                // actually showing, so a repeated hide request has no effect.
                case CLOSELOADING:
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            if (onDialogListener != null) {
                                onDialogListener.DialogDismiss();
                            }
                            if (mWebBg != null) {
                                mWebBg.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
            }
        }


    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag makes the next setData after the view is recreated perform a full load
        // again.
        isDestroy = false;
    }


    /**
     * Bridge object handed to setWebView, whose methods the page calls from JavaScript; most
     * inherited callbacks are left empty for this screen.
     */
    class jsHandler extends WebViewBaseFragment.JsHandlerAbs {

        @Override
        @JavascriptInterface
        public void app_share(String imgUrl, String context) {
            //暂无分享
        }

        @Override
        @JavascriptInterface
        public void app_login() {
        }

        @Override
        @JavascriptInterface
        public void app_setTitle(String s) {
        }

        @Override
        @JavascriptInterface
        public void app_errorBookUpdateList() {

        }

        @Override
        @JavascriptInterface
        public void app_exerciseResult(String result) {

        }

        @Override
        @JavascriptInterface
        public void app_isGuest() {
        }

        @Override
        @JavascriptInterface
        public void app_play_audio(String audioId) {
            // Audio playback itself lives in the listener; the page reports progress back only
            // through setAudioPlayState.
            if (null != mPlayerListener) {
                mPlayerListener.app_play_audio(audioId);
            }
        }

        @Override
        @JavascriptInterface
        public void app_pause_audio(String audioId) {
            if (null != mPlayerListener) {
                mPlayerListener.app_pause_audio(audioId);
            }
        }

        @Override
        @JavascriptInterface
        public void app_continue_audio(String audioId) {
            if (null != mPlayerListener) {
                mPlayerListener.app_continue_audio(audioId);
            }
        }

        @Override
        @JavascriptInterface
        public void app_forward_audio(String audioId, String second) {
            if (null != mPlayerListener) {
                mPlayerListener.app_forward_audio(audioId, second);
            }
        }

        @Override
        @JavascriptInterface
        public void app_showLoading() {
            OpenButtonClickbeHandler.sendEmptyMessage(SHOWLOADING);
        }

        @Override
        @JavascriptInterface
        public void app_hideLoading() {
            OpenButtonClickbeHandler.sendEmptyMessage(CLOSELOADING);
        }

        /**
         * The page passes URL-encoded JSON. Decoding or parse failures, an empty string, or an
         * empty homeworkMarks list all return silently.
         */
        @JavascriptInterface
        public void app_showHomeworkMarks(String marksJsonString) {
            String realJsonString;
            try {
                realJsonString = URLDecoder.decode(marksJsonString, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
            if (!UtilMethod.isEmptyString(realJsonString)) {
                JsMarkListBean markListBean;
                try {
                    markListBean = gson.fromJson(realJsonString, JsMarkListBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }
                if (null != markListBean && null != markListBean.homeworkMarks
                        && markListBean.homeworkMarks.size() != 0) {
                    // The scan stops at the first entry that has marks. If none has marks, every
                    // entry's url is gathered for the plain image browser.
                    boolean isRealMarks = false;
                    ArrayList<String> bitmapUrlList = new ArrayList<>();
                    for (JsMarkBean markBean : markListBean.homeworkMarks) {
                        if (null != markBean.marks && markBean.marks.size() > 0) {
                            isRealMarks = true;
                            break;
                        } else {
                            bitmapUrlList.add(markBean.url);
                        }
                    }
                    // With entries A (no marks) and B (marks), isRealMarks becomes true and the
                    // marked browser opens on the whole list at index 0, and the collected list
                    // holding A's url is left unused.
                    if (bitMapList.size() > 0) {
                        if (isRealMarks) {
                            BrowseMarkedImagesActivity.launch(getActivity(), 0, markListBean);
                        } else {
                            BrowseImagesActivity.launch(getActivity(), 0, bitmapUrlList);
                        }
                    }
                }
            }
        }
    }

    /**
     * Notified when a loading dialog that was showing is dismissed by the page's hide request.
     */
    public interface OnDialogListener {
        void DialogDismiss();
    }


    /**
     * Implemented by the host to carry out the audio commands forwarded from the page.
     */
    public interface PlayerListener {
        void app_play_audio(String audioId);

        void app_pause_audio(String audioId);

        void app_forward_audio(String audioId, String second);

        void app_continue_audio(String audioId);

        void pagerFinish();
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }
}
