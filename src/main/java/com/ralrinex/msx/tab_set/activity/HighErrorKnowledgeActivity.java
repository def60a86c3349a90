/*
 * Screen listing knowledge points with high error rates for a class or a student, split into tabs
 * for the last 1, 3 or 10 exams and for all exams, each with its own ListView, adapter and cached
 * list. onCreate reads the intent extras, shows the tabs the exam history count allows and
 * requests the first tab. NoHttpRequest calls back into responseSuccess, which stores the items
 * under whichever tab is current and posts a message so mHandler sorts them and hands them to that
 * tab's adapter. Tab clicks reuse a cached list or fetch it with a new times value, and the sort
 * dialog re-sorts only the current tab, with sortType recording what each tab was last sorted by.
 * While a list scrolls, onScroll drives a sticky group header that shows the top row's group name
 * and is pushed up as the next group reaches it.
 */
package com.ralrinex.msx.tab_set.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.google.gson.JsonSyntaxException;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.adapter.HighErrorKnowledgeAdapter;
import com.ralrinex.msx.tab_set.bean.KnowledgeBean;
import com.ralrinex.msx.tab_set.bean.KnowledgeItemsBean;
import com.ralrinex.msx.tab_set.model.HighKnowledgeActivityModel;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Acts as its own listener for tab and button clicks, list scrolling, HTTP results, the notice
 * view's reload tap and network errors, so every callback works on the shared fields below.
 */
public class HighErrorKnowledgeActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, NoHttpRequest.HttpResultWithTag, CommonNoticeView.ClickReloadListener, NoHttpRequest.NetworkErrorListener {
    /**
     * Intent key for the launch source: 1 selects the first endpoint and the class request codes,
     * 2 the student endpoint and student codes; any other value, including the -1 default, sends
     * no request.
     */
    private static final String LAUNCH_WHERE_FROM = "wherefrom";
    private ImageView mIV_SelectOrder;
    /**
     * One adapter per tab; the one-exam adapter is created only when the source is 1, because the
     * student screen hides that tab.
     */
    private HighErrorKnowledgeAdapter mAllExamAdapter;
    private HighErrorKnowledgeAdapter mOneExamAdapter;
    private HighErrorKnowledgeAdapter mThreeExamAdapter;
    private HighErrorKnowledgeAdapter mTenExamAdapter;
    private ListView mLV_OneTimes;
    private MyTextViewForTypefaceZH mTV_previous_tab;
    private MyTextViewForTypefaceZH mTV_OneTimes;
    private MyTextViewForTypefaceZH mTV_ThreeTimes;
    private MyTextViewForTypefaceZH mTV_TenTimes;
    private MyTextViewForTypefaceZH mTV_AllTimes;
    private ImageView mIV_OneTimesCursor;
    private ImageView mIV_ThreeTimesCursor;
    private ImageView mIV_TenTimesCursor;
    private ImageView mIV_AllTimesCursor;
    private ImageView mIV_previous_selection;
    private ListView mLV_ThreeTimes;
    private ListView mLV_TenTimes;
    private ListView mLV_All;
    /**
     * Sort dialog, built once at the end of initView and rebuilt by onClick when it is missing or
     * already showing.
     */
    private AlertDialog mAlertDialog;
    private String mTermNo;
    private String mSubjectId;
    private String mClassId;
    private String mStudentId;
    private int mWhereFrom = -1;
    /**
     * Value sent as the times parameter: 3 at start, then 1, 3, 10 or -1 as set by the tab clicked
     * before its first fetch.
     */
    private int mTimes;
    /**
     * Sent as the limit parameter; set to -1 in getIntentParams and not changed anywhere in this
     * class.
     */
    private int mLimit;
    private CommonNoticeView mCnv;
    private LinearLayout ll_tab;
    /**
     * Number of exams in the history, from the intent; initView uses it to choose the tabs: above
     * 10 keeps three, ten and all, 4 to 10 drops the ten-exam tab, and 3 or fewer keeps only the
     * all-exams tab of those three.
     */
    private int mHistoryTimes;
    /**
     * Cached items per tab; an empty list means the tab has not been filled yet, so clicking it
     * sends a request instead of re-showing the cache.
     */
    private ArrayList<KnowledgeItemsBean> mList_OneTimesExam = new ArrayList<>();
    private ArrayList<KnowledgeItemsBean> mList_ThreeTimesExam = new ArrayList<>();
    private ArrayList<KnowledgeItemsBean> mList_TenTimesExam = new ArrayList<>();
    private ArrayList<KnowledgeItemsBean> mList_AllTimesExam = new ArrayList<>();
    private HashMap<String, Integer> alphaIndexer;//存放分组名与其首次出现的列表位置
    /**
     * Sticky header above the lists; its top margin goes negative to push it up as the next group
     * arrives.
     */
    private LinearLayout title_layout;
    //上一个firstVisibleItem
    private int lastFirstVisibleItem = -1;
    /**
     * Label inside the sticky header, set to the top row's group name.
     */
    private MyTextViewForTypefaceZH title;
    /**
     * Group names in sorted order, rebuilt together with alphaIndexer by updateLetterState; being
     * static, it is shared by all instances of this activity.
     */
    private static LinkedList<String> alphaList;

    /**
     * Message handled by mHandler to sort the current tab's list and pass it to that tab's
     * adapter.
     */
    private final static int MSG_ACTION_UPDATELISTVIEW = 1006;


    /**
     * Request tags for student requests; the class codes below carry the same values, and
     * responseSuccess does not read the tag.
     */
    private static final int STUDENT_REQUEST_CODE_ONE_EXAM = 1;
    private static final int STUDENT_REQUEST_CODE_THREE_EXAM = 2;
    private static final int STUDENT_REQUEST_CODE_TEN_EXAM = 3;
    private static final int STUDENT_REQUEST_CODE_ALL_EXAM = 4;

