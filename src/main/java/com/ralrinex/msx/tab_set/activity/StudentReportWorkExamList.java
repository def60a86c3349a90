/*
 * Shows a student's exam or homework records as a paged list, with records grouped under pinned
 * section headers by the groupName of consecutive records. Intent extras choose the mode and the
 * endpoint. Each request posts the ids plus a lastTime cursor: "0" asks for the first page, and
 * later pages use the time field of the last record received. Each successful page is added to
 * ExamList or WorkList, which is then rebuilt into the whole row list plus a parallel click list
 * whose indexes match, so a tapped position maps straight to its record. One item layout draws
 * both headers and records by toggling its title and info sections, and a receiver registered in
 * onCreate marks exam records read.
 */
package com.ralrinex.msx.tab_set.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.ReportWrokTitleBean;
import com.ralrinex.msx.tab_set.bean.StudentExamListBean;
import com.ralrinex.msx.tab_set.bean.StudentWorkListBean;
import com.ralrinex.msx.tab_yjy.activity.ResultHomeworkActivity;
import com.ralrinex.msx.tab_yjy.activity.ResultTestActivity;
import com.ralrinex.msx.util.Bean.PinnedBean;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view.PinnedSectionListView;
import com.ralrinex.msx.util.view.PullToRefreshHeaderView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPL;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own back-button, row-click, HTTP-result, reload and network-error listener,
 * so every callback works on the shared fields below.
 */
