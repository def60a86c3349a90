/*
 * The result of one student's report: IDs, paper name, score, rank and class top score as strings,
 * myFeat as a double, and the big questions with per-question correctness. myFeat has the same
 * double type that changeDouble formats on the teacher screen.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

import java.util.ArrayList;

public class StudentMarkResultBean extends BaseBean {
    public String reportID;
    /**
     * 试卷id
     */
    public String paperID;
    /**
     * 名称
     */
    public String paperName;
    /**
     * 成绩
     */
    public String myScore;
    /**
     * 排名
     */
    public String myRank;
    /**
     * 班级最高分
     */
    public String classMaxScore;
    /**
     * 特征值
     */
    public double myFeat;

    public ArrayList<StudentMarkResultBigBean> paperItems;
}
