/*
 * Holds an order number and the amount to pay, both as strings that stay null until assigned.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

public class WeekExerOrderBean extends BaseBean{

	private static final long serialVersionUID = 8059501154300082047L;
	
	/**
	 * 订单号
	 */
	public String orderNo;
	/**
	 * 支付金额
	 */
	public String payAmount;


}
