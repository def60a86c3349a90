/*
 * Holds the detail of one question in a test report: its IDs, title, answer as a list of strings
 * plus an HTML form, the analysis, difficulty and counters kept as text, and two lists of video
 * entries.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

import java.util.ArrayList;

/**
 * 测评报告-做题报告详情页面
 */
public class MarkTestDetailBean extends BaseBean {
    public String topicID;
    public String smallID;
    public String title;
    public ArrayList<String> answer;
    public String answerHtml;
    public String analyze;
    // 题目难易度 0-5
    public String difficultyStar;
    // 作答次数
    public String exerciseCount;
    // 加入错题本状态 1-成功 2-已经加入
    public String isAddErrorbook;
    /**
     * Knowledge entries name their title field title, while video entries use videoTitle.
     */
    public ArrayList<MarkTestDetailKnowledgeVideoBean> knowledgeItems;
    public ArrayList<MarkTestDetailVideoBean> videoItems;
}
