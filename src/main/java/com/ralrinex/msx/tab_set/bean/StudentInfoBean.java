package com.ralrinex.msx.tab_set.bean;

import java.io.Serializable;

/**
    "studentInfo":
	{
		"studentId": "8-2015120000880",	
		"studentName": "名字",
		"studentNum": "2015120000880",
		"sex": ""
	}
 */
public class StudentInfoBean implements Serializable{
	/**
	 * Holds a prefixed form ("8-...") that is not numeric; studentNum is the plain number.
	 */
	public String studentId;// 学生ID
	public String studentName;// 姓名
	public String studentNum;// 学号/学生编号
	/**
	 * Can be an empty string, as in the sample.
	 */
	public String sex; // m = male f = female

}
