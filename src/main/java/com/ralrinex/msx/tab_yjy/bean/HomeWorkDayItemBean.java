/*
 * One day in the homework list: status counts for that day and the subjects under it, plus the row
 * state for expanding it (isUnfold and height).
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeWorkDayItemBean implements Serializable {
	private static final long serialVersionUID = -1636766999746001114L;

	public long datetime;

	public int unReadNum;// 未读个数

	public int hasReadNum;// 已读个数

	public int unAnswerNum;// 未答个数

	public int overdueNum;// 过期个数

	public int undoneNum;// 未做数量

	public int accomplishNum;// 已批数量
	
	public int height;//当item点击伸缩后在列表中的item 空间长度，默认为0，注意手动设置赋值
	/*
	 * -----------------表格专有变量--------------------
	 */
	
	public boolean isUnfold = false;//是否处于展开状态;
	
	/**
	 * subjectItems has no initializer and stays null until it is assigned. subjectList, below it,
	 * starts as an empty list.
	 */
	public List<HomeWorkSubjectItemBean> subjectItems;
	
	
	/*
	 * -----------------非表格变量--------------------
	 */
	public List<HomeWorkSubjectItemBean> subjectList = new ArrayList<HomeWorkSubjectItemBean>();
	
}
