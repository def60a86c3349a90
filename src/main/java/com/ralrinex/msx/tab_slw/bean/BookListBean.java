/*
 * One page of book search results, with an advert id, picture and link alongside the items.
 */
package com.ralrinex.msx.tab_slw.bean;

import com.ralrinex.msx.util.Bean.BasePageBean;

import java.util.ArrayList;

public class BookListBean extends BasePageBean {

	/**
	 * 书籍分页列表实体类
	 */
	public ArrayList<BookItemBean> items;
	public int advertId; // 广告Id
	public String advertPic; // 广告图片
	public String advertAdd; // 广告URL
}
