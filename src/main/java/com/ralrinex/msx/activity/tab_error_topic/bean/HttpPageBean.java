/*
 * Adds paging fields to HttpBaseBean and fixes serialVersionUID, so the serialized form does not
 * depend on a computed UID.
 */
package com.ralrinex.msx.activity.tab_error_topic.bean;

public class HttpPageBean extends HttpBaseBean{
	private static final long serialVersionUID = 1324583623808214920L;
	public boolean hasMore;//是否还有更多
	public String currentPage;//当前页码
	public String nextPageNum;//下一页
}
