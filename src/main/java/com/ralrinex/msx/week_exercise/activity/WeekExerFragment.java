package com.ralrinex.msx.week_exercise.activity;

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
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.ralrinex.msx.start.activity.LoginForPhoneActivity;
import com.ralrinex.msx.tab_set.activity.TabMySchoolActivity;
import com.ralrinex.msx.tab_yjy.bean.HomeNewBean;
import com.ralrinex.msx.tab_yjy.bean.WeekExerciseBean;
import com.ralrinex.msx.tab_yjy.bean.WeekExerciseItemBean;
import com.ralrinex.msx.tab_yjy.bean.WeekExercisePracticeBean;
import com.ralrinex.msx.tab_yjy.bean.WeekExerciseSubject;
import com.ralrinex.msx.util.Bean.SubjectBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.bitmap.BitMapUtil;
import com.ralrinex.msx.util.db.helper.SubjectInfoTableManager;
import com.ralrinex.msx.util.dialog.SelectLookProductDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.view.CircleTextProgressbar;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view.PullToRefreshHeaderViewFor44;
import com.ralrinex.msx.util.view.ScrollviewForOpenScrollchange;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPR;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;

public class WeekExerFragment extends BaseFragment implements View.OnClickListener, NoHttpRequest.HttpResultWithTag, PullToRefreshHeaderViewFor44.OnUpdateItemListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * These request tags tell the list response apart from the home-count response in the shared
     * callbacks.
     */
    private static final int CODE_REQUEST_WEEKEXERCISE = 11;
    private static final int CODE_REQUEST_WEEKEXERCISE_NUM = 12;

    private NoHttpRequest mHttpRequest = new NoHttpRequest();
    private WeekExerBroadcastReceiver broadCastReceiver;
    private ScrollviewForOpenScrollchange mSvWeekexercise;
    private LinearLayout mLLWeekexercise;
    private PtrFrameLayout mPtrFrameLayout;
    private PtrFrameLayout.Mode mPtrMode;
    private int mScrollViewY;
    /**
     * "0" means no page has been loaded yet, so the next response replaces the list.
     */
    private String mLastWeekId = "0";
    private int DP8,DP64,DP116,DP60,DP80;
    private View fillView_weekexercise;
    private int h_current_weekexercise,scHeight;
    private RelativeLayout mRLServiceState,mRLServiceNormal;
    private ImageView mIVStateNotOpen;
    private ImageView mStateBackground;
    private TextView mTvStateOperation;
    private TextView mTvStateDescribe;
    private RelativeLayout mRlTopServiceState;
    private RelativeLayout mRlTopServiceNormal;
    private ImageView mIvTopStateBg;
    private ImageView mIvTopStateNotOpen;
    private TextView mTvTopStateOperation;
    private TextView mTvTopStateDescribe;
    /**
     * The lock is true while a list request is in flight. MSG_UPDATE_WEEKEXER_LIST is ignored
     * while it is set.
     */
    private boolean mWeekExerSyncLock = false;
    private boolean mIsWSXX = false;
    private SubjectInfoTableManager mTableManager;
    private ImageView mIvTopShadow;
    protected HomeNewBean newBean;
    protected static final int MSG_UPDATE_WEEKEXER_LIST = 1109;
    protected static final int MSG_UPDATE_SYNCLOCK = 1110;
    /**
     * -1 means no week has been seen since the last reset.
     */
    private int mLastServiceStatus = -1;
    private BlurView mBlurViewSeize;
    private BlurView mBlurViewTopSeize;
    private boolean mHasSubjectList;
    private int mPracticeState;
    private SelectLookProductDialog mSelectLookProductDialog;
    private View mWeekexerClickedView;
    private BlurView mBlurViewTop;

    public WeekExerFragment() {
    }

    /**
     * The fragment is given its outer blur view through this constructor. If the system recreates
     * the fragment, it uses the no-argument constructor, and mBlurViewTop stays null until
     * setmBlurViewTop is called. Every use of it is null-checked.
     */
    @SuppressLint("ValidFragment")
    public WeekExerFragment(BlurView topView){
        this.mBlurViewTop = topView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_weekexer, container, false);
        return view;
    }

    @Override
    protected void initView() {
        if (broadCastReceiver == null) {
            broadCastReceiver = new WeekExerBroadcastReceiver();
        }
        DP8=UtilMethod.dp2px(mContext, 8);
        DP64=UtilMethod.dp2px(mContext,64);
        DP60=UtilMethod.dp2px(mContext, 60);
        DP80=UtilMethod.dp2px(mContext, 80);
        DP116 = UtilMethod.dp2px(mContext,116);
        // This is the starting height in pixels before any week row is counted.
        h_current_weekexercise = DP116;
        fillView_weekexercise = new View(getActivity());
        // The screen height in pixels is the target height for the list plus the filler.
        scHeight = UtilMethod.getScreenWH(mContext)[1];

        //广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_login");
        filter.addAction("broadcast_wsxx");
        filter.addAction("broadcast_logout");
        filter.addAction("broadcast_update_week_exercise_data");
        filter.addAction("broadcast_update_weekexer_one_to_one_data");
        filter.addAction("MSX_ACTION_WEEKEXER_ITEM_HAS_READ");
        filter.addAction("broadcast_apply_join_class");
        // The same receiver handles login, logout, data updates, has-read and join-class events.
        getContext().registerReceiver(broadCastReceiver, filter);

        mLLWeekexercise = (LinearLayout) rootView.findViewById(R.id.v_weekexercise_LL);
        mPtrFrameLayout = (PtrFrameLayout)  rootView.findViewById(R.id.v_test_FL);
        mSvWeekexercise = (ScrollviewForOpenScrollchange) rootView.findViewById(R.id.v_weekexercise_SV);
        mRLServiceState = (RelativeLayout) rootView.findViewById(R.id.rl_weekexercise_service_state);
        mRLServiceNormal = (RelativeLayout) rootView.findViewById(R.id.rl_weekexercise_service_normal);
        mIVStateNotOpen = (ImageView) rootView.findViewById(R.id.v_weekexercise_state_not_open);
        mStateBackground = (ImageView) rootView.findViewById(R.id.iv_weekexercise_state_bg);
        mTvStateOperation = (TextView) rootView.findViewById(R.id.v_weekexercise_state_operation);
        mTvStateDescribe = (TextView) rootView.findViewById(R.id.v_weekexercise_state_describe);
        mTvStateOperation.setOnClickListener(this);


        mRlTopServiceState = (RelativeLayout) rootView.findViewById(R.id.rl_top_weekexer_service_state);
        mRlTopServiceNormal = (RelativeLayout) rootView.findViewById(R.id.rl_top_weekexer_service_normal);
        mIvTopStateBg = (ImageView) rootView.findViewById(R.id.iv_top_weekexer_state_bg);
        mIvTopShadow = (ImageView) rootView.findViewById(R.id.iv_weekexer_shadow);
        mIvTopStateNotOpen = (ImageView) rootView.findViewById(R.id.v_top_weekexer_state_not_open);
        mTvTopStateOperation = (TextView) rootView.findViewById(R.id.v_top_weekexer_state_operation);
        mTvTopStateDescribe = (TextView) rootView.findViewById(R.id.v_top_weekexer_state_describe);
        mBlurViewSeize = (BlurView) rootView.findViewById(R.id.blur_view_seize);
        mBlurViewTopSeize = (BlurView) rootView.findViewById(R.id.blur_view_top_seize);

        setupBlurView();
        mTvTopStateOperation.setOnClickListener(this);
        mRlTopServiceNormal.setOnClickListener(WeekExerFragment.this);
        mRLServiceNormal.setOnClickListener(WeekExerFragment.this);

        mSvWeekexercise.setScrollViewListener(new ScrollviewForOpenScrollchange.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollviewForOpenScrollchange scrollView, int x, int y, int oldx, int oldy) {
                // Scroll handling starts only once the list holds at least three children, meaning
                // real content is present beyond the fixed rows.
                if(mLLWeekexercise.getChildCount() >= 3){
                    // At the very top the full header and pull-to-refresh come back. Between 0 and
                    // 64dp the compact blurred top bar takes over. Beyond 64dp the top bar and its
                    // shadow stay visible.
                    if(y<=0){
                        mIvTopShadow.setVisibility(View.GONE);
                        mPtrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
                        mRLServiceState.setVisibility(View.VISIBLE);
                        // The service-normal bar is restored only when practiceState is 1 or a
                        // subject list was loaded. Otherwise the service-state bar stays.
                        if(mPracticeState == 1||mHasSubjectList){
                            mRLServiceNormal.setVisibility(View.VISIBLE);
                            mBlurViewTopSeize.setVisibility(View.GONE);
                        }
                    }else if(y<=DP64){
                        mIvTopShadow.setVisibility(View.VISIBLE);
                        mRLServiceState.setVisibility(View.GONE);
                        mRLServiceNormal.setVisibility(View.GONE);
                        mBlurViewTopSeize.setVisibility(View.VISIBLE);
                        if (mBlurViewTop != null) {
                            // An overlay color of 0 is fully transparent, so the outer blur shows
                            // through while the in-page top bar is visible.
                            mBlurViewTop.setOverlayColor(0);
                        }
                    }else {
                        mBlurViewTopSeize.setVisibility(View.VISIBLE);
                        mIvTopShadow.setVisibility(View.VISIBLE);
                    }
                    View view = mLLWeekexercise.getChildAt(mLLWeekexercise.getChildCount() - 1);
                    int lastChildBottom = view.getBottom();
                    // The bottom has been reached exactly when the last child's bottom equals the
                    // viewport height plus the scroll offset. A difference of even one pixel does
                    // not count.
                    if (lastChildBottom - (mSvWeekexercise.getHeight() + mSvWeekexercise.getScrollY()) == 0) {
                        if (null != mPtrMode && mPtrMode.equals(PtrFrameLayout.Mode.BOTH)) {
                            mPtrFrameLayout.setMode(PtrFrameLayout.Mode.LOAD_MORE);
                        }
                    }
                    mScrollViewY = y;
                }
            }
        });

        mHttpRequest.setNetworkErrorListener(new NoHttpRequest.NetworkErrorListener() {
            @Override
            public void responseNetworkError(int requestTag) {
                if (requestTag == CODE_REQUEST_WEEKEXERCISE) {
                    if (mWeekExerSyncLock) {
                        mWeekExerSyncLock = false;
                    }
                    progressDialog.dismiss();
                    // More than two children means data is already on screen, so only a toast is
                    // shown. Otherwise the list is replaced by the no-network view and pulling is
                    // disabled.
                    if (mLLWeekexercise.getChildCount()>2){
                        ToastUtil.showToast(mContext,getString(R.string.str_http_request_fail));
                    }else {
                        mPtrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
                        setNoNetView(CommonNoticeView.Type.NONET);
                    }
                }
            }
        });
        resetPullToRefreshView();
        mTableManager = new SubjectInfoTableManager();
        initRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The receiver registered in initView is released here.
        if (broadCastReceiver != null) {
            mContext.unregisterReceiver(broadCastReceiver);
        }
        super.onDestroy();
    }

    public void setmBlurViewTop(BlurView mBlurViewTop) {
        this.mBlurViewTop = mBlurViewTop;
    }

    /**
     * 初始化，请求数据
     */
    private void initRequest() {
        // The dialog is shown only if it is not already up, because refreshes can overlap a
        // visible dialog.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Resetting these three fields makes the next response rebuild the page as a first page.
        mLastWeekId = "0";
        mHasSubjectList = false;
        mLastServiceStatus = -1;
        requestWeekExerciseList(mLastWeekId);
    }

    public void setNoNetView(CommonNoticeView.Type type) {
        // The first child is always kept. Only the rows after it are replaced by the notice view.
        mLLWeekexercise.removeViews(1, mLLWeekexercise.getChildCount() - 1);
        mLLWeekexercise.postInvalidate();
        mBlurViewSeize.setVisibility(View.GONE);
        mBlurViewTopSeize.setVisibility(View.GONE);
        CommonNoticeView commonNoticeView = new CommonNoticeView(getContext());
        commonNoticeView.setType(type);
        commonNoticeView.setmClickReloadListener(new CommonNoticeView.ClickReloadListener() {
            @Override
            public void reloadRequest() {
                mHandler.sendEmptyMessage(MSG_UPDATE_WEEKEXER_LIST);
            }
        });
        int height = UtilMethod.getScreenWH(getContext())[1];
        // Integer division truncates before the multiply. For example, 1920 / 100 * 13 = 247, not
        // 249, and 44dp is added to that.
        commonNoticeView.setViewHeight(height, (height / 100 * 13) + UtilMethod.dp2px(getContext(), 44));
        mLLWeekexercise.addView(commonNoticeView);
    }

    /**
     * 下拉控件view
     */
    private void resetPullToRefreshView() {
        PullToRefreshHeaderViewFor44 header = new PullToRefreshHeaderViewFor44(mContext);
        // Mode 0 makes this the pull-down header, and mode 1 makes the other the pull-up footer.
        header.setPullMode(0);
        header.setOnUpdateItemListener(this);
        PullToRefreshHeaderViewFor44 footer = new PullToRefreshHeaderViewFor44(mContext);
        footer.setPullMode(1);
        footer.setOnUpdateItemListener(this);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.addPtrUIHandler(footer);
        // The header is 44dp tall and the footer is 48dp.
        mPtrFrameLayout.setHeaderView(header, UtilMethod.dp2px(getContext(), 44));
        mPtrFrameLayout.setFooterView(footer, UtilMethod.dp2px(getContext(), 48));
        header.setPtrFrameLayout(mPtrFrameLayout);
        footer.setPtrFrameLayout(mPtrFrameLayout);
        // The page starts with refresh only. Load-more is enabled from the scroll listener once a
        // response reports more pages.
        mPtrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // refreshComplete is called right after the request is sent, so the footer closes
                // without waiting for the response. The appended rows arrive later.
                requestWeekExerciseList(mLastWeekId);
                mPtrFrameLayout.refreshComplete();
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initRequest();
                mPtrFrameLayout.refreshComplete();
            }
        });
        initPullToRefreshView(mPtrFrameLayout);
    }

    private void initPullToRefreshView(PtrFrameLayout fl) {
        fl.setResistance(1.7f); // 阻尼系数，越大，感觉下拉时越吃力
        fl.setRatioOfHeaderHeightToRefresh(1.2f);//触发刷新时移动的位置比例，移动达到头部高度1.2倍时可触发刷新
        fl.setDurationToClose(200);//回弹到刷新高度所用时间
        fl.setDurationToCloseHeader(1000);//头部回弹时间
        fl.setPullToRefresh(false);//释放时才触发刷新
        fl.setKeepHeaderWhenRefresh(true);//刷新的时候保持头部
    }

    /**
     * 请求周末练习数据
     *
     * @param lastWeekId
     */
    private void requestWeekExerciseList(String lastWeekId) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("lastWeekId", lastWeekId);
        // Each page asks for five weeks. The page size is sent as a string.
        param.put("pageSize", "5");

        // The lock is set before every list request. It is cleared on a failure, on a network
        // error, or one second after a success.
        mWeekExerSyncLock = true;
        mHttpRequest.postFileOrStringRequest(CODE_REQUEST_WEEKEXERCISE, "https://api.service.example/ipractice/practice/get-practice-list", param, null, WeekExerFragment.this);
    }

    private void getDynamicNum() {
        mHttpRequest.postFileOrStringRequest(CODE_REQUEST_WEEKEXERCISE_NUM, "https://api.service.example/yjy/home", null, null, this);
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        switch (requestTag) {
            case CODE_REQUEST_WEEKEXERCISE:
                // Every successful list response also refreshes the home counts. That response
                // replaces newBean and rebroadcasts the unread numbers.
                getDynamicNum();
                mBlurViewSeize.setVisibility(View.VISIBLE);
                final WeekExerciseBean weekExerciseBean = gson.fromJson(responseStr, WeekExerciseBean.class);
                if (weekExerciseBean.hasMore) {
                    mPtrMode = PtrFrameLayout.Mode.BOTH;
                } else {
                    mPtrMode = PtrFrameLayout.Mode.REFRESH;
                }
                // Pull-to-refresh is turned on only when the page is at the top and is disabled
                // while it is scrolled. mPtrMode stores whether more pages exist. The scroll
                // listener switches to LOAD_MORE only at the bottom, and only when mPtrMode is
                // BOTH.
                if (mScrollViewY == 0) {//页面滚动时，暂时拒绝下拉刷新
                    mPtrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
                } else {
                    mPtrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
                }
                // The list is built one second after the response, and MSG_UPDATE_SYNCLOCK is sent
                // with the same delay. For that second the lock stays set and the dialog stays up,
                // so update requests that arrive then are dropped.
                mLLWeekexercise.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            addWeekExerciseListView(weekExerciseBean);
                        }
                    }
                }, 1000);
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_SYNCLOCK, 1000);
                break;
            case CODE_REQUEST_WEEKEXERCISE_NUM:
                newBean = new Gson().fromJson(responseStr, HomeNewBean.class);
                sendBroadCastForUpdateNewNum(newBean);
                break;
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        if (mWeekExerSyncLock) {
            mWeekExerSyncLock = false;
        }
        progressDialog.dismiss();
        // The error dialog is shown only when a user ID is stored. Logged-out failures stay silent
        // apart from closing the dialog.
        if(!UtilMethod.isNull(AppMsgSharedpreferences.getInstance().getUserID())) {
            ToastDialog.getInstance(mContext).show(errorBean.errorMsg);
        }
    }

    private void showMorePop() {
        mSelectLookProductDialog = new SelectLookProductDialog(getActivity());
        mSelectLookProductDialog.builder(WeekExerFragment.this, mPracticeState).setCancelable(true).setCanceledOnTouchOutside(true).show();
    }

    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_WEEKEXER_LIST:
                    // Update broadcasts and the no-network reload come through here. While a list
                    // request is in flight the lock is true and the message is dropped, so
                    // requests do not overlap. Pull-to-refresh and login call initRequest directly
                    // and skip this check.
                    if (!mWeekExerSyncLock) {
                        initRequest();
                    }
                    break;
                case MSG_UPDATE_SYNCLOCK:
                    progressDialog.dismiss();
                    mWeekExerSyncLock = false;
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_weekexer_history:
                WeekExerHistoryActivity.launch(getActivity());
                break;
            case R.id.rl_look_product_byme:
                WeekExerPurchListActivity.launch(getActivity());
                mSelectLookProductDialog.dismiss();
                break;
            case R.id.rl_look_other_product:
                WeekExerProdListActivity.launch(getActivity());
                mSelectLookProductDialog.dismiss();
                break;
            case R.id.rl_exer_my_history:
                WeekExerHistoryActivity.launch(getActivity());
                mSelectLookProductDialog.dismiss();
                break;
            case R.id.v_weekexercise_state_operation:
            case R.id.v_top_weekexer_state_operation:
                // Both operation buttons dispatch on the bottom label's text. Every branch sets
                // the top and bottom labels to the same string.
                stateForActivity(mTvStateOperation.getText().toString());
                break;
            case R.id.rl_weekexercise_service_normal:
            case R.id.rl_top_weekexer_service_normal:
                showMorePop();
                break;
            default:
                break;
        }
    }

    @Override
    public void onShowTopListener() {
        mBlurViewTopSeize.setVisibility(View.VISIBLE);
        if (mBlurViewTop != null) {
            mBlurViewTop.setOverlayColor(0);
        }
    }

    /**
     * When the in-page top bar is gone, the outer blur gets a white overlay so it stays opaque.
     */
    @Override
    public void onGoneTopListener() {
        mBlurViewTopSeize.setVisibility(View.GONE);
        if (mBlurViewTop != null) {
            mBlurViewTop.setOverlayColor(Color.parseColor("#ffffff"));
        }
    }

    private void setupBlurView() {
        // API 19 以外使用模糊效果，否则使用白色背景
        if(Build.VERSION.SDK_INT != 19) {
            final View decorView = getActivity().getWindow().getDecorView();

            // Activity's root View.
            final ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);

            // Drawable drawn at the beginning of each blurred frame.
            final Drawable windowBackground = decorView.getBackground();

            // Both in-page bars blur the activity content with the same 24 radius. The window
            // background is drawn first in each blurred frame.
            mBlurViewTopSeize.setupWith(rootView)
                    .windowBackground(windowBackground)
                    .blurAlgorithm(new RenderScriptBlur(mContext, true))
                    .blurRadius(24);
            mBlurViewSeize.setupWith(rootView)
                    .windowBackground(windowBackground)
                    .blurAlgorithm(new RenderScriptBlur(mContext, true))
                    .blurRadius(24);
        }else {
            mBlurViewSeize.setBackgroundColor(Color.WHITE);
            mBlurViewTopSeize.setBackgroundColor(Color.WHITE);
        }
    }

    private void stateForActivity(String level) {
        // The action is chosen by comparing the visible label against string resources. Any label
        // text must match one of these three strings, or the tap does nothing.
        if (level.equals(getString(R.string.weekexer_operation_now_login))) {
            LoginForPhoneActivity.launch(getActivity());
        } else if (level.equals(getString(R.string.weekexer_operation_now_bound))) {
            TabMySchoolActivity.launchActivity(getActivity());
        } else if (level.equals(getString(R.string.weekexer_operation_now_open_up))) {
            WeekExerProdListActivity.launch(getActivity());
        }
    }

    private void restoreOrignalView() {
        mStateBackground.setImageResource(R.drawable.img_week_topbluebg);
        mIvTopStateBg.setImageResource(R.drawable.img_week_topbluebg);
        setStateDescribe(mTvStateDescribe,104,28);
        // The default description margins are 104dp on the right and 28dp on the left for both
        // headers.
        setStateDescribe(mTvTopStateDescribe,104,28);
        mTvStateDescribe.setTextColor(getResources().getColor(R.color.c_white));
        mTvTopStateDescribe.setTextColor(getResources().getColor(R.color.c_white));
    }

    /**
     * 更新用户周末练习
     *
     * @param view
     * @param practiceBean
     */
    private void updateWeekexerHasReadNewNum(View view,WeekExercisePracticeBean practiceBean) {
        // hasRead is set to 1 before the count is decremented. A repeated has-read broadcast for
        // the same item therefore lowers the unread count only once.
        if (practiceBean.hasRead != 1) {
            practiceBean.hasRead = 1;
            view.findViewById(R.id.v_completed_to_see_newdate_signpoint).setVisibility(View.GONE);
            // newBean is filled by the CODE_REQUEST_WEEKEXERCISE_NUM response. The decremented
            // copy is broadcast so other screens update their badge.
            if (newBean != null) {
                newBean.weekExerNotReadNums--;
                sendBroadCastForUpdateNewNum(newBean);
            }
        }
    }

    /**
     * 广播更新待处理数目
     *
     * @param newBean
     */
    private void sendBroadCastForUpdateNewNum(HomeNewBean newBean) {
        Intent intents = new Intent();
        intents.putExtra("CHECKNEW_KEY", newBean);
        intents.setAction("MSX.ACTION.MARK");
        mContext.sendBroadcast(intents);
    }

    class WeekExerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Login returns the page to the top and reloads from the first page.
            if (intent.getAction().equals("broadcast_login")) {
                mSvWeekexercise.scrollTo(0,0);
                initRequest();
            } else if (intent.getAction().equals("broadcast_logout")) {
                // Logout keeps the first child, clears the subject bars, and puts both headers
                // into the login-prompt state before reloading.
                if (mLLWeekexercise.getChildCount()>1){
                    mLLWeekexercise.removeViews(1, mLLWeekexercise.getChildCount() - 1);
                    mLLWeekexercise.postInvalidate();
                }
                LinearLayout ll_subject_list = (LinearLayout) rootView.findViewById(R.id.ll_subject_list);
                LinearLayout ll_top_subject_list = (LinearLayout) rootView.findViewById(R.id.ll_top_subject_list);
                ll_subject_list.removeAllViews();
                ll_top_subject_list.removeAllViews();
                restoreOrignalView();
                mRLServiceNormal.setVisibility(View.GONE);
                mRLServiceState.setVisibility(View.VISIBLE);
                mTvStateOperation.setVisibility(View.VISIBLE);
                mIVStateNotOpen.setVisibility(View.GONE);
                mTvStateOperation.setText(R.string.weekexer_operation_now_login);
                mTvStateDescribe.setText(R.string.weekexercise_not_login_or_bound);
                mRlTopServiceNormal.setVisibility(View.GONE);
                mRlTopServiceState.setVisibility(View.VISIBLE);
                mTvTopStateOperation.setVisibility(View.VISIBLE);
                mIvTopStateNotOpen.setVisibility(View.GONE);
                mTvTopStateOperation.setText(R.string.weekexer_operation_now_login);
                mTvTopStateDescribe.setText(R.string.weekexercise_not_login_or_bound);
                mSvWeekexercise.scrollTo(0,0);
                mIsWSXX = false;
                // 2 is the not-logged-in practice state, the same value the state switch handles.
                mPracticeState = 2;
                initRequest();
            } else if (intent.getAction().equals("broadcast_update_week_exercise_data") ||
                    intent.getAction().equals("broadcast_update_weekexer_one_to_one_data")) {
                mHandler.sendEmptyMessage(MSG_UPDATE_WEEKEXER_LIST);
            } else if (intent.getAction().equals("MSX_ACTION_WEEKEXER_ITEM_HAS_READ")) {
                // mWeekexerClickedView is set only when a status-5 item is tapped, with its
                // WeekExercisePracticeBean stored as the tag.
                if (mWeekexerClickedView != null) {
                    WeekExercisePracticeBean practiceBean = (WeekExercisePracticeBean) mWeekexerClickedView.getTag();
                    updateWeekexerHasReadNewNum(mWeekexerClickedView,practiceBean);
                }
            } else if (intent.getAction().equals("broadcast_apply_join_class")) {
                mHandler.sendEmptyMessage(MSG_UPDATE_WEEKEXER_LIST);
            }
        }
    }

    /**
     * Margins are given in dp and converted to pixels.
     */
    private void setStateDescribe(TextView tvDescribe,int rightMargin,int leftMargin){
        RelativeLayout.LayoutParams lpDescribe = (RelativeLayout.LayoutParams) tvDescribe.getLayoutParams();
        lpDescribe.rightMargin = UtilMethod.dp2px(mContext, rightMargin);
        lpDescribe.leftMargin = UtilMethod.dp2px(mContext, leftMargin);
        tvDescribe.setLayoutParams(lpDescribe);
    }

    /**
     * Builds the page from one response, either replacing the list or appending a page, and
     * advances the paging cursor.
     */
    private void addWeekExerciseListView(WeekExerciseBean weekExerciseBean) {
        boolean isPullUp = false;//是否是上拉加载更多，去掉顶部的分割线
        mPracticeState = weekExerciseBean.practiceState;
        // The filler must stay the last child. It is taken out before new rows are added and is
        // re-added afterwards only if it is still needed.
        mLLWeekexercise.removeView(fillView_weekexercise);
        // mLastWeekId is "0" only on the first page, because initRequest resets it. In that case
        // every row after the first child is cleared and the height count restarts. Otherwise the
        // new weeks are appended.
        if (mLastWeekId.equals("0")) {
            mLLWeekexercise.removeViews(1, mLLWeekexercise.getChildCount() - 1);
            mLLWeekexercise.postInvalidate();
            h_current_weekexercise = DP116;
        }else if(mLLWeekexercise.getChildCount() >1){
            isPullUp = true;
            // On load-more the previous last week is no longer last. Its bottom connector and
            // separator are shown again and its 56dp end blank is hidden.
            View lineBottom = mLLWeekexercise.getChildAt(mLLWeekexercise.getChildCount()-1).findViewById(R.id.line_weeknumber_bottom);
            View line = mLLWeekexercise.getChildAt(mLLWeekexercise.getChildCount()-1).findViewById(R.id.rl_adapter_weekexer_line);
            View v_fill_blank = mLLWeekexercise.getChildAt(mLLWeekexercise.getChildCount()-1).findViewById(R.id.v_fill_blank);
            if (lineBottom!=null){
                lineBottom.setVisibility(View.VISIBLE);
            }
            if (line!=null){
                line.setVisibility(View.VISIBLE);
            }
            if (v_fill_blank!=null){
                v_fill_blank.setVisibility(View.GONE);
            }
        }
        // Case 4 changes the backgrounds, margins and colors, so they are reset before every
        // render.
        restoreOrignalView();
        // There are three outcomes. Weeks present show the list. No weeks with practiceState 1
        // shows the empty picture. Any other state shows the service-state header with a summary
        // row.
        if (weekExerciseBean.weekList != null && weekExerciseBean.weekList.size() > 0) {//显示按钮
            mRLServiceNormal.setVisibility(View.VISIBLE);
            mRLServiceState.setVisibility(View.GONE);
            mRlTopServiceNormal.setVisibility(View.VISIBLE);
            mRlTopServiceState.setVisibility(View.GONE);
            setWeekExerciseSubjectList(weekExerciseBean);
            setWeekExercisePracticeItem(weekExerciseBean, isPullUp);
            // h_current_weekexercise holds pixels. It starts at DP116 and grows by DP8 per week,
            // plus DP60 per unpurchased or not-yet-open week, or DP80 per practice. For example,
            // at density 3 one week with two practices gives 348+480+24=852px. On a 1920px screen
            // that leaves a 1068px filler so the list fills the screen.
            if (h_current_weekexercise < scHeight) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,scHeight-h_current_weekexercise);
                fillView_weekexercise.setBackgroundColor(getResources().getColor(R.color.c4_back));
                fillView_weekexercise.setLayoutParams(params);
                mLLWeekexercise.addView(fillView_weekexercise);
            }
        } else if (weekExerciseBean.practiceState == 1) {//无周练数据
            View view1 = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_not_date, null);
            ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view1.setLayoutParams(params1);
            ImageView noDataImage = (ImageView) view1.findViewById(R.id.v_msg_nodate_IV);
            noDataImage.setImageResource(R.drawable.none_zhoulian);
            mLLWeekexercise.addView(view1);
        } else {//显示服务状态
            mRLServiceNormal.setVisibility(View.GONE);
            mRLServiceState.setVisibility(View.VISIBLE);
            mRlTopServiceNormal.setVisibility(View.GONE);
            mRlTopServiceState.setVisibility(View.VISIBLE);
            switch (weekExerciseBean.practiceState) {
                case 2://未登录
                    mTvStateOperation.setVisibility(View.VISIBLE);
                    mIVStateNotOpen.setVisibility(View.GONE);
                    mTvStateOperation.setText(getString(R.string.weekexer_operation_now_login));
                    mTvStateDescribe.setText(R.string.weekexercise_not_login_or_bound);

                    mTvTopStateOperation.setVisibility(View.VISIBLE);
                    mIvTopStateNotOpen.setVisibility(View.GONE);
                    mTvTopStateOperation.setText(getString(R.string.weekexer_operation_now_login));
                    mTvTopStateDescribe.setText(R.string.weekexercise_not_login_or_bound);
                    break;
                case 3:
                    mTvStateOperation.setVisibility(View.VISIBLE);
                    mIVStateNotOpen.setVisibility(View.GONE);
                    mTvStateDescribe.setText(R.string.weekexercise_not_login_or_bound);
                    mTvStateOperation.setText(getString(R.string.weekexer_operation_now_bound));

                    mTvTopStateOperation.setVisibility(View.VISIBLE);
                    mIvTopStateNotOpen.setVisibility(View.GONE);
                    mTvTopStateDescribe.setText(R.string.weekexercise_not_login_or_bound);
                    mTvTopStateOperation.setText(getString(R.string.weekexer_operation_now_bound));
                    break;
                case 4:
                    mStateBackground.setImageResource(R.drawable.img_week_topbluebgwrong);
                    mTvStateOperation.setVisibility(View.GONE);
                    mIVStateNotOpen.setVisibility(View.VISIBLE);
                    setStateDescribe(mTvStateDescribe, 32, 0);
                    mTvStateDescribe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    mTvStateDescribe.setTextColor(getResources().getColor(R.color.color_ffc000));
                    mTvStateDescribe.setText(R.string.weekexercise_donot_open);

                    mIvTopStateBg.setImageResource(R.drawable.img_week_topbluebgwrong);
                    mTvTopStateOperation.setVisibility(View.GONE);
                    mIvTopStateNotOpen.setVisibility(View.VISIBLE);
                    setStateDescribe(mTvTopStateDescribe, 32, 0);
                    mTvTopStateDescribe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    mTvTopStateDescribe.setTextColor(getResources().getColor(R.color.color_ffc000));
                    mTvTopStateDescribe.setText(R.string.weekexercise_donot_open);
                    break;
                case 5:
                    mTvStateOperation.setVisibility(View.VISIBLE);
                    mIVStateNotOpen.setVisibility(View.GONE);
                    mTvStateOperation.setText(getString(R.string.weekexer_operation_now_open_up));
                    mTvStateDescribe.setText(R.string.weekexercise_not_open);

                    mTvTopStateOperation.setVisibility(View.VISIBLE);
                    mIvTopStateNotOpen.setVisibility(View.GONE);
                    mTvTopStateOperation.setText(getString(R.string.weekexer_operation_now_open_up));
                    mTvTopStateDescribe.setText(R.string.weekexercise_not_open);
                    break;
            }
            View view = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_weekexercise_summay, null);
            TextView tv = (TextView) view.findViewById(R.id.v_weekexercise_des_TV);
            if (weekExerciseBean.hasPracticeHistory == 1) {
                View ivHistory = view.findViewById(R.id.iv_weekexer_history);
                ivHistory.setVisibility(View.VISIBLE);
                ivHistory.setOnClickListener(this);
            }
            tv.setText("" + weekExerciseBean.summary);
            mLLWeekexercise.addView(view);
            // In the service-state case the filler has a fixed height of 48dp instead of filling
            // the screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilMethod.dipToPixel(mContext,48));
            fillView_weekexercise.setBackgroundColor(getResources().getColor(R.color.c4_back));
            fillView_weekexercise.setLayoutParams(params);
            mLLWeekexercise.addView(fillView_weekexercise);
        }
        if (weekExerciseBean.weekList != null && weekExerciseBean.weekList.size() > 0) {
            // The weekId of the last week becomes the cursor for the next page. An empty weekList
            // leaves the cursor unchanged.
            mLastWeekId = weekExerciseBean.weekList.get(weekExerciseBean.weekList.size() - 1).weekId;//获取倒数第一条数据Id
        }
    }

    private void setWeekExerciseSubjectList(WeekExerciseBean weekExerciseBean) {
        TextView tv_week_reminweek = (TextView) rootView.findViewById(R.id.tv_week_reminweek);
        TextView tv_top_week_reminweek = (TextView) rootView.findViewById(R.id.tv_top_week_reminweek);
        tv_week_reminweek.setText(weekExerciseBean.remainWeeks);
        tv_top_week_reminweek.setText(weekExerciseBean.remainWeeks);

        LinearLayout.LayoutParams subjectParams;
        if (weekExerciseBean.subjectList != null && weekExerciseBean.subjectList.size() > 0) {
            mHasSubjectList = true;
            LinearLayout ll_subject_list = (LinearLayout) rootView.findViewById(R.id.ll_subject_list);
            LinearLayout ll_top_subject_list = (LinearLayout) rootView.findViewById(R.id.ll_top_subject_list);
            // Both subject bars are cleared before being refilled, so refreshes do not stack
            // icons.
            if (ll_subject_list.getChildCount()>0){
                ll_subject_list.removeAllViews();
                ll_top_subject_list.removeAllViews();
            }
            int i=0;
            for (final WeekExerciseSubject subject : weekExerciseBean.subjectList) {
                // Icons are 28dp square. The first gets 20dp on the left and 16dp on the right,
                // middle icons get 16dp on the right, and the last gets 20dp on the right. With a
                // single subject only the first-icon rule applies.
                subjectParams = new LinearLayout.LayoutParams(UtilMethod.dp2px(mContext, 28), UtilMethod.dp2px(mContext, 28));
                if (i == 0) {
                    subjectParams.leftMargin = UtilMethod.dp2px(mContext, 20);
                    subjectParams.rightMargin = UtilMethod.dp2px(mContext, 16);
                } else if (i == weekExerciseBean.subjectList.size() - 1) {
                    subjectParams.rightMargin = UtilMethod.dp2px(mContext, 20);
                } else {
                    subjectParams.rightMargin = UtilMethod.dp2px(mContext, 16);
                }
                subjectParams.gravity = Gravity.CENTER;
                // Two separate views are built because a view can have only one parent, and the
                // same icon appears in both bars.
                ImageView viewSubject = getSubjectImageView(subject);
                ImageView viewSubject1 = getSubjectImageView(subject);
                viewSubject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMorePop();
                    }
                });
                viewSubject1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMorePop();
                    }
                });
                ll_subject_list.addView(viewSubject, subjectParams);
                ll_top_subject_list.addView(viewSubject1, subjectParams);
                i++;
            }
        }
    }

    /**
     * The subject's logo path comes from the local subject table.
     */
    private ImageView getSubjectImageView(WeekExerciseSubject subject) {
        SubjectBean subjectDB = mTableManager.getSubjectInfo(subject.subjectId);
        ImageView subjectSingle = new ImageView(mContext);
        Bitmap bmp = BitMapUtil.readSDCardImg(mContext,subjectDB.logo64FilePath);
        // The generic subject icon is used when the stored 64px logo cannot be read.
        if (null==bmp){
            subjectSingle.setImageResource(R.drawable.subjects_common_s);
        }else {
            subjectSingle.setImageBitmap(bmp);
        }
        return subjectSingle;
    }

    /**
     * Adds one row per week, with each practice's status view and click target, and adds each
     * row's height to the running total.
     */
    private void setWeekExercisePracticeItem(WeekExerciseBean weekExerciseBean, boolean isPullUp) {
        SubjectBean subject;
        // -1 means the status is not yet known. initRequest resets it, so only the first page
        // seeds it from the first week. After that, each week overwrites it.
        if (mLastServiceStatus == -1){
            mLastServiceStatus = weekExerciseBean.weekList.get(0).serviceStatus;
        }
        //每周数据
        int weekIndex = 0;
        for (final WeekExerciseItemBean weekListItemBean : weekExerciseBean.weekList) {
            View weekView = getActivity().getLayoutInflater().inflate(R.layout.adapter_item_weekexercise, null);
            TextView v_adapter_week_number = (TextView) weekView.findViewById(R.id.v_adapter_week_number);
            LinearLayout ll_one_week_all_exercise = (LinearLayout) weekView.findViewById(R.id.ll_one_week_all_exercise);
            View line_weeknumber_top = weekView.findViewById(R.id.line_weeknumber_top);
            View line_weeknumber_bottom = weekView.findViewById(R.id.line_weeknumber_bottom);
            View v_fill_blank = weekView.findViewById(R.id.v_fill_blank);
            // Connector lines are adjusted only when a page has more than one week. The first week
            // of a fresh list hides its top line. The last week hides its bottom line and
            // separator and shows a 56dp end blank. A single-week page keeps the layout defaults.
            if (weekExerciseBean.weekList.size()>1){
                if (weekIndex ==0 && !isPullUp){
                    line_weeknumber_top.setVisibility(View.GONE);
                    line_weeknumber_bottom.setVisibility(View.VISIBLE);
                }else if(weekIndex==weekExerciseBean.weekList.size()-1){
                    line_weeknumber_top.setVisibility(View.VISIBLE);
                    line_weeknumber_bottom.setVisibility(View.GONE);
                    weekView.findViewById(R.id.rl_adapter_weekexer_line).setVisibility(View.GONE);
                    v_fill_blank.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v_fill_blank.getLayoutParams();
                    lp.height = UtilMethod.dipToPixel(mContext,56);
                    v_fill_blank.setLayoutParams(lp);
                }else {
                    line_weeknumber_top.setVisibility(View.VISIBLE);
                    line_weeknumber_bottom.setVisibility(View.VISIBLE);
                }
            }
            if (weekListItemBean.isCurrentWeek) {
                v_adapter_week_number.setTextColor(getResources().getColor(R.color.color_404044));
                v_adapter_week_number.setBackgroundResource(R.drawable.img_week_bigweekbg);
            } else {
                v_adapter_week_number.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                v_adapter_week_number.setTextColor(getResources().getColor(R.color.color_c0c0c4));
            }
            //获取是否购买
            if (weekListItemBean.serviceStatus == 0) {//未购买
                View weekOfSubjectView = getActivity().getLayoutInflater().inflate(R.layout.item_weekexer_subjectpractice, null);
                weekOfSubjectView.findViewById(R.id.rl_not_buy_yet).setVisibility(View.VISIBLE);
                ll_one_week_all_exercise.addView(weekOfSubjectView);
                // Each placeholder card adds DP60 to the height total.
                h_current_weekexercise = h_current_weekexercise + DP60;
            } else if (weekListItemBean.serviceStatus == 1) {//已购买
                if (weekListItemBean.practiceList != null && weekListItemBean.practiceList.size() > 0) {
                    int i = 0;
                    for (final WeekExercisePracticeBean practiceBean : weekListItemBean.practiceList) {
                        subject = mTableManager.getSubjectInfo(practiceBean.subjectId);
                        final View weekOfSubjectView = getActivity().getLayoutInflater().inflate(R.layout.item_weekexer_subjectpractice, null);
                        ImageView iv_weekexer_item_bg = (ImageView) weekOfSubjectView.findViewById(R.id.iv_weekexer_item_bg);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_weekexer_item_bg.getLayoutParams();
                        lp.height = DP80;
                        iv_weekexer_item_bg.setLayoutParams(lp);
                        // Each practice card is forced to DP80 tall, which matches what is added
                        // to the height total.
                        h_current_weekexercise = h_current_weekexercise + DP80;
                        // Top, middle and bottom backgrounds are used only when a week has more
                        // than one practice. A single practice keeps the layout's default
                        // background.
                        if (weekListItemBean.practiceList.size() > 1 && i == 0) {
                            iv_weekexer_item_bg.setImageResource(R.drawable.mark_weekexer_list_item_top_bg);
                            weekOfSubjectView.findViewById(R.id.line_subject_practice).setVisibility(View.VISIBLE);
                        } else if (weekListItemBean.practiceList.size() > 1 && i != weekListItemBean.practiceList.size() - 1) {
                            iv_weekexer_item_bg.setImageResource(R.drawable.mark_weekexer_list_item_mid_bg);
                            weekOfSubjectView.findViewById(R.id.line_subject_practice).setVisibility(View.VISIBLE);
                        } else if (weekListItemBean.practiceList.size() > 1 && i == weekListItemBean.practiceList.size() - 1) {
                            iv_weekexer_item_bg.setImageResource(R.drawable.mark_weekexer_list_item_bottom_bg);
                        }
                        if (practiceBean.status == -1 || practiceBean.status == -2) {//题量不足||未加入学校
                            weekOfSubjectView.findViewById(R.id.rl_topic_insufficient).setVisibility(View.VISIBLE);
                            TextView v_subject_name = (TextView) weekOfSubjectView.findViewById(R.id.v_topic_insufficient_subject_name);
                            TextView v_apostrophe = (TextView) weekOfSubjectView.findViewById(R.id.v_topic_insufficient_apostrophe);
                            if (practiceBean.status == -2) {
                                weekOfSubjectView.findViewById(R.id.v_insufficient_topicnumber_txt).setVisibility(View.GONE);
                                ((TextView)weekOfSubjectView.findViewById(R.id.v_insufficient_topicnumber_hint)).setText("未加入学校");
                            }
                            // Names longer than four characters switch to the multi-line layout
                            // with the apostrophe view shown.
                            if (practiceBean.subjectName.length()>4){
                                setSubjectName(v_subject_name,v_apostrophe);
                            }
                            v_subject_name.setText(practiceBean.subjectName);
                            RelativeLayout rl_name_bg = (RelativeLayout) weekOfSubjectView.findViewById(R.id.rl_insufficient_subject_name);
                            rl_name_bg.setBackgroundColor(Color.parseColor(subject.color));
                        } else {
                            if (practiceBean.status == 0 || practiceBean.status == 1) {//未开始
                                weekOfSubjectView.findViewById(R.id.rl_not_started_yet).setVisibility(View.VISIBLE);
                                TextView tv_SubjectName = (TextView) weekOfSubjectView.findViewById(R.id.v_not_started_yet_subject_name);
                                TextView v_apostrophe = (TextView) weekOfSubjectView.findViewById(R.id.v_not_started_yet_apostrophe);
                                if (practiceBean.subjectName.length()>4){
                                    setSubjectName(tv_SubjectName,v_apostrophe);
                                }
                                tv_SubjectName.setText(practiceBean.subjectName);
                                RelativeLayout rl_name_bg = (RelativeLayout) weekOfSubjectView.findViewById(R.id.rl_not_started_yet_subject_name);
                                rl_name_bg.setBackgroundColor(Color.parseColor(subject.color));
                                // The new-data dot marks practices that have not started and have
                                // not been created yet.
                                if (practiceBean.status == 0 && !practiceBean.hasCreate) {
                                    weekOfSubjectView.findViewById(R.id.v_not_started_yet_newdate_signpoint).setVisibility(View.VISIBLE);
                                }
                            } else if (practiceBean.status == 2) {//未完成
                                weekOfSubjectView.findViewById(R.id.rl_doing_notcompleted).setVisibility(View.VISIBLE);
                                ImageView v_doing_notcompleted_state_img = (ImageView) weekOfSubjectView.findViewById(R.id.v_doing_notcompleted_state_img);
                                // An unfinished practice from a past week shows the redo icon
                                // instead of the in-progress one.
                                if (!weekListItemBean.isCurrentWeek){
                                    v_doing_notcompleted_state_img.setImageResource(R.drawable.ico_weekexercise_doagain);
                                }
                                TextView v_subject_name = (TextView) weekOfSubjectView.findViewById(R.id.v_doing_notcompleted_subject_name);
                                TextView v_apostrophe = (TextView) weekOfSubjectView.findViewById(R.id.v_doing_notcompleted_apostrophe);
                                if (practiceBean.subjectName.length()>4){
                                    setSubjectName(v_subject_name,v_apostrophe);
                                }
                                v_subject_name.setText(practiceBean.subjectName);
                                RelativeLayout rl_name_bg = (RelativeLayout) weekOfSubjectView.findViewById(R.id.rl_doing_notcompleted_subject_name);
                                rl_name_bg.setBackgroundColor(Color.parseColor(subject.color));
                                TextView v_doing_notcompleted_topicnumber = (TextView) weekOfSubjectView.findViewById(R.id.v_doing_notcompleted_topicnumber);
                                v_doing_notcompleted_topicnumber.setText(String.valueOf(practiceBean.itemNums));
                                TextView v_doing_notcompleted_answer_duration = (TextView) weekOfSubjectView.findViewById(R.id.v_doing_notcompleted_answer_duration);
                                // The duration is formatted in GMT+00:00 so it reads as elapsed
                                // clock time with no local offset.
                                v_doing_notcompleted_answer_duration.setText(UtilMethod.getStrTimeForStyle(practiceBean.answerDuration, "HH:mm:ss", "GMT+00:00"));
                                CircleTextProgressbar v_doing_notcompleted_progressBar = (CircleTextProgressbar) weekOfSubjectView.findViewById(R.id.v_doing_notcompleted_progressBar);
                                v_doing_notcompleted_progressBar.setProgressLineWidth(UtilMethod.dipToPixel(mContext, 2));
                                v_doing_notcompleted_progressBar.setProgressColor(getResources().getColor(R.color.c_00a0ff));
                                v_doing_notcompleted_progressBar.setProgress(practiceBean.answerProgressRate);
                                TextView tv_doing_notcompleted_progress_num = (TextView) weekOfSubjectView.findViewById(R.id.tv_doing_notcompleted_progress_num);
                                tv_doing_notcompleted_progress_num.setText(String.valueOf(practiceBean.answerProgressRate));
                            } else if (practiceBean.status == 3|| practiceBean.status == 4) {//待批改
                                weekOfSubjectView.findViewById(R.id.rl_completed_marking).setVisibility(View.VISIBLE);
                                TextView v_subject_name = (TextView) weekOfSubjectView.findViewById(R.id.v_completed_marking_subject_name);
                                TextView v_apostrophe = (TextView) weekOfSubjectView.findViewById(R.id.v_completed_marking_apostrophe);
                                if (practiceBean.subjectName.length()>4){
                                    setSubjectName(v_subject_name,v_apostrophe);
                                }
                                v_subject_name.setText(practiceBean.subjectName);
                                RelativeLayout rl_name_bg = (RelativeLayout) weekOfSubjectView.findViewById(R.id.rl_completed_marking_subject_name);
                                rl_name_bg.setBackgroundColor(Color.parseColor(subject.color));
                                // This is the number of seconds elapsed since commit. A difference
                                // of zero becomes 1 so the timer never gets a zero length. For
                                // example, serverTime 1000 and commitTime 940 give 60, passed as
                                // 60000 with a 1000 step and counted upward.
                                long waitedSeconds = weekExerciseBean.serverTime - practiceBean.commitTime==0?1:weekExerciseBean.serverTime - practiceBean.commitTime;
                                MyYjyCount countWaitMarking = new MyYjyCount(this, weekOfSubjectView, waitedSeconds * 1000, 1000);
                                countWaitMarking.setmIsCountdown(false);
                                countWaitMarking.start();
                            } else if (practiceBean.status == 5) {//已完成待查看
                                weekOfSubjectView.findViewById(R.id.rl_completed_to_see).setVisibility(View.VISIBLE);
                                TextView v_subject_name = (TextView) weekOfSubjectView.findViewById(R.id.v_completed_to_see_subject_name);
                                TextView v_apostrophe = (TextView) weekOfSubjectView.findViewById(R.id.v_completed_to_see_apostrophe);
                                if (practiceBean.subjectName.length()>4){
                                    setSubjectName(v_subject_name,v_apostrophe);
                                }
                                v_subject_name.setText(practiceBean.subjectName);
                                RelativeLayout rl_name_bg = (RelativeLayout) weekOfSubjectView.findViewById(R.id.rl_completed_to_see_subject_name);
                                rl_name_bg.setBackgroundColor(Color.parseColor(subject.color));
                                CircleTextProgressbar progress_completed_to_see_rightrate = (CircleTextProgressbar) weekOfSubjectView.findViewById(R.id.progress_completed_to_see_rightrate);
                                progress_completed_to_see_rightrate.setProgressColor(getResources().getColor(R.color.color_ff515d));
                                progress_completed_to_see_rightrate.setProgressLineWidth(UtilMethod.dipToPixel(mContext, 2));
                                progress_completed_to_see_rightrate.setProgress(practiceBean.resultRightRate);
                                TextView tv_completed_to_see_rightrate = (TextView) weekOfSubjectView.findViewById(R.id.tv_completed_to_see_rightrate);
                                tv_completed_to_see_rightrate.setText(String.valueOf(practiceBean.resultRightRate));
                                TextView v_answer_duration = (TextView) weekOfSubjectView.findViewById(R.id.v_completed_to_see_answer_duration);
                                v_answer_duration.setText(UtilMethod.getStrTimeForStyle(practiceBean.answerDuration, "HH:mm:ss", "GMT+00:00"));
                                MyTextViewForTypefaceHNLTPR tv_completed_to_see_topicnumber = (MyTextViewForTypefaceHNLTPR) weekOfSubjectView.findViewById(R.id.tv_completed_to_see_topicnumber);
                                tv_completed_to_see_topicnumber.setText(String.valueOf(practiceBean.itemNums));
                                TextView tv_completed_to_see_commentnumber = (TextView) weekOfSubjectView.findViewById(R.id.tv_completed_to_see_commentnumber);
                                tv_completed_to_see_commentnumber.setText(String.valueOf(practiceBean.commentNums));
                                // A result that has not been read gets a dot.
                                // updateWeekexerHasReadNewNum hides it after the analysis screen
                                // reports it read.
                                if (practiceBean.hasRead == 0) {
                                    weekOfSubjectView.findViewById(R.id.v_completed_to_see_newdate_signpoint).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        weekOfSubjectView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Status -2 and status -1 both open the guide screen with type
                                // "3".
                                if (practiceBean.status == -2) {//未加入学校
                                    WeekExerGuideActivity.launchActivity(getActivity(), practiceBean.subjectId, practiceBean.subjectName, practiceBean.studentTaskId, "3", weekListItemBean.weekName);
                                } else if (practiceBean.status == -1) {//题量不足
                                    WeekExerGuideActivity.launchActivity(getActivity(), practiceBean.subjectId, practiceBean.subjectName, practiceBean.studentTaskId, "3", weekListItemBean.weekName);
                                } else if (practiceBean.status == 0 || practiceBean.status == 1) {//未开始
                                    WeekExerCreatingActivity.launchAcitivity(getActivity(), practiceBean.subjectId, practiceBean.studentTaskId, practiceBean.subjectName, practiceBean.status, "1", weekListItemBean.isCurrentWeek, practiceBean.resultId, weekListItemBean.weekName, 1);
                                } else if (practiceBean.status == 2) {//未完成
                                    WeekExerGuideActivity.launchActivity(getActivity(), practiceBean.subjectId, practiceBean.subjectName, practiceBean.studentTaskId, "1", weekListItemBean.weekName);
                                } else if (practiceBean.status == 3|| practiceBean.status == 4) {//待批改
                                    WeekExerMarkStateActivity.launchActivity(getActivity(), practiceBean.studentTaskId, weekListItemBean.weekName,practiceBean.subjectId, practiceBean.subjectName, String.valueOf(practiceBean.itemNums), "1");
                                } else if (practiceBean.status == 5) {//已完成待查看
                                    // The tapped view and its bean are remembered so the later
                                    // MSX_ACTION_WEEKEXER_ITEM_HAS_READ broadcast can find the
                                    // item and clear its new-data dot.
                                    mWeekexerClickedView = weekOfSubjectView;
                                    mWeekexerClickedView.setTag(practiceBean);
                                    WeekExerAnalyseActivity.launchAcitivity(getActivity(),practiceBean.resultId,practiceBean.hasRead,"1");
                                }
                            }
                        });
                        ll_one_week_all_exercise.addView(weekOfSubjectView);
                        i++;
                    }
                }
            } else if (weekListItemBean.serviceStatus == 2) {//未到点
                View weekOfSubjectView = getActivity().getLayoutInflater().inflate(R.layout.item_weekexer_subjectpractice, null);
                weekOfSubjectView.findViewById(R.id.rl_not_to_the_time).setVisibility(View.VISIBLE);
                // This is the number of seconds left until the week opens, with zero mapped to 1.
                // For example, nextWeekTime 5000 and serverTime 4700 give 300, passed as 300000
                // and counted down.
                long secondsToNextWeek = weekListItemBean.nextWeekTime - weekExerciseBean.serverTime==0?1:weekListItemBean.nextWeekTime - weekExerciseBean.serverTime;
                MyYjyCount count = new MyYjyCount(this, weekOfSubjectView, secondsToNextWeek * 1000, 1000);
                count.setmIsCountdown(true);
                count.start();
                ll_one_week_all_exercise.addView(weekOfSubjectView);
                h_current_weekexercise = h_current_weekexercise + DP60;
            }
            v_adapter_week_number.setText(weekListItemBean.weekName);
            h_current_weekexercise = h_current_weekexercise +DP8;
            mLLWeekexercise.addView(weekView);
            mLastServiceStatus = weekListItemBean.serviceStatus;
            weekIndex++;
        }
    }

    private void setSubjectName(TextView v_subject_name, View v_apostrophe) {
        RelativeLayout.LayoutParams nameLp = (RelativeLayout.LayoutParams) v_subject_name.getLayoutParams();
        // The centered rule is swapped for horizontal centering with a 2dp top margin, so up to
        // three lines of name fit below the top edge.
        nameLp.removeRule(RelativeLayout.CENTER_IN_PARENT);
        v_subject_name.setLayoutParams(nameLp);
        nameLp.topMargin = UtilMethod.dipToPixel(mContext,2);
        nameLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        v_subject_name.setLayoutParams(nameLp);
        v_subject_name.setMaxLines(3);
        v_apostrophe.setVisibility(View.VISIBLE);
    }
}
