/*
 * Public-field record for one row of the teacher's marking list. hasRead and the two text-size
 * fields are ints, while the ids, scores and date are strings.
 */
package com.ralrinex.msx.activity.tab_mark.bean;

import java.io.Serializable;

/**
 * 类说明：老师-批改作业-列表，解析列表每项Json时用到的javabean
 */
public class TeacherMarkListItemBean implements Serializable
{
	private static final long serialVersionUID = 3292336653597465835L;
	
	public String reportID;
	public String paperID;
	public String paperName;
	public String paperBook;
	public String paperNumber;
	public String paperCourse;
	public String paperScore;
	public int hasRead;
	public String myScore;
	public String datetime;
	
	public int textSize;
	public int scoreTextSize;
	
}
