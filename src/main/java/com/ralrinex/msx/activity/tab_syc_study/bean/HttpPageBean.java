/*
 * Base for paged list responses such as EBookListBean: current page, next page number and a
 * more-pages flag.
 */
package com.ralrinex.msx.activity.tab_syc_study.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

// http请求-分页返回的属性 JavaBean
public class HttpPageBean extends BaseBean {

	private static final long serialVersionUID = 1324583623808214920L;
	public String currentPage;
	public String nextPageNum;
	public boolean hasMore;
}
