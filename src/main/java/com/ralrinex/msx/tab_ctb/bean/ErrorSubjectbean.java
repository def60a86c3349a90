/*
 * One page of wrong-answer questions with knowledge-point, error-reason and question-type filters;
 * paging comes from BasePageBean.
 */
package com.ralrinex.msx.tab_ctb.bean;

import com.ralrinex.msx.util.Bean.BasePageBean;

import java.util.ArrayList;

public class ErrorSubjectbean extends BasePageBean {

	//知识点
	public ArrayList<KnowledgePointBean> knowledgeList;
//	错因
	public ArrayList<ErrorWhyBean> wrongResons;

	//题型
	public ArrayList<ErrorTypeBean> topicTypeList;

	//错题 列表
	public ArrayList<ErrorSubjectItembean> errorList;

}
