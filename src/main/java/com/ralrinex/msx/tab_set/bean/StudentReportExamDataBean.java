/*
 * Carries exam report chart URLs and the exam count; with no constructor, the URLs start null and
 * the count 0.
 */
package com.ralrinex.msx.tab_set.bean;

public class StudentReportExamDataBean {
	
	public String abilityStructChartUrl;		//	能力结构分析图
	public String questionTypeChartUrl;		//	题型分析图
	public String knowledgeChartUrl;		//	知识点分析图
	public String examGrowChartUrl;		//	考试成长曲线
	public int examCount;		//	考试总数
	
	
}
