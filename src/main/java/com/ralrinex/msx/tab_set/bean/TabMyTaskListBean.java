/*
 * Carries a list of task items on top of BaseBean's fields.
 */
package com.ralrinex.msx.tab_set.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

import java.util.ArrayList;

/**
 *我的任务列表
 */
public class TabMyTaskListBean extends BaseBean{
	public ArrayList<TabMyTaskItemBean> taskList;
}
