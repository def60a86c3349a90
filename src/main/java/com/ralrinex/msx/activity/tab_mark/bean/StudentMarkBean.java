/*
 * A paper to mark for a student: its ID, total score and name, plus big questions that each hold
 * small questions.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

import java.util.ArrayList;

/**
 * 给学生批阅
 */
public class StudentMarkBean extends BaseBean {
    public String paperID;
    public String paperScore;
    public String paperName;
    public ArrayList<StudentMarkBigItemBean> paperItems;
}
