/*
 * One knowledge point with its module and wrong rate, kept in KnowledgeBean.knowledgeItems; the
 * only constructor takes all five values.
 */
package com.ralrinex.msx.tab_set.bean;

/**
 * 我的 -薄弱知识点 Bean
 * [{"average":"19.00","knowledgeModuleId":"16","knowledgeName":"几何图形/几何无级/角","knowledgeId":"","knowledgeModuleName":"几何无级/角","wrongRate":"90"},...... ]
 * 
 *
 */
public class KnowledgeItemsBean {
	
	/**
	 * groupName starts as an empty string rather than null, and the constructor never sets it.
	 */
	public String groupName = "";//群名称
	/**
	 * 知识点名
	 */
	public String knowledgeName;
	public int knowledgeId;//知识点ID
	public int knowledgeModuleId;//模块Id
	public String knowledgeModuleName;//模块名
	/**
	 * wrongRate is a float, but the constructor takes an int, so an argument of 90 is stored as
	 * 90.0 with no fraction.
	 */
	public float wrongRate;//错误率
	

	public KnowledgeItemsBean(int knowledgeId, String knowledgeName,
			int knowledgeModuleId, String knowledgeModuleName, int wrongRate) {
		super();
		this.knowledgeId = knowledgeId;
		this.knowledgeName = knowledgeName;
		this.knowledgeModuleId = knowledgeModuleId;
		this.knowledgeModuleName = knowledgeModuleName;
		this.wrongRate = wrongRate;
	}

}
