/*
 * Holds one homework's right rate with its homework name, paper name, paper number and date, the
 * number and date kept as unparsed text.
 */
package com.ralrinex.msx.tab_set.bean;

public class StudentReportHomeworkBean {

	//作业情况
	
	public float rightRate;
	public String homeworkName;
	public String paperName;
	public String paperNo;
	public String homeworkDate;

	public StudentReportHomeworkBean(float rightRate, String homeworkName, String paperName, String paperNo,
			String homeworkDate) {
		super();
		this.rightRate = rightRate;
		this.homeworkName = homeworkName;
		this.paperName = paperName;
		this.paperNo = paperNo;
		this.homeworkDate = homeworkDate;
	}
	

	/**
	 * Builds one sample record with a right rate of 60; each call returns a new object.
	 */
	public static StudentReportHomeworkBean setData() {
		//添加数据测试用
		return new StudentReportHomeworkBean(60f, "数学勾股定理XX作业", "第三单元水平测试试卷（乙卷）", "123456798", "2016年7月4日");
	}
	
	
}
