/*
 * Holds the result of one homework or test attempt: the paper identity, the score and rank, and
 * either a teacher comment or automatic statistics as selected by operationType. It also carries
 * the large-question list, the audio list and the knowledge points the student got wrong.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.week_exercise.bean.ObjectiveAudioBean;
import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class Exercise_HomeWork_TestBean extends BaseBean{
	private static final long serialVersionUID = 1L;

	public String paperId;
	public String name;
	public int duration;
	public String rightRate; //正确率
	public int myRank;
	public int operationType; //批改类型 1-老师 2-自动
	public CommentInfoBean commentInfo; //老师批改信息(type为1时,JS点评)
	public String operationId; //作答Id
	public int totalScore; //总分
	/**
	 * The current score is kept as text while totalScore is an int, so comparing them needs a
	 * parse first.
	 */
	public String getScore; //当前得分
	public StatisticInfoBean statisticInfo; //自动批改信息(type为2时)
	public ArrayList<ExerciseQuestionBigItemBean> questionBigItemList;
	public List<ObjectiveAudioBean> audioItemList; //语音列表
	
	public String exampaperId; //试卷ID
	
	//知识点列表
	public ArrayList<ExerciseErrorKnowledgePointBean> errorKnowledgePointList;


}
