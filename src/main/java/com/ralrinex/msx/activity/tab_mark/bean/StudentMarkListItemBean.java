/*
 * A Serializable entry of StudentMarkListBean.reportItems. Paper descriptors, report ID, score,
 * total and date are strings, and hasUpImage is an int 1/0 flag while hasComplete is a string.
 * textSize and scoreTextSize are ints kept alongside the response fields.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import java.io.Serializable;

public class StudentMarkListItemBean implements Serializable {
    private static final long serialVersionUID = -5215803722008677461L;
    // 电子试卷科目
    public String paperCourse;
    // 电子试卷册别
    public String paperBook;
    // 电子试卷类型(模拟测试,单元练习,阶段考试)
    public String paperName;
    // 电子试卷期号
    public String paperNumber;
    // 电子试卷id
    public String paperID;
    // 成绩id
    public String reportID;
    // 得分
    public String myScore;
    // 日期
    public String datetime;
    //是否上传附加图片(1,是;0,否)
    public int hasUpImage;
    //未完成判卷用来判断是否可以点击进入代客文测
    public String hasComplete;
    //总分
    public String paperScore;
    //字体大小
    public int textSize;
    //字体大小
    public int scoreTextSize;

}
