/*
 * BaseBean response carrying a help or about page as a single HTML string.
 */
package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

//	{"html":"<html><head><style>html{background:#000000;color:#FFFFFF;line-height:180%}*{color:#FFFFFF;font-family:Arial}</style></head><body>111111<br/>2222</body></html>"}
//
//	类型	描述
//	html	String	帮助、关于等网页的代码
//
//	返回结果：state：200：成功；401：失败


public class TabMyHelpBean extends BaseBean {
	
	/**
	 * html is a complete document with its own style block, so it can be loaded as is rather than
	 * wrapped in a page.
	 */
	public String html;

}
