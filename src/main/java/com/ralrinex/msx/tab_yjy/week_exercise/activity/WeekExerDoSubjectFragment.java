/*
 * Shows one exercise page in a WebView inside a scroll view, under a title bar that shrinks and
 * fades as the page scrolls. newInstance stores url, answerArea and audioIds as arguments,
 * onCreate reads them back, and onActivityCreated runs initView before splitting answerArea into
 * the title's letter and number. Each scroll offset goes from onScrollChanged to setTitleStyle,
 * which resizes the bar, fades the image background, picks text sizes and shifts the image left.
 * When the fragment is hidden it scrolls back to top and sends a state call for each audio id into
 * the page. All page calls are JavaScript URLs posted to the WebView.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseFragment;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.view.ScrollviewForOpenScrollchange;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;

/**
 * Implements the scroll listener so that the custom scroll view, registered in initView, reports
 * every offset change here.
 */
public class WeekExerDoSubjectFragment extends BaseFragment implements ScrollviewForOpenScrollchange.ScrollViewListener {
    public WebView fragment_dosub_web;
    private View view;
    private MyTextViewForTypefaceIMP fragment_dosub_title_letter;
    private MyTextViewForTypefaceIMP fragment_dosub_title_num;
    private ScrollviewForOpenScrollchange mScrollview; // 滚动中实时监听状态栏变化
    /**
     * Set to 54dp in pixels by initView; setTitleStyle subtracts the scroll offset from it.
     */
    private int mTopHeight;// 标题栏初始高度
    private RelativeLayout fragment_dosub_title_rl;
    private LinearLayout.LayoutParams mTitleParams;

    private ImageView fragment_dosub_title_test;
    private RelativeLayout.LayoutParams mQuyuParams;
    /**
     * Left edge of the image in pixels, read once after the first layout; it stays 0 until then.
     */
    private int mLift;// 文字区域距左边位置

    /**
     * Both keep the empty default unless answerArea has exactly three characters.
     */
    private String letter = "";// 字母范围
    private String num = "";// 数字范围

