/*
 * Shows one small question's detail in a WebView, with native readouts for difficulty, attempt
 * count, area and class correct rates, collect count and (in the test layout) scores, plus a
 * sketch panel that slides in and out. The host MarkTestDetailNeoActivity calls loadWebView or
 * setVaule, which builds the page URL from the bean and loads it through the base class's
 * setWebView with a jsHandler bridge. Once the page is shown, later loads only push the font size
 * and stem state into the page through JavaScript calls. The page calls back through jsHandler to
 * open image viewers, toggle the stem, report audio events to the PlayerListener and hide the
 * placeholder background. onAttach must run before any setVaule call, because the text-size
 * preference is read through the stored context.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.ralrinex.msx.tab_yjy.bean.MarkTestDetailBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.activity.browse_images.BrowseImagesActivity;
import com.ralrinex.msx.util.activity.browse_images.BrowseMarkedImagesActivity;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 描    述：标记测验XX详情子页面
 */
@SuppressLint({"ValidFragment", "Instantiatable"})
public class MarkTestDetailNeoFragment extends WebViewBaseFragment implements View.OnClickListener {

    //题(整个)的正确率
    private MyTextViewForTypefaceZH accuracy_all_tv;
    //班级
    private MyTextViewForTypefaceZH accuracy_class_tv;
    //百分号
    private MyTextViewForTypefaceZH accuracy_baifengwei_tv;
    //题难度
    private RatingBar difficulty_ratingBar;
    //题次数
    private MyTextViewForTypefaceZH numb_test_tv;
    private MyTextViewForTypefaceZH accuracy_class_baifen_tv;
    //收藏数
    private MyTextViewForTypefaceZH numb_collection_tv;
    //草稿本
    public ImageButton sketch_imageButton;
    //草稿本布局
    public RelativeLayout sketch_Rl;
    //草稿本动画
    public RelativeLayout rl_animation;
    //题分数
    private MyTextViewForTypefaceZH v_count_topic_score;
    private MyTextViewForTypefaceZH v_little_topic_score;
    //加载页面
    public WebView details_pages_webview;
    //草稿本按钮
    public boolean sketch_boolean = true;
    //草稿本
    public LinearLayout sketch_LL;
    // Null until the bean constructor or setVaule supplies one; getBooleanBean and
    // setUserVisibleHint test it before use.
    private MarkTestDetailBean bean;
    private ImageView mWebBg;
    //跳转的类型
    private int mWhereFrom;

    // Only overwritten when a non-empty id is passed, so an empty id keeps the previous value.
    private String mBigItemId;

    // Created on the main looper in initTools, so bridge callbacks running off the UI thread can
    // still change views by sending a message.
    private Handler mHandler;

    // Starts true and is cleared in onDestroyView; while false, the next loadWebView call reloads
    // the whole page through setVaule and then sets it back to true.
    public boolean isShow = true;

    // Registers the receiver for page-finished and audio events; passing null makes those events
    // be dropped.
    public void setOnPlayerListener(PlayerListener playerListener){
        mPlayerListener = playerListener;
    };

    // Checked for null at every use, so the fragment works without a listener.
    private PlayerListener mPlayerListener;

    //隐藏网页背景图的消息
    private final int WEB_BG_GONE_WHAT = 0;

    // Captured in onAttach and used only to read the "set_text_size" preference.
    private Context context;

    // Leaves bean null; mWhereFrom picks the layout in onCreateView and which views initView
    // binds.
    public MarkTestDetailNeoFragment(int whereFrom) {
        this.mWhereFrom = whereFrom;
    }

