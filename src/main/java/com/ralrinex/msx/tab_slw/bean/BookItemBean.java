/*
 * One book entry in a paged search result, adding a picture, counts and filter labels to what
 * BaseIdNameBean carries.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseIdNameBean;

public class BookItemBean extends BaseIdNameBean {
	/**
	 * 书籍分类搜索每个item中的项
	 */
	private static final long serialVersionUID = -3452627652854491835L;
	/**
	 * Counts and flags here are strings, not numbers.
	 */
	public String videoCount; // 视频个数
	public String pic; // 图片路径
	public String isCollect; // 是否收藏
	public String subject; // 科目
	public String grade; // 年级
	public String from; // 来源

}
