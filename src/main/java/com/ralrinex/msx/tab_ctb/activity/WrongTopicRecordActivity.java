/*
 * Shows a subject's wrong-answer records in a swipeable list with sticky headers, split into four
 * category tabs (全部, 考试, 作业, 周练) that map to fromType "1" to "4". Each category keeps its own
 * loaded items, paging, filter and scroll position in a StateDataValues stored in
 * stateDataValuesMap. Switching tabs copies that state into the activity's request fields and
 * visible list, then either reuses the cache or posts the list request, whose response flows
 * through mianParseJson and setData back into the category's wrongData. Items are marked read or
 * collected one at a time from swipe menus, or several at once in batch mode, which can also tag
 * them with an error reason; each success is copied into every category's cache by topicID. On
 * exit, the changed collection ids, changed topic ids and reason list are returned to the caller
 * as the activity result.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_ctb.adapter.ContentRecyclerViewAdapter;
import com.ralrinex.msx.tab_ctb.adapter.SignErrorReasonAdapter;
import com.ralrinex.msx.tab_ctb.bean.ErrorSubjectItembean;
import com.ralrinex.msx.tab_ctb.bean.ErrorWhyBean;
import com.ralrinex.msx.tab_ctb.bean.ReviewFromCollItemBean;
import com.ralrinex.msx.tab_ctb.bean.WrongTopicRecordBean;
import com.ralrinex.msx.tab_set.bean.TabMyCompleteOneTaskBean;
import com.ralrinex.msx.tab_set.bean.UserDetailBean;
import com.ralrinex.msx.util.OnContentRecyclerViewListener;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.dialog.WTopicRecordCollectDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.UserMsgSharedpreferences;
import com.ralrinex.msx.util.view.PullToRefreshHeaderViewForRecord;
import com.ralrinex.msx.util.view_for_myfont.MyEditTextForTypefaceZH;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class WrongTopicRecordActivity extends BaseActivity implements View.OnClickListener, PullToRefreshHeaderViewForRecord.OnUpdateItemListener {
	/**
	 * These four values match the menuType codes that createMenuType assigns: 0 read and not
	 * collected, 1 read and collected, 2 unread and not collected, 3 unread and collected.
	 */
	private final int NO_SIGN_READ_COLLECT = 0;
	private final int NO_SIGN_READ_CANCEL_COLLECT = 1;
	private final int SIGN_READ_COLLECT = 2;
	private final int SIGN_READ_CANCEL_COLLECT = 3;
	/**
	 * Tag passed with the list, reason-marking, mark-read and collect requests; their success
	 * callbacks act only when the returned tag equals it.
	 */
	private final int NETWORKTAG = 0;
	/**
	 * Tag for the task-completion request in wrongListCompleteTask, whose success callback does
	 * not check the tag.
	 */
	private static final int HTTP_GET_COMPLETE_ONETASK = 4; // 完成一次任务
	private String subjectName = "";
	// 屏幕宽度
	private int WIDESCREEN = 0;
	//箭头宽度的一半
	private int halfArrowImWidth = 0;
	// 选中筛选的分类（默认）
	private LinearLayout allLl;
	private MyTextViewForTypefaceZH allTv;
	private LinearLayout examLl;
	private MyTextViewForTypefaceZH examTv;
	private LinearLayout workLl;
	private MyTextViewForTypefaceZH workTv;
	private LinearLayout weekExercisefLl;
	private MyTextViewForTypefaceZH weelExerciseTv;
	// 箭头
	private ImageView arrowIm;
	//全选时默认的ImageView选中图片
	private int allSelectBtIm = R.drawable.btn_quanxuan_null;
	// 手机第一次打开
	private boolean isFirstOpen = true;
	//上一次选中
	private MyTextViewForTypefaceZH selectMTvZH;
	/**
	 * Root layout of the screen, used as the anchor when the custom-reason popup is shown at the
	 * bottom.
	 */
	private RelativeLayout activityRl;
	// 批量收藏的按钮
	private ImageButton addCollect;
	//批量已读的按钮
	private ImageButton signRead;
	//批量标记的按钮
	private ImageButton signError;
	//标记原因显示的布局
	private RelativeLayout mislabelingRoot;
	//标记原因
	private LinearLayout reasonList;
	//显示标记原因的RecyclerView
	private RecyclerView signErrorRv;
	//标记错题显示标签键盘
	private MyEditTextForTypefaceZH editText;
	//标记错题使用的PopupWindow
	private PopupWindow popupWindow;
	//普通标题栏
	private RelativeLayout normalTitle;
	//批量操作时的listview顶端布局
	private RelativeLayout batvhTitle;
	// 返回键
	private ImageView backBt;
	//顶部标题
	private MyTextViewForTypefaceZH titleTv1;
	// 选择全部
	private ImageView allSelect;
	//遮罩层
	private ImageView allKeepOut;
	//取消批量操作
	private ImageView cancelBt;
	//没有错题时的默认图
	private ImageView noneTopicIm;
	//填充内容
	private SwipeMenuRecyclerView contentRv;
	//进入批量操作的按钮
	private ImageView batchBt;
	//批量操作底部的布局
	private LinearLayout bottomBatch;
	// 刷新
	private PtrFrameLayout contentRefresh;
	//再试一次按钮
	private Button wardBt;
	// 跳过来的科目
	private String subjectID;
	/**
	 * Sent as sectionId with every list request.
	 */
	private String mSectionId;
	// 筛选掉错题所有原因的尾标
	private MyTextViewForTypefaceZH filtrateNumber;
	//筛选页面
	private WrongTopicRecordFiltrateView wrongTopicRecordFiltrateView;
	//点击弹出输入框遮罩
	private ImageView keepOut;
	//第一级筛选是否打开
	private boolean stairFiltrateOpen;
	//第二级筛选是否打开
	private boolean secondLevelFiltrateOpen;
    //当前显示的错题列表
    private ArrayList<ErrorSubjectItembean> recyclerVErrorlist = new ArrayList<ErrorSubjectItembean>();
    //批量操作的bean的集合
    private HashMap<String, ErrorSubjectItembean> batchBeanMap = new HashMap<String, ErrorSubjectItembean>();
    //记录操作过收藏/取消收藏的topicID
    private HashMap<String,Boolean> collectTopicStateMap = new HashMap<String,Boolean>();
    //状态发生变化的topicID
    private List<String> topicStateChangedList = new ArrayList<>();
    //各分类的数据状态, key为fromType(1到4)
    private HashMap<String,StateDataValues> stateDataValuesMap = new HashMap<String, WrongTopicRecordActivity.StateDataValues>();
    //全局应用的属性值集合
    private StateDataValues vulesBean;
	// 粘性头部 1
    private StickyRecyclerHeadersDecoration headersDecor;
    // 粘性头部 2
    public ContentRecyclerViewAdapter contentRecyclerViewAdapter;
    //收藏项
  	private List<ReviewFromCollItemBean> myCollItems;
  	//列表项监听
    private MyContentRecyclerViewListener myContentRecyclerViewListener;
    //选中项中是否有未收藏的
	private boolean haveNotCollect;
    /**
     * Set by changeButtonState: true when at least one selected item still has hasRead 0. The
     * batch mark-read button sends a request only while it is true.
     */
    private boolean haveNotRead;
    //批量按钮是收藏还是取消收藏
    private boolean isCollect;
    /**
     * Created in init; onDestroy removes its pending callbacks, which include the delayed first
     * tab click and the delayed isPullUp reset.
     */
    private Handler mHandler;
	/**
	 * Created in init and used for every request; onDestroy cancels its outstanding requests.
	 */
	private NoHttpRequest noHttpRequest;
	/**
	 * User details parsed from shared preferences in wrongListCompleteTask; their point total is
	 * updated and written back when a task report succeeds.
	 */
	private UserDetailBean userDetailBean_DB;
	// 刷新样式
	PtrFrameLayout.Mode ptrMode;
	/**
	 * Request parameters for the list request, copied from the active StateDataValues by
	 * changeStateDataValues and clearDataValues. knowID, resonID and typeID hold a list's toString
	 * form, for example "[4, 7]".
	 */
	private String fromType,knowID,resonID,typeID, pageNum = "0", pageAmount;
	/**
	 * Endpoints for the list, reason-marking, collect/uncollect and mark-read requests, in that
	 * order.
	 */
	private String mainRequestUrl = "https://api.msx.example/msx/praxis/get-subject-error-list";
	private String signErrorUrl = "https://api.msx.example/v3/collections/mark-reason";
	private String collectUrl = "https://api.msx.example/v3/collections/cancel-collect";
	private String signReadUrl = "https://api.msx.example/v3/collections/set-as-read";
	//第一次请求的时间
	private String firstGetTime = "0";
	/**
	 * True from the start of a load-more until 500 ms after its response (or right away on
	 * failure). While it is true, the upward-scroll branch of the scroll listener does not clear
	 * the footer's pull-up flag.
	 */
	private boolean isPullUp = false;
	/**
	 * Layout manager shared by the list, the scroll listener, getScollYDistance and
	 * recoverContentRvScrollY.
	 */
	private LinearLayoutManager lineLm;
	//错题记录数据
	private WrongTopicRecordBean wrongTopicRecordBean;
	//是否创建了标记原因列表
	private boolean isCreateSignErrorView;
	//集合item被收藏或取消收藏都存入，用于返回时更新我的收藏
	private HashSet<String> mChangedCollectionList=new HashSet<String>();
	/**
	 * Counts items that became read. Because it is static, the count is shared by all instances
	 * and is not reset when the activity is created again.
	 */
	public static int isChangeUnreadNumber =0;
	/**
	 * True while batch mode is on; isHaveTopic keeps the batch button hidden during that time.
	 */
	public boolean isBatch;
	public Gson gson = new Gson();
	/**
	 * Swipe-menu button size in pixels, computed in initMenuWidthAndHign from 60 dp and 72 dp. It
	 * must be set before the first menu is created.
	 */
	private int menuHign;
	private int menuWidth;
	/**
	 * Floating header that shows the group name and school year of the first visible item.
	 */
	private RelativeLayout mRlFloating;
	private TextView mTvSemester;
	private TextView mTvTime;
	private static final String TAG="错题记录";
	/**
	 * Load-more footer; the scroll listener sets its pull-up flag when the list reaches the
	 * bottom.
	 */
	PullToRefreshHeaderViewForRecord footView;
	/**
	 * Label of the extra last entry that createSignErrorView adds to the reason list. Tapping it
	 * opens the text popup for a new reason instead of sending a request.
	 */
	public final static String CUSTOM_REASON = "自定义原因";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of these calls matters: getIntentData supplies subjectName for the title set
		// in initViews and myCollItems used by init, the views must be found before listeners are
		// attached, and init runs last because it builds the category states and schedules the
		// first tab click.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wrong_topic_record);

		getIntentData();
		initViews();
		initRefresh();
		initWongTopicViews();
		initEvents();
		initRecyclerView();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult may flag the current category as needing a refresh. That flag is
		// handled here, because onResume runs after a returning result has been delivered.
		if (vulesBean != null && vulesBean.isRefresh) {
			clearDataValues(vulesBean);
			requestNetWork();
			vulesBean.isRefresh = false;
		}
	}

	private void init() {
		// Starts the three non-default tabs dimmed; tvChangeState brings the chosen tab to full
		// alpha.
		examTv.setAlpha(0.75f);
		workTv.setAlpha(0.75f);
		weelExerciseTv.setAlpha(0.75f);
		mHandler = new Handler();
		noHttpRequest = new NoHttpRequest();
		// One state object per fromType key "1" to "4"; showDataChanged and signlistDataChange
		// look them up by these string keys.
		for (int i = 1; i <= 4; i++) {
			stateDataValuesMap.put(i+"",new StateDataValues());
		}
		// Removes the folder named 全部 from the caller's folder list, so the batch collect dialog
		// does not offer it.
		wipeOffFavoriteData("全部");
		wrongTopicRecordFiltrateView = new WrongTopicRecordFiltrateView(this);
		// 筛选项的item点击时回调
		wrongTopicRecordFiltrateView.setItemOnClickListener(new WrongTopicRecordFiltrateView.ItemOnClickListener() {
			@Override
			public void itemOnClick() {
				// Counts the selected reason, type and knowledge filters. The badge shows the
				// total, or "n" above 9; for example 3 + 4 + 5 = 12 shows "n", and 0 hides the
				// badge.
				int fNumber = wrongTopicRecordFiltrateView.resonIdMap.size() + wrongTopicRecordFiltrateView.typeIdMap.size()+wrongTopicRecordFiltrateView.knowIdMap.size();
				if (fNumber > 0) {
					filtrateNumber.setVisibility(View.VISIBLE);
					if (fNumber > 9) {
						filtrateNumber.setText("n");
					} else {
						filtrateNumber.setText(fNumber + "");
					}
				} else {
					filtrateNumber.setVisibility(View.GONE);
				}
			}
		});
		// 当筛选动画开始时
		wrongTopicRecordFiltrateView.setAnimationListener(new WrongTopicRecordFiltrateView.AnimationListener() {
			@Override
			public void stairAnimationOpen(boolean isOpen) {
				// The filter view reports whether its first and second panels are open; onKeyDown
				// uses both flags to close them on back.
				stairFiltrateOpen = isOpen;
			}

			@Override
			public void secondLevelAnimationOpen(boolean isOpen) {
				secondLevelFiltrateOpen = isOpen;
			}
		});
		// The first category state and the first list request both come from this simulated tap on
		// 全部. Until it runs, vulesBean is null.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				allLl.performClick();
			}
		}, 500);
	}

	private void getIntentData() {
		Intent intent = getIntent();
		subjectID = intent.getStringExtra("subjectID");
		subjectName = intent.getStringExtra("subjectName");
		mSectionId = intent.getStringExtra("sectionId");
		// The folder list arrives as a Serializable extra under "myCollItems", put there by
		// launchActivity.
		myCollItems = (ArrayList<ReviewFromCollItemBean>) intent.getExtras().getSerializable("myCollItems");
	}

	private void initViews() {
		wardBt = (Button) findViewById(R.id.ward_bt);
		activityRl = (RelativeLayout) findViewById(R.id.activity_wrong_topic_record);
		normalTitle = (RelativeLayout) findViewById(R.id.normal_title);
		backBt = (ImageView) findViewById(R.id.twtr_back_bt);
		titleTv1 = (MyTextViewForTypefaceZH) findViewById(R.id.twtr_title_tv1);
		filtrateNumber = (MyTextViewForTypefaceZH) findViewById(R.id.filtrate_number);

		batvhTitle = (RelativeLayout) findViewById(R.id.batch_title);
		allSelect = (ImageView) findViewById(R.id.twtr_all_select);
		cancelBt = (ImageView) findViewById(R.id.cancel_bt);

		allLl = ((LinearLayout) findViewById(R.id.all_ll));
		allTv = (MyTextViewForTypefaceZH) findViewById(R.id.all_tv);
		examLl = ((LinearLayout) findViewById(R.id.exam_ll));
		examTv = (MyTextViewForTypefaceZH) findViewById(R.id.exam_tv);
		workLl = ((LinearLayout) findViewById(R.id.work_ll));
		workTv = (MyTextViewForTypefaceZH) findViewById(R.id.work_tv);
		weekExercisefLl = ((LinearLayout) findViewById(R.id.week_exercise_ll));
		weelExerciseTv = (MyTextViewForTypefaceZH) findViewById(R.id.week_exercise_tv);
		arrowIm = (ImageView) findViewById(R.id.arrow_im);

		contentRv = (SwipeMenuRecyclerView) findViewById(R.id.content_rv);
		noneTopicIm = (ImageView) findViewById(R.id.none_topic_im);
		bottomBatch = (LinearLayout) findViewById(R.id.bottom_batch);
		batchBt = (ImageView) findViewById(R.id.batch_bt);
		signError = (ImageButton) findViewById(R.id.sign_error);
		addCollect = (ImageButton) findViewById(R.id.add_collect);
		signRead = (ImageButton) findViewById(R.id.sign_read);
		mRlFloating = (RelativeLayout) findViewById(R.id.include_floating);
		mTvSemester = (TextView) findViewById(R.id.tv_record_semester);
		mTvTime = (TextView) findViewById(R.id.tv_record_time);
		// The title is built from the subject name passed in the intent.
		titleTv1.setText(subjectName + " - 错题记录"); 
	}

	//初始化刷新
	private void initRefresh() {
		contentRefresh = (PtrFrameLayout) findViewById(R.id.content_refresh);
		// The header view (mode 0) handles pull-down refresh and the footer view (mode 1) handles
		// load-more. Both report to this activity through onShowTopListener and onGoneTopListener.
		final PullToRefreshHeaderViewForRecord headerView =new PullToRefreshHeaderViewForRecord(this);
		headerView.setPullMode(0);
		headerView.setOnUpdateItemListener(this);
		contentRefresh.setHeaderView(headerView);
		contentRefresh.addPtrUIHandler(headerView);
		headerView.setPtrFrameLayout(contentRefresh);
		footView = new PullToRefreshHeaderViewForRecord(this);
		footView.setPullMode(1);
		footView.setOnUpdateItemListener(this);
		contentRefresh.setFooterView(footView);
		contentRefresh.addPtrUIHandler(footView);
		footView.setPtrFrameLayout(contentRefresh);
		contentRefresh.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				//刷新的时候
				clearDataValues(vulesBean);
				// A refresh resets the current category to page 0 and clears its cached items
				// before requesting again.
				requestNetWork();
			}
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// Only the visible list is cleared here. After the response, setData appends the
				// new page to wrongData, and changeStateDataValues then rebuilds the visible list
				// from the whole cache, so not clearing first would show earlier pages twice.
				recyclerVErrorlist.clear();
				isPullUp = true;//上拉加载更多
				requestNetWork();
			}
		});
		contentRefresh.setResistance(1.7f);
		contentRefresh.setRatioOfHeaderHeightToRefresh(1.2f);
		contentRefresh.setDurationToClose(200);
		contentRefresh.setDurationToCloseHeader(1000);
		// setPullToRefresh(false) makes a refresh start on release rather than while pulling; the
		// header is kept visible during the request.
		contentRefresh.setPullToRefresh(false);
		contentRefresh.setKeepHeaderWhenRefresh(true);
	}

	/**
	 * Resets the given category to its first page and clears its cache, the current selection, the
	 * visible list and the saved scroll position. The activity's page fields are then copied from
	 * vulesBean, which every caller also passes as the argument. pageAmount is left unchanged.
	 */
	private void clearDataValues(StateDataValues valuesBean) {
		batchBeanMap.clear();
		recyclerVErrorlist.clear();
		valuesBean.pageNum = "0";
		valuesBean.firstGetTime = "0";
		valuesBean.wrongData.clear();
		valuesBean.userCurrentPosition = null;
		pageNum = vulesBean.pageNum;
		pageAmount = vulesBean.pageAmount;
		firstGetTime = vulesBean.firstGetTime;
	}

	private void initEvents() {
		backBt.setOnClickListener(this);
		allLl.setOnClickListener(this);
		allSelect.setOnClickListener(this);
		examLl.setOnClickListener(this);
		workLl.setOnClickListener(this);
		weekExercisefLl.setOnClickListener(this);
		batchBt.setOnClickListener(this);
		signError.setOnClickListener(this);
		addCollect.setOnClickListener(this);
		signRead.setOnClickListener(this);
		cancelBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.all_ll:
				if (!UtilMethod.isFastDoubleClick()) {
					arrowImLocation("全部");
					showDataChanged("全部");
				}
				break;
			case R.id.exam_ll:
				if (!UtilMethod.isFastDoubleClick()) {
					arrowImLocation("考试");
					showDataChanged("考试");
				}
				break;
			case R.id.work_ll:
				if (!UtilMethod.isFastDoubleClick()) {
					arrowImLocation("作业");
					showDataChanged("作业");
				}
				break;
			case R.id.week_exercise_ll:
				if (!UtilMethod.isFastDoubleClick()) {
					arrowImLocation("周练");
					showDataChanged("周练");
				}
				break;
				case R.id.batch_bt://批量操作
					showBatchState();
					break;
				case R.id.sign_error://标记
					if (!UtilMethod.isFastDoubleClick()) {
						// The reason panel opens only when something is selected; otherwise a
						// toast explains that no topic is chosen.
						if (batchBeanMap.size() > 0) {
							showWrongTopicTeasonView();
						} else {
							ToastUtil.showToast(this, getString(R.string.no_topic));
						}
					}
					break;
				case R.id.add_collect://收藏
					// isCollect comes from changeButtonState. If any selected item is not yet
					// collected, the folder dialog opens for collecting; if all are collected, a
					// confirmation to uncollect is shown.
					if (batchBeanMap.size() > 0) {
						if (isCollect) {
							showFavoriteListView();
						} else {
							cancelCollect();
						}
					} else {
						ToastUtil.showToast(this, getString(R.string.no_topic));
					}
		        break;
		    case R.id.sign_read://标记已读
		        // Passing a null bean tells signReadNetWork's callback that the whole batch was
		        // marked.
		        if (haveNotRead) {
		            signReadNetWork(subjectID, mapToErrorIdString(batchBeanMap),null);
		        } else if(batchBeanMap.size() > 0){
		            ToastUtil.showToast(this, getString(R.string.no_unread));
		        }else{
		        	ToastUtil.showToast(this, getString(R.string.no_topic));
		        }
				break;
			case R.id.twtr_back_bt://回退按钮
				// A topic whose toggle value is true had an odd number of successful
				// collect/uncollect operations, so it is reported once as changed. onKeyDown
				// repeats this same loop.
				Iterator<Entry<String, Boolean>> iterator = collectTopicStateMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, Boolean> entry = iterator.next();
					boolean isCollected = entry.getValue();
					if (isCollected) {//只要是操作过收藏和取消收藏的值保存在集合中
						String topicId = entry.getKey();
						if (!topicStateChangedList.contains(topicId)) {
							topicStateChangedList.add(topicId);
						}
					}
				}
				// setIntent runs before finish so the result reaches the caller.
				setIntent();
				finish();
				break;
			case R.id.twtr_all_select://全选
				allSelectImChanged();
				break;
			case R.id.cancel_bt://取消批量操作
				closeBatchState();
				break;
			default:
				break;
		}
	}

	private void initRecyclerView() {
		// 粘性头部
		lineLm = new LinearLayoutManager(this);
		contentRv.setLayoutManager(lineLm);
		// The adapter holds the same recyclerVErrorlist instance, so the code edits that list and
		// then tells the adapter to redraw.
		contentRecyclerViewAdapter = new ContentRecyclerViewAdapter(this, recyclerVErrorlist);
		myContentRecyclerViewListener = new MyContentRecyclerViewListener();
		contentRecyclerViewAdapter.setOnContentRecyclerViewListener(myContentRecyclerViewListener);
		// Sticky headers are cached by the decoration; the code calls invalidateHeaders after the
		// list contents change.
		headersDecor = new StickyRecyclerHeadersDecoration(contentRecyclerViewAdapter);
		contentRv.addItemDecoration(headersDecor);
		// Menu sizes must exist before swipeMenuCreator builds its first item.
		initMenuWidthAndHign();
		contentRv.setSwipeMenuCreator(swipeMenuCreator);
		MenuItemClickListener menuItemClickListener = new MenuItemClickListener();// 菜单点击监听
		contentRv.setSwipeMenuItemClickListener(menuItemClickListener);
		contentRv.setAdapter(contentRecyclerViewAdapter);
		contentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// The floating header shows the first visible item's group name and school year.
				// The bounds check guards positions outside the visible list.
				int firstVisibleItemPosition = lineLm.findFirstVisibleItemPosition();
				if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition < recyclerVErrorlist.size()) {
					mTvTime.setText(recyclerVErrorlist.get(firstVisibleItemPosition).groupName);
					mTvSemester.setText(recyclerVErrorlist.get(firstVisibleItemPosition).studyYear + "学年");
				}
				// When scrolling down, the floating header is shown if the category has data.
				// Reaching the end sets the footer's pull-up flag; for example 5 visible children
				// + first position 10 ≥ 15 items counts as the bottom.
				if (dy > 0) {
					//判断屏幕滑动到底部
					int visibleItemCount = lineLm.getChildCount();
					int totalItemCount = lineLm.getItemCount();
					int pastVisiblesItems = lineLm.findFirstVisibleItemPosition();
					if (vulesBean.wrongData.size() > 0) {
						mRlFloating.setVisibility(View.VISIBLE);
					}
					if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
						footView.setIsPullUp(true);
					}
				}else{
					// When scrolling up, the flag is cleared unless a load-more is still settling.
					if(!isPullUp){
						footView.setIsPullUp(false);
					}
				}
			}
		});
	}

	private void initMenuWidthAndHign() {
		// Converts 60 dp and 72 dp to pixels for the current screen density.
		menuHign = UtilMethod.dp2px(this, 60);
		menuWidth = UtilMethod.dp2px(this,72);
	}

	/**
	 * Stores each item's 0–3 menu code; the swipe menu creator and MenuItemClickListener both
	 * branch on these same codes. It is rerun after read or collect state changes.
	 */
	private void createMenuType(ArrayList<ErrorSubjectItembean> contentList) {
		for (ErrorSubjectItembean item : contentList) {
			if(item.hasRead==0){
				item.menuType = item.hasCollected==0?2:3;
			}else{
				item.menuType = item.hasCollected==0?0:1;
			}
		}
	}

	/**
	 * 创建菜单
	 */
	private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
		@Override
		public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
			// Codes 0 and 1 get a single collect or uncollect button. Codes 2 and 3 put mark-read
			// first and collect or uncollect second, so menuPosition 0 means different actions
			// depending on the code.
			if(viewType==0){
				swipeRightMenu.addMenuItem(createMenu(R.drawable.btn_list_tjsc));// 添加菜单到右侧。
			}else if(viewType==1){
				swipeRightMenu.addMenuItem(createMenu(R.drawable.btn_list_qxsc));// 添加菜单到右侧。
			}else if(viewType==2){
				swipeRightMenu.addMenuItem(createMenu(R.drawable.btn_list_bjyd));// 添加菜单到右侧。
				swipeRightMenu.addMenuItem(createMenu(R.drawable.btn_list_tjsc));// 添加菜单到右侧。
			}else if(viewType==3){
				swipeRightMenu.addMenuItem(createMenu(R.drawable.btn_list_bjyd));// 添加菜单到右侧。
				swipeRightMenu.addMenuItem(createMenu(R.drawable.btn_list_qxsc));// 添加菜单到右侧。
			}
		}
	};

	// 菜单的点击监听
	private class MenuItemClickListener implements OnSwipeMenuItemClickListener {
		@Override
		public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
			// adapterPosition is used directly as an index into recyclerVErrorlist.
			closeable.smoothCloseMenu();// 关闭被点击的菜单。
			ErrorSubjectItembean bean = recyclerVErrorlist.get(adapterPosition);
			int menuType = bean.menuType;
			// Worked case: code 3 (unread, collected) with menuPosition 1 sends collectType "2" to
			// uncollect, while menuPosition 0 marks the item read with errorIds "[id]".
			if (menuPosition == 0) {
				if (menuType == 2||menuType==3) {
					signReadNetWork(subjectID,"["+bean.errorID+"]",bean);
				} else if (menuType == 0) {
					// collectType "1" collects and "2" uncollects. The one-item JSON array has the
					// same shape that mapToTopicIdString builds, and the empty folder list means
					// no target folders are given.
					collectNetWork("[{\"topicId\": " + bean.topicID + ",\"smallItemId\":" + bean.smallitemId + ",\"errorId\":" + bean.errorID + "}]", "", "1", bean);
				} else if (menuType == 1) {
					collectNetWork("[{\"topicId\": " + bean.topicID + ",\"smallItemId\":" + bean.smallitemId + ",\"errorId\":" + bean.errorID + "}]", "", "2", bean);
				}
			} else if (menuPosition == 1) {
				if (menuType == 2) {
					collectNetWork("[{\"topicId\": " + bean.topicID + ",\"smallItemId\":" + bean.smallitemId + ",\"errorId\":" + bean.errorID + "}]", "", "1", bean);
				} else if(menuType==3){
					collectNetWork("[{\"topicId\": " + bean.topicID + ",\"smallItemId\":" + bean.smallitemId + ",\"errorId\":" + bean.errorID + "}]", "", "2", bean);
				}
			}
		}
	}
	
	private SwipeMenuItem createMenu(int resId) {
		// Each menu button shows only an image, sized to the width and height computed in
		// initMenuWidthAndHign.
		SwipeMenuItem menuView = new SwipeMenuItem(this)
        .setImage(resId).setWidth(menuWidth).setHeight(menuHign);
		return menuView;
	}

	@Override
	public void onShowTopListener() {
		// Called by the refresh header and footer; the floating header is shown only when the
		// current category has loaded items.
		if(vulesBean.wrongData.size()>0){
			mRlFloating.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onGoneTopListener() {
		mRlFloating.setVisibility(View.GONE);
	}

	//获取第一个可见项的偏移和位置
	public int[] getScollYDistance() {
		// Returns {top offset, position} of the first visible row; for example {-40, 12}.
		// recoverContentRvScrollY reads index 1 as the position and index 0 as the offset.
		int position = lineLm.findFirstVisibleItemPosition();
		View firstVisiableChildView = lineLm.findViewByPosition(position);
		int height = 0;
		if (firstVisiableChildView != null) {
			height = firstVisiableChildView.getTop();
		}
		return new int[]{height, position};
	}

    //主请求
    private void requestNetWork() {
        // All values come from the activity fields set by changeStateDataValues or
        // clearDataValues. firstGetTime carries the server time of page 0, so later pages are tied
        // to that moment.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("sectionId",mSectionId);
		hashMap.put("fromType",fromType);
        hashMap.put("subjectID",subjectID);
        hashMap.put("pageNum",pageNum);
        hashMap.put("pageAmount",pageAmount);
        hashMap.put("knowID",knowID);
        hashMap.put("resonID",resonID);
        hashMap.put("typeID",typeID);
        hashMap.put("firstGetTime",firstGetTime);
        noHttpRequest.postFileOrStringRequest(NETWORKTAG, mainRequestUrl, hashMap, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResultWithTag() {
            @Override
            public void responseSuccess(int requestTag, String responseStr) {
				// Closes the refresh header or footer before the data is processed.
				contentRefresh.refreshComplete();
                if (requestTag == NETWORKTAG) {//主请求
					// The filter that produced this response is stored in the category first,
					// because setData's call to changeStateDataValues rebuilds knowID, resonID and
					// typeID from those lists.
					changeStateDataValuesFiltrateValues(vulesBean);
                    mianParseJson(responseStr);
                    // Jumps back to the top only when this was not a load-more, so new pages
                    // appear below the current position.
                    if(!footView.getIsPullUp()){
                    	contentRv.smoothScrollToPosition(0);
                    }
                    mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							isPullUp = false;
						}
					}, 500);
                }
            }
            @Override
		public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
		// Any failure of the list request, including a load-more, shows the server message and
		// closes the screen.
		ToastUtil.showToast(WrongTopicRecordActivity.this, errorBean.errorMsg);
			isPullUp = false;
			finish();
              }
        });
    }

	//更改筛选应用的属性值到集合中
	private void changeStateDataValuesFiltrateValues(StateDataValues stateDataValues) {
		// Copies the filter view's current selections into the given category; ifTheRefresh later
		// compares against these copies.
		stateDataValues.resonID.clear();
		stateDataValues.typeID.clear();
		stateDataValues.knowID.clear();
		stateDataValues.resonID.addAll(wrongTopicRecordFiltrateView.resonIdList);
		stateDataValues.typeID.addAll(wrongTopicRecordFiltrateView.typeIdList);
		stateDataValues.knowID.addAll(wrongTopicRecordFiltrateView.knowIdList);
	}

	//标记错题的网络请求
    private void signErrorNetWork(final String errorIds, final String resonID, final String operateType, final String fromType, final String newsReson) {
        // operateType "2" tags the items with an existing resonID; "1" with resonID "0" creates a
        // new reason from newsReson. Both callers pass fromType "2".
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("errorIds", errorIds);
        hashMap.put("resonID", resonID);
		hashMap.put("operateType", operateType);
		hashMap.put("fromType", fromType);
		hashMap.put("newsReson", newsReson);
        noHttpRequest.postFileOrStringRequest(NETWORKTAG, signErrorUrl, hashMap, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResultWithTag() {
            @Override
		public void responseSuccess(int requestTag, String responseStr) {
                  if (requestTag == NETWORKTAG) {//主请求
                      try {
                          JSONObject jsonObject = new JSONObject(responseStr);
                          // This endpoint reports success as state == 1, unlike the mark-read and
                          // collect endpoints, which use a boolean "ok".
                          if (jsonObject.getInt("state") ==1) {
								// For a new custom reason, the id the server returns is applied.
								// signlistDataChange must run before signErrorResultDispose,
								// because the latter clears batchBeanMap.
								signlistDataChange(TextUtils.isEmpty(newsReson) ? resonID : jsonObject.getString("resonID"));
							  signErrorResultDispose();
								  //自定义原因标记错题时使用
                              if(!TextUtils.isEmpty(newsReson)){
                          		// Resetting the flag makes the next opening of the reason panel
                          		// rebuild its list with the new reason.
                          		isCreateSignErrorView = false;
							  	ErrorWhyBean errorWhyBean = new ErrorWhyBean();
							  	errorWhyBean.resonID = jsonObject.getString("resonID");
							  	errorWhyBean.name = newsReson;
							  	errorWhyBean.isMine = "2";
								ArrayList<ErrorWhyBean> wrongResons = wrongTopicRecordBean.wrongResons;
								//新原因插到列表最前面
								ArrayList<ErrorWhyBean> tempWhyResons = new ArrayList<ErrorWhyBean>();
								tempWhyResons.addAll(wrongResons);
								wrongResons.clear();
								wrongResons.add(errorWhyBean);
								wrongResons.addAll(tempWhyResons);
								wrongTopicRecordFiltrateView.setDataList(wrongTopicRecordBean);
							  }
                          } else {
                              ToastUtil.showToast(WrongTopicRecordActivity.this, "标记失败");
                          }
                      } catch (JSONException e) {
                          e.printStackTrace();
                          ToastUtil.showToast(WrongTopicRecordActivity.this, "标记失败");
                      }
                  }
            }
            @Override
			public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
                ToastUtil.showToast(WrongTopicRecordActivity.this, errorBean.errorMsg);
			}
        });
    }

    //标记成功的回调
    private void signErrorResultDispose() {
		// Closes the reason panel, leaves batch mode and clears every row's selection mark; after
		// closeBatchState, defaulState finds an already empty map.
		ToastUtil.showToast(this, "标记成功");
		closeWrongTopicTeasonView();
		closeBatchState();
		defaulState();
	}

	/**
	 * Every selected item gets the new reason. When a reason filter is active, a topic whose new
	 * reason is outside that filter is dropped from the visible list. Such a topic is also removed
	 * from the cached lists by topicID: all four when on 全部 (fromType "1"), otherwise the current category and
	 * 全部.
	 */
	private void signlistDataChange(String resonID) {
		// Each selected bean gets the new tag. recyclerVErrorlist holds the same objects as the
		// current category's cache, so the cache sees the new tag too.
		Iterator<Entry<String, ErrorSubjectItembean>> firstIterator = batchBeanMap.entrySet().iterator();
		while (firstIterator.hasNext()) {
			Entry<String, ErrorSubjectItembean> entry = firstIterator.next();
			ErrorSubjectItembean errorBean = entry.getValue();
			errorBean.tagId = resonID;
		}
		if (vulesBean.resonID.size() > 0) {
			Iterator<Entry<String, ErrorSubjectItembean>> secondIterator = batchBeanMap.entrySet().iterator();
			while (secondIterator.hasNext()) {
				Entry<String, ErrorSubjectItembean> entry = secondIterator.next();
				ErrorSubjectItembean selectedBean = entry.getValue();
				String topicID = selectedBean.topicID;
				String tagId = selectedBean.tagId;
				topicStateChangedList.add(topicID);
				// Removal matches by topicID, so every row of that topic goes, including its other
				// small items. i-- rechecks the index that the next row shifted into; for example
				// rows [A, A, B] lose both A rows.
				for (int i = 0; i < recyclerVErrorlist.size(); i++) {//处理局部刷新的ArrayList
					ErrorSubjectItembean listBean = recyclerVErrorlist.get(i);
					if (!vulesBean.resonID.contains(tagId)) {
						if (topicID.equals(listBean.topicID)) {
							recyclerVErrorlist.remove(i);
							i--;
						}
					}
				}
				if (!vulesBean.resonID.contains(tagId) && fromType.equals("1")) {
					checkTopic(topicID, stateDataValuesMap.get("1").wrongData);
					checkTopic(topicID, stateDataValuesMap.get("2").wrongData);
					checkTopic(topicID, stateDataValuesMap.get("3").wrongData);
					checkTopic(topicID, stateDataValuesMap.get("4").wrongData);
				} else if (!vulesBean.resonID.contains(tagId)) {
					checkTopic(topicID, stateDataValuesMap.get(fromType).wrongData);
					checkTopic(topicID, stateDataValuesMap.get("1").wrongData);
				}
			}
			// Updates the empty image here; the adapter is redrawn later when closeBatchState
			// runs.
			isHaveTopic(recyclerVErrorlist);
		}
	}

	/**
	 * Removes every entry with this topicId from one cached list; the i-- step makes sure adjacent
	 * matches are not skipped.
	 */
	private void checkTopic(String topicId,ArrayList<ErrorSubjectItembean> wrongData) {
		for (int i = 0; i < wrongData.size(); i++) {
			if(topicId.equals(wrongData.get(i).topicID)){
				wrongData.remove(i);
				i--;
			}
		}
	}

	//标记已读的网络请求
    private void signReadNetWork(String subjectId, String errorIds, final ErrorSubjectItembean bean) {
        // errorIds is a bracketed list such as "[5]" or "[5,9]". A null bean marks the request as
        // a batch, which changes how signResultDispose applies the result.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("subjectId", subjectId);
        hashMap.put("errorIds", errorIds);
        noHttpRequest.postFileOrStringRequest(NETWORKTAG, signReadUrl, hashMap, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResultWithTag() {
            @Override
            public void responseSuccess(int requestTag, String responseStr) {
                  if (requestTag == NETWORKTAG) {//主请求
                      try {
                          JSONObject jsonObject = new JSONObject(responseStr);
                          if (jsonObject.getBoolean("ok")) {
                          	//标记成功的回调
                              signResultDispose(bean);
                          } else {
                              ToastUtil.showToast(WrongTopicRecordActivity.this, "标记已读失败");
                          }
                      } catch (JSONException e) {
                          e.printStackTrace();
                          ToastUtil.showToast(WrongTopicRecordActivity.this, "标记已读失败");
                      }
                  }
            }
            @Override
			public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
                ToastUtil.showToast(WrongTopicRecordActivity.this, errorBean.errorMsg);
			}
        });
    }

    //标记已读
    private void signResultDispose(ErrorSubjectItembean bean) {
        // The single path always counts one; the swipe menu offers mark-read only for unread items
        // (codes 2 and 3). The batch path counts only items that were still unread.
        if (bean != null) {
            bean.hasRead = 1;
        	isChangeUnreadNumber++;
        	synchronousTopicStatus(bean);
        } else {
            Iterator<Entry<String, ErrorSubjectItembean>> iter = batchBeanMap.entrySet().iterator();
            while (iter.hasNext()) {
                Entry<String, ErrorSubjectItembean> entry = iter.next();
                ErrorSubjectItembean wSIDB = entry.getValue();
		        if (wSIDB.hasRead == 0) {
		            isChangeUnreadNumber++;
		        }
		        wSIDB.hasRead = 1;
            }
        	// The batch is copied into all category caches before closeBatchState clears the map.
        	synchronousTopicStatus(batchBeanMap);
        }
        closeBatchState();
        defaulState();
		// Menu codes are recomputed so the swipe menus match the new read state.
		createMenuType(recyclerVErrorlist);
		contentRecyclerViewAdapter.atNootifyDataSetChanged();
        ToastUtil.showToast(this, "标记已读成功");
    }

    //收藏题,bean为空收藏的是批量bean,bean不为空收藏的是单个bean
	private void collectNetWork(String collectItemIds,String toCollectionIds,String collectType,final ErrorSubjectItembean bean) {
		// collectItems is a JSON array of {topicId, smallItemId, errorId}. toCollectionIds holds
		// the chosen folder ids when collecting from the dialog and is empty otherwise.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("collectItems", collectItemIds);
		hashMap.put("toCollectionIds", toCollectionIds);
		hashMap.put("collectType", collectType);
		noHttpRequest.postFileOrStringRequest(NETWORKTAG, collectUrl, hashMap, HttpProgressDialog.createDialog(this), new NoHttpRequest.HttpResultWithTag() {
				@Override
			public void responseSuccess(int requestTag, String responseStr) {
					if (requestTag == NETWORKTAG) {//主请求
						try {
							JSONObject jsonObject = new JSONObject(responseStr);
						    if (jsonObject.getBoolean("ok")) {
						    	// Removes brackets and spaces and splits on commas, so "[3, 7]"
						    	// adds "3" and "7" to the changed-folder set that setIntent
						    	// returns.
						    	String[] arrStr = toCollectionIds.replace("[", "").replace("]", "").replace(" ", "").split(",");
						    	for (String id : arrStr) {
									mChangedCollectionList.add(id);
								}
								collectedResultDispose( collectType, bean);
						    } else {
						       	ToastUtil.showToast(WrongTopicRecordActivity.this, "操作失败");
						    }
						} catch (JSONException e) {
						   	e.printStackTrace();
						   	ToastUtil.showToast(WrongTopicRecordActivity.this, "操作失败");
						}
				    }
				}
				@Override
				public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
					ToastUtil.showToast(WrongTopicRecordActivity.this, errorBean.errorMsg);
				}
		});
	}

	/**
	 * Applies a successful collect ("1") or uncollect (any other value) to one bean or to the
	 * whole batch, toggles the per-topic change marker, copies the state to all categories and
	 * leaves batch mode.
	 */
	private void collectedResultDispose(String collectType, ErrorSubjectItembean bean) {
		if (bean != null) {
			String topicID = bean.topicID;
			if (collectType.equals("1")) {
				bean.hasCollected = 1;
				ToastUtil.showToast(this, "收藏成功");
			} else {
				bean.hasCollected = 0;
				ToastUtil.showToast(this, "取消收藏成功");
			}
			// Toggles the marker: absent or false becomes true, and true becomes false. Collecting
			// and then uncollecting one topic ends at false, so it is not reported on exit.
			if(collectTopicStateMap.get(bean.topicID) != null &&collectTopicStateMap.get(bean.topicID)){
				collectTopicStateMap.put(topicID, false);
			}else{
				collectTopicStateMap.put(topicID, true);
			}
			synchronousTopicStatus(bean);
		} else {
			// Map keys are topicID + smallitemId, so several selected rows can share a topic; for
			// example keys for small items 1 and 2 of topic 12 toggle that topic only once per
			// batch.
			HashSet<String> batchTopicIds = new HashSet<String>();
			if (collectType.equals("1")) {
				Iterator<Entry<String, ErrorSubjectItembean>> iter = batchBeanMap.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<String, ErrorSubjectItembean> entry = iter.next();
					ErrorSubjectItembean wSIDB = entry.getValue();
					wSIDB.hasCollected = 1;
					String topicID = wSIDB.topicID;
					if (!batchTopicIds.add(topicID)) {
						continue;
					}
					if (collectTopicStateMap.get(topicID) != null && collectTopicStateMap.get(topicID)) {
						collectTopicStateMap.put(topicID, false);
					} else {
						collectTopicStateMap.put(topicID, true);
					}
				}
				ToastUtil.showToast(this, "收藏成功");
			} else {
				Iterator<Entry<String, ErrorSubjectItembean>> iter = batchBeanMap.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<String, ErrorSubjectItembean> entry = iter.next();
					ErrorSubjectItembean wSIDB = entry.getValue();
					wSIDB.hasCollected = 0;
					String topicID = wSIDB.topicID;
					if (!batchTopicIds.add(topicID)) {
						continue;
					}
					if (collectTopicStateMap.get(topicID) != null && collectTopicStateMap.get(topicID)) {
						collectTopicStateMap.put(topicID, false);
					} else {
						collectTopicStateMap.put(topicID, true);
					}
				}
				ToastUtil.showToast(this, "取消收藏");
			}
			// The batch is copied into all caches before closeBatchState clears the map.
			synchronousTopicStatus(batchBeanMap);
		}
		closeBatchState();
		defaulState();
		createMenuType(recyclerVErrorlist);
		contentRecyclerViewAdapter.atNootifyDataSetChanged();
	}

	/**
	 * Reports the READ_ERROR_BOOK task only when stored user details exist and parse. On state
	 * "200" it saves the new point total and shows the points gained. Failures are ignored.
	 * setData calls it for every non-empty page.
	 */
	public void wrongListCompleteTask() {
		String detailMsg = UserMsgSharedpreferences.getInstance().getUserDetailMsg();
		if (!UtilMethod.isNull(detailMsg)) {
			userDetailBean_DB = gson.fromJson(detailMsg, UserDetailBean.class);
			if (userDetailBean_DB != null) {
				HashMap<String, Object> hashMap = new HashMap<>();
				hashMap.put("taskcode", "READ_ERROR_BOOK");
				noHttpRequest.postFileOrStringRequest(HTTP_GET_COMPLETE_ONETASK, "https://api.msx.example/v3/task/complete", hashMap,
						HttpProgressDialog.createDialog(WrongTopicRecordActivity.this), new NoHttpRequest.HttpResultWithTag() {
							@Override
							public void responseSuccess(int requestTag, String responseStr) {
								TabMyCompleteOneTaskBean tabMyCompleteOneTaskBean = gson.fromJson(responseStr,
										TabMyCompleteOneTaskBean.class);
								if (tabMyCompleteOneTaskBean != null) {
									if ("200".equals(tabMyCompleteOneTaskBean.state)) {
										userDetailBean_DB.point = tabMyCompleteOneTaskBean.pointTotal;
										ToastDialog.getInstance(WrongTopicRecordActivity.this)
												.show("+" + tabMyCompleteOneTaskBean.pointNew + "码粒");
										UserMsgSharedpreferences.getInstance().saveUserDetailMsg(gson.toJson(userDetailBean_DB));
									}
								}
							}
							@Override
							public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
							}
						});
			}
		}
	}

	/**
	 * An empty response shows a toast and closes the screen; a body that parses to null is
	 * ignored.
	 */
	private void mianParseJson(String responseStr) {
		if (!TextUtils.isEmpty(responseStr)) {
			WrongTopicRecordBean wrongTopicRecordBean = gson.fromJson(responseStr, WrongTopicRecordBean.class);
			if (wrongTopicRecordBean != null) {
				setData(wrongTopicRecordBean);
			}
		} else {
			ToastUtil.showToast(this, "json字符串为空！");
			finish();
		}
	}

	/**
	 * With an empty list, shows the no-content image and hides the floating header; otherwise it
	 * clears the image. The batch button is hidden when the list is empty or batch mode is on. A
	 * null list changes nothing and returns false.
	 */
	private boolean isHaveTopic(ArrayList<ErrorSubjectItembean> list) {//返回是否有题目
		boolean haveTopic = false;
		if (list != null) {
			boolean isZero = (list.size() == 0);
			noneTopicIm.setVisibility((isZero) ? View.VISIBLE : View.GONE);
			if (isZero) {
				noneTopicIm.setImageResource(R.drawable.none_content_scj);
				noneTopicIm.setVisibility(View.VISIBLE);
				mRlFloating.setVisibility(View.GONE);
			} else {
				noneTopicIm.setImageResource(0);
				noneTopicIm.setVisibility(View.GONE);
			}
			System.gc();
			batchBt.setVisibility((isZero || isBatch) ? View.GONE : View.VISIBLE);
			haveTopic = !isZero;
		}
		return haveTopic;
	}

	private void setData(WrongTopicRecordBean wrongTopicRecordBean) {
		// A later page merges only its paging fields and items into the kept bean, so the reason
		// list and filter data from page 0 survive. Page 0, or no earlier bean, replaces it.
		if(wrongTopicRecordBean.currentPage != 0 && this.wrongTopicRecordBean != null){//分页请求
			this.wrongTopicRecordBean.ok = wrongTopicRecordBean.ok;
			this.wrongTopicRecordBean.serverTime = wrongTopicRecordBean.serverTime;
			this.wrongTopicRecordBean.hasMore = wrongTopicRecordBean.hasMore;
			this.wrongTopicRecordBean.nextPageNum = wrongTopicRecordBean.nextPageNum;
			this.wrongTopicRecordBean.currentPage = wrongTopicRecordBean.currentPage;
			this.wrongTopicRecordBean.errorList = wrongTopicRecordBean.errorList;
		}else{
			this.wrongTopicRecordBean = wrongTopicRecordBean;
		}
		if(wrongTopicRecordBean.currentPage == 0){//刚打开应用或者网络数据刷新时
			//更新第一次请求的时间, 以后的请求都用此时间
			vulesBean.firstGetTime = String.valueOf(wrongTopicRecordBean.serverTime);
			//设置筛选
			if(wrongTopicRecordFiltrateView.wrongResons.size() ==0 && wrongTopicRecordFiltrateView.topicTypeList.size() ==0 && wrongTopicRecordFiltrateView.knowledgeList.size() ==0){
				wrongTopicRecordFiltrateView.setDataList(wrongTopicRecordBean);
			}
		}
		// With more pages, the next page number is saved and both pull directions are enabled; on
		// the last page only pull-down refresh remains.
		if(wrongTopicRecordBean.hasMore){
			pageNum = String.valueOf(wrongTopicRecordBean.nextPageNum);
			vulesBean.pageNum = pageNum;
			vulesBean.ptrMode = PtrFrameLayout.Mode.BOTH;
		}else{
			vulesBean.ptrMode = PtrFrameLayout.Mode.REFRESH;
		}
		// Only this response's page decides whether the task is reported. The empty image follows
		// the accumulated list.
		if (!wrongTopicRecordBean.errorList.isEmpty())
			wrongListCompleteTask();
		// Appends the page to the category cache; changeStateDataValues then rebuilds the visible
		// list from the whole cache, which the callers cleared beforehand.
		vulesBean.wrongData.addAll(wrongTopicRecordBean.errorList);
		isHaveTopic(vulesBean.wrongData);
		changeStateDataValues(vulesBean);
		createMenuType(recyclerVErrorlist);
		updateAdapter();
		recoverContentRvScrollY();
		wardBt.setVisibility(View.GONE);
	}

	/**
	 * The four tabs split the width into quarters, and the arrow is centred at 1/8, 3/8, 5/8 or
	 * 7/8 of it. With width 1080 and half-arrow 20, 全部 gives 1080/8 − 20 = 115 and 考试 gives 135·3
	 * − 20 = 385.
	 */
	private void arrowImLocation(String bottonText) {
		int lefrMarginValue = 0;
		if (bottonText.equals("全部")) {
			lefrMarginValue = WIDESCREEN / 8 - halfArrowImWidth;
			tvChangeState(allTv);
		} else if (bottonText.equals("考试")) {
			lefrMarginValue = WIDESCREEN / 8 * 3 - halfArrowImWidth;
			tvChangeState(examTv);
		} else if (bottonText.equals("作业")) {
			lefrMarginValue = WIDESCREEN / 8 * 5 - halfArrowImWidth;
			tvChangeState(workTv);
		} else if (bottonText.equals("周练")) {
			lefrMarginValue = WIDESCREEN / 8 * 7 - halfArrowImWidth;
			tvChangeState(weelExerciseTv);
		}
		RelativeLayout.LayoutParams arrowImLp = (RelativeLayout.LayoutParams) arrowIm .getLayoutParams();
		arrowImLp.leftMargin = lefrMarginValue;
		arrowIm.setLayoutParams(arrowImLp);
	}

	/**
	 * Saves the scroll position of the category being left, clears the visible list, makes the
	 * chosen category current, then loads it for the first time, reloads it if flagged or if the
	 * filter changed, or else shows its cache.
	 */
	private void showDataChanged(String bottonText) {
		if (vulesBean != null) {
			// vulesBean still points to the category being left at this point, so the position is
			// saved to that category.
			vulesBean.userCurrentPosition = getScollYDistance();
		}
		recyclerVErrorlist.clear();
		contentRecyclerViewAdapter.atNootifyDataSetChanged();
		headersDecor.invalidateHeaders();
		//更改请求参数的值
		if (bottonText.equals("全部"))
			fromType = "1";
		else if (bottonText.equals("考试"))
			fromType = "2";
		else if (bottonText.equals("作业"))
			fromType = "3";
		else if (bottonText.equals("周练"))
			fromType = "4";
		StateDataValues stateDataValues = stateDataValuesMap.get(fromType);
		//切换到当前分类的数据
		changeStateDataValues(stateDataValues);
		// An empty list with isRefreshed false means this category was never loaded; it takes the
		// filter view's current selection and requests page 0. vulesBean is the same object as
		// stateDataValues after changeStateDataValues.
		if (recyclerVErrorlist.size() <= 0 && !vulesBean.isRefreshed) {//没动过，第一次进入的时候
			knowID = wrongTopicRecordFiltrateView.knowIdList.toString();
			resonID = wrongTopicRecordFiltrateView.resonIdList.toString();
			typeID = wrongTopicRecordFiltrateView.typeIdList.toString();
			clearDataValues(vulesBean);
			requestNetWork();
			stateDataValues.isRefreshed = true;
			stateDataValues.isRefresh = false;
		} else if (vulesBean.isRefresh) {//需要刷新时重新加载该分类的列表
			clearDataValues(vulesBean);
			requestNetWork();
			stateDataValues.isRefreshed = true;
			stateDataValues.isRefresh = false;
		} else {
			if (ifTheRefresh()) {//筛选条件变化时重新请求
				knowID = wrongTopicRecordFiltrateView.knowIdList.toString();
				resonID = wrongTopicRecordFiltrateView.resonIdList.toString();
				typeID = wrongTopicRecordFiltrateView.typeIdList.toString();
				clearDataValues(vulesBean);
				//动态刷新
				requestNetWork();
				stateDataValues.isRefreshed = true;
				stateDataValues.isRefresh = false;
			} else {
				// Nothing changed, so the cache is shown and the saved position restored; an empty
				// cache only shows the no-content image.
				if (isHaveTopic(vulesBean.wrongData)) {
					updateAdapter();
					changeButtonState();
					//恢复上次的位置
					recoverContentRvScrollY();
				}
			}

		}
	}

	private void updateAdapter() {
		// The sticky headers are invalidated along with the data so group headers match the new
		// rows.
		contentRecyclerViewAdapter.atNootifyDataSetChanged();
		headersDecor.invalidateHeaders();
	}

	private void recoverContentRvScrollY() {
		// The saved position is null after clearDataValues, so a reloaded category opens at the
		// top.
		if(vulesBean.userCurrentPosition != null)
			lineLm.scrollToPositionWithOffset(vulesBean.userCurrentPosition[1], vulesBean.userCurrentPosition[0]);
	}

	private void tvChangeState(MyTextViewForTypefaceZH myTextViewForTypefaceZH) {
		// Dims the tab selected before and brings the new one to full alpha.
		if (selectMTvZH != null) {
			selectMTvZH.setAlpha(0.75f);
		}
		myTextViewForTypefaceZH.setAlpha(1.0f);
		selectMTvZH = myTextViewForTypefaceZH;
	}

	private void defaulState() {
		// Clears every row's selection mark and the selection map without leaving batch mode.
		itemSelectImChanged(false);
		batchBeanMap.clear();
	}

    /**
     * Per-category cache: loaded items, the filter lists used for the last load, pull mode, saved
     * scroll position and paging values. showDataChanged swaps between these objects.
     */
    class StateDataValues{
    	/**
    	 * Set by onActivityResult and cleared once a reload is made in onResume or
    	 * showDataChanged.
    	 */
    	private boolean isRefresh;//引用其他Act时用到变量
		/**
		 * Set after the category's first request; with an empty list, false means the category was
		 * never loaded.
		 */
		private boolean isRefreshed; //是否动态刷新过，用于动态刷新
    	ArrayList<ErrorSubjectItembean> wrongData = new ArrayList<ErrorSubjectItembean>();
		ArrayList<String> knowID = new ArrayList<String>();
		ArrayList<String> resonID = new ArrayList<String>();
		ArrayList<String> typeID = new ArrayList<String>();
    	/**
    	 * Defaults to both directions; setData narrows it to REFRESH on the last page.
    	 */
    	PtrFrameLayout.Mode ptrMode = PtrFrameLayout.Mode.BOTH;
    	int[] userCurrentPosition;//recycleView位置
		String pageNum = "0";  // 页码
		/**
		 * Page size sent with every request; nothing in this file changes it.
		 */
		String pageAmount = "15"; // 每页数量
		String firstGetTime = "0"; // 第一次请求的服务器时间
    }

	//更改本地集合中的值
	private void changeStateDataValues(StateDataValues vulesBean) {
		// Makes the given state current and appends its cached items to the visible list (callers
		// clear the list first). It copies its paging and filter values into the request fields
		// and applies its pull mode.
		this.vulesBean = vulesBean;
		recyclerVErrorlist.addAll(vulesBean.wrongData);
		pageNum = vulesBean.pageNum;
		pageAmount = vulesBean.pageAmount;
		knowID = vulesBean.knowID.toString();
		resonID = vulesBean.resonID.toString();
		typeID = vulesBean.typeID.toString();
		firstGetTime = vulesBean.firstGetTime;
		ptrMode = vulesBean.ptrMode;
		contentRefresh.setMode(ptrMode);
	}

	private boolean ifTheRefresh() {
		// True when the filter view differs from the filter last loaded for this category. Lists
		// are compared by size and membership, so order does not matter: [1, 2] against [2, 1]
		// gives false, and [1, 2] against [1, 3] gives true.
		if(vulesBean.resonID.size() == wrongTopicRecordFiltrateView.resonIdList.size()){
			for (String resonItem : wrongTopicRecordFiltrateView.resonIdList) {
				if(!vulesBean.resonID.contains(resonItem))
					return true;
			}
			if(vulesBean.knowID.size() == wrongTopicRecordFiltrateView.knowIdList.size()){
				for (String knowItem : wrongTopicRecordFiltrateView.knowIdList) {
					if(!vulesBean.knowID.contains(knowItem))
						return true;
				}
				if(vulesBean.typeID.size() == wrongTopicRecordFiltrateView.typeIdList.size()){
					for (String typeItem : wrongTopicRecordFiltrateView.typeIdList) {
						if(!vulesBean.typeID.contains(typeItem))
							return true;
					}
				}else{
					return true;
				}
			}else{
				return true;
			}
		}else{
			return true;
		}
		return false;
	}

	//详情传回的批量集合调用
	private boolean detailsViewIsChangeState(List<String> list,ArrayList<ErrorSubjectItembean> wrongData){
		// True when any topic id from the detail screen is present in this category's cache; an
		// empty list gives false.
		boolean haveTopic = false;
		if(list.size() !=0){
			for (String topicId : list) {
				for (ErrorSubjectItembean item : wrongData) {
					if(topicId.equals(item.topicID)){
						haveTopic = true;
						break;
					}
				}
			}
		}
		return haveTopic;
	}

	//筛选完成后调动，表示有筛选的值发生了改变
    public void filtrateFulfill() {
		// Reloads the current category only when the filter differs from the one last loaded;
		// otherwise it just redraws the rows.
		if (ifTheRefresh()) {//筛选条件变化时重新请求
			knowID = wrongTopicRecordFiltrateView.knowIdList.toString();
			resonID = wrongTopicRecordFiltrateView.resonIdList.toString();
			typeID = wrongTopicRecordFiltrateView.typeIdList.toString();
			clearDataValues(vulesBean);
			//动态刷新
			requestNetWork();
		} else {
			contentRecyclerViewAdapter.atNootifyDataSetChanged();
		}
    }

	// 全部的同步状态
	private void synchronousTopicStatus(Object value) {
		// Accepts either the batch map or a single bean and copies read and collect state to every
		// entry with the same topicID in all four category caches. The reason tag is not copied.
		if (value instanceof HashMap) {
			HashMap<String, ErrorSubjectItembean> batchBeanMap = (HashMap<String, ErrorSubjectItembean>)value;
			Iterator<Entry<String, ErrorSubjectItembean>> iter = batchBeanMap.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, ErrorSubjectItembean> entry = iter.next();
				ErrorSubjectItembean wSIDB = entry.getValue();
				Iterator<Entry<String, StateDataValues>> iterator = stateDataValuesMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, StateDataValues> entry1 = iterator.next();
					StateDataValues stateDataValues = entry1.getValue();
					traverseChangeState(wSIDB, stateDataValues.wrongData);
				}
			}
		} else if (value instanceof ErrorSubjectItembean) {
			Iterator<Entry<String, StateDataValues>> iterator = stateDataValuesMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, StateDataValues> entry1 = iterator.next();
				StateDataValues stateDataValues = entry1.getValue();
				traverseChangeState((ErrorSubjectItembean) value, stateDataValues.wrongData);
			}
		}
	}

	//同步它们的状态
	private void traverseChangeState(ErrorSubjectItembean wSIDB,ArrayList<ErrorSubjectItembean> wrongData){
		// Matching is by topicID, so every small item of that topic takes the source's hasRead and
		// hasCollected.
		for (ErrorSubjectItembean errorSubjectItembean : wrongData) {
			if(wSIDB.topicID.equals(errorSubjectItembean.topicID)){
				errorSubjectItembean.hasRead = wSIDB.hasRead;
				errorSubjectItembean.hasCollected = wSIDB.hasCollected;
			}
		}
	}

    /**
     * Batch mode shows selection boxes, disables the tab buttons and turns off pulling, so the
     * list cannot reload while items are selected.
     */
    private void showBatchState() {
		isBatch = true;
		contentRecyclerViewAdapter.atNootifyDataSetChanged();
		batchBt.setVisibility(View.GONE);
        normalTitle.setVisibility(View.GONE);
        batvhTitle.setVisibility(View.VISIBLE);
        bottomBatch.setVisibility(View.VISIBLE);
        itemSelectStateChanged(true);
		changeButtonClickble(false);
		//对批量的按钮进行状态设置
		changeButtonState();
		// closeBatchState later restores the category's saved pull mode from ptrMode.
		contentRefresh.setMode(PtrFrameLayout.Mode.NONE);
    }

    /**
     * Leaves batch mode, clears the selection and restores the tabs and the pull mode of the
     * current category.
     */
    private void closeBatchState() {
		isBatch = false;
		contentRecyclerViewAdapter.atNootifyDataSetChanged();
		headersDecor.invalidateHeaders();
		batchBt.setVisibility(View.VISIBLE);
        normalTitle.setVisibility(View.VISIBLE);
        batvhTitle.setVisibility(View.GONE);
        bottomBatch.setVisibility(View.GONE);
        batchBeanMap.clear();
        itemSelectStateChanged(false);
        itemSelectImChanged(false);
		changeButtonClickble(true);
		contentRefresh.setMode(ptrMode);
	}

    private void changeButtonClickble(boolean clickble) {
		allLl.setEnabled(clickble);
		examLl.setEnabled(clickble);
		workLl.setEnabled(clickble);
		weekExercisefLl.setEnabled(clickble);
	}

	private void allSelectImChanged() {
    	// allSelectBtIm follows only the all and none icons; the half icon leaves it unchanged.
    	// From none, after choosing one row, a tap still selects all; from all, after unchecking
    	// one row, a tap clears everything.
    	if (allSelectBtIm == R.drawable.btn_quanxuan_null) {
			itemSelectImChanged(true);
			allSelectSetValue(true);
    	} else {
			itemSelectImChanged(false);
			allSelectSetValue(false);
    	}
    	changeButtonState();
    }

    private void allSelectSetValue(boolean allPitchOn) {
    	if (allPitchOn) {
			for (ErrorSubjectItembean item : recyclerVErrorlist) {
	         	// Keys are topicID + smallitemId concatenated, the same keys that
	         	// choiceButtonState uses, so selecting all and selecting single rows do not create
	         	// duplicates.
	         	batchBeanMap.put(item.topicID + item.smallitemId, item);
	        }
		} else {
	         batchBeanMap.clear();
	    }
	}

    //全部单选的状态改变
    private void itemSelectImChanged(boolean select) {
    	// Only the selection flag of each bean changes; batchBeanMap is updated separately by the
    	// callers.
    	for (ErrorSubjectItembean item : recyclerVErrorlist) {
    	      item.isSelect = select;
    	}
    	contentRecyclerViewAdapter.atNootifyDataSetChanged();
    }

	//单选是否进入批量操作的状态的改变
	private void itemSelectStateChanged(boolean isBatch) {
		// Switches the adapter's rows in or out of selection mode.
		contentRecyclerViewAdapter.allSeclectState(isBatch);
		contentRecyclerViewAdapter.atNootifyDataSetChanged();
	}
	//根据选中项更新批量按钮的状态
    private void changeButtonState() {
    	// Recomputes the flags from the current selection, then sets each batch icon: the
    	// select-all state, the reason button, collect versus uncollect, and mark-read enabled or
    	// disabled.
    	haveNotCollect = false;
    	haveNotRead = false;
		Iterator<Entry<String, ErrorSubjectItembean>> iter = batchBeanMap.entrySet().iterator();
		while (iter.hasNext()) {
		Entry<String, ErrorSubjectItembean> entry = iter.next();
		ErrorSubjectItembean wSIDB = entry.getValue();
		// 只要有一项到没有收藏就显示收藏的按钮
			if (wSIDB.hasCollected == 0) {
				haveNotCollect = true;
			}
			if (wSIDB.hasRead == 0) {
				haveNotRead = true;
			}
		}
    	// The all icon needs a non-empty list whose size equals the selection count, so an empty
    	// list never shows all selected.
    	if (recyclerVErrorlist.size() != 0 && batchBeanMap.size() == recyclerVErrorlist.size()) {
    		allSelect.setImageResource(R.drawable.btn_quanxuan_all);
    		allSelectBtIm = R.drawable.btn_quanxuan_all;
    	} else if (batchBeanMap.size() == 0) {
    		allSelect.setImageResource(R.drawable.btn_quanxuan_null);
    		allSelectBtIm = R.drawable.btn_quanxuan_null;
    	} else {
    		allSelect.setImageResource(R.drawable.btn_quanxuan_half);
    	}
    	// 显示标记的按钮
    	if(batchBeanMap.size() == 0){
    		signError.setImageResource(R.drawable.btn_biaoji_dis);
		}else{
			signError.setImageResource(R.drawable.bwtr_sign_error_selector);
		}
    	// 显示收藏的按钮
		if (haveNotCollect) {
			if(batchBeanMap.size() == 0){
				addCollect.setImageResource(R.drawable.btn_tjsc_dis);
			}else{
				addCollect.setImageResource(R.drawable.bwtr_add_collect_selector);
			}
			isCollect = true;
		} else {
			if(batchBeanMap.size() == 0){
				addCollect.setImageResource(R.drawable.btn_qxsc_dis);
			}else{
				addCollect.setImageResource(R.drawable.bwtr_cancel_collect_selector);
			}
			isCollect = false;
		}
		// 显示标记已读的按钮
		if (haveNotRead) {
			signRead.setImageResource(R.drawable.bwtr_sign_read_selector);
		} else {
			signRead.setImageResource(R.drawable.btn_bjyd_dis);
		}
    }

    private void initWongTopicViews() {
    	mislabelingRoot = (RelativeLayout) findViewById(R.id.mislabeling_root);
    	allKeepOut = (ImageView) findViewById(R.id.all_keep_out);
        reasonList = (LinearLayout) findViewById(R.id.reason_list);
        signErrorRv = (RecyclerView) findViewById(R.id.sign_error_rv);
    	keepOut = (ImageView) findViewById(R.id.wrong_keepout);
    }

    private void cancelCollect() {
    	// After confirming, every selected item is uncollected with collectType "2" and an empty
    	// folder list.
    	AlertDialog.Builder builder =new AlertDialog.Builder(this);
    	builder.setMessage("这些题将会从所有收藏夹中删除");
    	builder.setTitle("确人取消收藏？");
    	builder.setCancelable(false);
    	builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
	    	@Override
	    	public void onClick(DialogInterface dialog, int which) {
		    	collectNetWork( mapToTopicIdString(batchBeanMap), "","2", null);
		    	dialog.dismiss();
		    }
    	});
    	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	    	@Override
	    	public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
	    	}
    	});
    	builder.create().show();
    }

    private void showWrongTopicTeasonView() {
    	// Slides the reason panel up from one panel height below while fading in the mask, both
    	// over 100 ms. The reason list is built only when isCreateSignErrorView is false.
    	if (wrongTopicRecordBean != null) {
  		  ArrayList<ErrorWhyBean> wrongResons = wrongTopicRecordBean.wrongResons;
		  if(wrongResons != null){
			  mislabelingRoot.setVisibility(View.VISIBLE);
			  this.allKeepOut.setVisibility(View.VISIBLE);
			  TranslateAnimation showWrongViewAniamtion = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
			  showWrongViewAniamtion.setDuration(100);
			  AlphaAnimation alpha = new AlphaAnimation(0, 1); 
			  alpha.setDuration(100);
			  showWrongViewAniamtion.setAnimationListener(new Animation.AnimationListener() {
				  @Override
				  public void onAnimationStart(Animation animation) {}
				  @Override
				  public void onAnimationRepeat(Animation animation) {}
				  @Override
				  public void onAnimationEnd(Animation animation) {}
		 	  });
			  reasonList.startAnimation(showWrongViewAniamtion);
			  allKeepOut.startAnimation(alpha);
			  if(!isCreateSignErrorView){
				  createSignErrorView(wrongResons);
			  }
		  }
      } else {
          ToastUtil.showToast(this, "没有错题原因列表");
      }
    }

    

	// 关闭
    private void closeWrongTopicTeasonView() {
    	// The reverse of the opening animation; the panel is hidden only when the slide ends, so
    	// it stays visible while animating.
    	TranslateAnimation closeWrongViewAniamtion = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
    	closeWrongViewAniamtion.setDuration(100);
    	AlphaAnimation alpha = new AlphaAnimation(1, 0); 
    	alpha.setDuration(100);
    	closeWrongViewAniamtion.setAnimationListener(new Animation.AnimationListener() {
	    	@Override
	    	public void onAnimationStart(Animation animation) {}
		    
	    	@Override
	    	public void onAnimationRepeat(Animation animation) {}
		    
		    @Override
			public void onAnimationEnd(Animation animation) {
		      mislabelingRoot.setVisibility(View.GONE);
		    }
	   	});
    	reasonList.startAnimation(closeWrongViewAniamtion);
    	allKeepOut.startAnimation(alpha);
    }

    private void createSignErrorView(ArrayList<ErrorWhyBean> wrongResons) {//创建可以标记的原因列表
		// The custom-reason entry is added to a copy, so it never enters
		// wrongTopicRecordBean.wrongResons.
		ArrayList<ErrorWhyBean> tempWrongResons = new ArrayList<ErrorWhyBean>();
		tempWrongResons.addAll(wrongResons);
		ErrorWhyBean errorWhyBean = new ErrorWhyBean();
		errorWhyBean.name = CUSTOM_REASON;
		tempWrongResons.add(errorWhyBean);
		signErrorRv.setLayoutManager(new LinearLayoutManager(this));
		SignErrorReasonAdapter signErrorAdapter = new SignErrorReasonAdapter(this, tempWrongResons);
		signErrorRv.setAdapter(signErrorAdapter);
		// 标记错误的点击回调
		signErrorAdapter.setOnItemClickListener(new SignErrorReasonAdapter.OnItemClickListener() {
			@Override
			public void onClick(String resonId, String name) {
				if (name.equals(CUSTOM_REASON)) {
					showPopupWindow();
				} else {
					// A chosen existing reason is sent at once for all selected items with
					// operateType "2".
					signErrorNetWork(mapToErrorIdString(batchBeanMap), resonId, "2", "2", "");
				}
			}
		});
		mislabelingRoot.setOnClickListener(new View.OnClickListener() {
	    	// Tapping outside the reason list closes the panel, with rapid repeat taps ignored.
	    	@Override
	    	public void onClick(View v) {
	      		if (!UtilMethod.isFastDoubleClick()) {
					closeWrongTopicTeasonView();
	      		}
	    	}
    	});
		  isCreateSignErrorView=true;
	}

    private void showPopupWindow() {
    	// The mask behind the popup is shown here and hidden again in the dismiss listener.
    	keepOut.setVisibility(View.VISIBLE);
    	View contentView = LayoutInflater.from(this).inflate (R.layout.popup_window_text_layout, null);
    	popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    	popupWindow.setTouchable(true);
    	popupWindow.setOutsideTouchable(true);
    	popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    	popupWindow.getContentView();  
   	 	popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
   	 	popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
   	 	// The dismiss listener sets popupWindow back to null, which onKeyDown checks, and hides
   	 	// the keyboard.
   	 	popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
		    	popupWindow = null;
		    	hideSoftKeyboard();
		    	keepOut.setVisibility(View.GONE);
			}
	    });
   	 	editText = (MyEditTextForTypefaceZH) popupWindow.getContentView().findViewById(R.id.edit_text);
   	 	editText.setFocusable(true);
   	 	editText.setFocusableInTouchMode(true);
   	 	editText.requestFocus();
   	 	// Any editor action closes the popup; non-empty text is sent as a new reason with resonID
   	 	// "0" and operateType "1".
   	 	editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	    	@Override
	    	public boolean onEditorAction(TextView tv, int actionId, KeyEvent keyEvent) {
		       	popupWindow.dismiss();
				String errorContent = String.valueOf(editText.getText());
				if (!TextUtils.isEmpty(errorContent)) {
					signErrorNetWork(mapToErrorIdString(batchBeanMap), "0", "1", "2", errorContent);
					editText.setText(null);
				}
		       	return false;
	      }
   	 	});

   	 	InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
   	 	// Toggles the soft keyboard so it appears along with the popup's focused text field.
   	 	inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
   	 	popupWindow.showAtLocation(activityRl, Gravity.BOTTOM, 0, 0);
    }

	//创建收藏列表
    private void showFavoriteListView() {
		// The dialog lists the caller's folders (already without 全部) and returns the chosen ids as
		// one string, which goes straight to collectNetWork.
		WTopicRecordCollectDialog collectDialog = new WTopicRecordCollectDialog(this, (ArrayList<ReviewFromCollItemBean>)myCollItems);
        collectDialog.setOnDialogClickListener(new WTopicRecordCollectDialog.OnDialogItemClickListener() {
            @Override
			public void onClick(String toCollectionIds) {
                collectNetWork(mapToTopicIdString(batchBeanMap), toCollectionIds, "1", null);
			}
        });
        collectDialog.show();
    }

	//从收藏夹列表中去掉指定名称的项
	private void wipeOffFavoriteData(String cText) {
		// Steps the index back after each removal so the next entry, now shifted into place, is
		// also checked.
		for (int i = 0; i < myCollItems.size(); i++) {
			if (myCollItems.get(i).collectionName.equals(cText)) {
				myCollItems.remove(i--);
			}
		}
	}
    

	/**
* 错题记录页面跳入时使用
* @param activity
* @param subjectID
 * @param myCollItems  */
    public static void launchActivity(Activity activity,String sectionId,String subjectID,String subjectName, List<ReviewFromCollItemBean> myCollItems) {
		// The caller gets this activity's result under request code 0, as built by setIntent.
		Intent intent = new Intent(activity, WrongTopicRecordActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("myCollItems", (Serializable)myCollItems);
		intent.putExtras(bundle);
		intent.putExtra("subjectID", subjectID);
		intent.putExtra("subjectName", subjectName);
		intent.putExtra("sectionId",sectionId);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * Builds "[e1,e2,…]" from the errorIDs in HashMap order; an empty map gives "[]". For example
	 * errorIDs 5 and 9 give "[5,9]" or "[9,5]".
	 */
	private String mapToErrorIdString(HashMap<String, ErrorSubjectItembean> batchBeanMap) {
		batchBeanMap.toString();
		boolean isOne = true;
		StringBuilder  buffer = new StringBuilder();
		buffer.append("[");
		Iterator<Entry<String, ErrorSubjectItembean>> iter = batchBeanMap.entrySet().iterator();
	    while (iter.hasNext()) {
	    	Entry<String, ErrorSubjectItembean> entry = iter.next();
	    	ErrorSubjectItembean wSIDB = entry.getValue();
	    	if(isOne){
	    		buffer.append(wSIDB.errorID);
	    		isOne = false;
	    	}else{
	    		buffer.append("," + wSIDB.errorID);
	    	}
	    }
	    buffer.append("]");
	    return buffer.toString();
	}

	/**
	 * Builds a JSON array of {"topicId", "smallItemId", "errorId"} objects with the values written
	 * unquoted; an empty map gives "[]".
	 */
	private String mapToTopicIdString(HashMap<String, ErrorSubjectItembean> batchBeanMap) {
		batchBeanMap.toString();
		boolean isOne = true;
		StringBuilder  buffer = new StringBuilder();
		buffer.append("[");
		Iterator<Entry<String, ErrorSubjectItembean>> iter = batchBeanMap.entrySet().iterator();
	    while (iter.hasNext()) {
	    	Entry<String, ErrorSubjectItembean> entry = iter.next();
	    	ErrorSubjectItembean wSIDB = entry.getValue();
	    	if(isOne){
	    		buffer.append("{\"topicId\": " + wSIDB.topicID + ",\"smallItemId\":" + wSIDB.smallitemId +",\"errorId\":" + wSIDB.errorID + "}");
	    		isOne = false;
	    	}else{
	    		buffer.append(",{\"topicId\": " + wSIDB.topicID + ",\"smallItemId\":" + wSIDB.smallitemId +",\"errorId\":" + wSIDB.errorID + "}");
	    	}
	    }
	    buffer.append("]");
	    return buffer.toString();
	}

	//隐藏软键盘
	private void hideSoftKeyboard() {// 当打开了软键盘一定要隐藏
		// Uses the window's decor view token; nothing is done before the window has a token.
		View view = getWindow().peekDecorView(); // 得到屏幕的根窗口视图
		if (view != null && view.getWindowToken() != null) {// 如果根窗口有Token
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops the pending delayed tab click and the isPullUp reset, and cancels any running
		// request, so no callback touches this screen after it is destroyed.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if(noHttpRequest != null)
			noHttpRequest.cancelRequest();
		super.onDestroy();
	}

	//错题原因更改完后，更新标记的原因列表值，用于筛选更改
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Replaces the reason list in place and re-marks the reasons whose ids are still selected
		// in the filter, so the filter view keeps its choices after setDataList.
		if (requestCode == 0) {//页面返回
			ArrayList<ErrorWhyBean> whyResons = (ArrayList<ErrorWhyBean>)data.getSerializableExtra("whyResons");
			if ( whyResons != null) {
				ArrayList<ErrorWhyBean> wrongResons = this.wrongTopicRecordBean.wrongResons;
				wrongResons.clear();
				wrongResons.addAll(whyResons);
				ArrayList<String> resonIdlist = wrongTopicRecordFiltrateView.resonIdList;
				for (String itemResonId : resonIdlist) {
					for (int i = 0; i < wrongResons.size(); i++) {
						ErrorWhyBean errorBean = wrongResons.get(i);
						if (itemResonId.equals(errorBean.resonID)) {
							errorBean.isSelect = true;
						}
					}
				}
				wrongTopicRecordFiltrateView.setDataList( this.wrongTopicRecordBean);
			}
			// Categories that are not already flagged get flagged when they contain any returned
			// topic. The current category reloads in onResume and the others reload when their tab
			// is next opened.
			ArrayList<String> topicIdList = data.getStringArrayListExtra("topicIdList");
			Iterator<Entry<String, StateDataValues>> iterator = stateDataValuesMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, StateDataValues> entry = iterator.next();
				StateDataValues stateDataValues = entry.getValue();
				boolean isRefresh = stateDataValues.isRefresh;
				if (!isRefresh) {// false才会赋值
					stateDataValues.isRefresh = detailsViewIsChangeState(topicIdList, stateDataValues.wrongData);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setIntent() {
		// Before the first list response nothing has changed, so no result is set.
		if (wrongTopicRecordBean == null) {
			return;
		}
		// Returns the changed folder ids, the changed topic ids and the current reason list to the
		// caller.
		Intent intent = new Intent();
		ArrayList<String> collectionIdList = new ArrayList<String>();
		for (String idStr : mChangedCollectionList) {
			collectionIdList.add(idStr);
		}
		if (collectionIdList.size() > 0) {
			// When any folder changed, "-1" is appended after the ids.
			collectionIdList.add("-1");
		}
		intent.putStringArrayListExtra("collectionIdList", collectionIdList);
		intent.putStringArrayListExtra("topicIdList", (ArrayList<String>) topicStateChangedList);
		intent.putExtra("whyResons", wrongTopicRecordBean.wrongResons);
		setResult(RESULT_OK, intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the open layers one at a time: the second filter panel, then the first, then
		// the reason panel (only with no popup showing and a non-zero soft-input mode). Otherwise
		// the result is built and the default handling runs.
		boolean onKeyDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (stairFiltrateOpen) {
				if (secondLevelFiltrateOpen) {//二级
					wrongTopicRecordFiltrateView.closeScondLevelView();
					return onKeyDown;
				} else {//一级
					wrongTopicRecordFiltrateView.setobjectAnimatorColse();
					return onKeyDown;
				}
			} else if (mislabelingRoot.getVisibility() == View.VISIBLE) {
				if (getWindow().getAttributes().softInputMode != 0 && popupWindow == null) {
					closeWrongTopicTeasonView();
					return onKeyDown;
				}
			}
		}
		// Same marker loop as the back button in onClick; it runs for every key that reaches this
		// point, not only back.
		Iterator<Entry<String, Boolean>> iterator = collectTopicStateMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, Boolean> entry = iterator.next();
			boolean isCollected = entry.getValue();
			if (isCollected) {//只要是操作过收藏和取消收藏的值保存在集合中
				String topicId = entry.getKey();
				if (!topicStateChangedList.contains(topicId)) {
					topicStateChangedList.add(topicId);
				}
			}
		}
		setIntent();
		onKeyDown = super.onKeyDown(keyCode, event);
		return onKeyDown;
	}

	//窗口获得焦点后才能取到控件宽度，此时调整箭头位置
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Screen width and arrow width are read on the first focus only, then the arrow is placed
		// under 全部.
		super.onWindowFocusChanged(hasFocus);
		if (isFirstOpen) {
			isFirstOpen = false;
			WIDESCREEN = UtilMethod.getScreenWidth(this); // 得到屏幕宽度
			halfArrowImWidth = arrowIm.getWidth() / 2;
			arrowImLocation("全部");
		}
	}

	/**
	 * Receives row events from the adapter: selection changes while in batch mode, and taps that
	 * open the detail screen.
	 */
	class MyContentRecyclerViewListener implements OnContentRecyclerViewListener {
		//批量操作时选中或取消选中一项
		@Override
		public void choiceButtonState(boolean isPitchOn, ErrorSubjectItembean bean) {
			// Uses the same topicID + smallitemId key as allSelectSetValue, then refreshes the
			// batch buttons.
			if (isPitchOn) {
				batchBeanMap.put(bean.topicID + bean.smallitemId, bean);
			} else {
				batchBeanMap.remove(bean.topicID + bean.smallitemId);
			}
			changeButtonState();
		}

		//进入错题详情
		@Override
		public void itemClick(ErrorSubjectItembean bean) {
			// The detail screen receives the visible list, the folder list, the tapped errorID,
			// the reason list and the subject id.
			WrongDetailsViewpagerActivity.launch(WrongTopicRecordActivity.this, recyclerVErrorlist,
					(ArrayList<ReviewFromCollItemBean>) myCollItems, bean.errorID, wrongTopicRecordBean.wrongResons,
					subjectID, 0);
		}
	}

}
