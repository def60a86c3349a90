/*
 * Holds the detail section of a student report: the weekly submit and right rates, the recent
 * homework and exam summaries, and the homework, exam and knowledge chart parts. setData builds
 * one sample instance from the other beans.
 */
package com.ralrinex.msx.tab_set.bean;

public class StudentReportDetailInfoBean {
	
	public float weekHwSubmitRate;		// 	一周完成作业综合情况(作业总数/作业提交率)
	public float weekHwRightRate;		//	一周作业平均正确率
	public RecentHomeworkDone recentHomeworkDone;		//	最近作业完成情况
	public RecentExamDoneBean recentExamDone;		//	最近考试完成情况
	public StudentReportHomeWorkData homeworkData;		//	作业信息
	public StudentReportExamDataBean examData;		//	考试信息
	public StudentReportKnowledgeBean knowledgeData;		//	知识点信息
	
	//添加测试数据
	public static StudentReportDetailInfoBean setData() {
		
		// The last three parts come from default constructors, so their chart URLs are null and
		// examCount is 0.
		return new StudentReportDetailInfoBean(77.8f, 123.05f, RecentHomeworkDone.setData(), RecentExamDoneBean.setData(),
				new StudentReportHomeWorkData(), new StudentReportExamDataBean(), new StudentReportKnowledgeBean());
	}
	
	public StudentReportDetailInfoBean(float weekHwSubmitRate, float weekHwRightRate, RecentHomeworkDone recentHomeworkDone,
			RecentExamDoneBean recentExamDone, StudentReportHomeWorkData homeworkData, StudentReportExamDataBean examData,
			StudentReportKnowledgeBean knowledgeData) {
		super();
		this.weekHwSubmitRate = weekHwSubmitRate;
		this.weekHwRightRate = weekHwRightRate;
		this.recentHomeworkDone = recentHomeworkDone;
		this.recentExamDone = recentExamDone;
		this.homeworkData = homeworkData;
		this.examData = examData;
		this.knowledgeData = knowledgeData;
	}
	
	
}
