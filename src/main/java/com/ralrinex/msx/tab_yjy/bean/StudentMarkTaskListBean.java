/*
 * Wraps the task rows for the student mark list on BaseBean rather than the paging base, so it
 * declares no page fields of its own.
 */
package com.ralrinex.msx.tab_yjy.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

public class StudentMarkTaskListBean extends BaseBean{

	private static final long serialVersionUID = 413295949256142259L;

	public ArrayList<StudentMarkListTeacherListItemBean> taskItems;
	
}
