/*
 * Holds the data for a topic-type exercise: the exercise items to answer, plus a list of objective
 * audio entries.
 */
package com.ralrinex.msx.tab_ctb.bean;

import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.week_exercise.bean.ObjectiveAudioBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：题型练习
 */
public class TopicExerciseBean extends BaseBean {
    public ArrayList<ErrorExerciseItemsBean> exerciseItems;
    public List<ObjectiveAudioBean> audioItemList;
}
