package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

public class MySchoolBean implements Serializable{
//	json->	类型	描述

//	schoolName	String	所属学校名

//	schoolId	String	所属学校Id

//	schoolType	Int	学校类型，	1:公有学校  2：私有学校

//	sectionType	Int	所属学段，1,2,3-小学，初中，高中

//	studentId	String	学生id，业务参数，不需要修改

//	enableTime	String	当前学校启用时间

//	disableTime	String	当前学校禁用时间

//	studentNum	String	学号/学生编号，如果有1对1班级，本字段设为0，业务参数，不需要修改

//	isNewJoin	int	0：显示蒙层； 1：不显示蒙层

//	applyId		String		申请id（切换学校时新增）
	
//	is_current	boolean		是否是当前学校（切换学校时新增）
//	true：是，默认显示在第一行；false：不是
//
//	注意：历史学校不返回本字段或设为false



	public String schoolName;
	public String schoolId;
	/**
	 * Codes here are 1 public and 2 private, unlike HistoryRequestsBean.
	 */
	public int schoolType; // 学校类型, 1:学校公有,2:私人
	public int sectionType;// 所属学段，1,2,3-小学，初中，高中
	public String studentId;
	public String enableTime;
	public String disableTime;
	public String studentNum;
	/**
	 * 0 shows the overlay and 1 hides it; a missing value reads as 0.
	 */
	public int isNewJoin;
	public String applyId;
	
	/**
	 * Starts false, which is also the state for historical schools that omit the key.
	 */
	public boolean isCurrent = false;  // 是否是当前学校
	

}
