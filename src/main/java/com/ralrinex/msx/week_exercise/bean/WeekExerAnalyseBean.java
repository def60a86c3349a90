/*
 * Analysis result for one weekly exercise, with private fields behind plain getters and setters.
 * Counts, rate, time and flags use wrapper types, so they stay null until set, while both lists
 * start out empty. Setters store lists by reference and getters return those live lists, so adding
 * to a returned list changes this bean.
 */
package com.ralrinex.msx.week_exercise.bean;

import com.ralrinex.msx.tab_yjy.week_exercise.bean.WeekExerAnalyseImgBean;

import java.util.ArrayList;

public class WeekExerAnalyseBean {
	private String weekName;         //周周练名称
	private String subjectId;        //学科ID
	private String subjectName;      //学科名称
	private String exerciseNum;      //做题次数
	/**
	 * Boxed, so an unset value is null, and a condition such as if (getHasComment()) throws
	 * NullPointerException until a value has been set.
	 */
	private Boolean hasComment;      //是否有评语
	private Boolean hasReadComment;  //是否已读评语
	/**
	 * Also boxed: reading it into an int before it is set throws NullPointerException.
	 */
	private Integer rightRate;       //正确率（0-100）
	private Integer spendTime;       //消耗时间（秒）
	private Integer itemsCount;      //题目总数
	private Integer commontsCount;   //评语总数
	
	//答题卡图片集合
	private ArrayList<WeekExerAnalyseImgBean> answerImages = new ArrayList<WeekExerAnalyseImgBean>();
	
	private String errorPoints;      //考点分析(错误知识点列表，格式：知识点名称,知识点名称)
	
	//大题分析集合
	private ArrayList<WeekExerAnalyseBigTopicBean> bigItemList = new ArrayList<WeekExerAnalyseBigTopicBean>();
	
	public String getWeekName() {
		return weekName;
	}
	public void setWeekName(String weekName) {
		this.weekName = weekName;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public String getExerciseNum() {
		return exerciseNum;
	}
	public void setExerciseNum(String exerciseNum) {
		this.exerciseNum = exerciseNum;
	}
	public Boolean getHasComment() {
		return hasComment;
	}
	public void setHasComment(Boolean hasComment) {
		this.hasComment = hasComment;
	}
	public Boolean getHasReadComment() {
		return hasReadComment;
	}
	public void setHasReadComment(Boolean hasReadComment) {
		this.hasReadComment = hasReadComment;
	}
	public Integer getRightRate() {
		return rightRate;
	}
	public void setRightRate(Integer rightRate) {
		this.rightRate = rightRate;
	}
	public Integer getSpendTime() {
		return spendTime;
	}
	public void setSpendTime(Integer spendTime) {
		this.spendTime = spendTime;
	}
	public Integer getItemsCount() {
		return itemsCount;
	}
	public void setItemsCount(Integer itemsCount) {
		this.itemsCount = itemsCount;
	}
	public Integer getCommontsCount() {
		return commontsCount;
	}
	public void setCommontsCount(Integer commontsCount) {
		this.commontsCount = commontsCount;
	}
	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<WeekExerAnalyseImgBean> getAnswerImages() {
		return answerImages;
	}
	/**
	 * Stores the given list itself; passing null replaces the initial empty list, after which
	 * getAnswerImages returns null.
	 */
	public void setAnswerImages(ArrayList<WeekExerAnalyseImgBean> answerImages) {
		this.answerImages = answerImages;
	}
	public String getErrorPoints() {
		return errorPoints;
	}
	public void setErrorPoints(String errorPoints) {
		this.errorPoints = errorPoints;
	}
	public ArrayList<WeekExerAnalyseBigTopicBean> getBigItemList() {
		return bigItemList;
	}
	/**
	 * Same rule as setAnswerImages: the caller's list is kept as is, and null is stored.
	 */
	public void setBigItemList(
			ArrayList<WeekExerAnalyseBigTopicBean> bigItemList) {
		this.bigItemList = bigItemList;
	}
	
	
}
