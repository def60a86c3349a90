package com.ralrinex.msx.week_exercise.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

/**
 * @describe 获取支付订单（支付宝、微信）
 */
public class PayOrderBean extends BaseBean {

	/**
	 * payType defaults to 1, and every other string defaults to empty rather than null.
	 */
	public String payType = "1";// 付款类型 1支付宝 2微信
	//微信参数
	public String sign = "";// 签名
	public String mch_id = "";
	public String prepay_id = "";// 预支付订单号
	public String noncestr = "";// 随机数
	
	//支付宝参数
	public String partner = "";
	public String seller_id = "";
	public String out_trade_no = "";// 商品订单号
	public String subject = "";
	public String body = "";
	public String total_fee = "";// 支付金额
	public String notify_url = "";
	public String it_b_pay = "";
	
}
