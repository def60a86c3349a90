/*
 * Shows one student's report for a class and subject. A single POST returns recent homework and
 * exam figures, which fill the summary text views and decide which period pages the homework, exam
 * and knowledge ViewPagers get. Arguments stored by newInstance are read back in onCreate.
 * onActivityCreated finds the views, attaches the page listeners, then sends the request, so the
 * views exist before a response is handled. Each pager has an ImageView cursor that is the screen
 * width divided by its page count and slides with the swipe. Chart URLs handed to the child
 * fragments get period parameters plus a shared device and time-signature suffix.
 */
package com.ralrinex.msx.tab_set.activity;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.MsxApplication;
import com.ralrinex.msx.start.activity.BaseFragment;
import com.ralrinex.msx.tab_set.bean.KnowledgeBean;
import com.ralrinex.msx.tab_set.bean.StudentReportDetailInfoBean;
import com.ralrinex.msx.util.Encrypter;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view.AdaptionViewPager;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPL;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 班级报告===>>>>>>学生报告
 */
public class StudentReportDetailsFragment extends BaseFragment implements View.OnClickListener, NoHttpRequest.HttpResultWithTag {


    /**
     * Root of the inflated layout; initView looks up every child view from it, so onCreateView
     * must have set it first.
     */
    private View rootView;
    private ImageView fragment_student_btn_homeworkjilu;
    private ImageView fragment_student_btn_kaoshijilu;
    private AdaptionViewPager fragment_student_homework_viewpager;
    private AdaptionViewPager fragment_examine_viewpager;
    private AdaptionViewPager fragment_knowledge_viewpager;
    //作业
    private MyTextViewForTypefaceZH fragment_student_homework_name;
    private MyTextViewForTypefaceHNLTPL fragment_student_zhengqulv;
    private MyTextViewForTypefaceHNLTPL fragment_student_tijiaolv;
    private MyTextViewForTypefaceHNLTPL fragment_student_homeworklv;
    //考试
    private MyTextViewForTypefaceZH fragment_student_kaoshiname;
    private MyTextViewForTypefaceHNLTPL fragment_student_chengji;
    private MyTextViewForTypefaceHNLTPL fragment_student_paiming;
    private MyTextViewForTypefaceHNLTPL fragment_student_biandong;
    private MyTextViewForTypefaceZH fragment_student_biandong_symbol;
    /**
     * Page fragments for the three pagers. The adapters read these lists directly, so each list is
     * filled before its adapter is set on the pager.
     */
    private List<Fragment> homeworkViews = new ArrayList<Fragment>();
    private List<StudentReportExamFragment> examViews = new ArrayList<StudentReportExamFragment>();
    private List<Fragment> knowledgeViews = new ArrayList<Fragment>();
    private ExamAdapter examAdapter;
    private HomeWorkAdapter homeWorkAdapter;
    private KnowledgeAdapter knowledgeAdapter;
    private ImageView fragment_student_homework_cursor, fragment_student_examine_cursor, fragment_student_knowledge_cursor;
    /**
     * Start x offset for each cursor's next TranslateAnimation; set to 0 when a pager is filled,
     * then moved to the last end offset after every scroll step.
     */
    private float homework_offset_from, examine_offset_from, knowledge_offset_from;//动画图片offset
    /**
     * End x offset of the current scroll step, computed in onPageScrolled from the cursor width
     * and the scroll position.
     */
    private float homework_offset_to, examine_offset_to, knowledge_offset_to;//动画图片offset
    /**
     * Cursor width in pixels, mScreenWidth divided by the page count; it is also the distance a
     * cursor moves for one full page.
     */
    private int fragment_student_homework_cursor_Width, fragment_student_examine_cursor_Width, fragment_student_knowledge_cursor_Width;//动画图片的宽度
    /**
     * Set from the detail response in setDetails; homeworkId is kept as a string and examId as an
     * int.
     */
    public int examId;
    public String homeworkId;
    public String subjectId;
    public String classId;
    public String studentId;
    public String studentInfo;
    /**
     * Class ids of the most recent exam, split from the comma-separated string in the detail
     * response.
     */
    private ArrayList<String> classIds;
    /**
     * Screen width in pixels, read once in initView before any pager is filled.
     */
    private int mScreenWidth;
    private LinearLayout fragment_student_homework_ll;
    private RelativeLayout fragment_student_exam_rl;
    private View fragment_student_homework_pagerimg, fragment_student_exam_pagerimg, fragment_student_knowledge_pagerimg;
    private LinearLayout fragment_student_homework_ll_button, fragment_student_exam_ll_button;
    private LinearLayout fragment_student_knowledge_ll;
    private RelativeLayout fragment_student_knowledge_line;
    /**
     * Request helper for this fragment; results return to responseSuccess or responseFail with the
     * tag passed in, and that tag picks the branch.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the ids stay null and are sent as null values in the request map.
        Bundle args = getArguments();
        if (args != null) {
            classId = args.getString("classId");
            studentId = args.getString("studentId");
            subjectId = args.getString("subjectId");
            studentInfo = args.getString("studentInfo");
        }
    }

    /**
     * 传参者：班级id,学生id,学科id,学生信息
     */
    public static StudentReportDetailsFragment newInstance(String classId, String studentId, String subjectId,String studentInfo) {
        StudentReportDetailsFragment newFragment = new StudentReportDetailsFragment();
        // These keys must match the ones onCreate reads back, or the fields stay null.
        Bundle bundle = new Bundle();
        bundle.putString("classId", classId);
        bundle.putString("studentId", studentId);
        bundle.putString("subjectId", subjectId);
        bundle.putString("studentInfo", studentInfo);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_student_report, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first because the listeners, the cursor widths and the response handler
        // all use the views and mScreenWidth it sets.
        initView();
        //滑动监听器
        viewpagerListener();
        //获取学生报告详情数据
        getDetailInfo();
    }


