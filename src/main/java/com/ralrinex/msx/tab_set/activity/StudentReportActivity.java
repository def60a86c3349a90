/*
 * Shows a student's report: a header with avatar, name, duties, class and student number, a row of
 * subject tabs, and a frame holding one StudentReportDetailsFragment per subject. onCreate reads
 * classId and studentId from saved user details, then posts them with request tag 0.
 * responseSuccess fills the header, builds the tabs and adds the first subject's fragment. Tab
 * clicks create each subject's fragment on first use, cache it by tab position, and swap fragments
 * by hiding and showing. As the scroll view moves, the header's height shrinks from rLHeight
 * toward lLHeight, and the scroll offset is restored after a new fragment is added.
 */
package com.ralrinex.msx.tab_set.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.msx.R;
import com.google.gson.Gson;
import com.ralrinex.msx.start.activity.BaseActivity;
import com.ralrinex.msx.tab_set.bean.StudentReportInfoBean;
import com.ralrinex.msx.tab_set.bean.StudentReportViewBean;
import com.ralrinex.msx.tab_set.bean.StudentSubjectListBean;
import com.ralrinex.msx.tab_set.bean.UserDetailBean;
import com.ralrinex.msx.util.DisplayImgUtil;
import com.ralrinex.msx.util.dialog.HttpProgressDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.sharedpreferences.UserMsgSharedpreferences;
import com.ralrinex.msx.util.view.CircleImageView;
import com.ralrinex.msx.util.view.SpecificScrollView;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPR;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudentReportActivity extends BaseActivity implements SpecificScrollView.OnScrollListener ,View.OnClickListener, NoHttpRequest.HttpResultWithTag{
    private CircleImageView student_report_image;
    private MyTextViewForTypefaceZH student_report_stuname;
    private MyTextViewForTypefaceZH student_report_stuzhiwei;
    private MyTextViewForTypefaceZH student_report_classinfo;
    private MyTextViewForTypefaceHNLTPR student_report_num;
    private LinearLayout student_report_middle_ll;
    private RelativeLayout student_report_rl;
    private LinearLayout Student_Report_LL;
    private FrameLayout student_report_framell;
    private ImageView student_report_back_top;
    private ImageView student_report_none;
    private LinearLayout student_report_mlinear;

    /**
     * Set when a tab click creates a new fragment. onWindowFocusChanged clears it after restoring
     * the scroll position.
     */
    private boolean isChange = false;
    /**
     * The position of the selected tab; clicks on that same tab are ignored.
     */
    private int CurrentIndex = 0;
    /**
     * One entry per tab, in subjectList order, so its index equals the tab position that
     * ClickDiscolor receives.
     */
    private List<StudentReportViewBean> SubjectsViews = new ArrayList<>();
    /**
     * Tab positions whose fragment has already been created; it holds the same positions as the
     * keys of fragments. Position 0 is added in responseSuccess.
     */
    private List<Integer> PositionList = new ArrayList<>();
    private HashMap<Integer,StudentReportDetailsFragment> fragments = new HashMap<>();

    /**
     * The fragment currently shown; switchContent hides it when another tab is chosen.
     */
    private Fragment mContent;
    private SpecificScrollView myScrollView;
    /**
     * The last scroll offset, kept so onWindowFocusChanged can restore it.
     */
    private int mScrollY;
    /**
     * The header's layout params, changed and reapplied on every scroll.
     */
    private ViewGroup.LayoutParams rLParams;
    /**
     * The full header height in pixels: 188dp, or 144dp when there is only one subject.
     */
    private int rLHeight;
    /**
     * The smallest height the header shrinks to: 44dp, or 0 when there is only one subject.
     */
    private int lLHeight ;
    private boolean isHide = true;

    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    String JsonStr = "{\"ok\":true,\"serverTime\":1473229378,\"name\":\"张三2\",\"avatar\":\"http:\\/\\/test.pic.report-service.example\\/2016\\/0820\\/135254-3800.jpg\",\"gender\":0,\"studentNo\":\"20160818002\",\"gradeName\":\"初三\",\"className\":\"1班\",\"dutyName\":\"班长,副班长,团委书记,学习委员,文艺委员,宣传委员,体育委员\",\"isMaster\":1,\"subjectList\":[{\"isSelfSubject\":1,\"subjectId\":\"7\",\"subjectName\":\"物理\"},{\"isSelfSubject\":1,\"subjectId\":\"5\",\"subjectName\":\"语文\"},{\"isSelfSubject\":1,\"subjectId\":\"1\",\"subjectName\":\"数学\"},{\"isSelfSubject\":0,\"subjectId\":\"15\",\"subjectName\":\"地理\"},{\"isSelfSubject\":0,\"subjectId\":\"14\",\"subjectName\":\"思品\"},{\"isSelfSubject\":0,\"subjectId\":\"13\",\"subjectName\":\"历史\"},{\"isSelfSubject\":0,\"subjectId\":\"12\",\"subjectName\":\"综合\"},{\"isSelfSubject\":0,\"subjectId\":\"11\",\"subjectName\":\"生物\"},{\"isSelfSubject\":0,\"subjectId\":\"9\",\"subjectName\":\"化学\"},{\"isSelfSubject\":0,\"subjectId\":\"3\",\"subjectName\":\"英语\"}]}";
    StudentReportInfoBean SimulateBean;
    /**
     * classId and studentId come from initDate and are sent both in the request and to every
     * fragment; studentName is set from the response and is the prefix of each fragment's label.
     */
    public String classId;
    public String studentId;
    public String studentName;
    /**
     * Views are found first so that initDate and getBasicInfo have what they need. initDate must
     * run before getBasicInfo, which reads classId and studentId; without saved user details these
     * stay null and are still sent.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_report);
        initView();
        initDate();
        getBasicInfo();

    }

    public void initView(){
        student_report_middle_ll = (LinearLayout) findViewById(R.id.student_report_middle_ll);
        Student_Report_LL = (LinearLayout) findViewById(R.id.student_report_ll);
        student_report_framell = (FrameLayout) findViewById(R.id.student_report_framell);
        myScrollView = (SpecificScrollView) findViewById(R.id.myScrollView);
        student_report_image = (CircleImageView) findViewById(R.id.student_report_image);
        student_report_stuname = (MyTextViewForTypefaceZH) findViewById(R.id.student_report_stuname);
        student_report_stuzhiwei = (MyTextViewForTypefaceZH) findViewById(R.id.student_report_stuzhiwei);
        student_report_classinfo = (MyTextViewForTypefaceZH) findViewById(R.id.student_report_classinfo);
        student_report_num = (MyTextViewForTypefaceHNLTPR) findViewById(R.id.student_report_num);
        student_report_back_top = (ImageView) findViewById(R.id.student_report_back_top);
        student_report_none = (ImageView) findViewById(R.id.student_report_none);
        student_report_back_top.setOnClickListener(this);
        myScrollView.setOnScrollListener(this);

        student_report_mlinear = (LinearLayout) findViewById(R.id.student_report_mlinear);
        student_report_rl = (RelativeLayout) findViewById(R.id.student_report_rl);
        // With a density of 3, 188dp becomes 564 px and 44dp becomes 132 px.
        rLParams = student_report_rl.getLayoutParams();
        rLHeight = dp2px(this, 188f);
        lLHeight = dp2px(this,44);

    }

    public void initDate(){
        String userDetailMsg = UserMsgSharedpreferences.getInstance().getUserDetailMsg();
        // Without saved user details, classId and studentId keep their previous values.
        if (!TextUtils.isEmpty(userDetailMsg)){
            UserDetailBean userDetailBean = new Gson().fromJson(userDetailMsg, UserDetailBean.class);
            classId = userDetailBean.classID;
            studentId = userDetailBean.studentID;
        }
    }

    public void getBasicInfo(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("classId",classId);
        map.put("studentId",studentId);
        // Tag 0 selects the matching case in responseSuccess; the progress dialog is passed along
        // with the request.
        noHttpRequest.postFileOrStringRequest(0, "https://api.report-service.example/msx/student-report/index-base", map, HttpProgressDialog.createDialog(this), this);
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        switch (requestTag) {
            case 0:
                // If the parsed bean is null, nothing happens. If subjectList is null, only the
                // header is filled. If subjectList is empty, the placeholder image is shown and
                // the content is pushed down 144dp.
                StudentReportInfoBean studentReportInfoBean = gson.fromJson(responseStr, StudentReportInfoBean.class);
                if (studentReportInfoBean != null){
                    setStudentInfo(studentReportInfoBean);
                    if (studentReportInfoBean.subjectList != null){
                        if (studentReportInfoBean.subjectList.size() > 0) {
                            student_report_none.setVisibility(View.GONE);
                            setMain_LL(studentReportInfoBean.subjectList);
                            // studentName is assigned after setMain_LL, but the tab listeners read
                            // it only when clicked, so they see the assigned value.
                            studentName = studentReportInfoBean.name;
                            String studentInfo = studentName+studentReportInfoBean.subjectList.get(0).subjectName;
                            // The first subject's fragment is registered at position 0 and becomes
                            // mContent. It is added directly rather than through switchContent,
                            // because no fragment is shown yet to hide.
                            StudentReportDetailsFragment srdf = StudentReportDetailsFragment.newInstance(classId,studentId,studentReportInfoBean.subjectList.get(0).subjectId,studentInfo);
                            PositionList.add(0);
                            fragments.put(0,srdf);
                            mContent = srdf;
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.add(R.id.student_report_framell, srdf);
                            ft.commit();
                        }else {
                            student_report_mlinear.setPadding(0,dp2px(this,144f),0,0);
                            student_report_none.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Failures are ignored, so the header and tabs stay empty.
     */
    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {

    }

    public void setStudentInfo(StudentReportInfoBean bean){
        if (bean != null){
            if (bean.avatar != null){
                // The avatar is loaded only when a URL is present; default_head_nor is given for
                // both of the displayImg image arguments.
                DisplayImgUtil.displayImg(this, student_report_image, bean.avatar, R.drawable.default_head_nor, R.drawable.default_head_nor);
            }
            student_report_stuname.setText(bean.name);
            student_report_stuzhiwei.setText(bean.dutyName);
            // Grade and class names are joined with no separator between them.
            student_report_classinfo.setText(bean.gradeName + bean.className);
            student_report_num.setText(bean.studentNo);
        }
    }

    /**
     * With one subject, no tabs are built and the header is fixed smaller: rLHeight is 144dp and
     * lLHeight is 0, so scrolling can collapse it fully, and the content padding equals rLHeight
     * so the content starts just below the header. With more subjects, each one inflates a tab
     * into Student_Report_LL, and the first tab's marker is shown.
     */
    public void setMain_LL(final List<StudentSubjectListBean> subjectList){
        if (subjectList != null){
            final List<StudentSubjectListBean> mList = new ArrayList<>();
            mList.addAll(subjectList);
            if (mList.size() == 1){
                isHide = false;
                lLHeight = 0;
                rLHeight = dp2px(this,144f);
                rLParams.height = rLHeight;
                student_report_rl.setLayoutParams(rLParams);
                student_report_mlinear.setPadding(0, rLHeight, 0, 0);
                student_report_back_top.setBackgroundResource(R.drawable.btn_report_back_special);
            }else {
                student_report_back_top.setBackgroundResource(R.drawable.btn_report_back);
                student_report_middle_ll.setVisibility(View.VISIBLE);
                for (int i = 0 ;i < mList.size();i++){
                    final int position = i;
                    final View view = LayoutInflater.from(this).inflate(R.layout.item_student_report_subjects, null);
                    TextView itemTv = (TextView)view.findViewById(R.id.item_tv);
                    itemTv.setText(mList.get(i).subjectName);
                    ImageView itemIv = (ImageView)view.findViewById(R.id.item_iv);
                    SubjectsViews.add(new StudentReportViewBean(itemTv,itemIv));

                    if (i == 0){
                        itemIv.setVisibility(View.VISIBLE);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A cached fragment is just shown. A new one is created, recorded in
                            // PositionList and fragments, and shown, and the content is made
                            // invisible until onWindowFocusChanged restores the scroll and shows
                            // it again. The lookup uses subjectList, which has the same order as
                            // the copied mList.
                            if (CurrentIndex != position){
                                  if (PositionList.contains(position)){
                                      switchContent(mContent,fragments.get(position));
                                  }else {
                                      String studentInfo = studentName + subjectList.get(position).subjectName;
                                      StudentReportDetailsFragment srdf = StudentReportDetailsFragment.newInstance(classId, studentId, subjectList.get(position).subjectId, studentInfo);
                                      isChange = true;
                                      student_report_mlinear.setVisibility(View.INVISIBLE);
                                      PositionList.add(position);
                                      fragments.put(position, srdf);
                                      switchContent(mContent, srdf);

                                  }
                                ClickDiscolor(position);
                                CurrentIndex = position;
                            }
                        }
                    });
                    Student_Report_LL.addView(view);
                }
            }

        }
    }
    /**
     * 切换Fragment
     */
    public void switchContent(Fragment from,  Fragment to){
        // If the target is already shown, nothing happens. mContent is updated before the
        // transaction; `to` is added on first use and shown again afterwards, while `from` is
        // hidden rather than removed, so its state is kept.
        if (mContent != to) {
            mContent = to;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.student_report_framell, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }
    /**
     * 改变色值显示
     */
    public void ClickDiscolor(int position){
        // Only the marker of the selected tab stays visible; every other tab's marker is set to
        // GONE.
        if (SubjectsViews != null && SubjectsViews.size() > 0){
            for (int i = 0; i < SubjectsViews.size();i++){
                if (i == position){
                    ((ImageView)SubjectsViews.get(i).item_iv).setVisibility(View.VISIBLE);
                }else {
                    ((ImageView)SubjectsViews.get(i).item_iv).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * No extras are passed, because the IDs come from saved user details in initDate.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, StudentReportActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The header height follows each scroll event through getHeight.
     */
    @Override
    public void onScroll(int scrollY) {
        mScrollY = scrollY;
        int HTemp = getHeight(scrollY);
        rLParams.height = HTemp;
        student_report_rl.setLayoutParams(rLParams);

    }

    /**
     * Subtracts the scroll offset from rLHeight, but never goes below lLHeight. With rLHeight 564
     * and lLHeight 132: y = 100 gives 464, and y = 500 gives 132, because 564 − 500 = 64 is not
     * above 132. A negative y, such as −20, yields 584, which is taller than rLHeight.
     */
    public int getHeight(int y) {
        int hetght = 0;
        if (rLHeight - y <= lLHeight) {
            hetght = lLHeight;
        } else if (y >= rLHeight) {
            hetght = rLHeight;
        } else {
            hetght = rLHeight - y;
        }
        return hetght;
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel: 44dp at a
     * density of 2.75 gives 121.5, which becomes 121.
     */
    public static int dp2px(Context ctx, float dpVal) {
        float density = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpVal * density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button in the header closes the screen.
            case R.id.student_report_back_top:
                finish();
                break;
        }
    }

    /**
     * The work is queued on the scroll view instead of run at once, and it acts only when focus is
     * gained. After a new fragment has been added, the scroll is restored once. The content is
     * made visible on every focus gain.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        // 这个方法，窗口焦点发生改变时会被触发，改变ScrollView的scrollTo的值
        super.onWindowFocusChanged(hasFocus);
        Log.i("hasFocus",""+hasFocus);
        myScrollView.post(new Runnable() {

            @Override
            public void run() {
                if (hasFocus){
                    //位置有改变
                    if (isChange) {
                        //滚动位置不超过头部收起后的高度差
                        if(mScrollY > (rLHeight - lLHeight)) {
                            // The offset is limited to rLHeight − lLHeight, where the header is
                            // fully collapsed: with 564 and 132 the limit is 432, so a saved
                            // mScrollY of 600 scrolls to 432 and 300 scrolls to 300.
                            myScrollView.scrollTo(0,rLHeight - lLHeight);
                        } else {
                            myScrollView.scrollTo(0, mScrollY);
                        }
                        isChange = false;
                    }
                    student_report_mlinear.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
