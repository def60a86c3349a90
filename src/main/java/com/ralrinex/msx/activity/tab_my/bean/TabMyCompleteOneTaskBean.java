/*
 * Reply to completing a task: state and the point totals, all as strings.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseBean;

public class TabMyCompleteOneTaskBean extends BaseBean {
	public String state;
	public String pointTotal;
	public String pointNew;
	
	/**
	 * Starts as "1" on every new instance and keeps that value until code assigns another.
	 */
	public String isdaysign = "1"; //上面三个都是传过来的，自己加了个 1 
}
