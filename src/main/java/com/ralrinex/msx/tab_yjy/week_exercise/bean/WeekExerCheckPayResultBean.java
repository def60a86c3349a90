/*
 * Carries the result of a payment check as two strings, a status code and its message, both
 * starting empty.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class WeekExerCheckPayResultBean extends BaseBean{

	private static final long serialVersionUID = -4652412895522350562L;
	
	/**	支付结果：
		0：未支付、1：支付成功、-1：未知
	 */
	public String payResult = "";
	/**
	 * 支付结果信息
	 */
	public String payMsg = "";
	 

}
