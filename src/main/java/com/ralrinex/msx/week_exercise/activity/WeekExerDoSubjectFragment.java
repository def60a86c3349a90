/*
 * Shows one question page: a header with a letter and number taken from the answer-area string, a
 * WebView for the question, and a scroll view whose offset shrinks and fades the header.
 * newInstance stores the arguments that onCreate reads back, and onActivityCreated binds the views
 * and fills the header. The WebView is driven through javascript: URLs posted to its queue.
 * Leaving the page resets the scroll and sends a state for each listed audio id.
 */
package com.ralrinex.msx.week_exercise.activity;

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

public class WeekExerDoSubjectFragment extends BaseFragment implements ScrollviewForOpenScrollchange.ScrollViewListener {

    private MyTextViewForTypefaceIMP fragment_dosub_title_letter, fragment_dosub_title_num;

    String answerArea;
    String url;
    public WebView fragment_dosub_web;

    private RelativeLayout fragment_dosub_title_rl;
    private ImageView fragment_dosub_title_test;
    private ImageView mWebBg;

    private int mTopHeight;
    private LinearLayout.LayoutParams mTitleParams;
    private RelativeLayout.LayoutParams mQuyuParams;
    /**
     * Left edge in pixels of the fading header image, read once after its first layout. Header
     * heights below it push the image left.
     */
    private int mLift;
    private ScrollviewForOpenScrollchange mScrollview;

