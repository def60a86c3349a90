/*
 * Analysis of one big item: its id, right rate, title and small-item results, held in private
 * fields with getters and setters. The wrapper fields stay null until set, and the small-item list
 * starts empty and is handed out by reference.
 */
package com.ralrinex.msx.week_exercise.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WeekExerAnalyseBigTopicBean implements Serializable{
	private Integer bigItemId;        //大题编号
	private Integer rightRate;        //正确率                (0-100)
	private String bigItemTitle;      //大题标题
	//小题集合
	private ArrayList<WeekExerAnalyseSmallItem> smallItemList = new ArrayList<WeekExerAnalyseSmallItem>();
	
	public Integer getBigItemId() {
		return bigItemId;
	}
	public void setBigItemId(Integer bigItemId) {
		this.bigItemId = bigItemId;
	}
	public Integer getRightRate() {
		return rightRate;
	}
	public void setRightRate(Integer rightRate) {
		this.rightRate = rightRate;
	}
	public String getBigItemTitle() {
		return bigItemTitle;
	}
	public void setBigItemTitle(String bigItemTitle) {
		this.bigItemTitle = bigItemTitle;
	}
	public ArrayList<WeekExerAnalyseSmallItem> getSmallItemList() {
		return smallItemList;
	}
	/**
	 * Replaces the list with the caller's own instance; null is stored unchanged, and
	 * getSmallItemList then returns null.
	 */
	public void setSmallItemList(ArrayList<WeekExerAnalyseSmallItem> smallItemList) {
		this.smallItemList = smallItemList;
	}
	
	
	
}
