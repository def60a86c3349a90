/*
 * Shows a paged, scrollable list of weekly practice entries, grouped by week and year, inside a
 * pull-to-refresh frame with blurred header strips. Data comes either from the bean passed in the
 * arguments or from list requests. Each parsed reply goes through setData, which after a
 * one-second delay hands it to addWeekExerciseListView and setWeekExercisePracticeItem to inflate
 * rows into one LinearLayout. mPageNo, mLastWeekNum, mLastYear and h_current_weekexercise carry
 * state from one page to the next, and mWeekExerSyncLock marks a list request in flight so queued
 * reload messages are skipped. Scroll events switch the refresh mode, toggle the top shadow and
 * blur views, and crossfade the year label using the year tags on the rows. Broadcasts for login,
 * logout, data updates and read marks trigger reloads or update a tapped row.
 */
package com.ralrinex.msx.week_exercise.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.ralrinex.msx.tab_yjy.week_exercise.activity.WeekExerAnalyseActivity;
import com.ralrinex.msx.start.activity.BaseFragment;
import com.ralrinex.msx.tab_yjy.bean.HomeNewBean;
import com.ralrinex.msx.tab_yjy.bean.WeekExerciseItemBean;
import com.ralrinex.msx.tab_yjy.bean.WeekExercisePracticeBean;
import com.ralrinex.msx.util.Bean.SubjectBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.bitmap.BitmapScale;
import com.ralrinex.msx.util.db.helper.SubjectInfoTableManager;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.view.CircleTextProgressbar;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view.PullToRefreshHeaderViewFor44;
import com.ralrinex.msx.util.view.ScrollviewForOpenScrollchange;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPR;
import com.ralrinex.msx.week_exercise.bean.WeekExerPrivateBean;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives the replies for both requests, told apart by what codes 11 and 12. It also listens to
 * the header and footer views, whose show and gone callbacks toggle the top blur overlays.
 */
