/*
 * Shows four scrollable lists under one banner that shrinks as the visible list scrolls: teacher
 * test reports, homework, same-city papers and weekly exercises. Each list is loaded by an HTTP
 * request whose numeric tag routes the reply into responseSuccess. Tab clicks in onClick swap the
 * visible ScrollView and record it in mCurrentLinearLayout, and the pull-to-refresh handler uses
 * that field to choose which request to send. Most refreshes first fetch unread counts (tag 5),
 * and that reply reloads the visible list, or every list after start or login.
 * FilBeanBroadcastReceiver and mHandler apply filters, login and logout changes and read marks.
 * initView must run before any list code, because it finds every view and fixes the heights that
 * the spacer arithmetic depends on.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.start.activity.BaseFragment;
import com.ralrinex.msx.start.activity.LoginActivity;
import com.ralrinex.msx.tab_set.activity.TabMyUserDetailActivity;
import com.ralrinex.msx.tab_yjy.bean.FilHomeWorkBean;
import com.ralrinex.msx.tab_yjy.bean.FilTestBean;
import com.ralrinex.msx.tab_yjy.bean.FilTestPaperBean;
import com.ralrinex.msx.tab_yjy.bean.HomeNewBean;
import com.ralrinex.msx.tab_yjy.bean.SameCityPaperDetailBean;
import com.ralrinex.msx.tab_yjy.bean.SameCityPaperMsgBean;
import com.ralrinex.msx.tab_yjy.bean.SameCityTestListBean;
import com.ralrinex.msx.tab_yjy.bean.SameCityTestListItemBean;
import com.ralrinex.msx.tab_yjy.bean.StudentMarkListBean;
import com.ralrinex.msx.tab_yjy.bean.StudentMarkListItemBean;
import com.ralrinex.msx.tab_yjy.bean.StudentMarkListTeacherListItemBean;
import com.ralrinex.msx.tab_yjy.bean.StudentMarkTaskListBean;
import com.ralrinex.msx.tab_yjy.bean.StudentWorkBean;
import com.ralrinex.msx.tab_yjy.bean.StudentWorkItemListBean;
import com.ralrinex.msx.tab_yjy.bean.TabMarkBannerListBean;
import com.ralrinex.msx.tab_yjy.bean.TeacherMarkListBean;
import com.ralrinex.msx.tab_yjy.bean.TeacherMarkListItemBean;
import com.ralrinex.msx.tab_yjy.bean.WeekExerciseBean;
import com.ralrinex.msx.tab_yjy.bean.WeekExerciseItemBean;
import com.ralrinex.msx.tab_yjy.bean.WeekExercisePracticeBean;
import com.ralrinex.msx.tab_yjy.bean.WeekExerciseSubject;
import com.ralrinex.msx.tab_yjy.week_exercise.activity.WeekExerAnalyseActivity;
import com.ralrinex.msx.week_exercise.activity.WeekExerCreatingActivity;
import com.ralrinex.msx.week_exercise.activity.WeekExerGuideActivity;
import com.ralrinex.msx.week_exercise.activity.WeekExerMarkStateActivity;
import com.ralrinex.msx.week_exercise.activity.WeekExerProdListActivity;
import com.ralrinex.msx.week_exercise.activity.WeekExerPurchListActivity;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.SelectLookProductDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.service.CheckNewBannerService;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.view.PtrFrameLayoutForYjy;
import com.ralrinex.msx.util.view.PullToRefreshHeaderViewForYjy;
import com.ralrinex.msx.util.view.ScrollviewForOpenScrollchange;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceEN;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceLTTH;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTZH;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements NoHttpRequest.HttpResultWithTag, so every request sent through httpRequest reports
 * back here by tag. It also implements OnClickListener for the tabs, filter icons and dialog
 * buttons, and the footer view's item listener, whose two callbacks hide or show the top tab bar
 * copy.
 */
