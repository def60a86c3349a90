package com.ralrinex.msx.tab_yjy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseFragment;
import com.ralrinex.msx.tab_yjy.bean.ExamBean;
import com.ralrinex.msx.tab_yjy.bean.ExamItemBean;
import com.ralrinex.msx.util.Bean.SubjectBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.db.helper.SubjectInfoTableManager;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view.SchoolNoDataView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTH;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 考试（成绩单）列表
 */
public class ExamFragment extends BaseFragment implements NoHttpRequest.HttpResultWithTag,
        NoHttpRequest.NetworkErrorListener, SchoolScrollViewChild.OnScrollChangeListener {

    private View mView;
    private SchoolScrollViewChild mSvExam;
    /**
     * 试卷列表
     */
    private LinearLayout mLlParent;
    /**
     * 无数据时填充的View
     */
    private SchoolNoDataView mNoData;

    private ExamBean examBean;

    // 网络请求类
    private NoHttpRequest httpRequest = new NoHttpRequest();
    private static final int HTTP_TAG_GET_TEST = 0;

    /**
     * 1.查询列表时，第一页数据服务器返回的第一页查询时的时间
     * 2.查询列表时，其他页数都要传
     */
    private long firstGetTime = 0;
    /**
     * 用户当前的学生ID
     */
    private String originalStudentId = "";
    /**
     * 服务器给定的下一页页码
     */
    private int nextPageNum = 0;
    /**
     * 当前科目过滤器的科目ID
     */
    private String subjectIds = "[]";
    /**
     * 目标科目过滤器  要切换的科目ID
     */
    private String targetSubjects = "[]";
    /**
     * 封装月份标题
     */
    private String testMonth = "";
    private String testYear = "";
    /**
     * 当前年份
     */
    private String currentYear = new SimpleDateFormat("yyyy").format(new Date());

    /**
     * 目标学生ID
     */
    private String targetStudentId = "";

    private int examHeight = 0;

    private ExamReceiver examReceiver;

    private SubjectInfoTableManager tableManager = new SubjectInfoTableManager();

    private OnExamListener onTestListener;

    // 刷新加载监听
    public interface OnExamListener {

        void onRefres(PtrFrameLayout.Mode loadMode, int loadAll);

        void onLineShow();
    }

    public static ExamFragment newInstance() {
        return new ExamFragment();
    }

    public void setOnTestListener(OnExamListener onTestListener) {
        this.onTestListener = onTestListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_test, null);

        return mView;
    }

    @Override
    protected void initView() {
        httpRequest.setNetworkErrorListener(this);

        initReceiver();

        mSvExam = (SchoolScrollViewChild) mView.findViewById(R.id.sv_exam);
        mSvExam.setOnScrollChangeListener(this);
        mLlParent = (LinearLayout) mView.findViewById(R.id.ll_test_parent);

        mNoData = new SchoolNoDataView(getContext());
        mNoData.setViewHeight();
        mNoData.setImage(R.drawable.none_ch_lsy);

        // Without network the no-network notice is shown. Otherwise a missing user or student ID
        // selects the matching notice. With both IDs present nothing is loaded here.
        if (!UtilMethod.isNetworkAvailable(getContext())) {
            setNoticeView(CommonNoticeView.Type.NONET);
        } else {
            String userId = AppMsgSharedpreferences.getInstance().getUserID();
            String studentId = AppMsgSharedpreferences.getInstance().getStudentId();
            if (UtilMethod.isNull(userId)) {
                setNoticeView(CommonNoticeView.Type.NOLOGIN);
            } else if (UtilMethod.isNull(studentId)) {
                setNoticeView(CommonNoticeView.Type.NOCLASS);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (examReceiver != null) {
            getContext().unregisterReceiver(examReceiver);
            examReceiver = null;
        }
    }

    private void initReceiver() {
        if (examReceiver == null) {
            examReceiver = new ExamReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("MSX_ACTION_TEST_ITEM_HAS_READ");
        getContext().registerReceiver(examReceiver, filter);
    }

    /**
     * 设置学生ID
     */
    public void setTargetStudentId(String targetStudentId) {
        this.targetStudentId = targetStudentId;
    }

    /**
     * 更新目标科目ID
     */
    public void setTargetSubjects(String targetSubjectId) {
        this.targetSubjects = targetSubjectId;
    }

    /**
     * 清空学生ID记录
     */
    public void cleanStudentId() {
        originalStudentId = "";
        targetStudentId = "";
    }

    /**
     * 下拉刷新还是重新获取当前选中科目数据
     */
    public void selectUpdateExamData() {
        String userId = AppMsgSharedpreferences.getInstance().getUserID();
        // With no user logged in, both student IDs are cleared and no request is made.
        if (UtilMethod.isNull(userId)) {
            originalStudentId = "";
            targetStudentId = "";
        } else {
            // A student change resets the filters and month headers and loads page 0 for all
            // subjects. With the same student, a request goes out only when the subject filter
            // changed; otherwise nothing is loaded.
            if (!targetStudentId.equals(originalStudentId)) {  // 上次和这次学生ID不同时
                testYear = "";
                testMonth = "";
                subjectIds = "[]";
                targetSubjects = "[]";
                getTestList(0, 0, "[]");
                originalStudentId = targetStudentId;
            } else {
                if (!subjectIds.equals(targetSubjects)) {  // 上次切换的科目和这次不相等
                    subjectIds = targetSubjects;
                    getTestList(0, 0, subjectIds);
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    public void updateExamData() {
        // With no user logged in this returns without clearing any state or sending a request.
        String userId = AppMsgSharedpreferences.getInstance().getUserID();
        if (UtilMethod.isNull(userId)) {
            return;
        }

        testYear = "";
        testMonth = "";
        subjectIds = "[]";
        targetSubjects = "[]";
        originalStudentId = targetStudentId;

        getTestList(0, 0, "[]");
    }

    /**
     * 返回当前科目ID
     */
    public String getExamSubjectIds() {
        return subjectIds;
    }

    /**
     * 列表滚动到顶部
     */
    public void initialScroll() {
        if (mSvExam != null) {
            mSvExam.scrollTo(0, 0);
        }
    }

    /**
     * 注：由于“加载更多”后新获取的数据总是添加到原数据后面，所以不需要界面重新滑到最初始位置
     */
    public void onLoadMoreBegin() {
        // The page number and time both come from the last server response.
        getTestList(nextPageNum, firstGetTime, subjectIds);
    }

    public void onRefreshBegin(String subjectIds) {
        testYear = "";
        testMonth = "";
        this.subjectIds = subjectIds;

        getTestList(0, 0, subjectIds);
    }

    /**
     * 显示无网络、未登录或无班级的提示视图
     */
    public void setNoticeView(final CommonNoticeView.Type type) {
        // Nothing happens before initView has found mLlParent. Month and year are reset so the
        // next loaded list rebuilds its headers.
        if (mLlParent != null) {
            testYear = "";
            testMonth = "";
            mLlParent.removeAllViews();
            CommonNoticeView commonNoticeView = new CommonNoticeView(getContext());
            commonNoticeView.setType(type);

            // This uses the same available height as the filler in addTestListView.
            int height = UtilMethod.getScreenWH(getContext())[1] -
                    UtilMethod.getStatusBarHeight(getContext()) - UtilMethod.dp2px(getContext(), 204);
            commonNoticeView.setViewHeight(height, UtilMethod.dp2px(getContext(), 15));
            mLlParent.addView(commonNoticeView);

            // Only the no-network notice gets a reload action, and that action sends the
            // "broadcast_update_schools_net" broadcast.
            if (type.equals(CommonNoticeView.Type.NONET)) {
                commonNoticeView.setmClickReloadListener(new CommonNoticeView.ClickReloadListener() {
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
     * 更新试卷列表，外界调用的公共方法
     */
    public void updateExamList(String subjectIds) {
        this.testYear = "";
        this.testMonth = "";
        this.subjectIds = subjectIds;
        // Keeping targetSubjects equal to subjectIds stops selectUpdateExamData from requesting
        // the same filter again.
        this.targetSubjects = subjectIds;

        getTestList(0, 0, subjectIds);
    }

    /**
     * 获取考试记录列表
     *
     * @param pageNum      获取第几页数据
     * @param firstGetTime 第一页查询时的时间戳（pageNum=0的时候，这个值为0）
     * @param subjectIds   科目IDs（”[]“为全部科目）
     */
    private void getTestList(int pageNum, long firstGetTime, String subjectIds) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("pageNum", pageNum + "");
        param.put("firstGetTime", firstGetTime + "");
        // Every parameter is sent as a string; subjectIds "[]" means all subjects.
        param.put("pageAmount", "15");
        param.put("subjectIds", subjectIds);
        httpRequest.postFileOrStringRequest(HTTP_TAG_GET_TEST, "https://api.sample.example/yjy/teacher/report37",
                param, progressDialog, this);
    }

    /**
     * 首位为0时去掉前导0，只保留最后一位
     */
    private String unitFormat(String time) {
        // For example, "07" becomes "7" and "12" stays unchanged. A single "0" is kept, because
        // the length check needs more than one character.
        if (time.length() > 1 && time.startsWith("0")) {
            time = time.substring(time.length() - 1, time.length());
        }
        return time;
    }

    /**
     * 获取数据、更新界面
     */
    private void addTestListView(ExamBean bean) {
        if (bean == null) {
            return;
        }

        // An empty page replaces the whole list with the no-data view, whatever the page number.
        if (bean.reportItems == null || bean.reportItems.size() == 0) {
            mLlParent.removeAllViews();
            mLlParent.addView(mNoData);
        } else {
            // Page 0 replaces the list; any other page appends below the existing rows.
            if (bean.currentPage == 0) {
                mLlParent.removeAllViews();
                examHeight = 0;
            }

            for (final ExamItemBean itemBean : bean.reportItems) {
                String month = unitFormat(UtilMethod.getStrTimeForStyle(itemBean.datetime + "", "MM")) + "月";
                String year = UtilMethod.getStrTimeForStyle(itemBean.datetime + "", "yyyy");
                // A month header is added only when the month differs from the last header.
                // testMonth survives across pages, so a page that continues the same month adds no
                // header. Every fresh load clears testMonth and testYear first so headers are
                // built again.
                if (!month.equals(testMonth)) {
                    testMonth = month;
                    View monthView = LayoutInflater.from(getContext()).inflate(R.layout.item_school_month, null);
                    TextViewForTypefaceLTH mTvMonth = (TextViewForTypefaceLTH) monthView.findViewById(R.id.item_school_tv_month);
                    // The year shows in brackets only for a year other than the current one, and
                    // only on the first header of that year. Later headers in the same year show
                    // the month alone.
                    if (currentYear.equals(year) || testYear.equals(year)) {
                        mTvMonth.setText(month);
                    } else {
                        testYear = year;
                        mTvMonth.setText(month + " ( " + year + " )");
                    }

                    mLlParent.addView(monthView);
                    // These per-view heights (22dp per header, 74dp per row) are estimates used
                    // for the filler calculation. They must match the item layouts, or the filler
                    // will be the wrong size.
                    examHeight += UtilMethod.dp2px(getContext(), 22);
                }

                View examView = LayoutInflater.from(getContext()).inflate(R.layout.item_school_test, null);
                TextViewForTypefaceLTH mTvName = (TextViewForTypefaceLTH) examView.findViewById(R.id.item_school_test_tv_name);
                TextViewForTypefaceLTH mTvSubject = (TextViewForTypefaceLTH) examView.findViewById(R.id.item_school_test_tv_subject);
                TextViewForTypefaceLTH mTvDate = (TextViewForTypefaceLTH) examView.findViewById(R.id.item_school_test_tv_date);
                MyTextViewForTypefaceIMP mTvNum = (MyTextViewForTypefaceIMP) examView.findViewById(R.id.item_school_test_tv_num);
                ImageView mIvSubject = (ImageView) examView.findViewById(R.id.item_school_test_iv);
                RelativeLayout mRlSubject = (RelativeLayout) examView.findViewById(R.id.item_school_test_rl);
                ImageView mIvRead = (ImageView) examView.findViewById(R.id.item_school_test_iv_read);

                SubjectBean subject = tableManager.getSubjectInfo(itemBean.subjectId);

                // A subject missing from the local table falls back to an empty bean, so the icon
                // call still runs.
                if (subject == null) {
                    subject = new SubjectBean();
                }
                DisplayImgUtil.displayImgForSubject(getContext(), mIvSubject,
                        subject.logo64FilePath, subject.color, mRlSubject, null);

                mTvName.setText(itemBean.paperName);
                mTvSubject.setText(itemBean.subjectName);
                mTvDate.setText(UtilMethod.getStrTimeForStyle(itemBean.datetime + "", "yyyy.MM.dd"));

                mTvNum.setText(UtilMethod.getScore(itemBean.myScore));
                // A score of at least 60% of the paper total gets the main colour; for example, 54
                // of 90 is exactly 0.6. Anything lower gets the red colour.
                if ((itemBean.myScore / itemBean.paperScore) >= 0.6) {
                    mTvNum.setTextColor(getResources().getColor(R.color.c1_main));
                } else {
                    mTvNum.setTextColor(getResources().getColor(R.color.color_ff515d));
                }

                // Any hasRead value other than 1 shows the unread mark.
                if (itemBean.hasRead == 1) { // 为1时，已经阅读
                    mIvRead.setVisibility(View.GONE);
                } else {
                    mIvRead.setVisibility(View.VISIBLE);
                }

                // 点击 查看具体数据
                examView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ResultTestActivity.launch(getActivity(), itemBean.reportID + "", itemBean.subjectName,
                                1, itemBean.hasRead);
                    }
                });

                // 将数据存储到bean中，方便进行去除阅读标记操作
                examView.setTag(itemBean);

                mLlParent.addView(examView);
                examHeight += UtilMethod.dp2px(getContext(), 74);
            }

            // 内容不足一屏时补齐剩余高度
            if (examHeight < (UtilMethod.getScreenWH(getContext())[1] -
                    UtilMethod.dp2px(getContext(), 204) - UtilMethod.getStatusBarHeight(getContext()))) {
                ImageView imageView = new ImageView(getContext());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (UtilMethod.getScreenWH(getContext())[1] - UtilMethod.dp2px(getContext(), 204) - UtilMethod.getStatusBarHeight(getContext()) - examHeight));

                imageView.setLayoutParams(layoutParams);

                mLlParent.addView(imageView);
            }
        }
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        switch (requestTag) {
            case HTTP_TAG_GET_TEST:
                examBean = gson.fromJson(responseStr, ExamBean.class);
                if (examBean != null) {
                    if (onTestListener != null) {
                        if (examBean.hasMore) {
                            // The pull mode is set from hasMore before the list is drawn. NOMORE
                            // tells the listener that no further page exists.
                            onTestListener.onRefres(PtrFrameLayout.Mode.BOTH, 0);
                        } else {
                            onTestListener.onRefres(PtrFrameLayout.Mode.NOMORE, 0);
                        }
                    }

                    // Every response overwrites both values. A load-more sends the page number and
                    // time from the latest response, while page 0 requests always send 0 for both.
                    firstGetTime = examBean.serverTime;
                    nextPageNum = examBean.nextPageNum;

                    // Rendering waits 500 ms, but the paging state above is stored at once. A
                    // load-more issued during that delay already sends the new page number and
                    // time.
                    mLlParent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            addTestListView(examBean);
                        }
                    }, 500);
                }
                break;
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        ToastDialog.getInstance(mContext).show(errorBean.errorMsg);
    }

    @Override
    public void responseNetworkError(int requestTag) {
        if (examBean != null && examBean.reportItems != null && examBean.reportItems.size() == 0) {
            setNoticeView(CommonNoticeView.Type.NONET);
        }
    }

    @Override
    public void onScrollChange(SchoolScrollViewChild v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // This fires on every scroll event while the list is below the top, not just once.
        if (scrollY > 0 && onTestListener != null) {
            onTestListener.onLineShow();
        }
    }

    class ExamReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries the report ID under "MSX_ACTION_TEST_ITEM_REPORTID".
            if (intent.getAction().equals("MSX_ACTION_TEST_ITEM_HAS_READ")) {
                String reportId = intent.getStringExtra("MSX_ACTION_TEST_ITEM_REPORTID");

                View examView = null;
                for (int i = 1; i < mLlParent.getChildCount(); i++) {
                    // Only children tagged with an ExamItemBean can match. Month headers, the
                    // filler and notice views carry no such tag.
                    if (mLlParent.getChildAt(i).getTag() != null &&
                            (mLlParent.getChildAt(i).getTag() instanceof ExamItemBean) &&
                            (((ExamItemBean) mLlParent.getChildAt(i).getTag()).reportID.equals(reportId))) {
                        examView = mLlParent.getChildAt(i);
                        break;
                    }
                }

                if (examView != null) {
                    ImageView imageView = (ImageView) examView.findViewById(R.id.item_school_test_iv_read);
                    imageView.setVisibility(View.GONE);
                    if (examView.getTag() != null) {
                        ExamItemBean examItemBean = (ExamItemBean) examView.getTag();
                        // Marking the bean read means a later click on this row passes hasRead 1
                        // to ResultTestActivity.
                        if (examItemBean != null && examItemBean.hasRead != 1) {
                            examItemBean.hasRead = 1;
                        }
                    }
                }
            }
        }
    }

}
