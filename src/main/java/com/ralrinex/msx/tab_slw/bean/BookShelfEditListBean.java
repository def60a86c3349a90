/*
 * Wraps the one BookShelfInfoItemBean of a custom shelf being edited.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class BookShelfEditListBean extends BaseBean {

	/**
	 * 获得自定义书架数据实体类
	 */
	private static final long serialVersionUID = 1L;
	
	public BookShelfInfoItemBean bookShelfInfo;
}