    private static final int CLASS_REQUEST_CODE_ONE_EXAM = 1;
    private static final int CLASS_REQUEST_CODE_THREE_EXAM = 2;
    private static final int CLASS_REQUEST_CODE_TEN_EXAM = 3;
    private static final int CLASS_REQUEST_CODE_ALL_EXAM = 4;

    /**
     * Labels for the sort picker; the picked index is stored as mCurrentSelectSortType and
     * compared with the model's sort constants, so this order has to match them.
     */
    final String[] sortString = new String[]{"按知识模块", "按错误率降序", "按错误率升序"};
    /**
     * Sort type last applied to each tab, indexed one, three, ten, all; -1 means never sorted, so
     * the first data for a tab always passes the check in gotoShowByCurrentSort.
     */
    private Integer[] sortType = new Integer[]{-1, -1, -1, -1};
    /**
     * Tab that is showing; responseSuccess stores incoming items into this tab's cache whatever
     * tag the request carried.
     */
    private int mCurrentListView = HighKnowledgeActivityModel.LISTVIEW_ONETIEMS;
    /**
     * Sort type chosen in the dialog, applied to each tab when it is shown; starts as error rate
     * descending.
     */
    private int mCurrentSelectSortType = HighKnowledgeActivityModel.TYPE_SORT_WRONG_RATE_DOWN;

    /**
     * Keys shared by the intent extras and the request body.
     */
    private static final String PARAMS_HIGHERRORKNOWLEDGE_TERMNO = "termNo";
    private static final String PARAMS_HIGHERRORKNOWLEDGE_SUBJECTID = "subjectId";
    private static final String PARAMS_HIGHERRORKNOWLEDGE_CLASSID = "classId";
    private static final String PARAMS_HIGHERRORKNOWLEDGE_HISTORY_TIMES = "historytimes";
    private static final String PARAMS_HIGHERRORKNOWLEDGE_TIMES = "times";
    private static final String PARAMS_HIGHERRORKNOWLEDGE_LIMIT = "limit";
    private static final String PARAMS_HIGHERRORKNOWLEDGE_STUDENTID = "studentId";

