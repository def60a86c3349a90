/*
 * Shows the analysis of one week-exercise result one small question at a time. A horizontal strip
 * of numbered tiles, split by divider images between big questions, sits above a ViewPager that
 * holds one fragment per tile. Selecting a page, by swipe or tile click, centers and highlights
 * its tile, then binds that question's detail from a per-position cache or fetches it over HTTP. A
 * settings panel rebuilds the strip, fragments and pager from the full list or from error, comment
 * or error-plus-comment subsets computed once in onCreate, and has a five-step slider that sets
 * and saves the web text size. FLMediaPlayer plays the remark voice and drives the remark button's
 * animation, while Player plays the question's own audio, which the page's callbacks start and
 * pause and whose state is pushed back into the WebView through a JavaScript call.
 */
package com.ralrinex.msx.week_exercise.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.activity.OptionSubjectActivity;
import com.ralrinex.msx.util.Player;
import com.ralrinex.msx.util.ScreenListener;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.MarkTestVoiceDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;
import com.ralrinex.msx.util.view.FLMediaPlayer;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTZH;
import com.ralrinex.msx.week_exercise.bean.PictureBean;
import com.ralrinex.msx.week_exercise.bean.WeekExerAnalyseBigTopicBean;
import com.ralrinex.msx.week_exercise.bean.WeekExerAnalyseSmallItem;
import com.ralrinex.msx.week_exercise.bean.WeekExerProDetailAudioBean;
import com.ralrinex.msx.week_exercise.bean.WeekExerProbDetailBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *  周练题目详情
 */
public class WeekExerProbDetailActivity extends BaseActivity implements View.OnClickListener, MarkTestVoiceDialog.OnPopupDismissListener, FLMediaPlayer.AudioListener, Player.OnAudioPlayPositionListener, WeekExerProbDetailFragment.PlayerListener {
    private static final String TAG = "周练题目详情";
    private RelativeLayout rootLayout;
    private LinearLayout LLtopicNumber;
    private HorizontalScrollView hsSmallTopicNumber; // 小题的标题
    private LinearLayout llSmallTopicNumber; // 内容
    private ImageButton markBarkImageButton; // 返回键
    private ImageButton markSettingImageButton; // 设置键
    private ImageButton markCollectionErrorButton; // 加入错题本
    private ImageButton marlExercoseButton; // 举一反三
    private ViewPager markVp;
    private LinearLayout quanLL;
    private ImageButton mark_voice_image_button; //播放点评
    private RelativeLayout relativeLayout;
    private ImageButton markAll;
    private ImageButton markError;
    private ImageButton markComment;
    private Button gone;
    private ImageButton closeSettingView;
    private ScreenListener screenListener; // 锁屏广播
    private FLMediaPlayer player; //语音播放对象
    private View settingView;
    /**
     * Width in pixels of the divider drawable, decoded once on the first showViewPager call; each
     * divider before a tile adds this much to that tile's scroll offset.
     */
    private int VerticalBarWidth; // 小题对齐图片的宽度
    private ImageView vFillIv; // 加入错题集动画播放时显示的滑块
    private TextView highlightedTextView;
    private ImageView mark_voice_animation_image; // 播放语音图片动画
    private MarkTestVoiceDialog mVoiceDialog;
    private AnimationDrawable animation_mark_voice; //播放语音动画
    private NoHttpRequest noHttpRequest;
    private ImageView imageView;
    /**
     * Detail of the question whose buttons are on screen. It is replaced inside setIsErrorBook
     * each time a page binds, and the click handlers, the audio lookup and the collection requests
     * all read it, so it stays null until the first detail is bound.
     */
    private WeekExerProbDetailBean weekExerProbDetailBean; // 当前小题详情数据
    /**
     * Tiles in strip order, so the list index, the ViewPager position and the tag's topicNumber
     * minus one all name the same question. Each tile's tag is an Object[] of topicNumber,
     * viewWTemp, lineNumber, small item id, big-question title, half screen width and tile side.
     */
    private ArrayList<View> topicLinearLayoutList; // 小题列表
    /**
     * Starts as the id passed in the intent (-1 when absent) and is used once to pick the initial
     * tile; afterwards showViewPager overwrites it with the selected tile's id, which
     * netWorkRequest sends.
     */
    private Integer smallItemId; // 小题的Id
    private String subject;
    private ArrayList<WeekExerProbDetailFragment> fragmentList; //加载所有小题详情界面
    private WeekExerProbDetailFragmentAdapter weekExerProbDetailFragmentAdapter; // 适配加载所有小题详情界面
    private WeekExerProbDetailFragment fragment;
    /**
     * Last position given to onPageSelected, reused by reloadSamllTopic to run that selection
     * again.
     */
    private int currentProsition; // 当前页的位置
    private ArrayList<WeekExerAnalyseBigTopicBean> allBigItemList = new ArrayList<>(); // 用于初始化所有小题数据
    private ArrayList<WeekExerAnalyseBigTopicBean> errorBigItemList = new ArrayList<>();
    private ArrayList<WeekExerAnalyseBigTopicBean> commentBigItemList = new ArrayList<>();
    private ArrayList<WeekExerAnalyseBigTopicBean> errorAndCommentBigItemList = new ArrayList<>();
    /**
     * The list the strip and fragments are currently built from; each filter rebuild clears it and
     * refills it from one of the four lists above.
     */
    private ArrayList<WeekExerAnalyseBigTopicBean> copyBigItemList = new ArrayList<>(); //以上四个集合的复制体
    private String request_url = "https://api.practice.example/ipractice/exercise/get-exercise-detail";    // 小题详情的请求地址
    private String request_url_read = "https://api.practice.example/ipractice/exercise/set-remark-read"; // 讲评读完结果的请求地址
    /**
     * ViewPager reports no page change when asked for the page it already shows, so after every
     * rebuild the first click on tile 1 calls onPageSelected(0) by hand; initViewPager sets this
     * back to true.
     */
    private boolean isResetViewPager = true; // 是否重置ViewPager

    /**
     * Bound to the looper of the thread that constructs the activity. Message 8 stops the remark
     * voice, and the handler also runs every delayed tile click and page binding, all of which
     * onDestroy removes.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 8) {
                stopRemarkVoice();
            }
        }
    };
    private ChangeWebViewTextSizeReceiver changeWebViewTextSizeReceiver = null; // 字体大小变化广播
    private Player mEnglishplayer; // 原题英文语音播放类
    private String mCurrentAudioUrl; // 原题英文语音播放地址
    /**
     * Kept as a string because it arrives from the page and is written back into the JavaScript
     * call; "-1" marks that no question audio is tracked.
     */
    private String mCurrentAudioId; // 原题英文语音播放id,防止穿插点重复id混乱
    /**
     * Play state sent to the page: 2 after play or continue, 3 after pause, 4 after a finished
     * playback. It is sent again when a page is shown, so the page's controls match the player.
     */
    private int mCurrentMediePlayState; //  原题英文语音播放状态
    /**
     * Positions whose detail has been fetched; with the map below it forms the page cache, and
     * every filter rebuild clears both because positions then refer to a different list.
     */
    private ArrayList<Integer> positionList = new ArrayList<>(); // 已加载数据的位置
    private HashMap<Integer, WeekExerProbDetailBean> weekExerProbDetailBeanMap = new HashMap<>(); // 各位置的小题详情数据
    /**
     * Fragment selected before the current one, told through changeFragmentAnimationEnd that it is
     * being left.
     */
    private WeekExerProbDetailFragment fragmentTemp = null;
    private boolean isGetVerticalBarWidth = true; // 只需要获取竖条一次

    private ViewpagerListener viewPagerListener; // viewPager监听事件
    /**
     * Width of the blank spacer at each end of the strip: half the screen minus half a tile, so
     * the first and last tiles can also be scrolled to the center.
     */
    private int viewWTemp; // 左右留白的宽度
    /**
     * The pitchOn methods keep these two filter flags and the list the screen is rebuilt from in
     * step.
     */
    private boolean isErrorTopicOpen = false; // 是否打开错题按钮
    private boolean isCommentTopicOpen = false; // 是否打开讲评按钮
    private HashMap<Integer, WeekExerProbDetailBean> itemMap = new HashMap<>();
    /**
     * Set by filtrateQuestionTypes when at least one small question has a comment, and
     * isErrorTopic below when at least one counts as an error; the panel enables the matching
     * filter button only when its flag is true.
     */
    private boolean isCommentTopic = false; //是否有评论题目
    private boolean isErrorTopic = false;   // 是否有错题
    /**
     * Result id from the intent, sent with both the detail request and the remark-read request.
     */
    private String resultId;

    /**
     * openSettingState initialises the panel's buttons on the first opening only; later openings
     * keep whatever the filter buttons last showed.
     */
    private boolean isFirst = true;   //是否是第一次显示 设置界面
    /**
     * Lets getSettingViewVelue move the slider knob to the saved text size on the first opening
     * only.
     */
    private boolean size = true; //是否是第一次设置 wenzi设置界面
    private ImageView changeTextSize; //设置 wenzi 的按钮
    /**
     * Knob width in pixels, measured in getSettingViewVelue; half of it is subtracted so the
     * knob's center, not its left edge, lands on a mark.
     */
    private int quan_c_w; //圆圈按钮的宽度
    /**
     * Adding this to a mark's x gives the boundary between that mark's step and the next one.
     */
    private int lin_wid; //分割线宽度的一半
    /**
     * Raised when an add or remove request starts and lowered when it fails, when a removal
     * succeeds, or when the add animation ends, so taps in between are ignored.
     */
    private boolean isTheCollection; //收藏请求是否进行中，防止连点

