/*
 * Carries a book's full details on top of BaseIdNameBean: string fields for the book itself, plus
 * three lists for purchase entries, audio items and video items, where the audio and video lists
 * share one entry type.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseIdNameBean;

import java.util.ArrayList;

public class BookDetailBean extends BaseIdNameBean {
	private static final long serialVersionUID = 3281771207652382985L;
	public String from;
	public String ISBN;
	public String pic;
	public String time;
	public String isCollect;

	public String price;
	public String Introduction;
	public String catalog;
	public String supportProblem;
	public String supportQrcode;
	public ArrayList<BookDetailBuyMsgBean> buyMsg;
	public ArrayList<BookDeailVideoItems> audioItems;
	public ArrayList<BookDeailVideoItems> videoItems;
}
