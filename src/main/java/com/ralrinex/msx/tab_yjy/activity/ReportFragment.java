/*
 * Renders one student's report for a chosen term and subject. The page has a collapsible term
 * strip, summary cards for the current term or a past term, five chart web views, legends for
 * question types and knowledge, and a tab row that switches between child knowledge fragments. The
 * host first supplies data through setReportData, setTargetStudentId or setTargetTermItem, then
 * calls one of the update methods. updateUI takes the first term, sets the chart modes and sends
 * two tagged POST requests, and responseSuccess applies their results after a 300 ms delay.
 * termNo, mTermItemBean and subjectItemBean are shared by every request and by every click target,
 * so they must be updated together.
 */
package com.ralrinex.msx.tab_yjy.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.start.activity.BaseFragment;
import com.ralrinex.msx.tab_set.activity.HighErrorKnowledgeActivity;
import com.ralrinex.msx.tab_set.activity.StudentReportRetractableView;
import com.ralrinex.msx.tab_set.activity.StudentReportWorkExamList;
import com.ralrinex.msx.tab_set.bean.ReportDetailInfoBean;
import com.ralrinex.msx.tab_set.bean.StudentReportExamData;
import com.ralrinex.msx.tab_yjy.bean.SubjectItemBean;
import com.ralrinex.msx.tab_yjy.bean.TermItemBean;
import com.ralrinex.msx.util.Encrypter;
import com.ralrinex.msx.util.PerformAnimate;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.db.helper.SubjectInfoTableManager;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.AppMsgSharedpreferences;
import com.ralrinex.msx.util.view.CommonNoticeView;
import com.ralrinex.msx.util.view.ReportWebView;
import com.ralrinex.msx.util.view.SchoolNoDataView;
import com.ralrinex.msx.util.view.ScrollViewForReport;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceIMP;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTH;
import com.ralrinex.msx.util.view_for_myfont.TextViewForTypefaceLTZH;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 学生端报告首页
 */