    private HighKnowledgeActivityModel model;
    /**
     * Set when a tab is tapped or a list re-sorted, so the next onScroll resets the header and
     * rebuilds the group index even if the first visible row did not change.
     */
    private boolean mCallNotifyDataSetChanged = false;
    /**
     * Tag for the first request and for reloads after a network error; initView sets it to match
     * the tab opened first.
     */
    private int mFirstRequestCode = STUDENT_REQUEST_CODE_ONE_EXAM;
    /**
     * One request helper for the whole screen; onCreate registers the activity as its
     * network-error listener.
     */
    NoHttpRequest noHttpRequest = new NoHttpRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_error_knowledge);

        // getIntentParams has to run before initView, which reads mWhereFrom and mHistoryTimes to
        // lay out the tabs and pick mFirstRequestCode; the request goes last so every adapter
        // exists when data comes back.
        model = new HighKnowledgeActivityModel();
        getIntentParams();
        noHttpRequest.setNetworkErrorListener(this);
        initView();

        if (mWhereFrom == 1) {
            requestClassOrStudyReportData("https://api.report.example", mFirstRequestCode);
        } else if (mWhereFrom == 2) {
            requestClassOrStudyReportData("https://api.report.example/msx/student-report/wrong-knowledge37", mFirstRequestCode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Finds the views, then builds the tab layout from mWhereFrom and mHistoryTimes: it starts
     * with the three-exam tab selected and, for short histories, moves to the all-exams tab
     * instead. Each list gets its adapter and this scroll listener in the branch that keeps its
     * tab.
     */
    private void initView() {
        ImageView iv_back = (ImageView) findViewById(R.id.v_title_back);
        mIV_SelectOrder = (ImageView) findViewById(R.id.v_select_order);
        RelativeLayout rl_OneTimes = (RelativeLayout) findViewById(R.id.rl_onetimes);
        RelativeLayout rl_ThreeTimes = (RelativeLayout) findViewById(R.id.rl_threetimes);
        RelativeLayout rl_TenTimes = (RelativeLayout) findViewById(R.id.rl_tentimes);
        RelativeLayout rl_AllTimes = (RelativeLayout) findViewById(R.id.rl_alltimes);
        mTV_OneTimes = (MyTextViewForTypefaceZH) findViewById(R.id.v_one_times);
        mTV_ThreeTimes = (MyTextViewForTypefaceZH) findViewById(R.id.v_three_times);
        mTV_TenTimes = (MyTextViewForTypefaceZH) findViewById(R.id.v_ten_times);
        mTV_AllTimes = (MyTextViewForTypefaceZH) findViewById(R.id.v_all_times);
        mIV_OneTimesCursor = (ImageView) findViewById(R.id.iv_onetimes_selection);
        mIV_ThreeTimesCursor = (ImageView) findViewById(R.id.iv_threetimes_selection);
        mIV_TenTimesCursor = (ImageView) findViewById(R.id.iv_tentimes_selection);
        mIV_AllTimesCursor = (ImageView) findViewById(R.id.iv_alltimes_selection);
        mLV_OneTimes = (ListView) findViewById(R.id.ll_high_error_knowledge_one_times);
        mLV_ThreeTimes = (ListView) findViewById(R.id.ll_high_error_knowledge_three_times);
        mLV_TenTimes = (ListView) findViewById(R.id.ll_high_error_knowledge_ten_times);
        mLV_All = (ListView) findViewById(R.id.ll_high_error_knowledge_all);
        mCnv = (CommonNoticeView) findViewById(R.id.cnv_notice);
        mCnv.setmClickReloadListener(this);
        mCnv.setType(CommonNoticeView.Type.NONET);
        // Notice view fills the screen height less 44dp, with dp2px turning the 44dp into pixels.
        int height = UtilMethod.getScreenWH(this)[1] - UtilMethod.dp2px(this, 44.0f);
        mCnv.setViewHeight(height);
        title_layout = (LinearLayout) findViewById(R.id.ll_little_title);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        title = (MyTextViewForTypefaceZH) findViewById(R.id.v_little_title);
        mThreeExamAdapter = new HighErrorKnowledgeAdapter(this);
        mTenExamAdapter = new HighErrorKnowledgeAdapter(this);
        mAllExamAdapter = new HighErrorKnowledgeAdapter(this);
        // Three-exam tab starts selected: it is recorded as the previous tab and the other three
        // labels are dimmed to 0.3 alpha, which setTabAlpha swaps on later clicks.
        mTV_previous_tab = mTV_ThreeTimes;
        mIV_previous_selection = mIV_ThreeTimesCursor;
        mCurrentListView = HighKnowledgeActivityModel.LISTVIEW_THREETIEMS;
        mTV_OneTimes.setAlpha(0.3f);
        mTV_TenTimes.setAlpha(0.3f);
        mTV_AllTimes.setAlpha(0.3f);

        if (mWhereFrom == 1) {
            // The class screen keeps the one-exam tab, so that list is wired in every history
            // branch below.
            mFirstRequestCode = CLASS_REQUEST_CODE_THREE_EXAM;
            mOneExamAdapter = new HighErrorKnowledgeAdapter(this);
            mLV_OneTimes.setAdapter(mOneExamAdapter);
            mLV_OneTimes.setOnScrollListener(this);
            // More than 10 exams: the three, ten and all lists are all wired, the three-exam list
            // showing first.
            if (mHistoryTimes > 10) {
                mLV_ThreeTimes.setVisibility(View.VISIBLE);
                mIV_ThreeTimesCursor.setVisibility(View.VISIBLE);
                mLV_ThreeTimes.setAdapter(mThreeExamAdapter);
                mLV_TenTimes.setAdapter(mTenExamAdapter);
                mLV_All.setAdapter(mAllExamAdapter);
                mLV_ThreeTimes.setOnScrollListener(this);
                mLV_TenTimes.setOnScrollListener(this);
                mLV_All.setOnScrollListener(this);
            } else if (mHistoryTimes <= 10 && mHistoryTimes > 3) {
                mLV_ThreeTimes.setVisibility(View.VISIBLE);
                rl_TenTimes.setVisibility(View.GONE);
                mLV_TenTimes.setVisibility(View.GONE);
                mIV_ThreeTimesCursor.setVisibility(View.VISIBLE);
                mLV_ThreeTimes.setAdapter(mThreeExamAdapter);
                mLV_ThreeTimes.setOnScrollListener(this);
                mLV_All.setAdapter(mAllExamAdapter);
                mLV_All.setOnScrollListener(this);
            } else if (mHistoryTimes <= 3 && mHistoryTimes >= 1) {
                mFirstRequestCode = CLASS_REQUEST_CODE_ALL_EXAM;
                mCurrentListView = HighKnowledgeActivityModel.LISTVIEW_ALLTIEMS;
                mLV_All.setVisibility(View.VISIBLE);
                rl_TenTimes.setVisibility(View.GONE);
                mLV_TenTimes.setVisibility(View.GONE);
                rl_ThreeTimes.setVisibility(View.GONE);
                mLV_ThreeTimes.setVisibility(View.GONE);
                setTabAlpha(mTV_AllTimes, mIV_AllTimesCursor);
                mLV_All.setAdapter(mAllExamAdapter);
                mLV_All.setOnScrollListener(this);
            }
        } else if (mWhereFrom == 2) {
            // The student screen hides the one-exam tab and list in every case.
            mFirstRequestCode = STUDENT_REQUEST_CODE_THREE_EXAM;
            rl_OneTimes.setVisibility(View.GONE);
            mLV_OneTimes.setVisibility(View.GONE);
            if (mHistoryTimes > 10) {
                mLV_ThreeTimes.setVisibility(View.VISIBLE);
                mIV_ThreeTimesCursor.setVisibility(View.VISIBLE);
                mLV_ThreeTimes.setAdapter(mThreeExamAdapter);
                mLV_TenTimes.setAdapter(mTenExamAdapter);
                mLV_All.setAdapter(mAllExamAdapter);
                mLV_ThreeTimes.setOnScrollListener(this);
                mLV_TenTimes.setOnScrollListener(this);
                mLV_All.setOnScrollListener(this);
            } else if (mHistoryTimes <= 10 && mHistoryTimes > 3) {
                mLV_ThreeTimes.setVisibility(View.VISIBLE);
                mIV_ThreeTimesCursor.setVisibility(View.VISIBLE);
                rl_TenTimes.setVisibility(View.GONE);
                mLV_TenTimes.setVisibility(View.GONE);
                mLV_ThreeTimes.setAdapter(mThreeExamAdapter);
                mLV_ThreeTimes.setOnScrollListener(this);
                mLV_All.setAdapter(mAllExamAdapter);
                mLV_All.setOnScrollListener(this);
            } else {
                mFirstRequestCode = STUDENT_REQUEST_CODE_ALL_EXAM;
                mCurrentListView = HighKnowledgeActivityModel.LISTVIEW_ALLTIEMS;
                mLV_All.setVisibility(View.VISIBLE);
                rl_TenTimes.setVisibility(View.GONE);
                mLV_TenTimes.setVisibility(View.GONE);
                rl_ThreeTimes.setVisibility(View.GONE);
                mLV_ThreeTimes.setVisibility(View.GONE);
                setTabAlpha(mTV_AllTimes, mIV_AllTimesCursor);
                mLV_All.setAdapter(mAllExamAdapter);
                mLV_All.setOnScrollListener(this);
            }
        }


        // Tabs and the two title-bar images all go to onClick, which dispatches on view id.
        setViewOnClickListener(mTV_OneTimes, mTV_ThreeTimes, mTV_TenTimes, mTV_AllTimes, mIV_SelectOrder, iv_back);
        // Builds the sort dialog without showing it, so the first tap on the sort button can just
        // show it.
        showSortTypeSelectorDialog();
    }

    /**
     * Sticky group header for one list, called from onScroll with that list's cached data, which
     * must be the list last given to its adapter because firstVisibleItem indexes into it. The
     * header is reset and relabelled when the top row changes, and when the row below the top
     * starts a group the header moves up by as much as the top row's bottom falls short of the
     * header height.
     */
    protected void topTitleViewScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, ArrayList<KnowledgeItemsBean> tempListData) {
        if (visibleItemCount > 0) {
            // Grouping is judged by the first item only: an empty group name there hides the
            // header for the whole list.
            if (tempListData.get(0).groupName.equals("")) {
                title_layout.setVisibility(View.GONE);
            } else {
                title_layout.setVisibility(View.VISIBLE);
            }
            String currentStr = tempListData.get(firstVisibleItem).groupName;
            String nextStr;
            // With one visible row there is no next row; the " " marker skips the push step below.
            if (visibleItemCount > 1) {
                nextStr = tempListData.get(firstVisibleItem + 1).groupName;
            } else {
                nextStr = " ";
            }
            // 首个可见项变化或数据刷新后
            if (firstVisibleItem != lastFirstVisibleItem || mCallNotifyDataSetChanged) {
                mCallNotifyDataSetChanged = false;
                // 复位顶部标题栏的位置
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title_layout.getLayoutParams();
                params.topMargin = 0;
                title_layout.setLayoutParams(params);
                title.setText(currentStr); // 设置当前的分组名
                updateLetterState(tempListData);// 刷新分组索引
            }

            if (nextStr != null) {
                if (!nextStr.equals(" ")) {
                    // 下一分组到达顶部时把标题栏推上去
                    if (alphaIndexer.get(nextStr) == firstVisibleItem + 1) {
                        View childView = view.getChildAt(0);
                        if (childView != null) {
                            int titleHeight = title_layout.getHeight();
                            int bottom = childView.getBottom();
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title_layout.getLayoutParams();
                            // Example: a 40px header with the top row's bottom at 25px gives
                            // topMargin -15, sliding the header 15px up; once the bottom reaches
                            // 40 or more the margin returns to 0.
                            if (bottom < titleHeight) {
                                float pushedDistance = bottom - titleHeight;
                                params.topMargin = (int) pushedDistance;
                                title_layout.setLayoutParams(params);
                            } else {
                                if (params.topMargin != 0) {
                                    params.topMargin = 0;
                                    title_layout.setLayoutParams(params);
                                }
                            }
                        }
                    }

                    // Recorded only when two or more rows are visible, so with a single visible
                    // row the reset above runs on every scroll callback.
                    lastFirstVisibleItem = firstVisibleItem;
                }
            }
        }
    }

    /**
     * 根据分组名建立分组与其首次出现的列表位置的索引
     */
    private void updateLetterState(ArrayList<KnowledgeItemsBean> listData) {
        // One pass compares each name with the one before it (a space before the first row), so
        // only the start of each run is indexed. If a name appears in two separate runs the later
        // start overwrites the earlier: groups A, A, B, A map A to 3 and B to 2, while alphaList
        // holds A and B once.
        alphaList = new LinkedList<>();
        alphaIndexer = new HashMap<>();
        for (int i = 0; i < listData.size(); i++) {
            String currentStr = listData.get(i).groupName;
            String previewStr = (i - 1) >= 0 ? listData.get(i - 1).groupName : " ";
            if (!previewStr.equals(currentStr)) {
                alphaIndexer.put(currentStr, i);
                if (!alphaList.contains(currentStr)) {
                    alphaList.add(currentStr);
                }
            }
        }
        //分组名排序
        Collections.sort(alphaList);
    }

    private void setViewOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_title_back:
                finish();
                break;
            // Shows the prepared dialog after setting the picker back to the applied sort, so a
            // value scrolled to and then cancelled does not linger; if the dialog is missing or
            // already showing it is rebuilt and not shown.
            case R.id.v_select_order:
                if (mAlertDialog != null && !mAlertDialog.isShowing()) {
                    mNumberPicker.setValue(mCurrentSelectSortType);
                    mAlertDialog.show();
                } else {
                    showSortTypeSelectorDialog();

                }
                break;
            case R.id.v_one_times:
                // Set before the tab check, so tapping the current tab still forces a header reset
                // on the next scroll.
                mCallNotifyDataSetChanged = true;
                if (mTV_previous_tab != mTV_OneTimes) {
                    setTabAlpha(mTV_OneTimes, mIV_OneTimesCursor);
                    mCurrentListView = HighKnowledgeActivityModel.LISTVIEW_ONETIEMS;
                    setListViewState(mLV_OneTimes);
                    // Cached items are re-shown through mHandler, which re-sorts only if this
                    // tab's recorded sort differs from the one in use; an empty cache is fetched
                    // with times 1.
                    if (mList_OneTimesExam != null && mList_OneTimesExam.size() > 0) {
                        mHandler.sendEmptyMessage(MSG_ACTION_UPDATELISTVIEW);
                    } else {
                        // mTimes has to be set before the request, because
                        // requestClassOrStudyReportData reads it into the body.
                        mTimes = 1;
                        if (mWhereFrom == 1) {
                            requestClassOrStudyReportData("https://api.report.example", CLASS_REQUEST_CODE_ONE_EXAM);
                        } else if (mWhereFrom == 2) {
                            requestClassOrStudyReportData("https://api.report.example/msx/student-report/wrong-knowledge37", STUDENT_REQUEST_CODE_ONE_EXAM);
                        }
                    }
                }
                break;
            case R.id.v_three_times:
                mCallNotifyDataSetChanged = true;
                if (mTV_previous_tab != mTV_ThreeTimes) {
                    setTabAlpha(mTV_ThreeTimes, mIV_ThreeTimesCursor);
                    mCurrentListView = HighKnowledgeActivityModel.LISTVIEW_THREETIEMS;
                    setListViewState(mLV_ThreeTimes);
                    if (mList_ThreeTimesExam != null && mList_ThreeTimesExam.size() > 0) {
                        mHandler.sendEmptyMessage(MSG_ACTION_UPDATELISTVIEW);
                    } else {
                        // Fetch with times 3 when the three-exam cache is empty.
                        mTimes = 3;
                        if (mWhereFrom == 1) {
                            requestClassOrStudyReportData("https://api.report.example", CLASS_REQUEST_CODE_THREE_EXAM);
                        } else if (mWhereFrom == 2) {
                            requestClassOrStudyReportData("https://api.report.example/msx/student-report/wrong-knowledge37", STUDENT_REQUEST_CODE_THREE_EXAM);
                        }
                    }
                }
                break;
            case R.id.v_ten_times:
                mCallNotifyDataSetChanged = true;
                if (mTV_previous_tab != mTV_TenTimes) {
                    setTabAlpha(mTV_TenTimes, mIV_TenTimesCursor);
                    mCurrentListView = HighKnowledgeActivityModel.LISTVIEW_TENTIEMS;
                    setListViewState(mLV_TenTimes);
                    if (mList_TenTimesExam != null && mList_TenTimesExam.size() > 0) {
                        mHandler.sendEmptyMessage(MSG_ACTION_UPDATELISTVIEW);
                    } else {
                        // Fetch with times 10 when the ten-exam cache is empty.
                        mTimes = 10;
                        if (mWhereFrom == 1) {
                            requestClassOrStudyReportData("https://api.report.example", CLASS_REQUEST_CODE_TEN_EXAM);
                        } else if (mWhereFrom == 2) {
                            requestClassOrStudyReportData("https://api.report.example/msx/student-report/wrong-knowledge37", STUDENT_REQUEST_CODE_TEN_EXAM);
                        }
                    }
                }
                break;
            case R.id.v_all_times:
                mCallNotifyDataSetChanged = true;
                if (mTV_previous_tab != mTV_AllTimes) {
                    setTabAlpha(mTV_AllTimes, mIV_AllTimesCursor);
                    mCurrentListView = HighKnowledgeActivityModel.LISTVIEW_ALLTIEMS;
                    setListViewState(mLV_All);
                    if (mList_AllTimesExam != null && mList_AllTimesExam.size() > 0) {
                        mHandler.sendEmptyMessage(MSG_ACTION_UPDATELISTVIEW);
                    } else {
                        // -1 is the times value this screen sends for the all-exams tab.
                        mTimes = -1;
                        if (mWhereFrom == 1) {
                            requestClassOrStudyReportData("https://api.report.example", CLASS_REQUEST_CODE_ALL_EXAM);
                        } else if (mWhereFrom == 2) {
                            requestClassOrStudyReportData("https://api.report.example/msx/student-report/wrong-knowledge37", STUDENT_REQUEST_CODE_ALL_EXAM);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Does nothing when the tab is already current; otherwise dims the old label to 0.3, shows the
     * new one at full alpha and moves the cursor image, keeping mTV_previous_tab and
     * mIV_previous_selection as the record of the selected tab.
     */
    private void setTabAlpha(MyTextViewForTypefaceZH tempTV, ImageView tempIV) {
        if (tempTV != mTV_previous_tab) {
            mTV_previous_tab.setAlpha(0.3f);
            tempTV.setAlpha(1.0f);
            mIV_previous_selection.setVisibility(View.GONE);
            tempIV.setVisibility(View.VISIBLE);
            mTV_previous_tab = tempTV;
            mIV_previous_selection = tempIV;
        }
    }

    /**
     * Hides all four lists and then shows the given one, so exactly one list is visible
     * afterwards.
     */
    private void setListViewState(ListView listView) {
        mLV_OneTimes.setVisibility(View.GONE);
        mLV_ThreeTimes.setVisibility(View.GONE);
        mLV_TenTimes.setVisibility(View.GONE);
        mLV_All.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Missing extras give null strings, -1 for the source and 0 for the history count; mTimes
     * starts at 3 to match the three-exam tab initView selects by default.
     */
    private void getIntentParams() {
        mTermNo = getIntent().getStringExtra(PARAMS_HIGHERRORKNOWLEDGE_TERMNO);
        mSubjectId = getIntent().getStringExtra(PARAMS_HIGHERRORKNOWLEDGE_SUBJECTID);
        mClassId = getIntent().getStringExtra(PARAMS_HIGHERRORKNOWLEDGE_CLASSID);
        mStudentId = getIntent().getStringExtra(PARAMS_HIGHERRORKNOWLEDGE_STUDENTID);
        mWhereFrom = getIntent().getIntExtra(LAUNCH_WHERE_FROM, -1);
        mHistoryTimes = getIntent().getIntExtra(PARAMS_HIGHERRORKNOWLEDGE_HISTORY_TIMES, 0);
        mTimes = 3;
        mLimit = -1;
    }

    /**
     * Replaced on every showSortTypeSelectorDialog call; onClick reads it to reset the shown value
     * before showing the dialog.
     */
    private NumberPicker mNumberPicker;

    /**
     * Creates the sort dialog and keeps it in mAlertDialog without showing it; the picker spins
     * over sortString by index 0 to 2.
     */
    private void showSortTypeSelectorDialog() {
        View outerView = LayoutInflater.from(this).inflate(R.layout.activity_report_sort_dialog, null);
        mNumberPicker = (NumberPicker) outerView.findViewById(R.id.numberPicker);
        // Blocking descendant focus keeps the picker's text field from taking focus, so values can
        // only be scrolled, not typed.
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mNumberPicker.setDisplayedValues(sortString);
        mNumberPicker.setMinValue(0);
        mNumberPicker.setMaxValue(sortString.length - 1);
        mNumberPicker.setValue(mCurrentSelectSortType);
        mNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        // Only the confirm button applies a choice: it stores the picked index, re-sorts the
        // current tab and closes the dialog.
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCurrentSelectSortType = mNumberPicker.getValue();
                gotoShowByCurrentSort();
                mAlertDialog.dismiss();
            }
        });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog = alertDialog.create();
        mAlertDialog.setView(outerView);
        // Not cancelable, so back or an outside tap cannot close it; only the two buttons do.
        mAlertDialog.setCancelable(false);
    }

    /**
     * Applies mCurrentSelectSortType to the current tab only, and only when sortType shows that
     * tab was last sorted differently; the model's result replaces the cache and goes to the
     * adapter. Other tabs pick up the sort when they are next shown through mHandler.
     */
    private void gotoShowByCurrentSort() {
        mCallNotifyDataSetChanged = true;
        switch (mCurrentListView) {
            case HighKnowledgeActivityModel.LISTVIEW_ONETIEMS:
                // sortType holds Integer, so comparing it with the int unboxes it and compares
                // numbers.
                if (sortType[0] != mCurrentSelectSortType) {
                    // The knowledge-module choice goes through sortGroupKnowledgeModule; both
                    // error-rate choices share sortByErrorRateGroup, which receives the type.
                    if (mCurrentSelectSortType == HighKnowledgeActivityModel.TYPE_SORT_KNOWLEDGE_MODULE) {
                        mList_OneTimesExam = model.sortGroupKnowledgeModule(mList_OneTimesExam);
                        mOneExamAdapter.setData(mList_OneTimesExam);
                    } else {
                        mList_OneTimesExam = model.sortByErrorRateGroup(mList_OneTimesExam, mCurrentSelectSortType);
                        mOneExamAdapter.setData(mList_OneTimesExam);
                    }
                    sortType[0] = mCurrentSelectSortType;
                }
                break;
            case HighKnowledgeActivityModel.LISTVIEW_THREETIEMS:
                if (sortType[1] != mCurrentSelectSortType) {
                    if (mCurrentSelectSortType == HighKnowledgeActivityModel.TYPE_SORT_KNOWLEDGE_MODULE) {
                        mList_ThreeTimesExam = model.sortGroupKnowledgeModule(mList_ThreeTimesExam);
                        mThreeExamAdapter.setData(mList_ThreeTimesExam);
                    } else {
                        mList_ThreeTimesExam = model.sortByErrorRateGroup(mList_ThreeTimesExam, mCurrentSelectSortType);
                        mThreeExamAdapter.setData(mList_ThreeTimesExam);
                    }
                    sortType[1] = mCurrentSelectSortType;
                }
                break;
            case HighKnowledgeActivityModel.LISTVIEW_TENTIEMS:
                if (sortType[2] != mCurrentSelectSortType) {
                    if (mCurrentSelectSortType == HighKnowledgeActivityModel.TYPE_SORT_KNOWLEDGE_MODULE) {
                        mList_TenTimesExam = model.sortGroupKnowledgeModule(mList_TenTimesExam);
                        mTenExamAdapter.setData(mList_TenTimesExam);
                    } else {
                        mList_TenTimesExam = model.sortByErrorRateGroup(mList_TenTimesExam, mCurrentSelectSortType);
                        mTenExamAdapter.setData(mList_TenTimesExam);
                    }
                    sortType[2] = mCurrentSelectSortType;
                }
                break;
            case HighKnowledgeActivityModel.LISTVIEW_ALLTIEMS:
                if (sortType[3] != mCurrentSelectSortType) {
                    if (mCurrentSelectSortType == HighKnowledgeActivityModel.TYPE_SORT_KNOWLEDGE_MODULE) {
                        mList_AllTimesExam = model.sortGroupKnowledgeModule(mList_AllTimesExam);
                        mAllExamAdapter.setData(mList_AllTimesExam);
                    } else {
                        mList_AllTimesExam = model.sortByErrorRateGroup(mList_AllTimesExam, mCurrentSelectSortType);
                        mAllExamAdapter.setData(mList_AllTimesExam);
                    }
                    sortType[3] = mCurrentSelectSortType;
                }
                break;
        }
    }

    /**
     * Both branches send the same parameters, plus the student id when one was passed.
     * String.valueOf on a null String extra sends the text "null".
     */
    private void requestClassOrStudyReportData(String url, int what) {
        HashMap<String, Object> map = new HashMap<>();
        if (mWhereFrom == 1) {
            map.put(PARAMS_HIGHERRORKNOWLEDGE_TERMNO, String.valueOf(mTermNo));
            map.put(PARAMS_HIGHERRORKNOWLEDGE_SUBJECTID, String.valueOf(mSubjectId));
            map.put(PARAMS_HIGHERRORKNOWLEDGE_CLASSID, String.valueOf(mClassId));
            map.put(PARAMS_HIGHERRORKNOWLEDGE_TIMES, String.valueOf(mTimes));
            map.put(PARAMS_HIGHERRORKNOWLEDGE_LIMIT, String.valueOf(mLimit));
        } else {
            map.put(PARAMS_HIGHERRORKNOWLEDGE_TERMNO, String.valueOf(mTermNo));
            map.put(PARAMS_HIGHERRORKNOWLEDGE_SUBJECTID, String.valueOf(mSubjectId));
            map.put(PARAMS_HIGHERRORKNOWLEDGE_CLASSID, String.valueOf(mClassId));
            map.put(PARAMS_HIGHERRORKNOWLEDGE_TIMES, String.valueOf(mTimes));
            map.put(PARAMS_HIGHERRORKNOWLEDGE_LIMIT, String.valueOf(mLimit));
        }
        // Set only by the launch overload that takes a student id.
        if (mStudentId != null) {
            map.put(PARAMS_HIGHERRORKNOWLEDGE_STUDENTID, mStudentId);
        }
        // what is passed as the request tag, which the callbacks receive as requestTag; a new
        // progress dialog is created for every call.
        noHttpRequest.postFileOrStringRequest(what, url, map, HttpProgressDialog.createDialog(this), this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Each list routes to the header logic with its own cached list, matched by view id.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        switch (view.getId()) {
            case R.id.ll_high_error_knowledge_one_times:
                topTitleViewScrollListener(view, firstVisibleItem, visibleItemCount, mList_OneTimesExam);
                break;
            case R.id.ll_high_error_knowledge_three_times:
                topTitleViewScrollListener(view, firstVisibleItem, visibleItemCount, mList_ThreeTimesExam);
                break;
            case R.id.ll_high_error_knowledge_ten_times:
                topTitleViewScrollListener(view, firstVisibleItem, visibleItemCount, mList_TenTimesExam);
                break;
            case R.id.ll_high_error_knowledge_all:
                topTitleViewScrollListener(view, firstVisibleItem, visibleItemCount, mList_AllTimesExam);
                break;
        }
    }

    /** From one student's knowledge report (StudentReportKnowledgeFeagment): ids as numbers, no term chosen. */
    public static void launch(Activity activity, int studentId, int classId, int subjectId, int where, int historyTimes) {
        Intent intent = new Intent(activity, HighErrorKnowledgeActivity.class);
        // Term number goes in as an empty string rather than null, so the body carries an empty
        // termNo instead of the text "null".
        intent.putExtra(PARAMS_HIGHERRORKNOWLEDGE_TERMNO, "");
        intent.putExtra(PARAMS_HIGHERRORKNOWLEDGE_SUBJECTID, String.valueOf(subjectId));
        intent.putExtra(PARAMS_HIGHERRORKNOWLEDGE_CLASSID, String.valueOf(classId));
        intent.putExtra(PARAMS_HIGHERRORKNOWLEDGE_STUDENTID, String.valueOf(studentId));
        intent.putExtra(PARAMS_HIGHERRORKNOWLEDGE_HISTORY_TIMES, historyTimes);
        intent.putExtra(LAUNCH_WHERE_FROM, where);
        activity.startActivity(intent);
    }

    /**
     * Class-side launch with ids already as strings; no student id extra is put, so mStudentId
     * stays null and requests omit studentId.
     */
    public static void launch(Activity activity, String termNo, String subjectId, String classId, int where, int historyTimes) {
        Intent intent = new Intent(activity, HighErrorKnowledgeActivity.class);
        intent.putExtra(PARAMS_HIGHERRORKNOWLEDGE_TERMNO, termNo);
        intent.putExtra(PARAMS_HIGHERRORKNOWLEDGE_SUBJECTID, subjectId);
        intent.putExtra(PARAMS_HIGHERRORKNOWLEDGE_CLASSID, classId);
        intent.putExtra(PARAMS_HIGHERRORKNOWLEDGE_HISTORY_TIMES, historyTimes);
        intent.putExtra(LAUNCH_WHERE_FROM, where);
        activity.startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * JSON in the KnowledgeBean shape: an ok flag, server time, total count as a string, and
     * knowledgeItems entries with knowledge and module ids, names and wrongRate.
     */
    String JsonStr = "{\"ok\":true,\"serverTime\":1473305393,\"totalCount\":\"17\",\"knowledgeItems\":[{\"knowledgeId\":12871,\"knowledgeName\":\"\\u5468\\u4e09\\u6d4b\\u8bd5\\u5408\\u5e766\",\"knowledgeModuleId\":5741,\"knowledgeModuleName\":\"\\u7528\\u4ee3\\u6570\\u5f0f\\u63cf\\u8ff0\\u89c4\\u5f8b\\u65391\",\"wrongRate\":33},{\"knowledgeId\":5750,\"knowledgeName\":\"\\u6574\\u5f0f\\u7684\\u52a0\\u51cf\",\"knowledgeModuleId\":5753,\"knowledgeModuleName\":\"\\u53bb\\u62ec\\u53f7\\u6cd5\\u5219\",\"wrongRate\":0},{\"knowledgeId\":5750,\"knowledgeName\":\"\\u6574\\u5f0f\\u7684\\u52a0\\u51cf\",\"knowledgeModuleId\":5755,\"knowledgeModuleName\":\"\\u6574\\u5f0f\\u52a0\\u51cf\\u7684\\u8fd0\\u7b97\\u6cd5\\u5219\",\"wrongRate\":0},{\"knowledgeId\":5750,\"knowledgeName\":\"\\u6574\\u5f0f\\u7684\\u52a0\\u51cf\",\"knowledgeModuleId\":5756,\"knowledgeModuleName\":\"\\u5316\\u7b80\\u6c42\\u4ee3\\u6570\\u5f0f\\u503c\",\"wrongRate\":50},{\"knowledgeId\":5775,\"knowledgeName\":\"\\u56e0\\u5f0f\\u5206\\u89e3\",\"knowledgeModuleId\":5781,\"knowledgeModuleName\":\"\\u56e0\\u5f0f\\u5206\\u89e3\\u7684\\u5e94\\u7528\",\"wrongRate\":25},{\"knowledgeId\":5812,\"knowledgeName\":\"\\u4e00\\u5143\\u4e00\\u6b21\\u65b9\\u7a0b\",\"knowledgeModuleId\":5818,\"knowledgeModuleName\":\"\\u89e3\\u4e00\\u5143\\u4e00\\u6b21\\u65b9\\u7a0b\",\"wrongRate\":0},{\"knowledgeId\":5861,\"knowledgeName\":\"\\u4e0d\\u7b49\\u5f0f\",\"knowledgeModuleId\":5862,\"knowledgeModuleName\":\"\\u4e0d\\u7b49\\u5f0f\\u7684\\u5b9a\\u4e49\",\"wrongRate\":100},{\"knowledgeId\":5861,\"knowledgeName\":\"\\u4e0d\\u7b49\\u5f0f\",\"knowledgeModuleId\":5863,\"knowledgeModuleName\":\"\\u4e0d\\u7b49\\u5f0f\\u7684\\u6027\\u8d28\",\"wrongRate\":100},{\"knowledgeId\":5861,\"knowledgeName\":\"\\u4e0d\\u7b49\\u5f0f\",\"knowledgeModuleId\":5864,\"knowledgeModuleName\":\"\\u4e0d\\u7b49\\u5f0f\\u7684\\u89e3\\u96c6\",\"wrongRate\":100},{\"knowledgeId\":5964,\"knowledgeName\":\"\\u6982\\u7387\\u521d\\u6b65\",\"knowledgeModuleId\":5973,\"knowledgeModuleName\":\"\\u6a21\\u62df\\u5b9e\\u9a8c\",\"wrongRate\":33},{\"knowledgeId\":5994,\"knowledgeName\":\"\\u76f4\\u7ebf\\u3001\\u5c04\\u7ebf\\u3001\\u7ebf\\u6bb5\",\"knowledgeModuleId\":6004,\"knowledgeModuleName\":\"\\u7ebf\\u6bb5\\u7684\\u5782\\u76f4\\u5e73\\u5206\\u7ebf\\u7684\\u6027\\u8d28\\u5b9a\\u7406\\u7684\\u9006\\u5b9a\\u7406\",\"wrongRate\":0},{\"knowledgeId\":6005,\"knowledgeName\":\"\\u89d2\",\"knowledgeModuleId\":6012,\"knowledgeModuleName\":\"\\u89d2\\u7684\\u8ba1\\u7b97\",\"wrongRate\":50},{\"knowledgeId\":6063,\"knowledgeName\":\"\\u5c3a\\u89c4\\u4f5c\\u56fe\",\"knowledgeModuleId\":6081,\"knowledgeModuleName\":\"\\u4ee3\\u6570\\u8ba1\\u7b97\\u4f5c\\u56fe\",\"wrongRate\":0},{\"knowledgeId\":6109,\"knowledgeName\":\"\\u4e2d\\u5fc3\\u5bf9\\u79f0\",\"knowledgeModuleId\":6110,\"knowledgeModuleName\":\"\\u4e2d\\u5fc3\\u5bf9\\u79f0\",\"wrongRate\":50},{\"knowledgeId\":0,\"knowledgeName\":null,\"knowledgeModuleId\":12593,\"knowledgeModuleName\":\"\\u65e0\\u6211666\",\"wrongRate\":50},{\"knowledgeId\":12875,\"knowledgeName\":\"\\u8fd9\\u4e2a\\u77e5\\u8bc6\\u70b9\\u5f88\\u957f\",\"knowledgeModuleId\":12876,\"knowledgeModuleName\":\"\\u8fd9\\u4e2a\\u77e5\\u8bc6\\u70b9\\u5f88\\u957f\",\"wrongRate\":100},{\"knowledgeId\":13349,\"knowledgeName\":\"\\u6d4b\\u8bd52\",\"knowledgeModuleId\":13350,\"knowledgeModuleName\":\"\\u6d4b\\u8bd53\",\"wrongRate\":100}]}";

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        try {
            // Hiding the notice view and showing the tab bar undoes responseNetworkError once a
            // response succeeds.
            mCnv.setVisibility(View.GONE);
            ll_tab.setVisibility(View.VISIBLE);
            KnowledgeBean bean = gson.fromJson(responseStr, KnowledgeBean.class);
            // An empty item list leaves the tab's cache empty and posts nothing, so switching back
            // to that tab later sends another request.
            if (bean != null && bean.knowledgeItems.size() > 0) {
                // The slot is chosen by mCurrentListView, not requestTag: a reply is stored under
                // whichever tab is current when it arrives.
                switch (mCurrentListView) {
                    case HighKnowledgeActivityModel.LISTVIEW_ONETIEMS:
                        mList_OneTimesExam = bean.knowledgeItems;
                        break;
                    case HighKnowledgeActivityModel.LISTVIEW_THREETIEMS:
                        mList_ThreeTimesExam = bean.knowledgeItems;
                        break;
                    case HighKnowledgeActivityModel.LISTVIEW_TENTIEMS:
                        mList_TenTimesExam = bean.knowledgeItems;
                        break;
                    case HighKnowledgeActivityModel.LISTVIEW_ALLTIEMS:
                        mList_AllTimesExam = bean.knowledgeItems;
                        break;
                }
                // Display goes through mHandler rather than a direct call, so the sort and setData
                // run in a later main-thread message.
                mHandler.sendEmptyMessage(MSG_ACTION_UPDATELISTVIEW);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the main looper, so the sort and adapter update run on the UI thread whichever
     * thread posts the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_ACTION_UPDATELISTVIEW:
                    gotoShowByCurrentSort();
                    break;
            }
        }
    };

    /**
     * Shows the server's error message as a toast; cached lists and the visible tab are left as
     * they are.
     */
    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        ToastDialog.getInstance(this).show(errorBean.errorMsg);
    }

    /**
     * Called from the notice view's reload tap; it resends with mFirstRequestCode and the current
     * mTimes, and the reply is stored under the tab showing then.
     */
    @Override
    public void reloadRequest() {
        if (mWhereFrom == 1) {
            requestClassOrStudyReportData("https://api.report.example", mFirstRequestCode);
        } else if (mWhereFrom == 2) {
            requestClassOrStudyReportData("https://api.report.example/msx/student-report/wrong-knowledge37", mFirstRequestCode);
        }
    }

    /**
     * Covers the tab bar with the no-network notice; a later successful response hides it again.
     */
    @Override
    public void responseNetworkError(int requestTag) {
        mCnv.setVisibility(View.VISIBLE);
        ll_tab.setVisibility(View.GONE);
    }
}
