/*
 * Describes one exercise with its snapshots, weak knowledge points and big-question tree. The
 * single constructor fills the descriptive fields and the three lists.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class ExerciseBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	public String exerciseId;
	public String exerciseName;
	public String exerciseSubject;
	public String exerciseNum;
	public boolean isUnlocked;
	public ArrayList<ExerciseSnapshotBean> snapshotList;
	public ArrayList<ExerciseErrorKnowledgePointBean> errorKnowledgePointList;
	public ArrayList<ExerciseQuestionBigItemBean> questionBigItemList;
	public String paperId;
	public String subjectId;

	/**
	 * Stores the given lists by reference, so later changes to those lists show through this bean.
	 * isUnlocked, paperId and subjectId are not parameters and keep their defaults of false, null
	 * and null.
	 */
	public ExerciseBean(String exerciseId, String exerciseName, String exerciseSubject, String exerciseNum,
			ArrayList<ExerciseSnapshotBean> snapshotList, ArrayList<ExerciseErrorKnowledgePointBean> errorKnowledgePointList,
			ArrayList<ExerciseQuestionBigItemBean> questionItemList) {
		super();
		this.exerciseId = exerciseId;
		this.exerciseName = exerciseName;
		this.exerciseSubject = exerciseSubject;
		this.exerciseNum = exerciseNum;
		this.snapshotList = snapshotList;
		this.errorKnowledgePointList = errorKnowledgePointList;
		// The parameter named questionItemList is stored in questionBigItemList.
		this.questionBigItemList = questionItemList;
	}

}