    /**
     * Setup runs in dependency order: intent data fills allBigItemList before it is copied and
     * split, views are looked up before tiles are added to them, one fragment is made per tile,
     * the listeners need the pager, and the initial tile is picked last. The text-size receiver
     * registered first is unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_exer_pro_detail);
        registerHomeKeyReceiver(this);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        noHttpRequest = new NoHttpRequest();
        player = new FLMediaPlayer();
        getIntentData();
        // The full list is shown first; the filters later replace this copy.
        copyBigItemList.addAll(allBigItemList);
        initData();
        initView();
        setSmallTopicNumber();
        initFragment();
        initViewPager();
        initEvent();
        initPitchOn();
        mEnglishplayer = new Player();
        mEnglishplayer.setOnAudioPlayPositionListener(this);
        screenFLocker();
    }

    /**
     * 获取小题并分类
     */
    private void initData() {
        // Must run after getIntentData and before any filter is chosen, because the three subset
        // lists and the availability flags are computed only here.
        filtrateQuestionTypes();
    }

    /**
     * 设置点击
     */
    private void initPitchOn() {
        // 获取传过来的小题Id,设置点击，选中指定小题
        for (int i = 0; i < topicLinearLayoutList.size(); i++) {
            View samllTopicNumber = topicLinearLayoutList.get(i);
            // Tag slot 3 holds the small item id; comparing it with the Integer field unboxes the
            // field, and with the default -1 no tile matches, so no tile is clicked.
            int smallItemId = (int) ((Object[]) samllTopicNumber.getTag())[3];
            // The click is delayed one second on mHandler; clicking tile 1 also fires the manual
            // onPageSelected(0), since the pager already sits at position 0.
            if (this.smallItemId == smallItemId) {
                // 延迟选中指定小题
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        samllTopicNumber.performClick();
                    }
                }, 1000);
            }
        }
    }


    /**
     * The settings panel is inflated without a parent, added hidden to the root layout, and its
     * children are found through it; being attached is also what lets getSettingViewVelue find
     * them later with the activity's findViewById.
     */
    private void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.week_exerpro_deail);
        LLtopicNumber = (LinearLayout) findViewById(R.id.LL_topic_number);
        hsSmallTopicNumber = (HorizontalScrollView) findViewById(R.id.hs_small_topic_number);
        hsSmallTopicNumber.isSmoothScrollingEnabled();
        hsSmallTopicNumber.setSmoothScrollingEnabled(true); // 使用平滑滚动
        llSmallTopicNumber = (LinearLayout) findViewById(R.id.LL_small_topic_number);
        markBarkImageButton = (ImageButton) findViewById(R.id.mark_bark_image_button);
        markSettingImageButton = (ImageButton) findViewById(R.id.mark_setting_image_button);
        markCollectionErrorButton = (ImageButton) findViewById(R.id.mark_collection_error_image_button);
        marlExercoseButton = (ImageButton) findViewById(R.id.mark_exercise_image_button);
        markVp = (ViewPager) findViewById(R.id.markt_pv);
        vFillIv = (ImageView) findViewById(R.id.v_fill_IV);
        mark_voice_image_button = (ImageButton) findViewById(R.id.mark_voice_image_button);
        mark_voice_animation_image = (ImageView) findViewById(R.id.mark_voice_animation_image);
        // Keeps up to five pages on each side of the current one attached while the user swipes.
        markVp.setOffscreenPageLimit(5);

        settingView = LayoutInflater.from(this).inflate(R.layout.mark_test_typeface_dialog, null);//获取设置弹窗
        settingView.setVisibility(View.GONE);
        rootLayout.addView(settingView); //添加弹窗关闭
        relativeLayout = (RelativeLayout) settingView.findViewById(R.id.relativeLayout1);
        changeTextSize = (ImageView) settingView.findViewById(R.id.v_quan_iv);//设置窗的可拖动按钮
        markAll = (ImageButton) settingView.findViewById(R.id.mark_dialog_all);
        markError = (ImageButton) settingView.findViewById(R.id.mark_dialog_error);
        markComment = (ImageButton) settingView.findViewById(R.id.mark_dialog_setbar);
        gone = (Button) settingView.findViewById(R.id.text_onClik);//透明按钮
        closeSettingView = (ImageButton) settingView.findViewById(R.id.mark_dialog_setbar_return);//关闭窗体按钮
        quanLL = (LinearLayout) findViewById(R.id.v_quan_ll);
    }

    private void initEvent() {
        viewPagerListener = new ViewpagerListener();
        markVp.addOnPageChangeListener(viewPagerListener); // ViewPager 监听
        markBarkImageButton.setOnClickListener(this); // 返回键
        markSettingImageButton.setOnClickListener(this); // 设置键
        markCollectionErrorButton.setOnClickListener(this); // 加入错题本
        marlExercoseButton.setOnClickListener(this); // 举一反三
        setSettingListener();
        // Touches on the slider row move the knob and pick a text size step, handled by
        // quan_ll_touchListener.
        quanLL.setOnTouchListener(new quan_ll_touchListener());
        mark_voice_image_button.setOnClickListener(this); // 播放点评
        mark_voice_animation_image.setOnClickListener(this); // 停止语音播放
        // FLMediaPlayer reports ticks, completion and failure of the remark voice back to the
        // AudioListener methods of this activity.
        player.setOnAudioLenthListener(this);
    }

    /**
     * 设置监听
     */
    private void setSettingListener() {
        // The panel's five buttons share the activity's onClick, which switches on the view id.
        gone.setOnClickListener(this);
        closeSettingView.setOnClickListener(this);
        markAll.setOnClickListener(this);
        markError.setOnClickListener(this);
        markComment.setOnClickListener(this);
    }


    /**
     * 判断语音ID
     */
    private void judgeAudioId(WebView webView) {
        // Restores the question-audio state when a page is shown: if the tracked audio id belongs
        // to the current detail's audio list, its state and progress are pushed into the page;
        // otherwise the audio is stopped and tracking reset. Example: id "12" is playing and the
        // user swipes to a question whose audio ids are 30 and 31, so the player stops and the id
        // becomes "-1".
        if (webView != null && weekExerProbDetailBean != null) {
            boolean hasEqual = false;
            // 检查该语音ID是否存在
            ArrayList<WeekExerProDetailAudioBean> audioItemList = weekExerProbDetailBean.getAudioItemList();
            if (audioItemList != null && audioItemList.size() > 0) {
                for (WeekExerProDetailAudioBean audioItemBean : audioItemList) {
                    // String.valueOf makes the comparison textual, and a null tracked id simply
                    // matches nothing.
                    if (String.valueOf(audioItemBean.getAudioId()).equals(mCurrentAudioId)) {
                        hasEqual = true;
                    }
                }
            }
            if (hasEqual) {
                // 有相同的数据
                setAudioPlayState(webView, mCurrentAudioId, mCurrentMediePlayState, mEnglishplayer.getProgress());
            } else {
                // 没有相同的数据
                mEnglishplayer.stop();
                mCurrentAudioId = "-1"; // 重置ＩＤ
            }
        }
    }

    /**
     * 根据语音ID来找到该语音的url
     */
    private String getAudioUrlByAudioId(String audioId) {
        // Scans the current detail's audio list for the numeric id and caches the match in
        // mCurrentAudioUrl. An id not in the list yields an empty url, a non-numeric id makes
        // parseInt throw NumberFormatException, and the current detail must already be bound.
        ArrayList<WeekExerProDetailAudioBean> audioItemList = weekExerProbDetailBean.getAudioItemList();
        if (audioItemList != null && audioItemList.size() > 0) {
            for (WeekExerProDetailAudioBean audioItemBean : audioItemList) {
                if (audioItemBean.getAudioId() == Integer.parseInt(audioId)) {
                    mCurrentAudioUrl = audioItemBean.getAudioUrl();
                    return mCurrentAudioUrl;
                }
            }
        }
        return "";
    }


    /**
     * 设置语音的播放状态
     *
     * @param state 播放状态
     */
    public void setAudioPlayState(WebView webView, final String audioId, final int state, final int speedOfProgress) {
        // Posted to the WebView and run there as JavaScript. The id is inserted without quotes, so
        // it must be a numeric literal: id "12", state 2 and progress 3000 give
        // msxapp.app2js_set_state(12,2,3000).
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:msxapp.app2js_set_state(" + audioId + "," + state + "," + speedOfProgress + ")");
            }
        });
    }

    /**
     * 播放语音
     */
    @Override
    public void app_play_audio(String audioId) {
        // Queues a stop of the remark voice on mHandler's thread, whatever thread calls this, so
        // the remark ends as the question audio starts.
        mHandler.sendEmptyMessage(8);
        mCurrentMediePlayState = 2; // 切换状态，js会回调各种状态，这个变量主要用于翻页回显
        mCurrentAudioId = audioId;// 当前ID
        String url = getAudioUrlByAudioId(audioId);
        mEnglishplayer.playUrl(url);
    }

    /**
     * 暂停语音
     */
    @Override
    public void app_pause_audio(String audioId) {
        mCurrentMediePlayState = 3; // 切换状态，js会回调各种状态，这个变量主要用于翻页回显
        mCurrentAudioId = audioId;// 当前ID
        // Pushes the paused state with the current progress to the page before pausing, so the
        // page's controls show where playback stopped.
        onAudioPlayPositionListener(mEnglishplayer.getProgress(), false);
        mEnglishplayer.pause();
    }

    /**
     * 继续播放
     */
    @Override
    public void app_continue_audio(String audioId) {
        mHandler.sendEmptyMessage(8);
        mCurrentMediePlayState = 2; // 切换状态，js会回调各种状态，这个变量主要用于翻页回显
        // Resumes with -1 in the place where app_forward_audio passes the position the user
        // dragged to.
        mEnglishplayer.continueplay(getAudioUrlByAudioId(audioId), -1);
    }

    /**
     * 拖动进度条播放
     */
    @Override
    public void app_forward_audio(String audioId, String second) {
        // The position arrives as text; Integer.valueOf throws NumberFormatException when it is
        // not a whole number.
        mEnglishplayer.continueplay(getAudioUrlByAudioId(audioId), Integer.valueOf(second));
    }

    /**
     * 回调，WebFragment显示正常时执行
     */
    @Override
    public void pagerFinish() {
        // Called by the fragment once its page has finished showing, so the audio state can be
        // pushed into it.
        judgeAudioId(fragment.webView);
    }

    /**
     * onAudioPlayPositionListener监听语音播放进度
     * <p>
     * 播放原题中的英文语音的计时监听.
     *
     * @param position
     * @param isComplete 是否正常播放完成语音
     */
    @Override
    public void onAudioPlayPositionListener(int position, boolean isComplete) {
        // A completed playback switches the state to 4; other calls keep the last state and only
        // carry the new position, which is pushed into the current fragment's page when it has
        // one.
        if (isComplete) {
            mCurrentMediePlayState = 4; // 切换状态，js会回调各种状态，这个变量主要用于翻页回显
        }
        if (fragment != null && fragment.mWebView != null) {
            setAudioPlayState(fragment.mWebView, mCurrentAudioId, mCurrentMediePlayState, position);
        }

    }

    /**
     * 语音计时监听回调（出错）
     */
    @Override
    public void onAduioFilePlayFail() {
        ToastUtil.showToast(this, getResources().getString(R.string.str_play_exception));
    }

    /**
     * 语音毫秒显示
     */
    @Override
    public void AudioFilePlayMillisecTime(long milliseconds) {
        // Every tick of the remark player calls setAnimation, which swaps the remark button for
        // the animated image and restarts the frame animation.
        setAnimation();
    }

    /**
     * 语音文件播放结束
     */
    @Override
    public void AudioFilePlayOver() {
        // Restores the remark button, stops the player and reruns setIsErrorBook so the button
        // shows the current read state; this needs a bound detail.
        if (animation_mark_voice != null) {
            animation_mark_voice.stop();
        }
        if (mark_voice_image_button != null) {
            mark_voice_image_button.setVisibility(View.VISIBLE);
        }
        if (mark_voice_animation_image != null) {
            mark_voice_animation_image.setVisibility(View.GONE);
        }
        if (player != null) {
            player.stop();
        }
        setIsErrorBook(weekExerProbDetailBean);
    }

    /**
     * 语音文件播放失败
     */
    @Override
    public void AduioFilePlayFail() {
        // Same reset of the remark button as a normal end, followed by a network error toast
        // instead of an icon refresh.
        if (animation_mark_voice != null) {
            animation_mark_voice.stop();
        }
        if (mark_voice_image_button != null) {
            mark_voice_image_button.setVisibility(View.VISIBLE);
        }
        if (mark_voice_animation_image != null) {
            mark_voice_animation_image.setVisibility(View.GONE);
        }
        if (player != null) {
            player.stop();
        }
        ToastUtil.showToast(this, "播放异常，请检查您的网络.");
    }



    /**
     * 讲评界面关闭
     */
    @Override
    public void onDismiss() {
        // The remark dialog may have led to the remark being marked read, so the buttons are
        // recomputed from the current detail.
        setIsErrorBook(weekExerProbDetailBean);
    }

    /**
     * 设置播放动画
     */
    private void setAnimation() {
        // Hides the remark button, shows the image in its place and starts the frame animation
        // loaded as its background; the drawable is kept so the stop paths can end it.
        mark_voice_image_button.setVisibility(View.GONE);
        mark_voice_animation_image.setVisibility(View.VISIBLE);
        mark_voice_animation_image.setBackgroundResource(R.anim.mark_test_loading); // 给该控件设置这个动画;
        animation_mark_voice = (AnimationDrawable) mark_voice_animation_image.getBackground();
        animation_mark_voice.start();
    }

    /**
     * 改变小题的选择状态
     */
    public void reloadSamllTopic() {
        // Reruns the whole page selection for the current position: audio is stopped, the tile is
        // highlighted again, and the detail is rebound from the cache or fetched again.
        viewPagerListener.onPageSelected(currentProsition);
    }

    /**
     * 点评语音停止播放
     */
    private void stopRemarkVoice() {
        // Does nothing unless the remark player is playing; then it also stops the animation and
        // brings the button back.
        if (player != null && player.isPlaying()) {
            player.stop();
            if (animation_mark_voice != null) {
                animation_mark_voice.stop();
            }
            mark_voice_image_button.setVisibility(View.VISIBLE);
            mark_voice_animation_image.setVisibility(View.GONE);
        }
    }

    /**
     * 原题语音停止播放
     */
    public void stopTopicMainVoice() {
        // Pauses the question audio and reports state 3 with the current progress to the page, the
        // same way a pause coming from the page does.
        mCurrentMediePlayState = 3; // 切换状态，js会回调各种状态，这个变量主要用于翻页回显
        onAudioPlayPositionListener(mEnglishplayer.getProgress(), false);
        mEnglishplayer.pause();
    }

    /**
     * 网络请求
     */
    private void netWorkRequest() {
        // Asks for the detail of smallItemId, so showViewPager must already have set it from the
        // selected tile. A progress dialog is shown, success goes to parseJson, and failure shows
        // the server's error message.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("resultId", resultId);
        hashMap.put("smallItemId", smallItemId + "");
        noHttpRequest.postStringRequest(request_url, hashMap, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
            @Override
            public void responseSuccess(String renponseStr) {
                parseJson(renponseStr);
            }

            @Override
            public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                ToastUtil.showToast(WeekExerProbDetailActivity.this, errorBean.errorMsg);
            }
        });
    }

    /**
     * 获取是否可以添加到错题集
     */
    private boolean getIsShowAddErrorBtn() {
        // True only when the subject is one of four fixed subject names; an empty or null subject
        // gives false.
        return !TextUtils.isEmpty(subject) && (subject.equals("物理") || subject.equals("化学") || subject.equals("生物") || subject.equals("数学"));
    }

    /**
     * 设置是否加入错题集
     */
    private void setIsErrorBook(WeekExerProbDetailBean weekExerProbDetailBean) {
        // Makes the given detail the current one and redraws two buttons from it. The collection
        // button shows the not-added icon when getIsAddErrorbook is 0 and the added icon
        // otherwise. The remark button shows the text-remark icon when a text remark exists, the
        // voice-remark icon when only audio of positive duration exists, each in a read or unread
        // form, and is hidden when neither exists; empty text with duration 0 gives a hidden
        // button.
        this.weekExerProbDetailBean = weekExerProbDetailBean;
        int isAddErrorBook = weekExerProbDetailBean.getIsAddErrorbook();
        if (isAddErrorBook == 0) {
            markCollectionErrorButton.setImageResource(R.drawable.mark_collection_back);
        } else {
            markCollectionErrorButton.setImageResource(R.drawable.btn_collection_slc);
        }
        if (!TextUtils.isEmpty(weekExerProbDetailBean.getTextComment())) {
            if (!weekExerProbDetailBean.getHasReadComment()) {
                mark_voice_image_button.setImageResource(R.drawable.mark_comment_back);
                mark_voice_image_button.setVisibility(View.VISIBLE);
            } else {
                mark_voice_image_button.setImageResource(R.drawable.mark_comment_back_hasreadremark);
                mark_voice_image_button.setVisibility(View.VISIBLE);
            }
        } else {
            if (weekExerProbDetailBean.getAudioDuration() > 0) {
                if (weekExerProbDetailBean.getHasReadComment()) {  // 如果点评已读过
                    mark_voice_image_button.setImageResource(R.drawable.mark_voice_back_hasr_eadr_emark);
                    mark_voice_image_button.setVisibility(View.VISIBLE);
                } else {
                    mark_voice_image_button.setImageResource(R.drawable.mark_voice_back);
                    mark_voice_image_button.setVisibility(View.VISIBLE);
                }
            } else {
                mark_voice_image_button.setVisibility(View.GONE);
            }
        }
    }

    // 设置是否显示举一反三
    private void setIsExercise(WeekExerProbDetailBean weekExerProbDetailBean) {
        // The exercise button is enabled only when the exercise count is numeric and at least 1:
        // "3" enables it, while "0" or non-numeric text disables it and greys its icon.
        String exerciseCount = weekExerProbDetailBean.getExerciseCount();
        if (UtilMethod.isNum(exerciseCount)) {
            int count = Integer.parseInt(exerciseCount);
            if (count < 1) {
                marlExercoseButton.setImageResource(R.drawable.btn_exercise_nor_dis);
                marlExercoseButton.setClickable(false);
            } else {
                marlExercoseButton.setImageResource(R.drawable.mark_exercise_back);
                marlExercoseButton.setClickable(true);
            }
        } else {
            marlExercoseButton.setImageResource(R.drawable.btn_exercise_nor_dis);
            marlExercoseButton.setClickable(false);
        }
    }

    /**
     * 解析小题详情数据并显示
     */
    private void parseJson(String renponseStr) {
        // Decodes the response with Gson and updates the buttons at once, while binding the page
        // waits 500 ms on mHandler.
        WeekExerProbDetailBean weekExerProbDetailBean = new WeekExerProbDetailBean();
        weekExerProbDetailBean = gson.fromJson(renponseStr, WeekExerProbDetailBean.class);
        final WeekExerProbDetailBean finalWeekExerProbDetailBean = weekExerProbDetailBean;
        // Capturing the fragment as well as the position keeps the delayed binding on the same
        // page even if the user swipes within the delay.
        final WeekExerProbDetailFragment targetFragment = fragment;
        final int targetItem = markVp.getCurrentItem();
        // Binding waits 500 ms. The cache key is the pager's current item when the response arrives.
        // positionList records that the position is loaded, so onPageSelected rebinds from
        // weekExerProbDetailBeanMap and does not request again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 绑定数据
                targetFragment.setData(finalWeekExerProbDetailBean, bitMapList);
                int currentItem = targetItem;
                // 保存数据
                weekExerProbDetailBeanMap.put(currentItem, finalWeekExerProbDetailBean);
                positionList.add(currentItem);
            }
        }, 500);
        setIsErrorBook(finalWeekExerProbDetailBean);
        setIsExercise(finalWeekExerProbDetailBean);
    }

    /**
     * 滚动到选中的小题并高亮
     */
    private void showViewPager(int position) {
        // Centers and highlights the tile for a position, shows its big-question title and updates
        // smallItemId from its tag; onPageSelected calls this before deciding whether to fetch.
        if (isGetVerticalBarWidth) {
            isGetVerticalBarWidth = false;
            // The divider image is decoded once, only to learn its width.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_divisionthetopic);
            VerticalBarWidth = bitmap.getWidth();
        }
        // The title area holds one view; it is emptied here and setBigTitle adds a fresh one.
        LLtopicNumber.removeAllViews();
        View samllTopicNumber = topicLinearLayoutList.get(position);
        Object[] topicNumberOrviewWTemp = (Object[]) samllTopicNumber.getTag();
        int topicNumber = (int) topicNumberOrviewWTemp[0];
        int viewWTemp = (int) topicNumberOrviewWTemp[1];
        int lineNumber = (int) topicNumberOrviewWTemp[2];
        smallItemId = (int) topicNumberOrviewWTemp[3];
        String bigItemTitle = (String) topicNumberOrviewWTemp[4];
        int screenHalfW = (int) topicNumberOrviewWTemp[5];
        int viewW = (int) topicNumberOrviewWTemp[6];
        // For an even viewW this reduces to (topicNumber - 1) * viewW + VerticalBarWidth *
        // lineNumber, the tile's left edge measured from the end of the left spacer, which puts a
        // tile viewW wide at the screen center. Example: half screen 540, tile 64, tile 3 after
        // one divider 10 wide: 508 - (540 - (192 - 32 + 10)) = 138 = 2 * 64 + 10.
        int x = viewWTemp - (screenHalfW - (topicNumber * viewW - viewW / 2 + VerticalBarWidth * (lineNumber)));
        hsSmallTopicNumber.smoothScrollTo(x, 0);
        TextView textView = (TextView) samllTopicNumber.findViewById(R.id.top_Item_tv);
        setBigTitle(bigItemTitle); // 设置 大标题
        changeViewType(textView); // 字体视图改变
    }


    /**
     * 字体视图改变
     */
    private void changeViewType(TextView textView) {
        // highlightedTextView holds the highlighted number. It is reset to the plain colour with no
        // shadow before the new one is highlighted.
        if (highlightedTextView != null) {
            highlightedTextView.setShadowLayer(0, 0, 0, getResources().getColor(R.color.color_a8f0ff));
            highlightedTextView.setTextColor(getResources().getColor(R.color.color_a8f0ff));
        }
        textView.setShadowLayer(10, 0, 0, getResources().getColor(R.color.c4_back));
        textView.setTextColor(getResources().getColor(R.color.c4_back));
        highlightedTextView = textView;
    }

    /**
     * 设置大大标题
     */
    private void setBigTitle(String bigItemTitle) {
        // A new title view is inflated on every call, without a parent, and added to the emptied
        // title area.
        View view = LayoutInflater.from(this).inflate(R.layout.topic_details_title_item_layout, null); // 获取解析布局
        TextViewForTypefaceLTZH textViewForTypefaceLTZH = (TextViewForTypefaceLTZH) view.findViewById(R.id.tiltle_Item_Tv);
        textViewForTypefaceLTZH.setText(bigItemTitle);
        LLtopicNumber.addView(view);
    }

    /**
     * 给切换里面所有小题添加事件
     */
    private void setAllSmallTopicEvent() {
        // Tile n switches the pager to page n - 1 without a scroll animation; the topic number is
        // read from the tag once, when the listener is created.
        for (int i = 0; i < topicLinearLayoutList.size(); i++) {
            View samllTopicNumber = topicLinearLayoutList.get(i);
            int topicNumber = (int) ((Object[]) samllTopicNumber.getTag())[0];
            samllTopicNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first click on tile 1 after a rebuild calls onPageSelected(0)
                    // itself, since the pager already sits there and would report nothing; later
                    // clicks rely on the pager's own callback.
                    if (topicNumber == 1 && isResetViewPager) {
                        isResetViewPager = false;
                        viewPagerListener.onPageSelected(0);
                    }
                    markVp.setCurrentItem(topicNumber - 1, false);
                }
            });
        }
    }

    /**
     * 初始化所有的Fragment
     */
    private void initFragment() {
        // One fragment per tile, each reporting its page's audio calls to this activity; a new
        // list drops the fragments of the previous filter.
        fragmentList = new ArrayList<>();
        for (int i = 0; i < topicLinearLayoutList.size(); i++) {
            WeekExerProbDetailFragment weekExerProbDetailFragment = new WeekExerProbDetailFragment();
            weekExerProbDetailFragment.setOnPlayerListener(this);
            fragmentList.add(weekExerProbDetailFragment);
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Each rebuild gets a new adapter over the new fragment list and re-arms the manual
        // first-page selection.
        isResetViewPager = true;
        weekExerProbDetailFragmentAdapter = new WeekExerProbDetailFragmentAdapter(getSupportFragmentManager());
        markVp.setAdapter(weekExerProbDetailFragmentAdapter);
    }

    /**
     * 加装所有的小题编号
     */
    private void setSmallTopicNumber() {
        // Builds the strip from copyBigItemList: a spacer, then for each big question a divider
        // (skipped before the first) and its tiles, then a closing spacer. topicNumber runs on
        // across big questions, while the visible label is the item's own seq number. Example: big
        // questions with 2 and 3 items give tiles 1 and 2 with lineNumber 0, a divider, then tiles
        // 3 to 5 with lineNumber 1. The caller must empty llSmallTopicNumber first.
        topicLinearLayoutList = null; // 释放上一次内存
        topicLinearLayoutList = new ArrayList<>();
        int topicNumber = 1; // 大题的小题的总编号
        int lineNumber = 0;  // 当前是第几条竖的线
        int screenHalfW = getScreenParameter() / 2;
        int viewW = UtilMethod.dp2px(this, 32);// 每个小方框的边长
        // Example: a 1080 px wide screen with 96 px tiles gives 540 - 48 = 492 px of spacer.
        viewWTemp = screenHalfW - viewW / 2;
        // 左边填充空白
        LinearLayout linearLayoutLeft = new LinearLayout(this);
        linearLayoutLeft.setLayoutParams(new LinearLayout.LayoutParams(viewWTemp, UtilMethod.dp2px(this, 36)));
        llSmallTopicNumber.addView(linearLayoutLeft);
        //加载中间的小题和分割线
        for (int i = 0; i < copyBigItemList.size(); i++) {
            //获取相应的大题数据
            WeekExerAnalyseBigTopicBean weekExerAnalyseBigTopicBean = copyBigItemList.get(i);
            //得到所有小题数据
            ArrayList<WeekExerAnalyseSmallItem> smallItems = weekExerAnalyseBigTopicBean.getSmallItemList();
            //绘制分割线
            if (i >= 1) { //去掉第一条线线
                imageView = new ImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setImageResource(R.drawable.ico_divisionthetopic);
                llSmallTopicNumber.addView(imageView);
                lineNumber++;
            }
            //创建小题的布局View
            for (int j = 0; j < smallItems.size(); j++) {
                //获取解析布局
                View view = LayoutInflater.from(this).inflate(R.layout.small_topic_item_template, null);
                //获取布局中的数字题控件
                MyTextViewForTypefaceIMP topicNumberTv = (MyTextViewForTypefaceIMP) view.findViewById(R.id.top_Item_tv);
                //获取小题数据
                WeekExerAnalyseSmallItem weekExerAnalyseSmallItem = smallItems.get(j);
                //保存相关数据
                int SmallItemId = weekExerAnalyseSmallItem.getSmallItemId();
                String bigItemTitle = weekExerAnalyseBigTopicBean.getBigItemTitle();
                // Everything showViewPager needs to scroll to and title this tile is stored on the
                // view itself, in this fixed slot order.
                Object[] topicNumberOrviewWTemp = new Object[]{topicNumber, viewWTemp, lineNumber, SmallItemId, bigItemTitle, screenHalfW, viewW};
                view.setTag(topicNumberOrviewWTemp);
                topicNumberTv.setTextColor(getResources().getColor(R.color.color_a8f0ff));
                //设置数字
                topicNumberTv.setText(weekExerAnalyseSmallItem.getSmallItemSeq() + "");
                //自增一位
                topicNumber++;
                //将当前View存入集合
                topicLinearLayoutList.add(view);
                //将当前View添加到页面上
                llSmallTopicNumber.addView(view);
            }
        }
        // 右边填充空白，占据屏幕的一半
        LinearLayout linearLayoutRight = new LinearLayout(this);
        // The right spacer lets the last tile also reach the center.
        linearLayoutRight.setLayoutParams(new LinearLayout.LayoutParams(viewWTemp, UtilMethod.dp2px(this, 36)));
        llSmallTopicNumber.addView(linearLayoutRight);
        // 给所有小题设置点击事件
        setAllSmallTopicEvent();
    }

    /**
     * 获取屏幕的宽
     */
    private int getScreenParameter() {
        return UtilMethod.getScreenWH(this)[0];
    }

    /**
     * 获取Intent传递过来的数据
     */
    private void getIntentData() {
        // Reads the five extras written by launchActivity; smallItemId defaults to -1, and
        // bigItemList must be present because addAll throws on null.
        Intent intent = getIntent();
        resultId = intent.getStringExtra("resultId");
        smallItemId = intent.getIntExtra("smallItemId", -1);
        subject = intent.getStringExtra("subject");
        allBigItemList.addAll((ArrayList<WeekExerAnalyseBigTopicBean>) intent.getSerializableExtra("bigItemList"));
        bitMapList = (ArrayList<PictureBean>) intent.getSerializableExtra("bitMapList");
    }

    /**
     * @param resultId 答题报告的id
     */
    public static void launchActivity(Activity activity, String resultId, int smallItemId, ArrayList<WeekExerAnalyseBigTopicBean> bigItemList, ArrayList<PictureBean> bitMapList, String subject) {
        // The extra keys here must match those read in getIntentData; both lists travel as
        // Serializable extras.
        Intent intent = new Intent(activity, WeekExerProbDetailActivity.class);
        intent.putExtra("resultId", resultId);
        intent.putExtra("smallItemId", smallItemId);
        intent.putExtra("bigItemList", bigItemList);
        intent.putExtra("bitMapList", bitMapList);
        intent.putExtra("subject", subject);
        activity.startActivity(intent);
    }

    // 按钮事件
    @Override
    public void onClick(View v) {
        // Every button of the screen and of the settings panel is dispatched here by view id.
        switch (v.getId()) {
            case R.id.mark_bark_image_button:
                finish();
                break;
            case R.id.mark_setting_image_button: //显示弹窗
                showSettingView();
                if (fragment != null) {
                    judgeAudioId(fragment.webView);
                }
                break;
            case R.id.mark_collection_error_image_button:
                //加入错题本
                if (!isTheCollection && weekExerProbDetailBean != null) { //防多次連點
                    // The flag is raised before the request starts and lowered by its callbacks,
                    // so repeat taps while it is pending do nothing; the bean's current flag value
                    // chooses between add and remove.
                    isTheCollection = true;
                    if (weekExerProbDetailBean.getIsAddErrorbook() == 0) {
                        addToErrorBook();
                    } else {
                        removeToErrorBook();
                    }
                }
                break;
            case R.id.mark_exercise_image_button:
                if (weekExerProbDetailBean != null) {
                    OptionSubjectActivity.launch(this, weekExerProbDetailBean.getTopicID());
                }
                break;
            // Three cases: a text and an audio remark open the dialog with both, a text remark
            // alone opens it with the text, and an audio remark alone plays directly when the
            // remark player is idle. The button is only shown after setIsErrorBook has bound a
            // detail, which the code below relies on.
            case R.id.mark_voice_image_button:
                mVoiceDialog = new MarkTestVoiceDialog(this);
                mVoiceDialog.setOnPopupDismissListener(this);
                if ((!TextUtils.isEmpty(weekExerProbDetailBean.getTextComment())) && (weekExerProbDetailBean.getAudioDuration() > 0)) {
                    mVoiceDialog.setPopText(weekExerProbDetailBean.getTextComment(), weekExerProbDetailBean.getAudioComment());
                    mVoiceDialog.showAtLocation(hsSmallTopicNumber, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else if (!TextUtils.isEmpty(weekExerProbDetailBean.getTextComment())) {
                    mVoiceDialog.setPopText(weekExerProbDetailBean.getTextComment());
                    mVoiceDialog.showAtLocation(hsSmallTopicNumber, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else if (weekExerProbDetailBean.getAudioDuration() > 0 && !player.isPlaying()){

                    player.play(weekExerProbDetailBean.getAudioComment());
                    Log.e(TAG, "onClick: 播放了" );
                    // The question audio is paused so it does not play over the remark.
                    stopTopicMainVoice();
                }

                // 判断当点评没有读过，发送点评已读请求
                if (!weekExerProbDetailBean.getHasReadComment()) {
                    // Whichever case ran above, an unread remark is reported as read; the server's
                    // answer is handled in response().
                    itemMap.put(markVp.getCurrentItem(), weekExerProbDetailBean);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("resultId", resultId);
                    map.put("smallItemId", weekExerProbDetailBean.getSmallItemId());
                    noHttpRequest.postStringRequest(request_url_read, map, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
                        @Override
                        public void responseSuccess(String renponseStr) {
                            response(renponseStr);
                        }

                        @Override
                        public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                            ToastUtil.showToast(WeekExerProbDetailActivity.this, errorBean.errorMsg);
                        }
                    });
                }

                break;
            case R.id.mark_voice_animation_image:
                Log.e(TAG, "onClick: 停止播放");
                // The animated image is only visible after setAnimation has created the drawable
                // stopped here.
                animation_mark_voice.stop();
                mark_voice_image_button.setVisibility(View.VISIBLE);
                mark_voice_animation_image.setVisibility(View.GONE);
                player.stop();
                break;
            case R.id.mark_dialog_setbar_return:
                // isFastDoubleClick drops a second tap that follows too quickly, so the close
                // animation does not start twice.
                if (!UtilMethod.isFastDoubleClick()) { //防多次點
                    closeAnimation(relativeLayout);
                }
                break;
            case R.id.text_onClik:
                if (!UtilMethod.isFastDoubleClick()) { //防多次點
                    closeAnimation(relativeLayout);
                }
                break;
            case R.id.mark_dialog_all:
                // The filter buttons are disabled while the pager is rebuilt; openButtonClickbe
                // enables them again when the first page's fragment reports DialogDismiss.
                closeButtonClickbe();
                pitchOnAllButton();
                break;
            case R.id.mark_dialog_error:
                closeButtonClickbe();
                pitchOnErrorButton();
                break;
            case R.id.mark_dialog_setbar:
                closeButtonClickbe();
                pitchOnCommnButton();
                break;
            default:
                break;
        }
    }

    /**
     * 关闭按钮事件
     */
    private void closeButtonClickbe() {
        markAll.setClickable(false);
        markError.setClickable(false);
        markComment.setClickable(false);
    }

    /**
     * 开启按钮事件
     */
    private void openButtonClickbe() {
        // With a filter on, all three buttons become clickable so the user can return to all; with
        // no filter on, "all" stays as it is and error and comment follow whether such questions
        // exist.
        if (isCommentTopicOpen || isErrorTopicOpen) {
            markAll.setClickable(true);
            markError.setClickable(true);
            markComment.setClickable(true);
        } else {
            if (isErrorTopic) {
                markError.setClickable(true);
            } else {
                markError.setClickable(false);
            }
            if (isCommentTopic) {
                markComment.setClickable(true);
            } else {
                markComment.setClickable(false);
            }
        }

    }

    /**
     * 获取已读响应结果,标示弹窗读过
     */
    private void response(String renponseStr) {
        // Reads the boolean "ok"; when true, the current detail is marked read and the buttons
        // redrawn. A missing key or a malformed body throws JSONException, which is only printed.
        try {
            JSONObject jsonObject = new JSONObject(renponseStr);
            boolean ok = jsonObject.getBoolean("ok");
            if (ok) {
                // 更新UI已阅读
                weekExerProbDetailBean.setHasReadComment(true);
                setIsErrorBook(weekExerProbDetailBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加错题集
     */
    private void addToErrorBook() {
        // collectType= 1:添加 2：移除
        if (weekExerProbDetailBean != null) {
            HashMap<String, String> map = new HashMap<>();
            // The item is sent as a one-element JSON array built by string concatenation; topicId
            // 55 and smallItemId 7 give [{"topicId":55,"smallItemId":7,"errorId":0}].
            map.put("collectItems", "[{\"topicId\":" + weekExerProbDetailBean.getTopicID() + ",\"smallItemId\":" + weekExerProbDetailBean.getSmallItemId() + ",\"errorId\":0}]");
            map.put("toCollectionIds", "");
            map.put("collectType", "1");
            noHttpRequest.postStringRequest("https://api.practice.example/v3/collections/cancel-collect", map, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
                @Override
                public void responseSuccess(String renponseStr) {
                    // On success the bean is marked added, the fragment updates its count and the
                    // icon is redrawn; isTheCollection stays raised until the fly-away animation
                    // ends.
                    ToastDialog.getInstance(getApplication()).show(R.string.str_add_to_error_books_success);
                    showAnimationAddErrorBook();
                    weekExerProbDetailBean.setIsAddErrorbook(1);
                    fragment.changeErrorCollectNumber();
                    setIsErrorBook(weekExerProbDetailBean); // 设置是否加入错题集
                }

                @Override
                public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                    // On failure the bean goes back to not-added, the lock is released and the
                    // button shakes.
                    weekExerProbDetailBean.setIsAddErrorbook(0);
                    isTheCollection = false; // 收藏请求结束
                    ToastUtil.showToast(WeekExerProbDetailActivity.this, errorBean.errorMsg);
                    Animation shake = AnimationUtils.loadAnimation(WeekExerProbDetailActivity.this, R.anim.shake);
                    markCollectionErrorButton.startAnimation(shake);
                }
            });
        }
    }

    /**
     * 移除错题集
     */
    private void removeToErrorBook() {
        // collectType= 1:添加 2：移除
        if (weekExerProbDetailBean != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("collectItems", "[{\"topicId\":" + weekExerProbDetailBean.getTopicID() + ",\"smallItemId\":" + weekExerProbDetailBean.getSmallItemId() + ",\"errorId\":0}]");
            map.put("toCollectionIds", "");
            map.put("collectType", "2");
            noHttpRequest.postStringRequest("https://api.practice.example/v3/collections/cancel-collect", map, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResult() {
                @Override
                public void responseSuccess(String renponseStr) {
                    ToastDialog.getInstance(WeekExerProbDetailActivity.this).show(R.string.str_remove_collect);
                    // Removal has no animation, so the lock is released in the success callback
                    // itself.
                    weekExerProbDetailBean.setIsAddErrorbook(0);
                    fragment.changeErrorCollectNumber();
                    setIsErrorBook(weekExerProbDetailBean); // 设置是否加入错题集
                    isTheCollection = false; // 收藏请求结束
                }

                @Override
                public void responseFail(NoHttpRequest.ResultErrorBean errorBean) {
                    weekExerProbDetailBean.setIsAddErrorbook(1);
                    isTheCollection = false; // 收藏请求结束
                    ToastDialog.getInstance(WeekExerProbDetailActivity.this).show(errorBean.errorMsg);
                }
            });
        }
    }

    /**
     * 添加错题集动画
     */
    private void showAnimationAddErrorBook() {
        // Plays the add-to-collection effect: a snapshot of the v_cut_area_V view is shown in
        // vFillIv, which rotates 30 degrees counter-clockwise over 1 s and shrinks to nothing over
        // 1.5 s around a pivot taken from the collection button's screen position.
        View v_cut_area_V = findViewById(R.id.v_cut_area_V);
        //获取截屏
        v_cut_area_V.setDrawingCacheEnabled(true);
        // The drawing cache gives a bitmap of what the area shows now; a bitmap is created from it
        // before the cache is switched off again.
        v_cut_area_V.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(v_cut_area_V.getDrawingCache());
        v_cut_area_V.setDrawingCacheEnabled(false);
        vFillIv.setImageBitmap(bitmap);
        vFillIv.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.i("Animation", "动画开始");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.i("Animation", "动画重复");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the animation is what lets the collection button accept the next tap.
                isTheCollection = false;
                Log.i("Animation", "动画结束");
            }
        });
        // Fill-after keeps the image in its shrunken final state instead of jumping back.
        animationSet.setFillAfter(true);
        int[] location = new int[2];
        markCollectionErrorButton.getLocationOnScreen(location);
        int buttonW = markCollectionErrorButton.getWidth() / 2;
        // The pivot is the horizontal center of the collection button's top edge, taken in screen
        // coordinates.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, -30f, location[0] + buttonW, location[1]);
        rotateAnimation.setDuration(1000);
        animationSet.addAnimation(rotateAnimation);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f,
                location[0] + buttonW, location[1]);
        scaleAnimation.setDuration(1500);
        animationSet.addAnimation(scaleAnimation);
        vFillIv.startAnimation(animationSet);
    }

    /**
     * 点击设置后启动的状态
     */
    private void openSettingState() {
        // First-opening state of the panel: "all" is selected and not clickable, and each filter
        // button is enabled with its normal icon only when such questions exist, otherwise
        // disabled with a greyed icon.
        markAll.setImageResource(R.drawable.mark_dialog_error_all);
        markAll.setClickable(false);
        markComment.setClickable(true);
        if (isErrorTopic) {
            markError.setImageResource(R.drawable.mark_dialog_error);
            markError.setClickable(true);
        } else {
            markError.setImageResource(R.drawable.btn_wrong_nor_dis);
            markError.setClickable(false);
        }
        if (isCommentTopic) {
            markComment.setImageResource(R.drawable.mark_dialog_setbar);
            markComment.setClickable(true);
        } else {
            markComment.setImageResource(R.drawable.btn_commented_nor_dis);
            markComment.setClickable(false);
        }

    }

    /**
     * 点击全部时根据之前的状态进行加载
     */
    private void pitchOnAllButton() {
        //点击全部后置空其他条件
        isCommentTopicOpen = false;
        // Choosing "all" turns both filters off and restores the filter icons by availability
        // before rebuilding with every question.
        isErrorTopicOpen = false;
        markAll.setImageResource(R.drawable.mark_dialog_error_all);
        if (isErrorTopic) {
            markError.setImageResource(R.drawable.mark_dialog_error);
        } else {
            markError.setImageResource(R.drawable.btn_wrong_nor_dis);
        }
        if (isCommentTopic) {
            markComment.setImageResource(R.drawable.mark_dialog_setbar);
        } else {
            markComment.setImageResource(R.drawable.btn_commented_nor_dis);
        }
        showMarkAll();
    }

    /**
     * 点击错题按钮
     */
    private void pitchOnErrorButton() {
        // Toggles the error filter against the comment filter: both off gives errors only, comment
        // on gives errors and comments, both on gives comments only, and error on with comment off
        // returns to all. Each branch rebuilds the strip and pager from the matching list.
        if (!isErrorTopicOpen) {// 本身没打开
            if (isCommentTopicOpen) {   //和点评在一起
                isCommentTopicOpen = true;
                isErrorTopicOpen = true;
                markAll.setImageResource(R.drawable.mark_dialog_all);
                showMarkErrorAndComment();
            } else { //单独打开错题
                isCommentTopicOpen = false;
                isErrorTopicOpen = true;
                markAll.setImageResource(R.drawable.mark_dialog_all);
                showMarkError();
            }
            isErrorTopicOpen = true;
            markError.setImageResource(R.drawable.mark_dialog_error_nor);
        } else {//本身打开了
            if (isCommentTopicOpen) {
                isCommentTopicOpen = true;
                isErrorTopicOpen = false;
                //显示点评题
                markAll.setImageResource(R.drawable.mark_dialog_all);
                showMarkComment();
            } else {
                isCommentTopicOpen = false;
                isErrorTopicOpen = false;
                //显示所有题
                markAll.setImageResource(R.drawable.mark_dialog_error_all);
                showMarkAll();
            }
            isErrorTopicOpen = false;
            markError.setImageResource(R.drawable.mark_dialog_error);
        }

    }

    /**
     * 点击点评按钮
     */
    private void pitchOnCommnButton() {
        // Mirror of pitchOnErrorButton for the comment filter: turning it on gives comments only
        // or, with errors on, errors and comments; turning it off falls back to errors only or to
        // all.
        if (!isCommentTopicOpen) {// 本身没打开
            if (isErrorTopicOpen) { //和打开的错题在一起
                isCommentTopicOpen = true;
                isErrorTopicOpen = true;
                markAll.setImageResource(R.drawable.mark_dialog_all);
                showMarkErrorAndComment();
            } else { //单独打开讲评的
                isCommentTopicOpen = true;
                isErrorTopicOpen = false;
                markAll.setImageResource(R.drawable.mark_dialog_all);
                showMarkComment();
            }

            isCommentTopicOpen = true;
            markComment.setImageResource(R.drawable.mark_dialog_setbar_nor);
        } else {    //本身已经打开了
            if (isErrorTopicOpen) {
                isCommentTopicOpen = false;
                isErrorTopicOpen = true;
                markAll.setImageResource(R.drawable.mark_dialog_all);
                showMarkError();
            } else {
                isCommentTopicOpen = false;
                isErrorTopicOpen = false;
                markAll.setImageResource(R.drawable.mark_dialog_error_all);
                showMarkAll();
            }
            isCommentTopicOpen = false;
            markComment.setImageResource(R.drawable.mark_dialog_setbar);
        }

    }

    /**
     * 显示讲评题
     */
    private void showMarkComment() {
        // Rebuilds the screen from the comment subset: the position cache is cleared since
        // positions now refer to another list, old tiles are removed, and strip, fragments and
        // pager are built anew.
        positionList.clear();
        weekExerProbDetailBeanMap.clear();
        llSmallTopicNumber.removeAllViews();
        copyBigItemList.clear();
        copyBigItemList.addAll(commentBigItemList);
        setSmallTopicNumber();  //添加小题
        initFragment();// 初始化fragment
        initViewPager();// 初始化viewPager
        // After one second the first tile is clicked, which selects page 0 through the manual
        // call; with no tiles nothing is clicked.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (topicLinearLayoutList.size() > 0) {
                    topicLinearLayoutList.get(0).performClick();
                }
            }
        }, 1000);
    }

    /**
     * 显示错题
     */
    private void showMarkError() {
        // Same rebuild as showMarkComment, from the error subset.
        positionList.clear();
        weekExerProbDetailBeanMap.clear();
        llSmallTopicNumber.removeAllViews();
        copyBigItemList.clear();
        copyBigItemList.addAll(errorBigItemList);
        setSmallTopicNumber();  //添加小题
        initFragment();// 初始化fragment
        initViewPager();// 初始化viewPager
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (topicLinearLayoutList.size() > 0) {
                    topicLinearLayoutList.get(0).performClick();
                }

            }
        }, 1000);
    }

    /**
     * 显示错题和讲评题
     */
    private void showMarkErrorAndComment() {
        // Same rebuild, from the list holding every question that is an error or has a comment.
        positionList.clear();
        weekExerProbDetailBeanMap.clear();
        llSmallTopicNumber.removeAllViews();
        copyBigItemList.clear();
        copyBigItemList.addAll(errorAndCommentBigItemList);
        setSmallTopicNumber();  //添加小题
        initFragment();// 初始化fragment
        initViewPager();// 初始化viewPager
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (topicLinearLayoutList.size() > 0) {
                    topicLinearLayoutList.get(0).performClick();
                }

            }
        }, 1000);
    }

    /**
     * 显示全部小题
     */
    private void showMarkAll() {
        // Same rebuild, from all questions.
        positionList.clear();
        weekExerProbDetailBeanMap.clear();
        llSmallTopicNumber.removeAllViews();
        copyBigItemList.clear();
        copyBigItemList.addAll(allBigItemList);
        setSmallTopicNumber();  //添加小题
        setAllSmallTopicEvent();
        initFragment();// 初始化fragment
        initViewPager();// 初始化viewPager
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (topicLinearLayoutList.size() > 0) {
                    topicLinearLayoutList.get(0).performClick();
                }
            }
        }, 1000);
    }

    /**
     * 筛选分类错题和讲评题
     */
    private void filtrateQuestionTypes() {
        // Splits each big question's small items into three subsets and keeps a big question in a
        // subset only when at least one item matches, copying its id, right rate and title.
        // doResult values 0, 2 and 3 count as errors, and hasComment marks comment items. Example:
        // results 1, 0, 1 with only the third commented give errors [second], comments [third] and
        // both [second, third].
        for (int i = 0; i < allBigItemList.size(); i++) {
            WeekExerAnalyseBigTopicBean weekExerAnalyseBigTopicBean = allBigItemList.get(i);
            ArrayList<WeekExerAnalyseSmallItem> smallItemList = weekExerAnalyseBigTopicBean.getSmallItemList();
            WeekExerAnalyseBigTopicBean weekExerAnalyseErrAndCommentBigTopicBeanTemp = new WeekExerAnalyseBigTopicBean();
            ArrayList<WeekExerAnalyseSmallItem> errAndCommentSmallItemListTemp = new ArrayList<>();
            WeekExerAnalyseBigTopicBean weekExerAnalyseErrorBigTopicBeanTemp = new WeekExerAnalyseBigTopicBean();
            ArrayList<WeekExerAnalyseSmallItem> errorSmallItemListTemp = new ArrayList<>();
            WeekExerAnalyseBigTopicBean weekExerAnalyseCommentBigTopicBeanTemp = new WeekExerAnalyseBigTopicBean();
            ArrayList<WeekExerAnalyseSmallItem> commentSmallItemListTemp = new ArrayList<>();
            for (int j = 0; j < smallItemList.size(); j++) {
                WeekExerAnalyseSmallItem weekExerAnalyseSmallItem = smallItemList.get(j);
                int result = weekExerAnalyseSmallItem.getDoResult();
                // hasComment is unboxed in the tests below, so it must not be null.
                Boolean hasComment = weekExerAnalyseSmallItem.getHasComment();
                // 添加错题和讲评类型
                if (result == 0 || result == 3 || result == 2 || hasComment) {
                    errAndCommentSmallItemListTemp.add(weekExerAnalyseSmallItem);
                }
                // 添加错题
                if (result == 0 || result == 3 || result == 2) {
                    errorSmallItemListTemp.add(weekExerAnalyseSmallItem);
                }
                // 添加讲评类
                if (hasComment) {
                    commentSmallItemListTemp.add(weekExerAnalyseSmallItem);
                }
            }

            // 保存错题和讲评题
            if (errAndCommentSmallItemListTemp.size() > 0) {
                // The new bean's own small item list receives the matches, so getSmallItemList
                // must return a list on a freshly made bean.
                weekExerAnalyseErrAndCommentBigTopicBeanTemp.setBigItemId(weekExerAnalyseBigTopicBean.getBigItemId());
                weekExerAnalyseErrAndCommentBigTopicBeanTemp.setRightRate(weekExerAnalyseBigTopicBean.getRightRate());
                weekExerAnalyseErrAndCommentBigTopicBeanTemp.setBigItemTitle(weekExerAnalyseBigTopicBean.getBigItemTitle());
                weekExerAnalyseErrAndCommentBigTopicBeanTemp.getSmallItemList().addAll(errAndCommentSmallItemListTemp);
                errorAndCommentBigItemList.add(weekExerAnalyseErrAndCommentBigTopicBeanTemp); // 添加错题和讲评类型
            }
            // 保存错题
            if (errorSmallItemListTemp.size() > 0) {
                // Either flag set here stays true for the life of the screen; it only enables the
                // matching panel button.
                isErrorTopic = true; //有错题
                weekExerAnalyseErrorBigTopicBeanTemp.setBigItemId(weekExerAnalyseBigTopicBean.getBigItemId());
                weekExerAnalyseErrorBigTopicBeanTemp.setRightRate(weekExerAnalyseBigTopicBean.getRightRate());
                weekExerAnalyseErrorBigTopicBeanTemp.setBigItemTitle(weekExerAnalyseBigTopicBean.getBigItemTitle());
                weekExerAnalyseErrorBigTopicBeanTemp.getSmallItemList().addAll(errorSmallItemListTemp);
                errorBigItemList.add(weekExerAnalyseErrorBigTopicBeanTemp);
            }
            // 保存讲评题
            if (commentSmallItemListTemp.size() > 0) {
                isCommentTopic = true; //有评论题
                weekExerAnalyseCommentBigTopicBeanTemp.setBigItemId(weekExerAnalyseBigTopicBean.getBigItemId());
                weekExerAnalyseCommentBigTopicBeanTemp.setRightRate(weekExerAnalyseBigTopicBean.getRightRate());
                weekExerAnalyseCommentBigTopicBeanTemp.setBigItemTitle(weekExerAnalyseBigTopicBean.getBigItemTitle());
                weekExerAnalyseCommentBigTopicBeanTemp.getSmallItemList().addAll(commentSmallItemListTemp);
                commentBigItemList.add(weekExerAnalyseCommentBigTopicBeanTemp);
            }
        }
    }

    /**
     * 显示设置界面
     */
    private void showSettingView() {
        // Shows the panel and slides it up; the slider's coordinates are read 300 ms later because
        // a view that was gone has no positions or widths until it has been laid out.
        settingView.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSettingViewVelue();

            }
        }, 300); //初始化中间点的坐标值
        if (isFirst) {
            isFirst = false;
            openSettingState(); //设置界面初次打开要设置状态
        }
        openAnimation(relativeLayout);//打开设置动画

    }
    //中间的点点得坐标得到：

    private int c_x_0; //0的X 坐标
    /**
     * x positions of the five slider marks, one per text size step from -2 to 2.
     */
    private int c_x_1;  //1的X 坐标
    private int c_x_2;  //2的X 坐标
    private int c_x_3;  //3的X 坐标
    private int c_x_4;  //4的X 坐标


    /**
     * 得到设置界面的参数（坐标值等等）
     */
    private void getSettingViewVelue() {
        //获取坐标：
        View iv_0 = findViewById(R.id.v_iv_0);
        // Mark positions, knob width and half a line width are all read here, after the panel's
        // layout, and are reused by every later touch.
        c_x_0 = getViewX(iv_0);

        View iv_1 = findViewById(R.id.v_iv_1);
        c_x_1 = getViewX(iv_1);

        View iv_2 = findViewById(R.id.v_iv_2);
        c_x_2 = getViewX(iv_2);

        View iv_3 = findViewById(R.id.v_iv_3);
        c_x_3 = getViewX(iv_3);

        View iv_4 = findViewById(R.id.v_iv_4);
        c_x_4 = getViewX(iv_4);
        changeTextSize = (ImageView) findViewById(R.id.v_quan_iv);
        // changeTextSize is looked up again; its width is what centers the knob on a mark.
        quan_c_w = changeTextSize.getWidth(); //得到圆圈按钮的宽度
        View view0 = findViewById(R.id.v_iv_lin_0);
        lin_wid = view0.getWidth() / 2; //得到组件的宽度/2

        // Only on the first opening does the knob jump to the saved step; later openings keep it
        // where the user left it.
        if (size) { //设置一次 设置状态
            size = false;
            setTextSizepostion();
        }

    }

    /**
     * 打开设置界面动画
     */
    private void openAnimation(View vies) {
        AnimationSet animationSet = new AnimationSet(true);
        // Slides the panel in from one of its own heights below to its place over 400 ms.
        TranslateAnimation trAnimation = new TranslateAnimation
                (Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        trAnimation.setDuration(400);
        animationSet.addAnimation(trAnimation);
        vies.startAnimation(animationSet);
    }

    /**
     * 关闭设置界面动画
     */
    private void closeAnimation(View vies) {
        AnimationSet animationSet = new AnimationSet(true);
        // Fill-after keeps the panel at the bottom when the slide ends, until the listener below
        // hides it.
        animationSet.setFillAfter(true);
        TranslateAnimation trAnimation = new TranslateAnimation
                (Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f);
        trAnimation.setDuration(400);
        animationSet.addAnimation(trAnimation);
        vies.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is hidden only after it has slid out, so it stays visible during the
                // animation.
                settingView.setVisibility(View.GONE);
            }
        });
    }

