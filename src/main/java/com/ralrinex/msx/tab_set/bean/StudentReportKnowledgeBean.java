/*
 * Carries only the URL of the knowledge point chart, which starts null.
 */
package com.ralrinex.msx.tab_set.bean;

public class StudentReportKnowledgeBean {
	
	public String knowledgeGenChartUrl;		//	知识点图表
	
	
}
