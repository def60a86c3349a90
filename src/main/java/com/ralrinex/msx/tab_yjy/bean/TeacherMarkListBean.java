/*
 * One page of teacher-marked reports. It has the same paging fields as ExamBean, declared in a
 * different order.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class TeacherMarkListBean extends BaseBean {
	private static final long serialVersionUID = 1056611424842132405L;

	public int currentPage;
	public boolean hasMore;
	public int nextPageNum;
	
	public ArrayList<TeacherMarkListItemBean> reportItems;

}
