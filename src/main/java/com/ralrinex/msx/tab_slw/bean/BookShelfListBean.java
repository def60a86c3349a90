/*
 * Holds all the user's shelves in one list; groups of entries are told apart by a prefix rather
 * than by separate lists.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class BookShelfListBean extends BaseBean {
	/**
	 * 获得书架列表数据实体类
	 */
	private static final long serialVersionUID = 1L;
	
	public ArrayList<BookShelfInfoItemBean> bookShelfList; // 1_冠以"1_"前缀的是用户自定义的书架列表; 2_冠以"2_"前缀的是新增书籍默认放进去的书架；3_冠以"3_"前缀的是查找书籍默认放进去的书架；
}
