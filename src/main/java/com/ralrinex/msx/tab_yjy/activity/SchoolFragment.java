/*
 * Runs the school tab: a banner gallery at the top, a pull-to-refresh scroll area, and a pager of
 * three child pages (exam at 0, homework at 1, report at 2) chosen by title icons. setSubjectData
 * stores the chosen student. updateUI then posts a select-school request, and its result fills the
 * exam and report subject pickers, hands the student id and terms to the pages, loads the visible
 * page and asks for unread counts. Scroll offsets from the scroll view tilt the banner, fade its
 * shadow and move the option bar between a bottom slot and a pinned top slot. A broadcast
 * receiver, registered in initView and unregistered in onDestroy, reacts to login, logout, banner
 * pushes and new exam or homework data.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.start.activity.BaseFragment;
import com.ralrinex.msx.tab_set.bean.MySchoolBean;
import com.ralrinex.msx.tab_yjy.bean.HomeNewBean;
import com.ralrinex.msx.tab_yjy.bean.HomeWorkDayItemBean;
import com.ralrinex.msx.tab_yjy.bean.HomeWorkSubjectItemBean;
import com.ralrinex.msx.tab_yjy.bean.SubjectAndTermBean;
import com.ralrinex.msx.tab_yjy.bean.SubjectItemBean;
import com.ralrinex.msx.tab_yjy.bean.TabMarkBannerListBean;
import com.ralrinex.msx.tab_yjy.bean.TermItemBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.service.CheckNewBannerService;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view.MainViewPager;
import com.ralrinex.msx.util.view.PtrSchoolFrameLayout;
import com.ralrinex.msx.util.view.PullToRefreshHeaderView;
import com.ralrinex.msx.util.view.SelectHomeWorkView;
import com.ralrinex.msx.util.view.SelectSubjectsView;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTH;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The fragment is itself the listener for title clicks, HTTP results, the three pages' callbacks,
 * both subject pickers, the homework menu, the scroll view and the pager, so every interaction
 * lands in this class and works on its shared fields.
 */
public class SchoolFragment extends BaseFragment implements View.OnClickListener, NoHttpRequest.HttpResultWithTag, ExamFragment.OnExamListener, HomeWorkFragment.OnHomeWorkListener, SelectSubjectsView.OnSelectSubjectListener, SchoolScrollViewParent.OnScrollYListener, ViewPager.OnPageChangeListener, SelectHomeWorkView.OnSelectHomeWorkListener, ReportFragment.OnReportListener{

    /**
     * Inflates the root view and owns the banner gallery; onCreateView creates it, so every
     * findViewById in initView depends on it.
     */
    private SchoolBannerUI mUI;
    private ViewPager mViewPager;
    /**
     * mLlOption is the single option bar; onScrollY moves it between mLlTitleBottom (scrolling)
     * and mLlTitleTop (pinned), so at most one of the two holds a child.
     */
    private LinearLayout mLlOption,mLlTitleTop,mLlTitleBottom,mLlSchool;
    private ImageView mIvTitleExam,mIvTitleHomeWork,mIvTitleReport,mIvLine,mIvCap,mIvTitleBg;
    private RelativeLayout mRlTitleUnreadExam, mRlTitleUnreadHomework,mRlTitleExam,mRlTitleHomeWork,mRlTitleReport,mRlBannerDefault;
    private TextViewForTypefaceLTH mTvTitleExamNum, mTvTitleHomeworkNum;
    private SelectSubjectsView mSsvExamSubject,mSsvReportSubject;
    private SelectHomeWorkView mShView;
    private PtrSchoolFrameLayout mPl;
    private SchoolScrollViewParent mSv;
    private BlurView mBv;
    private MainViewPager mVpSchool;
    private HomeWorkFragment mHomeWorkFragment;
    private ExamFragment mExamFragment;
    private ReportFragment mReportFragment;
    /**
     * Screen width in pixels, set in initBannerView; the banner pivot, shadow width, layout
     * heights and scroll thresholds are all derived from it.
     */
    private  int mScreenW;

    /**
     * Static, so shared by every instance; onResume reads each flag, does the matching reload once
     * and clears it.
     */
    public static boolean updateReadNum = false;
    public static boolean updateHomeworkData = false;

    /**
     * One request object carries every call; responseSuccess tells the results apart by the tags
     * below, and onDestroy cancels whatever is pending.
     */
    private NoHttpRequest httpRequest = new NoHttpRequest();
    private final int HTTP_TAG_GET_BANNER =0;
    private final int HTTP_TAG_GET_SUBJECT =1;
    private final int HTTP_TAG_GET_READ =2;
    /**
     * Tags 1 and 3 hit the same endpoint; 1 rebuilds pickers from scratch, while 3 is the
     * pull-to-refresh variant that keeps the current exam filter and report term.
     */
    private final int HTTP_TAG_GET_REFRESH_SUBJECT =3;

    private SchoolReceiver mSchoolReceiver; // 广播接收器
    /**
     * Degrees of banner tilt per scrolled pixel, chosen so the tilt reaches 90 degrees after
     * mScreenW/1.8 pixels; with mScreenW 1080 that is 600 px, ratio 0.15, and a scroll of 300 px
     * tilts 45 degrees.
     */
    private float ratio;
    private MySchoolBean mySchoolBean = null;
    /**
     * Stays null until setSubjectData runs; initView uses the null check to know whether it must
     * catch up on an earlier setSubjectData call.
     */
    private String studentId = null;
    /**
     * The report subject currently chosen; onSelectTermNo uses its subject and class ids to keep
     * the same subject when the term changes.
     */
    private SubjectItemBean reportBean = new SubjectItemBean();
    /**
     * isCurrentSchool false limits the tab to the report page; isHaveClass and isLogin gate the
     * refresh and broadcast-driven reloads.
     */
    private boolean isLogin = false, isHaveClass = false, isCurrentSchool = true;
    private int schoolType = 1;
    private List<TermItemBean> termList = new ArrayList<>();
    /**
     * Subject ids of the school in the same order as the response's schoolSubjectList; its size
     * decides whether the exam picker shows, and refresh relies on the matching order to mark
     * selections.
     */
    private List<String> examSubjectList = new ArrayList<>();
    private List<SubjectItemBean> reportSubjectList = new ArrayList<>();
    /**
     * Screen Y of the bottom title bar, measured once after the first layout; it stays 0 until
     * then, so pin checks before layout treat the bar as already at the top.
     */
    private int mLlTitleBottomY = 0;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    private OnSchoolListener onSchoolListener;

    /**
     * Pages in pager order; the list order fixes positions 0, 1 and 2 that every switch on
     * currentFragment assumes.
     */
    private List<Fragment> mSchoolFragments = new ArrayList<>();
    private int currentFragment = 0;
    private boolean isTop;
    /**
     * Last scroll offset per page, indexed by page position and sized for the three pages.
     */
    private int[] fragmentYs={0,0,0};
    /**
     * Per page, whether the option bar was pinned when that page was last scrolled; onPageSelected
     * uses it to scroll a newly shown page back up to the bar.
     */
    private boolean[] isTops={false,false,false};
    /**
     * Page shown before the latest onPageSelected, compared there to decide whether to animate the
     * scroll.
     */
    private int oldFragment=0;
    /**
     * Pull mode each page last reported through onRefres; setTitleSelectStatus applies the entry
     * of the page being shown.
     */
    private PtrFrameLayout.Mode[] mModes={ PtrFrameLayout.Mode.REFRESH, PtrFrameLayout.Mode.REFRESH, PtrFrameLayout.Mode.REFRESH};