    String url;//url路径
    String answerArea;//答题区域
    String audioIds;//音频识别码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            answerArea = bundle.getString("answerArea");
            audioIds = bundle.getString("audioIds");
        }
    }

    /**
     * The three values are read back from the arguments in onCreate, so they survive the fragment
     * being recreated.
     */
    public static WeekExerDoSubjectFragment newInstance(String url, String answerArea, String audioIds) {
        WeekExerDoSubjectFragment dosub = new WeekExerDoSubjectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("answerArea", answerArea);
        bundle.putString("audioIds", audioIds);
        dosub.setArguments(bundle);
        return dosub;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initView looks up every child view through it.
        view = inflater.inflate(R.layout.fragment_exer_dosubject, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // answerArea must be non-null here, or length() throws. Only a three-character value is
        // split, for example "A12" gives letter "A" and num "12"; any other length leaves both
        // empty.
        if (answerArea.length() == 3) {
            letter = answerArea.substring(0, 1);
            num = answerArea.substring(answerArea.length() - 2, answerArea.length());
        }

        fragment_dosub_title_letter.setText(letter);
        fragment_dosub_title_num.setText(num);
    }

    @Override
    public void initView() {
        fragment_dosub_title_letter = (MyTextViewForTypefaceIMP) view.findViewById(R.id.fragment_dosub_title_letter);
        fragment_dosub_title_num = (MyTextViewForTypefaceIMP) view.findViewById(R.id.fragment_dosub_title_num);
        fragment_dosub_web = (WebView) view.findViewById(R.id.fragment_dosub_web);
        fragment_dosub_web.setFocusable(false);
        mScrollview = (ScrollviewForOpenScrollchange) view.findViewById(R.id.fragment_dosub_scr);
        // Without this registration onScrollChanged is never called and the title never changes.
        mScrollview.setScrollViewListener(this);

        fragment_dosub_title_rl = (RelativeLayout) view.findViewById(R.id.fragment_dosub_title_rl);
        mTopHeight = UtilMethod.dp2px(getContext(), 54);
        // The cast requires the bar's parent to be a LinearLayout. The same params object is
        // changed and reapplied on each scroll.
        mTitleParams = (LinearLayout.LayoutParams) (fragment_dosub_title_rl.getLayoutParams());

        fragment_dosub_title_test = (ImageView) view.findViewById(R.id.fragment_dosub_title_test);
        // Requires a RelativeLayout parent; setTitleStyle changes this object's margins.
        mQuyuParams = (RelativeLayout.LayoutParams) (fragment_dosub_title_test.getLayoutParams());

        ViewTreeObserver vto = fragment_dosub_title_test.getViewTreeObserver();
        // getLeft() is 0 before layout, so the position is read in the first global layout
        // callback.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removes itself first so that mLift is recorded only once and later margin
                // changes do not overwrite it.
                fragment_dosub_title_test.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mLift = fragment_dosub_title_test.getLeft();
            }
        });
    }

    @Override
    public void onScrollChanged(ScrollviewForOpenScrollchange scrollView, int x, int y, int oldx, int oldy) {
        setTitleStyle(y);
    }

    /**
     * 设置顶部样式变化
     *
     * @param y
     */
    private void setTitleStyle(int y) {
        // Height falls one pixel per scrolled pixel, down to a floor of 32dp. At density 2 the bar
        // starts at 108px, so y=10 gives 98px and y=60 clamps to 64px.
        int h = mTopHeight - y;
        // Alpha falls 3.5 per pixel and reaches 0 from about y=73 (255-73*3.5=-0.5, then clamped).
        double l = 255.0 - y * 3.5;
        if (h < UtilMethod.dp2px(getContext(), 32)) {
            h = UtilMethod.dp2px(getContext(), 32);
        }

        mTitleParams.height = h;
        fragment_dosub_title_rl.setLayoutParams(mTitleParams);

        if (l < 0) {
            l = 0;
        }

        // Negative offsets leave the alpha unchanged.
        if (y >= 0) {
            fragment_dosub_title_test.getBackground().setAlpha((int) l);
        }

        // Bar height in dp minus 12, clamped to 20..32. The full 54dp bar gives 42, clamped to 32;
        // at 40dp it gives 28; the 32dp floor gives 20.
        int mLetterSize = UtilMethod.px2dp(getContext(), h) - 12;
        if (mLetterSize < 20) {
            mLetterSize = 20;
        }
        if (mLetterSize > 32) {
            mLetterSize = 32;
        }
        fragment_dosub_title_letter.setTextSize(mLetterSize);

        int mNumSize;
        int mNumPadd;
        // Number size and top padding follow the letter size: 26–27 gives 23 with 3dp, 24–25 gives
        // 22 with 2dp, 20–23 gives 20 with 0dp, and 28 or more gives 24 with 5dp.
        if (mLetterSize < 28 && mLetterSize > 25) {
            mNumSize = 23;
            mNumPadd = 3;
        } else if (mLetterSize <= 25 && mLetterSize > 23) {
            mNumSize = 22;
            mNumPadd = 2;
        } else if (mLetterSize <= 23) {
            mNumSize = 20;
            mNumPadd = 0;
        } else {
            mNumSize = 24;
            mNumPadd = 5;
        }

        fragment_dosub_title_num.setTextSize(mNumSize);
        fragment_dosub_title_num.setPadding(0, UtilMethod.dp2px(getContext(), mNumPadd), 0, 0);

        // Once the bar is shorter than the image's left edge, a negative margin of h minus mLift
        // moves it left; with mLift=100 and h=80 the margin is -20. For other heights the margin
        // from an earlier call stays in place.
        if (h < mLift) {
            mQuyuParams.setMargins(h - mLift, 0, 0, 0);
        }

        // The top position always resets the margin, whatever the earlier scroll left.
        if (y == 0) {
            mQuyuParams.setMargins(0, 0, 0, 0);
        }
        fragment_dosub_title_test.setLayoutParams(mQuyuParams);
    }

    /**
     * 隐藏时滚动到顶部并停止音频
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {// fragment隐藏时scrollview滚动到顶部，webview的音频停止播放
            // Both views are null until initView runs, and the visibility hint can arrive before
            // the view exists.
            if (mScrollview != null) {
                mScrollview.scrollTo(0, 0);
            }
            if (fragment_dosub_web != null) {
                if (!TextUtils.isEmpty(audioIds)) {
                    setHintAudio(audioIds);
                }
            }
        }
    }

    //停止语音播放
    public void setHintAudio(String ids) {
        // split takes a regular expression, so the pipe is escaped; "3|7" yields the ids 3 and 7,
        // each sent with state 1 and progress 0.
        String[] strArray = ids.split("\\|");
        for (String tempId : strArray) {
            setAudioPlayState(fragment_dosub_web, tempId, 1, 0);
        }
    }

    /**
     * 调节字体大小
     *
     * @param size 字体大小
     */
    public void setWebViewTextSize(final int size) {
        if (fragment_dosub_web != null) {
            // Posting queues the loadUrl on the WebView's UI thread, so this method can be called
            // from any thread.
            fragment_dosub_web.post(new Runnable() {
                @Override
                public void run() {
                    fragment_dosub_web.loadUrl("javascript:msxapp.app2js_setFontSize(" + size + ")");
                }
            });
        }
    }

    /**
     * 设置语音播放状态
     *
     * @param audioId          语音播放ID
     * @param state            语音状态
     * @param speedOfProgress  播放进度
     */
    public void setAudioPlayState(final WebView webView, final String audioId, final int state, final int speedOfProgress) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The id is concatenated without quotes, so it enters the script as written;
                    // id 7 with state 1 and progress 0 gives
                    // javascript:msxapp.app2js_set_state(7,1,0).
                    webView.loadUrl("javascript:msxapp.app2js_set_state("
                            + audioId + ","
                            + state + ","
                            + speedOfProgress
                            + ")");
                }
            });
        }
    }
}