public class ReportFragment extends BaseFragment implements View.OnClickListener, ScrollViewForReport.ScrollViewListener,
        NoHttpRequest.HttpResultWithTag, ReportWebView.OnReportWebViewListener, NoHttpRequest.NetworkErrorListener, SchoolScrollViewChild.OnScrollChangeListener {

    /**
     * True while the term strip is expanded. AnimatorShow and AnimatorHide flip it, and
     * setGradesData resets it when rows are rebuilt. Every change is also passed to mSvGrades, and
     * row taps are ignored unless it is true.
     */
    private boolean isUnfold;                           //是否展开布局
    private RelativeLayout mRlGrades;                   //成绩条Layout
    private ScrollViewForReport mSvGrades;              //成绩条ScrollView
    private SchoolScrollViewChild mSvReport;            //报告ScrollView
    private ImageView mIvUnfold;                        //下拉箭头imageView
    private ReportWebView mWvHomeWork;                  //作业正确率WebView
    private ReportWebView mWvExam;                      //考试成绩WebView
    private ReportWebView mWvTixing;                    //题型得分率WebView
    private ReportWebView mWvZhishi;                    //知识模块掌握情况WebView
    private ReportWebView mWvNengli;                    //能力结构变化WebView
    private LinearLayout mLlGrades;
    /**
     * Last vertical scroll offset of the term strip, recorded by onScrollChanged. AnimatorHide
     * subtracts it from a row's top to work out how far the strip must still scroll.
     */
    private int y;
    private ImageView mIvLineTop;                       //成绩条上边线gradientDrawable
    private ImageView mIvLineBottom;
    private List<TermItemBean> mTermList;               //学期数据
    /**
     * Row that currently counts as selected. setGradesData points it at the first row, and a tap
     * moves it to the tapped row. The arrow button collapses the strip onto it.
     */
    private View oldView;                               //收起状态下展示的View
    /**
     * Term whose report is on screen: the first term after updateUI, or the tag of the row chosen
     * in the strip. getIsCurrent and the matching in compareTremAndSubject both read it.
     */
    private TermItemBean mTermItemBean;
    private RelativeLayout mRlCurrent;                  //本学期
    private LinearLayout mLlHomework;                   //原作业对号
    private ImageView mIvNoHomework;                    //原作业叉号
    private RelativeLayout mRlExam;                     //原考试对号
    private ImageView mIvNoExam;                        //原考试叉号
    private LinearLayout mLlHomeworkTongji;             //新作业对号
    private ImageView mIvNoHomeworkTongji;              //新作业叉号
    private LinearLayout mLlExamTongji;                 //新考试对号
    private ImageView mIvNoExamTongji;                  //新考试叉号
    private RelativeLayout mRlGroupHomework;            //没有作业
    private RelativeLayout mRlGroupExam;                //没有考试
    private RelativeLayout mRlGroupKnowledge;           //没有知识
    private LinearLayout mLlHistoryHomework;            //新学期作业对号
    private ImageView mIvHistoryNoHomework;             //新学期作业叉号
    private LinearLayout mLlHiotoryExam;                //新学期考试对号
    private ImageView mIvHistoryNoExam;                 //新学期考试叉号
    private MyTextViewForTypefaceIMP mTvCurrentRight;          //原作业正确率
    private TextViewForTypefaceLTH mTvCurrentHomeWorkName1;     //原作业名称1
    private MyTextViewForTypefaceIMP mTvCurrentSubmit;         //作业提交率
    private MyTextViewForTypefaceIMP mTvCurrentWeekRight;      //本周正确率
    private TextViewForTypefaceLTH mTvCurrentExamName;          //上次考试名字
    private MyTextViewForTypefaceIMP mTvCurrentExamFenshu;     //上次考试分数
    private MyTextViewForTypefaceIMP mTvCurrentPaiming;        //班级排名
    private RelativeLayout mRlCurrentPaiming;           //班级排名Latout
    private MyTextViewForTypefaceIMP mTvCurrentSymbol;         //箭头符号+或者-
    private MyTextViewForTypefaceIMP mTvCurrentBiandong;       //班级排名变动
    private RelativeLayout mRlOneHomework;              //一次作业layout
    private MyTextViewForTypefaceIMP mTvCurrentHomeWorkRight;  //一次作业正确率
    private TextViewForTypefaceLTH mTvCurrentHomeWorkName3;     //一次作业名称
    private TextViewForTypefaceLTH mTvCurrentHomeWorkNum;       //一次作业编号
    private TextViewForTypefaceLTH mTvCurrentHomeWorkDate;      //一次作业日期
    private RelativeLayout mRlHistory;                  //新学期layout
    private MyTextViewForTypefaceIMP mTvHistoryHomeWorkNum;    //新学期作业次数
    private MyTextViewForTypefaceIMP mTvHistoryHomeWorkRight;  //新学期作业正确率
    private MyTextViewForTypefaceIMP mTvHistoryExamNum;        //新学期考试次数
    private MyTextViewForTypefaceIMP mTvHistoryExamScore;      //新学期考试平均分
    private ImageView mIvGotoHomework;                  //前往作业列表按钮
    private MyTextViewForTypefaceIMP mTvExamMaxScore;          //考试最高分
    private MyTextViewForTypefaceIMP mTvExamMinScore;          //考试最低分
    private MyTextViewForTypefaceIMP mTvExamMaxRank;           //考试最好排名
    private MyTextViewForTypefaceIMP mTvExamMinRank;           //考试最坏排名
    private ImageView mIvGotoExam;                      //前往考试列表按钮
    private LinearLayout mLlParentTixing;               //题型家长
    private LinearLayout mLlParentZhishi;               //知识家长
    private StudentReportRetractableView mRvTixing;     //题型伸缩选项卡
    private StudentReportRetractableView mRvZhishi;     //知识模块伸缩选项卡
    private RelativeLayout mRlKnowledge;                //知识详情
    private ImageView mIvNoKnowledge;                   //没有知识详情
    private LinearLayout mLlZhishiTitle;                //知识模块头部
    private ImageView mIvIndicator;                                  //缩进
    private FrameLayout mFlZhishi;                                    //知识容器
    private RelativeLayout mRlParent;
    /**
     * Tab titles, kept in the same order as knowledgeViews and as the children of mLlZhishiTitle,
     * so one index picks the title, the fragment and the indicator slot.
     */
    private List<TextView> mTextViews = new ArrayList<>();  //存在知识的textView集合
    /**
     * Term number sent with every request and passed to the activities launched from the page. It
     * is empty while there are no terms.
     */
    private String termNo = "";                         //当前学期
    /**
     * Width of one knowledge tab, a quarter of the screen minus 24dp. On a 1080 px screen at
     * density 3 this is (1080 - 72) / 4 = 252 px.
     */
    private int mTitleWidth;                            //知识模块单个标题宽度
    /**
     * Left offset that centres the 60dp indicator inside one tab. With the 252 px tab above it is
     * (252 - 180) / 2 = 36 px.
     */
    private int mIndicatorLeft;                         //offsetting初始化
    /**
     * Current x of the tab indicator. Each translate animation starts from it, and it is
     * overwritten with the target offset.
     */
    private float knowledge_offset_from;                //初始偏移量
    /**
     * Scroll offset of the outer banner parent. The second phase of scrollTop animates it back to
     * 0.
     */
    private int mLlTitleBottomY;                        //首个banner高度
    private ImageView mIvGotoTop;                       //回到顶部
    private PtrFrameLayout mPl;                         //下拉刷新控件
    private SchoolScrollViewParent mSvParent;           //上部分banner
    /**
     * One request object serves both calls. Responses are told apart only by the two tags below.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();  //网络请求
    private final int HTTP_TAG_GET_REPORT_DETAILS = 0;  //请求升学报告的标签
    private final int HTTP_TAG_GET_EXAM_INFO = 1;       //获取考试数据的标签
    private LinearLayout mLlParent;                     //知识已下内容
    private RelativeLayout mRlNoData;                   //无数据
    private RelativeLayout mRlNoLgin;                   //未登录
    private CommonNoticeView mCnvNo;                    //空界面
    private RelativeLayout mRlGotoZhishi;               //查看知识误区

    //需要谁的报告数据
    private String originalStudentId;                    //之前的studentId
    /**
     * Student chosen by the host. selectUpdateReportData compares it with originalStudentId to
     * decide between a full reload and a term/subject comparison.
     */
    private String targetStudentId;                      //交互传过来的studentId
    private FragmentManager fm;                          //附属内容
    private FragmentTransaction transaction;             //事务
    /**
     * Child fragments, one per knowledge tab, in the same order as mTextViews. They are rebuilt on
     * every report-details response.
     */
    private List<ReportKnowledgeFeagment> knowledgeViews = new ArrayList<>();      //知识模块的Fragment
    /**
     * Index of the selected knowledge tab. setZhishiClick ignores taps on it.
     */
    private int currentPosition = 0;                     //当前选中位置
    /**
     * Term list handed in with setTargetTermItem. It is only read when the student did not change.
     */
    private List<TermItemBean> mTargetTermList;           //他人选择学期下来的特别参数
    private OnReportListener onReportListener;            //刷新学期和显示标识时的监听

    /**
     * Query tail added to every chart URL: device, version name, and a time sign made of the
     * timestamp, a dash, and a SHA-1 of the timestamp joined with Encrypter.HTTP_KEY. It is built
     * once per instance, so every chart of this fragment carries the same timestamp.
     */
    private String chartSuffix;
    private long currentTime = System.currentTimeMillis();

    private ReportDetailInfoBean reportDetailInfoBean;
    /**
     * Exam count from the last report-details response. It is cached before the delayed UI update
     * and passed on to HighErrorKnowledgeActivity.
     */
    private int examCount;
    private SubjectItemBean subjectItemBean = new SubjectItemBean();      //科目
    private boolean isCurrentSchool = true;                               //是否为当前学校
    /**
     * Selects the tab labels in setKnowledgeData. Only 1 and 2 produce text.
     */
    private int schoolType = 1;                                           //1:高中   2:初中
    private View mView;                                                   //页面

    /**
     * Keeps the pull-to-refresh layout and the outer banner scroll view. The term strip gets the
     * first through setPL, and scrollTop scrolls the second. Field initialisers run before this
     * body, so currentTime is already set when chartSuffix is built.
     */
    @SuppressLint("ValidFragment")
    public ReportFragment(PtrFrameLayout mPl, SchoolScrollViewParent mSvParent) {
        chartSuffix = "&device=android&versionName=" + MsxApplication.getInstance().getVersionName()
                + "&timeSign=" + currentTime + "-" + Encrypter.encryptBySHA1(currentTime + Encrypter.HTTP_KEY);
        originalStudentId = "";
        targetStudentId = "";
        this.mPl = mPl;
        this.mSvParent = mSvParent;
    }

    /**
     * Leaves mPl and mSvParent null. The outer phase of scrollTop then does nothing, and the term
     * strip receives a null refresh layout.
     */
    public ReportFragment() {
        chartSuffix = "&device=android&versionName=" + MsxApplication.getInstance().getVersionName()
                + "&timeSign=" + currentTime + "-" + Encrypter.encryptBySHA1(currentTime + Encrypter.HTTP_KEY);
        originalStudentId = "";
        targetStudentId = "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. mView is the root that every lookup in initView searches, so
        // initView can only run after this method.
        mView = inflater.inflate(R.layout.fragment_report, null);
        return mView;
    }


    /**
     * 设置报告监听
     */
    public void setOnReportListener(OnReportListener onReportListener) {
        // The listener is told when a term is picked in the strip and when the report first
        // scrolls away from the top.
        this.onReportListener = onReportListener;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        // The tab width and indicator offset are computed before any tab exists, because
        // setKnowledgeData sizes tabs and positions the indicator from them.
        mTitleWidth = (UtilMethod.getScreenWidth(getContext()) - UtilMethod.dp2px(getContext(), 24)) / 4;
        mIndicatorLeft = (mTitleWidth - UtilMethod.dp2px(getContext(), 60)) / 2;
        //1.滚动内容
        mSvReport = (SchoolScrollViewChild) mView.findViewById(R.id.sv_report);
        // Report scrolling drives onScrollChange, which tells the listener to show the divider
        // line.
        mSvReport.setOnScrollChangeListener(this);

        mRlParent = (RelativeLayout) mView.findViewById(R.id.rl_report_parent);
        //2.家长LinearLayout
        mLlParent = (LinearLayout) mView.findViewById(R.id.ll_report_parent);
        //3.未登录&空界面
        mRlNoLgin = (RelativeLayout) mView.findViewById(R.id.rl_report_notice);
        mCnvNo = (CommonNoticeView) mView.findViewById(R.id.cnv_report_notice);
        //4.无数据
        mRlNoData = (RelativeLayout) mView.findViewById(R.id.rl_report_nodata);
        // The empty-state image view is created in code and added once, so it lives as long as the
        // fragment's view.
        SchoolNoDataView schoolNoDataView = new SchoolNoDataView(getContext());
        schoolNoDataView.setImage(R.drawable.none_ch_reportnodate);
        mRlNoData.addView(schoolNoDataView);
        //5.成绩条
        mRlGrades = (RelativeLayout) mView.findViewById(R.id.rl_report_grades);
        mIvUnfold = (ImageView) mView.findViewById(R.id.iv_report_unfold);
        mIvUnfold.setOnClickListener(this);
        mIvLineTop = (ImageView) mView.findViewById(R.id.iv_report_line_top);
        mIvLineBottom = (ImageView) mView.findViewById(R.id.iv_report_line_bottom);
        mLlGrades = (LinearLayout) mView.findViewById(R.id.ll_report_grades);
        mSvGrades = (ScrollViewForReport) mView.findViewById(R.id.sv_report_grades);
        // Scroll offsets of the term strip come back through onScrollChanged and feed
        // AnimatorHide.
        mSvGrades.setScrollViewListener(this);
        // The strip is given the report scroll view and the refresh layout, so its own scrolling
        // can be coordinated with both.
        mSvGrades.setScrollView(mSvReport);
        mSvGrades.setPL(mPl);
        //6.作业正确率
        mWvHomeWork = (ReportWebView) mView.findViewById(R.id.wv_homework);
        mWvHomeWork.setWebViewName("作业正确率曲线");
        // The homework, exam and ability charts use setRadius, while the type and knowledge charts
        // use setWebViewHeight instead.
        mWvHomeWork.setRadius();
        //7.考试成绩
        mWvExam = (ReportWebView) mView.findViewById(R.id.wv_exam);
        // Only the exam, type and knowledge charts register this fragment. The exam figures come
        // back through onExamGrade.
        mWvExam.setReportWebViewListener(this);
        mWvExam.setWebViewName("考试成绩与排名曲线");
        mWvExam.setRadius();
        //8.题型得分率
        mWvTixing = (ReportWebView) mView.findViewById(R.id.wv_tixing);
        mWvTixing.setReportWebViewListener(this);
        mWvTixing.setWebViewHeight();
        mWvTixing.setWebViewName("题型得分率曲线");
        //9.知识能力模块图表
        mWvZhishi = (ReportWebView) mView.findViewById(R.id.wv_zhishi);
        mWvZhishi.setReportWebViewListener(this);
        mWvZhishi.setWebViewHeight();
        mWvZhishi.setWebViewName("知识模块掌握曲线");
        //10.能力结构变化曲线
        mWvNengli = (ReportWebView) mView.findViewById(R.id.wv_nengli);
        mWvNengli.setWebViewName("能力结构变化曲线");
        mWvNengli.setRadius();
        //11.本学期
        mRlCurrent = (RelativeLayout) mView.findViewById(R.id.rl_report_current);
        //原来的
        mLlHomework = (LinearLayout) mView.findViewById(R.id.ll_homework_current);
        mIvNoHomework = (ImageView) mView.findViewById(R.id.iv_current_homework);
        mRlExam = (RelativeLayout) mView.findViewById(R.id.rl_exam_current);
        mIvNoExam = (ImageView) mView.findViewById(R.id.iv_current_exam);
        //需要统计的
        mLlHomeworkTongji = (LinearLayout) mView.findViewById(R.id.ll_homework_tongji);
        mIvNoHomeworkTongji = (ImageView) mView.findViewById(R.id.iv_no_homework_tongji);
        mLlExamTongji = (LinearLayout) mView.findViewById(R.id.ll_exam_tongji);
        mIvNoExamTongji = (ImageView) mView.findViewById(R.id.iv_no_exam_tongji);
        //没有数据提示分组
        mRlGroupHomework = (RelativeLayout) mView.findViewById(R.id.rl_group_homework);
        mRlGroupExam = (RelativeLayout) mView.findViewById(R.id.rl_group_exam);
        mRlGroupKnowledge = (RelativeLayout) mView.findViewById(R.id.rl_group_knowledge);

        //历史原来的
        mLlHistoryHomework = (LinearLayout) mView.findViewById(R.id.ll_history_homework);
        mIvHistoryNoHomework = (ImageView) mView.findViewById(R.id.iv_history_no_homework);
        mLlHiotoryExam = (LinearLayout) mView.findViewById(R.id.ll_history_exam);
        mIvHistoryNoExam = (ImageView) mView.findViewById(R.id.iv_history_no_exam);

        mTvCurrentRight = (MyTextViewForTypefaceIMP) mView.findViewById(R.id.tv_report_current_zhengquelv);
        mTvCurrentHomeWorkName1 = (TextViewForTypefaceLTH) mView.findViewById(R.id.tv_report_current_homework_name_1);
        mTvCurrentSubmit = (MyTextViewForTypefaceIMP) mView.findViewById(R.id.tv_report_current_tijiaolv);
        mTvCurrentWeekRight = (MyTextViewForTypefaceIMP) mView.findViewById(R.id.tv_report_current_zhengquelv1);
        mTvCurrentExamName = (TextViewForTypefaceLTH) mView.findViewById(R.id.tv_report_current_exam_name);
        // Caps the exam name at the screen width minus 110dp and 44dp, so a long name cannot push
        // the score off the card.
        int maxWidth = UtilMethod.getScreenWidth(getContext()) - UtilMethod.dp2px(getContext(), 110)
                - UtilMethod.dp2px(getContext(), 44);
        mTvCurrentExamName.setMaxWidth(maxWidth);
        mTvCurrentExamFenshu = (MyTextViewForTypefaceIMP) mView.findViewById(R.id.tv_report_current_exam_fenshu);
        mTvCurrentPaiming = (MyTextViewForTypefaceIMP) mView.findViewById(R.id.tv_report_current_exam_paiming);
        mRlCurrentPaiming = (RelativeLayout) mView.findViewById(R.id.rl_report_current_exam_paiming);
        mTvCurrentSymbol = (MyTextViewForTypefaceIMP) mView.findViewById(R.id.tv_report_current_exam_symbol);
        mTvCurrentBiandong = (MyTextViewForTypefaceIMP) mView.findViewById(R.id.tv_report_current_exam_biandong);
        mRlOneHomework = (RelativeLayout) mView.findViewById(R.id.rl_report_current_homework);
        mTvCurrentHomeWorkRight = (MyTextViewForTypefaceIMP) mView.findViewById(R.id.tv_report_current_homework_zhengquelv);
        mTvCurrentHomeWorkName3 = (TextViewForTypefaceLTH) mView.findViewById(R.id.tv_report_current_homework_name_3);
        mTvCurrentHomeWorkNum = (TextViewForTypefaceLTH) mView.findViewById(R.id.tv_report_current_homework_num);
        mTvCurrentHomeWorkDate = (TextViewForTypefaceLTH) mView.findViewById(R.id.tv_report_current_homework_date);
        //12.历史
        mRlHistory = (RelativeLayout) mView.findViewById(R.id.rl_report_history);
        mTvHistoryHomeWorkNum = (MyTextViewForTypefaceIMP) mView.findViewById(R.id.tv_report_history_homework_cishu);
        mTvHistoryHomeWorkRight = (MyTextViewForTypefaceIMP) mView.findViewById(R.id.tv_report_history_homework_zhengquelv);
        mTvHistoryExamNum = (MyTextViewForTypefaceIMP) mView.findViewById(R.id.tv_report_history_exam_cishu);
        mTvHistoryExamScore = (MyTextViewForTypefaceIMP) mView.findViewById(R.id.tv_report_history_exam_pingjunfen);
        mIvGotoHomework = (ImageView) findViewById(R.id.iv_report_goto_homework);
        mIvGotoHomework.setOnClickListener(this);
        //13.考试成绩
        mTvExamMaxScore = (MyTextViewForTypefaceIMP) mView.findViewById(R.id.tv_report_exam_max_score);
        mTvExamMinScore = (MyTextViewForTypefaceIMP) mView.findViewById(R.id.tv_report_exam_min_score);
        mTvExamMaxRank = (MyTextViewForTypefaceIMP) mView.findViewById(R.id.tv_report_exam_max_rank);
        mTvExamMinRank = (MyTextViewForTypefaceIMP) mView.findViewById(R.id.tv_report_exam_min_rank);
        mIvGotoExam = (ImageView) mView.findViewById(R.id.iv_report_goto_exam);
        mIvGotoExam.setOnClickListener(this);
        //14.题型得分率
        mLlParentTixing = (LinearLayout) mView.findViewById(R.id.ll_parent_tixing);
        mLlParentZhishi = (LinearLayout) mView.findViewById(R.id.ll_parent_zhishi);
        //15.知识模块掌握情况
        mRlKnowledge = (RelativeLayout) mView.findViewById(R.id.rl_knowledge);
        mIvNoKnowledge = (ImageView) mView.findViewById(R.id.iv_no_knowledge);
        mLlZhishiTitle = (LinearLayout) mView.findViewById(R.id.ll_report_zhishi_title);
        mIvIndicator = (ImageView) mView.findViewById(R.id.iv_report_zhishi_indicator);
        mFlZhishi = (FrameLayout) mView.findViewById(R.id.fl_report_zhishi);
        //16.回到顶部
        mIvGotoTop = (ImageView) mView.findViewById(R.id.iv_report_goto_top);
        mIvGotoTop.setOnClickListener(this);
        //17.前往知识误区
        mRlGotoZhishi = (RelativeLayout) mView.findViewById(R.id.rl_report_goto_zhishi);
        mRlGotoZhishi.setOnClickListener(this);

        //请求的数据
        if (!UtilMethod.isNetworkAvailable(getContext())) {
            //无网
            setOutView(CommonNoticeView.Type.NONET);
        } else {
            //有网
            String userId = AppMsgSharedpreferences.getInstance().getUserID();
            if (UtilMethod.isNull(userId)) {
                setOutView(CommonNoticeView.Type.NOLOGIN);
            } else {
                String studentId = AppMsgSharedpreferences.getInstance().getStudentId();
                if (UtilMethod.isNull(studentId)) {
                    setOutView(CommonNoticeView.Type.NOCLASS);
                }
                // Term data may arrive through setReportData before the view exists. In that case
                // the first load happens here.
                if (mTermList != null) {
                    updateUI(true);
                }
            }
        }
    }

    /**
     * 设置studentId
     */
    public void setTargetStudentId(String targetStudentId) {
        this.targetStudentId = targetStudentId;
    }

    /**
     * 设置目标学期集合
     */
    public void setTargetTermItem(List<TermItemBean> termList) {
        mTargetTermList = termList;
    }

    /**
     * 清空studentId
     */
    public void cleanStudentId() {
        originalStudentId = "";
        targetStudentId = "";
    }

    /**
     * 这里是原来的数据（是否取决登录），和下拉单选（重刷UI，studentId可能发生变化）
     */
    public void selectUpdateReportData() {
        String userId = AppMsgSharedpreferences.getInstance().getUserID();
        if (UtilMethod.isNull(userId)) {
            originalStudentId = "";
            targetStudentId = "";
            return;
        }
        if (!targetStudentId.equals(originalStudentId)) {
            //studentId变化，重新获取数据
            if (mWvHomeWork != null) {
                updateUI(true);
            }
            originalStudentId = targetStudentId;
        } else {
            //比较学期和学科，选择学期返回数据更新
            if (mTargetTermList != null) {
                compareTremAndSubject(mTargetTermList);
            }
        }
    }

    /**
     * 这里是改变后的数据，和是否改变studentId无关，只要登录了UI就重刷
     */
    public void updateReportData() {
        // Reloads whenever a user is logged in, whether or not the student id changed. It then
        // records the target id as handled.
        String userId = AppMsgSharedpreferences.getInstance().getUserID();
        if (!UtilMethod.isNull(userId)) {
            if (mWvHomeWork != null) {
                updateUI(true);
            }
            originalStudentId = targetStudentId;
        }
    }

    /**
     * 设置报告数据
     */
    public void setReportData(List<TermItemBean> mTermList, SubjectItemBean reportBean, boolean isCurrentSchool, int schoolType) {
        // Only stores the data. Nothing is redrawn until initView or one of the update methods
        // calls updateUI.
        this.mTermList = mTermList;
        this.subjectItemBean = reportBean;
        this.isCurrentSchool = isCurrentSchool;
        this.schoolType = schoolType;
    }

    /**
     * 初始化或者重新选择学生刷新Ui
     */
    private void updateUI(boolean resetGrades) {
        //首先进入上次选中界面数据
        if (mTermList != null && mTermList.size() > 0) {
            mTermItemBean = mTermList.get(0);
            termNo = mTermList.get(0).termNo;
        } else {
            mTermItemBean = null;
            termNo = "";
        }
        // A term counts as current only at the current school, where getIsCurrent decides. At any
        // other school every chart gets false.
        boolean isCurrent = false;
        if (isCurrentSchool) {
            if (getIsCurrent(mTermItemBean)) {
                isCurrent = true;
            } else {
                isCurrent = false;
            }
        }
        mWvHomeWork.setType(ReportWebView.WebViewType.HOMEWORK, isCurrent);
        mWvExam.setType(ReportWebView.WebViewType.EXAM, isCurrent);
        // The type, knowledge and ability charts all use the EXAM type. Only the homework chart
        // uses HOMEWORK.
        mWvTixing.setType(ReportWebView.WebViewType.EXAM, isCurrent);
        mWvZhishi.setType(ReportWebView.WebViewType.EXAM, isCurrent);
        mWvNengli.setType(ReportWebView.WebViewType.EXAM, isCurrent);
        //显示数据
        mRlNoLgin.setVisibility(View.GONE);
        if (mTermList.size() == 0) {
            mRlGrades.setVisibility(View.GONE);
        } else {
            // A single term leaves nothing to choose, so the expand arrow is hidden. Two or more
            // show it, which matches the arrow's own check for at least two terms.
            if (mTermList.size() == 1) {
                mIvUnfold.setVisibility(View.GONE);
            } else {
                mIvUnfold.setVisibility(View.VISIBLE);
            }
            mRlGrades.setVisibility(View.VISIBLE);
            //设置学期个数-根据学期集合长度来计算
            if (resetGrades) {
                setGradesData(mTermList);
            }
        }
        if (mTermList.size() == 0) {
            mLlParent.setVisibility(View.GONE);
            setNoDataViewVISIBLE();
        } else {
            // Both requests carry the same subject, class and term. Their responses are applied
            // independently, in whichever order they arrive.
            getReportDetails(subjectItemBean.subjectId, subjectItemBean.classId, termNo);
            getExamData(subjectItemBean.subjectId, subjectItemBean.classId, termNo);
        }
    }

    /**
     * 恢复初始位置
     */
    public void initialScroll() {
        if (mSvReport != null) {
            mSvReport.scrollTo(0, 0);
        }
    }

    /**
     * 设置初始位置
     */
    public void setBannerY(int mLlTitleBottomY) {
        this.mLlTitleBottomY = mLlTitleBottomY;
    }

    /**
     * 获取升学详情
     */
    private void getReportDetails(String subjectId, String classId, String termNo) {
        // Posts subject, class and term under tag 0 and shows a progress dialog. responseSuccess
        // turns the reply into a ReportDetailInfoBean.
        HashMap<String, Object> map = new HashMap<>();
        map.put("subjectId", subjectId);
        map.put("classId", classId);
        map.put("termNo", termNo);
        noHttpRequest.postFileOrStringRequest(
                HTTP_TAG_GET_REPORT_DETAILS
                , "https://api.msx.example/msx/student-report/index-detail37", map
                , HttpProgressDialog.createDialog(getContext()), this);
    }

    /**
     * 获取考试数据(题型得分率，知识和能力结构)
     */
    private void getExamData(String subjectId, String classId, String termNo) {
        // Posts the same keys plus times "-1" under tag 1. No dialog is passed, so only the
        // details request shows progress.
        HashMap<String, Object> map = new HashMap<>();
        map.put("subjectId", subjectId);
        map.put("times", "-1");
        map.put("classId", classId);
        map.put("termNo", termNo);
        noHttpRequest.postFileOrStringRequest(
                HTTP_TAG_GET_EXAM_INFO
                , "https://api.msx.example/msx/student-report/exam37", map
                , null, this);
    }

    /**
     * 没请求的状态
     */
    public void setOutView(CommonNoticeView.Type type) {
        if (mLlParent != null) {
            mLlParent.setVisibility(View.GONE);
            mRlGrades.setVisibility(View.GONE);
            mRlNoData.setVisibility(View.GONE);
            mRlNoLgin.setVisibility(View.VISIBLE);
            mCnvNo.setType(type);
            int height = UtilMethod.getScreenWH(getContext())[1] -
                    UtilMethod.getStatusBarHeight(getContext()) - UtilMethod.dp2px(getContext(), 132);
            mCnvNo.setViewHeight(height, UtilMethod.dp2px(getContext(), 15));
            if (type.equals(CommonNoticeView.Type.NONET)) {
                // Only the no-network notice gets a reload action. It sends a broadcast with that
                // action instead of requesting data itself.
                mCnvNo.setmClickReloadListener(new CommonNoticeView.ClickReloadListener() {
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
     * 通过父传子
     *
     * @param subjectBean 选择科目
     */
    public void updateReportDate(SubjectItemBean subjectBean) {
        // Changes the subject and keeps the current termNo. Both data sets are requested again,
        // but the term strip is not rebuilt.
        this.subjectItemBean = subjectBean;
        getReportDetails(subjectItemBean.subjectId, subjectItemBean.classId, termNo);
        getExamData(subjectItemBean.subjectId, subjectItemBean.classId, termNo);
    }

    /**
     * 下拉刷新通过父传子
     *
     * @param termList 学期集合
     */
    public void onRefreshBegin(List<TermItemBean> termList) {
        // compareTremAndSubject returns true only when both the term and the subject still exist.
        // Then the same data is simply requested again. In every other case the comparison has
        // already reloaded on its own.
        if (compareTremAndSubject(termList)) {
            getReportDetails(subjectItemBean.subjectId, subjectItemBean.classId, termNo);
            getExamData(subjectItemBean.subjectId, subjectItemBean.classId, termNo);
        }
    }

    /**
     * 获取当前选择科目
     *
     * @return 当前选择科目
     */
    public SubjectItemBean getSubjectItemBean() {
        return subjectItemBean;
    }

    /**
     * 获取当前学期编号
     *
     * @return 当前学期编号
     */
    public String getTermNo() {
        return termNo;
    }

    /**
     * 比较科目和学期
     *
     * @param termList 学期集合
     * @return 是否需要直接请求
     */
    private boolean compareTremAndSubject(List<TermItemBean> termList) {
        boolean containTermNo = false;
        boolean containSubjectId = false;
        TermItemBean temporaryTerm = null;
        for (TermItemBean termItemBean : termList) {
            if (termItemBean.termNo.equals(termNo) && mTermItemBean.isCurrent == termItemBean.isCurrent) {
                containTermNo = true;
                temporaryTerm = termItemBean;
                break;
            }
        }
        if (containTermNo && temporaryTerm != null) {
            for (SubjectItemBean itemBean : temporaryTerm.subjectList) {
                if (itemBean.subjectId.equals(subjectItemBean.subjectId)
                        && itemBean.classId.equals(subjectItemBean.classId)) {
                    containSubjectId = true;
                }
            }
        }
        // The subject is only looked up inside a term that was found, so a subject match never
        // appears without a term match.
        if (containSubjectId && !containTermNo) {
            //切换学期
            mTermList = termList;
            updateUI(true);
        } else if (containTermNo && !containSubjectId) {
            //切换科目（自动切成第一个），不变学期
            if (temporaryTerm.subjectList.size() > 0) {
                //切换第一个
                subjectItemBean = temporaryTerm.subjectList.get(0);
            }
            getReportDetails(subjectItemBean.subjectId, subjectItemBean.classId, termNo);
            getExamData(subjectItemBean.subjectId, subjectItemBean.classId, termNo);
        } else if (!containTermNo && !containSubjectId) {
            mTermList = termList;
            if (mTermList != null && mTermList.size() > 0
                    && mTermList.get(0).subjectList != null && mTermList.get(0).subjectList.size() > 0) {
                //切换第一个
                subjectItemBean = mTermList.get(0).subjectList.get(0);
            }
            updateUI(true);
        }
        // True means nothing was reloaded here. The caller decides whether to request the same
        // data again.
        return containTermNo && containSubjectId;
    }

    /**
     * 计算是否是当前学期
     */
    private boolean getIsCurrent(TermItemBean mTermItemBean) {
        // A null term counts as current. Otherwise only isCurrent == 1 does.
        boolean isCurrent = true;
        if (mTermItemBean != null) {
            if (mTermItemBean.isCurrent == 1) {
                isCurrent = true;
            } else {
                isCurrent = false;
            }
        }
        return isCurrent;
    }

    //-----------------------------------学期选择区---------------------------------------------

    /**
     * 设置GradesData
     */
    private void setGradesData(List<TermItemBean> grades) {
        // Rebuilds one 40dp row per term. Each row keeps its text view under a keyed tag and its
        // TermItemBean under the plain tag, and AnimatorHide and the click handler read both. An
        // expanded strip is first collapsed to 40dp over 300 ms, and the strip is scrolled back to
        // the top.
        if (grades != null) {
            if (isUnfold == true) {
                ValueAnimator heightAnimator = PerformAnimate.setHeight(mRlGrades, mRlGrades.getHeight(), UtilMethod.dp2px(getContext(), 40));
                heightAnimator.setDuration(300);
                heightAnimator.start();
                mIvLineTop.setBackgroundResource(R.drawable.img_report_gradeline);
                mIvLineBottom.setBackgroundResource(R.drawable.img_report_gradeline);
                isUnfold = false;
                mSvGrades.setIsUnfold(isUnfold);
            }
            mSvGrades.scrollTo(0, 0);
            mLlGrades.removeAllViews();
            for (int i = 0; i < grades.size(); i++) {
                final int position = i;
                final TermItemBean termItemBean = grades.get(i);
                final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_report_grades, null);
                TextViewForTypefaceLTZH mTvName = (TextViewForTypefaceLTZH) itemView.findViewById(R.id.tv_item_report);
                //设置view-setTag
                itemView.setTag(R.id.tv_item_report, mTvName);
                itemView.setTag(termItemBean);
                // The isSelect flag from the data decides which row starts in the dark colour.
                // Every other row is drawn light.
                if (termItemBean.isSelect) {
                    mTvName.setTextColor(Color.parseColor("#808084"));
                } else {
                    mTvName.setTextColor(Color.parseColor("#c0c0c4"));
                }
                mTvName.setText(termItemBean.termName);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps only act while the strip is expanded. A collapsed strip shows a
                        // single row, and the arrow button opens it. Fast repeat taps are dropped.
                        if (isUnfold) {
                            if (!UtilMethod.isFastDoubleClick()) {
                                // The flags are cleared across mTermList, then set on the tapped
                                // entry of grades. Both refer to the same list when it comes from
                                // updateUI.
                                for (TermItemBean termItemBean : mTermList) {
                                    termItemBean.isSelect = false;
                                }
                                grades.get(position).isSelect = true;
                                TextViewForTypefaceLTZH oldTextView = (TextViewForTypefaceLTZH) oldView.getTag(R.id.tv_item_report);
                                oldTextView.setTextColor(Color.parseColor("#c0c0c4"));
                                TextViewForTypefaceLTZH currentTextView = (TextViewForTypefaceLTZH) itemView.getTag(R.id.tv_item_report);
                                currentTextView.setTextColor(Color.parseColor("#808084"));
                                // The strip collapses onto the tapped row. When the collapse ends,
                                // AnimatorHide loads that row's term.
                                AnimatorHide(itemView);
                                oldView = itemView;
                            }
                        }
                    }
                });
                mLlGrades.addView(itemView);
                // oldView is reset to the first row after every add. After the loop it is the
                // first row, which is the term updateUI put on screen.
                if (mLlGrades.getChildCount() > 0) {
                    oldView = mLlGrades.getChildAt(0);
                }
            }
        }
    }

    /**
     * 展开动画
     */
    private void AnimatorShow() {
        // Grows the strip from one 40dp row to at most five rows. For example, 3 terms give 120dp
        // and 7 terms give 200dp. With more than five terms the list can scroll, so it is also
        // scrolled while the strip grows.
        isUnfold = true;
        mSvGrades.setIsUnfold(isUnfold);
        final int itemHeight = UtilMethod.dp2px(getContext(), 40);
        final int mHeight;
        if (mTermList.size() > 5) {
            mHeight = itemHeight * 5;
        } else {
            mHeight = mTermList.size() * itemHeight;
        }

        final ValueAnimator heightAnimator = PerformAnimate.setHeight(mRlGrades, itemHeight, mHeight);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluator = new IntEvaluator();
            // Distance still to scroll, half the expanded height minus half a row. For 7 terms
            // this is 100dp - 20dp = 80dp.
            int top = mHeight / 2 - itemHeight / 2;//listView需要移动的距离

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (mTermList.size() > 5) {
                    int currentValue = (int) animator.getAnimatedValue();
                    // The animated value divided by 100 is used as a fraction of the remaining
                    // distance. The IntEvaluator returns that share of top, and it is subtracted
                    // from top, so each frame moves part of what is left.
                    float fraction = currentValue / 100f;
                    final int num = mEvaluator.evaluate(fraction, 0, top);
                    top -= num;
                    // The scroll is posted to the strip's message queue instead of being applied
                    // inside the animator callback.
                    mSvGrades.post(new Runnable() {
                        @Override
                        public void run() {
                            mSvGrades.smoothScrollBy(0, 0 - num);
                        }
                    });
                }
            }
        });
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // While expanded, the edge lines switch to the shadow drawables. AnimatorHide
                // switches them back to plain lines.
                mIvLineTop.setBackgroundResource(R.drawable.img_report_gradeshadow);
                mIvLineBottom.setBackgroundResource(R.drawable.img_report_gradeshadowfanzhuan);
            }
        });
        heightAnimator.setDuration(300);
        heightAnimator.start();

    }

    /**
     * 收起动画
     */
    private void AnimatorHide(final View view) {
        // Shrinks the strip back to one row and scrolls the given row to the top, so it stays the
        // visible one. When the animation ends it loads that row's term if the term changed. The
        // arrow button passes oldView, the row already shown.
        isUnfold = false;
        mSvGrades.setIsUnfold(isUnfold);
        int height = UtilMethod.dp2px(getContext(), 40);
        // A temporary spacer two rows high (80dp) is added after the last row, so even the final
        // terms can scroll to the top while the strip shrinks. It is removed when the animation
        // ends.
        final ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height * 2);
        imageView.setLayoutParams(layoutParams);
        mLlGrades.addView(imageView);
        final ValueAnimator heightAnimator = PerformAnimate.setHeight(mRlGrades, mRlGrades.getHeight(), height);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluator = new IntEvaluator();
            // Distance from the row's top to the strip's current scroll offset. For a row whose
            // top is 200 px with y at 80 px, 120 px must still be scrolled.
            private int top = view.getTop() - y;//listView需要移动的距离

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                final int currentValue = (int) animator.getAnimatedValue();
                float fraction = currentValue / 100f;
                // Each frame takes the animated value divided by 100 as its share of the remaining
                // distance, and top is reduced by what was scrolled.
                final int num = mEvaluator.evaluate(fraction, 0, top);
                top -= num;
                mSvGrades.post(new Runnable() {//不能直接使用mSvGrades.scrollBy(0,num)
                    @Override
                    public void run() {
                        mSvGrades.smoothScrollBy(0, num);
                    }
                });
            }
        });
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mIvLineTop.setBackgroundResource(R.drawable.img_report_gradeline);
                mIvLineBottom.setBackgroundResource(R.drawable.img_report_gradeline);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLlGrades.removeView(imageView);
                // The new term comes from the row's plain tag, the TermItemBean that setGradesData
                // stored.
                mTermItemBean = (TermItemBean) view.getTag();
                if (termNo != ((TermItemBean) view.getTag()).termNo) {
                    termNo = ((TermItemBean) view.getTag()).termNo;
                    // Keeps the same subject and class if the new term has them. Otherwise index
                    // 0, the first subject of that term, is used.
                    int position = 0;
                    if (mTermItemBean != null && mTermItemBean.subjectList.size() > 0) {
                        for (int i = 0; i < mTermItemBean.subjectList.size(); i++) {
                            SubjectItemBean ItemBean = mTermItemBean.subjectList.get(i);
                            if (ItemBean.subjectId.equals(subjectItemBean.subjectId)
                                    && ItemBean.classId.equals(subjectItemBean.classId)) {
                                position = i;
                                break;
                            }
                        }
                        //判断切换
                        subjectItemBean = mTermItemBean.subjectList.get(position);
                    }
                    getReportDetails(subjectItemBean.subjectId, subjectItemBean.classId, termNo);
                    getExamData(subjectItemBean.subjectId, subjectItemBean.classId, termNo);
                    // The chart modes are recomputed for the new term, the same way updateUI does,
                    // because a past term is drawn as non-current.
                    boolean isCurrent = false;
                    if (isCurrentSchool) {
                        if (getIsCurrent(mTermItemBean)) {
                            isCurrent = true;
                        } else {
                            isCurrent = false;
                        }
                    }
                    mWvHomeWork.setType(ReportWebView.WebViewType.HOMEWORK, isCurrent);
                    mWvExam.setType(ReportWebView.WebViewType.EXAM, isCurrent);
                    mWvTixing.setType(ReportWebView.WebViewType.EXAM, isCurrent);
                    mWvZhishi.setType(ReportWebView.WebViewType.EXAM, isCurrent);
                    mWvNengli.setType(ReportWebView.WebViewType.EXAM, isCurrent);
                    //监听刷新到对应学期
                    if (onReportListener != null) {
                        onReportListener.onSelectTermNo(mTermItemBean);
                    }
                }
            }
        });
        heightAnimator.setDuration(300);
        heightAnimator.start();
    }

    /**
     * 设置无数据ViewMargin
     */
    private void setNoDataViewVISIBLE() {
        // The no-data view fills the height left below the header. It reserves 177dp when the term
        // strip is visible and 132dp when it is not. At 1920 px, a 72 px status bar and density 3,
        // that gives 1317 px or 1452 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlNoData.getLayoutParams();
        if (mRlGrades.getVisibility() == View.VISIBLE) {
            layoutParams.height = UtilMethod.getScreenWH(getContext())[1] -
                    UtilMethod.getStatusBarHeight(getContext()) - UtilMethod.dp2px(getContext(), 177);
        } else {
            layoutParams.height = UtilMethod.getScreenWH(getContext())[1] -
                    UtilMethod.getStatusBarHeight(getContext()) - UtilMethod.dp2px(getContext(), 132);
        }
        mRlNoData.setLayoutParams(layoutParams);
        mRlNoData.setVisibility(View.VISIBLE);
    }
    //-----------------------------------知识详情区---------------------------------------------

    /**
     * 添加fragment处理逻辑
     *
     * @param reportDetailInfoBean 所有详情
     */
    private void setKnowledgeData(ReportDetailInfoBean reportDetailInfoBean) {
        // Titles, their colours and the old child fragments are all cleared first. Fragments from
        // the previous response would otherwise stay in the container.
        mLlZhishiTitle.removeAllViews();
        cancelTextViewColor();
        mTextViews.clear();
        //添加fragment知识模块的时候需要移除掉原先的
        if (knowledgeViews.size() > 0) {
            // All old fragments are removed in one transaction before knowledgeViews is emptied,
            // because the list is the only record of what was added.
            fm = getChildFragmentManager();
            transaction = fm.beginTransaction();
            for (int i = 0; i < knowledgeViews.size(); i++) {
                transaction.remove(knowledgeViews.get(i));
            }
            transaction.commit();
        }
        currentPosition = 0;
        //重刷数据的时候重置
        knowledgeViews.clear();
        boolean isCurrent = false;
        if (isCurrentSchool) {
            if (getIsCurrent(mTermItemBean)) {
                isCurrent = true;
            } else {
                isCurrent = false;
            }
        }
        // A null bean or null examData leaves the tab area cleared and its visibility unchanged.
        // Zero exams switch to the empty image.
        if (reportDetailInfoBean != null && reportDetailInfoBean.examData != null) {
            if (reportDetailInfoBean.examData.examCount > 0) {
                mRlKnowledge.setVisibility(View.VISIBLE);
                mIvNoKnowledge.setVisibility(View.GONE);
                String knowledgeGenChartUrl;
                View titleView;
                // Tabs depend on examCount. More than 3 exams add a three-exam tab (times 3), more
                // than 10 add a ten-exam tab (times 10), and the whole-term tab (times -1) is
                // always added. For example, 5 exams give two tabs and 12 give three.
                if (reportDetailInfoBean.examData.examCount > 3) {
                    //三次
                    knowledgeGenChartUrl = ProcessKnowledgeUrl(reportDetailInfoBean.knowledgeData.knowledgeGenChartUrl, 1);
                    ReportKnowledgeFeagment studentReportKnowledgeFeagment = ReportKnowledgeFeagment.
                            newInstance(knowledgeGenChartUrl, termNo, subjectItemBean.subjectId, subjectItemBean.classId, "3");
                    knowledgeViews.add(studentReportKnowledgeFeagment);
                    //增加头部
                    titleView = LayoutInflater.from(getContext()).inflate(R.layout.item_report_zhishi_title, null);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mTitleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    titleView.setLayoutParams(layoutParams);
                    final int position;
                    TextViewForTypefaceLTH mTvTitle = (TextViewForTypefaceLTH) titleView.findViewById(R.id.item_tv_report_title);
                    //添加
                    mTextViews.add(mTvTitle);
                    String text = "";
                    // Both school types use the same three-exam text. It differs only between a
                    // current term and a past term.
                    if (schoolType == 1) {
                        if (isCurrent) {
                            text = "近三次";
                        } else {
                            text = "最后三次";
                        }
                    } else if (schoolType == 2) {
                        if (isCurrent) {
                            text = "近三次";
                        } else {
                            text = "最后三次";
                        }
                    }
                    mTvTitle.setText(text);
                    // The position is the child count before the add, so tabs are numbered 0, 1, 2
                    // in the order they are created, which matches knowledgeViews.
                    position = mLlZhishiTitle.getChildCount();
                    mTvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The indicator target is the tab's left edge plus the centring
                            // offset. With 252 px tabs and 36 px offset, tab 1 lands at 288 px.
                            setZhishiClick(position, mTitleWidth * position + mIndicatorLeft);
                        }
                    });
                    mLlZhishiTitle.addView(titleView);
                }
                if (reportDetailInfoBean.examData.examCount > 10) {
                    //十次
                    knowledgeGenChartUrl = ProcessKnowledgeUrl(reportDetailInfoBean.knowledgeData.knowledgeGenChartUrl, 2);
                    ReportKnowledgeFeagment studentReportKnowledgeFeagment = ReportKnowledgeFeagment.
                            newInstance(knowledgeGenChartUrl, termNo, subjectItemBean.subjectId, subjectItemBean.classId, "10");
                    knowledgeViews.add(studentReportKnowledgeFeagment);
                    //增加头部
                    titleView = LayoutInflater.from(getContext()).inflate(R.layout.item_report_zhishi_title, null);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mTitleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    titleView.setLayoutParams(layoutParams);
                    final int position;
                    TextViewForTypefaceLTH mTvTitle = (TextViewForTypefaceLTH) titleView.findViewById(R.id.item_tv_report_title);
                    //添加
                    mTextViews.add(mTvTitle);
                    String text = "";
                    if (schoolType == 1) {
                        if (isCurrent) {
                            text = "近十次";
                        } else {
                            text = "最后十次";
                        }
                    } else if (schoolType == 2) {
                        if (isCurrent) {
                            text = "近十次";
                        } else {
                            text = "最后十次";
                        }
                    }
                    mTvTitle.setText(text);
                    position = mLlZhishiTitle.getChildCount();
                    mTvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setZhishiClick(position, mTitleWidth * position + mIndicatorLeft);
                        }
                    });
                    mLlZhishiTitle.addView(titleView);
                }
                //全部
                if (reportDetailInfoBean.examData.examCount > 0) {
                    knowledgeGenChartUrl = ProcessKnowledgeUrl(reportDetailInfoBean.knowledgeData.knowledgeGenChartUrl, 0);
                    ReportKnowledgeFeagment studentReportKnowledgeFeagment = ReportKnowledgeFeagment.
                            newInstance(knowledgeGenChartUrl, termNo, subjectItemBean.subjectId, subjectItemBean.classId, "-1");
                    knowledgeViews.add(studentReportKnowledgeFeagment);
                    //增加头部
                    titleView = LayoutInflater.from(getContext()).inflate(R.layout.item_report_zhishi_title, null);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mTitleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    titleView.setLayoutParams(layoutParams);
                    final int position;
                    TextViewForTypefaceLTH mTvTitle = (TextViewForTypefaceLTH) titleView.findViewById(R.id.item_tv_report_title);
                    //添加
                    mTextViews.add(mTvTitle);
                    String text = "";
                    // This is the only tab whose text depends on schoolType rather than isCurrent.
                    // A type other than 1 or 2 leaves the title empty.
                    if (schoolType == 1) {
                        text = "本学期";
                    } else if (schoolType == 2) {
                        text = "全部";
                    }
                    mTvTitle.setText(text);
                    position = mLlZhishiTitle.getChildCount();
                    mTvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setZhishiClick(position, mTitleWidth * position + mIndicatorLeft);
                        }
                    });
                    mLlZhishiTitle.addView(titleView);
                }
                //添加
                fm = getChildFragmentManager();
                transaction = fm.beginTransaction();
                for (int i = 0; i < knowledgeViews.size(); i++) {
                    transaction.add(R.id.fl_report_zhishi, knowledgeViews.get(i));
                    if (i != 0) {
                        transaction.hide(knowledgeViews.get(i));
                    }
                }
                transaction.commit();
                if (mTextViews.size() > 0) {
                    // The first tab starts selected, and the indicator moves from 0 to
                    // mIndicatorLeft. currentPosition was reset to 0 earlier, which matches.
                    mTextViews.get(0).setTextColor(Color.parseColor("#00a0ff"));
                    knowledge_offset_from = mIndicatorLeft;
                    TranslateAnimation animation = new TranslateAnimation(0, knowledge_offset_from, 0, 0);
                    // Only the indicator's drawing is moved, and fillAfter keeps it at the end
                    // position. The next animation therefore starts from knowledge_offset_from,
                    // not from the view's layout position.
                    animation.setFillAfter(true);//True:图片停在动画结束位置
                    animation.setDuration(100);
                    mIvIndicator.startAnimation(animation);
                }
            } else {
                //没有考试
                mRlKnowledge.setVisibility(View.GONE);
                mIvNoKnowledge.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 知识模块点击事件
     */
    private void setZhishiClick(final int position, float offsetting) {
        //默认第一个选中
        if (currentPosition == position) {
            //相同数据返回
        } else {
            currentPosition = position;
            cancelTextViewColor();
            mTextViews.get(position).setTextColor(Color.parseColor("#00a0ff"));
            TranslateAnimation animation = new TranslateAnimation(knowledge_offset_from, offsetting, 0, 0);
            animation.setFillAfter(true);//设置为true，动画转化结束后被应用
            animation.setDuration(100);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //显示相应的fragment
                    transaction = fm.beginTransaction();
                    hideFragment(transaction);
                    transaction.show(knowledgeViews.get(position));
                    transaction.commit();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mIvIndicator.startAnimation(animation);
            // The start point is updated as soon as the animation begins, so a quick second tap
            // starts from this target, not from where the indicator is drawn at that moment.
            knowledge_offset_from = offsetting;
        }
    }

    /**
     * 全部设置成未选中状态
     */
    private void cancelTextViewColor() {
        for (TextView textView : mTextViews) {
            // Every title goes back to the colour state list resource. setKnowledgeData and
            // setZhishiClick then give the chosen tab its solid blue.
            ColorStateList csl = getContext().getResources().getColorStateList(R.color.text_report_zhishi);
            if (csl != null) {
                textView.setTextColor(csl);
            }
        }
    }

    /**
     * 隐藏fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Hides every knowledge fragment in the given transaction. The caller then shows one and
        // commits.
        for (int i = 0; i < knowledgeViews.size(); i++) {
            transaction.hide(knowledgeViews.get(i));
        }
    }

    /**
     * 设置报告数据
     */
    private void setReportDetails(ReportDetailInfoBean bean) {
        // setViewState runs first, so the right cards and placeholders are visible before their
        // texts are filled. Numbers become text by joining with an empty string.
        setViewState(bean);
        mTvCurrentHomeWorkRight.setText("" + bean.recentHomeworkDone.rightRate);
        mTvCurrentHomeWorkDate.setText(bean.recentHomeworkDone.homeworkDate);
        // The homework date is parsed with the year-month-day pattern and divided by 1000, because
        // getHomeWorkName works in seconds.
        long homeWorkTime = (UtilMethod.getTime(bean.recentHomeworkDone.homeworkDate, "yyyy年MM月dd日") / 1000);
        mTvCurrentHomeWorkName3.setText(getHomeWorkName(homeWorkTime, bean.recentHomeworkDone.name));
        mTvCurrentHomeWorkNum.setText(bean.recentHomeworkDone.paperNo);
        mTvHistoryHomeWorkNum.setText("" + bean.termAverageData.homeworkTimes);
        mTvHistoryHomeWorkRight.setText("" + bean.termAverageData.averageRightRate);
        mTvHistoryExamNum.setText("" + bean.termAverageData.examTimes);
        mTvHistoryExamScore.setText(UtilMethod.getScore(bean.termAverageData.examAverageScore));
        mTvCurrentRight.setText("" + bean.recentHomeworkDone.rightRate);
        mTvCurrentHomeWorkName1.setText(bean.recentHomeworkDone.name);
        mTvCurrentSubmit.setText("" + bean.weekHomeworkData.weekHwSubmitRate);
        mTvCurrentWeekRight.setText("" + bean.weekHomeworkData.weekHwRightRate);
        mTvCurrentExamName.setText(bean.recentExamDone.name);
        mTvCurrentExamFenshu.setText(UtilMethod.getScore(bean.recentExamDone.score));
        // Class type 2 gets a different rank badge background. Every other type uses the default
        // badge.
        if (subjectItemBean.classType == 2) {
            mRlCurrentPaiming.setBackgroundResource(R.drawable.img_report_examdiadema);
        } else {
            mRlCurrentPaiming.setBackgroundResource(R.drawable.img_report_diadema);
        }
        mTvCurrentPaiming.setText("" + bean.recentExamDone.classRank);
        // The sign and the absolute value are shown separately. A change of -3 appears as "-" and
        // "3", and 0 as "" and "0".
        mTvCurrentSymbol.setText(getSymbol(bean.recentExamDone.rateChange));
        mTvCurrentBiandong.setText("" + Math.abs(bean.recentExamDone.rateChange));
        // The homework chart gets periodType 4, and the four others get times -1. Charts are 201dp
        // high, except the type and knowledge charts at 165dp.
        mWvHomeWork.setWebView(procesHomeWorkUrl(bean.homeworkData.rightChartUrl), bean, UtilMethod.dp2px(getContext(), 201));
        mWvExam.setWebView(ProcessExamUrl(bean.examData.examGrowChartUrl), bean, UtilMethod.dp2px(getContext(), 201));
        mWvTixing.setWebView(ProcessExamUrl(bean.examData.questionTypeChartUrl), bean, UtilMethod.dp2px(getContext(), 165));
        mWvZhishi.setWebView(ProcessExamUrl(bean.examData.knowledgeChartUrl), bean, UtilMethod.dp2px(getContext(), 165));
        mWvNengli.setWebView(ProcessExamUrl(bean.examData.abilityStructChartUrl), bean, UtilMethod.dp2px(getContext(), 201));
    }

    /**
     * 根据时间戳计算作业title的名字
     *
     * @param endtime      时间戳
     * @param homeWorkName 当前作业title
     * @return 传入作业title
     */
    private String getHomeWorkName(long endtime, String homeWorkName) {
        // Compares the homework date with today by year, month and day. If they match, the today
        // label replaces the name. If the homework date plus one day equals today, the yesterday
        // label does. For example, a homework on the 9th seen on the 10th gets the yesterday
        // label, and one from the 8th keeps its own name.
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH) + 1;
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        Date date = new Date(endtime * 1000);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date);
        int endYear = c1.get(Calendar.YEAR);
        int endMonth = c1.get(Calendar.MONTH) + 1;
        int endDay = c1.get(Calendar.DAY_OF_MONTH);
        if (currentYear == endYear && currentMonth == endMonth && currentDay == endDay) {
            homeWorkName = "今天的作业";
        } else {
            Calendar yesterday = getCalendar(endtime + 24 * 60 * 60);
            if (yesterday.get(Calendar.YEAR) == currentYear && yesterday.get(Calendar.MONTH) + 1 == currentMonth && yesterday.get(Calendar.DAY_OF_MONTH) == currentDay) {
                homeWorkName = "昨天的作业";
            }
        }
        return homeWorkName;
    }

    /**
     * 根据时间戳获取Calendar对象
     *
     * @param time 时间戳
     * @return 对应Calendar对象
     */
    private Calendar getCalendar(long time) {
        // The argument is in seconds and is multiplied by 1000 for Date, matching how
        // getHomeWorkName adds 24 * 60 * 60.
        Date date = new Date(time * 1000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * 重刷题型得分率
     *
     * @param bean 题型，知识和能力结构数据集合
     */
    private void setExamData(final StudentReportExamData bean) {
        // Both legend containers are emptied first, so a new response replaces the old entries. An
        // empty or missing list hides its container.
        mLlParentTixing.removeAllViews();
        mLlParentZhishi.removeAllViews();
        if (bean.questionTypeItems != null && bean.questionTypeItems.size() > 0) {
            // The view is created with the full item count, but only the first 12 names are added,
            // each with the colour at its index in colors.
            mRvTixing = new StudentReportRetractableView(getContext(), bean.questionTypeItems.size());
            mLlParentTixing.setVisibility(View.VISIBLE);
            mLlParentTixing.addView(mRvTixing);
            //原型文本添加
            for (int i = 0; i < bean.questionTypeItems.size(); i++) {
                if (i < 12) {
                    mRvTixing.addText(bean.questionTypeItems.get(i).name, StudentReportRetractableView.colors[i]);
                }
            }
        } else {
            mLlParentTixing.setVisibility(View.GONE);
        }
        if (bean.knowledgeItems != null && bean.knowledgeItems.size() > 0) {
            mRvZhishi = new StudentReportRetractableView(getContext(), bean.knowledgeItems.size());
            mLlParentZhishi.setVisibility(View.VISIBLE);
            mLlParentZhishi.addView(mRvZhishi);
            //原型文本添加
            for (int i = 0; i < bean.knowledgeItems.size(); i++) {
                if (i < 12) {
                    mRvZhishi.addText(bean.knowledgeItems.get(i).name, StudentReportRetractableView.colors[i]);
                }
            }
        } else {
            mLlParentZhishi.setVisibility(View.GONE);
        }
    }

    //-----------------------------------本学期区---------------------------------------------

    /**
     * 设置View的有无
     *
     * @param bean 数据的各种次数
     */
    private void setViewState(ReportDetailInfoBean bean) {
        // Chooses between the current-term card and the past-term card and fills each counter area
        // or its placeholder. The current card is shown only for the current term at the current
        // school. A past term and another school both get the past-term card, and that card always
        // hides the single-homework row.
        mRlGroupHomework.setVisibility(View.VISIBLE);
        mRlGroupExam.setVisibility(View.VISIBLE);
        mRlGroupKnowledge.setVisibility(View.VISIBLE);
        if (isCurrentSchool) {
            if (getIsCurrent(mTermItemBean)) {
                //考试
                if (bean.termAverageData.examTimes == 0) {
                    //没有
                    mRlExam.setVisibility(View.GONE);
                    mIvNoExam.setVisibility(View.VISIBLE);
                    mLlExamTongji.setVisibility(View.GONE);
                    mIvNoExamTongji.setVisibility(View.VISIBLE);
                } else {
                    mRlExam.setVisibility(View.VISIBLE);
                    mIvNoExam.setVisibility(View.GONE);
                    mLlExamTongji.setVisibility(View.VISIBLE);
                    mIvNoExamTongji.setVisibility(View.GONE);
                }
                //作业
                if (bean.termAverageData.homeworkTimes == 0) {
                    //没有
                    mLlHomework.setVisibility(View.GONE);
                    mIvNoHomework.setVisibility(View.VISIBLE);
                    mRlOneHomework.setVisibility(View.GONE);
                    mLlHomeworkTongji.setVisibility(View.GONE);
                    mIvNoHomeworkTongji.setVisibility(View.VISIBLE);
                } else {
                    mLlHomework.setVisibility(View.VISIBLE);
                    mIvNoHomework.setVisibility(View.GONE);
                    mRlOneHomework.setVisibility(View.VISIBLE);
                    mLlHomeworkTongji.setVisibility(View.VISIBLE);
                    mIvNoHomeworkTongji.setVisibility(View.GONE);
                }
                //当前
                mRlCurrent.setVisibility(View.VISIBLE);
                //历史没有
                mRlHistory.setVisibility(View.GONE);
            } else {
                //作业
                mRlOneHomework.setVisibility(View.GONE);
                //考试
                if (bean.termAverageData.examTimes == 0) {
                    mLlHiotoryExam.setVisibility(View.GONE);
                    mIvHistoryNoExam.setVisibility(View.VISIBLE);
                    mLlExamTongji.setVisibility(View.GONE);
                    mIvNoExamTongji.setVisibility(View.VISIBLE);
                } else {
                    mLlHiotoryExam.setVisibility(View.VISIBLE);
                    mIvHistoryNoExam.setVisibility(View.GONE);
                    mLlExamTongji.setVisibility(View.VISIBLE);
                    mIvNoExamTongji.setVisibility(View.GONE);
                }
                //作业
                if (bean.termAverageData.homeworkTimes == 0) {
                    mLlHistoryHomework.setVisibility(View.GONE);
                    mIvHistoryNoHomework.setVisibility(View.VISIBLE);
                    mLlHomeworkTongji.setVisibility(View.GONE);
                    mIvNoHomeworkTongji.setVisibility(View.VISIBLE);
                } else {
                    mLlHistoryHomework.setVisibility(View.VISIBLE);
                    mIvHistoryNoHomework.setVisibility(View.GONE);
                    mLlHomeworkTongji.setVisibility(View.VISIBLE);
                    mIvNoHomeworkTongji.setVisibility(View.GONE);
                }
                //当前没有
                mRlCurrent.setVisibility(View.GONE);
                //历史
                mRlHistory.setVisibility(View.VISIBLE);
            }
        } else {
            //作业
            mRlOneHomework.setVisibility(View.GONE);
            //考试
            if (bean.termAverageData.examTimes == 0) {
                mLlHiotoryExam.setVisibility(View.GONE);
                mIvHistoryNoExam.setVisibility(View.VISIBLE);
                mLlExamTongji.setVisibility(View.GONE);
                mIvNoExamTongji.setVisibility(View.VISIBLE);
            } else {
                mLlHiotoryExam.setVisibility(View.VISIBLE);
                mIvHistoryNoExam.setVisibility(View.GONE);
                mLlExamTongji.setVisibility(View.VISIBLE);
                mIvNoExamTongji.setVisibility(View.GONE);
            }
            //作业
            if (bean.termAverageData.homeworkTimes == 0) {
                mLlHistoryHomework.setVisibility(View.GONE);
                mIvHistoryNoHomework.setVisibility(View.VISIBLE);
                mLlHomeworkTongji.setVisibility(View.GONE);
                mIvNoHomeworkTongji.setVisibility(View.VISIBLE);
            } else {
                mLlHistoryHomework.setVisibility(View.VISIBLE);
                mIvHistoryNoHomework.setVisibility(View.GONE);
                mLlHomeworkTongji.setVisibility(View.VISIBLE);
                mIvNoHomeworkTongji.setVisibility(View.GONE);
            }
            //当前没有
            mRlCurrent.setVisibility(View.GONE);
            //历史
            mRlHistory.setVisibility(View.VISIBLE);
        }
        //考试和作业次数都为零
        if (bean.termAverageData.examTimes == 0 && bean.termAverageData.homeworkTimes == 0) {
            mLlParent.setVisibility(View.GONE);
            setNoDataViewVISIBLE();
        } else {
            mLlParent.setVisibility(View.VISIBLE);
            mRlNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 获得+或者-
     *
     * @param rateChange 分数变化
     * @return 加号或者减号
     */
    private String getSymbol(int rateChange) {
        // Zero gives no sign, so an unchanged rank shows just the number.
        return rateChange == 0 ? "" : rateChange > 0 ? "+" : "-";
    }

    /**
     * 作业
     *
     * @param url 基准网址
     * @return 拼接periodType类型
     */
    private String procesHomeWorkUrl(String url) {
        // The appended parameters start with "&", so they extend a query string already present in
        // the base URL.
        return url + "&periodType=4" + chartSuffix;
    }

    /**
     * 考试
     *
     * @param url 基准网址
     * @return 拼接times类型
     */
    public String ProcessExamUrl(String url) {
        // Every exam-type chart uses times -1 with the same suffix.
        return url + "&times=-1" + chartSuffix;
    }

    /**
     * 知识
     *
     * @param url 基准网址
     * @return 拼接 times类型
     */
    public String ProcessKnowledgeUrl(String url, int flag) {
        // Flag 0 asks for all exams, 1 for the last 3 and 2 for the last 10, matching the tabs
        // built in setKnowledgeData. Any other flag returns an empty string.
        String urlNew = "";
        if (flag == 0) {
            //全部
            urlNew = url + "&times=-1" + chartSuffix;
        } else if (flag == 1) {
            //3次
            urlNew = url + "&times=3" + chartSuffix;
        } else if (flag == 2) {
            //10次
            urlNew = url + "&times=10" + chartSuffix;
        }
        return urlNew;
    }

    /**
     * 回到顶部
     */
    private void scrollTop() {
        // Scrolls back in two phases of 200 ms each: first the report scroll view, then, when that
        // ends, the outer banner parent from mLlTitleBottomY to 0.
        AnimatorSet animatorSet = new AnimatorSet();
        int animTotalTime = 200;
        //报告内容滚动到顶部
        final ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.setDuration(animTotalTime);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            // The height is captured once, when the listener is created. The first phase runs from
            // an offset equal to that height down to 0, not from the current position. At scale
            // 0.5 the offset is half the height.
            float svHeight = mSvReport.getHeight();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                mSvReport.scrollTo(0, (int) (svHeight - (svHeight * scale)));
            }
        });
        animatorSet.play(va);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                int animTotalTime = 200;
                //外层滚动到顶部
                final ValueAnimator va = ValueAnimator.ofFloat(0, 1);
                va.setDuration(animTotalTime);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float scale = (float) animation.getAnimatedValue();
                        if (mSvParent != null) {
                            // The outer offset goes linearly from mLlTitleBottomY to 0. It is
                            // skipped when the no-argument constructor left mSvParent null.
                            mSvParent.scrollTo(0, mLlTitleBottomY - ((int) (mLlTitleBottomY * scale)));
                        }
                    }
                });
                va.start();
            }
        });
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        // All click targets read termNo and subjectItemBean, so they act on the term and subject
        // currently shown.
        switch (v.getId()) {
            // The arrow only toggles when the click is not a fast repeat and there are at least
            // two terms. Collapsing passes oldView, so the strip settles on the row already shown.
            case R.id.iv_report_unfold:
                //防止双更快
                if (!UtilMethod.isFastDoubleClick() && mTermList.size() >= 2) {
                    if (isUnfold) {
                        AnimatorHide(oldView);
                    } else {
                        AnimatorShow();
                    }
                }
                break;
            case R.id.iv_report_goto_homework: {
                //前往作业
                String subjectName = new SubjectInfoTableManager().getSubjectInfo(subjectItemBean.subjectId).name;
                StudentReportWorkExamList.launch(getActivity(), subjectItemBean.subjectId, subjectItemBean.classId, termNo, false, subjectName + "作业");
            }
            break;
            case R.id.iv_report_goto_exam: {
                //前往考试
                //获取科目名称
                String subjectName = new SubjectInfoTableManager().getSubjectInfo(subjectItemBean.subjectId).name;
                StudentReportWorkExamList.launch(getActivity(), subjectItemBean.subjectId, subjectItemBean.classId, termNo, true, subjectName + "考试");
            }
            break;
            case R.id.rl_report_goto_zhishi:
                //跳转到高频错误-知识误区
                HighErrorKnowledgeActivity.launch(getActivity(), termNo, subjectItemBean.subjectId, subjectItemBean.classId, 2, examCount);
                break;
            case R.id.iv_report_goto_top:
                //回到顶部
                scrollTop();
                break;
        }
    }

    /**
     * 获取滚动值
     */
    @Override
    public void onScrollChanged(ScrollViewForReport scrollView, int x, int y, int oldx, int oldy) {
        // The scroll position is recorded here because AnimatorHide needs it to compute how far to
        // scroll.
        this.y = y;
    }

    /**
     * 考试最高最低分与排名回调
     */
    @Override
    public void onExamGrade(String maxScore, String minScore, String maxRank, String minRank) {
        // Called back by the exam chart view with display-ready strings for the best and worst
        // score and rank.
        mTvExamMaxScore.setText(maxScore);
        mTvExamMinScore.setText(minScore);
        mTvExamMaxRank.setText(maxRank);
        mTvExamMinRank.setText(minRank);
    }

    /**
     * Http请求成功的操作
     */
    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        // gson comes from the base class. A null parse result is ignored. Each result is applied
        // after 300 ms on mLlParent's queue and dropped if the fragment has lost its activity by
        // then.
        switch (requestTag) {
            case HTTP_TAG_GET_REPORT_DETAILS:
                reportDetailInfoBean = gson.fromJson(responseStr, ReportDetailInfoBean.class);
                if (reportDetailInfoBean != null) {
                    // examCount is cached right away, so the error-knowledge click sees it even
                    // before the delayed UI update runs.
                    examCount = reportDetailInfoBean.examData.examCount;
                    mLlParent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            // Cards and charts are filled before the knowledge tabs. Both read the
                            // same bean.
                            setReportDetails(reportDetailInfoBean);
                            setKnowledgeData(reportDetailInfoBean);
                        }
                    }, 300);
                }
                break;
            case HTTP_TAG_GET_EXAM_INFO:
                final StudentReportExamData studentReportExamData = gson.fromJson(responseStr, StudentReportExamData.class);
                if (studentReportExamData != null) {
                    mLlParent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            setExamData(studentReportExamData);
                        }
                    }, 300);
                }
                break;
        }
    }

    /**
     * Http请求失败
     */
    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // Shows the server's error message as a toast and leaves the current view unchanged.
        ToastDialog.getInstance(getContext()).show(errorBean.errorMsg);
    }

    /**
     * 当网络超时或者断开的时候请求该方法
     */
    @Override
    public void responseNetworkError(int requestTag) {
        //网络不通提示更换
        if (reportDetailInfoBean != null) {
            if (reportDetailInfoBean.termAverageData.examTimes == 0 && reportDetailInfoBean.termAverageData.homeworkTimes == 0) {
                setOutView(CommonNoticeView.Type.NONET);
            }
        }
    }

    /**
     * 报告滚动监听，滚动后显示分割线
     */
    @Override
    public void onScrollChange(SchoolScrollViewChild v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Any offset below the top notifies the listener. Nothing is sent when scrolling returns
        // to 0.
        if (scrollY > 0) {
            //线出现
            if (onReportListener != null) {
                onReportListener.onLineShow();
            }
        }
    }

    /**
     * Implemented by the host. onSelectTermNo follows a term chosen in the strip, and onLineShow
     * follows report scrolling.
     */
    public interface OnReportListener {
        void onSelectTermNo(TermItemBean mTermItemBean);

        void onLineShow();
    }

}