public class WeekExerPrivateFragment extends BaseFragment implements NoHttpRequest.HttpResultWithTag,
        PullToRefreshHeaderViewFor44.OnUpdateItemListener {
    /**
     * Bundle key under which newInstance stores the serialized list bean and onCreate reads it
     * back.
     */
    private static final String ARG_PARAM = "weekexerprivatebean";
    /**
     * What code for the paged list request; responseSuccess, the network-error listener and the
     * pull handlers all route on it.
     */
    private static final int CODE_REQUEST_WEEKEXERCISE = 11;
    /**
     * What code for the home counts request; its reply is parsed into newBean and rebroadcast.
     */
    private static final int CODE_REQUEST_WEEKEXERCISE_NUM = 12;
    /**
     * Message code posted by the receiver for update and join-class broadcasts. mHandler turns it
     * into a reload from page 0 unless a list request is already running.
     */
    protected static final int MSG_UPDATE_WEEKEXER_LIST = 1109;//更新列表

    /**
     * List data handed in by newInstance. When present, initView renders it directly instead of
     * requesting page 0.
     */
    private WeekExerPrivateBean mWeekExerPrivateBean;

    /**
     * Empty constructor. A fragment made this way has no mBlurViewTop, so every overlay change on
     * it is skipped by the null checks.
     */
    public WeekExerPrivateFragment() {

    }

    /**
     * Keeps the host's top BlurView so that scrolling and the header callbacks can switch its
     * overlay color; newInstance is the path that uses this constructor.
     */
    @SuppressLint("ValidFragment")
    public WeekExerPrivateFragment(BlurView v) {
        this.mBlurViewTop = v;

    }

    /**
     * Host-owned blur bar; it may be null, and each use is guarded by a null check.
     */
    private BlurView mBlurViewTop;

    private BlurView mBlurViewSeize;//拦截失效范围的模糊view
    private BlurView mBlurViewTopSeize;//拦截失效范围(顶部)的模糊view
    /**
     * Latest home counts reply. updateWeekexerHasReadNewNum decrements its unread count and
     * rebroadcasts it, and leaves the count alone while this is null.
     */
    protected HomeNewBean newBean;

    /**
     * Builds the fragment with the host blur view and puts the bean into the arguments, where
     * onCreate reads it back.
     */
    public static WeekExerPrivateFragment newInstance(WeekExerPrivateBean weekBean, BlurView v) {
        WeekExerPrivateFragment fragment = new WeekExerPrivateFragment(v);
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM, weekBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restores the bean from the arguments. With no arguments mWeekExerPrivateBean stays null and
     * initView falls back to a network request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mWeekExerPrivateBean = (WeekExerPrivateBean) getArguments().getSerializable(ARG_PARAM);
        }
    }

    /**
     * Inflates the layout without attaching it. View lookups happen later in initView, through the
     * inherited rootView.
     */
    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekexer_private, container, false);
        return view;
    }

    /**
     * One request helper serves both what codes. Its results arrive at responseSuccess,
     * responseFail or the network-error listener set in initView.
     */
    private NoHttpRequest mHttpRequest = new NoHttpRequest();
    private SubjectInfoTableManager mTableManager;    //科目数据库管理类
    /**
     * Created once in initView, registered there and unregistered in onDestroy.
     */
    private WeekExerBroadcastReceiver broadCastReceiver;

    private LinearLayout mLLWeekexercise;
    /**
     * Pull frame that wraps the scroll view. setData and the scroll listener switch its mode among
     * REFRESH, NONE and LOAD_MORE.
     */
    private PtrFrameLayout mPtrFrameLayout;
    private ScrollviewForOpenScrollchange mSvWeekexercise;
    private RelativeLayout mRLServiceNormal;//服务正常条目
    private RelativeLayout mRlTopServiceNormal;//服务正常(顶部)条目
    private TextView mTvReminweek;
    /**
     * Last status-5 row the user tapped; the has-read broadcast marks the bean stored on it.
     */
    private View mWeekexerClickedView;

    /**
     * Screen size in pixels from UtilMethod.getScreenWH. The width sizes the divider strips, and
     * the height is the target that the filler view pads the list up to.
     */
    private int mScHeight;
    private int mScWidth;
    /**
     * Sets up sizes, the receiver, views, blur, the scroll and error listeners and the pull frame,
     * then shows data. Order matters: resetPullToRefreshView must configure the frame before
     * setData changes its mode, and mTableManager must exist before rows are built.
     */
    @Override
    protected void initView() {
        // The guard keeps a single receiver instance across repeated initView calls.
        if(broadCastReceiver == null){
            broadCastReceiver = new WeekExerBroadcastReceiver();
        }
        // Pixel sizes for height bookkeeping and scroll thresholds: DP80 per practice row, DP92
        // per locked week, DP60 per not-yet week, DP8 per week block, DP116 for the fixed top part
        // and DP64 for the shadow threshold.
        DP8 = UtilMethod.dp2px(mContext, 8);
        DP64 = UtilMethod.dp2px(mContext, 64);
        DP60 = UtilMethod.dp2px(mContext, 60);
        DP80 = UtilMethod.dp2px(mContext, 80);
        DP92 = UtilMethod.dp2px(mContext, 92);
        DP116 = UtilMethod.dp2px(mContext, 116);
        // The running content height starts at the fixed top part, and rows add to it as they are
        // built.
        h_current_weekexercise = DP116;
        // One reusable filler view. It is removed and re-added at the end of each render, so it
        // always sits last.
        fillView_weekexercise = new View(getActivity());//用于填充内容

        int[] screenWHs = UtilMethod.getScreenWH(mContext);
        mScWidth = screenWHs[0];
        mScHeight = screenWHs[1];


        // Single shared set for the year crossfade. yearAnimation checks isRunning on it, so a new
        // fade never starts while one is running.
        mAnimatorSet = new AnimatorSet();
        // Actions delivered to WeekExerBroadcastReceiver, which dispatches on the action string.
        IntentFilter intFilter = new IntentFilter();
        intFilter.addAction("broadcast_login");
        intFilter.addAction("broadcast_wsxx");
        intFilter.addAction("broadcast_logout");
        intFilter.addAction("broadcast_update_week_exercise_data");
        intFilter.addAction("broadcast_update_week_exercise_private_data");
        intFilter.addAction("broadcast_weekexer_private_item_has_read");
        intFilter.addAction("broadcast_apply_join_class");// 申请加入班级
        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // fragment's lifetime.
        getContext().registerReceiver(broadCastReceiver, intFilter);
        // The container's first child is a fixed header. Every clearing path removes only children
        // from index 1 on, and all list rows are appended after it.
        mLLWeekexercise = (LinearLayout) rootView.findViewById(R.id.v_weekexercise_LL);//最外层容器
        mPtrFrameLayout = (PtrFrameLayout) rootView.findViewById(R.id.v_test_FL);
        mTvWeekForYear = (TextView) rootView.findViewById(R.id.tv_week_year);
        mTvTopNoCurrentYear = (TextView) rootView.findViewById(R.id.tv_top_week_no_current_year);
        mRlCurrentYear = (RelativeLayout) rootView.findViewById(R.id.rl_current_year);
        mTvReminweek = (TextView) rootView.findViewById(R.id.tv_week_reminweek);
        mTvTopYear = (TextView) rootView.findViewById(R.id.tv_top_week_year);
        mIvTopShadow = (ImageView) rootView.findViewById(R.id.iv_weekexer_private_shadow);
        mTvTopReminweek = (TextView) rootView.findViewById(R.id.tv_top_week_reminweek);
        mSvWeekexercise = (ScrollviewForOpenScrollchange) rootView.findViewById(R.id.v_weekexercise_SV);
        mRLServiceNormal = (RelativeLayout) rootView.findViewById(R.id.rl_weekexercise_service_normal);
        mRlTopServiceNormal = (RelativeLayout) rootView.findViewById(R.id.rl_top_weekexer_service_normal);
        //模糊view
        mBlurViewSeize = (BlurView) rootView.findViewById(R.id.blur_view_seize);
        mBlurViewTopSeize = (BlurView) rootView.findViewById(R.id.blur_view_top_seize);
        //模糊化
        setupBlurView();

        // The scroll offset drives three things: the shadow and blur states in three bands (y <=
        // 0, up to DP64, beyond), the year crossfade, and switching the frame to LOAD_MORE at the
        // bottom.
        mSvWeekexercise.setScrollViewListener(new ScrollviewForOpenScrollchange.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollviewForOpenScrollchange scrollView, int x, int y, int oldx, int oldy) {
                // At the top the frame returns to REFRESH mode. The service-normal header is shown
                // again only when the last rendered reply had a nonzero practiceState.
                if (y <= 0) {
                    mIvTopShadow.setVisibility(View.GONE);
                    mPtrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
                    if (mPracticeState!= 0) {
                        mRLServiceNormal.setVisibility(View.VISIBLE);
                        mBlurViewTopSeize.setVisibility(View.GONE);
                    }
                } else if (y <= DP64) {
                    mIvTopShadow.setVisibility(View.VISIBLE);
                    mRLServiceNormal.setVisibility(View.GONE);
                    mBlurViewTopSeize.setVisibility(View.VISIBLE);

                    if (mBlurViewTop != null) {
                        mBlurViewTop.setOverlayColor(0);

                    }
                } else {
                    mIvTopShadow.setVisibility(View.VISIBLE);
                }

                // The index y / DP80 picks an entry of mWeekexerListView, and the bounds check
                // keeps get inside the list. For example, with DP80 = 240 and 6 entries, y = 500
                // gives index 2, while y = 1500 gives 6 and is skipped.
                if (y / DP80 > -1 && y / DP80 < mWeekexerListView.size()) {
                    yearAnimation(y);
                }
                //判断scrollview到底部
                View contentView = mLLWeekexercise.getChildAt(mLLWeekexercise.getChildCount() - 1);
                // The last child, filler included, marks the content bottom. When its bottom
                // equals the visible height plus scrollY, the list is fully scrolled. If the last
                // reply said more pages exist (mPtrMode BOTH), the frame switches to LOAD_MORE so
                // that pulling up fetches mPageNo.
                int judgeContentBottom = contentView.getBottom();
                if (judgeContentBottom - (mSvWeekexercise.getHeight() + mSvWeekexercise.getScrollY()) == 0 && mPtrMode.equals(PtrFrameLayout.Mode.BOTH)) {
                    //滚动到底部 设置支持上拉加载
                    mPtrFrameLayout.setMode(PtrFrameLayout.Mode.LOAD_MORE);
                }
                // Saved so that setData can tell whether the list is at the top when a reply
                // arrives.
                mScrollViewY = y;
            }
        });
        // Handles transport failures for the list request only; other codes pass through the
        // switch untouched.
        mHttpRequest.setNetworkErrorListener(new NoHttpRequest.NetworkErrorListener() {
            @Override
            public void responseNetworkError(int what) {
                switch (what) {
                    case CODE_REQUEST_WEEKEXERCISE://请求实践习题列表失败
                        progressDialog.dismiss();
                        // More than two children means rows are on screen, so a toast keeps them.
                        // Otherwise the content area is replaced by the no-network view.
                        if (mLLWeekexercise.getChildCount() > 2) {
                            ToastUtil.showToast(mContext, getString(R.string.str_http_request_fail));
                        } else {
                            setNoNetView(CommonNoticeView.Type.NONET);
                        }
                        break;
                }
            }
        });
        // The header, footer and handler are installed before any data arrives, so setData can
        // change the frame's mode.
        resetPullToRefreshView();
        // Created before the list is rendered, because each practice row reads its subject color
        // through it.
        mTableManager = new SubjectInfoTableManager();

        // A bean from the arguments is rendered as page 0 without a list request; setData still
        // requests the home counts.
        if (mWeekExerPrivateBean != null) {
            setData(mWeekExerPrivateBean);
        } else {
            getWeekExerciseList(mPageNo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Unregisters the receiver before the fragment is destroyed, so broadcasts stop reaching this
     * fragment's views.
     */
    @Override
    public void onDestroy() {
        if(broadCastReceiver != null){
            mContext.unregisterReceiver(broadCastReceiver);
        }
        super.onDestroy();
    }

    /**
     * True from getWeekExerciseList until setData's delayed render finishes or responseFail runs.
     * mHandler skips reload messages while it is set.
     */
    private boolean mWeekExerSyncLock = false;        //周练线程的同步锁
    /**
     * Holds dividers, year headers, and practice or status rows in render order, each tagged with
     * its year string. Week container views are not added. It is cleared only by a page-0 render.
     */
    private ArrayList<View> mWeekexerListView = new ArrayList<View>();//所有加载完毕view
    /**
     * Week number of the last rendered week, where 0 means none yet. Later weeks, including those
     * on the next page, compare against it to decide on a gap divider.
     */
    private int mLastWeekNum = 0; //上一个条目的周目
    /**
     * Bound to the main looper, so the reload it performs runs on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_WEEKEXER_LIST:
                    // A reload resets the scroll position, week continuity and page number, then
                    // asks for page 0. The reply then replaces all rows.
                    if (!mWeekExerSyncLock) {
                        mSvWeekexercise.scrollTo(0, 0);
                        mLastWeekNum = 0;
                        mPageNo = 0;
                        getWeekExerciseList(mPageNo);
                    }
                    break;
            }
        }
    };
    /**
     * Mode the frame may switch to once scrolled to the bottom: BOTH when the last reply had
     * hasMore, else REFRESH. Set in setData and read by the scroll listener.
     */
    private PtrFrameLayout.Mode mPtrMode;

    /**
     * Installs a header (pull mode 0) and a footer (pull mode 1) built from the same view class,
     * both reporting to this fragment's show and gone callbacks, then sets REFRESH mode and the
     * handler.
     */
    private void resetPullToRefreshView() {
        PullToRefreshHeaderViewFor44 pullRefreshView = new PullToRefreshHeaderViewFor44(mContext);
        pullRefreshView.setPullMode(0);
        pullRefreshView.setOnUpdateItemListener(this);

        PullToRefreshHeaderViewFor44 footerView = new PullToRefreshHeaderViewFor44(mContext);
        footerView.setPullMode(1);
        footerView.setOnUpdateItemListener(this);

        mPtrFrameLayout.addPtrUIHandler(pullRefreshView);
        mPtrFrameLayout.addPtrUIHandler(footerView);

        // Header height is 44 dp and footer height 48 dp, both passed as pixels.
        mPtrFrameLayout.setHeaderView(pullRefreshView, UtilMethod.dp2px(getContext(), 44));
        mPtrFrameLayout.setFooterView(footerView, UtilMethod.dp2px(getContext(), 48));
        pullRefreshView.setPtrFrameLayout(mPtrFrameLayout);
        footerView.setPtrFrameLayout(mPtrFrameLayout);

        mPtrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);

        // Both callbacks call refreshComplete right after sending the request, so the frame closes
        // at once. The progress dialog shown on refresh covers the wait until setData or
        // responseFail dismisses it.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more asks for mPageNo, which the previous render set to the reply's
                // nextPageNo.
                getWeekExerciseList(mPageNo);
                mPtrFrameLayout.refreshComplete();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // Refresh restarts week continuity and paging, so the reply is rendered as a fresh
                // page 0.
                mLastWeekNum = 0;
                mPageNo = 0;
                getWeekExerciseList(mPageNo);
                mPtrFrameLayout.refreshComplete();
            }
        });
        // Applies resistance, trigger ratio and timings, as commented inside that method.
        initPullToRefreshView(mPtrFrameLayout);
    }

    /**
     * Page sent with the next list request. It is set to 0 on refresh or reload, and advanced to
     * nextPageNo only by a reply with a non-empty weekList. addWeekExerciseListView reads it
     * before advancing, to choose between replacing and appending.
     */
    private int mPageNo = 0;

    //初始化下拉刷新view
    private void initPullToRefreshView(PtrFrameLayout mPtrFrameLayout) {
        //弹性距离
        mPtrFrameLayout.setResistance(1.7f);
        //触发刷新的下拉距离与头部高度之比
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        //下拉后回弹的时间
        mPtrFrameLayout.setDurationToClose(200);
        //刷新完成后头部回弹时间
        mPtrFrameLayout.setDurationToCloseHeader(1000);
        //释放时才刷新
        mPtrFrameLayout.setPullToRefresh(false);
        //刷新时保持头部
        mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
    }

    private int mScrollViewY;//scrollview当前滚动的Y值
    private TextView mTvWeekForYear;//当前年份
    private TextView mTvTopNoCurrentYear;
    private RelativeLayout mRlCurrentYear;
    /**
     * Year label in the top bar. mRlCurrentYear and mTvTopNoCurrentYear are crossfaded, so after a
     * fade ends one has alpha 1 and the other alpha 0.
     */
    private TextView mTvTopYear;
    private ImageView mIvTopShadow;
    private TextView mTvTopReminweek;
    private AnimatorSet mAnimatorSet;

    /**
     * 右上角当前年份动画
     *
     * @param y scrollview当前真实y值
     */
    private void yearAnimation(int y) {
        // Reads the year tag of the entry under the scroll offset. If it matches mCurrentYear
        // while the current-year block is hidden (alpha 0), that block fades back in. If it
        // differs while the other-year label is hidden, the label gets that year and fades in. If
        // it differs and the label is already visible, only the text changes.
        View view = mWeekexerListView.get(y / DP80);
        //非空判断
        if (view == null || view.getTag() == null)
            return;
        String scroolViewYear = (String) view.getTag();
        //判断当前年份与scrollview滑动后年份不同时,显示另一种年份
        if (scroolViewYear.equals(mCurrentYear) && mRlCurrentYear.getAlpha() == 0 && !mAnimatorSet.isRunning()) {
            animationChangeYear(mTvTopNoCurrentYear, mRlCurrentYear);
        } else if (!scroolViewYear.equals(mCurrentYear) && mTvTopNoCurrentYear.getAlpha() == 0 && !mAnimatorSet.isRunning()) {
            mTvTopNoCurrentYear.setText(scroolViewYear);
            animationChangeYear(mRlCurrentYear, mTvTopNoCurrentYear);
        } else if (!scroolViewYear.equals(mCurrentYear)) {
            mTvTopNoCurrentYear.setText(scroolViewYear);
        }
    }

    /**
     * 设置无网络或其它错误页面
     *
     * @param type 页面类型
     */
    public void setNoNetView(CommonNoticeView.Type type) {
        // Replaces every row after the fixed first child with a CommonNoticeView of the given
        // type. Tapping reload calls autoRefresh, which goes through onRefreshBegin.
        mLLWeekexercise.removeViews(1, mLLWeekexercise.getChildCount() - 1);
        mLLWeekexercise.postInvalidate();
        //无网络和错误提示面页需要隐藏模糊拦截范围
        mBlurViewSeize.setVisibility(View.GONE);
        mBlurViewTopSeize.setVisibility(View.GONE);
        CommonNoticeView cnv = new CommonNoticeView(getContext());
        cnv.setType(type);
        //点击刷新加载
        cnv.setmClickReloadListener(new CommonNoticeView.ClickReloadListener() {
            @Override
            public void reloadRequest() {
                mPtrFrameLayout.autoRefresh();
            }
        });
        int[] screenWH = UtilMethod.getScreenWH(getContext());
        //设置无网络或其它错误页面高度
        cnv.setViewHeight(screenWH[1], screenWH[1] / 100 * 13 + UtilMethod.dp2px(mContext, 44));
        mLLWeekexercise.addView(cnv);//显示无网络界面
    }

    /**
     * 请求练习列表
     */
    private void getWeekExerciseList(int pageNo) {
        // Sets the lock before sending; only setData's delayed task or responseFail releases it.
        // Each request asks for five weeks per page, and the reply comes back under what code 11.
        mWeekExerSyncLock = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", "5");
        mHttpRequest.postFileOrStringRequest(CODE_REQUEST_WEEKEXERCISE, "https://api.weekpractice.example/ipractice/practice/get-private-practice-list", params, null, this);
    }

    /**
     * 请求作业动态数量
     */
    private void getDynamicNum() {
        // Sends no parameters; the reply, under what code 12, replaces newBean and is rebroadcast.
        mHttpRequest.postFileOrStringRequest(CODE_REQUEST_WEEKEXERCISE_NUM, "https://api.weekpractice.example/yjy/home", null, null, this);
    }

    /**
     * 加载数据
     * @param weekExerciseBean 设置列表数据
     */
    private void setData(final WeekExerPrivateBean weekExerciseBean) {
        // Each list reply also refreshes the home counts, so newBean follows the latest unread
        // number.
        getDynamicNum();
        // hasMore only decides the mode used at the bottom. The live mode is REFRESH at the top
        // and NONE elsewhere, and the scroll listener moves between them.
        if (weekExerciseBean.hasMore) {
            mPtrMode = PtrFrameLayout.Mode.BOTH;
        } else {
            mPtrMode = PtrFrameLayout.Mode.REFRESH;
        }
        if (mScrollViewY == 0) {
            mPtrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        } else {
            mPtrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
        }
        // Rows are built after a 1000 ms delay. The lock is released and the dialog dismissed in
        // the same task whether or not the fragment is still attached; rows are built only while
        // getActivity() is non-null.
        mLLWeekexercise.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    addWeekExerciseListView(weekExerciseBean);
                }
                mWeekExerSyncLock = false;
                progressDialog.dismiss();
            }
        }, 1000);
    }

    @Override
    public void responseSuccess(int what, String result) {
        // The list reply is parsed with the inherited gson instance, and the counts reply with a
        // new Gson.
        WeekExerPrivateBean weekExerciseBean;
        switch (what) {
            case CODE_REQUEST_WEEKEXERCISE:
                weekExerciseBean = gson.fromJson(result, WeekExerPrivateBean.class);
                setData(weekExerciseBean);
                break;
            case CODE_REQUEST_WEEKEXERCISE_NUM:
                newBean = new Gson().fromJson(result, HomeNewBean.class);
                sendBroadCastForUpdateNewNum(newBean);
                break;
        }
    }

    //判断是否显示service正常和正常布局
    private int mPracticeState;


    /**
     * Clears the lock and the dialog for any failed code. The error message is shown only when
     * UtilMethod.isNull reports the stored user ID as not null.
     */
    @Override
    public void responseFail(int what, NoHttpRequest.ResultErrorBean errorBean) {
        if (mWeekExerSyncLock) {
            mWeekExerSyncLock = false;
        }

        progressDialog.dismiss();
        if (!UtilMethod.isNull(AppMsgSharedpreferences.getInstance().getUserID())) {
            ToastDialog.getInstance(mContext).show(errorBean.errorMsg);
        }

    }

    private int DP60;
    private int DP64;
    private int DP8;
    private int DP92;
    private View fillView_weekexercise;//用于填充解决某些情况下自定义控件高度的问题


    /**
     * Called when a header or footer view is shown. The top blur strip is shown only while the
     * network is available, and the host bar's overlay is made transparent.
     */
    @Override
    public void onShowTopListener() {
        if (UtilMethod.isNetworkAvailable(mContext)) {
            mBlurViewTopSeize.setVisibility(View.VISIBLE);
        }
        if (mBlurViewTop != null) {
            mBlurViewTop.setOverlayColor(0);
        }
    }

    /**
     * Inverse of onShowTopListener: hides the top blur strip and gives the host bar the parsed
     * overlay color.
     */
    @Override
    public void onGoneTopListener() {
        mBlurViewTopSeize.setVisibility(View.GONE);
        if (mBlurViewTop != null) {
            mBlurViewTop.setOverlayColor(Color.parseColor("#ffffff"));
        }
    }


    private int DP80;//周列表每个条目高度
    private int DP116;
    /**
     * Running pixel height of the rendered content: DP116, plus DP80 per practice row, DP92 per
     * locked week, DP60 per not-yet week and DP8 per week block. For one week with three
     * practices, the dp inputs add up to 116 + 240 + 8 = 364.
     */
    private int h_current_weekexercise;

    /**
     * 模糊view
     */
    private void setupBlurView() {
        // On API 19 both strips get a plain white background. Other versions blur the activity's
        // content view with radius 24 through RenderScriptBlur and draw the decor view's
        // background behind it.
        if (Build.VERSION.SDK_INT == 19) { // Android 4.4 不使用模糊，改用白色背景
            mBlurViewSeize.setBackgroundColor(Color.WHITE);
            mBlurViewTopSeize.setBackgroundColor(Color.WHITE);
        } else {
            final float radius = 24f;
            View decorView = getActivity().getWindow().getDecorView();
            //Activity's root View. Can also be root View of your layout
            // (preferably)
            ViewGroup rootView = (ViewGroup)

                    decorView.findViewById(android.R.id.content);

            //set background, if your root layout doesn't have one
            Drawable windowBackground = decorView.getBackground();

            // Both strips share the same root and radius, but each gets its own RenderScriptBlur
            // instance.
            mBlurViewTopSeize.setupWith(rootView)
                    .windowBackground(windowBackground)
                    .blurAlgorithm(new RenderScriptBlur(mContext, true))
                    .blurRadius(radius);
            mBlurViewSeize.setupWith(rootView)
                    .windowBackground(windowBackground)
                    .blurAlgorithm(new RenderScriptBlur(mContext, true))
                    .blurRadius(radius);
        }
    }

    /***
     * 更改已读状态
     */
    private void updateWeekexerHasReadNewNum(View view, WeekExercisePracticeBean practiceBean) {
        // Acts once per bean: after hasRead becomes 1, later calls do nothing. The dot on the
        // given row is hidden, and the unread count is decremented and rebroadcast only when
        // counts have been loaded.
        if (practiceBean.hasRead != 1) {
            practiceBean.hasRead = 1;
            view.findViewById(R.id.v_completed_to_see_newdate_signpoint).setVisibility(View.GONE);
            if (newBean != null) {
                newBean.weekExerNotReadNums--;

                sendBroadCastForUpdateNewNum(newBean);
            }
        }


    }

    /**
     * 更新首页标记数据
     */
    private void sendBroadCastForUpdateNewNum(HomeNewBean newBean1) {
        // Sends the counts bean under the CHECKNEW_KEY extra with action MSX.ACTION.MARK, for any
        // receiver registered for that action.
        Intent intents = new Intent();
        intents.putExtra("CHECKNEW_KEY", newBean1);
        // 设置传递action
        intents.setAction("MSX.ACTION.MARK");
        mContext.sendBroadcast(intents);
    }
    /**
     * 填入周练数据
     */
    private void addWeekExerciseListView(final WeekExerPrivateBean weekExerciseBean) {
        // Set only when appending to existing rows. It tells setWeekExercisePracticeItem to keep
        // mLastYear and not to hide the first week's top line.
        boolean isPullUp = false;

        // Kept for the scroll listener, which shows the service-normal header again at the top
        // only when this is nonzero.
        mPracticeState = weekExerciseBean.practiceState;


        // The filler is removed before rows are added, so it can be re-added last with a
        // recomputed height.
        mLLWeekexercise.removeView(fillView_weekexercise);
        // This test must run before mPageNo is advanced below. A response to page 0 replaces every
        // child after the first one and restarts the running height at DP116. Any other page
        // appends to what is already shown. The year-animation entries of the removed rows go too.
        if (mPageNo == 0) {
            mLLWeekexercise.removeViews(1, mLLWeekexercise.getChildCount() - 1);
            mWeekexerListView.clear();
            mLLWeekexercise.postInvalidate();
            h_current_weekexercise = DP116;

        } else {
            // Joins the previous page's last week to the new rows: its bottom line and line
            // container come back, and the blank that ended the list is hidden. The null checks
            // cover a last child that lacks those ids.
            if (mLLWeekexercise.getChildCount() > 1) {
                isPullUp = true;
                // 恢复上一页最后一个条目的连接线
                View v = mLLWeekexercise.getChildAt(mLLWeekexercise.getChildCount() - 1)
                        .findViewById(R.id.line_weeknumber_bottom);
                View root = mLLWeekexercise.getChildAt(mLLWeekexercise.getChildCount() - 1)
                        .findViewById(R.id.rl_adapter_weekexer_line);
                View v_fill_blank = mLLWeekexercise.getChildAt(mLLWeekexercise.getChildCount() - 1)
                        .findViewById(R.id.v_fill_blank);
                if (v != null) {
                    v.setVisibility(View.VISIBLE);

                }
                if (root != null) {
                    root.setVisibility(View.VISIBLE);

                }
                if (v_fill_blank != null) {
                    v_fill_blank.setVisibility(View.GONE);

                }
            }
        }

        // 设置分页id
        if (weekExerciseBean.weekList != null && weekExerciseBean.weekList.size() > 0) {
            // Only a non-empty page advances paging. An empty reply leaves mPageNo unchanged, so a
            // later load-more sends the same page number again.
            mPageNo = weekExerciseBean.nextPageNo;
        }
        // Sets the year and remaining-week labels both in the list and in the top bar, and stores
        // the year that yearAnimation compares against.
        mCurrentYear = weekExerciseBean.currentYear;
        mTvWeekForYear.setText(weekExerciseBean.currentYear);
        mTvReminweek.setText(weekExerciseBean.remainWeeks);
        mTvTopYear.setText(weekExerciseBean.currentYear);
        mTvTopReminweek.setText(weekExerciseBean.remainWeeks);
        // practiceState 0 adds no rows and leaves the service-normal views as they were.
        if (weekExerciseBean.practiceState != 0) {
            mRLServiceNormal.setVisibility(View.VISIBLE);
            mRlTopServiceNormal.setVisibility(View.VISIBLE);
            if (weekExerciseBean.weekList != null && weekExerciseBean.weekList.size() > 0) {
                //有数据的列表条目

                setWeekExercisePracticeItem(weekExerciseBean, isPullUp);

                // Pads short content up to the screen height. For example, mScHeight 1920 and
                // h_current_weekexercise 1600 give a 320 px filler; at 1920 or more no filler is
                // added. The running height keeps growing across appended pages.
                if (h_current_weekexercise < mScHeight) {
                    LinearLayout.LayoutParams fillLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (mScHeight - h_current_weekexercise));
                    fillView_weekexercise.setBackgroundColor(
                            getResources().getColor(R.color.c4_back));
                    fillView_weekexercise.setLayoutParams(fillLayoutParams);
                    mLLWeekexercise.addView(fillView_weekexercise);
                }


            } else {
                //没有数据

                View noDataView = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_not_date, null);
                // With an empty week list, a no-data view is added instead, and the running height
                // and filler are left untouched.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                noDataView.setLayoutParams(lp);

                ImageView iv = (ImageView) noDataView.findViewById(R.id.v_msg_nodate_IV);
                iv.setImageResource(R.drawable.none_zhoulian);
                mLLWeekexercise.addView(noDataView);

            }

        }
    }

    /**
     * 设置每周周练条目布局
     * @param weekExerciseBean
     * @param isPullUp
     */
    private void setWeekExercisePracticeItem(final WeekExerPrivateBean weekExerciseBean, boolean isPullUp) {
        // iWeekNum counts weeks within this page only, so the first-week and last-week line rules
        // apply per page.
        int iWeekNum = 0;
        if (!isPullUp) {
            // On a fresh render, mLastYear starts as the first week's year, so no year header
            // comes before it. On append it keeps the year carried over from the previous page.
            mLastYear = weekExerciseBean.weekList.get(0).year;
        }
        for (final WeekExerciseItemBean weekListItemBean : weekExerciseBean.weekList) {
            // Each week gets a container with number, date and line decorations. Its practice or
            // status rows go into ll_one_week_all_exercise, and the container is appended to the
            // main list after any divider.
            View view = getActivity().getLayoutInflater().inflate(R.layout.adapter_item_weekexer_private, null);
            TextView v_adapter_week_number = (TextView) view.findViewById(R.id.v_adapter_week_number);
            TextView v_adapter_week_date = (TextView) view.findViewById(R.id.v_adapter_week_date);
            LinearLayout ll_one_week_all_exercise = (LinearLayout) view.findViewById(R.id.ll_one_week_all_exercise);
            View line_weeknumber_top = view.findViewById(R.id.line_weeknumber_top);
            View line_weeknumber_bottom = view.findViewById(R.id.line_weeknumber_bottom);
            View v_fill_blank = view.findViewById(R.id.v_fill_blank);//下拉刷新时填补线上的空白部分
            //有多个条目时的设置
            if (weekExerciseBean.weekList.size() > 1) {
                // These line rules apply only when the page has several weeks. The first week of a
                // fresh list has no top line; the last week has no bottom line and shows a 56 dp
                // blank to end the timeline; the rest show both lines. A single-week page keeps
                // the layout defaults, and on append the first week falls into the middle case
                // unless it is also the last.
                if(iWeekNum==0&&!isPullUp){
                    line_weeknumber_top.setVisibility(View.GONE);
                    line_weeknumber_bottom.setVisibility(View.VISIBLE);
                }else if (iWeekNum == weekExerciseBean.weekList.size() - 1) {
                    line_weeknumber_top.setVisibility(View.VISIBLE);
                    line_weeknumber_bottom.setVisibility(View.GONE);
                    view.findViewById(R.id.rl_adapter_weekexer_line).setVisibility(View.GONE);
                    v_fill_blank.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v_fill_blank.getLayoutParams();
                    lp.height = UtilMethod.dipToPixel(mContext, 56);
                    v_fill_blank.setLayoutParams(lp);
                }else{
                    line_weeknumber_top.setVisibility(View.VISIBLE);
                    line_weeknumber_bottom.setVisibility(View.VISIBLE);
                }

            }

            //不可做的周使用浅色字体
            if(weekListItemBean.serviceStatus==2){
                v_adapter_week_number.setTextColor(getResources().getColor(R.color.color_c0c0c4));
            }
            // weekId must parse as an integer; otherwise Integer.valueOf throws
            // NumberFormatException.
            int currentWeek = Integer.valueOf(weekListItemBean.weekId);

            // Weeks are expected in descending order, with each previous week number one more than
            // the current one. For example, after week 12, week 11 adds nothing and week 9 adds a
            // divider strip. The first week rendered (mLastWeekNum 0) never gets a divider.
            if (mLastWeekNum != 0 && mLastWeekNum != currentWeek + 1) {
                //周数不连续时添加分隔条
                View divideView = getActivity().getLayoutInflater().inflate(R.layout.adapter_item_weekexer_private_divide, null);
                // If the year is the same, the divider shows only the tiled strip. Otherwise it
                // also shows the year, and mLastYear moves to it.
                if (mLastYear.equals(weekListItemBean.year)) {
                    //年份一样的情况下隐藏年份
                    divideView.findViewById(R.id.rl_divide_year).setVisibility(View.GONE);
                    Bitmap baseBitmap = BitmapScale.ReadBitmapById(mContext, R.drawable.week_exercise_cutweek);
                    // Enough tiles to cover the screen width. A 1080 px screen and a 100 px bitmap
                    // give 1080 / 100 + 1 = 11 tiles, or 1100 px, since integer division drops the
                    // remainder.
                    int divideLinkNum = (mScWidth / baseBitmap.getWidth()) + 1;
                    LinearLayout ll_week_close_divide = (LinearLayout) divideView.findViewById(R.id.ll_week_close_divide);
                    for (int i = 0; i < divideLinkNum; i++) {
                        ImageView iv = new ImageView(mContext);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        iv.setImageBitmap(baseBitmap);
                        ll_week_close_divide.addView(iv, lp);
                    }
                } else {
                    Bitmap baseBitmap = BitmapScale.ReadBitmapById(mContext, R.drawable.week_exercise_cutweek);
                    int divideLinkNum = (mScWidth / baseBitmap.getWidth()) + 1;
                    LinearLayout ll_week_close_divide = (LinearLayout) divideView.findViewById(R.id.ll_week_close_divide);
                    for (int i = 0; i < divideLinkNum; i++) {
                        ImageView iv = new ImageView(mContext);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        iv.setImageBitmap(baseBitmap);
                        ll_week_close_divide.addView(iv, lp);
                    }

                    TextView tv_week_private_year = (TextView) divideView.findViewById(R.id.tv_week_divide_year);
                    tv_week_private_year.setText(weekListItemBean.year);
                    mLastYear = weekListItemBean.year;
                }
                // Dividers and year headers carry the year tag so that yearAnimation can read them
                // from mWeekexerListView.
                divideView.setTag(weekListItemBean.year);
                mWeekexerListView.add(divideView);//添加到集合中,加载日期头部之和
                mLLWeekexercise.addView(divideView);
            } else if (!mLastYear.equals(weekListItemBean.year)) {
                //年份不同时添加年份
                View view1 = getActivity().getLayoutInflater().inflate(R.layout.adapter_item_weekexer_private_divide, null);
                // Consecutive weeks that cross into a new year get a header with only the year;
                // the strip is hidden.
                view1.findViewById(R.id.ll_week_close_divide).setVisibility(View.GONE);

                TextView tv_week_private_year = (TextView) view1.findViewById(R.id.tv_week_divide_year);
                tv_week_private_year.setText(weekListItemBean.year);
                view1.setTag(weekListItemBean.year);
                mWeekexerListView.add(view1);//添加到集合中,加载日期头部之和
                mLLWeekexercise.addView(view1);
                mLastYear = weekListItemBean.year;
            }


            // Recorded before the rows are built, so the next week, even one on the next page,
            // compares against this one.
            mLastWeekNum = Integer.valueOf(weekListItemBean.weekId);
            // serviceStatus picks the row kind: 3 is a locked week with a countdown, 1 gives the
            // practice rows, and 2 is a not-yet week with a countdown. Any other value leaves the
            // week container empty.
            if (weekListItemBean.serviceStatus == 3) {
                //周末锁定
                View weekOfSubjectView = getActivity().getLayoutInflater().
                        inflate(R.layout.item_weekexer_practice_private, null);
                ImageView iv_weekexer_item_bg = (ImageView) weekOfSubjectView.findViewById(R.id.iv_weekexer_item_bg);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_weekexer_item_bg.getLayoutParams();
                // The locked row's background is forced to DP92, which matches the height added to
                // the running total.
                lp.height = DP92;
                iv_weekexer_item_bg.setLayoutParams(lp);
                weekOfSubjectView.findViewById(R.id.rl_closed_the_week).setVisibility(View.VISIBLE);
                // The gap until nextWeekTime is multiplied by 1000 for the counter, which ticks
                // every 1000 ms. A zero gap becomes 1, so the counter gets 1000 ms instead of 0.
                // For example, nextWeekTime 5000 and serverTime 4400 give 600000 ms.
                long tempMillsNextWeek = weekListItemBean.nextWeekTime - weekExerciseBean.serverTime == 0 ?
                        1 : weekListItemBean.nextWeekTime - weekExerciseBean.serverTime;
                WeekexerPrivateCount weekexerPrivateCount = new WeekexerPrivateCount(this, weekOfSubjectView,
                        tempMillsNextWeek * 1000,
                        1000);
                weekexerPrivateCount.setmIsCountdown(true);
                weekexerPrivateCount.start();
                weekOfSubjectView.setTag(weekListItemBean.year);
                mWeekexerListView.add(weekOfSubjectView);//添加到集合中,加载日期头部之和
                ll_one_week_all_exercise.addView(weekOfSubjectView);
                h_current_weekexercise += DP92;

            } else {
                // Status 1 builds one row per practice; a null or empty practiceList leaves the
                // week container empty.
                if (weekListItemBean.serviceStatus == 1) {
                    // 非过期
                    if (weekListItemBean.practiceList != null && weekListItemBean.practiceList.size() > 0) {
                        //科目列表不为空
                        int iSubjectNum = 0;
                        // Every practice row is inflated from the same layout, and at most one
                        // state block in it is made visible, chosen by status.
                        for (final WeekExercisePracticeBean practiceBean : weekListItemBean.practiceList) {
                            // Subject info comes from the local table by subjectId. Its color
                            // string goes to Color.parseColor, which throws
                            // IllegalArgumentException for a string it cannot parse.
                            SubjectBean subject = mTableManager.getSubjectInfo(practiceBean.subjectId);
                            final View weekOfSubjectView = getActivity().getLayoutInflater().
                                    inflate(R.layout.item_weekexer_practice_private, null);
                            ImageView iv_weekexer_item_bg =
                                    (ImageView) weekOfSubjectView.findViewById(R.id.iv_weekexer_item_bg);
                            // Height is counted for every practice row, whichever state block it
                            // shows. With two or more practices, the rows get top, middle and
                            // bottom backgrounds, and all but the last show a separator line; a
                            // single practice keeps the layout's background.
                            h_current_weekexercise += DP80;
                            //根据位置设置条目背景
                            if (weekListItemBean.practiceList.size() > 1 &&
                                    iSubjectNum == 0) {
                                iv_weekexer_item_bg.setImageResource(R.drawable.mark_weekexer_list_item_top_bg);
                                weekOfSubjectView.findViewById(R.id.line_subject_practice).setVisibility(View.VISIBLE);
                            } else if (weekListItemBean.practiceList.size() > 1 &&
                                    iSubjectNum != weekListItemBean.practiceList.size() - 1) {
                                iv_weekexer_item_bg.setImageResource(R.drawable.mark_weekexer_list_item_mid_bg);
                                weekOfSubjectView.findViewById(R.id.line_subject_practice).setVisibility(View.VISIBLE);
                            } else if (weekListItemBean.practiceList.size() > 1 &&
                                    iSubjectNum == weekListItemBean.practiceList.size() - 1) {
                                iv_weekexer_item_bg.setImageResource(R.drawable.mark_weekexer_list_item_bottom_bg);
                            }

                            // Statuses -1 and -2 use the insufficient block; -2 also hides the
                            // count text and replaces the hint with a fixed message.
                            if (practiceBean.status == -1 || practiceBean.status == -2) {
                                weekOfSubjectView.findViewById(R.id.rl_topic_insufficient).setVisibility(View.VISIBLE);
                                TextView v_subject_name = (TextView) weekOfSubjectView.findViewById(R.id.v_topic_insufficient_subject_name);
                                TextView v_apostrophe = (TextView) weekOfSubjectView.findViewById(R.id.v_topic_insufficient_apostrophe);
                                if(practiceBean.status==-2){
                                    weekOfSubjectView.findViewById(R.id.v_insufficient_topicnumber_txt).setVisibility(View.GONE);

                                    TextView v_insufficient_topicnumber_hint = (TextView) weekOfSubjectView.findViewById(R.id.v_insufficient_topicnumber_hint);
                                    v_insufficient_topicnumber_hint.setText("未加入学校");
                                }
                                // Names longer than four characters are moved off center and
                                // allowed up to three lines, with the apostrophe view shown.
                                if (practiceBean.subjectName.length() > 4) {
                                    setSubjectName(v_subject_name, v_apostrophe);
                                }
                                v_subject_name.setText(practiceBean.subjectName);
                                RelativeLayout rl_name_bg = (RelativeLayout) weekOfSubjectView.findViewById(R.id.rl_insufficient_subject_name);
                                rl_name_bg.setBackgroundColor(Color.parseColor(subject.color));

                            } else if (practiceBean.status == 5) {
                                // Status 5 shows the finished block with the right rate, duration,
                                // item count and comment count, plus a new dot while hasRead is 0.
                                weekOfSubjectView.findViewById(R.id.rl_completed_to_see).setVisibility(View.VISIBLE);
                                TextView v_subject_name = (TextView) weekOfSubjectView.findViewById(R.id.v_completed_to_see_subject_name);
                                TextView v_apostrophe = (TextView) weekOfSubjectView.findViewById(R.id.v_completed_to_see_apostrophe);
                                if (practiceBean.subjectName.length() > 4) {
                                    setSubjectName(v_subject_name, v_apostrophe);
                                }
                                v_subject_name.setText(practiceBean.subjectName);
                                RelativeLayout rl_name_bg = (RelativeLayout) weekOfSubjectView.findViewById(R.id.rl_completed_to_see_subject_name);
                                rl_name_bg.setBackgroundColor(Color.parseColor(subject.color));
                                CircleTextProgressbar progress_completed_to_see_rightrate =
                                        (CircleTextProgressbar) weekOfSubjectView.findViewById(R.id.progress_completed_to_see_rightrate);
                                progress_completed_to_see_rightrate.setProgressLineWidth(UtilMethod.dipToPixel(mContext, 2));
                                progress_completed_to_see_rightrate.setProgressColor(getResources().getColor(R.color.color_ff515d));
                                progress_completed_to_see_rightrate.setProgress(practiceBean.resultRightRate);
                                TextView tv_completed_to_see_rightrate = (TextView) weekOfSubjectView.findViewById(R.id.tv_completed_to_see_rightrate);
                                tv_completed_to_see_rightrate.setText(String.valueOf(practiceBean.resultRightRate));
                                TextView v_answer_duration = (TextView) weekOfSubjectView.findViewById(R.id.v_completed_to_see_answer_duration);
                                // The duration is formatted with pattern HH:mm:ss in GMT+00:00, so
                                // no local time-zone offset is added to it.
                                v_answer_duration.setText(UtilMethod.getStrTimeForStyle(practiceBean.answerDuration
                                        , "HH:mm:ss", "GMT+00:00"));
                                MyTextViewForTypefaceHNLTPR tv_completed_to_see_topicnumber =
                                        (MyTextViewForTypefaceHNLTPR) weekOfSubjectView.findViewById(R.id.tv_completed_to_see_topicnumber);
                                tv_completed_to_see_topicnumber.setText(String.valueOf(practiceBean.itemNums));
                                TextView tv_completed_to_see_commentnumber =
                                        (TextView) weekOfSubjectView.findViewById(R.id.tv_completed_to_see_commentnumber);
                                tv_completed_to_see_commentnumber.setText(String.valueOf(practiceBean.commentNums));

                                if (practiceBean.hasRead == 0) {
                                    weekOfSubjectView.findViewById(R.id.v_completed_to_see_newdate_signpoint).setVisibility(View.VISIBLE);
                                }

                            } else {
                                // The remaining statuses depend on the week. The current week
                                // shows not-started (0, 1), in-progress (2) or awaiting-marking
                                // (3, 4) blocks, and past weeks show the expired block.
                                if (weekListItemBean.isCurrentWeek) {
                                    if (practiceBean.status == 0 || practiceBean.status == 1) {
                                        //未开始
                                        weekOfSubjectView.findViewById(R.id.rl_not_started_yet).setVisibility(View.VISIBLE);
                                        TextView tv_SubjectName = (TextView) weekOfSubjectView.findViewById(R.id.v_not_started_yet_subject_name);
                                        TextView v_apostrophe = (TextView) weekOfSubjectView.findViewById(R.id.v_not_started_yet_apostrophe);
                                        if (practiceBean.subjectName.length() > 4) {
                                            setSubjectName(tv_SubjectName, v_apostrophe);
                                        }
                                        tv_SubjectName.setText(practiceBean.subjectName);
                                        RelativeLayout rl_name_bg = (RelativeLayout) weekOfSubjectView.findViewById(R.id.rl_not_started_yet_subject_name);
                                        rl_name_bg.setBackgroundColor(Color.parseColor(subject.color));
                                        // The new dot marks a status-0 practice whose task has not
                                        // been created yet.
                                        if (practiceBean.status == 0 && !practiceBean.hasCreate) {
                                            weekOfSubjectView.findViewById(R.id.v_not_started_yet_newdate_signpoint).setVisibility(View.VISIBLE);
                                        }
                                    } else if (practiceBean.status == 2) {
                                        weekOfSubjectView.findViewById(R.id.rl_doing_notcompleted).setVisibility(View.VISIBLE);

                                        TextView v_subject_name = (TextView) weekOfSubjectView.findViewById(R.id.v_doing_notcompleted_subject_name);
                                        TextView v_apostrophe = (TextView) weekOfSubjectView.findViewById(R.id.v_doing_notcompleted_apostrophe);
                                        if (practiceBean.subjectName.length() > 4) {
                                            setSubjectName(v_subject_name, v_apostrophe);
                                        }
                                        v_subject_name.setText(practiceBean.subjectName);
                                        RelativeLayout rl_name_bg = (RelativeLayout) weekOfSubjectView.findViewById(R.id.rl_doing_notcompleted_subject_name);
                                        rl_name_bg.setBackgroundColor(Color.parseColor(subject.color));
                                        TextView v_doing_notcompleted_topicnumber = (TextView) weekOfSubjectView.findViewById(R.id.v_doing_notcompleted_topicnumber);
                                        v_doing_notcompleted_topicnumber.setText(String.valueOf(practiceBean.itemNums));
                                        TextView v_doing_notcompleted_answer_duration = (TextView) weekOfSubjectView.findViewById(R.id.v_doing_notcompleted_answer_duration);
                                        v_doing_notcompleted_answer_duration.setText(UtilMethod.getStrTimeForStyle(practiceBean.answerDuration
                                                , "HH:mm:ss", "GMT+00:00"));
                                        CircleTextProgressbar v_doing_notcompleted_progressBar =
                                                (CircleTextProgressbar) weekOfSubjectView.findViewById(R.id.v_doing_notcompleted_progressBar);
                                        v_doing_notcompleted_progressBar.setProgressLineWidth(UtilMethod.dipToPixel(mContext, 2));
                                        v_doing_notcompleted_progressBar.setProgressColor(getResources().getColor(R.color.c_00a0ff));
                                        v_doing_notcompleted_progressBar.setProgress(practiceBean.answerProgressRate);
                                        TextView tv_doing_notcompleted_progress_num = (TextView) weekOfSubjectView.findViewById(R.id.tv_doing_notcompleted_progress_num);
                                        tv_doing_notcompleted_progress_num.setText(String.valueOf(practiceBean.answerProgressRate));
                                    } else if (practiceBean.status == 3 || practiceBean.status == 4) {
                                        //等待批阅 待批完
                                        weekOfSubjectView.findViewById(R.id.rl_completed_marking).setVisibility(View.VISIBLE);

                                        TextView v_subject_name = (TextView) weekOfSubjectView.findViewById(R.id.v_completed_marking_subject_name);
                                        TextView v_apostrophe = (TextView) weekOfSubjectView.findViewById(R.id.v_completed_marking_apostrophe);
                                        if (practiceBean.subjectName.length() > 4) {
                                            setSubjectName(v_subject_name, v_apostrophe);
                                        }
                                        v_subject_name.setText(practiceBean.subjectName);
                                        RelativeLayout rl_name_bg = (RelativeLayout) weekOfSubjectView.findViewById(R.id.rl_completed_marking_subject_name);

                                        rl_name_bg.setBackgroundColor(Color.parseColor(subject.color));
                                        // Counts upward (countdown off) from serverTime minus
                                        // commitTime, times 1000; a zero difference becomes 1.
                                        long tempMillisMarking = weekExerciseBean.serverTime - practiceBean.commitTime == 0 ?
                                                1 : weekExerciseBean.serverTime - practiceBean.commitTime;
                                        WeekexerPrivateCount weekexerPrivateCount = new WeekexerPrivateCount(this, weekOfSubjectView,
                                                tempMillisMarking * 1000,
                                                1000);
                                        weekexerPrivateCount.setmIsCountdown(false);
                                        weekexerPrivateCount.start();
                                    }
                                } else {
                                    weekOfSubjectView.findViewById(R.id.rl_state_expired).setVisibility(View.VISIBLE);
                                    TextView v_subject_name = (TextView) weekOfSubjectView.findViewById(R.id.tv_state_expired_subject_name);
                                    TextView v_apostrophe = (TextView) weekOfSubjectView.findViewById(R.id.v_state_expired_apostrophe);
                                    TextView tv_expired_hint = (TextView) weekOfSubjectView.findViewById(R.id.tv_not_do_expired);
                                    if (practiceBean.subjectName.length() > 4) {
                                        setSubjectName(v_subject_name, v_apostrophe);
                                    }
                                    v_subject_name.setText(practiceBean.subjectName);

                                    // The expired hint text depends on status: one message for 3,
                                    // another for 4, and a shared one for 0 to 2. Any other status
                                    // keeps the layout's text.
                                    switch (practiceBean.status) {
                                        case 3:
                                            tv_expired_hint.setText("未批阅已过期");
                                            break;
                                        case 4:
                                            tv_expired_hint.setText("未批完已过期");
                                            break;
                                        case 0:
                                        case 1:
                                        case 2:
                                            tv_expired_hint.setText("未做完已过期");
                                            break;
                                    }
                                    RelativeLayout rl_state_expired_name = (RelativeLayout) weekOfSubjectView.findViewById(R.id.rl_state_expired_name);
                                    rl_state_expired_name.setBackgroundColor(Color.parseColor(subject.color));
                                }
                            }

                            // Tap routing: 5 opens the analysis screen and remembers the row, and
                            // -1 opens the guide with mode 3. In the current week, 0 or 1 opens
                            // creation, 2 the guide, 3 or 4 the mark-state screen, and other
                            // values do nothing. In past weeks, 0 opens creation and every
                            // remaining status, -2 included, opens the expired screen.
                            weekOfSubjectView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (practiceBean.status == 5) {
                                        // For status 5, the bean is kept on the clicked view so
                                        // the has-read broadcast can find it and mark it read. It
                                        // goes under its own key, since yearAnimation reads the
                                        // view's plain tag as its year.
                                        mWeekexerClickedView = weekOfSubjectView;
                                        mWeekexerClickedView.setTag(R.id.rl_completed_to_see, practiceBean);
                                        WeekExerAnalyseActivity.launchAcitivity(getActivity(), practiceBean.resultId,
                                                practiceBean.hasRead, "2");

                                    } else if (practiceBean.status == -1) {
                                        WeekExerGuideActivity.launchActivity(getActivity(), practiceBean.subjectId,
                                                practiceBean.subjectName, practiceBean.studentTaskId, "3", weekListItemBean.weekName);
                                    } else if (weekListItemBean.isCurrentWeek) {
                                        if (practiceBean.status == 0 || practiceBean.status == 1) {
                                            //待做
                                            WeekExerCreatingActivity.launchAcitivity(getActivity(), practiceBean.subjectId,
                                                    practiceBean.studentTaskId, practiceBean.subjectName, practiceBean.status, "2",
                                                    weekListItemBean.isCurrentWeek, practiceBean.resultId, weekListItemBean.weekName, 2);
                                        } else if (practiceBean.status == 2) {
                                            WeekExerGuideActivity.launchActivity(getActivity(), practiceBean.subjectId,
                                                    practiceBean.subjectName, practiceBean.studentTaskId, "2", weekListItemBean.weekName);
                                        } else if (practiceBean.status == 3 || practiceBean.status == 4) {
                                            //等待批阅 待批完
                                            WeekExerMarkStateActivity.launchActivity(getActivity(), practiceBean.studentTaskId,
                                                    weekListItemBean.weekName, practiceBean.subjectId, practiceBean.subjectName,
                                                    String.valueOf(practiceBean.itemNums), "2");
                                        }
                                    } else if (practiceBean.status == 0) {
                                        WeekExerCreatingActivity.launchAcitivity(getActivity(), practiceBean.subjectId,
                                                practiceBean.studentTaskId, practiceBean.subjectName, practiceBean.status, "2",
                                                weekListItemBean.isCurrentWeek, practiceBean.resultId, weekListItemBean.weekName, 2);
                                    } else {
                                        WeekExerExpiredActivity.launchAcitivity(getActivity(), practiceBean.studentTaskId, practiceBean.resultId);
                                    }
                                }
                            });
                            // Tagged with its year and listed, so scroll offsets can map to this
                            // row.
                            weekOfSubjectView.setTag(weekListItemBean.year);
                            mWeekexerListView.add(weekOfSubjectView);//添加到集合中,加载日期头部之和
                            ll_one_week_all_exercise.addView(weekOfSubjectView);

                            iSubjectNum++;
                        }

                    }

                } else if (weekListItemBean.serviceStatus == 2) {
                    //未到时间,不可做

                    RelativeLayout rl_week_which = (RelativeLayout) view.findViewById(R.id.rl_week_which);
                    // Not-yet weeks shrink both the week header and the row background to DP60,
                    // which matches the DP60 added to the running height.
                    ViewGroup.LayoutParams weekWhichLayoutParams = rl_week_which.getLayoutParams();
                    weekWhichLayoutParams.height = DP60;
                    rl_week_which.setLayoutParams(weekWhichLayoutParams);

                    View weekOfSubjectView = getActivity().getLayoutInflater().
                            inflate(R.layout.item_weekexer_practice_private, null);
                    weekOfSubjectView.findViewById(R.id.rl_not_to_the_time).setVisibility(View.VISIBLE);
                    ImageView iv_weekexer_item_bg =
                            (ImageView) weekOfSubjectView.findViewById(R.id.iv_weekexer_item_bg);
                    // 设置图片容器高度

                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_weekexer_item_bg.getLayoutParams();
                    lp.height = DP60;
                    iv_weekexer_item_bg.setLayoutParams(lp);
                    // Same countdown setup as the locked week: the gap to nextWeekTime, with zero
                    // replaced by 1, times 1000.
                    long temp_week_private_time = weekListItemBean.nextWeekTime - weekExerciseBean.serverTime == 0 ?
                            1 : weekListItemBean.nextWeekTime - weekExerciseBean.serverTime;
                    WeekexerPrivateCount weekexerPrivateCount = new WeekexerPrivateCount(this, weekOfSubjectView,
                            temp_week_private_time * 1000,
                            1000);
                    weekexerPrivateCount.setmIsCountdown(true);
                    weekexerPrivateCount.start();
                    weekOfSubjectView.setTag(weekListItemBean.year);
                    mWeekexerListView.add(weekOfSubjectView);//添加到集合中,加载日期头部之和
                    ll_one_week_all_exercise.addView(weekOfSubjectView);
                    h_current_weekexercise += DP60;
                }
            }
            // Each week adds DP8 to the height after its rows, whichever kind they were.
            v_adapter_week_number.setText(weekListItemBean.weekName);
            v_adapter_week_date.setText(weekListItemBean.mothDay);
            h_current_weekexercise += DP8;
            // The week container is tagged with the year, but it is not added to
            // mWeekexerListView.
            view.setTag(weekListItemBean.year);
            mLLWeekexercise.addView(view);


            iWeekNum++;
        }
    }

    /**
     * Moves a long subject name from centered to horizontally centered with a 2 dp top margin,
     * allows three lines and shows the apostrophe view. It edits the existing layout params object
     * in place.
     */
    private void setSubjectName(TextView v_subject_name, View v_apostrophe) {
        RelativeLayout.LayoutParams nameProperty =
                (RelativeLayout.LayoutParams) v_subject_name.getLayoutParams();
        nameProperty.removeRule(RelativeLayout.CENTER_IN_PARENT);
        v_subject_name.setLayoutParams(nameProperty);
        nameProperty.topMargin = UtilMethod.dipToPixel(mContext, 2);
        nameProperty.addRule(RelativeLayout.CENTER_HORIZONTAL);
        v_subject_name.setLayoutParams(nameProperty);
        v_subject_name.setMaxLines(3);
        v_apostrophe.setVisibility(View.VISIBLE);
    }


    /**
     * Year of the latest reply. yearAnimation shows the current-year block when the scrolled
     * entry's tag equals it.
     */
    private String mCurrentYear;
    /**
     * Year of the last year header, or of the first week on a fresh render. It is carried across
     * pages, so a year header appears only when the year changes.
     */
    private String mLastYear;


    /**
     * Dispatches on the action string. Since the receiver is registered without a handler,
     * onReceive runs on the main thread.
     */
    class WeekExerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Login scrolls to the top and starts an automatic refresh, which reaches
            // onRefreshBegin and reloads page 0.
            if (intent.getAction().equals("broadcast_login")) {
                mSvWeekexercise.scrollTo(0, 0);
                mPtrFrameLayout.autoRefresh();


            } else if (intent.getAction().equals("broadcast_logout")) {
                // Logout clears the rows and requests page 0 directly, without going through
                // mHandler's lock check.
                if (mLLWeekexercise.getChildCount() > 1) {
                    mLLWeekexercise.removeViews(1, mLLWeekexercise.getChildCount() - 1);
                    mLLWeekexercise.postInvalidate();
                }
                mSvWeekexercise.scrollTo(0, 0);
                mPageNo = 0;
                getWeekExerciseList(mPageNo);
            } else if (intent.getAction().equals("broadcast_update_week_exercise_data") || intent.getAction().equals("broadcast_update_week_exercise_private_data")) {//更新周练数据
                // Data-change broadcasts go through mHandler, so the reload is skipped while a
                // list request is running.
                mHandler.sendEmptyMessage(MSG_UPDATE_WEEKEXER_LIST);
            } else if (intent.getAction().equals("broadcast_weekexer_private_item_has_read")) {
                // Reads the bean stored on the last tapped status-5 row; nothing happens if no
                // such row was tapped.
                if (mWeekexerClickedView != null) {
                    WeekExercisePracticeBean practiceBean = (WeekExercisePracticeBean) mWeekexerClickedView.getTag(R.id.rl_completed_to_see);
                    updateWeekexerHasReadNewNum(mWeekexerClickedView, practiceBean);
                }
            } else if (intent.getAction().equals("broadcast_apply_join_class")) {// 申请加入班级
                mHandler.sendEmptyMessage(MSG_UPDATE_WEEKEXER_LIST);
            }
        }
    }

    /**
     * Crossfades two views over 500 ms on the shared set: originalView goes from alpha 1 to 0
     * while targetView goes from 0 to 1. The end listener pins the final alphas, which
     * yearAnimation tests against 0 to pick the next fade.
     */
    private void animationChangeYear(final View originalView, final View targetView) {
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(originalView, "alpha", 1f, 0f);
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 0f, 1f);
        mAnimatorSet.setDuration(500);
        mAnimatorSet.play(showAnimator).with(hideAnimator);
        mAnimatorSet.start();
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                originalView.setAlpha(0);
                targetView.setAlpha(1);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