public class StudentReportWorkExamList extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, NoHttpRequest.HttpResultWithTag, CommonNoticeView.ClickReloadListener, NoHttpRequest.NetworkErrorListener {
    private String subjectId;
    private String termNo;
    private String classId;
    private String url;
    /**
     * Paging cursor. "0" means the next successful response replaces the loaded records instead of
     * appending to them. Otherwise it holds the time string of the last record received.
     */
    private String LastTime = "0";
    /**
     * Taken from the latest successful response. It decides whether the pull-up footer is enabled
     * and whether the last header's count is shown.
     */
    private boolean hasMore;
    /**
     * Fixed for the activity's lifetime. It selects the endpoint, the response bean, the row
     * binder, the click target and the header style.
     */
    private boolean isExam;
    private String title;
    private PinnedSectionListView PinnedList;
    private MyAdapter myAdapter;
    private MyTextViewForTypefaceZH title_name;
    private ImageView btn_back;
    private PtrFrameLayout v_wrong_FL;
    PullToRefreshHeaderView foot;
    /**
     * Index in WorkExamList of the last header built, i.e. the header of the final group loaded so
     * far.
     */
    private int CurrentHeader;
    private CommonNoticeView mCnv;
    private WorkExamReceiver mWorkExamReceiver;
    /**
     * Rows handed to the adapter: type 1 entries wrap a ReportWrokTitleBean header, type 0 entries
     * wrap one record.
     */
    ArrayList<PinnedBean> WorkExamList = new ArrayList<PinnedBean>();
    /**
     * Same length and order as WorkExamList. A header's slot holds its group's first record, so a
     * row position indexes straight into this list.
     */
    ArrayList<StudentExamListBean.ExamRecordItems> clickExamList = new ArrayList<StudentExamListBean.ExamRecordItems>();
    ArrayList<StudentWorkListBean.HomeworkRecordItems> clickWorkList = new ArrayList<StudentWorkListBean.HomeworkRecordItems>();
    /**
     * Every record loaded across pages, in server order. The row list is rebuilt from these after
     * each page.
     */
    ArrayList<StudentExamListBean.ExamRecordItems> ExamList = new ArrayList<StudentExamListBean.ExamRecordItems>();
    ArrayList<StudentWorkListBean.HomeworkRecordItems> WorkList = new ArrayList<StudentWorkListBean.HomeworkRecordItems>();
    NoHttpRequest noHttpRequest = new NoHttpRequest();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_report_listpage);
        // initData must run before initView, because initView shows the title read from the
        // intent.
        initData();
        initView();
        noHttpRequest.setNetworkErrorListener(this);
        // 网络请求地址
        if (isExam)
            this.url = "https://api.report-service.example/msx/student-report/get-student-exam-record";
        else
            this.url = "https://api.report-service.example/msx/student-report/get-student-homework-record";
        // The url has to be assigned before this first request. LastTime is still "0" here, so the
        // response fills the lists from scratch.
        getWorkExamData("0");
        if (mWorkExamReceiver == null) {
            mWorkExamReceiver = new WorkExamReceiver();
        }
        // Listens for the read broadcast handled by WorkExamReceiver; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MSX_ACTION_TEST_ITEM_HAS_READ");
        registerReceiver(mWorkExamReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request before the activity goes away, then drops the receiver
        // registered in onCreate.
        if (noHttpRequest != null) noHttpRequest.cancelRequest();
        if (mWorkExamReceiver != null)
            unregisterReceiver(mWorkExamReceiver);
    }

    private void initView() {
        mCnv = (CommonNoticeView) findViewById(R.id.cnv_notice);
        mCnv.setmClickReloadListener(this);
        mCnv.setType(CommonNoticeView.Type.NONET);
        // The notice view fills the screen below a 44dp bar. For example, a 1920px-tall screen at
        // density 3 gives 1920 - 132 = 1788px.
        int height = UtilMethod.getScreenWH(this)[1] - UtilMethod.dp2px(this, 44);
        mCnv.setViewHeight(height);
        PinnedList = (PinnedSectionListView) findViewById(R.id.pinnedlist);
        PinnedList.setOnItemClickListener(this);
        myAdapter = new MyAdapter();
        PinnedList.setAdapter(myAdapter);
        title_name = (MyTextViewForTypefaceZH) findViewById(R.id.title_name);
        title_name.setText(title);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        v_wrong_FL = (PtrFrameLayout) findViewById(R.id.v_wrong_FL);
        // Two instances of the same view class are used: mode 0 serves as the pull-down header and
        // mode 1 as the pull-up footer, and both receive the frame's UI callbacks.
        PullToRefreshHeaderView header = new PullToRefreshHeaderView(this);
        header.setPullMode(0);
        v_wrong_FL.setHeaderView(header);
        v_wrong_FL.addPtrUIHandler(header);
        foot = new PullToRefreshHeaderView(this);
        foot.setPullMode(1);
        v_wrong_FL.setFooterView(foot);
        v_wrong_FL.addPtrUIHandler(foot);
        // Load-more sends the current cursor so the page continues after the last record. Refresh
        // resets the cursor to "0" first, so the reply replaces the list.
        v_wrong_FL.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                getWorkExamData(LastTime);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                LastTime = "0";
                getWorkExamData(LastTime);
            }
        });

        // Pull tuning: drag resistance 1.7, refresh once pulled to 1.2 times the header height,
        // close durations in milliseconds, refresh fires on release rather than while pulling, and
        // the header stays visible during refresh.
        v_wrong_FL.setResistance(1.7f);
        v_wrong_FL.setRatioOfHeaderHeightToRefresh(1.2f);
        v_wrong_FL.setDurationToClose(200);
        v_wrong_FL.setDurationToCloseHeader(1000);
        v_wrong_FL.setPullToRefresh(false);
        v_wrong_FL.setKeepHeaderWhenRefresh(true);
        foot.setPtrFrameLayout(v_wrong_FL);
    }

    private void initData() {
        subjectId = getIntent().getStringExtra("subjectId");
        classId = getIntent().getStringExtra("classId");
        termNo = getIntent().getStringExtra("termNo");
        title = getIntent().getStringExtra("title");
        isExam = getIntent().getBooleanExtra("isExam", false);
    }

    /**
     * The extra keys here must match the ones initData reads back. isExam defaults to false when
     * absent.
     */
    public static void launch(Activity activity, String subjectId, String classId, String termNo, boolean isExam, String title) {
        Intent intent = new Intent(activity, StudentReportWorkExamList.class);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("classId", classId);
        intent.putExtra("termNo", termNo);
        intent.putExtra("isExam", isExam);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * Builds rows from records in one pass, inserting a header wherever groupName differs from the
     * previous record's. For [A1, A2, B1] the rows are [H(A,2), A1, A2, H(B,1), B1] and
     * clickWorkList becomes [A1, A1, A2, B1, B1], so both lists keep equal indexes.
     */
    public ArrayList<PinnedBean> WorkListBeanToPinned(List<StudentWorkListBean.HomeworkRecordItems> homeworkRecordItems) {
        clickWorkList.clear();
        ArrayList<PinnedBean> pinnedBeans = new ArrayList<PinnedBean>();
        String title = "";
        for (int i = 0; i < homeworkRecordItems.size(); i++) {
            if (!title.equals(homeworkRecordItems.get(i).groupName)) {
                int num = 0;
                String groupName = homeworkRecordItems.get(i).groupName;
                // Counts only the unbroken run starting at i, so a group that reappears later gets
                // a second header with its own count.
                for (int k = i; k < homeworkRecordItems.size(); k++) {
                    if (homeworkRecordItems.get(k).groupName.equals(groupName))
                        num++;
                    else
                        break;
                }
                pinnedBeans.add(new PinnedBean(1, new ReportWrokTitleBean(groupName, num)));
                // It is overwritten at each header, so after the loop it points at the last
                // group's header.
                CurrentHeader = pinnedBeans.size() - 1;
                // Placeholder so that the header's position in clickWorkList lines up with its
                // position in the row list.
                clickWorkList.add(homeworkRecordItems.get(i));
            }
            pinnedBeans.add(new PinnedBean(0, homeworkRecordItems.get(i)));
            clickWorkList.add(homeworkRecordItems.get(i));
            title = homeworkRecordItems.get(i).groupName;
        }
        return pinnedBeans;
    }

    /**
     * Mirrors WorkListBeanToPinned for exam records, filling clickExamList with the same
     * header-placeholder alignment and updating CurrentHeader the same way.
     */
    public ArrayList<PinnedBean> ExamListBeanToPinned(List<StudentExamListBean.ExamRecordItems> examRecordItems) {
        clickExamList.clear();
        ArrayList<PinnedBean> pinnedBeans = new ArrayList<PinnedBean>();
        String title = "";
        for (int i = 0; i < examRecordItems.size(); i++) {
            if (!title.equals(examRecordItems.get(i).groupName)) {
                int num = 0;
                String groupName = examRecordItems.get(i).groupName;
                for (int k = i; k < examRecordItems.size(); k++) {
                    if (examRecordItems.get(k).groupName.equals(groupName))
                        num++;
                    else
                        break;
                }
                pinnedBeans.add(new PinnedBean(1, new ReportWrokTitleBean(groupName, num)));
                CurrentHeader = pinnedBeans.size() - 1;
                clickExamList.add(examRecordItems.get(i));
            }
            pinnedBeans.add(new PinnedBean(0, examRecordItems.get(i)));
            clickExamList.add(examRecordItems.get(i));
            title = examRecordItems.get(i).groupName;
        }
        return pinnedBeans;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows (type 1) do nothing. For record rows the same position is valid in the click
        // list, because both lists are built in step.
        if (WorkExamList.get(position).type == 0) {
            if (isExam) {
                StudentExamListBean.ExamRecordItems examRecordItems = clickExamList.get(position);
                // The read flag is passed as 1 or 0. WorkExamReceiver may have set it to true
                // after the list was built.
                ResultTestActivity.launch(this, examRecordItems.reportId, examRecordItems.subject, 1, examRecordItems.hasRead ? 1 : 0);
            } else {
                StudentWorkListBean.HomeworkRecordItems homeworkRecordItems = clickWorkList.get(position);
                ResultHomeworkActivity.launch(this, homeworkRecordItems.reportId, homeworkRecordItems.subject, 1);
            }
        }
    }

    /**
     * Every call uses request tag 0, the only tag responseSuccess handles, asks for 10 records per
     * page, and shows a progress dialog while it runs.
     */
    public void getWorkExamData(String lastTime) {
        // 传递参数
        HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("subjectId", subjectId);
        para.put("classId", classId);
        para.put("termNo", termNo);
        para.put("lastTime", lastTime);
        para.put("pageSize", "10");
        noHttpRequest.postFileOrStringRequest(0, url, para, HttpProgressDialog.createDialog(this), this);
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        switch (requestTag) {
            case 0:
                // A successful reply hides the no-network notice that responseNetworkError may
                // have shown.
                mCnv.setVisibility(View.GONE);
                if (isExam) {
                    StudentExamListBean studentExamListBean = gson.fromJson(responseStr, StudentExamListBean.class);
                    if (studentExamListBean != null) {
                        hasMore = studentExamListBean.hasMore;
                        // The pull-up footer is only enabled while the server reports more pages.
                        // Otherwise only pull-down refresh stays active.
                        if (hasMore)
                            v_wrong_FL.setMode(PtrFrameLayout.Mode.BOTH);
                        else
                            v_wrong_FL.setMode(PtrFrameLayout.Mode.REFRESH);
                        // A null or empty page leaves the records, rows and cursor as they were.
                        // Only the pull mode is updated, and the pull state is closed below.
                        if (studentExamListBean.examRecordItems != null && studentExamListBean.examRecordItems.size() > 0) {
                            // Both branches rebuild all rows from the full list. This way a group
                            // split across pages gets one header with the combined count: three X
                            // records at the end of page one plus two at the start of page two
                            // give a single header of 5.
                            if (LastTime.equals("0")) {
                                ExamList.clear();
                                ExamList.addAll(studentExamListBean.examRecordItems);
                                WorkExamList.clear();
                                WorkExamList.addAll(ExamListBeanToPinned(ExamList));
                            } else {
                                ExamList.addAll(studentExamListBean.examRecordItems);
                                WorkExamList.clear();
                                WorkExamList.addAll(ExamListBeanToPinned(ExamList));
                            }
                            myAdapter.notifyDataSetChanged();
                            // The next load-more continues from the ctime of this page's last
                            // record.
                            LastTime = studentExamListBean.examRecordItems.get(studentExamListBean.examRecordItems.size() - 1).ctime;
                        }

                    }
                } else {
                    StudentWorkListBean studentWorkListBean = gson.fromJson(responseStr, StudentWorkListBean.class);
                    if (studentWorkListBean != null) {
                        hasMore = studentWorkListBean.hasMore;
                        if (hasMore)
                            v_wrong_FL.setMode(PtrFrameLayout.Mode.BOTH);
                        else
                            v_wrong_FL.setMode(PtrFrameLayout.Mode.REFRESH);
                        if (studentWorkListBean.homeworkRecordItems != null && studentWorkListBean.homeworkRecordItems.size() > 0) {
                            if (LastTime.equals("0")) {
                                WorkList.clear();
                                WorkList.addAll(studentWorkListBean.homeworkRecordItems);

                                WorkExamList.clear();
                                WorkExamList.addAll(WorkListBeanToPinned(WorkList));
                            } else {
                                WorkList.addAll(studentWorkListBean.homeworkRecordItems);
                                WorkExamList.clear();
                                WorkExamList.addAll(WorkListBeanToPinned(WorkList));
                            }
                            myAdapter.notifyDataSetChanged();
                            // Homework pages advance the cursor by stime instead of ctime.
                            LastTime = studentWorkListBean.homeworkRecordItems.get(studentWorkListBean.homeworkRecordItems.size() - 1).stime;
                        }

                    }
                }
                // Closes the refresh header or load-more footer whether or not the page had
                // records.
                v_wrong_FL.refreshComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // Closes any running pull state and shows the server's error message as a toast.
        v_wrong_FL.refreshComplete();
        ToastDialog.getInstance(this).show(errorBean.errorMsg);
    }

    @Override
    public void reloadRequest() {
        // Resetting the cursor makes the reloaded first page replace the lists instead of
        // appending to them.
        LastTime = "0";
        getWorkExamData("0");
    }

    @Override
    public void responseNetworkError(int requestTag) {
        // Shows the full-height notice, whose reload button calls reloadRequest.
        mCnv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Rounds half up for non-negative values: 2.5 gives 3, and 2.4 gives 2.
     */
    public int getInt(float value) {
        return (int) (value + 0.5);
    }

    /**
     * Drops a zero fraction: 90.0 becomes "90", while 87.5 stays "87.5".
     */
    public String setTitleName(float value) {
        int a = (int) value;
        if (value > a) return value + "";
        else return a + "";
    }

    public void bindView(WorkExamHolder holder, StudentExamListBean.ExamRecordItems examRecordItems) {
        holder.name.setText(examRecordItems.name);
        // Leaves 140dp of the screen width for the fixed items beside the name.
        holder.name.setMaxWidth(UtilMethod.getScreenWidth(this) - UtilMethod.dipToPixel(this, 140));
        // Shows only the text before the first space of ctime.
        String cTime = examRecordItems.ctime.substring(0, examRecordItems.ctime.indexOf(" "));
        holder.date.setText(cTime);
        holder.count.setText(examRecordItems.rank + "/" + examRecordItems.attendNum + " 名");
        holder.rightRateOrScore.setText(setTitleName(examRecordItems.score) + "");
        // A score of 60 or more uses the blue colour for both the number and the unit; lower
        // scores use the other colour.
        if (examRecordItems.score >= 60) {
            holder.rightRateOrScore.setTextColor(getResources().getColor(R.color.c_ediet_bule));
            holder.tvPercent.setTextColor(getResources().getColor(R.color.c_ediet_bule));
        } else {
            holder.rightRateOrScore.setTextColor(getResources().getColor(R.color.color_fe515d));
            holder.tvPercent.setTextColor(getResources().getColor(R.color.color_fe515d));
        }
        holder.tvPercent.setText("分");
        holder.ivNoChange.setVisibility(View.GONE);
        // The sign picks the rise or drop icon, and the text shows the magnitude, so -3 reads "3名"
        // with the drop icon. Zero hides the rank block and shows the no-change icon instead.
        if (examRecordItems.rankChange > 0) {
            holder.rlRank.setVisibility(View.VISIBLE);
            holder.iconRank.setBackgroundResource(R.drawable.bj_ico_graderise);
            holder.tvRank.setText(Math.abs(examRecordItems.rankChange) + "名");
        } else if (examRecordItems.rankChange < 0) {
            holder.rlRank.setVisibility(View.VISIBLE);
            holder.iconRank.setBackgroundResource(R.drawable.bj_ico_gradedrop);
            holder.tvRank.setText(Math.abs(examRecordItems.rankChange) + "名");
        } else {
            holder.rlRank.setVisibility(View.GONE);
            holder.ivNoChange.setVisibility(View.VISIBLE);
        }
        // Only the value 1 shows the icon; any other value hides it.
        if (examRecordItems.isUnionExam == 1) {
            holder.iconUnite.setVisibility(View.VISIBLE);
        } else {
            holder.iconUnite.setVisibility(View.GONE);
        }
    }

    /**
     * This binder switches the item to its homework block. The exam binder never touches rlWork or
     * llExam, so exam rows rely on the layout's own defaults; isExam is fixed, so recycled views
     * never mix the two modes.
     */
    public void bindView(WorkExamHolder holder, StudentWorkListBean.HomeworkRecordItems homeworkRecordItems) {
        holder.name.setText(homeworkRecordItems.name);
        String cTime = homeworkRecordItems.stime.substring(0, homeworkRecordItems.stime.indexOf(" "));
        holder.date.setText(cTime + "提交");
        holder.rlWork.setVisibility(View.VISIBLE);
        holder.llExam.setVisibility(View.GONE);
        // The int cast truncates, so 87.9 shows "87". The colour test below uses the unrounded
        // value.
        holder.tvRightRateWork.setText((int) homeworkRecordItems.rightRate + "");
        if (homeworkRecordItems.rightRate >= 60) {
            holder.tvRightRateWork.setTextColor(getResources().getColor(R.color.c_ediet_bule));
            holder.tvStudentWorkPercent.setTextColor(getResources().getColor(R.color.c_ediet_bule));
        } else {
            holder.tvRightRateWork.setTextColor(getResources().getColor(R.color.color_fe515d));
            holder.tvStudentWorkPercent.setTextColor(getResources().getColor(R.color.color_fe515d));
        }
        // The name's width shrinks by 30dp for each comment icon shown: 92dp with no icons, 122dp
        // with one, 152dp with both.
        if (TextUtils.isEmpty(homeworkRecordItems.evaluateTxt)) {
            holder.ivTextComment.setVisibility(View.GONE);
            if (TextUtils.isEmpty(homeworkRecordItems.evaluateAudioUrl)) {
                holder.ivVoiceComment.setVisibility(View.GONE);
                holder.name.setMaxWidth(UtilMethod.getScreenWidth(this) - UtilMethod.dipToPixel(this, 92));
            } else {
                holder.ivVoiceComment.setVisibility(View.VISIBLE);
                holder.name.setMaxWidth(UtilMethod.getScreenWidth(this) - UtilMethod.dipToPixel(this, 122));
            }
        } else {
            holder.ivTextComment.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(homeworkRecordItems.evaluateAudioUrl)) {
                holder.name.setMaxWidth(UtilMethod.getScreenWidth(this) - UtilMethod.dipToPixel(this, 122));
                holder.ivVoiceComment.setVisibility(View.GONE);
            } else {
                holder.name.setMaxWidth(UtilMethod.getScreenWidth(this) - UtilMethod.dipToPixel(this, 152));
                holder.ivVoiceComment.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The count is blanked on the final group's header while more pages remain, because that count
     * covers only loaded records and the next page may extend the group.
     */
    public void bindExamHeaderView(WorkExamHolder holder, ReportWrokTitleBean reportWrokTitleBean, boolean hasMore, boolean right) {
        holder.ivType.setBackgroundResource(R.drawable.py_ico_zzpy);
        holder.tvTimes.setText(reportWrokTitleBean.title + "考试 ");
        holder.tvNums.setText(reportWrokTitleBean.num + "次");
        if (hasMore && right) holder.tvNums.setText("");
    }

    /**
     * Same as bindExamHeaderView, with the homework icon and label.
     */
    public void bindWorkHeaderView(WorkExamHolder holder, ReportWrokTitleBean reportWrokTitleBean, boolean hasMore, boolean right) {
        holder.ivType.setBackgroundResource(R.drawable.bj_ico_homework);
        holder.tvTimes.setText(reportWrokTitleBean.title + "作业 ");
        holder.tvNums.setText(reportWrokTitleBean.num + "次");
        if (hasMore && right) holder.tvNums.setText("");
    }

    // 考试已读状态广播接收器
    private class WorkExamReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Marks every loaded exam record whose examId matches the broadcast extra as read. In
            // homework mode clickExamList stays empty, so nothing changes.
            if (intent.getAction().equals("MSX_ACTION_TEST_ITEM_HAS_READ")) {
                String examID = intent.getStringExtra("MSX_ACTION_TEST_ITEM_REPORTID");
                if (examID != null && clickExamList != null && clickExamList.size() > 0) {
                    for (StudentExamListBean.ExamRecordItems examRecordItems : clickExamList) {
                        // These are the same objects held in ExamList, so the flag persists into
                        // the next tap. A group's first record appears twice in the click list and
                        // may be matched twice.
                        if (examRecordItems.examId.equals(examID)) {
                            examRecordItems.hasRead = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Caches the views of the shared item layout. rl_title holds the header part and rl_info the
     * record part; getView shows one of them per row.
     */
    class WorkExamHolder {
        MyTextViewForTypefaceZH name;
        MyTextViewForTypefaceZH date;
        MyTextViewForTypefaceZH count;
        MyTextViewForTypefaceHNLTPL rightRateOrScore, tvPercent, tvStudentWorkPercent, tvRightRateWork;
        MyTextViewForTypefaceHNLTPL tvRank;
        RelativeLayout rlWork, rlRank, root;
        LinearLayout llExam;
        MyTextViewForTypefaceZH tvTimes, tvNums;
        ImageView ivType, iconUnite, iconRank, ivTextComment, ivVoiceComment, ivNoChange;
        RelativeLayout rl_title, rl_info;

        public WorkExamHolder(View viewroot) {
            iconUnite = (ImageView) viewroot.findViewById(R.id.icon_unite);
            iconRank = (ImageView) viewroot.findViewById(R.id.icon_rank);
            ivTextComment = (ImageView) viewroot.findViewById(R.id.iv_student_work_text);
            ivVoiceComment = (ImageView) viewroot.findViewById(R.id.iv_student_work_voice);
            ivNoChange = (ImageView) viewroot.findViewById(R.id.iv_student_work_nochange);
            name = (MyTextViewForTypefaceZH) viewroot.findViewById(R.id.name);
            date = (MyTextViewForTypefaceZH) viewroot.findViewById(R.id.date);
            count = (MyTextViewForTypefaceZH) viewroot.findViewById(R.id.count);
            rightRateOrScore = (MyTextViewForTypefaceHNLTPL) viewroot.findViewById(R.id.tv_right_rate);
            tvPercent = (MyTextViewForTypefaceHNLTPL) viewroot.findViewById(R.id.tv_percent);
            tvStudentWorkPercent = (MyTextViewForTypefaceHNLTPL) viewroot.findViewById(R.id.tv_right_work_percent);
            tvRightRateWork = (MyTextViewForTypefaceHNLTPL) viewroot.findViewById(R.id.tv_right_rate_work);
            tvRank = (MyTextViewForTypefaceHNLTPL) viewroot.findViewById(R.id.tv_rank);
            rlWork = (RelativeLayout) viewroot.findViewById(R.id.rl_work);
            rlRank = (RelativeLayout) viewroot.findViewById(R.id.rl_exam_rank);
            root = (RelativeLayout) viewroot.findViewById(R.id.root);
            llExam = (LinearLayout) viewroot.findViewById(R.id.ll_exam);
            tvTimes = (MyTextViewForTypefaceZH) viewroot.findViewById(R.id.tv_head_times);
            tvNums = (MyTextViewForTypefaceZH) viewroot.findViewById(R.id.tv_time_nums);
            ivType = (ImageView) viewroot.findViewById(R.id.iv_head_icon);
            rl_title = (RelativeLayout) viewroot.findViewById(R.id.rl_title);
            rl_info = (RelativeLayout) viewroot.findViewById(R.id.rl_info);
        }
    }

    /**
     * Adapter over WorkExamList. Headers and records share one layout, and the
     * PinnedSectionListAdapter hook makes the headers stick.
     */
    class MyAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

        WorkExamHolder holder;

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only type 1 rows, the headers, pin to the top while scrolling.
            return viewType == 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 0 for records and 1 for headers. This must stay below getViewTypeCount,
            // which is 2.
            return ((PinnedBean) getItem(position)).type;
        }

        @Override
        public int getCount() {
            return WorkExamList.size();
        }

        @Override
        public Object getItem(int position) {
            return WorkExamList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(StudentReportWorkExamList.this).inflate(R.layout.item_report_workexam, null);
                holder = new WorkExamHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (WorkExamHolder) convertView.getTag();
            }
            // Every row is rebound from scratch, because a recycled view may previously have shown
            // a header or a record.
            Object object = WorkExamList.get(position).object;
            if (isExam) {
                // instanceof is already false for null. An object of any other type leaves the
                // recycled view's old content in place.
                if (object instanceof StudentExamListBean.ExamRecordItems && (StudentExamListBean.ExamRecordItems) object != null) {
                    holder.rl_title.setVisibility(View.GONE);
                    holder.rl_info.setVisibility(View.VISIBLE);
                    bindView(holder, (StudentExamListBean.ExamRecordItems) object);
                } else if (object instanceof ReportWrokTitleBean && (ReportWrokTitleBean) object != null) {
                    holder.rl_title.setVisibility(View.VISIBLE);
                    holder.rl_info.setVisibility(View.GONE);
                    // Passing true only for the last header lets the binder blank that header's
                    // count while hasMore is set.
                    bindExamHeaderView(holder, (ReportWrokTitleBean) object, hasMore, position == CurrentHeader);
                }
            } else {
                if (object instanceof StudentWorkListBean.HomeworkRecordItems && (StudentWorkListBean.HomeworkRecordItems) object != null) {
                    holder.rl_title.setVisibility(View.GONE);
                    holder.rl_info.setVisibility(View.VISIBLE);
                    bindView(holder, (StudentWorkListBean.HomeworkRecordItems) object);
                } else if (object instanceof ReportWrokTitleBean && (ReportWrokTitleBean) object != null) {
                    holder.rl_title.setVisibility(View.VISIBLE);
                    holder.rl_info.setVisibility(View.GONE);
                    bindWorkHeaderView(holder, (ReportWrokTitleBean) object, hasMore, position == CurrentHeader ? true : false);
                }
            }
            return convertView;
        }
    }
}
