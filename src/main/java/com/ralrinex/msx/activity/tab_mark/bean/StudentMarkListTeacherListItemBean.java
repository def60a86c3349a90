/*
 * A Serializable entry of StudentMarkListBean.teacherItems. It has the same paper, report, date
 * and image-flag fields as the report entry, but no score, total or completion fields, and only
 * one textSize.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import java.io.Serializable;

public class StudentMarkListTeacherListItemBean implements Serializable {

    //成绩id
    public String reportID;
    // 电子试卷科目
    public String paperCourse;
    // 电子试卷册别
    public String paperBook;
    // 电子试卷类型(模拟测试,单元练习,阶段考试)
    public String paperName;
    // 电子试卷期号
    public String paperNumber;
    // 日期
    public String datetime;
    // 电子试卷id
    public String paperID;
    //是否上传附加图片(1,是;0,否)
    public int hasUpImage;

    //字体大小
    public int textSize;
}
