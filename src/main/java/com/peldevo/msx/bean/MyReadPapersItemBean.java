/*
 * Serializable row for one paper report: report and paper ids, name, the user's score as a string,
 * book and chapter, course, number, and a date split into separate month and day fields.
 */
package com.peldevo.msx.bean;

import java.io.Serializable;

public class MyReadPapersItemBean implements Serializable {
	private static final long serialVersionUID = -5215803722008677461L;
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