    // A null bean is ignored and bean stays null; mWhereFrom keeps its default of 0.
    public MarkTestDetailNeoFragment(MarkTestDetailBean bean){
        if (bean != null) {
            this.bean= bean;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The reload callback casts the host to MarkTestDetailNeoActivity, so this fragment must
        // live in that activity or the cast fails.
        setOnReloadListener(new OnReloadListener() {
            @Override
            public void reload() {
                ((MarkTestDetailNeoActivity)getActivity()).reloadSamllTopic();
            }
        });

        // The score views and rl_animation are looked up only for TYPE_WHERE_TEST; the scored
        // setVaule and the test branches of onClick rely on this binding.
        if (mWhereFrom == MarkTestDetailNeoActivity.TYPE_WHERE_TEST) {
            rl_animation = (RelativeLayout) rootView.findViewById(R.id.rl_animation);
            v_little_topic_score = (MyTextViewForTypefaceZH) rootView.findViewById(R.id.v_little_topic_score);
            v_count_topic_score = (MyTextViewForTypefaceZH) rootView.findViewById(R.id.v_count_topic_score);
        }
        sketch_imageButton = (ImageButton) rootView.findViewById(R.id.sketch_imageButton);
        difficulty_ratingBar = (RatingBar) rootView.findViewById(R.id.difficulty_ratingBar);
        sketch_Rl = (RelativeLayout) rootView.findViewById(R.id.sketch_Rl);
        sketch_LL = (LinearLayout) rootView.findViewById(R.id.sketch_LL);

        numb_test_tv = (MyTextViewForTypefaceZH) rootView.findViewById(R.id.numb_test_tv);
        accuracy_all_tv = (MyTextViewForTypefaceZH) rootView.findViewById(R.id.accuracy_all_tv);
        accuracy_baifengwei_tv = (MyTextViewForTypefaceZH) rootView.findViewById(R.id.accuracy_baifengwei_tv);
        accuracy_class_tv = (MyTextViewForTypefaceZH) rootView.findViewById(R.id.accuracy_class_tv);
        accuracy_class_baifen_tv = (MyTextViewForTypefaceZH) rootView.findViewById(R.id.accuracy_class_baifen_tv);
        numb_collection_tv = (MyTextViewForTypefaceZH) rootView.findViewById(R.id.numb_collection_tv);

        details_pages_webview = (WebView) rootView.findViewById(R.id.details_pages_webview);
        mWebBg = (ImageView) rootView.findViewById(R.id.web_bg_im);
        // On one specific phone model reported by UtilMethod.getPhoneModel(), the WebView is
        // switched to a software layer; every other device keeps the default layer.
        if ("OPPO R7".equals(UtilMethod.getPhoneModel())) {
            details_pages_webview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        sketch_imageButton.setOnClickListener(this);

        // Must run after the views are bound, because the handler it creates hides mWebBg.
        initTools();

    }

    private void initTools(){
        // Message WEB_BG_GONE_WHAT hides the placeholder image over the WebView; any other message
        // is ignored.
        mHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == WEB_BG_GONE_WHAT){
                    mWebBg.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    protected void pageFinished() {
        // Called by the base class when the page finishes; forwarded only if a listener is set.
        if(mPlayerListener != null){
            mPlayerListener.pageFinished();
        }
    }

    // Returns true when no bean has been supplied yet, so callers can tell that data is still
    // needed.
    public boolean getBooleanBean() {
        return bean == null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Picks the layout by origin; the ids bound in initView must exist in the layout chosen
        // here.
        if (mWhereFrom == MarkTestDetailNeoActivity.TYPE_WHERE_TEST) {
            view = inflater.inflate(R.layout.fragment_mark_only_test_neo, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_mark_test_detail_neo, container, false);
        }
        return view;
    }

    // Sends a new font size to the already loaded page instead of reloading it; does nothing
    // before the WebView is bound.
    public void setWebView(final int size) {
        if (details_pages_webview != null) {
            details_pages_webview.post(new Runnable() {
                @Override
                public void run() {
                    // Posted to the WebView so loadUrl runs on its UI thread even when the caller
                    // is on another thread.
                    details_pages_webview.loadUrl("javascript:msxapp.app2js_setFontSize(" + size + ")");
                }
            });
        }
    }

    // Restores the closed-panel icon without changing sketch_boolean or the panel's visibility.
    public void setSketchImageButtonState() {
        if (sketch_imageButton != null) {
            sketch_imageButton.setImageResource(R.drawable.mark_cxkobar_bar);
        }
    }

    // Scored variant of setVaule, which writes to v_count_topic_score and v_little_topic_score;
    // those exist only when mWhereFrom is TYPE_WHERE_TEST.
    public void setVaule(String bigItemId, MarkTestDetailBean tempBean , String fu, float smallItemScore, float myScore, String showStem) {

        // Read on every call, so a changed text-size setting reaches the next page load.
        int textSize = UtilSharedpreferences.getIntSetting(context, "set_text_size");

        if (!UtilMethod.isEmptyString(bigItemId)) {
            mBigItemId = bigItemId;
        }
        bean = tempBean;

        if (bean != null) {
            // Whole scores drop the decimal: 5.0f prints as "5.0", which ends with ".0", so the
            // cast gives "5分"; 2.5f stays "2.5分".
            if (String.valueOf(smallItemScore).endsWith(".0")) {
                int tempSmallItemScore = (int)smallItemScore;
                v_count_topic_score.setText(String.valueOf(tempSmallItemScore) + "分");
            } else {
                v_count_topic_score.setText(String.valueOf(smallItemScore) + "分");
            }
            if (String.valueOf(myScore).endsWith(".0")) {
                int tempMyScore = (int)myScore;
                v_little_topic_score.setText(String.valueOf(tempMyScore));
            } else {
                v_little_topic_score.setText(String.valueOf(myScore));
            }
            // Query parameters are appended with '&' after bean.url, then fu is appended raw; for
            // example showStem "1" and text size 2 add "&show_stem=1&fontSize=2" followed by fu.
            setWebView(details_pages_webview, bean.url + "&show_stem=" + showStem + "&fontSize=" + textSize + fu, new jsHandler());
            // Float.parseFloat throws if the difficulty text is not a number, which would abort
            // the rest of this method.
            difficulty_ratingBar.setRating(Float.parseFloat(bean.difficulty));
            numb_test_tv.setText(bean.entriesNumber);

            // An integral rate such as 87.0f is shown as "87"; 87.5f fails the cast comparison and
            // is shown as "87.5".
            float areaCrrectRte = bean.areaCrrectRte;
            int intAreaCrrectRte = (int)bean.areaCrrectRte;
            if ((int)areaCrrectRte == areaCrrectRte) {
                accuracy_all_tv.setText(String.valueOf(intAreaCrrectRte));
            } else {
                accuracy_all_tv.setText(String.valueOf(areaCrrectRte));
            }
            float classCrrectRte = bean.classCrrectRte;
            int intClassCrrectRte = (int)bean.classCrrectRte;
            if ((int)classCrrectRte == classCrrectRte) {
                accuracy_class_tv.setText(String.valueOf(intClassCrrectRte));
            } else {
                accuracy_class_tv.setText(String.valueOf(classCrrectRte));
            }
            accuracy_class_baifen_tv.setVisibility(View.VISIBLE);
            // The collect count is shown as the bean's text, unformatted.
            setCollectNumber(bean.collectNumber);

        }
    }

    // Unscored variant; it also controls the sketch button, which the scored variant leaves alone.
    public void setVaule(String bigItemId, MarkTestDetailBean tempBean, String fu ,String showStem) {

        int textSize = UtilSharedpreferences.getIntSetting(context, "set_text_size");

        if (!UtilMethod.isEmptyString(bigItemId)) {
            mBigItemId = bigItemId;
        }
        bean = tempBean;

        if (bean != null) {
            // When fu is "3", the sketch button is hidden but keeps its layout space (INVISIBLE),
            // and fu is blanked so nothing extra is appended to the URL.
            if ("3".equals(fu)) {
                sketch_imageButton.setVisibility(View.INVISIBLE);
                fu = "";
            } else {
                sketch_imageButton.setVisibility(View.VISIBLE);
            }
            setWebView(details_pages_webview, bean.url + "&show_stem=" + showStem + "&fontSize=" + textSize + fu, new jsHandler());
            difficulty_ratingBar.setRating(Float.parseFloat(bean.difficulty));
            numb_test_tv.setText(bean.entriesNumber);

            float areaCrrectRte = bean.areaCrrectRte;
            int intAreaCrrectRte = (int)bean.areaCrrectRte;
            if ((int)areaCrrectRte == areaCrrectRte) {
                accuracy_all_tv.setText(String.valueOf(intAreaCrrectRte));
            } else {
                accuracy_all_tv.setText(String.valueOf(areaCrrectRte));
            }
            float classCrrectRte = bean.classCrrectRte;
            int intClassCrrectRte = (int)bean.classCrrectRte;
            if ((int)classCrrectRte == classCrrectRte) {
                accuracy_class_tv.setText(String.valueOf(intClassCrrectRte));
            } else {
                accuracy_class_tv.setText(String.valueOf(classCrrectRte));
            }
            accuracy_class_baifen_tv.setVisibility(View.VISIBLE);
            setCollectNumber(bean.collectNumber);
        }
    }

    // Public so the host can refresh the count alone, for example after a collect action, without
    // reloading the page.
    public void setCollectNumber(String number) {
        numb_collection_tv.setText(number);
    }

    // Either reloads the page (after the view was destroyed) or only updates the live page's text
    // size and stem state.
    public void loadWebView(String bigItemId, MarkTestDetailBean markTestDetailBean, String fu,String showStem) {

        int textSize = UtilSharedpreferences.getIntSetting(context, "set_text_size");

        if (!isShow) {
            setVaule(bigItemId, markTestDetailBean, fu, showStem);
            isShow = true;
        } else {
            // A null bean sends an empty small-item id to the page rather than failing.
            String smallItemId = (markTestDetailBean == null)?"":markTestDetailBean.smallID;
            setWebViewTextSize(textSize);
            setWebViewStemState(bigItemId,smallItemId, showStem);
        }
    }


    // Loads the bundled error page with a fresh jsHandler, so its bridge calls, such as reload,
    // are still handled.
    public void noNetWorkLoadWebView() {
        setWebView(details_pages_webview, "file:///android_asset/get-error.html", new jsHandler());
    }

    // Keeps the context for the preference reads in setVaule and loadWebView.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    // Same decision as the four-argument loadWebView, but a reload goes through the scored
    // setVaule.
    public void loadWebView(String bigItemId, MarkTestDetailBean markTestDetailBean, String fu, float smallItemScore, float myScore,String showStem) {

        int textSize = UtilSharedpreferences.getIntSetting(context, "set_text_size");

        if (!isShow) {
            setVaule(bigItemId, markTestDetailBean, fu, smallItemScore, myScore, showStem);
            isShow = true;
        } else {
            String smallItemId = (markTestDetailBean == null)?"":markTestDetailBean.smallID;
            setWebViewTextSize(textSize);
            setWebViewStemState(bigItemId,smallItemId, showStem);
        }
    }

    // Uses mWebView from the base class rather than details_pages_webview, and does nothing while
    // it is null.
    public void setWebViewStemState(final String bigitemId,final String smallitemId,final String showStem) {
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // The three values are spliced into the script unquoted, so they reach the
                    // page as JavaScript literals or identifiers.
                    mWebView.loadUrl("javascript:msxapp.app2js_show_stem(" + bigitemId+ "," + smallitemId+ "," + showStem + ")");
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the page as gone so the next loadWebView rebuilds it in the new view.
        isShow = false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sketch_imageButton:
                // sketch_boolean true means the panel is closed: the first tap shows sketch_Rl and
                // animates it in, the next tap animates it out and flips the flag back.
                if (sketch_boolean) {
                    sketch_boolean = false;
                    sketch_Rl.setVisibility(View.VISIBLE);
                    if (mWhereFrom == MarkTestDetailNeoActivity.TYPE_WHERE_TEST) {
                        setAnimation(rl_animation, R.anim.e_book_anim);
                    } else {
                        setAnimation(sketch_LL, R.anim.e_book_anim);
                    }
                } else {
                    sketch_boolean = true;
                    if (mWhereFrom == MarkTestDetailNeoActivity.TYPE_WHERE_TEST) {
                        setAnimationNed(rl_animation, R.anim.e_book_end_anim);
                    } else {
                        setAnimationNed(sketch_LL, R.anim.e_book_end_anim);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击之前调动画
     */
    private void setAnimation(View view, int anim) {
        // Slide-in animation; the listener is attached before start, so its end callback always
        // swaps the icon to the open-state image.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sketch_imageButton.setImageResource(R.drawable.mark_cxkobar_bar_null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the fragment becomes hidden and its WebView exists, so audio is reset for
        // a page that is going off screen.
        if (isVisibleToUser == false && details_pages_webview != null) {
            if (bean != null && bean.audioItemList != null) {
                setHintAudio(bean.audioItemList);
            }
        }
    }

    // Sends state 1 with progress 0 for each audio item of the current bean; an empty list sends
    // nothing.
    public void setHintAudio(ArrayList<MarkTestDetailBean.AudioItemBean> audioItemList) {
        for (MarkTestDetailBean.AudioItemBean audioItem: audioItemList) {
            setAudioPlayState(details_pages_webview, audioItem.audioId, 1,0);
        }
    }

    public void setAudioPlayState(final WebView webView, final String audioId , final int state, final int speedOfProgress) {
        // Posted so the script call runs on the WebView's UI thread; audioId is spliced in
        // unquoted.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:msxapp.app2js_set_state(" + audioId + "," + state + "," + speedOfProgress + ")");
            }
        });
    }

    /**
     * 点击之后调动画
     */
    public void setAnimationNed(View view, int anim) {
        // Slide-out animation; at its end the panel is hidden with GONE and the closed icon is
        // restored, matching the state set in onClick.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), anim);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sketch_Rl.setVisibility(View.GONE);
                sketch_imageButton.setImageResource(R.drawable.mark_cxkobar_bar);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any running panel animation while paused; the null checks cover rl_animation,
        // which is bound only in the test layout.
        if (rl_animation != null) {
            rl_animation.clearAnimation();
        }
        if (sketch_LL != null) {
            sketch_LL.clearAnimation();
        }
    }

    // Callback set that the host registers to receive page completion and the audio commands the
    // page issues.
    public interface PlayerListener {

        void pageFinished();

        void app_play_audio(String audioId);

        void app_pause_audio(String audioId);

        void app_continue_audio(String audioId);

        void app_forward_audio(String audioId, String second);
    }

    // Bridge the page calls into; methods marked @JavascriptInterface run on a WebView background
    // thread, so UI changes go through a post or mHandler.
    class jsHandler extends WebViewBaseFragment.JsHandlerAbs {
        @JavascriptInterface
        public void app_showMarkedImage(String jsonString) {

            String strMark = null;
            try {
                // The page sends URL-encoded JSON; a decoding failure or an empty result abandons
                // the call silently.
                strMark = URLDecoder.decode(jsonString, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }

            if (UtilMethod.isEmptyString(strMark)) {
                return;
            }

            JsMarkBean bean;

            try {
                // Parses a single mark object; malformed JSON or a null result abandons the call.
                bean =gson.fromJson(strMark, JsMarkBean.class);
                if (bean == null) {
                    return;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return;
            }

            // Wraps the single mark in a list so the same viewers as app_showHomeworkMarks can be
            // reused, always opening at index 0.
            ArrayList<JsMarkBean> markBeanList = new ArrayList<>();
            markBeanList.add(bean);
            JsMarkListBean markListBean = new JsMarkListBean();
            markListBean.homeworkMarks = markBeanList;
            boolean hasMarks = false;
            ArrayList<String> urls = new ArrayList<>();
            // With one entry, either it has marks and the marked viewer opens, or its URL becomes
            // the only image in the plain viewer.
            for (JsMarkBean markBean: markListBean.homeworkMarks) {
                if (markBean.marks == null || markBean.marks.size() <= 0) {
                    urls.add(markBean.url);
                } else {
                    hasMarks = true;
                    break;
                }
            }
            if (hasMarks) {
                BrowseMarkedImagesActivity.launch(getActivity(), 0, markListBean);
            } else {
                BrowseImagesActivity.launch(getActivity(), 0, urls);
            }
        }

        /**
         * Opens the images of a whole list of marks at the page index sent by the web page; it
         * uses the same decode and parse steps as app_showMarkedImage.
         */
        @JavascriptInterface
        public void app_showHomeworkMarks(String jsonString) {

            String strMark = null;
            try {
                strMark = URLDecoder.decode(jsonString, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }

            if (UtilMethod.isEmptyString(strMark)) {
                return;
            }

            JsMarkListBean markListBean;

            try {
                markListBean = gson.fromJson(strMark, JsMarkListBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return;
            }

            // A missing or empty mark list opens nothing.
            if (markListBean == null || markListBean.homeworkMarks == null || markListBean.homeworkMarks.size() == 0) {
                return;
            }

            boolean hasMarks = false;
            ArrayList<String> urls = new ArrayList<>();
            // The loop stops at the first entry that has marks; for [A without marks, B with
            // marks] hasMarks becomes true and urls holds only A's URL, which is then unused.
            for (JsMarkBean markBean: markListBean.homeworkMarks) {
                if (markBean.marks == null || markBean.marks.size() <= 0) {
                    urls.add(markBean.url);
                } else {
                    hasMarks = true;
                    break;
                }
            }

            // If any entry has marks, the marked viewer gets the full list; otherwise the plain
            // viewer gets every entry's URL in order.
            if (hasMarks) {
                BrowseMarkedImagesActivity.launch(getActivity(), markListBean.page, markListBean);
            } else {
                BrowseImagesActivity.launch(getActivity(), markListBean.page, urls);
            }
        }

        /**
         * Hands the stem toggle to the host activity, which must be MarkTestDetailNeoActivity.
         */
        @JavascriptInterface
        public void app_show_stem(String bigitemId, String smallitemId, String result) {
            ((MarkTestDetailNeoActivity)getActivity()).changeWebViewStemState(bigitemId, smallitemId, result);
        }

        @Override
        @JavascriptInterface
        public void app_hideLoading() {
            super.app_hideLoading();
            if(mWebBg !=null){
                // Hides the placeholder through mHandler because this callback is not on the UI
                // thread; the null check covers calls before initView.
                mHandler.sendEmptyMessage(WEB_BG_GONE_WHAT);
            }
        }

        /**
         * These base-class bridge methods are left empty, so share, list-update, exercise-result,
         * login, title and guest calls from the page have no effect here.
         */
        @Override
        @JavascriptInterface
        public void app_share(String shareUrl, String shareText) {

        }

        @Override
        @JavascriptInterface
        public void app_errorBookUpdateList() {

        }

        @Override
        @JavascriptInterface
        public void app_exerciseResult(String an) {

        }

        @Override
        @JavascriptInterface
        public void app_login() {

        }

        /**
         * Each audio command from the page is passed through to mPlayerListener unchanged and is
         * dropped when no listener is registered.
         */
        @Override
        @JavascriptInterface
        public void app_play_audio(String audioId) {
            if (mPlayerListener != null) {
                mPlayerListener.app_play_audio(audioId);
            }
        }

        @Override
        @JavascriptInterface
        public void app_pause_audio(String audioId) {
            if (mPlayerListener != null) {
                mPlayerListener.app_pause_audio(audioId);
            }
        }

        @Override
        @JavascriptInterface
        public void app_continue_audio(String audioId) {
            if (mPlayerListener != null) {
                mPlayerListener.app_continue_audio(audioId);
            }
        }

        @Override
        @JavascriptInterface
        public void app_forward_audio(String audioId, String second) {
            if (mPlayerListener != null) {
                mPlayerListener.app_forward_audio(audioId, second);
            }
        }

        @Override
        @JavascriptInterface
        public void app_setTitle(String title) {

        }

        @Override
        @JavascriptInterface
        public void app_isGuest() {

        }

    }
}
