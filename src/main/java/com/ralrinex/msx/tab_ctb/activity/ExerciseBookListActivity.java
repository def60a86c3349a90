/*
 * Shows one subject's saved-question collections as a horizontal strip of tabs, with one
 * ExerciseBookFragment per collection below it. Collections are requested on start and again when
 * reloaded. The response fills mCollItemBeanList and opens the first collection. Tab taps call
 * switchFragment, which hides the old fragment, shows or adds the new one, and refreshes it when
 * its ids are in mChangedCollectionList or mCancelCollectMap. A slide-out filter panel stores
 * importance, reason, type and knowledge choices in the fragment's *_temp fields, which are
 * committed and reloaded only when the panel's close animation ends. Batch mode swaps the title
 * bars and tracks selections in ExerciseBookFragment's static maps, so eBookFragment must be
 * non-null before those paths run.
 */
package com.ralrinex.msx.tab_ctb.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.start.activity.LoginForPhoneActivity;
import com.ralrinex.msx.tab_ctb.adapter.ImportantLevelAdapter;
import com.ralrinex.msx.tab_ctb.adapter.KnowledgeAdapter;
import com.ralrinex.msx.tab_ctb.adapter.KnowledgePointAdapter;
import com.ralrinex.msx.tab_ctb.adapter.TypeKnowledgeAdapter;
import com.ralrinex.msx.tab_ctb.adapter.WhyKnowledgeAdapter;
import com.ralrinex.msx.tab_ctb.bean.CollectionsBean;
import com.ralrinex.msx.tab_ctb.bean.ErrorSubjectItembean;
import com.ralrinex.msx.tab_ctb.bean.ErrorTypeBean;
import com.ralrinex.msx.tab_ctb.bean.ErrorWhyBean;
import com.ralrinex.msx.tab_ctb.bean.ImportSubjectBean;
import com.ralrinex.msx.tab_ctb.bean.KnowledgePointBean;
import com.ralrinex.msx.tab_ctb.bean.KnowledgePointNeoBean;
import com.ralrinex.msx.tab_ctb.bean.ReviewFromCollItemBean;
import com.ralrinex.msx.tab_set.bean.TabMyCompleteOneTaskBean;
import com.ralrinex.msx.tab_set.bean.UserDetailBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.CollectDialog;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ImportentChoiceBarDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.sharedpreferences.UserMsgSharedpreferences;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view.ListViewEx;
import com.ralrinex.msx.util.view.ScrollviewForOpenScrollchange;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;
import com.ralrinex.msx.util.view_swiperecyclerView.OnItemClickListener;
import com.ralrinex.msx.util.view_swiperecyclerView.OnItemMoveListener;
import com.ralrinex.msx.util.view_swiperecyclerView.OnItemMovementListener;
import com.ralrinex.msx.util.view_swiperecyclerView.RecyclerViewAdapter;
import com.ralrinex.msx.util.view_swiperecyclerView.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Implements four callbacks: view clicks, tagged HTTP results, filter-list item clicks and
 * filter-panel scrolling. Every click routed here through onClick, and every filter list through
 * onItemClick, shares the same fields.
 */
