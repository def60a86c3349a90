/*
 * Holds one payment outcome: separate integer result codes for the two payment channels, plus
 * order number, partner ID, product name, pay type, trade time and a message.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import java.io.Serializable;

public class WeekExerPayResultBean implements Serializable{
	private static final long serialVersionUID = -7705565660713242433L;
	
	/**	
	 * 微信支付结果：
		1:监测到微信支付成功
		-1:监测到微信支付异常
	 */
	public int wxpayResult;
	/**	
	支付结果：
		0：未支付、1：支付成功、-1：未知
	 */
	public int alipayResult;
	
	/**
	 * 订单号
	 */
	public String orderNo;
	
	/**
	 * 合作者身份ID
	 */
	public String partnerId;
	
	/**
	 * 商品名
	 */
	public String prodName;
	/**
	 * 支付方式
	 */
	public int payType;
	
	/**
	 * 支付结果时间
	 */
	public String tradeTime;
	
	/**
	 * Has no default, so it stays null unless assigned.
	 */
	public String message;
}
