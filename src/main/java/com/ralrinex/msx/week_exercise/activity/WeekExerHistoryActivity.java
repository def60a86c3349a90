/*
 * Shows a paged history of weekly practice, grouped under year and semester headers and then by
 * week, and filtered by the subjects the user picks. onCreate builds the views and registers a
 * receiver, then sends two requests: one for the subject list and one for the first history page.
 * Both responses come back through responseSuccess, routed by request code. Each history page goes
 * to addHistoryListView, which either clears the list or joins the new page to it. It then calls
 * setWeekExerciseView to inflate the rows and stores the next-page cursor (year, semester, page
 * number). Pull-down refresh, a subject change, the reload button and the update broadcast all
 * reset that cursor to zero, while pull-up sends the stored cursor.
 */
package com.ralrinex.msx.week_exercise.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_yjy.week_exercise.activity.WeekExerAnalyseActivity;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_yjy.bean.SubjectItemBean;
import com.ralrinex.msx.tab_yjy.bean.WeekExerciseItemBean;
import com.ralrinex.msx.tab_yjy.bean.WeekExercisePracticeBean;
import com.ralrinex.msx.util.Bean.SubjectBean;
import com.ralrinex.msx.util.ToastUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.db.helper.SubjectInfoTableManager;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view.PullToRefreshHeaderView;
import com.ralrinex.msx.util.view.ScrollviewForOpenScrollchange;
import com.ralrinex.msx.util.view.SelectSubjectsView;
import com.ralrinex.msx.week_exercise.bean.WeekExerHistoryBean;
import com.ralrinex.msx.week_exercise.bean.WeekexerSubjectListBean;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;

/**
 * 周练一对一历史列表界面
 */
public class WeekExerHistoryActivity extends BaseActivity implements View.OnClickListener, SelectSubjectsView.OnSelectSubjectListener, NoHttpRequest.HttpResultWithTag {

    /**
     * Request codes are passed as `what` with every request; responseSuccess and the network error
     * listener use them to tell the two requests apart.
     */
    private static final int CODE_REQUEST_SUBJECT_LIST = 1;
    private static final int CODE_REQUEST_WEEKEXER_HISTORY = 2;
    private PtrFrameLayout mPtrFrameLayout;//上拉加载刷新控件
    private ScrollviewForOpenScrollchange mSVHistory;//显示列表布局
    private LinearLayout mLLWeekexercise;//显示列表布局
    private NoHttpRequest mHttpRequest = new NoHttpRequest();//网络请求
    /**
     * mNextYear equal to "0" is how addHistoryListView recognises a first page and clears the list
     * before adding rows.
     */
    private String mNextYear = "0";//下一页数据所在的年 (首页为0)
    private String mNextSemester = "0";//下一页数据所在的学期 (首页为0)
    /**
     * Holds the semester of the last page that was rendered; setWeekExerciseView compares it with
     * the incoming page to decide whether a new year/semester header is needed.
     */
    private int mLastSemester = 0;//上一页最后一条数据的学期
    private int mNextPageNum = 0;//下一页的页数 (首页为0)
    private SelectSubjectsView mSsvSubjectList;//学科列表选择控件
    private CommonNoticeView mCommonNoticeView;//提示控件
    private SubjectInfoTableManager mTableManager;//数据库管理
    private HistoryBroadcastReceiver broadCastReceiver;//广播接收者 更新历史列表的
    /**
     * Starts as "[]"; SelectSubjectResult compares new ids against it so an unchanged selection
     * does not trigger a reload.
     */
    private String mSubjectIds = "[]";//请求列表传入的学科ID

    /**
     * 启动界面
     *
     * @param activity
     */
    public static void launch(Activity activity) {
        // The activity needs no extras, so callers only supply the launching activity.
        Intent intent = new Intent(activity, WeekExerHistoryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.peldevo.msx.R.layout.activity_weekexer_history);
        // initViews must run first, because it sets the network error listener and creates
        // mTableManager, which the requests and responses use.
        initViews();
        requestGetSubjectList();//请求学科列表
        // The cursor fields still hold their "0" and 0 defaults here, so this call asks for the
        // first page.
        requestHistoryList(mSubjectIds);//请求历史列表
    }

