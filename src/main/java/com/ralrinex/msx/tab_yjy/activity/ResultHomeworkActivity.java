/*
 * Shows a student's graded homework result. The operation id is posted to the exercise-detail
 * endpoint on create, and again on reload after a network error. The JSON reply is parsed into
 * ExamHomeworkExerciseBean, and bindView fills the header, the teacher comment, the
 * knowledge-point labels and, for every big item, its section headers, a title row and rows of
 * five small-item cells. Tapping a cell copies the big items that have small items from paperItems
 * into paperItemsList and opens the detail screen for that small item. The teacher's audio comment
 * plays through FLMediaPlayer while mHandler counts down once a second on the comment text;
 * playSound, the handler, onPause, the screen-off listener and stopCountdown all share second,
 * isStop and showComment.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_yjy.bean.CommentInfoBean;
import com.ralrinex.msx.tab_yjy.bean.ExamHomeworkExerciseBean;
import com.ralrinex.msx.tab_yjy.bean.ExerciseErrorKnowledgePointBean;
import com.ralrinex.msx.tab_yjy.bean.ExerciseQuestionBigItemBean;
import com.ralrinex.msx.tab_yjy.bean.ExerciseQuestionSectionHeader;
import com.ralrinex.msx.tab_yjy.bean.ExerciseQuestionSmallItem;
import com.ralrinex.msx.tab_yjy.bean.JsMarkBean;
import com.ralrinex.msx.tab_yjy.bean.JsMarkListBean;
import com.ralrinex.msx.tab_yjy.bean.TeacherMarkResultBigBean;
import com.ralrinex.msx.tab_yjy.bean.TeacherMarkResultBigBeanListAdapter;
import com.ralrinex.msx.util.ScreenListener;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.activity.browse_images.BrowseImagesActivity;
import com.ralrinex.msx.util.activity.browse_images.BrowseMarkedImagesActivity;
import com.ralrinex.msx.util.bitmap.BitmapScale;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.UtilSharedpreferences;
import com.ralrinex.msx.util.view.CircleImageView;
import com.ralrinex.msx.util.view.CircleLayout;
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
 * 作业结果页
 */
public class ResultHomeworkActivity extends BaseActivity implements View.OnClickListener, CircleLayout.OnItemClickListener, CommonNoticeView.ClickReloadListener, NoHttpRequest.HttpResultWithTag, NoHttpRequest.NetworkErrorListener {
    /**
     * Registered in onCreate and unregistered in onDestroy; when the screen turns off its callback
     * stops the audio and the countdown.
     */
    ScreenListener screenListener;
    public static final String TAG = "ResultHomeworkActivity";

    // 由试题列表转换的大题数据
    private ArrayList<TeacherMarkResultBigBean> paperItems = new ArrayList<>();
    private String operationId;
    private String exerciseSubject;
    // 请求接口的类别
    private static final String operationType = "2";

    private LinearLayout content;
    private MyTextViewForTypefaceEN rightRate;
    private MyTextViewForTypefaceNUM paiHang;
    private CircleImageView teacherAvatar;
    private MyTextViewForTypefaceZH teacherName;
    private MyTextViewForTypefaceZH comments;
    private TextView teacherVoice;
    private FLMediaPlayer play;
    private AnimationDrawable anim;
    /**
     * Set from the comment in initComment; a tap on the voice view plays it only when it is
     * non-empty.
     */
    private String soundUrl;
    /**
     * Audio duration in whole seconds, as a decimal string. It is set only for an audio-only
     * comment, and initCommentText parses it into second.
     */
    private String strSecond;
    private CommonNoticeView mCnv;

    public static final String OPERATION_ID = "operationId";
    public static final String OPERATION_TYPE = "operationType";
    public static final String EXERCISE_SUBJECT = "exerciseSubject";

    // 首次进入
    private static final String FIRST_SHOW_IMG = "show_img";
    private String paperId;
    private FlowLayout fl_point;
    private TextView title;
    private ArrayList<ExerciseQuestionBigItemBean> questionBigItemList;
    /**
     * Cleared and refilled on every cell click, so it holds only the big items from the latest
     * filtering pass.
     */
    private ArrayList<TeacherMarkResultBigBean> paperItemsList = new ArrayList<>();
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Replaced only when the reply has paper images; otherwise it stays an empty list and the
     * original-image entry shows a no-data toast.
     */
    private ArrayList<String> mPaperImageList = new ArrayList<>();
    private static final String TYPE = "type";
    /**
     * Built lazily on the first tap of the more button and reused after that; toggled between
     * shown and dismissed.
     */
    private PopupWindow mPopViewMore;
    private ImageView mTitleMore;
    public static final String MARKTYPE = "markType";
    /**
     * From the MARKTYPE extra, default 1. Value 1 shows the revise view in the alternate title
     * bar; 2 or 3 with a rank of 0 blocks the rank list.
     */
    private int mMarkType;
    /**
     * Stays null unless the reply carries answer images; the answer-image entry checks for null
     * first.
     */
    private JsMarkListBean mMarkListBean;
    public static final String HASREAD = "hasRead";

