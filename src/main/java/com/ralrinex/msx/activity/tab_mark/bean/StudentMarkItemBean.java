/*
 * A Serializable summary of one student assessment: the paper's book, course, name and number, the
 * score, month and day kept in separate fields, and the paper and report IDs.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import java.io.Serializable;

/**
 * 学生评测
 */
public class StudentMarkItemBean implements Serializable {
    private static final long serialVersionUID = -5215803722008677461L;

    public String paperBook;
    public String paperCourse;
    public String paperName;
    public String paperNumber;

    public String myScore;

    public String dateMonth;
    public String dateDay;

    public String paperID;
    public String reportID;
}
