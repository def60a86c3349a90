/*
 * Describes one bookshelf, either system or custom as isCustom says, with its book count and the
 * custom shelf settings in customBookShelfInfo.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class BookShelfInfoItemBean extends BaseBean {
	/**
	 * 书架信息实体类
	 */
	private static final long serialVersionUID = 1L;
	
	public String _id; // 书架id
	public int shelfId;// 书架id
	public int isCustom;// 是否自定义书架,0表示系统推荐的书架，1表示用户自定义的书架
	public String shelfName;// 书架名称，eg：历史书、科普类
	public int bookCount;// 书架里书籍数量
	public CustomBookShelfInfoListBean customBookShelfInfo;// 自定义书架的信息实体列表
}
