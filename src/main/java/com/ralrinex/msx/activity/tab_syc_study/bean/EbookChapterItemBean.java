/*
 * Serializable chapter entry of an e-book contents list: counts, plus sub_items holding its
 * sections as EbookFestivalBean, with answer_count kept as a String.
 */
package com.ralrinex.msx.activity.tab_syc_study.bean;

import java.io.Serializable;
import java.util.ArrayList;

// 同步学习章节列表中章节详情信息
public class EbookChapterItemBean implements Serializable {

	private static final long serialVersionUID = -5473620844837654824L;

	public String id;
	public String name;
	public int j1f3_count; //精选几分钟
	public int analyze_count;
	public String answer_count;
	public ArrayList<EbookFestivalBean> sub_items;  // 子节
	
}
