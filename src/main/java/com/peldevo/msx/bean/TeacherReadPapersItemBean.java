/*
 * Serializable paper report row with the same fields as MyReadPapersItemBean: ids, name, score,
 * book, course, number, and a split month and day.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;

public class TeacherReadPapersItemBean implements Serializable {
	private static final long serialVersionUID = 3292336653597465835L;
	public String reportID;
	public String paperID;
	public String paperName;
	public String myScore;
	public String paperBook;//教材和章节信息
	public String paperCourse;
	public String paperNumber;
	public String dateMonth;
	public String dateDay;
	
}
