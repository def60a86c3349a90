/*
 * Settings of a custom shelf: its type, source id, name and description. It also holds six lists
 * of common info entries, one each for subject, grade, publisher, series, edition and region.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class CustomBookShelfInfoListBean extends BaseBean {
	/**
	 * 自定义书架的信息实体列表
	 */
	private static final long serialVersionUID = 1L;
	
	public String shelfType;// 定义书架的类型，1表示书籍类型，2表示按丛书分类的，其它都为系统推荐类型
	public int shelfId;// 从某个课型是来的，则是课型的id
	public String shelfName;// 定义书架的名称
	public String content;// 简要描述

	public ArrayList<BookCommonInfoItemBean> subjectList;// 学科列表
	public ArrayList<BookCommonInfoItemBean> gradeList;// 年级列表
	public ArrayList<BookCommonInfoItemBean> publisherList;// 版本列表
	public ArrayList<BookCommonInfoItemBean> seriesList;// 丛书列表
	public ArrayList<BookCommonInfoItemBean> editionList;// 版次列表
	public ArrayList<BookCommonInfoItemBean> regionList;// 地区列表
}