public class YjyFragment extends BaseFragment implements NoHttpRequest.HttpResultWithTag,
		View.OnClickListener, PullToRefreshHeaderViewForYjy.OnUpdateItemListener {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	// 测试页、作业页、测评页面 头布局 最小高度。
	private static final int RL_TAB_AND_TIMETITLE_HEIGHT = 82;
	/**
	 * Both values are in dp. The 82 dp becomes tabHeight, the smallest height the banner shrinks
	 * to while a list scrolls; the 56 dp tab row is added into DEFAULT_RL_LIST_HEIGHT by
	 * getFinalHeight.
	 */
	private static final int RL_TAB_HEIGHT = 56;

	/**
	 * Kept distinct from the literal tags 0 to 10 and 12 that the other requests use, so
	 * responseSuccess can tell the weekly reply apart.
	 */
	private static final int CODE_REQUEST_WEEKEXERCISE = 11;	// 周练列表请求标识

	/**
	 * Latest unread counts, set by the tag 5 or tag 12 replies; the has-read handlers decrement
	 * its fields in place and broadcast it again.
	 */
	protected HomeNewBean newBean;
	/**
	 * Kept between the tag 6 and tag 7 replies so that the detail screen receives both beans
	 * together.
	 */
	protected SameCityPaperMsgBean paperMsgBean;
	protected SameCityPaperDetailBean paperDetailBean;
	/**
	 * Static, so all instances share one filter state. Logout replaces the test and homework
	 * beans, and login replaces the paper bean, with new default beans; each reply advances
	 * pageNum and firstGetTime inside the same bean.
	 */
	public static FilTestBean filTestBean = new FilTestBean();					// 测试页 筛选对象
	public static FilHomeWorkBean filHomeWorkBean = new FilHomeWorkBean();		// 作业页 筛选对象
	public static FilTestPaperBean filTestPagerBean = new FilTestPaperBean();	// 同城名卷 筛选对象
	/**
	 * Set by the automatic result upload (tag 9), then read and cleared in onResume, which
	 * re-fetches counts and lists when the fragment returns.
	 */
	public static boolean isNeedToUpdateHomeworkList = false;    // 标志，是否做完作业后回到列表需要刷新作业页
	public static boolean mUpdateWeekExerciseList = false;	// 标志，是否需要刷新周练列表
	private FilBeanBroadcastReceiver broadCastReceiver;    // 广播接受者

	/**
	 * All h_* values are pixels. h_all_first_item is the height of the first child of each list.
	 * Each h_current_* starts there and grows by a title or row height for every view added; the
	 * spacer logic compares it with h_all_first_item + scHeight.
	 */
	private int h_all_first_item;    // 所有第一个item的高度
	private int h_date_title;        // item 年月日 日期标题高度
	private int h_test_msg;            // 测试页 msg view高度
	private int h_homework_msg;    // 作业页 msg view高度
	private int h_testpaper_msg;        // 同城名卷 msg view高度
	private int h_weekexercise_msg;        // 周练 msg view高度
	private int h_current_test;        // 当前测试页 已占高度
	private int h_current_homework;    // 当前作业页 已占高度
	private int h_current_testpaper;    // 当前同城名卷页 已占高度
	private int h_current_weekexercise;    // 当前周练页 已占高度
	/**
	 * Row views remembered when clicked, each carrying its bean as tag, so that a later broadcast
	 * or onResume can clear that row's unread dot.
	 */
	private ImageView mIV_TestpaperFil;
	private ImageView mIV_HomeworkFil;
	private View mTestClickedView;
	private View mHomeworkClickedView;
	private View mWeekexerClickedView;
	private View mPaperGoSameCityTestView;
	private StudentMarkListTeacherListItemBean currentClickBean;

	/**
	 * Plain views appended after the last row so that a short list still fills the screen; each
	 * loader resizes a spacer and adds it again after rendering.
	 */
	private View fillView_test;
	private View fillView_homework;		// 填充view
	private View fillView_testpaper;
	private View fillView_weekexercise;
	private PtrFrameLayoutForYjy mRefreshFrameLayout;    // 刷新控件
	/**
	 * One request object serves every call in this class; replies come back through
	 * responseSuccess or responseFail with the tag passed in.
	 */
	private NoHttpRequest httpRequest = new NoHttpRequest();        // 请求工具对象
	LinearLayout v_test_LL, v_homework_LL, v_testpaper_LL, v_weekexercise_LL, v_banner_bd_LL;    // 各页列表view、banner 父容器
	ScrollviewForOpenScrollchange v_test_SV, v_homework_SV, v_testpaper_SV, v_weekexercise_SV;    // 各页 SV
	private ImageView v_test_bar_IV, v_homework_IV,
			v_testpaper_IV, v_weekexercise_IV;    // Tab 图标


	private ImageView v_test_new_IV, v_testpaper_new_IV, v_homework_new_IV, v_weekexercise_new_IV;    // new 图标
	private TextView v_test_new_TV, v_testpaper_new_TV, v_homework_new_TV, v_weekexercise_new_TV;    // new 图标

	private ImageView v_top_test_new_IV, v_top_testpaper_new_IV, v_top_homework_new_IV, v_top_weekexercise_new_IV;    // new 图标-顶部新
	private TextView v_top_test_new_TV, v_top_testpaper_new_TV, v_top_homework_new_TV, v_top_weekexercise_new_TV;    // new 图标-顶部新

	/**
	 * Placeholder views under each list header, normally DEFAULT_RL_LIST_HEIGHT dp tall; for
	 * logged-out users fillForNotLogin makes the test and homework ones 48 dp shorter.
	 */
	private RelativeLayout rl_homework_seize, rl_testpaper_seize, rl_weekexercise_seize;    // 作业页 各类占位
	private ImageView
			v_top_test_bar_IV, v_top_homework_IV, v_top_testpaper_IV, v_top_weekexercise_IV;  // 滑动后顶部图标 父容器


	/**
	 * Last scroll offset of each list. A tab switch uses it to restore the banner height, and
	 * updateOtherListByCurrentList overwrites it when another list moves the banner.
	 */
	private int v_test_scroll_Y = 0, v_homework_scroll_Y = 0, v_testpaper_scroll_Y = 0,
			v_weekexercise_scroll_Y = 0;

	private boolean isLogin = false;            // 是否登录
	private boolean isWSXX = false;        		// 是否完善信息

	/**
	 * Starts true so that the first count reply (tag 5) loads all four lists; the login broadcast
	 * sets it again and the tag 5 handler clears it.
	 */
	private boolean mRefreshAllList = true;		// 是否刷新所有，登录时刷新
	private boolean mRefreshPaperViewState;   // 刷新同城列表view状态
	private boolean mRefreshPaperByFilt;   // 同城列表是否由筛选触发刷新（只刷新一次）

	/**
	 * Measured pixel heights of the last summary view on the paper and weekly lists; the next page
	 * subtracts them before removing that view.
	 */
	private int summaryH = 0;
	private int weekexercise_summaryH = 0;

	String currentTestLastDate = null;        //测试页 当前 对应的日期
	String currentHomeWorkLastDate = null;    //作业页 当前 对应的日期
	private String testPaperSummary;        //同城试卷 描述
	private String weekExerciseSummary;        //周练 描述

	/**
	 * Set whenever an unmarked homework group is drawn. addHomeWorkMarkListView then inserts its
	 * section header once before the marked rows and clears the flag.
	 */
	boolean isNeedCut = false;    // 作业页 是否需要将作业分组

	// 列表当前滑动状态,按测试、作业、同城、周练顺序
	private PtrFrameLayout.Mode[] mItemList_Mode = {
		PtrFrameLayout.Mode.NONE,
		PtrFrameLayout.Mode.NONE,
		PtrFrameLayout.Mode.NONE,
		PtrFrameLayout.Mode.NONE,
	};
	/**
	 * True from getWeekExerciseList until its reply or failure arrives. onResume, the tag 5
	 * handler and the weekly update message skip a new first-page request while it is set, so two
	 * loads do not append into the same list.
	 */
	private boolean mWeekExerSyncLock = false;				// 周练请求同步锁
	private SelectLookProductDialog mSelectLookProductDialog;
	/**
	 * Copied from practiceState in the last weekly reply and passed to SelectLookProductDialog
	 * when the see-more icon is tapped.
	 */
	private int mPracticeState;								// 当前的周练界面状态

	/**
	 * Screen size in pixels. initView takes 48 + 56 dp of title bars off scHeight, which then
	 * serves as the viewport height in every spacer calculation.
	 */
	private int scWidth, scHeight;
	/**
	 * Pixel values set in getFinalHeight. tabHeight is the banner's collapsed height and
	 * bannerHeight is its full height.
	 */
	private int tabHeight, tabTitleHeight, bannerHeight;

	// dp
	private int RL_BANNER_HEIGHT = 250;
	/**
	 * Defaults in dp, recomputed from the screen width in getFinalHeight before any layout uses
	 * them.
	 */
	private int RL_FIRST_ITEM_HEIGHT = 224;
	private int DEFAULT_RL_LIST_HEIGHT = 278;

	private ImageView v_test_fil_IV;
	private RelativeLayout rl_test_seize;
	private RelativeLayout rl_homework_fil_IV;
	private RelativeLayout rl_test_fil_IV;
	LinearLayout mCurrentLinearLayout;
	private ImageView v_pointanymore;
	private ImageView v_weekexercise_state_not_open;
	private ImageView v_weekexercise_state_operation;
	private MyTextViewForTypefaceZH v_weekexercise_state_describe;
	private RelativeLayout rl_weekexercise_service_state;
	private RelativeLayout rl_weekexercise_service_normal;
	private MyTextViewForTypefaceZH v_mark_time_title_TV;
	private ImageView v_banner_default;
	private RelativeLayout rl_top_all_bar;
	private ImageView v_yjy_work_add;
	private RelativeLayout rl_test_gray_fill;
	private RelativeLayout rl_homework_gray_fill;
	/**
	 * Owns the inflated root view and the banner; onCreateView creates it and returns its root.
	 */
	private YjyBannerUI mUI;


	public YjyFragment() {
		// Required empty public constructor
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The banner helper receives this fragment, so it can call back into it while inflating
		// the root view it then hands out.
		mUI = new YjyBannerUI(this, inflater, container);
		return mUI.getmView();
	}

	/**
	 * The footer view calls these two methods to hide or show rl_top_all_bar, the copy of the tab
	 * row shown at the top.
	 */
	@Override
	public void onGoneAllItemListener() {
		rl_top_all_bar.setVisibility(View.GONE);
	}

	@Override
	public void onShowAllItemListener() {
		rl_top_all_bar.setVisibility(View.VISIBLE);
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment YjyFragment.
	 */
	public static YjyFragment newInstance(String param1, String param2) {
		YjyFragment fragment = new YjyFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 当程序重新回到前台
	 */
	@Override
	public void onResume() {
		// Each check reacts to state set while another screen was on top: a homework result upload
		// (tag 9), a request to refresh the weekly list, or a same-city paper opened from this
		// list (tag 7).
		super.onResume();
		if (isNeedToUpdateHomeworkList) {
			getMarkHomeNewNum();    // 刷新new数量
			isNeedToUpdateHomeworkList = false;
		}
		// Paging goes back to the first week (id "0") and the separator seed goes back to -1
		// before the reload; the lock check keeps this from racing a weekly request already in
		// flight.
		if (isLogin && mUpdateWeekExerciseList && !mWeekExerSyncLock) {
			mUpdateWeekExerciseList = false;
			mLastWeekId = "0";
			mLastServiceStatus = -1;
			getDynamicNumAndRefreshList();
			getWeekExerciseList(mLastWeekId);	//刷新周练列表
		}
		mUI.startAutoScrollVP();    // banner 自动滚动
		// mPaperGoSameCityTestView was tagged with its bean when the row was clicked; here its
		// unread dot is cleared and the paper badge count is lowered.
		if (mRefreshPaperViewState) {  // 刷新同城测试
			mRefreshPaperViewState = false;
			SameCityTestListItemBean tempBean = (SameCityTestListItemBean) mPaperGoSameCityTestView.getTag();
			updatePaperHasReadNewNum(mPaperGoSameCityTestView, tempBean);
		}
	}

	/**
	 * 初始化 view
	 */
	@Override
	protected void initView() {
		// 获取屏宽
		WindowManager wm = getActivity().getWindowManager();
		// The default Display reports raw pixels. Subtracting the two bars leaves the height under
		// them: if 48 + 56 dp convert to 312 px, a 1920 px screen gives scHeight 1608.
		scWidth = wm.getDefaultDisplay().getWidth();
		scHeight = wm.getDefaultDisplay().getHeight()
				- UtilMethod.dp2px(getActivity(), 48 + 56);// 减去两栏标题高度
		// getFinalHeight needs scWidth, so it runs after scWidth is set and before any view is
		// sized.
		getFinalHeight();
		mUI.setScreenWH(scWidth, scHeight);

		// 注册筛选广播接收器
		if (broadCastReceiver == null) {
			// The receiver is created once and reused, but registration happens on every initView
			// call; onDestroy unregisters it.
			broadCastReceiver = new FilBeanBroadcastReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_file");  // 筛选广播
		filter.addAction("broadcast_login");
		filter.addAction("broadcast_wsxx");
		filter.addAction("broadcast_logout");
		filter.addAction("MSX_ACTION_TESTPAPER");
		filter.addAction("MSX_ACTION_TEST");
		filter.addAction("broadcast_update_homework_data");
		filter.addAction("broadcast_update_week_exercise_data");
		filter.addAction("MSX.ACTION.CHECKNEWBANNER");
		filter.addAction("MSX_ACTION_HOMEWORK_ITEM_DO");
		filter.addAction("MSX_ACTION_HOMEWORK_ITEM_MARK");
		filter.addAction("MSX_ACTION_WEEKEXER_ITEM_HAS_READ");
		filter.addAction("MSX_ACTION_TEST_ITEM_HAS_READ");
		filter.addAction("broadcast_update_famous_paper_data");
		filter.addAction("broadcast_update_exam_data");
		// Each of the fifteen actions above has its own branch in
		// FilBeanBroadcastReceiver.onReceive.
		getContext().registerReceiver(broadCastReceiver, filter);

		// The pull frame must exist before resetView runs, because defaultListHeight sets the
		// frame's banner height and the scroll listeners switch its mode.
		resetPullToRefreshView();
		resetView();

		// 获取初始banner数据
		getBannerList();

		// After a 3 s delay, schedules CheckNewBannerService on a repeating elapsed-realtime alarm
		// every 3 minutes. Request code 0 and flags 0 make a repeated call match the same
		// PendingIntent, so setRepeating replaces the earlier alarm instead of adding a second
		// one.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// 启动banner检查计时
				long synBannerMsgTime = 3 * 60 * 1000;    // 3分钟

				Intent intentBanner = new Intent(mContext, CheckNewBannerService.class);
				PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, intentBanner, 0);
				AlarmManager bannerManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

				// The same 180000 ms value is used as the first trigger time on the since-boot
				// clock and as the repeat interval.
				bannerManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,          // 闹钟在睡眠状态下会唤醒系统并执行提示功能
						synBannerMsgTime, synBannerMsgTime,        // 开始时间、间隔
						pendingIntent);
			}
		}, 3000);

		// The test tab starts selected, which matches mCurrentLinearLayout = v_test_LL set in
		// resetView.
		v_test_bar_IV.setImageResource(R.drawable.yjy_nav_exam_slc_dwn);
		v_top_test_bar_IV.setImageResource(R.drawable.yjy_nav_exam_slc_dwn);
	}

	/**
	 * Derives banner and list heights from the screen width. RL_BANNER_HEIGHT is the dp of half
	 * the width, the banner image height set in defaultListHeight, plus the 82 dp tab and title
	 * row. If half the width converts to 180 dp, the banner is 262 dp, the first item 262 - 26 =
	 * 236 dp, and the default list 236 + 56 - 2 = 290 dp.
	 */
	private void getFinalHeight() {
		// 几个关键高度
		RL_BANNER_HEIGHT = UtilMethod.px2dp(mContext, scWidth / 2) + RL_TAB_AND_TIMETITLE_HEIGHT;
		// The 26 dp taken off is the date-title height, which h_date_title below also uses.
		RL_FIRST_ITEM_HEIGHT = RL_BANNER_HEIGHT - 26;
		DEFAULT_RL_LIST_HEIGHT = RL_FIRST_ITEM_HEIGHT + RL_TAB_HEIGHT - 2;

		tabTitleHeight = UtilMethod.dp2px(mContext, 56);
		tabHeight = UtilMethod.dp2px(mContext, RL_TAB_AND_TIMETITLE_HEIGHT);
		bannerHeight = UtilMethod.dp2px(mContext, RL_BANNER_HEIGHT);
		h_all_first_item = UtilMethod.dp2px(mContext, RL_FIRST_ITEM_HEIGHT);
		h_date_title = UtilMethod.dp2px(mContext, 26) + 1;
		h_test_msg = UtilMethod.dp2px(mContext, 60) + 1;
		h_homework_msg = UtilMethod.dp2px(mContext, 60);
		h_testpaper_msg = UtilMethod.dp2px(mContext, 60);
		h_weekexercise_msg = UtilMethod.dp2px(mContext, 74);
		// Running totals start at the first item. h_current_weekexercise gets its start value when
		// addWeekExerciseListView clears the weekly list for a first page.
		h_current_test = h_all_first_item;
		h_current_homework = h_all_first_item;
		h_current_testpaper = h_all_first_item;
	}

	/**
	 * Creates the spacer views, finds every list widget, wires scroll and click listeners, and
	 * then applies the state that depends on login. It uses mRefreshFrameLayout, so
	 * resetPullToRefreshView must run first.
	 */
	private void resetView() {
		mUI.initBanner();

		// Each spacer starts as one full viewport (scWidth x scHeight); the loaders later resize
		// it to only the gap left below the rows.
		fillView_test = new View(getActivity());
		ViewGroup.LayoutParams params_test = new ViewGroup.LayoutParams(scWidth, scHeight);
		fillView_test.setLayoutParams(params_test);

		fillView_homework = new View(getActivity());
		ViewGroup.LayoutParams params_homework = new ViewGroup.LayoutParams(scWidth, scHeight);
		fillView_homework.setLayoutParams(params_homework);

		fillView_testpaper = new View(getActivity());
		ViewGroup.LayoutParams params_testpaper = new ViewGroup.LayoutParams(scWidth, scHeight);
		fillView_testpaper.setLayoutParams(params_testpaper);

		fillView_weekexercise = new View(getActivity());
		ViewGroup.LayoutParams params_weekexercise = new ViewGroup.LayoutParams(scWidth, scHeight);
		// The id lets the weekly tab click recognise the spacer as the list's second child and
		// still treat the list as empty.
		fillView_weekexercise.setId(R.id.v_fillview_weekexercise);
		fillView_weekexercise.setLayoutParams(params_weekexercise);

		rl_top_all_bar = (RelativeLayout) findViewById(R.id.v_top_all_bar_RL);

		v_yjy_work_add = (ImageView) findViewById(R.id.v_yjy_work_add);
		v_yjy_work_add.setOnClickListener(this);

		v_banner_default = (ImageView) findViewById(R.id.v_banner_default);

		v_test_LL = (LinearLayout) findViewById(R.id.v_test_LL);
		v_homework_LL = (LinearLayout) findViewById(R.id.v_homework_LL);
		v_testpaper_LL = (LinearLayout) findViewById(R.id.v_testpaper_LL);
		v_weekexercise_LL = (LinearLayout) findViewById(R.id.v_weekexercise_LL);

		v_banner_bd_LL = (LinearLayout) findViewById(R.id.v_banner_bd_LL);

		rl_weekexercise_service_state = (RelativeLayout) findViewById(R.id.rl_weekexercise_service_state);
		rl_weekexercise_service_normal = (RelativeLayout) findViewById(R.id.rl_weekexercise_service_normal);
		v_weekexercise_state_not_open = (ImageView) findViewById(R.id.v_weekexercise_state_not_open);	// 尚未开通
		v_weekexercise_state_operation = (ImageView) findViewById(R.id.v_weekexercise_state_operation);	// 更多操作
		v_weekexercise_state_describe = (MyTextViewForTypefaceZH) findViewById(R.id.v_weekexercise_state_describe);	// 状态描述
		v_pointanymore = (ImageView) findViewById(R.id.v_pointanymore);	// 查看更多按钮
		v_pointanymore.setOnClickListener(this);

		v_weekexercise_state_operation.setOnClickListener(this);

		// No spacer is added to the test list, so it starts with one child while the homework,
		// paper and weekly lists start with two. The emptiness checks in onClick rely on these
		// counts (at most 1, at most 2, spacer at index 1).
		v_homework_LL.addView(fillView_homework);
		v_testpaper_LL.addView(fillView_testpaper);
		v_weekexercise_LL.addView(fillView_weekexercise);

		// The test tab is the starting page; this field decides which request a pull or a
		// load-more sends.
		mCurrentLinearLayout = v_test_LL;
		v_mark_time_title_TV = (MyTextViewForTypefaceZH) findViewById(R.id.v_mark_time_title_TV);

		v_test_SV = (ScrollviewForOpenScrollchange) findViewById(R.id.v_test_SV);
		v_homework_SV = (ScrollviewForOpenScrollchange) findViewById(R.id.v_homework_SV);
		v_testpaper_SV = (ScrollviewForOpenScrollchange) findViewById(R.id.v_testpaper_SV);
		v_weekexercise_SV = (ScrollviewForOpenScrollchange) findViewById(R.id.v_weekexercise_SV);

		// 测试页滑动事件
		v_test_SV.setScrollViewListener(new ScrollviewForOpenScrollchange.ScrollViewListener() {

			// Scroll handling for the test list. The same steps run for the other three lists:
			// enable pull-down only at the top, switch to load-more at the very bottom when the
			// last reply reported more pages, store the offset, and resize the banner from it.
			@Override
			public void onScrollChanged(ScrollviewForOpenScrollchange scrollView, int x, int y, int oldx, int oldy) {
				// Hidden lists are moved with scrollTo by updateOtherListByCurrentList, which also
				// fires this callback; the visibility check keeps those moves from changing the
				// refresh mode or the banner.
				if (v_test_SV.getVisibility() == View.VISIBLE) {

					// An overscroll to a negative y is clamped back to 0, and only then is
					// pull-down refresh allowed.
					if (y <= 0) {
						v_test_SV.scrollTo(0, 0);
						mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);    // 顶下刷新

					} else {
						mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.NONE);    // 禁止刷新

					}
					// The distance is 0 exactly when the last child's bottom equals the visible
					// height plus the scroll offset, for example a bottom of 2400 = height 1608 +
					// scroll 792. mItemList_Mode[0] is BOTH only after a reply with hasMore, so
					// load-more is offered only when another page exists.
					View view = v_test_LL.getChildAt(v_test_LL.getChildCount() - 1);
					int distanceToBottom = view.getBottom();
					distanceToBottom -= (v_test_SV.getHeight() + v_test_SV.getScrollY());
					if (distanceToBottom == 0 && mItemList_Mode[0].equals(PtrFrameLayout.Mode.BOTH)) {
						mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.LOAD_MORE);    // 上拉加载

					}
					v_test_scroll_Y = y;

					// The clamped height goes to the pull frame, to the banner view and to the
					// hidden lists, so that all of them agree on where the banner ends.
					int bannerHTemp = getNeedChangeBannerHeight(y);

					mRefreshFrameLayout.setBannerHeight(bannerHTemp);
					mUI.setBannerLayoutParams(bannerHTemp);

					updateOtherListByCurrentList(bannerHTemp);
				}
			}
		});

		// 作业页滑动事件
		v_homework_SV.setScrollViewListener(new ScrollviewForOpenScrollchange.ScrollViewListener() {

			// Same steps as the test listener, applied to the homework list and mItemList_Mode[1].
			@Override
			public void onScrollChanged(ScrollviewForOpenScrollchange scrollView, int x, int y, int oldx, int oldy) {
				if (v_homework_SV.getVisibility() == View.VISIBLE) {

					if (y <= 0) {
						// 滑动到顶部事件
						v_homework_SV.scrollTo(0, 0);
						mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);    // 顶下刷新
					} else {
						mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.NONE);    // 禁止刷新
					}
					View view = v_homework_LL.getChildAt(v_homework_LL.getChildCount() - 1);
					int distanceToBottom = view.getBottom();
					distanceToBottom -= (v_homework_SV.getHeight() + v_homework_SV.getScrollY());
					if (distanceToBottom == 0 && mItemList_Mode[1].equals(PtrFrameLayout.Mode.BOTH)) {
						mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.LOAD_MORE);    // 上拉加载
					}
					v_homework_scroll_Y = y;


					int bannerHTemp = getNeedChangeBannerHeight(y);

					mRefreshFrameLayout.setBannerHeight(bannerHTemp);
					mUI.setBannerLayoutParams(bannerHTemp);

					updateOtherListByCurrentList(bannerHTemp);
				}
			}
		});

		v_testpaper_SV.setScrollViewListener(new ScrollviewForOpenScrollchange.ScrollViewListener() {

			// Same steps as the test listener, applied to the same-city paper list and
			// mItemList_Mode[2].
			@Override
			public void onScrollChanged(ScrollviewForOpenScrollchange scrollView, int x, int y, int oldx, int oldy) {
				if (v_testpaper_SV.getVisibility() == View.VISIBLE) {

					if (y <= 0) {
						// 滑动到顶部事件
						v_testpaper_SV.scrollTo(0, 0);
						mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);    // 顶下刷新

					} else {
						mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.NONE);    // 禁止刷新
					}
					View view = v_testpaper_LL.getChildAt(v_testpaper_LL.getChildCount() - 1);
					int distanceToBottom = view.getBottom();
					distanceToBottom -= (v_testpaper_SV.getHeight() + v_testpaper_SV.getScrollY());
					if (distanceToBottom == 0 && mItemList_Mode[2].equals(PtrFrameLayout.Mode.BOTH)) {
						mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.LOAD_MORE);    // 上拉加载
					}
					v_testpaper_scroll_Y = y;
					int bannerHTemp = getNeedChangeBannerHeight(y);

					mRefreshFrameLayout.setBannerHeight(bannerHTemp);
					mUI.setBannerLayoutParams(bannerHTemp);

					updateOtherListByCurrentList(bannerHTemp);
				}
			}
		});

		// 周练列表
		v_weekexercise_SV.setScrollViewListener(new ScrollviewForOpenScrollchange.ScrollViewListener() {

			// Same steps as the test listener, applied to the weekly list and mItemList_Mode[3].
			@Override
			public void onScrollChanged(ScrollviewForOpenScrollchange scrollView, int x, int y, int oldx, int oldy) {
				if (v_weekexercise_SV.getVisibility() == View.VISIBLE) {

					if (y <= 0) {
						// 滑动到顶部事件
						v_weekexercise_SV.scrollTo(0, 0);
						mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);    // 顶下刷新

					} else {
						mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.NONE);    // 禁止刷新
					}
					View view = v_weekexercise_SV.getChildAt(v_weekexercise_SV.getChildCount() - 1);
					int distanceToBottom = view.getBottom();
					distanceToBottom -= (v_weekexercise_SV.getHeight() + v_weekexercise_SV.getScrollY());
					if (distanceToBottom == 0 && mItemList_Mode[3].equals(PtrFrameLayout.Mode.BOTH)) {
						mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.LOAD_MORE);    // 上拉加载
					}
					v_weekexercise_scroll_Y = y;

					int bannerHTemp = getNeedChangeBannerHeight(y);

					mRefreshFrameLayout.setBannerHeight(bannerHTemp);
					mUI.setBannerLayoutParams(bannerHTemp);

					updateOtherListByCurrentList(bannerHTemp);
				}
			}
		});

		// new图标
		v_test_new_IV = (ImageView) findViewById(R.id.v_test_new_IV);
		// Each tab has a badge in the tab row and a twin badge in the top bar copy; every badge
		// update in this class sets both.
		v_test_new_TV = (TextView) findViewById(R.id.v_test_new_TV);
		v_homework_new_IV = (ImageView) findViewById(R.id.v_homework_new_IV);
		v_homework_new_TV = (TextView) findViewById(R.id.v_homework_new_TV);
		v_testpaper_new_IV = (ImageView) findViewById(R.id.v_testpaper_new_IV);
		v_testpaper_new_TV = (TextView) findViewById(R.id.v_testpaper_new_TV);
		v_weekexercise_new_IV = (ImageView) findViewById(R.id.v_weekexercise_new_IV);
		v_weekexercise_new_TV = (TextView) findViewById(R.id.v_weekexercise_new_TV);

		// top new 图标
		v_top_test_new_IV = (ImageView) findViewById(R.id.v_top_test_new_IV);
		v_top_test_new_TV = (TextView) findViewById(R.id.v_top_test_new_TV);
		v_top_homework_new_IV = (ImageView) findViewById(R.id.v_top_homework_new_IV);
		v_top_homework_new_TV = (TextView) findViewById(R.id.v_top_homework_new_TV);
		v_top_testpaper_new_IV = (ImageView) findViewById(R.id.v_top_testpaper_new_IV);
		v_top_testpaper_new_TV = (TextView) findViewById(R.id.v_top_testpaper_new_TV);
		v_top_weekexercise_new_IV = (ImageView) findViewById(R.id.v_top_weekexercise_new_IV);
		v_top_weekexercise_new_TV = (TextView) findViewById(R.id.v_top_weekexercise_new_TV);

		// Tab图标
		v_test_bar_IV = (ImageView) findViewById(R.id.v_test_bar_IV);
		v_homework_IV = (ImageView) findViewById(R.id.v_homework_IV);
		v_testpaper_IV = (ImageView) findViewById(R.id.v_testpaper_IV);
		v_weekexercise_IV = (ImageView) findViewById(R.id.v_weekexercise_IV);
		// 顶部Tab图标
		v_top_test_bar_IV = (ImageView) findViewById(R.id.v_top_test_bar_IV);
		v_top_homework_IV = (ImageView) findViewById(R.id.v_top_homework_IV);
		v_top_testpaper_IV = (ImageView) findViewById(R.id.v_top_testpaper_IV);
		v_top_weekexercise_IV = (ImageView) findViewById(R.id.v_top_weekexercise_IV);

		// 筛选按钮
		rl_test_fil_IV = (RelativeLayout) findViewById(R.id.rl_test_fil_IV);
		rl_homework_fil_IV = (RelativeLayout) findViewById(R.id.rl_homework_fil_IV);
		v_test_fil_IV = (ImageView) findViewById(R.id.v_test_fil_IV);
		mIV_HomeworkFil = (ImageView) findViewById(R.id.v_homework_fil_IV);
		mIV_TestpaperFil = (ImageView) findViewById(R.id.v_testpaper_fil_IV);

		// 切换页面 事件
		v_test_bar_IV.setOnClickListener(this);
		// All four tab icons lead to onClick, which switches the visible list, reloads it when
		// empty and restores its banner height.
		v_homework_IV.setOnClickListener(this);
		v_testpaper_IV.setOnClickListener(this);
		v_weekexercise_IV.setOnClickListener(this);

		// 底部默认列表高度占位
		rl_test_seize = (RelativeLayout) findViewById(R.id.rl_test_seize);
		rl_homework_seize = (RelativeLayout) findViewById(R.id.rl_homework_seize);
		rl_testpaper_seize = (RelativeLayout) findViewById(R.id.rl_testpaper_seize);
		rl_weekexercise_seize = (RelativeLayout) findViewById(R.id.rl_weekexercise_seize);

		rl_test_gray_fill = (RelativeLayout) findViewById(R.id.rl_test_gray_fill);
		rl_homework_gray_fill = (RelativeLayout) findViewById(R.id.rl_homework_gray_fill);

		// Uses DEFAULT_RL_LIST_HEIGHT and bannerHeight from getFinalHeight, so the placeholder
		// views and the banner get their starting sizes here.
		defaultListHeight();

		// 判断登录
		int logState = AppMsgSharedpreferences.getInstance().getLoginState();
		// A stored login state of 0 means logged out throughout this class. The test and homework
		// lists then show login prompts, and the weekly panel offers the level-0 action, which
		// onClick maps to LoginActivity.
		if (logState == 0) {
			isLogin = false;
			fillForNotLogin();
			// 更新周练
			v_weekexercise_state_operation.setVisibility(View.VISIBLE);
			v_weekexercise_state_not_open.setVisibility(View.GONE);
			v_weekexercise_state_operation.getDrawable().setLevel(0);	// 登录操作
			v_weekexercise_state_describe.setText(R.string.weekexercise_not_login_or_bound);
		} else {
			isLogin = true;
			// 判断有没完善信息
			isWSXX = UtilMethod.checkUserInfor();
			// isWSXX is the result of UtilMethod.checkUserInfor(). When it is false the filter
			// buttons are disabled, and the weekly panel offers the level-1 action, which opens
			// TabMyUserDetailActivity.
			if (!isWSXX) {
				// 未完善信息时禁用筛选按钮
				v_test_fil_IV.setEnabled(false);
				mIV_HomeworkFil.setEnabled(false);

				// 更新周练
				v_weekexercise_state_operation.setVisibility(View.VISIBLE);
				v_weekexercise_state_not_open.setVisibility(View.GONE);
				v_weekexercise_state_operation.getDrawable().setLevel(1);	// 绑定操作
				v_weekexercise_state_describe.setText(R.string.weekexercise_not_login_or_bound);
			} else {
				v_test_fil_IV.setEnabled(true);
				mIV_HomeworkFil.setEnabled(true);
			}
		}

		// 绑定点击事件
		v_test_fil_IV.setOnClickListener(this);
		mIV_HomeworkFil.setOnClickListener(this);
		mIV_TestpaperFil.setOnClickListener(this);

	}

	/**
	 * Sets each list's placeholder to DEFAULT_RL_LIST_HEIGHT dp, for example 290 dp, and the
	 * banner to bannerHeight pixels. The default banner image is half the screen width tall, so a
	 * 1080 px wide screen gets a 540 px image.
	 */
	private void defaultListHeight() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_test_seize
				.getLayoutParams();
		params.height = UtilMethod.dipToPixel(mContext, DEFAULT_RL_LIST_HEIGHT);
		rl_test_seize.setLayoutParams(params);
		//
		params = (LinearLayout.LayoutParams) rl_homework_seize.getLayoutParams();
		params.height = UtilMethod.dipToPixel(mContext, DEFAULT_RL_LIST_HEIGHT);
		rl_homework_seize.setLayoutParams(params);

		params = (LinearLayout.LayoutParams) rl_testpaper_seize.getLayoutParams();
		params.height = UtilMethod.dipToPixel(mContext, DEFAULT_RL_LIST_HEIGHT);
		rl_testpaper_seize.setLayoutParams(params);

		params = (LinearLayout.LayoutParams) rl_weekexercise_seize.getLayoutParams();
		params.height = UtilMethod.dipToPixel(mContext, DEFAULT_RL_LIST_HEIGHT);
		rl_weekexercise_seize.setLayoutParams(params);


		mUI.setBannerLayoutParams(bannerHeight);
		// 默认banner 高度
		params = (LinearLayout.LayoutParams) v_banner_default.getLayoutParams();
		params.height = scWidth / 2;
		v_banner_default.setLayoutParams(params);

		mRefreshFrameLayout.setBannerHeight(bannerHeight);
	}


	/**
	 * Builds two PullToRefreshHeaderViewForYjy views: mode 0 as the header and mode 1 as the
	 * footer. Only the footer reports to this fragment's item listener. Both are registered as UI
	 * handlers and are told which frame they belong to.
	 */
	private void resetPullToRefreshView() {
		// 刷新控件相关
		mRefreshFrameLayout = (PtrFrameLayoutForYjy) findViewById(R.id.v_test_FL);

		PullToRefreshHeaderViewForYjy header = new PullToRefreshHeaderViewForYjy(mContext);
		header.setPullMode(0);
		PullToRefreshHeaderViewForYjy v_test_FL_foot = new PullToRefreshHeaderViewForYjy(mContext);
		v_test_FL_foot.setPullMode(1);
		v_test_FL_foot.setOnUpdateItemListener(this);

		mRefreshFrameLayout.setHeaderView(header);
		mRefreshFrameLayout.addPtrUIHandler(header);
		mRefreshFrameLayout.setFooterView(v_test_FL_foot);
		mRefreshFrameLayout.addPtrUIHandler(v_test_FL_foot);

		// Every pull and load-more gesture, whatever the tab, ends in v_test_prtHandler, which
		// branches on mCurrentLinearLayout.
		mRefreshFrameLayout.setPtrHandler(v_test_prtHandler);
		initPullToRefreshView(mRefreshFrameLayout);

		header.setPtrFrameLayout(mRefreshFrameLayout);
		v_test_FL_foot.setPtrFrameLayout(mRefreshFrameLayout);

	}

	/**
	 * 刷新控件 控制器
	 */
	PtrDefaultHandler2 v_test_prtHandler = new PtrDefaultHandler2() {

		// Load-more closes the frame's own spinner at once, because each list request brings its
		// own progress dialog. Loading then continues from the pageNum stored in the visible
		// list's filter bean, or from mLastWeekId for the weekly list.
		@Override
		public void onLoadMoreBegin(PtrFrameLayout frame) {
			mRefreshFrameLayout.refreshComplete();    // 取消刷新

			if (mCurrentLinearLayout == v_test_LL) {
				if (filTestBean != null)
					getTestList(filTestBean);
			} else if (mCurrentLinearLayout == v_homework_LL) {
				if (filHomeWorkBean != null)
					getHomeWorkMarkList(filHomeWorkBean);
			} else if (mCurrentLinearLayout == v_testpaper_LL) {
				if (filTestPagerBean != null)
					getTestPaperList(filTestPagerBean);
			} else {	// 周练页面
				getWeekExerciseList(mLastWeekId);
			}
		}

		// Except for the paper list when logged out or after a filter, a refresh goes through
		// getMarkHomeNewNum: counts are fetched again first, and the tag 5 reply reloads the
		// visible list. Setting firstGetTime to "0" resets the time anchor, which the next first
		// page then takes from serverTime.
		@Override
		public void onRefreshBegin(PtrFrameLayout frame) {
			mRefreshFrameLayout.refreshComplete();    // 取消刷新

			if (mCurrentLinearLayout == v_weekexercise_LL) {					// 周练页面
				getMarkHomeNewNum();
			} else if (mCurrentLinearLayout == v_test_LL) {						// 测评页面
				filTestBean.firstGetTime = "0";
				getMarkHomeNewNum();
			} else if (mCurrentLinearLayout == v_homework_LL) {					// 作业页面
				getMarkHomeNewNum();
			} else if (!isLogin || mRefreshPaperByFilt) {						// 名卷页面，未登录或由筛选触发
				mRefreshPaperByFilt = false;
				filTestPagerBean.firstGetTime = "0";
				getTestPaperList(filTestPagerBean);
			} else {															// 名卷页面，已登录，需要刷新header数据
				filTestPagerBean.firstGetTime = "0";
				getMarkHomeNewNum();
			}
		}
	};

	/**
	 * With setPullToRefresh(false) a refresh starts on release, not while still pulling. The
	 * header must be pulled 1.2 times its own height, and finger movement is damped by a
	 * resistance of 1.7.
	 */
	private void initPullToRefreshView(PtrFrameLayout fl) {

		fl.setResistance(1.7f);
		fl.setRatioOfHeaderHeightToRefresh(1.2f);
		fl.setDurationToClose(200);
		fl.setDurationToCloseHeader(1000);
		fl.setPullToRefresh(false);
		fl.setKeepHeaderWhenRefresh(true);
	}

	/**
	 * 点击事件处理。
	 */
	@Override
	public void onClick(View v) {
		// Ids come from this fragment's views and from the look-product dialog, which was built
		// with this fragment as its click listener.
		switch (v.getId()) {
			// mSelectLookProductDialog is set in the v_pointanymore case, which is the only place
			// this dialog is built.
			case R.id.btn_look_product_byme:		// 进入购买列表
				WeekExerPurchListActivity.launch(getActivity());
				mSelectLookProductDialog.dismiss();
				break;
			case R.id.btn_look_other_product:		// 进入超市列表
				WeekExerProdListActivity.launch(getActivity());
				mSelectLookProductDialog.dismiss();
				break;
			// The filter screen opens with 0, 1 or 2 for tests, homework or papers. The receiver's
			// broadcast_file branch later applies the filter values to the bean of whichever list
			// is visible.
			case R.id.v_test_fil_IV:    // 筛选测试页
				TabMarkHomeFiltActivity.launchActivity(getActivity(), 0);
				break;
			case R.id.v_homework_fil_IV:    // 筛选作业页
				TabMarkHomeFiltActivity.launchActivity(getActivity(), 1);
				break;
			case R.id.v_testpaper_fil_IV:    // 筛选同城名卷页
				TabMarkHomeFiltActivity.launchActivity(getActivity(), 2);
				break;
			case R.id.v_weekexercise_state_operation: {	// 点击周练状态图标跳转
				// The drawable level of the state icon encodes the action: 0 login, 1 user
				// details, 2 product list. resetView, the login and logout branches and
				// addWeekExerciseListView set these levels.
				int level = v_weekexercise_state_operation.getDrawable().getLevel();
				if (level == 0) {// 去登录
					LoginActivity.launch(getActivity());
				} else if (level == 1) {// 绑定
					TabMyUserDetailActivity.launchActivity(getActivity());
				} else if (level == 2) {// 去超市
					WeekExerProdListActivity.launch(getActivity());
				}
				break;
			}
			case R.id.v_pointanymore: // 点击周练查看更多
				// Both branches build the same dialog and pass mPracticeState to it.
				if (mPracticeState == 4) {	// 未购买
					mSelectLookProductDialog = new SelectLookProductDialog(getActivity());
					mSelectLookProductDialog.builder(this, mPracticeState)
							.setCancelable(true)
							.setCanceledOnTouchOutside(true)
							.show();
				} else {					// 已购买或未开通。
					mSelectLookProductDialog = new SelectLookProductDialog(getActivity());
					mSelectLookProductDialog.builder(this, mPracticeState)
							.setCancelable(true)
							.setCanceledOnTouchOutside(true)
							.show();
				}
				break;

			// The default label sits in the middle of the switch but matches only ids that have no
			// case, so the tab cases below are still reached by their own ids.
			default:
				break;
			// A tab switch records the list, shows only its ScrollView (the others become
			// INVISIBLE), loads the list if it holds only its header, restores the banner for the
			// list's saved offset and updates the filter icon.
			case R.id.v_test_bar_IV:
				mCurrentLinearLayout = v_test_LL;

				v_yjy_work_add.setVisibility(View.GONE);
				v_test_SV.setVisibility(View.VISIBLE);

				v_homework_SV.setVisibility(View.INVISIBLE);
				v_testpaper_SV.setVisibility(View.INVISIBLE);
				v_weekexercise_SV.setVisibility(View.INVISIBLE);

				if (v_test_LL.getChildCount() <= 1) {    // 除底部 小于等于 1 更新
					getTestList(filTestBean);
				}

				changeTopTabState(v_test_bar_IV);

				updateBannerH(v_test_scroll_Y);
				updateFilNewIcon();

				break;
			case R.id.v_homework_IV:
				mCurrentLinearLayout = v_homework_LL;

				v_yjy_work_add.setVisibility(View.VISIBLE);
				v_test_SV.setVisibility(View.INVISIBLE);

				v_homework_SV.setVisibility(View.VISIBLE);

				v_testpaper_SV.setVisibility(View.INVISIBLE);
				v_weekexercise_SV.setVisibility(View.INVISIBLE);

				// Two children here are the header and the spacer added in resetView, so the list
				// has no rows yet. Loading starts with unmarked tasks, and that reply requests the
				// marked list next.
				if (v_homework_LL.getChildCount() <= 2) {    // 除底部 小于等于 2 更新
					getHomeWorkUnMarkList();
				}

				changeTopTabState(v_homework_IV);
				updateBannerH(v_homework_scroll_Y);
				updateFilNewIcon();

				break;
			case R.id.v_testpaper_IV:
				mCurrentLinearLayout = v_testpaper_LL;

				v_yjy_work_add.setVisibility(View.GONE);
				v_test_SV.setVisibility(View.INVISIBLE);

				v_homework_SV.setVisibility(View.INVISIBLE);
				v_testpaper_SV.setVisibility(View.VISIBLE);
				v_weekexercise_SV.setVisibility(View.INVISIBLE);

				// Logged-in users reload through the count request, so the badge is refreshed too.
				// Logged-out users get the paper list directly, because getMarkHomeNewNum sends no
				// request for them.
				if (v_testpaper_LL.getChildCount() <= 2) { // 除底部 小于等于 2 更新
					if (isLogin) {
						// 请求new图标
						getMarkHomeNewNum();
					} else {
						// 更新同名名卷
						getTestPaperList(filTestPagerBean);
					}
				}

				changeTopTabState(v_testpaper_IV);
				updateBannerH(v_testpaper_scroll_Y);
				updateFilNewIcon();
				break;
			case R.id.v_weekexercise_IV:
				mCurrentLinearLayout = v_weekexercise_LL;

				v_yjy_work_add.setVisibility(View.GONE);
				v_test_SV.setVisibility(View.INVISIBLE);

				v_homework_SV.setVisibility(View.INVISIBLE);
				v_testpaper_SV.setVisibility(View.INVISIBLE);
				v_weekexercise_SV.setVisibility(View.VISIBLE);

				// Empty means the header alone, or the header plus the spacer from resetView,
				// which is recognised by its id.
				if ((v_weekexercise_LL.getChildCount() < 2) || ((v_weekexercise_LL.getChildCount() == 2)
						&& (v_weekexercise_LL.getChildAt(1).getId() == fillView_weekexercise.getId()))) {	// 有底下的占位view存在
					getWeekExerciseList("0");
				}

				changeTopTabState(v_weekexercise_IV);
				updateBannerH(v_weekexercise_scroll_Y);
				break;
			// Opens the banner-detail screen on a fixed guide page, using request code 16 and
			// starting it from the host activity.
			case R.id.v_yjy_work_add:
				Intent intent = new Intent(getActivity(), MarkBannerDetailActivity.class);
				intent.putExtra("link", "https://api.school.example/html5/guide");
				getActivity().startActivityForResult(intent, 16);
				break;
		}
	}

	// 切换顶部 Tab 图标状态
	private void changeTopTabState(ImageView v) {
		// Gives exactly one of the four tabs its selected drawable, in both the tab row and the
		// top copy; the other three get their selector drawables back.
		if (v.getId() == R.id.v_test_bar_IV) {
			v_test_bar_IV.setImageResource(R.drawable.yjy_nav_exam_slc_dwn);
			v_top_test_bar_IV.setImageResource(R.drawable.yjy_nav_exam_slc_dwn);
		} else {
			v_test_bar_IV.setImageResource(R.drawable.exam_selector);
			v_top_test_bar_IV.setImageResource(R.drawable.exam_selector);
		}
		if (v.getId() == R.id.v_homework_IV) {
			v_homework_IV.setImageResource(R.drawable.yjy_nav_assignment_slc_dwn);
			v_top_homework_IV.setImageResource(R.drawable.yjy_nav_assignment_slc_dwn);
		} else {
			v_homework_IV.setImageResource(R.drawable.homework_selector);
			v_top_homework_IV.setImageResource(R.drawable.homework_selector);
		}
		if (v.getId() == R.id.v_testpaper_IV) {
			v_testpaper_IV.setImageResource(R.drawable.yjy_nav_testpaper_slc_dwn);
			v_top_testpaper_IV.setImageResource(R.drawable.yjy_nav_testpaper_slc_dwn);
		} else {
			v_testpaper_IV.setImageResource(R.drawable.test_selector);
			v_top_testpaper_IV.setImageResource(R.drawable.test_selector);
		}
		if (v.getId() == R.id.v_weekexercise_IV) {
			v_weekexercise_IV.setImageResource(R.drawable.btn_weekexercise_nonevip_sel);
			v_top_weekexercise_IV.setImageResource(R.drawable.btn_weekexercise_nonevip_sel);
		} else {
			v_weekexercise_IV.setImageResource(R.drawable.weekexercise_vip_selector);
			v_top_weekexercise_IV.setImageResource(R.drawable.weekexercise_vip_selector);
		}
	}

	/**
	 * banner数据
	 */
	private void getBannerList() {
		// Tag 4. Its reply also calls getMarkHomeNewNum, which is what starts the first load of
		// every list.
		httpRequest.postFileOrStringRequest(4, "https://api.school.example/public/banner", null,
				HttpProgressDialog.createDialog(mContext), this);
	}

	/**
	 * -1 means no week has been rendered yet. setWeekExercisePracticeItem seeds it from the first
	 * week, so no separator is drawn before that week.
	 */
	private int mLastServiceStatus = -1;			// 最新的上一周的服务状态
	/**
	 * "0" requests the first page and also tells addWeekExerciseListView to clear the list. After
	 * each reply it holds the id of the last week received, which the next load-more sends.
	 */
	private String mLastWeekId = "0";
	/**
	 * 获取周练数据
	 */
	private void getWeekExerciseList(String lastWeekId) {
		// Asks for 5 weeks after lastWeekId under CODE_REQUEST_WEEKEXERCISE and sets the lock,
		// which only the success or failure callback clears.
		HashMap<String, Object> params = new HashMap<>();
		params.put("lastWeekId", lastWeekId);
		params.put("pageSize", "5");	//5个周的练习
		mWeekExerSyncLock = true;
		// 请求周练列表
		httpRequest.postFileOrStringRequestNoDialog(CODE_REQUEST_WEEKEXERCISE,
				"https://api.school.example/ipractice/practice/get-practice-list",
				params, progressDialog, this);
	}

	/**
	 * 获取名卷数据
	 */
	private void getTestPaperList(FilTestPaperBean filTestPagerBean) {
		// Tag 3. Sends the paging fields (firstGetTime, pageNum, pageAmount), the filter fields
		// and the current coordinates from MsxApplication; the reply advances pageNum in the same
		// bean.
		HashMap<String, Object> params = new HashMap<>();
		params.put("firstGetTime", filTestPagerBean.firstGetTime);
		params.put("pageNum", filTestPagerBean.pageNum);
		params.put("pageAmount", filTestPagerBean.pageAmount);
		params.put("testName", filTestPagerBean.testName);
		params.put("subjectName", filTestPagerBean.subjectName);
		params.put("startTime", filTestPagerBean.startTime);
		params.put("endTime", filTestPagerBean.endTime);
		params.put("longitude", MsxApplication.getInstance().getLongitude());
		params.put("latitude", MsxApplication.getInstance().getLatitude());
		// 请求同城试卷对象
		httpRequest.postFileOrStringRequest(3, "https://api.school.example/v3/famous-paper",
				params, HttpProgressDialog.createDialog(mContext), this);
	}

	/**
	 * 获取待批阅作业
	 */
	private void getHomeWorkUnMarkList() {
		// Tag 1, sent only when logged in with completed info. Otherwise nothing is sent, and the
		// list keeps the prompt placed by fillForNotLogin or getMarkHomeNewNum.
		if (isLogin && isWSXX) { // 登陆
			// 请求作业对象
			httpRequest.postFileOrStringRequest(1,
					"https://api.school.example/yjy/paper/task", null, HttpProgressDialog.createDialog(mContext), this);
		}
	}

	/**
	 * 获取已批阅作业
	 *
	 * @param filHomeWorkBean 筛选对象
	 */
	private void getHomeWorkMarkList(FilHomeWorkBean filHomeWorkBean) {
		// Tag 2. The reply sets firstGetTime on page 0 and advances pageNum in filHomeWorkBean for
		// load-more.
		HashMap<String, Object> params = new HashMap<>();
		params.put("firstGetTime", filHomeWorkBean.firstGetTime);
		params.put("pageNum", filHomeWorkBean.pageNum);
		params.put("pageAmount", filHomeWorkBean.pageAmount);
		params.put("testName", filHomeWorkBean.testName);
		params.put("subjectName", filHomeWorkBean.subjectName);
		params.put("score", filHomeWorkBean.score);
		params.put("startTime", filHomeWorkBean.startTime);
		params.put("endTime", filHomeWorkBean.endTime);
		// 请求列表对象
		httpRequest.postFileOrStringRequest(2,
				"https://api.school.example/yjy/paper/report34",
				params, HttpProgressDialog.createDialog(mContext), this);
	}

	/**
	 * 获取测试list
	 *
	 * @param filTestBean 筛选对象
	 */
	private void getTestList(FilTestBean filTestBean) {
		// Tag 0, sent only when logged in with completed info. Unlike the paper and homework
		// requests, firstGetTime is not sent.
		if (isLogin && isWSXX) { // 登陆
			HashMap<String, Object> params = new HashMap<>();
			params.put("pageNum", filTestBean.pageNum);
			params.put("pageAmount", filTestBean.pageAmount);
			params.put("testName", filTestBean.testName);
			params.put("subjectName", filTestBean.subjectName);
			params.put("score", filTestBean.score);
			params.put("startTime", filTestBean.startTime);
			params.put("endTime", filTestBean.endTime);
			// 请求列表对象
			httpRequest.postFileOrStringRequest(0,
					"https://api.school.example/yjy/teacher/report",
					params, HttpProgressDialog.createDialog(mContext), this);
		}
	}

	/**
	 * 控制筛选图标显示
	 */
	private void updateFilNewIcon() {
		// Shows the active-filter drawable when any field of the visible list's bean is set, and
		// the idle drawable otherwise; the paper bean has no score field. The weekly list has no
		// filter icon, so nothing changes while it is visible.
		if (v_test_SV.getVisibility() == View.VISIBLE) {
			if (UtilMethod.isNull(filTestBean.testName) && UtilMethod.isNull(filTestBean.subjectName)
					&& UtilMethod.isNull(filTestBean.score) && UtilMethod.isNull(filTestBean.startTime)
					&& UtilMethod.isNull(filTestBean.endTime)) {
				v_test_fil_IV.setImageResource(R.drawable.btn_waitscreen_selector);
			} else {
				v_test_fil_IV.setImageResource(R.drawable.btn_screenning_selector);
			}
		} else if (v_homework_SV.getVisibility() == View.VISIBLE) {
			if (UtilMethod.isNull(filHomeWorkBean.testName) && UtilMethod.isNull(filHomeWorkBean.subjectName)
					&& UtilMethod.isNull(filHomeWorkBean.score) && UtilMethod.isNull(filHomeWorkBean.startTime)
					&& UtilMethod.isNull(filHomeWorkBean.endTime)) {
				mIV_HomeworkFil.setImageResource(R.drawable.btn_waitscreen_selector);
			} else {
				mIV_HomeworkFil.setImageResource(R.drawable.btn_screenning_selector);
			}
		} else if (v_testpaper_SV.getVisibility() == View.VISIBLE) {
			if (UtilMethod.isNull(filTestPagerBean.testName) && UtilMethod.isNull(filTestPagerBean.subjectName)
					&& UtilMethod.isNull(filTestPagerBean.startTime) && UtilMethod.isNull(filTestPagerBean.endTime)) {
				mIV_TestpaperFil.setImageResource(R.drawable.btn_waitscreen_selector);
			} else {
				mIV_TestpaperFil.setImageResource(R.drawable.btn_screenning_selector);
			}
		}
	}

	/**
	 * 更改banner高度
	 *
	 * @param scroll_y 当前需要刷新scroll_y
	 */
	private void updateBannerH(int scroll_y) {

		// Called on a tab switch with the saved offset of the list now shown. A list that is
		// already scrolled must not be pulled down to refresh.
		if (scroll_y > 0) {    // 置0
			mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.NONE);    // 禁止刷新
		}

		int currentBannerH = mUI.getBannerHeight();

		int bannerHTemp;

		if (bannerHeight - scroll_y <= tabHeight) {
			bannerHTemp = tabHeight;
		} else if (scroll_y >= bannerHeight) {
			bannerHTemp = bannerHeight;
        } else {
            bannerHTemp = bannerHeight - scroll_y;
        }
		// The height is clamped the same way as in getNeedChangeBannerHeight. Only when it differs
		// from the banner's current height does this code pass start and end heights to
		// mUI.handlerToUpdateBanner and line up the hidden lists.
		if (currentBannerH != bannerHTemp) {
			int startH = currentBannerH, endH = bannerHTemp;
			mUI.handlerToUpdateBanner(mRefreshFrameLayout, startH, endH);
			updateOtherListByCurrentList(bannerHTemp);    // 判断当前bannerHTemp过滤其他界面
		}
	}

	/**
	 * 过滤当前界面之外的View
	 *
	 * @param bannerHTemp 通过当前界面的滚动距离得出bannerH
	 */
	private void updateOtherListByCurrentList(int bannerHTemp) {

		// Keeps the hidden lists in step with the banner. A hidden list whose own offset still
		// leaves the banner above the tab row is scrolled to bannerHeight - bannerHTemp, the
		// offset that gives the same banner height. With bannerHeight 786 and the banner now at
		// 486, such a list scrolls to 300; lists already scrolled past that point keep their
		// offset.
		if (mCurrentLinearLayout != v_test_LL && isUpdateOtherList(v_test_scroll_Y)) {
			// A negative result, which a banner taller than bannerHeight would give, is clamped to
			// 0.
			v_test_scroll_Y = bannerHeight - bannerHTemp < 0 ? 0 : bannerHeight - bannerHTemp;

			v_test_SV.scrollTo(0, v_test_scroll_Y);
		}
		if (mCurrentLinearLayout != v_homework_LL && isUpdateOtherList(v_homework_scroll_Y)) {
			v_homework_scroll_Y = bannerHeight - bannerHTemp < 0 ? 0 : bannerHeight - bannerHTemp;

			v_homework_SV.scrollTo(0, v_homework_scroll_Y);
		}
		if (mCurrentLinearLayout != v_testpaper_LL && isUpdateOtherList(v_testpaper_scroll_Y)) {
			v_testpaper_scroll_Y = bannerHeight - bannerHTemp < 0 ? 0 : bannerHeight - bannerHTemp;

			v_testpaper_SV.scrollTo(0, v_testpaper_scroll_Y);
		}
		if (mCurrentLinearLayout != v_weekexercise_LL && isUpdateOtherList(v_weekexercise_scroll_Y)) {
			v_weekexercise_scroll_Y = bannerHeight - bannerHTemp < 0 ? 0 : bannerHeight - bannerHTemp;

			v_weekexercise_SV.scrollTo(0, v_weekexercise_scroll_Y);
		}
	}

	/**
	 * 判断高度是否更新
	 *
	 * @param otherY
	 * @return 更新为true, 否则为false
	 */
	private boolean isUpdateOtherList(int otherY) {
		// True while otherY <= bannerHeight - tabHeight, for example up to 540 when bannerHeight
		// is 786 and tabHeight 246; beyond that, the list has already collapsed the banner to the
		// tab row.
		return bannerHeight - otherY >= tabHeight;
	}

	/**
	 * 通过滚动的距离计算需要改变的banner高度
	 *
	 * @param y 滚动距离
	 * @return 需要改变高度
	 */
	private int getNeedChangeBannerHeight(int y) {
		// The banner loses one pixel of height per pixel scrolled and stops at tabHeight. With
		// bannerHeight 786 and tabHeight 246, y = 300 gives 486 and y = 600 gives 246.
		int bannerHTemp;    // 查找并改变高度
		if (bannerHeight - y <= tabHeight) {
			bannerHTemp = tabHeight;
		} else if (y >= bannerHeight) {
			bannerHTemp = bannerHeight;
        } else {
            bannerHTemp = bannerHeight - y;
        }

		// The bottom shadow is hidden once the banner is within 16 dp of its floor: if 16 dp is 48
		// px, any height up to 246 + 48 = 294 px hides it.
		if (bannerHTemp - tabHeight <= UtilMethod.dp2px(mContext, 16)) {    // 隐藏底部阴影
			findViewById(R.id.v_need_hide_bottom_shade_IV).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.v_need_hide_bottom_shade_IV).setVisibility(View.VISIBLE);
		}
		return bannerHTemp;
	}

	/**
	 * Waits for the first layout pass so that the text view has a width, removes the listener so
	 * the code runs only once, and then calls setTextSizeForLeng(12, 14).
	 */
	private void setTextSizeForleng(final MyTextViewForTypefaceZH tv) {
		ViewTreeObserver vto = tv.getViewTreeObserver();

		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				tv.setTextSizeForLeng(12, 14);
			}
		});
	}

	/**
	 * 添加测试列表元素
	 *
	 * @param bean list Bean
	 */
	private void addTestListView(TeacherMarkListBean bean) {
		// Appends one page of teacher test reports. Page 0 removes every child after the header
		// and resets the running height and the last date, so later pages append under date
		// titles.
		if (bean.currentPage == 0) {
			v_test_LL.removeViews(1, v_test_LL.getChildCount() - 1);    //清除旧列表
			v_test_LL.postInvalidate();        // 刷新下
			h_current_test = h_all_first_item;
			currentTestLastDate = null;
		}
		for (final TeacherMarkListItemBean itemBean : bean.reportItems) {
			// datetime must hold a numeric timestamp string here; this line replaces it in the
			// bean with the formatted date.
			itemBean.datetime = UtilMethod.parseTimeYMD(Long.parseLong(itemBean.datetime));
			// A title is added only when the date changes, so one day's rows share a title.
			// currentTestLastDate carries over between pages, so a day split across two pages gets
			// no second title.
			if (currentTestLastDate == null || !itemBean.datetime.equals(currentTestLastDate)) {
				currentTestLastDate = itemBean.datetime;
				View view = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_test_date_item,
						null);
				((TextView) view.findViewById(R.id.v_mark_time_TV)).setText(itemBean.datetime);
				v_test_LL.addView(view);
				h_current_test += h_date_title;
			}
			View view = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_test_msg_item, null);
			final MyTextViewForTypefaceZH v_mark_name_TV = (MyTextViewForTypefaceZH) view.findViewById(R.id.v_mark_name_TV);
			v_mark_name_TV.setText(itemBean.paperName);
			setTextSizeForleng(v_mark_name_TV);
			((TextView) view.findViewById(R.id.v_mark_subject_TV)).setText(itemBean.paperCourse);
			((TextView) view.findViewById(R.id.v_mark_score_TV)).setText(itemBean.myScore);
			// The score ratio picks the colour: 54 of 90 is 0.6 and shows in the main colour,
			// while 53 of 90 is about 0.59 and shows red. Both strings must parse as floats.
			if ((Float.parseFloat(itemBean.myScore) / Float.parseFloat(itemBean.paperScore)) >= 0.6) {
				((TextView) view.findViewById(R.id.v_mark_score_TV)).setTextColor(getResources().getColor(R.color.c1_main));
			} else {
				((TextView) view.findViewById(R.id.v_mark_score_TV)).setTextColor(getResources().getColor(R.color.c7_text_red));
			}

			// 是否已读
			view.findViewById(R.id.v_teacher_mark_is_read_IV).setVisibility(itemBean.hasRead == 1 ? View.GONE : View.VISIBLE);

			// hasRead 1 hides the dot above and any other value shows it. The tag lets the
			// has-read broadcast find this row by reportID.
			view.setTag(itemBean);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Remembered so that the has-read broadcast can clear this row's dot if its
					// reportID search finds no match.
					mTestClickedView = v;
					ResultTestActivity.launch(getActivity(), "" + itemBean.reportID, itemBean.paperCourse, 1, itemBean.hasRead);
				}
			});
			v_test_LL.addView(view);
			h_current_test += h_test_msg;
		}
		// If only the header is left after this page, there are no reports at all. A full-viewport
		// placeholder is shown, and its image depends on whether any filter field is set.
		if (v_test_LL.getChildCount() <= 1) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_null, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(scWidth, scHeight);
			view.setLayoutParams(params);
			if (UtilMethod.isNull(filTestBean.testName) && UtilMethod.isNull(filTestBean.subjectName)
					&& UtilMethod.isNull(filTestBean.score) && UtilMethod.isNull(filTestBean.startTime)
					&& UtilMethod.isNull(filTestBean.endTime)) {

				((ImageView) view.findViewById(R.id.v_null_IV)).setImageResource(R.drawable.none_ch_lsy);
			} else {
				((ImageView) view.findViewById(R.id.v_null_IV)).setImageResource(R.drawable.yjy_fil_null);
			}
			v_test_LL.addView(view);
		} else if (h_current_test < (h_all_first_item + scHeight)) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(scWidth,
					(h_all_first_item - tabHeight + scHeight) - h_current_test);
			fillView_test.setBackgroundColor(getResources().getColor(R.color.c4_back));
			fillView_test.setLayoutParams(params);
			v_test_LL.addView(fillView_test);
		}
	}

	/**
	 * 添加 未批阅作业 元素
	 *
	 * @param taskListBean list Bean
	 */
	private void addHomeWorkUnMarkListView(StudentMarkTaskListBean taskListBean) {
		// Rebuilds the top part of the homework list from scratch. Tasks are split into three
		// groups (to do, waiting for answers, ready to mark), and each group that has tasks is
		// drawn under its own title. Each call clears everything after the header, so the marked
		// rows requested right afterwards (tag 2) end up below these groups.
		if (v_homework_LL.getChildCount() > 1) {
			// 大于一个时，表示已经存在，需要清空
			v_homework_LL.removeViews(1, v_homework_LL.getChildCount() - 1);    //清除旧列表
			v_homework_LL.postInvalidate();        // 刷新下
			h_current_homework = h_all_first_item;
			currentHomeWorkLastDate = null;
		}
		ArrayList<StudentMarkListTeacherListItemBean> homeWorkDo = new ArrayList<>();
		ArrayList<StudentMarkListTeacherListItemBean> homeWorkWait = new ArrayList<>();
		ArrayList<StudentMarkListTeacherListItemBean> homeWorkMark = new ArrayList<>();

		// getNetTime is treated as milliseconds and divided down to seconds, the unit of
		// answerOpenTime and endTime in the comparisons below.
		long currentTime = Long.parseLong(UtilMethod.getNetTime()) / 1000;
		// hasUploadAnswer 0 goes to the to-do group. A value of 1 goes to waiting while
		// answerOpenTime is still ahead and to marking once it has passed; any other value is
		// dropped. With now = 1000, answerOpenTime 1500 means waiting and 900 means marking.
		for (StudentMarkListTeacherListItemBean bean : taskListBean.taskItems) {
			if (bean.hasUploadAnswer == 0) {	// 未做作业。
				homeWorkDo.add(bean);
			} else if (bean.hasUploadAnswer == 1) {	// 已经做完
				if (bean.answerOpenTime > currentTime) {
					homeWorkWait.add(bean);
				} else {
					homeWorkMark.add(bean);
				}
			}
		}
		if (homeWorkDo.size() > 0) {
			// Any drawn group makes the marked list add its section header before its first row.
			isNeedCut = true;
			View viewTitle = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_test_date_item, null);
			((TextView) viewTitle.findViewById(R.id.v_mark_time_TV)).setText("做作业");
			v_homework_LL.addView(viewTitle);
			h_current_homework += h_date_title;
			for (final StudentMarkListTeacherListItemBean bean : homeWorkDo) {
				View view = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_work_msg_item, null);
				final MyTextViewForTypefaceZH v_un_mark_name_TV = (MyTextViewForTypefaceZH) view.findViewById(R.id.v_un_mark_name_TV);
				v_un_mark_name_TV.setText(bean.paperName);
				// An answerOpenTime of 0 means no deadline: the text is blank and both countdown
				// views are hidden.
				setTextSizeForleng(v_un_mark_name_TV);
				((TextView) view.findViewById(R.id.v_un_mark_subject_TV)).setText(bean.paperSubject);

				// 是否已读
				view.findViewById(R.id.v_un_mark_is_read_IV).setVisibility(bean.hasRead == 1 ? View.GONE : View.VISIBLE);

				// 截止时间
				if (bean.answerOpenTime == 0) {
					((TextView) view.findViewById(R.id.v_un_mark_deadline_TV)).setText("");
					((TextView) view.findViewById(R.id.v_un_mark_date_TV)).setVisibility(View.INVISIBLE);
					((TextView) view.findViewById(R.id.v_un_mark_time_TV)).setVisibility(View.INVISIBLE);
				} else {
					((TextView) view.findViewById(R.id.v_un_mark_deadline_TV)).setText("截止时间 " + UtilMethod
							.getStrTimeForStyle("" + bean.answerOpenTime, "yyyy-MM-dd HH:mm"));
					// A past deadline shows the expired style. Otherwise the seconds left are
					// passed to parseDJS_DHM, which returns the two strings for the date and time
					// views; for example 1500 - 1000 gives 500 s.
					if (currentTime > bean.answerOpenTime) {
						((TextView) view.findViewById(R.id.v_un_mark_date_TV)).setBackgroundResource(R.drawable.assignment_past);
						((TextView) view.findViewById(R.id.v_un_mark_time_TV)).setText("已过期");
					} else {
						String[] msgTemp = UtilMethod.parseDJS_DHM(bean.answerOpenTime - currentTime);
						((TextView) view.findViewById(R.id.v_un_mark_date_TV)).setText(msgTemp[0]);
						((TextView) view.findViewById(R.id.v_un_mark_time_TV)).setText(msgTemp[1]);
					}
				}

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 点击进入做作业界面
						view.setTag(bean);
						mHomeworkClickedView = view;
						StudentWorkDoActivity.launchActivity(getActivity(), bean.paperNumber, bean.reportID, bean.hasRead);
					}
				});
				v_homework_LL.addView(view);
				h_current_homework += h_homework_msg;
			}
		}

		if (homeWorkWait.size() > 0) {
			isNeedCut = true;
			View viewTitle = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_test_date_item, null);
			((TextView) viewTitle.findViewById(R.id.v_mark_time_TV)).setText("等待答案");
			v_homework_LL.addView(viewTitle);
			h_current_homework += h_date_title;
			for (final StudentMarkListTeacherListItemBean bean : homeWorkWait) {
				View view = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_work_msg_item, null);
				final MyTextViewForTypefaceZH v_un_mark_name_TV = (MyTextViewForTypefaceZH) view.findViewById(R.id.v_un_mark_name_TV);
				v_un_mark_name_TV.setText(bean.paperName);
				setTextSizeForleng(v_un_mark_name_TV);
				((TextView) view.findViewById(R.id.v_un_mark_subject_TV)).setText(bean.paperSubject);

				// 公布时间
				if (bean.answerOpenTime == 0) {
					((TextView) view.findViewById(R.id.v_un_mark_deadline_TV)).setText("");
					((TextView) view.findViewById(R.id.v_un_mark_date_TV)).setVisibility(View.INVISIBLE);
					((TextView) view.findViewById(R.id.v_un_mark_time_TV)).setVisibility(View.INVISIBLE);
				} else {
					((TextView) view.findViewById(R.id.v_un_mark_deadline_TV)).setText("公布时间 " + UtilMethod
							.getStrTimeForStyle("" + bean.answerOpenTime, "yyyy-MM-dd HH:mm"));
					if (currentTime > bean.answerOpenTime) {
						((TextView) view.findViewById(R.id.v_un_mark_date_TV)).setBackgroundResource(R.drawable.assignment_past);
						((TextView) view.findViewById(R.id.v_un_mark_time_TV)).setText("已过期");
					} else {
						String[] msgTemp = UtilMethod.parseDJS_DHM(bean.answerOpenTime - currentTime);
						((TextView) view.findViewById(R.id.v_un_mark_date_TV)).setText(msgTemp[0]);
						((TextView) view.findViewById(R.id.v_un_mark_time_TV)).setText(msgTemp[1]);
					}
				}

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 点击获取学生做作业情况
						clickReportID = bean.reportID;
						currentClickBean = bean;
						HashMap<String, Object> params = new HashMap<>();
						params.put("paperNumber", bean.paperNumber);
						// 请求列表对象
						httpRequest.postFileOrStringRequest(8,
								"https://api.school.example/yjy/paper/get-objective-item32",
								params, HttpProgressDialog.createDialog(mContext), YjyFragment.this);
					}
				});
				v_homework_LL.addView(view);
				h_current_homework += h_homework_msg;
			}
		}

		if (homeWorkMark.size() > 0) {
			isNeedCut = true;
			View viewTitle = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_test_date_item, null);
			((TextView) viewTitle.findViewById(R.id.v_mark_time_TV)).setText("判作业");
			v_homework_LL.addView(viewTitle);
			h_current_homework += h_date_title;
			for (final StudentMarkListTeacherListItemBean bean : homeWorkMark) {
				View view = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_work_msg_item, null);
				final MyTextViewForTypefaceZH v_un_mark_name_TV = (MyTextViewForTypefaceZH) view.findViewById(R.id.v_un_mark_name_TV);
				v_un_mark_name_TV.setText(bean.paperName);
				setTextSizeForleng(v_un_mark_name_TV);
				((TextView) view.findViewById(R.id.v_un_mark_subject_TV)).setText(bean.paperSubject);

				// 是否已读
				view.findViewById(R.id.v_un_mark_is_read_IV).setVisibility(bean.hasRead == 1 ? View.GONE : View.VISIBLE);

				// 截止时间
				if (bean.endTime == 0) {
					((TextView) view.findViewById(R.id.v_un_mark_deadline_TV)).setText("");
					((TextView) view.findViewById(R.id.v_un_mark_date_TV)).setVisibility(View.INVISIBLE);
					((TextView) view.findViewById(R.id.v_un_mark_time_TV)).setVisibility(View.INVISIBLE);
				} else {
					((TextView) view.findViewById(R.id.v_un_mark_deadline_TV)).setText("截止时间 " + UtilMethod
							.getStrTimeForStyle("" + bean.endTime, "yyyy-MM-dd HH:mm"));


					// Marking rows count down to endTime, not to answerOpenTime as the other two
					// groups do.
					if (currentTime > bean.endTime) {
						((TextView) view.findViewById(R.id.v_un_mark_date_TV)).setBackgroundResource(R.drawable.assignment_past);
						((TextView) view.findViewById(R.id.v_un_mark_time_TV)).setText("已过期");
					} else {
						String[] msgTemp = UtilMethod.parseDJS_DHM(bean.endTime - currentTime);
						((TextView) view.findViewById(R.id.v_un_mark_date_TV)).setText(msgTemp[0]);
						((TextView) view.findViewById(R.id.v_un_mark_time_TV)).setText(msgTemp[1]);
					}
				}

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						view.setTag(bean);
						mHomeworkClickedView = view;
						currentClickBean = bean;
						// 点击获取学生做作业情况
						clickReportID = bean.reportID;
						// Tag 10 differs from tag 8 only in how the reply is handled: the reply
						// goes straight to the item count check, without comparing against the
						// answer time.
						HashMap<String, Object> params = new HashMap<>();
						params.put("paperNumber", bean.paperNumber);
						// 请求列表对象
						httpRequest.postFileOrStringRequest(10,
								"https://api.school.example/yjy/paper/get-objective-item32",
								params, HttpProgressDialog.createDialog(mContext), YjyFragment.this);
					}
				});
				v_homework_LL.addView(view);
				h_current_homework += h_homework_msg;
			}
		}
	}

	/**
	 * Broadcasts the whole count bean under CHECKNEW_KEY with action MSX.ACTION.MARK. Every badge
	 * change in this class ends here, so receivers of that action see the same counts.
	 */
	private void sendBroadCastForUpdateNewNum(HomeNewBean newBean) {
		// 发送new数量广播
		Intent intents = new Intent();
		intents.putExtra("CHECKNEW_KEY", newBean);
		intents.setAction("MSX.ACTION.MARK");
		mContext.sendBroadcast(intents);
	}

	/**
	 * 加入作业列表item
	 *
	 * @param studentMarkListBean list Bean
	 */
	private void addHomeWorkMarkListView(StudentMarkListBean studentMarkListBean) {
		// Appends marked reports below the unmarked groups. The section header goes in once, only
		// when unmarked groups come before it and this page has rows; 60 dp is added as its
		// height.
		if (isNeedCut && studentMarkListBean.reportItems != null && studentMarkListBean.reportItems.size() > 0) {
			// 已批阅布局
			View view = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_work_msg_wait_item,
					null);
			v_homework_LL.addView(view);
			h_current_homework += UtilMethod.dp2px(getActivity(), 60);
			isNeedCut = false;
		}
		for (final StudentMarkListItemBean itemBean : studentMarkListBean.reportItems) {
			String currentHomeWorkLastDateTemp = null;
			try {
				currentHomeWorkLastDateTemp = UtilMethod.parseTimeYMD(Long.parseLong(currentHomeWorkLastDate));
			} catch (Exception e) {
			}
			String dateTimeTemp = UtilMethod.parseTimeYMD(Long.parseLong(itemBean.dateTime));
			// currentHomeWorkLastDate holds the raw timestamp of the last title and is formatted
			// again for each comparison. A null or unparsable value lands in the empty catch
			// above, leaves the temp null and forces a new title.
			if (currentHomeWorkLastDateTemp == null
					|| !(dateTimeTemp.equals(currentHomeWorkLastDateTemp))) {
				currentHomeWorkLastDate = itemBean.dateTime;
				View view = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_test_date_item,
						null);
				((TextView) view.findViewById(R.id.v_mark_time_TV))
						.setText(UtilMethod.parseTimeYMD(Long.parseLong(itemBean.dateTime)));
				v_homework_LL.addView(view);
				h_current_homework += h_date_title;
			}
			View view = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_work_msg_item_for_340, null);
			final MyTextViewForTypefaceZH v_un_mark_name_TV = (MyTextViewForTypefaceZH) view.findViewById(R.id.v_un_mark_name_TV);
			v_un_mark_name_TV.setText(itemBean.paperName);
			setTextSizeForleng(v_un_mark_name_TV);
			((TextView) view.findViewById(R.id.v_un_mark_subject_TV)).setText(itemBean.paperSubject);
			try {
				((TextView) view.findViewById(R.id.v_un_mark_deadline_TV)).setText(
						"完成时间 " + UtilMethod.getStrTimeForStyle("" + itemBean.dateTime, "yyyy-MM-dd HH:mm"));
			} catch (Exception e) {
				e.printStackTrace();
				((TextView) view.findViewById(R.id.v_un_mark_deadline_TV)).setText("完成时间 " + itemBean.dateTime);
			}
			((TextView) view.findViewById(R.id.v_un_mark_date_TV)).setText(
					UtilMethod.isNull(itemBean.rightRate) ? "--" : itemBean.rightRate);

			// A rightRate of 60 or more is blue and below 60 is red. A value that is not an
			// integer, including null, is caught: the rate then shows grey with a blue percent
			// sign.
			try {
				if (Integer.parseInt(itemBean.rightRate) >= 60) {
					((TextView) view.findViewById(R.id.v_un_mark_date_TV)).setTextColor(Color.parseColor("#00a0ff")); // 字体颜色
					((TextView) view.findViewById(R.id.v_bfh_TV)).setTextColor(Color.parseColor("#00a0ff"));
				} else {
					((TextView) view.findViewById(R.id.v_un_mark_date_TV)).setTextColor(Color.parseColor("#ff0000")); // 字体颜色
					((TextView) view.findViewById(R.id.v_bfh_TV)).setTextColor(Color.parseColor("#ff0000"));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				((TextView) view.findViewById(R.id.v_un_mark_date_TV)).setTextColor(Color.parseColor("#808080")); // 字体颜色
				((TextView) view.findViewById(R.id.v_bfh_TV)).setTextColor(Color.parseColor("#00a0ff"));
			}

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ResultHomeworkActivity.launch(getActivity(), "" + itemBean.reportID, itemBean.paperSubject, 1);
				}
			});
			v_homework_LL.addView(view);
			h_current_homework += h_homework_msg;
		}
		// At most the header means nothing was rendered at all, neither unmarked groups nor marked
		// rows.
		if (v_homework_LL.getChildCount() <= 1) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_null, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(scWidth, scHeight);
			view.setLayoutParams(params);
			if (UtilMethod.isNull(filHomeWorkBean.testName) && UtilMethod.isNull(filHomeWorkBean.subjectName)
					&& UtilMethod.isNull(filHomeWorkBean.score) && UtilMethod.isNull(filHomeWorkBean.startTime)
					&& UtilMethod.isNull(filHomeWorkBean.endTime)) {
				((ImageView) view.findViewById(R.id.v_null_IV)).setImageResource(R.drawable.none_ch_xsy);
			} else {
				((ImageView) view.findViewById(R.id.v_null_IV)).setImageResource(R.drawable.yjy_fil_null);
			}
			v_homework_LL.addView(view);
		} else if (h_current_homework < (h_all_first_item + scHeight)) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(scWidth,
					(h_all_first_item - tabHeight + scHeight) - h_current_homework);
			fillView_homework.setBackgroundColor(getResources().getColor(R.color.c4_back));
			fillView_homework.setLayoutParams(params);
			v_homework_LL.addView(fillView_homework);
		}
	}

	/**
	 * 添加同城名卷item
	 *
	 * @param sameCityTestListBean 同城试卷list对象
	 */
	private void addTestPaperListView(SameCityTestListBean sameCityTestListBean) {
		// Appends a page of same-city papers and keeps the summary view and the spacer last. Page
		// 0 clears the list.
		if (sameCityTestListBean.currentPage == 0) {
			v_testpaper_LL.removeViews(1, v_testpaper_LL.getChildCount() - 1);    //清除旧列表
			v_testpaper_LL.postInvalidate();        // 刷新下
			h_current_testpaper = h_all_first_item;

		}
		// Later pages first remove the spacer, subtract the measured summary height and remove the
		// summary, which is then the last child, so new rows go above a fresh summary.
		if (!UtilMethod.isNull(testPaperSummary) && sameCityTestListBean.currentPage != 0) {    // 清空summary
			v_testpaper_LL.removeView(fillView_testpaper);
			h_current_testpaper -= summaryH;
			v_testpaper_LL.removeViewAt(v_testpaper_LL.getChildCount() - 1);
		}
		for (final SameCityTestListItemBean itemBean : sameCityTestListBean.paperList) {    // 遍历
			View view = getActivity().getLayoutInflater().inflate(R.layout.adapter_same_city_test_list_item_new, null);
			ImageView v_same_city_test_content_IV = ((ImageView) view.findViewById(R.id.v_same_city_test_content_IV));
			// 添加科目图片
			if (itemBean.subject.equals("数学")) {
				// Subject names map to icons; any subject not listed falls back to the same icon
				// as 综合.
				v_same_city_test_content_IV.setImageResource(R.drawable.testpaper_subjects_math);
			} else if (itemBean.subject.equals("物理")) {
				v_same_city_test_content_IV.setImageResource(R.drawable.testpaper_subjects_physics);
			} else if (itemBean.subject.equals("化学")) {
				v_same_city_test_content_IV.setImageResource(R.drawable.testpaper_subjects_chemistry);
			} else if (itemBean.subject.equals("生物")) {
				v_same_city_test_content_IV.setImageResource(R.drawable.testpaper_subjects_biological);
			} else if (itemBean.subject.equals("英语")) {
				v_same_city_test_content_IV.setImageResource(R.drawable.testpaper_subjects_english);
			} else if (itemBean.subject.equals("地理")) {
				v_same_city_test_content_IV.setImageResource(R.drawable.testpaper_subjects_geography);
			} else if (itemBean.subject.equals("综合")) {
				v_same_city_test_content_IV.setImageResource(R.drawable.testpaper_subjects_comprehensive);
			} else if (itemBean.subject.equals("历史")) {
				v_same_city_test_content_IV.setImageResource(R.drawable.testpaper_subjects_history);
			} else if (itemBean.subject.equals("语文")) {
				v_same_city_test_content_IV.setImageResource(R.drawable.testpaper_subjects_chinese);
			} else if (itemBean.subject.equals("思想品德") || itemBean.subject.equals("思品")) {
				v_same_city_test_content_IV.setImageResource(R.drawable.testpaper_subjects_politics);
			} else {
				v_same_city_test_content_IV.setImageResource(R.drawable.testpaper_subjects_comprehensive);
			}

			final MyTextViewForTypefaceZH v_same_city_test_name_TV = (MyTextViewForTypefaceZH) view.findViewById(R.id.v_same_city_test_name_TV);
			v_same_city_test_name_TV.setText(itemBean.name);
			setTextSizeForleng(v_same_city_test_name_TV);
			((TextView) view.findViewById(R.id.v_same_city_test_subject_TV)).setText(itemBean.subject);

			// 截止时间
			((TextView) view.findViewById(R.id.v_same_city_study_num_TV))
					.setText("截止时间 " + UtilMethod.getStrTimeForStyle("" + itemBean.endTime, "yyyy-MM-dd"));
			((TextView) view.findViewById(R.id.v_same_city_test_score_TV)).setText("" + UtilMethod.parseTimeNum(itemBean.endTime));
			// parseTimeNum(endTime) is shown as the number and decides the colour: 3 or less is
			// red, and exactly 1 also replaces the date with an HH:mm time.
			if (UtilMethod.parseTimeNum(itemBean.endTime) <= 3) {
				if (UtilMethod.parseTimeNum(itemBean.endTime) == 1) {
					((TextView) view.findViewById(R.id.v_same_city_study_num_TV))
							.setText("截止时间 " + UtilMethod.getStrTimeForStyle("" + itemBean.endTime, "HH:mm"));
				}
				((TextView) view.findViewById(R.id.v_same_city_test_score_TV))
						.setTextColor(getResources().getColor(R.color.c7_text_red));
			} else {
				((TextView) view.findViewById(R.id.v_same_city_test_score_TV)).setTextColor(getResources().getColor(R.color.c1_main));
			}

			// 是否已读
			if ((itemBean.hasRead == 0) && (AppMsgSharedpreferences.getInstance().getLoginState() != 0)) {
				// The unread dot needs both hasRead 0 and a stored login state other than 0.
				view.findViewById(R.id.v_same_city_test_is_read_IV).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.v_same_city_test_is_read_IV).setVisibility(View.GONE);
			}

			view.setOnClickListener(new View.OnClickListener() {

				// The row is tagged and kept here. Once the tag 7 reply opens the detail screen
				// and sets mRefreshPaperViewState, onResume marks this row as read.
				@Override
				public void onClick(View v) {
					getPaperMsg(itemBean.paperID);

					view.setTag(itemBean);
					mPaperGoSameCityTestView = view;
				}
			});
			v_testpaper_LL.addView(view);
			h_current_testpaper += h_testpaper_msg;
		}

		// The summary's height is unknown until layout, so a one-shot listener measures it, adds
		// it to the running height and sizes the spacer from the total. Exceptions inside the
		// listener are swallowed.
		if (!UtilMethod.isNull(testPaperSummary)) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_testpaper_summay, null);
			final TextView tv = (TextView) view.findViewById(R.id.v_same_test_des_TV);
			tv.setText(testPaperSummary);
			v_testpaper_LL.addView(view);

			ViewTreeObserver vto = tv.getViewTreeObserver();

			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					summaryH = tv.getHeight();

					h_current_testpaper += summaryH;

					try {
						if (h_current_testpaper < (h_all_first_item + scHeight)) {
							ViewGroup.LayoutParams params = fillView_testpaper.getLayoutParams();
							if (params != null) {
								params.width = scWidth;
								params.height = (h_all_first_item - tabHeight + scHeight) - h_current_testpaper;
							} else {
								params = new ViewGroup.LayoutParams(scWidth,
										(h_all_first_item - tabHeight + scHeight) - h_current_testpaper);
							}
							fillView_testpaper.setLayoutParams(params);
							fillView_testpaper.setBackgroundColor(getResources().getColor(R.color.c4_back));
							v_testpaper_LL.addView(fillView_testpaper);
						}

					} catch (Exception e) {
					}
				}
			});
		}
	}

	// 同城列表 点击item 事件
	private void getPaperMsg(String paperID) {
		// Tag 6. Its reply calls getPaperMsgDetail (tag 7), and that reply opens the detail screen
		// with both beans.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("paperID", paperID);
		httpRequest.postFileOrStringRequest(6, "https://api.school.example/v3/famous-paper/view", params,
				HttpProgressDialog.createDialog(mContext), this);
	}

	/**
	 * The last weekly reply rendered; it is read right after rendering to decide between LOAD_MORE
	 * and NONE.
	 */
	private WeekExerciseBean mWeekExerciseBean;
	/**
     * 设置周练上侧科目布局
     *
	 * @param weekExerciseBean
	 */
	private void setWeekExerciseSubjectList(WeekExerciseBean weekExerciseBean) {
		// Fills the weekly header with the remaining-weeks text and one 12 dp subject pill per
		// subject, rebuilt from empty each time. A null or empty subject list leaves the old pills
		// in place.
		MyTextViewForTypefaceZH v_remainWeeks = (MyTextViewForTypefaceZH) findViewById(R.id.v_remainWeeks);
		v_remainWeeks.setText("剩余" + weekExerciseBean.remainWeeks + "周");
		if (weekExerciseBean.subjectList != null && weekExerciseBean.subjectList.size() > 0) {
			LinearLayout ll_subject_list = (LinearLayout) findViewById(R.id.ll_subject_list);
			if (ll_subject_list.getChildCount() > 0) {
				ll_subject_list.removeAllViews();
			}
			for (WeekExerciseSubject subject : weekExerciseBean.subjectList) {
				TextViewForTypefaceLTZH subjectSingle = new TextViewForTypefaceLTZH(mContext);
				LinearLayout.LayoutParams subjectParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UtilMethod.dp2px(mContext, 12));
				subjectParams.rightMargin = UtilMethod.dp2px(mContext, 4);
				subjectParams.gravity = Gravity.CENTER;
				subjectSingle.setBackgroundResource(R.drawable.img_bg_subject);
				subjectSingle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
				subjectSingle.setTextColor(getResources().getColor(R.color.c_white));
				int tempDP_6 = UtilMethod.dp2px(mContext, 6);
				subjectSingle.setPadding(tempDP_6, 0, tempDP_6, 0);
				subjectSingle.setGravity(Gravity.CENTER);
				subjectSingle.setText(subject.subjectName);
				ll_subject_list.addView(subjectSingle, subjectParams);
			}
		}
	}

    /**
     * 设置周练每一周的科目内容
     */
    private void setWeekExercisePracticeItem(WeekExerciseBean weekExerciseBean) {
		// Appends one view per week. Active weeks get one row per subject practice; unpurchased or
		// not-yet-started weeks get a single placeholder row. weekList must not be empty, because
		// the first entry is read when the seed is -1.
		if (mLastServiceStatus == -1) {
			mLastServiceStatus = weekExerciseBean.weekList.get(0).serviceStatus;
		}
		for (WeekExerciseItemBean weekListItemBean : weekExerciseBean.weekList) {
			View weekView = getActivity().getLayoutInflater().inflate(R.layout.adapter_item_weekexercise, null);
			final MyTextViewForTypefaceEN v_week_number = (MyTextViewForTypefaceEN) weekView.findViewById(R.id.v_week_number);
			TextViewForTypefaceLTZH v_week_number_txt = (TextViewForTypefaceLTZH) weekView.findViewById(R.id.v_week_number_txt);
			LinearLayout ll_one_week_all_exercise = (LinearLayout) weekView.findViewById(R.id.ll_one_week_all_exercise);
			if (weekListItemBean.isCurrentWeek) { // 本周
				v_week_number.setTextColor(getResources().getColor(R.color.c_00a0ff));
				v_week_number_txt.setTextColor(getResources().getColor(R.color.c_00a0ff));
			} else {
				// 未开始
				if (weekListItemBean.serviceStatus == 0 || weekListItemBean.serviceStatus == 2) { // 未购买和尚未到时间统一显示
					v_week_number.setTextColor(getResources().getColor(R.color.color_e0e0e0));
					v_week_number_txt.setTextColor(getResources().getColor(R.color.color_e0e0e0));
				} else { // 其他状态
					v_week_number.setTextColor(getResources().getColor(R.color.color_b0b0b0));
					v_week_number_txt.setTextColor(getResources().getColor(R.color.color_b0b0b0));
				}
			}

			// A gray separator marks every change to or from status 0. Statuses 1, 1, 0, 2 give
			// separators before the third week (1 to 0) and the fourth (0 to 2); a 1 followed by a
			// 2 gets none, because neither value is 0.
			if (mLastServiceStatus == 0 || weekListItemBean.serviceStatus == 0) {
				// 购买状态发生变化时，添加灰色分隔布局
				if (mLastServiceStatus != weekListItemBean.serviceStatus) {
					View viewGrayFillRL = getActivity().getLayoutInflater()
							.inflate(R.layout.adapter_item_weekexercise_grayfill, null);
					v_weekexercise_LL.addView(viewGrayFillRL);
					h_current_weekexercise += UtilMethod.dipToPixel(mContext, 6);
				}
			}


			// 根据serviceStatus服务状态开通:0=未购买 1=正常开通 2=尚未到时间
			if (weekListItemBean.serviceStatus == 0) { // 未购买， 显示未购买的布局
				View weekOfSubjectView = getActivity().getLayoutInflater()
						.inflate(R.layout.adapter_item_weekexercise_subjectpractice, null);
				weekOfSubjectView.findViewById(R.id.rl_not_buy_yet).setVisibility(View.VISIBLE);
				weekOfSubjectView.findViewById(R.id.line_subject_practice).setVisibility(View.GONE);
				h_current_weekexercise += h_weekexercise_msg;
				ll_one_week_all_exercise.addView(weekOfSubjectView);
			} else if (weekListItemBean.serviceStatus == 1) {
				// practiceIndex finds the last subject, whose connector line is hidden.
				int practiceIndex = 0;
				if (weekListItemBean.practiceList != null && weekListItemBean.practiceList.size() > 0) {
					for (WeekExercisePracticeBean practiceBean : weekListItemBean.practiceList) {
						View weekOfSubjectView = getActivity().getLayoutInflater()
								.inflate(R.layout.adapter_item_weekexercise_subjectpractice, null);
						if (practiceIndex == weekListItemBean.practiceList.size() - 1) { // 如果是最后一科的话，隐藏下侧的短线
							weekOfSubjectView.findViewById(R.id.line_subject_practice).setVisibility(View.GONE);
						}
						// practiceBean.status当前的状态说明：0：未生成，1：未开始，2：做题中，3：等待判卷，4：判卷中，5：已完成可查看
						if (practiceBean.status == 0 || practiceBean.status == 1) {
							weekOfSubjectView.findViewById(R.id.rl_not_started_yet).setVisibility(View.VISIBLE); // 未开始的布局
							MyTextViewForTypefaceLTTH tv_SubjectName = (MyTextViewForTypefaceLTTH) weekOfSubjectView
									.findViewById(R.id.v_not_started_yet_subject_name);
							tv_SubjectName.setText(practiceBean.subjectName);

							// Status 0 combined with hasCreate false also shows the new dot.
							if (practiceBean.status == 0) {
								if (!practiceBean.hasCreate) {
									weekOfSubjectView.findViewById(R.id.v_not_started_yet_newdate_signpoint).setVisibility(View.VISIBLE);
								}
							}
						} else if (practiceBean.status == 2) {
							weekOfSubjectView.findViewById(R.id.rl_doing_notcompleted).setVisibility(View.VISIBLE); // 进行中的未完成布局
							ImageView v_doing_notcompleted_state_img = (ImageView) weekOfSubjectView
									.findViewById(R.id.v_doing_notcompleted_state_img);					// 状态提示
							// An unfinished practice from a past week gets a different state icon.
							if (!weekListItemBean.isCurrentWeek) {
								v_doing_notcompleted_state_img.setImageResource(R.drawable.ico_redwhatcanedit);
							}

							MyTextViewForTypefaceLTTH v_subject_name = (MyTextViewForTypefaceLTTH) weekOfSubjectView
									.findViewById(R.id.v_doing_notcompleted_subject_name);
							v_subject_name.setText(practiceBean.subjectName); // 布置科目名
							MyTextViewForTypefaceIMP v_doing_notcompleted_topicnumber = (MyTextViewForTypefaceIMP) weekOfSubjectView
									.findViewById(R.id.v_doing_notcompleted_topicnumber);
							v_doing_notcompleted_topicnumber.setText(String.valueOf(practiceBean.itemNums)); // 试题总数

							MyTextViewForTypefaceEN v_doing_notcompleted_answer_duration = (MyTextViewForTypefaceEN) weekOfSubjectView
									.findViewById(R.id.v_doing_notcompleted_answer_duration);
							v_doing_notcompleted_answer_duration.setText(
									UtilMethod.getStrTimeForStyle(practiceBean.answerDuration, "HH:mm:ss", "GMT+00:00"));

							ProgressBar v_doing_notcompleted_progressBar = (ProgressBar) weekOfSubjectView
									.findViewById(R.id.v_doing_notcompleted_progressBar);
							v_doing_notcompleted_progressBar.setProgress(practiceBean.answerProgressRate);
							MyTextViewForTypefaceIMP v_doing_notcompleted_result_right_rate = (MyTextViewForTypefaceIMP) weekOfSubjectView
									.findViewById(R.id.v_doing_notcompleted_result_right_rate);
							v_doing_notcompleted_result_right_rate.setText(practiceBean.answerProgressRate + "%");
						} else if (practiceBean.status == 3 || practiceBean.status == 4) {
							weekOfSubjectView.findViewById(R.id.rl_completed_marking).setVisibility(View.VISIBLE); // 等待批阅或判卷中
							MyTextViewForTypefaceLTTH v_subject_name = (MyTextViewForTypefaceLTTH) weekOfSubjectView
									.findViewById(R.id.v_completed_marking_subject_name);
							v_subject_name.setText(practiceBean.subjectName); // 布置科目名
							// Seconds since submission, by the server's clock; 0 becomes 1 so the
							// counter is never built with 0 ms. The counter steps every 1000 ms
							// with its countdown flag off.
							long waitedSeconds = weekExerciseBean.serverTime - practiceBean.commitTime;
							if (waitedSeconds == 0) {
								waitedSeconds = 1;
							}
							// 显示提交后已等待的时间
							MyYjyCount countWaitMarking = new MyYjyCount(this, weekOfSubjectView, waitedSeconds * 1000, 1000);
							countWaitMarking.setmIsCountdown(false);
							countWaitMarking.start();
						} else if (practiceBean.status == 5) {
							weekOfSubjectView.findViewById(R.id.rl_completed_to_see).setVisibility(View.VISIBLE); // 已完成可查看布局
							MyTextViewForTypefaceLTTH v_subject_name = (MyTextViewForTypefaceLTTH) weekOfSubjectView
									.findViewById(R.id.v_completed_to_see_subject_name);
							v_subject_name.setText(practiceBean.subjectName); // 布置科目名
							MyTextViewForTypefaceIMP v_rightrate = (MyTextViewForTypefaceIMP) weekOfSubjectView
									.findViewById(R.id.v_completed_to_see_rightrate);
							v_rightrate.setText(String.valueOf(practiceBean.resultRightRate)); // 正确率

							MyTextViewForTypefaceEN v_answer_duration = (MyTextViewForTypefaceEN) weekOfSubjectView
									.findViewById(R.id.v_completed_to_see_answer_duration);
							v_answer_duration.setText(
									UtilMethod.getStrTimeForStyle(practiceBean.answerDuration, "HH:mm:ss", "GMT+00:00"));

							MyTextViewForTypefaceEN tv_completed_to_see_topicnumber = (MyTextViewForTypefaceEN) weekOfSubjectView
									.findViewById(R.id.tv_completed_to_see_topicnumber);
							tv_completed_to_see_topicnumber.setText(String.valueOf(practiceBean.itemNums)); // 试题总数
							MyTextViewForTypefaceEN tv_completed_to_see_commentnumber = (MyTextViewForTypefaceEN) weekOfSubjectView
									.findViewById(R.id.tv_completed_to_see_commentnumber);
							tv_completed_to_see_commentnumber.setText(String.valueOf(practiceBean.commentNums)); // 评论数
							// hasRead 0 shows the new dot; updateWeekexerHasReadNewNum hides it
							// again after the analysis screen is opened.
							if (practiceBean.hasRead == 0) {
								//是否有新数据
								weekOfSubjectView.findViewById(R.id.v_completed_to_see_newdate_signpoint).setVisibility(View.VISIBLE);
							}
						}
						h_current_weekexercise += h_weekexercise_msg;
						practiceIndex++;
						// Clicks are routed by status: 0 or 1 to the creating screen, 2 to the
						// guide, 3 or 4 to the mark state, and 5 to the analysis. Only status 5
						// rows are remembered and tagged for the has-read broadcast.
						weekOfSubjectView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (practiceBean.status == 0 || practiceBean.status == 1) { // 未开始或未生成
									WeekExerCreatingActivity.launchAcitivity(getActivity(), practiceBean.subjectId,
											practiceBean.studentTaskId, practiceBean.subjectName, practiceBean.status, "1", weekListItemBean.isCurrentWeek, practiceBean.resultId, weekListItemBean.weekName, 1);
								} else if (practiceBean.status == 2) { // 未完成
									WeekExerGuideActivity.launchActivity(getActivity(), practiceBean.subjectId,
											practiceBean.subjectName, practiceBean.studentTaskId, "1", weekListItemBean.weekName);
								} else if (practiceBean.status == 3 || practiceBean.status == 4) {   // 等待批阅
									WeekExerMarkStateActivity.launchActivity(getActivity(),
											practiceBean.studentTaskId, weekListItemBean.weekName, practiceBean.subjectId,
											practiceBean.subjectName, String.valueOf(practiceBean.itemNums), "1");
								} else if (practiceBean.status == 5) { // 已完成可查看
									mWeekexerClickedView = weekOfSubjectView;
									mWeekexerClickedView.setTag(practiceBean);
									WeekExerAnalyseActivity.launchAcitivity(getActivity(),
											practiceBean.resultId, practiceBean.hasRead);
								}
							}
						});
						ll_one_week_all_exercise.addView(weekOfSubjectView);
					} // for
                } // if
			} else if (weekListItemBean.serviceStatus == 2) { // 尚未到对应的时间，对应一个尚未到对应的布局
				View weekOfSubjectView = getActivity().getLayoutInflater()
						.inflate(R.layout.adapter_item_weekexercise_subjectpractice, null);
				weekOfSubjectView.findViewById(R.id.rl_not_to_the_time).setVisibility(View.VISIBLE);
						weekOfSubjectView.findViewById(R.id.line_subject_practice).setVisibility(View.GONE);

				// Seconds until nextWeekTime, with 0 raised to 1, drive a counter whose countdown
				// flag is on.
				long secondsToNextWeek = weekListItemBean.nextWeekTime - weekExerciseBean.serverTime;
				if (secondsToNextWeek == 0) {
					secondsToNextWeek = 1;
                }
				MyYjyCount count = new MyYjyCount(this, weekOfSubjectView, secondsToNextWeek*1000, 1000);
				count.setmIsCountdown(true);
				count.start();
				h_current_weekexercise += h_weekexercise_msg;
				ll_one_week_all_exercise.addView(weekOfSubjectView);
			}

			v_week_number.setText(weekListItemBean.weekName);
			v_weekexercise_LL.addView(weekView);
			// Carries this week's status into the separator check of the next iteration and,
			// because the field persists, into the next page.
			mLastServiceStatus = weekListItemBean.serviceStatus;
		} // for
	}

	/**
	 * Renders a weekly reply by practiceState. State 1 shows the header and the weeks, or an empty
	 * picture when there are no weeks. State 4 with weeks does the same. Any other state shows the
	 * status panel, with weeks for state 5 and a summary text otherwise.
	 */
	private void addWeekExerciseListView(final WeekExerciseBean weekExerciseBean) {
		mPracticeState = weekExerciseBean.practiceState;
		// 周练页面清空
		if (mLastWeekId.equals("0")) {
			// mLastWeekId "0" marks a first page, so everything after the header is removed and
			// the running height restarts; afterwards the id moves on to the last week received.
			v_weekexercise_LL.removeViews(1, v_weekexercise_LL.getChildCount()-1);    //清除旧列表
			v_weekexercise_LL.postInvalidate();        // 刷新下
			h_current_weekexercise = h_all_first_item;
		}
		if (weekExerciseBean.weekList != null && weekExerciseBean.weekList.size() > 0) {
			mLastWeekId = weekExerciseBean.weekList.get(weekExerciseBean.weekList.size()-1).weekId;
		}
		// The spacer is always taken off first and added back last, so new weeks go above it.
		v_weekexercise_LL.removeView(fillView_weekexercise);
		if (weekExerciseBean.practiceState == 1) {
			rl_weekexercise_service_normal.setVisibility(View.VISIBLE);
			rl_weekexercise_service_state.setVisibility(View.GONE);
			setWeekExerciseSubjectList(weekExerciseBean); // 设置顶部科目区域
			if (weekExerciseBean.weekList != null && weekExerciseBean.weekList.size() > 0) {
				setWeekExercisePracticeItem(weekExerciseBean); // 设置周练练习区域
				// 填充空出的空间
				if (h_current_weekexercise < (h_all_first_item + scHeight)) {
					// Same spacer formula as the other lists, using h_current_weekexercise.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scWidth,
							(h_all_first_item - tabHeight + scHeight) - h_current_weekexercise);
					fillView_weekexercise.setBackgroundColor(getResources().getColor(R.color.c4_back));
					fillView_weekexercise.setLayoutParams(params);
					v_weekexercise_LL.addView(fillView_weekexercise);
				}
			} else { // 显示无内容
				View view1 = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_not_date, null); // 无内容布局
				ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				view1.setLayoutParams(params1);
				final ImageView iv = (ImageView) view1.findViewById(R.id.v_msg_nodate_IV);
				iv.setImageResource(R.drawable.none_zhoulian);

				// A leftover second child, after the header, is removed before the empty picture
				// is added.
				if (v_weekexercise_LL.getChildCount() == 2) {
					v_weekexercise_LL.removeViewAt(1);
					v_weekexercise_LL.postInvalidate();
				}

				v_weekexercise_LL.addView(view1);
				ViewTreeObserver vto = iv.getViewTreeObserver();

				// The picture's height is only known after layout, so it is measured once and the
				// spacer is sized from the new total; exceptions inside are swallowed.
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						iv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						weekexercise_summaryH = iv.getHeight();

						h_current_weekexercise += weekexercise_summaryH;

						try {
							if (h_current_weekexercise < (h_all_first_item + scHeight)) {
								ViewGroup.LayoutParams params = fillView_weekexercise.getLayoutParams();
								if (params != null) {
									params.width = scWidth;
									params.height = (h_all_first_item - tabHeight + scHeight) - h_current_weekexercise;
								} else {
									params = new ViewGroup.LayoutParams(scWidth, (h_all_first_item - tabHeight + scHeight)
											- h_current_weekexercise);
								}
								fillView_weekexercise.setLayoutParams(params);
								fillView_weekexercise
										.setBackgroundColor(getResources().getColor(R.color.c4_back));
								v_weekexercise_LL.addView(fillView_weekexercise);
							}

						} catch (Exception e) {
						}
					}
				});
			}
		} else if (weekExerciseBean.practiceState == 4 && weekExerciseBean.weekList != null
				&& weekExerciseBean.weekList.size() > 0) {
			// 设置周练顶部科目区域
			rl_weekexercise_service_normal.setVisibility(View.VISIBLE);
			rl_weekexercise_service_state.setVisibility(View.GONE);
			setWeekExerciseSubjectList(weekExerciseBean); // 设置顶部科目区域
			setWeekExercisePracticeItem(weekExerciseBean); // 设置周练练习区域
			// 填充空出的空间
			if (h_current_weekexercise < (h_all_first_item + scHeight)) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scWidth,
						(h_all_first_item - tabHeight + scHeight) - h_current_weekexercise);
				fillView_weekexercise.setBackgroundColor(getResources().getColor(R.color.c4_back));
				fillView_weekexercise.setLayoutParams(params);
				v_weekexercise_LL.addView(fillView_weekexercise);
			}
		} else { // 其余状态只显示状态说明和对应操作
			rl_weekexercise_service_normal.setVisibility(View.GONE);
			rl_weekexercise_service_state.setVisibility(View.VISIBLE);
			rl_weekexercise_service_state.setBackgroundResource(R.color.c_white);
			v_weekexercise_state_describe.setTextColor(getResources().getColor(R.color.color_c0c0c0));
			// The drawable level of the operation icon selects what onClick opens: 0 login, 1 user
			// details, 2 product list. State 4 only reaches this switch without weeks, and it
			// shows the not-open icon instead.
			switch (weekExerciseBean.practiceState) {
				case 2: // 未登录
					v_weekexercise_state_operation.setVisibility(View.VISIBLE);
					v_weekexercise_state_not_open.setVisibility(View.GONE);
					v_weekexercise_state_operation.getDrawable().setLevel(0);	// 登录操作
					v_weekexercise_state_describe.setText(R.string.weekexercise_not_login_or_bound);
					break;
				case 3: // 未完善信息
					v_weekexercise_state_operation.setVisibility(View.VISIBLE);
					v_weekexercise_state_not_open.setVisibility(View.GONE);
					v_weekexercise_state_describe.setText(R.string.weekexercise_not_login_or_bound);
					v_weekexercise_state_operation.getDrawable().setLevel(1);	// 绑定操作
					break;
				case 4:	// 店铺没开通
					rl_weekexercise_service_state.setBackgroundResource(R.color.color_ffffc0);
					v_weekexercise_state_operation.setVisibility(View.GONE);
					v_weekexercise_state_not_open.setVisibility(View.VISIBLE);
					v_weekexercise_state_describe.setTextColor(getResources().getColor(R.color.color_ffc000));
					v_weekexercise_state_describe.setText(R.string.weekexercise_donot_open);
					break;
				case 5:	// 没有本周练习
					v_weekexercise_state_operation.setVisibility(View.VISIBLE);
					v_weekexercise_state_not_open.setVisibility(View.GONE);
					v_weekexercise_state_operation.getDrawable().setLevel(2);	// 去超市操作
					v_weekexercise_state_describe.setText(R.string.weekexercise_not_open);
					break;
				default:
					break;
			}
			// 支持有科目的周练
			if (weekExerciseBean.practiceState == 5 && weekExerciseBean.weekList !=
					null && weekExerciseBean.weekList.size() > 0) {
				setWeekExercisePracticeItem(weekExerciseBean);
				// 填充空出的空间
				if (h_current_weekexercise < (h_all_first_item + scHeight)) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scWidth,
							(h_all_first_item - tabHeight + scHeight) - h_current_weekexercise);
					fillView_weekexercise.setBackgroundColor(getResources().getColor(R.color.c4_back));
					fillView_weekexercise.setLayoutParams(params);
					v_weekexercise_LL.addView(fillView_weekexercise);
				}
			} else {
				// 清空summary
				if (!UtilMethod.isNull(weekExerciseSummary) && v_weekexercise_LL.getChildCount() > 1) {
					// If a summary was recorded before, the last child is removed and its measured
					// height subtracted before the new summary is added.
					h_current_weekexercise -= weekexercise_summaryH;
					v_weekexercise_LL.removeViewAt(v_weekexercise_LL.getChildCount() - 1);
				}
				View view = getActivity().getLayoutInflater()
						.inflate(R.layout.activity_tab_mark_home_weekexercise_summay, null);
				final TextView tv = (TextView) view.findViewById(R.id.v_weekexercise_des_TV);
				tv.setText("" + weekExerciseBean.summary);
				v_weekexercise_LL.addView(view);

				ViewTreeObserver vto = tv.getViewTreeObserver();

				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						weekexercise_summaryH = tv.getHeight();

						h_current_weekexercise += weekexercise_summaryH;

						// weekExerciseSummary is set only after layout, so the removal check above
						// only sees it from the next reply on.
						weekExerciseSummary = weekExerciseBean.summary;

						try {
							if (h_current_weekexercise < (h_all_first_item + scHeight)) {
								ViewGroup.LayoutParams params = fillView_weekexercise.getLayoutParams();
								if (params != null) {
									params.width = scWidth;
									params.height = (h_all_first_item - tabHeight + scHeight) - h_current_weekexercise;
								} else {
									params = new ViewGroup.LayoutParams(scWidth, (h_all_first_item - tabHeight + scHeight)
											- h_current_weekexercise);
								}
								fillView_weekexercise.setLayoutParams(params);
								fillView_weekexercise
										.setBackgroundColor(getResources().getColor(R.color.c4_back));
								v_weekexercise_LL.addView(fillView_weekexercise);
							}

						} catch (Exception e) {
						}
					}
				});
			}
		}
	}

	// 获取动态条数
	private void getDynamicNum() {
		// Tag 5: the reply updates badges and reloads lists, as described in responseSuccess.
		httpRequest.postFileOrStringRequest(5, "https://api.school.example/yjy/home", null,
				HttpProgressDialog.createDialog(mContext), this);
	}

	private void getDynamicNumAndRefreshList() {
		// Tag 12 calls the same endpoint but its reply only updates the badges and broadcasts the
		// counts.
		httpRequest.postFileOrStringRequest(12, "https://api.school.example/yjy/home", null,
				HttpProgressDialog.createDialog(mContext), this);
	}

	/**
	 * 获取new数值
	 */
	private void getMarkHomeNewNum() {
		// Logged in with completed info: sends tag 5, enables pull-down refresh and returns early.
		// Logged in without completed info: sends tag 5 and, if the test list holds only its
		// header, adds bind prompts to the test and homework lists. Logged out: shows login
		// prompts. In the last two cases refresh and load-more are turned off for the test and
		// homework lists.
		if (isLogin) {
			getDynamicNum();
			if (isWSXX) {
				// 刷新测试
				mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);    // 顶下刷新
				return;
			} else {
				if (v_test_LL.getChildCount() < 2) {
					View view = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_to_login_or_wsxx, null);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(scWidth, scHeight);
					view.setLayoutParams(params);
					((ImageView) view.findViewById(R.id.v_msg_IV)).setImageResource(R.drawable.none_ch_msbd);

					ImageView v_to_IV = ((ImageView) view.findViewById(R.id.v_to_IV));
					v_to_IV.setImageResource(R.drawable.btn_msbd);
					v_to_IV.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							TabMyUserDetailActivity.launchActivity(getActivity());
						}
					});

					v_test_LL.addView(view);

					View view1 = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_to_login_or_wsxx, null);
					ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(scWidth, scHeight);
					view1.setLayoutParams(params1);
					((ImageView) view1.findViewById(R.id.v_msg_IV)).setImageResource(R.drawable.none_ch_msbd);

					ImageView v_to_IV_1 = ((ImageView) view1.findViewById(R.id.v_to_IV));
					v_to_IV_1.setImageResource(R.drawable.btn_msbd);
					v_to_IV_1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							TabMyUserDetailActivity.launchActivity(getActivity());
						}
					});

					// Any second child of the homework list is removed before the prompt is added,
					// so only one prompt shows below the header.
					if (v_homework_LL.getChildCount() == 2) {
						v_homework_LL.removeViewAt(1);
						v_homework_LL.postInvalidate();
					}

					v_homework_LL.addView(view1);
				}
			}

		} else {
			fillForNotLogin();
		}
		mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
		mItemList_Mode[0] = PtrFrameLayout.Mode.NONE;
		mItemList_Mode[1] = PtrFrameLayout.Mode.NONE;
	}

	/**
	 * Hides the test and homework filter rows, shortens their placeholders by 48 dp (290 to 242
	 * dp, for example) and drops the bottom margin of the gray fill; the login branch restores
	 * both. It then replaces any single extra child of each list with a login prompt sized to the
	 * viewport.
	 */
	private void fillForNotLogin() {
		rl_test_fil_IV.setVisibility(View.GONE);
		rl_homework_fil_IV.setVisibility(View.GONE);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_test_seize.getLayoutParams();
		params.height = UtilMethod.dipToPixel(mContext, DEFAULT_RL_LIST_HEIGHT - 48);
		rl_test_seize.setLayoutParams(params);
		//
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) rl_test_gray_fill.getLayoutParams();
		params2.bottomMargin = 0;
		rl_test_gray_fill.setLayoutParams(params2);

		params = (LinearLayout.LayoutParams) rl_homework_seize.getLayoutParams();
		params.height = UtilMethod.dipToPixel(mContext, DEFAULT_RL_LIST_HEIGHT - 48);
		rl_homework_seize.setLayoutParams(params);

		params2 = (RelativeLayout.LayoutParams) rl_homework_gray_fill.getLayoutParams();
		params2.bottomMargin = 0;
		rl_homework_gray_fill.setLayoutParams(params2);


		mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
		mItemList_Mode[0] = PtrFrameLayout.Mode.NONE;
		mItemList_Mode[1] = PtrFrameLayout.Mode.NONE;

		View view = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_to_login_or_wsxx, null);
		ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(scWidth, scHeight);
		view.setLayoutParams(params1);
		((ImageView) view.findViewById(R.id.v_msg_IV)).setImageResource(R.drawable.none_ch_msdl);

		ImageView v_to_IV = ((ImageView) view.findViewById(R.id.v_to_IV));
		v_to_IV.setImageResource(R.drawable.btn_msdl);
		v_to_IV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginActivity.launch(getActivity());
			}
		});

		if (v_test_LL.getChildCount() == 2) {
			v_test_LL.removeViewAt(1);
			v_test_LL.postInvalidate();
		}
		v_test_LL.addView(view);

		View view1 = getActivity().getLayoutInflater().inflate(R.layout.activity_tab_mark_home_to_login_or_wsxx, null);
		ViewGroup.LayoutParams params3 = new ViewGroup.LayoutParams(scWidth, scHeight);
		view1.setLayoutParams(params3);
		((ImageView) view1.findViewById(R.id.v_msg_IV)).setImageResource(R.drawable.none_ch_msdl);

		ImageView v_to_IV_1 = ((ImageView) view1.findViewById(R.id.v_to_IV));
		v_to_IV_1.setImageResource(R.drawable.btn_msdl);
		v_to_IV_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginActivity.launch(getActivity());
			}
		});

		if (v_homework_LL.getChildCount() == 2) {
			v_homework_LL.removeViewAt(1);
			v_homework_LL.postInvalidate();
		}
		v_homework_LL.addView(view1);
	}

	/**
	 * Tag 7: the reply opens SameCityTestDetailActivity with this detail and the tag 6 bean.
	 */
	private void getPaperMsgDetail(String paperID) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("paperID", paperID);
		httpRequest.postFileOrStringRequest(7, "https://api.school.example/v3/famous-paper/topic-h5", params,
				HttpProgressDialog.createDialog(mContext), this);
	}

	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(Object data);
	}

	/**
	 * 更新new图标
	 *
	 * @param newBean
	 */
	private void updateNewNum(HomeNewBean newBean) {
		// 测试
		if (newBean.teacherNotReadNums == 0) {
			v_test_new_IV.setVisibility(View.GONE);
			v_top_test_new_IV.setVisibility(View.GONE);
		} else {
			// Counts above 9 show as "n": 3 shows "3" and 12 shows "n". The paper badge below is
			// shown or hidden but gets no number.
			v_test_new_TV.setText(newBean.teacherNotReadNums > 9 ? "n" : "" + newBean.teacherNotReadNums);
			v_test_new_IV.setVisibility(View.VISIBLE);
			v_top_test_new_TV.setText(newBean.teacherNotReadNums > 9 ? "n" : "" + newBean.teacherNotReadNums);
			v_top_test_new_IV.setVisibility(View.VISIBLE);
		}

		// 作业
		if (newBean.studentNotReadNums == 0) {
			v_homework_new_IV.setVisibility(View.GONE);
			v_top_homework_new_IV.setVisibility(View.GONE);
		} else {
			v_homework_new_TV.setText(newBean.studentNotReadNums > 9 ? "n" : "" + newBean.studentNotReadNums);
			v_homework_new_IV.setVisibility(View.VISIBLE);
			v_top_homework_new_TV.setText(newBean.studentNotReadNums > 9 ? "n" : "" + newBean.studentNotReadNums);
			v_top_homework_new_IV.setVisibility(View.VISIBLE);
		}

		// 名卷
		if (newBean.famouspaperNotReadnums == 0) {
			v_testpaper_new_IV.setVisibility(View.GONE);
			v_top_testpaper_new_IV.setVisibility(View.GONE);
		} else {
			v_testpaper_new_IV.setVisibility(View.VISIBLE);
			v_top_testpaper_new_IV.setVisibility(View.VISIBLE);
		}

		// 周练
		if (newBean.weekExerNotReadNums == 0) {
			v_weekexercise_new_IV.setVisibility(View.GONE);
			v_top_weekexercise_new_IV.setVisibility(View.GONE);
		} else {
			v_weekexercise_new_TV.setText(newBean.weekExerNotReadNums > 9 ? "n" : "" + newBean.weekExerNotReadNums);
			v_weekexercise_new_IV.setVisibility(View.VISIBLE);
			v_top_weekexercise_new_TV.setText(newBean.weekExerNotReadNums > 9 ? "n" : "" + newBean.weekExerNotReadNums);
			v_top_weekexercise_new_IV.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Marks a test report read and lowers the test count. The row's dot is hidden only for an
	 * unread bean, a user who is logged in with completed info, and a matching reportID. The count
	 * is decremented and broadcast on every call, and newBean must already be set.
	 */
	private void updateTestHasReadNewNum(View view, TeacherMarkListItemBean itemBean, String reportId) {

		if (itemBean != null) {
			if (itemBean.hasRead != 1) {
				if (isLogin && isWSXX) {
					itemBean.hasRead = 1;
					if (itemBean.reportID.equals(reportId)) {
						view.findViewById(R.id.v_teacher_mark_is_read_IV).setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		newBean.teacherNotReadNums--;    // 未读数-1
		if (newBean.teacherNotReadNums <= 0) {
			v_test_new_IV.setVisibility(View.GONE);
			v_top_test_new_IV.setVisibility(View.GONE);
		} else {
			v_test_new_TV.setText(newBean.teacherNotReadNums > 9 ? "n" : "" + newBean.teacherNotReadNums);
			v_top_test_new_TV.setText(newBean.teacherNotReadNums > 9 ? "n" : "" + newBean.teacherNotReadNums);
			v_test_new_IV.setVisibility(View.VISIBLE);
			v_top_test_new_IV.setVisibility(View.VISIBLE);
		}

		sendBroadCastForUpdateNewNum(newBean);    // 刷新首页new-badge

	}

	/**
	 * Acts only for an unread row and a logged-in user: hides the dot, lowers the paper count,
	 * shows or hides the badge and broadcasts the counts.
	 */
	private void updatePaperHasReadNewNum(View view, SameCityTestListItemBean itemBean) {

        if (itemBean.hasRead != 1) {
            if (isLogin) {
				itemBean.hasRead = 1;
				view.findViewById(R.id.v_same_city_test_is_read_IV).setVisibility(View.GONE);
				--newBean.famouspaperNotReadnums;
				if (newBean.famouspaperNotReadnums <= 0) {
					v_testpaper_new_IV.setVisibility(View.GONE);
					v_top_testpaper_new_IV.setVisibility(View.GONE);
				} else {
					v_testpaper_new_IV.setVisibility(View.VISIBLE);
					v_top_testpaper_new_IV.setVisibility(View.VISIBLE);
				}
				sendBroadCastForUpdateNewNum(newBean);    // 刷新首页new-badge
			}
        }
    }

	/**
	 * The count drops only when the bean was still unread, so repeated DO or MARK broadcasts for
	 * the same row count once.
	 */
	private void updateHomeworkHasReadNewNum(View view, StudentMarkListTeacherListItemBean itemBean) {
		if (itemBean.hasRead != 1) {
			itemBean.hasRead = 1;
			// 是否已读
			view.findViewById(R.id.v_un_mark_is_read_IV).setVisibility(itemBean.hasRead == 1 ? View.GONE : View.VISIBLE);

			newBean.studentNotReadNums--;	// 未读数-1
			if (newBean.studentNotReadNums <= 0) {
				v_homework_new_IV.setVisibility(View.GONE);
				v_top_homework_new_IV.setVisibility(View.GONE);
			} else {
				v_homework_new_TV.setText(newBean.studentNotReadNums > 9 ? "n" : "" + newBean.studentNotReadNums);
				v_homework_new_IV.setVisibility(View.VISIBLE);
				v_top_homework_new_TV.setText(newBean.studentNotReadNums > 9 ? "n" : "" + newBean.studentNotReadNums);
				v_top_homework_new_IV.setVisibility(View.VISIBLE);
			}

			sendBroadCastForUpdateNewNum(newBean);    // 刷新首页new-badge
		}
	}

    /**
     * Same pattern for weekly practices. If no count bean has arrived yet, the dot is still
     * cleared but no count changes.
     */
    private void updateWeekexerHasReadNewNum(View view, WeekExercisePracticeBean practiceBean) {
        if (practiceBean.hasRead != 1) {
            practiceBean.hasRead = 1;
            // 是否已读
			view.findViewById(R.id.v_completed_to_see_newdate_signpoint).setVisibility(View.GONE);
            if (newBean == null) {
                return;
            }

            newBean.weekExerNotReadNums--;    // 未读数-1
            if (newBean.weekExerNotReadNums <= 0) {
				v_weekexercise_new_IV.setVisibility(View.GONE);
				v_top_weekexercise_new_IV.setVisibility(View.GONE);
            } else {
				v_weekexercise_new_TV.setText(newBean.weekExerNotReadNums > 9 ? "n" : "" + newBean.weekExerNotReadNums);
				v_weekexercise_new_IV.setVisibility(View.VISIBLE);
				v_top_weekexercise_new_TV.setText(newBean.weekExerNotReadNums > 9 ? "n" : "" + newBean.weekExerNotReadNums);
				v_top_weekexercise_new_IV.setVisibility(View.VISIBLE);
            }
            sendBroadCastForUpdateNewNum(newBean);    // 刷新首页new-badge
        }
    }

	/**
	 * Report id of the last clicked waiting or marking row. It is sent with the automatic upload
	 * (tag 9) and passed to the marking screen.
	 */
	private String clickReportID;		// 点击待批列表中后记录reportID

	/**
	 * Every request in this class lands here by tag: 0 tests, 1 unmarked and 2 marked homework, 3
	 * papers, 4 banner, 5 counts plus reload, 6 and 7 paper details, 8 and 10 item lists, 9 result
	 * upload, 11 weekly, 12 counts only. Each reply is parsed into its bean with Gson.
	 */
	@Override
	public void responseSuccess(int TAG, String responseStr) {
		switch (TAG) {
			// 测试列表
			case 0:
				TeacherMarkListBean bean = new Gson().fromJson(responseStr, TeacherMarkListBean.class);
				// On a first page the server time becomes firstGetTime, which anchors later pages.
				// hasMore sets the load mode and moves pageNum to nextPageNum.
				if (filTestBean.pageNum.equals("0")) {
					filTestBean.firstGetTime = String.valueOf(bean.serverTime);
				}
				if (bean.hasMore) {
					mItemList_Mode[0] = PtrFrameLayout.Mode.BOTH;
					filTestBean.pageNum = "" + bean.nextPageNum;
				} else {
					mItemList_Mode[0] = PtrFrameLayout.Mode.REFRESH;
		        }

				// A list that is already scrolled keeps pull-down refresh off, as its scroll
				// listener does.
				if (v_test_scroll_Y > 0) {
					mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
				} else {
					mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
				}
				addTestListView(bean);

				updateFilNewIcon();
				break;
			// 未批阅作业列表
			case 1:

				StudentMarkTaskListBean taskListBean = new Gson().fromJson(responseStr, StudentMarkTaskListBean.class);

				addHomeWorkUnMarkListView(taskListBean);

				// 只刷一次，不再进行加载更多
				filHomeWorkBean.pageNum = "0";
				// Marked reports always restart from page 0 after the unmarked groups are rebuilt,
				// because that rebuild removed the earlier marked rows.
				filHomeWorkBean.firstGetTime = "0";
				getHomeWorkMarkList(filHomeWorkBean);

				updateFilNewIcon();
				break;
			// 已批阅作业列表
			case 2:

				StudentMarkListBean studentMarkListBean = new Gson().fromJson(responseStr, StudentMarkListBean.class);
				if (filHomeWorkBean.pageNum.equals("0")) {
					filHomeWorkBean.firstGetTime = String.valueOf(studentMarkListBean.serverTime);
				}
				if (studentMarkListBean.hasMore) {
					mItemList_Mode[1] = PtrFrameLayout.Mode.BOTH;
					filHomeWorkBean.pageNum = "" + studentMarkListBean.nextPageNum;
				} else {
					mItemList_Mode[1] = PtrFrameLayout.Mode.REFRESH;
		        }
				if (v_homework_scroll_Y > 0) {
					mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
				} else {
					mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
				}
				addHomeWorkMarkListView(studentMarkListBean);

				updateFilNewIcon();
				break;

			// 同城名卷列表
			case 3:
				SameCityTestListBean sameCityTestListBean = new Gson().fromJson(responseStr, SameCityTestListBean.class);
				// The summary is taken only from page 0; addTestPaperListView reuses it on later
				// pages.
				if (sameCityTestListBean.currentPage == 0) {
					testPaperSummary = sameCityTestListBean.summary;
				}
				if (filTestPagerBean.pageNum.equals("0")) {
					filTestPagerBean.firstGetTime = String.valueOf(sameCityTestListBean.serverTime);
				}
				if (sameCityTestListBean.hasMore) {
					mItemList_Mode[2] = PtrFrameLayout.Mode.BOTH;
					filTestPagerBean.pageNum = "" + sameCityTestListBean.nextPageNum;
				} else {
					mItemList_Mode[2] = PtrFrameLayout.Mode.REFRESH;
		        }

				// This reply can arrive while another tab is visible, for example after logout or
				// login. The paper list's offset only matters when that list is the current one.
				if (mCurrentLinearLayout == v_testpaper_LL && v_testpaper_scroll_Y > 0) {
					// 只有当前为同城界面时才置none
					mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
				} else {
					mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
				}
				addTestPaperListView(sameCityTestListBean);

				updateFilNewIcon();
				break;

			// 获取banner数据
			case 4:
				TabMarkBannerListBean bannerBean = new Gson().fromJson(responseStr, TabMarkBannerListBean.class);
				if (bannerBean != null) {
					mUI.updateBanner(bannerBean);
				}
				// The banner reply starts the first count request and, through it, the list loads.
				// This happens even when the parsed bean is null.
				getMarkHomeNewNum();
				break;

			// 获取动态数字数据
			case 5:
				newBean = new Gson().fromJson(responseStr, HomeNewBean.class);
				updateNewNum(newBean);
				sendBroadCastForUpdateNewNum(newBean);
				// Reloads the visible list, or every list right after start or login. Tests and
				// papers restart at page 0, and the weekly list at week "0" unless a weekly
				// request is already in flight.
				if (v_test_SV.getVisibility() == View.VISIBLE || mRefreshAllList) {
					filTestBean.pageNum = "0";
					getTestList(filTestBean);
				}
				if (v_homework_SV.getVisibility() == View.VISIBLE || mRefreshAllList) {
					getHomeWorkUnMarkList();
				}
				if (v_testpaper_SV.getVisibility() == View.VISIBLE || mRefreshAllList) {
					filTestPagerBean.pageNum = "0";
					getTestPaperList(filTestPagerBean);
				}
				if ((v_weekexercise_SV.getVisibility() == View.VISIBLE || mRefreshAllList) && !mWeekExerSyncLock) {
					mLastServiceStatus = -1;
					mLastWeekId = "0";
					getWeekExerciseList(mLastWeekId);
				}
				mRefreshAllList = false;
				break;

			// 名卷列表点击后获取试卷信息
			case 6:
				paperMsgBean = new Gson().fromJson(responseStr, SameCityPaperMsgBean.class);

				// Second step of the tag 6 and 7 chain started by a paper row click.
				getPaperMsgDetail("" + paperMsgBean.paperID);
				break;

			case 7:
				paperDetailBean = new Gson().fromJson(responseStr, SameCityPaperDetailBean.class);
				SameCityTestDetailActivity.launchActivity(getActivity(), paperMsgBean, paperDetailBean);
				// Tells onResume to mark the clicked row as read when this fragment becomes
				// visible again.
				mRefreshPaperViewState = true;
				break;
			case 8:
				StudentWorkBean mStudent_work_bean_wait = new Gson().fromJson(responseStr, StudentWorkBean.class);

				// Counts the small items across all item groups. When the count covers
				// totalSmallItemNum, say 20 of 20, an empty result is posted as tag 9; with 15
				// counted out of 20 the marking screen opens.
				int kgNum = 0;
				for (StudentWorkItemListBean bigBean : mStudent_work_bean_wait.itemList) {
					if (bigBean.samllItems != null)
						kgNum += bigBean.samllItems.size();
				}

				long currentTime = Long.parseLong(UtilMethod.getNetTime());
				// answerOpenTime is in seconds and getNetTime in milliseconds, hence the * 1000.
				// Before the answer time, the marking screen always opens.
				if (((mStudent_work_bean_wait.answerOpenTime * 1000) > (currentTime))) { // 答案未开放之前判卷
					HomeWorkMarkActivity.launchActivity(getActivity(), mStudent_work_bean_wait.paperNumber,
							"" + mStudent_work_bean_wait.answerOpenTime, clickReportID, false, 1);
				} else { // 答案开放之后免判卷
					if (mStudent_work_bean_wait.totalSmallItemNum <= kgNum) { // 上传免判卷结果
						HashMap<String, Object> params = new HashMap<>();
						params.put("paperNumber", mStudent_work_bean_wait.paperNumber);
						params.put("result", "");
						params.put("reportID", clickReportID);
						httpRequest.postFileOrStringRequest(9,
								"https://api.school.example/yjy/paper/post-result34", params, HttpProgressDialog.createDialog(mContext), this);

					} else {
						HomeWorkMarkActivity.launchActivity(getActivity(), mStudent_work_bean_wait.paperNumber,
								"" + mStudent_work_bean_wait.answerOpenTime, clickReportID, false, 1);
					}
				}
				break;
			case 9:
				HomeWorkMarkActivity.UploadResultBean bean1 = new Gson().fromJson(responseStr, HomeWorkMarkActivity.UploadResultBean.class);
				// Sets the flag so onResume re-fetches counts and lists when the user returns from
				// the result screen.
				isNeedToUpdateHomeworkList = true;
				ResultHomeworkActivity.launch(getActivity(), "" + currentClickBean.reportID, currentClickBean.paperSubject, 1);
				break;
			case 10:
				StudentWorkBean mStudent_work_bean_mark = new Gson().fromJson(responseStr, StudentWorkBean.class);
				int kgNum_mark = 0;

				for (StudentWorkItemListBean bigBean : mStudent_work_bean_mark.itemList) {
					if (bigBean.samllItems != null)
						kgNum_mark += bigBean.samllItems.size();
				}
				if (mStudent_work_bean_mark.totalSmallItemNum <= kgNum_mark) { // 上传免判卷结果
					HashMap<String, Object> params = new HashMap<>();
					params.put("paperNumber", mStudent_work_bean_mark.paperNumber);
					params.put("result", "");
					params.put("reportID", clickReportID);
					httpRequest.postFileOrStringRequest(9,
							"https://api.school.example/yjy/paper/post-result34", params,
							HttpProgressDialog.createDialog(mContext), this);

				} else {
					HomeWorkMarkActivity.launchActivity(getActivity(), mStudent_work_bean_mark.paperNumber,
							"" + mStudent_work_bean_mark.answerOpenTime, clickReportID, false, currentClickBean.hasRead);
				}
				break;
			// The lock is released at once, but rendering waits 1000 ms on the list's message
			// queue and the progress dialog closes 200 ms after that. The activity check stops the
			// code from inflating views once the fragment is detached.
			case CODE_REQUEST_WEEKEXERCISE:	// 周练列表请求
				final WeekExerciseBean weekExerciseBean = gson.fromJson(responseStr, WeekExerciseBean.class);
				if (weekExerciseBean.hasMore) {
					mItemList_Mode[3] = PtrFrameLayout.Mode.BOTH;
				} else {
					mItemList_Mode[3] = PtrFrameLayout.Mode.REFRESH;
				}
				mWeekExerSyncLock = false;
				v_weekexercise_LL.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (getActivity() == null) {
							return;
						}
						addWeekExerciseListView(weekExerciseBean);
						mWeekExerciseBean = weekExerciseBean;
						// For a scrolled list whose content is still shorter than a screen and
						// that has more weeks, load-more is enabled directly; otherwise both modes
						// are off. At the top of the list, pull-down refresh is on.
						if (v_weekexercise_scroll_Y > 0) {
							if (h_current_weekexercise < (h_all_first_item + scHeight) && mWeekExerciseBean.hasMore) {
								mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.LOAD_MORE);
							} else {
								mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
							}
						} else {
							mRefreshFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
						}
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
							}
						}, 200);
					}
				}, 1000);
				break;
			case 12:
				newBean = new Gson().fromJson(responseStr, HomeNewBean.class);
				updateNewNum(newBean);
				sendBroadCastForUpdateNewNum(newBean);
				break;
			default:
				break;
		}
	}

	/**
	 * A failure releases the weekly lock only for the weekly tag and shows the server's message;
	 * list state stays as it was.
	 */
	@Override
	public void responseFail(int TAG, NoHttpRequest.ResultErrorBean errorBean) {
		if (TAG == CODE_REQUEST_WEEKEXERCISE) {
			if (mWeekExerSyncLock) {
				mWeekExerSyncLock = false;
			}
		}
		ToastUtil.showToast(mContext, errorBean.errorMsg);
	}

	/**
	 * 重置列表到0位置
	 */
	private void resetScrollViewPosition() {
		// Zeroes every saved offset and scrolls each list to the top; the filter, login and logout
		// branches call it before reloading.
		v_test_scroll_Y = 0;
		v_homework_scroll_Y = 0;
		v_testpaper_scroll_Y = 0;
		v_weekexercise_scroll_Y = 0;
		v_test_SV.scrollTo(0, 0);
		v_testpaper_SV.scrollTo(0, 0);
		v_homework_SV.scrollTo(0, 0);
		v_weekexercise_SV.scrollTo(0, 0);
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver that initView registered.
		super.onDestroy();
        if (broadCastReceiver != null)
			mContext.unregisterReceiver(broadCastReceiver);
	}

	/**
	 * 接收筛选条件、登录状态等广播并更新列表
	 */
	class FilBeanBroadcastReceiver extends BroadcastReceiver {
		// 重写onReceive方法
		@Override
		public void onReceive(Context context, Intent intent) {
			// broadcast_file copies the five filter extras onto the bean of whichever list is
			// visible (the paper bean ignores score). autoRefresh then fires onRefreshBegin, which
			// reloads that list under the new filter.
			if (intent.getAction().equals("broadcast_file")) {
				String testName = intent.getStringExtra("testName");
				String subjectName = intent.getStringExtra("subjectName");
				String score = intent.getStringExtra("score");
				String startTime = intent.getStringExtra("startTime");
				String endTime = intent.getStringExtra("endTime");

				resetScrollViewPosition();

				if (v_test_SV.getVisibility() == View.VISIBLE) {
					filTestBean.testName = testName;
					filTestBean.subjectName = subjectName;
					filTestBean.score = score;
					filTestBean.startTime = startTime;
					filTestBean.endTime = endTime;
					mCurrentLinearLayout = v_test_LL;
				}
				if (v_homework_SV.getVisibility() == View.VISIBLE) {
					filHomeWorkBean.testName = testName;
					filHomeWorkBean.subjectName = subjectName;
					filHomeWorkBean.score = score;
					filHomeWorkBean.startTime = startTime;
					filHomeWorkBean.endTime = endTime;
					mCurrentLinearLayout = v_homework_LL;
				}
				if (v_testpaper_SV.getVisibility() == View.VISIBLE) {
					filTestPagerBean.testName = testName;
					filTestPagerBean.subjectName = subjectName;
					filTestPagerBean.startTime = startTime;
					filTestPagerBean.endTime = endTime;
					// Makes the following refresh request the paper list directly instead of going
					// through the count request.
					mRefreshPaperByFilt = true;
					mCurrentLinearLayout = v_testpaper_LL;
				}
				mRefreshFrameLayout.autoRefresh();    // 设置自动刷新
			} else if (intent.getAction().equals("broadcast_login")
					|| intent.getAction().equals("broadcast_wsxx")) {

				// Login or info completion marks every list for reload, resets the dates and the
				// paper filter, and then either switches from the logged-out layout to the
				// logged-in one or, for a user already logged in, reacts only once the info check
				// passes.
				mRefreshAllList = true;

				resetScrollViewPosition();
				currentTestLastDate = null;
				currentHomeWorkLastDate = null;

				filTestPagerBean = new FilTestPaperBean();    // 将同城名卷筛选条件置空
				int logState = AppMsgSharedpreferences.getInstance().getLoginState();
				// isLogin still false while a non-zero login state is stored means this is the
				// first login broadcast since the logged-out state.
				if (!isLogin && logState != 0) {    // 未登录时

					isLogin = true;

					// 检查是否完善信息
					isWSXX = UtilMethod.checkUserInfor();
					if (!isWSXX) {
						// Info is still incomplete, so the prompt layout stays. The login prompts
						// are removed below, and getMarkHomeNewNum then adds bind prompts in their
						// place.
						fillForNotLogin();

						rl_weekexercise_service_normal.setVisibility(View.GONE);
						rl_weekexercise_service_state.setVisibility(View.VISIBLE);

						// 重置周练
						v_weekexercise_state_operation.setVisibility(View.VISIBLE);
						v_weekexercise_state_not_open.setVisibility(View.GONE);
						v_weekexercise_state_operation.getDrawable().setLevel(1);	// 绑定操作
						v_weekexercise_state_describe.setText(R.string.weekexercise_not_login_or_bound);
					} else {
						v_test_fil_IV.setEnabled(true);
						mIV_HomeworkFil.setEnabled(true);

						// 显示筛选icon
						rl_test_fil_IV.setVisibility(View.VISIBLE);
						rl_homework_fil_IV.setVisibility(View.VISIBLE);

						// 修改筛选高度
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_test_seize
								.getLayoutParams();
						// Restores the full placeholder height and the 48 dp gray margin that
						// fillForNotLogin removed.
						params.height = UtilMethod.dipToPixel(mContext, DEFAULT_RL_LIST_HEIGHT);
						rl_test_seize.setLayoutParams(params);
						//
						RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) rl_test_gray_fill.getLayoutParams();
						params2.bottomMargin = UtilMethod.dipToPixel(mContext, 48);
						rl_test_gray_fill.setLayoutParams(params2);

						params = (LinearLayout.LayoutParams) rl_homework_seize.getLayoutParams();
						params.height = UtilMethod.dipToPixel(mContext, DEFAULT_RL_LIST_HEIGHT);
						rl_homework_seize.setLayoutParams(params);

						params2 = (RelativeLayout.LayoutParams) rl_homework_gray_fill.getLayoutParams();
						params2.bottomMargin = UtilMethod.dipToPixel(mContext, 48);
						rl_homework_gray_fill.setLayoutParams(params2);
					}

					if (v_test_LL.getChildCount() == 2) {
						v_test_LL.removeViewAt(1);
						v_test_LL.postInvalidate();
					}
					// 清除列表中的"未登录"的图标
					if (v_homework_LL.getChildCount() == 2) {
						v_homework_LL.removeViewAt(1);
						v_homework_LL.postInvalidate();
					}
					getMarkHomeNewNum();

				} else if (!isWSXX) {
					// 检查是否完善信息
					if (UtilMethod.checkUserInfor()) {
						if (v_test_LL.getChildCount() == 2) {
							v_test_LL.removeViewAt(1);
							v_test_LL.postInvalidate();
						}
						// 清除列表中的"未登录"的图标
						if (v_homework_LL.getChildCount() == 2) {
							v_homework_LL.removeViewAt(1);
							v_homework_LL.postInvalidate();
						}
						isWSXX = true;
						getMarkHomeNewNum();
					}
				}

			} else if (intent.getAction().equals("broadcast_logout")) {
				// 退出登录时，清除作业列表
				if (v_homework_LL.getChildCount() > 1) {
					// Logout clears the test, homework and weekly rows, resets filters and badges,
					// and sets the weekly panel to the login action. It then reloads:
					// getMarkHomeNewNum adds login prompts, and the paper and weekly lists are
					// requested directly.
					v_homework_LL.removeViews(1, v_homework_LL.getChildCount() - 1);    //清除旧列表
					v_homework_LL.postInvalidate();            // 刷新下
				}
				if (v_test_LL.getChildCount() > 1) {
					v_test_LL.removeViews(1, v_test_LL.getChildCount() - 1);    //清除旧列表
					v_test_LL.postInvalidate();            // 刷新下
				}
				if (v_weekexercise_LL.getChildCount() > 1) {
					v_weekexercise_LL.removeViews(1, v_weekexercise_LL.getChildCount() - 1);    //清除旧列表
					v_weekexercise_LL.postInvalidate();            // 刷新下
				}

				if (v_weekexercise_SV.getVisibility() == View.VISIBLE) {
					v_weekexercise_IV.setImageResource(R.drawable.btn_weekexercise_nonevip_sel);
				} else {
					v_weekexercise_IV.setImageResource(R.drawable.weekexercise_vip_selector);
				}

				currentTestLastDate = null;
				currentHomeWorkLastDate = null;

				// New beans replace the old ones, so every filter field and the paging go back to
				// their defaults.
				filTestBean = null;
				filTestBean = new FilTestBean();

				filHomeWorkBean = null;
				filHomeWorkBean = new FilHomeWorkBean();

				v_test_new_IV.setVisibility(View.GONE);
				v_homework_new_IV.setVisibility(View.GONE);
				v_testpaper_new_IV.setVisibility(View.GONE);
				v_weekexercise_new_IV.setVisibility(View.GONE);
				v_top_test_new_IV.setVisibility(View.GONE);
				v_top_homework_new_IV.setVisibility(View.GONE);
				v_top_testpaper_new_IV.setVisibility(View.GONE);
				v_top_weekexercise_new_IV.setVisibility(View.GONE);
				if ((v_test_SV.getVisibility() == View.VISIBLE)
						|| (v_homework_SV.getVisibility() == View.VISIBLE)) {

					v_test_fil_IV.setImageResource(R.drawable.btn_waitscreen_selector);
					v_test_fil_IV.setEnabled(false);
					mIV_HomeworkFil.setImageResource(R.drawable.btn_waitscreen_selector);
					mIV_HomeworkFil.setEnabled(false);
				}
				if (v_testpaper_LL.getVisibility() == View.VISIBLE) {
					mIV_HomeworkFil.setEnabled(true);
				}

				// 更新为未登录状态
				rl_weekexercise_service_normal.setVisibility(View.GONE);
				rl_weekexercise_service_state.setVisibility(View.VISIBLE);
				rl_weekexercise_service_state.setBackgroundResource(R.color.c_white);
				v_weekexercise_state_operation.setVisibility(View.VISIBLE);
				v_weekexercise_state_not_open.setVisibility(View.GONE);
				v_weekexercise_state_operation.getDrawable().setLevel(0);	// 登录操作
				v_weekexercise_state_describe.setText(R.string.weekexercise_not_login_or_bound);

				resetScrollViewPosition();

				isLogin = false;
				isWSXX = false;

				getMarkHomeNewNum();
				filTestPagerBean.pageNum = "0";
				getTestPaperList(filTestPagerBean);
				mLastWeekId = "0";
				mLastServiceStatus = -1;
				getWeekExerciseList(mLastWeekId);

			} else if (intent.getAction().equals("MSX_ACTION_TESTPAPER")) {    // 切到同城名卷
				// performClick runs the same tab-switch path as a tap, including loading an empty
				// list.
				v_testpaper_IV.performClick();
			} else if (intent.getAction().equals("MSX_ACTION_TEST")) {    // 切到测试
				v_test_bar_IV.performClick();
			} else if (intent.getAction().equals("MSX.ACTION.CHECKNEWBANNER")) {    // banner 更新广播
				TabMarkBannerListBean bean = (TabMarkBannerListBean) intent.getExtras().getSerializable("CHECKNEW_BANNER_KEY");
				mUI.updateBanner(bean);
			} else if (intent.getAction().equals("broadcast_update_exam_data")) { // 更新测试列表数据
				// List reloads are posted to mHandler, which runs them on the main looper.
				mHandler.sendEmptyMessage(MSG_UPDATE_EXAM_LIST);
			} else if (intent.getAction().equals("broadcast_update_homework_data")) { // 更新作业列表数据
				mHandler.sendEmptyMessage(MSG_UPDATE_HOMEWORK_LIST);
			} else if (intent.getAction().equals("broadcast_update_famous_paper_data")) {   // 更新名卷列表数据
				mHandler.sendEmptyMessage(MSG_UPDATE_TESTPAPER_LIST);
			} else if (intent.getAction().equals("broadcast_update_week_exercise_data")) {   // 更新周练数据
				mHandler.sendEmptyMessage(MSG_UPDATE_WEEKEXER_LIST);
			} else if (intent.getAction().equals("MSX_ACTION_HOMEWORK_ITEM_DO")) {		// 更新 作业列表data
				if (mHomeworkClickedView != null) {
					StudentMarkListTeacherListItemBean bean = (StudentMarkListTeacherListItemBean) mHomeworkClickedView.getTag();
					updateHomeworkHasReadNewNum(mHomeworkClickedView, bean);
				}
			} else if (intent.getAction().equals("MSX_ACTION_HOMEWORK_ITEM_MARK")) {		// 更新 作业列表data
				if (mHomeworkClickedView != null) {
					StudentMarkListTeacherListItemBean bean = (StudentMarkListTeacherListItemBean) mHomeworkClickedView.getTag();
					updateHomeworkHasReadNewNum(mHomeworkClickedView, bean);
				}
			} else if (intent.getAction().equals("MSX_ACTION_WEEKEXER_ITEM_HAS_READ")) {		// 更新 周练列表data
				if (mWeekexerClickedView != null) {
					WeekExercisePracticeBean practiceBean = (WeekExercisePracticeBean) mWeekexerClickedView.getTag();
					updateWeekexerHasReadNewNum(mWeekexerClickedView, practiceBean);
				}
			} else if (intent.getAction().equals("MSX_ACTION_TEST_ITEM_HAS_READ")) {		// 更新 测试列表已读状态
				String reportId = intent.getStringExtra("MSX_ACTION_TEST_ITEM_REPORTID");
                // Looks for the test row whose bean matches the report id, starting after the
                // header. If none matches, mTestClickedView keeps the last clicked row, which may
                // be null.
                for (int i = 1; i < v_test_LL.getChildCount(); ++i) {        // 从1开始，0为刷新栏，不进行遍历
					if (v_test_LL.getChildAt(i).getTag() != null) {
						if (v_test_LL.getChildAt(i).getTag() instanceof TeacherMarkListItemBean) {
							if (((TeacherMarkListItemBean) v_test_LL.getChildAt(i).getTag()).reportID.equals(reportId)) {
								mTestClickedView = v_test_LL.getChildAt(i);
								break;
							}
                        }
                    }
				}
				if (mTestClickedView != null) {
					updateTestHasReadNewNum(mTestClickedView, (TeacherMarkListItemBean) mTestClickedView.getTag(), reportId);
                } else {
					updateTestHasReadNewNum(mTestClickedView, null, reportId);
                }
            }
		}
	}

	/**
	 * Message codes for mHandler; the receiver sends one per list-update broadcast.
	 */
	private static final int MSG_UPDATE_EXAM_LIST = 1106;            // 更新测试列表 广播
	private static final int MSG_UPDATE_HOMEWORK_LIST = 1107;        // 更新作业列表 广播
	private static final int MSG_UPDATE_TESTPAPER_LIST = 1108;        // 更新名卷列表 广播
	static final int MSG_UPDATE_WEEKEXER_LIST = 1109;        	// 更新周练列表 广播
	/**
	 * Each case first sends tag 12 (counts only), then resets its list's paging and requests the
	 * first page. The weekly case does this only when no weekly request is in flight, and it
	 * scrolls the list to the top first.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPDATE_EXAM_LIST:
					filTestBean.firstGetTime = "0";
					filTestBean.pageNum = "0";
					getDynamicNumAndRefreshList();	// 仅仅刷新new数值
					getTestList(filTestBean);
					break;
				case MSG_UPDATE_HOMEWORK_LIST:
					getDynamicNumAndRefreshList();	// 仅仅刷新new数值
					getHomeWorkUnMarkList();
					break;
				case MSG_UPDATE_TESTPAPER_LIST:
					filTestPagerBean.firstGetTime = "0";
					filTestPagerBean.pageNum = "0";
					getDynamicNumAndRefreshList();	// 仅仅刷新new数值
					getTestPaperList(filTestPagerBean);
					break;
				case MSG_UPDATE_WEEKEXER_LIST:
					getDynamicNumAndRefreshList();	// 仅仅刷新new数值
					if (!mWeekExerSyncLock) {
						v_weekexercise_scroll_Y = 0;
						v_weekexercise_SV.scrollTo(0, 0);	// 回到顶部后重新加载周练列表
						mLastWeekId = "0";
						mLastServiceStatus = -1;
						getWeekExerciseList(mLastWeekId);
					}
					break;
				default:
					break;
			}
		}
	};
}
