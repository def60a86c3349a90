/*
 * Loads a student's homework list page by page, groups each day's subject items by subject and
 * state, and shows each day as a collapsible card with subject icons, a state summary and deadline
 * countdowns. A list response passes through responseSuccess and setSubjectList, then, half a
 * second later, addHomeWorkList; tapping a card's more-icon runs itemClick, which drives
 * AnimatorShow, AnimatorHide and addItemViews. Countdowns share serverTime, which MyHandler
 * advances by 60 seconds each minute, plus the views kept in timerMap and itemTimerMap. Tapped
 * items route by state to a screen or a follow-up request whose response reads currentClickBean,
 * and HomeworkReceiver later clears their unread marks.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.start.activity.BaseFragment;
import com.ralrinex.msx.tab_yjy.bean.HomeWorkDayItemBean;
import com.ralrinex.msx.tab_yjy.bean.HomeWorkListBean;
import com.ralrinex.msx.tab_yjy.bean.HomeWorkSubjectItemBean;
import com.ralrinex.msx.tab_yjy.bean.StudentWorkBean;
import com.ralrinex.msx.tab_yjy.bean.StudentWorkItemListBean;
import com.ralrinex.msx.util.Bean.SubjectBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.LogUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.db.helper.SubjectInfoTableManager;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.view.CircleImageView;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view.SchoolNoDataView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceArialRegular;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTH;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTZH;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the callback for its own requests, for request network errors and for its scroll view;
 * each request carries one of the tags below so responseSuccess and responseNetworkError can tell
 * which call a result belongs to.
 */
