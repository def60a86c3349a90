/*
 * Adds notice_count to BaseBean, the only field declared here and held as an int.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

public class TabMyChackNewBean extends BaseBean {
	private static final long serialVersionUID = -4971502371746998471L;
	public int notice_count;
}
