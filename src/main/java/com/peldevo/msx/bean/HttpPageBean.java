/*
 * Base for paged responses: string page numbers and a hasMore flag.
 */
package com.peldevo.msx.bean;

/**
 * @Description: Http返回分页返回参数基类
 */
public class HttpPageBean extends HttpBaseBean {

	private static final long serialVersionUID = 1324583623808214920L;
	
	public String nextPageNum;
	public String currentPage;
	public boolean hasMore;
}
