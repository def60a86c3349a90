/*
 * One purchase option of a book: a link, an image and a name, all strings.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import java.io.Serializable;

public class BookDetailBuyMsgBean implements Serializable {
	private static final long serialVersionUID = 5576698758996134599L;
	public String url;
	public String pic;
	public String name;
}
