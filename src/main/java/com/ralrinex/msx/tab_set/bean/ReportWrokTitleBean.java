/*
 * Chart entry that pairs a title with an int count, both filled by its constructor.
 */
package com.ralrinex.msx.tab_set.bean;

/**
 * 图表数据
 * 
 *
 */

public class ReportWrokTitleBean {


	public String title;
	public int num;
	
	
	public ReportWrokTitleBean(String title, int num) {
		super();
		this.title = title;
		this.num = num;
	}

}
