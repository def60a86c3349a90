/*
 * Shows one student's exam report for a class, subject and exam count: four WebViews load chart
 * pages whose URLs arrive as fragment arguments, and a POST request fetches score and rank
 * extremes plus question-type, knowledge and ability names. newInstance packs the arguments,
 * onCreate copies them into public fields, and onCreateView uses those fields to build the views,
 * start the chart loads and send the request. The reply comes back through responseSuccess, which
 * parses it into StudentReportExamData and fills text views and up to three
 * StudentReportRetractableView lists; hiding the fragment calls clickTo on whichever of those
 * lists exist.
 */
package com.ralrinex.msx.tab_set.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.start.activity.BaseFragment;
import com.ralrinex.msx.tab_set.bean.StudentReportExamData;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPL;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudentReportExamFragment extends BaseFragment implements NoHttpRequest.HttpResultWithTag{

    private View rootView;

    private WebView item_exam_web_chengji,item_exam_web_tixing,item_exam_web_zhishi,item_exam_web_nengli;


    private MyTextViewForTypefaceZH item_exam_title_data;

    private LinearLayout item_exam_ll_tixing,item_exam_ll_zhishi,item_exam_ll_nengli;

    /**
     * Kept parallel with urls: index i of each list belongs together, so the add order in initView
     * pairs each chart WebView with its URL.
     */
    private List<WebView> webViews = new ArrayList<>();

    private List<String> urls = new ArrayList<>();

    /**
     * Each stays null until setExamData gets a non-empty list for it, which is why
     * setUserVisibleHint checks each one before use.
     */
    private StudentReportRetractableView item_exam_rv_tixing,item_exam_retrac_zhishi,item_exam_retrac_nengli;

    private MyTextViewForTypefaceHNLTPL fragment_student_chengji_max,fragment_student_chengji_min,fragment_student_paiming_max,fragment_student_paiming_min;

    NoHttpRequest noHttpRequest = new NoHttpRequest();

    public StudentReportExamFragment() {
    }

    /**
     * Filled only from the argument bundle in onCreate; initView and getExamData read them later,
     * so they must be set before the view is created.
     */
    public String times;
    public String examGrowChartUrl;
    public String questionTypeChartUrl;
    public String knowledgeChartUrl;
    public String abilityStructChartUrl;
    public String TitleDate;
    public String classId;
    public String studentId;
    public String subjectId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments every field stays null, so the WebViews load null URLs and the request
        // sends null ids.
        if (arguments != null){
            times = arguments.getString("times");
            examGrowChartUrl = arguments.getString("examGrowChartUrl");
            questionTypeChartUrl =  arguments.getString("questionTypeChartUrl");
            knowledgeChartUrl = arguments.getString("knowledgeChartUrl");
            abilityStructChartUrl = arguments.getString("abilityStructChartUrl");
            TitleDate = arguments.getString("titleDate");
            classId = arguments.getString("classId");
            studentId = arguments.getString("studentId");
            subjectId = arguments.getString("subjectId");
        }

    }


    /**
     * The bundle keys must match the ones read in onCreate; the title is stored under "titleDate"
     * and read into TitleDate.
     */
    public static StudentReportExamFragment newInstance(String times,String examGrowChartUrl,String questionTypeChartUrl,
                                                        String knowledgeChartUrl,String abilityStructChartUrl,String titleDate,
                                                        String classId,String studentId,String subjectId){
        StudentReportExamFragment videoFragment = new StudentReportExamFragment();
        Bundle bundle = new Bundle();
        bundle.putString("times", times);
        bundle.putString("examGrowChartUrl", examGrowChartUrl);
        bundle.putString("questionTypeChartUrl",questionTypeChartUrl);
        bundle.putString("knowledgeChartUrl",knowledgeChartUrl);
        bundle.putString("abilityStructChartUrl",abilityStructChartUrl);
        bundle.putString("titleDate",titleDate);
        bundle.putString("classId",classId);
        bundle.putString("studentId",studentId);
        bundle.putString("subjectId",subjectId);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent means any layout parameters on the layout's root element
        // are not resolved against the container.
        rootView = inflater.inflate(R.layout.item_student_report_exam, null);
        // initView must run first: it assigns the text views that setExamData writes to once the
        // reply arrives.
        initView();
        getExamData();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }

    public void getExamData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("studentId", studentId);
        map.put("subjectId", subjectId);
        map.put("times", times);
        String Url = "https://api.report-service.example/msx/student-report/exam";
        // Tag 0 is the only tag responseSuccess handles; a reply with any other tag is ignored.
        noHttpRequest.postFileOrStringRequest(0, Url, map, null, this);
    }

    @Override
    public void initView() {
        item_exam_web_chengji = (WebView) rootView.findViewById(R.id.item_exam_web_chengji);
        item_exam_web_tixing = (WebView) rootView.findViewById(R.id.item_exam_web_tixing);
        item_exam_web_zhishi = (WebView) rootView.findViewById(R.id.item_exam_web_zhishi);
        item_exam_web_nengli = (WebView) rootView.findViewById(R.id.item_exam_web_nengli);
        // onCreateView can run again on the same instance when the view is recreated, so both
        // lists are emptied first; otherwise they would grow and the old, detached WebViews would
        // be configured again.
        webViews.clear();
        urls.clear();
        webViews.add(item_exam_web_chengji);
        webViews.add(item_exam_web_tixing);
        webViews.add(item_exam_web_zhishi);
        webViews.add(item_exam_web_nengli);
        urls.add(examGrowChartUrl);
        urls.add(questionTypeChartUrl);
        urls.add(knowledgeChartUrl);
        urls.add(abilityStructChartUrl);
        fragment_student_chengji_max = (MyTextViewForTypefaceHNLTPL) rootView.findViewById(R.id.fragment_student_chengji_max);
        fragment_student_chengji_min = (MyTextViewForTypefaceHNLTPL) rootView.findViewById(R.id.fragment_student_chengji_min);
        fragment_student_paiming_max = (MyTextViewForTypefaceHNLTPL) rootView.findViewById(R.id.fragment_student_paiming_max);
        fragment_student_paiming_min = (MyTextViewForTypefaceHNLTPL) rootView.findViewById(R.id.fragment_student_paiming_min);
        item_exam_title_data = (MyTextViewForTypefaceZH)rootView.findViewById(R.id.item_exam_title_data);
        item_exam_ll_tixing = (LinearLayout) rootView.findViewById(R.id.item_exam_ll_tixing);
        item_exam_ll_zhishi = (LinearLayout) rootView.findViewById(R.id.item_exam_ll_zhishi);
        item_exam_ll_nengli = (LinearLayout) rootView.findViewById(R.id.item_exam_ll_nengli);
        // JavaScript and a WebChromeClient are enabled on every chart view before loadUrl, so the
        // settings apply to the page being loaded.
        for (int i = 0; i < webViews.size(); i++){
            webViews.get(i).setOverScrollMode(WebView.OVER_SCROLL_NEVER);
            webViews.get(i).getSettings().setJavaScriptEnabled(true);
            webViews.get(i).setWebChromeClient(new WebChromeClient());
            webViews.get(i).loadUrl(urls.get(i));
        }
        item_exam_title_data.setText(TitleDate);
    }

    /**
     * Scores pass through UtilMethod.getScore before display, and the same string sets the font
     * size, so the size matches the text shown; ranks are used as given.
     */
    public void setExamData(StudentReportExamData bean) {
        fragment_student_chengji_max.setTextSize(getTextSize(UtilMethod.getScore(bean.maxScore)));
        fragment_student_chengji_max.setText(UtilMethod.getScore(bean.maxScore));

        fragment_student_chengji_min.setTextSize(getTextSize(UtilMethod.getScore(bean.minScore)));
        fragment_student_chengji_min.setText(UtilMethod.getScore(bean.minScore));

        fragment_student_paiming_max.setTextSize(getTextSize(bean.maxRank));
        fragment_student_paiming_max.setText(bean.maxRank);

        fragment_student_paiming_min.setTextSize(getTextSize(bean.minRank));
        fragment_student_paiming_min.setText(bean.minRank);
        // A null or empty list adds nothing and leaves the matching field null; the view is sized
        // with the full list count even when more than twelve items arrive.
        if (bean.questionTypeItems != null && bean.questionTypeItems.size()>0) {
            item_exam_rv_tixing = new StudentReportRetractableView(getContext(), bean.questionTypeItems.size());
            item_exam_ll_tixing.addView(item_exam_rv_tixing);
            for (int i = 0; i < bean.questionTypeItems.size(); i++) {
                // Only items 0 through 11 get a label, each taking the colour at its own index in
                // StudentReportRetractableView.colors; for a 13-item list the last name is
                // skipped.
                if(i<12) {
                    item_exam_rv_tixing.addText(bean.questionTypeItems.get(i).name, StudentReportRetractableView.colors[i]);
                }
            }
        }

        if (bean.knowledgeItems != null && bean.knowledgeItems.size()>0) {
            item_exam_retrac_zhishi = new StudentReportRetractableView(getContext(), bean.knowledgeItems.size());
            item_exam_ll_zhishi.addView(item_exam_retrac_zhishi);
            for (int i = 0; i < bean.knowledgeItems.size(); i++) {
                if(i<12) {
                    item_exam_retrac_zhishi.addText(bean.knowledgeItems.get(i).name, StudentReportRetractableView.colors[i]);
                }
            }
        }

        if (bean.abilityItems != null && bean.abilityItems.size()>0) {
            item_exam_retrac_nengli = new StudentReportRetractableView(getContext(), bean.abilityItems.size());
            item_exam_ll_nengli.addView(item_exam_retrac_nengli);
            for (int i = 0; i < bean.abilityItems.size(); i++) {
                if(i<12) {
                    item_exam_retrac_nengli.addText(bean.abilityItems.get(i).name, StudentReportRetractableView.colors[i]);
                }
            }
        }
    }

    // Longer or larger numbers get a smaller font size
    public int getTextSize(String num){
        // Length is checked before the numeric value, so strings of four or more characters never
        // reach Float.valueOf: "12345" gives 15, "1234" gives 18, "100" gives 20 and "71" gives
        // 24.
        int size;
        if(num.length() >= 5){
            size = 15;
        }else if(num.length() == 4){
            size = 18;
        }else if(Float.valueOf(num) >= 100){
            size = 20;
        }else{
            size = 24;
        }
        return size;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the fragment becomes hidden and calls clickTo on each list that
        // setExamData has built; it may be called before the views exist, which the null checks
        // allow for.
        if (!isVisibleToUser) {
            if (item_exam_rv_tixing != null)
                item_exam_rv_tixing.clickTo();
            if (item_exam_retrac_zhishi != null)
                item_exam_retrac_zhishi.clickTo();
            if (item_exam_retrac_nengli != null)
                item_exam_retrac_nengli.clickTo();
        }
    }

    private String JsonStr = "{\"ok\":true,\"serverTime\":1473229527,\"maxScore\":71,\"minScore\":60,\"maxRank\":2,\"minRank\":2,\"questionTypeItems\":[{\"name\":\"\\u5355\\u9009\\u9898\",\"num\":1},{\"name\":\"\\u5224\\u65ad\\u9898\",\"num\":2},{\"name\":\"\\u591a\\u9009\\u9898\",\"num\":3},{\"name\":\"\\u586b\\u7a7a\\u9898\",\"num\":4},{\"name\":\"\\u89e3\\u7b54\\u9898\",\"num\":5}],\"knowledgeItems\":[{\"name\":\"\\u6982\\u7387\\u521d\\u6b65\",\"num\":1},{\"name\":\"\\u5c3a\\u89c4\\u4f5c\\u56fe\",\"num\":2},{\"name\":\"\\u56e0\\u5f0f\\u5206\\u89e3\",\"num\":3},{\"name\":\"\\u8fd9\\u4e2a\\u77e5\\u8bc6\\u70b9\\u5f88\\u957f\",\"num\":4},{\"name\":\"\\u6d4b\\u8bd52\",\"num\":5},{\"name\":\"\\u5468\\u4e09\\u6d4b\\u8bd5\\u5408\\u5e766\",\"num\":6},{\"name\":\"\\u89d2\",\"num\":7},{\"name\":\"\\u76f4\\u7ebf\\u3001\\u5c04\\u7ebf\\u3001\\u7ebf\\u6bb5\",\"num\":8},{\"name\":\"\\u6574\\u5f0f\\u7684\\u52a0\\u51cf\",\"num\":9},{\"name\":\"\\u4e00\\u5143\\u4e00\\u6b21\\u65b9\\u7a0b\",\"num\":10},{\"name\":\"\\u4e0d\\u7b49\\u5f0f\",\"num\":11},{\"name\":\"\\u4e2d\\u5fc3\\u5bf9\\u79f0\",\"num\":12},{\"name\":null,\"num\":13}],\"abilityItems\":[{\"name\":\"\\u8bc6\\u8bb0\",\"num\":1},{\"name\":\"\\u7406\\u89e3\",\"num\":2},{\"name\":\"\\u7efc\\u5408\\u5206\\u6790\",\"num\":3},{\"name\":\"\\u5176\\u5b83\\u6807\\u8bb0\",\"num\":4},{\"name\":null,\"num\":5}],\"examKnowledgeItems\":[{\"name\":\"\\u6982\\u7387\\u521d\\u6b65\",\"num\":1},{\"name\":\"\\u5c3a\\u89c4\\u4f5c\\u56fe\",\"num\":2},{\"name\":\"\\u56e0\\u5f0f\\u5206\\u89e3\",\"num\":3},{\"name\":\"\\u8fd9\\u4e2a\\u77e5\\u8bc6\\u70b9\\u5f88\\u957f\",\"num\":4},{\"name\":\"\\u6d4b\\u8bd52\",\"num\":5},{\"name\":\"\\u5468\\u4e09\\u6d4b\\u8bd5\\u5408\\u5e766\",\"num\":6},{\"name\":\"\\u89d2\",\"num\":7},{\"name\":\"\\u76f4\\u7ebf\\u3001\\u5c04\\u7ebf\\u3001\\u7ebf\\u6bb5\",\"num\":8},{\"name\":\"\\u6574\\u5f0f\\u7684\\u52a0\\u51cf\",\"num\":9},{\"name\":\"\\u4e00\\u5143\\u4e00\\u6b21\\u65b9\\u7a0b\",\"num\":10},{\"name\":\"\\u4e0d\\u7b49\\u5f0f\",\"num\":11},{\"name\":\"\\u4e2d\\u5fc3\\u5bf9\\u79f0\",\"num\":12},{\"name\":null,\"num\":13}]}";
    @Override
    public void responseSuccess(int requestTag, String result) {
        // A reply that arrives after the fragment has left its host is dropped, since setExamData
        // needs getContext() to build the list views.
        if (getContext() == null) {
            return;
        }
        switch (requestTag) {
            case 0:
                // Parsed with the gson field from BaseFragment; a null result leaves the screen as
                // it is.
                StudentReportExamData bean1 = gson.fromJson(result, StudentReportExamData.class);
                if (bean1 != null) {
                    setExamData(bean1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean e) {
        // Failures for any tag only show the error message from the request helper; the screen
        // keeps whatever it already shows.
        ToastDialog.getInstance(getActivity()).show(e.errorMsg);
    }
}
