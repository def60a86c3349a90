/*
 * A student's paper awaiting review: its descriptors and grade, an array of image strings, read
 * and completion states as strings, and the report ID once the paper is completed.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

/**
 * 学生-》评测-》代客文测（详情）
 */
public class StudentMarkSearchBean extends BaseBean {
    public String paperID;
    public String paperName;
    public String paperCourse;
    public String paperBook;
    public String paperNumber;
    public String paperGrade;
    public String[] paperImages;
    //批阅状态 0-未读 1-已读
    public String readState;
    //完成状态 0-未完成
    public String completeState;
    //已完成报告的ID
    public String completeReportID;
}
