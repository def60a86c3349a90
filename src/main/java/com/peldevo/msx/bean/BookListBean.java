package com.peldevo.msx.bean;

import java.util.ArrayList;

/**
 * @Description: 课本列表返回的json实体[ebook_list.API]
 */
public class BookListBean extends HttpPageBean {

	/** 课本集合 */
	public ArrayList<BookItemBean> items;
	/** 广告条地址 */
	public String advertPic;
	/** 广告条连接地址 */
	public String advertAdd;
	/** 广告条id */
	public int advertId;
	 
}
