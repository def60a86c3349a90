/*
 * One report in the teacher-marked list. Scores and datetime are strings here, while ExamItemBean
 * holds them as float and long.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;

public class TeacherMarkListItemBean implements Serializable{
	private static final long serialVersionUID = 3292336653597465835L;
	public String reportID;
	public String paperID;
	public String paperName;
	public String paperNumber;
	public String paperScore;
	public String myScore;
	public String datetime;
	public int hasRead;
	//单科列表专有变量
	public String paperCourse;
	public String paperBook;
	/**
	 * textSize and scoreTextSize are ints with no initializer, so they are 0 until they are set.
	 */
	public int textSize;
	public int scoreTextSize;
}
