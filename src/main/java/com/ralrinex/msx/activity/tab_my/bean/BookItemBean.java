/*
 * One book in a list, on top of BaseIdNameBean; counts and flags such as videoCount and isCollect
 * are strings, not numbers.
 */
package com.ralrinex.msx.activity.tab_my.bean;

import com.ralrinex.msx.activity.bean.BaseIdNameBean;

public class BookItemBean extends BaseIdNameBean {
	private static final long serialVersionUID = -3452627652854491835L;
	public String videoCount;
	public String from;
	public String pic;
	public String grade;
	public String subject;
	public String isCollect;
}
