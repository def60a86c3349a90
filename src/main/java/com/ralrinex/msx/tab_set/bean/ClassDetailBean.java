package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

//[{“classId”:“123456”, “className”:“+四X班”,“startTime”:“2015-08-09 00:00:00”, “endTime”:“0”, “gradeSection”:“初二”,“state”: 2 },
//{“classId”:“234567”, “className”:“暑期课”,“startTime”:“2015-06-29 00:00:00”, “endTime”:“2015-08-31 00:00:00”, “gradeSection”:“初二”,“state”: 1}
//]
//	类型	描述
//	classId	String	班级id
//	className	String	班级名
//	startTime	String	开始日期
//	endtime	String	结束日期
//	gradeSection	String	学段（如“初中”）
//	state	Int	1：就读； 2毕业


public class ClassDetailBean implements Serializable {
	public String classId;
	public String className;
	/**
	 * Sample endTime is "0" rather than a date while a class is running, so check before parsing.
	 */
	public String startTime;
	public String endTime;
	public String gradeSection;
	public int state; // 1：就读； 2毕业

	/**
	 * Parameter order follows field order; startTime and endTime are adjacent Strings and a swap
	 * compiles silently.
	 */
	public ClassDetailBean(String classId, String className, String startTime, String endTime, String gradeSection, int state) {
		super();
		this.classId = classId;
		this.className = className;
		this.startTime = startTime;
		this.endTime = endTime;
		this.gradeSection = gradeSection;
		this.state = state;
	}

	
	
}
