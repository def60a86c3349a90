/*
 * Groups every report-page section in one object: recent exam, recent homework, and the exam,
 * homework, knowledge, term-average and weekly-homework data.
 */
package com.ralrinex.msx.tab_set.bean;

/**
 * 报告详情信息
 */
public class ReportDetailInfoBean {

	public RecentExamDoneBean recentExamDone; // 近期考试情况
	public RecentHomeworkDone recentHomeworkDone; // 近期完成作业

	public ReportExamDataBean examData;
	public ReportHomeWorkData homeworkData;
	public ReportKnowledgeBean knowledgeData;
	public ReportTermAverageBean termAverageData;
	public ReportWeekHomeworkBean weekHomeworkData;
}
