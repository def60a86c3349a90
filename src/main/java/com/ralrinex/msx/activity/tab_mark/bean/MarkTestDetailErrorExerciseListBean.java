/*
 * Pairs a question's smallID with a list of similar exercises, reusing the ErrorExerciseItemsBean
 * type from the error-topic package.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import com.ralrinex.msx.activity.bean.BaseBean;
import com.ralrinex.msx.activity.tab_error_topic.bean.ErrorExerciseItemsBean;

import java.util.ArrayList;

/**
 * 测评报告- 做题报告详情--错题相似
 */
public class MarkTestDetailErrorExerciseListBean extends BaseBean {
    public String smallID;
    public ArrayList<ErrorExerciseItemsBean> exerciseItems;
}
