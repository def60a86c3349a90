package com.ralrinex.msx.week_exercise.bean;

import java.io.Serializable;

public class WeekExerPayResultBean implements Serializable {

    private static final long serialVersionUID = -7705565660713242433L;

    public String orderNo;//单号
    /**
     * Being an int, it is 0 when unset, which matches neither payment method.
     */
    public int payType;//支付方式 (1. 微信 ；2. 支付宝)
    public String prodName;//商品标题
    public String partnerId;//服务商ID
    public int wxpayResult;//微信支付结果
    public int alipayResult;//支付宝支付结果
    public String tradeTime;//支付时间
    public String message;//支付消息
}