public class ExerciseBookListActivity extends BaseActivity implements View.OnClickListener,
        NoHttpRequest.HttpResultWithTag, AdapterView.OnItemClickListener,
        ScrollviewForOpenScrollchange.ScrollViewListener {

    /**
     * One request helper carries every call from this screen, so responseSuccess and the network
     * error listener tell replies apart only by the integer tag given with each request.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    private ImageView iv_titleRightSide;

    /**
     * The fragment currently on screen. Clicks, filter commits, batch mode and the broadcast
     * receiver all act on it, and it is replaced whenever addFragment or switchFragment runs.
     */
    private ExerciseBookFragment eBookFragment;

    /**
     * Request tags. Only the collection request (0) and the task-completion request (4) are
     * switched on in this class.
     */
    private static final int HTTP_GET_EXERCISE_COLLECT = 0;
    private static final int HTTP_GET_EXERCISE_IMPORTANT_ONE_STAR = 1;
    private static final int HTTP_GET_EXERCISE_IMPORTANT_TWO_STAR = 2;
    private static final int HTTP_GET_EXERCISE_IMPORTANT_THREE_STAR = 3;
    private static final int HTTP_GET_COMPLETE_ONETASK = 4;

    private RelativeLayout rl_subjectCollectTitle;
    private RelativeLayout rl_batchTitle;
    private ImageView iv_titleLeftSide;
    private MyTextViewForTypefaceZH vTitleName;
    private ImageView ivFilter;
    private ImageView ivAddCollect;
    private ImageView ivRead;
    private RelativeLayout bottom_rl;
    private ImageView review_iv;
    private ImageView batch_iv;

    /**
     * Collection id of the tab tapped most recently. addFragment later uses it as the "from" side
     * when it re-enters an already-added fragment.
     */
    private int endId;
    private TextView tv_mengcheng;
    private ImageView combination_return_iv;
    private ImageView ivCancel;
    private ImageView ivQuanxuan;

    /**
     * Caches one fragment per collection, keyed by the collection bean. getFragment finds an entry
     * by comparing collectionId as an integer, so two beans with the same id count as the same
     * tab.
     */
    private HashMap<ReviewFromCollItemBean, Fragment> mMapCollectIdFragment = new HashMap<ReviewFromCollItemBean, Fragment>();

    private RecyclerViewAdapter mRecyclerAdapter;
    private SwipeRecyclerView mRecyclerList;
    /**
     * Tab order as shown in the strip. Responses replace it, and drags swap entries in place, so a
     * position in the adapter maps straight to an index here.
     */
    public ArrayList<ReviewFromCollItemBean> mCollItemBeanList = new ArrayList<ReviewFromCollItemBean>();
    /**
     * Scratch copy of the tabs used only by setShowCopy. It is filtered there so that the real tab
     * list is never changed.
     */
    private ArrayList<ReviewFromCollItemBean> tempCollectList = new ArrayList<ReviewFromCollItemBean>();
    private CollectionsBean mCollectionsBean;
    /**
     * Integer id of the collection whose fragment is shown now. Filter commits, copy filtering and
     * result handling all reload or exclude this id.
     */
    private int mCollectionId;
    private String subjectID;
    private String subjectName;
    private String totalMessage;
    private String mSectionId;
    private UserDetailBean userDetailBean_DB;

    /**
     * Remembers which select-all image is showing (none, half or all). onClick uses this to decide
     * whether the next tap selects everything or clears everything.
     */
    private int allSelectBtnImg = R.drawable.btn_quanxuan_null;

    /**
     * Static flag read in onResume. When it is set, the collection list is requested again and the
     * flag is cleared so the reload runs only once.
     */
    public static boolean isModifyBoolean = false;
    private MyTextViewForTypefaceZH title_nmuber;
    private RelativeLayout title_RL;
    private RelativeLayout mian_RL;
    private ListView m_Combination_list;
    private MyTextViewForTypefaceZH important_level_tv;
    private ListViewEx m_Important_level_list;
    private MyTextViewForTypefaceZH knowledge_point_tv;
    private ListViewEx m_Knowledge_subjects_list;
    private MyTextViewForTypefaceZH error_type_tv;
    private ListViewEx m_Error_typelist;
    /**
     * Filter selections by id: reasons, the importance level, question types and knowledge points.
     * Their combined size drives the badge in setPoisitonSize.
     */
    private ArrayList<String> m_whyList = new ArrayList<String>();
    private ArrayList<String> m_importantList = new ArrayList<String>();
    private ArrayList<String> m_TypeList = new ArrayList<String>();
    private ArrayList<String> m_Combination_List = new ArrayList<String>();
    private ListViewEx m_Error_why_list;
    public WhyKnowledgeAdapter mKAdapter;
    public TypeKnowledgeAdapter m_Type_KAdapter;
    private KnowledgeAdapter m_CAdapter;
    public ImportantLevelAdapter m_ImportantAdapter;
    private RelativeLayout important_level_RL;
    private RelativeLayout error_knwledge_Rl;
    private RelativeLayout why_error_Rl;
    private RelativeLayout type_error_RL;
    public KnowledgePointAdapter m_PointAdapter;
    private ImageView m_Delete_iv;
    private View wrong_vw;
    private MyTextViewForTypefaceZH error_why_tv;
    private RelativeLayout error_top_rl;
    private MyTextViewForTypefaceZH error_top_tv;
    private MyTextViewForTypefaceZH combination_tv;
    private LinearLayout two_title_ll;
    /**
     * isFirstFilter becomes true only when the panel's open animation ends. isTwoFilter is true
     * while the second-level knowledge list is shown. onKeyDown uses both to decide what Back
     * does.
     */
    private boolean isFirstFilter = false;
    private boolean isTwoFilter = false;
    /**
     * One fifth of the screen width, computed in onCreate. Example: a width of 1080 gives 216. It
     * is the strip of main content left on screen while the filter panel is open, and it also
     * offsets the panel's headers and list adapters.
     */
    private int mRightPadding;
    private int mScreenWidth;
    private int mScreenHeight;
    private LinearLayout title_error_ll;
    private ImportentChoiceBarDialog ImportentChoiceBarDialog;
    private ScrollviewForOpenScrollchange why_error_sl1;
    private List<String> topicIdLists = new ArrayList<String>();
    /**
     * Ids, as strings, of collections whose contents changed while they were off screen.
     * switchFragment refreshes such a fragment when it is shown and then removes its id, so each
     * refresh happens once.
     */
    private HashSet<String> mChangedCollectionList = new HashSet<String>();
    private RelativeLayout mRlActivity;

    /**
     * Questions picked for un-collecting. switchFragment reloads a fragment whose list still holds
     * any of them.
     */
    public HashSet<ErrorSubjectItembean> mCancelCollectMap = new HashSet<>();
    /**
     * Unread count parsed from the launch extra. onResume lowers it by what the record screen
     * reports as read.
     */
    private int totalMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercisebook_list);

        // These extra keys must match the ones written in launch.
        subjectID = getIntent().getStringExtra("subjectID");
        subjectName = getIntent().getStringExtra("subjectName");
        totalMessage = getIntent().getStringExtra("unReadMessage");
        mSectionId = getIntent().getStringExtra("sectionId");

        // A missing or non-numeric unReadMessage extra makes Integer.valueOf throw
        // NumberFormatException here, before any view is set up.
        totalMessages = Integer.valueOf(totalMessage);

        // Screen size is read before initView because initView uses mRightPadding for header
        // padding and adapters, and the open animation later uses the width and height.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        mScreenHeight = outMetrics.heightPixels;
        mRightPadding = (int) (mScreenWidth * 0.2);

        // initView must come first: initData's response and initLister both use views that
        // initView looks up.
        initView();
        initData();

        initLister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the collections when another screen has set the static flag, then clears the
        // flag so later resumes do not request again.
        if (isModifyBoolean) {
            initData();
            isModifyBoolean = false;
        }
        // Subtracts the number of messages read on the record screen and then zeroes that shared
        // counter so it is not subtracted twice. Example: 5 unread with 2 read leaves 3, and the
        // dot stays visible; when 0 remain the dot is hidden.
        if (totalMessages > 0) {
            if (WrongTopicRecordActivity.isChangeUnreadNumber > 0) {
                totalMessages -= WrongTopicRecordActivity.isChangeUnreadNumber;
                ivRead.setVisibility(totalMessages > 0 ? View.VISIBLE : View.GONE);
                WrongTopicRecordActivity.isChangeUnreadNumber = 0;
            }
        }
    }

    /**
     * Opens the collection with id i. The fragment is fetched or created, recorded as current, and
     * asked to load before it is attached. When it is already attached, which happens when the
     * list is reloaded, control goes through switchFragment instead, from endId to the first tab.
     */
    private void addFragment(int i) {
        eBookFragment = (ExerciseBookFragment) getFragment(i);
        mCollectionId = i;
        eBookFragment.updateData(mSectionId, mCollectionId, subjectID, this);
        if (!eBookFragment.isAdded()) {
            FragmentManager fm = getSupportFragmentManager();
            // The first load adds the fragment directly because no other fragment is in the
            // container yet to hide.
            fm.beginTransaction().add(R.id.fragment_container, eBookFragment).commit();
        } else {
            switchFragment(endId, Integer.valueOf(mCollItemBeanList.get(0).collectionId));
        }
    }

    /**
     * Returns the cached fragment whose key has collectionId i. Otherwise it creates a new one and
     * caches it only if i is found in mCollItemBeanList. An id missing from the list therefore
     * yields a fresh, uncached fragment on each call. Any non-numeric collectionId throws
     * NumberFormatException during the scans.
     */
    public Fragment getFragment(int i) {
        for (ReviewFromCollItemBean data : mMapCollectIdFragment.keySet()) {
            if (Integer.valueOf(data.collectionId) == i) {
                return mMapCollectIdFragment.get(data);
            }
        }

        ExerciseBookFragment fragment = new ExerciseBookFragment();

        ReviewFromCollItemBean collItemBean = null;
        for (ReviewFromCollItemBean reviewFromCollItemBean : mCollItemBeanList) {
            if (Integer.valueOf(reviewFromCollItemBean.collectionId) == i) {
                collItemBean = reviewFromCollItemBean;
                break;
            }
        }

        if (fragment != null && collItemBean != null) {
            mMapCollectIdFragment.put(collItemBean, fragment);
        }
        return fragment;
    }

    /**
     * Starts this screen only when a user id is stored. Otherwise it opens the phone login screen,
     * and the subject extras are dropped.
     */
    public static void launch(Activity activity, String subjectID, String subjectName, String unReadMessage,
            String sectionId) {
        // 获取保存的账户信息
        String userId = AppMsgSharedpreferences.getInstance().getUserID();
        Intent intent = new Intent();
        if (UtilMethod.isNull(userId)) {
            // 转向登录界面
            intent.setClass(activity, LoginForPhoneActivity.class);
            activity.startActivity(intent);
        } else {
            intent.setClass(activity, ExerciseBookListActivity.class);
            intent.putExtra("subjectID", subjectID);
            intent.putExtra("subjectName", subjectName);
            intent.putExtra("unReadMessage", unReadMessage);
            intent.putExtra("sectionId", sectionId);
            activity.startActivity(intent);
        }
    }

    /**
     * Drag and swipe are switched on here, but the movement listener allows horizontal drags only
     * from the third tab onward and returns no swipe flags at all.
     */
    private void initLister() {
        mRecyclerList.setLongPressDragEnabled(true);
        mRecyclerList.setItemViewSwipeEnabled(true);
        mRecyclerList.setOnItemMoveListener(onItemMoveListener);
        mRecyclerList.setOnItemMovementListener(onItemMovementListener);
        iv_titleRightSide.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        review_iv.setOnClickListener(this);
        batch_iv.setOnClickListener(this);
        ivQuanxuan.setOnClickListener(this);
        iv_titleLeftSide.setOnClickListener(this);
        ivAddCollect.setOnClickListener(this);
        ivFilter.setOnClickListener(this);
        wrong_vw.setOnClickListener(this);
        m_Delete_iv.setOnClickListener(this);
        m_Knowledge_subjects_list.setOnItemClickListener(this);
        m_Important_level_list.setOnItemClickListener(this);
        m_Error_why_list.setOnItemClickListener(this);
        m_Error_typelist.setOnItemClickListener(this);
        m_Combination_list.setOnItemClickListener(this);
        combination_return_iv.setOnClickListener(this);
        // Only a network failure of the collection request replaces the content with the
        // no-network notice. Other requests fail silently through this listener.
        noHttpRequest.setNetworkErrorListener(new NoHttpRequest.NetworkErrorListener() {
            @Override
            public void responseNetworkError(int requestTag) {
                if (HTTP_GET_EXERCISE_COLLECT == requestTag) {
                    setNoNetView(CommonNoticeView.Type.NONET);
                }
            }
        });
    }

    /**
     * 设置无网络提示界面
     */
    public void setNoNetView(CommonNoticeView.Type type) {
        // Removes every child of the root after the first two. A repeated call therefore replaces
        // an earlier notice instead of stacking a second one. With exactly two children the count
        // is 0 and nothing is removed.
        mRlActivity.removeViews(2, mRlActivity.getChildCount() - 2);
        mRlActivity.postInvalidate();
        CommonNoticeView commonNoticeView = new CommonNoticeView(this);
        commonNoticeView.setType(type);
        commonNoticeView.setmClickReloadListener(new CommonNoticeView.ClickReloadListener() {
            @Override
            public void reloadRequest() {
                // Retrying sends the collection request again. A non-empty reply removes this
                // notice in responseSuccess.
                initData();
            }
        });
        int height = UtilMethod.getScreenWH(this)[1];
        // Integer division comes first. Example: a height of 1920 gives 1920 / 100 * 13 = 19 * 13
        // = 247 px, plus 76 dp converted to px.
        commonNoticeView.setViewHeight(height, height / 100 * 13 + UtilMethod.dp2px(this, 76));
        mRlActivity.addView(commonNoticeView);
    }

    /**
     * Requests every collection of the subject with a progress dialog. The reply arrives in
     * responseSuccess under tag 0, and a network failure shows the no-network notice.
     */
    private void initData() {
        // 请求收藏错题本
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("subjectId", subjectID);
        noHttpRequest.postFileOrStringRequest(HTTP_GET_EXERCISE_COLLECT, "https://api.msx.example/v3/collections/get-collections", params,
                HttpProgressDialog.createDialog(this), this);
    }

    /**
     * Reports that the read-collection task is done, but only when stored user details parse to a
     * bean. The bean is kept in userDetailBean_DB because the tag 4 reply writes the new point
     * total into it and saves it back.
     */
    public void WrongListCompleteTask() {
        String detailMsg = UserMsgSharedpreferences.getInstance().getUserDetailMsg();
        if (!UtilMethod.isNull(detailMsg)) {
            userDetailBean_DB = new Gson().fromJson(detailMsg, UserDetailBean.class);
            if (userDetailBean_DB != null) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("taskcode", "READ_COLLECT_BOOK");// 完成任务
                noHttpRequest.postFileOrStringRequest(HTTP_GET_COMPLETE_ONETASK, "https://api.msx.example/v3/task/complete", hashMap,
                        HttpProgressDialog.createDialog(this), this);
            }
        }
    }

    private void initView() {
        mRlActivity = (RelativeLayout) findViewById(R.id.rl_exercisebook_list);

        mian_RL = (RelativeLayout) findViewById(R.id.mian_RL);
        wrong_vw = findViewById(R.id.error_view);
        // 为了屏蔽导航底栏点击事件
        tv_mengcheng = (TextView) findViewById(R.id.tv_mengcheng);
        tv_mengcheng.setClickable(false);
        tv_mengcheng.setEnabled(false);

        m_Delete_iv = (ImageView) findViewById(R.id.delete_iv);

        ivRead = (ImageView) findViewById(R.id.iv_read);
        // totalMessages was parsed in onCreate before initView ran, so the unread dot already
        // reflects the launch extra.
        ivRead.setVisibility(totalMessages > 0 ? View.VISIBLE : View.GONE);
        combination_tv = (MyTextViewForTypefaceZH) findViewById(R.id.combination_tv);

        title_nmuber = (MyTextViewForTypefaceZH) findViewById(R.id.title_nmuber);
        error_top_rl = (RelativeLayout) findViewById(R.id.error_top_rl);
        why_error_sl1 = (ScrollviewForOpenScrollchange) findViewById(R.id.why_error_sl);
        why_error_sl1.setScrollViewListener(this);
        important_level_RL = (RelativeLayout) findViewById(R.id.important_level_Rl);
        why_error_Rl = (RelativeLayout) findViewById(R.id.why_error_Rl);
        type_error_RL = (RelativeLayout) findViewById(R.id.type_error_RL);
        error_knwledge_Rl = (RelativeLayout) findViewById(R.id.error_knwledge_Rl);
        error_top_tv = (MyTextViewForTypefaceZH) findViewById(R.id.error_top_tv);
        // Section headers are indented by mRightPadding plus 40 px so their text starts past the
        // strip of main content still visible while the panel is open.
        error_top_tv.setPadding(mRightPadding + 40, 0, 0, 0);
        error_top_rl = (RelativeLayout) findViewById(R.id.error_top_rl);

        combination_return_iv = (ImageView) findViewById(R.id.combination_return_iv);

        error_type_tv = (MyTextViewForTypefaceZH) findViewById(R.id.error_type_tv);
        error_type_tv.setPadding(mRightPadding + 40, 0, 0, 0);
        two_title_ll = (LinearLayout) findViewById(R.id.two_title_ll);
        m_Combination_list = (ListView) findViewById(R.id.combination_list);
        // Every filter adapter gets the same right padding, which keeps list rows aligned with the
        // indented headers.
        m_CAdapter = new KnowledgeAdapter(ExerciseBookListActivity.this, mRightPadding);
        m_Combination_list.setAdapter(m_CAdapter);
        important_level_tv = (MyTextViewForTypefaceZH) findViewById(R.id.important_level_tv);
        important_level_tv.setPadding(mRightPadding + 40, 0, 0, 0);
        m_Important_level_list = (ListViewEx) findViewById(R.id.important_level_list);
        m_ImportantAdapter = new ImportantLevelAdapter(ExerciseBookListActivity.this, mRightPadding);
        m_Important_level_list.setAdapter(m_ImportantAdapter);
        knowledge_point_tv = (MyTextViewForTypefaceZH) findViewById(R.id.knowledge_point_tv);
        knowledge_point_tv.setPadding(mRightPadding + 40, 0, 0, 0);
        title_error_ll = (LinearLayout) findViewById(R.id.title_error_ll);
        m_Knowledge_subjects_list = (ListViewEx) findViewById(R.id.knowledge_subjects_list);
        m_PointAdapter = new KnowledgePointAdapter(ExerciseBookListActivity.this, mRightPadding);
        m_Knowledge_subjects_list.setAdapter(m_PointAdapter);
        error_why_tv = (MyTextViewForTypefaceZH) findViewById(R.id.error_why_tv);
        error_why_tv.setPadding(mRightPadding + 40, 0, 0, 0);
        m_Error_why_list = (ListViewEx) findViewById(R.id.error_why_list);
        mKAdapter = new WhyKnowledgeAdapter(ExerciseBookListActivity.this, mRightPadding);
        m_Error_why_list.setAdapter(mKAdapter);
        error_type_tv = (MyTextViewForTypefaceZH) findViewById(R.id.error_type_tv);
        error_type_tv.setPadding(mRightPadding + 40, 0, 0, 0);
        m_Error_typelist = (ListViewEx) findViewById(R.id.error_typelist);
        m_Type_KAdapter = new TypeKnowledgeAdapter(ExerciseBookListActivity.this, mRightPadding);
        m_Error_typelist.setAdapter(m_Type_KAdapter);

        vTitleName = (MyTextViewForTypefaceZH) findViewById(R.id.v_title_center_TV);
        // Title is the subject name followed by a fixed suffix.
        vTitleName.setText(subjectName + " - " + "收藏");

        mRecyclerList = (SwipeRecyclerView) findViewById(R.id.recycler_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The tab strip scrolls horizontally. onDragFlags depends on this orientation to return
        // left and right drag directions.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerList.setLayoutManager(linearLayoutManager);
        mRecyclerList.setHasFixedSize(true);
        iv_titleRightSide = (ImageView) findViewById(R.id.v_title_right_side_IV);
        rl_subjectCollectTitle = (RelativeLayout) findViewById(R.id.subject_collect_title_rl);
        rl_batchTitle = (RelativeLayout) findViewById(R.id.batch_title_rl);
        iv_titleLeftSide = (ImageView) findViewById(R.id.v_title_left_IV);
        ivFilter = (ImageView) findViewById(R.id.v_title_right_IV);
        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        bottom_rl = (RelativeLayout) findViewById(R.id.rl_bottom);
        review_iv = (ImageView) findViewById(R.id.review_iv);
        batch_iv = (ImageView) findViewById(R.id.batch_iv);
        ivQuanxuan = (ImageView) findViewById(R.id.iv_quanxuan);
        ivAddCollect = (ImageView) findViewById(R.id.iv_add_collect);

        // The receiver is registered here and unregistered in onDestroy. Finishing a practice
        // result reloads the current fragment.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ExerciseResultActivity_Succeed");
        registerReceiver(broadcastReceiver, filter);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the visible collection with its current filters. Before the first collection
            // opens, eBookFragment is null and the broadcast is ignored.
            if (eBookFragment != null) {
                eBookFragment.updateData(mSectionId, mCollectionId, subjectID, ExerciseBookListActivity.this);
            }
        }
    };

    /**
     * Moves from collection startId to getId. Both fragments come from getFragment, so either may
     * be created here. The target becomes eBookFragment before the transaction runs.
     */
    private void switchFragment(int startId, int getId) {
        Fragment froFragment = getFragment(startId);
        Fragment getFragmen = getFragment(getId);

        eBookFragment = (ExerciseBookFragment) getFragmen;
        // A null subject bean means the fragment has never loaded, so it is asked to load.
        // Otherwise the bottom bar is shown only when the loaded collection has at least one item.
        if (eBookFragment.getCollectionSubjectBean() == null) {
            eBookFragment.updateData(mSectionId, getId, subjectID, this);
        } else {
            if (eBookFragment.getCollectionSubjectBean().collectItemList.size() == 0) {
                setBatchVisible(false);
            } else {
                setBatchVisible(true);
            }
        }

        // Tapping the tab already shown leaves the fragment transaction out.
        if (getFragmen != froFragment) {
            FragmentManager fm = getSupportFragmentManager();
            if (!getFragmen.isAdded()) {
                // The first visit to a collection adds its fragment and hides the old one, so each
                // visited collection keeps its own fragment and scroll state.
                fm.beginTransaction().hide(froFragment).add(R.id.fragment_container, getFragmen).commit();
            } else {
                fm.beginTransaction().hide(froFragment).show(getFragmen).commit();
                // A collection that was copied into or changed elsewhere reloads once on being
                // shown, and its id is then dropped from the set.
                if (mChangedCollectionList.size() > 0 && mChangedCollectionList.contains(String.valueOf(getId))) {
                    eBookFragment.updateData(mSectionId, getId, subjectID, this);
                    mChangedCollectionList.remove(String.valueOf(getId));
                } else if (mCancelCollectMap.size() > 0
                        && eBookFragment.getCollectionSubjectBean().collectItemList.size() > 0) {
                    // Otherwise the fragment reloads when any question in the un-collect set is
                    // still in its list, so stale rows are refreshed.
                    Iterator<ErrorSubjectItembean> iterator = mCancelCollectMap.iterator();
                    while (iterator.hasNext()) {
                        ErrorSubjectItembean next = iterator.next();
                        if (eBookFragment.getCollectionSubjectBean().collectItemList.contains(next)) {
                            eBookFragment.updateData(mSectionId, getId, subjectID, this);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        switch (requestTag) {
            case HTTP_GET_EXERCISE_COLLECT:// 获取收藏错题本
                // Only a non-empty collection list changes the screen. A null bean or an empty
                // list leaves the current tabs and any notice as they are.
                mCollectionsBean = gson.fromJson(responseStr, CollectionsBean.class);
                if (mCollectionsBean != null) {
                    if (mCollectionsBean.myCollItems != null && mCollectionsBean.myCollItems.size() > 0) {
                        // Clears any no-network notice before the tabs are rebuilt.
                        mRlActivity.removeViews(2, mRlActivity.getChildCount() - 2);
                        mCollItemBeanList.clear();
                        mCollItemBeanList.addAll(mCollectionsBean.myCollItems);

                        // A new adapter is built for each reply over the same list object, which
                        // drags later reorder in place.
                        mRecyclerAdapter = new RecyclerViewAdapter(mCollItemBeanList);
                        mRecyclerList.setAdapter(mRecyclerAdapter);
                        mRecyclerAdapter.setOnItemClickListener(onItemClickListener);
                        // Always opens the first collection in the reply, including after a
                        // reload.
                        addFragment(Integer.valueOf(mCollectionsBean.myCollItems.get(0).collectionId));
                    }
                }
                break;
            case HTTP_GET_COMPLETE_ONETASK:// 完成任务
                TabMyCompleteOneTaskBean TabMyCompleteOneTaskBean = gson.fromJson(responseStr, TabMyCompleteOneTaskBean.class);
                if (TabMyCompleteOneTaskBean != null) {
                    // Only state "200" counts as success. The new total replaces the stored point
                    // count, and the gain is shown as a toast.
                    if ("200".equals(TabMyCompleteOneTaskBean.state)) {
                        userDetailBean_DB.point = TabMyCompleteOneTaskBean.pointTotal;
                        ToastDialog.getInstance(this).show("+" + TabMyCompleteOneTaskBean.pointNew + "码粒");
                        // 保存用户学豆数
                        UserMsgSharedpreferences.getInstance().saveUserDetailMsg(gson.toJson(userDetailBean_DB));
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // Every failed request, whatever its tag, shows the server's error message.
        ToastDialog.getInstance(ExerciseBookListActivity.this).show(errorBean.errorMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.v_title_left_IV:
                finish();
                break;
            // 打开筛选
            case R.id.v_title_right_IV:
                // Slides the main layout left to an absolute X of -(width - padding). Example: a
                // width of 1080 gives X = -864, which leaves its rightmost 216 px on screen beside
                // the panel.
                setobjectAnimatorOPen(-(mScreenWidth - mRightPadding), -(float) (mScreenHeight * 0.04));
                break;
            case R.id.combination_return_iv:// 二级返回按钮
                // Leaves the second-level knowledge list and slides the first-level sections back
                // in.
                two_title_ll.setVisibility(View.GONE);
                title_error_ll.setVisibility(View.VISIBLE);
                setAnimation(title_error_ll, R.anim.error_wrong_left_anim);
                isTwoFilter = false;
                break;
            case R.id.delete_iv:// 清除按钮
                // Clears only the pending (_temp) filter values. "0" means no importance filter
                // and an empty string means no filter for the other three. The change takes effect
                // only when the panel closes and the close handler finds them different from the
                // committed values.
                eBookFragment.importantID_temp = "0";
                eBookFragment.resonID_temp = "";
                eBookFragment.typeID_temp = "";
                eBookFragment.knowID_temp = "";
                setVisibility(title_nmuber, View.INVISIBLE);
                m_importantList.clear();
                m_whyList.clear();
                m_TypeList.clear();
                m_Combination_List.clear();
                m_ImportantAdapter.notifyDataSetChanged();
                mKAdapter.notifyDataSetChanged();
                m_Type_KAdapter.notifyDataSetChanged();
                m_CAdapter.notifyDataSetChanged();
                break;
            // 添加收藏
            case R.id.iv_add_collect:
                CollectManageActivity.launchActivity(this, subjectID);
                break;
            case R.id.review_iv:
                if (eBookFragment != null) {
                    eBookFragment.toCreateReviewActivity();
                }
                break;
            // 批量管理
            case R.id.batch_iv:
                // Entering batch mode blocks adding collections, enables the overlay, and stops
                // pull-to-refresh and load-more so the list stays stable while items are selected.
                if (eBookFragment != null) {
                    // 标记tag为true
                    setIsSelectBatch(true);
                    // 设置添加集合按钮不可用
                    ivAddCollect.setEnabled(false);
                    ivAddCollect.setAlpha(0.5f);
                    // 为了避免点击效果透明圈蒙层
                    tv_mengcheng.setAlpha(0.5f);
                    // 设置非批量状态栏不可用
                    tv_mengcheng.setEnabled(true);
                    // 设置点击事件生效
                    tv_mengcheng.setClickable(true);
                    // 设置刷新
                    eBookFragment.xRecyclerView.setPullRefreshEnabled(false);
                    // 设置加载
                    eBookFragment.xRecyclerView.setLoadingMoreEnabled(false);
                    // Batch mode passes 48 and leaving it passes 0.
                    eBookFragment.setVisibleLastData(48);
                }
                break;
            case R.id.error_view:
                // Tapping the dim overlay closes the panel, which also applies any changed
                // filters.
                setobjectAnimatorColse(0);
                break;
            case R.id.ll_one:
                // Each of the three rows of the importance dialog sends the same first argument,
                // 2, with level 1, 2 or 3 to the fragment, and then closes the dialog.
                eBookFragment.requestImportantData(2, 1);
                ImportentChoiceBarDialog.dismiss();
                break;
            case R.id.ll_two:
                eBookFragment.requestImportantData(2, 2);
                ImportentChoiceBarDialog.dismiss();
                break;
            case R.id.ll_three:
                eBookFragment.requestImportantData(2, 3);
                ImportentChoiceBarDialog.dismiss();
                break;
            case R.id.iv_cancel:
                // Leaving batch mode reverses every step of entering it, including re-enabling
                // refresh and load-more.
                if (eBookFragment != null) {
                    // 标记tag为false
                    setIsSelectBatch(false);
                    // 设置添加集合按钮可用
                    ivAddCollect.setEnabled(true);
                    ivAddCollect.setAlpha(1.0f);
                    // 取消透明圈蒙层事件
                    tv_mengcheng.setAlpha(1.0f);
                    // 设置非批量状态栏可用
                    tv_mengcheng.setEnabled(false);
                    // 设置点击事件失效
                    tv_mengcheng.setClickable(false);
                    // 设置刷新
                    eBookFragment.xRecyclerView.setPullRefreshEnabled(true);
                    // 设置加载
                    eBookFragment.xRecyclerView.setLoadingMoreEnabled(true);
                    eBookFragment.setVisibleLastData(0);
                }
                break;
            case R.id.v_title_right_side_IV:
                if (mCollectionsBean != null) {
                    if (mCollectionsBean.myCollItems != null && mCollectionsBean.myCollItems.size() > 0) {
                        // The record screen opens only when at least one collection was loaded,
                        // and it receives the full list.
                        WrongTopicRecordActivity.launchActivity(this, mSectionId, subjectID, subjectName, mCollectionsBean.myCollItems);
                    }
                }
                break;
            case R.id.iv_quanxuan:
                if (eBookFragment != null) {
                    // From "none" or "half", a tap selects all. From "all", a tap clears. Example:
                    // 3 of 5 selected shows half, so the tap selects all 5.
                    selectStateChange(allSelectBtnImg != R.drawable.btn_quanxuan_all);
                    setChoiceChangState();
                }
                break;

            default:
                break;
        }
    }

    /**
     * The bottom review/batch bar is shown only for a collection with items.
     */
    public void setBatchVisible(boolean isShowBatch) {
        if (isShowBatch) {
            bottom_rl.setVisibility(View.VISIBLE);
        } else {
            bottom_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the X slide, the vertical scale to 0.9 and the overlay fade-in together for 250 ms; the
     * second parameter is not read. The listener sits on the fade: it shows the overlay at the
     * start, and at the end it re-anchors the layout, fixes its height at the current value,
     * enables the clear button and marks the panel open.
     */
    public void setobjectAnimatorOPen(float open, float downY) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(mian_RL, "X", open);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mian_RL, "scaleY", 0.9f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(wrong_vw, "alpha", 0, 0.75f);
        alpha.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
                wrong_vw.setVisibility(View.VISIBLE);
                mian_RL.setBackgroundResource(R.drawable.wrong_title_shadow);
            }

            public void onAnimationCancel(Animator arg0) {
            }

            public void onAnimationRepeat(Animator arg0) {
            }

            public void onAnimationEnd(Animator arg0) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mian_RL.getLayoutParams();
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                int heigth = mian_RL.getHeight();
                mian_RL.getLayoutParams().height = heigth;
                mian_RL.setLayoutParams(lp);
                m_Delete_iv.setClickable(true);
                isFirstFilter = true;
            }
        });
        AnimatorSet as = new AnimatorSet();
        as.play(translationX);
        as.play(scaleY);
        as.play(alpha);
        as.setDuration(250);
        as.start();
    }

    /**
     * Reverses the open animation back to X = lessen. When the fade ends, the panel is marked
     * closed and the clear button disabled. Then the four pending filter values are compared with
     * the committed ones.
     */
    public void setobjectAnimatorColse(float lessen) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(mian_RL, "X", lessen);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mian_RL, "scaleY", 1.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(wrong_vw, "alpha", 0.75f, 0);
        alpha.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationCancel(Animator arg0) {
            }

            public void onAnimationRepeat(Animator arg0) {
            }

            public void onAnimationEnd(Animator arg0) {
                wrong_vw.setVisibility(View.GONE);
                mian_RL.setBackgroundResource(R.color.c_white);
                mian_RL.setPadding(0, 0, 0, 0);
                m_Delete_iv.setClickable(false);
                isFirstFilter = false;
                // 如果选择中的筛选重要性错误 知识点等状态和数据没改变则不请求数据
                if (!(eBookFragment.importantID.equals(eBookFragment.importantID_temp) && eBookFragment.knowID.equals(eBookFragment.knowID_temp)
                        && eBookFragment.resonID.equals(eBookFragment.resonID_temp) && eBookFragment.typeID.equals(eBookFragment.typeID_temp))) {
                    eBookFragment.importantID = eBookFragment.importantID_temp;
                    eBookFragment.knowID = eBookFragment.knowID_temp;
                    eBookFragment.resonID = eBookFragment.resonID_temp;
                    eBookFragment.typeID = eBookFragment.typeID_temp;
                    eBookFragment.updateData(mSectionId, mCollectionId, subjectID, ExerciseBookListActivity.this);
                }
            }
        });
        AnimatorSet as = new AnimatorSet();
        as.play(translationX);
        as.play(scaleY);
        as.play(alpha);
        as.setDuration(250);
        as.start();
    }

    /**
     * Swaps the normal and batch title bars. Leaving batch mode also unselects every item and
     * empties both static selection maps. In both directions the select-all state returns to none
     * and the fragment's adapter is redrawn.
     */
    private void setIsSelectBatch(boolean isSelectBatch) {
        if (isSelectBatch) {
            rl_subjectCollectTitle.setVisibility(View.GONE);
            rl_batchTitle.setVisibility(View.VISIBLE);
            bottom_rl.setVisibility(View.GONE);
        } else {
            rl_subjectCollectTitle.setVisibility(View.VISIBLE);
            rl_batchTitle.setVisibility(View.GONE);
            bottom_rl.setVisibility(View.VISIBLE);
            selectStateChange(false);
            ExerciseBookFragment.batchMapLists.clear();
            ExerciseBookFragment.cancelCollectMap.clear();
        }
        allSelectBtnImg = R.drawable.btn_quanxuan_null;
        eBookFragment.setShowTag(isSelectBatch);
        ExerciseBookFragment.isChoice = isSelectBatch;
        setChoiceChangState();
        eBookFragment.eBookFgAdapter.notifyDataSetChanged();
    }

    public void setCancelCollect() {
        if (eBookFragment != null) {
            // 标记tag为false
            ivCancel.performClick();
            allSelectBtnImg = R.drawable.btn_quanxuan_null;
            ExerciseBookFragment.isChoice = false;
            ExerciseBookFragment.batchMapLists.clear();
            ExerciseBookFragment.cancelCollectMap.clear();
            selectStateChange(false);
            setChoiceChangState();
        }
    }

    /**
     * Selecting all puts each item into the batch map keyed by its collect-item id and into the
     * cancel map keyed by its topic id. Items sharing a topic id therefore take one entry in the
     * cancel map. Deselecting ends with both maps cleared.
     */
    private void selectStateChange(boolean isAllSelect) {
        if (isAllSelect) {
            for (ErrorSubjectItembean itemBean : eBookFragment.errorSubjectLists) {
                ExerciseBookFragment.batchMapLists.put(itemBean.collectItemId + "", itemBean);
                ExerciseBookFragment.cancelCollectMap.put(itemBean.topicID + "", itemBean);
                itemBean.isSelect = isAllSelect;
            }
        } else {
            for (ErrorSubjectItembean itemBean : eBookFragment.errorSubjectLists) {
                ExerciseBookFragment.batchMapLists.remove(itemBean);
                ExerciseBookFragment.cancelCollectMap.remove(itemBean);
                itemBean.isSelect = isAllSelect;
            }
            ExerciseBookFragment.batchMapLists.clear();
            ExerciseBookFragment.cancelCollectMap.clear();
        }
        eBookFragment.eBookFgAdapter.notifyDataSetChanged();
    }

    public void setShowSignImportant() {
        // The importance dialog opens only when the fragment has importance options to list.
        if (eBookFragment != null && eBookFragment.importSubjectLists != null && eBookFragment.importSubjectLists.size() > 0) {
            ImportentChoiceBarDialog = new ImportentChoiceBarDialog(this, eBookFragment.importSubjectLists);
            ImportentChoiceBarDialog.builder(this).setCancelable(true).setCanceledOnTouchOutside(true).show();
        }

    }

    public void setShowCopy() {
        // Offers every tab except the current one and the two fixed-name collections. When none
        // remain, a toast is shown and no dialog opens.
        tempCollectList.clear();
        tempCollectList.addAll(mCollItemBeanList);
        deleteSpecifiedList(tempCollectList);
        if (tempCollectList.size() == 0) {
            ToastUtil.showToast(this, "没有可操作的收藏夹");
        } else {
            final CollectDialog collectDialog = new CollectDialog(this, tempCollectList);
            collectDialog.setOnDialogClickListener(new CollectDialog.OnDialogItemClickListener() {
                @Override
                public void onClick(List<String> selectedIds) {
                    if (selectedIds != null && selectedIds.size() != 0 && eBookFragment != null) {
                        collectDialog.dismiss();
                        // 请求网络收集到收藏夹
                        eBookFragment.requestCopyToData(4, "" + selectedIds.toString() + "");
                        // Each target collection is marked changed, so switchFragment reloads it
                        // the next time its tab is opened.
                        for (String collectionId : selectedIds) {
                            mChangedCollectionList.add(collectionId);
                        }
                    } else {
                        ToastDialog.getInstance(ExerciseBookListActivity.this).show("请选择收藏夹");
                    }
                }
            });
            collectDialog.show();
        }
    }

    public void setChoiceChangState() {
        // The select-all icon has three states. Example with 5 items: 5 selected shows all, 0
        // shows none, and 1 to 4 shows half. An empty list with nothing selected shows none
        // because of the size check.
        if (ExerciseBookFragment.batchMapLists.size() == eBookFragment.errorSubjectLists.size() && eBookFragment.errorSubjectLists.size() != 0) {
            ivQuanxuan.setImageResource(R.drawable.btn_quanxuan_all);
            allSelectBtnImg = R.drawable.btn_quanxuan_all;
        } else if (ExerciseBookFragment.batchMapLists.size() == 0) {
            ivQuanxuan.setImageResource(R.drawable.btn_quanxuan_null);
            allSelectBtnImg = R.drawable.btn_quanxuan_null;
        } else {
            ivQuanxuan.setImageResource(R.drawable.btn_quanxuan_half);
            allSelectBtnImg = R.drawable.btn_quanxuan_half;
        }
        eBookFragment.batchMapIsNull(0);
    }

    private void deleteSpecifiedList(ArrayList<ReviewFromCollItemBean> list) {
        // Filtering through the iterator's remove avoids a ConcurrentModificationException that
        // removing from the list inside a for-each loop would throw.
        if (list != null && list.size() != 0) {
            Iterator<ReviewFromCollItemBean> itr = list.iterator();
            while (itr.hasNext()) {
                ReviewFromCollItemBean collBean = itr.next();
                // The current collection is compared as a string with collectionId, so it is
                // excluded only when that id is written the same way.
                if ("全部".equals(collBean.collectionName) || "未归类".equals(collBean.collectionName) ||
                        String.valueOf(mCollectionId).equals(collBean.collectionId)) {
                    itr.remove();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (noHttpRequest != null) {
            // Cancels this helper's outstanding requests when the activity is destroyed.
            noHttpRequest.cancelRequest();
        }
        if (broadcastReceiver != null) {
            // Pairs with the registration in initView.
            unregisterReceiver(broadcastReceiver);
        }
    }

    private void setVisibility(View layout, int visibility) {
        layout.setVisibility(visibility);
    }

    public void setAnimation(View view, int anim) {
        Animation animation = AnimationUtils.loadAnimation(this, anim);
        view.startAnimation(animation);
    }

    /**
     * Badge count over all four filter selections. Example: 1 + 2 + 4 + 3 = 10 is above 9 and
     * shows "n". A total of 4 shows "4", and 0 hides the badge.
     */
    private void setPoisitonSize() {
        if (m_importantList.size() <= 0 && m_whyList.size() <= 0 && m_TypeList.size() <= 0 && m_Combination_List.size() <= 0) {
            setVisibility(title_nmuber, View.INVISIBLE);
        } else {
            int size = m_importantList.size() + m_whyList.size() + m_TypeList.size() + m_Combination_List.size();
            setVisibility(title_nmuber, View.VISIBLE);
            if (size > 9) {
                title_nmuber.setText("n");
            } else {
                title_nmuber.setText(String.valueOf(size));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles request code 0 only, and resultCode is not checked. The returned intent can
        // carry new reasons, changed topic ids and changed collection ids, and each is applied
        // separately.
        if (requestCode == 0) {
            if (data != null) {
                // Returned error reasons replace the reason adapter's contents.
                ArrayList<ErrorWhyBean> whyResons = (ArrayList<ErrorWhyBean>) data.getSerializableExtra("whyResons");
                if (mKAdapter != null) {
                    mKAdapter.replaceAll(whyResons);
                }
            }
            if (data != null) {
                if (topicIdLists != null) {
                    topicIdLists.clear();
                }
                // The fragment reloads when a returned topic id appears in its current list. This
                // assumes the fragment has already loaded its subject bean.
                topicIdLists = data.getStringArrayListExtra("topicIdList");
                if (topicIdLists != null && topicIdLists.size() > 0) {
                    for (String str : topicIdLists) {
                        for (ErrorSubjectItembean bean : eBookFragment.collectSubjectBean.collectItemList) {
                            if (str.equals(bean.topicID)) {
                                eBookFragment.updateData(mSectionId, mCollectionId, subjectID, this);
                            }
                        }
                    }
                }
            }
            if (data != null) {
                ArrayList<String> collectionIdLists = data.getStringArrayListExtra("collectionIdList");
                if (collectionIdLists != null && collectionIdLists.size() > 0) {
                    // Returned collection ids are queued for refresh, and the visible collection
                    // reloads right away if it is one of them.
                    mChangedCollectionList.addAll(collectionIdLists);

                    if (mChangedCollectionList.contains(String.valueOf(mCollectionId))) {
                        eBookFragment.updateData(mSectionId, mCollectionId, subjectID, this);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean yes = false;
        if (isFirstFilter) {
            if (isTwoFilter) {
                combination_return_iv.performClick();
                isTwoFilter = false;
            } else {
                setobjectAnimatorColse(0);
            }
        } else {
            if (!isFirstFilter) {
                ExerciseBookFragment.isChoice = false;
                isFirstFilter = false;
            }
            yes = super.onKeyDown(keyCode, event);
        }
        return yes;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each filter list delivers its own bean type, and the parent view's id picks the cast.
        Object adapterItem = parent.getItemAtPosition(position);
        if (adapterItem != null) {
            switch (parent.getId()) {
                case R.id.knowledge_subjects_list:// 知识点
                    // A knowledge group does not filter by itself. It opens the second-level list
                    // of its sub-points and marks the second level as active for Back.
                    KnowledgePointBean adapter = (KnowledgePointBean) adapterItem;
                    m_CAdapter.replaceAll(adapter.subList);
                    two_title_ll.setVisibility(View.VISIBLE);
                    title_error_ll.setVisibility(View.GONE);
                    combination_tv.setText(adapter.name);
                    setAnimation(two_title_ll, R.anim.error_wrong_rigth_anim);
                    isTwoFilter = true;
                    break;

                case R.id.important_level_list:// 重要性
                    ImportSubjectBean bean = (ImportSubjectBean) adapterItem;
                    boolean importTag = false;
                    // Importance is single-choice. Tapping the chosen level clears it and the
                    // pending value becomes "0", while tapping another replaces it. Example:
                    // ["2"], tap 2 gives [] and "0"; ["2"], tap 3 gives ["3"] and "3".
                    for (String items : m_importantList) {
                        if (items.equals(String.valueOf(bean.importLevel))) {
                            m_importantList.remove(items);
                            m_ImportantAdapter.setItemDate(m_importantList);
                            m_ImportantAdapter.notifyDataSetChanged();
                            if (m_importantList.size() > 0) {
                                eBookFragment.importantID_temp = String.valueOf(bean.importLevel);
                            } else {
                                eBookFragment.importantID_temp = "0";
                            }
                            importTag = true;
                            setPoisitonSize();
                            // Leaving the loop right after remove keeps the for-each from throwing
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                    if (!importTag) {
                        m_importantList.clear();//单选
                        m_importantList.add(String.valueOf(bean.importLevel));
                        m_ImportantAdapter.setItemDate(m_importantList);
                        m_ImportantAdapter.notifyDataSetChanged();
                        if (m_importantList.size() > 0) {
                            eBookFragment.importantID_temp = String.valueOf(bean.importLevel);
                        } else {
                            eBookFragment.importantID_temp = "0";
                        }
                        setPoisitonSize();
                    }
                    break;
                case R.id.error_why_list:// 错误原因
                    ErrorWhyBean whybBean = (ErrorWhyBean) adapterItem;
                    boolean whyTag = false;
                    // Reasons are multi-select toggles. The pending value is the selection as a
                    // JSON array, or an empty string when nothing is selected. Example: ids "7"
                    // and "9" become ["7","9"].
                    for (String items : m_whyList) {
                        if (items.equals(whybBean.resonID)) {
                            m_whyList.remove(items);
                            mKAdapter.setItemDate(m_whyList);
                            mKAdapter.notifyDataSetChanged();
                            if (m_whyList.size() > 0) {
                                eBookFragment.resonID_temp = gson.toJson(m_whyList);
                            } else {
                                eBookFragment.resonID_temp = "";
                            }
                            whyTag = true;
                            setPoisitonSize();
                            break;
                        }
                    }
                    if (!whyTag) {
                        m_whyList.add(whybBean.resonID);
                        mKAdapter.setItemDate(m_whyList);
                        mKAdapter.notifyDataSetChanged();
                        if (m_whyList.size() > 0) {
                            eBookFragment.resonID_temp = gson.toJson(m_whyList);
                        } else {
                            eBookFragment.resonID_temp = "";
                        }
                        setPoisitonSize();
                    }
                    break;
                case R.id.error_typelist:// 题目类型
                    ErrorTypeBean typeBean = (ErrorTypeBean) adapterItem;
                    boolean typeTag = false;
                    // Question types toggle the same way as reasons, and the pending type value is
                    // stored as a JSON array of type ids.
                    for (String items : m_TypeList) {
                        if (items.equals(typeBean.typeID)) {
                            m_TypeList.remove(items);
                            m_Type_KAdapter.setTypeItme(m_TypeList);
                            m_Type_KAdapter.notifyDataSetChanged();
                            if (m_TypeList.size() > 0) {
                                eBookFragment.typeID_temp = gson.toJson(m_TypeList);
                            } else {
                                eBookFragment.typeID_temp = "";
                            }
                            typeTag = true;
                            setPoisitonSize();
                            break;
                        }
                    }
                    if (!typeTag) {
                        m_TypeList.add(typeBean.typeID);
                        m_Type_KAdapter.setTypeItme(m_TypeList);
                        m_Type_KAdapter.notifyDataSetChanged();
                        if (m_TypeList.size() > 0) {
                            eBookFragment.typeID_temp = gson.toJson(m_TypeList);
                        } else {
                            eBookFragment.typeID_temp = "";
                        }
                        setPoisitonSize();
                    }
                    break;
                case R.id.combination_list:// 组合知识点
                    KnowledgePointNeoBean pointNeoBean = (KnowledgePointNeoBean) adapterItem;
                    boolean point = false;
                    // Knowledge points from the second-level list toggle the same way, and the
                    // pending knowledge value is stored as a JSON array of knowledge ids.
                    for (String items : m_Combination_List) {
                        if (items.equals(pointNeoBean.knowID)) {
                            m_Combination_List.remove(items);
                            m_CAdapter.setItemDate(m_Combination_List);
                            m_CAdapter.notifyDataSetChanged();
                            if (m_Combination_List.size() > 0) {
                                eBookFragment.knowID_temp = gson.toJson(m_Combination_List);
                            } else {
                                eBookFragment.knowID_temp = "";
                            }
                            point = true;
                            setPoisitonSize();
                            break;
                        }
                    }
                    if (!point) {
                        m_Combination_List.add(pointNeoBean.knowID);
                        m_CAdapter.setItemDate(m_Combination_List);
                        m_CAdapter.notifyDataSetChanged();
                        if (m_Combination_List.size() > 0) {
                            eBookFragment.knowID_temp = gson.toJson(m_Combination_List);
                        } else {
                            eBookFragment.knowID_temp = "";
                        }
                        setPoisitonSize();
                    }
                    break;
            }
        }
    }

    @Override
    public void onScrollChanged(ScrollviewForOpenScrollchange scrollView, int x, int y, int oldx, int oldy) {
        int titleHeight = error_top_rl.getHeight();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) error_top_rl.getLayoutParams();

        if (important_level_RL.getTop() - y < 0) {

            error_top_tv.setText("重要性");
            error_top_rl.setVisibility(View.VISIBLE);

            int why_error_bottom = why_error_Rl.getBottom() - y - UtilMethod.dp2px(this, 27);
            if (why_error_bottom < titleHeight) {
                if (why_error_bottom > 0) {
                    // 悬浮标题被下一分组顶上去的距离
                    float pushedDistance = (why_error_bottom - titleHeight);
                    params.topMargin = (int) pushedDistance;
                    error_top_rl.setLayoutParams(params);
                } else {
                    int error_knwledge_bottom = error_knwledge_Rl.getBottom() - y - UtilMethod.dp2px(this, 27);
                    int type_error_bottom = type_error_RL.getBottom() - y - UtilMethod.dp2px(this, 27);

                    // Past the reason section, the label switches to error reason, then knowledge
                    // point while pushed, and question type once the type section's bottom has
                    // also scrolled past.
                    if (error_knwledge_bottom < titleHeight) {
                        if (error_knwledge_bottom > 0) {
                            error_top_tv.setText("错误原因");
                            float pushedDistance = (error_knwledge_bottom - titleHeight);
                            params.topMargin = (int) pushedDistance;
                            error_top_rl.setLayoutParams(params);
                        } else {
                            error_top_tv.setText("知识点");
                            params.topMargin = 0;
                            error_top_rl.setLayoutParams(params);
                        }
                    } else {
                        if (type_error_bottom > 0) {
                            error_top_tv.setText("错误原因");
                            params.topMargin = 0;
                            error_top_rl.setLayoutParams(params);
                        } else {
                            error_top_tv.setText("题目类型");
                            params.topMargin = 0;
                            error_top_rl.setLayoutParams(params);
                        }
                    }
                }
            } else {
                params.topMargin = 0;
                error_top_rl.setLayoutParams(params);
            }

        } else {
            // Scrolled back above the importance section: the margin is reset and the header
            // hidden.
            params.topMargin = 0;
            error_top_rl.setLayoutParams(params);
            error_top_rl.setVisibility(View.GONE);
        }
    }

    //条目移动方向监听
    public static OnItemMovementListener onItemMovementListener = new OnItemMovementListener() {
        @Override
        public int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewholder) {
            int dragFlags = 0;
            if (viewholder.getAdapterPosition() == 0 || viewholder.getAdapterPosition() == 1) {
                return dragFlags;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) layoutManager);
                int orientation = linearLayoutManager.getOrientation();
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
            } else if (layoutManager instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            return dragFlags;
        }

        @Override
        public int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Returning 0 turns swiping off for every tab, even though swipe was enabled on the
            // view.
            return 0;
        }
    };

    //条目点击事件监听
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerViewAdapter.DefaultViewHolder holder, int position) {
            // Rapid repeat taps are ignored. The tapped tab's id is read by adapter position from
            // the shared list.
            if (!UtilMethod.isFastDoubleClick()) {
                endId = Integer.valueOf(mCollItemBeanList.get(position).collectionId);
                if (endId != mCollectionId) {
                    // switchFragment must run before mCollectionId is overwritten because it uses
                    // the old id as the fragment to hide.
                    switchFragment(mCollectionId, endId);
                    mCollectionId = endId;
                    mRecyclerAdapter.setSelectedPosition(position);
                    mRecyclerAdapter.notifyDataSetChanged();
                    holder.tvTitle.setAlpha(1.0f);
                }
            }
        }
    };

    //条目移动和推拽监听
    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // No tab may be dropped into the first two positions, which keeps those two fixed.
            // Other moves swap entries in the shared list so that positions keep matching the
            // adapter.
            if (toPosition == 0 || toPosition == 1) {
                return false;
            }
            Collections.swap(mCollItemBeanList, fromPosition, toPosition);
            mRecyclerAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
        }
    };
}
