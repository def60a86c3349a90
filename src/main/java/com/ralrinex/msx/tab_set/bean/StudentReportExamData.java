package com.ralrinex.msx.tab_set.bean;

import java.util.List;

/**
 * 考试数据
 * 
 *
 */

public class StudentReportExamData {
	
//	knowledgeItems:知识点
//	questionTypeItems:题型
//	abilityItems:能力结构
//	examKnowledgeItems:考试知识点

//	knowledgeItems	知识点	Object Array	
//	questionTypeItems	题型	Object Array	
//	abilityItems	能力结构	Object Array	
//	examKnowledgeItems	考试知识点	Object Array
	
	
	
	public List<ReportUnfoldBean> knowledgeItems;
	/**
	 * All four lists share the name and count shape; any may be null.
	 */
	public List<ReportUnfoldBean> questionTypeItems;
	public List<ReportUnfoldBean> abilityItems;
	public List<ReportUnfoldBean> examKnowledgeItems;
	/** Highest and lowest score and class rank in the chosen span (StudentReportExamFragment). */
	public float maxScore;
	public float minScore;
	public String maxRank;
	public String minRank;

}
