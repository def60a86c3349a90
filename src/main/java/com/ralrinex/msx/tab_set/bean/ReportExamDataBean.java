package com.ralrinex.msx.tab_set.bean;

/**
 * 考试数据
 * 
 *
 */

public class ReportExamDataBean {
	
//	examCount	测试记录数	3
//	knowledgeChartUrl	试卷知识点分布图地址	xx/xxx/xx.png
//	questionTypeChartUrl	试卷题型分布图地址	同上
//	abilityStructChartUrl	试卷能力结构分布图地址	同上
//	examGrowChartUrl	考试成绩成长曲线图图地址	同上
	
	public int examCount;
	public String knowledgeChartUrl;
	public String questionTypeChartUrl;
	public String abilityStructChartUrl;
	public String examGrowChartUrl;

}
