/*
 * Adds paging state to BaseBean: the current page, the next page number and whether more pages
 * exist.
 */
package com.ralrinex.msx.activity.bean;

@SuppressWarnings("serial")
public class BasePageBean extends BaseBean {
	private static final long serialVersionUID = 1324583623808214920L;
	/**
	 * 当前页
	 */
	public int currentPage;
	/**
	 * 下一页码
	 */
	public int nextPageNum;
	/**
	 * 是否有更多
	 */
	public boolean hasMore;

}