/**
 * 自定义滑动listener
 */
    class quan_ll_touchListener implements View.OnTouchListener {
        /**
         * Press and drag move the knob when x lies strictly between 0 and half a knob past the
         * last mark; press and release switch the knob between its pressed and normal images.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    changeTextSize.setImageResource(R.drawable.btn_slide_dwn);
                    if (event.getX() > 0 && event.getX() < c_x_4 + quan_c_w / 2) {
                        setQuanWeizhi((int) event.getX());


                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getX() > 0 && event.getX() < c_x_4 + quan_c_w / 2) {
                        setQuanWeizhi((int) event.getX());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (changeTextSize != null) {
                        changeTextSize.setImageResource(R.drawable.btn_slide_nor);
                    }
                    break;
                default:
                    break;

            }
            // Returning true claims the gesture, so the row keeps receiving the move and up events
            // after the press.
            return true;


        }
    }

    /**
     * Current text size step, from -2 at the first mark to 2 at the last.
     */
    private int action; //设置字体动作

    /**
     * 根据触摸位置移动圆圈并设置字体大小档位
     */
    private void setQuanWeizhi(int c_x) {
        // Picks the step whose band contains x, each band ending half a line past its mark, moves
        // the knob there, applies the step to the current fragment and saves it under
        // "set_text_size". Example: marks at 0, 100, 200, 300 and 400 with lin_wid 40: x = 130
        // lies in [40, 140), giving step -1.
        if (c_x >= 0 && c_x < c_x_0 + lin_wid) {
            // A negative scroll moves the row's content right by the mark's x minus half a knob,
            // so a knob laid out at the left edge centers on the mark: mark 200 and knob 60 give
            // scrollTo(-170, 0).
            quanLL.scrollTo(0 - (c_x_0 - quan_c_w / 2), 0);

            action = -2;

        } else if (c_x >= c_x_0 + lin_wid && c_x < c_x_1 + lin_wid) {
            quanLL.scrollTo(0 - (c_x_1 - quan_c_w / 2), 0);

            action = -1;

        } else if (c_x >= c_x_1 + lin_wid && c_x < c_x_2 + lin_wid) {
            quanLL.scrollTo(0 - (c_x_2 - quan_c_w / 2), 0);
            action = 0;

        } else if (c_x >= c_x_2 + lin_wid && c_x < c_x_3 + lin_wid) {
            quanLL.scrollTo(0 - (c_x_3 - quan_c_w / 2), 0);


            action = 1;
        } else {
            // Anything from the fourth boundary on, including positions past the last mark, snaps
            // to step 2.
            quanLL.scrollTo(0 - (c_x_4 - quan_c_w / 2), 0);


            action = 2;
        }

        //根据action设置字体

         fragment.setWebViewTextSize(action);
        //保存字体大小
        UtilSharedpreferences.setSetting(getApplication(), "set_text_size", action);
    }

    /**
     * 根据控件获取
     */
    private int getViewX(View v) {
        //getX得到的x是left+translationX,translationX默认为0,left是相对父级组件的X坐标
        return (int) v.getX();

    }

    /**
     * 设置设置界面到初始位置
     */
    private void setTextSizepostion() {

        // Moves the knob to the saved step; a value outside -2 to 2 leaves it where it is.
        int textsize = UtilSharedpreferences.getIntSetting(this, "set_text_size"); //得到上次记录的位置
        if (-2 == textsize) {
            quanLL.scrollTo(0 - (c_x_0 - quan_c_w / 2), 0);


        } else if (-1 == textsize) {
            quanLL.scrollTo(0 - (c_x_1 - quan_c_w / 2), 0);
        } else if (0 == textsize) {
            quanLL.scrollTo(0 - (c_x_2 - quan_c_w / 2), 0);
        } else if (1 == textsize) {
            quanLL.scrollTo(0 - (c_x_3 - quan_c_w / 2), 0);
        } else if (2 == textsize) {
            quanLL.scrollTo(0 - (c_x_4 - quan_c_w / 2), 0);
        }

    }
    /**
     * 屏幕灭后，停止语音
     */
    private void screenFLocker() {
        // Watches for the screen turning off and then stops the remark voice and resets its
        // button; any exception from that is swallowed.
        screenListener = new ScreenListener(this);
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onUserPresent() {

            }

            @Override
            public void onScreenOn() {

            }

            @Override
            public void onScreenOff() {
                try {
                    // The animation drawable exists only once the remark voice has played, so
                    // screens where it never did are skipped.
                    if (player != null && animation_mark_voice != null) {
                        animation_mark_voice.stop();
                        mark_voice_image_button.setVisibility(View.VISIBLE);
                        mark_voice_animation_image.setVisibility(View.GONE);
                        player.stop();
                    }
                } catch (Exception e) {

                }

            }

        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mEnglishplayer != null) {
            // Leaving the screen pauses the question audio and reports the pause to the page, and
            // tells the remark dialog to end its playback.
            mCurrentMediePlayState = 3; // 切换状态，js会回调各种状态，这个变量主要用于翻页回显
            onAudioPlayPositionListener(mEnglishplayer.getProgress(), false);
            mEnglishplayer.pause();
        }
        if (mVoiceDialog != null) {
            mVoiceDialog.AudioFilePlayOver();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // On stop the remark voice is stopped with its button restored, and the question audio is
        // paused.
        if (animation_mark_voice != null && animation_mark_voice.isRunning()) {
            animation_mark_voice.stop();
            mark_voice_image_button.setVisibility(View.VISIBLE);
            mark_voice_animation_image.setVisibility(View.GONE);
        }
        if (player != null) {
            player.stop();
        }
        if (mEnglishplayer != null) {
            mEnglishplayer.pause();
        }


    }


    @Override
    protected void onDestroy() {
        // Releases both players, drops every pending message and delayed runnable so no tile click
        // or page binding runs after destruction, cancels requests, and unregisters the screen and
        // text-size listeners.
        super.onDestroy();
        // 销毁语音
        if (player != null) {
            player.stop();
        }
        if (mEnglishplayer != null) {
            mEnglishplayer.releasePlay();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (noHttpRequest != null) {
            noHttpRequest.cancelRequest();
        }
        if (screenListener != null) {
            screenListener.unregisterListener();
        }
        unregisterHomeKeyReceiver(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 广播接受者，设置字体大小
     */
    class ChangeWebViewTextSizeReceiver extends BroadcastReceiver {
        /**
         * Applies the saved text size, default 0, to the current fragment whenever the
         * UPDATE_TEXT_SIZE_KEY broadcast arrives.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("UPDATE_TEXT_SIZE_KEY")) {
                int changeTextSize = UtilSharedpreferences.getIntSetting(WeekExerProbDetailActivity.this, "set_text_size",0);
                fragment.setWebViewTextSize(changeTextSize);
            }
        }
    }

    /**
     * 注册字体大小广播接受者
     */
    private void registerHomeKeyReceiver(Context context) {
        // Registered from onCreate on the activity context and unregistered in onDestroy.
        changeWebViewTextSizeReceiver = new ChangeWebViewTextSizeReceiver();
        final IntentFilter homeFilter = new IntentFilter("UPDATE_TEXT_SIZE_KEY");
        context.registerReceiver(changeWebViewTextSizeReceiver, homeFilter);
    }

    /**
     * 注销字体大小广播接受者
     */
    private void unregisterHomeKeyReceiver(Context context) {
        if (null != changeWebViewTextSizeReceiver) {
            context.unregisterReceiver(changeWebViewTextSizeReceiver);
        }
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // False for a null context or when there is no active network; otherwise the active
        // network's availability.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    // 得到图片资源
    private ArrayList<PictureBean> bitMapList; // 实例化图片资源

    /**
     * 小题详情适配器
     */
    class WeekExerProbDetailFragmentAdapter extends FragmentStatePagerAdapter {


        /**
         * Serves the fragments built in initFragment instead of creating new ones, so getItem and
         * getCount simply follow fragmentList; a new adapter is set after each rebuild.
         */
        public WeekExerProbDetailFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }

    /**
     * ViewPager的监听事件，颜色高亮
     */
    private class ViewpagerListener implements ViewPager.OnPageChangeListener, WeekExerProbDetailFragment.OnDialogListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Handles every selection, whether from a swipe, a tile click or reloadSamllTopic. It
         * stops the remark voice, tells the previous page it is left, centers the tile (which sets
         * smallItemId), then binds from the cache or fetches. Example: a first visit to page 4
         * with a network fetches it; once parseJson has cached it, returning to page 4 rebinds
         * without a request.
         */
        @Override
        public void onPageSelected(int position) {
            currentProsition = position;
            // 第一步判断当前是否有语音在播放，停止播放
            if (player != null) {
                player.stop();
            }
            // 停止播放动画
            if (animation_mark_voice != null) {
                animation_mark_voice.stop();
                mark_voice_image_button.setVisibility(View.VISIBLE);
                mark_voice_animation_image.setVisibility(View.GONE);
            }

            if (fragmentTemp != null) {
                fragmentTemp.changeFragmentAnimationEnd();
            }
            showViewPager(position);
            // The fragment for this position becomes the target of audio, text size and collection
            // updates.
            fragment = (WeekExerProbDetailFragment) weekExerProbDetailFragmentAdapter.getItem(position);
            // Only the first page's fragment gets the dialog listener, through which DialogDismiss
            // enables the filter buttons again.
            if (position == 0) {
                // 如果是第一个fragment 设置回调
                fragment.setOnDialogListener(this);
            }
            // 判断是否添存储过
            if (positionList.contains(position)) {
                WeekExerProbDetailBean weekExerProbDetailBean = weekExerProbDetailBeanMap.get(position);
                fragment.setData(weekExerProbDetailBean, bitMapList);
                setIsErrorBook(weekExerProbDetailBean);// 设置是否加入错题集
                judgeAudioId(fragment.webView);
                setIsExercise(weekExerProbDetailBean); // 设置是否显示举一反三

            } else {
                // Without a network the fragment loads its offline page and nothing is cached, so
                // the next visit tries again.
                if (isNetworkConnected(WeekExerProbDetailActivity.this)) {
                    netWorkRequest();// 网络请求
                } else {
                    fragment.noNetWorkLoadWebView(); // 无网络时加载
                }
            }
            fragmentTemp = fragment;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Called by the first page's fragment; enables the filter buttons that closeButtonClickbe
         * disabled.
         */
        @Override
        public void DialogDismiss() {
            openButtonClickbe();
        }
    }
}
