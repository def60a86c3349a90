/*
 * Shows the graded result of one exercise or test. The code fetches the detail once with request
 * tag 2 and binds the score, the rank, the class statistics, the teacher's comment, the knowledge
 * points that were missed, and a grid of small questions grouped under section headers. Tapping a
 * question opens its analysis. On the first view, which the hasRead extra marks, it also reports a
 * completed reading task with tag 1, updates the stored points and broadcasts that the item was
 * read. The teacher's audio comment and its seconds countdown share the isStop, second and
 * showComment state. Pause and screen-off stop both the audio and the countdown.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.TabMyCompleteOneTaskBean;
import com.ralrinex.msx.tab_set.bean.UserDetailBean;
import com.ralrinex.msx.tab_yjy.bean.CommentInfoBean;
import com.ralrinex.msx.tab_yjy.bean.ExamHomeworkExerciseBean;
import com.ralrinex.msx.tab_yjy.bean.ExerciseErrorKnowledgePointBean;
import com.ralrinex.msx.tab_yjy.bean.ExerciseQuestionBigItemBean;
import com.ralrinex.msx.tab_yjy.bean.ExerciseQuestionSectionHeader;
import com.ralrinex.msx.tab_yjy.bean.ExerciseQuestionSmallItem;
import com.ralrinex.msx.tab_yjy.bean.StatisticInfoBean;
import com.ralrinex.msx.tab_yjy.bean.TeacherMarkResultBigBean;
import com.ralrinex.msx.tab_yjy.bean.TeacherMarkResultBigBeanListAdapter;
import com.ralrinex.msx.util.ScreenListener;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.bitmap.BitmapScale;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.UserMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;
import com.ralrinex.msx.util.view.CircleImageView;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view.FLMediaPlayer;
import com.ralrinex.msx.util.view.FlowLayout;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceEN;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceNUM;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Both network requests come back through the same callbacks and are told apart by their integer
 * tag: 1 is the task-complete report and 2 is the exercise detail.
 */
public class ResultTestActivity extends BaseActivity implements View.OnClickListener, CommonNoticeView.ClickReloadListener, NoHttpRequest.HttpResultWithTag, NoHttpRequest.NetworkErrorListener {
    /**
     * Sent as the operationType parameter with every detail request.
     */
    private static final String operationType = "3";
    /**
     * Preference key for the rank guide: while the stored boolean is false or absent, the guide
     * image stays visible.
     */
    private static final String FIRST_SHOW_IMG = "show_img";
    private CircleImageView teacherAvatar;
    private MyTextViewForTypefaceZH teacherName, comments, useNumber, defeatRate, highestScore, aveScore;
    private MyTextViewForTypefaceNUM percent, paiHang;
    private MyTextViewForTypefaceEN rightRate;
    private LinearLayout content;
    private FlowLayout fl_point;
    private TextView teacherVoice;
    /**
     * Starts as the intent extra, then is replaced by the operationId in the detail response. The
     * rank list and the read broadcast use the replaced value.
     */
    private String operationId;
    private CommonNoticeView mCnv;
    private FLMediaPlayer play;
    /**
     * Set in bindView. The rank button opens the rank list only while this is non-empty, and it is
     * also passed to the question analysis screen.
     */
    private String exampaperId;
    /**
     * Audio comment URL. A tap on the voice view plays it only when it is non-empty.
     */
    private String soundUrl;
    /**
     * Stays null until the first bind, so the question rows are built only once.
     */
    private ArrayList<ExerciseQuestionBigItemBean> currentQuestionBigItemList;
    private ArrayList<ExerciseErrorKnowledgePointBean> currentErrorKnowledgePointList;
    private ArrayList<ExerciseQuestionBigItemBean> questionBigItemList;
    /**
     * Result items converted from the question list in bindView. Question taps filter this list,
     * so it is empty until the detail has loaded.
     */
    private ArrayList<TeacherMarkResultBigBean> paperItems = new ArrayList<>();
    /**
     * Rebuilt on every question tap, keeping only the items that contain at least one small item.
     */
    private ArrayList<TeacherMarkResultBigBean> paperItemsList = new ArrayList<>();
    private TextView title;
    private AnimationDrawable anim;
    private ImageView img_change;
    /**
     * Copied from the detail response and passed to the rank list.
     */
    private int isOneOnOne = 0;
    private String exerciseSubject;
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * From the intent, default 0. A value of 1 fixes the title, and bindView then leaves it
     * unchanged.
     */
    private int type;
    private static final String TYPE = "type";
    private static final String HASREAD = "hasRead";
    private String reportId;//报告id

