package com.ralrinex.msx.tab_set.bean;

/**
 * 知识点分布数据
 * 
 *
 */

public class ReportKnowledgeBean {
	
//	knowledgegenChartUrl	知识图详细信息图地址	同上
	
	public String knowledgeGenChartUrl;

}
