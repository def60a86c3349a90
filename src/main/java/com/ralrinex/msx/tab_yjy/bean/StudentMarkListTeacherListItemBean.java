/*
 * One teacher task row for the student mark list: paper fields, publish, answer-open and end
 * times, and the upload and read flags.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;

public class StudentMarkListTeacherListItemBean implements Serializable {
	public String reportID = "";
	public int paperID = 0;
	public String paperNumber = "";
	public String paperName = "";
	public String paperSubject = "";
	
	/**
	 * Times here are ints starting at 0, unlike the string dateTime in StudentMarkListItemBean.
	 */
	public int publishTime = 0;
	public int answerOpenTime = 0;
	public int endTime = 0;
	public int hasUploadAnswer = 0;
	public int hasRead;
	public int textSize;
}