    /**
     * Request code that both cell-click paths pass to MarkTestDetailNeoActivity.launchActivity.
     */
    public static final int RESULTHOMEWORKACTIVITY_FLAG = 100;

    /**
     * Remaining countdown seconds. -1 means no countdown has been set up, and stopCountdown checks
     * for second >= 0 before restoring the text.
     */
    private long second = -1;
    /**
     * Created during field initialisation on the main thread, so ticks run on the UI thread.
     * Message 0 is one tick. With strSecond "3": startDJS shows 3 and queues a tick; ticks then
     * show 2, 1 and 0; the next tick sees 0 and calls initCommentText, which puts 3 back and
     * queues nothing.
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
     * True when the comment has both text and audio. initCommentText and startDJS then never write
     * the countdown, so the text comment stays in place.
     */
    private boolean showComment = false;
    /**
     * Set by every stop path and cleared just before playback starts; startDJS checks it so a tick
     * that is already running does not queue another.
     */
    private boolean isStop = false;
    /**
     * Copied from the reply in bindView; a value of 0 together with mark type 2 or 3 stops the
     * rank button from opening the list.
     */
    private int mMyRank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_homework);

        // initView runs first because it creates play and binds the views that the audio listener
        // below and the later bindView use.
        initView();
        initData();

        // 屏锁
        screenListener = new ScreenListener(this);
        // Only the screen-off callback does work; the other two are left empty.
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onUserPresent() {
            }
            @Override
            public void onScreenOn() {
            }
            @Override
            public void onScreenOff() {
                // Stops playback and the countdown when the screen turns off and resets the
                // animation to its first frame.
                if (play != null && anim != null) {
                    stopCountdown();
                    play.stop();
                    anim.stop();
                    anim.selectDrawable(0);
                }
            }
        });
        //设置音频文件的监听事件
        play.setOnAudioLenthListener(new FLMediaPlayer.AudioListener() {
            @Override
            public void AudioFilePlayOver() {
                // At the end of the file only the animation is reset to its first frame. The
                // countdown keeps its own one-second timing and resets itself when second reaches
                // 0.
                if (anim != null) {
                    anim.stop();
                    anim.selectDrawable(0);
                }
            }

            @Override
            public void AudioFilePlayMillisecTime(long lenth) {
            }

            @Override
            public void AduioFilePlayFail() {
                // Playback failure shows only a toast; the animation and countdown are left as
                // they are.
                ToastUtil.showToast(ResultHomeworkActivity.this, "播放异常，请检查您的网络.");
            }
        });

    }

    // 初始化控件
    private void initView() {
        // Routes network errors to responseNetworkError, which shows the no-network notice.
        noHttpRequest.setNetworkErrorListener(this);
        initTitle();
        content = (LinearLayout) findViewById(R.id.ll_contents);
        rightRate = (MyTextViewForTypefaceEN) findViewById(R.id.right_rate);
        paiHang = (MyTextViewForTypefaceNUM) findViewById(R.id.pai_hang);
        teacherAvatar = (CircleImageView) findViewById(R.id.teacher_avatar);
        teacherName = (MyTextViewForTypefaceZH) findViewById(R.id.teacher_name);
        comments = (MyTextViewForTypefaceZH) findViewById(R.id.comments);
        teacherVoice = (TextView) findViewById(R.id.voice);
        fl_point = (FlowLayout) findViewById(R.id.fl_zhishi_point);
        // The voice view's background must be an AnimationDrawable. Playback starts it, and every
        // stop path stops it and selects frame 0.
        anim = (AnimationDrawable) teacherVoice.getBackground();

        setListener();

        // Created here so the audio listener registered in onCreate has a player. releasePlay sets
        // it to null, and playSound creates a new one in that case.
        play = new FLMediaPlayer();

        mCnv = (CommonNoticeView) findViewById(R.id.cnv_notice);
        mCnv.setmClickReloadListener(this);
        // The notice stays in its no-network state. It becomes visible only on a network error,
        // and its reload click calls reloadRequest.
        mCnv.setType(CommonNoticeView.Type.NONET);
        // actionbar = 44dp
        int height = UtilMethod.getScreenWH(this)[1] - UtilMethod.dp2px(this, 44);
        mCnv.setViewHeight(height);

    }

    // 每个大题下的小题
    private void initSmallItem(int[] count, int[] smalItemIds, String[] itemSeq) {
        // Builds one CircleLayout from the count and id arrays and appends it to content; its
        // clicks go to onItemClickListener.
        CircleLayout clExes = new CircleLayout(this);
        clExes.setCount(count, smalItemIds);
        clExes.setItemText(itemSeq);
        clExes.setOnItemClickListener(this);
        content.addView(clExes);
    }

    // 秒数格式化为 HH:mm:ss
    private String getCommentTime(long second) {
        // Treats second as seconds from the epoch, adds a fixed millisecond offset and formats
        // with a 24-hour HH:mm:ss pattern in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(new Date(second * 1000 + 57600000L));
    }

    // 知识点
    private void initErrorKnowledge(ArrayList<ExerciseErrorKnowledgePointBean> errorKnowledgePointList) {
        // add error
        if (errorKnowledgePointList == null || errorKnowledgePointList.isEmpty()) {
            // An empty or null list hides the whole knowledge-point section, so no empty
            // FlowLayout is left on screen.
            findViewById(R.id.error_layout).setVisibility(View.GONE);
            return;
        }

        // Every label gets the same wrap-width, 20dp-high params. At a density of 2.0 that is 40
        // pixels.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2Px(20));
        for (ExerciseErrorKnowledgePointBean knowledge : errorKnowledgePointList) {
            // One single-line, ellipsized blue label per point. FlowLayout places them in order
            // and wraps them onto new lines.
            MyTextViewForTypefaceZH point = new MyTextViewForTypefaceZH(this);
            point.setPadding(dp2Px(8), dp2Px(4), dp2Px(8), dp2Px(4));
            point.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_label_cwzsd));
            point.setTextColor(Color.parseColor("#00a0ff"));
            point.setText(knowledge.knowledgeContent);
            point.setGravity(Gravity.CENTER);
            point.setTextSize(10);
            point.setSingleLine(true);
            point.setEllipsize(TextUtils.TruncateAt.END);
            fl_point.addView(point, params);
        }
    }

    /**
     * Wires both back buttons and the more button, and reads the TYPE and MARKTYPE extras that
     * decide which title bar is shown.
     */
    private void initTitle() {
        title = ((TextView) findViewById(R.id.v_title_center_TV));
        ImageView back = (ImageView) findViewById(R.id.v_title_left_IV);
        back.setOnClickListener(this);

        int type = getIntent().getIntExtra(TYPE, 0);
        mMarkType = getIntent().getIntExtra(MARKTYPE, 1);
        ImageView back2 = (ImageView) findViewById(R.id.left_IV);
        back2.setOnClickListener(this);
        mTitleMore = (ImageView) findViewById(R.id.v_title_more);
        mTitleMore.setOnClickListener(this);
        // With the default type 0 the layout's own title stays. Any other type swaps in the
        // included title bar, where the revise view appears only for mark type 1.
        if (type != 0) {
            findViewById(R.id.title_include).setVisibility(View.VISIBLE);
            findViewById(R.id.title).setVisibility(View.GONE);
            findViewById(R.id.tiltle_revise).setVisibility(mMarkType == 1 ? View.VISIBLE : View.GONE);
        }

    }

    // 设置点击监听
    private void setListener() {
        // 播音
        teacherVoice.setOnClickListener(this);
        findViewById(R.id.img_paihang).setOnClickListener(this);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // Dispatches every click that this activity registered: back buttons, the more popup and
        // its entries, the rank button and the voice button.
        switch (v.getId()) {
            case R.id.v_title_left_IV:
            case R.id.left_IV:
                finish();
                break;
            case R.id.v_title_more:
                // The popup is built on first use, and later taps toggle it: shown below the more
                // icon, or dismissed if it is already showing.
                if (mPopViewMore == null) {
                    showPopupWindow();
                }
                if (!mPopViewMore.isShowing()) {
                    mPopViewMore.showAsDropDown(mTitleMore);
                } else {
                    mPopViewMore.dismiss();
                }
                break;
            case R.id.img_paihang:
                // The first rank tap stores the flag and hides the guide image; later resumes keep
                // it hidden through judgeShowImg.
                boolean isShow = UtilSharedpreferences
                        .getBooleanSetting(getApplication(), FIRST_SHOW_IMG);
                // 只跳一次
                if (!isShow) {
                    UtilSharedpreferences.setSetting(getApplication(),
                            FIRST_SHOW_IMG, true);
                    findViewById(R.id.right_tips).setVisibility(View.GONE);

                }
                // With no rank (0) and mark type 2 or 3, a hint toast is shown and the rank list
                // is not opened.
                if (mMyRank == 0 && (mMarkType == 2 || mMarkType == 3)) {
                    ToastUtil.showToast(this, getString(R.string.str_notmark_goto_hint));
                    return;
                }
                // paperId is set only by bindView, so taps made before the reply arrives do
                // nothing.
                if (!TextUtils.isEmpty(paperId)) {
                    StudentMarkRankListActivity.launchActivity(this, paperId, operationId);
                }
                break;
            case R.id.voice:
                // Each tap toggles playback through playSound; a comment without audio leaves the
                // tap with no effect.
                if (!TextUtils.isEmpty(soundUrl)) {
                    playSound(soundUrl);
                }
                break;
            // A tap on the popup's background area dismisses it.
            case R.id.bg_rl:
                if (mPopViewMore != null && mPopViewMore.isShowing()) {
                    mPopViewMore.dismiss();
                }
                break;
            case R.id.tv_work_orignal_pic://原图
                if (mPopViewMore != null && mPopViewMore.isShowing()) {
                    mPopViewMore.dismiss();
                }
                // Opens the paper images at index 0, or shows the no-data toast when the reply
                // carried none.
                if (mPaperImageList != null && mPaperImageList.size() > 0) {
                    BrowseImagesActivity.launch(ResultHomeworkActivity.this, 0, mPaperImageList);
                } else {
                    ToastUtil.showToast(ResultHomeworkActivity.this, getResources().getString(R.string.str_no_data));
                }
                break;
            case R.id.tv_work_answer_pic://作答图
                if (mPopViewMore != null && mPopViewMore.isShowing()) {
                    mPopViewMore.dismiss();
                }
                // The loop stops at the first image that has marks. urls is used only when no
                // image has marks, and in that case the loop has run over every image and
                // collected all their urls.
                if (mMarkListBean != null) {
                    boolean hasMarks = false;
                    ArrayList<String> urls = new ArrayList<>();
                    for (JsMarkBean markBean : mMarkListBean.homeworkMarks) {
                        if (markBean.marks != null && markBean.marks.size() > 0) {
                            hasMarks = true;
                            break;
                        }
                        urls.add(markBean.url);
                    }
                    // If any image has marks, the marked-image viewer gets the whole bean;
                    // otherwise the plain viewer gets the collected urls.
                    if (hasMarks) {
                        BrowseMarkedImagesActivity.launch(ResultHomeworkActivity.this, 0, mMarkListBean);
                    } else {
                        BrowseImagesActivity.launch(ResultHomeworkActivity.this, 0, urls);
                    }
                } else {
                    ToastUtil.showToast(ResultHomeworkActivity.this, getResources().getString(R.string.str_no_data));
                }
                break;
        }
    }

    /**
     * 添加大题标题
     *
     * @param sectionHeaderList
     */
    private void addHeaderTitle(ArrayList<ExerciseQuestionSectionHeader> sectionHeaderList) {
        // Null or empty input adds nothing, so a big item without section headers starts directly
        // with its title row.
        if (sectionHeaderList == null || sectionHeaderList.isEmpty()) {
            return;
        }
        for (ExerciseQuestionSectionHeader item : sectionHeaderList) {
            View title = LayoutInflater.from(this).inflate(R.layout.view_first_title, null);
            MyTextViewForTypefaceZH titleTxt = (MyTextViewForTypefaceZH) title.findViewById(R.id.title);
            LinearLayout ll_list = (LinearLayout) title.findViewById(R.id.ll_list);
            // Adds one sign icon per level, each with a 5dp left margin; a negative level makes
            // the array allocation throw NegativeArraySizeException.
            ImageView[] imageViews = new ImageView[item.sectionHeaderLevel];
            for (int i = 0; i < item.sectionHeaderLevel; i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams LevelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LevelParams.setMargins(dp2Px(5), 0, 0, 0);
                imageView.setLayoutParams(LevelParams);
                imageViews[i] = imageView;
                imageView.setBackgroundResource(R.drawable.cj_list_sign);
                ll_list.addView(imageView);
            }
            titleTxt.setText(item.sectionHeaderTitle);
            // The cast assumes the title text sits in a RelativeLayout in view_first_title; it
            // gets a 10dp left and 5dp right margin.
            RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams) titleTxt.getLayoutParams();
            textViewParams.setMargins(UtilMethod.dp2px(this, 10), 0, UtilMethod.dp2px(this, 5), 0);
            titleTxt.setLayoutParams(textViewParams);
            // Header rows are 26dp high and are appended to content in list order, ahead of the
            // big item's title row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2Px(26));
            params.setMargins(0, 0, 0, 0);
            content.addView(title, params);
        }
    }

    /**
     * Builds a big-item title row from the same layout as addHeaderTitle, but 33dp high, with a
     * 100dp right margin on the text and the divider view shown.
     */
    private void addDT(String titleName, int level, int position, boolean hasItem) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_first_title, null);
        MyTextViewForTypefaceZH view_title = (MyTextViewForTypefaceZH) view.findViewById(R.id.title);
        LinearLayout ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2Px(33));
        ImageView[] imageViews = new ImageView[level];
        for (int i = 0; i < level; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams LevelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LevelParams.setMargins(dp2Px(5), 0, 0, 0);
            imageView.setLayoutParams(LevelParams);
            imageViews[i] = imageView;
            imageView.setBackgroundResource(R.drawable.cj_list_sign);
            ll_list.addView(imageView);
        }
        view_title.setText(titleName);
        RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams) view_title.getLayoutParams();
        textViewParams.setMargins(UtilMethod.dp2px(this, 10), 0, UtilMethod.dp2px(this, 100), 0);
        view_title.setLayoutParams(textViewParams);
        view.findViewById(R.id.view).setVisibility(View.VISIBLE);


        content.addView(view, params);
    }

    // 数据初始化
    private void initData() {
        // Reads the operation id and subject from the intent before getData, because the request
        // and the later detail launches need both.
        Intent intent = getIntent();
        operationId = intent.getStringExtra(OPERATION_ID);
        exerciseSubject = intent.getStringExtra(EXERCISE_SUBJECT);
        getData();
    }

    private void getData() {
        // The request body carries the operation id and the fixed operation type.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(OPERATION_ID, operationId);
        map.put(OPERATION_TYPE, operationType);

        // Uses request tag 1 and a progress dialog. Replies come back to responseSuccess or
        // responseFail, and network errors to responseNetworkError.
        noHttpRequest.postFileOrStringRequest(1, "https://api.homework.example/booknet/exercise/get-exercise-detail", map, HttpProgressDialog.createDialog(this), this);
    }

    // view层数据绑定
    private void bindView(ExamHomeworkExerciseBean netData) {
        // A null bean leaves every view in its layout state.
        if (netData == null) {
            return;
        }
        mMyRank = netData.myRank;
        // title
        title.setText(netData.name);
        // paperId
        paperId = netData.paperId;


        // 正确率显示超过两位数的时候字体缩小
        String strRightRate = netData.rightRate;
        // An empty rate shows "--". Otherwise, three or more characters shrink the text to 26:
        // "85%" shrinks, "8%" keeps the layout size.
        if(TextUtils.isEmpty(strRightRate)){
            strRightRate = "--";
            rightRate.setText(strRightRate);
        }else{
            if (strRightRate.length() >= 3) {
                rightRate.setTextSize(26);
            }
            rightRate.setText(strRightRate);
        }

        // paiHang
        paiHang.setText(netData.myRank + "");

        // The comment is bound before the question list, so the countdown text is ready before any
        // playback can start.
        initComment(netData.commentInfo);

        // error
        initErrorKnowledge(netData.errorKnowledgePointList);

        // 保存试题列表，点击大题跳转答题详情页面时需要列表
        questionBigItemList= netData.questionBigItemList;
        // paperItems is rebuilt from the same list that is drawn below, so click handlers and
        // drawn cells come from one reply.
        paperItems = (ArrayList) new TeacherMarkResultBigBeanListAdapter(questionBigItemList).getTeacherMarkResultBigBeanList();
        // content 大小题目错题展示
        initQusetionBigItem(questionBigItemList);
        // Empty or missing image lists keep the previous values, which makes the popup entries
        // fall back to their no-data paths.
        if (netData.paperImages != null && netData.paperImages.size() > 0) {
            mPaperImageList = netData.paperImages;
        }
        // Answer images are wrapped in a new JsMarkListBean so the marked-image viewer can take
        // them directly.
        if (netData.answerImages != null && netData.answerImages.size() > 0) {
            mMarkListBean = new JsMarkListBean();
            mMarkListBean.homeworkMarks = netData.answerImages;
        }
    }

    // 大小题目
    private void initQusetionBigItem(ArrayList<ExerciseQuestionBigItemBean> questionBigItemList) {
        // Each big item appends its section headers, then its title row, then its cell rows to
        // content, so the screen order follows the list order.
        for (ExerciseQuestionBigItemBean item : questionBigItemList) {
            addHeaderTitle(item.sectionHeaderList);
            ArrayList<ExerciseQuestionSmallItem> smallItemLists = item.smallItemList;
            int smallSize = smallItemLists.size();
            boolean hasItem = true;
            if (smallSize == 0) {
                hasItem = false;
            }
            // indexOf returns the first element equal to item, found by scanning the list from the
            // start.
            addDT(item.bigItemTitle,item.bigItemDirLevel, questionBigItemList.indexOf(item),hasItem);
            // 小题
            updateSmailTestView(smallItemLists);

        }


    }

    // 教师头像绑定
    private void setHeaderBitmap(final CircleImageView circleImageView,String imgurl) {
        // Glide loads the avatar as a Bitmap asynchronously; the target sets it on the view once
        // it is ready.
        Glide.with(this).load(imgurl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The bitmap is cropped to a centered square scaled to 47dp before it is shown in
                // the circle view.
                Bitmap bitmap = BitmapScale.centerSquareScaleBitmap(resource, UtilMethod.dp2px(ResultHomeworkActivity.this, 47));
                circleImageView.setImageBitmap(bitmap);
            }
        });
    }

    // 老师评语
    private void initComment(CommentInfoBean commentInfo) {

        // A missing comment hides the whole comment block, and the avatar, name and sound fields
        // stay unset.
        if (commentInfo == null) {
            hideComment();
            return;
        }
        if (!TextUtils.isEmpty(commentInfo.teacherHeader)) {
            setHeaderBitmap(teacherAvatar,commentInfo.teacherHeader);
        }
        teacherName.setText(commentInfo.teacherName);
        soundUrl = commentInfo.audioComment;
        String strComment = commentInfo.textComment;
        boolean emptySound = TextUtils.isEmpty(soundUrl);
        boolean emptyComment = TextUtils.isEmpty(strComment);
        // Four cases: nothing hides the block; audio only shows the duration as text; both show
        // the text and set showComment; text only hides the voice button.
        if (emptySound && emptyComment) {
            hideComment();
        } else if (!emptySound && emptyComment) {
            strSecond = commentInfo.audioDuration;
            initCommentText();
        } else if (!emptySound && !emptyComment) {
            comments.setText(strComment);
            showComment = true;
        } else if (emptySound && !emptyComment) {
            comments.setText(strComment);
            teacherVoice.setVisibility(View.GONE);
        }
    }

    /**
     * Resets second to the full duration and shows it, unless showComment is set. A strSecond that
     * is not a decimal number makes Long.valueOf throw NumberFormatException.
     */
    private void initCommentText() {
        if (!showComment) {
            second = Long.valueOf(strSecond);
            setCommentText();
        }
    }

    private void setCommentText() {
        // The countdown text is centered; gravity is changed only when it differs.
        if (comments.getGravity() != Gravity.CENTER) {
            comments.setGravity(Gravity.CENTER);
        }
        comments.setText(getCommentTime(second));
    }

    /**
     * Shows the current second and queues the next tick one second later; both isStop and
     * showComment must be false for anything to happen.
     */
    private void startDJS() {
        if (!isStop) {
            if (!showComment) {
                setCommentText();
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    // 隐藏
    private void hideComment() {
        // Hides the avatar, name, comment text and voice button together.
        findViewById(R.id.layout_comment).setVisibility(View.GONE);
    }

    /**
     * 初始化大题
     *
     * @param titleName
     * @param hasItem
     * @return
     */
    private MyTextViewForTypefaceZH initDT(String titleName, boolean hasItem) {
        // Returns a single-line, ellipsized 14sp title that is 33dp high with a 12dp left margin;
        // it is dark grey when hasItem is true and light grey otherwise.
        MyTextViewForTypefaceZH dt = new MyTextViewForTypefaceZH(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp2Px(33));
        params.setMargins(dp2Px(12), 0, 0, 0);
        dt.setLayoutParams(params);
        dt.setSingleLine();
        dt.setEllipsize(TextUtils.TruncateAt.END);
        dt.setGravity(Gravity.CENTER_VERTICAL);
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
     * Returns a 1-pixel divider; only position 0 gets a 20dp top margin.
     */
    private View initLineView(int position) {
        View lineview = new View(this);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        if (position == 0) {
            lineParams.setMargins(0, dp2Px(20), 0, 0);
        }
        lineview.setLayoutParams(lineParams);
        lineview.setBackgroundResource(R.drawable.group_diving_line);
        return lineview;
    }

    // 点击事件  发送暂存数据跳转一个页面
    @Override
    public void onItemClickListener(CircleLayout cl, int tag, int position) {
        // 只保留含有小题的大题
        paperItemsList.clear();
        // Only big items with at least one small item are passed on. With an empty paperItems
        // nothing is launched.
        if(paperItems.size() > 0) {
            for(int i = 0; i< paperItems.size(); i++){
                if(paperItems.get(i).smallItems.size() > 0){
                    paperItemsList.add(paperItems.get(i));

                }
            }
            // The CircleLayout tag is passed as a string in the argument slot where the cell
            // listener passes a smallItemId.
            MarkTestDetailNeoActivity.launchActivity(
                    this,
                    operationId,
                    paperItemsList,
                    tag + "",
                    "https://api.homework.example/yjy/item/paper-small-item-analyze-v32-h5", exerciseSubject,
                    RESULTHOMEWORKACTIVITY_FLAG);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending request, stops and drops the player, and clears every queued tick,
        // so no countdown message is handled after the activity is gone.
        super.onDestroy();
        noHttpRequest.cancelRequest();
        releasePlay();
        mHandler.removeCallbacksAndMessages(null);
        if (screenListener != null) {
            screenListener.unregisterListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the countdown, the audio and the animation. isStop stays true
        // until the next playSound starts playback.
        if(play != null && anim != null) {
            stopCountdown();
            play.stop();
            anim.stop();
            anim.selectDrawable(0);
        }
    }

    /**
     * Ends the countdown tick chain when audio is stopped outside playSound, and shows the full
     * duration again if a countdown was set up.
     */
    private void stopCountdown() {
        isStop = true;
        mHandler.removeMessages(0);
        // second is still -1 when no audio-only comment was bound; then the restore step is
        // skipped.
        if (second >= 0) {
            initCommentText();
        }
    }

    /**
     * @param activity
     * @param operationId
     * @param exerciseSubject
     */
    public static void launch(Activity activity, String operationId, String exerciseSubject, int type) {
        // Omits MARKTYPE and HASREAD, so the screen uses mark type 1 and hasRead 0, and a
        // successful load sends the homework-marked broadcast.
        Intent intent = new Intent(activity, ResultHomeworkActivity.class);
        intent.putExtra(OPERATION_ID, operationId);
        intent.putExtra(EXERCISE_SUBJECT, exerciseSubject);
        intent.putExtra(TYPE, type);
        activity.startActivity(intent);
    }

    /**
     * @param activity
     * @param operationId
     * @param exerciseSubject
     */
    public static void launch(Activity activity, String operationId, String exerciseSubject, int type, int markType, int hasRead) {
        // Passes every extra. A hasRead of 1 stops responseSuccess from sending the broadcast and
        // from setting the fragment flag.
        Intent intent = new Intent(activity, ResultHomeworkActivity.class);
        intent.putExtra(OPERATION_ID, operationId);
        intent.putExtra(EXERCISE_SUBJECT, exerciseSubject);
        intent.putExtra(TYPE, type);
        intent.putExtra(MARKTYPE, markType);
        intent.putExtra(HASREAD, hasRead);
        activity.startActivity(intent);
    }


    // 其他
    private int dp2Px(int dp) {
        // Scales dp by the display density and truncates: 20dp at a density of 2.75 gives 55
        // pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guide image is re-evaluated on every resume so it matches the stored first-tap flag.
        judgeShowImg();
    }

    private void judgeShowImg() {
        boolean isShow = UtilSharedpreferences
                .getBooleanSetting(getApplication(), FIRST_SHOW_IMG);
        ImageView imgGuide = (ImageView) findViewById(R.id.right_tips);
        if (isShow) {
            imgGuide.setVisibility(View.GONE);
        } else {
            imgGuide.setVisibility(View.VISIBLE);
        }

    }

    // 播放老师语音
    private void playSound(String url) {
        if (TextUtils.isEmpty(url)) {
        }
        // releasePlay leaves play null, so a new player is created before the playing check.
        if (play == null) {
            play = new FLMediaPlayer();
        }
        // A tap while playing stops playback. isStop is set and any tick already queued in
        // mHandler is removed, so no further tick runs. initCommentText puts the full duration
        // back on screen.
        // The animation is reset to frame 0 so the voice icon returns to its resting image.
        if (play.isPlaying()) {
            isStop = true;
            mHandler.removeMessages(0);
            initCommentText();
            play.stop();
            anim.stop();
            anim.selectDrawable(0);
        } else {
            // Starting playback clears isStop before startDJS so the countdown can run; with
            // showComment set only the audio and animation start.
            isStop = false;
            play.play(url);
            anim.start();
            startDJS();
        }

    }

    // 释放音频资源
    private void releasePlay() {
        // Stops the player and drops the reference, so the null checks in onPause and the
        // screen-off listener skip the stop calls.
        if (play != null) {
            play.stop();
            play = null;
        }
    }

    /**
     * 判断保存的版本信息是否与当前版本不同
     */
    protected boolean isFirst() {
        // Compares the version string stored under APP_ISFIRST_VERMSG (default "1.0") with the
        // first entry of UtilMethod.getVersionMsg; returns true when they differ.
        SharedPreferences userSp = getSharedPreferences("isloginState",
                Context.MODE_PRIVATE);
        String isfirst = userSp.getString("APP_ISFIRST_VERMSG", "1.0");
        return !isfirst.equals(UtilMethod.getVersionMsg(this)[0]);
    }

    // 小题数字部分
    private void updateSmailTestView(final ArrayList<ExerciseQuestionSmallItem> smallItemList) {
        int temp = 0;
        ArrayList<View> smail_LLs = new ArrayList<>();
        int i = 0;
        for (ExerciseQuestionSmallItem bean : smallItemList) {
            // A new row starts at every fifth item. 12 small items give rows at indices 0, 5 and
            // 10, holding 5, 5 and 2 cells.
            if (i % 5 == 0) {
                View ll = LayoutInflater.from(this).inflate
                        (R.layout.activity_exercises_list_ll_for_small_test,
                                null);
                LinearLayout l = (LinearLayout) ll.findViewById
                        (R.id.v_small_group_LL);
                smail_LLs.add(l);
            }

            // Copies i into a final local so the click listener can capture this cell's position.
            final int tempPostion = i;
            View view = LayoutInflater.from(this).inflate(R.layout.activity_exam_list_small_test_item, null);
              /*调整数字块的宽度*/
            View v_small_RL = view.findViewById(R.id.v_small_RL);
            ViewGroup.LayoutParams lp = v_small_RL.getLayoutParams();
            // Each cell is one fifth of the screen width, so a full row of five spans the screen.
            lp.width = (UtilMethod.getScreenWH(this)[0] / 5);
            v_small_RL.setLayoutParams(lp);

            TextView v_small_num_TV = (TextView) view.findViewById(R.id.v_small_num_TV);
            TextView v_small_num = (TextView) view.findViewById(R.id.v_small_num);
            v_small_num_TV.setText("");
            v_small_num.setVisibility(View.VISIBLE);
            v_small_num.setText(bean.smallItemSeq);

            // hasComment chooses between two sets of result backgrounds for the cell; the small
            // marker icon is the same in both sets.
            if (!bean.hasComment) {
                // "-1" hides the marker and shows the sequence in grey on the cell itself. "0",
                // "1" and "2" keep the number on the marker, and any other value sets no
                // background.
                if ("-1".equals(bean.doResult)) {
                    v_small_num.setVisibility(View.GONE);
                    v_small_num_TV.setBackgroundResource(R.drawable.img_khlx_thbg0);
                    v_small_num_TV.setTextColor(Color.parseColor("#d0d0d0"));
                    v_small_num_TV.setText(bean.smallItemSeq);

                } else if ("0".equals(bean.doResult)) {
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
                if ("-1".equals(bean.doResult)) {
                    v_small_num.setVisibility(View.GONE);
                    v_small_num_TV.setBackgroundResource(R.drawable.img_khlx_thbg0);
                    v_small_num_TV.setTextColor(Color.parseColor("#d0d0d0"));
                    v_small_num_TV.setText(bean.smallItemSeq);

                } else if ("0".equals(bean.doResult)) {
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


            // Like onItemClickListener, this rebuilds paperItemsList and opens the detail screen,
            // here starting at this cell's smallItemId.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paperItemsList.clear();
                    if(paperItems.size() > 0) {
                        for (int i = 0; i < paperItems.size(); i++) {
                            if (paperItems.get(i).smallItems.size() > 0) {
                                paperItemsList.add(paperItems.get(i));
                            }
                        }

                        MarkTestDetailNeoActivity.launchActivity(
                                ResultHomeworkActivity.this,
                                operationId,
                                paperItemsList,
                                smallItemList.get(tempPostion).smallItemId,
                                "https://api.homework.example/yjy/item/paper-small-item-analyze-v32-h5", exerciseSubject,
                                RESULTHOMEWORKACTIVITY_FLAG);
                    }
                }
            });
            ((LinearLayout) smail_LLs.get(smail_LLs.size() - 1).findViewById
                    (R.id.v_small_group_LL)).addView(view);
            temp++;
            i++;
        }

        // Rows are appended after the loop, so every cell row of a big item follows its title row
        // in content.
        for (View view : smail_LLs) {
            content.addView(view);
        }
    }

    /**
     * Strips trailing zeros, then a trailing dot, only when a dot appears after index 0: "2.500"
     * becomes "2.5", "10.0" becomes "10", and "100" is unchanged.
     */
    public String subZeroAndDot(String s){
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * Returns 15 for values longer than three characters and 18 otherwise: "100%" gives 15, "95%"
     * gives 18.
     */
    public int getStringSize(String value) {
        int size = 18;
        if (value.length() > 3) {
            size = 15;
        }
        return size;
    }



    /**
     * Builds the more popup from its layout; both entries and the background report to onClick,
     * which dismisses the popup before acting.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_resolve_more, null);
        RelativeLayout popViewMoreBg = (RelativeLayout) contentView.findViewById(R.id.bg_rl);
        MyTextViewForTypefaceZH orignal_pic = (MyTextViewForTypefaceZH) contentView.findViewById(R.id.tv_work_orignal_pic);
        MyTextViewForTypefaceZH answer_pic = (MyTextViewForTypefaceZH) contentView.findViewById(R.id.tv_work_answer_pic);
        orignal_pic.setOnClickListener(this);
        answer_pic.setOnClickListener(this);
        popViewMoreBg.setOnClickListener(this);
        // The popup is focusable and wraps its content; setOutsideTouchable(false) keeps outside
        // touches from passing through it.
        mPopViewMore = new PopupWindow(contentView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        mPopViewMore.setTouchable(true);
        mPopViewMore.setOutsideTouchable(false);
        mPopViewMore.setFocusable(true);
        // A bitmap-less BitmapDrawable is set as the background, so nothing is painted behind the
        // layout.
        mPopViewMore.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }


    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        // A reply hides the no-network notice and shows the content before parsing, so a reload
        // after an error reveals the bound views.
        mCnv.setVisibility(View.GONE);
        findViewById(R.id.ll_contents).setVisibility(View.VISIBLE);
        ExamHomeworkExerciseBean bean = this.gson.fromJson(responseStr, ExamHomeworkExerciseBean.class);
        // Unless the HASREAD extra is 1, the fragment's static flag is set and the homework-marked
        // broadcast is sent before binding.
        if(getIntent().getIntExtra(HASREAD, 0)!=1) {
            SchoolFragment.updateReadNum = true;
            Intent updateHomeworkList = new Intent();
            updateHomeworkList.setAction("MSX_ACTION_HOMEWORK_ITEM_MARKED");
            sendBroadcast(updateHomeworkList);
        }
        bindView(bean);
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // Server errors show only a toast dialog; the no-network notice stays hidden.
        ToastDialog.getInstance(this).show(errorBean.errorMsg);
    }

    @Override
    public void reloadRequest() {
        // The notice's reload click repeats the same detail request with the stored operation id.
        getData();
    }

    @Override
    public void responseNetworkError(int requestTag) {
        // Only the notice is shown; the content views are left as they are.
        mCnv.setVisibility(View.VISIBLE);
    }

}
