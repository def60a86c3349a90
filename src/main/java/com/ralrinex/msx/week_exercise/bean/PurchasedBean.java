package com.ralrinex.msx.week_exercise.bean;

import java.io.Serializable;

public class PurchasedBean implements Serializable {
	
	private static final long serialVersionUID = 5571159463555355683L;
	
	public int productId; //商品ID
	public String summary; //商品简介
	public String iconUrl; //商品小图片
	public String name; //商品名称
	public String serviceType; //服务类型
	public String purchTime; //支付成功时间
	public String paidAmount; //实付金额
	public String orderNum; //商品订单号
	/**
	 * Amount, time and pay type stay as received strings; only productId and serviceWeeks are
	 * numeric.
	 */
	public String payType; //支付类型（1：支付宝，2：微信）
    public int serviceWeeks; //服务周数
	public String purchSubs; //订阅情况
	

}
