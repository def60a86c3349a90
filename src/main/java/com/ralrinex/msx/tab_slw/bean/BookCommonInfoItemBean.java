/*
 * One id-and-name entry of book metadata, used in the shelf choice and custom shelf lists.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class BookCommonInfoItemBean extends BaseBean{
	/**
	 * 书目的通用信息的实体类
	 */
	private static final long serialVersionUID = 1L;
	
	public String infoId; // 信息类型的编码
	public String name; // 书目信息的名字

}
