/*
 * One purchase option shown for a book: a name, a logo picture and a link.
 */
package com.ralrinex.msx.tab_slw.bean;

import java.io.Serializable;

public class BookDetailBuyMsgBean implements Serializable {

	private static final long serialVersionUID = 5576698758996134599L;
	
	public String name; // 名称
	public String pic; // logo
	public String url; // 链接地址

}
