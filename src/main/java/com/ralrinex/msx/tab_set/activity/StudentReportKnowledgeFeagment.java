/*
 * Shows one section of a student report: a web page loaded from the url argument, a title date,
 * and two blocks filled from network data. Arguments go in through newInstance and are read back
 * in onCreate. onActivityCreated binds the views, then posts two requests with the same parameter
 * map. responseSuccess tells the replies apart by tag: tag 0 becomes rows sorted by descending
 * wrongRate, and tag 1 fills a retractable view. Tapping the "more" row parses the ids to ints and
 * opens HighErrorKnowledgeActivity.
 */
package com.ralrinex.msx.tab_set.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peldevo.msx.R;
import com.ralrinex.msx.tab_set.bean.KnowledgeBean;
import com.ralrinex.msx.tab_set.bean.KnowledgeItemsBean;
import com.ralrinex.msx.tab_set.bean.StudentReportExamData;
import com.ralrinex.msx.util.UtilMethod;
import com.ralrinex.msx.util.dialog.ToastDialog;
import com.ralrinex.msx.util.http.NoHttpRequest;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceHNLTPL;
import com.ralrinex.msx.util.view_for_myfont.MyTextViewForTypefaceZH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudentReportKnowledgeFeagment extends StudentReportBaseFragment
        implements View.OnClickListener, NoHttpRequest.HttpResultWithTag {
    /**
     * Inflated in onCreateView, and every lookup in initView goes through it, so initView can only
     * run after onCreateView has returned.
     */
    private View rootView;
    private String url;//页面加载的链接
    public String classId;
    public String studentId;
    public String subjectId;
    public String times;
    public String TitleDate;
    /**
     * Not read here except in onClick, which passes it on unchanged to HighErrorKnowledgeActivity.
     */
    public int examCount;

    private WebView item_knowledge_webview;
    private RelativeLayout item_knowledge_more;
    private LinearLayout item_knowledge_ll;
    private LinearLayout item_knowledge_ll_zhishidian;
    private MyTextViewForTypefaceZH item_knowledge_title_date;

    /**
     * Stays null until a tag-1 reply with at least one exam knowledge item arrives, which is why
     * setUserVisibleHint checks it before use.
     */
    private StudentReportRetractableView item_knowledge_nengli;

    /**
     * Both requests share this one helper, and this fragment is the callback for both, so replies
     * are routed only by the integer tag passed with each post.
     */
    NoHttpRequest noHttpRequest = new NoHttpRequest();

    /**
     * Puts every value into a Bundle under a key equal to its field name; onCreate reads those
     * same keys, so renaming a key in one place requires renaming it in the other.
     */
    public static StudentReportKnowledgeFeagment newInstance(String url, String classId, String studentId, String subjectId, String times, String TitleDate, int examCount) {
        StudentReportKnowledgeFeagment f = new StudentReportKnowledgeFeagment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("classId", classId);
        args.putString("studentId", studentId);
        args.putString("subjectId", subjectId);
        args.putString("times", times);
        args.putString("TitleDate", TitleDate);
        args.putInt("examCount", examCount);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments every String field stays null and examCount stays 0; onClick then does
        // nothing because it requires all three ids to be non-null.
        if (args != null) {
            url = args.getString("url");
            classId = args.getString("classId");
            studentId = args.getString("studentId");
            subjectId = args.getString("subjectId");
            times = args.getString("times");
            TitleDate = args.getString("TitleDate");
            examCount = args.getInt("examCount");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the view is not attached here; the fragment framework
        // attaches the returned view to the container.
        rootView = inflater.inflate(R.layout.item_student_report_knowledge, null);
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before the requests are posted, because the response handlers add rows to the
        // layouts that initView looks up.
        initView();
        HashMap<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("studentId", studentId);
        map.put("subjectId", subjectId);
        map.put("times", times);
        // The same map, including limit "5", is sent with both requests.
        map.put("limit", "5");
        // Tag 0 is handled by the first case in responseSuccess and tag 1 by the second, so these
        // numbers must match the switch cases there.
        noHttpRequest.postFileOrStringRequest(0, "https://api.msx.example/msx/student-report/wrong-knowledge", map, null, this);
        noHttpRequest.postFileOrStringRequest(1, "https://api.msx.example/msx/student-report/exam", map, null, this);
    }

    @Override
    public void initView() {
        item_knowledge_webview = (WebView) rootView.findViewById(R.id.item_knowledge_webview);
        item_knowledge_more = (RelativeLayout) rootView.findViewById(R.id.item_knowledge_more);
        item_knowledge_title_date = (MyTextViewForTypefaceZH) rootView.findViewById(R.id.item_knowledge_title_date);
        item_knowledge_more.setOnClickListener(this);
        item_knowledge_ll = (LinearLayout) rootView.findViewById(R.id.item_knowledge_ll);
        item_knowledge_ll_zhishidian = (LinearLayout) rootView.findViewById(R.id.item_knowledge_ll_zhishidian);
        // Uses the url from the arguments; if no arguments were set, url is null here.
        setWebView(item_knowledge_webview, url);
        item_knowledge_title_date.setText(TitleDate);
    }

    /**
     * Exchange sort in place, in descending order: for each i, any later item with a larger
     * wrongRate is swapped into slot i. For example, rates [33,0,0,50,25] become [50,0,0,33,25],
     * then [50,33,0,0,25], then [50,33,25,0,0]. Items with equal rates are never swapped with each
     * other directly, but they can still change order through other swaps. The method returns the
     * same list it was given, and a null list throws.
     */
    public ArrayList<KnowledgeItemsBean> getOrderList(ArrayList<KnowledgeItemsBean> lists) {
        for (int i = 0; i < lists.size(); i++) {
            for (int j = i + 1; j < lists.size(); j++) {
                if (lists.get(i).wrongRate < lists.get(j).wrongRate) {
                    KnowledgeItemsBean tempKnowledgeItemsBean = lists.get(i);
                    lists.set(i, lists.get(j));
                    lists.set(j, tempKnowledgeItemsBean);
                }
            }
        }
        return lists;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_knowledge_more:
                // Integer.parseInt throws NumberFormatException if any id is not a decimal integer
                // string, so these ids must be numeric strings.
                if (studentId != null && classId != null && subjectId != null) {
                    HighErrorKnowledgeActivity.launch(getActivity(), Integer.parseInt(studentId), Integer.parseInt(classId), Integer.parseInt(subjectId), 2, examCount);
                }
                break;
        }
    }

    /**
     * Only appends rows and never clears item_knowledge_ll_zhishidian, so each call adds to
     * whatever rows are already there. Each row is given the full width and a height of 64dp,
     * converted to pixels for the current screen.
     */
    public void setHighKnowledge(List<KnowledgeItemsBean> knowledgeItemsBean) {
        if (knowledgeItemsBean != null) {
            for (KnowledgeItemsBean knowledge : knowledgeItemsBean) {
                View descView = LayoutInflater.from(getContext()).inflate(R.layout.item_student_knowledge_view, null);
                LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilMethod.dp2px(getContext(), 64));
                MyTextViewForTypefaceZH item_knowledge_listview_knowledgeName = (MyTextViewForTypefaceZH) descView.findViewById(R.id.item_knowledge_listview_knowledgeName);
                MyTextViewForTypefaceZH item_knowledge_listview_knowledgeModuleName = (MyTextViewForTypefaceZH) descView.findViewById(R.id.item_knowledge_listview_knowledgeModuleName);
                MyTextViewForTypefaceHNLTPL item_knowledge_listview_wrongRate = (MyTextViewForTypefaceHNLTPL) descView.findViewById(R.id.item_knowledge_listview_wrongRate);
                MyTextViewForTypefaceHNLTPL item_knowledge_listview_wrongRate_small = (MyTextViewForTypefaceHNLTPL) descView.findViewById(R.id.item_knowledge_listview_wrongRate_small);
                item_knowledge_listview_knowledgeName.setText(knowledge.knowledgeName);
                item_knowledge_listview_knowledgeModuleName.setText(knowledge.knowledgeModuleName);
                // The cast drops any fractional part, so a rate of 33.7 would show as "33".
                item_knowledge_listview_wrongRate.setText((int) knowledge.wrongRate + "");
                // The threshold is strict: a rate of exactly 50 gets the second color, and 51 gets
                // the first. Both text views in the row are set to the same color.
                if (knowledge.wrongRate > 50) {
                    item_knowledge_listview_wrongRate.setTextColor(Color.parseColor("#fe515d"));
                    item_knowledge_listview_wrongRate_small.setTextColor(Color.parseColor("#fe515d"));
                } else {
                    item_knowledge_listview_wrongRate.setTextColor(Color.parseColor("#232642"));
                    item_knowledge_listview_wrongRate_small.setTextColor(Color.parseColor("#232642"));
                }
                item_knowledge_ll_zhishidian.addView(descView, llparams);
            }
        }
    }


    private String JsonStr0 = "{\"ok\":true,\"serverTime\":1473229527,\"totalCount\":\"17\",\"knowledgeItems\":[{\"knowledgeId\":12871,\"knowledgeName\":\"\\u5468\\u4e09\\u6d4b\\u8bd5\\u5408\\u5e766\",\"knowledgeModuleId\":5741,\"knowledgeModuleName\":\"\\u7528\\u4ee3\\u6570\\u5f0f\\u63cf\\u8ff0\\u89c4\\u5f8b\\u65391\",\"wrongRate\":33},{\"knowledgeId\":5750,\"knowledgeName\":\"\\u6574\\u5f0f\\u7684\\u52a0\\u51cf\",\"knowledgeModuleId\":5753,\"knowledgeModuleName\":\"\\u53bb\\u62ec\\u53f7\\u6cd5\\u5219\",\"wrongRate\":0},{\"knowledgeId\":5750,\"knowledgeName\":\"\\u6574\\u5f0f\\u7684\\u52a0\\u51cf\",\"knowledgeModuleId\":5755,\"knowledgeModuleName\":\"\\u6574\\u5f0f\\u52a0\\u51cf\\u7684\\u8fd0\\u7b97\\u6cd5\\u5219\",\"wrongRate\":0},{\"knowledgeId\":5750,\"knowledgeName\":\"\\u6574\\u5f0f\\u7684\\u52a0\\u51cf\",\"knowledgeModuleId\":5756,\"knowledgeModuleName\":\"\\u5316\\u7b80\\u6c42\\u4ee3\\u6570\\u5f0f\\u503c\",\"wrongRate\":50},{\"knowledgeId\":5775,\"knowledgeName\":\"\\u56e0\\u5f0f\\u5206\\u89e3\",\"knowledgeModuleId\":5781,\"knowledgeModuleName\":\"\\u56e0\\u5f0f\\u5206\\u89e3\\u7684\\u5e94\\u7528\",\"wrongRate\":25}]}";
    private String JsonStr1 = "{\"ok\":true,\"serverTime\":1473229527,\"maxScore\":71,\"minScore\":60,\"maxRank\":2,\"minRank\":2,\"questionTypeItems\":[{\"name\":\"\\u5355\\u9009\\u9898\",\"num\":1},{\"name\":\"\\u5224\\u65ad\\u9898\",\"num\":2},{\"name\":\"\\u591a\\u9009\\u9898\",\"num\":3},{\"name\":\"\\u586b\\u7a7a\\u9898\",\"num\":4},{\"name\":\"\\u89e3\\u7b54\\u9898\",\"num\":5}],\"knowledgeItems\":[{\"name\":\"\\u6982\\u7387\\u521d\\u6b65\",\"num\":1},{\"name\":\"\\u5c3a\\u89c4\\u4f5c\\u56fe\",\"num\":2},{\"name\":\"\\u56e0\\u5f0f\\u5206\\u89e3\",\"num\":3},{\"name\":\"\\u8fd9\\u4e2a\\u77e5\\u8bc6\\u70b9\\u5f88\\u957f\",\"num\":4},{\"name\":\"\\u6d4b\\u8bd52\",\"num\":5},{\"name\":\"\\u5468\\u4e09\\u6d4b\\u8bd5\\u5408\\u5e766\",\"num\":6},{\"name\":\"\\u89d2\",\"num\":7},{\"name\":\"\\u76f4\\u7ebf\\u3001\\u5c04\\u7ebf\\u3001\\u7ebf\\u6bb5\",\"num\":8},{\"name\":\"\\u6574\\u5f0f\\u7684\\u52a0\\u51cf\",\"num\":9},{\"name\":\"\\u4e00\\u5143\\u4e00\\u6b21\\u65b9\\u7a0b\",\"num\":10},{\"name\":\"\\u4e0d\\u7b49\\u5f0f\",\"num\":11},{\"name\":\"\\u4e2d\\u5fc3\\u5bf9\\u79f0\",\"num\":12},{\"name\":null,\"num\":13}],\"abilityItems\":[{\"name\":\"\\u8bc6\\u8bb0\",\"num\":1},{\"name\":\"\\u7406\\u89e3\",\"num\":2},{\"name\":\"\\u7efc\\u5408\\u5206\\u6790\",\"num\":3},{\"name\":\"\\u5176\\u5b83\\u6807\\u8bb0\",\"num\":4},{\"name\":null,\"num\":5}],\"examKnowledgeItems\":[{\"name\":\"\\u6982\\u7387\\u521d\\u6b65\",\"num\":1},{\"name\":\"\\u5c3a\\u89c4\\u4f5c\\u56fe\",\"num\":2},{\"name\":\"\\u56e0\\u5f0f\\u5206\\u89e3\",\"num\":3},{\"name\":\"\\u8fd9\\u4e2a\\u77e5\\u8bc6\\u70b9\\u5f88\\u957f\",\"num\":4},{\"name\":\"\\u6d4b\\u8bd52\",\"num\":5},{\"name\":\"\\u5468\\u4e09\\u6d4b\\u8bd5\\u5408\\u5e766\",\"num\":6},{\"name\":\"\\u89d2\",\"num\":7},{\"name\":\"\\u76f4\\u7ebf\\u3001\\u5c04\\u7ebf\\u3001\\u7ebf\\u6bb5\",\"num\":8},{\"name\":\"\\u6574\\u5f0f\\u7684\\u52a0\\u51cf\",\"num\":9},{\"name\":\"\\u4e00\\u5143\\u4e00\\u6b21\\u65b9\\u7a0b\",\"num\":10},{\"name\":\"\\u4e0d\\u7b49\\u5f0f\",\"num\":11},{\"name\":\"\\u4e2d\\u5fc3\\u5bf9\\u79f0\",\"num\":12},{\"name\":null,\"num\":13}]}";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        String s = TitleDate;
        // This callback can fire before any tag-1 reply has built the view, hence the null check;
        // clickTo is called only when the fragment becomes invisible.
        if (!isVisibleToUser && item_knowledge_nengli != null) {
            item_knowledge_nengli.clickTo();
        }
    }

    @Override
    public void responseSuccess(int requestTag, String responseStr) {
        // A reply that arrives after the fragment has lost its context is dropped, because
        // building rows and views needs that context.
        if (getContext() == null) {
            return;
        }
        switch (requestTag) {
            case 0://最易错
                KnowledgeBean knowledgeBean = gson.fromJson(responseStr, KnowledgeBean.class);
                if (knowledgeBean != null) {
                    if (knowledgeBean.knowledgeItems != null) {
                        // Sorted first so rows are added from the highest wrong rate down; an
                        // absent knowledgeItems list adds no rows.
                        setHighKnowledge(getOrderList(knowledgeBean.knowledgeItems));
                    }
                }
                break;
            case 1://能力指标和知识点
                StudentReportExamData studentReportExamData = gson.fromJson(responseStr, StudentReportExamData.class);
                if (studentReportExamData != null) {
                    if (studentReportExamData.examKnowledgeItems != null && studentReportExamData.examKnowledgeItems.size() > 0) {
                        // Built with the item count, then filled with addTextNum in the order the
                        // server sent the items; an empty list skips creating the view entirely.
                        item_knowledge_nengli = new StudentReportRetractableView(getContext(), studentReportExamData.examKnowledgeItems.size());
                        // Every successful tag-1 reply with items adds a new view here, and
                        // item_knowledge_nengli then refers to the newest one.
                        item_knowledge_ll.addView(item_knowledge_nengli);
                        for (int i = 0; i < studentReportExamData.examKnowledgeItems.size(); i++) {
                            item_knowledge_nengli.addTextNum(studentReportExamData.examKnowledgeItems.get(i).name, studentReportExamData.examKnowledgeItems.get(i).num);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void responseFail(int requestTag, NoHttpRequest.ResultErrorBean errorBean) {
        // The same toast handles failures from both requests, since requestTag is not checked.
        ToastDialog.getInstance(getActivity()).show(errorBean.errorMsg);
    }

}
