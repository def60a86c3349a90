/*
 * Result of an exercise attempt: the right rate, weak knowledge points, the exercise items and the
 * duration.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.tab_ctb.bean.ExerciseItem;
import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.List;

public class ExerciseResultBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	
    public String rightRate;
    public List<ExerciseErrorKnowledgePointBean> errorKnowledgePointList;
    public List<ExerciseItem> exerciseItemList;
    public int duration;
    
    /**
     * Leaves all four fields at their defaults: null for the string and the lists, 0 for duration.
     */
    public ExerciseResultBean(){
    	
    }
    
	/**
	 * duration is not a parameter and stays 0 here.
	 */
	public ExerciseResultBean(String rightRate,List<ExerciseErrorKnowledgePointBean> errorKnowledgePointList,
			List<ExerciseItem> exerciseItemList) {
		super();
		this.rightRate = rightRate;
		this.errorKnowledgePointList = errorKnowledgePointList;
		this.exerciseItemList = exerciseItemList;
	}

}
