/*
 * Weak-knowledge summary: a list of KnowledgeItemsBean plus the class average and the total
 * question count.
 */
package com.ralrinex.msx.tab_set.bean;

import java.util.ArrayList;

/**
 * 我的 -薄弱知识点 Bean
 * [{"average":"19.00","knowledgeModuleId":"16","knowledgeName":"几何图形/几何无级/角","knowledgeId":"","knowledgeModuleName":"几何无级/角","wrongRate":"90"},...... ]
 * 
 *
 */
public class KnowledgeBean {
	
	public ArrayList<KnowledgeItemsBean> knowledgeItems;
	public int average;//全班平均-全年级的平均
	public int totalCount;//总题量

	public KnowledgeBean(){}

	/**
	 * The two-argument constructor leaves totalCount at 0, and the empty constructor leaves
	 * knowledgeItems null.
	 */
	public KnowledgeBean(int average, ArrayList<KnowledgeItemsBean> knowledgeItems) {
		super();
		this.average = average;
		this.knowledgeItems = knowledgeItems;
	}

}