    public SchoolFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the host callback; every use of it is null-checked, so it may be left unset.
     */
    public void setOnSelectSubjectStartListener(OnSchoolListener onSchoolListener){
        this.onSchoolListener = onSchoolListener;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SchoolFragment.
     */
    public static SchoolFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle so onCreate can read them back after the system recreates the
        // fragment.
        SchoolFragment fragment = new SchoolFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the empty constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The UI helper inflates the layout; its root view is what findViewById in initView
        // searches.
        mUI = new SchoolBannerUI(this,inflater,container);
        return mUI.getmView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so no result reaches views after destruction.
        httpRequest.cancelRequest();
        mUI.stopAutoScroll();
        //关闭 HomeWorkFragment 时间循环
        if(mHomeWorkFragment!=null) mHomeWorkFragment.stopTimerMessage();
        //注销广播
        if(mSchoolReceiver!=null){
            // Nulled after unregistering so initReceiver would create and register a fresh
            // receiver rather than reuse a stale one.
            getContext().unregisterReceiver(mSchoolReceiver);
            mSchoolReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each flag triggers one reload per resume and is then reset, so repeated resumes do not
        // repeat the request.
        if(updateReadNum){
            getReadNum();
            updateReadNum = false;
        }
        if (updateHomeworkData) {
            if (mHomeWorkFragment != null) mHomeWorkFragment.updateHomeWorkData();
            updateHomeworkData = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible the host hears about pinning only if the bar is pinned; on being
        // hidden it is always told the bar is not pinned, so the host restores its own menu.
        if(isVisibleToUser){
            if(isTop && onSchoolListener!=null){
                onSchoolListener.onScrollTop(true);
            }
        }else{
            if(onSchoolListener!=null)onSchoolListener.onScrollTop(false);
        }
    }

    /**
     * Order matters: initBannerView sets mScreenW used below, initRefresh creates mPl and mSv is
     * looked up before initFragment because the homework and report pages receive them, and
     * mPl.setViewPager needs the pager created in initFragment.
     */
    @Override
    protected void initView() {
        //初始化广播
        initReceiver();
        //初始化首页浮标
        initBannerView();
        // 配置图标模糊
        setupBlurView();
        //下拉刷新与上拉加载
        initRefresh();
        //滚动区域
        mSv = (SchoolScrollViewParent) findViewById(R.id.sv_school);
        //初始化Fragments
        initFragment();

        //ViewPager与SrcollView联动
        mPl.setViewPager(mVpSchool);

        mSv.setOnScrollYListener(this);
        //设置浮标旋转画廊
        mViewPager = mUI.getViewPager();
        // The gallery pivots about its horizontal center and a point mScreenW/2 minus 10 dp down,
        // the same topOffset onScrollY uses for the shadow fade, so the rotationX tilt turns
        // around that line.
        mViewPager.setPageMargin(20);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPivotX(mScreenW/2);
        mViewPager.setPivotY(mScreenW/2-UtilMethod.dp2px(getContext(),10));

        //浮标阴影
        mIvCap = (ImageView) findViewById(R.id.iv_banner_cap);
        // mutate() gives this view its own drawable state, so changing alpha here and in onScrollY
        // does not alter other views sharing the same background.
        mIvCap.getBackground().mutate().setAlpha(0); // 初始完全透明
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) mIvCap.getLayoutParams();
        // Shadow is three screens wide, far wider than the screen itself.
        imageParams.width = mScreenW*3;
        mIvCap.setLayoutParams(imageParams);

        mLlTitleTop = (LinearLayout) findViewById(R.id.ll_title_top);
        mLlTitleBottom = (LinearLayout) findViewById(R.id.school_indicator);
        mIvTitleBg = (ImageView) findViewById(R.id.iv_title_bg);

        mIvTitleBg.setOnClickListener(this);


        //初始化选项卡
        mLlOption = (LinearLayout) findViewById(R.id.ll_option);
        mIvTitleExam = (ImageView) findViewById(R.id.iv_title_test);
        // Page 0 is the default page, so the exam icon starts in its selected state.
        mIvTitleExam.setImageResource(R.drawable.nav_exams_slc);
        mIvTitleHomeWork = (ImageView) findViewById(R.id.iv_title_homework);
        mIvTitleReport = (ImageView) findViewById(R.id.iv_title_report);
        mIvLine = (ImageView) findViewById(R.id.iv_school_line);
        mIvTitleExam.setOnClickListener(this);
        mIvTitleHomeWork.setOnClickListener(this);
        mIvTitleReport.setOnClickListener(this);

        mRlTitleUnreadExam = (RelativeLayout) findViewById(R.id.rl_title_unread_exam);
        mRlTitleUnreadHomework = (RelativeLayout) findViewById(R.id.rl_title_unread_homework);
        mTvTitleExamNum = (TextViewForTypefaceLTH) findViewById(R.id.tv_title_unread_exam_num);
        mTvTitleHomeworkNum = (TextViewForTypefaceLTH) findViewById(R.id.tv_title_unread_homework_num);
        mRlTitleExam = (RelativeLayout) findViewById(R.id.rl_title_exam);
        mRlTitleHomeWork = (RelativeLayout) findViewById(R.id.rl_title_homework);
        mRlTitleReport = (RelativeLayout) findViewById(R.id.rl_title_report);
        //初始化科目选择
        mSsvExamSubject = (SelectSubjectsView) findViewById(R.id.ssv_subject_exam);
        mSsvExamSubject.setOnSelectSubjectListener(this);
        mSsvReportSubject = (SelectSubjectsView) findViewById(R.id.ssv_subject_report);
        mSsvReportSubject.setOnSelectSubjectListener(this);

        //作业时间选择菜单
        mLlSchool = (LinearLayout) findViewById(R.id.ll_scholl);
        mShView = (SelectHomeWorkView) findViewById(R.id.shwv_homework);
        mShView.setOnSelectHomeWorkListener(this);

        //动态修改上一级布局高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlSchool.getLayoutParams();
        // Height = screen height - status bar + mScreenW/2 + 44 dp; for a 1920 px screen, 60 px
        // status bar, mScreenW 1080 and 44 dp = 132 px that is 1920 - 60 + 540 + 132 = 2532 px,
        // taller than the visible screen.
        layoutParams.height = UtilMethod.getScreenWH(getContext())[1]- UtilMethod.getStatusBarHeight(getContext())+mScreenW/2+ UtilMethod.dp2px(getContext(),44);
        mLlSchool.setLayoutParams(layoutParams);

        //获取浮标列表
        getBannerList();
        //开始轮询获取banner广播
        startHandlerBanner();
        //获取登录状态
        String userId = AppMsgSharedpreferences.getInstance().getUserID();
        // Login state comes from whether a saved user id exists; the receiver updates it on later
        // login and logout broadcasts.
        isLogin = !UtilMethod.isNull(userId);


        // The bar's screen position is only valid after layout, so it is read in a global-layout
        // callback that removes itself on the first call, measuring once.
        mLlTitleBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLlTitleBottom.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mLlTitleBottomY = UtilMethod.getViewXY(getContext(),mLlTitleBottom)[1];
                mSv.setLlTitleBottomY(mLlTitleBottomY);
                // The report page gets the same Y, so its own scroll logic uses the same pin line.
                mReportFragment.setBannerY(mLlTitleBottomY);

            }
        });


        // setSubjectData skips updateUI while the pager does not exist yet; if a student was
        // already set, this applies it now.
        if(studentId != null) updateUI();

    }

    /**
     * Creates the three pages, wires their callbacks, and installs them in the pager; the order of
     * the adds below fixes the page positions.
     */
    private void initFragment() {
        mVpSchool = (MainViewPager) findViewById(R.id.school_viewpager);
        mVpSchool.setOnPageChangeListener(this);
        // A limit of 3 with 3 pages keeps every page alive, so switching does not rebuild their
        // views.
        mVpSchool.setOffscreenPageLimit(3);

        //创建新的Fragment进行实例化
        mExamFragment = ExamFragment.newInstance();
        mExamFragment.setOnTestListener(this);
        mHomeWorkFragment = HomeWorkFragment.newInstance();
        mHomeWorkFragment.setOnTestListener(this);
        mHomeWorkFragment.setSvParent(mSv);
        // Receives mPl and mSv directly, so initRefresh and the mSv lookup in initView must run
        // before this.
        mReportFragment = new ReportFragment(mPl,mSv);
        mReportFragment.setOnReportListener(this);

        mSchoolFragments.add(mExamFragment);
        mSchoolFragments.add(mHomeWorkFragment);
        mSchoolFragments.add(mReportFragment);

        SchoolFragmentAdapter mySchoolDetailAdapter = new SchoolFragmentAdapter(getChildFragmentManager());
        mVpSchool.setAdapter(mySchoolDetailAdapter);

    }

    //初始化浮标
    private void initBannerView() {
        // initBanner runs before setScreenWH, which sizes the gallery from the width read next.
        mUI.initBanner();
        //获取屏幕宽度
        mScreenW = UtilMethod.getScreenWidth(getContext());
        // 90 degrees spread over mScreenW/1.8 pixels of scroll; see the ratio field.
        ratio=90f/(mScreenW/1.8f);
        //动态获取浮标长宽
        mUI.setScreenWH(mScreenW);

        //无广播占位
        mRlBannerDefault = (RelativeLayout) findViewById(R.id.rl_banner_point_default);
        LinearLayout.LayoutParams defaultBannerPointLP = (LinearLayout.LayoutParams) mRlBannerDefault.getLayoutParams();
        // The no-banner placeholder is mScreenW/2 minus 20 dp tall, e.g. 540 - 60 = 480 px for
        // mScreenW 1080 at 3x density.
        defaultBannerPointLP.height=mScreenW/2-UtilMethod.dp2px(getContext(),20);
        mRlBannerDefault.setLayoutParams(defaultBannerPointLP);
    }

    //配置图标模糊
    private void setupBlurView() {
        mBv = (BlurView) findViewById(R.id.bv_school);
        // 4.4 上不做模糊，直接设置不透明背景色
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
            final View decorView = getActivity().getWindow().getDecorView();
            ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
            final Drawable windowBackground = decorView.getBackground();
            // BlurView blurs what lies under it in the content root, drawing the window background
            // behind it, with radius 24 via RenderScript.
            mBv.setupWith(rootView).windowBackground(windowBackground).blurAlgorithm(new RenderScriptBlur(getContext(), true)).blurRadius(24f);
        }else{
            mBv.setBackgroundColor(Color.WHITE);
        }
    }

    //添加下拉刷新与上拉加载
    private void initRefresh() {
        // Sets up the pull layout with a 44 dp header for pull-down refresh and a 48 dp footer for
        // pull-up load; MyPtrDefaultHandler receives both gestures.
        mPl = (PtrSchoolFrameLayout) findViewById(R.id.pl_school);
        mPl.setMode(PtrFrameLayout.Mode.REFRESH);
        mPl.setDistributeEvent(false);
        //下拉刷新header
        PullToRefreshHeaderView headerView = new PullToRefreshHeaderView(mContext);
        // Pull mode 0 makes this view the header and 1 below makes the footer; both attach to the
        // same layout so it drives them.
        headerView.setPullMode(0);
        mPl.addPtrUIHandler(headerView);
        headerView.setPtrFrameLayout(mPl);
        //加载刷新footer
        PullToRefreshHeaderView footView = new PullToRefreshHeaderView(mContext);
        footView.setPullMode(1);
        mPl.addPtrUIHandler(footView);
        mPl.setHeaderView(headerView, UtilMethod.dp2px(getContext(),44)); // Header高度为44dp
        mPl.setFooterView(footView, UtilMethod.dp2px(getContext(),48));    // Footer高度为48dp
        footView.setPtrFrameLayout(mPl);
        mPl.setPtrHandler(new MyPtrDefaultHandler());
        mPl.setResistance(1.7f);//阻尼
        // The user must pull 1.2 times the header height, about 52.8 dp for the 44 dp header,
        // before a refresh starts.
        mPl.setRatioOfHeaderHeightToRefresh(1.2f);//距离高度系数
        mPl.setDurationToClose(200);
        mPl.setDurationToCloseHeader(1000);
        //默认不启动上拉刷新
        mPl.setPullToRefresh(false);
        // Keeps the header visible while refreshing instead of snapping it away.
        mPl.setKeepHeaderWhenRefresh(true);
    }

    //开启广播接收器
    private void initReceiver() {
        //初始化广播
        if(mSchoolReceiver==null) mSchoolReceiver=new SchoolReceiver();
        // Each action listed here has a branch in SchoolReceiver.onReceive; adding an action needs
        // a branch there too.
        IntentFilter filter=new IntentFilter();
        filter.addAction("broadcast_login");
        filter.addAction("broadcast_logout");
        filter.addAction("MSX.ACTION.CHECKNEWBANNER");
        filter.addAction("MSX_ACTION_TEST");
        filter.addAction("broadcast_update_exam_data");//更新考试数据
        filter.addAction("broadcast_update_homework_data");//更新作业数据
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it. Below that, the app's own signature permission does the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(mSchoolReceiver,filter,Context.RECEIVER_NOT_EXPORTED);//注册广播接收器
        } else {
            getContext().registerReceiver(mSchoolReceiver,filter,"com.peldevo.msx.permission.OWN_BROADCAST",null);//注册广播接收器
        }
    }

    //开启获取最新广播定时器
    private void startHandlerBanner() {
        // Created on the main thread, so the delayed runnable runs there after 3 seconds.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intentBanner = new Intent(mContext, CheckNewBannerService.class);
                // Request code 0 and the same service intent yield a matching PendingIntent each
                // time, so setRepeating replaces the previous alarm instead of stacking a second
                // one.
                PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, intentBanner, 0);
                AlarmManager bannerManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                final long synBannerMsgTime = 600000L;
                //每10分钟轮询一次
                bannerManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, synBannerMsgTime, synBannerMsgTime, pendingIntent);
            }
        }, 3000); //延迟3秒执行
    }

    //获取Banner列表
    public void getBannerList(){
        // Posts with no body and shows a progress dialog; the result arrives in responseSuccess
        // under tag 0.
        httpRequest.postFileOrStringRequest(HTTP_TAG_GET_BANNER, "https://api.msx.example/public/banner", null, HttpProgressDialog.createDialog(mContext), this);
    }
    //获取未读考试数和作业数
    public void getReadNum(){
        // Unread counts arrive in responseSuccess under tag 2, which updates the badges and
        // rebroadcasts them.
        httpRequest.postFileOrStringRequest(HTTP_TAG_GET_READ,"https://api.msx.example/yjy/home", null, HttpProgressDialog.createDialog(mContext),this);
    }

    //更新考试作业未读数
    private void updateRead(HomeNewBean bean) {
        if(bean.teacherNotReadNums > 0){
            mRlTitleUnreadExam.setVisibility(View.VISIBLE);
            if(bean.teacherNotReadNums>99){
                mTvTitleExamNum.setTextSize(9);
                mTvTitleExamNum.setText("99");
            }else if(bean.teacherNotReadNums>9){
                mTvTitleExamNum.setTextSize(9);
                mTvTitleExamNum.setText(bean.teacherNotReadNums+"");
            }else{
                mTvTitleExamNum.setTextSize(10);
                mTvTitleExamNum.setText(bean.teacherNotReadNums+"");
            }
        }else{
            mRlTitleUnreadExam.setVisibility(View.GONE);
        }

        if(bean.studentNotReadNums>0){
            mRlTitleUnreadHomework.setVisibility(View.VISIBLE);
            if(bean.studentNotReadNums>99){
                mTvTitleHomeworkNum.setTextSize(9);
                mTvTitleHomeworkNum.setText("99");
            }else if(bean.studentNotReadNums>9){
                mTvTitleHomeworkNum.setTextSize(9);
                mTvTitleHomeworkNum.setText(bean.studentNotReadNums+"");
            }else{
                mTvTitleHomeworkNum.setTextSize(10);
                mTvTitleHomeworkNum.setText(bean.studentNotReadNums + "");
            }
        }else{
            mRlTitleUnreadHomework.setVisibility(View.GONE);
        }
    }
    //将未读考试/作业数对象以广播发出
    private void sendBroadCastForUpdateNewNum(HomeNewBean newBean,boolean isCurrentSchool) {
        // Hands the counts and whether the school is the current one to any receiver of this
        // action, so other screens can mirror the badges.
        Intent intents = new Intent();
        intents.putExtra("CHECKNEW_KEY", newBean);
        intents.putExtra("schoolShow",isCurrentSchool);
        intents.setAction("MSX_ACTION_MARK_SCHOOL");
        mContext.sendBroadcast(intents);
    }
    //高斯模糊开始
    private void AnimatorBgStart(){
        // Fades the title overlay in over 500 ms; it is made visible when the animation starts so
        // the fade can be seen.
        AnimatorSet set =  new AnimatorSet();
        ObjectAnimator animatorTop = ObjectAnimator.ofFloat(mIvTitleBg,"alpha",
                0f,1f);
        set.playTogether(animatorTop);
        set.setDuration(500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mIvTitleBg.setVisibility(View.VISIBLE);
            }
        });
        set.start();
    }
    //高斯模糊恢复
    private void AnimatorBgRestore(){
        // Fades the overlay out over 500 ms and hides it at the end, so it stops catching the
        // clicks that onClick uses to close the pickers.
        AnimatorSet set =  new AnimatorSet();
        ObjectAnimator animatorTop = ObjectAnimator.ofFloat(mIvTitleBg,"alpha",
        1f,0f);
        set.playTogether(animatorTop);
        set.setDuration(500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIvTitleBg.setVisibility(View.GONE);
            }
        });
        set.start();
    }

    //隐藏选中状态
    private void hideSelectStatus(){
        // Puts all three icons and both badges in their unselected look, so setTitleSelectStatus
        // only has to apply the selected one.
        mIvTitleExam.setImageResource(R.drawable.btn_school_test);
        mIvTitleHomeWork.setImageResource(R.drawable.btn_school_homework);
        mIvTitleReport.setImageResource(R.drawable.btn_school_report);
        mRlTitleUnreadExam.setBackgroundResource(R.drawable.bg_bar_num_nor);
        mRlTitleUnreadHomework.setBackgroundResource(R.drawable.bg_bar_num_nor);
        mTvTitleExamNum.setTextColor(Color.parseColor("#ffffff"));
        mTvTitleHomeworkNum.setTextColor(Color.parseColor("#ffffff"));
    };
    //设置选中状态
    private void setTitleSelectStatus(int position) {
        //切换为该页保存的刷新模式
        mPl.setMode(mModes[position]);
        // Resets first, then picker visibility, then the selected look; the report page has no
        // badge to restyle.
        hideSelectStatus();
        setSelectSubjectViewState(position);
        switch (position) {
            case 0:
                mIvTitleExam.setImageResource(R.drawable.nav_exams_slc);
                mRlTitleUnreadExam.setBackgroundResource(R.drawable.bg_bar_num_slc);
                mTvTitleExamNum.setTextColor(Color.parseColor("#00a0ff"));
                break;
            case 1:
                mIvTitleHomeWork.setImageResource(R.drawable.nav_works_slc);
                mRlTitleUnreadHomework.setBackgroundResource(R.drawable.bg_bar_num_slc);
                mTvTitleHomeworkNum.setTextColor(Color.parseColor("#00a0ff"));
                break;
            case 2:
                mIvTitleReport.setImageResource(R.drawable.nav_reports_slc);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the not-logged-in notice on each page that exists; called from the refresh handler
     * when no user is logged in.
     */
    public void setNoLogin() {
        if (mExamFragment != null) mExamFragment.setNoticeView(CommonNoticeView.Type.NOLOGIN);
        if (mHomeWorkFragment != null) mHomeWorkFragment.setOutView(CommonNoticeView.Type.NOLOGIN);
        if (mReportFragment != null) mReportFragment.setOutView(CommonNoticeView.Type.NOLOGIN);
    }
    /**
     * Besides the blank notice, each page drops its student id and resets its scroll, so nothing
     * from the previous student stays.
     */
    public void setFragmentBlank(){
        if (mExamFragment != null){
            mExamFragment.setNoticeView(CommonNoticeView.Type.BLANK);
            mExamFragment.cleanStudentId();
            mExamFragment.initialScroll();
        }

        if (mHomeWorkFragment != null){
            mHomeWorkFragment.setOutView(CommonNoticeView.Type.BLANK);
            mHomeWorkFragment.cleanStudentId();
            mHomeWorkFragment.initialScroll();
        }

        if (mReportFragment != null){
            mReportFragment.setOutView(CommonNoticeView.Type.BLANK);
            mReportFragment.cleanStudentId();
            mReportFragment.initialScroll();
        }
    }
    //唤回筛选列表界面
    public void closeSubjectView() {
        // Each picker whose animator state reports true is restored; a closed picker is left
        // alone.
        if (mSsvExamSubject.getAnimatorState()) {
            mSsvExamSubject.AnimatorRestore();
        }
        if (mSsvReportSubject.getAnimatorState()) {
            mSsvReportSubject.AnimatorRestore();
        }
    }

    //填充科目班级选择列表与当前科目
    public void setSubjectData(MySchoolBean mySchoolBean,int schoolType) {
        // A null bean yields an empty studentId and isCurrentSchool false, so updateUI takes the
        // no-class path.
        this.mySchoolBean = mySchoolBean;
        this.studentId = mySchoolBean == null ? "" : mySchoolBean.studentId;
        this.isCurrentSchool = mySchoolBean == null ? false : mySchoolBean.isCurrent;
        this.schoolType = schoolType;
        //是否已加入班级
        this.isHaveClass = !UtilMethod.isNull(mySchoolBean == null ? "" : mySchoolBean.studentId);
        // mVpSchool exists only after initFragment; before that initView runs updateUI itself once
        // studentId is set.
        if (mVpSchool != null) updateUI();
    }

    private void updateUI() {
        // Without a student every page shows the no-class notice, both badges are updated from a
        // fresh bean and rebroadcast with schoolShow false, and both pickers are emptied and
        // hidden.
        if (UtilMethod.isNull(studentId)) {
            if (mExamFragment != null){
                mExamFragment.cleanStudentId();
                mExamFragment.setNoticeView(CommonNoticeView.Type.NOCLASS);
            }
            if (mHomeWorkFragment != null){
                mHomeWorkFragment.cleanStudentId();
                mHomeWorkFragment.setOutView(CommonNoticeView.Type.NOCLASS);
            }
            if (mReportFragment != null){
                mReportFragment.cleanStudentId();
                mReportFragment.setOutView(CommonNoticeView.Type.NOCLASS);
            }
            updateRead(new HomeNewBean());
            sendBroadCastForUpdateNewNum(new HomeNewBean(),false);
            examSubjectList.clear();
            reportSubjectList.clear();
            mSsvExamSubject.setVisibility(View.GONE);
            mSsvReportSubject.setVisibility(View.GONE);
        } else {
            // A current school shows all three titles and allows swiping; another school keeps
            // only the report title, locks swiping and clicks the report title so the pager lands
            // on page 2.
            if (isCurrentSchool) {
                mVpSchool.setCanScroll(true);
                mRlTitleExam.setVisibility(View.VISIBLE);
                mRlTitleHomeWork.setVisibility(View.VISIBLE);
                mRlTitleReport.setVisibility(View.VISIBLE);
            }else{
                mVpSchool.setCanScroll(false);
                mRlTitleExam.setVisibility(View.GONE);
                mRlTitleHomeWork.setVisibility(View.GONE);
                mRlTitleReport.setVisibility(View.VISIBLE);
                if(currentFragment!=2){
                    mIvTitleReport.performClick();
                }
            }
            // The student id is saved, then the select-school request (tag 1) fetches subjects and
            // terms; the pages get the id only in that response.
            AppMsgSharedpreferences.getInstance().saveStudentId(studentId);
            HashMap<String, Object> map = new HashMap<>();
            map.put("studentId", studentId);
            httpRequest.postFileOrStringRequest(HTTP_TAG_GET_SUBJECT, "https://api.msx.example/msx/school/select-school", map, progressDialog, this);
        }
        if (mHomeWorkFragment != null){
            // Runs in both branches, so the homework page resets its open time whenever the
            // student changes.
            mHomeWorkFragment.initialOpenTime();
        }
    }

    /**
     * Logged out hides both pickers; page 0 shows the exam picker only when it has subjects, page
     * 1 shows neither, and page 2 shows the report picker only when it has subjects.
     */
    private void setSelectSubjectViewState(int position) {
        if (!isLogin) {
            mSsvExamSubject.setVisibility(View.GONE);
            mSsvReportSubject.setVisibility(View.GONE);
        } else {
            switch (position) {
                case 0:
                    if (examSubjectList.size() > 0) {
                        mSsvExamSubject.setVisibility(View.VISIBLE);
                    } else {
                        mSsvExamSubject.setVisibility(View.GONE);
                    }
                    mSsvReportSubject.setVisibility(View.GONE);
                    break;
                case 1:
                    mSsvExamSubject.setVisibility(View.GONE);
                    mSsvReportSubject.setVisibility(View.GONE);
                    break;
                case 2:
                    mSsvExamSubject.setVisibility(View.GONE);
                    if (reportSubjectList.size() > 0) {
                        mSsvReportSubject.setVisibility(View.VISIBLE);
                    } else {
                        mSsvReportSubject.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // setCurrentItem raises onPageSelected only when the page changes, so setTitleSelectStatus
        // is also called here to refresh the titles when the current page's icon is tapped.
        switch (v.getId()) {
            case R.id.iv_title_homework:
                mVpSchool.setCurrentItem(1);
                setTitleSelectStatus(1);
                break;
            case R.id.iv_title_test:
                mVpSchool.setCurrentItem(0);
                setTitleSelectStatus(0);
                break;
            case R.id.iv_title_report:
                mVpSchool.setCurrentItem(2);
                setTitleSelectStatus(2);
                break;
            case R.id.iv_title_bg:
                // The overlay tap closes open pickers, and fast double taps are ignored.
                if (!UtilMethod.isFastDoubleClick()) closeSubjectView();
                break;
            default:
                break;
        }
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        HomeNewBean newBean;
        switch (requestTag) {
            case HTTP_TAG_GET_BANNER:
                // Gson returns null for an empty body, so a null bean leaves the banners as they
                // were.
                TabMarkBannerListBean bannerBean = new Gson().fromJson(responseStr,TabMarkBannerListBean.class);
                if(bannerBean!=null)mUI.updateBanner(bannerBean);
                break;
            case HTTP_TAG_GET_SUBJECT:
                //获取科目+分数标签
                SubjectAndTermBean subjectAndTermBean = gson.fromJson(responseStr, SubjectAndTermBean.class);
                if (subjectAndTermBean != null) {
                    if (subjectAndTermBean.schoolSubjectList != null) {
                        examSubjectList.clear();
                        // Keeps only subject ids, in response order, so indexes match
                        // schoolSubjectList; the picker is refilled with nothing selected.
                        for (SubjectItemBean subjectItemBean : subjectAndTermBean.schoolSubjectList) {
                            this.examSubjectList.add(subjectItemBean.subjectId);
                        }
                        mSsvExamSubject.addSubject(subjectAndTermBean.schoolSubjectList,false,null);
                    }

                    if (subjectAndTermBean.myTermList != null) {
                        reportSubjectList.clear();
                        // Only the first term with a non-empty subject list is used; its first
                        // subject becomes the default. With terms [T1 empty, T2 (math, english)]
                        // the picker shows T2 and reportBean is math.
                        for (TermItemBean termItemBean : subjectAndTermBean.myTermList) {
                            if (termItemBean.subjectList != null && termItemBean.subjectList.size() > 0) {
                                reportSubjectList.addAll(termItemBean.subjectList);
                                reportBean = termItemBean.subjectList.get(0);
                                mSsvReportSubject.addSubjectForReport(termItemBean,reportBean,termItemBean.termNo);
                                break;
                            }
                        }
                    }
                    // Visibility is recomputed after both lists are rebuilt, because it depends on
                    // their sizes.
                    setSelectSubjectViewState(currentFragment);
                    termList.clear();
                    if (subjectAndTermBean.myTermList != null && subjectAndTermBean.myTermList.size() > 0) {
                        termList.addAll(subjectAndTermBean.myTermList);
                        // The first term is marked selected before the list reaches the report
                        // page.
                        termList.get(0).isSelect = true;
                    }
                    if(mExamFragment!=null) mExamFragment.setTargetStudentId(studentId);
                    if(mHomeWorkFragment!=null) mHomeWorkFragment.setTargetStudentId(studentId);
                    if(mReportFragment!=null){
                        mReportFragment.setReportData(termList, reportBean,isCurrentSchool,schoolType);
                        mReportFragment.setTargetStudentId(studentId);
                    }

                    // For a current school only the visible page loads; otherwise only the report
                    // page loads, the only page left visible.
                    if(isCurrentSchool){
                        if(currentFragment ==0){
                            if(mExamFragment!=null) mExamFragment.updateExamData();
                        }else if(currentFragment ==1){
                            if(mHomeWorkFragment!=null) mHomeWorkFragment.updateHomeWorkData();
                        }else if(currentFragment ==2){
                            if(mReportFragment!=null) mReportFragment.updateReportData();
                        }
                    }else{
                        if(mReportFragment!=null) mReportFragment.updateReportData();
                    }

                    // Requested after the subject data, so the badges follow the newly selected
                    // student.
                    getReadNum();

                }
                break;
            case HTTP_TAG_GET_READ:
                newBean = new Gson().fromJson(responseStr, HomeNewBean.class);
                if (newBean != null){
                    updateRead(newBean);
                    sendBroadCastForUpdateNewNum(newBean,isCurrentSchool);
                }
                break;
            // Tag 3, pull-to-refresh on page 0 or 2: refreshes the pickers while keeping the exam
            // filter and report term, then restarts the visible page. A response without terms is
            // ignored entirely.
            case HTTP_TAG_GET_REFRESH_SUBJECT:
                //下拉刷新科目班级标签+分数标签
                SubjectAndTermBean refreshAndTermBean = gson.fromJson(responseStr, SubjectAndTermBean.class);
                //更新科目班级选项
                if (refreshAndTermBean != null && refreshAndTermBean.myTermList != null && refreshAndTermBean.myTermList.size() != 0) {
                    // "[]" is the empty exam filter, kept when there are no school subjects or no
                    // prior filter.
                    String examTargetSubjects = "[]";
                    if (refreshAndTermBean.schoolSubjectList != null) {
                        this.examSubjectList.clear();
                        for (SubjectItemBean subjectItemBean : refreshAndTermBean.schoolSubjectList) {
                            this.examSubjectList.add(subjectItemBean.subjectId);
                        }
                        if (mExamFragment != null) {
                            String subjectIds = mExamFragment.getExamSubjectIds();
                            if (!subjectIds.equals("[]")) {
                                // The current filter looks like "[3, 7]"; brackets are stripped,
                                // it is split on commas, and each trimmed id missing from the new
                                // subject list is dropped.
                                String[] arr = subjectIds.substring(1, subjectIds.length() - 1).split(",");
                                List<String> list =  new ArrayList<>(Arrays.asList(arr));
                                for (Iterator<String> it = list.iterator();it.hasNext();) {
                                    String element = it.next().trim();
                                    if (!examSubjectList.contains(element)) {
                                        it.remove();
                                    }else{
                                        // Kept ids are marked selected in schoolSubjectList at
                                        // their index in examSubjectList, the two being in the
                                        // same order; filter "[3, 7]" with new ids [3, 5] keeps 3
                                        // and marks entry 0.
                                        if(refreshAndTermBean.schoolSubjectList.size()>0)refreshAndTermBean.schoolSubjectList.get(examSubjectList.indexOf(element)).isSelect=true;
                                    }
                                }
                                examTargetSubjects = UtilMethod.listToString(list);
                            }
                        }
                        // The picker is refilled after marking, so it shows the surviving
                        // selection.
                        mSsvExamSubject.addSubject(refreshAndTermBean.schoolSubjectList,false,null);

                    }


                    if (refreshAndTermBean.myTermList != null) {
                        boolean isEqualTerm = false;
                        for (TermItemBean termItemBean : refreshAndTermBean.myTermList) {
                            // Prefers the term the report page is showing; if that term is gone or
                            // has no subjects, the loop below falls back to the first term with
                            // subjects. Either way the picker keeps the report page's current
                            // subject and term number.
                            if (termItemBean.termNo.equals(mReportFragment.getTermNo())) {
                                if (termItemBean.subjectList != null && termItemBean.subjectList.size() > 0) {
                                    reportSubjectList.clear();
                                    reportSubjectList.addAll(termItemBean.subjectList);
                                    mSsvReportSubject.addSubjectForReport(termItemBean,mReportFragment.getSubjectItemBean(),mReportFragment.getTermNo());
                                    isEqualTerm = true;
                                    break;
                                }
                            }
                        }
                        if (!isEqualTerm) {
                            for (TermItemBean termItemBean : refreshAndTermBean.myTermList) {
                                if (termItemBean.subjectList != null && termItemBean.subjectList.size() > 0) {
                                    reportSubjectList.clear();
                                    reportSubjectList.addAll(termItemBean.subjectList);
                                    mSsvReportSubject.addSubjectForReport(termItemBean,mReportFragment.getSubjectItemBean(),mReportFragment.getTermNo());
                                    break;
                                }
                            }
                        }
                    }
                    // Picker visibility is updated from the new list sizes before the pages
                    // restart.
                    setSelectSubjectViewState(currentFragment);
                    termList.clear();
                    if (refreshAndTermBean.myTermList != null && refreshAndTermBean.myTermList.size() > 0) {
                        termList.addAll(refreshAndTermBean.myTermList);
                        termList.get(0).isSelect = true;
                    }
                    // Page 0 restarts the exam list with the filtered subjects and passes the
                    // terms to the report page; page 2 restarts the report and only stores the
                    // filter on the exam page. Page 1 never sends tag 3.
                    if (currentFragment==0){
                         mExamFragment.onRefreshBegin(examTargetSubjects);
                        mReportFragment.setTargetTermItem(termList);

                    } else if (currentFragment==2){
                        mExamFragment.setTargetSubjects(examTargetSubjects);
                        mReportFragment.onRefreshBegin(termList);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // Every failed request only shows its error message; nothing is retried and no state is
        // reset.
        ToastDialog.getInstance(mContext).show(errorBean.errorMsg);
    }

    //Fragment滚动联动
    @Override
    public void onScrollY(int y) {
        // Drives the header from the scroll offset: banner tilt, shadow alpha, and pinning of the
        // option bar.
        fragmentYs[currentFragment]=y;
        float ivRotate= (float)y*ratio;
        // Tilt is applied only below 90 degrees, so past that point the banner keeps its last
        // angle below 90.
        if(ivRotate<90) mViewPager.setRotationX(ivRotate);

        float topOffset=(mScreenW/2- UtilMethod.dp2px(getContext(),10));
        // The fade runs from 40% to 83% of topOffset. With mScreenW 1080 and 10 dp = 30 px:
        // topOffset 510, start 204, end about 423.3, scale about 1.163, so y = 300 gives alpha 111
        // and any y past 423 gives 255.
        float alphaStartY=topOffset-topOffset/100*60;
        float alphaEndY=topOffset-topOffset/100*17;

        float alphaRange=alphaEndY-alphaStartY;

        float alphaScale=255/alphaRange;

        if(y>alphaStartY){
            float alpha=alphaScale*(y-alphaStartY);
            mIvCap.getBackground().mutate().setAlpha((int) (alpha>255?255:alpha));
        }else{
            mIvCap.getBackground().mutate().setAlpha(0);
        }

        // Pins when the bar comes within 44 dp of the top. With mLlTitleBottomY 900 and 44 dp =
        // 132 px it pins once y reaches 768.
        if(mLlTitleBottomY-y- UtilMethod.dp2px(getContext(),44)<=0){
            mSv.setIsTop(true);
            isTops[currentFragment]=true;
            // Moving happens only when the target slot is empty, so repeated scroll events do not
            // move the bar again; the other slot is cleared first because a view with a parent
            // cannot be added elsewhere.
            if(mLlTitleTop.getChildCount()==0){
                if(onSchoolListener!=null)onSchoolListener.onScrollTop(true);
                isTop=true;
                mSsvExamSubject.setBgMarginTop(isTop);
                mSsvReportSubject.setBgMarginTop(isTop);
                mUI.setViewpagerShow(false);
                mBv.setVisibility(View.VISIBLE);
                mLlTitleBottom.removeAllViews();
                mLlTitleBottom.setBackgroundColor(Color.parseColor("#00000000"));
                mLlTitleTop.addView(mLlOption);
            }
        }else{
            // Unpinning reverses it: the banner shows, the blur and line hide, and the bar returns
            // to the white bottom slot.
            isTops[currentFragment]=false;
            mSv.setIsTop(false);
            if(mLlTitleBottom.getChildCount()==0){
                if(onSchoolListener!=null)onSchoolListener.onScrollTop(false);
                isTop=false;
                mSsvExamSubject.setBgMarginTop(isTop);
                mSsvReportSubject.setBgMarginTop(isTop);
                mUI.setViewpagerShow(true);
                mBv.setVisibility(View.GONE);
                mIvLine.setVisibility(View.GONE);
                mLlTitleTop.removeAllViews();
                mLlTitleBottom.setBackgroundColor(Color.parseColor("#FFFFFF"));
                mLlTitleBottom.addView(mLlOption);
            }

        }
    }

    @Override
    public void onRefres(PtrFrameLayout.Mode mode,int currentType) {
        // The reporting page's mode is saved under its own index, but the visible page's saved
        // mode is what gets applied, so a background page does not change the visible mode.
        mModes[currentType]=mode;
        mPl.setMode(mModes[currentFragment]);
    }

    @Override
    public void onLineShow() {
        mIvLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelectTermNo(TermItemBean mTermItemBean) {
        // A new term keeps the same subject and class when the term has them, otherwise its first
        // subject; reportBean math/class 2 with term subjects [english/2, math/2] picks index 1.
        reportSubjectList.clear();
        // Calls size() on subjectList, so the term must carry a non-null list; an empty one leaves
        // the picker unchanged.
        if(mTermItemBean.subjectList.size()>0){
            reportSubjectList.addAll(mTermItemBean.subjectList);
            int position=0;
            for(int i=0;i<mTermItemBean.subjectList.size();i++){
                SubjectItemBean subjectItemBean=mTermItemBean.subjectList.get(i);
                if(subjectItemBean.subjectId.equals(reportBean.subjectId)&&subjectItemBean.classId.equals(reportBean.classId)){
                    position=i;
                    break;
                }
            }
            reportBean=mTermItemBean.subjectList.get(position);
            mSsvReportSubject.addSubjectForReport(mTermItemBean,reportBean,mTermItemBean.termNo);
        }
    }

    @Override
    public void onScrollTop() {
        // Scrolls to exactly the bar's Y, past the 44 dp pin line, so onScrollY pins the bar.
        mSv.scrollTo(0,mLlTitleBottomY);
    }

    @Override
    public void onHomeworkSelect(int subjectNum, int[] xy, String subjectName, String subjectColor, HomeWorkDayItemBean dayItemBean, ImageView mIvMore, RelativeLayout mRlSmallTop) {
        // The homework page passes the position of the tapped item so the menu can place itself
        // over it.
        mShView.setVisibility(View.VISIBLE);
        mShView.setHomeWorkItemView(subjectNum,xy,subjectName,subjectColor,dayItemBean,mIvMore,mRlSmallTop);
    }

    @Override
    public void onSelectHomeWork(HomeWorkSubjectItemBean subjectItem) {
        // Menu picks go back to the homework page; nothing here keeps them.
        if(mHomeWorkFragment!=null)mHomeWorkFragment.setClickHomeWork(subjectItem);
    }

    @Override
    public void onUnfold(ImageView mIvMore, HomeWorkDayItemBean dayItemBean) {
        // Forwards an unfold tap on a day item back to the homework page with its more icon and
        // day data.
        if(mHomeWorkFragment!=null)mHomeWorkFragment.itemClick(mIvMore,dayItemBean);
    }

    public void setHomeWorkSelectHide(){
        // Safe to call before initView, when the menu is still null.
        if(mShView!=null)mShView.setHide();
    }

    @Override
    public void onSelectHomeWorkShow(boolean isShow) {
        // Forwards the menu's shown or hidden state to the host.
        if(onSchoolListener!=null)onSchoolListener.onHomeWorkShow(isShow);
    }

    @Override
    public void AnimatorState(boolean isStart) {
        // The host always hears of the picker opening or closing; the title overlay fades only
        // while the bar is pinned.
        if(onSchoolListener!=null)onSchoolListener.onSelectSubjectStart(isStart);
        if(isTop){
            if(isStart){
                AnimatorBgStart();
            }else{
                AnimatorBgRestore();
            }
        }
    }

    @Override
    public void SelectSubjectResult(View view,String subjectId,SubjectItemBean subjectBean) {
        switch (view.getId()) {
            case R.id.ssv_subject_exam:
                // A pick equal to the exam page's current filter is ignored. That filter goes
                // back to "[]" when the subjects are loaded again or the student changes.
                if(mExamFragment != null && !subjectId.equals(mExamFragment.getExamSubjectIds())) {
                    mExamFragment.updateExamList(subjectId);
                }
                break;
            case R.id.ssv_subject_report:
                // The report page applies the subject first; reportBean is then updated so term
                // switches keep it.
                if(mReportFragment != null){
                    mReportFragment.updateReportDate(subjectBean);
                    reportBean = subjectBean;
                }
                break;
            default:
                break;
        }
    }

    //ViewPager联动
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Records the new page, updates the titles and lets the page refresh its data.
        currentFragment=position;
        setTitleSelectStatus(position);
        mSv.setLoad(true);
        if(position ==0){
            if(mExamFragment!=null)mExamFragment.selectUpdateExamData();
        }else if(position==1){
            if(mHomeWorkFragment!=null)mHomeWorkFragment.selectUpdateHomeWorkData();
        }else if(position==2){
            if(mReportFragment!=null)mReportFragment.selectUpdateReportData();
        }

        // Stores the new page's current offset; the check below reads the offset stored for the
        // page being left.
        fragmentYs[currentFragment]=mSv.getScrollY();
        if(isLogin){
            // Animates only when logged in, the previous page sat at scroll 0 and the new page was
            // pinned last time, easing the scroll from 0 to the bar's Y.
            if(fragmentYs[oldFragment]<=0){
                //如果原来的Fragment位置在0，或者未登陆，则不发生不必要的联动
                if(isTops[currentFragment]){
                    //新的Fragment位置在top时，缓慢滚动到标题栏位置
                    mSv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //进行缓慢滚动
                            final long animTotalTime = 300;

                            ValueAnimator va = ValueAnimator.ofFloat(0, 1);
                            va.setDuration(animTotalTime);
                            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    //根据时间因子的变化系数进行设置高度
                                    float scale = (float) animation.getAnimatedValue();
                                    // Runs for 300 ms after a 300 ms delay. The position is set
                                    // with scrollTo, as an absolute offset, on each
                                    // animation frame.
                                    mSv.scrollTo(0, (int) (mLlTitleBottomY * scale));
                                }
                            });
                            va.start();
                            // The divider line shows and refresh is disabled on the scroll view
                            // once the pinned view is restored.
                            mIvLine.setVisibility(View.VISIBLE);
                            mSv.setRefresh(false);

                        }
                    },300);
                }
            }
        }
        // Updated last so the checks above compare against the page being left.
        oldFragment=position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Implemented by the host that embeds this tab, which adjusts its own menus and school list
     * through these calls.
     */
    public interface OnSchoolListener{
        //回调科目选择动画开始/结束
        void onSelectSubjectStart(boolean isStart);
        //修改作业显示/隐藏底栏
        void onHomeWorkShow(boolean isShow);
        //通知选项卡是否置顶
        void onScrollTop(boolean isMenuShow);
        //更新学校列表数据
        void onUpdateSchoolList();
    }


    /**
     * Registered in initReceiver; each branch below handles one of the actions added there.
     */
    class SchoolReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Login resets every page's offset and pull mode and scrolls to the top; student data
            // comes only through a later setSubjectData call.
            if(intent.getAction().equals("broadcast_login")){//登录
                isLogin=true;
                for(int i=0;i<fragmentYs.length;i++){
                    fragmentYs[i]=0;
                    mModes[i]=PtrFrameLayout.Mode.REFRESH;
                }
                mSv.scrollTo(0,0);
                mPl.setMode(PtrFrameLayout.Mode.REFRESH);
            }else if(intent.getAction().equals("broadcast_logout")){//用户退出
                // Logout clears the pickers, badges, selections and per-page state, and puts each
                // page in the not-logged-in state.
                mSsvExamSubject.setVisibility(View.GONE);
                mSsvReportSubject.setVisibility(View.GONE);
                mRlTitleUnreadHomework.setVisibility(View.GONE);
                mRlTitleUnreadExam.setVisibility(View.GONE);
                isLogin=false;
                mySchoolBean = null;
                reportBean = new SubjectItemBean();
                termList.clear();
                examSubjectList.clear();
                reportSubjectList.clear();
                for(int i=0;i<fragmentYs.length;i++){
                    fragmentYs[i]=0;
                    mModes[i]=PtrFrameLayout.Mode.REFRESH;
                    isTops[i]=false;
                }
                mSv.scrollTo(0, 0);
                mSv.setLoad(true);
                mPl.setMode(PtrFrameLayout.Mode.REFRESH);
                if (mExamFragment != null) {
                    mExamFragment.setNoticeView(CommonNoticeView.Type.NOLOGIN);
                    mExamFragment.cleanStudentId();
                    mExamFragment.initialScroll();
                }
                if (mHomeWorkFragment != null){
                    mHomeWorkFragment.setOutView(CommonNoticeView.Type.NOLOGIN);
                    mHomeWorkFragment.initialOpenTime();
                    mHomeWorkFragment.cleanStudentId();
                    mHomeWorkFragment.initialScroll();
                }
                if (mReportFragment != null) {
                    mReportFragment.setOutView(CommonNoticeView.Type.NOLOGIN);
                    mReportFragment.cleanStudentId();
                    mReportFragment.initialScroll();
                }

                // Restores all titles and swiping, undoing any non-current-school limits, and
                // clicks the exam title to return to page 0.
                mRlTitleExam.setVisibility(View.VISIBLE);
                mRlTitleHomeWork.setVisibility(View.VISIBLE);
                mRlTitleReport.setVisibility(View.VISIBLE);
                mIvTitleExam.performClick();
                mVpSchool.setCanScroll(true);
            }else if (intent.getAction().equals("MSX.ACTION.CHECKNEWBANNER")) {//处理浮标广播消息
                // The banner list comes as a Serializable extra under CHECKNEW_BANNER_KEY.
                final TabMarkBannerListBean bean = (TabMarkBannerListBean) intent.getExtras().getSerializable("CHECKNEW_BANNER_KEY");
                mUI.updateBanner(bean);
            }else if (intent.getAction().equals("MSX_ACTION_TEST")) {//跳转到考试
                mIvTitleExam.performClick();
            }else if (intent.getAction().equals("broadcast_update_exam_data")) {//有新的考试添加
                // New exam or homework data reloads only with a logged-in user in a class; the
                // exam reload keeps its current subject filter, and the unread counts are fetched
                // again.
                if(isLogin && isHaveClass){
                    if (mExamFragment != null){
                        mExamFragment.onRefreshBegin(mExamFragment.getExamSubjectIds());
                        getReadNum();
                    }
                }
            }else if (intent.getAction().equals("broadcast_update_homework_data")) {//有新的作业添加
                if(isLogin && isHaveClass){
                    if (mHomeWorkFragment != null){
                        mHomeWorkFragment.onRefreshBegin();
                        getReadNum();  //获取新标记
                    }
                }
            }
        }
    }

    /**
     * Serves pages from mSchoolFragments, so the list order fixes page positions.
     */
    class SchoolFragmentAdapter extends FragmentPagerAdapter {

        public SchoolFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mSchoolFragments.get(position);
        }

        @Override
        public int getCount() {
            return mSchoolFragments.size();
        }

        /**
         * Left empty so pages are never destroyed; with an offscreen limit of 3 all three stay
         * attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Handles pull gestures: the footer loads more for the visible page, and the header reloads
     * banners, counts and the page's data.
     */
    class MyPtrDefaultHandler extends PtrDefaultHandler3 {

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            // In NOMORE mode the footer just closes with nothing loaded.
            if (frame.getMode().equals(PtrFrameLayout.Mode.NOMORE)) {
                mPl.refreshComplete();
            } else {
                // The footer closes before the load starts; only the exam and homework pages load
                // more here, and fast repeats are ignored.
                mPl.refreshComplete();
                if (!UtilMethod.isFastDoubleClick()) {
                    //上拉加载处理
                    switch (currentFragment) {
                        case 0:
                            mSv.setLoad(true);
                            mExamFragment.onLoadMoreBegin();
                            break;
                        case 1:
                            mSv.setLoad(true);
                            mHomeWorkFragment.onLoadMoreBegin();
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        @Override
        public void onRefreshBegin(final PtrFrameLayout frame) {
            // Banners are fetched again only when none are shown.
            if(mUI.getBanerList()==null || mUI.getBanerList().size()==0){
                SchoolFragment.this.getBannerList();
            }
            // The header closes at once; the requests below carry on after it closes.
            mPl.refreshComplete();
            if (isLogin) {
                // With a class, pages 0 and 2 resync subjects through tag 3 before restarting, and
                // page 1 restarts directly; without a class or school the host is asked to reload
                // the school list.
                if (isHaveClass && mySchoolBean != null) {
                    getReadNum();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("studentId", studentId);
                    switch (currentFragment) {
                        case 0:
                            httpRequest.postFileOrStringRequest(HTTP_TAG_GET_REFRESH_SUBJECT, "https://api.msx.example/msx/school/select-school", map, progressDialog, SchoolFragment.this);
                            break;
                        case 1:
                            mHomeWorkFragment.onRefreshBegin();
                            break;
                        case 2:
                            httpRequest.postFileOrStringRequest(HTTP_TAG_GET_REFRESH_SUBJECT, "https://api.msx.example/msx/school/select-school", map, progressDialog, SchoolFragment.this);
                            break;
                        default:
                            break;
                    }
                }else{
                    if(onSchoolListener!=null)onSchoolListener.onUpdateSchoolList();
                }
            } else {
                setNoLogin();
            }
        }
    }
}
