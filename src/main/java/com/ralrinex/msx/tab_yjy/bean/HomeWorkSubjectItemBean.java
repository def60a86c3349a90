package com.ralrinex.msx.tab_yjy.bean;

import java.io.Serializable;

/**
 * One paper in a day's homework. state, markType and hasRead use the numeric codes noted on each
 * field, and count starts at 1.
 */
public class HomeWorkSubjectItemBean implements Serializable {
	private static final long serialVersionUID = -3640013742642500367L;

	public String reportID;

	public String paperName;

	public String paperNumber;

	// 科目ID

	public String subjectId;

	// 科目名称

	public String subjectName;

	// 状态 1:已提交 2:过期 3:未读 4:未答
	public int state;

	// 判定对错 对错的题 数量
	
	public int rightRate;
	
	// 互评状态 1 互评完成 0 待评阅 2互相

	public int markType;

	// 1:老师批阅完成 0:待批阅 3:学生互评完成 2:老师学生互评完成

	public int hasRead;

	// 发布时间
	public long publishTime;

	// 截止提交时间
	public long endTime;
	
	//提交时间
	public long doSubmitTime;
	
	//答案公开时间
	public long answerOpenTime;
	
	//互评完成时间
	public long completeTime;
	
	/*
	 * -----------------表格专有变量--------------------
	 */
	public int count = 1;//科目类别多项时，count大于1，同时本条目与childlist可复用，不用占用两条条目
	
}