    /**
     * True when the teacher left both text and audio. The text then stays on screen and the
     * countdown is never drawn over it.
     */
    private boolean showComment = false;
    /**
     * Seconds remaining in the audio countdown. The value -1 means no countdown has been set up
     * yet, which stopCountdown checks.
     */
    private int second = -1;
    /**
     * Message 0 is one countdown tick. Example with strSecond "3": the display runs 00:03, 00:02,
     * 00:01, 00:00. The tick that finds second at 0 calls initCommentText, which resets the
     * display to 00:03 and schedules nothing further.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (second == 0) {
                        initCommentText();
                    } else {
                        second--;
                        startDJS();
                    }
                    break;
            }
        }
    };
    /**
     * Audio duration in seconds as text. initCommentText parses it with Integer.parseInt, so it
     * must hold a plain integer.
     */
    private String strSecond;

    /**
     * Set whenever playback is stopped, so that startDJS stops scheduling ticks. playSound clears
     * it when playback starts.
     */
    private boolean isStop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because the response binding writes into the views
        // found there. It also creates the player that the listener below is attached to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_homework);
        initView();
        initData();
        // Screen-off is handled the same way as onPause.
        screenListener = new ScreenListener(ResultTestActivity.this);
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onUserPresent() {

            }

            @Override
            public void onScreenOn() {

            }