public class HomeWorkFragment extends BaseFragment implements NoHttpRequest.HttpResultWithTag,
        NoHttpRequest.NetworkErrorListener, SchoolScrollViewChild.OnScrollChangeListener {

    /**
     * A single request helper serves every call in this class; the tag passed with each call, not
     * the helper, separates their results.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    private final int HTTP_TAG_GET_HOMEWORK = 0;//获取作业列表

    /**
     * Tags ONE and THREE fetch the same paper item data for a clicked item but are handled
     * differently in responseSuccess; TWO posts an empty result, and its success opens the result
     * screen.
     */
    private final int HTTP_TAG_HOMEWORK_ONE = 1;//作业本请求答案（待自阅）
    private final int HTTP_TAG_HOMEWORK_TWO = 2;//作业本请求标记二（已完成）
    private final int HTTP_TAG_HOMEWORK_THREE = 3;//作业本请求标记三（等答案、已过期）

    private View mView;
    private LinearLayout mLlParent;
    private SchoolScrollViewChild mSvHomeWork;
    private HomeWorkListBean currentHomeWorkListBean;//服务器获取的当前作业列表
    private SchoolNoDataView mNoData;
    private OnHomeWorkListener onHomeWorkListener;


    /**
     * Room for the collapsed row of subject icons: screen width less 60dp, cut into 64dp slots by
     * maxSubject and spread out by the padding computed in addHomeWorkList.
     */
    private int mSubjectsWidth;//学科区域宽度
    private int maxSubject;//最大显示多少科目
    /**
     * Collapsed card height (138dp); AnimatorHide restores it, and AnimatorShow subtracts it from
     * oldHeight when it compensates scrolling.
     */
    private int mInitHeight;//初始高度
    private int mScreenHFor2;//屏幕高度的三分之二
    private int mScreenHFor3;//屏幕高度的三分之一

    /**
     * Datetime of the currently open day card, or 0 when none is open; it outlives list rebuilds,
     * so addHomeWorkList reopens the card whose datetime matches.
     */
    private long openTime;//记录当前展开

    /**
     * The more-icon of the card itemClick last opened or closed; its tags lead to that card's
     * views, so AnimatorHide can collapse it later.
     */
    private ImageView oldView;//记录之前最后一个开启的ImageView

    private MyHandler mHandler;
    private boolean isShow;//记录当前是否开启
    /**
     * oldHeight and oldTime describe the last opened card; the next AnimatorShow uses them to
     * shift the scroll position by the height the collapsing card gives back.
     */
    private int oldHeight;//记录之前的高度
    private long oldTime;//记录之前开启的item时间

    private final int HANDLER_TAG_TIMER = 0;//时间监测handle
    private SchoolScrollViewParent mSvParent;


    private HomeworkReceiver homeworkReceiver;

    /**
     * firstGetTime and nextPageNum are copied from each list response and sent back by
     * onLoadMoreBegin; a refresh sends 0 for both instead.
     */
    private long firstGetTime = 0;
    private int nextPageNum = 0;
    /**
     * Last month header added and last year shown in a header; they carry across pages, so a page
     * that continues the same month adds no second header, and every reload from page 0 resets
     * them to empty first.
     */
    private String testMonth = "", testYear = "";
    /**
     * Four-digit year taken once when the fragment is created; month headers for days in this year
     * never show a year suffix.
     */
    private String currentYear = new SimpleDateFormat("yyyy").format(new Date());
    /**
     * Estimated height of the content added so far: 22dp per month header plus 138dp per day card,
     * used to size the filler at the end of addHomeWorkList.
     */
    private int homeworkHeight = 0;
    /**
     * Keys are the deadline RelativeLayouts of day cards, values their end or answer-open time in
     * seconds; itemTimerMap keys are the countdown text views of rows in the open card.
     */
    private HashMap<View, Long> timerMap = new HashMap<>();//保存需要更新时间的标签
    private HashMap<View, HomeWorkSubjectItemBean> itemTimerMap = new HashMap<>();
    /**
     * Seconds, like every time field in the beans; set from each list response and then moved
     * forward 60 per handler tick, so countdowns advance without new requests.
     */
    private long serverTime = 0; //服务器当前时间

    /**
     * Copied from the paper data just before the empty result is posted, and read when that post
     * succeeds to open the result screen with the matching type.
     */
    private int mMarkType = 1; // 对答案 1:我对 2:教师对 3:我和教师对

    /**
     * originalStudentId is the student the list was last loaded for; selectUpdateHomeWorkData
     * reloads only when targetStudentId differs from it.
     */
    private String originalStudentId = "";
    private String targetStudentId = "";

    private SubjectInfoTableManager tableManager = new SubjectInfoTableManager();

    /**
     * currentClickBean is set by clickHomeworkItem and read by the request responses and the
     * receiver; currentUnfoldBean is the day whose unread count the receiver recomputes; y is the
     * last scroll offset; currentIvRead is the day card's red dot the receiver may hide.
     */
    private HomeWorkSubjectItemBean currentClickBean;//记录当前点击的HomeworkBean
    private HomeWorkDayItemBean currentUnfoldBean;//记录当前展开的HomeworkDayBean
    private int y;//用于记录HomeworkFragment高度改变回调滑动
    private ImageView currentIvRead;//记录当前红点

    /**
     * Every call through the stored listener in this class is null-checked, so the fragment still
     * works if this is never called.
     */
    public void setOnTestListener(OnHomeWorkListener onTestListener) {
        this.onHomeWorkListener = onTestListener;
    }

    public static HomeWorkFragment newInstance() {
        return new HomeWorkFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_homework, null);
        return mView;
    }

    @Override
    protected void initView() {
        // The receiver is registered before any view lookup, and onDestroy unregisters it.
        noHttpRequest.setNetworkErrorListener(this);
        initReceiver();
        mHandler = new MyHandler();

        mLlParent = (LinearLayout) mView.findViewById(R.id.ll_homework_parent);
        // 138dp is the collapsed card height; addHomeWorkList adds the same 138dp per card to
        // homeworkHeight.
        mInitHeight = UtilMethod.dp2px(getContext(), 138);
        mSubjectsWidth = UtilMethod.getScreenWH(getContext())[0] - UtilMethod.dp2px(getContext(), 60);//获取最大学科范围
        // Example: a 1080px-wide screen at 3x density gives (1080 − 180) / 192 = 4 icon slots.
        maxSubject = mSubjectsWidth / UtilMethod.dp2px(getContext(), 64);//最大显示多少个
        // Thirds of the screen height; AnimatorShow uses the two-thirds line to decide whether an
        // opened card must be scrolled into view.
        mScreenHFor3 = UtilMethod.getScreenWH(getContext())[1] / 3;
        mScreenHFor2 = mScreenHFor3 * 2;
        mSvHomeWork = (SchoolScrollViewChild) mView.findViewById(R.id.sv_homework);
        mSvHomeWork.setOnScrollChangeListener(this);
        mNoData = new SchoolNoDataView(getContext());
        mNoData.setImage(R.drawable.none_ch_xsy);

        // Only placeholders are decided here and no list is requested; with a network, a user ID
        // and a student ID nothing is added, and the list comes from a later reload call.
        if (!UtilMethod.isNetworkAvailable(getContext())) {
            setOutView(CommonNoticeView.Type.NONET);
        } else {
            String userId = AppMsgSharedpreferences.getInstance().getUserID();
            String studentId = AppMsgSharedpreferences.getInstance().getStudentId();
            // A missing user ID takes precedence over a missing student ID, so only one notice is
            // shown.
            if (UtilMethod.isNull(userId)) {
                setOutView(CommonNoticeView.Type.NOLOGIN);
            } else if (UtilMethod.isNull(studentId)) {
                setOutView(CommonNoticeView.Type.NOCLASS);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference is cleared after unregistering, so a later initReceiver creates a fresh
        // receiver.
        if (homeworkReceiver != null) {
            getContext().unregisterReceiver(homeworkReceiver);
            homeworkReceiver = null;
        }
    }

    /**
     * 初始化广播接收
     */
    private void initReceiver() {
        // An existing receiver instance is reused; the filter covers exactly the three actions
        // HomeworkReceiver checks for.
        if (homeworkReceiver == null) {
            homeworkReceiver = new HomeworkReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("MSX_ACTION_HOMEWORK_ITEM_DO");
        filter.addAction("MSX_ACTION_HOMEWORK_ITEM_MARK");
        filter.addAction("MSX_ACTION_HOMEWORK_ITEM_MARKED");
        getContext().registerReceiver(homeworkReceiver, filter);
    }

    public void setSvParent(SchoolScrollViewParent svParent) {
        this.mSvParent = svParent;
    }

    public void setTargetStudentId(String targetStudentId) {
        this.targetStudentId = targetStudentId;
    }

    /**
     * With both IDs empty, the next selectUpdateHomeWorkData reloads only once a different target
     * has been set.
     */
    public void cleanStudentId() {
        originalStudentId = "";
        targetStudentId = "";
    }

    /**
     * 为用户重新选择学生时刷新数据
     */
    public void selectUpdateHomeWorkData() {
        // When logged out both IDs are cleared, so after login the first non-empty target counts
        // as a change and triggers a load.
        String userId = AppMsgSharedpreferences.getInstance().getUserID();
        if (UtilMethod.isNull(userId)) {
            originalStudentId = "";
            targetStudentId = "";
        } else {
            // Example: target "B" and original "A" reset the header tracking, request page 0 and
            // make the original "B"; a second call with "B" does nothing.
            if (!targetStudentId.equals(originalStudentId)) {
                testYear = "";
                testMonth = "";
                getHomeWorkList(0, 0);
                originalStudentId = targetStudentId;
            }
        }
    }

    /**
     * 刷新作业数据
     */
    public void updateHomeWorkData() {
        // Unlike selectUpdateHomeWorkData, this reloads page 0 whenever a user is logged in, and
        // records the current target as loaded.
        String userId = AppMsgSharedpreferences.getInstance().getUserID();
        if (!UtilMethod.isNull(userId)) {
            testYear = "";
            testMonth = "";
            originalStudentId = targetStudentId;
            getHomeWorkList(0, 0);
        }
    }

    /**
     * 上拉加载
     */
    public void onLoadMoreBegin() {
        // Continues from the page number and serverTime of the last list response; that response's
        // currentPage decides whether addHomeWorkList appends or clears.
        getHomeWorkList(nextPageNum, firstGetTime);
    }

    /**
     * 刷新
     */
    public void onRefreshBegin() {
        // Header tracking is cleared so the rebuilt first page starts with fresh month and year
        // titles; page 0 with time 0 requests the newest list.
        testYear = "";
        testMonth = "";
        getHomeWorkList(0, 0);
    }

    /**
     * 初始化openTime
     */
    public void initialOpenTime() {
        // Only openTime is cleared, so the next rebuild reopens no card; isShow and oldView stay
        // as they were.
        openTime = 0;
    }

    /**
     * 初始化滑动布局
     */
    public void initialScroll() {
        if (mSvHomeWork != null) {
            mSvHomeWork.scrollTo(0, 0);
        }
    }

    /**
     * 添加无网络等占位View
     *
     * @param type
     */
    public void setOutView(CommonNoticeView.Type type) {
        // Does nothing before initView has found the parent layout. Header tracking is reset
        // because the list content is wiped.
        if (mLlParent != null) {
            testYear = "";
            testMonth = "";
            mLlParent.removeAllViews();

            CommonNoticeView commonNoticeView = new CommonNoticeView(getContext());
            commonNoticeView.setType(type);
            // Fills the screen height less the status bar and 132dp, the same space the filler at
            // the end of addHomeWorkList tops the list up to.
            int height = (UtilMethod.getScreenWH(getContext())[1]
                    - UtilMethod.getStatusBarHeight(getContext()))
                    - UtilMethod.dp2px(getContext(), 132);
            commonNoticeView.setViewHeight(height, UtilMethod.dp2px(getContext(), 15));
            mLlParent.addView(commonNoticeView);
            if (type.equals(CommonNoticeView.Type.NONET)) {
                // Only the no-network notice gets a reload action, and it sends a broadcast with
                // this action instead of calling getHomeWorkList.
                commonNoticeView.setmClickReloadListener(new CommonNoticeView.ClickReloadListener() {//重新请求学校网络请求
                    @Override
                    public void reloadRequest() {
                        Intent intent = new Intent();
                        intent.setAction("broadcast_update_schools_net");
                        getContext().sendBroadcast(intent);
                    }
                });
            }
        }
    }

    /**
     * 标签调用作业单项点击
     *
     * @param subjectItem
     */
    public void setClickHomeWork(final HomeWorkSubjectItemBean subjectItem) {
        // Lets callers outside this class open an item; unlike a tap on an expanded row it does
        // not set mHomeworkClickedView, so HomeworkReceiver may take its currentClickBean path.
        clickHomeworkItem(subjectItem);
    }

    /**
     * 添加网络请求
     *
     * @param pageNum 需要获取的页数
     */
    private void getHomeWorkList(int pageNum, long firstGetTime) {
        // All values are sent as strings, the page size is fixed at 5, and each request shows its
        // own progress dialog.
        HashMap<String, Object> param = new HashMap<>();
        param.put("pageNum", "" + pageNum);
        param.put("firstGetTime", "" + firstGetTime);
        param.put("pageAmount", "5");
        noHttpRequest.postFileOrStringRequest(HTTP_TAG_GET_HOMEWORK, "https://api.homework.example/yjy/paper/homework-list", param, HttpProgressDialog.createDialog(getContext()), this);
    }

    /**
     * 开启作业详情界面
     *
     * @param imageView
     */
    private void AnimatorShow(final ImageView imageView, final HomeWorkDayItemBean bean,
                              boolean isAnimator) {
        // mSvParent is dereferenced without a check, so setSvParent must have run before any card
        // opens; the bean is recorded so HomeworkReceiver can recount its unread items.
        mSvParent.setLoad(true);
        currentUnfoldBean = bean;
        // The more-icon carries its card's views as tags set in addHomeWorkList, which is why
        // every icon passed here must come from that method.
        final RelativeLayout mRl = (RelativeLayout) imageView.getTag(R.id.rl_item_homework_parent);
        final LinearLayout mLlSubjects = (LinearLayout) imageView.getTag(R.id.ll_item_subjects);
        final LinearLayout mLlSubjectList = (LinearLayout) imageView.getTag(R.id.ll_subject_list);
        final ImageView mIvHead = (ImageView) imageView.getTag(R.id.iv_item_homework_read);
        final RelativeLayout mRlSubjectList = (RelativeLayout) imageView.getTag(R.id.rl_subject_list);
        //Animator
        AnimatorSet set = new AnimatorSet();
        // With isAnimator false the rotation starts at 90°, so a card reopened during a rebuild
        // shows the turned arrow without a visible turn.
        ObjectAnimator rotationX = ObjectAnimator.ofFloat(imageView, "rotation", isAnimator ? 0f : 90f, 90f);
        set.playTogether(rotationX);
        set.setDuration(200);
        set.start();
        // Attached after start(), the listener still gets the end event; it then redraws the
        // deadline labels and restarts the minute tick, replacing any pending one.
        set.addListener(new AnimatorListenerAdapter() {//动画完成后计时器重新开启
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                updateTimer();
                sendTimerMessage(60000);
            }
        });
        mLlSubjects.setVisibility(View.GONE);
        // The header's red dot hides while open only when the day has items with hasRead 0;
        // AnimatorHide shows it again under the same test.
        if (bean.hasReadNum > 0) {
            mIvHead.setVisibility(View.GONE);
        }
        // Example: a day with 3 items has height 3 × 76dp + 78dp = 306dp, set in addHomeWorkList.
        mRl.getLayoutParams().height = bean.height;
        mRl.requestLayout();

        // 76dp per item must match the row height in addItemViews, or the list area and its rows
        // disagree.
        int mChildHeight = bean.subjectItems.size() * UtilMethod.dp2px(getContext(), 76);
        mRlSubjectList.getLayoutParams().height = mChildHeight;
        mRlSubjectList.requestLayout();
        // addItemViews fills only an empty container and AnimatorHide empties it, so each opening
        // rebuilds the rows and itemTimerMap.
        if (mLlSubjectList != null) {
            mLlSubjectList.setVisibility(View.VISIBLE);
            addItemViews(mLlSubjectList, bean.subjectItems, mChildHeight);
        }
        // When the card's top lies below two-thirds of the screen, the list scrolls so its
        // parent's top reaches the top of the view, and the listener is told the list is at the
        // top.
        if (UtilMethod.getViewXY(getContext(), mRl)[1] > mScreenHFor2) { //标签位于屏幕下方时滚动到顶部
            if (onHomeWorkListener != null) {//打开就到达最顶部，顶部线条需要出现
                onHomeWorkListener.onScrollTop();
            }
            // When another card was open, its collapse in the same itemClick shrinks the list by
            // oldHeight − 138dp, so the target is moved up by that much. Example: a 306dp open
            // card moves it up 168dp.
            if (isShow) {
                mSvHomeWork.scrollTo(0, ((ViewGroup) mRl.getParent()).getTop() - (oldHeight - UtilMethod.dp2px(getContext(), 138)));
            } else {
                mSvHomeWork.scrollTo(0, ((ViewGroup) mRl.getParent()).getTop());
            }
        } else {
            // A card in the upper part only shifts when a card was open and this day's datetime is
            // earlier than the previous one; the last scroll offset y is then reduced by the same
            // collapsed difference.
            long time = bean.datetime;
            if (isShow && time < oldTime) {
                mSvHomeWork.scrollTo(0, y - (oldHeight - UtilMethod.dp2px(getContext(), 138)));
            }
        }
        // Saved for the next opening's scroll compensation, which uses only these two fields and
        // isShow.
        oldHeight = bean.height;
        oldTime = bean.datetime;
    }

    /**
     * 收起作业详情界面
     *
     * @param imageView
     */
    private void AnimatorHide(final ImageView imageView, final HomeWorkDayItemBean bean) {
        // Undoes AnimatorShow: the arrow turns back from 90° to 0°, the card returns to 138dp and
        // the list area to 60dp, and the icon row replaces the item list.
        final RelativeLayout mRl = (RelativeLayout) imageView.getTag(R.id.rl_item_homework_parent);
        final LinearLayout mLlSubjects = (LinearLayout) imageView.getTag(R.id.ll_item_subjects);
        final LinearLayout mLlSubjectList = (LinearLayout) imageView.getTag(R.id.ll_subject_list);
        final ImageView mIvHead = (ImageView) imageView.getTag(R.id.iv_item_homework_read);
        final RelativeLayout mRlSubjectList = (RelativeLayout) imageView.getTag(R.id.rl_subject_list);

        //Animator
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator rotationX = ObjectAnimator.ofFloat(imageView, "rotation", 90f, 0f);
        set.playTogether(rotationX);
        set.setDuration(200);
        set.start();

        mRl.getLayoutParams().height = mInitHeight;
        mRl.requestLayout();

        mRlSubjectList.getLayoutParams().height = UtilMethod.dp2px(getContext(), 60);
        mRlSubjectList.requestLayout();
        if (mLlSubjectList != null) {
            mLlSubjectList.setVisibility(View.GONE);
        }
        if (bean.hasReadNum > 0) {
            mIvHead.setVisibility(View.VISIBLE);
        }
        mLlSubjects.setVisibility(View.VISIBLE);
        // Removing the rows makes the next addItemViews rebuild them; their countdown views stay
        // in itemTimerMap until the next addItemViews or a page-0 rebuild clears it.
        mLlSubjectList.removeAllViews();
    }


    /**
     * 添加作业详情内容
     *
     * @param linearLayout
     */
    private void addItemViews(LinearLayout linearLayout, List<HomeWorkSubjectItemBean> subjectItems, int childHeight) {
        // Clearing itemTimerMap here means only the rows of the card being filled keep ticking.
        if (linearLayout.getChildCount() == 0) {
            itemTimerMap.clear();
            // Start time for the build-duration log written after the loop.
            long startTime = System.currentTimeMillis();
            for (int i = 0; i < subjectItems.size(); i++) {
                final HomeWorkSubjectItemBean itemBean = subjectItems.get(i);
                final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_homework_subject, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, UtilMethod.dp2px(getContext(), 76));
                // The bean stored as the row's tag is what HomeworkReceiver reads back from
                // mHomeworkClickedView.
                itemView.setTag(itemBean);//储存需要查看详情的数据
                final MyTextViewForTypefaceIMP mTvNum = (MyTextViewForTypefaceIMP) itemView.findViewById(R.id.tv_num);
                final ImageView mIvState = (ImageView) itemView.findViewById(R.id.iv_state);
                final TextViewForTypefaceLTH mTvDay = (TextViewForTypefaceLTH) itemView.findViewById(R.id.tv_day);
                final MyTextViewForTypefaceIMP mTvBaifen = (MyTextViewForTypefaceIMP) itemView.findViewById(R.id.tv_baifen);
                final TextViewForTypefaceLTH mTvState = (TextViewForTypefaceLTH) itemView.findViewById(R.id.tv_state);
                final TextViewForTypefaceLTH mTvName = (TextViewForTypefaceLTH) itemView.findViewById(R.id.tv_item_subject_name);
                final TextViewForTypefaceLTH mTvType = (TextViewForTypefaceLTH) itemView.findViewById(R.id.tv_item_subject_type);
                final TextViewForTypefaceLTH mTvEndTime = (TextViewForTypefaceLTH) itemView.findViewById(R.id.tv_item_subject_endtime);
                final ImageView mIvRead = (ImageView) itemView.findViewById(R.id.iv_item_subject_read);
                final ImageView mIvLine = (ImageView) itemView.findViewById(R.id.iv_line);
                // Sibling views hang off the number view as tags, so updateItemTimer can reach
                // them from the map key alone.
                mTvNum.setTag(R.id.iv_state, mIvState);
                mTvNum.setTag(R.id.tv_state, mTvState);
                mTvNum.setTag(R.id.tv_day, mTvDay);
                mTvNum.setTag(R.id.tv_baifen, mTvBaifen);

                CircleImageView mCvSubject = (CircleImageView) itemView.findViewById(R.id.cv_item_subject);
                ImageView mIvSubject = (ImageView) itemView.findViewById(R.id.iv_item_subject);
                //通过自阅类型不同显示不同样式
                SubjectBean subjectBean = tableManager.getSubjectInfo(itemBean.subjectId);
                if (subjectBean == null) {
                    subjectBean = new SubjectBean();
                }
                //已过期为灰色
                if (itemBean.state == 5) {
                    DisplayImgUtil.displayImgForSubject(getContext(), mIvSubject, subjectBean.logo64FilePath,
                            "#e0e0e0", mCvSubject, null);
                } else {
                    DisplayImgUtil.displayImgForSubject(getContext(), mIvSubject, subjectBean.logo64FilePath,
                            subjectBean.color, mCvSubject, null);
                }

                // The last row hides its divider line.
                if (i == subjectItems.size() - 1) {
                    mIvLine.setVisibility(View.GONE);
                }
                mTvName.setText(itemBean.subjectName);
                // Completed items show when they were submitted; every other state shows the end
                // time with the deadline word, both through parseTimeYMD(long).
                if (itemBean.state == 6) {
                    mTvEndTime.setText(parseTimeYMD(itemBean.completeTime) + "  已提交");
                } else {
                    mTvEndTime.setText(parseTimeYMD(itemBean.endTime) + "  截止");
                }
                // The unread dot is only turned on here, never off; HomeworkReceiver hides it
                // after the item is handled.
                if (itemBean.hasRead == 0) {
                    mIvRead.setVisibility(View.VISIBLE);
                }
                // Items with markType 1 show a type tag, with a different background when expired.
                if (itemBean.markType == 1) {
                    mTvType.setVisibility(View.VISIBLE);
                    mTvType.setBackgroundResource(itemBean.state == 5 ? R.drawable.bj_list_ygq : R.drawable.bg_list_zjy);
                }

                //status设置
                setItemState(itemBean, mTvNum, mIvState, mTvState, mTvDay, mTvBaifen);
                // Only future targets tick: states 1 and 2 count to endTime, state 3 to
                // answerOpenTime; other states are drawn once by setItemState above.
                if (itemBean.state == 1 || itemBean.state == 2) {
                    if (itemBean.endTime > serverTime) {
                        itemTimerMap.put(mTvNum, itemBean);
                    }
                } else if (itemBean.state == 3) {
                    if (itemBean.answerOpenTime > serverTime) {
                        itemTimerMap.put(mTvNum, itemBean);
                    }
                }

                // The row is recorded before routing so HomeworkReceiver can mark this exact row
                // as read afterwards.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHomeworkClickedView = itemView;
                        clickHomeworkItem(itemBean);
                    }
                });
                linearLayout.addView(itemView, layoutParams);
            }
            long endTime = System.currentTimeMillis();
            LogUtil.i("LayoutParams", "添加作业子内容：" + (endTime - startTime) + "ms");
        }
    }

    /**
     * 设置item小科目状态
     *
     * @param itemBean  描述item的数据bean
     * @param mTvNum    倒计时或正确率数字
     * @param mIvState  状态图标
     * @param mTvState  状态文字
     * @param mTvDay    倒计时天数单位
     * @param mTvBaifen 正确率百分比符号
     */
    private void setItemState(HomeWorkSubjectItemBean itemBean,
                              TextView mTvNum, ImageView mIvState, TextView mTvState,
                              TextView mTvDay, TextView mTvBaifen) {
        // For states 1–3 the remaining seconds are the target minus serverTime; under 24 hours the
        // number is an HH:mm countdown in the darker color with no day unit, otherwise whole days
        // followed by 天. Example: 90000 s left is 25 hours, so "1" 天.
        int state = itemBean.state;
        switch (state) {
            case 1://待完成
                mIvState.setVisibility(View.VISIBLE);
                mTvNum.setVisibility(View.VISIBLE);
                mTvBaifen.setVisibility(View.GONE);
                mTvState.setText("待完成");
                mTvState.setTextColor(Color.parseColor("#c0c0c4"));
                long endtime = itemBean.endTime - serverTime;
                // Example: 7200 s left is 2 hours, so isDay is true and the text is "02:00"; a
                // passed deadline also counts as under a day and shows "00:00".
                boolean isDay = ((endtime / 60 / 60) < 24);
                if (isDay) {
                    mTvDay.setVisibility(View.GONE);
                    mIvState.setImageResource(R.drawable.ico_waiting_b);
                    mTvNum.setTextColor(Color.parseColor("#808084"));
                } else {
                    mTvDay.setVisibility(View.VISIBLE);
                    mTvDay.setText("天");
                    mIvState.setImageResource(R.drawable.ico_waiting_lb);
                    mTvNum.setTextColor(Color.parseColor("#c0c0c4"));
                }
                mTvNum.setText(secToTime(endtime));
                break;
            case 2://待自阅
                mIvState.setVisibility(View.VISIBLE);
                mTvNum.setVisibility(View.VISIBLE);
                mTvBaifen.setVisibility(View.GONE);
                mTvState.setText("待自阅");
                mTvState.setTextColor(Color.parseColor("#c0c0c4"));
                mTvDay.setTextColor(Color.parseColor("#c0c0c4"));
                long endtimeRead = itemBean.endTime - serverTime;
                boolean isDayRead = (endtimeRead / 60 / 60) < 24;
                if (isDayRead) {
                    mTvDay.setVisibility(View.GONE);
                    mIvState.setImageResource(R.drawable.ico_read_lb);
                    mTvNum.setTextColor(Color.parseColor("#808084"));
                } else {
                    mTvDay.setVisibility(View.VISIBLE);
                    mTvDay.setText("天");
                    mIvState.setImageResource(R.drawable.ico_read_b);
                    mTvNum.setTextColor(Color.parseColor("#c0c0c4"));
                }
                mTvNum.setText(secToTime(endtimeRead));
                break;
            case 3://等答案
                mIvState.setVisibility(View.VISIBLE);
                mTvNum.setVisibility(View.VISIBLE);
                mTvBaifen.setVisibility(View.GONE);
                mTvState.setText("等答案");
                mTvState.setTextColor(Color.parseColor("#c0c0c4"));
                mTvDay.setTextColor(Color.parseColor("#c0c0c4"));
                long endtimeAnswer = itemBean.answerOpenTime - serverTime;
                boolean isDayAnswer = (endtimeAnswer / 60 / 60) < 24;
                if (isDayAnswer) {
                    mTvDay.setVisibility(View.GONE);
                    mIvState.setImageResource(R.drawable.ico_waiting_b);
                    mTvNum.setTextColor(Color.parseColor("#808084"));
                } else {
                    mTvDay.setVisibility(View.VISIBLE);
                    mTvDay.setText("天");
                    mIvState.setImageResource(R.drawable.ico_waiting_lb);
                    mTvNum.setTextColor(Color.parseColor("#c0c0c4"));
                }
                mTvNum.setText(secToTime(endtimeAnswer));
                break;
            case 4://待批阅
                mIvState.setVisibility(View.VISIBLE);
                mTvBaifen.setVisibility(View.GONE);
                // States 4 and 5 have no countdown; they move the icon down 18dp and away 3dp from
                // the number, which this method leaves as it was.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvState.getLayoutParams();
                layoutParams.setMargins(0, UtilMethod.dp2px(getContext(), 18), UtilMethod.dp2px(getContext(), 3), 0);
                mIvState.setLayoutParams(layoutParams);
                mIvState.setImageResource(R.drawable.ico_waiting_lb);
                mTvState.setText("待批阅");
                break;
            case 5://已过期
                mIvState.setVisibility(View.VISIBLE);
                mTvBaifen.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParamsPast = (LinearLayout.LayoutParams) mIvState.getLayoutParams();
                layoutParamsPast.setMargins(0, UtilMethod.dp2px(getContext(), 18), UtilMethod.dp2px(getContext(), 3), 0);
                mIvState.setLayoutParams(layoutParamsPast);
                mIvState.setImageResource(R.drawable.ico_pastdue_b);
                mTvState.setText("已过期");
                break;
            case 6://已完成
                mIvState.setVisibility(View.VISIBLE);
                mIvState.setImageResource(R.drawable.ico_achieve_b);
                mTvState.setText("正确率");
                mTvNum.setVisibility(View.VISIBLE);
                mTvBaifen.setVisibility(View.VISIBLE);
                mTvDay.setVisibility(View.GONE);
                // The rate is printed as given, followed by %. Example: 59 turns the number, sign
                // and label red; 60 or more turns them blue.
                mTvNum.setText(itemBean.rightRate + "");
                mTvBaifen.setText("%");
                mTvBaifen.setPadding(0, 0, 0, 0);
                if (itemBean.rightRate < 60) {
                    mTvNum.setTextColor(Color.parseColor("#ff4040"));
                    mTvBaifen.setTextColor(Color.parseColor("#ff4040"));
                    mTvState.setTextColor(Color.parseColor("#ff4040"));
                } else {
                    mTvNum.setTextColor(Color.parseColor("#00a0ff"));
                    mTvBaifen.setTextColor(Color.parseColor("#00a0ff"));
                    mTvState.setTextColor(Color.parseColor("#00a0ff"));
                }
                break;
        }
    }

    /**
     * 点击作业item
     *
     * @param itemBean
     */
    private void clickHomeworkItem(final HomeWorkSubjectItemBean itemBean) {
        // Saved first because the responses for tags ONE, TWO and THREE read its reportID,
        // subjectName and hasRead.
        currentClickBean = itemBean;
        switch (itemBean.state) {
            case 1://待完成
                //跳转到作业界面
                StudentWorkDoActivity.launchActivity(getActivity(), itemBean.paperNumber, itemBean.reportID, itemBean.hasRead);
                break;
            case 2://待自阅
                // State 2 fetches the paper's item data; the response decides between submitting
                // directly and opening the mark screen.
                HashMap<String, Object> param = new HashMap<>();
                param.put("paperNumber", itemBean.paperNumber);
                param.put("reportID", itemBean.reportID);
                noHttpRequest.postFileOrStringRequest(HTTP_TAG_HOMEWORK_ONE, "https://api.homework.example/yjy/paper/get-objective-item32",
                        param, HttpProgressDialog.createDialog(mContext), this);
                break;
            case 3://等答案
                // Waiting items with markType 1 fetch item data; types 2 and 3 only show a hint,
                // and any other type does nothing.
                if (itemBean.markType == 1) {
                    HashMap<String, Object> param2 = new HashMap<>();
                    param2.put("paperNumber", itemBean.paperNumber);
                    param2.put("reportID", itemBean.reportID);
                    noHttpRequest.postFileOrStringRequest(HTTP_TAG_HOMEWORK_THREE, "https://api.homework.example/yjy/paper/get-objective-item32",
                            param2, HttpProgressDialog.createDialog(mContext), this);
                } else if (itemBean.markType == 2 || itemBean.markType == 3) {
                    ToastDialog.getInstance(getActivity()).show(R.string.str_wait_mark_type_teacher_hint);
                }
                break;
            case 4://待批阅
                ToastDialog.getInstance(getActivity()).show(R.string.str_wait_mark_type_teacher_hint);
                break;
            case 5://已过期
                // An expired paper with doSubmitTime 0 opens the work screen again; otherwise it
                // takes the same fetch as a waiting item, whose response checks the answer-open
                // time.
                if (itemBean.doSubmitTime == 0) {
                    //跳转到作业界面
                    StudentWorkDoActivity.launchActivity(getActivity(), itemBean.paperNumber, itemBean.reportID, itemBean.hasRead);
                } else {
                    HashMap<String, Object> param3 = new HashMap<>();
                    param3.put("paperNumber", itemBean.paperNumber);
                    param3.put("reportID", itemBean.reportID);
                    noHttpRequest.postFileOrStringRequest(HTTP_TAG_HOMEWORK_THREE, "https://api.homework.example/yjy/paper/get-objective-item32",
                            param3, HttpProgressDialog.createDialog(mContext), this);
                }
                break;
            case 6://已完成
                ResultHomeworkActivity.launch(getActivity(), itemBean.reportID + "", itemBean.subjectName,
                        1, itemBean.markType, itemBean.hasRead);
                break;
        }
    }

    /**
     * 点击单个item的处理
     *
     * @param imageView
     * @param bean
     */
    public void itemClick(ImageView imageView, HomeWorkDayItemBean bean) {
        // itemClick keeps one card open at a time through oldView, isShow and openTime: the very
        // first click toggles the tapped card, a card other than the open one closes the previous
        // card and opens this one, and the open card's own more-icon toggles it.
        if (oldView == null) {//第一次点击
            if (isShow) {//点击第一次item为当前开启状态则关闭
                AnimatorHide(imageView, bean);
                isShow = false;
                openTime = 0;
            } else {//点击第一次item为当前关闭状态则开启
                AnimatorShow(imageView, bean, true);
                isShow = true;
                openTime = bean.datetime;
            }
            oldView = imageView;
        } else if (bean.datetime != openTime) {//之前item已开启
            if (isShow) {//之前的item已开启则关闭之前的
                // The previous card's bean comes from the tag addHomeWorkList stored on its
                // more-icon.
                AnimatorHide(oldView, (HomeWorkDayItemBean) oldView.getTag());
            }
            AnimatorShow(imageView, bean, true);
            oldView = imageView;
            isShow = true;
            openTime = bean.datetime;
        } else if (isShow) {//当前的item已开启则关闭
            AnimatorHide(imageView, bean);
            isShow = false;
            openTime = 0;
        } else {//当前的item没开启则打开
            AnimatorShow(imageView, bean, true);
            isShow = true;
            openTime = bean.datetime;
        }
    }

    /**
     * 计算三日断时间
     *
     * @param timeL
     * @return
     */
    private String parseTimeYMD(long timeL, String timeType) {
        // Counts seconds from timeL to 23:59:59 today; 86400, 172800 and 259200 are one, two and
        // three days. Example, in seconds: 10:00 today gives 50399, so 今天; 10:00 yesterday gives
        // 136799, so 昨天; anything over three days is formatted with timeType.
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime) + " 23:59:59";
        long dataTimeS = Long.parseLong(UtilMethod.getParseTime(dateString));
        long datimeC = dataTimeS - timeL;
        return datimeC < 86400 ? "今天"
                : datimeC < 172800 && datimeC > 86400 ? "昨天"
                : datimeC < 259200 && datimeC > 172800 ? "前天"
                : datimeC > 259200 ? UtilMethod.getStrTimeForStyle(timeL, timeType, null) : "";
    }

    /**
     * 传入的时间戳，返回当前时间的数据
     */
    private String parseTimeYMD(long endtime) {
        //当前年月日
        Calendar c = Calendar.getInstance();
        // Today's date is compared with endtime's calendar date; shifting endtime by whole days
        // and checking whether the shifted time falls today detects tomorrow, the day after,
        // yesterday and the day before.
        int currentYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH) + 1;
        int currentDay = c.get(Calendar.DAY_OF_MONTH);

        Date date = new Date(1000 * endtime);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date);
        int endYear = c1.get(Calendar.YEAR);
        int endMonth = c1.get(Calendar.MONTH) + 1;
        int endDay = c1.get(Calendar.DAY_OF_MONTH);

        // Today returns only the clock time, e.g. "14:30".
        if ((currentYear == endYear) && (currentMonth == endMonth) && (currentDay == endDay)) {//今天
            return UtilMethod.getStrTimeForStyle(endtime, "HH:mm", null);
        }
        // Example: tomorrow at 08:00 minus one day falls today, giving "明天  08:00".
        Calendar tomorrow = getCalendar(endtime - (60 * 60 * 24));//明天
        if ((tomorrow.get(Calendar.YEAR) == currentYear)
                && ((tomorrow.get(Calendar.MONTH) + 1) == currentMonth)
                && (tomorrow.get(Calendar.DAY_OF_MONTH) == currentDay)) {
            return "明天  " + UtilMethod.getStrTimeForStyle(endtime, "HH:mm", null);
        }
        Calendar after_tomorrow = getCalendar(endtime - (60 * 60 * 24 * 2));//后天
        if ((after_tomorrow.get(Calendar.YEAR) == currentYear)
                && ((after_tomorrow.get(Calendar.MONTH) + 1) == currentMonth)
                && (after_tomorrow.get(Calendar.DAY_OF_MONTH) == currentDay)) {
            return "后天  " + UtilMethod.getStrTimeForStyle(endtime, "HH:mm", null);
        }
        Calendar yesterday = getCalendar(endtime + (60 * 60 * 24));//昨天
        if ((yesterday.get(Calendar.YEAR) == currentYear)
                && ((yesterday.get(Calendar.MONTH) + 1) == currentMonth)
                && (yesterday.get(Calendar.DAY_OF_MONTH) == currentDay)) {
            return "昨天  " + UtilMethod.getStrTimeForStyle(endtime, "HH:mm", null);
        }
        Calendar before_yesterday = getCalendar(endtime + (60 * 60 * 24 * 2));//前天
        if ((before_yesterday.get(Calendar.YEAR) == currentYear)
                && ((before_yesterday.get(Calendar.MONTH) + 1) == currentMonth)
                && (before_yesterday.get(Calendar.DAY_OF_MONTH) == currentDay)) {
            return "前天  " + UtilMethod.getStrTimeForStyle(endtime, "HH:mm", null);
        }
        // Beyond two days either way, another year gets the full date, the current year month, day
        // and time.
        if (currentYear != endYear) {
            return UtilMethod.getStrTimeForStyle(endtime, "yyyy.MM.dd HH:mm", null);
        }
        return UtilMethod.getStrTimeForStyle(endtime, "MM.dd HH:mm", null);
    }

    /**
     * Same checks as parseTimeYMD(long) except that today is prefixed with 今天; setEndTimer uses it
     * for deadlines that have passed.
     */
    private String parseTimeYMDNew(long endtime) {
        //当前年月日
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH) + 1;
        int currentDay = c.get(Calendar.DAY_OF_MONTH);

        Date date = new Date(1000 * endtime);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date);
        int endYear = c1.get(Calendar.YEAR);
        int endMonth = c1.get(Calendar.MONTH) + 1;
        int endDay = c1.get(Calendar.DAY_OF_MONTH);

        if ((currentYear == endYear) && (currentMonth == endMonth) && (currentDay == endDay)) {//今天
            return "今天" + "  " + UtilMethod.getStrTimeForStyle(endtime, "HH:mm", null);
        }
        Calendar tomorrow = getCalendar(endtime - (60 * 60 * 24));//明天
        if ((tomorrow.get(Calendar.YEAR) == currentYear)
                && ((tomorrow.get(Calendar.MONTH) + 1) == currentMonth)
                && (tomorrow.get(Calendar.DAY_OF_MONTH) == currentDay)) {
            return "明天" + "  " + UtilMethod.getStrTimeForStyle(endtime, "HH:mm", null);
        }
        Calendar after_tomorrow = getCalendar(endtime - (60 * 60 * 24 * 2));//后天
        if ((after_tomorrow.get(Calendar.YEAR) == currentYear)
                && ((after_tomorrow.get(Calendar.MONTH) + 1) == currentMonth)
                && (after_tomorrow.get(Calendar.DAY_OF_MONTH) == currentDay)) {
            return "后天" + "  " + UtilMethod.getStrTimeForStyle(endtime, "HH:mm", null);
        }
        Calendar yesterday = getCalendar(endtime + (60 * 60 * 24));//昨天
        if ((yesterday.get(Calendar.YEAR) == currentYear)
                && ((yesterday.get(Calendar.MONTH) + 1) == currentMonth)
                && (yesterday.get(Calendar.DAY_OF_MONTH) == currentDay)) {
            return "昨天" + "  " + UtilMethod.getStrTimeForStyle(endtime, "HH:mm", null);
        }
        Calendar before_yesterday = getCalendar(endtime + (60 * 60 * 24 * 2));//前天
        if ((before_yesterday.get(Calendar.YEAR) == currentYear)
                && ((before_yesterday.get(Calendar.MONTH) + 1) == currentMonth)
                && (before_yesterday.get(Calendar.DAY_OF_MONTH) == currentDay)) {
            return "前天" + "  " + UtilMethod.getStrTimeForStyle(endtime, "HH:mm", null);
        }

        if (currentYear != endYear) {
            return UtilMethod.getStrTimeForStyle(endtime, "yyyy.MM.dd HH:mm", null);
        }
        return UtilMethod.getStrTimeForStyle(endtime, "MM.dd HH:mm", null);
    }

    /**
     * 获取Calendar类型时间
     *
     * @param time
     * @return
     */
    private Calendar getCalendar(long time) {
        // Converts stored seconds to milliseconds and reads them in the device's default time
        // zone.
        Date date = new Date(1000 * time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }


    /**
     * time时间戳大于24小时显示天数，小于24小时显示时分
     */
    private String secToTime(long time) {
        // Example: 5400 gives hour 1 and minute 30, so "01:30"; 200000 gives hour 55, so "2" (days
        // truncated); zero or less gives "00:00". Callers add the 天 unit for the day form.
        String timeStr;
        long hour;
        long minute;
        if (time <= 0)
            return "00:00";
        else {
            hour = time / 60 / 60;
            if (hour < 24) {
                minute = (time / 60) % 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute);
            } else {
                timeStr = Long.toString(hour / 24);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0–9 to two digits: 7 becomes "07", 12 stays "12".
     */
    private String unitFormat(long i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Long.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Strings longer than one character that start with 0 keep only their last character: "05"
     * becomes "5", "12" is unchanged; addHomeWorkList uses this for month titles.
     */
    private String unitFormat(String time) {
        String retTime = time;
        if (retTime.length() > 1) {
            if (retTime.startsWith("0")) {
                return retTime.substring(retTime.length() - 1, retTime.length());
            } else {
                return retTime;
            }
        } else {
            return retTime;
        }
    }

    /**
     * Two-character counts get the smaller 10sp text; longer counts are already replaced by "..."
     * before this is called.
     */
    private int getTextSize(String str) {
        if (str.length() == 2) {
            return 10;
        }
        return 12;
    }

    /**
     * Each tick advances serverTime one minute, redraws card deadlines and item countdowns, and
     * schedules the next tick; stopTimerMessage ends the loop until sendTimerMessage runs again.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_TAG_TIMER://更新时间
                    serverTime += 60;
                    updateTimer();//更新标签计时器 红点
                    updateItemTimer();//更新item计时器
                    sendTimerMessage(60 * 1000);//循环执行
                    break;
            }
        }
    }

    /**
     * 初始化和移除时间
     */
    private void updateTimer() {
        // Redraws every card deadline; entries whose time has reached serverTime are dropped
        // through the iterator, and only the first such entry in a pass reloads page 0, which
        // rebuilds the list and both maps.
        boolean isUpdate = true;
        Iterator<Map.Entry<View, Long>> iter = timerMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<View, Long> entry = iter.next();
            RelativeLayout relativeLayout = (RelativeLayout) entry.getKey();
            ImageView mIvEndDate = (ImageView) relativeLayout.getTag(R.id.iv_item_end_date);
            TextView mTvEndTime = (TextView) relativeLayout.getTag(R.id.tv_item_end_time);
            long endtime = entry.getValue();
            setEndTimer(endtime, mIvEndDate, mTvEndTime);
            if (endtime - serverTime <= 0) {
                iter.remove();
                if (isUpdate) {
                    getHomeWorkList(0, 0);
                    isUpdate = false;
                    LogUtil.i("Iterator", "remove: " + endtime);
                }
            }
        }
    }

    /**
     * Row last tapped in an open card; set by its click listener and read, then cleared, by
     * HomeworkReceiver.
     */
    private View mHomeworkClickedView;

    /**
     * item计时器
     */
    private void updateItemTimer() {
        // Like updateTimer but without reloading: each row is redrawn, and rows whose target has
        // passed stop ticking. A bean outside states 1–3 yields time 0 and is dropped at once.
        Iterator<Map.Entry<View, HomeWorkSubjectItemBean>> iter = itemTimerMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<View, HomeWorkSubjectItemBean> entry = iter.next();
            MyTextViewForTypefaceIMP mTvNum = (MyTextViewForTypefaceIMP) entry.getKey();
            ImageView mIvState = (ImageView) mTvNum.getTag(R.id.iv_state);
            TextView mTvState = (TextView) mTvNum.getTag(R.id.tv_state);
            TextView mTvDay = (TextView) mTvNum.getTag(R.id.tv_day);
            TextView mTvBaifen = (TextView) mTvNum.getTag(R.id.tv_baifen);
            HomeWorkSubjectItemBean itemBean = entry.getValue();
            setItemState(itemBean, mTvNum, mIvState, mTvState, mTvDay, mTvBaifen);
            long time = 0;
            if (itemBean.state == 1 || itemBean.state == 2) {
                time = itemBean.endTime;
            } else if (itemBean.state == 3) {
                time = itemBean.answerOpenTime;
            }
            if (time - serverTime <= 0) {
                iter.remove();
            }
        }
    }

    /**
     * 向外提供interface
     */
    public interface OnHomeWorkListener {
        /**
         * Called after each list response with type 1 and BOTH when more pages exist, NOMORE
         * otherwise.
         */
        void onRefres(PtrFrameLayout.Mode mode, int type);

        /**
         * Receives the group's count, the icon's screen position, the key subjectName + state that
         * setSubjectList groups by, the color (grey for expired), the day bean, the more-icon and
         * the corner badge.
         */
        void onHomeworkSelect(int count, int[] location, String key, String value,
                              HomeWorkDayItemBean currentUnfoldBean, ImageView ivMore, RelativeLayout rlSmallTop);

        void onScrollTop();

        //进入作业详情线条出现
        void onLineShow();
    }

    /**
     * Per day, items with the same subjectName + state merge into their first occurrence, whose
     * count is incremented, and per-state and unread totals are tallied. Example: Math/1, Math/1,
     * English/6 give two entries, Math's count incremented once, undoneNum 2 and accomplishNum 1.
     */
    private void setSubjectList(HomeWorkListBean homeWorkListBean) {
        for (HomeWorkDayItemBean dayItemBean : homeWorkListBean.dayItems) {
            List<HomeWorkSubjectItemBean> list = new ArrayList<>();
            List<String> subjectNames = new ArrayList<>();
            int undoneNum = 0;
            int unAnswerNum = 0;
            int unReadNum = 0;
            int overdueNum = 0;
            int accomplishNum = 0;
            int hasReadNum = 0;
            for (HomeWorkSubjectItemBean subjectItemBean : dayItemBean.subjectItems) {

                // The key joins name and state, so one subject in two states gives two separate
                // icons.
                if (!subjectNames.contains(subjectItemBean.subjectName + subjectItemBean.state)) {
                    subjectNames.add(subjectItemBean.subjectName + subjectItemBean.state);
                    list.add(subjectItemBean);
                } else {
                    list.get(subjectNames.indexOf(subjectItemBean.subjectName + subjectItemBean.state)).count++;
                }
                // States 1 and 2 both count as undone, 3 as waiting for answers, 4 as awaiting
                // marking, 5 as expired and 6 as completed.
                if (subjectItemBean.state == 1 || subjectItemBean.state == 2) {
                    ++undoneNum;
                } else if (subjectItemBean.state == 3) {
                    ++unAnswerNum;
                } else if (subjectItemBean.state == 4) {
                    ++unReadNum;
                } else if (subjectItemBean.state == 5) {
                    ++overdueNum;
                } else if (subjectItemBean.state == 6) {
                    ++accomplishNum;
                }
                // hasReadNum counts items whose hasRead is 0; the red dot shows when it is above
                // zero.
                if (subjectItemBean.hasRead == 0) {
                    ++hasReadNum;
                }
            }
            dayItemBean.undoneNum = undoneNum;
            dayItemBean.unAnswerNum = unAnswerNum;
            dayItemBean.unReadNum = unReadNum;
            dayItemBean.overdueNum = overdueNum;
            dayItemBean.accomplishNum = accomplishNum;
            dayItemBean.hasReadNum = hasReadNum;
            // The merged entries are appended to the day's existing subjectList, which
            // addHomeWorkList reads to build the icon row.
            dayItemBean.subjectList.addAll(list);
        }
    }

    //设置截止时间的相关内容
    private void setEndTimer(long time, ImageView mIvEndDate, TextView mTvEndTime) {
        // Below zero, the date with 截止 and no icon; under 24 hours, a countdown with the icon.
        // Example: 18000 s left shows "05:00"; two days left shows the relative date and 截止.
        long residueTime = time - serverTime;
        //已过期时显示截止日期
        if (residueTime < 0) {
            mIvEndDate.setVisibility(View.GONE);
            mTvEndTime.setText(parseTimeYMDNew(time) + "  截止");
        } else {
            boolean isDay = (residueTime / 60 / 60) < 24;
            if (isDay) {
                mIvEndDate.setVisibility(View.VISIBLE);
                mTvEndTime.setText(secToTime(residueTime));
            } else {
                mIvEndDate.setVisibility(View.GONE);
                mTvEndTime.setText(parseTimeYMD(time) + "  截止");
            }
        }
    }

    /**
     * 刷新作业列表
     *
     * @param bean
     */
    private void addHomeWorkList(HomeWorkListBean bean) {
        // Start time for the build-duration log at the end.
        long startTime = System.currentTimeMillis();
        if (bean != null) {
            if (bean.dayItems != null && bean.dayItems.size() != 0) {
                //首次获取数据和刷新清空之前的数据
                if (bean.currentPage == 0) {
                    mLlParent.removeAllViews();
                    timerMap.clear();
                    itemTimerMap.clear();
                    homeworkHeight = 0;
                }
                //获取每天homework的信息
                for (final HomeWorkDayItemBean dayItemBean : bean.dayItems) {
                    // Example: a day in month "05" gives the title "5月".
                    String month = unitFormat(UtilMethod.getStrTimeForStyle(dayItemBean.datetime + "", "MM")) + "月";
                    String year = UtilMethod.getStrTimeForStyle(dayItemBean.datetime + "", "yyyy");
                    // Expanded height: 76dp per item plus 78dp for the card's top and bottom;
                    // AnimatorShow applies it.
                    dayItemBean.height = dayItemBean.subjectItems.size() * UtilMethod.dp2px(getContext(), 76)
                            + UtilMethod.dp2px(getContext(), 78);//高度 底部+顶部+item总高度
                    //月份相同就不加月份标题
                    if (!month.equals(testMonth)) {
                        testMonth = month;
                        View monthView = LayoutInflater.from(getContext()).inflate(R.layout.item_school_month, null);
                        TextViewForTypefaceLTH mTvMonth = (TextViewForTypefaceLTH) monthView.findViewById(R.id.item_school_tv_month);
                        //不是今年加上年份
                        if (currentYear.equals(year) || testYear.equals(year)) {
                            mTvMonth.setText(month);
                        } else {
                            testYear = year;
                            mTvMonth.setText(month + " ( " + year + " )");
                        }
                        mLlParent.addView(monthView);//添加月份标题
                        homeworkHeight += UtilMethod.dp2px(getContext(), 22);//22为一个月份条的高度
                    }
                    //添加作业模块
                    View homeworkView = LayoutInflater.from(getContext()).inflate(R.layout.item_school_homework, null);
                    RelativeLayout mRlParent = (RelativeLayout) homeworkView.findViewById(R.id.rl_item_homework_parent);
                    final ImageView mIvMore = (ImageView) homeworkView.findViewById(R.id.iv_item_homework_more);
                    TextViewForTypefaceLTH mTvDate = (TextViewForTypefaceLTH) homeworkView.findViewById(R.id.tv_item_homework_date);
                    mTvDate.setText(parseTimeYMD(dayItemBean.datetime, "MM.dd"));
                    final ImageView mIvRead = (ImageView) homeworkView.findViewById(R.id.iv_item_homework_read);//红点
                    final LinearLayout mLlSubjects = (LinearLayout) homeworkView.findViewById(R.id.ll_item_subjects);
                    final LinearLayout mLlSubjectList = (LinearLayout) homeworkView.findViewById(R.id.ll_subject_list);
                    //储存
                    mIvMore.setTag(R.id.rl_item_homework_parent, mRlParent);
                    mIvMore.setTag(R.id.ll_item_subjects, mLlSubjects);
                    mIvMore.setTag(R.id.ll_subject_list, mLlSubjectList);
                    mIvMore.setTag(R.id.iv_item_homework_read, mIvRead);
                    // Views and the day bean are stored on the more-icon so AnimatorShow,
                    // AnimatorHide and itemClick can work from the icon alone.
                    mIvMore.setTag(dayItemBean);

                    //截止时间
                    RelativeLayout mRlEnd = (RelativeLayout) homeworkView.findViewById(R.id.rl_item_end);
                    ImageView mIvEndDate = (ImageView) homeworkView.findViewById(R.id.iv_item_end_date);
                    TextViewForTypefaceLTZH mTvEndTime = (TextViewForTypefaceLTZH) homeworkView.findViewById(R.id.tv_item_end_time);
                    final RelativeLayout mRlSubjectList = (RelativeLayout) homeworkView.findViewById(R.id.rl_subject_list);
                    mIvMore.setTag(R.id.rl_subject_list, mRlSubjectList);
                    // The deadline layout carries its icon and text so updateTimer can redraw them
                    // from the timerMap key.
                    mRlEnd.setTag(R.id.iv_item_end_date, mIvEndDate);
                    mRlEnd.setTag(R.id.tv_item_end_time, mTvEndTime);

                    RelativeLayout mRlState = (RelativeLayout) homeworkView.findViewById(R.id.rl_item_state);
                    TextViewForTypefaceLTZH mTvStateName = (TextViewForTypefaceLTZH) homeworkView.findViewById(R.id.tv_item_state_name);
                    TextViewForTypefaceLTZH mTvStateNum = (TextViewForTypefaceLTZH) homeworkView.findViewById(R.id.tv_item_state_num);
                    if (dayItemBean.hasReadNum > 0) {
                        mIvRead.setVisibility(View.VISIBLE);
                    } else {
                        mIvRead.setVisibility(View.GONE);
                    }
                    // Undone or waiting items take the summary; if no item is undone it reads 等待答案
                    // and counts to the first item's answer-open time, otherwise 未完成 with the
                    // first item's end time.
                    if (dayItemBean.undoneNum + dayItemBean.unAnswerNum > 0) {
                        if (dayItemBean.subjectItems.size() != 0) {
                            if (dayItemBean.undoneNum == 0) {
                                mTvStateName.setText("等待答案");
                                //等待答案时间
                                if (dayItemBean.subjectItems.get(0).answerOpenTime > bean.serverTime) {
                                    setEndTimer(dayItemBean.subjectItems.get(0).answerOpenTime, mIvEndDate, mTvEndTime);
                                    timerMap.put(mRlEnd, dayItemBean.subjectItems.get(0).answerOpenTime);
                                }
                            } else {
                                mTvStateName.setText("未完成");
                                //结束时间
                                setEndTimer(dayItemBean.subjectItems.get(0).endTime, mIvEndDate, mTvEndTime);
                                //写入计时器
                                if (dayItemBean.subjectItems.get(0).endTime > bean.serverTime) {
                                    timerMap.put(mRlEnd, dayItemBean.subjectItems.get(0).endTime);
                                }
                            }
                        }
                        mTvStateNum.setVisibility(View.VISIBLE);
                        mTvStateNum.setText(dayItemBean.undoneNum + dayItemBean.unAnswerNum + "");
                    } else {
                        // Without undone or waiting items the summary moves to the bottom-right
                        // corner and shows the first non-zero of awaiting marking, expired or all
                        // completed.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlState.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.setMargins(0, 0, UtilMethod.dp2px(getContext(), 12), UtilMethod.dp2px(getContext(), 9));
                        mRlState.setLayoutParams(layoutParams);
                        if (dayItemBean.unReadNum > 0) {
                            mTvStateName.setText("待批阅");
                            mTvStateNum.setVisibility(View.VISIBLE);
                            mTvStateNum.setText(dayItemBean.unReadNum + "");
                        } else if (dayItemBean.overdueNum > 0) {
                            mTvStateName.setText("已过期");
                            mTvStateNum.setVisibility(View.VISIBLE);
                            mTvStateNum.setText(dayItemBean.overdueNum + "");
                        } else if (dayItemBean.accomplishNum > 0) {
                            mTvStateName.setText("全部完成");
                        }
                    }

                    // Spreads the icons evenly. Example: 900px of room with 4 slots of 192px gives
                    // (900 − 768) / 3 = 44px between icons.
                    int padding = (mSubjectsWidth - (UtilMethod.dp2px(getContext(), 64) * maxSubject)) / (maxSubject - 1);
                    //添加作业列表学科模块
                    for (int i = 0; i < dayItemBean.subjectList.size(); i++) {
                        // At most maxSubject icons are built; further grouped entries are
                        // reachable only by opening the card.
                        if (i > maxSubject - 1) {
                            break;
                        }
                        final HomeWorkSubjectItemBean homeWorkSubjectItemBean = dayItemBean.subjectList.get(i);
                        final View subject = LayoutInflater.from(getContext()).inflate(R.layout.item_school_homework_subject, null);
                        RelativeLayout mRlSubject = (RelativeLayout) subject.findViewById(R.id.rl_item_homework_subject);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRlSubject.getLayoutParams();
                        lp.width = UtilMethod.dp2px(getContext(), 64);
                        if (i != 0) {
                            lp.setMargins(padding, 0, 0, 0);
                        }
                        mRlSubject.setLayoutParams(lp);

                        CircleImageView mCvSubject = (CircleImageView) subject.findViewById(R.id.cv_item_subject);
                        final ImageView mIvSubject = (ImageView) subject.findViewById(R.id.iv_item_subject);
                        final CircleImageView mCvBackTop1 = (CircleImageView) subject.findViewById(R.id.cv_item_subject_small_top1);
                        final CircleImageView mCvBackTop2 = (CircleImageView) subject.findViewById(R.id.cv_item_subject_small_top2);
                        RelativeLayout mRlSmallTop = (RelativeLayout) subject.findViewById(R.id.rl_item_subject_small_top);
                        final MyTextViewForTypefaceArialRegular mTvNum = (MyTextViewForTypefaceArialRegular) subject.findViewById(R.id.tv_item_homework_subject_num);
                        RelativeLayout mRlSmallBottom = (RelativeLayout) subject.findViewById(R.id.rl_item_subject_small_bottom);
                        final CircleImageView mCvBackBottom1 = (CircleImageView) subject.findViewById(R.id.cv_item_subject_small_bottom1);
                        final CircleImageView mCvBackBottom2 = (CircleImageView) subject.findViewById(R.id.cv_item_subject_small_bottom2);
                        final ImageView mIvSubjectType = (ImageView) subject.findViewById(R.id.iv_item_subject_small_bottom);
                        //改变角标的颜色
                        SubjectBean subjectInfo = tableManager.getSubjectInfo(dayItemBean.subjectList.get(i).subjectId);
                        final SubjectBean subjectBean = subjectInfo != null ? subjectInfo : new SubjectBean();

                        //当列表小于最大值直接展示
                        final int subjectItem = i;
                        // When the list fills every slot, the last slot becomes a "more" icon
                        // without badges, and tapping it opens the card.
                        if (dayItemBean.subjectList.size() >= maxSubject && i == maxSubject - 1) {
                            mRlSmallBottom.setVisibility(View.GONE);
                            mRlSmallTop.setVisibility(View.GONE);
                            mCvSubject.setBackgroundResource(R.drawable.ico_subjects_more);
                        } else {
                            //角标处理
                            if (homeWorkSubjectItemBean.count == 1) {
                                mRlSmallTop.setVisibility(View.GONE);
                            } else {
                                mRlSmallTop.setVisibility(View.VISIBLE);
                                String count = String.valueOf(homeWorkSubjectItemBean.count);
                                mTvNum.setText(count.length() > 2 ? "..." : count);
                                mTvNum.setTextSize(getTextSize(count));
                            }
                            //小角标处理（未完成等类型图片展示）
                            int resId = 0;
                            if (homeWorkSubjectItemBean.state == 1
                                    || homeWorkSubjectItemBean.state == 3
                                    || homeWorkSubjectItemBean.state == 4) {
                                resId = R.drawable.ico_waiting_s;
                            } else if (homeWorkSubjectItemBean.state == 2) {
                                resId = R.drawable.ico_read_s;
                            } else if (homeWorkSubjectItemBean.state == 6) {
                                resId = R.drawable.ico_achieve_s;
                            } else if (homeWorkSubjectItemBean.state == 5) {
                                resId = R.drawable.ico_pastdue_s;
                            }
                            //处理item的科目头像及状态类型
                            if (homeWorkSubjectItemBean.state == 5) {
                                //已过期时需要特殊处理
                                DisplayImgUtil.displayImgForSubject(getContext(), mIvSubject, subjectBean.logo64FilePath, "#e0e0e0",
                                        mCvSubject, mCvBackTop1, mCvBackTop2, mTvNum, mCvBackBottom1, mCvBackBottom2, mIvSubjectType, resId, homeWorkSubjectItemBean.state);
                            } else {
                                DisplayImgUtil.displayImgForSubject(getContext(), mIvSubject, subjectBean.logo64FilePath, subjectBean.color,
                                        mCvSubject, mCvBackTop1, mCvBackTop2, mTvNum, mCvBackBottom1, mCvBackBottom2, mIvSubjectType, resId, homeWorkSubjectItemBean.state);
                            }
                        }

                        //各个科目点击事件有不同的回调
                        subject.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rapid repeat taps are ignored; a group with count 1 opens
                                // directly, while a larger group goes to the listener with the
                                // day's red dot recorded for HomeworkReceiver.
                                if (!UtilMethod.isFastDoubleClick()) {
                                    if (dayItemBean.subjectList.size() >= maxSubject && subjectItem == maxSubject - 1) {
                                        //点击最后一个item的回调，打开或收起问题
                                        itemClick(mIvMore, dayItemBean);
                                    } else if (homeWorkSubjectItemBean.count == 1) {
                                        //点击科目为单个时
                                        currentUnfoldBean = dayItemBean;
                                        currentIvRead = mIvRead;
                                        setClickHomeWork(homeWorkSubjectItemBean);
                                    } else {//点击科目为多个时
                                        if (onHomeWorkListener != null) {
                                            currentUnfoldBean = dayItemBean;
                                            currentIvRead = mIvRead;
                                            if (homeWorkSubjectItemBean.state == 5) {
                                                onHomeWorkListener.onHomeworkSelect(homeWorkSubjectItemBean.count,
                                                        UtilMethod.getViewXY(getContext(), mCvSubject),
                                                        homeWorkSubjectItemBean.subjectName + homeWorkSubjectItemBean.state,
                                                        "#e0e0e0", dayItemBean, mIvMore, mRlSmallTop);
                                            } else {
                                                onHomeWorkListener.onHomeworkSelect(homeWorkSubjectItemBean.count,
                                                        UtilMethod.getViewXY(getContext(), mCvSubject),
                                                        homeWorkSubjectItemBean.subjectName + homeWorkSubjectItemBean.state,
                                                        subjectBean.color, dayItemBean, mIvMore, mRlSmallTop);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        mLlSubjects.addView(subject);
                    }
                    //当上次开启时开启
                    if (dayItemBean.datetime == openTime) {
                        AnimatorShow(mIvMore, dayItemBean, false);
                        isShow = true;
                        oldView = mIvMore;
                    }

                    mIvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!UtilMethod.isFastDoubleClick()) {
                                ImageView imageView = (ImageView) v;
                                itemClick(imageView, dayItemBean);
                            }

                        }
                    });
                    mLlParent.addView(homeworkView);
                    homeworkHeight += UtilMethod.dp2px(getContext(), 138);//138表示一个作业模块的总高度
                }
                // When content is shorter than the screen less 132dp and the status bar, an empty
                // view fills the gap. Example: a 1920px screen, 396px of reserved space and 160px
                // content give a 1364px filler.
                if (homeworkHeight < (UtilMethod.getScreenWH(getContext())[1] - UtilMethod.dp2px(getContext(), 132)
                        - UtilMethod.getStatusBarHeight(getContext()))) {
                    ImageView imageView = new ImageView(getContext());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            (UtilMethod.getScreenWH(getContext())[1] - UtilMethod.dp2px(getContext(), 132)
                                    - UtilMethod.getStatusBarHeight(getContext())) - homeworkHeight);
                    imageView.setLayoutParams(layoutParams);
                    mLlParent.addView(imageView);
                }
            } else {
                // An empty day list, on any page, replaces everything with the no-data view.
                mLlParent.removeAllViews();
                mLlParent.addView(mNoData);
            }
            long endTime = System.currentTimeMillis();
            LogUtil.i("LayoutParams", "添加作业列表内容：" + (endTime - startTime) + "ms");
        }
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        switch (requestTag) {
            case HTTP_TAG_GET_HOMEWORK://作业列表
                // A null parse result leaves the previous list, times and paging unchanged.
                currentHomeWorkListBean = gson.fromJson(responseStr, HomeWorkListBean.class);
                if (currentHomeWorkListBean != null) {
                    serverTime = currentHomeWorkListBean.serverTime;
                    // The response's server time becomes both the countdown clock and the anchor
                    // sent with the next page request.
                    firstGetTime = currentHomeWorkListBean.serverTime;
                    nextPageNum = currentHomeWorkListBean.nextPageNum;
                    if (onHomeWorkListener != null) {
                        if (currentHomeWorkListBean.hasMore) {
                            onHomeWorkListener.onRefres(PtrFrameLayout.Mode.BOTH, 1);
                        } else {
                            onHomeWorkListener.onRefres(PtrFrameLayout.Mode.NOMORE, 1);
                        }
                    }
                    if (currentHomeWorkListBean.dayItems != null) {
                        setSubjectList(currentHomeWorkListBean);
                        //延迟加载数据
                        mLlParent.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) {
                                    return;
                                }
                                addHomeWorkList(currentHomeWorkListBean);//刷新作业列表
                            }
                        }, 500);
                        // The minute tick only starts when the response has at least one day.
                        if (currentHomeWorkListBean.dayItems.size() != 0) {
                            sendTimerMessage(60 * 1000);//开始计时
                        }
                    }
                }
                break;
            case HTTP_TAG_HOMEWORK_ONE://待自阅请求答案
                // Small items are summed over every item list; when the paper's total does not
                // exceed that sum, every question is objective, so an empty result is posted and
                // its success opens the result screen.
                StudentWorkBean mStudent_work_bean_mark = new Gson().fromJson(responseStr, StudentWorkBean.class);
                int kgNum_mark = 0;
                for (StudentWorkItemListBean bigBean : mStudent_work_bean_mark.itemList) {
                    if (bigBean.samllItems != null) {
                        kgNum_mark += bigBean.samllItems.size();
                    }
                }
                //全部为客观题时直接提交并进入结果界面，否则进入标记界面
                if (mStudent_work_bean_mark.totalSmallItemNum <= kgNum_mark) {
                    mMarkType = mStudent_work_bean_mark.markType;
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("paperNumber", mStudent_work_bean_mark.paperNumber);
                    param.put("result", "");
                    // The report ID comes from currentClickBean, so the click that started this
                    // request must still be the last one recorded.
                    param.put("reportID", currentClickBean.reportID);
                    noHttpRequest.postFileOrStringRequest(HTTP_TAG_HOMEWORK_TWO, "https://api.homework.example/yjy/paper/post-result34",
                            param, HttpProgressDialog.createDialog(mContext), this);
                } else {
                    HomeWorkMarkActivity.launchActivity(getActivity(), mStudent_work_bean_mark.paperNumber,
                            mStudent_work_bean_mark.answerOpenTime + "", currentClickBean.reportID, false, currentClickBean.hasRead);
                }
                break;
            case HTTP_TAG_HOMEWORK_TWO://已完成，跳转结果界面传必要参数
                //跳转到作业结果界面
                ResultHomeworkActivity.launch(getActivity(), currentClickBean.reportID + "", currentClickBean.subjectName,
                        1, mMarkType, currentClickBean.hasRead);
                break;
            case HTTP_TAG_HOMEWORK_THREE://等答案、已过期
                StudentWorkBean mStudent_work_bean_wait = new Gson().fromJson(responseStr, StudentWorkBean.class);
                int kgNum = 0;
                for (StudentWorkItemListBean bigBean : mStudent_work_bean_wait.itemList) {
                    if (bigBean.samllItems != null) {
                        kgNum += bigBean.samllItems.size();
                    }
                }
                // Multiplying by 1000 puts answerOpenTime in milliseconds for the comparison with
                // the value parsed from UtilMethod.getNetTime.
                long currentTime = Long.parseLong(UtilMethod.getNetTime());
                if (mStudent_work_bean_wait.answerOpenTime * 1000L > currentTime) {
                    // Before answers open, markType 1 opens the mark screen, 2 shows the hint and
                    // any other type does nothing; none of them reach the objective check below.
                    if (mStudent_work_bean_wait.markType == 1) {
                        HomeWorkMarkActivity.launchActivity(getActivity(), mStudent_work_bean_wait.paperNumber,
                                mStudent_work_bean_wait.answerOpenTime + "", currentClickBean.reportID, false, currentClickBean.hasRead);
                    } else if (mStudent_work_bean_wait.markType == 2) {
                        ToastDialog.getInstance(getActivity()).show(R.string.str_wait_mark_type_teacher_hint);
                    }
                    return;
                }
                //全部为客观题时直接提交并进入结果界面，否则进入标记界面
                if (mStudent_work_bean_wait.totalSmallItemNum <= kgNum) {
                    mMarkType = mStudent_work_bean_wait.markType;
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("paperNumber", mStudent_work_bean_wait.paperNumber);
                    param.put("result", "");
                    param.put("reportID", currentClickBean.reportID);
                    noHttpRequest.postFileOrStringRequest(HTTP_TAG_HOMEWORK_TWO, "https://api.homework.example/yjy/paper/post-result34",
                            param, HttpProgressDialog.createDialog(mContext), this);
                } else {
                    HomeWorkMarkActivity.launchActivity(getActivity(), mStudent_work_bean_wait.paperNumber,
                            mStudent_work_bean_wait.answerOpenTime + "", currentClickBean.reportID, false, currentClickBean.hasRead);
                }
                break;
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // Every failed request, whatever its tag, shows the error message from the response.
        ToastDialog.getInstance(getContext()).show(errorBean.errorMsg);
    }

    @Override
    public void responseNetworkError(int requestTag) {
        // A list request that fails shows the no-network notice only when the last loaded list had
        // zero days; with no list loaded yet nothing is shown, and other tags show a toast.
        if (requestTag == HTTP_TAG_GET_HOMEWORK) {
            if (currentHomeWorkListBean != null && currentHomeWorkListBean.dayItems != null && currentHomeWorkListBean.dayItems.size() == 0) {
                setOutView(CommonNoticeView.Type.NONET);
            }
        } else {
            ToastDialog.getInstance(getContext()).show(getResources().getString(
                    R.string.str_http_request_fail));
        }
    }

    /**
     * 监听ScrollViewChild位置，高度，控制上下部分高度
     *
     * @param v          ScrollViewChild
     * @param scrollX    ScrollViewChild scrollX
     * @param scrollY    ScrollViewChild scrollY
     * @param oldScrollX old scrollX
     * @param oldScrollY old scrollY
     */
    @Override
    public void onScrollChange(SchoolScrollViewChild v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The offset is stored for AnimatorShow's scroll compensation; any offset above zero asks
        // the listener to show its line.
        y = scrollY;
        if (scrollY > 0 && onHomeWorkListener != null) {
            onHomeWorkListener.onLineShow();
        }
    }

    /**
     * Handles the three registered actions by marking the last opened item as read, through the
     * tapped row if one is recorded, otherwise through currentClickBean.
     */
    class HomeworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("MSX_ACTION_HOMEWORK_ITEM_DO")
                    || intent.getAction().equals("MSX_ACTION_HOMEWORK_ITEM_MARK")
                    || intent.getAction().equals("MSX_ACTION_HOMEWORK_ITEM_MARKED")) { //待做、待批阅、待标记——完成（做试题、批阅、查看结果） 已完成 -查看结果
                if (mHomeworkClickedView != null) {
                    HomeWorkSubjectItemBean homeWorkSubjectItemBean = (HomeWorkSubjectItemBean) mHomeworkClickedView.getTag();
                    if (homeWorkSubjectItemBean != null) {
                        // Each item is marked once; the open day's count of items with hasRead 0
                        // is recomputed, the row's dot hidden and the row reference cleared.
                        if (homeWorkSubjectItemBean.hasRead != 1) {
                            homeWorkSubjectItemBean.hasRead = 1;
                            if (currentUnfoldBean != null) {
                                int hasReadNum = 0;
                                for (HomeWorkSubjectItemBean bean : currentUnfoldBean.subjectItems) {
                                    if (bean.hasRead == 0) {
                                        ++hasReadNum;
                                    }
                                }
                                currentUnfoldBean.hasReadNum = hasReadNum;
                            }
                            mHomeworkClickedView.findViewById(R.id.iv_item_subject_read).setVisibility(View.GONE);
                            mHomeworkClickedView = null;
                        }
                    }
                } else if (currentClickBean != null && currentUnfoldBean != null) {
                    if (currentClickBean.hasRead != 1) {
                        currentClickBean.hasRead = 1;
                        int hasReadNum = 0;
                        for (HomeWorkSubjectItemBean bean : currentUnfoldBean.subjectItems) {
                            if (bean.hasRead == 0) {
                                ++hasReadNum;
                            }
                        }
                        currentUnfoldBean.hasReadNum = hasReadNum;
                        if (currentIvRead != null && currentIvRead.getVisibility() == View.VISIBLE && hasReadNum == 0) {
                            currentIvRead.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removing any pending tick first keeps at most one queued, even when AnimatorShow, the
     * handler and responseSuccess all schedule.
     */
    private void sendTimerMessage(long delayTimeInMills) {
        mHandler.removeMessages(HANDLER_TAG_TIMER);
        mHandler.sendEmptyMessageDelayed(HANDLER_TAG_TIMER, delayTimeInMills);
    }

    /**
     * Stops the minute countdown until the next sendTimerMessage call.
     */
    public void stopTimerMessage() {
        mHandler.removeMessages(HANDLER_TAG_TIMER);
    }
}
