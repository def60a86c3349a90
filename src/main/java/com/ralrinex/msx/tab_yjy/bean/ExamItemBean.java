/*
 * One row of the exam report list that ExamBean holds. Scores are floats and the time is a long
 * here, while TeacherMarkListItemBean keeps the same kinds of value as strings.
 */
package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;

public class ExamItemBean implements Serializable {
	private static final long serialVersionUID = 6981404436165582798L;

	public String reportID;//试卷标识，查看试卷内容时用到
	
	public String paperName;//试卷名称
	public String paperNumber;//试卷编号
	public float paperScore;//试卷总分
	public float myScore;//我的得分
	
	public long datetime;//收卷时间
	
	public int hasRead;//批阅完成标识  1批阅完成、0未完成
	
	public String paperID;
	
	public String subjectId;
	public String subjectName;
}
