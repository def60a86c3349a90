/*
 * One page of book items on top of BasePageBean, with an advert whose advertId alone is an int.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BasePageBean;

import java.util.ArrayList;

public class BookListBean extends BasePageBean {
	public ArrayList<BookItemBean> items;
	public int advertId;
	public String advertAdd;
	public String advertPic;
}