    private void initViews() {
        //注册更新该界面数据的广播
        if (broadCastReceiver == null) {
            broadCastReceiver = new HistoryBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        // The receiver is registered once per onCreate and unregistered in onDestroy; it only
        // reacts to this one action string.
        filter.addAction("broadcast_update_weekexer_history_data");
        registerReceiver(broadCastReceiver, filter);

        mPtrFrameLayout = (PtrFrameLayout) findViewById(com.peldevo.msx.R.id.v_test_FL);
        mSVHistory = (ScrollviewForOpenScrollchange) findViewById(com.peldevo.msx.R.id.sv_weekexer_history);
        mLLWeekexercise = (LinearLayout) findViewById(com.peldevo.msx.R.id.ll_weekexer_history);
        mSsvSubjectList = (SelectSubjectsView) findViewById(com.peldevo.msx.R.id.ssv_weekexer_subject_list);
        //标题
        ((TextView) findViewById(com.peldevo.msx.R.id.v_title_center_TV)).setText("周练一对一历史");
        //隐藏标题右侧图片
        findViewById(com.peldevo.msx.R.id.v_title_right_IV).setVisibility(View.GONE);
        //返回
        findViewById(com.peldevo.msx.R.id.v_title_left_IV).setOnClickListener(this);
        mSsvSubjectList.setOnSelectSubjectListener(this);//选择学科的结果监听

        mHttpRequest.setNetworkErrorListener(new NoHttpRequest.NetworkErrorListener() {
            @Override
            public void responseNetworkError(int what) {
                // Errors on the subject list request are ignored; only a failed history request
                // changes the screen.
                if (what == CODE_REQUEST_WEEKEXER_HISTORY) {
                    progressDialog.dismiss();
                    // With more than two children, the list already shows rows, so only a toast
                    // appears and the loaded rows stay. Otherwise the list is replaced by the
                    // no-network notice, which has a reload button (outViewId 1).
                    if (mLLWeekexercise.getChildCount() > 2) {
                        ToastUtil.showToast(WeekExerHistoryActivity.this, getString(com.peldevo.msx.R.string.str_http_request_fail));
                    } else {
                        setOutView(1, CommonNoticeView.Type.NONET);
                    }
                }
            }
        });
        //上拉加载刷新控件的设置
        resetPullToRefreshView();

        // Provides the local subject records whose colour string tints each practice entry in
        // setWeekExerciseView.
        mTableManager = new SubjectInfoTableManager();
    }

    /**
     * 设置Header，Footer类型
     */
    private void resetPullToRefreshView() {
        // The header and footer are attached while the mode is REFRESH, and the mode is then
        // switched to BOTH. responseSuccess later narrows it again according to hasMore.
        mPtrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);

        PullToRefreshHeaderView header = new PullToRefreshHeaderView(this);
        // Pull mode 0 configures this view as the pull-down header and 1 as the pull-up footer.
        header.setPullMode(0);
        PullToRefreshHeaderView footer = new PullToRefreshHeaderView(this);
        footer.setPullMode(1);

        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.addPtrUIHandler(footer);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.setFooterView(footer);

        header.setPtrFrameLayout(mPtrFrameLayout);
        footer.setPtrFrameLayout(mPtrFrameLayout);

        mPtrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);

        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Pull-up sends the cursor stored from the previous response, so it fetches the
                // page after the last one shown.
                requestHistoryList(mSubjectIds);
                // refreshComplete is called right after the request is queued, so the indicator
                // closes without waiting for the response.
                mPtrFrameLayout.refreshComplete();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting the year, semester, last semester and page number makes the response be
                // treated as a first page that replaces the list.
                mNextYear = "0";//从首页开始加载
                mNextSemester = "0";//从首页开始加载
                mLastSemester = 0;//当前没有数据收到 设置为0
                mNextPageNum = 0;//从首页开始加载
                requestHistoryList(mSubjectIds);
                mPtrFrameLayout.refreshComplete();
            }
        });
        initPullToRefreshView(mPtrFrameLayout);
    }

    /**
     * 上拉加载刷新控件的初始化设置
     * 初始化PtrFrameLayout 默认效果与指定效果
     *
     * @param fl
     */
    private void initPullToRefreshView(PtrFrameLayout fl) {
        // A resistance of 1.7 damps the pull distance; the header must be pulled to 1.2 times its
        // height to start a refresh; and pullToRefresh false means the refresh starts when the
        // finger is released, not while pulling.
        fl.setResistance(1.7f);
        fl.setRatioOfHeaderHeightToRefresh(1.2f);
        fl.setDurationToClose(200);
        fl.setDurationToCloseHeader(1000);
        fl.setPullToRefresh(false);
        fl.setKeepHeaderWhenRefresh(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadCastReceiver != null) {
            // Pairs with the registerReceiver call in initViews.
            unregisterReceiver(broadCastReceiver);//注销广播
        }
        if (mHttpRequest != null) {
            // Cancels pending requests so no response arrives after the views are gone.
            mHttpRequest.cancelRequest();//取消网络请求
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.peldevo.msx.R.id.v_title_left_IV://返回
                this.finish();
                break;
            default:
                break;
        }

    }

    // 实现学科框布局动画 接口实现
    @Override
    public void AnimatorState(boolean isstart) {

    }

    @Override
    public void SelectSubjectResult(View source, String subjectIds,
                                    SubjectItemBean selectedSubject) {
        // Reacts only to the subject selector on this screen, and only when the id string really
        // changes. autoRefresh then takes the onRefreshBegin path, which resets the cursor and
        // reloads with the new mSubjectIds.
        if (source.getId() == com.peldevo.msx.R.id.ssv_weekexer_subject_list) {//学科列表选择结果监听
            if (!mSubjectIds.equals(subjectIds)) {
                mSubjectIds = subjectIds;
                mPtrFrameLayout.autoRefresh();//更新列表
            }
        }
    }

    /**
     * 设置提示空界面
     */
    public void setOutView(int outViewId, CommonNoticeView.Type type) {
        // Clearing the list first also detaches the reused mCommonNoticeView, if it is still
        // shown, so it can be added again without already having a parent.
        mLLWeekexercise.removeAllViews();
        if (mCommonNoticeView == null) {
            mCommonNoticeView = new CommonNoticeView(this);
        }
        // outViewId 1 shows a notice of the given type with a reload button; any other value shows
        // the empty-list image without a button.
        if (outViewId == 1) {
            mCommonNoticeView.setIsNeedBtn(true);
            mCommonNoticeView.setType(type);
        } else {
            mCommonNoticeView.setIsNeedBtn(false);
            mCommonNoticeView.setHintImg(com.peldevo.msx.R.drawable.img_zhoul_null, type);
        }
        // Reload goes through autoRefresh, so it resets the cursor the same way as a pull-down.
        mCommonNoticeView.setmClickReloadListener(new CommonNoticeView.ClickReloadListener() {
            @Override
            public void reloadRequest() {
                mPtrFrameLayout.autoRefresh();
            }
        });
        //设置宽高
        int[] screenSize = UtilMethod.getScreenWH(this);
        int viewHeight = screenSize[1];
        // The second value uses integer division. For a 1920 px screen: 1920 / 100 = 19, times 13
        // = 247, plus 44 dp converted to pixels.
        mCommonNoticeView.setViewHeight(viewHeight, viewHeight / 100 * 13 + UtilMethod.dp2px(this, 44));

        mLLWeekexercise.addView(mCommonNoticeView);
    }

    /**
     * 请求学科列表
     */
    private void requestGetSubjectList() {
        // Sends no parameters; the response fills the subject selector in responseSuccess.
        mHttpRequest.postFileOrStringRequest(CODE_REQUEST_SUBJECT_LIST, "https://api.app.example/ipractice/practice/get-practice-subjects", null, progressDialog, this);
    }

    /**
     * 请求一对一历史记录
     */
    private void requestHistoryList(String subjectIds) {
        HashMap<String, Object> map = new HashMap<>();
        // Pages are addressed by year, semester and page number taken from the previous response,
        // with "0" for each on a first page, 5 items per page.
        map.put("subjectIds", subjectIds);
        map.put("year", mNextYear);//从首页开始加载为0
        map.put("semester", String.valueOf(mNextSemester));//从首页开始加载为0
        map.put("pageNum", String.valueOf(mNextPageNum));//从首页开始加载为0
        map.put("pageSize", "5");//每页的条目数量
        mHttpRequest.postFileOrStringRequest(CODE_REQUEST_WEEKEXER_HISTORY, "https://api.app.example/ipractice/practice/get-practice-history", map, progressDialog, this);
    }

    @Override
    public void responseSuccess(int what, String result) {
        switch (what) {
            case CODE_REQUEST_SUBJECT_LIST:
                //设置学科显示列表
                WeekexerSubjectListBean subjectListBean = gson.fromJson(result, WeekexerSubjectListBean.class);
                // The selector is made visible only when at least one subject comes back;
                // otherwise its visibility stays as the layout sets it.
                if (subjectListBean.subjectList != null && subjectListBean.subjectList.size() > 0) {
                    mSsvSubjectList.setVisibility(View.VISIBLE);
                    mSsvSubjectList.addSubject(subjectListBean.subjectList, false, null);
                }
                break;
            case CODE_REQUEST_WEEKEXER_HISTORY:
                WeekExerHistoryBean historyBean = gson.fromJson(result, WeekExerHistoryBean.class);
                // hasMore decides whether pull-up stays enabled: BOTH allows load-more, REFRESH
                // allows only pull-down.
                if (historyBean.hasMore) {//判断是否有下一页，有显示上拉加载，没有隐藏
                    mPtrFrameLayout.setMode(PtrFrameLayout.Mode.BOTH);
                } else {
                    mPtrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                addHistoryListView(historyBean);//设置列表
                break;
            default:
                break;
        }
    }

    @Override
    public void responseFail(int what, NoHttpRequest.ResultErrorBean errorBean) {

    }

    /**
     * 添加历史记录列表
     */
    private void addHistoryListView(WeekExerHistoryBean weekExerciseBean) {
        // isUp tells setWeekExerciseView that the page is being appended below existing rows.
        boolean isUp = false;
        // A reset cursor means this is a first page, so every existing child, including any notice
        // view, is removed.
        if (mNextYear.equals("0") && mLLWeekexercise.getChildCount() > 0) {
            mLLWeekexercise.removeViews(0, mLLWeekexercise.getChildCount());
            mLLWeekexercise.postInvalidate();
        } else {//不是首页 如果已经有列表控件
            // On a later page, the previous page's last week row had its bottom line and separator
            // hidden and a fill-blank view left showing. This restores the lines and hides the
            // filler so the rows join up. With one child or none, nothing is adjusted.
            if (mLLWeekexercise.getChildCount() > 1) {
                isUp = true;
                //恢复上部分最后一条数据的分割线，隐藏底部填充
                View lineBottom = mLLWeekexercise.getChildAt(mLLWeekexercise.getChildCount() - 1).findViewById(com.peldevo.msx.R.id.line_weeknumber_bottom);
                View line = mLLWeekexercise.getChildAt(mLLWeekexercise.getChildCount() - 1).findViewById(com.peldevo.msx.R.id.rl_adapter_weekexer_line);
                View v_fill_blank = mLLWeekexercise.getChildAt(mLLWeekexercise.getChildCount() - 1).findViewById(com.peldevo.msx.R.id.v_fill_blank);
                if (lineBottom != null) {
                    lineBottom.setVisibility(View.VISIBLE);
                }
                if (line != null) {
                    line.setVisibility(View.VISIBLE);
                }
                if (v_fill_blank != null) {
                    v_fill_blank.setVisibility(View.GONE);
                }
            }
        }
        // setWeekExerciseView runs before mLastSemester is updated, because it compares the old
        // value with the new page's semester to decide on a header.
        if (weekExerciseBean.weekList != null && weekExerciseBean.weekList.size() > 0) {
            setWeekExerciseView(weekExerciseBean, isUp);
            mLastSemester = weekExerciseBean.semester;
            // The cursor is only advanced when the page has weeks, so the next pull-up repeats
            // with the values from the last non-empty page.
            mNextYear = weekExerciseBean.nextYear;
            mNextSemester = weekExerciseBean.nextSemester;
            mNextPageNum = weekExerciseBean.nextPageNum;
        } else {
            // An empty page replaces the whole list with the empty-list image (outViewId 2, no
            // button); setOutView clears existing rows as well.
            setOutView(2, CommonNoticeView.Type.NOLOGIN);
        }
    }

    /**
     * 添加历史列表
     */
    private void setWeekExerciseView(WeekExerHistoryBean weekExerciseBean, boolean isPullUp) {
        // Adds one optional year/semester header and then one row per week. Each week row holds
        // either a not-opened placeholder or one entry per practice, styled by position and
        // status.
        final LayoutInflater layoutInflater = getLayoutInflater();
        // Example: after a reset mLastSemester is 0, so a page with semester 1 gets a header; a
        // following page that is still semester 1 adds no header and continues the rows.
        if (mLastSemester != weekExerciseBean.semester) {//判断该学期是否与上个学期相同 不相同添加年学期选择
            View yearView = layoutInflater.inflate(com.peldevo.msx.R.layout.adapter_item_weekexercise_year, null);
            TextView tv_week_year_num = (TextView) yearView.findViewById(com.peldevo.msx.R.id.tv_week_year_num);
            TextView tv_week_year_section = (TextView) yearView.findViewById(com.peldevo.msx.R.id.tv_week_year_section);
            // The top connector line appears only on headers added by pull-up, where rows already
            // sit above them.
            if (isPullUp) {
                yearView.findViewById(com.peldevo.msx.R.id.line_week_year_top).setVisibility(View.VISIBLE);//上拉加载新增加数据中 学期添加上变动的线
            }
            yearView.findViewById(com.peldevo.msx.R.id.line_week_year_bottom).setVisibility(View.VISIBLE);//学期添加下变动的线
            tv_week_year_num.setText(weekExerciseBean.year);
            // Semester 1 shows the first-term label; any other value shows the second-term label.
            tv_week_year_section.setText(weekExerciseBean.semester == 1 ? "上学期" : "下学期");
            mLLWeekexercise.addView(yearView);
        }

        int index = 0;
        for (final WeekExerciseItemBean weekListItemBean : weekExerciseBean.weekList) {
            View weekView = layoutInflater.inflate(com.peldevo.msx.R.layout.adapter_item_weekexercise, null);
            TextView v_adapter_week_number = (TextView) weekView.findViewById(com.peldevo.msx.R.id.v_adapter_week_number);//周次
            LinearLayout ll_one_week_all_exercise = (LinearLayout) weekView.findViewById(com.peldevo.msx.R.id.ll_one_week_all_exercise);//一周中 学科练习题容器
            View line_weeknumber_top = weekView.findViewById(com.peldevo.msx.R.id.line_weeknumber_top);//周次数字 上变动的线
            View line_weeknumber_bottom = weekView.findViewById(com.peldevo.msx.R.id.line_weeknumber_bottom);//周次数字 下变动的线
            // The last week on the page loses its bottom line and separator; addHistoryListView
            // turns them back on if another page is appended later.
            if (index == weekExerciseBean.weekList.size() - 1) {//判断周次数字 是否是最后一个数据
                line_weeknumber_top.setVisibility(View.VISIBLE);
                line_weeknumber_bottom.setVisibility(View.GONE);
                weekView.findViewById(com.peldevo.msx.R.id.rl_adapter_weekexer_line).setVisibility(View.GONE);//将列表中最后一条数据的最下方的线去除
            } else {
                line_weeknumber_top.setVisibility(View.VISIBLE);
                line_weeknumber_bottom.setVisibility(View.VISIBLE);
            }

            // The current week keeps the layout's text size with a dark colour and the large
            // background; other weeks get 16dip text in a light colour.
            if (weekListItemBean.isCurrentWeek) {//判断是否是当周 如果是当周，当前周次数字背景换成大的
                v_adapter_week_number.setTextColor(getResources().getColor(com.peldevo.msx.R.color.color_404044));//深灰
                v_adapter_week_number.setBackgroundResource(com.peldevo.msx.R.drawable.img_week_bigweekbg);
            } else {
                v_adapter_week_number.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                v_adapter_week_number.setTextColor(getResources().getColor(com.peldevo.msx.R.color.color_c0c0c4));//浅灰
            }
            // Only status 0 and status 3 add content; for any other serviceStatus value the week
            // row shows just its week name, with an empty practice container.
            if (weekListItemBean.serviceStatus == 0) {//serviceStatus 0 未开通改服务、1 开通了该服务，未购买、2 开通了服务，已购买(体验)、3 已开通备课服务，已有正式名额
                View weekOfSubjectView = layoutInflater.inflate(com.peldevo.msx.R.layout.item_weekexer_subjectpractice_history, null);
                weekOfSubjectView.findViewById(com.peldevo.msx.R.id.rl_not_buy_yet).setVisibility(View.VISIBLE);
                ll_one_week_all_exercise.addView(weekOfSubjectView);//添加未开通布局
            } else if (weekListItemBean.serviceStatus == 3) {
                if (weekListItemBean.practiceList != null && weekListItemBean.practiceList.size() > 0) {
                    int index_subject = 0;
                    for (final WeekExercisePracticeBean practiceBean : weekListItemBean.practiceList) {
                        // The subject record is looked up by id so its colour string can tint the
                        // entry's name block through Color.parseColor below.
                        SubjectBean subject = mTableManager.getSubjectInfo(practiceBean.subjectId);
                        View weekOfSubjectView = layoutInflater.inflate(com.peldevo.msx.R.layout.item_weekexer_subjectpractice_history, null);//历史列表容器
                        ImageView iv_weekexer_item_bg = (ImageView) weekOfSubjectView.findViewById(com.peldevo.msx.R.id.iv_weekexer_item_bg);//历史背景
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_weekexer_item_bg.getLayoutParams();
                        // Fixes the background image at 80 dp, whatever height the layout gives
                        // it.
                        lp.height = UtilMethod.dipToPixel(this, 80);
                        iv_weekexer_item_bg.setLayoutParams(lp);
                        // Example with three practices: index 0 gets the top background and a
                        // divider, index 1 the middle background and a divider, index 2 the bottom
                        // background and no divider. A single practice keeps the layout's default
                        // background.
                        if (weekListItemBean.practiceList.size() > 1 && index_subject == 0) {//多于一个周练一对一添加上边界背景
                            iv_weekexer_item_bg.setImageResource(com.peldevo.msx.R.drawable.mark_weekexer_list_item_top_bg);
                            weekOfSubjectView.findViewById(com.peldevo.msx.R.id.line_subject_practice).setVisibility(View.VISIBLE);//显示下边的线
                        } else if (weekListItemBean.practiceList.size() > 1 && index_subject != weekListItemBean.practiceList.size() - 1) {//多于一个周练一对一 中间
                            iv_weekexer_item_bg.setImageResource(com.peldevo.msx.R.drawable.mark_weekexer_list_item_mid_bg);
                            weekOfSubjectView.findViewById(com.peldevo.msx.R.id.line_subject_practice).setVisibility(View.VISIBLE);//显示下边的线
                        } else if (weekListItemBean.practiceList.size() > 1 && index_subject == weekListItemBean.practiceList.size() - 1) {//多于一个周练一对一 最后
                            iv_weekexer_item_bg.setImageResource(com.peldevo.msx.R.drawable.mark_weekexer_list_item_bottom_bg);
                        }

                        // Statuses -1 and -2 use the insufficient-topics block; -2 also hides the
                        // count text and replaces the hint with the not-joined-school message.
                        if (practiceBean.status == -1 || practiceBean.status == -2) {
                            weekOfSubjectView.findViewById(com.peldevo.msx.R.id.rl_topic_insufficient).setVisibility(View.VISIBLE);
                            TextView v_subject_name = (TextView) weekOfSubjectView.findViewById(com.peldevo.msx.R.id.v_topic_insufficient_subject_name);
                            TextView v_apostrophe = (TextView) weekOfSubjectView.findViewById(com.peldevo.msx.R.id.v_topic_insufficient_apostrophe);
                            if (practiceBean.status == -2) {
                                weekOfSubjectView.findViewById(com.peldevo.msx.R.id.v_insufficient_topicnumber_txt).setVisibility(View.GONE);
                                ((TextView) weekOfSubjectView.findViewById(com.peldevo.msx.R.id.v_insufficient_topicnumber_hint)).setText("未加入学校");
                            }
                            // Names longer than four characters are moved out of the centred
                            // position into a top-aligned layout of up to three lines by
                            // setSubjectName, before the text is set.
                            if (practiceBean.subjectName.length() > 4) {
                                setSubjectName(v_subject_name, v_apostrophe);
                            }
                            v_subject_name.setText(practiceBean.subjectName);
                            RelativeLayout rl_name_bg = (RelativeLayout) weekOfSubjectView.findViewById(com.peldevo.msx.R.id.rl_insufficient_subject_name);
                            rl_name_bg.setBackgroundColor(Color.parseColor(subject.color));//显示学科颜色
                        } else if (practiceBean.status == 5) {//5：已批阅，已读
                            // Status 5 shows the completed block: right-rate ring and number,
                            // answer duration, total items and comment count.
                            weekOfSubjectView.findViewById(com.peldevo.msx.R.id.rl_history_completed_to_see).setVisibility(View.VISIBLE);
                            TextView v_subject_name = (TextView) weekOfSubjectView.findViewById(com.peldevo.msx.R.id.tv_completed_to_see_subject_name);
                            TextView v_apostrophe = (TextView) weekOfSubjectView.findViewById(com.peldevo.msx.R.id.v_completed_to_see_apostrophe);
                            if (practiceBean.subjectName.length() > 4) {
                                setSubjectName(v_subject_name, v_apostrophe);
                            }
                            v_subject_name.setText(practiceBean.subjectName);
                            RelativeLayout rl_subject_name_bg = (RelativeLayout) weekOfSubjectView.findViewById(com.peldevo.msx.R.id.rl_history_completed_to_see_subject_name);
                            rl_subject_name_bg.setBackgroundColor(Color.parseColor(subject.color));//显示学科颜色

                            com.ralrinex.msx.util.view.CircleTextProgressbar progress_completed_to_see_rightrate = (com.ralrinex.msx.util.view.CircleTextProgressbar) weekOfSubjectView.findViewById(com.peldevo.msx.R.id.progress_completed_to_see_rightrate);//正确率
                            progress_completed_to_see_rightrate.setProgressLineWidth(UtilMethod.dipToPixel(this, 2));
                            progress_completed_to_see_rightrate.setProgressColor(getResources().getColor(com.peldevo.msx.R.color.color_ff515d));//粉色
                            progress_completed_to_see_rightrate.setProgress(practiceBean.resultRightRate);
                            TextView tv_completed_to_see_rightrate = (TextView) weekOfSubjectView.findViewById(com.peldevo.msx.R.id.tv_completed_to_see_rightrate);//正确率
                            tv_completed_to_see_rightrate.setText(String.valueOf(practiceBean.resultRightRate));
                            TextView v_answer_duration = (TextView) weekOfSubjectView.findViewById(com.peldevo.msx.R.id.tv_completed_to_see_answer_duration);//答题时长
                            // The duration is formatted as HH:mm:ss in GMT+00:00, so the local
                            // time zone does not shift the displayed value.
                            v_answer_duration.setText(UtilMethod.getStrTimeForStyle(practiceBean.answerDuration, "HH:mm:ss", "GMT+00:00"));
                            com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPR tv_completed_to_see_topicnumber = (com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPR) weekOfSubjectView.findViewById(com.peldevo.msx.R.id.tv_completed_to_see_topicnumber);//总题量
                            tv_completed_to_see_topicnumber.setText(String.valueOf(practiceBean.itemNums));
                            TextView tv_completed_to_see_commentnumber = (TextView) weekOfSubjectView.findViewById(com.peldevo.msx.R.id.tv_completed_to_see_commentnumber);//评语条数
                            tv_completed_to_see_commentnumber.setText(String.valueOf(practiceBean.commentNums));
                        } else {
                            // Every status other than -1, -2 and 5 falls into the expired block;
                            // for weeks other than the current one, the icon is switched to the
                            // do-again image.
                            weekOfSubjectView.findViewById(com.peldevo.msx.R.id.rl_state_expired).setVisibility(View.VISIBLE);
                            ImageView v_state_expired_img = (ImageView) weekOfSubjectView.findViewById(com.peldevo.msx.R.id.v_state_expired_img);
                            if (!weekListItemBean.isCurrentWeek) {
                                v_state_expired_img.setImageResource(R.drawable.ico_weekexercise_doagain);
                            }
                            TextView v_subject_name = (TextView) weekOfSubjectView.findViewById(com.peldevo.msx.R.id.tv_state_expired_subject_name);
                            TextView v_apostrophe = (TextView) weekOfSubjectView.findViewById(com.peldevo.msx.R.id.v_state_expired_apostrophe);
                            TextView tv_expired_hint = (TextView) weekOfSubjectView.findViewById(com.peldevo.msx.R.id.tv_not_do_expired);
                            // Statuses 0 to 2, 3 and 4 each get their own expired hint; any other
                            // value keeps the hint text from the layout.
                            switch (practiceBean.status) {
                                case 0:
                                case 1:
                                case 2:
                                    tv_expired_hint.setText("未做完已过期");
                                    break;
                                case 3:
                                    tv_expired_hint.setText("未批阅已过期");
                                    break;
                                case 4:
                                    tv_expired_hint.setText("未批完已过期");
                                    break;
                                default:
                                    break;
                            }
                            if (practiceBean.subjectName.length() > 4) {
                                setSubjectName(v_subject_name, v_apostrophe);
                            }
                            v_subject_name.setText(practiceBean.subjectName);
                            RelativeLayout rl_state_expired_name = (RelativeLayout) weekOfSubjectView.findViewById(com.peldevo.msx.R.id.rl_state_expired_name);
                            rl_state_expired_name.setBackgroundColor(Color.parseColor(subject.color));//显示学科颜色
                        }
                        // The click target follows the same status split as the display: 5 opens
                        // the analysis screen, -1 and -2 open the guide, 0 opens the creating
                        // screen, and any other status opens the expired screen.
                        weekOfSubjectView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (practiceBean.status == 5) {
                                    //已做完 批阅完 已查看
                                    WeekExerAnalyseActivity.launchAcitivity(WeekExerHistoryActivity.this, practiceBean.resultId, practiceBean.hasRead, "1");
                                } else if (practiceBean.status == -1 || practiceBean.status == -2) {
                                    WeekExerGuideActivity.launchActivity(WeekExerHistoryActivity.this, practiceBean.subjectId, practiceBean.subjectName, practiceBean.studentTaskId, "3", weekListItemBean.weekName);
                                } else {
                                    if (practiceBean.status == 0) {//如果从未做题进入练习界面
                                        WeekExerCreatingActivity.launchAcitivity(WeekExerHistoryActivity.this, practiceBean.subjectId, practiceBean.studentTaskId, practiceBean.subjectName, practiceBean.status, "2", weekListItemBean.isCurrentWeek, practiceBean.resultId, weekListItemBean.weekName, 3);
                                    } else {//显示做题情况
                                        WeekExerExpiredActivity.launchAcitivity(WeekExerHistoryActivity.this, practiceBean.studentTaskId, practiceBean.resultId);
                                    }
                                }

                            }
                        });
                        // Entries are added in practiceList order, which is what the index_subject
                        // position checks above assume.
                        ll_one_week_all_exercise.addView(weekOfSubjectView);//添加学科练习布局
                        index_subject++;
                    }
                }
            }
            v_adapter_week_number.setText(weekListItemBean.weekName);
            // The week row is added after its practice entries are filled, so its children are
            // complete when it joins the list.
            mLLWeekexercise.addView(weekView);
            index++;
        }
    }

    /**
     * Switches a long subject name from centred in its parent to horizontally centred with a 2 dp
     * top margin and at most three lines, and shows the companion apostrophe view.
     */
    private void setSubjectName(TextView v_subject_name, View v_apostrophe) {
        RelativeLayout.LayoutParams nameLp = (RelativeLayout.LayoutParams) v_subject_name.getLayoutParams();
        nameLp.removeRule(RelativeLayout.CENTER_IN_PARENT);//去除父级居中
        v_subject_name.setLayoutParams(nameLp);
        nameLp.topMargin = UtilMethod.dipToPixel(this, 2);
        nameLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        v_subject_name.setLayoutParams(nameLp);
        v_subject_name.setMaxLines(3);//学科名最多显示3行
        v_apostrophe.setVisibility(View.VISIBLE);
    }

    /**
     * 广播接收者
     * 用于更新界面数据
     */
    private class HistoryBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Resets the cursor like onRefreshBegin but calls requestHistoryList directly, so the
            // pull-to-refresh header is not shown for a broadcast update.
            if (intent.getAction().equals("broadcast_update_weekexer_history_data")) {//如果是更新历史列表的广播 从头拉取数据 刷新界面
                mNextYear = "0";
                mNextSemester = "0";
                mLastSemester = 0;
                mNextPageNum = 0;
                requestHistoryList(mSubjectIds);
            }
        }

    }

}
