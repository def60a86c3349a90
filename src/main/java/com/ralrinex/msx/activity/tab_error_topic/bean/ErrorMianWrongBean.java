/*
 * Serializable row for ErrorMianBean.fallibilityList; all seven fields start as empty strings, and
 * its counts and rate are held as text, not numbers.
 */
package com.ralrinex.msx.activity.tab_error_topic.bean;

import java.io.Serializable;

public class ErrorMianWrongBean implements Serializable{
	public String fallID = "";//错题库ID
	public String subjectID = "";//科目ID
	public String subjectName = "";//科目名称
	public String subjectIcon = "";//科目图标
	public String todayNum = "";//错题数量
	
	public String errorRate = "";//错误率
	public String personNum = "";//人数

}
