/*
 * One shelf section with its name, numeric id, list of books and a boolean section flag.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class ShelfBookListBean extends BaseBean {

	/**
	 * 一个分区的名称
	 */
	public String sectionName;
	/**
	 * 一个分区的id
	 */
	public int sectionId;
	/**
	 * 一个分区的书籍信息
	 */
	public ArrayList<ShelfBookBean> sectionBooks;
	/**
	 * 一个分区的key 判断是历史还是收藏标记
	 */
	public boolean isCurrentSection;
}
