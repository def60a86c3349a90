/*
 * Serializable section entry inside a chapter, with the chapter's id, name and count fields, but
 * answer_count as int.
 */
package com.ralrinex.msx.activity.tab_syc_study.bean;

import java.io.Serializable;

// 同步学习章节列表中节详情信息
public class EbookFestivalBean implements Serializable {

	private static final long serialVersionUID = -2450075166780097914L;
	public String id;
	public String name;
	public int j1f3_count;
	public int analyze_count;
	public int answer_count;
	
}
