/*
 * Pairs the two views, item_Tv and item_iv, of one subject list item; the constructor just stores
 * both.
 */
package com.ralrinex.msx.tab_set.bean;

import android.view.View;

public class StudentReportViewBean {
	
	//报告中学科列表的条目视图
	
	public View item_Tv;
	public View item_iv;
	
	public StudentReportViewBean(View item_Tv, View item_iv) {
		super();
		this.item_Tv = item_Tv;
		this.item_iv = item_iv;
	}
	
	
	

}
