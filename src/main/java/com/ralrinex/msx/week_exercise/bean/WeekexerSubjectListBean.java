package com.ralrinex.msx.week_exercise.bean;

import com.ralrinex.msx.tab_yjy.bean.SubjectItemBean;
import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

/**
 * 【学生周练】科目列表
 */
public class WeekexerSubjectListBean extends BaseBean {

    /**
     * subjectList
     * -subjectId：科目id
     */
    public ArrayList<SubjectItemBean> subjectList;
}
