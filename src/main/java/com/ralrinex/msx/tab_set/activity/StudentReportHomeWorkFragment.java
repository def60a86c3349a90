/*
 * Shows one homework report entry in one of two modes chosen by the isWeb argument: 1 fetches
 * homework details by POST and fills text views, 2 shows a WebView loaded with a given URL. The
 * two newInstance overloads match the two modes, one carrying ids for the request and one carrying
 * the URL. onCreate reads the arguments, onCreateView only inflates the layout, and
 * onActivityCreated binds the views, sets which container is visible and starts either the request
 * or the page load. The request reply arrives through responseSuccess, which parses it and writes
 * name, rate, paper and date text.
 */
package com.ralrinex.msx.tab_set.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_set.bean.StudentReportHomeworkBean;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.HashMap;

public class StudentReportHomeWorkFragment extends StudentReportBaseFragment implements NoHttpRequest.HttpResultWithTag {
    private View rootView;

    private WebView item_homework_webview;


    private MyTextViewForTypefaceZH item_homework_title_date;
    private MyTextViewForTypefaceZH item_homework_name;
    private MyTextViewForTypefaceZH item_homework_zhengquelv;
    private MyTextViewForTypefaceZH item_homework_shijuan_name;
    private MyTextViewForTypefaceZH item_homework_shijuan_no;
    private MyTextViewForTypefaceZH item_homework_shijuan_date;
    private LinearLayout item_homework_ll;

    public StudentReportHomeWorkFragment() {
    }

    private StudentReportHomeworkBean studentReportHomeworkBean;
    private String TitleDate;
    /**
     * getString returns null for a missing key, so when arguments exist but were made by the
     * id-based factory this becomes null rather than staying empty.
     */
    private String url = "";
    /**
     * Read with getInt, which gives 0 when absent; only 1 and 2 lead to any loading, and any other
     * value leaves both containers as the layout declares them.
     */
    private int isWeb;
    public String subjectId;
    public String studentId;
    public String classId;
    NoHttpRequest noHttpRequest = new NoHttpRequest();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            TitleDate = arguments.getString("titleDate");
            url = arguments.getString("url");
            subjectId = arguments.getString("subjectId");
            studentId = arguments.getString("studentId");
            classId = arguments.getString("classId");
            isWeb = arguments.getInt("isWeb");
        }

    }

    /**
     * Used for web mode: it stores no ids, so getHomeWorkinfo would send null values if isWeb were
     * 1.
     */
    public static StudentReportHomeWorkFragment newInstance(String titleDate, String url, int isWeb) {
        StudentReportHomeWorkFragment hview = new StudentReportHomeWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("titleDate", titleDate);
        bundle.putString("url", url);
        bundle.putInt("isWeb", isWeb);
        hview.setArguments(bundle);
        return hview;
    }

    /**
     * Used for request mode: it stores no URL, so isWeb 2 with this factory would pass null to
     * setWebView.
     */
    public static StudentReportHomeWorkFragment newInstance(String titleDate, String subjectId,String studentId,String classId, int isWeb) {
        StudentReportHomeWorkFragment hview = new StudentReportHomeWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("titleDate", titleDate);
        bundle.putString("subjectId", subjectId);
        bundle.putString("studentId", studentId);
        bundle.putString("classId", classId);
        bundle.putInt("isWeb", isWeb);
        hview.setArguments(bundle);
        return hview;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.item_student_report_homework, null);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here rather than in onCreateView, so every step below relies on
        // onCreateView having inflated rootView first.
        initView();
        // Only one container is shown at a time: the text layout for the request result or the
        // WebView for the page.
        if (isWeb == 1) {
            item_homework_ll.setVisibility(View.VISIBLE);
            item_homework_webview.setVisibility(View.GONE);
            getHomeWorkinfo();
        } else if(isWeb == 2){
            item_homework_ll.setVisibility(View.GONE);
            item_homework_webview.setVisibility(View.VISIBLE);
            setWebView(item_homework_webview, url);
        }
    }

    @Override
    public void initView() {
        item_homework_ll = (LinearLayout) rootView.findViewById(R.id.item_homework_ll);
        item_homework_webview = (WebView) rootView.findViewById(R.id.item_homework_webview);
        item_homework_title_date = (MyTextViewForTypefaceZH) rootView.findViewById(R.id.item_homework_title_date);
        item_homework_name = (MyTextViewForTypefaceZH) rootView.findViewById(R.id.item_homework_name);
        item_homework_zhengquelv = (MyTextViewForTypefaceZH) rootView.findViewById(R.id.item_homework_zhengquelv);
        item_homework_shijuan_name = (MyTextViewForTypefaceZH) rootView.findViewById(R.id.item_homework_shijuan_name);
        item_homework_shijuan_no = (MyTextViewForTypefaceZH) rootView.findViewById(R.id.item_homework_shijuan_no);
        item_homework_shijuan_date = (MyTextViewForTypefaceZH) rootView.findViewById(R.id.item_homework_shijuan_date);
        item_homework_title_date.setText(TitleDate);
    }



    /**
     * periodType is always sent as "1"; the other values come from the arguments, and tag 0
     * matches the only case handled in responseSuccess.
     */
    public void getHomeWorkinfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("studentId", studentId);
        map.put("subjectId", subjectId);
        map.put("periodType","1");
        String Url = "https://api.report-service.example/msx/student-report/homework";
        noHttpRequest.postFileOrStringRequest(0, Url, map, null, this);
    }

    // Longer or larger numbers get a smaller font size
    public int getTextSize(String string) {
        // Same length-then-value rule as the exam report but with larger sizes: "12345" gives 18,
        // "1234" gives 22, "100" gives 24 and "36" gives 32.
        int TextLength;
        if (string.length() >= 5) {
            TextLength = 18;
        } else if (string.length() == 4) {
            TextLength = 22;
        } else if (Float.valueOf(string) >= 100) {
            TextLength = 24;
        } else {
            TextLength = 32;
        }
        return TextLength;
    }

    private String JsonStr = "{\"ok\":true,\"serverTime\":1473229526,\"rightRate\":36,\"homeworkName\":\"\\u7b2c5\\u6b21\\u6570\\u5b66\\u8054\\u8003\",\"paperName\":\"\\u7b2c\\u4e00\\u6b21\\u6570\\u5b66\\u8054\\u8003\",\"paperNo\":\"051800015020804\",\"homeworkDate\":\"2016\\u5e7409\\u670806\\u65e5\"}";
    @Override
    public void responseSuccess(int requestTag, String result) {
        switch (requestTag) {
            case 0:
                StudentReportHomeworkBean studentReportHomeworkBean = gson.fromJson(result, StudentReportHomeworkBean.class);
                if (studentReportHomeworkBean != null) {
                    item_homework_name.setText(studentReportHomeworkBean.homeworkName);
                    // The (int) cast drops any fraction so a whole number is shown, and the same
                    // string picks the font size: a rate of 36 has two characters and is below
                    // 100, so it gets size 32.
                    item_homework_zhengquelv.setText("" + (int) studentReportHomeworkBean.rightRate);
                    item_homework_zhengquelv.setTextSize(getTextSize("" + (int) studentReportHomeworkBean.rightRate));
                    item_homework_shijuan_name.setText(studentReportHomeworkBean.paperName);
                    item_homework_shijuan_no.setText(studentReportHomeworkBean.paperNo);
                    item_homework_shijuan_date.setText(studentReportHomeworkBean.homeworkDate);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean e) {
        // Errors only show the message from the request helper; the text views keep their layout
        // defaults.
        ToastDialog.getInstance(getActivity()).show(e.errorMsg);
    }
}