    /**
     * 获取学生详情数据
     */
    public void getDetailInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("studentId", studentId);
        map.put("subjectId", subjectId);
        // Tag 0 sends the response to the detail branch of responseSuccess; a progress dialog is
        // shown while the request runs.
        noHttpRequest.postFileOrStringRequest(0, "https://api.school.example/msx/student-report/index-detail", map, HttpProgressDialog.createDialog(getActivity()), this);
    }

    private StudentReportDetailInfoBean studentReportDetailInfoBean;

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        // Only tags 0 and 1 are handled; any other tag is ignored.
        switch (requestTag) {
            case 0:
                //考试和作业的详情
                studentReportDetailInfoBean = gson.fromJson(responseStr, StudentReportDetailInfoBean.class);
                // The bean is stored in a field before the page builders run, because
                // getHomeWorkData, getExamData and getKnowledgeData read that field, not a
                // parameter.
                setDetails(studentReportDetailInfoBean);
                //获取作业列表
                getHomeWorkData();
                //获取考试列表
                getExamData();
                //知识点漏洞
                getKnowledgeData();
                //用于查询详情
                classIds = getClassIds(studentReportDetailInfoBean.recentExamDone.classIds);
                break;
            case 1:
                // Tag 1 is the wrong-knowledge list; an empty list shows the placeholder and hides
                // the knowledge line, while a null bean or null list leaves the views as they are.
                KnowledgeBean knowledgeBean = gson.fromJson(responseStr, KnowledgeBean.class);
                if (knowledgeBean != null && knowledgeBean.knowledgeItems != null) {
                    if (knowledgeBean.knowledgeItems.size() == 0) {
                        fragment_student_knowledge_pagerimg.setVisibility(View.VISIBLE);
                        fragment_student_knowledge_line.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // The same toast path serves every tag.
        ToastDialog.getInstance(getActivity()).show(errorBean.errorMsg);
    }

    /**
     * 获取作业列表
     */
    public void getHomeWorkData() {
        if (studentReportDetailInfoBean != null && studentReportDetailInfoBean.homeworkData != null) {
            // Pages are added in a fixed order: latest, week, month, term, each only when its
            // section count is above 0. With once 1, oneweek 1, onemonth 4, term 4 all four pages
            // are added.
            if (studentReportDetailInfoBean.homeworkData.sectionData.once > 0) {//有数据
                // The latest-homework page gets the ids and type 1; the period pages get a chart
                // URL and type 2.
                StudentReportHomeWorkFragment homeWorkFragment = StudentReportHomeWorkFragment.newInstance("最近一次", subjectId, studentId, classId, 1);
                homeworkViews.add(homeWorkFragment);
            }
            if (studentReportDetailInfoBean.homeworkData.sectionData.oneweek > 0) {//有数据
                homeworkViews.add(StudentReportHomeWorkFragment.newInstance("最近一周", ProcesHomeWorkUrl(studentReportDetailInfoBean.homeworkData.rightChartUrl, 1), 2));
            }
            if (studentReportDetailInfoBean.homeworkData.sectionData.onemonth > 0) {//有数据
                homeworkViews.add(StudentReportHomeWorkFragment.newInstance("最近一月", ProcesHomeWorkUrl(studentReportDetailInfoBean.homeworkData.rightChartUrl, 2), 2));
            }
            if (studentReportDetailInfoBean.homeworkData.sectionData.term > 0) {//有数据
                homeworkViews.add(StudentReportHomeWorkFragment.newInstance("本学期", ProcesHomeWorkUrl(studentReportDetailInfoBean.homeworkData.rightChartUrl, 3), 2));
            }
            // A FragmentStatePagerAdapter, so pages that leave the window can be destroyed and
            // recreated from homeworkViews.
            homeWorkAdapter = new HomeWorkAdapter(getChildFragmentManager());
            fragment_student_homework_viewpager.setAdapter(homeWorkAdapter);
            // With two or more pages the second page opens first; with a single page index 1 does
            // not exist, so the default index 0 is kept.
            if (homeworkViews.size() > 1) {//不溢出
                fragment_student_homework_viewpager.setCurrentItem(1);
            }
            if (homeworkViews.size() > 0) {
                //动画条
                RelativeLayout.LayoutParams homework_para = (RelativeLayout.LayoutParams) fragment_student_homework_cursor.getLayoutParams();
                // Integer division: a 1080 px screen with 4 pages gives 270 px, and with 7 pages
                // gives 154 px, dropping the remainder.
                fragment_student_homework_cursor_Width = this.mScreenWidth / homeworkViews.size();
                homework_para.width = fragment_student_homework_cursor_Width;
                fragment_student_homework_cursor.setLayoutParams(homework_para);
                // Resetting the start offset makes the first onPageScrolled animation start from
                // the left edge.
                homework_offset_from = 0;
                //初始化动画
                Matrix homework_matrix = new Matrix();
                homework_matrix.postTranslate(homework_offset_from, 0);
                fragment_student_homework_cursor.setImageMatrix(homework_matrix);
            }
        }
    }

    /**
     * Flags 1, 2 and 3 add periodType 2, 3 and 4 plus chartSuffix; any other flag returns an empty
     * string. For example flag 2 on "...&subjectId=1" gives
     * "...&subjectId=1&periodType=3&device=android&versionName=...".
     */
    public String ProcesHomeWorkUrl(String url, int flag) {
        String urlNew = "";
        if (flag == 1) {
            urlNew = url + "&periodType=2" + chartSuffix;
        } else if (flag == 2) {
            urlNew = url + "&periodType=3" + chartSuffix;
        } else if (flag == 3) {
            urlNew = url + "&periodType=4" + chartSuffix;
        }
        return urlNew;
    }

    /**
     * 获取考试列表
     */
    public void getExamData() {
        if (studentReportDetailInfoBean != null && studentReportDetailInfoBean.examData != null) {
            // Thresholds decide the pages: above 3 adds last-3, above 10 adds last-10, above 0
            // adds the term page. examCount 2 gives only the term page, 5 gives last-3 and term,
            // 12 gives all three.
            if (studentReportDetailInfoBean.examData.examCount > 3) {//3
                // Flag 2 maps to times=3 in ProcessExamUrl, and each of the four chart URLs gets
                // the same window.
                String examGrowChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.examGrowChartUrl, 2);
                String questionTypeChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.questionTypeChartUrl, 2);
                String knowledgeChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.knowledgeChartUrl, 2);
                String abilityStructChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.abilityStructChartUrl, 2);
                StudentReportExamFragment oneweekExamFragment = StudentReportExamFragment.newInstance("3", examGrowChartUrl, questionTypeChartUrl, knowledgeChartUrl, abilityStructChartUrl, "最近3次", classId, studentId, subjectId);
                examViews.add(oneweekExamFragment);
            }
            if (studentReportDetailInfoBean.examData.examCount > 10) {//10
                String examGrowChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.examGrowChartUrl, 3);
                String questionTypeChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.questionTypeChartUrl, 3);
                String knowledgeChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.knowledgeChartUrl, 3);
                String abilityStructChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.abilityStructChartUrl, 3);
                StudentReportExamFragment onemonthExamFragment = StudentReportExamFragment.newInstance("10", examGrowChartUrl, questionTypeChartUrl, knowledgeChartUrl, abilityStructChartUrl, "最近10次", classId, studentId, subjectId);
                examViews.add(onemonthExamFragment);
            }
            if (studentReportDetailInfoBean.examData.examCount > 0) {//-1
                String examGrowChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.examGrowChartUrl, 4);
                String questionTypeChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.questionTypeChartUrl, 4);
                String knowledgeChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.knowledgeChartUrl, 4);
                String abilityStructChartUrl = ProcessExamUrl(studentReportDetailInfoBean.examData.abilityStructChartUrl, 4);
                StudentReportExamFragment onemonthExamFragment = StudentReportExamFragment.newInstance("-1", examGrowChartUrl, questionTypeChartUrl, knowledgeChartUrl, abilityStructChartUrl, "本学期", classId, studentId, subjectId);
                examViews.add(onemonthExamFragment);
            }
            // An offscreen limit equal to the page count keeps every exam page alive, so the pages
            // around the current one are not rebuilt on swipes.
            fragment_examine_viewpager.setOffscreenPageLimit(examViews.size());
            examAdapter = new ExamAdapter(getChildFragmentManager());
            fragment_examine_viewpager.setAdapter(examAdapter);
            // Only for counts from 4 to 10, where the pages are last-3 and term, the first page is
            // selected explicitly.
            if (studentReportDetailInfoBean.examData.examCount > 3 && studentReportDetailInfoBean.examData.examCount < 11) {//3
                fragment_examine_viewpager.setCurrentItem(0);
            }
            if (examViews.size() > 0) {
                //动画条
                RelativeLayout.LayoutParams examine_para = (RelativeLayout.LayoutParams) fragment_student_examine_cursor.getLayoutParams();
                // Same width rule as the homework cursor: screen width divided by the number of
                // exam pages.
                fragment_student_examine_cursor_Width = this.mScreenWidth / examViews.size();
                examine_para.width = fragment_student_examine_cursor_Width;
                fragment_student_examine_cursor.setLayoutParams(examine_para);
                examine_offset_from = 0;
                //初始化动画
                Matrix examine_matrix = new Matrix();
                examine_matrix.postTranslate(examine_offset_from, 0);
                fragment_student_examine_cursor.setImageMatrix(examine_matrix);
            }
        }
    }

    /**
     * Flags 1 to 4 add times=1, 3, 10 and -1 plus chartSuffix; any other flag returns an empty
     * string. The flag numbering differs from ProcessKnowledgeUrl, where 1 means times=3.
     */
    public String ProcessExamUrl(String url, int flag) {
        String urlNew = "";
        if (flag == 1) {
            urlNew = url + "&times=1" + chartSuffix;
        } else if (flag == 2) {
            urlNew = url + "&times=3" + chartSuffix;
        } else if (flag == 3) {
            urlNew = url + "&times=10" + chartSuffix;
        } else if (flag == 4) {
            urlNew = url + "&times=-1" + chartSuffix;
        }
        return urlNew;
    }

    public void getKnowledgeData() {
        // Uses the same examCount thresholds and page order as getExamData, but builds each page
        // from knowledgeData.knowledgeGenChartUrl and passes examCount to the page.
        if (studentReportDetailInfoBean != null && studentReportDetailInfoBean.examData != null) {
            if (studentReportDetailInfoBean.examData.examCount > 3) {//3
                // Flag 1 here maps to times=3 in ProcessKnowledgeUrl.
                String knowledgeGenChartUrl = ProcessKnowledgeUrl(studentReportDetailInfoBean.knowledgeData.knowledgeGenChartUrl, 1);
                StudentReportKnowledgeFeagment studentReportKnowledgeFeagment = StudentReportKnowledgeFeagment.newInstance(knowledgeGenChartUrl, classId, studentId, subjectId, "3", "最近3次", studentReportDetailInfoBean.examData.examCount);
                knowledgeViews.add(studentReportKnowledgeFeagment);
            }
            if (studentReportDetailInfoBean.examData.examCount > 10) {//10
                String knowledgeGenChartUrl = ProcessKnowledgeUrl(studentReportDetailInfoBean.knowledgeData.knowledgeGenChartUrl, 2);
                StudentReportKnowledgeFeagment studentReportKnowledgeFeagment = StudentReportKnowledgeFeagment.newInstance(knowledgeGenChartUrl, classId, studentId, subjectId, "10", "最近10次", studentReportDetailInfoBean.examData.examCount);
                knowledgeViews.add(studentReportKnowledgeFeagment);
            }
            if (studentReportDetailInfoBean.examData.examCount > 0) {//-1
                String knowledgeGenChartUrl = ProcessKnowledgeUrl(studentReportDetailInfoBean.knowledgeData.knowledgeGenChartUrl, 0);
                StudentReportKnowledgeFeagment studentReportKnowledgeFeagment = StudentReportKnowledgeFeagment.newInstance(knowledgeGenChartUrl, classId, studentId, subjectId, "-1", "本学期", studentReportDetailInfoBean.examData.examCount);
                knowledgeViews.add(studentReportKnowledgeFeagment);
            }
            // As with the exam pager, the limit keeps all knowledge pages created.
            fragment_knowledge_viewpager.setOffscreenPageLimit(knowledgeViews.size());
            knowledgeAdapter = new KnowledgeAdapter(getChildFragmentManager());
            fragment_knowledge_viewpager.setAdapter(knowledgeAdapter);
            if (studentReportDetailInfoBean.examData.examCount > 3 && studentReportDetailInfoBean.examData.examCount < 11) {//3
                fragment_knowledge_viewpager.setCurrentItem(0);
            }
            if (knowledgeViews.size() > 0) {
                //动画条
                RelativeLayout.LayoutParams knowledge_para = (RelativeLayout.LayoutParams) fragment_student_knowledge_cursor.getLayoutParams();
                fragment_student_knowledge_cursor_Width = this.mScreenWidth / knowledgeViews.size();
                knowledge_para.width = fragment_student_knowledge_cursor_Width;
                fragment_student_knowledge_cursor.setLayoutParams(knowledge_para);
                knowledge_offset_from = 0;
                //初始化动画
                Matrix knowledge_matrix = new Matrix();
                knowledge_matrix.postTranslate(knowledge_offset_from, 0);
                fragment_student_knowledge_cursor.setImageMatrix(knowledge_matrix);
            }
        }
    }

    /**
     * Flags 0, 1 and 2 add times=-1, 3 and 10 plus chartSuffix; other flags return an empty
     * string.
     */
    public String ProcessKnowledgeUrl(String url, int flag) {
        String urlNew = "";
        if (flag == 0) {
            urlNew = url + "&times=-1" + chartSuffix;
        } else if (flag == 1) {
            urlNew = url + "&times=3" + chartSuffix;
        } else if (flag == 2) {
            urlNew = url + "&times=10" + chartSuffix;
        }
        return urlNew;
    }

    /**
     * Returns null for null input, otherwise a new mutable list: "2763,2801" gives ["2763",
     * "2801"].
     */
    public ArrayList<String> getClassIds(String str) {
        ArrayList<String> classIds = null;
        if (str == null) {
            return null;
        } else {
            // String.split drops trailing empty parts, so "1,2," gives two entries, while an empty
            // string gives one empty entry.
            String[] arr = str.split(",");
            List<String> list = Arrays.asList(arr);
            classIds = new ArrayList<String>();
            for (String i : list) {
                classIds.add(i);
            }
        }
        return classIds;
    }

    /**
     * Instance initializers run in textual order, so currentTime is set before chartSuffix uses
     * it. It is captured once per fragment instance, so every chart URL this instance builds
     * carries the same timeSign.
     */
    private final long currentTime = System.currentTimeMillis();
    /**
     * Suffix carries the device, the app version name, and a timeSign of the time, a dash, and
     * Encrypter.encryptBySHA1 applied to the time concatenated with Encrypter.HTTP_KEY.
     */
    private String chartSuffix = "&device=android&versionName=" + MsxApplication.getInstance().getVersionName() + "&timeSign=" + currentTime + "-" + Encrypter.encryptBySHA1(currentTime + Encrypter.HTTP_KEY);
    private String JsonStr = "{\"ok\":true,\"serverTime\":1473229499,\"weekHwSubmitRate\":100,\"weekHwRightRate\":36,\"recentHomeworkDone\":{\"homeworkId\":2063,\"name\":\"\\u7b2c5\\u6b21\\u6570\\u5b66\\u8054\\u8003\",\"rightRate\":36},\"recentExamDone\":{\"examId\":4235,\"name\":\"\\u6570\\u5b66\\u7b2c\\u4e8c\\u6b21\\u8003\\u8bd5\",\"score\":60,\"classRank\":2,\"rateChange\":0,\"classIds\":\"2763\"},\"homeworkData\":{\"sectionData\":{\"once\":1,\"oneweek\":1,\"onemonth\":4,\"term\":4},\"rightChartUrl\":\"http:\\/\\/test2.api.school.example\\/yjymobile\\/html-student\\/student-report?teacherId=1319&classId=2763&studentId=92162&subjectId=1\"},\"examData\":{\"examCount\":2,\"examGrowChartUrl\":\"http:\\/\\/test2.api.school.example\\/yjymobile\\/html-student\\/exam-score-rank?teacherId=1319&classId=2763&studentId=92162&subjectId=1\",\"questionTypeChartUrl\":\"http:\\/\\/test2.api.school.example\\/yjymobile\\/html-student\\/questions-score-rate?teacherId=1319&classId=2763&studentId=92162&subjectId=1\",\"knowledgeChartUrl\":\"http:\\/\\/test2.api.school.example\\/yjymobile\\/html-student\\/knowledge-module?teacherId=1319&classId=2763&studentId=92162&subjectId=1\",\"abilityStructChartUrl\":\"http:\\/\\/test2.api.school.example\\/yjymobile\\/html-student\\/ability-structure-change?teacherId=1319&classId=2763&studentId=92162&subjectId=1\"},\"knowledgeData\":{\"knowledgeGenChartUrl\":\"http:\\/\\/test2.api.school.example\\/yjymobile\\/html-student\\/exam-knowledge-module?teacherId=1319&classId=2763&studentId=92162&subjectId=1\"}}";

    /**
     * 获得屏幕宽度
     */
    public int getScreenWidth() {
        // Uses getContext, so the fragment must be attached; it is called from initView during
        // onActivityCreated.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 左右滑动对应动画
     */
    public void viewpagerListener() {
        // onPageScrolled fires repeatedly while a swipe moves, so the cursor follows the finger in
        // short steps rather than jumping on page selection.
        fragment_student_homework_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position plus positionOffset is the fractional page; with a 360 px cursor,
                // position 1 and offset 0.25 give 360 × 1.25 = 450 px.
                homework_offset_to = fragment_student_homework_cursor_Width * (position + positionOffset);
                Animation animation = new TranslateAnimation(homework_offset_from, homework_offset_to, 0, 0);
                // fillAfter keeps the cursor at the end offset after each 100 ms animation instead
                // of snapping back to its layout position.
                animation.setFillAfter(true);
                animation.setDuration(100);
                fragment_student_homework_cursor.startAnimation(animation);
                // Storing the end as the next start makes each step continue from where the
                // previous one stopped.
                homework_offset_from = homework_offset_to;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        fragment_examine_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Same step logic as the homework cursor, using the exam cursor width and offsets.
                examine_offset_to = fragment_student_examine_cursor_Width * (position + positionOffset);
                Animation animation = new TranslateAnimation(examine_offset_from, examine_offset_to, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(100);
                fragment_student_examine_cursor.startAnimation(animation);
                examine_offset_from = examine_offset_to;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        fragment_knowledge_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Same step logic again, for the knowledge cursor.
                knowledge_offset_to = fragment_student_knowledge_cursor_Width * (position + positionOffset);
                Animation animation = new TranslateAnimation(knowledge_offset_from, knowledge_offset_to, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(100);
                fragment_student_knowledge_cursor.startAnimation(animation);
                knowledge_offset_from = knowledge_offset_to;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void initView() {
        // Every lookup uses rootView, so this must run after onCreateView.
        fragment_student_homework_viewpager = (AdaptionViewPager) rootView.findViewById(R.id.fragment_homework_viewpager);
        fragment_examine_viewpager = (AdaptionViewPager) rootView.findViewById(R.id.fragment_examine_viewpager);
        fragment_knowledge_viewpager = (AdaptionViewPager) rootView.findViewById(R.id.fragment_knowledge_viewpager);
        fragment_student_homework_cursor = (ImageView) rootView.findViewById(R.id.fragment_student_homework_cursor);
        fragment_student_examine_cursor = (ImageView) rootView.findViewById(R.id.fragment_student_examine_cursor);
        fragment_student_knowledge_cursor = (ImageView) rootView.findViewById(R.id.fragment_student_knowledge_cursor);
        //作业
        fragment_student_zhengqulv = (MyTextViewForTypefaceHNLTPL) rootView.findViewById(R.id.fragment_student_zhengqulv);
        fragment_student_homework_name = (MyTextViewForTypefaceZH) rootView.findViewById(R.id.fragment_student_homework_name);
        fragment_student_tijiaolv = (MyTextViewForTypefaceHNLTPL) rootView.findViewById(R.id.fragment_student_tijiaolv);
        fragment_student_homeworklv = (MyTextViewForTypefaceHNLTPL) rootView.findViewById(R.id.fragment_student_homeworklv);
        //考试
        fragment_student_kaoshiname = (MyTextViewForTypefaceZH) rootView.findViewById(R.id.fragment_student_kaoshiname);
        fragment_student_chengji = (MyTextViewForTypefaceHNLTPL) rootView.findViewById(R.id.fragment_student_chengji);
        fragment_student_paiming = (MyTextViewForTypefaceHNLTPL) rootView.findViewById(R.id.fragment_student_paiming);
        fragment_student_biandong = (MyTextViewForTypefaceHNLTPL) rootView.findViewById(R.id.fragment_student_biandong);
        fragment_student_biandong_symbol = (MyTextViewForTypefaceZH) rootView.findViewById(R.id.fragment_student_biandong_symbol);
        //作业、考试跳转列表
        fragment_student_btn_homeworkjilu = (ImageView) rootView.findViewById(R.id.fragment_student_btn_homeworkjilu);
        // Both record buttons route to onClick, which switches on the view id.
        fragment_student_btn_homeworkjilu.setOnClickListener(this);
        fragment_student_btn_kaoshijilu = (ImageView) rootView.findViewById(R.id.fragment_student_btn_kaoshijilu);
        fragment_student_btn_kaoshijilu.setOnClickListener(this);
        // Read here so the page builders, which run after the response, can size the cursors.
        this.mScreenWidth = getScreenWidth();
        fragment_student_homework_ll = (LinearLayout) rootView.findViewById(R.id.fragment_student_homework_ll);
        fragment_student_exam_rl = (RelativeLayout) rootView.findViewById(R.id.fragment_student_exam_rl);
        fragment_student_homework_pagerimg = rootView.findViewById(R.id.fragment_student_homework_pagerimg);
        fragment_student_exam_pagerimg = rootView.findViewById(R.id.fragment_student_exam_pagerimg);
        fragment_student_knowledge_pagerimg = rootView.findViewById(R.id.fragment_student_knowledge_pagerimg);
        fragment_student_homework_ll_button = (LinearLayout) rootView.findViewById(R.id.fragment_student_homework_ll_button);
        fragment_student_exam_ll_button = (LinearLayout) rootView.findViewById(R.id.fragment_student_exam_ll_button);
        fragment_student_knowledge_ll = (LinearLayout) rootView.findViewById(R.id.fragment_student_knowledge_ll);
        fragment_student_knowledge_line = (RelativeLayout) rootView.findViewById(R.id.fragment_student_knowledge_line);
    }

    public void setDetails(StudentReportDetailInfoBean bean) {
        if (bean != null) {
            // A homeworkId of 0 means no recent homework: the homework block and its button are
            // hidden and the placeholder shown.
            if (bean.recentHomeworkDone.homeworkId == 0) {
                fragment_student_homework_ll.setVisibility(View.GONE);
                fragment_student_homework_pagerimg.setVisibility(View.VISIBLE);
                fragment_student_homework_ll_button.setVisibility(View.GONE);
            }
            // An examId of 0 hides the exam block and its button and also shows the knowledge
            // placeholder and hides the knowledge line, since both depend on exams.
            if (bean.recentExamDone.examId == 0) {
                fragment_student_exam_rl.setVisibility(View.GONE);
                fragment_student_exam_pagerimg.setVisibility(View.VISIBLE);
                fragment_student_exam_ll_button.setVisibility(View.GONE);
                fragment_student_knowledge_pagerimg.setVisibility(View.VISIBLE);
                fragment_student_knowledge_line.setVisibility(View.GONE);
            }
            // The text views are still filled below even when their blocks were hidden.
            homeworkId = bean.recentHomeworkDone.homeworkId + "";
            examId = bean.recentExamDone.examId;
            // rightRate is an int, so it is shown without a fraction.
            fragment_student_zhengqulv.setText("" + bean.recentHomeworkDone.rightRate);
            fragment_student_zhengqulv.setTextSize(getTextSize("" + bean.recentHomeworkDone.rightRate));
            fragment_student_homework_name.setText("" + bean.recentHomeworkDone.name);
            // The int cast truncates, so a rate of 99.7 is shown as "99"; the same truncated
            // string picks the text size.
            fragment_student_tijiaolv.setText("" + (int) bean.weekHwSubmitRate);
            fragment_student_tijiaolv.setTextSize(getTextSize("" + (int) bean.weekHwSubmitRate));
            fragment_student_homeworklv.setText("" + (int) bean.weekHwRightRate);
            fragment_student_homeworklv.setTextSize(getTextSize("" + (int) bean.weekHwRightRate));
            fragment_student_kaoshiname.setText("" + bean.recentExamDone.name);
            // The score string from UtilMethod.getScore is used both as text and to choose the
            // size.
            fragment_student_chengji.setText(UtilMethod.getScore(bean.recentExamDone.score));
            fragment_student_chengji.setTextSize(getTextSize(UtilMethod.getScore(bean.recentExamDone.score)));
            fragment_student_paiming.setText("" + bean.recentExamDone.classRank);
            // Magnitude and sign go to separate views: a change of -3 shows "3" with "-", and 0
            // shows "0" with "+".
            fragment_student_biandong.setText("" + Math.abs(bean.recentExamDone.rateChange));
            fragment_student_biandong_symbol.setText(getSymbol(bean.recentExamDone.rateChange));
        }
    }

    /**
     * Zero counts as non-negative and gets "+".
     */
    public String getSymbol(int rateChange) {
        String result = "";
        if (rateChange >= 0) {
            result = "+";
        } else {
            result = "-";
        }
        return result;
    }

    /**
     * Length is checked first: five or more characters give 15, four give 18. Only shorter strings
     * are parsed with Float.valueOf; "100" gives 20 and "36" gives 24.
     */
    public int getTextSize(String num) {
        int result = 24;
        if (num.length() >= 5) {
            result = 15;
        } else if (num.length() == 4) {
            result = 18;
        } else if (Float.valueOf(num) >= 100) {
            result = 20;
        } else {
            result = 24;
        }
        return result;
    }

    /**
     * 获取所有知识点检错
     */
    public void getKnowledge() {
        // Tag 1 routes the reply to the knowledge branch of responseSuccess; times -1 and limit 5
        // are sent as strings, and no progress dialog is passed.
        HashMap<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("studentId", studentId);
        map.put("subjectId", subjectId);
        map.put("times", "-1");
        map.put("limit", "5");
        noHttpRequest.postFileOrStringRequest(1, "https://api.school.example/msx/student-report/wrong-knowledge", map, null, this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons open the same list screen with an empty fourth argument; the boolean picks
        // the exam list (true) or homework list (false), and the title is studentInfo plus a
        // suffix.
        switch (v.getId()) {
            case R.id.fragment_student_btn_homeworkjilu:
                StudentReportWorkExamList.launch(getActivity(), subjectId, classId, "", false,studentInfo+"作业");
                break;
            case R.id.fragment_student_btn_kaoshijilu:
                StudentReportWorkExamList.launch(getActivity(), subjectId, classId, "", true,studentInfo+"考试");
                break;
        }
    }


    /**
     * 作业列表适配器
     */
    class HomeWorkAdapter extends FragmentStatePagerAdapter {
        /**
         * Pages come from homeworkViews by position, and the count is that list's size.
         */
        public HomeWorkAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return homeworkViews.get(position);
        }

        @Override
        public int getCount() {
            return homeworkViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Delegates to the state adapter, which removes the page and keeps its saved state.
            super.destroyItem(container, position, object);
        }
    }


    /**
     * 考试列表适配器
     */
    class ExamAdapter extends FragmentPagerAdapter {
        /**
         * Pages come from examViews by position, and the count is that list's size.
         */
        public ExamAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return examViews.get(position);
        }

        @Override
        public int getCount() {
            return examViews.size();
        }

        /**
         * The empty body means this adapter does nothing when a page leaves the window, so the
         * page stays attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * 考试分析列表适配器
     */
    class KnowledgeAdapter extends FragmentPagerAdapter {
        /**
         * Pages come from knowledgeViews by position, and the count is that list's size.
         */
        public KnowledgeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return knowledgeViews.get(position);
        }

        @Override
        public int getCount() {
            return knowledgeViews.size();
        }

        /**
         * Empty like the exam adapter, so knowledge pages also stay attached when they leave the
         * window.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
