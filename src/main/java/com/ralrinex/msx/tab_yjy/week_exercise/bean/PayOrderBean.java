/*
 * Holds the string fields of a payment order, each given a default in the constructor so that none
 * starts out null.
 */
package com.ralrinex.msx.tab_yjy.week_exercise.bean;

import com.ralrinex.msx.util.Bean.BaseBean;

/**
 * 类描述：付款订单实体类
 */
public class PayOrderBean extends BaseBean{

    public String payType;

    public String sign;

    public String mch_id;

    public String prepay_id;

    public String noncestr;

    public String partner;

    public String seller_id;//支付宝商户号

    public String out_trade_no;   //订单号

    public String subject;

    public String body;

    public String total_fee;

    public String notify_url;

    public String it_b_pay;


    /**
     * A fresh instance has payType "1" and the other twelve fields as empty strings until they are
     * overwritten.
     */
    public PayOrderBean() {
        payType = "1";
        sign = "";
        mch_id = "";
        prepay_id = "";
        noncestr = "";
        partner = "";
        seller_id = "";
        out_trade_no = "";
        subject = "";
        body = "";
        total_fee = "";
        notify_url = "";
        it_b_pay = "";
    }
}