    private View view;
    String audioIds;
    /**
     * Both stay empty unless answerArea has exactly three characters.
     */
    private String letter = "";
    private String num = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
            answerArea = args.getString("answerArea");
            audioIds = args.getString("audioIds");

        }
    }

    /**
     * Values travel in the arguments bundle, so Android can supply them again when it recreates
     * the fragment.
     */
    public static WeekExerDoSubjectFragment newInstance(String url, String answerArea, String audioIds) {
        WeekExerDoSubjectFragment newFragment = new WeekExerDoSubjectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("answerArea", answerArea);
        bundle.putString("audioIds", audioIds);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_exer_dosubject, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Only a three-character area is split. For example, "A12" gives letter "A" and number
        // "12"; any other length leaves both header texts empty.
        if (answerArea.length() == 3) {
            letter = answerArea.substring(0, 1);
            num = answerArea.substring(answerArea.length() - 2, answerArea.length());
        }
        fragment_dosub_title_letter.setText(letter);
        fragment_dosub_title_num.setText(num);
    }

    /**
     * 设置网页背景
     *
     * @param status
     */
    public void setWebBgVisible(int status) {
        mWebBg.setVisibility(status);
    }

    @Override
    public void initView() {
        fragment_dosub_title_letter = (MyTextViewForTypefaceIMP) view.findViewById(R.id.fragment_dosub_title_letter);
        fragment_dosub_title_num = (MyTextViewForTypefaceIMP) view.findViewById(R.id.fragment_dosub_title_num);
        fragment_dosub_web = (WebView) view.findViewById(R.id.fragment_dosub_web);
        fragment_dosub_web.setFocusable(false);
        //设置webView的背景图片
        mWebBg = (ImageView) view.findViewById(R.id.web_bg_im);

        mScrollview = (ScrollviewForOpenScrollchange) view.findViewById(R.id.fragment_dosub_scr);
        mScrollview.setScrollViewListener(this);
        fragment_dosub_title_rl = (RelativeLayout) view.findViewById(R.id.fragment_dosub_title_rl);
        mTopHeight = UtilMethod.dp2px(getContext(), 54);
        //标题区域的参数
        mTitleParams = (LinearLayout.LayoutParams) fragment_dosub_title_rl.getLayoutParams();

        //标题区域渐变的view
        fragment_dosub_title_test = (ImageView) view.findViewById(R.id.fragment_dosub_title_test);
        mQuyuParams = (RelativeLayout.LayoutParams) fragment_dosub_title_test.getLayoutParams();

        // getLeft is 0 before layout, so mLift is read on the first global layout. The listener
        // then removes itself, so the value is taken only once.
        ViewTreeObserver vto = fragment_dosub_title_test.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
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
     * 设置标题区域的样式
     *
     * @param y
     */
    private void setTitleStyle(int y) {

        // Worked example at density 1: y = 10 gives h = 44 and alpha 220, and y = 30 gives h = 24,
        // raised to 32, with alpha 150. Alpha reaches 0 from y = 73.
        int h = mTopHeight - y;
        double l = 255 - y * 3.5;
        if (h < UtilMethod.dp2px(getContext(), 32)) {
            h = UtilMethod.dp2px(getContext(), 32);
        }
        //给标题区域赋一个最小值
        mTitleParams.height = h;
        fragment_dosub_title_rl.setLayoutParams(mTitleParams);
        if (l < 0) {
            l = 0;
        }
        if (y >= 0) {
            fragment_dosub_title_test.getBackground().setAlpha((int) l);
        }
        //设置字体的大小
        int mLetterSize = UtilMethod.px2dp(getContext(), h) - 12;
        int mNumSize, mNumPadd;
        if (mLetterSize < 20) {
            mLetterSize = 20;
        }
        if (mLetterSize > 32) {
            mLetterSize = 32;
        }
        fragment_dosub_title_letter.setTextSize(mLetterSize);
        // Number size and top padding step down with letter size: 28..32 gives 24/5dp, 26..27
        // gives 23/3dp, 24..25 gives 22/2dp, and 20..23 gives 20/0dp.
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
        // Below mLift the left margin becomes h - mLift, a negative value, so the image slides
        // left as the header shrinks. For example, mLift 60 and h 40 give -20.
        if (h < mLift) {
            //设置距离左边的位置
            mQuyuParams.setMargins(h - mLift, 0, 0, 0);
        }
        // The branch above only sets the margin while h is below mLift, so it is reset explicitly
        // at the top.
        if (y == 0) {
            mQuyuParams.setMargins(0, 0, 0, 0);
        }
        fragment_dosub_title_test.setLayoutParams(mQuyuParams);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is swiped away it scrolls back to the top and sends audio state. The null
        // checks cover calls made before initView has run.
        if (!isVisibleToUser) {
            if (mScrollview != null) {
                mScrollview.scrollTo(0, 0);
            }
            if (fragment_dosub_web != null && !TextUtils.isEmpty(audioIds)) {
                setHintAudio(audioIds);
            }
        }

    }

    /**
     * 隐藏音频处于播放的状态
     *
     * @param ids
     */
    public void setHintAudio(String ids) {
        // Ids are split on a literal pipe, and each is sent with state 1 and progress 0.
        String[] strArray = ids.split("\\|");
        for (String tempId : strArray) {
            setAudioPlayState(fragment_dosub_web, tempId, 1, 0);
        }
    }


    /**
     * 根据自定义的范围修改webview的字体大小
     */

    public void setWebViewTextSize(final int size) {
        if (fragment_dosub_web != null) {
            // Posting lets any caller queue the loadUrl on the WebView. The size is inserted as-is
            // into the page's msxapp.app2js_setFontSize call.
            fragment_dosub_web.post(new Runnable() {
                @Override
                public void run() {
                    fragment_dosub_web.loadUrl("javascript:msxapp.app2js_setFontSize(" + size + ")");
                }
            });
        }
    }


    /**
     * 音频播放模式
     *
     * @param webView           要处理的webView
     * @param audioId           音频素材id
     * @param state             音频模式 0 开始 1 停止
     * @param speedOfProgress 当前播放时间
     */
    public void setAudioPlayState(final WebView webView, final String audioId, final int state, final int speedOfProgress) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The id is concatenated as a bare token, not a quoted string, alongside state
                    // and progress.
                    webView.loadUrl("javascript:msxapp.app2js_set_state(" + audioId + "," + state + "," + speedOfProgress + ")");
                }
            });

        }
    }


}
