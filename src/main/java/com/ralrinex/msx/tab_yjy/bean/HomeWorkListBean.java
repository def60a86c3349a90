/*
 * One page of homework days. hasMore, currentPage and nextPageNum carry the paging state, as they
 * do in ExamBean.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.List;

public class HomeWorkListBean extends BaseBean {
	private static final long serialVersionUID = 6862972045373679868L;
	public boolean hasMore;//是否还有更多数据，true 代表上拉 可继续请求下一页，反之不加载下一页数据
	public int currentPage;
	public int nextPageNum;
	
	public List<HomeWorkDayItemBean> dayItems;

}
