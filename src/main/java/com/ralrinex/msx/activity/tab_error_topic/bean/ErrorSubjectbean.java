/*
 * Paged response extending HttpPageBean, so it also carries hasMore and page numbers, plus four
 * lists: knowledge points, types, errors and reasons.
 */
package com.ralrinex.msx.activity.tab_error_topic.bean;

import java.util.ArrayList;

public class ErrorSubjectbean extends HttpPageBean{
	
	public ArrayList<KnowledgePointBean> knowledgeList;
	public ArrayList<ErrorTypeBean> topicTypeList;
	public ArrayList<ErrorSubjectItembean> errorList;//错题库
	public ArrayList<ErrorWhyBean> wrongResons;//错误原因
}
