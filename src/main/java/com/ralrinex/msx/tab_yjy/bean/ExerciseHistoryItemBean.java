/*
 * One entry in an exercise history, with its scores, rate and date all kept as strings.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class ExerciseHistoryItemBean extends BaseBean {

	public String totalScore;
	public String rightRate;
	public String getScore;
	public String operationId;
	public String operationType;//1做题、2购买
	public String operationDate;
	public int hasRead;
	public boolean hasComment;
	
	/**
	 * hasRead is not a parameter and starts at 0. The arguments come in a different order from the
	 * fields: operationId and operationType come first.
	 */
	public ExerciseHistoryItemBean(String operationId,String operationType,String rightRate,String totalScore,
			String getScore,String operationDate,boolean hasComment) {
		this.operationId = operationId;
		this.operationType = operationType;
		this.rightRate = rightRate;
		this.totalScore = totalScore;
		this.getScore = getScore;
		this.operationDate = operationDate;
		this.hasComment = hasComment;
	}
}
