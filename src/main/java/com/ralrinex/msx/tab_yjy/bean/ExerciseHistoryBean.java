/*
 * History of operations on an exercise, plus its weak knowledge points. setData builds a fixed
 * sample that holds six history items.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class ExerciseHistoryBean extends BaseBean {

	public ArrayList<ExerciseHistoryItemBean> operationHistoryItemList;
	public ArrayList<ExerciseErrorKnowledgePointBean> errorKnowledgePointList;
	
	/**
	 * Returns a new bean on each call. Only operationHistoryItemList is filled, so
	 * errorKnowledgePointList stays null.
	 */
	public static ExerciseHistoryBean setData(){
		
		ArrayList<ExerciseHistoryItemBean> operationHistoryItemList = new ArrayList<ExerciseHistoryItemBean>();
		// Arguments follow the item constructor order: operationId, operationType, rightRate,
		// totalScore, getScore, operationDate, hasComment.
		operationHistoryItemList.add(new ExerciseHistoryItemBean("0", "1", "0.985", "100", "96", "1461229544", true));
		operationHistoryItemList.add(new ExerciseHistoryItemBean("0", "2", "0.985", "100", "96", "1461229544", false));
		operationHistoryItemList.add(new ExerciseHistoryItemBean("0", "1", "0.615", "100", "92", "1457020800", true));
		operationHistoryItemList.add(new ExerciseHistoryItemBean("0", "1", "0.435", "100", "96", "1461229544", false));
		operationHistoryItemList.add(new ExerciseHistoryItemBean("0", "3", "0.985", "100", "98", "1457020800", true));
		operationHistoryItemList.add(new ExerciseHistoryItemBean("0", "2", "0.815", "100", "93", "1461229544", false));
		
		ExerciseHistoryBean historyBean = new ExerciseHistoryBean();
		historyBean.operationHistoryItemList = operationHistoryItemList;
		
		return historyBean;
	}
}
