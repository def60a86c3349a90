/*
 * Adds taskList to BaseBean, holding the TabMyTaskItemBean entries.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

import java.util.ArrayList;

public class TabMyTaskListBean extends BaseBean {
	public ArrayList<TabMyTaskItemBean> taskList;
}