            @Override
            public void onScreenOff() {

                // The animation is rewound to frame 0 so the voice icon shows its resting image.
                if (play != null && anim != null) {
                    play.stop();
                    anim.stop();
                    anim.selectDrawable(0);
                    stopCountdown();
                }
            }
        });

        // On normal completion only the animation is reset. The countdown follows its own handler
        // ticks until it reaches zero.
        play.setOnAudioLenthListener(new FLMediaPlayer.AudioListener() {
            @Override
            public void AudioFilePlayOver() {
                if (anim != null) {
                    anim.stop();
                }
                if (anim != null) {
                    anim.selectDrawable(0);
                }
            }

            @Override
            public void AudioFilePlayMillisecTime(long millisecTime) {

            }


            @Override
            public void AduioFilePlayFail() {
                ToastUtil.showToast(ResultTestActivity.this, "播放异常，请检查您的网络.");
            }
        });


    }

    ScreenListener screenListener;

    /**
     * Reports the reading task only for an unread item and only when stored user details parse
     * into a bean. That bean is kept so the tag 1 response can update its points. No progress
     * dialog is shown for this request.
     */
    private void isCheckAddMaliNum() {
        // A missing extra reads as 0, which counts as unread.
        int intExtra = getIntent().getIntExtra(HASREAD, 0);
        //未读的时候才会增加码粒数
        if (intExtra != 1) {
            String userDetailStr = UserMsgSharedpreferences.getInstance().getUserDetailMsg();
            if (!TextUtils.isEmpty(userDetailStr)) {
                userDetailBean_DB = new Gson().fromJson(userDetailStr, UserDetailBean.class);
                if (null != userDetailBean_DB) {
                    HashMap<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("taskcode", "READ_TECHAR_PAPER");
                    noHttpRequest.postFileOrStringRequest(1, "https://api.school.example/v3/task/complete", paramsMap, null, this);
                }
            }

        }
    }

    /**
     * Set only in isCheckAddMaliNum and read only when the tag 1 response succeeds.
     */
    private UserDetailBean userDetailBean_DB;

    private void initView() {

        initTitle();

        content = (LinearLayout) findViewById(R.id.ll_contents);
        // content must be assigned first, because addLayout inserts into it.
        addLayout();
        noHttpRequest.setNetworkErrorListener(this);
        rightRate = (MyTextViewForTypefaceEN) findViewById(R.id.right_rate);
        paiHang = (MyTextViewForTypefaceNUM) findViewById(R.id.pai_hang);
        teacherAvatar = (CircleImageView) findViewById(R.id.teacher_avatar);
        teacherName = (MyTextViewForTypefaceZH) findViewById(R.id.teacher_name);
        comments = (MyTextViewForTypefaceZH) findViewById(R.id.comments);
        teacherVoice = (TextView) findViewById(R.id.voice);
        fl_point = (FlowLayout) findViewById(R.id.fl_zhishi_point);
        percent = (MyTextViewForTypefaceNUM) findViewById(R.id.percent);
        percent.setVisibility(View.GONE);
        mCnv = (CommonNoticeView) findViewById(R.id.cnv_notice);
        mCnv.setmClickReloadListener(this);
        // The notice view starts as the no-network type and stays hidden until a tag 2 network
        // error.
        mCnv.setType(CommonNoticeView.Type.NONET);
        int[] screenSize = UtilMethod.getScreenWH(this);
        // Example: a 1920 px tall screen at density 3 gives 1920 - 132 = 1788 px.
        int height = screenSize[1] - UtilMethod.dp2px(this, 44);
        mCnv.setViewHeight(height);
        img_change = (ImageView) findViewById(R.id.img_change);
        img_change.setImageResource(R.drawable.img_score_bg);
        // The cast requires the voice view's background to be an AnimationDrawable, or it throws
        // ClassCastException.
        anim = (AnimationDrawable) teacherVoice.getBackground();
        setListener();
        // Created after the views, so that onCreate can attach the completion listener.
        // releasePlay later sets it to null.
        play = new FLMediaPlayer();


    }

    /**
     * 初始化title
     */
    private void initTitle() {
        title = (TextView) findViewById(R.id.v_title_center_TV);
        ImageView back = (ImageView) findViewById(R.id.v_title_left_IV);
        back.setOnClickListener(this);
        Intent intent = getIntent();
        // A missing extra defaults to 0.
        type = intent.getIntExtra(TYPE, 0);
        if (type == 1) {
            title.setText("解析评测");
        }
    }

    /**
     * 初始化错误知识点
     *
     * @param errorKnowledgePointList
     */
    private void initErrorKnowledge(ArrayList<ExerciseErrorKnowledgePointBean> errorKnowledgePointList) {
        // With no missed knowledge points the whole section is hidden.
        if (errorKnowledgePointList == null || errorKnowledgePointList.isEmpty()) {
            findViewById(R.id.error_layout).setVisibility(View.GONE);
            return;
        }

        // Only the first non-empty list builds chips, so binding again cannot duplicate them.
        if (currentErrorKnowledgePointList == null) {
            currentErrorKnowledgePointList = errorKnowledgePointList;
            // Every chip is 20 dp tall and as wide as its text.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2Px(20));
            for (ExerciseErrorKnowledgePointBean knowledgePoint : errorKnowledgePointList) {
                MyTextViewForTypefaceZH point = new MyTextViewForTypefaceZH(this);
                point.setPadding(dp2Px(8), dp2Px(4), dp2Px(8), dp2Px(4));
                point.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_label_cwzsd));
                point.setTextColor(Color.parseColor("#00a0ff"));
                point.setText(knowledgePoint.knowledgeContent);
                point.setGravity(Gravity.CENTER);
                point.setTextSize(10);
                point.setSingleLine(true);
                point.setEllipsize(TextUtils.TruncateAt.END);
                fl_point.addView(point, params);
            }
        }
    }

    /**
     * 添加题目部分
     */
    private MyTextViewForTypefaceZH initDT(String titleName, boolean hasItem) {
        MyTextViewForTypefaceZH dt = new MyTextViewForTypefaceZH(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2Px(33));
        params.setMargins(dp2Px(12), 0, 0, 0);
        dt.setLayoutParams(params);
        dt.setGravity(Gravity.CENTER_VERTICAL);
        dt.setSingleLine();
        dt.setEllipsize(TextUtils.TruncateAt.END);
        dt.setText(titleName);
        if (hasItem) {
            dt.setTextColor(Color.parseColor("#404040"));
        } else {
            dt.setTextColor(Color.parseColor("#a0a0a0"));
        }
        dt.setTextSize(14);
        return dt;
    }


    /**
     * 在界面上加入测试情况的布局
     */
    private void addLayout() {
        View testResult = LayoutInflater.from(this).inflate(R.layout.view_result_test, null);
        LinearLayout.LayoutParams testparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2Px(124));
        useNumber = (MyTextViewForTypefaceZH) testResult.findViewById(R.id.use_number);
        defeatRate = (MyTextViewForTypefaceZH) testResult.findViewById(R.id.defeat_rate);
        highestScore = (MyTextViewForTypefaceZH) testResult.findViewById(R.id.highest_score);
        aveScore = (MyTextViewForTypefaceZH) testResult.findViewById(R.id.ave_score);
        content.addView(testResult, 1, testparams);
    }

    /**
     * 添加题目类型
     *
     * @param sectionHeaderList
     */
    private void addHeaderTitle(ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList) {
        if (sectionHeaderList == null || sectionHeaderList.isEmpty()) {
            return;
        }
        for (ExerciseQuestionSectionHeader item : sectionHeaderList) {
            View title = LayoutInflater.from(this).inflate(R.layout.view_first_title, null);
            MyTextViewForTypefaceZH titleTxt = (MyTextViewForTypefaceZH) title.findViewById(R.id.title);
            LinearLayout ll_list = (LinearLayout) title.findViewById(R.id.ll_list);
            ImageView[] imageViews = new ImageView[item.sectionHeaderLevel];
            for (int i = 0; i < item.sectionHeaderLevel; i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(dp2Px(5), 0, 0, 0);
                imageView.setLayoutParams(params);
                imageViews[i] = imageView;
                imageView.setBackgroundResource(R.drawable.cj_list_sign);
                ll_list.addView(imageView);
            }
            titleTxt.setText(item.sectionHeaderTitle);
            // The cast requires the title text in this layout to sit inside a RelativeLayout.
            RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams) titleTxt.getLayoutParams();
            textViewParams.setMargins(UtilMethod.dp2px(this, 10), 0, UtilMethod.dp2px(this, 5), 0);
            titleTxt.setLayoutParams(textViewParams);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2Px(26));
            params.setMargins(0, 0, 0, 0);
            content.addView(title, params);
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        teacherVoice.setOnClickListener(this);
        findViewById(R.id.img_paihang).setOnClickListener(this);
    }

    /**
     * 响应事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Handles the back arrow, the rank button and the voice view.
        switch (v.getId()) {
            case R.id.v_title_left_IV:
                finish();
                break;
            case R.id.img_paihang:
                // The first tap records the preference and hides the guide, so judgeShowImg keeps
                // it hidden on later resumes.
                boolean isShow = UtilSharedpreferences.getBooleanSetting(getApplication(), FIRST_SHOW_IMG);
                if (!isShow) {
                    UtilSharedpreferences.setSetting(getApplication(), FIRST_SHOW_IMG, true);
                    findViewById(R.id.right_tips).setVisibility(View.GONE);
                }
                // Before the detail has loaded, exampaperId is empty and the tap does nothing
                // further.
                if (!TextUtils.isEmpty(exampaperId)) {
                    TeacherMarkRankListActivity.launch(this, operationId, isOneOnOne);
                }

                break;

            case R.id.voice:
                // 判断是否是快速点击，快速点击则不触发事件
                if (!UtilMethod.isFastDoubleClick()) {
                    if (!TextUtils.isEmpty(soundUrl)) {
                        playSound(soundUrl);
                    }
                }
                break;
        }
    }

    /**
     * 初始化数据来源
     */
    private void initData() {
        Intent intent = getIntent();
        operationId = intent.getStringExtra("operationId");
        exerciseSubject = intent.getStringExtra("exerciseSubject");
        getData();
    }

    /**
     * Detail request with tag 2 and a progress dialog. reloadRequest calls this again after a
     * network error.
     */
    private void getData() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("operationId", operationId);
        paramsMap.put("operationType", operationType);
        noHttpRequest.postFileOrStringRequest(2, "https://api.school.example/booknet/exercise/get-exercise-detail", paramsMap,
                HttpProgressDialog.createDialog(this), this);
    }

    /**
     * 绑定Views
     */
    protected void bindView(ExamHomeworkExerciseBean response) {
        if (type != 1) {
            title.setText(response.name);
        }
        questionBigItemList = response.questionBigItemList;
        exampaperId = response.exampaperId;

        String strRightRate = response.getScore;
        if (TextUtils.isEmpty(strRightRate)) { //获取不到成绩直接显示--
            strRightRate = "--";
            rightRate.setText(strRightRate);

        } else {
            // Scores of three or more characters drop to 26 sp. For example "100" shrinks and "95"
            // keeps the layout size.
            if (strRightRate.length() >= 3) {
                rightRate.setTextSize(26f);
            }
            rightRate.setText(strRightRate);
        }
        // Concatenating with "" turns the rank into text, so setText is not given a number.
        paiHang.setText(response.myRank + "");
        initstatisticInfo(response.statisticInfo);
        initComment(response.commentInfo);
        initErrorKnowledge(response.errorKnowledgePointList);
        initQusetionBigItem(response.questionBigItemList);
        paperItems = new TeacherMarkResultBigBeanListAdapter(questionBigItemList).getTeacherMarkResultBigBeanList();
    }

    /**
     * 初始化数据分析
     *
     * @param statisticInfo
     */
    private void initstatisticInfo(StatisticInfoBean statisticInfo) {
        useNumber.setText(statisticInfo.usersCount);
        aveScore.setText(statisticInfo.averageScore);
        highestScore.setText(statisticInfo.highestScore);
        defeatRate.setText(statisticInfo.beatRate);

    }

    /**
     * 使用Glide加载缓存的头像
     */
    private void setHeaderBitmap(final CircleImageView circleImageView, String imgurl) {
        Glide.with(this).load(imgurl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int dip47 = UtilMethod.dp2px(ResultTestActivity.this, 47);
                Bitmap bitmap = BitmapScale.centerSquareScaleBitmap(resource, dip47);
                circleImageView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * 初始化评论部分
     *
     * @param commentInfo
     */
    private void initComment(CommentInfoBean commentInfo) {
        if (commentInfo == null) {//没有评论，直接将评论隐藏
            hideComment();
            return;
        }
        if (!TextUtils.isEmpty(commentInfo.teacherHeader)) {
            setHeaderBitmap(teacherAvatar, commentInfo.teacherHeader);
        }
        teacherName.setText(commentInfo.teacherName);
        soundUrl = commentInfo.audioComment;
        String strComment = commentInfo.textComment;
        boolean emptySound = TextUtils.isEmpty(soundUrl);
        boolean emptyComment = TextUtils.isEmpty(strComment);
        if (emptySound && emptyComment) {//老师没有评论,但是有一个头像和姓名
            hideComment();
            return;
        } else if (!emptySound && emptyComment) {//只有语音评论
            strSecond = commentInfo.audioDuration;
            initCommentText();
        } else if (!emptySound && !emptyComment) {//两个都有
            comments.setText(strComment);
            comments.setTextSize(12);
            showComment = true;

        } else if (emptySound && !emptyComment) {//仅有文字评论
            comments.setText(strComment);
            comments.setTextSize(12);
            teacherVoice.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the current second and queues the next tick 1000 ms later. It does nothing once isStop
     * is set or a text comment is shown.
     */
    private void startDJS() {
        if (!isStop) {//语音停止后不再倒计时
            if (!showComment) {//有文字评论时不显示倒计时
                setCommentText();
                //发送展示倒计时
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }


    }

    /**
     * Resets the countdown to the full duration from strSecond. It does nothing when a text
     * comment is shown.
     */
    private void initCommentText() {
        if (!showComment) {
            second = Integer.parseInt(strSecond);
            setCommentText();
        }
    }

    /**
     * Shows the remaining time centered at 24 sp in the text comment view.
     */
    private void setCommentText() {
        if (comments.getGravity() != Gravity.CENTER) {
            comments.setGravity(Gravity.CENTER);
        }
        comments.setTextSize(24);
        String showTime = secToTime(second);
        comments.setText(showTime);
    }

    private String getCommentTime(long second) {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(second * 1000 + 57600000);
        return df.format(date);
    }

    /**
     * Formats seconds as mm:ss, or hh:mm:ss from one hour up. Examples: 75 gives "01:15". 3725
     * gives minute 62, hour 1, minute 2, second 5, so "01:02:05". Zero or less gives "00:00".
     * 360000 or more gives "99:59:59".
     */
    private String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0) {
            timeStr = "00:00";
        } else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99) {
                    timeStr = "99:59:59";
                } else {
                    minute = minute % 60;
                    second = time - hour * 3600 - minute * 60;
                    timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
                }
            }
        }

        return timeStr;
    }

    /**
     * Pads 0 to 9 to two digits, so 5 gives "05". Larger and negative values are left unpadded.
     */
    private String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * 隐藏评论内容
     */
    private void hideComment() {
        findViewById(R.id.layout_comment).setVisibility(View.GONE);
    }

    /**
     * Runs once: for each big item it adds its section headers, a title row with summed scores,
     * and then its question grid. The list must be non-null.
     */
    private void initQusetionBigItem(ArrayList<ExerciseQuestionBigItemBean> questionBigItemList) {
        if (currentQuestionBigItemList == null) {
            currentQuestionBigItemList = questionBigItemList;
            for (ExerciseQuestionBigItemBean item : questionBigItemList) {
                addHeaderTitle(item.sectionHeaderList);
                ArrayList<ExerciseQuestionSmallItem> smallItemLists = item.smallItemList;
                boolean hasItem = true;
                // A big item with no small items hides its score block.
                int smallSize = smallItemLists.size();
                if (smallSize == 0) {
                    hasItem = false;
                }
                // Example: myScore 2.5 and 3 against smallItemScore 5 and 5 gives score 5.5 and
                // total 10, shown as "5.5" and "10分".
                float score = 0;
                float total = 0;
                for (ExerciseQuestionSmallItem SmallItem : smallItemLists) {
                    score += SmallItem.myScore;
                    total += SmallItem.smallItemScore;
                }
                addDT(item.bigItemTitle, item.bigItemDirLevel, hasItem, score, total);
                updateSmailTestView(smallItemLists);
            }
        }
    }

    /**
     * Adds a 32 dp title row with level marker icons and the earned and total score.
     */
    private void addDT(String titleName, int level, boolean hasItem, float score, float total) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_first_title, null);
        LinearLayout view_linear = (LinearLayout) view.findViewById(R.id.view_linear);
        MyTextViewForTypefaceZH view_title = (MyTextViewForTypefaceZH) view.findViewById(R.id.title);
        MyTextViewForTypefaceZH view_score = (MyTextViewForTypefaceZH) view.findViewById(R.id.view_score);
        MyTextViewForTypefaceZH view_total = (MyTextViewForTypefaceZH) view.findViewById(R.id.view_total);
        LinearLayout ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
        view_linear.setVisibility(hasItem ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2Px(32));
        ImageView[] imageViews = new ImageView[level];
        for (int i = 0; i < level; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams LevelParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LevelParams.setMargins(dp2Px(5), 0, 0, 0);
            imageView.setLayoutParams(LevelParams);
            imageViews[i] = imageView;
            imageView.setBackgroundResource(R.drawable.cj_list_sign);
            ll_list.addView(imageView);
        }
        view_title.setText(titleName);
        RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams) view_title.getLayoutParams();
        // The title gets a 10 dp left and a 100 dp right margin.
        textViewParams.setMargins(UtilMethod.dp2px(this, 10), 0, UtilMethod.dp2px(this, 100), 0);
        view_title.setLayoutParams(textViewParams);
        // String.valueOf(10.0f) is "10.0", which subZeroAndDot trims to "10".
        view_score.setText(subZeroAndDot(String.valueOf(score)) + "");
        view_total.setText(subZeroAndDot(String.valueOf(total)) + "分");
        view.findViewById(R.id.view).setVisibility(View.VISIBLE);
        content.addView(view, params);
    }

    /**
     * 初始化分割线,第一条带上边距
     *
     * @param position
     */
    private View initLineView(int position) {
        View lineview = new View(this);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        if (position == 0) {
            lineParams.setMargins(0, dp2Px(20), 0, 0);
        }
        lineview.setLayoutParams(lineParams);
        lineview.setBackgroundResource(R.drawable.group_diving_line);
        return lineview;
    }

    @Override
    protected void onDestroy() {
        // Pending requests, queued countdown ticks, the player and the screen listener are all
        // released here.
        super.onDestroy();
        noHttpRequest.cancelRequest();
        mHandler.removeCallbacksAndMessages(null);
        releasePlay();
        if (null != screenListener) {
            screenListener.unregisterListener();
        }
    }

    /**
     * 页面暂停的时候要,停止音频
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Both play and anim must exist. The countdown is stopped together with the audio.
        if (play != null && anim != null) {
            play.stop();
            anim.stop();
            anim.selectDrawable(0);
            stopCountdown();
        }
    }

    /**
     * Ends the countdown tick chain once audio has been stopped outside playSound, and shows the
     * full duration again if a countdown was set up.
     */
    private void stopCountdown() {
        isStop = true;
        mHandler.removeMessages(0);
        // Initially second is -1, so the reset runs only when a countdown has been set up.
        if (second >= 0) {
            initCommentText();
        }
    }

    /**
     * 释放播放的资源
     */
    private void releasePlay() {
        // After this, play is null. playSound creates a new player if it is tapped again.
        if (play != null) {
            play.stop();
            play = null;
        }
    }

    /**
     * Starts this screen. A hasRead of 1 skips the reading task and the read broadcast.
     */
    public static void launch(Activity activity, String operationId, String exerciseSubject, int type, int hasRead) {
        Intent intent = new Intent(activity, ResultTestActivity.class);
        intent.putExtra("operationId", operationId);
        intent.putExtra("exerciseSubject", exerciseSubject);
        intent.putExtra(TYPE, type);
        intent.putExtra(HASREAD, hasRead);
        activity.startActivity(intent);
    }

    /**
     * Example: at density 2.0, 20 dp gives 40 px.
     */
    private int dp2Px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        judgeShowImg();
    }

    /**
     * Runs on every resume, so the guide reflects the latest preference.
     */
    private void judgeShowImg() {
        boolean isShow = UtilSharedpreferences.getBooleanSetting(getApplication(), FIRST_SHOW_IMG);
        ImageView imgGuide = (ImageView) findViewById(R.id.right_tips);
        if (isShow) {
            imgGuide.setVisibility(View.GONE);
        } else {
            imgGuide.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 播放或停止老师的语音评论
     */
    private void playSound(String url) {
        if (TextUtils.isEmpty(url)) {
        }
        // The player is recreated here if releasePlay has set it to null.
        if (play == null) {
            play = new FLMediaPlayer();
        }
        // Toggles playback. isStop is set before the text reset and before the countdown so that
        // startDJS sees the new state, and a tick already queued is removed. When stopping, the
        // countdown text returns to the full duration and the animation rests on its first frame.
        if (play.isPlaying()) {
            isStop = true;
            mHandler.removeMessages(0);
            initCommentText();
            play.stop();
            anim.stop();
            anim.selectDrawable(0);
        } else {
            isStop = false;
            play.play(url);
            anim.start();
            //开始倒计时
            startDJS();
        }
    }

    /**
     * Builds rows of five question cells. Rows are added to content only after all cells are
     * placed.
     */
    private void updateSmailTestView(final ArrayList<ExerciseQuestionSmallItem> smallItemList) {
        ArrayList<View> smail_LLs = new ArrayList<>();
        int position = 0;
        int i = 0;

        for (final ExerciseQuestionSmallItem bean : smallItemList) {
            final int itemIndex = position;
            //每5条数据一行
            if (i % 5 == 0) {
                View contentView = LayoutInflater.from(this).inflate(R.layout.activity_exercises_list_ll_for_small_test, null);
                LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.v_small_group_LL);
                smail_LLs.add(ll);
            }
            View view = LayoutInflater.from(this).inflate(R.layout.activity_exam_list_small_test_item, null);
            View v_small_RL = view.findViewById(R.id.v_small_RL);
            ViewGroup.LayoutParams lp = v_small_RL.getLayoutParams();
            // Each cell is one fifth of the screen width, for example 216 px on a 1080 px screen.
            lp.width = UtilMethod.getScreenWH(this)[0] / 5;
            v_small_RL.setLayoutParams(lp);
            TextView v_small_num_TV = (TextView) view.findViewById(R.id.v_small_num_TV);
            TextView v_small_num = (TextView) view.findViewById(R.id.v_small_num);

            //如果是解答题和填空题那么分数就不要显示,考试列表页面和考试页面都这样处理
            if (bean.typeStruct == 2 || bean.typeStruct == 3 || bean.typeStruct == 4 || bean.typeStruct == 5) {
                v_small_num_TV.setText("");
                //显示序号
                v_small_num.setVisibility(View.VISIBLE);
                v_small_num.setText(bean.smallItemSeq);
                //绘制上半部分
                if(!bean.hasComment) {
                    if ("0".equals(bean.doResult)) {
                        v_small_num_TV.setBackgroundResource(R.drawable.img_grade_wrong_nor);
                        v_small_num.setBackgroundResource(R.drawable.img_ksth_wrong);
                    } else if ("1".equals(bean.doResult)) {
                        v_small_num_TV.setBackgroundResource(R.drawable.img_grade_right_nor);
                        v_small_num.setBackgroundResource(R.drawable.img_ksth_right);
                    } else if ("2".equals(bean.doResult)) {
                        v_small_num_TV.setBackgroundResource(R.drawable.img_grade_helf_nor);
                        v_small_num.setBackgroundResource(R.drawable.img_ksth_helf);
                    }
                } else {
                    if ("0".equals(bean.doResult)) {
                        v_small_num_TV.setBackgroundResource(R.drawable.img_grade_wrong);
                        v_small_num.setBackgroundResource(R.drawable.img_ksth_wrong);
                    } else if ("1".equals(bean.doResult)) {
                        v_small_num_TV.setBackgroundResource(R.drawable.img_grade_right);
                        v_small_num.setBackgroundResource(R.drawable.img_ksth_right);
                    } else if ("2".equals(bean.doResult)) {
                        v_small_num_TV.setBackgroundResource(R.drawable.img_grade_helf);
                        v_small_num.setBackgroundResource(R.drawable.img_ksth_helf);
                    }
                }
            } else {
                // For other types the earned score is shown trimmed, sized by getStringSize and
                // colored by result: "0" red, "1" blue, "2" orange.
                v_small_num_TV.setText(subZeroAndDot(String.valueOf(bean.myScore)));
                v_small_num_TV.setTextSize(getStringSize(subZeroAndDot(String.valueOf(bean.myScore))));
                //显示序号
                v_small_num.setVisibility(View.VISIBLE);
                v_small_num.setText(bean.smallItemSeq);
                //绘制上半部分
                if(!bean.hasComment) {
                    if ("0".equals(bean.doResult)) {
                        v_small_num_TV.setBackgroundResource(R.drawable.img_grade_wrongbg_nor);
                        v_small_num.setBackgroundResource(R.drawable.img_ksth_wrong);
                        v_small_num_TV.setTextColor(Color.parseColor("#FF4040"));
                    } else if ("1".equals(bean.doResult)) {
                        v_small_num_TV.setBackgroundResource(R.drawable.img_grade_rightbg_nor);
                        v_small_num.setBackgroundResource(R.drawable.img_ksth_right);
                        v_small_num_TV.setTextColor(Color.parseColor("#00a0ff"));
                    } else if ("2".equals(bean.doResult)) {
                        v_small_num_TV.setBackgroundResource(R.drawable.img_grade_helfbg_nor);
                        v_small_num.setBackgroundResource(R.drawable.img_ksth_helf);
                        v_small_num_TV.setTextColor(Color.parseColor("#fdb63a"));
                    }
                } else {
                    if ("0".equals(bean.doResult)) {
                        v_small_num_TV.setBackgroundResource(R.drawable.img_grade_wrongbg);
                        v_small_num.setBackgroundResource(R.drawable.img_ksth_wrong);
                        v_small_num_TV.setTextColor(Color.parseColor("#FF4040"));
                    } else if ("1".equals(bean.doResult)) {
                        v_small_num_TV.setBackgroundResource(R.drawable.img_grade_rightbg);
                        v_small_num.setBackgroundResource(R.drawable.img_ksth_right);
                        v_small_num_TV.setTextColor(Color.parseColor("#00a0ff"));
                    } else if ("2".equals(bean.doResult)) {
                        v_small_num_TV.setBackgroundResource(R.drawable.img_grade_helfbg);
                        v_small_num.setBackgroundResource(R.drawable.img_ksth_helf);
                        v_small_num_TV.setTextColor(Color.parseColor("#fdb63a"));
                    }
                }
            }

            // itemIndex is captured per cell, so each tap passes the smallItemId of the tapped
            // question. Tapping before paperItems has entries does nothing, and without a network
            // only a toast is shown.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    paperItemsList.clear();
                    if (paperItems.size() > 0) {
                        for (int i = 0; i < paperItems.size(); i++) {
                            if (paperItems.get(i).smallItems.size() > 0)
                                paperItemsList.add(paperItems.get(i));
                        }
                        if (!isNetConnected()) {
                            ToastUtil.showToast(ResultTestActivity.this, "没有网络,请检查您的网络！");
                        } else {
                            MarkTestDetailNeoActivity.launchActivity(ResultTestActivity.this, exampaperId, paperItemsList, smallItemList.get(itemIndex).smallItemId, "https://api.school.example/yjy/item/small-item-analyze-v32-h5", exerciseSubject);
                        }
                    }
                }
            });
            ((LinearLayout) smail_LLs.get(smail_LLs.size() - 1).findViewById(R.id.v_small_group_LL)).addView(view);

            position++;
            i++;
        }

        for (View view : smail_LLs) {
            content.addView(view);
        }

    }

    /**
     * Trims trailing zeros and then a trailing dot, but only when a dot appears after the first
     * character. Examples: "2.50" gives "2.5", "3.0" gives "3", "100" is unchanged.
     */
    public String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * Returns 15 sp for strings longer than three characters and 18 sp otherwise. For example
     * "12.5" gives 15 and "8" gives 18.
     */
    public int getStringSize(String str) {
        int size = 18;
        if (str.length() > 3) {
            size = 15;
        } else {
            size = 18;
        }
        return size;
    }

    /**
     * 判断网络是否畅通
     *
     * @return
     */
    private boolean isNetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (NetworkInfo ni : infos) {
                    if (ni.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        switch (requestTag) {
            case 1:
                TabMyCompleteOneTaskBean tabMyCompleteOneTaskBean = gson.fromJson(responseStr, TabMyCompleteOneTaskBean.class);
                // Only state "200" counts as success. The new point total goes into the kept user
                // bean, a "+n" toast shows the points gained, and the stored details are cleared
                // and then saved again from the updated bean.
                if (tabMyCompleteOneTaskBean != null && "200".equals(tabMyCompleteOneTaskBean.state)) {
                    userDetailBean_DB.point = tabMyCompleteOneTaskBean.pointTotal;

                    ToastDialog.getInstance(getApplication()).show("+" + tabMyCompleteOneTaskBean.pointNew + "码粒");
                    UserMsgSharedpreferences.getInstance().clearSetting();
                    UserMsgSharedpreferences.getInstance().saveUserDetailMsg(gson.toJson(userDetailBean_DB));
                }


                break;

            case 2:
                ExamHomeworkExerciseBean bean = gson.fromJson(responseStr, ExamHomeworkExerciseBean.class);
                // The detail response supplies isOneOnOne and the operationId used from here on.
                isOneOnOne = bean.isOneOnOne;
                operationId = bean.operationId;
                // Shows the content and hides the no-network notice, in case an earlier attempt
                // failed.
                findViewById(R.id.ll_contents).setVisibility(View.VISIBLE);
                mCnv.setVisibility(View.GONE);

                // The views are bound before the task check. The task request starts only after a
                // successful detail load.
                this.bindView(bean);
                this.isCheckAddMaliNum();
                //通知列表更新阅读状态
                int hasRead = getIntent().getIntExtra(HASREAD, 0);
                // For an unread item, a static flag is set on SchoolFragment and a broadcast
                // carries the operationId, so the list can mark it as read.
                if (hasRead != 1) {
                    SchoolFragment.updateReadNum = true;//已读消息
                    Intent updateTestList = new Intent();
                    updateTestList.setAction("MSX_ACTION_TEST_ITEM_HAS_READ");
                    updateTestList.putExtra("MSX_ACTION_TEST_ITEM_REPORTID", operationId);
                    sendBroadcast(updateTestList);
                }


                break;

        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // Shows the server's error message for either tag.
        ToastDialog.getInstance(this).show(errorBean.errorMsg);

    }

    @Override
    public void responseNetworkError(int requestTag) {
        // Only a failed detail request shows the reload notice. A failed task report is silent.
        if (requestTag == 2) {
            mCnv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void reloadRequest() {
        getData();
    }
}
