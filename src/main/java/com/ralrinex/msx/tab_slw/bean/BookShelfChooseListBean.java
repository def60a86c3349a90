/*
 * Menu data for choosing a shelf, held as one flat list of common book info entries from several
 * groups.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class BookShelfChooseListBean extends BaseBean {
	/**
	 * 选择书架菜单数据实体类
	 */
	private static final long serialVersionUID = 1L;
	
	public ArrayList<BookCommonInfoItemBean> bookCommonInfoList; // 通用书籍信息实体列表，冠以"1_","2_","5_","6_"前缀的都在内
}
