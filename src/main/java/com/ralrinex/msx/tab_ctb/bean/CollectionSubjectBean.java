/*
 * One page of collected questions plus the filter options shown beside it: knowledge points, error
 * reasons, question types and importance levels, with paging from BasePageBean.
 */
package com.ralrinex.msx.tab_ctb.bean;

import com.ralrinex.msx.util.Bean.BasePageBean;

import java.util.ArrayList;

public class CollectionSubjectBean extends BasePageBean {

	//知识点
	public ArrayList<KnowledgePointBean> knowledgeList;
//	错因
	public ArrayList<ErrorWhyBean> wrongResons;

	//题型
	public ArrayList<ErrorTypeBean> topicTypeList;

	//题目重要程度
	public ArrayList<ImportSubjectBean> importList;

	//收藏 列表
	public ArrayList<ErrorSubjectItembean> collectItemList;

}
