/*
 * Result of fetching a book: success flag, base info, and the book's column and chapter lists,
 * where chapters nest through ChapterItemBean.chapterItemList.
 */
package com.ralrinex.msx.tab_slw.bean;

import java.io.Serializable;
import java.util.List;

public class BookInfoBean implements Serializable{
	private static final long serialVersionUID = -8065018199462236387L;
	
	/**
	 * 获取是否成功
	 */
	public boolean ok;
	/**
	 * 书的基本信息
	 */
	public BookBaseInfoBean baseInfo;
	
	/**
	 * 读书的专栏
	 */
	public List<ColumnItemBean> columnItemList;
	
	/**
	 * 读书的章节列表
	 */
	public List<ChapterItemBean> chapterItemList;

	@Override
	public String toString() {
		// ok is left out of the printed text.
		return "BookInfoBean [baseInfo=" + baseInfo + ", columnItemList="
				+ columnItemList + ", chapterItemList=" + chapterItemList + "]";
	}
}
