/*
 * Full result of one finished exam, homework or exercise: the student's score, rank and duration,
 * the big-question tree, group statistics, weak knowledge points, the teacher comment, audio
 * items, and answer and paper images. It gathers most of the other beans of this package into one
 * object. Scores come in mixed types here: getScore and rightRate are strings, while totalScore is
 * an int.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;
import com.ralrinex.msx.week_exercise.bean.ObjectiveAudioBean;

import java.util.ArrayList;
import java.util.List;

public class ExamHomeworkExerciseBean extends BaseBean {
	private static final long serialVersionUID = 1L;	
	public int myRank;
	public String rightRate;
	public String getScore;
	public int totalScore;
	public int duration;
	public ArrayList<ExerciseQuestionBigItemBean> questionBigItemList;
	public StatisticInfoBean statisticInfo;
	public ArrayList<ExerciseErrorKnowledgePointBean> errorKnowledgePointList;
	public CommentInfoBean commentInfo;
	public int operationType;
	public String operationId;
	public String exampaperId;
	public String paperId;
	public String name;
	public int isOneOnOne;
	public List<ObjectiveAudioBean> audioItemList;
	public ArrayList<JsMarkBean> answerImages;
	public ArrayList<String> paperImages;

}
